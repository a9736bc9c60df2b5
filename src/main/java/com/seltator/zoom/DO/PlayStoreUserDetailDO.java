/*
 * Holds device and user details as strings and serializes them into one JSON object with a fixed
 * key order; each key name matches its field name exactly.
 */
package com.seltator.zoom.DO;

public class PlayStoreUserDetailDO {

	// Table variable changes according to database
	public String UserName = "", CompanyName ="", Email = "", Phone = "", Address = "", DeviceModel = "",
			RAM = "", PhoneMemory = "", NetworkType = "", WIFI = "", MobileData = "",
			BlueTooth = "", GPS = "",GPSLatLong="", DeviceId = "", IMSI = "", AndroidVersion = "", ZooMVersion = "", Country = "";

	// Method for Converting object into JSON String

	public String getJSONString() {

		// Each value is wrapped in quotes, so flags such as WIFI or GPS go out as strings. Country
		// closes the object with no trailing comma, so a key added after it needs a comma placed
		// before it.
		String JSONString = "{"+
				"\"UserName\":\"" + UserName + "\"," +
				"\"CompanyName\":\"" + CompanyName + "\"," +
				"\"Email\":\"" + Email + "\"," +
				"\"Phone\":\"" + Phone + "\"," +
				"\"Address\":\"" + Address + "\"," +
				"\"DeviceModel\":\"" + DeviceModel + "\"," +
				"\"RAM\":\"" + RAM + "\"," +
				"\"PhoneMemory\":\"" + PhoneMemory + "\"," +
				"\"NetworkType\":\"" + NetworkType + "\"," +
				"\"WIFI\":\"" + WIFI + "\"," +
				"\"MobileData\":\"" + MobileData + "\"," +
				"\"BlueTooth\":\"" + BlueTooth + "\"," +
				"\"GPS\":\"" + GPS + "\"," +
				"\"GPSLatLong\":\"" + GPSLatLong + "\"," +
				"\"DeviceId\":\"" + DeviceId + "\"," +
				"\"IMSI\":\"" + IMSI + "\"," +
				"\"AndroidVersion\":\"" + AndroidVersion + "\"," +
				"\"ZooMVersion\":\"" + ZooMVersion + "\"," +
				"\"Country\":\"" + Country + "\"" +
				"}";

		return JSONString;

	}
}
