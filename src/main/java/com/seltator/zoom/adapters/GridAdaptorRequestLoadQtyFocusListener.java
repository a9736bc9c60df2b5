package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.FullBoxDetail;
import com.seltator.zoom.activities.RequestLoadActivity;

class GridAdaptorRequestLoadQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor this$0;
    final View val$innerConver;
    final int val$position;

    GridAdaptorRequestLoadQtyFocusListener(GridAdaptor outer, int i, View view) {
        this.this$0 = outer;
        this.val$position = i;
        this.val$innerConver = view;
    }

    /**
     * Handles focus on a row's total quantity. A lone "0" is cleared on every focus change so
     * typing starts from an empty field. value still holds the text read before clearing.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        if (value.trim().equals("0")) {
            ((EditText) v).setText("");
        }
        if (hasFocus) {
            RequestLoadActivity.selectedItem = this.val$position;
            this.val$innerConver.setBackgroundResource(R.drawable.list_item_selected);
            ((EditText) v).selectAll();
            return;
        }
        if (((EditText) v).getText().toString().trim().equals("")) {
            ((EditText) v).setText("0");
            value = "0";
        }
        FullBoxDetail temp = (FullBoxDetail) this.this$0.OBJlist.get(this.val$position);
        // Strings are compared, so "05" and "5" differ. A changed total discards boxList, since
        // its boxes matched the old total.
        if (value.compareTo(temp.totalQty) != 0) {
            temp.boxList = null;
        }
        temp.totalQty = value;
        this.this$0.OBJlist.set(this.val$position, temp);
        this.val$innerConver.setBackgroundResource(R.drawable.list_unselected);
        this.this$0.lastFocussedPosition = -1;
    }
}
