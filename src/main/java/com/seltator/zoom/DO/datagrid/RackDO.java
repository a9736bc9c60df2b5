/*
 * Serializable rack record whose number, size, description, quantity and weight are all strings
 * starting null.
 */
package com.seltator.zoom.DO.datagrid;

import java.io.Serializable;

public class RackDO implements Serializable
{

	public String rackNumber = null;
	public String rackSize	= null;
	public String rackDesc  = null;
	public String quantity  = null;
	public String RackWieght= null;
}
