package com.seltator.zoom.DO;

/**
 * netAmt and promoAmt are strings, so parse them before totalling.
 */
public class SalesSummaryDO {

	// Table variable changes according to database
	public String custNo = "", docNo = "", docType = "", netAmt = "", promoAmt = "";
}
