/*
 * Copies an answer text field into a question's answer as the user types; onTextChanged does the
 * work and the other two callbacks are empty.
 */
package com.seltator.zoom.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltator.zoom.commons.QuestionDetail;

class AnswerTextWatcher implements TextWatcher {
	final GridAdaptor adaptor;
	final QuestionDetail quesDetail;
	
	AnswerTextWatcher (GridAdaptor adaptor, QuestionDetail quesDetail) {
		this.adaptor = adaptor;
		this.quesDetail = quesDetail;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty input stores "", so clearing the field also clears the answer.
		quesDetail.answer = s.length() > 0? s.toString() : "";
	}
	
}
