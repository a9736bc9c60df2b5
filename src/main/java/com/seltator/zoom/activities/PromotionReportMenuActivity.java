/*
 * Shows a grid of promotion report actions and produces the all-promotions report file. Choosing
 * the first tile sets case0 and starts ReportGenerateTask. That task fetches the promotion list
 * from ReportService and writes it with ReportsFormats or FileGenrateOnSD, depending on the
 * printer code. It then opens PrintPreviewActivity on that file unless generation threw. The
 * second tile opens customer search marked as started from reports, and the action bar offers help
 * and notifications.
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

public class PromotionReportMenuActivity extends MainActivity {

	private ActionBar actionBar;
	private GridView gridReport;
	private String[] sTitles;
	
	/**
	 * Per-tile enable flags passed to ImageAdapter together with sTitles.
	 */
	private boolean[] enabled = {true ,true};
	ArrayList<Object> arrayOfDetail=null;
	Intent passData =null;

	private ReportService reportDO = new ReportService();
	private FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
	/**
	 * Set by the grid click and cleared by the task after the report is written; the task writes
	 * nothing unless it is true.
	 */
	boolean case0 =false;
	String filename=null;
    /**
     * Today's date, computed once in onCreate and passed to both report writers.
     */
    String formattedDate = "";
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(PromotionReportMenuActivity.this));
		setContentView(R.layout.screen_promotion_reports_menu);
		Utility.writeAppLog("PromotionReportMenu : Start");
		
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_Promotion_reports);
		actionBar.setDisplayHomeAsUpEnabled(true);			
		
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		Calendar c = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		// Formats today as dd/MM/yyyy, then converts it to the dd-MMM-yyyy pattern; the value is
		// not refreshed while the screen stays open.
		formattedDate = df.format(c.getTime());
		formattedDate = Utility.convertDate(formattedDate, "dd/MM/yyyy",
				"dd-MMM-yyyy");

		sTitles = getResources().getStringArray(R.array.menu_promotion_reports);
		
		gridReport = (GridView) findViewById(R.id.grdPromoReports);
		ImageAdapter myAdapter = new ImageAdapter("frmPromotionsReports", this, R.layout.grid_layout, sTitles, enabled);
		gridReport.setAdapter(myAdapter);
		
		gridReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Positions follow the order of the tiles built from sTitles; position 2 closes
				// the screen and any other unlisted position does nothing.
				switch (pos) {
				// All promotions report
				case 0:
					case0 = true;
					new ReportGenerateTask().execute();
					break;

				case 1:
					Intent intent = new Intent(getApplicationContext(),SearchCustomerActivity.class);
					intent.putExtra("startedFromReports", "StartedFromReports");
					startActivity(intent);
					break;

				case 2:
					finish();
					break;

				default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("PromotionReportMenu : End");
	}
	
	/**
	 * Runs report generation behind a dialog that cannot be cancelled; failed records whether
	 * doInBackground threw, so onPostExecute can skip the preview.
	 */
	public class ReportGenerateTask extends AsyncTask<Void, Void, Void> {
		CustomProgDialog progDialog = new CustomProgDialog(PromotionReportMenuActivity.this);
		boolean failed = false;
		
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.setCancelable(false);
			progDialog.show();
		}

		protected Void doInBackground(Void... params) {
			try {
				if (case0) {
					filename="AllPromotionReport.txt";
					
					arrayOfDetail = reportDO.getAllPromotionList();
					
					// Uses ReportsFormats when the app setup printer code is 3, or when it is -1
					// and the device setup code is 3; every other combination uses
					// FileGenrateOnSD. Both writers get the same header values and arrayOfDetail.
					if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
						ReportsFormats reportFormat = new ReportsFormats();
						reportFormat.Printing_AllPromotionDeatilsReport_Fiile(Utility.createZoomReportFile("AllPromotionReport.txt"),
								Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate,Global.getInstance().getAppDO().employeeName, arrayOfDetail);
					} else {
						fileGenOnSD.generateOnSDAllPromotionsReport(filename,
								Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().routeName,
								formattedDate,Global.getInstance().getAppDO().employeeName,arrayOfDetail);
					}
					// Cleared so that a later run writes nothing unless the first tile is chosen
					// again.
					case0 = false;
				}
				 
			} catch(Exception e){
				failed = true;
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			try{
				
			// Dismissed first, so the dialog closes on both the failure and the success path.
			progDialog.dismiss();	
			// The preview starts only when generation completed without an exception.
			if (failed) {
				Toast.makeText(getApplicationContext(), "Report could not be generated.", Toast.LENGTH_LONG).show();
				return;
			}
			passData = new Intent(getApplicationContext(),PrintPreviewActivity.class);
			// The preview receives only the file name, the same name passed to the report writers.
			passData.putExtra("file", filename);
			startActivity(passData);
			System.out.println("see report");
			}
			catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
			}
		}
	}
	
	/********* Action item in action bar item clicked ***********/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection.
		switch (item.getItemId()) {
	    case android.R.id.home:
			  // app icon in action bar clicked
			  onBackPressed();
			  break;
		case R.id.menu_help: // Help selected
			Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
			intent.putExtra("screenName", "Deal Reports Menu");
			intent.putExtra("title", getSupportActionBar().getTitle());
			startActivity(intent);
			break;
			
		case R.id.menu_Notification: //Notifications
			Intent notiFication_intent = new Intent(getApplicationContext(),PushNotificationListActivity.class);
			startActivity(notiFication_intent);
			break;
		}
		// Returns true for every item, whether or not the switch handled it.
		return true;
	}

	// Back button from Screen
	public void onBackPressed() {
		// Closes the screen directly without calling the superclass handler.
		finish();
	}
}
