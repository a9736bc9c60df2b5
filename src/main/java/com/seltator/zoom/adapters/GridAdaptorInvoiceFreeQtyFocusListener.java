/*
 * Commits an invoice row's free quantity when its EditText loses focus. The adaptor's recentIndex
 * blocks the commit for one blur. Otherwise the text is normalised to a number, and if it differs
 * from totalFreeQty it is stored, the row's boxList is dropped and totalQty is recomputed as free
 * plus sales. On focus, the row is recorded in InvoiceActivity.selectedItem and its text is
 * selected.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorInvoiceFreeQtyFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final GridAdaptor.InvoiceItemViewHolder invoiceItemViewHolder;
  final int position;

  GridAdaptorInvoiceFreeQtyFocusListener(GridAdaptor adaptor, GridAdaptor.InvoiceItemViewHolder invoiceItemViewHolder, int position)
  {
    this.adaptor = adaptor;
    this.invoiceItemViewHolder = invoiceItemViewHolder;
    this.position = position;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    String value = ((EditText)view).getText().toString();
    if ((hasFocus) && (value.trim().equals("0")))
      this.invoiceItemViewHolder.etFree.setText("");
    if ((!hasFocus) && (this.adaptor.recentIndex != this.position))
    {
      if ((value.equals("")) || (value.equals(".")))
      {
        this.invoiceItemViewHolder.etFree.setText("0");
        value = "0";
      }
      // The comparison is numeric, so "2" over a stored "2.0" counts as unchanged and the box
      // split and totals are kept.
      if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalFreeQty))
      {
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalFreeQty = value;
        // A per-box breakdown would no longer add up to the new free total, so it is discarded.
        if (((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).boxList != null)
          ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).boxList = null;
        // Example: free "2" with totalSalesQty "10" gives totalQty "12.0".
        double totalFree = Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalFreeQty);
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalQty = String.valueOf(totalFree + Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalSalesQty));
      }
      this.adaptor.lastFocussedPosition = -1;
    }
    else if (hasFocus)
    {
      InvoiceActivity.selectedItem = this.position;
      ((EditText)view).selectAll();
    }
    // recentIndex is cleared after one event for this row, so only the next blur is skipped.
    if (this.adaptor.recentIndex == this.position)
      this.adaptor.recentIndex = -1;
  }
}
