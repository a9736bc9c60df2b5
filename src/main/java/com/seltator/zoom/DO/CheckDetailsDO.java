package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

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
		String JSONString = "{\"Amount\":\"" + StringUtils.escapeJson(Amount) + "\","
				+ "\"BankName\":\"" + StringUtils.escapeJson(BankName) + "\","
				+ "\"ChequeDate\":\"" + StringUtils.escapeJson(ChequeDate) + "\","
				+ "\"ChequeNo\":\"" + StringUtils.escapeJson(ChequeNo) + "\","
				+ "\"CollectionDate\":\"" + StringUtils.escapeJson(CollectionDate) + "\","
				+ "\"CreationDateTime\":\"" + StringUtils.escapeJson(CreationDateTime) + "\","
				+ "\"CustomerId\":\"" + StringUtils.escapeJson(CustomerId) + "\","
				+ "\"InvoiceNumber\":\"" + StringUtils.escapeJson(InvoiceNumber) + "\","
				+ "\"Status\":\"" + StringUtils.escapeJson(Status) + "\","
				+ "\"SessionNumber\":\"" + StringUtils.escapeJson(Global.getInstance().getAppDO().employeeNumber) + "\"}";

		return JSONString;
	}

}
