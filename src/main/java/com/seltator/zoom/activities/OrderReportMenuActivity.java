/*
 * Shows a grid of order-report entries and turns a tap into a report file that is then opened in
 * PrintPreviewActivity. The first entry builds the order summary directly on the UI thread. The
 * second runs GenerateTask, which builds the order details report on a worker thread behind a
 * progress dialog. The third closes the screen. Each report is written either by ReportsFormats or
 * by FileGenrateOnSD, depending on printer codes read from Global's setup objects. The chosen file
 * name is handed to the preview as the "file" extra, so writer and preview must agree on that
 * name.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.maestroprinter.ReportsFormats;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.reports.PrintPreviewActivity;
import com.seltator.zoom.service.ReportService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderReportMenuActivity extends MainActivity {
    private GridView orderReportGrid;
    private String[] sTitles;
    /**
     * Passed to ImageAdapter together with sTitles to control how each grid cell is built.
     */
    private boolean[] enabled = { true, true };
    private ActionBar actionBar;
    /**
     * Assigned by GenerateTask.doInBackground on its worker thread; the summary branch of the
     * click handler declares its own local Calendar instead.
     */
    private Calendar c = null;
    /**
     * Name of the summary report file. The same value is used to create the file and as the
     * preview's "file" extra.
     */
    private String fileName = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler also covers
        // AsyncTask worker threads that have no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.screen_order_report);

        Utility.writeAppLog("OrderReportMenu : Start");

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.title_order_report);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
        sTitles = getResources().getStringArray(R.array.menu_order_reports);

        orderReportGrid = (GridView) findViewById(R.id.grdOrderReports);
        ImageAdapter imageAdapter = new ImageAdapter("frmOrderReports", this,
                R.layout.grid_layout, sTitles, enabled);
        orderReportGrid.setAdapter(imageAdapter);

        orderReportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions follow the order of the grid cells: 0 is the order summary, 1 is the
                // order details, 2 is back.
                switch (position) {
                case 0:
                    // Order Summary Report

                    try {
                        fileName = "OrderSummaryReport.txt";

                        // This local shadows the field c, so the summary path never touches the
                        // field that GenerateTask writes.
                        Calendar c = Calendar.getInstance();
                        // Formats as a two-digit day, abbreviated month name and four-digit year
                        // in the default locale; this string is printed into the report header.
                        SimpleDateFormat df = new SimpleDateFormat(
                                "dd-MMM-yyyy");
                        String curDate = df.format(c.getTime());

                        ReportService reportDO = new ReportService();
                        // The summary rows are looked up by the current employee number and route
                        // number held in Global's app data.
                        ArrayList<Object> orderSummaryList = reportDO
                                .getOrderSummary(Global.getInstance()
                                        .getAppDO().employeeNumber, Global
                                        .getInstance().getAppDO().routeNumber);

                        FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

                        // ReportsFormats is used when the app setup printerCode is 3, or when it
                        // is -1 and the device setup code is 3. For example, -1 with device 3
                        // takes this branch, while 2 takes the else branch whatever the device
                        // code is.
                        if (Global.getInstance().getAppSetupDO().printerCode == 3
                                || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
                                        .getInstance().getDeviceAppSetupDO()
                                        .getPrinterCode() == 3)) {
                            ReportsFormats reportFormat = new ReportsFormats();
                            // This writer receives a file object from
                            // Utility.createZoomReportFile, whereas FileGenrateOnSD below receives
                            // only the name.
                            reportFormat
                                    .Printing_OrderSummary_Fiile(Utility
                                            .createZoomReportFile(fileName),
                                            Global.getInstance().getAppDO().distributorCode,
                                            Global.getInstance().getAppDO().distributorName,
                                            Global.getInstance().getAppDO().routeNumber,
                                            Global.getInstance().getAppDO().routeName,
                                            Global.getInstance().getAppDO().employeeNumber,
                                            Global.getInstance().getAppDO().employeeName,
                                            curDate, orderSummaryList);
                        } else {
                            fileGenOnSD
                                    .generateOnSDAllOrderSummaryReport(
                                            fileName,
                                            Global.getInstance().getAppDO().distributorCode,
                                            Global.getInstance().getAppDO().distributorName,
                                            Global.getInstance().getAppDO().routeNumber,
                                            Global.getInstance().getAppDO().routeName,
                                            Global.getInstance().getAppDO().employeeNumber,
                                            Global.getInstance().getAppDO().employeeName,
                                            curDate, orderSummaryList);
                        }

                        // Reached only if the file was produced without throwing. Any exception
                        // above jumps to the catch, which logs it and opens nothing.
                        Intent passData = new Intent(getApplicationContext(),
                                PrintPreviewActivity.class);
                        passData.putExtra("file", fileName);
                        startActivity(passData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The log line is prefixed with today's date in month/day/year form,
                        // followed by the stack trace.
                        Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
                                + Utility.getStackTrace(e) + ";");
                    }
                    break;

                case 1:
                    // Order Report
                    new GenerateTask().execute();

                    break;

                case 2:
                    // Back
                    finish();
                    break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids that fall through to default, so the item is
        // always reported as handled.
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;

        case R.id.menu_help:

            Intent intent = new Intent(getApplicationContext(),
                    HelpActivity.class);
            // The help screen receives a fixed screen name and the action bar's current title.
            intent.putExtra("screenName", "Order Reports Menu");
            intent.putExtra("title", getSupportActionBar().getTitle());
            startActivity(intent);

            break;
        case R.id.menu_Notification:
            // To show notification
            Intent notificationIntent = new Intent(getApplicationContext(),
                    PushNotificationListActivity.class);
            startActivity(notificationIntent);

            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Utility.writeAppLog("OrderReportMenu : End");
    }
    
    /**
     * doInBackground returns 1 on success and 8 when any exception is caught. onPostExecute opens
     * the preview only for 1, so a failure just closes the dialog without any message.
     */
    public class GenerateTask extends AsyncTask<Void, Void, Integer> {

        CustomProgDialog progDialog;
        String reportFileName;

        @Override
        protected void onPreExecute() {

            // The dialog is built on the context held by Global rather than on this activity, and
            // it is shown before the background work starts.
            progDialog = new CustomProgDialog(Global.getInstance()
                    .getMainContext());
            progDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {

                // This task field is written on the worker thread and read in onPostExecute;
                // AsyncTask makes the write visible there.
                reportFileName = "OrderDetialsReport.txt";

                c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                String currentDate = sdf.format(c.getTime());

                ReportService reportsDO = new ReportService();
                // The detail rows are fetched without parameters, while the header rows below are
                // filtered by employee and route number. Both lists go to the writer together.
                ArrayList<Object> orderDetailList = reportsDO
                        .getOrderDetails();
                ArrayList<Object> orderHeaderDetailList = reportsDO
                        .getOrderHeaderDetails(Global.getInstance().getAppDO().employeeNumber, Global
                                .getInstance().getAppDO().routeNumber);

                FileGenrateOnSD fileGenOnSDs = new FileGenrateOnSD();

                // Same printer-code rule as the summary report: 3, or -1 together with a device
                // code of 3, selects ReportsFormats.
                if (Global.getInstance().getAppSetupDO().printerCode == 3
                        || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
                                .getInstance().getDeviceAppSetupDO()
                                .getPrinterCode() == 3)) {
                    ReportsFormats reportFormat = new ReportsFormats();
                    reportFormat
                            .Printing_OrderDetail_Fiile(Utility
                                    .createZoomReportFile(reportFileName),
                                    Global.getInstance().getAppDO().distributorCode,
                                    Global.getInstance().getAppDO().distributorName,
                                    Global.getInstance().getAppDO().routeNumber,
                                    Global.getInstance().getAppDO().routeName,
                                    Global.getInstance().getAppDO().employeeNumber,
                                    Global.getInstance().getAppDO().employeeName,
                                    currentDate, orderDetailList,
                                    orderHeaderDetailList);
                } else {
                    fileGenOnSDs
                            .generateOnSDAllOrderDetailsReport(
                                    reportFileName,
                                    Global.getInstance().getAppDO().distributorCode,
                                    Global.getInstance().getAppDO().distributorName,
                                    Global.getInstance().getAppDO().routeNumber,
                                    Global.getInstance().getAppDO().routeName,
                                    Global.getInstance().getAppDO().employeeNumber,
                                    Global.getInstance().getAppDO().employeeName,
                                    currentDate, orderDetailList,
                                    orderHeaderDetailList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
                        + Utility.getStackTrace(e) + ";");
                // Returning here skips the success value, so onPostExecute will not start the
                // preview.
                return 8;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed first, so it closes on both the success path and the failure
            // path.
            progDialog.dismiss();

            // result is auto-unboxed for the comparison; only the success value 1 leads to the
            // preview.
            if (result == 1) {
                try {
                    Intent passDatas = new Intent(getApplicationContext(),
                            PrintPreviewActivity.class);
                    // reportFileName was set in doInBackground before any report work ran, so it
                    // holds the name that the writer used.
                    passDatas.putExtra("file", reportFileName);
                    startActivity(passDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG",
                            DateFormat.format("MM/dd/yyyy", new Date())
                                    + Utility.getStackTrace(e) + ";");
                }
            }

        }
    }

}
