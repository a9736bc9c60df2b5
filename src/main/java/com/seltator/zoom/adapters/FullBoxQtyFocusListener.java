/*
 * Focus handling for a request-load row's quantity field. On losing focus, the field text is
 * written into the row's FullBoxDetail as totalQty. On gaining focus, the row becomes
 * RequestLoadActivity's selected item and is highlighted.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.FullBoxDetail;
import com.seltator.zoom.activities.RequestLoadActivity;

class FullBoxQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final int position;
    final View innerConver;

    FullBoxQtyFocusListener(GridAdaptor adaptor, int position, View innerConver) {
        this.adaptor = adaptor;
        this.position = position;
        this.innerConver = innerConver;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String txt = ((EditText) view).getText().toString();
        // A lone "0" is cleared so the user types over it, and txt follows the cleared text.
        if (txt.toString().trim().equals("0")) {
            ((EditText) view).setText("");
            // txt is kept equal to the cleared field text.
            txt = "";
        }
        // The "0" clearing above also runs on focus loss. So a field left at "0" is emptied and
        // then set back to "0" here, totalQty stays "0", and its box list is kept.
        if (hasFocus == false) {
            if (txt.equals("")) {
                ((EditText) view).setText("0");
                txt = "0";
            }
            FullBoxDetail fullBoxDetail = (FullBoxDetail) adaptor.OBJlist.get(position);

            // Any other change to the total discards boxList. For example, "3" edited to "4" sets
            // it to null.
            if(txt.compareTo(fullBoxDetail.totalQty)!=0){
                fullBoxDetail.boxList=null;
            }
            fullBoxDetail.totalQty = txt;

            adaptor.OBJlist.set(position, fullBoxDetail);
            innerConver.setBackgroundResource(R.drawable.list_unselected);
        } else {
            // This is a static field, so one row across the screen counts as selected.
            RequestLoadActivity.selectedItem=position;
            innerConver.setBackgroundResource(R.drawable.list_item_selected);
        }
    }
}
