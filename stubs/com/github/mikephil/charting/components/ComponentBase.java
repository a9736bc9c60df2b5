/*
 * Stand-in for MPAndroidChart's ComponentBase: what axes and the legend share (shown or not,
 * text size in dp, text colour, typeface).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

	protected boolean mEnabled = true;
	protected float mTextSize = 10f;
	protected int mTextColor = Color.BLACK;
	protected Typeface mTypeface;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/** Text size in dp. */
	public void setTextSize(float sizeDp) {
		mTextSize = sizeDp;
	}

	public float getTextSize() {
		return mTextSize;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTypeface(Typeface tf) {
		mTypeface = tf;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}
}
