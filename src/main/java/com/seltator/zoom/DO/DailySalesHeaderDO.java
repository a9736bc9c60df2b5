package com.seltator.zoom.DO;

/**
 * Header of the daily sales report. The field names are the column aliases of the report query;
 * routeNumber is not selected by that query and keeps its empty default.
 */
public class DailySalesHeaderDO {

	public String empNumber = "";
	public String empName = "";
	public String distCode = "";
	public String distName = "";
	public String routeName = "";
	public String vehicleNumber = "";
	public String routeNumber = "";

}
