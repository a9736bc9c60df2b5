package com.seltator.zoom.DO;

/**
 * This class holds only a document number and a description, both empty by default.
 */
public class SalesHeaderDO {

	// Table variable changes according to database

	public String docNo = "", docDescription = "";

}
