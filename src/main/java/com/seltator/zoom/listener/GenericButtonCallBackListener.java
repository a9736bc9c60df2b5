/*
 * Callback that receives the clicked view and the position of its row.
 */
package com.seltator.zoom.listener;

import android.view.View;

public interface GenericButtonCallBackListener {

	void buttonClick(View v, int position);

}
