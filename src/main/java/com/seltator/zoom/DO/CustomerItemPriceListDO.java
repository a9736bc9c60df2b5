package com.seltator.zoom.DO;

/**
 * One row of CustomerItemPriceList; field names are the column names and the JSON keys.
 */
public class CustomerItemPriceListDO {

	// Table variables
	public String PriceListNumber = "";
	public String AssignType = "";
	public String CustomerGroupId = "";
	public String CustomerBusinessType = "";

}
