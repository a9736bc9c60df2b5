/*
 * Stand-in for MPAndroidChart's ColorTemplate: ready-made colour palettes (five colours each).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

	/** Strong colours: red, yellow, green, blue, purple. */
	public static final int[] COLORFUL_COLORS = {
			Color.rgb(231, 76, 60), Color.rgb(241, 196, 15), Color.rgb(46, 204, 113),
			Color.rgb(52, 152, 219), Color.rgb(155, 89, 182)
	};

	/** Soft colours: pink, apricot, lemon, mint, sky. */
	public static final int[] PASTEL_COLORS = {
			Color.rgb(255, 179, 186), Color.rgb(255, 223, 186), Color.rgb(255, 255, 186),
			Color.rgb(186, 255, 201), Color.rgb(186, 225, 255)
	};
}
