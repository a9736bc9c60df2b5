package com.seltator.zoom.DO;

/**
 * The current session: salesman, route, settlement and the route-day flags. The fields up to
 * isSMSSendToSalesManager are the columns of InternalAppSession (booleans stored as 1/0); the
 * last four are held for the session only. Text fields start empty, never null.
 */
public class AppDO {

	// Table variables
	public String employeeNumber = "";
	public String employeeName = "";
	public String loginName = "";
	public String serviceDate = "";
	public String vehicleNumber = "";
	public String routeNumber = "";
	public String routeName = "";
	public String distributorCode = "";
	public String settlementNumber = "";
	public String webServiceURL = "";
	public int startKM = 0;
	public int takenOrdersUptilNow = 0;
	public boolean isDownloadDone = false;
	public boolean isStartRouteDone = false;
	public boolean isEndRouteDone = false;
	public boolean isFullUploadPending = false;
	public boolean isSMSSendToSalesManager = false;

	// Session only (not columns of InternalAppSession)
	public String distributorName = "";
	public String deliveryNoteNumber = "";
	public String empEmail = "";
	public String employeeBalance = "0.0";

}
