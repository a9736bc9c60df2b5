/*
 * Flat holder for one receipt-report row, covering cash, mpesa, cheque and card amounts plus
 * employee, route and customer details; all strings start empty.
 */
package com.seltator.zoom.DO;

public class RecieptReportDO {

	public String colDate = "",custNumber = "",discount = "",invoiceNumber = "",
	invoiceDate = "",comments = "",colType = "",cashAmt = "",mpesaAmt = "",
	chequeNumber = "",chequeAmt = "",bankDetail = "",chequeDate = "",
	creditCardNumber = "",creditCardAmt = "",refNumber = "",empName = "",
	routeNumber = "",empNumber = "",routeName = "",custName = "",
	custAddress = "",custStreet = "",custCity = "" ;

}
