/*
 * Handles focus on a per-box damaged quantity field. On gain it empties a lone "0". On loss it
 * turns blank or "." into "0" and stores the text in the row's BoxDetail.dQty. After either event
 * it adds dQty times unitsPerBox over every row of the adaptor's list and shows the sum in
 * OrderBoxDetailActivity's total damaged field.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.EditText;

import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.OrderBoxDetailActivity;

class BadBoxDamQtyFocusListener implements View.OnFocusChangeListener {
	final GridAdaptor adaptor;
	final GridAdaptor.BadBoxViewHolder badViewHolder;
	final int position;
	
	BadBoxDamQtyFocusListener (GridAdaptor adaptor, GridAdaptor.BadBoxViewHolder badViewHolder, int position) {
		this.adaptor = adaptor;
		this.badViewHolder = badViewHolder;
		this.position = position;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String value = ((EditText) v).getText().toString();
		// As in the stl version, a lone "0" is cleared on focus gain.
		if (hasFocus && value.toString().trim().equals("0")){
			
			((EditText) v).setText("");

		}
		if (!hasFocus) {
			if(value.equals("")||value.equals("."))
			{
				badViewHolder.etDQty.setText("0");
				// The local value is reset too, so the stored dQty matches the "0" shown in the
				// field.
				value="0";
			}
			((ItemBoxDetailActivity.BoxDetail) adaptor.OBJlist.get(position)).dQty = value;
		} 
			// This sum runs on focus gain as well as loss. For example, rows with 2 boxes of 12
			// units and 1 box of 6 units show "30.0".
			double total = 0;
			for (int i = 0; i < adaptor.OBJlist.size(); i++) {
				ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) (adaptor.OBJlist.get(i));
				// Every row's unitsPerBox and dQty must parse as numbers, or Double.parseDouble
				// throws NumberFormatException.
				double unitsPerBox = Double.parseDouble(boxDetail.itemBoxDetailDO.unitsPerBox);
				double boxes = Double.parseDouble(boxDetail.dQty);
				
				total = total + (boxes * unitsPerBox);
			}
			OrderBoxDetailActivity.sobject.getEtTotalDqty().setText(
					String.valueOf(total));
		
	}
}
