/*
 * Holds one daily expense with start and end locations and an optional bill photo. It writes them
 * as a JSON string, with the photo as hex text.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

import java.io.UnsupportedEncodingException;

public class OutExpensesNewDO {
	public String EmployeeNumber = "";
	public String RouteNumber = "";
	public String DailyExpense = "";
	public String ExpenseDateTime = "";
	public String StartLocation = "";
	public String EndLocation = "";
	public String ExpenseMode = "";
	public byte[] BillPhoto = null;
	public String SessionNumber = "";
	public String SettlementNumber = "";
	public String Remarks = "";

	public String getJSONString() {

		String billimage = "";
		// A missing photo, or a failed hex conversion, leaves BillPhoto as an empty string in the
		// JSON.
		if (BillPhoto != null) {
			try {
				billimage = StringUtils.getHexString(BillPhoto);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Here EmployeeNumber comes from the global AppDO, while SessionNumber uses this object's
		// own field. The start and end locations and the remarks are escaped.
		String JSONString = "{\"EmployeeNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\",\"RouteNumber\":\"" + RouteNumber
				+ "\",\"DailyExpense\":\"" + DailyExpense
				+ "\",\"ExpenseDateTime\":\"" + ExpenseDateTime
				+ "\",\"StartLocation\":\"" + StringUtils.escapeJson(StartLocation)
				+ "\",\"EndLocation\":\"" + StringUtils.escapeJson(EndLocation)
				+ "\",\"ExpenseMode\":\"" + ExpenseMode
				+ "\",\"BillPhoto\":\"" + billimage
				+ "\",\"SessionNumber\":\"" + SessionNumber
				+ "\",\"SettlementNumber\":\"" + SettlementNumber
				+ "\",\"Remarks\":\""+StringUtils.escapeJson(Remarks) + "\"}";

		return JSONString;
	}

}
