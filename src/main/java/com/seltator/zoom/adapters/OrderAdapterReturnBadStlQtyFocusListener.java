/*
 * Commits the settled quantity of a bad-return row when its EditText loses focus. It then
 * refreshes that row's settled gross, tax and net amounts and its combined totalQty in the
 * BadFullBoxDetail held in adapter.OBJlist. It mirrors the damaged-quantity listener and leaves
 * the damaged amounts untouched. Focus gain clears a lone 0, marks the row as
 * OrderActivity.selectedItem and selects the text. The adapter's recentIndex lets one blur on this
 * row pass uncommitted, and any focus event on the row clears that marker.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

class OrderAdapterReturnBadStlQtyFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.ReturnBadInvoiceHolder holder;
    final int position;

    OrderAdapterReturnBadStlQtyFocusListener(OrderAdapter adapter, OrderAdapter.ReturnBadInvoiceHolder holder, int position)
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
            this.holder.etStlQty.setText("");
        }
        // Both tests sit in one condition; a blur skipped through recentIndex runs neither
        // branch.
        if (!hasFocus && this.adapter.recentIndex != this.position)
        {
            // Only empty text and a lone dot become 0; other text is parsed as typed.
            if ((value.equals("")) || (value.equals(".")))
            {
                this.holder.etStlQty.setText("0");
                value = "0";
            }
            // Values are compared as numbers, so 3.0 typed over a stored 3 counts as no change and
            // commits nothing.
            if (Double.parseDouble(value) != Double.parseDouble(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalStlQty))
            {
                ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalStlQty = value;
                // The first box takes the whole new total and the rest get 0, so the boxes' stlQty
                // values add up to totalStlQty. oldStlQty is set to match each box.
                if (((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList != null) {
                    for (int i = 0; i < ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList.size(); i++)
                    {
                        ItemBoxDetailActivity.BoxDetail boxDetail = ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).boxList.get(i);
                        if (i != 0) {
                            boxDetail.stlQty = "0";
                        } else {
                            boxDetail.stlQty = value;
                        }
                        boxDetail.oldStlQty = boxDetail.stlQty;
                    }
                }
                double totalDam = Double.parseDouble(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalDQty);
                double totalStl = Double.parseDouble(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalStlQty);
                double totalQty = totalDam + totalStl;
                double grsAmt = totalStl * Double.valueOf(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadBadProductDO.price);
                double taxAmt = Double.parseDouble(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * grsAmt / 100.0D;
                // Example: totalStlQty 3, totalDQty 1, price 2, taxRate 10 and stlPromoAmt 0.5
                // give gross 6, tax 0.6 and net 6.1, and totalQty is stored as the text 4.0.
                double totalAmt = taxAmt + grsAmt - ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlPromoAmt;
                double netAmt = totalAmt;
                ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlGrsAmt = grsAmt;
                ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlTaxAmt = taxAmt;
                ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlNetAmt = netAmt;
                ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalQty = String.valueOf(totalQty);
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
