/*
 * Describes one data-transfer session and renders it as a JSON object string. It holds the
 * transfer time, transmit type, application name and version, distributor, route and employee.
 * Values are emitted unchanged, and the SessionNumber key is taken from the app-wide
 * employeeNumber in Global, so the sessionNumber field does not appear in the output.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutSessionControlDO
*/

public class OutSessionControlDO {
	
	public String sessionNumber;
	public String transferDateTime;
	public String transmitType;
	public String applicationNameVersion;
	public String distributorCode;
	public String routeNumber;
	public String employeeNumber;

	public OutSessionControlDO()
    {
		transferDateTime="";
    	transmitType="";
    	applicationNameVersion="";
    	distributorCode="";
    	routeNumber="";
    	employeeNumber="";
    	sessionNumber="";
    }
	
	 public String getJSONString() 
	    {
	        String JSONString="{\"TransferDateTime\":\""+transferDateTime+"\","
                                  +"\"TransmitType\":\""+transmitType+"\","
                                  +"\"ApplicationNameVersion\":\""+applicationNameVersion+"\","
                                  +"\"DistributorCode\":\""+distributorCode+"\","
                                  +"\"RouteNumber\":\""+routeNumber+"\","
                                  +"\"EmployeeNumber\":\""+employeeNumber+"\","
                                  +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
	         
	         return JSONString;
	    }

}
