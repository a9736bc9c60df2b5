package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.RequestLoadActivity;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;

class GridAdaptorPhysicalCountDamQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor this$0;
    final View val$innerConvertView;
    final int val$position;

    GridAdaptorPhysicalCountDamQtyFocusListener(GridAdaptor outer, View view, int i) {
        this.this$0 = outer;
        this.val$innerConvertView = view;
        this.val$position = i;
    }

    /**
     * Handles focus on a PhysicalFullBoxDetail row's totalDQty. A lone "0" is cleared on every
     * focus change. Gaining focus selects the row. Losing focus stores the value, with empty
     * stored as "0".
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
        int i;
        // Strings are compared, so "05" and "5" differ. A changed total is pushed into an existing
        // box list: the whole value goes into the first box's dQty and the rest become "0". For
        // example, 4 over three boxes gives 4, 0, 0. Each oldDqty is set equal to its dQty. With
        // boxList null, only the total is stored.
        if (value.compareTo(((PhysicalFullBoxDetail) this.this$0.OBJlist.get(this.val$position)).totalDQty) != 0 && ((PhysicalFullBoxDetail) this.this$0.getOBJlist().get(this.val$position)).boxList != null) {
            for (i = 0; i < ((PhysicalFullBoxDetail) this.this$0.getOBJlist().get(this.val$position)).boxList.size(); i++) {
                ItemBoxDetailActivity.BoxDetail object = ((PhysicalFullBoxDetail) this.this$0.getOBJlist().get(this.val$position)).boxList.get(i);
                if (i != 0) {
                    object.dQty = "0";
                    object.oldDqty = object.dQty;
                } else {
                    object.dQty = value;
                    object.oldDqty = object.dQty;
                }
            }
        }
        ((PhysicalFullBoxDetail) this.this$0.OBJlist.get(this.val$position)).totalDQty = value;
        this.this$0.lastFocussedPosition = -1;
    }
}
