package com.seltator.zoom.DO;

/**
 * One row of CustomerPromotionCalender. The dates are kept as yyyy-MM-dd, and ableToChange and
 * defaultApply as "1"/"0".
 */
public class CustomerPromotionCalenderDO {

	// Table variables
	public String promotionNumber = "";
	public String effectiveStartDate = "";
	public String effectiveEndDate = "";
	public String customerNumber = "";
	public String promotionSequence = "";
	public String ableToChange = "";
	public String defaultApply = "";

}
