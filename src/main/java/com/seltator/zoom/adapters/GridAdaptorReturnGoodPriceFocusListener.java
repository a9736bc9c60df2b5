/*
 * Saves a good-return row's price and recomputes its gross, tax and net amounts in the
 * GoodFullBoxDetail at this position in adapter.OBJlist. A blur does this unless
 * adapter.recentIndex names this row. A focus gain records the row in InvoiceActivity.selectedItem
 * and selects the text. The recentIndex check at the end frees a suppressed row after its next
 * focus event.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorReturnGoodPriceFocusListener implements View.OnFocusChangeListener  {

    final int position;
    final GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder;
    final GridAdaptor adapter;

    GridAdaptorReturnGoodPriceFocusListener(GridAdaptor adapter, int pos, GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder){
        this.adapter=adapter;
        this.position=pos;
        this.returnGdInvoiceHolder=returnGdInvoiceHolder;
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
                    returnGdInvoiceHolder.etPrice.setText("0");
                    price = "0";
                }

                // The comparison is made in double. An equal price, for example "2.50" against
                // "2.5", writes and recomputes nothing.
                if(Double.parseDouble(price)!= Double.parseDouble(((GoodFullBoxDetail)adapter.OBJlist.get(position)).unloadGoodProductDO.price))
                {
                    ((GoodFullBoxDetail)adapter.OBJlist.get(position)).unloadGoodProductDO.price=price;
                    // Example: price 2.5, totalQty 4 and taxRate 10 give gross 10, tax 1 and
                    // net 11.
                    double grsAmount=Double.parseDouble(price) * (Double.valueOf(((GoodFullBoxDetail)adapter.OBJlist.get(position)).totalQty));
                    // Tax is taxRate percent of the gross. Unlike bad rows, no promotion amount is
                    // subtracted from the net.
                    double taxAmt=(Double.parseDouble(((GoodFullBoxDetail)adapter.OBJlist.get(position)).taxRate) * grsAmount)/100;
                    double amount=taxAmt+grsAmount;
                    double netAmt=amount;
                    ((GoodFullBoxDetail) adapter.OBJlist.get(position)).grsAmt=grsAmount;
                    ((GoodFullBoxDetail) adapter.OBJlist.get(position)).taxAmt=taxAmt;
                    ((GoodFullBoxDetail) adapter.OBJlist.get(position)).netAmt=netAmt;
                }
                // Reset after every blur that was not suppressed, whether or not the price
                // changed.
                adapter.lastFocussedPosition=-1;
            }
        }else{

            // Focus gain marks this row as InvoiceActivity's selected item and selects all text,
            // so typing replaces it.
            InvoiceActivity.selectedItem=position;
            ((EditText)v).selectAll();
        }

        // Runs after both branches, releasing a suppressed row on its next focus event.
        if(adapter.recentIndex == position)
            adapter.recentIndex=-1;
    }
}
