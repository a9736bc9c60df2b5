/*
 * Ties a POS stock row's quantity field to its PosBoxDetail as focus changes. On gaining focus it
 * clears a lone "0", selects the text, marks POSStockDetailsFragment's selected row and highlights
 * it. On losing focus it stores the text as newQty, publishes the row's POSStockListDO on
 * TransactionalDO and sets the adaptor's lastFocussedPosition to -1.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.POSStockListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.newactivities.POSStockDetailsFragment;

class ItemQtyFocusListener implements View.OnFocusChangeListener {
    final GridAdaptor adaptor;
    final View innerConvertView;
    final POSStockDetailsFragment.PosBoxDetail posBoxDetail;
    final int position;

    ItemQtyFocusListener(GridAdaptor adaptor, View innerConvertView, POSStockDetailsFragment.PosBoxDetail posBoxDetail, int position) {
        this.adaptor = adaptor;
        this.innerConvertView = innerConvertView;
        this.posBoxDetail = posBoxDetail;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A lone "0" is cleared on focus so typing replaces it.
        String txt = ((EditText)view).getText().toString();
        if(hasFocus && txt.toString().trim().equals("0")){
            ((EditText)view).setText("");

        }
        if(hasFocus==false) {
            innerConvertView.setBackgroundResource(R.drawable.list_unselected);
            POSStockListDO posStockListDO = posBoxDetail.posStockDO;

            // Text that is blank or only spaces becomes "0" on screen and in newQty.
            if (txt.trim().compareTo("") == 0){
                ((EditText)view).setText("0");
                txt="0";

            }

            posBoxDetail.newQty = txt;
            // newQty is set on posBoxDetail in every case. The list slot is replaced only when
            // availableStock is not exactly "0".
            if (posStockListDO.availableStock.compareTo("0") != 0) {
                adaptor.OBJlist.set(position, posBoxDetail);
            }

            // The row's stock record is published on blur whether or not the list slot was
            // replaced.
            TransactionalDO.getInstance().posStockListDO = posStockListDO;

            adaptor.lastFocussedPosition = -1;
        }else {
            POSStockDetailsFragment.selectedItem = position;
            innerConvertView.setBackgroundResource(R.drawable.list_item_selected);

            ((EditText)view).selectAll();
        }
    }
}
