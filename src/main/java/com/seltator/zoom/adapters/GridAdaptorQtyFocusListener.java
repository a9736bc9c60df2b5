/*
 * When a row's quantity field loses focus and its number differs, stores it as totalSalesQty,
 * clears boxList and recomputes totalQty as free plus sales.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class GridAdaptorQtyFocusListener implements View.OnFocusChangeListener {

	final GridAdaptor adaptor;
	final int position;

	GridAdaptorQtyFocusListener(GridAdaptor adaptor, int position) {
		this.adaptor = adaptor;
		this.position = position;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {
			String value = ((EditText) v).getText().toString();
			if (value.equals(""))
				value = "0";

			// The comparison is numeric, so "5" against "5.0" counts as equal and leaves the
			// record untouched.
			if (Double.parseDouble(value) != (Double
					.parseDouble(((GoodFullBoxDetail) adaptor.OBJlist
							.get(position)).totalSalesQty))) {
				((GoodFullBoxDetail) adaptor.OBJlist.get(position)).totalSalesQty = value;
				((GoodFullBoxDetail) adaptor.OBJlist.get(position)).boxList = null;

				double totalFree = Double
						.parseDouble(((GoodFullBoxDetail) adaptor.OBJlist
								.get(position)).totalFreeQty);
				double totalSales = Double
						.parseDouble(((GoodFullBoxDetail) adaptor.OBJlist
								.get(position)).totalSalesQty);
				// For example, totalFreeQty "2" and new sales "3" give totalQty "5.0", since
				// String.valueOf of a double keeps the decimal.
				double totalQty = totalFree + totalSales;
				((GoodFullBoxDetail) adaptor.OBJlist.get(position)).totalQty = String
						.valueOf(totalQty);
			}
		}
	}

}
