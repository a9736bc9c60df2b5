/*
 * Holds a location report for an employee with customer and route details. Every field starts as
 * "".
 */
package com.seltator.zoom.DO;

public class GPSTrackDO_Rollbacked{

	public String EmployeeNumber;
	public String GPSLocationLatitude;
	public String GPSLocationLongitude;
	public String EmpDateTime;	
	public String CustomerNumber;	
	public String RouteNumber;
	public String CustomerName;
	public String RouteName;

	public GPSTrackDO_Rollbacked(){
		this.EmployeeNumber = "";
		this.GPSLocationLatitude = "";
		this.GPSLocationLongitude = "";
		this.EmpDateTime = "";
		this.CustomerNumber = "";
		this.RouteNumber = "";
		this.CustomerName = "";
		this.RouteName = "";
	}
	
	/**
	 * The JSON carries the customer and route names but not CustomerNumber or RouteNumber. The
	 * time is sent under the key EmpDateTime, not the DateTime key that LocationDO uses.
	 */
	public String getJSONString(){
		String JSONString="{\"EmployeeNumber\":\""+this.EmployeeNumber+"\"," +
								   "\"GPSLocationLatitude\":\""+this.GPSLocationLatitude+"\"," +
								   "\"GPSLocationLongitude\":\""+this.GPSLocationLongitude+"\"," +
								   "\"EmpDateTime\":\""+this.EmpDateTime+"\","+
								   "\"CustomerName\":\""+this.CustomerName+"\","+
								   "\"RouteName\":\""+this.RouteName+"\"}";   									
		return JSONString;
	}
}
