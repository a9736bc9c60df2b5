/*
 * Lists the current customer's order headers and lets the user filter them by document number,
 * open one, print one, or copy a past order into a new one with a delivery date. Copying runs as a
 * chain: the create button builds a single-choice list of document numbers, OK opens a date
 * picker, and the date listener starts OrderActivity with the chosen document and date. Printing
 * asks for confirmation and then routes on the configured printer code. The Zebra path opens a
 * Bluetooth connection on a worker thread and reports to printHandler, which starts PrintTask or
 * offers a retry. The other printers are activities started for a result. The fields reqNo,
 * invoiceType, docNo and fired carry state between these dialogs, callbacks and the background
 * task, and the retry counter lives in the Global singleton.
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
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.MenuPrintCallBackListener;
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
 * The fragment is its own dismiss listener, so the date picker it registers on is cancelled
 * whenever it is dismissed.
 */
public class CopyFromLastOrderFragment extends Fragment implements DialogInterface.OnDismissListener {

    private Utility utility = new Utility();
    private TextView paymentType, tvMsgNoOrders;
    private ImageButton btnCreateOrder;
    /**
     * Stays "New" for the whole class. It selects the print message and the report branch in
     * PrintTask, and it is passed to OrderActivity as the returnType extra.
     */
    String returnType = "New";
    /**
     * Set to "Copy" by the create button. createDialog and the date listener branch on it and also
     * recognise "Suggested", "Delete" and "New".
     */
    String invoiceType = "";
    /**
     * Document number picked in the choice dialog. It becomes "NoDoc" when the list is empty, and
     * the date listener then stops with a toast.
     */
    private String reqNo = "";

    /**
     * Captured once when the fragment object is built and never refreshed. It is the "today" used
     * both for the picker's start date and for rejecting earlier delivery dates.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Picker fields. createDialog overwrites them with the lead-day date before each picker opens,
     * and onDateSet stores the chosen date with a one-based month, so they must not be fed back
     * into a picker without that recomputation.
     */
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    /**
     * Dialog ids understood by createDialog. Any other id, such as the 0 passed by the create
     * button, builds the document choice list.
     */
    private static final int DATE_PICKER_DIALOG = 11;
    private static final int DELETE_INVOICE = 99;
    /**
     * Guards onDateSet against acting twice for one picker. It is cleared each time a date picker
     * is built.
     */
    public boolean fired = false;
    private RecyclerView recyclerView;
    private NewCopyFromLastOrderAdapter mOrderHistoryAdapter;
    private Dialog datePickerDialog, deleteInvoiceDialog;
    private EditText searchOrder;
    private OrderService orderService;
    /**
     * Full header list loaded in onCreateView. The search filter always works from this list,
     * never from the current adapter contents.
     */
    private ArrayList<Object> orderHistoryDOs;
    /**
     * Document numbers shown in the choice dialog. The OK handler checks it again before moving
     * on.
     */
    private ArrayList<String> noList = new ArrayList<>();
    private OrderHistoryService orderHistoryService;

    //print variable
    private boolean printConnected = false;
    /**
     * A new Zebra connection is made for every attempt. The worker thread opens it, and PrintTask
     * uses and closes it.
     */
    private ZebraPrintConnection connection;
    /**
     * Built in onCreate on the main thread, so messages sent from the connection thread are
     * handled on the UI thread where dialogs can be shown.
     */
    private Handler printHandler;
    /**
     * Document to print. The row menu callback sets it, and printHandler, PrintTask and the retry
     * dialog read it later.
     */
    private String docNo = "";
    /**
     * Request codes for the printer activities, checked again in onActivityResult.
     */
    private final int DPP_PRINT = 111;
    private final int MAESTRO_OR_BIXOLON_PRINT = 222;


    /**
     * Host activity, taken in onCreate once the fragment is attached. onCreateView passes it to
     * the adapters and layout managers.
     */
    private Activity activity;


    public CopyFromLastOrderFragment() {
        // Required empty public constructor
        activity = getActivity();
    }

    /**
     * Binds the views, loads the customer's headers into the adapter, and wires the row tap, the
     * row print menu and the create button. It relies on onCreate having set activity and
     * printHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_copy_from_last_order, container, false);
        btnCreateOrder = (ImageButton) v.findViewById(R.id.btnCreateOrder);
        searchOrder = (EditText) v.findViewById(R.id.edtSearchOrder);
        paymentType = (TextView) v.findViewById(R.id.tvPaymentType);
        // Hidden by default in the layout and shown below only when no headers match.
        tvMsgNoOrders=(TextView) v.findViewById(R.id.tvMsgNoOrder);

        // Integer.parseInt throws if the customer's payment type is not numeric, which would abort
        // view creation.
        paymentType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

        orderHistoryService = new OrderHistoryService();
        orderService = new OrderService();

        recyclerView = (RecyclerView) v.findViewById(R.id.OrdersRecycler);

        // Only headers with TransactionType 1, a status other than 3 and Deleted 0 for the current
        // customer are listed. The customer number is concatenated into the SQL text.
        String query = "select * from OutOrderOrInvoiceHeader where TransactionType='"+ 1 +"' "
                + " and status != '3' and Deleted=0 and CustomerNumber=" +
                "'" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
        orderHistoryDOs = orderService.getInvoiceHeaders(query);
        // An empty result shows the no-order message, but an empty adapter is still built and
        // attached below.
        if(orderHistoryDOs.size()==0){
            tvMsgNoOrders.setText(getString(R.string.msg_no_order));
            tvMsgNoOrders.setVisibility(View.VISIBLE);
        }

        if (orderHistoryDOs != null) {
            // The adapter's own callback is left empty. Row taps and print menu items arrive
            // through the two listeners set just after.
            mOrderHistoryAdapter = new NewCopyFromLastOrderAdapter(orderHistoryDOs, activity,
                    new GridAdapterCallBackListener() {
                        @Override
                        public void adapterCallBack(Object object) {

                        }
                    });
            // Tapping a row receives that row's document number and opens the detail screen for
            // it.
            mOrderHistoryAdapter.setGenericCallback(new GenericCallback() {
                @Override
                public void onClick(String forWhat) {
                    String documentNumber = forWhat;
                    Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                    intent.putExtra("DocNumber",documentNumber);
                    // The detail screen gets frmCopyFromLastOrder under the FrmAllOrderFragment
                    // key as its origin value.
                    intent.putExtra("FrmAllOrderFragment","frmCopyFromLastOrder");
                    startActivity(intent);
                }
            });
            mOrderHistoryAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                @Override
                public void MenuItemClick(String documentNo) {
                        // Stored first because printHandler, PrintTask and the retry dialog read
                        // docNo later, not this argument.
                        docNo=documentNo;
                        mPrintDocument(documentNo);
                }

            });
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mOrderHistoryAdapter);


        // The search listener must be attached after orderHistoryDOs is loaded, because it filters
        // that list.
        addTextListener();

        btnCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create button always copies. invoiceType "Copy" makes createDialog list this
                // customer's order document numbers.
                invoiceType = "Copy";
                // Id 0 matches neither dialog constant, so createDialog builds the choice list.
                // When there is nothing to copy it shows a toast and returns null, hence the null
                // check.
                datePickerDialog = createDialog(0);
                if(datePickerDialog != null){
                    datePickerDialog.show();
                }
            }
        });
        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned here because the fragment is attached by the time onCreate runs.
        activity = getActivity();
        try {

            // Handler protocol: what 2 means the Bluetooth open is starting, 1 means it opened,
            // and anything else means it failed. The progress dialog belongs to the handler, so
            // one instance is shown and dismissed for every attempt.
            this.printHandler = new Handler() {
                ProgressDialog pd = new ProgressDialog(getActivity());
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 2) {
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        // Every message other than 2 ends the connecting phase, so the dialog is
                        // dismissed before success or failure is handled.
                        pd.dismiss();
                        if (msg.what == 1) {
                            // Printer code -1 defers to the device-level setting. Code 0 continues
                            // into PrintTask on the opened Zebra connection, codes 1, 3 and 4 hand
                            // off to their printer activities, and any other code does nothing.
                            if (Global.getInstance().getAppSetupDO().printerCode == 0||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                            Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 0)) {
                                new PrintTask().execute();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 1||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                            Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 1)) {
                                startDPPPrintActivity(docNo);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 3 ||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                            Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 3)) {
                                startMaestroPrintActivity(docNo);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 4  ||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                            Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 4)) {
                                startBixolonPrintActivity(docNo);
                            }

                        } else {
                            // Retry trace: the counter starts at 0 and each Yes in the retry
                            // dialog adds 1. After the fourth retry fails, the counter is 4, so no
                            // dialog is offered, the counter is reset and a failure toast is
                            // shown.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows when the fragment returns, for example from the detail screen
        // or a printer activity. The header list itself is not reloaded from the database.
        if(mOrderHistoryAdapter!=null)
            mOrderHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Filters on every text change by building a new adapter from the matching headers.
     */
    public void addTextListener() {
        searchOrder.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence query, int start, int before, int count) {



                // Lower-casing both sides makes the match case-insensitive. An empty query matches
                // every header, because every string contains the empty string.
                query = query.toString().toLowerCase();

                ArrayList<Object> filterorderHistoryDOs = new ArrayList<>();

                // Always scans the full orderHistoryDOs list, so deleting characters widens the
                // result again.
                for (int i = 0; i < orderHistoryDOs.size(); i++) {
                    // Each element is cast, so the list must hold only OutOrderOrInvoiceHeaderDO
                    // objects or the cast throws.
                    OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) orderHistoryDOs.get(i);
                    final String text = orderOrInvoiceHeaderDO.docNumber.toString().toLowerCase();
                    if (text.contains(query)) {

                        filterorderHistoryDOs.add(orderHistoryDOs.get(i));
                    }
                }
                // A fresh adapter replaces the old one, so the tap and print listeners are
                // attached again below. Without them, filtered rows would neither open nor print.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                mOrderHistoryAdapter = new NewCopyFromLastOrderAdapter(filterorderHistoryDOs, activity, new GridAdapterCallBackListener() {
                    @Override
                    public void adapterCallBack(Object object) {

                    }
                });
                mOrderHistoryAdapter.setGenericCallback(new GenericCallback() {
                    @Override
                    public void onClick(String forWhat) {
                        String documentNumber = forWhat;
                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber",documentNumber);
                        intent.putExtra("FrmAllOrderFragment","frmCopyFromLastOrder");
                        startActivity(intent);
                    }
                });
                mOrderHistoryAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                    @Override
                    public void MenuItemClick(String documentNo) {
                        docNo=documentNo;
                        mPrintDocument(documentNo);
                    }

                });

                recyclerView.setAdapter(mOrderHistoryAdapter);
                mOrderHistoryAdapter.notifyDataSetChanged();

            }
        });

    }



    /**
     * Builds, but does not show, one of three dialogs chosen by id. Callers show the result and
     * must allow for null from the choice-list branch.
     */
    public Dialog createDialog(int id) {
        Dialog dialog;
        if (id == DELETE_INVOICE) {
            String msg_delte = getString(R.string.msg_delete_order);
            // The "(order)" placeholder in the message resource is replaced by the selected
            // document number.
            msg_delte = msg_delte.replace("(order)",reqNo);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg_delte).setTitle(getString(R.string.title_del_order))
                    .setCancelable(false).setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Deletes the document chosen earlier in the choice list, then closes
                            // this confirmation through the stored field.
                            deleteDocNo(reqNo);
                            deleteInvoiceDialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteInvoiceDialog.dismiss();
                        }
                    });
            dialog = builder.create();
        }
        else if (id == DATE_PICKER_DIALOG) {
            // Re-arms the date listener for this new picker.
            fired = false;

            // The literal text "null" is treated as a 1-day lead and written back to the customer.
            // Any other non-numeric value also counts as one day.
            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            }
            int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
            // Works on a clone so that c keeps the original today, which onDateSet later uses for
            // the past-date check.
            Calendar cldr = (Calendar) c.clone();
            // DAY_OF_WEEK 6 is Calendar.FRIDAY, and from a Friday two extra days are added. With a
            // one-day lead the picker opens three days later, on Monday. On other weekdays only
            // the lead is added, so Wednesday plus one gives Thursday.
            if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {

                cldr.add(Calendar.DAY_OF_MONTH, leadDay + 2);

                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);

            } else {
                cldr.add(Calendar.DAY_OF_MONTH, leadDay);

                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);

            }
            // Months stay zero-based here, which matches what DatePickerDialog expects.
            dialog = new DatePickerDialog(getContext(), datePickerListener, year, month, day);
            dialog.setOnDismissListener(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(getString(R.string.title_del_dt));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.title_select_doc));
            builder.setCancelable(false);
            OrderService orderDO = new OrderService();
            // Substitutes the customer number into the resource query. SQLite strftime then keeps
            // only suggested orders whose effective start is on or before today and whose end is
            // on or after today.
            if (invoiceType.equals("Suggested")) {
                String query = getString(R.string.query_get_suggested_orders) + " and  strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <=  strftime('%s',Date('now'))  AND  strftime('%s',SuggestedOrderHeader.EffectiveEndDate) >=  strftime('%s',Date('now'))";
                query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
                noList = orderDO.getAllSuggestedOrders(query);
            } else if (invoiceType.equals("Copy")) {
                 // The copy list uses the same TransactionType, Deleted and customer filters as
                 // the visible list but has no status filter, so it can offer documents the list
                 // hides.
                 String query = "select DocNumber from OutOrderOrInvoiceHeader where TransactionType='" + 1 + "'"
                        + " and Deleted=0 and CustomerNumber=" +
                        "'" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
                noList = orderDO.getAllHeaderDocNos(getActivity(), query);
            } else {
                // Any other invoiceType uses the modify-order resource query with the customer
                // number and transaction type 1 substituted.
                String query = getString(R.string.query_get_outModifyOrder);
                query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("(transactionType)", "1");
                noList = orderDO.getAllHeaderDocNos(getActivity(), query);
            }

            // Copied to an array because setSingleChoiceItems takes String[]. The listener below
            // reads this array.
            String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }
            if (!noList.isEmpty()) {
                // The first document is preselected and stored, so pressing OK without tapping a
                // row copies the first one.
                reqNo = choiceList[0];
                int selected = 0;
                builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });
                builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (!noList.isEmpty()) {
                            // Delete goes to a yes/no confirmation, and every other type goes to
                            // the delivery date picker.
                            if (invoiceType.equals("Delete")) {
                                deleteInvoiceDialog = createDialog(DELETE_INVOICE);
                                deleteInvoiceDialog.show();

                            } else {
                                datePickerDialog = createDialog(DATE_PICKER_DIALOG);
                                datePickerDialog.show();
                            }
                        } else {
                            reqNo = "NoDoc";
                            Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
                        }
                        // The choice dialog closes after the next dialog is shown, so the two do
                        // not stay stacked.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
            }
            else {
                // For an empty list, reqNo becomes "NoDoc", a toast explains why (worded
                // differently for suggested orders), and null is returned so nothing is shown.
                reqNo = "NoDoc";

                if (invoiceType.equals("Suggested")) {

                    Toast.makeText(getActivity(), getString(R.string.msg_no_suggested_order), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
                }
                dialog = null;

            }
        }
        return dialog;
    }



    /**
     * Deletes the header for reqNo, then adjusts the customer's visit net amount from that
     * header's customer, visit number and net amount. Only a positive delete result produces the
     * success toast.
     */
    protected void deleteDocNo(String reqNo) {
        long result;

        OrderService orderService = new OrderService();
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        String salesQtyQuery = getString(R.string.query_get_saleQty_header);
        salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);
        // Runs the sales quantity detail query for the document before the header delete.
        orderService.getInvoiceDetails(salesQtyQuery);
        result = orderService.deleteOutInvoiceHeader(reqNo);

        try {
            // Reads the header after the delete. A missing header, or a visit number or net amount
            // that does not parse, throws and skips the visit amount update, while the toast still
            // depends on result.
            OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
            Utility utility = new Utility();
            utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result > 0){
            Toast.makeText(getActivity(), getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Cancels the dialog that reported dismissal. Of the dialogs built here, only the date picker
     * registers this listener.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        dialogInterface.cancel();

    }

    /**
     * Checks the picked date against today and, for a copy, starts OrderActivity with the chosen
     * document and delivery date.
     */
    public DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        public void resetFired() {
            fired = false;
        }
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int yr,
                              int monthOfYear, int dayOfMonth) {

            // A second callback for the same picker is logged and ignored, so OrderActivity is not
            // started twice.
            if (fired) {
                Log.i("PEW PEW",
                        "Double fire occured. Silently-ish returning");
            } else {
                fired = true;
                year = yr;
                // DatePicker months are zero-based, so adding 1 gives the calendar month for the
                // dd/MM/yyyy text. For example, monthOfYear 0 becomes 1.
                month = monthOfYear + 1;
                day = dayOfMonth;
                deliveryDate = day + "/" + month + "/" + year;
                try {
                    String dateFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    Date date = null, today = null;
                    // Both dates are parsed from day/month/year text, which drops the time of day.
                    // A pick equal to today therefore compares as 0 and passes.
                    date = sdf.parse(deliveryDate);
                    today = sdf.parse(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));

                    // Accepts today or later. An earlier date only shows the correct-date toast,
                    // and the user has to start again from the create button.
                    if (today.compareTo(date) <= 0) {

                        Intent intent = new Intent(getActivity(), OrderActivity.class);
                        // "NoDoc" means the choice list was empty, so there is nothing to copy.
                        if (reqNo.equals("NoDoc")) {
                            Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
                            return;
                        } else if (invoiceType.equals("Delete") || invoiceType.equals("New")) {
                        } else {
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("invoiceType", invoiceType);
                            // The delivery date is passed reformatted from dd/MM/yyyy to
                            // dd-MMM-yyyy.
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }

                } catch (ParseException e) {
                    // A parse failure is only logged, and no screen opens.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Asks whether to print docNo and, on Yes, starts printing on the configured printer.
     */
    private void mPrintDocument(String docNo)  {

        String message = "";
        // returnType is always "New" in this class, so the order/invoice message is the one used.
        if (returnType.equals("New")) {
            message = getContext().getString(R.string.msg_print_order_invoice);
        } else if (returnType.equals("Good Return Order")) {
            message = getContext().getString(R.string.msg_print_good_return_order);
        } else if (returnType.equals("Bad Return Order")) {
            message = getContext().getString(R.string.msg_print_bad_return_order);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.msg_print_doc_no) + " " + docNo + " " + message)
                .setTitle(R.string.msg_title_print_report)
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                 // Same printer-code routing as printHandler, with -1 deferring to
                                 // the device setting. Code 0 connects over Bluetooth first, and
                                 // codes 1, 3 and 4 start their activities at once.
                                 if (Global.getInstance().getAppSetupDO().printerCode == 0||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 0)) {
                                     connection = new ZebraPrintConnection();
                                     new Thread(new Runnable() {
                                         public void run() {
                                             // Gives this worker thread a looper. It is quit before
                                             // Looper.loop at the end, so the thread ends after
                                             // the connection attempt.
                                             Looper.prepare();
                                             try {
                                                 connection.zebraPrinterConnection = null;
                                                 // Opens a fresh connection to the configured MAC
                                                 // address, which is also saved through
                                                 // SettingsHelper.
                                                 connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                                 SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);
                                                 // The order matters: 2 shows the connecting dialog
                                                 // before the blocking open, then 1, or 0 on any
                                                 // exception, lets printHandler decide the next step
                                                 // on the UI thread.
                                                 printHandler.sendEmptyMessage(2);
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


                                } else if (Global.getInstance().getAppSetupDO().printerCode == 1||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 1)) {
                                    startDPPPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 3||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 3)){
                                    startMaestroPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 4)){
                                    startBixolonPrintActivity(docNo);
                                }

                            }
                        })
                .setNegativeButton(getContext().getString(R.string.btn_general_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers another print attempt. Yes increments the shared retry counter and reruns the printer
     * routing for docNo, and No resets the counter.
     */
    private void onRetryDialog() {
        Utility.writeAppLog("OrderActivity : Retry for Print");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.msg_print_retry))
                .setTitle(getString(R.string.msg_title_print_retry))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Incremented before the attempt, so printHandler and PrintTask
                                // compare against the number of retries already made.
                                Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
                                if (Global.getInstance().getAppSetupDO().printerCode == 0||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 0)) {
                                    connection = new ZebraPrintConnection();
                                    new Thread(new Runnable() {
                                        public void run() {
                                            Looper.prepare();
                                            try {
                                                connection.zebraPrinterConnection = null;
                                                connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                                SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);
                                                printHandler.sendEmptyMessage(2);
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


                                } else if (Global.getInstance().getAppSetupDO().printerCode == 1 ||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 1)) {
                                    startDPPPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 3||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 3)) {
                                    startMaestroPrintActivity(docNo);
                                }else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
                                        (Global.getInstance().getAppSetupDO().printerCode == -1 &&
                                                Global.getInstance().getDeviceAppSetupDO().getPrinterCode()== 4)) {
                                    startBixolonPrintActivity(docNo);
                                }

                            }
                        })
                .setNegativeButton(getString(R.string.btn_general_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining ends the retry sequence, so the next print starts
                                // counting from zero.
                                Global.getInstance().setRetryCounter(0);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs only after printHandler receives 1, when connection holds an opened Zebra connection.
     * It writes the report file, sends it and the signature, then closes the connection.
     */
    public class PrintTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created along with the task, so each print needs a new PrintTask.
         */
        CustomProgDialog progDialog = new CustomProgDialog(getContext());

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getContext().getString(R.string.msg_processing));
            progDialog.show();

            // Removes the earlier report file before a new one is generated under the same name.
            if (returnType.equals("New")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Good Return Order")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Bad Return Order")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Reset first so that any exception leaves it false and onPostExecute offers a retry.
            printConnected = false;
            try {
                ReportService reportDO = new ReportService();
                ArrayList<Object> arrayOfDetail = null;
                FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
                if (returnType.equals("New")) {
                    // The report rows come from docNo, route and distributor, and are written to
                    // the file together with the employee, distributor, route and vehicle details
                    // held by Global.
                    arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName,
                            Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,
                            Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

                } else if (returnType.equals("Good Return Order")) {
                    arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName,
                            Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,
                            Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                } else if (returnType.equals("Bad Return Order")) {
                    arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName,
                            Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,
                            Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                }


                // printConnected turns true only when a printer object was obtained and sending
                // the file did not throw.
                connection.printer = connection.getPrinter();
                if (connection.printer != null) {
                    connection.sendTestLabel(getContext(), "OrderOrInvoiceReport.txt");
                    printConnected = true;

                } else {
                    printConnected = false;
                }

                // The signature is printed after the report. An exception here comes after
                // printConnected was already set, so the success toast still shows.
                connection.printSignature(reportDO.getCustOrderSign(docNo));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {
                try {
                    // Closing runs in finally, so the Bluetooth connection is released after
                    // success and failure alike.
                    connection.CloseConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progDialog.dismiss();
            // Success resets the retry counter. On failure, a retry is offered while the counter
            // is 3 or less, the same bound printHandler uses; otherwise failure is reported and
            // the counter reset.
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
     * DPP printing is handed to DPPPrinterActivity with OP_TYPE 1. It is launched through the host
     * activity with request code DPP_PRINT.
     */
    private void startDPPPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), DPPPrinterActivity.class);
        intent.putExtra("OP_TYPE",1);
        intent.putExtra("DOC_NO",docNo);
        getActivity().startActivityForResult(intent,DPP_PRINT);
    }


    private void startMaestroPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), MaestroPrinterActivity.class);
        intent.putExtra("REP_TYPE",1);
        intent.putExtra("DOC_NO",docNo);
        // Orientation is locked before launching, and onActivityResult unlocks it when the print
        // result arrives.
        Utility.lockCurrentOrientation(getActivity());
        getActivity().startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);
    }

    /**
     * Same launch as Maestro, with the same REP_TYPE, orientation lock and request code, but
     * targeting BixolonPrinterActivity.
     */
    private void startBixolonPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), BixolonPrinterActivity.class);
        intent.putExtra("REP_TYPE",1);
        intent.putExtra("DOC_NO", docNo);
        Utility.lockCurrentOrientation(getActivity());
        getActivity().startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
    }


    /**
     * Handles results that carry either print request code: it unlocks orientation and shows a
     * toast for success or failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DPP_PRINT ||
                requestCode == MAESTRO_OR_BIXOLON_PRINT) {
            Utility.writeAppLog("OrderActivity : onActivityResult after DPPPrint");
            try {
                // The unlock runs for DPP results as well, even though only the Maestro and
                // Bixolon launchers lock orientation.
                Utility.unlockOrientation(getActivity());

                // Only PRINT_SUCCESS and PRINT_FAIL produce a toast. Any other result code is silently ignored
                // apart from the log lines.
                if (resultCode == Constant.PRINT_SUCCESS) {
                    Toast.makeText(getActivity(), R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                } else  if(resultCode == Constant.PRINT_FAIL){
                    Toast.makeText(getActivity(), R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                }
                Utility.writeAppLog("OrderActivity OnActivityResult : End Now Finishing the activity");
            } catch (Exception e) {
                // Any exception is written to the app log and shown to the user through
                // Utility.showException.
                Utility.writeAppLog("EXCEPTION OrderActivity OnActivityResult : " + Utility.getStackTrace(e));
                Utility.showException(getActivity(), getResources().getString(R.string.msg_exception),
                        Utility.getStackTrace(e));

                e.printStackTrace();
            }
        }
    }

    }
