package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ChangeSequenceActivity;
import com.seltator.zoom.commons.Utility;

class GridAdaptorSequenceRowClickListener implements View.OnClickListener {
    final GridAdaptor this$0;
    Utility utility;
    final int val$position;

    GridAdaptorSequenceRowClickListener(GridAdaptor outer, int i) {
        this.this$0 = outer;
        this.val$position = i;
        this.utility = new Utility();
    }

    /**
     * Makes this row the only selected one. ChangeSequenceActivity.selectedItem gets the position,
     * and every other isClicked flag is cleared. notifyDataSetChanged then rebinds the rows so the
     * others redraw.
     */
    public void onClick(View v) {
        ChangeSequenceActivity.selectedItem = this.val$position;
        if (!this.this$0.isClicked[this.val$position]) {
            this.this$0.isClicked[this.val$position] = true;
        }
        for (int i = 0; i < this.this$0.isClicked.length; i++) {
            if (i != this.val$position) {
                this.this$0.isClicked[i] = false;
            }
        }
        v.setBackgroundResource(R.drawable.list_item_selected);
        this.this$0.notifyDataSetChanged();
    }
}
