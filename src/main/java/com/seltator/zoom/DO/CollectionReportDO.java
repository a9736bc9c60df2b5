package com.seltator.zoom.DO;

/**
 * One collection line of the collection report, filled by hand from the report cursor.
 * collectiontype is all lower case.
 */
public class CollectionReportDO {

	public String CustomerNumber = "";
	public String CustomerName = "";
	public String DocNumber = "";
	public String collectiontype = "";
	public String ReferenceNumber = "";
	public String Amount = "";

}
