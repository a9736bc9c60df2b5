/*
 * Callback with separate handlers for a map action and an OK action.
 */
package com.seltator.zoom.listener;

public interface CustomerSearchCallback {
 
	void onMapClick();

	void onOkClick();
	
}
