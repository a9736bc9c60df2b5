/*
 * Shows a grid of sales report options and, when one is tapped, writes that report to a text file
 * and opens it in PrintPreviewActivity. Positions 0 and 1 read data from ReportService using the
 * employee and route numbers held in the Global singleton. They then pick a writer by printer code
 * and pass the shared fileName to the preview screen. Position 2 closes the screen. The help and
 * notification menu items open their own activities.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.maestroprinter.ReportsFormats;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.reports.PrintPreviewActivity;
import com.seltator.zoom.service.ReportService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The main purpose of the SalesReportMenuActivity is to provide user
 * facility to select different Sales Reports from available menu/options.
 * It builds grid menu using the package com.seltator.zoom.adapters.ImageAdapter.
 */
public class SalesReportMenuActivity extends MainActivity {

	/**
	 * Passed to ImageAdapter together with sTitles; it holds two entries.
	 */
	private boolean enabled[] = { true, true };
	private ActionBar actionBar;
	private GridView gridReport;
	private String sTitles[];
	/**
	 * Only the sales detail branch assigns this field; the summary branch declares its own local
	 * Calendar instead.
	 */
	private Calendar c = null;
	/**
	 * Set to the report's name at the start of each branch and later sent as the "file" extra, so
	 * the preview opens the file that was just written.
	 */
	private String fileName = "";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before the layout is inflated, so a failure in the rest of onCreate reaches
		// UnCaughtException. As the JVM default handler it covers every thread that has no handler
		// of its own.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				SalesReportMenuActivity.this));
     	
		setContentView(R.layout.screen_sales_report);
		Utility.writeAppLog("SalesReportMenu : Start");
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_sales_report);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		// The grid labels come from this array, and the index of a tapped cell selects a case in
		// the switch below.
		sTitles= getResources().getStringArray(R.array.menu_sales_reports);
		gridReport = (GridView) findViewById(R.id.grdSalesReports);

		ImageAdapter imageAdapter = new ImageAdapter("frmSalesReports",
				SalesReportMenuActivity.this, R.layout.grid_layout, sTitles,
				enabled);
		gridReport.setAdapter(imageAdapter);

		gridReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 builds the summary and 1 builds the details. Position 2 finishes the
				// activity, and any other position does nothing.
				switch (position) {
				case 0:

					try {
						fileName = "SalesSummaryReport.txt";
						Calendar c = Calendar.getInstance();
						// Puts the current date in the report header as day, abbreviated month
						// name and four-digit year, in the default locale.
						SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
						String curDate = df.format(c.getTime());
						ReportService reportDO = new ReportService();
						ArrayList<Object> salesSummaryList = reportDO
								.getSalesSummary(Global.getInstance()
										.getAppDO().employeeNumber, Global
										.getInstance().getAppDO().routeNumber);
						// ReportsFormats is used when the app setup printer code is 3, or when it
						// is -1 and the device setup code is 3. For example, app code -1 with
						// device code 3 takes this branch, while app code 2 goes to
						// FileGenrateOnSD whatever the device code is.
						if (Global.getInstance().getAppSetupDO().printerCode == 3
								|| (Global.getInstance().getAppSetupDO().printerCode==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3)) {
							ReportsFormats formats=new ReportsFormats();
							// This writer gets the file object from Utility.createZoomReportFile,
							// while the SD writer gets only the bare name. Both are keyed by the
							// same fileName.
							formats.Printing_SalesSummary_Fiile(
									Utility.createZoomReportFile(fileName),
									Global.getInstance().getAppDO().distributorCode,
									Global.getInstance().getAppDO().distributorName,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().routeName,
									Global.getInstance().getAppDO().employeeNumber,
									Global.getInstance().getAppDO().employeeName,
									curDate, salesSummaryList);
							

						} else  {
							FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
							fileGenOnSD.generateOnSDAllSalesSummaryReport(
									fileName, Global.getInstance()
											.getAppDO().distributorCode,
									Global.getInstance().getAppDO().distributorName,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().routeName,
									Global.getInstance().getAppDO().employeeNumber,
									Global.getInstance().getAppDO().employeeName,
									curDate, salesSummaryList);
							
						}
						// Reached only if generation did not throw. On failure the catch shows a
						// toast and no preview opens.
						Intent passData = new Intent(getApplicationContext(),
								PrintPreviewActivity.class);
						passData.putExtra("file", fileName);
						startActivity(passData);

					} catch (Exception e) {
						e.printStackTrace();
						// The log line is the MM/dd/yyyy date followed directly by the stack trace
						// and a trailing ";".
						Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
								new java.util.Date())
								+ Utility.getStackTrace(e) + ";");
						Toast.makeText(SalesReportMenuActivity.this,
								"Report could not be generated.",
								Toast.LENGTH_LONG).show();

					}

					break;
				case 1:
					try {
						fileName = "SalesDetialsReport.txt";
						c = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd-MMM-yyyy");
						String currentDate = sdf.format(c.getTime());
						ReportService reportsDO = new ReportService();
						ArrayList<Object> salesDetailList = reportsDO
								.getSalesDetails();
						ArrayList<Object> salesHeaderDetailList = reportsDO
								.getSalesHeaderDetails(Global.getInstance()
										.getAppDO().employeeNumber, Global
										.getInstance().getAppDO().routeNumber);
						// Uses the same printer-code rule as the summary report.
						if (Global.getInstance().getAppSetupDO().printerCode == 3
								|| (Global.getInstance().getAppSetupDO().printerCode==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3)) {
							
							ReportsFormats formats=new ReportsFormats();
							formats.Printing_SalesDetail_Fiile(
									Utility.createZoomReportFile(fileName),
									Global.getInstance().getAppDO().distributorCode,
									Global.getInstance().getAppDO().distributorName,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().routeName,
									Global.getInstance().getAppDO().employeeNumber,
									Global.getInstance().getAppDO().employeeName,
									currentDate, salesDetailList, salesHeaderDetailList);


						} else {
							FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
							fileGenOnSD.generateOnSDAllSalesDetailsReport(
									fileName, Global.getInstance()
											.getAppDO().distributorCode,
									Global.getInstance().getAppDO().distributorName,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().routeName,
									Global.getInstance().getAppDO().employeeNumber,
									Global.getInstance().getAppDO().employeeName,
									currentDate, salesDetailList,
									salesHeaderDetailList);

						}
						 Intent intent = new Intent(getApplicationContext(),
						 PrintPreviewActivity.class);
						 intent.putExtra("file", fileName);
						 startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
								new java.util.Date())
								+ Utility.getStackTrace(e) + ";");
						Toast.makeText(SalesReportMenuActivity.this,
								"Report could not be generated.",
								Toast.LENGTH_LONG).show();
					}

					break;

				case 2:
					// The third grid cell closes this screen and returns to the previous one.
					finish();
					break;
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(),
					HelpActivity.class);
			// HelpActivity receives a fixed screen name and the action bar's current title.
			intent.putExtra("screenName", "Sales Reports Menu");
			intent.putExtra("title", getSupportActionBar().getTitle());
			startActivity(intent);
			break;
		case R.id.menu_Notification:
			
			Intent notificationIntent = new Intent(getApplicationContext(),
					PushNotificationListActivity.class);
			startActivity(notificationIntent);
			
			break;
		}
		// Returns true for every item, including unmatched ones, so no item is passed on to super.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the start entry written in onCreate.
		Utility.writeAppLog("SalesReportMenu : End");
	}
}
