package com.seltator.zoom.DO;

/**
 * All five provider settings are public strings that default to empty.
 */
public class SMSParamDO {
	
	// Table variable changes according to database
	
	public String URL = "", UserID = "", Password = "", Message = "",
			ProviderName = "";

}
