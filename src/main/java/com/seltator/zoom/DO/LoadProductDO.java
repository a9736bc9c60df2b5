/*
 * Holds one item line of a load document, with quantity, price, gross amount, unit and weight kept
 * as strings that start as "".
 */
package com.seltator.zoom.DO;

public class LoadProductDO{
	public String docNumber="";
	public String itemNumber="";
	public String itemDescription="";
	public String docDiscription="";
	public String itemQuantity="";
	public String itemPrice="";
	public String grossAmount="";
	public String unitMeasure="";
	
	public String reqLoadDocNumber = "";
	public String Weight = "";
	public String date = "";

	public LoadProductDO(){
		
	}
}
