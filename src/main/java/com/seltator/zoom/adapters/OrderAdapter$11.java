package com.seltator.zoom.adapters;

import android.view.View;

/**
 * Sends a package button tap, with its row position, to the adapter's package callback.
 */
class OrderAdapter$11
        implements View.OnClickListener
{
    final OrderAdapter adapter;
    final int position;

    OrderAdapter$11(OrderAdapter adapter, int position)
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
