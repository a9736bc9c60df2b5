/*
 * Holds a promotion's date range, change and default flags, sequence, and the customer group it is
 * assigned to, all as strings that start as "".
 */
package com.seltator.zoom.DO;

public class GroupPromotionCalenderDO {

	public String promotionNumber="";
	public String effectiveStartDate="";
	public String effectiveEndDate="";
	public String ableToChange="";
	public String defaultApply="";
	
	public String promotionSequence="";	
	public String groupPromotionAssignType="";	
	public String customerGroupID="";
	public String customerBusinessType="";
	
	
}
