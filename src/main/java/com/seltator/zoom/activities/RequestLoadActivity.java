/*
 * Runs one stock-transaction screen in the mode given by returnType: empty for a load request, or
 * Load Product, Good Return, Bad Return or Physical Counting, each with its own row type in
 * allItemList. FetchAllItems loads every row for the mode, allItemsHandler seeds quantities and
 * fills the category spinner, and spinner changes run FetchList, which merges grid edits back into
 * allItemList and filters it for the grid. Box-detail, search and scan replies return through
 * onActivityResult. Saving runs OutInventoryTask: saveLoad writes detail rows and stock,
 * saveHeader writes the header and cache, and a print path chosen by printer code may follow.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.seltator.zoom.DO.VanLoadStockDO;
import com.seltator.zoom.R;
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
import com.seltator.zoom.listener.GenericButtonCallBackListener;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Purpose:
 * This Class supports Request Load, Good Return, Bad Return and Physical Counting.
 */
public class RequestLoadActivity extends MainActivity implements View.OnClickListener {
	
	private LinearLayout footerLayout;
	private LinearLayout footerLayout2;
	/**
	 * Panel holding the category and subcategory spinners; btnShowHide switches it between VISIBLE
	 * and GONE and swaps the slide arrow image to match the new state.
	 */
	private RelativeLayout rltCategory;
	
	/**
	 * Title text, set from the mode in getHeaderView and again in allItemsHandler. Most button
	 * handlers move focus to it before acting, and the help screen receives its current text as
	 * its title.
	 */
	private TextView tvTitle;
	/**
	 * Shown in place of the grid when FetchList produces an empty list, and hidden again as soon
	 * as a non-empty list is displayed.
	 */
	private TextView tvNoRecords;
	
	/**
	 * Public action buttons. btnExit is also pressed in code by the action bar home item, and
	 * btnPackage by the imgPackage case of onClick, so those paths share a single handler and its
	 * checks.
	 */
	public Button btnShowHide;
	public Button btnSummary;
	public Button btnExit;
	public Button btnSearch;
	public Button btnPrintSave;
	public Button btnPackage;
	
	
	private ListView lvItems;
	/**
	 * Opens ScanItemActivity. When isPlayStoreVersion is set it is disabled and dimmed to 30
	 * percent opacity, so no SCAN_ITEMS result can arrive on that build.
	 */
	private ImageButton btnScan;
	private Spinner spnrCategory;
	private Spinner spnrSubCategory;
	private ImageButton btnImgPackage;
	/**
	 * Request code for RequestLoadSummaryActivity; a RESULT_OK reply carries a totalAmount string
	 * that replaces the field of that name before saving.
	 */
	public static final int	SHOW_SUMMUARY = 66;
	/**
	 * Request code whose RESULT_OK reply carries the chosen ItemMasterDO under searchedItemDO;
	 * onActivityResult then moves both spinners to that item's category and subcategory and flags
	 * the row for highlighting.
	 */
	public static final int SEARCH_ITEM = 77;
	private Menu myMenu;
	
	/**
	 * Dialog id for the Physical Counting prompt shown when isQtyOk finds every counted quantity
	 * summing to zero; its yes button still saves the count.
	 */
	public static final int NO_QTY_COUNT = 99;
		
	/**
	 * Static, so one list is shared by every instance in the process. allItemsHandler replaces it
	 * with an empty list whenever a new document starts, and saveHeader clears it after each
	 * header is written.
	 */
	public static ArrayList<HashMap<String, ArrayList<Object>>> savedList = new ArrayList<HashMap<String,ArrayList<Object>>>();
	/**
	 * Both come from utility.getCurrDateTime: the start when onCreate runs and the end inside
	 * saveHeader, and both are stored on the saved header.
	 */
	private String startDateTime;
	private String endDateTime;
	
	/**
	 * mAdapter serves the load and physical-count search results, while mAdaptor serves the good
	 * and bad return searches and every list FetchList shows. Each search replaces the grid's
	 * adapter outright rather than filtering the existing one.
	 */
	private GridAdaptor mAdapter;
	private GridAdaptor mAdaptor;
	
	
	/**
	 * Filled by getCategoryList in spinner order with the synthetic CATALL entry first, so a
	 * category spinner position reads its DO here by the same index.
	 */
	private ArrayList<ItemCategoryDO> categoryDOList=  new ArrayList<ItemCategoryDO>();
	/**
	 * Rebuilt by each getSubCateogryList call with the SUBCATALL entry at index 0; FetchList reads
	 * it at the subcategory spinner position to get the filter code.
	 */
	private ArrayList<ItemSubcategoryDO> subCatDoList=  new ArrayList<ItemSubcategoryDO>();
	/**
	 * getreqLoadList appends every ItemMasterDO it wraps here; entries accumulate across calls and
	 * are never removed by this class.
	 */
	private ArrayList<ItemMasterDO> itemDoList=  new ArrayList<ItemMasterDO>();
	
	SpinnerAdapter categoryAdapter;
	SpinnerAdapter subCatAdapter;
	private TextView txtCatTitle;
	/**
	 * Replaced with a new ItemPromotionService on each getCategoryList or getSubCateogryList call.
	 */
	private ItemPromotionService miscSevice;
	
	/**
	 * Both are static, so one value is shared by every instance of this screen and outlives a
	 * recreated activity within the same process.
	 */
	//Use Static variable to Retain selected item
	public static int selectedItem = -1;
	/**
	 * Copy of selectedItem taken when a row's package button opens the box-detail screen; the
	 * full-box reply restores selectedItem from it before writing the edited row back into the
	 * grid list.
	 */
	public static int packageselectedItem = 0;
	/**
	 * Overwritten by each scan lookup in the SCAN_ITEMS handler with the rows of the scanned item's
	 * subcategory.
	 */
	private ArrayList<Object> fullBoxDetailsList=  new ArrayList<Object>();
	/**
	 * Amount from the summary screen, or 0 until one arrives. OutInventoryTask fills it from
	 * getTotalAmount only when it is still exactly 0.
	 */
	private double totalAmount = 0;
	private Calendar c = Calendar.getInstance();
	private boolean isJustStarted = true;
	private boolean isStartedFromProductLoad = false;
	/**
	 * The empty string selects request-load mode. It maps to msg_print_request_load and
	 * RequestLoad.txt.
	 */
	//Load Product,Good Return,Bad Return, Physical Counting
	private String returnType = "";
	/**
	 * Empty until saveLoad fetches a number for the mode; saveHeader, writeCache, dialog 2,
	 * PrintTask and every printer intent read it afterwards.
	 */
	private String docNo = "";
	/**
	 * Request document number from the docNo extra, "0" otherwise. For Load Product, saveHeader
	 * stores it as reqLoadDocNumber and, with auto-approve on, passes it to markDocumentCompleted.
	 */
	private String reqDocNo = "0";
	/**
	 * subCat holds the subcategory code of the last searched item and subCatIndex its position in
	 * subCatDoList, as found by getSubCateogryList; subCatIndex is -1 when no code matched.
	 */
	private int subCatIndex = 0;
	private String subCat = "0";
	/**
	 * Both are set by a SEARCH_ITEM reply. FetchList.onPostExecute clears isComingFromSearch after
	 * moving the subcategory spinner, and clears itemSearched after highlighting the searched row.
	 */
	private boolean isComingFromSearch = false;
	private boolean itemSearched = false;
	private SearchView searchView;
	/**
	 * Last spinner positions accepted while isStockValid held; the spinner listeners restore them
	 * when a change is refused.
	 */
	private int prevCat = 0;
	private int prevSubCat = 0;
	
	/**
	 * Created fresh by dialog 2 or RETRY_DIALOG before each printer-code-0 attempt; the worker
	 * thread opens it, and PrintTask prints through it and closes it.
	 */
	ZebraPrintConnection connection;
	/**
	 * Written by PrintTask.doInBackground and read by its onPostExecute to choose between the
	 * success path and the retry path.
	 */
	private boolean printConnected = false;
	
	
	private double totalPhysicalAmt = 0;
	private boolean printMessage = true;
	private int currentOrientation = 0;
	
	/**
	 * Item chosen on the search screen. While it is non-null, FetchList.onPostExecute highlights
	 * its row when present in the filtered list and row 0 otherwise.
	 */
	private ItemMasterDO searchedItemDO = null;
	
	/**
	 * Receives 1 from FetchAllItems when rows were loaded and 0 when none were; it is created in
	 * onCreate on the main thread, so its code may touch views.
	 */
	private Handler allItemsHandler;
	private SearchView.OnQueryTextListener queryTextListener;
	/**
	 * Receives 2, 1 or 0 from the Bluetooth worker thread; it is created on the main thread, so
	 * those messages are handled where dialogs can be shown and activities started.
	 */
	private Handler printHandler;
	private boolean packageChanged = false;
	
	/**
	 * Every row for the current mode, not only those on screen. Element types follow the mode:
	 * FullBoxDetail for the load request and Load Product, GoodFullBoxDetail for Good Return,
	 * BadFullBoxDetail for Bad Return, and PhysicalFullBoxDetail for every other mode, so each
	 * cast elsewhere must match returnType.
	 */
	private ArrayList<Object> allItemList = new ArrayList<Object>();
	
	/**
	 * Request codes for the DPP printer activity and for MaestroPrinterActivity or
	 * BixolonPrinterActivity; the replies to both end the screen whatever the outcome.
	 */
	private final int DPP_PRINT = 111;
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;

	/**
	 * Initial category spinner position; 0 is the All entry that getCategoryList puts first.
	 */
	private int persistCategory = 0;
	
	/**
	 * Request code shared by every mode's box-detail launch; the reply is told apart by which
	 * extra key it carries.
	 */
	public static final int CHANGE_QTY_DETAIL = 55;
	/**
	 * Dialog id of the discard confirmation shown by exit, home and back when cancelTransaction
	 * reports entered quantities.
	 */
	public static final int CANCEL_LOAD = 22;

	/**
	 * Created in onCreate and set to null by clear() in onDestroy; saveHeader uses it to stamp the
	 * end time.
	 */
	private Utility utility = null;

	/**
	 * FetchList points all four at the same filtered list; each search method reads only the one
	 * for the current mode and does nothing while it is still null.
	 */
	public ArrayList<Object> itemArrayLoadProduct = null;
	public ArrayList<Object> itemArrayPhysicalCounting = null;
	public ArrayList<Object> itemArrayGoodReturns = null;
	public ArrayList<Object> itemArrayBadReturns = null;
	/**
	 * Set only when getHeaderView builds the Physical Counting header; it is read just for
	 * logging.
	 */
	private boolean isPhysicalCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow; its tap arrives as android.R.id.home in onOptionsItemSelected and is
        // handled like the exit button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the process-wide default handler rather than one for this thread alone, so an
        // uncaught exception on any thread without its own handler goes to UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(RequestLoadActivity.this));
        Utility.writeAppLog("RequestLoad : Start");
        // Devices reported as mobile are fixed to portrait; other devices may rotate.
        if (Global.getInstance().isMobileDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.request_load_screen);
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
        try {
            // Only non-mobile devices whose manufacturer string contains the checked name and run
            // an API level below 19 get a hidden keyboard with a resizing window;
            // onConfigurationChanged repeats the same rule for portrait.
            if (!Global.getInstance().isMobileDevice()) {
                if (android.os.Build.MANUFACTURER.contains("samsung") && android.os.Build.VERSION.SDK_INT < 19)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allItemList = new ArrayList<Object>();
        try {
            // The Handler constructor binds to the calling thread's looper, here the main one, so
            // handleMessage may show dialogs and start activities even though its messages come
            // from a worker thread.
            printHandler = new Handler() {
                // One ProgressDialog per handler: it is shown on message 2 and dismissed on every
                // other message, so each connection attempt reuses the same dialog.
                ProgressDialog pd = new ProgressDialog(RequestLoadActivity.this);

                @Override
                public void handleMessage(Message msg) {
                    // What 2 shows the connecting dialog, and any other value dismisses it. What 1
                    // means ready to print. Any other value is a failure: it is offered again
                    // through dialog RETRY_DIALOG while the retry counter is 3 or less. Past
                    // that, the counter is reset, a toast is shown and the screen closes.
                    if (msg.what == 2) {
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        pd.dismiss();
                        if (msg.what == 1) {
                            // Dispatch printing according to the configured printer code
                            if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                // Code 0, or code -1 with the device setup reporting 0, is the
                                // printer-code-0 path: the link was already opened by the worker
                                // thread, so PrintTask can print at once.
                                new PrintTask().execute();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                                // This branch sends OP_REQUEST_LOAD for every mode, together with
                                // the saved document number, and waits for DPP_PRINT.
                                Intent intentPrint = new Intent(RequestLoadActivity.this, DPPPrinterActivity.class);
                                intentPrint.putExtra("OP_TYPE", DPPPrinterActivity.OP_REQUEST_LOAD);
                                intentPrint.putExtra("DOC_NO", docNo);
                                Utility.lockCurrentOrientation(RequestLoadActivity.this);
                                startActivityForResult(intentPrint, DPP_PRINT);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                                startMaestroPrintActivity();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                startBixolonPrintActivity();
                            }
                            // A successful connection resets the shared retry counter, so a later
                            // failure starts counting from 0 again.
                            Global.getInstance().setRetryCounter(0);
                        } else {
                            // Trace from counter 0: failures at 0, 1, 2 and 3 each offer a retry,
                            // and the dialog's yes raises the counter by one first, so the fifth
                            // failed attempt, seen at 4, closes the screen.
                            if (Global.getInstance().getRetryCounter() <= 3) {
                                showDialog(Constant.RETRY_DIALOG);
                            } else {
                                // Reset before finishing because the counter lives in Global and
                                // would otherwise carry over into the next print.
                                Global.getInstance().setRetryCounter(0);
                                Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                }
            };
        } catch (Exception e) {
        }

        try {
            utility = new Utility();
            // Without the extra, returnType stays empty, which selects the load request mode
            // throughout the class.
            if (getIntent().hasExtra("returnType")) {
                returnType = getIntent().getStringExtra("returnType");
            }
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
            tvNoRecords.setVisibility(View.GONE);
            // The start time is stamped when the screen opens, not when the first quantity is
            // entered.
            startDateTime = utility.getCurrDateTime();
            lvItems = (ListView) findViewById(R.id.lvItems);

            txtCatTitle = (TextView) findViewById(R.id.txtCatTitle);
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
            btnScan.setOnClickListener(this);
            btnShowHide = (Button) findViewById(R.id.btnShowHide);
            btnShowHide.setOnClickListener(this);
            btnImgPackage = (ImageButton) findViewById(R.id.imgPackage);
            spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
            spnrSubCategory = (Spinner) findViewById(R.id.spnrSubCategory);
            footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
            footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
            rltCategory = (RelativeLayout) findViewById(R.id.rltCategory);
            if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
                btnScan.setEnabled(false);
                btnScan.setAlpha(0.3f);
            }
            // The header row is added before any adapter is set, and getHeaderView reads tvTitle,
            // so tvTitle must already be found. The false argument keeps the header unselectable.
            // With a header present, getAdapter returns a HeaderViewListAdapter, which is why
            // every grid lookup unwraps it with getWrappedAdapter.
            lvItems.addHeaderView(getHeaderView(), null, false);
            // Row taps do nothing; row actions reach this activity only through the adapter's
            // GenericButtonCallBackListener.
            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                }
            });

            allItemsHandler = new Handler() {
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    try {

                        // Message 1 means FetchAllItems found rows; any other message shows a
                        // no-items toast but still fills the category spinner.
                        if (msg.what == 1) {
                            if (getIntent().hasExtra("docNo")) {
                                // This local docNo hides the field of the same name, so the field
                                // stays empty until saveLoad fills it.
                                String docNo = getIntent().getStringExtra("docNo");
                                reqDocNo = getIntent().getStringExtra("docNo");
                                boolean docFound = false;
                                // When a docNo extra is present, a returnType extra is expected
                                // too; without it this call throws, and the catch at the end only
                                // prints the trace, leaving the spinner without an adapter.
                                if (getIntent().getStringExtra("returnType").compareTo("Load Product") != 0) {
                                    // Reloads the saved-document set from the SavedList file
                                    // before it is searched, so documents saved in earlier
                                    // sessions can be found.
                                    readSavdList();
                                    for (HashMap<String, ArrayList<Object>> map : LoginActivity.getAllSavedRequestList()) {
                                        if (map.containsKey(docNo)) {
                                            System.out.println(docNo + " found");
                                            // A found document replaces allItemList with its
                                            // stored rows, bringing back the quantities that were
                                            // entered when it was saved.
                                            allItemList = map.get(docNo);
                                            isStartedFromProductLoad = true;
                                            docFound = true;
                                            returnType = getIntent().getStringExtra("returnType");
                                            if (returnType.equalsIgnoreCase("Load Product")) {
                                                tvTitle.setText(getString(R.string.title_product_load));
                                                getSupportActionBar().setTitle(getString(R.string.title_product_load));
                                            } else
                                                tvTitle.setText(returnType);
                                            break;
                                        }
                                    }
                                    if (!docFound) {
                                        returnType = getIntent().getStringExtra("returnType");
                                        if (returnType.equalsIgnoreCase("Load Product"))
                                            tvTitle.setText("New " + getString(R.string.title_product_load));
                                        else
                                            tvTitle.setText("New " + returnType);
                                        // No saved document matched, so the screen starts a new
                                        // one with an empty savedList.
                                        savedList = new ArrayList<HashMap<String, ArrayList<Object>>>();
                                    }
                                } else {
                                    // Load Product with a request document copies each requested
                                    // quantity into the item with the same itemNumber; items
                                    // absent from the request keep "0". Example: a request row for
                                    // item A with qty "6" sets A's totalQty to "6".
                                    ArrayList<Object> inventoryDtlList = new ItemPromotionService().getInventoryDetails(reqDocNo);
                                    int invDtlSize = inventoryDtlList.size();
                                    // The size is read once; the loops only overwrite quantities
                                    // and never add or remove rows.
                                    int size = allItemList.size();
                                    for (int i = 0; i < invDtlSize; i++) {
                                        OutInventoryDetailDO invDtlDO = (OutInventoryDetailDO) inventoryDtlList.get(i);
                                        for (int j = 0; j < size; j++) {
                                            FullBoxDetail tempBox = (FullBoxDetail) allItemList.get(j);
                                            if (tempBox.itemMasterDO.itemNumber.compareTo(invDtlDO.itemNumber) == 0) {
                                                tempBox.totalQty = invDtlDO.qty;
                                                break;
                                            }
                                        }
                                    }
                                    try {
                                        // Sorting moves rows with quantities ahead of the zero
                                        // rows so requested items lead the list; a failed
                                        // comparison is printed and the order left as it was.
                                        Collections.sort(allItemList, new ItemQtyComparator());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else if (getIntent().hasExtra("returnType")) {
                                returnType = getIntent().getStringExtra("returnType");
                                if (returnType.compareTo("Good Return") == 0) {
                                    tvTitle.setText(getString(R.string.title_unload_good_return));
                                } else if (returnType.compareTo("Bad Return") == 0) {
                                    tvTitle.setText(getString(R.string.title_unload_bad_return));
                                } else if (returnType.equalsIgnoreCase("Load Product")) {
                                    tvTitle.setText(getString(R.string.title_product_load));
                                    // A suggested load fills quantities from getVanLoadStock the
                                    // same way, matching by itemNumber, and then sorts with the
                                    // same comparator.
                                    if (getIntent().getBooleanExtra("IN_IsSuggestedLoad", false)) {
                                        try {
                                            ArrayList<Object> vanLoadStockList = new MiscellaneousService().getVanLoadStock();
                                            int size = allItemList.size();
                                            for (int i = 0; i < vanLoadStockList.size(); i++) {
                                                VanLoadStockDO vanLoadStockDO = (VanLoadStockDO) vanLoadStockList.get(i);
                                                for (int j = 0; j < size; j++) {
                                                    FullBoxDetail tempBox = (FullBoxDetail) allItemList.get(j);
                                                    if (tempBox.itemMasterDO.itemNumber.compareTo(vanLoadStockDO.itemNumber) == 0) {
                                                        tempBox.totalQty = vanLoadStockDO.qty;
                                                        break;
                                                    }
                                                }
                                            }
                                            Collections.sort(allItemList, new ItemQtyComparator());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (returnType.equalsIgnoreCase("Physical Counting"))
                                    tvTitle.setText(getString(R.string.title_physical_counting));
                                else
                                    tvTitle.setText(returnType);
                                // Every mode reached without a docNo extra starts a new document
                                // with an empty savedList.
                                savedList = new ArrayList<HashMap<String, ArrayList<Object>>>();
                            }

                            // setSelection after setAdapter leads the category listener below to
                            // run for the first time, which loads the grid. That listener is
                            // already registered, because FetchAllItems posts its message only
                            // after onCreate has returned.
                            ArrayList<String> catList = getCategoryList();
                            categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, catList, 18.0f) {
                            };
                            spnrCategory.setAdapter(categoryAdapter);
                            spnrCategory.setSelection(persistCategory);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_found), Toast.LENGTH_LONG).show();
                            ArrayList<String> catList = getCategoryList();
                            categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, catList, 18.0f) {
                            };
                            spnrCategory.setAdapter(categoryAdapter);
                            spnrCategory.setSelection(persistCategory);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // allItemList was reset at the start of onCreate, so FetchAllItems is started here;
            // the handler branch serves a list that is already filled.
            if (allItemList.isEmpty())
                new FetchAllItems().execute();
            else
                allItemsHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(RequestLoadActivity.this, getResources()
                    .getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        // Category change. isStockValid is checked first, so a Good or Bad Return row above its
        // stock blocks leaving the current view, and the spinners snap back to prevCat and
        // prevSubCat with a toast.
        spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int pos,
                                       long arg3) {
                try {

                    if (isStockValid()) {
                        prevCat = pos;
                        // For CATALL the subcategory spinner is rebuilt and FetchList is started
                        // directly, since the grid then shows all of allItemList without any
                        // subcategory filter.
                        if (categoryDOList.get(pos).categoryCode.equals("CATALL")) {
                            subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, getSubCateogryList(categoryDOList.get(pos)), 18.0f) {
                            };
                            spnrSubCategory.setAdapter(subCatAdapter);
                            new FetchList().execute();
                        } else {
                            prevCat = pos;
                            ArrayList<String> subList = getSubCateogryList(categoryDOList.get(pos));
                            if (subList.isEmpty()) {
                                lvItems.setAdapter(null);
                                subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, subList, 18.0f) {
                                };
                                spnrSubCategory.setAdapter(subCatAdapter);
                                tvNoRecords.setVisibility(View.VISIBLE);
                            } else {
                                if (tvNoRecords.isShown()) {
                                    tvNoRecords.setVisibility(View.GONE);
                                }
                                subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, subList, 18.0f) {
                                };
                                // Replacing the subcategory adapter makes that spinner report a
                                // selection, and its listener then starts FetchList for the newly
                                // chosen category.
                                spnrSubCategory.setAdapter(subCatAdapter);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_unld_qty_more_than_stock, Toast.LENGTH_LONG).show();
                        spnrCategory.setSelection(prevCat);
                        spnrSubCategory.setSelection(prevSubCat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(RequestLoadActivity.this, getResources()
                            .getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                try {
                    // Same stock gate as the category listener; a refusal restores only the
                    // subcategory position.
                    if (isStockValid()) {

                        prevSubCat = pos;
                        // Redraws the current grid before FetchList merges its rows into
                        // allItemList and replaces the adapter.
                        if (lvItems.getAdapter() != null) {
                            GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                            if (temp != null)
                                temp.notifyDataSetChanged();
                        }
                        new FetchList().execute();

                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_unld_qty_more_than_stock, Toast.LENGTH_LONG).show();
                        spnrSubCategory.setSelection(prevSubCat);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(RequestLoadActivity.this, getResources()
                            .getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Orders rows by totalQty, largest first, comparing the strings rather than numbers.
     * Characters are compared left to right, so "9" sorts before "10" and "10" before "0".
     */
    public class ItemQtyComparator implements Comparator<Object>{
		@Override
		public int compare(Object object1, Object object2) {
			return ((FullBoxDetail)object2).totalQty.compareTo(((FullBoxDetail)object1).totalQty);
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // clear() drops the Utility reference; a failure is only printed so the end log line
            // below is still written.
            clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Utility.writeAppLog("RequestLoad : End");
        allItemList = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Print, logout and exit items of the inflated menu are hidden on this screen; the search
        // item is wired to live filtering below.
        getMenuInflater().inflate(R.menu.menu_load_product, menu);

        MenuItem printMenu = menu.findItem(R.id.print);
        printMenu.setVisible(false);
        MenuItem logoutMenu = menu.findItem(R.id.menu_logout);
        logoutMenu.setVisible(false);
        MenuItem exitMenu = menu.findItem(R.id.menu_exit);
        exitMenu.setVisible(false);


        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // searchView stays null when the menu has no search item, and then no query listener is
        // installed.
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            EditText etSearch = (EditText) searchView.findViewById(R.id.search_src_text);
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(etSearch, 0); //This sets the cursor resource ID to 0 or @null which will make it visible on white background
            } catch (NoSuchFieldException e) {
                // If the field is missing on the running platform, only the trace is printed and
                // the default cursor is kept.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Filtering runs on every keystroke while submitting adds nothing. The mode, compared
            // with equalsIgnoreCase, picks which of the four search methods runs, and any other
            // mode, including the empty load request, uses searchLoadProduct.
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);

                    if (returnType.equalsIgnoreCase("Physical Counting")) {
                        searchPhysicalCounting(newText);
                    } else if (returnType.equalsIgnoreCase("Load Product")) {
                        searchLoadProduct(newText);
                    } else if (returnType.equalsIgnoreCase("Good Return")) {
                        searchGoodReturns(newText);
                    } else if (returnType.equalsIgnoreCase("Bad Return")) {
                        searchBadReturns(newText);
                    } else {
                        searchLoadProduct(newText);
                    }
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

    /**
     * Filters the rows of the current category view, not all of allItemList, because FetchList
     * last set itemArrayPhysicalCounting to that view. Matching ignores case and looks anywhere in
     * the description: "col" matches "Diet Cola".
     */
    public void searchPhysicalCounting(String newText) {

        // Null until FetchList has run once; a search before that leaves the grid unchanged.
        if (itemArrayPhysicalCounting != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayPhysicalCounting.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {

                    PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) itemArrayPhysicalCounting.get(i);
                    String value = physicalFullBoxDetail.itemMasterDO.itemDescription.toLowerCase();

                    // A prefix match also passes indexOf, so this is a contains test; an empty
                    // query keeps every row and so restores the whole category view.
                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(physicalFullBoxDetail);
                    }
                }

                Log.i("Request Load", "pgysical counting " + isPhysicalCounting);

                // A fresh all-false selection array, so no row is highlighted in search results.
                boolean[] isClicked = new boolean[refinedList.size()];
                mAdapter = new GridAdaptor(RequestLoadActivity.this, "frmPhysicalCounting",
                        R.layout.item_physical_counting, refinedList, isClicked);
                mAdapter.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
                    @Override
                    public void buttonClick(View view, int pos) {
                        Toast.makeText(RequestLoadActivity.this, "Hello", Toast.LENGTH_SHORT).show();
                    }
                });
                lvItems.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same contains filter over itemArrayLoadProduct; used for the load request, Load Product and
     * any mode not matched by name.
     */
    public void searchLoadProduct(String newText) {
        Log.i("Request Load", "In Search");
        if (itemArrayLoadProduct != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayLoadProduct.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {
                    FullBoxDetail fullBoxDetail = (FullBoxDetail) itemArrayLoadProduct.get(i);
                    String value = fullBoxDetail.itemMasterDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(fullBoxDetail);
                    }
                }

                Log.i("Request Load", "pgysical counting " + isPhysicalCounting);

                boolean[] isClicked = new boolean[refinedList.size()];
                mAdapter = new GridAdaptor(RequestLoadActivity.this, "frmRequestLoad",
                        R.layout.item_request_load, refinedList, isClicked);
                // pos indexes refinedList, and mPackageButtonClick reads the adapter currently on
                // the grid, which is this filtered one, so the tapped row is the one opened.
                mAdapter.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
                    @Override
                    public void buttonClick(View view, int pos) {
                        mPackageButtonClick(pos);
                    }
                });
                lvItems.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method searches data for Good Returns
     *
     * @param newText
     */
    public void searchGoodReturns(String newText) {
        Log.i("Request Load", "In Search");
        // Filters on unloadGoodProductDO.itemDescription; this adapter gets no package-button
        // listener, unlike the load search.
        if (itemArrayGoodReturns != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayGoodReturns.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {

                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) itemArrayGoodReturns.get(i);
                    String value = goodFullBoxDetail.unloadGoodProductDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(goodFullBoxDetail);
                    }
                }

                boolean[] isClicked = new boolean[refinedList.size()];
                // Built with the application context, as FetchList does for its grids.
                mAdaptor = new GridAdaptor(getApplicationContext(), "frmUnloadGood",
                        R.layout.item_unload_good_product, refinedList, isClicked);
                lvItems.setAdapter(mAdaptor);
                mAdaptor.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method searches data for Bad Returns
     *
     * @param newText
     */
    public void searchBadReturns(String newText) {
        Log.i("Request Load", "In Search");
        // Bad Return rows are filtered the same way, by unloadBadProductDO.itemDescription.
        if (itemArrayBadReturns != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayBadReturns.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) itemArrayBadReturns.get(i);
                    String value = badFullBoxDetail.unloadBadProductDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(badFullBoxDetail);
                    }
                }
                boolean[] isClicked = new boolean[refinedList.size()];
                mAdaptor = new GridAdaptor(getApplicationContext(), "frmUnloadBad",
                        R.layout.item_unload_bad_product, refinedList, isClicked);

                lvItems.setAdapter(mAdaptor);
                mAdaptor.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Adjusts the keyboard mode on rotation: landscape pans and hides the keyboard, while portrait
     * repeats the resize rule from onCreate for the same non-mobile devices.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                if (!Global.getInstance().isMobileDevice()) {
                    try {
                        if (android.os.Build.MANUFACTURER.contains("samsung") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.menu_help_product:
                // The help screen name follows the mode, with the empty mode shown as Request
                // Load; an unlisted mode sends no screenName at all.
                if (returnType != null) {
                    Intent helpIntnet = new Intent(getApplicationContext(), HelpActivity.class);
                    if (returnType.equals("")) {
                        helpIntnet.putExtra("screenName", "Request Load");
                    } else if (returnType.equals("Bad Return")) {
                        helpIntnet.putExtra("screenName", "Bad Return");
                    } else if (returnType.equals("Good Return")) {
                        helpIntnet.putExtra("screenName", "Good Return");
                    } else if (returnType.equals("Physical Counting")) {
                        helpIntnet.putExtra("screenName", "Physical Counting");
                    } else if (returnType.equals("Load Product")) {
                        helpIntnet.putExtra("screenName", "Load Product");
                    }
                    // Reads the title view again by id; it is the same R.id.tvTitle view that
                    // tvTitle holds.
                    helpIntnet.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                    startActivity(helpIntnet);
                }

                break;

            case android.R.id.home:
                // Up navigation goes through btnExit so it gets the same cancelTransaction check
                // and confirmation as the exit button.
                btnExit.callOnClick();
                break;

            default:
                break;
        }
        // Re-attaches the query listener after each menu action.
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a non-editable header row from the same layout as the mode's data rows, so column
     * titles line up with the grid. As side effects it sets the screen and action bar titles and
     * sets isPhysicalCounting. A mode not listed returns null.
     */
    private View getHeaderView() {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

        // Load Product shares the request-load layout; its title is overwritten just below.
        if (returnType.equals("") || returnType.equals("Load Product")) {
            tvTitle.setText(getString(R.string.title_request_load));
            getSupportActionBar().setTitle(getString(R.string.title_request_load));
            if (returnType.equals("Load Product")) {
                tvTitle.setText(getString(R.string.title_product_load));
                getSupportActionBar().setTitle(getString(R.string.title_product_load));
            }
            view = layoutInflater.inflate(R.layout.item_request_load, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etQty = (EditText) view.findViewById(R.id.tvQty);
            // Quantity fields in the header are disabled, given a transparent background and bold
            // text, so they read as column labels.
            etQty.setEnabled(false);
            etQty.setMaxLines(1);
            etQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            view.setElevation(8);
            etQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvSr)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvSr)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((ImageButton) view.findViewById(R.id.imgPackage)).setVisibility(View.INVISIBLE);
            ((ImageButton) view.findViewById(R.id.imgReadMore)).setVisibility(View.INVISIBLE);


        } else if (returnType.equals("Good Return") || returnType.equals("Good Return")) {
            tvTitle.setText(getString(R.string.title_unload_good_return));
            getSupportActionBar().setTitle(R.string.title_unload_good_return);
            // Good Return header uses the unload-good row layout, with the quantity field disabled
            // and description, price, quantity and stock labels in bold.
            view = layoutInflater.inflate(R.layout.item_unload_good_product, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etQty = (EditText) view.findViewById(R.id.etQty);
            etQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etQty.setEnabled(false);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((EditText) view.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvStock)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (returnType.equals("Bad Return") || returnType.equals("Bad Return")) {
            tvTitle.setText(getString(R.string.title_unload_bad_return));
            getSupportActionBar().setTitle(R.string.title_unload_bad_return);
            // Bad Return header shows stale and damage columns; both quantity fields are disabled
            // below so they act as labels.
            view = layoutInflater.inflate(R.layout.item_unload_bad_product, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etStlQty = (EditText) view.findViewById(R.id.etStlQty);
            EditText etDQty = (EditText) view.findViewById(R.id.etDQty);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvStlStk)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvStlStk)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvDStock)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etStlQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((EditText) view.findViewById(R.id.etStlQty)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((EditText) view.findViewById(R.id.etStlQty)).setMaxLines(1);
            ((EditText) view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etDQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((EditText) view.findViewById(R.id.etDQty)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((EditText) view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            etStlQty.setEnabled(false);
            etDQty.setEnabled(false);


        } else if (returnType.equals("Physical Counting")) {
            tvTitle.setText(getString(R.string.title_physical_counting));
            getSupportActionBar().setTitle(R.string.title_physical_counting);
            isPhysicalCounting = true;
            view = layoutInflater.inflate(R.layout.item_physical_counting, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etStlQty = (EditText) view.findViewById(R.id.etStlQty);
            EditText etDQty = (EditText) view.findViewById(R.id.etDQty);
            EditText etFQty = (EditText) view.findViewById(R.id.etFQty);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            etStlQty.setEnabled(false);
            etStlQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etStlQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etStlQty.setFilters(Global.getInstance().getFilterArray());
            etStlQty.setText(getString(R.string.lbl_stale_qty));
            etStlQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            etDQty.setEnabled(false);
            etDQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etDQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etDQty.setFilters(Global.getInstance().getFilterArray());
            etDQty.setText(getString(R.string.lbl_damage_qty));
            etDQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            etFQty.setEnabled(false);
            etFQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etFQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etFQty.setFilters(Global.getInstance().getFilterArray());
            etFQty.setText(R.string.lbl_fresh_qty);
            etFQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            // Setup flags hide columns: without fresh counting the fresh column is removed, and
            // without damage counting both the damage and stale columns go.
            if (!Global.getInstance().getAppSetupDO().enableFreshStockCounting) {
                etFQty.setVisibility(View.GONE);
            }
            if (!Global.getInstance().getAppSetupDO().enableDamageStockCounting) {
                etDQty.setVisibility(View.GONE);
                etStlQty.setVisibility(View.GONE);
            }


        }

        return view;
    }

	/**
	 * Rebuilds the subcategory list for one category with "All" at position 0 and, as side
	 * effects, refreshes subCatDoList and subCatIndex. The returned strings feed the subcategory
	 * spinner, whose positions FetchList reads against subCatDoList.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {
		ArrayList<String> subCatList = new ArrayList<String>();
		miscSevice = new ItemPromotionService();

		// The category code is appended right after the resource text and followed by a closing
		// quote and the SubCategorySequence ordering, so the resource text must end inside an open
		// quoted value.
		String query = getString(R.string.query_subCategory)
				+ itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		subCatDoList = new ArrayList<ItemSubcategoryDO>();

		// Synthetic entry with code SUBCATALL, which FetchList treats as no subcategory filter.
		ItemSubcategoryDO tempsub = new ItemSubcategoryDO();
		tempsub.subCategoryCode = "SUBCATALL";
		tempsub.subCategoryDesc = "All";
		tempsub.subCategorySequence = "0";
		subCatList.add("All");
		subCatDoList.add(tempsub);

		// The service returns ItemSubcategoryDO rows in SubCategorySequence order, after the All
		// entry.
		ArrayList<Object> objList = miscSevice.getItemSubCategories(query);
		for (int i = 0; i < objList.size(); i++) {
			ItemSubcategoryDO temp = (ItemSubcategoryDO) objList.get(i);
			if (!subCatDoList.contains(temp))
				subCatDoList.add(temp);
			subCatList.add(temp.subCategoryDesc);
		}
		// Looks up subCat among the sub-category codes; this gives -1 when no code matches.
		subCatIndex = -1;
		// Example: with subCat "S2" and entries All, S1, S2, subCatIndex becomes 2.
		for (int i = 0; i < subCatDoList.size(); i++) {
			if (subCatDoList.get(i).subCategoryCode.equals(subCat)) {
				subCatIndex = i;
				break;
			}
		}
		return subCatList;
	}

	/**
	 * Builds the category spinner strings with "All" first and appends the matching DOs to
	 * categoryDOList in the same order. The All entry's categorySequence is "1", from an empty
	 * list's size plus one.
	 */
	private ArrayList<String> getCategoryList() {

		ArrayList<String> catList = new ArrayList<String>();
		miscSevice = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);

		ItemCategoryDO allDO = new ItemCategoryDO();
		allDO.categoryDesc = "All";
		allDO.categorySequence = String.valueOf(catList.size() + 1);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrintSave:
			try {
				tvTitle.requestFocus();
				// With no return type, dialog 0 confirms; otherwise dialog 1. NO_QTY_COUNT opens only
				// for Physical Counting when isQtyOk() fails.
				if (returnType.equals("")) {
					// isQtyOk shows its own toast when it refuses, so nothing more is shown here.
					if (isQtyOk())
						showDialog(0);
				} else {
					if (isQtyOk())
						showDialog(1);
					else {
						if (returnType.equals("Physical Counting")) {
							{
								showDialog(NO_QTY_COUNT);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

			}
			break;
		// Opens box detail for the highlighted row: selectedItem indexes the wrapped adapter's
		// current list, which FetchList or mPackageButtonClick last set.
		case R.id.btnPackage:
			try {
				tvTitle.requestFocus();

				if (lvItems.getAdapter() != null) {
					GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();

					Intent intent = new Intent(getApplicationContext(),
							ItemBoxDetailActivity.class);


					// A missing adapter or an empty list toasts that nothing is selected; a null
					// list does nothing.
					if (tempAdapter != null) {
						if (tempAdapter.getOBJlist() != null) {
							if (!tempAdapter.getOBJlist().isEmpty()) {
								if (returnType.equals("")
										|| returnType.equals("Load Product")) {
									// Load modes send the row under the item_do string resource
									// key plus its total quantity; the other modes use literal
									// keys, the same ones onActivityResult looks for in the reply.
									FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);



									intent.putExtra(
											getString(R.string.item_do),
											fullBoxDetail);
									intent.putExtra(getString(R.string.qty),
											fullBoxDetail.totalQty);
									// Every return type opens the box detail screen with request
									// code CHANGE_QTY_DETAIL. Only the extra's key and type differ.
									startActivityForResult(intent,
											CHANGE_QTY_DETAIL);
								} else if (returnType.equals("Good Return")) {

									GoodFullBoxDetail tempGoodDetail = (GoodFullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);

									intent.putExtra("goodBoxDetail",
											tempGoodDetail);

									startActivityForResult(
											intent,
											CHANGE_QTY_DETAIL);
								} else if (returnType.equals("Bad Return")) {
									BadFullBoxDetail tempGoodDetail = (BadFullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);

									intent.putExtra("badBoxDetail",
											tempGoodDetail);
									startActivityForResult(
											intent,
											CHANGE_QTY_DETAIL);
								} else if (returnType.equals("Physical Counting")) {
									PhysicalFullBoxDetail temp = (PhysicalFullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);
									intent.putExtra("physicalBoxDetail", temp);
									startActivityForResult(
											intent,
											CHANGE_QTY_DETAIL);

								}

							} else
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_no_item_selected),
										Toast.LENGTH_SHORT).show();
						}
					} else
						Toast.makeText(getApplicationContext(),
								getString(R.string.msg_no_item_selected),
								Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				e.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

			}
			break;
		// ScanItemActivity hands its items back through the static ScanItemActivity.scanItemList,
		// which the SCAN_ITEMS result branch reads and then clears.
		case R.id.btnScan:

			tvTitle.requestFocus();
			Intent intent = new Intent(getApplicationContext(),
					ScanItemActivity.class);

			intent.putExtra("returnType", returnType);

			startActivityForResult(intent, Constant.SCAN_ITEMS);
			break;

		case R.id.btnShowHide:

			// Toggles only between VISIBLE and GONE; a panel in any other state is left as it is.
			if (rltCategory.getVisibility() == View.VISIBLE) {
				rltCategory.setVisibility(View.GONE);
				btnShowHide.setBackgroundResource(R.mipmap.slide_down);
			} else if (rltCategory.getVisibility() == View.GONE) {
				rltCategory.setVisibility(View.VISIBLE);
				btnShowHide.setBackgroundResource(R.mipmap.slide_up);
			}
			break;
		case R.id.btnExit:
			// Dialog CANCEL_LOAD is shown when cancelTransaction() returns true; otherwise the screen
			// closes directly.
			if (cancelTransaction()) {

				showDialog(CANCEL_LOAD);

			} else {
				finish();
			}
			break;
		case R.id.btnShowSummary:
			if (allItemList.size() >= 0) {
				// The summary opens only when isQtyOk passes, so an empty or over-stock
				// transaction never reaches it.
				if (isQtyOk()) {
					tvTitle.requestFocus();
					Intent intent_summary = new Intent(getApplicationContext(),
							RequestLoadSummaryActivity.class);

					intent_summary.putExtra("returnType", returnType);
					// The list goes both into Global and into the intent; as an extra it is stored
					// as Serializable, so every row must be Serializable too.
					Global.getInstance().setSummaryItemList(allItemList);
					intent_summary.putExtra("ItemsList", allItemList);
					startActivityForResult(intent_summary, SHOW_SUMMUARY);
				}

			} else {
				Toast.makeText(RequestLoadActivity.this,
						"No Data For Inventory", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.imgPackage:

			btnPackage.callOnClick();
			break;

		case R.id.btnSearch:

			Toast.makeText(this, "Search clicked", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for the transactional password and starts the save only on an exact, case-sensitive
	 * match with loadUnloadTranPassword; a mismatch toasts. Either way the dialog closes, so
	 * another try goes back through the save prompt.
	 */
	private void enterPwd() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_enter_password);
		dialog.setTitle(getString(R.string.title_enter_pwd));
		final EditText etPwd = (EditText) dialog.findViewById(R.id.etPwd);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString();
				if (pwd.compareTo(Global.getInstance().getAppSetupDO().loadUnloadTranPassword) == 0)
					new OutInventoryTask().execute();
				else
					Toast.makeText(RequestLoadActivity.this,
							getString(R.string.msg_invalid_tran_pwd),
							Toast.LENGTH_SHORT).show();
				dialog.dismiss();

			}
		});
		dialog.show();
	}


		/**
		 * Managed dialogs: the activity builds each id once and reuses it on later showDialog
		 * calls until removeDialog, so text built here, such as docNo in dialog 2, is fixed when
		 * first created.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			
			Dialog dialog;
			AlertDialog.Builder builder;
			switch(id) {

			// Yes closes the screen without saving; no keeps the transaction open.
			case CANCEL_LOAD:			
				
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_transaction))
						.setTitle(getString(R.string.msg_title_cancel_trans))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								RequestLoadActivity.this.finish();
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			// Save prompt for the empty load request mode, shown by btnPrintSave after isQtyOk
			// passes.
			case 0:			
				
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_trans))
						.setTitle(getString(R.string.msg_title_save_trans))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// This save path starts the task without the transactional
								// password check used by NO_QTY_COUNT and the default case.
								OutInventoryTask out = new OutInventoryTask();
								out.execute();
								
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			// Retry prompt after a failed print. Yes raises the shared counter and repeats the
			// attempt on the printer chosen by the same code rules; no resets the counter and
			// closes the screen.
			case Constant.RETRY_DIALOG:
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_retry))
						.setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								
								
								// The counter is raised before the attempt, so printHandler and
								// PrintTask see the new value when the attempt fails.
								Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);
								if (Global.getInstance().getAppSetupDO().printerCode == 0
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
									// A new connection object per attempt; the worker thread below
									// replaces its inner Bluetooth connection before opening it.
									connection = new ZebraPrintConnection();
		    			           
									// Opening the Bluetooth link blocks, so it runs off the main
									// thread and reports through printHandler: 2 before opening, 1
									// once open, 0 on any exception.
									new Thread(new Runnable() {
										public void run() {
											// Looper.prepare lets code on this worker thread
											// create Handlers or Toasts. Its looper is quit at
											// once, so Looper.loop at the end returns and the
											// thread ends after the connection attempt.
											Looper.prepare();
											Looper.myLooper().quit();
											try {
												connection.zebraPrinterConnection=null;
												connection.zebraPrinterConnection =
												new BluetoothPrinterConnection(
														Global.getInstance().getConfigDO().printer_mac_address);
												// The printer address from the config is stored
												// through SettingsHelper before connecting.
												SettingsHelper.saveBluetoothAddress(RequestLoadActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
	
												
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
												
							                    
											}
											Looper.loop();
										}
									}).start();
								} // end if (Global.getInstance().getAppSetupDO().printerCode == 0)
								
								else if (Global.getInstance().getAppSetupDO().printerCode == 1
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
									Intent myIntent = new Intent(getApplicationContext(), DPPPrinterActivity.class);
									// OP_TYPE is sent only for the empty mode and Load Product;
									// other modes reach the DPP activity without an OP_TYPE.
									if (returnType.equals("")) {
										myIntent.putExtra("OP_TYPE", DPPPrinterActivity.OP_REQUEST_LOAD);
									} else if (returnType.equals("Load Product")) {
										myIntent.putExtra("OP_TYPE", DPPPrinterActivity.OP_LOAD_PRODUCT);
									}
									myIntent.putExtra("DOC_NO", docNo);
									RequestLoadActivity.this.startActivityForResult(myIntent, DPP_PRINT);
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 3
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
									startMaestroPrintActivity();	
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 4
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
									startBixolonPrintActivity();
								}
								
						
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								Global.getInstance().setRetryCounter(0);
								// Removing the cached dialog makes the next request for RETRY_DIALOG
								// build a new one instead of reusing this instance.
								removeDialog(Constant.RETRY_DIALOG);
								finish();
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			
			// Physical Counting with every count at zero. Yes still saves, through the password
			// dialog when enableTransactionalPassword is set; saveLoad then writes rows wherever
			// the stored van stock was nonzero, so an all-zero count is still recorded against
			// stock.
			case NO_QTY_COUNT:			
				
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_no_qty))
						.setTitle(getString(R.string.title_NoQty))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (Global.getInstance().getAppSetupDO().enableTransactionalPassword) {
									enterPwd();
								} else {
									OutInventoryTask out1 = new OutInventoryTask();
									out1.execute();
								}
								
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			// Print prompt shown after a successful save when enablePrintingMsg is set. The
			// message combines docNo with the mode's text; for Physical Counting it first fetches
			// the count rows and, if there are none, toasts and finishes.
			case 2:
				String displayMsg="";
				if(returnType.equals("")){
					displayMsg=getString(R.string.msg_print_request_load );
				}else if(returnType.equals("Good Return")){
					displayMsg=getString(R.string.msg_print_good_return );
				}else if(returnType.equals("Bad Return")){
					displayMsg=getString(R.string.msg_print_bad_return);
				}else if(returnType.equals("Physical Counting")){
					displayMsg=getString(R.string.msg_print_physical_counting );
					
					
					ReportService reportDO = new ReportService();
					ArrayList<Object> physicalList =reportDO.getPhysicalCount(docNo,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
					if(physicalList.size()==0){						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_print_no_data), Toast.LENGTH_SHORT).show();
						finish();
					}
				}else if(returnType.equals("Load Product")){
					displayMsg=getString(R.string.msg_print_load_product);
				}
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_doc_no)+" "+docNo+" "+displayMsg)
						.setTitle(R.string.msg_title_print_report)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Deletes the report file of the same name that PrintTask writes
								// and sends for the current mode.
								if(returnType.equals("")){
										Utility.deleteFile("RequestLoad.txt");
								}else if(returnType.equals("Good Return")){
										Utility.deleteFile("GoodUnloadLoadReport.txt");
								}else if(returnType.equals("Bad Return")){
										Utility.deleteFile("BadUnloadLoadReport.txt");
								}else if(returnType.equals("Physical Counting")){
									Utility.deleteFile("PhysicalCountingReport.txt");
								}else if(returnType.equals("Load Product")){
									Utility.deleteFile("LoadProductReport.txt");
								}
								// Printer routing matches printHandler: the app setup code decides
								// unless it is -1, in which case the device setup code does. Codes
								// 0, 1, 3 and 4 lead to the Bluetooth worker, the DPP activity,
								// MaestroPrinterActivity and BixolonPrinterActivity; any other
								// code does nothing.
								if (Global.getInstance().getAppSetupDO().printerCode == 0
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
									connection = new ZebraPrintConnection();
		    			           
									new Thread(new Runnable() {
										public void run() {
											Looper.prepare();
											Looper.myLooper().quit();
											try {
												connection.zebraPrinterConnection=null;
												connection.zebraPrinterConnection =
												new BluetoothPrinterConnection(
														Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(RequestLoadActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
	
												
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
												
							                    
											}
											Looper.loop();
										}
									}).start();
								} // end if (Global.getInstance().getAppSetupDO().printerCode == 0)
								
								else if (Global.getInstance().getAppSetupDO().printerCode == 1 
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
									Intent myIntent = new Intent(getApplicationContext(), DPPPrinterActivity.class);
									if (returnType.equals("")) {
										myIntent.putExtra("OP_TYPE", DPPPrinterActivity.OP_REQUEST_LOAD);
									} else if (returnType.equals("Load Product")) {
										myIntent.putExtra("OP_TYPE", DPPPrinterActivity.OP_LOAD_PRODUCT);
									}
									myIntent.putExtra("DOC_NO", docNo);
									// Fixes the current orientation before the printer activity
									// starts and result DPP_PRINT is awaited.
									Utility.lockCurrentOrientation(RequestLoadActivity.this);
									RequestLoadActivity.this.startActivityForResult(myIntent, DPP_PRINT);
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 3 
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
									startMaestroPrintActivity();	
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 4 
										|| (Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
									startBixolonPrintActivity();	
								}
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							// No skips printing and closes; the document has already been saved.
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
				dialog = builder.create();						
			break;
			// Any other id gets the save prompt, with the same password check as NO_QTY_COUNT.
			default:
				 builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_trans))
						.setTitle(getString(R.string.msg_title_save_trans))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (Global.getInstance().getAppSetupDO().enableTransactionalPassword) {
									enterPwd();
								} else {
									OutInventoryTask out1 = new OutInventoryTask();
									out1.execute();
								}
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();						
			break;
			}
			return dialog;
		}



		/**
		 * Check before saving or opening the summary. Load modes need a nonzero total; Good Return
		 * also caps each row at VANFreshStock, and Bad Return caps damage at dmgStock and stale at
		 * staleStock, both unless enableOverSale; Physical Counting only needs a nonzero total.
		 * Each refusal toasts and returns false. Example: Bad Return with totalDQty "5", dmgStock
		 * "3" and oversale off returns false.
		 */
		private boolean isQtyOk(){
			boolean isQtyExist=false;
			
			try {
				if(returnType.equals("")||returnType.equals("Load Product"))
				{
					double actTotalQty=0;
					for(int i = 0; i < allItemList.size(); i++)
					{
						FullBoxDetail fullBoxDetail = (FullBoxDetail)allItemList.get(i);
														
						// Quantities are strings, so a row that is not a number makes parseDouble
						// throw; the catch shows an exception dialog and false is returned.
						actTotalQty += Double.parseDouble(fullBoxDetail.totalQty);
						
					}
					if(actTotalQty==0){
						
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}		
				}
				
				else if(returnType.equals("Good Return"))
				{
					double actTotalQty=0;
					GoodFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
							goodFullBoxDetail = (GoodFullBoxDetail)allItemList.get(i);
							
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalQty);
								
							// The cap is tested per row inside the loop, so the first over-stock
							// row stops the check before the total is examined.
							if(Double.parseDouble(goodFullBoxDetail.totalQty) >Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) && (!Global.getInstance().getAppSetupDO().enableOverSale)){						
								Toast.makeText(getApplicationContext(), getString(R.string.msg_unld_qty_more_than_stock), Toast.LENGTH_LONG).show();
								return isQtyExist;
							}
							
							
							
					}
					
					if(actTotalQty==0){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}	
				}
				else if(returnType.equals("Physical Counting")){
					// Fresh, stale and damage counts all add into one total; no stock cap applies
					// to counting.
					double actTotalQty=0;
					PhysicalFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
							goodFullBoxDetail = (PhysicalFullBoxDetail)allItemList.get(i);
							
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalDQty);
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalStlQty);
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalFQty);
																				
							
					}
					
					if(actTotalQty==0){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}	
				}
				
				else if(returnType.equals("Bad Return"))
				{
					double actTotalQty=0;
					BadFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
							goodFullBoxDetail = (BadFullBoxDetail)allItemList.get(i);
							
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalDQty);
							actTotalQty +=Double.parseDouble(goodFullBoxDetail.totalStlQty);												
							
							if(Double.parseDouble(goodFullBoxDetail.totalDQty)>Double.parseDouble(goodFullBoxDetail.unloadBadProductDO.dmgStock) && !Global.getInstance().getAppSetupDO().enableOverSale){
							
								Toast.makeText(getApplicationContext(), getString(R.string.msg_unld_qty_more_than_stock), Toast.LENGTH_LONG).show();
								return isQtyExist;
							}
							
							if(Double.parseDouble(goodFullBoxDetail.totalStlQty)>Double.parseDouble(goodFullBoxDetail.unloadBadProductDO.staleStock) && !Global.getInstance().getAppSetupDO().enableOverSale){
								
								Toast.makeText(getApplicationContext(), getString(R.string.msg_unld_qty_more_than_stock), Toast.LENGTH_LONG).show();
								return isQtyExist;
							}
							
							
							
					}
					
					if(actTotalQty==0){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
						return isQtyExist;
					}	
				}
				
				// Reached when no branch refused, including for any mode not listed above.
				isQtyExist=true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()+ Utility.getStackTrace(e)+";");
	      		Utility.showException(this,
	      				getResources().getString(R.string.msg_exception), Utility
	      						.getStackTrace(e));
			}
			
			return isQtyExist;
			
		}
		/**
		 * Silent form of isQtyOk's stock caps, used to block spinner changes: false when a Good
		 * Return row exceeds VANFreshStock or a Bad Return row exceeds dmgStock or staleStock with
		 * enableOverSale off. Zero totals are allowed, and other modes pass.
		 */
		public  boolean isStockValid() {
			boolean isStockValid = false;
						
			try {
				if(returnType.equals("Good Return"))
				{					
					GoodFullBoxDetail goodFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
						goodFullBoxDetail = (GoodFullBoxDetail)allItemList.get(i);
											
						if(!Global.getInstance().getAppSetupDO().enableOverSale){
							if(Double.parseDouble(goodFullBoxDetail.totalQty)>Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)){							
								return isStockValid;
							}
						}
					}	
				}
				else if(returnType.equals("Bad Return"))
				{					
					BadFullBoxDetail badFullBoxDetail;
					for(int i=0;i<allItemList.size();i++){
						
						badFullBoxDetail = (BadFullBoxDetail)allItemList.get(i);
											
						if(!Global.getInstance().getAppSetupDO().enableOverSale){
							if(Double.parseDouble(badFullBoxDetail.totalDQty)>Double.parseDouble(badFullBoxDetail.unloadBadProductDO.dmgStock))
							{											
								return isStockValid;
							}
							if(Double.parseDouble(badFullBoxDetail.totalStlQty)>Double.parseDouble(badFullBoxDetail.unloadBadProductDO.staleStock))
							{											
								return isStockValid;
							}
						}
					}	
				}
				isStockValid=true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()+ Utility.getStackTrace(e)+";");
	      		Utility.showException(this,
	      				getResources().getString(R.string.msg_exception), Utility
	      						.getStackTrace(e));
			}
			
			return isStockValid;
			
		}

	/**
	 * Tells exit and back whether to confirm: true when the mode's quantities sum to nonzero,
	 * false when nothing was entered. Example: a Bad Return row with damage "0" and stale "2" sums
	 * to 2 and returns true. A mode not listed returns true; a parsing failure shows an exception
	 * dialog and returns false, which closes without asking.
	 */
	public boolean cancelTransaction() {
		try {
			// For request load and Load Product
			if (returnType.equals("") || returnType.equals("Load Product")) {
				double totalLoadQty = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					FullBoxDetail fullBoxDetail = (FullBoxDetail) allItemList
							.get(i);

					totalLoadQty = totalLoadQty
							+ Double.parseDouble(fullBoxDetail.totalQty);

				}

				if (totalLoadQty == 0)
					return false;
				else
					return true;
			}

			// For Return
			if (returnType.equals("Good Return")) {
				double totalReturnGoodQty = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					GoodFullBoxDetail fullBoxDetail = (GoodFullBoxDetail) allItemList
							.get(i);

					totalReturnGoodQty = totalReturnGoodQty
							+ Double.parseDouble(fullBoxDetail.totalQty);

					if (Double.parseDouble(fullBoxDetail.totalQty) > Double
							.parseDouble(fullBoxDetail.unloadGoodProductDO.VANFreshStock)) {
					}
				}

				if (totalReturnGoodQty == 0)
					return false;
				else
					return true;
			} else if (returnType.equals("Physical Counting")) {
				double totalPhysicalCountingQTY = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) allItemList
							.get(i);

					// Running total for counting: each row adds its damage, stale and fresh
					// counts.
					double totalPhysicalAllStockQty = totalPhysicalCountingQTY
							+ Double.parseDouble(physicalFullBoxDetail.totalDQty)
							+ Double.parseDouble(physicalFullBoxDetail.totalStlQty)
							+ Double.parseDouble(physicalFullBoxDetail.totalFQty);

					totalPhysicalCountingQTY = totalPhysicalAllStockQty;
				}

				if (totalPhysicalCountingQTY == 0)
					return false;
				else
					return true;
			} else if (returnType.equals("Bad Return")) {
				double totalPhysicalCountingQTY = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					BadFullBoxDetail fullBoxDetail = (BadFullBoxDetail) allItemList
							.get(i);

					if (Double.parseDouble(fullBoxDetail.totalDQty) > Double
							.parseDouble(fullBoxDetail.unloadBadProductDO.dmgStock)) {
					}

					if (Double.parseDouble(fullBoxDetail.totalStlQty) > Double
							.parseDouble(fullBoxDetail.unloadBadProductDO.staleStock)) {
					}

					totalPhysicalCountingQTY = totalPhysicalCountingQTY
							+ Double.parseDouble(fullBoxDetail.totalStlQty)
							+ Double.parseDouble(fullBoxDetail.totalDQty);
				}

				if (totalPhysicalCountingQTY == 0)
					return false;
				else
					return true;
			}

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}

		return false;
	}

	/**
	 * Writes the header after saveLoad has written detail rows and fixed docNo, then records the
	 * document's rows in the shared saved-request set, persists that set and calls
	 * increaseDocseqNo. Returns the inserted row id, or -1 after showing an exception dialog.
	 */
	private long saveHeader() {
		try {
			OrderService orderService = new OrderService();

			c = Calendar.getInstance();

			// End time is stamped at save, pairing with startDateTime from onCreate.
			endDateTime = utility.getCurrDateTime();

			OutInventoryHeaderDO outInventoryHeaderDO = new OutInventoryHeaderDO();
			// Transaction type by mode: empty is "11", Good Return "9", Bad Return "10", Physical
			// Counting "12" and Load Product "8"; saveLoad asks getDocNo for the same codes.
			if (this.returnType.equals(""))
				outInventoryHeaderDO.transactionType = "11";
			else if (this.returnType.equals("Good Return"))
				outInventoryHeaderDO.transactionType = "9";
			else if (this.returnType.equals("Bad Return"))
				outInventoryHeaderDO.transactionType = "10";
			else if (this.returnType.equals("Physical Counting"))
				outInventoryHeaderDO.transactionType = "12";
			else if (this.returnType.equals("Load Product")) {
				// Load Product links the header to its request document and, with auto-approve on,
				// marks that document completed before the header is inserted.
				outInventoryHeaderDO.transactionType = "8";
				outInventoryHeaderDO.reqLoadDocNumber = reqDocNo;
				if (Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad)
					orderService.markDocumentCompleted(reqDocNo);
			}

			// The amount is recomputed here from the rows rather than read from the totalAmount
			// field.
			outInventoryHeaderDO.amount = String.valueOf(getTotalAmount());
			outInventoryHeaderDO.docNumber = docNo;
			outInventoryHeaderDO.employeeNumber = Global.getInstance()
					.getAppDO().employeeNumber;
			outInventoryHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			outInventoryHeaderDO.settlementNumber = Global.getInstance()
					.getAppDO().settlementNumber;
			outInventoryHeaderDO.transactionStartDateTime = startDateTime;
			outInventoryHeaderDO.transactionEnDateTime = endDateTime;

			// Status "2" only for the load request with auto-approve on, otherwise "1";
			// isPlayStoreVersion then forces "2" for every mode.
			if (Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad
					&& outInventoryHeaderDO.transactionType.compareTo("11") == 0)
				outInventoryHeaderDO.status = "2";
			else
				outInventoryHeaderDO.status = "1";

			outInventoryHeaderDO.isNew = "1";
			if (Global.getInstance().getConfigDO().isPlayStoreVersion)
				outInventoryHeaderDO.status = "2";
			long rowID = orderService
					.insertOutInVenotryHeader(outInventoryHeaderDO);

			// The document's rows are stored under its docNumber, which allItemsHandler looks up
			// when the screen reopens with a docNo extra; the map holds allItemList itself, not a
			// copy.
			HashMap<String, ArrayList<Object>> obj = new HashMap<String, ArrayList<Object>>();
			obj.put(outInventoryHeaderDO.docNumber, allItemList);
			LoginActivity.getAllSavedRequestList().add(obj);
			writeCache();

			// Called with the header's transaction type after the header insert and the cache
			// write.
			increaseDocseqNo(outInventoryHeaderDO.transactionType);

			// savedList is emptied for the next document.
			savedList.clear();

			return rowID;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}

		return -1;
	}

	/**
	 * Serialises the whole saved-request set into LoginActivity.dir/SavedList, the file
	 * readSavdList reads back, then records docNo through insertSdCardEntry. Failures are only
	 * logged, so the save still counts as successful without the cache.
	 */
	private void writeCache() {
		try {
			// Creates the directory on first use so FileOutputStream can create the file.
			if (!LoginActivity.dir.exists())
				LoginActivity.dir.mkdirs();

			File file_1 = new File(LoginActivity.dir, "SavedList");

			FileOutputStream fos = new FileOutputStream(file_1);

			ObjectOutputStream os = new ObjectOutputStream(fos);

			// The whole saved list is rewritten each time, overwriting the previous "SavedList"
			// file. Every item stored in it must be Serializable. Otherwise the write throws and
			// the exception is logged.
			os.writeObject(LoginActivity.getAllSavedRequestList());
			os.close();

			Utility utility = new Utility();

			SdCardEntryDO sdCardEntryDO = new SdCardEntryDO();
			sdCardEntryDO.DocNo = docNo;

			utility.insertSdCardEntry(sdCardEntryDO);

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
	}

	/**
	 * Fetches docNo for the mode, then inserts detail rows for nonzero quantities, per stock kind
	 * for Bad Return and Physical Counting, and moves van stock. Returns the value from the last
	 * insert, 0 when nothing was inserted, or -1 on failure; OutInventoryTask writes the header
	 * only when this is above 0.
	 */
	private long saveLoad() {
		// Holds the result of the last detail insert
		long result = 0;
		try {
			// A failed number lookup lands in the catch at the end, which returns -1.
			if (this.returnType.equals(""))
				docNo = getDocNo("11");
			else {
				if (this.returnType.equals("Load Product"))
					docNo = getDocNo("8");
				else {
					if (this.returnType.equals("Good Return"))
						docNo = getDocNo("9");
					else {
						if (this.returnType.equals("Bad Return"))
							docNo = getDocNo("10");
						else {
							if (this.returnType.equals("Physical Counting"))
								docNo = getDocNo("12");
						}
					}
				}
			}

			OrderService orderService = new OrderService();

			for (int i = 0; i < allItemList.size(); i++) {
				if (this.returnType.equals("")) {
					FullBoxDetail tempObj = (FullBoxDetail) allItemList.get(i);
					// Rows with zero quantity are skipped; the empty mode writes rows but leaves
					// van stock untouched, unlike Load Product below.
					if (Double.parseDouble(tempObj.totalQty) > 0) {

						OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
						// Sub-type "1" for load and good-return rows; Bad Return uses "3" for
						// damage and "2" for stale, and Physical Counting uses "1", "2" and "3"
						// for fresh, stale and damage.
						outInventoryDetailDO.transactionSubType = "1";
						outInventoryDetailDO.docNumber = docNo;
						outInventoryDetailDO.itemNumber = String
								.valueOf(tempObj.itemMasterDO.itemNumber);
						outInventoryDetailDO.itemPrice = String
								.valueOf(tempObj.itemMasterDO.price);
						outInventoryDetailDO.qty = tempObj.totalQty;

						if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
							result = orderService
									.insertOutInventoryDetails(outInventoryDetailDO);

							if (result > 0) {
								docNo = outInventoryDetailDO.docNumber;
							}
						}
					}
				} else {
					if (this.returnType.equals("Load Product")) {
						FullBoxDetail tempObj = (FullBoxDetail) allItemList
								.get(i);
						if (Double.parseDouble(tempObj.totalQty) > 0) {

							OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
							outInventoryDetailDO.transactionSubType = "1";
							outInventoryDetailDO.docNumber = docNo;
							outInventoryDetailDO.itemNumber = String
									.valueOf(tempObj.itemMasterDO.itemNumber);
							outInventoryDetailDO.itemPrice = String
									.valueOf(tempObj.itemMasterDO.price);
							outInventoryDetailDO.qty = tempObj.totalQty;
							if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

								if (result > 0) {
									docNo = outInventoryDetailDO.docNumber;

									// Stock moves only for rows whose insert returned an id above
									// 0.
									updateStockInfo(tempObj);
								}
							}
						}
					} else if (this.returnType.equals("Good Return")) {
						GoodFullBoxDetail tempObj = (GoodFullBoxDetail) allItemList
								.get(i);
						if (Double.parseDouble(tempObj.totalQty) > 0) {

							OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
							outInventoryDetailDO.transactionSubType = "1";
							outInventoryDetailDO.docNumber = docNo;
							outInventoryDetailDO.itemNumber = String
									.valueOf(tempObj.unloadGoodProductDO.itemNumber);
							outInventoryDetailDO.itemPrice = String
									.valueOf(tempObj.unloadGoodProductDO.price);
							outInventoryDetailDO.qty = tempObj.totalQty;
							if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

								if (result > 0) {
									docNo = outInventoryDetailDO.docNumber;
									updateStockInfo(tempObj);
								}
							}
						}
					} else if (this.returnType.equals("Bad Return")) {
						BadFullBoxDetail tempObj = (BadFullBoxDetail) allItemList
								.get(i);
						// A Bad Return item may produce two rows, damage first and stale second,
						// followed by one updateStockInfo call covering both.
						if (Double.parseDouble(tempObj.totalDQty) > 0
								|| Double.parseDouble(tempObj.totalStlQty) > 0) {
							if (Double.parseDouble(tempObj.totalDQty) > 0) {

								OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
								outInventoryDetailDO.transactionSubType = "3";
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.itemNumber = String
										.valueOf(tempObj.unloadBadProductDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(tempObj.unloadBadProductDO.price);
								outInventoryDetailDO.qty = tempObj.totalDQty;
								if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
									result = orderService
											.insertOutInventoryDetails(outInventoryDetailDO);

									if (result > 0) {
										docNo = outInventoryDetailDO.docNumber;
									}
								}

							}

							if (Double.parseDouble(tempObj.totalStlQty) > 0) {

								OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
								outInventoryDetailDO.transactionSubType = "2";
								if (docNo.equals("")) {
									outInventoryDetailDO.docNumber = docNo;
								} else {
									outInventoryDetailDO.docNumber = docNo;
								}
								outInventoryDetailDO.itemNumber = String
										.valueOf(tempObj.unloadBadProductDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(tempObj.unloadBadProductDO.price);
								outInventoryDetailDO.qty = tempObj.totalStlQty;
								if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
									result = orderService
											.insertOutInventoryDetails(outInventoryDetailDO);

									if (result > 0) {
										docNo = outInventoryDetailDO.docNumber;
									}
								}
							}

							updateStockInfo(tempObj);
						}
					} else if (this.returnType.equals("Physical Counting")) {
						PhysicalFullBoxDetail physicBoxDetail = (PhysicalFullBoxDetail) allItemList
								.get(i);

						// One detail object is reused for the fresh, stale and damage rows of an
						// item; each block sets every field it sends before inserting.
						OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
						// A stock kind is written when either the count or the stored van stock is
						// nonzero, so counting down to zero is recorded too. differenceQty is
						// counted minus stored: counted fresh "8" against stored "10" writes qty
						// "8" and differenceQty "-2.0".
						if (Double.parseDouble(physicBoxDetail.totalFQty) != 0
								|| Double
										.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock) != 0) {

							if (Double.parseDouble(physicBoxDetail.totalFQty) == Double
									.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock)) {

								outInventoryDetailDO.transactionSubType = "1";
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalFQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalFQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock);
								outInventoryDetailDO.differenceQty = String.valueOf(difQty);
								result = orderService.insertOutInventoryDetails(outInventoryDetailDO);

							} else {
								outInventoryDetailDO.transactionSubType = "1";
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalFQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalFQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);
							}
						}

						if (Double.parseDouble(physicBoxDetail.totalStlQty) != 0
								|| Double
										.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock) != 0) {

							if (Double
									.parseDouble(physicBoxDetail.totalStlQty) == Double
									.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock)) {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "2";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalStlQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalStlQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

							} else {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "2";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalStlQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalStlQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);
							}
						}

						if (Double.parseDouble(physicBoxDetail.totalDQty) != 0
								|| Double
										.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock) != 0) {
							if (Double
									.parseDouble(physicBoxDetail.totalDQty) == Double
									.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock)) {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "3";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalDQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalDQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

							} else {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "3";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalDQty);
								outInventoryDetailDO.differenceQty = String
										.valueOf(Double
												.parseDouble(physicBoxDetail.totalDQty)
												- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock));
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);
							}
						}

						// Every counted item updates stock, even one for which no row was written.
						updateStockInfo(physicBoxDetail);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
			result = -1;
		}
		return result;
	}

	/**
	 * Calls utility.increseDocNo for the transaction type; its result is only printed and any
	 * exception swallowed, so a failure here does not undo the save.
	 */
	private void increaseDocseqNo(String transactionType) {
		Utility utility = new Utility();
		try {
			System.out.println(utility.increseDocNo(getApplicationContext(),
					transactionType));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rethrows a failed lookup, so callers write no rows with an empty document number.
	 */
	private String getDocNo(String transactionType) {
		Utility utility = new Utility();
		String docNo = "";
		try {
			docNo = utility.getDocNo(this, transactionType);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

		return docNo;
	}

    /**
     * Dispatches on request code. CHANGE_QTY_DETAIL replaces one detail row, SEARCH_ITEM applies a
     * searched item, SCAN_ITEMS merges scanned items, SHOW_SUMMUARY takes a new total amount, and
     * DPP_PRINT and MAESTRO_OR_BIXOLON_PRINT report a print result and close the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned row replaces both the row at selectedItem in the grid's list and the
        // allItemList entry with the same item number. Under CATALL both lists are one object;
        // otherwise the grid list is a filtered copy and both writes are needed.
        if (requestCode == CHANGE_QTY_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                            .getAdapter()).getWrappedAdapter();
                    if (data.hasExtra("fullBoxDetail")) {
                        FullBoxDetail tempBox = (FullBoxDetail) data
                                .getSerializableExtra("fullBoxDetail");
                        // Restores the index saved by mPackageButtonClick; the other modes use
                        // selectedItem as it stands.
                        selectedItem = packageselectedItem;
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            FullBoxDetail tempBoxDetail = (FullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetail.itemMasterDO.itemNumber
                                    .equals(tempBox.itemMasterDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("goodBoxDetail")) {
                        GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data
                                .getSerializableExtra("goodBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetail.unloadGoodProductDO.itemNumber
                                    .equals(tempBox.unloadGoodProductDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("badBoxDetail")) {
                        BadFullBoxDetail tempBox = (BadFullBoxDetail) data
                                .getSerializableExtra("badBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetail.unloadBadProductDO.itemNumber
                                    .equals(tempBox.unloadBadProductDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("physicalBoxDetail")) {
                        PhysicalFullBoxDetail tempBoxDetail = (PhysicalFullBoxDetail) data
                                .getSerializableExtra("physicalBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBoxDetail);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            PhysicalFullBoxDetail tempBoxDetailTmp = (PhysicalFullBoxDetail) allItemList
                                    .get(i);
                            if (tempBoxDetailTmp.itemMasterDO.itemNumber.equals(tempBoxDetail.itemMasterDO.itemNumber)) {
                                allItemList.set(i, tempBoxDetail);
                                break;
                            }
                        }
                    }
                    // Redraws with the replaced row; a missing extra or adapter ends in the catch,
                    // which shows an exception dialog.
                    temp.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
                                                     new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(RequestLoadActivity.this, getResources()
                            .getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == SEARCH_ITEM) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    int i;
                    searchedItemDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
                    int catIndex = 0;
                    ItemCategoryDO catDO = new ItemCategoryDO();

                    // Finds the searched item's category; if none matches, catIndex stays 0, the
                    // All category.
                    for (i = 0; i < categoryDOList.size(); i++) {
                        if (categoryDOList.get(i).categoryCode
                                .equals(searchedItemDO.categoryCode)) {
                            catIndex = i;
                            catDO = categoryDOList.get(i);
                            break;
                        }
                    }
                    // subCat is read by getSubCateogryList to compute subCatIndex, which FetchList
                    // selects once the grid has been rebuilt.
                    subCat = searchedItemDO.subcategoryCode;
                    isComingFromSearch = true;
                    itemSearched = true;
                    // Selecting the position that is already selected does not fire the spinner
                    // listener, so for the same category the subcategory adapter is rebuilt
                    // directly, which leads the subcategory listener to run FetchList.
                    if (catIndex == spnrCategory.getSelectedItemPosition()) {
                        subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this,
                                                           android.R.layout.simple_spinner_item,
                                                           getSubCateogryList(catDO), 18.0F) {

                        };
                        spnrSubCategory.setAdapter(subCatAdapter);
                    } else {
                        // A different category fires the category listener, which rebuilds the
                        // subcategories and the grid.
                        spnrCategory.setSelection(catIndex, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG",
                          DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e)
                                  + ";");
                    Utility.showException(RequestLoadActivity.this, getResources().getString(
                            R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == Constant.SCAN_ITEMS) {
            // Merge the scanned items into the list of the current transaction type
            if (resultCode == Activity.RESULT_OK) {
                try {
                    boolean itemFound = false;
                    // Each scanned entry carries an item, a barcode, a count and a qty type, and
                    // is applied to the matching stock kind of the current mode.
                    for (int j = 0; j < ScanItemActivity.scanItemList.size(); j++) {
                        ScanItemActivity.ScanBoxDetail scanBoxDetail = (ScanItemActivity.ScanBoxDetail) ScanItemActivity.scanItemList.get(j);
                        // Load modes use only Fresh scans. The scanned item's barcode is compared
                        // with the row's own barcode first: a match adds the count as units,
                        // otherwise the scanned barcode is looked for among the item's boxes.
                        if (returnType.equals("") || returnType.equals("Load Product")) {
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
                                if (goodFullBoxDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                    // itemFound is set only for Fresh scans here, so another qty
                                    // type on a listed item falls through to the lookup below.
                                    if (scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty;
                                            // Totals are cast to int before being stored as
                                            // strings, so fractions are dropped: a total of "4.5"
                                            // plus 2 stores "6".
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            // The box list is built on first need from the item
                                            // box table, with a Units row first.
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);

                                                    // A box scan adds the count to that box and the
                                                    // count times unitsPerBox to the total: total "4",
                                                    // box of 12, count 2 gives the box qty plus 2 and a
                                                    // total of 4 + 2 × 12 = "28".
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty
                                                            * Double.parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            // The loop ends after the box search whether or not a
                                            // box matched; an unmatched box barcode changes
                                            // nothing.
                                            break;
                                        }
                                    }
                                }
                            }
                            // For an item not found in allItemList, its subcategory's rows are
                            // fetched to decide eligibility; the template's (categoryCode) and
                            // (subCategoryCode) placeholders are filled from the scanned item.
                            if (!itemFound) {
                                String query = getString(R.string.query_items_from_category);
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                // fullBoxDetailsList is overwritten with the fetched rows, and the
                                // scan is applied to the matching row in that list.
                                fullBoxDetailsList = getreqLoadList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    FullBoxDetail tempGdDetail = (FullBoxDetail) fullBoxDetailsList.get(i);
                                    if (tempGdDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                        itemEligible = true;
                                        if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(tempGdDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            tempGdDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (tempGdDetail.boxList == null) {
                                                tempGdDetail = getItemBoxList(tempGdDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(tempGdDetail.totalQty) + Double.parseDouble(object.qty) * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    tempGdDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    // No fetched row carried the scanned item, so the toast names
                                    // it as unavailable for this transaction.
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Redraws the grid after each load-mode scan entry.
                            GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                            temp.notifyDataSetChanged();
                        } else if (returnType.equals("Good Return")) {
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemList.get(i);
                                // Good Return sets itemFound on any item number match, so only
                                // Fresh scans change quantities, and other types on a listed item
                                // are dropped.
                                if (scanBoxDetail.itemDO.itemNumber.equals(goodFullBoxDetail.unloadGoodProductDO.itemNumber)) {
                                    itemFound = true;
                                    if (scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.unloadGoodProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getGoodItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);
                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalQty) + scanBoxDetail.qty * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!itemFound) {
                                String query = getString(R.string.query_unload_good_products);
                                // With oversale on, the lookup covers every ItemMaster row in the
                                // scanned subcategory instead of the resource query.
                                if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                    query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster where CategoryCode='(categoryCode)' AND SubCategoryCode='(subCategoryCode)'";
                                }
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getGoodProductList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    GoodFullBoxDetail tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                                    // Eligibility here also requires a Fresh scan.
                                    if (tempGdDetail.unloadGoodProductDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber) && scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemEligible = true;
                                        if (tempGdDetail.unloadGoodProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(tempGdDetail.totalQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            tempGdDetail.totalQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (tempGdDetail.boxList == null) {
                                                tempGdDetail = getGoodItemBoxList(tempGdDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.qty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.qty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(tempGdDetail.totalQty) + Double.parseDouble(object.qty) * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    tempGdDetail.totalQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }

                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (returnType.equals("Bad Return")) {
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                BadFullBoxDetail goodFullBoxDetail = (BadFullBoxDetail) allItemList.get(i);
                                if (scanBoxDetail.itemDO.itemNumber.equals(goodFullBoxDetail.unloadBadProductDO.itemNumber)) {
                                    itemFound = true;
                                    // Bad Return maps Expired scans to the stale quantity and
                                    // Damage scans to the damage quantity, box counts included.
                                    if (scanBoxDetail.qtyType.equals("Expired")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalStlQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getBadItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.stlQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalDQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getBadItemBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.dQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!itemFound) {
                                String query = getString(R.string.query_unload_bad_products);
                                if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                    query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster where CategoryCode='(categoryCode)' AND SubCategoryCode='(subCategoryCode)'";
                                }
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getBadProductList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    BadFullBoxDetail tempGdDetail = (BadFullBoxDetail) fullBoxDetailsList.get(i);
                                    if (tempGdDetail.unloadBadProductDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                        if (scanBoxDetail.qtyType.equals("Expired")) {
                                            itemEligible = true;
                                            if (tempGdDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalStlQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getBadItemBoxList(tempGdDetail);
                                                }

                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.stlQty = String.valueOf(tempnewBoxQty);
                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty * Double
                                                                .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }


                                        } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                            itemEligible = true;
                                            if (tempGdDetail.unloadBadProductDO.itemBarcode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalDQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalDQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getBadItemBoxList(tempGdDetail);
                                                }
                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.dQty = String.valueOf(tempnewBoxQty);

                                                        // This path parses unitsPerBox with
                                                        // Integer.parseInt, so a value such as "12.0"
                                                        // throws; the catch then shows the exception dialog
                                                        // and the scan list is left uncleared.
                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalDQty) + Double.parseDouble(object.dQty) * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }

                                        }
                                    }
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (returnType.equals("Physical Counting")) {
                            itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                PhysicalFullBoxDetail goodFullBoxDetail = (PhysicalFullBoxDetail) allItemList.get(i);
                                if (scanBoxDetail.itemDO.itemNumber.equals(goodFullBoxDetail.itemMasterDO.itemNumber)) {
                                    itemFound = true;
                                    // Physical Counting maps Fresh to totalFQty, Expired to
                                    // totalStlQty and Damage to totalDQty.
                                    if (scanBoxDetail.qtyType.equals("Fresh")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalFQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalFQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getPhysBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.fQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.fQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalFQty) + scanBoxDetail.qty * Double
                                                            .parseDouble(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalFQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    } else if (scanBoxDetail.qtyType.equals("Expired")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalStlQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getPhysBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.stlQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalStlQty) + scanBoxDetail.qty * Integer
                                                            .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }

                                    } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                        itemFound = true;
                                        if (goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                            double newQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty;
                                            int tempnewQty = (int) newQty;
                                            goodFullBoxDetail.totalDQty = String.valueOf(tempnewQty);
                                            break;
                                        } else {
                                            if (goodFullBoxDetail.boxList == null) {
                                                goodFullBoxDetail = getPhysBoxList(goodFullBoxDetail);
                                            }
                                            for (ItemBoxDetailActivity.BoxDetail object : goodFullBoxDetail.boxList) {
                                                if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                    double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                    int tempnewBoxQty = (int) newBoxQty;
                                                    object.dQty = String.valueOf(tempnewBoxQty);

                                                    double newTotalQty = Double.parseDouble(goodFullBoxDetail.totalDQty) + scanBoxDetail.qty * Integer
                                                            .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                    int tempnewTotalQty = (int) newTotalQty;
                                                    goodFullBoxDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                    break;
                                                }
                                            }
                                            break;
                                        }


                                    }
                                }
                            }
                            // Unlisted items are looked up with getPhysicalList, whose rows start
                            // with the stored stock as their counts, so a scan adds to that stock.
                            if (!itemFound) {
                                String query = getString(R.string.query_items_from_category);
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getPhysicalList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                int i = 0;
                                for (; i < fullBoxDetailsList.size(); i++) {
                                    PhysicalFullBoxDetail tempGdDetail = (PhysicalFullBoxDetail) fullBoxDetailsList.get(i);
                                    if (tempGdDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber)) {
                                        if (scanBoxDetail.qtyType.equals("Fresh")) {
                                            itemEligible = true;
                                            if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalFQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalFQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getPhysBoxList(tempGdDetail);
                                                }

                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.fQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.fQty = String.valueOf(tempnewBoxQty);
                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalFQty) + scanBoxDetail.qty * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalFQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }

                                        } else if (scanBoxDetail.qtyType.equals("Expired")) {
                                            itemEligible = true;
                                            if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalStlQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getPhysBoxList(tempGdDetail);
                                                }
                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.stlQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.stlQty = String.valueOf(tempnewBoxQty);

                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalStlQty) + scanBoxDetail.qty * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalStlQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }


                                        } else if (scanBoxDetail.qtyType.equals("Damage")) {
                                            itemEligible = true;
                                            if (tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                                double newQty = Double.parseDouble(tempGdDetail.totalDQty) + scanBoxDetail.qty;
                                                int tempnewQty = (int) newQty;
                                                tempGdDetail.totalDQty = String.valueOf(tempnewQty);
                                                break;
                                            } else {
                                                if (tempGdDetail.boxList == null) {
                                                    tempGdDetail = getPhysBoxList(tempGdDetail);
                                                }
                                                for (ItemBoxDetailActivity.BoxDetail object : tempGdDetail.boxList) {
                                                    if (object.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                        double newBoxQty = Double.parseDouble(object.dQty) + scanBoxDetail.qty;
                                                        int tempnewBoxQty = (int) newBoxQty;
                                                        object.dQty = String.valueOf(tempnewBoxQty);

                                                        double newTotalQty = Double.parseDouble(tempGdDetail.totalDQty) + scanBoxDetail.qty * Integer
                                                                .parseInt(object.itemBoxDetailDO.unitsPerBox);
                                                        int tempnewTotalQty = (int) newTotalQty;
                                                        tempGdDetail.totalDQty = String.valueOf(tempnewTotalQty);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }

                                        }
                                    }
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<String, ArrayList<Object>>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Scanned Item: " + scanBoxDetail.itemDO.itemDescription + " is not available for this transaction", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Clearing the static list keeps these entries from being applied again by the
                    // next scan result.
                    ScanItemActivity.scanItemList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == SHOW_SUMMUARY) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces totalAmount with the summary's figure; OutInventoryTask then keeps it
                // instead of computing one.
                totalAmount = Double.parseDouble(data.getStringExtra("totalAmount"));
            }
        } else if (requestCode == DPP_PRINT) {
            // These results use their own codes instead of RESULT_OK: PRINT_SUCCESS shows the success toast
            // and PRINT_FAIL the failure toast. Any other code shows nothing, and the screen finishes
            // in every case.
            if (resultCode == Constant.PRINT_SUCCESS) {
                Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
            } else if (resultCode == Constant.PRINT_FAIL) {
                Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (requestCode == MAESTRO_OR_BIXOLON_PRINT) {
            // Same outcome handling as DPP_PRINT, but a failure while toasting or finishing is
            // logged and shown in an exception dialog rather than left unhandled.
            try {
                if (resultCode == Constant.PRINT_SUCCESS) {
                    Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                } else if (resultCode == Constant.PRINT_FAIL) {
                    Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                }
                Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
                RequestLoadActivity.this.finish();
            } catch (Exception e) {
                Utility.writeAppLog("EXCEPTION RequestLoadActivity OnActivityResult : " + Utility.getStackTrace(e));
                Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When cancelTransaction() returns true, dialog CANCEL_LOAD is shown instead of closing
        // the screen.
        if (cancelTransaction()) {
            showDialog(CANCEL_LOAD);
        } else {
            finish();
        }

    }

    /**
     * Replaces the shared saved-request set with the one serialised in
     * LoginActivity.dir/SavedList. A missing or unreadable file is only printed and the set in
     * memory is kept.
     */
    private void readSavdList() {

        try {
            File f = new File(LoginActivity.dir, "SavedList");

            FileInputStream fi = new FileInputStream(f);
            ObjectInputStream oi = new ObjectInputStream(fi);

            // writeCache stores this set with writeObject, so the cast to Set matches what is read
            // back.
            LoginActivity.setAllSavedRequestList((Set) oi.readObject());

            oi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prices each positive quantity at the row's price and rounds the sum to two decimals.
     * Example: Good Return rows of 4 at "2.50" and 1 at "0.99" give 10.99. Bad Return prices
     * damage and stale separately. Physical Counting prices the counted quantity, not the
     * difference, and only where it differs from the stored stock.
     */
    public double getTotalAmount() {
        double total = 0;

        for (int i = 0; i < allItemList.size(); i++) {
            if (returnType.equals("") || returnType.equals("Load Product")) {
                FullBoxDetail fullDetail = (FullBoxDetail) allItemList.get(i);
                if (Double.parseDouble(fullDetail.totalQty) > 0)
                    total += Double.parseDouble(fullDetail.itemMasterDO.price) * Double.parseDouble(fullDetail.totalQty);
            } else if (returnType.equals("Good Return")) {
                GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemList.get(i);

                if (Double.parseDouble(goodFullBoxDetail.totalQty) > 0)
                    total += Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price) * Double.parseDouble(goodFullBoxDetail.totalQty);
            } else if (returnType.equals("Bad Return")) {
                BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemList.get(i);

                if (Double.parseDouble(badFullBoxDetail.totalDQty) > 0)
                    total += Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price) * Double.parseDouble(badFullBoxDetail.totalDQty);
                if (Double.parseDouble(badFullBoxDetail.totalStlQty) > 0)
                    total += Double.parseDouble(badFullBoxDetail.unloadBadProductDO.price) * Double.parseDouble(badFullBoxDetail.totalStlQty);
            } else if (returnType.equals("Physical Counting")) {
                PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) allItemList.get(i);

                // only counted quantities that differ from the stored van stock are priced
                if ((Double.parseDouble(physicalFullBoxDetail.totalFQty) > 0) && (Double.parseDouble(physicalFullBoxDetail.totalFQty) != Double.parseDouble(physicalFullBoxDetail.internalStockInfoDO.VANFreshStock)))

                    total += Double.parseDouble(physicalFullBoxDetail.itemMasterDO.price) * Double.parseDouble(physicalFullBoxDetail.totalFQty);
                if ((Double.parseDouble(physicalFullBoxDetail.totalDQty) > 0) && (Double.parseDouble(physicalFullBoxDetail.totalDQty) != Double.parseDouble(physicalFullBoxDetail.internalStockInfoDO.VanDamageStock)))

                    total += Double.parseDouble(physicalFullBoxDetail.itemMasterDO.price) * Double.parseDouble(physicalFullBoxDetail.totalDQty);
                if ((Double.parseDouble(physicalFullBoxDetail.totalStlQty) > 0) && (Double.parseDouble(physicalFullBoxDetail.totalStlQty) != Double.parseDouble(physicalFullBoxDetail.internalStockInfoDO.VanStaleStock)))

                    total += Double.parseDouble(physicalFullBoxDetail.itemMasterDO.price) * Double.parseDouble(physicalFullBoxDetail.totalStlQty);
            }
        }

        return Utility.round(total, 2);
    }

    /**
     * Moves van stock for one saved row by mode: Good Return subtracts, Bad Return subtracts
     * damage and stale, Load Product adds, and Physical Counting sets the counts. The empty mode
     * changes nothing. When no stock record exists for the item, an insert is done instead of an
     * update.
     */
    public void updateStockInfo(Object object) throws Exception {
        GoodFullBoxDetail goodFullBoxDetail;
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        InternalStockInfoDO internalStockInfoDO;
        double freshStock;

        if (returnType.equals("Good Return")) {
            goodFullBoxDetail = (GoodFullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = goodFullBoxDetail.unloadGoodProductDO.itemNumber;
            internalStockInfoDO.groupCode = goodFullBoxDetail.unloadGoodProductDO.groupCode;

            // "-1" means no stock record exists yet for this item
            if (itemPromotionService.getFreshStockInfo(goodFullBoxDetail.unloadGoodProductDO.itemNumber).equals("-1")) {
                // New fresh stock is the row's VANFreshStock minus the returned quantity, for
                // example 10 - 3 stored as "7.0", since a double is turned into a string.
                internalStockInfoDO.VANFreshStock = String.valueOf(Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) - Double.parseDouble(goodFullBoxDetail.totalQty));
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {

                internalStockInfoDO.VANFreshStock = String.valueOf(Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) - Double.parseDouble(goodFullBoxDetail.totalQty));
                itemPromotionService.updateFreshStockInfo(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemNumber, internalStockInfoDO);
            }


        }
        if (returnType.equals("Bad Return")) {
            BadFullBoxDetail badFullBoxDetail;
            badFullBoxDetail = (BadFullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = badFullBoxDetail.unloadBadProductDO.itemNumber;
            internalStockInfoDO.groupCode = badFullBoxDetail.unloadBadProductDO.groupCode;


            // Both remaining values are computed up front: dmgStock "5" less damage "2" gives
            // "3.0". An insert happens only when neither a damage nor a stale record exists.
            internalStockInfoDO.VanDamageStock = String.valueOf(Double.parseDouble(badFullBoxDetail.unloadBadProductDO.dmgStock) - Double.parseDouble(badFullBoxDetail.totalDQty));
            internalStockInfoDO.VanStaleStock = String.valueOf(Double.parseDouble(badFullBoxDetail.unloadBadProductDO.staleStock) - Double.parseDouble(badFullBoxDetail.totalStlQty));


            if (itemPromotionService.getDamageStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1") &&
                    itemPromotionService.getStlStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1")) {
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {

                itemPromotionService.updateBadStockInfo(getApplicationContext(), internalStockInfoDO.itemNumber, internalStockInfoDO.VanDamageStock,
                        internalStockInfoDO.VanStaleStock);
            }

        }
        if (returnType.equals("Physical Counting")) {
            PhysicalFullBoxDetail physBoxDetail = (PhysicalFullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();

            // Stored stock is compared with the exact string "0", so a zero written as "0.0"
            // counts as nonzero. When all three are "0", a record is inserted only if some count
            // is above 0.
            if (physBoxDetail.internalStockInfoDO.VanDamageStock.equals("0") && physBoxDetail.internalStockInfoDO.VanStaleStock.equals("0") &&
                    physBoxDetail.internalStockInfoDO.VANFreshStock.equals("0")) {
                double VANFreshStock = Double.parseDouble(physBoxDetail.totalFQty);
                double VANDStock = Double.parseDouble(physBoxDetail.totalDQty);
                double VANStlStock = Double.parseDouble(physBoxDetail.totalStlQty);

                if ((VANFreshStock > 0) || (VANStlStock > 0) || (VANDStock > 0)) {
                    internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
                    internalStockInfoDO.groupCode = physBoxDetail.itemMasterDO.groupCode;


                    internalStockInfoDO.VanDamageStock = String.valueOf(Double.parseDouble(physBoxDetail.totalDQty));
                    internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
                    internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;


                    itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
                }

            } else {
                // With stored stock present, any positive stored value lets the counts replace it;
                // when every stored value is zero or less, the stock record is deleted.
                double VANFreshStock = Double.parseDouble(physBoxDetail.internalStockInfoDO.VANFreshStock);
                double VANDStock = Double.parseDouble(physBoxDetail.internalStockInfoDO.VanDamageStock);
                double VANStlStock = Double.parseDouble(physBoxDetail.internalStockInfoDO.VanStaleStock);
                if ((VANFreshStock > 0) || (VANStlStock > 0) || (VANDStock > 0)) {

                    internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
                    internalStockInfoDO.groupCode = physBoxDetail.itemMasterDO.groupCode;


                    internalStockInfoDO.VanDamageStock = String.valueOf(Double.parseDouble(physBoxDetail.totalDQty));
                    internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
                    internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;

                    itemPromotionService.updatePhysicalCount(internalStockInfoDO);
                } else {
                    itemPromotionService.deleteInternalStockInfo(physBoxDetail.itemMasterDO.itemNumber);
                }

            }

        }
        if (returnType.equals("Load Product")) {
            FullBoxDetail goodFullBoxDetail1;
            goodFullBoxDetail1 = (FullBoxDetail) object;

            internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = goodFullBoxDetail1.itemMasterDO.itemNumber;
            internalStockInfoDO.groupCode = goodFullBoxDetail1.itemMasterDO.groupCode;

            freshStock = Double.parseDouble(itemPromotionService.getFreshStockInfo(goodFullBoxDetail1.itemMasterDO.itemNumber));


            // Load Product adds the loaded quantity to the current fresh stock: 5 in stock and
            // "12" loaded stores "17.0"; with no record, the loaded quantity is inserted as it is.
            if (freshStock == -1) {
                internalStockInfoDO.VANFreshStock = goodFullBoxDetail1.totalQty;
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {

                internalStockInfoDO.VANFreshStock = String.valueOf(Double.parseDouble(goodFullBoxDetail1.totalQty) + freshStock);
                itemPromotionService.updateFreshStockInfo(getApplicationContext(), goodFullBoxDetail1.itemMasterDO.itemNumber, internalStockInfoDO);
            }


        }
    }

    /**
     * Wraps each bad-product row in a BadFullBoxDetail with damage and stale counts at "0". An
     * empty subCatCode keeps each row's own subcategory. With oversale on, stock values are read
     * from the stock table, since that query selects no stock columns, and "-1" becomes "0".
     */
    public ArrayList<Object> getBadProductList(String subCatCode, String query) {
        ArrayList<Object> tempList;
        ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

        ItemPromotionService itemPromotionService = new ItemPromotionService();

        tempList = itemPromotionService.getBadProducts(query);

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
                if (tempGoodBox.unloadBadProductDO.dmgStock.equals("-1")) {
                    tempGoodBox.unloadBadProductDO.dmgStock = "0";
                }

                tempGoodBox.unloadBadProductDO.staleStock = itemPromotionService.getStlStockInfo(tempGoodBox.unloadBadProductDO.itemNumber);
                if (tempGoodBox.unloadBadProductDO.staleStock.equals("-1")) {
                    tempGoodBox.unloadBadProductDO.staleStock = "0";
                }

            }
            System.out.println(tempGoodBox.unloadBadProductDO.itemDescription);
            fullBoxDetailsList.add(tempGoodBox);

        }
        return fullBoxDetailsList;
    }

    /**
     * Wraps each good-product row in a GoodFullBoxDetail with totalQty "0"; with oversale on,
     * VANFreshStock is read from the stock table because the oversale query selects none, and "-1"
     * becomes "0".
     */
    public ArrayList<Object> getGoodProductList(String subCatCode, String query) {
        ArrayList<Object> tempList;
        ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        tempList = itemPromotionService.getGoodProducts(query);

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
                if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1")) {
                    tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
                }
            }

            System.out.println(tempGoodBox.unloadGoodProductDO.itemDescription);
            fullBoxDetailsList.add(tempGoodBox);

        }
        return fullBoxDetailsList;
    }

    /**
     * Wraps each item row in a FullBoxDetail with totalQty "0", and also appends the item to
     * itemDoList.
     */
    public ArrayList<Object> getreqLoadList(String subCatCode, String query) {
        ArrayList<Object> tempList, fullBoxDetailsList = new ArrayList<Object>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        tempList = itemPromotionService.getItems(query);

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
     * The service already returns PhysicalFullBoxDetail rows, and each count starts at the stored
     * van stock. Example: stored fresh "10" starts totalFQty at "10", so an untouched row saves
     * with differenceQty 0.0.
     */
    public ArrayList<Object> getPhysicalList(String subCatCode, String query) {
        ArrayList<Object> physicList;
        ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        physicList = itemPromotionService.getPhysicalCounting(getApplicationContext(), query);

        for (Object temp : physicList) {

            PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) temp;

            if (subCatCode.length() > 0) {
                physicalFullBoxDetail.subCatCode = subCatCode;
            } else {
                physicalFullBoxDetail.subCatCode = physicalFullBoxDetail.itemMasterDO.subcategoryCode;
            }

            physicalFullBoxDetail.totalDQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanDamageStock);
            physicalFullBoxDetail.totalFQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VANFreshStock);
            physicalFullBoxDetail.totalStlQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanStaleStock);

            fullBoxDetailsList.add(physicalFullBoxDetail);
        }

        return fullBoxDetailsList;
    }

    /**
     * Attaches a box list to the row and returns the same object. The first entry is a Units box
     * of 1 holding the current total; each box from the item box table follows at qty "0", so box
     * scans start from zero.
     */
    private FullBoxDetail getItemBoxList(FullBoxDetail fullBoxDetail) {
        ItemBoxDetailActivity.BoxDetail boxDetail;
        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        String query = getString(R.string.query_item_box_detail);
        String itemNumber = String.valueOf(fullBoxDetail.itemMasterDO.itemNumber);
        // Fills the (itemnumber) placeholder of the resource query.
        query = query.replace("(itemnumber)", itemNumber);

        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        // first entry is the single-unit box holding the current quantity
        boxDetail = new ItemBoxDetailActivity.BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";
        boxDetail.qty = fullBoxDetail.totalQty;
        boxDetail.oldQty = boxDetail.qty;
        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
            temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
            temp.qty = "0";
            finalList.add(temp);
        }
        fullBoxDetail.boxList = finalList;
        return fullBoxDetail;

    }

    /**
     * Good Return version of getItemBoxList, keyed by unloadGoodProductDO.itemNumber.
     */
    private GoodFullBoxDetail getGoodItemBoxList(GoodFullBoxDetail goodFullBoxDetail) {
        ItemBoxDetailActivity.BoxDetail boxDetail;
        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();

        String query = getString(R.string.query_item_box_detail);
        query = query.replace("(itemnumber)", String.valueOf(goodFullBoxDetail.unloadGoodProductDO.itemNumber));

        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

        // first entry is the single-unit box holding the current quantity
        boxDetail = new ItemBoxDetailActivity.BoxDetail();
        boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
        boxDetail.itemBoxDetailDO.boxDescription = "Units";
        boxDetail.itemBoxDetailDO.unitsPerBox = "1";
        boxDetail.qty = goodFullBoxDetail.totalQty;
        boxDetail.oldQty = boxDetail.qty;
        finalList.add(boxDetail);

        for (int i = 0; i < tempList.size(); i++) {
            ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
            temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
            temp.qty = "0";
            finalList.add(temp);
        }
        goodFullBoxDetail.boxList = finalList;
        return goodFullBoxDetail;

    }

	/**
	 * Only the Utility reference is dropped.
	 */
	private void clear()
	{
		utility = null;
	}

	/**
	 * Loads every row for the mode on a background thread under a progress dialog, then reports
	 * through allItemsHandler on the main thread.
	 */
	public class FetchAllItems extends AsyncTask<Void, Void, Void>
	{
		CustomProgDialog progDialog = new CustomProgDialog(RequestLoadActivity.this);
		/**
		 * Holds a background failure so onPostExecute, on the main thread, can show it.
		 */
		private Exception fetchError = null;

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{

				if (returnType.equals("") || returnType.equals("Load Product"))
				{
					// Each query prices items with NewPrice once NewPriceDate is on or before
					// today, otherwise Price, and orders by ItemSequence.
					String query = "select ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from ItemMaster Order By ItemMaster.ItemSequence";
					allItemList = getreqLoadList("", query);
				}

				else if (returnType.equals("Good Return"))
				{
					// Default Good Return lists only items with van fresh stock above 0; the
					// oversale query below lists every item.
					String query = "SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, InternalStockInfo.VANFreshStock, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure FROM ItemMaster,InternalStockInfo WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and InternalStockInfo.VANFreshStock>0 Order By ItemMaster.ItemSequence";

					if (Global.getInstance().getAppSetupDO().enableOverSale)
					{
						query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription,(CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster Order By ItemMaster.ItemSequence";
					}

					allItemList = getGoodProductList("", query);
				}

				else if (returnType.equals("Bad Return"))
				{
					// Default Bad Return lists only items with damage or stale stock above 0.
					String query = "SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription, InternalStockInfo.VanStaleStock as StaleStock,ItemMaster.ItemTaxNumber as itemTaxNumber ,InternalStockInfo.VanDamageStock as DmgStock,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure FROM ItemMaster LEFT OUTER "
							+ " JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber "
							+ " WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and (InternalStockInfo.VanDamageStock>0 OR InternalStockInfo.VanStaleStock>0) Order By ItemMaster.ItemSequence";

					if (Global.getInstance().getAppSetupDO().enableOverSale)
					{
						query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster Order By ItemMaster.ItemSequence";
					}

					allItemList = getBadProductList("", query);
				}

				else
				{
					// Any other mode, Physical Counting included, loads every item as counting
					// rows.
					String query = "select ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from ItemMaster Order By ItemMaster.ItemSequence";
					allItemList = getPhysicalList("", query);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fetchError = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				progDialog.dismiss();

				// Handler message 0 means no items and 1 means items were loaded. If the query
				// threw, the failure is shown and no message is sent.
				if (fetchError != null)
				{
					Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(fetchError));
				}
				else if (allItemList.isEmpty())
				{
					allItemsHandler.sendEmptyMessage(0);
				}
				else
				{
					allItemsHandler.sendEmptyMessage(1);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves on a background thread: detail rows through saveLoad first, then the header only when
	 * that returned above 0. The result is the header row id, 0 when no detail was written, or -1
	 * after an exception.
	 */
	public class OutInventoryTask extends AsyncTask<Void, Void, Long>
	{
		CustomProgDialog progDialog = new CustomProgDialog(RequestLoadActivity.this);

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_saving_outdata));
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Void... arg0)
		{
			Long outcome = 0L;

			try
			{
				if (saveLoad() > 0)
				{
					// Falls back to the computed amount when the summary supplied none.
					if (totalAmount == 0)
					{
						totalAmount = getTotalAmount();
					}
					outcome = saveHeader();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				outcome = new Long(-1);
			}
			return outcome;
		}

		@Override
		protected void onPostExecute(Long result)
		{

			progDialog.dismiss();

			if (result > 0)
			{
				// "(document)" is replaced with docNo only on success. The other branch shows an
				// error message and stays on this screen.
				String msg = getString(R.string.msg_document_saved);
				msg = msg.replace("(document)", docNo);
				Toast.makeText(RequestLoadActivity.this, msg, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(RequestLoadActivity.this, getString(R.string.msg_exception), Toast.LENGTH_LONG).show();
				return;
			}

			// This step runs only after a successful save.
			if (Global.getInstance().getAppSetupDO().enablePrintingMsg)
			{
				// Dialog 2 offers printing; without enablePrintingMsg the screen closes at once.
				showDialog(2);
			}
			else
			{
				finish();
			}
		}
	}
	
	/**
	 * Bad Return box list: a Units row carries the current damage and stale totals, and each
	 * stored box starts at "0" for both. On failure the exception is printed and the row returns
	 * with its boxList unchanged.
	 */
	private BadFullBoxDetail getBadItemBoxList(BadFullBoxDetail fullBoxDetail)
	{

		ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();

		try
		{
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			String query = getString(R.string.query_item_box_detail);

			query = query.replace("(itemnumber)", String.valueOf(fullBoxDetail.unloadBadProductDO.itemNumber));

			ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

			// first row holds the loose units with the current totals
			ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
			boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
			boxDetail.itemBoxDetailDO.boxDescription = "Units";
			boxDetail.itemBoxDetailDO.unitsPerBox = "1";

			boxDetail.dQty = fullBoxDetail.totalDQty;
			boxDetail.oldDqty = boxDetail.dQty;

			boxDetail.stlQty = fullBoxDetail.totalStlQty;
			boxDetail.oldStlQty = boxDetail.stlQty;

			finalList.add(boxDetail);

			for (int i = 0; i < tempList.size(); i++)
			{
				ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
				temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
				temp.dQty = "0";
				temp.stlQty = "0";
				System.out.println(temp.itemBoxDetailDO.boxDescription);
				finalList.add(temp);
			}
			fullBoxDetail.boxList = finalList;
			return fullBoxDetail;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fullBoxDetail;
	}
	
	/**
	 * Physical Counting box list with fresh, stale and damage counts. Unlike the Bad Return
	 * version, boxList is assigned even after a failure, holding whatever entries were built.
	 */
	private PhysicalFullBoxDetail getPhysBoxList(PhysicalFullBoxDetail fullBoxDetail)
	{

		ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();

		try
		{
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			String query = getString(R.string.query_item_box_detail);

			query = query.replace("(itemnumber)", String.valueOf(String.valueOf(fullBoxDetail.itemMasterDO.itemNumber)));

			ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

			// first row holds the loose units with the current totals
			ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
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

			for (int i = 0; i < tempList.size(); i++)
			{
				ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
				temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
				temp.fQty = "0";
				temp.stlQty = "0";
				temp.dQty = "0";
				finalList.add(temp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		fullBoxDetail.boxList = finalList;
		return fullBoxDetail;
	}
	/**
	 * Maps returnType to a REP_TYPE report code: "" is the load request, Load Product the load,
	 * Good Return and Bad Return the good and bad unload, Physical Counting the count. Any other
	 * value sends no REP_TYPE. The result returns under request code MAESTRO_OR_BIXOLON_PRINT.
	 */
	private void startMaestroPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(), MaestroPrinterActivity.class);

		if (returnType.equals(""))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_REQUEST);
		}
		else if (returnType.equals("Load Product"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_PRODUCT);
		}
		else if (returnType.equals("Good Return"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_UNLOAD_GOOD_PRODUCT);
		}
		else if (returnType.equals("Bad Return"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_UNLOAD_BAD_PRODUCT);
		}
		else if (returnType.equals("Physical Counting"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_PHYSICAL_COUNTING);
		}
		intent.putExtra("DOC_NO", docNo);

		Utility.lockCurrentOrientation(RequestLoadActivity.this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}
	
	/**
	 * Same report-type mapping and DOC_NO as startMaestroPrintActivity, but opens
	 * BixolonPrinterActivity; its result also arrives as MAESTRO_OR_BIXOLON_PRINT.
	 */
	private void startBixolonPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(), BixolonPrinterActivity.class);

		if (returnType.equals(""))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_REQUEST);
		}
		else if (returnType.equals("Load Product"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_LOAD_PRODUCT);
		}
		else if (returnType.equals("Good Return"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_UNLOAD_GOOD_PRODUCT);
		}
		else if (returnType.equals("Bad Return"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_UNLOAD_BAD_PRODUCT);
		}
		else if (returnType.equals("Physical Counting"))
		{
			intent.putExtra("REP_TYPE", Constant.MBP_REP_PHYSICAL_COUNTING);
		}
		intent.putExtra("DOC_NO", docNo);

		Utility.lockCurrentOrientation(RequestLoadActivity.this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}
	
	/**
	 * Opens the box-detail screen for the row at position, using request code CHANGE_QTY_DETAIL
	 * for every return type. position indexes the wrapped GridAdaptor list. Any cast or index
	 * failure is caught and shown through Utility.showException.
	 */
	private void mPackageButtonClick(int position)
	{
		try
		{
			// Both static indexes are set so the CHANGE_QTY_DETAIL reply can find the row again.
			selectedItem = position;
			packageselectedItem = selectedItem;

			tvTitle.requestFocus();

			if (lvItems.getAdapter() != null)
			{
				GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();

				Intent intent2 = new Intent(getApplicationContext(), ItemBoxDetailActivity.class);

				if (tempAdapter != null)
				{
					if (tempAdapter.getOBJlist() != null)
					{
						if (!tempAdapter.getOBJlist().isEmpty())
						{
							// Each mode sends its row under the key its reply branch checks.
							if (returnType.equals("") || returnType.equals("Load Product"))
							{
								FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra(getString(R.string.item_do), fullBoxDetail);
								intent2.putExtra(getString(R.string.qty), fullBoxDetail.totalQty);
								startActivityForResult(intent2, CHANGE_QTY_DETAIL);
							}

							else if (returnType.equals("Good Return"))
							{
								GoodFullBoxDetail tempGoodDetail = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra("goodBoxDetail", tempGoodDetail);
								startActivityForResult(intent2, CHANGE_QTY_DETAIL);
							}
							else if (returnType.equals("Bad Return"))
							{
								BadFullBoxDetail tempGoodDetail = (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra("badBoxDetail", tempGoodDetail);
								startActivityForResult(intent2, CHANGE_QTY_DETAIL);
							}
							else if (returnType.equals("Physical Counting"))
							{
								PhysicalFullBoxDetail temp = (PhysicalFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra("physicalBoxDetail", temp);
								startActivityForResult(intent2, CHANGE_QTY_DETAIL);
							}

						}
						else
						{
							Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");

			Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

	/**
	 * Builds the report file for the current return type, sends it to the label printer,
	 * and then finishes or offers a retry depending on whether printing succeeded.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {

		CustomProgDialog progDialog = new CustomProgDialog(RequestLoadActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();

			// Cancelling the progress dialog closes the screen.
			progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reset so a failure before any print branch reads as not printed.
			printConnected = false;
			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				// An empty returnType selects the request-load report; any other value not matched
				// below runs no branch, so printConnected stays false and onPostExecute acts on
				// that.
				if(returnType.equals(""))
				{

					// Each branch fetches the saved rows for docNo, writes a text report file for
					// the mode and sends it when the connection yields a printer.
					ArrayList<Object> arrayOfDetail = reportDO.getRequestLoadDetails(docNo);
					fileGenOnSD.generateOnSDRequestLoad("RequestLoad.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global.getInstance()
									.getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,	Global.getInstance()
									.getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);

					Log.d("Distributor Name ",":::::"+Global.getInstance().getAppDO().distributorName);

					// Relies on the link the worker thread opened before printHandler posted 1; a
					// null printer counts as a failed print.
					connection.printer = connection.getPrinter();
					if (connection.printer != null) {
						connection.sendTestLabel(RequestLoadActivity.this,"RequestLoad.txt");
						printConnected=true;
					}else
					{
						printConnected=false;
					}

					// Closed whether or not a printer was found; the catch below closes it when an
					// exception is thrown before this line.
					connection.CloseConnection();

				}
				else
				{
					if (returnType.equals("Load Product")) {
						ArrayList<Object> arrayOfData;
						arrayOfData = reportDO.getLoadProductDetails(docNo);

						fileGenOnSD.generateOnSDLoadProduct("LoadProductReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
										.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
										Global
												.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfData);

						Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);


						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(RequestLoadActivity.this,"LoadProductReport.txt");
							printConnected=true;
						}else
						{
							printConnected=false;
						}

						connection.CloseConnection();
					} else if (returnType.equals("Good Return")) {

						ArrayList<Object> arrayOfDetail = reportDO.getGoodUnloadDetail(docNo);

						fileGenOnSD.generateOnSDGoodUnloadLoadReport("GoodUnloadLoadReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
										.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
										Global.getInstance().getAppDO().
												routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
						Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);

						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(RequestLoadActivity.this,"GoodUnloadLoadReport.txt");
							printConnected=true;
						}else
						{
							printConnected=false;
						}

						connection.CloseConnection();
					} else if (returnType.equals("Bad Return")) {

						ArrayList<Object> arrayOfDetail = reportDO.getBadUnloadDetail(docNo,
								Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);

						fileGenOnSD.generateOnSDBadUnloadLoadReport("BadUnloadLoadReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
										.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
										Global.getInstance().getAppDO().
												routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
						Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);

						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(RequestLoadActivity.this,"BadUnloadLoadReport.txt");
							printConnected=true;
						}else
						{
							printConnected=false;
						}

						connection.CloseConnection();
					} else if (returnType.equals("Physical Counting")) {

						ArrayList<Object> arrayOfDetail = reportDO.getPhysicalCount(docNo,
								Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
						if (arrayOfDetail.size() !=0) {
							fileGenOnSD.generateOnPhysicalCounting("PhysicalCountingReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
											.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
											Global.getInstance().getAppDO().
													routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
							Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);

							connection.printer = connection.getPrinter();
							if (connection.printer != null) {
								connection.sendTestLabel(RequestLoadActivity.this,"PhysicalCountingReport.txt");
								printConnected=true;
							}else
							{
								printConnected=false;
							}

							connection.CloseConnection();
						}
						else
						{
							// With no physical-count rows, no file is built and nothing is
							// printed. printConnected stays false, so onPostExecute follows
							// the same path as a failed print.
							printMessage=false;
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				try { connection.CloseConnection(); } catch (Exception ce) { ce.printStackTrace(); }
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			if(printConnected)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				// A successful print resets the shared retry counter before closing.
				Global.getInstance().setRetryCounter(0);
				finish();
			}
			else
			{
				// Finishes only once the shared retry counter is above 3, so at 4 or more. Below
				// that, dialog RETRY_DIALOG is shown and the counter is left unchanged here.
				if(Global.getInstance().getRetryCounter()>3)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					finish();
				}
				else
				{
					showDialog(Constant.RETRY_DIALOG);
				}

			}
		}
	}
	
	/**
	 * Merges edits from the grid back into allItemList, filters allItemList by the selected
	 * category and subcategory, and installs a new grid adapter with one row highlighted.
	 */
	public class FetchList extends AsyncTask<Void, Void, ArrayList<Object>>{
		/**
		 * Found when the task is constructed, so the task must be created after setContentView.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.progBar);
		/**
		 * Built on the main thread in onPreExecute and handed back by the background pass.
		 */
		private ArrayList<Object> preparedList = new ArrayList<Object>();
		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
			preparedList = doInBackground();
		}

		@Override
		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			// The views and allItemList are only touched on the main thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				return preparedList;
			}
			//Fetch Item List based on Category selection
			//First merge the edited grid items back into the full item list
			ArrayList<Object> tempGridList = new ArrayList<Object>();
			try{
				// Grid rows replace the allItemList entries with the same item number. When the
				// grid shows CATALL its list is allItemList itself, so those entries are set to
				// themselves.
				if(lvItems.getAdapter() != null) {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp != null) {
						tempGridList = (ArrayList) temp.getOBJlist();
						if (!returnType.equals("") && !returnType.equals("Load Product")) {
							if (returnType.equals("Good Return")) {
								for (Iterator iterator1 = tempGridList.iterator(); iterator1
										.hasNext(); ) {
									Object tGridObject = iterator1.next();
									GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;
									for (int i = 0; i < allItemList.size(); i++) {
										GoodFullBoxDetail tItemDetail = (GoodFullBoxDetail) allItemList.get(i);
										if (tItemDetail.unloadGoodProductDO.itemNumber.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
											tItemDetail = tempFullBoxDetail;
											allItemList.set(i, tItemDetail);
											break;
										}
									}
								}
							} else if (returnType.equals("Bad Return")) {
								for (Iterator iterator1 = tempGridList.iterator(); iterator1
										.hasNext(); ) {
									Object tGridObject = iterator1.next();
									BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) 	tGridObject;
									for (int i = 0; i < allItemList.size(); i++) {
										BadFullBoxDetail tItemDetail = (BadFullBoxDetail) allItemList.get(i);
										if (tItemDetail.unloadBadProductDO.itemNumber.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)) {
											tItemDetail = tempFullBoxDetail;
											allItemList.set(i, tItemDetail);
											break;
										}
									}
								}
							} else {
								for (Iterator iterator1 = tempGridList.iterator(); iterator1
										.hasNext(); ) {
									Object tGridObject = iterator1.next();
									PhysicalFullBoxDetail tempFullBoxDetail = (PhysicalFullBoxDetail) tGridObject;
									for (int i = 0; i < allItemList.size(); i++) {
										PhysicalFullBoxDetail tItemDetail = (PhysicalFullBoxDetail) allItemList.get(i);
										if (tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber)) {
											tItemDetail = tempFullBoxDetail;
											allItemList.set(i, tItemDetail);
											break;
										}
									}
								}
							}
						} else {
							for (Iterator iterator1 = tempGridList.iterator(); iterator1
									.hasNext(); ) {
								Object tGridObject = iterator1.next();
								FullBoxDetail tempFullBoxDetail = (FullBoxDetail) tGridObject;
								for (int i = 0; i < allItemList.size(); i++) {
									FullBoxDetail tItemDetail = (FullBoxDetail) allItemList.get(i);
									if (tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber)) {
										tItemDetail = tempFullBoxDetail;
										allItemList.set(i, tItemDetail);
										break;
									}
								}
							}
						}
					}
				}
				// Category code at the spinner position; for CATALL the subcategory spinner is
				// ignored.
				String catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
				String subCatCode;
				if(catCode.equals("CATALL")){
					subCatCode = "CATALL";
				}else {
					subCatCode = subCatDoList
							.get(spnrSubCategory.getSelectedItemPosition())
							.subCategoryCode;
				}
				// SUBCATALL filters by category only; any other code needs both category and
				// subcategory to match.
				tempGridList = new ArrayList<Object>();
				// Filter the items by the selected category and subcategory
				if (!returnType.equals("") && !returnType.equals("Load Product")) {
					if (returnType.equals("Good Return")) {
						if (catCode.equals("CATALL")) {
							// CATALL hands allItemList itself to the grid rather than a copy, so
							// grid edits land in it directly.
							tempGridList = allItemList;
						} else {
							for (Object mainItem : allItemList) {
								GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
								if (subCatCode.equals("SUBCATALL")) {
									if(tempBox.unloadGoodProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								}else{
									if(tempBox.unloadGoodProductDO.categoryCode.equals(catCode) && tempBox.unloadGoodProductDO.subCategoryCode.equals(subCatCode)) {
										tempGridList.add(mainItem);
									}
								}
							}
						}
					} else if (returnType.equals("Bad Return")) {
						if (catCode.equals("CATALL")) {
							tempGridList = allItemList;
						} else {
							for (Object mainItem : allItemList) {
								BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;
								if (subCatCode.equals("SUBCATALL")) {
									if(tempBox.unloadBadProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								}else{
									if(tempBox.unloadBadProductDO.categoryCode.equals(catCode) && tempBox.unloadBadProductDO.subCategoryCode.equals(subCatCode)) {
										tempGridList.add(mainItem);
									}
								}
							}
						}
					} else {
						if (catCode.equals("CATALL")) {
							tempGridList = allItemList;
						} else {
							for (Object mainItem : allItemList) {
								PhysicalFullBoxDetail tempBox = (PhysicalFullBoxDetail) mainItem;
								if (subCatCode.equals("SUBCATALL")) {
									if(tempBox.itemMasterDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								}else{
									if(tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode)) {
										tempGridList.add(mainItem);
									}
								}
							}
						}
					}
				}else{
					if (catCode.equals("CATALL")) {
						tempGridList = allItemList;
					} else {
						for (Object mainItem : allItemList) {
							FullBoxDetail tempBox = (FullBoxDetail) mainItem;
							if (subCatCode.equals("SUBCATALL")) {
								if(tempBox.itemMasterDO.categoryCode.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							}else{
								if(tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode)) {
									tempGridList.add(mainItem);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();			
			}
			try{
				// All four search sources share this filtered list.
				itemArrayLoadProduct = tempGridList;
				itemArrayPhysicalCounting = tempGridList;
				itemArrayGoodReturns = tempGridList;
				itemArrayBadReturns = tempGridList;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", String.valueOf(DateFormat.format(
						"MM/dd/yyyy", new Date())) + Utility.getStackTrace(e) + ";");
				Utility.showException(RequestLoadActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			return tempGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp){
			try {
				if (temp.isEmpty()) {
					lvItems.setAdapter(null);
					tvNoRecords.setVisibility(View.VISIBLE);
				} else {
					tvNoRecords.setVisibility(View.GONE);
					// Exactly one row is highlighted: the searched item's row when found,
					// otherwise row 0 in most cases.
					boolean[] isClicked = new boolean[temp.size()];
					// While a searched item is set but itemSearched is already false, each later
					// refresh highlights row 0.
					if(searchedItemDO != null){
						if(itemSearched){
							boolean itemFound = false;
							for(int i = 0; i<temp.size();i++){
								Object tempObj = temp.get(i);
								if(tempObj instanceof FullBoxDetail) {
									FullBoxDetail fullDetail = (FullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(fullDetail.itemMasterDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}else if(tempObj instanceof GoodFullBoxDetail){
									GoodFullBoxDetail gBoxDetail = (GoodFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(gBoxDetail.unloadGoodProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}else if(tempObj instanceof BadFullBoxDetail){
									BadFullBoxDetail bBoxDetail = (BadFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(bBoxDetail.unloadBadProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}else if(tempObj instanceof PhysicalFullBoxDetail){
									PhysicalFullBoxDetail pBoxDetail = (PhysicalFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(pBoxDetail.itemMasterDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}
							}
							// The searched item is not in this view, so row 0 is highlighted.
							if(!itemFound){
								selectedItem = 0;
								isClicked[0] = true;
							}
							itemSearched = false;
						}else{
							selectedItem = 0;
							isClicked[0] = true;
						}
					}else {
						if (!packageChanged) {
							selectedItem = 0;
							isClicked[0] = true;
						} else {
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					// Only the load modes wire the package button to mPackageButtonClick; the
					// other modes' adapters get no listener here.
					if (!returnType.equals("") && !returnType.equals("Load Product")) {
						if (returnType.equals("Good Return")) {
							if(!temp.isEmpty())
							mAdaptor = new GridAdaptor(
									RequestLoadActivity.this.getApplicationContext(),
									"frmUnloadGood",
									R.layout.item_unload_good_product, temp, isClicked);
						} else if (returnType.equals("Bad Return")) {
							if(!temp.isEmpty())
							mAdaptor = new GridAdaptor(
									RequestLoadActivity.this.getApplicationContext(),
									"frmUnloadBad",
									R.layout.item_unload_bad_product, temp, isClicked);
						} else if (returnType.equals("Physical Counting")) {
							if(!temp.isEmpty())
							mAdaptor = new GridAdaptor(
									RequestLoadActivity.this.getApplicationContext(),
									"frmPhysicalCounting",
									R.layout.item_physical_counting, temp, isClicked);
						}
					}else {
						if(!temp.isEmpty())
						mAdaptor = new GridAdaptor(
								RequestLoadActivity.this.getApplicationContext(),
								"frmRequestLoad",
								R.layout.item_request_load, temp, isClicked);
						mAdaptor.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
							
							@Override
							public void buttonClick(View v, int position) {
								mPackageButtonClick(position);
							}
						});
					}
					lvItems.setAdapter(mAdaptor);
					mAdaptor.notifyDataSetChanged();
					// After a search, selecting subCatIndex runs the subcategory listener, which
					// filters again for the searched subcategory.
					if(isComingFromSearch){
						isComingFromSearch = false;
						spnrSubCategory.setSelection(subCatIndex);
					}
				}
				lvItems.setSelection(selectedItem);
			}catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", String.valueOf(DateFormat.format(
						"MM/dd/yyyy", new Date())) + Utility.getStackTrace(e) + ";");
				Utility.showException(RequestLoadActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			// Hidden after both success and a caught failure.
			progBar.setVisibility(View.GONE);
		}
	}
}
