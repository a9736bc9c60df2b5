package com.seltator.zoom.DO;

/**
 * One row of the Country table. countryId starts at 0, and countryName starts empty.
 */
public class CountryDO {

	// Table variables
	public int countryId = 0;
	public String countryName = "";

}
