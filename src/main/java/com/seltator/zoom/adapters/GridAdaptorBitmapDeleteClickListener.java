/*
 * Forwards a delete click to the adaptor's callback, passing the clicked view's tag unchanged.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorBitmapDeleteClickListener implements View.OnClickListener {

	final GridAdaptor adaptor;

	GridAdaptorBitmapDeleteClickListener(GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public void onClick(View v) {
		adaptor.adapterCallBackListener.adapterCallBack(v.getTag());
	}

}
