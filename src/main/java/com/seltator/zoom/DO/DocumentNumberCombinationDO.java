/*
 * Describes one parameter by its number, description, type, digit count, position and sequence
 * value. The constructor sets every field to "".
 */
package com.seltator.zoom.DO;

public class DocumentNumberCombinationDO {
	public String ParameterNumber;
	public String Description;
	public String ParameterType;
	public String NoOfDigit;
	public String Position;
	public String ContSeqVal;
	
	public DocumentNumberCombinationDO(){	
		
		this.ParameterNumber = "";
		this.Description = "";
		this.ParameterType = "";
		this.NoOfDigit = "";
		this.Position = "";
	  	this.ContSeqVal = "";
	}
}
