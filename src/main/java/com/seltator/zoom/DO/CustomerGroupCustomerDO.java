package com.seltator.zoom.DO;

/**
 * One row of CustomerGroupCustomer: a customer and the group it belongs to.
 */
public class CustomerGroupCustomerDO {

	// Table variables
	public String customerGroupID = "";
	public String customerNumber = "";

}
