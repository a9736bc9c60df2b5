/*
 * Stand-in for the Datecs printer API's Printer: turns tagged text and images into ESC/POS
 * commands for the printer. Built on the printer's streams (as the real API), the bytes go to
 * that OutputStream. The printer is a device that cannot be had here, so it can also be built
 * on the printer's Bluetooth MAC address: the stand-in "opens" it (a malformed address fails)
 * and appends what is printed, decoded as text, to printer-datecs.txt in the folder of the
 * system property zoom.printer.dir (default target/printer), where a run can read it.
 *
 * Tags of printTaggedText: {reset} plain left-aligned text; {left} {center} {right} alignment;
 * {b} {/b} bold; {w} {/w} double width; {s} {/s} small font; {br} line break. Anything else in
 * braces is printed as it stands. Text is sent UTF-8 encoded.
 */
package com.datecs.api.printer;

import printerdevice.PrinterFile;
import printerdevice.Raster;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	private final InputStream mIn;
	private final OutputStream mOut;
	private final PrinterFile mDevice;

	private boolean mBold, mWide, mSmall;

	/** A printer on its connection's streams. */
	public Printer(InputStream in, OutputStream out) throws IOException {
		mIn = in;
		mOut = out;
		mDevice = null;
	}

	/** A printer on the Bluetooth MAC address given (the stand-in device file). */
	public Printer(String macAddress) throws IOException {
		if (macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress.toUpperCase())) {
			throw new IOException("Cannot connect to printer: invalid Bluetooth address " + macAddress);
		}
		mIn = null;
		mOut = null;
		mDevice = new PrinterFile("datecs");
		mDevice.open();
	}

	private void send(byte[] data) throws IOException {
		if (mDevice != null) {
			mDevice.write(data);
		} else {
			mOut.write(data);
		}
	}

	/** Back to the printer's start state (plain text, left aligned). */
	public void reset() throws IOException {
		mBold = mWide = mSmall = false;
		send(new byte[] { 0x1B, '@' });
	}

	public void printTaggedText(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '{') {
				int close = text.indexOf('}', i);
				if (close > i) {
					String tag = text.substring(i + 1, close);
					if (applyTag(tag, out)) {
						i = close + 1;
						continue;
					}
				}
			}
			int next = text.indexOf('{', i + 1);
			if (next < 0) {
				next = text.length();
			}
			byte[] chunk = text.substring(i, next).getBytes("UTF-8");
			out.write(chunk, 0, chunk.length);
			i = next;
		}
		send(out.toByteArray());
	}

	private boolean applyTag(String tag, ByteArrayOutputStream out) {
		if (tag.equals("reset")) {
			mBold = mWide = mSmall = false;
			writeMode(out);
			align(out, ALIGN_LEFT);
		} else if (tag.equals("left")) {
			align(out, ALIGN_LEFT);
		} else if (tag.equals("center")) {
			align(out, ALIGN_CENTER);
		} else if (tag.equals("right")) {
			align(out, ALIGN_RIGHT);
		} else if (tag.equals("b") || tag.equals("/b")) {
			mBold = tag.equals("b");
			writeMode(out);
		} else if (tag.equals("w") || tag.equals("/w")) {
			mWide = tag.equals("w");
			writeMode(out);
		} else if (tag.equals("s") || tag.equals("/s")) {
			mSmall = tag.equals("s");
			writeMode(out);
		} else if (tag.equals("br")) {
			out.write('\n');
		} else {
			return false;
		}
		return true;
	}

	/** ESC ! n: bit 0 small font, bit 3 bold, bit 5 double width. */
	private void writeMode(ByteArrayOutputStream out) {
		int n = (mSmall ? 0x01 : 0) | (mBold ? 0x08 : 0) | (mWide ? 0x20 : 0);
		out.write(0x1B);
		out.write('!');
		out.write(n);
	}

	private static void align(ByteArrayOutputStream out, int align) {
		out.write(0x1B);
		out.write('a');
		out.write(align);
	}

	/**
	 * Prints width x height ARGB pixels aligned ALIGN_LEFT/CENTER/RIGHT, dithered or cut at
	 * mid grey.
	 */
	public void printImage(int[] argb, int width, int height, int align, boolean dither) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		align(out, align);
		byte[] raster = Raster.command(argb, width, height, 128, dither);
		out.write(raster, 0, raster.length);
		out.write('\n');
		align(out, ALIGN_LEFT);
		send(out.toByteArray());
	}

	/** Feeds the paper by this many lines. */
	public void feedPaper(int lines) throws IOException {
		byte[] feed = new byte[Math.max(0, lines)];
		java.util.Arrays.fill(feed, (byte) '\n');
		send(feed);
	}

	/** Pushes what was sent out to the printer. */
	public void flush() throws IOException {
		if (mDevice != null) {
			mDevice.flush();
		} else {
			mOut.flush();
		}
	}

	/** Flushes and lets the printer go (closes the device file; streams stay with their owner). */
	public void close() throws IOException {
		if (mDevice != null) {
			mDevice.close();
		} else {
			mOut.flush();
		}
	}
}
