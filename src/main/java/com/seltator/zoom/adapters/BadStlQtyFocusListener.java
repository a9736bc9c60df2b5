/*
 * Saves a bad-return row's total stl quantity on blur and rebuilds the row's stl amounts and
 * totalQty. On focus gain it highlights the row, sets OrderActivity.selectedItem and selects the
 * text. A blur is ignored when adaptor.recentIndex equals this position, and the marker is then
 * reset to -1. Blank or "." input becomes "0".
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;

class BadStlQtyFocusListener implements View.OnFocusChangeListener {
	final GridAdaptor adaptor;
	final int position;
	final View innerConvertView;
	final GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder;

	BadStlQtyFocusListener(GridAdaptor adaptor, int position,
			View innerConvertView, GridAdaptor.ReturnBadInvoiceHolder returnBadInvHolder) {
		this.adaptor = adaptor;
		this.position = position;
		this.innerConvertView = innerConvertView;
		this.returnBadInvHolder = returnBadInvHolder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false && adaptor.recentIndex != position) {
			innerConvertView
					.setBackgroundResource(R.drawable.list_unselected);
			String value = ((EditText) v).getText().toString();
			if (value.equals("") || value.equals(".")) {
				returnBadInvHolder.etStlQty.setText("0");
				value = "0";
			}
			// A number equal to the stored one, such as "3" against "3.0", skips the box and
			// amount updates.
			if (Double.parseDouble(value) != Double
					.parseDouble(((BadFullBoxDetail) adaptor.OBJlist.get(position)).totalStlQty)) {
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).totalStlQty = value;
				// Box 0 takes the whole new quantity and every later box gets "0", with oldStlQty
				// copied from each; a null boxList is left as it is.
				if (((BadFullBoxDetail) adaptor.OBJlist.get(position)).boxList != null) {
					for (int i = 0; i < ((BadFullBoxDetail) adaptor.OBJlist
							.get(position)).boxList.size(); i++) {
						ItemBoxDetailActivity.BoxDetail boxDetail = ((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).boxList.get(i);
						if (i != 0) {
							boxDetail.stlQty = "0";
						} else {
							boxDetail.stlQty = value;
						}
						boxDetail.oldStlQty = boxDetail.stlQty;
					}
						
				}
				double totalDam = Double
						.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).totalDQty);
				double totalStl = Double
						.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).totalStlQty);
				double totalQty = totalDam + totalStl;
				// Example: totalStlQty 2, price 3, taxRate 15 and stlPromoAmt 0.5 give gross 6,
				// tax 0.9 and net 6.4, and totalQty becomes totalDQty + 2.
				double grsAmt = totalStl
						* Double.valueOf(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).unloadBadProductDO.price);
				double taxAmt = ((grsAmt * Double
						.parseDouble(((BadFullBoxDetail) adaptor.OBJlist
								.get(position)).taxRate)) / 100);
				double totalAmt = grsAmt + taxAmt
						- ((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlPromoAmt;
				double netAmt = totalAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlGrsAmt = grsAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlTaxAmt = taxAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).stlNetAmt = netAmt;
				((BadFullBoxDetail) adaptor.OBJlist.get(position)).totalQty = String
						.valueOf(totalQty);
			}

			// This is reached on every handled blur, whether or not the value changed.
			adaptor.lastFocussedPosition = -1;
		} else if (hasFocus) {
			OrderActivity.selectedItem = position;
			innerConvertView
					.setBackgroundResource(R.drawable.list_item_selected);
			((EditText) v).selectAll();
		}
		if (adaptor.recentIndex == position) {
			adaptor.recentIndex = -1;
		}
	}
};
