/*
 * A SpinnerAdapter built from the given context, layout resource, item list and text size. It also
 * holds a reference to the owning GridAdaptor.
 */
package com.seltator.zoom.adapters;

import android.content.Context;

import com.seltator.zoom.components.SpinnerAdapter;

import java.util.ArrayList;

class GridAdaptorReturnReasonSpinnerAdapter extends SpinnerAdapter {
  final GridAdaptor adapter;
  
  GridAdaptorReturnReasonSpinnerAdapter(GridAdaptor adapter, Context context, int textViewResourceId, ArrayList objects, float textSize) {
    super(context, textViewResourceId, objects, textSize);
    this.adapter = adapter;
  }
}
