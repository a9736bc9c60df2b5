/*
 * Serializable record of one bad-stock product being unloaded, with prices and stock counts held
 * as strings defaulting to "0".
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class UnloadBadProductDo implements Serializable
{
	public String itemDescription,itemNumber,itemTaxNumber,categoryCode,subCategoryCode;
	public String price,groupCode="0",staleStock="0",dmgStock="0";
	public String itemBarcode = "",unitOfMeasure="";
	public String unitesPerItem = "1";
}
