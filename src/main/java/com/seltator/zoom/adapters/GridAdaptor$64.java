package com.seltator.zoom.adapters;

import android.view.View;

class GridAdaptor$64 implements View.OnClickListener {
    final GridAdaptor adapter;

    final int position;

    GridAdaptor$64(GridAdaptor adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Passes the clicked view and the row this listener was bound to.
     */
    public void onClick(View view) {
        this.adapter.packageButtonCallBackListener.packageButtonClick(view, this.position);
    }
}
