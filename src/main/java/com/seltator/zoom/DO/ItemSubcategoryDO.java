/*
 * Holds a subcategory code, description and sequence, plus a category code. All four start as "".
 */
package com.seltator.zoom.DO;

public class ItemSubcategoryDO{

	public String subCategoryCode="";
	public String subCategoryDesc="";
	public String categoryCode="";
	public String subCategorySequence="";

	public ItemSubcategoryDO(){
	
	}
}
