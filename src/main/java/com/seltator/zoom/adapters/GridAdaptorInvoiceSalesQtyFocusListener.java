/*
 * Commits an invoice row's sales quantity when its EditText loses focus, and recomputes the row's
 * money amounts and total quantity. When recentIndex names this row, one blur is ignored.
 * Otherwise an empty or "." entry becomes "0". A numerically different value is stored in
 * totalSalesQty, the boxList is dropped, gross, tax and net amounts are computed from price and
 * taxRate, and totalQty becomes free plus sales. On focus, the row goes into
 * InvoiceActivity.selectedItem and the text is selected.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorInvoiceSalesQtyFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final GridAdaptor.InvoiceItemViewHolder invoiceItemViewHolder;
  final int position;

  GridAdaptorInvoiceSalesQtyFocusListener(GridAdaptor adaptor, GridAdaptor.InvoiceItemViewHolder invoiceItemViewHolder, int position)
  {
    this.adaptor = adaptor;
    this.invoiceItemViewHolder = invoiceItemViewHolder;
    this.position = position;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    String value = ((EditText)view).getText().toString();
    if ((hasFocus) && (value.trim().equals("0")))
      this.invoiceItemViewHolder.etSales.setText("");
    // The recentIndex check means that row's next blur leaves the stored quantity unchanged.
    if ((!hasFocus) && (this.adaptor.recentIndex != this.position))
    {
      if ((value.equals("")) || (value.equals(".")))
      {
        this.invoiceItemViewHolder.etSales.setText("0");
        value = "0";
      }
      // Numeric comparison: "10" over a stored "10.0" is no change, so the boxList and amounts
      // survive.
      if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalSalesQty))
      {
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalSalesQty = value;
        // Existing per-box sales counts would no longer match the new total, so they are thrown
        // away.
        if (((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).boxList != null)
          ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).boxList = null;
        // Example: sales 10, price 3 and taxRate 15 give gross 30.0, tax 4.5 and net 34.5.
        double grsAmt = Double.parseDouble(value) * Double.valueOf(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).unloadGoodProductDO.price).doubleValue();
        double taxAmt = grsAmt * Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).taxRate) / 100.0D;
        double netAmt = taxAmt + grsAmt;
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).grsAmt = grsAmt;
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).taxAmt = taxAmt;
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).netAmt = netAmt;
        // Example: totalFreeQty "2" with the new sales "10" gives totalQty "12.0".
        double totalFree = Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalFreeQty);
        ((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalQty = String.valueOf(totalFree + Double.parseDouble(((GoodFullBoxDetail)this.adaptor.OBJlist.get(this.position)).totalSalesQty));
      }
      this.adaptor.lastFocussedPosition = -1;
    }
    else if (hasFocus)
    {
      // Focus marks this row as the activity's current item before its text is selected for
      // overwriting.
      InvoiceActivity.selectedItem = this.position;
      ((EditText)view).selectAll();
    }
    // The guard is spent after one event for this row.
    if (this.adaptor.recentIndex == this.position)
      this.adaptor.recentIndex = -1;
  }
}
