package com.seltator.zoom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import backoffice.BackOfficeServer;
import backoffice.LicenseServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user does: the server stand-ins on the ports that assets/config.xml names, the
 * launcher activity, typing into the real views and pressing the real buttons, following each
 * started activity.
 */
public class AppDriver {

	private static BackOfficeServer server;
	private static LicenseServer license;
	private static Object testApp;

	/** The back office stand-in (port 8642) and the licence stand-in (8643), once per JVM. */
	public static synchronized BackOfficeServer servers() throws Exception {
		if (Boolean.getBoolean("zoom.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		if (server == null) {
			// a test in another Robolectric sandbox (its own copy of this class) may hold the ports
			stopOther("zoom.server");
			stopOther("zoom.license");
			File store = new File("target/server-store");
			deleteTree(store);
			server = BackOfficeServer.start(BackOfficeServer.DEFAULT_PORT, BackOfficeServer.defaultDataDir(), store);
			license = LicenseServer.start(8643);
			System.getProperties().put("zoom.server", server);
			System.getProperties().put("zoom.license", license);
		}
		return server;
	}

	private static void stopOther(String key) throws Exception {
		Object other = System.getProperties().remove(key);
		if (other != null) {
			other.getClass().getMethod("stop").invoke(other);
		}
	}

	/** Taps the launcher icon: the splash asks for storage, the user allows it and the splash opens again. */
	public static Activity launch() throws Exception {
		servers();
		if (RuntimeEnvironment.getApplication() != testApp) {
			// a new test: the back office forgets what earlier tests sent, the app knows no licensed server yet
			testApp = RuntimeEnvironment.getApplication();
			deleteTree(server.getStoreDir());
			new File(server.getStoreDir(), "received").mkdirs();
			Constant.SERVICE_URL = "";
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Robolectric.buildActivity(ZooMActivity.class).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		if (asked != null) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
			splash = next(splash, 5);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return next(splash, 30);
	}

	/** Types a login name and password on the login screen and presses Login; returns the screen it opens. */
	public static Activity login(Activity login, String name, String password) throws Exception {
		type(login, R.id.etLoginName, name);
		type(login, R.id.etLoginPassword, password);
		press(login, R.id.btnLogin);
		return next(login, 60);
	}

	/** Taps the item of an AdapterView (menu tile, list row) whose row shows {@code text}. */
	public static void tap(Activity activity, int listId, String text) throws Exception {
		android.widget.AdapterView<?> list = activity.findViewById(listId);
		idle();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + activity.getResources().getResourceEntryName(listId));
	}

	/** Presses the view {@code viewId} (an icon on a list row) in the row of an AdapterView that shows {@code text}. */
	public static void pressInRow(Activity activity, int listId, String text, int viewId) throws Exception {
		android.widget.AdapterView<?> list = activity.findViewById(listId);
		idle();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				if (!row.findViewById(viewId).performClick()) {
					throw new AssertionError("nothing handles a press on " + activity.getResources().getResourceEntryName(viewId));
				}
				idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + activity.getResources().getResourceEntryName(listId));
	}

	/** Hands the result {@code child} finished with to {@code parent}, which started it for a result. */
	public static void returnTo(Activity parent, Activity child) throws Exception {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/**
	 * Types {@code value} into the field {@code fieldId} of the shown row of the list {@code listId}
	 * that shows {@code rowText}, then moves the focus away as a user does when leaving the field.
	 */
	public static void typeInRow(Activity activity, int listId, String rowText, int fieldId, String value) throws Exception {
		ViewGroup list = activity.findViewById(listId);
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(rowText) && row.findViewById(fieldId) != null) {
				EditText field = row.findViewById(fieldId);
				field.requestFocus();
				field.setText(value);
				field.clearFocus();
				idle();
				return;
			}
		}
		throw new AssertionError("no shown row of " + activity.getResources().getResourceEntryName(listId) + " shows " + rowText);
	}

	/** Checks the check box or radio button that shows {@code text} under the view {@code parentId}. */
	public static void check(Activity activity, int parentId, String text) throws Exception {
		View found = find(activity.findViewById(parentId), text);
		if (!(found instanceof android.widget.CompoundButton)) {
			throw new AssertionError("nothing to check shows " + text);
		}
		found.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * From the main menu: Download, distributor D01, the given routes, Download; leaves the
	 * distributor stock screen the download opens by Exit. Returns the main menu it comes back to.
	 */
	public static Activity downloadRoutes(Activity menu, String... routes) throws Exception {
		tap(menu, R.id.grdMainMenu, "Download");
		Activity distributors = next(menu, 10);
		tap(distributors, R.id.lvDistributors, "D01 - Central Distribution Ltd");
		press(distributors, R.id.btnNext);
		Activity download = next(distributors, 30);
		for (String route : routes) {
			check(download, R.id.rgRouteList, route);
		}
		press(download, R.id.btnDownloadRoutes);
		Activity stock = next(download, 60);
		press(stock, R.id.btnExit);
		return next(stock, 10);
	}

	/**
	 * From the main menu: Start Route, attendance (day end 18:00), km and delivery note (the vehicle
	 * is the employee's, read-only). Returns the main menu.
	 */
	public static Activity startRoute(Activity menu) throws Exception {
		tap(menu, R.id.grdMainMenu, "Start Route");
		Activity attendance = next(menu, 10);
		type(attendance, R.id.end_day_time_field, "18:00");
		press(attendance, R.id.btn_attendance_ok);
		Activity start = next(attendance, 10);
		type(start, R.id.etStartRouteKms, "1200");
		type(start, R.id.etDeliveryNoteLayout, "DN-77");
		press(start, R.id.btn_strt_route_ok);
		return next(start, 10);
	}

	/** Launch, log in as ali, download route R01 and start it: the main menu of a running route day. */
	public static Activity routeDay() throws Exception {
		Activity menu = login(launch(), "ali", "ali123");
		return startRoute(downloadRoutes(menu, "R01 - Nairobi CBD"));
	}

	/**
	 * Stands in for the licence server's module grant (its stand-in always refuses): stores the
	 * AndriodFeatures row that GetAndriodFeaturesList would have saved, with the given switches on,
	 * and loads it as LoginActivity does. Only for tests of what lies behind the licence check.
	 */
	public static void grantFeatures(String... features) {
		com.seltator.zoom.commons.DBConnect db = com.seltator.zoom.commons.Global.getInstance().getDbObj();
		android.content.ContentValues row = new android.content.ContentValues();
		for (String feature : features) {
			row.put(feature, "1");
		}
		db.getDB().delete("AndriodFeatures", null, null);
		db.getDB().insert("AndriodFeatures", null, row);
		db.close();
		com.seltator.zoom.commons.Global.getInstance().setAndroidFeaturesDO(
				new com.seltator.zoom.service.MiscellaneousService().getAndroidFeatures());
	}

	/**
	 * From the main menu of a running route day: Customer Operations, the start-visit icon of the
	 * customer row showing {@code customer}, Ok on its sales history. Returns the visit drawer.
	 */
	public static Activity visit(Activity menu, String customer) throws Exception {
		tap(menu, R.id.grdMainMenu, "Customer Operations");
		Activity customers = next(menu, 10);
		pressInRow(customers, R.id.lvCustList, customer, R.id.imgbtnStartVisit);
		Activity history = next(customers, 10);
		press(history, R.id.btnSaleHistoryOk);
		returnTo(customers, history);
		return next(customers, 10);
	}

	/** Lets background tasks run and post their results for {@code millis} milliseconds. */
	public static void settle(int millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(25);
		}
	}

	/** The activity that {@code from} started, created and shown, after its background work ends. */
	public static Activity next(Activity from, int seconds) throws Exception {
		Intent intent = waitForStart(from, seconds);
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName() + ": " + texts(from));
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity started = Robolectric.buildActivity(cls, intent).setup().get();
		// what the new screen loads in its own AsyncTasks (list rows...) is shown before the test reads it
		awaitTasks(seconds);
		return started;
	}

	/** Waits up to {@code seconds} until no AsyncTask runs or waits, running what they post to the main thread. */
	private static void awaitTasks(int seconds) throws InterruptedException {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + seconds * 1000L;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
	}

	public static Intent waitForStart(Activity from, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			idle();
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return intent;
			}
			Thread.sleep(25);
		}
		return null;
	}

	/** Runs what the main thread has queued, and lets background tasks post their results. */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static void type(Activity activity, int id, String text) {
		EditText field = activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	public static void press(Activity activity, int id) throws InterruptedException {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			throw new AssertionError("nothing handles a press on " + activity.getResources().getResourceEntryName(id));
		}
		idle();
	}

	/** The texts a user sees on the screen, top to bottom. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The first column of every row {@code sql} gives in the app's database. */
	public static List<String> column(String sql, String... args) {
		List<String> out = new ArrayList<String>();
		com.seltator.zoom.commons.DBConnect db = com.seltator.zoom.commons.Global.getInstance().getDbObj();
		android.database.Cursor cursor = db.execQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				out.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				out.add(shown.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
