/*
 * Stores the damaged box count typed for one box row and recomputes the screen total over all rows
 * on every focus change.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorUnloadBadBoxDamQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final int position;

    GridAdaptorUnloadBadBoxDamQtyFocusListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String value = ((EditText) v).getText().toString();
        // A lone "0" is blanked only when the field gains focus, so on loss a "0" stays visible.
        if (hasFocus && value.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }
        if (!hasFocus) {
            if (value.equals("")) {
                ((EditText) v).setText("0");
                value = "0";
            }
            ((ItemBoxDetailActivity.BoxDetail) this.adaptor.OBJlist.get(this.position)).dQty = value;
        }
        // The total sums unitsPerBox times dQty over every row; for example, 12 units by 2 boxes
        // plus 6 units by 1 box gives 30. Both fields must parse as integers, or parseInt throws.
        int total = 0;
        for (int i = 0; i < this.adaptor.OBJlist.size(); i++) {
            ItemBoxDetailActivity.BoxDetail tboxDetail = (ItemBoxDetailActivity.BoxDetail) this.adaptor.OBJlist.get(i);
            total += Integer.parseInt(tboxDetail.itemBoxDetailDO.unitsPerBox) * Integer.parseInt(tboxDetail.dQty);
        }
        ItemBoxDetailActivity.sObject.getTvTotal().setText(String.valueOf(total));
    }
}
