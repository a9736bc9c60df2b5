/*
 * Stores a yes/no radio choice as a question's answer text: the rbYes button gives "1" and any
 * other checked id gives "0".
 */
package com.seltator.zoom.adapters;

import android.widget.RadioGroup;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.QuestionDetail;

class AnswerCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final GridAdaptor adaptor;
	final QuestionDetail quesDetail;
	
	AnswerCheckedChangeListener (GridAdaptor adaptor, QuestionDetail quesDetail) {
		this.adaptor = adaptor;
		this.quesDetail = quesDetail;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A cleared group reports id -1, which also falls to the else branch and stores "0".
			if(checkedId == R.id.rbYes){
				quesDetail.answer = "1";
			}
			else{
				quesDetail.answer = "0";
			}
	}
}
