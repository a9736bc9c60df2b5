/*
 * Forwards a tap on a good-return row's promotion button to the adapter's
 * promotionButtonCallBackListener, passing the tapped view and the row position fixed at
 * construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class OrderAdapterReturnGoodPromotionClickListener
        implements View.OnClickListener
{
    final OrderAdapter adapter;
    final int position;

    OrderAdapterReturnGoodPromotionClickListener(OrderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.promotionButtonCallBackListener.promotionClick(view, this.position);
    }
}
