package com.seltator.zoom.maestroprinter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.activities.ReportMenuActivityTest;
import com.seltator.zoom.activities.ReprintDocActivityTest;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Printer code 3: an order printed on the Maestro printer. BTWrapperActivity connects the
 * printer's serial Bluetooth socket and MaestroPrinterActivity writes the report to it; what reached
 * the socket is read from the other end of Robolectric's BluetoothSocket shadow (its output sink).
 */
@RunWith(RobolectricTestRunner.class)
public class MaestroPrinterActivityTest {

	@Test
	public void printsAnOrderOnTheMaestroPrinter() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAppSetupDO().printerCode = 3; // this salesman's back office setup: Maestro
		ByteArrayOutputStream received = printerEnd();

		Activity order = ReprintDocActivityTest.savedOrder(menu, true);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE); // print
		Activity maestro = AppDriver.next(order, 10);
		String out = printed(maestro, received);
		System.out.println("MAESTRO " + out);
		assertTrue(maestro.isFinishing());
		assertTrue(out, out.contains("ORD-000001"));
		assertTrue(out, out.contains("Cola 330ml can"));
		assertTrue(out, out.contains("\u001b#")); // the customer's signature as a raster image
	}

	/**
	 * The daily sales report on the Maestro printer (report 27, as the deposit screen starts it at
	 * the end of the day): its total sales are the day's order and invoice (612.48 + 962.80), not its
	 * returns.
	 */
	@Test
	@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the day's invoice shows every item row at once
	public void printsTheDailySalesOnTheMaestroPrinter() throws Exception {
		ReportMenuActivityTest.day();
		Global.getInstance().getAppSetupDO().printerCode = 3;
		ByteArrayOutputStream received = printerEnd();
		Activity maestro = Robolectric.buildActivity(MaestroPrinterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MaestroPrinterActivity.class).putExtra("REP_TYPE", 27)).setup().get();
		String out = printed(maestro, received);
		assertTrue(out, out.contains("Total Sales1575.28"));
		assertTrue(out, out.contains("Total Returns0.00"));
	}

	private static Thread reader;

	/** The printer's end of the serial link; what reaches it is collected in the stream returned. */
	private static ByteArrayOutputStream printerEnd() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The printer's end of the serial link: the shadow gives every RFCOMM socket of a run the same
		// socket; its output sink holds what the app writes.
		BluetoothSocket socket = adapter.getRemoteDevice(Global.getInstance().getConfigDO().printer_mac_address)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		reader = new Thread(new Runnable() {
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
		reader.setDaemon(true);
		reader.start();
		return received;
	}

	/** Lets BTWrapperActivity connect for {@code maestro}, then returns what the printer received. */
	private static String printed(Activity maestro, ByteArrayOutputStream received) throws Exception {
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
		reader.join(5000);
		synchronized (received) {
			return new String(received.toByteArray(), "ISO-8859-1");
		}
	}
}
