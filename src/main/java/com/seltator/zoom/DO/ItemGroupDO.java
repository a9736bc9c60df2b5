/*
 * Holds an item group number and description, both starting as "".
 */
package com.seltator.zoom.DO;

public class ItemGroupDO{
	public String itemGroupNumber = "";
	public String groupDesc = "";
}
