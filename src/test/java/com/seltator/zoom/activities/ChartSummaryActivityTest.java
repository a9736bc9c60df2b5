package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chart home: the menu tiles with the day's charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class ChartSummaryActivityTest {

	@Test
	public void showsTheDaysChartsOnTheChartHome() throws Exception {
		Activity menu = ReportMenuActivityTest.day();
		shadowOf(menu).clickMenuItem(Menu.FIRST + 20); // "Chart home" in the options menu
		Activity home = AppDriver.next(menu, 10);
		AppDriver.settle(1000);
		ViewPager pager = home.findViewById(R.id.pagerChartSummary);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			AppDriver.settle(300);
			all.append(AppDriver.texts(home)).append(ReportMenuActivityTest.charts(pager));
		}
		System.out.println("HOME " + all);
		assertTrue(AppDriver.texts(home).contains("Customer Operations"));
		// the day's totals (whole units): invoices 962.80 + the downloaded 2320.00 and 1252.80,
		// orders 612.48 + the downloaded 1670.40, the receipt of 500
		assertTrue(all.toString(), all.toString().contains("Sales=4535.0 Order=2282.0 Collection=500.0 Sales Return=0.0 Order Return=0.0"));
		// quantities ordered and invoiced today, by category and by item
		assertTrue(all.toString(), all.toString().contains("Beverages=4.0 Dairy=3.0 Snacks=2.0"));
		assertTrue(all.toString(), all.toString().contains("Cola 330ml=12.0 Fresh milk=4.0"));
	}
}
