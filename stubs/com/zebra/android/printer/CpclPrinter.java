/*
 * Part of the Zebra SDK stand-in: the printer ZebraPrinterFactory gives for a connection, a
 * CPCL printer whose graphics go out as CPCL EG (expanded graphics, hex) commands.
 */
package com.zebra.android.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;

class CpclPrinter implements ZebraPrinter, GraphicsUtil {

	private final ZebraPrinterConnection mConnection;

	CpclPrinter(ZebraPrinterConnection connection) {
		mConnection = connection;
	}

	public PrinterLanguage getPrinterControlLanguage() {
		// Always CPCL in this stub, whereas the SDK's printer reports the language it detected on
		// the device.
		return PrinterLanguage.CPCL;
	}

	public GraphicsUtil getGraphicsUtil() {
		return this;
	}

	public void printImage(Bitmap image, int x, int y, int width, int height, boolean insideFormat)
			throws ZebraPrinterConnectionException {
		if (image == null) {
			throw new IllegalArgumentException("no image");
		}
		Bitmap bmp = image;
		if (width > 0 && height > 0 && (width != image.getWidth() || height != image.getHeight())) {
			bmp = Bitmap.createScaledBitmap(image, width, height, true);
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		int wBytes = (w + 7) / 8;
		StringBuilder hex = new StringBuilder(wBytes * h * 2);
		int[] row = new int[w];
		for (int yy = 0; yy < h; yy++) {
			bmp.getPixels(row, 0, w, 0, yy, w, 1);
			for (int xb = 0; xb < wBytes; xb++) {
				int v = 0;
				for (int bit = 0; bit < 8; bit++) {
					int xx = xb * 8 + bit;
					if (xx < w && isBlack(row[xx])) {
						v |= 0x80 >> bit;
					}
				}
				hex.append(String.format("%02X", v));
			}
		}
		StringBuilder cmd = new StringBuilder();
		if (!insideFormat) {
			cmd.append("! 0 200 200 ").append(y + h).append(" 1\r\n");
		}
		cmd.append("EG ").append(wBytes).append(' ').append(h).append(' ').append(x).append(' ').append(y)
				.append(' ').append(hex).append("\r\n");
		if (!insideFormat) {
			cmd.append("PRINT\r\n");
		}
		mConnection.write(cmd.toString().getBytes());
	}

	/** Dark, not transparent pixels print. */
	private static boolean isBlack(int argb) {
		if (Color.alpha(argb) < 128) {
			return false;
		}
		int lum = (Color.red(argb) * 299 + Color.green(argb) * 587 + Color.blue(argb) * 114) / 1000;
		return lum < 128;
	}
}
