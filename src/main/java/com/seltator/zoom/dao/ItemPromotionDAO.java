/*
 * Reads and writes the local SQLite tables behind items, stock counts, promotions and taxes. It
 * turns cursor rows into the app's data objects, and ContentValues into table updates. Almost
 * every method takes the shared database helper from the Global singleton, opens it, runs its
 * query and closes it in a finally block. Because each helper call closes that handle, a method
 * that calls another one (the stock updates, the physical count) must reopen the database before
 * its own query. Methods ending in WithOneDBConn or WithOneDB never open or close, so they run on
 * whatever connection state the caller has set up.
 */
package com.seltator.zoom.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.DO.datagrid.POSStockListDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.DPPPrinter.TaxLegendDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;

import java.util.ArrayList;

/**
 * Holds no fields, so every instance behaves the same. All shared state lives in the Global
 * database helper and, for the image update, in the TransactionalDO singleton.
 */
public class ItemPromotionDAO {

    /**
     * Maps every row of a caller-built query into an ItemMasterDO. Each column is copied only when
     * the query selected it (getColumnIndex returns -1 otherwise), so callers can select any
     * subset and the other fields keep the object's defaults. Numeric columns are read as numbers
     * and then turned into text: a stored Price of 12 becomes "12.0" and an ItemType of 3 becomes
     * "3". An empty result gives an empty list, and an exception returns whatever rows were
     * gathered before it.
     */
    public ArrayList<Object> getItems(String query) {
        ArrayList<Object> itemsList = null;
        ItemMasterDO masterDO=null;
        try {
            itemsList=new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    masterDO = new ItemMasterDO();
                    if(cursor.getColumnIndex("ItemNumber")!=-1) {
                        masterDO.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    }
                    if(cursor.getColumnIndex("GroupCode")!=-1) {
                        masterDO.groupCode=cursor.getString(cursor.getColumnIndex("GroupCode"));
                    }
                    if(cursor.getColumnIndex("ItemType")!=-1) {
                        masterDO.itemtype = String.valueOf(cursor.getInt(cursor.getColumnIndex("ItemType")));
                    }
                    if(cursor.getColumnIndex("ItemDescription")!=-1) {
                        masterDO.itemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                    }
                    if(cursor.getColumnIndex("CategoryCode")!=-1){
                        masterDO.categoryCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                    }
                    if(cursor.getColumnIndex("SubCategoryCode")!=-1){
                        masterDO.subcategoryCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));
                    }
                    if(cursor.getColumnIndex("Price")!=-1){
                        masterDO.price = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Price")));
                    }
                    if(cursor.getColumnIndex("NewPriceDate")!=-1){
                        masterDO.newPriceDate = cursor.getString(cursor.getColumnIndex("NewPriceDate"));
                    }
                    if(cursor.getColumnIndex("NewPrice")!=-1){
                        masterDO.newPrice = String.valueOf(cursor.getDouble(cursor.getColumnIndex("NewPrice")));
                    }
                    if(cursor.getColumnIndex("Weight")!=-1) {
                        masterDO.weight = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Weight")));
                    }
                    if(cursor.getColumnIndex("Volume")!=-1) {
                        masterDO.volume = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Volume")));
                    }
                    if(cursor.getColumnIndex("UnitofMeasure")!=-1){
                        masterDO.unitOfMeasure = cursor.getString(cursor.getColumnIndex("UnitofMeasure"));
                    }
                    if(cursor.getColumnIndex("ItemSmallImage")!=-1){
                        // The image columns are copied as raw byte arrays, with no decoding at
                        // this point.
                        masterDO.itemSmallImage = cursor.getBlob(cursor.getColumnIndex("ItemSmallImage"));
                    }
                    if(cursor.getColumnIndex("ItemLargeImage")!=-1) {
                        masterDO.itemLargeImage = cursor.getBlob(cursor.getColumnIndex("ItemLargeImage"));
                    }
                    if(cursor.getColumnIndex("ItemTaxNumber")!=-1){
                        masterDO.itemTaxNumber =  cursor.getString(cursor.getColumnIndex("ItemTaxNumber"));
                    }
                    if(cursor.getColumnIndex("ITemAvailableForAll")!=-1){
                        masterDO.itemAvailableForAll = String.valueOf(cursor.getInt(cursor.getColumnIndex("ITemAvailableForAll")));
                    }
                    if(cursor.getColumnIndex("ItemSequence")!=-1){
                        masterDO.itemSequence = String.valueOf(cursor.getInt(cursor.getColumnIndex("ItemSequence")));
                    }
                    if(cursor.getColumnIndex("ItemBarCode")!=-1){
                        masterDO.itemBarCode =  cursor.getString(cursor.getColumnIndex("ItemBarCode"));
                    }

                    if(cursor.getColumnIndex("ItemImagePath")!=-1){
                        masterDO.itemImagePath =  cursor.getString(cursor.getColumnIndex("ItemImagePath"));
                    }

                    // A new object is created for each row, so the list entries are independent of
                    // one another.
                    itemsList.add(masterDO);
                }
                cursor.close();
            }
        } catch(Exception exe){
            exe.printStackTrace();
        } finally {
            // This close runs on every path, including after an exception, which is why
            // getPhysicalCounting has to reopen the database after calling this method.
            Global.getInstance().getDbObj().close();
        }
        return itemsList;
    }

    /**
     * Returns the ItemNumber of the item in the group with the smallest UnitesPerItem, because of
     * the ascending order and limit 1. It returns "" when the group has no items or the query
     * fails. When two items share the smallest value, SQLite's ordering decides which one comes
     * back.
     */
    public String getMinItemFromGroup(String groupCode){
        String itemNo="";
        try{
            String query = "";
            query = "select * from ItemMaster where groupCode=? order by UnitesPerItem limit 1";
            Global.getInstance().getDbObj().openDataBase();
            // Calls rawQuery on the helper's db field with a bind argument, so the group code is
            // never spliced into the SQL text.
            Cursor cursor = Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(groupCode) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    itemNo=cursor.getString(cursor.getColumnIndex("ItemNumber"));
                }
                cursor.close();
            }
            return itemNo;
        }catch(Exception exx){exx.printStackTrace();
            return itemNo;}finally{
            Global.getInstance().getDbObj().close();
        }
    }

    /**
     * Single-item version of getItems. Each row replaces item with a fresh object, so the result
     * comes from the last row only. It is null when the query returns no rows or fails before the
     * first row. It maps the same optional columns as getItems except GroupCode and ItemImagePath.
     */
    public ItemMasterDO getCurrentItem(String query) {
        ItemMasterDO item= null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    item = new ItemMasterDO();
                    if(cursor.getColumnIndex("ItemNumber")!=-1) {
                        item.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    }
                    if(cursor.getColumnIndex("ItemType")!=-1) {
                        item.itemtype = String.valueOf(cursor.getInt(cursor.getColumnIndex("ItemType")));
                    }
                    if(cursor.getColumnIndex("ItemDescription")!=-1) {
                        item.itemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                    }
                    if(cursor.getColumnIndex("CategoryCode")!=-1){
                        item.categoryCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                    }
                    if(cursor.getColumnIndex("SubCategoryCode")!=-1){
                        item.subcategoryCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));
                    }
                    if(cursor.getColumnIndex("Price")!=-1){
                        item.price = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Price")));
                    }
                    if(cursor.getColumnIndex("NewPriceDate")!=-1){
                        item.newPriceDate = cursor.getString(cursor.getColumnIndex("NewPriceDate"));
                    }
                    if(cursor.getColumnIndex("NewPrice")!=-1){
                        item.newPrice = String.valueOf(cursor.getDouble(cursor.getColumnIndex("NewPrice")));
                    }
                    if(cursor.getColumnIndex("Weight")!=-1) {
                        item.weight = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Weight")));
                    }
                    if(cursor.getColumnIndex("Volume")!=-1) {
                        item.volume = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Volume")));
                    }
                    if(cursor.getColumnIndex("UnitofMeasure")!=-1){
                        item.unitOfMeasure = cursor.getString(cursor.getColumnIndex("UnitofMeasure"));
                    }
                    if(cursor.getColumnIndex("ItemSmallImage")!=-1){
                        item.itemSmallImage = cursor.getBlob(cursor.getColumnIndex("ItemSmallImage"));

                    }
                    if(cursor.getColumnIndex("ItemLargeImage")!=-1) {
                        item.itemLargeImage = cursor.getBlob(cursor.getColumnIndex("ItemLargeImage"));
                    }
                    if(cursor.getColumnIndex("ItemTaxNumber")!=-1){
                        item.itemTaxNumber =  cursor.getString(cursor.getColumnIndex("ItemTaxNumber"));
                    }
                    if(cursor.getColumnIndex("ITemAvailableForAll")!=-1){
                        item.itemAvailableForAll = String.valueOf(cursor.getInt(cursor.getColumnIndex("ITemAvailableForAll")));
                    }
                    if(cursor.getColumnIndex("ItemSequence")!=-1){
                        item.itemSequence = String.valueOf(cursor.getInt(cursor.getColumnIndex("ItemSequence")));
                    }
                    if(cursor.getColumnIndex("ItemBarCode")!=-1){
                        item.itemBarCode =  cursor.getString(cursor.getColumnIndex("ItemBarCode"));
                    }
                }
                cursor.close();
            }
        } catch(Exception exe){
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return item;
    }

    /**
     * A lighter single-item reader that copies only the number, description, category, subcategory
     * and barcode, each when present. Like getCurrentItem it keeps the last row and returns null
     * for an empty result.
     */
    public ItemMasterDO getItem(String query) {
        ItemMasterDO item= null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    item = new ItemMasterDO();

                    if(cursor.getColumnIndex("ItemNumber")!=-1) {
                        item.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    }

                    if(cursor.getColumnIndex("ItemDescription")!=-1) {
                        item.itemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                    }

                    if(cursor.getColumnIndex("CategoryCode")!=-1){
                        item.categoryCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                    }
                    if(cursor.getColumnIndex("SubCategoryCode")!=-1){
                        item.subcategoryCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));
                    }

                    if(cursor.getColumnIndex("ItemBarCode")!=-1){
                        item.itemBarCode =  cursor.getString(cursor.getColumnIndex("ItemBarCode"));
                    }
                }
            }
            cursor.close();
        } catch(Exception exe){
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return item;
    }

    /**
     * Builds one PhysicalFullBoxDetail per item the query returns, pairing its ItemMasterDO with
     * its InternalStockInfo counts. The stock query comes from a string resource whose
     * "(itemNumber)" placeholder is replaced with the item number as plain text. Items with no
     * stock row get zero counts and isExisted false, so a caller can choose between insert and
     * update. Example: a stock row with fresh 5, stale 1 and damage 0 yields "5", "1", "0" and
     * isExisted true.
     */
    public ArrayList<Object> getPhysicalCounting(Context context,String query){
        ArrayList<Object> fullBoxList=new ArrayList<Object>();
        try{
            ArrayList<Object> itemList=new ArrayList<Object>();
            // The open here is closed again inside the finally block of getItems, so it does not
            // carry over into the loop below.
            Global.getInstance().getDbObj().openDataBase();
            itemList=getItems(query);
            for(Object obj:itemList){
                ItemMasterDO item=(ItemMasterDO)obj;
                String itemNumber=item.itemNumber;
                String ques=context.getString(R.string.query_select_internalStockInfo).replace("(itemNumber)", itemNumber);
                // Needed because getItems has already closed the shared handle; without this call
                // the stock query would run against a closed database.
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor=(Global.getInstance().getDbObj()).execQuery(ques);
                InternalStockInfoDO stock=new InternalStockInfoDO();
                PhysicalFullBoxDetail FullBoxDetail=new PhysicalFullBoxDetail();
                // If several stock rows match the item, each pass overwrites the same stock
                // object, so the last row's counts are kept.
                if(cursor.getCount()>0){
                    while(cursor.moveToNext()){
                        stock.itemNumber=cursor.getString(cursor.getColumnIndex("ItemNumber"));
                        stock.VANFreshStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VANFreshStock")));
                        stock.VanStaleStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VanStaleStock")));
                        stock.VanDamageStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VanDamageStock")));
                        FullBoxDetail.isExisted=true;
                    }
                }else{
                    // An item with no stock row still appears in the result, with its own item
                    // number and all three counts set to "0".
                    stock.itemNumber=item.itemNumber;
                    stock.VANFreshStock=String.valueOf("0");
                    stock.VanStaleStock=String.valueOf("0");
                    stock.VanDamageStock=String.valueOf("0");
                    FullBoxDetail.isExisted=false;
                }
                cursor.close();
                // The item object from getItems is attached as it is, with no copy, so changes
                // made through the detail also show on the item.
                FullBoxDetail.itemMasterDO=item;
                FullBoxDetail.internalStockInfoDO=stock;
                fullBoxList.add(FullBoxDetail);
            }
            return fullBoxList;
        }catch(Exception exe){exe.printStackTrace();
            return fullBoxList;} finally{
            Global.getInstance().getDbObj().close();
        }
    }

    /**
     * Passes the query and a fresh StockSummaryDO to the helper's fetchAllRows and returns the
     * list it produces. The result is null if that call throws.
     */
    public ArrayList<Object> getStockSummaryList(String query) {
        ArrayList<Object> list = null;
        StockSummaryDO stockSummaryDO;
        try {
            stockSummaryDO = new StockSummaryDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllRows(query, stockSummaryDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        }finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Maps each row into an ItemBoxDetailDO. The five core columns are read without a -1 check, so
     * the query is expected to select ItemNumber, BoxDescription, UnitsPerBox, BoxNumber and
     * ItemBarCode. UnitsOfMeasure is optional. UnitsPerBox is read as an integer and stored as
     * text, so 24 becomes "24".
     */
    public ArrayList<Object> getItemBoxList(String query) {
        ArrayList<Object> itemsList = null;
        ItemBoxDetailDO detailDO = null;
        try {
            detailDO = new ItemBoxDetailDO();
            Global.getInstance().getDbObj().openDataBase();
            itemsList = new ArrayList<Object>();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    detailDO = new ItemBoxDetailDO();
                    detailDO.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    detailDO.boxDescription = cursor.getString(cursor.getColumnIndex("BoxDescription"));
                    detailDO.unitsPerBox = String.valueOf(cursor.getInt(cursor.getColumnIndex("UnitsPerBox")));
                    detailDO.boxNumber = cursor.getString(cursor.getColumnIndex("BoxNumber"));
                    // The barcode is read as text, so leading zeros and letters are kept.
                    detailDO.itemBarCode = cursor.getString(cursor.getColumnIndex("ItemBarCode"));
                    // The index is looked up once and reused, and the value is read only when the
                    // column is present.
                    int unitsOfMeasureIndex = cursor.getColumnIndex("UnitsOfMeasure");
                    if(unitsOfMeasureIndex!=-1) {
                        detailDO.unitOfMeasure = cursor.getString(unitsOfMeasureIndex);
                    }
                    // Prints each item and box number pair to standard output as it is read.
                    System.out.println(detailDO.itemNumber + ":::::::::" + detailDO.boxNumber);
                    itemsList.add(detailDO);
                }
                cursor.close();
            }
        }  catch(Exception exe){
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return itemsList;
    }

    /**
     * gets Items
     */
    public ArrayList<Object> getItemsForOrderToInvoice(String query) {
        // Reads only ItemNumber, ItemDescription and Price, all without a -1 check, so the query
        // must select those three columns. Price is read as a double, which gives text such as
        // "4.5". An empty result gives an empty list.
        ArrayList<Object> itemsList = null;
        ItemMasterDO masterDO=null;
        try {
            itemsList=new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    masterDO = new ItemMasterDO();
                    masterDO.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    masterDO.itemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                    masterDO.price = String.valueOf(cursor.getDouble(cursor.getColumnIndex("Price")));
                    itemsList.add(masterDO);
                }
                cursor.close();
            }
        } catch(Exception exe){
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return itemsList;
    }

    /**
     * Same fetchAllRows delegation as the stock summary, with a fresh ItemCategoryDO; null if the
     * call throws.
     */
    public ArrayList<Object> getItemCategories(String query) {
        ArrayList<Object> list = null;
        ItemCategoryDO categoryDO = null;
        try {
            categoryDO = new ItemCategoryDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllRows(query, categoryDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Same delegation with a fresh ItemSubcategoryDO; null if the call throws.
     */
    public ArrayList<Object> getItemSubCategories(String query) {
        ArrayList<Object> list = null;
        ItemSubcategoryDO subcategoryDO = null;
        try {
            subcategoryDO = new ItemSubcategoryDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllRows(query, subcategoryDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Lets fetchAllRows map the rows into PromotionInfoDO objects. getPromoList below builds the
     * same type by hand from fixed column names.
     */
    public ArrayList<Object> getPromotions(String query) {
        ArrayList<Object> list = null;
        PromotionInfoDO promotionInfoDO;
        try {
            promotionInfoDO = new PromotionInfoDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllRows(query, promotionInfoDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Same delegation with a fresh UnloadBadProductDo; null if the call throws.
     */
    public ArrayList<Object> getBadProducts(String query) {
        ArrayList<Object> list = null;
        UnloadBadProductDo productDo;
        try {
            productDo = new UnloadBadProductDo();
            Global.getInstance().getDbObj().openDataBase();
            list =  Global.getInstance().getDbObj().fetchAllRows(query, productDo);
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Same delegation with a fresh OutInventoryDetailDO; null if the call throws.
     */
    public ArrayList<Object> getInventoryDetails(String query) {
        ArrayList<Object> list = null;
        OutInventoryDetailDO detailDO;
        try {
            detailDO = new OutInventoryDetailDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllRows(query, detailDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        }finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Same delegation with a fresh UnloadGoodProductDO; null if the call throws.
     */
    public ArrayList<Object> getGoodProducts(String query) {
        ArrayList<Object> list = null;
        UnloadGoodProductDO productDO;
        try {
            productDO = new UnloadGoodProductDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllRows(query, productDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Sets a new fresh-stock count on every InternalStockInfo row that shares the group code, or
     * inserts the given object as a new row when none exists. The existence check opens and closes
     * the database on its own, so the open inside the branch is needed before the update. Returns
     * -1 when an exception is caught here, and 0 otherwise.
     */
    public long updateFresStockInfoByGroupCode(Context context,String groupCode,InternalStockInfoDO internalStockInfoDO){
        long result=0;
        try{
            if(doStockExistsByGroupCode(groupCode)) {
                Global.getInstance().getDbObj().openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("VANFreshStock", internalStockInfoDO.VANFreshStock);
                // Binding GroupCode updates every row in the group, not just a single item's row.
                String[] args = { String.valueOf(groupCode) };
                Global.getInstance().getDbObj().db.update("InternalStockInfo", cv, "GroupCode=?", args);
            }
            else{
                // The new row takes its item number, counts and group code from the object. The
                // object therefore needs groupCode filled in for later group lookups to find it.
                insertInternalStockInfo(internalStockInfoDO);
            }
        }catch(Exception exe){exe.printStackTrace();
            result=-1;}finally{
            Global.getInstance().getDbObj().close();
        }
        return result;
    }

    /**
     * update the fresh stock
     */
    public long updateFresStockInfo(Context context,String itemNumber,InternalStockInfoDO internalStockInfoDO){
        // Same pattern keyed by item number. VANFreshStock is updated when a row for the item
        // exists; otherwise the whole object is inserted. Returns -1 when an exception is caught
        // and 0 otherwise.
        long result=0;
        try{
            if(doStockExists(itemNumber)) {
                Global.getInstance().getDbObj().openDataBase();
                String vanFreshStock=context.getString(R.string.query_update_FreshStock);
                vanFreshStock=vanFreshStock.replace("(vanFreshStock)", String.valueOf(internalStockInfoDO.VANFreshStock));
                vanFreshStock.replace("(itemNumber)",String.valueOf(itemNumber));
                ContentValues cv = new ContentValues();
                cv.put("VANFreshStock",internalStockInfoDO.VANFreshStock);
                String[] args = { String.valueOf(itemNumber) };
                // The where clause writes itemNumber in lower case. SQLite compares column names
                // without regard to case, so this is the same column as ItemNumber elsewhere.
                Global.getInstance().getDbObj().db.update("InternalStockInfo", cv,"itemNumber=?",args);
            }
            else{
                insertInternalStockInfo(internalStockInfoDO);
            }
        }catch(Exception exe){
            exe.printStackTrace();
            result=-1;
        } finally{
            Global.getInstance().getDbObj().close();
        }
        return result;
    }

    /**
     * checks whether a stock row exists for the item
     */
    private boolean doStockExists(String itemNumber){
        // count(*) always yields exactly one row, and the method reports whether that count is
        // above zero. A failed query leaves the count at 0 and reads as no row, which sends the
        // callers down their insert path. It opens and closes the shared handle itself.
        int count=0;
        try{
            Global.getInstance().getDbObj().openDataBase();
            String userExistsQuery="select count(*) from InternalStockInfo where ItemNumber=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(userExistsQuery, new String[] { String.valueOf(itemNumber) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    count=cursor.getInt(0);
                }
                cursor.close();
            }
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return (count>0?true:false);
    }

    /**
     * checks whether a stock row exists for the group code
     */
    private boolean doStockExistsByGroupCode(String groupCode){
        // Group-keyed existence check, with the same single-row count and the same rule that a
        // failure reads as no row.
        int count=0;
        try{
            Global.getInstance().getDbObj().openDataBase();
            String userExistsQuery="select count(*) from InternalStockInfo where GroupCode=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(userExistsQuery, new String[] { String.valueOf(groupCode) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    count=cursor.getInt(0);
                }
                cursor.close();
            }
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return (count>0?true:false);
    }

    /**
     * Stores a large image blob on the ItemMaster row whose number comes from
     * TransactionalDO.getInstance().posStockListDO, so that selection must be set before the call.
     * Returns 0, or -1 if the update throws.
     */
    public long updateLargeImage(byte[] largeImage){
        long result=0;
        POSStockListDO itemMasterDO= TransactionalDO.getInstance().posStockListDO;
        try{
            Global.getInstance().getDbObj().openDataBase();
            ContentValues cv = new ContentValues();
            cv.put("ItemLargeImage",largeImage);
            // Only the ItemLargeImage column is written; the other columns of the row are left
            // unchanged.
            Global.getInstance().getDbObj().db.update("ItemMaster", cv,"ItemNumber=?",new String[] { String.valueOf(itemMasterDO.itemNumber) });
        } catch(Exception exe){
            exe.printStackTrace();
            result=-1;
        } finally{
            Global.getInstance().getDbObj().close();
        }
        return result;
    }

    /**
     * Damage and stale counterpart of updateFresStockInfo. When a row exists for the item, both
     * columns are updated. Otherwise a new row is inserted carrying the item number and the two
     * counts. The counts arrive as strings and go into ContentValues exactly as given.
     */
    public long updateBadStockInfo(Context context,String itemNumber,String vanDamagestock,String vanStalestock){
        long result=0;
        try{
            if(doStockExists(itemNumber)) {
                String vanFreshStock=context.getString(R.string.query_update_BadStock);
                Global.getInstance().getDbObj().openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("VanDamageStock",vanDamagestock);
                cv.put("VanStaleStock",vanStalestock);
                String[] args = { String.valueOf(itemNumber) };
                Global.getInstance().getDbObj().db.update("InternalStockInfo", cv,"itemNumber=?",args);
            }
            else{
                InternalStockInfoDO infoDO=new InternalStockInfoDO();
                infoDO.itemNumber=itemNumber;
                infoDO.VanDamageStock=vanDamagestock;
                infoDO.VanStaleStock=vanStalestock;
                insertInternalStockInfo(infoDO);
            }
        }catch(Exception exe){exe.printStackTrace();
            result=-1;}finally{
            Global.getInstance().getDbObj().close();
        }
        return result;
    }


    /**
     * Group-keyed version of the damage and stale update. It changes both counts on every row with
     * the group code. If no such row exists, it inserts one with both the group code and the item
     * number, so later group lookups can find it. itemNumber is used only on the insert path.
     */
    public long updateBadStockInfoByGroupCode(Context context,String itemNumber,String groupCode,String vanDamagestock,String vanStalestock){
        long result=0;
        try{
            if(doStockExistsByGroupCode(groupCode)) {
                Global.getInstance().getDbObj().openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("VanDamageStock",vanDamagestock);
                cv.put("VanStaleStock",vanStalestock);
                String[] args = { String.valueOf(groupCode) };
                Global.getInstance().getDbObj().db.update("InternalStockInfo", cv,"GroupCode=?",args);
            }
            else{
                InternalStockInfoDO infoDO=new InternalStockInfoDO();
                infoDO.groupCode=groupCode;
                infoDO.itemNumber=itemNumber;
                infoDO.VanDamageStock=vanDamagestock;
                infoDO.VanStaleStock=vanStalestock;
                insertInternalStockInfo(infoDO);
            }
        }catch(Exception exe){exe.printStackTrace();
            result=-1;}finally{
            Global.getInstance().getDbObj().close();
        }
        return result;
    }


    /**
     * Overwrites all three counts, and the item number itself, on rows that match the object's
     * item number, without checking first whether a row exists. The result is
     * SQLiteDatabase.update's count of changed rows, so 0 means nothing matched and -1 marks a
     * caught exception.
     */
    public long updatePhysicalCount(InternalStockInfoDO internalStockInfoDO){
        long result=0;
        try{
            ContentValues cv = new ContentValues();
            cv.put("ItemNumber",internalStockInfoDO.itemNumber);
            cv.put("VANFreshStock",internalStockInfoDO.VANFreshStock);
            cv.put("VanDamageStock",internalStockInfoDO.VanDamageStock);
            cv.put("VanStaleStock",internalStockInfoDO.VanStaleStock);
            Global.getInstance().getDbObj().openDataBase();
            result=Global.getInstance().getDbObj().db.update("InternalStockInfo",cv,"ItemNumber=?", new String[] { String.valueOf(internalStockInfoDO.itemNumber) });

        }catch(Exception exe){exe.printStackTrace();
            result=-1;}finally{Global.getInstance().getDbObj().close();}
        return result;
    }

    /**
     * Inserts one InternalStockInfo row built from the object's five fields. The result is the new
     * row ID from SQLiteDatabase.insert, which returns -1 when the insert fails; -1 is also set if
     * an exception is caught. It opens and closes the database on its own, so it works even after
     * an existence check has closed it.
     */
    public long insertInternalStockInfo(InternalStockInfoDO internalStockInfoDO){
        long result=0;
        try{
            Global.getInstance().getDbObj().openDataBase();
            ContentValues cv=new ContentValues();
            cv.put("ItemNumber",internalStockInfoDO.itemNumber);
            cv.put("VANFreshStock", internalStockInfoDO.VANFreshStock);
            cv.put("VanDamageStock", internalStockInfoDO.VanDamageStock);
            cv.put("VanStaleStock", internalStockInfoDO.VanStaleStock);
            cv.put("GroupCode",internalStockInfoDO.groupCode);
            result=Global.getInstance().getDbObj().db.insert("InternalStockInfo",null,cv);
        }catch(Exception exe){exe.printStackTrace();result=-1;}finally{
            Global.getInstance().getDbObj().close();
        }
        return result;
    }

    public long deleteInternalStockInfo(String itemNumber){
        long result=0;
        try{
            Global.getInstance().getDbObj().openDataBase();
            // Removes every stock row carrying the item number, so duplicate rows for the same
            // item are all removed together.
            Global.getInstance().getDbObj().db.delete("InternalStockInfo","ItemNumber=?",new String[] { String.valueOf(itemNumber) });
        }catch(Exception exe){exe.printStackTrace();
        }finally{Global.getInstance().getDbObj().close();}
        return result;
    }

    /**
     * Always returns a non-null DistributorStockDO, created up front and filled from the query's
     * rows; the last row wins. An empty result gives an object whose fields were never set. Stock
     * is read as a double and kept as text, so 30 becomes "30.0".
     */
    public DistributorStockDO getDCStock(String query) {
        DistributorStockDO disStockDO=new DistributorStockDO();
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor=(Global.getInstance().getDbObj()).execQuery(query);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    // ItemNumber is read as text, so it is kept exactly as stored.
                    disStockDO.setItemNumber(cursor.getString(cursor.getColumnIndex("ItemNumber")));
                    disStockDO.setDistributorCode(cursor.getString(cursor.getColumnIndex("DistributorCode")));
                    disStockDO.setStock(String.valueOf(cursor.getDouble(cursor.getColumnIndex("Stock"))));
                }
            }
            cursor.close();
        } catch(Exception exe){exe.printStackTrace();
        } finally{
            Global.getInstance().getDbObj().close();
        }
        return disStockDO;
    }

    /**
     * Returns the TaxRate of the last row as text, so 5 becomes "5.0". Returns "" when there are
     * no rows or the query fails.
     */
    public String getTaxRate(String query) {
        String taxRate="";
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor=(Global.getInstance().getDbObj()).execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()){
                    taxRate=String.valueOf(cursor.getDouble(cursor.getColumnIndex("TaxRate")));
                }
            }
            cursor.close();
        } catch(Exception exe){exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return taxRate;
    }

    /**
     * Combines several tax rates into one effective rate. Consecutive rows with the same
     * TaxSequenceNumber are added together into one entry, and a new sequence number starts a new
     * entry. The entries are then compounded, so each later rate also applies to the tax already
     * accumulated. It neither opens nor closes the database, so the caller holds the connection.
     */
    public String getTaxRateWithOneDBConn(String query) {
        int TaxSequenceNumber=1;
        String txRate="";
        try {

            Cursor cursor=Global.getInstance().getDbObj().execQuery(query);
            // Stays at 0.0 when the cursor has no rows, so an empty result returns "0.0".
            double taxRate=0.0;
            ArrayList<Double> sequenceWiseTaxList=new ArrayList<Double>();
            if(cursor!=null) {
                while(cursor.moveToNext()){
                    // The first row sets both the current sequence number and the first entry.
                    if(cursor.isFirst()){
                        TaxSequenceNumber=cursor.getInt(cursor.getColumnIndex("TaxSequenceNumber"));
                        sequenceWiseTaxList.add(cursor.getDouble(cursor.getColumnIndex("TaxRate")));
                    }
                    else{
                        // Only adjacent rows merge. A sequence number that comes back after a
                        // different one starts a new entry, so the query should return rows
                        // ordered by sequence.
                        if(TaxSequenceNumber==cursor.getInt(cursor.getColumnIndex("TaxSequenceNumber"))){
                            sequenceWiseTaxList.set(sequenceWiseTaxList.size()-1,sequenceWiseTaxList.get(sequenceWiseTaxList.size()-1)+cursor.getDouble(cursor.getColumnIndex("TaxRate")));
                        }else{
                            sequenceWiseTaxList.add(cursor.getDouble(cursor.getColumnIndex("TaxRate")));
                            TaxSequenceNumber=cursor.getInt(cursor.getColumnIndex("TaxSequenceNumber"));
                        }
                    }
                }
            }
            cursor.close();
            if(sequenceWiseTaxList.size()>0){
                for(int i=0;i<sequenceWiseTaxList.size();i++){
                    if(i==0)
                    {
                        taxRate=sequenceWiseTaxList.get(i);
                    }else{
                        // Worked example: rows (seq 1, 5), (seq 1, 2) and (seq 2, 10) give entries
                        // [7, 10]. taxRate starts at 7 and then becomes 7 + 10 + 7*10/100 = 17.7.
                        taxRate+=(sequenceWiseTaxList.get(i)+(taxRate*sequenceWiseTaxList.get(i))/100);
                    }
                }

            }
            txRate=String.valueOf(taxRate);

        } catch(Exception exe){exe.printStackTrace();
        }
        return txRate;
    }

    /**
     * gets the fresh stock of an item
     */
    public String getFreshStockInfo(String itemNumber){
        // Returns the VANFreshStock of the last row matching the item, as the text of a double (8
        // becomes "8.0"), or "" when the item has no row.
        String vanFreshStock="";
        try{
            Global.getInstance().getDbObj().openDataBase();
            String query="select VANFreshStock from InternalStockInfo where ItemNumber=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(itemNumber) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getDouble(cursor.getColumnIndex("VANFreshStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return vanFreshStock;
    }
    
    /**
     * Group-keyed fresh stock, read on the caller's open connection with no open or close here.
     * SQL ROUND cuts the value to two decimals before it is read, so 3.14159 comes back as "3.14".
     */
    public String getFreshStockInfoWithOneDB(String groupCode){
        String vanFreshStock="";
        try{
            String query="select ROUND(VANFreshStock,2) AS VANFreshStock from InternalStockInfo where GroupCode=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(groupCode) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getDouble(cursor.getColumnIndex("VANFreshStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}
        return vanFreshStock;
    }

    /**
     * Same as getFreshStockInfo but keyed by GroupCode and without rounding. When several rows
     * share the group, the last row's value is returned.
     */
    public String getFreshStockByGroupCode(String groupCode){
        String vanFreshStock="";
        try{
            Global.getInstance().getDbObj().openDataBase();
            String query="select VANFreshStock from InternalStockInfo where GroupCode=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(groupCode) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getDouble(cursor.getColumnIndex("VANFreshStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return vanFreshStock;
    }

    /**
     * get Stale Stock
     */
    public String getStaleStockInfo(String itemNumber){
        // Reads VanStaleStock with getInt, so the text has no decimal part ("4"), unlike the
        // fresh-stock readers ("4.0"). Returns "" when the item has no row.
        String vanFreshStock="";
        try{
            Global.getInstance().getDbObj().openDataBase();
            String query="select VanStaleStock from InternalStockInfo where ItemNumber=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(itemNumber) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VanStaleStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return vanFreshStock;
    }

    /**
     * get Stale Stock
     */
    public String getStaleStockInfoByGroupCode(String groupCode){
        // Group-keyed stale stock read as an integer. When several rows share the group code, the
        // last row's value is returned; "" when there is none.
        String vanFreshStock="";
        try{
            Global.getInstance().getDbObj().openDataBase();
            String query="select VanStaleStock from InternalStockInfo where GroupCode=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(groupCode) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VanStaleStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return vanFreshStock;
    }

    /**
     * get Damage Stock
     */
    public String getDamStockInfo(String itemNumber){
        // Damage count for the item, read as an integer and returned as text without decimals
        // ("2"), or "" when the item has no stock row.
        String vanFreshStock="";
        try{
            Global.getInstance().getDbObj().openDataBase();
            String query="select VanDamageStock from InternalStockInfo where ItemNumber=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(itemNumber) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VanDamageStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return vanFreshStock;
    }

    /**
     * get damage stock by groupcode
     */
    public String getDamStockInfoByGroupCode(String groupCode){

        // Group-keyed damage count, read as an integer. The last matching row's value is returned,
        // or "" when the group has no row.
        String vanFreshStock="";
        try{
            Global.getInstance().getDbObj().openDataBase();
            String query="select VanDamageStock from InternalStockInfo where GroupCode=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(groupCode) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    vanFreshStock=String.valueOf(cursor.getInt(cursor.getColumnIndex("VanDamageStock")));
                }
            }
            cursor.close();
        }catch(Exception exe){exe.printStackTrace();}finally{
            Global.getInstance().getDbObj().close();
        }
        return vanFreshStock;
    }

    /**
     * Load-Req...
     */
    public int checkIfAnyLoadReqPendingForUpload(String query) {
        // Returns the value of a column named "count" from the last row of the caller's query, so
        // the query must alias its count with that name. Returns 0 when there are no rows or the
        // query fails.
        int count =0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor=(Global.getInstance().getDbObj()).execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
                cursor.close();
            }
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return count;
    }

    /**
     * Load/unload Items
     */
    public int checkIfAnyLoadUnloadReqPendingForUpload(String query) {
        // Same count reader as the one above and with the same rule: the query must expose a
        // column named "count", and no rows or a failure gives 0.
        int count =0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor=(Global.getInstance().getDbObj()).execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
                cursor.close();
            }
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return count;
    }

    /**
     * Mark tranaction as completed after upload completed....
     */
    public void markLoadUnloadUploaded(String query) {
        // Runs a caller-supplied statement that returns no rows. There is no try block here, so an
        // exception from opening or executing the statement reaches the caller.
        Global.getInstance().getDbObj().openDataBase();
        Global.getInstance().getDbObj().execNonQuery(query);
        Global.getInstance().getDbObj().close();
    }

    /**
     * Maps each row into a PromotionInfoDO using fixed column names and no -1 checks, so the query
     * must select all nine columns. PromotionValue is read as a double's text, for example "5.0".
     */
    public ArrayList<Object> getPromoList(String query) {
        ArrayList<Object> promoList =null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            promoList =new ArrayList<Object>();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()){
                    PromotionInfoDO promoDO=new PromotionInfoDO();
                    promoDO.promotionNumber = cursor.getString(cursor.getColumnIndex("PromotionNumber"));
                    promoDO.promotionType = String.valueOf(cursor.getInt(cursor.getColumnIndex("PromotionType")));
                    promoDO.promotionValue=String.valueOf(cursor.getDouble(cursor.getColumnIndex("PromotionValue")));
                    promoDO.freeItemGroupNumber = cursor.getString(cursor.getColumnIndex("FreeItemGroupNumber"));
                    promoDO.buyQuantity=String.valueOf(cursor.getInt(cursor.getColumnIndex("BuyQuantity")));
                    promoDO.freeOrPayQuantity = String.valueOf(cursor.getInt(cursor.getColumnIndex("FreeOrPayQuantity")));
                    promoDO.promotionDesc = cursor.getString(cursor.getColumnIndex("PromotionDesc"));
                    // A flag is true only when the stored integer is exactly 1; 0, 2 or any other
                    // value gives false.
                    promoDO.defaultApply=(cursor.getInt(cursor.getColumnIndex("DefaultApply"))==1);
                    promoDO.ableToChange=(cursor.getInt(cursor.getColumnIndex("AbleToChange"))==1);
                    promoList.add(promoDO);
                }
                cursor.close();
            }
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return promoList;
    }

    /**
     * Connection-sharing variant of getPromoList. It also reads PromotionSequence as an int and
     * AmountOrPercentageOff as a double's text. It does not open or close, so the caller keeps the
     * database open around it.
     */
    public ArrayList<Object> getPromoListWithOneDBConn(String query) {
        ArrayList<Object> promoList =null;
        try {
            promoList =new ArrayList<Object>();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()){
                    PromotionInfoDO promoDO=new PromotionInfoDO();
                    promoDO.promotionNumber = cursor.getString(cursor.getColumnIndex("PromotionNumber"));
                    promoDO.promotionSequence = cursor.getInt(cursor.getColumnIndex("PromotionSequence"));
                    promoDO.promotionType = String.valueOf(cursor.getInt(cursor.getColumnIndex("PromotionType")));
                    promoDO.promotionValue=String.valueOf(cursor.getDouble(cursor.getColumnIndex("PromotionValue")));
                    promoDO.freeItemGroupNumber = cursor.getString(cursor.getColumnIndex("FreeItemGroupNumber"));
                    promoDO.buyQuantity=String.valueOf(cursor.getInt(cursor.getColumnIndex("BuyQuantity")));
                    promoDO.freeOrPayQuantity = String.valueOf(cursor.getInt(cursor.getColumnIndex("FreeOrPayQuantity")));
                    promoDO.promotionDesc = cursor.getString(cursor.getColumnIndex("PromotionDesc"));
                    promoDO.defaultApply=(cursor.getInt(cursor.getColumnIndex("DefaultApply"))==1);
                    promoDO.ableToChange=(cursor.getInt(cursor.getColumnIndex("AbleToChange"))==1);
                    promoDO.amountOrPercentageOff = String.valueOf(cursor.getDouble(cursor.getColumnIndex("AmountOrPercentageOff")));
                    promoList.add(promoDO);
                }
                cursor.close();
            }
        } catch(Exception exe) {
            exe.printStackTrace();
        }
        return promoList;
    }

    /**
     * Uses the helper's fetchAllData rather than the fetchAllRows used by the other list readers,
     * with a fresh UnloadGoodProductDO; null if the call throws.
     */
    public ArrayList<Object> getFreeItems(String query) {
        ArrayList<Object> list = null;
        UnloadGoodProductDO unloadGoodProductDO;
        try {
            unloadGoodProductDO=new UnloadGoodProductDO();
            Global.getInstance().getDbObj().openDataBase();
            list = Global.getInstance().getDbObj().fetchAllData(query, unloadGoodProductDO);
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Single-promotion reader that keeps the last row and returns null when there is none.
     * PromotionValue is read with getInt here, whereas the list readers use getDouble, so the text
     * has no decimal part ("5" here, "5.0" there).
     */
    public PromotionInfoDO getPromo(String query) {
        PromotionInfoDO promoDO=null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null) {
                while(cursor.moveToNext()){
                    promoDO=new PromotionInfoDO();
                    promoDO.promotionNumber = cursor.getString(cursor.getColumnIndex("PromotionNumber"));
                    promoDO.promotionType = String.valueOf(cursor.getInt(cursor.getColumnIndex("PromotionType")));
                    promoDO.promotionValue=String.valueOf(cursor.getInt(cursor.getColumnIndex("PromotionValue")));
                    promoDO.freeItemGroupNumber = cursor.getString(cursor.getColumnIndex("FreeItemGroupNumber"));
                    promoDO.buyQuantity=String.valueOf(cursor.getInt(cursor.getColumnIndex("BuyQuantity")));
                    promoDO.freeOrPayQuantity = String.valueOf(cursor.getInt(cursor.getColumnIndex("FreeOrPayQuantity")));
                    promoDO.promotionDesc = cursor.getString(cursor.getColumnIndex("PromotionDesc"));
                    promoDO.defaultApply=(cursor.getInt(cursor.getColumnIndex("DefaultApply"))==1);
                    promoDO.ableToChange=(cursor.getInt(cursor.getColumnIndex("AbleToChange"))==1);
                }
                cursor.close();
            }
        } catch(Exception exe) {
            exe.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return promoDO;
    }

    /**
     * Builds one TaxLegendDO per tax row and gives each a one-character code. The first code is
     * character 65 and each later row takes the next one, so the query's row order decides which
     * tax gets which code. Rate is kept as a double and TaxNumber as an int.
     */
    public ArrayList<Object> getTaxes(String query){
        ArrayList<Object> legendsList=new ArrayList<Object>();
        try{
            Global.getInstance().getDbObj().openDataBase();
            int ch=65;
            Cursor cursor=Global.getInstance().getDbObj().execQuery(query);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    TaxLegendDO taxLegendDO=new TaxLegendDO();
                    taxLegendDO.code=Character.toString((char)ch);
                    taxLegendDO.vatPercentage=cursor.getDouble(cursor.getColumnIndex("TaxRate"));
                    taxLegendDO.taxNumber=cursor.getInt(cursor.getColumnIndex("TaxNumber"));
                    legendsList.add(taxLegendDO);
                    // Advanced only after a row is added, so the codes run without gaps across the
                    // result.
                    ch=ch+1;
                }
            }
            cursor.close();
        }catch(Exception exe){
            exe.printStackTrace();
        } finally{
            Global.getInstance().getDbObj().close();
        }
        return legendsList;
    }

    /**
     * Looks up the customer's group id with the customer number bound as an argument, reading the
     * first column by position. Returns the last matching row's value, or "" when the customer
     * belongs to no group or the query fails.
     */
    public String getCustomerGroupCode(String custNumber) {
        String groupCode="";
        try {
            Global.getInstance().getDbObj().openDataBase();
            String query="select customerGroupId from CustomerGroupCustomer where customerNumber=?";
            Cursor cursor=Global.getInstance().getDbObj().db.rawQuery(query, new String[] { String.valueOf(custNumber) });
            if(cursor!=null){
                while(cursor.moveToNext()){
                    groupCode=cursor.getString(0);
                }
                cursor.close();
            }
        } catch(Exception exe){exe.printStackTrace();
        } finally{
            Global.getInstance().getDbObj().close();
        }
        return groupCode;
    }
}
