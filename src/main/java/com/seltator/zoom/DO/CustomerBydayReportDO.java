package com.seltator.zoom.DO;

/**
 * One customer of the customer-by-day report, filled by fetchAllRows from the report query
 * (the column Address fills the field address).
 */
public class CustomerBydayReportDO {

	public String sequenceNumber = "";
	public String customerNumber = "";
	public String CustomerName = "";
	public String address = "";
	public String PAYMENT = "";

}
