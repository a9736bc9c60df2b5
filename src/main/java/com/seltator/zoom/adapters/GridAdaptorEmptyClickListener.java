/*
 * A click listener whose onClick ignores the click and changes no state.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorEmptyClickListener implements View.OnClickListener {

	final GridAdaptor adaptor;

	GridAdaptorEmptyClickListener(GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public void onClick(View arg0) {
	}

}
