/*
 * Bad-return price edits flow from the row's EditText into the BadFullBoxDetail held in
 * adapter.OBJlist. One blur refreshes both the damaged and the settled amount sets from the same
 * price and taxRate. Focus gain clears a lone 0, marks the row as OrderActivity.selectedItem and
 * selects the text. The adapter's recentIndex lets one blur on this row pass uncommitted, and any
 * focus event on the row clears that marker. Quantities, totalQty and the box list are not changed
 * by a price edit.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

/**
 * Focus listener for the price field of a bad-return invoice row. When focus leaves, it stores the
 * new price and recomputes the damaged and settled amounts for the row at position.
 */
class OrderAdapterReturnBadPriceFocusListener
        implements View.OnFocusChangeListener
{
    final OrderAdapter adapter;
    final OrderAdapter.ReturnBadInvoiceHolder holder;
    final int position;

    OrderAdapterReturnBadPriceFocusListener(OrderAdapter adapter, OrderAdapter.ReturnBadInvoiceHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        String value = ((EditText)v).getText().toString();
        // A lone zero is cleared when focus arrives so the user can type over it.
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
                // Amounts are recomputed only when the price changed. Example: price 2.5, totalDQty
                // 4, taxRate 5 and damPromoAmt 1 give gross 10, tax 0.5 and net 9.5.
                if (Float.parseFloat(value) != Float.parseFloat(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadBadProductDO.price))
                {
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).unloadBadProductDO.price = value;

                    // The change test above compares both strings at float precision, while the
                    // amounts here are worked out in double. The damaged gross uses totalDQty.
                    double grsAmt = Double.parseDouble(value) * Double.valueOf(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalDQty);
                    double taxAmt = Double.parseDouble(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * grsAmt / 100.0D;
                    double totalAmt = taxAmt + grsAmt - ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).damPromoAmt;
                    double netAmt = totalAmt;
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).damGrsAmt = grsAmt;
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).damTaxAmt = taxAmt;
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).damNetAmt = netAmt;
                    // The settled set repeats the math with totalStlQty and subtracts stlPromoAmt.
                    // Example: price 2.5, totalStlQty 2, taxRate 5 and stlPromoAmt 0 give settled
                    // gross 5, tax 0.25 and net 5.25.
                    double stlGrsAmt = Double.parseDouble(value) * Double.valueOf(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).totalStlQty);
                    double stlTaxAmt = Double.parseDouble(((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).taxRate) * stlGrsAmt / 100.0D;
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlGrsAmt = stlGrsAmt;
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlTaxAmt = stlTaxAmt;
                    ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlNetAmt = stlTaxAmt + stlGrsAmt - ((BadFullBoxDetail)this.adapter.OBJlist.get(this.position)).stlPromoAmt;
                }
                // Reset on every committed blur, whether or not the price changed.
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
