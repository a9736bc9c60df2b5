/*
 * Copies the spinner entry a user picks into a question's answer by looking up the same position
 * in the list given at construction, so that list must match the spinner's items index for index.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.seltator.zoom.commons.QuestionDetail;

import java.util.ArrayList;

class AnswerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GridAdaptor adaptor;
	final QuestionDetail quesDetail;
	final ArrayList singleItemList;
	
	AnswerItemSelectedListener (GridAdaptor adaptor, QuestionDetail quesDetail, ArrayList singleItemList) {
		this.adaptor = adaptor;
		this.quesDetail = quesDetail;
		this.singleItemList = singleItemList;
	}
	
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int position, long id) {
		// The cast needs each element to be a String, and a position past the list's end throws
		// IndexOutOfBoundsException.
		quesDetail.answer = (String) singleItemList.get(position);
	}

	/**
	 * Losing the selection leaves the previous answer unchanged.
	 */
	public void onNothingSelected(AdapterView<?> parentView) {
}
}
