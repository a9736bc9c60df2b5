/*
 * Holds an order's document number and description, plus customer signature bytes that stay null
 * until they are set.
 */
package com.seltator.zoom.DO;

public class OrderHeaderDetailDO {
    public String docNo = "";
    public String docDescription = "";
    public byte[] customerSignature = null;
}
