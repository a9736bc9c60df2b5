/*
 * Stores each rating change as the question's answer text, so 3.5 stars gives "3.5", and logs it
 * at error level. fromUser is ignored, so changes made in code are stored too.
 */
package com.seltator.zoom.adapters;

import android.util.Log;
import android.widget.RatingBar;

import com.seltator.zoom.commons.QuestionDetail;

class RatingAnswerListener implements RatingBar.OnRatingBarChangeListener {
	final GridAdaptor adaptor;
	final QuestionDetail quesDetail;
	
	RatingAnswerListener(GridAdaptor adaptor, QuestionDetail quesDetail) {
		this.adaptor = adaptor;
		this.quesDetail = quesDetail;
	}
	
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		Log.e("rating", "" + String.valueOf(rating));
		quesDetail.answer = String.valueOf(rating);
		
	}
}
