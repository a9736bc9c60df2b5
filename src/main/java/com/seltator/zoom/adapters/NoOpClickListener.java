/*
 * Click handler that takes clicks and does nothing, holding a reference to the owning GridAdaptor.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
	final GridAdaptor adaptor;
	
	NoOpClickListener (GridAdaptor adaptor) {
		this.adaptor = adaptor;
	}
	
	@Override
	public void onClick(View v) {
		// Intentionally does nothing.
	}

}
