package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutBankDetailDO {
    public String SettlmentNumber = "";
    public String EmployeeNumber = "";
    public String BankNumber = "";
    public String AccountNumber = "";
    public String TotalCashDeposit = "";
    public String TotalChequeAmount = "";
    public String ChequeNumber = "";
    public String RouteNumber = "";
    public String SourceBankDetail = "";
    public String ChequeDate = "";
	public String SessionNumber = "";

	/**
	 * Every field here defaults to empty. SessionNumber is taken from the global employeeNumber,
	 * and the SessionNumber field is never written. Amounts are inserted as raw strings, with no
	 * decimal formatting.
	 */
	public String getJSONString() {
		String JSONString = "{\"SettlmentNumber\":\"" + SettlmentNumber
				+ "\",\"EmployeeNumber\":\"" + EmployeeNumber
				+ "\",\"BankNumber\":\"" + BankNumber
				+ "\",\"AccountNumber\":\"" + AccountNumber
				+ "\",\"TotalCashDeposit\":\"" + TotalCashDeposit
				+ "\",\"TotalChequeAmount\":\"" + TotalChequeAmount
				+ "\",\"ChequeNumber\":\"" + esc(ChequeNumber)
				+ "\",\"RouteNumber\":\"" + RouteNumber
				+ "\",\"SourceBankDetail\":\"" + esc(SourceBankDetail)
				+ "\",\"ChequeDate\":\"" + ChequeDate
				+ "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";

		return JSONString;
	}

	// The cheque number and bank are typed by the salesman. Upload sends a backslash as '-'
	// unless it escapes a double quote, so a backslash becomes '-' and a quote is escaped.
	private static String esc(String value) {
		return String.valueOf(value).replace("\\", "-").replace("\"", "\\\"");
	}
}
