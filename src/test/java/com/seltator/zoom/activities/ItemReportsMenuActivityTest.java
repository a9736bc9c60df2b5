package com.seltator.zoom.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The item reports (all items, category-wise). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class ItemReportsMenuActivityTest {

	@Test
	public void listsTheItemsWithPriceAndUnit() throws Exception {
		Activity screen = ReportMenuActivityTest.reportMenu(ReportMenuActivityTest.day(), "Item Reports");
		String all = ReportMenuActivityTest.preview(screen, R.id.grdItemReports, "All Items");
		// the unit of measure is the Global (18) description of the item's unit code
		assertTrue(all, all.contains("I001      Cola 330ml can                                                50.00            PCS")
				&& all.contains("I006      Fresh milk 500ml                                              55.00            PCS")
				&& all.contains("Total Items8"));
		String byCategory = ReportMenuActivityTest.preview(screen, R.id.grdItemReports, "Category Wise Items");
		assertTrue(byCategory, byCategory.contains("Category :CAT3-Dairy")
				&& byCategory.contains("I007           Strawberry yogurt 250ml                                    PCS          70.00"));
	}
}
