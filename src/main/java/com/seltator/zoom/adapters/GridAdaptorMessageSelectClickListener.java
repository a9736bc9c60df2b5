/*
 * Passes a click on a message row to the adaptor's callbackMessageSelect with the view and the row
 * position captured when the listener was built.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.commons.Utility;

class GridAdaptorMessageSelectClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    Utility utility;
    final int position;

    GridAdaptorMessageSelectClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;

        this.utility = new Utility();
    }

    public void onClick(View v) {
        this.adaptor.callbackMessageSelect.onMessageSelected(v, this.position);
    }
}
