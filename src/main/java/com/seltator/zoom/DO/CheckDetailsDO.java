package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/**
 * One row of ChequeStatusDetails. The object is read and written back by reflection, so its public
 * fields are exactly the table's columns. Status "5" marks a cheque whose status was changed on
 * the device and waits for upload.
 */
public class CheckDetailsDO {

	// Table variables
	public String Amount = "";
	public String BankName = "";
	public String ChequeDate = "";
	public String ChequeNo = "";
	public String CollectionDate = "";
	public String CreationDateTime = "";
	public String CustomerId = "";
	public String InvoiceNumber = "";
	public String Status = "";

	/**
	 * Keys are the column names; every value is sent as a quoted string. SessionNumber comes from
	 * the app-wide employee number, as in the other upload rows.
	 */
	public String getJSONString() {
		String JSONString = "{\"Amount\":\"" + esc(Amount) + "\","
				+ "\"BankName\":\"" + esc(BankName) + "\","
				+ "\"ChequeDate\":\"" + esc(ChequeDate) + "\","
				+ "\"ChequeNo\":\"" + esc(ChequeNo) + "\","
				+ "\"CollectionDate\":\"" + esc(CollectionDate) + "\","
				+ "\"CreationDateTime\":\"" + esc(CreationDateTime) + "\","
				+ "\"CustomerId\":\"" + esc(CustomerId) + "\","
				+ "\"InvoiceNumber\":\"" + esc(InvoiceNumber) + "\","
				+ "\"Status\":\"" + esc(Status) + "\","
				+ "\"SessionNumber\":\"" + esc(Global.getInstance().getAppDO().employeeNumber) + "\"}";

		return JSONString;
	}

	// Escapes a double quote. Upload sends a backslash as '-' unless it escapes a quote, so a
	// backslash becomes '-' here too.
	private static String esc(Object value) {
		return String.valueOf(value).replace("\\", "-").replace("\"", "\\\"");
	}

}
