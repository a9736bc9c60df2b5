package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

public class TaskInfoDO {

	// Table variable changes according to database

	public String taskNumber = "", taskDesc = "", taskType = "",
			taskSequence = "", taskDate = "", taskStatus = "",
			CustomerNumber = "",SessionNumber = "" ;

	// Method for Converting object into JSON String

	public String getJSONString() {
		
		// taskDate must be held as yyyy-MM-dd, since it is sent as MM/dd/yyyy. SessionNumber takes
		// the global employeeNumber, so Global must be set up first.
		String JSONString = "{" +
				"\"TaskNumber\":\"" + escapeJSON(taskNumber) + "\"," +			
				"\"TaskDesc\":\"" + escapeJSON(taskDesc) + "\"," +		
				"\"TaskType\":\"" + escapeJSON(taskType) + "\"," +			
				"\"TaskSequence\":\"" + escapeJSON(taskSequence) + "\"," +
				"\"TaskDate\":\"" + Utility.convertDate(taskDate, "yyyy-MM-dd", "MM/dd/yyyy") + "\"," +		
				"\"taskStatus\":\"" + escapeJSON(taskStatus) + "\"," +		
				"\"CustomerNumber\":\"" + escapeJSON(CustomerNumber) + "\"," +	
				"\"SessionNumber\":\"" + 
				Global.getInstance().getAppDO().employeeNumber+"\"" + "}";
		
		return JSONString;
		
	}

	// Escapes a double quote. Upload sends a backslash as '-' unless it escapes a quote, so a
	// backslash becomes '-' here too.
	private static String escapeJSON(String s) {
		return String.valueOf(s).replace("\\", "-").replace("\"", "\\\"");
	}

}
