/*
 * Shows the current customer's orders in a searchable list and drives three actions from it:
 * starting a new order with a computed delivery date, choosing an existing document to copy,
 * modify, delete or base on a suggested order, and printing a chosen document. onCreateView merges
 * order-history headers with local order headers into one list of MergeAllOrderOrOrderHistoryDO
 * rows, and the search box rebuilds the adapter over a filtered copy of that list. Printing picks
 * a route from the app printer code, or from the device printer code when the app code is -1.
 * Zebra opens a Bluetooth connection on a worker thread and reports back through printHandler,
 * which then starts PrintTask; DPP, Maestro and Bixolon pass the document number to separate
 * printer activities, whose results return through onActivityResult. Fields such as docNo, reqNo,
 * invoiceType and the day, month and year values are set by one callback and read by a later one,
 * so the order of those assignments matters.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.MergeAllOrderOrOrderHistoryDO;
import com.seltator.zoom.DO.OrderHistoryDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.DPPPrinterActivity;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.MenuPrintCallBackListener;
import com.seltator.zoom.listener.ViewOrderCallback;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderHistoryService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnDismissListener so the date picker built in createDialog can register this fragment
 * and be cancelled when it is dismissed.
 */
public class AllOrderFragment extends Fragment implements DialogInterface.OnDismissListener {

    /**
     * Captured in the constructor and passed as the context to the adapters, the layout managers
     * and the AlertDialog builders below.
     */
    private Activity activity;
    private ImageButton btnCreateOrder;
    private EditText searchOrder;
    private TextView paymentType, tvMsgNoOrders;
    private OrderHistoryService orderHistoryService;
    private OrderService orderService;
    /**
     * mergeResultDOs holds the full merged row list that every search reads from; orderDOs and
     * orderHistoryDOs hold the raw query results it is built from.
     */
    private ArrayList<Object> mergeResultDOs, orderDOs, orderHistoryDOs;
    private NewOrderHistoryAdapter mOrderHistoryAdapter;
    private RecyclerView recyclerView;
    private Utility utility = new Utility();
    /**
     * Not reassigned in this class. It picks the print confirmation text in mPrintDocument, and in
     * PrintTask it decides whether the report file is deleted and regenerated.
     */
    String returnType = "New";
    /**
     * Selects which document query the chooser in createDialog runs ("Suggested", "Copy" or the
     * modify query for any other value), and whether OK then leads to the delete prompt ("Delete")
     * or to the date picker; the date handlers set it back to "New".
     */
    String invoiceType = "";
    private Dialog datePickerDialog,deleteInvoiceDialog;
    /**
     * Ids passed to createDialog; any other id builds the document chooser instead.
     */
    private static final int DATE_PICKER_DIALOG = 11, DELETE_INVOICE = 99 ;
    /**
     * Number of the document picked in the chooser; the first entry is preselected, and "NoDoc" is
     * stored when the query returned nothing.
     */
    private String reqNo = "";
    /**
     * Read once when the fragment is constructed. It serves as "today" for the delivery date
     * check, and it is cloned rather than changed when lead days are added.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Seeded from today; later overwritten with the suggested or picked delivery date. After
     * createDialog, month is zero-based like Calendar; after either date handler it is one-based.
     */
    private int day = calendar.get(Calendar.DAY_OF_MONTH);
    private int month = calendar.get(Calendar.MONTH);
    private int year = calendar.get(Calendar.YEAR);
    private String deliveryDate = "";
    /**
     * Guards onDateSet against handling the same pick twice; createDialog clears it before
     * building a new picker, and both date handlers set it.
     */
    public boolean fired = false;
    /**
     * Document numbers returned by the chooser's last query; the OK handler checks it again before
     * acting.
     */
    private ArrayList<String> noList = new ArrayList<String>();
    /**
     * A fresh connection is created for each Zebra attempt in the Yes handlers; PrintTask later
     * uses it to print and close.
     */
    private ZebraPrintConnection connection;
    /**
     * Receives status codes from the connection thread: 2 while connecting, 1 when the connection
     * opened, 0 when opening failed.
     */
    private Handler printHandler;
    /**
     * Set in PrintTask's background step from whether a printer object was obtained; onPostExecute
     * uses it to choose between the success toast and the retry logic.
     */
    private boolean printConnected = false;
    /**
     * Document picked from a row's print menu. It is kept in a field because printHandler, the
     * retry dialog and PrintTask run later and read it from here.
     */
    private String docNo = "";

    /**
     * Request codes for startActivityForResult; Maestro and Bixolon share one code, and
     * onActivityResult handles both codes the same way.
     */
    private final int DPP_PRINT= 111;
    private final int MAESTRO_OR_BIXOLON_PRINT = 222;

    public AllOrderFragment() {
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first because the empty-list message and the adapter setup below use
        // them.
        View v = inflater.inflate(R.layout.fragment_order_history, container, false);
        btnCreateOrder = (ImageButton) v.findViewById(R.id.btnCreateOrder);
        searchOrder = (EditText) v.findViewById(R.id.edtSearchOrder);
        paymentType = (TextView) v.findViewById(R.id.tvPaymentType);
        tvMsgNoOrders = (TextView) v.findViewById(R.id.tvMsgNoOrder);
        // PayMentType is parsed as an integer and looked up as a type code in group 13; a
        // non-numeric value throws NumberFormatException here, outside the try block below.
        paymentType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
        orderHistoryService = new OrderHistoryService();
        orderService = new OrderService();
        recyclerView =  (RecyclerView) v.findViewById(R.id.OrdersRecycler);
        // An exception in either query is printed and then ignored, so the list keeps any rows
        // added before the failure and may be partial.
        try {
            mergeResultDOs = new ArrayList<Object>();
            // History rows are loaded only when enableOrderHistory is set. They are added before
            // the local orders, so they appear first in the list.
            if (Global.getInstance().getAppSetupDO().enableOrderHistory) {
                orderHistoryDOs = orderHistoryService.getOrderHistoryHeader(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
                if(orderHistoryDOs != null && orderHistoryDOs.size() > 0) {
                    for (int i = 0; i < orderHistoryDOs.size(); i++) {
                        MergeAllOrderOrOrderHistoryDO mergeAllOrderOrOrderHistoryDO = new MergeAllOrderOrOrderHistoryDO();
                        OrderHistoryDO orderHistoryDO = (OrderHistoryDO) orderHistoryDOs.get(i);
                        mergeAllOrderOrOrderHistoryDO.DocNumber = orderHistoryDO.DocNumber;
                        mergeAllOrderOrOrderHistoryDO.CreationDateTime = orderHistoryDO.CreationDateTime;
                        mergeAllOrderOrOrderHistoryDO.CustomerNumber = orderHistoryDO.CustomerNumber;
                        mergeAllOrderOrOrderHistoryDO.NetAmount = orderHistoryDO.NetAmount;
                        // History rows have no back-office or status values, so blanks are stored;
                        // isFromHisoty marks where the row came from.
                        mergeAllOrderOrOrderHistoryDO.sentToBackOffice = "";
                        mergeAllOrderOrOrderHistoryDO.status = "";
                        mergeAllOrderOrOrderHistoryDO.isFromHisoty = true;
                        mergeResultDOs.add(mergeAllOrderOrOrderHistoryDO);
                    }
                }
            }

            // Loads this customer's local headers with TransactionType '1' whose status is not
            // '3'; the customer number is inserted into the SQL text between quotes.
            String query = "Select * from OutOrderOrInvoiceHeader where CustomerNumber = '" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
            query = query + " and TransactionType = '1' and status != '3'";

            orderDOs = orderService.getInvoiceHeaders(query);
            // Each local header is copied field by field and keeps its own sentToBackOffice and
            // status values, with isFromHisoty false.
            if(orderDOs != null && orderDOs.size() > 0) {
                for(int i = 0; i < orderDOs.size(); i++) {
                    MergeAllOrderOrOrderHistoryDO mergeAllOrderOrOrderHistoryDO = new MergeAllOrderOrOrderHistoryDO();
                    OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) orderDOs.get(i);
                    mergeAllOrderOrOrderHistoryDO.DocNumber = orderOrInvoiceHeaderDO.docNumber;
                    mergeAllOrderOrOrderHistoryDO.CreationDateTime = orderOrInvoiceHeaderDO.creationDateTime;
                    mergeAllOrderOrOrderHistoryDO.CustomerNumber = orderOrInvoiceHeaderDO.customerNumber;
                    mergeAllOrderOrOrderHistoryDO.NetAmount= orderOrInvoiceHeaderDO.netAmount;
                    mergeAllOrderOrOrderHistoryDO.sentToBackOffice = orderOrInvoiceHeaderDO.sentToBackOffice;
                    mergeAllOrderOrOrderHistoryDO.status = orderOrInvoiceHeaderDO.status;
                    mergeAllOrderOrOrderHistoryDO.isFromHisoty = false;
                    mergeResultDOs.add(mergeAllOrderOrOrderHistoryDO);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The message is only ever shown here; typing in the search box later does not hide or
        // re-show it.
        if(mergeResultDOs.size()==0){
            tvMsgNoOrders.setText(getString(R.string.msg_no_order));
            tvMsgNoOrders.setVisibility(View.VISIBLE);
        }
        // mergeResultDOs is assigned at the start of the try block, so this check passes unless
        // that first line failed.
        if(mergeResultDOs != null) {
            mOrderHistoryAdapter = new NewOrderHistoryAdapter(mergeResultDOs, activity, new GridAdapterCallBackListener() {
                @Override
                public void adapterCallBack(Object object) {
                    // DO NOTHING
                }
            });
            // The view callback checks forWhat: both known values open the same detail activity
            // with DocNumber, and only the FrmAllOrderFragment marker differs; any other value
            // does nothing.
            mOrderHistoryAdapter.setViewOrderCallback(new ViewOrderCallback() {
                @Override
                public void onClick(String forWhat, String docNo) {
                    String DocNumber = docNo;
                    if (forWhat.equalsIgnoreCase("frmAllOrder")) {
                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber", DocNumber);
                        intent.putExtra("FrmAllOrderFragment", "frmAllOrder");
                        startActivity(intent);
                    } else if (forWhat.equalsIgnoreCase("frmOrderHistory")) {
                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber", DocNumber);
                        intent.putExtra("FrmAllOrderFragment", "frmOrderHistory");
                        startActivity(intent);
                    }
                }
            });
            // The document number is stored in docNo before the dialog opens, because the Zebra
            // path and the retry dialog read the field rather than this argument.
            mOrderHistoryAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                @Override
                public void MenuItemClick(String documentNo) {
                    docNo = documentNo;
                    mPrintDocument(documentNo);
                }
            });
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mOrderHistoryAdapter);
        // Registered after the adapter is set, since each search replaces that adapter with one
        // built over the filtered rows.
        addTextListener();
        btnCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DeliveryLeadDay is stored as a decimal integer string. The text "null" is replaced by
                // 1 before Integer.parseInt is called, and that value is written back to the
                // current customer; any other non-numeric value also counts as one day.
                if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
                    TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
                }
                // Number of days to add to today, read after the "null" text has been replaced.
                int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
                // Works on a clone so that calendar still holds today for the comparison further
                // down.
                Calendar cldr = (Calendar) calendar.clone();
                // DAY_OF_WEEK 6 is Calendar.FRIDAY, which gets two extra days: on a Friday with
                // leadDay 1 the date moves 3 days ahead to Monday, while on a Tuesday with leadDay
                // 1 it moves to Wednesday.
                if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {
                    cldr.add(Calendar.DATE, leadDay+2);
                    day   = cldr.get(Calendar.DAY_OF_MONTH);
                    month = cldr.get(Calendar.MONTH);
                    year  = cldr.get(Calendar.YEAR);
                }
                else {
                    cldr.add(Calendar.DATE, leadDay);
                    day   = cldr.get(Calendar.DAY_OF_MONTH);
                    month = cldr.get(Calendar.MONTH);
                    year  = cldr.get(Calendar.YEAR);
                }

                // Mirrors onDateSet, except that the date comes from the lead-day rule and no
                // picker is shown.
                fired = true;
                year = year;
                // Calendar months are zero-based, so March (2) becomes 3 and the string for the
                // 5th reads "5/3/" followed by the year.
                month = month + 1;
                day = day;
                // Fields are not zero-padded; SimpleDateFormat with dd/MM still parses single
                // digits such as "5/3".
                deliveryDate = day + "/" + month + "/" + year;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date delDate = sdf.parse(deliveryDate);
                    // Today is rebuilt through the same format, so both Date values fall at
                    // midnight and compare by calendar day only.
                    Date today = sdf.parse(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
                    // Accepts a delivery date of today or later; compareTo returns 0 when the
                    // dates are equal, and that case passes.
                    if (today.compareTo(delDate) <= 0) {
                        Intent intent = null;
                        intent = new Intent(getActivity(), OrderActivity.class);
                        invoiceType="New";
                        reqNo="";
                        intent.putExtra("returnType", "New");
                        intent.putExtra("invoiceType", invoiceType);
                        // The order screen receives the date converted by Utility.convertDate from
                        // dd/MM/yyyy into dd-MMM-yyyy.
                        intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate,"dd/MM/yyyy", "dd-MMM-yyyy"));
                        startActivity(intent);

                        if(reqNo.equals("NoDoc")){
                            Toast.makeText(getActivity(),getString(R.string.msg_no_doc),Toast.LENGTH_SHORT).show();
                        }
                        else if(!(invoiceType.equals("Delete"))&&!(invoiceType.equals("New"))) {
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate,"dd/MM/yyyy", "dd-MMM-yyyy"));
                            startActivity(intent);
                        }

                    }else{
                        // A delivery date before today only shows a toast, and no order screen
                        // opens.
                        Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    // A date string that fails to parse is printed, and nothing else happens.
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The print handler is built here, in onCreate, so it exists before any row's print menu
        // can be used.
        super.onCreate(savedInstanceState);
        try {
            // used to handle print logic
            // printer codes: 0 Zebra, 1 DPP, 3 Maestro, 4 Bixolon, -1 take the device setting
            printHandler = new Handler() {
                // One progress dialog is created with the handler and reused for every message:
                // code 2 shows it, and any other code dismisses it.
                ProgressDialog pd = new ProgressDialog(getActivity());

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 2) {
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        pd.dismiss();
                        // Code 1 means the Zebra connection opened. Dispatch uses the same
                        // printer-code rules as mPrintDocument, and a code matching none of them
                        // prints nothing.
                        if (msg.what == 1) {
                            if (((Global.getInstance().getAppSetupDO().printerCode == 0)
                                    || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                    && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)))) {

                                // PrintTask prints through the connection field that was just
                                // opened on the worker thread.
                                new PrintTask().execute();

                            } else if (((Global.getInstance().getAppSetupDO().printerCode == 1))
                                    || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                    && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))) {
                                startDPPPrintActivity(docNo);
                            } else if (((Global.getInstance().getAppSetupDO().printerCode == 3))
                                    || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                    && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3))) {
                                startMaestroPrintActivity(docNo);
                            }
                            else if (((Global.getInstance().getAppSetupDO().printerCode == 4))
                                    || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                    && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4))) {
                                startBixolonPrintActivity(docNo);
                            }
                        } else {
                            // The retry counter is global and goes up by one each time Yes is
                            // pressed in the retry dialog. Starting at 0, the fifth failed attempt
                            // sees 4, so the counter is reset and the failure toast is shown.
                            if (Global.getInstance().getRetryCounter() <= 3) {
                                onRetryDialog();
                            } else {
                                Global.getInstance().setRetryCounter(0);
                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            };
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whichever adapter is current, full or filtered; the rows are not loaded again
        // from the database.
        if(mOrderHistoryAdapter != null)
            mOrderHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Filtering always starts from mergeResultDOs, so deleting characters brings back rows that an
     * earlier, longer query had hidden.
     */
    public void addTextListener() {

        searchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // The match is a case-insensitive substring test on DocNumber; an empty query
                // matches every row because contains("") is true.
                query = query.toString().toLowerCase();
                final ArrayList<Object> filterorderHistoryDOs = new ArrayList<Object>();
                for (int i = 0; i < mergeResultDOs.size(); i++) {

                    final MergeAllOrderOrOrderHistoryDO orderOrInvoiceHeaderDO = (MergeAllOrderOrOrderHistoryDO) mergeResultDOs.get(i);
                    final String text = orderOrInvoiceHeaderDO.DocNumber.toString().toLowerCase();
                    if (text.contains(query)) {
                        filterorderHistoryDOs.add(mergeResultDOs.get(i));
                    }
                }

                {
                    // A new adapter is built for each change because each adapter is created
                    // around a fixed list; the view and print callbacks are registered again so
                    // that filtered rows keep both actions.
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    mOrderHistoryAdapter = new NewOrderHistoryAdapter(filterorderHistoryDOs, activity, new GridAdapterCallBackListener() {
                        @Override
                        public void adapterCallBack(Object object) {
                            // DO NOTHING
                        }
                    });
                    mOrderHistoryAdapter.setViewOrderCallback(new ViewOrderCallback() {
                        @Override
                        public void onClick(String forWhat, String docNo) {
                            String DocNumber = docNo;
                            if (forWhat.equalsIgnoreCase("frmAllOrder")) {
                                Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                                intent.putExtra("DocNumber", DocNumber);
                                intent.putExtra("FrmAllOrderFragment", "frmAllOrder");
                                startActivity(intent);
                            } else if (forWhat.equalsIgnoreCase("frmOrderHistory")) {
                                Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                                intent.putExtra("FrmAllOrderFragment", "frmOrderHistory");
                                intent.putExtra("DocNumber", DocNumber);
                                startActivity(intent);
                            }
                        }
                    });
                    mOrderHistoryAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                        @Override
                        public void MenuItemClick(String documentNo) {
                            docNo = documentNo;
                            mPrintDocument(documentNo);
                        }
                    });
                    // Replaces the adapter on the RecyclerView, and the onResume refresh then acts
                    // on this filtered adapter.
                    recyclerView.setAdapter(mOrderHistoryAdapter);
                    mOrderHistoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns null when the chooser query finds no documents, so a caller has to check the result
     * before calling show.
     */
    public Dialog createDialog(int id) {
        Dialog dialog = null;
        if (id == DELETE_INVOICE) {
            String msg_delte = getString(R.string.msg_delete_order);
            // Puts the chosen document number in place of the "(order)" placeholder in the
            // confirmation text.
            msg_delte = msg_delte.replace("(order)", reqNo);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg_delte).setTitle(getString(R.string.title_del_order)).setCancelable(false).setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Deletes and then dismisses the dialog through the deleteInvoiceDialog field,
                    // which the chooser's OK handler sets before showing this dialog.
                    deleteDocNo(reqNo);
                    deleteInvoiceDialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    deleteInvoiceDialog.dismiss();
                }
            });
            dialog = builder.create();
        }
        else if (id == DATE_PICKER_DIALOG) {
            // Cleared so that the first onDateSet from this new picker is handled.
            fired = false;
            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            }
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            Calendar cldr = (Calendar) calendar.clone();
            // Same Friday rule as the create-order button, used here only to preselect the
            // picker's date.
            if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {
                cldr.add(Calendar.DATE, leadDay+2);
                day   = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year  = cldr.get(Calendar.YEAR);
            }
            else {
                cldr.add(Calendar.DATE, leadDay);
                day   = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year  = cldr.get(Calendar.YEAR);
            }
            // DatePickerDialog expects a zero-based month, which is the value Calendar just
            // returned.
            dialog = new DatePickerDialog(getContext(), datePickerListener, year, month, day);
            dialog.setOnDismissListener(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(getString(R.string.title_del_dt));
        }
        else {
            // Chooser dialog listing document numbers; the query it runs depends on invoiceType.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.title_select_doc));
            builder.setCancelable(false);
            OrderService service = new OrderService();
            if (invoiceType.equals("Suggested")) {

                // Suggested orders are kept only if today lies between EffectiveStartDate and
                // EffectiveEndDate, both compared as epoch seconds through SQLite strftime('%s').
                String query = getString(R.string.query_get_suggested_orders) + " and  strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <=  strftime('%s',Date('now'))  AND  strftime('%s',SuggestedOrderHeader.EffectiveEndDate) >=  strftime('%s',Date('now'))";
                query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
                noList = service.getAllSuggestedOrders(query);
            } else if (invoiceType.equals("Copy")) {
                // Copy offers every non-deleted order header (TransactionType 1) for this
                // customer.
                String query = "select DocNumber from OutOrderOrInvoiceHeader where TransactionType='1' and Deleted=0 and CustomerNumber='" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
                noList = service.getAllHeaderDocNos(getActivity(), query);
            } else {
                // Any other type uses the modify query from resources, with the customer number
                // and transaction type 1 filled in for its placeholders.
                String query = getString(R.string.query_get_outModifyOrder);
                query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("(transactionType)", "1");
                noList = service.getAllHeaderDocNos(getActivity(), query);
            }
            // setSingleChoiceItems takes an array, so the list is copied in order.
            final String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }
            if (!noList.isEmpty()) {
                // Preselects the first entry so that pressing OK without tapping a row still sets
                // a document number.
                reqNo = choiceList[0];
                int selected = 0;
                builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });
                builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(!noList.isEmpty()){
                            // "Delete" leads to the confirmation dialog; every other type moves on
                            // to choosing a delivery date.
                            if(invoiceType.equals("Delete")){
                                deleteInvoiceDialog = createDialog(DELETE_INVOICE);
                                deleteInvoiceDialog.show();
                            }else{
                                datePickerDialog = createDialog(DATE_PICKER_DIALOG);
                                datePickerDialog.show();
                            }
                        }else{
                            reqNo="NoDoc";
                            Toast.makeText(getActivity(),getString(R.string.msg_no_doc),Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
            } else {
                // No dialog is built in this case; reqNo is set to "NoDoc" and the toast text
                // depends on whether suggested orders were asked for.
                reqNo = "NoDoc";
                if(invoiceType.equals("Suggested")){
                    Toast.makeText(getActivity(),getString(R.string.msg_no_suggested_order), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
                }
            }
        }
        return dialog;
    }

    public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void resetFired() {
            fired = false;
        }

        // The date arrives from the picker with a zero-based month.
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            // Some platform versions call onDateSet more than once for a single pick, so a set
            // fired flag makes later calls return without acting.
            if (fired) {
                Log.i("PEW PEW", "Double fire occured. Silently-ish returning");
                return;
            } else {
                fired = true;
                year = yr;
                // Converted to a one-based month before the dd/MM/yyyy string is built, as in the
                // create-order button.
                month = monthOfYear + 1;
                day = dayOfMonth;
                deliveryDate = day + "/" + month + "/" + year;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date delDate = sdf.parse(deliveryDate);
                    Date today = sdf.parse(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
                    // Same check as the button: a date of today or later opens OrderActivity, and
                    // an earlier date shows a toast.
                    if (today.compareTo(delDate) <= 0) {
                        Intent intent = null;
                        intent = new Intent(getActivity(), OrderActivity.class);
                        invoiceType="New";
                        reqNo="";
                        intent.putExtra("returnType", "New");
                        intent.putExtra("invoiceType", invoiceType);
                        intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate,"dd/MM/yyyy", "dd-MMM-yyyy"));
                        startActivity(intent);

                        if(reqNo.equals("NoDoc")){
                            Toast.makeText(getActivity(),getString(R.string.msg_no_doc),Toast.LENGTH_SHORT).show();
                        }

                        else if(!(invoiceType.equals("Delete"))&&!(invoiceType.equals("New"))) {
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate,"dd/MM/yyyy", "dd-MMM-yyyy"));
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

    };

    /**
     * Deletes the header for reqNo, then adjusts the customer's visit net amount from that
     * header's visitNumber and netAmount.
     */
    protected void deleteDocNo(String reqNo) {
        OrderService service = new OrderService();
        new ItemPromotionService();
        String salesQtyQuery = getString(R.string.query_get_saleQty_header);
        // The sales-quantity query from resources is filled with the document number through its
        // "(docNo)" placeholder.
        salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);
        service.getInvoiceDetails(salesQtyQuery);
        long result = service.deleteOutInvoiceHeader(reqNo);
        // update the visit net amount of the customer
        try {
            // The header is read again by document number after the delete call. A missing header
            // or a non-numeric visitNumber or netAmount throws, and the exception is only printed.
            OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = service.getOutOrderOrInvoiceHeader(reqNo);
            Utility utility = new Utility();
            utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);

        }catch (Exception e){
            e.printStackTrace();
        }
        // The success toast appears only when the delete call returned a positive value; on zero
        // or less nothing is shown.
        if (result > 0) {
            Toast.makeText(getActivity(), getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cancels the date picker when it is dismissed, as registered in createDialog.
        dialogInterface.cancel();
    }

    /**
     * Shows a Yes/No confirmation. Yes sends the document down the print route chosen by the
     * printer codes.
     */
    private void mPrintDocument(String docNo) {
        String messageStr = "";
        // A returnType matching none of the three values leaves the extra text empty.
        if (returnType.equals("New")) {
            messageStr = getContext().getString(R.string.msg_print_order_invoice);
        } else if (returnType.equals("Good Return Order")) {
            messageStr = getContext().getString(R.string.msg_print_good_return_order);
        } else if (returnType.equals("Bad Return Order")) {
            messageStr = getContext().getString(R.string.msg_print_bad_return_order);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(getContext().getString(R.string.msg_print_doc_no) + " " + docNo + " " + messageStr).setTitle(R.string.msg_title_print_report).setCancelable(false).setPositiveButton(getContext().getString(R.string.btn_general_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // A code of -1 defers to the device setting; for example, app code -1 with
                        // device code 0 takes the Zebra path.
                        if (((Global.getInstance().getAppSetupDO().printerCode == 0))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))) {
                            // Each attempt gets a fresh connection object, stored in the field
                            // that PrintTask reads.
                            connection = new ZebraPrintConnection();
                            Thread thread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Gives the worker thread its own Looper.
                                    Looper.prepare();
                                    try {
                                        connection.zebraPrinterConnection = null;
                                        // Opens Bluetooth to the printer address from the config
                                        // and saves that address through SettingsHelper.
                                        connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                        SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);
                                        // Code 2 is sent before open() so the progress dialog is
                                        // showing while open() blocks.
                                        printHandler.sendEmptyMessage(2);
                                        connection.zebraPrinterConnection.open();
                                        // Code 1 is sent only after open() returns; any exception
                                        // sends code 0, which leads to the retry logic in
                                        // printHandler.
                                        printHandler.sendEmptyMessage(1);
                                    } catch (
                                            Exception e
                                            )

                                    {
                                        e.printStackTrace();
                                        printHandler.sendEmptyMessage(0);
                                    }

                                    Looper.myLooper().quit();
                                    Looper.loop();
                                }

                            }

                            );
                            // The connection is opened off the UI thread; the handler brings the
                            // result back to the thread it was created on.
                            thread.start();

                        } else if (((Global.getInstance().getAppSetupDO().printerCode == 1))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))) {
                            startDPPPrintActivity(docNo);
                        } else if (((Global.getInstance().getAppSetupDO().printerCode == 3))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3))) {
                            startMaestroPrintActivity(docNo);
                        }
                        else if (((Global.getInstance().getAppSetupDO().printerCode == 4))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4))) {
                            startBixolonPrintActivity(docNo);
                        }


                    }
                }).setNegativeButton(getContext().getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers another print attempt for the document in docNo, using the same printer routing as
     * mPrintDocument.
     */
    private void onRetryDialog() {
        Utility.writeAppLog("OrderActivity : Retry for Print");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(getString(R.string.msg_print_retry)).setTitle(getString(R.string.msg_title_print_retry)).setCancelable(false).setPositiveButton(getString(R.string.btn_general_yes),
                new DialogInterface.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int id) {
                        // Counted before the attempt starts, so both printHandler and PrintTask
                        // see the new count if this attempt fails.
                        Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
                        if (((Global.getInstance().getAppSetupDO().printerCode == 0))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))) {
                            connection = new ZebraPrintConnection();
                            Thread thread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    Looper.prepare();
                                    try {
                                        connection.zebraPrinterConnection = null;
                                        connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                        SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);
                                        printHandler.sendEmptyMessage(2);
                                        connection.zebraPrinterConnection.open();
                                        printHandler.sendEmptyMessage(1);
                                    } catch (
                                            Exception e
                                            )

                                    {
                                        e.printStackTrace();
                                        printHandler.sendEmptyMessage(0);
                                    }

                                    Looper.myLooper().quit();
                                    Looper.loop();
                                }

                            }

                            );
                            thread.start();

                        } else if (((Global.getInstance().getAppSetupDO().printerCode == 1))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))) {
                            startDPPPrintActivity(docNo);
                        } else if (((Global.getInstance().getAppSetupDO().printerCode == 3))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3))) {
                            startMaestroPrintActivity(docNo);
                        }
                        else if (((Global.getInstance().getAppSetupDO().printerCode == 4))
                                || ((Global.getInstance().getAppSetupDO().printerCode == -1)
                                && (Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4))) {
                            startBixolonPrintActivity(docNo);
                        }

                    }
                }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining resets the counter, so the next print starts a fresh series of
                // retries.
                Global.getInstance().setRetryCounter(0);
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Zebra print job: it builds the report file and prints it over the connection that was opened
     * earlier, then prints the customer's signature and closes the connection.
     */
    public class PrintTask extends AsyncTask<Void, Void, Void> {
        /**
         * The progress dialog is built when the task is constructed, so the fragment must be
         * attached at that time.
         */
        CustomProgDialog progDialog = new CustomProgDialog(getContext());


        public PrintTask() {

        }

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getContext().getString(R.string.msg_processing));
            progDialog.show();
            // For new orders the old report file is removed, so the file printed is the one
            // generated in this run.
            if (returnType.equals("New")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ReportService reportDO = new ReportService();
                FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
                if (returnType.equals("New")) {
                    // Detail rows for the document, filtered by the current route and distributor,
                    // are written to OrderOrInvoiceReport.txt together with the employee,
                    // distributor, route and vehicle details.
                    ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

                }
                // A null printer skips the label but still reaches the signature and close calls.
                connection.printer = connection.getPrinter();
                if (connection.printer != null) {
                    connection.sendTestLabel(getContext(), "OrderOrInvoiceReport.txt");
                    printConnected = true;
                } else
                    printConnected = false;

                // The customer's stored signature for the document is printed after the report.
                connection.printSignature(reportDO.getCustOrderSign(docNo));

                connection.CloseConnection();


            } catch (Exception e) {
                // Any exception is logged with the current date and stops the remaining steps, so
                // the connection is not closed on that path.
                e.printStackTrace();
                final String currentDT = DateFormat.format("MM/dd/yyyy", new java.util.Date()).toString();
                Log.e("DEBUG", currentDT + Utility.getStackTrace(e) + ";");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progDialog.dismiss();
            // Success resets the global retry counter; a failure uses the same threshold as
            // printHandler: retry while the counter is 3 or less, otherwise show the failure toast
            // and reset.
            if (printConnected) {
                Toast.makeText(getActivity(), getContext().getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
                Global.getInstance().setRetryCounter(0);
            } else {
                if (Global.getInstance().getRetryCounter() > 3) {
                    Toast.makeText(getActivity(), getContext().getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
                    Global.getInstance().setRetryCounter(0);

                } else {
                    onRetryDialog();
                }
            }
        }
    }

    /**
     * Hands the document to the DPP printer activity with OP_TYPE 1; the result comes back with
     * request code DPP_PRINT.
     */
    private void startDPPPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), DPPPrinterActivity.class);
        intent.putExtra("OP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        getActivity().startActivityForResult(intent, DPP_PRINT);
    }

    private void startMaestroPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), MaestroPrinterActivity.class);
        intent.putExtra("REP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        // Orientation is locked before the printer activity starts and unlocked in
        // onActivityResult.
        Utility.lockCurrentOrientation(getActivity());
        getActivity().startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
    }

    private void startBixolonPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), BixolonPrinterActivity.class);
        intent.putExtra("REP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        Utility.lockCurrentOrientation(getActivity());
        getActivity().startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two print request codes are handled. The orientation is unlocked for both, and
        // a result code other than success or fail shows no toast.
        if(requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {
            Utility.writeAppLog("OrderActivity : onActivityResult after DPPPrint");
            try {
                Utility.unlockOrientation(getActivity());
                if (resultCode == Constant.PRINT_SUCCESS) {
                    Toast.makeText(getActivity(), R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                } else if (resultCode == Constant.PRINT_FAIL) {
                    Toast.makeText(getActivity(), R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                }
                Utility.writeAppLog("OrderActivity OnActivityResult : End Now Finishing the activity");
            } catch (Exception e) {
                // A failure while handling the result is logged and shown to the user through
                // Utility.showException.
                Utility.writeAppLog("EXCEPTION OrderActivity OnActivityResult : " + Utility.getStackTrace(e));
                Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }
}
