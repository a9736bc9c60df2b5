/*
 * Mirrors every edit of a row's cheque number text into the chequeNumber field of that row's
 * OutCollectionDetailDO, with no parsing or checks.
 */
package com.seltator.zoom.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltator.zoom.DO.OutCollectionDetailDO;

class GridAdaptorChequeNumberWatcher implements TextWatcher {

	final GridAdaptor adaptor;
	final int position;

	GridAdaptorChequeNumberWatcher(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * The whole current text replaces the stored value each time, so deletions show up too.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		((OutCollectionDetailDO) adaptor.OBJlist.get(position)).chequeNumber = s
				.toString();
	}

}
