package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sales reports (summary and details) against the day's invoice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class SalesReportMenuActivityTest {

	@Test
	public void summarisesAndDetailsTheSales() throws Exception {
		Activity screen = ReportMenuActivityTest.reportMenu(ReportMenuActivityTest.day(), "Sales Reports");
		String summary = ReportMenuActivityTest.preview(screen, R.id.grdSalesReports, "Sales Summary");
		assertTrue(summary, summary.contains("C101           INV-000001                                               Invoice       962.80"));
		assertTrue(summary, summary.contains("C102           INV-000901                                               Invoice      2320.00"));
		assertTrue(summary, summary.contains("Total Transaction3"));

		String details = ReportMenuActivityTest.preview(screen, R.id.grdSalesReports, "Sales Details");
		// 12 cola at 50 with VAT and excise; 4 milk at 55 with 5 off each (P3) and VAT
		assertTrue(details, details.contains("I001     Cola 330ml can    12.0     SALE     50.00      600.00     0.00   130.80      730.80"));
		assertTrue(details, details.contains("I006     Fresh milk 500m    4.0     SALE     55.00      220.00    20.00    32.00      232.00"));
		assertTrue(details, details.contains("Transaction Net Amount962.80 KES"));
	}
}
