/*
 * Saves a good-return box row's quantity on blur and refreshes the box screen's total quantity
 * field. The sum reads qty and unitsPerBox from every row in the list, so each must parse as a
 * number. A focus gain only empties a lone "0".
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceBoxDetailActivity;
import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorReturnBoxQtyFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor.ReturnGdInvBoxHolder returnGdInvBoxHolder;
    final GridAdaptor adapter;

    GridAdaptorReturnBoxQtyFocusListener(GridAdaptor adapter, GridAdaptor.ReturnGdInvBoxHolder returnGdInvBoxHolder, int pos){
        this.adapter=adapter;
        this.returnGdInvBoxHolder=returnGdInvBoxHolder;
        this.position=pos;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String qty = ((EditText) v).getText().toString();

        if(hasFocus && qty.toString().trim().equals("0")){
            ((EditText) v).setText("");
        }


        if(!hasFocus)
        {

            // Empty or "." text is shown and stored as "0" so the sum below can parse it.
            if (qty.equals("") || qty.equals(".")) {
                returnGdInvBoxHolder.etQty.setText("0");
                qty = "0";
            }

            ((ItemBoxDetailActivity.BoxDetail) adapter.OBJlist.get(position)).qty=qty;

            // Total units across all boxes: box count times units per box
            double totalQty=0.0;
            // Example: qty 2 at 12 units per box and qty 1 at 6 units give 30.0, the text that
            // String.valueOf shows.
            for (int i = 0; i < adapter.OBJlist.size(); i++) {
                ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) adapter.OBJlist.get(i);
                double unitsPerBoxDouble = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                double qtyDouble = Double.parseDouble(boxDetail.qty);
                totalQty += qtyDouble*unitsPerBoxDouble;
            }
            // Written through the static sobject, which must be non-null whenever a blur reaches
            // this line.
            InvoiceBoxDetailActivity.sobject.getEtTotalQty().setText(String.valueOf(totalQty));
        }
    }
}
