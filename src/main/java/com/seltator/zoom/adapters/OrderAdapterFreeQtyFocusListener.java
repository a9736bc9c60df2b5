/*
 * Keeps a sales row's free quantity in step with its EditText. On focus gain it clears a lone 0,
 * marks the row as OrderActivity.selectedItem and selects the text. On focus loss it writes the
 * typed number into the row's GoodFullBoxDetail in adapter.OBJlist and refreshes totalQty. The
 * adapter's recentIndex lets one blur on this row pass uncommitted, and any focus event on the row
 * clears that marker.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

class OrderAdapterFreeQtyFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.OrderItemViewHolder holder;
    final int position;

    OrderAdapterFreeQtyFocusListener(OrderAdapter adapter, OrderAdapter.OrderItemViewHolder holder, int position)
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
            this.holder.etFree.setText("");
        }
        // Both tests sit in one condition; a blur skipped through recentIndex runs neither
        // branch.
        if (!hasFocus && this.adapter.recentIndex != this.position)
        {
            // Only empty text and a lone dot become 0; any other text reaches Double.parseDouble
            // as typed.
            if ((value.equals("")) || (value.equals(".")))
            {
                this.holder.etFree.setText("0");
                value = "0";
            }
            // Values are compared as numbers, so typing 2.0 over a stored 2 commits nothing. A
            // change drops the row's boxList, so any earlier per-box split is not kept beside the
            // new total.
            if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty))
            {
                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty = value;
                if (((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList != null) {
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList = null;
                }

                // totalQty is free plus sales turned into text through double concatenation, so
                // free 2 and sales 3 store the text 5.0.
                double totalQty = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalFreeQty) + Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty);

                ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = (totalQty+"");
            }
            // Reset on every committed blur, whether or not the value changed.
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
