package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

@SuppressWarnings("deprecation")
public class InvoiceActivity extends MainActivity implements View.OnClickListener,
		Executor {
	private GetItems getItems;
	private GridAdaptor mAdapter;
	private ArrayList<Object> allItemsList;
	private Spinner spnrCategory;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private ListView lvItems;
	private String returnType = "";
	public OrderEmailDO orderEmailDO;
	private boolean success;
	private String toEmailIds;
	private ItemPromotionService itemPromotionService;
	/**
	 * This list is static, so it outlives any single instance of this activity.
	 */
	public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<DummyStockStructure>();
	private String mobileNumbers;
	private int allItemSize;
	boolean showEmailDialog;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void searchInvoice(CharSequence query) {
		String lowerCaseQuery = query.toString().toLowerCase();
		ArrayList<Object> filterNeworderDOs = new ArrayList<Object>();
		ArrayList<Object> tempGridList = new ArrayList<Object>();
		// The size is read once. set() never changes the length, so it stays valid through both
		// copy-back loops.
		allItemSize = allItemsList.size();
		try {
			// copy the rows shown in the current list back into the full list
			if (lvItems.getAdapter() != null) {
				// ListView wraps its adapter in a HeaderViewListAdapter when it has header or
				// footer views. The rows live in the wrapped GridAdaptor.
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				if (temp != null) {
					tempGridList = (ArrayList) temp.getOBJlist();
					if (returnType.equals("New")
							|| returnType.equals("Order2Invoice")
							|| returnType.equals("Good Return Invoice")) {
						for (Object gridObject : tempGridList) {
							GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) gridObject;
							for (int allIndex = 0; allIndex < allItemSize; allIndex++) {
								GoodFullBoxDetail tItemDetail = (GoodFullBoxDetail) allItemsList
										.get(allIndex);
								// Rows are matched by item number and only the first match is
								// replaced. This lets edits made in the filtered view survive the
								// next filter.
								if (tItemDetail.unloadGoodProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(allIndex, tItemDetail);
									break;
								}
							}
						}
					} else if (returnType.equals("Bad Return Invoice")) {
						for (Object gridObject : tempGridList) {
							BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) gridObject;
							for (int allIndex = 0; allIndex < allItemSize; allIndex++) {
								BadFullBoxDetail tItemDetail = (BadFullBoxDetail) allItemsList
										.get(allIndex);
								if (tItemDetail.unloadBadProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(allIndex, tItemDetail);
									break;
								}
							}
						}
					}
				}
			}

			String catCode = categoryDOList.get(spnrCategory
					.getSelectedItemPosition()).categoryCode;
			List<String> subCatCode = new ArrayList<String>();
			// "CATALL" ignores the subcategory spinner. Otherwise each selected spinner index is a
			// position in subCatDOList.
			if (catCode.equals("CATALL")) {
				subCatCode.add("CATALL");
			} else {
				List<Integer> indexes = multiSelectSubCatSpinner
						.getSelectedIndicies();
				for (int selectedIndex = 0; selectedIndex < indexes.size(); selectedIndex++) {
					subCatCode.add(subCatDOList.get(
							indexes.get(selectedIndex)).subCategoryCode);
				}
			}

			tempGridList = new ArrayList<Object>();

			if (returnType.equals("New")
					|| returnType.equals("Good Return Invoice")
					|| returnType.equals("Order2Invoice")) {
				if (catCode.equals("CATALL")) {
					// With "CATALL" the grid list is the full list itself, not a copy, so the
					// image paths set below are written into the same objects that allItemsList
					// holds.
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;

						for (int subIndex = 0; subIndex < subCatCode.size(); subIndex++) {
							String tempsubCatCode = subCatCode.get(subIndex);

							if (tempsubCatCode.equals("SUBCATALL")) {
								if (tempBox.unloadGoodProductDO.categoryCode
										.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							} else {
								if (tempBox.unloadGoodProductDO.categoryCode
										.equals(catCode)
										&& tempBox.unloadGoodProductDO.subCategoryCode
												.equals(tempsubCatCode)) {
									tempGridList.add(mainItem);
								}
							}
							tempBox = null;
						}
					}
				}
			} else if (returnType.equals("Bad Return Invoice")) {
				if (catCode.equals("CATALL")) {
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;

						for (int subIndex = 0; subIndex < subCatCode.size(); subIndex++) {
							String tempsubCatCode = subCatCode.get(subIndex);

							if (tempsubCatCode.equals("SUBCATALL")) {
								if (tempBox.unloadBadProductDO.categoryCode
										.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							} else {
								if (tempBox.unloadBadProductDO.categoryCode
										.equals(catCode)
										&& tempBox.unloadBadProductDO.subCategoryCode
												.equals(tempsubCatCode)) {
									tempGridList.add(mainItem);
								}
							}
							tempBox = null;
						}
					}
				}
			}

			// The stock list is static and is filled only while it is empty, so it is built once
			// and then reused by later searches and by later instances of this screen. With
			// over-sale on for a "New" invoice, the query drops the VANFreshStock > 0 condition,
			// so items with no van stock are listed too.
			if (dummyStockList.isEmpty()) {
				String query1 = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, InternalStockInfo.VANFreshStock, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster,InternalStockInfo WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and InternalStockInfo.VANFreshStock>0";
				if (returnType.equals("New")) {
					if (Global.getInstance().getAppSetupDO().enableOverSale) {
						query1 = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price,ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster";
					}
				}
				ArrayList<Object> goodStockList = new ItemPromotionService()
						.getGoodProducts(query1);
				for (Object dummyObj : goodStockList) {
					UnloadGoodProductDO itemMasterDO = (UnloadGoodProductDO) dummyObj;
					DummyStockStructure dummyStockDO = new DummyStockStructure();
					dummyStockDO.itemNo = itemMasterDO.itemNumber;
					// With over-sale on, each item's stock is read with its own lookup, and a
					// result of -1 is stored as 0. This branch does not check returnType, unlike
					// the query choice above.
					if (Global.getInstance().getAppSetupDO().enableOverSale) {
						dummyStockDO.dummyStock = Double
								.parseDouble(new ItemPromotionService()
										.getFreshStockInfo(dummyStockDO.itemNo));
						if (dummyStockDO.dummyStock == -1)
							dummyStockDO.dummyStock = 0;
					} else {
						// If VANFreshStock is not numeric, the parse throws and control jumps to
						// the catch below. Entries already added stay in the list, and because it
						// is no longer empty it is not rebuilt.
						dummyStockDO.dummyStock = Double
								.parseDouble(itemMasterDO.VANFreshStock);
					}
					dummyStockList.add(dummyStockDO);
				}
			}
		} catch (Exception e) {
			// Any failure above is only logged. The method then goes on with whatever tempGridList
			// holds at that point, which may be the fresh empty list, so the grid can come up
			// empty.
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
				CharSequence currentDate = DateFormat.format("MM/dd/yyyy",
						new Date());
				Log.e("DEBUG", currentDate + Utility.getStackTrace(e2)
						+ ";");
			}
		}

		for (int index = 0; index < tempGridList.size(); index++) {
			if (returnType.equals("New")
					|| returnType.equals("Good Return Invoice")
					|| returnType.equals("Order2Invoice")) {
				GoodFullBoxDetail goodFullBoxDetails = (GoodFullBoxDetail) tempGridList
						.get(index);
				ItemPromotionService itemPromotionService = new ItemPromotionService();
				// Single quotes are doubled so the item number stays one SQL string literal. For
				// example, A'1 becomes 'A''1'.
				String query2 = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
						+ String.valueOf(goodFullBoxDetails.unloadGoodProductDO.itemNumber)
								.replace("'", "''")
						+ "'";
				ArrayList<Object> tempList = itemPromotionService
						.getItems(query2);
				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				goodFullBoxDetails.itemImagePath = itemMasterDO.itemImagePath;
				tempGridList.set(index, goodFullBoxDetails);
			} else if (returnType.equals("Bad Return Invoice")) {
				BadFullBoxDetail badFullBoxDetails = (BadFullBoxDetail) tempGridList
						.get(index);
				ItemPromotionService itemPromotionService = new ItemPromotionService();
				String query2 = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
						+ String.valueOf(badFullBoxDetails.unloadBadProductDO.itemNumber)
								.replace("'", "''")
						+ "'";
				ArrayList<Object> tempList = itemPromotionService
						.getItems(query2);
				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				badFullBoxDetails.itemImagePath = itemMasterDO.itemImagePath;
				tempGridList.set(index, badFullBoxDetails);
			}
		}

		// The match is a case-insensitive substring test on the item number, then on the
		// description. The else-if keeps a row from being added twice. An empty query matches
		// every row.
		for (int index = 0; index < tempGridList.size(); index++) {
			Object object = tempGridList.get(index);
			if (object instanceof GoodFullBoxDetail) {
				GoodFullBoxDetail tempGd = (GoodFullBoxDetail) object;
				String itemnumber = tempGd.unloadGoodProductDO.itemNumber
						.toLowerCase().toString();
				String itemName = tempGd.unloadGoodProductDO.itemDescription
						.toLowerCase().toString();
				if (itemnumber.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				} else if (itemName.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				}
			} else if (object instanceof BadFullBoxDetail) {
				BadFullBoxDetail tempGd = (BadFullBoxDetail) object;
				String itemnumber = tempGd.unloadBadProductDO.itemNumber
						.toLowerCase().toString();
				String itemName = tempGd.unloadBadProductDO.itemDescription
						.toLowerCase().toString();
				if (itemnumber.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				} else if (itemName.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				}
			}
		}

		if (returnType.equals("New")
				|| returnType.equals("Order2Invoice"))
			mAdapter = new GridAdaptor(InvoiceActivity.this,
					"frmCreateInvoice", R.layout.item_invoice, filterNeworderDOs);

		if (returnType.equals("Good Return Invoice"))
			mAdapter = new GridAdaptor(InvoiceActivity.this,
					"frmgoodReturnInvoice",
					R.layout.item_good_return_invoice, filterNeworderDOs);

		if (returnType.equals("Bad Return Invoice"))
			mAdapter = new GridAdaptor(InvoiceActivity.this,
					"frmBadReturnInvoice",
					R.layout.item_bad_return_invoice, filterNeworderDOs);

		// A new adapter is built on every search, so the row callbacks must be registered again
		// each time.
		lvItems.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mAdapter.setCallBack(new GridAdapterCallBackListener() {
			@Override
			public void adapterCallBack(Object object) {
				View view = (View) object;
				sliderGoneVisible(view);
			}
		});
		mAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
			@Override
			public void packageButtonClick(View v, int position) {
				if (v.getId() == R.id.imgBtnPackage) {
					mPackageButtonClick(position);
				}
			}
		});
		mAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
			@Override
			public void promotionClick(View v, int position) {
				if (v.getId() == R.id.imgBtnDeal)
					mPromotionClick(position);
			}
		});
	}

	/**
	 * Orientation stays locked while dialog 3131 is showing, so a rotation cannot recreate the
	 * activity under the task. The lock is released in onPostExecute. The screen finishes whether
	 * the upload succeeds or fails.
	 */
	private class AsyncUploadInvoice extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				Utility.lockCurrentOrientation(InvoiceActivity.this);
				showDialog(3131);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				success = uploadInvoice();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				dismissDialog(3131);
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(InvoiceActivity.this);
				if (success) {
					Toast.makeText(InvoiceActivity.this,
							R.string.msg_upload_success, Toast.LENGTH_SHORT)
							.show();
					Utility.writeAppLog("InvoiceActivity : Invoice uploaded successfully");
					// success is reset so the next upload starts from false.
					success = false;
				} else {
					if (Global.getInstance()
							.isErrorWhileInsertingInServerDB())
						Toast.makeText(InvoiceActivity.this,
								R.string.msg_upload_error_while_inserting_in_db,
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(InvoiceActivity.this,
								R.string.msg_upload_error, Toast.LENGTH_SHORT)
								.show();
					Utility.writeAppLog("InvoiceActivity : Error while uploading order");
				}
				InvoiceActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the invoice email, then the SMS if any numbers are set. Otherwise it goes straight to
	 * checkOptionsBeforeFinish.
	 */
	public class sendEmailTask extends AsyncTask<Void, Void, Boolean> {

		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_email));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// update new email id if customer detail exist in DB
			try {
				// The customer record is saved only when the email dialog was shown. A failure
				// here is logged and does not stop the email.
				if (showEmailDialog) {
					CustOperationService custOperationService = new CustOperationService();
					custOperationService.editCustomer(TransactionalDO.getInstance()
							.getCurreCustomerDO(), "");
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				VerifyLicense verifyLicense = new VerifyLicense(
						InvoiceActivity.this);
				// Without a valid license nothing is sent and the task reports failure.
				if (verifyLicense.chkLicenseWhenUpload(InvoiceActivity.this)) {
					orderEmailDO.mailto = toEmailIds;
					Upload upload = new Upload(InvoiceActivity.this);
					return upload.sendEmail(orderEmailDO);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progDialog.dismiss();
			if (result) {
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.email_sent_success),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.email_sent_fail), Toast.LENGTH_LONG)
						.show();
			}
			// One trailing comma is removed before sending. For example, "555,666," becomes
			// "555,666". mobileNumbers must not be null here.
			if (mobileNumbers.length() > 0) {
				if (mobileNumbers.substring(mobileNumbers.length() - 1)
						.equalsIgnoreCase(","))
					mobileNumbers = mobileNumbers.substring(0,
							mobileNumbers.length() - 1);
				new sendSMSTask().execute();
			} else {
				checkOptionsBeforeFinish();
			}
		}
	}

	/**
	 * Sends the SMS. It ends in checkOptionsBeforeFinish whether or not sending succeeded.
	 */
	public class sendSMSTask extends AsyncTask<Void, Void, Boolean> {

		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);
		StringBuilder stringBuilder = new StringBuilder();

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_sms));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				VerifyLicense verifyLicense = new VerifyLicense(
						InvoiceActivity.this);
				if (verifyLicense.chkLicenseWhenUpload(InvoiceActivity.this)) {
					Upload upload = new Upload(InvoiceActivity.this);
					return upload.sendSMS(mobileNumbers, getSMSContent());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progDialog.dismiss();
			if (result) {
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.sms_sent_success),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.sms_sent_fail), Toast.LENGTH_LONG)
						.show();
			}
			checkOptionsBeforeFinish();
		}
	}

	/**
	 * Stock per item number. dummyStock starts at 0 until searchInvoice sets it.
	 */
	public static class DummyStockStructure implements Serializable {
		public String itemNo;
		public double dummyStock = 0;
	}

}
