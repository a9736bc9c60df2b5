/*
 * Holds one item line of an inventory document and writes it as a JSON string.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

import java.util.Locale;

public class OutInventoryDetailDO {
	public String docNumber = "";
	public String transactionSubType = "";
	public String itemNumber = "";
	public String itemPrice = "";
	public String qty = "";
	public String differenceQty = "";
	public String SessionNumber = "";

	public String getJSONString() {
		// itemPrice has no numeric default, so it must hold a number or parseDouble throws, and
		// "3" is sent as "3.00". SessionNumber is the global employeeNumber.
		String JSONString = "{\"DocNumber\":\"" + docNumber
				+ "\",\"TransactionSubType\":\"" + transactionSubType
				+ "\",\"ItemNumber\":\"" + itemNumber + "\",\"ItemPrice\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(itemPrice))
				+ "\",\"Qty\":\"" + qty + "\",\"DifferenceQty\":\""
				+ differenceQty + "\",\"SessionNumber\":\""
				+ Global.getInstance().getAppDO().employeeNumber + "\"}";

		return JSONString;
	}
}
