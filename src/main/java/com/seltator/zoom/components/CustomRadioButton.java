/*
 * A RadioButton with black text and a public ID string field that starts out null.
 */
package com.seltator.zoom.components;

import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
	public String ID = null;
	public CustomRadioButton(Context context) {
		super(context);
		setTextColor(Color.BLACK);
	}
}
