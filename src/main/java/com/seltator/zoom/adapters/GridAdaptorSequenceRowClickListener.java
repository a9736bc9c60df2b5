/*
 * Selects one row of the sequence grid on click. It records the position in
 * ChangeSequenceActivity.selectedItem, leaves only that entry of the adaptor's isClicked array
 * true, highlights the clicked view and asks the adaptor to redraw.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ChangeSequenceActivity;
import com.seltator.zoom.commons.Utility;

class GridAdaptorSequenceRowClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    Utility utility;
    final int position;

    GridAdaptorSequenceRowClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
        this.utility = new Utility();
    }

    public void onClick(View v) {
        ChangeSequenceActivity.selectedItem = this.position;
        if (!this.adaptor.isClicked[this.position]) {
            this.adaptor.isClicked[this.position] = true;
        }
        // Every other entry is cleared, so at most one row stays flagged.
        for (int i = 0; i < this.adaptor.isClicked.length; i++) {
            if (i != this.position) {
                this.adaptor.isClicked[i] = false;
            }
        }
        v.setBackgroundResource(R.drawable.list_item_selected);
        this.adaptor.notifyDataSetChanged();
    }
}
