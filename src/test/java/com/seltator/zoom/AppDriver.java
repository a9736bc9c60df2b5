package com.seltator.zoom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltator.zoom.app.ZooMActivity;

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

	/** The back office stand-in (port 8642) and the licence stand-in (8643), once per JVM. */
	public static synchronized BackOfficeServer servers() throws Exception {
		if (Boolean.getBoolean("zoom.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		if (server == null) {
			File store = new File("target/server-store");
			deleteTree(store);
			server = BackOfficeServer.start(BackOfficeServer.DEFAULT_PORT, BackOfficeServer.defaultDataDir(), store);
			license = LicenseServer.start(8643);
		}
		return server;
	}

	/** Taps the launcher icon: the splash asks for storage, the user allows it and opens the app again. */
	public static Activity launch() throws Exception {
		servers();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Robolectric.buildActivity(ZooMActivity.class).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		if (asked != null) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
			splash.finish();
			splash = Robolectric.buildActivity(ZooMActivity.class).setup().get();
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

	/** The activity that {@code from} started, created and shown, after its background work ends. */
	public static Activity next(Activity from, int seconds) throws Exception {
		Intent intent = waitForStart(from, seconds);
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName() + ": " + texts(from));
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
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
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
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
