/*
 * Stand-in for MPAndroidChart's (2.x) PieData: the slice labels and the one pie data set.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, single(dataSet));
	}

	public PieDataSet getDataSet() {
		return mDataSets.isEmpty() ? null : mDataSets.get(0);
	}
}
