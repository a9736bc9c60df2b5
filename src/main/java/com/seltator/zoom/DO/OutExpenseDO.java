/*
 * Holds one expense entry for a settlement and writes it as a JSON string.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutExpenseDO {
	public String settlmentNumber = "";
	public String employeeNumber = "";
	public String routeNumber = "";
	public String expenceNumber = "";
	public String expenseDesc = "";
	public String expenseValue = "";
	public String SessionNumber = "";
	public String expenseDateTime="";

	public String getJSONString() {
		// Values, including expenseDesc, are inserted with no escaping or reformatting. Key case
		// varies, with ExpenseDateTime capitalised, and SessionNumber comes from the global
		// employeeNumber.
		String JSONString = "{\"settlmentNumber\":\"" + settlmentNumber
				+ "\",\"employeeNumber\":\"" + employeeNumber
				+ "\",\"routeNumber\":\"" + routeNumber
				+ "\",\"expenceNumber\":\"" + expenceNumber
				+ "\",\"expenseDesc\":\"" + expenseDesc
				+ "\",\"ExpenseDateTime\":\"" + expenseDateTime
				+ "\",\"expenseValue\":\"" + expenseValue
				+ "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";

		return JSONString;
	}
}
