/*
 * Keeps a row's expense field and its OutExpenseDO in step: a lone "0" is cleared for typing, and
 * on leaving, a blank field becomes "0" and is stored.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.DO.OutExpenseDO;

class GridAdaptorExpenseFocusListener implements View.OnFocusChangeListener {

	final GridAdaptor adaptor;
	final int position;

	GridAdaptorExpenseFocusListener(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		String value = ((EditText) v).getText().toString();
		// This runs on gaining and on losing focus; on loss a "0" is cleared here and restored by
		// the blank check below, so "0" is still stored.
		if (value.toString().trim().equals("0"))
			((EditText) v).setText("");

		EditText et = (EditText) v;
		if (!hasFocus) {
			OutExpenseDO expenseDO = (OutExpenseDO) adaptor.OBJlist
					.get(position);
			if (et.getText().toString().trim().compareTo("") == 0)
				et.setText("0");
			expenseDO.expenseValue = et.getText().toString();
			adaptor.OBJlist.set(position, expenseDO);
		}

	}

}
