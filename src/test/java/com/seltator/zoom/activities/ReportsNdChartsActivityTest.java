package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The weekly charts from the back office and the daily charts from the day's documents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class ReportsNdChartsActivityTest {

	/** The charts of the pager page {@code page}. */
	static List<String> page(Activity charts, int page) throws Exception {
		ViewPager pager = charts.findViewById(R.id.viewPagerML);
		pager.setCurrentItem(page);
		AppDriver.settle(300);
		return ReportMenuActivityTest.charts(pager);
	}

	@Test
	public void drawsTheWeeklyAndDailyCharts() throws Exception {
		Activity menu = ReportMenuActivityTest.day();
		AppDriver.tap(menu, R.id.grdMainMenu, "Reports");
		Activity reports = AppDriver.next(menu, 10);

		// Weekly: downloaded; the back office sums up the documents it holds (today's are not
		// uploaded: the upload is behind the licence check).
		AppDriver.tap(reports, R.id.grdReports, "Weekly Charts");
		Activity weekly = AppDriver.next(reports, 30);
		AppDriver.settle(1000);
		List<String> week = page(weekly, 0);
		assertTrue(week.toString(), week.contains("Mama Mboga=1670.4"));
		week = page(weekly, 2);
		assertTrue(week.toString(), week.contains("City Super=2320.0 Uhuru Duka=1252.8"));
		week = page(weekly, 5);
		assertTrue(week.toString(), week.contains("Total=3.0 Productive=2.0"));

		// Daily: from the app's own database.
		AppDriver.tap(reports, R.id.grdReports, "Daily Charts");
		Activity daily = AppDriver.next(reports, 10);
		AppDriver.settle(1000);
		List<String> today = page(daily, 1);
		assertTrue(today.toString(), today.contains("Mama Mboga=612.48") && today.contains("Cola 330ml=243.6 Potato cri=194.88 Fresh milk=174.0"));
		today = page(daily, 5);
		assertTrue(today.toString(), today.contains("Cola 330ml=730.8 Fresh milk=232.0") && today.contains("Total=1.0 Productive=1.0"));
	}
}
