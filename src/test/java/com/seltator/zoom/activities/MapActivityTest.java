/*
 * Opens the route's map from the customer list, reads the markers the map fragment placed and
 * starts a visit from one of them. The marker click has to come before the second Visit press.
 * Without it, the screen only asks for a customer, as the first press shows. After the click, the
 * tapped pin's customer is the one the visit starts with.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.SupportMapFragment;
import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The route's customers on the map, and a visit started from a marker. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void startsAVisitFromAMarker() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		AppDriver.press(customers, R.id.btnMap);
		Activity mapScreen = AppDriver.next(customers, 10);
		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) mapScreen).getSupportFragmentManager()
				.findFragmentById(R.id.mapFragment)).getExtendedMap();
		List<String> pins = new ArrayList<String>();
		Marker uhuru = null;
		// The assertion below compares this list as a string, so the markers must come back in
		// this order.
		for (Marker marker : map.getMarkers()) {
			pins.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
			if ("Uhuru Duka".equals(marker.getTitle())) {
				uhuru = marker;
			}
		}
		// All three customers sit on one coordinate, so only the titles tell the pins apart.
		assertEquals("[Mama Mboga Kiosk -1.2841,36.8233, City Supermarket -1.2841,36.8233, Uhuru Duka -1.2841,36.8233]",
				pins.toString());

		// Visit before tapping a pin
		AppDriver.press(mapScreen, R.id.linearMapVisit);
		assertEquals("Please select a customer ", ShadowToast.getTextOfLatestToast());

		map.performMarkerClick(uhuru);
		AppDriver.press(mapScreen, R.id.linearMapVisit);
		assertEquals("Visit to Uhuru Duka started", ShadowToast.getTextOfLatestToast());
		// The tapped pin's customer becomes the current customer before the drawer screen opens.
		assertEquals("C103", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
		Activity drawer = AppDriver.next(mapScreen, 10);
		assertTrue(drawer instanceof CustomerMenuDrawer);
		// The drawer shows the customer as number and name joined by a hyphen.
		assertTrue(AppDriver.texts(drawer).contains("C103-Uhuru Duka"));
	}
}
