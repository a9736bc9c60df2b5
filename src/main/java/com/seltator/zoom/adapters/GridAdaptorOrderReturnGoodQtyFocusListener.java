/*
 * Handles focus on a return-goods row's quantity field. Gaining focus, or the row matching the
 * adapter's recentIndex, sets OrderActivity.selectedItem, highlights the row and selects the text.
 * Losing focus sets the unselected background and turns empty input into 0. A changed quantity
 * then replaces totalQty, clears boxList and recomputes the amounts from the current price and
 * taxRate.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorOrderReturnGoodQtyFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final View innerConvertView;
  
  final int position;
  
  final GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder;
  
  GridAdaptorOrderReturnGoodQtyFocusListener(GridAdaptor adapter, int position, View innerConvertView, GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder) {
    this.adapter = adapter;
    this.position = position;
    this.innerConvertView = innerConvertView;
    this.returnGdInvoiceHolder = returnGdInvoiceHolder;
  }
  
  public void onFocusChange(View v, boolean hasFocus) {
    // A row equal to recentIndex takes this branch even on focus loss, so its quantity is not
    // written back in that call.
    if (hasFocus || this.adapter.recentIndex == this.position) {
      OrderActivity.selectedItem = this.position;
      this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
      ((EditText)v).selectAll();
    } else {
      this.innerConvertView.setBackgroundResource(R.drawable.list_unselected);
      String text = ((EditText)v).getText().toString();
      String value = text;
      if (text.equals("") || 
        text.equals(".")) {
        this.returnGdInvoiceHolder.etQty.setText("0");
        value = "0";
      } 
      // Numeric comparison against totalQty, so "2" versus "2.0" counts as unchanged and boxList
      // is kept.
      if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty)) {
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList = null;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = value;
        // grsAmt starts as the quantity and is multiplied by the price two lines down. Example: 3
        // at price 4 with rate 10 gives grsAmt 12, taxAmt 1.2 and netAmt 13.2.
        double grsAmt = Double.parseDouble(value);
        double price = Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price).doubleValue();
        grsAmt *= price;
        double taxRate = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate);
        double taxAmt = taxRate * grsAmt / 100.0D;
        double netAmt = taxAmt + grsAmt;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;
      } 
      // Reset after every handled loss, changed or not.
      this.adapter.lastFocussedPosition = -1;
    } 
    if (this.adapter.recentIndex == this.position)
      this.adapter.recentIndex = -1; 
  }
}
