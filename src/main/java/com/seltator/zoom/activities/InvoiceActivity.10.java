package com.seltator.zoom.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.newactivities.ScanOrderOrInvoiceItemActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Screen for building an invoice or return from the item list; every sub-activity result is
 * handled in onActivityResult, where each request code is checked on its own.
 */
@SuppressWarnings("rawtypes")
public class InvoiceActivity extends MainActivity implements
		View.OnClickListener,Executor {

	private Spinner spnrCategory;
	private ListView lvItems;
	private ArrayList<ItemCategoryDO> categoryDOList;
	/**
	 * Static, so these indexes are shared by all instances; lastSelectedItem is copied into
	 * selectedItem when an edited row comes back.
	 */
	public static int selectedItem = 0, lastSelectedItem = 0;
	private String returnType = "", docNo = "";
	private ArrayList<Object> allItemsList;
	private ArrayList<Object> promoList;
	private GridAdaptor mAdapter;
	private Utility utility = new Utility();
	String subCat = "0";
	private boolean isComingFromSearch = false, itemSearched = false;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	byte[] signatureData = null;
	int freeItemBoxCounter = 0;
	private boolean isShowSummary = false;
	ArrayList<GoodFullBoxDetail> freeItemBoxList;
	private ItemMasterDO searchedItemDO = null;
	private boolean packageChanged = false;
	private int enableLog = Global.getInstance().getConfigDO().enableLog;

	/**
	 * Each request code updates both the visible adapter rows and allItemsList. Rows are matched
	 * by item number, so the two lists must stay in step for edits to survive a refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		GridAdaptor temp = null;
		// Taken once before any branch; the request 133 and 323 loops use this size rather than
		// re-reading the list.
		int allItmLstSize = allItemsList.size();

		// Search result. If no category code matches, mainIndex stays 0 and searchedCategory_d0 is
		// an empty category.
		if (requestCode == 77) {
			if (resultCode == RESULT_OK) {
				try {
					searchedItemDO = (ItemMasterDO) intent.getSerializableExtra("searchedItemDO");

					ItemCategoryDO searchedCategory_d0 = new ItemCategoryDO();
					int mainIndex = 0;
					for (int idx = 0; idx < categoryDOList.size(); idx++) {
						if (categoryDOList.get(idx).categoryCode.equals(searchedItemDO.categoryCode)) {
							mainIndex = idx;
							if(enableLog == 1){
							System.out.println("Searched Category:::::::" + categoryDOList.get(idx).categoryCode);
							}
							searchedCategory_d0 = categoryDOList.get(idx);
							break;
						}
					}
					subCat=searchedItemDO.subcategoryCode;
					isComingFromSearch=true;
					itemSearched=true;

					// Selecting the position already shown does not fire the spinner listener, so
					// the sub-categories are loaded directly here; otherwise setSelection triggers
					// the reload.
					if(mainIndex == spnrCategory.getSelectedItemPosition()){
						multiSelectSubCatSpinner.setItems(getSubCateogryList(searchedCategory_d0));
					}else{
						spnrCategory.setSelection(mainIndex,true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		}
		if (requestCode == 55) {
			if (resultCode == RESULT_OK) {
				try {
					selectedItem = lastSelectedItem;
					// The list has header or footer views, so getAdapter returns the
					// HeaderViewListAdapter wrapper; the GridAdaptor has to be unwrapped.
					temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (intent.hasExtra("invoiceBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("invoiceBoxDetail");
						// The visible row is replaced by position, while the full list is matched
						// by item number and only the first match is replaced.
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemsList.size();
						for(int idx=0; idx <size;idx++){
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemsList.get(idx);
							if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
								allItemsList.set(idx,tempBox);
								break;
							}
						}
					} else if (intent.hasExtra("gdReturnInvoiceBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("gdReturnInvoiceBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemsList.size();
						for(int idx=0; idx <size;idx++){
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemsList.get(idx);
							if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
								allItemsList.set(idx,tempBox);
								break;
							}
						}
					} else if (intent.hasExtra("badReturnInvoiceBoxDetail")) {
						BadFullBoxDetail tempBox = (BadFullBoxDetail) intent.getSerializableExtra("badReturnInvoiceBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemsList.size();
						for(int idx=0; idx <size;idx++){
							BadFullBoxDetail badDetail = (BadFullBoxDetail) allItemsList.get(idx);
							if(tempBox.unloadBadProductDO.itemNumber.equals(badDetail.unloadBadProductDO.itemNumber)){
								allItemsList.set(idx,tempBox);
								break;
							}
						}
					}
					packageChanged = true;
					// Moves the highlight from row 0 to the edited row before the adapter is set
					// again to redraw.
					temp.isClicked[0] = false;
					temp.isClicked[selectedItem] = true;
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

				}
			}
		}
		// Print results. Only 1000 and -1111 show a message; any other code closes or offers
		// upload silently.
		if (requestCode == 111 || requestCode == 333) {
			try {
				Utility.unlockOrientation(this);
				if (resultCode == 1000) {
					Toast.makeText(this, R.string.print_suucessfully_msg,
							Toast.LENGTH_SHORT).show();
				} else if (resultCode == -1111) {
					Toast.makeText(this, R.string.print_failed_msg,
							Toast.LENGTH_SHORT).show();
				}
				Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
				if(Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave){
					utility.log("@@@ Doc No ::: "+docNo);
					// Upload is offered only for new invoices and order conversions; other types
					// just finish.
					if(returnType.equals("New") || returnType.equals("Order2Invoice"))
					   askToUpload(docNo);
					else
						finish();
				}else{
					finish();
				}

			} catch (Exception e) {
				Utility.writeAppLog("EXCEPTION InvoiceActivity OnActivityResult : " + Utility.getStackTrace(e));
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}

		// Runs the invoice task whatever the result code is.
		if (requestCode == 777) {
			new OutInvoiceTask().execute();
		}

		if (requestCode == 133 && resultCode == RESULT_OK ) {
			try {
				selectedItem = lastSelectedItem;
				temp = mAdapter;

				if (returnType.equals("New") ||  returnType.equals("Order2Invoice")) {
					GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("orderPromotionDetail");
					int size = temp.getOBJlist().size();
					for(int idx=0; idx <size;idx++){
						GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(idx);
						if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
							temp.getOBJlist().set(idx,tempBox);
							break;
						}
					}
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

					((GoodFullBoxDetail) temp.getOBJlist()
							.get(selectedItem)).promoList = (ArrayList) intent.getSerializableExtra("orderBoxDetail");
					GoodFullBoxDetail summaryItem = (GoodFullBoxDetail) temp.getOBJlist().get(selectedItem);

					// Amounts are added to what the item already holds. A promotionType that is
					// not numeric throws and aborts the whole update through the outer catch.
					for (Object object : summaryItem.promoList) {
						PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
						if (promoDetail.isClicked) {
							int promoType = Integer
									.parseInt(promoDetail.promoDO.promotionType);
							switch (promoType) {
							// Example: value 10 and price 25 add 2.5 to itemPromoPrice.
							case 1: // Percentage:
								summaryItem.itemPromoPrice += (Double
										.parseDouble(promoDetail.promoDO.promotionValue)) 
										* Double.parseDouble(summaryItem.unloadGoodProductDO.price) / 100; 
								if(enableLog == 1){
								System.out.println(summaryItem.itemPromoPrice);
								}
								break;
							case 2: // Cash:
								summaryItem.itemPromoPrice += Double
										.parseDouble(promoDetail.promoDO.promotionValue);
								if(enableLog == 1){
								System.out.println(summaryItem.itemPromoPrice);
								}
								break;
							case 3: // Buy X Get Y
								summaryItem.hasBuyXGetY = true;
								summaryItem.buyXGetY = promoDetail;
								break;
							case 4: // Promo List
								// Integer division of sold by buy quantity. Example: sold 7, buy 3
								// gives 2; with a free quantity of 1 that adds 2 × price. A
								// multiple of exactly 1 adds nothing.
								int mulitplyBy = (int) ((Double
								.parseDouble( summaryItem.totalSalesQty) 
								/ Double
								.parseDouble(promoDetail.promoDO.buyQuantity)));

								if (mulitplyBy > 1) {
									int totalFreePromoQty = (int) (mulitplyBy * (Double
											.parseDouble(promoDetail.promoDO.freeOrPayQuantity)));
									summaryItem.promoListAmt += totalFreePromoQty
											* Double.parseDouble(summaryItem.unloadGoodProductDO.price);
								}

								break;
							}

							if(enableLog == 1){
							System.out.println(
									"promotype::" + promoType + ":::::"
											+  summaryItem.promoListAmt);
							}
						}

						// A Buy X Get Y promotion that was deselected is removed from the item
						if (promoDetail.promoDO.promotionType.equals("3")) {
							// Cleared only when the deselected promotion is the one stored on the
							// item.
							if (summaryItem.buyXGetY != null
									&& summaryItem.buyXGetY.promoDO.promotionNumber
									.equals(promoDetail.promoDO.promotionNumber)) {
								if (!promoDetail.isClicked) {
									summaryItem.hasBuyXGetY = false;
									summaryItem.buyXGetY = null;
									summaryItem.freeItemList = null;
								}
							}
						}
					}

					temp.getOBJlist().set(selectedItem, summaryItem);

					// Every entry is cast to GoodFullBoxDetail; this path assumes the full list
					// holds only good items.
					for(int idx=0; idx <allItmLstSize;idx++){
						GoodFullBoxDetail badDetail = (GoodFullBoxDetail) allItemsList.get(idx);
						if (summaryItem.unloadGoodProductDO.itemNumber.equals(badDetail.unloadGoodProductDO.itemNumber)) {
							allItemsList.set(idx,summaryItem);
							break;
						}
					}

					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

				} else if (returnType.equals("Good Return Invoice")) {
					// Return types update only the adapter rows here; allItemsList is left
					// unchanged.
					GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("orderGoodRtnPromotionDetail");
					int size = temp.getOBJlist().size();
					for(int idx=0; idx <size;idx++){
						GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(idx);
						if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
							temp.getOBJlist().set(idx,tempBox);
							break;
						}
					}
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

				}else if(returnType.equals("Bad Return Invoice")){
					BadFullBoxDetail tempBdBoxDetail = (BadFullBoxDetail) intent.getSerializableExtra("orderBadRtnPromotionDetail");
					int size = temp.getOBJlist().size();
					for(int idx=0; idx <size;idx++){
						BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) temp.getOBJlist().get(idx);
						if(tempBoxDetail.unloadBadProductDO.itemNumber.equals(tempBdBoxDetail.unloadBadProductDO.itemNumber)){
							temp.getOBJlist().set(idx,tempBdBoxDetail);
							break;
						}
					}
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		}

		if (requestCode == 323) {
			if (resultCode == RESULT_OK) {
				try {
					GoodFullBoxDetail searchedGoodBoxDetail = null;
					// Each free-item result is merged into every full-list item with the same
					// number, and the counter rises once per match.
					if(freeItemBoxCounter <= freeItemBoxList.size()) {
						searchedGoodBoxDetail = (GoodFullBoxDetail)intent.getSerializableExtra("boxDetail");
						for(int idx=0; idx <allItmLstSize;idx++)
						{
							GoodFullBoxDetail fullDetail = (GoodFullBoxDetail)allItemsList.get(idx);
							if(fullDetail.unloadGoodProductDO.itemNumber.compareTo(searchedGoodBoxDetail.unloadGoodProductDO.itemNumber) == 0)
							{
								fullDetail.freeItemList = searchedGoodBoxDetail.freeItemList;
								freeItemBoxCounter++;
							}
						}
					}
					// Only when all expected free-item results have arrived does it move on, to
					// the summary screen or to dialog 0.
					if(freeItemBoxCounter == freeItemBoxList.size()){
						mAdapter.notifyDataSetChanged();
						if(enableLog == 1){
						System.out.println("free items added:::::::::::::::::::::");
						}
						if(isShowSummary){
							isShowSummary = false;
							Intent printIntent=new Intent(getApplicationContext(),InvoiceSummaryActivity.class);
							printIntent.putExtra("returnType", returnType);
							// The list is handed over both through Global and as an extra.
							Global.getInstance().setSummaryItemList(allItemsList);
							printIntent.putExtra("ItemsList", allItemsList);
							startActivity(printIntent);
						}else{
							try {
								showDialog(0);
							}catch(Exception e) {
								e.printStackTrace();
								Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date())+Utility.getStackTrace(e)+";");
								Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
							}
						}
					}
				}catch(Exception e) {
					e.printStackTrace();
					Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date())+Utility.getStackTrace(e)+";");
				}
			}
		}

		if (requestCode == 3000) {
			if (resultCode == RESULT_OK) {
				try {
					temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();

					// Scanned quantities are added to every item whose number matches ignoring
					// case, with no early break. The sum is truncated to an int, so 2 + 1.5 gives
					// 3.
					for (int j = 0; j < ScanOrderOrInvoiceItemActivity.scanItemList
							.size(); j++) {
						ScanOrderOrInvoiceItemActivity.ScanBoxDetail scanBoxDetail = (ScanOrderOrInvoiceItemActivity.ScanBoxDetail) ScanOrderOrInvoiceItemActivity.scanItemList
								.get(j);

						// The field updated depends on the type: sales quantity for invoices,
						// totalQty for good returns, totalStlQty for bad returns.
						if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

							for (int idx = 0; idx < allItemsList.size(); idx++) {
								GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList
										.get(idx);
								if (goodFullBoxDetail.unloadGoodProductDO.itemNumber
										.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {

									double newQty = Double
											.parseDouble(goodFullBoxDetail.totalSalesQty)
											+ scanBoxDetail.qty;

									int tempnewQty = (int) newQty;
									goodFullBoxDetail.totalSalesQty = String
											.valueOf(tempnewQty);

									// updating the quantity in the full item list
									allItemsList.set(idx, goodFullBoxDetail);
								}
							}

						} else if (returnType.equals("Good Return Invoice")) {

							for (int idx = 0; idx < allItemsList.size(); idx++) {
								GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList
										.get(idx);
								if (goodFullBoxDetail.unloadGoodProductDO.itemNumber
										.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
									double newQty = Double
											.parseDouble(goodFullBoxDetail.totalQty)
											+ scanBoxDetail.qty;
									int tempnewQty = (int) newQty;
									goodFullBoxDetail.totalQty = String
											.valueOf(tempnewQty);
									allItemsList.set(idx, goodFullBoxDetail);
								}
							}

						} else if(returnType.equals("Bad Return Invoice")) {

							for (int idx = 0; idx < allItemsList.size(); idx++) {
								BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemsList
										.get(idx);
								if (badFullBoxDetail.unloadBadProductDO.itemNumber
										.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
									double newQty = Double
											.parseDouble(badFullBoxDetail.totalStlQty)
											+ scanBoxDetail.qty;
									int tempnewQty = (int) newQty;
									badFullBoxDetail.totalStlQty = String
											.valueOf(tempnewQty);
									allItemsList.set(idx, badFullBoxDetail);
								}
							}
						}
					}
					temp.notifyDataSetChanged();


				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}

			}

		}

		if (requestCode == 123) {
			if (resultCode == RESULT_OK) {
				try {
					// A signature held in memory takes priority over the file on external storage.
					if (CaptureSignatureActivity.byteArray != null)
						signatureData = CaptureSignatureActivity.byteArray;
					else {
						File f = new File(Environment.getExternalStorageDirectory() + File.separator + "custSign.JPG");
						// BitmapFactory returns null for an unreadable file, which throws at
						// compress and reaches the generic catch.
						Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f));

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Re-encoded as JPEG at quality 50 before it is stored.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						signatureData = stream.toByteArray();
					}

					// Cleared so the next capture cannot reuse this signature.
					CaptureSignatureActivity.byteArray = null;
				}catch (FileNotFoundException exception) {

					// signatureData keeps its earlier value, null if none was captured; the
					// invoice flow still continues below.
					Logger.error("Capture Signature Failed", "Captured signature image file not found :: " + exception.getMessage());
				}catch(Exception e){
					e.printStackTrace();
					Utility.showException(this, "Exctpion",Utility.getStackTrace(e));

					Logger.error("Capture Signature Failed", "Failed to save captured Signature :: " + e.getMessage());
				}

				// The invoice proceeds whether or not a signature was captured; dialog 5 comes
				// first when a tally account must be asked for.
				if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
					showDialog(5);
				}else{
					new OutInvoiceTask().execute();
				}
			}else{
				if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
					showDialog(5);
				}else{
					new OutInvoiceTask().execute();
				}
			}
		}

	}

}
