/*
 * Shows the current customer's credit balance and lets the user print it. onCreateView takes the
 * customer from TransactionalDO and sums receipts, sales and returns using two SQL queries stored
 * as string resources. It then derives the pending amounts and writes them into text views. The
 * print button opens a confirm dialog, and the configured printer code decides what follows:
 * either a Zebra Bluetooth connection opened on a worker thread, or BixolonPrinterActivity started
 * for a result. The worker reports to printHandler on the main thread. Code 1 runs PrintTask,
 * which writes a text file from the shown values and sends it over the open connection, and
 * failures feed a retry dialog limited by a global retry counter.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles both buttons itself through onClick. State shared by the dialogs, the worker thread,
 * printHandler and PrintTask lives in the fields below.
 */
public class BalanceInfoFragment extends Fragment implements
        View.OnClickListener {
    private Button btnBack, btnPrint;
    FileGenrateOnSD fileGenOnSD;
    /**
     * Set to BalanceInfo.txt by PrintTask and passed to the Bixolon activity, so it stays null
     * until a PrintTask has run in this fragment instance.
     */
    String filename = null;
    private TextView tvCustNameNo, tvCustPayType,
            tvTotalCreditLimit, tvOpeningCreditLimit, tvCreditSalesAmt,
            tvSalesReturnAmt, tvReceiptAmt, tvFinalPendingAmt,
            tvPendingCreditLimit;
    private Utility utility = null;
    /**
     * Currency symbol filled in onCreateView and reused by PrintTask when it writes the report
     * file.
     */
    String symbol = "";

    /**
     * Replaced on every Zebra print attempt. PrintTask reads it after the worker thread has opened
     * it, so PrintTask has to run after that step.
     */
    private ZebraPrintConnection connection;

    /**
     * Written in PrintTask.doInBackground and read in onPostExecute: set true once sendTestLabel
     * returns, and false when getPrinter gives null.
     */
    private boolean printConnected = false;
    private String docNo = "";
    private Handler printHandler;
    private final int DPP_PRINT = 111;
    /**
     * Request code for BixolonPrinterActivity; onActivityResult acts only on results carrying it.
     */
    private final int MAESTRO_OR_BIXOLON_PRINT = 222;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Created with no Looper argument during onCreate, so it binds to the main thread's
            // looper. handleMessage therefore runs on the UI thread even though the messages come
            // from the connection worker thread.
            printHandler = new Handler() {
                // One dialog is built when the handler is created and then reused: message 2 shows
                // it, and any other message dismisses it.
                ProgressDialog pd = new ProgressDialog(getActivity());

                @Override
                public void handleMessage(Message msg) {
                    // Message codes: 2 means connecting, 1 means the Bluetooth connection opened,
                    // and anything else means it failed (the worker sends 0).
                    if (msg.what == 2) {
                        pd.setMessage(getString(R.string.msg_connecting));
                        pd.setCancelable(false);
                        pd.show();
                    } else {
                        pd.dismiss();
                        if (msg.what == 1) {
                            // This test is false only for printer code 0, or code -1 with device
                            // code 0. That is the same case mPrintDocument uses to open the Zebra
                            // connection, so that case runs PrintTask.
                            if (Global.getInstance().getAppSetupDO().printerCode != 0
                                    && (Global.getInstance().getAppSetupDO().printerCode != -1
                                    || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 0)) {
                                // With the 1, 3 and -1 checks folded in, this condition reduces to
                                // code 4, or code -1 with device code 4. Any other code does
                                // nothing here.
                                if (Global.getInstance().getAppSetupDO().printerCode != 1
                                        && (Global.getInstance().getAppSetupDO().printerCode != -1
                                        || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 1)
                                        && Global.getInstance().getAppSetupDO().printerCode != 3
                                        && (Global.getInstance().getAppSetupDO().printerCode != -1
                                        || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 3)
                                        && (Global.getInstance().getAppSetupDO().printerCode == 4
                                        || Global.getInstance().getAppSetupDO().printerCode == -1
                                        && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                    startBixolonPrintActivity();
                                }
                            } else {
                                PrintTask printTask = new PrintTask();
                                printTask.execute();
                            }
                        } else {
                            // Counter values 0 to 3 offer another try. Starting from 0, each Yes
                            // in onRetryDialog adds one, so after the fourth Yes the counter is 4
                            // and the next failure resets it and shows the failure toast instead.
                            // That makes five attempts in all.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_balance_info, container, false);
        Utility.writeAppLog("BalanceInfo : Start");
        ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");
        double netAmtSales = 0;
        double netAmtGoodRtn = 0;
        double netAmtBadRtn = 0;
        double receiptAmt = 0;
        try {
            utility = new Utility();
            MiscellaneousService miscellaneousService = new MiscellaneousService();
            // The served mark is written only while the global flag is false. Setting the flag
            // stops later openings of this screen from marking the customer again until something
            // else clears it.
            if (!Global.getInstance().isCustomerServed()) {
                utility.markCurrentCustomerServed("");
                Global.getInstance().setCustomerServed(true);
            }
            btnBack = (Button) v.findViewById(R.id.btnBalanceBack);
            btnPrint = (Button) v.findViewById(R.id.btnreportPrint);
            // A disabled button delivers no clicks, so in that configuration the listener set
            // below never fires for print.
            if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
                btnPrint.setEnabled(false);
                btnPrint.setAlpha(0.3f);
            }
            btnPrint.setOnClickListener(this);
            btnBack.setOnClickListener(this);

            tvCustNameNo = (TextView) v
                    .findViewById(R.id.tvBalanceCustNameNo);
            tvCustPayType = (TextView) v
                    .findViewById(R.id.tvBalanceCustPayType);
            tvTotalCreditLimit = (TextView) v
                    .findViewById(R.id.tvTotalCreditLimit);
            tvOpeningCreditLimit = (TextView) v
                    .findViewById(R.id.tvLastPendingAmt);
            tvCreditSalesAmt = (TextView) v
                    .findViewById(R.id.tvCreditSalesAmt);
            tvSalesReturnAmt = (TextView) v
                    .findViewById(R.id.tvSalesReturnAmt);
            tvReceiptAmt = (TextView) v.findViewById(R.id.tvReceiptAmt);
            tvFinalPendingAmt = (TextView) v
                    .findViewById(R.id.tvFinalPendingAmt);
            tvPendingCreditLimit = (TextView) v
                    .findViewById(R.id.tvPendingCreditLimit);

            tvCustNameNo
                    .setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber
                            + "-"
                            + TransactionalDO.getInstance()
                            .getCurreCustomerDO().CustomerName);
            // Integer.parseInt throws on a non-numeric payment type. The catch below then shows
            // the exception dialog, and the later views keep their inflated text.
            tvCustPayType
                    .setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO
                                    .getInstance().getCurreCustomerDO().PayMentType),
                            13));

            // Both amounts are stored as strings. A null or non-numeric value throws here and
            // skips every later view update.
            double totalCreditLimit = Double.parseDouble(TransactionalDO
                    .getInstance().getCurreCustomerDO().CreditLimit);
            double lastPendingAmount = Double.parseDouble(TransactionalDO
                    .getInstance().getCurreCustomerDO().OpeningBalance);

            // total collection (receipt) amount
            String query = getString(R.string.query_balance_collection_amt);
            // String.replace substitutes every occurrence of the literal placeholder with the
            // customer number.
            query = query.replace("(customernumber)", TransactionalDO
                    .getInstance().getCurreCustomerDO().CustomerNumber);
            // fetching the output

            ArrayList<String> tempList = miscellaneousService.getColumn(query, "TotalCollectionAmount");
            // Only the first row is read. A null value leaves receiptAmt at 0.
            String tempStrVal = tempList.get(0);
            if (tempStrVal != null) {
                utility.log("tempList.get(0) :: " + tempStrVal);
                receiptAmt = Double.parseDouble(tempStrVal);
            }

            // net sales and returns
            query = getString(R.string.query_balance_netsales_amt);
            query = query.replace("(customernumber)", TransactionalDO
                    .getInstance().getCurreCustomerDO().CustomerNumber);
            // The database is opened before execQuery runs the net sales query on it.
            Global.getInstance().getDbObj().openDataBase();

            Cursor cursor = Global.getInstance().getDbObj()
                    .execQuery(query);
            if (cursor != null) {
                // Sales, good and bad returns add up across all rows.
                while (cursor.moveToNext()) {
                    tempStrVal = cursor.getString(cursor
                            .getColumnIndex("NetAmountSales"));
                    // A null column in a row adds nothing for that column, so rows with partial
                    // data still count.
                    if (tempStrVal != null) {
                        netAmtSales += Double.parseDouble(tempStrVal);
                    }
                    tempStrVal = cursor.getString(cursor
                            .getColumnIndex("NetAmountGoodReturns"));
                    if (tempStrVal != null) {
                        netAmtGoodRtn += Double.parseDouble(tempStrVal);
                    }
                    tempStrVal = cursor.getString(cursor
                            .getColumnIndex("NetAmountBadReturns"));
                    if (tempStrVal != null) {
                        netAmtBadRtn += Double.parseDouble(tempStrVal);
                    }
                }
                cursor.close();
            }

            double salesReturnAmt = netAmtGoodRtn;
            // Example: opening balance 200, sales 300, good returns 50 and receipts 100 give 200 -
            // 300 + 50 + 100 = 50. Sales lower the figure, while returns and receipts raise it.
            double pendingCreditLimit = lastPendingAmount - netAmtSales
                    + salesReturnAmt + receiptAmt;
            // Continuing the example, a credit limit of 1000 gives 1000 - 50 = 950.
            double finalPendingAmt = totalCreditLimit - pendingCreditLimit;

            //getting currency symbol

            NumberFormat.getCurrencyInstance();

            CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
            symbol = customCurrencyCode.getCurrencyCode(getActivity());
            // These amounts use Double's default string form, such as 950.0, while the pending
            // credit limit below is fixed to two decimals, such as 50.00. The print file receives
            // these exact strings.
            tvTotalCreditLimit.setText(symbol + " " + totalCreditLimit);
            tvOpeningCreditLimit.setText(symbol + " " + lastPendingAmount);
            tvCreditSalesAmt.setText(symbol + " " + netAmtSales);
            tvSalesReturnAmt.setText(symbol + " " + salesReturnAmt);
            tvReceiptAmt.setText(symbol + " " + receiptAmt);
            tvFinalPendingAmt.setText(symbol + " " + finalPendingAmt);
            tvPendingCreditLimit.setText(symbol + " "
                    + String.format("%.2f", pendingCreditLimit));
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
                    new java.util.Date()) + Utility.getStackTrace(e) + ";");
            // Any failure above lands here, so the screen can show partly filled values next to
            // the exception dialog.
            Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("BalanceInfo : End");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, because the fragment itself is the listener for
        // both buttons.
        switch (v.getId()) {
            case R.id.btnreportPrint:
                mPrintDocument();
                break;
            case R.id.btnBalanceBack:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first. Only Yes starts a print; No just cancels the dialog.
     */
    private void mPrintDocument() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.msg_print_balance_info)).setTitle(R.string.msg_title_print_report)
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Code 0, or code -1 together with device code 0, takes the
                                // Bluetooth path.
                                if (Global.getInstance().getAppSetupDO().printerCode == 0
                                        || (Global.getInstance().getAppSetupDO().printerCode == -1
                                        && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                    connection = new ZebraPrintConnection();
                                    // Opening a Bluetooth connection blocks, so it runs on a new
                                    // thread. Progress and the result go back through printHandler
                                    // instead of touching views from here.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            Looper.prepare();
                                            try {
                                                connection.zebraPrinterConnection = null;
                                                connection.zebraPrinterConnection = new BluetoothPrinterConnection(
                                                        Global.getInstance().getConfigDO().printer_mac_address);
                                                // The same address is also saved through
                                                // SettingsHelper before the connection is opened.
                                                SettingsHelper.saveBluetoothAddress(
                                                        getContext(),
                                                        Global.getInstance().getConfigDO().printer_mac_address);
                                                // Message 2 is sent before open so the connecting
                                                // dialog shows while open blocks. Message 1 follows
                                                // only if open returns, and any exception sends 0
                                                // instead.
                                                printHandler.sendEmptyMessage(2);// for progress bar
                                                connection.zebraPrinterConnection.open();
                                                printHandler.sendEmptyMessage(1);// for completed status
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                printHandler.sendEmptyMessage(0);//for Failed Status
                                            }
                                            Looper.myLooper().quit();
                                            Looper.loop();
                                        }
                                    }).start();
                                } else if (Global.getInstance().getAppSetupDO().printerCode != 1
                                        && (Global.getInstance().getAppSetupDO().printerCode != -1
                                        || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 1)
                                        && Global.getInstance().getAppSetupDO().printerCode != 3
                                        && (Global.getInstance().getAppSetupDO().printerCode != -1
                                        || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 3)
                                        && (Global.getInstance().getAppSetupDO().printerCode == 4
                                        || Global.getInstance().getAppSetupDO().printerCode == -1
                                        && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                    // Reached only for code 4, or code -1 with device code 4. Any
                                    // other code closes the dialog with no action.
                                    startBixolonPrintActivity();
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
     * Uses the same printer selection as mPrintDocument, but Yes first raises the global retry
     * counter and No resets it to 0, so declining ends the retry run.
     */
    private void onRetryDialog() {
        Utility.writeAppLog("BalanceInfoActivity : Retry for Print");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.msg_print_retry))
                .setTitle(getString(R.string.msg_title_print_retry))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_general_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Raised before reconnecting, so the next failure check in
                                // printHandler or onPostExecute sees the new count.
                                Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
                                if (Global.getInstance().getAppSetupDO().printerCode == 0
                                        || (Global.getInstance().getAppSetupDO().printerCode == -1
                                        && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {
                                    // A new connection object replaces the failed one, so
                                    // PrintTask later works on this attempt's connection.
                                    connection = new ZebraPrintConnection();
                                    new Thread(new Runnable() {
                                        public void run() {
                                            Looper.prepare();
                                            try {
                                                connection.zebraPrinterConnection = null;
                                                connection.zebraPrinterConnection = new BluetoothPrinterConnection(
                                                        Global.getInstance().getConfigDO().printer_mac_address);
                                                SettingsHelper.saveBluetoothAddress(
                                                        getContext(),
                                                        Global.getInstance().getConfigDO().printer_mac_address);
                                                printHandler.sendEmptyMessage(2);// for progress bar
                                                connection.zebraPrinterConnection.open();
                                                printHandler.sendEmptyMessage(1);// for completed status
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                printHandler.sendEmptyMessage(0);//for Failed Status
                                            }
                                            Looper.myLooper().quit();
                                            Looper.loop();
                                        }
                                    }).start();
                                } else if (Global.getInstance().getAppSetupDO().printerCode != 1
                                        && (Global.getInstance().getAppSetupDO().printerCode != -1
                                        || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 1)
                                        && Global.getInstance().getAppSetupDO().printerCode != 3
                                        && (Global.getInstance().getAppSetupDO().printerCode != -1
                                        || Global.getInstance().getDeviceAppSetupDO().getPrinterCode() != 3)
                                        && (Global.getInstance().getAppSetupDO().printerCode == 4
                                        || Global.getInstance().getAppSetupDO().printerCode == -1
                                        && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
                                    startBixolonPrintActivity();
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

    //Start PRINT FOR BIXOLON PRINTER Activity
    private void startBixolonPrintActivity() {
        Intent intent = new Intent(getActivity().getApplicationContext(), BixolonPrinterActivity.class);
        // Report type 14 and the file name go to the print activity as extras. filename is null
        // unless a PrintTask has run earlier in this fragment.
        int rpt_Type = 14;
        intent.putExtra("REP_TYPE", rpt_Type);
        intent.putExtra("FILE_NAME", filename);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with request code 222.
        startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // result from the print activity
        try {
            if (requestCode == MAESTRO_OR_BIXOLON_PRINT) {
                // PRINT_SUCCESS and PRINT_FAIL are the success and failure codes this fragment expects from the
                // print activity. Other result codes show no toast.
                if (resultCode == Constant.PRINT_SUCCESS) {
                    Toast.makeText(getActivity(), R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
                } else if (resultCode == Constant.PRINT_FAIL) {
                    Toast.makeText(getActivity(), R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
                }
                // Logged for any result code carrying this request code, including ones that show
                // no toast.
                Utility.writeAppLog("BalanceInfo : End Now Finishing the activity");
            }
        } catch (Exception e) {
            Utility.writeAppLog("EXCEPTION BalanceInfo OnActivityResult : " + Utility.getStackTrace(e));
            Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
            e.printStackTrace();
        }
    }

    /**
     * Created only from printHandler on message 1, so connection already holds an opened Bluetooth
     * connection when this runs.
     */
    public class PrintTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created, which happens on the main thread inside
         * handleMessage.
         */
        CustomProgDialog progDialog = new CustomProgDialog(getContext());

        @Override
        protected void onPreExecute() {
            progDialog.setMessage(getContext().getString(R.string.msg_processing));
            progDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A failure while generating the file is only logged; the send step below still runs.
            try {
                fileGenOnSD = new FileGenrateOnSD();
                // The values come from the views' display text, so the currency symbol and the
                // formatting chosen in onCreateView carry into the file.
                filename = "BalanceInfo.txt";

                //For making the txt file for ZEBRA print
                fileGenOnSD.generateOnSDBalanceInfoReport(filename,
                        tvCreditSalesAmt.getText().toString(),
                        tvSalesReturnAmt.getText().toString(),
                        tvReceiptAmt.getText().toString(),
                        tvFinalPendingAmt.getText().toString(),
                        tvPendingCreditLimit.getText().toString(),symbol);
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
                        new java.util.Date()) + Utility.getStackTrace(e) + ";");
            }
            try {
                // getPrinter's result decides the outcome: null means nothing is sent and
                // printConnected becomes false.
                connection.printer = connection.getPrinter();
                if (connection.printer != null) {
                    connection.sendTestLabel(getContext(),"BalanceInfo.txt");
                    printConnected = true;
                } else {
                    printConnected = false;
                }
                // Closed after each attempt whether or not a label was sent, so a retry opens a
                // fresh connection.
                connection.CloseConnection();
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
                        new java.util.Date()) + Utility.getStackTrace(e) + ";");
            }

            return null;
        }

        @Override

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progDialog.dismiss();
            //For displaying the print status
            if (printConnected) {
                Toast.makeText(getActivity(),getContext().getString(R.string.print_suucessfully_msg),Toast.LENGTH_LONG).show();
                // Success clears the retry counter, so the next print starts with the full set of
                // retries.
                Global.getInstance().setRetryCounter(0);
            } else {
                // Same limit as printHandler: counter values 0 to 3 offer another try, and above 3
                // the failure toast shows and the counter resets.
                if (Global.getInstance().getRetryCounter() > 3) {
                    Toast.makeText(getActivity(), getContext().getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
                    Global.getInstance().setRetryCounter(0);
                } else {
                    onRetryDialog();
                }
            }
        }
    }
}
