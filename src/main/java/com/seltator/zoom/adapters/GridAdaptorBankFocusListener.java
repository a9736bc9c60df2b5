/*
 * Highlights a grid row while its bank field has focus and records the row as
 * DepositCollectionActivity.selectedItem, restoring the plain background when focus leaves.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.DepositCollectionActivity;

class GridAdaptorBankFocusListener implements View.OnFocusChangeListener {

	final GridAdaptor adaptor;
	final int position;
	final View innerConvertView;

	GridAdaptorBankFocusListener(GridAdaptor adaptor, int position,
			View innerConvertView) {
		this.adaptor = adaptor;
		this.position = position;
		this.innerConvertView = innerConvertView;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// Only gaining focus changes the selection; losing focus leaves selectedItem on this
			// row.
			DepositCollectionActivity.selectedItem = position;
			innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
		} else
			innerConvertView.setBackgroundResource(R.drawable.list_unselected);
	}

}
