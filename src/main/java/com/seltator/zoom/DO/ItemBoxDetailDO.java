/*
 * Describes one box packing of an item, with units per box, a barcode and an optional image as raw
 * bytes. It is Serializable, and the image starts as null.
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class ItemBoxDetailDO implements Serializable{
	
	public String itemNumber="";
	public String boxNumber="";
	public String unitsPerBox="";
	public String boxDescription="";
	public String unitOfMeasure="";
	public byte[] itemBoxImage=null;
	public String itemBarCode="";
	
	 public  ItemBoxDetailDO(){
		 
	 }

}
