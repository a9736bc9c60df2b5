/*
 * Records one GPS event for an employee, which can be tied to a customer visit and a route. It
 * writes the event to JSON with the visit summary rounded to two decimals. The coordinates start
 * as "0.0" and every other field starts as "".
 */
package com.seltator.zoom.DO;

import java.util.Locale;

public class GPSTrackDO{

	public String EmployeeNumber = "";
	public String DocNumber="";
	public String EmployeeName = "";
	public String DateTime = "";
	public String GPSTrackType = "";
	public String GPSLocationLatitude = "0.0";
	public String GPSLocationLongitude = "0.0";
	public String GPSFromCustMst = "";
	public String CustomerVisitStartTime = "";
	public String CustomerVisitEndTime = "";
	public String CustomerNumber = "";
	public String VisitSummary = "";
	public String RouteNumber = "";
	/**
	 * queued is not written to the JSON.
	 */
	public String queued = "";

	public GPSTrackDO(){
		
	}
	
	/**
	 * A numeric VisitSummary is rounded to two decimals: "3.14159" becomes "3.14" and "5" becomes
	 * "5.00". Text that is not a number, including "", is sent unchanged. The decimal separator
	 * is always a dot (Locale.US).
	 */
	public String getJSONString(){
		String finalVisitSummary;
		try{
			// parseDouble trims spaces around the text and accepts forms such as "1e3", which
			// becomes "1000.00". "NaN" is passed through as "NaN".
			double value = Double.parseDouble(this.VisitSummary);
			finalVisitSummary = String.format(Locale.US, "%.2f", value);
		}catch(NumberFormatException e){
			finalVisitSummary = this.VisitSummary;
		}
		// The keys match the field names here, and every value, numeric or not, is written as a
		// quoted string.
		String JSONString = "{\"EmployeeNumber\":\""+this.EmployeeNumber+"\"," +
				"\"EmployeeName\":\""+this.EmployeeName+"\"," +
				"\"DocNumber\":\""+this.DocNumber+"\"," +
				"\"DateTime\":\""+this.DateTime+"\"," +
				"\"GPSTrackType\":\""+this.GPSTrackType+"\"," +
				"\"GPSLocationLatitude\":\""+this.GPSLocationLatitude+"\"," +
				"\"GPSLocationLongitude\":\""+this.GPSLocationLongitude+"\"," +
				"\"GPSFromCustMst\":\""+this.GPSFromCustMst+"\"," +
				"\"CustomerVisitStartTime\":\""+this.CustomerVisitStartTime+"\"," +
				"\"CustomerVisitEndTime\":\""+this.CustomerVisitEndTime+"\"," +
				"\"CustomerNumber\":\""+this.CustomerNumber+"\"," +
				"\"VisitSummary\":\""+finalVisitSummary+"\"," +
				"\"RouteNumber\":\""+this.RouteNumber+"\"}";
		return JSONString;
	}
}
