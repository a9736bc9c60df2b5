/*
 * Links a customer to an order number and an invoice number. All three start as "".
 */
package com.seltator.zoom.DO;

public class Internallast5OrdersDO{
	public String CustomerNumber="";
	public String OrderNumber="";
	public String InvoiceNumber="";

}
