/*
 * Holds one attendance record and writes it as a flat JSON string of text values.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutAttendanceInfoDO {
	public String employeeNumber = "";
	public String startDateTime = "";
	public String endDateTime = "";
	public String isAutomatic = "0";
	public String routeNumber = "";
	public String sessionNumber = "";
	public String settlmentNumber = "";

	public String getJSONString() {
		// Each value is placed inside quotes with no escaping. The SessionNumber key takes the
		// global employeeNumber from Global's AppDO, and this object's sessionNumber field is not
		// read.
		String JSONString = "{\"EmployeeNumber\":\"" + employeeNumber
				+ "\",\"StartDateTime\":\"" + startDateTime
				+ "\",\"EndDateTime\":\"" + endDateTime
				+ "\",\"IsAutomatic\":\"" + isAutomatic
				+ "\",\"RouteNumber\":\"" + routeNumber
				+ "\",\"SettlmentNumber\":\"" + settlmentNumber
				+ "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";

		return JSONString;
	}
}
