/*
 * Callback with a single handler for an OK button.
 */
package com.seltator.zoom.listener;

public interface DialogButtonClickListener {

	void onOkClick();

}
