/*
 * Holds one bank deposit line and writes it as a JSON string whose keys match the field names.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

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

	public String getJSONString() {
		// Only ChequeNumber and SourceBankDetail pass through StringUtils.escapeJson. The other
		// values go in as they are, and the amounts are not reformatted. SessionNumber is filled
		// from Global's AppDO employeeNumber rather than from this object's own SessionNumber
		// field.
		String JSONString = "{\"SettlmentNumber\":\"" + SettlmentNumber
				+ "\",\"EmployeeNumber\":\"" + EmployeeNumber
				+ "\",\"BankNumber\":\"" + BankNumber
				+ "\",\"AccountNumber\":\"" + AccountNumber
				+ "\",\"TotalCashDeposit\":\"" + TotalCashDeposit
				+ "\",\"TotalChequeAmount\":\"" + TotalChequeAmount
				+ "\",\"ChequeNumber\":\"" + StringUtils.escapeJson(ChequeNumber)
				+ "\",\"RouteNumber\":\"" + RouteNumber
				+ "\",\"SourceBankDetail\":\"" + StringUtils.escapeJson(SourceBankDetail)
				+ "\",\"ChequeDate\":\"" + ChequeDate
				+ "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber
				+ "\"}";

		return JSONString;
	}
}
