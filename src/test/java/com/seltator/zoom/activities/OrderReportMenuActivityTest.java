package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The order reports (summary and details) against the day's order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class OrderReportMenuActivityTest {

	@Test
	public void summarisesAndDetailsTheOrders() throws Exception {
		Activity screen = ReportMenuActivityTest.reportMenu(ReportMenuActivityTest.day(), "Order Reports");
		String summary = ReportMenuActivityTest.preview(screen, R.id.grdOrderReports, "Order Summary");
		// today's order and the downloaded one of two days ago, each with its delivery date
		assertTrue(summary, summary.contains("C101       ORD-000001                                    Order            612.48 "
				+ new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(
				new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(OrderActivityTest.deliveryDate()))));
		assertTrue(summary, summary.contains("C101       ORD-000903                                    Order           1670.40 " + day(-2)));
		assertTrue(summary, summary.contains("Total Transaction2"));

		String details = ReportMenuActivityTest.preview(screen, R.id.grdOrderReports, "Order Details");
		assertTrue(details, details.contains("I001     Cola 330ml can     4.0      SALE     50.00     200.00      0.00    43.60     243.60"));
		assertTrue(details, details.contains("I006     Fresh milk 500m    3.0      SALE     55.00     165.00     15.00    24.00     174.00"));
		assertTrue(details, details.contains("Transaction Net Amount612.48 KES"));
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime());
	}
}
