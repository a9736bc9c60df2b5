/*
 * Callback that receives the selected view together with its list position.
 */
package com.seltator.zoom.listener;

import android.view.View;

public interface CallbackMessageSelect {

	void onMessageSelected(View view, int position);
	
}
