/*
 * Forwards a tap on a good-return row's package button to the adapter's shared
 * packageButtonCallBackListener, passing the tapped view and the row position fixed at
 * construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class OrderAdapterReturnGoodPackageClickListener
        implements View.OnClickListener
{
    final OrderAdapter adapter;
    final int position;

    OrderAdapterReturnGoodPackageClickListener(OrderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.packageButtonCallBackListener.packageButtonClick(view, this.position);
    }
}
