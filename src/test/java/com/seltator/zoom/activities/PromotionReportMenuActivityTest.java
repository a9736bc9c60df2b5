/*
 * Checks the deal reports. The first test builds the full report day and reads the All Deals
 * preview, expecting two deal lines and an item count of 4. It then picks a customer through the
 * search list and expects that customer's name in the deals preview. The second test grants the
 * features on a plain route day, moves deal P3's calendar end to yesterday, and expects the
 * customer's deal preview to count zero items.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The deal reports (all deals, deals of a customer). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class PromotionReportMenuActivityTest {

	@Test
	public void listsAllDealsAndTheDealsOfACustomer() throws Exception {
		Activity screen = ReportMenuActivityTest.reportMenu(ReportMenuActivityTest.day(), "Deal Reports");
		String all = ReportMenuActivityTest.preview(screen, R.id.grdPromoReports, "All Deals");
		// The spaces between each deal number and its text are part of the preview's column layout
		// as asserted.
		assertTrue(all, all.contains("P3        5 off each dairy item") && all.contains("P4        Buy 6 chocolate pay for 5")
				&& all.contains("Total Items4"));

		AppDriver.tap(screen, R.id.grdPromoReports, "Deals By Customer");
		Activity search = AppDriver.next(screen, 10);
		// Gives the customer search list time to fill before a row is looked up by name.
		AppDriver.settle(500);
		AppDriver.pressInRow(search, R.id.lvSearchCust, "Mama Mboga Kiosk", R.id.imgbtnStartVisit);
		String mine = ReportMenuActivityTest.previewText(AppDriver.next(search, 20));
		// Prints the preview to the test output; only the customer name is asserted.
		System.out.println("DEALS C101\n" + mine);
		assertTrue(mine, mine.contains("Mama Mboga Kiosk"));
	}

	/** A deal for all customers whose calendar dates ended yesterday is not among the deals of a customer. */
	@Test
	public void leavesOutAnEndedDealOfACustomer() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Reports_Main", "Deals");
		// Resuming the menu makes it read the features granted just before.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
		// `date('now', '-1 day')` is SQLite's date for the day before the current UTC date.
		com.seltator.zoom.commons.Global.getInstance().getDbObj().execNonQuery(
				"update GroupPromotionCalender set EffectiveEndDate = date('now', '-1 day') where PromotionNumber = 'P3'");
		Activity screen = ReportMenuActivityTest.reportMenu(menu, "Deal Reports");
		AppDriver.tap(screen, R.id.grdPromoReports, "Deals By Customer");
		Activity search = AppDriver.next(screen, 10);
		AppDriver.settle(500);
		AppDriver.pressInRow(search, R.id.lvSearchCust, "Mama Mboga Kiosk", R.id.imgbtnStartVisit);
		String mine = ReportMenuActivityTest.previewText(AppDriver.next(search, 20));
		// A count of zero shows that no deal remains for the customer once P3 has ended.
		assertTrue(mine, mine.contains("Mama Mboga Kiosk") && mine.contains("Total Items0"));
	}
}
