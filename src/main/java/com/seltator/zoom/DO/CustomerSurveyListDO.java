package com.seltator.zoom.DO;

/**
 * One row of CustomerSurveyList: which customers a survey is assigned to.
 */
public class CustomerSurveyListDO {

	// Table variables
	public String surveyNumber = "";
	public String surveyAssignType = "";
	public String customerBusinessType = "";
	public String customerGroupID = "";

}
