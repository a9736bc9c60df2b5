package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorGenericButtonClickListener implements View.OnClickListener {
    final GridAdaptor this$0;
    final int val$position;

    GridAdaptorGenericButtonClickListener(GridAdaptor outer, int i) {
        this.this$0 = outer;
        this.val$position = i;
    }

    /**
     * Passes the row position to genericButtonCallBackListener, which must be set before any click
     * arrives.
     */
    public void onClick(View v) {
        this.this$0.genericButtonCallBackListener.buttonClick(v, this.val$position);
    }
}
