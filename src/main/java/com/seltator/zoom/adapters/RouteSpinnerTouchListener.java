/*
 * Records that the user touched a row's route spinner. It sets the adaptor's isRouteSpinnerTouch
 * flag and stores this row as selectedPosition for RouteSpinnerSelectedListener.
 */
package com.seltator.zoom.adapters;

import android.view.MotionEvent;
import android.view.View;

class RouteSpinnerTouchListener implements View.OnTouchListener {
    final GridAdaptor adaptor;
    final int position;

    RouteSpinnerTouchListener(GridAdaptor adaptor, int position) {
        this.adaptor = adaptor;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        adaptor.isRouteSpinnerTouch=true;
        adaptor.selectedPosition=position;
        // Returns false so the spinner still receives the touch and opens its list.
        return false;
    }
}
