/*
 * Holds one promotion line for a document and writes it as a JSON string. The line pairs a bought
 * item and its quantity with a free item, that item's group and its quantity.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutBuyXGetYFreePromoDtlDO {
	public String DocNumber = "";
	public String PromotionNumber = "";
	public String BuyItemNumber = "";
	public String BuyItemQty = "";
	public String FreeItemGroupNumber = "";
	public String FreeItemNumber = "";
	public String FreeItemQty = "";
	public String SessionNumber = "";

	public String getJSONString() {
		// All values are inserted verbatim. SessionNumber is taken from the global employeeNumber
		// and not from the field.
		String JSONString = "{\"DocNumber\":\"" + DocNumber
				+ "\",\"PromotionNumber\":\"" + PromotionNumber
				+ "\",\"BuyItemNumber\":\"" + BuyItemNumber
				+ "\",\"BuyItemQty\":\"" + BuyItemQty
				+ "\",\"FreeItemGroupNumber\":\"" + FreeItemGroupNumber
				+ "\",\"FreeItemNumber\":\"" + FreeItemNumber
				+ "\",\"FreeItemQty\":\"" + FreeItemQty
				+ "\",\"SessionNumber\":\"" + Global.getInstance()
				.getAppDO().employeeNumber + "\"}";

		return JSONString;
	}
}
