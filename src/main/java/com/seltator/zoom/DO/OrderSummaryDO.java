/*
 * Holds a brief order summary: customer, document number and description, net amount and delivery
 * date.
 */
package com.seltator.zoom.DO;

public class OrderSummaryDO {
    public String custNo = "";
    public String docNo = "";
    public String docDesc = "";
    public String netAmt = "";
    public String delDate = "";
}
