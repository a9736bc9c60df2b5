/*
 * Shows a grid menu of customer reports and turns a tap into a report file that opens in
 * PrintPreviewActivity. The click handler picks the report by setting exactly one of case0, case1
 * or case2, and ReportGenerateTask reads that flag on a background thread. The by-day report needs
 * a date first: tapping it opens a DatePickerDialog, and its listener starts the task. The output
 * writer depends on the printer code: 3 in app setup, or -1 there with 3 in device setup, uses
 * ReportsFormats with a file from createZoomReportFile; otherwise FileGenrateOnSD writes the file.
 * The distributor, route and employee fields come from Global's app data.
 */
package com.seltator.zoom.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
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

public class CustomerReportMenuActivity extends MainActivity {

	/**
	 * Passed to showDialog and removeDialog for the service-date picker.
	 */
	static int DATE_DIALOG_ID = 0;
	private GridView gridView;

	private String[] sTitles;
	private ActionBar actionBar;
	/**
	 * One enabled flag per grid tile, handed to ImageAdapter along with the titles.
	 */
	private boolean enabled[] = { true, true, true, true};
	/**
	 * Today's date in dd-MMM-yyyy form, built in onCreate and passed to every report writer.
	 */
	String formattedDate = "";
	/**
	 * Report rows, output file name and preview intent are fields because the background task
	 * fills them and onPostExecute reads them.
	 */
	ArrayList<Object> arrayOfDetail = null;
	Intent passData = null;
	String filename = null;
	private ReportService reportDO = new ReportService();
	private FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
	/**
	 * The click handler sets at most one of these to true. The matching task branch clears it only
	 * when the report is produced.
	 */
	boolean case0 = false, case1 = false, case2 = false;
	/**
	 * Stops the date listener from starting the report twice for one dialog. It is reset on each
	 * by-day tap and when a picker is created.
	 */
	private boolean fired = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		setContentView(R.layout.screen_customer_reports_menu);
		Utility.writeAppLog("CustomerReportMenu : Start");
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_cust_report_menu);
		actionBar.setDisplayHomeAsUpEnabled(true);
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		// Seeds the picker fields with today, so the first picker opens on the current date.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		formattedDate = df.format(c.getTime());
		// Rewrites day/month/year digits as day, short month name and year, separated by hyphens.
		formattedDate = Utility.convertDate(formattedDate, "dd/MM/yyyy",
				"dd-MMM-yyyy");// convert date format from dd/MM/yyyy to
		// dd-MMM-yyyy
		System.out.print(formattedDate);

		sTitles = this.getResources().getStringArray(
				R.array.menu_customer_reports);

		gridView = (GridView) this.findViewById(R.id.grdCustReportsMenu);
		ImageAdapter iAdapter = new ImageAdapter("frmCustomerReports", this,
				R.layout.grid_layout, sTitles, enabled);
		gridView.setAdapter(iAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent;
				// Positions 0 to 2 pick a report, 3 opens customer search and 4 closes the menu.
				switch (position) {
				case 0:// Customer by day report

					fired=false;
					case0 = true;
					case1 = false;
					case2 = false;
					// No report starts here; the date listener starts it once a date is chosen.
					showDialog(DATE_DIALOG_ID);

					break;
				case 1:// All customer report
					case1 = true;
					case0 = false;
					case2 = false;
					// A new task is created on each tap because an AsyncTask instance can run only
					// once.
					new ReportGenerateTask().execute();
					break;
				case 2:// All customer visit summary report
					case2 = true;
					case0 = false;
					case1 = false;
					new ReportGenerateTask().execute();
					break;
				case 3:// Search customer
					// All report flags are cleared so that nothing stale is read by a later task.
					case0 = false;
					case1 = false;
					case2 = false;
					intent = new Intent(getApplicationContext(),
							SearchCustomerActivity.class);
					intent.putExtra("actForAuthoItem", "StartsAuthoCust");
					startActivity(intent);
					break;
				case 4:// Cancel
					finish();
					break;
				}
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Utility.writeAppLog("CustomerReportMenu : End");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow behaves like back, which just finishes this screen.
			onBackPressed(); // Back Button Pressed
			break;

		case R.id.menu_help: // HELP Button Pressed

			Intent i = new Intent(getApplicationContext(), HelpActivity.class);
			i.putExtra("screenName", "Customer Reports Menu");
			i.putExtra("title", getSupportActionBar().getTitle());
			startActivity(i);

			break;
		case R.id.menu_Notification:
			 Intent notificationIntent = new
			 Intent(getApplicationContext(), PushNotificationListActivity.class);
			 startActivity(notificationIntent);
			break;

		default:

			break;
		}
		return true;
	}

	/**
	 * Picker state; after the first choice, later pickers open on the last chosen date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Service date for the by-day report, converted by the date listener and read by the task.
	 */
	String date_selected;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Run the report only once per dialog
			if(fired==false)
			{
				fired=true;
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				// monthOfYear is zero-based, hence the +1. For example, day 5 with monthOfYear 2
				// gives "5/3/" followed by the year and a trailing space, before conversion.
				date_selected = mDay + "/" + (mMonth + 1) + "/" + mYear + " ";
				date_selected = Utility
						.changeDDMMYYYYtoYYYYMMDD(date_selected);
				new ReportGenerateTask().execute();
				// Removing the dialog makes the next showDialog build a fresh picker through
				// onCreateDialog, which also resets fired.
				removeDialog(DATE_DIALOG_ID);
			}
		}
	};

	/**
	 * Builds the picker on the stored date. Touching outside does not close it, and cancelling
	 * removes it so that the next tap rebuilds it.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (DATE_DIALOG_ID == 0) {
			fired=false;
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			dialog.setTitle(getResources().getString(
					R.string.msg_select_service_date));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					removeDialog(DATE_DIALOG_ID);

				}
			});
		}
		return dialog;
	}

	public void onBackPressed() {
		finish();
	}

	/**
	 * Shows a non-cancellable progress dialog, writes the selected report off the UI thread and
	 * then opens the preview. The instance is single-use.
	 */
	public class ReportGenerateTask extends AsyncTask<Void, Void, Void> {
		private CustomProgDialog progDialog;
		private boolean failed = false;

		public ReportGenerateTask() {
			// Created in the constructor, which runs on the UI thread from the click or date
			// listener.
			progDialog = new CustomProgDialog(CustomerReportMenuActivity.this); // Initialize
		}

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.setCancelable(false);
			progDialog.show(); // Show Dialog
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Only the first set flag is handled. After a failure the flag stays set until the
			// next menu tap resets all three.
			if (case0) {
				try {
					filename = "CustomerByDayReport.txt";

					String servicedate = date_selected.toString();
					arrayOfDetail = reportDO.getCustomerByday(servicedate);
					// Printer code 3 selects the ReportsFormats writer. A code of -1 defers to the
					// device setup's printer code.
					if (Global.getInstance().getAppSetupDO().printerCode == 3
							|| (Global.getInstance().getAppSetupDO().printerCode == -1 && 
							Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3) ) {
						ReportsFormats reportFormat = new ReportsFormats();
						reportFormat.Printing_AllCustomerByDayReport_Fiile(
								Utility.createZoomReportFile(filename),
								servicedate, Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate,
								Global.getInstance().getAppDO().employeeName,
								arrayOfDetail);
					} else {
						fileGenOnSD.generateOnSDCustomerByday(filename,
								servicedate, Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate,
								Global.getInstance().getAppDO().employeeName,
								arrayOfDetail);
					}
					// Cleared only after the file is written, so an exception leaves case0 set.
					case0 = false;
				} catch (Exception e) {
					// Makes onPostExecute show a toast instead of opening the preview.
					failed = true;
					e.printStackTrace();

					String inMsg = DateFormat
							.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";";

					Log.e("DEBUG", inMsg);
				}
			} else if (case1) {
				try {
					filename = "AllCustomerReport.txt";
					arrayOfDetail = reportDO.getAllCustomerList();
					if (Global.getInstance().getAppSetupDO().printerCode == 3
							|| (Global.getInstance().getAppSetupDO().printerCode == -1 && 
							Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3)) {
						ReportsFormats reportFormat = new ReportsFormats();
						reportFormat
								.Printing_AllCustomerReport_Fiile(Utility
										.createZoomReportFile(filename), Global
										.getInstance().getAppDO().distributorCode, Global
										.getInstance().getAppDO().routeName,
										formattedDate, Global.getInstance()
												.getAppDO().employeeName,
										arrayOfDetail);
					} else {
						fileGenOnSD.generateOnSDAllCustomerReports(filename,
								Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate,
								Global.getInstance().getAppDO().employeeName,
								arrayOfDetail);
					}
					// Reached only on success, as with case0.
					case1 = false;
				} catch (Exception e) {
					failed = true;
					e.printStackTrace();
					String inMsg = DateFormat.format(
							"MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";";
					Log.e("DEBUG", inMsg);
				}
			} else if (case2) {
				try {
					filename = "AllCustomerVisitSummaryReport.txt";
					// The visit summary list takes no date argument, unlike the by-day report.
					arrayOfDetail = reportDO.getAllCustomerVisitSumList();
					if (Global.getInstance().getAppSetupDO().printerCode == 3
							|| (Global.getInstance().getAppSetupDO().printerCode == -1 && 
							Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3)) {
						ReportsFormats reportFormat = new ReportsFormats();
						reportFormat
								.Printing_AllCustomerVisitSumReport_Fiile(
										Utility.createZoomReportFile(filename),
										Global.getInstance().getAppDO().distributorCode, Global
												.getInstance().getAppDO().routeName,
										formattedDate, Global.getInstance()
												.getAppDO().employeeName,
										arrayOfDetail);
					} else {
						fileGenOnSD
								.generateOnSDAllCustomerVisitSummReports(
										filename,
										Global.getInstance().getAppDO().distributorCode, Global
												.getInstance().getAppDO().routeName,
										formattedDate, Global.getInstance()
												.getAppDO().employeeName,
										arrayOfDetail);
					}

					// Reached only on success, as with the other branches.
					case2 = false;
				} catch (Exception e) {
					failed = true;
					e.printStackTrace();
					String inMsg = DateFormat.format(
							"MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";";
					Log.e("DEBUG", inMsg);
				}

			}
			return null;
		}

		/**
		 * The preview opens only when generation succeeded. filename is set as the first step of each
		 * branch, so it names the report that was attempted.
		 */
		protected void onPostExecute(Void result) {
			try {
				// The dialog is dismissed first, so it closes on both the failure and success
				// paths.
				progDialog.dismiss(); // Close Dialog
				if (failed) {
					Toast.makeText(getApplicationContext(),
							"Report could not be generated.", Toast.LENGTH_LONG).show();
					return;
				}
				passData = new Intent(getApplicationContext(),
						PrintPreviewActivity.class);
				// The preview receives only the file name under the "file" extra and locates the
				// report from that.
				passData.putExtra("file", filename); // Passing file name to
														// the preview
				startActivity(passData);
				System.out.println("see report");
			} catch (Exception e) {
				e.printStackTrace();
				String inMsg = DateFormat.format(
						"MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";";
				Log.e("DEBUG", inMsg);
			}
		}
	}
}
