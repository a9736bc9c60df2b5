/*
 * Stand-in for MPAndroidChart's (2.x) Entry: one value at an x index (the index of its x label).
 */
package com.github.mikephil.charting.data;

public class Entry {

	private float mVal;
	private int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}

	@Override
	public String toString() {
		return "Entry, xIndex: " + mXIndex + " val: " + mVal;
	}
}
