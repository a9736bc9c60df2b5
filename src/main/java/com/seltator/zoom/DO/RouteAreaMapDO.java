package com.seltator.zoom.DO;

/**
 * This class holds one areaId and routeId pair, both strings that default to empty.
 */
public class RouteAreaMapDO {

	// Table variable changes according to database
	public String areaId = "" , routeId = "" ;
}
