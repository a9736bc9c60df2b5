/*
 * Pairs a document format id with its value. Both fields start as null.
 */
package com.seltator.zoom.DO;

public class DocumentFormatMasterDO {
	public String FormatId;
	public String FormatValue;
}
