/*
 * Edits one box row's sales quantity and keeps a running sales-unit total. Gaining focus clears a
 * bare 0. Losing focus stores the text in that row's BoxDetail.salesQty. It then sums salesQty
 * times unitsPerBox over every entry in the adapter's OBJlist and writes the total to the
 * sale-quantity field of the static OrderBoxDetailActivity.sobject.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderBoxDetailActivity;

class GridAdaptorOrderBoxSalesQtyFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final GridAdaptor.InvoiceBoxHolder inBoxHolder;
  
  final int position;
  
  GridAdaptorOrderBoxSalesQtyFocusListener(GridAdaptor adapter, GridAdaptor.InvoiceBoxHolder inBoxHolder, int position) {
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
      // Empty text or a lone dot would fail Double.parseDouble, so it becomes 0 on screen and in
      // the stored value.
      if (text.equals("") || 
        text.equals(".")) {
        this.inBoxHolder.etSaleQty.setText("0");
        value = "0";
      } 
      ((ItemBoxDetailActivity.BoxDetail)this.adapter.OBJlist.get(this.position)).salesQty = value;
      double total = 0.0D;
      // The loop exits only through the return after the last row. Example: 3 boxes of 10 units
      // and 0.5 of a 4-unit box give 32.0.
      for (int i = 0;; i++) {
        if (i >= this.adapter.OBJlist.size()) {
          OrderBoxDetailActivity.sobject.getEtSaleQty().setText(String.valueOf(total));
          return;
        } 
        boxDetail = (ItemBoxDetailActivity.BoxDetail)this.adapter.OBJlist.get(i);
        // unitsPerBox is parsed with Double.parseDouble here, so a decimal value is accepted.
        double unitsPerBox = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
        double boxes = Double.parseDouble(boxDetail.salesQty);
        total += boxes * unitsPerBox;
      } 
    } 
  }
}
