/*
 * Holds one route's number and name for a tour plan.
 */
package com.seltator.zoom.DO;

public class TourPlanMasterDO {

	public String routeNumber = "",routeName = "" ;
}
