package com.seltator.zoom.DO;

import java.io.Serializable;

/**
 * minimumRange, maximumRange and responseLength are strings, so parse them before using them as
 * bounds.
 */
public class QuestionMasterDO implements Serializable{

	// Table variable changes according to database

	public String questionNumber = "",questionType = "" ,description = "",minimumRange = "",
			maximumRange = "",responseLength = "",optional = "";
}
