/*
 * Callback that receives a package button's view and its row position.
 */
package com.seltator.zoom.listener;

import android.view.View;

public interface PackageButtonCallBackListener {

	void packageButtonClick(View v, int position);

}
