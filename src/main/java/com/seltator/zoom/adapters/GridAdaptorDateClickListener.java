/*
 * Handles a tap on a row's date field by marking that row as selected and asking
 * DepositCollectionActivity's shared instance to show dialog 55.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.activities.DepositCollectionActivity;

import java.util.Calendar;

class GridAdaptorDateClickListener implements View.OnClickListener {

	final GridAdaptor adaptor;
	final int position;

	GridAdaptorDateClickListener(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	public void onClick(View v) {
		// The selection is set before the dialog opens, so it already names this row while the
		// dialog is showing.
		DepositCollectionActivity.selectedItem = position;
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);

		DepositCollectionActivity.sObject.fired = false;
		DepositCollectionActivity.sObject.showDialog(55);
	}

}
