package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorTagCallbackListener2 implements View.OnClickListener {

	final GridAdaptor adaptor;

	GridAdaptorTagCallbackListener2(GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	/**
	 * Forwards the clicked view's tag unchanged, possibly null, to the adapter callback.
	 */
	public void onClick(View v) {
		adaptor.adapterCallBackListener.adapterCallBack(v.getTag());
	}

}
