/*
 * Passes each touch on a bad row's view to the adapter's adapterCallBackListener. Returning false
 * leaves the event unconsumed for the view's own handling.
 */
package com.seltator.zoom.adapters;

import android.view.MotionEvent;
import android.view.View;

class GridAdaptorBadRowTouchListener implements View.OnTouchListener  {

    final GridAdaptor adapter;

    GridAdaptorBadRowTouchListener(GridAdaptor adapter){
        this.adapter=adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        adapter.adapterCallBackListener.adapterCallBack(view);
        return false;
    }
}
