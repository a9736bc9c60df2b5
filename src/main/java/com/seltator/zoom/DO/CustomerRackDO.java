package com.seltator.zoom.DO;

/**
 * One row of Customer_Rack: the quantity of a rack at a customer.
 */
public class CustomerRackDO {

	// Table variables
	public String customerNumber = "";
	public String rackNumber = "";
	public String planoNumber = "";
	public String rackQty = "";

}
