/*
 * Holds planogram header strings; row and column counts are strings, and the image starts null.
 */
package com.seltator.zoom.DO;

public class PlanogramMasterDO {

	// Table variables
	public String planoNumber = "", planoDescription = "", numberOfRows = "",
			numberOfColumns = "",PlanogramColor = "" ;
	public byte[] PlanogramImage = null;

}
