/*
 * Holds one group, item and quantity entry and writes it as a JSON string.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

public class OutBuyXGetYFreeItemGroupDetailDO {
	public String GroupNumber = "";
	public String ItemNumber = "";
	public String Qty = "";
	public String SessionNumber = "";

	public String getJSONString() {
		// SessionNumber comes from the global employeeNumber and not from this object's field.
		String JSONString = "{\"GroupNumber\":\"" + GroupNumber
				+ "\",\"ItemNumber\":\"" + ItemNumber + "\",\"Qty\":\""
				+ Qty + "\",\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber + "\"}";

		return JSONString;
	}
}
