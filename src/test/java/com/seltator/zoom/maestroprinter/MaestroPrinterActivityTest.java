package com.seltator.zoom.maestroprinter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.activities.ReprintDocActivityTest;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Job 72, printer code 3: an order printed on the Maestro printer. BTWrapperActivity connects the
 * printer's serial Bluetooth socket and MaestroPrinterActivity writes the report to it; what reached
 * the socket is read from the other end of Robolectric's BluetoothSocket shadow (its output sink).
 */
@RunWith(RobolectricTestRunner.class)
public class MaestroPrinterActivityTest {

	@Test
	public void printsAnOrderOnTheMaestroPrinter() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAppSetupDO().printerCode = 3; // this salesman's back office setup: Maestro
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The printer's end of the serial link: the shadow gives every RFCOMM socket of a run the same
		// socket; its output sink holds what the app writes.
		BluetoothSocket socket = adapter.getRemoteDevice(Global.getInstance().getConfigDO().printer_mac_address)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		Thread printerEnd = new Thread(new Runnable() {
			public void run() {
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = sink.read(buffer)) > 0) {
						synchronized (received) {
							received.write(buffer, 0, n);
						}
					}
				} catch (Exception e) {
					// the app closed its end
				}
			}
		});
		printerEnd.setDaemon(true);
		printerEnd.start();

		Activity order = ReprintDocActivityTest.savedOrder(menu, true);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE); // print
		Activity maestro = AppDriver.next(order, 10);
		Activity bluetooth = AppDriver.next(maestro, 10);
		for (int i = 0; i < 400 && !bluetooth.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		AppDriver.returnTo(maestro, bluetooth);
		for (int i = 0; i < 1200 && !maestro.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		printerEnd.join(5000);
		String out;
		synchronized (received) {
			out = new String(received.toByteArray(), "ISO-8859-1");
		}
		System.out.println("MAESTRO " + out);
		assertTrue(maestro.isFinishing());
		assertTrue(out, out.contains("ORD-000001"));
		assertTrue(out, out.contains("Cola 330ml can"));
		assertTrue(out, out.contains("\u001b#")); // the customer's signature as a raster image
	}
}
