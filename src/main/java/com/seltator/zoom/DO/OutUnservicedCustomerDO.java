/*
 * Holds one unserviced-customer record as string fields and turns it into a flat JSON object whose
 * keys are written by hand in a fixed order.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutUnservicedCustomerDO {

	// Table variable changes according to database

	public String settlmentNumber = "",customerNumber = "", reasonCode = "", reasonDesc = "", serviceDate = "",
			routeNumber = "", employeeNumber = "", CurrentDate = "", SessionNumber = "" ;

	// Method for Converting object into JSON String

	public String getJSONString() {
		
		// Every value is wrapped in quotes, so it goes out as a string. The SessionNumber key
		// takes the employee number from Global's AppDO at call time, and the SessionNumber field
		// is not read.
		String JSONString = "{" +
				"\"SettlmentNumber\":\"" + settlmentNumber + "\"," +			
				"\"CustomerNumber\":\"" + customerNumber + "\"," +		
				"\"ReasonCode\":\"" + reasonCode + "\"," +			
				"\"ReasonDesc\":\"" + reasonDesc + "\"," +
				"\"ServiceDate\":\"" + serviceDate + "\"," +	
				"\"RouteNumber\":\"" + routeNumber + "\"," +		
				"\"EmployeeNumber\":\"" + employeeNumber + "\"," +	
				"\"CurrentDate\":\"" + CurrentDate + "\"," +
				"\"SessionNumber\":\"" + 
				Global.getInstance().getAppDO().employeeNumber+"\"" + "}";
		
		return JSONString;
		
	}
}
