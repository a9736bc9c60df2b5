/*
 * Holds one customer visit and writes it as a JSON string after normalising the visit start and
 * end times.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

import java.util.Locale;

public class OutCustomerVisitDetailDO {
	public String VisitNumber = "";
	public String Customernumber = "";
	public String VisitstartdateTime = "";
	public String VisitenddateTime = "";
	public String Totaltransaction = "";
	public String Deleteindicator = "";
	/**
	 * Defaults to "0.00" because getJSONString parses it as a double.
	 */
	public String VisitNetAmount = "0.00";
	public String NoReasonCode = "";
	public String EmployeeNumber = "";
	public String RouteNumber = "";
	public String ServiceDate = "";
	public String SessionNumber = "";
	public String SettlementNumber = "";

	public String getJSONString() {
		// A null, blank or literal "null" start time is replaced by empty text; for example, "
		// null " trims to "null" and becomes "". This changes the field itself, not just the
		// output, and the end time below gets the same treatment.
		if (VisitstartdateTime == null
				|| VisitstartdateTime.trim().compareTo("") == 0
				|| VisitstartdateTime.trim().compareTo("null") == 0) {
			VisitstartdateTime = "";
		}

		if (VisitenddateTime == null
				|| VisitenddateTime.trim().compareTo("") == 0
				|| VisitenddateTime.trim().compareTo("null") == 0) {
			VisitenddateTime = "";
		}
		// VisitNetAmount is rewritten with two decimals, so "7" gives "7.00". SessionNumber and
		// SettlementNumber come from Global's AppDO, not from this object's fields.
		String JSONString = "{\"VisitNumber\":\"" + VisitNumber
				+ "\",\"Customernumber\":\"" + Customernumber
				+ "\",\"VisitstartdateTime\":\"" + VisitstartdateTime
				+ "\",\"VisitenddateTime\":\"" + VisitenddateTime
				+ "\",\"Totaltransaction\":\"" + Totaltransaction
				+ "\",\"Deleteindicator\":\"" + Deleteindicator
				+ "\",\"VisitNetAmount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(VisitNetAmount))
				+ "\",\"NoReasonCode\":\"" + NoReasonCode
				+ "\",\"EmployeeNumber\":\"" + EmployeeNumber
				+ "\",\"RouteNumber\":\"" + RouteNumber + "\",\"ServiceDate\":\""
				+ ServiceDate + "\",\"SessionNumber\":\"" + Global.getInstance()
				.getAppDO().employeeNumber + "\",\"SettlementNumber\":\""
				+ Global.getInstance().getAppDO().settlementNumber
				+ "\"}";

		return JSONString;
	}

}
