package com.seltator.zoom.activities;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implementing View.OnClickListener lets this activity be registered as the click listener for its
 * own views.
 */
public class RequestLoadActivity extends MainActivity implements View.OnClickListener {
	
	private LinearLayout footerLayout;
	private LinearLayout footerLayout2;
	private RelativeLayout rltCategory;
	
	private TextView tvTitle;
	private TextView tvNoRecords;
	
	public Button btnShowHide;
	public Button btnSummary;
	public Button btnExit;
	public Button btnSearch;
	public Button btnPrintSave;
	public Button btnPackage;
	
	
	private ListView lvItems;
	private ImageButton btnScan;
	private Spinner spnrCategory;
	private Spinner spnrSubCategory;
	private ImageButton btnImgPackage;
	public static final int	SHOW_SUMMUARY = 66;
	public static final int SEARCH_ITEM = 77;
	private Menu myMenu;
	
	public static final int NO_QTY_COUNT = 99;
		
	/**
	 * Static, so this list is shared by every instance and outlives a single activity; its entries
	 * stay until something clears them.
	 */
	public static ArrayList<HashMap<String, ArrayList<Object>>> savedList = new ArrayList<HashMap<String,ArrayList<Object>>>();
	private String startDateTime;
	private String endDateTime;
	
	private GridAdaptor mAdapter;
	private GridAdaptor mAdaptor;
	
	
	private ArrayList<ItemCategoryDO> categoryDOList=  new ArrayList<ItemCategoryDO>();
	private ArrayList<ItemSubcategoryDO> subCatDoList=  new ArrayList<ItemSubcategoryDO>();
	private ArrayList<ItemMasterDO> itemDoList=  new ArrayList<ItemMasterDO>();
	
	SpinnerAdapter categoryAdapter;
	SpinnerAdapter subCatAdapter;
	private TextView txtCatTitle;
	private ItemPromotionService miscSevice;
	
	/**
	 * Static and starting at -1, which lies outside every valid list index; the value carries over
	 * between instances.
	 */
	public static int selectedItem = -1;
	/**
	 * Also static, but starts at 0, the first valid index.
	 */
	public static int packageselectedItem = 0;
	private ArrayList<Object> fullBoxDetailsList=  new ArrayList<Object>();
	private double totalAmount = 0;
	/**
	 * Fixed when the object is created; it does not advance with the clock unless it is set again.
	 */
	private Calendar c = Calendar.getInstance();
	private boolean isJustStarted = true;
	private boolean isStartedFromProductLoad = false;
	private String returnType = "";
	private String docNo = "";
	/**
	 * Starts as the text "0" rather than empty, unlike docNo and returnType.
	 */
	private String reqDocNo = "0";
	private int subCatIndex = 0;
	private String subCat = "0";
	private boolean isComingFromSearch = false;
	private boolean itemSearched = false;
	private SearchView searchView;
	private int prevCat = 0;
	private int prevSubCat = 0;
	
	ZebraPrintConnection connection;
	private boolean printConnected = false;
	
	
	private double totalPhysicalAmt = 0;
	private boolean printMessage = true;
	private int currentOrientation = 0;
	
	private ItemMasterDO searchedItemDO = null;
	
	private Handler allItemsHandler;
	private SearchView.OnQueryTextListener queryTextListener;
	private Handler printHandler;
	private boolean packageChanged = false;
	
	private ArrayList<Object> allItemList = new ArrayList<Object>();
	
	private final int DPP_PRINT = 111;
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;

	private int persistCategory = 0;
	
	public static final int CHANGE_QTY_DETAIL = 55;
	public static final int CANCEL_LOAD = 22;

	private Utility utility = null;

	/**
	 * These public lists stay null until assigned, so callers must check for null before use.
	 */
	public ArrayList<Object> itemArrayLoadProduct = null;
	public ArrayList<Object> itemArrayPhysicalCounting = null;
	public ArrayList<Object> itemArrayGoodReturns = null;
	public ArrayList<Object> itemArrayBadReturns = null;
	private boolean isPhysicalCounting = false;
}
