/*
 * Stand-in for the MMSL GetPrintableImage library (Maestro printers): turns a Bitmap into the
 * monochrome raster the printer's ESC '#' image command takes. The image is scaled to the
 * print width in dots (keeping its proportions), rows padded to whole bytes; the array holds
 * one byte per int, row by row, left dot in the high bit, 1 = black (dark, not transparent
 * pixels). getPrintWidth() gives the bytes per row, getPrintHeight() the number of rows, as
 * the command header takes them.
 */
package mmsl.GetPrintableImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class GetPrintableImage {

	private int mWidthBytes;
	private int mHeight;

	public GetPrintableImage() {
	}

	public int[] GetPrintableArray(Context context, int printWidth, Bitmap image) {
		int w = Math.max(1, printWidth);
		int h = Math.max(1, Math.round(image.getHeight() * (float) w / image.getWidth()));
		Bitmap bmp = (w == image.getWidth() && h == image.getHeight()) ? image
				: Bitmap.createScaledBitmap(image, w, h, true);
		mWidthBytes = (w + 7) / 8;
		mHeight = h;
		int[] raster = new int[mWidthBytes * h];
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			bmp.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				int p = row[x];
				if (Color.alpha(p) >= 128
						&& (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000 < 128) {
					raster[y * mWidthBytes + x / 8] |= 0x80 >> (x % 8);
				}
			}
		}
		return raster;
	}

	/** Bytes per raster row of the last image. */
	public int getPrintWidth() {
		return mWidthBytes;
	}

	/** Rows of the last image. */
	public int getPrintHeight() {
		return mHeight;
	}
}
