package com.seltator.zoom.activities;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.VanLoadStockDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen for building a load, return or counting request by browsing items per category and
 * subcategory. The "returnType" and "docNo" extras set the title and where starting quantities
 * come from: a saved request, the inventory details of a document, or the van load stock.
 */
public class RequestLoadActivity extends MainActivity implements android.view.View.OnClickListener {

    public Button btnSearch, btnSummary, btnPackage, btnShowHide, btnPrintSave, btnExit;
    @SuppressWarnings("rawtypes")
    SpinnerAdapter categoryAdapter, subCatAdapter;
    private Spinner spnrCategory, spnrSubCategory;
    private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
    private ImageButton btnScan, btnImgPackage;
    private String returnType = "", startDateTime, docNo = "";
    private boolean isStartedFromProductLoad = false;
    private LinearLayout footerLayout, footerLayout2;
    private TextView txtCatTitle;

    private int persistCategory, prevCat = 0, prevSubCat = 0;
    private String reqDocNo = "0";
    private TextView tvTitle, tvNoRecords;
    private RelativeLayout rltCategory;
    private ListView lvItems;
    /**
     * Static, so it is shared by every instance of this screen and outlives it. It is replaced
     * with a new empty list whenever a new document starts.
     */
    public static ArrayList<HashMap<String, ArrayList<Object>>> savedList = new ArrayList<HashMap<String, ArrayList<Object>>>();
    private ArrayList<Object> allItemList = new ArrayList<Object>();
    private Utility utility;
    private Handler printHandler, allItemsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the handler for every thread in the process, not only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(RequestLoadActivity.this));
        Utility.writeAppLog("RequestLoad : Start");
        if (Global.getInstance().isMobileDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.request_load_screen);
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
        try {
            if (!Global.getInstance().isMobileDevice()) {
                // Only on tablets: Samsung devices below API 19 start with the keyboard hidden and
                // resize the layout for it. The manufacturer test is case-sensitive.
                if (android.os.Build.MANUFACTURER.contains("samsung") && android.os.Build.VERSION.SDK_INT < 19)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allItemList = new ArrayList<Object>();
        try {
            printHandler = new Handler() {
                // One dialog is created with the handler, so every message shows or dismisses the
                // same instance.
                ProgressDialog pd = new ProgressDialog(RequestLoadActivity.this);

                @Override
                public void handleMessage(Message msg) {
                    // What 2 shows the connecting dialog, and any other value dismisses it. What 1
                    // means ready to print. Any other value is a failure: it is offered again
                    // through dialog 333 while the retry counter is 3 or less. Past that, the
                    // counter is reset, a toast is shown and the screen closes.
                    if (msg.what == 2) {
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        pd.dismiss();
                        if (msg.what == 1) {
                            // Dispatch printing according to the configured printer code
                            if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                new PrintTask().execute();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                                Intent intentPrint = new Intent(RequestLoadActivity.this, DPPPrinterActivity.class);
                                intentPrint.putExtra("OP_TYPE", 3);
                                intentPrint.putExtra("DOC_NO", docNo);
                                // Keeps this screen's orientation fixed while the printer activity
                                // is open.
                                Utility.lockCurrentOrientation(RequestLoadActivity.this);
                                startActivityForResult(intentPrint, 111);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                                startMaestroPrintActivity();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                startBixolonPrintActivity();
                            }
                            // Reset after a print starts, so a later failure begins counting from
                            // zero again.
                            Global.getInstance().setRetryCounter(0);
                        } else {
                            if (Global.getInstance().getRetryCounter() <= 3) {
                                showDialog(333);
                            } else {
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
            if (getIntent().hasExtra("returnType")) {
                returnType = getIntent().getStringExtra("returnType");
            }
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
            tvNoRecords.setVisibility(View.GONE);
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
            // Play Store builds cannot scan, so the button is disabled and dimmed to 30%.
            if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
                btnScan.setEnabled(false);
                btnScan.setAlpha(0.3f);
            }
            // The header is not selectable (false), and it makes the list wrap its adapter in a
            // HeaderViewListAdapter.
            lvItems.addHeaderView(getHeaderView(), null, false);
            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                }
            });

            allItemsHandler = new Handler() {
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    try {

                        if (msg.what == 1) {
                            if (getIntent().hasExtra("docNo")) {
                                // This local shadows the docNo field, so the DOC_NO sent by the
                                // print handler is not changed by this lookup.
                                String docNo = getIntent().getStringExtra("docNo");
                                reqDocNo = getIntent().getStringExtra("docNo");
                                boolean docFound = false;
                                // This test is exact, but the title test below ignores case. So
                                // "load product" in another case takes the saved-request path and
                                // still gets the product load title.
                                if (getIntent().getStringExtra("returnType").compareTo("Load Product") != 0) {
                                    readSavdList();
                                    // Takes the first saved map that has the document number as a
                                    // key. Its list replaces allItemList, so edits apply to that
                                    // saved list.
                                    for (HashMap<String, ArrayList<Object>> map : LoginActivity.getAllSavedRequestList()) {
                                        if (map.containsKey(docNo)) {
                                            System.out.println(docNo + " found");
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
                                    // No saved request under this number means a new document, so
                                    // the shared saved list starts empty.
                                    if (!docFound) {
                                        returnType = getIntent().getStringExtra("returnType");
                                        if (returnType.equalsIgnoreCase("Load Product"))
                                            tvTitle.setText("New " + getString(R.string.title_product_load));
                                        else
                                            tvTitle.setText("New " + returnType);
                                        savedList = new ArrayList<HashMap<String, ArrayList<Object>>>();
                                    }
                                } else {
                                    ArrayList<Object> inventoryDtlList = new ItemPromotionService().getInventoryDetails(reqDocNo);
                                    int invDtlSize = inventoryDtlList.size();
                                    int size = allItemList.size();
                                    // Each inventory line sets the quantity of the first item with
                                    // the same item number. Lines with no matching item are
                                    // skipped. For example, 3 lines against 50 items make at most
                                    // 150 comparisons.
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
                                        // Puts items with a quantity first (highest first). A
                                        // failing sort is only logged, and the list keeps whatever
                                        // order it has.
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
                                    // A suggested load pre-fills quantities from the van load
                                    // stock, matched by item number as above.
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
                                // Opening without a document number always starts with an empty
                                // shared saved list.
                                savedList = new ArrayList<HashMap<String, ArrayList<Object>>>();
                            }

                            ArrayList<String> catList = getCategoryList();
                            categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, catList, 18.0f) {
                            };
                            spnrCategory.setAdapter(categoryAdapter);
                            // Restores the remembered category position, which is 0 (the first
                            // entry) unless set elsewhere.
                            spnrCategory.setSelection(persistCategory);
                        } else {
                            // The category spinner is still filled when no items were found, so
                            // the screen stays usable.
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
            // allItemList was replaced with an empty list above, so the items are fetched in the
            // background first.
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
        spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int pos,
                                       long arg3) {
                try {

                    // A category change is only accepted while the entered quantities pass the
                    // stock check. Otherwise both spinners go back to the last accepted positions.
                    if (isStockValid()) {
                        prevCat = pos;
                        // "CATALL" fetches the list at once. Other categories only swap the
                        // subcategory choices and leave fetching to the subcategory listener. An
                        // empty subcategory list clears the items and shows the no-records text
                        // instead.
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
                                // Hides the no-records text left by an earlier empty category.
                                if (tvNoRecords.isShown()) {
                                    tvNoRecords.setVisibility(View.GONE);
                                }
                                subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(RequestLoadActivity.this, android.R.layout.simple_spinner_item, subList, 18.0f) {
                                };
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
                    if (isStockValid()) {

                        prevSubCat = pos;
                        if (lvItems.getAdapter() != null) {
                            // The adapter is wrapped because of the header view added in onCreate,
                            // so it has to be unwrapped to reach the GridAdaptor.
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
     * Orders items by totalQty, highest first, because the operands are swapped. For example, 5,
     * 0, 12 sorts to 12, 5, 0. A null totalQty throws, which the callers catch and log.
     */
    public class ItemQtyComparator implements Comparator<Object> {
        public int compare(Object obj1, Object obj2) {
            FullBoxDetail fbd1 = (FullBoxDetail) obj1;
            FullBoxDetail fbd2 = (FullBoxDetail) obj2;
            return fbd2.totalQty.compareTo(fbd1.totalQty);
        }

    }

}
