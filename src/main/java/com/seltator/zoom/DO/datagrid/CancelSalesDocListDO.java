/*
 * Selectable row for one sales document, carrying its customer, visit number and net amount.
 */
package com.seltator.zoom.DO.datagrid;

public class CancelSalesDocListDO
{
	public String docNumber ="",customerName="",customerNumber="";
	public int visitNumber=0;
	public boolean isSelected = false;
	public double netAmount =0.0;
}
