/*
 * Shows the current customer's point-of-sale stock for each item and lets the user filter it by
 * category, subcategory or search text, attach a photo per item and save changed quantities.
 * onCreateView leads to initComponents, which starts FetchAllItems. That task fills the static
 * allItemsList with every item and its stored stock, then posts message 1 to allItemHandler, which
 * fills the category spinner. Selecting a category fills the subcategory spinner, and selecting a
 * subcategory runs GetPosItems, which merges the displayed rows back into allItemsList and filters
 * it for display. Saving checks stockUpdated, asks for confirmation, runs OutPosStock to insert,
 * update or delete each row, and then back() removes the image files.
 */
package com.seltator.zoom.newactivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OutPOSStockDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.DO.datagrid.POSStockListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.SearchItemActivity;
import com.seltator.zoom.activities.ViewImageActivity;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Receives the clicks of the search, save, take-picture, view-picture, cancel and package buttons
 * through onClick below.
 */
public class POSStockDetailsFragment extends Fragment implements
		View.OnClickListener {
	private ProgressBar progBar;
	ImageButton btnBoxVisible;
	RelativeLayout rltBox;
	LinearLayout attendanceLayout;
	/**
	 * Records whether rltBox and attendanceLayout are shown; the btnBoxVisible listener flips it
	 * and hides or shows both views together.
	 */
	boolean rltMainBoxIsVisible = true;
	private ItemPromotionService itemSevice;
	Spinner spnrCategory, spnrSubCategory;

	ImageView btnSearch;
	Button btnTakePic, btnViewPic, btnSave, btnPkg,btnCancel ;
	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	private ArrayList<ItemSubcategoryDO> subCatDOList = new ArrayList<ItemSubcategoryDO>();
	SpinnerAdapter catAdapter, subCatAdapter;
	private GetPosItems getItems;
	private ListView lvItems;
	private GridAdaptor mAdapter;
	private TextView tvCustName, tvCustPayType, tvNoRecords;
	private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
	private boolean isJustStarted = true;
	/**
	 * Index of the highlighted row in the list lvItems currently shows, not in allItemsList.
	 * GetPosItems sets it, and the camera, view-picture and delete-picture paths use it to pick
	 * the row. It is static, so every instance of this fragment shares it.
	 */
	public static int selectedItem = 0;
	private Utility utility = new Utility();
	/**
	 * Set by a search result so that the next subcategory selection moves the spinner to
	 * subCatIndex instead of loading items.
	 */
	private boolean isComingFromSearch = false;
	/**
	 * Makes the next GetPosItems result highlight the searched item; it is cleared once used.
	 */
	private boolean itemSearched = false;
	/**
	 * Id passed to showDialog for the save confirmation; DELETE_PICTURE is the request code for
	 * ViewImageActivity.
	 */
	private static final int SAVE_POS = 504;
	private static final int DELETE_PICTURE = 404;
	private Handler allItemHandler;
	protected int prevCat = 0;
	private int searchCategoryIndex = 0;
	private int searchSubcategoryIndex = 0;
	/**
	 * Spinner position of the subcategory whose code equals subCat, computed in
	 * getSubCateogryList.
	 */
	private int subCatIndex = 0;
	/**
	 * Subcategory code to preselect; a search result replaces it with the found item's
	 * subcategory.
	 */
	private String subCat = "0";
	private int currentOrientation = 0;
	private ItemMasterDO searchDo = null;
	/**
	 * Set after a camera result so the following refresh keeps the photographed row highlighted
	 * instead of jumping to row 0.
	 */
	private boolean cameraCalled = false;
	private final int GPS_SETTINGS_REQUEST_CODE = 0x1;
	private LocationManager locationManager;
	/**
	 * Master list of PosBoxDetail rows for every item. FetchAllItems fills it, GetPosItems merges
	 * edits into it, and stockUpdated, OutPosStock and back read it. It is static, so a new
	 * fragment instance sees the previous list until FetchAllItems replaces it, and onDestroy sets
	 * it to null.
	 */
	public static ArrayList<Object> allItemsList = new ArrayList<>();
	/**
	 * Position selected in the category spinner when its adapter is first set.
	 */
	private int persistCategory = 0;
	private LinearLayout footerLayout;
	private LinearLayout footerLayout2;
	/**
	 * The rationale flags are read before and after the camera permission request. When both are
	 * false, the denial was permanent, and the user is sent to the app settings instead.
	 */
	private boolean beforeClickPermissionRat;
	private boolean afterClickPermissionRat;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_posstoke_details,
				container, false);
		Utility.writeAppLog("PosStockDetail : Start");
		ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");
		locationManager= (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Gives the subcategory listener a non-null task whose status it can check before the
		// first load starts.
		getItems = new GetPosItems();
		// A failure while building the screen is only printed; the partially set-up view is still
		// returned.
		try {
			initComponents(v);
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, which installs the search view.
		setHasOptionsMenu(true);
	}

	private void initComponents(View v) throws Exception {
		footerLayout2 = (LinearLayout) v
				.findViewById(R.id.footerLayout2);
		footerLayout = (LinearLayout) v
				.findViewById(R.id.footerLayout);
		utility = new Utility();
		rltBox = (RelativeLayout) v.findViewById(R.id.rltBox);
		attendanceLayout = (LinearLayout) v
				.findViewById(R.id.attendanceLayout);
		btnBoxVisible = (ImageButton) v.findViewById(R.id.btnBoxVisible);
		btnBoxVisible.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rltMainBoxIsVisible) {
					rltMainBoxIsVisible = false;
					rltBox.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
				} else {
					rltMainBoxIsVisible = true;
					rltBox.setVisibility(View.VISIBLE);
					attendanceLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		btnSearch = (ImageView) v.findViewById(R.id.btnPOSSearch);
		btnSearch.setOnClickListener(this);
		btnSave = (Button) v.findViewById(R.id.btnPOSSave);
		btnSave.setOnClickListener(this);
		btnTakePic = (Button) v.findViewById(R.id.btnPOSTakePic);
		btnTakePic.setOnClickListener(this);
		btnViewPic = (Button) v.findViewById(R.id.btnPOSViewPic);
		btnViewPic.setOnClickListener(this);
		btnCancel = (Button) v.findViewById(R.id.btnPOSCancel);
		btnCancel.setOnClickListener(this);
		btnPkg = (Button) v.findViewById(R.id.btnPOSPkg);
		btnPkg.setOnClickListener(this);
		btnPkg.setVisibility(View.GONE);
		btnPkg.setEnabled(false);
		tvNoRecords = (TextView) v.findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		progBar = (ProgressBar) v.findViewById(R.id.progBar);
		tvCustName = (TextView) v.findViewById(R.id.tvPOSInfoCustNameNo);
		tvCustPayType = (TextView) v.findViewById(R.id.tvPOSInfoCustPayType);
		spnrCategory = (Spinner) v.findViewById(R.id.spnrPOSInfoCategory);
		spnrSubCategory = (Spinner) v
				.findViewById(R.id.spnrPOSInfoSubCategory);
		lvItems = (ListView) v.findViewById(R.id.lvPOSInfo);

		// In landscape the four buttons are moved into one footer row. Both footers are emptied
		// first so that each button is detached from its old parent, because addView throws when
		// the child still has one.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			footerLayout2.removeAllViews();
			footerLayout.removeAllViews();

			btnCancel.setPadding(10, 10, 10, 10);
			footerLayout.addView(btnCancel);
			btnTakePic.setPadding(10, 10, 10, 10);
			footerLayout.addView(btnTakePic);
			btnViewPic.setPadding(10, 10, 10, 10);
			footerLayout.addView(btnViewPic);
			btnSave.setPadding(10, 10, 10, 10);
			footerLayout.addView(btnSave);
		}
		// A missing current customer or a non-numeric payment type is only logged, and the header
		// fields keep their layout text. Type 13 selects the description table for the payment
		// type code.
		try {
			tvCustName.setText(TransactionalDO.getInstance()
					.getCurreCustomerDO().CustomerNumber
					+ "-"
					+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			tvCustPayType
					.setText(utility.getDescriptionFromTypeCode(Integer
									.parseInt(TransactionalDO.getInstance()
											.getCurreCustomerDO().PayMentType),
							13));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}

		// The header row is added before any adapter is set. As a result, lvItems.getAdapter()
		// returns a HeaderViewListAdapter, which every cast to HeaderViewListAdapter in this class
		// depends on.
		lvItems.addHeaderView(getHeaderView());

		// The handler below is assigned before onPostExecute can run, because that callback is
		// delivered later on this same main thread.
		new FetchAllItems().execute();
		allItemHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 1 means items were loaded, and message 0 (no items) is ignored, so the
				// category spinner then stays empty. Setting the adapter fires the category
				// listener, which fills the subcategories and leads on to GetPosItems.
				if (msg.what == 1) {
					// getCategoryList queries the database on the main thread and appends to
					// categoryDOList, so spinner position i maps to categoryDOList.get(i).
					catAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(),
							android.R.layout.simple_spinner_item,
							getCategoryList(), getResources().getInteger(
							R.integer.spinnerTextSize)) {
					};
					spnrCategory.setAdapter(catAdapter);
					spnrCategory.setSelection(persistCategory);
				}
			}

		};
	}

	/**
	 * Chains the spinners: a category selection rebuilds the subcategory adapter, and each
	 * subcategory selection starts a new GetPosItems.
	 */
	private void setListeners() {
		spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				try {
					prevCat = position;
					// For "All" the items are loaded right away. The subcategory listener fired by
					// the new adapter starts another load only when this one is no longer RUNNING.
					if (categoryDOList.get(position).categoryCode
							.equals("CATALL")) {
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(),
								android.R.layout.simple_spinner_item,
								getSubCateogryList(categoryDOList.get(0)),
								getResources().getInteger(
										R.integer.spinnerTextSize)) {
						};
						spnrSubCategory.setAdapter(subCatAdapter);
						getItems = new GetPosItems();
						getItems.execute();
					} else {
						ArrayList<String> subList = getSubCateogryList(categoryDOList
								.get(position));
						if (subList.isEmpty()) {
							lvItems.setAdapter(null);
							subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(),
									android.R.layout.simple_spinner_item,
									subList, getResources().getInteger(
									R.integer.spinnerTextSize)) {
							};
							spnrSubCategory.setAdapter(subCatAdapter);
						} else {
							subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(),
									android.R.layout.simple_spinner_item,
									subList, getResources().getInteger(
									R.integer.spinnerTextSize)) {
							};
							spnrSubCategory.setAdapter(subCatAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
							new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(
							getActivity(),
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
		spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				try {
					// The current adapter is notified before the reload, so its rows are redrawn
					// from the shared PosBoxDetail objects.
					prevSubCat = position;
					if (lvItems.getAdapter() != null) {
						GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
								.getAdapter()).getWrappedAdapter();
						if (temp != null) {
							temp.notifyDataSetChanged();
						}
					}
					// After a search the first selection event only moves the spinner to the found
					// subcategory; the selection event that move fires does the load.
					if (isComingFromSearch) {
						spnrSubCategory.setSelection(subCatIndex);
						isComingFromSearch = false;
					} else {
						// A new task is started whenever the current one is PENDING or FINISHED.
						// An AsyncTask instance can run only once, so a fresh one is created each
						// time.
						if (getItems.getStatus() == AsyncTask.Status.FINISHED || getItems.getStatus() != AsyncTask.Status.RUNNING) {
							getItems = new GetPosItems();
							getItems.execute();

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
							new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(getActivity(),
							getResources().getString(
									R.string.msg_exception),
							Utility.getStackTrace(e));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private SearchView searchView=null;
	private SearchView.OnQueryTextListener queryTextListener;
	/**
	 * Last list produced by GetPosItems; search filters this list, and it stays null until the
	 * first load finishes.
	 */
	public ArrayList<Object> itemArray=null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.pos_search_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

		if (searchItem != null) {
			searchView = (SearchView) searchItem.getActionView();
		}
		if (searchView != null) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

			queryTextListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String newText) {
					Log.i("onQueryTextChange", newText);
					search(newText);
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
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * A row is kept when its lowercased description or item number contains the query anywhere,
	 * which already covers startsWith. For example, "ab" keeps "Cabbage", and an empty query keeps
	 * every row. The rows are the same PosBoxDetail objects, so edits made in the filtered view
	 * reach allItemsList.
	 */
	public void search(String prefix) {
		if (itemArray != null) {
			ArrayList<Object> refinedList = new ArrayList<>();
			int size = itemArray.size();
			try {
				// item texts are compared in lower case, so the query is too
				prefix = prefix.toLowerCase();
				for (int i = 0; i < size; i++) {
					PosBoxDetail posBoxDetailDO = (PosBoxDetail) itemArray.get(i);
					String value = posBoxDetailDO.posStockDO.itemDescription.toLowerCase();
					String value1 = posBoxDetailDO.posStockDO.itemNumber.toLowerCase();
					if (value.startsWith(prefix) || value.indexOf(prefix) >= 0 || value1.startsWith(prefix) || value1.indexOf(prefix) >= 0) {
						refinedList.add(posBoxDetailDO);
					}
				}

				// The filtered adapter starts with no highlighted row.
				boolean[] isClicked = new boolean[refinedList.size()];
				mAdapter = new GridAdaptor(getActivity(), "frmPOSStockInfo",R.layout.list_pos_stock, refinedList, isClicked);
				lvItems.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false for the search item lets the default handling expand the action view;
		// other items reattach the query listener first.
		switch (item.getItemId()) {
			case R.id.action_search:
				return false;
			default:
				break;
		}
		searchView.setOnQueryTextListener(queryTextListener);
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Builds the spinner labels and subCatDOList side by side, with the synthetic
	 * "SUBCATALL"/"All" entry at position 0. GetPosItems maps a spinner position to subCatDOList
	 * by the same index.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {
		ArrayList<String> subCatList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		// The appended text closes a quoted literal that the string resource opens, and it orders
		// the rows by SubCategorySequence.
		String query = getString(R.string.query_subCategory)
				+ itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
		ItemSubcategoryDO temp = new ItemSubcategoryDO();
		temp.subCategoryCode = "SUBCATALL";
		temp.subCategoryDesc = "All";
		subCatDOList.add(temp);
		subCatList.add(temp.subCategoryDesc);
		ArrayList<Object> objList = null;
		objList = itemSevice.getItemSubCategories(query);
		for (int i = 0; i < objList.size(); i++) {
			ItemSubcategoryDO temp1 = (ItemSubcategoryDO) objList.get(i);
			if (!subCatDOList.contains(temp1)) {
				subCatDOList.add(temp1);
			}
			subCatList.add(temp1.subCategoryDesc);
		}

		subCatIndex = subCatList.indexOf(subCatList);
		// After a search, subCat holds the found item's subcategory code, so subCatIndex becomes
		// that entry's spinner position.
		for (ItemSubcategoryDO subObject : subCatDOList) {
			if (subObject.subCategoryCode.equals(subCat)) {
				subCatIndex = subCatDOList.indexOf(subObject);
				break;
			}
		}
		return subCatList;
	}

	/**
	 * Position 0 is the synthetic "CATALL"/"All" entry, and each fetched category follows in query
	 * order. categoryDOList is appended to, not cleared.
	 */
	private ArrayList<String> getCategoryList() {
		ArrayList<String> catList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);
		ArrayList<Object> objList = itemSevice
				.getItemCategories(query);
		int size = objList.size();
		ItemCategoryDO temp = new ItemCategoryDO();
		temp.categoryCode = "CATALL";
		temp.categoryDesc = "All";
		temp.categorySequence = "";
		categoryDOList.add(temp);
		catList.add(temp.categoryDesc);
		for (int i = 0; i < size; i++) {
			ItemCategoryDO temp1 = (ItemCategoryDO) objList.get(i);
			categoryDOList.add(temp1);
			catList.add(temp1.categoryDesc);

			if (TransactionalDO.getInstance().afterSearch && searchDo != null) {
				if (temp1.categoryCode.equals(searchDo.categoryCode)) {
					searchCategoryIndex = i;
				}
			}
		}
		return catList;
	}

	protected int prevSubCat;

	/**
	 * Column header row built from the item row layout; its quantity field is disabled,
	 * transparent and bold so that it reads as a label.
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.list_pos_stock, null);
		view.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.slider_background));
		view.findViewById(R.id.et_pos_qty).setEnabled(false);
		((EditText) view.findViewById(R.id.et_pos_qty)).setTextColor(Color.BLACK);
		((EditText) view.findViewById(R.id.et_pos_qty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((EditText) view.findViewById(R.id.et_pos_qty)).setBackgroundResource(android.R.color.transparent);
		((TextView) view.findViewById(R.id.tv_pos_itm_desc)).setTextColor(Color.BLACK);
		((TextView) view.findViewById(R.id.tv_pos_itm_desc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		return view;
	}

	/**
	 * Wraps each UnloadGoodProductDO returned by the query in a GoodFullBoxDetail with zero
	 * totals. An empty subCatCode keeps each item's own subcategory. The method returns null when
	 * the service cannot be created or the query throws, and a partial list when a later row
	 * fails.
	 */
	public ArrayList<Object> getGoodProductList(String subCatCode, String query) {
		ArrayList<Object> fullBoxDetailsList = null;
		ItemPromotionService itemPromotionService = null;
		try {
			itemPromotionService = new ItemPromotionService();
		} catch (Exception e1) {
			e1.printStackTrace();
			return fullBoxDetailsList;
		}
		try {
			ArrayList<Object> tempList = itemPromotionService
					.getGoodProducts(query);
			fullBoxDetailsList = new ArrayList<Object>();
			for (Object object : tempList) {

				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) object;
				GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
				if (subCatCode.length() > 0) {
					tempGoodBox.subCatCode = subCatCode;
				} else {
					tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
				}
				tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
				tempGoodBox.totalQty = "0";
				tempGoodBox.totalSalesQty = "0";
				tempGoodBox.totalFreeQty = "0";
				fullBoxDetailsList.add(tempGoodBox);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fullBoxDetailsList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens item search with empty category filters; the chosen item returns under request
			// code 77.
			case R.id.btnPOSSearch:
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), SearchItemActivity.class);
				intent.putExtra("isForPOSStockInfo", true);

				intent.putExtra("category", "");
				intent.putExtra("subcategory", "");
				startActivityForResult(intent, 77);
				break;
			// Asks for confirmation only when stockUpdated finds an unsaved change; otherwise it
			// goes straight to back().
			case R.id.btnPOSCancel:
				try {
					if (stockUpdated()) {
						exit();
					} else {
						back();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnPOSTakePic:
				// Without the camera permission this only requests it, recording the rationale
				// flag first, and the user must tap again after granting.
				if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						beforeClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
						requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
					}
				}else{
					// posStockListDO is set by GetPosItems to the highlighted row and cleared by
					// back().
					if (TransactionalDO.getInstance().posStockListDO != null) {
						Intent camera_intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// No output location is passed, so the camera returns a thumbnail bitmap
						// in the "data" extra, which onActivityResult saves.
						startActivityForResult(camera_intent, Constant.CAMERA_REQUEST);
					} else {
						utility.showDialog(getActivity(),
								"Select One item from the list." );
					}
				}
				break;
			case R.id.btnPOSViewPic:
				// The picture shown is that of the row at selectedItem in the displayed list. A
				// missing adapter or a bad index is caught and reported through showException.
				try {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();
					if (temp != null) {
						ArrayList<Object> tempList = (ArrayList<Object>) temp
								.getOBJlist();
						PosBoxDetail posDetail = ((PosBoxDetail) tempList
								.get(selectedItem));
						if (TransactionalDO.getInstance().posStockListDO != null) {
							intent = new Intent(getActivity()
									.getApplicationContext(),
									ViewImageActivity.class);
							intent.putExtra("posItemNo",
									TransactionalDO.getInstance().posStockListDO.itemNumber);
							intent.putExtra("posImagePath", posDetail.imagePath);
							startActivityForResult(intent, DELETE_PICTURE);
						} else {
							utility.showDialog(getActivity(),
									"Select One item from the list." );
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
							new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(getActivity(),
							getResources().getString(
									R.string.msg_exception),
							Utility.getStackTrace(e));
				}
				break;
			case R.id.btnPOSSave:
				tvCustName.requestFocus();
				try {

					// The GPS location is uploaded when the setup enables it, even if nothing has
					// changed.
					if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
						GPSUtility gpsUtility = new GPSUtility(getActivity());
						gpsUtility.uploadGpsCustomerOperation(null, 1, 0.0, Constant.TRANSACTIOIN_POS_STOCK);
					}

					// The customer is marked served only once per visit, guarded by the global
					// flag.
					if (!Global.getInstance().isCustomerServed()) {
						utility.markCurrentCustomerServed("");
						Global.getInstance().setCustomerServed(true);
					}

					if (stockUpdated()) {
						showDialog(SAVE_POS);
					} else {
						Toast.makeText(
								getActivity().getApplicationContext(),
								getString(R.string.msg_no_change),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
		}
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		// Code 1 matches the request made by the take-picture button.
		switch (requestCode) {
			case 1: {
				afterClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
					// Example: the first request is denied with "don't ask again", so the
					// rationale is false before the request and false after it. That pair means
					// the system will not prompt again, so the user is offered the app settings
					// screen.
					if(!beforeClickPermissionRat && !afterClickPermissionRat) {
						AleartDialogManager.showPermissionDialog(getActivity(), getString(R.string.alert_permission), getString(R.string.camera_permission_alert_msg), new GenericCallback() {
							@Override
							public void onClick(String str) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						});
					}
				}
				return;
			}
		}
	}

	/**
	 * Only SAVE_POS builds a dialog, and any other id returns null. Choosing Yes starts
	 * OutPosStock.
	 */
	protected Dialog showDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
			case SAVE_POS:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.msg_save_pos))
						.setTitle(getString(R.string.btn_save))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										new OutPosStock().execute();
									}
								})
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				dialog = alert;
				alert.show();
				break;
		}
		return dialog;
	}

	/**
	 * Returns true when any row differs from what is stored, using the same rules OutPosStock uses
	 * to choose insert, update or delete. For example, stored "5" with new "7" is a change, and
	 * stored "5" with new "5" and no photo is not. A non-numeric quantity throws, and the flag is
	 * returned as set by the rows before it.
	 */
	private boolean stockUpdated() {
		boolean stockNotUpadated = false;
		try {
			for (int i = 0; i < allItemsList.size(); i++) {
				PosBoxDetail posDetail = (PosBoxDetail) allItemsList.get(i);

				if (Integer.parseInt(posDetail.newQty) > 0) {
					if (Integer.parseInt(posDetail.posStockDO.availableStock) == 0) {
						stockNotUpadated = true;
					} else if (!(posDetail.posStockDO.availableStock
							.equals(posDetail.newQty))
							|| posDetail.imagePath.length() > 0) {
						stockNotUpadated = true;
					}
				} else {
					if (Integer.parseInt(posDetail.posStockDO.availableStock) > 0
							|| posDetail.imagePath.length() > 0) {
						stockNotUpadated = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stockNotUpadated;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Saves the thumbnail as a JPEG at full quality under a path built from the item
		// description and stores that path in the row at selectedItem. The list is refreshed even
		// when the camera was cancelled.
		if (requestCode == Constant.CAMERA_REQUEST) {// Take Picture
			try {
				if (resultCode == Activity.RESULT_OK) {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();
					ArrayList<Object> tempList = (ArrayList<Object>) temp
							.getOBJlist();
					PosBoxDetail posDetail = ((PosBoxDetail) tempList
							.get(selectedItem));
					posDetail.imagePath = "mnt/sdcard/"
							+ getContext().getPackageName() + "/"
							+ posDetail.posStockDO.itemDescription + ".jpg";
					Bitmap originalBitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream imageOut = new FileOutputStream(posDetail.imagePath);
					try {
						originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
					} finally {
						imageOut.close();
					}
				}
				cameraCalled = true;
				// Also refresh the list
				new GetPosItems().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
			// catIndex stays 0 (All) when the found item's category is not in the spinner list.
			searchDo = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
			int catIndex = 0;
			ItemCategoryDO catDO = new ItemCategoryDO();
			for (int i = 0; i < categoryDOList.size(); i++) {
				if (categoryDOList.get(i).categoryCode.equals(searchDo.categoryCode)) {
					catIndex = i;
					catDO = categoryDOList.get(i);
					break;
				}
			}
			// getSubCateogryList reads subCat to compute subCatIndex for the found item.
			subCat = searchDo.subcategoryCode;
			isComingFromSearch = true;
			itemSearched = true;
			// Selecting the position that is already current does not fire onItemSelected, so the
			// sub-category list is rebuilt here; otherwise the category change cascades through the
			// listeners to the sub-category of the found item and reloads the list.
			if (catIndex == spnrCategory.getSelectedItemPosition()) {
				subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(),
						android.R.layout.simple_spinner_item,
						getSubCateogryList(catDO), getResources().getInteger(
						R.integer.spinnerTextSize)) {
				};
				spnrSubCategory.setAdapter(subCatAdapter);
			} else {
				spnrCategory.setSelection(catIndex, true);
			}
		}

		// Only the row's in-memory path is cleared here, so the row no longer counts as having a
		// photo.
		if (requestCode == DELETE_PICTURE && resultCode == Activity.RESULT_OK) {
			try {
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				ArrayList<Object> tempList = (ArrayList<Object>) temp
						.getOBJlist();
				PosBoxDetail posDetail = ((PosBoxDetail) tempList
						.get(selectedItem));
				posDetail.imagePath = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirmation before discarding changes; Yes runs back().
	 */
	private void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.msg_exit_confirmation))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								back();
							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Clears posStockListDO and deletes every image file still referenced by a row, then shows a
	 * toast. It neither finishes the activity nor removes the fragment.
	 */
	private void back() {
		TransactionalDO.getInstance().posStockListDO = null;
		try {
			for (int i = 0; i < allItemsList.size(); i++) {
				PosBoxDetail posDetail = (PosBoxDetail) allItemsList.get(i);
				if (posDetail.imagePath.length() > 0) {
					try {

						File file = new File(posDetail.imagePath);
						file.delete();
						posDetail.imagePath = "";

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			Toast.makeText(getActivity(), "POS Stock Save Successfully", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only asks the VM to collect the bitmaps and files released above.
			System.gc();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("PosStockDetail : End");
		// Being static, the list would otherwise outlive this fragment.
		allItemsList = null;
	}

	/**
	 * Writes every row to the database on a background thread, then calls back() on the main
	 * thread.
	 */
	public class OutPosStock  extends AsyncTask<Void, Void, Long> {
		CustomProgDialog progDialog ;

		public OutPosStock (){
			// The dialog is created in the constructor, which runs on the main thread where the
			// Yes handler creates the task.
			progDialog = new CustomProgDialog(getActivity());
		}

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Saving Data...." );
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Void... params) {

			try {
				CustOperationService service = new CustOperationService();
				for (int i = 0; i < allItemsList.size(); i++) {
					PosBoxDetail posDetail = (PosBoxDetail) allItemsList.get(i);
					// Rows with a positive new quantity are inserted or updated. Rows set to 0
					// that had stock are deleted. Rows set to 0 with no stored stock write
					// nothing.
					if (Integer.parseInt(posDetail.newQty) > 0) {
						OutPOSStockDO outPOSStockDO = new OutPOSStockDO();
						outPOSStockDO.itemNumber = posDetail.posStockDO.itemNumber;
						outPOSStockDO.availableStock = posDetail.newQty;
						outPOSStockDO.customerNumber = TransactionalDO
								.getInstance().getCurreCustomerDO().CustomerNumber;
						outPOSStockDO.employeeNumber = Global.getInstance()
								.getAppDO().employeeNumber;
						outPOSStockDO.routeNumber = Global.getInstance()
								.getAppDO().routeNumber;
						outPOSStockDO.visitDate=utility.getCurrDateTime();

						ByteArrayOutputStream byteArrayOutputStream = null;
						Bitmap imageBitmap ;
						try {
							// When the row has no new photo, the image already stored for this
							// item, customer and employee is written to the row's path. The
							// existing and new images then go through the same compression below.
							if (posDetail.imagePath == "") {
								Global.getInstance().getDbObj().openDataBase();

								Cursor curImageBitmap = null;
								try {
								curImageBitmap = Global.getInstance().getDbObj()
										.execQuery("select StockImage from OutPosStock,ItemMaster " +
												"where ItemMaster.ItemNumber="+sqlLiteral(posDetail.posStockDO.itemNumber) +
												" and OutPosStock.ItemNumber="+ sqlLiteral(posDetail.posStockDO.itemNumber)+" and CustomerNumber=" + sqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber) + " and EmployeeNumber="  + sqlLiteral(Global.getInstance().getAppDO().employeeNumber));

								if (curImageBitmap != null && curImageBitmap.moveToFirst()
										&& curImageBitmap
										.getColumnIndex("StockImage") >= 0) {

									byte[] imageByte = curImageBitmap
											.getBlob(curImageBitmap
													.getColumnIndex("StockImage"));
									posDetail.imagePath = "mnt/sdcard/"
											+ getActivity().getApplicationContext()
											.getPackageName() + "/"
											+ posDetail.posStockDO.itemDescription + ".jpg";

									File imageFile = new File(posDetail.imagePath);
									if (imageFile.exists()) {
										imageFile.delete();
									}
									FileOutputStream fileOutputStream = new FileOutputStream(
											imageFile);
									fileOutputStream.write(imageByte);
									fileOutputStream.close();

								}
								} finally {
									if (curImageBitmap != null) {
										curImageBitmap.close();
									}
									// The database is opened and closed for each such row, and the
									// finally block closes it even when the query or the file
									// write fails.
									Global.getInstance().getDbObj().close();
								}
							}

							// Each image is stored as a JPEG at quality 50, which is lower than
							// the quality-100 file saved from the camera.
							imageBitmap = BitmapFactory.decodeFile(posDetail.imagePath);
							byteArrayOutputStream = new ByteArrayOutputStream();

							imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The stream exists once decoding was attempted, so a failed compress
						// leaves StockImage as an empty array; the stream is null only when the
						// failure came earlier.
						if (byteArrayOutputStream != null) {
							byte[] byteArray = byteArrayOutputStream.toByteArray();
							outPOSStockDO.StockImage = byteArray;
						}
						// Nothing is stored yet, so the row is inserted. When stock is stored, the
						// row is updated only if the quantity text differs or a photo exists.
						if (Integer.parseInt(posDetail.posStockDO.availableStock) == 0) {
							service.insertOutPOSStock(outPOSStockDO);
						} else if (!(posDetail.posStockDO.availableStock
								.equals(posDetail.newQty))
								|| posDetail.imagePath.length() > 0) {
							service.updatePOSStock(outPOSStockDO);
						}
					} else if (Integer.parseInt(posDetail.posStockDO.availableStock) > 0) {
						// delete stock
						OutPOSStockDO outPOSStockDO = new OutPOSStockDO();
						outPOSStockDO.itemNumber = posDetail.posStockDO.itemNumber;
						outPOSStockDO.availableStock = posDetail.newQty;
						outPOSStockDO.customerNumber = TransactionalDO
								.getInstance().getCurreCustomerDO().CustomerNumber;
						outPOSStockDO.employeeNumber = Global.getInstance()
								.getAppDO().employeeNumber;
						outPOSStockDO.routeNumber = Global.getInstance()
								.getAppDO().routeNumber;

						service.deletePosStock(outPOSStockDO);

					}
					// The row now matches what is stored, so a later save from this screen updates
					// or deletes it rather than inserting it again.
					posDetail.posStockDO.availableStock = Integer.parseInt(posDetail.newQty) > 0 ? posDetail.newQty : "0";
					// Every row's image file is removed once processed, whether or not it was
					// written, and the row no longer counts a photo, so a later save does not
					// overwrite the stored one with an empty image.
					File file = new File(posDetail.imagePath);
					if (file.exists()) {
						file.delete();
					}
					posDetail.imagePath = "";

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
						new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(getActivity(), getResources()
								.getString(R.string.msg_exception),
						Utility.getStackTrace(e));

			}
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			progDialog.dismiss();
			back();

		}
	}

	/**
	 * Merges the displayed rows into allItemsList, then filters that list by the selected category
	 * and subcategory and shows the result.
	 */
	private class GetPosItems extends
			AsyncTask<Void, Void, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> tempGridList = new ArrayList<Object>();
			try {
				// Each displayed row replaces the allItemsList entry with the same item number.
				// For example, a displayed row "A1" whose newQty is "3" becomes the master "A1"
				// entry, so its edits survive the reload.
				if (lvItems.getAdapter() != null) {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();
					if (temp != null) {

						tempGridList = (ArrayList<Object>) temp.getOBJlist();
						for (Object tGridObject : tempGridList) {
							PosBoxDetail tempFullBoxDetail = (PosBoxDetail) tGridObject;
							for (int i = 0; i < allItemsList.size(); i++) {
								PosBoxDetail tItemDetail = (PosBoxDetail) allItemsList
										.get(i);
								if (tItemDetail.posStockDO.itemNumber
										.equals(tempFullBoxDetail.posStockDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}

							}
						}
					}
				}
				// Spinner positions map straight to categoryDOList and subCatDOList, which both
				// keep their synthetic "All" entry at index 0.
				String catCode = categoryDOList.get(
						spnrCategory.getSelectedItemPosition()).categoryCode;
				String subCatCode;
				if (catCode.equals("CATALL")) {
					subCatCode = "CATALL";
				} else {
					subCatCode = subCatDOList.get(
							spnrSubCategory.getSelectedItemPosition()).subCategoryCode;
				}
				tempGridList = new ArrayList<Object>();

				if (catCode.equals("CATALL")) {
					// For All the displayed list is allItemsList itself, so edits to displayed
					// rows change the master rows directly.
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						PosBoxDetail tempBox = (PosBoxDetail) mainItem;
						if (subCatCode.equals("SUBCATALL")) {
							if (tempBox.catCode.equals(catCode)) {
								tempGridList.add(mainItem);
							}
						} else {
							if (tempBox.catCode.equals(catCode) && tempBox.subCatCode.equals(subCatCode)) {
								tempGridList.add(mainItem);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure is printed, and the method continues with the list built so far. The
				// empty list is returned only if printing itself throws.
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
							new java.util.Date()) + Utility.getStackTrace(e1) + ";");
					return new ArrayList<Object>();
				}
			}
			itemArray = tempGridList;

			return tempGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) {

			// Highlight rule: after a search, the found item's index is used, or 0 with nothing
			// highlighted when it is outside the filter. After a photo, the same selectedItem is
			// kept. Otherwise the first row is used. For example, a hit at index 4 sets
			// selectedItem to 4 and isClicked[4] to true.
			if (temp != null) {
				if (!temp.isEmpty()) {
					boolean[] isClicked = new boolean[temp.size()];
					if (searchDo != null) {
						if (itemSearched) {
							selectedItem = 0;
							for (int i = 0; i < temp.size(); i++) {
								PosBoxDetail posDetail = (PosBoxDetail) temp.get(i);
								if (posDetail.posStockDO.itemNumber.equals(searchDo.itemNumber)) {
									selectedItem = i;
									isClicked[i] = true;
									break;
								}
							}

							itemSearched = false;
						} else if (cameraCalled) {
							isClicked[selectedItem] = true;
							cameraCalled = false;
						} else {
							selectedItem = 0;
							isClicked[0] = true;
						}
					} else {
						if (cameraCalled) {
							isClicked[selectedItem] = true;
							cameraCalled = false;
						} else {
							selectedItem = 0;
							isClicked[0] = true;
						}
					}

					// The camera and view buttons require this to be non-null; it is taken from
					// the highlighted row.
					TransactionalDO.getInstance().posStockListDO = ((PosBoxDetail) temp.get(selectedItem)).posStockDO;
					mAdapter = new GridAdaptor(getActivity()
							, "frmPOSStockInfo", R.layout.list_pos_stock, temp, isClicked);
					lvItems.setAdapter(mAdapter);
				} else {
					// An empty filter removes the adapter, leaving only the header row.
					lvItems.setAdapter(null);
				}
			}
			lvItems.setSelection(selectedItem);
			progBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Quotes and escapes the value as an SQL string literal, for example AB'C becomes 'AB''C'.
	 * String.valueOf turns null into the text null.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * One item row. availableStock holds the stored quantity and newQty the edited one, and both
	 * must parse as integers for stockUpdated and OutPosStock. An empty imagePath means no photo.
	 */
	public static class PosBoxDetail implements Serializable {
		public POSStockListDO posStockDO = new POSStockListDO();
		public String newQty = "0";
		public String imagePath = "";
		public String subCatCode = "";
		public String catCode = "";
	}

	/**
	 * Loads every item in the user's item groups or marked available to all, in item sequence
	 * order, along with the stock stored for each item.
	 */
	public class FetchAllItems extends AsyncTask<Void, Void, Void> {
		CustomProgDialog progDialog ;
		public FetchAllItems(){
			progDialog = new CustomProgDialog(getActivity());
		}
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE (ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) ORDER BY ItemMaster.ItemSequence";
				// The placeholder sits inside a quoted IN list, so the group list from Global is
				// inserted as raw text.
				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				ArrayList<Object> posList = getGoodProductList("", query);
				ArrayList<Object> posDOList = new ArrayList<Object>();
				CustOperationService custOperationService = new CustOperationService();
				for (int i = 0; i < posList.size(); i++) {
					GoodFullBoxDetail goodDetail = (GoodFullBoxDetail) posList
							.get(i);
					PosBoxDetail posBoxDetail = new PosBoxDetail();
					posBoxDetail.catCode = goodDetail.unloadGoodProductDO.categoryCode;
					posBoxDetail.posStockDO.itemNumber = goodDetail.unloadGoodProductDO.itemNumber;
					posBoxDetail.posStockDO.itemDescription = goodDetail.unloadGoodProductDO.itemDescription;
					posBoxDetail.subCatCode = goodDetail.unloadGoodProductDO.subCategoryCode;
					String availableStock = custOperationService
							.checkIfStockAvailable(goodDetail.unloadGoodProductDO.itemNumber);
					// Blank or "0" stored stock both become "0", and newQty starts equal to it, so
					// a fresh load never counts as a change.
					if ((availableStock.compareTo("") == 0)
							|| (availableStock.compareTo("0") == 0)) {
						posBoxDetail.posStockDO.availableStock = "0";
					} else {
						posBoxDetail.posStockDO.availableStock = availableStock;
					}
					posBoxDetail.newQty = posBoxDetail.posStockDO.availableStock;
					posDOList.add(posBoxDetail);
				}
				// allItemsList is replaced only when every row was built; on an exception it keeps
				// its previous value.
				allItemsList = posDOList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				progDialog.dismiss();
				// allItemHandler, created in initComponents, turns message 1 into the category
				// adapter.
				if (allItemsList.isEmpty()) {
					allItemHandler.sendEmptyMessage(0);
				} else {
					allItemHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
