package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.datatransfer.Download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Load the van from the warehouse's external van-stock load (behind the licence check). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp") // a tall tablet: the item rows all show at once
public class VanStockLoadActivityTest {

	@Test
	public void loadsTheVanFromTheExternalLoad() throws Exception {
		Activity inventory = RequestLoadActivityTest.inventory();
		// this device's back office setup: the van is loaded from the external load (DeviceAppSetup)
		Global.getInstance().getDeviceAppSetupDO().ExternalVanLoadStock = "1";
		AppDriver.tap(inventory, R.id.grdInventory, "Suggested Load");
		VanStockLoadActivity load = (VanStockLoadActivity) AppDriver.next(inventory, 10);
		// the van stock download needs the licence, which the stand-in refuses: no items listed
		for (int i = 0; i < 100; i++) {
			Thread.sleep(25);
			AppDriver.idle();
		}
		assertTrue(!AppDriver.texts(load).contains("Cola 330ml can"));
		// nothing to load: refused
		AppDriver.press(load, R.id.btnPrintSave);
		assertEquals("No transaction data found", ShadowToast.getTextOfLatestToast());

		// from behind the check: the download that follows it, and its result shown
		assertEquals(1, new Download().downloadData("Int_dw_VanInvStock;", "EmployeeId,;", false, load));
		load.new DownloadVanStockTask().onPostExecute(true);
		RequestLoadActivityTest.items(load);
		// the warehouse's load VL-5001 for this salesman: cola 48, crisps 30; he takes 40 colas
		assertTrue(AppDriver.texts(load).toString(), AppDriver.texts(load).containsAll(Arrays.asList("48", "30")));
		// the item search: a lower row picked, then the list narrowed by name to one row; OK takes that row
		AppDriver.press(load, R.id.btnSearch);
		Activity search = AppDriver.next(load, 10);
		android.widget.ListView found = search.findViewById(R.id.lvSearchItem);
		found.getAdapter().getView(5, null, found).performClick(); // row 0 is the header: Chocolate bar 50g
		AppDriver.type(search, R.id.etItemName, "crisps");
		AppDriver.press(search, R.id.btnItemSelectOk);
		assertEquals("I004", ((ItemMasterDO) shadowOf(search).getResultIntent().getSerializableExtra("searchedItemDO")).itemNumber);
		AppDriver.typeInRow(load, R.id.lvItems, "Cola 330ml can", R.id.tvQty, "40");
		String doc = RequestLoadActivityTest.save(load);

		assertEquals(Arrays.asList("8|1|4400.0|0|R01"), RequestLoadActivityTest.header(doc));
		assertEquals(Arrays.asList("I001|40|50.0", "I004|30|80.0"), RequestLoadActivityTest.details(doc));
		// the van stock is what was loaded
		assertEquals(Arrays.asList("I001|40.0", "I004|30.0"), RequestLoadActivityTest.stock());
	}
}
