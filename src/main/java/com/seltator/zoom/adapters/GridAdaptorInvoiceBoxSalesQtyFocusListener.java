/*
 * Keeps one box's sales quantity in step with its EditText, and refreshes the invoice's
 * sales-quantity total when the field loses focus. On focus, a lone "0" is blanked. On blur, an
 * empty or "." entry becomes "0" and is stored as salesQty on the BoxDetail at this position in
 * the adaptor's OBJlist. Every row's salesQty times its unitsPerBox is then summed and written to
 * the sale-quantity field of InvoiceBoxDetailActivity.sobject.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.InvoiceBoxDetailActivity;
import com.seltator.zoom.activities.ItemBoxDetailActivity;

class GridAdaptorInvoiceBoxSalesQtyFocusListener
  implements View.OnFocusChangeListener
{
  final GridAdaptor adaptor;
  final GridAdaptor.InvoiceBoxHolder inBoxHolder;
  final int position;

  GridAdaptorInvoiceBoxSalesQtyFocusListener(GridAdaptor adaptor, GridAdaptor.InvoiceBoxHolder inBoxHolder, int position)
  {
    this.adaptor = adaptor;
    this.inBoxHolder = inBoxHolder;
    this.position = position;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    String value = ((EditText)view).getText().toString();
    if (hasFocus && value.toString().trim().equals("0"))
      ((EditText)view).setText("");
    if (!hasFocus)
    {
      // A bare "." is handled like an empty field, so the parseDouble calls below see "0" for this
      // row.
      if ((value.equals("")) || (value.equals(".")))
      {
        this.inBoxHolder.etSaleQty.setText("0");
        value = "0";
      }
      ((ItemBoxDetailActivity.BoxDetail)this.adaptor.OBJlist.get(this.position)).salesQty = value;
      // Total units over all boxes
      double total = 0.0D;
      for (int i = 0; i < this.adaptor.OBJlist.size(); i++)
      {
        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail)this.adaptor.OBJlist.get(i);
        double qty = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
        double units = Double.parseDouble(boxDetail.salesQty);
        // Example: unitsPerBox 24 with salesQty 2, plus unitsPerBox 10 with salesQty 3, gives 48 +
        // 30 = 78.0, shown as "78.0".
        total += units * qty;
      }
      InvoiceBoxDetailActivity.sobject.getEtSaleQty().setText(String.valueOf(total));
    }
  }
}
