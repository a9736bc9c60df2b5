/*
 * Stand-in for MPAndroidChart's (2.x) BarData: x labels and one or more bar data sets (several
 * sets are drawn side by side in each x slot).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}

	public BarData(String[] xVals, List<BarDataSet> dataSets) {
		super(toList(xVals), dataSets);
	}

	public BarData(List<String> xVals, BarDataSet dataSet) {
		super(xVals, single(dataSet));
	}

	public BarData(String[] xVals, BarDataSet dataSet) {
		super(toList(xVals), single(dataSet));
	}
}
