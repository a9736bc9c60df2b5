/*
 * Holds one sales detail row, combining line-level amounts and document header totals, all as
 * strings.
 */
package com.seltator.zoom.DO;

public class SalesDetailsDO {

	public String custNo = "", custName = "", docNo = "", itemNo = "",
			itemDes = "", itemQty = "", transSubType = "", itemPrice = "",
			grossAmt = "", tax = "", promotAmt = "", netDetailAmt = "",
			grossSales = "", discountAmt = "", netHeaderAmount = "",
			type = "";
}
