/*
 * Stand-in for MPAndroidChart's AxisBase: an axis's labels and whether it draws grid lines.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	protected boolean mDrawGridLines = true;
	protected int mGridColor = Color.rgb(200, 200, 200);

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public int getGridColor() {
		return mGridColor;
	}
}
