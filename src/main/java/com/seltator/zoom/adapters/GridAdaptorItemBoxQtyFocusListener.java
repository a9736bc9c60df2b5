/*
 * Keeps one box row's quantity in the adaptor's list in step with its text field. A lone "0" is
 * blanked on any focus change, and on focus loss the text is stored as qty and the screen total is
 * refreshed from getTotalQty.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorItemBoxQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final int position;

    GridAdaptorItemBoxQtyFocusListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        if (value.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }
        if (!hasFocus) {
            // An empty field is saved as "0" but left blank on screen.
            if (value.equals("")) {
                ((EditText) v).setText("");
                value = "0";
            }
            ((ItemBoxDetailActivity.BoxDetail) this.adaptor.OBJlist.get(this.position)).qty = value;
            ItemBoxDetailActivity.sObject.getTvTotal().setText(this.adaptor.getTotalQty());
        }
    }
}
