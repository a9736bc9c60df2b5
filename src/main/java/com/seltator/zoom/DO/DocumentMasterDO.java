/*
 * Describes how documents of one transaction type are numbered: prefix, start sequence, format,
 * separator and the last number used.
 */
package com.seltator.zoom.DO;

public class DocumentMasterDO {
	public String TransactionType;
	public String DocumentPrefix;
	public String DocumentDescription;	
	public String DocStartSeq;
	public String LastDocNumber;
	public String DocumentFormat;
	public String DocumentSeperator;
	
	/**
	 * Every field starts as "", so getJSONString writes "" for any value that hasn't been set.
	 */
	public DocumentMasterDO(){		
		this.TransactionType = "";
		this.DocumentPrefix = "";
		this.DocumentDescription = "";
		this.DocStartSeq = "";
		this.LastDocNumber = "";
		this.DocumentFormat = "";
		this.DocumentSeperator = "";
	}
	
	/**
	 * Only TransactionType and LastDocNumber go into the JSON. The prefix, format and other
	 * settings are left out.
	 */
	public String getJSONString(){
		String JSONString="{\"TransactionType\":\""+this.TransactionType+"\","+
	                      "\"LastDocNumber\":\""+this.LastDocNumber+"\""+					                      
	                    "}";   
		return JSONString;	
	}
}
