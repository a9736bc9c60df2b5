/*
 * A LinearLayout whose orientation is set at construction from the value passed in.
 */
package com.seltator.zoom.components;

import android.content.Context;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context, int orientation) {
		super(context);
		setOrientation(orientation);
	}
}
