/*
 * Holds one survey's number, type and description; Serializable for Java serialization.
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class SurveyMasterDO implements Serializable {

	// Table variables
	public String surveyNumber = "", type = "", description = "";

}
