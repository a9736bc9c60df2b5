package com.seltator.zoom.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.CustomerDiscountInfoDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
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
import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.PromotionalDetailActivity.PromoDetail;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.commons.async.SendSMSAsync;
import com.seltator.zoom.components.CustomProgDialog;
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
import com.seltator.zoom.service.CustomerDiscountInfoService;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.service.TempCustomerPendingService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Class is used for showing invoice items on the screen. The items shown
 * depend upon the return type: (NEW), (Order2Invoice), (Good Return Invoice),
 * (Bad Return Invoice)
 */
/**
 * This activity loads a saved order or invoice back into its editable item list and keeps the
 * working van stock in step.
 */
/**
 * Invoice entry screen for the current customer. The "returnType" intent extra selects the mode:
 * "New", "Order2Invoice", "Good Return Invoice" or "Bad Return Invoice". Matching is by exact
 * string, so callers must send these values verbatim.
 */
/**
 * Drives the dialogs for saving, printing, cancelling and uploading an invoice or return invoice,
 * and checks the customer's credit before saving.
 */
/**
 * Invoice entry screen. One click handler serves every button, and the branches depend on
 * returnType and on the enableOverSale setting.
 */
/**
 * Screen for building an invoice or return from the item list; every sub-activity result is
 * handled in onActivityResult, where each request code is checked on its own.
 */
/**
 * Invoice screen. It rearranges the footer buttons when the device rotates, asks for confirmation
 * or returns to the customer menu on back, and restores saved lines of document docNo for an item.
 */
/**
 * Screen for entering invoice lines. returnType selects the mode: "New" and "Order2Invoice" are
 * sales invoices, and "Good Return Invoice" and "Bad Return Invoice" are returns. The mode decides
 * the row type, the extras sent and the follow-up after saving.
 */
/**
 * Shows the item list for an invoice. Which items are loaded, and how they are typed, depends on
 * returnType: "New", "Order2Invoice", "Good Return Invoice" or "Bad Return Invoice".
 */
/**
 * Invoice Activity - <br>
 * Contain methods for handling the invoice process.
 * */
@SuppressWarnings({"rawtypes", "deprecation"})
public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

  public static final int ACCOUNT_DIALOG = 5;
  public static final int CANCEL_INVOICE = 22;
  public static final int SET_PAYMENT_MODE = 6;

  private final int DPP_PRINT = 111;
  private final int MAESTRO_OR_BIXOLON_PRINT = 333;
  private final int FISCAL_PRINT = 222;
  private Handler printHandler;
  private Handler allItemsHandler;
  private ProgressBar progBar;
  private CustomProgDialog progDialog;
  private ItemPromotionService itemPromotionService;
  private GridAdaptor mAdapter;

  private TextView tvCustName;
  private TextView tvTitle;
  private TextView tvType;
  private TextView tvNoRecords;
  private ListView lvItems;
  private Button btnSummary;
  private ImageButton imgbtnsearch;

  private Button btnPromotions, btnPrintSave, btnMsg, btnExit;
  private Button btnPackage;
  private Button btnImage, btnSearch;

  private ArrayList<Object> promoList;
  private ArrayList<Object> fullBoxDetailsList;

  private boolean isStartedFromCopy = false;
	/**
	 * Expected values are "New", "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice".
	 * They choose the dialog texts and the upload behaviour.
	 */
    /**
     * Compared against "New", "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice".
     * With the empty default, no type-specific branch matches.
     */
    /**
     * Compared against "New", "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice".
     * This selects the document series, the row subtypes and the header type.
     */
	/**
	 * Exact, case-sensitive tags that pick the stock and print paths: "New", "Order2Invoice",
	 * "Good Return Invoice", "Bad Return Invoice".
	 */
  private String returnType = "";
  private String docNo = "";
    /**
     * The document being modified or converted. Modify saves under this number; order-to-invoice
     * references it and updates its status.
     */
  private String originalDocNo = "";
	/**
	 * Stays "" when no doc number is issued; every report and print lookup is keyed by this value.
	 */
  private Utility utility = new Utility();
    /**
     * "Modify" switches the save into rewrite mode for originalDocNo.
     */
	/**
	 * Only "Modify" switches the stock updates to applying the difference against the old
	 * quantities.
	 */
  public String invoiceType = "";
  int subCatIndex = 0;
  private ArrayList<ItemCategoryDO> categoryDOList;

  private ArrayList<ItemSubcategoryDO> subCatDOList;

  String subCat = "0";
  protected int prevSubCat;

  private Executor executor;
  private LinearLayout llSort;
  private LinearLayout footerLayout;
  private LinearLayout footerLayout2;
  ZebraPrintConnection connection;
  OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO;
  private GetItems getItems;
  private boolean isComingFromSearch = false;
  private boolean itemSearched = false;
  private boolean isStockExpired = false;
  private int searchCategoryIndex = 0;
  private int setPrevCategory = 0;
  protected int prevCat = 0;
  private TextView TitleName;
  private LocationManager locManager;
    // *******************************************
    // *Private Fields
    // *******************************************
  private ImageButton btnRltBoxVisible;
  private RelativeLayout relativeLayout;
  private RelativeLayout relativeLayout1;
  private Animation slide_down, slide_up;
	/**
	 * Holds GoodFullBoxDetail items for New, Order2Invoice and good returns, and BadFullBoxDetail
	 * items for bad returns.
	 */
    /**
     * Working copy of allItemsList taken on each save or summary press. ArrayList.addAll copies
     * references only, so changes to its elements also change the elements of allItemsList.
     */
  private ArrayList<Object> save_summary_list;
    /**
     * Rebuilt on each save or summary press. It holds only lines that qualify for a buy-X-get-Y
     * promotion.
     */
  ArrayList<GoodFullBoxDetail> freeItemBoxList;
    /**
     * Reset to 0 whenever freeItemBoxList is rebuilt.
     */
  int freeItemBoxCounter = 0;
    /**
     * Set only after the summary's data or quantity check passes.
     */
  private boolean isShowSummary = false;
  private boolean printConnected = false;
  private double headerNetAmount = 0.0d;
    /**
     * Set on every summary press, even when the check that follows fails.
     */
  private boolean forSummary = false;
  private ItemMasterDO searchedItemDO = null;
  private boolean packageChanged = false;
  private int persistCategory = 0;
  /**
   * Read once when the activity is constructed; later changes to the config are not seen by this
   * instance.
   */
    /**
     * Read once when the activity is created, so later config changes are not picked up here.
     */
    /**
     * When this is 1, promotion debug output is printed.
     */
  private int enableLog = Global.getInstance().getConfigDO().enableLog;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

    /**
     * Attached to the header only when not null.
     */
  byte[] signatureData = null;

  SpinnerAdapter catAdapter, subCatAdapter;
  private String salesAccountName = "", CashAccountName = "";
  private final int GPS_SETTINGS_REQUEST_CODE = 777;
	/**
	 * Index into the payment mode list from global description 65. It defaults to the first entry.
	 */
    /**
     * Zero-based index; a negative value means no payment mode is stored.
     */
  private int paymentModeIndex = -1;
  public boolean isCancelInvoice = false;
  double discoutPercentage = 0.0d;
  double discount = 0.0d;
    /**
     * The amount left to collect. It equals the header net amount, whole-unit rounded when
     * rounding is enabled.
     */
  double pendingAmt = 0.0d;
  private String toEmailIds = "";
  private String mobileNumbers = "";
  boolean showEmailDialog = false;
  boolean showSMSDialog = false;
  public final int progress_bar_type = 3131;
  private boolean success = false;
  private String enableSortType = "";
    /**
     * Set only when an amount-off promotion (type 10) was chosen. false means the amount was not
     * less than the unit price.
     */
	/**
	 * Defaults to false, so unless it is set true, OutInvoiceTask.onPostExecute stops at the
	 * discount toast whatever the save result.
	 */
  boolean isAmountOffPromotioinValid = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // This replaces the default handler for every thread in the process, not only this screen, so
    // uncaught errors from any later thread go to UnCaughtException.
    Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

    setContentView(R.layout.screen_invoice);
    Utility.writeAppLog("Invoice : Start");
    ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
    categoryDOList = new ArrayList<ItemCategoryDO>();
    subCatDOList = new ArrayList<ItemSubcategoryDO>();
    progDialog = new CustomProgDialog(this);
    promoList = new ArrayList<Object>();
    fullBoxDetailsList = new ArrayList<Object>();
    freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
    try {
      allItemsList = new ArrayList<Object>();
    } catch (Exception e) {
      e.printStackTrace();
    }
    orderEmailDO = new OrderEmailDO();
    try {
      // Only the four known return types add a screen name and title; any other value opens the
      // help screen with no extras.
      findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
          if (returnType.equals("Order2Invoice") || returnType.equals("New")) {
            intent.putExtra("screenName", "Create Invoice");
            intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
          } else if (returnType.equals("Good Return Invoice")) {
            intent.putExtra("screenName", "Good Return Invoice");
            intent.putExtra("title", "Good Return Invoice");
          } else if (returnType.equals("Bad Return Invoice")) {
            intent.putExtra("screenName", "Bad Return Invoice");
            intent.putExtra("title", "Bad Return Invoice");
          }
          startActivity(intent);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // The handler is created on the main thread, so handleMessage can touch dialogs. One
      // ProgressDialog is reused for every message: what 2 shows it, and any other value dismisses
      // it first.
      printHandler = new Handler() {
        ProgressDialog pd = new ProgressDialog(InvoiceActivity.this);

        @Override
        public void handleMessage(Message msg) {
          if (msg.what == 2) {
            pd.setMessage(getString(R.string.msg_connecting));
            pd.setCancelable(false);
            pd.show();
          } else {
            pd.dismiss();
            // A printerCode of -1 means the app setup defers to the device setup, so 0 or 1 is
            // read from there instead. Any other code after a successful connection does nothing.
            if (msg.what == 1) {
              if ((Global.getInstance().getAppSetupDO().printerCode == 0)
                  || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                      && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))) {
                new PrintTask().execute();
              } else if ((Global.getInstance().getAppSetupDO().printerCode == 1)
                  || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                      && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))) {
                startPrintingActivity();
              }
            } else {
              // On failure the print dialog is offered again while the shared retry counter is at
              // most 3. Past that the counter is reset to 0 so the next print starts afresh.
              if (Global.getInstance().getRetryCounter() <= 3) {
                showDialog(Constant.RETRY_DIALOG);
              } else {
                Global.getInstance().setRetryCounter(0);
                Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg),
                    Toast.LENGTH_SHORT).show();
                // Order2Invoice always asks to upload, New only when upload after save is enabled,
                // and every other type closes the screen.
                if ((Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New"))
                    || (returnType.equals("Order2Invoice"))) {
                  utility.log("@@@ Doc No ::: " + docNo);
                  askToUpload(docNo);
                } else {
                  finish();
                }
              }
            }
          }
        }
      };
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A failure in initComponents or setListeners is shown to the user, but onCreate still goes on
    // to wire the box, sort and scan views below.
    try {
      try {
        if (!Global.getInstance().isMobileDevice()) {
          try {
            if (Build.MANUFACTURER.contains("samsung")
                && Build.VERSION.SDK_INT < 19) {
              getWindow()
                  .setSoftInputMode(
                      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                          | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      initComponents();
      setListeners();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
          + Utility.getStackTrace(e) + ";");
      Utility.showException(this, getResources().getString(R.string.msg_exception),
          Utility.getStackTrace(e));
    }

    btnRltBoxVisible = (ImageButton) findViewById(R.id.btnBoxVisible);
    relativeLayout = (RelativeLayout) findViewById(R.id.rltBox);
    relativeLayout1 = (RelativeLayout) findViewById(R.id.rltMainBox);

    // returnType is read after initComponents; if it matches none of the four types, the action
    // bar keeps its default title.
    if (returnType.equals("New")) {
      getSupportActionBar().setTitle(
          getString(R.string.title_create_invoice) + " : "
              + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
    } else if (returnType.equals("Order2Invoice")) {
      getSupportActionBar().setTitle(
          getString(R.string.title_order2invoice) + " : "
              + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
    } else if (returnType.equals("Good Return Invoice")) {
      getSupportActionBar().setTitle(
          getString(R.string.title_good_return_invoice) + " : "
              + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
    } else if (returnType.equals("Bad Return Invoice")) {
      getSupportActionBar().setTitle(
          getString(R.string.title_bad_return_invoice) + " : "
              + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
    }

    slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
    btnRltBoxVisible.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boxAnimation();
      }

    });

    llSort = (LinearLayout) findViewById(R.id.llSort);
    llSort.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        final Dialog dialog = new Dialog(InvoiceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_order);
        RadioGroup radioSortGroup = (RadioGroup) dialog.findViewById(R.id.radioSortGroup);
        RadioButton chkByCode = (RadioButton) dialog.findViewById(R.id.chkByCode);
        RadioButton chkByName = (RadioButton) dialog.findViewById(R.id.chkByName);
        // The saved sort is checked before the listener is attached, so opening the dialog does
        // not re-sort the list. An empty or unknown sort type shows byName as selected.
        if (enableSortType.equalsIgnoreCase("byCode")) {
          radioSortGroup.check(R.id.chkByCode);
        } else if (enableSortType.equalsIgnoreCase("byName")) {
          radioSortGroup.check(R.id.chkByName);
        } else if (enableSortType.equalsIgnoreCase("byQty")) {
          radioSortGroup.check(R.id.chkByQty);
        } else {
          radioSortGroup.check(R.id.chkByName);
        }

        // Each choice is stored first, so the next opening of the dialog shows it as checked.
        // Tapping the option that is already checked fires no change, so the dialog stays open
        // until cancel.
        radioSortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.chkByName == checkedId) {
              enableSortType = "byName";
              dialog.dismiss();
              sortInvoices("byName");
            } else if (R.id.chkByCode == checkedId) {
              enableSortType = "byCode";
              dialog.dismiss();
              sortInvoices("byCode");
            } else if (R.id.chkByQty == checkedId) {
              enableSortType = "byQty";
              dialog.dismiss();
              sortInvoices("byQty");
            }
          }
        });

        ImageButton btncancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    imgBtnScan = (ImageButton) findViewById(R.id.btnScan);
    // Builds flagged for the Play Store keep the scan button visible but dimmed to 30% and
    // unclickable.
    if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
      imgBtnScan.setEnabled(false);
      imgBtnScan.setAlpha((float) 0.3);
    }
    imgBtnScan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lvItems.clearFocus();
        Intent intent = new Intent(getApplicationContext(), ScanOrderOrInvoiceItemActivity.class);
        startActivityForResult(intent, Constant.SCAN_ITEMS);
      }

    });
  }

  protected void onPause() {
    super.onPause();
    try {
      // A dialog left showing while the activity goes away would stay attached to a window that is
      // being torn down.
      if (progDialog.isShowing()) {
        progDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The open-dialog count starts again from zero each time the screen returns to the foreground.
    dialogOpenCount = 0;
  }

  /**
   * Static and Serializable: the list below is shared by every instance of this screen and
   * survives the activity being recreated within the same process.
   */
    /**
     * Serializable, so instances can be carried in an Intent or Bundle. dummyStock is stock minus
     * sold minus free for itemNo.
     */
	/**
	 * Stock per item number. dummyStock starts at 0 until searchInvoice sets it.
	 */
	/**
	 * This holds one entry per item number, with dummyStock set from fresh stock when the list is
	 * first built.
	 */
  public static class DummyStockStructure implements Serializable {
    public String itemNo;
    public double dummyStock = 0.0d;
  }

	/**
	 * This is static, so the working stock per item is shared by every instance of this activity
	 * and outlives any single one.
	 */
	/**
	 * Static, so it outlives this activity. Every load path below replaces it with a fresh list so
	 * lines from a previous invoice do not carry over.
	 */
    /**
     * Static, so it is shared by every instance of this screen and outlives any one of them. Each
     * entry holds the projected remaining stock for one item number.
     */
    /**
     * Static, so the list is shared by all instances and outlives the activity.
     */
    //to store dummystock information for Orderlater function
    /**
     * Static, so it is shared by every instance and outlives a recreated activity. addGdRetrun
     * reads it to override free item stock.
     */
	/**
	 * This list is static, so it outlives any single instance of this activity.
	 */
	/**
	 * This list is static, so it outlives the activity and is built by GetItems only while empty.
	 */
  public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<DummyStockStructure>();

  private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
  private OrderService orderService;
  private boolean isJustStarted = true;
  /**
   * Rebuilds the category adapter and restores persistCategory, so the spinner keeps the category
   * chosen before the reload.
   */
  private Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      catAdapter =
          new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this, android.R.layout.simple_spinner_item,
              getCategoryList(), 18.0f) {};
      spnrCategory.setAdapter(catAdapter);
      spnrCategory.setSelection(persistCategory);
    };
  };
    /**
     * Mirrors the running net total, updated after each line.
     */
  private double netAmount;

  private Spinner spnrCategory;
  private Spinner spnrSubCategory;
  private ImageButton imgSort;
  private ImageButton imgDelDate;
  private ImageButton imgBtnScan;
  private int currentOrienation = 0;
  private boolean isSearchEnabled = false;
  private int allItemSize = 0;
  private EditText edtToolSearch;
  private SearchView.OnQueryTextListener queryTextListener;

  private String endDateTime;
  private String startDateTime;
  private Calendar c;
  private ArrayList<String> itemNumberList;
  private ArrayList<Object> allItemsList;
  private int dialogOpenCount = 0;
  private SearchView searchView = null;
  public OrderEmailDO orderEmailDO;
    /**
     * Static index into the adapter's list, used by the package and promotion buttons. An index
     * outside the list throws inside their try blocks and ends in the exception dialog.
     */
	/**
	 * Static, so these indexes are shared by all instances; lastSelectedItem is copied into
	 * selectedItem when an edited row comes back.
	 */
    /**
     * Static index into the adapter's object list, read by getImage. It must stay within that
     * list's bounds.
     */
	/**
	 * selectedItem is static and carries the last selected row position into later runs of
	 * GetItems.
	 */
  public static int selectedItem = 0;
  public static int lastSelectedItem = 0;

  IAsynchTaskCallBack asynchTaskCallBack = new IAsynchTaskCallBack() {

    @Override
    public void run(Object data) {
      ValidateEmailAndMobileNumber();
    }
  };

  // Sale items by item number, ascending
  public static Comparator<Object> sortItemNumber = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      GoodFullBoxDetail first = (GoodFullBoxDetail) s1;
      GoodFullBoxDetail second = (GoodFullBoxDetail) s2;
      String itemNumber1 = first.unloadGoodProductDO.itemNumber.toUpperCase();
      String itemNumber2 = second.unloadGoodProductDO.itemNumber.toUpperCase();
      return itemNumber1.compareTo(itemNumber2);
    }
  };

  // Sale items by item description, ascending
  public static Comparator<Object> sortItemName = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      GoodFullBoxDetail first = (GoodFullBoxDetail) s1;
      GoodFullBoxDetail second = (GoodFullBoxDetail) s2;
      String itemName1 = first.unloadGoodProductDO.itemDescription.toUpperCase();
      String itemName2 = second.unloadGoodProductDO.itemDescription.toUpperCase();
      return itemName1.compareTo(itemName2);
    }
  };

  // Sale items by sales quantity, descending
  public static Comparator<Object> sortItemQty = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      String itemQty1 = null;
      String itemQty2 = null;
      try {
        GoodFullBoxDetail first = (GoodFullBoxDetail) s1;
        GoodFullBoxDetail second = (GoodFullBoxDetail) s2;
        itemQty1 = first.totalSalesQty.toUpperCase();
        itemQty2 = second.totalSalesQty.toUpperCase();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Both strings must parse as numbers; a value like "" or "abc" throws NumberFormatException
      // from parseDouble.
      return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
    }
  };

  // Bad return items by item number, ascending
  public static Comparator<Object> sortItemNumberBadReturn = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      BadFullBoxDetail first = (BadFullBoxDetail) s1;
      BadFullBoxDetail second = (BadFullBoxDetail) s2;
      String itemNumber1 = first.unloadBadProductDO.itemNumber.toUpperCase();
      String itemNumber2 = second.unloadBadProductDO.itemNumber.toUpperCase();
      return itemNumber1.compareTo(itemNumber2);
    }
  };

  // Bad return items by item description, ascending
  public static Comparator<Object> sortItemNameBadReturn = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      BadFullBoxDetail first = (BadFullBoxDetail) s1;
      BadFullBoxDetail second = (BadFullBoxDetail) s2;
      String itemName1 = first.unloadBadProductDO.itemDescription.toUpperCase();
      String itemName2 = second.unloadBadProductDO.itemDescription.toUpperCase();
      return itemName1.compareTo(itemName2);
    }
  };

  // Bad return items by quantity, descending
  public static Comparator<Object> sortItemQtyBadReturn = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      String itemQty1 = null;
      String itemQty2 = null;
      try {
        BadFullBoxDetail first = (BadFullBoxDetail) s1;
        BadFullBoxDetail second = (BadFullBoxDetail) s2;
        itemQty1 = first.totalStlQty.toUpperCase();
        itemQty2 = second.totalStlQty.toUpperCase();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
    }
  };

  // Good return items by quantity, descending
  public static Comparator<Object> sortItemQtyGOODReturn = new Comparator<Object>() {
    @Override
    public int compare(Object s1, Object s2) {
      String itemQty1 = null;
      String itemQty2 = null;
      try {
        GoodFullBoxDetail first = (GoodFullBoxDetail) s1;
        GoodFullBoxDetail second = (GoodFullBoxDetail) s2;
        itemQty1 = first.totalQty.toUpperCase();
        itemQty2 = second.totalQty.toUpperCase();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return Double.compare(Double.parseDouble(itemQty2), Double.parseDouble(itemQty1));
    }
  };


    @Override protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("Invoice : End");
        // Drops the item list reference once the screen is destroyed.
        allItemsList = null;
    }

    // Animation to hide or show box layout
    public void boxAnimation() {
        // The visibility of relativeLayout decides the direction, while the slide animation runs
        // on relativeLayout1.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout1.startAnimation(slide_up);
            relativeLayout.setVisibility(View.GONE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
        } else {
            relativeLayout1.startAnimation(slide_down);
            relativeLayout.setVisibility(View.VISIBLE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_up);
        }
        // Focus is cleared and the keyboard hidden so an input field in the box does not keep the
        // keyboard open after toggling.
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(lvItems.getApplicationWindowToken(), 0);
    }


    // Sorts the listed items by name, code or quantity and rebuilds the adapter for the return type
    public void sortInvoices(String sortingType) {
        ArrayList<Object> filterNeworderDOs = new ArrayList<Object>();

        // Assumes the list has a header or footer, so its adapter is a HeaderViewListAdapter
        // wrapping a GridAdaptor; any other adapter throws ClassCastException here. No items
        // shown: nothing to sort.
        if (lvItems.getAdapter() == null || ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter() == null) {
            return;
        }
        GridAdaptor temp = ((GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter());
        // Only GoodFullBoxDetail and BadFullBoxDetail rows are kept; any other object in the
        // adapter list is left out of the rebuilt list.
        for (int i = 0; i < temp.getOBJlist().size(); i++) {
            if (temp.getOBJlist().get(i) instanceof GoodFullBoxDetail) {
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            } else if (temp.getOBJlist().get(i) instanceof BadFullBoxDetail) {
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            }
        }

        if (returnType.equalsIgnoreCase("NEW") || returnType.equals("Good Return Invoice") || returnType.equals("Order2Invoice")) {

            // Collections.sort is stable, so rows with equal keys keep their current order; an
            // unknown sortingType leaves the order unchanged but the adapter is still rebuilt.
            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemName);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumber);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                // Quantity sort uses a different comparator for good returns than for new and
                // order-to-invoice lists.
                if (returnType.equalsIgnoreCase("NEW") || returnType.equals("Order2Invoice"))
                    Collections.sort(filterNeworderDOs, sortItemQty);
                else if (returnType.equals("Good Return Invoice"))
                    Collections.sort(filterNeworderDOs, sortItemQtyGOODReturn);
            }

        } else if (returnType.equals("Bad Return Invoice")) {

            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemNameBadReturn);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumberBadReturn);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                Collections.sort(filterNeworderDOs, sortItemQtyBadReturn);
            }

        }
        // This check is case-sensitive, unlike the sort branch above; when no branch matches,
        // mAdapter keeps its previous value and that adapter is set again.
        if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
            mAdapter = new GridAdaptor(this, "frmCreateInvoice", R.layout.item_invoice, filterNeworderDOs);
        } else if (returnType.equals("Good Return Invoice")) {
            mAdapter = new GridAdaptor(this, "frmgoodReturnInvoice", R.layout.item_good_return_invoice, filterNeworderDOs);
        } else if (returnType.equals("Bad Return Invoice")) {
            mAdapter = new GridAdaptor(this, "frmBadReturnInvoice", R.layout.item_bad_return_invoice, filterNeworderDOs);
        }
        lvItems.setAdapter(mAdapter);
        // Callbacks are attached to each new adapter, since the one just created has none.
        mAdapter.setCallBack(new GridAdapterCallBackListener() {

            @Override public void adapterCallBack(Object object) {
                View view = (View) object;
                sliderGoneVisible(view);

            }
        });

        mAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
            @Override public void packageButtonClick(View v, int position) {
                if (v.getId() == R.id.imgBtnPackage) {
                    mPackageButtonClick(position);
                }
            }
        });
        mAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
            @Override public void promotionClick(View v, int position) {
                if (v.getId() == R.id.imgBtnDeal) {
                    mPromotionClick(position);
                }
            }
        });
    }

    /**
     * This reloads one item's saved sales, free, box and promotion figures from document docNo
     * into its list entry. When started from a copy, it then refreshes stock for Copy or Modify.
     * Any exception is printed and the method returns with whatever was already changed.
     */
    public void addO2I(String itemNumber, String itemCatCode, String itemSubCode) {
        // This count is taken once at entry. Every later loop over allItemsList uses it, not the
        // live size, so items added or removed during the method change what those loops can
        // reach.
        int allItmSize = allItemsList.size();
        try {
            ArrayList<Object> tempList;
            GoodFullBoxDetail tempGdDetail;
            GoodFullBoxDetail tempDetail;
            BadFullBoxDetail tempBadDetail;
            PromotionalDetailActivity.PromoDetail promoDetail;
            String query;
            query  = "SELECT DISTINCT itm_mst.ItemNumber as ItemNumber,"
                    + " itm_mst.ItemDescription as ItemDescription,"
                    + "itm_mst.CategoryCode as CategoryCode,"
                    + " itm_mst.SubCategoryCode as SubCategoryCode,"
                    + " itm_mst.Price as Price," +
                    " itm_mst.VANFreshStock as VANFreshStock ," +
                    "itm_mst.itemTaxNumber as itemTaxNumber,itm_mst.UnitOfMeasure as unitOfMeasure " +
                    "FROM" +
                    " (SELECT ItemMaster.ItemNumber," +
                    " ItemMaster.ItemDescription," +
                    " ItemMaster.CategoryCode," +
                    "ItemMaster.SubCategoryCode," +
                    "ItemMaster.UnitOfMeasure," +
                    " coalesce(ItemPriceLIst.Price,ItemMaster.Price) Price ," +
                    " ItemMaster.itemTaxNumber," +
                    "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber,InternalStockInfo.VANFreshStock FROM ItemMaster " +
                    "left outer join ItemPriceLIst on " +
                    "ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.pricelistnumber='(priceListNumber)' " +
                    "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',Date('now'))  AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',Date('now')) " +
                    "INNER JOIN InternalStockInfo " +
                    "ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber where (InternalStockInfo.VANFreshStock > 0) )itm_mst " +
                    "WHERE (itm_mst.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) " +
                    "and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)' " +
                    "ORDER BY itm_mst.ItemNumber";

            if(Global.getInstance().getAppSetupDO().enableOverSale || invoiceType.equals("Modify") || invoiceType.equals("Copy")) {
                query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price, " +
                        " itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode," +
                        " itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure " +
                        "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber," +
                        "ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure," +
                        " coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN " +
                        " ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber" +
                        " FROM ItemMaster left outer join ItemPriceLIst on" +
                        " ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' " +
                        "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) " +
                        "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) " +
                        ")itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN" +
                        "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))" +
                        "OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'" +
                        "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
            }
            query = query.replace("(priceListNumber)", escapeSqlLiteral(getItemPriceListNo()));
            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
            query = query.replace("(categoryCode)", escapeSqlLiteral(itemCatCode));
            query = query.replace("(subCategoryCode)", escapeSqlLiteral(itemSubCode));
            // This aliases allItemsList rather than copying it, so any removal from
            // fullBoxDetailsList below also removes the item from allItemsList.
            fullBoxDetailsList = allItemsList;

            // Only items already listed in itemNumberList are reloaded. This assumes an item's
            // index in itemNumberList is its position in fullBoxDetailsList.
            if(itemNumberList.contains(itemNumber)) {
                tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(itemNumberList.indexOf(itemNumber));
                // TransactionSubtype '1' rows feed the sales quantity here, and '2' rows below
                // feed the free quantity.
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='" + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "' and DocNumber='" + escapeSqlLiteral(docNo) + "' and TransactionSubtype='1'";
                OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
                // A qty of "-1" from getSalesQty is treated as no stored row. The detail then
                // keeps its current price, quantity and amounts.
                if(!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
                    tempGdDetail.unloadGoodProductDO.price = outOrderOrInvoiceDetailDO.itemPrice;
                    tempGdDetail.totalSalesQty = outOrderOrInvoiceDetailDO.qty;
                    tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
                }
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='" + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "' and DocNumber='" + escapeSqlLiteral(docNo) + "' and TransactionSubtype='2'";
                outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
                // When both a sales row and a free row exist, the gross, tax and net amounts end
                // up as those of the free row.
                if(!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
                    tempGdDetail.totalFreeQty = outOrderOrInvoiceDetailDO.qty;
                    tempGdDetail.grsAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
                }
                tempList = getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);
                tempGdDetail.boxList = new ArrayList<>();
                query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='" + escapeSqlLiteral(docNo) + "' and ItemNumber='" + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "'";
                ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);
                double totalSalesBox = 0.0;
                double totalFreeBox = 0.0;
                // Each catalogue box is matched to stored box rows by item number and box number.
                // Subtype "1" fills salesQty and any other subtype fills freeQty. Units are boxQty
                // × unitsPerBox, e.g. 3 boxes × 12 = 36 units.
                for (Object object : tempList) {
                    ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                    for (Object object1 : dataBoxList) {
                        OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) object1;
                        if (boxDO.itemNumber.equals(boxDetail.itemBoxDetailDO.itemNumber) && boxDO.boxNumber.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
                            if (boxDO.transactionSubType.equals("1")) {
                                boxDetail.salesQty = boxDO.boxQty;
                                totalSalesBox += Double.parseDouble(boxDO.boxQty) * Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                            } else {
                                boxDetail.freeQty = boxDO.boxQty;
                                totalFreeBox += Double.parseDouble(boxDO.boxQty) * Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                            }
                        }
                    }
                    tempGdDetail.boxList.add(boxDetail);
                }
                // Units not covered by stored boxes go to the first box
                ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) tempList.get(0);
                // Whatever the stored box rows don't cover is put on the first box, replacing any
                // stored count there. For example, 40 free units with 3 boxes of 12 stored (36
                // units) gives the first box freeQty "4.0". String.valueOf on a double always
                // yields a decimal form. If the item has no boxes, get(0) throws and the outer
                // catch ends the method.
                box.freeQty = String.valueOf(Double.parseDouble(tempGdDetail.totalFreeQty) - totalFreeBox);
                box.salesQty = String.valueOf(Double.parseDouble(tempGdDetail.totalSalesQty) - totalSalesBox);
                tempList.set(0, box);
                // boxList holds the same BoxDetail objects as tempList, so index 0 is replaced in
                // both to keep them aligned.
                tempGdDetail.boxList.set(0, box);
                query = getString(R.string.query_get_promoList);
                query = query.replace("(docNo)", escapeSqlLiteral(docNo));
                query = query.replace("(itemNumber)", escapeSqlLiteral(itemNumber));
                promoList = orderService.getItemPromoDetail(query);
                // Only rows for this item count. Types "5" and "6" set a percentage and a fixed
                // amount off. Any other type marks the matching promotion on the item as clicked,
                // and type "3" also loads the free-item list.
                for (Object object : promoList) {
                    OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
                    if (tempGdDetail.unloadGoodProductDO.itemNumber.compareTo(outPromotionDetailDO.itemNumber) == 0) {
                        if (outPromotionDetailDO.promotionType.equals("5"))
                            tempGdDetail.percentOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        else if (outPromotionDetailDO.promotionType.equals("6"))
                            tempGdDetail.amountOff = Double.parseDouble(outPromotionDetailDO.promoAmount);
                        else {
                            int promoLstSize = tempGdDetail.promoList.size();
                            for (int i = 0; i < promoLstSize; i++) {
                                promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList.get(i);
                                if (promoDetail.promoDO.promotionNumber.equals(outPromotionDetailDO.promotionNumber)) {
                                    promoDetail.isClicked = true;
                                    if (outPromotionDetailDO.promotionType.equals("3")) {
                                        tempList = new ArrayList<>();
                                        if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                                                    "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN " +
                                                    "ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) " +
                                                    "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                                        } else {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                                                    "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN " +
                                                    "ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) " +
                                                    "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                                        }
                                        query = query.replace("(itemGroupNumber)", escapeSqlLiteral(promoDetail.promoDO.freeItemGroupNumber));
                                        tempList = getFreeItemList(null, query);
                                        // Each free item shows the working stock from
                                        // dummyStockList instead of the queried VANFreshStock,
                                        // when an entry exists. The first entry with the same item
                                        // number wins.
                                        for (int k = 0; k < tempList.size(); k++) {
                                            GoodFullBoxDetail objTemp = (GoodFullBoxDetail) tempList.get(k);
                                            int dummyStkLstSize = dummyStockList.size();
                                            for (int j = 0; j < dummyStkLstSize; j++) {
                                                if (dummyStockList.get(j).itemNo.equals(objTemp.unloadGoodProductDO.itemNumber)) {
                                                    objTemp.unloadGoodProductDO.VANFreshStock = String.valueOf(dummyStockList.get(j).dummyStock);
                                                    break;
                                                }
                                            }
                                        }
                                        tempGdDetail.freeItemList = tempList;
                                        for (Object object2 : tempGdDetail.freeItemList) {
                                            GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) object2;
                                            OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo, tempGdDetail.unloadGoodProductDO.itemNumber, freeGdDetail.unloadGoodProductDO.itemNumber);
                                            // The stored free quantity is copied only when a
                                            // buy/free row exists for this document, names this
                                            // exact free item, and has a non-empty buy item.
                                            if (tempDO != null && tempDO.BuyItemNumber.length() > 0 && tempDO.FreeItemNumber.equals(freeGdDetail.unloadGoodProductDO.itemNumber)) {
                                                freeGdDetail.totalSalesQty = tempDO.FreeItemQty;
                                            }
                                        }
                                    }
                                    // Promotion numbers are treated as unique within the item's
                                    // list, so matching stops at the first hit.
                                    break;
                                }
                            }
                        }
                    }
                }
                // This second pass recomputes isClicked for every promotion of the item. It is
                // true only if the promotion number appears in the stored promo rows. When
                // promoList is empty the inner loop never runs, so each flag keeps its earlier
                // value. An exception here is printed and the method carries on.
                try {
                    for (Object object : tempGdDetail.promoList) {
                        promoDetail = (PromotionalDetailActivity.PromoDetail) object;
                        for (Object object2 : promoList) {
                            OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) object2;
                            if (promoDO.promotionNumber.equals(promoDetail.promoDO.promotionNumber)) {
                                promoDetail.isClicked = true;
                                break;
                            } else
                                promoDetail.isClicked = false;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The reloaded detail is written back at the first slot in allItemsList holding
                // the same item number.
                for (int j = 0; j < allItmSize; j++) {
                    tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                    if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                        allItemsList.set(j, tempGdDetail);
                        break;
                    }
                }
            }

            // Stock refresh and old-quantity snapshots happen only when isStartedFromCopy is set.
            if (isStartedFromCopy) {
                if (invoiceType.equals("Copy")) {
                    int size = fullBoxDetailsList.size();
                    for (int i = 0; i < size; i++) {
                        tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                        // Stock is looked up per group code, not per item. A value that does not
                        // parse as a number throws and ends the whole method.
                        String vanFreshStock = itemPromotionService.getFreshStockInfoByGroupCode(tempGdDetail.unloadGoodProductDO.groupCode);

                        // The item is dropped unless its group still has stock or oversale is
                        // allowed. Decrementing i and size keeps the loop on the element that slid
                        // into slot i. Because of the alias, the item also leaves allItemsList,
                        // and isStockExpired records that at least one item was dropped.
                        if(!(Double.parseDouble(vanFreshStock)>0 || Global.getInstance().getAppSetupDO().enableOverSale)){
                            fullBoxDetailsList.remove(i);
                            isStockExpired = true;
                            i--;
                            size--;
                            continue;
                        }
                        // The value is normalised through a double, so "5" is stored as "5.0".
                        tempGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(Double.parseDouble(vanFreshStock));
                        int dummyStkLstSize = dummyStockList.size();
                        for (int j = 0; j < dummyStkLstSize; j++) {
                            if (dummyStockList.get(j).itemNo.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                // The shared working stock for this item is reset to the refreshed
                                // group stock.
                                dummyStockList.get(j).dummyStock = Double.parseDouble(vanFreshStock);
                                break;
                            }
                        }
                        for (int j = 0; j < allItmSize; j++) {
                            tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                            if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                allItemsList.set(j, tempGdDetail);
                                break;
                            }
                        }
                    }
                }

                if (invoiceType.equals("Modify")) {
                    int fullBoxDtlLstSize = fullBoxDetailsList.size();
                    HashMap<String, Double> groupWiseSaleStocks = new HashMap<>();
                    for (int i = 0; i < fullBoxDtlLstSize; i++) {
                        if (returnType.equals("New")) {
                            tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                            double groupStock = 0.00;
                            if (groupWiseSaleStocks.containsKey(tempGdDetail.unloadGoodProductDO.groupCode))
                                groupStock = groupWiseSaleStocks.get(tempGdDetail.unloadGoodProductDO.groupCode);
                            double totalQty = Double.parseDouble(tempGdDetail.totalFreeQty) + Double.parseDouble(tempGdDetail.totalSalesQty);
                            groupStock += Double.parseDouble(tempGdDetail.unloadGoodProductDO.unitesPerItem) * totalQty;
                            groupWiseSaleStocks.put(tempGdDetail.unloadGoodProductDO.groupCode, groupStock);
                        }

                        // oldQty keeps the quantity as loaded, before any edit on this screen.
                        if (returnType.equals("Good Return Invoice")) {
                            tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                            tempGdDetail.oldQty = Double.parseDouble(tempGdDetail.totalQty);
                            for (int j = 0; j < allItmSize; j++) {
                                tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                                if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                    allItemsList.set(j, tempGdDetail);
                                    break;
                                }
                            }
                        }

                        // In this mode the list must hold BadFullBoxDetail entries. A mismatch
                        // throws ClassCastException and ends the method.
                        if (returnType.equals("Bad Return Invoice")) {
                            tempBadDetail = (BadFullBoxDetail) fullBoxDetailsList.get(i);
                            tempBadDetail.oldDQty = Double.parseDouble(tempBadDetail.totalDQty);
                            tempBadDetail.oldStlQty = Double.parseDouble(tempBadDetail.totalStlQty);

                            for (int j = 0; j < allItmSize; j++) {
                                BadFullBoxDetail tmpDetail = (BadFullBoxDetail) allItemsList.get(j);
                                if (tmpDetail.unloadBadProductDO.itemNumber.equals(tempBadDetail.unloadBadProductDO.itemNumber)) {
                                    allItemsList.set(j, tempBadDetail);
                                    break;
                                }
                            }
                        }
                    }

                    // This second pass runs only for "New". It refreshes stock, keeps the loaded
                    // free and sale quantities as old values, and resets the shared working stock.
                    for (int i = 0; i < fullBoxDtlLstSize; i++) {
                        if (returnType.equals("New")) {
                            tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList.get(i);
                            String vanFreshStock = itemPromotionService.getFreshStockInfoByGroupCode(tempGdDetail.unloadGoodProductDO.groupCode);
                            tempGdDetail.unloadGoodProductDO.VANFreshStock = String.valueOf(Double.parseDouble(vanFreshStock));
                            tempGdDetail.oldFreeQty = Double.parseDouble(tempGdDetail.totalFreeQty);
                            tempGdDetail.oldSaleQty = Double.parseDouble(tempGdDetail.totalSalesQty);
                            int dummyStkLstSize = dummyStockList.size();
                            for (int j = 0; j < dummyStkLstSize; j++) {
                                if (dummyStockList.get(j).itemNo.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                    dummyStockList.get(j).dummyStock = Double.parseDouble(vanFreshStock);
                                    break;
                                }
                            }
                            // stockZero stays true when no entry among the first allItmSize
                            // entries has this item number. The detail is then appended instead.
                            boolean stockZero = true;
                            for (int j = 0; j < allItmSize; j++) {
                                tempDetail = (GoodFullBoxDetail) allItemsList.get(j);
                                if (tempDetail.unloadGoodProductDO.itemNumber.equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                                    allItemsList.set(j, tempGdDetail);
                                    stockZero = false;
                                    break;
                                }
                            }
                            if (stockZero){
                                allItemsList.add(tempGdDetail);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in the method ends here. It is printed, not rethrown, so callers get
            // no signal beyond the partial state.
            e.printStackTrace();
        }
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal, e.g. it's becomes
     * it''s. Null is returned unchanged. String.replace then throws NullPointerException, which
     * the caller's catch absorbs.
     */
    /**
     * Doubles each single quote so the value fits inside a single-quoted SQL literal; for example
     * AB'C becomes AB''C. A null value stays null. Concatenated, it becomes the text null, and
     * passed to String.replace it throws NullPointerException.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	/**
	 * Always returns to CustomerMenuDrawer, with an extra telling it which mode just closed. It
	 * starts that screen before calling super.finish().
	 */
	@Override
	public void finish() {
		if(returnType.equals("Good Return Invoice")) {
			Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("IN_FROM_RET_INVOICE_GOOD", true);
			startActivity(intent);
		} else if(returnType.equals("Bad Return Invoice")) {
			Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("IN_FROM_RET_INVOICE_BAD", true);
			startActivity(intent);
		} else {
			// Goes to receipt entry when the customer's payment type code is "1" or
			// receipts-after-invoice is enabled in setup, but never for a cancelled invoice. Only
			// this branch passes the document number, pending amount and discounts, and it adds no
			// CLEAR_TOP or NEW_TASK flags.
			if((TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1") || Global.getInstance().getAppSetupDO().enableReceiptAfterInvoice) && !isCancelInvoice){
				Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class); 
				intent.putExtra("IN_FROM_INVOICE", true);
				intent.putExtra("IN_DOC_NUMBER", docNo);
				intent.putExtra("IN_PENDING_AMT", pendingAmt);
				intent.putExtra("IN_DISCOUNT_PER", discoutPercentage);
				intent.putExtra("IN_DISCOUNT_AMT", discount);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("IN_FROM_CLOSE_INVOICE", true);
				startActivity(intent);
			}
		}
		super.finish();
	}

	@SuppressLint("InflateParams")
	/**
	 * To render the list header for the current return type and return the view
	 * @return View
	 * @throws Exception
	 */
	private View getHeaderView() throws Exception {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		if(returnType.equals("New") || returnType.equals("Order2Invoice")) {
			if(returnType.equals("New")) {
				tvTitle.setText(getString(R.string.title_create_invoice));	
			} else {
				tvTitle.setText(getString(R.string.title_order2invoice));
			}			
			view = inflater.inflate(R.layout.item_invoice, null);
			((TextView)view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etSales)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((TextView)view.findViewById(R.id.tvStock)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			if(Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
				((TextView)view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
				((TextView)view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				((TextView)view.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
			}
			view.findViewById(R.id.etFree).setEnabled(false);
			view.findViewById(R.id.etSales).setEnabled(false);
			view.findViewById(R.id.etPrice).setEnabled(false);
			// The free-quantity column is shown only when free samples are enabled, so header and
			// rows stay aligned.
			if(!Global.getInstance().getAppSetupDO().enableFreeSamples)
				view.findViewById(R.id.etFree).setVisibility(View.GONE);
			view.findViewById(R.id.cardOrderDetails).
			setVisibility(View.GONE);
		}
		if(returnType.equals("Good Return Invoice")) {			
			btnPromotions.setEnabled(false);
			tvTitle.setText(getString(R.string.title_good_return_invoice));
			view = inflater.inflate(R.layout.item_good_return_invoice, null);
			((TextView)view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etQty)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			if(Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
				((TextView)view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
				((TextView)view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				((TextView)view.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
			}
			view.findViewById(R.id.etQty).setEnabled(false);
			view.findViewById(R.id.cardOrderDetails).
			setVisibility(View.GONE);
		}
		if(returnType.equals("Bad Return Invoice")) {
			btnPromotions.setEnabled(false);
			tvTitle.setText(getString(R.string.title_bad_return_invoice));
			view = inflater.inflate(R.layout.item_bad_return_invoice, null);			
			((TextView)view.findViewById(R.id.tvItemName)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvItemName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etStlQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
			((EditText)view.findViewById(R.id.etStlQty)).setText(R.string.lbl_stale_qty);
			((EditText)view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etDQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
			((EditText)view.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
			((EditText)view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			if(Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
				((TextView)view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
				((TextView)view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				((TextView)view.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
			}
			view.findViewById(R.id.etStlQty).setEnabled(false);
			view.findViewById(R.id.etDQty).setEnabled(false);
			view.findViewById(R.id.cardOrderDetails).
			setVisibility(View.GONE);
		}				
		return view;
	}

	/**
	 * To initialize all components
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
		spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
		multiSelectSubCatSpinner = (MultiSelectSubCatSpinner) 
				findViewById(R.id.multiSpnrSubCategory);
		tvCustName = (TextView) findViewById(R.id.tvCustomerName);
		tvType = (TextView) findViewById(R.id.tvPayType);
		// A non-numeric payment type makes parseInt throw. It is caught here so the rest of setup
		// still runs after the error dialog.
		try {
			tvCustName.setText(TransactionalDO.getInstance().
					getCurreCustomerDO().CustomerNumber + " - " + 
					TransactionalDO.getInstance().
					getCurreCustomerDO().CustomerName);
			tvType.setText(utility.getDescriptionFromTypeCode(Integer.
					parseInt(TransactionalDO.getInstance().getCurreCustomerDO().
							PayMentType),
					13));
		} catch(Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
			Utility.showException(InvoiceActivity.this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnMsg = (Button) findViewById(R.id.btnMsg);
		btnPackage = (Button) findViewById(R.id.btnPackage);
		btnPromotions = (Button) findViewById(R.id.btnPromotions);
		btnSummary = (Button) findViewById(R.id.btnShowSummary);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnPrintSave = (Button) findViewById(R.id.btnPrintSave);
		lvItems = (ListView) findViewById(R.id.lvItems);
		lvItems.setDivider(null);
		// Focus leaves any field in the rows as soon as the user starts dragging the list.
		lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					view.clearFocus();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Promotions follow the deal setting here. The header built later turns them off again for
		// return invoices.
		btnPromotions.setEnabled(Global.getInstance().getAppSetupDO().enableDeal);
		btnPackage.setEnabled(Global.getInstance().getAppSetupDO().enablePackage);		
		btnImage=(Button)findViewById(R.id.btnImage);
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		progBar = (ProgressBar) findViewById(R.id.progBar);

		// Message 1 means items are available: set up for the mode and add the header. Any other
		// value means nothing was found: add the header, show a toast and rebind categories.
		allItemsHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == 1) {
					try {
						// Marks when entry of this invoice started.
						c = Calendar.getInstance();
						startDateTime = utility.getCurrDateTime();
						getItems = new GetItems();
						// Extras are read again here because this runs after the fetch. A missing
						// "invoiceType" extra leaves invoiceType null on this path.
						if(getIntent().hasExtra("returnType")) {
							invoiceType = getIntent().getStringExtra("invoiceType");
							returnType = getIntent().getStringExtra("returnType");
							if(returnType.equals("Order2Invoice")){
								dummyStockList = new ArrayList<DummyStockStructure>();
							} else {
								// A "docNo" extra outside Order2Invoice opens an existing document
								// as a copy. ModifyCopyTask loads it and the category spinner is
								// not bound here.
								if(getIntent().hasExtra("docNo")) {
									docNo = getIntent().getStringExtra("docNo");
									originalDocNo = getIntent().getStringExtra("docNo");
									isStartedFromCopy = true;
									dummyStockList = new ArrayList<DummyStockStructure>();
									new ModifyCopyTask().execute();
								} else {
									catAdapter = new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this,
											android.R.layout.simple_spinner_item,
											getCategoryList(), 18.0F) {};
									spnrCategory.setAdapter(catAdapter);
									// Restores the saved category position, 0 by default.
									spnrCategory.setSelection(persistCategory);
									dummyStockList = new ArrayList<DummyStockStructure>();
								}
							}
						}  else {
							catAdapter = new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this,
									android.R.layout.simple_spinner_item,
									getCategoryList(), 18.0F) {};
							spnrCategory.setAdapter(catAdapter);
							spnrCategory.setSelection(persistCategory);

							dummyStockList = new ArrayList<DummyStockStructure>();
						}
						lvItems.addHeaderView(getHeaderView());
						// For Order2Invoice the source order is loaded only after the header is in
						// place. docNo and originalDocNo start out equal.
						if(returnType.equals("Order2Invoice")) {
							docNo = getIntent().getStringExtra("docNo");
							originalDocNo = docNo;
							new O2ITask().execute();
						}
					} catch(Exception ex) {
						ex.printStackTrace();
						Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(ex) + ";");
						Utility.showException(InvoiceActivity.this,
								getResources().getString(R.string.msg_exception),
								Utility.getStackTrace(ex));
					}

				} else {
					try {
						lvItems.addHeaderView(getHeaderView());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_item_found), Toast.LENGTH_LONG).show();

					// rebind categories forcefully
					ArrayList<String> catList = getCategoryList();				
					catAdapter = new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this,
							android.R.layout.simple_spinner_item,
							catList, 18.0F) {};
					spnrCategory.setAdapter(catAdapter);
					spnrCategory.setSelection(persistCategory);

					dummyStockList = new ArrayList<DummyStockStructure>();
				}
			}
		};
		// Read before fetching so returnType is set before any handler message or finish() needs
		// it.
		if(getIntent().hasExtra("returnType")) {
			returnType = getIntent().getStringExtra("returnType");
			if(getIntent().hasExtra("invoiceType")) {
				invoiceType = getIntent().getStringExtra("invoiceType");	
			}
			if(getIntent().hasExtra("docNo")) {
				docNo = getIntent().getStringExtra("docNo");
			}
		}
		// The handler must be assigned above before either branch can post to it.
		if(allItemsList.isEmpty()) {
			new FetchAllItems().execute();
		} else {
			allItemsHandler.sendEmptyMessage(1);
		}
	}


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

	@Override
	protected Dialog onCreateDialog(int id)
	{
		try
		{
			if (id == Constant.RETRY_DIALOG)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_retry)).setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id){
								// Each "yes" to the retry prompt raises the shared retry counter
								// by one; "no" resets it to 0.
								Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
								
								// && binds tighter than ||, so this branch runs when the app
								// printer code is 0, or when it is -1 and the device printer code
								// is 0. With -1 the device setting picks the printer. The same
								// rule holds for codes 1 to 4 below.
								if(Global.getInstance().getAppSetupDO().printerCode == 0 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0) {
									connection = new ZebraPrintConnection();
									
									new Thread(new Runnable() {
										public void run() {
											// This worker thread gets its own Looper. It is quit
											// before loop(), so loop() returns and the thread
											// ends after the connect attempt.
											Looper.prepare();
											
											try {
												connection.zebraPrinterConnection = null;	
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(InvoiceActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												// printHandler gets 2 before the Bluetooth open is
												// attempted, 1 once open() returns, and 0 if
												// creating or opening the connection throws.
												printHandler.sendEmptyMessage(2);
											
												// open the connection - physical connection is established here
												connection.zebraPrinterConnection.open();

												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											
											Looper.myLooper().quit();
											Looper.loop();
										}
									}).start();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 1 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1) {
									startPrintingActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 3 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3) {
									startMaestroPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 2 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 2){
									startFiscalPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4){
									startBixolonPrintActivity();
								}
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								Global.getInstance().setRetryCounter(0);
								removeDialog(Constant.RETRY_DIALOG);
								dialog.cancel();
								// Order2Invoice always asks to upload here. New asks only when
								// enableOrderUploadAfterSave is set. Every other case closes the
								// screen.
								if ((Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave
										&& returnType.equals("New")) || returnType.equals("Order2Invoice"))
								{
									utility.log("@@@ Doc No ::: " + docNo);
									askToUpload(docNo);
								}
								else
								{
									finish();
								}
							}
						});
				AlertDialog alert = builder.create();
				return alert;
			}
			else if (id == 3131)
			{
				// The progress dialog is kept in a static field of DownloadRouteActivity so it can
				// be reached outside this activity. It is shown before being returned.
				DownloadRouteActivity.pDialog = new ProgressDialog(this);
				DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_plz_wait_uploading));
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				return DownloadRouteActivity.pDialog;
			}
			else if (id == CANCEL_INVOICE)
			{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_cancel_invoice))
						.setTitle(getString(R.string.title_Cancel_Invoice)).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								isCancelInvoice = true;
								
								Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
							
								// CLEAR_TOP removes activities above an existing
								// CustomerMenuDrawer instance, and the extra marks that the
								// invoice was closed.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("IN_FROM_CLOSE_INVOICE", true);
								startActivity(intent);
								finish();
								
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				return alert;
				
			}
			else if (id == 2)
			{
				// Show the print report
				String message = "";
				// A returnType outside these four values leaves the message empty, and the prompt
				// then shows only the document number.
				if (returnType.equals("New") || returnType.equals("Order2Invoice"))
				{
					message = getString(R.string.msg_print_invoice);
				}
				else if (returnType.equals("Good Return Invoice"))
				{
					message = getString(R.string.msg_print_good_return_invoice);
				}
				else if (returnType.equals("Bad Return Invoice"))
				{
					message = getString(R.string.msg_print_bad_return_invoice);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(docNo + getString(R.string.msg_print_request_load));
				builder.setMessage(getString(R.string.msg_print_doc_no) + " " + docNo + " " + message)
						.setTitle(R.string.msg_title_print_report).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								if(Global.getInstance().getAppSetupDO().printerCode == 0 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0) {
									connection = new ZebraPrintConnection();
									
									new Thread(new Runnable() {
										public void run() {
											Looper.prepare();
											
											try {
												connection.zebraPrinterConnection = null;	
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(InvoiceActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
											
												// open the connection - physical connection is established here
												connection.zebraPrinterConnection.open();

												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											
											Looper.myLooper().quit();
											Looper.loop();
										}
									}).start();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 1 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1) {
									startPrintingActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 3 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3) {
									startMaestroPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 2 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 2){
									startFiscalPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4){
									startBixolonPrintActivity();
								}
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
								// This path checks enableInvoiceUploadAfterSave, not the order
								// flag used by the retry dialog. Only New and Order2Invoice are
								// offered an upload; return invoices just finish.
								if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave)
								{
                                    utility.log("@@@ Doc No ::: " + docNo);
									if(returnType.equals("New") || returnType.equals("Order2Invoice")) {
										askToUpload(docNo);	
									} else {
										finish();	
									}
                                }
                                else
                                {
                                	finish();
                                }
							}
						});
				AlertDialog alert = builder.create();
				return alert;
			}
			else if(id==ACCOUNT_DIALOG){
				final Dialog dialog = new Dialog(this);
			
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_add_account);
				dialog.setCancelable(false);
			
				Spinner spnSales= (Spinner) dialog.findViewById(R.id.spnSales);
				
				Spinner spnCash=(Spinner) dialog.findViewById(R.id.spnCash);
				
				final Button btnSave = (Button)dialog.findViewById(R.id.btnSave);
				Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);
				
				LinearLayout lnrCash=(LinearLayout)dialog.findViewById(R.id.lnrCash);
				LinearLayout lnrSales=(LinearLayout)dialog.findViewById(R.id.lnrSales);
				
				lnrSales.setVisibility(View.VISIBLE);
				
				MiscellaneousService miscellaneousService =new MiscellaneousService();
				 
				//Code To Populate Sales spn
				ArrayList<String> pathArraySales = miscellaneousService.getGlobalDescriptionArray(59);
				
				com.seltator.zoom.components.SpinnerAdapter pathAdapterSales = new com.seltator.zoom.components.SpinnerAdapter(this,android.R.layout.simple_spinner_item, pathArraySales, 18.0F) {};
				
				spnSales.setAdapter(pathAdapterSales);

				// The cash account spinner is shown and filled only when PayMentType is "1". The
				// save handler reads it under the same condition.
				if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")){
					lnrCash.setVisibility(View.VISIBLE);
				
					//Code To Populate Cash spn
					ArrayList<String> pathArrayCash = miscellaneousService.getGlobalDescriptionArray(58);
					
					com.seltator.zoom.components.SpinnerAdapter pathAdapterCash = new com.seltator.zoom.components.SpinnerAdapter(this,android.R.layout.simple_spinner_item, pathArrayCash, 18.0F) {};
					spnCash.setAdapter(pathAdapterCash);
				}
				
				btnCancel.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						// Cancelling the account choice still saves the invoice; the account names
						// keep whatever values they already had.
						new OutInvoiceTask().execute(); 
					}
				});
				
				btnSave.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View view) {
					
						try
						{
							salesAccountName=(String) spnSales.getSelectedItem();
							if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")){
								CashAccountName=(String) spnCash.getSelectedItem();
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						
						//Code To dismiss dialog()
						dialog.dismiss();
						
						new OutInvoiceTask().execute(); 
					}
				});
			
				return dialog;
			}
			
			else if(id==SET_PAYMENT_MODE){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.lbl_cust_patment_type));
				builder.setCancelable(false);
				
				int selectedItem=0;
				// Reset on every creation so the saved index matches the preselected item 0 until
				// the user taps another choice.
				paymentModeIndex=0;
				
				MiscellaneousService miscellaneousService =new MiscellaneousService();
				 
				ArrayList<String> paymentModeList = miscellaneousService.getGlobalDescriptionArray(65);
				String[] paymentModeArray = new String[paymentModeList.size()];
				
				paymentModeArray = paymentModeList.toArray(paymentModeArray);
				
				builder.setSingleChoiceItems(paymentModeArray, selectedItem, new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						paymentModeIndex = which;
					}
				});
				
				builder.setPositiveButton(getString(R.string.btn_general_ok),new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
                     
						//Code To dismiss dialog()
						dialog.dismiss();
						
						// After a payment mode is chosen, the account dialog ACCOUNT_DIALOG comes next if the
						// device asks for the Tally account. Otherwise the save starts at once.
						if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
							showDialog(ACCOUNT_DIALOG);
						}
						else {
							new OutInvoiceTask().execute(); 
						}
					}
				});

				AlertDialog alert = builder.create();
				return alert;
			}
			
			else
			{
				// Any dialog id not handled above gets this save confirmation.
				String title = "";
				if (returnType.equals("New") || returnType.equals("Order2Invoice"))
				{
					title = getString(R.string.title_save_Invoice);
				}
				else if (returnType.equals("Good Return Invoice"))
				{
					title = getString(R.string.title_save_good_return_Invoice);
				}
				else if (returnType.equals("Bad Return Invoice"))
				{
					title = getString(R.string.title_save_bad_return_Invoice);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_invoice)).setTitle(title).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								if(Global.getInstance().getAppSetupDO().enableCaptureSignature){
									// When signature capture is enabled, the save does not start
									// here. It waits for the result of request code CAPUTRE_SIGNATURE.
									startActivityForResult(new Intent(getApplicationContext(),CaptureSignatureActivity.class), Constant.CAPUTRE_SIGNATURE);
								}
								else{
									if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
										showDialog(ACCOUNT_DIALOG);
									}
									else {
										new OutInvoiceTask().execute(); 
									}
								}
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				return alert;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(InvoiceActivity.this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
		return null;
	}
	
	protected boolean isCreditLimitOk(double netAmount)
	{
		double creditSales = 0.0;
		double returnSales = 0.0;
		double collection = 0.0;
		double PendingCredit = 0.0;
		
		// quotes are doubled so the customer number stays a literal inside the SQL string
		String customerNumber = String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''");
		// Transaction types 1 and 4 count as sales, 2 and 5 as good returns, and 3 and 6 as bad
		// returns. Only undeleted rows with Status '1' for this customer are summed.
		String salesQuery = "SELECT SUM(CASE WHEN TransactionType = 4 THEN NetAmount when TransactionType = 1 THEN NetAmount ELSE 0 END) AS NetAmountSales, SUM(CASE WHEN TransactionType = 5 THEN NetAmount when TransactionType = 2 THEN NetAmount ELSE 0 END) AS NetAmountGoodReturns , SUM(CASE WHEN TransactionType = 6 THEN NetAmount when TransactionType = 3 THEN NetAmount ELSE 0 END) AS NetAmountBadReturns FROM OutOrderOrInvoiceHeader WHERE Deleted != 1 AND CustomerNumber='"+customerNumber+"' and Status='1'";
		// Only collections not yet sent to the back office are counted, since SendToBackOffice !=
		// 1.
		String collectionQuery = "SELECT SUM(CollectionAmount) as CollectionAmount FROM OutCollectionHeader WHERE (SendToBackOffice != 1) AND CustomerNumber='"+customerNumber+"'";
		
		// OpeningBalance is parsed before the try block, so a null or non-numeric value throws to
		// the caller instead of reaching the credit check.
		double lastPendingAmt = Double.parseDouble(TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance);
		
		try
		{
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor=Global.getInstance().getDbObj().execQuery(salesQuery);
			
			//For Sales Invoice
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					creditSales = Double.parseDouble(cursor.getString(cursor.getColumnIndex("NetAmountSales"))==null ? "0" : cursor.getString(cursor.getColumnIndex("NetAmountSales"))); 
					returnSales+=Double.parseDouble(cursor.getString(cursor.getColumnIndex("NetAmountGoodReturns"))==null ? "0" : cursor.getString(cursor.getColumnIndex("NetAmountGoodReturns")));
				}
			}	
			
			cursor.close();
			
			Global.getInstance().getDbObj().openDataBase();
			cursor=Global.getInstance().getDbObj().execQuery(collectionQuery);
			
			if(cursor!=null){
				//For collection Amt
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						collection = Double.parseDouble(cursor.getString(0)==null ? "0" : cursor.getString(0));
					}
				}	
				
				cursor.close();
			}
			
			//Added For Collection 
			PendingCredit = lastPendingAmt - creditSales+returnSales+collection;
			
			if (netAmount > PendingCredit)
			{
				String creditInvalid = getString(R.string.msg_credit_limit_invalid);
				// The message resource holds the literal placeholders "(netAmount)" and
				// "(pendingAmount)".
				creditInvalid = creditInvalid.replace("(netAmount)", String.valueOf(netAmount));
				creditInvalid = creditInvalid.replace("(pendingAmount)", String.valueOf(PendingCredit));
				Toast.makeText(getApplicationContext(), creditInvalid, Toast.LENGTH_LONG).show();
				return false;
			}
			else
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		finally{
			// Runs on every exit, including the early returns above, so the database is closed
			// even when the check fails.
			Global.getInstance().getDbObj().close();
		}

		// Reached only when the try block throws, so any query or parse failure lets the invoice
		// through.
		return true;
	}
	
	private void UpdateCurrentList(List<Object> childArrayList)
	{
		try 
		{
			if (returnType.equals("New") || returnType.equals("Order2Invoice") || returnType.equals("Good Return Invoice"))
			{
				for (int i = 0; i < save_summary_list.size(); i++)
				{
					// Entries must be GoodFullBoxDetail for these return types. A mismatched type
					// throws ClassCastException, which the catch below swallows, leaving the list
					// partly updated.
					GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);	
					
					for (int j = 0; j < childArrayList.size(); j++)
					{
						GoodFullBoxDetail good = (GoodFullBoxDetail) childArrayList.get(j);
						
						// Items match on itemNumber, ignoring case. If several children match one
						// entry, the last one wins. Entries with no match are kept, so the list
						// size never changes.
						if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.toLowerCase().equals(good.unloadGoodProductDO.itemNumber.toLowerCase()))
						{
							save_summary_list.set(i, good);
						}
					}
				}
			}
			else if (returnType.equals("Bad Return Invoice"))
			{
				for (int i = 0; i < save_summary_list.size(); i++)
				{
					BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
					
					for (int j = 0; j < childArrayList.size(); j++)
					{
						BadFullBoxDetail bad = (BadFullBoxDetail) childArrayList.get(j);
						
						if (badFullBoxDetail.unloadBadProductDO.itemNumber.toLowerCase().equals(bad.unloadBadProductDO.itemNumber.toLowerCase()))
						{
							save_summary_list.set(i, bad);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Dispatches every button on the screen. Each branch catches its own exceptions and reports
     * them in a dialog instead of letting them escape.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit:
                // When cancelTransaction() returns true, the user is asked to confirm through
                // dialog CANCEL_INVOICE. Otherwise the screen closes at once.
                if (cancelTransaction()) {
                    try {
                        showDialog(CANCEL_INVOICE);
                    } catch (Exception e) {
                        // The same three-step report appears in every catch: print the trace, log
                        // it prefixed with today's date as MM/dd/yyyy, then show it to the user.
                        e.printStackTrace();
                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                + Utility.getStackTrace(e) + ";");
                        Utility.showException(this,
                                this.getResources().getString(
                                        R.string.msg_exception),
                                Utility.getStackTrace(e));

                    }
                } else super.finish();
                break;
            case R.id.btnPackage:
                try {
                    // Moves focus off any row field before the list is read.
                    tvCustName.requestFocus();
                    // With no adapter set, the press does nothing and no message is shown.
                    if (lvItems.getAdapter() != null) {
                        // The cast assumes the list has header or footer views, so ListView hands
                        // back a HeaderViewListAdapter wrapping the GridAdaptor. Any other adapter
                        // type throws ClassCastException, which lands in the catch below.
                        @SuppressWarnings("unchecked")
                        GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                                .getAdapter()).getWrappedAdapter();
                        if (tempAdapter != null) {
                            if (tempAdapter.getOBJlist() != null) {
                                if (!tempAdapter.getOBJlist().isEmpty()) {
                                    // "New" and "Order2Invoice" share the "New" extra key, so the
                                    // box-detail screen cannot tell them apart from this key.
                                    if (returnType.equals("New")
                                            || returnType.equals("Order2Invoice")) {

                                        // Takes the row at selectedItem, not necessarily the last
                                        // row touched, if the two differ.
                                        GoodFullBoxDetail dtl = (GoodFullBoxDetail) tempAdapter
                                                .getOBJlist().get(selectedItem);

                                        // With over-sale enabled, the box screen opens without any
                                        // stock check.
                                        if (Global.getInstance()
                                                .getAppSetupDO().enableOverSale) {

                                            Intent i = new Intent(
                                                    getApplicationContext(),
                                                    InvoiceBoxDetailActivity.class);
                                            i.putExtra("New", dtl);
                                            // The result returns to onActivityResult under request
                                            // code 55. The same code is used for all three return
                                            // types.
                                            startActivityForResult(i, 55);

                                        } else {
                                            // Quantities are strings. Free plus sold must not
                                            // exceed van stock: free 2 and sold 9 against stock 10
                                            // gives 11 > 10, which is refused. A non-numeric or
                                            // null value throws and reaches the catch.
                                            if ((Double
                                                    .parseDouble(dtl.totalFreeQty) + Double
                                                    .parseDouble(dtl.totalSalesQty)) > Double
                                                    .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)) {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        getString(R.string.Toast_Please_enter_Qty_less_than_Stock),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                Intent i = new Intent(
                                                        getApplicationContext(),
                                                        InvoiceBoxDetailActivity.class);
                                                i.putExtra("New", dtl);
                                                startActivityForResult(i, 55);
                                            }
                                        }

                                    } else if (returnType
                                            .equals("Good Return Invoice")) {

                                        // For good returns the extra key is the returnType text
                                        // itself, "Good Return Invoice".
                                        Intent i = new Intent(
                                                getApplicationContext(),
                                                InvoiceBoxDetailActivity.class);

                                        GoodFullBoxDetail dtl = (GoodFullBoxDetail) tempAdapter
                                                .getOBJlist().get(selectedItem);

                                        i.putExtra(returnType, dtl);
                                        startActivityForResult(i, 55);

                                    } else if (returnType
                                            .equals("Bad Return Invoice")) {
                                        Intent i = new Intent(
                                                getApplicationContext(),
                                                InvoiceBoxDetailActivity.class);
                                        // The list here holds BadFullBoxDetail, not
                                        // GoodFullBoxDetail. Casting to the wrong type throws.
                                        BadFullBoxDetail dtl = (BadFullBoxDetail) tempAdapter
                                                .getOBJlist().get(selectedItem);
                                        // For bad returns the key comes from a string resource,
                                        // not from returnType, so the reader must look up that
                                        // same resource.
                                        i.putExtra(
                                                getApplicationContext()
                                                        .getString(
                                                                R.string.returnType_bad_return_invoice),
                                                dtl);
                                        startActivityForResult(i, 55);
                                    }
                                } else {
                                    // The three toasts cover an empty list, a null list and a null
                                    // adapter, and all show the same message.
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
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }
                break;
            case R.id.btnPrintSave:
                GoodFullBoxDetail dtl;


                // Moving focus to the name field and then clearing whatever holds focus makes any
                // row editor lose focus before the rows are copied.
                tvCustName.requestFocus();
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    currentView.clearFocus();
                }
                // Unlike the package button, this cast sits outside the try block, so a differently
                // typed adapter is not caught here. No adapter yet (rows still loading): no rows.
                @SuppressWarnings("unchecked")
                GridAdaptor tempAdapter = lvItems.getAdapter() == null ? null : (GridAdaptor) ((HeaderViewListAdapter) lvItems
                        .getAdapter()).getWrappedAdapter();

                // The copy is taken before UpdateCurrentList runs, so every later step works from
                // this list.
                save_summary_list = new ArrayList<Object>();
                save_summary_list.addAll(allItemsList);


                if (tempAdapter != null) {

                    // Skipped when the wrapped adapter is null. The copy from allItemsList is
                    // still used.
                    UpdateCurrentList(tempAdapter.getOBJlist());
                }


                try {

                    // Marks the customer as served only once. The global flag stops repeat calls
                    // on later presses.
                    if (!Global.getInstance().isCustomerServed()) {
                        utility.markCurrentCustomerServed("");
                        Global.getInstance().setCustomerServed(true);
                    }


                    // Over-sale mode checks only that data exists. The other mode also validates
                    // quantities through isQtyOk().
                    if (Global.getInstance().getAppSetupDO().enableOverSale) {

                        // Size is captured once. The loops below do not add or remove elements, so
                        // it stays accurate.
                        int allItmLstSize = save_summary_list.size();

                        // When hasAnyData() is false, nothing more happens on this press.
                        if (hasAnyData()) {


                            // On save, only "New" goes through promotion checks. "Order2Invoice"
                            // and both return types go straight to dialog 0.
                            if (returnType.equals("New")) {

                                System.out.println("checking buy x get y");
                                // Starts empty on every press, so lines from an earlier press are
                                // never launched again.
                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                for (int i = 0; i < allItmLstSize; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list
                                            .get(i);
                                    // Clears the promotion markers on the shared detail objects
                                    // first. Without this, a line that no longer qualifies would
                                    // keep an old promotion.
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    // Lines with zero or negative sold quantity never get a
                                    // free-item promotion.
                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {

                                            PromotionalDetailActivity.PromoDetail pDtl = (PromotionalDetailActivity.PromoDetail) o;

                                            // Only promotions the user ticked count. Only
                                            // promotionType 3 is handled, and a non-numeric type
                                            // throws NumberFormatException.
                                            if (pDtl.isClicked) {
                                                switch (Integer
                                                        .parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        // The threshold is inclusive: buyQuantity 5
                                                        // qualifies with 5 sold, but not with 4.
                                                        if ((Double
                                                                .parseDouble(dtl.totalSalesQty) >= Double
                                                                .parseDouble(pDtl.promoDO.buyQuantity))) {
                                                            dtl.hasBuyXGetY = true;
                                                            // If several ticked type-3 promotions qualify, the
                                                            // last one in promoList is kept.
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        // A line is added at most once, however many promotions
                                        // qualify.
                                        if (dtl.hasBuyXGetY)
                                            freeItemBoxList.add(dtl);
                                    }
                                }

                                // With no qualifying line, the save goes straight to dialog 0.
                                if (!freeItemBoxList.isEmpty()) {
                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        // Recalculates projected stock for every tracked item
                                        // before each free-item screen opens. Entries with no
                                        // matching invoice line keep their previous value.
                                        for (int x = 0; x < dummyStockList.size(); x++) {
                                            DummyStockStructure ds = dummyStockList
                                                    .get(x);

                                            for (int i = 0; i < allItmLstSize; i++) {
                                                dtl = (GoodFullBoxDetail) save_summary_list
                                                        .get(i);

                                                // Stops at the first line with this item number, so
                                                // a later duplicate line for the same item is
                                                // ignored.
                                                if (dtl.unloadGoodProductDO.itemNumber
                                                        .equals(ds.itemNo)) {
                                                    // Projected stock is van stock minus sold minus
                                                    // free. Example: 20 − 12 − 3 = 5. The free items
                                                    // kept from an earlier free-item screen stay taken
                                                    // off too. A negative result is stored as is.
                                                    ds.dummyStock = Double
                                                            .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)
                                                            - Double.parseDouble(dtl.totalSalesQty)
                                                            - Double.parseDouble(dtl.totalFreeQty) - keptFreeQty(ds.itemNo);
                                                    break;
                                                }
                                            }

                                        }
                                        // Opens one free-item screen per qualifying line. All open
                                        // in a row, and the last one started ends up on top.
                                        Intent j = new Intent(
                                                getApplicationContext(),
                                                FreeItemsActivity.class);
                                        j.putExtra("boxDetail",
                                                dl);
                                        j.putExtra("invoicePromo",
                                                "invoicePromo");
                                        // Every free-item screen reports back under request code
                                        // GET_FREE_ITEMS.
                                        startActivityForResult(j, Constant.GET_FREE_ITEMS);
                                    }

                                } else {
                                    try {
                                        // Dialog 0 continues the save when there are no free items
                                        // to choose.
                                        showDialog(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                                + Utility.getStackTrace(e) + ";");
                                        Utility.showException(this,
                                                this.getResources().getString(
                                                        R.string.msg_exception),
                                                Utility.getStackTrace(e));

                                    }

                                }

                            } else {
                                //others
                                try {
                                    showDialog(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                            + Utility.getStackTrace(e) + ";");
                                    Utility.showException(this,
                                            this.getResources().getString(
                                                    R.string.msg_exception),
                                            Utility.getStackTrace(e));

                                }
                            }

                        }


                    } else {

                        int allItmLstSize = save_summary_list.size();

                        // Unlike over-sale mode, quantities must pass isQtyOk() before anything is
                        // saved. A failed check simply stops here.
                        if (isQtyOk()) {

                            if (returnType.equals("New")) {

                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                for (int i = 0; i < allItmLstSize; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list
                                            .get(i);
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {
                                            PromotionalDetailActivity.PromoDetail pDtl = (PromotionalDetailActivity.PromoDetail) o;
                                            if (pDtl.isClicked) {
                                                switch (Integer
                                                        .parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        if ((Double
                                                                .parseDouble(dtl.totalSalesQty) >= Double
                                                                .parseDouble(pDtl.promoDO.buyQuantity))) {
                                                            dtl.hasBuyXGetY = true;
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        if (dtl.hasBuyXGetY)
                                            freeItemBoxList.add(dtl);
                                    }
                                }

                                // Here projected stock is recalculated once, before any free-item
                                // screen opens, not once per line.
                                if (!freeItemBoxList.isEmpty()) {
                                    for (int x = 0; x < dummyStockList.size(); x++) {
                                        DummyStockStructure ds = dummyStockList
                                                .get(x);

                                        for (int i = 0; i < allItmLstSize; i++) {
                                            dtl = (GoodFullBoxDetail) save_summary_list
                                                    .get(i);

                                            if (dtl.unloadGoodProductDO.itemNumber
                                                    .equals(ds.itemNo)) {
                                                ds.dummyStock = Double
                                                        .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)
                                                        - Double.parseDouble(dtl.totalSalesQty)
                                                        - Double.parseDouble(dtl.totalFreeQty) - keptFreeQty(ds.itemNo);
                                                break;
                                            }
                                        }

                                    }

                                    // Same launch as in over-sale mode: one screen per qualifying
                                    // line, request code GET_FREE_ITEMS.
                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        Intent i = new Intent(
                                                getApplicationContext(),
                                                FreeItemsActivity.class);
                                        i.putExtra("boxDetail",
                                                dl);
                                        i.putExtra("invoicePromo",
                                                "invoicePromo");
                                        startActivityForResult(i, Constant.GET_FREE_ITEMS);
                                    }

                                } else {
                                    try {
                                        // Dialog 0 also covers the "New" case with no qualifying
                                        // promotion.
                                        showDialog(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                                + Utility.getStackTrace(e) + ";");
                                        Utility.showException(this,
                                                this.getResources().getString(
                                                        R.string.msg_exception),
                                                Utility.getStackTrace(e));

                                    }
                                }

                            } else {
                                //others

                                try {
                                    // Every type other than "New" continues straight to dialog 0
                                    // without promotion checks.
                                    showDialog(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                                            + Utility.getStackTrace(e) + ";");
                                    Utility.showException(this,
                                            this.getResources().getString(
                                                    R.string.msg_exception),
                                            Utility.getStackTrace(e));

                                }

                            }

                        }
                    }

                } catch (Exception e) {
                    // Catches failures from the parsing and casts above. Nothing saved before the
                    // failure is rolled back here.
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }


                break;
            case R.id.btnSearch:
                try {
                    tvCustName.requestFocus();

                    // In over-sale mode the search list opens without calling isStockValid().
                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                        Intent i = new Intent(getApplicationContext(),
                                SearchItemActivity.class);
                        if (returnType.equals("New")
                                || returnType.equals("Order2Invoice")) {
                            // This query joins stock and lists only items with VANFreshStock above
                            // zero. Promotional item types are left out.
                            String query = "SELECT DISTINCT  itm_mst.ItemNumber as itemNumber,itm_mst.ItemBarcode as itemBarCode, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as SubCategoryCode FROM "
                                    + "(SELECT   ItemMaster.ItemNumber as itemNumber,ItemMaster.ItemBarcode as ItemBarCode,ItemMaster.ItemSequence, ItemMaster.ItemDescription, "
                                    + "ItemMaster.ITemAvailableForAll as ItemAvailableForAll,InternalStockInfo.VANFreshStock as VANFreshStock,ItemMaster.Price as Price,"
                                    + "ItemMaster.ItemTaxNumber as itemTaxNuber,ItemMaster.CategoryCode as CategoryCode,ItemMaster.SubCategoryCode as SubCategoryCode "
                                    + "FROM  ItemMaster INNER JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber "
                                    + "where (InternalStockInfo.VANFreshStock > 0) And ItemMaster.ItemType != '(PromotionalItemType)') itm_mst "
                                    +
                                    "WHERE (itm_mst.ItemNumber IN "
                                    + "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) "
                                    + "ORDER BY itm_mst.ItemSequence";

                            if (Global.getInstance()
                                    .getAppSetupDO().enableOverSale) {
                                query = "SELECT DISTINCT ItemMaster.ItemNumber,ItemMaster.ItemBarcode, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE "
                                        + " (ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
                                        + " And ItemMaster.ItemType != '(PromotionalItemType)' "
                                        + "ORDER BY ItemMaster.ItemSequence";
                            }

                            // The group list is placed between the single quotes already in the
                            // query. One group G1 gives IN ('G1'). For more than one group, the
                            // value itself must supply the quote-comma-quote separators.
                            query = query.replace("(ItemGroupNoList)",
                                    Global.getInstance().getItemGroupNoList());
                            // Items whose ItemType equals 17 are left out of the search list.
                            query = query.replace("(PromotionalItemType)", "17");
                            i.putExtra("query", query);

                        } else if (returnType.equals("Good Return Invoice")) {

                            // Return searches do not join stock, so items appear even with no van
                            // stock.
                            String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE "
                                    + "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
                                    + "And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";

                            query = query.replace("(ItemGroupNoList)",
                                    Global.getInstance().getItemGroupNoList());
                            query = query.replace("(PromotionalItemType)", "17");

                            i.putExtra("query", query);
                        } else if (returnType.equals("Bad Return Invoice")) {
                            String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE  "
                                    + "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                                    + "OR (ItemMaster.ITemAvailableForAll = 1)) And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";

                            query = query.replace("(ItemGroupNoList)",
                                    Global.getInstance().getItemGroupNoList());
                            query = query.replace("(PromotionalItemType)", "17");
                            i.putExtra("query", query);
                        }
                        // The search result returns under request code 77 whatever the invoice
                        // type. With an empty returnType, the intent carries no query.
                        startActivityForResult(i, 77);
                    } else {

                        // Outside over-sale mode, the search opens only when isStockValid()
                        // passes. Otherwise the press does nothing.
                        if (isStockValid()) {

                            Intent i = new Intent(getApplicationContext(),
                                    SearchItemActivity.class);
                            if (returnType.equals("New")
                                    || returnType.equals("Order2Invoice")) {
                                // Lists only items with stock above zero, filtered by item group
                                // or available-for-all.
                                String query = " SELECT DISTINCT  itm_mst.ItemNumber as ItemNumber, itm_mst.ItemDescription as ItemDescription, itm_mst.Price as price, itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as SubCategoryCode FROM "
                                        + "(SELECT ItemMaster.ItemNumber as ItemNumber, ItemMaster.ItemDescription as ItemDescription, ItemMaster.ITemAvailableForAll as ItemAvailableForAll,InternalStockInfo.VANFreshStock,ItemMaster.Price,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode "
                                        + "FROM  ItemMaster INNER JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber where (InternalStockInfo.VANFreshStock > 0) and ItemMaster.ItemType != '(PromotionalItemType)') itm_mst "
                                        + "WHERE (itm_mst.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) ORDER BY itm_mst.ItemSequence";

                                if (returnType.equals("New") && Global.getInstance().getAppSetupDO().enableOverSale) {
                                    query = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster where ItemMaster.ItemType != '(PromotionalItemType)' Order by ItemMaster.ItemSequence";
                                }

                                query = query.replace("(ItemGroupNoList)",
                                        Global.getInstance().getItemGroupNoList());
                                query = query.replace("(PromotionalItemType)", "17");
                                i.putExtra("query", query);

                            } else if (returnType.equals("Good Return Invoice")) {

                                // Good-return search without a stock filter. It also selects
                                // ItemSequence, which the bad-return query does not.
                                String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode,ItemMaster.ItemSequence, ItemMaster.SubCategoryCode FROM ItemMaster WHERE  "
                                        + "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";
                                query = query.replace("(ItemGroupNoList)",
                                        Global.getInstance().getItemGroupNoList());
                                query = query.replace("(PromotionalItemType)", "17");
                                i.putExtra("query", query);
                            } else if (returnType.equals("Bad Return Invoice")) {
                                String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE"
                                        + " (ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
                                        + "And ItemMaster.ItemType != '(PromotionalItemType)' ORDER BY ItemMaster.ItemSequence";
                                query = query.replace("(ItemGroupNoList)",
                                        Global.getInstance().getItemGroupNoList());
                                query = query.replace("(PromotionalItemType)", "17");

                                i.putExtra("query", query);
                            }

                            // Same request code 77 as in over-sale mode.
                            startActivityForResult(i, 77);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }

                break;
            case R.id.btnShowSummary:
                // No requestFocus before this clear, unlike the save button. Focus moves to the
                // name field only after the list has been copied.
                View currentView2 = getCurrentFocus();
                if (currentView2 != null) {
                    currentView2.clearFocus();
                }
                @SuppressWarnings("unchecked")
                GridAdaptor tempAdapter1 = lvItems.getAdapter() == null ? null : (GridAdaptor) ((HeaderViewListAdapter) lvItems
                        .getAdapter()).getWrappedAdapter();

                // Rebuilds the working copy on every summary press, exactly as save does.
                save_summary_list = new ArrayList<Object>();
                save_summary_list.addAll(allItemsList);

                if (tempAdapter1 != null) {

                    UpdateCurrentList(tempAdapter1.getOBJlist());
                }

                // Set before the checks, so it stays true even if the summary never opens.
                forSummary = true;
                try {
                    tvCustName.requestFocus();

                    if (Global.getInstance().getAppSetupDO().enableOverSale) {

                        if (hasAnyData()) {
                            // A cancelable progress dialog. In this branch it is dismissed only
                            // when an exception is caught.
                            progDialog.setMessage(getString(R.string.msg_processing));
                            progDialog.setCancelable(true);
                            progDialog.show();

                            isShowSummary = true;

                            // Unlike save, the summary also runs promotion checks for
                            // "Order2Invoice".
                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                int allItmLstSize = save_summary_list.size();

                                for (int i = 0; i < allItmLstSize; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list.get(i);
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {
                                            PromotionalDetailActivity.PromoDetail pDtl =
                                                    (PromotionalDetailActivity.PromoDetail) o;
                                            if (pDtl.isClicked) {
                                                switch (Integer.parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        if ((Double.parseDouble(dtl.totalSalesQty) >=
                                                                Double.parseDouble(pDtl.promoDO.buyQuantity))) {

                                                            dtl.hasBuyXGetY = true;
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        if (dtl.hasBuyXGetY) {
                                            freeItemBoxList.add(dtl);
                                        }
                                    }
                                }

                                // When lines qualify, the free-item screens open first, and the
                                // summary is not started from here.
                                if (!freeItemBoxList.isEmpty()) {

                                    int allItmList = save_summary_list.size();
                                    int size = dummyStockList.size();

                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        for (int x = 0; x < size; x++) {
                                            DummyStockStructure ds = dummyStockList.get(x);

                                            for (int i = 0; i < allItmList; i++) {
                                                dtl = (GoodFullBoxDetail) save_summary_list.get(i);

                                                if (dtl.unloadGoodProductDO.itemNumber.equals(ds.itemNo)) {
                                                    ds.dummyStock = Double.parseDouble(dtl.unloadGoodProductDO.VANFreshStock) -
                                                            Double.parseDouble(dtl.totalSalesQty) -
                                                            Double.parseDouble(dtl.totalFreeQty) - keptFreeQty(ds.itemNo);
                                                    break;
                                                }
                                            }
                                        }

                                        Intent j = new Intent(getApplicationContext(), FreeItemsActivity.class);
                                        j.putExtra("boxDetail", dl);
                                        j.putExtra("invoicePromo", "invoicePromo");
                                        // Same request code GET_FREE_ITEMS as the save path.
                                        startActivityForResult(j, Constant.GET_FREE_ITEMS);

                                    }
                                } else {
                                    // With no qualifying promotion, the summary opens directly
                                    // with no result expected back.
                                    Intent i = new Intent(getApplicationContext(), InvoiceSummaryActivity.class);
                                    i.putExtra("returnType", returnType);
                                    // The list is handed over both through the Global singleton
                                    // and as an extra. Passing it as an extra needs every element
                                    // to be Serializable.
                                    Global.getInstance().setSummaryItemList(save_summary_list);
                                    i.putExtra("ItemsList", save_summary_list);
                                    startActivity(i);
                                }

                            } else {
                                //others

                                Intent i = new Intent(getApplicationContext(),
                                        InvoiceSummaryActivity.class);

                                i.putExtra("returnType", returnType);
                                Global.getInstance().setSummaryItemList(save_summary_list);
                                i.putExtra("ItemsList", save_summary_list);

                                startActivity(i);


                            }

                        }

                    } else {

                        int allItmList = save_summary_list.size();

                        // Summary outside over-sale mode requires isQtyOk(). Otherwise the press
                        // ends silently after setting forSummary.
                        if (isQtyOk()) {
                            isShowSummary = true;

                            progDialog.setCancelable(true);

                            progDialog.setMessage(getString(R.string.msg_processing));
                            progDialog.show();

                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                                freeItemBoxList = new ArrayList<GoodFullBoxDetail>();
                                freeItemBoxCounter = 0;

                                for (int i = 0; i < allItmList; i++) {
                                    dtl = (GoodFullBoxDetail) save_summary_list
                                            .get(i);
                                    dtl.hasBuyXGetY = false;
                                    dtl.buyXGetY = null;

                                    if (Double.parseDouble(dtl.totalSalesQty) > 0) {
                                        for (Object o : dtl.promoList) {
                                            PromotionalDetailActivity.PromoDetail pDtl = (PromotionalDetailActivity.PromoDetail) o;
                                            if (pDtl.isClicked) {
                                                switch (Integer
                                                        .parseInt(pDtl.promoDO.promotionType)) {
                                                    case 3:
                                                        if ((Double
                                                                .parseDouble(dtl.totalSalesQty) >= Double
                                                                .parseDouble(pDtl.promoDO.buyQuantity))) {

                                                            dtl.hasBuyXGetY = true;
                                                            dtl.buyXGetY = pDtl;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                        if (dtl.hasBuyXGetY) {
                                            freeItemBoxList.add(dtl);
                                        }
                                    }

                                }

                                if (!freeItemBoxList.isEmpty()) {
                                    int dummyStkListSize = dummyStockList.size();
                                    int allItmListSize = save_summary_list
                                            .size();

                                    for (GoodFullBoxDetail dl : freeItemBoxList) {
                                        for (int x = 0; x < dummyStkListSize; x++) {
                                            DummyStockStructure ds = dummyStockList
                                                    .get(x);

                                            for (int i = 0; i < allItmListSize; i++) {
                                                dtl = (GoodFullBoxDetail) save_summary_list
                                                        .get(i);

                                                if (dtl.unloadGoodProductDO.itemNumber
                                                        .equals(ds.itemNo)) {
                                                    ds.dummyStock = Double
                                                            .parseDouble(dtl.unloadGoodProductDO.VANFreshStock)
                                                            - Double.parseDouble(dtl.totalSalesQty)
                                                            - Double.parseDouble(dtl.totalFreeQty) - keptFreeQty(ds.itemNo);
                                                    break;
                                                }
                                            }

                                        }

                                        Intent j = new Intent(
                                                getApplicationContext(),
                                                FreeItemsActivity.class);
                                        j.putExtra("boxDetail",
                                                dl);
                                        j.putExtra("invoicePromo",
                                                "invoicePromo");
                                        startActivityForResult(j, Constant.GET_FREE_ITEMS);
                                    }

                                } else {
                                    Intent i = new Intent(getApplicationContext(), InvoiceSummaryActivity.class);
                                    i.putExtra("returnType", returnType);
                                    Global.getInstance().setSummaryItemList(save_summary_list);
                                    i.putExtra("ItemsList", save_summary_list);
                                    startActivity(i);

                                }
                            } else {
                                //others

                                Intent i = new Intent(
                                        getApplicationContext(),
                                        InvoiceSummaryActivity.class);

                                i.putExtra("returnType",
                                        returnType);
                                Global.getInstance()
                                        .setSummaryItemList(
                                                save_summary_list);
                                i.putExtra(
                                        "ItemsList",
                                        save_summary_list);
                                startActivity(i);


                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismisses the progress dialog only if it is showing, since the failure may
                    // come before show().
                    if (progDialog.isShowing())
                        progDialog.dismiss();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }
                break;
            case R.id.btnPromotions:
                try {
                    tvCustName.requestFocus();
                    // Promotions open only for "New" and "Order2Invoice". Other types and a
                    // missing adapter do nothing.
                    if (lvItems.getAdapter() != null) {
                        if (returnType.equals("New")
                                || returnType.equals("Order2Invoice")) {
                            @SuppressWarnings("unchecked")
                            GridAdaptor tempAdapter2 = (GridAdaptor) ((HeaderViewListAdapter) lvItems
                                    .getAdapter()).getWrappedAdapter();

                            Intent i = new Intent(getApplicationContext(),
                                    PromotionalDetailActivity.class);

                            GoodFullBoxDetail dtl1;
                            if (tempAdapter2 != null) {
                                if (tempAdapter2.getOBJlist() != null) {
                                    if (!tempAdapter2.getOBJlist().isEmpty()) {
                                        dtl1 = (GoodFullBoxDetail) tempAdapter2
                                                .getOBJlist().get(selectedItem);
                                        i.putExtra("New", dtl1);
                                        i.putExtra("invoicePromo",
                                                "invoicePromo");
                                        // Promotion choices return under request code
                                        // APPLY_PROMOTIONS and carry the "New" extra key even for
                                        // "Order2Invoice".
                                        startActivityForResult(i, Constant.APPLY_PROMOTIONS);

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
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString()
                            + Utility.getStackTrace(e) + ";");
                    Utility.showException(this,
                            this.getResources().getString(
                                    R.string.msg_exception),
                            Utility.getStackTrace(e));

                }
                break;
            case R.id.btnMsg:
                tvCustName.requestFocus();
                // Messages open only when cancelTransaction() returns true. Otherwise the user
                // sees the quantity-over-stock message.
                if (cancelTransaction()) {
                    startActivity(new Intent(getApplicationContext(),
                            MessageActivity.class));

                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.msg_qty_more_than_stock),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnImage:
                tvCustName.requestFocus();
                // Viewing item images needs the enableViewImageItem setting. Otherwise a
                // not-authorized message is shown.
                if (Global.getInstance().getAppSetupDO().enableViewImageItem) {
                    new getImage().execute();
                } else {
                    Toast.makeText(
                            this,
                            Global.getInstance().getMainContext()
                                    .getString(R.string.msg_not_authorized),
                            Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Recomputes the gross, promotion, tax and net amounts of one line in place from its clicked
     * promotions, and returns the same object. All quantities, prices and promotion values are
     * parsed from strings on every call.
     */
    private GoodFullBoxDetail applyPromotions(GoodFullBoxDetail goodFullBoxDetail) {

        try {
            double totalInvoice = 0.0;

            double totalQty = Double.parseDouble(goodFullBoxDetail.totalSalesQty);

            // Lines with zero or negative sales quantity keep their previous amounts; nothing is
            // reset.
            if(totalQty > 0) {

                goodFullBoxDetail.grsAmt = Utility.round(totalQty*Double.parseDouble((goodFullBoxDetail.unloadGoodProductDO.price)), 2);  //Rounding the value to 2 decimal places

                goodFullBoxDetail.promoListAmt = 0;
                goodFullBoxDetail.itemPromoPrice = 0;
                double totalFreePromoQty = 0;

                if(goodFullBoxDetail.promoList!=null)
                {
                    // -1 means no entry has been seen yet, so the first clicked promotion always
                    // uses the full gross amount and the full unit price.
                    int prevPromoSeq = -1;
                    double appAmt = totalQty * Double.parseDouble((goodFullBoxDetail.unloadGoodProductDO.price));
                    double itemPrcFr10Off = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price);
                    int promoType;
                    PromoDetail promoDetail = null;
                    // First pass: types 1, 2 and 9 build promoListAmt for the line and
                    // itemPromoPrice, the discount per unit. Later steps subtract itemPromoPrice
                    // from the price.
                    for( Object obj : goodFullBoxDetail.promoList)
                    {
                        promoDetail = (PromoDetail)obj;
                        if(promoDetail.isClicked)
                        {
                            promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
                            // a new promotion sequence discounts what is left after the previous ones
                            if(prevPromoSeq!=-1 && prevPromoSeq!=promoDetail.promoDO.promotionSequence)
                            {
                                // Example: qty 10, price 20, and two 10% type 1 promotions in
                                // sequences 1 and 2. The first takes 10% of 200 = 20. The second
                                // takes 10% of 180 = 18, so promoListAmt is 38 and itemPromoPrice
                                // is 2 + 1.8 = 3.8.
                                appAmt = (totalQty * Double.parseDouble((goodFullBoxDetail.unloadGoodProductDO.price))-goodFullBoxDetail.promoListAmt);
                                itemPrcFr10Off = (Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price)-goodFullBoxDetail.itemPromoPrice);
                            }

                            switch(promoType)
                            {
                                case 1:
                                    promoDetail.promoAmount = Double.parseDouble(promoDetail.promoDO.promotionValue)*appAmt/100;
                                    goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                    goodFullBoxDetail.itemPromoPrice+= Double.parseDouble(promoDetail.promoDO.promotionValue)*itemPrcFr10Off/100;
                                    break;

                                case 2:
                                    // Type 2 is a fixed amount per unit, so it ignores the
                                    // sequence base and always multiplies by the full quantity.
                                    promoDetail.promoAmount = Double.parseDouble(promoDetail.promoDO.promotionValue)*totalQty;
                                    goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                    goodFullBoxDetail.itemPromoPrice+= Double.parseDouble(promoDetail.promoDO.promotionValue);
                                    break;

                                case 9:
                                    // Type 9 applies only when the sold quantity reaches
                                    // buyQuantity. Below that it adds nothing.
                                    if(Double.parseDouble(goodFullBoxDetail.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)){
                                        promoDetail.promoAmount = Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff)*appAmt/100;
                                        goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                        goodFullBoxDetail.itemPromoPrice+= Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff)*itemPrcFr10Off/100;
                                    }
                                    break;
                            }
                            if(enableLog == 1)
                                System.out.println("promotype::"+promoType+":::::"+goodFullBoxDetail.promoListAmt);


                        }
                        // The sequence is recorded for every entry, clicked or not, so the base
                        // resets whenever the list moves to a new promotionSequence. Entries of
                        // one sequence must sit next to each other to share one base.
                        prevPromoSeq = promoDetail.promoDO.promotionSequence;
                    }

                    PromoDetail selBuyXorMoreOfDetail = null;
                    // This pass runs after all type 1, 2 and 9 promotions, so free goods and
                    // buy-X-or-more discounts are priced at the already reduced unit price.
                    promoLoop:
                    for( Object obj : goodFullBoxDetail.promoList)
                    {
                        promoDetail = (PromoDetail)obj;
                        if(promoDetail.isClicked)
                        {
                            promoType = Integer.parseInt(promoDetail.promoDO.promotionType);

                            switch(promoType)
                            {
                                case 4:
                                    // Number of complete buy groups, truncated. Example: sales 7
                                    // with buyQuantity 3 gives 2.
                                    int multiplyBy  = (int)(Double.parseDouble(goodFullBoxDetail.totalSalesQty)/Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                    System.out.println(multiplyBy);
                                    if(multiplyBy>0){
                                        // Each group yields buyQuantity minus freeOrPayQuantity
                                        // free units. With buy 3 and freeOrPay 2, selling 7 gives
                                        // 2 * 1 = 2 free units, valued at price minus
                                        // itemPromoPrice.
                                        totalFreePromoQty = multiplyBy * (Double.parseDouble((promoDetail.promoDO.buyQuantity)) - Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));
                                        promoDetail.promoAmount = ((Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price)-goodFullBoxDetail.itemPromoPrice))* totalFreePromoQty;
                                        goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                    }
                                    // only the first clicked buy-N-get-M promotion is applied
                                    break promoLoop;

                                // Type 4 leaves the whole loop, so a type 10 entry listed after a
                                // clicked type 4 is never considered.
                                case 10:
                                    if(Double.parseDouble(goodFullBoxDetail.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity))
                                    {
                                        // Among qualifying type 10 promotions, the one with the
                                        // highest buyQuantity wins. On a tie the earlier one is
                                        // kept.
                                        if(selBuyXorMoreOfDetail!=null)
                                        {
                                            if(Double.parseDouble(selBuyXorMoreOfDetail.promoDO.buyQuantity) < Double.parseDouble(promoDetail.promoDO.buyQuantity))
                                                selBuyXorMoreOfDetail = promoDetail;
                                        }else
                                            selBuyXorMoreOfDetail = promoDetail;
                                    }
                                    break;
                            }
                        }
                    }
                    if(selBuyXorMoreOfDetail!=null)
                    {
                        // The chosen type 10 value is an amount off per unit, applied to the full
                        // sold quantity, including units made free by type 4.
                        goodFullBoxDetail.promoListAmt += Double.parseDouble(goodFullBoxDetail.totalSalesQty)*Double.parseDouble(selBuyXorMoreOfDetail.promoDO.amountOrPercentageOff);
                        goodFullBoxDetail.itemPromoPrice += Double.parseDouble(selBuyXorMoreOfDetail.promoDO.amountOrPercentageOff);
                    }
                }
                // calculate promotion amount

                double percentAmt = (totalQty-totalFreePromoQty)*(goodFullBoxDetail.percentOff *(Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price)-goodFullBoxDetail.itemPromoPrice))/100;
                // The line's percentOff and amountOff apply only to paid units, which is total
                // quantity less type 4 free units. percentOff uses the price already reduced by
                // itemPromoPrice. Example: 10 units, 2 free, price 20, itemPromoPrice 3.8 and
                // percentOff 5 give 8 * 5% * 16.2 = 6.48.
                if(enableLog == 1)
                    System.out.println("item promo price: "+goodFullBoxDetail.itemPromoPrice+"percent amount:::"+percentAmt);
                double amtAmt = (totalQty-totalFreePromoQty)*goodFullBoxDetail.amountOff;
                if(enableLog == 1)
                    System.out.println("amountoff::"+amtAmt);
                goodFullBoxDetail.promoAmt = Utility.round((percentAmt+amtAmt+goodFullBoxDetail.promoListAmt),2);

                // calculate tax amount
                double totalAmt = goodFullBoxDetail.grsAmt - goodFullBoxDetail.promoAmt;
                // Tax is charged on gross minus all discounts. Example: grsAmt 200, promoAmt 50
                // and taxRate 5 give a tax of 7.50 and a netAmt of 157.50.
                goodFullBoxDetail.taxAmt = Utility.round(Double.parseDouble(goodFullBoxDetail.taxRate)*totalAmt/100, 2);

                // calculate net amount
                goodFullBoxDetail.netAmt = (Utility.round(goodFullBoxDetail.taxAmt + totalAmt, 2));
                totalInvoice = totalInvoice + goodFullBoxDetail.netAmt;
            }

        } catch(Exception exception) {
            // After a parse failure the line keeps whatever amounts were set before it, and it is
            // still returned to the caller.
            exception.printStackTrace();
            Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }

        return goodFullBoxDetail;
    }


    /**
     * Shows a password dialog and compares the entry with the given password by exact,
     * case-sensitive match.
     */
    private void enterPassword(final String invTransferTranPassword)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_enter_password);

        dialog.setTitle(getString(R.string.title_enter_pwd));

        final EditText etPwd = (EditText)dialog.findViewById(R.id.etPwd);
        Button btnOk = (Button)dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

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

                if(pwd.compareTo(invTransferTranPassword)!=0)
                {
                    Toast.makeText(InvoiceActivity.this, InvoiceActivity.this.getString(R.string.Toast_Enter_Correct_Password_for_This_transaction), Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the password matched. A mismatch only adds a
                // toast.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Validates the summary list for the current returnType and returns false after a toast on the
     * first failure. For sales invoices it also recomputes amounts through applyPromotions. Any
     * returnType other than the four handled ones passes.
     */
    private boolean isQtyOk() {

        boolean flag = false;
        if(itemPromotionService == null)
            itemPromotionService = new ItemPromotionService();
        try {
            int allItmLstSize = save_summary_list.size();
            GoodFullBoxDetail goodFullBoxDetail;
            OrderService orderService = new OrderService();
            if(orderService.isOrderUploaded(originalDocNo))
            {
                Toast.makeText(InvoiceActivity.this, getResources().getString(R.string.msg_order_can_not_modify), Toast.LENGTH_LONG).show();
                // finish() does not stop this method. The checks below still run and their result
                // is returned.
                InvoiceActivity.this.finish();
            }
            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                double salQtty = 0;
                double allFreeQty = 0;

                double netAmt=0;
                // Stock is checked per groupCode, so items sharing a group draw on one running
                // total across the whole list.
                HashMap<String, Double> groupWiseSaleStocks = new HashMap<String, Double>();
                for(int i = 0; i < allItmLstSize; i++) {
                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    goodFullBoxDetail = applyPromotions(goodFullBoxDetail);

                    double free = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double sales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
                    salQtty += sales;
                    allFreeQty += free;
                    double value = 0;

                    if(invoiceType.compareTo("Modify")==0)
                    {
                        // When modifying, only the change against the previously saved quantities
                        // counts against stock. A reduction gives a negative value and frees stock
                        // for the group.
                        value = sales - goodFullBoxDetail.oldSaleQty+(free - goodFullBoxDetail.oldFreeQty);
                    }else
                        value = free+ sales ;
                    netAmt = netAmt + goodFullBoxDetail.netAmt;
                    double groupStock = 0;
                    if(groupWiseSaleStocks.containsKey(goodFullBoxDetail.unloadGoodProductDO.groupCode))
                    {
                        groupStock = groupWiseSaleStocks.get(goodFullBoxDetail.unloadGoodProductDO.groupCode);
                    }
                    // Quantities are converted to units before comparing. Example: unitesPerItem
                    // 12 with 2 sold and 1 free gives 36 units.
                    groupStock += Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.unitesPerItem)*value;
                    if(groupStock > Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(goodFullBoxDetail.unloadGoodProductDO.groupCode)))
                    {
                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_qty_more_than_stock), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    groupWiseSaleStocks.put(goodFullBoxDetail.unloadGoodProductDO.groupCode, groupStock);

                    if (Double.parseDouble(goodFullBoxDetail.totalSalesQty) > 0 && goodFullBoxDetail.promoList!=null) {

                        // At most one type 4 promotion may be clicked per item.
                        boolean ismorepromo = true;

                        for( Object obj : goodFullBoxDetail.promoList)
                        {
                            PromoDetail promoDetailSave = (PromoDetail)obj;

                            if(promoDetailSave.isClicked)
                            {   double percentOff = 0;
                                double amountOff = 0;
                                double price = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price);

                                if (promoDetailSave.promoDO.promotionType.equals("4")) {
                                    if(ismorepromo) {
                                        ismorepromo = false;
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(),  getString(R.string.msg_both_promo), Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                }

                                if(promoDetailSave.promoDO.promotionType.equals("1"))
                                {
                                    percentOff = Double.parseDouble(promoDetailSave.promoDO.promotionValue);
                                    if(percentOff >= 100) {
                                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }
                                else if(promoDetailSave.promoDO.promotionType.equals("2"))
                                {
                                    amountOff = Double.parseDouble(promoDetailSave.promoDO.promotionValue);
                                    if(amountOff >= price) {
                                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }else if(promoDetailSave.promoDO.promotionType.equals("9"))
                                {
                                    percentOff = Double.parseDouble(promoDetailSave.promoDO.amountOrPercentageOff);
                                    if(percentOff >= 100) {
                                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }
                                else if(promoDetailSave.promoDO.promotionType.equals("10"))
                                {

                                }

                                // Type 10 sets neither value, so it always passes this check.
                                double percentOffAmt = (percentOff * price)/100;
                                if((percentOffAmt+amountOff)>=price){
                                    Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }


                    }

                }

                // An empty list reaches here with both totals zero. Invoices with only free
                // quantity are rejected by the next branch.
                if (salQtty == 0 && allFreeQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_LONG).show();
                    return false;
                }
                else if(salQtty==0)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_for_onlySamples),Toast.LENGTH_LONG).show();
                    return false;
                }
                // forSummary skips the credit check once and is then cleared, so the next call
                // checks again.
                if(!forSummary) {

                    // Only customers with PayMentType "2" are checked against the credit limit,
                    // using the sum of net amounts after promotions and tax.
                    if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")){
                        if(!isCreditLimitOk(netAmt)) return false;}
                }else forSummary = false;


            }
            if (returnType.equals("Good Return Invoice")) {

                double allQty = 0;
                for (int i = 0; i < allItmLstSize; i++) {

                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    allQty += Double.parseDouble(goodFullBoxDetail.totalQty);
                }
                if (allQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (returnType.equals("Bad Return Invoice")) {

                BadFullBoxDetail badFullBoxDetail;
                double allStaleQty = 0, allDQty = 0;

                for (int i = 0; i < save_summary_list.size(); i++) {

                    badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    allStaleQty += Double.parseDouble(badFullBoxDetail.totalStlQty);
                    allDQty += Double.parseDouble(badFullBoxDetail.totalDQty);
                }
                if ((allStaleQty) == 0 && (allDQty) == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            flag = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }
        return flag;
    }

    /**
     * Runs the same emptiness and credit checks as isQtyOk, without the stock or discount limits.
     * It also refreshes dummyStockList for order-later use.
     */
    private boolean hasAnyData() {

        boolean flag = false;

        try {
            int allItmListSize = save_summary_list.size();
            GoodFullBoxDetail goodFullBoxDetail;
            double allSalesQty, allFreeQty;
            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                allSalesQty = 0;
                allFreeQty = 0;
                double netAmt=0;
                for (int i = 0; i < allItmListSize; i++) {

                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);

                    goodFullBoxDetail = applyPromotions(goodFullBoxDetail);

                    double free = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double sales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);

                    netAmt = netAmt + goodFullBoxDetail.netAmt;



                    allSalesQty += sales;
                    allFreeQty += free;

                    double value =  free + sales ;

                    //For Order later need to update the itemNo and itm qty in the dummyStockList
                    for (int j = 0; j < dummyStockList.size(); j++) {

                        if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.equals(dummyStockList.get(j).itemNo)) {
                            // dummyStock is overwritten with van stock minus this line's sales
                            // plus free quantity, so it does not accumulate across calls. Items
                            // not already in dummyStockList are not added.
                            dummyStockList.get(j).dummyStock = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)-value;

                        }
                    }

                }

                if (allSalesQty == 0 && allFreeQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_LONG).show();
                    return false;
                } else if(allSalesQty==0)
                {Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_for_onlySamples),Toast.LENGTH_LONG).show();
                    return false;
                }

                if(!forSummary) {
                    if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")){
                        if(!isCreditLimitOk(netAmt)) return false;}
                }else forSummary = false;

            }

            if (returnType.equals("Good Return Invoice")) {

                double allQty = 0;
                for (int i = 0; i < allItmListSize; i++) {

                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    allQty += Double.parseDouble(goodFullBoxDetail.totalQty);
                }
                if (allQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (returnType.equals("Bad Return Invoice")) {

                BadFullBoxDetail badFullBoxDetail;
                double allStaleQty = 0, allDQty = 0;

                for (int i = 0; i < allItmListSize; i++) {

                    badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    allStaleQty += Double.parseDouble(badFullBoxDetail.totalStlQty);
                    allDQty += Double.parseDouble(badFullBoxDetail.totalDQty);
                }
                if ((allStaleQty) == 0 && (allDQty) == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            flag = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }
        return flag;
    }

    /**
     * Checks each item of allItemsList against its own VANFreshStock, only for returnType "New".
     * It uses neither the group totals nor the Modify delta that isQtyOk applies.
     */
    protected boolean isStockValid()
    {
        try {
        boolean flag = false;
        double allSalesQty = 0, allFreeQty = 0;
        try {

            double allItmListSize = allItemsList.size();

            if (returnType.equals("New")) {
                for (int i = 0; i < allItmListSize; i++) {

                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);

                    double free = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double sales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);

                    allSalesQty += sales;
                    allFreeQty += free;

                    double value = free + sales;

                    if (value > Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)) {
                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+ getString(R.string.msg_qty_more_than_stock), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }

            flag = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }
        return flag;
        } finally {
        }}


	/**
	 * Returns true only when the summary list has some nonzero quantity for the current
	 * returnType. A returnType matching none of the three cases also returns true. An empty list
	 * gives zero totals and so false. A null or non-numeric quantity string, or a row of the wrong
	 * class, throws and ends in the catch, which reports it and returns false.
	 */
	public boolean cancelTransaction()
	{
		try
		{
			int allItmSize = save_summary_list.size();
			if(returnType.equals("New"))
			{
				double allSalesQty = 0;
				double allFreeQty = 0;
				for(int i=0;i<allItmSize;i++)
				{
					 // "New" and "Good Return Invoice" rows must be GoodFullBoxDetail, and "Bad
					 // Return Invoice" rows BadFullBoxDetail.
					 GoodFullBoxDetail goodFullBoxDetail    = (GoodFullBoxDetail)save_summary_list.get(i);
					 double totalFree = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
					 double totalSales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
					 allSalesQty+=totalSales;
					 allFreeQty+=totalFree;
					 double totalQty=totalFree+totalSales;
					 if(totalQty>Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock))
					 {
						 
					 }
				}
				// Either kind alone is enough. For example, 0 sold with 2 free passes.
				if((allSalesQty==0) && (allFreeQty==0))
				{
					
					return false;
				}
			}
			if(returnType.equals("Good Return Invoice"))
			{
				double allQty = 0;
				for(int i=0;i<allItmSize;i++)
				{
					 GoodFullBoxDetail goodFullBoxDetail    = (GoodFullBoxDetail)save_summary_list.get(i);
					 allQty+=Double.parseDouble(goodFullBoxDetail.totalQty);
				}
				if(allQty==0)
				{
					
					return false;
				}
			}
			if(returnType.equals("Bad Return Invoice"))
			{
				double allStaleQty = 0;
				double allDQty = 0;
				for(int i=0;i<allItmSize;i++)
				{
					BadFullBoxDetail badFullBoxDetail    = (BadFullBoxDetail)save_summary_list.get(i);
					 allStaleQty+=Double.parseDouble(badFullBoxDetail.totalStlQty);
					 allDQty+=Double.parseDouble(badFullBoxDetail.totalDQty);
				}
				if((allStaleQty==0) && (allDQty==0))
				{
					
					return false;
				}
			}
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex)
					+ ";");			
			 Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
			 return false;
		}
		
	}
	
	/**
	 * Appends to categoryDOList without clearing it. The positions of categoryDOList and the
	 * returned names agree only when the field starts empty, and a second call repeats every
	 * entry.
	 */
	private ArrayList<String> getCategoryList()
	{
		ArrayList<String> catList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);
		ArrayList<Object> objList = itemPromotionService.getItemCategories(query);
		int size = objList.size();
		
		// "All" entry listed ahead of the real categories
		ItemCategoryDO tempDO = new ItemCategoryDO();
		tempDO.categoryCode = "CATALL";
		tempDO.categoryDesc = "All";
		tempDO.categorySequence = "0";
		categoryDOList.add(tempDO);
		catList.add(tempDO.categoryDesc);
		
		for (int i=0;i<size;i++)
		{
			try
			{
				ItemCategoryDO temp = (ItemCategoryDO)objList.get(i);
				categoryDOList.add(temp);
				catList.add(temp.categoryDesc);
				
				if (TransactionalDO.getInstance().afterSearch && searchedItemDO != null)
                {
                    if (temp.categoryCode.equals(searchedItemDO.categoryCode))
                    {
                        // Holds the position in objList. Because of the leading "All" entry, the
                        // same category sits one place later in catList. If several categories
                        // match, the last wins; if none matches, the value is left unchanged.
                        searchCategoryIndex = i;
                    }
                }
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// A bad row stops the loop and returns the names collected so far.
				return catList;
			}
		}
		return catList;
	}
	
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO)
	{
		ArrayList<String> subCatList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		// The resource text must end inside an open quote, since the code, the closing quote and
		// the ORDER BY are appended here.
		String query = getString(R.string.query_subCategory)+itemCategoryDO.categoryCode+"' ORDER BY SubCategorySequence";
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
        ArrayList<Object> objList = itemPromotionService.getItemSubCategories(query);
        ItemSubcategoryDO tempSubDO = new ItemSubcategoryDO();
        tempSubDO.subCategoryCode = "SUBCATALL";
        tempSubDO.subCategoryDesc = "All";
        subCatDOList.add(tempSubDO);
        subCatList.add(tempSubDO.subCategoryDesc);
		try
		{
			for (int i=0;i<objList.size();i++)
			{
				ItemSubcategoryDO temp = (ItemSubcategoryDO)objList.get(i);
				// subCatList gets the description even when the object is skipped. The two lists
				// line up by index only while no duplicates occur.
				if(!subCatDOList.contains(temp))
				{
					subCatDOList.add(temp);
				}
				subCatList.add(temp.subCategoryDesc);
			}
			// preselect the subcategory whose code matches subCat
			subCatIndex = subCatList.indexOf(subCat);
			// Overrides the description lookup above with the position in subCatDOList once a code
			// matches. With no match, the index stays as indexOf returned it, -1 when no
			// description equals subCat.
			for(ItemSubcategoryDO subObject:subCatDOList)
			{
				if (subObject.subCategoryCode.equals(subCat))
				{
					subCatIndex = subCatDOList.indexOf(subObject);
					break;
				}
				
				
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Each lookup method creates its own service, so dropping this one affects only the
			// field.
			itemPromotionService = null;
		}
		return subCatList;
	
	
	}
	
	
	
	
	
	/**
	 * Entry 0 is always a built-in "Units" box with box number 0 and 1 unit per box. One entry per
	 * stored box follows it, each with all quantities at "0". The quantity fields of entry 0 are
	 * not set here.
	 */
	public ArrayList<Object> getItemBoxList(String itemNumber)
	{
		ArrayList<Object> finalList = new ArrayList<Object>();
		itemPromotionService = new ItemPromotionService();
		// The placeholder is lowercase "(itemnumber)" and must match the resource text exactly.
		String query = getString(R.string.query_item_box_detail).replace("(itemnumber)", itemNumber);
		ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
		ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.itemNumber = itemNumber;
		boxDetail.itemBoxDetailDO.boxNumber = "0";
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";
		finalList.add(boxDetail);
		
		System.out.println(tempList.size());
		
		for(int i=0;i<tempList.size();i++)
		{
			ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
			temp.itemBoxDetailDO = (ItemBoxDetailDO)tempList.get(i);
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
	 * Rebuilds itemNumberList so that entry i holds the item number of returned row i. An empty
	 * subCatCode keeps each product's own subcategory.
	 */
	public ArrayList<Object> getGoodProductList(String subCatCode,String query)
	{
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		itemNumberList = new ArrayList<String>();
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			// The per-item tax, stock and promotion lookups all run between this open and the
			// close after the loop.
			Global.getInstance().getDbObj().openDataBase();
			for(Object object:tempList)
			{
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)object;
				GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.unloadGoodProductDO   = unloadGoodProductDO;
				if(subCatCode.length()>0)
				{
					tempGoodBox.subCatCode = subCatCode;
				}
				else
				{
					tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
				}
				tempGoodBox.totalQty      = "0";
				tempGoodBox.totalSalesQty = "0";
				tempGoodBox.totalFreeQty  = "0";
				
				//Code to select taxRate
				String Taxquery = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
				Taxquery = Taxquery.replace("(customerTaxNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber);
				Taxquery = Taxquery.replace("(itemTaxNumber)", tempGoodBox.unloadGoodProductDO.itemTaxNumber);
				tempGoodBox.taxRate = itemPromotionService.getTaxRateWithOneDBConn(Taxquery);
				// An empty rate becomes "0" so later numeric parsing gets a number.
				if(tempGoodBox.taxRate.equals(""))
				{
					tempGoodBox.taxRate = "0";
				}
				if(Global.getInstance().getAppSetupDO().enableOverSale == true)
				{
					tempGoodBox.unloadGoodProductDO.VANFreshStock = itemPromotionService.getFreshStockInfoWithOneDB(tempGoodBox.unloadGoodProductDO.groupCode);
					// A stock result of "-1" is stored as 0.
					if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1"))
					{
						tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
					}
				}
				else
				{
					
					tempGoodBox.unloadGoodProductDO.VANFreshStock = itemPromotionService.getFreshStockInfoWithOneDB(tempGoodBox.unloadGoodProductDO.groupCode);
					if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1"))
					{
						tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
					}
				}
				
				
			Calendar calendar = Calendar.getInstance();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");

			@SuppressWarnings("unused")
			String todaysDate = sdf.format(calendar.getTime());
			
			// Merges promotions assigned three ways. Type 1 matches the customer's business type,
			// type 2 matches a customer group the customer belongs to, and type 3 has no customer
			// filter. Both the calendar dates and the promotion dates must cover today. UNION
			// drops identical rows.
			String freeItemsQuery = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,FreeItemGroupNumber,BuyQuantity,FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 1 AND C.CustomerBusinessType = '(CustBusinessType)' AND B.PromotionNumber = C.PromotionNumber AND A.ItemGroupNumber = B.ItemGroupNumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D WHERE C.GroupPromotionAssignType = 2 AND C.CustomerGroupID = D.CustomerGroupID AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND D.customernumber = '(customerNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 3 AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) temp order by temp.PromotionSequence";
			
			// String.replace swaps every occurrence, so the item number reaches all three UNION
			// branches. The customer number fills only the group branch, and the business type
			// fills only the first.
			freeItemsQuery = freeItemsQuery.replace("(itemNumber)", tempGoodBox.unloadGoodProductDO.itemNumber);
			freeItemsQuery = freeItemsQuery.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			freeItemsQuery = freeItemsQuery.replace("(CustBusinessType)", TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType);
			
			ArrayList<Object> promoList = itemPromotionService.getPromoListWithOneDBConn(freeItemsQuery);
			
			
			ArrayList<Object> promList = new ArrayList<Object>(promoList.size());
			
			for(int i=0;i<promoList.size();i++)
			{
				PromotionalDetailActivity.PromoDetail promoDetail = new PromotionalDetailActivity.PromoDetail();
				PromotionInfoDO promDO = (PromotionInfoDO)promoList.get(i);
				promoDetail.promoDO = promDO;
				// Promotions flagged as default-applied start out selected.
				promoDetail.isClicked = promDO.defaultApply;
				
				// Only a selected type "3" promotion fills the buy-X-get-Y fields. If several
				// qualify, the last in PromotionSequence order wins.
				if (promDO.promotionType.equals("3") && promoDetail.isClicked == true) {
					tempGoodBox.buyXGetY = promoDetail;
					tempGoodBox.hasBuyXGetY = true;
					tempGoodBox.freeIGRPno = promoDetail.promoDO.freeItemGroupNumber;
					tempGoodBox.freeItemPromoNumber = promoDetail.promoDO.promotionNumber;
				}
				
				promList.add(promoDetail);
			}
				//End of List generation
			tempGoodBox.promoList = promList;
			fullBoxDetailsList.add(tempGoodBox);
			itemNumberList.add(tempGoodBox.unloadGoodProductDO.itemNumber);
		}
		
		    Global.getInstance().getDbObj().close();
			return fullBoxDetailsList;
		} catch (Exception ex) {
			ex.printStackTrace();
			 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex)
						+ ";");
		 // Any failure discards the rows built so far, so callers get either every row or none.
		 // itemNumberList may still hold the entries added before the failure.
		 fullBoxDetailsList = new ArrayList<Object>();
		 	 return fullBoxDetailsList;
		}
		
	}
	
	/**
	 * Returns null if the service or the product query throws, and the rows built so far if a
	 * later row fails. The subcategory always comes from the product itself.
	 */
	private ArrayList<Object> getFreeItemList(String subCatCode,String query)
	{
		ArrayList<Object> fullBoxDetailsList = null;
		try
		{
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			fullBoxDetailsList = new ArrayList<Object>();
			for(Object object:tempList)
			{
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)object;
				GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
				tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
				tempGoodBox.totalQty      = "0";
				tempGoodBox.totalSalesQty = "0";
				tempGoodBox.totalFreeQty  = "0";
				fullBoxDetailsList.add(tempGoodBox);
				
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fullBoxDetailsList;
		
	}
	
	/**
	 * If the service cannot be created, the error is shown and an empty list is returned. A
	 * failure after that shows the error and returns the rows already collected.
	 */
	public ArrayList<Object> getBadProductList(String subCatCode,String query)
	{
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		itemNumberList = new ArrayList<String>();
		
			
			ItemPromotionService itemPromotionService = null;
			try {
				itemPromotionService = new ItemPromotionService();
				
			} catch (Exception ex) {
				 Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
				 return fullBoxDetailsList;
			}
			try
			{
				ArrayList<Object> tempList = itemPromotionService.getBadProducts(query);
				Global.getInstance().getDbObj().openDataBase();
				for(Object object:tempList)
				{
					UnloadBadProductDo unloadBadProductDO = (UnloadBadProductDo)object;
					BadFullBoxDetail tempGoodBox = new BadFullBoxDetail();
					
					if(subCatCode.length()>0)
					{
						tempGoodBox.subCatCode = subCatCode;
					}
					else
					{
						tempGoodBox.subCatCode = unloadBadProductDO.subCategoryCode;
					}
					
					tempGoodBox.unloadBadProductDO   = unloadBadProductDO;
					tempGoodBox.totalQty             = "0";
					tempGoodBox.totalStlQty = "0";
					tempGoodBox.totalDQty = "0";
					
					//Code to select taxRate
					String Taxquery = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
					Taxquery = Taxquery.replace("(customerTaxNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber);
					Taxquery = Taxquery.replace("(itemTaxNumber)", tempGoodBox.unloadBadProductDO.itemTaxNumber);
					tempGoodBox.taxRate = itemPromotionService.getTaxRateWithOneDBConn(Taxquery);
					if(tempGoodBox.taxRate.equals(""))
					{
						tempGoodBox.taxRate = "0";
					}
					
					fullBoxDetailsList.add(tempGoodBox);
					itemNumberList.add(tempGoodBox.unloadBadProductDO.itemNumber);
				}
				Global.getInstance().getDbObj().close();
				return fullBoxDetailsList;
			}
			catch (Exception ex) {
				 Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
				 return fullBoxDetailsList;
			}
	}

	/**
	 * Free quantity of an item in the free item lists the qualifying lines kept from an earlier
	 * FreeItemsActivity. The projected stock keeps it taken off, as FreeItemsActivity adds its own
	 * list's quantity back before it takes the entered one off again.
	 */
	private double keptFreeQty(String itemNo) {
		double qty = 0;
		for (GoodFullBoxDetail line : freeItemBoxList) {
			if (line.freeItemList != null) {
				for (Object row : line.freeItemList) {
					if (((GoodFullBoxDetail) row).unloadGoodProductDO.itemNumber.equals(itemNo)) {
						qty += Double.parseDouble(((GoodFullBoxDetail) row).totalSalesQty);
					}
				}
			}
		}
		return qty;
	}

	/**
	 * Each request code updates both the visible adapter rows and allItemsList. Rows are matched
	 * by item number, so the two lists must stay in step for edits to survive a refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		GridAdaptor temp = null;
		// Taken once before any branch; the APPLY_PROMOTIONS and GET_FREE_ITEMS loops use this
		// size rather than re-reading the list.
		int allItmLstSize = allItemsList.size();

		// Search result. If no category code matches, mainIndex stays 0 and searchedCategory_d0 is
		// an empty category.
		if (requestCode == 77) {
			if (resultCode == RESULT_OK) {
				try {
					searchedItemDO = (ItemMasterDO) intent.getSerializableExtra("searchedItemDO");

					ItemCategoryDO searchedCategory_d0 = new ItemCategoryDO();
					int mainIndex = 0;
					for (int idx = 0; idx < categoryDOList.size(); idx++) {
						if (categoryDOList.get(idx).categoryCode.equals(searchedItemDO.categoryCode)) {
							mainIndex = idx;
							if(enableLog == 1){
							System.out.println("Searched Category:::::::" + categoryDOList.get(idx).categoryCode);
							}
							searchedCategory_d0 = categoryDOList.get(idx);
							break;
						}
					}
					subCat=searchedItemDO.subcategoryCode;
					isComingFromSearch=true;
					itemSearched=true;

					// Selecting the position already shown does not fire the spinner listener, so
					// the sub-categories are loaded directly here; otherwise setSelection triggers
					// the reload.
					if(mainIndex == spnrCategory.getSelectedItemPosition()){
						multiSelectSubCatSpinner.setItems(getSubCateogryList(searchedCategory_d0));
					}else{
						spnrCategory.setSelection(mainIndex,true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		}
		if (requestCode == 55) {
			if (resultCode == RESULT_OK) {
				try {
					selectedItem = lastSelectedItem;
					// The list has header or footer views, so getAdapter returns the
					// HeaderViewListAdapter wrapper; the GridAdaptor has to be unwrapped.
					temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (intent.hasExtra("invoiceBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("invoiceBoxDetail");
						// The visible row is replaced by position, while the full list is matched
						// by item number and only the first match is replaced.
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemsList.size();
						for(int idx=0; idx <size;idx++){
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemsList.get(idx);
							if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
								allItemsList.set(idx,tempBox);
								break;
							}
						}
					} else if (intent.hasExtra("gdReturnInvoiceBoxDetail")) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("gdReturnInvoiceBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemsList.size();
						for(int idx=0; idx <size;idx++){
							GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemsList.get(idx);
							if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
								allItemsList.set(idx,tempBox);
								break;
							}
						}
					} else if (intent.hasExtra("badReturnInvoiceBoxDetail")) {
						BadFullBoxDetail tempBox = (BadFullBoxDetail) intent.getSerializableExtra("badReturnInvoiceBoxDetail");
						temp.getOBJlist().set(selectedItem, tempBox);
						int size = allItemsList.size();
						for(int idx=0; idx <size;idx++){
							BadFullBoxDetail badDetail = (BadFullBoxDetail) allItemsList.get(idx);
							if(tempBox.unloadBadProductDO.itemNumber.equals(badDetail.unloadBadProductDO.itemNumber)){
								allItemsList.set(idx,tempBox);
								break;
							}
						}
					}
					packageChanged = true;
					// Moves the highlight from row 0 to the edited row before the adapter is set
					// again to redraw.
					temp.isClicked[0] = false;
					temp.isClicked[selectedItem] = true;
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

				}
			}
		}
		// Print results. Only PRINT_SUCCESS and PRINT_FAIL show a message; any other code closes or offers
		// upload silently.
		if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {
			try {
				Utility.unlockOrientation(this);
				if (resultCode == Constant.PRINT_SUCCESS) {
					Toast.makeText(this, R.string.print_suucessfully_msg,
							Toast.LENGTH_SHORT).show();
				} else if (resultCode == Constant.PRINT_FAIL) {
					Toast.makeText(this, R.string.print_failed_msg,
							Toast.LENGTH_SHORT).show();
				}
				Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
				if(Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave){
					utility.log("@@@ Doc No ::: "+docNo);
					// Upload is offered only for new invoices and order conversions; other types
					// just finish.
					if(returnType.equals("New") || returnType.equals("Order2Invoice"))
					   askToUpload(docNo);
					else
						finish();
				}else{
					finish();
				}

			} catch (Exception e) {
				Utility.writeAppLog("EXCEPTION InvoiceActivity OnActivityResult : " + Utility.getStackTrace(e));
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}

		// Runs the invoice task whatever the result code is.
		if (requestCode == GPS_SETTINGS_REQUEST_CODE) {
			new OutInvoiceTask().execute();
		}

		if (requestCode == Constant.APPLY_PROMOTIONS && resultCode == RESULT_OK ) {
			try {
				selectedItem = lastSelectedItem;
				temp = mAdapter;

				if (returnType.equals("New") ||  returnType.equals("Order2Invoice")) {
					GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("orderPromotionDetail");
					int size = temp.getOBJlist().size();
					for(int idx=0; idx <size;idx++){
						GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(idx);
						if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
							temp.getOBJlist().set(idx,tempBox);
							break;
						}
					}
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

					((GoodFullBoxDetail) temp.getOBJlist()
							.get(selectedItem)).promoList = (ArrayList) intent.getSerializableExtra("orderBoxDetail");
					GoodFullBoxDetail summaryItem = (GoodFullBoxDetail) temp.getOBJlist().get(selectedItem);

					// Amounts are added to what the item already holds. A promotionType that is
					// not numeric throws and aborts the whole update through the outer catch.
					for (Object object : summaryItem.promoList) {
						PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) object;
						if (promoDetail.isClicked) {
							int promoType = Integer
									.parseInt(promoDetail.promoDO.promotionType);
							switch (promoType) {
							// Example: value 10 and price 25 add 2.5 to itemPromoPrice.
							case 1: // Percentage:
								summaryItem.itemPromoPrice += (Double
										.parseDouble(promoDetail.promoDO.promotionValue)) 
										* Double.parseDouble(summaryItem.unloadGoodProductDO.price) / 100; 
								if(enableLog == 1){
								System.out.println(summaryItem.itemPromoPrice);
								}
								break;
							case 2: // Cash:
								summaryItem.itemPromoPrice += Double
										.parseDouble(promoDetail.promoDO.promotionValue);
								if(enableLog == 1){
								System.out.println(summaryItem.itemPromoPrice);
								}
								break;
							case 3: // Buy X Get Y
								summaryItem.hasBuyXGetY = true;
								summaryItem.buyXGetY = promoDetail;
								break;
							case 4: // Promo List
								// Integer division of sold by buy quantity. Example: sold 7, buy 3
								// gives 2; with a free quantity of 1 that adds 2 × price. A
								// multiple of exactly 1 adds nothing.
								int mulitplyBy = (int) ((Double
								.parseDouble( summaryItem.totalSalesQty) 
								/ Double
								.parseDouble(promoDetail.promoDO.buyQuantity)));

								if (mulitplyBy > 1) {
									int totalFreePromoQty = (int) (mulitplyBy * (Double
											.parseDouble(promoDetail.promoDO.freeOrPayQuantity)));
									summaryItem.promoListAmt += totalFreePromoQty
											* Double.parseDouble(summaryItem.unloadGoodProductDO.price);
								}

								break;
							}

							if(enableLog == 1){
							System.out.println(
									"promotype::" + promoType + ":::::"
											+  summaryItem.promoListAmt);
							}
						}

						// A Buy X Get Y promotion that was deselected is removed from the item
						if (promoDetail.promoDO.promotionType.equals("3")) {
							// Cleared only when the deselected promotion is the one stored on the
							// item.
							if (summaryItem.buyXGetY != null
									&& summaryItem.buyXGetY.promoDO.promotionNumber
									.equals(promoDetail.promoDO.promotionNumber)) {
								if (!promoDetail.isClicked) {
									summaryItem.hasBuyXGetY = false;
									summaryItem.buyXGetY = null;
									summaryItem.freeItemList = null;
								}
							}
						}
					}

					temp.getOBJlist().set(selectedItem, summaryItem);

					// Every entry is cast to GoodFullBoxDetail; this path assumes the full list
					// holds only good items.
					for(int idx=0; idx <allItmLstSize;idx++){
						GoodFullBoxDetail badDetail = (GoodFullBoxDetail) allItemsList.get(idx);
						if (summaryItem.unloadGoodProductDO.itemNumber.equals(badDetail.unloadGoodProductDO.itemNumber)) {
							allItemsList.set(idx,summaryItem);
							break;
						}
					}

					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

				} else if (returnType.equals("Good Return Invoice")) {
					// Return types update only the adapter rows here; allItemsList is left
					// unchanged.
					GoodFullBoxDetail tempBox = (GoodFullBoxDetail) intent.getSerializableExtra("orderGoodRtnPromotionDetail");
					int size = temp.getOBJlist().size();
					for(int idx=0; idx <size;idx++){
						GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) temp.getOBJlist().get(idx);
						if(tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)){
							temp.getOBJlist().set(idx,tempBox);
							break;
						}
					}
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

				}else if(returnType.equals("Bad Return Invoice")){
					BadFullBoxDetail tempBdBoxDetail = (BadFullBoxDetail) intent.getSerializableExtra("orderBadRtnPromotionDetail");
					int size = temp.getOBJlist().size();
					for(int idx=0; idx <size;idx++){
						BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) temp.getOBJlist().get(idx);
						if(tempBoxDetail.unloadBadProductDO.itemNumber.equals(tempBdBoxDetail.unloadBadProductDO.itemNumber)){
							temp.getOBJlist().set(idx,tempBdBoxDetail);
							break;
						}
					}
					temp.setRecentIndex(selectedItem);
					lvItems.setAdapter(temp);
					lvItems.setSelection(selectedItem);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		}

		if (requestCode == Constant.GET_FREE_ITEMS) {
			if (resultCode == RESULT_OK) {
				try {
					GoodFullBoxDetail searchedGoodBoxDetail = null;
					// Each free-item result is merged into every full-list item with the same
					// number, and the counter rises once per match.
					if(freeItemBoxCounter <= freeItemBoxList.size()) {
						searchedGoodBoxDetail = (GoodFullBoxDetail)intent.getSerializableExtra("boxDetail");
						for(int idx=0; idx <allItmLstSize;idx++)
						{
							GoodFullBoxDetail fullDetail = (GoodFullBoxDetail)allItemsList.get(idx);
							if(fullDetail.unloadGoodProductDO.itemNumber.compareTo(searchedGoodBoxDetail.unloadGoodProductDO.itemNumber) == 0)
							{
								fullDetail.freeItemList = searchedGoodBoxDetail.freeItemList;
								freeItemBoxCounter++;
							}
						}
					}
					// Only when all expected free-item results have arrived does it move on, to
					// the summary screen or to dialog 0.
					if(freeItemBoxCounter == freeItemBoxList.size()){
						mAdapter.notifyDataSetChanged();
						if(enableLog == 1){
						System.out.println("free items added:::::::::::::::::::::");
						}
						if(isShowSummary){
							isShowSummary = false;
							Intent printIntent=new Intent(getApplicationContext(),InvoiceSummaryActivity.class);
							printIntent.putExtra("returnType", returnType);
							// The list is handed over both through Global and as an extra.
							Global.getInstance().setSummaryItemList(allItemsList);
							printIntent.putExtra("ItemsList", allItemsList);
							startActivity(printIntent);
						}else{
							try {
								showDialog(0);
							}catch(Exception e) {
								e.printStackTrace();
								Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date())+Utility.getStackTrace(e)+";");
								Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
							}
						}
					}
				}catch(Exception e) {
					e.printStackTrace();
					Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date())+Utility.getStackTrace(e)+";");
				}
			}
		}

		if (requestCode == Constant.SCAN_ITEMS) {
			if (resultCode == RESULT_OK) {
				try {
					temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();

					// Scanned quantities are added to every item whose number matches ignoring
					// case, with no early break. The sum is truncated to an int, so 2 + 1.5 gives
					// 3.
					for (int j = 0; j < ScanOrderOrInvoiceItemActivity.scanItemList
							.size(); j++) {
						ScanOrderOrInvoiceItemActivity.ScanBoxDetail scanBoxDetail = (ScanOrderOrInvoiceItemActivity.ScanBoxDetail) ScanOrderOrInvoiceItemActivity.scanItemList
								.get(j);

						// The field updated depends on the type: sales quantity for invoices,
						// totalQty for good returns, totalStlQty for bad returns.
						if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

							for (int idx = 0; idx < allItemsList.size(); idx++) {
								GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList
										.get(idx);
								if (goodFullBoxDetail.unloadGoodProductDO.itemNumber
										.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {

									double newQty = Double
											.parseDouble(goodFullBoxDetail.totalSalesQty)
											+ scanBoxDetail.qty;

									int tempnewQty = (int) newQty;
									goodFullBoxDetail.totalSalesQty = String
											.valueOf(tempnewQty);

									// updating the quantity in the full item list
									allItemsList.set(idx, goodFullBoxDetail);
								}
							}

						} else if (returnType.equals("Good Return Invoice")) {

							for (int idx = 0; idx < allItemsList.size(); idx++) {
								GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList
										.get(idx);
								if (goodFullBoxDetail.unloadGoodProductDO.itemNumber
										.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
									double newQty = Double
											.parseDouble(goodFullBoxDetail.totalQty)
											+ scanBoxDetail.qty;
									int tempnewQty = (int) newQty;
									goodFullBoxDetail.totalQty = String
											.valueOf(tempnewQty);
									allItemsList.set(idx, goodFullBoxDetail);
								}
							}

						} else if(returnType.equals("Bad Return Invoice")) {

							for (int idx = 0; idx < allItemsList.size(); idx++) {
								BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemsList
										.get(idx);
								if (badFullBoxDetail.unloadBadProductDO.itemNumber
										.equalsIgnoreCase(scanBoxDetail.itemDO.itemNumber)) {
									double newQty = Double
											.parseDouble(badFullBoxDetail.totalStlQty)
											+ scanBoxDetail.qty;
									int tempnewQty = (int) newQty;
									badFullBoxDetail.totalStlQty = String
											.valueOf(tempnewQty);
									allItemsList.set(idx, badFullBoxDetail);
								}
							}
						}
					}
					temp.notifyDataSetChanged();


				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}

			}

		}

		if (requestCode == Constant.CAPUTRE_SIGNATURE) {
			if (resultCode == RESULT_OK) {
				try {
					// A signature held in memory takes priority over the file on external storage.
					if (CaptureSignatureActivity.byteArray != null)
						signatureData = CaptureSignatureActivity.byteArray;
					else {
						File f = new File(Environment.getExternalStorageDirectory() + File.separator + "custSign.JPG");
						// BitmapFactory returns null for an unreadable file, which throws at
						// compress and reaches the generic catch.
						Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f));

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Re-encoded as JPEG at quality 50 before it is stored.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						signatureData = stream.toByteArray();
					}

					// Cleared so the next capture cannot reuse this signature.
					CaptureSignatureActivity.byteArray = null;
				}catch (FileNotFoundException exception) {

					// signatureData keeps its earlier value, null if none was captured; the
					// invoice flow still continues below.
					Logger.error("Capture Signature Failed", "Captured signature image file not found :: " + exception.getMessage());
				}catch(Exception e){
					e.printStackTrace();
					Utility.showException(this, "Exctpion",Utility.getStackTrace(e));

					Logger.error("Capture Signature Failed", "Failed to save captured Signature :: " + e.getMessage());
				}

				// The invoice proceeds whether or not a signature was captured; ACCOUNT_DIALOG comes
				// first when a tally account must be asked for.
				if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
					showDialog(ACCOUNT_DIALOG);
				}else{
					new OutInvoiceTask().execute();
				}
			}else{
				if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
					showDialog(ACCOUNT_DIALOG);
				}else{
					new OutInvoiceTask().execute();
				}
			}
		}

	}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        try
        {
            // Focus is cleared before the buttons are moved between layouts.
            View view = this.getCurrentFocus();
            if (view != null)
            {
                view.clearFocus();
            }

            // Landscape puts all footer buttons in one row; portrait splits them over two rows
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // Only landscape and portrait are handled; any other orientation leaves the layout
                // and currentOrienation as they are.
                currentOrienation = newConfig.orientation;
                // Both layouts are emptied first because a View can have only one parent, and
                // addView throws if the button is still attached to the other row.
                footerLayout2.removeAllViews();
                footerLayout.removeAllViews();
                // Padding set here stays on the buttons after a return to portrait, which does not
                // reset it.
                btnExit.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnExit);
                btnImage.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnImage);
                btnMsg.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnMsg);
                btnPackage.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnPackage);

                btnPromotions.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnPromotions);
                btnSummary.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnSummary);
                btnPrintSave.setPadding(10, 10, 10, 10);
                footerLayout.addView(btnPrintSave);
                try
                {
                    this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                currentOrienation = newConfig.orientation;
                footerLayout.removeAllViews();
                footerLayout2.removeAllViews();
                footerLayout2.addView(btnPackage);
                footerLayout2.addView(btnPromotions);
                footerLayout2.addView(btnMsg);
                footerLayout.addView(btnExit);
                footerLayout.addView(btnImage);
                footerLayout.addView(btnSummary);
                footerLayout.addView(btnPrintSave);
                try
                {
                    // In portrait, the soft input mode is changed only on non-mobile Samsung
                    // devices below SDK 19; elsewhere the current mode is kept.
                    if (!Global.getInstance().isMobileDevice()
                            && android.os.Build.MANUFACTURER
                            .contains("samsung")
                            && Build.VERSION.SDK_INT < 19)
                    {
                        this.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs after the layout work, even when that work threw.
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public void onBackPressed()
    {
        // With an open transaction, dialog CANCEL_INVOICE is shown instead of leaving the screen.
        if (cancelTransaction())
        {
            try
            {
                showDialog(CANCEL_INVOICE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
                        + Utility.getStackTrace(e) + ";");
                Utility.showException(InvoiceActivity.this,
                        getResources().getString(R.string.msg_exception),
                        Utility.getStackTrace(e));
            }
        }
        else
        {
            // CLEAR_TOP with NEW_TASK returns to an existing customer menu instead of stacking a
            // new one, and the extra tells it the invoice was closed.
            Intent i = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("IN_FROM_CLOSE_INVOICE", true);
            startActivity(i);
            // Calls super.finish directly, so any finish override in this class is not used on
            // this path.
            super.finish();
        }
    }

    /**
     * Reloads what is saved for one item of document docNo into its GoodFullBoxDetail: sold
     * totals, per-box quantities, promotions and free items. Nothing happens if itemNumber is not
     * in itemNumberList. Exceptions are printed and not rethrown, so a failure midway leaves the
     * fields set before it in place.
     */
    public void addGdRetrun(String itemNumber, String itemCatCode,
                            String itemSubCode) {
        try {
            GoodFullBoxDetail tempGdDetail;

            String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure   "
                    + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
                    + "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) )itm_mst "
                    + "left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
            String resultItemPriceListno = getItemPriceListNo();
            query = query.replace("(priceListNumber)", resultItemPriceListno);
            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
            query = query.replace("(categoryCode)", itemCatCode);
            query.replace("(subCategoryCode)", itemSubCode);

            // This assigns the same list object, not a copy. The indexOf lookup below relies on
            // itemNumberList holding item numbers at the same positions as allItemsList.
            fullBoxDetailsList = allItemsList;

            ArrayList<Object> boxList = null;
            if (itemNumberList.contains(itemNumber)) {
                tempGdDetail = (GoodFullBoxDetail) fullBoxDetailsList
                        .get(itemNumberList.indexOf(itemNumber));
                query = "select * from OutOrderOrInvoiceDetail where ItemNumber='"
                        + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) +  "' and DocNumber='"+escapeSqlLiteral(docNo)+"' and TransactionSubtype='4'";

                OutOrderOrInvoiceDetailDO dataDO = orderService.getSalesQty(query);
                // When qty is "-1", the saved totals are not applied and the item keeps its
                // current values. Otherwise every amount field must parse as a number, or the
                // method stops here.
                if (!dataDO.qty.equals("-1")) {
                    tempGdDetail.totalQty = dataDO.qty;
                    // oldQty keeps the quantity as loaded, as a number.
                    tempGdDetail.oldQty = Double.parseDouble(tempGdDetail.totalQty);
                    tempGdDetail.grsAmt = Double.parseDouble(dataDO.grossAmount);
                    tempGdDetail.taxAmt = Double.parseDouble(dataDO.tax);
                    tempGdDetail.netAmt = Double.parseDouble(dataDO.netAmount);
                    tempGdDetail.unloadGoodProductDO.returnReasonCode = Integer.parseInt(dataDO.returnReasonCode);

                }

                boxList = getItemBoxList(tempGdDetail.unloadGoodProductDO.itemNumber);
                tempGdDetail.boxList = new ArrayList<>();

                query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber='"+   escapeSqlLiteral(docNo) +"' and ItemNumber='"
                        + escapeSqlLiteral(tempGdDetail.unloadGoodProductDO.itemNumber) + "'";
                ArrayList<Object> dataBoxList = orderService.getOrderBoxDetail(query);

                double totalSalesBox = 0;
                double totalFreeBox = 0;
                for (Object obj : boxList) {
                    ItemBoxDetailActivity.BoxDetail bdDO = (ItemBoxDetailActivity.BoxDetail) obj;
                    for (Object dbObj : dataBoxList) {
                        OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbObj;
                        if (boxDO.itemNumber
                                .equals(bdDO.itemBoxDetailDO.itemNumber)
                                && boxDO.boxNumber
                                .equals(bdDO.itemBoxDetailDO.boxNumber)) {
                            // Rows with subtype "4" count toward sold quantity; every other
                            // subtype counts as free quantity.
                            if (boxDO.transactionSubType.equals("4")) {
                                bdDO.qty = boxDO.boxQty;
                                // boxQty is a count of boxes, so it is multiplied by unitsPerBox
                                // to get units. A non-numeric unitsPerBox throws and ends the
                                // method.
                                totalSalesBox += Double
                                        .parseDouble(boxDO.boxQty)
                                        * Integer.parseInt(bdDO.itemBoxDetailDO.unitsPerBox);
                            } else {
                                bdDO.freeQty = boxDO.boxQty;
                                totalFreeBox += Double
                                        .parseDouble(boxDO.boxQty)
                                        * Integer.parseInt(bdDO.itemBoxDetailDO.unitsPerBox);
                            }
                        }
                    }
                    tempGdDetail.boxList.add(bdDO);
                }
                // The first box absorbs the rest, so boxList must be non-empty; an empty list
                // throws and ends the method through the outer catch. For example, totalQty "10"
                // and one saved sold row of boxQty "2" with unitsPerBox "3" give totalSalesBox 6,
                // so the first box gets qty "4.0". Any value the loop above gave the first box is
                // overwritten.
                ItemBoxDetailActivity.BoxDetail bdDO = (ItemBoxDetailActivity.BoxDetail) boxList.get(0);

                // The first box takes whatever quantity is not covered by the saved box details
                bdDO.freeQty = String.valueOf(Double
                        .parseDouble(tempGdDetail.totalFreeQty)
                        - totalFreeBox);
                bdDO.qty = String.valueOf(Double
                        .parseDouble(tempGdDetail.totalQty) - totalSalesBox);
                boxList.set(0, bdDO);
                tempGdDetail.boxList.set(0, bdDO);

                query = getString(R.string.query_get_promoList);
                query = query.replace("(docNo)", escapeSqlLiteral(docNo));
                query = query.replace("(itemNumber)", escapeSqlLiteral(itemNumber));
                promoList = orderService.getItemPromoDetail(query);

                for (Object obj : promoList) {
                    OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) obj;
                    if (tempGdDetail.unloadGoodProductDO.itemNumber
                            .compareTo(outPromotionDetailDO.itemNumber) == 0) {
                        // Types "5" and "6" only set percentOff or amountOff and mark no promo
                        // entry in this loop.
                        if (outPromotionDetailDO.promotionType
                                .equals("5")) {
                            tempGdDetail.percentOff = Double
                                    .parseDouble(outPromotionDetailDO.promoAmount);
                        } else if (outPromotionDetailDO.promotionType
                                .equals("6")) {
                            tempGdDetail.amountOff = Double
                                    .parseDouble(outPromotionDetailDO.promoAmount);
                        } else {
                            // Only the first promo with the same promotion number is marked; the
                            // break at the end of the match stops the search.
                            int promoLstSize = tempGdDetail.promoList.size();
                            for (int j = 0; j < promoLstSize; j++) {
                                PromotionalDetailActivity.PromoDetail promoDetail = (PromotionalDetailActivity.PromoDetail) tempGdDetail.promoList
                                        .get(j);
                                if (promoDetail.promoDO.promotionNumber
                                        .equals(outPromotionDetailDO.promotionNumber)) {
                                    promoDetail.isClicked = true;

                                    // Buy X get Y: load the free item group and restore the saved free quantities
                                    if (outPromotionDetailDO.promotionType
                                            .equals("3")) {

                                        ArrayList<Object> freeItemList = new ArrayList<Object>();

                                        if (Global.getInstance().getAppSetupDO().enableOverSale == true) {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
                                                    + "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                    + "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) "
                                                    + "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                    + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";

                                        } else {
                                            query = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
                                                    + "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price "
                                                    + "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) "
                                                    + "AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber "
                                                    + "AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                                        }


                                        // The group number goes in escaped, inside the quotes
                                        // already around the placeholder.
                                        query = query
                                                .replace(
                                                        "(itemGroupNumber)",
                                                        escapeSqlLiteral(promoDetail.promoDO.freeItemGroupNumber));
                                        freeItemList = getFreeItemList(null, query);

                                        GoodFullBoxDetail gfdDO;
                                        for (int k = 0; k < freeItemList.size(); k++) {
                                            gfdDO = (GoodFullBoxDetail) freeItemList
                                                    .get(k);

                                            // Free item stock is replaced by the first
                                            // dummyStockList entry with the same item number;
                                            // items without an entry keep the stock from the
                                            // query.
                                            for (int l = 0; l < dummyStockList.size(); l++) {
                                                if (dummyStockList.get(l).itemNo.equals(gfdDO.unloadGoodProductDO.itemNumber)) {
                                                    gfdDO.unloadGoodProductDO.VANFreshStock = String.valueOf(dummyStockList.get(l).dummyStock);
                                                    break;
                                                }
                                            }
                                        }
                                        tempGdDetail.freeItemList = freeItemList;

                                        for (Object objFreeItem : tempGdDetail.freeItemList) {
                                            GoodFullBoxDetail gfb = (GoodFullBoxDetail) objFreeItem;
                                            OutBuyXGetYFreePromoDtlDO tempDO = orderService.OutBuyXGetYPromoDetails(docNo,
                                                    tempGdDetail.unloadGoodProductDO.itemNumber, gfb.unloadGoodProductDO.itemNumber);
                                            // A saved free quantity is restored only from a record
                                            // with a non-empty BuyItemNumber whose FreeItemNumber
                                            // is this free item.
                                            if (tempDO != null) {
                                                if (tempDO.BuyItemNumber
                                                        .length() > 0) {
                                                    if (tempDO.FreeItemNumber
                                                            .equals(gfb.unloadGoodProductDO.itemNumber)) {
                                                        gfb.totalSalesQty = tempDO.FreeItemQty;
                                                    }
                                                }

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
                    // This second pass sets isClicked on every promo of the item. It matches on
                    // promotion number alone, whatever the type or item number, and the break
                    // keeps an earlier mismatch from clearing a match.
                    for (Object obj : tempGdDetail.promoList) {
                        PromotionalDetailActivity.PromoDetail promodetail = (PromotionalDetailActivity.PromoDetail) obj;
                        for (Object promoObj : promoList) {
                            OutOrderOrInvoicePromotionDetailDO promoDO = (OutOrderOrInvoicePromotionDetailDO) promoObj;
                            if (promoDO.promotionNumber
                                    .equals(promodetail.promoDO.promotionNumber)) {
                                promodetail.isClicked = true;
                                break;
                            } else {
                                promodetail.isClicked = false;
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Puts tempGdDetail back at the first position with the same item number; later
                // duplicates are left untouched.
                for (int j = 0; j < allItemsList.size(); j++) {
                    GoodFullBoxDetail gfbDetail;
                    gfbDetail = (GoodFullBoxDetail) allItemsList.get(j);
                    if (gfbDetail.unloadGoodProductDO.itemNumber
                            .equals(tempGdDetail.unloadGoodProductDO.itemNumber)) {
                        allItemsList.set(j, tempGdDetail);
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Reloads the quantities, amounts, box split and promotions already saved under docNo for one
	 * item. It writes them into that item's entry in allItemsList. It does nothing when the item
	 * is not in itemNumberList.
	 */
	public void addBadReturn(String itemNumber, String itemCatCode,
			String itemSubCode) {
		try {
			String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, "
					+ "itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  "
					+ "itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,"
					+ "itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,"
					+ "itm_mst.UnitOfMeasure as unitOfMeasure   FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber FROM ItemMaster"
					+ " left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now'))"
					+ " AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) )itm_mst"
					+ " left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber"
					+ " WHERE"
					+ " ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE"
					+ " (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR"
					+ " (itm_mst.ITemAvailableForAll = 1) )"
					+ " and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'"
					+ "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
			String resultItemPriceListno = getItemPriceListNo();
			query = query.replace("(priceListNumber)", resultItemPriceListno);
			query = query.replace("(ItemGroupNoList)", Global.getInstance()
					.getItemGroupNoList());
			query = query.replace("(categoryCode)", itemCatCode);
			query.replace("(subCategoryCode)", itemSubCode);

			// fullBoxDetailsList is the same list object as allItemsList. The lookup by
			// itemNumberList.indexOf only holds while itemNumberList and allItemsList stay in the
			// same order.
			fullBoxDetailsList = allItemsList;

			if (itemNumberList.contains(itemNumber)) {

				BadFullBoxDetail tempGdDetail = (BadFullBoxDetail) fullBoxDetailsList
						.get(itemNumberList.indexOf(itemNumber));

				// Quantity and amounts already saved for transaction subtype 5
				query = "select * from OutOrderOrInvoiceDetail where ItemNumber="
						+ DatabaseUtils.sqlEscapeString(tempGdDetail.unloadBadProductDO.itemNumber)
						+ " and DocNumber=" + DatabaseUtils.sqlEscapeString(docNo)
						+ " and TransactionSubtype='5'";
				OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = orderService
						.getSalesQty(query);
				// A qty of "-1" is treated as no saved row, so the detail keeps its current
				// values.
				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempGdDetail.totalStlQty = outOrderOrInvoiceDetailDO.qty;
					tempGdDetail.oldStlQty = Double
							.parseDouble(outOrderOrInvoiceDetailDO.qty);
					tempGdDetail.grsAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempGdDetail.taxAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempGdDetail.netAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
				}

				// Quantity and amounts already saved for transaction subtype 6
				query = "select * from OutOrderOrInvoiceDetail where ItemNumber="
						+ DatabaseUtils.sqlEscapeString(tempGdDetail.unloadBadProductDO.itemNumber)
						+ " and DocNumber=" + DatabaseUtils.sqlEscapeString(docNo)
						+ " and TransactionSubtype='6'";
				outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempGdDetail.totalDQty = outOrderOrInvoiceDetailDO.qty;
					tempGdDetail.oldDQty =
					Double.parseDouble(outOrderOrInvoiceDetailDO.qty);
					// When rows exist for both subtypes, the gross, tax and net amounts from the
					// subtype 6 row replace those just set from subtype 5.
					tempGdDetail.grsAmt = Double
					 .parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempGdDetail.taxAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempGdDetail.netAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
				}

				// Box-wise quantities saved for this item
				ArrayList<Object> boxList = getItemBoxList(tempGdDetail.unloadBadProductDO.itemNumber);

				// The box list is rebuilt on each call, so repeated calls do not append the same
				// boxes twice.
				tempGdDetail.boxList = new ArrayList<>();

				query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber="
						+ DatabaseUtils.sqlEscapeString(docNo)
						+ " and ItemNumber="
						+ DatabaseUtils.sqlEscapeString(tempGdDetail.unloadBadProductDO.itemNumber);
				ArrayList<Object> dataBoxList = orderService
						.getOrderBoxDetail(query);

				double totalSalesBox = 0.0f;
				double totalFreeBox = 0.0f;

				for (Object object : boxList) {
					ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

					for (Object dbOj : dataBoxList) {
						OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;
						if (boxDO.itemNumber
								.equals(boxDetail.itemBoxDetailDO.itemNumber)
								&& boxDO.boxNumber
										.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
							// Only subtype "5" fills stlQty. Every other subtype counts toward
							// dQty. Unit totals are boxQty times unitsPerBox, so 2 boxes of 12 add
							// 24.
							if (boxDO.transactionSubType.equals("5")) {
								boxDetail.stlQty = boxDO.boxQty;
								totalSalesBox += Double
										.parseDouble(boxDO.boxQty)
										* Integer
												.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
							} else {
								boxDetail.dQty = boxDO.boxQty;
								totalFreeBox += Double.parseDouble(boxDO.boxQty)
										* Integer
												.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
							}
						}
					}
					tempGdDetail.boxList.add(boxDetail);

				}

				// The first box holds the quantity not covered by full boxes
				ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList
						.get(0);

				// Box 0 takes whatever the saved totals leave after the full boxes. For example,
				// totalDQty "30" with two full boxes of 12 units each (24) gives box 0 a dQty of
				// "6.0". Both totals must parse as numbers, and boxList must not be empty.
				// Otherwise the catch below ends the method, and the promo and write-back steps
				// are skipped.
				box.dQty = String
						.valueOf(Double.parseDouble(tempGdDetail.totalDQty)
								- totalFreeBox);
				box.stlQty = String
						.valueOf(Double.parseDouble(tempGdDetail.totalStlQty)
								- totalSalesBox);

				boxList.set(0, box);
				tempGdDetail.boxList.set(0, box);

				// Getting promo discount (if any)
				String query1 = getString(R.string.query_get_promoList);
				// Single quotes are doubled because these values are substituted inside SQL string
				// literals in the resource query.
				query1 = query1.replace("(docNo)", docNo.replace("'", "''"));
				query1 = query1.replace("(itemNumber)",
						tempGdDetail.unloadBadProductDO.itemNumber.replace("'", "''"));
				promoList = orderService.getItemPromoDetail(query1);
				for (Object object : promoList) {
					OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
					if (tempGdDetail.unloadBadProductDO.itemNumber
							.compareTo(outPromotionDetailDO.itemNumber) == 0) {
						// Type "5" sets the percent-off for both quantities and type "6" sets the
						// amount-off. If several rows match, the last one read wins.
						if (outPromotionDetailDO.promotionType.equals("5")) {
							tempGdDetail.stlPercentOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
							tempGdDetail.damPercentOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
						} else if (outPromotionDetailDO.promotionType
								.equals("6")) {
							tempGdDetail.stlAmtOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
							tempGdDetail.damAmtOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
						}
					}
				}

				// Writes the refreshed detail back over the first entry with the same item number
				// only.
				for (int j = 0; j < allItemsList.size(); j++) {

					BadFullBoxDetail tempDetail = (BadFullBoxDetail) allItemsList
							.get(j);
					if (tempDetail.unloadBadProductDO.itemNumber
							.equals(tempGdDetail.unloadBadProductDO.itemNumber)) {
						allItemsList.set(j, tempGdDetail);

						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int checkFreeItemsDetail(String itemNumber) {
		// Uses a fresh OrderService rather than the field. The result from the service is returned
		// unchanged.
		OrderService orderService = new OrderService();
		int res = orderService.getInvoicDetails(itemNumber, "3", docNo);
		return res;
	}

	/**
	 * Each command gets its own new thread; commands are neither pooled nor ordered.
	 */
	@Override
	public void execute(Runnable command) {
		//Use a plain thread to run the Runnable
		new Thread( command ).start();
	}

	private void startPrintingActivity() {
		Intent intent = new Intent(getApplicationContext(),
				DPPPrinterActivity.class);

		intent.putExtra("OP_TYPE", DPPPrinterActivity.OP_ORDER_OR_INVOICE);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		// The request code tells the result handler which printer activity returned. Orientation
		// is locked first so a rotation does not recreate the screen mid-print.
		startActivityForResult(intent, DPP_PRINT);
	}

	private void startFiscalPrintActivity() {

			Intent intent = new Intent(getApplicationContext(),
					FiscalPrintActivity.class);
			intent.putExtra("OP_TYPE", FiscalPrintActivity.OP_ORDER_OR_INVOICE);
			intent.putExtra("DOC_NO", docNo);
			Utility.lockCurrentOrientation(this);
			startActivityForResult(intent, FISCAL_PRINT);

	}

	private void startMaestroPrintActivity() {

		Intent intent = new Intent(getApplicationContext(),
				MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_SALES);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		// The Maestro and Bixolon printers both use request code MAESTRO_OR_BIXOLON_PRINT, so
		// their results cannot be told apart by code.
		startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);
	}

	private void startBixolonPrintActivity() {

		Intent intent = new Intent(getApplicationContext(),
				BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_SALES);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);
	}

	/**
	 * The alert cannot be dismissed by back. Cancel still creates the invoice task without opening
	 * location settings.
	 */
	private void showGpsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(R.string.gps_alert));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(getString(R.string.gps_alert_msg));
		alertDialog.setPositiveButton(getString(R.string.settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, GPS_SETTINGS_REQUEST_CODE);
					}
				});
		alertDialog.setNegativeButton(getString(R.string.btn_general_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						new OutInvoiceTask().execute();
					}
				});
		alertDialog.show();
	}

	private void ValidateEmailAndMobileNumber() {

		String distEmail = new MiscellaneousService().getDistributor(Global
				.getInstance().getAppDO().distributorCode).email;
		String distMobile = new MiscellaneousService().getDistributor(Global
				.getInstance().getAppDO().distributorCode).mobileNumber;

		if (Global.getInstance().getAppSetupDO().enableEmailIntegration) {
			// The literal text "null" is treated the same as a missing value.
			if (distEmail != null && !distEmail.equalsIgnoreCase("null")
					&& distEmail.trim().length() > 0) {
				// The distributor value gets a trailing comma so the customer value can be
				// appended. If no customer value follows, the trailing comma is stripped before
				// sending.
				toEmailIds = distEmail + ",";
			}
		}

		if (Global.getInstance().getAppSetupDO().enableEmailIntegrationToCust) {
			if (TransactionalDO.getInstance().getCurreCustomerDO().EmailID != null
					&& !TransactionalDO.getInstance().getCurreCustomerDO().EmailID
							.equalsIgnoreCase("null")
					&& TransactionalDO.getInstance().getCurreCustomerDO().EmailID
							.trim().length() > 0) {
				toEmailIds += TransactionalDO.getInstance()
						.getCurreCustomerDO().EmailID;
			} else {
				showEmailDialog = true;
			}
		}

		if (Global.getInstance().getAppSetupDO().enableSMSFunctionality) {

			if (distMobile != null && !distMobile.equalsIgnoreCase("null")
					&& distMobile.trim().length() > 0) {
				mobileNumbers = distMobile + ",";
			}
		}
		if (Global.getInstance().getAppSetupDO().enableSMSFunctionalityToCust) {
			if (TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber != null
					&& !TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber
							.equalsIgnoreCase("null")
					&& TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber
							.trim().length() > 0) {
				mobileNumbers += TransactionalDO.getInstance()
						.getCurreCustomerDO().MobileNumber;
			} else {
				showSMSDialog = true;
			}
		}
		// The email dialog is shown before the SMS dialog, and each dialog's dismiss handler
		// continues the chain.
		if (showEmailDialog) {
			ShowEnterEmailIdDialog();
		} else if (showSMSDialog) {
			ShowEnterMobileDialog();
		} else if (toEmailIds.length() > 0) {
			if (toEmailIds.substring(toEmailIds.length() - 1)
					.equalsIgnoreCase(",")) {
				toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
			}
			new sendEmailTask().execute();
		} else if (mobileNumbers.length() > 0) {
			if (mobileNumbers.substring(mobileNumbers.length() - 1)
					.equalsIgnoreCase(",")) {
				mobileNumbers = mobileNumbers.substring(0,
						mobileNumbers.length() - 1);
			}
			new sendSMSTask().execute();
		} else {
			checkOptionsBeforeFinish();
		}
	}

	/**
	 * The dialog is not cancelable, so the flow continues only through OK or Cancel. A valid
	 * address is also stored on the current customer.
	 */
	private void ShowEnterEmailIdDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_enter_email);
		dialog.setTitle(getString(R.string.add_customer_email));
		dialog.setCancelable(false);
		final EditText etEmail = (EditText) dialog.findViewById(R.id.etEmail);
		etEmail.setHint(getString(R.string.enter_email));
		final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				checkOptionsOnEmailDialogDismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (utility.isEmailValid(etEmail.getText().toString())) {
					TransactionalDO.getInstance().getCurreCustomerDO().EmailID = etEmail
							.getText().toString();
					toEmailIds += etEmail.getText().toString();
					dialog.dismiss();
					checkOptionsOnEmailDialogDismiss();
				} else {
					etEmail.setError(getString(R.string.msg_enter_valid_email));
				}

			}
		});

		dialog.show();
	}

	private void ShowEnterMobileDialog() {
		final Dialog dialog = new Dialog(this);
		// Reuses the email layout and its etEmail field, switched to numeric input.
		dialog.setContentView(R.layout.dialog_enter_email);
		dialog.setTitle(getString(R.string.add_customer_mobile));
		dialog.setCancelable(false);
		final EditText etMobile = (EditText) dialog.findViewById(R.id.etEmail);
		etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				checkOptionsOnSMSDialogDismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any non-blank input is accepted; no format check is made.
				if (etMobile.getText().toString().trim().length() > 0) {
					TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber = etMobile
							.getText().toString();
					mobileNumbers += etMobile.getText().toString();
					dialog.dismiss();
					checkOptionsOnSMSDialogDismiss();
				} else {
					etMobile.setError(getString(R.string.msg_enter_valid_mobile));
				}
			}
		});

		dialog.show();
	}

	public void checkOptionsBeforeFinish() {
		// The print prompt takes precedence over upload. Upload is offered when the setting is on
		// for a "New" return, and always for "Order2Invoice".
		if (Global.getInstance().getAppSetupDO().enablePrintingMsg) {

			showDialog(2);
		} else if (((Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave) && (returnType
				.equals("New"))) || (returnType.equals("Order2Invoice"))) {
			utility.log("@@@ Doc No ::: " + docNo);
			askToUpload(docNo);
		} else {
			finish();
		}
	}

	/**
	 * Skips the email dialog because it has already been handled.
	 */
	public void checkOptionsOnEmailDialogDismiss() {
		if (showSMSDialog) {
			ShowEnterMobileDialog();
		} else if (toEmailIds.length() > 0) {
			if (toEmailIds.substring(toEmailIds.length() - 1)
					.equalsIgnoreCase(",")) {
				toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
			}
			new sendEmailTask().execute();
		} else if (mobileNumbers.length() > 0) {
			if (mobileNumbers.substring(mobileNumbers.length() - 1)
					.equalsIgnoreCase(",")) {
				mobileNumbers = mobileNumbers.substring(0,
						mobileNumbers.length() - 1);
			}
			new sendSMSTask().execute();
		} else {
			checkOptionsBeforeFinish();
		}
	}

	public void checkOptionsOnSMSDialogDismiss() {
		// Both dialogs have been handled by this point, so only sending or finishing remains.
		if (toEmailIds.length() > 0) {
			if (toEmailIds.substring(toEmailIds.length() - 1)
					.equalsIgnoreCase(",")) {
				toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
			}
			new sendEmailTask().execute();
		} else if (mobileNumbers.length() > 0) {
			if (mobileNumbers.substring(mobileNumbers.length() - 1)
					.equalsIgnoreCase(",")) {
				mobileNumbers = mobileNumbers.substring(0,
						mobileNumbers.length() - 1);
			}
			new sendSMSTask().execute();
		} else {
			checkOptionsBeforeFinish();
		}
	}

	// Get Item PriceListno

	public String getItemPriceListNo() {
		// Returns "" when no price list is found or the query fails. Assign types 1, 2 and 3 match
		// by business type, by customer group, and for all customers.
		String Query_ans_itemPriceList = "";
		String Query_get_PriceList;

		String CustomerPriceList = "select PriceListNumber FROM "
				+ "(select PriceListNumber FROM CustomerItemPriceList WHERE "
				+ "AssignType = 1 AND "
				+ "CustomerBusinessType = "
				+ DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType)
				+ " "
				+ "UNION "
				+ "select A.PriceListNumber AS PriceListNumber "
				+ "FROM CustomerItemPriceList A,CustomerGroupCustomer C "
				+ "WHERE A.AssignType = 2 AND A.CustomerGroupId = C.CustomerGroupID AND "
				+ "C.CustomerNumber="
				+ DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)
				+ " "
				+ "UNION "
				+ "select PriceListNumber FROM CustomerItemPriceList WHERE "
				+ "AssignType ='3')";

		Query_get_PriceList = CustomerPriceList;

		try {

			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj()
					.execQuery(Query_get_PriceList);
			if (cursor != null) {

				// The last row returned wins
				while (cursor.moveToNext()) {

					Query_ans_itemPriceList = cursor.getString(0);
				}
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed in finally, so it is released even when the query throws.
			Global.getInstance().getDbObj().close();
		}

		return Query_ans_itemPriceList;
	}

    /**
     * Runs once the invoice is saved. It records the GPS operation if enabled, confirms the
     * document number, then branches: sales invoices go to SMS or contact validation, and returns
     * go straight to the finish checks.
     */
    public void outInvoiceTaskPostExecute() {

        // GPS failures are only printed, so the toast and the follow-up below still run.
        try {
            if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
                GPSUtility gpsUtility = new GPSUtility(this);
                if (returnType.equals("Bad Return Invoice"))
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, Constant.TRANSACTIOIN_INVOICE_BAD);
                else if (returnType.equals("Good Return Invoice"))
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, Constant.TRANSACTIOIN_INVOICE_GOOD);
                else
                    gpsUtility.uploadGpsCustomerOperation(docNo, 1, netAmount, Constant.TRANSACTIOIN_INVOICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getApplicationContext(), "Document no. " + docNo + " Saved", Toast.LENGTH_SHORT).show();
        {
            try {

                // The SMS to the sales manager is only sent for sales invoices, never for returns.
                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                    if (Global.getInstance().getDeviceAppSetupDO().isEnableSMSToSalesManager()) {
                        new SendSMSAsync(InvoiceActivity.this, getSMSContent(), asynchTaskCallBack).execute();
                    } else {
                        ValidateEmailAndMobileNumber();
                    }
                } else {

                    checkOptionsBeforeFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must answer. "No" and a missing connection both
     * close the screen.
     */
    private void askToUpload(final String docNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_do_u_want_to_upload_invoice))
                .setCancelable(false)
                .setTitle(getString(R.string.title_upload_invoice) + " ?")
                .setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                OrderService service = new OrderService();
                                // The transaction is marked before the network check, so this runs
                                // even when there is no connection.
                                service.markTransactionAsQueued(docNo, false);
                                try {
                                    if (utility.haveNetworkConnection(InvoiceActivity.this)) {
                                        new AsyncUploadInvoice().execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_connection_found), Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.btn_general_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private boolean uploadInvoice() {
        try {
            Upload uploadData = new Upload(true);
            boolean result = uploadData.uploadData(Constant.TRANSACTION_UPLOAD);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public ArrayList<String> getSMSContent() throws Exception {
        StringBuilder stringBuffer = new StringBuilder();
        MiscellaneousService miscellaneousService = new MiscellaneousService();
        ArrayList<String> contentArrayList = new ArrayList<String>();
        miscellaneousService.getNetAmount("Select NetAmount from OutOrderOrInvoiceHeader where Docnumber = '" + docNo + "'");
        CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
        customCurrencyCode.getCurrencyCode(this);
        String CustomerName = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
        // The customer name is cut to its first 10 characters for the SMS header.
        if (CustomerName.length() > 10)
            CustomerName = CustomerName.substring(0, 10);
        stringBuffer.append("Invoice Placed for " + CustomerName + " by " + Global.getInstance().getAppDO().distributorName);
        stringBuffer.append("\n");
        stringBuffer.append("(Item - Qty)");
        stringBuffer.append("\n");
        // The first SMS holds the header plus at most 3 items; every later SMS holds at most 5.
        // For example, 7 items with sales qty give two messages: header + items 1-3, then items
        // 4-7.
        int itemCount = 3;
        int conter = 0;
        // Every row is cast to GoodFullBoxDetail, so this only works for sales lists. A return
        // list holding BadFullBoxDetail rows throws ClassCastException.
        for (int i = 0; i < allItemsList.size(); i++) {
            String itemName = null;
            GoodFullBoxDetail fullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);
            // totalSalesQty is a numeric string. A null or non-numeric value throws, and the
            // exception propagates to the caller.
            if (Double.parseDouble(fullBoxDetail.totalSalesQty) > 0) {
                itemName = fullBoxDetail.unloadGoodProductDO.qty;
                // Text is cut to 10 characters to keep each line short inside one SMS.
                if (itemName.length() > 10)
                    itemName = itemName.substring(0, 10);
                // Below the current limit, append to the open message. If this is also the last
                // row, the message is closed here.
                if (conter < itemCount) {
                    stringBuffer.append("(" + fullBoxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " - " + fullBoxDetail.totalSalesQty);
                    stringBuffer.append("\n");
                    conter++;
                    if (i == allItemsList.size() - 1) {
                        contentArrayList.add(stringBuffer.toString());
                        conter = 0;
                    }
                } else if (conter == itemCount) {
                    contentArrayList.add(stringBuffer.toString());
                    stringBuffer.setLength(0);
                    stringBuffer.append("(" + fullBoxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + fullBoxDetail.totalSalesQty);
                    stringBuffer.append("\n");
                    itemCount = 5;
                    conter = 1;

                }
            } else if (i == allItemsList.size() - 1 && conter != 0) {
                if (Double.parseDouble(fullBoxDetail.totalSalesQty) > 0) {
                    stringBuffer.append("(" + fullBoxDetail.unloadGoodProductDO.itemNumber + ") " + itemName + " x " + fullBoxDetail.totalSalesQty);
                    stringBuffer.append("\n");
                }
                contentArrayList.add(stringBuffer.toString());
            }
        }
        return contentArrayList;

    }


    //    Method for sliding menu open and close *******************
    public void sliderGoneVisible(View v) {

        // This only hides the panel. It never shows it again.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
        }
    }

    public void mPackageButtonClick(int selectedItemOnChildClick) {

        try {
            tvCustName.requestFocus();
            lvItems.clearFocus();
            // selectedItem and lastSelectedItem are static, so their values are shared by every
            // instance of this screen.
            selectedItem = selectedItemOnChildClick;
            lastSelectedItem = selectedItem;
            // dialogOpenCount is set to 1 whenever a detail screen opens. While it is not 0,
            // further taps are ignored, which prevents a second screen from opening on top.
            if (lvItems.getAdapter() != null && dialogOpenCount == 0) {
                GridAdaptor tempAdapter;
                // This assumes the list adapter is a HeaderViewListAdapter wrapping a GridAdaptor.
                // Any other adapter throws ClassCastException, which the catch below reports.
                tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                if (tempAdapter != null) {
                    if (tempAdapter.getOBJlist() != null) {
                        if (!tempAdapter.getOBJlist().isEmpty()) {
                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                                {
                                    dialogOpenCount = 1;
                                    GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                    // With over-sale enabled, the stock check is skipped entirely.
                                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                                        Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                        intentBoxDetail.putExtra("New", temp);
                                        // Request code 55 identifies results coming back from the
                                        // box-detail screen.
                                        startActivityForResult(intentBoxDetail, 55);
                                    } else if (Double.parseDouble(temp.totalFreeQty) + Double.parseDouble(temp.totalSalesQty) > Double.parseDouble(temp.unloadGoodProductDO.VANFreshStock)) {

                                        Toast.makeText(getApplicationContext(), getString(R.string.Toast_Please_enter_Qty_less_than_Stock), Toast.LENGTH_SHORT).show();

                                    } else {
                                        Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                        intentBoxDetail.putExtra("New", temp);
                                        startActivityForResult(intentBoxDetail, 55);
                                    }

                                }
                            } else if (returnType.equals("Good Return Invoice")) {
                                dialogOpenCount = 1;
                                Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("Good Return Invoice", temp);
                                startActivityForResult(intentBoxDetail, 55);
                            } else if (returnType.equals("Bad Return Invoice")) {
                                dialogOpenCount = 1;
                                Intent intentBoxDetail = new Intent(getApplicationContext(), InvoiceBoxDetailActivity.class);
                                BadFullBoxDetail temp = (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                // The extra key for bad returns comes from the string resource.
                                // The receiving screen must read it under that same key.
                                intentBoxDetail.putExtra(getApplicationContext().getString(R.string.returnType_bad_return_invoice), temp);
                                startActivityForResult(intentBoxDetail, 55);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    /**
     * Opens the promotion detail for the tapped row. It uses the same guard and adapter rules as
     * mPackageButtonClick but has no stock check.
     */
    public void mPromotionClick(int selectedItemOnChildClick) {


        try {
            tvCustName.requestFocus();
            lvItems.clearFocus();
            selectedItem = selectedItemOnChildClick;
            lastSelectedItem = selectedItem;

            if (lvItems.getAdapter() != null && dialogOpenCount == 0) {
                GridAdaptor tempAdapter;
                tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
                Intent intentBoxDetail = new Intent(getApplicationContext(), PromotionalDetailActivity.class);
                if (tempAdapter != null) {

                    if (tempAdapter.getOBJlist() != null) {
                        if (!tempAdapter.getOBJlist().isEmpty()) {
                            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                                dialogOpenCount = 1;
                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("New", temp);
                                // The "invoicePromo" extra tells the promotion screen it was
                                // opened from an invoice.
                                intentBoxDetail.putExtra("invoicePromo", "invoicePromo");
                                startActivityForResult(intentBoxDetail, Constant.APPLY_PROMOTIONS);
                            } else if (returnType.equals("Good Return Invoice")) {
                                dialogOpenCount = 1;
                                GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("Good Return Invoice", temp);
                                intentBoxDetail.putExtra("invoicePromo", "invoicePromo");
                                startActivityForResult(intentBoxDetail, Constant.APPLY_PROMOTIONS);
                            } else if (returnType.equals("Bad Return Invoice")) {
                                dialogOpenCount = 1;
                                BadFullBoxDetail temp = (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                                intentBoxDetail.putExtra("Bad Return Invoice", temp);
                                intentBoxDetail.putExtra("invoicePromo", "invoicePromo");
                                startActivityForResult(intentBoxDetail, Constant.APPLY_PROMOTIONS);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", android.text.format.DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_order_screen_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            EditText etSearch = (EditText) searchView.findViewById(R.id.search_src_text);

            try {
                // Setting mCursorDrawableRes to 0 makes the search cursor take the text colour.
                // The field is private to TextView and may be absent, so failures are only
                // printed.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(etSearch, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Tapping the search box hides the sliding panel so the list has room.
            etSearch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.setVisibility(View.GONE);
                        btnRltBoxVisible.setImageResource(R.mipmap.slide_up);
                    }
                }
            });
            queryTextListener = new SearchView.OnQueryTextListener() {

                // The list is filtered on every keystroke. Returning true marks the event as
                // handled.
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);
                    searchInvoice(newText);
                    return true;
                }

                // Submitting does nothing beyond logging, because filtering already happened as
                // the text changed.
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                break;
            case R.id.menu_help:

                Intent intentHelp = new Intent(getApplicationContext(), HelpActivity.class);
                // Sales invoices in both modes share the "Create Invoice" help screen.
                if (returnType.equals("Order2Invoice")) {
                    intentHelp.putExtra("screenName", "Create Invoice");
                    intentHelp.putExtra("title", getString(R.string.title_create_invoice));
                } else if (returnType.equals("New")) {
                    intentHelp.putExtra("screenName", "Create Invoice");
                    intentHelp.putExtra("title", getString(R.string.title_create_invoice));
                } else if (returnType.equals("Good Return Invoice")) {
                    intentHelp.putExtra("screenName", "Good Return Invoice");
                    intentHelp.putExtra("title", "Good Return Invoice");
                } else if (returnType.equals("Bad Return Invoice")) {
                    intentHelp.putExtra("screenName", "Bad Return Invoice");
                    intentHelp.putExtra("title", "Bad Return Invoice");
                }
                startActivity(intentHelp);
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

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void searchInvoice(CharSequence query) {
		String lowerCaseQuery = query.toString().toLowerCase();
		ArrayList<Object> filterNeworderDOs = new ArrayList<Object>();
		ArrayList<Object> tempGridList = new ArrayList<Object>();
		// The size is read once. set() never changes the length, so it stays valid through both
		// copy-back loops.
		allItemSize = allItemsList.size();
		try {
			// copy the rows shown in the current list back into the full list
			if (lvItems.getAdapter() != null) {
				// ListView wraps its adapter in a HeaderViewListAdapter when it has header or
				// footer views. The rows live in the wrapped GridAdaptor.
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
						.getAdapter()).getWrappedAdapter();
				if (temp != null) {
					tempGridList = (ArrayList) temp.getOBJlist();
					if (returnType.equals("New")
							|| returnType.equals("Order2Invoice")
							|| returnType.equals("Good Return Invoice")) {
						for (Object gridObject : tempGridList) {
							GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) gridObject;
							for (int allIndex = 0; allIndex < allItemSize; allIndex++) {
								GoodFullBoxDetail tItemDetail = (GoodFullBoxDetail) allItemsList
										.get(allIndex);
								// Rows are matched by item number and only the first match is
								// replaced. This lets edits made in the filtered view survive the
								// next filter.
								if (tItemDetail.unloadGoodProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(allIndex, tItemDetail);
									break;
								}
							}
						}
					} else if (returnType.equals("Bad Return Invoice")) {
						for (Object gridObject : tempGridList) {
							BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) gridObject;
							for (int allIndex = 0; allIndex < allItemSize; allIndex++) {
								BadFullBoxDetail tItemDetail = (BadFullBoxDetail) allItemsList
										.get(allIndex);
								if (tItemDetail.unloadBadProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(allIndex, tItemDetail);
									break;
								}
							}
						}
					}
				}
			}

			String catCode = categoryDOList.get(spnrCategory
					.getSelectedItemPosition()).categoryCode;
			List<String> subCatCode = new ArrayList<String>();
			// "CATALL" ignores the subcategory spinner. Otherwise each selected spinner index is a
			// position in subCatDOList.
			if (catCode.equals("CATALL")) {
				subCatCode.add("CATALL");
			} else {
				List<Integer> indexes = multiSelectSubCatSpinner
						.getSelectedIndicies();
				for (int selectedIndex = 0; selectedIndex < indexes.size(); selectedIndex++) {
					subCatCode.add(subCatDOList.get(
							indexes.get(selectedIndex)).subCategoryCode);
				}
			}

			tempGridList = new ArrayList<Object>();

			if (returnType.equals("New")
					|| returnType.equals("Good Return Invoice")
					|| returnType.equals("Order2Invoice")) {
				if (catCode.equals("CATALL")) {
					// With "CATALL" the grid list is the full list itself, not a copy, so the
					// image paths set below are written into the same objects that allItemsList
					// holds.
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;

						for (int subIndex = 0; subIndex < subCatCode.size(); subIndex++) {
							String tempsubCatCode = subCatCode.get(subIndex);

							if (tempsubCatCode.equals("SUBCATALL")) {
								if (tempBox.unloadGoodProductDO.categoryCode
										.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							} else {
								if (tempBox.unloadGoodProductDO.categoryCode
										.equals(catCode)
										&& tempBox.unloadGoodProductDO.subCategoryCode
												.equals(tempsubCatCode)) {
									tempGridList.add(mainItem);
								}
							}
							tempBox = null;
						}
					}
				}
			} else if (returnType.equals("Bad Return Invoice")) {
				if (catCode.equals("CATALL")) {
					tempGridList = allItemsList;
				} else {
					for (Object mainItem : allItemsList) {
						BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;

						for (int subIndex = 0; subIndex < subCatCode.size(); subIndex++) {
							String tempsubCatCode = subCatCode.get(subIndex);

							if (tempsubCatCode.equals("SUBCATALL")) {
								if (tempBox.unloadBadProductDO.categoryCode
										.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							} else {
								if (tempBox.unloadBadProductDO.categoryCode
										.equals(catCode)
										&& tempBox.unloadBadProductDO.subCategoryCode
												.equals(tempsubCatCode)) {
									tempGridList.add(mainItem);
								}
							}
							tempBox = null;
						}
					}
				}
			}

			// The stock list is static and is filled only while it is empty, so it is built once
			// and then reused by later searches and by later instances of this screen. With
			// over-sale on for a "New" invoice, the query drops the VANFreshStock > 0 condition,
			// so items with no van stock are listed too.
			if (dummyStockList.isEmpty()) {
				String query1 = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, InternalStockInfo.VANFreshStock, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster,InternalStockInfo WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and InternalStockInfo.VANFreshStock>0";
				if (returnType.equals("New")) {
					if (Global.getInstance().getAppSetupDO().enableOverSale) {
						query1 = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price,ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster";
					}
				}
				ArrayList<Object> goodStockList = new ItemPromotionService()
						.getGoodProducts(query1);
				for (Object dummyObj : goodStockList) {
					UnloadGoodProductDO itemMasterDO = (UnloadGoodProductDO) dummyObj;
					DummyStockStructure dummyStockDO = new DummyStockStructure();
					dummyStockDO.itemNo = itemMasterDO.itemNumber;
					// With over-sale on, each item's stock is read with its own lookup, and a
					// result of -1 is stored as 0. This branch does not check returnType, unlike
					// the query choice above.
					if (Global.getInstance().getAppSetupDO().enableOverSale) {
						dummyStockDO.dummyStock = Double
								.parseDouble(new ItemPromotionService()
										.getFreshStockInfo(dummyStockDO.itemNo));
						if (dummyStockDO.dummyStock == -1)
							dummyStockDO.dummyStock = 0;
					} else {
						// If VANFreshStock is not numeric, the parse throws and control jumps to
						// the catch below. Entries already added stay in the list, and because it
						// is no longer empty it is not rebuilt.
						dummyStockDO.dummyStock = Double
								.parseDouble(itemMasterDO.VANFreshStock);
					}
					dummyStockList.add(dummyStockDO);
				}
			}
		} catch (Exception e) {
			// Any failure above is only logged. The method then goes on with whatever tempGridList
			// holds at that point, which may be the fresh empty list, so the grid can come up
			// empty.
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
				CharSequence currentDate = DateFormat.format("MM/dd/yyyy",
						new Date());
				Log.e("DEBUG", currentDate + Utility.getStackTrace(e2)
						+ ";");
			}
		}

		for (int index = 0; index < tempGridList.size(); index++) {
			if (returnType.equals("New")
					|| returnType.equals("Good Return Invoice")
					|| returnType.equals("Order2Invoice")) {
				GoodFullBoxDetail goodFullBoxDetails = (GoodFullBoxDetail) tempGridList
						.get(index);
				ItemPromotionService itemPromotionService = new ItemPromotionService();
				// Single quotes are doubled so the item number stays one SQL string literal. For
				// example, A'1 becomes 'A''1'.
				String query2 = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
						+ String.valueOf(goodFullBoxDetails.unloadGoodProductDO.itemNumber)
								.replace("'", "''")
						+ "'";
				ArrayList<Object> tempList = itemPromotionService
						.getItems(query2);
				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				goodFullBoxDetails.itemImagePath = itemMasterDO.itemImagePath;
				tempGridList.set(index, goodFullBoxDetails);
			} else if (returnType.equals("Bad Return Invoice")) {
				BadFullBoxDetail badFullBoxDetails = (BadFullBoxDetail) tempGridList
						.get(index);
				ItemPromotionService itemPromotionService = new ItemPromotionService();
				String query2 = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
						+ String.valueOf(badFullBoxDetails.unloadBadProductDO.itemNumber)
								.replace("'", "''")
						+ "'";
				ArrayList<Object> tempList = itemPromotionService
						.getItems(query2);
				ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
				badFullBoxDetails.itemImagePath = itemMasterDO.itemImagePath;
				tempGridList.set(index, badFullBoxDetails);
			}
		}

		// The match is a case-insensitive substring test on the item number, then on the
		// description. The else-if keeps a row from being added twice. An empty query matches
		// every row.
		for (int index = 0; index < tempGridList.size(); index++) {
			Object object = tempGridList.get(index);
			if (object instanceof GoodFullBoxDetail) {
				GoodFullBoxDetail tempGd = (GoodFullBoxDetail) object;
				String itemnumber = tempGd.unloadGoodProductDO.itemNumber
						.toLowerCase().toString();
				String itemName = tempGd.unloadGoodProductDO.itemDescription
						.toLowerCase().toString();
				if (itemnumber.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				} else if (itemName.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				}
			} else if (object instanceof BadFullBoxDetail) {
				BadFullBoxDetail tempGd = (BadFullBoxDetail) object;
				String itemnumber = tempGd.unloadBadProductDO.itemNumber
						.toLowerCase().toString();
				String itemName = tempGd.unloadBadProductDO.itemDescription
						.toLowerCase().toString();
				if (itemnumber.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				} else if (itemName.contains(lowerCaseQuery)) {
					filterNeworderDOs.add(tempGridList.get(index));
				}
			}
		}

		if (returnType.equals("New")
				|| returnType.equals("Order2Invoice"))
			mAdapter = new GridAdaptor(InvoiceActivity.this,
					"frmCreateInvoice", R.layout.item_invoice, filterNeworderDOs);

		if (returnType.equals("Good Return Invoice"))
			mAdapter = new GridAdaptor(InvoiceActivity.this,
					"frmgoodReturnInvoice",
					R.layout.item_good_return_invoice, filterNeworderDOs);

		if (returnType.equals("Bad Return Invoice"))
			mAdapter = new GridAdaptor(InvoiceActivity.this,
					"frmBadReturnInvoice",
					R.layout.item_bad_return_invoice, filterNeworderDOs);

		// A new adapter is built on every search, so the row callbacks must be registered again
		// each time.
		lvItems.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mAdapter.setCallBack(new GridAdapterCallBackListener() {
			@Override
			public void adapterCallBack(Object object) {
				View view = (View) object;
				sliderGoneVisible(view);
			}
		});
		mAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
			@Override
			public void packageButtonClick(View v, int position) {
				if (v.getId() == R.id.imgBtnPackage) {
					mPackageButtonClick(position);
				}
			}
		});
		mAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
			@Override
			public void promotionClick(View v, int position) {
				if (v.getId() == R.id.imgBtnDeal)
					mPromotionClick(position);
			}
		});
	}

	/**
	 * Orientation stays locked while dialog 3131 is showing, so a rotation cannot recreate the
	 * activity under the task. The lock is released in onPostExecute. The screen finishes whether
	 * the upload succeeds or fails.
	 */
	private class AsyncUploadInvoice extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				Utility.lockCurrentOrientation(InvoiceActivity.this);
				showDialog(3131);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				success = uploadInvoice();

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
				Utility.unlockOrientation(InvoiceActivity.this);
				if (success) {
					Toast.makeText(InvoiceActivity.this,
							R.string.msg_upload_success, Toast.LENGTH_SHORT)
							.show();
					Utility.writeAppLog("InvoiceActivity : Invoice uploaded successfully");
					// success is reset so the next upload starts from false.
					success = false;
				} else {
					if (Global.getInstance()
							.isErrorWhileInsertingInServerDB())
						Toast.makeText(InvoiceActivity.this,
								R.string.msg_upload_error_while_inserting_in_db,
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(InvoiceActivity.this,
								R.string.msg_upload_error, Toast.LENGTH_SHORT)
								.show();
					Utility.writeAppLog("InvoiceActivity : Error while uploading order");
				}
				InvoiceActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the invoice email, then the SMS if any numbers are set. Otherwise it goes straight to
	 * checkOptionsBeforeFinish.
	 */
	public class sendEmailTask extends AsyncTask<Void, Void, Boolean> {

		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_email));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// update new email id if customer detail exist in DB
			try {
				// The customer record is saved only when the email dialog was shown. A failure
				// here is logged and does not stop the email.
				if (showEmailDialog) {
					CustOperationService custOperationService = new CustOperationService();
					custOperationService.editCustomer(TransactionalDO.getInstance()
							.getCurreCustomerDO(), "");
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				VerifyLicense verifyLicense = new VerifyLicense(
						InvoiceActivity.this);
				// Without a valid license nothing is sent and the task reports failure.
				if (verifyLicense.chkLicenseWhenUpload(InvoiceActivity.this)) {
					orderEmailDO.mailto = toEmailIds;
					Upload upload = new Upload(InvoiceActivity.this);
					return upload.sendEmail(orderEmailDO);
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
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.email_sent_success),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.email_sent_fail), Toast.LENGTH_LONG)
						.show();
			}
			// One trailing comma is removed before sending. For example, "555,666," becomes
			// "555,666". mobileNumbers must not be null here.
			if (mobileNumbers.length() > 0) {
				if (mobileNumbers.substring(mobileNumbers.length() - 1)
						.equalsIgnoreCase(","))
					mobileNumbers = mobileNumbers.substring(0,
							mobileNumbers.length() - 1);
				new sendSMSTask().execute();
			} else {
				checkOptionsBeforeFinish();
			}
		}
	}

	/**
	 * Sends the SMS. It ends in checkOptionsBeforeFinish whether or not sending succeeded.
	 */
	public class sendSMSTask extends AsyncTask<Void, Void, Boolean> {

		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);
		StringBuilder stringBuilder = new StringBuilder();

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_sms));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				VerifyLicense verifyLicense = new VerifyLicense(
						InvoiceActivity.this);
				if (verifyLicense.chkLicenseWhenUpload(InvoiceActivity.this)) {
					Upload upload = new Upload(InvoiceActivity.this);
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
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.sms_sent_success),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(InvoiceActivity.this,
						getString(R.string.sms_sent_fail), Toast.LENGTH_LONG)
						.show();
			}
			checkOptionsBeforeFinish();
		}
	}

    public class FetchAllItems extends AsyncTask<Void, Void, ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_pls_wait));
            progDialog.show();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {

            String query = "", groupCode = "";
            String resultItemPriceListno;

            // This is called outside the try blocks, so an exception here ends the task before any
            // query runs.
            resultItemPriceListno = getItemPriceListNo();


            try {

                // Created lazily and kept in the field, so later runs reuse the same instance.
                if (itemPromotionService == null) {
                    itemPromotionService = new ItemPromotionService();
                }

                // A failed group-code lookup is tolerated: groupCode stays "" and only the file
                // name below changes.
                groupCode = itemPromotionService.getCustomerGroupCode(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Non-alphanumeric characters are stripped so the group list can sit in a file
                // name, e.g. "A','B" becomes "AB".
                String ItemGroupNoListForFile = Global.getInstance().getItemGroupNoList().replaceAll("[^a-zA-Z0-9]+", "");
                String fileName = "InvoiceItems_" + resultItemPriceListno + "_" + ItemGroupNoListForFile + "_" + TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType + "_" + groupCode;

                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {


                    // Prices resolve in this order: the ItemPriceLIst price for the price list, if
                    // its effective window covers today; otherwise NewPrice once NewPriceDate has
                    // been reached; otherwise Price. strftime('%s', ...) turns both sides into
                    // epoch seconds, and SQLite's 'now' is UTC. Items must be in one of the listed
                    // item groups or be flagged ITemAvailableForAll = 1. This query also
                    // inner-joins InternalStockInfo, so only groups with VANFreshStock > 0 are
                    // listed.
                    query = "SELECT DISTINCT itm_mst.ItemNumber as ItemNumber,"
                            + "itm_mst.GroupCode as GroupCode,"
                            + "itm_mst.UnitesPerItem as UnitesPerItem,"
                            + "itm_mst.ItemDescription as ItemDescription,"
                            + "itm_mst.CategoryCode as CategoryCode, "
                            + "itm_mst.SubCategoryCode as SubCategoryCode, "
                            + "itm_mst.Price as Price, "
                            + "itm_mst.VANFreshStock as VANFreshStock ,"
                            + "itm_mst.itemTaxNumber as itemTaxNumber,"
                            + "itm_mst.UnitOfMeasure as unitOfMeasure "
                            + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemSequence, ItemMaster.ItemDescription, ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                            + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price , "
                            + "ItemMaster.itemTaxNumber,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber,InternalStockInfo.VANFreshStock " + "FROM ItemMaster "
                            + "left outer join ItemPriceLIst " + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                            + "and ItemPriceLIst.pricelistnumber='(priceListNumber)' " + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',Date('now'))  " + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',Date('now'))"
                            + " INNER JOIN InternalStockInfo ON ItemMaster.GroupCode = InternalStockInfo.GroupCode where (InternalStockInfo.VANFreshStock > 0) and ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\' " + ")itm_mst WHERE (itm_mst.ItemNumber "
                            + "IN " + "(SELECT ItemGroupItem.ItemNumber "
                            + "FROM ItemGroupItem " + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) "
                            + " OR (itm_mst.ITemAvailableForAll = 1)) " + "ORDER BY itm_mst.ItemSequence";



                    // Placeholder replacement happens inside each branch, so the first query is
                    // only filled in on the else path. A new branch must do its own replacing, or
                    // literal placeholders reach SQLite.
                    if (Global.getInstance().getAppSetupDO().enableOverSale) {
                        {
                            // With over-sale enabled, this query has no InternalStockInfo join, so
                            // items are listed whatever the van stock, including zero. The left
                            // join to ItemBoxDetail keeps items that have no box rows. Its only
                            // visible effect is the extra ordering by BoxNumber.
                            query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,"
                                    + "itm_mst.GroupCode as GroupCode,"
                                    + "itm_mst.UnitesPerItem as UnitesPerItem,"
                                    + "itm_mst.ItemDescription as itemDescription,"
                                    + "itm_mst.Price as price,  "
                                    + "itm_mst.ItemDescription AS qty, "
                                    + "itm_mst.ItemTaxNumber as itemTaxNumber,"
                                    + "itm_mst.CategoryCode as CategoryCode, "
                                    + "itm_mst.SubCategoryCode as subCategoryCode,"
                                    + "itm_mst.UnitOfMeasure as unitOfMeasure "
                                    + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                                    + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,"
                                    + "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " + "FROM ItemMaster "
                                    + "left outer join ItemPriceLIst "
                                    + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                                    + "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
                                    + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
                                    + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
                                    + "where ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\'"
                                    + ") itm_mst left JOIN " + "ItemBoxDetail " + "ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
                                    + "WHERE ( "
                                    + "itm_mst.ItemNumber "
                                    + "IN(SELECT ItemGroupItem.ItemNumber "
                                    + "FROM ItemGroupItem "
                                    + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                                    + "OR (itm_mst.ITemAvailableForAll = 1) " + ") "
                                    + "ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";
                            query = query.replace("(priceListNumber)", resultItemPriceListno);
                            // '(ItemGroupNoList)' already sits inside single quotes, so the list
                            // is inserted raw. Several groups only form a valid IN list if the
                            // value carries the quote-comma-quote separators itself, e.g. "A','B"
                            // gives IN ('A','B'). priceListNumber is inserted the same way, with
                            // no quote escaping.
                            query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");

                            allItemsList = getGoodProductList("", query);

                        }
                    } else {

                        query = query.replace("(priceListNumber)", resultItemPriceListno);
                        query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");
                        allItemsList = getGoodProductList("", query);
                    }

                } else if (returnType.equals("Good Return Invoice")) {
                    // Good Return uses the over-sale query, so returned items are listed without
                    // any van stock filter.
                    query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,"
                            + "itm_mst.GroupCode as GroupCode,"
                            + "itm_mst.UnitesPerItem as UnitesPerItem,"
                            + "itm_mst.ItemDescription as itemDescription,"
                            + "itm_mst.Price as price,  "
                            + "itm_mst.ItemDescription AS qty, "
                            + "itm_mst.ItemTaxNumber as itemTaxNumber,"
                            + "itm_mst.CategoryCode as CategoryCode, "
                            + "itm_mst.SubCategoryCode as subCategoryCode,"
                            + "itm_mst.UnitOfMeasure as unitOfMeasure "
                            + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                            + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,"
                            + "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " + "FROM ItemMaster "
                            + "left outer join ItemPriceLIst "
                            + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                            + "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
                            + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
                            + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
                            + "where ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\'"
                            + ") itm_mst left JOIN " + "ItemBoxDetail " + "ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
                            + "WHERE ( "
                            + "itm_mst.ItemNumber "
                            + "IN(SELECT ItemGroupItem.ItemNumber "
                            + "FROM ItemGroupItem "
                            + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                            + "OR (itm_mst.ITemAvailableForAll = 1) " + ") "
                            + "ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

                    query = query.replace("(priceListNumber)", resultItemPriceListno);
                    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");


                    allItemsList = getGoodProductList("", query);

                } else if (returnType.equals("Bad Return Invoice")) {


                    // Bad Return appends its type, so its name differs from the Good Return one
                    // built from the same parts.
                    fileName = fileName + "_" + returnType;

                    query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,"
                            + "itm_mst.GroupCode as GroupCode,"
                            + "itm_mst.UnitesPerItem as UnitesPerItem,"
                            + "itm_mst.ItemDescription as itemDescription,"
                            + "itm_mst.Price as price,  "
                            + "itm_mst.ItemDescription AS qty, "
                            + "itm_mst.ItemTaxNumber as itemTaxNumber,"
                            + "itm_mst.CategoryCode as CategoryCode, "
                            + "itm_mst.SubCategoryCode as subCategoryCode,"
                            + "itm_mst.UnitOfMeasure as unitOfMeasure "
                            + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, "
                            + "coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,"
                            + "ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber " + "FROM ItemMaster "
                            + "left outer join ItemPriceLIst "
                            + "on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber "
                            + "and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
                            + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) "
                            + "AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
                            + "where ItemMaster.ItemType != \'" + "(PromotionalItemType)" + "\'"
                            + ") itm_mst left JOIN " + "ItemBoxDetail " + "ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
                            + "WHERE ( "
                            + "itm_mst.ItemNumber "
                            + "IN(SELECT ItemGroupItem.ItemNumber "
                            + "FROM ItemGroupItem "
                            + "WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))"
                            + "OR (itm_mst.ITemAvailableForAll = 1) " + ") "
                            + "ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

                    query = query.replace("(priceListNumber)", resultItemPriceListno);
                    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");

                    // getBadProductList is used only for Bad Return. getImage relies on this when
                    // it casts list entries to BadFullBoxDetail.
                    allItemsList = getBadProductList("", query);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                Utility.showException(InvoiceActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }


            // This returns the field, not a local. If no returnType branch ran, or an exception
            // was thrown before the assignment, the previously loaded list or null is returned.
            return allItemsList;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            progDialog.dismiss();
            // Message 1 is sent for any non-empty list. An empty list in Modify mode also sends 1,
            // so an existing invoice can still be edited when no items qualify. Only a non-Modify
            // empty list sends 0.
            if (result.isEmpty()) {
                if (invoiceType.equals("Modify")) {
                    allItemsHandler.sendEmptyMessage(1);
                } else {
                    allItemsHandler.sendEmptyMessage(0);
                }

            } else {
                allItemsHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Resolves the item number at selectedItem and opens ViewImageActivity for it. The cast to
     * HeaderViewListAdapter assumes the list view wraps its GridAdaptor with headers or footers.
     */
    public class getImage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_processing));
            // This dialog can be cancelled by the user, unlike the list-loading one.
            progDialog.setCancelable(true);
            progDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            String itemNo = "";

            HeaderViewListAdapter adapter;
            GridAdaptor tempAdapter;

            if (lvItems.getAdapter() != null) {
                try {
                    adapter = (HeaderViewListAdapter) lvItems.getAdapter();
                    tempAdapter = (GridAdaptor) adapter.getWrappedAdapter();
                    if (tempAdapter != null && tempAdapter.getOBJlist() != null && !tempAdapter.getOBJlist().isEmpty()) {
                        // The good-product types must match those loaded through
                        // getGoodProductList in FetchAllItems. Any other type is treated as a
                        // BadFullBoxDetail list.
                        if (returnType.equals("New") || returnType.equals("Order2Invoice") || returnType.equals("Good Return Invoice")) {
                            GoodFullBoxDetail temp = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                            itemNo = temp.unloadGoodProductDO.itemNumber;
                        } else {
                            itemNo = ((BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem)).unloadBadProductDO.itemNumber;
                        }
                    }
                } catch (Exception e) {
                    if (progDialog != null || progDialog.isShowing())
                        progDialog.dismiss();
                    e.printStackTrace();
                }
            }

            return itemNo;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progDialog != null || progDialog.isShowing())
                progDialog.dismiss();
            // An empty result, from no adapter, an empty list or a caught exception, shows the "no
            // item selected" toast instead.
            if (result.length() > 0) {
                Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("itemNo", result);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Rebuilds the item lines of an existing document docNo. Each distinct item goes to addO2I for
     * "New", addBadReturn for "Bad Return Invoice", and addGdRetrun for every other type.
     */
    public class ModifyCopyTask extends AsyncTask<Void, Void, ArrayList<Object>> {

        /**
         * This task uses its own dialog rather than the activity's shared progDialog.
         */
        CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);


        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_pls_wait));
            progDialog.show();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {

            orderService = new OrderService();
            // Quotes are doubled so the value stays inside the SQL string literal
            String query = "select * from OutOrderOrInvoiceDetail where DocNumber='" + docNo.replace("'", "''") + "'";

            ArrayList<Object> detailList = orderService.getInvoiceDetails(query);
            OutOrderOrInvoiceDetailDO suggestedDO;
            ArrayList<String> itemList = new ArrayList<String>();
            // Duplicate item numbers in the detail rows are collapsed, keeping first-seen order.
            // Each item is therefore looked up and added once.
            for (int i = 0; i < detailList.size(); i++) {
                suggestedDO = (OutOrderOrInvoiceDetailDO) detailList.get(i);
                if (!itemList.contains(suggestedDO.itemNumber)) {
                    itemList.add(suggestedDO.itemNumber);
                }
            }

            for (String itemNumber : itemList) {
                String itemQuery = "select CategoryCode,SubCategoryCode from ItemMaster where ItemNumber='" + itemNumber.replace("'", "''") + "'";
                String itemCatCode = "", itemSubCode = "";
                Cursor cursor;
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(itemQuery);
                    if (null != cursor) {
                        // If several ItemMaster rows match, the last row's codes win. If none
                        // match, both codes stay "".
                        if (cursor.moveToFirst()) {
                            do {
                                itemCatCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                                itemSubCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));

                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    Global.getInstance().getDbObj().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (returnType.equals("New")) {
                    addO2I(itemNumber, itemCatCode, itemSubCode);
                } else if (returnType.equals("Bad Return Invoice")) {

                    addBadReturn(itemNumber, itemCatCode, itemSubCode);
                } else {
                    addGdRetrun(itemNumber, itemCatCode, itemSubCode);
                }
            }

            // The result is not used; onPostExecute only signals the handler.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            progDialog.dismiss();
            // Message 0 is sent after all items are added, whether or not any were found.
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Same steps as ModifyCopyTask, but every item goes through addO2I regardless of returnType.
     */
    public class O2ITask extends AsyncTask<Void, Void, ArrayList<Object>> {

        CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);


        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getResources().getString(R.string.lbl_transforming_odr_to_invoice));
            progDialog.show();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {

            // A new OrderService is assigned to the shared field on every run.
            orderService = new OrderService();
            // Quotes are doubled so the value stays inside the SQL string literal
            String query = "select * from OutOrderOrInvoiceDetail where DocNumber='" + docNo.replace("'", "''") + "'";

            ArrayList<Object> detailList = orderService.getInvoiceDetails(query);
            OutOrderOrInvoiceDetailDO suggestedDO;
            ArrayList<String> itemList = new ArrayList<String>();
            for (int i = 0; i < detailList.size(); i++) {
                suggestedDO = (OutOrderOrInvoiceDetailDO) detailList.get(i);
                if (!itemList.contains(suggestedDO.itemNumber)) {
                    itemList.add(suggestedDO.itemNumber);
                }
            }

            for (String itemNumber : itemList) {
                String itemQuery = "select CategoryCode,SubCategoryCode from ItemMaster where ItemNumber='" + itemNumber.replace("'", "''") + "'";
                String itemCatCode = "", itemSubCode = "";
                Cursor cursor;
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(itemQuery);
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            do {
                                itemCatCode = cursor.getString(cursor.getColumnIndex("CategoryCode"));
                                itemSubCode = cursor.getString(cursor.getColumnIndex("SubCategoryCode"));

                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    Global.getInstance().getDbObj().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                addO2I(itemNumber, itemCatCode, itemSubCode);
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            progDialog.dismiss();
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Saves the detail lines through saveDetail on a background thread.
     */
    /**
     * Background task that writes an invoice or return invoice for the current customer from
     * save_summary_list.
     */
    public class OutInvoiceTask extends AsyncTask<Void, Void, Long> {

		/**
		 * This task's own dialog, separate from the activity's progDialog field; onPostExecute
		 * dismisses this one.
		 */
        CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_saving_data));
            progDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {

            long create_success;
            try {
                orderService = new OrderService();
                create_success = saveDetail();
                return create_success;

            } catch (Exception e) {
                e.printStackTrace();
                // A failure returns null, which no long from saveDetail can produce. The caller
                // can tell an error from any saved result.
                return null;
            }

        }

        /**
         * Saves the invoice detail, promotion and box rows, updates the stock,
         * then writes the invoice header and the pending-amount record.
         */
        private long saveDetail() {
            // Holds the return value of the last service call. The header step at the end decides
            // whether the sequence counters advance.
            long result = 0;
            int allItmListSize = save_summary_list.size();

            // Number parsing is applied to quantities, prices and promotion fields throughout. Any
            // non-numeric or null value ends the whole save in the outer catch.
            try {

                JSONArray orderDetailArray = new JSONArray();

                // Holds the selected amount-off promotion (type 10) chosen inside the promotion
                // loop. It stays null when none qualifies.
                PromotionalDetailActivity.PromoDetail buyXgetYmtOffPromo = null;

                double totalGrsAmt = 0, totalPromoAmt = 0, totalFreeCount = 0, totalTaxAmt = 0, totalNetAmt = 0, totalDisCount = 0;
                long roundedNetAmt = 0;

                // The document number series follows the return type: "4" for new and
                // order-to-invoice, "5" for good returns and "6" for bad returns. Any other value
                // keeps the current docNo.
                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                    docNo = getDocNo("4");
                }
                else if (returnType.equals("Good Return Invoice")) {
                    docNo = getDocNo("5");
                }
                else if (returnType.equals("Bad Return Invoice")) {
                    docNo = getDocNo("6");
                }

                // Modify keeps the original number and removes its detail, box, promotion and
                // buy-x-get-y rows before the loop. Without this, the rows re-inserted below would
                // be duplicated.
                if(invoiceType.equals("Modify")) {

                    docNo = originalDocNo;
                    orderService.deleteInvoiceDetails(originalDocNo);
                    orderService.deleteInvoiceBoxDetails(originalDocNo);
                    orderService.deleteInvoicePromoDetails(originalDocNo);
                    orderService.deleteOutBuyXGetYPromoDetails(originalDocNo);
                }

                for (int i = 0; i < allItmListSize; i++) {
                    //Type 1
                    if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                        GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
                        // A line is kept when it has a current sales quantity or had one before
                        // (oldSaleQty). This lets a modified invoice still write a detail row for
                        // an item whose quantity dropped to zero.
                        if (Double.parseDouble(tempObj.totalSalesQty) > 0 || tempObj.oldSaleQty > 0) {

                            JSONObject orderDetail = new JSONObject();
                            orderDetail.put("description", String.valueOf(tempObj.unloadGoodProductDO.itemDescription));
                            orderDetail.put("qty", String.valueOf(tempObj.totalSalesQty));
                            orderDetail.put("price", String.valueOf(tempObj.unloadGoodProductDO.price));
                            orderDetail.put("dealamt", String.valueOf(tempObj.promoAmt));
                            orderDetail.put("tax", String.valueOf(tempObj.taxAmt));
                            orderDetail.put("netamt", String.valueOf(tempObj.netAmt));

                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "1"; //sales
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
                            outInvoiceDetailDO.unitesPerItem = String.valueOf(tempObj.unloadGoodProductDO.unitesPerItem);
                            outInvoiceDetailDO.groupCode = String.valueOf(tempObj.unloadGoodProductDO.groupCode);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalSalesQty;
                            // Amounts are rounded to two decimals before storing. For example,
                            // 10.456 becomes Math.round(1045.6) / 100.0, which is 10.46.
                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);
                            orderDetail.put("grossamt", outInvoiceDetailDO.grossAmount);
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);

                            // Header totals add up the already rounded line values, not the raw
                            // amounts. This keeps the header equal to the sum of the stored detail
                            // rows.
                            totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
                            totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
                            // roundedNetAmt is recomputed after every addition, so it always holds
                            // the running net total rounded to whole units. For example, 152.49
                            // becomes 152 and 152.50 becomes 153. It is only used when net amount
                            // rounding is enabled.
                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            // The insert below runs under the same rule as the check above. A line
                            // with qty 0 is still inserted when oldSaleQty is positive.
                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0 || tempObj.oldSaleQty > 0) {

                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                //Save Free Items //Transaction Sub Type = 3
                                if (tempObj.freeItemList != null) {
                                    for (Object object : tempObj.freeItemList) {
                                        GoodFullBoxDetail freeItem = (GoodFullBoxDetail) object;

                                        OutOrderOrInvoiceDetailDO outInvoiceDetailDO2 = new OutOrderOrInvoiceDetailDO();
                                        outInvoiceDetailDO2.transactionSubType = "3";// free
                                        outInvoiceDetailDO2.docNumber = docNo;
                                        outInvoiceDetailDO2.itemNumber = String.valueOf(freeItem.unloadGoodProductDO.itemNumber);
                                        outInvoiceDetailDO2.itemPrice = String.valueOf(freeItem.unloadGoodProductDO.price);
                                        outInvoiceDetailDO2.qty = freeItem.totalSalesQty;
                                        // Free rows carry their full value as both gross and
                                        // promotion amount, with net fixed at "0". For example, 2
                                        // × 3.50 gives gross 7.0, promotion 7.0 and net 0.
                                        outInvoiceDetailDO2.grossAmount = String.valueOf(Double.parseDouble(freeItem.totalSalesQty) * Double.parseDouble(freeItem.unloadGoodProductDO.price));
                                        outInvoiceDetailDO2.promotionAmount = String.valueOf(outInvoiceDetailDO2.grossAmount);
                                        outInvoiceDetailDO2.netAmount = "0";

                                        // If a free row for this item already exists on the
                                        // document (freeQty > 0), it is updated with the combined
                                        // quantity instead of adding a second row. For example, an
                                        // existing 2 plus a new 3 gives qty 5 and gross 5 × price.
                                        int freeQty = checkFreeItemsDetail(freeItem.unloadGoodProductDO.itemNumber);
                                        if (Double.parseDouble(freeItem.totalSalesQty) > 0) {

                                            if (freeQty > 0) {
                                                double totalQty = freeQty + Double.parseDouble(freeItem.totalSalesQty);
                                                outInvoiceDetailDO2.qty = String.valueOf(totalQty);
                                                outInvoiceDetailDO2.grossAmount = String.valueOf(Double.parseDouble(freeItem.unloadGoodProductDO.price) * totalQty);
                                                outInvoiceDetailDO2.promotionAmount = outInvoiceDetailDO2.grossAmount;

                                                orderService.updateOutInvoiceDetails(outInvoiceDetailDO2, docNo);

                                            } else {
                                                orderService.insertOutInvoiceDetails(outInvoiceDetailDO2);
                                            }
                                        }

                                        // The buy-x-get-y link row and the free item's stock
                                        // update are written only when the free quantity is
                                        // positive. This matches the detail row condition above.
                                        OutBuyXGetYFreePromoDtlDO outFreePromoDtlDO = new OutBuyXGetYFreePromoDtlDO();
                                        outFreePromoDtlDO.BuyItemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                        outFreePromoDtlDO.BuyItemQty = String.valueOf(tempObj.totalSalesQty);
                                        outFreePromoDtlDO.DocNumber = docNo;
                                        outFreePromoDtlDO.FreeItemQty = freeItem.totalSalesQty;
                                        outFreePromoDtlDO.FreeItemNumber = freeItem.unloadGoodProductDO.itemNumber;
                                        outFreePromoDtlDO.FreeItemGroupNumber = tempObj.freeIGRPno;
                                        outFreePromoDtlDO.PromotionNumber = tempObj.buyXGetY.promoDO.promotionNumber;

                                        if (Double.parseDouble(freeItem.totalSalesQty) > 0) {
                                            orderService.insertOutBuyXGetYPromoDetails(outFreePromoDtlDO);
                                            updateFreeStockInfo(freeItem);
                                        }

                                    }
                                }

                                docNo = outInvoiceDetailDO.docNumber;

                                if (tempObj.promoList != null) {

                                    for (Object object : tempObj.promoList) {
                                        PromotionalDetailActivity.PromoDetail promoDetail = ((PromotionalDetailActivity.PromoDetail) object);
                                        // Only promotions the user selected (isClicked) produce
                                        // promotion rows.
                                        if(promoDetail.isClicked) {
                                            // promotionType must be numeric. A parse failure jumps
                                            // to the outer catch, which leaves the rows already
                                            // written in place.
                                            int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
                                            OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();

                                            switch (promoType) {

                                                case 1:
                                                    outInvPromoDO.docNumber = docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;

                                                case 2:
                                                    outInvPromoDO.docNumber = docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;
                                                case 3:
                                                    outInvPromoDO.docNumber = docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;

                                                    // Whole sets bought are counted by integer
                                                    // truncation. For example, sales 25 with buy
                                                    // quantity 10 gives 2 sets; with 3 free per set,
                                                    // FreeOrPayQty is "6.0".
                                                    int freemulitplyBy = (int) (Double.parseDouble(tempObj.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                                    outInvPromoDO.FreeOrPayQty = String.valueOf(freemulitplyBy * Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));

                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;

                                                case 4:
                                                    // The free quantity is only computed when more than
                                                    // one full set was bought. For example, sales 20
                                                    // with buy 10 and 1 free per set gives 2. Sales 15
                                                    // gives mulitplyBy 1, so FreeOrPayQty stays "0.0".
                                                    int mulitplyBy = (int) (Double.parseDouble(tempObj.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                                    double totalFreePromoQty = 0;
                                                    if (mulitplyBy > 1) {
                                                        totalFreePromoQty = (int) (mulitplyBy * Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));

                                                    }

                                                    outInvPromoDO.docNumber =  docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                    outInvPromoDO.FreeOrPayQty = String.valueOf(totalFreePromoQty);

                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;

                                                // A percentage-off promotion is recorded only once
                                                // the sold quantity reaches its buy quantity. Below
                                                // that, no promotion row is written for it.
                                                case 9://BuyItem&Get%Off
                                                    if (Double.parseDouble(tempObj.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)) {
                                                        outInvPromoDO.docNumber = docNo;
                                                        outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                        outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                        outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                        outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                        outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                        outInvPromoDO.FreeOrPayQty = "0";
                                                        outInvPromoDO.amountOrPercentageOff = promoDetail.promoDO.amountOrPercentageOff;
                                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    }
                                                    break;

                                                // No promotion row is written here. Among the
                                                // qualifying promotions of this type, the one with
                                                // the largest buy quantity is kept for the
                                                // amount-off step after the loop.
                                                case 10:// BUY "BUY_X_QTY" AND GET "ITEM_AMOUNT" OFF
                                                    if (Double.parseDouble(tempObj.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)) {
                                                        if (buyXgetYmtOffPromo == null || Double.parseDouble(buyXgetYmtOffPromo.promoDO.buyQuantity) < Double.parseDouble(promoDetail.promoDO.buyQuantity))
                                                            buyXgetYmtOffPromo = promoDetail;
                                                    }

                                                    break;
                                            }

                                            if (enableLog == 1)
                                                System.out.println("promotype::" + promoType + ":::::" + tempObj.promoListAmt);
                                        }
                                    }

                                    // The amount off is applied only when it is less than the unit
                                    // price; otherwise isAmountOffPromotioinValid is set to false.
                                    // For example, qty 4, amount 0.50 and price 2.00 add 2.0 to
                                    // promoListAmt and 0.5 to itemPromoPrice.
                                    if (buyXgetYmtOffPromo != null) {
                                        if (Double.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff) >= Double.parseDouble(tempObj.unloadGoodProductDO.price))
                                            isAmountOffPromotioinValid = false;
                                        else {
                                            isAmountOffPromotioinValid = true;
                                            tempObj.promoListAmt += Double.parseDouble(tempObj.totalSalesQty) * Double.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff);
                                            tempObj.itemPromoPrice += Double.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff);
                                        }
                                    }
                                }

                                //Amount off Preference Type : 901
                                if (tempObj.amountOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
                                    outInvPromoDO.promotionNumber = "901";
                                    outInvPromoDO.promotionType = "6"; // amount off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                //Percentage off Preference Type : 900
                                if (tempObj.percentOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
                                    outInvPromoDO.promotionNumber = "900";
                                    outInvPromoDO.promotionType = "5"; // percentage off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                // Box rows are written only for a real box number (not "0") with a
                                // positive quantity for this subtype.
                                if (tempObj.boxList != null) {
                                    for (Object object : tempObj.boxList) {
                                        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                        if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.salesQty) > 0) {
                                            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                            outInvoiceBoxDO.docNumber = docNo;
                                            outInvoiceBoxDO.boxQty = boxDetail.salesQty;
                                            outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                            outInvoiceBoxDO.transactionSubType = "1";// sales
                                            outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                            if(invoiceType.equals("Modify"))
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                            else
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                        }
                                    }
                                }

                            }

                            // Only sales lines of a new or converted invoice reach the email
                            // detail array. Return invoices leave it empty.
                            orderDetailArray.put(orderDetail);
                        }

                        // Free goods (subtype 2) add equal amounts to gross and discount and
                        // nothing to net. For example, 3 free × 2.00 adds 6.00 to each, and the
                        // net total is unchanged.
                        if (Double.parseDouble(tempObj.totalFreeQty) > 0 || tempObj.oldFreeQty > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "2";//free
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalFreeQty;
                            outInvoiceDetailDO.grossAmount = String.valueOf(Double.parseDouble(tempObj.totalFreeQty) * Double.parseDouble(tempObj.unloadGoodProductDO.price));
                            outInvoiceDetailDO.promotionAmount = String.valueOf(outInvoiceDetailDO.grossAmount);
                            outInvoiceDetailDO.netAmount = "0";

                            totalGrsAmt += Math.round(Double.valueOf(outInvoiceDetailDO.grossAmount) * 100.0) / 100.0;
                            totalDisCount += Math.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
                            totalPromoAmt += Math.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
                            totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0)
                            {
                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                // Free box rows are written only when the free detail insert
                                // reported success (result > 0).
                                if (result > 0) {
                                    docNo = outInvoiceDetailDO.docNumber;
                                    if (tempObj.boxList != null) {
                                        for (Object object : tempObj.boxList) {
                                            ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                            if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.freeQty) > 0) {
                                                OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                                outInvoiceBoxDO.docNumber = docNo;
                                                outInvoiceBoxDO.boxQty = boxDetail.freeQty;
                                                outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                                outInvoiceBoxDO.transactionSubType = "2";// free
                                                outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // totalQty is set to sales plus free before the stock update. For example,
                        // 10 sold and 2 free gives "12.0". The list entry passed is the same
                        // object as tempObj.
                        if (Double.parseDouble(tempObj.totalFreeQty) > 0 || Double.parseDouble(tempObj.totalSalesQty) > 0) {
                            tempObj.totalQty = String.valueOf(Double.parseDouble(tempObj.totalSalesQty) + Double.parseDouble(tempObj.totalFreeQty));
                            updateStockInfo(save_summary_list.get(i));
                        }
                    }

                    //Type 4
                    if (returnType.equals("Good Return Invoice")) {
                        GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
                        // Good returns use totalQty directly; there is no sales/free split here.
                        if (Double.parseDouble(tempObj.totalQty) > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "4";// good return
                            outInvoiceDetailDO.unitesPerItem = String.valueOf(tempObj.unloadGoodProductDO.unitesPerItem);
                            outInvoiceDetailDO.groupCode = String.valueOf(tempObj.unloadGoodProductDO.groupCode);
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
                            outInvoiceDetailDO.returnReasonCode = "" + tempObj.unloadGoodProductDO.returnReasonCode;//Return Reason Code
                            outInvoiceDetailDO.qty = tempObj.totalQty;

                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);//gross amount
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);

                            totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {

                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                docNo = outInvoiceDetailDO.docNumber;

                                if (tempObj.amountOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
                                    outInvPromoDO.promotionNumber = "901";
                                    outInvPromoDO.promotionType = "6"; // amount off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.percentOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
                                    outInvPromoDO.promotionNumber = "900";
                                    outInvPromoDO.promotionType = "5"; // percentage off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.boxList != null) {
                                    for (Object object : tempObj.boxList) {
                                        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                        if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.qty) > 0) {
                                            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                            outInvoiceBoxDO.docNumber = docNo;
                                            outInvoiceBoxDO.boxQty = boxDetail.qty;
                                            outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                            outInvoiceBoxDO.transactionSubType = "4";// good return
                                            outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                            if(invoiceType.equals("Modify"))
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                            else
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);

                                            }
                                        }
                                    }
                                }

                                updateStockInfo(save_summary_list.get(i));
                            }
                        }
                    }
                    //Type 5 and 6
                    if (returnType.equals("Bad Return Invoice")) {
                        BadFullBoxDetail tempObj = ((BadFullBoxDetail) save_summary_list.get(i));

                        // Bad returns can produce two rows per item: settlement (subtype 5) and
                        // damaged (subtype 6). Each has its own amounts and discounts.
                        if (Double.parseDouble(tempObj.totalStlQty) > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "5";//bad return Stlmnt
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalStlQty;
                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.stlGrsAmt * 100.0) / 100.0);//gross amount
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.stlTaxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.stlPromoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.stlNetAmt * 100.0) / 100.0);

                            totalGrsAmt += Math.round(tempObj.stlGrsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.stlTaxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.stlPromoAmt * 100.0) / 100.0;
                            totalNetAmt += Math.round(tempObj.stlNetAmt * 100.0) / 100.0;

                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                docNo = outInvoiceDetailDO.docNumber;

                                if (tempObj.stlAmtOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.stlAmtOff);
                                    outInvPromoDO.promotionNumber = "901";
                                    outInvPromoDO.promotionType = "6"; // amount off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.stlPercentOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.stlPercentOff);
                                    outInvPromoDO.promotionNumber = "900";
                                    outInvPromoDO.promotionType = "5"; // percentage off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.boxList != null) {
                                    for (Object object : tempObj.boxList) {
                                        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                        if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.stlQty) > 0) {
                                            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                            outInvoiceBoxDO.docNumber = docNo;
                                            outInvoiceBoxDO.boxQty = boxDetail.stlQty;
                                            outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                            outInvoiceBoxDO.transactionSubType = "5";// bad return
                                            outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                            if(invoiceType.equals("Modify"))
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                            else
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (Double.parseDouble(tempObj.totalDQty) > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "6";//bad return dmg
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
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {

                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                if (result > 0) {
                                    docNo = outInvoiceDetailDO.docNumber;

                                    if (tempObj.damAmtOff > 0) {
                                        OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                        outInvPromoDO.docNumber = docNo;
                                        outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                        outInvPromoDO.promoAmount = String.valueOf(tempObj.damAmtOff);
                                        outInvPromoDO.promotionNumber = "903";
                                        outInvPromoDO.promotionType = "8"; // amount off
                                        outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;

                                        if(invoiceType.equals("Modify"))
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                        else
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                    }

                                    if (tempObj.damPercentOff > 0) {
                                        OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                        outInvPromoDO.docNumber = docNo;
                                        outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                        outInvPromoDO.promoAmount = String.valueOf(tempObj.damPercentOff);
                                        outInvPromoDO.promotionNumber = "902";
                                        outInvPromoDO.promotionType = "7"; // percentage off
                                        outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;

                                        if(invoiceType.equals("Modify"))
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                        else
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                    }

                                    if (tempObj.boxList != null) {
                                        for (Object object : tempObj.boxList) {
                                            ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                            if (!boxDetail.itemBoxDetailDO.boxNumber.equals("") && Double.parseDouble(boxDetail.dQty) > 0) {
                                                OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                                outInvoiceBoxDO.docNumber = docNo;
                                                outInvoiceBoxDO.boxQty = boxDetail.dQty;
                                                outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                                outInvoiceBoxDO.transactionSubType = "6";//bad return dmg
                                                outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                                if(invoiceType.equals("Modify"))
                                                {
                                                    orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                                }
                                                else
                                                {
                                                    orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Stock is updated once per item when either the settlement or the damaged
                        // quantity is positive.
                        if (Double.parseDouble(tempObj.totalDQty) > 0 || Double.parseDouble(tempObj.totalStlQty) > 0) {
                            updateStockInfo(save_summary_list.get(i));
                        }
                    }
                }

                // The email payload wraps the collected lines under the "orderdetail" key.
                orderEmailDO.orderdetail = new JSONObject().put("orderdetail", orderDetailArray);

                outInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();

                outInvoiceHeaderDO.distributorCode = Global.getInstance().getAppDO().distributorCode;
                outInvoiceHeaderDO.vehicleNumber = Global.getInstance().getAppDO().vehicleNumber;
                outInvoiceHeaderDO.docNumber = docNo;
                outInvoiceHeaderDO.salesAccount = salesAccountName;
                outInvoiceHeaderDO.cashAccount = CashAccountName;
                outInvoiceHeaderDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
                c = Calendar.getInstance();
                outInvoiceHeaderDO.creationDateTime =  utility.getCurrDateTime();

                outInvoiceHeaderDO.visitNumber = String.valueOf(TransactionalDO.getInstance().getVisitNumber());
                outInvoiceHeaderDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                outInvoiceHeaderDO.deleted = "0";

                outInvoiceHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
                outInvoiceHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;

                outInvoiceHeaderDO.grossSales = String.valueOf(totalGrsAmt);
                outInvoiceHeaderDO.netAmount = String.valueOf(totalNetAmt);
                pendingAmt = totalNetAmt;

                // With rounding enabled, both the header net amount and pendingAmt take the
                // whole-unit value. String.valueOf on a long gives "152", not "152.0". grossSales,
                // discountAmount and totalTaxes stay at two-decimal precision.
                if(Global.getInstance().getAppSetupDO().enableNetAmountRounding) {
                    outInvoiceHeaderDO.netAmount = String.valueOf(roundedNetAmt);
                    pendingAmt = roundedNetAmt;
                }

                outInvoiceHeaderDO.discountAmount = String.valueOf(totalDisCount);
                outInvoiceHeaderDO.status = "1";
                outInvoiceHeaderDO.totalTaxes = String.valueOf(totalTaxAmt);
                outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;

                // paymentModeIndex is zero-based, but stored payment modes start at 1, so index 0
                // is saved as "1". The addition runs before the string concatenation; writing "" +
                // paymentModeIndex + 1 would give "01" instead. A negative index leaves
                // paymentMode unset.
                if(paymentModeIndex >= 0) {
                    outInvoiceHeaderDO.paymentMode = paymentModeIndex+1+""; // payment mode values start at 1
                }

                // Email fields are filled in their own try block so a failure does not stop the
                // header save. For example, a non-numeric PayMentType would throw there. Fields
                // after the failing one stay unset.
                try {
                    orderEmailDO.docno = docNo;
                    orderEmailDO.mailto = TransactionalDO.getInstance().getCurreCustomerDO().EmailID;
                    orderEmailDO.isorder = "0";
                    orderEmailDO.custname = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
                    orderEmailDO.custno = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                    orderEmailDO.custadd = TransactionalDO.getInstance().getCurreCustomerDO().Address;
                    orderEmailDO.custcity = new MiscellaneousService().getCityName(TransactionalDO.getInstance().getCurreCustomerDO().City);
                    orderEmailDO.empemail = Global.getInstance().getAppDO().empEmail;

                    orderEmailDO.salesmanid = Global.getInstance().getAppDO().employeeNumber;
                    orderEmailDO.salesmanname = Global.getInstance().getAppDO().employeeName;
                    orderEmailDO.paymenttype = utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13);
                    orderEmailDO.distcode = Global.getInstance().getAppDO().distributorCode;
                    orderEmailDO.distname = Global.getInstance().getAppDO().distributorName;
                    orderEmailDO.routeid = Global.getInstance().getAppDO().routeNumber;
                    orderEmailDO.routename = Global.getInstance().getAppDO().routeName;
                    orderEmailDO.docno = docNo;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }


                // The signature is attached only when one was captured.
                if(signatureData != null)
                    outInvoiceHeaderDO.customerSignature = signatureData;

                outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;

                // The header transaction type follows the return type. Only new invoices record
                // the free sample count. Order-to-invoice also links back to the source order
                // through refDocNumber.
                if (returnType.equals("New")) {
                    outInvoiceHeaderDO.transactionType = "4";//Invoice
                    outInvoiceHeaderDO.totalFreeSamplesQty = String.valueOf(totalFreeCount);
                }

                if (returnType.equals("Good Return Invoice")) {
                    outInvoiceHeaderDO.transactionType = "5";//Good return
                }

                if (returnType.equals("Bad Return Invoice")) {
                    outInvoiceHeaderDO.transactionType = "6";//bad return
                }

                if (returnType.equals("Order2Invoice")) {
                    outInvoiceHeaderDO.refDocNumber = originalDocNo;
                    outInvoiceHeaderDO.transactionType = "4";//Invoice
                }

                // Failures in the discount lookup or the pending-amount write are caught here. The
                // header is still saved, just without those values.
                try {
                    // Customers with payment type "1" get a cash discount taken from the discount
                    // tier for the unrounded net total. For example, 5% of 200.00 gives "10.00".
                    if (TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")) {

                        CustomerDiscountInfoService customerDiscountInfoService = new CustomerDiscountInfoService();
                        CustomerDiscountInfoDO discountInfoDO = customerDiscountInfoService.getDiscountInfoByAmount(String.valueOf(totalNetAmt), TransactionalDO.getInstance().getCurreCustomerDO().getCustBusinessType(), TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber());
                        discoutPercentage = Double.parseDouble(discountInfoDO.discountPercentage);
                        discount = (discoutPercentage * (totalNetAmt)) / 100;
                        outInvoiceHeaderDO.cashDiscount = String.format("%.2f", discount);
                        System.out.println("Cash Discount :: " + discount);
                    }
                    else if (outInvoiceHeaderDO.transactionType == "4")
                    {
                        outInvoiceHeaderDO.pendingCollection = outInvoiceHeaderDO.netAmount;

                        TempCustomerPendingAmountDO amountDO = new TempCustomerPendingAmountDO();
                        amountDO.InvoiceNumber = docNo;
                        amountDO.NetAmount = outInvoiceHeaderDO.netAmount;
                        amountDO.PendingAmount = outInvoiceHeaderDO.netAmount;
                        amountDO.CustomerNumber = outInvoiceHeaderDO.customerNumber;
                        amountDO.CreationDateTime = outInvoiceHeaderDO.creationDateTime;

                        TempCustomerPendingService customerPendingService = new TempCustomerPendingService();
                        customerPendingService.insertCustomerPendingAmount(amountDO);

                        if(invoiceType.equals("Modify"))
                            customerPendingService.deleteCustomerPendingAmount(originalDocNo);
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Modify restores the customer visit net amount from the stored header before that
                // header is replaced. The boolean passed is true for return invoices and false
                // otherwise.
                if(invoiceType.equals("Modify")) {

                    outInvoiceHeaderDO.deleted = "0";
                    outInvoiceHeaderDO.modifiedDateTime = utility.getCurrDateTime();

                    try {
                        // This has to read the stored header of originalDocNo before deleteOrder
                        // runs on the same number below.
                        OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(originalDocNo);

                        if (returnType.equals("Good Return Invoice") || returnType.equals("Bad Return Invoice"))
                            new Utility().updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), true);
                        else
                            new Utility().updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The header is replaced by deleting it and inserting it again under the same
                    // number. Only the insert result is kept.
                    result = orderService.deleteOrder(docNo);
                    result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);

                }
                else if (returnType.equals("Order2Invoice"))
                {
                    // Order-to-invoice saves the new header and then updates the status of the
                    // source order. result ends up holding the status update's return value.
                    result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);

                    result = orderService.updateInvoiceHeaderStatus(originalDocNo);
                }
                else
                {
                    // Headers with no source document store "0" as the reference number.
                    outInvoiceHeaderDO.refDocNumber = "0";
                    result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);
                }

                // The visit transaction count and the document sequence advance only after the
                // final header step succeeded. A failed save therefore does not use up a number.
                if (result > 0) {
                    TransactionalDO.getInstance().setTransactionPerVisit(TransactionalDO
                            .getInstance().getTransactionPerVisit() + 1);

                    new HashMap<>();

                    // Order2Invoice takes its number from the invoice series too (getDocNo("4")).
                    if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                        increaseDocseqNo("4");

                    }

                    if (returnType.equals("Good Return Invoice")) {
                        increaseDocseqNo("5");
                    }

                    if (returnType.equals("Bad Return Invoice")) {
                        increaseDocseqNo("6");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
            }

            // result is the return value of the last service call made, which is normally the
            // header insert or status update. A positive value is treated as success above.
            return result;
        }
		
		/**
		 * Deducts only sold units from the group's fresh stock; free quantity is not touched here.
		 * Example: stock 100, 3 sold, 12 units per item gives 64.
		 */
		public void updateFreeStockInfo(GoodFullBoxDetail gdDetail) {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			
			if(returnType.equals("New")||returnType.equals("Order2Invoice")) {
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.itemNumber = gdDetail.unloadGoodProductDO.itemNumber;
				internalStockInfoDO.groupCode = gdDetail.unloadGoodProductDO.groupCode;	
				// parseDouble throws on a null or non-numeric string, so each quantity field must
				// hold a number.
				double tempStock = Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(gdDetail.unloadGoodProductDO.groupCode));
				
				double vanFreshStock = tempStock- (Double.parseDouble(gdDetail.totalSalesQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem));
				internalStockInfoDO.VANFreshStock = String.valueOf(vanFreshStock);
				itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode, internalStockInfoDO);
			}
		}
		
		/**
		 * The object must be a GoodFullBoxDetail for the sale and good-return tags and a
		 * BadFullBoxDetail for "Bad Return Invoice"; the cast throws otherwise.
		 */
		public void updateStockInfo(Object object) {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			
			if(returnType.equals("New")||returnType.equals("Order2Invoice")) {
				
				GoodFullBoxDetail gdDetail = (GoodFullBoxDetail)object;
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.itemNumber = gdDetail.unloadGoodProductDO.itemNumber;
				internalStockInfoDO.groupCode = gdDetail.unloadGoodProductDO.groupCode;	
				double tempStock2 = Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(internalStockInfoDO.groupCode));	
				if(invoiceType.compareTo("Modify")==0){
					// A line cut to zero puts all its old sale and free units back into stock.
					if((Double.parseDouble(gdDetail.totalQty) ==0) && ((gdDetail.oldFreeQty + gdDetail.oldSaleQty)> 0)){
						internalStockInfoDO.VANFreshStock = String.valueOf(gdDetail.oldSaleQty * Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem) +
									 gdDetail.oldFreeQty * Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem) +
									 tempStock2);	 
					}else if((Double.parseDouble(gdDetail.totalQty) >0)){
						
						// Otherwise only the change is applied. Example: old sale 2, new sale 5, 6
						// units per item takes 18 more units out of stock.
						double finalSalesQty =  Double.parseDouble(gdDetail.totalSalesQty) - gdDetail.oldSaleQty;
						double finalFreeQty = Double.parseDouble(gdDetail.totalFreeQty) - gdDetail.oldFreeQty;
						tempStock2 = tempStock2 - (Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)*finalSalesQty
													+Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)*finalFreeQty);
						internalStockInfoDO.VANFreshStock = String.valueOf(tempStock2);		 
					}
				
				 } else {
					 
					 // A new invoice takes both sold and free units out of stock, converted to
					 // base units.
					 tempStock2 =  tempStock2 - ((Double.parseDouble(gdDetail.totalSalesQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem))+
							 		(Double.parseDouble(gdDetail.totalFreeQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)));
					 internalStockInfoDO.VANFreshStock = String.valueOf(tempStock2);		 
				 }
				itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode, internalStockInfoDO);
			}
			if(returnType.equals("Good Return Invoice")) {
				
				GoodFullBoxDetail gdDetail = (GoodFullBoxDetail)object;
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.groupCode = gdDetail.unloadGoodProductDO.groupCode;	
				// Return rows are recorded against the group's minimum item, not the returned item
				// number.
				internalStockInfoDO.itemNumber = itemPromotionService.getMinItemFromGroup(gdDetail.unloadGoodProductDO.groupCode);
				double tempStock = Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(gdDetail.unloadGoodProductDO.groupCode));
				// -1 means the group has no stock row yet, so a row is inserted with the returned
				// units.
				if(tempStock == -1) {
					
					internalStockInfoDO.VANFreshStock = String.valueOf( Double.parseDouble(gdDetail.totalQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem) );
					itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
				}else {
					if(invoiceType.compareTo("Modify")==0) {
						if(((Double.parseDouble(gdDetail.totalQty)==0)&&(gdDetail.oldQty > 0)) || (Double.parseDouble(gdDetail.totalQty)>0) ){
							
							// Adds the new returned units and removes the old ones. Example: stock
							// 50, 4 now, 1 before, 10 per item gives 80.
							internalStockInfoDO.VANFreshStock = String.valueOf(((Double.parseDouble(gdDetail.totalQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem))	+ tempStock)
																						- (gdDetail.oldQty *Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem)) );
							itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode, internalStockInfoDO);
						}
					}
					else {
						internalStockInfoDO.VANFreshStock = String.valueOf((Double.parseDouble(gdDetail.totalQty)*Double.parseDouble(gdDetail.unloadGoodProductDO.unitesPerItem))
								+ tempStock);
						itemPromotionService.updateFreshStockInfoByGroupCode(getApplicationContext(), gdDetail.unloadGoodProductDO.groupCode,internalStockInfoDO);
					}
				}
			}
			
			if(returnType.equals("Bad Return Invoice")) {
				
				BadFullBoxDetail bdDetail = (BadFullBoxDetail)object;
				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.groupCode = bdDetail.unloadBadProductDO.groupCode;	
				internalStockInfoDO.itemNumber = itemPromotionService.getMinItemFromGroup(bdDetail.unloadBadProductDO.groupCode);
				double tempDStock = Double.parseDouble(itemPromotionService.getDamageStockInfoByGroupCode(bdDetail.unloadBadProductDO.groupCode));
				double tempSStock = Double.parseDouble(itemPromotionService.getStlStockInfoByGroupCode(bdDetail.unloadBadProductDO.groupCode));
				
				// A new row is inserted only when neither damage nor stale stock exists; the raw
				// totals are stored as given, without the unitesPerItem factor.
				if((tempDStock == -1) && (tempSStock == -1)) {
					
					internalStockInfoDO.VanDamageStock = bdDetail.totalDQty;
					internalStockInfoDO.VanStaleStock = bdDetail.totalStlQty;
					itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
				}else {
					if(invoiceType.equals("Modify")) {
						if( (((Double.parseDouble(bdDetail.totalDQty)==0)||(Double.parseDouble(bdDetail.totalStlQty)==0))&&((bdDetail.oldDQty>0)||(bdDetail.oldStlQty>0))) 
								|| (Double.parseDouble(bdDetail.totalDQty)>0) ||(Double.parseDouble(bdDetail.totalStlQty)>0) ) {
							
							internalStockInfoDO.VanDamageStock =  String.valueOf( (Double.parseDouble(bdDetail.totalDQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempDStock
																				-(bdDetail.oldDQty * Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)));
							internalStockInfoDO.VanStaleStock = String.valueOf( (Double.parseDouble(bdDetail.totalStlQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempSStock
																				-(bdDetail.oldStlQty * Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)));
							// Bad stock is updated by item number and group code together, so both
							// must match the existing row.
							itemPromotionService.updateBadStockInfoByGroupCode(getApplicationContext(), internalStockInfoDO.itemNumber,internalStockInfoDO.groupCode,internalStockInfoDO.VanDamageStock,internalStockInfoDO.VanStaleStock);
						}
					}
					else {
						internalStockInfoDO.VanDamageStock =  String.valueOf( (Double.parseDouble(bdDetail.totalDQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempDStock);
						internalStockInfoDO.VanStaleStock =  String.valueOf( (Double.parseDouble(bdDetail.totalStlQty)*Double.parseDouble(bdDetail.unloadBadProductDO.unitesPerItem)) + tempSStock);
						itemPromotionService.updateBadStockInfoByGroupCode(getApplicationContext(), internalStockInfoDO.itemNumber, internalStockInfoDO.groupCode, internalStockInfoDO.VanDamageStock , internalStockInfoDO.VanStaleStock);
					}
				}
			}
		}

		private long saveBoxDetail() {
			long result = 0;
			return result;
		
		}
		
		private void writeCache() {
			try {
				// Creates the shared directory on first use; any failure is ignored.
				if(!LoginActivity.dir.exists()) { // Check for directory exits...
					LoginActivity.dir.mkdirs();
				}
				
			}catch (Exception e) {
				e.getMessage();
			}
		}
		
		
	
		
		private String getDocNo(String transactionType) {
			String DocNo = "";
			Utility utility = new Utility();
			try {
				DocNo = utility.getDocNo(InvoiceActivity.this, transactionType);
				System.out.println(DocNo);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Returns "" if the document number could not be read.
			return DocNo;
		}
		
		private void increaseDocseqNo(String transactionType) {
			Utility utility = new Utility();
			try {
				String bval = utility.increseDocNo(getApplicationContext(), transactionType);
				System.out.println(bval);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		

		
		@Override
		protected void onPostExecute(Long result) {
			try{
				if(progDialog!=null || progDialog.isShowing())
					progDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}
			// A failed discount check ends here before the save result is looked at.
			if(isAmountOffPromotioinValid == false){
				Toast.makeText(InvoiceActivity.this, getString(R.string.msg_more_then_discount), Toast.LENGTH_LONG).show();
				return;
			}else {
		    // A positive result means the invoice was saved; null or zero shows the failure toast.
		    if((result != null) && (result > 0)){
					if(Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble()) {
	    		
					ReportService reportDO = new ReportService();
					ArrayList<Object> arrOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					// outInvoiceTaskPostExecute runs only after the PDF task reports back, whether
					// or not the PDF was produced.
					new GeneratePDFAsync(InvoiceActivity.this,docNo,Constant.MBP_REP_SALES,arrOfDetail,new IAsynchTaskCallBack() {
						
						@Override
						public void run(Object res) {
							
							// The callback result is compared as a string, so it must not be null.
							if(res.equals("OK")) {
							Toast.makeText(InvoiceActivity.this, getResources().getString(R.string.msg_pdf_generated, Global.pdfReportLocation), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(InvoiceActivity.this, getResources().getString(R.string.msg_pdf_not_generated), Toast.LENGTH_LONG).show();
							}
							outInvoiceTaskPostExecute();
						}
						
					}).execute();
					} else {
						
						outInvoiceTaskPostExecute();
					}
	    	}else{
	    		Toast.makeText(getApplicationContext(), R.string.msg_save_data_failure,Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    }
		}


    }
	
    public class PrintTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown in onPreExecute and always dismissed in onPostExecute.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(InvoiceActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... args) {
			printConnected = false;
			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				if (returnType.equals("New")) {
					ArrayList<Object> itemList = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					// All three return types write the same report file that is sent to the
					// printer below; no report file is written here for "Order2Invoice".
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							itemList);
				} else if (returnType.equals("Good Return Invoice")) {
					ArrayList<Object> itemList = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							itemList);
				} else if (returnType.equals("Bad Return Invoice")) {
					ArrayList<Object> itemList = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,	Global.getInstance().getAppDO().vehicleNumber,
							itemList);
				}
				// printConnected becomes true only when a printer is found; the signature is still
				// sent and the connection closed either way.
				connection.printer = connection.getPrinter();
				if (connection.printer != null) {
					connection.sendTestLabel(InvoiceActivity.this,"OrderOrInvoiceReport.txt");
					printConnected = true;
				} else {
					printConnected = false;
				}
				/** Print Signature **/
				connection.printSignature(reportDO.getCustOrderSign(docNo));
				
				connection.CloseConnection();
			} catch (Exception e) {
				e.printStackTrace();
				try { connection.CloseConnection(); } catch (Exception ce) { ce.printStackTrace(); }
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			if (printConnected) {
				Toast.makeText(getApplicationContext(),getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				// A successful print clears the shared retry counter.
				Global.getInstance().setRetryCounter(0);
				if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New") ||  returnType.equals("Order2Invoice")) {
					utility.log("@@@ Doc No ::: "+docNo);
					askToUpload(docNo);
				}else {
					finish();
				}
			}else {
				// Once the retry counter is above 3, printing is abandoned and the counter reset;
				// until then dialog RETRY_DIALOG is shown.
				if (Global.getInstance().getRetryCounter() > 3) {
					Toast.makeText(getApplicationContext(),getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New")||  returnType.equals("Order2Invoice")) {
						utility.log("@@@ Doc No ::: "+docNo);
						askToUpload(docNo);
					}else {
						finish();
					}
				}else {
					showDialog(Constant.RETRY_DIALOG);
				}
			}
		}

	}
    /**
     * Sorts in descending order of totalSalesQty as text, so "9" comes before "10".
     */
	/**
	 * Orders full box details by total sales quantity, highest first.
	 * */
    public class ItemQtyComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			return ((GoodFullBoxDetail) o2).totalSalesQty
					.compareTo(((GoodFullBoxDetail) o1).totalSalesQty);
		}
		
	}

	/**
	 * AsyncTask Class - <br>
	 * Loads the items from the local database, filters them by the selected
	 * category and sub categories and attaches their image paths
	 * */
	public class GetItems extends AsyncTask<Void, Void, ArrayList<Object>> {

		private int allItemSize = 0;

		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> gridList = new ArrayList<Object>();
			// allItemsList keeps its size here: the merge below only replaces elements with set(),
			// never adds or removes them.
			allItemSize = allItemsList.size();
			// Failures while merging and filtering are only printed; the image lookup still runs
			try {
				// Edited rows from the list now on screen are copied back into allItemsList by
				// item number, so quantities entered before a category change survive the
				// refilter.
				if (lvItems.getAdapter() != null) {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();

					if (temp != null) {
						gridList = (ArrayList<Object>) temp.getOBJlist();
					}
					if (returnType.equals("New")
							|| returnType.equals("Order2Invoice")
							|| returnType.equals("Good Return Invoice")) {
						GoodFullBoxDetail tItemDetail;
						for (Object tGridObject : gridList) {
							GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;
							for (int i = 0; i < allItemSize; i++) {
								tItemDetail = (GoodFullBoxDetail) allItemsList
										.get(i);
								if (tItemDetail.unloadGoodProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}
							}
						}
					} else if (returnType.equals("Bad Return Invoice")) {
						BadFullBoxDetail tItemDetail;
						for (Object tGridObject : gridList) {
							BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) tGridObject;
							for (int i = 0; i < allItemSize; i++) {
								tItemDetail = (BadFullBoxDetail) allItemsList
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
				String catCode = categoryDOList.get(
						spnrCategory.getSelectedItemPosition()).categoryCode;
				List<String> subCatCode = new ArrayList<String>();
				// "CATALL" skips sub category filtering, and the whole of allItemsList is shown.
				if (catCode.equals("CATALL")) {
					subCatCode.add("CATALL");
				} else {
					List<Integer> indexes = multiSelectSubCatSpinner
							.getSelectedIndicies();
					for (int indexPos = 0; indexPos < indexes.size(); indexPos++) {
						subCatCode
								.add(subCatDOList
										.get(indexes.get(indexPos).intValue()).subCategoryCode);
					}
				}
				gridList = new ArrayList<Object>();
				if ((returnType.equals("New"))
						|| (returnType.equals("Good Return Invoice") || returnType
								.equals("Order2Invoice"))) {
					if (catCode.equals("CATALL")) {
						gridList = allItemsList;
					} else {
						for (Object mainItem : allItemsList) {
							GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
							// An item is added once for each selected code it matches, so
							// selecting "SUBCATALL" together with the item's own sub category
							// lists it twice.
							for (int j = 0; j < subCatCode.size(); j++) {
								String tempsubCatCode = subCatCode.get(j);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadGoodProductDO.categoryCode
											.equals(catCode)) {
										gridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadGoodProductDO.categoryCode
											.equals(catCode)
											&& tempBox.unloadGoodProductDO.subCategoryCode
													.equals(tempsubCatCode)) {
										gridList.add(mainItem);
									}

								}
							}
						}
					}
				} else if (returnType.equals("Bad Return Invoice")) {
					if (catCode.equals("CATALL")) {
						gridList = allItemsList;
					} else {
						for (Object mainItem : allItemsList) {
							BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;
							for (int j = 0; j < subCatCode.size(); j++) {
								String tempsubCatCode = subCatCode.get(j);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadBadProductDO.categoryCode
											.equals(catCode)) {
										gridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadBadProductDO.categoryCode
											.equals(catCode)
											&& tempBox.unloadBadProductDO.subCategoryCode
													.equals(tempsubCatCode)) {
										gridList.add(mainItem);
									}

								}
							}
						}
					}
				}

				// dummyStockList is static and is built only while it is empty, so it is loaded
				// once and then shared by later runs of this task and by later instances of the
				// activity.
				if (InvoiceActivity.dummyStockList.isEmpty()) {
					// Initializing the dummyStockList
					String query = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, InternalStockInfo.VANFreshStock, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster,InternalStockInfo WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and InternalStockInfo.VANFreshStock>0";
					// With over-sale enabled, a new invoice offers every item in ItemMaster, not
					// only items with VAN fresh stock above zero.
					if (returnType.equals("New")
							&& Global.getInstance().getAppSetupDO().enableOverSale) {
						query = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price,ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster";
					}
					ArrayList<Object> itemMasterList = new ItemPromotionService()
							.getGoodProducts(query);

					UnloadGoodProductDO itemMasterDO;
					for (Object item : itemMasterList) {

						itemMasterDO = (UnloadGoodProductDO) item;
						DummyStockStructure dummyStockDO = new DummyStockStructure();
						dummyStockDO.itemNo = itemMasterDO.itemNumber;

						if (Global.getInstance().getAppSetupDO().enableOverSale) {
							// A stock value of -1 is stored as 0.
							dummyStockDO.dummyStock = Double
									.parseDouble(new ItemPromotionService()
											.getFreshStockInfo(dummyStockDO.itemNo));
							if (dummyStockDO.dummyStock == -1) {
								dummyStockDO.dummyStock = 0;
							}
						} else {
							// A value that is not a number throws here, and the outer catch leaves
							// dummyStockList partly filled.
							dummyStockDO.dummyStock = Double
									.parseDouble(itemMasterDO.VANFreshStock);
						}
						dummyStockList.add(dummyStockDO);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// This is a separate try, so image paths are still looked up when the merge or filter
			// above failed.
			try {
				for (int i = 0; i < gridList.size(); i++) {
					if (returnType.equals("New")
							|| (returnType.equals("Good Return Invoice")
									|| returnType.equals("Order2Invoice"))) {
						GoodFullBoxDetail goodBoxDetail = (GoodFullBoxDetail) gridList
								.get(i);

						ItemPromotionService itemPromotionService = new ItemPromotionService();
						// Single quotes are doubled to fit the SQL string literal, so O'Neil
						// becomes O''Neil.
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
								+ String.valueOf(goodBoxDetail.unloadGoodProductDO.itemNumber).replace("'", "''")
								+ "'";
						ArrayList<Object> tempList = itemPromotionService
								.getItems(query);

						// If no ItemMaster row matches, get(0) throws and the task returns null.
						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList
								.get(0);

						goodBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						gridList.set(i, goodBoxDetail);

					} else if (returnType.equals("Bad Return Invoice")) {
						BadFullBoxDetail badBoxDetail = (BadFullBoxDetail) gridList
								.get(i);

						ItemPromotionService itemPromotionService = new ItemPromotionService();
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
								+ String.valueOf(badBoxDetail.unloadBadProductDO.itemNumber).replace("'", "''")
								+ "'";
						ArrayList<Object> tempList = itemPromotionService
								.getItems(query);

						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList
								.get(0);
						badBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						gridList.set(i, badBoxDetail);
					}
				}

				return gridList;

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");
				// With a null result, onPostExecute throws on isEmpty(). Its catch logs the error,
				// and the progress bar is still hidden.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			try {
				if (result.isEmpty()) {
					lvItems.setAdapter(null);
					tvNoRecords.setVisibility(View.VISIBLE);
				} else {
					// There is one flag per row, and the flagged row is shown as selected.
					boolean[] isClicked = new boolean[result.size()];
					if (searchedItemDO != null) {
						// If the searched item is not in the result, selectedItem keeps its
						// earlier value and no row is flagged.
						if (itemSearched) {
							for (int i = 0; i < result.size(); i++) {
								Object object = result.get(i);
								if (object instanceof GoodFullBoxDetail) {
									GoodFullBoxDetail tempGd = (GoodFullBoxDetail) object;
									if (searchedItemDO.itemNumber
											.equals(tempGd.unloadGoodProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								} else if (object instanceof BadFullBoxDetail) {
									BadFullBoxDetail tempGd = (BadFullBoxDetail) object;
									if (searchedItemDO.itemNumber
											.equals(tempGd.unloadBadProductDO.itemNumber)) {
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
						if (!packageChanged) {
							selectedItem = 0;
							isClicked[0] = true;
						} else {
							// selectedItem must still be below result.size(), or this index
							// throws.
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					tvNoRecords.setVisibility(View.GONE);
					if (!invoiceType.equals("New")) {
						try {
							// isClicked and selectedItem were set from row positions before this
							// sort. The comparator casts to GoodFullBoxDetail, so a list of
							// BadFullBoxDetail throws here, and the exception is only printed.
							Collections.sort(result, new ItemQtyComparator());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (returnType.equals("New")
							|| returnType.equals("Order2Invoice")) {
						mAdapter = new GridAdaptor(InvoiceActivity.this,
								"frmCreateInvoice", R.layout.item_invoice, result,
								isClicked);
					}
					if (returnType.equals("Good Return Invoice")) {
						mAdapter = new GridAdaptor(InvoiceActivity.this,
								"frmgoodReturnInvoice",
								R.layout.item_good_return_invoice, result,
								isClicked);
					}

					if (returnType.equals("Bad Return Invoice")) {
						mAdapter = new GridAdaptor(InvoiceActivity.this,
								"frmBadReturnInvoice", R.layout.item_bad_return_invoice, result,
								isClicked);
					}

					mAdapter.setCallBack(new GridAdapterCallBackListener() {
						@Override
						public void adapterCallBack(Object object) {
							View view = (View) object;
							sliderGoneVisible(view);
						}
					});
					mAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
						@Override
						public void packageButtonClick(View v, int position) {
							if (v.getId() == R.id.imgBtnPackage) {
								mPackageButtonClick(position);
							}
						}
					});

					mAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
						@Override
						public void promotionClick(View v, int position) {
							if (v.getId() == R.id.imgBtnDeal) {
								mPromotionClick(position);
							}
						}
					});
					lvItems.setAdapter(mAdapter);

					// enableSortType must be set before the task finishes, since it is
					// dereferenced here.
					if (enableSortType.equalsIgnoreCase("byCode")) {
						sortInvoices("byCode");
					} else if (enableSortType.equalsIgnoreCase("byName")) {
						sortInvoices("byName");
					} else if (enableSortType.equalsIgnoreCase("byQty")) {
						sortInvoices("byQty");
					}
					// After a search, the sub category selection saved in subCatIndex is put back
					// on the spinner.
					if (isComingFromSearch) {
						isComingFromSearch = false;
						multiSelectSubCatSpinner.setSelection(subCatIndex);
					}
					if (isStockExpired) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.toast_stock_not_exist),
								Toast.LENGTH_LONG).show();

					}
				}
				// This also runs for an empty result, using the last value of selectedItem.
				lvItems.setSelection(selectedItem);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");
			}
			progBar.setVisibility(View.GONE);
		}

	}
}
