/*
 * A SpinnerAdapter for route names whose only addition is a reference to the owning grid adaptor.
 * Context, layout resource and items go to the base class unchanged.
 */
package com.seltator.zoom.adapters;

import android.content.Context;

import com.seltator.zoom.components.SpinnerAdapter;

import java.util.ArrayList;

class GridAdaptorRouteSpinnerAdapter extends SpinnerAdapter {
    final GridAdaptor adaptor;

    GridAdaptorRouteSpinnerAdapter(GridAdaptor adaptor, Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.adaptor = adaptor;
    }
}
