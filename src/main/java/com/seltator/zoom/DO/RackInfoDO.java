package com.seltator.zoom.DO;

/**
 * rackSize and rackWieght are strings that default to empty, so parse them before arithmetic.
 */
public class RackInfoDO {

	// Table variable changes according to database
	public String rackNumber = "", rackDesc = "", rackSize = "",
			rackWieght = "";

}
