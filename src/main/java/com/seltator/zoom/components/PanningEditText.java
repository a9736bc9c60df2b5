/*
 * An EditText that gives up its focus when the back key reaches it before the input method handles
 * it, then passes the event on unchanged.
 */
package com.seltator.zoom.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PanningEditText extends EditText {

	public PanningEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PanningEditText(Context context) {
		super(context);
	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearFocus();
		}
		return super.onKeyPreIme(keyCode, event);
	}

}
