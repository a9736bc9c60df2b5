/*
 * Commits an order row's edited unit price when its EditText loses focus. It then recomputes that
 * row's gross, tax and net amounts in the GoodFullBoxDetail held in adapter.OBJlist. Unlike the
 * free and sales quantity listeners, focus gain here only selects the text and leaves
 * OrderActivity.selectedItem alone. The adapter's recentIndex lets one blur on this row pass
 * uncommitted, and any focus event on the row clears that marker.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class OrderAdapterOrderPriceFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.OrderItemViewHolder holder;
    final int position;

    OrderAdapterOrderPriceFocusListener(OrderAdapter adapter, OrderAdapter.OrderItemViewHolder holder, int position)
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
                // Only empty text and a lone dot become 0; other text is parsed as typed.
                if ((value.equals("")) || (value.equals(".")))
                {
                    this.holder.etPrice.setText("0");
                    value = "0";
                }
                if (Double.parseDouble(value) != Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price))
                {
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadGoodProductDO.price = value;

                    // Amounts are recomputed only on a numeric change. Example: price 4,
                    // totalSalesQty 3 and taxRate 10 give gross 12, tax 1.2 and net 13.2; free
                    // quantity never enters the amount.
                    double grsAmt = Double.parseDouble(value) * Double.valueOf(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalSalesQty);
                    double taxAmt = Double.parseDouble(((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * grsAmt / 100.0D;
                    double totalAmt = taxAmt + grsAmt;
                    double netAmt = totalAmt;
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).grsAmt = grsAmt;
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxAmt = taxAmt;
                    ((GoodFullBoxDetail)this.adapter.OBJlist.get(this.position)).netAmt = netAmt;
                }
                // Reset on every committed blur, whether or not the price changed.
                this.adapter.lastFocussedPosition = -1;
            }
        }
        else
        {
            ((EditText)v).selectAll();
        }
        if (this.adapter.recentIndex == this.position) {
            this.adapter.recentIndex = -1;
        }
    }
}
