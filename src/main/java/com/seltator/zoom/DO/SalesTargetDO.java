/*
 * Pairs a label with an integer value that defaults to zero.
 */
package com.seltator.zoom.DO;

public class SalesTargetDO {

	// Table variables
	public String name = "";
	public int value;

}
