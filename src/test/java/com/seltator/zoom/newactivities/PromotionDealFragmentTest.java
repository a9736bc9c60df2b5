/*
 * Robolectric tests open customer C101's drawer on a route day, go to its Deal page and check
 * which promotions are listed and what expanding one shows. Both tests grant the Deal feature
 * first, then visit the customer and tap the Deal entry by its text. The second test rewrites
 * promotion P3 in the app's database through the Global singleton before the visit, so the page
 * reads the changed row.
 */
package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** See the deals that apply to the customer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class PromotionDealFragmentTest {

	@Test
	public void showsTheDealsOfTheCustomer() throws Exception {
		// The route day's main menu is the starting point that the customer is visited from.
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Deal");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Deal");
		// Gives the page time to fill its list before its texts are read.
		AppDriver.settle(500);

		// C101 (business type 1, group CG2) gets the deal for everybody (P3), not CG1's P4
		List<String> shown = AppDriver.texts(drawer.findViewById(R.id.expLstDeal));
		assertTrue(shown.toString(), shown.contains("5 off each dairy item"));
		assertFalse(shown.contains("Buy 6 chocolate pay for 5"));

		// promotion > item group > items
		AppDriver.tap(drawer, R.id.expLstDeal, "5 off each dairy item");
		// The expanded promotion holds a nested list of its item groups, which is what the next
		// clicks act on.
		ExpandableListView groups = find((ViewGroup) drawer.findViewById(R.id.expLstDeal));
		// A list view creates its child rows only once it is measured and laid out. The width of
		// 480 matches the configured screen, and the height may grow up to 2000.
		groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		groups.layout(0, 0, 480, groups.getMeasuredHeight());
		// Clicks the first item group (position 0) so it expands to show its items.
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		// Expanding adds rows, so the list is measured and laid out again before its texts are
		// read.
		groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		groups.layout(0, 0, 480, groups.getMeasuredHeight());
		shown = AppDriver.texts(groups);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Fresh milk 500ml", "Strawberry yogurt 250ml")));
		// Three rows: the item group's own row plus its two items.
		assertEquals(3, groups.getChildCount());
	}

	@Test
	public void showsTheOneDealOfTheCustomerWhenItGivesFreeItems() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Deal");
		// C101's one deal, P3, made a buy-and-get-free deal (type 3) with the water as the free item group
		Global.getInstance().getDbObj().getDB().execSQL("update PromotionInfo set PromotionType='3', FreeItemGroupNumber='G4' where PromotionNumber='P3'");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Deal");
		AppDriver.settle(500);

		List<String> shown = AppDriver.texts(drawer.findViewById(R.id.expLstDeal));
		assertTrue(shown.toString(), shown.contains("5 off each dairy item"));
	}

	/** The second-level list shown under the expanded promotion. */
	private static ExpandableListView find(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof ExpandableListView) {
				return (ExpandableListView) parent.getChildAt(i);
			}
		}
		// Fails the test with a message instead of returning null when the promotion shows no
		// nested list.
		throw new AssertionError("no item groups shown under the promotion");
	}
}
