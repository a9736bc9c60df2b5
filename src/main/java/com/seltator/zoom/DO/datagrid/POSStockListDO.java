/*
 * Serializable row giving an item and its available stock as text, plus an added flag;
 * TransactionalDO holds the current one.
 */
package com.seltator.zoom.DO.datagrid;

import java.io.Serializable;

public class POSStockListDO implements Serializable
{
	public String itemDescription = "";
	public String itemNumber = "";
	public String availableStock = "0";
	public boolean added = false;
	
	
	
}
