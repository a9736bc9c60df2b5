package com.seltator.zoom.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.listener.SalesmanLocationListener;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.timer.UploadOrderTimerService;

import java.util.ArrayList;

/**
 * Main menu ("frmMainMenu"): nine tiles, in the order of R.array.menu_main and of ImageAdapter's
 * main menu icons: 0 download, 1 start route, 2 inventory, 3 customer operations, 4 information,
 * 5 reports, 6 end route, 7 data transfer, 8 settings.
 *
 * Inventory, information and reports are modules: their tiles stay off unless the licence granted
 * them (AndriodFeatures) and, for inventory, the application setup enables it. Start route needs a
 * download; customer operations and end route need a running route. The tiles are recomputed on
 * every resume, since the day's state changes behind this screen.
 *
 * The screens that return to the menu by themselves get the extra "ScreenName" and this screen
 * closes; the sub-menus (inventory, information, reports, customer list) are opened on top of it.
 */
public class MainMenuActivity extends MainActivity {

	private static final int TILE_DOWNLOAD = 0, TILE_START_ROUTE = 1, TILE_INVENTORY = 2,
			TILE_CUSTOMER_OPERATION = 3, TILE_INFORMATION = 4, TILE_REPORTS = 5,
			TILE_END_ROUTE = 6, TILE_DATA_TRANSFER = 7, TILE_SETTINGS = 8;

	private static final int MENU_SWITCH_HOME = Menu.FIRST + 20;
	private static final int MENU_BATTERY = Menu.FIRST + 21;
	private static final int MENU_PROFILE = Menu.FIRST + 22;

	private GridView menuGrid;
	/** The real-time tracking listener of this session, registered once. */
	private static SalesmanLocationListener tracker;
	private static Handler trackHandler;
	private static Runnable trackUpload;
	private String[] sTitles;
	private boolean[] enabled = new boolean[9];
	protected Utility utility;

	/** Name passed to the screens opened from here; they come back to the matching home. */
	protected String getScreenName() {
		return Constant.frmMainMenu;
	}

	protected int getLayoutId() {
		return R.layout.screen_main_menu_grid;
	}

	protected int getGridId() {
		return R.id.grdMainMenu;
	}

	protected int getTitleId() {
		return R.string.title_main_menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(getLayoutId());
		Utility.writeAppLog(getClass().getSimpleName() + " : Start");
		utility = new Utility();

		try {
			getSupportActionBar().setTitle(getTitleId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		sTitles = getResources().getStringArray(R.array.menu_main);
		menuGrid = (GridView) findViewById(getGridId());
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onTileClick(position);
			}
		});
		refreshTiles();
		startBackgroundWork();
	}

	/**
	 * The session's background work, as the application setup asks for it: the order and receipt
	 * upload every uploadOrderInterval minutes (the alarm replaces an earlier one of the same
	 * intent), and real-time tracking, the latest fix sent every realTimeGPSInterval seconds.
	 */
	private void startBackgroundWork() {
		AppSetupDO appSetupDO = getAppSetupDO();
		if (appSetupDO.enableOrderUploadInBackgroung) {
			long interval = appSetupDO.uploadOrderInterval * 60 * 1000L;
			((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
					PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), UploadOrderTimerService.class), 0));
		}
		if (appSetupDO.enableRealTimeTrack && tracker == null) {
			tracker = new SalesmanLocationListener();
			((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER,
					Global.getInstance().getConfigDO().GPS_sample_rate * 1000L, 0, tracker);
			final long interval = appSetupDO.realTimeGPSInterval * 1000L;
			trackHandler = new Handler();
			trackUpload = newTrackUpload(getApplicationContext(), tracker, interval);
			trackHandler.postDelayed(trackUpload, interval);
		}
	}

	private static Runnable newTrackUpload(final Context appContext, final SalesmanLocationListener listener, final long interval) {
		return new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						new Upload(appContext).uploadData(listener.getCurrentLocation().getJSONString(), Constant.REAL_TIME_TRACK_TBL);
					}
				}).start();
				trackHandler.postDelayed(this, interval);
			}
		};
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Global.getInstance().setMainContext(this);
		refreshTiles();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog(getClass().getSimpleName() + " : End");
	}

	private AppDO getAppDO() {
		AppDO appDO = Global.getInstance().getAppDO();
		return appDO != null ? appDO : new AppDO();
	}

	private AppSetupDO getAppSetupDO() {
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();
		return appSetupDO != null ? appSetupDO : new AppSetupDO();
	}

	protected AndroidFeaturesDO getAndroidFeaturesDO() {
		AndroidFeaturesDO androidFeaturesDO = Global.getInstance().getAndroidFeaturesDO();
		return androidFeaturesDO != null ? androidFeaturesDO : new AndroidFeaturesDO();
	}

	/** A module switch of AndriodFeatures is on when the licence server sent "1" or "true". */
	protected static boolean isGranted(String feature) {
		if (feature == null) {
			return false;
		}
		feature = feature.trim();
		return feature.equals("1") || feature.equalsIgnoreCase("true");
	}

	private boolean isRouteRunning() {
		AppDO appDO = getAppDO();
		return appDO.isStartRouteDone && !appDO.isEndRouteDone;
	}

	/**
	 * Recomputes which tiles can be used and rebinds the grid.
	 */
	protected void refreshTiles() {
		AppDO appDO = getAppDO();
		AppSetupDO appSetupDO = getAppSetupDO();
		AndroidFeaturesDO features = getAndroidFeaturesDO();
		boolean routeRunning = isRouteRunning();

		enabled[TILE_DOWNLOAD] = true;
		enabled[TILE_START_ROUTE] = appDO.isDownloadDone;
		enabled[TILE_INVENTORY] = appSetupDO.enableInventory && isGranted(features.Inventory_Main);
		enabled[TILE_CUSTOMER_OPERATION] = routeRunning;
		enabled[TILE_INFORMATION] = isGranted(features.Information_Main);
		enabled[TILE_REPORTS] = isGranted(features.Reports_Main);
		enabled[TILE_END_ROUTE] = routeRunning;
		enabled[TILE_DATA_TRANSFER] = true;
		enabled[TILE_SETTINGS] = true;

		ImageAdapter imageAdapter = new ImageAdapter(getScreenName(), this, R.layout.grid_layout,
				sTitles, enabled);
		menuGrid.setAdapter(imageAdapter);
	}

	protected void onTileClick(int position) {
		if (position < 0 || position >= enabled.length || !enabled[position]) {
			return;
		}
		Utility.writeAppLog(getClass().getSimpleName() + " : tile " + position);
		switch (position) {
		case TILE_DOWNLOAD:
			download();
			break;
		case TILE_START_ROUTE:
			startRoute();
			break;
		case TILE_INVENTORY:
			startActivity(new Intent(getApplicationContext(), InventoryMenuActivity.class));
			break;
		case TILE_CUSTOMER_OPERATION:
			customerOperations();
			break;
		case TILE_INFORMATION:
			startActivity(new Intent(getApplicationContext(), InformationActivity.class));
			break;
		case TILE_REPORTS:
			startActivity(new Intent(getApplicationContext(), ReportMenuActivity.class));
			break;
		case TILE_END_ROUTE:
			confirmEndRoute();
			break;
		case TILE_DATA_TRANSFER:
			openAndClose(DataTransferActivity.class);
			break;
		case TILE_SETTINGS:
			openAndClose(SettingsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a screen that comes back to this home by itself (it reads "ScreenName"), and closes
	 * this one.
	 */
	private void openAndClose(Class<?> screen) {
		Intent intent = new Intent(getApplicationContext(), screen);
		intent.putExtra("ScreenName", getScreenName());
		startActivity(intent);
		finish();
	}

	/**
	 * Download: the tour plan first when it is used, then the distributor (or, when the company
	 * serves, the routes directly). Not while a route runs or the day's full upload is pending.
	 */
	private void download() {
		AppDO appDO = getAppDO();
		AppSetupDO appSetupDO = getAppSetupDO();
		if (isRouteRunning()) {
			utility.showDialog(this, getString(R.string.msg_download_route_running));
			return;
		}
		if (appDO.isFullUploadPending) {
			utility.showDialog(this, getString(R.string.msg_download_full_upload_pending));
			return;
		}
		if (appSetupDO.enableGlobalTourPlan && isGranted(getAndroidFeaturesDO().GlobalTourPlan)) {
			openAndClose(TourPlanMasterActivity.class);
		} else if (!appSetupDO.ServeByCompany) {
			openAndClose(SelectDistributorActivity.class);
		} else {
			openAndClose(DownloadRouteActivity.class);
		}
	}

	/**
	 * Start route: attendance first when it is taken by hand and the route is not running yet.
	 */
	private void startRoute() {
		ArrayList<String> routeNumbers = Global.getInstance().getRouteNumberList();
		if (routeNumbers == null || routeNumbers.isEmpty()) {
			utility.showDialog(this, getString(R.string.msg_download_again));
			return;
		}
		AppSetupDO appSetupDO = getAppSetupDO();
		int unread = new LoginLogoutServices().getNoOfUnread(getAppDO().employeeNumber);
		Global.getInstance().setTotalUnread(unread);

		if (isRouteRunning()) {
			openAndClose(StartRouteVehicleInfoActivity.class);
		} else if (appSetupDO.enableAutomaticAttendance) {
			if (!isAttendanceTakenToday()) {
				new LoginLogoutServices().updateAttendanceAutometically();
			}
			openAndClose(StartRouteVehicleInfoActivity.class);
		} else {
			Intent intent = new Intent(getApplicationContext(), ManualAttendanceActivity.class);
			intent.putExtra("ScreenName", getScreenName());
			intent.putExtra("DESTINATION_ACTIVITY", Constant.START_ROUTE_ACTIVITY);
			intent.putExtra("NO_OF_UNREAD", unread);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Customer operations: the route's customer list, after the day's attendance when it is taken
	 * by hand and still missing.
	 */
	private void customerOperations() {
		if (!getAppSetupDO().enableAutomaticAttendance && !isAttendanceTakenToday()) {
			Intent intent = new Intent(getApplicationContext(), ManualAttendanceActivity.class);
			intent.putExtra("ScreenName", getScreenName());
			intent.putExtra("DESTINATION_ACTIVITY", Constant.CUST_LIST_ACTIVITY);
			intent.putExtra("NO_OF_UNREAD", Global.getInstance().getTotalUnread());
			startActivity(intent);
		} else {
			startActivity(new Intent(getApplicationContext(), CustomerListActivity.class));
		}
	}

	private boolean isAttendanceTakenToday() {
		OutAttendanceInfoDO lastAttendance = new LoginLogoutServices().getLastAttendance(
				"select * from OutAttendaceInfo where EmployeeNumber=() order by rowid");
		Global.getInstance().setAttendanceTableEmpty(lastAttendance == null);
		return LoginActivity.isAttendanceOfToday(lastAttendance);
	}

	private void confirmEndRoute() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.msg_confirmation))
				.setMessage(getString(R.string.msg_confirm_end_route))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								endRoute();
							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * End route: the unserved customers' reasons when that module is granted (that screen goes on
	 * through the rest); otherwise the first step that is on of expenses, vehicle information,
	 * deposit, then the end of the route.
	 */
	private void endRoute() {
		AppSetupDO appSetupDO = getAppSetupDO();
		AndroidFeaturesDO features = getAndroidFeaturesDO();
		if (isGranted(features.UnServiced)) {
			openAndClose(NewUnservedCustomerActivity.class);
		} else if (appSetupDO.enableSettlementExpenses && features.getExpenses_EndRoute()) {
			openAndClose(ExpenseActivity.class);
		} else if (appSetupDO.enableVehicleInformation && features.getVehicle()) {
			openAndClose(VehicleInfoActivity.class);
		} else if (features.getDeposit()) {
			openAndClose(DepositCollectionActivity.class);
		} else {
			openAndClose(EndRouteActivity.class);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);
		if (isSwitchHomeOffered()) {
			menu.add(Menu.NONE, MENU_SWITCH_HOME, Menu.NONE, getSwitchHomeTitleId());
		}
		menu.add(Menu.NONE, MENU_PROFILE, Menu.NONE, R.string.lbl_profile);
		menu.add(Menu.NONE, MENU_BATTERY, Menu.NONE, R.string.menu_title_battery);
		menu.add(Menu.NONE, R.id.menu_logout, Menu.NONE, R.string.menu_title_logout);
		menu.add(Menu.NONE, R.id.menu_exit, Menu.NONE, R.string.menu_title_exit);
		return super.onCreateOptionsMenu(menu);
	}

	/** The chart home is offered when the daily charts module is granted. */
	protected boolean isSwitchHomeOffered() {
		return getAndroidFeaturesDO().getDailyCharts();
	}

	protected int getSwitchHomeTitleId() {
		return R.string.menu_title_chart_home;
	}

	protected Class<?> getOtherHome() {
		return ChartSummaryActivity.class;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_help) {
			Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
			intent.putExtra("screenName", "Main Menu");
			intent.putExtra("title", getString(getTitleId()));
			startActivity(intent);
			return true;
		} else if (itemId == R.id.menu_Notification) {
			startActivity(new Intent(getApplicationContext(), PushNotificationListActivity.class));
			return true;
		} else if (itemId == MENU_PROFILE) {
			startActivity(new Intent(getApplicationContext(), com.seltator.zoom.newactivities.EmployeeProfileActivity.class));
			return true;
		} else if (itemId == MENU_BATTERY) {
			startActivity(new Intent(getApplicationContext(), BettryStatusActivity.class));
			return true;
		} else if (itemId == MENU_SWITCH_HOME) {
			startActivity(new Intent(getApplicationContext(), getOtherHome()));
			finish();
			return true;
		} else if (itemId == R.id.menu_logout) {
			confirm(getString(R.string.msg_logout_confirmation), true);
			return true;
		} else if (itemId == R.id.menu_exit) {
			confirm(getString(R.string.msg_exit_confirmation), false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		confirm(getString(R.string.msg_exit_confirmation), false);
	}

	private void confirm(String message, final boolean isLogout) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.msg_confirmation))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (isLogout) {
									logout();
								} else {
									exit();
								}
							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	/** Keeps the session and closes the app. */
	private void exit() {
		utility.saveCurrentSession();
		finish();
	}

	/**
	 * Keeps the session, records the logout time of this login and goes back to the login screen.
	 */
	private void logout() {
		utility.saveCurrentSession();
		if (tracker != null) {
			((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(tracker);
			trackHandler.removeCallbacks(trackUpload);
			tracker = null;
		}
		try {
			Global.getInstance().getDbObj().openDataBase();
			ContentValues values = new ContentValues();
			values.put("LogOutTime", utility.getCurrDateTime());
			Global.getInstance().getDbObj().db.update("OutUserLoginLogoutDetail", values,
					"loginName=? COLLATE NOCASE", new String[] { getAppDO().loginName });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
