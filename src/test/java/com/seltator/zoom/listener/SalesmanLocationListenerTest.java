/*
 * Tests real-time tracking with Robolectric's LocationManager shadow. With enableRealTimeTrack and
 * the service address set, opening MainMenuActivity must register exactly one GPS listener. A
 * simulated location, followed by advancing the main looper clock by 300 s, must upload one
 * GPSEmployeeRealTimeTrack row with the employee, the coordinates and the route. Turning the
 * provider off must show the Toast_GPS_dis message, and logging out with Yes must leave no GPS
 * listener.
 */
package com.seltator.zoom.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.activities.InvoiceActivityTest;
import com.seltator.zoom.activities.MainMenuActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.datatransfer.GPSUtilityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Real-time tracking, the salesman's latest fix sent every RealTimeGPSInterval seconds. */
@RunWith(RobolectricTestRunner.class)
public class SalesmanLocationListenerTest {

	@After
	public void unlicensed() {
		Constant.SERVICE_URL = "";
	}

	@Test
	public void sendsTheLatestFix() throws Exception {
		AppDriver.routeDay();
		// this salesman's back office setup tracks him in real time (RealTimeGPSInterval 300 s)
		Global.getInstance().getAppSetupDO().enableRealTimeTrack = true;
		// The licence stand-in always refuses: this is the back-office address a granted licence sets.
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Setting up the menu activity is what registers the listener; the count is exactly 1.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-1.2921);
		fix.setLongitude(36.8219);
		fix.setTime(System.currentTimeMillis());
		// The simulated location is delivered to the registered listener before time is advanced.
		shadowOf(locations).simulateLocation(fix);
		// The baseline is taken after the location is delivered, so only uploads caused by the
		// interval are searched.
		int before = GPSUtilityTest.index().size();
		// Advancing the looper clock by the whole 300 s interval runs the delayed work due within
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
		String line = null;
		// Polls up to 400 times at 25 ms; the inner loop keeps the last matching line, and the
		// outer loop stops once one is found; subList(before, ...) assumes the index has not
		// shrunk since the baseline.
		for (int i = 0; i < 400 && line == null; i++) {
			List<String> lines = GPSUtilityTest.index();
			for (String l : lines.subList(before, lines.size())) {
				if (l.contains("\"tableName\":\"GPSEmployeeRealTimeTrack#\"")) {
					line = l;
				}
			}
			Thread.sleep(25);
		}
		// String.valueOf gives "null" as the message when nothing was uploaded, rather than
		// failing on the null line.
		assertTrue(String.valueOf(line), line != null && line.contains("{\"name\":\"GPSEmployeeRealTimeTrack\",\"rows\":1}"));
		String sent = new String(Files.readAllBytes(new File(AppDriver.servers().getStoreDir(),
				line.replaceAll(".*\"file\":\"([^\"]*)\".*", "$1")).toPath()), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("\"EmployeeNumber\":\"E001\"") && sent.contains("\"GPSLocationLatitude\":\"-1.2921\"")
				&& sent.contains("\"GPSLocationLongitude\":\"36.8219\"") && sent.contains("\"RouteNumber\":\"R01\""));

		// GPS switched off: the salesman is told
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Idling lets the provider-disabled callback run before the toast is read.
		AppDriver.idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(com.seltator.zoom.R.string.Toast_GPS_dis), ShadowToast.getTextOfLatestToast());

		// logging out ends the tracking
		menu.onOptionsItemSelected(shadowOf(menu).getOptionsMenu().findItem(com.seltator.zoom.R.id.menu_logout));
		InvoiceActivityTest.answer("Yes");
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}
}
