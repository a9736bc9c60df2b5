package com.seltator.zoom.DO;

/**
 * One row of the BankDetail table; field names are the column names and the JSON keys.
 */
public class BankDetailDO {

	// Table variables
	public String BankNumber = "";
	public String BankName = "";
	public String AccountNumber = "";
	public String Address = "";

}
