/*
 * Stand-in for MPAndroidChart's (2.0) XAxis: the x labels of a bar chart, where they are drawn,
 * how many to skip between two drawn labels (or, when not set, the room in characters to keep
 * between labels, from which the skip is worked out).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		/** Labels above the bars. */
		TOP
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	private int mLabelsToSkip = -1;
	private int mSpaceBetweenLabels = 4;

	public void setPosition(XAxisPosition pos) {
		mPosition = pos;
	}

	public XAxisPosition getPosition() {
		return mPosition;
	}

	/** Labels skipped after each drawn one; 0 draws every label. */
	public void setLabelsToSkip(int count) {
		mLabelsToSkip = Math.max(0, count);
	}

	/** -1 when the skip is worked out from the label widths. */
	public int getLabelsToSkip() {
		return mLabelsToSkip;
	}

	/** Room to keep between two labels, in characters. */
	public void setSpaceBetweenLabels(int characters) {
		mSpaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return mSpaceBetweenLabels;
	}
}
