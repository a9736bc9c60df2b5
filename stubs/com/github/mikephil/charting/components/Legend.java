/*
 * Stand-in for MPAndroidChart's (2.0) Legend: the colour key below a chart. It lists the data's
 * labels and colours, or the custom ones given with setCustom; entries are laid out in rows
 * (wrapped when word wrap is on) and take at most a share of the chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_CENTER
	}

	public enum LegendForm {
		SQUARE
	}

	private int[] mCustomColors;
	private String[] mCustomLabels;
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm mForm = LegendForm.SQUARE;
	private float mFormSize = 8f;
	private float mMaxSizePercent = 0.95f;
	private boolean mWordWrap = false;
	private float mXEntrySpace = 6f;
	private float mYEntrySpace = 0f;

	/** Shows these colours and labels instead of those from the data. */
	public void setCustom(int[] colors, String[] labels) {
		if (colors.length != labels.length) {
			throw new IllegalArgumentException("colors and labels differ in length");
		}
		mCustomColors = colors;
		mCustomLabels = labels;
	}

	public int[] getCustomColors() {
		return mCustomColors;
	}

	public String[] getCustomLabels() {
		return mCustomLabels;
	}

	public boolean isCustom() {
		return mCustomColors != null;
	}

	public void setPosition(LegendPosition pos) {
		mPosition = pos;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public LegendForm getForm() {
		return mForm;
	}

	/** Size of the colour square in dp. */
	public void setFormSize(float sizeDp) {
		mFormSize = sizeDp;
	}

	public float getFormSize() {
		return mFormSize;
	}

	/**
	 * Largest share of the chart the legend may take: a fraction (0.6) or a percentage (60).
	 */
	public void setMaxSizePercent(float maxSize) {
		mMaxSizePercent = maxSize > 1f ? maxSize / 100f : maxSize;
	}

	public float getMaxSizePercent() {
		return mMaxSizePercent;
	}

	public void setWordWrapEnabled(boolean enabled) {
		mWordWrap = enabled;
	}

	public boolean isWordWrapEnabled() {
		return mWordWrap;
	}

	/** Space between entries in a row, dp. */
	public void setXEntrySpace(float spaceDp) {
		mXEntrySpace = spaceDp;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}

	/** Space between rows, dp. */
	public void setYEntrySpace(float spaceDp) {
		mYEntrySpace = spaceDp;
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}
}
