/*
 * Handles focus on an order row's sales-quantity field. Gaining focus, or the row matching the
 * adapter's recentIndex, sets OrderActivity.selectedItem, highlights the row and selects the text.
 * Losing focus restores the DEFAULT_ROW_BG background and turns empty input into 0. A changed
 * quantity then stores totalSalesQty, drops boxList, recomputes gross, tax and net from price and
 * taxRate, and rebuilds totalQty as sales plus free. recentIndex is cleared once it matched this
 * row.
 */
package com.seltator.zoom.adapters;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorOrderSalesQtyFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final View innerConvertView;
  
  final GridAdaptor.OrderItemViewHolder orderViewHolder;
  
  final int position;
  
  GridAdaptorOrderSalesQtyFocusListener(GridAdaptor adapter, int position, View innerConvertView, GridAdaptor.OrderItemViewHolder orderViewHolder) {
    this.adapter = adapter;
    this.position = position;
    this.innerConvertView = innerConvertView;
    this.orderViewHolder = orderViewHolder;
  }
  
  public void onFocusChange(View v, boolean hasFocus) {
    String text = ((EditText)v).getText().toString();
    // A row equal to recentIndex takes this branch even when focus is lost, so nothing is written
    // back in that call.
    if (hasFocus || this.adapter.recentIndex == this.position) {
      OrderActivity.selectedItem = this.position;
      this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
      ((EditText)v).selectAll();
    } else {
      // Logs the row position at error level on every focus loss that reaches the write-back.
      Log.e("Position on lost focus", this.position + "");
      this.innerConvertView.setBackgroundResource(((Integer)this.innerConvertView.getTag(R.id.DEFAULT_ROW_BG)).intValue());
      String value = text;
      if (text.equals("") || 
        text.equals(".")) {
        this.orderViewHolder.etSales.setText("0");
        value = "0";
      } 
      // Numeric comparison, so "3" versus "3.0" keeps the stored amounts and boxList.
      if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty)) {
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty = value;
        // A directly typed sales total replaces any per-box breakdown, so the box list is
        // discarded.
        if (((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList != null)
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList = null; 
        double salesQty = Double.parseDouble(value);
        double price = Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price).doubleValue();
        // Example: quantity 2 at price 7.5 with tax rate 20 gives grsAmt 15, taxAmt 3 and netAmt
        // 18.
        double grsAmt = (salesQty * price);
        double taxRate = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate);
        double taxAmt = taxRate * grsAmt / 100.0D;
        double netAmt = taxAmt + grsAmt;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;
        // Reads back the totalSalesQty just stored. totalQty therefore combines the new sales with
        // the current free quantity, for example 2 and 1 giving "3.0".
        double totalFree = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty);
        double totalSales = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty);
        double totalQty = totalSales + totalFree;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = String.valueOf(totalQty);
      } 
      // Reset after every handled loss, changed or not.
      this.adapter.lastFocussedPosition = -1;
    } 
    if (this.adapter.recentIndex == this.position)
      this.adapter.recentIndex = -1; 
  }
}
