/*
 * Robolectric tests open customer C101's Rack page, type rack quantities into the list rows and
 * press Save. They check the toast that Save shows and the rows it writes to the OutRack and
 * Customer_Rack tables.
 */
package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Record the quantity of the customer's racks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class RackFragmentTest {

	@Test
	public void savesTheRackQuantityTyped() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Rack");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Rack");
		AppDriver.settle(500);

		// the mistake: Save with the quantity left as downloaded tells there is nothing changed
		AppDriver.press(drawer, R.id.btnRSave);
		// With no row changed, Save only shows the no-change toast, and the success message is
		// checked separately after a real edit.
		assertEquals(drawer.getString(R.string.msg_no_change), ShadowToast.getTextOfLatestToast());

		AppDriver.typeInRow(drawer, R.id.lvRack, "Snack stand", R.id.etRackQty, "3");
		AppDriver.press(drawer, R.id.btnRSave);
		assertEquals(drawer.getString(R.string.msg_update_rack_success), ShadowToast.getTextOfLatestToast());

		// Each OutRack field is joined with spaces, and Qty comes back as "3.0" while
		// Customer_Rack keeps the typed "3".
		assertEquals(Collections.singletonList("RK2 3.0 E001 R01"), AppDriver.column(
				"select RackNumber||' '||Qty||' '||EmployeeNumber||' '||RouteNumber from OutRack where CustomerNumber='C101'"));
		assertEquals(Arrays.asList("3"), AppDriver.column("select RackQty from Customer_Rack where CustomerNumber='C101' and RackNumber='RK2'"));
	}

	/** A customer with two racks: Save keeps the quantity of each. */
	@Test
	public void savesEachRackOfTheCustomer() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Rack");
		// Adds a second rack, RK1, for C101 before the visit, so the Rack page lists two rows.
		com.seltator.zoom.commons.Global.getInstance().getDbObj().execNonQuery(
				"insert into Customer_Rack (CustomerNumber, RackNumber, PlanoNumber, RackQty) values ('C101', 'RK1', 'PG1', '1')");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Rack");
		AppDriver.settle(500);

		AppDriver.typeInRow(drawer, R.id.lvRack, "Beverage cooler", R.id.etRackQty, "2");
		AppDriver.typeInRow(drawer, R.id.lvRack, "Snack stand", R.id.etRackQty, "3");
		AppDriver.press(drawer, R.id.btnRSave);

		// Ordering by RackNumber puts RK1 (typed 2, the Beverage cooler row) before RK2 (typed 3,
		// the Snack stand row).
		assertEquals(Arrays.asList("RK1 2.0", "RK2 3.0"), AppDriver.column(
				"select RackNumber||' '||Qty from OutRack where CustomerNumber='C101' order by RackNumber"));
	}
}
