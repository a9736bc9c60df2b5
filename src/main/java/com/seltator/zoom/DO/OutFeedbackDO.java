/*
 * Holds one customer feedback comment with its settlement, employee and route, and writes it as a
 * JSON string.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

public class OutFeedbackDO {

	public String settlementNumber = "";
	public String CustomerNumber = "";
	public String dateTime = "";
	public String comments = "";
	public String employeeNumber = "";
	public String routeNumber = "";
	public String SessionNumber="";

	/**
	 * Apart from the comments, values are inserted as they are, and this object's own
	 * SessionNumber field is not read.
	 */
	public String getJSONString() {
		// A double quote in the comments is escaped. SessionNumber carries the global
		// employeeNumber.
		String JSONString = "{\"SettlementNumber\":\"" + settlementNumber
				+ "\",\"CustomerNumber\":\"" + CustomerNumber
				+ "\",\"DateTime\":\"" + dateTime + "\",\"Comments\":\""
				+ StringUtils.escapeJson(comments) + "\",\"EmployeeNumber\":\"" + employeeNumber
				+ "\",\"RouteNumber\":\"" + routeNumber + "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";
		return JSONString;
	}
}
