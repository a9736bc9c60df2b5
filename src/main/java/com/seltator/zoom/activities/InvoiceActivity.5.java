package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

public class InvoiceActivity extends MainActivity implements View.OnClickListener,
		Executor {
	private Button btnImage, btnMsg, btnSummary, btnSearch, btnPromotions,
			btnExit, btnPrintSave, btnPackage;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	private Spinner spnrCategory;
	private ArrayList<ItemCategoryDO> categoryDOList;
	int subCatIndex = 0;
	private ListView lvItems;
	private TextView tvNoRecords;

	private boolean isComingFromSearch = false;
	private GetItems getItems;
	protected int prevCat = 0;

	protected int prevSubCat;


	/**
	 * This method sets the listeners of the category spinners and buttons
	 * **/

	private void setListeners()throws Exception {

		spnrCategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						try {
							// Focus is cleared before the category switch so that no field keeps
							// focus while the list changes.
							View focus = getCurrentFocus();
							if (focus != null) {
								focus.clearFocus();
							}
							// If STOCK_VALIDATION is on and user tries to
							// select another category, then don't
							if (categoryDOList.get(position).categoryCode
									.equals("CATALL")) {
								multiSelectSubCatSpinner
										.setItems(getSubCateogryList(categoryDOList
												.get(0)));
								// The all-categories entry takes its subcategories from the first
								// list entry and loads items directly, with no stock check.
								new GetItems().execute();
							} else {
								// With over-sale enabled, the stock check is skipped and any
								// category is accepted.
								if (Global.getInstance().getAppSetupDO().enableOverSale) {
									prevCat = position;
									ArrayList<String> list = getSubCateogryList(categoryDOList
											.get(position));
									// A category without subcategories clears the item list and
									// shows the no-records text.
									if (list.isEmpty()) {
										lvItems.setAdapter(null);
										multiSelectSubCatSpinner
												.setItems(list);
										multiSelectSubCatSpinner
												.performDefaultClick();
										tvNoRecords.setVisibility(View.VISIBLE);
									} else {
										// The no-records text is hidden again once a category has
										// subcategories.
										if (tvNoRecords.isShown()) {
											tvNoRecords.setVisibility(View.GONE);
										}
										multiSelectSubCatSpinner
												.setItems(list);
										multiSelectSubCatSpinner
												.performDefaultClick();
									}

								} else if (isStockValid()) {
									prevCat = position;
									ArrayList<String> list = getSubCateogryList(categoryDOList
											.get(position));
									if (list.isEmpty()) {
										lvItems.setAdapter(null);
										multiSelectSubCatSpinner
												.setItems(list);
										multiSelectSubCatSpinner
												.performDefaultClick();
										tvNoRecords.setVisibility(View.VISIBLE);
									} else {
										if (tvNoRecords.isShown()) {
											tvNoRecords.setVisibility(View.GONE);
										}
										multiSelectSubCatSpinner
												.setItems(list);
										multiSelectSubCatSpinner
												.performDefaultClick();
									}
								} else {

									// Stock check failed, so the previous accepted category and
									// subcategory are restored; prevCat changes only when a
									// selection is accepted.
									spnrCategory.setSelection(prevCat);
									multiSelectSubCatSpinner.setSelection(prevSubCat);
								}

							}
						}  catch (Exception e) {
							e.printStackTrace();
							// The log entry is the current date, then the stack trace, ending in a
							// semicolon.
							Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
									new java.util.Date())
									+ Utility.getStackTrace(e) + ";");
							Utility.showException(
									InvoiceActivity.this,
									getResources().getString(
											R.string.msg_exception),
									Utility.getStackTrace(e));
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		spnrCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});

		multiSelectSubCatSpinner
				.setMultiSelectSpinnerListener(new MultiSelectSubCatSpinner.MultiSelectSpinnerListener() {

					@Override
					public void onSelected(boolean[] selected) {

						try {
							View focus = getCurrentFocus();
							if (focus != null) {
								focus.clearFocus();
							}
							// If STOCK_VALIDATION is on and user tries to
							// select another category, then don't
							if (categoryDOList
									.get(spnrCategory
											.getSelectedItemPosition()).categoryCode
									.equals("CATALL")) {

							} else {

								// For the all-categories entry a subcategory change does nothing;
								// otherwise the current list is refreshed first.
								if (Global.getInstance().getAppSetupDO().enableOverSale) {
									if (lvItems.getAdapter() != null) {
										// The list adapter is assumed to be wrapped in a
										// HeaderViewListAdapter around a GridAdaptor; any other
										// adapter throws, which the catch below reports.
										GridAdaptor temp = ((GridAdaptor) ((HeaderViewListAdapter) lvItems
												.getAdapter())
												.getWrappedAdapter());
										if (temp != null) {
											temp.notifyDataSetChanged();
										}
									}
									// A selection made by a search only restores the saved
									// subcategory index, with no reload; the flag is cleared so
									// that the next change reloads.
									if (isComingFromSearch) {
										multiSelectSubCatSpinner.setSelection(subCatIndex);
										isComingFromSearch = false;
									} else {
										// An AsyncTask instance can run only once, so a fresh task
										// is created; a reload starts only when the previous task
										// is not running.
										if (getItems.getStatus() == AsyncTask.Status.FINISHED || getItems.getStatus() != AsyncTask.Status.RUNNING) {
											getItems = new GetItems();
											getItems.execute();
										}
									}

								} else if (isStockValid()) {

									if (lvItems.getAdapter() != null) {
										GridAdaptor temp = ((GridAdaptor) ((HeaderViewListAdapter) lvItems
												.getAdapter())
												.getWrappedAdapter());
										if (temp != null) {
											temp.notifyDataSetChanged();
										}
									}
									if (isComingFromSearch) {
										multiSelectSubCatSpinner.setSelection(subCatIndex);
										isComingFromSearch = false;
									} else {
										if (getItems.getStatus() == AsyncTask.Status.FINISHED || getItems.getStatus() != AsyncTask.Status.RUNNING) {
											getItems = new GetItems();
											getItems.execute();
										}
									}


								} else {
									// Stock check failed, so the subcategory selection returns to
									// the last accepted one.
									multiSelectSubCatSpinner.setSelection(prevSubCat);
								}
							}
						}   catch (Exception e) {
							e.printStackTrace();
							Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
									new java.util.Date())
									+ Utility.getStackTrace(e) + ";");
							Utility.showException(
									InvoiceActivity.this,
									getResources().getString(
											R.string.msg_exception),
									Utility.getStackTrace(e));
						}

					}

				});

		// All buttons share this activity's click handler.
		try {
			btnSearch.setOnClickListener(this);
			btnMsg.setOnClickListener(this);
			btnSummary.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			btnPrintSave.setOnClickListener(this);
			btnPackage.setOnClickListener(this);
			btnPromotions.setOnClickListener(this);
			btnImage.setOnClickListener(this);
		} 	catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(
					InvoiceActivity.this,
					getResources().getString(
							R.string.msg_exception),
					Utility.getStackTrace(e));
		}


	}

}
