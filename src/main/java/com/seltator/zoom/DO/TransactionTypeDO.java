/*
 * Maps each transaction type name to its numeric code string, one through twelve. These are
 * instance fields, so they must be read from an instance.
 */
package com.seltator.zoom.DO;

public class TransactionTypeDO {

	public String type_order = "1", type_good_ret_order = "2",
			type_bad_ret_order = "3", type_invoice = "4",
			type_good_ret_inv = "5", type_bad_ret_inv = "6",
			type_receipt = "7", type_load_product = "8",
			type_good_ret = "9", type_bad_ret = "10",type_request_load = "11", 
			type_physical_counting = "12";

}
