/*
 * Holds a numbered, typed description with a category. The numbers start at 0 and the text fields
 * start as null.
 */
package com.seltator.zoom.DO;

public class GlobalDO{
	public int Number;
	public int TypeCode;
	public String Description;
	public String Category;
		
	public GlobalDO(){	
		this.Number = 0;
		this.TypeCode=0;
		this.Description = null;
		this.Category=null;
	}
}
