/*
 * Keeps a box row's damaged quantity in the adapter's list and shows the summed damaged units of
 * all rows in the box screen's total field. A blur saves the typed text to the row's BoxDetail.
 * Every focus change, including a gain, then recomputes the total from the stored values of every
 * row.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceBoxDetailActivity;
import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorBadBoxDamQtyFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor.BadBoxViewHolder badViewHolder;
    final GridAdaptor adapter;

    GridAdaptorBadBoxDamQtyFocusListener(GridAdaptor adapter, GridAdaptor.BadBoxViewHolder badViewHolder, int pos){
        this.adapter=adapter;
        this.badViewHolder=badViewHolder;
        this.position=pos;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String dQty = ((EditText) v).getText().toString();

        if(hasFocus && dQty.toString().trim().equals("0")){
            ((EditText) v).setText("");
        }


        if(!hasFocus)
        {

            // Empty or "." text could not be parsed by the sum below, so it is shown and saved as
            // "0".
            if (dQty.equals("") || dQty.equals(".")) {
                badViewHolder.etDQty.setText("0");
                dQty = "0";
            }

            ((ItemBoxDetailActivity.BoxDetail) adapter.OBJlist.get(position)).dQty=dQty;

        }

        // Each row adds dQty times unitsPerBox: 2 boxes of 6 units plus 1 box of 12 units gives
        // 24.0. Every row's two values must parse as numbers.
        double totalDQty=0.0;
        for (int i = 0; i < adapter.OBJlist.size(); i++) {
            ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) adapter.OBJlist.get(i);
            double unitsPerBoxDouble = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
            double dqtyDouble = Double.parseDouble(boxDetail.dQty);
            totalDQty += dqtyDouble*unitsPerBoxDouble;
        }
        // The total goes through the static sobject, so that field must be non-null whenever this
        // listener fires.
        InvoiceBoxDetailActivity.sobject.getEtTotalDqty().setText(String.valueOf(totalDQty));
    }
}
