/*
 * Commits a good-return row's quantity when its EditText loses focus. The typed value becomes
 * totalQty of the GoodFullBoxDetail in adapter.OBJlist, and the row's gross, tax and net amounts
 * are recomputed from the stored price. Focus gain clears a lone 0, marks the row as
 * OrderActivity.selectedItem and selects the text. Every focus event on this row clears the
 * adapter's recentIndex once it names the row.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class OrderAdapterReturnGoodQtyFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.ReturnGoodInvoiceHolder holder;
    final int position;

    OrderAdapterReturnGoodQtyFocusListener(OrderAdapter adapter, OrderAdapter.ReturnGoodInvoiceHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        String value = ((EditText)v).getText().toString();
        if (hasFocus && value.trim().equals("0")) {
            this.holder.etQty.setText("");
        }
        // Both tests sit in one condition, and the else branch runs only on focus gain, so a blur
        // skipped through recentIndex reaches neither branch.
        if (!hasFocus && this.adapter.recentIndex != this.position)
        {
            // Only empty text and a lone dot become 0.
            if ((value.equals("")) || (value.equals(".")))
            {
                this.holder.etQty.setText("0");
                value = "0";
            }
            // A numeric change drops the row's boxList outright, so any earlier per-box split is
            // gone once a total is typed in.
            if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty))
            {
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList = null;

                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = value;

                // Example: quantity 3, price 4 and taxRate 5 give gross 12, tax 0.6 and net 12.6.
                double grsAmt = Double.parseDouble(value) * Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price);
                double taxAmt = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * grsAmt / 100.0D;
                double totalAmt = taxAmt + grsAmt;
                double netAmt = totalAmt;
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;
            }
            // Reset on every committed blur, whether or not the quantity changed.
            this.adapter.lastFocussedPosition = -1;
        }
        else if (hasFocus)
        {
            OrderActivity.selectedItem = this.position;
            ((EditText)v).selectAll();
        }
        if (this.adapter.recentIndex == this.position) {
            this.adapter.recentIndex = -1;
        }
    }
}
