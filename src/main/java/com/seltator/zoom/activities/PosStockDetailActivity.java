/*
 * Lets the user review and edit the point-of-sale stock count of each item for the current
 * customer, attach one picture per item, and save the changes to the local database. On creation
 * FetchAllItems loads every orderable item with its saved stock into the static allItemsList, then
 * allItemHandler fills the category spinner. Picking a category rebuilds the sub category spinner,
 * and picking a sub category runs GetPosItems, which copies grid edits back into allItemsList and
 * shows the filtered rows. Camera, search and picture viewer results return through
 * onActivityResult and use the static selectedItem as the grid row index. Save checks each row's
 * newQty and imagePath in stockUpdated; after confirmation OutPosStock inserts, updates or deletes
 * rows, and back then deletes the picture files and finishes.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the click listener for the six buttons bound in initComponents; the package button is
 * hidden and disabled, and its id falls to the default case in onClick.
 */
public class PosStockDetailActivity extends MainActivity implements View.OnClickListener {
	
	// Private Activity variables
	private Spinner spnrCategory, spnrSubCategory;
	private ListView lvItems;
	private Button btnCancel, btnSave, btnSearch, btnTakePic, btnViewPic, btnPkg;
	private LinearLayout footerLayout, footerLayout2;
	private ItemPromotionService itemSevice;
	private ProgressBar progBar;
	/**
	 * Category rows in spinner order; position 0 is the All row with code CATALL, so a category
	 * spinner position is used directly as an index into this list.
	 */
	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	/**
	 * Replaced by each getSubCateogryList call, with the SUBCATALL row at position 0; GetPosItems
	 * indexes it with the sub category spinner position.
	 */
	private ArrayList<ItemSubcategoryDO> subCatDOList = new ArrayList<ItemSubcategoryDO>();
	SpinnerAdapter catAdapter, subCatAdapter;
	/**
	 * The last grid loading task; the sub category listener checks its status so that a second
	 * load does not start while one is running.
	 */
	private GetPosItems getItems;
	private TextView tvCustName, tvCustPayType, tvNoRecords;
	private GridAdaptor mAdapter ;
	
	// Public variables
	public static int selectedItem = 0;
	/**
	 * Every orderable item as a PosBoxDetail, filled by FetchAllItems and carrying the user's
	 * edits; it is the source for the grid filter, the change check, the save and the picture
	 * clean-up.
	 */
	public static ArrayList<Object> allItemsList = new ArrayList<Object>();
	
	// Private Activity Constants
	private static final int SAVE_POS = 504;
	/**
	 * SAVE_POS is the dialog id of the save confirmation; DELETE_PICTURE is the request code of
	 * the picture viewer, whose OK result clears the row's picture path.
	 */
	private static final int DELETE_PICTURE = 404;
	
	// Private Activity variables
	private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
	private boolean isJustStarted = true;
	private Utility utility = new Utility();
	/**
	 * Set when a search returns, so the next sub category selection jumps to subCatIndex instead
	 * of reloading the grid.
	 */
	private boolean isComingFromSearch = false;
	/**
	 * Tells GetPosItems to highlight the searched item rather than the first row; it is cleared
	 * once used.
	 */
	private boolean itemSearched = false;
	protected int prevCat = 0, prevSubCat;
	private int searchCategoryIndex = 0, searchSubcategoryIndex = 0;
	/**
	 * Position of subCat in the sub category list last built by getSubCateogryList.
	 */
	private int subCatIndex = 0;
	/**
	 * Sub category code to preselect, taken from the searched item; "0" before any search.
	 */
	private String subCat = "0";
	private int currentOrientation = 0;
	/**
	 * Item returned by the last search, null until a search succeeds.
	 */
	private ItemMasterDO searchDo = null;
	/**
	 * Set when the camera returns, so the following grid reload keeps the current selectedItem
	 * instead of resetting it to row 0.
	 */
	private boolean cameraCalled = false;
	
	// GPS Info
	private LocationManager locationManager;
	private final int GPS_SETTINGS_REQUEST_CODE = 1;
	/**
	 * Gets message 1 once items are loaded, which fills the category spinner; message 0 (no items)
	 * does nothing.
	 */
	private Handler allItemHandler;
	/**
	 * Category position selected when the category spinner is first filled.
	 */
	private int persistCategory = 0;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("PosStockDetail : End");
		
		// The static list is dropped with the screen; onCreate assigns a new one before any task
		// reads it.
		allItemsList = null;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs UnCaughtException as the default handler for every thread of the process, not
		// just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_pos_stock_info);
		
		Utility.writeAppLog("PosStockDetail : Start");
		
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// A task that has not run yet, so the sub category listener can call getStatus before any
		// load has happened.
		getItems = new GetPosItems();
		// Help button opens the help screen for this activity
		try {
			// Passes the fixed screen name and the current title text to HelpActivity.
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
					intent.putExtra("screenName", "POSStock Info");
					intent.putExtra("title", ((TextView)(findViewById(R.id.tvTitle))).getText());
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Reset before initComponents, so it finds an empty list and starts FetchAllItems.
			allItemsList = new ArrayList<Object>();
			
			// initComponents must come first, because setListeners attaches listeners to the
			// spinners it binds.
			initComponents();
			setListeners();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only non-mobile devices rearrange the footer: landscape puts Cancel, Take Picture, View
		// Picture and Save in one row with 10 px padding, portrait splits them into two rows of
		// two.
		if (!Global.getInstance().isMobileDevice()) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
				
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				footerLayout.removeAllViews();
				footerLayout2.removeAllViews();
				footerLayout.addView(btnCancel);
				footerLayout.addView(btnSave);
				footerLayout2.addView(btnTakePic);
				footerLayout2.addView(btnViewPic);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	
	private void setListeners() {
		
		// Category Spinner Click
		spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Remembers the chosen position; a category position indexes categoryDOList
					// directly.
					prevCat = position;
					// Position 0 is the All row; its sub categories are queried with the CATALL
					// code, and the grid is reloaded at once, since All shows the whole item list
					// whatever the sub category.
					if (categoryDOList.get(position).categoryCode.equals("CATALL")) {
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(PosStockDetailActivity.this, android.R.layout.simple_spinner_item, getSubCateogryList(categoryDOList.get(0))) {
						};
						
						spnrSubCategory.setAdapter(subCatAdapter);
						
						getItems = new GetPosItems();
						getItems.execute();
					} else {
						// For a real category, setting the new sub category adapter makes the
						// spinner select a row, and the sub category listener then reloads the
						// grid.
						ArrayList<String> subList = getSubCateogryList(categoryDOList.get(position));
						
						if (subList.isEmpty()) {
							lvItems.setAdapter(null);
							subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(PosStockDetailActivity.this, android.R.layout.simple_spinner_item, subList) {
							};
							
							spnrSubCategory.setAdapter(subCatAdapter);
						} else {
							subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(PosStockDetailActivity.this, android.R.layout.simple_spinner_item, subList) {
							};
							
							spnrSubCategory.setAdapter(subCatAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The error is printed, logged with the date and shown in a dialog; the
					// spinners stay as they were.
					Log.e( "DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";" );
					Utility.showException(PosStockDetailActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Category Spinner Focus Change
		spnrCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
			}
		});
		
		// Sub category Spinner Click
		spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					prevSubCat = position;
					
					// Redraws the current grid before any reload; with a header present the
					// ListView hands back a HeaderViewListAdapter, so the GridAdaptor is unwrapped
					// first.
					if (lvItems.getAdapter() != null) {
						GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
						if (temp != null) {
							temp.notifyDataSetChanged();
						}
					}
					
					// After a search the selection is moved to the searched sub category instead
					// of loading; if that moves the spinner, this listener fires again with the
					// flag cleared and then reloads the grid.
					if (isComingFromSearch) {
						spnrSubCategory.setSelection(subCatIndex);
						isComingFromSearch = false;
					} else {
						// Taken together the test starts a load whenever the current task is not
						// running, pending or finished; an AsyncTask can execute only once, so a
						// new instance is made each time.
						if (  (getItems.getStatus() == AsyncTask.Status.FINISHED ) || (getItems.getStatus() != AsyncTask.Status.RUNNING ) ){
							getItems = new GetPosItems();
							getItems.execute();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e( "DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";" );
					Utility.showException(PosStockDetailActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	private void initComponents() throws Exception {
		
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_pos_stock));
		
		/* Bind the UI components */
		footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		
		utility = new Utility();
		
		btnSearch = (Button) findViewById(R.id.btnPOSSearch);
		btnSearch.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btnPOSSave);
		btnSave.setOnClickListener(this);
		btnTakePic = (Button) findViewById(R.id.btnPOSTakePic);
		btnTakePic.setOnClickListener(this);
		btnViewPic = (Button) findViewById(R.id.btnPOSViewPic);
		btnViewPic.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnPOSCancel);
		btnCancel.setOnClickListener(this);
		btnPkg = (Button) findViewById(R.id.btnPOSPkg);
		btnPkg.setOnClickListener(this);
		btnPkg.setVisibility(View.GONE);
		btnPkg.setEnabled(false);
		
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		progBar = (ProgressBar) findViewById(R.id.progBar);
		tvCustName = (TextView) findViewById(R.id.tvPOSInfoCustNameNo);
		tvCustPayType = (TextView) findViewById(R.id.tvPOSInfoCustPayType);
		
		spnrCategory = (Spinner) findViewById(R.id.spnrPOSInfoCategory);
		spnrSubCategory = (Spinner) findViewById(R.id.spnrPOSInfoSubCategory);
		lvItems = (ListView) findViewById(R.id.lvPOSInfo);
		
		// The first layout follows the same landscape arrangement as onConfigurationChanged, here
		// without the device check.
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
		
		try {
			// Shows the current customer as number-name, read from the TransactionalDO singleton.
			tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-"
					+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			// The payment type code is parsed as an int; a non-numeric or missing value throws and
			// lands in the catch, which shows the exception but lets setup continue.
			tvCustPayType.setText(utility.getDescriptionFromTypeCode(
					Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e( "DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";" );
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		
		// With a header added, the ListView wraps every later adapter in a HeaderViewListAdapter,
		// which is why each read of the grid unwraps it with getWrappedAdapter.
		lvItems.addHeaderView(getHeaderView());
		
		
		// onCreate has just emptied the list, so FetchAllItems is started here; its onPostExecute
		// runs on the main thread after this method returns, by which time allItemHandler has been
		// assigned below.
		if (allItemsList.isEmpty()) {
			new FetchAllItems().execute();
		} else {
			allItemHandler.sendEmptyMessage(1);
		}
		
		// Created on the main thread, so handleMessage runs there and may touch the spinners.
		allItemHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					catAdapter = new com.seltator.zoom.components.SpinnerAdapter(PosStockDetailActivity.this, android.R.layout.simple_spinner_item, getCategoryList()) {
					};
					
					spnrCategory.setAdapter(catAdapter);
					// Selecting a category fires the category listener, which starts the chain
					// that loads the grid.
					spnrCategory.setSelection(persistCategory);
				}
			}
		};
		
	}
	
	// It contains the SpnrCategory List
	private ArrayList<String> getCategoryList() {
		// Builds the category labels and fills categoryDOList in the same order, so label position
		// p and categoryDOList index p name the same category.
		ArrayList<String> catList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		
		String query = getString(R.string.query_cateogry);
		ArrayList<Object> objList = itemSevice.getItemCategories(query);
		int size = objList.size();
		
		// The All row is added first; with an empty categoryDOList the spinner labels and the list
		// stay aligned with All at 0.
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
			
			// After a search, records the matching category's position i in the query result,
			// which counts from 0 without the All row.
			if (TransactionalDO.getInstance().afterSearch && searchDo != null) {
				if (temp1.categoryCode.equals(searchDo.categoryCode)) {
					searchCategoryIndex = i;
				}
			}
		}
		
		return catList;
	}
	
	/**
	 * Returns labels for the spinner and replaces subCatDOList, then sets subCatIndex from subCat;
	 * callers must set subCat before calling it to get the searched sub category's position.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {
		
		ArrayList<String> subCatList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		
		// The resource query is completed with the category code, a closing quote and an order
		// clause, so its text must leave a quoted value open at the end.
		String query = getString(R.string.query_subCategory) + itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
		
		// The SUBCATALL row is always first, so position 0 of the sub category spinner means every
		// sub category of the chosen category.
		ItemSubcategoryDO temp = new ItemSubcategoryDO();
		temp.subCategoryCode = "SUBCATALL";
		temp.subCategoryDesc = "All";
		
		subCatDOList.add(temp);
		subCatList.add(temp.subCategoryDesc);
		
		ArrayList<Object> objList = itemSevice.getItemSubCategories(query);
		for (int i = 0; i < objList.size(); i++) {
			ItemSubcategoryDO temp1 = (ItemSubcategoryDO) objList.get(i);
			if (!subCatDOList.contains(temp1)) {
				subCatDOList.add(temp1);
			}
			
			// A label is added for every returned row, even one that contains skipped as already
			// present in subCatDOList.
			subCatList.add(temp1.subCategoryDesc);
		}
		
		subCatIndex = subCatList.indexOf(subCatList);
		// Finds the row whose code equals subCat and stores its index in subCatDOList, for example
		// position 3 when the searched item's sub category is the third one returned.
		for (ItemSubcategoryDO subObject : subCatDOList) {
			if (subObject.subCategoryCode.equals(subCat)) {
				subCatIndex = subCatDOList.indexOf(subObject);
				break;
			}
		}
		
		return subCatList;
	}
	
	private View getHeaderView() {
		// Inflates the row layout itself as a column header, so the headings line up with the item
		// rows; the quantity field is disabled and the text made white and bold.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_pos_stock, null);
		view.setBackgroundResource(R.drawable.table_head);
		view.findViewById(R.id.et_pos_qty).setEnabled(false);
		((EditText) view.findViewById(R.id.et_pos_qty)).setTextColor(Color.WHITE);
		((EditText) view.findViewById(R.id.et_pos_qty)).setTypeface(Typeface.DEFAULT,
				Typeface.BOLD);
		
		((TextView) view.findViewById(R.id.tv_pos_itm_desc)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tv_pos_itm_desc)).setTypeface(Typeface.DEFAULT,
				Typeface.BOLD);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPOSSearch:
				// Opens item search for this screen with empty category and sub category filters;
				// the result comes back under request code 77.
				Intent intent = new Intent(getApplicationContext(), SearchItemActivity.class);
				intent.putExtra("isForPOSStockInfo", true);
				
				intent.putExtra("category", "");
				intent.putExtra("subcategory", "");
				startActivityForResult(intent, 77);
				break;
			case R.id.btnPOSCancel:
			try {
					// With unsaved changes the user is asked to confirm leaving; without changes
					// back runs at once.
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
				// A picture needs a selected row; posStockListDO is set by GetPosItems to the
				// highlighted row's stock data.
				if (TransactionalDO.getInstance().posStockListDO!=null) {
					Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With no output file given, the camera returns only a small bitmap in the
					// result's "data" extra, which onActivityResult saves.
					camera_intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 200);
					startActivityForResult(camera_intent, Constant.CAMERA_REQUEST);
				} else {
					utility.showDialog(PosStockDetailActivity.this, "Select One item from the list.");
				}
				break;
			case R.id.btnPOSViewPic:
				try {
					// Takes the row at selectedItem from the grid's own list, which may be a
					// filtered part of allItemsList.
					GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp !=null){
						ArrayList<Object> tempList = (ArrayList<Object>)temp.getOBJlist();
						// selectedItem indexes the grid list, so it must be within the rows
						// currently shown; an out-of-range value throws and is reported by the
						// catch.
						PosBoxDetail posDetail = (PosBoxDetail)tempList.get(PosStockDetailActivity.selectedItem);
						
						if (TransactionalDO.getInstance().posStockListDO!=null) {
							intent = new Intent(getApplicationContext(), ViewImageActivity.class);
	                		intent.putExtra("posItemNo", TransactionalDO.getInstance().posStockListDO.itemNumber);
	                		intent.putExtra("posImagePath", posDetail.imagePath);
	                		startActivityForResult(intent, DELETE_PICTURE);
						} else {
							utility.showDialog(PosStockDetailActivity.this, "Select One item from the list.");
						}
					} 	
		            
				} catch (Exception e) {
					e.printStackTrace();
					Log.e( "DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";" );
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
				break;
			case R.id.btnPOSSave:
				// Taking the focus ends the edit of a quantity field, whose listener then stores it
				// ("" as 0); the name can take it only once made focusable.
				tvCustName.setFocusableInTouchMode(true);
				tvCustName.requestFocus();
				try {
					// When the setup enables it, a GPS record for this POS stock operation is
					// uploaded before saving.
					if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
						GPSUtility gpsUtility = new GPSUtility(this);
						gpsUtility.uploadGpsCustomerOperation(null, 1, 0.0, Constant.TRANSACTIOIN_POS_STOCK);
					}
					
					// Marks the customer as served only once per visit, guarded by the global
					// flag.
					if (!Global.getInstance().isCustomerServed()) { 
						utility.markCurrentCustomerServed("");
						Global.getInstance().setCustomerServed(true);
					}
					
					// With changes the confirmation dialog is shown; without any the screen closes
					// with a "no change" message, keeping any picture files since back is not
					// called.
					if (stockUpdated()) {
						showDialog(SAVE_POS);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_change), Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
 
        if (id == SAVE_POS) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.msg_save_pos)).setTitle(getString(R.string.btn_save)).setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new OutPosStock().execute();
						}
					}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
		dialog = builder.create();
        }
        
        return dialog;
    }
	
	/**
	 * Returns true as soon as any row would be written by OutPosStock: for example saved "0" and
	 * new "3" is an insert, saved "5" and new "0" a delete, saved "5" and new "4" an update, while
	 * saved "5", new "5" and no picture is no change.
	 */
	private boolean stockUpdated() {
		boolean stockNotUpadated = false;
		try {
		int tempCount = allItemsList.size();
		PosBoxDetail posDetail = null;
		for (int i = 0; i < tempCount; i++) {
			posDetail = (PosBoxDetail) allItemsList.get(i);
			// Quantities are strings parsed here; a non-numeric value throws, the catch ends the
			// scan and the result found so far is returned.
			if (Integer.parseInt(posDetail.newQty) > 0) {
				if (Integer.parseInt(posDetail.posStockDO.availableStock) == 0) {
					stockNotUpadated = true;
				} else {
					// A row with existing stock counts as changed when its quantity differs or a
					// picture path is set.
					if (!posDetail.posStockDO.availableStock.equals(posDetail.newQty) || posDetail.imagePath.length()>0) {
						stockNotUpadated = true;
					}
				}
			} else {
				// A zero new quantity over existing stock means the row will be deleted; over zero
				// stock only a picture makes it a change.
				if (Integer.parseInt(posDetail.posStockDO.availableStock) > 0) {
					stockNotUpadated = true;
				} else {
					if (posDetail.imagePath.length()>0) {
						stockNotUpadated = true;
					}
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stockNotUpadated;
	}
	
	/**
	 * Builds a .jpg path named after the item description in a folder named after the package on
	 * external storage, creating that folder when it does not exist.
	 */
	private File getTempFile(Context context, String itemDescription){
		File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		if(!path.exists()){
			path.mkdir();
		}
		return new File(path, itemDescription + ".jpg");
	}
	
	/**
	 * Show confirmation dialog when user clicks the cancel button
	 */
	private void exit() {
		// Confirmation for leaving with unsaved changes; Yes runs back, which discards the
		// pictures and closes the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_exit_confirmation)).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						back();
					}
				}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void back() {
		// Clears the selected stock row from the shared TransactionalDO, so a later screen does
		// not see it.
		TransactionalDO.getInstance().posStockListDO = null;
		try {
			int tempCount = allItemsList.size();
			PosBoxDetail posDetail = null;
			for (int i = 0; i < tempCount; i++) {
				posDetail = (PosBoxDetail) allItemsList.get(i);
				// Each picture taken or loaded for a row is a file on storage; it is deleted, and
				// a failure on one file is printed and does not stop the loop.
				if (posDetail.imagePath.length() > 0) {
					try {
						File file = new File(posDetail.imagePath);
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Requests garbage collection after releasing the screen's data.
			System.gc();
		}
	}
	
	/**
	 * Request codes: CAMERA_REQUEST is the camera, 77 the item search and DELETE_PICTURE the
	 * picture viewer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
		// The camera result is stored against the row at selectedItem in the grid's list, the same
		// row the Take Picture check looked at.
		if ( requestCode == Constant.CAMERA_REQUEST) {
			if (resultCode == RESULT_OK) {
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
				ArrayList<Object> tempList = (ArrayList<Object>)temp.getOBJlist();
				PosBoxDetail posDetail = (PosBoxDetail)tempList.get(PosStockDetailActivity.selectedItem);
				// The picture path is built from the package name and item description, so two
				// items with the same description share one file.
				posDetail.imagePath = "mnt/sdcard/" + getApplicationContext().getPackageName()+ "/" + posDetail.posStockDO.itemDescription + ".jpg";
				
				// The small bitmap from the "data" extra is written as JPEG at quality 100, and
				// the stream is closed even if compress fails.
				Bitmap originalBitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream imageOut = new FileOutputStream(posDetail.imagePath);
                try {
                    originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                } finally {
                    imageOut.close();
                }
			}
			// Set also when the camera was cancelled, so the reload below keeps the current row
			// highlighted.
			cameraCalled = true;
			new GetPosItems().execute();
			data = null;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (requestCode==77 && resultCode == RESULT_OK) {
			// Finds the searched item's category in categoryDOList; if none matches, catIndex
			// stays 0 (All) and catDO stays empty.
			searchDo = (ItemMasterDO)data.getSerializableExtra("searchedItemDO");
			int catIndex = 0;
			ItemCategoryDO catDO = new ItemCategoryDO();
			for (int i = 0; i < categoryDOList.size(); i++) {
				if (categoryDOList.get(i).categoryCode.equals(searchDo.categoryCode)) {
					catIndex = i;
					System.out.println("Searched Category:::::::" + categoryDOList.get(i).categoryCode);
					catDO = categoryDOList.get(i);
					break;
				}
			}
			
			// subCat must be set before the sub category list is rebuilt, because
			// getSubCateogryList reads it to compute subCatIndex.
			subCat = searchDo.subcategoryCode;
			
			isComingFromSearch = true;
			itemSearched = true;
			// Selecting the current category again would not fire the category listener, so the
			// sub category adapter is rebuilt directly; otherwise setSelection fires the listener,
			// which rebuilds it.
			if (catIndex == spnrCategory.getSelectedItemPosition()) {
				subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(PosStockDetailActivity.this, android.R.layout.simple_spinner_item, getSubCateogryList(catDO)) {
				};		
				
				spnrSubCategory.setAdapter(subCatAdapter);
				
			} else {
				spnrCategory.setSelection(catIndex, true);
			}
		}
		
		// The viewer returns OK when the picture was deleted, so the row loses its path and no
		// longer counts as a picture change.
		if (requestCode==DELETE_PICTURE && resultCode==RESULT_OK){
			try {
				GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
				ArrayList<Object> tempList = (ArrayList<Object>)temp.getOBJlist();
				PosBoxDetail posDetail = (PosBoxDetail)tempList.get(PosStockDetailActivity.selectedItem);
				posDetail.imagePath = "";
			}catch(Exception e){
				e.printStackTrace();
			}
        }
	}
	
	private class GetPosItems extends AsyncTask<Void, Void, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			String catCode, subCatCode;
			ArrayList<Object> tempGridList = new ArrayList<Object>();
			try {
				
				// Copy the edited rows of the current grid back into the full item list
				if (lvItems.getAdapter() != null) {
				GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp != null) {
						tempGridList = (ArrayList<Object>) temp.getOBJlist();
					
						for (Object tGridObject : tempGridList) {
							PosBoxDetail tempFullBoxDetail = (PosBoxDetail) tGridObject;
							
							for (int i = 0; i < allItemsList.size(); i++) {
								PosBoxDetail tItemDetail = (PosBoxDetail)allItemsList.get(i);
								// Matching is by item number, e.g. an edited grid row for item
								// 1001 replaces the allItemsList entry for 1001; with All selected
								// the grid list is allItemsList itself, so the rows are already
								// the same objects.
								if (tItemDetail.posStockDO.itemNumber.equals(tempFullBoxDetail.posStockDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}
							}
						}
						
					}
				}
				// Spinner positions index the DO lists directly; with All selected the sub
				// category is not consulted.
				catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
				if (catCode.equals("CATALL")) {
					subCatCode = "CATALL";
				} else {
					
					subCatCode = subCatDOList.get(spnrSubCategory.getSelectedItemPosition()).subCategoryCode;
				}
				
				tempGridList = new ArrayList<Object>();
				
				if (catCode.equals("CATALL")) {
					// All shows the list object itself, so edits in the grid land straight in
					// allItemsList.
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						PosBoxDetail tempBox = (PosBoxDetail)mainItem;
						
						// SUBCATALL keeps every item of the category; otherwise both codes must
						// match.
						if (subCatCode.equals("SUBCATALL")) {
							if (tempBox.catCode.equals(catCode)) {
								tempGridList.add(mainItem);
							}
						} else {
							if (tempBox.catCode.equals(catCode) && (tempBox.subCatCode.equals(subCatCode))) {
								tempGridList.add(mainItem);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tempGridList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Object> temp) {
			if (temp != null) {
				if (!temp.isEmpty()) {
					// One flag per row; only the highlighted row's flag is set before the adapter
					// is built.
					boolean[] isClicked = new boolean[temp.size()];
					
					// A fresh search highlights the searched item, or row 0 if it is not in the
					// shown rows; after a camera return the previous row stays; otherwise row 0 is
					// chosen.
					if (searchDo!=null) {
						if (itemSearched) {
							selectedItem = 0;
							for (int i = 0; i < temp.size(); i++) {
								PosBoxDetail posDetail = (PosBoxDetail)temp.get(i);
								if (posDetail.posStockDO.itemNumber.equals(searchDo.itemNumber)) {
									selectedItem = i;
									isClicked[i] = true;
									break;
								}
							}
							
							itemSearched = false;
						} else {
							if (cameraCalled) {
								isClicked[selectedItem] = true;
								cameraCalled = false;
							} else {	
								selectedItem = 0;
								isClicked[0] = true;
							}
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
					// Makes the highlighted row's stock data the one the picture buttons act on.
					TransactionalDO.getInstance().posStockListDO = ((PosBoxDetail)temp.get(selectedItem)).posStockDO;
					
					// The adapter gets the list and the highlight flags; the rows are the same
					// PosBoxDetail objects held in allItemsList or its filtered copy.
					mAdapter = new GridAdaptor(getApplicationContext(), "frmPOSStockInfo", R.layout.list_pos_stock, temp, isClicked );
					
					lvItems.setAdapter(mAdapter);
				} else {
					// No matching rows: the grid is emptied, so the picture handlers find no
					// adapter to read.
					lvItems.setAdapter(null);
					
				}
			}
			
			// Scrolls to the highlighted row and hides the progress bar for both the filled and
			// the empty case.
			lvItems.setSelection(selectedItem);
			progBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * One editable row of the screen: posStockDO holds the item and its saved stock, newQty the
	 * edited count, imagePath the picture file ("" when there is none) and the codes the grid
	 * filter matches.
	 */
	public static class PosBoxDetail implements Serializable{
		public POSStockListDO posStockDO = new POSStockListDO();
		public String newQty = "0";
		public String imagePath = "";
		public String subCatCode = "";
		public String catCode = "";
	}
	
	public ArrayList<Object> getGoodProductList(String subCatCode, String query) {
		// Stays null if the service call fails, so callers get null rather than an empty list.
		ArrayList<Object> fullBoxDetailsList = null;
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			fullBoxDetailsList = new ArrayList<Object>();
			for (Object object : tempList) {
				
					UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) object;
					GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
					
					// A non-empty subCatCode overrides each product's own sub category;
					// FetchAllItems passes "" so every item keeps its own.
					if (subCatCode.length() > 0) {
						tempGoodBox.subCatCode = subCatCode;
					} else {
						tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
					}
					
					tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
					// Totals start at zero for each product.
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
	
	/**
	 * Writes each changed row to the database in the background, using the same tests as
	 * stockUpdated to choose insert, update or delete, then deletes each row's picture file.
	 */
	public class OutPosStock extends AsyncTask<Void, Void, Long> {
		CustomProgDialog progDialog = new CustomProgDialog(PosStockDetailActivity.this);
		
		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Saving Data....");
			progDialog.show();
		}
		
		@Override
		protected Long doInBackground(Void... params) {
			try {
				CustOperationService custOperationService = new CustOperationService();
				// Rows are handled one by one; an exception outside the image step ends the loop,
				// so rows after it are not written.
				for(int i=0; i<allItemsList.size(); i++) {
					PosBoxDetail posDetail = (PosBoxDetail) allItemsList.get(i);
					// A positive new quantity produces an insert or update record carrying the
					// customer, employee, route and current date and time.
					if (Integer.parseInt(posDetail.newQty) > 0) {
						OutPOSStockDO outPOSStockDO = new OutPOSStockDO();
						outPOSStockDO.itemNumber = posDetail.posStockDO.itemNumber;
						outPOSStockDO.availableStock = posDetail.newQty;
						outPOSStockDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
						outPOSStockDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
						outPOSStockDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
						outPOSStockDO.visitDate = utility.getCurrDateTime();
						ByteArrayOutputStream stream = null;
						// Converting the Taken image(File Path) to byte stream & storing it in local object.
						try {
							// Without a picture taken now, the saved image for this item, customer
							// and employee is copied from the database into a file, so it can be
							// sent again with the update.
							if (posDetail.imagePath == "") {
								// Fetching the image from main DB
								Global.getInstance().getDbObj().openDataBase();
								Cursor curImageBitmap = null;
								try {
								// Values are quoted and escaped with sqlEscapeString before they
								// are joined into the query.
								String posItemNo = DatabaseUtils.sqlEscapeString(String.valueOf(posDetail.posStockDO.itemNumber));
								String boxSelectQry = "select StockImage from OutPosStock,ItemMaster where ItemMaster.ItemNumber="+ posItemNo +" "+
													  "and OutPosStock.ItemNumber="+ posItemNo +" "+
													  "and CustomerNumber="+ DatabaseUtils.sqlEscapeString(String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber))+" "+ 
													  "and EmployeeNumber="+ DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().employeeNumber));
								curImageBitmap = Global.getInstance().getDbObj().execQuery(boxSelectQry);
								// Only the first matching row is used, and only when the
								// StockImage column exists; the cursor is closed and the database
								// closed in finally either way.
								if (curImageBitmap != null && curImageBitmap.moveToFirst() && curImageBitmap.getColumnIndex("StockImage")>=0) {
									byte[] imageByte = curImageBitmap.getBlob(curImageBitmap.getColumnIndex("StockImage"));
									posDetail.imagePath = "mnt/sdcard/" + getApplicationContext().getPackageName()+ "/" + posDetail.posStockDO.itemDescription + ".jpg";
									File imageFile = new File(posDetail.imagePath);
									// Any older file is removed first, so the stream then
									// writes a fresh file at the same path.
									if(imageFile.exists()){
										imageFile.delete();
									}
									FileOutputStream imageStream = new FileOutputStream(imageFile);
									imageStream.write(imageByte);
									imageStream.close();
								}
								} finally {
									if (curImageBitmap != null) {
										curImageBitmap.close();
									}
									Global.getInstance().getDbObj().close();
								}
								// End of Fetching the image from Main DB
							}
						
							// The picture is decoded from the file and compressed to JPEG at
							// quality 50 for storage; a failure is printed and the row is still
							// written.
							Bitmap imageBitmap = BitmapFactory.decodeFile(posDetail.imagePath);
							stream = new ByteArrayOutputStream();
							imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (stream != null) {
							byte[] byteArray = stream.toByteArray();
							outPOSStockDO.StockImage = byteArray;
						}
						// Zero saved stock means no row exists yet, so it is inserted; otherwise
						// the row is updated only when the quantity changed or a picture path is
						// set, which includes a picture just copied from the database.
						if (Integer.parseInt(posDetail.posStockDO.availableStock) == 0) {
							custOperationService.insertOutPOSStock(outPOSStockDO);
						} else {
							if (!posDetail.posStockDO.availableStock.equals(posDetail.newQty) || posDetail.imagePath.length() > 0) {
								custOperationService.updatePOSStock(outPOSStockDO);
							}
						}
					} else {
						// A zero new quantity over existing stock deletes the customer's row for
						// the item; zero over zero writes nothing.
						if (Integer.parseInt(posDetail.posStockDO.availableStock) > 0) {
							// Delete That Item
							OutPOSStockDO outPOSStockDO = new OutPOSStockDO();
							outPOSStockDO.itemNumber = posDetail.posStockDO.itemNumber;
							outPOSStockDO.availableStock = posDetail.newQty;
							outPOSStockDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
							outPOSStockDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
							outPOSStockDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
							
							custOperationService.deletePosStock(outPOSStockDO);
						}
					}
					
					// The picture file is removed after each row, whether it was taken now or
					// copied from the database.
					if (new File(posDetail.imagePath).exists()) {
						new File(posDetail.imagePath).delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e( "DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";" );
				Utility.showException(PosStockDetailActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			progDialog.dismiss();

			// back clears the selection, deletes any remaining picture files and closes the
			// screen.
			back();
		}
	}
	
	/**
	 * Loads every orderable item with its saved stock into allItemsList while a wait dialog is
	 * shown, then signals allItemHandler.
	 */
	public class FetchAllItems extends AsyncTask<Void, Void, Void> {
		
		CustomProgDialog progDialog = new CustomProgDialog(PosStockDetailActivity.this);
		
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
			
				// Selects items that belong to the customer's item groups or are available to all,
				// ordered by item sequence; the placeholder text is replaced below.
				String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber," +
							   "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode " + 
							   "FROM ItemMaster " +
							   "WHERE (ItemMaster.ItemNumber IN(" +
							   "SELECT ItemGroupItem.ItemNumber " +
							   "FROM ItemGroupItem " +
							   "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))" +
							   " OR (ItemMaster.ITemAvailableForAll = 1))" +
							   " ORDER BY ItemMaster.ItemSequence";
				
				// Inserts the global item group list in place of the placeholder, inside the
				// quotes written in the query.
				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				
				// Getting all items
				ArrayList<Object> posList = getGoodProductList("", query);
				ArrayList<Object> posDOList = new ArrayList<Object>();
				CustOperationService custOperationService = new CustOperationService();
				GoodFullBoxDetail goodDetail = null;
				PosBoxDetail posBoxDetail = null;
				for (int i = 0; i < posList.size(); i++) {
					goodDetail = (GoodFullBoxDetail)posList.get(i);
					posBoxDetail = new PosBoxDetail();
					posBoxDetail.catCode = goodDetail.unloadGoodProductDO.categoryCode;
					posBoxDetail.posStockDO.itemNumber = goodDetail.unloadGoodProductDO.itemNumber;
					posBoxDetail.posStockDO.itemDescription = goodDetail.unloadGoodProductDO.itemDescription;
					posBoxDetail.subCatCode = goodDetail.unloadGoodProductDO.subCategoryCode;
					
					// An empty or "0" result means no saved stock and is stored as "0", so the
					// later integer parsing gets a number.
					String availableStock = custOperationService.checkIfStockAvailable(goodDetail.unloadGoodProductDO.itemNumber);
					if (availableStock.compareTo("") == 0 || availableStock.compareTo("0")==0) {
						posBoxDetail.posStockDO.availableStock = "0";
					} else {
						posBoxDetail.posStockDO.availableStock = availableStock;
					}	
					
					// The edited count starts equal to the saved stock, so stockUpdated is false
					// until the user changes a row or adds a picture.
					posBoxDetail.newQty = posBoxDetail.posStockDO.availableStock;
					posDOList.add(posBoxDetail);
				}
				// The static list is replaced only after all rows are built; on an exception it
				// keeps its earlier content.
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
			// Message 1 fills the category spinner; with no items message 0 is sent and the screen
			// stays empty.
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
