package com.seltator.zoom.DO;

/**
 * Line of the category-wise item report. CategoryCode and CategoryDesc come from the category
 * query; the item fields are filled by hand for each item of the category.
 */
public class CategoryWiseItemReportDo {

	public String CategoryCode = "";
	public String CategoryDesc = "";
	public String ItemNumber = "";
	public String ItemDescription = "";
	public String Price = "";
	public String UnitofMeasure = "";

}
