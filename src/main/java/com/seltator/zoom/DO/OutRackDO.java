/*
 * Holds a rack count for one customer and renders it as a JSON object string, with every field
 * defaulting to an empty string. The SessionNumber key is filled from the app-wide employeeNumber
 * in Global, so the sessionNumber field does not reach the JSON.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutRackDO
*/


public class OutRackDO {
	
	public String sessionNumber;
	public String settlementNumber;
	public String customerNumber;
	public String rackNumber;
	public String qty;
	public String employeeNumber;
	public String routeNumber;
	
	public OutRackDO()
    {
    	settlementNumber="";
    	customerNumber="";
    	rackNumber="";
    	qty="";
    	employeeNumber="";
    	routeNumber="";
    	sessionNumber="";
    }
	
	 public String getJSONString() 
	    {
	        String JSONString="{\"SettlementNumber\":\""+settlementNumber+"\","
                                  +"\"CustomerNumber\":\""+customerNumber+"\","
                                  +"\"RackNumber\":\""+rackNumber+"\","
                                  +"\"Qty\":\""+qty+"\","
                                  +"\"EmployeeNumber\":\""+employeeNumber+"\","
                                  +"\"RouteNumber\":\""+routeNumber+"\","
                                  +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
	         
	         return JSONString;
	    }
	 
}
