/*
 * Gathers an end-of-route summary and renders it as one JSON object string. It covers start and
 * end times, odometer readings, document counts, cash, cheque, sales, return and collection
 * totals, and customer counts. Values are kept as strings and emitted unchanged, with no number
 * formatting or date normalisation. Fields default to empty strings, except routeEndOdometer,
 * which starts at "0". The SessionNumber key takes the app-wide employeeNumber from Global, and
 * the sessionNumber field itself is not emitted.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutRouteInfoDO
*/
public class OutRouteInfoDO {

	/**
	 * Field names and JSON keys do not always match in spelling or case. The literal keys in
	 * getJSONString are what leave the object.
	 */
	public String Routestartdatetime;
	public String routeEndDateTime;
	public String routeStartOdometer;
	public String routeEndOdometer;
	public String totalDocuments;
	public String totalCash;
	public String totalCheques;
	public String totalOrderAmount;
	public String totalInvoiceAmount;
	public String totalChargeSales;
	public String totalCashSales;
	public String totalExpenses;
	public String invoiceVariance;
	public String scheduledCustomer;
	public String serviceCustomer;
	public String positiveVistCustomer;
	public String vehicleNumber;
	public String totalPromo;
	public String totalFreePrdAmount;
	public String totalGrossSales;
	public String totalGrossReturns;
	public String totaCollectionAmount;
	public String employeeNumber;
	public String routeNumber;
	public String settlementNumber;
	public String sessionNumber;
	public String deliveryNoteNumber;
	
	public OutRouteInfoDO()
    {
		Routestartdatetime="";
		routeEndDateTime="";
		routeStartOdometer="";
		// This is the only non-empty default, so an end odometer that is never set is sent as "0".
		routeEndOdometer="0";
		totalDocuments="";
		totalCash="";
		totalCheques="";
		totalOrderAmount="";
		totalInvoiceAmount="";
		totalChargeSales="";
		totalCashSales="";
		totalExpenses="";
		invoiceVariance="";
		scheduledCustomer="";
		serviceCustomer="";
		positiveVistCustomer="";
		vehicleNumber="";
		totalPromo="";
		totalFreePrdAmount="";
		totalGrossSales="";
		totalGrossReturns="";
		totaCollectionAmount="";
		employeeNumber="";
		routeNumber="";
		settlementNumber="";
		sessionNumber="";
		deliveryNoteNumber="";
    }
	
	public String getJSONString()
	{
		// Keys are fixed literals, and some differ in case from their fields: routeEndDateTime is
		// sent as Routeenddatetime and totalCheques as Totalcheques. Renaming a key changes what
		// the receiver sees. DeliveryNoteNumber comes before SettlementNumber, and SessionNumber
		// comes last.
		String JSONString = "{\"Routestartdatetime\":\""+Routestartdatetime+"\","
			          +"\"Routeenddatetime\":\""+routeEndDateTime+"\","
			          +"\"RouteStartOdometer\":\""+routeStartOdometer+"\","
			          +"\"RouteEndOdometer\":\""+routeEndOdometer+"\","
			          +"\"TotalDocuments\":\""+totalDocuments+"\","
			          +"\"TotalCash\":\""+totalCash+"\","
			          +"\"Totalcheques\":\""+totalCheques+"\","
			          +"\"TotalOrderAmount\":\""+totalOrderAmount+"\","
			          +"\"TotalInvoiceAmount\":\""+totalInvoiceAmount+"\","
			          +"\"TotalChargeSales\":\""+totalChargeSales+"\","
			          +"\"TotalCashSales\":\""+totalCashSales+"\","
			          +"\"TotalExpenses\":\""+totalExpenses+"\","
			          +"\"InvoiceVariance\":\""+invoiceVariance+"\","
			          +"\"ScheduledCustomer\":\""+scheduledCustomer+"\","
			          +"\"ServiceCustomer\":\""+serviceCustomer+"\","
			          +"\"PositiveVistCustomer\":\""+positiveVistCustomer+"\","
			          +"\"VehicleNumber\":\""+vehicleNumber+"\","
			          +"\"TotalPromo\":\""+totalPromo+"\","
			          +"\"TotalFreePrdAmount\":\""+totalFreePrdAmount+"\","
			          +"\"TotalGrossSales\":\""+totalGrossSales+"\","
			          +"\"TotalGrossReturns\":\""+totalGrossReturns+"\","
			          +"\"TotaCollectionAmount\":\""+totaCollectionAmount+"\","
			          +"\"EmployeeNumber\":\""+employeeNumber+"\","
			          +"\"RouteNumber\":\""+routeNumber+"\","
			          +"\"DeliveryNoteNumber\":\""+deliveryNoteNumber+"\","
			          +"\"SettlementNumber\":\""+settlementNumber+"\","
			          +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
		
		return JSONString;
	}
	
	
}
