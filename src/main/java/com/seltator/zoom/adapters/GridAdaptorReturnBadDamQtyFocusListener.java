/*
 * Saves a bad-return row's damaged quantity and recomputes that row's damaged amounts and combined
 * quantity in its BadFullBoxDetail. A blur saves only when adapter.recentIndex is not this row. A
 * focus gain instead publishes the row through InvoiceActivity.selectedItem and selects the text.
 * Either way, a recentIndex equal to this row is cleared at the end, so at most one blur of the
 * row is suppressed.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

class GridAdaptorReturnBadDamQtyFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder;
    final GridAdaptor adapter;

    GridAdaptorReturnBadDamQtyFocusListener(GridAdaptor adapter, int pos, GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder) {
        this.adapter = adapter;
        this.position = pos;
        this.returnBadInvHolder = returnBadInvHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String dqty = ((EditText) v).getText().toString();

        // A lone "0" is cleared on focus gain, so typing starts from an empty field.
        if (hasFocus && dqty.toString().trim().equals("0")) {
            ((EditText) v).setText("");
        }


        if (!hasFocus && adapter.recentIndex != position) {


            // The parse below needs a number, so empty or "." text is shown and taken as "0".
            if (dqty.equals("") || dqty.equals(".")) {
                returnBadInvHolder.etDQty.setText("0");
                dqty = "0";
            }


            // Work happens only when the number differs from the stored totalDQty. For example,
            // "2" over "2.0" leaves the box split and the amounts untouched.
            if (Double.parseDouble(dqty) != Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).totalDQty)) {

                ((BadFullBoxDetail) adapter.OBJlist.get(position)).totalDQty = dqty;

                // A changed total replaces the per-box split. The first box takes the whole
                // quantity, every later box gets "0", and each oldDqty is set equal to the new
                // dQty.
                if(((BadFullBoxDetail) adapter.OBJlist.get(position)).boxList!=null){
                    for (int i = 0; i < ((BadFullBoxDetail) adapter.OBJlist.get(position)).boxList.size(); i++) {

                        ItemBoxDetailActivity.BoxDetail boxDetail = ((BadFullBoxDetail) adapter.OBJlist.get(position)).boxList.get(i);
                        if(i!=0){
                            boxDetail.dQty = "0";
                            boxDetail.oldDqty = boxDetail.dQty;
                        }else{
                            boxDetail.dQty = dqty;
                            boxDetail.oldDqty = boxDetail.dQty;
                        }


                    }
                }


                // Example: totalDQty 4, totalStlQty 1, price 2.5, taxRate 10 and damPromoAmt 1
                // give totalQty "5.0", gross 10, tax 1 and net 10.
                double totalDQty = Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).totalDQty);
                double totalStlQty = Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).totalStlQty);
                double totalQty = totalDQty + totalStlQty;
                // Only the damaged amounts are refreshed here; the stl amounts keep their current
                // values.
                double grsDamAmount = totalDQty * (Double.valueOf(((BadFullBoxDetail) adapter.OBJlist.get(position)).unloadBadProductDO.price));
                double taxAmt = (Double.parseDouble(((BadFullBoxDetail) adapter.OBJlist.get(position)).taxRate) * grsDamAmount) / 100;

                double amount = taxAmt + grsDamAmount - ((BadFullBoxDetail) adapter.OBJlist.get(position)).damPromoAmt;
                double netAmt = amount;

                ((BadFullBoxDetail) adapter.OBJlist.get(position)).damGrsAmt = grsDamAmount;
                ((BadFullBoxDetail) adapter.OBJlist.get(position)).damTaxAmt = taxAmt;
                ((BadFullBoxDetail) adapter.OBJlist.get(position)).damNetAmt = netAmt;
                ((BadFullBoxDetail) adapter.OBJlist.get(position)).totalQty  = String.valueOf(totalQty);

            }

            // Cleared after each blur that was not suppressed, whether or not the value changed.
            adapter.lastFocussedPosition = -1;

        } else if (hasFocus) {

            // Focus gain marks this row as InvoiceActivity's selected item and selects the field's
            // text, so typing replaces it.
            InvoiceActivity.selectedItem = position;
            ((EditText) v).selectAll();

        }

        // Runs after both branches, so a suppressed row is released by its next focus event of
        // either kind.
        if (adapter.recentIndex == position)
            adapter.recentIndex = -1;
    }
}
