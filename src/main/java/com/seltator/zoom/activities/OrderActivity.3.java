package com.seltator.zoom.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.ItemPackageDetail;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.newactivities.ScanOrderOrInvoiceItemActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Order screen that applies the results of its sub-screens back onto the item list, keyed by
 * request code.
 */
public class OrderActivity extends MainActivity implements View.OnClickListener {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 55) {
			Utility.writeAppLog("OrderActivity : onActivityResult after ChangeQtyDetail");
			if (resultCode == RESULT_OK) {
				OrderAdapter temp;
				try {
					selectedItem = lastSelectedItem;
					// The list carries header or footer views, so its adapter is a
					// HeaderViewListAdapter that must be unwrapped to reach the OrderAdapter.
					temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (data.hasExtra("orderBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("orderBoxDetail");

						if (Global.getInstance().getConfigDO().enableItemPackageSummary == 1) {
							itemPackageSummaryList = Global.getInstance().getItemPackageSummaryList();
							if (itemPackageSummaryList == null) {
								itemPackageSummaryList = new ArrayList<Object>();
							}

							// Drops every existing summary row for this item before re-adding it,
							// so a repeated edit replaces rows instead of duplicating them.
							for (int i = 0; i < itemPackageSummaryList.size(); i++) {

								ItemPackageDetail tempItemPackageDetail = (ItemPackageDetail) itemPackageSummaryList.get(i);
								if (tempItemPackageDetail.itemNumber.equals(tempBox.boxList.get(0).itemBoxDetailDO.itemNumber)) {
									itemPackageSummaryList.remove(i);
									// Steps back after a removal because the next element shifts
									// into slot i and would otherwise be skipped.
									i--;
								}
							}

							// Starts at 1, so entry 0 only supplies the item number above and
							// never becomes a package row.
							for (int i = 1; i < tempBox.boxList.size(); i++) {

								// Boxes whose sales and free quantities are both zero are left out
								// of the summary.
								if (Double.valueOf(tempBox.boxList.get(i).salesQty) != 0 || Double.valueOf(tempBox.boxList.get(i).freeQty) != 0) {

									ItemPackageDetail itemPackageDetail = new ItemPackageDetail();
									itemPackageDetail.itemNumber = tempBox.boxList.get(i).itemBoxDetailDO.itemNumber;
									itemPackageDetail.itemDescription = tempBox.unloadGoodProductDO.itemDescription;
									itemPackageDetail.packageNumber = tempBox.boxList.get(i).itemBoxDetailDO.boxNumber;
									itemPackageDetail.packageDescription = tempBox.boxList.get(i).itemBoxDetailDO.boxDescription;
									itemPackageDetail.packageUnits = tempBox.boxList.get(i).itemBoxDetailDO.unitsPerBox;
									// Package price is units per box times unit price, for example
									// 12 × 1.50 = "18.00". String.format uses the default locale,
									// so the decimal separator follows the device setting.
									itemPackageDetail.packagePrice = String.format("%.2f", Double.valueOf(tempBox.boxList.get(i).itemBoxDetailDO.unitsPerBox) * Double.valueOf(tempBox.unloadGoodProductDO.price));
									itemPackageDetail.salesPackageQty = tempBox.boxList.get(i).salesQty;
									itemPackageDetail.freePackageQty = tempBox.boxList.get(i).freeQty;
									// Gross counts sales boxes only and leaves free boxes out, for
									// example 3 boxes × 12 units × 1.50 = "54.00".
									itemPackageDetail.grossAmount = String.format("%.2f", Double.valueOf(tempBox.boxList.get(i).salesQty) * Double.valueOf(tempBox.boxList.get(i).itemBoxDetailDO.unitsPerBox) * Double.valueOf(tempBox.unloadGoodProductDO.price));
									itemPackageSummaryList.add(itemPackageDetail);
								}
							}
							Global.getInstance().setItemPackageSummaryList(itemPackageSummaryList);
							// The list now lives in Global, and the field is cleared so no second
							// copy is kept.
							itemPackageSummaryList = null;
						}
						// Replaces only the first row with the same item number, then stops.
						int size = temp.getOBJlist().size();
						for (int i = 0; i < size; i++) {
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(i);
							if (tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)) {
								temp.getOBJlist().set(i, tempBox);
								break;
							}
						}
					} else if (data.hasExtra("gdReturnInvoiceBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("gdReturnInvoiceBoxDetail");
						int size = temp.getOBJlist().size();
						for (int i = 0; i < size; i++) {
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(i);
							if (tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)) {
								temp.getOBJlist().set(i, tempBox);
								break;
							}
						}
					} else if (data.hasExtra("badReturnInvoiceBoxDetail")) {
						BadFullBoxDetail tempBox = (BadFullBoxDetail) data.getSerializableExtra("badReturnInvoiceBoxDetail");
						int size = temp.getOBJlist().size();

						for (int i = 0; i < size; i++) {
							BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) temp.getOBJlist().get(i);
							if (tempBox.unloadBadProductDO.itemNumber.equals(tempBoxDetail.unloadBadProductDO.itemNumber)) {
								temp.getOBJlist().set(i, tempBox);
								break;
							}
						}
					}
					packageChanged = true;
					isForPackageOperation = true;
					temp.isClicked[0] = false;
					// Marks the edited row as clicked and clears row 0, then re-sets the adapter
					// so the list redraws and scrolls to that row.
					temp.isClicked[selectedItem] = true;
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				} finally {
					// Cleared even after an exception, so the flag is true only while this result
					// is being applied.
					isForPackageOperation = false;
				}
			}
		}
		if (requestCode == 77) {
			Utility.writeAppLog("OrderActivity : onActivityResult after SearchItem");
			if (resultCode == RESULT_OK) {
				try {
					searchedItemDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
					int category = 0;
					ItemCategoryDO catDO = new ItemCategoryDO();
					// If no category matches, index 0 and an empty ItemCategoryDO are used.
					for (int i = 0; i < categoryDOList.size(); i++) {
						if (categoryDOList.get(i).categoryCode.equals(searchedItemDO.categoryCode)) {
							category = i;
							if (enableLog == 1) {
							}
							catDO = categoryDOList.get(i);
							break;
						}
					}
					subCat = searchedItemDO.subcategoryCode;

					isComingFromSearch = true;
					itemSearched = true;

					// Selecting the already selected position does not fire the spinner's
					// selection listener, so the subcategory list is refreshed here directly.
					// Otherwise the listener handles it.
					if (category == spnrCategory.getSelectedItemPosition()) {
						multiSelectSubCatSpinner.setItems(getSubCateogryList(catDO));
					} else {
						spnrCategory.setSelection(category, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}

		}
		if (requestCode == 3000 && resultCode == RESULT_OK) {
			try {
				OrderAdapter orderAdapter=(OrderAdapter) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				// The scanned items are read from a static list on the scan screen, not from the
				// result intent.
				for (int j=0;j<ScanOrderOrInvoiceItemActivity.scanItemList.size();j++)
				{
					ScanOrderOrInvoiceItemActivity.ScanBoxDetail scanBoxDetail=(ScanOrderOrInvoiceItemActivity.ScanBoxDetail)ScanOrderOrInvoiceItemActivity.scanItemList.get(j);
					if (returnType.equals("New") || returnType.equals("Good Return Order")) {

						for (int i = 0; i < allItemsList.size(); i++) {
							GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);
							// Matching ignores case and does not break, so every row with the item
							// number gets the scanned quantity.
							if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
								if(returnType.equals("New"))
								{
									// The sum is truncated to a whole number, for example "5" +
									// 2.7 = 7.7, stored as "7".
									double newQty = Double.parseDouble(goodFullBoxDetail.totalSalesQty) + scanBoxDetail.qty;
									int tempnewQty = (int) newQty;
									goodFullBoxDetail.totalSalesQty = String.valueOf(tempnewQty);
									allItemsList.set(i, goodFullBoxDetail);
								}
								else if(returnType.equals("Good Return Order"))
								{
									double newQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty;
									int tempnewQty = (int) newQty;
									goodFullBoxDetail.totalQty = String.valueOf(tempnewQty);
									allItemsList.set(i, goodFullBoxDetail);
								}
							}
						}
					} else if (returnType.equals("Bad Return Order")) {
						for (int i = 0; i < allItemsList.size(); i++) {
							BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemsList.get(i);
							if (badFullBoxDetail.unloadBadProductDO.itemNumber.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
								double newQty = Double.parseDouble(badFullBoxDetail.totalStlQty) + scanBoxDetail.qty;
								int tempnewQty = (int) newQty;
								badFullBoxDetail.totalStlQty = String.valueOf(tempnewQty);
								allItemsList.set(i, badFullBoxDetail);
							}
						}
					}
				}
				orderAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		}
		if (requestCode == 123) {
			Utility.writeAppLog("OrderActivity : onActivityResult after CaptureSignature");
			if (resultCode == RESULT_OK) {
				try {
					// Prefers the in-memory signature and falls back to the image file on external
					// storage, re-encoded as JPEG at quality 50.
					if (CaptureSignatureActivity.byteArray != null) {
						signatureData = CaptureSignatureActivity.byteArray;
					} else {
						File f = new File(Environment.getExternalStorageDirectory() + File.separator + "custSign.JPG");
						Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						this.signatureData = stream.toByteArray();
					}
					// Cleared after use so a later capture does not pick up this signature.
					CaptureSignatureActivity.byteArray = null;
				} catch (FileNotFoundException exception) {
					Logger.error("Capture Signature Failed", "Captured signature image file not found :: " + exception.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Utility.showException(OrderActivity.this, "Exctpion", Utility.getStackTrace(e));
					
					Logger.error("Capture Signature Failed", "Failed to save captured Signature :: " + e.getMessage());
				}
				// The order task runs whether the signature was captured, failed to load or was
				// cancelled.
				locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				new OutOrderTask().execute();
			} else {
				new OutOrderTask().execute();
			}
		}
		if (requestCode == 133) {
			Utility.writeAppLog("OrderActivity : onActivityResult after ApplyPromotions");
			if (resultCode == RESULT_OK) {
				OrderAdapter temp;
				try {
					selectedItem = lastSelectedItem;
					temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (returnType.equals("New")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("orderPromotionDetail");
						
						
						int size = temp.getOBJlist().size();
						for (int i = 0; i < size; i++) {
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(i);
							if (tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)) {
								temp.getOBJlist().set(i, tempBox);
								break;
							}
						}
						
						temp.setRecentIndex(selectedItem);
						lvItems.setAdapter(temp);
						lvItems.setSelection(selectedItem);
						
						((GoodFullBoxDetail) temp.getOBJlist().get(selectedItem)).promoList = (ArrayList) data.getSerializableExtra("orderBoxDetail");
						GoodFullBoxDetail summaryItem = (GoodFullBoxDetail) temp.getOBJlist().get(selectedItem);
						
						for (Object object : summaryItem.promoList) {
							PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
							if (promoDetail.isClicked) {
								int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
								switch (promoType) {
								case 1:// PERC_DISCOUNT,
									// Percent discount adds value × price / 100, for example 10 on
									// 20.00 adds 2.00. It adds to the existing itemPromoPrice,
									// which is not reset here.
									summaryItem.itemPromoPrice = (Double.parseDouble(promoDetail.promoDO.promotionValue) * Double.parseDouble(summaryItem.unloadGoodProductDO.price) / 100) + summaryItem.itemPromoPrice;
									if (enableLog == 1) {
										System.out.println(summaryItem.itemPromoPrice);
									}
									break;
								case 2:
									summaryItem.itemPromoPrice = Double.parseDouble(promoDetail.promoDO.promotionValue) + summaryItem.itemPromoPrice;
									if (enableLog == 1) {
										System.out.println(summaryItem.itemPromoPrice);
									}
									break;
								case 3:// BUYXGETY,
									summaryItem.hasBuyXGetY = true;
									summaryItem.buyXGetY = promoDetail;
									break;
								case 4:// FREE,
									// Multiplier is sales quantity over buy quantity and is not
									// rounded down. Free value is counted only when the multiplier
									// is above 1, for example 10 / 4 = 2.5, times 1 free = 2.5
									// units × price.
									double mulitplyBy = Double.parseDouble(summaryItem.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity);
									if (mulitplyBy > 1) {
										double totalFreePromoQty = mulitplyBy * Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity);
										summaryItem.promoListAmt += Double.parseDouble(summaryItem.unloadGoodProductDO.price) * totalFreePromoQty;
									}
									break;
								default:
									break;
								}
								if (enableLog == 1) {
									System.out.println("promotype::" + promoType + ":::::" + summaryItem.promoListAmt);
								}
							}
							// An unclicked buy-X-get-Y promotion that matches the stored one
							// removes it and its free items.
							if (promoDetail.promoDO.promotionType.equals("3")) {
								if (summaryItem.buyXGetY != null) {
									if (summaryItem.buyXGetY.promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
										if (!promoDetail.isClicked) {
											summaryItem.hasBuyXGetY = false;
											summaryItem.buyXGetY = null;
											summaryItem.freeItemList = null;
										}
									}
								}
							}
						}
						
						temp.getOBJlist().set(selectedItem, summaryItem);

						temp.setRecentIndex(selectedItem);
						lvItems.setAdapter(temp);
						lvItems.setSelection(selectedItem);
					} else if (returnType.equals("Good Return Order")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("orderGoodRtnPromotionDetail");
						int size = temp.getOBJlist().size();
						for (int i = 0; i < size; i++) {
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(i);
							if (tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)) {
								temp.getOBJlist().set(i, tempBox);
								break;
							}
						}
						temp.setRecentIndex(selectedItem);
						lvItems.setAdapter(temp);
						lvItems.setSelection(selectedItem);
					} else if (returnType.equals("Bad Return Order")) {
						BadFullBoxDetail tempBdBoxDetail = (BadFullBoxDetail) data.getSerializableExtra("orderBadRtnPromotionDetail");
						int size = temp.getOBJlist().size();
						for (int i = 0; i < size; i++) {
							BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) temp.getOBJlist().get(i);
							if (tempBoxDetail.unloadBadProductDO.itemNumber.equals(tempBdBoxDetail.unloadBadProductDO.itemNumber)) {
								temp.getOBJlist().set(i, tempBdBoxDetail);
								break;
							}
						}
					    temp.setRecentIndex(selectedItem);
						lvItems.setAdapter(temp);
						lvItems.setSelection(selectedItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		}
		if (requestCode == 323 && resultCode == RESULT_OK) {
			try {
				// Counts summary rows whose free items have been filled in. The summary or dialog
				// opens only once the count equals the free box list size.
				if (freeItemBoxCounter <= freeItemBoxList.size()) {
					GoodFullBoxDetail searchedGoodBoxDetail = (GoodFullBoxDetail) data.getSerializableExtra("boxDetail");
					GoodFullBoxDetail fullDetail = null;
					
					for (int i = 0; i < save_summary_list.size(); i++) {
						fullDetail = (GoodFullBoxDetail) save_summary_list.get(i);
						if (fullDetail.unloadGoodProductDO.itemNumber.compareTo(searchedGoodBoxDetail.unloadGoodProductDO.itemNumber) == 0) {
							fullDetail.freeItemList = searchedGoodBoxDetail.freeItemList;
							// Increments once for each matching row, so duplicate item numbers
							// advance the counter more than once.
							freeItemBoxCounter++;
						}
					}
					
				}

				
				if (freeItemBoxCounter == freeItemBoxList.size()) {
					if (enableLog == 1) {
						System.out.println("free items added:::::::::::::::::::::");
					}

					if (isShowSummary) {
						isShowSummary = false;
						Intent intent = new Intent(getApplicationContext(), OrderSummaryActivity.class);
						intent.putExtra("returnType", returnType);
						// The summary list is passed both through Global and as an intent extra.
						Global.getInstance().setSummaryItemList(save_summary_list);
						intent.putExtra("ItemsList", save_summary_list);
						startActivity(intent);
					} else {
						showDialog(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		}
		if (requestCode == 111 || requestCode == 222) {
			Utility.writeAppLog("OrderActivity : onActivityResult after DPPPrint");
			try {
				Utility.unlockOrientation(this);
				// 1000 and -1111 are this screen's own print result codes. Any other code shows no
				// toast.
				if (resultCode == 1000) {
					Toast.makeText(OrderActivity.this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
				} else if (resultCode == -1111) {
					Toast.makeText(OrderActivity.this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				}

				Utility.writeAppLog("OrderActivity OnActivityResult : " + "End Now Finishing the activity");

				// The upload prompt is offered only for new orders. The activity finishes here
				// only when neither the upload prompt nor the backup message is shown.
				if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New")) {// ONLY ORDERS
					utility.log("@@@ Doc No ::: " + docNo);
					askToUpload(docNo);
				} else if (isAutoBackupCompleted) {
					isAutoBackupCompleted = false;
					showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/" + Constant.DB_NAME);
				} else {
					this.finish();
				}
			} catch (Exception e) {
				Utility.writeAppLog("EXCEPTION OrderActivity OnActivityResult : " + Utility.getStackTrace(e));
				Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				
				e.printStackTrace();
			}
			
		}
		
	}



	/**
	 * Static, so the selection and package flag are shared by all instances and outlive activity
	 * recreation.
	 */
	public static int selectedItem = 0;
	public static int lastSelectedItem = 0;
	public static boolean isForPackageOperation = false;
	private String docNo;

	private boolean isAutoBackupCompleted;

	int freeItemBoxCounter;

	private ArrayList<Object> save_summary_list;

	// byte array
	byte[] signatureData;
	private LocationManager locManager;
	ArrayList<GoodFullBoxDetail> freeItemBoxList;

	private Spinner spnrCategory;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	String subCat;
	private boolean itemSearched;
	ArrayList<Object> itemPackageSummaryList;
	private boolean packageChanged;

	private ListView lvItems;
	
	private ArrayList<Object> allItemsList;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ItemMasterDO searchedItemDO;

	private String returnType;
	private boolean isComingFromSearch;
	private Utility utility;

	private boolean isShowSummary;
	private final int enableLog;

	
}
