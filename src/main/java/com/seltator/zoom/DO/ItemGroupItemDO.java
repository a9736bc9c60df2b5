/*
 * Links one item number to an item group number. Both start as "".
 */
package com.seltator.zoom.DO;

public class ItemGroupItemDO {

	public String ItemGroupNumber ="";
	public String ItemNumber="";

}
