/*
 * Copies every edit of a row's bank text into the bankDetail field of that row's
 * OutCollectionDetailDO.
 */
package com.seltator.zoom.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltator.zoom.DO.OutCollectionDetailDO;

class GridAdaptorBankTextWatcher implements TextWatcher {

	final GridAdaptor adaptor;
	final int position;

	GridAdaptorBankTextWatcher(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs on each keystroke, so the record always holds the full current text, and a cleared
		// field stores an empty string.
		String bankName = s.toString();
		((OutCollectionDetailDO) adaptor.OBJlist.get(position)).bankDetail = bankName;
	}
}
