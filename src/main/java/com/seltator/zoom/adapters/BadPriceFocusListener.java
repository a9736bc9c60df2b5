/*
 * Handles focus on a bad-return row's price field. On blur the row is unhighlighted. Unless
 * recentIndex marks this position, blank or "." becomes "0", a changed price replaces
 * unloadBadProductDO.price, both amount sets are rebuilt, and lastFocussedPosition is set to -1.
 * On focus gain the position goes to InvoiceActivity.selectedItem, the row is highlighted and the
 * text is selected.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

/**
 * Commits an edited unit price on blur. It then recomputes the damaged gross, tax and net from
 * the row's totalDQty, and the stl gross, tax and net from its totalStlQty.
 */
class BadPriceFocusListener implements View.OnFocusChangeListener {
		final GridAdaptor adaptor;
		final View innerConvertView;
		final int position;
		final GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder;

		BadPriceFocusListener(GridAdaptor adaptor, View innerConvertView,
				int position, GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder) {
			this.adaptor = adaptor;
			this.innerConvertView = innerConvertView;
			this.position = position;
			this.returnBadInvHolder = returnBadInvHolder;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus == false) {
				// The background is cleared on every blur, even one that the recentIndex check
				// below skips.
				innerConvertView
						.setBackgroundResource(R.drawable.list_unselected);
				if (adaptor.recentIndex != position) {
					innerConvertView
							.setBackgroundResource(R.drawable.list_unselected);
					String value = ((EditText) v).getText().toString();
					if (value.equals("") || value.equals(".")) {
						returnBadInvHolder.etPrice.setText("0");
						value = "0";
					}
					// Prices are compared as floats, so "2" against a stored "2.0", or a change
					// finer than float precision, counts as no change and no amounts are rebuilt.
					if (Float.parseFloat(value) != Float.parseFloat(((BadFullBoxDetail) adaptor.OBJlist
							.get(position)).unloadBadProductDO.price)) {
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).unloadBadProductDO.price = value;
						// Example: price 2 with a totalDQty of "7.0" gives gross 14, and a tax rate
						// of 5 adds 0.7. The results go into the dam amount fields.
						double grsAmt = Double.parseDouble(value)
								* Double.valueOf(((BadFullBoxDetail) adaptor.OBJlist
										.get(position)).totalDQty);
						double taxAmt = ((grsAmt * Double
								.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
										.get(position)).taxRate)) / 100);
						double totalAmt = grsAmt
								+ taxAmt
								- ((BadFullBoxDetail) adaptor.OBJlist.get(position)).damPromoAmt;
						double netAmt = totalAmt;
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).damGrsAmt = grsAmt;
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).damTaxAmt = taxAmt;
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).damNetAmt = netAmt;
						// The stl side uses the same price and taxRate on totalStlQty, minus
						// stlPromoAmt; price 2, totalStlQty 3, rate 5 and promo 0 give 6, 0.3 and
						// net 6.3.
						double stlGrsAmt = Double.parseDouble(value)
								* Double.valueOf(((BadFullBoxDetail) adaptor.OBJlist
										.get(position)).totalStlQty);
						double stlTaxAmt = ((stlGrsAmt * Double
								.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
										.get(position)).taxRate)) / 100);
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlGrsAmt = stlGrsAmt;
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlTaxAmt = stlTaxAmt;
						((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlNetAmt = stlGrsAmt
								+ stlTaxAmt
								- ((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlPromoAmt;
					}
					adaptor.lastFocussedPosition = -1;
				}
			} else {
				InvoiceActivity.selectedItem = position;
				innerConvertView
						.setBackgroundResource(R.drawable.list_item_selected);
				((EditText) v).selectAll();
			}
			// This clears the skip marker after either branch, so the next blur on this row is
			// handled.
			if (adaptor.recentIndex == position) {
				adaptor.recentIndex = -1;
			}
		}
	};
