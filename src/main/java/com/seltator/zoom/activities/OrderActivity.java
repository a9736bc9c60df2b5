/*
 * Runs the order screen for the current customer in one of three modes taken from the returnType
 * extra. "New" and "Good Return Order" rows are GoodFullBoxDetail and "Bad Return Order" rows are
 * BadFullBoxDetail. FetchAllItems fills allItemsList once, reading a serialized cache file when
 * one exists. FetchItemList filters that list by category and subcategories into an OrderAdapter,
 * after first copying edited adapter rows back by item number. Child screens started for result
 * return an edited item that replaces its row in onActivityResult. Saving passes isQtyOk and
 * optional free-item and signature screens; OutOrderTask then runs saveDetail and a chain of
 * message, print, upload and backup prompts that ends in finish.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.SuggestedOrderDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.ItemPackageDetail;
import com.seltator.zoom.commons.LocalPersistence;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.commons.async.SendSMSAsync;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.BackupRestoreUtility;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.newactivities.ScanOrderOrInvoiceItemActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Order activity, where the user selects products, applies promotions
 * and prints the customer's invoice.
 */
/**
 * Activity for add order
 */
public class OrderActivity extends MainActivity implements View.OnClickListener {

/**
 * Dialog id for the cancel confirmation built in onCreateDialog. The Exit button and the Back key
 * show it only when cancelTransaction reports entered quantities; otherwise they close the screen
 * directly. Its Yes button calls the overridden finish, so the user lands on CustomerMenuDrawer.
 */
public static final int CANCEL_ORDER=22;

	private ListView lvItems;
	/**
	 * Position of the highlighted row in the list the current adapter holds, not an index into
	 * allItemsList. It is static, so every instance of this class shares one value. Package,
	 * promotion and image actions read the row at this position, and FetchItemList resets or
	 * restores it on every refilter.
	 */
	public static int selectedItem = 0;
	/**
	 * Copy of selectedItem taken when a package or promotion screen is opened. onActivityResult
	 * copies it back into selectedItem before it rebinds, so the row that was opened keeps the
	 * highlight even if selectedItem changed in between.
	 */
	public static int lastSelectedItem = 0;
	/**
	 * Set to the category spinner position minus one. Position 0 is the synthetic "All" entry, so
	 * that entry gives -1 and the first real category gives 0.
	 */
	public static int selectedCategory = 0;
	/**
	 * True only while onActivityResult rebinds the list after a package-screen result; the finally
	 * block there sets it back to false. It is static, so every instance sees the same flag.
	 */
	public static boolean isForPackageOperation = false;
	/**
	 * Parallel to the category spinner labels. getCategoryList puts the synthetic "CATALL" entry
	 * first, so spinner position n reads categoryDOList.get(n). Both the category listener and the
	 * item filters rely on this index match.
	 */
	private ArrayList<ItemCategoryDO> categoryDOList;
	/**
	 * Rebuilt by every getSubCateogryList call with the synthetic "SUBCATALL" entry at index 0.
	 * The indexes returned by multiSelectSubCatSpinner.getSelectedIndicies are used directly as
	 * positions in this list.
	 */
	private ArrayList<ItemSubcategoryDO> subCatDOList;

	public static int selectedSubCat = 0;
	private EditText edtSearch;
	private EditText edtToolSearch;
	/** <code>TextView</code> to show Customer Code and Customer Name*/
	private TextView tvCustName;
	private TextView tvType;
	private TextView tvNoRecords;
	private TextView TitleName;
	/** Button to proceed to Summary */
	private Button btnSummary;
	private Button btnMsg;
	private Button btnTarget;
	private Button btnPromo;
	private Button btnPackage;
	private Button btnSearch;
	private Button btnImage;
	private Button btnExit;
	private Button btnPrintSave;
	private ImageButton btnRltBoxVisible;
	private ImageButton imgBtnScan;
	private ImageButton imgSort;
	private ImageButton imgbtnsearch;
	private ImageButton imgDelDate;
	private LinearLayout llDeliveryDate;
	/** <code>TextView</code> to show Delivery Date*/
	private TextView tvDelDate;

	//UI members
	private Spinner spnrCategory;
	private Spinner spnrSubCategory;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	/** Progress bar Layout to display wait */
	private ProgressBar progBar;
	private CustomProgDialog progDialog;
	private SearchView.OnQueryTextListener queryTextListener;

	// Service classes
	private ItemPromotionService itemPromotionService;
	private OrderService orderService;
	private LinearLayout llSort;

	private Animation slide_up;
	private Animation slide_down;
	private LinearLayout footerLayout;
	private LinearLayout footerLayout2;
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayout1;
	private boolean isJustStarted = true;
	/**
	 * Kept parallel to the list built by getGoodProductList or getBadProductList: entry i holds
	 * the item number of row i. indexOf(itemNumber) therefore gives the item's position in
	 * allItemsList, which the addO2I, addGdRetrun and addBadReturn loaders depend on.
	 * FetchAllItems stores and reloads it together with the item cache.
	 */
	private ArrayList<String> itemNumberList;

	// Utility class instance
	private Utility utility = new Utility();

	/**
	 * Snapshot used for validation and saving. The Summary and Save buttons each build a new list
	 * holding the entries of allItemsList, then UpdateCurrentList overlays the rows of the current
	 * adapter. isQtyOk, the free-item linking, getSummary, cancelTransaction and saveDetail all
	 * read it.
	 */
	private ArrayList<Object> save_summary_list;
	/**
	 * Holds promotion rows read back from the database by the Modify and Copy loaders. Each loader
	 * overwrites it for the item it is loading.
	 */
	private ArrayList<Object> promoList;
	ArrayList<Object> itemPackageSummaryList;

	private GridAdaptor mAdapter;
	private OrderAdapter mOrderAdapter;
	/**
	 * Created anew before every Bluetooth connect attempt in the print and retry dialogs. The
	 * worker thread opens it, and PrintTask later prints through the same instance and closes it.
	 */
	ZebraPrintConnection connection;
	/** A <code>FetchItemList</code> instance for async thread */
	FetchItemList fetchItemList;

	/** It holds current date time */
	private Calendar c = Calendar.getInstance();
	/** It holds start date time */
	private String startDateTime;
	private String endDateTime;
	/**
	 * Running net total. isQtyOk sets it to the sum of item net amounts and saveDetail sets it to
	 * the saved total. outOrderAsyncPostExecute passes it to the GPS record.
	 */
	private double netAmount;
	protected int prevSubCat;

	public final int progress_bar_type = 3131;

	/**
	 * Counts GET_FREE_ITEMS results that matched an entry of save_summary_list. When it equals
	 * freeItemBoxList.size(), every free-item screen has answered and the summary screen or the
	 * save dialog follows.
	 */
	int freeItemBoxCounter = 0;
	/**
	 * Items whose clicked buy X get Y promotion qualifies at the current sales quantity. The Save
	 * button and getSummary rebuild it and start one free-item screen per entry.
	 */
	ArrayList<GoodFullBoxDetail> freeItemBoxList;
	// Data members
	private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

	/**
	 * Request codes for the printer screens. onActivityResult handles both codes the same way: it
	 * unlocks orientation, shows the print result and moves on to the upload or backup step.
	 */
	private final int DPP_PRINT = 111, MAESTRO_OR_BIXOLON_PRINT = 222;
	/**
	 * Main-thread handler told by FetchAllItems whether any items were loaded. what 1 starts the
	 * mode-specific loading; any other value only binds the category spinner and shows "no item
	 * found".
	 */
	private Handler allItemsHandler;
	/**
	 * Master list of every loadable item, each carrying the quantities entered so far. Adapter
	 * rows are the same objects, so quantity edits made in the list reach this list by reference.
	 * onDestroy releases it.
	 */
	private ArrayList<Object> allItemsList;
	/**
	 * Set by saveDetail when the save also took an automatic backup. Each end-of-flow branch
	 * checks it, shows the backup location in showAlertDialog instead of finishing, and clears it.
	 */
	private boolean isAutoBackupCompleted=false;
	/**
	 * Document kind from the intent, compared with "Modify", "Suggested" and "New". "Modify" makes
	 * saveDetail reuse and rewrite originalDocNo, and any value other than "New" sorts the
	 * filtered list by quantity text.
	 */
	public String invoiceType = "";
	/**
	 * Position of the searched item's subcategory among the subcategory entries, set by
	 * getSubCateogryList. It is restored into the multi-select spinner after a search result.
	 */
	int subCatIndex = 0;
	/**
	 * Subcategory code of the last searched item. getSubCateogryList uses it to work out
	 * subCatIndex.
	 */
	String subCat = "0";
	/**
	 * Set when a search result arrives. The next FetchItemList highlights the searched item's row
	 * instead of row 0 and then clears this flag.
	 */
	private boolean itemSearched = false;
	/**
	 * Delivery date text. The intent supplies the first value; the date picker replaces it with a
	 * dd-MMM-yyyy value when the chosen date is today or later. saveDetail converts it for the
	 * header.
	 */
	private String deliveryDate = "";
	protected int prevCat = 0;
	// byte array
	byte[] signatureData = null;
	// for print
	private boolean printConnected = false;
	/**
	 * Set by the Summary button just before isQtyOk, so that the credit-limit check is skipped for
	 * a summary. isQtyOk clears it on that path.
	 */
	private boolean forSummary;
	/**
	 * Set after a package-screen result. The next FetchItemList keeps the highlight on
	 * selectedItem once instead of moving it to row 0, then clears it.
	 */
	private boolean packageChanged;
	/**
	 * Set when a search result arrives, so that the next subcategory callback or list load
	 * restores the searched item's subcategory selection instead of starting another fetch.
	 */
	private boolean isComingFromSearch=false;

	/**
	 * Receives progress from the print worker threads: what 2 means connecting, 1 means connected
	 * and 0 means the attempt failed. It is created in onCreate on the main thread, so it handles
	 * these messages there.
	 */
	private Handler printHandler;

	/**
	 * Sorts by numeric totalSalesQty, largest first, because s2 is compared against s1. Example:
	 * rows with "10" and "9" give Double.compare(9, 10) = -1, so "10" comes first. If a cast or
	 * field read fails, the quantity strings stay null and parseDouble throws, ending the sort.
	 */
	public static Comparator<Object> sortItemQty = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			String itemQty1 = null;
			String itemQty2 = null;

			try {
				GoodFullBoxDetail temp3 = ((GoodFullBoxDetail) s1);
				GoodFullBoxDetail temp4 = ((GoodFullBoxDetail) s2);

				itemQty1 = temp3.totalSalesQty.toUpperCase();
				itemQty2 = temp4.totalSalesQty.toUpperCase();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
		}
	};
	/**
	 * Same descending numeric order as sortItemQty, but on totalQty, which good-return rows fill
	 * instead of totalSalesQty.
	 */
	public static Comparator<Object> sortItemQtyGOODReturn = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			String itemQty1 = null;
			String itemQty2 = null;

			try {
				GoodFullBoxDetail temp3 = ((GoodFullBoxDetail) s1);
				GoodFullBoxDetail temp4 = ((GoodFullBoxDetail) s2);

				itemQty1 = temp3.totalQty.toUpperCase();
				itemQty2 = temp4.totalQty.toUpperCase();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
		}
	};
	/**
	 * Orders rows by item number, ascending, after upper-casing both sides. The comparison is on
	 * text, so "A10" sorts before "A9".
	 */
	public static Comparator<Object> sortItemNumber = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			GoodFullBoxDetail temp3 = ((GoodFullBoxDetail) s1);
			GoodFullBoxDetail temp4 = ((GoodFullBoxDetail) s2);

			String ItemNumber1 = temp3.unloadGoodProductDO.itemNumber.toUpperCase();
			String ItemNumber2 = temp4.unloadGoodProductDO.itemNumber.toUpperCase();

			// ascending order
			return ItemNumber1.compareTo(ItemNumber2);
		}
	};

	/**
	 * Orders rows by upper-cased item description, ascending, so case differences do not change
	 * the order.
	 */
	public static Comparator<Object> sortItemName = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			GoodFullBoxDetail temp1 = ((GoodFullBoxDetail) s1);
			GoodFullBoxDetail temp2 = ((GoodFullBoxDetail) s2);

			String ItemName1 = temp1.unloadGoodProductDO.itemDescription.toUpperCase();
			String ItemName2 = temp2.unloadGoodProductDO.itemDescription.toUpperCase();

			// ascending order
			return ItemName1.compareTo(ItemName2);
		}
	};
	
	/**
	 * Descending numeric order on totalStlQty only; a bad-return row's damage quantity does not
	 * affect its place.
	 */
	public static Comparator<Object> sortItemQtyBadReturn = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			String itemQty1 = null;
			String itemQty2 = null;

			try {
				BadFullBoxDetail temp3 = ((BadFullBoxDetail) s1);
				BadFullBoxDetail temp4 = ((BadFullBoxDetail) s2);

				itemQty1 = temp3.totalStlQty.toUpperCase();
				itemQty2 = temp4.totalStlQty.toUpperCase();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
		}
	};
	/**
	 * Bad-return version of sortItemNumber. It reads unloadBadProductDO instead of
	 * unloadGoodProductDO.
	 */
	public static Comparator<Object> sortItemNumberBadReturn = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			BadFullBoxDetail temp3 = ((BadFullBoxDetail) s1);
			BadFullBoxDetail temp4 = ((BadFullBoxDetail) s2);

			String ItemNumber1 = temp3.unloadBadProductDO.itemNumber.toUpperCase();
			String ItemNumber2 = temp4.unloadBadProductDO.itemNumber.toUpperCase();

			// ascending order
			return ItemNumber1.compareTo(ItemNumber2);
		}
	};

	/**
	 * Bad-return version of sortItemName. It compares upper-cased descriptions in ascending order.
	 */
	public static Comparator<Object> sortItemNameBadReturn = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			BadFullBoxDetail temp1 = ((BadFullBoxDetail) s1);
			BadFullBoxDetail temp2 = ((BadFullBoxDetail) s2);

			String ItemName1 = temp1.unloadBadProductDO.itemDescription.toUpperCase();
			String ItemName2 = temp2.unloadBadProductDO.itemDescription.toUpperCase();

			// ascending order
			return ItemName1.compareTo(ItemName2);
		}
	};

	
	/**
	 * Header row built by saveDetail after all detail rows are written. It is inserted as a new
	 * header, or replaces the old header when the document is modified.
	 */
	OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO;
	/**
	 * E-mail payload. saveDetail fills it from the saved document and the customer. sendEmailTask
	 * overwrites mailto with the collected toEmailIds just before sending.
	 */
	public OrderEmailDO orderEmailDO;
	/**
	 * Set by getSummary. The last GET_FREE_ITEMS result then opens OrderSummaryActivity instead of
	 * the save dialog, and clears the flag.
	 */
	private boolean isShowSummary = false;
	/**
	 * Number of the document being modified or copied, taken from the docNo extra. saveDetail
	 * reuses it as the document number when invoiceType is "Modify".
	 */
	private String originalDocNo = "";
	/**
	 * Current document number. It comes from the intent when copying or modifying, and saveDetail
	 * assigns a new one from the document sequence. Printing, upload, SMS and GPS all use it after
	 * the save.
	 */
	private String docNo = "";
	// for upload
	private boolean success = false;
	/**
	 * Mode string: "New", "Good Return Order" or "Bad Return Order". It starts empty and
	 * initComponents sets it from the intent before any list is loaded. Almost every branch of
	 * this class compares it with these literals, so an unknown value matches none of them.
	 */
	private String returnType = "";
	private int currentOrienation =0;
	//Data members
	private ItemMasterDO searchedItemDO = null;
	
	/**
	 * Read once when the activity is created. A value of 1 turns on the extra System.out and log
	 * output in the promotion and tax code.
	 */
	private final int enableLog = Global.getInstance().getConfigDO().enableLog;
	private boolean isStartedFromCopy = false;
	/**
	 * Comma-joined e-mail recipients built by ValidateEmailAndMobileNumber. The distributor entry
	 * ends in a comma so that a customer address can follow, for example
	 * "<distributor>,<customer>". A trailing comma is cut before sending.
	 */
	private String toEmailIds = "";	
	/**
	 * Comma-joined SMS recipients, built the same way as toEmailIds: the distributor number plus a
	 * comma, then the customer number.
	 */
	private String mobileNumbers = "";
	
	/*********************** Gps ************************/
	private LocationManager locManager;
	private boolean gps_enabled;
	private boolean network_enabled;
	private final int GPS_SETTINGS_REQUEST_CODE = 777;
	/*********************** Gps ************************/
	
	boolean showEmailDialog=false, showSMSDialog=false;
	/**
	 * Guards against opening two package or promotion screens from quick taps. It is set to 1 when
	 * one is started and reset to 0 in onResume, once this screen is in front again.
	 */
	private int dialogOpenCount=0;
	/**
	 * Cleared by saveDetail when the best qualifying type 10 promotion's amount off reaches the
	 * item price, and set again when it does not. OutOrderTask checks it first and shows
	 * msg_more_then_discount instead of going on with the save flow.
	 */
	boolean isAmountOffPromotioinValid=true;
	
	/**
	 * Runs on the main thread after ModifyCopyTask has merged the saved lines into allItemsList.
	 * It rebuilds the category adapter and selects persistCategory, so that the category listener
	 * reloads subcategories and the item list from the updated data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(OrderActivity.this, android.R.layout.simple_spinner_item, getCategoryList(), 18.0F) {
			};
			spnrCategory.setAdapter(categoryAdapter);
			spnrCategory.setSelection(persistCategory);
		}

	};
	/**
	 * Counterpart of handler for SuggestedOrderTask. It binds categories once the suggested
	 * quantities have been written into allItemsList.
	 */
	private Handler suggestedOrderHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(OrderActivity.this, android.R.layout.simple_spinner_item, getCategoryList(), 18.0F) {
			};
			spnrCategory.setAdapter(categoryAdapter);
			spnrCategory.setSelection(persistCategory);
		}

	};
	/**
	 * Spinner position selected each time the category adapter is rebound.
	 */
	private int persistCategory = 0;
	/**
	 * Current sort: "byCode", "byName", "byQty" or empty for none. FetchItemList applies it again
	 * after every refilter, so the chosen order outlasts category changes.
	 */
	private String enableSortType = "";
	private boolean isSearchEnabled = false;
	private ArrayList<Object> suggestedOrderItemList;

	/**
	 * Captured when the activity is created. The lead-day handler overwrites day, month and year,
	 * but cal keeps the creation date, which the date listener uses as "today".
	 */
	private Calendar cal = Calendar.getInstance();
	private int day = cal.get(Calendar.DAY_OF_MONTH);
	private int month = cal.get(Calendar.MONTH);
	private int year = cal.get(Calendar.YEAR);
	/**
	 * Action-bar search view found in onCreateOptionsMenu. onOptionsItemSelected attaches the
	 * query listener to it again after every menu action.
	 */
	private SearchView searchView = null;

	// Accepts the chosen delivery date only when it is not before today
	public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
			year = yr;
			// DatePicker months are 0-based, so 1 is added before the d/M/yyyy text is built. For
			// example, day 5 with month index 2 gives "5/3/<year>".
			month = monthOfYear + 1;
			day = dayOfMonth;
			deliveryDate = day + "/" + month + "/" + year;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date delDate = sdf.parse(deliveryDate);
				// "Today" is parsed from cal's date fields through the same pattern, so both
				// values sit at midnight and only the calendar day is compared.
				Date today = sdf.parse(cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
				// compareTo returns 0 or less when the chosen date is today or later, so same-day
				// delivery is accepted.
				if (today.compareTo(delDate) <= 0) {
					// The accepted date is stored and shown as dd-MMM-yyyy, the form saveDetail
					// later passes to changeDateddMMMyyyyToMMddyyyy.
					deliveryDate = Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy");
					tvDelDate = (TextView) findViewById(R.id.tvDelDate);
					tvDelDate.setText(deliveryDate);
				} else {
					Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Passed to SendSMSAsync as its completion callback. The sales-manager SMS therefore finishes
	 * before the e-mail and SMS recipient checks begin.
	 */
	IAsynchTaskCallBack asynchTaskCallBack = new IAsynchTaskCallBack() {
		public void run(Object result) {
			ValidateEmailAndMobileNumber();
		}
	};

	SpinnerAdapter categoryAdapter;
	SpinnerAdapter subCatAdapter;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The action-bar title is the current customer's name, so TransactionalDO must already
		// hold a customer when this screen opens.
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// Replaces the default handler for every thread in the process, so uncaught exceptions are
		// routed to UnCaughtException from here on.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(OrderActivity.this));
		Utility.writeAppLog("Order : Start");

		try {
			// The list must exist before initComponents runs, because initComponents starts
			// FetchAllItems only while this list is empty.
			allItemsList = new ArrayList<Object>();
			itemNumberList = new ArrayList<>();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		orderEmailDO = new OrderEmailDO();
		categoryDOList = new ArrayList<>();
		subCatDOList = new ArrayList<>();
		progDialog = new CustomProgDialog(this);
		freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
		promoList = new ArrayList<Object>();
		fullBoxDetailsList = new ArrayList<>();
		// Must come before any findViewById call below, because those lookups search the layout
		// set here.
		setContentView(R.layout.screen_order);
		ApplicationLog.writeToFile(this.getApplicationContext(), "ZOOM", "DEBUG");

		// The first delivery date comes from the calling screen. The picker can later replace it
		// and initComponents shows it in tvDelDate.
		deliveryDate = getIntent().getStringExtra("deliveryDate");
		btnRltBoxVisible = (ImageButton) findViewById(R.id.btnBoxVisible);
		relativeLayout = (RelativeLayout) findViewById(R.id.rltBox);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.rltMainBox);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		llDeliveryDate = (LinearLayout) findViewById(R.id.llDeliveryDate);
		// Opens the date picker preset to today plus the customer's delivery lead days.
		llDeliveryDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lead day is stored as text. The literal "null" is replaced by "1" so that
				// parseInt below gets a number; any other non-numeric value also counts as one day.
				if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
					TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
				}
				int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
				// Delivery Lead days
				Calendar cldr = (Calendar) c.clone();
				// Works on a clone so c keeps its value. Calendar.DAY_OF_WEEK 6 is Friday, where
				// two extra days are added. With a lead of 1, a Friday adds 3 days and lands on
				// Monday, while a Tuesday adds 1 and lands on Wednesday.
				if(cldr.get(Calendar.DAY_OF_WEEK)==6) {
					cldr.add(Calendar.DATE, leadDay+2);
					day = cldr.get(Calendar.DATE);
					month = cldr.get(Calendar.MONTH);
					year = cldr.get(Calendar.YEAR);
				}else {
					cldr.add(Calendar.DATE, leadDay);
					day = cldr.get(Calendar.DATE);
					month = cldr.get(Calendar.MONTH);
					year = cldr.get(Calendar.YEAR);
				}

				// month is still 0-based here, straight from Calendar, which is what
				// DatePickerDialog expects.
				DatePickerDialog dialog  = new DatePickerDialog(OrderActivity.this,
						datePickerListener, year, month, day);
				// The minimum date is one second before now, so today stays selectable and earlier
				// days are blocked in the picker.
				dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setTitle(getApplicationContext().getString(R.string.title_del_dt));
				dialog.show();
			}
		});

		// Opens a dialog to choose the sort order of the shown rows.
		llSort = (LinearLayout) findViewById(R.id.llSort);
		llSort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(OrderActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_sort_order);

				RadioGroup radioSortGroup = (RadioGroup) dialog
						.findViewById(R.id.radioSortGroup);

				RadioButton button = (RadioButton) dialog
						.findViewById(R.id.chkByCode);

				RadioButton button1 = (RadioButton) dialog
						.findViewById(R.id.chkByName);

				// Preselects the radio button of the current sort. An empty enableSortType shows
				// "by name" checked.
				if (enableSortType.equalsIgnoreCase("byCode")) {

					radioSortGroup.check(R.id.chkByCode);
				} else if (enableSortType.equalsIgnoreCase("byName")) {
					radioSortGroup.check(R.id.chkByName);

				} else if (enableSortType.equalsIgnoreCase("byQty")) {
					radioSortGroup.check(R.id.chkByQty);

				} else {
					radioSortGroup.check(R.id.chkByName);
				}

				// The listener is attached after the preset check, so that the preset does not
				// fire a sort or close the dialog.
				radioSortGroup
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {

								// Each choice is saved in enableSortType before sorting, so that
								// FetchItemList can apply it again after later refilters.
								if (R.id.chkByName == checkedId) {
									enableSortType = "byName";
									dialog.dismiss();
									sortOrders("byName");
								} else if (R.id.chkByCode == checkedId) {
									enableSortType = "byCode";
									dialog.dismiss();
									sortOrders("byCode");
								}else if(R.id.chkByQty == checkedId){
									enableSortType = "byQty";
									dialog.dismiss();
									sortOrders("byQty");
								}

							}
						});

				ImageButton btncancel = (ImageButton) dialog
						.findViewById(R.id.btnCancel);

				btncancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});

		imgBtnScan = (ImageButton) findViewById(R.id.btnScan);


		// Scanning is disabled in the Play Store version
		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			imgBtnScan.setEnabled(false);
			imgBtnScan.setAlpha(.30f);
		}

		imgBtnScan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clears focus from any row being edited before the scan screen takes over.
				lvItems.clearFocus();
				Intent iScanActivity = new Intent(getApplicationContext(),
						ScanOrderOrInvoiceItemActivity.class);
				// The result returns under SCAN_ITEMS. onActivityResult then reads the static
				// ScanOrderOrInvoiceItemActivity.scanItemList rather than the result intent.
				startActivityForResult(iScanActivity, Constant.SCAN_ITEMS);
			}
		});

		// Creating Slide Down Animation for Box
		slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		// Creating Slide Up Animation for Box
		slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);

		// Shows or hides the category box with an animation.
		btnRltBoxVisible.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boxAnimation();
			}
		});

		try {
			// Shared by the first print attempt and every retry. Message 2 shows the connecting
			// dialog; any other message dismisses it and then either prints (1) or handles the
			// failure (0).
			printHandler = new Handler() {
				// A single ProgressDialog is reused for every attempt, so the show and dismiss
				// calls of successive attempts act on the same window.
				ProgressDialog pd = new ProgressDialog(OrderActivity.this);

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
					} else {
						pd.dismiss();
						// what 1 means the Bluetooth connection opened. The same printer-code
						// choice as in the print dialog then picks the print path; code 0 goes to
						// PrintTask, which prints through the opened connection.
						if (msg.what == 1) {
							// Pick the print path from the app printer code, or the device one when the app code is -1
							if (Global.getInstance().getAppSetupDO().printerCode == 0
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
											.getInstance()
											.getDeviceAppSetupDO()
											.getPrinterCode() == 0)) {
								new PrintTask().execute();
							} else if (Global.getInstance().getAppSetupDO().printerCode == 1
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
											.getInstance()
											.getDeviceAppSetupDO()
											.getPrinterCode() == 1)) {
								startDPPPrintActivity();

							} else if (Global.getInstance().getAppSetupDO().printerCode == 3
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
											.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
								startMaestroPrintActivity();
							}else if (Global.getInstance().getAppSetupDO().printerCode == 4
									|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance()
									.getDeviceAppSetupDO().getPrinterCode() == 4)) {
								startBixolonPrintActivity();
							}
						} else {
							// Counting from 0, RETRY_DIALOG's Yes adds 1 before each retry. A
							// counter of 0 to 3 offers another retry, so the fifth failure in a
							// row reaches the else branch, which shows the failure and resets the
							// counter.
							if (Global.getInstance().getRetryCounter() <= 3) {
								showDialog(Constant.RETRY_DIALOG);
							} else {
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.print_failed_msg),
										Toast.LENGTH_SHORT).show();
							}

						}
					}

				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			try {
				// On non-mobile devices whose Build.MANUFACTURER contains the checked name and
				// that run below KitKat, the keyboard starts hidden and the window resizes around
				// it.
				if (!Global.getInstance().isMobileDevice()) {
					try {
						if (Build.MANUFACTURER.contains("samsung")
								&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
							getWindow().setSoftInputMode(
									LayoutParams.SOFT_INPUT_STATE_HIDDEN
											| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// initComponents must run first, because setListeners attaches to the views it looks
			// up.
			initComponents();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			// Any setup failure is shown to the user through Utility.showException instead of
			// crashing the screen.
			Utility.showException(
					this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	/**
	 * Animation of box
	 */
	public void boxAnimation() {
		// Toggles the category box. The animation plays on the outer layout while the inner layout
		// changes visibility, and the arrow icon shows the direction of the next toggle.
		if (relativeLayout.getVisibility() == View.VISIBLE) {
			relativeLayout1.startAnimation(slide_up);
			relativeLayout.setVisibility(View.GONE);
			btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
		} else {
			relativeLayout1.startAnimation(slide_down);
			relativeLayout.setVisibility(View.VISIBLE);
			btnRltBoxVisible
					.setImageResource(R.mipmap.slide_up);
		}
		// Clearing focus and hiding the keyboard afterwards stops a row editor from keeping the
		// soft keyboard open behind the box.
		View view = this.getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
		// The list's window token belongs to this activity's window, so the keyboard of any editor
		// in it is hidden.
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(lvItems.getApplicationWindowToken(), 0);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The package or promotion screen has closed by the time this screen resumes, so the
		// one-at-a-time guard is released here.
		dialogOpenCount = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The shared progress dialog is dismissed when the screen leaves the foreground, so
			// that it does not stay up over another screen.
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("Order : End");
		// Releases the item list. A later start of this screen loads items again, from the cache
		// file if one exists.
		allItemsList=null;
	}

	@Override
	public void finish() {
		// Every call of this override returns to CustomerMenuDrawer with NEW_TASK and CLEAR_TOP.
		// The two return modes add a boolean extra named for the return type. Exit and Back call
		// super.finish() directly when nothing was entered, which skips this redirect.
		if(returnType.equals("Good Return Order")) {
			Intent finishActivity = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
			finishActivity.putExtra("IN_FROM_RET_ORDER_GOOD", true);
			finishActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(finishActivity);
		}else if(returnType.equals("Bad Return Order")){
			Intent finishActivity =  new Intent(getApplicationContext(), CustomerMenuDrawer.class);
			finishActivity.putExtra("IN_FROM_RET_ORDER_BAD", true);
			finishActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(finishActivity);
		}else{
			Intent finishActivity = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
			finishActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(finishActivity);

		}
		// The redirect is started before the activity is finished.
		super.finish();
	}

	/**
	 * Rearranges the footer buttons when the orientation changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			View view = this.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
			}
			// Landscape puts all seven buttons in one footer row with 10-pixel padding. Portrait
			// splits them into a row of three (package, promotion, message) and a row of four.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				currentOrienation = newConfig.orientation;
				// Both footers are emptied before any button is added, because a view can have
				// only one parent and addView throws IllegalStateException for a view that still
				// has one.
				footerLayout2.removeAllViews();
				footerLayout.removeAllViews();
				btnExit.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnExit);
				btnImage.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnImage);
				btnMsg.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnMsg);
				btnPackage.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnPackage);
				btnPromo.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnPromo);
				btnSummary.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnSummary);
				btnPrintSave.setPadding(10, 10, 10, 10);
				footerLayout.addView(btnPrintSave);
				try {
					getWindow()
							.setSoftInputMode(
									LayoutParams.SOFT_INPUT_ADJUST_PAN
											| LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				currentOrienation = newConfig.orientation;
				// Portrait adds the buttons back without resetting the padding set in landscape,
				// so a rotation there and back keeps the 10-pixel padding.
				footerLayout.removeAllViews();
				footerLayout2.removeAllViews();
				footerLayout2.addView(btnPackage);
				footerLayout2.addView(btnPromo);
				footerLayout2.addView(btnMsg);

				footerLayout.addView(btnExit);
				footerLayout.addView(btnImage);
				footerLayout.addView(btnSummary);
				footerLayout.addView(btnPrintSave);
				try {
					if (!Global.getInstance().isMobileDevice()) {
						if (Build.MANUFACTURER.contains("samsung")
								&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
							getWindow().setSoftInputMode(
									LayoutParams.SOFT_INPUT_STATE_HIDDEN
											| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The base class is called after the layout changes. The activity handles the rotation
		// itself instead of being recreated, so the loaded list survives it.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 55 is the package screen OrderBoxDetailActivity, started from btnPackage or
		// mPackageButtonClick. The returned item replaces its row by item number.
		if (requestCode == 55) {
			Utility.writeAppLog("OrderActivity : onActivityResult after ChangeQtyDetail");
			if (resultCode == RESULT_OK) {
				OrderAdapter temp;
				try {
					// Restores the row that was open when the package screen started.
					selectedItem = lastSelectedItem;
					// A header view was added to lvItems, so ListView wraps every adapter set on
					// it in a HeaderViewListAdapter. getWrappedAdapter returns the OrderAdapter
					// that holds the rows.
					temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					// The extra name tells which mode the returned item belongs to:
					// "orderBoxDetail" for new orders, and the good-return or bad-return names for
					// the two return modes.
					if (data.hasExtra("orderBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("orderBoxDetail");

						// When package summaries are on, the item's package lines in the global
						// summary list are rebuilt from the returned box list.
						if (Global.getInstance().getConfigDO().enableItemPackageSummary == 1) {
							itemPackageSummaryList = Global.getInstance().getItemPackageSummaryList();
							if (itemPackageSummaryList == null) {
								itemPackageSummaryList = new ArrayList<Object>();
							}

							// Removes every summary entry for this item; i is stepped back after a
							// removal so that the element that moved into slot i is checked too.
							// Index 0 of boxList is the "Units" entry, which supplies the item
							// number.
							for (int i = 0; i < itemPackageSummaryList.size(); i++) {

								ItemPackageDetail tempItemPackageDetail = (ItemPackageDetail) itemPackageSummaryList.get(i);
								if (tempItemPackageDetail.itemNumber.equals(tempBox.boxList.get(0).itemBoxDetailDO.itemNumber)) {
									itemPackageSummaryList.remove(i);
									i--;
								}
							}

							// Starts at 1 to skip the "Units" entry that getItemBoxList puts
							// first. Only packages with a nonzero sales or free quantity are
							// listed.
							for (int i = 1; i < tempBox.boxList.size(); i++) {

								if (Double.valueOf(tempBox.boxList.get(i).salesQty) != 0 || Double.valueOf(tempBox.boxList.get(i).freeQty) != 0) {

									ItemPackageDetail itemPackageDetail = new ItemPackageDetail();
									itemPackageDetail.itemNumber = tempBox.boxList.get(i).itemBoxDetailDO.itemNumber;
									itemPackageDetail.itemDescription = tempBox.unloadGoodProductDO.itemDescription;
									itemPackageDetail.packageNumber = tempBox.boxList.get(i).itemBoxDetailDO.boxNumber;
									itemPackageDetail.packageDescription = tempBox.boxList.get(i).itemBoxDetailDO.boxDescription;
									itemPackageDetail.packageUnits = tempBox.boxList.get(i).itemBoxDetailDO.unitsPerBox;
									// Package price is units per box times the unit price. For
									// example, 12 units at 2.50 gives "30.00".
									itemPackageDetail.packagePrice = String.format("%.2f", Double.valueOf(tempBox.boxList.get(i).itemBoxDetailDO.unitsPerBox) * Double.valueOf(tempBox.unloadGoodProductDO.price));
									itemPackageDetail.salesPackageQty = tempBox.boxList.get(i).salesQty;
									itemPackageDetail.freePackageQty = tempBox.boxList.get(i).freeQty;
									// Gross amount is package quantity times units per box times
									// unit price. For example, 3 packages of 12 at 2.50 gives
									// "90.00".
									itemPackageDetail.grossAmount = String.format("%.2f", Double.valueOf(tempBox.boxList.get(i).salesQty) * Double.valueOf(tempBox.boxList.get(i).itemBoxDetailDO.unitsPerBox) * Double.valueOf(tempBox.unloadGoodProductDO.price));
									itemPackageSummaryList.add(itemPackageDetail);
								}
							}
							Global.getInstance().setItemPackageSummaryList(itemPackageSummaryList);
							itemPackageSummaryList = null;
						}
						// Only the first row with the returned item number is replaced.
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
					// packageChanged makes the next FetchItemList keep this row highlighted
					// instead of jumping to row 0.
					packageChanged = true;
					isForPackageOperation = true;
					// isClicked marks the highlighted row. Row 0 is cleared and the reopened row
					// is set before the adapter is bound again so that every row redraws.
					temp.isClicked[0] = false;
					temp.isClicked[selectedItem] = true;
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				} finally {
					// Runs on success and on failure, so the flag is true only during the rebind
					// above.
					isForPackageOperation = false;
				}
			}
		}
		// Request code 77 is SearchItemActivity, started by btnSearch. The chosen item's category
		// and subcategory are selected so that the next list load can highlight it.
		if (requestCode == 77) {
			Utility.writeAppLog("OrderActivity : onActivityResult after SearchItem");
			if (resultCode == RESULT_OK) {
				try {
					searchedItemDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
					int category = 0;
					ItemCategoryDO catDO = new ItemCategoryDO();
					// Finds the spinner position of the item's category. If none matches, category
					// stays 0, the "All" entry.
					for (int i = 0; i < categoryDOList.size(); i++) {
						if (categoryDOList.get(i).categoryCode.equals(searchedItemDO.categoryCode)) {
							category = i;
							if (enableLog == 1) {
							}
							catDO = categoryDOList.get(i);
							break;
						}
					}
					// getSubCateogryList reads subCat to work out the spinner position of this
					// subcategory.
					subCat = searchedItemDO.subcategoryCode;

					isComingFromSearch = true;
					itemSearched = true;

					// Selecting the position the spinner already shows does not fire
					// onItemSelected, so in that case the subcategory list is refreshed directly.
					// Otherwise setSelection(category, true) fires the category listener, which
					// does the same work.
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
		// Adds each scanned quantity to every allItemsList entry with that item number, ignoring
		// case. New orders add to totalSalesQty, good returns to totalQty and bad returns to
		// totalStlQty.
		if (requestCode == Constant.SCAN_ITEMS && resultCode == RESULT_OK) {
			try {
				OrderAdapter orderAdapter=(OrderAdapter) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				for (int j=0;j<ScanOrderOrInvoiceItemActivity.scanItemList.size();j++)
				{
					ScanOrderOrInvoiceItemActivity.ScanBoxDetail scanBoxDetail=(ScanOrderOrInvoiceItemActivity.ScanBoxDetail)ScanOrderOrInvoiceItemActivity.scanItemList.get(j);
					if (returnType.equals("New") || returnType.equals("Good Return Order")) {

						for (int i = 0; i < allItemsList.size(); i++) {
							GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);
							if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
								if(returnType.equals("New"))
								{
									// The (int) cast drops any fraction, so an existing "2" plus a
									// scanned 3 gives "5", and a sum of 5.7 would give "5".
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
				// Adapter rows are the same objects held in allItemsList, so the updated
				// quantities show once the adapter is notified.
				orderAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(OrderActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		}
		if (requestCode == Constant.CAPUTRE_SIGNATURE) {
			Utility.writeAppLog("OrderActivity : onActivityResult after CaptureSignature");
			if (resultCode == RESULT_OK) {
				try {
					// The signature comes from the static byte array when one is set. Otherwise it
					// is read from custSign.JPG on external storage and compressed to JPEG at
					// quality 50.
					if (CaptureSignatureActivity.byteArray != null) {
						signatureData = CaptureSignatureActivity.byteArray;
					} else {
						File f = new File(Environment.getExternalStorageDirectory() + File.separator + "custSign.JPG");
						Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						this.signatureData = stream.toByteArray();
					}
					// Cleared so that a later capture cannot pick up this signature again.
					CaptureSignatureActivity.byteArray = null;
				} catch (FileNotFoundException exception) {
					Logger.error("Capture Signature Failed", "Captured signature image file not found :: " + exception.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Utility.showException(OrderActivity.this, "Exctpion", Utility.getStackTrace(e));
					
					Logger.error("Capture Signature Failed", "Failed to save captured Signature :: " + e.getMessage());
				}
				// The save runs whether or not a signature was captured. If the capture is
				// cancelled, signatureData keeps whatever value it already had.
				locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				new OutOrderTask().execute();
			} else {
				new OutOrderTask().execute();
			}
		}
		// Result of PromotionalDetailActivity. The returned item replaces its row by item number,
		// using the extra name of the current mode.
		if (requestCode == Constant.APPLY_PROMOTIONS) {
			Utility.writeAppLog("OrderActivity : onActivityResult after ApplyPromotions");
			if (resultCode == RESULT_OK) {
				OrderAdapter temp;
				try {
					selectedItem = lastSelectedItem;
					temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					// New orders also store the promotion list returned in "orderBoxDetail" on the
					// selected row and add up that row's promotion amounts.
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
						
						// Type 1 adds value percent of the price to itemPromoPrice, so 10 on a
						// price of 50 adds 5. Type 2 adds the value itself, and type 3 records the
						// buy X get Y choice. These sums are added to the item's current values
						// and are not reset here; applyPromotions recomputes them from zero before
						// saving.
						for (Object object : summaryItem.promoList) {
							PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
							if (promoDetail.isClicked) {
								int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
								switch (promoType) {
								case 1:// PERC_DISCOUNT,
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
									// Type 4 adds price times free quantity once sales exceed one
									// buy quantity. For example, sales 12, buy 5 and free 1 give a
									// multiplier of 2.4, so price times 2.4 is added to
									// promoListAmt.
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
							// An unticked type 3 promotion that matches the recorded buy X get Y
							// clears that choice and its free items.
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
		// One result arrives per free-item screen started by Save or getSummary.
		if (requestCode == Constant.GET_FREE_ITEMS && resultCode == RESULT_OK) {
			try {
				// Each matching entry of save_summary_list takes the chosen free items and adds
				// one to the counter.
				if (freeItemBoxCounter <= freeItemBoxList.size()) {
					GoodFullBoxDetail searchedGoodBoxDetail = (GoodFullBoxDetail) data.getSerializableExtra("boxDetail");
					GoodFullBoxDetail fullDetail = null;
					
					// Entries are matched by item number.
					for (int i = 0; i < save_summary_list.size(); i++) {
						fullDetail = (GoodFullBoxDetail) save_summary_list.get(i);
						if (fullDetail.unloadGoodProductDO.itemNumber.compareTo(searchedGoodBoxDetail.unloadGoodProductDO.itemNumber) == 0) {
							fullDetail.freeItemList = searchedGoodBoxDetail.freeItemList;
							freeItemBoxCounter++;
						}
					}
					
				}

				
				// The flow continues only once the counter has reached the number of screens
				// started. A free-item screen closed without RESULT_OK is never counted.
				if (freeItemBoxCounter == freeItemBoxList.size()) {
					if (enableLog == 1) {
						System.out.println("free items added:::::::::::::::::::::");
					}

					// After a summary request, the summary screen opens with the list passed both
					// as an extra and through Global; after a save request, the save dialog (id 0)
					// is shown.
					if (isShowSummary) {
						isShowSummary = false;
						Intent intent = new Intent(getApplicationContext(), OrderSummaryActivity.class);
						intent.putExtra("returnType", returnType);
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
		// Both printer request codes end here.
		if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {
			Utility.writeAppLog("OrderActivity : onActivityResult after DPPPrint");
			try {
				// Releases the orientation lock set before the printer screen started.
				Utility.unlockOrientation(this);
				// PRINT_SUCCESS and PRINT_FAIL are this screen's own print result codes. Any other code shows no
				// toast.
				if (resultCode == Constant.PRINT_SUCCESS) {
					Toast.makeText(OrderActivity.this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
				} else if (resultCode == Constant.PRINT_FAIL) {
					Toast.makeText(OrderActivity.this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				}

				Utility.writeAppLog("OrderActivity OnActivityResult : " + "End Now Finishing the activity");

				// New orders go on to the upload prompt when upload-after-save is on. Otherwise
				// the backup message is shown if a backup was taken, or the screen finishes.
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
	 * Looks up views, shows the customer and delivery date, builds allItemsHandler and then starts
	 * item loading. Item loading is the last step because allItemsHandler reads the fields set
	 * above it.
	 */
	private void initComponents() throws Exception {
		Utility.writeAppLog("OrderActivity : initComponenets");
		footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
		// Keeps the category spinner from taking focus on touch, so a tap opens it without a focus
		// step.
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

			tvType.setText(utility.getDescriptionFromTypeCode(Integer
					.parseInt(TransactionalDO.getInstance()
							.getCurreCustomerDO().PayMentType), 13));
		} catch (Exception e2) {
			e2.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e2) + ";");
			Utility.showException(OrderActivity.this, "Exception", Utility.getStackTrace(e2));
		}
		tvDelDate = (TextView) findViewById(R.id.tvDelDate);
		// The label shows the "deliveryDate" extra, and a modified document shows
		// "priviousDeliveryDate" instead.
		tvDelDate.setText(getIntent().getStringExtra("deliveryDate"));
		if (getIntent().hasExtra("invoiceType")) {
			invoiceType = getIntent().getStringExtra("invoiceType");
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
		// Promotion and package buttons follow the app setup flags. getHeaderView disables
		// Promotion again in both return modes.
		btnPromo.setEnabled(Global.getInstance().getAppSetupDO().enableDeal);
		btnPackage.setEnabled(Global.getInstance().getAppSetupDO().enablePackage);
		lvItems = (ListView) findViewById(R.id.lvItems);
		lvItems.setDivider(null);
		lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Clearing focus when a touch scroll starts keeps an edited field from holding
				// focus while the list reuses its row views.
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
				if (msg.what == 1) {

					try {

						// Records when item loading finished as startDateTime.
						c = Calendar.getInstance();
						startDateTime = utility.getCurrDateTime();

						// Creates the FetchItemList instance that the subcategory listener checks.
						// It is not executed here.
						fetchItemList = new FetchItemList();

						// Reads the mode and document kind again from the intent before choosing
						// how to fill the list.
						if (getIntent().hasExtra("returnType")) {
							invoiceType = getIntent().getStringExtra("invoiceType");

							returnType = getIntent().getStringExtra("returnType");
							if (returnType.equals("Good Return Order")) {

							} else if (returnType.equals("Bad Return Order")) {
							}
							// Suggested orders take their quantities from SuggestedOrderTask,
							// whose handler then binds the categories.
							if (invoiceType.equals("Suggested")) {
								// Called only to fill categoryDOList; the returned labels are not
								// used.
								getCategoryList();
								new SuggestedOrderTask().execute(new Void[0]);
							} else {
								// A docNo extra means an existing document is copied or modified.
								// ModifyCopyTask loads its lines into allItemsList and its handler
								// binds the categories.
								if (getIntent().hasExtra("docNo")) {
									docNo = getIntent().getStringExtra("docNo");
									originalDocNo = getIntent().getStringExtra("docNo");

									isStartedFromCopy = true;
									ModifyCopyTask task = new ModifyCopyTask();
									task.execute(new Void[0]);
								} else {
									// A plain new document binds the categories directly; the
									// category listener then loads subcategories and items.
									ArrayList<String> catList = getCategoryList();
									categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(OrderActivity.this,
											android.R.layout.simple_spinner_item, catList, 18F) {
									};
									spnrCategory.setAdapter(categoryAdapter);
									spnrCategory.setSelection(persistCategory);
								}
							}
						}
						try {
							// Added once, when the items are ready. ListView wraps every later
							// adapter in HeaderViewListAdapter, which the casts elsewhere in this
							// class depend on.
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
					// No items: a toast is shown and the categories are still bound, so the
					// spinners work, but no header view is added on this path.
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

		// returnType must be set before loading starts, because FetchAllItems builds good or bad
		// products from it and getHeaderView inflates its layout from it.
		if (getIntent().hasExtra("returnType")) {
			returnType = getIntent().getStringExtra("returnType");
			invoiceType = getIntent().getStringExtra("invoiceType");
		}

		// Coming from onCreate, the list has just been created empty, so FetchAllItems runs. A
		// list that already holds items skips straight to the handler.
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

		// Reloads the subcategories and items whenever a category is picked.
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
							// Position 0 is the synthetic "All" entry, so it gives -1.
							selectedCategory = position - 1;

							prevCat = position;
							// "All" shows every item. The subcategory spinner gets the entries for
							// the "CATALL" code, and the list is fetched directly without waiting
							// for a subcategory pick.
							if (categoryDOList.get(position).categoryCode.equals("CATALL")) {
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

		// Runs when the subcategory choice changes. It refreshes the adapter and then filters
		// again, unless the change came from restoring a search result.
		multiSelectSubCatSpinner.setMultiSelectSpinnerListener(new MultiSelectSubCatSpinner.MultiSelectSpinnerListener() {
			@Override
			public void onSelected(boolean[] selection) {
				try {
					View v = getCurrentFocus();
					if (null != v) {
						v.clearFocus();
					}

					// Redraws the current rows first so that pending edits show before the new
					// filter result arrives.
					if (null != lvItems.getAdapter()) {

						OrderAdapter temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
						if (null != temp) {
							temp.notifyDataSetChanged();
						}
					}

					// After a search the searched item's subcategory is restored instead of
					// fetching. The flag is cleared so that the next change fetches normally.
					if (isComingFromSearch) {
						multiSelectSubCatSpinner.setSelection(subCatIndex);
						isComingFromSearch = false;
					} else {
						// An AsyncTask runs only once, so each run uses a new instance. The status
						// check stops a second task from starting while the previous one is still
						// running.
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


		// Every footer button goes through this activity's onClick switch.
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

	/**
	 * Returns spinner labels with "All" first, then each category returned by the query_cateogry
	 * resource. Each call adds a new "CATALL" entry and every category that contains() does not
	 * find already in categoryDOList.
	 */
	private ArrayList<String> getCategoryList() {
		ArrayList<String> catList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);
		ArrayList<Object> objList = itemPromotionService.getItemCategories(query);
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
			catList.add(temp.categoryDesc);
		}

		return catList;
	}

	/**
	 * The query is the query_subCategory resource followed by the category code and a closing
	 * quote, so the resource text must end inside an open quoted literal. subCatDOList is
	 * replaced, with "SUBCATALL" at index 0.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {
		ArrayList<String> subCatList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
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

		// subCatIndex first takes the label position of subCat, which is -1 when absent, and is
		// then overridden by the position of the entry whose code equals subCat. For example,
		// [SUBCATALL, S1, S2] with subCat "S2" gives 2.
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
	 * Checks save_summary_list before a summary or a save. It returns false, after a toast or the
	 * exception dialog, on the first problem found.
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
					// Amounts are recomputed through applyPromotions for every item with a sales
					// quantity, so net totals and limits use the current promotion choices.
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
					// netAmount tracks the running total, so it holds the full order net once the
					// loop ends.
					netAmount = netAmt;

					if (Double.parseDouble(goodFullBoxDetail.totalSalesQty) > 0) {
						if (goodFullBoxDetail.promoList != null) {

							boolean isValid = true;
							// isValid tracks clicked type 4 promotions. The first one turns it
							// false, and a second one on the same item rejects the order with
							// msg_both_promo.
							for (Object object : goodFullBoxDetail.promoList) {
								PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
								if (promoDetail.isClicked) {
									double disAmt = 0.0;
									double percentAmount = 0.0;
									double offAmount = 0.0;
									double itemPrice = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price);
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
										// A percentage discount of 100 or more is rejected,
										// because it would leave nothing to pay.
										if (percentAmount >= 100) {
											Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": " + getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
											return false;
										}
									} else if (promoDetail.promoDO.promotionType.equals("2")) {
										offAmount = (Double.parseDouble(promoDetail.promoDO.promotionValue));
										// An amount off equal to or above the unit price is
										// rejected. For example, 20 off an item priced 20 fails.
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
									// The three amounts restart at zero for each promotion, so
									// each one is tested alone. For example, type 9 at 60 percent
									// on a price of 20 gives 12, which is below 20 and passes.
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
				// Nothing entered rejects the order, and free samples alone reject it too.
				// Otherwise the credit check runs unless this is a summary request.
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
					// Only customers whose PayMentType is "2" get the credit-limit check against
					// the order's net total.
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

			// A good return needs at least some quantity in total.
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
			// A bad return needs some stale or some damage quantity in total.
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
			// Any parse or cast error rejects the order after the exception dialog.
			qtyStatus = false;
		}
		return qtyStatus;
	}


    /**
     * Returns true when leaving would lose entered data: a new order with some sales quantity, a
     * good return with some quantity, or a bad return with some stale or damage quantity. It reads
     * save_summary_list, the snapshot from the last Summary or Save press, not the live list.
     */
    public boolean cancelTransaction() {
        //check if we have made any order and packages. If so show the cancel dialog

        try {
            if (returnType.equals("New")) {
                double allSalesQty = 0, allFreeQty = 0;
                for (int i = 0; i < save_summary_list.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    double totalFree = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double totalSales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
                    allSalesQty += totalSales;
                    allFreeQty += totalFree;
                }
                // An order with only free quantities does not count as data to lose.
                if (allSalesQty == 0 && allFreeQty == 0) {
                    return false;
                } else if (allSalesQty == 0) {
                    return false;
                }
            }
            if (returnType.compareTo("Good Return Order") == 0) {
                double allQty = 0;
                for (int i = 0; i < save_summary_list.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    double totalQty = Double.parseDouble(goodFullBoxDetail.totalQty);
                    allQty += totalQty;
                }
                if (allQty == 0) {
                    return false;
                }
            }

            if (returnType.compareTo("Bad Return Order") == 0) {
                double allStaleQty = 0, allDQty = 0;
                for (int i = 0; i < save_summary_list.size(); i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    double totalStlQty = Double.parseDouble(badFullBoxDetail.totalStlQty);
                    double totalDQty = Double.parseDouble(badFullBoxDetail.totalDQty);
                    allStaleQty += totalStlQty;
                    allDQty += totalDQty;
                }

                if (allStaleQty == 0 && allDQty == 0) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        return false;
    }

    /**
     * Builds the column header by inflating the same row layout the items use. Its fields are
     * restyled bold and disabled so that they act as labels, and the order-details card is hidden.
     */
    private View getHeaderView() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View headerView = null;

        if (returnType.equals("New")) {
            Utility.writeAppLog("OrderActivity : New Order");
            // New orders use a header with white text on the layout's own background.
            headerView = inflater.inflate(R.layout.item_order_item, null);

            ((TextView) headerView.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
            ((TextView) headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
            }

            ((EditText) headerView.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
            ((EditText) headerView.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etSales)).setTextColor(Color.WHITE);
            ((EditText) headerView.findViewById(R.id.etSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
            ((EditText) headerView.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            // The sales and free fields are disabled so that the header labels cannot be edited.
            headerView.findViewById(R.id.etFree).setEnabled(false);

            headerView.findViewById(R.id.etSales).setEnabled(false);

            // The free column is hidden when free samples are off in the app setup.
            if (!Global.getInstance().getAppSetupDO().enableFreeSamples)
                headerView.findViewById(R.id.etFree).setVisibility(View.GONE);

            headerView.findViewById(R.id.cardOrderDetails).setVisibility(View.GONE);
        }

        if (returnType.equals("Good Return Order")) {
            Utility.writeAppLog("OrderActivity : GoodReturn");

            // Both return modes disable the Promotion button and use black text on the slider
            // background colour.
            btnPromo.setEnabled(false);
            headerView = inflater.inflate(R.layout.item_good_return_order, null);
            headerView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slider_background));

            ((TextView) headerView.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
            ((TextView) headerView.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etPrice)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etQty)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
            }


            headerView.findViewById(R.id.etQty).setEnabled(false);
            headerView.findViewById(R.id.cardOrderDetails).setVisibility(View.GONE);
        }

        if (returnType.equals("Bad Return Order")) {
            Utility.writeAppLog("OrderActivity : BadReturn");
            btnPromo.setEnabled(false);
            headerView = inflater.inflate(R.layout.item_bad_return_order, null);
            headerView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.slider_background));

            ((TextView) headerView.findViewById(R.id.tvItemName)).setTextColor(Color.BLACK);
            ((TextView) headerView.findViewById(R.id.tvItemName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etPrice)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((EditText) headerView.findViewById(R.id.etStlQty)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) headerView.findViewById(R.id.etStlQty)).setText(R.string.lbl_stale_qty);
            ((EditText) headerView.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            ((EditText) headerView.findViewById(R.id.etDQty)).setTextColor(Color.BLACK);
            ((EditText) headerView.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
            ((EditText) headerView.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
            ((EditText) headerView.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTextColor(Color.BLACK);
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                ((TextView) headerView.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
            }


            // Both quantity headings are disabled, so the header cannot be typed into.
            headerView.findViewById(R.id.etStlQty).setEnabled(false);
            headerView.findViewById(R.id.etDQty).setEnabled(false);
            headerView.findViewById(R.id.cardOrderDetails).setVisibility(View.GONE);
        }

        return headerView;
    }

    /**
     * Overlays adapter rows onto save_summary_list entries with the same item number, ignoring
     * case. The inner loop does not stop at a match, so when two adapter rows share a number the
     * later one wins.
     */
    private void UpdateCurrentList(List<Object> childArrayList) {
        try {
            if (returnType.equals("New") || returnType.equals("Good Return Order")) {
                for (int i = 0; i < save_summary_list.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    for (int j = 0; j < childArrayList.size(); j++) {
                        GoodFullBoxDetail goodFullBoxDetail1 = (GoodFullBoxDetail) childArrayList.get(j);
                        if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.toLowerCase().equals(goodFullBoxDetail1.unloadGoodProductDO
                                .itemNumber.toLowerCase()))
                            save_summary_list.set(i, goodFullBoxDetail1);
                    }
                }
            } else if (returnType.equals("Bad Return Order")) {
                for (int i = 0; i < save_summary_list.size(); i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    for (int j = 0; j < childArrayList.size(); j++) {
                        BadFullBoxDetail badFullBoxDetail1 = (BadFullBoxDetail) childArrayList.get(j);
                        if (badFullBoxDetail.unloadBadProductDO.itemNumber.toLowerCase().equals(badFullBoxDetail1.unloadBadProductDO
                                .itemNumber.toLowerCase()))
                            save_summary_list.set(i, badFullBoxDetail1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Exit closes at once when there is nothing to lose; otherwise dialog CANCEL_ORDER asks
            // first.
            case R.id.btnExit: {
                try {
                    if (cancelTransaction()) {
                        showDialog(CANCEL_ORDER);
                    } else {
                        // super.finish() skips this class's finish override, so no
                        // CustomerMenuDrawer redirect happens on this path.
                        super.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
            break;

            case R.id.btnSearch: {
                try {
                    // Moving focus to the customer label takes it away from any row being edited
                    // before another screen opens.
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Search button clicked");

                    Intent searchItem = new Intent(getApplicationContext(), SearchItemActivity.class);
                    // The placeholders are replaced below. "(ItemGroupNoList)" sits inside a
                    // quoted IN list, so a value such as "A','B" turns it into IN ('A','B').
                    String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price," +
                            " ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber," +
                            "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE (ItemMaster.ItemNumber IN" +
                            "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR " +
                            "(ItemMaster.ITemAvailableForAll = 1)) And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";


                    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
                    // Items whose ItemType equals the substituted code are left out of the search.
                    query = query.replace("(PromotionalItemType)", "17");

                    searchItem.putExtra("query", query);
                    // The chosen item returns under request code 77.
                    startActivityForResult(searchItem, 77);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
            break;

            case R.id.btnShowSummary: {
                try {
                    OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                    // A fresh snapshot of allItemsList, overlaid with the current adapter rows, is
                    // what the summary validates and shows.
                    save_summary_list = new ArrayList<>();
                    save_summary_list.addAll(allItemsList);
                    if (tempAdapter != null)
                        UpdateCurrentList(tempAdapter.getOBJlist());

                    tvCustName.requestFocus();
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                    Utility.writeAppLog("OrderActivity : Summary button clicked");
                    // Tells isQtyOk to skip the credit check for this summary.
                    forSummary = true;

                    // getSummary finds the buy X get Y items and either opens the free-item
                    // screens or the summary screen.
                    if (isQtyOk()){
                        new getSummary().execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.btnPackage: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Package button clicked");
                    if (lvItems.getAdapter() != null) {
                        OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                        if (tempAdapter != null) {
                            if (tempAdapter.getOBJlist() != null) {
                                if (!tempAdapter.getOBJlist().isEmpty()) {
                                    if (returnType.equals("New")) {
                                        Intent intent = new Intent(getApplicationContext(), OrderBoxDetailActivity.class);
                                        // Opens the package screen for the row at selectedItem in
                                        // the current adapter list; its result returns under
                                        // request code 55.
                                        GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                        intent.putExtra("New", temp);
                                        startActivityForResult(intent, 55);
                                    } else if (returnType.equals("Good Return Order")) {
                                        Intent intent = new Intent(getApplicationContext(), OrderBoxDetailActivity.class);
                                        GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                        intent.putExtra("Good Return Order", temp);
                                        startActivityForResult(intent, 55);
                                    } else if (returnType.equals("Bad Return Order")) {
                                        Intent intent = new Intent(getApplicationContext(), OrderBoxDetailActivity.class);
                                        intent.putExtra("Bad Return Order", (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem));
                                        startActivityForResult(intent, 55);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }
            break;

            case R.id.btnPromotions: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Promotion button clicked");
                    if (lvItems.getAdapter() != null) {
                        OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                        if (tempAdapter != null) {
                            if (tempAdapter.getOBJlist() != null) {
                                if (!tempAdapter.getOBJlist().isEmpty()) {
                                    // This button passes the row under the "New" extra whatever
                                    // the mode is.
                                    Intent intent = new Intent(getApplicationContext(), PromotionalDetailActivity.class);
                                    GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                    intent.putExtra("New", temp);
                                    startActivityForResult(intent, Constant.APPLY_PROMOTIONS);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }
            break;

            case R.id.btnMsg: {
                tvCustName.requestFocus();
                Utility.writeAppLog("OrderActivity : Message buuton clicked");
                startActivity(new Intent(getApplicationContext(), OrderMessageActivity.class));
            }
            break;

            case R.id.btnTarget: {
                try {
                    tvCustName.requestFocus();
                    Utility.writeAppLog("OrderActivity : Target button clicked");
                    Intent intent = new Intent(getApplicationContext(), CustomerTargetActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }
            break;

            case R.id.btnImage: {
                tvCustName.requestFocus();
                // The image screen opens only when viewing item images is enabled in the app
                // setup.
                if (Global.getInstance().getAppSetupDO().enableViewImageItem)
                    new getImage().execute();
                else
                    Toast.makeText(this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized),
                            Toast.LENGTH_SHORT).show();
            }
            break;

            case R.id.btnPrintSave: {
                tvCustName.requestFocus();
                View view = this.getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
                // Works even when no list is bound yet: the snapshot is then allItemsList alone.
                OrderAdapter tempAdapter = lvItems.getAdapter() == null ? null : (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                save_summary_list = new ArrayList<>();
                save_summary_list.addAll(allItemsList);
                if (tempAdapter != null)
                    UpdateCurrentList(tempAdapter.getOBJlist());
                Utility.writeAppLog("OrderActivity : Save button clicked");

                // Only warns when no message has been entered; saving continues.
                if("".equals(TransactionalDO.getInstance().tempMsg)){
                    Toast.makeText(getApplicationContext(), getString(R.string.Toast_No_msgs), Toast.LENGTH_LONG).show();
                }
                // Stock is not checked here; isStockValid is not called on this path.
                if (isQtyOk()) {

                    try {
                        if (returnType.equals("New")) {
                            // The free-item state is reset so that only items qualifying at the
                            // current quantities open free-item screens.
                            freeItemBoxList = new ArrayList<>();
                            freeItemBoxCounter = 0;
                            for (int i = 0; i < save_summary_list.size(); i++) {
                                GoodFullBoxDetail boxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                                // Earlier buy X get Y marks are cleared first, so an item whose
                                // quantity has dropped below the buy quantity no longer qualifies.
                                boxDetail.hasBuyXGetY = false;
                                boxDetail.buyXGetY = null;

                                if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
                                    for (Object obj : boxDetail.promoList) {
                                        PromotionalDetailActivity.PromoDetail temp = (PromotionalDetailActivity.PromoDetail) obj;
                                        if (temp.isClicked) {
                                            switch (Integer.parseInt(temp.promoDO.promotionType)) {
                                                case 3: {
                                                    // An item qualifies when its sales reach the buy
                                                    // quantity. With buy 10, sales of 9 do not qualify
                                                    // and sales of 10 do.
                                                    if (Double.parseDouble(boxDetail.totalSalesQty) >= Double.parseDouble(temp.promoDO.buyQuantity)) {
                                                        boxDetail.hasBuyXGetY = true;
                                                        boxDetail.buyXGetY = temp;
                                                    }
                                                }
                                                break;

                                            }
                                        }
                                    }

                                    if (boxDetail.hasBuyXGetY) {
                                        freeItemBoxList.add(boxDetail);
                                    }
                                }
                            }
                            // One FreeItemsActivity is started per qualifying item, all from this
                            // loop and all with request code GET_FREE_ITEMS. showDialog(0) is
                            // reached from here only when no item qualifies.
                            if (!freeItemBoxList.isEmpty()) {
                                for (GoodFullBoxDetail boxDetail : freeItemBoxList) {
                                    Intent singleShot = new Intent(getApplicationContext(), FreeItemsActivity.class);
                                    singleShot.putExtra("boxDetail", boxDetail);
                                    startActivityForResult(singleShot, Constant.GET_FREE_ITEMS);
                                }
                            } else {
                                // No qualifying item means the save dialog (id 0) opens at once.
                                showDialog(0);
                            }
                        } else {
                            // Return modes have no free items and go straight to the save dialog.
                            showDialog(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
                        Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                    }
                }
            }
            break;
        }
    }
	/**
	 * Returns false, after a toast showing both amounts, when netAmount exceeds the customer's
	 * remaining credit. A database or parse error is logged and the check passes.
	 */
	protected boolean isCreditLimitOk(final double netAmount) {
		// single quotes are doubled so the customer number stays inside the SQL literal
		String customerNumber = String.valueOf(
				TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''");

		// Sums the net amounts of this customer's active, undeleted documents into three columns,
		// each column adding two TransactionType values. Only the sales and good-return columns
		// are read below.
		String query = "SELECT "
				+ "SUM(CASE WHEN TransactionType = 4 THEN NetAmount when TransactionType = 1 THEN NetAmount ELSE 0 END) AS NetAmountSales, "
				+ "SUM(CASE WHEN TransactionType = 5 THEN NetAmount when TransactionType = 2 THEN NetAmount ELSE 0 END) AS NetAmountGoodReturns , "
				+ "SUM(CASE WHEN TransactionType = 6 THEN NetAmount when TransactionType = 3 THEN NetAmount ELSE 0 END) AS NetAmountBadReturns "
				+ "FROM OutOrderOrInvoiceHeader WHERE Deleted != 1"
				+ " AND CustomerNumber='"
				+ customerNumber
				+ "' and Status='1'";
		
		// Collections not yet sent to the back office count toward the available credit.
		String collectionAmountQuery = "SELECT SUM(CollectionAmount) as CollectionAmount FROM OutCollectionHeader "
				+ "WHERE (SendToBackOffice != 1"
				+ ") AND CustomerNumber='"
				+ customerNumber + "'";

		// The customer's OpeningBalance is the starting credit.
		double lastPendingAmt = Double
				.parseDouble(TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance);
		
		double creditSales = 0;
		double returnSales = 0;
		double collectionAmount = 0;
		
		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// A null SUM, meaning no matching rows, is read as "0".
						creditSales = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("NetAmountSales")) == null ? "0" : cursor.getString(cursor
								.getColumnIndex("NetAmountSales")));

						returnSales += Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("NetAmountGoodReturns")) == null ? "0" : cursor.getString(cursor
								.getColumnIndex("NetAmountGoodReturns")));
					}
				}
			}
			cursor.close();

			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(collectionAmountQuery);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// A null collection sum is likewise read as "0".
						collectionAmount = Double.parseDouble(cursor.getString(0)==null?"0":cursor.getString(0));
					}
				}
				cursor.close();
			}
			
			// Available credit is the opening balance minus sales plus good returns plus
			// collections. For example, 1000 − 600 + 50 + 100 = 550, so an order of 600 fails and
			// one of 500 passes.
			double PendingCredit = lastPendingAmt - creditSales
					+ returnSales + collectionAmount;
			if (netAmount > PendingCredit) {
				String creditInvalid = getString(R.string.msg_credit_limit_invalid);
				creditInvalid = creditInvalid.replace("(netAmount)",
						String.valueOf(netAmount));
				creditInvalid = creditInvalid.replace("(pendingAmount)",
						String.valueOf(PendingCredit));
				Toast.makeText(getApplicationContext(),
						creditInvalid, Toast.LENGTH_LONG)
						.show();
				Utility.writeAppLog("OrderActivity : CreditLimit exceeded");
				return false;
			}

		} catch (Exception e) {
			// The exception is swallowed and the method falls through to return true.
			e.printStackTrace();
		} finally {
			// The shared database is closed on every path, including the early return above.
			Global.getInstance().getDbObj().close();
		}
		Utility.writeAppLog("OrderActivity : CreditLimit ok");
		return true;

	}
	
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 2 asks to print, CANCEL_ORDER confirms cancelling, 3131 shows upload
		// progress, RETRY_DIALOG offers a print retry, and any other id asks to save. Cases 2
		// and default call equals on returnType, so it must be set before those dialogs are
		// shown.
		switch (id) {
		case 2:
			// The message names the document number and a kind matching the mode.
			String type = "";
			if (returnType.equals("New"))
				type = getString(R.string.msg_print_order_invoice);
			else if (returnType.equals("Good Return Order"))
				type = getString(R.string.msg_print_good_return_order);
			else if (returnType.equals("Bad Return Order"))
				type = getString(R.string.msg_print_bad_return_order);

			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					OrderActivity.this);

			builder1.setMessage(
					getString(R.string.msg_print_doc_no) + " " + docNo + " "
							+ type)
					.setTitle(R.string.msg_title_print_report)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// printer codes: 0 Zebra, 1 DPP, 3 Maestro, 4 Bixolon, -1 use the device setting
									if (Global.getInstance().getAppSetupDO().printerCode == 0
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 0)) {
										// A new connection object is made for each attempt, so a
										// failed earlier attempt leaves nothing behind.
										connection = new ZebraPrintConnection();
										Thread printThread = new Thread(
												new Runnable() {
													public void run() {

														// Looper.prepare gives this worker thread a message
														// queue, so Looper-bound objects can be created on
														// it. The looper is quit before Looper.loop, so loop
														// returns and the thread ends after the attempt.
														Looper.prepare();
														try {
															connection.zebraPrinterConnection = null; // Initialize
																										// to
																										// null
																										// again
															connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance()
																			.getConfigDO().printer_mac_address);
															SettingsHelper
																	.saveBluetoothAddress(
																			OrderActivity.this,
																			Global.getInstance()
																					.getConfigDO().printer_mac_address);
															// Message 2 shows the connecting dialog before
															// open() blocks. 1 follows a successful open and 0
															// follows an exception.
															printHandler
																	.sendEmptyMessage(2);
															connection.zebraPrinterConnection
																	.open();
															printHandler
																	.sendEmptyMessage(1);

														} catch (Exception e) {
															e.printStackTrace();
															printHandler
																	.sendEmptyMessage(0);
														}
														Looper.myLooper().quit();
														Looper.loop();

													}
												});
										printThread.start();
									} else if (Global.getInstance()
											.getAppSetupDO().printerCode == 1
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 1))
										startDPPPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 3
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 3))
										startMaestroPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 4
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 4))
										startBixolonPrintActivity();

								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									
									// Declining to print moves on to the upload prompt for new
									// orders, or the backup message, or finish.
									if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New"))
									{
										utility.log("@@@ Doc No ::: "+docNo);
										askToUpload(docNo);
									}
									else
									{
										if (isAutoBackupCompleted)
										{
											isAutoBackupCompleted = false;
											showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
										}
										else
										{
											finish();
										}
									}	

								}
							});
			AlertDialog alert1 = builder1.create();

			return alert1;

		case CANCEL_ORDER:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OrderActivity.this);

			builder.setMessage(getString(R.string.msg_cancel_order))
					.setTitle(getString(R.string.msg_title_cancel_order))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The overridden finish returns to CustomerMenuDrawer without
									// saving.
									finish();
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

			return alert;

		case 3131: {
			// The dialog is stored in the static DownloadRouteActivity.pDialog field.
			// AsyncUploadOrder clears that field again after dismissing dialog 3131.
			DownloadRouteActivity.pDialog = new ProgressDialog(this);
			DownloadRouteActivity.pDialog
					.setMessage(getString(R.string.msg_plz_wait_uploading));
			DownloadRouteActivity.pDialog.setIndeterminate(false);
			DownloadRouteActivity.pDialog.setMax(100);
			DownloadRouteActivity.pDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			DownloadRouteActivity.pDialog.setCancelable(false);
			DownloadRouteActivity.pDialog.show();
			return DownloadRouteActivity.pDialog;

		}

		case Constant.RETRY_DIALOG: {
			Utility.writeAppLog("OrderActivity : Retry for Print");

			AlertDialog.Builder printBuilder = new AlertDialog.Builder(
					OrderActivity.this);
			printBuilder
					.setMessage(getString(R.string.msg_print_retry))
					.setTitle(getString(R.string.msg_title_print_retry))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The shared retry counter goes up before each retry, and
									// printHandler compares it with 3 after a failure.
									Global.getInstance().setRetryCounter(
											Global.getInstance()
													.getRetryCounter() + 1);
									if (Global.getInstance().getAppSetupDO().printerCode == 0
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 0)) {
										// The retry repeats the first attempt's printer choice and
										// connection steps.
										connection = new ZebraPrintConnection();
										Thread printThread = new Thread(
												new Runnable() {
													public void run() {

														Looper.prepare();
														try {
															connection.zebraPrinterConnection = null; // Initialize
																										// to
																										// null
																										// again
															connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance()
																			.getConfigDO().printer_mac_address);
															SettingsHelper
																	.saveBluetoothAddress(
																			OrderActivity.this,
																			Global.getInstance()
																					.getConfigDO().printer_mac_address);
															printHandler
																	.sendEmptyMessage(2);
															connection.zebraPrinterConnection
																	.open();
															printHandler
																	.sendEmptyMessage(1);

														} catch (Exception e) {
															e.printStackTrace();
															printHandler
																	.sendEmptyMessage(0);
														}
														Looper.myLooper().quit();
														Looper.loop();

													}
												});
										printThread.start();
									} else if (Global.getInstance()
											.getAppSetupDO().printerCode == 1
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 1))
										startDPPPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 3
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 3))
										startMaestroPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 4
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 4))
										startBixolonPrintActivity();

								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Global.getInstance().setRetryCounter(0);
									// Managed dialogs are cached per id. Removing it makes the
									// next request for RETRY_DIALOG build a fresh dialog.
									removeDialog(Constant.RETRY_DIALOG);
									dialog.cancel();
									if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New"))
									{
										utility.log("@@@ Doc No ::: "+docNo);
										askToUpload(docNo);
									}
									else
									{
										if (isAutoBackupCompleted)
										{
											isAutoBackupCompleted = false;
											showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
										}
										else
										{
											finish();
										}	
									}
								}
							});
			AlertDialog printAlert = printBuilder.create();

			return printAlert;

		}
		default:
			String title = "";
			if (returnType.equals("New"))
				title = getString(R.string.msg_title_save_order);
			else if (returnType.equals("Good Return Order"))
				title = getString(R.string.title_save_good_return_Order);
			else if (returnType.equals("Bad Return Order"))
				title = getString(R.string.title_save_bad_return_Order);
			
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					OrderActivity.this);

			builder2.setMessage(getString(R.string.msg_save_order))
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// With signature capture enabled, saving waits for the
									// signature screen, whose result comes back under request code
									// CAPUTRE_SIGNATURE. Otherwise the order is saved at once.
									if (Global.getInstance().getAppSetupDO().enableCaptureSignature)
									{
										Intent signatureIntent  = new Intent(
												getApplicationContext(),
												CaptureSignatureActivity.class);
										// The signature result runs OutOrderTask from
										// onActivityResult.
										startActivityForResult(signatureIntent, Constant.CAPUTRE_SIGNATURE);
									}
									else							
										new OutOrderTask().execute();
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert2 = builder2.create();
			alert2.show();

			return alert2;

		}
	}

	/**
	 * Asks whether to upload the saved order now. Yes first marks the document as queued through
	 * markOrdersAsQueued, so it stays queued even without a network. Both answers end with the
	 * backup message or finish.
	 */
	private void askToUpload(final String docNo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_do_u_want_to_upload_order)).setCancelable(false)
		.setTitle(getString(R.string.title_upload_orders)+" ?")
		.setPositiveButton(getString(R.string.btn_general_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						
						dialog.dismiss();
						OrderService orderService = new OrderService();
						orderService.markOrdersAsQueued(docNo);
						try {
							// Upload starts only when a network is available; otherwise a toast
							// explains why and the flow closes the screen.
							if (utility
									.haveNetworkConnection(OrderActivity.this)) {
								new AsyncUploadOrder().execute();
							} else {
								
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_no_connection_found),
										Toast.LENGTH_LONG)
										.show();
								
								if (isAutoBackupCompleted)
								{
									isAutoBackupCompleted = false;
									showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
								}
								else
								{
									finish();
								}	
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				})
		.setNegativeButton(getString(R.string.btn_general_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						if (isAutoBackupCompleted)
						{
							isAutoBackupCompleted = false;
							showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
						}
						else
						{
							finish();
						}	
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns the result of uploadData. If constructing Upload or the upload itself throws, the
	 * initial false is returned unchanged.
	 */
	private boolean uploadOrders()  {

		boolean result = false;
		Upload upload;
		try {
			// Building the uploader can throw; that case returns false without trying to upload.
			upload = new Upload(true,this);
		} catch (Exception exception) {
			exception.printStackTrace();
			return result;
		}
		try
		{
			result = upload.uploadData(Constant.TRANSACTION_UPLOAD);
		} catch	 (Exception exception) {
			exception.printStackTrace();
			return result;
		}
				
		return result;	 

	}



    /**
     * Loads one saved good-return line of document docNo into its allItemsList entry. It reads
     * quantity and amounts from subtype 4 detail rows, box quantities from box rows, and
     * promotions and free items from the promotion tables. Items not in itemNumberList are
     * skipped, and errors are only logged.
     */
    public void addGdRetrun(String itemNo, String itemCatCode, String itemSubCatCode) {
        try {
            final String resultItemPriceListno = getItemPriceListNo();

            String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price, " +
                    " itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber," +
                    "itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure " +
                    "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll," +
                    "ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode," +
                    "ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure," +
                    " coalesce(ItemPriceLIst.Price," +
                    "CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) " +
                    "THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price" +
                    " ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " +
                    "FROM ItemMaster " +
                    "left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber " +
                    "and ItemPriceLIst.PriceListNumber='(priceListNumber)' " +
                    "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) " +
                    "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) " +
                    ")itm_mst left JOIN " +
                    "ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber " +
                    "WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber " +
                    "FROM ItemGroupItem " +
                    "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))" +
                    "OR (itm_mst.ITemAvailableForAll = 1) ) " +
                    "and itm_mst.CategoryCode='(categoryCode)' " +
                    "and itm_mst.SubCategoryCode='(subCategoryCode)'" +
                    "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
            query = query.replace("(priceListNumber)", resultItemPriceListno);
            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
            query = query.replace("(categoryCode)", itemCatCode);
            query = query.replace("(subCategoryCode)", itemSubCatCode);

                // Aliases the master list, so index lookups through itemNumberList reach the same
                // objects held in allItemsList.
                fullBoxDetailsList = allItemsList;

            if (itemNumberList.contains(itemNo)) {

                // itemNumberList is parallel to allItemsList, so indexOf gives the item's row.
                final GoodFullBoxDetail tempGdDetail = (GoodFullBoxDetail) this.fullBoxDetailsList.get(this.itemNumberList.indexOf(itemNo));
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"+ tempGdDetail.unloadGoodProductDO.itemNumber +"' and " +
                        "DocNumber='"+ docNo +"' and TransactionSubtype='4'";

                // A qty of "-1" means no saved row; the item then keeps its zero defaults.
                OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
                if(!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
                    tempGdDetail.totalQty = outOrderOrInvoiceDetailDO.qty;
                    tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
                    tempGdDetail.unloadGoodProductDO.returnReasonCode = Integer.parseInt(outOrderOrInvoiceDetailDO.returnReasonCode);
                }

                // getItemBoxList returns the "Units" entry followed by each configured box with
                // zero quantities.
                final ArrayList<Object> boxList = getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);

                tempGdDetail.boxList = new ArrayList<>();
                query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='"+ docNo +"' and ItemNumber='"+ tempGdDetail.unloadGoodProductDO.itemNumber +"'";
                final ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

                // Box quantities are turned into units as boxQty × unitsPerBox, so 2 boxes of 12
                // give 24 units. Both totals are ints, so each += drops the fraction of its
                // product.
                int totalSalesBox = 0, totalFreeBox = 0;
                for (final Object object : boxList) {

                    ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

                    for (final Object dbOj : dataBoxList) {

                        OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;
                        if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber) && boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
                            if (boxDO.transactionSubType.equals("4")) {
                                boxDetail.qty = boxDO.boxQty;
                                totalSalesBox += Double.parseDouble(boxDO.boxQty) * Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                            } else {
                                boxDetail.freeQty = boxDO.boxQty;
                                totalFreeBox += Double.parseDouble(boxDO.boxQty) * Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                            }
                        }
                    }



                    tempGdDetail.boxList.add(boxDetail);
                }

                // The "Units" entry keeps what the boxes do not cover. For example, 30 units in
                // total with 24 in boxes leaves 6 loose units.
                final ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);
                box.freeQty = String.valueOf(Double.parseDouble(tempGdDetail.totalFreeQty) - totalFreeBox);
                box.qty = String.valueOf(Double.parseDouble(tempGdDetail.totalQty) - totalSalesBox);
                boxList.set(0, box);
                tempGdDetail.boxList.set(0, box);

                // The promotion query comes from a string resource with "(docNo)" and
                // "(itemNumber)" placeholders.
                String query1 = getString(R.string.query_get_promoList);
                query1 = query1.replace("(docNo)", docNo);
                query1 = query1.replace("(itemNumber)",tempGdDetail.unloadGoodProductDO.itemNumber);
                promoList = orderService.getItemPromoDetail(query1);
                for (final Object object : promoList) {
                    final OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
                    if (tempGdDetail.unloadGoodProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
                        // Types "5" and "6" are the codes saveDetail writes for percentOff and
                        // amountOff, so they are read back into those fields.
                        if (outPromotionDetailDO.promotionType.equals("5")) {
                            tempGdDetail.percentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        } else if (outPromotionDetailDO.promotionType.equals("6")) {
                            tempGdDetail.amountOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        } else {
                            // Only the first promotion detail of the item is looked at
                            if (tempGdDetail.promoList.size() > 0) {
                                final PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList.get(0);
                                if (outPromotionDetailDO.promotionType.equals("3")) {
                                    promoDetail.isClicked = true;
                                    ArrayList<Object> freeBoxList = new ArrayList<Object>();


                                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                        query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
                                                + "itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty,"
                                                + " itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price "
                                                +
                                                ",itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,"
                                                + "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock"
                                                + " FROM "
                                                + "(SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem,"
                                                + " ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
                                                + "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,"
                                                + "CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                + "FROM ItemMaster LEFT OUTER JOIN "
                                                + "ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1'"
                                                + " AND "
                                                + "strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND "
                                                + "strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN "
                                                + "ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
                                                +
                                                "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
                                                + "Order by itm_mst.ItemSequence";

                                        //disable over sale
                                    } else {
                                        query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
                                                + "itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty,"
                                                + " itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price "
                                                +
                                                ",itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,"
                                                + "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock"
                                                + " FROM "
                                                + "(SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem,"
                                                + " ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
                                                + "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,"
                                                + "CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                + "FROM ItemMaster LEFT OUTER JOIN "
                                                + "ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1'"
                                                + " AND "
                                                + "strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND "
                                                + "strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN "
                                                + "ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
                                                +
                                                "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
                                                + "Order by itm_mst.ItemSequence";
                                    }
                                    // Free items come from the promotion's free item group.
                                    query1 = query1.replace("(itemGroupNumber)", promoDetail.promoDO.freeItemGroupNumber);
                                    freeBoxList = getFreeItemList(null, query1);
                                    for (int k = 0; k < freeBoxList.size(); k++) {
                                        GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) freeBoxList.get(k);

                                        // The free items' stock is replaced with the matching
                                        // values from InvoiceActivity.dummyStockList when present.
                                        for (int l = 0; l < InvoiceActivity.dummyStockList.size(); l++) {
                                            if (InvoiceActivity.dummyStockList.get(l).itemNo.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
                                                freeGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(InvoiceActivity.dummyStockList.get(l).dummyStock);
                                                break;
                                            }
                                        }
                                    }

                                    tempGdDetail.freeItemList = freeBoxList;




                                    // Each free item's quantity is restored from the saved buy X
                                    // get Y row for this buy item and document.
                                    for(final Object object2 : tempGdDetail.freeItemList) {
                                        GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) object2;
                                        final OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo, tempGdDetail.unloadGoodProductDO.itemNumber, freeGdDetail.unloadGoodProductDO.itemNumber);
                                        if (tempDO != null && tempDO.BuyItemNumber.length() > 0) {
                                            if (tempDO.FreeItemNumber.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
                                                freeGdDetail.totalSalesQty = tempDO.FreeItemQty;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    // Marks each of the item's promotions as clicked when a saved row has the same
                    // promotion number, and unclicked otherwise. The scan stops at the first
                    // match.
                    for(final Object object : tempGdDetail.promoList) {
                        PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
                        for(final Object object2 : promoList) {
                            OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) object2;
                            if(promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
                                promoDetail.isClicked = true;
                                break;
                            } else promoDetail.isClicked = false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // The loaded detail is stored back into allItemsList by item number.
                for(int j=0; j<allItemsList.size();j++) {
                    GoodFullBoxDetail tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                    if(tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                        allItemsList.set(j, tempGdDetail);
                        break;
                    }
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Bad-return counterpart of addGdRetrun. Subtype "5" rows fill the stale quantity and amounts,
	 * subtype "6" rows the damage ones, and box rows are split the same way.
	 */
	@SuppressWarnings("unchecked")
	public void addBadReturn(String itemNumber, String itemCatCode, String itemSubCode)
	{
		try
		{
			String resultItemPriceListno = getItemPriceListNo();

			String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, "
					+ "itm_mst.Price as price, "
					+ " itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure "
					+ "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,"
					+ "ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,"
					+ "ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
					+ "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price "
					+ ",ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
					+ "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
					+ "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
					+ "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
					+ "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
					+ ")itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
					+ "WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM "
					+ "ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
					+ "OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'"
					+ "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";

			query = query.replace("(priceListNumber)", resultItemPriceListno);
			query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
			query = query.replace("(categoryCode)", itemCatCode);
			query.replace("(subCategoryCode)", itemSubCode);

			BadFullBoxDetail tempBdDetail;
			OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO;

			// Aliases the master list so index lookups reach the same objects.
			fullBoxDetailsList = allItemsList;

			if (itemNumberList.contains(itemNumber)) {

				tempBdDetail = (BadFullBoxDetail) fullBoxDetailsList.get(itemNumberList.indexOf(itemNumber));

				// get settle and damage totals
				query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
						+ tempBdDetail.unloadBadProductDO.itemNumber + "' and DocNumber='" + docNo
						+ "' and TransactionSubtype='5'";
				// Reads the saved stale line; a qty of "-1" leaves the zero defaults.
				outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempBdDetail.totalStlQty = outOrderOrInvoiceDetailDO.qty;
					tempBdDetail.stlGrsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempBdDetail.stlTaxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempBdDetail.stlNetAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);

				}

				query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
						+ tempBdDetail.unloadBadProductDO.itemNumber + "' and DocNumber='" + docNo
						+ "' and TransactionSubtype='6'";
				// Reads the saved damage line the same way.
				outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempBdDetail.totalDQty = outOrderOrInvoiceDetailDO.qty;
					tempBdDetail.damGrsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempBdDetail.damTaxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempBdDetail.damNetAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
				}

				ArrayList<Object> boxList = this.getItemBoxList(tempBdDetail.unloadBadProductDO.itemNumber);

				tempBdDetail.boxList = new ArrayList<>();

				query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='" + docNo + "' and ItemNumber='"
						+ tempBdDetail.unloadBadProductDO.itemNumber + "'";
				ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

				// These totals are doubles, so fractional box products are kept, unlike the int
				// totals in the other two loaders.
				double totalSalesBox = 0, totalFreeBox = 0;

				for (Object object : boxList) {

					ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

					for (Object dbOj : dataBoxList) {

						OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;


						if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber)
								&& boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {

							// Box rows of subtype "5" are stale boxes; every other subtype is
							// treated as damage.
							if (boxDO.transactionSubType.equals("5")) {
								boxDetail.stlQty = boxDO.boxQty;
								totalSalesBox += Double.parseDouble(boxDO.boxQty)
										* Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
							} else {
								boxDetail.dQty = boxDO.boxQty;
								totalFreeBox += Double.parseDouble(boxDO.boxQty)
										* Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
							}
						}
					}

					tempBdDetail.boxList.add(boxDetail);
				}

				// the first box keeps the quantity not covered by box entries
				ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);
				box.dQty = String.valueOf(Double.parseDouble(tempBdDetail.totalDQty) - totalFreeBox);
				box.stlQty = String.valueOf(Double.parseDouble(tempBdDetail.totalStlQty) - totalSalesBox);
				boxList.set(0, box);
				tempBdDetail.boxList.set(0, box);

				// get promo list
				String query1 = this.getString(R.string.query_get_promoList);
				query1 = query1.replace("(docNo)", docNo);
				query1 = query1.replace("(itemNumber)", tempBdDetail.unloadBadProductDO.itemNumber);
				promoList = orderService.getItemPromoDetail(query1);

				for (Object object : promoList) {
					OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
					if (tempBdDetail.unloadBadProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
						// A saved percent or amount off applies to both the stale and the damage
						// part.
						if (outPromotionDetailDO.promotionType.equals("5")) {
							tempBdDetail.stlPercentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							tempBdDetail.damPercentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
						} else if (outPromotionDetailDO.promotionType.equals("6")) {
							tempBdDetail.stlAmtOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							tempBdDetail.damAmtOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
						}
					}
				}

				BadFullBoxDetail tempDetail;

				// The loaded detail is stored back into allItemsList by item number.
				for (int j = 0; j < allItemsList.size(); j++) {
					tempDetail = (BadFullBoxDetail) allItemsList.get(j);

					if (tempDetail.unloadBadProductDO.itemNumber.equals(tempBdDetail.unloadBadProductDO.itemNumber)) {
						allItemsList.set(j, tempBdDetail);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * New-order counterpart of addGdRetrun. Subtype "1" rows restore sales quantity, price and
	 * amounts, subtype "2" rows restore the free quantity, and box rows are split into sales and
	 * free boxes.
	 */
	@SuppressWarnings("unchecked")
	public void addO2I(String itemNumber, String itemCatCode, String itemSubCode)
	{
		try {

			GoodFullBoxDetail tempGdDetail;
			OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO;

			fullBoxDetailsList = allItemsList;

			if (itemNumberList.contains(itemNumber)) {

				tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(itemNumberList.indexOf(itemNumber));

				// Checks that the row found through itemNumberList really holds this item.
				if (tempGdDetail.unloadGoodProductDO.itemNumber.equals(itemNumber)) {

					String query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
							+ tempGdDetail.unloadGoodProductDO.itemNumber + "' and DocNumber='" + docNo
							+ "' and TransactionSubtype='1'";
					outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

					// The saved line's price replaces the current price, so a modified order keeps
					// the price it was saved with.
					if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
						tempGdDetail.unloadGoodProductDO.price = outOrderOrInvoiceDetailDO.itemPrice;
						tempGdDetail.totalSalesQty = outOrderOrInvoiceDetailDO.qty;
						tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
						tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
						tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
					}

					query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
							+ tempGdDetail.unloadGoodProductDO.itemNumber + "' and DocNumber='" + docNo
							+ "' and TransactionSubtype='2'";

					outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);

					// A saved free line sets totalFreeQty together with that line's amounts.
					if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
						tempGdDetail.totalFreeQty = outOrderOrInvoiceDetailDO.qty;
						tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
						tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
						tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
					}

					ArrayList<Object> boxList = this.getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);

					tempGdDetail.boxList = new ArrayList<>();

					query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='" + docNo + "' and ItemNumber='"
							+ tempGdDetail.unloadGoodProductDO.itemNumber + "'";

					ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

					// Box totals are ints, so each += drops the fraction of boxQty × unitsPerBox.
					int totalSalesBox = 0, totalFreeBox = 0;

					for (Object object : boxList) {

						ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

						for (Object dbOj : dataBoxList) {

							OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;

							if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber)
									&& boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
								// Box rows of subtype "1" are sales boxes; all others are free
								// boxes.
								if (boxDO.transactionSubType.equals("1")) {
									boxDetail.salesQty = boxDO.boxQty;
									totalSalesBox += Double.parseDouble(boxDO.boxQty)
											* Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
								} else {
									boxDetail.freeQty = boxDO.boxQty;
									totalFreeBox += Double.parseDouble(boxDO.boxQty)
											* Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
								}
							}
						}

						tempGdDetail.boxList.add(boxDetail);
					}

					// the first box keeps the quantity not covered by box entries
					ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);
					box.freeQty = String.valueOf(Double.parseDouble(tempGdDetail.totalFreeQty) - totalFreeBox);
					box.salesQty = String.valueOf(Double.parseDouble(tempGdDetail.totalSalesQty) - totalSalesBox);
					boxList.set(0, box);
					tempGdDetail.boxList.set(0, box);

					// get promo list
					String query1 = this.getString(R.string.query_get_promoList);
					query1 = query1.replace("(docNo)", docNo);
					query1 = query1.replace("(itemNumber)", itemNumber);

					promoList = orderService.getItemPromoDetail(query1);

					// Promotion rows for this item set percentOff, amountOff or the buy X get Y
					// free items.
					for (Object object : promoList) {
						OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
						if (tempGdDetail.unloadGoodProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
							if (outPromotionDetailDO.promotionType.equals("5")) {
								tempGdDetail.percentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							} else if (outPromotionDetailDO.promotionType.equals("6")) {
								tempGdDetail.amountOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
							} else {
								// The break at the end of the type 3 branch means only promoList
								// index 0 is marked and given the free items.
								for (int j = 0; j < tempGdDetail.promoList.size(); j++) {
									PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList.get(j);

									if (outPromotionDetailDO.promotionType.equals("3")) {
										promoDetail.isClicked = true;
										ArrayList<Object> freeBoxList = new ArrayList<Object>();
										if (Global.getInstance().getAppSetupDO().enableOverSale) {
											query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
													+ "itm_mst.GroupCode as GroupCode,"
													+ "itm_mst.UnitesPerItem as UnitesPerItem,"
													+ "itm_mst.ItemDescription as ItemDescription,"
													+ "0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll,"
													+ " itm_mst.Price as Price ,"
													+ "itm_mst.categoryCode as CategoryCode," + "itm_mst.SubCategoryCode as SubCategoryCode,"
													+ "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
													+ "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,"
													+ "ItemMaster.GroupCode as GroupCode,"
												+ "ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
													+ "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, "
													+ "COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
													+ "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber "
													+ " AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst "
													+ "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
													+ "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
													+ "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
													+ "Order by itm_mst.ItemSequence";
										} else {
											query1 = "SELECT distinct itm_mst.ItemNumber as ItemNumber,"
													+ "itm_mst.GroupCode as GroupCode,"
													+ "itm_mst.UnitesPerItem as UnitesPerItem,"
													+ "itm_mst.ItemDescription as ItemDescription,"
													+ "0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll,"
													+ " itm_mst.Price as Price ,"
													+ "itm_mst.categoryCode as CategoryCode," + "itm_mst.SubCategoryCode as SubCategoryCode,"
													+ "COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
													+ "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,"
													+ "ItemMaster.GroupCode as GroupCode,"
												+ "ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,"
													+ "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, "
													+ "COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
													+ "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber "
													+ " AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst "
													+ "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
													+ "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' "
													+ "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber "
													+ "Order by itm_mst.ItemSequence";
										}
										query1 = query1.replace("(itemGroupNumber)", promoDetail.promoDO.freeItemGroupNumber);
										freeBoxList = getFreeItemList(null, query1);

										for (int k = 0; k < freeBoxList.size(); k++) {
											GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) freeBoxList.get(k);

											for (int l = 0; l < InvoiceActivity.dummyStockList.size(); l++) {

												if (InvoiceActivity.dummyStockList.get(l).itemNo.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
													freeGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(InvoiceActivity.dummyStockList.get(l).dummyStock);
													break;
												}
											}
										}

										tempGdDetail.freeItemList = freeBoxList;

										for (Object object2 : tempGdDetail.freeItemList) {
											GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) object2;
											OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo,
													tempGdDetail.unloadGoodProductDO.itemNumber,
													freeGdDetail.unloadGoodProductDO.itemNumber);

											if (tempDO != null) {
												if (tempDO.BuyItemNumber.length() > 0
														&& tempDO.FreeItemNumber
																.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
													freeGdDetail.totalSalesQty = tempDO.FreeItemQty;
												}
											}
										}
										break;
									}
								}
							}
						}
					}

					try {

						// Re-marks every promotion of the item as clicked or not from the saved
						// promotion numbers.
						for (Object object : tempGdDetail.promoList) {
							PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;

							for (Object object2 : promoList) {
								OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) object2;

								if (promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
									promoDetail.isClicked = true;
									break;
								} else {
									promoDetail.isClicked = false;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					GoodFullBoxDetail tempDetail;

					// The loaded detail is stored back into allItemsList by item number.
					for (int j = 0; j < allItemsList.size(); j++) {
						tempDetail = (GoodFullBoxDetail) allItemsList.get(j);

						if (tempDetail.unloadGoodProductDO.itemNumber
								.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
							allItemsList.set(j, tempGdDetail);
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Builds the box list of an item: a "Units" entry first, then its configured boxes
	public ArrayList<Object> getItemBoxList(String itemNumber) {
		// The query comes from the query_item_box_detail resource with "(itemnumber)" replaced.
		ArrayList<Object> tempList;
		ArrayList<Object> finalList = new ArrayList<Object>();
		itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_item_box_detail).replace("(itemnumber)", itemNumber);
		tempList = itemPromotionService.getItemBoxDetail(query);
		// The synthetic "Units" entry has box number "0" and 1 unit per box. saveDetail never
		// writes a box row for box "0", so loose units appear only in the detail quantity.
		ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.itemNumber = itemNumber;
		boxDetail.itemBoxDetailDO.boxNumber = "0";
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";
		finalList.add(boxDetail);
		System.out.println(tempList.size());

		for (int i = 0; i < tempList.size(); i++) {
			ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
			temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
			// Every quantity field starts at "0", so later parseDouble calls work in any of the
			// three modes.
			temp.freeQty = "0";
			temp.salesQty = "0";
			temp.qty = "0";
			temp.dQty = "0";
			temp.stlQty = "0";
			finalList.add(temp);
		}
		return finalList;

	}


	/**
	 * Shows the message with one OK button that clears any license verification message and
	 * finishes.
	 */
	private void showAlertDialog(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (Global.getInstance().getLICENSE_VERIFICATION_MSG() != null) {
					Global.getInstance().setLICENSE_VERIFICATION_MSG(null);
				}
				dialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}


	/**
	 * Runs on OutOrderTask's worker thread. It writes detail, box, promotion and buy X get Y rows
	 * for every save_summary_list item with a quantity, then the header, then advances the
	 * document sequence and may back up the database. It returns the last insert or delete result,
	 * and OutOrderTask treats a value above 0 as saved.
	 */
	private long saveDetail() {
		long result = 0;
		try {
			PromotionalDetailActivity.PromoDetail prmotionDetaillist = null;
			Utility.writeAppLog("OrderActivity : saveDetail() start");
			double totalGrsAmt = 0.0;
			double totalDisCount = 0.0, totalPromoAmt = 0, totalFreeCount = 0, totalTaxAmt = 0, totalNetAmt = 0.0;
			long roundTotalNetAmt = 0;
			// Document types "1", "2" and "3" are the same codes passed to increaseDocseqNo, which
			// runs only after the header insert succeeds.
			if (returnType.equals("New")) {
				docNo = getDocNo("1");
			} else if (returnType.equals("Good Return Order")) {
				docNo = getDocNo("2");
			} else if (returnType.equals("Bad Return Order")) {
				docNo = getDocNo("3");
			}
			// Modify keeps the original number and deletes all child rows first, so the rows
			// written below do not duplicate the old ones. The old header is removed later through
			// deleteOrder.
			if (invoiceType.equals("Modify")) {
				docNo = originalDocNo;
				orderService.deleteInvoiceDetails(originalDocNo);
				orderService.deleteInvoiceBoxDetails(originalDocNo);
				orderService.deleteInvoicePromoDetails(originalDocNo);
				orderService.deleteOutBuyXGetYPromoDetails(originalDocNo);
			}
			// Collects one JSON line per sold item for the order e-mail.
			JSONArray orderDetailArray = new JSONArray();

			for (int i = 0; i < save_summary_list.size(); i++) {
				if (returnType.equals("New")) {
					GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
					// A new-order item writes a sales line only when it has a sales quantity.
					if (Double.parseDouble(tempObj.totalSalesQty) > 0) {
						JSONObject yourjsonFormat = new JSONObject();
						yourjsonFormat.put("description", String.valueOf(tempObj.unloadGoodProductDO.itemDescription));
						yourjsonFormat.put("qty", String.valueOf(tempObj.totalSalesQty));
						yourjsonFormat.put("price", String.valueOf(tempObj.unloadGoodProductDO.price));
						yourjsonFormat.put("dealamt", String.valueOf(tempObj.promoAmt));
						yourjsonFormat.put("tax", String.valueOf(tempObj.taxAmt));
						yourjsonFormat.put("netamt", String.valueOf(tempObj.netAmt));

						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "1";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalSalesQty;
						// Amounts are rounded to cents as Math.round(x × 100) / 100.0. For
						// example, 7.128 becomes 712.8, then 713, then 7.13.
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);
						yourjsonFormat.put("grossamt", outInvoiceDetailDO.grossAmount);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
						totalPromoAmt += tempObj.promoAmt;
						totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
						totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
						// The whole-number net total is used for the header when net amount
						// rounding is enabled.
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						// quantity must be above zero before anything is inserted for this item.
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}
							// buy x get free items
							if (tempObj.freeItemList != null) {
								for (Object dtl : tempObj.freeItemList) {
									GoodFullBoxDetail temp = (GoodFullBoxDetail) dtl;
									outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
									outInvoiceDetailDO.transactionSubType = "3";
									outInvoiceDetailDO.docNumber = docNo;
									outInvoiceDetailDO.itemNumber = String.valueOf(temp.unloadGoodProductDO.itemNumber);
									outInvoiceDetailDO.itemPrice = String.valueOf(temp.unloadGoodProductDO.price);
									outInvoiceDetailDO.qty = temp.totalSalesQty;
									outInvoiceDetailDO.grossAmount = String
											.valueOf(Double.parseDouble(temp.totalSalesQty) * Double.parseDouble(temp.unloadGoodProductDO.price));
									outInvoiceDetailDO.promotionAmount = String.valueOf(outInvoiceDetailDO.grossAmount);
									outInvoiceDetailDO.netAmount = String.valueOf(0);

									if (Double.parseDouble(temp.totalSalesQty) > 0) {
										// an existing free line for this item is topped up instead of duplicated
										double freeQty = checkFreeItemsDetail(temp.unloadGoodProductDO.itemNumber);
										if (freeQty > 0) {
											// The new free quantity is added to the saved one and
											// the gross is recomputed. For example, 2 already
											// saved plus 1 at a price of 5 gives 3 and 15.
											double totQty = freeQty + Double.parseDouble(temp.totalSalesQty);
											outInvoiceDetailDO.qty = String.valueOf(totQty);
											outInvoiceDetailDO.grossAmount = String.valueOf(Double.parseDouble(temp.unloadGoodProductDO.price) * totQty);
											outInvoiceDetailDO.promotionAmount = outInvoiceDetailDO.grossAmount;
											orderService.updateOutInvoiceDetails(outInvoiceDetailDO, docNo);
										} else {
											orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
										}
									}
									// Links the buy item, the free item and the promotion for this
									// document. Only free items with a quantity above zero are
									// written.
									OutBuyXGetYFreePromoDtlDO outBuyXGetYFreePromoDtlDO = new OutBuyXGetYFreePromoDtlDO();
									outBuyXGetYFreePromoDtlDO.BuyItemNumber = tempObj.unloadGoodProductDO.itemNumber;
									outBuyXGetYFreePromoDtlDO.BuyItemQty = String.valueOf(tempObj.totalSalesQty);
									outBuyXGetYFreePromoDtlDO.DocNumber = docNo;
									outBuyXGetYFreePromoDtlDO.FreeItemQty = temp.totalSalesQty;
									outBuyXGetYFreePromoDtlDO.FreeItemNumber = temp.unloadGoodProductDO.itemNumber;
									outBuyXGetYFreePromoDtlDO.FreeItemGroupNumber = tempObj.freeIGRPno;
									outBuyXGetYFreePromoDtlDO.PromotionNumber = tempObj.buyXGetY.promoDO.promotionNumber;
									if (Double.parseDouble(temp.totalSalesQty) > 0) {
										orderService.insertOutBuyXGetYPromoDetails(outBuyXGetYFreePromoDtlDO);
									}
								}
							}

							// docNo is set again from the line just written, so it stays the same
							// number.
							docNo = outInvoiceDetailDO.docNumber;
							// detail promotions
							if (tempObj.promoList != null) {
								OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
								for (Object dtl1 : tempObj.promoList) {
									PromotionalDetailActivity.PromoDetail promo = (PromotionalDetailActivity.PromoDetail) dtl1;
									// Only clicked promotions are written.
									if (promo.isClicked) {
										int promoType = Integer.parseInt(promo.promoDO.promotionType);
										outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();

										// Types 1, 2 and 4 store the promoAmount that
										// applyPromotions computed earlier, while types 3 and 9
										// add their own quantities.
										switch (promoType) {
											case 1:
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											case 2:
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											case 3:
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												// The free-or-pay quantity is scaled by sales ÷ buy
												// without rounding. For example, sales 12, buy 5 and
												// free 1 give 2.4.
												double freemulitplyBy = Double.parseDouble(tempObj.totalSalesQty)
														/ Double.parseDouble(promo.promoDO.buyQuantity);
												outInvPromoDO.FreeOrPayQty = String
														.valueOf(Double.parseDouble(promo.promoDO.freeOrPayQuantity) * freemulitplyBy);
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											// The multiplier is truncated to whole sets and used
											// only above 1. Sales 12 on buy 5 gives 2, so free
											// quantity is 2 × freeOrPay; sales 7 gives 1, so the
											// stored free quantity is 0.
											case 4:
												double mulitplyBy = (int) (Double.parseDouble(tempObj.totalSalesQty)
														/ Double.parseDouble(promo.promoDO.buyQuantity));
												double totalFreePromoQty = 0.0;
												if (mulitplyBy > 1) {
													totalFreePromoQty = mulitplyBy
															* Double.parseDouble(promo.promoDO.freeOrPayQuantity);
												}
												outInvPromoDO.docNumber = docNo;
												outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
												outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
												outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
												outInvPromoDO.promotionType = promo.promoDO.promotionType;
												outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
												outInvPromoDO.FreeOrPayQty = String.valueOf(totalFreePromoQty);
												orderService.insertOutInvPromoDetails(outInvPromoDO);
												break;
											// Type 9 is written only when sales reach its buy
											// quantity, with the percentage off copied along.
											case 9:
												if (Double.parseDouble(tempObj.totalSalesQty) >= Double
														.parseDouble(promo.promoDO.buyQuantity)) {
													outInvPromoDO.docNumber = docNo;
													outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
													outInvPromoDO.promotionNumber = promo.promoDO.promotionNumber;
													outInvPromoDO.promotionType = promo.promoDO.promotionType;
													outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
													outInvPromoDO.promoAmount = String.valueOf(promo.promoAmount);
													outInvPromoDO.FreeOrPayQty = "0";
													outInvPromoDO.amountOrPercentageOff = promo.promoDO.amountOrPercentageOff;
													orderService.insertOutInvPromoDetails(outInvPromoDO);
												}
												break;
											// Type 10 writes no row here. Only the best qualifying
											// promotion is kept and applied after the loop.
											case 10:
												// keep the qualifying promotion with the highest buy quantity
												if (Double.parseDouble(tempObj.totalSalesQty) >= Double
														.parseDouble(promo.promoDO.buyQuantity)) {
													if (prmotionDetaillist == null) {
														prmotionDetaillist = promo;
													} else if (Double.parseDouble(prmotionDetaillist.promoDO.buyQuantity) < Double.parseDouble(promo.promoDO.buyQuantity)) {
														prmotionDetaillist = promo;
													}
												}
												break;
										}
										if (enableLog == 1) {
											System.out.println(
													"promotype::" + promoType + ":::::" + tempObj.promoListAmt);
										}
									}

								}
								// The chosen type 10 promotion's amount off is compared with the
								// unit price. For example, 2 off a price of 10 with sales of 6
								// adds 12 to promoListAmt and 2 to itemPromoPrice.
								if (prmotionDetaillist != null) {
									if (Double.parseDouble(prmotionDetaillist.promoDO.amountOrPercentageOff) >= Double.parseDouble(tempObj.unloadGoodProductDO.price)) {
										isAmountOffPromotioinValid = false;
									} else {
										isAmountOffPromotioinValid = true;
										tempObj.promoListAmt = tempObj.promoListAmt + (Double.parseDouble(tempObj.totalSalesQty) * Double.parseDouble(prmotionDetaillist.promoDO.amountOrPercentageOff));
										tempObj.itemPromoPrice = tempObj.itemPromoPrice + Double.parseDouble(prmotionDetaillist.promoDO.amountOrPercentageOff);
									}
								}
							}
							OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
							// Manual amount and percent discounts are written with fixed promotion
							// numbers "901" and "900" and types "6" and "5", the codes the Modify
							// loaders read back.
							if (tempObj.amountOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
								outInvPromoDO.promotionNumber = "901";
								outInvPromoDO.promotionType = "6";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.percentOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
								outInvPromoDO.promotionNumber = "900";
								outInvPromoDO.promotionType = "5";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}
							// One box row is written for each real box with sales; the "Units"
							// entry with box number "0" is skipped.
							if (tempObj.boxList != null) {
								for (Object dtl1 : tempObj.boxList) {
									ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
									if (!box.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(box.salesQty) > 0) {
										OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
										outInvoiceBoxDO.docNumber = docNo;
										outInvoiceBoxDO.boxQty = box.salesQty;
										outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
										outInvoiceBoxDO.transactionSubType = "1";
										outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
										if (invoiceType.equals("Modify")) {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										} else {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}
									}
								}
							}
						}
						// The e-mail line is added only for items with a sales quantity.
						orderDetailArray.put(yourjsonFormat);
					}

					// Free samples are written as subtype "2" lines with zero net amount.
					if (Double.parseDouble(tempObj.totalFreeQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "2";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalFreeQty;
						// Gross is quantity times price and equals the promotion amount. For
						// example, 3 free at 4.50 gives 13.5 for both.
						outInvoiceDetailDO.grossAmount = String.valueOf(Double.parseDouble(tempObj.totalFreeQty)
								* Double.parseDouble(tempObj.unloadGoodProductDO.price));
						outInvoiceDetailDO.promotionAmount = String.valueOf(outInvoiceDetailDO.grossAmount);
						outInvoiceDetailDO.netAmount = String.valueOf(0);
						totalGrsAmt += Math.round(Double.valueOf(outInvoiceDetailDO.grossAmount) * 100.0) / 100.0;
						totalDisCount += Math
								.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
						totalPromoAmt += Math
								.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
						totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}

							// Free box rows are written only when the free line was inserted.
							if (result > 0) {
								docNo = outInvoiceDetailDO.docNumber;
								if (tempObj.boxList != null) {
									for (Object dtl1 : tempObj.boxList) {
										ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
										if (!box.itemBoxDetailDO.boxNumber.equals("0") && !box.itemBoxDetailDO.itemNumber.equals("") && Double.parseDouble(box.freeQty) > 0) {
											OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
											outInvoiceBoxDO.docNumber = docNo;
											outInvoiceBoxDO.boxQty = box.freeQty;
											outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
											outInvoiceBoxDO.transactionSubType = "2";
											outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}

									}
								}
							}
						}
					}
				}
				// A good-return line is subtype "4" and carries the item's return reason code.
				if (returnType.equals("Good Return Order")) {
					GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
					if (Double.parseDouble(tempObj.totalQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "4";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
						outInvoiceDetailDO.returnReasonCode = tempObj.unloadGoodProductDO.returnReasonCode + "";
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
						totalPromoAmt += Math.round(tempObj.promoAmt * 100.0 / 100.0);
						totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}

							docNo = outInvoiceDetailDO.docNumber;
							OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
							if (tempObj.amountOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
								outInvPromoDO.promotionNumber = "901";
								outInvPromoDO.promotionType = "6";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.percentOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
								outInvPromoDO.promotionNumber = "900";
								outInvPromoDO.promotionType = "5";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}
							if (tempObj.boxList != null) {
								for (Object dtl1 : tempObj.boxList) {
									ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
									// Good-return boxes come from qty, and only real boxes with an
									// item number are written.
									if (!box.itemBoxDetailDO.boxNumber.equals("0") && !box.itemBoxDetailDO.itemNumber.equals("") && Double.parseDouble(box.qty) > 0) {
										OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
										outInvoiceBoxDO.docNumber = docNo;
										outInvoiceBoxDO.boxQty = box.qty;
										outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
										outInvoiceBoxDO.transactionSubType = "4";
										outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
										if (invoiceType.equals("Modify")) {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										} else {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}
									}

								}
							}

						}
					}

				}
				// A bad-return item writes a stale line (subtype "5") and a damage line (subtype
				// "6") separately, each with its own amounts, discounts and boxes.
				if (returnType.equals("Bad Return Order")) {
					BadFullBoxDetail tempObj = (BadFullBoxDetail) save_summary_list.get(i);

					if (Double.parseDouble(tempObj.totalStlQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "5";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalStlQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.stlGrsAmt * 100.0) / 100.0);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.stlTaxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.stlPromoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.stlNetAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.stlGrsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.stlTaxAmt * 100.0) / 100.0;
						totalPromoAmt += Math.round(tempObj.stlPromoAmt * 100.0) / 100.0;
						totalNetAmt += Math.round(tempObj.stlNetAmt * 100.0) / 100.0;
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							if (invoiceType.equals("Modify")) {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							} else {
								result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							}
							docNo = outInvoiceDetailDO.docNumber;
							OutOrderOrInvoicePromotionDetailDO outInvPromoDO;

							if (tempObj.stlAmtOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.stlAmtOff);
								outInvPromoDO.promotionNumber = "901";
								outInvPromoDO.promotionType = "6";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.stlPercentOff > 0) {
								outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
								outInvPromoDO.docNumber = docNo;
								outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
								outInvPromoDO.promoAmount = String.valueOf(tempObj.stlPercentOff);
								outInvPromoDO.promotionNumber = "900";
								outInvPromoDO.promotionType = "5";
								outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;
								if (invoiceType.equals("Modify")) {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								} else {
									orderService.insertOutInvPromoDetails(outInvPromoDO);
								}
							}

							if (tempObj.boxList != null) {
								for (Object dtl1 : tempObj.boxList) {
									ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;
									if (!box.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(box.stlQty) > 0) {
										OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
										outInvoiceBoxDO.docNumber = docNo;
										outInvoiceBoxDO.boxQty = box.stlQty;
										outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
										outInvoiceBoxDO.transactionSubType = "5";
										outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
										if (invoiceType.equals("Modify")) {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										} else {
											orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
										}
									}
								}
							}
						}
					}

					// Damage lines use their own amount fields and box dQty values.
					if (Double.parseDouble(tempObj.totalDQty) > 0) {
						OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
						outInvoiceDetailDO.transactionSubType = "6";
						outInvoiceDetailDO.docNumber = docNo;
						outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
						outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
						outInvoiceDetailDO.qty = tempObj.totalDQty;
						outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.damGrsAmt * 100.0) / 100.0);
						outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.damPromoAmt * 100.0) / 100.0);
						outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.damTaxAmt * 100.0) / 100.0);
						outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.damNetAmt * 100.0) / 100.0);
						totalGrsAmt += Math.round(tempObj.damGrsAmt * 100.0) / 100.0;
						totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
						totalTaxAmt += Math.round(tempObj.damTaxAmt * 100.0) / 100.0;
						totalPromoAmt += Math.round(tempObj.damPromoAmt * 100.0) / 100.0;
						totalNetAmt += Math.round(tempObj.damNetAmt * 100.0) / 100.0;
						roundTotalNetAmt = Math.round(totalNetAmt);
						netAmount = totalNetAmt;
						if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
							result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
							if (result > 0) {
								docNo = outInvoiceDetailDO.docNumber;
								OutOrderOrInvoicePromotionDetailDO outInvPromoDO;
								// Damage discounts use their own fixed promotion numbers and
								// types, separate from the stale ones.
								if (tempObj.damAmtOff > 0) {
									outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
									outInvPromoDO.docNumber = docNo;
									outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
									outInvPromoDO.promoAmount = String.valueOf(tempObj.damAmtOff);
									outInvPromoDO.promotionNumber = "903";
									outInvPromoDO.promotionType = "8";
									outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;
									if (invoiceType.equals("Modify")) {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									} else {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									}
								}

								if (tempObj.damPercentOff > 0) {
									outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
									outInvPromoDO.docNumber = docNo;
									outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
									outInvPromoDO.promoAmount = String.valueOf(tempObj.damPercentOff);
									outInvPromoDO.promotionNumber = "902";
									outInvPromoDO.promotionType = "7";
									outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;
									if (invoiceType.equals("Modify")) {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									} else {
										orderService.insertOutInvPromoDetails(outInvPromoDO);
									}
								}
								if (tempObj.boxList != null) {
									for (Object dtl1 : tempObj.boxList) {
										ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) dtl1;

										if (!box.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(box.dQty) > 0) {
											OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
											outInvoiceBoxDO.docNumber = docNo;
											outInvoiceBoxDO.boxQty = box.dQty;
											outInvoiceBoxDO.itemNumber = box.itemBoxDetailDO.itemNumber;
											outInvoiceBoxDO.transactionSubType = "6";
											outInvoiceBoxDO.boxNumber = box.itemBoxDetailDO.boxNumber;
											if (invoiceType.equals("Modify")) {
												orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
											} else {
												orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
											}
										}
									}
								}
							}
						}
					}

				}
			}
			// Marks the current customer as served once; the Global flag stops a second mark in
			// the same visit.
			if (Global.getInstance().isCustomerServed() == false) {
				utility.markCurrentCustomerServed("");
				Global.getInstance().setCustomerServed(true);
			}
			// Wraps the collected lines as {"orderdetail": [...]} for the e-mail.
			orderEmailDO.orderdetail = new JSONObject().put("orderdetail", orderDetailArray);
			outInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();
			outInvoiceHeaderDO.docNumber = docNo;
			outInvoiceHeaderDO.distributorCode = Global.getInstance().getAppDO().distributorCode;
			outInvoiceHeaderDO.vehicleNumber = Global.getInstance().getAppDO().vehicleNumber;
			outInvoiceHeaderDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
			c = Calendar.getInstance();
			String dateFormat[] = Utility.changeDateDDMMMYYYYToDDMMYYY(deliveryDate).split("/");
			outInvoiceHeaderDO.deliveryDate = dateFormat[1] + "/" + dateFormat[0] + "/" + dateFormat[2] +" 00:00:00";
			// deliveryDate holds dd-MMM-yyyy text. The header stores the converted form, which the
			// e-mail code below converts back from MM/dd/yyyy to dd-MMM-yyyy.
			outInvoiceHeaderDO.deliveryDate = Utility.changeDateddMMMyyyyToMMddyyyy(deliveryDate);
			outInvoiceHeaderDO.visitNumber = String.valueOf(TransactionalDO.getInstance().getVisitNumber());
			outInvoiceHeaderDO.creationDateTime = utility.getCurrDateTime();
			outInvoiceHeaderDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
			outInvoiceHeaderDO.deleted = "0";
			outInvoiceHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
			outInvoiceHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			outInvoiceHeaderDO.grossSales = String.valueOf(totalGrsAmt);
			outInvoiceHeaderDO.netAmount = String.valueOf(totalNetAmt);
			// With rounding on, a net of 152.6 is stored as "153".
			if(Global.getInstance().getAppSetupDO().enableNetAmountRounding){
				outInvoiceHeaderDO.netAmount = String.valueOf(roundTotalNetAmt);
			}
			outInvoiceHeaderDO.discountAmount = String.valueOf(totalDisCount);
			outInvoiceHeaderDO.status = "1";
			outInvoiceHeaderDO.totalTaxes = String.valueOf(totalTaxAmt);
			outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;
			try {
				orderEmailDO.docno = docNo;
				orderEmailDO.mailto = TransactionalDO.getInstance().getCurreCustomerDO().EmailID;
				orderEmailDO.isorder = "1";
				orderEmailDO.deliverydate = Utility.convertDate(outInvoiceHeaderDO.deliveryDate, "MM/dd/yyyy", "dd-MMM-yyyy");
				orderEmailDO.custname = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
				orderEmailDO.custno = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
				orderEmailDO.custadd = TransactionalDO.getInstance().getCurreCustomerDO().Address;
				MiscellaneousService miscSerice = new MiscellaneousService();
				orderEmailDO.custcity = miscSerice.getCityName(TransactionalDO.getInstance().getCurreCustomerDO().City);
				orderEmailDO.empemail = Global.getInstance().getAppDO().empEmail;
				orderEmailDO.salesmanid = Global.getInstance().getAppDO().employeeNumber;
				orderEmailDO.salesmanname = Global.getInstance().getAppDO().employeeName;
				orderEmailDO.paymenttype = utility
						.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13);
				orderEmailDO.distcode = Global.getInstance().getAppDO().distributorCode;
				orderEmailDO.distname = Global.getInstance().getAppDO().distributorName;
				orderEmailDO.routeid = Global.getInstance().getAppDO().routeNumber;
				orderEmailDO.routename = Global.getInstance().getAppDO().routeName;
				orderEmailDO.docno = docNo;


			} catch (Exception e) {
				e.printStackTrace();
			}
			// The entered message becomes the header comment and is then cleared, so the next
			// document starts without one.
			if (TransactionalDO.getInstance().tempMsg != null) {
				outInvoiceHeaderDO.comment = TransactionalDO.getInstance().tempMsg;
				TransactionalDO.getInstance().tempMsg = "";
			}
			if (signatureData != null) {
				outInvoiceHeaderDO.customerSignature = signatureData;
			}
			outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;

			if (returnType.equals("New")) {
				outInvoiceHeaderDO.transactionType = "1";
				outInvoiceHeaderDO.totalFreeSamplesQty = String.valueOf(totalFreeCount);
			}
			if (returnType.equals("Good Return Order")) {
				outInvoiceHeaderDO.transactionType = "2";
			}
			if (returnType.equals("Bad Return Order")) {
				outInvoiceHeaderDO.transactionType = "3";
			}

			// Before the old header is replaced, the customer visit's net amount is updated with
			// the old header's values. The last argument is true for return documents.
			if (invoiceType.equals("Modify")) {
				outInvoiceHeaderDO.deleted = "0";
				outInvoiceHeaderDO.modifiedDateTime = utility.getCurrDateTime();
				try {
					OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(docNo);
					if (!returnType.equals("Bad Return Order") && !returnType.equals("Good Return Order")) {
						Utility utility = new Utility();
						utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber,
								Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),
								Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
					} else {
						Utility utility = new Utility();
						utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber,
								Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),
								Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The old header is deleted and the new header with the same number is inserted.
				result = orderService.deleteOrder(docNo);
				result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);
			} else {
				// New documents have no reference document, marked as "0".
				outInvoiceHeaderDO.refDocNumber = "0";
				result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);
			}

			// The following steps run only after the header insert succeeded.
			if (result > 0) {
				TransactionalDO.getInstance()
						.setTransactionPerVisit(TransactionalDO.getInstance().getTransactionPerVisit() + 1);
				// The matching document sequence advances, so the next getDocNo call returns the
				// next number.
				if (returnType.equals("New")) {
					increaseDocseqNo("1");
				}
				if (returnType.equals("Good Return Order")) {
					increaseDocseqNo("2");
				}
				if (returnType.equals("Bad Return Order")) {
					increaseDocseqNo("3");
				}
				Global.getInstance().getAppDO().takenOrdersUptilNow++;
				log("*********** takenOrdersUptilNow :: " + Global.getInstance().getAppDO().takenOrdersUptilNow);
				log("*********** Global.getInstance().getConfigDO().autobackup_trnscton :: "
						+ Global.getInstance().getConfigDO().autobackup_trnscton);


				// A backup is taken after every autobackup_trnscton saved documents; with a
				// setting of 5, that is after the 5th, 10th, and so on.
				if (Global.getInstance().getAppDO().takenOrdersUptilNow
						% Global.getInstance().getConfigDO().autobackup_trnscton == 0) {
					log("*********** AUTO BACKUP completed********");
					BackupRestoreUtility backupRestoreUtility = new BackupRestoreUtility();
					backupRestoreUtility.backupRestore(Constant.BACKUP);
					isAutoBackupCompleted = true;
				} else {
					log("*********** AUTO BACKUP not taken********");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		Utility.writeAppLog("OrderActivity : saveDetail() end");
		Utility.writeAppLog("OrderActivity : " + result + " rows updated");
		return result;
	}
	
	/**
	 * Returns the next document number for the type from Utility, or "" when that lookup throws.
	 */
	private String getDocNo(String docType)
	{
		String value = "";
		Utility u = new Utility();
		try
		{
			value = u.getDocNo(this, docType);
			System.out.println(value);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return value;
	}
	/**
	 * Advances the document sequence for the type; failures are only logged.
	 */
	private void increaseDocseqNo(String docType)
	{
		Utility u = new Utility();
		try
		{
			System.out.println(u.increseDocNo(getApplicationContext(), docType));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Wraps each bad product in a BadFullBoxDetail with zero quantities and its tax rate, and
	 * rebuilds itemNumberList in the same order. On failure it shows the exception dialog and
	 * returns an empty list.
	 */
	private ArrayList<Object> getBadProductList(String subCatCode, String query) {
		ArrayList<Object> fullBoxDetailsList = null;
		ItemPromotionService oItemPromotionService;
		try {

			oItemPromotionService = new ItemPromotionService();			

			ArrayList<Object> itemList = oItemPromotionService.getBadProducts(query);

			fullBoxDetailsList = new ArrayList<Object>();
			// Rebuilt in step with the product list, so the two stay parallel.
			this.itemNumberList = new ArrayList<String>();
			// The database is opened once for all the getTaxRateWithOneDBConn calls and closed in
			// finally.
			Global.getInstance().getDbObj().openDataBase();

			for (Object item : itemList) {

				BadFullBoxDetail tempGoodBox;
				UnloadBadProductDo tempGoodProductDO = (UnloadBadProductDo) item;
				tempGoodBox = new BadFullBoxDetail();
				tempGoodBox.unloadBadProductDO = tempGoodProductDO;
				// An empty argument, which FetchAllItems passes, keeps each product's own
				// subcategory.
				if (subCatCode.length() > 0)
					tempGoodBox.subCatCode = subCatCode;
				else
					tempGoodBox.subCatCode = tempGoodProductDO.subCategoryCode;
				tempGoodBox.totalQty="0";
				tempGoodBox.totalStlQty="0";
				tempGoodBox.totalDQty="0";

				// tax rate calculation
				String Taxquery="select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
				// The placeholder is replaced together with its quotes, because
				// DatabaseUtils.sqlEscapeString returns the value already quoted and escaped.
				Taxquery=Taxquery.replace("'(customerTaxNumber)'", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber));
				Taxquery=Taxquery.replace("'(itemTaxNumber)'", DatabaseUtils.sqlEscapeString(tempGoodBox.unloadBadProductDO.itemTaxNumber));
				tempGoodBox.taxRate = oItemPromotionService.getTaxRateWithOneDBConn(Taxquery);
				// No tax row gives an empty rate, which is stored as "0" so that later parseDouble
				// calls work.
				if (tempGoodBox.taxRate.equals(""))
					tempGoodBox.taxRate = "0";
				
				fullBoxDetailsList.add(tempGoodBox);
				this.itemNumberList.add(tempGoodBox.unloadBadProductDO.itemNumber);

			}

		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ';');
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			fullBoxDetailsList =  new ArrayList<Object>();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return fullBoxDetailsList;
	}
	
	/**
	 * For new orders, fails with a toast when any item's sales plus free quantity exceeds its
	 * VANFreshStock; for example, sales 8 and free 2 against a stock of 9 fails. Other modes
	 * always pass.
	 */
	protected boolean isStockValid() {
		
		boolean isValid = false;
		try {
			
			if (returnType.equals("New"))
			{
				GoodFullBoxDetail goodFullBoxDetail;
				double totalFree = 0;
				double totalSales = 0;
				double allSalesQty = 0;
				double allFreeQty = 0;
				double totalQty = 0;

				for (int validCheck = 0; validCheck < allItemsList
						.size(); validCheck++) {
					goodFullBoxDetail = (GoodFullBoxDetail) allItemsList
							.get(validCheck);

					totalFree = Double
							.parseDouble(goodFullBoxDetail.totalFreeQty);
					totalSales = Double
							.parseDouble(goodFullBoxDetail.totalSalesQty);
					allSalesQty += totalSales;
					allFreeQty += totalFree;
					totalQty = totalFree + totalSales;

					if (totalQty > Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.msg_qty_more_than_stock),
								Toast.LENGTH_LONG).show();
						isValid = false;
						Utility.writeAppLog("OrderActivity : stock not valid");
						return isValid;
					}
				}
				
			}
			
			isValid=true;
			Utility.writeAppLog("OrderActivity : stock ok");
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ';');
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return isValid;
	}
	
	/**
	 * Like getBadProductList, but it also loads each item's active promotions and marks the
	 * default-applied ones as clicked.
	 */
	private ArrayList<Object> getGoodProductList(String subCatCode, String query) {
		ArrayList<Object> fullBoxDetailsList = null;
		ItemPromotionService oItemPromotionService;
		try {

			oItemPromotionService = new ItemPromotionService();			

			ArrayList<Object> itemList = oItemPromotionService.getGoodProducts(query);

			fullBoxDetailsList = new ArrayList<Object>();
			// Rebuilt in step with the product list.
			this.itemNumberList = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();

			for (Object item : itemList) {

				GoodFullBoxDetail tempGoodBox;
				UnloadGoodProductDO tempGoodProductDO = (UnloadGoodProductDO) item;
				tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.unloadGoodProductDO = tempGoodProductDO;
				if (subCatCode.length() > 0)
					tempGoodBox.subCatCode = subCatCode;
				else
					tempGoodBox.subCatCode = tempGoodProductDO.subCategoryCode;
				tempGoodBox.totalQty="0";
				tempGoodBox.totalSalesQty="0";
				tempGoodBox.totalFreeQty="0";

				// tax rate calculation
				String Taxquery="select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
				Taxquery=Taxquery.replace("'(customerTaxNumber)'", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber));
				Taxquery=Taxquery.replace("'(itemTaxNumber)'", DatabaseUtils.sqlEscapeString(tempGoodBox.unloadGoodProductDO.itemTaxNumber));

				if (enableLog == 1)
					log("Customer tax number for::::::"
							+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber);

				// Each item's tax rate comes from the customer's tax number paired with the item's
				// tax number, within the tax's effective dates.
				tempGoodBox.taxRate = oItemPromotionService.getTaxRateWithOneDBConn(Taxquery);
				if (tempGoodBox.taxRate.equals(""))
					tempGoodBox.taxRate = "0";

				// promotion calculation
				String freeItemsQuery = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,FreeItemGroupNumber,BuyQuantity,FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 1 AND C.CustomerBusinessType = '(CustBusinessType)' AND B.PromotionNumber = C.PromotionNumber AND A.ItemGroupNumber = B.ItemGroupNumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D WHERE C.GroupPromotionAssignType = 2 AND C.CustomerGroupID = D.CustomerGroupID AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND D.customernumber = '(customerNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 3 AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) temp order by temp.PromotionSequence";

				// The three UNION parts cover promotions assigned by customer business type, by
				// customer group and for everyone. Ordering by PromotionSequence groups equal
				// sequences together, which applyPromotions relies on.
				freeItemsQuery = freeItemsQuery.replace("'(itemNumber)'",
						DatabaseUtils.sqlEscapeString(tempGoodBox.unloadGoodProductDO.itemNumber));
				freeItemsQuery = freeItemsQuery.replace("'(customerNumber)'",
						DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
				freeItemsQuery = freeItemsQuery.replace("'(CustBusinessType)'",
						DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType));

						ArrayList<Object> promoList = oItemPromotionService
								.getPromoListWithOneDBConn(freeItemsQuery);

						// Each promotion gets a PromoDetail whose clicked state starts from
						// DefaultApply.
						ArrayList<Object> promList = new ArrayList<Object>(promoList.size());

						for (int i = 0; i < promoList.size(); i++) {
							PromotionalDetailActivity.PromoDetail promDetail = new PromotionalDetailActivity.PromoDetail();
							PromotionInfoDO promDO = (PromotionInfoDO) promoList
									.get(i);

							promDetail.promoDO = promDO;
							promDetail.isClicked = promDO.defaultApply;
							// a default-applied "buy X get Y" promotion (type 3) sets the free item group
							if (promDO.promotionType.equals("3")) {
								if (promDetail.isClicked) {
									tempGoodBox.buyXGetY = promDetail;
									tempGoodBox.hasBuyXGetY = true;

									tempGoodBox.freeIGRPno = promDetail.promoDO.freeItemGroupNumber;
									tempGoodBox.freeItemPromoNumber = promDetail.promoDO.promotionNumber;

								}
							}
							promList.add(promDetail);
						}
						// The item gets the full promotion list, clicked or not, so the promotion
						// screen can toggle any of them.
						tempGoodBox.promoList = promList;

						fullBoxDetailsList.add(tempGoodBox);
						itemNumberList
								.add(tempGoodBox.unloadGoodProductDO.itemNumber);

			}

			// The database is closed here after the last item.
			Global.getInstance().getDbObj().close();

		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ';');

			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			fullBoxDetailsList = new ArrayList<Object>();
		}
		return fullBoxDetailsList;
	}

	/**
	 * Method to get the GoodProductList from the system
	 *
	 * @param subCatCode The subCategory Code of the product that need to be prepared.
	 * @param query The sql query string
	 * @param suggestedDO The suggested order detail data object
	 * @return ArrayList suggested order product list
	 */

	private ArrayList<Object> getGoodProductList(String subCatCode,
			String query, SuggestedOrderDetailDO suggestedDO) {
		// Single-item variant for suggested orders: only the product matching the suggestion gets
		// the suggested sales quantity.
		ArrayList<Object> fullBoxDetailsList;
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService
					.getGoodProducts(query);
			GoodFullBoxDetail tempGoodBox;
			fullBoxDetailsList = new ArrayList<Object>();
			itemNumberList = new ArrayList<String>();
			UnloadGoodProductDO unloadGoodProductDO;
			String Taxquery;
			String freeItemsQuery;

			Global.getInstance().getDbObj().openDataBase();
			for (Object object : tempList) {
				unloadGoodProductDO = (UnloadGoodProductDO) object; // get object from ArrayList
				tempGoodBox = new GoodFullBoxDetail();
				// The given subcategory code is used as is, even when it is empty.
				tempGoodBox.subCatCode = subCatCode; // Set subcategory code

				tempGoodBox.unloadGoodProductDO = unloadGoodProductDO; // Set product details

				tempGoodBox.totalQty = "0"; // Set value for total quantity

				// Every other product starts with a sales quantity of "0".
				if (unloadGoodProductDO.itemNumber
						.equals(suggestedDO.SuggestedItemNumber)) {
					tempGoodBox.totalSalesQty = suggestedDO.SuggestedItemQty; // Set value for total sales quantity
				} else {
					tempGoodBox.totalSalesQty = "0";
				}

				tempGoodBox.totalFreeQty = "0"; // Set value for total free quantity

				// Set Tax Rate
				Taxquery = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber"
						+ " from Customer_Item_Tax,Tax"
						+ " where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)'"
						+ " and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)'"
						+ " and Tax.TaxNumber=Customer_Item_Tax.TaxNumber"
						+ " AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now'))"
						+ " AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now'))"
						+ " ORDER BY Customer_Item_tax.taxSequenceNumber";

				// escapeSqlLiteral only doubles quotes; the query text supplies the surrounding
				// quotes.
				Taxquery = Taxquery
						.replace(
								"(customerTaxNumber)",
								escapeSqlLiteral(TransactionalDO.getInstance()
										.getCurreCustomerDO().CustomerTaxNumber));
				Taxquery = Taxquery.replace("(itemTaxNumber)",
						escapeSqlLiteral(tempGoodBox.unloadGoodProductDO.itemTaxNumber));
				if (enableLog == 1)
					System.out
							.println("Customer tax number for::::::"
									+ TransactionalDO.getInstance()
											.getCurreCustomerDO().CustomerTaxNumber);
				tempGoodBox.taxRate = itemPromotionService
						.getTaxRateWithOneDBConn(Taxquery);

				// An empty rate becomes "0".
				if (tempGoodBox.taxRate.equals(""))
					tempGoodBox.taxRate = "0";

				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
				sdf.format(c.getTime());

				freeItemsQuery = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,"
						+ "FreeItemGroupNumber,BuyQuantity,FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,"
						+ "AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity,"
						+ " B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply,"
						+ " C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff"
						+ " FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C"
						+ " WHERE C.GroupPromotionAssignType = 1"
						+ " AND C.CustomerBusinessType = '(CustBusinessType)'"
						+ " AND B.PromotionNumber = C.PromotionNumber"
						+ " AND A.ItemGroupNumber = B.ItemGroupNumber"
						+ " AND A.ItemNumber = '(itemNumber)'"
						+ " AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date()"
						+ " AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()"
						+ " UNION"
						+ " SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity,"
						+ " B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply,"
						+ " C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff"
						+ " FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D"
						+ " WHERE C.GroupPromotionAssignType = 2 AND"
						+ " C.CustomerGroupID = D.CustomerGroupID AND"
						+ " B.promotionnumber = C.promotionnumber AND"
						+ " A.ItemGroupNumber = B.itemgroupnumber AND"
						+ " A.ItemNumber = '(itemNumber)' AND"
						+ " D.customernumber = '(customerNumber)' AND"
						+ " C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND"
						+ " B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()"
						+ " UNION"
						+ " SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence,"
						+ " B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue,"
						+ " B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity,"
						+ " B.FreeOrPayQuantity AS FreeOrPayQuantity,"
						+ " B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply,"
						+ " C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff"
						+ " FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C"
						+ " WHERE C.GroupPromotionAssignType = 3 AND"
						+ " B.promotionnumber = C.promotionnumber AND"
						+ " A.ItemGroupNumber = B.itemgroupnumber AND"
						+ " A.ItemNumber = '(itemNumber)' AND"
						+ " C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND"
						+ " B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) temp order by temp.PromotionSequence";

				freeItemsQuery = freeItemsQuery.replace("(itemNumber)",
						escapeSqlLiteral(tempGoodBox.unloadGoodProductDO.itemNumber));
				freeItemsQuery = freeItemsQuery.replace("(customerNumber)",
						escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));

				freeItemsQuery = freeItemsQuery.replace("(CustBusinessType)",
						escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO()
								.CustBusinessType));

				// Same promotion lookup and clicked rules as the other getGoodProductList.
				ArrayList<Object> promoList = itemPromotionService
						.getPromoListWithOneDBConn(freeItemsQuery);
				ArrayList<Object> promList = new ArrayList<Object>(
						promoList.size());
				for (int i = 0; i < promoList.size(); i++) {
					PromotionalDetailActivity.PromoDetail promoDetail = new PromotionalDetailActivity.PromoDetail();
					PromotionInfoDO promDO = (PromotionInfoDO) promoList.get(i);
					promoDetail.promoDO = promDO;
					// If the promo is default applied mark as clicked
					promoDetail.isClicked = promDO.defaultApply;

					if (promDO.promotionType.equals("3")) {
						// promo List 'Buy X Get Y'
						if (promoDetail.isClicked) {
							tempGoodBox.buyXGetY = promoDetail;
							tempGoodBox.hasBuyXGetY = true;
						}
					}

					promList.add(promoDetail);
				}
				// The free item group number is not copied here, unlike the other overload.
				tempGoodBox.promoList = promList;

				System.out.println(tempGoodBox.promoList.size());
				fullBoxDetailsList.add(tempGoodBox);
				itemNumberList.add(tempGoodBox.unloadGoodProductDO.itemNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources()
					.getString(R.string.msg_exception), Utility
					.getStackTrace(e));
			fullBoxDetailsList = new ArrayList<Object>();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return fullBoxDetailsList;
	}

	/**
	 * Method to get free products from the database, calls ItemPromotionService
	 *
	 * @param subCatCode unused, the sub category code is taken from each product
	 * @param query The sql query string
	 * @return list of product details with all quantities set to zero
	 */

	private ArrayList<Object> getFreeItemList(String subCatCode, String query) {
		// Builds free-item rows with all quantities at zero, and each row keeps its product's own
		// subcategory.
		ItemPromotionService itemPromotionService = new ItemPromotionService();
		ArrayList<Object> tempList = itemPromotionService
				.getGoodProducts(query);
		GoodFullBoxDetail tempGoodBox;
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		UnloadGoodProductDO unloadGoodProductDO;
		for (Object object : tempList) {
			unloadGoodProductDO = (UnloadGoodProductDO) object;
			tempGoodBox = new GoodFullBoxDetail();
			tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
			tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
			tempGoodBox.totalQty = "0";
			tempGoodBox.totalSalesQty = "0";
			tempGoodBox.totalFreeQty = "0";
			fullBoxDetailsList.add(tempGoodBox);
		}
		return fullBoxDetailsList;
	}

	/**
	 * Write cache
	 */
	private void writeCache() {
		// Check whether existing dir
		try {

			// Creates LoginActivity.dir when it does not exist; failures are ignored.
			if (!LoginActivity.dir.exists()) {
				LoginActivity.dir.mkdirs();
			}

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Apply promotions logic
	 * 
	 * @param fullDetail the product detail to calculate amounts for
	 * @return the same product detail with its amounts filled in
	 */
	private GoodFullBoxDetail applyPromotions(GoodFullBoxDetail fullDetail) {
		Utility.writeAppLog("OrderActivity : applyPromotions : start");

		// Recomputes an item's gross, promotion, tax and net amounts from its clicked promotions
		// and manual discounts. Items without sales keep their values.
		double totalInvoice = 0;

		try {
			double totalQty = Double
					.parseDouble(fullDetail.totalSalesQty);
			// Amounts change only when there is a sales quantity.
			if (totalQty > 0) {
				fullDetail.grsAmt = (Math
						.round((Double
								.parseDouble(fullDetail.unloadGoodProductDO.price) * totalQty) * 100.0)) / 100.0;

				// Both promotion sums restart at zero, so calling this method again does not add
				// twice.
				fullDetail.promoListAmt = 0;
				fullDetail.itemPromoPrice = 0;

				double totalFreePromoQty = 0;
				double discountableAmount;
				double discountablePrice;

				double percentAmt = 0;
				double amtAmt = 0;

				if (fullDetail.promoList != null) {
					PromotionalDetailActivity.PromoDetail promoDetail;
					int promoSequence = -1;
					// Promotions start by discounting the full gross and full unit price.
					discountableAmount = (totalQty * Double
							.parseDouble(fullDetail.unloadGoodProductDO.price));
					discountablePrice = Double
							.parseDouble(fullDetail.unloadGoodProductDO.price);
					for (Object object : fullDetail.promoList) {
						promoDetail = (PromotionalDetailActivity.PromoDetail) object;
						int promoType;
						if (promoDetail.isClicked) {
							promoType = Integer
									.parseInt(promoDetail.promoDO.promotionType);
							// promoSequence holds the sequence of the previous list entry, clicked
							// or not. A change of sequence moves the base to the amount left after
							// the discounts so far. For example, price 10 and quantity 10 with a
							// 10% promotion in sequence 1 and a 5% one in sequence 2 give 10 then
							// 4.5.
							if (promoSequence != -1) {
								// A new promotion sequence discounts the already discounted price
								if (promoSequence != promoDetail.promoDO.promotionSequence) {
									discountableAmount = (Double
											.parseDouble(fullDetail.unloadGoodProductDO.price) * totalQty)
											- fullDetail.promoListAmt;
									discountablePrice = Double
											.parseDouble(fullDetail.unloadGoodProductDO.price)
											- fullDetail.itemPromoPrice;
								}
							}

							switch (promoType) {
							// Type 1 takes a percentage of the current base. itemPromoPrice tracks
							// the same discount per unit, for example 1 per unit for 10% of 10.
							case 1:
								promoDetail.promoAmount = (Double
										.parseDouble(promoDetail.promoDO.promotionValue)
										* discountableAmount / 100);
								fullDetail.promoListAmt += promoDetail.promoAmount;
								fullDetail.itemPromoPrice += (Double
										.parseDouble(promoDetail.promoDO.promotionValue)
										* discountablePrice / 100);
								break;
							// Type 2 takes a fixed amount per unit. For example, 0.5 off on 10
							// units gives 5, and itemPromoPrice grows by 0.5.
							case 2:
								promoDetail.promoAmount = Double
										.parseDouble(promoDetail.promoDO.promotionValue)
										* totalQty;
								fullDetail.promoListAmt += promoDetail.promoAmount;
								fullDetail.itemPromoPrice += (Double
										.parseDouble(promoDetail.promoDO.promotionValue));
								break;
							// Type 9 works like type 1 but uses amountOrPercentageOff, and only
							// once sales reach the buy quantity.
							case 9:
								if (Double
										.parseDouble(fullDetail.totalSalesQty) >= Double
										.parseDouble(promoDetail.promoDO.buyQuantity)) {
									promoDetail.promoAmount = (Double
											.parseDouble(promoDetail.promoDO.amountOrPercentageOff)
											* discountableAmount / 100);
									fullDetail.promoListAmt += promoDetail.promoAmount;
									fullDetail.itemPromoPrice += (Double
											.parseDouble(promoDetail.promoDO.amountOrPercentageOff)
											* discountablePrice / 100);
								}
								break;
							default:
								break;
							}
							if (enableLog == 1)
								System.out.println("promotype::" + promoType
										+ ":::::" + fullDetail.promoListAmt);
						}
						// Updated for every entry, including unclicked ones.
						promoSequence = promoDetail.promoDO.promotionSequence;
					}

					PromotionalDetailActivity.PromoDetail buyXgetYmtOffPromo = null;

					// Second pass: keeps the qualifying type 10 promotion with the highest buy
					// quantity and handles the first clicked type 4. Entries after that type 4 are
					// not examined.
					for (Object object : fullDetail.promoList) {
						promoDetail = (PromotionalDetailActivity.PromoDetail) object;
						if (!promoDetail.isClicked) {
							continue;
						}
						int promoType = Integer
								.parseInt(promoDetail.promoDO.promotionType);
						if (promoType != 4) {
							if (promoType == 10
									&& Double
											.parseDouble(fullDetail.totalSalesQty) >= Double
											.parseDouble(promoDetail.promoDO.buyQuantity)
									&& (buyXgetYmtOffPromo == null || (Double
											.parseDouble(buyXgetYmtOffPromo.promoDO.buyQuantity) < Double
											.parseDouble(promoDetail.promoDO.buyQuantity)))) {
								buyXgetYmtOffPromo = promoDetail;
							}

							log("promotype::" + promoType + ":::::"
									+ fullDetail.promoListAmt);
							continue;
						}
						// Counts whole sets bought. Sales 12 on buy 5 gives 2.
						double mulitplyBy = (int) (Double
								.parseDouble(fullDetail.totalSalesQty) / Double
								.parseDouble(promoDetail.promoDO.buyQuantity));
						System.out.println(mulitplyBy);

						// The free quantity is sets × (buy − freeOrPay), valued at the price left
						// after earlier discounts. For example, 2 × (5 − 4) = 2 units at 10 − 1
						// gives 18.
						if (mulitplyBy > 0) {
							totalFreePromoQty = (mulitplyBy * (Double
									.parseDouble(promoDetail.promoDO.buyQuantity) - Double
									.parseDouble(promoDetail.promoDO.freeOrPayQuantity)));
							promoDetail.promoAmount = (Double
									.parseDouble(fullDetail.unloadGoodProductDO.price) - fullDetail.itemPromoPrice)
									* totalFreePromoQty;
							fullDetail.promoListAmt += promoDetail.promoAmount;
						}
						// Only the first applied free quantity promotion is used
						break;
					}

					// The type 10 amount off applies to every unit sold. For example, 2 off on 6
					// units adds 12.
					if (buyXgetYmtOffPromo != null) {
						fullDetail.promoListAmt += (Double
								.parseDouble(fullDetail.totalSalesQty) * Double
								.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff));
						fullDetail.itemPromoPrice += (Double
								.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff));
					}
				}

				// Apply discount here
				percentAmt = ((totalQty - totalFreePromoQty)
						* (fullDetail.percentOff
						* (Double
								.parseDouble(fullDetail.unloadGoodProductDO.price) - fullDetail.itemPromoPrice)) / 100.0);

				log("item promo price: " + fullDetail.itemPromoPrice
						+ "percent amount:::" + percentAmt);

				// Manual percent and amount discounts apply only to paid units. For example, 10
				// units with 2 free, 5% on a remaining price of 9, gives 8 × 5 × 9 ÷ 100 = 3.6.
				amtAmt = (totalQty - totalFreePromoQty) * fullDetail.amountOff;

				log("amountoff::" + amtAmt);

				// Total discount is rounded to cents and subtracted from gross. Tax is the tax
				// rate percent of what remains; for example, 5% of 80 gives 4.0, and net becomes
				// 84.0.
				fullDetail.promoAmt = (Math
						.round((percentAmt + amtAmt + fullDetail.promoListAmt) * 100)) / 100.0;

				double totalAmt = (fullDetail.grsAmt - fullDetail.promoAmt);

				// Calculate tax

				fullDetail.taxAmt = ((double) Math.round(Double
						.parseDouble(fullDetail.taxRate)
						* totalAmt / 100.0 * 100.0) / 100.0);

				fullDetail.netAmt = ((double) Math
						.round((fullDetail.taxAmt + totalAmt) * 100) / 100.0);

				totalInvoice += fullDetail.netAmt;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources()
					.getString(R.string.msg_exception), Utility
					.getStackTrace(e));
		}
		// The same object is returned with its amounts filled in.
		Utility.writeAppLog("OrderActivity : applyPromotions : end");
		return fullDetail;
	}

	/**
	 * To check if any more free item detail present in db
	 * 
	 * @param itemNumber the item to look up
	 * @return the result of the invoice details lookup
	 */
	public int checkFreeItemsDetail(String itemNumber) {
		// Returns the free quantity already saved as subtype "3" for this item in docNo.
		// saveDetail updates that line when the result is above 0 and inserts a new one otherwise.
		OrderService orderService = new OrderService();
		return orderService.getInvoicDetails(itemNumber, "3", docNo);
	}

	@Override
	public void onBackPressed() {
		// If not completed the transaction warn the user
		if (cancelTransaction()) {
			// When cancelTransaction() returns true, dialog CANCEL_ORDER is shown and the activity stays
			// open.
			showDialog(CANCEL_ORDER);
		} else {
			// Nothing to lose, so the screen closes through super.finish(), skipping the
			// CustomerMenuDrawer redirect.
			super.finish();
		}
	}

	private void log(String msg) {
		Log.d("OrderActivity", msg);
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// For example, O'Neil becomes O''Neil, which stays one literal inside '...'.
		return value.replace("'", "''");
	}

	private void startDPPPrintActivity() {
		// The printer screen prints document docNo as an order or invoice; its result returns
		// under DPP_PRINT.
		Intent intent = new Intent(OrderActivity.this, DPPPrinterActivity.class);
		intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_ORDER_OR_INVOICE);
		intent.putExtra("DOC_NO", docNo);
		
		// The DPP printer does not lock orientation.
		startActivityForResult(intent, DPP_PRINT);
	}

	private void startMaestroPrintActivity() {
		Intent intent = new Intent(getApplicationContext(),
				MaestroPrinterActivity.class);
		// The report type is the order report and the document is docNo.
		intent.putExtra("REP_TYPE", Constant.MBP_REP_ORDER);
		intent.putExtra("DOC_NO", docNo);
		// Orientation is locked before the printer screen starts. Maestro and Bixolon both use
		// request code MAESTRO_OR_BIXOLON_PRINT, so their results cannot be told apart by request code.
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	private void startBixolonPrintActivity() {
		Intent intent = new Intent(getApplicationContext(),
				BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_ORDER);
		intent.putExtra("DOC_NO", docNo);
		// Orientation is locked the same way as for startMaestroPrintActivity; onActivityResult
		// unlocks it.
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	/**
	 * Dialog for taking email id as a input
	 */
	private void ShowEnterEmailIdDialog() {
		// Asks for a customer e-mail when none is on file but sending to the customer is enabled.
		// Both buttons continue the send chain through checkOptionsOnEmailDialogDismiss.
		final Dialog dialog = new Dialog(OrderActivity.this);
		dialog.setContentView(R.layout.dialog_enter_email);
		dialog.setTitle(getString(R.string.add_customer_email));
		dialog.setCancelable(false);
		final EditText etEmail = (EditText) dialog.findViewById(R.id.etEmail);
		etEmail.setHint(getString(R.string.enter_email));

		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				checkOptionsOnEmailDialogDismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A valid address is stored on the current customer and appended to toEmailIds.
				// sendEmailTask later saves the customer when this prompt was shown.
				if (utility.isEmailValid(etEmail.getText().toString())) {
					TransactionalDO.getInstance().getCurreCustomerDO().EmailID = etEmail
							.getText().toString();
					toEmailIds = toEmailIds + etEmail.getText().toString();
					dialog.dismiss();
					checkOptionsOnEmailDialogDismiss();
				} else {
					etEmail.setError(getString(R.string.msg_enter_valid_email));
				}
			}
		});
		dialog.show();
	}

    /**
     * Asks for a mobile number using the e-mail layout with numeric input. Any non-blank text is
     * accepted, then the chain continues through checkOptionsOnSMSDialogDismiss.
     */
    private void ShowEnterMobileDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_enter_email);
        dialog.setTitle(getString(R.string.add_customer_mobile));
        dialog.setCancelable(false);
        final EditText etMobile = (EditText) dialog.findViewById(R.id.etEmail);
        etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                OrderActivity.this.checkOptionsOnSMSDialogDismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (etMobile.getText().toString().trim().length() > 0) {
                    TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber = etMobile.getText().toString();
                    // String.valueOf keeps a null list from throwing, and the number is appended
                    // after any distributor entry.
                    OrderActivity.this.mobileNumbers = String.valueOf(OrderActivity.this.mobileNumbers) + etMobile.getText().toString();
                    dialog.dismiss();
                    OrderActivity.this.checkOptionsOnSMSDialogDismiss();
                } else {
                    etMobile.setError(OrderActivity.this.getString(R.string.msg_enter_valid_mobile));
                }

            }
        });
        dialog.show();

    }

    /**
     * Builds e-mail and SMS recipients from the distributor and the customer, depending on four
     * setup flags. It then prompts for a missing customer address or number, or starts sending.
     * Values that are null, the text "null" or blank are skipped.
     */
    private void ValidateEmailAndMobileNumber() {

        // The distributor is looked up twice, once for each field.
        String distEmail = new MiscellaneousService().getDistributor(Global.getInstance().getAppDO().distributorCode).email;
        String distMobile = new MiscellaneousService().getDistributor(Global.getInstance().getAppDO().distributorCode).mobileNumber;

        if (Global.getInstance().getAppSetupDO().enableEmailIntegration) {
            if (distEmail != null && !distEmail.equalsIgnoreCase("null") && distEmail.trim().length() > 0) {
                // The distributor address replaces the list and ends with a comma, so a customer
                // address can be appended directly.
                this.toEmailIds = String.valueOf(distEmail) + ",";
            }
        }
        if (Global.getInstance().getAppSetupDO().enableEmailIntegrationToCust) {
            if (TransactionalDO.getInstance().getCurreCustomerDO().EmailID != null && !TransactionalDO.getInstance().getCurreCustomerDO().EmailID.equalsIgnoreCase("null") && TransactionalDO.getInstance().getCurreCustomerDO().EmailID.trim().length() > 0) {
                this.toEmailIds = String.valueOf(this.toEmailIds) + TransactionalDO.getInstance().getCurreCustomerDO().EmailID;
            } else {
                // A missing customer address triggers the entry prompt below instead of sending.
                this.showEmailDialog = true;
            }
        }

        if (Global.getInstance().getAppSetupDO().enableSMSFunctionality) {
            if (distMobile != null && !distMobile.equalsIgnoreCase("null") && distMobile.trim().length() > 0) {
                this.mobileNumbers = String.valueOf(distMobile) + ",";
            }
        }

        if (Global.getInstance().getAppSetupDO().enableSMSFunctionalityToCust) {
            if (TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber != null && !TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber.equalsIgnoreCase("null") && TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber.trim().length() > 0) {
                this.mobileNumbers = String.valueOf(this.mobileNumbers) + TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber;
            } else {
                this.showSMSDialog = true;
            }
        }

        // Prompts come first: e-mail, then SMS. Sending waits until the prompts are answered.
        if (this.showEmailDialog) {
            ShowEnterEmailIdDialog();
        } else if (this.showSMSDialog) {
            ShowEnterMobileDialog();
        } else {
            // E-mail goes first; sendEmailTask then sends the SMS when numbers exist. A trailing
            // comma is cut, so "<distributor>," becomes "<distributor>".
            if (this.toEmailIds.length() > 0) {
                if (this.toEmailIds.substring(this.toEmailIds.length() - 1).equalsIgnoreCase(",")) {
                    this.toEmailIds = this.toEmailIds.substring(0, this.toEmailIds.length() - 1);
                }
                new sendEmailTask().execute(new Void[0]);
            } else if (this.mobileNumbers.length() > 0) {
                if (this.mobileNumbers.substring(this.mobileNumbers.length() - 1).equalsIgnoreCase(",")) {
                    this.mobileNumbers = this.mobileNumbers.substring(0, this.mobileNumbers.length() - 1);
                }
                new sendSMSTask().execute(new Void[0]);
            } else {
                // With no recipients at all, the flow goes straight to the print or upload step.
                checkOptionsBeforeFinish();
            }

        }
    }

    /**
     * Last step after a save: the print prompt (dialog 2) when printing messages are on, else the
     * upload prompt for new orders, else the backup message, else finish.
     */
    public void checkOptionsBeforeFinish() {

        if (Global.getInstance().getAppSetupDO().enablePrintingMsg) {
            showDialog(2);
        } else if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && this.returnType.equals("New")) {
            utility.log("@@@ Doc No ::: " + docNo);
            askToUpload(docNo);
        } else if (isAutoBackupCompleted) {
            isAutoBackupCompleted = false;
            showAlertDialog(getString(R.string.msg_autobackup_success)
                    + " " + ZooMActivity.root + "/"  + Constant.DB_NAME);
        } else {
            finish();
        }
    }

    /**
     * Continues after the e-mail prompt: the SMS prompt when one is still needed, otherwise
     * sending or the final step.
     */
    public void checkOptionsOnEmailDialogDismiss() {
        if (this.showSMSDialog) {
            ShowEnterMobileDialog();
        } else {
            if (this.toEmailIds.length() > 0) {
                if (this.toEmailIds.substring(this.toEmailIds.length() - 1).equalsIgnoreCase(",")) {
                    this.toEmailIds = this.toEmailIds.substring(0, this.toEmailIds.length() - 1);
                }
                new sendEmailTask().execute(new Void[0]);
            } else if (this.mobileNumbers.length() > 0) {
                if (this.mobileNumbers.substring(this.mobileNumbers.length() - 1).equalsIgnoreCase(",")) {
                    this.mobileNumbers = this.mobileNumbers.substring(0, this.mobileNumbers.length() - 1);
                }
                new sendSMSTask().execute(new Void[0]);
            } else {
                checkOptionsBeforeFinish();
            }

        }
    }


    /**
     * Continues after the SMS prompt: e-mail first, then SMS, then the final step.
     */
    public void checkOptionsOnSMSDialogDismiss() {

        if (this.toEmailIds.length() > 0) {
            if (this.toEmailIds.substring(this.toEmailIds.length() - 1).equalsIgnoreCase(",")) {
                this.toEmailIds = this.toEmailIds.substring(0, this.toEmailIds.length() - 1);
            }
            new sendEmailTask().execute(new Void[0]);
        } else if (this.mobileNumbers.length() > 0) {
            if (this.mobileNumbers.substring(this.mobileNumbers.length() - 1).equalsIgnoreCase(",")) {
                this.mobileNumbers = this.mobileNumbers.substring(0, this.mobileNumbers.length() - 1);
            }
            new sendSMSTask().execute(new Void[0]);
        } else {
            checkOptionsBeforeFinish();
        }
    }

    /**
     * Returns the price list number assigned to the current customer by business type, by customer
     * group or for everyone. The loop keeps the last row, and the query sets no row order. With no
     * rows it returns "", so no ItemPriceList row matches and prices fall back to ItemMaster.
     */
    public String getItemPriceListNo() {
        String CustomerPriceList = "select PriceListNumber FROM " +
                "(select PriceListNumber FROM CustomerItemPriceList " +
                "WHERE AssignType = 1 AND CustomerBusinessType = '(CustBusinessType)' " +
                "UNION " +
                "select A.PriceListNumber AS PriceListNumber FROM CustomerItemPriceList A,CustomerGroupCustomer C " +
                "WHERE A.AssignType = 2 AND A.CustomerGroupId = C.CustomerGroupID AND C.CustomerNumber='(custNumber)' " +
                "UNION " +
                "select PriceListNumber FROM CustomerItemPriceList " +
                "WHERE AssignType ='3')";
        // Quotes are doubled so customer values stay inside their SQL string literals
        CustomerPriceList = CustomerPriceList.replace("(CustBusinessType)", TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType.replace("'", "''"));
        // Values are quoted here because the template already places them inside '...'.
        CustomerPriceList = CustomerPriceList.replace("(custNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber.replace("'", "''"));
        String Query_ans_itemPriceList = "";

        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor C1 = Global.getInstance().getDbObj().execQuery(CustomerPriceList);
            if (C1 != null) {
                while (C1.moveToNext()) {
                    Query_ans_itemPriceList = C1.getString(0);
                }
            }
            C1.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();

        }

        // The result is pasted into item queries in place of "(priceListNumber)".
        return Query_ans_itemPriceList;
    }

    /**
     * Runs after a successful save, after the PDF step when that is on. It records the GPS
     * operation, shows the saved or modified toast, then starts the message chain for new orders
     * or the final step for returns.
     */
    public void outOrderAsyncPostExecute() {

        String docMsg = null;
        try {
            docMsg = getString(R.string.msg_document_saved);
            docMsg = docMsg.replace("(document)", docNo);
            // The GPS record uses the transaction constant of the current mode, the document
            // number and netAmount.
            if(Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
            {
                if (this.returnType.equals("Good Return Order")) {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, Constant.TRANSACTIOIN_ORDER_GOOD);
                } else if (this.returnType.equals("Bad Return Order")) {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, Constant.TRANSACTIOIN_ORDER_BAD);
                } else {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, Constant.TRANSACTIOIN_ORDER);
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Modified documents get their own message with the document number.
        if (invoiceType.equals("Modify")) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_document_modified, docNo), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), docMsg, Toast.LENGTH_LONG).show();
        }

        try {
            if (this.returnType.equals("New")) {
                if (Global.getInstance().getDeviceAppSetupDO().isEnableSMSToSalesManager()) {
                    // The sales-manager SMS runs first, and its callback continues with the
                    // recipient checks.
                    new SendSMSAsync(OrderActivity.this, getSMSContent(), asynchTaskCallBack).execute();
                } else {
                    ValidateEmailAndMobileNumber();
                }

            } else {
                // Return documents skip the messages and go to the print or upload step.
                checkOptionsBeforeFinish();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Splits the sold items into SMS texts. The first text holds a header and 3 items; later texts
     * hold 5 items each with no header. Names come from the qty field, which the item queries fill
     * with ItemDescription, cut to 10 characters. For example, 7 sold items give a text of 3 items
     * and a text of 4.
     */
    public ArrayList<String> getSMSContent() throws Exception {
        int conter = 0;
        int maxItemLimit = 3;
        String itemName = null;
        StringBuilder stringBuilder = new StringBuilder();
        MiscellaneousService miscellaneousService = new MiscellaneousService();
        ArrayList<String> contentArrayList = new ArrayList<>();

        miscellaneousService.getNetAmount("Select NetAmount from OutOrderOrInvoiceHeader where Docnumber = '" + docNo + "'");
        new CustomCurrencyCode().getCurrencyCode(this);

        String CustomerName = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;

        // The customer name is cut to 10 characters to keep the header short.
        if (CustomerName.length() > 10) {
            CustomerName = CustomerName.substring(0, 10);
        }

        stringBuilder.append("Order Placed for " + CustomerName + " by "
                + Global.getInstance().getAppDO().distributorName);
        stringBuilder.append("\n");
        stringBuilder.append("(Item - Qty)");
        stringBuilder.append("\n");
        for (int i = 0; i < allItemsList.size(); i++) {

            GoodFullBoxDetail boxDetail = (GoodFullBoxDetail) allItemsList.get(i);

            // Only items with a sales quantity are listed.
            if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
                itemName = boxDetail.unloadGoodProductDO.qty;

                if (itemName.length() > 10) {
                    itemName = itemName.substring(0, 10);
                }
                // While the current text has room, the item is added; at the last list index the
                // text is stored.
                if (conter < maxItemLimit) {
                    stringBuilder.append("(" + boxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " - " + boxDetail.totalSalesQty);
                    stringBuilder.append("\n");
                    conter++;
                    if (i == allItemsList.size() - 1) {
                        contentArrayList.add(stringBuilder.toString());
                        conter = 0;
                    }

                } else if (conter == maxItemLimit) {

                    // Current message is full: store it and start the next one with this item
                    contentArrayList.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                    // A full text is stored and the next one starts with this item; from here on
                    // texts hold 5 items.
                    stringBuilder.append("(" + boxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + boxDetail.totalSalesQty);
                    stringBuilder.append("\n");
                    maxItemLimit = 5;
                    conter = 1;
                    if (i == allItemsList.size() - 1) {
                        contentArrayList.add(stringBuilder.toString());
                        conter = 0;
                    }

                }
            } else {
                // When the last list item has no sales, the unfinished text is stored if it holds
                // any items.
                if (i == allItemsList.size() - 1 && conter != 0) {
                    if (Double.parseDouble(boxDetail.totalSalesQty) > 0) {
                        stringBuilder.append("(" + boxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + boxDetail.totalSalesQty);
                        stringBuilder.append("\n");
                    }
                    contentArrayList.add(stringBuilder.toString());
                }
            }

        }

        return contentArrayList;
    }

    /**
     * Re-sorts the rows of the current adapter and binds them in a new adapter, with the
     * comparators chosen by mode and sortingType.
     */
    public void sortOrders(String sortingType) {

        ArrayList<Object> filterNeworderDOs = new ArrayList<>();
        // Assumes the ListView has a header or footer view. Otherwise getAdapter() does not return
        // a HeaderViewListAdapter and the cast throws ClassCastException. No items shown: nothing to sort.
        if (lvItems.getAdapter() == null || ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter() == null) {
            return;
        }
        OrderAdapter temp = ((OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter())
                .getWrappedAdapter());

        // Rows are copied into a new list, so the old adapter's own list keeps its order.
        for (int i = 0; i < temp.getOBJlist().size(); i++) {

            Object object = temp.getOBJlist().get(i);
            if (object instanceof GoodFullBoxDetail) {

                GoodFullBoxDetail detail = (GoodFullBoxDetail) object;
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            } else if (object instanceof BadFullBoxDetail) {

                BadFullBoxDetail detail = (BadFullBoxDetail) object;
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            }
        }

        // "NEW" is compared ignoring case here, while other code compares "New" exactly.
        if (returnType.equalsIgnoreCase("NEW")
                || returnType.equals("Good Return Order")) {

            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemName);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumber);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                if (returnType.equalsIgnoreCase("NEW")) {
                    Collections.sort(filterNeworderDOs, sortItemQty);
                } else if (returnType.equals("Good Return Order")) {
                    Collections.sort(filterNeworderDOs, sortItemQtyGOODReturn);
                }
            }

        } else if (returnType.equals("Bad Return Order")) {
            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemNameBadReturn);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumberBadReturn);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                Collections.sort(filterNeworderDOs, sortItemQtyBadReturn);
            }
        }

        // The new adapter gets no highlight array.
        if (returnType.equalsIgnoreCase("NEW")) {
            mOrderAdapter = new OrderAdapter(this, "frmCreateOrder", R.layout.item_order_item, filterNeworderDOs);
        } else if (returnType.equals("Good Return Order")) {
            mOrderAdapter = new OrderAdapter(this, "frmGoodReturnOrder", R.layout.item_good_return_order, filterNeworderDOs);
        } else if (returnType.equals("Bad Return Order")) {
            mOrderAdapter = new OrderAdapter(this, "frmBadReturnOrder", R.layout.item_bad_return_order, filterNeworderDOs);
        } else {
            mOrderAdapter = new OrderAdapter(this, "frmCreateOrder", R.layout.item_order_item, filterNeworderDOs);
        }

        lvItems.setAdapter(mOrderAdapter);
        mOrderAdapter.notifyDataSetChanged();

        // Callbacks belong to the adapter instance, so each new adapter needs them attached again.
        mOrderAdapter.setCallBack(new GridAdapterCallBackListener() {

            @Override
            public void adapterCallBack(Object object) {

                View view = (View) object;
                sliderGoneVisible(view);
            }
        });

        mOrderAdapter.setCallBackPackage(new PackageButtonCallBackListener() {

            @Override
            public void packageButtonClick(View view, int position) {
                if (view.getId() == R.id.btnPackage) {
                    mPackageButtonClick(position);
                }
            }
        });

        mOrderAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
            @Override
            public void promotionClick(View view, int position) {
                if (view.getId() == R.id.imgBtnDeal) {
                    mPromotionClick(position);
                }
            }
        });

    }

    /**
     * Hides the category box when a row reports a touch.
     */
    public void sliderGoneVisible(View view) {
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
        }
    }

    /**
     * Opens the package screen for the row at position, using the extra name of the current mode.
     * It is guarded by dialogOpenCount and returns under request code 55.
     */
    public void mPackageButtonClick(int position) {

        try {
            tvCustName.requestFocus();
            lvItems.clearFocus();
            // The row is recorded twice so that onActivityResult can restore it.
            selectedItem = position;
            lastSelectedItem = selectedItem;

            Utility.writeAppLog("OrderActivity : Package button clicked");

            if (lvItems.getAdapter() == null) {
                return;
            }
            // A package or promotion screen is already open; the tap is ignored.
            if (dialogOpenCount == 0) {
                OrderAdapter tempAdapter = ((OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter())
                        .getWrappedAdapter());
                if (tempAdapter != null) {
                    if (tempAdapter.getOBJlist() != null) {
                        if (!tempAdapter.getOBJlist().isEmpty()) {

                            if (returnType.equals("New")) {
                                dialogOpenCount = 1;
                                Intent intent = new Intent(this,
                                        OrderBoxDetailActivity.class);

                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(position);


                                intent.putExtra("New", temp);
                                // SINGLE_TOP keeps a second launch from stacking another copy if
                                // one is already on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityForResult(intent, 55);

                            } else if (returnType.equals("Good Return Order")) {
                                dialogOpenCount = 1;
                                Intent intent = new Intent(getApplicationContext(),
                                        OrderBoxDetailActivity.class);

                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(position);
                                intent.putExtra("Good Return Order", temp);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityForResult(intent, 55);

                            } else if (returnType.equals("Bad Return Order")) {
                                dialogOpenCount = 1;
                                Intent intent = new Intent(getApplicationContext(),
                                        OrderBoxDetailActivity.class);

                                intent.putExtra("Bad Return Order", (BadFullBoxDetail) tempAdapter.getOBJlist().get(position));
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivityForResult(intent, 55);

                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT)
                            .show();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }

    }

	/*
	 	* Grid item click event when the promotion icon is clicked
	*/
	public void mPromotionClick(int position) {
		try {
				tvCustName.requestFocus();
				lvItems.clearFocus();
				// Recorded for the APPLY_PROMOTIONS result, which restores selectedItem from
				// lastSelectedItem.
				selectedItem = position;
				lastSelectedItem = selectedItem;

			Utility.writeAppLog("OrderActivity : Promotion button clicked");

			// Nothing happens while another package or promotion screen is open.
			if ((lvItems.getAdapter() != null) && (dialogOpenCount == 0)) {
				OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();

				if (tempAdapter != null) {
					if (tempAdapter.getOBJlist() != null) {
						if (!tempAdapter.getOBJlist().isEmpty()) {
							// A returnType matching none of the three modes opens nothing. All
							// three modes share request code APPLY_PROMOTIONS.
							if (returnType.equals("New")) {
								dialogOpenCount = 1;
								Intent intent = new Intent(getApplicationContext(),
										PromotionalDetailActivity.class);
								GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter
										.getOBJlist().get(selectedItem);
								intent.putExtra("New", temp);
								startActivityForResult(intent, Constant.APPLY_PROMOTIONS);
							} else if (returnType.equals("Good Return Order")) {
								dialogOpenCount = 1;
								Intent intent = new Intent(getApplicationContext(),
										PromotionalDetailActivity.class);
								GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter
										.getOBJlist().get(selectedItem);
								intent.putExtra("Good Return Order", temp);
								startActivityForResult(intent, Constant.APPLY_PROMOTIONS);
							} else if (returnType.equals("Bad Return Order")) {
								dialogOpenCount = 1;
								Intent intent = new Intent(getApplicationContext(),
										PromotionalDetailActivity.class);
								intent.putExtra("Bad Return Order",
										(BadFullBoxDetail) tempAdapter.getOBJlist().get(
												selectedItem));
								startActivityForResult(intent, Constant.APPLY_PROMOTIONS);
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
			// The search field is found by its id in the support SearchView.
			EditText etSearch = (EditText) searchView.findViewById(R.id.search_src_text);
			try {
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes"); // Get field mCursorDrawableRes (define in TextView)
				f.setAccessible(true); // Let's field 'mCursorDrawableRes' can get changes
				f.set(etSearch, 0); // Set field; set cursor to none 'resource-id = 0'
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Tapping the search field hides the category box to make room.
			etSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (relativeLayout.getVisibility() == View.VISIBLE) {
						relativeLayout.setVisibility(View.GONE);
						btnRltBoxVisible.setImageResource(R.mipmap.slide_up);
					}
				}
			});


			// Filters on every text change; submitting adds nothing.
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
		// Home acts like Back, so the cancel check runs the same way.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_help:
				/* Help Screen Intent */
				Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
				// The help screen receives a screen name and title that match the mode.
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
		// Attaches the query listener again after every menu action.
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
		// Matching is case-insensitive: the query and both fields are lower-cased.
		String s = query.toString().toLowerCase();
		ArrayList<Object> filterNeworderDOs = new ArrayList<>();
		ArrayList<Object> tempGridList = new ArrayList<>();

		try {
			if (lvItems.getAdapter() != null) {
				OrderAdapter temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				if (temp != null) {
					tempGridList = (ArrayList<Object>) temp.getOBJlist();

					// Update the latest search images added in allItemsList
					if (returnType.equals("New")
							|| returnType.equals("Good Return Order")) {
						// Edited rows of the current adapter are copied back into allItemsList by
						// item number before filtering.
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

			// The category comes from the spinner position, which indexes categoryDOList.
			String catCode =categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
			List<String> subCatCode =new ArrayList<>();

			if (catCode.equals("CATALL")) {
				subCatCode.add("CATALL");
			} else {
				// Selected subcategory indexes point into subCatDOList.
				List<Integer> temp = multiSelectSubCatSpinner.getSelectedIndicies();
				for (int i = 0; i < temp.size(); i++) {
					subCatCode.add(subCatDOList.get(temp.get(i)).subCategoryCode);
				}
			}

			tempGridList = new ArrayList<>();

			// List of required items added in list to prepare grid data
			if (returnType.equals("New")
					|| returnType.equals("Good Return Order")) {
				if (catCode.equals("CATALL")) {
					// For "All", the filtered list is allItemsList itself, so the image paths set
					// below are written straight onto its entries.
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
						// Each selected code is tested until the item is added, so an item matched
						// by both "SUBCATALL" and its own subcategory code is added once.
						for (int i = 0; i < subCatCode.size() && !tempGridList.contains(mainItem); i++) {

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


						for (int i = 0; i < subCatCode.size() && !tempGridList.contains(mainItem); i++) {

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

				// One query per row; sqlStringLiteral quotes and escapes the number.
				String itemQuery = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = "
						+ sqlStringLiteral(goodBoxDetail.unloadGoodProductDO.itemNumber);

				ArrayList<Object> tempList = itemPromotionService.getItems(itemQuery);

				// The first returned row supplies the image path.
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
			// A row matches when its number or its description contains the query. For example,
			// "ab" matches number "AB12" and description "Tab Pack".
			Object object = tempGridList.get(i);
			if(object instanceof  GoodFullBoxDetail) {
				GoodFullBoxDetail tempGd = (GoodFullBoxDetail) object;
				String itemnumber = tempGd.unloadGoodProductDO.itemNumber.toLowerCase().toString();
				String itemName = tempGd.unloadGoodProductDO.itemDescription.toLowerCase().toString();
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
			// An empty result shows the "no records" label instead of the list.
			tvNoRecords.setVisibility(TextView.GONE);
		} else {
			tvNoRecords.setVisibility(TextView.VISIBLE);
		}

		// The filtered rows get a new adapter and the three callbacks again.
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

	private static String sqlStringLiteral(String value) {
		// For example, O'Neil becomes 'O''Neil', and null becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public class sendSMSTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * This dialog belongs to the task and is separate from the activity's shared progDialog.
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
				// Sending happens only when the license check passes; otherwise the task returns
				// false.
				VerifyLicense verifyLicense = new VerifyLicense(OrderActivity.this);
				if (verifyLicense.chkLicenseWhenUpload(OrderActivity.this)) {
					Upload upload = new Upload(OrderActivity.this);
					// The SMS texts are built again from allItemsList at send time.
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
			// The flow always continues to the print or upload step, whether sending worked or
			// not.
			checkOptionsBeforeFinish();
		}
	}

	public class ItemQtyComparator implements Comparator<Object> {
		@Override
		public int compare(Object i1, Object i2) {
			// Quantities are compared as strings in descending order, so the order is by text
			// rather than number; for example "9" ranks above "10".
			// Sorts in descending order of totalSalesQty because i2 is compared against i1. Both
			// items are cast to GoodFullBoxDetail, so a list of BadFullBoxDetail throws
			// ClassCastException here.
			return ((GoodFullBoxDetail)i2).totalSalesQty.compareTo(((GoodFullBoxDetail)i1).totalSalesQty);
		}
	}

	/**
	 * Loads the full item list for the current mode in the background. It reuses a serialized
	 * cache keyed by price list, item groups, business type, group code and customer, and writes
	 * that cache after a fresh load.
	 */
	public class FetchAllItems extends AsyncTask<Void, Void, ArrayList<Object>>{

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... arg0) {
			// Looked up first because it is part of both the cache key and the query.
			String resultItemPriceListno = getItemPriceListNo();
			String groupCode ="";
			try {
				if (itemPromotionService == null) {
					itemPromotionService = new ItemPromotionService();
				}
				// The customer's group code is part of the cache key, so customers in different
				// groups get separate files.
				groupCode = itemPromotionService.getCustomerGroupCode(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}


			String fileName="";
			try{
				// Characters other than letters and digits are stripped so the group list fits a
				// file name; for example, "A','B" becomes "AB".
				String ItemGroupNoListForFile=Global.getInstance().getItemGroupNoList().replaceAll("[^a-zA-Z0-9]+", "");

				// Reuse the cached item list for this price list, item groups and customer when present
				fileName = "OrderItems_"+ resultItemPriceListno+"_"+ItemGroupNoListForFile+"_"+TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType+"_"+groupCode+"_"+TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
				// Bad returns get their own cache file because they hold BadFullBoxDetail rows.
				if(returnType.equals("Bad Return Order"))
					fileName=fileName+"_"+returnType;

				File localFile = new File(Constant.localDataStorageDir,fileName+"Data.ser");
				if(localFile.exists())
				{
					// Both files are read back, the items and the parallel item-number list, so
					// index lookups stay aligned.
					allItemsList =(ArrayList<Object>) LocalPersistence.readObjectFromFile(getApplicationContext(),localFile.getPath());

					File localItemsFile = new File(Constant.localDataStorageDir,fileName+"ItemNumbers.ser");
					itemNumberList =(ArrayList<String>) LocalPersistence.readObjectFromFile(getApplicationContext(),localItemsFile.getPath());
					return 	allItemsList;	
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			try {
				String query="SELECT DISTINCT itm_mst.ItemNumber as itemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as itemDescription,itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) where ItemMaster.ItemType != '(PromotionalItemType)') itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR (itm_mst.ITemAvailableForAll = 1) ) ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

				// Fills the price list, item groups and excluded item type into the query.
				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(priceListNumber)", resultItemPriceListno);
				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");

				// New orders and good returns both build GoodFullBoxDetail rows from the same
				// query.
				if (returnType.equals("New")) {
					allItemsList = getGoodProductList("", query);
				}else if (returnType.equals("Good Return Order")){
					allItemsList = getGoodProductList("",query);
				}else if (returnType.equals("Bad Return Order")){
					allItemsList = getBadProductList("",query);
				}

				// Only a non-empty result is cached, so an empty load is tried again next time.
				if(!allItemsList.isEmpty())
				{
					String filePath=Constant.localDataStorageDir;
					File storageDir=new File(filePath);
					if (!storageDir.exists())
					{
						storageDir.mkdirs();
					}
					LocalPersistence.witeObjectToFile(getApplicationContext(),allItemsList, filePath+"/"+fileName+"Data.ser");
					LocalPersistence.witeObjectToFile(getApplicationContext(),itemNumberList, filePath+"/"+fileName+"ItemNumbers.ser");
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(e)+";")); 
				Utility.showException(OrderActivity.this,getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
			}
			return allItemsList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			// Tells allItemsHandler whether any items exist: 1 when there are some, 0 when there
			// are none.
			if(result.isEmpty())
				allItemsHandler.sendEmptyMessage(0); 
			else
				allItemsHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * Copies suggested quantities for the document in docNo onto the matching items in
	 * allItemsList, then lets suggestedOrderHandler bind the categories.
	 */
	private class SuggestedOrderTask extends AsyncTask<Void, Void, ArrayList<Object>>{
		CustomProgDialog progDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog = new CustomProgDialog(OrderActivity.this);
			progDialog.setMessage(OrderActivity.this.getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... arg0) {
			// Here docNo holds the suggested order id used in the query.
			docNo=getIntent().getStringExtra("docNo");

			// Quotes are doubled so the document number stays a single SQL literal
			String safeDocNo = docNo == null ? null : docNo.replace("'", "''");
			String query="Select OrderId,SuggestedItemNumber,SuggestedItemQty,CategoryCode,SubCategoryCode from SuggestedOrderDetail,ItemMaster where OrderId='"+safeDocNo+"' and ItemMaster.ItemNumber=SuggestedOrderDetail.SuggestedItemNumber";
			// Each suggestion row carries an item number, a quantity and the item's category
			// codes.
			suggestedOrderItemList=new OrderService().getSuggestedOrderDetails(query);

			for (int i = 0; i < suggestedOrderItemList.size(); i++) {
				SuggestedOrderDetailDO suggestedDO=(SuggestedOrderDetailDO) suggestedOrderItemList.get(i);
				String ItemsQuery="SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure "
						+ "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
						+ "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
						+ ")itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
				ItemsQuery=ItemsQuery.replace("(priceListNumber)", getItemPriceListNo());
				ItemsQuery=ItemsQuery.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				ItemsQuery=ItemsQuery.replace("(categoryCode)", suggestedDO.categoryCode);
				ItemsQuery.replace("(subCategoryCode)", suggestedDO.subCategoryCode);
				// The suggested quantity becomes the item's sales quantity; suggested items not in
				// the list are skipped.
				for (int j = 0; j < allItemsList.size(); j++) {
					GoodFullBoxDetail allGoodDetail=(GoodFullBoxDetail) allItemsList.get(j);
					if(allGoodDetail.unloadGoodProductDO.itemNumber.equals(suggestedDO.SuggestedItemNumber))
					{
						allGoodDetail.totalSalesQty=suggestedDO.SuggestedItemQty;
						break;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			// The result is ignored; the handler binds the categories.
			suggestedOrderHandler.sendEmptyMessage(1);
		}

	}

	public class getImage extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String itemNo="";
			// Finds the item number of the row at selectedItem. When there is no list, no rows or
			// a failure, "" is returned.
			if (lvItems.getAdapter() != null) {
				try {
					OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (tempAdapter != null
							&& tempAdapter.getOBJlist() != null
							&& !tempAdapter.getOBJlist().isEmpty()){
						if(returnType.equals("New")||
								returnType.equals("Good Return Order")){
							GoodFullBoxDetail temp=((GoodFullBoxDetail) tempAdapter
									.getOBJlist().get(selectedItem)); 
							itemNo=temp.unloadGoodProductDO.itemNumber;

						}else
							itemNo = ((BadFullBoxDetail) tempAdapter
							.getOBJlist().get(selectedItem)).unloadBadProductDO.itemNumber;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return itemNo;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty number means no row was selected.
			if(result.length()>0)
			{
				Intent i=new Intent(getApplicationContext(), ViewImageActivity.class);
				i.putExtra("itemNo", result);
				startActivity(i);
			}else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
			}
		}

	}

	public class getSummary extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Returns true only for new orders, the only mode with free items.
			Boolean isNewOrder=false;
			try {
				// Makes the last free-item result open the summary screen.
				isShowSummary=true;
				if(returnType.equals("New")){
					// Buy X get Y qualification is recomputed as on Save.
					freeItemBoxList=new ArrayList<>();
					freeItemBoxCounter=0;
					for(int i=0;i<save_summary_list.size();i++){
						GoodFullBoxDetail fullDetail=(GoodFullBoxDetail)save_summary_list.get(i);
						fullDetail.hasBuyXGetY=false;
						fullDetail.buyXGetY=null;
						if(Double.parseDouble(fullDetail.totalSalesQty)>0){
							for(Object object2:fullDetail.promoList){
								PromotionalDetailActivity.PromoDetail promo=(PromotionalDetailActivity.PromoDetail)object2;
								if(promo.isClicked){
									switch (Integer.parseInt(promo.promoDO.promotionType)) {
									case 3:
										if(Double.parseDouble(fullDetail.totalSalesQty)>=Double.parseDouble(promo.promoDO.buyQuantity)){
											fullDetail.hasBuyXGetY=true;
											fullDetail.buyXGetY=promo;
										}
										break;
									default:
										break;
									}
								}
							}

							if(fullDetail.hasBuyXGetY)
								freeItemBoxList.add(fullDetail);
						}
					}
					isNewOrder= true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", (DateFormat
						.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";")); 
				Utility.showException(OrderActivity.this,getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
			}

			return isNewOrder;
		}

		@Override
		protected void onPostExecute(Boolean isNewOrder) {
			progDialog.dismiss();
			// One FreeItemsActivity is started, with request code GET_FREE_ITEMS, for each item that
			// qualifies for a buy X get Y promotion.
			if(isNewOrder && !freeItemBoxList.isEmpty()){
				for(GoodFullBoxDetail goodFullBoxDetail:freeItemBoxList)
				{
					Intent intent=new Intent(getApplicationContext(), FreeItemsActivity.class);
					intent.putExtra("boxDetail", goodFullBoxDetail);
					startActivityForResult(intent, Constant.GET_FREE_ITEMS);
				}
			}
			else{
				// Without free items, the summary opens at once with the snapshot passed both as
				// an extra and through Global.
				Intent intent=new Intent(getApplicationContext(), OrderSummaryActivity.class);
				intent.putExtra("returnType", returnType);
				Global.getInstance().setSummaryItemList(save_summary_list);
				intent.putExtra("ItemsList", save_summary_list);
				startActivity(intent);
			}
		}

	}

	public class sendEmailTask extends AsyncTask<Void, Void, Boolean>{
		CustomProgDialog progDialog=new CustomProgDialog(OrderActivity.this);
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_email));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// When the address was just entered, the customer record is saved with it before
				// sending.
				if(showEmailDialog)
				{
					CustOperationService custOperationService=new CustOperationService();
					custOperationService.editCustomer(TransactionalDO.getInstance().getCurreCustomerDO(), "");
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try{
				VerifyLicense verifyLicense=new VerifyLicense(OrderActivity.this);
				if(verifyLicense.chkLicenseWhenUpload(OrderActivity.this))
				{
					// The recipient list replaces the customer address set by saveDetail.
					orderEmailDO.mailto=toEmailIds;
					return new Upload(OrderActivity.this).sendEmail(orderEmailDO);
				}	
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progDialog.dismiss();
			if(result)
				Toast.makeText(OrderActivity.this, getString(R.string.email_sent_success), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(OrderActivity.this, getString(R.string.email_sent_fail), Toast.LENGTH_LONG).show();
			// SMS follows the e-mail when numbers exist; otherwise the final step runs.
			if(mobileNumbers.length()>0)
			{
				if(mobileNumbers.substring(mobileNumbers.length()-1).equalsIgnoreCase(","))
					mobileNumbers=mobileNumbers.substring(0,mobileNumbers.length()-1);
				new sendSMSTask().execute();
			}
			else
				checkOptionsBeforeFinish();

		}

	}



	/**
	 * This class is used for print
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Task-local dialog, separate from the shared progDialog.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();

			// All three modes delete and rebuild the same report file.
			if (returnType.equals("New")) {
				Utility.deleteFile("OrderOrInvoiceReport.txt");
			} else if (returnType.equals("Good Return Order")) {
				Utility.deleteFile("OrderOrInvoiceReport.txt");
			} else if (returnType.equals("Bad Return Order")) {
				Utility.deleteFile("OrderOrInvoiceReport.txt");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Starts false, so any exception below counts as a failed print.
			printConnected = false;
			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				if (returnType.equals("New")) {
					ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().distributorCode);

					fileGenOnSD.generateOnSDOrderOrInvoiceReport(
							"OrderOrInvoiceReport.txt", docNo, Global.getInstance()
							.getAppDO().employeeNumber, Global
							.getInstance().getAppDO().employeeName,
							Global.getInstance().getAppDO()
							.distributorCode, Global.getInstance()
							.getAppDO().distributorName, Global
							.getInstance().getAppDO().routeNumber,
							Global.getInstance().getAppDO().routeName,
							Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);
				} else if (returnType.equals("Good Return Order")) {
					ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().distributorCode);

					fileGenOnSD.generateOnSDOrderOrInvoiceReport(
							"OrderOrInvoiceReport.txt", docNo, Global.getInstance()
							.getAppDO().employeeNumber, Global
							.getInstance().getAppDO().employeeName,
							Global.getInstance().getAppDO()
							.distributorCode, Global.getInstance()
							.getAppDO().distributorName, Global
							.getInstance().getAppDO().routeNumber,
							Global.getInstance().getAppDO().routeName,
							Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);

				} else if (returnType.equals("Bad Return Order")) {
					ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().distributorCode);

					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt",
									docNo,Global.getInstance().getAppDO().employeeNumber, Global
											.getInstance().getAppDO().employeeName,
									Global.getInstance().getAppDO().distributorCode, Global
											.getInstance().getAppDO().distributorName, Global
											.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().routeName,
									Global.getInstance().getAppDO().vehicleNumber,
									arrayOfDetail);
				}

				// Prints through the connection that the dialog thread opened earlier.
				connection.printer = connection.getPrinter(); // Connect to
																// Printer

				if (connection.printer != null) {
					connection.sendTestLabel(OrderActivity.this,
							"OrderOrInvoiceReport.txt");
					printConnected = true;
				} else {
					printConnected = false;
				}
				// The stored customer signature for docNo is printed after the report.
				connection.printSignature(reportDO.getCustOrderSign(docNo));
				connection.CloseConnection();
			} catch (Exception e) {
				e.printStackTrace();
				// The connection is closed on failure as well.
				try { connection.CloseConnection(); } catch (Exception ce) { ce.printStackTrace(); }
				Log.e("DEBUG",
						DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			// On success the retry counter resets and the flow continues to upload, backup or
			// finish.
			if (printConnected) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG)
						.show();
				Global.getInstance().setRetryCounter(0);

				if (Global.getInstance().getAppSetupDO()
						.enableOrderUploadAfterSave
						&& returnType.equals("New")) {
					utility.log("@@@ Doc No ::: " + docNo);
					askToUpload(docNo);
				} else if (isAutoBackupCompleted) {
					isAutoBackupCompleted = false;
					showAlertDialog(getString(R.string.msg_autobackup_success)
							+ " " + ZooMActivity.root + "/" + Constant.DB_NAME);
				} else
					OrderActivity.this.finish();
			} else {
				// The counter is not changed here. Once it is above 3, the failure is reported,
				// the counter is reset and the flow goes on as after a successful print. Otherwise
				// dialog RETRY_DIALOG is shown instead.
				if (Global.getInstance().getRetryCounter() > 3) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.print_failed_msg), Toast.LENGTH_LONG)
							.show();
					Global.getInstance().setRetryCounter(0);

					if (Global.getInstance().getAppSetupDO()
							.enableOrderUploadAfterSave
							&& returnType.equals("New")) {
						utility.log("@@@ Doc No ::: " + docNo);
						askToUpload(docNo);
					} else if (isAutoBackupCompleted) {
						isAutoBackupCompleted = false;
						showAlertDialog(getString(R.string.msg_autobackup_success)
								+ " " + ZooMActivity.root + "/" + Constant.DB_NAME);
					} else
						OrderActivity.this.finish();
				} else {
					// Retries are offered until the counter passes 3.
					showDialog(Constant.RETRY_DIALOG);
				}
			}
		}
	}

	/**
	 * This class is used for get line item of particular docement number
	 */
	public class ModifyCopyTask extends AsyncTask<Void, Void, ArrayList<Object>> {
		/**
		 * Task-local dialog shown while the saved lines load.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			// Created here because the add* loaders use the orderService field.
			orderService = new OrderService();

			// single quotes are doubled so the value stays inside the SQL literal
			String query = "select * from OutOrderOrInvoiceDetail where DocNumber='"
					+ String.valueOf(docNo).replace("'", "''") + "'";
			ArrayList<Object> detailList = orderService
					.getInvoiceDetails(query);

			// Collects each item number once, in detail-row order.
			ArrayList<String> itemList = new ArrayList<String>();
			for (int i = 0; i < detailList.size(); i++) {
				OutOrderOrInvoiceDetailDO suggestedDO = (OutOrderOrInvoiceDetailDO) detailList
						.get(i);
				if (!itemList.contains(suggestedDO.itemNumber)) {
					itemList.add(suggestedDO.itemNumber);
				}
			}

			for (String itemNumber : itemList) {

				// Reads the item's category and subcategory codes; the last row wins, and "" is
				// kept when there is none.
				String itemQuery = "select CategoryCode,SubCategoryCode from ItemMaster where ItemNumber='"
						+ String.valueOf(itemNumber).replace("'", "''") + "'";

				String itemCatCode = "";
				String itemSubCode = "";
				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(itemQuery);

					if (cursor != null && cursor.moveToFirst()) {
						do {
							itemCatCode = cursor.getString(cursor
									.getColumnIndex("CategoryCode"));
							itemSubCode = cursor.getString(cursor
									.getColumnIndex("SubCategoryCode"));
						} while (cursor.moveToNext());
					}
					cursor.close();
					Global.getInstance().getDbObj().close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// New orders, bad returns and everything else go to addO2I, addBadReturn and
				// addGdRetrun.
				if (returnType.equals("New")) {
					addO2I(itemNumber, itemCatCode, itemSubCode);
				} else if (returnType.equals("Bad Return Order")) {
					addBadReturn(itemNumber, itemCatCode, itemSubCode);

				} else {
					addGdRetrun(itemNumber, itemCatCode, itemSubCode);
				}

			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			// The handler rebinds the categories, which reloads the list with the loaded
			// quantities.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * This class is used to perform database operation into background thread
	 * while pressing save button.
	 */
	public class OutOrderTask extends AsyncTask<Void, Void, Long> {
		/**
		 * Task-local dialog shown while saving.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_saving_outdata));
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Void... params) {
			try {
				// A fresh service is used for this save.
				orderService = new OrderService();
				return saveDetail();

			} catch (Exception e) {
				e.printStackTrace();
				// A failure returns null, which onPostExecute treats as 0, so the document counts
				// as not saved.
				return null;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Long result) {
			try {
				if (progDialog != null || progDialog.isShowing()) {
					progDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An invalid type 10 amount off shows a message and stops the flow here.
			if (!isAmountOffPromotioinValid) {

				Toast.makeText(OrderActivity.this,
						getString(R.string.msg_more_then_discount),
						Toast.LENGTH_LONG).show();
			} else {
				result = (result != null) ? result : 0;
				if (result > 0) {
					// With the PDF feature on, the report is generated first, and the flow
					// continues in its callback whether the PDF was made or not.
					if (Global.getInstance().getDeviceAppSetupDO()
							.isPDFFeatureEnble()) {
						ReportService reportDO = new ReportService();
						ArrayList<Object> arrayOfDetail = null;

						arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global
								.getInstance().getAppDO().routeNumber,
								Global.getInstance().getAppDO()
										.distributorCode);

						new GeneratePDFAsync(OrderActivity.this, docNo, Constant.MBP_REP_ORDER,
								arrayOfDetail, new IAsynchTaskCallBack() {
									@Override
									public void run(Object result) {
										if (result.equals("OK")) {
											Toast.makeText(
													OrderActivity.this,
													getResources()
															.getString(
																	R.string.msg_pdf_generated,
																	Global.pdfReportLocation),
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													OrderActivity.this,
													getResources()
															.getString(
																	R.string.msg_pdf_not_generated),
													Toast.LENGTH_LONG).show();
										}
										outOrderAsyncPostExecute();
									}
								}).execute();
					} else {
						outOrderAsyncPostExecute();
					}
				} else {
					// An unsaved document leaves the user on this screen with a toast.
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_document_not_saved),
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	private class AsyncUploadOrder extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				// Orientation stays fixed while the upload progress dialog is shown; onPostExecute
				// unlocks it.
				Utility.lockCurrentOrientation(OrderActivity.this);
				showDialog(3131);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The result goes into the success field, which onPostExecute reads and resets.
				success = uploadOrders();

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
				Utility.unlockOrientation(OrderActivity.this);

				// The upload result is only reported; the screen finishes afterwards in either
				// case.
				if (success) {
					Toast.makeText(OrderActivity.this,
							R.string.msg_upload_success, Toast.LENGTH_SHORT)
							.show();
					Utility.writeAppLog("OrderActivity : Order uploaded successfully");
					success = false;
				} else {
					if (Global.getInstance().isErrorWhileInsertingInServerDB()) {
						Toast.makeText(
								OrderActivity.this,
								R.string.msg_upload_error_while_inserting_in_db,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(OrderActivity.this,
								R.string.msg_upload_error, Toast.LENGTH_SHORT)
								.show();
					}
					Utility.writeAppLog("OrderActivity : Error while uploading order");
				}

				// Ends with the backup message or finish.
				if (isAutoBackupCompleted) {
					isAutoBackupCompleted = false;
					showAlertDialog(getString(R.string.msg_autobackup_success)
							+ " " + ZooMActivity.root + "/" + Constant.DB_NAME);
				} else
					OrderActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Filters allItemsList by the chosen category and subcategories, adds image paths, and binds
	 * the result in a new OrderAdapter with highlight and sort restored.
	 */
	private class FetchItemList extends AsyncTask<Void, Void, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			// Shows the inline progress bar while filtering runs.
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> tempGridList = new ArrayList<Object>();
			try{
				// Merge the items edited in the current adapter back into the full list
				if(lvItems.getAdapter() != null) {
					OrderAdapter temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp != null) {
						tempGridList = (ArrayList<Object>) temp.getOBJlist();
						if(returnType.equals("New") || returnType.equals("Good Return Order")){
							for(Object tGridObject : tempGridList){
								GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;
								for(int i=0; i<allItemsList.size(); i++){
									GoodFullBoxDetail tItemDetail= (GoodFullBoxDetail) allItemsList.get(i);
									if(tItemDetail.unloadGoodProductDO.itemNumber.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)){
										tItemDetail = tempFullBoxDetail;
										allItemsList.set(i, tItemDetail);
										break;
									}
								}
							}
						} else if(returnType.equals("Bad Return Order")){
							for(Object tGridObject : tempGridList){
								BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) tGridObject;
								for(int i=0; i<allItemsList.size(); i++){
									BadFullBoxDetail tItemDetail= (BadFullBoxDetail) allItemsList.get(i);
									if(tItemDetail.unloadBadProductDO.itemNumber.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)){
										tItemDetail = tempFullBoxDetail;
										allItemsList.set(i, tItemDetail);
										break;
									}
								}
							}
						}
					}
				}
				
				// Get selected category
				int pos = spnrCategory.getSelectedItemPosition();
				// The spinner position indexes categoryDOList.
				String catCode = categoryDOList.get(pos).categoryCode;
				
				// Get selected subcategory
				List<String> subCatCode = new ArrayList<String>();
				// "All" uses the "CATALL" code; otherwise each selected subcategory code is
				// collected.
				if(catCode.equals("CATALL")) {
					subCatCode.add("CATALL");
				} else {
					List<Integer> indexes = multiSelectSubCatSpinner.getSelectedIndicies();
					for (int i = 0; i < indexes.size(); i++) {
						subCatCode.add(subCatDOList.get(indexes.get(i)).subCategoryCode);
					}
				}
				// Filter list
				tempGridList = new ArrayList<Object>();
				if(returnType.equals("New") || returnType.equals("Good Return Order")){
					// For "All", the filtered list is allItemsList itself.
					if (catCode.equals("CATALL"))
						tempGridList = allItemsList;
					else {
						// Get data from DAtaList
						for (Object mainItem : allItemsList) {
							GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
							// The loop stops once the item is added, so an item matched by both
							// "SUBCATALL" and its own code appears once.
							for (int i = 0; i < subCatCode.size() && !tempGridList.contains(mainItem); i++) {
								String tempsubCatCode = subCatCode.get(i);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadGoodProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadGoodProductDO.categoryCode.equals(catCode) && tempBox.unloadGoodProductDO.subCategoryCode.equals(tempsubCatCode))
										tempGridList.add(mainItem);
								}
							}
						}
					}
				} else if(returnType.equals("Bad Return Order")){
					if (catCode.equals("CATALL"))
						tempGridList = allItemsList;
					else {
						// Get data from DAtaList
						for (Object mainItem : allItemsList) {
							BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;
							for (int i = 0; i < subCatCode.size() && !tempGridList.contains(mainItem); i++) {
								String tempsubCatCode = subCatCode.get(i);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadBadProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadBadProductDO.categoryCode.equals(catCode) && tempBox.unloadBadProductDO.subCategoryCode.equals(tempsubCatCode))
										tempGridList.add(mainItem);
								}
							}
						}
					}
				}
				
				// Load the image path of each item
				for(int i=0;i<tempGridList.size();i++){
					if(returnType.equals("New") || returnType.equals("Good Return Order")){
						GoodFullBoxDetail goodBoxDetail = (GoodFullBoxDetail) tempGridList.get(i);
						ItemPromotionService itemPromotionService = new ItemPromotionService();
						// Quotes are doubled so the number stays one SQL literal.
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '" + String.valueOf(goodBoxDetail.unloadGoodProductDO.itemNumber).replace("'", "''") + "'";
						ArrayList<Object> tempList = itemPromotionService.getItems(query);
						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
						goodBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						tempGridList.set(i, goodBoxDetail);
					} else if(returnType.equals("Bad Return Order")){
						BadFullBoxDetail badBoxDetail = (BadFullBoxDetail) tempGridList.get(i);
						ItemPromotionService itemPromotionService = new ItemPromotionService();
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '" + String.valueOf(badBoxDetail.unloadBadProductDO.itemNumber).replace("'", "''") + "'";
						ArrayList<Object> tempList = itemPromotionService.getItems(query);
						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
						badBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						tempGridList.set(i, badBoxDetail);
					}
				}
			} catch(Exception e){
				// On failure the list built so far is returned.
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e("DEBUG", DateFormat
							.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e2)
							+ ";");
					return new ArrayList<Object>();
				}
			}
			return tempGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			try{
				// No rows: shows the "no records" label and unbinds the list.
				if (result.isEmpty()) {
					tvNoRecords.setVisibility(View.VISIBLE);
					lvItems.setAdapter(null);
				} else {
					// One highlight flag per row, set for exactly one row below.
					boolean[] isClicked = new boolean[result.size()];
					// After a search, the searched item's row is highlighted once; later loads
					// highlight row 0 again.
					if(searchedItemDO != null){
						if(itemSearched){
							for(int i = 0; i< result.size(); i++){
								Object object = result.get(i);
								if(object instanceof GoodFullBoxDetail){
									GoodFullBoxDetail tempGd = (GoodFullBoxDetail)object;
									if(searchedItemDO.itemNumber.equals(tempGd.unloadGoodProductDO.itemNumber)){
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								} else if(object instanceof BadFullBoxDetail){
									BadFullBoxDetail tempGd = (BadFullBoxDetail)object;
									if(searchedItemDO.itemNumber.equals(tempGd.unloadBadProductDO.itemNumber)){
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								}
							}
							
							itemSearched = false;
							
						} else {
							selectedItem = 0;
							isClicked[0] = true;
						}
					} else {
						// Without a search, row 0 is highlighted unless a package result asked to
						// keep the current row.
						if(!packageChanged){
							selectedItem = 0;
							isClicked[0] = true;
						} else {
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					tvNoRecords.setVisibility(View.GONE);

					// Documents that are not "New" are first sorted by sales quantity with
					// ItemQtyComparator.
					if(!invoiceType.equals("New")){
						try {
							Collections.sort(result, new ItemQtyComparator());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Create an adapter
					if(returnType.equals("New")){
						mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmCreateOrder",R.layout.item_order_item, result, isClicked);
					} if(returnType.equals("Good Return Order")){
						mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmGoodReturnOrder",R.layout.item_good_return_order, result, isClicked);
					} if(returnType.equals("Bad Return Order")){
						mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmBadReturnOrder",R.layout.item_bad_return_order, result, isClicked);
					}
					
					mOrderAdapter.setCallBack(new GridAdapterCallBackListener() {

						@Override
						public void adapterCallBack(Object object) {
							View view = (View)object;
							sliderGoneVisible(view);
						}
					});
					
					mOrderAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
						
						@Override
						public void packageButtonClick(View view, int position) {
							if(view.getId() == R.id.btnPackage){
								mPackageButtonClick(position);
							}
						}
					});
	
					mOrderAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
						
						@Override
						public void promotionClick(View view, int position) {
							if(view.getId() == R.id.imgBtnDeal){
								mPromotionClick(position);
							}
						}
					});
					lvItems.setAdapter(mOrderAdapter);
					
					// The chosen sort is applied again; sortOrders replaces this adapter with a
					// sorted one.
					if(enableSortType.equalsIgnoreCase("byCode"))
						sortOrders("byCode");
					else if(enableSortType.equalsIgnoreCase("byName"))
						sortOrders("byName");
					else if(enableSortType.equalsIgnoreCase("byQty"))
						sortOrders("byQty");
					
					// Restores the searched item's subcategory in the spinner.
					if(isComingFromSearch){
						isComingFromSearch = false;
						multiSelectSubCatSpinner.setSelection(subCatIndex);
					}
				}
				// Scrolls to the highlighted row.
				lvItems.setSelection(selectedItem);
			} catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", DateFormat
						.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e)
						+ ";");
				// display error msg
				Utility.showException(OrderActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			// Hidden on every path, including failures.
			progBar.setVisibility(View.GONE);
		}
	}
}
