package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.datatransfer.Download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Upload the distributor's stock (behind the licence check). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class DistributorStockUploadActivityTest {

	@Test
	public void uploadsTheDistributorStock() throws Exception {
		Activity inventory = RequestLoadActivityTest.inventory();
		AppDriver.tap(inventory, R.id.grdInventory, "Distributor Stock");
		DistributorStockUploadActivity stock = (DistributorStockUploadActivity) AppDriver.next(inventory, 10);
		// the van stock download needs the licence, which the stand-in refuses: no items to count
		for (int i = 0; i < 100; i++) {
			Thread.sleep(25);
			AppDriver.idle();
		}
		assertTrue(!AppDriver.texts(stock).contains("Cola 330ml can"));

		// from behind the check: the download that follows it, and its result shown
		assertEquals(1, new Download().downloadData("Int_dw_VanInvStock;", "EmployeeId,;", false, stock));
		stock.new DownloadVanStockTask().onPostExecute(true);
		RequestLoadActivityTest.items(stock);
		// the warehouse's load VL-5001 for this salesman comes in: cola 48, crisps 30
		assertTrue(AppDriver.texts(stock).toString(), AppDriver.texts(stock).containsAll(Arrays.asList("48", "30")));
		AppDriver.typeInRow(stock, R.id.lvItems, "Orange juice 1L", R.id.tvQty, "110");
		AppDriver.typeInRow(stock, R.id.lvItems, "Mineral water 500ml", R.id.tvQty, "760");

		// the upload itself asks the licence for the service address: refused, the stock stays on the device
		AppDriver.press(stock, R.id.btnPrintSave);
		RequestLoadActivityTest.answer("save the transaction", android.content.DialogInterface.BUTTON_POSITIVE);
		awaitToast("The distributor stock could not be uploaded");
		java.util.List<String> saved = AppDriver.column("select DistributorCode||'|'||ItemNumber||'|'||Stock from DistributorStockInfo order by ItemNumber");
		// the table holds only this count: the loaded cola and crisps and the two typed
		assertEquals(Arrays.asList("D01|I001|48.0", "D01|I002|110.0", "D01|I003|760.0", "D01|I004|30.0"), saved);

		// the service address a licensed device has
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		AppDriver.press(stock, R.id.btnPrintSave);
		RequestLoadActivityTest.answer("save the transaction", android.content.DialogInterface.BUTTON_POSITIVE);
		awaitToast("Distributor stock uploaded");
		String index = new String(Files.readAllBytes(new File(AppDriver.servers().getStoreDir(), "index.jsonl").toPath()), "UTF-8");
		assertTrue(index, index.contains("\"tables\":[{\"name\":\"DistributorStockInfo\",\"rows\":4}]"));
	}

	/** Boxes counted on a row low in the list, then a category with fewer rows: its rows are shown. */
	@Test
	public void showsAShorterCategoryAfterCountingBoxesLowInTheList() throws Exception {
		Activity inventory = RequestLoadActivityTest.inventory();
		AppDriver.tap(inventory, R.id.grdInventory, "Distributor Stock");
		DistributorStockUploadActivity stock = (DistributorStockUploadActivity) AppDriver.next(inventory, 10);
		// from behind the licence check, as above
		assertEquals(1, new Download().downloadData("Int_dw_VanInvStock;", "EmployeeId,;", false, stock));
		stock.new DownloadVanStockTask().onPostExecute(true);
		RequestLoadActivityTest.items(stock);
		AppDriver.pressInRow(stock, R.id.lvItems, "Strawberry yogurt 250ml", R.id.imgPackage);
		Activity boxes = AppDriver.next(stock, 10);
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 24", R.id.etQty, "1");
		AppDriver.press(boxes, R.id.btnSave);
		AppDriver.returnTo(stock, boxes);

		((Spinner) stock.findViewById(R.id.spnrCategory)).setSelection(1); // Beverages
		RequestLoadActivityTest.items(stock);
		AppDriver.settle(500);
		List<String> shown = AppDriver.texts(stock.findViewById(R.id.lvItems));
		assertTrue(shown.toString(), shown.contains("Cola 330ml can") && !shown.contains("Strawberry yogurt 250ml"));
	}

	/** Opened by the download: Back with a count typed asks first, and only its Yes leaves for the main menu. */
	@Test
	public void backAfterTheDownloadAsksBeforeDroppingTheCount() throws Exception {
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		AppDriver.tap(menu, R.id.grdMainMenu, "Download");
		Activity distributors = AppDriver.next(menu, 10);
		AppDriver.tap(distributors, R.id.lvDistributors, "D01 - Central Distribution Ltd");
		AppDriver.press(distributors, R.id.btnNext);
		Activity download = AppDriver.next(distributors, 30);
		AppDriver.check(download, R.id.rgRouteList, "R01 - Nairobi CBD");
		AppDriver.press(download, R.id.btnDownloadRoutes);
		DistributorStockUploadActivity stock = (DistributorStockUploadActivity) AppDriver.next(download, 60);
		// from behind the licence check, as above
		assertEquals(1, new Download().downloadData("Int_dw_VanInvStock;", "EmployeeId,;", false, stock));
		stock.new DownloadVanStockTask().onPostExecute(true);
		RequestLoadActivityTest.items(stock);
		AppDriver.typeInRow(stock, R.id.lvItems, "Orange juice 1L", R.id.tvQty, "110");

		stock.onBackPressed();
		assertNull(AppDriver.waitForStart(stock, 1));
		assertFalse(stock.isFinishing());
		RequestLoadActivityTest.answer("save the transaction", android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(stock.isFinishing());
		assertEquals(MainMenuActivity.class, AppDriver.next(stock, 10).getClass());
	}

	static void awaitToast(String text) throws Exception {
		for (int i = 0; i < 400 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			AppDriver.idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
