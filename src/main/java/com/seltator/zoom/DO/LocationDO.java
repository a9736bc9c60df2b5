/*
 * Holds an employee's current position with optional customer and route details. Every field
 * starts as "".
 */
package com.seltator.zoom.DO;

public class LocationDO{

	public String EmployeeNumber="";
	public String GPSLocationLatitude="";
	public String GPSLocationLonditude="";
	
	public String EmployeeName="";
	public String EmpDateTime="";
	public String CustomerName="";
	public String RouteName="";
	public String CustomerNumber="";
	public String RouteNumber = "";

	public LocationDO(){
		
	}
	
	/**
	 * Wraps the single object in a JSON array. EmpDateTime is sent under the DateTime key and
	 * GPSLocationLonditude under GPSLocationLongitude. CustomerName, CustomerNumber and RouteName
	 * are left out.
	 */
	public String getJSONString(){
		String JSONString="[{\"EmployeeNumber\":\""+this.EmployeeNumber+"\"," +
								   "\"EmployeeName\":\""+this.EmployeeName+"\"," +
								   "\"DateTime\":\""+this.EmpDateTime+"\"," +
								   "\"GPSLocationLatitude\":\""+this.GPSLocationLatitude+"\"," +
								   "\"GPSLocationLongitude\":\""+this.GPSLocationLonditude+"\"," +
								   "\"RouteNumber\":\""+this.RouteNumber+"\"}]";   									

		return JSONString;
	}
}
