/*
 * Callback with separate handlers for a confirmation dialog's positive and negative buttons.
 */
package com.seltator.zoom.listener;

public interface ConfirmationDialogButtonClickListener {

	void onPositiveButtionClick();

	void onNegativeButtionClick();

}
