package com.seltator.zoom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.newactivities.ScanOrderOrInvoiceItemActivity;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.Executor;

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
  private String returnType = "";
  private String docNo = "";
  private String originalDocNo = "";
  private Utility utility = new Utility();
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
  private ImageButton btnRltBoxVisible;
  private RelativeLayout relativeLayout;
  private RelativeLayout relativeLayout1;
  private Animation slide_down, slide_up;
  private ArrayList<Object> save_summary_list;
  ArrayList<GoodFullBoxDetail> freeItemBoxList;
  int freeItemBoxCounter = 0;
  private boolean isShowSummary = false;
  private boolean printConnected = false;
  private double headerNetAmount = 0.0d;
  private boolean forSummary = false;
  private ItemMasterDO searchedItemDO = null;
  private boolean packageChanged = false;
  private int persistCategory = 0;
  /**
   * Read once when the activity is constructed; later changes to the config are not seen by this
   * instance.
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

  byte[] signatureData = null;

  SpinnerAdapter catAdapter, subCatAdapter;
  private String salesAccountName = "", CashAccountName = "";
  private final int GPS_SETTINGS_REQUEST_CODE = 777;
  private int paymentModeIndex = -1;
  public boolean isCancelInvoice = false;
  double discoutPercentage = 0.0d;
  double discount = 0.0d;
  double pendingAmt = 0.0d;
  private String toEmailIds = "";
  private String mobileNumbers = "";
  boolean showEmailDialog = false;
  boolean showSMSDialog = false;
  public final int progress_bar_type = 3131;
  private boolean success = false;
  private String enableSortType = "";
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
              Global.getInstance().setRetryCounter(0);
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
                showDialog(MAESTRO_OR_BIXOLON_PRINT);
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
        // The scan result comes back to this activity with request code 3000.
        startActivityForResult(intent, 3000);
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
  public static class DummyStockStructure implements Serializable {
    public String itemNo;
    public double dummyStock = 0.0d;
  }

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
}
