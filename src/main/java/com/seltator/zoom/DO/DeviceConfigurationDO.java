/*
 * Collects a snapshot of device and network details for one employee and route. It writes them
 * into a single flat JSON object by joining strings.
 */
package com.seltator.zoom.DO;

public class DeviceConfigurationDO{
	public String employeeNumber;
	public String dateTime;
	public String routeId;
	public String applicationInstalled;
	public String RAM;
	public String zoomVersion;
	public String phoneMemory;
	public String networkStrength;
	public String networkType;

	public String deviceId;
	public String deviceModel;
	public String IMSI;
	public String androidVersion;
	
	public String phoneNumber;
	
	/**
	 * The four switch fields start as "0" (off) until they are set.
	 */
	public String mobileData = "0"; // 1 for ON and 0 for OFF
	public String bluetooth = "0"; // 1 for ON and 0 for OFF
	public String WIFI = "0"; // 1 for ON and 0 for OFF
	public String GPS = "0"; // 1 for ON and 0 for OFF
	
	/**
	 * Every value, including the switches, is written as a JSON string under a capitalised key.
	 * Values are inserted as they are, and a null field appears as the text "null" inside quotes.
	 * A field name differs from its key only in case, e.g. zoomVersion becomes "ZoomVersion".
	 */
	public String getJSONString(){
		String JSONString="{\"EmployeeNumber\":\""+this.employeeNumber+"\"," +
				"\"DateTime\":\""+this.dateTime+"\"," +
				"\"RouteId\":\""+this.routeId+"\"," +
				"\"ApplicationInstalled\":\""+this.applicationInstalled+"\"," +
				"\"RAM\":\""+this.RAM+"\"," +
				"\"ZoomVersion\":\""+this.zoomVersion+"\"," +
				"\"PhoneMemory\":\""+this.phoneMemory+"\"," +
				"\"NetworkStrength\":\""+this.networkStrength+"\"," +
				"\"NetworkType\":\""+this.networkType+"\"," +
				"\"PhoneNumber\":\""+this.phoneNumber+"\"," +
				"\"DeviceId\":\""+this.deviceId+"\"," +
				"\"DeviceModel\":\""+this.deviceModel+"\"," +
				"\"IMSI\":\""+this.IMSI+"\"," +
				"\"AndroidVersion\":\""+this.androidVersion+"\"," +
				"\"MobileData\":\""+this.mobileData+"\"," +
				"\"Bluetooth\":\""+this.bluetooth+"\"," +
				"\"WIFI\":\""+this.WIFI+"\"," +
				"\"GPS\":\""+this.GPS+"\"}";   									
		
		return JSONString;
	}
}
