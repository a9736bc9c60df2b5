/*
 * Selectable row for a document list, giving its transaction type, document number and
 * description.
 */
package com.seltator.zoom.DO.datagrid;

public class ReprintDocListDO
{
	public String transactionType = "";
	public String docNo = "";
	public String docDescription = "";
	public boolean isSelected = false;
}
