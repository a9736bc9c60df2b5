/*
 * Serializable, cloneable record of one good-stock product being unloaded, with every value but
 * the reason code held as text.
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class UnloadGoodProductDO implements Serializable,Cloneable
{
	private static final long	serialVersionUID	= 1L;
	public String itemNumber="0",groupCode="0",itemTaxNumber="0",price="0",itemDescription="0",VANFreshStock="0",qty="0",categoryCode="",subCategoryCode="",itemBarcode="",unitOfMeasure="";
	public int returnReasonCode = 0;
	public String unitesPerItem = "1";
	/**
	 * super.clone makes a shallow copy, which here shares only immutable strings and copies the
	 * int.
	 */
	@Override
	public UnloadGoodProductDO clone() throws CloneNotSupportedException
	{
		return (UnloadGoodProductDO) super.clone();
	}
}
