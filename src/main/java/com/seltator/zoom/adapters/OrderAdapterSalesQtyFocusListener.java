/*
 * Commits an order row's sales quantity when its EditText loses focus. It then refreshes the row's
 * gross, tax and net amounts and its totalQty in the GoodFullBoxDetail held in adapter.OBJlist. It
 * pairs with the free-quantity listener: both write totalQty as free plus sales, but only sales
 * are priced. Focus gain clears a lone 0, marks the row as OrderActivity.selectedItem and selects
 * the text. The adapter's recentIndex lets one blur on this row pass uncommitted, and any focus
 * event on the row clears that marker.
 */
package com.seltator.zoom.adapters;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class OrderAdapterSalesQtyFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.OrderItemViewHolder holder;
    final int position;

    OrderAdapterSalesQtyFocusListener(OrderAdapter adapter, OrderAdapter.OrderItemViewHolder holder, int position)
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
            this.holder.etSales.setText("");
        }
        // Both tests sit in one condition; a blur skipped through recentIndex runs neither
        // branch.
        if (!hasFocus && this.adapter.recentIndex != this.position)
        {
            // Logs the row at error level on every committed blur, before any check on the text.
            Log.e("Position on lost focus", "" + this.position);
            // Only empty text and a lone dot become 0; other text is parsed as typed.
            if ((value.equals("")) || (value.equals(".")))
            {
                this.holder.etSales.setText("0");
                value = "0";
            }
            // Values are compared as numbers, so 3.0 over a stored 3 commits nothing. A change
            // drops boxList, just as the free-quantity listener does.
            if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty))
            {
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty = value;
                if (((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList != null) {
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList = null;
                }
                double grsAmt = Double.parseDouble(value) * Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price);
                double taxAmt = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * grsAmt / 100.0D;
                double totalAmt = taxAmt + grsAmt;
                double netAmt = totalAmt;
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;

                // Example: sales 3, price 4, taxRate 10 and totalFreeQty 1 give gross 12, tax 1.2
                // and net 13.2, and totalQty is stored as the text 4.0.
                double totalQty = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty) + Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty);

                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = (totalQty+"");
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
