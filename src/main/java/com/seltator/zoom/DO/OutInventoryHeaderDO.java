/*
 * Holds the header of one inventory transaction and writes it as a JSON string. It takes the
 * settlement and session numbers from Global's AppDO.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

import java.util.Locale;

public class OutInventoryHeaderDO {
	public String settlementNumber = "";
	public String docNumber = "";
	public String transactionType = "";
	public String transactionStartDateTime = "";
	public String transactionEnDateTime = "";
	public String totalDiffernceQty = "";
	/**
	 * Defaults to "0.00" because getJSONString parses it, while the other amount and quantity
	 * fields are sent as plain text.
	 */
	public String amount = "0.00";
	public String varianceAmount = "";
	public String sentToBackOffice = "";
	public String deleted = "0";
	public String routeNumber = "";
	public String employeeNumber = "";
	public String reqLoadDocNumber = "";
	public String SessionNumber = "";
	public String status="1";
	public String isNew="0";

	public String getJSONString() {
		// The SettlementNumber key ignores this object's settlementNumber field and uses the
		// global one. Keys such as TransactionEndateTime and TotalDiffernceQty are written exactly
		// as spelled. Amount goes out with two decimals under Locale.US, so "10.5" becomes
		// "10.50", and isNew is not included.
		String JSONString = "{\"SettlementNumber\":\""
				+ Global.getInstance().getAppDO().settlementNumber
				+ "\",\"DocNumber\":\"" + docNumber
				+ "\",\"TransactionType\":\"" + transactionType
				+ "\",\"TransactionStartDateTime\":\""
				+ transactionStartDateTime + "\",\"TransactionEndateTime\":\""
				+ transactionEnDateTime + "\",\"TotalDiffernceQty\":\""
				+ totalDiffernceQty + "\",\"Amount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(amount))
				+ "\",\"VarianceAmount\":\"" + varianceAmount
				+ "\",\"SentToBackOffice\":\"" + sentToBackOffice
				+ "\",\"Deleted\":\"" + deleted + "\",\"RouteNumber\":\""
				+ routeNumber + "\",\"EmployeeNumber\":\"" + employeeNumber
				+ "\",\"ReqLoadDocNumber\":\"" + reqLoadDocNumber
				+ "\",\"SessionNumber\":\""
				+ Global.getInstance().getAppDO().employeeNumber
				+ "\",\"status\":\"" + status + "\"}";

		return JSONString;
	}
}
