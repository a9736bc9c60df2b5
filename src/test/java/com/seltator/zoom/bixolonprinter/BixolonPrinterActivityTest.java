package com.seltator.zoom.bixolonprinter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.activities.ReprintDocActivityTest;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;

/** Printer code 4: an order printed on the Bixolon printer picked among the paired devices. */
@RunWith(RobolectricTestRunner.class)
public class BixolonPrinterActivityTest {

	@Test
	public void printsAnOrderOnTheBixolonPrinter() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAppSetupDO().printerCode = 4; // this salesman's back office setup: Bixolon
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// the printer paired with the phone
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
		File printer = new File("target/printer/printer-bixolon.txt");
		long before = printer.length();

		Activity order = ReprintDocActivityTest.savedOrder(menu, false);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE); // print
		Activity bixolon = AppDriver.next(order, 10);
		// the system's "turn Bluetooth on?" answered Yes
		shadowOf(bixolon).receiveResult(new android.content.Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
		AppDriver.idle();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(devices).clickOnItem(0);
		for (int i = 0; i < 400 && !bixolon.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		String out = ReprintDocActivityTest.printed(printer, before);
		System.out.println("BIXOLON " + out);
		assertTrue(out, out.contains("ORD-000001"));
		assertTrue(out, out.contains("Cola 330ml can"));
		// the report goes out in 2048-byte pieces; the last one is not padded with NULs
		assertFalse(out, out.contains("<00><00><00><00><00><00><00><00>"));
	}
}
