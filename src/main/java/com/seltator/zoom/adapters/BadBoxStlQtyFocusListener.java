/*
 * Handles focus on a per-box stl quantity field. A lone "0" is emptied on focus gain. On loss,
 * blank or "." becomes "0", the text is saved in the row's BoxDetail.stlQty, and the sum of stlQty
 * times unitsPerBox over all rows is written to OrderBoxDetailActivity's total stl field.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderBoxDetailActivity;

class BadBoxStlQtyFocusListener implements android.view.View.OnFocusChangeListener {
	final GridAdaptor adaptor;
	final GridAdaptor.BadBoxViewHolder badViewHolder;
	final int position;
	
	BadBoxStlQtyFocusListener (GridAdaptor adaptor, GridAdaptor.BadBoxViewHolder badViewHolder, int position) {
		this.adaptor = adaptor;
		this.badViewHolder = badViewHolder;
		this.position = position;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String value = ((EditText) v).getText().toString();
		// A field holding just "0" is emptied on focus gain.
		if (hasFocus && value.toString().trim().equals("0")){
			
			((EditText) v).setText("");

		}
		if (!hasFocus) {
			if(value.equals("")||value.equals("."))
			{
				badViewHolder.etStlQty.setText("0");
				// The local value is reset as well, so the field and the stored stlQty agree.
				value="0";
			}
			((ItemBoxDetailActivity.BoxDetail) adaptor.OBJlist.get(position)).stlQty = value;				
			// The total is recalculated on blur only. For example, 3 boxes of 10 units plus 0.5
			// box of 4 units shows "32.0".
			double total = 0;
			for (int i = 0; i < adaptor.OBJlist.size(); i++) {
				ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) (adaptor.OBJlist.get(i));
				double unitsPerBox = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
				double boxes = Double.parseDouble(boxDetail.stlQty);
				
				total = total + (boxes * unitsPerBox);
			}
			OrderBoxDetailActivity.sobject.getEtTotalStlQty().setText(
					String.valueOf(total));
		}
	}
}
