package com.seltator.zoom.activities;

import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Invoice entry screen. One click handler serves every button, and the branches depend on
 * returnType and on the enableOverSale setting.
 */
public class InvoiceActivity extends MainActivity implements android.view.View.OnClickListener, Executor {
    /**
     * Static, so it is shared by every instance of this screen and outlives any one of them. Each
     * entry holds the projected remaining stock for one item number.
     */
    public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<>();
    /**
     * Static index into the adapter's list, used by the package and promotion buttons. An index
     * outside the list throws inside their try blocks and ends in the exception dialog.
     */
    public static int selectedItem = 0;

    private ListView lvItems;
    private TextView tvCustName;

    /**
     * Compared against "New", "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice".
     * With the empty default, no type-specific branch matches.
     */
    private String returnType = "";
    private CustomProgDialog progDialog;

    /**
     * Rebuilt on each save or summary press. It holds only lines that qualify for a buy-X-get-Y
     * promotion.
     */
    ArrayList<GoodFullBoxDetail> freeItemBoxList;
    private ArrayList<Object> allItemsList;
    /**
     * Working copy of allItemsList taken on each save or summary press. ArrayList.addAll copies
     * references only, so changes to its elements also change the elements of allItemsList.
     */
    private ArrayList<Object> save_summary_list;
    private Utility utility = new Utility();
    /**
     * Reset to 0 whenever freeItemBoxList is rebuilt.
     */
    int freeItemBoxCounter = 0;

    /**
     * Set only after the summary's data or quantity check passes.
     */
    private boolean isShowSummary = false;
    /**
     * Set on every summary press, even when the check that follows fails.
     */
    private boolean forSummary = false;

    /**
     * Serializable, so instances can be carried in an Intent or Bundle. dummyStock is stock minus
     * sold minus free for itemNo.
     */
    public static class DummyStockStructure implements Serializable {
        public double dummyStock = 0;
        public String itemNo;
    }

    /**
     * Dispatches every button on the screen. Each branch catches its own exceptions and reports
     * them in a dialog instead of letting them escape.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit:
                // When cancelTransaction() returns true, the user is asked to confirm through
                // dialog 22. Otherwise the screen closes at once.
                if (cancelTransaction()) {
                    try {
                        showDialog(22);
                    } catch (Exception e) {
                        // The same three-step report appears in every catch: print the trace, log
                        // it prefixed with today's date as MM/dd/yyyy, then show it to the user.
                        e.printStackTrace();
                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                + Utility.getStackTrace(e) + ";");
                        Utility.showException(this,
                                this.getResources().getString(
                                        R.string.msg_exception),
                                Utility.getStackTrace(e));

                    }
                } else super.finish();
                break;
            case R.id.btnPackage:
                try {
                    // Moves focus off any row field before the list is read.
                    tvCustName.requestFocus();
                    // With no adapter set, the press does nothing and no message is shown.
                    if (lvItems.getAdapter() != null) {
                        // The cast assumes the list has header or footer views, so ListView hands
                        // back a HeaderViewListAdapter wrapping the GridAdaptor. Any other adapter
                        // type throws ClassCastException, which lands in the catch below.
                        @SuppressWarnings("unchecked")
                        GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                                .getAdapter()).getWrappedAdapter();
                        if (tempAdapter != null) {
                            if (tempAdapter.getOBJlist() != null) {
                                if (!tempAdapter.getOBJlist().isEmpty()) {
                                    // "New" and "Order2Invoice" share the "New" extra key, so the
                                    // box-detail screen cannot tell them apart from this key.
                                    if (returnType.equals("New")
                                            || returnType.equals("Order2Invoice")) {

                                        // Takes the row at selectedItem, not necessarily the last
                                        // row touched, if the two differ.
                                        GoodFullBoxDetail dtl = (GoodFullBoxDetail) tempAdapter
                                                .getOBJlist().get(selectedItem);

                                        // With over-sale enabled, the box screen opens without any
                                        // stock check.
                                        if (Global.getInstance()
                                                .getAppSetupDO().enableOverSale) {

                                            Intent i = new Intent(
                                                    getApplicationContext(),
                                                    InvoiceBoxDetailActivity.class);
                                            i.putExtra("New", dtl);
                                            // The result returns to onActivityResult under request
                                            // code 55. The same code is used for all three return
                                            // types.
                                            startActivityForResult(i, 55);

                                        } else {
                                            // Quantities are strings. Free plus sold must not
                                            // exceed van stock: free 2 and sold 9 against stock 10
                                            // gives 11 > 10, which is refused. A non-numeric or
                                            // null value throws and reaches the catch.
                                            if ((Double
                                                    .parseDouble(dtl.totalFreeQty) + Double
                                                    .parseDouble(dtl.totalSalesQty)) > Double
                                                    .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)) {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        getString(R.string.Toast_Please_enter_Qty_less_than_Stock),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                Intent i = new Intent(
                                                        getApplicationContext(),
                                                        InvoiceBoxDetailActivity.class);
                                                i.putExtra("New", dtl);
                                                startActivityForResult(i, 55);
                                            }
                                        }

                                    } else if (returnType
                                            .equals("Good Return Invoice")) {

                                        // For good returns the extra key is the returnType text
                                        // itself, "Good Return Invoice".
                                        Intent i = new Intent(
                                                getApplicationContext(),
                                                InvoiceBoxDetailActivity.class);

                                        GoodFullBoxDetail dtl = (GoodFullBoxDetail) tempAdapter
                                                .getOBJlist().get(selectedItem);

                                        i.putExtra(returnType, dtl);
                                        startActivityForResult(i, 55);

                                    } else if (returnType
                                            .equals("Bad Return Invoice")) {
                                        Intent i = new Intent(
                                                getApplicationContext(),
                                                InvoiceBoxDetailActivity.class);
                                        // The list here holds BadFullBoxDetail, not
                                        // GoodFullBoxDetail. Casting to the wrong type throws.
                                        BadFullBoxDetail dtl = (BadFullBoxDetail) tempAdapter
                                                .getOBJlist().get(selectedItem);
                                        // For bad returns the key comes from a string resource,
                                        // not from returnType, so the reader must look up that
                                        // same resource.
                                        i.putExtra(
                                                getApplicationContext()
                                                        .getString(
                                                                R.string.returnType_bad_return_invoice),
                                                dtl);
                                        startActivityForResult(i, 55);
                                    }
                                } else {
                                    // The three toasts cover an empty list, a null list and a null
                                    // adapter, and all show the same message.
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.msg_no_item_selected),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.msg_no_item_selected),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.msg_no_item_selected),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }
                break;
            case R.id.btnPrintSave:
                GoodFullBoxDetail dtl;


                // Moving focus to the name field and then clearing whatever holds focus makes any
                // row editor lose focus before the rows are copied.
                tvCustName.requestFocus();
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    currentView.clearFocus();
                }
                // Unlike the package button, this cast sits outside the try block, so a missing or
                // differently typed adapter is not caught here.
                @SuppressWarnings("unchecked")
                GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                        .getAdapter()).getWrappedAdapter();

                // The copy is taken before UpdateCurrentList runs, so every later step works from
                // this list.
                save_summary_list = new ArrayList<Object>();
                save_summary_list.addAll(allItemsList);


                if (tempAdapter != null) {

                    // Skipped when the wrapped adapter is null. The copy from allItemsList is
                    // still used.
                    UpdateCurrentList(tempAdapter.getOBJlist());
                }


                try {

                    // Marks the customer as served only once. The global flag stops repeat calls
                    // on later presses.
                    if (!Global.getInstance().isCustomerServed()) {
                        utility.markCurrentCustomerServed("");
                        Global.getInstance().setCustomerServed(true);
                    }


                    // Over-sale mode checks only that data exists. The other mode also validates
                    // quantities through isQtyOk().
                    if (Global.getInstance().getAppSetupDO().enableOverSale) {

                        // Size is captured once. The loops below do not add or remove elements, so
                        // it stays accurate.
                        int allItmLstSize = save_summary_list.size();

                        // When hasAnyData() is false, nothing more happens on this press.
                        if (hasAnyData()) {


                            // On save, only "New" goes through promotion checks. "Order2Invoice"
                            // and both return types go straight to dialog 0.
                            if (returnType.equals("New")) {

                                System.out.println("checking buy x get y");
                                // Starts empty on every press, so lines from an earlier press are
                                // never launched again.
                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                for (int i = 0; i < allItmLstSize; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list
                                            .get(i);
                                    // Clears the promotion markers on the shared detail objects
                                    // first. Without this, a line that no longer qualifies would
                                    // keep an old promotion.
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    // Lines with zero or negative sold quantity never get a
                                    // free-item promotion.
                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {

                                            PromotionalDetailActivity.PromoDetail pDtl = (PromotionalDetailActivity.PromoDetail) o;

                                            // Only promotions the user ticked count. Only
                                            // promotionType 3 is handled, and a non-numeric type
                                            // throws NumberFormatException.
                                            if (pDtl.isClicked) {
                                                switch (Integer
                                                        .parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        // The threshold is inclusive: buyQuantity 5
                                                        // qualifies with 5 sold, but not with 4.
                                                        if ((Double
                                                                .parseDouble(dtl.totalSalesQty) >= Double
                                                                .parseDouble(pDtl.promoDO.buyQuantity))) {
                                                            dtl.hasBuyXGetY = true;
                                                            // If several ticked type-3 promotions qualify, the
                                                            // last one in promoList is kept.
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        // A line is added at most once, however many promotions
                                        // qualify.
                                        if (dtl.hasBuyXGetY)
                                            freeItemBoxList.add(dtl);
                                    }
                                }

                                // With no qualifying line, the save goes straight to dialog 0.
                                if (!freeItemBoxList.isEmpty()) {
                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        // Recalculates projected stock for every tracked item
                                        // before each free-item screen opens. Entries with no
                                        // matching invoice line keep their previous value.
                                        for (int x = 0; x < dummyStockList.size(); x++) {
                                            DummyStockStructure ds = dummyStockList
                                                    .get(x);

                                            for (int i = 0; i < allItmLstSize; i++) {
                                                dtl = (GoodFullBoxDetail) save_summary_list
                                                        .get(i);

                                                // Stops at the first line with this item number, so
                                                // a later duplicate line for the same item is
                                                // ignored.
                                                if (dtl.unloadGoodProductDO.itemNumber
                                                        .equals(ds.itemNo)) {
                                                    // Projected stock is van stock minus sold minus
                                                    // free. Example: 20 − 12 − 3 = 5. A negative result
                                                    // is stored as is.
                                                    ds.dummyStock = Double
                                                            .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)
                                                            - Double.parseDouble(dtl.totalSalesQty)
                                                            - Double.parseDouble(dtl.totalFreeQty);
                                                    break;
                                                }
                                            }

                                        }
                                        // Opens one free-item screen per qualifying line. All open
                                        // in a row, and the last one started ends up on top.
                                        Intent j = new Intent(
                                                getApplicationContext(),
                                                FreeItemsActivity.class);
                                        j.putExtra("boxDetail",
                                                dl);
                                        j.putExtra("invoicePromo",
                                                "invoicePromo");
                                        // Every free-item screen reports back under request code
                                        // 323.
                                        startActivityForResult(j, 323);
                                    }

                                } else {
                                    try {
                                        // Dialog 0 continues the save when there are no free items
                                        // to choose.
                                        showDialog(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                                + Utility.getStackTrace(e) + ";");
                                        Utility.showException(this,
                                                this.getResources().getString(
                                                        R.string.msg_exception),
                                                Utility.getStackTrace(e));

                                    }

                                }

                            } else {
                                //others
                                try {
                                    showDialog(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                            + Utility.getStackTrace(e) + ";");
                                    Utility.showException(this,
                                            this.getResources().getString(
                                                    R.string.msg_exception),
                                            Utility.getStackTrace(e));

                                }
                            }

                        }


                    } else {

                        int allItmLstSize = save_summary_list.size();

                        // Unlike over-sale mode, quantities must pass isQtyOk() before anything is
                        // saved. A failed check simply stops here.
                        if (isQtyOk()) {

                            if (returnType.equals("New")) {

                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                for (int i = 0; i < allItmLstSize; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list
                                            .get(i);
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {
                                            PromotionalDetailActivity.PromoDetail pDtl = (PromotionalDetailActivity.PromoDetail) o;
                                            if (pDtl.isClicked) {
                                                switch (Integer
                                                        .parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        if ((Double
                                                                .parseDouble(dtl.totalSalesQty) >= Double
                                                                .parseDouble(pDtl.promoDO.buyQuantity))) {
                                                            dtl.hasBuyXGetY = true;
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        if (dtl.hasBuyXGetY)
                                            freeItemBoxList.add(dtl);
                                    }
                                }

                                // Here projected stock is recalculated once, before any free-item
                                // screen opens, not once per line.
                                if (!freeItemBoxList.isEmpty()) {
                                    for (int x = 0; x < dummyStockList.size(); x++) {
                                        DummyStockStructure ds = dummyStockList
                                                .get(x);

                                        for (int i = 0; i < allItmLstSize; i++) {
                                            dtl = (GoodFullBoxDetail) save_summary_list
                                                    .get(i);

                                            if (dtl.unloadGoodProductDO.itemNumber
                                                    .equals(ds.itemNo)) {
                                                ds.dummyStock = Double
                                                        .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)
                                                        - Double.parseDouble(dtl.totalSalesQty)
                                                        - Double.parseDouble(dtl.totalFreeQty);
                                                break;
                                            }
                                        }

                                    }

                                    // Same launch as in over-sale mode: one screen per qualifying
                                    // line, request code 323.
                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        Intent i = new Intent(
                                                getApplicationContext(),
                                                FreeItemsActivity.class);
                                        i.putExtra("boxDetail",
                                                dl);
                                        i.putExtra("invoicePromo",
                                                "invoicePromo");
                                        startActivityForResult(i, 323);
                                    }

                                } else {
                                    try {
                                        // Dialog 0 also covers the "New" case with no qualifying
                                        // promotion.
                                        showDialog(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                                + Utility.getStackTrace(e) + ";");
                                        Utility.showException(this,
                                                this.getResources().getString(
                                                        R.string.msg_exception),
                                                Utility.getStackTrace(e));

                                    }
                                }

                            } else {
                                //others

                                try {
                                    // Every type other than "New" continues straight to dialog 0
                                    // without promotion checks.
                                    showDialog(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                            + Utility.getStackTrace(e) + ";");
                                    Utility.showException(this,
                                            this.getResources().getString(
                                                    R.string.msg_exception),
                                            Utility.getStackTrace(e));

                                }

                            }

                        }
                    }

                } catch (Exception e) {
                    // Catches failures from the parsing and casts above. Nothing saved before the
                    // failure is rolled back here.
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }


                break;
            case R.id.btnSearch:
                try {
                    tvCustName.requestFocus();

                    // In over-sale mode the search list opens without calling isStockValid().
                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                        Intent i = new Intent(getApplicationContext(),
                                SearchItemActivity.class);
                        if (returnType.equals("New")
                                || returnType.equals("Order2Invoice")) {
                            // This query joins stock and lists only items with VANFreshStock above
                            // zero. Promotional item types are left out.
                            String query = "SELECT DISTINCT  itm_mst.ItemNumber as itemNumber,itm_mst.ItemBarcode as itemBarCode, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as SubCategoryCode FROM "
                                    + "(SELECT   ItemMaster.ItemNumber as itemNumber,ItemMaster.ItemBarcode as ItemBarCode,ItemMaster.ItemSequence, ItemMaster.ItemDescription, "
                                    + "ItemMaster.ITemAvailableForAll as ItemAvailableForAll,InternalStockInfo.VANFreshStock as VANFreshStock,ItemMaster.Price as Price,"
                                    + "ItemMaster.ItemTaxNumber as itemTaxNuber,ItemMaster.CategoryCode as CategoryCode,ItemMaster.SubCategoryCode as SubCategoryCode "
                                    + "FROM  ItemMaster INNER JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber "
                                    + "where (InternalStockInfo.VANFreshStock > 0) And ItemMaster.ItemType != '(PromotionalItemType)') itm_mst "
                                    +
                                    "WHERE (itm_mst.ItemNumber IN "
                                    + "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) "
                                    + "ORDER BY itm_mst.ItemSequence";

                            if (Global.getInstance()
                                    .getAppSetupDO().enableOverSale) {
                                query = "SELECT DISTINCT ItemMaster.ItemNumber,ItemMaster.ItemBarcode, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE "
                                        + " (ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
                                        + " And ItemMaster.ItemType != '(PromotionalItemType)' "
                                        + "ORDER BY ItemMaster.ItemSequence";
                            }

                            // The group list is placed between the single quotes already in the
                            // query. One group G1 gives IN ('G1'). For more than one group, the
                            // value itself must supply the quote-comma-quote separators.
                            query = query.replace("(ItemGroupNoList)",
                                    Global.getInstance().getItemGroupNoList());
                            // Items whose ItemType equals 17 are left out of the search list.
                            query = query.replace("(PromotionalItemType)", "17");
                            i.putExtra("query", query);

                        } else if (returnType.equals("Good Return Invoice")) {

                            // Return searches do not join stock, so items appear even with no van
                            // stock.
                            String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE "
                                    + "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
                                    + "And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";

                            query = query.replace("(ItemGroupNoList)",
                                    Global.getInstance().getItemGroupNoList());
                            query = query.replace("(PromotionalItemType)", "17");

                            i.putExtra("query", query);
                        } else if (returnType.equals("Bad Return Invoice")) {
                            String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE  "
                                    + "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                                    + "OR (ItemMaster.ITemAvailableForAll = 1)) And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";

                            query = query.replace("(ItemGroupNoList)",
                                    Global.getInstance().getItemGroupNoList());
                            query = query.replace("(PromotionalItemType)", "17");
                            i.putExtra("query", query);
                        }
                        // The search result returns under request code 77 whatever the invoice
                        // type. With an empty returnType, the intent carries no query.
                        startActivityForResult(i, 77);
                    } else {

                        // Outside over-sale mode, the search opens only when isStockValid()
                        // passes. Otherwise the press does nothing.
                        if (isStockValid()) {

                            Intent i = new Intent(getApplicationContext(),
                                    SearchItemActivity.class);
                            if (returnType.equals("New")
                                    || returnType.equals("Order2Invoice")) {
                                // Lists only items with stock above zero, filtered by item group
                                // or available-for-all.
                                String query = " SELECT DISTINCT  itm_mst.ItemNumber as ItemNumber, itm_mst.ItemDescription as ItemDescription, itm_mst.Price as price, itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as SubCategoryCode FROM "
                                        + "(SELECT ItemMaster.ItemNumber as ItemNumber, ItemMaster.ItemDescription as ItemDescription, ItemMaster.ITemAvailableForAll as ItemAvailableForAll,InternalStockInfo.VANFreshStock,ItemMaster.Price,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode "
                                        + "FROM  ItemMaster INNER JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber where (InternalStockInfo.VANFreshStock > 0) and ItemMaster.ItemType != '(PromotionalItemType)') itm_mst "
                                        + "WHERE (itm_mst.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) ORDER BY itm_mst.ItemSequence";

                                if (returnType.equals("New") && Global.getInstance().getAppSetupDO().enableOverSale) {
                                    query = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster where ItemMaster.ItemType != '(PromotionalItemType)' Order by ItemMaster.ItemSequence";
                                }

                                query = query.replace("(ItemGroupNoList)",
                                        Global.getInstance().getItemGroupNoList());
                                query = query.replace("(PromotionalItemType)", "17");
                                i.putExtra("query", query);

                            } else if (returnType.equals("Good Return Invoice")) {

                                // Good-return search without a stock filter. It also selects
                                // ItemSequence, which the bad-return query does not.
                                String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode,ItemMaster.ItemSequence, ItemMaster.SubCategoryCode FROM ItemMaster WHERE  "
                                        + "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";
                                query = query.replace("(ItemGroupNoList)",
                                        Global.getInstance().getItemGroupNoList());
                                query = query.replace("(PromotionalItemType)", "17");
                                i.putExtra("query", query);
                            } else if (returnType.equals("Bad Return Invoice")) {
                                String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE"
                                        + " (ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
                                        + "And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";
                                query = query.replace("(ItemGroupNoList)",
                                        Global.getInstance().getItemGroupNoList());
                                query = query.replace("(PromotionalItemType)", "17");

                                i.putExtra("query", query);
                            }

                            // Same request code 77 as in over-sale mode.
                            startActivityForResult(i, 77);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }

                break;
            case R.id.btnShowSummary:
                // No requestFocus before this clear, unlike the save button. Focus moves to the
                // name field only after the list has been copied.
                View currentView2 = getCurrentFocus();
                if (currentView2 != null) {
                    currentView2.clearFocus();
                }
                @SuppressWarnings("unchecked")
                GridAdaptor tempAdapter1 = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                        .getAdapter()).getWrappedAdapter();

                // Rebuilds the working copy on every summary press, exactly as save does.
                save_summary_list = new ArrayList<Object>();
                save_summary_list.addAll(allItemsList);

                if (tempAdapter1 != null) {

                    UpdateCurrentList(tempAdapter1.getOBJlist());
                }

                // Set before the checks, so it stays true even if the summary never opens.
                forSummary = true;
                try {
                    tvCustName.requestFocus();

                    if (Global.getInstance().getAppSetupDO().enableOverSale) {

                        if (hasAnyData()) {
                            // A cancelable progress dialog. In this branch it is dismissed only
                            // when an exception is caught.
                            progDialog.setMessage(getString(R.string.msg_processing));
                            progDialog.setCancelable(true);
                            progDialog.show();

                            isShowSummary = true;

                            // Unlike save, the summary also runs promotion checks for
                            // "Order2Invoice".
                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                int allItmLstSize = save_summary_list.size();

                                for (int i = 0; i < allItmLstSize; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list.get(i);
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {
                                            PromotionalDetailActivity.PromoDetail pDtl =
                                                    (PromotionalDetailActivity.PromoDetail) o;
                                            if (pDtl.isClicked) {
                                                switch (Integer.parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        if ((Double.parseDouble(dtl.totalSalesQty) >=
                                                                Double.parseDouble(pDtl.promoDO.buyQuantity))) {

                                                            dtl.hasBuyXGetY = true;
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        if (dtl.hasBuyXGetY) {
                                            freeItemBoxList.add(dtl);
                                        }
                                    }
                                }

                                // When lines qualify, the free-item screens open first, and the
                                // summary is not started from here.
                                if (!freeItemBoxList.isEmpty()) {

                                    int allItmList = save_summary_list.size();
                                    int size = dummyStockList.size();

                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        for (int x = 0; x < size; x++) {
                                            DummyStockStructure ds = dummyStockList.get(x);

                                            for (int i = 0; i < allItmList; i++) {
                                                dtl = (GoodFullBoxDetail) save_summary_list.get(i);

                                                if (dtl.unloadGoodProductDO.itemNumber.equals(ds.itemNo)) {
                                                    ds.dummyStock = Double.parseDouble(dtl.unloadGoodProductDO.VANFreshStock) -
                                                            Double.parseDouble(dtl.totalSalesQty) -
                                                            Double.parseDouble(dtl.totalFreeQty);
                                                    break;
                                                }
                                            }
                                        }

                                        Intent j = new Intent(getApplicationContext(), FreeItemsActivity.class);
                                        j.putExtra("boxDetail", dl);
                                        j.putExtra("invoicePromo", "invoicePromo");
                                        // Same request code 323 as the save path.
                                        startActivityForResult(j, 323);

                                    }
                                } else {
                                    // With no qualifying promotion, the summary opens directly
                                    // with no result expected back.
                                    Intent i = new Intent(getApplicationContext(), InvoiceSummaryActivity.class);
                                    i.putExtra("returnType", returnType);
                                    // The list is handed over both through the Global singleton
                                    // and as an extra. Passing it as an extra needs every element
                                    // to be Serializable.
                                    Global.getInstance().setSummaryItemList(save_summary_list);
                                    i.putExtra("ItemsList", save_summary_list);
                                    startActivity(i);
                                }

                            } else {
                                //others

                                Intent i = new Intent(getApplicationContext(),
                                        InvoiceSummaryActivity.class);

                                i.putExtra("returnType", returnType);
                                Global.getInstance().setSummaryItemList(save_summary_list);
                                i.putExtra("ItemsList", save_summary_list);

                                startActivity(i);


                            }

                        }

                    } else {

                        int allItmList = save_summary_list.size();

                        // Summary outside over-sale mode requires isQtyOk(). Otherwise the press
                        // ends silently after setting forSummary.
                        if (isQtyOk()) {
                            isShowSummary = true;

                            progDialog.setCancelable(true);

                            progDialog.setMessage(getString(R.string.msg_processing));
                            progDialog.show();

                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                for (int i = 0; i < allItmList; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list
                                            .get(i);
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {
                                            PromotionalDetailActivity.PromoDetail pDtl = (PromotionalDetailActivity.PromoDetail) o;
                                            if (pDtl.isClicked) {
                                                switch (Integer
                                                        .parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        if ((Double
                                                                .parseDouble(dtl.totalSalesQty) >= Double
                                                                .parseDouble(pDtl.promoDO.buyQuantity))) {

                                                            dtl.hasBuyXGetY = true;
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        if (dtl.hasBuyXGetY) {
                                            freeItemBoxList.add(dtl);
                                        }
                                    }

                                }

                                if (!freeItemBoxList.isEmpty()) {
                                    int dummyStkListSize = dummyStockList.size();
                                    int allItmListSize = save_summary_list
                                            .size();

                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        for (int x = 0; x < dummyStkListSize; x++) {
                                            DummyStockStructure ds = dummyStockList
                                                    .get(x);

                                            for (int i = 0; i < allItmListSize; i++) {
                                                dtl = (GoodFullBoxDetail) save_summary_list
                                                        .get(i);

                                                if (dtl.unloadGoodProductDO.itemNumber
                                                        .equals(ds.itemNo)) {
                                                    ds.dummyStock = Double
                                                            .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)
                                                            - Double.parseDouble(dtl.totalSalesQty)
                                                            - Double.parseDouble(dtl.totalFreeQty);
                                                    break;
                                                }
                                            }

                                        }

                                        Intent j = new Intent(
                                                getApplicationContext(),
                                                FreeItemsActivity.class);
                                        j.putExtra("boxDetail",
                                                dl);
                                        j.putExtra("invoicePromo",
                                                "invoicePromo");
                                        startActivityForResult(j, 323);
                                    }

                                } else {
                                    Intent i = new Intent(getApplicationContext(), InvoiceSummaryActivity.class);
                                    i.putExtra("returnType", returnType);
                                    Global.getInstance().setSummaryItemList(save_summary_list);
                                    i.putExtra("ItemsList", save_summary_list);
                                    startActivity(i);

                                }
                            } else {
                                //others

                                Intent i = new Intent(
                                        getApplicationContext(),
                                        InvoiceSummaryActivity.class);

                                i.putExtra("returnType",
                                        returnType);
                                Global.getInstance()
                                        .setSummaryItemList(
                                                save_summary_list);
                                i.putExtra(
                                        "ItemsList",
                                        save_summary_list);
                                startActivity(i);


                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismisses the progress dialog only if it is showing, since the failure may
                    // come before show().
                    if (progDialog.isShowing())
                        progDialog.dismiss();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }
                break;
            case R.id.btnPromotions:
                try {
                    tvCustName.requestFocus();
                    // Promotions open only for "New" and "Order2Invoice". Other types and a
                    // missing adapter do nothing.
                    if (lvItems.getAdapter() != null) {
                        if (returnType.equals("New")
                                || returnType.equals("Order2Invoice")) {
                            @SuppressWarnings("unchecked")
                            GridAdaptor tempAdapter2 = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                                    .getAdapter()).getWrappedAdapter();

                            Intent i = new Intent(getApplicationContext(),
                                    PromotionalDetailActivity.class);

                            GoodFullBoxDetail dtl1;
                            if (tempAdapter2 != null) {
                                if (tempAdapter2.getOBJlist() != null) {
                                    if (!tempAdapter2.getOBJlist().isEmpty()) {
                                        dtl1 = (GoodFullBoxDetail) tempAdapter2
                                                .getOBJlist().get(selectedItem);
                                        i.putExtra("New", dtl1);
                                        i.putExtra("invoicePromo",
                                                "invoicePromo");
                                        // Promotion choices return under request code 133 and
                                        // carry the "New" extra key even for "Order2Invoice".
                                        startActivityForResult(i, 133);

                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.msg_no_item_selected),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.msg_no_item_selected),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.msg_no_item_selected),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }
                break;
            case R.id.btnMsg:
                tvCustName.requestFocus();
                // Messages open only when cancelTransaction() returns true. Otherwise the user
                // sees the quantity-over-stock message.
                if (cancelTransaction()) {
                    startActivity(new Intent(getApplicationContext(),
                            MessageActivity.class));

                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.msg_qty_more_than_stock),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnImage:
                tvCustName.requestFocus();
                // Viewing item images needs the enableViewImageItem setting. Otherwise a
                // not-authorized message is shown.
                if (Global.getInstance().getAppSetupDO().enableViewImageItem) {
                    new getImage().execute();
                } else {
                    Toast.makeText(
                            this,
                            Global.getInstance().getMainContext()
                                    .getString(R.string.msg_not_authorized),
                            Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

}
