/*
 * Lists the current customer's invoice headers that are neither sent nor deleted, and lets the
 * user filter them by document number, open one for viewing, copy one into a new invoice, delete
 * one while restoring its stock, or print it. onCreateView loads the headers with a SQL query and
 * attaches a RecyclerView adapter whose callbacks open the detail screen or start the print flow;
 * the search watcher replaces that adapter with one built over a filtered list. Printing starts at
 * a confirmation dialog. For one printer type it opens a Bluetooth connection on a worker thread
 * and posts the outcome to printHandler, which then runs PrintTask; the other printer types start
 * a printer activity directly. Failures go through a retry dialog that is limited by a global
 * retry counter. The fields docNo, reqNo, invoiceType and connection carry state between these
 * dialogs, threads and callbacks, so each step reads whatever the previous step left there.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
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

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.DPPPrinterActivity;
import com.seltator.zoom.activities.InvoiceActivity;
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
 * Fragment that also acts as a dialog dismiss listener; onDismiss simply cancels whichever dialog
 * reports its dismissal.
 */
public class CopyFromLastInvoiceFragment extends Fragment implements DialogInterface.OnDismissListener {
    /**
     * Id that makes createDialog build the delete confirmation; any other id builds the document
     * chooser instead.
     */
    private static final int DELETE_INVOICE = 99;
    private ImageButton btnCreateInvoice;
    private EditText edtSearchInvoice;
    private TextView tvMsgNoInvoice;
    private TextView paymentType;
    private RecyclerView recyclerView;
    private NewCopyFromLastInvoiceAdapter mInvoiceHistoryAdapter;
    /**
     * Full header list loaded once in onCreateView; every search keystroke filters this list
     * rather than the adapter's current list, so clearing the search box brings every header back.
     */
    private ArrayList<Object> invoiceHistoryDOs;
    private OrderHistoryService orderHistoryService;
    private Utility utility=new Utility();
    /**
     * Selects the confirmation message in mPrintDocument and the branch in PrintTask; all three
     * PrintTask branches make the same report calls with the same file name.
     */
    String returnType="New";
    String invoiceType="";
    /**
     * Document number picked in the chooser; it is preset to the first entry when the list is
     * built and set to "NoDoc" when the chooser is cancelled or has nothing to offer.
     */
    private String reqNo = "";

    //for DATE
    private static final int DATE_PICKER_DIALOG = 11;
    private Dialog datePickerDialog;
    /**
     * Captured once when the fragment is constructed and later used as "today" in the delivery
     * date check, so the check compares against the day the fragment was created, not the current
     * day.
     */
    private Calendar c = Calendar.getInstance();
    private int day =c.get(Calendar.DAY_OF_MONTH);
    private int month =c.get(Calendar.MONTH);
    private int year =c.get(Calendar.YEAR);
    private String deliveryDate="";
    /**
     * Set by onDateSet on its first run so that a second callback for the same pick returns early
     * instead of starting OrderActivity twice.
     */
    public boolean fired = false;

    //Delete invoice
    private Dialog deleteInvoiceDialog;
    private OrderService orderService;
    private ArrayList<String> noList = new ArrayList<>();

    //printer...
    private Handler printHandler;
    /**
     * Created on the UI thread for each Zebra attempt, opened on a worker thread, and then used
     * and closed by PrintTask; the handler only starts PrintTask after the open has succeeded.
     */
    private ZebraPrintConnection connection;
    /**
     * Written in PrintTask.doInBackground and read in onPostExecute; AsyncTask runs onPostExecute
     * only after doInBackground returns, so the read sees the write.
     */
    private boolean printConnected = false;
    /**
     * Document chosen from a row's print menu; printHandler and the retry dialog print this field,
     * not a parameter, so it must be set before mPrintDocument runs.
     */
    private String docNo="";
    private Activity activity = getActivity();

    /**
     * Request codes that onActivityResult uses to recognise print results; the Maestro and Bixolon
     * screens share one code because they are handled the same way.
     */
    private final int DPP_PRINT = 111;
    private final int MAESTRO_OR_BIXOLON_PRINT = 222;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_copy_from_last_invoice, container, false);
        btnCreateInvoice=(ImageButton) v.findViewById(R.id.btnCreateInvoice);
        edtSearchInvoice=(EditText) v.findViewById(R.id.edtSearchInvoice);
        paymentType=(TextView) v.findViewById(R.id.tvPaymentType);
        tvMsgNoInvoice=(TextView) v.findViewById(R.id.tvMsgNoInvoice);
        // PayMentType is stored as text and parsed with Integer.parseInt, so a non-numeric value
        // throws here and view creation fails; the parsed code is looked up together with the
        // category argument 13.
        paymentType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
        orderHistoryService = new OrderHistoryService();
        orderService = new OrderService();
        recyclerView = (RecyclerView) v.findViewById(R.id.invoiceRecycler);
        // sqlEscapeString wraps the customer number in quotes and escapes it, so it is compared as
        // a string literal.
        String query = "Select * from OutOrderOrInvoiceHeader where CustomerNumber = " + DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
        // Keeps only rows whose TransactionType is '4', that have not been sent to the back office
        // and are not flagged deleted.
        query = query + " and TransactionType = '4'";
        query = query + " and SentToBackOffice='0' and Deleted='0'";
        Log.e("query", "" + query);
        invoiceHistoryDOs = orderService.getInvoiceHeaders(query);
        // Shows the empty-list message when the query returns no rows; the list itself is still
        // attached to an adapter below.
        if (invoiceHistoryDOs.size() == 0 || invoiceHistoryDOs.isEmpty() || invoiceHistoryDOs == null) {
            tvMsgNoInvoice.setText(getString(R.string.msg_no_invoice_data));
            tvMsgNoInvoice.setVisibility(View.VISIBLE);
        }
        if (invoiceHistoryDOs != null) {
            // The grid callback is deliberately empty; row taps come through the generic callback,
            // which receives the document number and opens the detail screen with a marker extra
            // naming this screen as the caller.
            mInvoiceHistoryAdapter = new NewCopyFromLastInvoiceAdapter(invoiceHistoryDOs, activity, new GridAdapterCallBackListener() {
                @Override
                public void adapterCallBack(Object object) {}
            });
            mInvoiceHistoryAdapter.setGenericCallback(new GenericCallback() {
                @Override
                public void onClick(String forWhat) {
                    String documentNumber = forWhat;
                    Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                    intent.putExtra("DocNumber", documentNumber);
                    intent.putExtra("FrmAllOrderFragment", "frmCopyFromLastInvoice");
                    startActivity(intent);
                }
            });
            // The print menu stores the document number in docNo before prompting, because the
            // handler and retry paths print the field and not the argument.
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
        // Despite the button's name, this opens the document chooser that createDialog builds for
        // any id other than DELETE_INVOICE. createDialog shows a toast and returns null when the
        // customer has no documents, which is why the null check is needed.
        btnCreateInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceType = "Copy";
                datePickerDialog= createDialog(0);
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                }
            }
        });
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the looper of the thread that creates it, here the main thread, so
        // messages posted by the Bluetooth worker thread run this UI code on the main thread. The
        // ProgressDialog is created once with the handler and reused on every attempt.
        try {printHandler = new Handler() {
            ProgressDialog pd = new ProgressDialog(getActivity());

            @Override
            public void handleMessage(Message msg) {
                // Message codes: 2 means the connection is starting and shows the progress dialog;
                // 1 means the open succeeded; anything else (the worker sends 0) means it failed.
                if (msg.what == 2) {
                    pd.setMessage(getString(R.string.msg_connecting));
                    pd.setCancelable(false);
                    pd.show();
                } else {
                    pd.dismiss();
                    if (msg.what == 1) {
                        // The printer code comes from the app setup, and -1 there means the device
                        // setup's code is used instead. Code 0 prints over the Zebra connection
                        // that was just opened, and 1, 3 and 4 start their printer activities; any
                        // other code does nothing.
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
                        // Offers a retry while the shared counter is at most 3. For example, when
                        // the counter is 3 a failure shows the retry dialog, and choosing Yes
                        // raises it to 4; the next failure then resets it to 0 and shows the
                        // failure toast.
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
        // Redraws the current adapter when the fragment returns to the foreground, for example
        // after the detail or invoice screen closes.
        if(mInvoiceHistoryAdapter!=null)
            mInvoiceHistoryAdapter.notifyDataSetChanged();
    }

    public void addTextListener(){
        edtSearchInvoice.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {
                // Matching is a case-insensitive substring test on docNumber. An empty query
                // matches every header because contains("") is true. The cast assumes every loaded
                // element is an OutOrderOrInvoiceHeaderDO.
                query = query.toString().toLowerCase();
                final ArrayList<Object> filterorderHistoryDOs = new ArrayList<>();
                for (int j = 0; j < invoiceHistoryDOs.size(); j++) {
                    final OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) invoiceHistoryDOs.get(j);
                    final String text = orderOrInvoiceHeaderDO.docNumber.toString().toLowerCase();
                    if (text.contains(query)) {
                        filterorderHistoryDOs.add(invoiceHistoryDOs.get(j));
                    }
                }

                // A new adapter is built on every keystroke, so its view and print callbacks have
                // to be attached again below; without them, taps in the filtered list would do
                // nothing.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                mInvoiceHistoryAdapter = new NewCopyFromLastInvoiceAdapter(filterorderHistoryDOs, activity, new GridAdapterCallBackListener() {
                    @Override
                    public void adapterCallBack(Object object) {}
                });
                mInvoiceHistoryAdapter.setGenericCallback(new GenericCallback() {
                    @Override
                    public void onClick(String forWhat) {
                        String documentNumber = forWhat;
                        Intent intent = new Intent(getActivity(), ViewOrderOrInvoiceDetailActivity.class);
                        intent.putExtra("DocNumber", documentNumber);
                        intent.putExtra("FrmAllOrderFragment", "frmCopyFromLastInvoice");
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
     * Builds either the delete confirmation (id DELETE_INVOICE) or the single-choice document
     * chooser; it returns null only when the chooser finds no documents, in which case it shows a
     * toast instead.
     */
    public Dialog createDialog(int id) {
        Dialog mDialog=null;
        if (id == DELETE_INVOICE) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String del_invoice = getString(R.string.msg_delete_invoice);
            // Replaces the "(invoice)" placeholder with reqNo, so reqNo must already hold the
            // chosen document when this dialog is built.
            del_invoice = del_invoice.replace("(invoice)",reqNo);
            builder.setMessage(del_invoice)
                    .setTitle(getString(R.string.title_del_inv))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_general_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes the document first and only then dismisses the
                                    // dialog through the field that holds it.
                                    deleteDocNo(reqNo);
                                    deleteInvoiceDialog.dismiss();
                                }
                            })
                    .setNegativeButton(getString(R.string.btn_general_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteInvoiceDialog.dismiss();
                                }
                            });
            mDialog = builder.create();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.title_select_doc));
            builder.setCancelable(false);
            OrderService service = new OrderService();
            String query = getString(R.string.query_get_outOrderInvoice);
            // Fills the query's placeholders: the customer number with its single quotes doubled,
            // and the transaction type fixed at 4, the same value the onCreateView query uses.
            query = query.replace("(customerNumber)", escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)).replace("(transactionType)", "4");
            ArrayList<String> noList = service.getAllHeaderDocNos(getActivity(), query);
            final String[] choiceList = new String[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                choiceList[i] = noList.get(i);
            }

            // Preselects index 0 and sets reqNo to match, so pressing OK without touching the list
            // uses the first document.
            if (!noList.isEmpty()) {
                reqNo = "";
                reqNo = choiceList[0];
                int selected = 0;
                builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reqNo = choiceList[which];
                    }
                });
                builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (choiceList.length > 0) {
                            // When invoiceType is "Delete", the confirmation is shown first.
                            // invoiceType is then set to "Copy", so the branch below also starts
                            // InvoiceActivity with reqNo, unless reqNo is "NoDoc".
                            if (invoiceType.equals("Delete")) {
                                deleteInvoiceDialog = createDialog(DELETE_INVOICE);
                                deleteInvoiceDialog.show();
                            }
                            intent = new Intent(getActivity(), InvoiceActivity.class);
                            invoiceType = "Copy";
                            if (reqNo.compareTo("NoDoc") == 0)
                                Toast.makeText(getActivity(), getString(R.string.msg_select_docNO), Toast.LENGTH_SHORT).show();
                            else if (!invoiceType.equals("Delete")) {
                                intent.putExtra("returnType", "New");
                                intent.putExtra("docNo", reqNo);
                                intent.putExtra("invoiceType", invoiceType);
                                // Starts InvoiceActivity in copy mode with the chosen document and
                                // finishes the host activity, so Back does not return to this
                                // list.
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
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling marks the choice as "NoDoc" so that later steps treat it as
                        // no selection.
                        reqNo = "NoDoc";
                        dialog.dismiss();
                    }
                });
                mDialog = builder.create();
            } else {
                reqNo = "NoDoc";
                Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
            }
        }
        return mDialog;
    }

    /**
     * Puts the deleted invoice's quantities back into fresh stock, subtracts its net amount from
     * the customer visit, and then deletes the header. The stock step runs first, and a failure in
     * the visit step is logged without stopping the delete.
     */
    protected void deleteDocNo(String reqNo) {
        OrderService orderService=new OrderService();
        ItemPromotionService promoService=new ItemPromotionService();
        String salesQtyQuery =getString(R.string.query_get_saleQty_header);
        salesQtyQuery=salesQtyQuery.replace("(docNo)", escapeSqlLiteral(reqNo));
        ArrayList<Object> salesQtyArray=orderService.getInvoiceDetails(salesQtyQuery);
        for(Object object:salesQtyArray){
            OutOrderOrInvoiceDetailDO temp=(OutOrderOrInvoiceDetailDO) object;
            String groupCode=temp.groupCode;
            InternalStockInfoDO internalStockInfoDO;
            // Stored stock may be a decimal string, so it is parsed as a double and truncated. For
            // example, qty "2", unitesPerItem "12" and stock "30.0" give 2*12+30 = 54 as the new
            // VANFreshStock.
            int oldStock = (int) Double.parseDouble(promoService.getFreshStockInfoByGroupCode(groupCode));
            int total=(Integer.parseInt(temp.qty)*(Integer.parseInt(temp.unitesPerItem)))+oldStock;
            internalStockInfoDO=new InternalStockInfoDO();
            internalStockInfoDO.groupCode=groupCode;
            internalStockInfoDO.VANFreshStock=String.valueOf(total);
            promoService.updateFreshStockInfoByGroupCode(getActivity(),groupCode,internalStockInfoDO);
        }
        try{
            OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO=orderService.getOutOrderOrInvoiceHeader(reqNo);
            // The customer number, visit number and net amount come from the header; any parse or
            // lookup exception is caught here so the delete below still runs.
            new Utility().updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
        }catch (Exception e){e.printStackTrace();}
        // The success toast appears only when the delete reports at least one affected row;
        // otherwise nothing is shown.
        if(orderService.deleteOutInvoiceHeader(reqNo)>0){
            Toast.makeText(getActivity(), getString(R.string.msg_inv_delete_success,reqNo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; null is passed
     * through as null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.cancel();
    }
    //------------------------------------------Printer start-------------------------------------------------------------

    private void mPrintDocument(final String docNo) {
        // Picks the message suffix from returnType; any value other than the three listed leaves
        // it empty, so the prompt shows only the document number.
        String message = "";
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
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Same printer-code dispatch as printHandler. For code 0 the
                                // Bluetooth open blocks, so it runs on a new thread, and the
                                // result is reported back through printHandler instead of printing
                                // here.
                                if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                    connection = new ZebraPrintConnection();
                                    new Thread(new Runnable() {
                                        public void run() {
                                            Looper.prepare();
                                            try {
                                                connection.zebraPrinterConnection = null;
                                                // The printer's Bluetooth address comes from the
                                                // config object and is also saved through
                                                // SettingsHelper before the connection is opened.
                                                connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                                                SettingsHelper.saveBluetoothAddress(getContext(), Global.getInstance().getConfigDO().printer_mac_address);
                                                // Code 2 is posted before the blocking open so the
                                                // "connecting" dialog is visible while it runs; 1
                                                // follows a successful open, and 0 is posted from
                                                // the catch block.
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
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                                    startDPPPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                                    startMaestroPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                    startBixolonPrintActivity(docNo);
                                }
                            }
                        }).setNegativeButton(getContext().getString(R.string.btn_general_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
        return;
    }

    /**
     * Asks whether to print docNo again. Yes increments the shared counter and repeats the same
     * printer dispatch; No resets the counter to 0, so the next print starts fresh.
     */
    private void onRetryDialog() {
        Utility.writeAppLog("OrderActivity : Retry for Print");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.msg_print_retry))
                .setTitle(getString(R.string.msg_title_print_retry))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // The counter is raised before the new attempt, so the limit
                                // checks in printHandler and PrintTask see this attempt already
                                // counted.
                                Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
                                if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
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
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {
                                    startDPPPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
                                    startMaestroPrintActivity(docNo);
                                } else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                    startBixolonPrintActivity(docNo);
                                }
                            }
                        }).setNegativeButton(getString(R.string.btn_general_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Global.getInstance().setRetryCounter(0);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        return;
    }

    private void startDPPPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(),DPPPrinterActivity.class);
        // The DPP screen receives operation type 1 and the document number; it is started from the
        // host activity with DPP_PRINT as the request code.
        intent.putExtra("OP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        getActivity().startActivityForResult(intent, DPP_PRINT);
    }

    private void startMaestroPrintActivity(String docNo) {
        Intent intent = new Intent(getActivity(), MaestroPrinterActivity.class);
        intent.putExtra("REP_TYPE", 1);
        intent.putExtra("DOC_NO", docNo);
        // Orientation is locked before the Maestro screen starts and is unlocked in
        // onActivityResult once a result with either print code arrives.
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
        // Handles only the two print request codes; for both it unlocks orientation, which has no
        // locking counterpart on the DPP path.
        if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {
            Utility.writeAppLog("OrderActivity : onActivityResult after DPPPrint");
            try {
                Utility.unlockOrientation(getActivity());
                // The print screens report PRINT_SUCCESS for success and PRINT_FAIL for failure. Any other
                // result code shows no toast.
                if (resultCode == Constant.PRINT_SUCCESS) {
                    Toast.makeText(getActivity(), R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                } else if (resultCode == Constant.PRINT_FAIL) {
                    Toast.makeText(getActivity(), R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                }

                Utility.writeAppLog("OrderActivity OnActivityResult : End Now Finishing the activity");
            } catch (Exception e) {
                Utility.writeAppLog("EXCEPTION OrderActivity OnActivityResult : " + Utility.getStackTrace(e));
                Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the report file for docNo and sends it to the Zebra printer over the connection
     * opened earlier, then prints the stored signature and closes the connection. onPostExecute
     * either confirms success or goes back to the retry limit logic.
     */
    public class PrintTask extends AsyncTask<Void, Void, Void> {
        CustomProgDialog progDialog = new CustomProgDialog(getContext());

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getContext().getString(R.string.msg_processing));
            progDialog.show();
            // Removes the previous report file before a new one is written under the same name.
            if (returnType.equals("New")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Good Return Order")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            } else if (returnType.equals("Bad Return Order")) {
                Utility.deleteFile("OrderOrInvoiceReport.txt");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<Object> arrayOfDetail;
                ReportService reportDO = new ReportService();
                FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

                if (returnType.equals("New")) {
                    // Builds the report rows for docNo together with the route and distributor
                    // from the global app object, then writes them with employee, route and
                    // vehicle details into OrderOrInvoiceReport.txt.
                    arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                } else if (returnType.equals("Good Return Order")) {
                    arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                } else if (returnType.equals("Bad Return Order")) {
                    arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
                    fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
                }
                // When getPrinter returns null, no label is sent and printConnected stays false,
                // which leads to the retry or failure path in onPostExecute; the signature print
                // and close still run.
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
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progDialog.dismiss();
            // Success resets the shared retry counter. On failure, a counter above 3 ends with the
            // failure toast and a reset; otherwise the retry dialog is shown.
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

    //----------------Delivery date Picker Listener-----------------//
    public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void resetFired() {
            fired = false;
        }
        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            // Returns at once if a date has already been handled, because some pickers deliver
            // onDateSet more than once for a single choice.
            if (fired) {
                //silently-ish returning
                Log.i("PEW PEW", "Double fire occured. Silently-ish returning");
                return;
            }
            fired = true;
            year=yr;
            // DatePicker months are zero-based, so 1 is added. For example, day 7 with monthOfYear
            // 0 gives "7/1/" followed by the year, and dd/MM/yyyy parses the single-digit fields.
            month=monthOfYear+1;
            day=dayOfMonth;
            deliveryDate = day+"/"+month+"/"+year;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date delDate = sdf.parse(deliveryDate);
                // "Today" is rebuilt from the captured calendar in the same format, so both values
                // are compared at midnight and only the day counts.
                Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR));
                // Accepts today or any later date; an earlier date shows the correct-date message
                // and starts nothing.
                if(today.compareTo(delDate) <= 0 ){
                    Intent intent;
                    intent = new Intent(getActivity(), OrderActivity.class);
                    invoiceType="New";
                    // reqNo is cleared and invoiceType is "New", so the if/else below takes its
                    // empty middle branch; OrderActivity is started only by the call just above
                    // it.
                    reqNo = "";
                    intent.putExtra("returnType", "New");
                    intent.putExtra("invoiceType", invoiceType);
                    // Passes the delivery date to OrderActivity converted from dd/MM/yyyy to
                    // dd-MMM-yyyy.
                    intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                    startActivity(intent);
                    if (reqNo.equals("NoDoc"))
                        Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
                    else if(invoiceType.equals("Delete") || invoiceType.equals("New"));
                    else {
                        intent.putExtra("returnType", returnType);
                        intent.putExtra("docNo", reqNo);
                        intent.putExtra("invoiceType", invoiceType);
                        intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Plain holder that pairs an item number with a total quantity.
     */
    public class NumberQtyPair {
        String itemNo;
        int totalQty;
    }
}
