/*
 * Holds one state with its country id; both ids default to zero.
 */
package com.seltator.zoom.DO;

public class StateDO {

	// Table variables
	public int stateId = 0;
	public String stateName = "";
	public int countryId = 0;

}
