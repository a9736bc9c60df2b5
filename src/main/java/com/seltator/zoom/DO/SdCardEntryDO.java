/*
 * Holds a document number and a serial number; both start null, not empty.
 */
package com.seltator.zoom.DO;

public class SdCardEntryDO {

	public String DocNo;
	public String SrNo;
}
