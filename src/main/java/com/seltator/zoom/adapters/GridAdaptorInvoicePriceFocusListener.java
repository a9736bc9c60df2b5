/*
 * Commits an invoice row's unit price when its EditText loses focus and recomputes the row's money
 * amounts. When recentIndex names this row, one blur is ignored. Otherwise an empty or "." entry
 * becomes "0". A numerically different price is stored in unloadGoodProductDO.price, and gross,
 * tax and net amounts are derived from totalSalesQty and taxRate. On focus, the text is selected,
 * but unlike the quantity listeners, selectedItem is not set.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorInvoicePriceFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final GridAdaptor.InvoiceItemViewHolder invoiceItemViewHolder;
  final int position;

  GridAdaptorInvoicePriceFocusListener(GridAdaptor adaptor, GridAdaptor.InvoiceItemViewHolder invoiceItemViewHolder, int position)
  {
    this.adaptor = adaptor;
    this.invoiceItemViewHolder = invoiceItemViewHolder;
    this.position = position;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    String value = ((EditText)view).getText().toString();
    if ((hasFocus) && (value.trim().equals("0")))
      this.invoiceItemViewHolder.etPrice.setText("");
    if (!hasFocus)
    {
      // Skipping this branch leaves the stored price and amounts untouched for the one blur that
      // recentIndex names.
      if (this.adaptor.recentIndex != this.position)
      {
        if ((value.equals("")) || (value.equals(".")))
        {
          this.invoiceItemViewHolder.etPrice.setText("0");
          value = "0";
        }
        // A numeric compare means an unchanged price, such as "5" over "5.0", leaves the amounts
        // as they are.
        if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).unloadGoodProductDO.price))
        {
          ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).unloadGoodProductDO.price = value;
          // Example: price 2.5, sales quantity 4 and taxRate 5 give gross 10.0, tax 10.0 × 5 / 100
          // = 0.5 and net 10.5.
          double grsAmt = Double.parseDouble(value) * Double.valueOf(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalSalesQty).doubleValue();
          double taxAmt = grsAmt * Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).taxRate) / 100.0D;
          double netAmt = taxAmt + grsAmt;
          ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).grsAmt = grsAmt;
          ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).taxAmt = taxAmt;
          ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).netAmt = netAmt;
        }
        // Cleared only after a real commit, not on the skipped blur.
        this.adaptor.lastFocussedPosition = -1;
      }
    }
    else
      ((EditText)view).selectAll();
    // Resetting here limits the recentIndex guard to a single event.
    if (this.adaptor.recentIndex == this.position)
      this.adaptor.recentIndex = -1;
  }
}
