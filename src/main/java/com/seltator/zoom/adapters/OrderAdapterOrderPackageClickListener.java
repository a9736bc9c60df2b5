/*
 * Forwards a tap on an order row's package button to the adapter's packageButtonCallBackListener,
 * passing the tapped view and the row position fixed when the listener was built.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class OrderAdapterOrderPackageClickListener
        implements View.OnClickListener
{
    final OrderAdapter adapter;
    final int position;

    OrderAdapterOrderPackageClickListener(OrderAdapter adapter, int position)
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
