package com.seltator.zoom.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.activities.DepositCollectionActivity;

class GridAdaptorChequeAmountWatcher implements TextWatcher {

	final GridAdaptor adaptor;
	final int position;

	GridAdaptorChequeAmountWatcher(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

		double newAmt = 0.0;
		double oldAmt = 0.0;
		// an empty amount counts as zero
		String newText = s.toString();
		// Read before chequeAmount is overwritten below. For example, editing 100 to 150 adds 50
		// to the total, and clearing it subtracts 100.
		String oldText = ((OutCollectionDetailDO) adaptor.OBJlist
				.get(position)).chequeAmount;
		// Non-numeric text is skipped before the total or chequeAmount changes, so both stay
		// consistent.
		try {
			if (!newText.trim().equals(""))
				newAmt = Double.parseDouble(newText);
			if (oldText != null && !oldText.trim().equals(""))
				oldAmt = Double.parseDouble(oldText);
		} catch (NumberFormatException e) {
			return;
		}

		// keep the running deposit total in step with the edited amount
		DepositCollectionActivity.totalBankDeposit += (newAmt - oldAmt);
		((OutCollectionDetailDO) adaptor.OBJlist.get(position)).chequeAmount = s
				.toString();

	}

}
