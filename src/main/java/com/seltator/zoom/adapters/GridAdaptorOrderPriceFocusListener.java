/*
 * Handles focus on an order row's price field. Gaining focus highlights the row and selects the
 * text. Losing focus restores the DEFAULT_ROW_BG background. Unless the row is the adapter's
 * recentIndex, it then stores a changed price in unloadGoodProductDO and recomputes gross, tax and
 * net amounts from totalSalesQty and taxRate.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorOrderPriceFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final View innerConvertView;
  
  final GridAdaptor.OrderItemViewHolder orderViewHolder;
  
  final int position;
  
  GridAdaptorOrderPriceFocusListener(GridAdaptor adapter, View innerConvertView, int position, GridAdaptor.OrderItemViewHolder orderViewHolder) {
    this.adapter = adapter;
    this.innerConvertView = innerConvertView;
    this.position = position;
    this.orderViewHolder = orderViewHolder;
  }
  
  public void onFocusChange(View v, boolean hasFocus) {
    String text = ((EditText)v).getText().toString();
    if (hasFocus) {
      this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
      ((EditText)v).selectAll();
    } else {
      this.innerConvertView.setBackgroundResource(((Integer)this.innerConvertView.getTag(R.id.DEFAULT_ROW_BG)).intValue());
      // The recentIndex row skips the write-back on this loss. The check at the end then clears
      // recentIndex, so the next loss is handled normally.
      if (this.adapter.recentIndex != this.position) {
        String value = text;
        if (text.equals("") || 
          text.equals(".")) {
          this.orderViewHolder.etPrice.setText("0");
          value = "0";
        } 
        // The numeric comparison leaves the amounts untouched when, for example, "5.0" replaces
        // "5".
        if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price)) {
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price = value;
          double price = Double.parseDouble(value);
          double salesQty = Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty).doubleValue();
          double grsAmt = (price * salesQty);
          double taxRate = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate);
          // taxRate is a percentage. Example: price 2.5, sales quantity 4 and rate 5 give grsAmt
          // 10, taxAmt 0.5 and netAmt 10.5.
          double taxAmt = taxRate * grsAmt / 100.0D;
          double netAmt = taxAmt + grsAmt;
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;
        } 
        // Reset only on a handled loss, not when the recentIndex row was skipped.
        this.adapter.lastFocussedPosition = -1;
      } 
    } 
    if (this.adapter.recentIndex == this.position)
      this.adapter.recentIndex = -1; 
  }
}
