/*
 * Keeps a reprint row's isSelected flag in step with its check box, and clears
 * ReprintDocActivity's shared checkAll box when a row is unticked while checkAll is ticked.
 */
package com.seltator.zoom.adapters;

import android.widget.CompoundButton;

import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.activities.ReprintDocActivity;

class GridAdaptorReprintDocCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GridAdaptor adaptor;
    ReprintDocListDO docDO;
    final ReprintDocListDO reprintDocListDO;
    /**
     * Index into adaptor.OBJlist, fixed when the row was bound.
     */
    final int position;

    GridAdaptorReprintDocCheckedChangeListener(GridAdaptor adaptor, int position, ReprintDocListDO reprintDocListDO) {
        this.adaptor = adaptor;
        this.position = position;
        this.reprintDocListDO = reprintDocListDO;
        this.docDO = null;
    }

    /**
     * The flag is set on reprintDocListDO, the object captured when the row was bound, not on
     * the OBJlist entry read into docDO.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.docDO = (ReprintDocListDO) this.adaptor.OBJlist.get(this.position);
        if (isChecked) {
            this.reprintDocListDO.isSelected = true;
            return;
        } else if (ReprintDocActivity.checkAll.isChecked()) {
            ReprintDocActivity.checkAll.setChecked(false);
            this.reprintDocListDO.isSelected = false;
            return;
        } else {
            this.reprintDocListDO.isSelected = false;
            return;
        }
    }
}
