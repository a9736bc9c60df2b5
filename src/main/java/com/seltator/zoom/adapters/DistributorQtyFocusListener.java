/*
 * Keeps a distributor stock row's quantity field and its FullBoxDetail in step as focus moves.
 * When the field gains focus, a lone "0" is cleared, the row becomes
 * DistributorStockUploadActivity's selected item and it is highlighted. When the field loses
 * focus, its text is written back as totalQty and the normal background returns.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.DistributorStockUploadActivity;
import com.seltator.zoom.activities.FullBoxDetail;

class DistributorQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final int position;
    final View innerConver;

    DistributorQtyFocusListener(GridAdaptor adaptor, int position, View innerConver) {
        this.adaptor = adaptor;
        this.position = position;
        this.innerConver = innerConver;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String txt = ((EditText) view).getText().toString();
        // A lone "0" is cleared when the field gains focus.
        if (hasFocus && txt.toString().trim().equals("0")) {
            ((EditText) view).setText("");
        }
        // On losing focus, an empty field becomes "0" both on screen and in the model.
        if (hasFocus == false) {
            if (txt.equals("")) {
                ((EditText) view).setText("0");
                txt = "0";
            }
            FullBoxDetail fullBoxDetail = (FullBoxDetail) adaptor.OBJlist.get(position);

            // A changed quantity drops the row's box list, which belonged to the old total. For
            // example, totalQty "5" edited to "7" sets boxList to null, while leaving "5"
            // unchanged keeps the list.
            if (txt.compareTo(fullBoxDetail.totalQty) != 0) {
                fullBoxDetail.boxList = null;
            }
            fullBoxDetail.totalQty = txt;

            adaptor.OBJlist.set(position, fullBoxDetail);
            innerConver.setBackgroundResource(R.drawable.list_unselected);
        } else {
            // This is a static field, so only one row on the screen counts as selected at a time.
            DistributorStockUploadActivity.selectedItem = position;
            innerConver.setBackgroundResource(R.drawable.list_item_selected);
        }
    }
}
