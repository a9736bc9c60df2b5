/*
 * Holds one order line for a customer: item, quantity and price, plus tax, promotion and the
 * line-level and header-level amounts. Every field is a string that starts as "".
 */
package com.seltator.zoom.DO;

public class OrderDetailsDO {
	public String custNo="";
	public String custName="";
	public String docNo="";
	public String docDesc="";
	public String itemNo="";
	public String itemDesc="";
	public String itemQty="";
	public String transType="";
	public String itemPrice="";
	public String grossAmt = "";
	public String tax = "";
	public String promoAmt = "";
	public String netDetailAmt ="";
	public String grossSales ="";
	public String disHeaderAmt = "";
	public String netHeaderAmt = "";
	public String type = "";
}
