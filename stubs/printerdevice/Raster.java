/*
 * Shared part of the printer stand-ins (Datecs, Bixolon): turns ARGB pixels into an ESC/POS GS v 0 raster
 * image command (one bit per dot, 1 = black, rows padded to whole bytes).
 */
package printerdevice;

import java.io.ByteArrayOutputStream;

public final class Raster {

	private Raster() {
	}

	/** 0..255 brightness of a pixel; transparent counts as white. */
	public static int luminance(int argb) {
		int a = argb >>> 24;
		int r = argb >> 16 & 0xFF, g = argb >> 8 & 0xFF, b = argb & 0xFF;
		int lum = (r * 299 + g * 587 + b * 114) / 1000;
		return (lum * a + 255 * (255 - a)) / 255;
	}

	/**
	 * GS v 0 for w x h pixels: dark pixels (below threshold) print; with dither the rounding error
	 * is spread to the neighbours (Floyd-Steinberg), so greys come out as dot patterns.
	 */
	public static byte[] command(int[] argb, int w, int h, int threshold, boolean dither) {
		int wBytes = (w + 7) / 8;
		float[] lum = new float[w * h];
		for (int i = 0; i < w * h; i++) {
			lum[i] = luminance(argb[i]);
		}
		byte[] data = new byte[wBytes * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float old = lum[y * w + x];
				boolean black = old < threshold;
				if (black) {
					data[y * wBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
				if (dither) {
					float err = old - (black ? 0f : 255f);
					if (x + 1 < w) {
						lum[y * w + x + 1] += err * 7 / 16;
					}
					if (y + 1 < h) {
						if (x > 0) {
							lum[(y + 1) * w + x - 1] += err * 3 / 16;
						}
						lum[(y + 1) * w + x] += err * 5 / 16;
						if (x + 1 < w) {
							lum[(y + 1) * w + x + 1] += err * 1 / 16;
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x1D);
		out.write('v');
		out.write('0');
		out.write(0);
		out.write(wBytes & 0xFF);
		out.write(wBytes >> 8 & 0xFF);
		out.write(h & 0xFF);
		out.write(h >> 8 & 0xFF);
		out.write(data, 0, data.length);
		return out.toByteArray();
	}
}
