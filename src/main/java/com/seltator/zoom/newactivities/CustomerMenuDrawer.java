/*
 * Runs the screen for one current customer: a left drawer holds an expandable list of operation
 * groups, and the chosen operation's fragment is swapped into the mainContent container. onCreate
 * builds the drawer list from global app-setup and feature flags. It then picks a first screen,
 * either from boolean intent extras or from the first enabled feature, and wires click listeners
 * that replace the fragment, set the title and record a help key. Invoice and order-to-invoice
 * requests first pass through GetOverCreditDaysInvoiceAsync, which checks the customer's pending
 * invoices for overdue ones before letting the request go ahead. Receipt cancellation is a chain
 * of dialogs that share the selected document number in reqNo, and pressing back ends the customer
 * visit.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.HelpActivity;
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.activities.PushNotificationListActivity;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.TempCustomerPendingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that hosts every per-customer operation. Its callbacks share four pieces of state: help
 * (the current screen's label), reqNo (the document chosen in a dialog), overDueInvoices (the
 * async task's result) and mSlideState (whether the drawer is open). The current customer in
 * TransactionalDO must be set before this activity starts, because onCreate reads its name and
 * payment type straight away.
 */
public class CustomerMenuDrawer extends MainActivity {

    /**
     * Dialog ids for the showDialog/onCreateDialog mechanism. Each id selects one branch in
     * onCreateDialog, so the four values must stay distinct.
     */
    private static final int ALERT_DIALOG = 77;
    private static final int DELETE_RECEIPT = 99;
    private static final int SELECT_O2I = 111;
    private static final int CREDIT_DAYS = 112;
    /**
     * Rows highlighted most recently, kept so that the next click can restore their colours and
     * only one row looks selected at a time.
     */
    private View lastSelectedItem, lastSelectedChildItem;
    /**
     * help holds the label of the screen on show and is the key onOptionsItemSelected uses to pick
     * a help page. reqNo carries a document number from a picker dialog to the confirm dialog and
     * to the delete step; it becomes "NoDoc" when a picker is cancelled or finds no documents.
     */
    private String help = "", reqNo = "";
    /**
     * Mirrors whether the drawer is open. Only the toggle's opened and closed callbacks set it,
     * and Openslider reads it to decide whether to open or close the drawer.
     */
    private boolean mSlideState;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerListener;
    private AnimatedVectorDrawable mMenuDrawable;
    private AnimatedVectorDrawable mBackDrawable;
    /**
     * listDataHeader holds the group labels that stay visible after feature filtering.
     * listDataChild maps each label to its child labels. Both are filled by prepareListData, and
     * the click listeners resolve positions back to labels through them.
     */
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    /**
     * Overdue invoice numbers written by the async task just before showDialog(CREDIT_DAYS), whose
     * branch in onCreateDialog lists them.
     */
    ArrayList<String> overDueInvoices;

    /**
     * Decides whether the Sales group gets a Balance Information child and whether the
     * default-screen cascade can pick it. It must be settled before prepareListData runs.
     */
    boolean isBalanceInfoEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or the drawer and list lookups
        // return null.
        setContentView(R.layout.activity_customer_menu_drawer);

        mMenuDrawable = (AnimatedVectorDrawable) getDrawable(R.drawable.ic_menu_animatable);
        mBackDrawable = (AnimatedVectorDrawable) getDrawable(R.drawable.ic_back_animatable);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        // The toggle ties the action bar home button to the drawer. Its overridden callbacks only
        // record open and closed state in mSlideState, which is used in place of asking the
        // layout.
        drawerListener = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.Drawer_Open, R.string.Drawer_Close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                /** Called when drawer is open */
                mSlideState = true;
            }

            public void onDrawerClosed(View view) {
                /** Called when a drawer is closed */
                mSlideState = false;
            }
        };
        mDrawerLayout.setDrawerListener(drawerListener);
        // The home button shows a menu icon; its click reaches onOptionsItemSelected as
        // android.R.id.home and toggles the drawer there. The title starts as the customer name,
        // so a null current customer would throw here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setTitle(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
        getSupportActionBar().setHomeButtonEnabled(true);

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // Confines the group expand indicator to the first 20 pixels of each header row.
        expListView.setIndicatorBounds(0, 20);
        // balance information option depends on the customer's payment type
        if (TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.compareTo("1") == 0) {
            isBalanceInfoEnabled = false;
        } else if (TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.compareTo("2") == 0) {
            isBalanceInfoEnabled = true;
        }
        // preparing list data
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // The caller marks where it came from with these extras, all defaulting to false. They are
        // tested in the fixed order below, so if several are true only the first one acts.
        boolean IN_FROM_INVOICE = getIntent().getBooleanExtra("IN_FROM_INVOICE", false);
        boolean IN_FROM_RET_INVOICE_GOOD = getIntent().getBooleanExtra("IN_FROM_RET_INVOICE_GOOD", false);
        boolean IN_FROM_RET_INVOICE_BAD = getIntent().getBooleanExtra("IN_FROM_RET_INVOICE_BAD", false);
        boolean IN_FROM_RET_ORDER_GOOD = getIntent().getBooleanExtra("IN_FROM_RET_ORDER_GOOD", false);
        boolean IN_FROM_RET_ORDER_BAD = getIntent().getBooleanExtra("IN_FROM_RET_ORDER_BAD", false);
        boolean IN_FROM_CLOSE_INVOICE = getIntent().getBooleanExtra("IN_FROM_CLOSE_INVOICE", false);
        boolean IN_FROM_RECEIPT = getIntent().getBooleanExtra("IN_FROM_RECEIPT", false);

        // Coming back from an invoice: outside the Play Store build, the invoice's document
        // number, pending amount and discount values are passed to a receipt screen, each number
        // defaulting to 0 when missing. The Play Store build goes to a fresh invoice through the
        // overdue check instead.
        if (IN_FROM_INVOICE) {
            if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IN_FROM_INVOICE", getIntent().getBooleanExtra("IN_FROM_INVOICE", false));
                bundle.putString("IN_DOC_NUMBER", getIntent().getStringExtra("IN_DOC_NUMBER"));
                bundle.putDouble("IN_PENDING_AMT", getIntent().getDoubleExtra("IN_PENDING_AMT", 0));
                bundle.putDouble("IN_DISCOUNT_PER", getIntent().getDoubleExtra("IN_DISCOUNT_PER", 0));
                bundle.putDouble("IN_DISCOUNT_AMT", getIntent().getDoubleExtra("IN_DISCOUNT_AMT", 0));
                help = "Create Receipt";
                setTitle("Create Receipt");
                Fragment fragment = new CreateReceiptFragment();
                fragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.mainContent, fragment);
                ft.commit();
            } else {
                help = "Invoice";
                // Index 0 tells the async task to open CreateInvoiceFragment when no overdue
                // invoice blocks it.
                new GetOverCreditDaysInvoiceAsync().execute(0);
            }
        } else if (IN_FROM_RECEIPT) {
            help = "Invoice";
            new GetOverCreditDaysInvoiceAsync().execute(0);
        } else if (IN_FROM_RET_INVOICE_GOOD) {
            help = "Good Return Invoice";
            setTitle("Good Return Invoice");
            // ReturnsFragment is told which of the four return kinds to show through its
            // returnType argument, which uses the same strings as the help keys.
            Fragment fragment = new ReturnsFragment();
            Bundle args = new Bundle();
            args.putString("returnType", "Good Return Invoice");
            fragment.setArguments(args);
            moveToFragment(fragment);
        } else if (IN_FROM_RET_INVOICE_BAD) {
            help = "Bad Return Invoice";
            setTitle("Bad Return Invoice");
            Fragment fragment = new ReturnsFragment();
            Bundle args = new Bundle();
            args.putString("returnType", "Bad Return Invoice");
            fragment.setArguments(args);
            moveToFragment(fragment);
        } else if (IN_FROM_CLOSE_INVOICE) {
            help = "Invoice";
            new GetOverCreditDaysInvoiceAsync().execute(0);
        } else if (IN_FROM_RET_ORDER_GOOD) {
            help = "Good Return Order";
            setTitle("Good Return Order");
            Fragment fragment = new ReturnsFragment();
            Bundle args = new Bundle();
            args.putString("returnType", "Good Return Order");
            fragment.setArguments(args);
            moveToFragment(fragment);
        } else if (IN_FROM_RET_ORDER_BAD) {
            help = "Bad Return Order";
            setTitle("Bad Return Order");
            Fragment fragment = new ReturnsFragment();
            Bundle args = new Bundle();
            args.putString("returnType", "Bad Return Order");
            fragment.setArguments(args);
            moveToFragment(fragment);
        } else if (Global.getInstance().getAppSetupDO().EnableOrder && Global.getInstance().getAndroidFeaturesDO().getOrder_CustOp()) {
            help = "Order";
            Global.selectedGroupPosition = 0;
            Fragment fragment = new CreateOrderFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.mainContent, fragment);
            ft.commit();
        } else if (Global.getInstance().getAppSetupDO().EnableSales) {
            // Inside Sales the first enabled child wins, in the same order in which
            // prepareListData adds them: invoice, order to invoice, receipt, balance information,
            // sales history.
            if (Global.getInstance().getAndroidFeaturesDO().getInvoice()) {
                help = "Invoice";
                new GetOverCreditDaysInvoiceAsync().execute(0);
            } else if (Global.getInstance().getAppSetupDO().EnableOrder && Global.getInstance().getAndroidFeaturesDO().getOrderToInvoice()) {
                // In the Play Store build this path sets no help key and opens no screen, so the
                // content area stays as the layout leaves it.
                if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    help = "Order To Invoice";
                    new GetOverCreditDaysInvoiceAsync().execute(1);
                }
            } else if (Global.getInstance().getAppSetupDO().enableReceipt && Global.getInstance().getAndroidFeaturesDO().getReceipt()) {
                if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    help = "Create Receipt";
                    Fragment fragment = new CreateReceiptFragment();
                    moveToFragment(fragment);
                    // mSlideState is still false during creation, so Openslider opens the drawer
                    // here and the user sees the menu beside the initial screen.
                    Openslider();
                }
            } else if (Global.getInstance().getAppSetupDO().enableReceipt && Global.getInstance().getAndroidFeaturesDO().getReceipt()) {
                if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                    help = "Cancel Receipt";
                    showDialog(DELETE_RECEIPT);
                }
            } else if (isBalanceInfoEnabled) {
                help = "Balance Information";
                Fragment fragment = new BalanceInfoFragment();
                moveToFragment(fragment);
                Openslider();
            } else if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                help = "Sales History";
                Fragment fragment = new CustomerSalesHistoryFragment();
                moveToFragment(fragment);
                Openslider();
            }
        } else if ((Global.getInstance().getAppSetupDO().enableGoodRtn || Global.getInstance().getAppSetupDO().enableBadRtn)
                && (Global.getInstance().getAppSetupDO().EnableOrder || Global.getInstance().getAppSetupDO().EnableSales)
                && Global.getInstance().getAndroidFeaturesDO().getReturns_CustOp()) {
            // The four combinations are tried as invoice returns before order returns and good
            // before bad. For example, enableBadRtn with only EnableOrder on fails the first three
            // tests and opens Bad Return Order.
            if (Global.getInstance().getAppSetupDO().enableGoodRtn && Global.getInstance().getAppSetupDO().EnableSales) {
                help = "Good Return Invoice";
                Fragment fragment = new ReturnsFragment();
                Bundle args = new Bundle();
                args.putString("returnType", "Good Return Invoice");
                fragment.setArguments(args);
                moveToFragment(fragment);
                Openslider();
            } else if (Global.getInstance().getAppSetupDO().enableBadRtn && Global.getInstance().getAppSetupDO().EnableSales) {
                help = "Bad Return Invoice";
                Fragment fragment = new ReturnsFragment();
                Bundle args = new Bundle();
                args.putString("returnType", "Bad Return Invoice");
                fragment.setArguments(args);
                moveToFragment(fragment);
                Openslider();
            } else if (Global.getInstance().getAppSetupDO().enableGoodRtn && Global.getInstance().getAppSetupDO().EnableOrder) {
                help = "Good Return Order";
                Fragment fragment = new ReturnsFragment();
                Bundle args = new Bundle();
                args.putString("returnType", "Good Return Order");
                fragment.setArguments(args);
                moveToFragment(fragment);
                Openslider();
            } else if (Global.getInstance().getAppSetupDO().enableBadRtn && Global.getInstance().getAppSetupDO().EnableOrder) {
                help = "Bad Return Order";
                Fragment fragment = new ReturnsFragment();
                Bundle args = new Bundle();
                args.putString("returnType", "Bad Return Order");
                fragment.setArguments(args);
                moveToFragment(fragment);
                Openslider();
            }
        } else if (Global.getInstance().getAppSetupDO().enablePOSStock && Global.getInstance().getAndroidFeaturesDO().getPOSStock()) {
            help = "POS Stock";
            Fragment fragment = new POSStockDetailsFragment();
            moveToFragment(fragment);
            Openslider();
        } else if (Global.getInstance().getAppSetupDO().enableFeedback && Global.getInstance().getAndroidFeaturesDO().getFeedback()) {
            help = "Feedback";
            Fragment fragment = new FeedbackFragment();
            moveToFragment(fragment);
            Openslider();
        } else if (Global.getInstance().getAppSetupDO().enableSurvey && Global.getInstance().getAppSetupDO().enableSurvey) {
            help = "Survey";
            Fragment fragment = new SurveryListFragment();
            moveToFragment(fragment);
            Openslider();
        } else if (Global.getInstance().getAndroidFeaturesDO().getMessage()) {
            if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                help = "Message";
                Fragment fragment = new MessagesFragment();
                moveToFragment(fragment);
                Openslider();
            }
        } else if (Global.getInstance().getAppSetupDO().enableRack && Global.getInstance().getAndroidFeaturesDO().getRack()) {
            help = "Rack";
            Fragment fragment = new RackFragment();
            moveToFragment(fragment);
            Openslider();
        } else if (Global.getInstance().getAppSetupDO().enablePlanogram && Global.getInstance().getAndroidFeaturesDO().getPlanogram()) {
            help = "Planogram";
            Fragment fragment = new PlanogramFragment();
            moveToFragment(fragment);
            Openslider();
        } else if (Global.getInstance().getAppSetupDO().enableActionTask && Global.getInstance().getAndroidFeaturesDO().getAction()) {
            help = "Pending Action";
            Fragment fragment = new ToDoActionListFragment();
            moveToFragment(fragment);
            Openslider();
        } else if (Global.getInstance().getAppSetupDO().enableDeal && Global.getInstance().getAndroidFeaturesDO().getDeal()) {
            if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                help = "Deal";
                Fragment fragment = new PromotionDealFragment();
                moveToFragment(fragment);
                Openslider();
            }
        } else if (Global.getInstance().getAndroidFeaturesDO().getContractInfo()) {
            if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
                help = "Contract Info";
                Fragment fragment = new ContractInfoFragment();
                moveToFragment(fragment);
                Openslider();
            }
        } else if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
            Fragment fragment = new ChequeDetailsFragment();
            moveToFragment(fragment);
            Openslider();
        }

        // A group click stores the position globally and refreshes the adapter so it can redraw
        // the selection, then updates the title and maps the trimmed header label to a fragment.
        // Sales and Returns match no branch here because their children carry the actions.
        // Returning false leaves the list's default expand and collapse behaviour in place.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                Global.selectedGroupPosition = groupPosition;
                listAdapter.notifyDataSetChanged();
                String currentParent = listDataHeader.get(groupPosition).toString().trim();
                selectParentPosition(groupPosition);
                if (currentParent.equalsIgnoreCase("Order")) {
                    help = "Order";
                    Fragment fragment = new CreateOrderFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Feedback")) {
                    help = "Feedback";
                    Fragment fragment = new FeedbackFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Pending Action")) {
                    help = "Pending Action";
                    Fragment fragment = new ToDoActionListFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("POS Stock")) {
                    help = "POS Stock";
                    Fragment fragment = new POSStockDetailsFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Rack")) {
                    help = "Rack";
                    Fragment fragment = new RackFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Planogram")) {
                    help = "Planogram";
                    Fragment fragment = new PlanogramFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Survey")) {
                    help = "Survey";
                    Fragment fragment = new SurveryListFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Deal")) {
                    help = "Deal";
                    Fragment fragment = new PromotionDealFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Contract Info")) {
                    help = "Contract Info";
                    Fragment fragment = new ContractInfoFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Message")) {
                    help = "Message";
                    Fragment fragment = new MessagesFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Site Picture")) {
                    help = "Site Picture";
                    Fragment fragment = new CustomerItemImageFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentParent.equalsIgnoreCase("Cheque Details")) {
                    Fragment fragment = new ChequeDetailsFragment();
                    moveToFragment(fragment);
                    Openslider();
                }
                return false;
            }
        });

        // Keeps at most one group expanded: expanding a different group collapses the one expanded
        // before it. previousGroup lives inside this listener object and starts at -1, meaning
        // none.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    expListView.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectChildPosition(groupPosition, childPosition);
                toogleChildBackgroundItem(v);

                // The header label is the map key, so this lookup needs the labels in
                // listDataHeader to match the keys put into listDataChild exactly.
                String currentChild = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).trim();
                if (currentChild.equalsIgnoreCase("Invoice")) {
                    help = "Invoice";
                    new GetOverCreditDaysInvoiceAsync().execute(0);
                } else if (currentChild.equalsIgnoreCase("Order To Invoice")) {
                    help = "Order To Invoice";
                    new GetOverCreditDaysInvoiceAsync().execute(1);
                } else if (currentChild.equalsIgnoreCase("Create Receipt")) {
                    help = "Create Receipt";
                    Fragment fragment = new CreateReceiptFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentChild.equalsIgnoreCase("Cancel Receipt")) {
                    help = "Cancel Receipt";
                    showDialog(DELETE_RECEIPT);
                } else if (currentChild.equalsIgnoreCase("Balance Information")) {
                    help = "Balance Information";
                    Fragment fragment = new BalanceInfoFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentChild.equalsIgnoreCase("Sales History")) {
                    help = "Sales History";
                    Fragment fragment = new CustomerSalesHistoryFragment();
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentChild.equalsIgnoreCase("Good Return Invoice")) {
                    help = "Good Return Invoice";
                    Fragment fragment = new ReturnsFragment();
                    Bundle args = new Bundle();
                    args.putString("returnType", "Good Return Invoice");
                    fragment.setArguments(args);
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentChild.equalsIgnoreCase("Bad Return Invoice")) {
                    help = "Bad Return Invoice";
                    Fragment fragment = new ReturnsFragment();
                    Bundle args = new Bundle();
                    args.putString("returnType", "Bad Return Invoice");
                    fragment.setArguments(args);
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentChild.equalsIgnoreCase("Good Return Order")) {
                    help = "Good Return Order";
                    Fragment fragment = new ReturnsFragment();
                    Bundle args = new Bundle();
                    args.putString("returnType", "Good Return Order");
                    fragment.setArguments(args);
                    moveToFragment(fragment);
                    Openslider();
                } else if (currentChild.equalsIgnoreCase("Bad Return Order")) {
                    help = "Bad Return Order";
                    Fragment fragment = new ReturnsFragment();
                    Bundle args = new Bundle();
                    args.putString("returnType", "Bad Return Order");
                    fragment.setArguments(args);
                    moveToFragment(fragment);
                    Openslider();
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always runs the visit-closing logic in back() rather than going straight to the
        // default behaviour.
        back();
    }

    /**
     * For a served customer, back records the visit detail, optionally uploads GPS visit data,
     * clears the served flag, resets the per-visit transaction count and finally clears the
     * current customer. Clearing comes last because the steps before it read CustomerNumber. An
     * unserved customer only gets a toast naming them. The finally block always finishes the
     * default back action, even when an exception is caught.
     */
    private void back() {
        try {
            if (Global.getInstance().isCustomerServed()) {
                Utility visitUtility = new Utility();
                visitUtility.updateVisitDetail(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, getApplicationContext());
                if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
                    GPSUtility gpsUtility = new GPSUtility(this);
                    gpsUtility.uploadGPSVisitInfo(null, 3, 7);
                }
                Global.getInstance().setCustomerServed(false);
                TransactionalDO.getInstance().setTransactionPerVisit(0);
                TransactionalDO.getInstance().setCurreCustomerDO(null);
            } else {
                if (!Global.getInstance().isCustomerServed()) {
                    String msg = getString(R.string.msg_customer_not_served);
                    // The message resource carries a literal (customerName) placeholder, which is
                    // replaced with the current customer's name.
                    msg = msg.replace("(customerName)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // help_menu provides the menu_help and menu_Notification items that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Restores the previously highlighted child row to the normal colours, then highlights the
     * clicked row and remembers it. Each row view must contain an lblListItem TextView, or the
     * text colour calls throw a NullPointerException.
     */
    private void toogleChildBackgroundItem(View view) {
        if (lastSelectedChildItem != null) {
            lastSelectedChildItem.setBackgroundColor(getResources().getColor(R.color.chart_bgcolor));
            TextView lblListItem = (TextView) lastSelectedChildItem.findViewById(R.id.lblListItem);
            lblListItem.setTextColor(getResources().getColor(R.color.text_color));
        }
        view.setBackgroundColor(getResources().getColor(R.color.teal));
        TextView lblListItem = (TextView) view.findViewById(R.id.lblListItem);
        lblListItem.setTextColor(getResources().getColor(R.color.colorPrimary));
        lastSelectedChildItem = view;
    }

    private void toggleBackgroundItem(View view) {
        if (lastSelectedItem != null) {
            lastSelectedItem.setBackgroundColor(0x00000000);
            TextView lblListHeader = (TextView) lastSelectedItem.findViewById(R.id.lblListHeader);
            lblListHeader.setTextColor(getResources().getColor(R.color.text_color));
        }
        view.setBackgroundColor(getResources().getColor(R.color.cyan_light));
        TextView lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
        lblListHeader.setTextColor(getResources().getColor(R.color.colorPrimary));
        lastSelectedItem = view;
    }

    /**
     * Replaces whatever fragment is in mainContent. Nothing is added to the back stack, so
     * pressing back leaves the activity through back() instead of returning to the previous
     * operation.
     */
    private void moveToFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.mainContent, fragment);
        ft.commit();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Aligns the toggle's indicator with the drawer's current open or closed state once
        // creation is complete.
        drawerListener.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so that the toggle can refresh its indicator.
        drawerListener.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the action bar title for a group click. Order shows the customer name, Sales and
     * Returns keep the current title because they only expand their children, and every other
     * group shows its own label.
     */
    public void selectParentPosition(int position) {
        // update selected item and title
        expListView.setItemChecked(position, true);
        String title = listAdapter.getParent(position).toString();
        if (title.equalsIgnoreCase("order")) {
            setTitle(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
        } else if (!title.equalsIgnoreCase("sales") && !title.equalsIgnoreCase("Returns")) {
            setTitle(title);
        }
    }

    /**
     * Sets the action bar title for a child click: Invoice shows the customer name, and every
     * other child shows its own label.
     */
    public void selectChildPosition(int parentPosition, int childPosition) {
        // update selected item and title
        expListView.setItemChecked(childPosition, true);
        String title = listAdapter.getChild(parentPosition, childPosition).toString();
        if (title.equalsIgnoreCase("Invoice")) {
            setTitle(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
        } else {
            setTitle(title);
        }
    }

    /**
     * Calls passing a String resolve to this overload instead of Activity.setTitle(CharSequence),
     * so they set the support action bar's title.
     */
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Home toggles the drawer and consumes the event. Help opens HelpActivity with a screenName
     * and title chosen by the current help key, and Notification opens the notification list.
     * Items not handled above are passed to the toggle and then to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            Openslider();
            return true;
        }
        if (id == R.id.menu_help) {
            // help is compared case-sensitively here, which works because every assignment uses
            // these exact literals. A help value that matches none of the branches starts nothing.
            if (help.equals("POS Stock")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "POSStock Info");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Pending Action")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Actions to do");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Feedback")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Customer feedback");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Survey")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Survey list");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Message")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Customer messages");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Site Picture")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Site Picture");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Rack")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Rack");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Planogram")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Planogram list");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Deal")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Customer deals");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Contract Info")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Contract Info");
                intent.putExtra("title", help);
                startActivity(intent);
            } else if (help.equals("Order")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "order options");
                intent.putExtra("title", getString(R.string.title_order_options));
                startActivity(intent);
            } else if (help.equals("Invoice")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "invoice options");
                intent.putExtra("title", getString(R.string.title_invoice_options));
                startActivity(intent);
            } else if (help.equals("Order To Invoice")) {
            } else if (help.equals("Create Receipt")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Sales Create Receipt");
                intent.putExtra("title", getString(R.string.title_create_receipt));
                startActivity(intent);
            } else if (help.equals("Cancel Receipt")) {
            } else if (help.equals("Balance Information")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Sales Balance Info");
                intent.putExtra("title", getString(R.string.title_balance_info));
                startActivity(intent);
            } else if (help.equals("Sales History")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "customer sales history");
                intent.putExtra("title", getString(R.string.title_cust_sale_history));
                startActivity(intent);
            } else if (help.equals("Good Return Invoice")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "return invoice options");
                intent.putExtra("title", getString(R.string.title_good_return_invoice) + " " + getString(R.string.title_options));
                startActivity(intent);
            } else if (help.equals("Bad Return Invoice")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "return invoice options");
                intent.putExtra("title", getString(R.string.title_bad_return_invoice) + " " + getString(R.string.title_options));
                startActivity(intent);
            } else if (help.equals("Good Return Order")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "return order options");
                intent.putExtra("title", getString(R.string.title_good_return_order) + " " + getString(R.string.title_options));
                startActivity(intent);
            } else if (help.equals("Bad Return Order")) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "return order options");
                intent.putExtra("title", getString(R.string.title_bad_return_order) + " " + getString(R.string.title_options));
                startActivity(intent);
            }
        } else if (id == R.id.menu_Notification) {
            Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
            startActivity(notificationIntent);
        } else if (drawerListener.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer if mSlideState says it is open; otherwise opens it and hides the soft
     * keyboard from whichever view has focus. Because mSlideState changes only in the opened and
     * closed callbacks, a second call made during the drawer animation still sees the old state.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void Openslider() {
        if (mSlideState) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Adds all thirteen headers in a fixed order and maps each index to its child list, then
        // removes the headers whose features are off. The map keeps entries for removed headers,
        // but the adapter only shows labels still in listDataHeader. Only Sales and Returns ever
        // get children; the other groups have empty lists and act as single buttons through the
        // group click listener.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding child data
        List<String> feedback = new ArrayList<String>();
        List<String> pendingAction = new ArrayList<String>();
        List<String> order = new ArrayList<String>();
        List<String> sales = new ArrayList<String>();
        // Sales children are added in priority order: invoice, order to invoice, the receipt pair,
        // balance information, and sales history, which is always added.
        if (Global.getInstance().getAndroidFeaturesDO().getInvoice())
            sales.add("Invoice");
        if (Global.getInstance().getAppSetupDO().EnableOrder && Global.getInstance().getAndroidFeaturesDO().getOrderToInvoice())
            sales.add("Order To Invoice");
        if (Global.getInstance().getAppSetupDO().enableReceipt && Global.getInstance().getAndroidFeaturesDO().getReceipt()) {
            sales.add("Create Receipt");
            sales.add("Cancel Receipt");
        }
        if (isBalanceInfoEnabled)
            sales.add("Balance Information");
        sales.add("Sales History");
        // List.remove(Object) removes the first equal string and does nothing when the string is
        // absent. For example, a Play Store build with invoices and balance information on ends
        // with just Invoice and Balance Information.
        if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
            sales.remove("Order To Invoice");
            sales.remove("Create Receipt");
            sales.remove("Cancel Receipt");
            sales.remove("Sales History");
        }

        // Each return kind needs its good or bad switch plus sales mode for invoice returns or
        // order mode for order returns. For example, enableGoodRtn with both modes on yields Good
        // Return Invoice followed by Good Return Order.
        List<String> returns = new ArrayList<String>();
        if (Global.getInstance().getAppSetupDO().enableGoodRtn && Global.getInstance().getAppSetupDO().EnableSales)
            returns.add("Good Return Invoice");
        if (Global.getInstance().getAppSetupDO().enableBadRtn && Global.getInstance().getAppSetupDO().EnableSales)
            returns.add("Bad Return Invoice");
        if (Global.getInstance().getAppSetupDO().enableGoodRtn && Global.getInstance().getAppSetupDO().EnableOrder)
            returns.add("Good Return Order");
        if (Global.getInstance().getAppSetupDO().enableBadRtn && Global.getInstance().getAppSetupDO().EnableOrder)
            returns.add("Bad Return Order");

        List<String> posStock = new ArrayList<String>();

        List<String> rack = new ArrayList<String>();

        List<String> planogram = new ArrayList<String>();

        List<String> survey = new ArrayList<String>();

        List<String> deal = new ArrayList<String>();

        List<String> message = new ArrayList<String>();

        List<String> sitePicture = new ArrayList<String>();

        List<String> chequeDetails = new ArrayList<>();

        // Adding child group headers
        listDataHeader.add("Order");
        listDataHeader.add("Sales");
        listDataHeader.add("Returns");
        listDataHeader.add("Cheque Details");
        listDataHeader.add("POS Stock");
        listDataHeader.add("Pending Action");
        listDataHeader.add("Feedback");
        listDataHeader.add("Survey");
        listDataHeader.add("Message");
        listDataHeader.add("Site Picture");
        listDataHeader.add("Rack");
        listDataHeader.add("Planogram");
        listDataHeader.add("Deal");

        listDataChild.put(listDataHeader.get(0), order); // Header, Child data
        listDataChild.put(listDataHeader.get(1), sales);
        listDataChild.put(listDataHeader.get(2), returns);
        listDataChild.put(listDataHeader.get(3), chequeDetails);
        listDataChild.put(listDataHeader.get(4), posStock);
        listDataChild.put(listDataHeader.get(5), pendingAction);
        listDataChild.put(listDataHeader.get(6), feedback);
        listDataChild.put(listDataHeader.get(7), survey);
        listDataChild.put(listDataHeader.get(8), message);
        listDataChild.put(listDataHeader.get(9), sitePicture);
        listDataChild.put(listDataHeader.get(10), rack);
        listDataChild.put(listDataHeader.get(11), planogram);
        listDataChild.put(listDataHeader.get(12), deal);

        // Each removal below is the negation of the condition in onCreate that would open the same
        // group by default, so the visible groups and the initial screen agree.
        if (!Global.getInstance().getAppSetupDO().EnableOrder || !Global.getInstance().getAndroidFeaturesDO().getOrder_CustOp())
            listDataHeader.remove("Order");
        if (!Global.getInstance().getAppSetupDO().EnableSales)
            listDataHeader.remove("Sales");
        // Returns stays only when a return kind is enabled, a mode is enabled and the feature flag
        // is on. With enableBadRtn, EnableSales and the returns feature all true, none of the
        // three tests fires and the header stays.
        if ((!Global.getInstance().getAppSetupDO().enableGoodRtn && !Global.getInstance().getAppSetupDO().enableBadRtn) ||
                (!Global.getInstance().getAppSetupDO().EnableOrder && !Global.getInstance().getAppSetupDO().EnableSales) ||
                !Global.getInstance().getAndroidFeaturesDO().getReturns_CustOp())
            listDataHeader.remove("Returns");
        if (!Global.getInstance().getAppSetupDO().enablePOSStock || !Global.getInstance().getAndroidFeaturesDO().getPOSStock())
            listDataHeader.remove("POS Stock");
        if (!Global.getInstance().getAppSetupDO().enableFeedback || !Global.getInstance().getAndroidFeaturesDO().getFeedback())
            listDataHeader.remove("Feedback");
        if (!Global.getInstance().getAppSetupDO().enableSurvey || !Global.getInstance().getAppSetupDO().enableSurvey)
            listDataHeader.remove("Survey");
        if (!Global.getInstance().getAndroidFeaturesDO().getMessage())
            listDataHeader.remove("Message");
        if (!Global.getInstance().getAppSetupDO().enableRack || !Global.getInstance().getAndroidFeaturesDO().getRack())
            listDataHeader.remove("Rack");
        if (!Global.getInstance().getAppSetupDO().enablePlanogram || !Global.getInstance().getAndroidFeaturesDO().getPlanogram())
            listDataHeader.remove("Planogram");
        if (!Global.getInstance().getAppSetupDO().enableActionTask || !Global.getInstance().getAndroidFeaturesDO().getAction())
            listDataHeader.remove("Pending Action");
        if (!Global.getInstance().getAppSetupDO().enableDeal || !Global.getInstance().getAndroidFeaturesDO().getDeal())
            listDataHeader.remove("Deal");
        // The Play Store build also drops several groups, regardless of their flags; removing a
        // label that is not in the list does nothing.
        if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
            listDataHeader.remove("Deal");
            listDataHeader.remove("Contract Info");
            listDataHeader.remove("Message");
            listDataHeader.remove("Site Picture");
            listDataHeader.remove("Cheque Details");
        }
    }

    /**
     * Builds the dialog for a showDialog id. Every button handler calls removeDialog for its own
     * id, so the next showDialog builds a fresh dialog with newly queried documents and the
     * current reqNo instead of reusing a cached one. When a picker finds no documents, null is
     * returned and showDialog displays nothing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        int selected;
        AlertDialog dialog = null;
        OrderService orderService;
        // Receipt picker: the query resource has a (customerNumber) placeholder that is filled
        // with the current customer's number. The result is copied into an array because
        // setSingleChoiceItems takes a String array.
        if (id == DELETE_RECEIPT) {
            Builder alertDialogBuilder = new Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.title__sel_rec_no));
            alertDialogBuilder.setCancelable(false);
            orderService = new OrderService();
            String query = getString(R.string.query_get_receipt);
            query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
            final ArrayList<String> noList = orderService.getAllHeaderDocNos(this, query);
            final String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }

            // The first receipt is preselected, so reqNo already holds a valid number if the user
            // presses Yes without touching the list.
            if (!noList.isEmpty()) {
                reqNo = "";
                reqNo = choiceList[0];
                selected = 0;
                alertDialogBuilder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });

                // Yes hands over to the delete confirmation dialog, which reads reqNo when it is
                // built.
                alertDialogBuilder.setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                if (!noList.isEmpty()) {
                                    if (reqNo.equals("")) {
                                        reqNo = choiceList[0];
                                    }
                                    showDialog(ALERT_DIALOG);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                removeDialog(DELETE_RECEIPT);
                            }
                        });
                alertDialogBuilder.setNegativeButton(getString(R.string.btn_general_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                // Cancel marks reqNo as "NoDoc" so that no earlier selection stays
                                // in it.
                                reqNo = "NoDoc";
                                removeDialog(DELETE_RECEIPT);
                            }
                        });

                dialog = alertDialogBuilder.create();
            } else {
                // No receipts were found: reqNo becomes "NoDoc", a toast explains, and dialog
                // stays null.
                reqNo = "NoDoc";
                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
            }
        } else if (id == SELECT_O2I) {
            Builder alertDialogBuilder = new Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.title_sel_order_number));
            alertDialogBuilder.setCancelable(false);

            orderService = new OrderService();
            final String query = "select DocNumber from OutOrderOrInvoiceHeader where Status='3'" + "and CustomerNumber='" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
            final ArrayList<String> noList = orderService.getAllHeaderDocNos(this, query);
            final String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }

            if (!noList.isEmpty()) {
                reqNo = choiceList[0];
                int selectedItem = 0;

                alertDialogBuilder.setSingleChoiceItems(choiceList, selectedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });

                alertDialogBuilder.setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                if (!noList.isEmpty()) {
                                    if (reqNo.equals("")) {
                                        reqNo = choiceList[0];
                                    }
                                    // Only a real document number starts InvoiceActivity, passed
                                    // as returnType "Order2Invoice", invoiceType "New" and docNo
                                    // set to the chosen order.
                                    if (!reqNo.equals("NoDoc")) {
                                        Intent invoiceIntent = new Intent(CustomerMenuDrawer.this, InvoiceActivity.class);
                                        invoiceIntent.putExtra("returnType", "Order2Invoice");
                                        invoiceIntent.putExtra("invoiceType", "New");
                                        invoiceIntent.putExtra("docNo", reqNo);
                                        startActivity(invoiceIntent);
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.msg_select_docNO), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                                }
                                removeDialog(SELECT_O2I);
                            }
                        });

                alertDialogBuilder.setNegativeButton(getString(R.string.btn_general_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                reqNo = "NoDoc";
                                removeDialog(SELECT_O2I);
                            }
                        });
                dialog = alertDialogBuilder.create();
            } else {
                reqNo = "NoDoc";
                Toast.makeText(getApplicationContext(), getString(R.string.msg_no_otoI), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ALERT_DIALOG) {
            Builder alertDialogBuilder = new Builder(this);
            String del_invoice = getString(R.string.msg_delete_receipt);
            del_invoice = del_invoice.replace("(receipt)", reqNo);
            alertDialogBuilder.setMessage(del_invoice).setTitle(getString(R.string.title_dlt_receipt)).setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // When GPS capture is enabled, the cancel-receipt operation is
                            // uploaded under the receipt number before the delete runs.
                            if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
                                GPSUtility gpsUtility = new GPSUtility(CustomerMenuDrawer.this);
                                gpsUtility.uploadGpsCustomerOperation(reqNo, 1, 0.0, Constant.TRANSACTIOIN_CANCEL_RECEIPT);
                            }
                            deleteDocNo();
                            removeDialog(ALERT_DIALOG);
                        }
                    }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            removeDialog(ALERT_DIALOG);
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            dialog = alert;
        } else if (id == CREDIT_DAYS) {
            Builder builder = new Builder(this);
            builder.setTitle(getString(R.string.overdue_invoices_title));
            builder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            View convertView = inflater.inflate(R.layout.dialog_list_item, null);
            builder.setView(convertView);

            ListView lstInvoices = (ListView) convertView.findViewById(R.id.lst);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, overDueInvoices);
            lstInvoices.setAdapter(adapter);
            txtTitle.setText(getString(R.string.overdue_invoices_msg));
            lstInvoices.setClickable(false);
            builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeDialog(CREDIT_DAYS);
                }
            });
            dialog = builder.create();

        } else {
            dialog = null;
        }
        return dialog;
    }

    /**
     * Deletes the receipt's detail rows first, then its header. Only when the header delete
     * reports more than zero affected rows does it adjust the invoice's pending amount and show a
     * "<number> Deleted" toast.
     */
    protected void deleteDocNo() {
        OrderService orderService = new OrderService();
        orderService.deleteCollectionDetails(reqNo);
        long result = orderService.deleteCollectionHeader(reqNo);
        if (result > 0) {
            //updating Pending amount table in case this receipt use to settle invoice
            updateCustomerPendingAmountTable();
            Toast.makeText(getApplicationContext(), reqNo + " Deleted", Toast.LENGTH_SHORT).show();
        }
    }

    //updating Pending amount table in case this receipt use to settle invoice
    private void updateCustomerPendingAmountTable() {
        try {
            OrderService orderService = new OrderService();
            TempCustomerPendingService customerPendingService = new TempCustomerPendingService();

            String receiptQuery = getString(R.string.query_get_receiptHeader_by_doc_number);
            receiptQuery = receiptQuery.replace("(docNumber)", reqNo);
            OutCollectionHeaderDO outCollectionHeaderDO = (OutCollectionHeaderDO) orderService.getCollectionHeaders(receiptQuery).get(0);
            if (outCollectionHeaderDO.invoiceNumber != null && outCollectionHeaderDO.invoiceNumber.length() > 0) {
                TempCustomerPendingAmountDO customerPendingAmountDO = customerPendingService.getPendingInvoice(outCollectionHeaderDO.invoiceNumber);
                if (customerPendingAmountDO != null) {
                    //removing receipt entry from invoice
                    double collectedAmt = Double.parseDouble(customerPendingAmountDO.CollectedAmount) - Double.parseDouble(outCollectionHeaderDO.collectionAmount);
                    //updating
                    orderService.updatePendingInvoice(outCollectionHeaderDO.invoiceNumber, String.valueOf(collectedAmt));
                }
            }
        } catch (Exception EX) {
            EX.printStackTrace();
        }
    }

    /**
     * Background check run before opening an invoice. The parameter is kept in index because
     * onPostExecute only receives the result: 0 opens CreateInvoiceFragment and 1 opens the order
     * picker, but only when no overdue invoice is found.
     */
    public class GetOverCreditDaysInvoiceAsync extends AsyncTask<Integer, Void, ArrayList<String>> {
        CustomProgDialog pd;
        int index = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgDialog(CustomerMenuDrawer.this);
            pd.setMessage(getString(R.string.checking_overdue_invoices));
            pd.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Integer... params) {
            index = params[0];
            try {
                TempCustomerPendingService customerPendingService = new TempCustomerPendingService();
                // CreditDays must be an integer string. A parse failure jumps to the catch block,
                // which returns null, and onPostExecute treats null as "nothing overdue".
                int creditDays = Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().CreditDays);
                ArrayList<String> list = new ArrayList<String>();
                ArrayList<String> pendingInvoices = customerPendingService.getInvoiceNumberArray(TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber());
                if (pendingInvoices != null && pendingInvoices.size() > 0) {
                    for (String invoiceNo : pendingInvoices) {
                        TempCustomerPendingAmountDO pendingInvoice = customerPendingService.getPendingInvoice(invoiceNo);
                        // Today is formatted to yyyy-MM-dd and parsed back, which drops the time
                        // of day so the difference below counts whole calendar days.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String curDate = DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime()).toString();
                        java.util.Date currentDate = sdf.parse(curDate);
                        // Outstanding amount is PendingAmount minus CollectedAmount; for example,
                        // 1000 pending with 998.5 collected leaves 1.5.
                        double invoicePendingAmount = Double.parseDouble(pendingInvoice.PendingAmount) - Double.parseDouble(pendingInvoice.CollectedAmount);
                        // CreationDateTime is stored as MM/dd/yyyy and is converted to yyyy-MM-dd
                        // so both dates go through the same parser.
                        java.util.Date invoiceDate = sdf.parse(Utility.convertDate(pendingInvoice.CreationDateTime, "MM/dd/yyyy", "yyyy-MM-dd"));
                        // 86,400,000 milliseconds per day, which fits in an int. The long division
                        // then truncates; for example, 2.5 days of difference counts as 2.
                        long oneDay = 1000 * 60 * 60 * 24; /* time in milliseconds */
                        long daysDiffrent = (currentDate.getTime() - invoiceDate.getTime()) / oneDay;
                        // An invoice is overdue only if it is strictly older than the credit days
                        // and more than 1 is still owed. With 30 credit days, a 31-day-old invoice
                        // owing 1.5 is listed, but one owing exactly 1 or one aged exactly 30 days
                        // is not.
                        if (daysDiffrent > creditDays && invoicePendingAmount > 1) {
                            list.add(invoiceNo);
                        }
                    }
                }
                // An empty list means nothing is overdue, and the requested screen proceeds.
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            pd.dismiss();

            if (result == null || result.size() == 0) {
                switch (index) {
                    case 0:
                        Fragment fragment = new CreateInvoiceFragment();
                        moveToFragment(fragment);
                        // The invoice screen is shown with the drawer closed directly; Openslider
                        // is not used here, since it would open the drawer again whenever
                        // mSlideState is false.
                        mDrawerLayout.closeDrawer(Gravity.LEFT);

                        break;
                    case 1:
                        // choose the order to convert into an invoice
                        showDialog(SELECT_O2I);

                        break;

                    default:
                        break;
                }

            } else {
                overDueInvoices = result;
                showDialog(CREDIT_DAYS);
            }
        }
    }
}
