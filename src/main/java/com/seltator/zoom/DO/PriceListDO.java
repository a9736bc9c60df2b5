package com.seltator.zoom.DO;

/**
 * Price and effective dates are plain strings with empty defaults, so parse them before comparing.
 */
public class PriceListDO {

	// Table variable changes according to database

	public String priceListNumber = "", itemNumber = "", price = "",
			eff_start_date = "", eff_end_date = "";

}
