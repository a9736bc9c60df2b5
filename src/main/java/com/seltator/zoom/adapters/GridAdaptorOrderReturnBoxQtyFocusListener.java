/*
 * Edits one box row's return quantity and keeps a running unit total. Gaining focus clears a bare
 * 0. Losing focus stores the text in that row's BoxDetail.qty. It then sums qty times unitsPerBox
 * over every entry in the adapter's OBJlist and writes the total to the total-quantity field of
 * the static OrderBoxDetailActivity.sobject.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderBoxDetailActivity;

class GridAdaptorOrderReturnBoxQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adapter;

    final GridAdaptor.ReturnGdInvBoxHolder returnGdInvBoxHolder;

    final int position;

    GridAdaptorOrderReturnBoxQtyFocusListener(GridAdaptor adapter, GridAdaptor.ReturnGdInvBoxHolder returnGdInvBoxHolder, int position) {
        this.adapter = adapter;
        this.returnGdInvBoxHolder = returnGdInvBoxHolder;
        this.position = position;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        ItemBoxDetailActivity.BoxDetail boxDetail;
        String text = ((EditText) v).getText().toString();
        // A bare 0 is cleared on focus gain so typing replaces it.
        if (hasFocus && text.toString().trim().equals("0"))
            ((EditText) v).setText("");
        if (!hasFocus) {
            String value = text;
            // Empty text or a lone dot would fail Double.parseDouble, so it becomes 0 on screen
            // and in the stored qty.
            if (text.equals("") ||
                    text.equals(".")) {
                this.returnGdInvBoxHolder.etQty.setText("0");
                value = "0";
            }
            ((ItemBoxDetailActivity.BoxDetail) this.adapter.OBJlist.get(this.position)).qty = value;
            double total = 0.0D;
            // The loop ends only through the return after the last row is added. Example: 1 box of
            // 24 units and 2 boxes of 6 give 36.0.
            for (int i = 0; ; i++) {
                if (i >= this.adapter.OBJlist.size()) {
                    OrderBoxDetailActivity.sobject.getEtTotalQty().setText(String.valueOf(total));
                    return;
                }
                boxDetail = (ItemBoxDetailActivity.BoxDetail) this.adapter.OBJlist.get(i);
                double unitsPerBox = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
                double boxes = Double.parseDouble(boxDetail.qty);
                total += boxes * unitsPerBox;
            }
        }
    }
}
