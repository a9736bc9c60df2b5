package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Settings > Change Password; the back office changes it and the next login needs the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	@Test
	public void theNewPasswordIsNeededAtTheNextLogin() throws Exception {
		try {
			Activity menu = AppDriver.login(AppDriver.launch(), "maria", "maria123");
			AppDriver.tap(menu, R.id.grdMainMenu, "Settings");
			Activity settings = AppDriver.next(menu, 5);
			AppDriver.tap(settings, R.id.gvSettings, "Change Password");
			Activity change = AppDriver.next(settings, 5);
			assertTrue(change instanceof ChangePasswordActivity);

			AppDriver.type(change, R.id.etOldPwd, "maria123");
			AppDriver.type(change, R.id.etNewPwd, "maria456");
			AppDriver.type(change, R.id.etConfirmPwd, "maria465");
			AppDriver.press(change, R.id.btnPwdOk);
			AlertDialog mismatch = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("The passwords do not match", shadowOf(mismatch).getMessage().toString());
			mismatch.dismiss();

			// The change goes to the service address the licence server gives; its stand-in
			// refuses, so the back office is not reached.
			AppDriver.type(change, R.id.etConfirmPwd, "maria456");
			AppDriver.press(change, R.id.btnPwdOk);
			awaitToast("The password could not be changed");

			// from behind the licence check: the address a licensed device has
			Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
			AppDriver.press(change, R.id.btnPwdOk);
			awaitToast("Password changed");
			assertTrue(change.isFinishing());
			assertEquals(Arrays.asList("maria456"), AppDriver.column(
					"select Password from OutUserLoginLogoutDetail where loginName=?", "maria"));

			Activity login = AppDriver.launch();
			AppDriver.type(login, R.id.etLoginName, "maria");
			AppDriver.type(login, R.id.etLoginPassword, "maria123");
			AppDriver.press(login, R.id.btnLogin);
			assertNull(AppDriver.waitForStart(login, 5));
			assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			assertTrue(AppDriver.login(login, "maria", "maria456") instanceof MainMenuActivity);
		} finally {
			// the stand-in keeps changed passwords for the whole run: give maria hers back
			new File(AppDriver.servers().getStoreDir(), "passwords.json").delete();
		}
	}

	private static void awaitToast(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			AppDriver.idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
