/*
 * Logs in, opens Download, picks distributor D01 and goes to its route list, then checks what the
 * download writes to the local database. Download is pressed twice: first with no route checked,
 * then with two routes checked. The first press must leave the route list open with an alert. The
 * second moves on to the distributor stock upload screen.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Download the master data of chosen routes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRouteActivityTest {

	@Test
	public void downloadsTheChosenRoutes() throws Exception {
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		AppDriver.tap(menu, R.id.grdMainMenu, "Download");
		Activity distributors = AppDriver.next(menu, 10);
		AppDriver.tap(distributors, R.id.lvDistributors, "D01 - Central Distribution Ltd");
		AppDriver.press(distributors, R.id.btnNext);
		Activity routes = AppDriver.next(distributors, 30);

		// no route chosen: refused
		AppDriver.press(routes, R.id.btnDownloadRoutes);
		// No next screen may start after the first press: the route list stays open and shows only
		// the alert read below.
		assertNull(AppDriver.waitForStart(routes, 2));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please select at least one route to download.", shadowOf(refused).getMessage().toString());
		// The alert is dismissed so the route list can take the checks that follow.
		refused.dismiss();

		AppDriver.check(routes, R.id.rgRouteList, "R01 - Nairobi CBD");
		AppDriver.check(routes, R.id.rgRouteList, "R02 - Westlands");
		AppDriver.press(routes, R.id.btnDownloadRoutes);
		Activity after = AppDriver.next(routes, 60);
		assertTrue(after instanceof DistributorStockUploadActivity);

		// The two checked routes together bring six customers, and all six are stored.
		assertEquals(Arrays.asList("C101", "C102", "C103", "C201", "C202", "C203"),
				AppDriver.column("select CustomerNumber from CustomerInfo order by CustomerNumber"));
		assertEquals(Arrays.asList("I001", "I002", "I003", "I004", "I005", "I006", "I007", "I008"),
				AppDriver.column("select ItemNumber from ItemMaster order by ItemNumber"));
		// printf formats Price to two places, so a price of 170 reads back as 170.00 however it is
		// stored.
		assertEquals(Arrays.asList("170.00"),
				AppDriver.column("select printf('%.2f', Price) from ItemPriceList where PriceListNumber='PL1' and ItemNumber='I002'"));
		assertEquals(Arrays.asList("P1", "P2", "P3", "P4"),
				AppDriver.column("select PromotionNumber from PromotionInfo order by PromotionNumber"));
		// Distinct customer numbers: each of the six customers has at least one promotion calendar
		// row.
		assertEquals(Arrays.asList("C101", "C102", "C103", "C201", "C202", "C203"), AppDriver.column(
				"select distinct CustomerNumber from CustomerPromotionCalender order by CustomerNumber"));
		// Both checked routes, and only they, are flagged RouteDownLoaded=1.
		assertEquals(Arrays.asList("R01", "R02"),
				AppDriver.column("select RouteNumber from RouteInfo where RouteDownLoaded=1 order by RouteNumber"));
	}
}
