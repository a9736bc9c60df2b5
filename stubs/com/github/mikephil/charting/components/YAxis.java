/*
 * Stand-in for MPAndroidChart's (2.0) YAxis: the value axis on one side of a bar chart, where
 * its labels sit and how they are formatted.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

	public enum YAxisLabelPosition {
		/** Labels outside the plotting area, beside it. */
		OUTSIDE_CHART
	}

	private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
	private ValueFormatter mValueFormatter;

	public void setPosition(YAxisLabelPosition pos) {
		mPosition = pos;
	}

	public YAxisLabelPosition getLabelPosition() {
		return mPosition;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}
}
