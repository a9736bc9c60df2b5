/*
 * Drives the login screen under Robolectric through AppDriver. The first test shows an online
 * login refusing a wrong password with an alert, then succeeding and filling the employee, route
 * and login-detail tables. The second test removes every network and checks that later logins are
 * judged against the password stored by that first login. The back-office request log is read to
 * count authentication calls, so the offline test can show no new online check was made.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Logging in online against the back office (first time) and offline afterwards. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void firstLoginIsCheckedOnlineAndDownloadsTheEmployeeTables() throws Exception {
		Activity login = AppDriver.launch();
		AppDriver.type(login, R.id.etLoginName, "ali");
		AppDriver.type(login, R.id.etLoginPassword, "wrong");
		AppDriver.press(login, R.id.btnLogin);
		// A null here means the wrong password opened no further screen within the wait; the
		// reason is read from the alert next.
		assertNull(AppDriver.waitForStart(login, 5));
		assertEquals("Wrong password", refusal());

		Activity menu = AppDriver.login(login, "ali", "ali123");
		assertTrue(menu instanceof MainMenuActivity);
		assertEquals(Arrays.asList("Ali Hassan"), AppDriver.column("select EmployeeName from EmployeeInfo"));
		assertEquals(Arrays.asList("R01", "R02"), AppDriver.column("select RouteNumber from RouteInfo order by RouteNumber"));
		// The login-detail row keyed by login name holds the employee number returned for "ali",
		// E001.
		assertEquals(Arrays.asList("E001"), AppDriver.column(
				"select EmployeeNumber from OutUserLoginLogoutDetail where loginName=?", "ali"));
	}

	@Test
	public void aSecondLoginWithoutNetworkUsesTheStoredPassword() throws Exception {
		AppDriver.login(AppDriver.launch(), "ali", "ali123");
		// Counted after the online login, so the final comparison isolates calls made during the
		// offline attempts.
		int onlineChecks = authenticationCalls();

		// the salesman is out of coverage: no network at all
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the network list and the active network info are cleared, so the app finds no
		// connection whichever of the two it checks.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);

		Activity login = AppDriver.launch();
		AppDriver.type(login, R.id.etLoginName, "ali");
		AppDriver.type(login, R.id.etLoginPassword, "ali999");
		AppDriver.press(login, R.id.btnLogin);
		assertNull(AppDriver.waitForStart(login, 5));
		// Offline, a wrong password is still refused, so a local check against the stored password
		// is in force.
		assertEquals("Wrong password", refusal());

		Activity menu = AppDriver.login(login, "ali", "ali123");
		assertTrue(menu instanceof MainMenuActivity);
		// An unchanged count shows both offline attempts were decided without contacting the
		// server.
		assertEquals(onlineChecks, authenticationCalls());
	}

	private static String refusal() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// Dismissed so the dialog does not stay over the login screen for the next attempt.
		dialog.dismiss();
		return message;
	}

	/** AuthenticateUserLogin calls the back office stand-in has answered so far. */
	static int authenticationCalls() throws Exception {
		File log = new File(AppDriver.servers().getStoreDir(), "requests.log");
		int calls = 0;
		for (String line : Files.readAllLines(log.toPath())) {
			// Only lines holding the operation name as a whole tab-delimited field are counted, so
			// each such line adds exactly one.
			if (line.contains("\tAuthenticateUserLogin\t")) {
				calls++;
			}
		}
		return calls;
	}
}
