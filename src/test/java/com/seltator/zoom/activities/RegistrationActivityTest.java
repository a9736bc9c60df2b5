/*
 * Turns on the store-build flag so the login screen shows a register link, then opens the
 * registration form. It submits the empty form and expects the username prompt. It then fills
 * every field, submits again and polls the latest alert dialog for up to 20 seconds until the
 * failure message appears.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A demo user of the Play-Store build registers; the licence server (stand-in) refuses. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

	@Test
	public void registrationGoesToTheLicenceServerWhichRefusesIt() throws Exception {
		AppDriver.launch();
		// the Play-Store build (config.xml is_playstore_version=1) shows the register link
		Global.getInstance().getConfigDO().isPlayStoreVersion = true;
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppDriver.press(login, R.id.tvLoginRegister);
		Activity form = AppDriver.next(login, 5);
		assertTrue(form instanceof RegistrationActivity);

		// With every field empty, the first check reported is the one on the user name.
		AppDriver.press(form, R.id.btnSubmitFL);
		assertEquals("Enter Username", message());

		AppDriver.type(form, R.id.edtNameFL, "Jane Demo");
		AppDriver.type(form, R.id.edtCompanyNameFL, "Demo Traders");
		AppDriver.type(form, R.id.edtEmailFL, "jane@example.com");
		AppDriver.type(form, R.id.edtPhoneNumberFL, "0700000000");
		AppDriver.type(form, R.id.edtAddressFl, "Moi Avenue");
		AppDriver.type(form, R.id.edtCountryFl, "Kenya");
		AppDriver.press(form, R.id.btnSubmitFL);
		// The reply does not come within the press, so the loop sleeps 50 ms and runs pending
		// main-looper work on each pass until the message appears or 20 seconds pass.
		long end = System.currentTimeMillis() + 20000;
		while (!"Registration failed. Please try again.".equals(message()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			AppDriver.idle();
		}
		assertEquals("Registration failed. Please try again.", message());
	}

	/**
	 * Returns null while no dialog has been shown; the loop compares with the constant on the
	 * left, so a null is handled.
	 */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
