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
		// Values are not escaped, so comments must not contain a double quote or backslash.
		// SessionNumber carries the global employeeNumber.
		String JSONString = "{\"SettlementNumber\":\"" + settlementNumber
				+ "\",\"CustomerNumber\":\"" + CustomerNumber
				+ "\",\"DateTime\":\"" + dateTime + "\",\"Comments\":\""
				+ comments + "\",\"EmployeeNumber\":\"" + employeeNumber
				+ "\",\"RouteNumber\":\"" + routeNumber + "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";
		return JSONString;
	}
}
