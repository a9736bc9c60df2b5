package com.seltator.zoom.DO;

/**
 * One downloaded category type; field names are the JSON keys.
 */
public class CategoryTypeDO {

	// Table variables
	public String CategoryType = "";
	public String CategoryTypeDesc = "";

}
