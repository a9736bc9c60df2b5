/*
 * Holds an item's master data, including price, new price, weight, volume, tax number and barcode,
 * and it is Serializable.
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class ItemMasterDO implements Serializable{
	
	/**
	 * Numeric values are kept as strings that start as "0" or "0.0". The two image arrays start as
	 * null, so code that reads them must check for null first.
	 */
	public String itemNumber="0";
	public String itemtype="0";
	public String itemDescription="";
	public String categoryCode="0";
	public String subcategoryCode="0";
	public String price="0.0";
	public String newPriceDate="0";
	public String newPrice="0.0";
	public String weight="0.0";
	public String volume="0.0";
	public String unitOfMeasure="";
	public byte[] itemSmallImage=null;
	public byte[] itemLargeImage=null;
	public String itemTaxNumber="";
	public String itemAvailableForAll="0";
    public String itemSequence = "0";
    public String itemBarCode =  "0";
    public String groupCode  = "0";
    public String unitesPerItem  = "0";
    public String  itemImagePath ="";
	
	  public  ItemMasterDO(){
		 
	 }
}
