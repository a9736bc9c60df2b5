package com.seltator.zoom.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Inventory module, switched by the licence. */
@RunWith(RobolectricTestRunner.class)
public class InventoryMenuActivityTest {

	@Test
	public void inventoryIsOffUntilTheLicenceGrantsIt() throws Exception {
		Activity menu = AppDriver.routeDay();
		// the licence stand-in refused GetAndriodFeaturesList at login: the module is off
		assertFalse(tileEnabled(menu, "Inventory"));

		// from behind the check: the AndriodFeatures rows the licence server would have given
		AppDriver.grantFeatures("Inventory_Main", "StockSummary", "RequestLoad", "LoadProducts",
				"UnloadProducts", "PhysicalCounting");
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertTrue(tileEnabled(menu, "Inventory"));
		AppDriver.tap(menu, R.id.grdMainMenu, "Inventory");
		Activity inventory = AppDriver.next(menu, 10);
		assertTrue(inventory instanceof InventoryMenuActivity);
	}

	static boolean tileEnabled(Activity activity, String title) {
		android.widget.GridView grid = activity.findViewById(R.id.grdMainMenu);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (AppDriver.texts(adapter.getView(i, null, grid)).contains(title)) {
				return adapter.isEnabled(i);
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
