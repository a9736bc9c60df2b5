/*
 * Holds one promotion's settings as strings; the two amount fields default to 0.00 so they parse
 * as a number before being set.
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class PromotionInfoDO implements Serializable {

	// Table variable changes according to database

	public String promotionNumber = "", promotionDesc = "", promotionType = "",
			itemGroupNumber = "", promotionValue = "0.00", buyQuantity = "",
			freeOrPayQuantity = "", freeItemGroupNumber = "",
			promo_eff_startDate = "", promo_eff_endDate = "",
			amountOrPercentageOff = "0.00";

	/**
	 * Both flags start false until set.
	 */
	public boolean defaultApply, ableToChange;
	public int promotionSequence = 1;

}
