/*
 * The price listener shares state with the other bad-return listeners. Rows live in
 * adapter.OBJlist as BadFullBoxDetail, and a blur is skipped while adapter.recentIndex names this
 * row. A focus gain publishes the row through InvoiceActivity.selectedItem. On the blur path the
 * new price goes into unloadBadProductDO, and both amount groups are derived from it with the
 * stored quantities, taxRate and promotion amounts. Quantities are only read here.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

/**
 * Focus listener for the price field of one bad-return row. On blur it stores a changed price and
 * recomputes the damaged amounts from totalDQty and the stl amounts from totalStlQty.
 */
class GridAdaptorReturnBadPriceFocusListener implements View.OnFocusChangeListener {

    final int position;
    final GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder;
    final GridAdaptor adapter;

    GridAdaptorReturnBadPriceFocusListener(GridAdaptor adapter, int pos, GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder){
        this.adapter=adapter;
        this.position=pos;
        this.returnBadInvHolder=returnBadInvHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String price = ((EditText) v).getText().toString();

        // A lone "0" is cleared on focus gain, so typing starts from an empty field.
        if(hasFocus && price.toString().trim().equals("0")){
            ((EditText) v).setText("");
        }


        if(!hasFocus)
        {
            if(adapter.recentIndex != position) {
                // Empty or "." text is shown and taken as "0" so the comparison can parse it.
                if (price.equals("") || price.equals(".")) {
                    returnBadInvHolder.etPrice.setText("0");
                    price = "0";
                }

                // The comparison is made in float. When the typed price parses equal to the stored
                // one, for example "3" against "3.00", nothing is written or recomputed.
                if(Float.parseFloat(price)!= Float.parseFloat(((BadFullBoxDetail)adapter.OBJlist.get(position)).unloadBadProductDO.price))
                {
                    ((BadFullBoxDetail)adapter.OBJlist.get(position)).unloadBadProductDO.price=price;
                    // Example: price 3, totalDQty 2, taxRate 5 and damPromoAmt 0.3 give gross 6,
                    // tax 0.3 and net 6.0.
                    double grsAmount=Double.parseDouble(price) * (Double.valueOf(((BadFullBoxDetail)adapter.OBJlist.get(position)).totalDQty));
                    // Tax is taxRate percent of the gross; the damaged promotion amount is then
                    // subtracted to get the net.
                    double taxAmt=(Double.parseDouble(((BadFullBoxDetail)adapter.OBJlist.get(position)).taxRate) * grsAmount)/100;
                    double amount=taxAmt+grsAmount-((BadFullBoxDetail) adapter.OBJlist.get(position)).damPromoAmt;
                    double netAmt=amount;
                    ((BadFullBoxDetail) adapter.OBJlist.get(position)).damGrsAmt=grsAmount;
                    ((BadFullBoxDetail) adapter.OBJlist.get(position)).damTaxAmt=taxAmt;
                    ((BadFullBoxDetail) adapter.OBJlist.get(position)).damNetAmt=netAmt;
                    // Example: the same price 3 with totalStlQty 1, taxRate 5 and stlPromoAmt 0
                    // gives stl gross 3, tax 0.15 and net 3.15.
                    double grsStlAmount=Double.parseDouble(price) * (Double.valueOf(((BadFullBoxDetail)adapter.OBJlist.get(position)).totalStlQty));
                    double stlTaxAmt=(Double.parseDouble(((BadFullBoxDetail)adapter.OBJlist.get(position)).taxRate) * grsStlAmount)/100;
                    ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlGrsAmt=grsStlAmount;
                    ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlTaxAmt=stlTaxAmt;
                    ((BadFullBoxDetail) adapter.OBJlist.get(position)).stlNetAmt=stlTaxAmt+grsStlAmount-((BadFullBoxDetail) adapter.OBJlist.get(position)).stlPromoAmt;
                }
                // Reset after every blur that was not suppressed, whether or not the price
                // changed.
                adapter.lastFocussedPosition=-1;
            }
        }else{

            // Focus gain records this row in InvoiceActivity.selectedItem and selects the field's
            // text.
            InvoiceActivity.selectedItem=position;
            ((EditText)v).selectAll();
        }

        // Releases a suppressed row on its next focus event, whether gain or loss.
        if(adapter.recentIndex == position)
            adapter.recentIndex=-1;
    }
}
