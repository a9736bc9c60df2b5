package com.seltator.zoom.adapters;

import android.widget.CompoundButton;

import com.seltator.zoom.DO.datagrid.CancelSalesDocListDO;
import com.seltator.zoom.activities.CancelSalesDocActivity;

class GridAdaptorCancelSalesDocCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GridAdaptor this$0;
    CancelSalesDocListDO docDO;
    final int val$position;

    GridAdaptorCancelSalesDocCheckedChangeListener(GridAdaptor outer, int i) {
        this.this$0 = outer;
        this.val$position = i;
        this.docDO = null;
    }

    /**
     * The flag is written to the OBJlist entry at val$position. Any uncheck also clears
     * CancelSalesDocActivity.checkAll, so select-all never stays ticked while a row is clear.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.docDO = (CancelSalesDocListDO) this.this$0.OBJlist.get(this.val$position);
        if (isChecked) {
            this.docDO.isSelected = true;
            return;
        }
        this.docDO.isSelected = false;
        CancelSalesDocActivity.checkAll.setChecked(false);
    }
}
