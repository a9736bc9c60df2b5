package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorTagCallbackListener implements View.OnClickListener {

	final GridAdaptor adaptor;

	GridAdaptorTagCallbackListener(GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	/**
	 * Passes the clicked view's tag, possibly null, to the adapter callback.
	 */
	public void onClick(View v) {
		adaptor.adapterCallBackListener.adapterCallBack(v.getTag());
	}

}
