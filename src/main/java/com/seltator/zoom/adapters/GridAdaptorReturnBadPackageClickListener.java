/*
 * Forwards a click on a bad-return row's package button to the adapter's
 * packageButtonCallBackListener, with the view and the row index fixed at construction.
 */
package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptorReturnBadPackageClickListener implements View.OnClickListener {

    final int position;
    final GridAdaptor adapter;

    GridAdaptorReturnBadPackageClickListener(GridAdaptor adapter, int pos){
        this.adapter=adapter;
        this.position=pos;
    }

    @Override
    public void onClick(View view) {
        adapter.packageButtonCallBackListener.packageButtonClick(view,position);
    }
}
