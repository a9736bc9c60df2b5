/*
 * Handles focus on a return-goods row's price field. Gaining focus highlights the row, records the
 * position in InvoiceActivity.selectedItem and selects the text. Losing focus sets the unselected
 * background. Unless the row is the adapter's recentIndex, it also turns empty input into 0 and
 * stores a changed price with refreshed gross, tax and net amounts. recentIndex is cleared
 * whenever it matched this row.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorOrderReturnGoodPriceFocusListener implements View.OnFocusChangeListener {
  final GridAdaptor adapter;
  
  final View innerConvertView;
  
  final int position;
  
  final GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder;
  
  GridAdaptorOrderReturnGoodPriceFocusListener(GridAdaptor adapter, View innerConvertView, int position, GridAdaptor.ReturnGoodInvoiceHolder returnGdInvoiceHolder) {
    this.adapter = adapter;
    this.innerConvertView = innerConvertView;
    this.position = position;
    this.returnGdInvoiceHolder = returnGdInvoiceHolder;
  }
  
  public void onFocusChange(View v, boolean hasFocus) {
    double price;
    double salesQty;
    double grsAmt;
    if (hasFocus) {
      this.innerConvertView.setBackgroundResource(R.drawable.list_item_selected);
      InvoiceActivity.selectedItem = this.position;
      ((EditText)v).selectAll();
    } else {
      this.innerConvertView.setBackgroundResource(R.drawable.list_unselected);
      // For the recentIndex row the typed text is neither parsed nor stored in this call.
      if (this.adapter.recentIndex != this.position) {
        this.innerConvertView.setBackgroundResource(R.drawable.list_unselected);
        String text = ((EditText)v).getText().toString();
        String value = text;
        // Empty or lone-dot text would fail Double.parseDouble, so it becomes 0 both on screen and
        // in the comparison.
        if (text.equals("") || 
          text.equals(".")) {
          this.returnGdInvoiceHolder.etPrice.setText("0");
          value = "0";
        } 
        // A changed price recomputes the amounts from the return quantity totalQty; the quantities
        // are kept.
        if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price)) {
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price = value;
          price = Double.parseDouble(value);
          salesQty = Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty).doubleValue();
          // Example: price 5, return quantity 2 and tax rate 10 give grsAmt 10, taxAmt 1 and netAmt
          // 11.
          grsAmt = price * salesQty;
          double taxRate = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate);
          // taxRate is read as a percentage, hence the division by 100.
          double taxAmt = taxRate * grsAmt / 100.0D;
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
          ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = taxAmt + grsAmt;
        } 
        // Reset only when the text was actually processed.
        this.adapter.lastFocussedPosition = -1;
      } 
    } 
    // Runs on both focus gain and loss, so a matching recentIndex affects at most one call of this
    // listener.
    if (this.adapter.recentIndex == this.position)
      this.adapter.recentIndex = -1; 
  }
}
