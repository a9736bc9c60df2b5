package com.seltator.zoom.DO;

/**
 * All location codes and employeeNumber are strings that default to empty.
 */
public class RouteByLocationDO {

	// Table variable changes according to database
	public String areacode = "" , zonecode = "",districtcode = "",streetOrRouteCode = "",
			employeeNumber = "";
}
