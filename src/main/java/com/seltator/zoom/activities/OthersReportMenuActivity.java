/*
 * Shows a grid for the van stock and collection reports. A tap raises a flag (case0 or case1) and
 * starts ReportGenerateTask, which reads that flag on a worker thread to decide which report to
 * build. The task writes the report through ReportsFormats or FileGenrateOnSD according to the
 * printer codes in Global, and it records the file name in the shared filename field.
 * onPostExecute then shows a toast on failure or opens PrintPreviewActivity with that name. The
 * report date is formatted once in onCreate and reused for every run.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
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
import android.widget.Toast;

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

public class OthersReportMenuActivity extends MainActivity {
	private GridView reportGrid;
	private String[] sTitles;
	private boolean[] enabled = { true, true };

	private ActionBar actionBar;

	/**
	 * Set once in onCreate, so every report carries the date on which this screen was created, not
	 * the date of the tap.
	 */
	String formattedDate = "";

	static int DATE_DIALOG_ID = 0;
	String date_selected;

	ArrayList<Object> arrayOfDetail = null;

	Intent passData = null;

	/**
	 * The service and the generator below are created with the activity and shared by every task
	 * run.
	 */
	private ReportService reportDO = new ReportService();
	private FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

	/**
	 * Written on the UI thread by the click handler, then read and cleared on the task's worker
	 * thread. If both are set, case0 is checked first, so the van stock report runs.
	 */
	boolean case0 = false;
	boolean case1 = false;

	/**
	 * Written by doInBackground and read by onPostExecute to name the file for the preview.
	 */
	String filename = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_others_report_menu);

		Utility.writeAppLog("OthersReportMenu : Start");

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_other_report_menu);
		actionBar.setDisplayHomeAsUpEnabled(true);

		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		formattedDate = df.format(c.getTime());
		System.out.print(formattedDate);

		sTitles = getResources().getStringArray(R.array.menu_others_reports);

		reportGrid = (GridView) findViewById(R.id.grdOtherReportsMenu);
		ImageAdapter imageAdapter = new ImageAdapter("frmOtherReports", this,
				R.layout.grid_layout, sTitles, enabled);
		reportGrid.setAdapter(imageAdapter);

		reportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// The flag must be set before execute() because doInBackground decides which
					// report to build from these flags alone.
					case0 = true;

					// Van Sales Stock
					new ReportGenerateTask().execute();
					break;

				case 1:
					// Collection Report
					case1 = true;

					new ReportGenerateTask().execute();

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
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_help:

			Intent intent = new Intent(getApplicationContext(),
					HelpActivity.class);
			intent.putExtra("screenName", "Other Reports Menu");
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

		Utility.writeAppLog("OthersReportMenu : End");
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public class ReportGenerateTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Created when the task object is constructed, which happens in the click handler on the
		 * UI thread.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(
				OthersReportMenuActivity.this);

		/**
		 * Belongs to one task run; either catch block sets it so that onPostExecute shows a toast
		 * instead of the preview.
		 */
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			// Not cancelable, so the user cannot dismiss the dialog while the file is still being
			// written.
			progDialog.setCancelable(false);
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Only one report is built per run; case1 is looked at only when case0 is false.
			if (case0) {
				try {

					filename = "VanStockReport.txt";

					arrayOfDetail = reportDO.getVanStockList();

					// The printer-code rule is the same for both reports: app setup code 3, or -1
					// together with a device code of 3, selects ReportsFormats; anything else uses
					// FileGenrateOnSD.
					if (Global.getInstance().getAppSetupDO().printerCode == 3
							|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
									.getInstance().getDeviceAppSetupDO()
									.getPrinterCode() == 3)) {
						ReportsFormats objPrinting = new ReportsFormats();
						objPrinting
								.Printing_VanStockReport_Fiile(
										Utility.createZoomReportFile(filename),
										Global.getInstance().getAppDO().distributorCode,
										Global.getInstance().getAppDO().routeName,
										formattedDate, Global
												.getInstance().getAppDO().employeeName,
										arrayOfDetail);
					} else {
						fileGenOnSD.generateOnSDVanStockReport(filename,
								Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate, Global
										.getInstance().getAppDO().employeeName,
								arrayOfDetail);
					}
					// The flag is cleared so that a later tap on the collection entry is not
					// routed back to this branch.
					case0 = false;
				} catch (Exception e) {
					case0 = false;
					failed = true;
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
				}
			} else if (case1) {
				try {
					filename = "CollectionReport.txt";

					// The collection rows replace whatever the shared arrayOfDetail list held from
					// an earlier run.
					arrayOfDetail = reportDO.getCollcetions();

					if (Global.getInstance().getAppSetupDO().printerCode == 3
							|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
									.getInstance().getDeviceAppSetupDO()
									.getPrinterCode() == 3)) {
						ReportsFormats objPrinting = new ReportsFormats();
						objPrinting
								.Printing_CollectionReport_Fiile(
										Utility.createZoomReportFile(filename),
										Global.getInstance().getAppDO().distributorCode,
										Global.getInstance().getAppDO().routeName,
										formattedDate, Global
												.getInstance().getAppDO().employeeName,
										arrayOfDetail);
					} else {
						fileGenOnSD.generateOnSDCollectionReport(filename,
								Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate, Global
										.getInstance().getAppDO().employeeName,
								arrayOfDetail);
					}
					case1 = false;
				} catch (Exception e) {
					failed = true;
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The preview is started after every successful run and receives whatever value
			// filename last held.
			try {
				// Dismissed before the failure check so that the dialog closes on both paths.
				progDialog.dismiss();
				if (failed) {
					Toast.makeText(getApplicationContext(),
							"Report could not be generated.",
							Toast.LENGTH_LONG).show();
					return;
				}
				passData = new Intent(getApplicationContext(),
						PrintPreviewActivity.class);
				passData.putExtra("file", filename);
				startActivity(passData);
				System.out.println("see report");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG",
						DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
			}
		}
	}
}
