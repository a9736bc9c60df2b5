/*
 * Holds one on- or off-duty event with its time, GPS position, description and version. It writes
 * these as a JSON string assembled from character constants.
 */
package com.seltator.zoom.DO;

public class OutOnOffDutyDetailDO {

	/**
	 * The fields other than DutyType default to a single space, so unset values appear as " " in
	 * the JSON.
	 */
	public String EmployeeNumber = " ";
	/**
	 * Has no default, so if it is never set, concatenation writes the text null inside the quotes.
	 */
	public String DutyType;
	public String DutyDateTime = " ";
	public String GPSLat = " ";
	public String GPSLong = " ";
	public String DutyDescription = " ";
	public String Version = " ";

	public String getJSONString() {
		char DOUBLE_QUOTE = '"';
		char COLON = ':';
		char COMMA = ',';

		String JSONString = "{" + DOUBLE_QUOTE + "EmployeeNumber" + DOUBLE_QUOTE + COLON + DOUBLE_QUOTE
				+ EmployeeNumber + DOUBLE_QUOTE+ COMMA + DOUBLE_QUOTE + "DutyType" + DOUBLE_QUOTE + COLON + DOUBLE_QUOTE+ DutyType
				+ DOUBLE_QUOTE + COMMA +DOUBLE_QUOTE + "DutyDateTime"+ DOUBLE_QUOTE+ COLON + DOUBLE_QUOTE+ DutyDateTime + DOUBLE_QUOTE + COMMA
				+ DOUBLE_QUOTE + "DutyDescription"+ DOUBLE_QUOTE + COLON + DOUBLE_QUOTE + DutyDescription
				+ DOUBLE_QUOTE + COMMA + DOUBLE_QUOTE + "Version" + DOUBLE_QUOTE + COLON + DOUBLE_QUOTE + Version + DOUBLE_QUOTE + COMMA
				+ DOUBLE_QUOTE + "GPSLat" + DOUBLE_QUOTE + COLON + DOUBLE_QUOTE + GPSLat + DOUBLE_QUOTE + COMMA
				+ DOUBLE_QUOTE + "GPSLong"
				+ DOUBLE_QUOTE + COLON + DOUBLE_QUOTE + GPSLong + DOUBLE_QUOTE+"}";

		return JSONString;
	}
}
