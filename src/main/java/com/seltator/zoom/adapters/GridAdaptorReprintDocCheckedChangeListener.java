package com.seltator.zoom.adapters;

import android.widget.CompoundButton;

import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.activities.ReprintDocActivity;

class GridAdaptorReprintDocCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GridAdaptor this$0;
    ReprintDocListDO docDO;
    final ReprintDocListDO val$reprintDocListDO;
    final int val$position;

    GridAdaptorReprintDocCheckedChangeListener(GridAdaptor outer, int i, ReprintDocListDO rdldo) {
        this.this$0 = outer;
        this.val$position = i;
        this.val$reprintDocListDO = rdldo;
        this.docDO = null;
    }

    /**
     * The flag is set on val$reprintDocListDO, the object captured when the row was bound, not on
     * the OBJlist entry read into docDO.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.docDO = (ReprintDocListDO) this.this$0.OBJlist.get(this.val$position);
        if (isChecked) {
            this.val$reprintDocListDO.isSelected = true;
            return;
        } else if (ReprintDocActivity.checkAll.isChecked()) {
            ReprintDocActivity.checkAll.setChecked(false);
            this.val$reprintDocListDO.isSelected = false;
            return;
        } else {
            this.val$reprintDocListDO.isSelected = false;
            return;
        }
    }
}
