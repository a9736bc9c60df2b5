/*
 * Shared text constants for plain-text report layout: full-width single and double rules, shorter
 * rules named for quantity and gross columns, and a three-tab header indent.
 */
package com.seltator.zoom.reports;

public class FormatClass {

	public static final String SINGLE_LINE="--------------------------------------------------------------------------------------------";
	public static final String EQUAL_LINE="============================================================================================";
	
	public static final String QUANTITY_LINE="---------";
	public static final String GROSS_LINE="----------------";
	

	public static final String SPACE_OF_HEADER="\t\t\t";
	}
