/*
 * Grid row for a rack: number, description and quantity as text, starting empty.
 */
package com.seltator.zoom.DO.datagrid;

public class RackGridDO
{
	public String rackNumber = "";
	public String description = "";
	public String quantity = "";
}
