/*
 * Row for one task with its number, date, description and status as text; TransactionalDO keeps
 * the current one.
 */
package com.seltator.zoom.DO.datagrid;

public class TaskListDO
{
	public String TaskNumber	="";
	public String TaskDate		="";
	public String Description	="";
	public String Status		="";
}
