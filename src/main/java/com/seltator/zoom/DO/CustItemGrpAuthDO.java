package com.seltator.zoom.DO;

/**
 * One row of CustItemGroupAuth; field names are the column names and the JSON keys.
 */
public class CustItemGrpAuthDO {

	// Table variables
	public String ItemGroupNumber = "";
	public String AssignType = "";
	public String CustomerGroupId = "";
	public String CustomerBusinessType = "";

}
