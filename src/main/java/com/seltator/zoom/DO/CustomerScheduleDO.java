package com.seltator.zoom.DO;

/**
 * One row of CustomerSchedulde: when and in which sequence a salesman serves a customer.
 * serviceDate is kept as yyyy-MM-dd.
 */
public class CustomerScheduleDO {

	// Table variables
	public String customerNumber = "";
	public String employeeNumber = "";
	public String sequenceNumber = "";
	public String routeNumber = "";
	public String serviceDate = "";

}
