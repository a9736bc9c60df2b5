/*
 * Records one document against a settlement, with its type, date and time, number and deleted
 * flag, and renders it as a JSON object string. deleted defaults to "0", while the other fields
 * start empty.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutSettlementDocumentDO
*/

public class OutSettlementDocumentDO {

	public String sessionNumber;
	public String settlmentNumber;
	public String transactionType;
	public String documentDateTime;
	public String documentNumber;
	public String routeNumber;
	public String employeeNumber;
	public String deleted;
	
	
	public OutSettlementDocumentDO()
    {
		settlmentNumber="";
		transactionType="";
		documentDateTime="";
		documentNumber="";
		routeNumber="";
    	employeeNumber="";
    	sessionNumber="";
    	deleted="0";
    }
		
	public String getJSONString()
	{
		// Blank or literal "null" dates are written back to the field as empty, so the change
		// persists after this call. Other values are sent as stored, and SessionNumber comes from
		// Global's employeeNumber rather than the sessionNumber field.
		if (documentDateTime==null || documentDateTime.trim().compareTo("")==0 || documentDateTime.trim().compareTo("null")==0) 
		{
			documentDateTime="";
		}
		
		String JSONString = "{\"SettlmentNumber\":\""+settlmentNumber+"\","
	                       +"\"TransactionType\":\""+transactionType+"\","
	                       +"\"Documentdatetime\":\""+documentDateTime+"\","
	                       +"\"Documentnumber\":\""+documentNumber+"\","
	                       +"\"RouteNumber\":\""+routeNumber+"\","
	                       +"\"EmployeeNumber\":\""+employeeNumber+"\","
		                   +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\","       
	                       +"\"Deleted\":\""+deleted+"\"}";
		   
		return JSONString;
	}

}
