/*
 * Saves a bad-return row's stl quantity and recomputes that row's stl amounts and combined
 * quantity in its BadFullBoxDetail. A blur saves only when adapter.recentIndex is not this row. A
 * focus gain instead records the row in InvoiceActivity.selectedItem and selects the text. A
 * recentIndex equal to this row is cleared at the end of either path, so at most one blur of the
 * row is suppressed.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

class GridAdaptorReturnBadStlQtyFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder;
    final GridAdaptor adapter;

    GridAdaptorReturnBadStlQtyFocusListener(GridAdaptor adapter, int pos, GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder) {
        this.adapter = adapter;
        this.position = pos;
        this.returnBadInvHolder = returnBadInvHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String stlQty = ((EditText) v).getText().toString();

        // A lone "0" is cleared on focus gain, so typing starts from an empty field.
        if (hasFocus && stlQty.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }


        if (!hasFocus && adapter.recentIndex != position) {


            // The parse below needs a number, so empty or "." text is shown and taken as "0".
            if (stlQty.equals("") || stlQty.equals(".")) {
                returnBadInvHolder.etStlQty.setText("0");
                stlQty = "0";
            }


            // Nothing changes unless the number differs from the stored totalStlQty. For example,
            // "3.0" over "3" keeps the box split and the amounts.
            if (Double.parseDouble(stlQty) != Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).totalStlQty)) {

                ((BadFullBoxDetail) adapter.OBJlist.get(position)).totalStlQty  = stlQty;

                // The new total replaces the per-box split. The first box takes all of it, every
                // later box is set to "0", and each oldStlQty is set equal to the new stlQty.
                if(((BadFullBoxDetail) adapter.OBJlist.get(position)).boxList!=null){
                    for (int i = 0; i < ((BadFullBoxDetail) adapter.OBJlist.get(position)).boxList.size(); i++) {

                        ItemBoxDetailActivity.BoxDetail boxDetail = ((BadFullBoxDetail) adapter.OBJlist.get(position)).boxList.get(i);
                        if(i!=0){
                            boxDetail.stlQty = "0";
                            boxDetail.oldStlQty = boxDetail.stlQty;
                        }else{
                            boxDetail.stlQty  = stlQty;
                            boxDetail.oldStlQty = boxDetail.stlQty;
                        }


                    }
                }


                // Example: totalDQty 2, totalStlQty 3, price 4, taxRate 5 and stlPromoAmt 0.6 give
                // totalQty "5.0", gross 12, tax 0.6 and net 12.
                double totalDQty = Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).totalDQty);
                double totalStlQty = Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).totalStlQty);
                double totalQty = totalDQty + totalStlQty;
                // Only the stl amounts are refreshed here; the damaged amounts keep their values.
                double grsStlAmount = totalStlQty * (Double.valueOf(((BadFullBoxDetail) adapter.OBJlist.get(position)).unloadBadProductDO.price));
                double taxAmt = (Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).taxRate) * grsStlAmount) / 100;

                double amount = taxAmt + grsStlAmount - ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlPromoAmt;
                double netAmt = amount;

                ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlGrsAmt= grsStlAmount;
                ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlTaxAmt = taxAmt;
                ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlNetAmt = netAmt;
                ((BadFullBoxDetail) adapter.OBJlist.get(position)).totalQty  = String.valueOf(totalQty);

            }

            // Reset after every blur that was not suppressed, changed or not.
            adapter.lastFocussedPosition = -1;

        } else if (hasFocus) {

            // Focus gain marks this row as InvoiceActivity's selected item and selects the text,
            // so typing replaces it.
            InvoiceActivity.selectedItem = position;
            ((EditText) v).selectAll();
        }

        // Placed after both branches, so a suppressed row is released by its next focus event of
        // either kind.
        if (adapter.recentIndex == position)
            adapter.recentIndex = -1;
    }
}
