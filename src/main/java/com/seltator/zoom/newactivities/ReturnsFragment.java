/*
 * Lists one customer's return documents of a single kind and lets the user search them, open one,
 * create a new one or print one. onCreateView reads the return kind from the fragment arguments,
 * and getHeaderTask queries the headers off the UI thread, then hands the list to a callback that
 * builds the ReturnsAdapter and wires the search box and the create button. Printing runs through
 * mPrintDocument, which picks a printer path from the app or device setup. The Zebra path opens a
 * Bluetooth connection on a worker thread and reports progress to printHandler, which then starts
 * PrintTask; the other printers are separate activities started for a result. The docNo field, the
 * connection and the global retry counter are shared across these steps, so docNo must be set
 * before a print starts.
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
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.adapters.ReturnsAdapter;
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

public class ReturnsFragment extends Fragment implements DialogInterface.OnDismissListener {

    private static final int DATE_PICKER_DIALOG = 11;
    private static final int DELETE_INVOICE = 99;

    private ImageButton btnCreate;
    private RecyclerView recyclerView;
    private EditText edtSearch;
    /**
     * Loaded headers of the current customer, set by getHeaderTask in the background and replaced
     * by an empty list when that yields null. Every search filters from this list, and each
     * element is cast to OutOrderOrInvoiceHeaderDO when searching.
     */
    private ArrayList<Object> orderHistoryDOs;
    private ReturnsAdapter returnsAdapter;

    private TextView tvMsgNoData;
    private OrderHistoryService orderHistoryService;
    private Utility utility = new Utility();
    /**
     * Return kind that drives the query filter, the create target and the print report; the
     * default is replaced by the fragment argument in onCreateView.
     */
    String returnType = "New";
    String invoiceType = "";
    private String reqNo = "";
    /**
     * Calendar captured when the fragment object is created. It is the reference for today in the
     * date check and the base date the create button clones, so a fragment kept past midnight
     * still uses its creation day.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Seeded with the zero-based Calendar month; after the date listener or the create button
     * runs, month holds the one-based value used in deliveryDate.
     */
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private Dialog datePickerDialog;
    /**
     * Built as day/month/year without zero padding (day 5 of month 3 gives "5/3/" followed by the
     * year), which SimpleDateFormat with dd/MM/yyyy still parses.
     */
    private String deliveryDate = "";
    private TextView paymentType;

    /**
     * Guard shared by the date listener and the create button: once true, onDateSet returns
     * without acting.
     */
    public boolean fired = false;
    private Dialog deleteInvoiceDialog;
    private OrderService orderService;
    private ArrayList<String> noList = new ArrayList<>();
    // Print
    private ZebraPrintConnection connection;
    /**
     * Created in onCreate on the UI thread; worker threads post 2 when connecting starts, 1 when
     * the printer link opened and 0 on failure.
     */
    private Handler printHandler;
    /**
     * Written in PrintTask.doInBackground and read in onPostExecute; AsyncTask makes the
     * background write visible to the UI thread.
     */
    private boolean printConnected = false;
    private Activity activity;
    /**
     * Document being printed. Callers set it before mPrintDocument because printHandler,
     * onRetryDialog and PrintTask read this field, not the method argument.
     */
    private String docNo = "";
    /**
     * Request codes passed to the printer activities and matched again in onActivityResult.
     */
    private final int DPP_PRINT = 111;
    private final int MAESTRO_OR_BIXOLON_PRINT = 222;

    /**
     * Starts a new order from a picked delivery date. A date earlier than the fragment's creation
     * day is rejected with a toast; the same day or a later one opens OrderActivity with the date
     * converted to dd-MMM-yyyy.
     */
    public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void resetFired() {
            fired = false;
        }

        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            // A second onDateSet call, or any call after the create button set fired, only logs.
            if (fired) {
                Log.i("PEW PEW", "Double fire occured. Silently-ish returning");
            } else {
                fired = true;
                year = yr;
                // DatePicker months are zero-based, so month index 2 becomes 3 before the string
                // is built.
                month = monthOfYear + 1;
                day = dayOfMonth;
                deliveryDate = day + "/" + month + "/" + year;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date delDate = sdf.parse(deliveryDate);
                    // Today is rebuilt from c through the same format, so both values fall at
                    // midnight and a pick of the same day compares as 0 and is accepted.
                    Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
                    // The delivery date must not lie in the past
                    if (today.compareTo(delDate) <= 0) {
                        Intent intent = new Intent(getActivity(), OrderActivity.class);
                        invoiceType = "New";
                        reqNo = "";
                        intent.putExtra("returnType", "New");
                        intent.putExtra("invoiceType", invoiceType);
                        intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                        startActivity(intent);
                        if (reqNo.equals("NoDoc")) {
                            Toast.makeText(getActivity(), getString(R.string.info_noData), Toast.LENGTH_SHORT).show();
                        } else if (!invoiceType.equals("Delete") && !invoiceType.equals("New")) {
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public ReturnsFragment() {
        activity = getActivity();
    }

    /**
     * Requires an arguments bundle holding "returnType". The header load starts here, and all
     * list, search and create wiring happens in its completion callback, so none of it exists
     * until the load ends.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_returns, container, false);
        returnType = getArguments().getString("returnType");
        btnCreate = (ImageButton) v.findViewById(R.id.btnCreate);
        edtSearch = (EditText) v.findViewById(R.id.edtSearch);
        paymentType = (TextView) v.findViewById(R.id.tvPaymentType);
        tvMsgNoData = (TextView) v.findViewById(R.id.tvMsgNoData);
        recyclerView = (RecyclerView) v.findViewById(R.id.RecyclerReturn);
        // PayMentType must be a numeric string; Integer.parseInt throws NumberFormatException
        // otherwise, which aborts view creation.
        paymentType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

        // The task runs its query off the UI thread and calls onFinish on the UI thread from
        // onPostExecute.
        new getHeaderTask(new onComplete() {
            @Override
            public void onFinish(ArrayList<Object> objects) {
                // Get Header

                orderHistoryDOs = objects != null ? objects : new ArrayList<Object>();
                // An empty result shows the no-data message, but the adapter is still built, so
                // later searches work on the empty list.
                if (orderHistoryDOs.size() == 0) {
                    tvMsgNoData.setText(getString(R.string.info_noData));
                    tvMsgNoData.setVisibility(View.VISIBLE);
                }
                if (orderHistoryDOs != null) {
                    returnsAdapter = new ReturnsAdapter(orderHistoryDOs, returnType, activity, new GridAdapterCallBackListener() {

                        public void adapterCallBack(Object selectedItem) {

                        }
                    });

                    // Tapping a row opens its detail screen with an origin tag chosen by the
                    // return kind; a kind matching none of the four sends no tag.
                    returnsAdapter.setGenericCallback(new GenericCallback() {
                        @Override
                        public void onClick(String forWhat) {
                            String documentNumber = forWhat;
                            Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                            intent.putExtra("DocNumber", documentNumber);
                            if (returnType.equalsIgnoreCase("Good Return Invoice")) {
                                intent.putExtra("FrmAllOrderFragment", "frmGoodReturnsInvoice");
                            } else if (returnType.equalsIgnoreCase("Bad Return Invoice")) {
                                intent.putExtra("FrmAllOrderFragment", "frmBadReturnsInvoice");
                            } else if (returnType.equalsIgnoreCase("Good Return Order")) {
                                intent.putExtra("FrmAllOrderFragment", "frmGoodReturnsOrder");
                            } else if (returnType.equalsIgnoreCase("Bad Return Order")) {
                                intent.putExtra("FrmAllOrderFragment", "frmBadReturnsOrder");
                            }
                            startActivity(intent);
                        }
                    });

                    // The print menu stores the document number in the field first, since the
                    // printer handler and PrintTask read docNo after the asynchronous connection.
                    returnsAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                        @Override
                        public void MenuItemClick(String documentNo) {
                            docNo = documentNo;
                            mPrintDocument(documentNo);
                        }
                    });
                }

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(returnsAdapter);
                // Attached only after orderHistoryDOs is non-null, so the filter loop never
                // iterates a null list.
                addTextListener();

                btnCreate.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Cloned so the lead-day arithmetic never moves c, which also serves as
                        // today for the date listener; each click starts again from the creation
                        // date.
                        final Calendar cldr = (Calendar) c.clone();
                        // A document started on a Friday gets two extra days on top of the
                        // customer's lead days. For example, lead day "1" moves it from Friday to
                        // Monday (+3). A lead day stored as the text "null" or any other non-numeric
                        // value counts as zero.
                        if (cldr.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                            if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equalsIgnoreCase("null")) {
                                cldr.add(Calendar.DATE, 2);
                            } else {
                                try {
                                    // On a Friday a lead day of "2" adds 4 days. Calendar.add
                                    // carries over month ends, so the 29th of a 30-day month
                                    // becomes the 3rd of the next month.
                                    cldr.add(Calendar.DATE, Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay) + 2);
                                } catch (NumberFormatException e) {
                                    cldr.add(Calendar.DATE, 2);
                                }
                            }

                            day = cldr.get(Calendar.DAY_OF_MONTH);
                            month = cldr.get(Calendar.MONTH);
                            year = cldr.get(Calendar.YEAR);
                        } else {
                            // In this branch a non-numeric lead day is caught, and day, month and
                            // year fall back to the creation date.
                            try {
                                if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equalsIgnoreCase("null")) {
                                    cldr.add(Calendar.DATE, 0);
                                } else {
                                    // On a Monday a lead day of "3" gives Thursday; a negative
                                    // number also parses and moves the date back.
                                    cldr.add(Calendar.DATE, Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay));
                                }

                                day = cldr.get(Calendar.DAY_OF_MONTH);
                                month = cldr.get(Calendar.MONTH);
                                year = cldr.get(Calendar.YEAR);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                day = cldr.get(Calendar.DAY_OF_MONTH);
                                month = cldr.get(Calendar.MONTH);
                                year = cldr.get(Calendar.YEAR);
                            }
                        }

                        // Marks the date listener as already fired, so a picker result arriving
                        // after a create click is ignored.
                        fired = true;
                        year = year;
                        // Calendar.MONTH is zero-based and the field was just reloaded from cldr,
                        // so adding one here never accumulates across clicks.
                        month = month + 1;
                        day = day;

                        // For example a computed day 7 with month index 1 gives "7/2/" followed by
                        // the year.
                        deliveryDate = day + "/" + month + "/" + year;

                        // Invoice kinds open InvoiceActivity without a delivery date, and order
                        // kinds open OrderActivity with deliveryDate converted to dd-MMM-yyyy. Any
                        // other return kind does nothing on click.
                        if (returnType.equalsIgnoreCase("Good Return Invoice")) {
                            Log.e("RET_INVOICE_GOOD", "Good Return Invoice");
                            Intent intent = new Intent(getActivity().getApplicationContext(), InvoiceActivity.class);
                            invoiceType = "New";
                            reqNo = "";
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("invoiceType", invoiceType);
                            startActivity(intent);
                        }

                        else if (returnType.equalsIgnoreCase("Bad Return Invoice")) {
                            Log.e("RET_INVOICE_BAD", "Bad Return Invoice");

                            Intent intent = new Intent(getActivity().getApplicationContext(), InvoiceActivity.class);
                            invoiceType = "New";
                            reqNo = "";
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("invoiceType", invoiceType);
                            startActivity(intent);
                        }

                        else if (returnType.equalsIgnoreCase("Good Return Order")) {
                            Log.e("RET_TYPE_GOOD_ORDER", "Good Return Order");

                            Intent intent = new Intent(getActivity(), OrderActivity.class);
                            invoiceType = "New";
                            reqNo = "";
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                            startActivity(intent);

                        }

                        else if (returnType.equalsIgnoreCase("Bad Return Order")) {
                            Log.e("RET_TYPE_BAD_ORDER", "Bad Return Order");
                            Intent intent = new Intent(getActivity(), OrderActivity.class);
                            invoiceType = "New";
                            reqNo = "";
                            intent.putExtra("returnType", returnType);
                            intent.putExtra("invoiceType", invoiceType);
                            intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                            startActivity(intent);
                        }
                    }
                });
            }
        }).execute();


        return v;
    }

    /**
     * Creates printHandler on the UI thread, so messages from the printer worker thread are
     * handled there and may touch dialogs and toasts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            printHandler = new Handler() {

                // One progress dialog per handler, shown for message 2 and dismissed for every
                // other message.
                ProgressDialog pd = new ProgressDialog(getActivity());

                @Override
                public void handleMessage(Message msg) {
                    // Message 2 means the worker is about to open the Bluetooth link.
                    if (msg.what == 2) {
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        pd.dismiss();

                        /* Printer connection established */

                        if (msg.what == 1) {
                            // The app setup code decides unless it is -1, in which case the device
                            // setup code does. Code 0 prints through PrintTask, 1 through
                            // DPPPrinterActivity, 3 through MaestroPrinterActivity and 4 through
                            // BixolonPrinterActivity; any other code does nothing.
                            if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                new PrintTask().execute();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                                startDPPPrintActivity(docNo);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                                startMaestroPrintActivity(docNo);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                startBixolonPrintActivity(docNo);
                            }
                        } else {

                            /* Printer connection failed */

                            if (Global.getInstance().getRetryCounter() <= 3){
                                // With the counter starting at zero, each failure brings up the
                                // retry dialog until four retries have been made; the fifth
                                // failure shows the failed toast and resets the counter.
                                onRetryDialog();
                            }else{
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

    /**
     * Re-filters the full list on each text change by a case-insensitive substring match on
     * docNumber, then replaces the adapter. An empty query matches every header and so restores
     * the full list.
     */
    public void addTextListener() {

        edtSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence query, int start, int before,
                                      int count) {

                // Only the search text is lowercased here; each document number is lowercased
                // below, so "ab" matches "RAB12".
                query = query.toString().toLowerCase();

                final ArrayList<Object> filterorderHistoryDOs = new ArrayList<>();

                OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO;
                String text;

                for (int i = 0; i < orderHistoryDOs.size(); i++) {

                    orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) orderHistoryDOs.get(i);
                    text = (orderOrInvoiceHeaderDO.docNumber).toString().toLowerCase();

                    if (text.contains(query)) {

                        filterorderHistoryDOs.add(orderHistoryDOs.get(i));
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // A fresh adapter with the same callbacks is built for the filtered list, while
                // orderHistoryDOs is left untouched, so clearing the search brings every row back.
                returnsAdapter = new ReturnsAdapter(filterorderHistoryDOs,returnType, activity, new GridAdapterCallBackListener() {

                    public void adapterCallBack(Object selectedItem) {

                    }
                });
                returnsAdapter.setGenericCallback(new GenericCallback() {
                    @Override
                    public void onClick(String forWhat) {
                        String documentNumber = forWhat;
                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber", documentNumber);
                        // Rows opened from a filtered list carry the single tag "frmReturns",
                        // whereas the unfiltered list tags by return kind.
                        intent.putExtra("FrmAllOrderFragment", "frmReturns");
                        startActivity(intent);
                    }
                });

                returnsAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                    @Override
                    public void MenuItemClick(String documentNo) {
                        docNo = documentNo;
                        mPrintDocument(documentNo);
                    }
                });

                recyclerView.setAdapter(returnsAdapter);
                returnsAdapter.notifyDataSetChanged();
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Deletes the header of reqNo and adjusts the customer's visit net amount by the document's
     * net amount with the flag false. A success toast appears only when the delete reports a
     * positive count.
     */
    protected void deleteDocNo(String reqNo) {

        OrderService orderService = new OrderService();
        new ItemPromotionService();
        String query = getString(R.string.query_get_saleQty_header);
        // The resource query holds the literal placeholder "(docNo)", which is replaced by the
        // document number.
        query = query.replace("(docNo)", reqNo);
        orderService.getInvoiceDetails(query);
        long result = orderService.deleteOutInvoiceHeader(reqNo);

        OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = null;
        Utility utility = new Utility();

        // The header lookup and the number parsing run inside the try, so a missing header or a
        // non-numeric visit number or amount skips the visit update without stopping the toast
        // below.
        try {
            orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
            utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result > 0) {
            Toast.makeText(getActivity(), getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns each dismissal of a dialog using this listener into a cancel call on that dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.cancel();
    }


    /**
     * Asks for confirmation, then starts the printer path picked from the setup codes. The
     * argument shadows the docNo field, so the Zebra path's later steps depend on callers having
     * set the field to the same value.
     */
    private void mPrintDocument(final String docNo) {

        String message = "";
        // Only invoice kinds get a suffix; the order return kinds leave message empty, so the
        // prompt is the prefix, the document number and a trailing space.
        if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
            message = getString(R.string.msg_print_invoice);
        } else if (returnType.equals("Good Return Invoice")) {
            message = getString(R.string.msg_print_good_return_invoice);
        } else if (returnType.equals("Bad Return Invoice")) {
            message = getString(R.string.msg_print_bad_return_invoice);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.msg_print_doc_no) + " " + docNo + " " + message)
                .setTitle(R.string.msg_title_print_report)
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Start Print Activity

                        if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                            // A fresh connection object on each attempt, so no link from an
                            // earlier attempt is reused.
                            connection = new ZebraPrintConnection();
                            (new Thread(new Runnable() {
                                public void run() {
                                    // Gives the worker its own looper. It is quit before
                                    // Looper.loop(), so the thread ends after the connection attempt.
                                    Looper.prepare();
                                    try {
                                        connection.zebraPrinterConnection = null;
                                        connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                        // The configured printer address is saved through
                                        // SettingsHelper before the link is opened.
                                        SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);
                                        // Message 2 shows the connecting dialog; 1 after open()
                                        // lets the handler start PrintTask, and 0 from any
                                        // exception leads to the retry logic.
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
                            })).start();
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                            startDPPPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                            startMaestroPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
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
     * Offers another attempt after a failed connection or print. Yes increments the shared retry
     * counter and repeats the same printer choice as mPrintDocument using the docNo field; No
     * resets the counter to zero.
     */
    private void onRetryDialog() {
        Utility.writeAppLog("OrderActivity : Retry for Print");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.msg_print_retry))
                .setTitle(getString(R.string.msg_title_print_retry))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Counted before the attempt, so the handler and PrintTask see the new
                        // value when deciding whether to offer another retry.
                        Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
                        if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                            connection = new ZebraPrintConnection();
                            (new Thread(new Runnable() {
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
                            })).start();
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                            startDPPPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                            startMaestroPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                            startBixolonPrintActivity(docNo);
                        }
                    }
                }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Global.getInstance().setRetryCounter(0);
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /* Print Methods */


    private void startDPPPrintActivity(String docNo) {

        // Started through the host activity, so the result goes to the host's onActivityResult
        // with request code DPP_PRINT; this fragment's onActivityResult sees it only if the host
        // passes it on.
        Intent intent = new Intent(getActivity(), DPPPrinterActivity.class);
        intent.putExtra("OP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        getActivity().startActivityForResult(intent, DPP_PRINT);
    }

    private void startMaestroPrintActivity(String docNo) {

        Intent intent = new Intent(getActivity(), MaestroPrinterActivity.class);
        intent.putExtra("REP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        // Orientation is locked while the printer activity runs and released in onActivityResult
        // for either request code.
        Utility.lockCurrentOrientation(getActivity());
        getActivity().startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
    }

    private void startBixolonPrintActivity(String docNo) {

        // Shares the Maestro request code, so onActivityResult treats both printers the same way.
        Intent intent = new Intent(getActivity(), BixolonPrinterActivity.class);
        intent.putExtra("REP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        Utility.lockCurrentOrientation(getActivity());
        getActivity().startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code PRINT_SUCCESS shows success and PRINT_FAIL shows failure; any other code shows nothing.
        // The orientation lock is released for every result of these two requests.
        if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {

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

                // Failures while unlocking or showing the toast are logged and shown in an
                // exception dialog instead of propagating.
                Utility.writeAppLog("EXCEPTION OrderActivity OnActivityResult : " + Utility.getStackTrace(e));

                Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Zebra print job. It builds the report text file for docNo, sends the file and the customer's
     * signature over the already-open connection and closes the link, then reports success or
     * offers a retry. printHandler starts it only after message 1.
     */
    public class PrintTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built together with the task, so the task must be constructed while the fragment is
         * attached to a context.
         */
        CustomProgDialog progDialog = new CustomProgDialog(getContext());

        protected void onPreExecute() {
            progDialog.setMessage(getContext().getString(R.string.msg_processing));
            progDialog.show();

            /* Delete the previous report file */

            if (returnType.equals("Good Return Order")) {
                // All four return kinds share the same file name, so the previous report is
                // removed before a new one is written.
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Bad Return Order")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Good Return Invoice")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Bad Return Invoice")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            }
        }

        /**
         * Runs on a background thread and reads docNo, returnType and connection from the
         * fragment.
         */
        protected Void doInBackground(Void... params) {
            printConnected = false;
            try {
                ReportService reportDO = new ReportService();
                FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

                // Each of the four return kinds builds the report the same way, from docNo and the
                // route, distributor, employee and vehicle values of the app data.
                if (returnType.equals("Good Return Order")) {
                    ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                }

                else if (returnType.equals("Bad Return Order")) {
                    ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                }

                else if (returnType.equals("Good Return Invoice")) {
                    ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                }

                else if (returnType.equals("Bad Return Invoice")) {
                    ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                }

                // When getPrinter returns null the file is not sent and the attempt counts as
                // failed, though the signature and close steps still run.
                connection.printer = connection.getPrinter();

                if (connection.printer != null) {
                    connection.sendTestLabel(getContext(), "OrderOrInvoiceReport.txt");
                    printConnected = true;
                } else {
                    printConnected = false;
                }
                // The signature prints after the report text, so an exception here comes after
                // printConnected may already be true.
                connection.printSignature(reportDO.getCustOrderSign(docNo));
                connection.CloseConnection();
            } catch (Exception e) {
                // If an exception is thrown before printConnected is assigned, it stays false.
                e.printStackTrace();
                // The link is closed on failure too, inside its own catch, so a close error cannot
                // escape doInBackground.
                try { connection.CloseConnection(); } catch (Exception ce) { ce.printStackTrace(); }

                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString() +
                        Utility.getStackTrace(e) + ";");
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progDialog.dismiss();
            // Success resets the counter. A failure offers a retry until the counter passes 3,
            // then shows the failure toast and resets it.
            if (printConnected) {
                Toast.makeText(getActivity(), getContext().getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
                Global.getInstance().setRetryCounter(0);
            } else {
                if (Global.getInstance().getRetryCounter() > 3){
                    Toast.makeText(getActivity(), getContext().getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
                    Global.getInstance().setRetryCounter(0);
                }
                else {
                    onRetryDialog();
                }
            }
        }
    }

    /**
     * Receives the loaded header list on the UI thread; the list can be null when the query failed
     * before any load.
     */
    interface onComplete {
        void onFinish(ArrayList<Object> objects);
    }

    /**
     * Loads the current customer's headers of the selected return kind, showing a non-cancellable
     * wait dialog meanwhile. The result is stored in orderHistoryDOs directly as well as returned.
     */
    class getHeaderTask extends AsyncTask<Void, Void, ArrayList<Object>> {

        ProgressDialog progressDialog;
        private onComplete onCompleteListener;

        /**
         * The dialog is built in the constructor, so the task must be created on the UI thread
         * while the fragment is attached.
         */
        public getHeaderTask(onComplete onCompleteListener) {
            this.onCompleteListener = onCompleteListener;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.msg_pls_wait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            String query = "";
            try {
                // Also creates the service objects kept in fields for later use.
                orderHistoryService = new OrderHistoryService();
                orderService = new OrderService();
                // Escape quotes so the customer number cannot break out of the SQL literal
                String customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber.replace("'", "''");
                // Headers are limited to the current customer, and the escaping turns a number A'1
                // into A''1. Each return kind adds its own TransactionType value plus Deleted '0',
                // Status '1' and SentToBackOffice '0'; a kind matching none of the four adds no
                // filter, so every header of the customer is selected.
                query = "Select * from OutOrderOrInvoiceHeader where CustomerNumber = '" + customerNumber + "'";
                query = query.replace("(customerNumber)", customerNumber);

                if (returnType.equalsIgnoreCase("Good Return Invoice")) {
                    query += " and TransactionType = '5' and Deleted='0' and Status='1' and SentToBackOffice='0'";

                } else if (returnType.equalsIgnoreCase("Bad Return Invoice")) {
                    query += " and TransactionType = '6' and Deleted='0' and Status='1' and SentToBackOffice='0'";

                } else if (returnType.equalsIgnoreCase("Good Return Order")) {
                    query += " and TransactionType = '2' and Deleted='0' and Status='1' and SentToBackOffice='0'";

                } else if (returnType.equalsIgnoreCase("Bad Return Order")) {
                    query += " and TransactionType = '3' and Deleted='0' and Status='1' and SentToBackOffice='0'";
                }
                Log.e("query", "" + query);
                // On any exception the field keeps its earlier value, which is null on the first
                // load, and the callback then turns null into an empty list.
                orderHistoryDOs = orderService.getInvoiceHeaders(query);
            } catch (Exception e) {
                Log.e("Returns", e.getMessage());
            }
            return orderHistoryDOs;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> objects) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Passes the field, not the objects argument; after a normal load both refer to the
            // same list.
            onCompleteListener.onFinish(orderHistoryDOs);
        }
    }

}
