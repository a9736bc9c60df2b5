package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.TaskListDO;
import com.seltator.zoom.R;

class GridAdaptorTaskRowClickListener implements View.OnClickListener {
    final GridAdaptor this$0;
    final int val$position;

    GridAdaptorTaskRowClickListener(GridAdaptor outer, int i) {
        this.this$0 = outer;
        this.val$position = i;
    }

    /**
     * Single selection. The background changes only when this row was not already selected, and
     * then every other isClicked flag is cleared. The chosen TaskListDO is stored on the shared
     * TransactionalDO instance.
     */
    public void onClick(View v) {
        if (!this.this$0.isClicked[this.val$position]) {
            this.this$0.isClicked[this.val$position] = true;
            v.setBackgroundResource(R.drawable.list_item_selected);
        }
        for (int i = 0; i < this.this$0.isClicked.length; i++) {
            if (i != this.val$position) {
                this.this$0.isClicked[i] = false;
            }
        }
        this.this$0.notifyDataSetChanged();
        TransactionalDO.getInstance().currentTaskListDO = (TaskListDO) this.this$0.OBJlist.get(this.val$position);
    }
}
