/*
 * Forwards a click on an order row's package button to the adapter's
 * packageButtonCallBackListener. It passes the view and the row position fixed when this listener
 * was built.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorOrderPackageClickListener implements View.OnClickListener {
    final GridAdaptor adapter;

    final int position;

    GridAdaptorOrderPackageClickListener(GridAdaptor adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.packageButtonCallBackListener.packageButtonClick(view, this.position);
    }
}
