package com.seltator.zoom.DO;

import java.io.Serializable;

/**
 * This class shares questionNumber with QuestionMasterDO and is Serializable like it.
 */
public class QuestionPossibleAnswerDO implements Serializable{

	// Table variable changes according to database

	public String questionNumber = "",answerNumber = "" ,answerDesc = "";
}
