package com.seltator.zoom.DO;

/**
 * Device configuration read from config.xml (not a table). Integer settings missing from the file
 * stay 0; timeout is in milliseconds.
 */
public class ConfigDO {

	public boolean isPlayStoreVersion = false;
	public String licenseid = "";
	public int autobackup_trnscton = 0;
	public String webservice_url = "";
	public int GPS_sample_rate = 0;
	public String printer_mac_address = "";
	public String showExceptionMessage = "false";
	public String dbBackupPath = "";
	public int timeout = 0;
	public String version_number = "";
	public String release_date = "";
	public int enableLog = 0;
	public int enableItemPackageSummary = 0;

	// Address of the licence server (config entry license_url).
	public String license_url = "";
	// Given by the licence server when the licence holds.
	public String companyid = "";
	public String spec_server_service = "";

}
