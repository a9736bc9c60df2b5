package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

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
	 * Every amount is parsed and rewritten with two decimals in the default locale, e.g. "150"
	 * becomes "150.00". The amounts default to "0.00" so unused payment types still parse. Empty
	 * or non-numeric text in any of them makes parseDouble throw NumberFormatException.
	 */
	public String getJSONString() {
		String JSONString = "{\"DocNumber\":\"" + docNumber
				+ "\",\"CollectionType\":\"" + collectionType
				+ "\",\"ChequeNumber\":\"" + chequeNumber
				+ "\",\"ChequeAmount\":\""
				+ String.format("%.2f", Double.parseDouble(chequeAmount))
				+ "\",\"CashAmount\":\""
				+ String.format("%.2f", Double.parseDouble(cashAmount))
				+ "\",\"MpesaCode\":\""
				+ mpesaCode
				+ "\",\"MpesaAmount\":\""
				+ String.format("%.2f", Double.parseDouble(mpesaAmount))
				+ "\",\"CreditCardNum\":\""
				+ creditCardNum + "\",\"CreditCardAmt\":\""
				+ String.format("%.2f", Double.parseDouble(creditCardAmt))
				+ "\",\"ReferenceNumber\":\""
				+ referenceNumber + "\",\"BankDetail\":\"" + bankDetail + "\",\"ChequeDate\":\""
				+ chequeDate + "\",\"Status\":\"" + status + "\",\"SessionNumber\":\"" + Global.getInstance()
				.getAppDO().employeeNumber + "\"}";
		return JSONString;
	}
}
