package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: logging in online against the back office, a wrong password refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneOpensTheMainMenu() throws Exception {
		Activity login = AppDriver.launch();
		AppDriver.type(login, R.id.etLoginName, "ali");
		AppDriver.type(login, R.id.etLoginPassword, "wrong");
		AppDriver.press(login, R.id.btnLogin);
		assertNull(AppDriver.waitForStart(login, 5));
		System.out.println("after a wrong password: " + ShadowToast.getTextOfLatestToast());

		Activity menu = AppDriver.login(login, "ali", "ali123");
		System.out.println("main menu shows: " + AppDriver.texts(menu));
		assertTrue(menu instanceof MainMenuActivity);
	}
}
