package com.seltator.zoom.DO;

/**
 * SuggestedItemQty is a string, and OrderId is shared with SuggestedOrderHeaderDO.
 */
public class SuggestedOrderDetailDO {

	// Table variable changes according to database

	public String OrderId = "" , SuggestedItemNumber = "" , SuggestedItemQty = "",
			categoryCode = "",subCategoryCode = "";
}
