/*
 * Callback that receives progress text to display.
 */
package com.seltator.zoom.listener;

public interface ProgressMessageListener {

	void message(String text);

}
