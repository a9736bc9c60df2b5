/*
 * Stand-in for MPAndroidChart's (2.x) PieDataSet: the slices of a pie, with the gap between
 * slices (degrees) and how far a selected slice moves out (dp).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

	private float mSliceSpace = 0f;
	private float mShift = 12f;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** Gap between slices in degrees (0..45). */
	public void setSliceSpace(float degrees) {
		mSliceSpace = Math.max(0f, Math.min(45f, degrees));
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	/** Distance in dp a highlighted slice is moved out from the centre. */
	public void setSelectionShift(float shiftDp) {
		mShift = shiftDp;
	}

	public float getSelectionShift() {
		return mShift;
	}
}
