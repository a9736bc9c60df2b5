package com.seltator.zoom.DO;

/**
 * One row of Customer_Item_Tax.
 */
public class CustomerItemTaxDO {

	// Table variables
	public String customerTaxNumber = "";
	public String itemTaxNumber = "";
	public String taxNumber = "";
	public String taxSequenceNumber = "";

}
