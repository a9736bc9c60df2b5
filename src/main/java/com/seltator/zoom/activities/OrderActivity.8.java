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
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;

public class OrderActivity extends MainActivity implements View.OnClickListener
{
	private ArrayList<Object> fullBoxDetailsList;
	private ArrayList<Object> promoList;
	private ArrayList<String> itemNumberList;
	private ArrayList<Object> allItemsList;
	private OrderService orderService;
	private String docNo;

	@SuppressWarnings("unchecked")
	public void addBadReturn(String itemNumber, String itemCatCode, String itemSubCode)
	{
		try
		{
			String resultItemPriceListno = getItemPriceListNo();

			String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, "
					+ "itm_mst.Price as price, "
					+ " itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure "
					+ "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,"
					+ "ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,"
					+ "ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
					+ "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price "
					+ ",ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
					+ "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
					+ "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
					+ "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
					+ "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
					+ ")itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
					+ "WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM "
					+ "ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
					+ "OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'"
					+ "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";

			query = query.replace("(priceListNumber)", resultItemPriceListno);
			query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
			query = query.replace("(categoryCode)", itemCatCode);
			query.replace("(subCategoryCode)", itemSubCode);

			BadFullBoxDetail tempBdDetail;
			OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO;

			fullBoxDetailsList = allItemsList;

			if (itemNumberList.contains(itemNumber)) {

				tempBdDetail = (BadFullBoxDetail) fullBoxDetailsList.get(itemNumberList.indexOf(itemNumber));

				// get settle and damage totals
				query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
						+ tempBdDetail.unloadBadProductDO.itemNumber + "' and DocNumber='" + docNo
						+ "' and TransactionSubtype='5'";
				outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempBdDetail.totalStlQty = outOrderOrInvoiceDetailDO.qty;
					tempBdDetail.stlGrsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempBdDetail.stlTaxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempBdDetail.stlNetAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);

				}

				query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
						+ tempBdDetail.unloadBadProductDO.itemNumber + "' and DocNumber='" + docNo
						+ "' and TransactionSubtype='6'";
				outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempBdDetail.totalDQty = outOrderOrInvoiceDetailDO.qty;
					tempBdDetail.damGrsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempBdDetail.damTaxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempBdDetail.damNetAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
				}

				ArrayList<Object> boxList = this.getItemBoxList(tempBdDetail.unloadBadProductDO.itemNumber);

				tempBdDetail.boxList = new ArrayList<Object>();

				query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='" + docNo + "' and ItemNumber='"
						+ tempBdDetail.unloadBadProductDO.itemNumber + "'";
				ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

				double totalSalesBox = 0, totalFreeBox = 0;

				for (Object object : boxList) {

					ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

					for (Object dbOj : dataBoxList) {

						OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;


						if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber)
								&& boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {

							if (boxDO.transactionSubType.equals("5")) {
								boxDetail.stlQty = boxDO.boxQty;
								totalSalesBox += Double.parseDouble(boxDO.boxQty)
										* Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
							} else {
								boxDetail.dQty = boxDO.boxQty;
								totalFreeBox += Double.parseDouble(boxDO.boxQty)
										* Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
							}
						}
					}

					tempBdDetail.boxList.add(boxDetail);
				}

				// the first box keeps the quantity not covered by box entries
				ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);
				box.dQty = String.valueOf(Double.parseDouble(tempBdDetail.totalDQty) - totalFreeBox);
				box.stlQty = String.valueOf(Double.parseDouble(tempBdDetail.totalStlQty) - totalSalesBox);
				boxList.set(0, box);
				tempBdDetail.boxList.set(0, box);

				// get promo list
				String query1 = this.getString(R.string.query_get_promoList);
				query1 = query1.replace("(docNo)", docNo);
				query1 = query1.replace("(itemNumber)", tempBdDetail.unloadBadProductDO.itemNumber);
				promoList = orderService.getItemPromoDetail(query1);

				for (Object object : promoList) {
					OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
					if (tempBdDetail.unloadBadProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
						if (outPromotionDetailDO.promotionType.equals("5")) {
							tempBdDetail.stlPercentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							tempBdDetail.damPercentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
						} else if (outPromotionDetailDO.promotionType.equals("6")) {
							tempBdDetail.stlAmtOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							tempBdDetail.damAmtOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
						}
					}
				}

				BadFullBoxDetail tempDetail;

				for (int j = 0; j < allItemsList.size(); j++) {
					tempDetail = (BadFullBoxDetail) allItemsList.get(j);

					if (tempDetail.unloadBadProductDO.itemNumber.equals(tempBdDetail.unloadBadProductDO.itemNumber)) {
						allItemsList.set(j, tempBdDetail);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public void addO2I(String itemNumber, String itemCatCode, String itemSubCode)
	{
		try {

			GoodFullBoxDetail tempGdDetail;
			OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO;

			fullBoxDetailsList = allItemsList;

			if (itemNumberList.contains(itemNumber)) {

				tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(itemNumberList.indexOf(itemNumber));

				if (tempGdDetail.unloadGoodProductDO.itemNumber.equals(itemNumber)) {

					String query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
							+ tempGdDetail.unloadGoodProductDO.itemNumber + "' and DocNumber='" + docNo
							+ "' and TransactionSubtype='1'";
					outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

					if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
						tempGdDetail.unloadGoodProductDO.price = outOrderOrInvoiceDetailDO.itemPrice;
						tempGdDetail.totalSalesQty = outOrderOrInvoiceDetailDO.qty;
						tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
						tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
						tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
					}

					query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
							+ tempGdDetail.unloadGoodProductDO.itemNumber + "' and DocNumber='" + docNo
							+ "' and TransactionSubtype='2'";

					outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

					if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
						tempGdDetail.totalFreeQty = outOrderOrInvoiceDetailDO.qty;
						tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
						tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
						tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
					}

					ArrayList<Object> boxList = this.getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);

					tempGdDetail.boxList = new ArrayList<Object>();

					query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='" + docNo + "' and ItemNumber='"
							+ tempGdDetail.unloadGoodProductDO.itemNumber + "'";

					ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

					int totalSalesBox = 0, totalFreeBox = 0;

					for (Object object : boxList) {

						ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

						for (Object dbOj : dataBoxList) {

							OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;

							if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber)
									&& boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
								if (boxDO.transactionSubType.equals("1")) {
									boxDetail.salesQty = boxDO.boxQty;
								} else {
									boxDetail.freeQty = boxDO.boxQty;
								}
							}
						}

						tempGdDetail.boxList.add(boxDetail);
					}

					// the first box keeps the quantity not covered by box entries
					ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);
					box.freeQty = String.valueOf(Double.parseDouble(tempGdDetail.totalFreeQty) - totalFreeBox);
					box.salesQty = String.valueOf(Double.parseDouble(tempGdDetail.totalSalesQty) - totalSalesBox);
					boxList.set(0, box);
					tempGdDetail.boxList.set(0, box);

					// get promo list
					String query1 = this.getString(R.string.query_get_promoList);
					query1 = query1.replace("(docNo)", docNo);
					query1 = query1.replace("(itemNumber)", itemNumber);

					promoList = orderService.getItemPromoDetail(query1);

					for (Object object : promoList) {
						OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
						if (tempGdDetail.unloadGoodProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
							if (outPromotionDetailDO.promotionType.equals("5")) {
								tempGdDetail.percentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							} else if (outPromotionDetailDO.promotionType.equals("6")) {
								tempGdDetail.amountOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							} else {
								for (int j = 0; j < tempGdDetail.promoList.size(); j++) {
									PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList.get(j);

									if (outPromotionDetailDO.promotionType.equals("3")) {
										promoDetail.isClicked = true;
										ArrayList<Object> freeBoxList = new ArrayList<Object>();
										if (Global.getInstance().getAppSetupDO().enableOverSale) {
											query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
													+ "itm_mst.GroupCode as GroupCode,"
													+ "itm_mst.UnitesPerItem as UnitesPerItem,"
													+ "itm_mst.ItemDescription as ItemDescription,"
													+ "0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll,"
													+ " itm_mst.Price as Price ,"
													+ "itm_mst.categoryCode as CategoryCode," + "itm_mst.SubCategoryCode as SubCategoryCode,"
													+ "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
													+ "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,"
													+ "ItemMaster.GroupCode as GroupCode,"
												+ "ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
													+ "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, "
													+ "COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
													+ "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber "
													+ " AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst "
													+ "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
													+ "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
													+ "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
													+ "Order by itm_mst.ItemSequence";
										} else {
											query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
													+ "itm_mst.GroupCode as GroupCode,"
													+ "itm_mst.UnitesPerItem as UnitesPerItem,"
													+ "itm_mst.ItemDescription as ItemDescription,"
													+ "0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll,"
													+ " itm_mst.Price as Price ,"
													+ "itm_mst.categoryCode as CategoryCode," + "itm_mst.SubCategoryCode as SubCategoryCode,"
													+ "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
													+ "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,"
													+ "ItemMaster.GroupCode as GroupCode,"
												+ "ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
													+ "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, "
													+ "COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
													+ "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber "
													+ " AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst "
													+ "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
													+ "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
													+ "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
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

										for (Object object2 : tempGdDetail.freeItemList) {
											GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) object2;
											OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo,
													tempGdDetail.unloadGoodProductDO.itemNumber,
													freeGdDetail.unloadGoodProductDO.itemNumber);

											if (tempDO != null) {
												if (tempDO.BuyItemNumber.length() > 0
														&& tempDO.FreeItemNumber
																.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
													freeGdDetail.totalSalesQty = tempDO.FreeItemQty;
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

						for (Object object : tempGdDetail.promoList) {
							PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;

							for (Object object2 : promoList) {
								OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) object2;

								if (promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
									promoDetail.isClicked = true;
									break;
								} else {
									promoDetail.isClicked = false;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					GoodFullBoxDetail tempDetail;

					for (int j = 0; j < allItemsList.size(); j++) {
						tempDetail = (GoodFullBoxDetail) allItemsList.get(j);

						if (tempDetail.unloadGoodProductDO.itemNumber
								.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
							allItemsList.set(j, tempGdDetail);
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
