package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutFeedbackDO {

	public String settlementNumber = "";
	public String CustomerNumber = "";
	public String dateTime = "";
	public String comments = "";
	public String employeeNumber = "";
	public String routeNumber = "";
	public String SessionNumber="";

	public String getJSONString() {
		// A double quote in the comments is escaped. SessionNumber carries the global
		// employeeNumber.
		String JSONString = "{\"SettlementNumber\":\"" + settlementNumber
				+ "\",\"CustomerNumber\":\"" + CustomerNumber
				+ "\",\"DateTime\":\"" + dateTime + "\",\"Comments\":\""
				+ esc(comments) + "\",\"EmployeeNumber\":\"" + employeeNumber
				+ "\",\"RouteNumber\":\"" + routeNumber + "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";
		return JSONString;
	}

	// The comment is typed by the salesman. Upload sends a backslash as '-' unless it escapes a
	// double quote, so a backslash becomes '-' and a quote is escaped.
	private static String esc(String value) {
		return String.valueOf(value).replace("\\", "-").replace("\"", "\\\"");
	}
}
