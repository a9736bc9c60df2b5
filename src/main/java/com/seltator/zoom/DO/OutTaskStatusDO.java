/*
 * Reports the status of one task for a customer, with task and action dates and a description, and
 * renders it as a JSON object string. All fields start empty and are concatenated as stored, with
 * no date normalisation. This includes the free-text taskDescription, which is not passed through
 * escapeJson. The SessionNumber key reads the app-wide employeeNumber from Global rather than the
 * sessionNumber field.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutTaskStatusDO
*/


public class OutTaskStatusDO {
	
	public String sessionNumber;
	public String customerNumber;
	public String taskNumber;
	public String taskDate;
	public String actionDate;
	public String status;
	public String taskDescription;
	public String employeeNumber;
	public String routeNumber;
	
	public OutTaskStatusDO()
    {
    	customerNumber="";
    	taskNumber="";
    	taskDate="";
    	actionDate="";
    	status="";
    	taskDescription="";
    	employeeNumber="";
    	routeNumber="";
    	sessionNumber="";
    }
	
	 public String getJSONString() 
	    {
	        String JSONString="{\"CustomerNumber\":\""+customerNumber+"\","
                                  +"\"TaskNumber\":\""+taskNumber+"\","
                                  +"\"TaskDate\":\""+taskDate+"\","
                                  +"\"ActionDate\":\""+actionDate+"\","
                                  +"\"Status\":\""+status+"\","
                                  +"\"TaskDescription\":\""+taskDescription+"\","                             
                                  +"\"EmployeeNumber\":\""+employeeNumber+"\","
                                  +"\"RouteNumber\":\""+routeNumber+"\","
                                  +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
	         
	         return JSONString;
	    }

}
