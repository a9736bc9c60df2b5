/*
 * Uses the DiscreteSeekBar's value transform hook to store each value as the question's answer in
 * decimal text, and returns the value unchanged so the number the bar shows stays the same.
 */
package com.seltator.zoom.adapters;

import com.seltator.zoom.commons.QuestionDetail;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class SeekBarAnswerTransformer extends DiscreteSeekBar.NumericTransformer {
	final GridAdaptor adaptor;
	final QuestionDetail quesDetail;
	
	SeekBarAnswerTransformer(GridAdaptor adaptor, QuestionDetail quesDetail) {
		this.adaptor = adaptor;
		this.quesDetail = quesDetail;
	}
	
	@Override
	public int transform(int value) {
		quesDetail.answer = value+"";
		return value;
	}
}
