/*
 * Plain holder for one physical-counting line; every field is a string that starts empty, so unset
 * values read as empty rather than null.
 */
package com.seltator.zoom.DO;

public class PhysicalCountingDO {

	public String docNo = "", docDes = "", transEndTime = "", empNo = "",
			empName = "", distCode = "", distName = "", routeNo = "",
			routeName = "", vehicleNo = "", itemNo = "", itemDesc = "",
			itemQty = "", itemPrice = "", transSubType = "", diffQty = "",
			grossAmt = "", uom = "", weight = "";

}
