/*
 * Drives a customer visit from the route day into the planogram screen and checks that the rack's
 * planogram is laid out and labelled. The Planogram feature is granted before the C101 visit
 * opens; the Planogram entry of the visit drawer is then tapped, the rack choice confirmed, and
 * the grid of the screen that opens is read.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Look at the planogram of the customer's rack. */
@RunWith(RobolectricTestRunner.class)
public class ViewPlanogramActivityTest {

	@Test
	public void showsThePlanogramOfTheRack() throws Exception {
		Activity menu = AppDriver.routeDay();
		// The grant comes after the route day is reached and before the visit is opened.
		AppDriver.grantFeatures("Planogram");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Planogram");
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(drawer).contains("Snack stand"));

		AppDriver.press(drawer, R.id.btnRackForPlnogrmOk);
		Activity planogram = AppDriver.next(drawer, 10);
		AppDriver.idle();
		// C101's snack stand carries planogram PG2: one row of two facings
		GridView grid = planogram.findViewById(R.id.gvPlanogram);
		// Two columns match the two facings in the rack's single planogram row.
		assertEquals(2, grid.getNumColumns());
		assertTrue(AppDriver.texts(planogram).containsAll(java.util.Arrays.asList("C101-Mama Mboga Kiosk", "Crisps", "Chocolate")));
	}
}
