package com.seltator.zoom.activities;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: start the route. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteVehicleInfoActivityTest {

	@Test
	public void startsTheRoute() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.tap(menu, R.id.grdMainMenu, "Customer Operations");
		Activity customers = AppDriver.next(menu, 10);
		System.out.println(customers.getClass().getSimpleName() + " shows: " + AppDriver.texts(customers));
	}
}
