/*
 * Saves a good-return row's total quantity and recomputes its gross, tax and net amounts from the
 * stored price and taxRate. The row is the GoodFullBoxDetail at this position in adapter.OBJlist.
 * A focus gain records the row in InvoiceActivity.selectedItem and selects the text. The price
 * listener computes the same three amounts from the other side, so after either edit grsAmt equals
 * price times totalQty.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorReturnGoodQtyFocusListener implements View.OnFocusChangeListener  {

    final int position;
    final GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder;
    final GridAdaptor adapter;

    GridAdaptorReturnGoodQtyFocusListener(GridAdaptor adapter, int pos, GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder){
        this.adapter=adapter;
        this.position=pos;
        this.returnGdInvoiceHolder=returnGdInvoiceHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String qty = ((EditText) v).getText().toString();

        // A lone "0" is cleared on focus gain, so typing starts from an empty field.
        if(hasFocus && qty.toString().trim().equals("0")){
            ((EditText) v).setText("");
        }


        // A blur on the row held in recentIndex saves nothing. A focus gain falls through to the
        // else branch, a skipped blur to neither.
        if(!hasFocus && adapter.recentIndex!=position)
        {


            // Empty or "." text is shown and saved as "0" so the parse below succeeds.
            if (qty.equals("") || qty.equals(".")) {
                returnGdInvoiceHolder.etQty.setText("0");
                qty = "0";
            }


            // A value numerically equal to the stored totalQty, for example "4.0" against "4",
            // keeps boxList and the amounts as they are.
            if(Double.parseDouble(qty)!= Double.parseDouble(((GoodFullBoxDetail)adapter.OBJlist.get(position)).totalQty)) {

                // A manually entered total replaces any per-box breakdown
                ((GoodFullBoxDetail) adapter.OBJlist.get(position)).boxList=null;

                ((GoodFullBoxDetail) adapter.OBJlist.get(position)).totalQty = qty;

                // Example: qty 3 at price 2 with taxRate 5 gives gross 6, tax 0.3 and net 6.3. No
                // promotion amount is subtracted.
                double grsAmount=Double.parseDouble(qty) * (Double.valueOf(((GoodFullBoxDetail)adapter.OBJlist.get(position)).unloadGoodProductDO.price));
                double taxAmt=(Double.parseDouble(((GoodFullBoxDetail)adapter.OBJlist.get(position)).taxRate) * grsAmount)/100;

                double amount=taxAmt+grsAmount;
                double netAmt=amount;

                ((GoodFullBoxDetail) adapter.OBJlist.get(position)).grsAmt=grsAmount;
                ((GoodFullBoxDetail) adapter.OBJlist.get(position)).taxAmt=taxAmt;
                ((GoodFullBoxDetail) adapter.OBJlist.get(position)).netAmt=netAmt;

            }
            // Reset after every blur that was not suppressed, whether or not the quantity changed.
            adapter.lastFocussedPosition=-1;

        }else if(hasFocus){
            // Focus gain records this row as InvoiceActivity's selected item and selects the
            // field's text.
            InvoiceActivity.selectedItem=position;
            ((EditText)v).selectAll();
        }

        // Releases a suppressed row on its next focus event, whether gain or loss.
        if(adapter.recentIndex == position)
            adapter.recentIndex=-1;
    }
}
