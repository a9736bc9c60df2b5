/*
 * Holds one tax rate with its effective date range as strings.
 */
package com.seltator.zoom.DO;

public class TaxDO {

	public String taxNumber = "", taxType = "", taxRate = "",
			effectiveStartDate = "", effectiveEndDate = "";
}
