/*
 * Keeps a box row's stl quantity in the adapter's list and refreshes the box screen's total stl
 * field. Only a blur saves the text to the row's BoxDetail and then re-sums all rows. A focus gain
 * only empties a lone "0".
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceBoxDetailActivity;
import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorBadBoxStlQtyFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor.BadBoxViewHolder badViewHolder;
    final GridAdaptor adapter;

    GridAdaptorBadBoxStlQtyFocusListener(GridAdaptor adapter, GridAdaptor.BadBoxViewHolder badViewHolder, int pos){
        this.adapter=adapter;
        this.badViewHolder=badViewHolder;
        this.position=pos;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String stlqty = ((EditText) v).getText().toString();

        if(hasFocus && stlqty.toString().trim().equals("0")){
            ((EditText) v).setText("");
        }


        if(!hasFocus)
        {

            // The sum below parses every stlQty, so empty or "." text is shown and stored as "0".
            if (stlqty.equals("") || stlqty.equals(".")) {
                badViewHolder.etStlQty.setText("0");
                stlqty = "0";
            }

            ((ItemBoxDetailActivity.BoxDetail) adapter.OBJlist.get(position)).stlQty=stlqty;

            // Example: stlQty 3 at 4 units per box plus stlQty 0.5 at 10 units gives 17.0.
            // String.valueOf shows whole totals with ".0".
            double totalStlQty=0.0;
            for (int i = 0; i < adapter.OBJlist.size(); i++) {
                ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) adapter.OBJlist.get(i);
                double unitsPerBoxDouble = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                double stlQtyDouble = Double.parseDouble(boxDetail.stlQty);
                totalStlQty += stlQtyDouble*unitsPerBoxDouble;
            }
            InvoiceBoxDetailActivity.sobject.getEtTotalStlQty().setText(String.valueOf(totalStlQty));
        }
    }
}
