package com.seltator.zoom.DO;

/**
 * One document line of the daily sales report. The field names are the column aliases of the
 * report query; the amounts are text.
 */
public class DailySalesDetailDO {

	public String docNo = "";
	public String docDis = "";
	public String grossAmt = "";
	public String tax = "";
	public String netAmt = "";
	public String promoAmt = "";
	public String payment = "";

}
