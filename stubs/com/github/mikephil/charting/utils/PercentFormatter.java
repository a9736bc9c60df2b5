/*
 * Stand-in for MPAndroidChart's (2.0) PercentFormatter: one decimal followed by " %".
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

	private final DecimalFormat mFormat = new DecimalFormat("#,##0.0");

	public PercentFormatter() {
	}

	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
