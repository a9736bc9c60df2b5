package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderActivity extends MainActivity implements View.OnClickListener {

	public static int selectedCategory = 0;
	protected int prevCat;
	private LinearLayout footerLayout2;
	private LinearLayout footerLayout;
	/** Button to proceed to Summary */
	private Button btnSummary;
	private Button btnExit;
	private Button btnPrintSave;
	private Button btnSearch;
	private Button btnTarget;
	private Button btnMsg;
	private Button btnPackage;
	private Button btnImage;
	private Button btnPromo;
	/** It holds current date time */
	private Calendar c;
	/** It holds start date time */
	private String startDateTime;
	/** Progress bar Layout to display wait */
	private ProgressBar progBar;
	private Spinner spnrCategory;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	/** <code>TextView</code> to show Customer Code and Customer Name*/
	private TextView tvCustName;
	private TextView tvType;
	/** <code>TextView</code> to show Delivery Date*/
	private TextView tvDelDate;
	private TextView tvNoRecords;
	private ItemPromotionService itemPromotionService;
	/** A <code>FetchItemList</code> instance for async thread */
	FetchItemList fetchItemList;
	private Handler allItemsHandler;
	private ArrayList<Object> allItemsList;
	SpinnerAdapter categoryAdapter;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ListView lvItems;
	private double netAmount;
	private ArrayList<Object> save_summary_list;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private boolean isStartedFromCopy;
	private String returnType;
	private String docNo;
	private String originalDocNo;
	private Utility utility;
	private boolean forSummary;
	private int persistCategory;

	public String invoiceType;
	int subCatIndex;
	String subCat;

	private boolean isComingFromSearch;

	private void initComponents() throws Exception {
		Utility.writeAppLog("OrderActivity : initComponenets");
		footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
		spnrCategory.setFocusableInTouchMode(false);
		multiSelectSubCatSpinner = (MultiSelectSubCatSpinner) findViewById(R.id.multiSpnrSubCategory);
		tvCustName = (TextView) findViewById(R.id.tvCustomerName);
		tvType = (TextView) findViewById(R.id.tvPayType);
		try {
			tvCustName.setText(TransactionalDO.getInstance()
					.getCurreCustomerDO().CustomerNumber
					+ " - "
					+ TransactionalDO.getInstance()
					.getCurreCustomerDO().CustomerName);

			// PayMentType must parse as an int. A bad value lands in the catch, which shows the
			// exception dialog and still finishes setting up the screen.
			tvType.setText(utility.getDescriptionFromTypeCode(Integer
					.parseInt(TransactionalDO.getInstance()
							.getCurreCustomerDO().PayMentType), 13));
		} catch (Exception e2) {
			e2.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e2) + ";");
			Utility.showException(OrderActivity.this, "Exception", Utility.getStackTrace(e2));
		}
		tvDelDate = (TextView) findViewById(R.id.tvDelDate);
		tvDelDate.setText(getIntent().getStringExtra("deliveryDate"));
		if (getIntent().hasExtra("invoiceType")) {
			invoiceType = getIntent().getStringExtra("invoiceType");
			// "Modify" shows the previous delivery date instead of the new one.
			if (invoiceType.equals("Modify")) {

				tvDelDate.setText(getIntent().getStringExtra("priviousDeliveryDate"));
			}
		}

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnTarget = (Button) findViewById(R.id.btnTarget);
		btnMsg = (Button) findViewById(R.id.btnMsg);
		btnSummary = (Button) findViewById(R.id.btnShowSummary);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnPrintSave = (Button) findViewById(R.id.btnPrintSave);
		btnPackage = (Button) findViewById(R.id.btnPackage);
		btnImage = (Button) findViewById(R.id.btnImage);
		btnPromo = (Button) findViewById(R.id.btnPromotions);
		btnPromo.setEnabled(Global.getInstance().getAppSetupDO().enableDeal);
		btnPackage.setEnabled(Global.getInstance().getAppSetupDO().enablePackage);
		lvItems = (ListView) findViewById(R.id.lvItems);
		lvItems.setDivider(null);
		lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Focus is cleared when a touch scroll starts, so it does not stay on a field in a
				// row that scrolls away.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					view.clearFocus();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		progBar = (ProgressBar) findViewById(R.id.progBar);

		/*
		 * Handler run on the UI thread once all items are fetched. On success it
		 * loads the order data for the current invoice type, otherwise it only
		 * fills the category spinner.
		 */
		allItemsHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// what == 1 means items are available. Any other value shows the no-items toast
				// and only fills the category spinner.
				if (msg.what == 1) {

					try {

						c = Calendar.getInstance();
						startDateTime = utility.getCurrDateTime();

						fetchItemList = new FetchItemList();

						if (getIntent().hasExtra("returnType")) {
							invoiceType = getIntent().getStringExtra("invoiceType");

							returnType = getIntent().getStringExtra("returnType");
							if (returnType.equals("Good Return Order")) {

							} else if (returnType.equals("Bad Return Order")) {
							}
							// "Suggested" loads categories and then runs the suggested-order task.
							// A docNo opens the existing document as a copy, keeping docNo and
							// originalDocNo equal at the start.
							if (invoiceType.equals("Suggested")) {
								getCategoryList();
								new SuggestedOrderTask().execute(new Void[0]);
							} else {
								if (getIntent().hasExtra("docNo")) {
									docNo = getIntent().getStringExtra("docNo");
									originalDocNo = getIntent().getStringExtra("docNo");

									isStartedFromCopy = true;
									ModifyCopyTask task = new ModifyCopyTask();
									task.execute(new Void[0]);
								} else {
									ArrayList<String> catList = getCategoryList();
									categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(OrderActivity.this,
											android.R.layout.simple_spinner_item, catList, 18F) {
									};
									spnrCategory.setAdapter(categoryAdapter);
									// Restores the previously chosen category position.
									spnrCategory.setSelection(persistCategory);
								}
							}
						}
						try {
							// The header is added after the tasks start, and a failure here is
							// only printed.
							lvItems.addHeaderView(getHeaderView());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
						Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception),
								Utility.getStackTrace(e));
					}

				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_item_found), Toast.LENGTH_LONG)
							.show();
					ArrayList<String> catList = getCategoryList();
					categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(OrderActivity.this,
							android.R.layout.simple_spinner_item, catList, 18F) {
					};
					spnrCategory.setAdapter(categoryAdapter);
					spnrCategory.setSelection(persistCategory);
				}
			}
		};

		// Both values are read here before the fetch starts, and the handler reads them again when
		// it runs.
		if (getIntent().hasExtra("returnType")) {
			returnType = getIntent().getStringExtra("returnType");
			invoiceType = getIntent().getStringExtra("invoiceType");
		}

		// Items are fetched only when none are loaded yet. Otherwise the handler is told straight
		// away that items exist.
		if (allItemsList.isEmpty()) {
			new FetchAllItems().execute(new Void[0]);
		} else {
			allItemsHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Method setListeners() set the listeners for the view object and
	 * instantiate the appropriate listener for each object
	 *
	 * @throws Exception
	 */
	private void setListeners() throws Exception {

		spnrCategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						try {
							View v = getCurrentFocus();
							if (null != v) {
								v.clearFocus();
							}
							// Spinner position 0 is the "All" entry that getCategoryList puts
							// first, so selectedCategory is -1 for "All" and 0 upward for the
							// fetched categories. This field is static, so every instance of this
							// activity shares it.
							selectedCategory = position - 1;

							prevCat = position;
							// Lookup by spinner position relies on categoryDOList lining up entry
							// for entry with the spinner's list, with "CATALL" at index 0.
							if (categoryDOList.get(position).categoryCode.equals("CATALL")) {
								// For "All", the sub-category list is built from index 0, the
								// "CATALL" entry, and the item list is then reloaded.
								multiSelectSubCatSpinner.setItems(getSubCateogryList(categoryDOList.get(0)));
								new FetchItemList().execute(new Void[0]);
							} else {

								ArrayList<String> subList = getSubCateogryList(categoryDOList.get(position));

								if (subList.isEmpty()) {
									lvItems.setAdapter(null);
									multiSelectSubCatSpinner.setItems(subList);
									multiSelectSubCatSpinner.performDefaultClick();
									tvNoRecords.setVisibility(View.VISIBLE);

								} else {
									if (tvNoRecords.isShown()) {
										tvNoRecords.setVisibility(View.GONE);
									}
									multiSelectSubCatSpinner.setItems(subList);
									multiSelectSubCatSpinner.performDefaultClick();

								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
							Utility.showException(OrderActivity.this,
									getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		multiSelectSubCatSpinner.setMultiSelectSpinnerListener(new MultiSelectSubCatSpinner.MultiSelectSpinnerListener() {
			@Override
			public void onSelected(boolean[] selection) {
				try {
					View v = getCurrentFocus();
					if (null != v) {
						v.clearFocus();
					}

					if (null != lvItems.getAdapter()) {

						// ListView wraps its adapter in a HeaderViewListAdapter once a header view
						// has been added. Any other adapter type throws here and ends up in the
						// catch below.
						OrderAdapter temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
						if (null != temp) {
							temp.notifyDataSetChanged();
						}
					}

					// After a search, the stored sub-category is selected again instead of loading
					// items. The flag is cleared so the next selection loads items again.
					if (isComingFromSearch) {
						multiSelectSubCatSpinner.setSelection(subCatIndex);
						isComingFromSearch = false;
					} else {
						// A new fetch starts unless the current one is still RUNNING, so a PENDING
						// task is replaced as well as a FINISHED one.
						if (fetchItemList.getStatus() == AsyncTask.Status.FINISHED || fetchItemList.getStatus() != AsyncTask.Status.RUNNING) {
							fetchItemList = new FetchItemList();
							fetchItemList.execute(new Void[0]);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception),
							Utility.getStackTrace(e));
				}
			}
		});


		try {
			btnSearch.setOnClickListener(this);
			btnTarget.setOnClickListener(this);
			btnMsg.setOnClickListener(this);
			btnSummary.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			btnPrintSave.setOnClickListener(this);
			btnPromo.setOnClickListener(this);
			btnPackage.setOnClickListener(this);
			btnImage.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	private ArrayList<String> getCategoryList() {
		ArrayList<String> catList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);
		ArrayList<Object> objList = itemPromotionService.getItemCategories(query);
		// A synthetic "All" category, code "CATALL", goes first so that spinner position 0 means
		// every category.
		ItemCategoryDO tempDO = new ItemCategoryDO();
		tempDO.categoryCode = "CATALL";
		tempDO.categoryDesc = "All";
		tempDO.categorySequence = "0";
		categoryDOList.add(tempDO);
		catList.add(tempDO.categoryDesc);
		for (Object obj : objList) {
			ItemCategoryDO temp = (ItemCategoryDO) obj;
			if (!categoryDOList.contains(temp)) {
				categoryDOList.add(temp);
			}
			// A description is added to catList even when contains() keeps its object out of
			// categoryDOList.
			catList.add(temp.categoryDesc);
		}

		return catList;
	}

	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {
		ArrayList<String> subCatList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		// The category code is appended and its closing quote added here, so the query resource
		// has to end just before the code value.
		String query = getString(R.string.query_subCategory)
				+ itemCategoryDO.categoryCode + "'" + " ORDER BY SubCategorySequence";
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
		ArrayList<Object> objList = itemPromotionService.getItemSubCategories(query);
		ItemSubcategoryDO tempSubDO = new ItemSubcategoryDO();
		tempSubDO.subCategoryCode = "SUBCATALL";
		tempSubDO.subCategoryDesc = "All";
		subCatDOList.add(tempSubDO);
		subCatList.add(tempSubDO.subCategoryDesc);
		for (int i = 0; i < objList.size(); i++) {
			ItemSubcategoryDO temp = (ItemSubcategoryDO) objList.get(i);
			if (!subCatDOList.contains(temp)) {
				subCatDOList.add(temp);
			}
			subCatList.add(temp.subCategoryDesc);
		}

		// The index found by description is replaced below by the index of a matching code in
		// subCatDOList. It stays -1 if subCat matches neither.
		subCatIndex = subCatList.indexOf(subCat);
		for (ItemSubcategoryDO subObject : subCatDOList) {
			if (subObject.subCategoryCode.equals(subCat)) {
				subCatIndex = subCatDOList.indexOf(subObject);
				break;
			}
		}

		return subCatList;
	}

	/**
	 * Checks the lines in save_summary_list against the rules for the current returnType. Shows a
	 * toast and returns false at the first failure. Any exception, including a null returnType,
	 * also returns false.
	 */
	private boolean isQtyOk() {
		boolean qtyStatus = true;
		try {
			if (returnType.equals("New"))
			{
				double allSalesQty = 0.0;
				double allFreeQty = 0.0;
				double netAmt = 0.0;
				new OrderService();
				for (int i = 0; i < save_summary_list.size(); i++) {
					GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list
							.get(i);
					// Promotions are applied only to lines with a positive sales quantity. A
					// quantity string that fails to parse throws, and the method returns false.
					if (Double.parseDouble(goodFullBoxDetail.totalSalesQty) > 0) {
						goodFullBoxDetail  = applyPromotions(goodFullBoxDetail);
					}
					double totalFree = Double
							.parseDouble(goodFullBoxDetail.totalFreeQty);
					double totalSales = Double
							.parseDouble(goodFullBoxDetail.totalSalesQty);
					allSalesQty += totalSales;
					allFreeQty += totalFree;
					netAmt += goodFullBoxDetail.netAmt;
					// netAmount holds the running total, so after the loop it is the net amount of
					// all lines.
					netAmount = netAmt;

					if (Double.parseDouble(goodFullBoxDetail.totalSalesQty) > 0) {
						if (goodFullBoxDetail.promoList != null) {

							boolean isValid = true;
							for (Object object : goodFullBoxDetail.promoList) {
								PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
								if (promoDetail.isClicked) {
									double disAmt = 0.0;
									double percentAmount = 0.0;
									double offAmount = 0.0;
									double itemPrice = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price);
									// Each line may have at most one clicked promotion of type
									// "4". A second one rejects the whole order.
									if (promoDetail.promoDO.promotionType.equals("4")) {
										if (isValid) {
											isValid = false;
										} else {
											Toast.makeText(getApplicationContext(), getString(R.string.msg_both_promo), Toast.LENGTH_LONG).show();
											return false;
										}
									}
									if (promoDetail.promoDO.promotionType.equals("1")) {
										percentAmount = (Double.parseDouble(promoDetail.promoDO.promotionValue));
										if (percentAmount >= 100) {
											Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": " + getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
											return false;
										}
									} else if (promoDetail.promoDO.promotionType.equals("2")) {
										offAmount = (Double.parseDouble(promoDetail.promoDO.promotionValue));
										if (offAmount >= itemPrice) {
											Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": " + getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
											return false;
										}
									} else if (promoDetail.promoDO.promotionType.equals("9")) {
										percentAmount = Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff);
										if (percentAmount >= 100) {
											Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": " + getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
											return false;
										}
									} else if (promoDetail.promoDO.promotionType.equals("10")) {

									}
									// Every clicked promotion is checked on its own, not added to
									// the others. Price 20 at 15% gives disAmt 3. Price 20 with 5
									// off gives 0 + 5. Either is accepted because it stays below
									// 20.
									disAmt = percentAmount * itemPrice / 100;

									if ((disAmt + offAmount) >= itemPrice) {
										Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": " + getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
										return false;
									}

								}
							}

						}
					}
				}
				// An order with no sales and no free quantity is rejected. An order with free
				// quantity only is rejected with the samples message.
				if (allSalesQty == 0 && allFreeQty == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_order), Toast.LENGTH_LONG)
							.show();
					qtyStatus = false;
					return false;
				} else if (allSalesQty == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_order_for_onlySamples),
							Toast.LENGTH_LONG).show();
					qtyStatus = false;
					return false;
				} else if (!forSummary) {
					if (TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")) {
						if (!isCreditLimitOk(netAmt)) {
							qtyStatus = false;
							return qtyStatus;
						}
					}
				} else {
					forSummary = false;
				}
			}

			// The cast expects this list to hold GoodFullBoxDetail entries for good returns.
			// Summed totalQty must be non-zero.
			if (returnType.compareTo("Good Return Order") == 0) {
				double allQty = 0.0;
				for (int i = 0; i < save_summary_list.size(); i++) {
					GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list
							.get(i);
					allQty += Double.parseDouble(goodFullBoxDetail.totalQty);
				}
				if (allQty == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_order), Toast.LENGTH_SHORT)
							.show();
					qtyStatus = false;
					return false;
				}
			}
			// A bad return needs a non-zero total of either totalStlQty or totalDQty.
			if (returnType.compareTo("Bad Return Order") == 0) {
				double allStaleQty = 0.0;
				double allDQty = 0.0;
				for (int i = 0; i < save_summary_list.size(); i++) {
					BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list
							.get(i);
					allStaleQty += Double
							.parseDouble(badFullBoxDetail.totalStlQty);
					allDQty += Double.parseDouble(badFullBoxDetail.totalDQty);
				}
				if (allStaleQty == 0 && allDQty == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_order), Toast.LENGTH_SHORT)
							.show();
					qtyStatus = false;
					return false;
				}
			}
			Utility.writeAppLog("OrderActivity : Qty ok");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
			qtyStatus = false;
		}
		return qtyStatus;
	}
}
