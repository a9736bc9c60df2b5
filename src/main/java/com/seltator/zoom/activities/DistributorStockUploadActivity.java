/*
 * Lets the user enter a stock count for each item and upload it as the distributor's stock. On
 * start, FetchAllItems reads every ItemMaster row into allItemList as a FullBoxDetail with
 * quantity "0". allItemsHandler then either runs the van stock download, which adds downloaded
 * unit quantities to rows with a matching barcode, sorts them and fills the category spinner, or
 * fills only the spinner when no items were read. Each category or subcategory choice runs
 * FetchList: it copies edited grid rows back into allItemList and filters that list for the grid.
 * Search, scan and box-edit screens return through onActivityResult, and Print/Save confirms
 * before OutInventoryTask stores and uploads the non-zero rows.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.SdCardEntryDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.DO.VanInterfaceStockDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.dao.DistributorStockUploadDAO;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.ConfirmationDialogButtonClickListener;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.service.DistributorStockUploaService;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;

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
 * One onClick switch serves the footer, search, scan and show/hide buttons. allItemList is the
 * master list. Every task, search filter and result handler below reads it or writes it back.
 */
public class DistributorStockUploadActivity extends MainActivity implements View.OnClickListener {
    ZebraPrintConnection connection;
    /**
     * Both spinner adapters are rebuilt whenever the spinner contents change. Each is an anonymous
     * subclass of the project's SpinnerAdapter built over a plain list of labels.
     */
    SpinnerAdapter categoryAdapter;
    SpinnerAdapter subCatAdapter;
    private LinearLayout footerLayout;
    private LinearLayout footerLayout2;
    private TextView tvNoRecords, tvTitle;
    private Spinner spnrCategory, spnrSubCategory;
    private ImageButton btnScan;
    private Button btnSummary;
    private Button btnPrintSave;
    private Button btnExit;
    private Button btnSearch;
    private Button btnPackage;
    private Button btnShowHide;
    private GridAdaptor mAdaptor;
    private ListView lvItems;
    private RelativeLayout rltCategory;
    /**
     * Kept in the same order as the category spinner's labels, so a spinner position indexes it
     * directly. Entry 0 is always the synthetic "All" row with code "CATALL", which FetchList
     * treats as no filter.
     */
    private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<>();
    /**
     * Replaced on every getSubCateogryList call. Position 0 holds the synthetic "SUBCATALL" row,
     * and FetchList reads the code at the subcategory spinner's selected position from this list.
     */
    private ArrayList<ItemSubcategoryDO> subCatDoList = new ArrayList<>();
    /**
     * getreqLoadList appends every ItemMasterDO it reads, and nothing in this class clears the
     * list.
     */
    private ArrayList<ItemMasterDO> itemDoList = new ArrayList<>();
    /**
     * Holds the rows that the scan handler loads for the category of a scanned item that is not
     * yet in allItemList.
     */
    private ArrayList<Object> fullBoxDetailsList = new ArrayList<>();
    /**
     * Overwritten with the total that the summary screen returns.
     */
    private double totalAmount = 0.0;
    private Calendar c = Calendar.getInstance();
    private boolean isJustStarted = true;
    private boolean isStartedFromProductLoad = false;
    /**
     * returnType comes from the "returnType" intent extra and stays "" when the extra is absent.
     * The values "" and "Load Product" select the FullBoxDetail paths. "Good Return", "Bad Return"
     * and "Physical Counting" select the other row types in the shared helpers.
     */
    private String startDateTime, endDateTime, returnType = "", docNo = "", reqDocNo = "0";
    /**
     * subCatIndex is written by getSubCateogryList as the position of subCat among the subcategory
     * codes. FetchList applies it to the spinner once after a search or scan.
     */
    private int subCatIndex = 0;
    /**
     * Code of the subcategory to show after a search or scan. It stays "0" until one of those
     * results arrives.
     */
    private String subCat = "0";
    /**
     * isComingFromSearch is set by both search and scan results and cleared once FetchList has
     * applied subCatIndex. itemSearched is set only by a search result and cleared after FetchList
     * has tried to highlight the searched item.
     */
    private boolean isComingFromSearch = false, itemSearched = false;
    /**
     * These are the last accepted spinner positions. When isStockValid fails, the listeners
     * restore the spinners to them.
     */
    private int prevCat = 0, prevSubCat = 0;
    private ItemPromotionService miscSevice;
    private boolean printConnected = false;
    private double totalPhysicalAmt = 0.0d;
    private boolean printMessage = true;
    private int currentOrientation = 0;
    /**
     * Set by a search result and never reset to null. After the first search, every reload
     * therefore takes FetchList's search branch, which highlights row 0 unless itemSearched is
     * still set.
     */
    private ItemMasterDO searchedItemDO = null;
    /**
     * Set after a returned box edit so that the next FetchList keeps that row highlighted.
     */
    private boolean packageChanged = false;
    /**
     * Master list of every item row and its entered quantity. It is set to null in onDestroy, and
     * searchDistributorStock checks for that.
     */
    private ArrayList<Object> allItemList = new ArrayList<>();
    /**
     * Created on the main thread in onCreate, so its messages run on the UI thread. Message 1
     * means items exist and starts the van stock download; any other value shows the "no item"
     * toast and fills only the category spinner.
     */
    private Handler allItemsHandler;
    /**
     * Never reassigned in this class. Each time the category spinner is filled it therefore
     * returns to position 0, the "All" entry.
     */
    private int persistCategory = 0;
    /**
     * Created in onCreate and used by OutInventoryTask to send the stored stock.
     */
    private Upload upload;
    /**
     * Created in onCreate and set to null by clear() in onDestroy. downloadVanStock and
     * saveDistributorStock depend on it being non-null.
     */
    private Utility utility = null;
    /**
     * Read from the "isFromDownloadRoute" extra. When it is true, leaving the screen by Exit, by
     * the cancel dialog or by back opens MainMenuActivity first.
     */
    private boolean isFrmDownloadRoute = false;
    /**
     * Request codes for startActivityForResult. The scan screen uses Constant.SCAN_ITEMS instead.
     */
    public static final int CHANGE_QTY_DETAIL = 55;
    public static final int SEARCH_ITEM = 77;
    public static final int SHOW_SUMMUARY = 66;
    public static final int NO_QTY_COUNT = 99;
    public static final int CANCEL_LOAD = 22;
    /**
     * Static list that DownloadVanStockTask resets to a new empty list after each successful
     * download.
     */
    public static ArrayList<HashMap<String, ArrayList<Object>>> savedList = new ArrayList<>();
    /**
     * Static index of the highlighted row in the grid's current list. It starts at -1, and
     * FetchList, the package flows and the box-edit result all set it.
     */
    public static int selectedItem = -1;
    /**
     * Copy of selectedItem taken when a row's package button opens the box screen. The
     * CHANGE_QTY_DETAIL result restores it, so the edited row is written back even if selectedItem
     * changed meanwhile.
     */
    public static int packageselectedItem = 0;
    /**
     * Both are null until onCreateOptionsMenu finds the search action view and builds the
     * listener.
     */
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;


    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // clear() drops the Utility reference. Its exceptions are printed, so the end log line and
        // the list reset below still run.
        super.onDestroy();
        try {
            clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utility.writeAppLog("RequestLoad : End");
        // After this, searchDistributorStock returns without doing anything, because it checks
        // allItemList for null.
        allItemList = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow goes through the Exit button's handler, so it behaves exactly like
            // Exit, including opening the main menu on the download route.
            case android.R.id.home:
                btnExit.callOnClick();
                break;
            case R.id.menu_help_product:
                // Picks the help page by returnType: "RequestLoad" for "" and "Load Product" for
                // that type. Any other type starts HelpActivity with only the title extra.
                if (returnType != null) {
                    Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                    if (returnType.equals("")) {
                        intent.putExtra("screenName", "RequestLoad");
                    } else if (returnType.equals("Load Product")) {
                        intent.putExtra("screenName", "Load Product");
                    }
                    intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                    startActivity(intent);
                }
                break;
        }
        // Attaches the query listener again after every menu action, so typing in the search box
        // keeps filtering the grid.
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the main; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_load_product, menu);
        // Hides the print, logout and exit entries of the shared menu, leaving help and search on
        // this screen.
        MenuItem mnu2 = menu.findItem(R.id.print);
        mnu2.setVisible(false);
        mnu2 = menu.findItem(R.id.menu_logout);
        mnu2.setVisible(false);
        mnu2 = menu.findItem(R.id.menu_exit);
        mnu2.setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Uses reflection to set TextView's private mCursorDrawableRes field on the search
            // box's text field to 0. A missing field or denied access is only printed, and the
            // menu is still built.
            EditText etSearch = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            try {
                Field f;
                f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(etSearch, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Ties the search view to this activity's searchable configuration from the system
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke filters the grid through searchDistributorStock. Submitting
                    // only logs the text and consumes the event, so submit adds no action of its
                    // own.
                    Log.i("onQueryTextChange", newText);
                    searchDistributorStock(newText);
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
     * Filters allItemList by a case-insensitive substring of the item description and shows the
     * result in a new grid. It ignores the spinner selection. For example, "mil" matches both
     * "Milk 1L" and "Soy Milk", and an empty prefix keeps every row because indexOf("") is 0.
     */
    public void searchDistributorStock(String prefix) {
        Log.i("Request Load", "In Search");
        if (allItemList != null) {

            ArrayList<Object> refinedList = new ArrayList<Object>();
            try {
                for (int i = 0, size = allItemList.size(); i < size; i++) {
                    // Assumes every row is a FullBoxDetail. Any exception in the loop is printed,
                    // and the grid keeps its previous adapter.
                    FullBoxDetail fullBoxDetail = (FullBoxDetail) allItemList.get(i);
                    String value = fullBoxDetail.itemMasterDO.itemDescription.toLowerCase();
                    String searchText = prefix.toLowerCase();
                    // The indexOf test already covers the startsWith case. Either one is enough to
                    // keep the row.
                    if (value.startsWith(searchText) || value.indexOf(searchText) >= 0) {
                        refinedList.add(fullBoxDetail);
                    }
                }
                // The new flag array is all false, so no row is highlighted after filtering.
                boolean[] isClicked = new boolean[refinedList.size()];
                // The rows here are the same objects as in allItemList, so quantity edits made in
                // the filtered grid change the master list directly.
                mAdaptor = new GridAdaptor(getApplicationContext(), "frmDistributorStockUpload", R.layout.item_request_load, refinedList, isClicked);
                mAdaptor.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
                    @Override
                    public void buttonClick(View v, int position) {
                        // The row's package button opens the box editor for that position in
                        // refinedList.
                        mPackageButtonClick(position);

                    }
                });
                lvItems.setAdapter(mAdaptor);
                mAdaptor.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Installed before the layout is built, so a crash anywhere on this screen goes to the
        // project's UnCaughtException handler.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        Utility.writeAppLog("RequestLoad : Start");

        Global global = Global.getInstance();
        // Devices that Global reports as mobile are locked to portrait. Other devices may rotate,
        // which onConfigurationChanged handles.
        if (global.isMobileDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.request_load_screen);

        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
        // A fresh empty list, so the isEmpty check further down always starts FetchAllItems.
        allItemList = new ArrayList<>();
        try {
            // The layout's help button uses the same returnType-to-screen rule as the menu help
            // item.
            findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (returnType != null) {
                        Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                        if (returnType.equals("")) {
                            intent.putExtra("screenName", "RequestLoad");
                        } else if (returnType.equals("Load Product")) {
                            intent.putExtra("screenName", "Load Product");
                        }
                        intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setup failures here are logged and shown in the exception dialog. The spinner listeners
        // below are attached outside this try block.
        try {

            utility = new Utility();
            upload = new Upload(this);

            // returnType stays "" when the extra is missing, and that selects the request-load
            // title and paths.
            if (getIntent().hasExtra("returnType")) {
                returnType = getIntent().getStringExtra("returnType");
            }

            if (getIntent().hasExtra("isFromDownloadRoute")) {
                isFrmDownloadRoute = getIntent().getBooleanExtra("isFromDownloadRoute", false);
            }

            tvTitle = (TextView) findViewById(R.id.tvTitle);

            tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
            tvNoRecords.setVisibility(View.GONE);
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
            btnScan.setVisibility(View.GONE);
            btnShowHide = (Button) findViewById(R.id.btnShowHide);
            btnShowHide.setOnClickListener(this);
            rltCategory = (RelativeLayout) findViewById(R.id.rltCategory);
            spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
            spnrSubCategory = (Spinner) findViewById(R.id.spnrSubCategory);
            footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
            footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
            // Matches the landscape branch of onConfigurationChanged. When the screen starts in
            // landscape, all four buttons go into footerLayout and footerLayout2 is emptied.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
            // Adding a header view makes ListView wrap every adapter in a HeaderViewListAdapter.
            // That is why the code elsewhere casts getAdapter() and calls getWrappedAdapter(). The
            // header is passed as not selectable.
            lvItems.addHeaderView(getHeaderView(), null, false);
            // Row taps do nothing here. Opening a box editor goes through the adapter's button
            // callback and mPackageButtonClick.
            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                }
            });
            allItemsHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // FetchAllItems sends 1 when items were read. Anything else falls to the
                        // branch below.
                        if (msg.what == 1) {
                            downloadVanStock();
                        } else// populate this list if downloading items is failed or there is no items.
                        {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_found), Toast.LENGTH_LONG).show();
                            // With no items, the spinners are still filled so that the category
                            // and subcategory listeners and the "no records" text behave as usual.
                            ArrayList<String> tempList = getCategoryList();
                            categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this,
                                    android.R.layout.simple_spinner_item, tempList) {
                            };
                            spnrCategory.setAdapter(categoryAdapter);
                            spnrCategory.setSelection(persistCategory);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Always true here, so FetchAllItems always runs, and it posts to allItemsHandler when
            // it is done.
            if (allItemList.isEmpty()) {
                new FetchAllItems().execute();
            } else {
                allItemsHandler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(DistributorStockUploadActivity.this, "Exception", Utility.getStackTrace(e));
        }


        // A new category is accepted only when isStockValid passes. That check can fail only for
        // the "Good Return" and "Bad Return" types or when it throws.
        spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (isStockValid()) {
                        prevCat = position;
                        String selectedCat = categoryDOList.get(position).categoryCode;
                        // "CATALL" has no real subcategories. The subcategory spinner gets only
                        // "All", and FetchList starts at once to show every row.
                        if (selectedCat.equals("CATALL")) {
                            subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this, android.R.layout.simple_spinner_item, getSubCateogryList(categoryDOList.get(position))) {
                            };
                            spnrSubCategory.setAdapter(subCatAdapter);
                            new FetchList().execute();

                        } else {
                            prevCat = position;
                            // Rebuilding the subcategory list also recomputes subCatIndex from
                            // subCat. In this branch the grid is only cleared or left as it is;
                            // FetchList runs from the subcategory listener.
                            ArrayList<String> subCatList = getSubCateogryList(categoryDOList.get(position));
                            if (subCatList.isEmpty()) {
                                lvItems.setAdapter(null);
                                subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this, android.R.layout.simple_spinner_item, subCatList) {
                                };
                                spnrSubCategory.setAdapter(subCatAdapter);

                                tvNoRecords.setVisibility(View.VISIBLE);

                            } else {
                                if (tvNoRecords.isShown()) {
                                    tvNoRecords.setVisibility(View.GONE);
                                }

                                subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this, android.R.layout.simple_spinner_item, subCatList) {
                                };
                                spnrSubCategory.setAdapter(subCatAdapter);
                            }
                        }
                    } else {
                        // Puts both spinners back on the last accepted positions and shows the
                        // over-stock message.
                        Toast.makeText(getApplicationContext(), R.string.msg_unld_qty_more_than_stock, Toast.LENGTH_LONG).show();
                        spnrCategory.setSelection(prevCat);
                        spnrSubCategory.setSelection(prevSubCat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });//spnrCategory

        spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The same stock check as for the category spinner guards subcategory changes.
                    if (isStockValid()) {
                        prevSubCat = position;

                        // Refreshes the current grid before reloading. FetchList then copies the
                        // grid's rows back into allItemList and filters for the new subcategory.
                        if (lvItems.getAdapter() != null) {
                            GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) (lvItems.getAdapter())).getWrappedAdapter();
                            if (temp != null) {
                                temp.notifyDataSetChanged();
                            }
                        }

                        new FetchList().execute();

                    } else {
                        Toast.makeText(getApplicationContext(), R.string.msg_unld_qty_more_than_stock, Toast.LENGTH_LONG).show();
                        // Only the subcategory spinner is reverted here. The category selection is
                        // left unchanged.
                        spnrSubCategory.setSelection(prevSubCat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });// subCatSpinner
    }

    /**
     * Landscape puts all four buttons in one row in footerLayout. Portrait puts Package and
     * Summary in footerLayout2 and Exit and Print/Save in footerLayout. Both footers are emptied
     * first, because a view that still has a parent cannot be added to another layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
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
     * Builds the header row from the same row layout as the items, with bold text, a disabled
     * quantity field and hidden buttons, so the header lines up with the rows. It also sets the
     * title from returnType, and returns null for any returnType other than "" and "Load Product".
     */
    private View getHeaderView() {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        if (returnType.equals("") || returnType.equals("Load Product")) {
            tvTitle.setText(getString(R.string.title_request_load));
            if (returnType.equals("Load Product")) {
                // "Load Product" first gets the request-load title and then has it replaced, in
                // both the screen title and the action bar, by the distributor stock title.
                tvTitle.setText(getString(R.string.title_distributor_stock));
                getSupportActionBar().setTitle(getString(R.string.title_distributor_stock));
            }
            view = layoutInflater.inflate(R.layout.item_request_load, null);

            view.setBackgroundColor(getResources().getColor(R.color.slider_background));

            final EditText etQty = (EditText) view.findViewById(R.id.tvQty);
            view.setElevation(8);
            etQty.setEnabled(false);
            etQty.setMaxLines(1);
            etQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            ((TextView) view.findViewById(R.id.tvSr)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvSr)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((ImageButton) view.findViewById(R.id.imgPackage)).setVisibility(View.INVISIBLE);
            ((ImageButton) view.findViewById(R.id.imgReadMore)).setVisibility(View.INVISIBLE);
        }// if
        return view;
    }// getHeaderView()

    /**
     * Returns the subcategory labels for one category, with "All" always first. It also replaces
     * subCatDoList and sets subCatIndex as side effects. Labels and subCatDoList entries are added
     * side by side so that spinner positions match codes.
     */
    private ArrayList<String> getSubCateogryList(ItemCategoryDO dataObj) {
        ArrayList<String> subCatList = new ArrayList<String>();
        miscSevice = new ItemPromotionService();
        // The category code is appended to the resource query and followed by a closing quote and
        // ordering by SubCategorySequence.
        String subCatQuery = getString(R.string.query_subCategory) + dataObj.categoryCode + "' ORDER BY SubCategorySequence";
        subCatDoList = new ArrayList<>();
        ItemSubcategoryDO tempsub = new ItemSubcategoryDO();
        tempsub.subCategoryCode = "SUBCATALL";
        tempsub.subCategoryDesc = "All";
        tempsub.subCategorySequence = "0";
        subCatList.add("All");
        subCatDoList.add(tempsub);
        ArrayList<Object> objList = miscSevice.getItemSubCategories(subCatQuery);
        for (int i = 0; i < objList.size(); i++) {
            ItemSubcategoryDO temp = (ItemSubcategoryDO) objList.get(i);
            // A subcategory equal to one already listed is not added to subCatDoList a second
            // time, but its label is still added.
            if (!subCatDoList.contains(temp)) {
                subCatDoList.add(temp);
            }
            subCatList.add(temp.subCategoryDesc);
        }
        // Looks up subCat among the sub-category codes; this gives -1 when no code matches.
        subCatIndex = -1;
        for (int i = 0; i < subCatDoList.size(); i++) {
            if (subCatDoList.get(i).subCategoryCode.equals(subCat)) {
                subCatIndex = i;
                break;
            }
        }
        return subCatList;

    }// getSubCateogryList()

    /**
     * Returns category labels with "All" first and appends the matching DOs to categoryDOList, so
     * label position i and categoryDOList.get(i) refer to the same category. categoryDOList is not
     * cleared here.
     */
    private ArrayList<String> getCategoryList() {
        ArrayList<String> categoryList = new ArrayList<String>();
        miscSevice = new ItemPromotionService();
        String categoryQuery = getString(R.string.query_cateogry);
        ItemCategoryDO allDO = new ItemCategoryDO();
        allDO.categoryDesc = "All";
        // categoryList is still empty at this point, so the "All" sequence is "1".
        allDO.categorySequence = String.valueOf(categoryList.size() + 1);
        allDO.categoryCode = "CATALL";
        categoryList.add(allDO.categoryDesc);
        categoryDOList.add(allDO);
        ArrayList<Object> list = miscSevice.getItemCategories(categoryQuery);
        for (Object obj : list) {
            ItemCategoryDO temp = (ItemCategoryDO) obj;
            categoryDOList.add(temp);
            categoryList.add(temp.categoryDesc);
        }
        return categoryList;
    }// getCategoryList()

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit: {

                // On the download route the main menu is started before this screen finishes.
                if(isFrmDownloadRoute){
                    Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            }

            // Passes returnType to the scanner. The scanned entries come back in
            // ScanItemActivity.scanItemList and are handled under Constant.SCAN_ITEMS.
            case R.id.btnScan: {
                tvTitle.requestFocus();
                Intent intent = new Intent(getApplicationContext(), ScanItemActivity.class);
                intent.putExtra("returnType", returnType);
                startActivityForResult(intent, Constant.SCAN_ITEMS);
                break;
            }

            // Opens the box editor for the row at selectedItem in the current grid list, passing
            // that row and its total quantity. Any exception, such as a bad index, is logged and
            // shown in the exception dialog.
            case R.id.btnPackage: {
                try {
                    tvTitle.requestFocus();
                    // With no adapter the list has no rows, so nothing opens.
                    if (lvItems.getAdapter() == null) {
                        break;
                    }
                    GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) (lvItems.getAdapter())).getWrappedAdapter();
                    Intent intent = null;
                    intent = new Intent(getApplicationContext(), ItemBoxDetailActivity.class);
                    if (tempAdapter == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tempAdapter.getOBJlist() == null) {
                        break;
                    }
                    if (tempAdapter.getOBJlist().isEmpty()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the request-load and "Load Product" types send a FullBoxDetail to the
                    // box editor. Other types do nothing here.
                    if (returnType.equals("") || returnType.equals("Load Product")) {
                        FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                        intent.putExtra(getString(R.string.item_do), fullBoxDetail);
                        intent.putExtra(getString(R.string.qty), fullBoxDetail.totalQty);
                        startActivityForResult(intent, CHANGE_QTY_DETAIL);

                    }// if

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
                break;
            }

            // Toggles the category bar and flips the arrow image. Any visibility other than
            // VISIBLE or GONE is left unchanged.
            case R.id.btnShowHide: {
                if (rltCategory.getVisibility() == View.VISIBLE) {
                    rltCategory.setVisibility(View.GONE);
                    btnShowHide.setBackgroundResource(R.mipmap.slide_down);
                } else if (rltCategory.getVisibility() == View.GONE) {
                    rltCategory.setVisibility(View.VISIBLE);
                    btnShowHide.setBackgroundResource(R.mipmap.slide_up);
                }

                break;
            }
            case R.id.btnPrintSave: {
                try {
                    tvTitle.requestFocus();
                    // Stops when every quantity is zero or a quantity fails to parse. Otherwise
                    // dialog 1 is shown, which onCreateDialog builds through its default
                    // save-confirmation branch.
                    if (!isQtyOk())
                        return;
                    showDialog(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
                break;
            }

            case R.id.btnSearch: {
                try {
                    tvTitle.requestFocus();
                    Intent intent = new Intent(getApplicationContext(), SearchItemActivity.class);
                    // Both known types send the same item query, ordered by ItemSequence. Any
                    // other type starts the search screen without a query extra.
                    if (returnType.equals("")) {
                        String query = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster Order by ItemMaster.ItemSequence";
                        intent.putExtra("query", query);
                    } else if (returnType.equals("Load Product")) {
                        String query = "select ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode from ItemMaster Order by ItemMaster.ItemSequence";
                        intent.putExtra("query", query);
                    }
                    startActivityForResult(intent, SEARCH_ITEM);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
                break;
            }
            case R.id.btnShowSummary: {
                // The same zero-total rule as Print/Save applies before the summary opens.
                if (!isQtyOk())
                    return;
                tvTitle.requestFocus();
                Intent intent = new Intent(getApplicationContext(), RequestLoadSummaryActivity.class);
                intent.putExtra("returnType", returnType);
                // The summary receives allItemList both through Global and as an intent extra. Its
                // result, handled under SHOW_SUMMUARY, sets totalAmount.
                Global.getInstance().setSummaryItemList(allItemList);
                intent.putExtra("ItemsList", allItemList);
                startActivityForResult(intent, SHOW_SUMMUARY);
                break;
            }


        }//switch

    }//OnClick()

    /**
     * Ids 0 and any id other than CANCEL_LOAD build the same save confirmation, whose "yes" starts
     * OutInventoryTask. CANCEL_LOAD asks whether to leave, and on "yes" finishes, opening the main
     * menu first on the download route. None of these dialogs can be dismissed by back or an
     * outside tap.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog alert;
        if (id == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_save_trans))
                    .setTitle(getString(R.string.msg_title_save_trans))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new OutInventoryTask().execute();
                        }
                    }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alert = builder.create();
        } else if (id == CANCEL_LOAD) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_save_transaction))
                    .setTitle(getString(R.string.msg_title_cancel_trans))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if (isFrmDownloadRoute) {
                                startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
                            }
                            DistributorStockUploadActivity.this.finish();


                        }
                    }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alert = builder.create();
        } else// default
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_save_trans))
                    .setTitle(getString(R.string.msg_title_save_trans))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new OutInventoryTask().execute();
                        }
                    }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alert = builder.create();
        }
        dialog = alert;
        return dialog;
    }

    /**
     * For the request-load types, sums every row's totalQty as an int and fails with a toast when
     * the sum is 0. For example, quantities "0", "3", "0" sum to 3 and pass. Other types pass
     * without checks, and a parse failure shows the exception dialog and returns false.
     */
    private boolean isQtyOk() {
        boolean itemQtyOk = false;
        try {

            if (returnType.equals("") || returnType.equals("Load Product")) {
                int allQty = 0;

                for (int i = 0; i < allItemList.size(); i++) {
                    FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
                    allQty += Integer.parseInt(goodFullBoxDetail.totalQty);

                }// for

                if (allQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_data_transaction), Toast.LENGTH_LONG).show();
                    return itemQtyOk;
                }
            }

            itemQtyOk = true;
            return itemQtyOk;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            return itemQtyOk;
        }
    }// isQtyOk()

    /**
     * Checks stock only for "Good Return" and "Bad Return" when over-sale is disabled. A row fails
     * when its entered quantity exceeds its stock, for example 12 fresh against 10 in the van.
     * Every other case returns true, and an exception returns false after the dialog.
     */
    public boolean isStockValid() {
        boolean stockValid = false;
        try {
            if (returnType.equals("Good Return")) {
                for (int i = 0; i < allItemList.size(); i++) {
                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemList.get(i);
                    if (!Global.getInstance().getAppSetupDO().enableOverSale) {
                        if (Integer.parseInt(goodFullBoxDetail.totalQty) > Integer.parseInt(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock))
                            return stockValid;
                    }
                }
            } else if (returnType.equals("Bad Return")) {
                for (int i = 0; i < allItemList.size(); i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) allItemList.get(i);
                    if (!Global.getInstance().getAppSetupDO().enableOverSale) {
                        if (Integer.parseInt(badFullBoxDetail.totalDQty) > Integer.parseInt(badFullBoxDetail.unloadBadProductDO.dmgStock))
                            return stockValid;
                        if (Integer.parseInt(badFullBoxDetail.totalStlQty) > Integer.parseInt(badFullBoxDetail.unloadBadProductDO.staleStock))
                            return stockValid;
                    }
                }
            }
            stockValid = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        return stockValid;

    }

    /**
     * Same zero-total test as isQtyOk but without a toast. onBackPressed uses it to decide between
     * the cancel dialog and finishing at once.
     */
    public boolean cancelTransaction() {

        boolean result = false;
        try {
            if (returnType.equals("") || returnType.equals("Load Product")) {
                int allQty = 0;

                for (int i = 0; i < allItemList.size(); i++) {
                    FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
                    allQty += Integer.parseInt(goodFullBoxDetail.totalQty);

                }// for

                if (allQty == 0) {
                    return result;
                }
            }

            result = true;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            return result;
        }
    }// cancelTransaction()

    /**
     * Replaces the stored distributor stock with one row per item whose quantity is above zero.
     * For example, quantities "0", "4" and "" store only the "4" item. It returns the last
     * insert's result, 0 when nothing was inserted, or -1 after an exception.
     */
    private long saveDistributorStock() {
        long result = 0;
        try {

            // One DO is reused for every row, so only itemNumber, stock and the timestamp change
            // between inserts. The distributor code is set once.
            DistributorStockDO distributorStockDO = new DistributorStockDO();

            distributorStockDO.distributorCode = Global.getInstance().getAppDO().distributorCode;
            DistributorStockUploaService distributorStockUploaService = new DistributorStockUploaService();

            // Earlier stock rows are cleared first, so the upload that follows contains only this
            // count.
            distributorStockUploaService.clearDistributorStockInfo();

            for (int i = 0; i < allItemList.size(); i++) {
                FullBoxDetail fullBoxDetail = (FullBoxDetail) allItemList.get(i);
                if (fullBoxDetail.totalQty != null && !fullBoxDetail.totalQty.isEmpty()) {
                    if (Double.parseDouble(fullBoxDetail.totalQty) > 0) {

                        distributorStockDO.lastUpdatedDateTime = utility.getCurrDateTime();
                        distributorStockDO.badStock = "0";
                        distributorStockDO.reorderQuantity = "0";
                        distributorStockDO.itemNumber = fullBoxDetail.itemMasterDO.itemNumber;
                        distributorStockDO.stock = fullBoxDetail.totalQty;

                        // Each insert overwrites result, so the return value reflects only the
                        // last inserted row.
                        result = (distributorStockUploaService.insertDistributorStockDetail(distributorStockDO));
                    }
                }
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            return -1;
        }
    }

    private void writeCache() {
        try {
            // Serializes the saved request set to "SavedList", then records docNo as an SD card
            // entry. Failures are logged.
            if (!LoginActivity.dir.exists()) {
                // The directory tree is created first so that FileOutputStream can create
                // "SavedList" inside it.
                LoginActivity.dir.mkdirs();
            }
            File file = new File(LoginActivity.dir, "SavedList");
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(LoginActivity.getAllSavedRequestList());
            os.close();
            Utility utility = new Utility();
            SdCardEntryDO sdardEntryDO = new SdCardEntryDO();
            sdardEntryDO.DocNo = docNo;
            utility.insertSdCardEntry(sdardEntryDO);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
        }
    }// writeCache()

    private void increaseDocseqNo(String key) {
        Utility utility = new Utility();
        try {
            // Prints the value returned by increseDocNo. Any failure is printed and ignored.
            System.out.println(utility.increseDocNo(getApplicationContext(), key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the Utility lookup throws.
     */
    private String getDocNo(String key) {
        String docNo = "";
        Utility utility = new Utility();
        try {
            docNo = utility.getDocNo(this, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return docNo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned extra's key decides the row type. The edited row replaces position
        // selectedItem in the grid list and the allItemList entry with the same item number. Only
        // the "fullBoxDetail" path restores selectedItem from packageselectedItem first.
        if (requestCode == CHANGE_QTY_DETAIL) {
            if (resultCode == RESULT_OK) {
                try {
                    GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) (lvItems.getAdapter())).getWrappedAdapter();
                    if (data.hasExtra("fullBoxDetail")) {
                        FullBoxDetail tempBox = (FullBoxDetail) data.getSerializableExtra("fullBoxDetail");
                        selectedItem = packageselectedItem;
                        // The returned row was serialized, so it is a new object. Without the
                        // explicit replacement in allItemList, the master list would keep the old
                        // quantities.
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            FullBoxDetail tempBoxDetail = (FullBoxDetail) allItemList.get(i);
                            if (tempBoxDetail.itemMasterDO.itemNumber.equals(tempBox.itemMasterDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }
                    } else if (data.hasExtra("goodBoxDetail")) {
                        GoodFullBoxDetail tempBox = (GoodFullBoxDetail) data.getSerializableExtra("goodBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            GoodFullBoxDetail tempBoxDetail = (GoodFullBoxDetail) allItemList.get(i);
                            if (tempBoxDetail.unloadGoodProductDO.itemNumber.equals(tempBox.unloadGoodProductDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }

                    } else if (data.hasExtra("badBoxDetail")) {
                        BadFullBoxDetail tempBox = (BadFullBoxDetail) data.getSerializableExtra("badBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBox);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            BadFullBoxDetail tempBoxDetail = (BadFullBoxDetail) allItemList.get(i);
                            if (tempBoxDetail.unloadBadProductDO.itemNumber.equals(tempBox.unloadBadProductDO.itemNumber)) {
                                allItemList.set(i, tempBox);
                                break;
                            }
                        }

                    } else if (data.hasExtra("physicalBoxDetail")) {
                        PhysicalFullBoxDetail tempBoxDetail = (PhysicalFullBoxDetail) data.getSerializableExtra("physicalBoxDetail");
                        temp.getOBJlist().set(selectedItem, tempBoxDetail);
                        int size = allItemList.size();
                        for (int i = 0; i < size; i++) {
                            PhysicalFullBoxDetail tempBoxDetail1 = (PhysicalFullBoxDetail) allItemList.get(i);
                            if (tempBoxDetail1.itemMasterDO.itemNumber.equals(tempBoxDetail.itemMasterDO.itemNumber)) {
                                allItemList.set(i, tempBoxDetail);
                                break;
                            }
                        }
                    }
                    // packageChanged lets the next FetchList keep this row highlighted. The flags
                    // are updated so that only the edited row appears selected.
                    packageChanged = true;
                    temp.isClicked[0] = false;
                    temp.isClicked[selectedItem] = true;
                    lvItems.setAdapter(temp);
                    // Scrolls the list to the edited row.
                    lvItems.setSelection(selectedItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == SEARCH_ITEM) {
            if (resultCode == RESULT_OK) {
                try {
                    // The category index defaults to 0, the "All" entry, when the item's category
                    // code is not in categoryDOList.
                    searchedItemDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");

                    int catIndex = 0;
                    ItemCategoryDO catDO = new ItemCategoryDO();
                    for (int i = 0; i < categoryDOList.size(); i++) {
                        if (categoryDOList.get(i).categoryCode.equals(searchedItemDO.categoryCode)) {
                            catIndex = i;
                            catDO = categoryDOList.get(i);
                            break;
                        }
                    }
                    // subCat is looked up later among the subcategory codes; no match gives -1.
                    subCat = searchedItemDO.subcategoryCode;
                    isComingFromSearch = true;
                    itemSearched = true;
                    // Selecting the position that is already selected does not fire the spinner
                    // listener. The subcategory adapter is therefore rebuilt here directly, which
                    // also recomputes subCatIndex. A different category goes through the category
                    // listener instead.
                    if (catIndex == spnrCategory.getSelectedItemPosition()) {
                        subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this, android.R.layout.simple_spinner_item, getSubCateogryList(catDO)) {
                        };
                        spnrSubCategory.setAdapter(subCatAdapter);
                    } else {
                        spnrCategory.setSelection(catIndex, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == Constant.SCAN_ITEMS) {
            if (resultCode == RESULT_OK) {
                try {
                    // Applies each scanned entry to the matching row in allItemList. An entry
                    // whose barcode differs from the item's own barcode is treated as a box
                    // barcode and counted in that box's units.
                    for (int j = 0; j < ScanItemActivity.scanItemList.size(); j++) {
                        ScanItemActivity.ScanBoxDetail scanBoxDetail = (ScanItemActivity.ScanBoxDetail) ScanItemActivity.scanItemList.get(j);
                        if (returnType.equals("") || returnType.equals("Load Product")) {
                            boolean itemFound = false;
                            for (int i = 0; i < allItemList.size(); i++) {
                                FullBoxDetail goodFullBoxDetail = (FullBoxDetail) allItemList.get(i);
                                // Entries whose qtyType is not "Fresh" are never matched here, so
                                // they go on to the lookup below.
                                if (!goodFullBoxDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber) || !scanBoxDetail.qtyType.equals("Fresh"))
                                    continue;
                                itemFound = true;
                                // Box scan: the box list is built on first use. The box count
                                // rises by the scanned quantity and totalQty by quantity times
                                // unitsPerBox. For example, 2 scans of a 12-unit box add 2 to the
                                // box and 24 to totalQty.
                                if (!goodFullBoxDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                    if (goodFullBoxDetail.boxList == null) {
                                        goodFullBoxDetail = getItemBoxList(goodFullBoxDetail);
                                    }
                                    for (ItemBoxDetailActivity.BoxDetail boxDetail : goodFullBoxDetail.boxList) {
                                        if (boxDetail.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                            boxDetail.qty = String.valueOf((Integer.parseInt(boxDetail.qty) + scanBoxDetail.qty));
                                            goodFullBoxDetail.totalQty = String.valueOf(Integer.parseInt(goodFullBoxDetail.totalQty) + (scanBoxDetail.qty * Integer.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox)));
                                            break;
                                        }
                                    }
                                } else {
                                    // The item's own barcode adds the scanned count straight to
                                    // totalQty.
                                    goodFullBoxDetail.totalQty = String.valueOf(Integer.parseInt(goodFullBoxDetail.totalQty) + scanBoxDetail.qty);
                                }
                                break;
                            }
                            if (!itemFound) {

                                // Loads the rows for the scanned item's category and subcategory
                                // into fullBoxDetailsList. Changes to the matching row here stay
                                // in that list and are not copied into allItemList.
                                String query = getString(R.string.query_items_from_category);
                                query = query.replace("(categoryCode)", scanBoxDetail.itemDO.categoryCode);
                                query = query.replace("(subCategoryCode)", scanBoxDetail.itemDO.subcategoryCode);
                                fullBoxDetailsList = getreqLoadList(scanBoxDetail.itemDO.subcategoryCode, query);
                                boolean itemEligible = false;
                                for (int i = 0; i < fullBoxDetailsList.size(); i++) {
                                    FullBoxDetail tempGdDetail = (FullBoxDetail) fullBoxDetailsList.get(i);
                                    if (!tempGdDetail.itemMasterDO.itemNumber.equals(scanBoxDetail.itemDO.itemNumber))
                                        continue;
                                    itemEligible = true;
                                    if (!tempGdDetail.itemMasterDO.itemBarCode.equals(scanBoxDetail.itemDO.itemBarCode)) {
                                        if (tempGdDetail.boxList == null) {
                                            tempGdDetail = getItemBoxList(tempGdDetail);
                                        }
                                        for (ItemBoxDetailActivity.BoxDetail boxDetail : tempGdDetail.boxList) {
                                            if (boxDetail.itemBoxDetailDO.itemBarCode.equals(scanBoxDetail.itemBarCode)) {
                                                boxDetail.qty = String.valueOf(Integer.parseInt(boxDetail.qty) + scanBoxDetail.qty);
                                                tempGdDetail.totalQty = String.valueOf(Integer.parseInt(tempGdDetail.totalQty) + (Integer.parseInt(boxDetail.qty) * Integer.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox)));
                                                break;
                                            }
                                        }
                                    } else {
                                        tempGdDetail.totalQty = String.valueOf(Integer.parseInt(tempGdDetail.totalQty) + scanBoxDetail.qty);
                                    }
                                    break;
                                }
                                if (itemEligible) {
                                    HashMap<String, ArrayList<Object>> tempMap = new HashMap<>();
                                    tempMap.put(scanBoxDetail.itemDO.subcategoryCode, fullBoxDetailsList);
                                } else {
                                    // Items not returned by that category query get a toast naming
                                    // the item, and no quantity is recorded.
                                    String msg = getResources().getString(R.string.msg_scanned_item) + scanBoxDetail.itemDO.itemDescription + getResources().getString(R.string.msg_not_available_for_this_transaction);
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Refreshes whatever grid is on screen after each scanned entry.
                            GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) (lvItems.getAdapter())).getWrappedAdapter();
                            temp.notifyDataSetChanged();
                        }
                    }
                    // The last scanned item decides which category and subcategory to show, using
                    // the same same-category rule as a search result.
                    ScanItemActivity.ScanBoxDetail lastScanedItem = (ScanItemActivity.ScanBoxDetail) ScanItemActivity.scanItemList.get(ScanItemActivity.scanItemList.size() - 1);
                    int catIndex = 0;
                    ItemCategoryDO catDO = new ItemCategoryDO();
                    for (int i = 0; i < categoryDOList.size(); i++) {
                        if (categoryDOList.get(i).categoryCode.equals(lastScanedItem.itemDO.categoryCode)) {
                            catIndex = i;
                            catDO = categoryDOList.get(i);
                            break;
                        }
                    }
                    subCat = lastScanedItem.itemDO.subcategoryCode;
                    isComingFromSearch = true;
                    if (catIndex == spnrCategory.getSelectedItemPosition()) {
                        subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this, android.R.layout.simple_spinner_item, getSubCateogryList(catDO)) {
                        };
                        spnrSubCategory.setAdapter(subCatAdapter);
                    } else {
                        spnrCategory.setSelection(catIndex, true);
                    }
                    // The static scan list is emptied, so the next scan session starts without
                    // earlier entries.
                    ScanItemActivity.scanItemList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                    Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
            }
        } else if (requestCode == SHOW_SUMMUARY) {
            if (resultCode == RESULT_OK) {
                // The summary returns its total as a string, which is parsed here.
                totalAmount = Double.parseDouble(data.getStringExtra("totalAmount"));
            }

        }
    }// onActivityResult

    @Override
    public void onBackPressed() {

        // If any quantity was entered, the cancel dialog asks first. Otherwise the screen finishes
        // at once.
        if (cancelTransaction()) {

            showDialog(CANCEL_LOAD);

        } else {
            finish();
        }// if-else

        // From the download route the main menu opens once the activity is finishing; while the
        // cancel dialog is showing, its yes does this.
        if (isFrmDownloadRoute && isFinishing()) {
            Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
            startActivity(intent);
            finish();
        }


    }//onBackPressed()

    /**
     * Replaces LoginActivity's saved request set with the one serialized in "SavedList". Any
     * failure, such as a missing file, is printed and ignored.
     */
    private void readSavdList() {
        try {
            File file = new File(LoginActivity.dir, "SavedList");
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream is = new ObjectInputStream(fis);
            LoginActivity.setAllSavedRequestList((Set) is.readObject());
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums price times quantity over rows whose quantity is above zero, for the request-load types
     * only, and rounds to 2 places. For example, price "2.50" with quantity "4" plus price "1.20"
     * with quantity "0" gives 10.0.
     */
    public double getTotalAmount() {
        FullBoxDetail fullDetail = null;
        double total = 0;

        for (int i = 0; i < allItemList.size(); i++) {
            if (returnType.equals("") || returnType.equals("Load Product")) {

                fullDetail = (FullBoxDetail) allItemList.get(i);
                if (Integer.parseInt(fullDetail.totalQty) > 0)
                    total += (Double.parseDouble(fullDetail.itemMasterDO.price) * Double.parseDouble(fullDetail.totalQty));
            }
        }
        total = Utility.round(total, 2);
        return total;
    }

    /**
     * Writes one row's effect to internal stock according to returnType. A "-1" from a stock
     * lookup is treated as no record, so that row is inserted instead of updated.
     */
    public void updateStockInfo(Object object) throws Exception {

        ItemPromotionService itemPromotionService = new ItemPromotionService();
        if (returnType.equals("Good Return")) {

            GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) object;
            InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = goodFullBoxDetail.unloadGoodProductDO.itemNumber;

            if (itemPromotionService.getFreshStockInfo(goodFullBoxDetail.unloadGoodProductDO.itemNumber).equals("-1")) {
                // Good return: the new fresh stock is van stock minus the returned quantity. For
                // example, 20 - 5 = 15.
                internalStockInfoDO.VANFreshStock = String.valueOf(Integer.parseInt(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) - Integer.parseInt(goodFullBoxDetail.totalQty));
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {
                internalStockInfoDO.VANFreshStock = String.valueOf(Integer.parseInt(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock) - Integer.parseInt(goodFullBoxDetail.totalQty));
                itemPromotionService.updateFreshStockInfo(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemNumber, internalStockInfoDO);
            }
        }

        if (returnType.equals("Bad Return")) {
            BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) object;

            InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = badFullBoxDetail.unloadBadProductDO.itemNumber;
            // Bad return: damaged and stale stock are both reduced. A new record is inserted only
            // when both lookups report no record.
            internalStockInfoDO.VanDamageStock = String.valueOf(Integer.parseInt(badFullBoxDetail.unloadBadProductDO.dmgStock) - Integer.parseInt(badFullBoxDetail.totalDQty));
            internalStockInfoDO.VanStaleStock = String.valueOf(Integer.parseInt(badFullBoxDetail.unloadBadProductDO.staleStock) - Integer.parseInt(badFullBoxDetail.totalStlQty));
            if (itemPromotionService.getDamageStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1") && itemPromotionService.getStlStockInfo(badFullBoxDetail.unloadBadProductDO.itemNumber).equals("-1")) {
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {
                itemPromotionService.updateBadStockInfo(getApplicationContext(), internalStockInfoDO.itemNumber, internalStockInfoDO.VanDamageStock, internalStockInfoDO.VanStaleStock);
            }
        }

        if (returnType.equals("Physical Counting")) {
            PhysicalFullBoxDetail physBoxDetail = (PhysicalFullBoxDetail) object;
            InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();

            // Physical count: when all three stored counts are "0", the counted values are
            // inserted if any is positive. Otherwise the counted values update the record when any
            // stored count is positive, and the record is deleted when none is.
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
            } else {
                int vanFreshStock = Integer.parseInt(physBoxDetail.internalStockInfoDO.VANFreshStock);
                int vanDStock = Integer.parseInt(physBoxDetail.internalStockInfoDO.VanDamageStock);
                int vanStlStock = Integer.parseInt(physBoxDetail.internalStockInfoDO.VanStaleStock);
                if (vanFreshStock > 0 || vanStlStock > 0 || vanDStock > 0) {
                    internalStockInfoDO.itemNumber = physBoxDetail.itemMasterDO.itemNumber;
                    internalStockInfoDO.VanDamageStock = String.valueOf(Integer.parseInt(physBoxDetail.totalDQty));
                    internalStockInfoDO.VANFreshStock = physBoxDetail.totalFQty;
                    internalStockInfoDO.VanStaleStock = physBoxDetail.totalStlQty;
                    itemPromotionService.updatePhysicalCount(internalStockInfoDO);
                } else {
                    itemPromotionService.deleteInternalStockInfo(physBoxDetail.itemMasterDO.itemNumber);
                }
            }
        }

        if (returnType.equals("Load Product")) {

            FullBoxDetail goodFullBoxDetail = (FullBoxDetail) object;
            InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.itemNumber = goodFullBoxDetail.itemMasterDO.itemNumber;
            internalStockInfoDO.groupCode = goodFullBoxDetail.itemMasterDO.groupCode;
            // Load Product: loaded units are added to the existing fresh stock. For example, 7
            // stored plus 5 loaded stores "12". With no record, the loaded quantity is inserted as
            // is.
            int freshStock = Integer.parseInt(itemPromotionService.getFreshStockInfo(goodFullBoxDetail.itemMasterDO.itemNumber));
            if (freshStock == -1) {
                internalStockInfoDO.VANFreshStock = goodFullBoxDetail.totalQty;
                itemPromotionService.insertInternalStockInfo(internalStockInfoDO);
            } else {
                internalStockInfoDO.VANFreshStock = String.valueOf(Integer.parseInt(goodFullBoxDetail.totalQty) + freshStock);
                itemPromotionService.updateFreshStockInfo(getApplicationContext(), goodFullBoxDetail.itemMasterDO.itemNumber, internalStockInfoDO);
            }
        }
    }

    /**
     * Wraps each bad-product row from the query in a BadFullBoxDetail with damaged and stale
     * totals of "0". When over-sale is enabled, stock is replaced by the internal stock lookups,
     * with "-1" mapped to "0".
     */
    public ArrayList<Object> getBadProductList(String categoryCode, String query) {
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        ArrayList<Object> tempList = itemPromotionService.getBadProducts(query);
        ArrayList<Object> fullBoxDetailsList = new ArrayList<>();
        Iterator tempListIterator = tempList.iterator();
        while (tempListIterator.hasNext()) {
            UnloadBadProductDo unloadBadProductDO = (UnloadBadProductDo) tempListIterator.next();
            BadFullBoxDetail tempGoodBox = new BadFullBoxDetail();
            // A non-empty argument becomes subCatCode for every row. An empty argument keeps each
            // row's own subcategory.
            if (categoryCode.length() > 0)
                tempGoodBox.subCatCode = categoryCode;
            else
                tempGoodBox.subCatCode = unloadBadProductDO.subCategoryCode;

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
     * Good-product version of the same wrapping, with totalQty "0". When over-sale is enabled,
     * fresh van stock comes from internal stock, with "-1" mapped to "0".
     */
    public ArrayList<Object> getGoodProductList(String categoryCode, String query) {
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
        ArrayList<Object> fullBoxDetailsList = new ArrayList<>();
        Iterator tempListIterator = tempList.iterator();
        while (tempListIterator.hasNext()) {
            UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) tempListIterator.next();
            GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
            if (categoryCode.length() > 0)
                tempGoodBox.subCatCode = categoryCode;
            else
                tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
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
     * Wraps each ItemMasterDO from the query in a FullBoxDetail with totalQty "0". Each call also
     * appends the items to itemDoList.
     */
    public ArrayList<Object> getreqLoadList(String categoryCode, String query) {
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        ArrayList<Object> tempList = itemPromotionService.getItems(query);
        ArrayList<Object> fullBoxDetailsList = new ArrayList<>();

        Iterator tempListIterator = tempList.iterator();
        while (tempListIterator.hasNext()) {
            ItemMasterDO tItemMasterDO = (ItemMasterDO) tempListIterator.next();
            itemDoList.add(tItemMasterDO);
            FullBoxDetail tempBox = new FullBoxDetail();
            if (categoryCode.length() > 0)
                tempBox.subCatCode = categoryCode;
            else
                tempBox.subCatCode = tItemMasterDO.subcategoryCode;
            tempBox.itemMasterDO = tItemMasterDO;
            tempBox.totalQty = "0";
            fullBoxDetailsList.add(tempBox);
        }

        return fullBoxDetailsList;
    }

    /**
     * The service already returns PhysicalFullBoxDetail rows. Here only subCatCode is set and the
     * three counted totals are copied from the stored stock.
     */
    public ArrayList<Object> getPhysicalList(String categoryCode, String query) {
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        ArrayList<Object> physicList = itemPromotionService.getPhysicalCounting(getApplicationContext(), query);
        ArrayList<Object> fullBoxDetailsList = new ArrayList<>();
        Iterator physicListIterator = physicList.iterator();
        while (physicListIterator.hasNext()) {

            PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) physicListIterator.next();

            if (categoryCode.length() > 0)
                physicalFullBoxDetail.subCatCode = categoryCode;
            else
                physicalFullBoxDetail.subCatCode = physicalFullBoxDetail.itemMasterDO.subcategoryCode;
            physicalFullBoxDetail.totalDQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanDamageStock);
            physicalFullBoxDetail.totalFQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VANFreshStock);
            physicalFullBoxDetail.totalStlQty = String.valueOf(physicalFullBoxDetail.internalStockInfoDO.VanStaleStock);
            fullBoxDetailsList.add(physicalFullBoxDetail);

        }

        return fullBoxDetailsList;
    }

    /**
     * Builds the item's box list: first a synthetic "Units" box with 1 unit per box holding the
     * current totalQty as qty and oldQty, then one entry per queried box type with qty "0". For
     * example, totalQty "6" and two box types give Units 6, box 0, box 0. It changes the passed
     * object and returns the same one.
     */
    private FullBoxDetail getItemBoxList(FullBoxDetail fullBoxDetail) {


        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        String query = getString(R.string.query_item_box_detail);
        String itemNumber = String.valueOf(fullBoxDetail.itemMasterDO.itemNumber);
        // The item number is substituted for the "(itemnumber)" placeholder in the resource query.
        query = query.replace("(itemnumber)", itemNumber);
        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
        ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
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

    }// getItemBoxList()

    /**
     * Same layout as getItemBoxList for a GoodFullBoxDetail, keyed by the unload row's item
     * number.
     */
    private GoodFullBoxDetail getGoodItemBoxList(GoodFullBoxDetail goodFullBoxDetail) {


        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<>();
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        String query = getString(R.string.query_item_box_detail);
        query = query.replace("(itemnumber)", String.valueOf(goodFullBoxDetail.unloadGoodProductDO.itemNumber));
        ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
        ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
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

    }// getGoodItemBoxList()


    /**
     * Bad-product version that tracks damaged and stale quantities in place of qty. On an
     * exception, the object is returned with its box list unchanged.
     */
    private BadFullBoxDetail getBadItemBoxList(BadFullBoxDetail fullBoxDetail) {
        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<>();
        try {
            ItemPromotionService itemPromotionService = new ItemPromotionService();
            String query = getString(R.string.query_item_box_detail);
            query = query.replace("(itemnumber)", String.valueOf(fullBoxDetail.unloadBadProductDO.itemNumber));
            ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
            ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
            boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
            boxDetail.itemBoxDetailDO.boxDescription = "Units";
            boxDetail.itemBoxDetailDO.unitsPerBox = "1";
            boxDetail.dQty = fullBoxDetail.totalDQty;
            boxDetail.oldDqty = boxDetail.dQty;
            boxDetail.stlQty = fullBoxDetail.totalStlQty;
            boxDetail.oldStlQty = boxDetail.stlQty;
            finalList.add(boxDetail);
            for (int i = 0; i < tempList.size(); i++) {
                ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
                temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
                temp.dQty = "0";
                temp.stlQty = "0";
                System.out.println(temp.itemBoxDetailDO.boxDescription);
                finalList.add(temp);
            }
            fullBoxDetail.boxList = finalList;
            return fullBoxDetail;
        } catch (Exception e) {
            e.printStackTrace();
            return fullBoxDetail;
        }
    }// getBadItemBoxList()

    /**
     * Physical-count version that tracks fresh, stale and damaged quantities. On an exception,
     * boxList still gets whatever entries were built before the failure, possibly none.
     */
    private PhysicalFullBoxDetail getPhysBoxList(PhysicalFullBoxDetail fullBoxDetail) {
        ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<>();
        try {
            ItemPromotionService itemPromotionService = new ItemPromotionService();
            String query = getString(R.string.query_item_box_detail);
            query = query.replace("(itemnumber)", String.valueOf(String.valueOf(fullBoxDetail.itemMasterDO.itemNumber)));
            ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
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
            for (int i = 0; i < tempList.size(); i++) {
                ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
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

    private void clear() {
        // Only the Utility reference is dropped. Calls that use it after this would hit null.
        utility = null;
    }


    /**
     * Without a network connection, shows a retry/cancel dialog: retry calls this method again and
     * cancel finishes the screen. With a connection, DownloadVanStockTask starts.
     */
    private void downloadVanStock() {
        try {
            if (!utility.haveNetworkConnection(DistributorStockUploadActivity.this)) {
                utility.confirmationDialog(DistributorStockUploadActivity.this, "", getString(R.string.msg_no_internet_available), getString(R.string.title_retry), getString(R.string.msg_title_cancel), new ConfirmationDialogButtonClickListener() {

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
            }//else
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row-button counterpart of the Package button. It records the tapped position in both
     * selectedItem and packageselectedItem, so the box-edit result writes back to that row.
     */
    private void mPackageButtonClick(int position) {
        try {
            selectedItem = position;
            packageselectedItem = selectedItem;

            tvTitle.requestFocus();
            if (lvItems.getAdapter() != null) {
                GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) (lvItems.getAdapter())).getWrappedAdapter();
                Intent intent = null;
                intent = new Intent(getApplicationContext(), ItemBoxDetailActivity.class);
                if (tempAdapter == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                } else if (tempAdapter.getOBJlist() == null) {
                    // nothing to open
                } else if (tempAdapter.getOBJlist().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
                } else {
                    if (returnType.equals("") || returnType.equals("Load Product")) {
                        FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
                        intent.putExtra(getString(R.string.item_do), fullBoxDetail);
                        intent.putExtra(getString(R.string.qty), fullBoxDetail.totalQty);
                        startActivityForResult(intent, CHANGE_QTY_DETAIL);

                    }// if
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }


    // loads the full list of items in the background
    public class FetchAllItems extends AsyncTask<Void, Void, Void> {
        /**
         * The wait dialog shows from onPreExecute until onPostExecute, while ItemMaster is read.
         */
        CustomProgDialog progDialog = new CustomProgDialog(DistributorStockUploadActivity.this);

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_pls_wait));
            progDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An empty code makes getreqLoadList keep each item's own subcategory as
                // subCatCode.
                String categoryCode = "";

                // The price is NewPrice once NewPriceDate is on or before today, compared as epoch
                // seconds with strftime('%s'), and Price otherwise. The qty column is aliased from
                // ItemDescription.
                String query = "select ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, "
                        + "ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from ItemMaster Order By ItemMaster.ItemSequence";
                // allItemList is replaced only if the read succeeds. After an exception it keeps
                // the empty list set in onCreate.
                allItemList = getreqLoadList(categoryCode, query);
            } catch (Exception e) {
                e.printStackTrace();
            } // catch
            return null;
        }// doInBackground()

        @Override
        protected void onPostExecute(Void result) {
            try {
                progDialog.dismiss();
                // The handler picks the next step: an empty list shows the "no item" toast and the
                // category spinner only, while a non-empty list starts the van stock download.
                if (allItemList.isEmpty()) {
                    allItemsHandler.sendEmptyMessage(0);
                } else {
                    allItemsHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }// onPostExecute()
    }// FetchAllItems


    // downloads the van stock in the background
    public class DownloadVanStockTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Shown with the downloading message for the whole network call.
         */
        CustomProgDialog progDialog = new CustomProgDialog(DistributorStockUploadActivity.this);

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_downloading_data));
            progDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            VerifyLicense verifyLicense = null;
            try {
                verifyLicense = new VerifyLicense(DistributorStockUploadActivity.this);
                // The download runs only when the license check passes. The task reports success
                // only when downloadData returns 1; any other value or an exception gives false.
                if (verifyLicense.chkLicenseWhenUpload(DistributorStockUploadActivity.this)) {
                    int result = 0;
                    Download download = new Download();
                    result = download.downloadData("Int_dw_VanInvStock;", "EmployeeId,;", false, DistributorStockUploadActivity.this);
                    if (result == 1) {
                        return true;
                    }
                }// if
            } catch (Exception e) {
                e.printStackTrace();
            }// catch

            return false;
        }// doInBackground()

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure only the dialog is dismissed. The category spinner is then never filled
            // and the grid stays empty.
            if (result) {
                try {
                    MiscellaneousService miscellaneousService = new MiscellaneousService();
                    VanInterfaceStockDO vanLoadStockDO = null;
                    ArrayList<VanInterfaceStockDO> vanLoadStockList = miscellaneousService.getVanIntStockDO();
                    FullBoxDetail tempBox = null;
                    int size = allItemList.size();
                    int i = 0;
                    // Every downloaded stock row is applied. Two stock rows with the same barcode
                    // both add to the same item, because each scan starts again from the first
                    // item.
                    for (i = 0; i < vanLoadStockList.size(); i++) {
                        vanLoadStockDO = vanLoadStockList.get(i);
                        for (int j = 0; j < size; j++) {
                            tempBox = (FullBoxDetail) allItemList.get(j);
                            // The item's barcode is matched against the stock row's barcode.
                            // Only the first matching item gets the van quantity, and the inner
                            // scan then stops.
                            if (tempBox.itemMasterDO.itemBarCode.compareTo(vanLoadStockDO.getItemBarcode()) == 0) {
                                // The van quantity is added to the current total. For example, "0"
                                // plus 24 units gives "24".
                                tempBox.totalQty = String.valueOf(Integer.parseInt(tempBox.totalQty) + vanLoadStockDO.getUnitQuantity());
                                break;
                            }// if
                        }// for
                    }// for

                    // sort by quantity text, descending
                    Collections.sort(allItemList, new ItemQtyComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                } // catch
                // The saved list is reset before the categories are filled. Filling the spinner
                // then leads to FetchList through the category listener.
                savedList = new ArrayList<>();
                ArrayList<String> tempList = getCategoryList();
                categoryAdapter = new com.seltator.zoom.components.SpinnerAdapter(DistributorStockUploadActivity.this, android.R.layout.simple_spinner_item, tempList) {
                };
                spnrCategory.setAdapter(categoryAdapter);
                spnrCategory.setSelection(persistCategory);
            }// if
            progDialog.dismiss();
        }// onPostExecute()
    }// DownloadVanStockTask


    /**
     * Orders rows by String.compareTo with the arguments swapped, so quantities sort as text in
     * descending character order. For example, "5" comes before "0".
     */
    public class ItemQtyComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            return ((FullBoxDetail) o2).totalQty.compareTo(((FullBoxDetail) o1).totalQty);
        }
    }


    // saves and uploads the distributor stock

    public class OutInventoryTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * A new DAO is created for each task. It provides the JSON of the stock rows stored by
         * saveDistributorStock.
         */
        CustomProgDialog progDialog = new CustomProgDialog(DistributorStockUploadActivity.this);
        DistributorStockUploadDAO distributorStockUploadDAO = new DistributorStockUploadDAO();
        boolean result = false;

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_uploading_distributor_stock));
            progDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // The upload reads back what saveDistributorStock has just stored. The task's
                // result is the upload outcome, and any exception gives false.
                saveDistributorStock();
                result = upload.uploadData(distributorStockUploadDAO.getDistributorStockInfoJson(), "DistributorStockInfo");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Either toast is followed by opening MainMenuActivity. This screen is not finished
            // here.
            progDialog.dismiss();
            if (result) {
                String msg = getString(R.string.msg_distributor_stock_uploaded);
                Toast.makeText(DistributorStockUploadActivity.this, msg, Toast.LENGTH_LONG).show();

            } else// if upload is failed
            {

                Toast.makeText(DistributorStockUploadActivity.this, getString(R.string.msg_failed_to_upload_distributor_stock), Toast.LENGTH_LONG).show();
            }// else
            // go back to Main menu
            Intent intent = new Intent(DistributorStockUploadActivity.this, MainMenuActivity.class);
            startActivity(intent);
        }//onPostExecute()
    }//OutInventoryTask

    public class FetchList extends AsyncTask<Void, Void, ArrayList<Object>> {

        /**
         * Looked up when the task is constructed, which happens on the UI thread where the
         * listeners create it.
         */
        ProgressBar progBar = (ProgressBar) findViewById(R.id.progBar);

        @Override
        protected void onPreExecute() {
            progBar.setVisibility(View.VISIBLE);
        }

        /**
         * First copies every row of the current grid back into allItemList by item number, so
         * edits survive the change of filter. Then it returns the rows matching the selected
         * category and subcategory. Request-load types use FullBoxDetail rows and all other types
         * use PhysicalFullBoxDetail rows.
         */
        @Override
        protected synchronized ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> tempGridList = new ArrayList<>();
            try {
                if (lvItems.getAdapter() != null) {
                    GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) (lvItems.getAdapter())).getWrappedAdapter();

                    if (temp != null) {
                        tempGridList = (ArrayList<Object>) temp.getOBJlist();
                        FullBoxDetail tempFullBoxDetail = null;
                        PhysicalFullBoxDetail tempPhysBoxDetail = null;
                        if (!returnType.equals("") && !returnType.equals("Load Product")) {
                            PhysicalFullBoxDetail tItemDetail = null;
                            for (Object tGridObject : tempGridList) {
                                tempPhysBoxDetail = (PhysicalFullBoxDetail) tGridObject;
                                for (int i = 0; i < allItemList.size(); i++) {
                                    tItemDetail = (PhysicalFullBoxDetail) allItemList.get(i);
                                    if (tItemDetail.itemMasterDO.itemNumber.equals(tempPhysBoxDetail.itemMasterDO.itemNumber)) {
                                        tItemDetail = tempPhysBoxDetail;
                                        allItemList.set(i, tItemDetail);
                                        break;
                                    }
                                }
                            }
                        } else {
                            FullBoxDetail tItemDetail = null;
                            for (Object tGridObject : tempGridList) {
                                tempFullBoxDetail = (FullBoxDetail) tGridObject;
                                for (int i = 0; i < allItemList.size(); i++) {
                                    tItemDetail = (FullBoxDetail) allItemList.get(i);
                                    if (tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber)) {
                                        tItemDetail = tempFullBoxDetail;
                                        allItemList.set(i, tItemDetail);
                                        break;
                                    }
                                }
                            }
                        }
                    }// if
                }

                // The spinner position indexes categoryDOList directly, which relies on
                // getCategoryList adding labels and DOs in the same order.
                String catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
                String subCatCode;
                // "CATALL" skips the subcategory lookup, since subCatDoList then holds only the
                // "All" row.
                if (catCode.equals("CATALL")) {
                    subCatCode = "CATALL";
                } else {
                    subCatCode = subCatDoList.get(spnrSubCategory.getSelectedItemPosition()).subCategoryCode;
                }

                tempGridList = new ArrayList<>();

                if (!returnType.equals("") && !returnType.equals("Load Product")) {

                    if (catCode.equals("CATALL")) {
                        // With "CATALL" the grid gets allItemList itself, not a copy.
                        tempGridList = allItemList;
                    } else {
                        for (Object mainItem : allItemList) {
                            PhysicalFullBoxDetail tempBox = (PhysicalFullBoxDetail) mainItem;
                            // "SUBCATALL" filters on category alone. For example, category "C1"
                            // shows every C1 row, while a subcategory code also requires an equal
                            // subcategoryCode.
                            if (subCatCode.equals("SUBCATALL")) {
                                if (tempBox.itemMasterDO.categoryCode.equals(catCode)) {
                                    tempGridList.add(mainItem);
                                }
                            } else {
                                if (tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode)) {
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
                            FullBoxDetail tempBox = (FullBoxDetail) mainItem;
                            if (subCatCode.equals("SUBCATALL")) {
                                if (tempBox.itemMasterDO.categoryCode.equals(catCode)) {
                                    tempGridList.add(mainItem);
                                }
                            } else {
                                if (tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode)) {
                                    tempGridList.add(mainItem);
                                }
                            }
                        }
                    }// else
                }// else
            } catch (Exception e) {
                // Failures are only printed, and the task returns whatever list it had built so
                // far.
                try {
                    e.printStackTrace();
                } catch (Exception err) {
                    err.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(err) + ";");
                    Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(err));
                }

            }

            return tempGridList;
        }// doInBackground()

        @Override
        protected void onPostExecute(ArrayList<Object> temp) {
            try {
                // An empty result clears the grid and shows "no records".
                if (temp.isEmpty()) {

                    lvItems.setAdapter(null);
                    tvNoRecords.setVisibility(View.VISIBLE);

                } else {
                    tvNoRecords.setVisibility(View.GONE);
                    boolean[] isClicked = new boolean[temp.size()];
                    // After any search, the searched item is highlighted only on the first reload,
                    // when itemSearched is still set. Otherwise row 0 is highlighted, which is
                    // also the fallback when the item is not in this list.
                    if (searchedItemDO != null) {
                        if (itemSearched) {
                            boolean itemFound = false;

                            for (int i = 0; i < temp.size(); i++) {
                                Object tempObj = temp.get(i);

                                if (tempObj instanceof FullBoxDetail) {
                                    FullBoxDetail fullDetail = (FullBoxDetail) tempObj;
                                    if (searchedItemDO.itemNumber.equals(fullDetail.itemMasterDO.itemNumber)) {
                                        selectedItem = i;
                                        isClicked[i] = true;
                                        itemFound = true;
                                        break;
                                    }
                                } else if (tempObj instanceof GoodFullBoxDetail) {
                                    GoodFullBoxDetail gBoxDetail = (GoodFullBoxDetail) tempObj;
                                    if (searchedItemDO.itemNumber.equals(gBoxDetail.unloadGoodProductDO.itemNumber)) {
                                        selectedItem = i;
                                        isClicked[i] = true;
                                        itemFound = true;
                                        break;
                                    }

                                } else if (tempObj instanceof BadFullBoxDetail) {
                                    BadFullBoxDetail bBoxDetail = (BadFullBoxDetail) tempObj;
                                    if (searchedItemDO.itemNumber.equals(bBoxDetail.unloadBadProductDO.itemNumber)) {
                                        selectedItem = i;
                                        isClicked[i] = true;
                                        itemFound = true;
                                        break;
                                    }

                                } else if (tempObj instanceof PhysicalFullBoxDetail) {
                                    PhysicalFullBoxDetail pBoxDetail = (PhysicalFullBoxDetail) tempObj;
                                    if (searchedItemDO.itemNumber.equals(pBoxDetail.itemMasterDO.itemNumber)) {
                                        selectedItem = i;
                                        isClicked[i] = true;
                                        itemFound = true;
                                        break;
                                    }
                                }
                            }
                            if (!itemFound) {
                                selectedItem = 0;
                                isClicked[0] = true;
                            }
                            itemSearched = false;
                        } else {
                            selectedItem = 0;
                            isClicked[0] = true;
                        }
                    } else {

                        // packageChanged is set by a returned box edit. It keeps the edited row
                        // highlighted for exactly one reload, then falls back to row 0. A list
                        // too short to hold that row (another subcategory) starts at row 0.
                        if (!packageChanged || selectedItem >= temp.size()) {
                            selectedItem = 0;
                            isClicked[0] = true;
                        } else {
                            isClicked[selectedItem] = true;
                            packageChanged = false;
                        }
                    }// else
                    if (returnType.equals("") || returnType.equals("Load Product")) {
                        if (temp.isEmpty()) {

                        } else {

                        }
                        // Only the request-load types build a new adapter. Other types reuse
                        // whatever mAdaptor already holds.
                        mAdaptor = new GridAdaptor(getApplicationContext(), "frmDistributorStockUpload", R.layout.item_request_load, temp, isClicked);
                        mAdaptor.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
                            @Override
                            public void buttonClick(View v, int position) {
                                mPackageButtonClick(position);

                            }
                        });
                    }

                    lvItems.setAdapter(mAdaptor);
                    mAdaptor.notifyDataSetChanged();
                    // After a search or scan, the saved subcategory position is applied once. When
                    // that changes the spinner's position, the subcategory listener runs another
                    // FetchList.
                    if (isComingFromSearch) {
                        isComingFromSearch = false;
                        spnrSubCategory.setSelection(subCatIndex);
                    }
                }
                // Scrolls to the highlighted row, which is row 0 unless a search hit or a box edit
                // chose another.
                lvItems.setSelection(selectedItem);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                Utility.showException(DistributorStockUploadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            }
            // The progress bar is hidden even when the update above threw.
            progBar.setVisibility(View.GONE);
        }// onPostExecute()

    }// FetchList


}
