/*
 * Good-return price edits move from the row's EditText into the GoodFullBoxDetail held in
 * adapter.OBJlist. A committed change refreshes that row's grsAmt, taxAmt and netAmt with no
 * promotion deduction. The return quantity listener writes totalQty, the figure this price is
 * multiplied by. Focus gain clears a lone 0, marks the row as OrderActivity.selectedItem and
 * selects the text. The adapter's recentIndex lets one blur on this row pass uncommitted, and any
 * focus event on the row clears that marker.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.GoodFullBoxDetail;

/**
 * Focus listener for the price field of a good-return invoice row. It uses the return quantity
 * totalQty as the multiplier.
 */
class OrderAdapterReturnGoodPriceFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.ReturnGoodInvoiceHolder holder;
    final int position;

    OrderAdapterReturnGoodPriceFocusListener(OrderAdapter adapter, OrderAdapter.ReturnGoodInvoiceHolder holder, int position)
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
            this.holder.etPrice.setText("");
        }
        if (!hasFocus)
        {
            if (this.adapter.recentIndex != this.position)
            {
                // Only empty text and a lone dot become 0; any other text reaches
                // Double.parseDouble as typed.
                if ((value.equals("")) || (value.equals(".")))
                {
                    this.holder.etPrice.setText("0");
                    value = "0";
                }
                // Recomputes only when the price changed. Example: price 5, totalQty 2 and
                // taxRate 15 give gross 10, tax 1.5 and net 11.5.
                if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price))
                {
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price = value;

                    // The stored price is the typed text itself, so an entry such as 5. is kept
                    // with its trailing dot.
                    double grsAmt = Double.parseDouble(value) * Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty);
                    double taxAmt = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * grsAmt / 100.0D;
                    double totalAmt = taxAmt + grsAmt;
                    double netAmt = totalAmt;
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;
                }
                // Reset on every committed blur, whether or not the price changed; quantities and
                // boxList stay as they were.
                this.adapter.lastFocussedPosition = -1;
            }
        }
        else
        {
            OrderActivity.selectedItem = this.position;
            ((EditText)v).selectAll();
        }
        if (this.adapter.recentIndex == this.position) {
            this.adapter.recentIndex = -1;
        }
    }
}
