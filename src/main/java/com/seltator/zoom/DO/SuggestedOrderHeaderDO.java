/*
 * Holds a suggested order's id, customer and effective date range as strings.
 */
package com.seltator.zoom.DO;

public class SuggestedOrderHeaderDO {

	// Table variables
	public String OrderId = "", effectiveStartDate = "", effectiveEndDate = "",
			CustomerId = "";

}
