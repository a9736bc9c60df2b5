/*
 * Display row for one customer visit: name, start and end times and net amount, all as text.
 */
package com.seltator.zoom.DO.datagrid;

public class OutCustomerVisitDetailDO
{
	public String CustomerName = "";
	public String VisitstartdateTime = "";
	public String VisitenddateTime = "";
	public String VisitNetAmount = "";
	
}
