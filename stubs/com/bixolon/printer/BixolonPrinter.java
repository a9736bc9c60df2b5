/*
 * Stand-in for the Bixolon printer SDK's BixolonPrinter. The printer is a device that cannot be
 * had here: connect() "opens" the Bluetooth MAC address given (a malformed address fails) and
 * what is printed goes out as ESC/POS commands, appended, decoded as text, to
 * printer-bixolon.txt in the folder of the system property zoom.printer.dir (default
 * target/printer), where a run can read it.
 *
 * Like the SDK it reports to the Handler given (all messages asynchronous, on its Looper):
 *   what 7 (paired devices)   obj = Set<BluetoothDevice> of the paired devices, or null if none
 *   what 1 (state change)     arg1 = 1 connecting, 2 connected, 0 not connected
 *   what 4 (device name)      data "device_name" = the printer's Bluetooth name (or address)
 *   what 5 (toast)            data "toast" = why connecting failed
 *   what 2 (read)             obj = int[] key codes of the defined NV images (none here)
 *   what 8 (print complete)   after a call with getResponse true has been printed
 *
 * printText attribute bits: 1 font B, 2 bold, 4 underline; size is the ESC/POS character size
 * (GS ! n, 0 = normal). Alignment 0 left, 1 centre, 2 right.
 */
package com.bixolon.printer;

import printerdevice.PrinterFile;
import printerdevice.Raster;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

public class BixolonPrinter {

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_BLUETOOTH_DEVICE_SET = 7;
	public static final int MESSAGE_PRINT_COMPLETE = 8;

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;

	public static final String KEY_STRING_DEVICE_NAME = "device_name";
	public static final String KEY_STRING_TOAST = "toast";

	private final Context mContext;
	private final Handler mHandler;
	private final PrinterFile mDevice = new PrinterFile("bixolon");
	private int mState = STATE_NONE;

	/** Messages go to handler, on its own Looper (the looper argument is not needed for that). */
	public BixolonPrinter(Context context, Handler handler, Looper looper) {
		mContext = context;
		mHandler = handler;
	}

	private void send(int what, int arg1, Object obj, String key, String value) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(what, arg1, 0, obj);
		if (key != null) {
			Bundle b = new Bundle();
			b.putString(key, value);
			msg.setData(b);
		}
		msg.sendToTarget();
	}

	private void setState(int state) {
		mState = state;
		send(MESSAGE_STATE_CHANGE, state, null, null, null);
	}

	/** Reports the paired Bluetooth devices (what 7). */
	public void findBluetoothPrinters() {
		Set<BluetoothDevice> devices = null;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				devices = adapter.getBondedDevices();
			}
		} catch (SecurityException e) {
			devices = null;
		}
		if (devices != null && devices.isEmpty()) {
			devices = null;
		}
		send(MESSAGE_BLUETOOTH_DEVICE_SET, 0, devices, null, null);
	}

	public void connect(String address) {
		setState(STATE_CONNECTING);
		if (address == null || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
			mState = STATE_NONE;
			send(MESSAGE_TOAST, 0, null, KEY_STRING_TOAST, "Unable to connect device");
			send(MESSAGE_STATE_CHANGE, STATE_NONE, null, null, null);
			return;
		}
		try {
			mDevice.open();
		} catch (IOException e) {
			mState = STATE_NONE;
			send(MESSAGE_TOAST, 0, null, KEY_STRING_TOAST, "Unable to connect device: " + e.getMessage());
			send(MESSAGE_STATE_CHANGE, STATE_NONE, null, null, null);
			return;
		}
		String name = address;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				String n = adapter.getRemoteDevice(address.toUpperCase()).getName();
				if (n != null) {
					name = n;
				}
			}
		} catch (RuntimeException e) {
			// no adapter or no permission: the address stands for the name
		}
		send(MESSAGE_DEVICE_NAME, 0, null, KEY_STRING_DEVICE_NAME, name);
		setState(STATE_CONNECTED);
	}

	public void disconnect() {
		boolean wasOn = mState != STATE_NONE;
		try {
			mDevice.close();
		} catch (IOException e) {
			// the device file is gone either way
		}
		if (wasOn) {
			setState(STATE_NONE);
		}
	}

	/** Reports the key codes of the NV images stored in the printer (what 2; none are). */
	public void getDefinedNvImageKeyCodes() {
		send(MESSAGE_READ, 0, new int[0], null, null);
	}

	/** Sends raw bytes to the printer. */
	public void executeDirectIo(byte[] data, boolean getResponse) {
		print(data, getResponse);
	}

	public void printText(String text, int alignment, int attribute, int size, boolean getResponse) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		esc(out, 'a', alignment);
		esc(out, 'M', (attribute & 1) != 0 ? 1 : 0);
		esc(out, 'E', (attribute & 2) != 0 ? 1 : 0);
		esc(out, '-', (attribute & 4) != 0 ? 1 : 0);
		out.write(0x1D);
		out.write('!');
		out.write(size);
		try {
			byte[] t = text.getBytes("UTF-8");
			out.write(t, 0, t.length);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// back to plain, left-aligned text
		esc(out, 'M', 0);
		esc(out, 'E', 0);
		esc(out, '-', 0);
		out.write(0x1D);
		out.write('!');
		out.write(0);
		esc(out, 'a', 0);
		print(out.toByteArray(), getResponse);
	}

	public void lineFeed(int lines, boolean getResponse) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		esc(out, 'd', Math.max(0, Math.min(255, lines)));
		print(out.toByteArray(), getResponse);
	}

	/** Partial cut. */
	public void cutPaper(boolean getResponse) {
		print(new byte[] { 0x1D, 'V', '1' }, getResponse);
	}

	/** Pulse to the cash drawer on connector pin 1 or 2. */
	public void kickOutDrawer(int pin) {
		print(new byte[] { 0x1B, 'p', (byte) (pin <= 1 ? 0 : 1), 25, (byte) 250 }, false);
	}

	/**
	 * Prints bitmap aligned (0 left, 1 centre, 2 right), scaled to width dots (0 keeps its width);
	 * level 0..100: pixels darker than level percent of white print.
	 */
	public void printBitmap(Bitmap bitmap, int alignment, int width, int level, boolean getResponse) {
		Bitmap bmp = bitmap;
		if (width > 0 && width != bitmap.getWidth()) {
			int h = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
			bmp = Bitmap.createScaledBitmap(bitmap, width, h, true);
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		esc(out, 'a', alignment);
		byte[] raster = Raster.command(pixels, w, h, Math.max(1, level * 255 / 100), false);
		out.write(raster, 0, raster.length);
		out.write('\n');
		esc(out, 'a', 0);
		print(out.toByteArray(), getResponse);
	}

	private static void esc(ByteArrayOutputStream out, char cmd, int n) {
		out.write(0x1B);
		out.write(cmd);
		out.write(n);
	}

	private void print(byte[] data, boolean getResponse) {
		if (mState != STATE_CONNECTED) {
			return; // nothing reaches a printer that is not connected
		}
		try {
			mDevice.write(data);
			mDevice.flush();
		} catch (IOException e) {
			send(MESSAGE_TOAST, 0, null, KEY_STRING_TOAST, "Print failed: " + e.getMessage());
			return;
		}
		if (getResponse) {
			send(MESSAGE_PRINT_COMPLETE, 0, null, null, null);
		}
	}
}
