/*
 * Forwards a click on one row's button to the adaptor's genericButtonCallBackListener, passing the
 * clicked view and the row position fixed when the listener was built.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorGenericButtonClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final int position;

    GridAdaptorGenericButtonClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    public void onClick(View v) {
        this.adaptor.genericButtonCallBackListener.buttonClick(v, this.position);
    }
}
