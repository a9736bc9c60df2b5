/*
 * Shows a six-tile data transfer menu and runs the chosen upload or download on a background
 * thread. onCreate decides which tiles are enabled. It uses flags held in the Global singleton and
 * the pending-upload checks of the services. A tile click checks the network and, for the five
 * upload tiles, asks for confirmation before starting one AsyncTask. Each task's onPreExecute
 * locks the orientation and calls showDialog with its id, which reaches onCreateDialog and stores
 * a progress dialog in the static DownloadRouteActivity.pDialog. Then doInBackground does the
 * work, with the upload tasks verifying the license first, and onPostExecute dismisses the dialog,
 * clears pDialog, unlocks the orientation and reports through the activity fields
 * isLicenseVerified, success and isDownloadedCompleted, leaving the screen through back() on
 * success.
 */
package com.seltator.zoom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourVisitDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Download;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.listener.ProgressMessageListener;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.TourPlanService;

import java.io.File;

public class DataTransferActivity extends MainActivity
{
	/**
	 * Grid of six tiles; the click listener in onCreate maps positions 0 to 5 to full upload, load
	 * request, load/unload, orders, stock and partial sync.
	 */
	private GridView menuGrid;
	/**
	 * Helper used for connectivity checks and message dialogs; AsyncFullUpload replaces it with a
	 * new instance on its background thread, and later dialogs use that replacement.
	 */
	private Utility utility;
	
	
	/**
	 * Set in onCreate from Global state; full upload is offered only once end of route is done and
	 * a full upload is still pending.
	 */
	private boolean isFullUploadEnabled = false;
	private boolean isOrderUploadEnabled = false;
	private boolean isLoadReqEnabled = false;
	private boolean isLoadUnloadEnabled = false;
	/**
	 * Starts true and is not assigned anywhere else here, so the stock tile's state depends only
	 * on the upload-stock feature switch.
	 */
	private boolean isStockUploadEnabled = true; 
	/**
	 * Set in onCreate only when partial sync is enabled in the app setup and end of route is not
	 * yet done.
	 */
	private boolean isPartialSync = false;
	private TourPlanService tourPlanService;
	
	/**
	 * Custom title view of the progress dialog most recently built in onCreateDialog; each build
	 * overwrites it.
	 */
	private View view;
	
	/**
	 * Dialog ids passed to showDialog and dismissDialog, each matching a case in onCreateDialog,
	 * so a task must dismiss with the same id it showed. They are not grid positions: the
	 * load-request tile is grid position 1 but uses id 5, and load/unload is position 2 but id 1.
	 */
	public final int full_upload_progress_bar_type = 0;
	public final int load_unload_progress_bar_type = 1;
	public final int upload_order_progress_bar_type = 2;
	public final int upload_stock_progress_bar_type = 3;
	public final int partial_sync_progress_bar_type = 4;	

	public final int load_request_progress_bar_type = 5;
	/**
	 * Buttons of the confirmation dialog built last; every upload tile click reassigns all three
	 * before wiring their listeners.
	 */
	private Button ok, cancel;
	private ImageButton closeAlert;
	/**
	 * Outcome flags written in the tasks' doInBackground and read in their onPostExecute; they
	 * belong to the activity, so all tasks share them rather than each keeping its own.
	 */
	private boolean isLicenseVerified = false, success = false,
			isOperationCompleted = false, isDownloadedCompleted = false;

	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			new AsyncLoadUnload().execute();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Uncaught exceptions on threads without their own handler go to UnCaughtException, which
		// is given this activity; it is installed before the layout and services are set up.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_data_transfer);	
		
		getSupportActionBar().setTitle(R.string.title_data_transfer);//set title of this page
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		// Pairs with the End entry written in onDestroy, bracketing this screen's lifetime in the
		// app log.
		Utility.writeAppLog("DataTransfer : Start");
		
		utility = new Utility();
		tourPlanService = new TourPlanService();
		menuGrid = (GridView) findViewById(R.id.gvDataTransfer);
		String[] mTitles = getResources().getStringArray(R.array.menu_data_transfer);
		
		// This flag needs isEndRouteDone true while the partial-sync flag below needs it false, so
		// these two state flags are never true together.
		isFullUploadEnabled = (Global.getInstance().getAppDO().
				isEndRouteDone && Global.getInstance().
				getAppDO().isFullUploadPending) ? true : false;
		
		isPartialSync = (Global.getInstance().getAppSetupDO().
				enablePartialSync &&  (!Global.getInstance().
						getAppDO().isEndRouteDone)) ? true : false;
		// Both pending checks run synchronously on the UI thread while the screen is being built,
		// before any tile can be clicked.
		OrderService orderService = new OrderService();		
		isOrderUploadEnabled = orderService.checkIfAnyOrderPendingForUpload();			
		
		ItemPromotionService itemPromotionService=new ItemPromotionService();
		isLoadReqEnabled=itemPromotionService.checkIfAnyLoadReqPendingForUpload();
		isLoadUnloadEnabled=itemPromotionService.checkIfAnyLoadUnloadReqPendingForUpload();
		// Six entries in grid order: full upload, load request, load/unload, orders, stock,
		// partial sync. Each ANDs the state or pending flag with the matching feature switch; for
		// example, pending orders with getUploadOrders() false give false at index 3.
		boolean[] gridEnabled = {(isFullUploadEnabled && Global.getInstance().getAndroidFeaturesDO().getFullUpload()), (isLoadReqEnabled && Global.getInstance().getAndroidFeaturesDO().getLoadRequest()),
				(isLoadUnloadEnabled && Global.getInstance().getAndroidFeaturesDO().getLoadUnload()), (isOrderUploadEnabled && Global.getInstance().getAndroidFeaturesDO().getUploadOrders()),
				(isStockUploadEnabled && Global.getInstance().getAndroidFeaturesDO().getUploadStock()), (isPartialSync && Global.getInstance().getAndroidFeaturesDO().getPartialSync())};
		
		// Titles and enabled flags are handed over as parallel arrays; the switch in the click
		// listener relies on the same positions 0 to 5.
		ImageAdapter mImageAdapter = new ImageAdapter("frmDataTrnsfer" , this, R.layout.grid_layout, mTitles, gridEnabled);
		menuGrid.setAdapter(mImageAdapter);
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id)
			{
				// Positions 0 to 4 show a confirmation before starting an upload task; position 5
				// starts the partial sync download with no confirmation.
				switch (position)
				{					
					case 0:
						// This tile uses the activity's own haveNetworkConnection; the other
						// upload tiles call Utility.haveNetworkConnection instead.
						if(haveNetworkConnection())
						{
							final Dialog dialog = new Dialog(DataTransferActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							// Not cancelable, so the back key and outside touches do not close it;
							// only OK, Cancel or the close icon do.
							dialog.setCancelable(false);
							View view = LayoutInflater.from(DataTransferActivity.this).inflate(
									R.layout.custom_alert_dialogu, null);
							dialog.setContentView(view);
							((TextView) view.findViewById(R.id.tvTitle))
									.setText("Alert");
							((TextView) view.findViewById(R.id.tvMsg))
									.setText(R.string.msg_full_upload_confirmation);

							ok = (Button) view.findViewById(R.id.ok);
							cancel = (Button) view.findViewById(R.id.cancel);
							closeAlert = (ImageButton) view
									.findViewById(R.id.closeAlert);

							ok.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// The confirmation goes away before the task starts; the
									// task's onPreExecute then shows the full-upload progress
									// dialog with id 0.
									dialog.dismiss();
									AsyncFullUpload asyncFullUpload = new AsyncFullUpload();
									asyncFullUpload.execute();
								}
							});

							cancel.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
								}
							});

							closeAlert.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// Reads the cancel field at click time; it still holds this
									// dialog's Cancel button because no other confirmation can be
									// built while this non-cancelable dialog is on screen.
									cancel.callOnClick();
								}
							});

							dialog.show();
						}
						else
						{
							// Without a connected WIFI or MOBILE network no confirmation is built
							// and no task starts.
							utility.showDialog(DataTransferActivity.this,
									getString(R.string.msg_no_connection_found));
						}							
						break;

					case 1:
						// Position 1 is the load-request tile; its task AsyncLoadReq shows dialog
						// id 5.
						if (utility.haveNetworkConnection(DataTransferActivity.this))
						{
							final Dialog dialog1 = new Dialog(DataTransferActivity.this);
							dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog1.setCancelable(false);
							View view1 = LayoutInflater.from(DataTransferActivity.this).inflate(
									R.layout.custom_alert_dialogu, null);
							dialog1.setContentView(view1);
							((TextView) view1.findViewById(R.id.tvTitle))
									.setText("Alert");
							((TextView) view1.findViewById(R.id.tvMsg))
									.setText(R.string.msg_load_req_confirmation);

							ok = (Button) view1.findViewById(R.id.ok);
							cancel = (Button) view1.findViewById(R.id.cancel);
							closeAlert = (ImageButton) view1
									.findViewById(R.id.closeAlert);

							ok.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog1.dismiss();
									AsyncLoadReq asyncUpload1 = new AsyncLoadReq();
									asyncUpload1.execute();
								}
							});

							cancel.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog1.dismiss();
								}
							});

							closeAlert.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									cancel.callOnClick();
								}
							});

							dialog1.show();
						}
						else
						{
							utility.showDialog(DataTransferActivity.this,
									getString(R.string.msg_no_connection_found));
						}
						break;
					case 2:

						// Position 2 uploads load/unload data through AsyncLoadUnload, which shows
						// dialog id 1.
						if (haveNetworkConnection())
						{
							final Dialog dialog2 = new Dialog(DataTransferActivity.this);
							dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog2.setCancelable(false);
							View view2 = LayoutInflater.from(DataTransferActivity.this).inflate(
									R.layout.custom_alert_dialogu, null);
							dialog2.setContentView(view2);
							((TextView) view2.findViewById(R.id.tvTitle))
									.setText("Alert");
							((TextView) view2.findViewById(R.id.tvMsg))
									.setText(R.string.msg_load_unload_confirmation);

							ok = (Button) view2.findViewById(R.id.ok);
							cancel = (Button) view2.findViewById(R.id.cancel);
							closeAlert = (ImageButton) view2
									.findViewById(R.id.closeAlert);

							ok.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog2.dismiss();
									AsyncLoadUnload asyncUpload2 = new AsyncLoadUnload();
									asyncUpload2.execute();
								}
							});

							cancel.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog2.dismiss();
								}
							});

							closeAlert.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									cancel.callOnClick();
								}
							});

							dialog2.show();
						}
						else
						{
							utility.showDialog(DataTransferActivity.this,
									getString(R.string.msg_no_connection_found));
						}
						break;
					case 3:
						// Position 3 uploads pending orders through AsyncUploadOrder, which shows
						// dialog id 2.
						if (utility.haveNetworkConnection(DataTransferActivity.this))
						{
							final Dialog dialog3 = new Dialog(DataTransferActivity.this);
							dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog3.setCancelable(false);
							View view3 = LayoutInflater.from(DataTransferActivity.this).inflate(
									R.layout.custom_alert_dialogu, null);
							dialog3.setContentView(view3);
							((TextView) view3.findViewById(R.id.tvTitle))
									.setText("Alert");
							((TextView) view3.findViewById(R.id.tvMsg))
									.setText(R.string.msg_upload_order_confirmation);

							ok = (Button) view3.findViewById(R.id.ok);
							cancel = (Button) view3.findViewById(R.id.cancel);
							closeAlert = (ImageButton) view3
									.findViewById(R.id.closeAlert);

							ok.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog3.dismiss();
									AsyncUploadOrder asyncUpload3 = new AsyncUploadOrder();
									asyncUpload3.execute();
								}
							});

							cancel.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog3.dismiss();
								}
							});

							closeAlert.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									cancel.callOnClick();
								}
							});

							dialog3.show();
						}
						else
						{
							utility.showDialog(DataTransferActivity.this,
									getString(R.string.msg_no_connection_found));
						}							
						break;
					case 4:
						// Position 4 uploads stock through AsyncUploadStock, which shows dialog id
						// 3.
						if (utility.haveNetworkConnection(DataTransferActivity.this))
						{
							final Dialog dialog4 = new Dialog(DataTransferActivity.this);
							dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog4.setCancelable(false);
							Utility.lockCurrentOrientation(DataTransferActivity.this);
							View view4 = LayoutInflater.from(DataTransferActivity.this).inflate(
									R.layout.custom_alert_dialogu, null);
							dialog4.setContentView(view4);
							((TextView) view4.findViewById(R.id.tvTitle))
									.setText("Alert");
							((TextView) view4.findViewById(R.id.tvMsg))
									.setText(R.string.msg_upload_stock_confirmation);

							ok = (Button) view4.findViewById(R.id.ok);
							cancel = (Button) view4.findViewById(R.id.cancel);
							closeAlert = (ImageButton) view4
									.findViewById(R.id.closeAlert);

							ok.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog4.dismiss();
									AsyncUploadStock asyncUpload4 = new AsyncUploadStock();
									asyncUpload4.execute();
								}
							});

							cancel.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog4.dismiss();
								}
							});

							closeAlert.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									cancel.callOnClick();
								}
							});

							dialog4.show();
						}
						else
						{
							utility.showDialog(DataTransferActivity.this,
									getString(R.string.msg_no_connection_found));
						}
						break;	
					case 5:
						// No connectivity check or confirmation here; AsyncRouteDataDownload
						// checks the network in its own background work and reports through its
						// noConnection flag.
						AsyncRouteDataDownload asyncDownload = new AsyncRouteDataDownload();
						asyncDownload.execute();
						break;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each handled item still falls through to the superclass call, whose return value is what
		// this method returns.
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The up arrow goes through onBackPressed, so it and the back key both leave
				// through back().
				onBackPressed();
				break;
			case R.id.menu_help:// Help
				Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
				// HelpActivity receives a fixed screen key and the localized screen title as
				// extras.
				intent.putExtra("screenName", "DataTransfer Menu");
				intent.putExtra("title", getResources()
						.getString(R.string.title_data_transfer));
				startActivity(intent);
				break;
			case R.id.menu_Notification:
				Intent notificationIntent = new Intent(
						getApplicationContext(),
						PushNotificationListActivity.class);
				startActivity(notificationIntent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}// end of onOptionsItemSelected method

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		// Inflates the menu whose item ids onOptionsItemSelected handles.
		inflater.inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("DataTransfer : End");
	}

	/**
	 * Move to previous activity
	 */
	private void back()
	{
		// finish() runs first; the intent's extras are still readable afterwards, and any screen
		// started below opens as this one closes.
		finish();
		// The launching intent must carry an extras bundle because getExtras() is dereferenced
		// directly; a bundle without ScreenName falls back to frmMainMenu.
		String screenName = getIntent().getExtras().getString("ScreenName",
				"frmMainMenu");
		// frmMainMenu opens MainMenuActivity and frmMainChartMenu opens ChartSummaryActivity; any
		// other name starts nothing, so the activity simply finishes.
		if (screenName.equals("frmMainMenu"))
		{
			startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
		}
		else if (screenName.equals("frmMainChartMenu"))
		{
			startActivity(new Intent(getApplicationContext(), ChartSummaryActivity.class));
		}
	}

	@Override
	public void onBackPressed()
	{
		// The back key always leaves through back(), never through the default superclass
		// behaviour.
		back();
	}

	/**
	 * check whether netwok connectivity available or not.
	 * 
	 * @return true if network connectivity ON else false
	 */
	private boolean haveNetworkConnection()
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// Scans every network the manager reports and returns true when any WIFI or MOBILE entry
		// is connected, with type names compared ignoring case. Example: WIFI present but
		// disconnected and MOBILE connected gives false || true = true; an empty array gives
		// false.
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo)
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Records today's tour plan as visited and then runs the full upload; it returns the upload's
	 * boolean, or false when any step before or during the upload throws.
	 */
	private boolean fullUpload()
	{
		boolean result = true;
		try
		{
			// Records today's tour as visited before the full upload
			TourVisitDO tourVisitDO = new TourVisitDO();
			String query = getResources().getString(R.string.query_toure_plan_by_date);
			// The query template's (Date) placeholder becomes the current date wrapped in single
			// quotes, so a clause written as = (Date) turns into = '<current date>'.
			query = query.replace("(Date)", "'" + Utility.getCurrentDate() + "'");
			// Only the first tour plan returned is used; if none matches today, get(0) throws, the
			// catch returns false and the upload below is never attempted.
			TourPlanDO tourPlanDO = (TourPlanDO) tourPlanService.getTourPlan(query).get(0);
			tourVisitDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
			tourVisitDO.TourId = tourPlanDO.tourId;
			tourVisitDO.ModifiedOn = utility.getCurrDateTime();
			tourVisitDO.UpdatedVisitDate = tourPlanDO.tourDate;
			tourVisitDO.Status = tourPlanDO.status;
			// The visited flag is stored as the string "1"; the other fields are copied from the
			// tour plan or taken from Global and the current time.
			tourVisitDO.isVisited = String.valueOf(1);
			tourVisitDO.UpdatedReason = tourPlanDO.updatedReason;
			// insertTourVisit catches its own exceptions, so a failed insert does not stop the
			// upload below.
			insertTourVisit(tourVisitDO);
			
			Upload upload = new Upload(this);
			result = upload.uploadData(Constant.FULL_UPLOAD);
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Opens the shared database, inserts the visit into the TourVisit table and closes it in
	 * finally whether or not the insert worked. It returns the count from insertNew, or 0 when
	 * opening or inserting throws.
	 */
	public long insertTourVisit(TourVisitDO tourVisitDO)
	{
		long noOfRows = 0;
		try
		{					
			Global.getInstance().getDbObj().openDataBase();
			noOfRows = Global.getInstance().getDbObj()
					.insertNew("TourVisit", tourVisitDO);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Global.getInstance().getDbObj().close();
		}
		return noOfRows;
	}

	
	/**
	 * Uploads in LOAD_UNLOAD mode; uploadOrders, uploadStock and loadRequest follow the same
	 * pattern with another mode constant: a new Upload per call, its boolean as the result, false
	 * on any exception.
	 */
	private boolean loadUnload()
	{
		boolean result = true;
		try
		{
			Upload upload = new Upload(this);
			result = upload.uploadData(Constant.LOAD_UNLOAD);
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	

	/**
	 * Builds the progress dialog for a task id: a dialogue_download title view with an icon and
	 * mostly a wait message, a horizontal bar from 0 to 100, not cancelable. The dialog goes into
	 * the static DownloadRouteActivity.pDialog so the tasks and onProgressUpdate can reach it; it
	 * is also shown and returned to the framework. An id outside 0 to 5 returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 0:
				view = LayoutInflater.from(DataTransferActivity.this).inflate(
						R.layout.dialogue_download, null);
				DownloadRouteActivity.pDialog = new ProgressDialog(
						DataTransferActivity.this);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_upload);
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_plz_wait_uploading);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				// Progress is reset to 0 explicitly for the full upload and partial sync dialogs;
				// the other ids leave the initial value.
				DownloadRouteActivity.pDialog.setProgress(0);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				dialog = DownloadRouteActivity.pDialog;
				break;
			case 1:
				view = LayoutInflater.from(DataTransferActivity.this).inflate(
						R.layout.dialogue_download, null);
				DownloadRouteActivity.pDialog = new ProgressDialog(
						DataTransferActivity.this);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_upload);					
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_plz_wait_load_request);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setIndeterminate(false);				
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				dialog = DownloadRouteActivity.pDialog;
				break;
			case 2:
				view = LayoutInflater.from(DataTransferActivity.this).inflate(
						R.layout.dialogue_download, null);
				DownloadRouteActivity.pDialog = new ProgressDialog(
						DataTransferActivity.this);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_upload);
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_plz_wait_uploading);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				dialog = DownloadRouteActivity.pDialog;
				break;
			case 3:
				view = LayoutInflater.from(DataTransferActivity.this).inflate(
						R.layout.dialogue_download, null);
				DownloadRouteActivity.pDialog = new ProgressDialog(
						DataTransferActivity.this);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_upload);
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_plz_wait_uploading);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				dialog = DownloadRouteActivity.pDialog;
				break;
			// The partial-sync dialog sets only the download icon and no wait text; its text
			// arrives later through setMessage in AsyncRouteDataDownload.onProgressUpdate.
			case 4:
				view = LayoutInflater.from(DataTransferActivity.this).inflate(
						R.layout.dialogue_download, null);
				DownloadRouteActivity.pDialog = new ProgressDialog(
						DataTransferActivity.this);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_download);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setProgress(0);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				dialog = DownloadRouteActivity.pDialog;
				break;
			// As the last case it reaches the return without a break.
			case 5:
				view = LayoutInflater.from(DataTransferActivity.this).inflate(
						R.layout.dialogue_download, null);
				((ImageView) view.findViewById(R.id.imgView))
						.setImageResource(R.mipmap.popup_upload);
				((TextView) view.findViewById(R.id.tvDownloadData))
						.setText(R.string.msg_plz_wait_load_request);
				DownloadRouteActivity.pDialog = new ProgressDialog(
						DataTransferActivity.this);
				DownloadRouteActivity.pDialog.setCustomTitle(view);
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				dialog = DownloadRouteActivity.pDialog;

		}
		return dialog;
	}

	/**
	 * Uploads pending orders in TRANSACTION_UPLOAD mode; the tile for it is enabled in onCreate by
	 * OrderService.checkIfAnyOrderPendingForUpload.
	 */
	private boolean uploadOrders()
	{
		boolean result = true;
		try
		{
			Upload upload = new Upload(this);
			result = upload.uploadData(Constant.TRANSACTION_UPLOAD);
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uploads stock in STOCK_UPLOAD mode, returning false when Upload throws.
	 */
	private boolean uploadStock()
	{
		boolean result = true;
		try
		{
			Upload upload = new Upload(this);
			result = upload.uploadData(Constant.STOCK_UPLOAD);
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}	

	/**
	 * Recursive function for cleaning Directory
	 * 
	 * @param fileOrDirectory
	 *            file
	 */
	void DeleteFileOrDirectory(File fileOrDirectory)
	{
		// Depth-first: a directory's children are removed before the directory itself, since
		// File.delete() does not remove a non-empty directory. The boolean from delete() is not
		// checked.
		if (fileOrDirectory.isDirectory())
		{
			for (File child : fileOrDirectory.listFiles())
				DeleteFileOrDirectory(child);
		}
		fileOrDirectory.delete();
	}

	/**
	 * this class perform the operation of data upload
	 * 
	 *
	 */
	private class AsyncFullUpload extends AsyncTask<Void, Void, Void>
	{
		
		/**
		 * Locks the orientation and shows the progress dialog
		 */
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DataTransferActivity.this);
				// Reaches onCreateDialog case 0, which puts the progress dialog in
				// DownloadRouteActivity.pDialog; onPostExecute dismisses with the same id.
				showDialog(full_upload_progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}		
		}

		/**
		 * Verifies the license and uploads the data
		 */
		@Override
		protected Void doInBackground(Void... params)
		{		
			/**
			 * Takes the selected route ids from the shared preferences
			 * into the Global object
			 */
			try
			{
				// If the "routeIDs" key is missing, an empty string is stored as the selected
				// route ids before the upload.
				String routeIDs = getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE)
						.getString("routeIDs", "");
				// The selected routes are copied into Global before the license is checked and
				// before fullUpload runs.
				Global.getInstance().setSelectedRouteIDs_CSR(routeIDs);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// If VerifyLicense cannot be built the task returns early and leaves isLicenseVerified
			// and success as they were, so onPostExecute reports from their current values.
			VerifyLicense verifyLicense = null;
			try
			{
				verifyLicense = new VerifyLicense(DataTransferActivity.this);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return null;
			}
			
			try
			{
				// A failed verification sets success to false without uploading; onPostExecute
				// then shows the license message held in Global.
				isLicenseVerified = verifyLicense.chkLicenseWhenUpload
						(getApplicationContext());
				if(isLicenseVerified)
				{
					// The utility field is reassigned here on the background thread before the
					// device configuration update; onPostExecute's dialogs then use this new
					// instance.
					utility = new Utility();
					utility.updateDeviceConfigauration(DataTransferActivity.this);
					success = fullUpload();
				}
				else
				{
					success = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * It will dismiss progressbar and Toast upload is done
		 */
		protected void onPostExecute(Void previewData)
		{
			try
			{
				// Dismissed with the id shown in onPreExecute; the static reference is cleared
				// right after and the orientation lock set in onPreExecute is released.
				dismissDialog(full_upload_progress_bar_type); //Dismiss Dialog
				DownloadRouteActivity.pDialog = null;				
				Utility.unlockOrientation(DataTransferActivity.this);
				// Outcome checks run in order: license failure, then success, then a server
				// database insert error flagged in Global, then a generic upload error.
				if(isLicenseVerified)
				{				
					if (success)
					{
						isOperationCompleted = true;
						// back() finishes this screen and may start the menu screen; the toast and
						// the Global cleanup below still run afterwards in this callback.
						back();					
						Toast.makeText(DataTransferActivity.this,
								R.string.msg_upload_success, Toast.LENGTH_SHORT).show();
						// Only the full upload clears the served and no-action customer lists held
						// in Global.
						Global.getInstance().setServedCustomer(null);
						Global.getInstance().setNoActionCustomer(null);					
						// Reset so a later task on this activity does not begin with a leftover
						// true.
						success = false;
					}				
					else if(Global.getInstance().isErrorWhileInsertingInServerDB())
					{
						// The Global error flag is cleared once shown so a later, unrelated
						// failure is not reported as a server insert error.
						Global.getInstance().setErrorWhileInsertingInServerDB(false);
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error_while_inserting_in_db));
					}
					else
					{					
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error));
					}
				}
				else 
				{
					utility.showDialog(DataTransferActivity.this ,
							Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * this class perform the operation of load unload upload
	 * 
	 *
	 */
	private class AsyncLoadUnload extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Locks the orientation and shows the progress dialog
		 */
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DataTransferActivity.this);
				// Uses dialog id 1, matching the dismissDialog call in onPostExecute.
				showDialog(load_unload_progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		/**
		 * Verifies the license and uploads the load / unload data
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			VerifyLicense verifyLicense = null;
			try
			{
				verifyLicense = new VerifyLicense(DataTransferActivity.this);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return null;
			}
			
			try
			{
				isLicenseVerified = verifyLicense.chkLicenseWhenUpload
						(getApplicationContext());
				if(isLicenseVerified)
				{
					// Uploads in LOAD_UNLOAD mode through loadUnload once the license is verified.
					success = loadUnload();
				}
				else
				{
					success = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * It will dismiss progressbar and Toast upload is done
		 */
		protected void onPostExecute(Void previewData)
		{
			try
			{
				dismissDialog(load_unload_progress_bar_type); //Dismiss Dialog
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(DataTransferActivity.this);
				if(isLicenseVerified)
				{
					if (success)
					{
						isOperationCompleted = true;
						back();
						// Load/unload and load-request successes show msg_req_success instead of
						// the upload success message.
						Toast.makeText(DataTransferActivity.this, R.string.msg_req_success,
								Toast.LENGTH_SHORT).show();
						success = false;
					}					
					else if(Global.getInstance().isErrorWhileInsertingInServerDB())
					{
						// Cleared after reporting, as in the other upload tasks, so the flag does
						// not carry into the next task.
						Global.getInstance().setErrorWhileInsertingInServerDB(false);
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error_while_inserting_in_db));
					}
					else
					{					
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error));
					}
				}
				else 
				{
					utility.showDialog(DataTransferActivity.this ,
							Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * this class perform the operation of order upload
	 * 
	 *
	 */
	private class AsyncUploadOrder extends AsyncTask<Void, Void, Void>
	{
	
		/**
		 * Locks the orientation and shows the progress dialog
		 */
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DataTransferActivity.this);
				// Uses dialog id 2, matching the dismissDialog call in onPostExecute.
				showDialog(upload_order_progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		/**
		 * Verifies the license and uploads the orders
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			VerifyLicense verifyLicense = null;
			try
			{
				verifyLicense = new VerifyLicense(DataTransferActivity.this);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return null;
			}
			
			try
			{
				isLicenseVerified = verifyLicense.chkLicenseWhenUpload
						(getApplicationContext());
				if(isLicenseVerified)
				{
					// Orders are uploaded in TRANSACTION_UPLOAD mode only when the license check
					// passed.
					success = uploadOrders(); 
				}
				else
				{
					success = false;
				}				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * It will dismiss progressbar and Toast upload is done
		 */
		protected void onPostExecute(Void previewData)
		{
			try
			{
				// This task dismisses through dismissDialog and then clears the static reference.
				dismissDialog(upload_order_progress_bar_type); //Dismiss Dialog
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(DataTransferActivity.this);
				if(isLicenseVerified)
				{
					if (success)
					{
						// Marks the operation done before back() closes the screen.
						isOperationCompleted = true;
						back();
						Toast.makeText(DataTransferActivity.this, R.string.msg_upload_success,
								Toast.LENGTH_SHORT).show();
						success = false;
					}					
					else if(Global.getInstance().isErrorWhileInsertingInServerDB())
					{
						Global.getInstance().setErrorWhileInsertingInServerDB(false);
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error_while_inserting_in_db));
					}
					else
					{					
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error));
					}
				}
				else 
				{
					utility.showDialog(DataTransferActivity.this ,
							Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * this class perform the operation of stock upload
	 * 
	 *
	 */
	private class AsyncUploadStock extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Locks the orientation and shows the progress dialog
		 */
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DataTransferActivity.this);
				// Uses dialog id 3, matching the dismissDialog call in onPostExecute.
				showDialog(upload_stock_progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		/**
		 * Verifies the license and uploads the stock
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			VerifyLicense verifyLicense = null;
			try
			{
				verifyLicense = new VerifyLicense(DataTransferActivity.this);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return null;
			}
			
			try
			{
				isLicenseVerified = verifyLicense.chkLicenseWhenUpload
						(getApplicationContext());
				if(isLicenseVerified)
				{
					// Stock is uploaded in STOCK_UPLOAD mode only when the license check passed.
					success = uploadStock();
				}
				else
				{
					success = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}
		/**
		 * It will dismiss progressbar and Toast upload is done
		 */
		protected void onPostExecute(Void previewData)
		{
			try
			{
				dismissDialog(upload_stock_progress_bar_type); //Dismiss Dialog
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(DataTransferActivity.this);
				if(isLicenseVerified)
				{
					if(success)
					{
						isOperationCompleted = true;
						back();
						Toast.makeText(DataTransferActivity.this, R.string.msg_upload_success,
								Toast.LENGTH_SHORT).show();
						success = false;
					}
					else if(Global.getInstance().isErrorWhileInsertingInServerDB())
					{
						Global.getInstance().setErrorWhileInsertingInServerDB(false);
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error_while_inserting_in_db));
					}
					else
					{					
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error));
					}
				}
				else 
				{
					utility.showDialog(DataTransferActivity.this ,
							Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}		
							
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * this class perform the operation of Load Request upload
	 * 
	 *
	 */
	private class AsyncLoadReq extends AsyncTask<Void, Void, Void>
	{
		
		/**
		 * Locks the orientation and shows the progress dialog
		 */
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DataTransferActivity.this);
				// Uses dialog id 5, matching the dismissDialog call in onPostExecute.
				showDialog(load_request_progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		/**
		 * Verifies the license and uploads the load request
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			VerifyLicense verifyLicense = null;
			try
			{
				verifyLicense = new VerifyLicense(DataTransferActivity.this);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return null;
			}
			
			try
			{
				isLicenseVerified = verifyLicense.chkLicenseWhenUpload
						(getApplicationContext());
				if(isLicenseVerified)
				{
					// Load requests are uploaded in LOAD_REQ mode only when the license check
					// passed.
					success=loadRequest();
				}
				else
				{
					success = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * It will dismiss progressbar and Toast upload is done
		 */
		protected void onPostExecute(Void previewData)
		{
			try
			{
				dismissDialog(load_request_progress_bar_type); //Dismiss Dialog
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(DataTransferActivity.this);
				if(isLicenseVerified)
				{
					if (success)
					{
						isOperationCompleted = true;
						back();
						Toast.makeText(DataTransferActivity.this, R.string.msg_req_success,
								Toast.LENGTH_SHORT).show();
						success = false;
					}					
					else if(Global.getInstance().isErrorWhileInsertingInServerDB())
					{
						Global.getInstance().setErrorWhileInsertingInServerDB(false);
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error_while_inserting_in_db));
					}
					else
					{					
						utility.showDialog(DataTransferActivity.this ,
								getString(R.string.msg_upload_error));
					}
				}
				else 
				{
					utility.showDialog(DataTransferActivity.this ,
							Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Uploads in LOAD_REQ mode; the tile is enabled in onCreate by
	 * checkIfAnyLoadReqPendingForUpload and the feature switch.
	 */
	private boolean loadRequest()
	{
		boolean result = true;
		try
		{
			Upload upload = new Upload(this);
			result = upload.uploadData(Constant.LOAD_REQ);
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * this async task will perform download all Promotion and item data in
	 * background process
	 * 
	 *
	 */
	private class AsyncRouteDataDownload extends AsyncTask<Void, String, Void>
	{
		/**
		 * Kept per task, unlike the activity-level isDownloadedCompleted; set only when the
		 * connectivity check in doInBackground fails.
		 */
		private boolean noConnection = false;

		/**
		 * Locks the orientation and shows the progress dialog
		 */
		@Override
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(DataTransferActivity.this);						
				// Dialog id 4 is built without message text; the progress messages published
				// during the download fill it in.
				showDialog(partial_sync_progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			try
			{
				// Runs on the UI thread with each string published through the Download listener;
				// if pDialog is null the exception is caught and that message is dropped.
				DownloadRouteActivity.pDialog.setMessage(values[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}

		/**
		 * Perform operation in background thread
		 */
		@Override
		protected Void doInBackground(Void... param)
		{
			try
			{
				// This local Utility shadows the activity's utility field inside this method only.
				Utility utility = new Utility();
				utility.log("background task class is running");
				boolean connected;
				connected = utility
						.haveNetworkConnection(DataTransferActivity.this);
				if (connected)
				{			
					utility.log("Connection is available...");
					// Starts at -1, so a Download that throws before returning leaves a value that
					// counts as failure.
					int result = -1;
					Download download;
					try
					{
						// Each message the listener receives goes to publishProgress, which
						// delivers it to onProgressUpdate on the UI thread.
						download = new Download(new ProgressMessageListener()
						{

							@Override
							public void message(String message)
							{
								publishProgress(message);
							}
						});
						
						// Selected routes are refreshed into Global from the ZoomAPP preferences,
						// an empty string when routeIDs is missing, before the download starts.
						String selectedRouteIds = DataTransferActivity.this
								.getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE)
								.getString("routeIDs", "");							
						Global.getInstance().setSelectedRouteIDs_CSR(selectedRouteIds);
						// The first string names eleven tables separated by semicolons. Read
						// segment by segment, the second string has empty entries for the first
						// eight and RouteList, in the ninth and tenth, lining up with
						// CUSTOMERGROUP and CUSTOMERGROUPCUSTOMER.
						result = download.downloadData(
								"ITEMCATEGORY;ITEMSUBCATEGORY;ITEMMASTER;ITEMBOXDETAIL;ITEMGROUP;ITEMGROUPITEM;ITEMPRICELIST;PROMOTIONINFO;" +
								"CUSTOMERGROUP;CUSTOMERGROUPCUSTOMER;GROUPPROMOTIONCALENDER;", 
								";;;;;;;;" +
								"RouteList,;RouteList,;;", true, DataTransferActivity.this);						
					}
					catch (Exception e)
					{
						e.printStackTrace();		
					}				
					// Only a result of exactly 1 counts as success, and only then is the local
					// data storage directory deleted recursively if it exists.
					if (result == 1)
					{	
						isDownloadedCompleted = true;
						File f = new File(Constant.localDataStorageDir);
						if (f.exists())
						{
							DeleteFileOrDirectory(f);
						}
					}	
					else
					{
						isDownloadedCompleted = false;
					}
				}
				else
				{
					noConnection = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Dismisses the progress dialog and reports the download result
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				dismissDialog(partial_sync_progress_bar_type);
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(DataTransferActivity.this);				
				// Checks run in order: completed download, no connection, a download error flagged
				// in Global whose message is appended to msg_data_error, then a generic failure.
				if(isDownloadedCompleted)
				{
					// Marks the download as done in Global before leaving the screen.
					Global.getInstance().getAppDO().isDownloadDone = true;
					Toast.makeText(
							DataTransferActivity.this,
							getString(R.string.msg_download_success),
							Toast.LENGTH_SHORT).show();
					// onBackPressed leads to back(); the return below still runs the finally
					// block.
					onBackPressed();
					return;						
				}					
				else if(noConnection)
				{
					utility.showDialog(DataTransferActivity.this ,
							getString(R.string.msg_no_connection_found));
				}
				else if(Global.getInstance().isErrorWhileDownload())
				{
					// The Global error flag is cleared before the message is shown so the next
					// download starts without it.
					Global.getInstance().setErrorWhileDownload(false);						
					utility.showDialog(DataTransferActivity.this , 
							getResources().getString(R.string.msg_data_error)
							+ Global.getInstance().getDownloadErrorMessage());
				}
				else
				{					
					utility.showDialog(DataTransferActivity.this , 
							getString(R.string.msg_download_failed));
				}				
			}
			catch (Exception e)
			{		
				e.printStackTrace();
			}
			finally
			{
				// Runs on every path, including the early return after success and an exception
				// thrown by dismissDialog.
				DownloadRouteActivity.pDialog = null;
			}			
		}
	}
}
