/*
 * Pairs a login id with a device registration id and writes both as a JSON object. A field that
 * isn't set appears as "null" in quotes.
 */
package com.seltator.zoom.DO;

public class LoginDO{
	public String loginId;
	public String deviceRegId;

	public LoginDO(){
	}
	
	public String getJSONString(){
		String JSONString="{\"LoginId\":\""+this.loginId+"\"," +
								   "\"DeviceRegId\":\""+this.deviceRegId+"\"}";   									
		return JSONString;
	}
}
