package com.seltator.zoom.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher icon opens the splash, which prepares config and database, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ZooMActivityTest {

	@Test
	public void launchReachesTheLoginScreen() throws Exception {
		Activity login = AppDriver.launch();
		System.out.println("Login screen shows: " + AppDriver.texts(login));
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.findViewById(R.id.btnLogin).isShown());
	}
}
