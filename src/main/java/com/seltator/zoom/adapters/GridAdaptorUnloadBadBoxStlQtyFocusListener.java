/*
 * Edits one box's stlQty in a box-detail grid and, on focus loss, writes ItemBoxDetailActivity's
 * stl total through its static sObject.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorUnloadBadBoxStlQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final int position;

    GridAdaptorUnloadBadBoxStlQtyFocusListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        // A lone "0" is cleared on focus gain so typing replaces it; value still holds the text
        // read before clearing.
        if (hasFocus && value.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }
        // Stores the edited stlQty, then sums unitsPerBox × stlQty over every row. For example, 12
        // × 3 plus 6 × 2 gives 48. Every row's values must parse as integers, or parseInt throws
        // NumberFormatException.
        if (!hasFocus) {
            // An emptied field becomes "0" on screen and in the stored value, so the sum below can
            // parse it.
            if (value.equals("")) {
                ((EditText) v).setText("0");
                value = "0";
            }
            ((ItemBoxDetailActivity.BoxDetail) this.adaptor.OBJlist.get(this.position)).stlQty = value;
            int total = 0;
            for (int i = 0; i < this.adaptor.OBJlist.size(); i++) {
                ItemBoxDetailActivity.BoxDetail tboxDetail = (ItemBoxDetailActivity.BoxDetail) this.adaptor.OBJlist.get(i);
                total += Integer.parseInt(tboxDetail.itemBoxDetailDO.unitsPerBox) * Integer.parseInt(tboxDetail.stlQty);
            }
            // sObject must already be set here, since the total view is reached only through it.
            ItemBoxDetailActivity.sObject.getTvStlTotal().setText(String.valueOf(total));
        }
    }
}
