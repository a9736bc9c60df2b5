package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

import java.util.ArrayList;

public class TourPlanDO {
	public String tourId = "" ,employeeNumber = "" ,status = "" ,tourDate="" ,modifiedOn = "";
	public String updatedReason = "" ,invoiceAmount = "" ,orderAmount = "" ,collectionAmount = "";
	public ArrayList<TourPlanMasterDO> tourMasterDOs = new ArrayList<TourPlanMasterDO>();

	/**
	 * position must index an existing entry in tourMasterDOs, otherwise get throws
	 * IndexOutOfBoundsException, which also happens when the list is empty.
	 */
	public String getJSONString(int position)
	{
		final char 
		DOUBLE_QUOTE = '\"';
		final String
		COLON = ":",
		COMMA = ",";
		
		// Only the chosen entry's route number is sent. EmployeeNumber is read from Global at call
		// time, and keys are emitted exactly as spelled here.
		// In the typed reason a double quote is escaped and a backslash becomes '-' (Upload sends
		// a backslash as '-' unless it escapes a quote).
		String JSONString = "{" +
				 DOUBLE_QUOTE + "Tour_ID" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + tourId + DOUBLE_QUOTE + COMMA +		
				
				 DOUBLE_QUOTE + "UpdatedVisitDate" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + tourDate + DOUBLE_QUOTE + COMMA +		
						
				 DOUBLE_QUOTE + "Status" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + status + DOUBLE_QUOTE + COMMA +	
				 
				 DOUBLE_QUOTE + "ModifedOn" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + modifiedOn + DOUBLE_QUOTE + COMMA +	
				 				
				 DOUBLE_QUOTE + "UpdateReason" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + StringUtils.escapeJson(updatedReason) + DOUBLE_QUOTE + COMMA +
				
				 DOUBLE_QUOTE + "RouteNumber" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + tourMasterDOs.get(position).routeNumber + DOUBLE_QUOTE + COMMA +
				
				 DOUBLE_QUOTE + "EmployeeNumber" + DOUBLE_QUOTE + COLON 
				 + DOUBLE_QUOTE + Global.getInstance().getAppDO().employeeNumber + DOUBLE_QUOTE
				+ "}";
		return JSONString;
	}
}
