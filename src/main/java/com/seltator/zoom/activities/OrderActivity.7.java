package com.seltator.zoom.activities;

import android.view.View;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;

public class OrderActivity extends MainActivity implements View.OnClickListener {

    private ArrayList<Object> allItemsList;
    private ArrayList<Object> fullBoxDetailsList;
    private ArrayList<Object> promoList;
    private ArrayList<String> itemNumberList;
    private String docNo;

    private OrderService orderService;



    public void addGdRetrun(String itemNo, String itemCatCode, String itemSubCatCode) {
        try {
            final String resultItemPriceListno = getItemPriceListNo();

            String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price, " +
                    " itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber," +
                    "itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure " +
                    "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll," +
                    "ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode," +
                    "ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure," +
                    " coalesce(ItemPriceLIst.Price," +
                    "CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) " +
                    "THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price" +
                    " ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " +
                    "FROM ItemMaster " +
                    "left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber " +
                    "and ItemPriceLIst.PriceListNumber='(priceListNumber)' " +
                    "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) " +
                    "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) " +
                    ")itm_mst left JOIN " +
                    "ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber " +
                    "WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber " +
                    "FROM ItemGroupItem " +
                    "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))" +
                    "OR (itm_mst.ITemAvailableForAll = 1) ) " +
                    "and itm_mst.CategoryCode='(categoryCode)' " +
                    "and itm_mst.SubCategoryCode='(subCategoryCode)'" +
                    "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
            query = query.replace("(priceListNumber)", resultItemPriceListno);
            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
            query = query.replace("(categoryCode)", itemCatCode);
            query = query.replace("(subCategoryCode)", itemSubCatCode);

                fullBoxDetailsList = allItemsList;

            if (itemNumberList.contains(itemNo)) {

                final GoodFullBoxDetail tempGdDetail = (GoodFullBoxDetail) this.fullBoxDetailsList.get(this.itemNumberList.indexOf(itemNo));
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"+ tempGdDetail.unloadGoodProductDO.itemNumber +"' and " +
                        "DocNumber='"+ docNo +"' and TransactionSubtype='4'";

                OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
                if(!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
                    tempGdDetail.totalQty = outOrderOrInvoiceDetailDO.qty;
                    tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
                    tempGdDetail.unloadGoodProductDO.returnReasonCode = Integer.parseInt(outOrderOrInvoiceDetailDO.returnReasonCode);
                }

                final ArrayList<Object> boxList = getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);

                tempGdDetail.boxList = new ArrayList<Object>();
                query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='"+ docNo +"' and ItemNumber='"+ tempGdDetail.unloadGoodProductDO.itemNumber +"'";
                final ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

                int totalSalesBox = 0, totalFreeBox = 0;
                for (final Object object : boxList) {

                    ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

                    for (final Object dbOj : dataBoxList) {

                        OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;
                        if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber) && boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
                            if (boxDO.transactionSubType.equals("4"))
                                boxDetail.qty = boxDO.boxQty;
                            else
                                boxDetail.freeQty = boxDO.boxQty;
                        }
                    }



                    tempGdDetail.boxList.add(boxDetail);
                }

                final ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);
                box.freeQty = String.valueOf(Double.parseDouble(tempGdDetail.totalFreeQty) - totalFreeBox);
                box.qty = String.valueOf(Double.parseDouble(tempGdDetail.totalQty) - totalSalesBox);
                boxList.set(0, box);
                tempGdDetail.boxList.set(0, box);

                String query1 = getString(R.string.query_get_promoList);
                query1 = query1.replace("(docNo)", docNo);
                query1 = query1.replace("(itemNumber)",tempGdDetail.unloadGoodProductDO.itemNumber);
                promoList = orderService.getItemPromoDetail(query1);
                for (final Object object : promoList) {
                    final OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
                    if (tempGdDetail.unloadGoodProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
                        if (outPromotionDetailDO.promotionType.equals("5")) {
                            tempGdDetail.percentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        } else if (outPromotionDetailDO.promotionType.equals("6")) {
                            tempGdDetail.amountOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        } else {
                            // Only the first promotion detail of the item is looked at
                            if (tempGdDetail.promoList.size() > 0) {
                                final PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList.get(0);
                                if (outPromotionDetailDO.promotionType.equals("3")) {
                                    promoDetail.isClicked = true;
                                    ArrayList<Object> freeBoxList = new ArrayList<Object>();


                                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                        query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
                                                + "itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty,"
                                                + " itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price "
                                                +
                                                ",itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,"
                                                + "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock"
                                                + " FROM "
                                                + "(SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem,"
                                                + " ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
                                                + "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,"
                                                + "CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                + "FROM ItemMaster LEFT OUTER JOIN "
                                                + "ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1'"
                                                + " AND "
                                                + "strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND "
                                                + "strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN "
                                                + "ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
                                                +
                                                "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
                                                + "Order by itm_mst.ItemSequence";

                                        //disable over sale
                                    } else {
                                        query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
                                                + "itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty,"
                                                + " itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price "
                                                +
                                                ",itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,"
                                                + "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock"
                                                + " FROM "
                                                + "(SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem,"
                                                + " ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
                                                + "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,"
                                                + "CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                + "FROM ItemMaster LEFT OUTER JOIN "
                                                + "ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1'"
                                                + " AND "
                                                + "strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND "
                                                + "strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN "
                                                + "ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
                                                +
                                                "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
                                                + "Order by itm_mst.ItemSequence";
                                    }
                                    query1 = query1.replace("(itemGroupNumber)", promoDetail.promoDO.freeItemGroupNumber);
                                    freeBoxList = getFreeItemList(null, query1);
                                    for (int k = 0; k < freeBoxList.size(); k++) {
                                        GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) freeBoxList.get(k);

                                        for (int l = 0; l < InvoiceActivity.dummyStockList.size(); l++) {
                                            if (InvoiceActivity.dummyStockList.get(l).itemNo.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
                                                freeGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(InvoiceActivity.dummyStockList.get(l).dummyStock);
                                                break;
                                            }
                                        }
                                    }

                                    tempGdDetail.freeItemList = freeBoxList;




                                    for(final Object object2 : tempGdDetail.freeItemList) {
                                        GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) object2;
                                        final OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo, tempGdDetail.unloadGoodProductDO.itemNumber, freeGdDetail.unloadGoodProductDO.itemNumber);
                                        if (tempDO != null && tempDO.BuyItemNumber.length() > 0) {
                                            if (tempDO.FreeItemNumber.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
                                                freeGdDetail.totalSalesQty = tempDO.FreeItemQty;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    for(final Object object : tempGdDetail.promoList) {
                        PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
                        for(final Object object2 : promoList) {
                            OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) object2;
                            if(promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
                                promoDetail.isClicked = true;
                                break;
                            } else promoDetail.isClicked = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                for(int j=0; j<allItemsList.size();j++) {
                    GoodFullBoxDetail tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                    if(tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                        allItemsList.set(j, tempGdDetail);
                        break;
                    }
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
