/*
 * Presents a grid of item reports and turns a tap into a text report file that is then opened in
 * PrintPreviewActivity. The tap handler sets a flag field and starts ReportGenerateTask. In the
 * background, the task reads rows from ReportService and writes the file either through
 * ReportsFormats or through FileGenrateOnSD, depending on the printer codes in Global. The flags
 * case0 and case1, filename and arrayOfDetail are activity fields shared by the click handler, the
 * background thread and onPostExecute. Grid position 2 closes the screen.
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
import android.widget.AdapterView.OnItemClickListener;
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

public class ItemReportsMenuActivity extends MainActivity {
	private GridView ItemreportGrid;
	private String[] sTitles;
	private boolean[] enabled = { true, true};
	private ActionBar actionBar;
	String formattedDate = "";
	ArrayList<Object> arrayOfDetail = null;
	ArrayList<Object> arrayDesc = null;
	Intent passData = null;
	private ReportService reportDO = new ReportService();
	private FileGenrateOnSD fileGenOnSD=new FileGenrateOnSD();;
	/**
	 * These flags tell the next ReportGenerateTask which report to build; they are set on the UI
	 * thread before execute and cleared by the task.
	 */
	boolean case0=false;
	boolean case1=false;

	/**
	 * The task sets this to the report's file name, or back to null when building fails, and
	 * onPostExecute reads it to choose between preview and an error toast.
	 */
	String filename=null;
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
		setContentView(R.layout.screen_items_report_menu);
		Utility.writeAppLog("ItemReportsMenu : Start");

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_item_reports_menu);
		actionBar.setDisplayHomeAsUpEnabled(true);

		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		// The date is formatted once, in the device's default locale, so a report run after
		// midnight still carries the day the screen was opened.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		formattedDate = df.format(c.getTime());
		System.out.print(formattedDate);

		sTitles = getResources().getStringArray(R.array.menu_item_reports);

		ItemreportGrid = (GridView) findViewById(R.id.grdItemReports);
		ImageAdapter imageAdapter = new ImageAdapter("frmItemReports", this, R.layout.grid_layout, sTitles, enabled);

		ItemreportGrid.setAdapter(imageAdapter);
		ItemreportGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Position 0 builds the all-items report and position 1 the category-wise summary;
				// any position past 2 does nothing.
				switch (pos) {
				case 0:
					case0=true;
					new ReportGenerateTask().execute();
					break;
				case 1:
					case1=true;
					new ReportGenerateTask().execute();
					break;

				case 2:
					finish();

					break;


				}
			}

		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// It returns true for every item, including unhandled ones, so the superclass never sees a
		// menu selection.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.menu_help:
			Intent help = new Intent(getApplicationContext(), HelpActivity.class);
			help.putExtra("screenName", "Item Reports Menu");
			help.putExtra("title", getSupportActionBar().getTitle());
			startActivity(help);
			break;

		case R.id.menu_Notification:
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
		Utility.writeAppLog("ItemReportsMenu : end");
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * The dialog is a field created with the task, so each execute call shows and dismisses its
	 * own dialog.
	 */
	public class ReportGenerateTask extends AsyncTask<Void, Void, Void> {

		CustomProgDialog progDialog = new CustomProgDialog(ItemReportsMenuActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ReportsFormats reportFormat  = new ReportsFormats();
			// case0 is checked first, so if both flags are set this run builds only the all-items
			// report.
			if(case0){
				try{
					filename = "AllItemsReport.txt";
					arrayOfDetail = reportDO.getAllItemsList();

					// Because && binds tighter than ||, this is true when the app printer code is
					// 3, or when it is -1 and the device printer code is 3; for example, app -1
					// with device 3 takes the ReportsFormats branch.
					if (Global.getInstance().getAppSetupDO().printerCode == 3
							||Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3) {
						// The file name passed to createZoomReportFile matches filename, which is
						// the name later handed to the preview.
						reportFormat.Printing_AllItemsReport_Fiile(Utility.createZoomReportFile("AllItemsReport.txt"), Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName, formattedDate, Global.getInstance().getAppDO().employeeName, arrayOfDetail);

					} else {
						fileGenOnSD.generateOnSDAllItemsReport(filename, Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate, Global.getInstance().getAppDO().employeeName, arrayOfDetail);
					}
					// Clearing the flag stops the next task from rebuilding this report when the
					// other tile is tapped.
					case0=false;

				}catch(Exception e){
					// On failure, filename is nulled so that onPostExecute shows the error toast
					// instead of opening an empty preview.
					case0=false;
					filename = null;
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							.toString() + Utility.getStackTrace(e)
							+ ";");
				}
			}
			else if(case1){
				try{
					filename = "CatWiseItemSummaryReport.txt";
					arrayOfDetail = reportDO.getAllCatrgoryDesc();
					if (Global.getInstance().getAppSetupDO().printerCode == 3
							||Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3) {
						reportFormat.Printing_CatwiseItemSummary_Fiile(Utility.createZoomReportFile("CatWiseItemSummaryReport.txt"),
								Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().routeName,formattedDate, Global.getInstance().getAppDO().employeeName, arrayOfDetail);
					} else {
						fileGenOnSD.generateOnSDCatWiseItemSumReport(filename, Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName, formattedDate, Global.getInstance().getAppDO().employeeName, arrayOfDetail);
					}

					case1=false;

				}catch(Exception e){
					// A null filename makes onPostExecute report the failure instead of starting
					// the preview.
					filename = null;
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							.toString() + Utility.getStackTrace(e)
							+ ";");
				}
			}

			// The outcome travels through the filename field, not through the task result.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The dialog is dismissed before the null check, so it closes on both success and
				// failure.
				progDialog.dismiss();
				if (filename == null) {
					Toast.makeText(ItemReportsMenuActivity.this, "Report could not be generated", Toast.LENGTH_SHORT).show();
					return;
				}
				passData = new Intent(getApplicationContext(),PrintPreviewActivity.class);
				// Only the file name is passed, under the key "file".
				passData.putExtra("file", filename);
				startActivity(passData);
				System.out.println("see report");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						.toString() + Utility.getStackTrace(e)
						+ ";");
			}


		}
	}
}
