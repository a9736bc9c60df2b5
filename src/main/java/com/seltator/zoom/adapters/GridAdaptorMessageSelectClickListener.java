package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.commons.Utility;

class GridAdaptorMessageSelectClickListener implements View.OnClickListener {
    final GridAdaptor this$0;
    Utility utility;
    final int val$position;

    GridAdaptorMessageSelectClickListener(GridAdaptor outer, int i) {
        this.this$0 = outer;
        this.val$position = i;

        this.utility = new Utility();
    }

    /**
     * Hands the click and row position to callbackMessageSelect. A null listener makes this throw
     * NullPointerException.
     */
    public void onClick(View v) {
        this.this$0.callbackMessageSelect.onMessageSelected(v, this.val$position);
    }
}
