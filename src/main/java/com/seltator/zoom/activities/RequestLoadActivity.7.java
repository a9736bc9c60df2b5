package com.seltator.zoom.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * List entries change type with returnType: FullBoxDetail for "" or "Load Product",
 * GoodFullBoxDetail for "Good Return", BadFullBoxDetail for "Bad Return" and PhysicalFullBoxDetail
 * for "Physical Counting". Every cast in onActivityResult relies on the lists holding only the
 * type for the current returnType. A mixed list throws ClassCastException, which the handlers
 * catch and report.
 */
public class RequestLoadActivity extends MainActivity implements
        View.OnClickListener {
    private Spinner spnrCategory, spnrSubCategory;
    private ListView lvItems;
    private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<>();
    /**
     * Both are static, so one value is shared by every instance of this screen and outlives a
     * recreated activity within the same process.
     */
    public static int selectedItem = -1, packageselectedItem = 0;
    /**
     * Overwritten by each scan lookup in the 3000 handler with the rows of the scanned item's
     * subcategory.
     */
    private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
    private double totalAmount = 0;
    private String returnType = "";
    /**
     * Defaults to "0" and takes a searched item's subcategory code when a search result arrives.
     */
    private String subCat = "0";
    SpinnerAdapter subCatAdapter;
    private boolean isComingFromSearch = false;
    private boolean itemSearched = false;
    private ItemMasterDO searchedItemDO = null;
    /**
     * Matched by itemNumber when a detail row or a scan comes back. Only the first matching entry
     * is replaced.
     */
    private ArrayList<Object> allItemList = new ArrayList<Object>();

    /**
     * Dispatches on request code. 55 replaces one detail row, 77 applies a searched item, 3000
     * merges scanned items, 66 takes a new total amount, and 111 and 222 report a print result and
     * close the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned intent is checked for four extras in a fixed order. The first key present
        // wins and the rest are ignored.
        if (requestCode == 55) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                            .getAdapter()).getWrappedAdapter();
                    if (data.hasExtra("fullBoxDetail")) {
                        FullBoxDetail tempBox = (FullBoxDetail) data
                                .getSerializableExtra("fullBoxDetail");
                        // Only this branch copies packageselectedItem into selectedItem. The good,
                        // bad and physical branches write at whatever selectedItem already holds,
                        // so it must already be a valid adapter row when those results arrive. At
                        // -1, set() throws and the catch below reports it.
                        selectedItem = packageselectedItem;
                        // Both the adapter row and the first allItemList entry with the same
                        // itemNumber receive the returned object. With no itemNumber match, only
                        // the adapter row changes.
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            FullBoxDetail tempBoxDetail = (FullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetail.itemMasterDO.itemNumber
                                    .equals(tempBox.itemMasterDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("goodBoxDetail")) {
                        GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data
                                .getSerializableExtra("goodBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetail.unloadGoodProductDO.itemNumber
                                    .equals(tempBox.unloadGoodProductDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("badBoxDetail")) {
                        BadFullBoxDetail tempBox = (BadFullBoxDetail) data
                                .getSerializableExtra("badBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetail.unloadBadProductDO.itemNumber
                                    .equals(tempBox.unloadBadProductDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("physicalBoxDetail")) {
                        PhysicalFullBoxDetail tempBoxDetail = (PhysicalFullBoxDetail) data
                                .getSerializableExtra("physicalBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBoxDetail);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            PhysicalFullBoxDetail tempBoxDetailTmp = (PhysicalFullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetailTmp.itemMasterDO.itemNumber.equals(tempBoxDetail.itemMasterDO.itemNumber)) {
                                allItemList.set(i, tempBoxDetail);
                                break;
                            }
                        }
                    }
                    // Redraws the list after its contents were replaced.
                    temp.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
                                                     new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(RequestLoadActivity.this, getResources()
                            .getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == 77) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    int i;
                    // A missing extra leaves searchedItemDO null. That throws at the first field
                    // access below and is reported by the catch.
                    searchedItemDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
                    // If no category code matches, catIndex stays 0 and catDO stays a new, empty
                    // ItemCategoryDO.
                    int catIndex = 0;
                    ItemCategoryDO catDO = new ItemCategoryDO();

                    for (i = 0; i < categoryDOList.size(); i++) {
                        if (categoryDOList.get(i).categoryCode
                                .equals(searchedItemDO.categoryCode)) {
                            catIndex = i;
                            catDO = categoryDOList.get(i);
                            break;
                        }
                    }
                    // These are set before either spinner is touched, so any selection handling
                    // that follows already sees the search state.
                    subCat = searchedItemDO.subcategoryCode;
                    isComingFromSearch = true;
                    itemSearched = true;
                    // Re-selecting the position a Spinner already shows fires no selection change.
                    // So when the searched item's category is already selected, the subcategory
                    // adapter is rebuilt here directly. Otherwise setSelection moves the category
                    // and the selection callback runs.
                    if (catIndex == spnrCategory.getSelectedItemPosition()) {
                        subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this,
                                                           android.R.layout.simple_spinner_item,
                                                           getSubCateogryList(catDO), 18.0F) {

                        };
                        spnrSubCategory.setAdapter(subCatAdapter);
                    } else {
                        spnrCategory.setSelection(catIndex, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG",
                          DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e)
                                  + ";");
                    Utility.showException(RequestLoadActivity.this, getResources().getString(
                            R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == 3000) {
            // Merge the scanned items into the list of the current transaction type
            if (resultCode == Activity.RESULT_OK) {
                try {
                    boolean itemFound = false;
                    // Each scanned entry is first merged by itemNumber into allItemList. If it is
                    // not found there, its subcategory is loaded and searched instead, and a toast
                    // names any item found in neither.
                    for (int j = 0; j < ScanItemActivity.scanItemList.size(); j++) {
                        ScanItemActivity.ScanBoxDetail scanBoxDetail = (ScanItemActivity.ScanBoxDetail) ScanItemActivity.scanItemList.get(j);
                        // An empty returnType is treated like "Load Product". A returnType outside
                        // the four handled values merges nothing, and the scan list is still
                        // cleared afterwards.
                        if (returnType.equals("") || returnType.equals("Load Product")) {
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
                                if (goodFullBoxDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                    // In this branch itemFound is set only for Fresh scans. A
                                    // non-Fresh scan of a listed item therefore falls through to
                                    // the subcategory lookup below.
                                    if (scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemFound = true;
                                        // A scanned barcode equal to the item's own barcode counts
                                        // single units: totalQty "5" plus qty 3 gives "8". The int
                                        // cast truncates, so "5.5" plus 3 also gives "8".
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            // Any other barcode is treated as a box barcode, and
                                            // the box list is loaded the first time it is needed.
                                            // If no box barcode matches, nothing is added and the
                                            // item search still stops at this row.
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);

                                                    // The total grows by boxes times units per box,
                                                    // while the box row grows by boxes. With totalQty
                                                    // "5" and 2 boxes of unitsPerBox "12", the box qty
                                                    // rises by 2 and the total becomes 5 + 2 * 12 =
                                                    // "29".
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty
                                                            * Double.parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!itemFound) {
                                // The query text holds the literal placeholders "(categoryCode)"
                                // and "(subCategoryCode)", which are replaced with the scanned
                                // item's codes.
                                String query = getString(R.string.query_items_from_category);
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                // The lookup result replaces fullBoxDetailsList on every call.
                                // Quantities found here are added to rows of this fetched list,
                                // not to allItemList.
                                fullBoxDetailsList = getreqLoadList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    FullBoxDetail tempGdDetail = (FullBoxDetail) fullBoxDetailsList.get(i);
                                    if (tempGdDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                        itemEligible = true;
                                        if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(tempGdDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            tempGdDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (tempGdDetail.boxList == null) {
                                                tempGdDetail = getItemBoxList(tempGdDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(tempGdDetail.totalQty) + Double.parseDouble(object.qty) * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    tempGdDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // In the load branch the grid is redrawn after every scanned entry,
                            // found or not.
                            GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                            temp.notifyDataSetChanged();
                        } else if (returnType.equals("Good Return")) {
                            // Good Return counts only Fresh scans into totalQty. A scan of a
                            // listed item with any other qtyType still marks it found, so it is
                            // neither counted nor toasted.
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemList.get(i);
                                if (scanBoxDetail.itemDO.itemNumber.equals(goodFullBoxDetail.unloadGoodProductDO.itemNumber)) {
                                    itemFound = true;
                                    if (scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.unloadGoodProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getGoodItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalQty) + Double.parseDouble(object.qty) * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!itemFound) {
                                String query = getString(R.string.query_unload_good_products);
                                // With enableOverSale, the resource query is replaced by one that
                                // reads every ItemMaster row in the scanned item's category and
                                // subcategory.
                                if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                    query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster where CategoryCode='(categoryCode)' AND SubCategoryCode='(subCategoryCode)'";
                                }
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getGoodProductList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    GoodFullBoxDetail tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                                    // In the fetched list, an item is eligible only when the scan
                                    // is Fresh.
                                    if (tempGdDetail.unloadGoodProductDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber) && scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemEligible = true;
                                        if (tempGdDetail.unloadGoodProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(tempGdDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            tempGdDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (tempGdDetail.boxList == null) {
                                                tempGdDetail = getGoodItemBoxList(tempGdDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(tempGdDetail.totalQty) + Double.parseDouble(object.qty) * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    tempGdDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }

                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (returnType.equals("Bad Return")) {
                            // Bad Return sends Expired scans to totalStlQty and stlQty, and Damage
                            // scans to totalDQty and dQty. A Fresh scan of a listed item marks it
                            // found and adds nothing.
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                BadFullBoxDetail goodFullBoxDetail = (BadFullBoxDetail) allItemList.get(i);
                                if (scanBoxDetail.itemDO.itemNumber.equals(goodFullBoxDetail.unloadBadProductDO.itemNumber)) {
                                    itemFound = true;
                                    if (scanBoxDetail.qtyType.equals("Expired")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            // Same unit rule as the load branch, applied to the
                                            // stale counter: totalStlQty "4" plus 2 units gives
                                            // "6".
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalStlQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getBadItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.stlQty = String.valueOf(tempnewBoxQty);

                                                    // Box rule for Expired: 2 boxes of unitsPerBox "6"
                                                    // on totalStlQty "4" give 4 + 2 * 6 = "16".
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalDQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getBadItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.dQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + Double.parseDouble(object.dQty) * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!itemFound) {
                                String query = getString(R.string.query_unload_bad_products);
                                if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                    query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster where CategoryCode='(categoryCode)' AND SubCategoryCode='(subCategoryCode)'";
                                }
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getBadProductList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    BadFullBoxDetail tempGdDetail = (BadFullBoxDetail) fullBoxDetailsList.get(i);
                                    // In the fetched list an item needs an Expired or Damage scan
                                    // to be eligible. A Fresh scan is reported as not available.
                                    if (tempGdDetail.unloadBadProductDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                        if (scanBoxDetail.qtyType.equals("Expired")) {
                                            itemEligible = true;
                                            if (tempGdDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalStlQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getBadItemBoxList(tempGdDetail);
                                                }

                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.stlQty = String.valueOf(tempnewBoxQty);
                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty * Double
                                                                .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }


                                        } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                            itemEligible = true;
                                            if (tempGdDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalDQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalDQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getBadItemBoxList(tempGdDetail);
                                                }
                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.dQty = String.valueOf(tempnewBoxQty);

                                                        // Integer.parseInt needs unitsPerBox to be a
                                                        // whole-number string. "12.0" throws
                                                        // NumberFormatException, which leaves the whole scan
                                                        // loop and skips the clear of the scan list.
                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalDQty) + Double.parseDouble(object.dQty) * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }

                                        }
                                    }
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (returnType.equals("Physical Counting")) {
                            // Physical Counting keeps three counters per row. Fresh goes to
                            // totalFQty and fQty, Expired to totalStlQty and stlQty, and Damage to
                            // totalDQty and dQty.
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                PhysicalFullBoxDetail goodFullBoxDetail = (PhysicalFullBoxDetail) allItemList.get(i);
                                if (scanBoxDetail.itemDO.itemNumber.equals(goodFullBoxDetail.itemMasterDO.itemNumber)) {
                                    itemFound = true;
                                    if (scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalFQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalFQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getPhysBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.fQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.fQty = String.valueOf(tempnewBoxQty);

                                                    // Double.parseDouble accepts "12.0" for unitsPerBox
                                                    // here, while the Expired and Damage branches below
                                                    // use Integer.parseInt and reject it.
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalFQty) + scanBoxDetail.qty * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalFQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    } else if (scanBoxDetail.qtyType.equals("Expired")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalStlQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getPhysBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.stlQty = String.valueOf(tempnewBoxQty);

                                                    // Box rule for Expired counting: 3 boxes of
                                                    // unitsPerBox "10" on totalStlQty "2" give 2 + 3 *
                                                    // 10 = "32".
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty * Integer
                                                            .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }

                                    } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalDQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getPhysBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.dQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty * Integer
                                                            .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }


                                    }
                                }
                            }
                            // As in the load branch, the lookup uses the item-by-category query,
                            // not the unload queries.
                            if (!itemFound) {
                                String query = getString(R.string.query_items_from_category);
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getPhysicalList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    PhysicalFullBoxDetail tempGdDetail = (PhysicalFullBoxDetail) fullBoxDetailsList.get(i);
                                    if (tempGdDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                        // The fetched list accepts all three qtyTypes. Any other
                                        // qtyType leaves the item ineligible and shows the toast.
                                        if (scanBoxDetail.qtyType.equals("Fresh")) {
                                            itemEligible = true;
                                            if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalFQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalFQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getPhysBoxList(tempGdDetail);
                                                }

                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.fQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.fQty = String.valueOf(tempnewBoxQty);
                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalFQty) + scanBoxDetail.qty * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalFQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }

                                        } else if (scanBoxDetail.qtyType.equals("Expired")) {
                                            itemEligible = true;
                                            if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalStlQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getPhysBoxList(tempGdDetail);
                                                }
                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.stlQty = String.valueOf(tempnewBoxQty);

                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }


                                        } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                            itemEligible = true;
                                            if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalDQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalDQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getPhysBoxList(tempGdDetail);
                                                }
                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.dQty = String.valueOf(tempnewBoxQty);

                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalDQty) + scanBoxDetail.qty * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }

                                        }
                                    }
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Clearing the shared static list starts the next scan session empty. If an
                    // exception was thrown above, this line is never reached and the remaining
                    // entries stay in the list.
                    ScanItemActivity.scanItemList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra must be present and numeric. parseDouble throws on null or non-numeric
                // text, and no catch surrounds this branch.
                totalAmount = Double.parseDouble(data.getStringExtra("totalAmount"));
            }
        } else if (requestCode == 111) {
            // These results use their own codes instead of RESULT_OK: 1000 shows the success toast
            // and -1111 the failure toast. Any other code shows nothing, and the screen finishes
            // in every case.
            if (resultCode == 1000) {
                Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
            } else if (resultCode == -1111) {
                Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (requestCode == 222) {
            // Same outcome handling as 111, but a failure while toasting or finishing is logged
            // and shown in an exception dialog rather than left unhandled.
            try {
                if (resultCode == 1000) {
                    Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                } else if (resultCode == -1111) {
                    Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                }
                Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
                RequestLoadActivity.this.finish();
            } catch (Exception e) {
                Utility.writeAppLog("EXCEPTION RequestLoadActivity OnActivityResult : " + Utility.getStackTrace(e));
                Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }
}
