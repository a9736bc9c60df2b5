/*
 * On click, makes this row the single selected survey item. It saves the position in
 * SurveryListActivity.selectedPosition, sets isClicked true here and false in every other slot,
 * then asks the adaptor to redraw.
 */
package com.seltator.zoom.adapters;

import android.view.View;

import com.seltator.zoom.activities.SurveryListActivity;
import com.seltator.zoom.commons.Utility;

class SurveyItemClickListener implements View.OnClickListener {
	final GridAdaptor adaptor;
	final int position;
	
	SurveyItemClickListener(GridAdaptor adaptor, int position) {
		this.adaptor=adaptor;
		this.position =position;
	}
	
	public void onClick(View v) {
		
		SurveryListActivity.selectedPosition = position;
		new Utility();
		// Clicking a row that is already selected keeps it selected rather than turning it off.
		if (!adaptor.isClicked[position]) {
			
			adaptor.isClicked[position] = true;
		}
		for (int i = 0; i < adaptor.isClicked.length; i++) {
			if(i!=position){
				adaptor.isClicked[i] = false;
			}
		}
		adaptor.notifyDataSetChanged();
			}
}
