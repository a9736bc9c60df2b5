/*
 * Holds an item category code, description and sequence. The sequence starts as "0".
 */
package com.seltator.zoom.DO;

public class ItemCategoryDO{
	public String categoryCode = "";
	public String categoryDesc = "";
	public String categorySequence = "0";

	public ItemCategoryDO(){
	
	}
}
