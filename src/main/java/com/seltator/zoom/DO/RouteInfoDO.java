package com.seltator.zoom.DO;

/**
 * routeDownloaded is a string, not a boolean, so compare its text value.
 */
public class RouteInfoDO {

	// Table variable changes according to database

	public String routeNumber = "", routeName = "", areacode = "",
			zonecode = "", distictCode = "", routeType = "",
			distributorcode = "", routeDownloaded = "";

}
