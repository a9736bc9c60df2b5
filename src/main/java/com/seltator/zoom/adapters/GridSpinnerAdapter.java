/*
 * Builds a SpinnerAdapter from a context, layout resource, item list and font size, passing all
 * four to the superclass and keeping a reference to the owning GridAdaptor.
 */
package com.seltator.zoom.adapters;

import android.content.Context;

import com.seltator.zoom.components.SpinnerAdapter;

import java.util.ArrayList;

class GridSpinnerAdapter extends SpinnerAdapter {

	final GridAdaptor adaptor;
	
	GridSpinnerAdapter (GridAdaptor adaptor, Context context, int resource, ArrayList objects, float fontsize) {
		super(context, resource, objects, fontsize);
		this.adaptor = adaptor;
	}
	

}
