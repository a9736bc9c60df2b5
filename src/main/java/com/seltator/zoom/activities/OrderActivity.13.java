package com.seltator.zoom.activities;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.service.ItemPromotionService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderActivity extends MainActivity implements View.OnClickListener {
	/**
	 * Static, so the selected position outlives this activity instance and is shared by all
	 * instances.
	 */
	public static int selectedItem = 0;
	public static int lastSelectedItem = 0;
	private ListView lvItems;
	private SearchView searchView;
	private TextView tvNoRecords;
	private Spinner spnrCategory;
	private  SearchView.OnQueryTextListener queryTextListener;
	private RelativeLayout relativeLayout;
	private OrderAdapter mOrderAdapter;
	private String mobileNumbers;
	private ImageButton btnRltBoxVisible;
	private TextView tvCustName;
	private Button btnPackage;
	private ItemPromotionService itemPromotionService;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private ArrayList<Object> allItemsList;
	private Animation slide_up;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	private int dialogOpenCount;
	private String returnType;

	/*
	 	* Grid item click event when the promotion icon is clicked
	*/
	public void mPromotionClick(int position) {
		try {
				tvCustName.requestFocus();
				lvItems.clearFocus();
				// Both static fields are updated before any guard, so they change even when no
				// dialog opens.
				selectedItem = position;
				lastSelectedItem = selectedItem;

			Utility.writeAppLog("OrderActivity : Promotion button clicked");

			// dialogOpenCount is set to 1 before the detail screen starts, so further taps are
			// ignored while it stays nonzero.
			if ((lvItems.getAdapter() != null) && (dialogOpenCount == 0)) {
				// The cast assumes the ListView wraps its adapter in a HeaderViewListAdapter. If
				// it does not, the ClassCastException ends in the catch below.
				OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();

				if (tempAdapter != null) {
					if (tempAdapter.getOBJlist() != null) {
						if (!tempAdapter.getOBJlist().isEmpty()) {
							// A returnType matching none of the three modes opens nothing. All
							// three modes share request code 133.
							if (returnType.equals("New")) {
								dialogOpenCount = 1;
								Intent intent = new Intent(getApplicationContext(),
										PromotionalDetailActivity.class);
								// selectedItem is a position in the currently filtered list. An
								// out-of-range position throws here and is reported by the catch.
								GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter
										.getOBJlist().get(selectedItem);
								intent.putExtra("New", temp);
								startActivityForResult(intent, 133);
							} else if (returnType.equals("Good Return Order")) {
								dialogOpenCount = 1;
								Intent intent = new Intent(getApplicationContext(),
										PromotionalDetailActivity.class);
								GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter
										.getOBJlist().get(selectedItem);
								intent.putExtra("Good Return Order", temp);
								startActivityForResult(intent, 133);
							} else if (returnType.equals("Bad Return Order")) {
								dialogOpenCount = 1;
								Intent intent = new Intent(getApplicationContext(),
										PromotionalDetailActivity.class);
								intent.putExtra("Bad Return Order",
										(BadFullBoxDetail) tempAdapter.getOBJlist().get(
												selectedItem));
								startActivityForResult(intent, 133);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.msg_no_item_selected),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.msg_no_item_selected),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_item_selected),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the search menu to search what needed

		getMenuInflater().inflate(R.menu.new_order_screen_menu, menu);
		MenuItem searchItem = null;

		searchItem = menu.findItem(R.id.search);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		if (searchItem != null) {
			searchView = (SearchView) searchItem.getActionView();
		}
		if (searchView != null) {
			EditText etSearch = (EditText) searchView.findViewById(R.id.search_src_text);
			try {
				// The field is private framework state. Where it does not exist, the exception is
				// only printed and the search box keeps working.
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes"); // Get field mCursorDrawableRes (define in TextView)
				f.setAccessible(true); // Let's field 'mCursorDrawableRes' can get changes
				f.set(etSearch, 0); // Set field; set cursor to none 'resource-id = 0'
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Tapping the search field collapses the bottom panel and resets its toggle icon to
			// the slide-up image.
			etSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (relativeLayout.getVisibility() == View.VISIBLE) {
						relativeLayout.setVisibility(View.GONE);
						btnRltBoxVisible.setImageResource(R.mipmap.slide_up);
					}
				}
			});


			// The list is refiltered on every keystroke. Submit adds nothing, and returning true
			// marks it handled.
			queryTextListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String newText) {
					Log.i("onQueryTextChange", newText);
					searchOrder(newText);
					return true;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {
					Log.i("onQueryTextSubmit", query);
					return true;
				}
			};
			searchView.setOnQueryTextListener(queryTextListener);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * Handle action bar item clicks here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_help:
				/* Help Screen Intent */
				Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
				// An unrecognised returnType opens the help screen without screenName or title
				// extras.
				if (returnType.equals("New")) {
					intent.putExtra("screenName", "Create Order");
					intent.putExtra("title", getString(R.string.title_create_order));
				} else if (returnType.equals("Good Return Order")) {
					intent.putExtra("screenName", "Good Return Order");
					intent.putExtra("title", "Good Return Order");
				} else if (returnType.equals("Bad Return Order")) {
					intent.putExtra("screenName", "Bad Return Order");
					intent.putExtra("title", "Bad Return Order");
				}
				startActivity(intent);
				break;

			case R.id.menu_Notification:
				Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
				startActivity(notificationIntent);
				break;

		default:
			break;
		}
		searchView.setOnQueryTextListener(queryTextListener);

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Filters the items of the selected category and subcategories by item
	 * number or description and binds the result to the list.
	 *
	 * @param query text to search for
	 */
	private void searchOrder(CharSequence query) {
		// The query and the item fields are both lowercased, so matching ignores case. An empty
		// query matches every item, because contains("") is true.
		String s = query.toString().toLowerCase();
		ArrayList<Object> filterNeworderDOs = new ArrayList<>();
		ArrayList<Object> tempGridList = new ArrayList<>();

		try {
			if (lvItems.getAdapter() != null) {
				OrderAdapter temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				if (temp != null) {
					// Items now shown in the list may carry edits made through the adapter, so
					// each one replaces the allItemsList entry with the same itemNumber before
					// refiltering. Only the first match is replaced, and shown items with no match
					// in allItemsList are dropped.
					tempGridList = (ArrayList<Object>) temp.getOBJlist();

					// Update the latest search images added in allItemsList
					if (returnType.equals("New")
							|| returnType.equals("Good Return Order")) {
						for (Object tGridObject : tempGridList) {
							GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;

							for (int i = 0; i < allItemsList.size(); i++) {
								GoodFullBoxDetail tItemDetail = (GoodFullBoxDetail) allItemsList
										.get(i);
								if (tItemDetail.unloadGoodProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}
							}
						}
					} else if (returnType.equals("Bad Return Order")) {
						for (Object tGridObject : tempGridList) {
							BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) tGridObject;

							for (int i = 0; i < allItemsList.size(); i++) {
								BadFullBoxDetail tItemDetail = (BadFullBoxDetail) allItemsList
										.get(i);
								if (tItemDetail.unloadBadProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}
							}
						}
					}
				}
			}

			// The spinner position indexes categoryDOList. "CATALL" stands for all categories and
			// ignores the subcategory selection.
			String catCode =categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
			List<String> subCatCode =new ArrayList<>();

			if (catCode.equals("CATALL")) {
				subCatCode.add("CATALL");
			} else {
				// The selected indices refer to positions in subCatDOList.
				List<Integer> temp = multiSelectSubCatSpinner.getSelectedIndicies();
				for (int i = 0; i < temp.size(); i++) {
					subCatCode.add(subCatDOList.get(temp.get(i)).subCategoryCode);
				}
			}

			tempGridList = new ArrayList<>();

			// List of required items added in list to prepare grid data
			if (returnType.equals("New")
					|| returnType.equals("Good Return Order")) {
				// With "CATALL", tempGridList is the same object as allItemsList, so the image
				// path set() calls below write into allItemsList itself.
				if (catCode.equals("CATALL")) {
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
						// Each selected code is tested separately, so an item matched by both
						// "SUBCATALL" and its own subcategory code is added once for each.
						for (int i = 0; i < subCatCode.size(); i++) {

							String tempsubCatCode = subCatCode.get(i);
							if (tempsubCatCode.equals("SUBCATALL")) {
								if (tempBox.unloadGoodProductDO.categoryCode.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							} else if (tempBox.unloadGoodProductDO.categoryCode.equals(catCode)
									&& (tempBox.unloadGoodProductDO.subCategoryCode
									.equals(tempsubCatCode))) {
								tempGridList.add(mainItem);
							}
						}
					}
				}
			} else if (returnType.equals("Bad Return Order")) {
				if (catCode.equals("CATALL")) {
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;


						for (int i = 0; i < subCatCode.size(); i++) {

							String tempsubCatCode = subCatCode.get(i);

							if (tempsubCatCode.equals("SUBCATALL")) {
								if (tempBox.unloadBadProductDO.categoryCode.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							} else if (tempBox.unloadBadProductDO.categoryCode.equals(catCode)
									&& (tempBox.unloadBadProductDO.subCategoryCode
									.equals(tempsubCatCode))) {
								tempGridList.add(mainItem);
							}

						}

					}
				}
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e1) + ";");
			}
		}
		// prepared list passed to search in item name and number so that we can
		// get final record to prepare for bind to grid.
		// As per user need he wants to search in given list.

		// Add record of image path from item master.......
		for (int i = 0; i < tempGridList.size(); i++) {
			if (returnType.equals("New")
					|| returnType.equals("Good Return Order")) {

				GoodFullBoxDetail goodBoxDetail = (GoodFullBoxDetail) tempGridList
						.get(i);

				ItemPromotionService itemPromotionService = new ItemPromotionService();

				String itemQuery = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = "
						+ sqlStringLiteral(goodBoxDetail.unloadGoodProductDO.itemNumber);

				ArrayList<Object> tempList = itemPromotionService.getItems(itemQuery);

				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				goodBoxDetail.itemImagePath = itemMasterDO.itemImagePath;

				tempGridList.set(i, goodBoxDetail);

			} else if (returnType.equals("Bad Return Order")) {
				BadFullBoxDetail badBoxDetail = (BadFullBoxDetail) tempGridList
						.get(i);

				ItemPromotionService itemPromotionService = new ItemPromotionService();

				String itemQuery = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = "
						+ sqlStringLiteral(badBoxDetail.unloadBadProductDO.itemNumber);

				ArrayList<Object> tempList = itemPromotionService.getItems(itemQuery);

				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				badBoxDetail.itemImagePath = itemMasterDO.itemImagePath;

				tempGridList.set(i, badBoxDetail);
			}
		}
		// ..............end of added image path...........

		// -----------This block find matched record in final given grid
		// data-----------//
		for ( int i = 0; i < tempGridList.size(); i++) {
			Object object = tempGridList.get(i);
			// Entries of any other type are skipped.
			if(object instanceof  GoodFullBoxDetail) {
				GoodFullBoxDetail tempGd = (GoodFullBoxDetail) object;
				String itemnumber = tempGd.unloadGoodProductDO.itemNumber.toLowerCase().toString();
				String itemName = tempGd.unloadGoodProductDO.itemDescription.toLowerCase().toString();
				// The item number is checked first, so an item matching on both number and
				// description is added only once.
				if (itemnumber.contains(s)) {
					filterNeworderDOs.add(tempGridList.get(i));
				} else if (itemName.contains(s)) { // compare item
					filterNeworderDOs.add(tempGridList.get(i));
				}
			} else if (object instanceof BadFullBoxDetail) {
				BadFullBoxDetail tempGd = (BadFullBoxDetail) object;
				String itemnumber = tempGd.unloadBadProductDO.itemNumber.toLowerCase().toString();
				String itemName = tempGd.unloadBadProductDO.itemDescription.toLowerCase().toString();
				if (itemnumber.contains(s)) {
					filterNeworderDOs.add(tempGridList.get(i));
				} else if (itemName.contains(s)) {
					filterNeworderDOs.add(tempGridList.get(i));
				}
			}
		}
		// filterNeworderDOs Contains Data of Requested Search

		// passing returnType in order adapter
		if (returnType.equalsIgnoreCase("NEW")) {
			mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmCreateOrder",
					R.layout.item_order_item, filterNeworderDOs);
		} else if (returnType.equals("Good Return Order")) {
			mOrderAdapter = new OrderAdapter(OrderActivity.this,
					"frmGoodReturnOrder", R.layout.item_good_return_order,
					filterNeworderDOs);
		} else if (returnType.equals("Bad Return Order")) {
			mOrderAdapter = new OrderAdapter(OrderActivity.this,
					"frmBadReturnOrder", R.layout.item_bad_return_order,
					filterNeworderDOs);
		} else {
			mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmCreateOrder",
					R.layout.item_order_item, filterNeworderDOs);
		}

		// logic to display text view no records found if the list is zero
		if ((filterNeworderDOs != null) & (filterNeworderDOs.size() > 0)) {
			tvNoRecords.setVisibility(TextView.GONE);
		} else {
			tvNoRecords.setVisibility(TextView.VISIBLE);
		}

		// A new adapter is built on every search, so the three callbacks below must be attached
		// again each time.
		lvItems.setAdapter(mOrderAdapter);
		mOrderAdapter.notifyDataSetChanged();

		/* SLider and box visible Click Script */
		mOrderAdapter.setCallBack(new GridAdapterCallBackListener() {

			@Override
			public void adapterCallBack(Object object) {
				// Call back listener for sldierGoneVisible event..
				View view = (View) object;
				sliderGoneVisible(view);
			}
		});

		/* PACKAGE BUTTON CLICK */
		mOrderAdapter.setCallBackPackage(new PackageButtonCallBackListener() {

			@Override
			public void packageButtonClick(View v, int position) {
				if (v.getId() == R.id.btnPackage) {
					mPackageButtonClick(position);
				}
			}
		});

		/* PROMOTION BUTTON CLICK */
		mOrderAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {

			@Override
			public void promotionClick(View v, int position) {
				if (v.getId() == R.id.imgBtnDeal) {
					mPromotionClick(position);
				}
			}
		});
	}

	/**
	 * Doubles embedded single quotes and wraps the value in quotes, so O'Neil becomes 'O''Neil'. A
	 * null value becomes the text 'null' through String.valueOf.
	 */
	private static String sqlStringLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Sends SMS to mobileNumbers only after the license check passes. A failed check or any
	 * exception yields false, and checkOptionsBeforeFinish runs whatever the result.
	 */
	public class sendSMSTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The dialog is created when the task is constructed, so the task must be constructed on
		 * the UI thread.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);
		StringBuilder stringBuilder = new StringBuilder();

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_sms));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				VerifyLicense verifyLicense = new VerifyLicense(OrderActivity.this);
				if (verifyLicense.chkLicenseWhenUpload(OrderActivity.this)) {
					Upload upload = new Upload(OrderActivity.this);
					// mobileNumbers is read on the background thread when the task runs, not when
					// the task is created.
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
				Toast.makeText(OrderActivity.this,
						getString(R.string.sms_sent_success), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(OrderActivity.this, getString(R.string.sms_sent_fail),
						Toast.LENGTH_LONG).show();
			}
			checkOptionsBeforeFinish();
		}
	}

}
