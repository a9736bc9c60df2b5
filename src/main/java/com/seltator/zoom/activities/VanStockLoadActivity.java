/*
 * Builds and saves a van load document, a request load when returnType is empty or a "Load
 * Product" load, from a grid of all item-master items. FetchAllItems fills allItemList,
 * allItemsHandler then runs downloadVanStock, and DownloadVanStockTask adds downloaded van
 * quantities by barcode and fills the category spinner. Spinner selections run FetchList, which
 * merges grid edits back into allItemList and shows the filtered rows; the box editor, search,
 * scan, summary and save paths all share allItemList. Print/Save confirms, then OutInventoryTask
 * writes detail rows and the header, UploadVanTask uploads stock, and a print prompt may follow.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.SdCardEntryDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.DO.VanInterfaceStockDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity.BoxDetail;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.ConfirmationDialogButtonClickListener;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

/**
 * The activity is its own click listener, so onClick dispatches the footer and search buttons by
 * view id.
 */
public class VanStockLoadActivity extends MainActivity implements OnClickListener {
	private TextView tvTitle;
	private ListView lvItems;
	private Button btnSearch, btnSummary, btnPrintSave, btnExit,btnPackage;
	private ImageButton btnScan;
	private Spinner spnrCategory, spnrSubCategory;
	private GridAdaptor mAdaptor;
	SpinnerAdapter categoryAdapter, subCatAdapter; 
	/**
	 * Category entries in spinner order: index 0 is the "All" pseudo category with code CATALL,
	 * added by getCategoryList; FetchList and the search and scan handlers read it by spinner
	 * position.
	 */
	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	/**
	 * Rebuilt by each getSubCateogryList call, with the "All" pseudo entry SUBCATALL first;
	 * FetchList reads it at the subcategory spinner's position.
	 */
	private ArrayList<ItemSubcategoryDO> subCatDoList = new ArrayList<ItemSubcategoryDO>();
	private ArrayList<ItemMasterDO> itemDoList = new ArrayList<ItemMasterDO>();
	private ItemPromotionService miscSevice;
	/**
	 * Reused by the scan handler to hold the freshly built rows of a scanned item's subcategory
	 * when that item is not found in allItemList.
	 */
	private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
	/**
	 * Document total; set from the summary screen's result, otherwise computed by getTotalAmount
	 * when OutInventoryTask finds it still 0. The header itself stores a fresh getTotalAmount
	 * value.
	 */
	private double totalAmount = 0;
	/**
	 * startDateTime is taken when the screen is created and endDateTime when the header is saved;
	 * both go into the header row.
	 */
	private String startDateTime, endDateTime;
	private Calendar calendar = Calendar.getInstance();
	private boolean isJustStarted = true;
	/**
	 * Static, so it outlives the activity instance; DownloadVanStockTask replaces it with a new
	 * list and saveHeader clears it after a save.
	 */
	public static ArrayList<HashMap<String, ArrayList<Object>>> savedList = new ArrayList<HashMap<String,ArrayList<Object>>>();
	/**
	 * Static index, within the grid's current filtered list, of the highlighted row; Package opens
	 * this row, and the box-editor result is written back at this index.
	 */
	public static int selectedItem = 0;
	private boolean isStartedFromProductLoad = false;
	/**
	 * Screen mode from the "returnType" extra: empty means request load and "Load Product" means a
	 * product load. The other values tested below ("Good Return", "Bad Return", "Physical
	 * Counting") select branches for the other detail types.
	 */
	private String returnType="";
	private String docNo = "";
    /**
     * Request-load document number written into "Load Product" headers and marked completed there
     * when auto-approve is enabled; starts as "0".
     */
    private String reqDocNo = "0";
	/**
	 * subCat holds the subcategory code to restore after a search or scan; getSubCateogryList
	 * stores its position in subCatIndex (0 when not found), and FetchList applies it when
	 * isComingFromSearch is set.
	 */
	private int subCatIndex = 0;
	private String subCat = "0";
	/**
	 * isComingFromSearch asks the next FetchList to reselect subCatIndex; itemSearched asks it to
	 * highlight searchedItemDO. FetchList clears each flag after using it.
	 */
	private boolean isComingFromSearch = false;
	private boolean itemSearched = false;
	/**
	 * Last accepted spinner positions, restored when isStockValid rejects a new selection.
	 */
	private int prevCat = 0, prevSubCat = 0;
	private TextView tvNoRecords;
	
	
	/**
	 * Set by PrintTask on its worker thread and read in onPostExecute to choose between closing
	 * the screen and offering a retry.
	 */
	private boolean printConnected =  false;
	
	private double totalPhysicalAmt = 0; 
	
	private boolean printMessage = true;
 	private int currentOrientation = 0;
 	private ItemMasterDO searchedItemDO = null;
 	/**
 	 * Set after the box editor returns so the next FetchList keeps selectedItem instead of
 	 * resetting to row 0; FetchList clears it.
 	 */
 	private boolean packageChanged = false;
 	private LinearLayout footerLayout, footerLayout2;
	
	/**
	 * Master list of row objects for every item. The grid shows either this same list (category
	 * "All") or a filtered list holding the same objects, so a quantity change on a row object
	 * shows in both.
	 */
	private ArrayList<Object> allItemList = new ArrayList<Object>();
	
	/**
	 * Request codes for onActivityResult, also used as dialog ids. Dialogs 0, 1 and 2 use
	 * literal ids.
	 */
	public static final int SHOW_SUMMUARY = 66, SEARCH_ITEM = 77, CHANGE_QTY_DETAIL = 55, 
			CANCEL_LOAD = 22,NO_QTY_COUNT = 99;
	/**
	 * Result codes from the print screens: PRINT_SUCCESS is success and PRINT_FAIL is failure. The screen
	 * finishes either way.
	 */
	private final int DPP_PRINT = 111;
	/**
	 * Shared request code for the Maestro and Bixolon print screens, so onActivityResult handles
	 * both results in one branch.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;
	/**
	 * Category spinner position chosen once categories load; it stays 0 in this class, so the
	 * "All" entry is selected first.
	 */
	private int persistCategory = 0;
	
	/**
	 * Runs on the main thread: message 1 (items found) starts the van stock download; any other
	 * message shows a no-items toast and fills the category spinner without downloading.
	 */
	private Handler allItemsHandler;
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Releases the Utility instance and the item list and logs the end of the screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utility.writeAppLog("RequestLoad : End");
		allItemList = null;
	}
	
	/**
	 * Setup order matters: printHandler and allItemsHandler are built before FetchAllItems starts,
	 * because its onPostExecute posts to allItemsHandler, and the spinner listeners are attached
	 * at the end so they react when the download step installs the category adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the process-wide default handler for uncaught exceptions on any thread; it is
		// replaced each time this screen is created.
		Thread.setDefaultUncaughtExceptionHandler( new UnCaughtException(this));
		Utility.writeAppLog("RequestLoad : Start");
		// Phones are forced to portrait; other devices keep their orientation, and their footer
		// buttons are rearranged below and in onConfigurationChanged.
		if(Global.getInstance().isMobileDevice())   {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.request_load_screen);
		
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		
		allItemList = new ArrayList<Object>();
		
		try {
			// Help opens HelpActivity with the screen name for request load or Load Product; for
			// any other returnType the intent carries only the title.
			findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(returnType!=null)
					{
						Intent intent=new Intent(getApplicationContext(),HelpActivity.class);
						if(returnType.equals("")){
							intent.putExtra("screenName","RequestLoad");
						}else if(returnType.equals("Load Product")){
							intent.putExtra("screenName","Load Product");
						}
						intent.putExtra("title",((TextView)findViewById(R.id.tvTitle)).getText());
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Created on the main thread, so messages sent by the Bluetooth connect thread are
			// handled on the UI thread. The single ProgressDialog pd is shown by message 2 and
			// dismissed by any other message.
			printHandler = new Handler() {
				ProgressDialog pd = new ProgressDialog(VanStockLoadActivity.this);
				@Override
				public void handleMessage(Message msg) {
					// 2 = connecting, 1 = connected, anything else = connection failed
					if (msg.what == 2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
					} else {
						pd.dismiss();
	
						if (msg.what == 1) {
							//start print process accordingly to printer selection
							if(Global.getInstance().getAppSetupDO().printerCode == 0  || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)){
								new PrintTask().execute();
							}else if(Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)){
								Intent intent=new Intent(VanStockLoadActivity.this,DPPPrinterActivity.class);
								intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_REQUEST_LOAD);
								intent.putExtra("DOC_NO", docNo);
								Utility.lockCurrentOrientation(VanStockLoadActivity.this);
								startActivityForResult(intent, DPP_PRINT);
							}else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
								startMaestroPrintActivity();
							}else if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
								startBixolonPrintActivity();
							}
							
							Global.getInstance().setRetryCounter(0);
						} else {
							// Failed connection: with the counter at 3 or less the retry dialog is
							// shown, whose Yes raises the counter before reconnecting. Starting
							// from 0, the first failure and three retried failures each show the
							// dialog; the fifth failure (counter 4) shows a toast and closes the
							// screen.
							if(Global.getInstance().getRetryCounter()<=3) {
								showDialog(Constant.RETRY_DIALOG);
							}else {
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(getApplicationContext(),getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				}
			};
		} catch (Exception e1) {
		}
		
		try {
			// utility is needed later by downloadVanStock and saveHeader, and clear() sets it back
			// to null in onDestroy.
			utility = new Utility();
			if (getIntent().hasExtra("returnType")) {
				returnType = getIntent().getStringExtra("returnType");
			}
	
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			
			tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
			tvNoRecords.setVisibility(View.GONE);
			
			// Start of the transaction as recorded in the header row.
			startDateTime = utility.getCurrDateTime();
			lvItems = (ListView) findViewById(R.id.lvItems);
			
			btnSearch = (Button) findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(this);
			
			btnSummary = (Button) findViewById(R.id.btnShowSummary);
			btnSummary.setOnClickListener(this);
			
			
			
			btnPrintSave = (Button) findViewById(R.id.btnPrintSave);
			btnPrintSave.setOnClickListener(this);
			
			btnExit = (Button) findViewById(R.id.btnExit);
			btnExit.setOnClickListener(this);
			
			btnPackage = (Button) findViewById(R.id.btnPackage);
			btnPackage.setOnClickListener(this);
			
			btnScan = (ImageButton) findViewById(R.id.btnScan);
			
			spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
			
			spnrSubCategory = (Spinner) findViewById(R.id.spnrSubCategory);
			
			footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
			
			footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
		    
	    	// In landscape all four footer buttons move into footerLayout in the order Exit,
	    	// Package, Summary, Print/Save, with footerLayout2 left empty; onConfigurationChanged
	    	// repeats this on rotation.
	    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	   {
	    			footerLayout2.removeAllViews();
	        		footerLayout.removeAllViews();
	    			btnExit.setPadding(10, 10, 10, 10);
	        		footerLayout.addView(btnExit);

	        			btnPackage.setPadding(10, 10, 10, 10);
	            		footerLayout.addView(btnPackage);
	        		
	        		btnSummary.setPadding(10, 10, 10, 10);
	        		footerLayout.addView(btnSummary);
	        		btnPrintSave.setPadding(10, 10, 10, 10);
	        		footerLayout.addView(btnPrintSave);
	        		
	    	   }
			

			// The header row is not selectable. Because of it, lvItems.getAdapter() returns a
			// HeaderViewListAdapter, which is why the code elsewhere unwraps it with
			// getWrappedAdapter before casting to GridAdaptor.
			lvItems.addHeaderView(getHeaderView(), null, false);
			lvItems.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				}
			});
			
			allItemsHandler = new Handler() {
			      public void handleMessage(Message msg) {
				        try {
				        	if (msg.what == 1) {				          	
				        		downloadVanStock();
				        	} else {
				        		Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_found), Toast.LENGTH_LONG).show();
				        		ArrayList<String> catList = getCategoryList();
								categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, catList) {};
								spnrCategory.setAdapter(categoryAdapter);
								spnrCategory.setSelection(persistCategory);
				        	}
				        } catch(Exception e) {
				        	e.printStackTrace();
				        }
			      }
			    };
			
			// An empty list starts FetchAllItems, whose result reaches allItemsHandler; a filled
			// list goes to the handler directly.
			if (allItemList.isEmpty()) {
		   		 new FetchAllItems().execute();
		   	 } else {
		   		allItemsHandler.sendEmptyMessage(1);
		   	 }
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this, "Exception", Utility.getStackTrace(ex));
		}
		
		// Category change: after the stock check, "All" (CATALL) gets a subcategory list and runs
		// FetchList directly; any other category gets a new subcategory adapter, and the grid
		// refresh comes from the subcategory listener when that spinner reports its new selection.
		spnrCategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
				try {
					if (isStockValid()) {
						prevCat = position;
						if(categoryDOList.get(position).categoryCode.equals("CATALL"))
						{
							subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, getSubCateogryList(categoryDOList.get(position))) {};
							
							spnrSubCategory.setAdapter(subCatAdapter);
							new FetchList().execute();
						}
						else
						{
							prevCat = position;
							ArrayList<String> subList = getSubCateogryList(categoryDOList.get(position));
							
							if(subList.isEmpty())
							{
								lvItems.setAdapter(null);
								subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, subList) {};
								spnrSubCategory.setAdapter(subCatAdapter);
								tvNoRecords.setVisibility(View.VISIBLE);
							}
							else
							{
								if(tvNoRecords.isShown())
									tvNoRecords.setVisibility(View.GONE);
								subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, subList) {};
								spnrSubCategory.setAdapter(subCatAdapter);
							}
							
						}
						
							}
					else
					{
						
						// Rejected selection because quantities exceed van stock, so both spinners
						// go back to their last accepted positions.
						Toast.makeText(getApplicationContext(), R.string.msg_unld_qty_more_than_stock, Toast.LENGTH_LONG).show();
						spnrCategory.setSelection(prevCat);
						spnrSubCategory.setSelection(prevSubCat);
					}
				} catch (Exception e) {
					e.printStackTrace();
					 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e)+ ";");
		             	Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Subcategory change redraws the current grid adapter and then runs FetchList, which saves
		// the grid rows into allItemList before filtering for the new subcategory.
		spnrSubCategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					if(isStockValid())
					{
						
						prevSubCat = position;
						if (lvItems.getAdapter() != null) {
							GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
							if (temp != null) {
								temp.notifyDataSetChanged();
							}
						}
						new FetchList().execute();
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.msg_unld_qty_more_than_stock, Toast.LENGTH_LONG).show();
						spnrSubCategory.setSelection(prevSubCat);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e)+ ";");
		             	Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		 
		
		 
	}
	
	
	/**
	 * Rearranges the footer buttons on rotation. Both footers are emptied before buttons are
	 * added, since a view that still has a parent cannot be added to another layout. Landscape
	 * puts all four in footerLayout; portrait puts Package and Summary in footerLayout2 and Exit
	 * and Print/Save in footerLayout.
	 */
	@Override
     public void onConfigurationChanged(Configuration newConfig) 
    {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
		currentOrientation = newConfig.orientation;
		footerLayout2.removeAllViews();
		footerLayout.removeAllViews();
		btnExit.setPadding(10, 10, 10, 10);
		footerLayout.addView(btnExit);

		btnPackage.setPadding(10, 10, 10, 10);
		footerLayout.addView(btnPackage);
		
		
			
			btnPackage.setPadding(10, 10, 10, 10);
    		
		btnSummary.setPadding(10, 10, 10, 10);
		footerLayout.addView(btnSummary);
		
		btnPrintSave.setPadding(10, 10, 10, 10);
		footerLayout.addView(btnPrintSave);
		
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
		
			
			currentOrientation = newConfig.orientation;
			footerLayout.removeAllViews();
			footerLayout2.removeAllViews();
		
			footerLayout2.addView(btnPackage);
			
		
			
			footerLayout2.addView(btnSummary);
			
			footerLayout.addView(btnExit);
			footerLayout.addView(btnPrintSave);
			
		} 
		super.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Sets the screen title and inflates the column header row from the same layout as the item
	 * rows, with white bold text and a disabled quantity box so the header cannot be edited. For a
	 * returnType other than empty or "Load Product" it returns null.
	 */
	private View getHeaderView()
	{
		View view = null;
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		if(returnType.equals("") || returnType.equals("Load Product"))
		{
			tvTitle.setText(getString(R.string.title_request_load));
			if(returnType.equals("Load Product"))
				tvTitle.setText(getString(R.string.title_product_load));
			view = layoutInflater.inflate(R.layout.item_request_load, null);
			view.setBackgroundResource(R.drawable.table_head);
			EditText etQty = (EditText) view.findViewById(R.id.tvQty);
			etQty.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.datagrid_click_bg));
			etQty.setEnabled(false);
			etQty.setMaxLines(1);
			etQty.setTextColor(Color.WHITE);
			etQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			
			((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			
			((TextView) view.findViewById(R.id.tvPrice)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			
		}
		
		
		return view;
	}
	
	/**
	 * Builds the subcategory spinner texts for a category, "All" first, and rebuilds subCatDoList
	 * with a SUBCATALL entry first followed by the queried subcategories. It also sets subCatIndex
	 * to the position whose code equals subCat, or 0. Example: with subCat "S2" and subCatDoList
	 * [SUBCATALL, S1, S2], subCatIndex becomes 2.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO)
	{
		ArrayList<String> subCatList = new ArrayList<String>();
		miscSevice = new ItemPromotionService();
		// The category code is appended after the resource text, followed by a closing quote and
		// the sort order.
		String query = getString(R.string.query_subCategory) + itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		subCatDoList = new ArrayList<ItemSubcategoryDO>();
		ItemSubcategoryDO tempsub = new ItemSubcategoryDO();
		tempsub.subCategoryCode = "SUBCATALL";
		tempsub.subCategoryDesc = "All";
		tempsub.subCategorySequence = "0";
		subCatList.add("All");
		subCatDoList.add(tempsub);
		ArrayList<Object> objList = miscSevice.getItemSubCategories(query);
		for(int i = 0; i < objList.size(); i++)
		{
			ItemSubcategoryDO temp = (ItemSubcategoryDO) objList.get(i);
			if(!subCatDoList.contains(temp))
				subCatDoList.add(temp);
			subCatList.add(temp.subCategoryDesc);
		}
		subCatIndex = 0;
		for (int i = 0; i < subCatDoList.size(); i++) {
			if (subCatDoList.get(i).subCategoryCode.equals(subCat)) {
				subCatIndex = i;
				break;
			}
		}
		return subCatList;
	}
	
	/**
	 * Returns the category spinner texts with "All" first and appends matching entries to
	 * categoryDOList, an "All" entry with code CATALL followed by one per queried category, in the
	 * same order as the texts.
	 */
	private ArrayList<String> getCategoryList() {
		ArrayList<String> catList = new ArrayList<String>();
		miscSevice = new ItemPromotionService();
		String query =  getString(R.string.query_cateogry);
		ItemCategoryDO allDO = new ItemCategoryDO();
		allDO.categoryDesc = "All";
		// catList is still empty here, so the sequence is "1".
		allDO.categorySequence =String.valueOf( catList.size() + 1);
		allDO.categoryCode = "CATALL";
		catList.add(allDO.categoryDesc);
		categoryDOList.add(allDO);
		for (Object obj : miscSevice.getItemCategories(query)) {
			ItemCategoryDO temp = (ItemCategoryDO) obj;
			categoryDOList.add(temp);
			catList.add(temp.categoryDesc);
		}
		return catList;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		// Exit asks for confirmation only when some quantity has been entered; otherwise the
		// screen closes at once.
		case R.id.btnExit:
			if (cancelTransaction())
				showDialog(CANCEL_LOAD);
			else
				finish();
			break;
		// Opens the scanner; its results come back in the SCAN_ITEMS branch of onActivityResult,
		// which reads ScanItemActivity.scanItemList.
		case R.id.btnScan:
			tvTitle.requestFocus();
			 
			
			Intent intent = new Intent(getApplicationContext(), ScanItemActivity.class);
			intent.putExtra("returnType", returnType);
			startActivityForResult(intent, Constant.SCAN_ITEMS);
			break;
		// Package opens the box editor for the highlighted row (selectedItem in the grid's list),
		// passing the row and its unit total; the edited row returns under CHANGE_QTY_DETAIL. With
		// no adapter set, nothing happens.
		case R.id.btnPackage:
			
			try {
				tvTitle.requestFocus();
				if(lvItems.getAdapter() != null)
				{
					GridAdaptor tempAdapter =(GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					Intent intent2 = new Intent(getApplicationContext(), ItemBoxDetailActivity.class);
					
					if (tempAdapter != null) 
					{
						if (tempAdapter.getOBJlist() != null) 
						{
							if (!tempAdapter.getOBJlist().isEmpty()) 
							{

								if(returnType.equals("") || returnType.equals("Load Product"))
								{
									FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
									intent2.putExtra(getString(R.string.item_do), fullBoxDetail);
									intent2.putExtra(getString(R.string.qty), fullBoxDetail.totalQty);
									startActivityForResult(intent2, CHANGE_QTY_DETAIL);
									
								}
								
							}
							else {
								Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
							}
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			
			break;
		// Request load confirms through dialog 0, which saves without a password. Other modes use
		// dialog 1, built by the final branch of onCreateDialog, which asks for the transaction
		// password when enabled; Physical Counting with no quantity gets NO_QTY_COUNT instead.
		case R.id.btnPrintSave:
			try {
				tvTitle.requestFocus();
				
				if (returnType.equals(""))
				{
					if(isQtyOk()){
						showDialog(0);
					}
				}	
				else 
				{
					//Print And Save
					if(isQtyOk())
						showDialog(1);
					else if(returnType.equals("Physical Counting"))
						showDialog(NO_QTY_COUNT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			
			break;
		case R.id.btnSearch:
			try {
				tvTitle.requestFocus();
				
				Intent intent1 = new Intent(getApplicationContext(), SearchItemActivity.class);
				// Both modes pass the same item-master query; the chosen item returns under
				// SEARCH_ITEM.
				if(returnType.equals(""))
				{
					String query = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster Order by ItemMaster.ItemSequence";
					intent1.putExtra("query",query);
					
				}
				else if(returnType.equals("Load Product"))
				{
					String query = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster Order by ItemMaster.ItemSequence";
					intent1.putExtra("query",query);
					
				}
			
				startActivityForResult(intent1, SEARCH_ITEM);
			} catch (Exception e) {
				e.printStackTrace();
				
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			break;

		case R.id.btnShowSummary:
			tvTitle.requestFocus();
			Intent intent2 = new Intent(getApplicationContext(), RequestLoadSummaryActivity.class);
			intent2.putExtra("returnType", returnType);
			// The summary screen reads the full item list from Global and may return a total
			// amount under SHOW_SUMMUARY.
			Global.getInstance().setSummaryItemList(allItemList);
			startActivityForResult(intent2, SHOW_SUMMUARY);
			break;
		}
	}

	/**
	 * Saves the document off the UI thread. The outcome is the header insert result when saveLoad
	 * inserted at least one detail row, 0 when it inserted none, and -1 on an exception; only a
	 * positive outcome shows the saved message and starts the upload.
	 */
	public class OutInventoryTask extends AsyncTask<Void, Void, Long> {
		CustomProgDialog progDialog = new CustomProgDialog(VanStockLoadActivity.this); 
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_saving_outdata));
			progDialog.show();
		}
		
		@Override
		protected Long doInBackground(Void... params) {
			Long outcome = (long) 0;
			try {
				if (saveLoad() > 0) {
					if (totalAmount == 0) {
						totalAmount = getTotalAmount();
					}
					outcome = (Long) saveHeader();
				}
			} catch (Exception e) {
				e.printStackTrace();
				outcome = (long)-1;
			}
			return outcome;
		}
		
		@Override
		protected void onPostExecute(Long result) {
			progDialog.dismiss();

			if(result > 0){
				String msg = getString(R.string.msg_document_saved);
				// The "(document)" placeholder in the message text is replaced by the saved
				// number, so "Saved (document)" with docNo "R100" reads "Saved R100".
				msg = msg.replace("(document)", docNo);
				Toast.makeText(VanStockLoadActivity.this,msg, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(VanStockLoadActivity.this,getString(R.string.msg_exception), Toast.LENGTH_LONG).show();
				return;
			}
			
			// The stock upload follows a successful save.
			new UploadVanTask().execute();
					
					
		}
		
		
	}
	
	
	/**
	 * Dispatches results by request code: summary total, box-editor edits, search and scan
	 * selection, and the print screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_SUMMUARY) {
			if (resultCode == RESULT_OK) {
				// Kept so OutInventoryTask does not recompute it; the extra is parsed as a decimal
				// string.
				totalAmount = Double.parseDouble(data.getStringExtra("totalAmount"));
			}
		} 
		else if (requestCode == CHANGE_QTY_DETAIL) {
			
			if (resultCode == RESULT_OK) {
				try {
					
					// The edited row comes back as one of four detail types, named by the extra.
					// It is a deserialized object, not the one the grid held, so it replaces the
					// row at selectedItem in the grid's list and the first allItemList entry with
					// the same item number.
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if(data.hasExtra("fullBoxDetail"))
					{
						FullBoxDetail tempBox = (FullBoxDetail) data.getSerializableExtra("fullBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemList.size();
						for (int i = 0; i < size; i++) {
							FullBoxDetail tempBoxDetail = (FullBoxDetail) allItemList.get(i);
							if(tempBoxDetail.itemMasterDO.itemNumber.equals(tempBox.itemMasterDO.itemNumber)) {
								allItemList.set(i, tempBox);
								break;
							}
						}
					}
					else if(data.hasExtra("goodBoxDetail"))
					{
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("goodBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemList.size();
						for (int i = 0; i < size; i++) {
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemList.get(i);
							if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)) {
								allItemList.set(i, tempBox);
								break;
							}
						}
					}
					else if(data.hasExtra("badBoxDetail"))
					{
						BadFullBoxDetail tempBox = (BadFullBoxDetail) data.getSerializableExtra("badBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemList.size();
						for (int i = 0; i < size; i++) {
							BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) allItemList.get(i);
							if(tempBoxDetail.unloadBadProductDO.itemNumber.equals(tempBox.unloadBadProductDO.itemNumber)) {
								allItemList.set(i, tempBox);
								break;
							}
						}
					}
					else if(data.hasExtra("physicalBoxDetail"))
					{
						PhysicalFullBoxDetail tempBoxDetail = (PhysicalFullBoxDetail) data.getSerializableExtra("physicalBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBoxDetail);
						int size = allItemList.size();
						for (int i = 0; i < size; i++) {
							PhysicalFullBoxDetail tempBoxDetail2 = (PhysicalFullBoxDetail) allItemList.get(i);
							if(tempBoxDetail2.itemMasterDO.itemNumber.equals(tempBoxDetail.itemMasterDO.itemNumber)) {
								allItemList.set(i, tempBoxDetail);
								break;
							}
						}
					}
					// packageChanged keeps this row selected through the next FetchList. The click
					// flags move from row 0 to the edited row, and the adapter is set again so the
					// list redraws and scrolls to it.
					packageChanged = true;
					temp.isClicked[0] = false;
					temp.isClicked[selectedItem] = true;
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		} 
		else if (requestCode == SEARCH_ITEM) {
			
			if (resultCode == RESULT_OK) {
				try {
					// Finds the searched item's category position (0, "All", when none matches)
					// and remembers its subcategory. If that category is already selected, a new
					// subcategory adapter triggers the refresh; otherwise selecting the category
					// does. FetchList then highlights the item and reapplies subCatIndex.
					searchedItemDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
					int catIndex = 0;
					ItemCategoryDO catDO = new ItemCategoryDO();
					for(int i = 0; i < categoryDOList.size(); i++)
					{
						if(categoryDOList.get(i).categoryCode.equals(searchedItemDO.categoryCode))
						{
							catIndex = i;
							catDO = categoryDOList.get(i);
							break;
						}
					}
					subCat = searchedItemDO.subcategoryCode;
					isComingFromSearch = true;
					itemSearched = true;
					if(catIndex == spnrCategory.getSelectedItemPosition())
					{
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, getSubCateogryList(catDO)) {};
						spnrSubCategory.setAdapter(subCatAdapter);
					}
					else
					{
						spnrCategory.setSelection(catIndex, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e)+ ";");
					Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
					
				}
			}
		}
		else if (requestCode == Constant.SCAN_ITEMS) {
			if (resultCode == RESULT_OK) {
				try 
				{
					// Applies each scanned entry to allItemList; only "Fresh" entries in request
					// or product-load mode change quantities.
					for(int j=0;j<ScanItemActivity.scanItemList.size();j++)
					{
						ScanItemActivity.ScanBoxDetail scanBoxDetail= (ScanItemActivity.ScanBoxDetail) ScanItemActivity.scanItemList.get(j);

						if (returnType.equals("") || returnType.equals("Load Product")) 
						{
							boolean itemFound = false;
							
							searchLoop:
							for (int i = 0; i < allItemList.size(); i++) {
								FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
								
								if (goodFullBoxDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)
										&& scanBoxDetail.qtyType.equals("Fresh")) {
									itemFound = true;
									// A barcode other than the item's own is taken as a box
									// barcode: the box list is built if missing, the matching
									// box's count grows by the scanned count and the unit total by
									// count times units per box. Example: 2 scans of a 12-unit box
									// add 24 units. The item's own barcode adds the scanned count
									// directly.
									if (!goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) 
									{
										if (goodFullBoxDetail.boxList == null)
											goodFullBoxDetail = getItemBoxList(goodFullBoxDetail);
										
										for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) 
										{
											
											if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) 
											{
												object.qty = String.valueOf(Integer.parseInt(object.qty) + scanBoxDetail.qty);
												goodFullBoxDetail.totalQty = String.valueOf(Integer.parseInt(goodFullBoxDetail.totalQty) + (scanBoxDetail.qty * Integer.parseInt(object.itemBoxDetailDO.unitsPerBox)));
												break searchLoop;
											}
										}
										break searchLoop;
									} else {
										goodFullBoxDetail.totalQty = String.valueOf(Integer.parseInt(goodFullBoxDetail.totalQty) + scanBoxDetail.qty);
										break searchLoop;
									}
								}
							}

							// An item missing from allItemList is looked up in its subcategory; a
							// matching row gets the scanned quantity the same way, and an item
							// absent from that list shows a not-available toast.
							if (!itemFound) 
							{
								String query = getString(R.string.query_items_from_category);
								query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
								query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
								fullBoxDetailsList = getreqLoadList(scanBoxDetail.itemDO.subcategoryCode, query);
								boolean itemEligible = false;
								
								for (int i = 0; i < fullBoxDetailsList.size(); i++) 
								{
									FullBoxDetail tempGdDetail = (FullBoxDetail) fullBoxDetailsList.get(i);
									if (tempGdDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
										itemEligible = true;
										if (!tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) 
										{
											if (tempGdDetail.boxList == null)
												tempGdDetail = getItemBoxList(tempGdDetail);
											
											for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) 
											{
												if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) 
												{
													object.qty = String.valueOf(Integer.parseInt(object.qty) + scanBoxDetail.qty);
													// The box count was just raised, so on these fresh
													// rows (count "0") the new count equals the scanned
													// count. Example: 2 scans of a 12-unit box give
													// count 2 and add 24 units.
													tempGdDetail.totalQty = String.valueOf(Integer.parseInt(tempGdDetail.totalQty) + (Integer.parseInt(object.qty) * Integer.parseInt(object.itemBoxDetailDO.unitsPerBox)));
													break;
												}
											}
										} else {
											tempGdDetail.totalQty = String.valueOf(Integer.parseInt(tempGdDetail.totalQty) + scanBoxDetail.qty);
										}
										break;
									}
								}
								if (itemEligible) {
									HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
									tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
								} else {
									
									Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_scanned_item)
											+ scanBoxDetail.itemDO.itemDescription + getResources().getString(R.string.msg_not_available_for_this_transaction), Toast.LENGTH_SHORT).show();
								}
							}
							// Grid rows are the same objects as in allItemList, so a redraw shows
							// the new totals.
							GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()) .getWrappedAdapter();
							temp.notifyDataSetChanged();
						
					}
					
				}

					//set last scaned item as selected item and selected category
					ScanItemActivity.ScanBoxDetail lastScanedItem = (ScanItemActivity.ScanBoxDetail) ScanItemActivity.scanItemList.get(ScanItemActivity.scanItemList.size()-1);
					// After all entries, the last scanned item's category and subcategory are
					// selected the same way as after a search; itemSearched is not set here, so
					// the refresh does not highlight the scanned item itself.
					int catIndex = 0;
					ItemCategoryDO catDO = new ItemCategoryDO();
					for(int i = 0; i < categoryDOList.size(); i++)
					{
						if(categoryDOList.get(i).categoryCode.equals(lastScanedItem.itemDO.categoryCode))
						{
							catIndex = i;
							catDO = categoryDOList.get(i);
							break;
						}
					}
					subCat = lastScanedItem.itemDO.subcategoryCode;
					isComingFromSearch = true;
					if(catIndex == spnrCategory.getSelectedItemPosition())
					{
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, getSubCateogryList(catDO)) {};
						spnrSubCategory.setAdapter(subCatAdapter);
					}
					else
					{
						spnrCategory.setSelection(catIndex, true);
					}
					// The static list is emptied so the next scan session starts fresh.
					ScanItemActivity.scanItemList.clear();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())+ Utility.getStackTrace(e)+ ";");
					Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		}else if(requestCode == DPP_PRINT){
			if (resultCode == Constant.PRINT_SUCCESS) {
				Toast.makeText(VanStockLoadActivity.this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
			}else if (resultCode == Constant.PRINT_FAIL) {
				Toast.makeText(VanStockLoadActivity.this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
			}
			finish();
		}else if(requestCode == MAESTRO_OR_BIXOLON_PRINT){
			try {
				if (resultCode == Constant.PRINT_SUCCESS) {
					Toast.makeText(VanStockLoadActivity.this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
				}else if (resultCode == Constant.PRINT_FAIL) {
					Toast.makeText(VanStockLoadActivity.this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				}
				Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
				finish();
			} catch (Exception e) {
				Utility.writeAppLog("EXCEPTION RequestLoadActivity OnActivityResult : " +Utility.getStackTrace(e));
				Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks for the transaction password in a small dialog. The text must equal the configured
	 * load/unload password exactly (compareTo returns 0) to start OutInventoryTask; any other
	 * entry shows a toast. The dialog closes either way, so a wrong entry needs a new Print/Save.
	 */
	private void enterPwd() {
		final Dialog dialog = new Dialog(VanStockLoadActivity.this);
		dialog.setContentView(R.layout.dialog_enter_password);
		dialog.setTitle(getString(R.string.title_enter_pwd));
		final EditText etPwd = (EditText) dialog.findViewById(R.id.etPwd);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString();
				if (pwd.compareTo(Global.getInstance().getAppSetupDO().loadUnloadTranPassword) == 0) {
					new OutInventoryTask().execute();
				} else {
					Toast.makeText(VanStockLoadActivity.this, getString(R.string.msg_invalid_tran_pwd), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Builds the dialog for each id passed to showDialog. The activity caches a dialog after its
	 * first creation, so text built here, such as docNo in dialog 2, stays fixed until the dialog
	 * is removed. Ids: RETRY_DIALOG, 0 (save request load), CANCEL_LOAD, NO_QTY_COUNT, 2 (print
	 * prompt), and any other (save with optional password).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert;
		if(id == Constant.RETRY_DIALOG){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(getString(R.string.msg_print_retry))
					.setTitle(getString(R.string.msg_title_print_retry))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// Each retry raises the shared counter that printHandler and
									// PrintTask compare with 3, then reconnects through the same
									// printer branches as dialog 2.
									Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);
									
									//start print process accordingly to printer selection
									if(Global.getInstance().getAppSetupDO().printerCode == 0  || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)){
										// Opens the Bluetooth connection on a new thread so the UI
										// is not held while it connects. It reports 2 before
										// opening, 1 on success and 0 on failure; printHandler
										// reacts on the UI thread, and on 1 PrintTask prints
										// through the connection field.
										connection = new ZebraPrintConnection();
										new Thread(new Runnable() {
											public void run() {
												// Gives this worker thread a Looper so code on it
												// can create Handlers. loop() then runs until the
												// queued quit, so the thread ends after the attempt.
												Looper.prepare();
												try {
													connection.zebraPrinterConnection = null;
													connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
													SettingsHelper.saveBluetoothAddress(VanStockLoadActivity.this,Global.getInstance().getConfigDO().printer_mac_address);
													printHandler.sendEmptyMessage(2);
													
													connection.zebraPrinterConnection.open();
													printHandler.sendEmptyMessage(1);
	
												} catch (Exception e) {
													e.printStackTrace();
													printHandler.sendEmptyMessage(0);
												}
												new Handler().post(new Runnable() {
													public void run() {
														Looper.myLooper().quit();
													}
												});
												Looper.loop();
											}
										}).start();
									}else if(Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)){
										Intent intent=new Intent(getApplicationContext(),DPPPrinterActivity.class);
										if(returnType.equals("")){
											intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_REQUEST_LOAD);
										}else if(returnType.equals("Load Product")){
											intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_LOAD_PRODUCT);
										}
										intent.putExtra("DOC_NO", docNo);
										startActivityForResult(intent, DPP_PRINT);
									}else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
										startMaestroPrintActivity();
									}else if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
										startBixolonPrintActivity();
									}
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									Global.getInstance().setRetryCounter(0);
									// Dropping the cached retry dialog makes the next
									// showDialog(Constant.RETRY_DIALOG) build it again.
									removeDialog(Constant.RETRY_DIALOG);
									finish();
									dialog.cancel();
								}
							});
			alert = builder.create();
		}
		else if(id==0){
			// Save confirmation for request load; Yes saves with no password step.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(getString(R.string.msg_save_trans))
					.setTitle(getString(R.string.msg_title_save_trans))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									new OutInventoryTask().execute();
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
			alert = builder.create();
		}else if(id==CANCEL_LOAD){
			// Yes closes the screen and drops the entered quantities; nothing is saved.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(getString(R.string.msg_save_transaction))
					.setTitle(getString(R.string.msg_title_cancel_trans))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									finish();
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
			alert = builder.create();
			
		}
		else if (id == NO_QTY_COUNT) 
		{
			// Physical counting with no quantities: Yes still saves, behind the password when it
			// is enabled.
			AlertDialog.Builder builder = new AlertDialog.Builder(VanStockLoadActivity.this);
			builder
					.setMessage(getString(R.string.msg_no_qty))
					.setTitle(getString(R.string.title_NoQty))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) 
								{
									if (Global.getInstance().getAppSetupDO().enableTransactionalPassword) {
										enterPwd();
									} else {
										new OutInventoryTask().execute();
									}
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
			alert = builder.create();
			
		}
		else if(id == 2){
			
			// Print prompt after the upload. Physical Counting closes the screen with a toast when
			// the report has no rows for this document, route and distributor.
			String message  = "";
			if(returnType.equals("")){
				message = getString(R.string.msg_print_request_load);
			}else if(returnType.equals("Good Return")){
				message = getString(R.string.msg_print_good_return);
			}else if(returnType.equals("Bad Return")){
				message = getString(R.string.msg_print_bad_return);
			}else if(returnType.equals("Physical Counting")){
				message = getString(R.string.msg_print_physical_counting);
				
				ReportService reportDO = new ReportService();
				if(reportDO.getPhysicalCount(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode).size()==0){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_print_no_data), Toast.LENGTH_SHORT).show();
					finish();
				}
			}else if(returnType.equals("Load Product")){
				message = getString(R.string.msg_print_load_product);
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setMessage(getString(R.string.msg_print_doc_no)+" "+ docNo + " " + message)
			.setTitle(R.string.msg_title_print_report)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// The earlier report file for this mode is deleted before a new print,
							// so PrintTask writes a fresh one.
							if(returnType.equals("")){
									Utility.deleteFile("RequestLoad.txt");
							}else if(returnType.equals("Load Product")){
								Utility.deleteFile("LoadProductReport.txt");
							}
							
							
							//start print process accordingly to printer selection
							if(Global.getInstance().getAppSetupDO().printerCode == 0  || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)){
								connection = new ZebraPrintConnection();
								
								new Thread(new Runnable() {
									public void run() {
										Looper.prepare();
										try {
											connection.zebraPrinterConnection = null;
											
											connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
											SettingsHelper.saveBluetoothAddress(VanStockLoadActivity.this,Global.getInstance().getConfigDO().printer_mac_address);
											printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
											printHandler.sendEmptyMessage(1);
		
										} catch (Exception e) {
											e.printStackTrace();
											
											printHandler.sendEmptyMessage(0);
										}
										new Handler().post(new Runnable() {
											public void run() {
												Looper.myLooper().quit();
											}
										});
										Looper.loop();
									}
								}).start();
							}else if(Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)){
								Intent intent=new Intent(getApplicationContext(),DPPPrinterActivity.class);
								if(returnType.equals("")){
									intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_REQUEST_LOAD);
								}else if(returnType.equals("Load Product")){
									intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_LOAD_PRODUCT);
								}
								intent.putExtra("DOC_NO", docNo);
								// Locks the orientation before the print screen opens, as the
								// Maestro and Bixolon paths do.
								Utility.lockCurrentOrientation(VanStockLoadActivity.this);
								startActivityForResult(intent, DPP_PRINT);
							}else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
								startMaestroPrintActivity();
							}else if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
								startBixolonPrintActivity();
							}
						}
					})
			.setNegativeButton(getString(R.string.btn_general_no),
					new DialogInterface.OnClickListener() {
						// No closes the screen; the document is already saved and uploaded at this
						// point.
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							finish();
						}
					});
			
			alert = builder.create();
		}
		else {
			// Reached for id 1 from Print/Save in modes other than request load.
			AlertDialog.Builder builder = new AlertDialog.Builder(VanStockLoadActivity.this);
			builder
					.setMessage(getString(R.string.msg_save_trans))
					.setTitle(getString(R.string.msg_title_save_trans))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									if (Global.getInstance().getAppSetupDO().enableTransactionalPassword) {
										enterPwd();
									} else {
										new OutInventoryTask().execute();
									}
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
			alert = builder.create();
		}
		return alert;
	}

	// Validate the order
	private boolean isQtyOk() {
		// For request and product loads the unit totals of all rows are summed; a zero sum shows a
		// no-data toast and returns false. Example: totals "0", "3" and "2" sum to 5, so saving
		// may go on. Other modes pass, and a parse error shows the exception and returns false.
		boolean ok = false;
		try {
			if (returnType.equals("") || returnType.equals("Load Product")) {
				int allQty = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
					allQty = allQty + Integer.parseInt(goodFullBoxDetail.totalQty);
				}
				if (allQty == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction),Toast.LENGTH_LONG).show();
					return ok;
				}
			}
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return ok;
	}

	/**
	 * Guards spinner changes in the return modes: unless over-sale is enabled, a Good Return row
	 * may not exceed its fresh van stock and a Bad Return row may not exceed its damaged or stale
	 * stock. Example: totalQty "5" against VANFreshStock "3" returns false. All other modes return
	 * true; a parse error returns false.
	 */
	public boolean isStockValid() {
		boolean valid = false;
		try {
			if (returnType.equals("Good Return")) {
				for (int i = 0; i < allItemList.size(); i++) {
					GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemList.get(i);
					if (!Global.getInstance().getAppSetupDO().enableOverSale){
						if (Integer.parseInt(goodFullBoxDetail.totalQty) > Integer.parseInt(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock))
							return valid;
					}		
				}
			} else if (returnType.equals("Bad Return")) {
				for (int i = 0; i < allItemList.size(); i++) {
					BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemList.get(i);
					if(!Global.getInstance().getAppSetupDO().enableOverSale){
						if (Integer.parseInt(badFullBoxDetail.totalDQty) > Integer.parseInt(badFullBoxDetail.unloadBadProductDO.dmgStock) ||
							Integer.parseInt(badFullBoxDetail.totalStlQty) > Integer.parseInt(badFullBoxDetail.unloadBadProductDO.staleStock))
							return valid;
					}
				}
			}
			valid = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return valid;
	}

	// Validate the on going transaction before going to exit
	public boolean cancelTransaction() {
		// Returns true when leaving needs confirming: a non-zero unit total in request or
		// product-load mode, or any other mode. An all-zero total returns false so the screen
		// closes directly; a parse error also returns false.
		boolean cancel = false;
		try {
			if (returnType.equals("") || returnType.equals("Load Product")) {
				int allQty = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
					allQty = allQty + Integer.parseInt(goodFullBoxDetail.totalQty);
				}
				if (allQty == 0) {
					return cancel;
				}
			}
			cancel = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return cancel;
	}

	/**
	 * Writes the header after saveLoad: type "11" for request load, "8" for Load Product with its
	 * request document number. Status is "2" for a request load when auto-approve is on, otherwise
	 * "1". It then stores docNo with allItemList in the shared saved-request set, writes that set
	 * to disk, advances the document sequence and clears savedList. Returns the insert result, or
	 * -1 on an exception.
	 */
	private long saveHeader() {
		long result = 0;
		try {
			OrderService orderService = new OrderService();
			calendar = Calendar.getInstance();
			endDateTime = utility.getCurrDateTime();
			OutInventoryHeaderDO outInventoryHeaderDO = new OutInventoryHeaderDO();
			if (returnType.equals("")) {
				outInventoryHeaderDO.transactionType = "11";
			}  
			else if (returnType.equals("Load Product")) {
				outInventoryHeaderDO.transactionType = "8";
				outInventoryHeaderDO.reqLoadDocNumber =  reqDocNo;
				if(Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad)
					orderService.markDocumentCompleted(reqDocNo);
			}  
			// The amount is recomputed here from allItemList rather than taken from totalAmount.
			outInventoryHeaderDO.amount = String.valueOf(getTotalAmount());
			outInventoryHeaderDO.docNumber = docNo;
			outInventoryHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
			outInventoryHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			outInventoryHeaderDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
			outInventoryHeaderDO.transactionStartDateTime = startDateTime;
			outInventoryHeaderDO.transactionEnDateTime = endDateTime;
			if(Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad && outInventoryHeaderDO.transactionType.compareTo("11")==0)
				outInventoryHeaderDO.status = "2";
			else 
				outInventoryHeaderDO.status = "1";			
			outInventoryHeaderDO.isNew = "1";
			result = orderService.insertOutInVenotryHeader(outInventoryHeaderDO);
			HashMap<String, ArrayList<Object>> map = new HashMap<String, ArrayList<Object>>();
			map.put(outInventoryHeaderDO.docNumber, allItemList);
			LoginActivity.getAllSavedRequestList().add(map);
			writeCache();
			increaseDocseqNo(outInventoryHeaderDO.transactionType);
			savedList.clear();
	
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			result = -1;
		}
		return result;
	}
	
	/**
	 * Serializes the whole saved-request set into the file "SavedList" in LoginActivity.dir,
	 * replacing its earlier content, then records docNo as an SD card entry. Every object in the
	 * set must be Serializable or ObjectOutputStream throws; any exception is swallowed and the
	 * caller is not told. readSavdList reads the same file back.
	 */
	private void writeCache()
	{
		try {
			if (!LoginActivity.dir.exists()) {
				LoginActivity.dir.mkdirs();
			}
			File file = new File(LoginActivity.dir, "SavedList");

			FileOutputStream fileOut = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fileOut);
			oos.writeObject(LoginActivity.getAllSavedRequestList());
			oos.close();
			
			Utility utility = new Utility();
			SdCardEntryDO entryDO = new SdCardEntryDO();
			entryDO.DocNo = docNo;
			utility.insertSdCardEntry(entryDO);
		} catch (IOException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Takes a new document number for the mode and inserts one detail row, sub-type "1" with the
	 * item-master price, for each row whose unit total is above 0; in Load Product mode each
	 * inserted row also adds to local van stock. Returns the last insert result, 0 when no row was
	 * inserted, which makes OutInventoryTask skip the header, or -1 on an exception. Example:
	 * totals 0, 4, 0 insert one row.
	 */
	private long saveLoad() {
		long result = 0;
		try {
			if (returnType.equals("")) {
				docNo = getDocNo("11");
			}  
			else if (returnType.equals("Load Product")) {
				docNo = getDocNo("8");
			} 
			OrderService orderService = new OrderService();
			for (int i = 0; i < allItemList.size(); i++) 
			{
				
					if (returnType.equals("")) 
					{
						FullBoxDetail tempObj = (FullBoxDetail) allItemList.get(i);
						if (Integer.parseInt(tempObj.totalQty) > 0) {
							OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
							outInventoryDetailDO.transactionSubType = "1";
							outInventoryDetailDO.docNumber = docNo;
							outInventoryDetailDO.itemNumber = String.valueOf(tempObj.itemMasterDO.itemNumber);
							outInventoryDetailDO.itemPrice = String.valueOf(tempObj.itemMasterDO.price);
							outInventoryDetailDO.qty = tempObj.totalQty;
							if(Integer.parseInt(outInventoryDetailDO.qty) > 0)
							{
								result = orderService.insertOutInventoryDetails(outInventoryDetailDO);
								if (result > 0) {
									docNo = outInventoryDetailDO.docNumber;
								}
							}
						}
					} 
					else if (returnType.equals("Load Product")) 
					{
						FullBoxDetail tempObj = (FullBoxDetail) allItemList.get(i);
						if (Integer.parseInt(tempObj.totalQty) > 0) {
							OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
							outInventoryDetailDO.transactionSubType = "1";
							outInventoryDetailDO.docNumber = docNo;
							outInventoryDetailDO.itemNumber = String.valueOf(tempObj.itemMasterDO.itemNumber);
							outInventoryDetailDO.itemPrice = String.valueOf(tempObj.itemMasterDO.price);
							outInventoryDetailDO.qty = tempObj.totalQty;
							if(Integer.parseInt(outInventoryDetailDO.qty) > 0)
							{
								result = orderService.insertOutInventoryDetails(outInventoryDetailDO);
								if (result > 0) {
									docNo = outInventoryDetailDO.docNumber;
									updateStockInfo(tempObj);
								}
							}
						}
					}
				
					
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			result = -1;
		}
		return result;
	}

	/**
	 * Advances the stored document sequence for the transaction type; saveHeader calls it once the
	 * header row is saved.
	 */
	private void increaseDocseqNo(String transactionType) {
		Utility utility = new Utility();
		try {
			System.out.println(utility.increseDocNo(getApplicationContext(),transactionType));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}

	/**
	 * Returns an empty string when Utility.getDocNo throws.
	 */
	private String getDocNo(String transactionType) {
		String docNo = "";
		Utility utility = new Utility();
		try {
			docNo = utility.getDocNo(this, transactionType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return docNo;
	}

	/**
	 * Back follows the same rule as Exit.
	 */
	@Override
	public void onBackPressed() {
		if (cancelTransaction())
			showDialog(CANCEL_LOAD);
		else
			finish();
	}
	
	/**
	 * Reads the set written by writeCache and hands it to LoginActivity; the cast is unchecked,
	 * and a read failure is only printed.
	 */
	private void readSavdList(){
		try {
			File file = new File(LoginActivity.dir, "SavedList");
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream is = new ObjectInputStream(fis);
			Set<HashMap<String, ArrayList<Object>>> tempSet = (Set<HashMap<String,ArrayList<Object>>>) is.readObject();
			LoginActivity.setAllSavedRequestList(tempSet);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the grid in two steps: copies each row object of the current grid into allItemList
	 * by item number, so edits survive a filter change, then filters allItemList by the selected
	 * category and subcategory codes.
	 */
	public class FetchList extends AsyncTask<Void, Void, ArrayList<Object>> {
		ProgressBar progBar = (ProgressBar) findViewById(R.id.progBar);

		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> tempGridList = new ArrayList<Object>(); 
			try 
			{
				if (lvItems.getAdapter() != null) 
				{
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp != null) 
					{
						tempGridList = (ArrayList<Object>) temp.getOBJlist();
						if (returnType.equals("") || returnType.equals("Load Product")) 
						{
							for (Object tGridObject : tempGridList)
							{
								FullBoxDetail tempFullBoxDetail = (FullBoxDetail) tGridObject;
								for (int i = 0; i < allItemList.size(); i++) 
								{
									FullBoxDetail tItemDetail = (FullBoxDetail) allItemList.get(i);
									if(tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber))
									{
										tItemDetail = tempFullBoxDetail;
										allItemList.set(i, tItemDetail);
										break;
									}
								}
								
							}
						} 
						else
						{
							for (Object tGridObject : tempGridList)
							{
								PhysicalFullBoxDetail tempFullBoxDetail = (PhysicalFullBoxDetail) tGridObject;
								for (int i = 0; i < allItemList.size(); i++) 
								{
									PhysicalFullBoxDetail tItemDetail = (PhysicalFullBoxDetail) allItemList.get(i);
									if(tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber))
									{
										tItemDetail = tempFullBoxDetail;
										allItemList.set(i, tItemDetail);
										break;
									}
								}
							}
						}
						 
					}
				}

				// Codes come from the parallel entry lists at the spinner positions; for the "All"
				// category the subcategory is ignored. Example: category C1 with SUBCATALL keeps
				// every row in C1, and with subcategory S1 only rows in both C1 and S1.
				String catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
				String subCatCode;
				if (catCode.equals("CATALL"))
					subCatCode = "CATALL";
				else {
					subCatCode = subCatDoList.get(spnrSubCategory.getSelectedItemPosition()).subCategoryCode;
				}
				
				tempGridList = new ArrayList<Object>();
				if (returnType.equals("") || returnType.equals("Load Product")) 
				{
					 
					if (catCode.equals("CATALL")) 
					{
						// For "All" the grid gets allItemList itself, not a copy, so the grid and
						// the master list are one list.
						tempGridList = allItemList;
				
						return tempGridList;
					} 
					else 
					{
						
						
						for (Object mainItem: allItemList)
						{
							FullBoxDetail tempBox = (FullBoxDetail) mainItem;
							if (subCatCode.equals("SUBCATALL")) 
							{
								if(tempBox.itemMasterDO.categoryCode.equals(catCode))
								{
									tempGridList.add(mainItem);
								}
							} else {
								if(tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode))
								{
									tempGridList.add(mainItem);
								}
							}
						}
					}
				} 
				else
				{
					if (catCode.equals("CATALL")) 
					{
						tempGridList = allItemList;
					} 
					else 
					{
						for (Object mainItem: allItemList)
						{
							PhysicalFullBoxDetail tempBox = (PhysicalFullBoxDetail) mainItem;
							if (subCatCode.equals("SUBCATALL")) 
							{
								if(tempBox.itemMasterDO.categoryCode.equals(catCode))
								{
									tempGridList.add(mainItem);
								}
							} else {
								if(tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode))
								{
									tempGridList.add(mainItem);
								}
							}
						}
					}
				}
				 
			} catch (Exception e) {
				// A failure is printed and the list built so far is returned.
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e2) + ";");
					Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e2));
				
				}
			}
			return tempGridList;
		}

		/**
		 * An empty result clears the grid and shows the no-records text. Otherwise the highlighted
		 * row is the searched item after a search (row 0 if absent), the kept selectedItem after a
		 * box edit, or row 0. Example: selectedItem 7 with 5 filtered rows falls back to 0.
		 */
		protected void onPostExecute(ArrayList<Object> temp) {
			try {
				if (temp.isEmpty()) {
					lvItems.setAdapter(null);
					tvNoRecords.setVisibility(View.VISIBLE);
				} else {
					tvNoRecords.setVisibility(View.GONE);
					boolean[] isClicked = new boolean[temp.size()];
					if(searchedItemDO != null)
					{
						if(itemSearched)
						{
							boolean itemFound = false;
							for (int i = 0; i < temp.size(); i++) 
							{
								Object tempObj = temp.get(i);
								if(tempObj instanceof FullBoxDetail)
								{
									FullBoxDetail fullDetail = (FullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(fullDetail.itemMasterDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}
								else if(tempObj instanceof GoodFullBoxDetail)
								{
									GoodFullBoxDetail gBoxDetail = (GoodFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(gBoxDetail.unloadGoodProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}
								else if(tempObj instanceof BadFullBoxDetail)
								{
									BadFullBoxDetail bBoxDetail = (BadFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(bBoxDetail.unloadBadProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}
								else if(tempObj instanceof PhysicalFullBoxDetail)
								{
									PhysicalFullBoxDetail pBoxDetail = (PhysicalFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(pBoxDetail.itemMasterDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}
							}
							if(!itemFound)
							{
								selectedItem = 0;
								isClicked[0] = true;
							}
							itemSearched = false;
						}
						else
						{
							selectedItem = 0;
							isClicked[0] = true;
						}
					}
					else
					{
						if(!packageChanged)
						{
							selectedItem = 0;
							isClicked[0] = true;
						}
						else
						{
							if (selectedItem >= temp.size())
								selectedItem = 0;
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					
					if (returnType.equals("") || returnType.equals("Load Product")) {
						if (!temp.isEmpty()) {
							
						}
						// The adapter is rebuilt only for request and product loads; other modes
						// reuse the previous mAdaptor.
						mAdaptor = new GridAdaptor(getApplicationContext(), "frmVanInterfaceStockLoad", R.layout.item_request_load, temp,isClicked);
					} 
					
					lvItems.setAdapter(mAdaptor);
					mAdaptor.notifyDataSetChanged();
					// Applying subCatIndex fires the subcategory listener, which runs FetchList
					// again for that subcategory; the flag is cleared first so this happens once
					// per search or scan.
					if(isComingFromSearch)
					{
						isComingFromSearch = false;
						spnrSubCategory.setSelection(subCatIndex);
					}
				}
				lvItems.setSelection(selectedItem);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			progBar.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Orders rows by totalQty descending, comparing the quantity texts as strings (i2 against i1).
	 * Example: "5", "0", "3" sort to "5", "3", "0".
	 */
	public class ItemQtyComparator implements Comparator<Object> {
		public int compare(Object i1, Object i2) {
			return ((FullBoxDetail) i2).totalQty.compareTo(((FullBoxDetail) i1).totalQty);
		}
	}

	/**
	 * Sums price times units over rows with a positive total in request or product-load mode and
	 * rounds to 2 decimals through Utility.round. Example: price "1.25" with 3 units plus a row
	 * with 0 units gives 3.75. Other modes give 0.
	 */
	public double getTotalAmount() {
		double total = 0;
		for (int i = 0; i < allItemList.size(); i++) {
			if (returnType.equals("") || returnType.equals("Load Product")) {
				FullBoxDetail fullDetail = (FullBoxDetail) allItemList.get(i);
				if (Integer.parseInt(fullDetail.totalQty) > 0)
					total = total+ (Double.parseDouble(fullDetail.itemMasterDO.price) * Double.parseDouble(fullDetail.totalQty));
			}
		}
		return Utility.round(total, 2);
	}

	/**
	 * Updates the local van stock table for one saved row according to the mode. A stock lookup of
	 * "-1" means the item has no stock row yet, so one is inserted; otherwise the existing row is
	 * updated.
	 */
	public void updateStockInfo(Object detail) throws Exception {
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		if (returnType.equals("Good Return")) {
			GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) detail;
			InternalStockInfoDO internalStockInfoDO;
			internalStockInfoDO = new InternalStockInfoDO();
			internalStockInfoDO.itemNumber = goodFullBoxDetail.unloadGoodProductDO.itemNumber;
			// Good Return takes the returned units off fresh stock. Example: stock "10" with 4
			// returned stores 6.
			if (itemPromotionService.getFreshStockInfo(goodFullBoxDetail.unloadGoodProductDO.itemNumber).equals("-1"))
			{
				internalStockInfoDO.VANFreshStock = String.valueOf(Integer.parseInt(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) 
  						- Integer.parseInt(goodFullBoxDetail.totalQty));
				itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
			}
			else
			{
				internalStockInfoDO.VANFreshStock = String.valueOf(Integer.parseInt(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) 
						- Integer.parseInt(goodFullBoxDetail.totalQty));
				itemPromotionService.updateFreshStockInfo(getApplicationContext(),goodFullBoxDetail.unloadGoodProductDO.itemNumber,internalStockInfoDO);
			}
			
		}
		if (returnType.equals("Bad Return")) {
			BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) detail;
			InternalStockInfoDO internalStockInfoDO;
			internalStockInfoDO = new InternalStockInfoDO();
			internalStockInfoDO.itemNumber = badFullBoxDetail.unloadBadProductDO.itemNumber;
			
			// Bad Return takes the damaged and stale quantities off their stocks; a new row is
			// inserted only when both lookups report "-1".
			internalStockInfoDO.VanDamageStock = String.valueOf(Integer.parseInt(badFullBoxDetail.unloadBadProductDO.dmgStock)
					- Integer.parseInt(badFullBoxDetail.totalDQty));
			
			internalStockInfoDO.VanStaleStock = String.valueOf(Integer.parseInt(badFullBoxDetail.unloadBadProductDO.staleStock)
					- Integer.parseInt(badFullBoxDetail.totalStlQty));
			
			if (itemPromotionService.getDamageStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1") && itemPromotionService.getStlStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1")) {
				itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
			} else {
				itemPromotionService.updateBadStockInfo(getApplicationContext(),internalStockInfoDO.itemNumber,internalStockInfoDO.VanDamageStock,internalStockInfoDO.VanStaleStock);
			}
			
		}
		if (returnType.equals("Physical Counting")) {
			PhysicalFullBoxDetail physBoxDetail = (PhysicalFullBoxDetail) detail;
			InternalStockInfoDO internalStockInfoDO;
			internalStockInfoDO = new InternalStockInfoDO();
			
			// Physical Counting: when the stored damaged, stale and fresh values are all "0", a
			// row with the counted values is inserted if any count is positive. Otherwise the
			// counted values replace the stored ones when any stored value is positive, and the
			// row is deleted when none is.
			if (physBoxDetail.internalStockInfoDO.VanDamageStock.equals("0") && physBoxDetail.internalStockInfoDO.VanStaleStock.equals("0") && physBoxDetail.internalStockInfoDO.VANFreshStock.equals("0")) {
				int vanFreshStock = Integer.parseInt(physBoxDetail.totalFQty);
				int vanDStock = Integer.parseInt(physBoxDetail.totalDQty);
				int vanStlStock = Integer.parseInt(physBoxDetail.totalStlQty);
				if (vanFreshStock > 0 || vanStlStock > 0 || vanDStock > 0) {
					internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
					internalStockInfoDO.VanDamageStock = String.valueOf(Integer.parseInt(physBoxDetail.totalDQty));
					internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
					internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;
					itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
				}
			}
			
			else {
				int vanFreshStock = Integer.parseInt(physBoxDetail.internalStockInfoDO.VANFreshStock);
				int vanDStock = Integer.parseInt(physBoxDetail.internalStockInfoDO.VanDamageStock);
				int vanStlStock = Integer.parseInt(physBoxDetail.internalStockInfoDO.VanStaleStock);
				if (vanFreshStock > 0 || vanStlStock > 0 || vanDStock > 0) {
					internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
					internalStockInfoDO.VanDamageStock = String.valueOf(Integer.parseInt(physBoxDetail.totalDQty));
					internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
					internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;
					itemPromotionService.updatePhysicalCount(internalStockInfoDO);
				}
				else {
					itemPromotionService.deleteInternalStockInfo(physBoxDetail.itemMasterDO.itemNumber);
				}
			}
			
			
		}
		if (returnType.equals("Load Product")) {
			FullBoxDetail goodFullBoxDetail = (FullBoxDetail) detail;
			InternalStockInfoDO internalStockInfoDO;
			internalStockInfoDO = new InternalStockInfoDO();
			internalStockInfoDO.itemNumber = goodFullBoxDetail.itemMasterDO.itemNumber;
			internalStockInfoDO.groupCode = goodFullBoxDetail.itemMasterDO.groupCode;
			// Load Product adds the loaded units to fresh stock. Example: stock 10 with 4 loaded
			// stores 14; with no row ("-1") the row is created with 4.
			int freshStock = Integer.parseInt(itemPromotionService.getFreshStockInfo(goodFullBoxDetail.itemMasterDO.itemNumber));
			if (freshStock == -1) {
				internalStockInfoDO.VANFreshStock = goodFullBoxDetail.totalQty;
				itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
			} else {
				internalStockInfoDO.VANFreshStock = String.valueOf(Integer
						.parseInt(goodFullBoxDetail.totalQty)
						+ freshStock);
				itemPromotionService.updateFreshStockInfo(getApplicationContext(),goodFullBoxDetail.itemMasterDO.itemNumber,internalStockInfoDO);
			}
		}

	}

	/**
	 * Wraps each bad-product row for the grid, with zero damaged and stale totals and an empty
	 * totalQty. An empty subCatCode keeps each row's own subcategory. With over-sale enabled the
	 * damaged and stale stock come from local stock, "-1" (no row) becoming "0".
	 */
	public ArrayList<Object> getBadProductList(String subCatCode, String query) {
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		ArrayList<Object> tempList = itemPromotionService.getBadProducts(query);
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

		for (Object object : tempList) {
			UnloadBadProductDo unloadBadProductDO = (UnloadBadProductDo) object;
			BadFullBoxDetail tempGoodBox = new BadFullBoxDetail();
			if (subCatCode.length() > 0) {
				tempGoodBox.subCatCode = subCatCode;
			} else {
				tempGoodBox.subCatCode = unloadBadProductDO.subCategoryCode;
			}
			tempGoodBox.unloadBadProductDO = unloadBadProductDO;
			tempGoodBox.totalQty = "";
			tempGoodBox.totalDQty = "0";
			tempGoodBox.totalStlQty = "0";
			if (Global.getInstance().getAppSetupDO().enableOverSale) {
				tempGoodBox.unloadBadProductDO.dmgStock = itemPromotionService.getDamageStockInfo(tempGoodBox.unloadBadProductDO.itemNumber);
				if (tempGoodBox.unloadBadProductDO.dmgStock.equals("-1"))
					tempGoodBox.unloadBadProductDO.dmgStock = "0";

				tempGoodBox.unloadBadProductDO.staleStock = itemPromotionService.getStlStockInfo(tempGoodBox.unloadBadProductDO.itemNumber);
				if (tempGoodBox.unloadBadProductDO.staleStock.equals("-1"))
					tempGoodBox.unloadBadProductDO.staleStock = "0";
			}
			System.out.println(tempGoodBox.unloadBadProductDO.itemDescription);
			fullBoxDetailsList.add(tempGoodBox);
		}
		return fullBoxDetailsList;
	}

	/**
	 * Same as getBadProductList for fresh returns: totalQty starts at "0" and, with over-sale
	 * enabled, fresh stock comes from local stock with "-1" read as "0".
	 */
	public ArrayList<Object> getGoodProductList(String subCatCode, String query) {
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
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
			if (Global.getInstance().getAppSetupDO().enableOverSale) {
				tempGoodBox.unloadGoodProductDO.VANFreshStock = itemPromotionService.getFreshStockInfo(tempGoodBox.unloadGoodProductDO.itemNumber);
				if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1"))
					tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
			}
			System.out.println(tempGoodBox.unloadGoodProductDO.itemDescription);
			fullBoxDetailsList.add(tempGoodBox);
		}
		return fullBoxDetailsList;
	}
	
	/**
	 * Wraps each item-master row in a FullBoxDetail with totalQty "0" for the request and
	 * product-load grids. An empty subCatCode, as FetchAllItems passes, keeps each item's own
	 * subcategory. Each item is also appended to itemDoList.
	 */
	public ArrayList<Object> getreqLoadList(String subCatCode, String query) {
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		ArrayList<Object> tempList = itemPromotionService.getItems(query);
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		for (Object object : tempList) {
			ItemMasterDO tItemMasterDO = (ItemMasterDO) object;
			itemDoList.add(tItemMasterDO);
			FullBoxDetail tempBox = new FullBoxDetail();
			if (subCatCode.length() > 0) {
				tempBox.subCatCode = subCatCode;
			} else {
				tempBox.subCatCode = tItemMasterDO.subcategoryCode;
			}
			tempBox.itemMasterDO = tItemMasterDO;
			tempBox.totalQty = "0";
			fullBoxDetailsList.add(tempBox);
		}
		return fullBoxDetailsList;
	}
	
	/**
	 * Physical-count rows start with their totals set to the stored fresh, damaged and stale
	 * stock, so counting begins from current stock.
	 */
	public ArrayList<Object> getPhysicalList(String subCatCode, String query) {
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		ArrayList<Object> physicList = itemPromotionService.getPhysicalCounting(getApplicationContext(), query);
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

		for (Object object : physicList) {
			PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) object;
			if (subCatCode.length() > 0) {
				physicalFullBoxDetail.subCatCode = subCatCode;
			} else {
				physicalFullBoxDetail.subCatCode = physicalFullBoxDetail.itemMasterDO.subcategoryCode;
			}
			physicalFullBoxDetail.totalDQty  = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanDamageStock);
			physicalFullBoxDetail.totalFQty  = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VANFreshStock);
			physicalFullBoxDetail.totalStlQty  = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanStaleStock);
			fullBoxDetailsList.add(physicalFullBoxDetail);
		}
		return fullBoxDetailsList;
	}
	
	/**
	 * Fills the row's box list: first a "Units" entry of 1 unit per box holding the current unit
	 * total (also kept in oldQty), then one entry per box definition with count "0". It changes
	 * and returns the same row. Example: totalQty "5" with two box sizes gives counts "5", "0",
	 * "0".
	 */
	private FullBoxDetail getItemBoxList(FullBoxDetail fullBoxDetail) {
		ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_item_box_detail);
		String itemNumber = String.valueOf(fullBoxDetail.itemMasterDO.itemNumber);
		query = query.replace("(itemnumber)", itemNumber);
		ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
		BoxDetail boxDetail = new BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";
		boxDetail.qty = fullBoxDetail.totalQty;
		boxDetail.oldQty = boxDetail.qty;
		finalList.add(boxDetail);
		for (int i = 0; i < tempList.size(); i++) {
			BoxDetail temp = new BoxDetail();
			temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
			temp.qty = "0";
			finalList.add(temp);
		}
		fullBoxDetail.boxList = finalList;
		return fullBoxDetail;
	}
	
	/**
	 * Same as getItemBoxList for a fresh-return row.
	 */
	private GoodFullBoxDetail getGoodItemBoxList(GoodFullBoxDetail goodFullBoxDetail) {
		ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_item_box_detail);
		query = query.replace("(itemnumber)", String.valueOf(goodFullBoxDetail.unloadGoodProductDO.itemNumber));
		ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
		BoxDetail boxDetail = new BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";
		boxDetail.qty = goodFullBoxDetail.totalQty;
		boxDetail.oldQty = boxDetail.qty;
		finalList.add(boxDetail);
		for (int i = 0; i < tempList.size(); i++) {
			BoxDetail temp = new BoxDetail();
			temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
			temp.qty = "0";
			finalList.add(temp);
		}
		goodFullBoxDetail.boxList = finalList;
		return goodFullBoxDetail;
	}

	/**
	 * Same layout for a bad-return row, with damaged and stale counts in place of one count; on an
	 * exception the row's box list is left unchanged.
	 */
	private BadFullBoxDetail getBadItemBoxList(BadFullBoxDetail fullBoxDetail) {

		ArrayList<BoxDetail> finalList = new ArrayList<BoxDetail>();
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			String query = getString(R.string.query_item_box_detail);
			query = query.replace("(itemnumber)",
					String.valueOf(fullBoxDetail.unloadBadProductDO.itemNumber));
			ArrayList<Object> tempList = itemPromotionService
					.getItemBoxDetail(query);
			BoxDetail boxDetail = new BoxDetail();
			boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
			boxDetail.itemBoxDetailDO.boxDescription = "Units";
			boxDetail.itemBoxDetailDO.unitsPerBox = "1";
			boxDetail.dQty = fullBoxDetail.totalDQty;
			boxDetail.oldDqty = boxDetail.dQty;
			
			boxDetail.stlQty = fullBoxDetail.totalStlQty;
			boxDetail.oldStlQty = boxDetail.stlQty;
			
			finalList.add(boxDetail);
			for (int i = 0; i < tempList.size(); i++) {
				BoxDetail temp = new BoxDetail();
				temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
				temp.dQty = "0";
				temp.stlQty = "0";
				System.out.println(temp.itemBoxDetailDO.boxDescription);
				finalList.add(temp);
			}

			fullBoxDetail.boxList = finalList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fullBoxDetail;
	}

	/**
	 * Same layout for a physical-count row with fresh, damaged and stale counts; on an exception
	 * the row gets the entries built so far.
	 */
	private PhysicalFullBoxDetail getPhysBoxList(
			PhysicalFullBoxDetail fullBoxDetail) {

		ArrayList<BoxDetail> finalList = new ArrayList<BoxDetail>();
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			String query = getString(R.string.query_item_box_detail);
			query = query.replace("(itemnumber)", String
					.valueOf(String.valueOf(fullBoxDetail.itemMasterDO.itemNumber)));
			ArrayList<Object> tempList = itemPromotionService
					.getItemBoxDetail(query);
			BoxDetail boxDetail = new BoxDetail();
			boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
			boxDetail.itemBoxDetailDO.boxDescription = "Units";
			boxDetail.itemBoxDetailDO.unitsPerBox = "1";
			boxDetail.fQty = fullBoxDetail.totalFQty;
			boxDetail.oldFQty = boxDetail.fQty;
			
			boxDetail.stlQty = fullBoxDetail.totalStlQty;
			boxDetail.oldStlQty = boxDetail.stlQty;

			boxDetail.dQty = fullBoxDetail.totalDQty;
			boxDetail.oldDqty = boxDetail.dQty;

			finalList.add(boxDetail);
			for (int i = 0; i < tempList.size(); i++) {
				BoxDetail temp = new BoxDetail();
				temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
				temp.fQty = "0";
				temp.stlQty = "0";
				temp.dQty = "0";
				finalList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fullBoxDetail.boxList = finalList;

		return fullBoxDetail;
	}

	private Handler printHandler;
	private Utility utility = null;
	/**
	 * Shared between threads: the connect thread in dialog 2 or RETRY_DIALOG opens it, and
	 * PrintTask prints on it and closes it.
	 */
	ZebraPrintConnection connection;
	private void clear() {
		utility = null;
	}
	
	/**
	 * Opens the Maestro print screen with the report type for the mode and the saved docNo;
	 * orientation is locked first, and the result arrives under MAESTRO_OR_BIXOLON_PRINT, which
	 * closes this screen.
	 */
	private void startMaestroPrintActivity(){
		Intent intent=new Intent(getApplicationContext(),MaestroPrinterActivity.class);
		if(returnType.equals("")){
			intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_REQUEST);
		}else if(returnType.equals("Load Product")){
			intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_PRODUCT);
		}
		
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(VanStockLoadActivity.this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}
	 /**
	  * Same as startMaestroPrintActivity for the Bixolon printer, with the same report types and
	  * request code.
	  */
	 private void startBixolonPrintActivity(){
		 Intent intent=new Intent(getApplicationContext(),BixolonPrinterActivity.class);
         if(returnType.equals("")){
				intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_REQUEST);
			}else if(returnType.equals("Load Product")){
				intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_PRODUCT);
			}
         
		 intent.putExtra("DOC_NO", docNo);
		 Utility.lockCurrentOrientation(VanStockLoadActivity.this);
		 startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}
	 
	/**
	 * Starts the van stock download when a network is available; otherwise a dialog offers Retry,
	 * which calls this method again, or Cancel, which closes the screen.
	 */
	private void downloadVanStock() {
		try {
			if (!utility.haveNetworkConnection(this)) {
				utility.confirmationDialog(this, "", getString(R.string.msg_no_internet_available),
											getString(R.string.title_retry),getString(R.string.msg_title_cancel),
											new ConfirmationDialogButtonClickListener() {
					@Override
					public void onPositiveButtionClick() {
						downloadVanStock();
					}
					@Override
					public void onNegativeButtionClick() {
						finish();
					}
				});
			} else {
				new DownloadVanStockTask().execute();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Checks the licence and downloads the van interface stock table; success means the download
	 * returned 1. On success the downloaded unit quantities are added to matching rows, rows are
	 * sorted by quantity and the category spinner is filled, which starts the first grid load. On
	 * failure the progress dialog closes and the spinner stays empty.
	 */
	public class DownloadVanStockTask extends AsyncTask<Void, Void, Boolean> {
	    CustomProgDialog progDialog = new CustomProgDialog(VanStockLoadActivity.this); 
	       
	    protected void onPreExecute() {
	        progDialog.setMessage(getString(R.string.msg_downloading_data));
	        progDialog.show();
	    }
	    
	    protected Boolean doInBackground(Void... params) {
	        try {
	        	VerifyLicense verifyLicense = new VerifyLicense(VanStockLoadActivity.this);
				if(verifyLicense.chkLicenseWhenUpload(VanStockLoadActivity.this)) {
					Download download = new Download();
					int result = download.downloadData("Int_dw_VanInvStock;", "EmployeeId,;", false, VanStockLoadActivity.this);
					if (result == 1) {
						return true;
					}
				}	
	        }  catch(Exception e) {
	        	e.printStackTrace();
	        }
			return false;
	    }
	    
	    protected void onPostExecute(Boolean result) {
			if(result) {
				try {
					ArrayList<VanInterfaceStockDO> vanLoadStockList = (new MiscellaneousService()).getVanIntStockDO();
					int size = allItemList.size();
					VanInterfaceStockDO vanLoadStockDO;
					FullBoxDetail tempBox;
					for (int i = 0; i < vanLoadStockList.size(); i++) {
						vanLoadStockDO = vanLoadStockList.get(i);
						for (int j = 0; j < size; j++) {
							tempBox = (FullBoxDetail) allItemList.get(j);
							// The item's barcode is matched against the stock row's barcode.
							// Rows with no matching item are skipped silently.
							if (tempBox.itemMasterDO.itemBarCode.compareTo(vanLoadStockDO.getItemBarcode()) == 0) {
								// Example: a row at "0" with two stock rows of 6 and 4 units for
								// its barcode ends at "10".
								tempBox.totalQty = ""+(Integer.parseInt(tempBox.totalQty)+vanLoadStockDO.getUnitQuantity());
								break;
							}
						}
					} 
					Collections.sort(allItemList, new ItemQtyComparator());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Starts a new, empty savedList for this load.
				savedList = new ArrayList<HashMap<String,ArrayList<Object>>>();
				ArrayList<String> catList = getCategoryList();
				categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(VanStockLoadActivity.this,android.R.layout.simple_spinner_item, catList) {};
				spnrCategory.setAdapter(categoryAdapter);
				spnrCategory.setSelection(persistCategory);
			}
			progDialog.dismiss();
	    }
    }
	
	/**
	 * Uploads van stock after a save. A success shows a toast; either way the print prompt (dialog
	 * 2) follows when printing messages are enabled, otherwise the screen closes.
	 */
	public class UploadVanTask extends AsyncTask<Void, Void, Boolean> {
	    CustomProgDialog progDialog = new CustomProgDialog(VanStockLoadActivity.this); 
	       
	    protected void onPreExecute() {
	        progDialog.setMessage(getString(R.string.msg_stock_upload));
	        progDialog.show();
	    }
	    
	    protected Boolean doInBackground(Void... params) {
	        try {
	      		Upload upload = new Upload(VanStockLoadActivity.this);
	      		return upload.uploadData(Constant.VAN_STOCK_UPLOAD);
	      	} catch(Exception e){
	      		e.printStackTrace();
	      	}
			return false;
	    }
	    
	    protected void onPostExecute(Boolean result) {
	    	progDialog.dismiss();
			if (result) {
				Toast.makeText(VanStockLoadActivity.this,getString(R.string.msg_stock_upload_successfully), Toast.LENGTH_LONG).show();
			}
			if (Global.getInstance().getAppSetupDO().enablePrintingMsg)
				showDialog(2);
			else
				finish();
	    }
    }
	
	/**
	 * Loads every item-master row into allItemList as zero-quantity rows, then tells
	 * allItemsHandler whether any rows were found. On a query failure allItemList keeps its
	 * previous content.
	 */
	public class FetchAllItems extends AsyncTask<Void, Void, Void> {
   	 CustomProgDialog progDialog = new CustomProgDialog(VanStockLoadActivity.this);

   	 protected void onPreExecute() {
   		 progDialog.setMessage(getString(R.string.msg_pls_wait));
   		 progDialog.show();
   	 }
   	 
   	 protected Void doInBackground(Void... params) {
   		 try {
   			// The Price column is NewPrice once NewPriceDate has been reached, compared as seconds
   			// since the epoch against today's date, and Price before that.
   			String query = "select ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, "
   					+ "(CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, "
   					+ "ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,"
   					+ "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure "
   					+ "from ItemMaster Order By ItemMaster.ItemSequence";
   			allItemList = getreqLoadList("", query);
   		 } catch(Exception e) {
   			 e.printStackTrace();
   		 }
   		 return null;
   	 }

   	 protected void onPostExecute(Void result) {
   		 try {
   			 progDialog.dismiss();
   			 if (allItemList.isEmpty()) {
   				allItemsHandler.sendEmptyMessage(0);
   			 } else {
    			 allItemsHandler.sendEmptyMessage(1);
   			 }
   		 } catch(Exception e) {
   			e.printStackTrace();
   		 }
   	 }
    }
	
	/**
	 * Builds the report text file for the saved document and sends it over the Zebra connection
	 * opened beforehand, then closes the connection. Cancelling the progress dialog closes the
	 * screen.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {

		CustomProgDialog progDialog = new CustomProgDialog(VanStockLoadActivity.this);

		@Override
		protected void onPreExecute() {
			
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
			progDialog.setOnCancelListener(new OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

				// Request Load Report
				if (returnType.equals("")) {
					ArrayList<Object> arrayOfDetail = reportDO.getRequestLoadDetails(docNo);
					fileGenOnSD.generateOnSDRequestLoad("RequestLoad.txt", docNo,
							Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName,
							Global.getInstance().getAppDO().distributorCode,
							Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber,
							Global.getInstance().getAppDO().routeName,
							Global.getInstance().getAppDO().vehicleNumber,
									arrayOfDetail);
					Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);
					// Uses the connection that the thread in dialog 2 or RETRY_DIALOG opened before
					// printHandler started this task.
					connection.printer = connection.getPrinter();
					if (connection.printer != null) {
						connection.sendTestLabel(VanStockLoadActivity.this,"RequestLoad.txt");
						printConnected = true;
					}else{
						printConnected = false;
					}
					connection.CloseConnection();
				}
				// LoadProduct Report
				else if (returnType.equals("Load Product")) {
					ArrayList<Object> arrayOfDetail = reportDO.getLoadProductDetails(docNo);
					fileGenOnSD.generateOnSDLoadProduct("LoadProductReport.txt", docNo,
									 	  Global.getInstance().getAppDO().employeeNumber,
									 	  Global.getInstance().getAppDO().employeeName,
									 	  Global.getInstance().getAppDO().distributorCode,
									 	  Global.getInstance().getAppDO().distributorName,
									 	  Global.getInstance().getAppDO().routeNumber,
									 	  Global.getInstance().getAppDO().routeName,
									 	  Global.getInstance().getAppDO().vehicleNumber,
									 	  		arrayOfDetail);
					Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);
					connection.printer = connection.getPrinter();
					if (connection.printer != null) {
						connection.sendTestLabel(VanStockLoadActivity.this,"LoadProductReport.txt");
						printConnected = true;
					}else{
						printConnected = false;
					}
					connection.CloseConnection();

				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					connection.CloseConnection();
				} catch (Exception closeEx) {
					closeEx.printStackTrace();
				}
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(VanStockLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			return null;
		}

		/**
		 * A successful print resets the retry counter and closes the screen. Otherwise the counter
		 * decides: above 3 a failure toast closes the screen, else the retry dialog opens.
		 * Example: a counter of 4 after four retries ends the flow.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			if (printConnected) {
				Toast.makeText(getApplicationContext(),getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}else {
				 if(Global.getInstance().getRetryCounter()>3){
					 Toast.makeText(getApplicationContext(),getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					 Global.getInstance().setRetryCounter(0);
					 finish();
				 }else{
					 showDialog(Constant.RETRY_DIALOG);
				 }
			}
		}

	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The home button follows the Back rule, Help matches the help button, and Notification opens
	 * the notification list.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_help:
			if(returnType!=null)
			{
				Intent intent=new Intent(getApplicationContext(),HelpActivity.class);
				if(returnType.equals("")){
					intent.putExtra("screenName","RequestLoad");
				}else if(returnType.equals("Load Product")){
					intent.putExtra("screenName","Load Product");
				}
				intent.putExtra("title",((TextView)findViewById(R.id.tvTitle)).getText());
				startActivity(intent);
			}
			break;
		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	

}
