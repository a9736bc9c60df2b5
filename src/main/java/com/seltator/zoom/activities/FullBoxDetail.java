/*
 * Serializable holder for an item's sub category, master record, total, sales and sample quantity
 * strings, and its box breakdown list.
 */
package com.seltator.zoom.activities;

import com.seltator.zoom.DO.ItemMasterDO;

import java.io.Serializable;
import java.util.List;

public class FullBoxDetail implements Serializable {
    public String subCatCode;
    public ItemMasterDO itemMasterDO = null;
    public String totalQty = "";
    public String totalSalesQty = "";
    public String totalSamplesQty = "";
    public List<ItemBoxDetailActivity.BoxDetail> boxList = null;
}
