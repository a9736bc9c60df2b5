package com.seltator.zoom.DO;

/**
 * Targeted, achieved and pending amounts are separate strings, and nothing here keeps them
 * consistent.
 */
public class SalesTargetAchieveDetailDO {

	// Table variable changes according to database

	public String employeeNumber = "", targetedAmount = "", achivedAmount = "",
			pendingAmount = "", targetPeriod = "", period = "", year = "",
			targetType = "", targetFor = "" ;
}
