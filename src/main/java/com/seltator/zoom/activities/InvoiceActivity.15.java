package com.seltator.zoom.activities;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Shows the item list for an invoice. Which items are loaded, and how they are typed, depends on
 * returnType: "New", "Order2Invoice", "Good Return Invoice" or "Bad Return Invoice".
 */
public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

    private ListView lvItems;
    /**
     * Static index into the adapter's object list, read by getImage. It must stay within that
     * list's bounds.
     */
    public static int selectedItem = 0;

    private ArrayList<Object> allItemsList;
    private String returnType = "", docNo = "";
    private Handler allItemsHandler;
    public String invoiceType = "";
    private OrderService orderService;
    private CustomProgDialog progDialog;
    private Handler handler;

    private ItemPromotionService itemPromotionService;

    public class FetchAllItems extends AsyncTask<Void, Void, ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_pls_wait));
            progDialog.show();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {

            String query = "", groupCode = "";
            String resultItemPriceListno;

            // This is called outside the try blocks, so an exception here ends the task before any
            // query runs.
            resultItemPriceListno = getItemPriceListNo();


            try {

                // Created lazily and kept in the field, so later runs reuse the same instance.
                if (itemPromotionService == null) {
                    itemPromotionService = new ItemPromotionService();
                }

                // A failed group-code lookup is tolerated: groupCode stays "" and only the file
                // name below changes.
                groupCode = itemPromotionService.getCustomerGroupCode(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Non-alphanumeric characters are stripped so the group list can sit in a file
                // name, e.g. "A','B" becomes "AB".
                String ItemGroupNoListForFile = Global.getInstance().getItemGroupNoList().replaceAll("[^a-zA-Z0-9]+", "");
                String fileName = "InvoiceItems_" + resultItemPriceListno + "_" + ItemGroupNoListForFile + "_" + TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType + "_" + groupCode;

                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {


                    // Prices resolve in this order: the ItemPriceLIst price for the price list, if
                    // its effective window covers today; otherwise NewPrice once NewPriceDate has
                    // been reached; otherwise Price. strftime('%s', ...) turns both sides into
                    // epoch seconds, and SQLite's 'now' is UTC. Items must be in one of the listed
                    // item groups or be flagged ITemAvailableForAll = 1. This query also
                    // inner-joins InternalStockInfo, so only groups with VANFreshStock > 0 are
                    // listed.
                    query = "SELECT DISTINCT itm_mst.ItemNumber as ItemNumber,"
                            + "itm_mst.GroupCode as GroupCode,"
                            + "itm_mst.UnitesPerItem as UnitesPerItem,"
                            + "itm_mst.ItemDescription as ItemDescription,"
                            + "itm_mst.CategoryCode as CategoryCode, "
                            + "itm_mst.SubCategoryCode as SubCategoryCode, "
                            + "itm_mst.Price as Price, "
                            + "itm_mst.VANFreshStock as VANFreshStock ,"
                            + "itm_mst.itemTaxNumber as itemTaxNumber,"
                            + "itm_mst.UnitOfMeasure as unitOfMeasure "
                            + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemSequence, ItemMaster.ItemDescription, ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                            + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price , "
                            + "ItemMaster.itemTaxNumber,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber,InternalStockInfo.VANFreshStock " + "FROM ItemMaster "
                            + "left outer join ItemPriceLIst " + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                            + "and ItemPriceLIst.pricelistnumber='(priceListNumber)' " + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',Date('now'))  " + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',Date('now'))"
                            + " INNER JOIN InternalStockInfo ON ItemMaster.GroupCode = InternalStockInfo.GroupCode where (InternalStockInfo.VANFreshStock > 0) and ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\' " + ")itm_mst WHERE (itm_mst.ItemNumber "
                            + "IN " + "(SELECT ItemGroupItem.ItemNumber "
                            + "FROM ItemGroupItem " + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) "
                            + " OR (itm_mst.ITemAvailableForAll = 1)) " + "ORDER BY itm_mst.ItemSequence";



                    // Placeholder replacement happens inside each branch, so the first query is
                    // only filled in on the else path. A new branch must do its own replacing, or
                    // literal placeholders reach SQLite.
                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                        {
                            // With over-sale enabled, this query has no InternalStockInfo join, so
                            // items are listed whatever the van stock, including zero. The left
                            // join to ItemBoxDetail keeps items that have no box rows. Its only
                            // visible effect is the extra ordering by BoxNumber.
                            query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,"
                                    + "itm_mst.GroupCode as GroupCode,"
                                    + "itm_mst.UnitesPerItem as UnitesPerItem,"
                                    + "itm_mst.ItemDescription as itemDescription,"
                                    + "itm_mst.Price as price,  "
                                    + "itm_mst.ItemDescription AS qty, "
                                    + "itm_mst.ItemTaxNumber as itemTaxNumber,"
                                    + "itm_mst.CategoryCode as CategoryCode, "
                                    + "itm_mst.SubCategoryCode as subCategoryCode,"
                                    + "itm_mst.UnitOfMeasure as unitOfMeasure "
                                    + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                                    + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,"
                                    + "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " + "FROM ItemMaster "
                                    + "left outer join ItemPriceLIst "
                                    + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                                    + "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
                                    + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
                                    + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
                                    + "where ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\'"
                                    + ") itm_mst left JOIN " + "ItemBoxDetail " + "ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
                                    + "WHERE ( "
                                    + "itm_mst.ItemNumber "
                                    + "IN(SELECT ItemGroupItem.ItemNumber "
                                    + "FROM ItemGroupItem "
                                    + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                                    + "OR (itm_mst.ITemAvailableForAll = 1) " + ") "
                                    + "ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";
                            query = query.replace("(priceListNumber)", resultItemPriceListno);
                            // '(ItemGroupNoList)' already sits inside single quotes, so the list
                            // is inserted raw. Several groups only form a valid IN list if the
                            // value carries the quote-comma-quote separators itself, e.g. "A','B"
                            // gives IN ('A','B'). priceListNumber is inserted the same way, with
                            // no quote escaping.
                            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");

                            allItemsList = getGoodProductList("", query);

                        }
                    } else {

                        query = query.replace("(priceListNumber)", resultItemPriceListno);
                        query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");
                        allItemsList = getGoodProductList("", query);
                    }

                } else if (returnType.equals("Good Return Invoice")) {
                    // Good Return uses the over-sale query, so returned items are listed without
                    // any van stock filter.
                    query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,"
                            + "itm_mst.GroupCode as GroupCode,"
                            + "itm_mst.UnitesPerItem as UnitesPerItem,"
                            + "itm_mst.ItemDescription as itemDescription,"
                            + "itm_mst.Price as price,  "
                            + "itm_mst.ItemDescription AS qty, "
                            + "itm_mst.ItemTaxNumber as itemTaxNumber,"
                            + "itm_mst.CategoryCode as CategoryCode, "
                            + "itm_mst.SubCategoryCode as subCategoryCode,"
                            + "itm_mst.UnitOfMeasure as unitOfMeasure "
                            + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                            + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,"
                            + "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " + "FROM ItemMaster "
                            + "left outer join ItemPriceLIst "
                            + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                            + "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
                            + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
                            + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
                            + "where ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\'"
                            + ") itm_mst left JOIN " + "ItemBoxDetail " + "ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
                            + "WHERE ( "
                            + "itm_mst.ItemNumber "
                            + "IN(SELECT ItemGroupItem.ItemNumber "
                            + "FROM ItemGroupItem "
                            + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                            + "OR (itm_mst.ITemAvailableForAll = 1) " + ") "
                            + "ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

                    query = query.replace("(priceListNumber)", resultItemPriceListno);
                    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");


                    allItemsList = getGoodProductList("", query);

                } else if (returnType.equals("Bad Return Invoice")) {


                    // Bad Return appends its type, so its name differs from the Good Return one
                    // built from the same parts.
                    fileName = fileName + "_" + returnType;

                    query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,"
                            + "itm_mst.GroupCode as GroupCode,"
                            + "itm_mst.UnitesPerItem as UnitesPerItem,"
                            + "itm_mst.ItemDescription as itemDescription,"
                            + "itm_mst.Price as price,  "
                            + "itm_mst.ItemDescription AS qty, "
                            + "itm_mst.ItemTaxNumber as itemTaxNumber,"
                            + "itm_mst.CategoryCode as CategoryCode, "
                            + "itm_mst.SubCategoryCode as subCategoryCode,"
                            + "itm_mst.UnitOfMeasure as unitOfMeasure "
                            + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                            + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,"
                            + "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " + "FROM ItemMaster "
                            + "left outer join ItemPriceLIst "
                            + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                            + "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
                            + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
                            + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
                            + "where ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\'"
                            + ") itm_mst left JOIN " + "ItemBoxDetail " + "ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
                            + "WHERE ( "
                            + "itm_mst.ItemNumber "
                            + "IN(SELECT ItemGroupItem.ItemNumber "
                            + "FROM ItemGroupItem "
                            + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                            + "OR (itm_mst.ITemAvailableForAll = 1) " + ") "
                            + "ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

                    query = query.replace("(priceListNumber)", resultItemPriceListno);
                    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");

                    // getBadProductList is used only for Bad Return. getImage relies on this when
                    // it casts list entries to BadFullBoxDetail.
                    allItemsList = getBadProductList("", query);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                Utility.showException(InvoiceActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }


            // This returns the field, not a local. If no returnType branch ran, or an exception
            // was thrown before the assignment, the previously loaded list or null is returned.
            return allItemsList;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            progDialog.dismiss();
            // Message 1 is sent for any non-empty list. An empty list in Modify mode also sends 1,
            // so an existing invoice can still be edited when no items qualify. Only a non-Modify
            // empty list sends 0.
            if (result.isEmpty()) {
                if (invoiceType.equals("Modify")) {
                    allItemsHandler.sendEmptyMessage(1);
                } else {
                    allItemsHandler.sendEmptyMessage(0);
                }

            } else {
                allItemsHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Resolves the item number at selectedItem and opens ViewImageActivity for it. The cast to
     * HeaderViewListAdapter assumes the list view wraps its GridAdaptor with headers or footers.
     */
    public class getImage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_processing));
            // This dialog can be cancelled by the user, unlike the list-loading one.
            progDialog.setCancelable(true);
            progDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            String itemNo = "";

            HeaderViewListAdapter adapter;
            GridAdaptor tempAdapter;

            if (lvItems.getAdapter() != null) {
                try {
                    adapter = (HeaderViewListAdapter) lvItems.getAdapter();
                    tempAdapter = (GridAdaptor) adapter.getWrappedAdapter();
                    if (tempAdapter != null && tempAdapter.getOBJlist() != null && !tempAdapter.getOBJlist().isEmpty()) {
                        // The good-product types must match those loaded through
                        // getGoodProductList in FetchAllItems. Any other type is treated as a
                        // BadFullBoxDetail list.
                        if (returnType.equals("New") || returnType.equals("Order2Invoice") || returnType.equals("Good Return Invoice")) {
                            GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                            itemNo = temp.unloadGoodProductDO.itemNumber;
                        } else {
                            itemNo = ((BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem)).unloadBadProductDO.itemNumber;
                        }
                    }
                } catch (Exception e) {
                    if (progDialog != null || progDialog.isShowing())
                        progDialog.dismiss();
                    e.printStackTrace();
                }
            }

            return itemNo;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progDialog != null || progDialog.isShowing())
                progDialog.dismiss();
            // An empty result, from no adapter, an empty list or a caught exception, shows the "no
            // item selected" toast instead.
            if (result.length() > 0) {
                Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("itemNo", result);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Rebuilds the item lines of an existing document docNo. Each distinct item goes to addO2I for
     * "New", addBadReturn for "Bad Return Invoice", and addGdRetrun for every other type.
     */
    public class ModifyCopyTask extends AsyncTask<Void, Void, ArrayList<Object>> {

        /**
         * This task uses its own dialog rather than the activity's shared progDialog.
         */
        CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);


        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_pls_wait));
            progDialog.show();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {

            orderService = new OrderService();
            // Quotes are doubled so the value stays inside the SQL string literal
            String query = "select * from OutOrderOrInvoiceDetail where DocNumber='" + docNo.replace("'", "''") + "'";

            ArrayList<Object> detailList = orderService.getInvoiceDetails(query);
            OutOrderOrInvoiceDetailDO suggestedDO;
            ArrayList<String> itemList = new ArrayList<String>();
            // Duplicate item numbers in the detail rows are collapsed, keeping first-seen order.
            // Each item is therefore looked up and added once.
            for (int i = 0; i < detailList.size(); i++) {
                suggestedDO = (OutOrderOrInvoiceDetailDO) detailList.get(i);
                if (!itemList.contains(suggestedDO.itemNumber)) {
                    itemList.add(suggestedDO.itemNumber);
                }
            }

            for (String itemNumber : itemList) {
                String itemQuery = "select CategoryCode,SubCategoryCode from ItemMaster where ItemNumber='" + itemNumber.replace("'", "''") + "'";
                String itemCatCode = "", itemSubCode = "";
                Cursor cursor;
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(itemQuery);
                    if (null != cursor) {
                        // If several ItemMaster rows match, the last row's codes win. If none
                        // match, both codes stay "".
                        if (cursor.moveToFirst()) {
                            do {
                                itemCatCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                                itemSubCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));

                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    Global.getInstance().getDbObj().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (returnType.equals("New")) {
                    addO2I(itemNumber, itemCatCode, itemSubCode);
                } else if (returnType.equals("Bad Return Invoice")) {

                    addBadReturn(itemNumber, itemCatCode, itemSubCode);
                } else {
                    addGdRetrun(itemNumber, itemCatCode, itemSubCode);
                }
            }

            // The result is not used; onPostExecute only signals the handler.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            progDialog.dismiss();
            // Message 0 is sent after all items are added, whether or not any were found.
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Same steps as ModifyCopyTask, but every item goes through addO2I regardless of returnType.
     */
    public class O2ITask extends AsyncTask<Void, Void, ArrayList<Object>> {

        CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);


        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getResources().getString(R.string.lbl_transforming_odr_to_invoice));
            progDialog.show();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {

            // A new OrderService is assigned to the shared field on every run.
            orderService = new OrderService();
            // Quotes are doubled so the value stays inside the SQL string literal
            String query = "select * from OutOrderOrInvoiceDetail where DocNumber='" + docNo.replace("'", "''") + "'";

            ArrayList<Object> detailList = orderService.getInvoiceDetails(query);
            OutOrderOrInvoiceDetailDO suggestedDO;
            ArrayList<String> itemList = new ArrayList<String>();
            for (int i = 0; i < detailList.size(); i++) {
                suggestedDO = (OutOrderOrInvoiceDetailDO) detailList.get(i);
                if (!itemList.contains(suggestedDO.itemNumber)) {
                    itemList.add(suggestedDO.itemNumber);
                }
            }

            for (String itemNumber : itemList) {
                String itemQuery = "select CategoryCode,SubCategoryCode from ItemMaster where ItemNumber='" + itemNumber.replace("'", "''") + "'";
                String itemCatCode = "", itemSubCode = "";
                Cursor cursor;
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(itemQuery);
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            do {
                                itemCatCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                                itemSubCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));

                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    Global.getInstance().getDbObj().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                addO2I(itemNumber, itemCatCode, itemSubCode);
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            progDialog.dismiss();
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Saves the detail lines through saveDetail on a background thread.
     */
    public class OutInvoiceTask extends AsyncTask<Void, Void, Long> {

        CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_saving_data));
            progDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {

            long create_success;
            try {
                orderService = new OrderService();
                create_success = saveDetail();
                return create_success;

            } catch (Exception e) {
                e.printStackTrace();
                // A failure returns null, which no long from saveDetail can produce. The caller
                // can tell an error from any saved result.
                return null;
            }

        }


    }

}
