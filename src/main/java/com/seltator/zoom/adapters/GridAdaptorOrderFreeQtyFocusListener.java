/*
 * Handles focus on an order row's free-quantity field. Gaining focus, or the row matching the
 * adapter's recentIndex, selects the row: it sets OrderActivity.selectedItem, highlights the row
 * and selects the text. Otherwise the default background from the DEFAULT_ROW_BG tag comes back
 * and empty input becomes 0. If the number changed, the code stores totalFreeQty, drops boxList
 * and rebuilds totalQty as sales plus free. recentIndex is cleared once it has matched this row.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorOrderFreeQtyFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final View innerConvertView;
  
  final GridAdaptor.OrderItemViewHolder orderViewHolder;
  
  final int position;
  
  GridAdaptorOrderFreeQtyFocusListener(GridAdaptor adapter, int position, View innerConvertView, GridAdaptor.OrderItemViewHolder orderViewHolder) {
    this.adapter = adapter;
    this.position = position;
    this.innerConvertView = innerConvertView;
    this.orderViewHolder = orderViewHolder;
  }
  
  public void onFocusChange(View v, boolean hasFocus) {
    double totalSales;
    double totalFree;
    String text = ((EditText)v).getText().toString();
    // A row equal to recentIndex takes this branch even when focus is lost, so its text is not
    // written back in that call.
    if (hasFocus || this.adapter.recentIndex == this.position) {
      OrderActivity.selectedItem = this.position;
      this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
      ((EditText)v).selectAll();
    } else {
      this.innerConvertView.setBackgroundResource(((Integer)this.innerConvertView.getTag(R.id.DEFAULT_ROW_BG)).intValue());
      String value = text;
      if (text.equals("") || 
        text.equals(".")) {
        this.orderViewHolder.etFree.setText("0");
        value = "0";
      } 
      // Compared as numbers, so "5" against "5.0" counts as unchanged and boxList stays intact.
      if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty)) {
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty = value;
        // A per-box breakdown no longer matches a directly typed total, so it is discarded.
        if (((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList != null)
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList = null; 
        totalFree = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty);
        totalSales = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty);
        // Example: sales "4" and free "1" give totalQty "5.0", since String.valueOf of a double
        // keeps the decimal part.
        double totalQty = totalSales + totalFree;
        ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = String.valueOf(totalQty);
      } 
      // Reset on every write-back, whether or not the value changed.
      this.adapter.lastFocussedPosition = -1;
    } 
    if (this.adapter.recentIndex == this.position)
      this.adapter.recentIndex = -1; 
  }
}
