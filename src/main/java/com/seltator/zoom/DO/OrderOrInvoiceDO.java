/*
 * Holds one item line of an order or invoice together with document-level data such as customer,
 * route, employee, payment type, dates and totals.
 */
package com.seltator.zoom.DO;

public class OrderOrInvoiceDO {

    public String docNumber = "";
    public String itemNumber = "";
    public String itemQty = "";
    public String itemPrice = "";
    public String itemGrossAmt = "";
    public String tax = "";
    public String promoAmt = "";
    public String netAmt = "";
    /**
     * Has no initializer, so it is null until a signature is stored.
     */
    public byte[] custSignature;
    public String deliveryDate = "";
    public String custNumber = "";
    public String transType = "";
    public String transSubType = "";
    public String routeNumber = "";
    public String empNumber = "";
    public String empName = "";
    public String distName = "";
    public String custName = "";
    public String custAddress = "";
    public String custStreet = "";
    public String custCity = "";
    public String paymentType = "";
    public String itemDisc = "";
    public String routeName = "";
    public String transDate = "";
    /**
     * The totals and the tax rate default to "0" rather than empty text, so they read as a number
     * even before they are set.
     */
    public String totalTax = "0";
    public String totalPromotion = "0";
    public String totalNetAmt = "0";
    public String totalGrossAmt = "0";
    public String taxRate = "0";
}
