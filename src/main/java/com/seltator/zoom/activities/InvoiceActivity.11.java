package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Invoice screen. It rearranges the footer buttons when the device rotates, asks for confirmation
 * or returns to the customer menu on back, and restores saved lines of document docNo for an item.
 */
public class InvoiceActivity extends MainActivity implements View.OnClickListener,
        Executor
{

    private Button btnPromotions, btnPrintSave, btnExit, btnMsg, btnPackage, btnImage, btnSummary;
    private ArrayList<Object> promoList, fullBoxDetailsList, allItemsList;
    private ArrayList<String> itemNumberList;
    private int currentOrienation;
    private LinearLayout footerLayout2;
    private LinearLayout footerLayout;
    private OrderService orderService;

    /**
     * Static, so it is shared by every instance and outlives a recreated activity. addGdRetrun
     * reads it to override free item stock.
     */
    public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<DummyStockStructure>();
    private String docNo="";

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        try
        {
            // Focus is cleared before the buttons are moved between layouts.
            View view = this.getCurrentFocus();
            if (view != null)
            {
                view.clearFocus();
            }

            // Landscape puts all footer buttons in one row; portrait splits them over two rows
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // Only landscape and portrait are handled; any other orientation leaves the layout
                // and currentOrienation as they are.
                currentOrienation = newConfig.orientation;
                // Both layouts are emptied first because a View can have only one parent, and
                // addView throws if the button is still attached to the other row.
                footerLayout2.removeAllViews();
                footerLayout.removeAllViews();
                // Padding set here stays on the buttons after a return to portrait, which does not
                // reset it.
                btnExit.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnExit);
                btnImage.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnImage);
                btnMsg.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnMsg);
                btnPackage.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnPackage);

                btnPromotions.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnPromotions);
                btnSummary.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnSummary);
                btnPrintSave.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnPrintSave);
                try
                {
                    this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                currentOrienation = newConfig.orientation;
                footerLayout.removeAllViews();
                footerLayout2.removeAllViews();
                footerLayout2.addView(btnPackage);
                footerLayout2.addView(btnPromotions);
                footerLayout2.addView(btnMsg);
                footerLayout.addView(btnExit);
                footerLayout.addView(btnImage);
                footerLayout.addView(btnSummary);
                footerLayout.addView(btnPrintSave);
                try
                {
                    // In portrait, the soft input mode is changed only on non-mobile Samsung
                    // devices below SDK 19; elsewhere the current mode is kept.
                    if (!Global.getInstance().isMobileDevice()
                            && android.os.Build.MANUFACTURER
                            .contains("samsung")
                            && Build.VERSION.SDK_INT < 19)
                    {
                        this.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs after the layout work, even when that work threw.
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public void onBackPressed()
    {
        // With an open transaction, dialog 22 is shown instead of leaving the screen.
        if (cancelTransaction())
        {
            try
            {
                showDialog(22);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
                        + Utility.getStackTrace(e) + ";");
                Utility.showException(InvoiceActivity.this,
                        getResources().getString(R.string.msg_exception),
                        Utility.getStackTrace(e));
            }
        }
        else
        {
            // CLEAR_TOP with NEW_TASK returns to an existing customer menu instead of stacking a
            // new one, and the extra tells it the invoice was closed.
            Intent i = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("IN_FROM_CLOSE_INVOICE", true);
            startActivity(i);
            // Calls super.finish directly, so any finish override in this class is not used on
            // this path.
            super.finish();
        }
    }

    /**
     * Reloads what is saved for one item of document docNo into its GoodFullBoxDetail: sold
     * totals, per-box quantities, promotions and free items. Nothing happens if itemNumber is not
     * in itemNumberList. Exceptions are printed and not rethrown, so a failure midway leaves the
     * fields set before it in place.
     */
    public void addGdRetrun(String itemNumber, String itemCatCode,
                            String itemSubCode) {
        try {
            GoodFullBoxDetail tempGdDetail;

            String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure   "
                    + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
                    + "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) )itm_mst "
                    + "left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
            String resultItemPriceListno = getItemPriceListNo();
            query = query.replace("(priceListNumber)", resultItemPriceListno);
            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
            query = query.replace("(categoryCode)", itemCatCode);
            query.replace("(subCategoryCode)", itemSubCode);

            // This assigns the same list object, not a copy. The indexOf lookup below relies on
            // itemNumberList holding item numbers at the same positions as allItemsList.
            fullBoxDetailsList = allItemsList;

            ArrayList<Object> boxList = null;
            if (itemNumberList.contains(itemNumber)) {
                tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList
                        .get(itemNumberList.indexOf(itemNumber));
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
                        + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) +  "' and DocNumber='"+escapeSqlLiteral(docNo)+"' and TransactionSubtype='4'";

                OutOrderOrInvoiceDetailDO dataDO = orderService.getSalesQty(query);
                // When qty is "-1", the saved totals are not applied and the item keeps its
                // current values. Otherwise every amount field must parse as a number, or the
                // method stops here.
                if (!dataDO.qty.equals("-1")) {
                    tempGdDetail.totalQty = dataDO.qty;
                    // oldQty keeps the quantity as loaded, as a number.
                    tempGdDetail.oldQty = Double.parseDouble(tempGdDetail.totalQty);
                    tempGdDetail.grsAmt = Double.parseDouble(dataDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(dataDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(dataDO.netAmount);
                    tempGdDetail.unloadGoodProductDO.returnReasonCode = Integer.parseInt(dataDO.returnReasonCode);

                }

                boxList = getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);
                tempGdDetail.boxList = new ArrayList<Object>();

                query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='"+   escapeSqlLiteral(docNo) +"' and ItemNumber='"
                        + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "'";
                ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

                double totalSalesBox = 0;
                double totalFreeBox = 0;
                for (Object obj : boxList) {
                    ItemBoxDetailActivity.BoxDetail bdDO = (ItemBoxDetailActivity.BoxDetail) obj;
                    for (Object dbObj : dataBoxList) {
                        OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbObj;
                        if (boxDO.itemNumber
                                .equals(bdDO.itemBoxDetailDO.itemNumber)
                                && boxDO.boxNumber
                                .equals(bdDO.itemBoxDetailDO.boxNumber)) {
                            // Rows with subtype "4" count toward sold quantity; every other
                            // subtype counts as free quantity.
                            if (boxDO.transactionSubType.equals("4")) {
                                bdDO.qty = boxDO.boxQty;
                                // boxQty is a count of boxes, so it is multiplied by unitsPerBox
                                // to get units. A non-numeric unitsPerBox throws and ends the
                                // method.
                                totalSalesBox += Double
                                        .parseDouble(boxDO.boxQty)
                                        * Integer.parseInt(bdDO.itemBoxDetailDO.unitsPerBox);
                            } else {
                                bdDO.freeQty = boxDO.boxQty;
                                totalFreeBox += Double
                                        .parseDouble(boxDO.boxQty)
                                        * Integer.parseInt(bdDO.itemBoxDetailDO.unitsPerBox);
                            }
                        }
                    }
                    tempGdDetail.boxList.add(bdDO);
                }
                // The first box absorbs the rest, so boxList must be non-empty; an empty list
                // throws and ends the method through the outer catch. For example, totalQty "10"
                // and one saved sold row of boxQty "2" with unitsPerBox "3" give totalSalesBox 6,
                // so the first box gets qty "4.0". Any value the loop above gave the first box is
                // overwritten.
                ItemBoxDetailActivity.BoxDetail bdDO = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);

                // The first box takes whatever quantity is not covered by the saved box details
                bdDO.freeQty = String.valueOf(Double
                        .parseDouble(tempGdDetail.totalFreeQty)
                        - totalFreeBox);
                bdDO.qty = String.valueOf(Double
                        .parseDouble(tempGdDetail.totalQty) - totalSalesBox);
                boxList.set(0, bdDO);
                tempGdDetail.boxList.set(0, bdDO);

                query = getString(R.string.query_get_promoList);
                query = query.replace("(docNo)", escapeSqlLiteral(docNo));
                query = query.replace("(itemNumber)", escapeSqlLiteral(itemNumber));
                promoList = orderService.getItemPromoDetail(query);

                for (Object obj : promoList) {
                    OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) obj;
                    if (tempGdDetail.unloadGoodProductDO.itemNumber
                            .compareTo(outPromotionDetailDO.itemNumber) == 0) {
                        // Types "5" and "6" only set percentOff or amountOff and mark no promo
                        // entry in this loop.
                        if (outPromotionDetailDO.promotionType
                                .equals("5")) {
                            tempGdDetail.percentOff = Double
                                    .parseDouble(outPromotionDetailDO.promoAmount);
                        } else if (outPromotionDetailDO.promotionType
                                .equals("6")) {
                            tempGdDetail.amountOff = Double
                                    .parseDouble(outPromotionDetailDO.promoAmount);
                        } else {
                            // Only the first promo with the same promotion number is marked; the
                            // break at the end of the match stops the search.
                            int promoLstSize = tempGdDetail.promoList.size();
                            for (int j = 0; j < promoLstSize; j++) {
                                PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList
                                        .get(j);
                                if (promoDetail.promoDO.promotionNumber
                                        .equals(outPromotionDetailDO.promotionNumber)) {
                                    promoDetail.isClicked = true;

                                    // Buy X get Y: load the free item group and restore the saved free quantities
                                    if (outPromotionDetailDO.promotionType
                                            .equals("3")) {

                                        ArrayList<Object> freeItemList = new ArrayList<Object>();

                                        if (Global.getInstance().getAppSetupDO().enableOverSale == true) {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
                                                    + "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                    + "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) "
                                                    + "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                    + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";

                                        } else {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
                                                    + "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                    + "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) "
                                                    + "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                    + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                                        }


                                        // The group number goes in escaped, inside the quotes
                                        // already around the placeholder.
                                        query = query
                                                .replace(
                                                        "(itemGroupNumber)",
                                                        escapeSqlLiteral(promoDetail.promoDO.freeItemGroupNumber));
                                        freeItemList = getFreeItemList(null, query);

                                        GoodFullBoxDetail gfdDO;
                                        for (int k = 0; k < freeItemList.size(); k++) {
                                            gfdDO = (GoodFullBoxDetail) freeItemList
                                                    .get(k);

                                            // Free item stock is replaced by the first
                                            // dummyStockList entry with the same item number;
                                            // items without an entry keep the stock from the
                                            // query.
                                            for (int l = 0; l < dummyStockList.size(); l++) {
                                                if (dummyStockList.get(l).itemNo.equals(gfdDO.unloadGoodProductDO.itemNumber)) {
                                                    gfdDO.unloadGoodProductDO.VANFreshStock = String.valueOf(dummyStockList.get(l).dummyStock);
                                                    break;
                                                }
                                            }
                                        }
                                        tempGdDetail.freeItemList = freeItemList;

                                        for (Object objFreeItem : tempGdDetail.freeItemList) {
                                            GoodFullBoxDetail gfb = (GoodFullBoxDetail) objFreeItem;
                                            OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo,
                                                    tempGdDetail.unloadGoodProductDO.itemNumber, gfb.unloadGoodProductDO.itemNumber);
                                            // A saved free quantity is restored only from a record
                                            // with a non-empty BuyItemNumber whose FreeItemNumber
                                            // is this free item.
                                            if (tempDO != null) {
                                                if (tempDO.BuyItemNumber
                                                        .length() > 0) {
                                                    if (tempDO.FreeItemNumber
                                                            .equals(gfb.unloadGoodProductDO.itemNumber)) {
                                                        gfb.totalSalesQty = tempDO.FreeItemQty;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                try {
                    // This second pass sets isClicked on every promo of the item. It matches on
                    // promotion number alone, whatever the type or item number, and the break
                    // keeps an earlier mismatch from clearing a match.
                    for (Object obj : tempGdDetail.promoList) {
                        PromotionalDetailActivity.PromoDetail promodetail = (PromotionalDetailActivity.PromoDetail) obj;
                        for (Object promoObj : promoList) {
                            OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) promoObj;
                            if (promoDO.promotionNumber
                                    .equals(promodetail.promoDO.promotionNumber)) {
                                promodetail.isClicked = true;
                                break;
                            } else {
                                promodetail.isClicked = false;
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Puts tempGdDetail back at the first position with the same item number; later
                // duplicates are left untouched.
                for (int j = 0; j < allItemsList.size(); j++) {
                    GoodFullBoxDetail gfbDetail;
                    gfbDetail = (GoodFullBoxDetail) allItemsList.get(j);
                    if (gfbDetail.unloadGoodProductDO.itemNumber
                            .equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                        allItemsList.set(j, tempGdDetail);
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Doubles each single quote so the value fits inside a single-quoted SQL literal; for example
     * AB'C becomes AB''C. A null value stays null. Concatenated, it becomes the text null, and
     * passed to String.replace it throws NullPointerException.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
