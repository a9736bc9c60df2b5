/*
 * Saves an order and prints it on printer code 0, first with a printer address one byte short and
 * then with the correct one. The first attempt has to end in the retry dialog and leave the
 * printer output file unchanged. After the address is restored, Retry has to print the order, show
 * the success toast and close the order screen. The file's length, taken before the order, marks
 * where this test's output starts.
 */
package com.seltator.zoom.zebraprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.activities.ReprintDocActivityTest;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Printer code 0: an order printed on the Zebra printer over Bluetooth right after it is saved. */
@RunWith(RobolectricTestRunner.class)
public class ZebraPrintConnectionTest {

	@Test
	public void printsAnOrderOnTheZebraPrinter() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAppSetupDO().printerCode = 0; // this salesman's back office setup: Zebra
		// Kept so the correct address can be put back before Retry.
		String address = Global.getInstance().getConfigDO().printer_mac_address;
		// a harmless mistake: the device's printer address is mistyped (one byte short)
		Global.getInstance().getConfigDO().printer_mac_address = "00:11:22:33:44";
		File printer = new File("target/printer/printer-zebra.txt");
		// File.length gives 0 when the file does not exist yet, so this mark also works on a first
		// run.
		long before = printer.length();

		Activity order = ReprintDocActivityTest.savedOrder(menu, false);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE); // print
		AlertDialog retry = await(order.getString(R.string.msg_print_retry));
		// The failed attempt must add nothing to the printer output.
		assertEquals(before, printer.length());

		// the address put right, Retry
		Global.getInstance().getConfigDO().printer_mac_address = address;
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Up to 400 rounds of idling plus a 25 ms sleep (about 10 seconds). If the screen never
		// finishes, the toast assertion below reports the failure.
		for (int i = 0; i < 400 && !order.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		assertEquals(order.getString(R.string.print_suucessfully_msg), ShadowToast.getTextOfLatestToast());
		String out = ReprintDocActivityTest.printed(printer, before);
		System.out.println("ZEBRA " + out);
		assertTrue(out, out.contains("ORD-000001"));
		assertTrue(out, out.contains("Cola 330ml can"));
	}

	/**
	 * Polls the latest dialog until one is showing with exactly this message. Dialogs with other
	 * messages are passed over rather than failed on, and after 400 tries the test fails, naming
	 * the message.
	 */
	private static AlertDialog await(String message) throws Exception {
		for (int i = 0; i < 400; i++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()))) {
				return dialog;
			}
			AppDriver.idle();
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog " + message);
	}
}
