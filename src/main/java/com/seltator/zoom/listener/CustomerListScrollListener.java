/*
 * Callback that reports a list scroll by its position index.
 */
package com.seltator.zoom.listener;

public interface CustomerListScrollListener {


	void onScroll(int position);
	
}
