/*
 * Forwards a click on an item image's delete control to the adaptor's callback, passing the view's
 * tag.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorItemImageDeleteClickListener implements View.OnClickListener {

	final GridAdaptor adaptor;

	GridAdaptorItemImageDeleteClickListener(GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public void onClick(View v) {
		adaptor.adapterCallBackListener.adapterCallBack(v.getTag());
	}

}
