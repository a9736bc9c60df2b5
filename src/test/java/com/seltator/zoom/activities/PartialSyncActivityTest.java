/*
 * Drives the app through launch, login and route download, then changes the local database so a
 * partial sync has visible work: it deletes every promotion and sets every price to 1. It checks
 * that the Partial Sync tile at position 5 of the data transfer grid is disabled, sets the
 * PartialSync feature flag on the Global singleton and reopens the screen. It then runs the sync
 * and expects the completion toast, a return to the main menu, and the promotions and a known
 * price restored from the download.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Partial sync (Data Transfer > Partial Sync) refreshes items, prices and promotions. */
@RunWith(RobolectricTestRunner.class)
public class PartialSyncActivityTest {

	@Test
	public void partialSyncRefreshesPricesAndPromotions() throws Exception {
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"),
				"R01 - Nairobi CBD");
		Global.getInstance().getDbObj().execNonQuery("delete from PromotionInfo");
		Global.getInstance().getDbObj().execNonQuery("update ItemPriceList set Price=1");
		Global.getInstance().getDbObj().close();

		AppDriver.tap(menu, R.id.grdMainMenu, "Data Transfer");
		Activity transfer = AppDriver.next(menu, 5);
		GridView tiles = transfer.findViewById(R.id.gvDataTransfer);
		// a module of the licence: off while the licence server (stand-in) refuses
		assertFalse(tiles.getAdapter().isEnabled(5));
		// Returning to the menu and reopening Data Transfer makes the grid adapter be built again,
		// so it reads the flag set below.
		transfer.onBackPressed();
		menu = AppDriver.next(transfer, 5);

		// what the licence server grants a licensed device
		Global.getInstance().getAndroidFeaturesDO().PartialSync = "1";
		AppDriver.tap(menu, R.id.grdMainMenu, "Data Transfer");
		transfer = AppDriver.next(menu, 5);
		tiles = transfer.findViewById(R.id.gvDataTransfer);
		assertTrue(tiles.getAdapter().isEnabled(5));
		AppDriver.tap(transfer, R.id.gvDataTransfer, "Partial Sync");
		Activity back = AppDriver.next(transfer, 60);
		assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
		assertTrue(back instanceof MainMenuActivity);
		// The ORDER BY fixes the row order, so the list comparison does not depend on insertion
		// order.
		assertEquals(Arrays.asList("P1", "P2", "P3", "P4"),
				AppDriver.column("select PromotionNumber from PromotionInfo order by PromotionNumber"));
		// printf with two decimals turns the REAL price into stable text; after the earlier update
		// set every price to 1, the value 170.00 can only come from the download.
		assertEquals(Arrays.asList("170.00"), AppDriver.column(
				"select printf('%.2f', Price) from ItemPriceList where PriceListNumber='PL1' and ItemNumber='I002'"));
	}
}
