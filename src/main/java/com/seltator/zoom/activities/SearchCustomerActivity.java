/*
 * Lists the route's customers so one can be picked, with an area spinner and a name box to narrow
 * the list, and then sends the picked customer to a visit menu, a customer report or a no-sale
 * dialog. onCreate binds the views and starts FetchSearchCustList, which loads customers off the
 * UI thread and then stores them in custArray and custArrayByArea. The area listener narrows
 * custArrayByArea from custArray, and onTextChanged filters custArrayByArea by name. Each rebuild
 * creates a new CustomerSearchAdapter and attaches the same map, edit, Ok and no-action callbacks.
 * The picked customer is held in the shared TransactionalDO singleton, and the Ok button reads it
 * to choose a path; report paths set case0 or case1 and run ReportGenerateTask.
 */
package com.seltator.zoom.activities;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.CustomerSearchAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.listener.CallbackEditCustomer;
import com.seltator.zoom.listener.CustomerSearchCallback;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.maestroprinter.ReportsFormats;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.reports.PrintPreviewActivity;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.ReportService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the click listener for its own buttons and for two of the floating menu items, and as
 * the text watcher on the name box. The name filter reads custArrayByArea, which the area filter
 * and each reload rewrite.
 */
public class SearchCustomerActivity extends MainActivity implements OnClickListener, TextWatcher {

    private ActionBar actionBar;
    /**
     * Replaced on every list rebuild; the callbacks are attached to the new adapter right after it
     * is set on the list, so each rebuild must repeat that wiring.
     */
    public CustomerSearchAdapter mAdaptor = null;
    ImageButton btnAddCust;
    /**
     * custArray keeps the last non-null fetch result and is the base for the area filter. custObj
     * is the raw service result, written on the background thread inside FetchSearchCustList.
     */
    public ArrayList<Object> custArray = null, custObj = null;
    /**
     * Reused for two purposes: the area SQL in onCreate and the customer SQL built in each fetch.
     */
    private String query = null;
    public Utility utility = null;
    private Button btnCancel, btnOk, btnMap, btnManage, btnShowHide;
    private EditText etCustNameField;
    /**
     * Rows of the last generated report, written on the background thread by either report
     * generator before they are formatted.
     */
    ArrayList<Object> arrayOfDetail = null;
    Intent passData = null;
    private ReportService reportDO = new ReportService();
    private FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
    /**
     * Mark which report is pending. The Ok handler sets one to true before starting
     * ReportGenerateTask, and the generator resets it to false only after the file is written, so
     * a flag still true after the task means the report failed.
     */
    boolean case0 = false, case1 = false;
    /**
     * filename is set in the background task and passed to the preview screen. formattedDate is
     * fixed in onCreate to the day the screen opened and goes into every report header.
     */
    String filename = null, formattedDate = "";
    private RelativeLayout relativeShowHide;
    private LinearLayout linearLayoutSearch;
    private ListView custList;
    private TextView textViewTitle, textViewCustOper;
    private Spinner spnArea;
    /**
     * Kept as a string so it can be compared with CustomerInfoDO.AreaId using equalsIgnoreCase; it
     * stays "0" until an area is chosen and keeps its last value if a later lookup is skipped.
     */
    String selectedAreaId = "0";
    MiscellaneousService service = null;
    String areaQuery = null;
    /**
     * Base list for the name filter: the whole fetch after a load or when "All" is picked, or the
     * customers of the chosen area.
     */
    public ArrayList<Object> custArrayByArea = null;
    private LinearLayout lnrMapAndManageOpts;
    private RelativeLayout relativeFabLayout;
    /**
     * Set by showFABMenu and cleared by closeFABMenu; the close animation's end listener reads it
     * to decide whether to hide the rows.
     */
    private boolean isFABOpen = false;
    private LinearLayout fabLayout1;
    private LinearLayout fabLayout2;
    private ImageButton fab, fabCustOperation, fabMapView, fabManage;
    private View fabBGLayout;
    private LinearLayout fablayout4;
    boolean mIsScrollingUp = false;
    boolean isSearchShown = true;
    /**
     * While true, back removes the fragment in the content container and restores the title
     * instead of leaving the screen.
     */
    boolean isMsgOpen = false;
    /**
     * True only when exactly one of the two launch extras is present; every adapter built
     * afterwards is told to hide its row buttons.
     */
    private boolean isFromReport = false;

    /**
     * Binds views, decides the launch mode from the intent extras, fills the area spinner, wires
     * the listeners and starts the first customer fetch. The floating menu is set up after the
     * main try block, so it is wired even if the earlier setup throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only devices that Global reports as mobile are locked to portrait; other devices keep
        // their orientation.
        if (Global.getInstance().isMobileDevice())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.screen_customer_search);
        Utility.writeAppLog("SearchCustomer : Start");
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

        Calendar c = Calendar.getInstance();
        // The pattern gives a two-digit day, a short month name in the default locale and a
        // four-digit year, joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = df.format(c.getTime());
        btnAddCust = (ImageButton) findViewById(R.id.imgBtnAddCust);
        textViewCustOper= (TextView) findViewById(R.id.tvFabCustOper);
        relativeShowHide = (RelativeLayout) findViewById(R.id.rltShowHide);
        linearLayoutSearch = (LinearLayout) findViewById(R.id.linearLayout3);
        // Keeps the soft keyboard closed when the screen opens, even though the name box can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.title_search_customer);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // An exception anywhere in this block skips the remaining listener wiring and the first
        // fetch, but the floating menu setup below it still runs.
        try {
            utility = new Utility();
            btnShowHide = (Button) findViewById(R.id.btnShowHide);
            btnOk = (Button) findViewById(R.id.btnCustSearchOk);
            btnCancel = (Button) findViewById(R.id.btnCustSearchCancel);
            btnMap = (Button) findViewById(R.id.btnMap);
            btnManage = (Button) findViewById(R.id.btnCustManage);
            etCustNameField = (EditText) findViewById(R.id.etCustName);
            spnArea = (Spinner) findViewById(R.id.spnArea);
            lnrMapAndManageOpts = (LinearLayout) findViewById(R.id.lnrMapAndManageOpts);
            relativeFabLayout = (RelativeLayout) findViewById(R.id.rltFabLayout);

            /*If activity opened from Reports then hide all options */
            if (getIntent().hasExtra("startedFromReports") || getIntent().hasExtra("actForAuthoItem")) {
                // Reached only when at least one extra is present. With both extras the add button
                // stays visible and the Ok labels are changed; with just one, the add button is
                // hidden and isFromReport is set. The map and manage options are made visible only
                // when neither extra is present.
                if (getIntent().hasExtra("actForAuthoItem") && getIntent().hasExtra("startedFromReports")) {
                    btnOk.setText(getString(R.string.btn_general_ok));
                    textViewCustOper.setText(getString(R.string.btn_general_ok));
                } else {
                    btnAddCust.setVisibility(View.GONE);
                    isFromReport = true;
                }

            } else {
                // The normal launch, with no report extras: the map and manage options are shown.
                lnrMapAndManageOpts.setVisibility(View.VISIBLE);
            }

            /*Area Spinner*/
            try {
                // getAreas is called for its effect on Global: the spinner below reads the area
                // names from Global rather than from a return value.
                query = "select * from Area";
                service = new MiscellaneousService();
                service.getAreas(query);
                // With no areas, no adapter is set and the spinner stays empty, so the area
                // listener never filters.
                if (Global.getInstance().getAreaNameArray() != null && Global.getInstance().getAreaNameArray().size() > 0) {
                    ArrayList<String> areas = Global.getInstance().getAreaNameArray();
                    // Putting the "All" label at index 0 makes spinner position 0 mean no area
                    // filter, and position n the nth area returned.
                    areas.add(0, getString(R.string.all));
                    // The empty braces create an anonymous subclass with nothing overridden; 18.0f
                    // is passed as the text size.
                    SpinnerAdapter areaAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, areas, 18.0f) {
                    };
                    spnArea.setAdapter(areaAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*Listener for Area Select*/
            spnArea.setOnItemSelectedListener(new OnItemSelectedListener() {
                // On a real area, builds the customers of that area from custArray and shows them.
                // On position 0 it restores the full list. Either way, the name box is cleared
                // first.
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Clearing the name box fires onTextChanged with an empty prefix, which
                    // matches every name in the old custArrayByArea and clears the selected
                    // customer. The code below then replaces that list.
                    etCustNameField.setText("");
                    // Position 0 is the "All" entry added in onCreate; every higher position is a
                    // real area name.
                    if (position > 0) {
                        try {
                            ArrayList<Object> refinedList = new ArrayList<Object>();
                            String selectedAreaName = parentView.getItemAtPosition(position).toString();
                            if (selectedAreaName.compareTo("") != 0) {
                                // Concatenating with "" turns the returned id into a string so it
                                // can be compared with AreaId. An empty name leaves selectedAreaId
                                // as it was.
                                selectedAreaId = service.getCountyCityStateAreaId(true, false, false, false, selectedAreaName) + "";
                            }
                            // Filters the full custArray rather than the name matches, so picking
                            // an area always starts from every fetched customer. Example: AreaIds
                            // "4", "7", "4" with id 4 chosen gives a list of the first and third
                            // customers.
                            if (custArray != null) {
                                int size = custArray.size();
                                for (int i = 0; i < size; i++) {
                                    CustomerInfoDO customerInfoDO = (CustomerInfoDO) custArray.get(i);
                                    if (selectedAreaId.equalsIgnoreCase(customerInfoDO.AreaId)) {
                                        refinedList.add(customerInfoDO);
                                    }
                                }

                                // From here on, the name filter searches only this area's
                                // customers.
                                custArrayByArea = refinedList;
                                // The row positions have changed, so any earlier selection is
                                // dropped and Ok will ask for a customer again.
                                TransactionalDO.getInstance().setCurreCustomerDO(null);
                                // Unlike the fetch and name-filter paths, no isClicked array is
                                // passed here, so no row is marked in advance.
                                mAdaptor = new CustomerSearchAdapter(getApplicationContext(), "frmCustomerSearch", R.layout.list_all_customers, refinedList);
                                // Keeps TransactionalDO's customer array in step with the list on
                                // screen; the map callback sends a position within this list.
                                TransactionalDO.getInstance().setCustomerArray(refinedList);

                                if (isFromReport)
                                    mAdaptor.setHidebuttons(true);
                                custList.setAdapter(mAdaptor);
                                // Ok inside a row calls the screen's Ok button, so a row action
                                // goes through the same selected-customer checks.
                                mAdaptor.setCustomerSearchCallback(new CustomerSearchCallback() {
                                    @Override
                                    public void onOkClick() {
                                        btnOk.callOnClick();
                                    }

                                    @Override
                                    public void onMapClick() {
                                    }
                                });


                                // The row's map button opens MapActivity with the fromCust flag
                                // and the row's position in the list now shown.
                                mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {
                                    @Override
                                    public void buttonClick(View v, int position) {

                                        try {
                                            Intent intent = new Intent(SearchCustomerActivity.this, MapActivity.class);
                                            intent.putExtra("fromCust", true);
                                            intent.putExtra("customerposition", position);

                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }
                                    }
                                };

                                // Edit is allowed only when enableEditCustomer is set. Operation
                                // 222 is the same edit code the Manage dialog sends, and request
                                // code 0 makes onActivityResult reload the list on return.
                                mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {
                                    @Override
                                    public void onUpdateClick(int position) {
                                        int operation = 0;
                                        boolean isAllowed = true;
                                        new Utility();
                                        try {
                                            if (Global.getInstance().getAppSetupDO().enableEditCustomer)
                                                operation = 222;
                                            else
                                                isAllowed = false;
                                            if (!isAllowed) {
                                                Toast.makeText(SearchCustomerActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                                            intent.putExtra("operation", operation);
                                            intent.putExtra("fromCustList", "");
                                            startActivityForResult(intent, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onNoActionClick() {
                                        // The no-action dialog works on the customer selected in
                                        // TransactionalDO, not on the row position.
                                        showNoActionDialog();
                                    }
                                };

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // "All" puts the full fetch back as the name-filter base. A null or empty
                        // custArray leaves the list as it is, and unlike the area branch the
                        // selected customer is kept.
                        if (custArray != null && custArray.size() > 0) {
                            custArrayByArea = custArray;
                            mAdaptor = new CustomerSearchAdapter(getApplicationContext(), "frmCustomerSearch",
                                    R.layout.list_all_customers, custArray);
                            TransactionalDO.getInstance().setCustomerArray(custArray);
                            if (isFromReport)
                                mAdaptor.setHidebuttons(true);
                            custList.setAdapter(mAdaptor);

                            mAdaptor.setCustomerSearchCallback(new CustomerSearchCallback() {
                                @Override
                                public void onOkClick() {
                                    btnOk.callOnClick();
                                }

                                @Override
                                public void onMapClick() {
                                }
                            });


                            mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {
                                @Override
                                public void buttonClick(View v, int position) {

                                    try {
                                        Intent intent = new Intent(SearchCustomerActivity.this, MapActivity.class);
                                        intent.putExtra("fromCust", true);
                                        intent.putExtra("customerposition", position);

                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            };

                            mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {
                                @Override
                                public void onUpdateClick(int position) {
                                    int operation = 0;
                                    boolean isAllowed = true;
                                    new Utility();
                                    try {
                                        if (Global.getInstance().getAppSetupDO().enableEditCustomer)
                                            operation = 222;
                                        else
                                            isAllowed = false;
                                        if (!isAllowed) {
                                            Toast.makeText(SearchCustomerActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                                        intent.putExtra("operation", operation);
                                        intent.putExtra("fromCustList", "");
                                        startActivityForResult(intent, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNoActionClick() {
                                    showNoActionDialog();
                                }
                            };

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Bound after the spinner listener is registered; the listener reads this field only
            // when a selection arrives.
            custList = (ListView) findViewById(R.id.lvSearchCust);
            custList.setDivider(null);
            // The list stays empty until the first fetch finishes.
            custList.setAdapter(null);

            btnOk.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnMap.setOnClickListener(this);
            btnManage.setOnClickListener(this);
            btnShowHide.setOnClickListener(this);
            etCustNameField.addTextChangedListener(this);
            // Starts with no selected customer, so Ok asks for a pick until a row sets one.
            TransactionalDO.getInstance().setCurreCustomerDO(null);
            // The fetch runs on a background thread; its result is applied on the UI thread in
            // onPostExecute.
            new FetchSearchCustList().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

        fabLayout1 = (LinearLayout) findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) findViewById(R.id.fabLayout2);
        fablayout4 = (LinearLayout) findViewById(R.id.fabLayout4);
        fab = (ImageButton) findViewById(R.id.fab_cust_list);
        fabCustOperation = (ImageButton) findViewById(R.id.fab_cust_operation);
        fabMapView = (ImageButton) findViewById(R.id.fab_mapview);
        fabManage = (ImageButton) findViewById(R.id.fab_list_cust);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        fabCustOperation.setOnClickListener(this);
        fabMapView.setOnClickListener(this);
        fabManage.setOnClickListener(this);

        // A single button toggles the menu, using isFABOpen to decide which way.
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        // The dimmed background shown behind the open menu closes the menu when tapped.
        fabBGLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
            }
        });


        // Looks up the same view as btnAddCust and sends its clicks to the imgBtnAddCust case in
        // onClick.
        findViewById(R.id.imgBtnAddCust).setOnClickListener(this);

    }


    /**
     * Shows the three option rows and the dim background, turns the main button half a turn, and
     * slides each row up by its own dimension so the rows stack above the button.
     */
    private void showFABMenu() {
        fab.setImageResource(R.mipmap.option_menu_close);
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fablayout4.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        // rotationBy is relative, so open and close must alternate to bring the icon back to its
        // start angle.
        fab.animate().rotationBy(180);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_1));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_2));
        fablayout4.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_3));
    }

    /**
     * Slides the rows back to their start and hides them only once the slide ends, so they stay
     * visible while moving.
     */
    private void closeFABMenu() {
        fab.setImageResource(R.mipmap.option_menu);
        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        fab.animate().rotationBy(-180);
        fabLayout1.animate().translationY(0);
        fabLayout2.animate().translationY(0);
        // animate() returns the same animator for a view each time, so this listener stays
        // attached and also fires when showFABMenu later slides this row up.
        fablayout4.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Because the listener also fires after an opening slide, this check keeps the
                // rows visible when the menu has been reopened.
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                    fablayout4.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu parentMenu) {
        // Adds the screen's menu items; onOptionsItemSelected acts only on the home button.
        getMenuInflater().inflate(R.menu.customer_search_menu, parentMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button has an action, but every item is reported as handled because the
        // method returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles results from the screens this one starts. Request code 0 comes from
     * ManageCustomerActivity and CustomerMenuDrawer, and any of its three accepted result codes
     * reload the list so changes show up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results 1212 and 9292 are treated just like RESULT_OK; other result codes for this
        // request do nothing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                new FetchSearchCustList().execute();
            } else if (resultCode == 1212) {
                new FetchSearchCustList().execute();
            } else if (resultCode == 9292) {
                new FetchSearchCustList().execute();
            }

        } else if (requestCode == 889) {
            // Only an OK result closes this screen; any other result leaves it open.
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        } else if (requestCode == 9999 || requestCode == 8888) {
            // An OK result reloads the list; any other result opens the customer menu under
            // request code 0, whose result comes back here.
            if (resultCode == RESULT_OK) {
                new FetchSearchCustList().execute();
            } else {
                Intent intent = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("SearchCustomer : End");
    }

    /**
     * Builds a header row from the same layout the list rows use, so the columns line up: white
     * bold text on the header background, with the served icon removed.
     */
    private View getHeaderView() {
        LayoutInflater inf = LayoutInflater.from(getApplicationContext());
        // Inflated with no parent, so layout parameters from the XML root are not applied until
        // the view is attached.
        View view = inf.inflate(R.layout.list_all_customers, null);
        view.setBackgroundResource(R.drawable.table_head);
        ((TextView) view.findViewById(R.id.tv_cust_no)).setTextColor(Color.WHITE);
        ((TextView) view.findViewById(R.id.tv_cust_no)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        ((TextView) view.findViewById(R.id.tv_cust_name)).setTextColor(Color.WHITE);
        ((TextView) view.findViewById(R.id.tv_cust_name)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        view.findViewById(R.id.imgServed).setVisibility(View.GONE);
        return view;
    }

    /**
     * Writes the report for the selected customer on a background thread, behind a dialog that
     * cannot be cancelled. case0 is checked before case1, so if both were set only the promotion
     * report would run.
     */
    public class ReportGenerateTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, so the task must be built on the UI thread, as the
         * Ok handler does.
         */
        CustomProgDialog progDialog = new CustomProgDialog(SearchCustomerActivity.this);

        protected void onPreExecute() {
            progDialog.setMessage(getString(R.string.msg_processing));
            progDialog.setCancelable(false);
            progDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (case0) {
                try {
                    filename = "PromotionByCustomerReport.txt";
                    // Relies on the Ok handler having checked that a customer is selected. Any
                    // exception is caught here and leaves case0 set, which onPostExecute then
                    // treats as failure.
                    generatingPromotionByCustRepo(filename, TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                }

            } else if (case1) {
                try {
                    filename = "AuthoItemsForCutomerReport.txt";
                    // Same pattern as the promotion report: on success the generator clears case1;
                    // an exception leaves it set.
                    generatingCustAuthoItem(filename, TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                }
            }
            // Nothing is returned; the outcome travels through case0, case1 and filename.
            return null;

        }


        protected void onPostExecute(final Void unused) {

            try {
                // Dismissed first so that either the error dialog or the preview appears without
                // the progress dialog over it.
                progDialog.dismiss();
                // A flag still set means generation failed, so the screen stays open for another
                // try.
                if (case0 || case1) {
                    showDialog("Report could not be generated.");
                    return;
                }
                // The preview receives the filename that was set, and this screen then finishes.
                passData = new Intent(getApplicationContext(), PrintPreviewActivity.class);
                passData.putExtra("file", filename);
                startActivity(passData);
                finish();
                System.out.println("see report");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            }

        }
    }


    /**
     * Reloads every customer of the current route, shows the progress bar meanwhile, and rebuilds
     * the list with its first row marked.
     */
    public class FetchSearchCustList extends AsyncTask<Void, Void, ArrayList<Object>> {

        /**
         * Looked up when the task is constructed, so a task must not be created before
         * setContentView.
         */
        ProgressBar progBar = (ProgressBar) findViewById(R.id.searchCustProgBar);

        protected void onPreExecute() {
            progBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> temp;
            CustOperationService custOperationService = new CustOperationService();
            try {

                // The query text comes from a string resource and contains a "(routenumber)"
                // placeholder.
                query = getString(R.string.query_search_cust);
                // The route number is placed in single quotes as an SQL literal; for example route
                // 12 turns the placeholder into '12'.
                query = query.replace("(routenumber)", "'" + Global.getInstance().getAppDO().routeNumber + "'");

                custObj = custOperationService.getCustomers(query);

                // If the service returns null, this size call throws and the catch below returns
                // null.
                System.out.println("No of customers :: " + custObj.size());

                // The area and name filters read the full list and the area list on the UI thread,
                // so onPostExecute resets both to the fetched list there. A reload drops any
                // earlier area filtering.
                temp = custObj;

            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute that the fetch failed, so the lists from the last load
                // stay in place.
                temp = null;
            }
            return temp;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> temp) {
            try {
                // Only a successful result replaces both lists; this also drops any area choice,
                // even though the spinner still shows it.
                if (temp != null) {
                    custArray = temp;
                    custArrayByArea = temp;
                }
                if (temp != null && !temp.isEmpty()) {
                    // One flag per row with only row 0 set, handed to the adapter; the shared
                    // selected customer itself is not changed here.
                    boolean[] isClicked = new boolean[temp.size()];
                    isClicked[0] = true;
                    mAdaptor = new CustomerSearchAdapter(getApplicationContext(), "frmCustomerSearch",
                            R.layout.list_all_customers, temp, isClicked);
                    // Kept in step with the list on screen, because the map callback sends
                    // positions within it.
                    TransactionalDO.getInstance().setCustomerArray(temp);
                    if (isFromReport)
                        mAdaptor.setHidebuttons(true);
                    custList.setAdapter(mAdaptor);

                    mAdaptor.setCustomerSearchCallback(new CustomerSearchCallback() {
                        @Override
                        public void onOkClick() {
                            btnOk.callOnClick();
                        }

                        @Override
                        public void onMapClick() {
                        }
                    });


                    mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {
                        @Override
                        public void buttonClick(View v, int position) {
                            try {
                                Intent intent = new Intent(SearchCustomerActivity.this, MapActivity.class);
                                intent.putExtra("fromCust", true);
                                intent.putExtra("customerposition", position);

                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }
                        }
                    };

                    mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {
                        @Override
                        public void onUpdateClick(int position) {
                            // This edit callback shows an extra toast before the permission check;
                            // the other edit callbacks do not.
                            Toast.makeText(SearchCustomerActivity.this, "update searchLoadProduct", Toast.LENGTH_SHORT).show();
                            int operation = 0;
                            boolean isAllowed = true;
                            new Utility();
                            try {
                                if (Global.getInstance().getAppSetupDO().enableEditCustomer)
                                    operation = 222;
                                else
                                    isAllowed = false;
                                if (!isAllowed) {
                                    Toast.makeText(SearchCustomerActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                                intent.putExtra("operation", operation);
                                intent.putExtra("fromCustList", "");
                                startActivityForResult(intent, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNoActionClick() {
                            showNoActionDialog();
                        }
                    };

                }
                // Hidden in every outcome, including failure and an empty result.
                progBar.setVisibility(View.GONE);

                // This checks custArray rather than temp, so the no-customer dialog depends on the
                // list stored at the top of this method.
                if (custArray.size() == 0) {
                    showDialog(getString(R.string.msg_no_cust_found));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The two floating menu items that have cases forward to the
        // regular buttons, so both paths go through the same checks.
        switch (v.getId()) {
            case R.id.btnShowHide:

                // Toggles the search panel: it slides up by its own height over 500 ms and is then
                // hidden, or it is shown and slides down over 1000 ms. The button image changes to
                // match.
                if (linearLayoutSearch.getVisibility() == View.VISIBLE) {


                    TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -linearLayoutSearch.getHeight());
                    animate.setDuration(500L);
                    // setFillAfter keeps the view at the animation's end position when the slide
                    // finishes.
                    animate.setFillAfter(true);
                    linearLayoutSearch.startAnimation(animate);
                    linearLayoutSearch.setVisibility(View.GONE);
                    btnShowHide.setBackgroundResource(R.mipmap.slide_down);

                } else if (linearLayoutSearch.getVisibility() == View.GONE) {

                    TranslateAnimation animate = new TranslateAnimation(0, 0, -linearLayoutSearch.getHeight(), 0);
                    animate.setDuration(1000);
                    animate.setFillAfter(true);
                    linearLayoutSearch.startAnimation(animate);
                    linearLayoutSearch.setVisibility(View.VISIBLE);

                    linearLayoutSearch.setVisibility(View.VISIBLE);

                    btnShowHide.setBackgroundResource(R.mipmap.slide_up);

                }
                break;

            case R.id.btnMap:
                try {
                    Intent intent = new Intent(this, MapActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
                break;

            case R.id.btnCustManage:

                // A small dialog to choose add or edit. Edit is disabled and add is preselected
                // when no customer is selected or when Global's config marks a Play Store build.
                final Dialog d = new Dialog(this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_manage_customer_option);
                ((TextView) d.findViewById(R.id.tvTitle)).setText(R.string.lbl_select_action);

                Button btnManageOk = (Button) d.findViewById(R.id.btnCustManageOk);
                ImageButton btnCancel = (ImageButton) d.findViewById(R.id.btnCustManageCancel);
                final RadioButton radioAdd = (RadioButton) d.findViewById(R.id.radioAdd);
                final RadioButton radioEdit = (RadioButton) d.findViewById(R.id.radioEdit);

                utility.log("Global.getInstance().getAppSetupDO().enableEditCustomer :: " + Global.getInstance().getAppSetupDO().enableEditCustomer);
                utility.log("Global.getInstance().getAppSetupDO().enableAddCustomer :: " + Global.getInstance().getAppSetupDO().enableAddCustomer);

                if (TransactionalDO.getInstance().getCurreCustomerDO() == null || Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    radioEdit.setEnabled(false);
                    // Greys out the disabled edit choice by colour and unchecks it, so only add
                    // can be sent.
                    radioEdit.setTextColor(Color.WHITE);
                    radioEdit.setChecked(false);
                    radioAdd.setChecked(true);
                }

                // operation and isAllowed are fields of this listener and outlive each click;
                // isAllowed is reset at the start of every click, and operation is set again on
                // each allowed path.
                btnManageOk.setOnClickListener(new OnClickListener() {
                    int operation = 0;
                    boolean isAllowed = true;

                    @Override
                    public void onClick(View v) {
                        new Utility();
                        isAllowed = true;
                        try {
                            // Add needs enableAddCustomer and clears the selected customer. Edit
                            // needs enableEditCustomer and keeps the selection. Any other mix is
                            // refused.
                            if (radioAdd.isChecked() && Global.getInstance().getAppSetupDO().enableAddCustomer) {
                                log("ADD CUSTOMER");
                                operation = 111;
                                TransactionalDO.getInstance().setCurreCustomerDO(null);
                            } else if (radioEdit.isChecked() && Global.getInstance().getAppSetupDO().enableEditCustomer) {
                                log("EDIT CUSTOMER");
                                operation = 222;
                            } else {
                                isAllowed = false;
                            }

                            // On refusal the dialog stays open so another choice can be made.
                            if (!isAllowed) {
                                Toast.makeText(SearchCustomerActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            d.dismiss();
                            Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                            intent.putExtra("operation", operation);
                            intent.putExtra("fromCustList", "");
                            // Started under request code 0, so returning from the manage screen
                            // reloads the list.
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

                d.show();
                break;

            case R.id.fab_cust_operation:
                // Goes through btnOk, so the selected-customer check and the report logic apply to
                // the floating menu too.
                btnOk.callOnClick();
                break;

            case R.id.fab_list_cust:
                btnManage.callOnClick();
                break;

            // Opens the manage screen in add mode (operation 111) with no customer selected;
            // without enableAddCustomer the tap does nothing.
            case R.id.imgBtnAddCust:
                if (Global.getInstance().getAppSetupDO().enableAddCustomer) {
                    TransactionalDO.getInstance().setCurreCustomerDO(null);
                    Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                    intent.putExtra("operation", 111);
                    intent.putExtra("fromCustList", "");
                    startActivityForResult(intent, 0);
                }

                break;

            case R.id.btnCustSearchCancel:
                // Shares its exit path with the back key through back().
                back();
                break;

            // Needs a selected customer. The startedFromReports extra is checked before
            // actForAuthoItem, so with both extras the promotion report runs. Without either
            // extra, the result depends on enableSalesHistory: the customer menu opens when it is
            // on, and a visit-started toast is shown and the screen closes when it is off.
            case R.id.btnCustSearchOk:
                Log.i("SearchCustomer", "It clicked");
                try {
                    if (TransactionalDO.getInstance().getCurreCustomerDO() != null) {
                        Log.i("SearchCustomer", "Cust is not null");
                        // This check only writes a log line; the real branching follows.
                        if (!getIntent().hasExtra("startedFromReports") && !getIntent().hasExtra("actForAuthoItem")) {
                            Log.i("SearchCustomer", "Started reports");
                        }
                        utility.log("Global.getInstance().getAppSetupDO().enableSalesHistory :: " + Global.getInstance().getAppSetupDO().enableSalesHistory);

                        // This flag changes only the plain launch; both report paths behave the
                        // same whichever way it is set.
                        if (Global.getInstance().getAppSetupDO().enableSalesHistory) {
                            if (getIntent().hasExtra("startedFromReports")) {
                                Log.i("SearchCustomer", "Started reports With sales history enabled");
                                case0 = true;
                                new ReportGenerateTask().execute();
                            } else if (getIntent().hasExtra("actForAuthoItem")) {
                                Log.i("SearchCustomer", "Started actForAuthoItem With sales history enabled");
                                case1 = true;
                                new ReportGenerateTask().execute();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), CustomerMenuDrawer.class);
                                // Request code 0 makes onActivityResult reload the list when the
                                // menu returns one of the accepted results.
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            if (getIntent().hasExtra("startedFromReports")) {
                                case0 = true;
                                new ReportGenerateTask().execute();
                            } else if (getIntent().hasExtra("actForAuthoItem")) {
                                case1 = true;
                                new ReportGenerateTask().execute();
                            } else {
                                Log.i("SearchCustomer", "Started else With sales history enabled");
                                String msg = getString(R.string.msg_customer_visit_started);
                                // The message resource has a "(customerName)" placeholder, which
                                // is replaced with the selected customer's name.
                                msg = msg.replace("(customerName)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } else {
                        // Reached by Ok with no selection, which is the state after every filter
                        // change and on a fresh start.
                        showDialog(getString(R.string.msg_select_cust_first));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Always clears the selected customer before leaving. Report launches just finish. The normal
     * launch also sets Global's flag and returns RESULT_OK so the caller can tell the user left
     * from here.
     */
    private void back() {
        TransactionalDO.getInstance().setCurreCustomerDO(null);

        if (getIntent().hasExtra("startedFromReports")) {
            finish();
        } else if (getIntent().hasExtra("actForAuthoItem")) {
            finish();
        } else {
            Global.getInstance().setFromSearchCustomerActivity(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Closes the message fragment instead of the screen, restoring the title that fragment
        // replaced.
        if (isMsgOpen) {
            actionBar.setTitle(R.string.title_search_customer);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Looks up the fragment in the window's content container.
            ft.remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
            isMsgOpen = false;
        } else {
            back();
        }
    }

    /**
     * Empty: filtering happens in onTextChanged, on every change.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /* Function to get customer array by searching name using text */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters custArrayByArea by a trimmed, lower-case substring of the customer name, then
        // shows the matches with the first row marked. Example: " Mar" becomes "mar" and matches
        // both "Green Market" and "Marble Shop".
        ArrayList<Object> refinedList = new ArrayList<Object>();
        try {
            String prefix = s.toString().toLowerCase().trim();
            // Before the first fetch finishes this list is null, so typing has no effect.
            if (custArrayByArea != null) {

                int size = custArrayByArea.size();

                for (int i = 0; i < size; i++) {
                    CustomerInfoDO customerInfoDO = (CustomerInfoDO) custArrayByArea.get(i);
                    // A null CustomerName throws here; the catch below then leaves the list as it
                    // was.
                    String value = customerInfoDO.CustomerName.toLowerCase();

                    if (value.startsWith(prefix) || value.indexOf(prefix) >= 0) {
                        refinedList.add(customerInfoDO);
                    }
                }
                // Each keystroke drops the selection, so a customer must be picked again after the
                // list changes.
                TransactionalDO.getInstance().setCurreCustomerDO(null);
                if (!refinedList.isEmpty()) {
                    boolean[] isClicked = new boolean[refinedList.size()];
                    isClicked[0] = true;
                    mAdaptor = new CustomerSearchAdapter(getApplicationContext(), "frmCustomerSearch",
                            R.layout.list_all_customers, refinedList, isClicked);
                    // The shared customer array is updated only in this branch, where at least one
                    // name matched.
                    TransactionalDO.getInstance().setCustomerArray(refinedList);
                    if (isFromReport)
                        mAdaptor.setHidebuttons(true);
                    custList.setAdapter(mAdaptor);

                    mAdaptor.setCustomerSearchCallback(new CustomerSearchCallback() {
                        @Override
                        public void onOkClick() {
                            btnOk.callOnClick();
                        }

                        @Override
                        public void onMapClick() {
                        }
                    });


                    mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {
                        @Override
                        public void buttonClick(View v, int position) {

                            try {
                                Intent intent = new Intent(SearchCustomerActivity.this, MapActivity.class);
                                intent.putExtra("fromCust", true);
                                intent.putExtra("customerposition", position);

                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }
                        }
                    };

                    mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {
                        @Override
                        public void onUpdateClick(int position) {
                            int operation = 0;
                            boolean isAllowed = true;
                            new Utility();
                            try {
                                if (Global.getInstance().getAppSetupDO().enableEditCustomer)
                                    operation = 222;
                                else
                                    isAllowed = false;
                                if (!isAllowed) {
                                    Toast.makeText(SearchCustomerActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                                intent.putExtra("operation", operation);
                                intent.putExtra("fromCustList", "");
                                startActivityForResult(intent, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNoActionClick() {
                            showNoActionDialog();
                        }
                    };

                } else {
                    boolean[] isClicked = new boolean[refinedList.size()];
                    // no match leaves an empty selection array
                    if (isClicked.length > 0)
                        isClicked[0] = true;
                    // With no matches the list is cleared by an empty adapter, but the row
                    // callbacks are still attached.
                    mAdaptor = new CustomerSearchAdapter(getApplicationContext(), "frmCustomerSearch",
                            R.layout.list_all_customers, refinedList, isClicked);
                    if (isFromReport)
                        mAdaptor.setHidebuttons(true);
                    custList.setAdapter(mAdaptor);

                    mAdaptor.setCustomerSearchCallback(new CustomerSearchCallback() {
                        @Override
                        public void onOkClick() {
                            btnOk.callOnClick();
                        }

                        @Override
                        public void onMapClick() {
                        }
                    });


                    mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {
                        @Override
                        public void buttonClick(View v, int position) {

                            try {
                                Intent intent = new Intent(SearchCustomerActivity.this, MapActivity.class);
                                intent.putExtra("fromCust", true);
                                intent.putExtra("customerposition", position);

                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Error", e.toString());
                            }
                        }
                    };

                    mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {
                        @Override
                        public void onUpdateClick(int position) {
                            Toast.makeText(SearchCustomerActivity.this, "update searchLoadProduct", Toast.LENGTH_SHORT).show();
                            int operation = 0;
                            boolean isAllowed = true;
                            new Utility();
                            try {
                                if (Global.getInstance().getAppSetupDO().enableEditCustomer)
                                    operation = 222;
                                else
                                    isAllowed = false;
                                if (!isAllowed) {
                                    Toast.makeText(SearchCustomerActivity.this, Global.getInstance().getMainContext().getString(R.string.msg_not_authorized), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent = new Intent(getApplicationContext(), ManageCustomerActivity.class);
                                intent.putExtra("operation", operation);
                                intent.putExtra("fromCustList", "");
                                startActivityForResult(intent, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNoActionClick() {
                            showNoActionDialog();
                        }
                    };
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain message box whose only button closes it; the caller continues as soon as it is
     * shown.
     */
    private void showDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(SearchCustomerActivity.this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs on the report task's background thread. Printer code 3 in the app setup, or app code -1
     * with code 3 in the device setup, selects ReportsFormats writing to a file from
     * Utility.createZoomReportFile; any other code uses FileGenrateOnSD. case0 is cleared only if
     * both steps finish.
     */
    public void generatingPromotionByCustRepo(String filename, String customerNumber, String customerName) {
        try {
            arrayOfDetail = reportDO.getAllPromotionBYcustomerList(customerNumber);

            if (Global.getInstance().getAppSetupDO().printerCode == 3
                    || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                ReportsFormats rf = new ReportsFormats();
                rf.Printing_PromoByCustDay_Fiile(Utility.createZoomReportFile(filename), customerName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().routeName, formattedDate, Global.getInstance().getAppDO().employeeName, arrayOfDetail);
            } else {
                fileGenOnSD.generateOnSDAllPromotionsByCustReport(filename, customerName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().routeName, formattedDate,
                        Global.getInstance().getAppDO().employeeName, arrayOfDetail);
            }
            case0 = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same printer choice and flag rule as the promotion report, but it loads the customer's items
     * through getAuthoItems4Cust and clears case1 on success.
     */
    public void generatingCustAuthoItem(String filename, String customerNumber, String customerName) {
        // Sits outside the try, so an exception here reaches the task's own catch with case1 still
        // set.
        Log.i("CustomerNumber", customerNumber);
        try {
            arrayOfDetail = reportDO.getAuthoItems4Cust(customerNumber);

            if (Global.getInstance().getAppSetupDO().printerCode == 3
                    || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                ReportsFormats rf = new ReportsFormats();
                rf.Printing_AuthoItem4CustReport_Fiile(Utility.createZoomReportFile(filename), customerName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().routeName, formattedDate, Global.getInstance().getAppDO().employeeName, arrayOfDetail);
            } else {
                fileGenOnSD.generateOnSDAuthoItems4CustReports(filename, customerName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().routeName, formattedDate,
                        Global.getInstance().getAppDO().employeeName, arrayOfDetail);
            }
            case1 = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the no-sale reason dialog for the selected customer. It refuses with a message when no
     * customer is selected or when Global's served map already holds that customer's number.
     */
    private void showNoActionDialog() {
        if (TransactionalDO.getInstance().getCurreCustomerDO() != null) {
            if (!Global.getInstance().getServedCustomer().containsKey(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)) {
                final Dialog dialod = new Dialog(SearchCustomerActivity.this);
                dialod.setContentView(R.layout.dialog_no_sale_reason);
                Window window = dialod.getWindow();
                // Widens the dialog to the full screen width; the height follows its content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button btnOk = (Button) dialod.findViewById(R.id.btnNoSaleReasonOk);
                ImageButton btnDismiss = (ImageButton) dialod.findViewById(R.id.btnNoSaleReasonCancel);
                Spinner spnNoSaleReason = (Spinner) dialod.findViewById(R.id.spnNoSaleReason);
                ((TextView) dialod.findViewById(R.id.tvTitle)).setText(R.string.title_no_sale_reason);

                try {
                    dialod.setTitle(R.string.title_no_sale_reason);
                    MiscellaneousService service = new MiscellaneousService();
                    // The reason descriptions come from the service for the argument 6; each entry
                    // is later mapped back to its code by its text.
                    final ArrayList<String> targetList = service.getGlobalDescriptionArray(6);
                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, targetList, getResources().getInteger(R.integer.spinnerTextSize)) {
                    };
                    spnNoSaleReason.setAdapter(spinnerAdapter);

                    spnNoSaleReason.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            try {
                                // Single quotes in a description are doubled so the text stays
                                // inside the SQL literal; for example "Owner's away" becomes
                                // 'Owner''s away'.
                                final String query = "select TypeCode from Global where Description='" + parentView.getItemAtPosition(position).toString().replace("'", "''") + "'";
                                MiscellaneousService service = new MiscellaneousService();
                                ArrayList<String> data = service.getColumn(query, "TypeCode");
                                // Uses the first matching row. With no rows, get(0) throws into
                                // the catch and the previous temp values stay.
                                TransactionalDO.getInstance().tempReasonCode = data.get(0);
                                // A spinner reports its first item once laid out, so the temp
                                // fields usually hold the first reason even if the user never
                                // changes it.
                                TransactionalDO.getInstance().tempReasonDesc = parentView.getItemAtPosition(position).toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                    btnOk.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The visit start time is recorded before the customer is marked
                                // served with the stored reason code.
                                Global.getInstance().setStart_visit_time(utility.getCurrDateTime());
                                utility.markCurrentCustomerServed(TransactionalDO.getInstance().tempReasonCode);

                                // The GPS visit upload runs only when the setup enables location
                                // capture and uses the stored reason text.
                                if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
                                    GPSUtility gpsUtility = new GPSUtility(SearchCustomerActivity.this);
                                    gpsUtility.uploadGPSVisitInfo(TransactionalDO.getInstance().tempReasonDesc, 2, Constant.TRANSACTIOIN_NOSALE);
                                }
                                dialod.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.No_sale_reason_saved), Toast.LENGTH_SHORT).show();
                                // The temp reason fields are cleared after use so a later dialog
                                // does not reuse an old reason.
                                TransactionalDO.getInstance().tempReasonCode = null;
                                TransactionalDO.getInstance().tempReasonDesc = null;
                                // Reloads the list so the newly served customer shows up with its
                                // changed status.
                                new FetchSearchCustList().execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    btnDismiss.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialod.dismiss();
                        }
                    });
                    dialod.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Formats the message resource with the customer's name.
                showDialog(getString(R.string.msg_cust_already_served, TransactionalDO.getInstance().getCurreCustomerDO().CustomerName));
            }
        } else {
            showDialog(getString(R.string.msg_select_cust_first));
        }
    }

    /**
     * Debug log with this screen's tag; used by the Manage dialog to record which option was sent.
     */
    public void log(String msg) {
        Log.d("SearchCustomerActivity", msg);
    }
}
