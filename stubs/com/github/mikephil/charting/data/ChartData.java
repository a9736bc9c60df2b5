/*
 * Stand-in for MPAndroidChart's (2.x) ChartData: the x labels plus the data sets of a chart;
 * the value-text setters apply to every data set.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the x labels and data sets as given, putting empty lists in place of null. Minimum and
 * maximum are worked out again on each call and give 0 when no set has entries. The value-text
 * setters pass their value on to each data set present at the time of the call.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

	protected List<String> mXVals;
	protected List<T> mDataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	protected static List<String> toList(String[] xVals) {
		return xVals == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(xVals));
	}

	protected static <S> List<S> single(S dataSet) {
		List<S> list = new ArrayList<S>();
		if (dataSet != null) {
			list.add(dataSet);
		}
		return list;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	/** Number of x slots: the x labels, or more if an entry sits beyond them. */
	public int getXSlotCount() {
		int count = mXVals.size();
		for (T set : mDataSets) {
			for (Entry e : set.getYVals()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		return count;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T set : mDataSets) {
			if (set.getEntryCount() > 0) {
				min = Math.min(min, set.getYMin());
			}
		}
		return min == Float.MAX_VALUE ? 0f : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T set : mDataSets) {
			if (set.getEntryCount() > 0) {
				max = Math.max(max, set.getYMax());
			}
		}
		return max == -Float.MAX_VALUE ? 0f : max;
	}

	public void setValueFormatter(ValueFormatter f) {
		for (T set : mDataSets) {
			set.setValueFormatter(f);
		}
	}

	public void setValueTextSize(float sizeDp) {
		for (T set : mDataSets) {
			set.setValueTextSize(sizeDp);
		}
	}

	public void setValueTextColor(int color) {
		for (T set : mDataSets) {
			set.setValueTextColor(color);
		}
	}

	public void setValueTypeface(Typeface tf) {
		for (T set : mDataSets) {
			set.setValueTypeface(tf);
		}
	}

	public void setDrawValues(boolean enabled) {
		for (T set : mDataSets) {
			set.setDrawValues(enabled);
		}
	}
}
