/*
 * Holds one past order's creation time, document number, net amount and customer number, all as
 * text.
 */
package com.seltator.zoom.DO;

public class OrderHistoryDO {
    public String CreationDateTime = "";
    public String DocNumber = "";
    public String NetAmount = "";
    public String CustomerNumber = "";
}
