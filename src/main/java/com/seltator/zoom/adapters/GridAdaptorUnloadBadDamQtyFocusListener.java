/*
 * Edits one bad-unload row's damaged total (totalDQty) and keeps its box list consistent with it.
 * On focus gain the row is highlighted, recorded in RequestLoadActivity.selectedItem and its text
 * selected. On focus loss the highlight is removed, an empty field becomes "0", the total is
 * stored and the adaptor's lastFocussedPosition is reset to -1.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.RequestLoadActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

class GridAdaptorUnloadBadDamQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final View innerConvertView;
    final int position;

    GridAdaptorUnloadBadDamQtyFocusListener(GridAdaptor adaptor, View innerConvertView, int position) {
        this.adaptor = adaptor;
        this.innerConvertView = innerConvertView;
        this.position = position;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        // A lone "0" is blanked on every focus change; on loss the empty check below restores it.
        if (value.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }
        if (hasFocus) {
            RequestLoadActivity.selectedItem = this.position;
            this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
            ((EditText) v).selectAll();
            return;
        }
        this.innerConvertView.setBackgroundResource(R.drawable.list_unselected);
        if (((EditText) v).getText().toString().equals("")) {
            ((EditText) v).setText("0");
            value = "0";
        }
        int i;
        // A new total, compared as text, goes wholly into the first box and every other box is set
        // to "0", with oldDqty copied from dQty; a null boxList is left as it is.
        if (value.compareTo(((BadFullBoxDetail) this.adaptor.OBJlist.get(this.position)).totalDQty) != 0 && ((BadFullBoxDetail) this.adaptor.getOBJlist().get(this.position)).boxList != null) {
            for (i = 0; i < ((BadFullBoxDetail) this.adaptor.getOBJlist().get(this.position)).boxList.size(); i++) {
                ItemBoxDetailActivity.BoxDetail boxDetail = ((BadFullBoxDetail) this.adaptor.getOBJlist().get(this.position)).boxList.get(i);
                if (i != 0) {
                    boxDetail.dQty = "0";
                    boxDetail.oldDqty = boxDetail.dQty;
                } else {
                    boxDetail.dQty = value;
                    boxDetail.oldDqty = boxDetail.dQty;
                }
            }
        }
        ((BadFullBoxDetail) this.adaptor.OBJlist.get(this.position)).totalDQty = value;
        this.adaptor.lastFocussedPosition = -1;
    }
}
