/*
 * Summary row for one item's stale, fresh, damaged and distribution stock, each held as a string
 * defaulting to "0".
 */
package com.seltator.zoom.DO.datagrid;

public class StockSummaryDO
{
	public String item = "";
	public String itemNumber = "";
	public String staleStock = "0";
	public String freshStock = "0";
	public String damageStock = "0";
	public String distStock = "0";
		
		
		/**
		 * Only the stale, fresh and damaged values are appended; item, itemNumber and distStock do
		 * not appear in the text.
		 */
		public String toString()
		{
			String result = " staleStock: " +staleStock+" freshStock: "+freshStock+" damageStock: "+damageStock+" distributionItemNo: ";
			
			return result;
			
		}
	
	
	
}
