/*
 * A ProgressDialog that cannot be dismissed with the back key or by touching outside it.
 */
package com.seltator.zoom.components;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgDialog extends ProgressDialog{

	public CustomProgDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
