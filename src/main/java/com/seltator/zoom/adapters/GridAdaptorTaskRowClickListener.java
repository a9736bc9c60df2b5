/*
 * Selects one task row on click. It keeps only that row's isClicked entry true, redraws the grid
 * and stores the row's TaskListDO as the current task in the TransactionalDO singleton.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.TaskListDO;
import com.seltator.zoom.R;

class GridAdaptorTaskRowClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final int position;

    GridAdaptorTaskRowClickListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    public void onClick(View v) {
        // The highlight is set only when the row was not already flagged. notifyDataSetChanged
        // then redraws every row.
        if (!this.adaptor.isClicked[this.position]) {
            this.adaptor.isClicked[this.position] = true;
            v.setBackgroundResource(R.drawable.list_item_selected);
        }
        for (int i = 0; i < this.adaptor.isClicked.length; i++) {
            if (i != this.position) {
                this.adaptor.isClicked[i] = false;
            }
        }
        this.adaptor.notifyDataSetChanged();
        TransactionalDO.getInstance().currentTaskListDO = (TaskListDO) this.adaptor.OBJlist.get(this.position);
    }
}
