/*
 * Shows the current customer's invoice headers (TransactionType 4) in a searchable RecyclerView,
 * opens a detail screen when a row is tapped, and drives printing of a chosen document. A row's
 * print menu stores the document number in docNo and calls mPrintDocument. That either opens a
 * Bluetooth connection on a worker thread that reports progress to printHandler, or starts one of
 * the printer activities, chosen from printerCode with the device setting used when it is -1. On
 * message 1 the handler runs PrintTask, which writes the report file and sends it over the shared
 * connection; failures on both paths go through onRetryDialog, which is bounded by the global
 * retry counter. createDialog and deleteDocNo handle document picking and deletion, and deletion
 * puts the sold quantities back into van stock before removing the header.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.DPPPrinterActivity;
import com.seltator.zoom.activities.InvoiceActivity;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnDismissListener so a dialog can cancel itself when dismissed; print and dialog
 * state is kept in fields shared by the callbacks instead of being passed between them.
 */
public class AllInvoiceFragment extends Fragment implements DialogInterface.OnDismissListener {

    private static final int DATE_PICKER_DIALOG = 11;
    /**
     * Id that makes createDialog build the delete confirmation; any other id builds the document
     * picker.
     */
    private static final int DELETE_INVOICE = 99;
    public boolean fired = false;
    /**
     * Report mode: "New" makes PrintTask delete and regenerate the report file, and it picks the
     * prompt text in mPrintDocument; the create button resets it to "New".
     */
    String returnType = "New";
    String invoiceType = "";
    private Utility utility = new Utility();
    private Dialog datePickerDialog, deleteInvoiceDialog;
    /**
     * Document number shared by the picker in createDialog, the delete confirmation text and
     * deleteDocNo; "NoDoc" is stored when nothing was picked.
     */
    private String reqNo = "";
    private ImageButton btnCreateInvoice;
    private RecyclerView recyclerView;
    private EditText edtSearchInvoice;
    private Activity activity;
    private ArrayList<Object> invoiceHistoryDOs;
    private NewInvoiceHistoryAdapter mInvoiceHistoryAdapter;
    private TextView paymentType, tvMsgNoInvoice;
    private Calendar c = Calendar.getInstance();
    private int day = c.get(Calendar.DAY_OF_MONTH);
    private int month = c.get(Calendar.MONTH);
    private int year = c.get(Calendar.YEAR);
    private String deliveryDate = "";
    private ArrayList<String> noList = new ArrayList<String>();
    private OrderService orderService;
    private OrderHistoryService orderHistoryService;
    /**
     * Replaced with a fresh instance on each print attempt for code 0, in mPrintDocument or
     * onRetryDialog; PrintTask uses whichever instance was set last, so a connection attempt must
     * come before the task runs.
     */
    private ZebraPrintConnection connection;
    /**
     * Written by PrintTask.doInBackground and read in onPostExecute to choose between the success
     * toast and the retry path.
     */
    private boolean printConnected = false;
    /**
     * Created in onCreate on the main thread, so the print worker thread posts status codes to it
     * instead of touching views: 2 means connecting, 1 means opened, and any other value means
     * failed.
     */
    private Handler printHandler;
    /**
     * Number of the document last chosen from a row's print menu; the handler, PrintTask and
     * onRetryDialog read it later, so a retry prints the same document.
     */
    private String docNo = "";
    /**
     * Request codes matched in onActivityResult; the two printer activities that lock orientation
     * share one code.
     */
    private final int DPP_PRINT = 111, MAESTRO_OR_BIXOLON_PRINT = 222;

    public AllInvoiceFragment() {
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invoice_all, container, false);

        btnCreateInvoice = (ImageButton) v.findViewById(R.id.btnCreateInvoice);

        edtSearchInvoice = (EditText) v.findViewById(R.id.edtSearchInvoice);

        paymentType = (TextView) v.findViewById(R.id.tvPaymentType);

        tvMsgNoInvoice = (TextView) v.findViewById(R.id.tvMsgNoInvoice);

        // Fills the payment label from the current customer's PayMentType, which must parse as an
        // integer or Integer.parseInt throws and the view is not created.
        paymentType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

        orderHistoryService = new OrderHistoryService();
        orderService = new OrderService();

        recyclerView = (RecyclerView) v.findViewById(R.id.invoiceRecycler);

        // single quotes are doubled so the customer number stays inside the SQL literal
        String query = "Select * from OutOrderOrInvoiceHeader where CustomerNumber = '" + String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''") + "'";
        // Narrows the headers to TransactionType '4', the same value the picker in createDialog
        // uses for this customer's documents.
        query+= " and TransactionType = '4'";

        Log.e("query",""+query);
        // The loaded list is kept as the master copy; the search listener always filters from it,
        // never from the adapter's current rows.
        invoiceHistoryDOs = orderService.getInvoiceHeaders(query);

        // An empty result shows the no-invoice message; the adapter is still built over the empty
        // list, so the search box keeps working.
        if (invoiceHistoryDOs.size() == 0 || invoiceHistoryDOs.isEmpty() || invoiceHistoryDOs==null)
        {
            tvMsgNoInvoice.setText(getString(R.string.msg_no_invoice_data));
            tvMsgNoInvoice.setVisibility(View.VISIBLE);
        }

        if(invoiceHistoryDOs!=null)
        {

            // The grid callback is left empty; row taps arrive through the generic callback below,
            // which carries the document number.
            mInvoiceHistoryAdapter = new NewInvoiceHistoryAdapter(invoiceHistoryDOs, activity, new GridAdapterCallBackListener() {
                @Override
                public void adapterCallBack(Object object) {

                }
            });
            // Tapping a row opens its details, passing the number as DocNumber together with the
            // FrmAllOrderFragment extra set to frmAllInvoice.
            mInvoiceHistoryAdapter.setGenericCallback(new GenericCallback() {
                @Override
                public void onClick(String forWhat) {
                    String documentNumber = forWhat;
                    Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                    intent.putExtra("DocNumber", documentNumber);
                    intent.putExtra("FrmAllOrderFragment", "frmAllInvoice");
                    startActivity(intent);
                }
            });

            // docNo must be stored before mPrintDocument because the handler, PrintTask and the
            // retry dialog read the field, not the argument.
            mInvoiceHistoryAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                @Override
                public void MenuItemClick(String documentNo) {
                    docNo = documentNo;
                    mPrintDocument(documentNo);
                }
            });
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(mInvoiceHistoryAdapter);

        addTextListener();

        // Starts a blank invoice: it resets returnType, invoiceType and reqNo, passes "New" for
        // both extras, and finishes the host activity so that it is removed from the back stack.
        btnCreateInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InvoiceActivity.class);
                returnType = "New";
                invoiceType = "New";
                reqNo = "";
                intent.putExtra("returnType", "New");
                intent.putExtra("invoiceType", invoiceType);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handler to print receipt
        try {
            // The handler is built without a Looper argument, so it binds to the main thread
            // running onCreate and handleMessage may show dialogs and toasts. pd is created once
            // with the handler and reused for every connection attempt.
            printHandler = new Handler() {
                ProgressDialog pd = new ProgressDialog(getActivity());

                @Override
                public void handleMessage(Message msg) {
                    // when printing status is 2
                    if (msg.what == 2) {
                        // Status 2 is sent just before the Bluetooth connection is opened, so the
                        // non-cancelable progress dialog covers the blocking open call.
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        // when printing status is not 2
                        pd.dismiss();
                        // Status 1 means the connection opened. The printer is then chosen again
                        // from printerCode, with the device's code used when the app setting is
                        // -1: code 0 runs PrintTask over the open connection, while 1, 3 and 4
                        // start their printer activities with docNo.
                        if (msg.what == 1) {
                            if (Global.getInstance().getAppSetupDO().printerCode == 0 ||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                new PrintTask().execute();
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 1 ||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                                startDPPPrintActivity(docNo);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 3 ||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                                startMaestroPrintActivity(docNo);
                            } else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
                                    (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                startBixolonPrintActivity(docNo);
                            }

                        } else {
                            // Any other status means opening failed. While the counter is 0 to 3
                            // the user is offered a retry, and each Yes adds one, so after the
                            // first failure at most four retries are offered. A failure with the
                            // counter at 4 shows print_failed_msg and resets the counter to 0.
                            if (Global.getInstance().getRetryCounter() <= 3) onRetryDialog();
                            else {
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
        // Redraws the current adapter on return from the detail or printer screens; it does not
        // reload headers from the database, so rows added or deleted elsewhere appear only when
        // the view is recreated.
        if (mInvoiceHistoryAdapter != null) {
            mInvoiceHistoryAdapter.notifyDataSetChanged();
        }
    }

    public void addTextListener() {
        edtSearchInvoice.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before,
                                      int count) {

                // Lowercases both the query and each docNumber, so matching is a case-insensitive
                // substring test; an empty query matches every header and restores the full list.
                query = query.toString().toLowerCase();
                ArrayList<Object> filterorderHistoryDOs = new ArrayList();
                // Filters from the full invoiceHistoryDOs every time, so deleting characters
                // widens the result again; each entry is cast to OutOrderOrInvoiceHeaderDO.
                for (int i = 0; i < invoiceHistoryDOs.size(); i++) {

                    OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) invoiceHistoryDOs.get(i);
                    final String text = orderOrInvoiceHeaderDO.docNumber.toString().toLowerCase();
                    if (text.contains(query)) {
                        filterorderHistoryDOs.add(invoiceHistoryDOs.get(i));
                    }
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // A new adapter is built on every keystroke, so the row-tap and print-menu
                // callbacks have to be attached again; without them, filtered rows would open and
                // print nothing. mInvoiceHistoryAdapter now points at this filtered adapter, which
                // is the one onResume refreshes.
                mInvoiceHistoryAdapter = new NewInvoiceHistoryAdapter(filterorderHistoryDOs, activity, new GridAdapterCallBackListener() {
                    @Override
                    public void adapterCallBack(Object object) {

                    }
                });

                mInvoiceHistoryAdapter.setGenericCallback(new GenericCallback() {
                    @Override
                    public void onClick(String forWhat) {
                        String documentNumber = forWhat;
                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber", documentNumber);
                        intent.putExtra("FrmAllOrderFragment", "frmAllInvoice");
                        startActivity(intent);
                    }
                });

                mInvoiceHistoryAdapter.setMenuPrintCallBackListener(new MenuPrintCallBackListener() {
                    @Override
                    public void MenuItemClick(String documentNo) {
                        docNo = documentNo;
                        mPrintDocument(documentNo);
                    }
                });
                recyclerView.setAdapter(mInvoiceHistoryAdapter);
                mInvoiceHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs the print job for docNo off the main thread after printHandler reports an open
     * connection. onPreExecute and onPostExecute run on the main thread and wrap doInBackground in
     * a progress dialog; the outcome is passed back through printConnected.
     */
    public class PrintTask extends AsyncTask<Void, Void, Void> {

        /**
         * The progress dialog is built from getContext() when the task object is created, so the
         * task has to be created while the fragment is attached.
         */
        CustomProgDialog progDialog = new CustomProgDialog(getContext());

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getContext().getString(R.string.msg_processing));
            progDialog.show();
            // For "New", the old report file is removed before doInBackground writes a fresh one
            // under the same name.
            if (returnType.equals("New")) Utility.deleteFile("OrderOrInvoiceReport.txt");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ReportService reportDO = new ReportService();
                FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
                // Other return types skip generation and send whatever OrderOrInvoiceReport.txt
                // already holds.
                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                    ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
                            Global.getInstance().getAppDO().routeNumber,
                            Global.getInstance().getAppDO().distributorCode);

                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
                            Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode,
                            Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber,
                            Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

                }

                // The printer is fetched on the background thread; a null printer leaves
                // printConnected false, which onPostExecute turns into the retry path. The
                // signature is still sent and the connection closed in both cases.
                connection.printer = connection.getPrinter();
                if (connection.printer != null) {
                    connection.sendTestLabel(getContext(), "OrderOrInvoiceReport.txt");
                    printConnected = true;
                } else {
                    printConnected = false;
                }

                connection.printSignature(reportDO.getCustOrderSign(docNo));
                connection.CloseConnection();

            } catch (Exception e) {
                // Any exception, including one from report generation or the printer, is logged
                // with the date and stack trace, and the task still finishes normally.
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progDialog.dismiss();
            // Success resets the shared retry counter so the next document starts with a full set
            // of retries. Failure tests > 3, the mirror of the handler's <= 3: a counter of 4
            // shows print_failed_msg and resets to 0, and lower values offer a retry.
            if (printConnected) {
                Toast.makeText(getActivity(), getContext().getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
                Global.getInstance().setRetryCounter(0);
            } else {
                if (Global.getInstance().getRetryCounter() > 3) {
                    Toast.makeText(getActivity(), getContext().getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
                    Global.getInstance().setRetryCounter(0);
                } else onRetryDialog();
            }
        }
    }

    /**
     * Builds one of two dialogs: DELETE_INVOICE gives a Yes/No confirmation for reqNo, and any
     * other id gives a single-choice list of this customer's document numbers. It returns null,
     * after a msg_no_doc toast, when there are no documents, so callers must check the result
     * before calling show().
     */
    public Dialog createDialog(int id) {

        if (id == DELETE_INVOICE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String del_invoice = getString(R.string.msg_delete_invoice);
            // The resource text carries an "(invoice)" placeholder that is replaced by reqNo, so
            // reqNo must be set before this dialog is built.
            del_invoice = del_invoice.replace("(invoice)", reqNo);
            builder.setMessage(del_invoice).setTitle(getString(R.string.title_del_inv))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Deletion runs on the UI thread before the dialog closes; both
                            // buttons dismiss through the deleteInvoiceDialog field, which
                            // therefore has to hold this dialog.
                            deleteDocNo(reqNo);
                            deleteInvoiceDialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteInvoiceDialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            return alert;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(getString(R.string.title_select_doc));
            builder.setCancelable(false);
            OrderService service = new OrderService();
            String query = getString(R.string.query_get_outOrderInvoice);
            // The query resource has "(customerNumber)" and "(transactionType)" placeholders,
            // filled by plain text replacement with the customer number and "4".
            query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)
                    .replace("(transactionType)", "4");
            ArrayList<String> noList = service.getAllHeaderDocNos(getActivity(), query);
            // Copies the numbers into an array because setSingleChoiceItems takes an array; the
            // array is final so the click listeners can index into it.
            final String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }
            if (!noList.isEmpty()) {
                reqNo = "";
                // The first entry is preselected, so reqNo holds a listed number even if the user
                // presses OK without touching the list.
                reqNo = choiceList[0];
                int selected = 0;
                builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });

                // Set the action buttons
                builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (choiceList.length > 0) {
                            // With invoiceType "Delete", the confirmation dialog is built from the
                            // reqNo current at that moment and shown.
                            if (invoiceType.equals("Delete")) {
                                deleteInvoiceDialog = createDialog(DELETE_INVOICE);
                                deleteInvoiceDialog.show();
                            }
                            Intent intent = new Intent(getActivity(), InvoiceActivity.class);
                            returnType = "New";
                            invoiceType = "New";
                            reqNo = "";
                            if (reqNo.compareTo("NoDoc") == 0) {
                                Toast.makeText(getActivity(), getString(R.string.msg_select_docNO), Toast.LENGTH_SHORT).show();
                            } else if (!invoiceType.equals("Delete")) {
                                intent.putExtra("returnType", "New");
                                intent.putExtra("docNo", reqNo);
                                intent.putExtra("invoiceType", invoiceType);
                                startActivity(intent);
                                getActivity().finish();
                            }

                        } else {
                            reqNo = "NoDoc";
                            Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel stores "NoDoc" as the marker for no selection.
                        reqNo = "NoDoc";
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                return alertDialog;
            } else {
                // The same "NoDoc" marker is used when there is nothing to pick; the method then
                // falls through and returns null.
                reqNo = "NoDoc";
                Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
            }

        }
        return null;
    }

    /**
     * Reverses an invoice's effect on van stock and on the visit totals, then deletes its header.
     * The details and the header are read before deleteOutInvoiceHeader runs, so the values come
     * from the invoice before it is removed.
     */
    protected void deleteDocNo(String reqNo) {
        OrderService orderService = new OrderService();
        ItemPromotionService promoService = new ItemPromotionService();

        String salesQtyQuery = getString(R.string.query_get_saleQty_header);
        // The query resource has a "(docNo)" placeholder, filled with reqNo by text replacement.
        salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);
        ArrayList<Object> getsalesQty = orderService.getInvoiceDetails(salesQtyQuery);

        for (Object object : getsalesQty) {
            OutOrderOrInvoiceDetailDO temp = (OutOrderOrInvoiceDetailDO) object;
            String groupCode = temp.groupCode;
            // Current van fresh stock is read as text, parsed as a double and truncated to int, so
            // "10.7" becomes 10.
            int oldStock = (int) Double.parseDouble(promoService.getFreshStockInfoByGroupCode(groupCode));

            // Returns the sold units to stock as qty times unitesPerItem, both parsed as int.
            // Example: old stock 10, qty 2 and unitesPerItem 12 give 10 + 24 = 34, stored as
            // VANFreshStock "34". A non-numeric qty throws NumberFormatException and stops the
            // method before the header is touched.
            int total = oldStock + ((Integer.parseInt(temp.qty)) * Integer.parseInt(temp.unitesPerItem));
            InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
            internalStockInfoDO.groupCode = groupCode;
            internalStockInfoDO.VANFreshStock = String.valueOf(total);

            promoService.updateFreshStockInfoByGroupCode(getActivity(), groupCode, internalStockInfoDO);
        }

        try {
            OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
            Utility utility = new Utility();
            // Passes the header's customer, visit number and net amount with false to
            // updateCustomerVisitNetAmt; a failure here, including a number that won't parse, is
            // only printed and the deletion continues.
            utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);

        } catch (Exception e) {
            e.printStackTrace();
        }


        long iStatus = orderService.deleteOutInvoiceHeader(reqNo);

        // The success toast shows only when the delete reports a count above zero; zero or less
        // shows nothing.
        if (iStatus > 0) {
            Toast.makeText(getActivity(), getString(R.string.msg_inv_delete_success, reqNo), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cancels the dialog on dismiss, so dismissing and cancelling end the same way for any
        // dialog that registers this fragment as its listener.
        dialogInterface.cancel();
    }

    /**
     * Asks the user to confirm printing docNo, with extra text chosen by returnType; other return
     * types add no text. On Yes the printer is chosen by printerCode, with -1 meaning the device
     * setting decides; codes other than 0, 1, 3 and 4 do nothing.
     */
    private void mPrintDocument(final String docNo) {
        String message = "";
        if (returnType.equals("New"))
            message = getContext().getString(R.string.msg_print_order_invoice);
        else if (returnType.equals("Good Return Order"))
            message = getContext().getString(R.string.msg_print_good_return_order);
        else if (returnType.equals("Bad Return Order"))
            message = getContext().getString(R.string.msg_print_bad_return_order);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.msg_print_doc_no) +" "+ docNo +" "+ message)
                .setTitle(R.string.msg_title_print_report)
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Global.getInstance().getAppSetupDO().printerCode == 0 ||
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                            // Code 0 opens a Bluetooth connection off the main thread because
                            // open() blocks; the result reaches the UI only through printHandler
                            // messages.
                            connection = new ZebraPrintConnection();
                            new Thread(new Runnable() {
                                public void run() {
                                    // prepare gives the thread a Looper; quitting it before loop()
                                    // makes loop() return at once, so the thread ends after one
                                    // connection attempt.
                                    Looper.prepare();
                                    try {
                                        connection.zebraPrinterConnection = null;
                                        // The MAC address comes from the global config and is also
                                        // saved through SettingsHelper before the connection is
                                        // opened.
                                        connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                        SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);

                                        // 2 shows the progress dialog, 1 after a successful open
                                        // starts PrintTask, and 0 after any exception starts the
                                        // retry logic.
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
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                            startDPPPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 3 ||
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                            startMaestroPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                            startBixolonPrintActivity(docNo);
                        }
                    }
                })
                .setNegativeButton(getContext().getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers another print attempt for the field docNo. Yes adds one to the global retry counter
     * and repeats the printer dispatch used by mPrintDocument; No resets the counter to 0 so the
     * next print starts fresh.
     */
    private void onRetryDialog() {
        Utility.writeAppLog("OrderActivity : Retry for Print");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.msg_print_retry))
                .setTitle(getString(R.string.msg_title_print_retry))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
                        if (Global.getInstance().getAppSetupDO().printerCode == 0 ||
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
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
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                            startDPPPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 3 ||
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                            startMaestroPrintActivity(docNo);
                        } else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
                                (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                            startBixolonPrintActivity(docNo);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Global.getInstance().setRetryCounter(0);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The result comes back with request code DPP_PRINT; unlike the other two printer launchers,
     * this one does not lock orientation.
     */
    private void startDPPPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), DPPPrinterActivity.class);
        intent.putExtra("OP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        // startActivityForResult is called on the host activity, so results reach onActivityResult
        // here only if that activity passes them on to its fragments.
        getActivity().startActivityForResult(intent, DPP_PRINT);
    }

    private void startMaestroPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), MaestroPrinterActivity.class);
        intent.putExtra("REP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        // Orientation is locked before launch and unlocked in onActivityResult; this launcher and
        // startBixolonPrintActivity share MAESTRO_OR_BIXOLON_PRINT.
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
        if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {
            Utility.writeAppLog("OrderActivity : onActivityResult after DPPPrint");
            try {
                // Unlocks for both request codes, including DPP_PRINT, where no lock was taken.
                Utility.unlockOrientation(getActivity());
                // PRINT_SUCCESS means printed and PRINT_FAIL means failed; any other result code shows no toast.
                if (resultCode == Constant.PRINT_SUCCESS)
                    Toast.makeText(getActivity(), R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                else if (resultCode == Constant.PRINT_FAIL)
                    Toast.makeText(getActivity(), R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                Utility.writeAppLog("OrderActivity OnActivityResult : End Now Finishing the activity");
            } catch (Exception e) {
                // Any exception is written to the app log and shown to the user through
                // Utility.showException.
                Utility.writeAppLog("EXCEPTION OrderActivity OnActivityResult : " + Utility.getStackTrace(e));
                Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }

        }
    }


    /**
     * Holds an item number together with a total quantity.
     */
    public class NumberQtyPair {
        String itemNo;
        int totalQty;
    }
}
