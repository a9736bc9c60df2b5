/*
 * Record of one tax line: code, tax number, VAT percentage, taxable amount and VAT, with the
 * numbers defaulting to zero.
 */
package com.seltator.zoom.DPPPrinter;

public class TaxLegendDO
{
	public String code = null;
	public double vatPercentage = 0.0,vatableAmt=0.0,vat=0.0;
	public int taxNumber = 0;
}
