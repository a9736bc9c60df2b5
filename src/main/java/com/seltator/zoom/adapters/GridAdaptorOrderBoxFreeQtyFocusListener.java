/*
 * Edits one box row's free quantity and keeps a running free-unit total. Gaining focus clears a
 * bare 0. Losing focus stores the text in that row's BoxDetail.freeQty. It then sums freeQty times
 * unitsPerBox over every entry in the adapter's OBJlist and writes the result to the free-quantity
 * field of the static OrderBoxDetailActivity.sobject.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderBoxDetailActivity;

class GridAdaptorOrderBoxFreeQtyFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final GridAdaptor.InvoiceBoxHolder inBoxHolder;
  
  final int position;
  
  GridAdaptorOrderBoxFreeQtyFocusListener(GridAdaptor adapter, GridAdaptor.InvoiceBoxHolder inBoxHolder, int position) {
    this.adapter = adapter;
    this.inBoxHolder = inBoxHolder;
    this.position = position;
  }
  
  public void onFocusChange(View v, boolean hasFocus) {
    String text = ((EditText)v).getText().toString();
    // A bare 0 is cleared on focus gain so typing replaces it.
    if (hasFocus && text.toString().trim().equals("0"))
      ((EditText)v).setText(""); 
    if (!hasFocus) {
      ItemBoxDetailActivity.BoxDetail boxDetail;
      String value = text;
      // Empty text or a lone dot cannot be parsed as a number, so both become 0 in the field and
      // in the stored value.
      if (text.equals("") || 
        text.equals(".")) {
        this.inBoxHolder.etFreeQty.setText("0");
        value = "0";
      } 
      ((ItemBoxDetailActivity.BoxDetail)this.adapter.OBJlist.get(this.position)).freeQty = value;
      double total = 0.0D;
      // The loop ends only through the return once every row is summed. Example: 2 boxes of 12
      // units plus 1 box of 6 give 30.0.
      for (int i = 0;; i++) {
        if (i >= this.adapter.OBJlist.size()) {
          OrderBoxDetailActivity.sobject.getEtFreeQty().setText(String.valueOf(total));
          return;
        } 
        boxDetail = (ItemBoxDetailActivity.BoxDetail)this.adapter.OBJlist.get(i);
        double unitsPerBox = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
        double boxes = Double.parseDouble(boxDetail.freeQty);
        total += boxes * unitsPerBox;
      } 
    } 
  }
}
