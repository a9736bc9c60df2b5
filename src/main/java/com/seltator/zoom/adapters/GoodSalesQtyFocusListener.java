/*
 * On blur, saves a good-stock row's total sales quantity to its GoodFullBoxDetail. If the number
 * changed, it drops the row's boxList and sets totalQty to totalFreeQty plus the new sales total;
 * focus gain does nothing.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.commons.GoodFullBoxDetail;

class GoodSalesQtyFocusListener implements View.OnFocusChangeListener {
		final GridAdaptor adaptor;
		final int position;
		GoodSalesQtyFocusListener (GridAdaptor adaptor, int position) {
			this.adaptor = adaptor;
			this.position = position;
		}
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					String value = ((EditText) v).getText().toString().trim();
					// An empty, blank or lone "." field becomes "0", and the field text is not
					// rewritten.
					if (value.equals("") || value.equals(".")) {
						value = "0";
					}
					// The comparison is numeric, so "5" against a stored "5.0" counts as unchanged
					// and keeps boxList.
					if (Double
							.parseDouble(value) != Double
							.parseDouble(((GoodFullBoxDetail) adaptor.OBJlist
									.get(position)).totalSalesQty)) {
						((GoodFullBoxDetail) adaptor.OBJlist.get(position)).totalSalesQty = value;
						((GoodFullBoxDetail) adaptor.OBJlist.get(position)).boxList = null;
						double totalFree = Double
								.parseDouble(((GoodFullBoxDetail) adaptor.OBJlist
										.get(position)).totalFreeQty);
						double totalSales = Double
								.parseDouble(((GoodFullBoxDetail) adaptor.OBJlist
										.get(position)).totalSalesQty);

						// Example: free "2" and sales "5" give totalQty "7.0".
						double totalQty = totalFree + totalSales;
						((GoodFullBoxDetail) adaptor.OBJlist.get(position)).totalQty = String
								.valueOf(totalQty);
					}
				}
			}
			
		};
