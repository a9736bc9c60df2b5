/*
 * A CheckBox with black, normal-weight text sized from the global spinner text size, plus a public
 * ID string that is null until set.
 */
package com.seltator.zoom.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.CheckBox;

import com.seltator.zoom.commons.Global;

public class CustomCheckedTextView extends CheckBox {
	public String ID = null;
	public CustomCheckedTextView(Context context) {
		super(context);
		setTextColor(Color.BLACK);
		setTextSize(Global.getInstance().getTxtSpinnerSize());
		setTypeface(null, Typeface.NORMAL);
		setPadding(30, 0, 10, 0);
	}
}
