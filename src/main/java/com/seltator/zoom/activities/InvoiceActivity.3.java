package com.seltator.zoom.activities;

import android.view.View;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * This activity loads a saved order or invoice back into its editable item list and keeps the
 * working van stock in step.
 */
public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

	private ItemPromotionService itemPromotionService;
	private boolean isStartedFromCopy = false;
    private OrderService orderService;
    private ArrayList<Object> fullBoxDetailsList, promoList;
    private ArrayList<Object> allItemsList;
    private ArrayList<String> itemNumberList;
    private String returnType = "", docNo = "";
	public String invoiceType="";
	/**
	 * This is static, so the working stock per item is shared by every instance of this activity
	 * and outlives any single one.
	 */
	public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<>();
	private boolean isStockExpired = false;

    /**
     * This reloads one item's saved sales, free, box and promotion figures from document docNo
     * into its list entry. When started from a copy, it then refreshes stock for Copy or Modify.
     * Any exception is printed and the method returns with whatever was already changed.
     */
    public void addO2I(String itemNumber, String itemCatCode, String itemSubCode) {
        // This count is taken once at entry. Every later loop over allItemsList uses it, not the
        // live size, so items added or removed during the method change what those loops can
        // reach.
        int allItmSize = allItemsList.size();
        try {
            ArrayList<Object> tempList;
            GoodFullBoxDetail tempGdDetail;
            GoodFullBoxDetail tempDetail;
            BadFullBoxDetail tempBadDetail;
            PromotionalDetailActivity.PromoDetail promoDetail;
            String query;
            query  = "SELECT DISTINCT itm_mst.ItemNumber as ItemNumber,"
                    + " itm_mst.ItemDescription as ItemDescription,"
                    + "itm_mst.CategoryCode as CategoryCode,"
                    + " itm_mst.SubCategoryCode as SubCategoryCode,"
                    + " itm_mst.Price as Price," +
                    " itm_mst.VANFreshStock as VANFreshStock ," +
                    "itm_mst.itemTaxNumber as itemTaxNumber,itm_mst.UnitOfMeasure as unitOfMeasure " +
                    "FROM" +
                    " (SELECT ItemMaster.ItemNumber," +
                    " ItemMaster.ItemDescription," +
                    " ItemMaster.CategoryCode," +
                    "ItemMaster.SubCategoryCode," +
                    "ItemMaster.UnitOfMeasure," +
                    " coalesce(ItemPriceLIst.Price,ItemMaster.Price) Price ," +
                    " ItemMaster.itemTaxNumber," +
                    "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber,InternalStockInfo.VANFreshStock FROM ItemMaster " +
                    "left outer join ItemPriceLIst on " +
                    "ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.pricelistnumber='(priceListNumber)' " +
                    "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',Date('now'))  AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',Date('now')) " +
                    "INNER JOIN InternalStockInfo " +
                    "ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber where (InternalStockInfo.VANFreshStock > 0) )itm_mst " +
                    "WHERE (itm_mst.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) " +
                    "and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)' " +
                    "ORDER BY itm_mst.ItemNumber";

            if(Global.getInstance().getAppSetupDO().enableOverSale || invoiceType.equals("Modify") || invoiceType.equals("Copy")) {
                query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price, " +
                        " itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode," +
                        " itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure " +
                        "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber," +
                        "ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure," +
                        " coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN " +
                        " ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber" +
                        " FROM ItemMaster left outer join ItemPriceLIst on" +
                        " ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' " +
                        "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) " +
                        "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) " +
                        ")itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN" +
                        "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))" +
                        "OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'" +
                        "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
            }
            query = query.replace("(priceListNumber)", escapeSqlLiteral(getItemPriceListNo()));
            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
            query = query.replace("(categoryCode)", escapeSqlLiteral(itemCatCode));
            query = query.replace("(subCategoryCode)", escapeSqlLiteral(itemSubCode));
            // This aliases allItemsList rather than copying it, so any removal from
            // fullBoxDetailsList below also removes the item from allItemsList.
            fullBoxDetailsList = allItemsList;

            // Only items already listed in itemNumberList are reloaded. This assumes an item's
            // index in itemNumberList is its position in fullBoxDetailsList.
            if(itemNumberList.contains(itemNumber)) {
                tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(itemNumberList.indexOf(itemNumber));
                // TransactionSubtype '1' rows feed the sales quantity here, and '2' rows below
                // feed the free quantity.
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='" + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "' and DocNumber='" + escapeSqlLiteral(docNo) + "' and TransactionSubtype='1'";
                OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
                // A qty of "-1" from getSalesQty is treated as no stored row. The detail then
                // keeps its current price, quantity and amounts.
                if(!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
                    tempGdDetail.unloadGoodProductDO.price = outOrderOrInvoiceDetailDO.itemPrice;
                    tempGdDetail.totalSalesQty = outOrderOrInvoiceDetailDO.qty;
                    tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
                }
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='" + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "' and DocNumber='" + escapeSqlLiteral(docNo) + "' and TransactionSubtype='2'";
                outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
                // When both a sales row and a free row exist, the gross, tax and net amounts end
                // up as those of the free row.
                if(!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
                    tempGdDetail.totalFreeQty = outOrderOrInvoiceDetailDO.qty;
                    tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
                }
                tempList = getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);
                tempGdDetail.boxList = new ArrayList<>();
                query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='" + escapeSqlLiteral(docNo) + "' and ItemNumber='" + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "'";
                ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);
                double totalSalesBox = 0.0;
                double totalFreeBox = 0.0;
                // Each catalogue box is matched to stored box rows by item number and box number.
                // Subtype "1" fills salesQty and any other subtype fills freeQty. Units are boxQty
                // × unitsPerBox, e.g. 3 boxes × 12 = 36 units.
                for (Object object : tempList) {
                    ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                    for (Object object1 : dataBoxList) {
                        OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) object1;
                        if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber) && boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
                            if (boxDO.transactionSubType.equals("1")) {
                                boxDetail.salesQty = boxDO.boxQty;
                                totalSalesBox += Double.parseDouble(boxDO.boxQty) * Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                            } else {
                                boxDetail.freeQty = boxDO.boxQty;
                                totalFreeBox += Double.parseDouble(boxDO.boxQty) * Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                            }
                        }
                    }
                    tempGdDetail.boxList.add(boxDetail);
                }
                // Units not covered by stored boxes go to the first box
                ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) tempList.get(0);
                // Whatever the stored box rows don't cover is put on the first box, replacing any
                // stored count there. For example, 40 free units with 3 boxes of 12 stored (36
                // units) gives the first box freeQty "4.0". String.valueOf on a double always
                // yields a decimal form. If the item has no boxes, get(0) throws and the outer
                // catch ends the method.
                box.freeQty = String.valueOf(Double.parseDouble(tempGdDetail.totalFreeQty) - totalFreeBox);
                box.salesQty = String.valueOf(Double.parseDouble(tempGdDetail.totalSalesQty) - totalSalesBox);
                tempList.set(0, box);
                // boxList holds the same BoxDetail objects as tempList, so index 0 is replaced in
                // both to keep them aligned.
                tempGdDetail.boxList.set(0, box);
                query = getString(R.string.query_get_promoList);
                query = query.replace("(docNo)", escapeSqlLiteral(docNo));
                query = query.replace("(itemNumber)", escapeSqlLiteral(itemNumber));
                promoList = orderService.getItemPromoDetail(query);
                // Only rows for this item count. Types "5" and "6" set a percentage and a fixed
                // amount off. Any other type marks the matching promotion on the item as clicked,
                // and type "3" also loads the free-item list.
                for (Object object : promoList) {
                    OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
                    if (tempGdDetail.unloadGoodProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
                        if (outPromotionDetailDO.promotionType.equals("5"))
                            tempGdDetail.percentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        else if (outPromotionDetailDO.promotionType.equals("6"))
                            tempGdDetail.amountOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        else {
                            int promoLstSize = tempGdDetail.promoList.size();
                            for (int i = 0; i < promoLstSize; i++) {
                                promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList.get(i);
                                if (promoDetail.promoDO.promotionNumber.equals(outPromotionDetailDO.promotionNumber)) {
                                    promoDetail.isClicked = true;
                                    if (outPromotionDetailDO.promotionType.equals("3")) {
                                        tempList = new ArrayList<>();
                                        if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                                                    "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN " +
                                                    "ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) " +
                                                    "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                                        } else {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                                                    "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN " +
                                                    "ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) " +
                                                    "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                                        }
                                        query = query.replace("(itemGroupNumber)", escapeSqlLiteral(promoDetail.promoDO.freeItemGroupNumber));
                                        tempList = getFreeItemList(null, query);
                                        // Each free item shows the working stock from
                                        // dummyStockList instead of the queried VANFreshStock,
                                        // when an entry exists. The first entry with the same item
                                        // number wins.
                                        for (int k = 0; k < tempList.size(); k++) {
                                            GoodFullBoxDetail objTemp = (GoodFullBoxDetail) tempList.get(k);
                                            int dummyStkLstSize = dummyStockList.size();
                                            for (int j = 0; j < dummyStkLstSize; j++) {
                                                if (dummyStockList.get(j).itemNo.equals(objTemp.unloadGoodProductDO.itemNumber)) {
                                                    objTemp.unloadGoodProductDO.VANFreshStock = String.valueOf(dummyStockList.get(j).dummyStock);
                                                    break;
                                                }
                                            }
                                        }
                                        tempGdDetail.freeItemList = tempList;
                                        for (Object object2 : tempGdDetail.freeItemList) {
                                            GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) object2;
                                            OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo, tempGdDetail.unloadGoodProductDO.itemNumber, freeGdDetail.unloadGoodProductDO.itemNumber);
                                            // The stored free quantity is copied only when a
                                            // buy/free row exists for this document, names this
                                            // exact free item, and has a non-empty buy item.
                                            if (tempDO != null && tempDO.BuyItemNumber.length() > 0 && tempDO.FreeItemNumber.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
                                                freeGdDetail.totalSalesQty = tempDO.FreeItemQty;
                                            }
                                        }
                                    }
                                    // Promotion numbers are treated as unique within the item's
                                    // list, so matching stops at the first hit.
                                    break;
                                }
                            }
                        }
                    }
                }
                // This second pass recomputes isClicked for every promotion of the item. It is
                // true only if the promotion number appears in the stored promo rows. When
                // promoList is empty the inner loop never runs, so each flag keeps its earlier
                // value. An exception here is printed and the method carries on.
                try {
                    for (Object object : tempGdDetail.promoList) {
                        promoDetail = (PromotionalDetailActivity.PromoDetail) object;
                        for (Object object2 : promoList) {
                            OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) object2;
                            if (promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
                                promoDetail.isClicked = true;
                                break;
                            } else
                                promoDetail.isClicked = false;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The reloaded detail is written back at the first slot in allItemsList holding
                // the same item number.
                for (int j = 0; j < allItmSize; j++) {
                    tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                    if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                        allItemsList.set(j, tempGdDetail);
                        break;
                    }
                }
            }

            // Stock refresh and old-quantity snapshots happen only when isStartedFromCopy is set.
            if (isStartedFromCopy) {
                if (invoiceType.equals("Copy")) {
                    int size = fullBoxDetailsList.size();
                    for (int i = 0; i < size; i++) {
                        tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                        // Stock is looked up per group code, not per item. A value that does not
                        // parse as a number throws and ends the whole method.
                        String vanFreshStock = itemPromotionService.getFreshStockInfoByGroupCode(tempGdDetail.unloadGoodProductDO.groupCode);

                        // The item is dropped unless its group still has stock or oversale is
                        // allowed. Decrementing i and size keeps the loop on the element that slid
                        // into slot i. Because of the alias, the item also leaves allItemsList,
                        // and isStockExpired records that at least one item was dropped.
                        if(!(Double.parseDouble(vanFreshStock)>0 || Global.getInstance().getAppSetupDO().enableOverSale)){
                            fullBoxDetailsList.remove(i);
                            isStockExpired = true;
                            i--;
                            size--;
                            continue;
                        }
                        // The value is normalised through a double, so "5" is stored as "5.0".
                        tempGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(Double.parseDouble(vanFreshStock));
                        int dummyStkLstSize = dummyStockList.size();
                        for (int j = 0; j < dummyStkLstSize; j++) {
                            if (dummyStockList.get(j).itemNo.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                // The shared working stock for this item is reset to the refreshed
                                // group stock.
                                dummyStockList.get(j).dummyStock = Double.parseDouble(vanFreshStock);
                                break;
                            }
                        }
                        for (int j = 0; j < allItmSize; j++) {
                            tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                            if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                allItemsList.set(j, tempGdDetail);
                                break;
                            }
                        }
                    }
                }

                if (invoiceType.equals("Modify")) {
                    int fullBoxDtlLstSize = fullBoxDetailsList.size();
                    HashMap<String, Double> groupWiseSaleStocks = new HashMap<>();
                    for (int i = 0; i < fullBoxDtlLstSize; i++) {
                        if (returnType.equals("New")) {
                            tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                            double groupStock = 0.00;
                            if (groupWiseSaleStocks.containsKey(tempGdDetail.unloadGoodProductDO.groupCode))
                                groupStock = groupWiseSaleStocks.get(tempGdDetail.unloadGoodProductDO.groupCode);
                            double totalQty = Double.parseDouble(tempGdDetail.totalFreeQty) + Double.parseDouble(tempGdDetail.totalSalesQty);
                            groupStock += Double.parseDouble(tempGdDetail.unloadGoodProductDO.unitesPerItem) * totalQty;
                            groupWiseSaleStocks.put(tempGdDetail.unloadGoodProductDO.groupCode, groupStock);
                        }

                        // oldQty keeps the quantity as loaded, before any edit on this screen.
                        if (returnType.equals("Good Return Invoice")) {
                            tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                            tempGdDetail.oldQty = Double.parseDouble(tempGdDetail.totalQty);
                            for (int j = 0; j < allItmSize; j++) {
                                tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                                if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                    allItemsList.set(j, tempGdDetail);
                                    break;
                                }
                            }
                        }

                        // In this mode the list must hold BadFullBoxDetail entries. A mismatch
                        // throws ClassCastException and ends the method.
                        if (returnType.equals("Bad Return Invoice")) {
                            tempBadDetail = (BadFullBoxDetail) fullBoxDetailsList.get(i);
                            tempBadDetail.oldDQty = Double.parseDouble(tempBadDetail.totalDQty);
                            tempBadDetail.oldStlQty = Double.parseDouble(tempBadDetail.totalStlQty);

                            for (int j = 0; j < allItmSize; j++) {
                                BadFullBoxDetail tmpDetail = (BadFullBoxDetail) allItemsList.get(j);
                                if (tmpDetail.unloadBadProductDO.itemNumber.equals(tempBadDetail.unloadBadProductDO.itemNumber)) {
                                    allItemsList.set(j, tempBadDetail);
                                    break;
                                }
                            }
                        }
                    }

                    // This second pass runs only for "New". It refreshes stock, keeps the loaded
                    // free and sale quantities as old values, and resets the shared working stock.
                    for (int i = 0; i < fullBoxDtlLstSize; i++) {
                        if (returnType.equals("New")) {
                            tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                            String vanFreshStock = itemPromotionService.getFreshStockInfoByGroupCode(tempGdDetail.unloadGoodProductDO.groupCode);
                            tempGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(Double.parseDouble(vanFreshStock));
                            tempGdDetail.oldFreeQty = Double.parseDouble(tempGdDetail.totalFreeQty);
                            tempGdDetail.oldSaleQty = Double.parseDouble(tempGdDetail.totalSalesQty);
                            int dummyStkLstSize = dummyStockList.size();
                            for (int j = 0; j < dummyStkLstSize; j++) {
                                if (dummyStockList.get(j).itemNo.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                    dummyStockList.get(j).dummyStock = Double.parseDouble(vanFreshStock);
                                    break;
                                }
                            }
                            // stockZero stays true when no entry among the first allItmSize
                            // entries has this item number. The detail is then appended instead.
                            boolean stockZero = true;
                            for (int j = 0; j < allItmSize; j++) {
                                tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                                if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                    allItemsList.set(j, tempGdDetail);
                                    stockZero = false;
                                    break;
                                }
                            }
                            if (stockZero){
                                allItemsList.add(tempGdDetail);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in the method ends here. It is printed, not rethrown, so callers get
            // no signal beyond the partial state.
            e.printStackTrace();
        }
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal, e.g. it's becomes
     * it''s. Null is returned unchanged. String.replace then throws NullPointerException, which
     * the caller's catch absorbs.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
