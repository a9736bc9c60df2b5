/*
 * Highlights a row while it has focus and records it as DepositCollectionActivity.selectedItem; on
 * losing focus it restores the plain background and calls the adaptor's callback with null.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.DepositCollectionActivity;

class GridAdaptorItemFocusCallbackListener implements View.OnFocusChangeListener {

	final GridAdaptor adaptor;
	final int position;
	final View innerConvertView;

	GridAdaptorItemFocusCallbackListener(GridAdaptor adaptor, int position,
			View innerConvertView) {
		this.adaptor = adaptor;
		this.position = position;
		this.innerConvertView = innerConvertView;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			DepositCollectionActivity.selectedItem = position;
			innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
		} else {
			innerConvertView.setBackgroundResource(R.drawable.list_unselected);
			// The null argument carries no row data, so the callback only learns that focus left a
			// row.
			adaptor.adapterCallBackListener.adapterCallBack(null);
		}
	}

}
