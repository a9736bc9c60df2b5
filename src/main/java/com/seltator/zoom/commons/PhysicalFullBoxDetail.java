/*
 * Serializable holder pairing an item's stock and master records with its box list and three
 * quantity totals, which are strings defaulting to "0".
 */
package com.seltator.zoom.commons;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.activities.ItemBoxDetailActivity;

import java.io.Serializable;
import java.util.List;

public class PhysicalFullBoxDetail  implements Serializable
{
	
	public String subCatCode ;
	
	public String totalFQty = "0" ;
	public String totalStlQty = "0" ;
	public String totalDQty = "0" ;
	
	public List<ItemBoxDetailActivity.BoxDetail> boxList = null ;
	
	public InternalStockInfoDO internalStockInfoDO ;
	public ItemMasterDO itemMasterDO ; 
	
	/**
	 * Defaults to false; nothing in this class sets it.
	 */
	public boolean isExisted ;
	
}
