/*
 * Stand-in for MPAndroidChart's (2.x) DataSet: a labelled list of entries with the colours and
 * value-text styling used to draw them (entry i is drawn with colour i modulo the colour count).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the entry list as given, with an empty list in place of null, and starts with one default
 * colour. Min, max and the absolute-value sum scan the entries on each call, and min and max give
 * 0 when there are no entries. getColor wraps the index, so with three colours entry 4 takes
 * colour 1.
 */
public abstract class DataSet<T extends Entry> {

	protected List<T> mYVals;
	protected String mLabel;
	protected List<Integer> mColors = new ArrayList<Integer>();
	/** Value text size in dp. */
	protected float mValueTextSize = 10f;
	protected int mValueTextColor = Color.BLACK;
	protected Typeface mValueTypeface;
	protected ValueFormatter mValueFormatter;
	protected boolean mDrawValues = true;

	public DataSet(List<T> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<T>() : yVals;
		mLabel = label;
		mColors.add(Color.rgb(120, 190, 230));
	}

	public List<T> getYVals() {
		return mYVals;
	}

	public int getEntryCount() {
		return mYVals.size();
	}

	public T getEntry(int index) {
		return mYVals.get(index);
	}

	/** The entry at this x index, or null. */
	public T getEntryForXIndex(int xIndex) {
		for (T e : mYVals) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T e : mYVals) {
			min = Math.min(min, e.getVal());
		}
		return mYVals.isEmpty() ? 0f : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T e : mYVals) {
			max = Math.max(max, e.getVal());
		}
		return mYVals.isEmpty() ? 0f : max;
	}

	/** Sum of the absolute values (what percentages are taken of). */
	public float getYValueSum() {
		float sum = 0f;
		for (T e : mYVals) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}

	public String getLabel() {
		return mLabel;
	}

	public List<Integer> getColors() {
		return mColors;
	}

	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setColors(int[] colors) {
		mColors = new ArrayList<Integer>();
		for (int c : colors) {
			mColors.add(c);
		}
	}

	public void setColors(List<Integer> colors) {
		mColors = new ArrayList<Integer>(colors);
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setValueTextSize(float sizeDp) {
		mValueTextSize = sizeDp;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}

	public void setValueTypeface(Typeface tf) {
		mValueTypeface = tf;
	}

	public Typeface getValueTypeface() {
		return mValueTypeface;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}
}
