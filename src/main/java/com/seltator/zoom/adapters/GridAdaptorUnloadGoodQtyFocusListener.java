/*
 * Keeps one good-unload row's totalQty in step with its field. While focused, the row is
 * highlighted and recorded in RequestLoadActivity.selectedItem; on focus loss the adaptor's
 * lastFocussedPosition is reset.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.RequestLoadActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorUnloadGoodQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final View innerConvertView;
    final int position;

    GridAdaptorUnloadGoodQtyFocusListener(GridAdaptor adaptor, View innerConvertView, int position) {
        this.adaptor = adaptor;
        this.innerConvertView = innerConvertView;
        this.position = position;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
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
        // An empty field, including a lone "0" blanked above, is written back as "0" and stored.
        if (((EditText) v).getText().toString().equals("")) {
            ((EditText) v).setText("0");
            value = "0";
        }
        // Any changed total, compared as text, discards the row's box breakdown by nulling
        // boxList, so a typed total replaces any per-box split.
        if (value.compareTo(((GoodFullBoxDetail) this.adaptor.OBJlist.get(this.position)).totalQty) != 0) {
            ((GoodFullBoxDetail) this.adaptor.OBJlist.get(this.position)).boxList = null;
        }
        ((GoodFullBoxDetail) this.adaptor.OBJlist.get(this.position)).totalQty = value;
        this.adaptor.lastFocussedPosition = -1;
    }
}
