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
		String JSONString = "{\"Amount\":\"" + Amount + "\","
				+ "\"BankName\":\"" + BankName + "\","
				+ "\"ChequeDate\":\"" + ChequeDate + "\","
				+ "\"ChequeNo\":\"" + ChequeNo + "\","
				+ "\"CollectionDate\":\"" + CollectionDate + "\","
				+ "\"CreationDateTime\":\"" + CreationDateTime + "\","
				+ "\"CustomerId\":\"" + CustomerId + "\","
				+ "\"InvoiceNumber\":\"" + InvoiceNumber + "\","
				+ "\"Status\":\"" + Status + "\","
				+ "\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber + "\"}";

		return JSONString;
	}

}
