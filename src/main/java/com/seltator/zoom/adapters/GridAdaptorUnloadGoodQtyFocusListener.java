package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.RequestLoadActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorUnloadGoodQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor this$0;
    final View val$innerConvertView;
    final int val$position;

    GridAdaptorUnloadGoodQtyFocusListener(GridAdaptor outer, View view, int i) {
        this.this$0 = outer;
        this.val$innerConvertView = view;
        this.val$position = i;
    }

    /**
     * Gaining focus selects the row and highlights its text. Losing focus clears the highlight,
     * turns empty into "0" and stores the value as the GoodFullBoxDetail total.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        if (value.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }
        if (hasFocus) {
            RequestLoadActivity.selectedItem = this.val$position;
            this.val$innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
            ((EditText) v).selectAll();
            return;
        }
        this.val$innerConvertView.setBackgroundResource(R.drawable.list_unselected);
        if (((EditText) v).getText().toString().equals("")) {
            ((EditText) v).setText("0");
            value = "0";
        }
        // Strings are compared, so "05" against "5" counts as a change. A changed total discards
        // boxList, whose boxes matched the old total.
        if (value.compareTo(((GoodFullBoxDetail) this.this$0.OBJlist.get(this.val$position)).totalQty) != 0) {
            ((GoodFullBoxDetail) this.this$0.OBJlist.get(this.val$position)).boxList = null;
        }
        ((GoodFullBoxDetail) this.this$0.OBJlist.get(this.val$position)).totalQty = value;
        this.this$0.lastFocussedPosition = -1;
    }
}
