/*
 * Gets the selection flags from a MultiSpinner, prints each one to standard output, and stores the
 * spinner's toString() text as the question's answer.
 */
package com.seltator.zoom.adapters;

import com.seltator.zoom.commons.QuestionDetail;

class MultiSpinnerAnswerListener implements MultiSpinner.MultiSpinnerListener {

	final GridAdaptor adaptor;
	final QuestionDetail quesDetail;
	final MultiSpinner multiSpinner;

	MultiSpinnerAnswerListener(GridAdaptor adaptor, QuestionDetail quesDetail,
			MultiSpinner multiSpinner) {
		this.adaptor = adaptor;
		this.quesDetail = quesDetail;
		this.multiSpinner = multiSpinner;
	}

	public void onItemsSelected(boolean[] selected) {
		for (int i = 0; i < selected.length; i++) {
			System.out.println(selected[i]);
		}
		// The answer comes from the spinner's own text, not from the flags array.
		quesDetail.answer = multiSpinner.toString();
		System.out.println(multiSpinner.toString());
	}

}
