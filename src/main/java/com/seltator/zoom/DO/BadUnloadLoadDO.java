package com.seltator.zoom.DO;

/**
 * One line of the bad-unload report. The field names are the column aliases of the report query,
 * so fetchAllRows fills them by name. Weight keeps its capital W.
 */
public class BadUnloadLoadDO {

	public String doc = "";
	public String date = "";
	public String itemNumber = "";
	public String itemDescription = "";
	public String itemQuantity = "";
	public String itemPrice = "";
	public String itemType = "";
	public String grossAmount = "";
	public String unitMeasure = "";
	public String Weight = "";

}
