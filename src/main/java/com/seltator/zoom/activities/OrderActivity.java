package com.seltator.zoom.activities;

import android.app.DatePickerDialog;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class OrderActivity extends MainActivity implements View.OnClickListener {

public static final int CANCEL_ORDER=22;

	private ListView lvItems;
	/**
	 * These are static, so they are shared by all OrderActivity instances and survive the activity
	 * being recreated, unlike the instance fields.
	 */
	public static int selectedItem = 0;
	public static int lastSelectedItem = 0;
	public static int selectedCategory = 0;
	public static boolean isForPackageOperation = false;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;

	public static int selectedSubCat = 0;
	private EditText edtSearch;
	private EditText edtToolSearch;
	private TextView tvCustName;
	private TextView tvType;
	private TextView tvNoRecords;
	private TextView TitleName;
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
	private TextView tvDelDate;

	private Spinner spnrCategory;
	private Spinner spnrSubCategory;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	private ProgressBar progBar;
	private CustomProgDialog progDialog;
	private SearchView.OnQueryTextListener queryTextListener;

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
	private ArrayList<String> itemNumberList;

	private Utility utility = new Utility();

	private ArrayList<Object> save_summary_list;
	private ArrayList<Object> promoList;
	ArrayList<Object> itemPackageSummaryList;

	private GridAdaptor mAdapter;
	private OrderAdapter mOrderAdapter;
	ZebraPrintConnection connection;
	FetchItemList fetchItemList;

	private Calendar c;
	private String startDateTime;
	private String endDateTime;
	private double netAmount;
	protected int prevSubCat;

	public final int progress_bar_type = 3131;

	int freeItemBoxCounter = 0;
	ArrayList<GoodFullBoxDetail> freeItemBoxList;
	private ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();

	private final int DPP_PRINT = 111, MAESTRO_OR_BIXOLON_PRINT = 222;
	private Handler allItemsHandler;
	private ArrayList<Object> allItemsList;
	private boolean isAutoBackupCompleted=false;
	public String invoiceType = "";
	int subCatIndex = 0;
	String subCat = "0";
	private boolean itemSearched = false;
	private String deliveryDate = "";
	protected int prevCat = 0;
	byte[] signatureData = null;
	private boolean printConnected = false;
	private boolean forSummary;
	private boolean packageChanged;
	private boolean isComingFromSearch=false;

	private Handler printHandler;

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

			// Sorts descending: compare(q2, q1) puts a quantity of 5 before 2. Every element must
			// be a GoodFullBoxDetail with a numeric totalSalesQty. Otherwise the catch only logs,
			// the value stays null, and parseDouble throws here.
			return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
		}
	};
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

			// Same descending order as sortItemQty, but by totalQty. A wrong element type or a
			// null or non-numeric quantity throws here.
			return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
		}
	};
	public static Comparator<Object> sortItemNumber = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			GoodFullBoxDetail temp3 = ((GoodFullBoxDetail) s1);
			GoodFullBoxDetail temp4 = ((GoodFullBoxDetail) s2);

			// Comparison is case-insensitive by upper-casing. A null product or itemNumber throws.
			String ItemNumber1 = temp3.unloadGoodProductDO.itemNumber.toUpperCase();
			String ItemNumber2 = temp4.unloadGoodProductDO.itemNumber.toUpperCase();

			// ascending order
			return ItemNumber1.compareTo(ItemNumber2);
		}
	};

	public static Comparator<Object> sortItemName = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			GoodFullBoxDetail temp1 = ((GoodFullBoxDetail) s1);
			GoodFullBoxDetail temp2 = ((GoodFullBoxDetail) s2);

			// Case-insensitive by upper-casing. A null product or description throws.
			String ItemName1 = temp1.unloadGoodProductDO.itemDescription.toUpperCase();
			String ItemName2 = temp2.unloadGoodProductDO.itemDescription.toUpperCase();

			// ascending order
			return ItemName1.compareTo(ItemName2);
		}
	};
	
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

			// Descending by totalStlQty. Every element must be a BadFullBoxDetail with a numeric
			// quantity, or parseDouble throws after the catch.
			return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
		}
	};
	public static Comparator<Object> sortItemNumberBadReturn = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			BadFullBoxDetail temp3 = ((BadFullBoxDetail) s1);
			BadFullBoxDetail temp4 = ((BadFullBoxDetail) s2);

			// Case-insensitive by upper-casing. A null unloadBadProductDO or itemNumber throws.
			String ItemNumber1 = temp3.unloadBadProductDO.itemNumber.toUpperCase();
			String ItemNumber2 = temp4.unloadBadProductDO.itemNumber.toUpperCase();

			// ascending order
			return ItemNumber1.compareTo(ItemNumber2);
		}
	};

	public static Comparator<Object> sortItemNameBadReturn = new Comparator<Object>() {
		public int compare(Object s1, Object s2) {

			BadFullBoxDetail temp1 = ((BadFullBoxDetail) s1);
			BadFullBoxDetail temp2 = ((BadFullBoxDetail) s2);

			// Case-insensitive by upper-casing. A null unloadBadProductDO or description throws.
			String ItemName1 = temp1.unloadBadProductDO.itemDescription.toUpperCase();
			String ItemName2 = temp2.unloadBadProductDO.itemDescription.toUpperCase();

			// ascending order
			return ItemName1.compareTo(ItemName2);
		}
	};

	
	OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO;
	public OrderEmailDO orderEmailDO;
	private boolean isShowSummary = false;
	private String originalDocNo = "";
	private String docNo = "";
	private boolean success = false;
	private String returnType = "";
	private int currentOrienation =0;
	private ItemMasterDO searchedItemDO = null;
	
	/**
	 * Read once from the global config at construction. A later change to enableLog is not seen by
	 * this instance.
	 */
	private final int enableLog = Global.getInstance().getConfigDO().enableLog;
	private boolean isStartedFromCopy = false;
	private String toEmailIds = "";	
	private String mobileNumbers = "";
	
	/*********************** Gps ************************/
	private LocationManager locManager;
	private boolean gps_enabled;
	private boolean network_enabled;
	private final int GPS_SETTINGS_REQUEST_CODE = 777;
	/*********************** Gps ************************/
	
	boolean showEmailDialog=false, showSMSDialog=false;
	private int dialogOpenCount=0;
	boolean isAmountOffPromotioinValid=true;
	
	/**
	 * This Handler is created during activity construction, so it is tied to the main thread's
	 * Looper and may touch the spinner. It rebuilds the category adapter and reapplies
	 * persistCategory, so the earlier selection survives the refresh.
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
	 * Does the same as handler. Kept as a separate Handler so suggested-order refreshes have their
	 * own message target.
	 */
	private Handler suggestedOrderHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(OrderActivity.this, android.R.layout.simple_spinner_item, getCategoryList(), 18.0F) {
			};
			spnrCategory.setAdapter(categoryAdapter);
			spnrCategory.setSelection(persistCategory);
		}

	};
	private int persistCategory = 0;
	private String enableSortType = "";
	private boolean isSearchEnabled = false;
	private ArrayList<Object> suggestedOrderItemList;

	/**
	 * A single snapshot taken at construction. It seeds the date picker defaults and serves as the
	 * reference "today" in datePickerListener.
	 */
	private Calendar cal = Calendar.getInstance();
	private int day = cal.get(Calendar.DAY_OF_MONTH);
	private int month = cal.get(Calendar.MONTH);
	private int year = cal.get(Calendar.YEAR);
	private SearchView searchView = null;

	// Accepts the chosen delivery date only when it is not before today
	public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
			year = yr;
			// DatePicker months are 0-based, so index 2 becomes 3. From here on, month holds a
			// 1-based value, while its initial value from Calendar.MONTH is 0-based.
			month = monthOfYear + 1;
			day = dayOfMonth;
			// Built without zero padding, for example "5/3/..." for day 5 and month 3. The
			// dd/MM/yyyy parse below still accepts single digits.
			deliveryDate = day + "/" + month + "/" + year;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date delDate = sdf.parse(deliveryDate);
				// "Today" comes from cal, which is taken once when the activity object is created.
				// It does not move past midnight while the activity lives.
				Date today = sdf.parse(cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
				// A result of 0 means the same day, so today is an accepted delivery date. Only
				// earlier days are rejected.
				if (today.compareTo(delDate) <= 0) {
					// Only an accepted date is stored in dd-MMM-yyyy form. After a rejection,
					// deliveryDate keeps the unpadded d/M/yyyy string built above.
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
	 * The task result is ignored. Completion only triggers the email and mobile number validation.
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
		// Only the default state is saved. Fields such as deliveryDate and the selected category
		// are not written to the bundle.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
