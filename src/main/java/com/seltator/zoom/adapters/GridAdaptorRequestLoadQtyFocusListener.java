/*
 * Keeps one request-load row's total quantity in step with its text field, and marks the row
 * selected while the field has focus.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.FullBoxDetail;
import com.seltator.zoom.activities.RequestLoadActivity;

class GridAdaptorRequestLoadQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final View innerConver;
    final int position;

    GridAdaptorRequestLoadQtyFocusListener(GridAdaptor adaptor, int position, View innerConver) {
        this.adaptor = adaptor;
        this.position = position;
        this.innerConver = innerConver;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        // A lone "0" is blanked on both focus gain and loss, so on loss the empty-field check
        // below writes "0" back.
        if (value.trim().equals("0")) {
            ((EditText) v).setText("");
        }
        if (hasFocus) {
            RequestLoadActivity.selectedItem = this.position;
            this.innerConver.setBackgroundResource(R.drawable.list_item_selected);
            ((EditText) v).selectAll();
            return;
        }
        if (((EditText) v).getText().toString().trim().equals("")) {
            ((EditText) v).setText("0");
            value = "0";
        }
        FullBoxDetail temp = (FullBoxDetail) this.adaptor.OBJlist.get(this.position);
        // A changed total, compared as text, drops the box breakdown by setting boxList to null,
        // while an unchanged one keeps it.
        if (value.compareTo(temp.totalQty) != 0) {
            temp.boxList = null;
        }
        temp.totalQty = value;
        // The same object is written back to its slot in OBJlist.
        this.adaptor.OBJlist.set(this.position, temp);
        this.innerConver.setBackgroundResource(R.drawable.list_unselected);
        this.adaptor.lastFocussedPosition = -1;
    }
}
