/*
 * Stand-in for Android Simple Tooltip's SimpleTooltipUtils: the dp to px conversion callers use
 * for tooltip sizes.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.res.Resources;

public final class SimpleTooltipUtils {

	private SimpleTooltipUtils() {
	}

	public static float pxFromDp(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
