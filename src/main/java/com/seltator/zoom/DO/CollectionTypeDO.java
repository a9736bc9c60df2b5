package com.seltator.zoom.DO;

/**
 * One collection line of the daily sales report. The field names are the column aliases of the
 * report query; ColType is the numeric type (1 cash, 2 cheque, 3 credit) and CollectionType its
 * text.
 */
public class CollectionTypeDO {

	public String custName = "";
	public String cName = "";
	public String docNo = "";
	public String ColType = "";
	public String CollectionType = "";
	public String refNo = "";
	public String collAmt = "";
	public String custPayType = "";

}
