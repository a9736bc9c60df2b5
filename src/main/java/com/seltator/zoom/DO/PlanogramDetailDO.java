/*
 * Holds one planogram cell's strings; image stays null until assigned.
 */
package com.seltator.zoom.DO;

public class PlanogramDetailDO {

	// Table variables
	public String planoNumber = "", rowNumber = "", columnNumber = "",
			text = "" ,RGBValue = "", detailText = "";
	public byte[] image = null;

}
