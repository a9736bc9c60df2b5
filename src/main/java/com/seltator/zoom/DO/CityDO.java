package com.seltator.zoom.DO;

/**
 * One row of the City table. The ids are ints that start at 0, and cityName starts empty.
 */
public class CityDO {

	// Table variables
	public int cityId = 0;
	public int stateId = 0;
	public int countryId = 0;
	public String cityName = "";

}
