/*
 * Keeps one slot of the adaptor's isClicked array in step with a checkbox by storing its checked
 * state at the row position given at construction; that position must be inside the array.
 */
package com.seltator.zoom.adapters;

import android.widget.CompoundButton;

class ClickedCheckedChangeListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final GridAdaptor adaptor;
	final int position;

	ClickedCheckedChangeListener(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		adaptor.isClicked[position] = isChecked;
	}
};
