package com.seltator.zoom.DO;

/**
 * One row of the Area table. The ids are ints that start at 0, and areaName starts empty.
 */
public class AreaDO {

	// Table variables
	public int areaId = 0;
	public int cityId = 0;
	public int stateId = 0;
	public int countryId = 0;
	public String areaName = "";

}
