package com.seltator.zoom.DO;

/**
 * One visit of the customer visit summary report, filled by hand from the report cursor.
 */
public class CustomerVisitSummaryReportDO {

	public String CustomerNumber = "";
	public String CustomerName = "";
	public String VisitstartdateTime = "";
	public String VisitenddateTime = "";
	public String VisitNetAmount = "";

}
