/*
 * Tests GPS stamping of customer operations with a location supplied through Robolectric's
 * LocationManager shadow (provider enabled, last known location seeded). Saving an order with
 * capture enabled and the service address set must upload one GPSTrack row carrying the order
 * number, coordinates and a summary text. Leaving the drawer with the address emptied must instead
 * leave a queued visit row in GPSTrack. Afterwards no GPSUtility listener may stay registered.
 * Uploads are observed through the recording server's index.jsonl: index() reads it, and await()
 * polls it for lines added after a baseline.
 */
package com.seltator.zoom.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** A customer operation is stamped with the GPS fix and sent; unsent stamps wait in GPSTrack. */
@RunWith(RobolectricTestRunner.class)
public class GPSUtilityTest {

	/**
	 * The test empties SERVICE_URL itself halfway through; this reset also covers a failure before
	 * that point.
	 */
	@After
	public void unlicensed() {
		Constant.SERVICE_URL = "";
	}

	@Test
	public void stampsTheOrderAndTheVisitWithTheFix() throws Exception {
		Activity drawer = OrderActivityTest.orderPage();
		// this salesman's back office setup captures the location of customer operations
		Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation = true;
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and a last known location is seeded, so the stamp code has a
		// reading without any simulated update.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-1.2864);
		fix.setLongitude(36.8172);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// The licence stand-in always refuses: this is the back-office address a granted licence sets.
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		// The index length before the save is the baseline, so await ignores uploads made earlier
		// in the run.
		int before = index().size();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = OrderActivityTest.orderScreen(drawer);
		OrderActivityTest.quantity(order, "Cola 330ml can", "4");
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals("Do you want to save the order?", OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE));
		OrderActivityTest.awaitDialog("ORD-000001");
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE);
		String line = await(before, "\"tableName\":\"GPSTrack#\"");
		// The index line must report a single GPSTrack row and a reply of "1".
		assertTrue(line, line.contains("{\"name\":\"GPSTrack\",\"rows\":1}") && line.contains("\"reply\":\"1\""));
		String stamp = new String(Files.readAllBytes(new File(AppDriver.servers().getStoreDir(),
				line.replaceAll(".*\"file\":\"([^\"]*)\".*", "$1")).toPath()), StandardCharsets.UTF_8);
		assertTrue(stamp, stamp.contains("\"DocNumber\":\"ORD-000001\"") && stamp.contains("\"GPSLocationLatitude\":\"-1.2864\"")
				&& stamp.contains("\"GPSLocationLongitude\":\"36.8172\"") && stamp.contains("\"GPSFromCustMst\":\"2\"")
				&& stamp.contains("\"CustomerNumber\":\"C101\"") && stamp.contains("Cust:Mama Mboga Kiosk TransType:Order Amt:243.60"));

		// without the back-office address the visit's stamp cannot be sent: it waits in GPSTrack
		Constant.SERVICE_URL = "";
		// Leaving the drawer makes the visit stamp; the loop then polls up to 200 times, about 5 s
		// of sleep, until GPSTrack holds a row.
		drawer.onBackPressed();
		for (int i = 0; i < 200 && AppDriver.column("select count(*) from GPSTrack").get(0).equals("0"); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		// The one queued row: customer C101, track type 3, the same coordinates, GPSFromCustMst 2
		// and queued 1.
		assertEquals(Arrays.asList("C101|3|-1.2864|36.8172|2|1"), AppDriver.column("select CustomerNumber||'|'||GPSTrackType||'|'||GPSLocationLatitude"
				+ "||'|'||GPSLocationLongitude||'|'||GPSFromCustMst||'|'||queued from GPSTrack"));

		// once both stamps are made the GPS is let go: no stamp keeps listening for fixes
		for (int i = 0; i < 200 && stampListening(locations); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		assertFalse(stampListening(locations));
	}

	/**
	 * Looks at the listeners of every provider and reports whether any of them is a GPSUtility.
	 */
	private static boolean stampListening(LocationManager locations) {
		for (LocationListener listener : shadowOf(locations).getLocationUpdateListeners()) {
			if (listener instanceof GPSUtility) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Polls up to 400 times, about 10 s of sleep plus idling, and returns the first line at or
	 * after position from that contains text; Math.min keeps subList in range when the index is
	 * shorter than from, for example before the file exists; on timeout the whole index goes into
	 * the error.
	 */
	private static String await(int from, String text) throws Exception {
		for (int i = 0; i < 400; i++) {
			List<String> lines = index();
			for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
				if (line.contains(text)) {
					return line;
				}
			}
			AppDriver.idle();
			Thread.sleep(25);
		}
		throw new AssertionError("nothing uploaded with " + text + ": " + index());
	}

	/**
	 * Gives an empty list when index.jsonl does not exist yet, so a baseline of 0 works before the
	 * first upload; CommTest and SalesmanLocationListenerTest also use it.
	 */
	public static List<String> index() throws Exception {
		File index = new File(AppDriver.servers().getStoreDir(), "index.jsonl");
		return index.isFile() ? Files.readAllLines(index.toPath(), StandardCharsets.UTF_8) : new java.util.ArrayList<String>();
	}
}
