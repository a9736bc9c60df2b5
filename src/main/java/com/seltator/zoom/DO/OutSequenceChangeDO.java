/*
 * Holds a change to a customer's visit sequence, tagged with a service day and a
 * route-or-service-day marker, and renders it as a JSON object string. Every field starts empty.
 * The SessionNumber key comes from the app-wide employeeNumber in Global rather than from the
 * sessionNumber field.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutSequenceChangeDO
*/

public class OutSequenceChangeDO {

	public String sessionNumber;
	public String serviceDay;
	public String customerNumber;
	public String sequenceNumber;
	public String byRouteOrServDay;
	public String routeNumber;
	public String employeeNumber; 
	
	public OutSequenceChangeDO()
    {
		serviceDay = "";
		customerNumber = "";
		sequenceNumber = "";
		byRouteOrServDay = "";
    	routeNumber="";
    	employeeNumber="";
    	sessionNumber="";
		
    }
	
	public String getJSONString()
	{
		String JSONString = "{\"ServiceDay\":\""+serviceDay+"\","
		                    +"\"CustomerNumber\":\""+customerNumber+"\","
				            +"\"SequenceNumber\":\""+sequenceNumber+"\","
		                    +"\"ByRouteOrServDay\":\""+byRouteOrServDay+"\","
				            +"\"RouteNumber\":\""+routeNumber+"\","
		                    +"\"EmployeeNumber\":\""+employeeNumber+"\","
				            +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
		return JSONString;
	}
	
}
