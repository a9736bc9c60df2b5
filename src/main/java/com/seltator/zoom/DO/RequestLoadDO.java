/*
 * Holds one request-load line's strings; every field starts empty rather than null.
 */
package com.seltator.zoom.DO;

public class RequestLoadDO {

	public String docNumber = "", itemNumber = "", itemDescription = "",
			docDiscription = "", itemQuantity = "", itemPrice = "",
			grossAmount = "", unitMeasure = "", Weight = "", date = "";

}
