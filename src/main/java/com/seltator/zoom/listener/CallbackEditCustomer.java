/*
 * Callback for two outcomes: an update identified by an int type, or no action.
 */
package com.seltator.zoom.listener;

public interface CallbackEditCustomer {

	void onUpdateClick(int updateType);
	
	void onNoActionClick();

}
