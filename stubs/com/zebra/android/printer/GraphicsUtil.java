/*
 * Stand-in for the Zebra SDK's graphics utility (what ZebraPrinter.getGraphicsUtil() gives):
 * prints a Bitmap on the printer.
 */
package com.zebra.android.printer;

import android.graphics.Bitmap;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface GraphicsUtil {

	/**
	 * Prints image at (x, y) dots, scaled to width x height dots (a value below 1 keeps the
	 * image's own size); insideFormat true when the app has already opened a label format.
	 */
	void printImage(Bitmap image, int x, int y, int width, int height, boolean insideFormat)
			throws ZebraPrinterConnectionException;
}
