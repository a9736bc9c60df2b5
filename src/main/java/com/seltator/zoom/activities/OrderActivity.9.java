package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.BackupRestoreUtility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that saves an order or return as one document: a header row plus detail, promotion, box
 * and buy-X-get-Y rows, all written through OrderService.
 */
public class OrderActivity extends MainActivity implements View.OnClickListener {

	public OrderEmailDO orderEmailDO;	
	private OrderService orderService;
	OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO;
	private ItemPromotionService itemPromotionService;
	private ArrayList<Object> save_summary_list;
	byte[] signatureData;
	private double netAmount;
	boolean isAmountOffPromotioinValid;

	private final int enableLog;
	public String invoiceType;
	private String returnType, docNo, originalDocNo, deliveryDate;
	private Utility utility;
	private Calendar c;
	private boolean isAutoBackupCompleted;

	// Builds the box list of an item: a "Units" entry first, then its configured boxes
	public ArrayList<Object> getItemBoxList(String itemNumber) {
		ArrayList<Object> tempList;
		ArrayList<Object> finalList = new ArrayList<Object>();
		itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_item_box_detail).replace("(itemnumber)", itemNumber);
		tempList = itemPromotionService.getItemBoxDetail(query);
		// The leading "Units" entry uses box number "0" and one unit per box. Every save loop
		// below skips box "0", so only real boxes become box rows.
		ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.itemNumber = itemNumber;
		boxDetail.itemBoxDetailDO.boxNumber = "0";
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";
		finalList.add(boxDetail);
		System.out.println(tempList.size());

		// Each configured box starts with every quantity column at "0". The save loops parse these
		// with Double.parseDouble, so they must never be left null.
		for (int i = 0; i < tempList.size(); i++) {
			ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
			temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
			temp.freeQty = "0";
			temp.salesQty = "0";
			temp.qty = "0";
			temp.dQty = "0";
			temp.stlQty = "0";
			finalList.add(temp);
		}
		return finalList;

	}


	/**
	 * The dialog's OK button always closes this activity as well as the dialog.
	 */
	private void showAlertDialog(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Clearing the global license message here stops it from appearing again on the
				// next screen.
				if (Global.getInstance().getLICENSE_VERIFICATION_MSG() != null) {
					Global.getInstance().setLICENSE_VERIFICATION_MSG(null);
				}
				dialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}


	/**
	 * Writes the whole document and returns the last row result: the header insert on a normal
	 * run, 0 if nothing was written or an exception came first. returnType selects the flow. "New"
	 * writes sales and free lines, "Good Return Order" writes return lines, and "Bad Return Order"
	 * writes settled and damaged lines.
	 */
	private long saveDetail() {
		long result = 0;
		try {
			PromotionalDetailActivity.PromoDetail prmotionDetaillist = null;
			Utility.writeAppLog("OrderActivity : saveDetail() start");
			double totalGrsAmt = 0.0;
			double totalDisCount = 0.0, totalPromoAmt = 0, totalFreeCount = 0, totalTaxAmt = 0, totalNetAmt = 0.0;
			long roundTotalNetAmt = 0;
			// Each document kind draws its number from its own sequence ("1", "2" or "3"). That
			// sequence only advances further down, after the header insert succeeds, so a failed
			// save does not use up a number.
			if (returnType.equals("New")) {
				docNo = getDocNo("1");
			} else if (returnType.equals("Good Return Order")) {
				docNo = getDocNo("2");
			} else if (returnType.equals("Bad Return Order")) {
				docNo = getDocNo("3");
			}
			// Modify keeps the original number and removes its detail, box, promotion and
			// buy-X-get-Y rows first. Without this, the rows re-inserted below would sit beside
			// the old ones.
			if (invoiceType.equals("Modify")) {
				docNo = originalDocNo;
				orderService.deleteInvoiceDetails(originalDocNo);
				orderService.deleteInvoiceBoxDetails(originalDocNo);
				orderService.deleteInvoicePromoDetails(originalDocNo);
				orderService.deleteOutBuyXGetYPromoDetails(originalDocNo);
			}
			JSONArray orderDetailArray = new JSONArray();

			// Entries are GoodFullBoxDetail for "New" and "Good Return Order", and
			// BadFullBoxDetail for "Bad Return Order". Any other type fails the cast, and the
			// outer catch handles it.
			for (int i = 0; i < save_summary_list.size(); i++) {
				if (returnType.equals("New")) {
					GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
					// A sales line is written only for a positive sales quantity. Free quantity
					// has its own line further down, so an item that was only given free still
					// gets that line.
					if (Double.parseDouble(tempObj.totalSalesQty) > 0) {
						JSONObject yourjsonFormat = new JSONObject();
						yourjsonFormat.put("description", String.valueOf(tempObj.unloadGoodProductDO.itemDescription));
						yourjsonFormat.put("qty", String.valueOf(tempObj.totalSalesQty));
						yourjsonFormat.put("price", String.valueOf(tempObj.unloadGoodProductDO.price));
						yourjsonFormat.put("dealamt", String.valueOf(tempObj.promoAmt));
						yourjsonFormat.put("tax", String.valueOf(tempObj.taxAmt));
						yourjsonFormat.put("netamt", String.valueOf(tempObj.netAmt));

						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "1";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalSalesQty;
						// Amounts are rounded to 2 decimals as round(x*100)/100, so 12.3456
						// becomes 12.35. The totals add these same rounded values, which keeps the
						// header sums equal to the sum of its lines.
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);
						yourjsonFormat.put("grossamt", outInvoiceDetailDO.grossAmount);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
						totalPromoAmt += tempObj.promoAmt;
						totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
						totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
						// This is the running net total rounded to a whole number (102.5 becomes
						// 103, 102.49 becomes 102). The header uses it only when net amount
						// rounding is enabled.
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}
							// buy x get free items
							if (tempObj.freeItemList != null) {
								// Free items from buy-X-get-Y go in as subtype "3" lines. Their
								// net is 0 and their promotion amount equals their gross, so their
								// whole value counts as discount.
								for (Object dtl : tempObj.freeItemList) {
									GoodFullBoxDetail temp = (GoodFullBoxDetail) dtl;
									outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
									outInvoiceDetailDO.transactionSubType = "3";
									outInvoiceDetailDO.docNumber = docNo;
									outInvoiceDetailDO.itemNumber = String.valueOf(temp.unloadGoodProductDO.itemNumber);
									outInvoiceDetailDO.itemPrice = String.valueOf(temp.unloadGoodProductDO.price);
									outInvoiceDetailDO.qty = temp.totalSalesQty;
									outInvoiceDetailDO.grossAmount = String
											.valueOf(Double.parseDouble(temp.totalSalesQty) * Double.parseDouble(temp.unloadGoodProductDO.price));
									outInvoiceDetailDO.promotionAmount = String.valueOf(outInvoiceDetailDO.grossAmount);
									outInvoiceDetailDO.netAmount = String.valueOf(0);

									if (Double.parseDouble(temp.totalSalesQty) > 0) {
										// an existing free line for this item is topped up instead of duplicated
										double freeQty = checkFreeItemsDetail(temp.unloadGoodProductDO.itemNumber);
										// Topping up writes the combined quantity and recomputes
										// gross from it. For example, 2 existing plus 3 new at
										// price 4.00 gives quantity 5.0 and gross 20.0.
										if (freeQty > 0) {
											double totQty = freeQty + Double.parseDouble(temp.totalSalesQty);
											outInvoiceDetailDO.qty = String.valueOf(totQty);
											outInvoiceDetailDO.grossAmount = String.valueOf(Double.parseDouble(temp.unloadGoodProductDO.price) * totQty);
											outInvoiceDetailDO.promotionAmount = outInvoiceDetailDO.grossAmount;
											orderService.updateOutInvoiceDetails(outInvoiceDetailDO, docNo);
										} else {
											orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
										}
									}
									// A buy-X-get-Y row linking the bought item to each free item
									// is stored only when that free quantity is positive, the same
									// condition used for the free line.
									OutBuyXGetYFreePromoDtlDO outBuyXGetYFreePromoDtlDO = new OutBuyXGetYFreePromoDtlDO();
									outBuyXGetYFreePromoDtlDO.BuyItemNumber = tempObj.unloadGoodProductDO.itemNumber;
									outBuyXGetYFreePromoDtlDO.BuyItemQty = String.valueOf(tempObj.totalSalesQty);
									outBuyXGetYFreePromoDtlDO.DocNumber = docNo;
									outBuyXGetYFreePromoDtlDO.FreeItemQty = temp.totalSalesQty;
									outBuyXGetYFreePromoDtlDO.FreeItemNumber = temp.unloadGoodProductDO.itemNumber;
									outBuyXGetYFreePromoDtlDO.FreeItemGroupNumber = tempObj.freeIGRPno;
									outBuyXGetYFreePromoDtlDO.PromotionNumber = tempObj.buyXGetY.promoDO.promotionNumber;
									if (Double.parseDouble(temp.totalSalesQty) > 0) {
										orderService.insertOutBuyXGetYPromoDetails(outBuyXGetYFreePromoDtlDO);
									}
								}
							}

							docNo = outInvoiceDetailDO.docNumber;
							// detail promotions
							if (tempObj.promoList != null) {
								OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
								for (Object dtl1 : tempObj.promoList) {
									PromotionalDetailActivity.PromoDetail promo = (PromotionalDetailActivity.PromoDetail) dtl1;
									// Only promotions the user selected are recorded. Unselected
									// entries in promoList are ignored.
									if (promo.isClicked) {
										int promoType = Integer.parseInt(promo.promoDO.promotionType);
										outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();

										switch (promoType) {
											case 1:
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											case 2:
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											case 3:
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												// Type 3 scales the free quantity proportionally,
												// without whole multiples. Selling 15 with buy 10
												// and free 2 gives 1.5 × 2 = 3.0. A buy quantity of
												// "0" makes this double division produce Infinity or
												// NaN rather than throw.
												double freemulitplyBy = Double.parseDouble(tempObj.totalSalesQty)
														/ Double.parseDouble(promo.promoDO.buyQuantity);
												outInvPromoDO.FreeOrPayQty = String
														.valueOf(Double.parseDouble(promo.promoDO.freeOrPayQuantity) * freemulitplyBy);
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											case 4:
												// Type 4 counts only whole multiples, and a free
												// quantity is recorded only when there is more than
												// one. Selling 25 with buy 10 and free 1 gives 2 × 1
												// = 2.0. Selling 15 gives a multiplier of 1 and
												// records 0.
												double mulitplyBy = (int) (Double.parseDouble(tempObj.totalSalesQty)
														/ Double.parseDouble(promo.promoDO.buyQuantity));
												double totalFreePromoQty = 0.0;
												if (mulitplyBy > 1) {
													totalFreePromoQty = mulitplyBy
															* Double.parseDouble(promo.promoDO.freeOrPayQuantity);
												}
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												outInvPromoDO.FreeOrPayQty = String.valueOf(totalFreePromoQty);
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											case 9:
												// Type 9 is recorded only once the sold quantity
												// reaches the buy quantity. Its amount or percentage
												// off is stored, and its free quantity is always
												// "0".
												if (Double.parseDouble(tempObj.totalSalesQty) >= Double
														.parseDouble(promo.promoDO.buyQuantity)) {
													outInvPromoDO.docNumber = docNo;
													outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
													outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
													outInvPromoDO.promotionType = promo.promoDO.promotionType;
													outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
													outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
													outInvPromoDO.FreeOrPayQty = "0";
													outInvPromoDO.amountOrPercentageOff = promo.promoDO.amountOrPercentageOff;
													orderService.insertOutInvPromoDetails(outInvPromoDO);
												}
												break;
											case 10:
												// keep the qualifying promotion with the highest buy quantity
												if (Double.parseDouble(tempObj.totalSalesQty) >= Double
														.parseDouble(promo.promoDO.buyQuantity)) {
													// Type 10 rows are not inserted in this loop. The
													// qualifying promotion with the highest buy quantity
													// is only picked here and applied after the loop.
													if (prmotionDetaillist == null) {
														prmotionDetaillist = promo;
													} else if (Double.parseDouble(prmotionDetaillist.promoDO.buyQuantity) < Double.parseDouble(promo.promoDO.buyQuantity)) {
														prmotionDetaillist = promo;
													}
												}
												break;
										}
										if (enableLog == 1) {
											System.out.println(
													"promotype::" + promoType + ":::::" + tempObj.promoListAmt);
										}
									}

								}
								// The picked amount-off applies only when it is below the unit
								// price, and isAmountOffPromotioinValid records which case held.
								// For example, with quantity 6, 0.50 off and price 3.00,
								// promoListAmt grows by 3.00 and itemPromoPrice by 0.50.
								if (prmotionDetaillist != null) {
									if (Double.parseDouble(prmotionDetaillist.promoDO.amountOrPercentageOff) >= Double.parseDouble(tempObj.unloadGoodProductDO.price)) {
										isAmountOffPromotioinValid = false;
									} else {
										isAmountOffPromotioinValid = true;
										tempObj.promoListAmt = tempObj.promoListAmt + (Double.parseDouble(tempObj.totalSalesQty) * Double.parseDouble(prmotionDetaillist.promoDO.amountOrPercentageOff));
										tempObj.itemPromoPrice = tempObj.itemPromoPrice + Double.parseDouble(prmotionDetaillist.promoDO.amountOrPercentageOff);
									}
								}
							}
							OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
							// Manual amount-off and percent-off are stored under fixed promotion
							// numbers: "901" with type "6", and "900" with type "5". The damaged
							// flow uses "903"/"8" and "902"/"7" instead.
							if (tempObj.amountOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
								outInvPromoDO.promotionNumber = "901";
								outInvPromoDO.promotionType = "6";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.percentOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
								outInvPromoDO.promotionNumber = "900";
								outInvPromoDO.promotionType = "5";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}
							// Box rows are written only for real boxes (not "0") that have a
							// positive quantity in the column for this line. That is salesQty for
							// sales, freeQty for free, qty for good returns, stlQty for settled
							// and dQty for damaged.
							if (tempObj.boxList != null) {
								for (Object dtl1 : tempObj.boxList) {
									ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
									if (!box.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(box.salesQty) > 0) {
										OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
										outInvoiceBoxDO.docNumber = docNo;
										outInvoiceBoxDO.boxQty = box.salesQty;
										outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
										outInvoiceBoxDO.transactionSubType = "1";
										outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
										if (invoiceType.equals("Modify")) {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										} else {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}
									}
								}
							}
						}
						// The email detail gets one JSON entry per item with a positive sales
						// quantity. Free and return lines never appear in it.
						orderDetailArray.put(yourjsonFormat);
					}

					// Free quantity becomes a subtype "2" line with net 0 and promotion equal to
					// gross. It raises the gross and discount totals but leaves totalNetAmt
					// unchanged.
					if (Double.parseDouble(tempObj.totalFreeQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "2";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalFreeQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Double.parseDouble(tempObj.totalFreeQty)
								* Double.parseDouble(tempObj.unloadGoodProductDO.price));
						outInvoiceDetailDO.promotionAmount = String.valueOf(outInvoiceDetailDO.grossAmount);
						outInvoiceDetailDO.netAmount = String.valueOf(0);
						totalGrsAmt += Math.round(Double.valueOf(outInvoiceDetailDO.grossAmount) * 100.0) / 100.0;
						totalDisCount += Math
								.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
						totalPromoAmt += Math
								.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
						totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}

							// Free box rows are written only when the free detail line's insert
							// returned a positive result.
							if (result > 0) {
								docNo = outInvoiceDetailDO.docNumber;
								if (tempObj.boxList != null) {
									for (Object dtl1 : tempObj.boxList) {
										ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
										if (!box.itemBoxDetailDO.boxNumber.equals("0") && !box.itemBoxDetailDO.itemNumber.equals("") && Double.parseDouble(box.freeQty) > 0) {
											OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
											outInvoiceBoxDO.docNumber = docNo;
											outInvoiceBoxDO.boxQty = box.freeQty;
											outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
											outInvoiceBoxDO.transactionSubType = "2";
											outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}

									}
								}
							}
						}
					}
				}
				if (returnType.equals("Good Return Order")) {
					GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
					if (Double.parseDouble(tempObj.totalQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "4";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
						outInvoiceDetailDO.returnReasonCode = tempObj.unloadGoodProductDO.returnReasonCode + "";
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
						totalPromoAmt += Math.round(tempObj.promoAmt * 100.0 / 100.0);
						totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}

							docNo = outInvoiceDetailDO.docNumber;
							OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
							if (tempObj.amountOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
								outInvPromoDO.promotionNumber = "901";
								outInvPromoDO.promotionType = "6";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.percentOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
								outInvPromoDO.promotionNumber = "900";
								outInvPromoDO.promotionType = "5";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}
							if (tempObj.boxList != null) {
								for (Object dtl1 : tempObj.boxList) {
									ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
									if (!box.itemBoxDetailDO.boxNumber.equals("0") && !box.itemBoxDetailDO.itemNumber.equals("") && Double.parseDouble(box.qty) > 0) {
										OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
										outInvoiceBoxDO.docNumber = docNo;
										outInvoiceBoxDO.boxQty = box.qty;
										outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
										outInvoiceBoxDO.transactionSubType = "4";
										outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
										if (invoiceType.equals("Modify")) {
											orderService.updateOutInvoicBoxdetails(outInvoiceBoxDO, originalDocNo);
										} else {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}
									}

								}
							}

						}
					}

				}
				if (returnType.equals("Bad Return Order")) {
					BadFullBoxDetail tempObj = (BadFullBoxDetail) save_summary_list.get(i);

					if (Double.parseDouble(tempObj.totalStlQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "5";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalStlQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.stlGrsAmt * 100.0) / 100.0);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.stlTaxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.stlPromoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.stlNetAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.stlGrsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.stlTaxAmt * 100.0) / 100.0;
						totalPromoAmt += Math.round(tempObj.stlPromoAmt * 100.0) / 100.0;
						totalNetAmt += Math.round(tempObj.stlNetAmt * 100.0) / 100.0;
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}
							docNo = outInvoiceDetailDO.docNumber;
							OutOrderOrInvoicePromotionDetailDO outInvPromoDO;

							if (tempObj.stlAmtOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.stlAmtOff);
								outInvPromoDO.promotionNumber = "901";
								outInvPromoDO.promotionType = "6";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.stlPercentOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.stlPercentOff);
								outInvPromoDO.promotionNumber = "900";
								outInvPromoDO.promotionType = "5";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.boxList != null) {
								for (Object dtl1 : tempObj.boxList) {
									ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
									if (!box.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(box.stlQty) > 0) {
										OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
										outInvoiceBoxDO.docNumber = docNo;
										outInvoiceBoxDO.boxQty = box.stlQty;
										outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
										outInvoiceBoxDO.transactionSubType = "5";
										outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
										if (invoiceType.equals("Modify")) {
											orderService.updateOutInvoicBoxdetails(outInvoiceBoxDO, originalDocNo);
										} else {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}
									}
								}
							}
						}
					}

					// Damaged quantity gets its own subtype "6" line, separate from the settled
					// subtype "5" line for the same item, so one bad-return entry can produce two
					// detail lines.
					if (Double.parseDouble(tempObj.totalDQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "6";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalDQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.damGrsAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.damPromoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.damTaxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.damNetAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.damGrsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.damTaxAmt * 100.0) / 100.0;
						totalPromoAmt += Math.round(tempObj.damPromoAmt * 100.0) / 100.0;
						totalNetAmt += Math.round(tempObj.damNetAmt * 100.0) / 100.0;
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							// Damaged promotion and box rows are written only when the damaged
							// detail insert returned a positive result.
							if (result > 0) {
								docNo = outInvoiceDetailDO.docNumber;
								OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
								if (tempObj.damAmtOff > 0) {
									outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
									outInvPromoDO.docNumber = docNo;
									outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
									outInvPromoDO.promoAmount = String.valueOf(tempObj.damAmtOff);
									outInvPromoDO.promotionNumber = "903";
									outInvPromoDO.promotionType = "8";
									outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;
									if (invoiceType.equals("Modify")) {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									} else {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									}
								}

								if (tempObj.damPercentOff > 0) {
									outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
									outInvPromoDO.docNumber = docNo;
									outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
									outInvPromoDO.promoAmount = String.valueOf(tempObj.damPercentOff);
									outInvPromoDO.promotionNumber = "902";
									outInvPromoDO.promotionType = "7";
									outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;
									if (invoiceType.equals("Modify")) {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									} else {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									}
								}
								if (tempObj.boxList != null) {
									for (Object dtl1 : tempObj.boxList) {
										ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;

										if (!box.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(box.dQty) > 0) {
											OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
											outInvoiceBoxDO.docNumber = docNo;
											outInvoiceBoxDO.boxQty = box.dQty;
											outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
											outInvoiceBoxDO.transactionSubType = "6";
											outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
											if (invoiceType.equals("Modify")) {
												orderService.updateOutInvoicBoxdetails(outInvoiceBoxDO, originalDocNo);
											} else {
												orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
											}
										}
									}
								}
							}
						}
					}

				}
			}
			// The current customer is marked served only once. The global flag stops later
			// documents in the same visit from marking again.
			if (Global.getInstance().isCustomerServed() == false) {
				utility.markCurrentCustomerServed("");
				Global.getInstance().setCustomerServed(true);
			}
			orderEmailDO.orderdetail = new JSONObject().put("orderdetail", orderDetailArray);
			outInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();
			outInvoiceHeaderDO.docNumber = docNo;
			outInvoiceHeaderDO.distributorCode = Global.getInstance().getAppDO().distributorCode;
			outInvoiceHeaderDO.vehicleNumber = Global.getInstance().getAppDO().vehicleNumber;
			outInvoiceHeaderDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
			c = Calendar.getInstance();
			String dateFormat[] = Utility.changeDateDDMMMYYYYToDDMMYYY(deliveryDate).split("/");
			outInvoiceHeaderDO.deliveryDate = dateFormat[1] + "/" + dateFormat[0] + "/" + dateFormat[2] +" 00:00:00";
			// The header keeps the delivery date in MM/dd/yyyy form. The email conversion below
			// parses it with that exact pattern.
			outInvoiceHeaderDO.deliveryDate = Utility.changeDateddMMMyyyyToMMddyyyy(deliveryDate);
			outInvoiceHeaderDO.visitNumber = String.valueOf(TransactionalDO.getInstance().getVisitNumber());
			outInvoiceHeaderDO.creationDateTime = utility.getCurrDateTime();
			outInvoiceHeaderDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
			outInvoiceHeaderDO.deleted = "0";
			outInvoiceHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
			outInvoiceHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			outInvoiceHeaderDO.grossSales = String.valueOf(totalGrsAmt);
			outInvoiceHeaderDO.netAmount = String.valueOf(totalNetAmt);
			if(Global.getInstance().getAppSetupDO().enableNetAmountRounding){
				outInvoiceHeaderDO.netAmount = String.valueOf(roundTotalNetAmt);
			}
			outInvoiceHeaderDO.discountAmount = String.valueOf(totalDisCount);
			outInvoiceHeaderDO.status = "1";
			outInvoiceHeaderDO.totalTaxes = String.valueOf(totalTaxAmt);
			outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;
			// Email fields are filled in their own try block. A failure here, such as a
			// non-numeric payment type in Integer.parseInt, is printed and the header save still
			// goes ahead.
			try {
				orderEmailDO.docno = docNo;
				orderEmailDO.mailto = TransactionalDO.getInstance().getCurreCustomerDO().EmailID;
				orderEmailDO.isorder = "1";
				orderEmailDO.deliverydate = Utility.convertDate(outInvoiceHeaderDO.deliveryDate, "MM/dd/yyyy", "dd-MMM-yyyy");
				orderEmailDO.custname = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
				orderEmailDO.custno = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
				orderEmailDO.custadd = TransactionalDO.getInstance().getCurreCustomerDO().Address;
				MiscellaneousService miscSerice = new MiscellaneousService();
				orderEmailDO.custcity = miscSerice.getCityName(TransactionalDO.getInstance().getCurreCustomerDO().City);
				orderEmailDO.empemail = Global.getInstance().getAppDO().empEmail;
				orderEmailDO.salesmanid = Global.getInstance().getAppDO().employeeNumber;
				orderEmailDO.salesmanname = Global.getInstance().getAppDO().employeeName;
				orderEmailDO.paymenttype = utility
						.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13);
				orderEmailDO.distcode = Global.getInstance().getAppDO().distributorCode;
				orderEmailDO.distname = Global.getInstance().getAppDO().distributorName;
				orderEmailDO.routeid = Global.getInstance().getAppDO().routeNumber;
				orderEmailDO.routename = Global.getInstance().getAppDO().routeName;
				orderEmailDO.docno = docNo;


			} catch (Exception e) {
				e.printStackTrace();
			}
			// The pending comment is used by one document only. Resetting it to "" means every
			// later header gets an empty comment rather than this one.
			if (TransactionalDO.getInstance().tempMsg != null) {
				outInvoiceHeaderDO.comment = TransactionalDO.getInstance().tempMsg;
				TransactionalDO.getInstance().tempMsg = "";
			}
			if (signatureData != null) {
				outInvoiceHeaderDO.customerSignature = signatureData;
			}
			outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;

			// The header transaction type matches the sequence used for the number. Free sample
			// totals are stored only on "New" documents.
			if (returnType.equals("New")) {
				outInvoiceHeaderDO.transactionType = "1";
				outInvoiceHeaderDO.totalFreeSamplesQty = String.valueOf(totalFreeCount);
			}
			if (returnType.equals("Good Return Order")) {
				outInvoiceHeaderDO.transactionType = "2";
			}
			if (returnType.equals("Bad Return Order")) {
				outInvoiceHeaderDO.transactionType = "3";
			}

			// The stored header must be read before deleteOrder removes it. Its customer, visit
			// number and net amount go to updateCustomerVisitNetAmt, with the flag true for
			// returns and false for orders. A failure there is printed and does not stop the
			// header from being replaced.
			if (invoiceType.equals("Modify")) {
				outInvoiceHeaderDO.deleted = "0";
				outInvoiceHeaderDO.modifiedDateTime = utility.getCurrDateTime();
				try {
					OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(docNo);
					if (!returnType.equals("Bad Return Order") && !returnType.equals("Good Return Order")) {
						Utility utility = new Utility();
						utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber,
								Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),
								Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
					} else {
						Utility utility = new Utility();
						utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber,
								Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),
								Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The old header is deleted and the new one inserted. Only the insert's result is
				// kept, so it decides the bookkeeping below.
				result = orderService.deleteOrder(docNo);
				result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);
			} else {
				// Only new documents get refDocNumber "0". Under Modify the field is left as
				// constructed.
				outInvoiceHeaderDO.refDocNumber = "0";
				result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);
			}

			// The visit count, the document sequence and the order counter all advance only when
			// the header insert succeeded.
			if (result > 0) {
				TransactionalDO.getInstance()
						.setTransactionPerVisit(TransactionalDO.getInstance().getTransactionPerVisit() + 1);
				if (returnType.equals("New")) {
					increaseDocseqNo("1");
				}
				if (returnType.equals("Good Return Order")) {
					increaseDocseqNo("2");
				}
				if (returnType.equals("Bad Return Order")) {
					increaseDocseqNo("3");
				}
				Global.getInstance().getAppDO().takenOrdersUptilNow++;
				log("*********** takenOrdersUptilNow :: " + Global.getInstance().getAppDO().takenOrdersUptilNow);
				log("*********** Global.getInstance().getConfigDO().autobackup_trnscton :: "
						+ Global.getInstance().getConfigDO().autobackup_trnscton);


				// A backup runs after every autobackup_trnscton-th document. With a setting of 5,
				// that is after the 5th, 10th and so on. A setting of 0 makes the remainder throw
				// ArithmeticException after the header is already saved, which the catch below
				// then reports.
				if (Global.getInstance().getAppDO().takenOrdersUptilNow
						% Global.getInstance().getConfigDO().autobackup_trnscton == 0) {
					log("*********** AUTO BACKUP completed********");
					BackupRestoreUtility backupRestoreUtility = new BackupRestoreUtility();
					backupRestoreUtility.backupRestore(Constant.BACKUP);
					isAutoBackupCompleted = true;
				} else {
					log("*********** AUTO BACKUP not taken********");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		Utility.writeAppLog("OrderActivity : saveDetail() end");
		Utility.writeAppLog("OrderActivity : " + result + " rows updated");
		return result;
	}
}
