package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The van stock and collection reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class OthersReportMenuActivityTest {

	@Test
	public void showsVanStockAndCollections() throws Exception {
		Activity screen = ReportMenuActivityTest.reportMenu(ReportMenuActivityTest.day(), "Other Reports");
		String stock = ReportMenuActivityTest.preview(screen, R.id.grdOtherReportsMenu, "Van Stock Report");
		// loaded 48 cola and 40 milk; the invoice took 12 and 4
		assertTrue(stock, stock.contains("I001      Cola 330ml can                                          36           0           0"));
		assertTrue(stock, stock.contains("I006      Fresh milk 500ml                                        36           0           0"));
		assertTrue(stock, !stock.contains("Orange juice 1L")); // another van's load

		String collections = ReportMenuActivityTest.preview(screen, R.id.grdOtherReportsMenu, "Collection Report");
		System.out.println("COLLECTIONS\n" + collections);
		assertTrue(collections, collections.contains("RCT-000001") && collections.contains("500.00"));
	}
}
