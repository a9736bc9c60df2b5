package com.seltator.zoom.DO;

/**
 * One row of CustomerGroup.
 */
public class CustomerGroupDO {

	// Table variables
	public String CustomerGroupID = "";
	public String GroupName = "";

}
