/*
 * Tracks the focused cheque-number row: gaining focus stores its position in
 * DepositCollectionActivity.selectedItem and highlights the row, while losing focus only resets
 * the background, so selectedItem keeps the last focused row.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.DepositCollectionActivity;

class GridAdaptorChequeNumberFocusListener implements View.OnFocusChangeListener {

	final GridAdaptor adaptor;
	final int position;
	/**
	 * The row view whose background changes, which can differ from the focused view passed to
	 * onFocusChange.
	 */
	final View innerConvertView;

	GridAdaptorChequeNumberFocusListener(GridAdaptor adaptor, int position,
			View innerConvertView) {
		this.adaptor = adaptor;
		this.position = position;
		this.innerConvertView = innerConvertView;
	}

	/**
	 * Focus marks this row as the activity-wide selectedItem and highlights it. Losing focus
	 * restores the unselected background.
	 */
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			DepositCollectionActivity.selectedItem = position;
			innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
		} else
			innerConvertView.setBackgroundResource(R.drawable.list_unselected);
	}

}
