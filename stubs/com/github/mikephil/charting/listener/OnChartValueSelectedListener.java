/*
 * Stand-in for MPAndroidChart's (2.0) OnChartValueSelectedListener: told when a tap selects a
 * value (bar or slice) or clears the selection.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
