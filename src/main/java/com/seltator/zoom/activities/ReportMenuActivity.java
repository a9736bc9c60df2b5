/*
 * Shows a grid of report categories and sends each tapped cell to its report screen. Eight feature
 * flags, read from Global when the activity is constructed, go to ImageAdapter along with the
 * titles from R.array.menu_reports. Most cells start another menu activity directly. Cell 5 first
 * runs AsyncReportsNdCharts, which shows a modal spinner dialog and downloads chart data in the
 * background, and only then opens ReportsNdChartsActivity in weekly mode; cell 6 opens that same
 * screen in daily mode. Global.chartType is the shared state that tells the chart screen which
 * mode it is in.
 */
package com.seltator.zoom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Download;

public class ReportMenuActivity extends MainActivity {

	private String[] sTitles;

	private GridView reportGrid;
	public static ProgressDialog pDialog;
	public final int progress_bar_type = 0;
	ActionBar actionBar;

	/**
	 * Initialised with the instance, before onCreate runs, so Global must already hold its feature
	 * and setup objects. Index order matches click positions 0 to 7 in onCreate. Index 3 is true
	 * only when ordering is enabled in the app setup and the orders feature is also on.
	 */
	private boolean[] enabled = { Global.getInstance().getAndroidFeaturesDO()
			.getCustomer(), Global.getInstance().getAndroidFeaturesDO()
			.getItems(),
			Global.getInstance().getAndroidFeaturesDO().getDeals(),
			Global.getInstance().getAppSetupDO().EnableOrder
					&& Global.getInstance().getAndroidFeaturesDO().getOrders(),
			Global.getInstance().getAndroidFeaturesDO().getSales(),
			Global.getInstance().getAndroidFeaturesDO().getWeeklyCharts(),
			Global.getInstance().getAndroidFeaturesDO().getDailyCharts(),
			Global.getInstance().getAndroidFeaturesDO().getOthers() };
	Download download = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_reports_menu);

		Utility.writeAppLog("ReportMenu : Start");
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_reports_menu);
		actionBar.setDisplayHomeAsUpEnabled(true);

		sTitles = getResources().getStringArray(R.array.menu_reports);

		reportGrid = (GridView) findViewById(R.id.grdReports);

		// Store builds turn off index 5, the weekly charts cell; this has to happen before the
		// array is handed to the adapter below.
		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			enabled[5] = false;
		}

		ImageAdapter imageAdapter = new ImageAdapter("frmReports", this,
				R.layout.grid_layout, sTitles, enabled);

		reportGrid.setAdapter(imageAdapter);

		reportGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow the order of R.array.menu_reports and of the enabled flags.
				switch (position) {
				case 0: {
					startActivity(new Intent(getApplicationContext(),
							CustomerReportMenuActivity.class));
					break;
				}

				case 1: {
					startActivity(new Intent(getApplicationContext(),
							ItemReportsMenuActivity.class));
					break;
				}
				case 2: {
					startActivity(new Intent(getApplicationContext(),
							PromotionReportMenuActivity.class));
					break;
				}
				case 3: {
					startActivity(new Intent(getApplicationContext(),
							OrderReportMenuActivity.class));
					break;
				}
				case 4: {
					startActivity(new Intent(getApplicationContext(),
							SalesReportMenuActivity.class));
					break;
				}
				// Weekly charts need fresh data, so the chart screen is opened from the task's
				// onPostExecute rather than here.
				case 5: {
					new AsyncReportsNdCharts().execute();
					break;
				}
				case 6: {
					// Set before starting the activity, since ReportsNdChartsActivity reads it in
					// onCreate to choose its pages and titles.
					Global.chartType = "Daily";
					startActivity(new Intent(getApplicationContext(),
							ReportsNdChartsActivity.class));
					break;
				}
				case 7: {
					startActivity(new Intent(getApplicationContext(),
							OthersReportMenuActivity.class));

					break;
				}
				case 8: {
					finish();
					break;
				}

				}

			}
		});

	}

	/**
	 * Background Async Task to Download data from server
	 * */
	public class AsyncReportsNdCharts extends AsyncTask<Void, Void, Void> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// showDialog(0) makes the framework call onCreateDialog, which builds the
			// non-cancelable spinner kept in pDialog.
			showDialog(progress_bar_type);
			// Held until onPostExecute unlocks it, so the orientation stays fixed for the whole
			// download.
			Utility.lockCurrentOrientation(ReportMenuActivity.this);
		}

		/**
		 * download data
		 * */
		@Override
		protected Void doInBackground(Void... args) {
			Download download = new Download();
			String[] procedureName = { "TopFiveOrder;",
					"TopFiveItemsByAmntOrder;", "TopFiveItemsByQtyOrder;",
					"TopFiveCollection;", "TopFiveItemCategoryByQty;",
					"TopFiveInvoice;", "TopThreeNoSalesReason;",
					"TopFiveItemsByAmntInvoice;", "TopFiveItemsByQtyInvoice;",
					"MadeVsProductiveCalls;" };
			String[] parameter = { "RouteList,;", "RouteList,;",
					"RouteList,;", "RouteList,;", "RouteList,;",
					"RouteList,;", "RouteList,;", "RouteList,;",
					"RouteList,;", "RouteList,;" };

			// Joins the ten names into one string, e.g.
			// "TopFiveOrder;TopFiveItemsByAmntOrder;...", each already ending in its own
			// semicolon. The parameter string below is built the same way from ten "RouteList,;"
			// entries, so both arrays hold ten entries in the same order.
			StringBuilder name = new StringBuilder();
			for (String pName : procedureName) {
				name.append(pName);
			}

			StringBuilder param = new StringBuilder();
			for (String ppParam : parameter) {
				param.append(ppParam);
			}

			// onPostExecute runs on the UI thread only once this method returns.
			download.downloadData(name.toString(), param.toString(), true,
					ReportMenuActivity.this);

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(Void unused) {
			// The dialog closes and the orientation unlocks only after the chart screen has been
			// started, with chartType set to "Weekly" first for the same reason as in the daily
			// case.
			dismissDialog(progress_bar_type);
			Global.chartType = "Weekly";
			startActivity(new Intent(getApplicationContext(),
					ReportsNdChartsActivity.class));
			Utility.unlockOrientation(ReportMenuActivity.this);
			pDialog = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ReportMenu : End");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			this.onBackPressed();
			break;
		}
		case R.id.menu_help: {
			Intent intent = new Intent(getApplicationContext(),
					HelpActivity.class);
			intent.putExtra("screenName", "Reports Menu");
			intent.putExtra("title", getSupportActionBar().getTitle());
			startActivity(intent);
			break;
		}
		case R.id.menu_Notification: {
			Intent notificationIntent = new Intent(getApplicationContext(),
					PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
		}
		}
		// Returns true for every item id, including ids not matched above.
		return true;
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Only id 0 builds a dialog; any other id gets null.
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage(getString(R.string.msg_pls_wait));
			pDialog.setIndeterminate(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			return pDialog;
		default:
			return null;
		}
	}

}
