/*
 * Holds one tour visit update and serializes it to a single JSON object. Only the reason text is
 * escaped, the employee number comes from Global at call time, and isVisited defaults to "0".
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

public class TourVisitDO {

	public String UpdatedVisitDate = "", RouteNumber = "", Status = "",
			UpdatedReason = "", ModifiedOn = "", isVisited= "0",TourId= "";
	
	// Method for Converting object into JSON String

	public String getJSONString() {
		final char 
		DOUBLE_QUOTE = '\"';
		final String
		COLON = ":",
		COMMA = ",";
		
		// Keys are emitted exactly as spelled here, including Tour_ID and ModifedOn, and in this
		// order. UpdatedVisitDate comes last, so it carries no trailing comma before the closing
		// brace.
		String JSONString = "{" +
				 DOUBLE_QUOTE + "Tour_ID" + DOUBLE_QUOTE + COLON
				 + DOUBLE_QUOTE + TourId + DOUBLE_QUOTE + COMMA +
				 
				 DOUBLE_QUOTE + "ModifedOn" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + ModifiedOn + DOUBLE_QUOTE + COMMA +
						
				 DOUBLE_QUOTE + "UpdateReason" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + StringUtils.escapeJson(UpdatedReason) + DOUBLE_QUOTE + COMMA +	
		
				 DOUBLE_QUOTE + "Status" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + Status + DOUBLE_QUOTE + COMMA +			
		
				 DOUBLE_QUOTE + "RouteNumber" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + RouteNumber + DOUBLE_QUOTE + COMMA +
				
				 DOUBLE_QUOTE + "isVisited" + DOUBLE_QUOTE + COLON 
				 +	DOUBLE_QUOTE + isVisited + DOUBLE_QUOTE + COMMA +
					
				 DOUBLE_QUOTE + "EmployeeNumber" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + Global.getInstance().getAppDO().employeeNumber + DOUBLE_QUOTE + COMMA +
					
				 DOUBLE_QUOTE + "UpdatedVisitDate" + DOUBLE_QUOTE + COLON +	
				 DOUBLE_QUOTE + UpdatedVisitDate + DOUBLE_QUOTE
				+ "}";
		
		return JSONString;
	}
}
