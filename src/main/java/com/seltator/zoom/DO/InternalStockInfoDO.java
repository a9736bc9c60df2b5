/*
 * Holds an item's van stock figures and is Serializable. itemNumber starts as null, while the
 * counts start as "0".
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class InternalStockInfoDO implements Serializable{
	public String itemNumber;
	public String ItemDescription="";
	public String VANFreshStock="0";
	public String VanStaleStock="0";
	public String VanDamageStock="0";
	public String groupCode = "0";

}
