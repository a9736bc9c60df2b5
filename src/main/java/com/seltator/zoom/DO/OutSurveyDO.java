/*
 * Holds one answer to a survey question for a customer and renders it as a JSON object string,
 * with every field defaulting to an empty string.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

/** 
* Class:   OutSurveyDO
*/

public class OutSurveyDO {
	
	public String sessionNumber;
	public String settlmentNumber;
	public String customerNumber;
	public String surveyNumber;
	public String questionNumber;
	public String answer;
	public String employeeNumber;
	public String routeNumber;
	public String surveyDateTime;
	
	public OutSurveyDO()
    {
    	settlmentNumber="";
    	customerNumber="";
    	surveyNumber="";
    	questionNumber="";
    	answer="";
    	employeeNumber="";
    	routeNumber="";
    	sessionNumber="";
    	surveyDateTime="";
	}

	public String getJSONString()
	{
		// Only the free-text answer passes through StringUtils.escapeJson, and the identifiers and
		// survey date are inserted as stored. SessionNumber takes the app-wide employeeNumber from
		// Global instead of the sessionNumber field.
		String JSONString ="{\"SettlmentNumber\":\""+settlmentNumber+"\","
	                       +"\"CustomerNumber\":\""+customerNumber+"\","
	                       +"\"SurveyNumber\":\""+surveyNumber+"\","
	                       +"\"QuestionNumber\":\""+questionNumber+"\","
	                       +"\"Answer\":\""+StringUtils.escapeJson(answer)+"\","
	                       +"\"EmployeeNumber\":\""+employeeNumber+"\","
		                   +"\"RouteNumber\":\""+routeNumber+"\","
		                   +"\"SurveyDateTime\":\""+surveyDateTime+"\","
		                   +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
		   
		return JSONString;
		
	}
	
}
