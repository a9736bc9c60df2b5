/*
 * Links one survey number to one question number.
 */
package com.seltator.zoom.DO;

public class SurveyQuestionsDO {

	public String surveyNumber = "", questionNumber = "";

}
