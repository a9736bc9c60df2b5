package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

import java.util.Locale;

public class OutCollectionDetailDO {
    public String docNumber = "";
    public String collectionType = "";
    public String chequeNumber = "0";
    public String chequeAmount = "0.00";
    public String cashAmount = "0.00";
	public String creditCardNum = "";
	public String creditCardAmt = "0.00";
	public String referenceNumber = "";
    public String bankDetail="";
	public String chequeDate = "";
	public String SessionNumber="";
	public String mpesaCode = "";
	public String mpesaAmount = "0.00";
	public String status = "";

	/**
	 * Every amount is parsed and rewritten with two decimals and a dot separator, e.g. "150"
	 * becomes "150.00". The amounts default to "0.00" so unused payment types still parse. Empty
	 * or non-numeric text in any of them makes parseDouble throw NumberFormatException.
	 */
	public String getJSONString() {
		String JSONString = "{\"DocNumber\":\"" + docNumber
				+ "\",\"CollectionType\":\"" + collectionType
				+ "\",\"ChequeNumber\":\"" + StringUtils.escapeJson(chequeNumber)
				+ "\",\"ChequeAmount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(chequeAmount))
				+ "\",\"CashAmount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(cashAmount))
				+ "\",\"MpesaCode\":\""
				+ StringUtils.escapeJson(mpesaCode)
				+ "\",\"MpesaAmount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(mpesaAmount))
				+ "\",\"CreditCardNum\":\""
				+ StringUtils.escapeJson(creditCardNum) + "\",\"CreditCardAmt\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(creditCardAmt))
				+ "\",\"ReferenceNumber\":\""
				+ StringUtils.escapeJson(referenceNumber) + "\",\"BankDetail\":\"" + StringUtils.escapeJson(bankDetail) + "\",\"ChequeDate\":\""
				+ chequeDate + "\",\"Status\":\"" + status + "\",\"SessionNumber\":\"" + Global.getInstance()
				.getAppDO().employeeNumber + "\"}";
		return JSONString;
	}
}
