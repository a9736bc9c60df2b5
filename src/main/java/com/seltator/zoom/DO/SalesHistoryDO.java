/*
 * Holds one customer visit's sales, return and promotion amounts as strings.
 */
package com.seltator.zoom.DO;

public class SalesHistoryDO {

	// Table variables
	public String customerNumber = "", visitDate = "", salesAmount = "",
			returnAmount = "", promotionAmount = "";

}
