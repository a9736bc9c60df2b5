/*
 * Holds one task's fields and serializes them to a JSON object, escaping text through StringUtils
 * and reformatting the date through Utility.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;
import com.seltator.zoom.commons.Utility;

public class TaskInfoDO {

	// Table variable changes according to database

	public String taskNumber = "", taskDesc = "", taskType = "",
			taskSequence = "", taskDate = "", taskStatus = "",
			CustomerNumber = "",SessionNumber = "" ;

	// Method for Converting object into JSON String

	public String getJSONString() {
		
		// TaskDate is converted from yyyy-MM-dd to MM/dd/yyyy. The taskStatus key is lowercase,
		// unlike the others, and SessionNumber carries the employee number from Global at call
		// time rather than the SessionNumber field.
		String JSONString = "{" +
				"\"TaskNumber\":\"" + StringUtils.escapeJson(taskNumber) + "\"," +			
				"\"TaskDesc\":\"" + StringUtils.escapeJson(taskDesc) + "\"," +		
				"\"TaskType\":\"" + StringUtils.escapeJson(taskType) + "\"," +			
				"\"TaskSequence\":\"" + StringUtils.escapeJson(taskSequence) + "\"," +
				"\"TaskDate\":\"" + Utility.convertDate(taskDate, "yyyy-MM-dd", "MM/dd/yyyy") + "\"," +		
				"\"taskStatus\":\"" + StringUtils.escapeJson(taskStatus) + "\"," +		
				"\"CustomerNumber\":\"" + StringUtils.escapeJson(CustomerNumber) + "\"," +	
				"\"SessionNumber\":\"" + 
				Global.getInstance().getAppDO().employeeNumber+"\"" + "}";
		
		return JSONString;
		
	}

}
