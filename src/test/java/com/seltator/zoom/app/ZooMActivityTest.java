/*
 * Starts the app as its launcher would and checks that the run ends on the login screen. One test
 * drives the whole launch through AppDriver. The other builds the splash activity itself, answers
 * its storage permission request with a grant, and follows the activities it starts until the
 * login screen appears.
 */
package com.seltator.zoom.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** The launcher icon opens the splash, which prepares config and database, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ZooMActivityTest {

	@Test
	public void launchReachesTheLoginScreen() throws Exception {
		Activity login = AppDriver.launch();
		// The printed texts are diagnostic output only; the assertions below do the checking.
		System.out.println("Login screen shows: " + AppDriver.texts(login));
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.findViewById(R.id.btnLogin).isShown());
	}

	@Test
	public void allowingStorageAtTheFirstLaunchGoesOnToTheLoginScreen() throws Exception {
		AppDriver.servers();
		// Storage is marked mounted before setup() runs the splash through create, start and
		// resume.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Robolectric.buildActivity(ZooMActivity.class).setup().get();
		// The request the splash made is read back, so the callback below echoes its own request
		// code and permission list.
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// The grant is also recorded on the application, so permission checks made after the
		// callback see it as held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		Activity again = AppDriver.next(splash, 5);
		// Four seconds of main-looper time are run, so delayed work posted by the intermediate
		// activity fires before the next activity is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(AppDriver.next(again, 30) instanceof LoginActivity);
	}
}
