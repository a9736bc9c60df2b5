/*
 * Callback with one no-argument handler that signals a data task.
 */
package com.seltator.zoom.listener;

public interface OnDataGetTastCatalogInterface {
 
	void onDataGetTask();
	
}
