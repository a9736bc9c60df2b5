/*
 * Stand-in for MPAndroidChart's (2.0) ValueFormatter: turns a value into the text drawn for it.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
