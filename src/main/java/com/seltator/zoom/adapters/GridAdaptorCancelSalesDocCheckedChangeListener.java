package com.seltator.zoom.adapters;

import android.widget.CompoundButton;

import com.seltator.zoom.DO.datagrid.CancelSalesDocListDO;
import com.seltator.zoom.activities.CancelSalesDocActivity;

class GridAdaptorCancelSalesDocCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GridAdaptor adaptor;
    CancelSalesDocListDO docDO;
    final int position;

    GridAdaptorCancelSalesDocCheckedChangeListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
        this.docDO = null;
    }

    /**
     * The flag is written to the OBJlist entry at position. Any uncheck also clears
     * CancelSalesDocActivity.checkAll, so select-all never stays ticked while a row is clear.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.docDO = (CancelSalesDocListDO) this.adaptor.OBJlist.get(this.position);
        if (isChecked) {
            this.docDO.isSelected = true;
            return;
        }
        this.docDO.isSelected = false;
        CancelSalesDocActivity.checkAll.setChecked(false);
    }
}
