/*
 * Loads 24 colas and 10 crisps onto the van, opens the stock summary, and checks its totals and
 * item rows. It then prints twice: the first attempt, with Bluetooth off, only brings a dialog
 * asking to turn it on; the second, after the default adapter is enabled, polls for the success
 * toast and checks that the printed output lists both loaded items.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** View the van stock and print it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class StockSummaryActivityTest {

	@Test
	public void showsAndPrintsTheVanStock() throws Exception {
		// The van load of 24 + 10 gives the 34.0 expected in the van total.
		Activity inventory = RequestLoadActivityTest.inventory();
		RequestLoadActivityTest.newLoad(inventory, "Cola 330ml can", "24", "Potato crisps 100g", "10");

		AppDriver.tap(inventory, R.id.grdInventory, "Stock Summary");
		Activity stock = AppDriver.next(inventory, 10);
		// totals: 8 items, 34 on the van, 3470 at the distributor (DISTRIBUTORSTOCKINFO), no stale or damaged
		assertEquals("34.0", ((TextView) stock.findViewById(R.id.tvTotalVan)).getText().toString());
		assertEquals("3470.0", ((TextView) stock.findViewById(R.id.tvTotalStock)).getText().toString());
		String shown = AppDriver.texts(stock).toString();
		// The summary rows are matched as joined texts of the screen.
		assertTrue(shown, shown.contains("I001, 1, Cola 330ml can, 24, 500") && shown.contains("I004, 2, Potato crisps 100g, 10, 300"));

		// Bluetooth off: asked to turn it on
		AppDriver.press(stock, R.id.btnPrint);
		assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bluetooth is off. Please turn it on."));
		ShadowDialog.getLatestDialog().dismiss();

		// Enabling the default adapter lets the second print get past the Bluetooth check.
		BluetoothAdapter.getDefaultAdapter().enable();
		AppDriver.press(stock, R.id.btnPrint);
		// Waits up to 400 × 25 ms, about ten seconds, idling the looper between checks until the
		// toast appears.
		for (int i = 0; i < 400 && !"Printed successfully".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			AppDriver.idle();
		}
		assertEquals("Printed successfully", ShadowToast.getTextOfLatestToast());
		// The captured output for the zebra printer must name both items.
		String printed = RequestLoadActivityTest.printed("zebra");
		assertTrue(printed, printed.contains("Cola 330ml can") && printed.contains("Potato crisps 100g"));
	}
}
