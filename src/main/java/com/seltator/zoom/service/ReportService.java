/*
 * Builds SQLite query text for report and lookup screens, runs it, and returns the rows as an
 * ArrayList<Object> of data objects, or as a single data object or signature bytes. Most methods
 * build the text with quote() around each argument and hand it to a method of ReportInfoDAO,
 * CustOperationDAO or MiscellaneousDAO named for the report. The rest use the shared database
 * object from Global directly: they open it, fetch or walk a cursor, and close it in a finally
 * block. Several queries take the employee, route, distributor or settlement from the app object
 * held by Global, from the InternalAppSession table, or from the current customer in
 * TransactionalDO, so those must be set before the call. In almost every method a failure is
 * caught and logged, and the method returns null or whatever it had built so far, so callers must
 * handle a null result.
 */
package com.seltator.zoom.service;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.CategoryWiseItemReportDo;
import com.seltator.zoom.DO.CollectionReportDO;
import com.seltator.zoom.DO.CustomerBydayReportDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerVisitSummaryReportDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.OrderHeaderDetailDO;
import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.dao.CustOperationDAO;
import com.seltator.zoom.dao.MiscellaneousDAO;
import com.seltator.zoom.reports.ReportInfoDAO;

import java.util.ArrayList;

public class ReportService {

	/**
	 * Turns any argument into a complete SQL string literal. String.valueOf turns null into the
	 * text "null", and sqlEscapeString wraps the result in single quotes and doubles any quote
	 * inside it, so "A'B" becomes 'A''B' and a null argument becomes 'null'. The query builders
	 * below never add their own quotes around a quoted value, because this method supplies them.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Fetches every detail column for one document number and maps the rows with
	 * getOrderToInvoiceListFromDB. If the query or the mapping throws, the list stays null and
	 * null is returned, so a caller can get either null or an empty list for a document with no
	 * lines.
	 */
	public ArrayList<Object> getOrderDetails(
			String docno) {
		ArrayList<Object> arrayListOrderToInvoiceList = null;
		String qry = null;
		try {
			qry = "select * from OutOrderOrInvoiceDetail where DocNumber="
					+ quote(docno) + " ";
			arrayListOrderToInvoiceList = new ReportInfoDAO()
					.getOrderToInvoiceListFromDB(qry);

		} catch (Exception e) {
			e.printStackTrace();
			// The log entry starts with the current date formatted MM/dd/yyyy, then the stack
			// trace text from Utility, then a closing semicolon. Later catch blocks repeat the
			// same pattern under the tag DEBUG.
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}

		return arrayListOrderToInvoiceList;
	}
	
	/**
	 * Builds one printable row for each detail line of a document, filled in with employee,
	 * distributor, customer, city, item and route names. Inner joins drop any line whose employee,
	 * customer, item or customer city has no matching row.
	 */
	public ArrayList<Object> getOrderInvoiceReport(
			String docNo,String routeNo,String distCode)
	{
		ArrayList<Object> orderOrInvoiceList = null;
		String qry = null;
		try 
		{
						
			// RouteInfo and Distributorinfo sit in the comma list with no ON condition. The WHERE
			// filters on routeNo and distCode alone tie them to the result, so their name columns
			// are repeated on every line, and no row comes back if either code is not found. The
			// payment CASE maps PayMentType '1' to CASH and any other value, NULL included, to
			// CREDIT. DISTINCT collapses lines that come out identical.
			qry = "SELECT distinct OutOrderOrInvoiceHeader.DocNumber As docNumber,OutOrderOrInvoiceDetail.ItemNumber As itemNumber,OutOrderOrInvoiceDetail.Qty As itemQty," +
					"OutOrderOrInvoiceDetail.ItemPrice As itemPrice, OutOrderOrInvoiceDetail.GrossAmount As itemGrossAmt, OutOrderOrInvoiceDetail.Tax As tax," +
					"OutOrderOrInvoiceDetail.PromotionAmount As promoAmt, OutOrderOrInvoiceDetail.NetAmount As netAmt, OutOrderOrInvoiceHeader.DeliveryDate As deliveryDate," +
					"OutOrderOrInvoiceHeader.CreationDateTime As transDate,OutOrderOrInvoiceHeader.CustomerNumber As custNumber,OutOrderOrInvoiceHeader.TransactionType As transType, " +
					"OutOrderOrInvoiceDetail.TransactionSubtype As transSubType, OutOrderOrInvoiceHeader.RouteNumber AS routeNumber, " +
					"OutOrderOrInvoiceHeader.EmployeeNumber As empNumber," +
					"OutOrderOrInvoiceHeader.CustomerSignature As custSignature, " +
					"EmployeeInfo.EmployeeName AS empName," +
					"DistributorInfo.DistributorName As distName, CustomerInfo.CustomerName As custName, CustomerInfo.Address AS custAddress, CustomerInfo.Street As custStreet," +
					" City.cityname AS custCity, CASE CustomerInfo.PayMentType WHEN '1' THEN 'CASH' ELSE 'CREDIT' END AS paymentType, ItemMaster.ItemDescription As itemDisc,"+
					" RouteInfo.RouteName As routeName,EmployeeInfo.EmployeeName "+
					"FROM RouteInfo,Distributorinfo,OutOrderOrInvoiceHeader INNER JOIN OutOrderOrInvoiceDetail" +
					" ON OutOrderOrInvoiceHeader.DocNumber = OutOrderOrInvoiceDetail.DocNumber INNER JOIN" +
					" EmployeeInfo ON OutOrderOrInvoiceHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber" +
					" INNER JOIN CustomerInfo ON OutOrderOrInvoiceHeader.CustomerNumber = CustomerInfo.CustomerNumber" +
					" INNER JOIN ItemMaster ON OutOrderOrInvoiceDetail.ItemNumber = ItemMaster.ItemNumber" +
					" INNER JOIN CITY ON CITY.CITYID = CUSTOMERINFO.CITY"+
					" WHERE OutOrderOrInvoiceHeader.DocNumber ="+quote(docNo)+" and RouteInfo.RouteNumber="+quote(routeNo)+" and distributorinfo.distributorcode="+quote(distCode)+" ";
			                                                                     
			// getSalesNewInvoice uses the same mapper on almost the same column set; it leaves out
			// only transDate and custSignature.
			orderOrInvoiceList = new ReportInfoDAO().getOrderOrInvoiceDetail(qry);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) +Utility.getStackTrace(e) + ";");		
		}
		return orderOrInvoiceList;
	}

	/**
	 * Lists the headers for one employee and route that are not deleted, have status 1 and have
	 * transaction type 4, 5 or 6. The inner join to DocumentMaster supplies the docType text and
	 * drops any header whose type has no DocumentMaster row.
	 */
	public ArrayList<Object> getSalesSummary(String empNo,String routeNo) {
		
		ArrayList<Object> salesSummaryList = null;
		String qry = null;
		try {
			// The header's DiscountAmount is returned under the alias promoAmt. Sorting by
			// customer, then type, then creation time keeps each customer's documents next to each
			// other in the list.
			qry = "select outorderorinvoiceheader.customerNumber as custNo, outorderorinvoiceheader.DocNumber as docNo,"
					+" DocumentMaster.DocumentDescription AS docType, outorderorinvoiceheader.DiscountAmount as promoAmt, outorderorinvoiceheader.NetAmount AS netAmt"
					+" from outorderorinvoiceheader"
					+" INNER JOIN DocumentMaster ON DocumentMaster.TRANSACTIONTYPE = outOrderorInvoiceHeader.TransactionType"
					+" where (OutOrderOrInvoiceHeader.EmployeeNumber = "
					+ quote(empNo)
					+ ") AND"
					+" (OutOrderOrInvoiceHeader.RouteNumber = "
					+ quote(routeNo)
					+ ") "
					+" and outorderorinvoiceheader.deleted = 0"
					+" and outorderorinvoiceheader.transactiontype IN(4,5,6)"
					+" and outorderorinvoiceheader.status = 1"
					+" ORDER BY OutOrderOrInvoiceHeader.CustomerNumber, OutOrderOrInvoiceHeader.TransactionType,OutOrderOrInvoiceHeader.CreationDateTime"; 
		
			salesSummaryList = new ReportInfoDAO()
					.getSalesSummaryDetail(qry);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}

		return salesSummaryList;
	}
	
	/**
	 * Uses the same filters and sort order as getSalesSummary, but for transaction types 1, 2 and
	 * 3, and also returns the delivery date. It maps through getOrderSummaryDetail and calls the
	 * description column docDesc instead of docType.
	 */
	public ArrayList<Object> getOrderSummary(String empNo , String routeNo) {
		ArrayList<Object> salesSummaryList = null;
		String qry = null;
		try {
			qry = "select outorderorinvoiceheader.customerNumber As custNo, outorderorinvoiceheader.DocNumber As docNo, "+
				  "DocumentMaster.DocumentDescription As docDesc, outorderorinvoiceheader.NetAmount AS  netAmt, outOrderorInvoiceHeader.DeliveryDate As delDate "+
				  "from outorderorinvoiceheader "+
				  "INNER JOIN DocumentMaster ON DocumentMaster.TRANSACTIONTYPE = outOrderorInvoiceHeader.TransactionType "+
				  "where OutOrderOrInvoiceHeader.EmployeeNumber = "+ quote(empNo) +" "+
				  "AND OutOrderOrInvoiceHeader.RouteNumber = "
				 +quote(routeNo)
				 +"  " +
				  "and outorderorinvoiceheader.deleted = 0 "+
				  "and outorderorinvoiceheader.transactiontype IN(1,2,3) "+
				  "and outorderorinvoiceheader.status = 1 "+
				  "ORDER BY OutOrderOrInvoiceHeader.CustomerNumber,"+
				  "OutOrderOrInvoiceHeader.TransactionType,"+
				  "OutOrderOrInvoiceHeader.CreationDateTime";
			
			salesSummaryList = new ReportInfoDAO().getOrderSummaryDetail(qry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return salesSummaryList;
	}

	
	  /**
	   * Takes no arguments: the route and employee come from the join to InternalAppSession, so
	   * only headers whose route and employee match a session row are returned. If the session
	   * table holds several rows, documents for each of them appear. Each row is one detail line,
	   * and the header totals grossSales, disHeaderAmt and netHeaderAmt repeat on every line of
	   * the same document.
	   */
	  public ArrayList<Object> getOrderDetails() {
		 // The subtype CASE maps 1 to SALE, 2 to SAMPLE, 3 to FREE, 4 to FRESH_RET, 5 to STALE_RET
		 // and 6 to DMG_RET. Any other subtype gives NULL in transType.
		 ArrayList<Object> salesSummaryList = null; String qry = null; try { qry =
		 "SELECT customerInfo.CustomerNumber As custNo, CustomerInfo.CustomerName custName,"
				 
		 +" OutOrderOrInvoiceDetail.DocNumber As docNo, OutOrderOrInvoiceDetail.ItemNumber As itemNo,"
		 +" ItemMaster.ItemDescription As itemDesc, OutOrderOrInvoiceDetail.Qty As itemQty," +
		  " case when OutOrderOrInvoiceDetail.TransactionSubtype = 1 THEN 'SALE' WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 2 THEN 'SAMPLE' WHEN" +
		  " OutOrderOrInvoiceDetail.TransactionSubtype = 3 THEN 'FREE' WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 4 THEN 'FRESH_RET' " +
		  "WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 5 THEN 'STALE_RET' WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 6 THEN 'DMG_RET' end As transType," +
		  " OutOrderOrInvoiceDetail.ItemPrice As itemPrice, OutOrderOrInvoiceDetail.GrossAmount As grossAmt," +
		  " OutOrderOrInvoiceDetail.Tax As tax, OutOrderOrInvoiceDetail.PromotionAmount As promoAmt," +
		  "OutOrderOrInvoiceDetail.NetAmount As netDetailAmt, OutOrderOrInvoiceHeader.GrossSales As grossSales,"
		 +" OutOrderOrInvoiceHeader.DiscountAmount As disHeaderAmt, " +
		 " OutOrderOrInvoiceHeader.TransactionType As type, OutOrderOrInvoiceHeader.NetAmount As netHeaderAmt"
		 
		 +" FROM OutOrderOrInvoiceHeader INNER JOIN OutOrderOrInvoiceDetail ON OutOrderOrInvoiceHeader.DocNumber =" +
		  " OutOrderOrInvoiceDetail.DocNumber"
		 +" INNER JOIN CustomerInfo ON OutOrderOrInvoiceHeader.CustomerNumber = CustomerInfo.CustomerNumber"
		 +" INNER JOIN ItemMaster ON OutOrderOrInvoiceDetail.ItemNumber = ItemMaster.ItemNumber"
		 +" INNER JOIN InternalAppSession ON OutOrderOrInvoiceHeader.RouteNumber = InternalAppSession.RouteNumber AND InternalAppSession.EmployeeNumber = OutOrderOrInvoiceHeader.EmployeeNumber"
		 +" WHERE (OutOrderOrInvoiceHeader.Deleted = 0)"
		 +" AND (OutOrderOrInvoiceHeader.TransactionType IN(1,2,3)) and OutOrderOrInvoiceHeader.Status = 1"
		 +" ORDER BY OutOrderOrInvoiceHeader.CustomerNumber,OutOrderOrInvoiceHeader.TransactionType,OutOrderOrInvoiceHeader.CreationDateTime";
		 
		  // The rows are mapped by getOrderDetail. getSalesDetails builds the same query for types
		  // 4 to 6, but with different aliases, and uses its own mapper.
		  salesSummaryList = new ReportInfoDAO() .getOrderDetail(qry); } catch
		  (Exception e) { e.printStackTrace(); Log.e("DEBUG",
		  DateFormat.format("MM/dd/yyyy", new java.util.Date()) +
		  Utility.getStackTrace(e) + ";"); }
		  
		  return salesSummaryList; }
	 
	
	/**
	 * Returns only the document number and description, with the same type, deleted, status,
	 * employee and route filters and the same three sort keys as getOrderSummary. The two methods
	 * therefore select the same headers when given the same arguments.
	 */
	public ArrayList<Object> getOrderHeaderDetails(String empNo , String routeNo) {
		ArrayList<Object> orderHeaderList = null;
		String qry = null;
		try {
			qry = "SELECT OutOrderOrInvoiceHeader.DocNumber As docNo, " +
				  "DocumentMaster.DocumentDescription As docDescription "+
				  "FROM OutOrderOrInvoiceHeader inner join DocumentMaster on OutOrderOrInvoiceHeader.TransactionType = DocumentMaster.TransactionType " +
				   "WHERE OutOrderOrInvoiceHeader.TransactionType IN(1,2,3) " +
				   "AND OutOrderOrInvoiceHeader.Deleted = 0 " +
				   "AND OutOrderOrInvoiceHeader.EmployeeNumber = " + quote(empNo) + " " +
				   "AND OutOrderOrInvoiceHeader.RouteNumber = " +quote(routeNo) +" and OutOrderOrInvoiceHeader.Status = 1 " +
				   "ORDER BY OutOrderOrInvoiceHeader.CustomerNumber,OutOrderOrInvoiceHeader.TransactionType,OutOrderOrInvoiceHeader.CreationDateTime";
			
			orderHeaderList = new ReportInfoDAO().getOrderHeaderDetail(qry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return orderHeaderList;
	}
	
	
	/**
	 * Builds the stock-count report for one inventory document, restricted to the route and
	 * distributor passed in. The one-argument overload below reads those two values from Global
	 * instead.
	 */
	public ArrayList<Object> getPhysicalCount(String docNo,String routeNo,String distCode)
	{
		ArrayList<Object> physicalCountingList = null;
		String qry = null;
		try 
		{
			// grossAmt and weight are computed per line: Qty 4 at ItemPrice 2.5 gives grossAmt
			// 10.0, and Qty 4 at Weight 0.5 gives weight 2.0. The subtype CASE maps 1 to FRESH, 2
			// to STALE and 3 to DAMAGE; other values give NULL. RouteInfo and DistributorInfo are
			// tied to the result only by the WHERE filters on route and distributor code.
			qry="SELECT distinct OutInventoryDetail.DocNumber As docNo, documentmaster.DocumentDescription As docDes, " +
					"OutInventoryHeader.TransactionEndatetime As transEndTime, OutInventoryHeader.EmployeeNumber As empNo, " +
					"EmployeeInfo.EmployeeName As empName, " +
					"DistributorInfo.DistributorCode As distCode , DistributorInfo.DistributorName As distName, OutInventoryHeader.RouteNumber As routeNo, " +
					" RouteInfo.RouteName As routeName, EmployeeInfo.Vehiclenumber As vehicleNo, OutInventoryDetail.ItemNumber As itemNo,  ItemMaster.ItemDescription As itemDesc ," +
					" OutInventoryDetail.Qty As itemQty, OutInventoryDetail.ItemPrice As itemPrice, CASE WHEN OutInventoryDetail.TransactionSubType = 1 THEN 'FRESH' WHEN OutInventoryDetail.TransactionSubType = 2 THEN 'STALE' " +
					"WHEN OutInventoryDetail.TransactionSubType = 3 THEN 'DAMAGE' END As transSubType, OutInventoryDetail.DifferenceQty As diffQty," +
					" OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice As grossAmt, ItemMaster.UnitOfMeasure As uom, " +
					"OutInventoryDetail.Qty * ItemMaster.Weight As weight FROM RouteInfo,DistributorInfo,OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber =" +
					" OutInventoryDetail.DocNumber INNER JOIN EmployeeInfo ON OutInventoryHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber INNER JOIN ItemMaster ON" +
					" OutInventoryDetail.ItemNumber = ItemMaster.ItemNumber " +
					"inner join documentmaster on documentmaster.transactiontype = outinventoryheader.transactiontype " +
					"where OutInventoryDetail.DocNumber = "+quote(docNo)+" " +
							"and routeinfo.routenumber="+quote(routeNo)+" and distributorinfo.distributorcode="+quote(distCode)+"order by OutInventoryDetail.ItemNumber";
			
			// Both overloads pass their text to getPhysicalCounting, so each query must produce
			// the aliases that mapper reads.
			physicalCountingList = new ReportInfoDAO().getPhysicalCounting(qry);
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");	      
		}
		return physicalCountingList;
	}	
	
	  /**
	   * Produces the same query text as the three-argument overload. The route number and
	   * distributor code are read from the app object in Global at call time, so they must be set
	   * first. A change to either query needs the same change in the other to keep the two reports
	   * alike.
	   */
	  public ArrayList<Object> getPhysicalCount(String docNo) {
		 ArrayList<Object> physicalCountingList = null; String qry = null; try {
		 qry = "SELECT distinct OutInventoryDetail.DocNumber As docNo, documentmaster.DocumentDescription As docDes, OutInventoryHeader.TransactionEndatetime As transEndTime, OutInventoryHeader.EmployeeNumber As empNo, EmployeeInfo.EmployeeName As empName, "
		 + "DistributorInfo.DistributorCode As distCode , DistributorInfo.DistributorName As distName, OutInventoryHeader.RouteNumber As routeNo,  RouteInfo.RouteName As routeName, "
		 +
		 "EmployeeInfo.Vehiclenumber As vehicleNo, OutInventoryDetail.ItemNumber As itemNo,  ItemMaster.ItemDescription As itemDesc , OutInventoryDetail.Qty As itemQty, "
		 +
		 "OutInventoryDetail.ItemPrice As itemPrice, CASE WHEN OutInventoryDetail.TransactionSubType = 1 THEN 'FRESH' WHEN OutInventoryDetail.TransactionSubType = 2 THEN 'STALE' WHEN OutInventoryDetail.TransactionSubType = 3 THEN 'DAMAGE' END As transSubType, "
		 +
		 "OutInventoryDetail.DifferenceQty As diffQty, OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice As grossAmt, ItemMaster.UnitOfMeasure As uom, OutInventoryDetail.Qty * ItemMaster.Weight As weight "
		 +
		 "FROM RouteInfo,DistributorInfo,OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber = OutInventoryDetail.DocNumber "
		 + "INNER JOIN EmployeeInfo ON OutInventoryHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber "
		 +	"INNER JOIN ItemMaster ON OutInventoryDetail.ItemNumber = ItemMaster.ItemNumber "
		 +
		"inner join documentmaster on documentmaster.transactiontype = outinventoryheader.transactiontype "
		 + "where OutInventoryDetail.DocNumber = "
		 + quote(docNo)
		 + " "
		 + "and routeinfo.routenumber="
		 + quote(Global.getInstance().getAppDO().routeNumber)
		 + " and distributorinfo.distributorcode="
		 +
		 quote(Global.getInstance().getAppDO().distributorCode)
		 +
		"order by OutInventoryDetail.ItemNumber";

		physicalCountingList = new ReportInfoDAO() .getPhysicalCounting(qry); } catch (Exception e) {
		e.printStackTrace(); Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) +
		Utility.getStackTrace(e) + ";"); }
		  return physicalCountingList; }
	
	
	/**
	 * The type 4 to 6 counterpart of getOrderHeaderDetails: document number and description, not
	 * deleted, status 1, one employee and route. It uses the same three sort keys as
	 * getSalesSummary, so both select the same headers for the same arguments.
	 */
	public ArrayList<Object> getSalesHeaderDetails(String empNo , String routeNo) {
		ArrayList<Object> salesHeaderList = null;
		String qry = null;
		try {
			qry = "SELECT OutOrderOrInvoiceHeader.DocNumber As docNo, "+
				  "DocumentMaster.DocumentDescription As docDescription "+
				  "FROM OutOrderOrInvoiceHeader inner join DocumentMaster on OutOrderOrInvoiceHeader.TransactionType = DocumentMaster.TransactionType "+
				  "WHERE (OutOrderOrInvoiceHeader.TransactionType IN(4,5,6)) " +
				  "AND (OutOrderOrInvoiceHeader.Deleted = 0) AND (OutOrderOrInvoiceHeader.EmployeeNumber = "+ quote(empNo) +") " +
				  "AND (OutOrderOrInvoiceHeader.RouteNumber = " +quote(routeNo)+") and OutOrderOrInvoiceHeader.Status = 1 " +
				  "ORDER BY OutOrderOrInvoiceHeader.CustomerNumber,OutOrderOrInvoiceHeader.TransactionType,OutOrderOrInvoiceHeader.CreationDateTime";
			
			salesHeaderList = new ReportInfoDAO().getSalesHeaderDetail(qry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return salesHeaderList;
    }

	
	  /**
	   * The type 4 to 6 counterpart of getOrderDetails: the same joins, the same session
	   * restriction through InternalAppSession and the same subtype CASE. Several aliases differ
	   * (itemDes, transSubType, promotAmt, discountAmt, netHeaderAmount), which is why it goes to
	   * getSalesDetail and not getOrderDetail.
	   */
	  public ArrayList<Object> getSalesDetails() {
		 ArrayList<Object> salesSummaryList = null; String qry = null; try { qry =
		 "SELECT customerInfo.CustomerNumber As custNo, CustomerInfo.CustomerName As custName,"
		 +" OutOrderOrInvoiceDetail.DocNumber As docNo, OutOrderOrInvoiceDetail.ItemNumber As itemNo," +
		 " ItemMaster.ItemDescription As itemDes, OutOrderOrInvoiceDetail.Qty itemQty, case when" +
		 " OutOrderOrInvoiceDetail.TransactionSubtype = 1 THEN 'SALE' WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 2 THEN 'SAMPLE' WHEN" +
		 " OutOrderOrInvoiceDetail.TransactionSubtype = 3 THEN 'FREE' WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 4 THEN 'FRESH_RET' " +
		 "WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 5 THEN 'STALE_RET' WHEN OutOrderOrInvoiceDetail.TransactionSubtype = 6 THEN 'DMG_RET' end As transSubType," +
		 " OutOrderOrInvoiceDetail.ItemPrice As itemPrice, OutOrderOrInvoiceDetail.GrossAmount As grossAmt," +
		 " OutOrderOrInvoiceDetail.Tax As tax, OutOrderOrInvoiceDetail.PromotionAmount As promotAmt," +
		 " OutOrderOrInvoiceDetail.NetAmount As netDetailAmt, OutOrderOrInvoiceHeader.GrossSales As grossSales," +
		 " OutOrderOrInvoiceHeader.DiscountAmount As discountAmt, "
		 +" OutOrderOrInvoiceHeader.TransactionType As type, OutOrderOrInvoiceHeader.NetAmount AS netHeaderAmount" 
		 +" FROM OutOrderOrInvoiceHeader INNER JOIN OutOrderOrInvoiceDetail ON OutOrderOrInvoiceHeader.DocNumber = OutOrderOrInvoiceDetail.DocNumber"
		 +" INNER JOIN CustomerInfo ON OutOrderOrInvoiceHeader.CustomerNumber = CustomerInfo.CustomerNumber" 
		 +" INNER JOIN ItemMaster ON OutOrderOrInvoiceDetail.ItemNumber = ItemMaster.ItemNumber"
		 +" INNER JOIN InternalAppSession ON OutOrderOrInvoiceHeader.RouteNumber = InternalAppSession.RouteNumber AND " +
		 	"InternalAppSession.EmployeeNumber = OutOrderOrInvoiceHeader.EmployeeNumber" 
		 +" WHERE (OutOrderOrInvoiceHeader.Deleted = 0) AND (OutOrderOrInvoiceHeader.TransactionType IN(4,5,6)) and OutOrderOrInvoiceHeader.Status = 1" 
		 +" ORDER BY OutOrderOrInvoiceHeader.CustomerNumber,OutOrderOrInvoiceHeader.TransactionType,OutOrderOrInvoiceHeader.CreationDateTime";
		 
		  // Header totals repeat on each detail line of a document, as in getOrderDetails.
		  salesSummaryList = new ReportInfoDAO() .getSalesDetail(qry); } catch
		  (Exception e) { e.printStackTrace(); Log.e("DEBUG",
		  DateFormat.format("MM/dd/yyyy", new java.util.Date()) +
		  Utility.getStackTrace(e) + ";"); }
		  return salesSummaryList; }
	 
	
	/**
	 * Runs the same joins and the same document, route and distributor filters as
	 * getOrderInvoiceReport, and maps the rows with the same getOrderOrInvoiceDetail. The only
	 * differences are that the CreationDateTime and CustomerSignature columns are not selected.
	 */
	public ArrayList<Object> getSalesNewInvoice(String docNo,String routeNo,String distCode)
	{
		ArrayList<Object> orderOrInvoiceList = null;
		String qry = null;
		try 
		{
			
			
			qry = "SELECT distinct OutOrderOrInvoiceHeader.DocNumber As docNumber,OutOrderOrInvoiceDetail.ItemNumber As itemNumber,OutOrderOrInvoiceDetail.Qty As itemQty," +
					"OutOrderOrInvoiceDetail.ItemPrice As itemPrice, OutOrderOrInvoiceDetail.GrossAmount As itemGrossAmt, OutOrderOrInvoiceDetail.Tax As tax," +
					"OutOrderOrInvoiceDetail.PromotionAmount As promoAmt, OutOrderOrInvoiceDetail.NetAmount As netAmt, OutOrderOrInvoiceHeader.DeliveryDate As deliveryDate," +
					"OutOrderOrInvoiceHeader.CustomerNumber As custNumber,OutOrderOrInvoiceHeader.TransactionType As transType, " +
					"OutOrderOrInvoiceDetail.TransactionSubtype As transSubType, OutOrderOrInvoiceHeader.RouteNumber AS routeNumber, " +
					"OutOrderOrInvoiceHeader.EmployeeNumber As empNumber," +
					"EmployeeInfo.EmployeeName AS empName," +
					"DistributorInfo.DistributorName As distName, CustomerInfo.CustomerName As custName, CustomerInfo.Address AS custAddress, CustomerInfo.Street As custStreet," +
					" City.Cityname AS custCity, CASE CustomerInfo.PayMentType WHEN '1' THEN 'CASH' ELSE 'CREDIT' END AS paymentType, ItemMaster.ItemDescription As itemDisc,"+
					" RouteInfo.RouteName As routeName,EmployeeInfo.EmployeeName "+
					"FROM RouteInfo,Distributorinfo,OutOrderOrInvoiceHeader INNER JOIN OutOrderOrInvoiceDetail" +
					" ON OutOrderOrInvoiceHeader.DocNumber = OutOrderOrInvoiceDetail.DocNumber INNER JOIN" +
					" EmployeeInfo ON OutOrderOrInvoiceHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber" +
					" INNER JOIN CustomerInfo ON OutOrderOrInvoiceHeader.CustomerNumber = CustomerInfo.CustomerNumber" +
					" INNER JOIN ItemMaster ON OutOrderOrInvoiceDetail.ItemNumber = ItemMaster.ItemNumber"+
					" INNER JOIN CITY ON CITY.CITYID = CUSTOMERINFO.CITY"+
					" WHERE OutOrderOrInvoiceHeader.DocNumber ="+quote(docNo)+" and RouteInfo.RouteNumber="+quote(routeNo)+" and distributorinfo.distributorcode="+quote(distCode)+" ";	
			
			
			orderOrInvoiceList = new ReportInfoDAO().getOrderOrInvoiceDetail(qry);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) +Utility.getStackTrace(e) + ";");		
		}
		return orderOrInvoiceList;
	}	

	
	/**
	 * Builds the receipt for one collection document: one row per collection detail, with the
	 * header, customer address, city, employee and route name. RouteInfo is tied to the result
	 * only by the routeNo filter, so an unknown route returns no rows. A customer whose city has
	 * no CITY row is also dropped by the inner join.
	 */
	public ArrayList<Object> getRecieptReportDetails(String docNo,String routeNo)
	{
		ArrayList<Object> arrayListRequestLoadList = null;
		String qry = null;
		try 
		{
			qry = "SELECT distinct  OutCollectionHeader.CollectionDate As colDate, " +
					"OutCollectionHeader.CustomerNumber As custNumber ," +
					"OutCollectionHeader.InvoiceNumber As invoiceNumber,OutCollectionHeader.InvoiceDate As invoiceDate," +
					"OutCollectionHeader.Discount As discount,OutCollectionHeader.Comments As comments, OutCollectionDetail.CollectionType As colType, OutCollectionDetail.CashAmount As cashAmt, OutCollectionDetail.MpesaAmount As mpesaAmt, OutCollectionDetail.Chequenumber As chequeNumber, OutCollectionDetail.ChequeAmount As chequeAmt," +
					"OutCollectionDetail.BankDetail As bankDetail, OutCollectionDetail.ChequeDate As chequeDate, OutCollectionDetail.CreditCardNum As creditCardNumber,OutCollectionDetail.CreditCardAmt As creditCardAmt, OutCollectionDetail.ReferenceNumber As refNumber," +
					" CustomerInfo.CustomerName As custName, CustomerInfo.Address AS custAddress, CustomerInfo.Street As custStreet," +
					" City.cityname AS custCity, EmployeeInfo.EmployeeName As empName, RouteInfo.RouteNumber As routeNumber,EmployeeInfo.EmployeeNumber As empNumber, RouteInfo.RouteName  As routeName FROM RouteInfo,OutCollectionHeader INNER JOIN OutCollectionDetail" +
					" ON OutCollectionHeader.DocNumber = OutCollectionDetail.DocNumber INNER JOIN" +
					" EmployeeInfo ON OutCollectionHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber" +
					" INNER JOIN CustomerInfo ON OutCollectionHeader.CustomerNumber = CustomerInfo.CustomerNumber" +
					" INNER JOIN CITY ON CITY.CITYID = CUSTOMERINFO.CITY WHERE OutCollectionHeader.DocNumber ="+quote(docNo)+" and Routeinfo.routenumber="+quote(routeNo);

			System.out.print("Request Load Query"+qry);
			// Every payment column (cash, mpesa, cheque, credit card and reference) is returned
			// whatever the collection type, and getReceiptReport maps them.
			arrayListRequestLoadList = new ReportInfoDAO().getReceiptReport(qry);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return arrayListRequestLoadList;
	}
	
	/**
	 * Takes no arguments: it returns one row for each InternalAppSession row whose employee, route
	 * and distributor all exist, giving the names and vehicle number shown at the top of the daily
	 * sales report. If the session table is empty the list is empty.
	 */
	public ArrayList<Object> getDailySalesHeaderDetails() {
		ArrayList<Object> headerDetailsList = null;
		String qry = null;
		try {
			qry = "SELECT InternalAppSession.EmployeeNumber As empNumber, EmployeeInfo.EmployeeName As empName," +
				  "DistributorInfo.DistributorCode As distCode, DistributorInfo.DistributorName As distName, RouteInfo.RouteName As routeName, "+
				  "EmployeeInfo.Vehiclenumber As vehicleNumber "+
				  "FROM EmployeeInfo,RouteInfo "+
				  "INNER JOIN InternalAppSession ON InternalAppSession.EmployeeNumber = EmployeeInfo.EmployeeNumber AND InternalAppSession.RouteNumber = RouteInfo.RouteNumber "+
				  "INNER JOIN DistributorInfo ON InternalAppSession.DistributorCode = DistributorInfo.DistributorCode";
			
			headerDetailsList = new ReportInfoDAO().getHeaderDetailsList(qry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return headerDetailsList;
	}
	
	/**
	 * Lists the collections taken by one employee on one route within one settlement. Rows must
	 * also match an InternalAppSession row on employee and route, and deleted collections are left
	 * out.
	 */
	public ArrayList<Object> getCollectionDetails(String empNo ,String routeNo , String settelmentNo) {
		
		ArrayList<Object> headerDetailsList = null;
		String qry = null;
		try {
			 // The three CASE columns follow collectiontype. For 1 they give Cash, N/A and
			 // cashamount; for 2, Cheque, the cheque number and chequeamount; for 3, Credit, the
			 // reference number and creditcardamt. For example, a type 2 detail with chequeamount
			 // 150 yields Cheque and 150. Any other type gives NULL in all three. The customer's
			 // payment label comes from the Global row in group 13 whose TypeCode equals
			 // PayMentType, and customers without such a row are dropped.
			 qry = " SELECT OutCollectionHeader.CustomerNumber As custName, CustomerInfo.CustomerName cName, OutCollectionHeader.DocNumber As docNo," +
			 		" OutCollectionDetail.collectiontype As ColType," +
			 		" CASE WHEN OutCollectionDetail.collectiontype = 1 THEN 'Cash' WHEN OutCollectionDetail.collectiontype = 2 THEN 'Cheque' WHEN OutCollectionDetail.collectiontype = 3 THEN 'Credit' END AS CollectionType,"+
			 		" CASE WHEN OutCollectionDetail.collectiontype = 1 THEN 'N/A' WHEN OutCollectionDetail.collectiontype = 2 THEN outcollectiondetail.ChequeNumber WHEN OutCollectionDetail.collectiontype = 3 THEN outcollectiondetail.ReferenceNumber "+
			 		"END AS refNo, CASE WHEN OutCollectionDetail.collectiontype = 1 THEN OutCollectionDetail.cashamount WHEN OutCollectionDetail.collectiontype = 2 THEN OutCollectionDetail.chequeamount WHEN OutCollectionDetail.collectiontype = 3 "+
			 		"THEN OutCollectionDetail.creditcardamt END AS collAmt, Global.Description AS custPayType"+
					" FROM OutCollectionDetail INNER JOIN OutCollectionHeader ON OutCollectionDetail.DocNumber = OutCollectionHeader.DocNumber " +
					"INNER JOIN InternalAppSession ON InternalAppSession.EmployeeNumber = OutCollectionHeader.EmployeeNumber "+
					"AND OutCollectionHeader.RouteNumber = InternalAppSession.RouteNumber INNER JOIN CustomerInfo ON OutCollectionHeader.CustomerNumber = CustomerInfo.CustomerNumber "+
					"INNER JOIN Global ON CustomerInfo.PayMentType = Global.TypeCode "+
					"WHERE OutCollectionHeader.EmployeeNumber = " + quote(empNo) + " " +
					"AND OutCollectionHeader.RouteNumber = " 	+ quote(routeNo) + " " +
					"AND OutCollectionHeader.SettlmentNumber = "+ quote(settelmentNo) + " " +
					"AND   (OutCollectionHeader.Deleted = 0) AND (Global.Number = 13) "+
					"ORDER BY CustomerInfo.CustomerNumber";
					
			
			// The rows are mapped by getColletionTypeDetailList and are sorted by customer number.
			headerDetailsList = new ReportInfoDAO().getColletionTypeDetailList(qry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return headerDetailsList;
	}
	
	
	
	/**
	 * Lists every non-deleted, status 1 header of types 1 to 6 for one employee, route and
	 * settlement, in creation order. The payment label comes from the header's own PaymentType,
	 * matched to Global group 13 inside the ON clause, so a header with no matching label is
	 * dropped.
	 */
	public ArrayList<Object> getDailySalesDetails(String empNo, String route,
			String settlementNo) {
		ArrayList<Object> headerDetailsList = null;
		String qry = null;
		try {
			qry = "select outorderorinvoiceheader.DocNumber As docNo,DocumentMaster.DocumentDescription As docDis, outorderorinvoiceheader.GrossSales As grossAmt, "
					+ "outorderorinvoiceheader.TotalTaxes As tax, outorderorinvoiceheader.NetAmount as netAmt, "
					+ "outorderorinvoiceheader.DiscountAmount as promoAmt, global.description As payment  "
					+ "From outorderorinvoiceheader INNER JOIN DocumentMaster ON DocumentMaster.TRANSACTIONTYPE = outOrderorInvoiceHeader.TransactionType "
					+ "inner join Global on (global.TypeCode = outorderorinvoiceheader.PaymentType and global.Number=13)"
					+ " where (OutOrderOrInvoiceHeader.EmployeeNumber = "
					+ quote(empNo)
					+ ")"
					+ " AND (OutOrderOrInvoiceHeader.RouteNumber = "
					+ quote(route)
					+ ") AND "
					+ " outorderorinvoiceheader.SettlementNumber = "
					+ quote(settlementNo)
					+ " and outorderorinvoiceheader.deleted = 0"
					+ " and outorderorinvoiceheader.transactiontype IN(1,2,3,4,5,6)"
					+ " and outorderorinvoiceheader.status = 1"
					+ " ORDER BY OutOrderOrInvoiceHeader.CreationDateTime";
			headerDetailsList = new ReportInfoDAO().getDailySalesDetail(qry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new java.util.Date())
							+ Utility.getStackTrace(e) + ";");
		}
		return headerDetailsList;
	}
	
	
	/**
	 * Returns only the first header row for the document number. If the DAO returns an empty list,
	 * get(0) throws IndexOutOfBoundsException; that is caught and the method returns null. Unlike
	 * the other methods, this catch prints the stack trace but writes nothing to Log.
	 */
	public OutInventoryHeaderDO getRequestLoadHeaders(String docNo)
	{
		
		String sqlQuery = null;
		ReportInfoDAO inventoryHeaderDAO = null;
		OutInventoryHeaderDO inventoryHeaderDo = null;
		
		try
		{
			sqlQuery = "SELECT OutInventoryHeader.SettlementNumber AS settlementNumber," +
					" OutInventoryHeader.DocNumber AS docNumber," +
					" OutInventoryHeader.TransactionType AS transactionType," +
					" OutInventoryHeader.TransactionStartDateTime AS transactionStartDateTime," +
					" OutInventoryHeader.Amount AS amount," +
					" OutInventoryHeader.RouteNumber AS routeNumber," +
					" OutInventoryHeader.EmployeeNumber AS employeeNumber," +
					" OutInventoryHeader.ReqLoadDocNumber AS reqLoadDocNumber," +
					" OutInventoryHeader.SessionNumber AS SessionNumber" +
					" FROM OutInventoryHeader WHERE DocNumber = "+quote(docNo);
			
			inventoryHeaderDAO = new ReportInfoDAO();
			// The cast assumes getRequestLoadHeader fills its list with OutInventoryHeaderDO
			// objects. Any other type would throw a ClassCastException, which the catch turns into
			// a null result.
			inventoryHeaderDo = (OutInventoryHeaderDO) inventoryHeaderDAO.getRequestLoadHeader(sqlQuery).get(0);
			
		}
		catch(Exception e)
		{
			e.printStackTrace(); 	
		}
		
		
		return inventoryHeaderDo;
	}
	
	/**
	 * Lists the item lines of one inventory document with no route or distributor filter, adding
	 * the document description and end time. DISTINCT collapses lines that are identical in every
	 * selected column.
	 */
	public ArrayList<Object> getRequestLoadDetails(String docNo)
	{
		ArrayList<Object> arrayListRequestLoadList = null;
		String qry = null;
		try 
		{     
			// grossAmount is Qty times ItemPrice and Weight is Qty times the item's unit weight:
			// 10 units at 1.2 each weighing 0.25 give 12.0 and 2.5. An item missing from
			// ItemMaster drops its line through the inner join.
			qry = " SELECT distinct documentmaster.DocumentDescription AS docDiscription, OutInventoryDetail.ItemNumber AS itemNumber," +
					"ItemMaster.ItemDescription AS itemDescription, OutInventoryHeader.TransactionEndatetime As date," +
					"OutInventoryDetail.Qty AS itemQuantity,OutInventoryDetail.ItemPrice AS itemPrice," +
					"(OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice) AS grossAmount," +
					"ItemMaster.UnitOfMeasure As unitMeasure,(OutInventoryDetail.Qty * ItemMaster.Weight) As Weight " +
					"FROM OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber = OutInventoryDetail.DocNumber " +
					"INNER JOIN ItemMaster ON OutInventoryDetail.ItemNumber =  ItemMaster.ItemNumber " +
					"INNER JOIN  documentmaster ON documentmaster.transactiontype = outinventoryheader.transactiontype " +
					"WHERE OutInventoryDetail.DocNumber = " + quote(docNo) + " ";

			System.out.print("Request Load Query"+qry);
			arrayListRequestLoadList = new ReportInfoDAO().getRequestLoad(qry);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return arrayListRequestLoadList;
	}
	
	/**
	 * Uses the same query as getRequestLoadDetails plus the header's ReqLoadDocNumber, and is
	 * mapped by getLoadProduct instead of getRequestLoad.
	 */
	public ArrayList<Object> getLoadProductDetails(String docNo)
	{
		ArrayList<Object> loadProductList = null;
		String qry = null;
		try 
		{     
			qry = " SELECT distinct documentmaster.DocumentDescription AS docDiscription, OutInventoryDetail.ItemNumber AS itemNumber," +
					"ItemMaster.ItemDescription AS itemDescription, OutInventoryHeader.TransactionEndatetime As date," +
					"OutInventoryDetail.Qty AS itemQuantity,OutInventoryDetail.ItemPrice AS itemPrice," +
					"(OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice) AS grossAmount," +
					"ItemMaster.UnitOfMeasure As unitMeasure,OutInventoryHeader.ReqLoadDocNumber As reqLoadDocNumber,(OutInventoryDetail.Qty * ItemMaster.Weight) As Weight " +
					"FROM OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber = OutInventoryDetail.DocNumber " +
					"INNER JOIN ItemMaster ON OutInventoryDetail.ItemNumber =  ItemMaster.ItemNumber " +
					"INNER JOIN  documentmaster ON documentmaster.transactiontype = outinventoryheader.transactiontype " +
					"WHERE OutInventoryDetail.DocNumber = " + quote(docNo) + " ";

			System.out.print("Request Load Query"+qry);
			loadProductList = new ReportInfoDAO().getLoadProduct(qry);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return loadProductList;
	}
	
	/**
	 * Selects the same columns as getLoadProductDetails, only with date placed before the item
	 * description, and sends them to the same getLoadProduct mapper. There is no subtype filter,
	 * so every line of the document is returned.
	 */
	public ArrayList<Object> getGoodUnloadDetail(String docNo)
	{
		ArrayList<Object> goodReturnList = null;
		String qry = null;
		try 
		{     
			qry = " SELECT distinct documentmaster.DocumentDescription AS docDiscription, OutInventoryDetail.ItemNumber AS itemNumber," +
					" OutInventoryHeader.TransactionEndatetime As date,ItemMaster.ItemDescription AS itemDescription," +
					"OutInventoryDetail.Qty AS itemQuantity,OutInventoryDetail.ItemPrice AS itemPrice," +
					"(OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice) AS grossAmount," +
					"ItemMaster.UnitOfMeasure As unitMeasure,OutInventoryHeader.ReqLoadDocNumber As reqLoadDocNumber,(OutInventoryDetail.Qty * ItemMaster.Weight) As Weight " +
					"FROM OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber = OutInventoryDetail.DocNumber " +
					"INNER JOIN ItemMaster ON OutInventoryDetail.ItemNumber =  ItemMaster.ItemNumber " +
					"INNER JOIN  documentmaster ON documentmaster.transactiontype = outinventoryheader.transactiontype " +
					"WHERE OutInventoryDetail.DocNumber = " + quote(docNo) + " ";

			System.out.print("Request Load Query"+qry);
			goodReturnList = new ReportInfoDAO().getLoadProduct(qry);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return goodReturnList;
	}
	/**
	 * Builds the unload report for stale and damaged stock on one document, restricted by the
	 * route and distributor passed in. The CASE labels subtype 2 STALE and 3 DAMAGE. Lines of any
	 * other subtype are still returned, with a NULL itemType, because the WHERE does not filter on
	 * subtype.
	 */
	public ArrayList<Object> getBadUnloadDetail(String docNo, String routeNo, String distCode)
	{
		ArrayList<Object> badReturnList = null;
		String qry = null;
		try 
		{		
			// The EmployeeInfo inner join selects no columns, but it drops any document whose
			// employee has no EmployeeInfo row. RouteInfo and DistributorInfo are tied in only by
			// the WHERE filters.
			qry = "SELECT distinct documentmaster.DocumentDescription AS doc, OutInventoryHeader.TransactionEndatetime As date," +
					"OutInventoryDetail.ItemNumber As itemNumber,  ItemMaster.ItemDescription As itemDescription," +
					" OutInventoryDetail.Qty As itemQuantity, OutInventoryDetail.ItemPrice As itemPrice," +
					" CASE WHEN OutInventoryDetail.TransactionSubType = 2 THEN 'STALE' WHEN OutInventoryDetail.TransactionSubType = 3 THEN 'DAMAGE'" +
					" END As itemType, (OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice) As grossAmount," +
					" ItemMaster.UnitOfMeasure As unitMeasure, (OutInventoryDetail.Qty * ItemMaster.Weight) As Weight " +
					"FROM RouteInfo,DistributorInfo,OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber = OutInventoryDetail.DocNumber" +
					" INNER JOIN EmployeeInfo ON OutInventoryHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber INNER JOIN ItemMaster " +
					"ON OutInventoryDetail.ItemNumber = ItemMaster.ItemNumber "+
					"inner join documentmaster on documentmaster.transactiontype = outinventoryheader.transactiontype " +
					"where OutInventoryDetail.DocNumber = "+quote(docNo)+" " +
					"and RouteInfo.RouteNumber="+quote(routeNo)+" and distributorinfo.distributorcode="+quote(distCode)+" order by OutInventoryDetail.ItemNumber";
			System.out.print("Request Load Query"+qry);
			badReturnList = new ReportInfoDAO().getBadUnloadLoad(qry);
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return badReturnList;
	}
	 /**
	  * Produces the same query text as the three-argument overload, with the route number and
	  * distributor code taken from the app object in Global at call time, and uses the same
	  * getBadUnloadLoad mapper.
	  */
	 public ArrayList<Object> getBadUnloadDetail(String docNo) {
		 ArrayList<Object> badReturnList = null; String qry = null; try { qry =
		 "SELECT distinct documentmaster.DocumentDescription AS doc, OutInventoryHeader.TransactionEndatetime As date,"
		 + "OutInventoryDetail.ItemNumber As itemNumber,  ItemMaster.ItemDescription As itemDescription,"
		 +
		 " OutInventoryDetail.Qty As itemQuantity, OutInventoryDetail.ItemPrice As itemPrice, CASE WHEN OutInventoryDetail.TransactionSubType = 2 THEN 'STALE' WHEN OutInventoryDetail.TransactionSubType = 3 THEN 'DAMAGE'"
		 + " END As itemType, (OutInventoryDetail.Qty * OutInventoryDetail.ItemPrice) As grossAmount,"
		 +
		 " ItemMaster.UnitOfMeasure As unitMeasure, (OutInventoryDetail.Qty * ItemMaster.Weight) As Weight "
		 +
		 "FROM RouteInfo,DistributorInfo,OutInventoryHeader INNER JOIN OutInventoryDetail ON OutInventoryHeader.DocNumber = OutInventoryDetail.DocNumber"
		 +
		 " INNER JOIN EmployeeInfo ON OutInventoryHeader.EmployeeNumber = EmployeeInfo.EmployeeNumber INNER JOIN ItemMaster "
		 + "ON OutInventoryDetail.ItemNumber = ItemMaster.ItemNumber "
		 +
		 "inner join documentmaster on documentmaster.transactiontype = outinventoryheader.transactiontype "
		 +
		 "where OutInventoryDetail.DocNumber = "
		 + quote(docNo)
		 + " "
		 + "and RouteInfo.RouteNumber="
		 + quote(Global.getInstance().getAppDO().routeNumber)
		 + " and distributorinfo.distributorcode="
		 + quote(Global.getInstance().getAppDO().distributorCode)
		 + " order by OutInventoryDetail.ItemNumber";
		 System.out
		 .print("Request Load Query" + qry); badReturnList = new
		 ReportInfoDAO().getBadUnloadLoad(qry); }
		 
		 catch (Exception e) {
		 e.printStackTrace();
		 
		 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
		 + Utility.getStackTrace(e) + ";"); } return badReturnList; }
	
	
	
	/**
	 * Fetches all header columns for one document number, mapped by getOrderInvoiceHeaders. The
	 * list is null on failure and normally holds the document's header row.
	 */
	public ArrayList<Object>  getOrderHeaders(String docno) {
		ArrayList<Object> arrayList = null;
		String qry = null;
		try {
			qry = "select * from OutOrderOrInvoiceHeader where DocNumber="
					+ quote(docno) + " ";
			arrayList = new ReportInfoDAO().getOrderInvoiceHeaders(qry);

		} catch (Exception e) 
		{
			e.printStackTrace(); 
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}

		return arrayList;
	}

	/**
	 * Runs the query text from the caller unchanged through CustOperationDAO.getCustomers and
	 * returns the first row. The caller must escape any values it places in that text. An empty or
	 * null list throws inside the try, so the method returns null.
	 */
	public CustomerInfoDO getCustomerInfo(String query)
 	{
		 ArrayList<Object> arrayList = null;
		 CustomerInfoDO customerInfoDO = null;
		 try 
		 {
			 CustOperationDAO customerInfoDAO = new CustOperationDAO();
			 arrayList = customerInfoDAO.getCustomers(query);
			 customerInfoDO =(CustomerInfoDO) arrayList.get(0);		
		 } 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		 }
		 return customerInfoDO;
 	}
	
	/**
	 * Works like getCustomerInfo but goes through ReportInfoDAO.getRouteInfo. It runs the caller's
	 * query as given, returns the first row, and returns null when there are no rows or when
	 * anything fails.
	 */
	public RouteInfoDO getRouteInfo(String query)
 	{
		 ArrayList<Object> arrayList = null;
		 RouteInfoDO routeInfoDO = null;
		 try 
		 {
			 ReportInfoDAO reportInfoDAO = new ReportInfoDAO();
			 arrayList = reportInfoDAO.getRouteInfo(query);
			 routeInfoDO =(RouteInfoDO) arrayList.get(0);		
		 } 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		 }
		 return routeInfoDO;
 	}
	
	/**
	 * The query is built before the try, which is harmless here because quote handles null without
	 * throwing. MiscellaneousDAO.getDistributor returns a single DistributorDO directly, so no
	 * first-row selection happens in this method.
	 */
	public DistributorDO getDistributor(String distributorCode) 
	{
		 DistributorDO distributorDO = null;
		 
		 String qry = "select * from DistributorInfo where DistributorCode="
				+ quote(distributorCode);
		 
		 try 
		 {
			 MiscellaneousDAO miscellaneousDAO = new MiscellaneousDAO();
			 distributorDO = miscellaneousDAO.getDistributor(qry);
			 		
		 } 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		 }
		 return distributorDO;
	}
	
	
	
/**
 * Bypasses the DAOs and talks to the shared database object in Global. It opens the database, runs
 * fetchAllRows with the query and a new ItemMasterDO, and closes in finally, so the close runs
 * whether the fetch succeeds or throws. The methods from here to the end of the class follow the
 * same open, query, close order.
 */
public ArrayList<Object> getAllItemsList() {
		
		ArrayList<Object> al=null;
		try {
			String query = "select itemnumber, itemdescription , price, UnitOfMeasure from itemmaster";
			System.out.print("All items query"+query);
			ItemMasterDO itemMasterDO = new ItemMasterDO();
			Global.getInstance().getDbObj().openDataBase();
			al = Global.getInstance().getDbObj().fetchAllRows(query, itemMasterDO);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		finally{
			Global.getInstance().getDbObj().close();
		}
		
		return al;
	}


/**
 * Lists every promotion with its type code turned into a label: '1' AMOUNT, '2' PERCENTAGE, '3'
 * Buy X Get Y free, '4' Buy X Pay for Y, '9' BuyXGetPercentageYOff and '10' BuyXGetAmountYOff. Any
 * other code, such as '5', gives a NULL promotionType.
 */
public ArrayList<Object> getAllPromotionList() {
	
	ArrayList<Object> al=null;
	try {
		String query = "SELECT promotioninfo.promotionNumber, promotionDesc ,CASE promotionType WHEN '1' THEN 'AMOUNT' WHEN '2' THEN 'PERCENTAGE' WHEN '3' THEN 'Buy X Get Y free' WHEN '4' THEN 'Buy X Pay for Y' WHEN '9' THEN 'BuyXGetPercentageYOff' WHEN '10' THEN 'BuyXGetAmountYOff' END AS promotionType,promotionValue,freeOrPayQuantity,AmountOrPercentageOff"+
		" FROM PromotionInfo";
		System.out.print("All PromotionInfo query"+query);
		PromotionInfoDO promotionInfoDO = new PromotionInfoDO();
		Global.getInstance().getDbObj().openDataBase();
		al = Global.getInstance().getDbObj().fetchAllRows(query, promotionInfoDO);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	}
	finally{
		Global.getInstance().getDbObj().close();
	}
	
	return al;
}

/**
 * Lists the promotions that apply to one customer today, with the same type labels as
 * getAllPromotionList. The customer number selects that customer's group memberships, and the
 * business type comes from the current customer in TransactionalDO.
 */
public ArrayList<Object> getAllPromotionBYcustomerList(String custNumb) {
	
	ArrayList<Object> al=null;
	// This read happens before the try, so if there is no current customer the exception reaches
	// the caller instead of being logged, and the database is never opened.
	String businessType = TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType;
	try {
		// A promotion qualifies when one of its calendar rows is active today and matches by
		// assignment type: type 1 matches the business type, type 3 matches every customer, and
		// type 2 matches a group that contains the customer. The promotion's own start and end
		// dates must also bracket today. SQLite's date() gives the current UTC date as YYYY-MM-DD,
		// and these comparisons are made against that text.
		String query = "SELECT PromotionInfo.promotionNumber, promotionDesc, CASE promotionType "+
					   "WHEN '1' THEN 'AMOUNT' WHEN '2' THEN 'PERCENTAGE' WHEN '3' THEN 'Buy X Get Y free' WHEN '4' THEN 'Buy X Pay for Y' WHEN '9' THEN 'BuyXGetPercentageYOff' WHEN '10' THEN 'BuyXGetAmountYOff' END promotionType," +
					   "promotionValue "+
					   ",FreeOrPayQuantity, AmountOrPercentageOff " +
					   "FROM PromotionInfo " +
					   " WHERE PromotionNumber IN (SELECT PromotionNumber FROM GroupPromotionCalender"+
					   " WHERE GroupPromotionCalender.EffectiveStartDate <= date() AND GroupPromotionCalender.EffectiveEndDate >= date()"+
					   " AND ((GroupPromotionAssignType=1  AND CustomerBusinessType IN ("+quote(businessType)+")) "+
					   "OR(GroupPromotionAssignType=3) OR (GroupPromotionAssignType=2 AND CustomerGroupID IN (SELECT CustomerGroupID FROM CustomerGroupCustomer "+
					   "WHERE CustomerNumber = "+quote(custNumb)+"))))"+
					   " AND PromotionInfo.Promo_Eff_StartDate <= date() "+
					   "AND PromotionInfo.Promo_Eff_EndDate >= date()";

		System.out.print("All PromotionInfo query : "+query);
		PromotionInfoDO promotionInfoDO = new PromotionInfoDO();
		Global.getInstance().getDbObj().openDataBase();
		al = Global.getInstance().getDbObj().fetchAllRows(query, promotionInfoDO);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	}
	finally{
		Global.getInstance().getDbObj().close();
	}
	
	return al;
}



/**
 * Lists the customers scheduled for the given service date, with the employee and route taken from
 * the app object in Global, in visit sequence order. The date is trimmed before quoting. A null
 * date throws inside the try, and the method returns null after closing the database.
 */
public ArrayList<Object> getCustomerByday(String servicedate) {
	
	ArrayList<Object> al=null;
	try {
		
		// In SQLite, || yields NULL if any part is NULL, so a customer missing any of address,
		// street, city, state or country name gets a NULL Address. Customers with no City, State,
		// Country or group 13 Global match are left out by the join conditions.
		String query = "SELECT CustomerSchedulde.sequenceNumber,CustomerSchedulde.customerNumber,CustomerInfo.CustomerName,(CustomerInfo.Address||','||CustomerInfo.Street||','||City.Cityname||','||state.statename||','||country.countryname)As Address,Global.description AS PAYMENT FROM CustomerSchedulde,CustomerInfo,Global,City,State,Country" +
					   " where CustomerSchedulde.customerNumber = CustomerInfo.CustomerNumber and CustomerSchedulde.serviceDate ="+quote(servicedate.trim())+" and CustomerSchedulde." +
					   "employeeNumber = "+quote(Global.getInstance().getAppDO().employeeNumber) +
					   " and CustomerSchedulde.routeNumber = "+quote(Global.getInstance().getAppDO().routeNumber)+" " +
					   "and global.typecode = CustomerInfo.PayMentType and Global.Number = 13 and City.Cityid=Customerinfo.city and state.stateid=customerinfo.state and country.countryid = customerinfo.country order by CustomerSchedulde.sequenceNumber";

		System.out.print("All Customers query"+query);
		CustomerBydayReportDO customerScheduleDO = new CustomerBydayReportDO();
		Global.getInstance().getDbObj().openDataBase();
		al = Global.getInstance().getDbObj().fetchAllRows(query, customerScheduleDO);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	}
	finally{
		Global.getInstance().getDbObj().close();
	}
	
	return al;
}



/**
 * Lists the customers on the route held in the app object in Global, ordered by number. Address is
 * built the same way as in getCustomerByday. The payment label comes from the Global group 13 row,
 * and the inner joins drop customers with no matching payment, city, state or country row.
 */
public ArrayList<Object> getAllCustomerList() {
		
		ArrayList<Object> al=null;
		try {
			
			String query = "SELECT CustomerInfo.CustomerNumber,CustomerInfo.CustomerName, (CustomerInfo.Address||','||CustomerInfo.Street||','||City.Cityname||','||state.statename||','||country.countryname) As Address, Global.description AS PayMentType FROM CustomerInfo " +
						   "inner join Global on global.typecode = CustomerInfo.PayMentType " +
						   "inner join City on City.CityID = CustomerInfo.City " +
						   "inner join state on state.stateid = CustomerInfo.state " +
						   "inner join country on country.countryid = customerinfo.country " +
						   "where CustomerInfo.RouteNumber ='"+Global.getInstance().getAppDO().routeNumber+"' " +
						   "and Global.Number = 13 order by CustomerInfo.CustomerNumber";
			System.out.print("All Customers query"+query);
			CustomerInfoDO customerInfoDO = new CustomerInfoDO();
			Global.getInstance().getDbObj().openDataBase();
			al = Global.getInstance().getDbObj().fetchAllRows(query, customerInfoDO);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		finally{
			Global.getInstance().getDbObj().close();
		}
		
		return al;
	}

/**
 * Walks the cursor itself instead of calling fetchAllRows. It builds one
 * CustomerVisitSummaryReportDO per visit for the settlement, employee and route held in the app
 * object in Global, ordered by visit start time.
 */
public ArrayList<Object> getAllCustomerVisitSumList() {
	
	Cursor cur=null;
	ArrayList<Object> primaryValues=null;
	try{
	String query = " SELECT CustomerInfo.CustomerNumber,CustomerInfo.CustomerName, outcustomervisitdetail.VisitstartdateTime as VisitstartdateTime, outcustomervisitdetail.VisitenddateTime as VisitenddateTime, outcustomervisitdetail.VisitNetAmount "
	  			   + "from customerinfo,outcustomervisitdetail WHERE "
	  			   + "customerinfo.customernumber = outcustomervisitdetail.customernumber and outcustomervisitdetail.SettlementNumber ='"+Global.getInstance().getAppDO().settlementNumber+"' "
	  			   + " and outcustomervisitdetail.EmployeeNumber ='"+Global.getInstance().getAppDO().employeeNumber+"' "
	  			   + "and outcustomervisitdetail.RouteNumber ='"+Global.getInstance().getAppDO().routeNumber+"'"
	  			   + "ORDER BY outcustomervisitdetail.visitstartdatetime ";
				
	
	System.out.print("All Customers Visit summary query"+query);
		
		CustomerVisitSummaryReportDO customerVisitDetailDO;
		Global.getInstance().getDbObj().openDataBase();
		// A null cursor makes the method return null right away. The finally block still closes
		// the database before that return completes.
		cur = Global.getInstance().getDbObj().execQuery(query);
		if (cur == null)
		return null;
		primaryValues = new ArrayList<Object>();
		while (cur.moveToNext())
		{
			customerVisitDetailDO=new CustomerVisitSummaryReportDO();
			customerVisitDetailDO.CustomerNumber=cur.getString(cur.getColumnIndex("CustomerNumber"));
			customerVisitDetailDO.CustomerName=cur.getString(cur.getColumnIndex("CustomerName"));
			customerVisitDetailDO.VisitstartdateTime=cur.getString(cur.getColumnIndex("VisitstartdateTime"));
			// The net amount is read as a double and stored as text, so a stored 125.5 becomes
			// "125.5" and a whole 100 becomes "100.0".
			customerVisitDetailDO.VisitNetAmount=String.valueOf(cur.getDouble(cur.getColumnIndex("VisitNetAmount")));
			customerVisitDetailDO.VisitenddateTime=cur.getString(cur.getColumnIndex("VisitenddateTime"));
			primaryValues.add(customerVisitDetailDO);
		
		}
		
		cur.close();
	 } catch (Exception e){
		 e.printStackTrace();
		 Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	 }
	 finally{
		 Global.getInstance().getDbObj().close();
		}
	return primaryValues;
}

/**
 * Combines the items flagged ItemAvailableForAll = 1 with the items of the listed item groups.
 * UNION removes any item that appears in both parts, so each pair of number and description is
 * returned once.
 */
public ArrayList<Object> getAuthoItems4Cust(String CustNo) {
	
	ArrayList<Object> al=null;
	try {
		String query = "select itemNumber,itemDescription from itemmaster where ItemAvailableForAll=1  " + 
						"union select itemmaster.itemNumber, itemDescription from itemmaster, itemgroupitem,custitemgroupauth, customerinfo where " +
						"itemmaster.itemNumber = itemgroupitem.itemNumber and itemgroupitem.ItemGroupNumber IN ('(ItemGroupNoList)') and customerinfo.CustomerNumber ="+quote(CustNo);
		
		// The literal placeholder (ItemGroupNoList) sits between single quotes inside IN ( ).
		// Whatever getItemGroupNoList returns replaces it verbatim, so that text alone decides
		// what the IN list holds. The replacement happens after the customer number has already
		// been quoted into the query.
		query=query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
		System.out.print("All Customers query"+query);
		ItemMasterDO itemMasterDO = new ItemMasterDO();
		Global.getInstance().getDbObj().openDataBase();
		al = Global.getInstance().getDbObj().fetchAllRows(query, itemMasterDO);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	}
	finally{
		Global.getInstance().getDbObj().close();
	}
	
	return al;
}
 


/**
 * Returns fresh, stale and damaged van stock per item, ordered by item number. The itemcategory
 * join selects nothing, but it drops any item whose category code has no ItemCategory row.
 */
public ArrayList<Object> getVanStockList() {
	
	ArrayList<Object> al=null;
	try {
		String query = "select internalstockinfo.itemNumber , itemmaster.ItemDescription , internalstockinfo.VANFreshStock , internalstockinfo.VanStaleStock , internalstockinfo.VanDamageStock  " +
						"from itemmaster,itemcategory,internalstockinfo " +
						"where itemcategory.categorycode = itemmaster.categorycode and itemmaster.itemnumber = internalstockinfo.itemnumber order by internalstockinfo.ItemNumber";
		System.out.print("All van stock query"+query);
		InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
		Global.getInstance().getDbObj().openDataBase();
		al = Global.getInstance().getDbObj().fetchAllRows(query, internalStockInfoDO);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	}
	finally{
		Global.getInstance().getDbObj().close();
	}
	
	return al;
}

/**
 * Builds the same cash, cheque and credit columns as getCollectionDetails, but filters only
 * through the InternalAppSession join and the deleted flag, with no settlement argument. The query
 * is built before the try, and each row is mapped by hand into a CollectionReportDO.
 */
public ArrayList<Object> getCollcetions() {
	
	Cursor cur = null;
	ArrayList<Object> primaryValues = null;
	 String query = "SELECT OutCollectionHeader.CustomerNumber,CustomerInfo.CustomerName,OutCollectionHeader.DocNumber,CASE WHEN OutCollectionDetail.collectiontype = 1 THEN 'Cash'"+
	 " WHEN OutCollectionDetail.collectiontype = 2 THEN 'Cheque' WHEN OutCollectionDetail.collectiontype = 3 THEN 'Credit' END AS CollectionType," +
	 " CASE WHEN OutCollectionDetail.collectiontype = 1 THEN 'N/A'"+
	 "WHEN OutCollectionDetail.collectiontype = 2 THEN outcollectiondetail.ChequeNumber WHEN OutCollectionDetail.collectiontype = 3 THEN outcollectiondetail.ReferenceNumber END AS ReferenceNumber," +
	 " CASE WHEN OutCollectionDetail.collectiontype = 1 THEN OutCollectionDetail.cashamount WHEN OutCollectionDetail.collectiontype = 2 THEN OutCollectionDetail.chequeamount WHEN"+
	 " OutCollectionDetail.collectiontype = 3 THEN OutCollectionDetail.creditcardamt END AS Amount, Global.Description AS CustPayType FROM OutCollectionDetail"+
	 " INNER JOIN OutCollectionHeader ON OutCollectionDetail.DocNumber = OutCollectionHeader.DocNumber" +
	 " INNER JOIN InternalAppSession ON InternalAppSession.EmployeeNumber = OutCollectionHeader.EmployeeNumber AND"+
	 " OutCollectionHeader.RouteNumber = InternalAppSession.RouteNumber INNER JOIN CustomerInfo ON"+
	 " OutCollectionHeader.CustomerNumber = CustomerInfo.CustomerNumber INNER JOIN Global ON CustomerInfo.PayMentType = Global.TypeCode"+
	 " WHERE(OutCollectionHeader.Deleted = 0)" +
	 " AND (Global.Number = 13) order by CustomerInfo.CustomerNumber";
	 
		
		
		
		System.out.print("All PromotionInfo query"+query);
		try {
			CollectionReportDO collectionReportDO;
			Global.getInstance().getDbObj().openDataBase();
			cur = Global.getInstance().getDbObj().execQuery(query);
			// As in getAllCustomerVisitSumList, a null cursor returns null, and the finally block
			// still closes the database.
			if (cur == null)
				return null;
			primaryValues = new ArrayList<Object>();
			while (cur.moveToNext()) {
				collectionReportDO = new CollectionReportDO();
				collectionReportDO.CustomerNumber = cur
						.getString(cur.getColumnIndex("CustomerNumber"));
				
				collectionReportDO.CustomerName = cur
				.getString(cur.getColumnIndex("CustomerName"));
				
				collectionReportDO.DocNumber = cur
						.getString(cur.getColumnIndex("DocNumber"));
				// CollectionType here is the text label produced by the CASE (Cash, Cheque or
				// Credit), not the numeric code.
				collectionReportDO.collectiontype = cur
						.getString(cur.getColumnIndex("CollectionType"));
				
				collectionReportDO.ReferenceNumber = cur
				.getString(cur.getColumnIndex("ReferenceNumber"));
				// Amount is read as a double and stored as text, so a cheque of 150 is stored as
				// "150.0".
				collectionReportDO.Amount= String.valueOf(cur
				.getDouble(cur.getColumnIndex("Amount")));
				primaryValues.add(collectionReportDO);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return primaryValues;
}




/**
 * Returns each category code and description that has at least one item in ItemMaster, with
 * duplicates removed by DISTINCT and the list ordered by CategorySequence. A category with no
 * items, or an item whose category has no ItemCategory row, does not appear.
 */
public ArrayList<Object> getAllCatrgoryDesc() {
	
	ArrayList<Object> al=null;
	try {
		String query = "select distinct ItemMaster.CategoryCode,ItemCategory.CategoryDesc from ItemMaster"+
		               " inner join ItemCategory on itemmaster.CategoryCode = ItemCategory.CategoryCode "+
				       " order by ItemCategory.CategorySequence";
		System.out.print("All items sub query"+query);
		CategoryWiseItemReportDo cDo = new CategoryWiseItemReportDo();
		Global.getInstance().getDbObj().openDataBase();
		al = Global.getInstance().getDbObj().fetchAllRows(query, cDo);
	} catch (Exception e) {
		e.printStackTrace();
		Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
	}
	finally{
		Global.getInstance().getDbObj().close();
	}
	return al;
}


/**
 * Returns the stored signature blob of one order or invoice header, or null if no row matches or
 * the read fails. The blob passes through an OrderHeaderDetailDO field before it is returned.
 */
public byte[] getCustOrderSign(String docNo)
{
	OrderHeaderDetailDO oDo=null;
	Cursor cur=null;
	byte [] sign=null;
	String query="select CustomerSignature from OutOrderOrInvoiceHeader where DocNumber = "+quote(docNo);
	try{
		oDo = new OrderHeaderDetailDO();
		Global.getInstance().getDbObj().openDataBase();
		cur = Global.getInstance().getDbObj().execQuery(query);
	
		if(cur!=null){
			// Each matching row overwrites sign, so if more than one header carries this document
			// number the last row's blob is returned.
			while(cur.moveToNext())
			{ 
			oDo.customerSignature=cur.getBlob(cur.getColumnIndex("CustomerSignature"));
			sign=oDo.customerSignature;
			System.out.println(sign);
			} 
		}
		
		cur.close();
		 
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		finally{
			 Global.getInstance().getDbObj().close();
			}
	return sign;
}


/**
 * Works the same way as getCustOrderSign but reads CustomerSignature from OutCollectionHeader for
 * a receipt. It returns the last matching row's blob, or null when there is no row or an error
 * occurs.
 */
public byte[] getRecieptSign(String docNo)
{
	OutCollectionHeaderDO oDo=null;
	Cursor cur=null;
	byte [] sign=null;
	String query="select CustomerSignature from OutCollectionHeader where DocNumber = "+quote(docNo);
	try{
		oDo = new OutCollectionHeaderDO();
		Global.getInstance().getDbObj().openDataBase();
		cur = Global.getInstance().getDbObj().execQuery(query);
	
		if(cur!=null){
			while(cur.moveToNext())
			{ 
			oDo.customerSignature=cur.getBlob(cur.getColumnIndex("CustomerSignature"));
			sign=oDo.customerSignature;
			System.out.println(sign);
			} 
		}
		
		cur.close();
		 
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("DEBUG",  DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		finally{
			 Global.getInstance().getDbObj().close();
			}
	return sign;
}
}
