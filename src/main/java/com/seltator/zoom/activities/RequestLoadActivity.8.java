package com.seltator.zoom.activities;

import android.view.View;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Set;

public class RequestLoadActivity extends MainActivity implements View.OnClickListener {

    private ArrayList<ItemMasterDO> itemDoList = new ArrayList<ItemMasterDO>();
    private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

    /**
     * Selects the mode: "", "Load Product", "Good Return", "Bad Return" or "Physical Counting".
     * Pricing and stock updates branch on this exact text.
     */
    private String returnType = "";

    private ArrayList<Object> allItemList = new ArrayList<Object>();

    @Override
    public void onBackPressed() {
        // When cancelTransaction() returns true, dialog 22 is shown instead of closing the screen.
        if (cancelTransaction()) {
            showDialog(22);
        } else {
            finish();
        }

    }

    /**
     * Restores the saved request set from the "SavedList" file in LoginActivity.dir. Any failure,
     * including a missing file, is printed and leaves the current saved list as it was.
     */
    private void readSavdList() {

        try {
            File f = new File(LoginActivity.dir, "SavedList");

            FileInputStream fi = new FileInputStream(f);
            ObjectInputStream oi = new ObjectInputStream(fi);

            // The stored object is cast to a raw Set, so the element type is not checked here.
            LoginActivity.setAllSavedRequestList((Set) oi.readObject());

            oi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public double getTotalAmount() {
        double total = 0;

        for (int i = 0; i < allItemList.size(); i++) {
            // An empty returnType is priced as "Load Product". Each list element is cast to the
            // type for the current mode, so allItemList must hold only that type, or a
            // ClassCastException is thrown.
            if (returnType.equals("") || returnType.equals("Load Product")) {
                FullBoxDetail fullDetail = (FullBoxDetail) allItemList.get(i);
                if (Double.parseDouble(fullDetail.totalQty) > 0)
                    total += Double.parseDouble(fullDetail.itemMasterDO.price) * Double.parseDouble(fullDetail.totalQty);
            } else if (returnType.equals("Good Return")) {
                GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemList.get(i);

                if (Double.parseDouble(goodFullBoxDetail.totalQty) > 0)
                    total += Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price) * Double.parseDouble(goodFullBoxDetail.totalQty);
            } else if (returnType.equals("Bad Return")) {
                // Damaged and stale quantities are both priced at the same unit price. For
                // example, price 2.5 with totalDQty 3 and totalStlQty 2 gives 7.5 + 5 = 12.5.
                BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemList.get(i);

                if (Double.parseDouble(badFullBoxDetail.totalDQty) > 0)
                    total += Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price) * Double.parseDouble(badFullBoxDetail.totalDQty);
                if (Double.parseDouble(badFullBoxDetail.totalStlQty) > 0)
                    total += Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price) * Double.parseDouble(badFullBoxDetail.totalStlQty);
            } else if (returnType.equals("Physical Counting")) {
                PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) allItemList.get(i);

                // only counted quantities that differ from the stored van stock are priced
                if ((Double.parseDouble(physicalFullBoxDetail.totalFQty) > 0) && (Double.parseDouble(physicalFullBoxDetail.totalFQty) != Double.parseDouble(physicalFullBoxDetail.internalStockInfoDO.VANFreshStock)))

                    total += Double.parseDouble(physicalFullBoxDetail.itemMasterDO.price) * Double.parseDouble(physicalFullBoxDetail.totalFQty);
                if ((Double.parseDouble(physicalFullBoxDetail.totalDQty) > 0) && (Double.parseDouble(physicalFullBoxDetail.totalDQty) != Double.parseDouble(physicalFullBoxDetail.internalStockInfoDO.VanDamageStock)))

                    total += Double.parseDouble(physicalFullBoxDetail.itemMasterDO.price) * Double.parseDouble(physicalFullBoxDetail.totalDQty);
                if ((Double.parseDouble(physicalFullBoxDetail.totalStlQty) > 0) && (Double.parseDouble(physicalFullBoxDetail.totalStlQty) != Double.parseDouble(physicalFullBoxDetail.internalStockInfoDO.VanStaleStock)))

                    total += Double.parseDouble(physicalFullBoxDetail.itemMasterDO.price) * Double.parseDouble(physicalFullBoxDetail.totalStlQty);
            }
        }

        // The running total is rounded to two places only once, at the end, and not per line.
        return Utility.round(total, 2);
    }

    /**
     * returnType selects at most one branch. An empty returnType writes nothing here, although
     * getTotalAmount prices it as a load.
     */
    public void updateStockInfo(Object object) throws Exception {
        GoodFullBoxDetail goodFullBoxDetail;
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        InternalStockInfoDO internalStockInfoDO;
        double freshStock;

        if (returnType.equals("Good Return")) {
            goodFullBoxDetail = (GoodFullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = goodFullBoxDetail.unloadGoodProductDO.itemNumber;
            internalStockInfoDO.groupCode = goodFullBoxDetail.unloadGoodProductDO.groupCode;

            // "-1" means no stock record exists yet for this item
            if (itemPromotionService.getFreshStockInfo(goodFullBoxDetail.unloadGoodProductDO.itemNumber).equals("-1")) {
                internalStockInfoDO.VANFreshStock = String.valueOf(Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) - Double.parseDouble(goodFullBoxDetail.totalQty));
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {

                internalStockInfoDO.VANFreshStock = String.valueOf(Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) - Double.parseDouble(goodFullBoxDetail.totalQty));
                itemPromotionService.updateFreshStockInfo(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemNumber, internalStockInfoDO);
            }


        }
        if (returnType.equals("Bad Return")) {
            BadFullBoxDetail badFullBoxDetail;
            badFullBoxDetail = (BadFullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = badFullBoxDetail.unloadBadProductDO.itemNumber;
            internalStockInfoDO.groupCode = badFullBoxDetail.unloadBadProductDO.groupCode;


            // Subtracts the returned quantities from the dmgStock and staleStock held on the
            // product. In over-sale mode getBadProductList fills these from stored stock. For
            // example, dmgStock "5" minus totalDQty "2" gives "3.0".
            internalStockInfoDO.VanDamageStock = String.valueOf(Double.parseDouble(badFullBoxDetail.unloadBadProductDO.dmgStock) - Double.parseDouble(badFullBoxDetail.totalDQty));
            internalStockInfoDO.VanStaleStock = String.valueOf(Double.parseDouble(badFullBoxDetail.unloadBadProductDO.staleStock) - Double.parseDouble(badFullBoxDetail.totalStlQty));


            // A new row is inserted only when both the damage and the stale lookups return "-1".
            // If either record exists, both values are written through the update.
            if (itemPromotionService.getDamageStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1") &&
                    itemPromotionService.getStlStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1")) {
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {

                itemPromotionService.updateBadStockInfo(getApplicationContext(), internalStockInfoDO.itemNumber, internalStockInfoDO.VanDamageStock,
                        internalStockInfoDO.VanStaleStock);
            }

        }
        // The all-zero test compares the literal string "0", so a stored "0.0" takes the else
        // branch. The first branch inserts a new row, but only when some counted quantity is
        // positive. An all-zero count on an item with no stock writes nothing.
        if (returnType.equals("Physical Counting")) {
            PhysicalFullBoxDetail physBoxDetail = (PhysicalFullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();

            if (physBoxDetail.internalStockInfoDO.VanDamageStock.equals("0") && physBoxDetail.internalStockInfoDO.VanStaleStock.equals("0") &&
                    physBoxDetail.internalStockInfoDO.VANFreshStock.equals("0")) {
                double VANFreshStock = Double.parseDouble(physBoxDetail.totalFQty);
                double VANDStock = Double.parseDouble(physBoxDetail.totalDQty);
                double VANStlStock = Double.parseDouble(physBoxDetail.totalStlQty);

                if ((VANFreshStock > 0) || (VANStlStock > 0) || (VANDStock > 0)) {
                    internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
                    internalStockInfoDO.groupCode = physBoxDetail.itemMasterDO.groupCode;


                    // Damage is parsed and reformatted, so "3" is stored as "3.0". Fresh and stale
                    // are stored exactly as entered.
                    internalStockInfoDO.VanDamageStock = String.valueOf(Double.parseDouble(physBoxDetail.totalDQty));
                    internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
                    internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;


                    itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
                }

            } else {
                // Here the choice between update and delete looks at the stored stock in
                // internalStockInfoDO, not at the new count. When no stored value is positive, the
                // item's row is deleted.
                double VANFreshStock = Double.parseDouble(physBoxDetail.internalStockInfoDO.VANFreshStock);
                double VANDStock = Double.parseDouble(physBoxDetail.internalStockInfoDO.VanDamageStock);
                double VANStlStock = Double.parseDouble(physBoxDetail.internalStockInfoDO.VanStaleStock);
                if ((VANFreshStock > 0) || (VANStlStock > 0) || (VANDStock > 0)) {

                    internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
                    internalStockInfoDO.groupCode = physBoxDetail.itemMasterDO.groupCode;


                    internalStockInfoDO.VanDamageStock = String.valueOf(Double.parseDouble(physBoxDetail.totalDQty));
                    internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
                    internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;

                    itemPromotionService.updatePhysicalCount(internalStockInfoDO);
                } else {
                    itemPromotionService.deleteInternalStockInfo(physBoxDetail.itemMasterDO.itemNumber);
                }

            }

        }
        if (returnType.equals("Load Product")) {
            FullBoxDetail goodFullBoxDetail1;
            goodFullBoxDetail1 = (FullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = goodFullBoxDetail1.itemMasterDO.itemNumber;
            internalStockInfoDO.groupCode = goodFullBoxDetail1.itemMasterDO.groupCode;

            // getFreshStockInfo must return a numeric string here, because -1 is parsed as "no
            // row". A first load stores the quantity as entered. Later loads add to the stored
            // value, so 10 plus 5 is stored as "15.0".
            freshStock = Double.parseDouble(itemPromotionService.getFreshStockInfo(goodFullBoxDetail1.itemMasterDO.itemNumber));


            if (freshStock == -1) {
                internalStockInfoDO.VANFreshStock = goodFullBoxDetail1.totalQty;
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {

                internalStockInfoDO.VANFreshStock = String.valueOf(Double.parseDouble(goodFullBoxDetail1.totalQty) + freshStock);
                itemPromotionService.updateFreshStockInfo(getApplicationContext(), goodFullBoxDetail1.itemMasterDO.itemNumber, internalStockInfoDO);
            }


        }
    }

    public ArrayList<Object> getBadProductList(String subCatCode, String query) {
        ArrayList<Object> tempList;
        ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

        ItemPromotionService itemPromotionService = new ItemPromotionService();

        tempList = itemPromotionService.getBadProducts(query);

        for (Object object : tempList) {
            UnloadBadProductDo unloadBadProductDO = (UnloadBadProductDo) object;
            BadFullBoxDetail tempGoodBox = new BadFullBoxDetail();
            // A non-empty subCatCode overrides every row's own sub-category. An empty string keeps
            // the product's own code, and a null throws.
            if (subCatCode.length() > 0) {
                tempGoodBox.subCatCode = subCatCode;
            } else {
                tempGoodBox.subCatCode = unloadBadProductDO.subCategoryCode;
            }
            tempGoodBox.unloadBadProductDO = unloadBadProductDO;
            // totalQty is left empty. Bad Return pricing and stock updates only parse totalDQty
            // and totalStlQty.
            tempGoodBox.totalQty = "";
            tempGoodBox.totalDQty = "0";
            tempGoodBox.totalStlQty = "0";


            // In over-sale mode the stored stock overwrites the values on the product object from
            // the query results. "-1" (no record) becomes "0", so later subtraction starts from
            // zero.
            if (Global.getInstance().getAppSetupDO().enableOverSale) {
                tempGoodBox.unloadBadProductDO.dmgStock = itemPromotionService.getDamageStockInfo(tempGoodBox.unloadBadProductDO.itemNumber);
                if (tempGoodBox.unloadBadProductDO.dmgStock.equals("-1")) {
                    tempGoodBox.unloadBadProductDO.dmgStock = "0";
                }

                tempGoodBox.unloadBadProductDO.staleStock = itemPromotionService.getStlStockInfo(tempGoodBox.unloadBadProductDO.itemNumber);
                if (tempGoodBox.unloadBadProductDO.staleStock.equals("-1")) {
                    tempGoodBox.unloadBadProductDO.staleStock = "0";
                }

            }
            System.out.println(tempGoodBox.unloadBadProductDO.itemDescription);
            fullBoxDetailsList.add(tempGoodBox);

        }
        return fullBoxDetailsList;
    }

    public ArrayList<Object> getGoodProductList(String subCatCode, String query) {
        ArrayList<Object> tempList;
        ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        tempList = itemPromotionService.getGoodProducts(query);

        for (Object object : tempList) {

            UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) object;
            GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
            if (subCatCode.length() > 0) {
                tempGoodBox.subCatCode = subCatCode;
            } else {
                tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
            }
            tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
            tempGoodBox.totalQty = "0";

            // In over-sale mode the stored fresh stock overwrites VANFreshStock on the product,
            // with "-1" (no record) mapped to "0". updateStockInfo later subtracts the returned
            // quantity from this value.
            if (Global.getInstance().getAppSetupDO().enableOverSale) {
                tempGoodBox.unloadGoodProductDO.VANFreshStock = itemPromotionService.getFreshStockInfo(tempGoodBox.unloadGoodProductDO.itemNumber);
                if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1")) {
                    tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
                }
            }

            System.out.println(tempGoodBox.unloadGoodProductDO.itemDescription);
            fullBoxDetailsList.add(tempGoodBox);

        }
        return fullBoxDetailsList;
    }

    public ArrayList<Object> getreqLoadList(String subCatCode, String query) {
        ArrayList<Object> tempList, fullBoxDetailsList = new ArrayList<Object>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        tempList = itemPromotionService.getItems(query);

        for (Object object : tempList) {
            ItemMasterDO tItemMasterDO = (ItemMasterDO) object;
            // Every fetched item is appended to the field itemDoList, so it grows with each call.
            // The local fullBoxDetailsList shadows the field of the same name.
            itemDoList.add(tItemMasterDO);
            FullBoxDetail tempBox = new FullBoxDetail();
            if (subCatCode.length() > 0) {
                tempBox.subCatCode = subCatCode;
            } else {
                tempBox.subCatCode = tItemMasterDO.subcategoryCode;
            }
            tempBox.itemMasterDO = tItemMasterDO;
            tempBox.totalQty = "0";

            fullBoxDetailsList.add(tempBox);
        }
        return fullBoxDetailsList;
    }

    public ArrayList<Object> getPhysicalList(String subCatCode, String query) {
        ArrayList<Object> physicList;
        ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        physicList = itemPromotionService.getPhysicalCounting(getApplicationContext(), query);

        for (Object temp : physicList) {

            PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) temp;

            if (subCatCode.length() > 0) {
                physicalFullBoxDetail.subCatCode = subCatCode;
            } else {
                physicalFullBoxDetail.subCatCode = physicalFullBoxDetail.itemMasterDO.subcategoryCode;
            }

            // Counted quantities start equal to the stored stock. getTotalAmount skips a quantity
            // that equals its stored value, so untouched rows add nothing to the total.
            physicalFullBoxDetail.totalDQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanDamageStock);
            physicalFullBoxDetail.totalFQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VANFreshStock);
            physicalFullBoxDetail.totalStlQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanStaleStock);

            fullBoxDetailsList.add(physicalFullBoxDetail);
        }

        return fullBoxDetailsList;
    }

    /**
     * Builds the box choices for one item. The first entry is a plain "Units" box of size 1
     * carrying the current quantity. Every box from the query then follows with quantity "0". The
     * passed object is modified and returned.
     */
    private FullBoxDetail getItemBoxList(FullBoxDetail fullBoxDetail) {
        ItemBoxDetailActivity.BoxDetail boxDetail;
        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        String query = getString(R.string.query_item_box_detail);
        String itemNumber = String.valueOf(fullBoxDetail.itemMasterDO.itemNumber);
        // The "(itemnumber)" placeholder in the query resource is replaced with the item number as
        // text.
        query = query.replace("(itemnumber)", itemNumber);

        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        // first entry is the single-unit box holding the current quantity
        boxDetail = new ItemBoxDetailActivity.BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";
        boxDetail.qty = fullBoxDetail.totalQty;
        // oldQty keeps the starting quantity next to qty.
        boxDetail.oldQty = boxDetail.qty;
        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
            temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
            temp.qty = "0";
            finalList.add(temp);
        }
        fullBoxDetail.boxList = finalList;
        return fullBoxDetail;

    }

    /**
     * Same layout as getItemBoxList, built for a good-return product.
     */
    private GoodFullBoxDetail getGoodItemBoxList(GoodFullBoxDetail goodFullBoxDetail) {
        ItemBoxDetailActivity.BoxDetail boxDetail;
        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        String query = getString(R.string.query_item_box_detail);
        query = query.replace("(itemnumber)", String.valueOf(goodFullBoxDetail.unloadGoodProductDO.itemNumber));

        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        // first entry is the single-unit box holding the current quantity
        boxDetail = new ItemBoxDetailActivity.BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";
        boxDetail.qty = goodFullBoxDetail.totalQty;
        boxDetail.oldQty = boxDetail.qty;
        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
            temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
            temp.qty = "0";
            finalList.add(temp);
        }
        goodFullBoxDetail.boxList = finalList;
        return goodFullBoxDetail;

    }

}
