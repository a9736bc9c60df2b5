/*
 * Saves a bad-return row's total damaged quantity on blur and rebuilds the row's damaged amounts.
 * If the number changed, it is written to totalDQty, placed in the first box of boxList, and used
 * for gross, tax, net and totalQty. On focus gain the row is highlighted, its position goes to
 * OrderActivity.selectedItem and the text is selected. Sharing adaptor.recentIndex lets one blur
 * on this position be skipped.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

class BadDamQtyFocusListener implements View.OnFocusChangeListener {
	final GridAdaptor adaptor;
	final int position;
	final View innerConvertView;
	final GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder;

	BadDamQtyFocusListener(GridAdaptor adaptor, int position,
			View innerConvertView, GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder) {
		this.adaptor = adaptor;
		this.position = position;
		this.innerConvertView = innerConvertView;
		this.returnBadInvHolder = returnBadInvHolder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A blur on the position that recentIndex names is skipped, so nothing is saved and
		// lastFocussedPosition stays as it is.
		if (hasFocus == false && adaptor.recentIndex != position) {
			innerConvertView
					.setBackgroundResource(R.drawable.list_unselected);
			String value = ((EditText) v).getText().toString();
			if (value.equals("") || value.equals(".")) {
				returnBadInvHolder.etDQty.setText("0");
				value = "0";
			}
			// The values are compared with Double.parseDouble, so the typed text and the stored
			// totalDQty may be decimal numbers.
			if (Double.parseDouble(value) != Double
					.parseDouble(((BadFullBoxDetail) adaptor.OBJlist.get(position)).totalDQty)) {
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).totalDQty = value;
				// Box 0 takes the whole quantity and every later box gets "0", and oldDqty copies
				// each new value; with three boxes and input 5 they become 5, 0, 0.
				if (((BadFullBoxDetail) adaptor.OBJlist.get(position)).boxList != null) {
					for (int i = 0; i < ((BadFullBoxDetail) adaptor.OBJlist
							.get(position)).boxList.size(); i++) {
						ItemBoxDetailActivity.BoxDetail boxDetail = ((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).boxList.get(i);
						if (i != 0) {
							boxDetail.dQty = "0";
						} else {
							boxDetail.dQty = value;
						}
						boxDetail.oldDqty = boxDetail.dQty;
					}
						
				}
				double totalDam = Double
						.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).totalDQty);
				double totalStl = Double
						.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).totalStlQty);
				double totalQty = totalDam + totalStl;
				// Example: totalDQty 4, price 2.5, taxRate 10 and damPromoAmt 1 give gross 10, tax
				// 1 and net 10; totalQty adds totalStlQty, so 4 + 3 gives "7.0".
				double grsAmt = totalDam
						* Double.valueOf(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).unloadBadProductDO.price);
				double taxAmt = ((grsAmt * Double
						.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).taxRate)) / 100);
				double totalAmt = grsAmt + taxAmt
						- ((BadFullBoxDetail) adaptor.OBJlist.get(position)).damPromoAmt;
				double netAmt = totalAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).damGrsAmt = grsAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).damTaxAmt = taxAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).damNetAmt = netAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).totalQty = String
						.valueOf(totalQty);
			}

			adaptor.lastFocussedPosition = -1;
		} else if (hasFocus) {
			OrderActivity.selectedItem = position;
			innerConvertView
					.setBackgroundResource(R.drawable.list_item_selected);
			((EditText) v).selectAll();
		}
		// This runs for gain and loss alike, so after a skipped blur the next blur on this row is
		// handled.
		if (adaptor.recentIndex == position) {
			adaptor.recentIndex = -1;
		}
	}
};
