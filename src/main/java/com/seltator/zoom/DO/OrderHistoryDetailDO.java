/*
 * Holds one line of a past order, keyed by document and item number, with its quantity, price and
 * amounts all kept as strings.
 */
package com.seltator.zoom.DO;

public class OrderHistoryDetailDO {
    public String DocNumber = "";
    public String ItemNumber = "";
    public String Qty = "";
    public String GrossAmount = "";
    public String Tax = "";
    public String NetAmount = "";
    public String ItemPrice = "";
    public String PromotionAmount = "";
}
