/*
 * Turns report SQL from the caller into lists of data objects for the report screens. Every method
 * follows one pattern: open the shared database held by the Global singleton, run the query, build
 * the list, and close the database in a finally block. Some methods walk the Cursor themselves,
 * copying named column aliases into fields and converting numbers to text with String.valueOf. The
 * others hand the query and a new data object to fetchAllRows or fetchOrderOrInvoiceRows on that
 * database object. Exceptions from opening and querying are caught inside each method, so the
 * caller sees an empty, partial or null list instead.
 */
package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.BadUnloadLoadDO;
import com.seltator.zoom.DO.CollectionTypeDO;
import com.seltator.zoom.DO.DailySalesDetailDO;
import com.seltator.zoom.DO.DailySalesHeaderDO;
import com.seltator.zoom.DO.LoadProductDO;
import com.seltator.zoom.DO.OrderDetailsDO;
import com.seltator.zoom.DO.OrderHeaderDetailDO;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.OrderSummaryDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.PhysicalCountingDO;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.RequestLoadDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.DO.SalesDetailsDO;
import com.seltator.zoom.DO.SalesHeaderDO;
import com.seltator.zoom.DO.SalesSummaryDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.util.ArrayList;
import java.util.Date;

/*
 * this class is for performing operations 
 * related to Report Info Database Screens..  
 */
public class ReportInfoDAO {
	

	/*
	 * This method fetches the Order summary details
	 * and return the list.
	 */
	public ArrayList<Object> getOrderSummaries(String sqlQuery) {

		// The list is created before the query, so this method returns an empty list rather than
		// null when the cursor is null or the query fails early; if a read fails partway, the rows
		// already added are still returned.
		ArrayList<Object> orderSummaryList = new ArrayList<Object>();
		OrderSummaryDO orderSumaryDo = null;
		Cursor cursor = null;

		try {
			// The database must be opened before execQuery; the matching close is in the finally
			// block, so it runs both on success and after any caught failure.
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if (cursor != null) {
				// moveToNext starts before the first row and returns false once past the last, so
				// an empty result adds no objects and the list stays empty.
				while (cursor.moveToNext()) {
					orderSumaryDo = new OrderSummaryDO();
					// Columns are looked up by name, so the query must alias them exactly as
					// customerNumber, DocNumber, DocumentDescription, NetAmount and DeliveryDate;
					// getColumnIndex gives -1 for a name the result does not contain.
					orderSumaryDo.custNo = cursor.getString(cursor.getColumnIndex("customerNumber"));
					orderSumaryDo.docNo = cursor.getString(cursor.getColumnIndex("DocNumber"));
					orderSumaryDo.docDesc = cursor.getString(cursor.getColumnIndex("DocumentDescription"));
					// NetAmount is read as a double and then turned into text, so a stored 150
					// becomes "150.0" and 99.5 stays "99.5".
					orderSumaryDo.netAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("NetAmount")));
					orderSumaryDo.delDate = cursor.getString(cursor.getColumnIndex("DeliveryDate"));
					orderSummaryList.add(orderSumaryDo);
				}
				// The cursor is closed only after every row has been copied out, and before the
				// finally closes the database.
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and also logged under the tag DEBUG as the current date in
			// month/day/year form, then the stack trace text from Utility, then a trailing
			// semicolon.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			// This close pairs with the openDataBase call at the top, so each method opens and
			// closes on its own; callers must not expect the database to stay open between calls.
			Global.getInstance().getDbObj().close();
		}
		return orderSummaryList;
	}

	/*
	 * This method fetches the Order summary details
	 * by the short column names and return the list.
	 */
	public ArrayList<Object> getOrderSummaryDetail(String sqlQuery) {

		// As in getOrderSummaries, the list exists before the query, so callers get an empty list,
		// not null, when the cursor is null or the query fails early.
		ArrayList<Object> orderSummaryList = new ArrayList<Object>();
		OrderSummaryDO orderSumaryDo = null;
		Cursor cursor = null;

		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			// This is the same mapping as getOrderSummaries, but it expects the short aliases
			// custNo, docNo, docDesc, netAmt and delDate. A failure here is printed and also
			// written to Log.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					orderSumaryDo = new OrderSummaryDO();
					orderSumaryDo.custNo = cursor.getString(cursor.getColumnIndex("custNo"));
					orderSumaryDo.docNo = cursor.getString(cursor.getColumnIndex("docNo"));
					orderSumaryDo.docDesc = cursor.getString(cursor.getColumnIndex("docDesc"));
					// netAmt is the only field here read as a number; a stored 20 becomes "20.0",
					// while the other four aliases are copied as text.
					orderSumaryDo.netAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("netAmt")));
					orderSumaryDo.delDate = cursor.getString(cursor.getColumnIndex("delDate"));
					orderSummaryList.add(orderSumaryDo);
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return orderSummaryList;
	}

	/*
	 * This method fetches the Sales summary details
	 * and return the list.
	 */
	public ArrayList<Object> getSalesSummaryDetail(String sqlQuery) {
		// Unlike the two order summary methods, the list is created only once a cursor exists, so
		// a null cursor or a failure before that point leaves the result null and callers must
		// check for it.
		ArrayList<Object> salesSummaryList = null;
		SalesSummaryDO salesSumaryDo = null;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if (cursor != null) {
				salesSummaryList = new ArrayList<Object>();
				while (cursor.moveToNext()) {
					salesSumaryDo = new SalesSummaryDO();
					// The query must supply the aliases custNo, docNo, docType, netAmt and
					// promoAmt; both amounts go through getDouble, so a promotion of 12 is stored
					// as "12.0".
					salesSumaryDo.custNo = cursor.getString(cursor.getColumnIndex("custNo"));
					salesSumaryDo.docNo = cursor.getString(cursor.getColumnIndex("docNo"));
					salesSumaryDo.docType = cursor.getString(cursor.getColumnIndex("docType"));
					salesSumaryDo.netAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("netAmt")));
					salesSumaryDo.promoAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("promoAmt")));
					salesSummaryList.add(salesSumaryDo);
				}
				cursor.close();
			}
			// The row count goes to standard output, not to Log.
			System.out.println(salesSummaryList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return salesSummaryList;
	}

	/*
	 * This method fetches the Sales details
	 * and return the list.
	 */
	public ArrayList<Object> getSalesDetail(String sqlQuery) {
		// Same rule as getSalesSummaryDetail: the result is null when no cursor is returned or the
		// query fails before the list is made.
		ArrayList<Object> salesDetailsList = null;
		SalesDetailsDO salesDetailDo = null;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);

			if (cursor != null) {
				salesDetailsList = new ArrayList<Object>();
				while (cursor.moveToNext()) {
					salesDetailDo = new SalesDetailsDO();
					// Every alias read below must appear in the query's result; names, numbers,
					// descriptions and types are copied as text, while quantity, price, tax and
					// all amounts go through getDouble, so an itemQty of 4 is stored as "4.0".
					salesDetailDo.custNo = cursor.getString(cursor.getColumnIndex("custNo"));
					salesDetailDo.custName = cursor.getString(cursor.getColumnIndex("custName"));
					salesDetailDo.docNo = cursor.getString(cursor.getColumnIndex("docNo"));
					salesDetailDo.itemQty = String.valueOf(cursor.getDouble(cursor.getColumnIndex("itemQty")));
					salesDetailDo.itemNo = cursor.getString(cursor.getColumnIndex("itemNo"));
					salesDetailDo.itemDes = cursor.getString(cursor.getColumnIndex("itemDes"));
					salesDetailDo.itemPrice = String.valueOf(cursor.getDouble(cursor.getColumnIndex("itemPrice")));
					salesDetailDo.transSubType = cursor.getString(cursor.getColumnIndex("transSubType"));
					salesDetailDo.tax = String.valueOf(cursor.getDouble(cursor.getColumnIndex("tax")));
					salesDetailDo.grossAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("grossAmt")));
					salesDetailDo.grossAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("grossAmt")));
					
					salesDetailDo.promotAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("promotAmt")));
					salesDetailDo.netDetailAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("netDetailAmt")));
					salesDetailDo.grossSales = String.valueOf(cursor.getDouble(cursor.getColumnIndex("grossSales")));
					salesDetailDo.discountAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("discountAmt")));
					salesDetailDo.netHeaderAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("netHeaderAmount")));
					salesDetailDo.type = cursor.getString(cursor.getColumnIndex("type"));
					salesDetailsList.add(salesDetailDo);
				}
				cursor.close();
			}
			System.out.println(salesDetailsList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return salesDetailsList;
	}

	/*
	 * This method fetches the Order Header details
	 * and return the list.
	 */
	public ArrayList<Object> getOrderHeaderDetail(String sqlQuery) {
		// Stays null if openDataBase or fetchAllRows throws, because the assignment below is then
		// never reached.
		ArrayList<Object> orderHeaderList = null;
		OrderHeaderDetailDO orderDetailDo = null;
		try {
			// No cursor is handled here: a new OrderHeaderDetailDO is passed with the query to
			// fetchAllRows on the shared database object, and the list it returns is what this
			// method returns.
			orderDetailDo = new OrderHeaderDetailDO();
			Global.getInstance().getDbObj().openDataBase();
			orderHeaderList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, orderDetailDo);
			System.out.println(orderHeaderList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return orderHeaderList;
	}
	
	/*
	 * This method fetches the Orders details
	 * and return the list.
	 */
	public ArrayList<Object> getOrderDetail(String sqlQuery) {
		ArrayList<Object> orderDetailsList = null;
		OrderDetailsDO orderDetailDo = null;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);

			if (cursor != null) {
				// The list is made only after a cursor is obtained, so the result is null when
				// execQuery gives no cursor or the query fails first.
				orderDetailsList = new ArrayList<Object>();
				while (cursor.moveToNext()) {
					orderDetailDo = new OrderDetailsDO();
					orderDetailDo.custNo = cursor.getString(cursor.getColumnIndex("custNo"));
					// The quantity format follows the device setup setting, read from Global for
					// each row: with quantities in double a stored 3 becomes "3.0", otherwise it
					// is read with getInt and becomes "3".
					if (Global.getInstance().getDeviceAppSetupDO().isQuantityInDouble())
					orderDetailDo.itemQty = String.valueOf(cursor.getDouble(cursor.getColumnIndex("itemQty")));
					else
					orderDetailDo.itemQty = String.valueOf(cursor.getInt(cursor.getColumnIndex("itemQty")));	
					orderDetailDo.custName = cursor.getString(cursor.getColumnIndex("custName"));
					orderDetailDo.grossAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("grossAmt")));
					orderDetailDo.itemPrice = String.valueOf(cursor.getDouble(cursor.getColumnIndex("itemPrice")));
					orderDetailDo.promoAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("promoAmt")));
					orderDetailDo.tax = String.valueOf(cursor.getDouble(cursor.getColumnIndex("tax")));
					// docNo, transType, type, itemNo, itemDesc, custNo and custName are copied as
					// text; every amount, the price and the tax go through getDouble, so a tax of
					// 1 becomes "1.0".
					orderDetailDo.docNo = cursor.getString(cursor.getColumnIndex("docNo"));
					orderDetailDo.transType = cursor.getString(cursor.getColumnIndex("transType"));
					orderDetailDo.netDetailAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("netDetailAmt")));
					orderDetailDo.grossSales = String.valueOf(cursor.getDouble(cursor.getColumnIndex("grossSales")));
					orderDetailDo.disHeaderAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("disHeaderAmt")));
					orderDetailDo.netHeaderAmt = String.valueOf(cursor.getDouble(cursor.getColumnIndex("netHeaderAmt")));
					orderDetailDo.custName = cursor.getString(cursor.getColumnIndex("custName"));
					orderDetailDo.type = cursor.getString(cursor.getColumnIndex("type"));
					orderDetailDo.itemNo = cursor.getString(cursor.getColumnIndex("itemNo"));
					orderDetailDo.itemDesc = cursor.getString(cursor.getColumnIndex("itemDesc"));
					orderDetailsList.add(orderDetailDo);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return orderDetailsList;
	}

	/*
	 * This method fetches the Sales Header details
	 * and return the list.
	 */
	public ArrayList<Object> getSalesHeaderDetail(String sqlQuery) {
		ArrayList<Object> salesHeaderList = null;
		SalesHeaderDO salesDetailDo = null;
		try {
			// Same shape as getOrderHeaderDetail, with a new SalesHeaderDO given to fetchAllRows;
			// the result is null if opening or fetching throws.
			salesDetailDo = new SalesHeaderDO();
			Global.getInstance().getDbObj().openDataBase();
			salesHeaderList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, salesDetailDo);
			System.out.println(salesHeaderList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return salesHeaderList;
	}

	/*
	 * This method fetches the Physical counting details
	 * and return the list.
	 */
	public ArrayList<Object> getPhysicalCounting(String sqlQuery) {
		ArrayList<Object> physicalCountingList = null;
		PhysicalCountingDO physicalCountingDo = null;
		try {
			// Builds its list through fetchAllRows with a new PhysicalCountingDO; the size is
			// printed only after the list is assigned, and the result is null when opening or
			// fetching throws.
			physicalCountingDo = new PhysicalCountingDO();
			Global.getInstance().getDbObj().openDataBase();
			physicalCountingList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, physicalCountingDo);
			System.out.println(physicalCountingList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return physicalCountingList;
	}

	/*
	 * This method fetches the Order/Invoice details
	 * and return the list.
	 */
	public ArrayList<Object> getOrderOrInvoiceDetail(String sqlQuery) {
		ArrayList<Object> orderORInvoiceList = null;
		OrderOrInvoiceDO orderOrInvoiceDO = null;

		try {
			orderOrInvoiceDO = new OrderOrInvoiceDO();
			Global.getInstance().getDbObj().openDataBase();
			// This is the only method here that calls fetchOrderOrInvoiceRows instead of
			// fetchAllRows, passing the query and a new OrderOrInvoiceDO.
			orderORInvoiceList = Global.getInstance().getDbObj().fetchOrderOrInvoiceRows(sqlQuery, orderOrInvoiceDO);
			System.out.println(orderORInvoiceList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return orderORInvoiceList;
	}

	/*
	 * This method fetches the Request load Header details
	 * and return the list.
	 */
	public ArrayList<Object> getRequestLoadHeader(String sqlQuery) {
		// Null if opening or fetching throws; otherwise the list fetchAllRows returns for an
		// OutInventoryHeaderDO.
		ArrayList<Object> ncvList = null;
		OutInventoryHeaderDO ouutInventoryHeaderDO = null;

		try {
			Global.getInstance().getDbObj().openDataBase();
			ouutInventoryHeaderDO = new OutInventoryHeaderDO();
			ncvList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, ouutInventoryHeaderDO);
		} catch (Exception e) {
			// Failures here are only printed to standard error; unlike the other methods, nothing
			// is written to Log.
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return ncvList;
	}
	
	/*
	 * This method fetches the Request load details
	 * and return the list.
	 */
	public ArrayList<Object> getRequestLoad(String sqlQuery) {
		ArrayList<Object> requestLoadList = null;
		RequestLoadDO reqLoadDo = null;
		try {
			// A new RequestLoadDO goes to fetchAllRows with the query; the database is closed in
			// finally whether or not the fetch succeeds.
			reqLoadDo = new RequestLoadDO();
			Global.getInstance().getDbObj().openDataBase();
			requestLoadList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, reqLoadDo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return requestLoadList;
	}

	/*
	 * This method fetches the Daily Sales details
	 * and return the list.
	 */
	public ArrayList<Object> getDailySalesDetail(String sqlQuery) {
		ArrayList<Object> dailySaleDetailList = null;
		DailySalesDetailDO dailySaleDo = null;

		try {
			// Passes a new DailySalesDetailDO to fetchAllRows; the result is null if opening or
			// fetching throws, and the finally still closes the database.
			dailySaleDo = new DailySalesDetailDO();
			Global.getInstance().getDbObj().openDataBase();
			dailySaleDetailList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, dailySaleDo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return dailySaleDetailList;
	}

	/*
	 * This method fetches the Daily Sales Header details
	 * and return the list.
	 */
	public ArrayList<Object> getHeaderDetailsList(String sqlQuery) {
		ArrayList<Object> headerList = null;
		DailySalesHeaderDO dailySalesDo = null;

		try {
			// Uses DailySalesHeaderDO as the object given to fetchAllRows along with the caller's
			// query.
			dailySalesDo = new DailySalesHeaderDO();
			Global.getInstance().getDbObj().openDataBase();
			headerList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, dailySalesDo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return headerList;
	}

	/*
	 * This method fetches the Sales details
	 * and return the list.
	 */
	public ArrayList<Object> getSalesDetailsList(String sqlQuery) {
		ArrayList<Object> headerList = null;
		DailySalesHeaderDO dailySalesDo = null;

		try {
			// Like getHeaderDetailsList, this passes a new DailySalesHeaderDO to fetchAllRows, so
			// for the same query both methods return the same kind of objects.
			dailySalesDo = new DailySalesHeaderDO();
			Global.getInstance().getDbObj().openDataBase();
			headerList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, dailySalesDo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return headerList;
	}

	/*
	 * This method fetches the Collection Type details
	 * and return the list.
	 */
	public ArrayList<Object> getColletionTypeDetailList(String sqlQuery) {
		ArrayList<Object> headerList = null;
		CollectionTypeDO dailySalesDo = null;

		try {
			// The object given to fetchAllRows is a new CollectionTypeDO; headerList receives
			// whatever list that call returns, or stays null if it throws.
			dailySalesDo = new CollectionTypeDO();
			Global.getInstance().getDbObj().openDataBase();
			headerList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, dailySalesDo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return headerList;
	}

	/*
	 * This method fetches the Reciept Report details
	 * and return the list.
	 */
	public ArrayList<Object> getReceiptReport(String sqlQuery) {
		ArrayList<Object> recieptReportList = null;
		RecieptReportDO receiptDo = null;

		try {
			// A new RecieptReportDO goes to fetchAllRows; the result is null if opening or
			// fetching throws.
			receiptDo = new RecieptReportDO();
			Global.getInstance().getDbObj().openDataBase();
			recieptReportList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, receiptDo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return recieptReportList;
	}

	/*
	 * This method fetches the Load Product details
	 * and return the list.
	 */
	public ArrayList<Object> getLoadProduct(String sqlQuery) {
		ArrayList<Object> loadProductList = null;
		LoadProductDO loadProducDO = null;

		try {
			// Same open, fetch and close sequence, with a new LoadProductDO handed to
			// fetchAllRows.
			loadProducDO = new LoadProductDO();
			Global.getInstance().getDbObj().openDataBase();
			loadProductList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, loadProducDO);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return loadProductList;
	}

	/*
	 * This method fetches the Bad Unload Load details
	 * and return the list.
	 */
	public ArrayList<Object> getBadUnloadLoad(String sqlQuery) {
		ArrayList<Object> badUnloadLoadList = null;
		BadUnloadLoadDO badUnloadLoadDO = null;

		try {
			// A new BadUnloadLoadDO goes to fetchAllRows, and the database is closed in finally
			// even when that call throws.
			badUnloadLoadDO = new BadUnloadLoadDO();
			Global.getInstance().getDbObj().openDataBase();
			badUnloadLoadList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, badUnloadLoadDO);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return badUnloadLoadList;
	}

	/*
	 * This method fetches the Order/Invoice Header details
	 * and return the list.
	 */
	public ArrayList<Object> getOrderInvoiceHeaders(String sqlQuery) {
		ArrayList<Object> loadProductList = null;
		OutOrderOrInvoiceHeaderDO headerDO = null;
		Cursor cursor = null;
		try {
			// The list is made before the query, so a null cursor or an early failure yields an
			// empty list rather than null.
			loadProductList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					headerDO = new OutOrderOrInvoiceHeaderDO();
					// Text columns are wrapped in String.valueOf, so a NULL DocNumber becomes the
					// four-letter text "null" instead of a null field; the query must alias
					// DocNumber, DeliveryDate, CustomerNumber, RouteNumber and EmployeeNumber
					// exactly.
					headerDO.docNumber = String.valueOf(cursor.getString(cursor.getColumnIndex("DocNumber")));
					headerDO.deliveryDate = String.valueOf(cursor.getString(cursor.getColumnIndex("DeliveryDate")));
					headerDO.customerNumber = String.valueOf(cursor.getString(cursor.getColumnIndex("CustomerNumber")));
					// GrossSales, TotalTaxes and NetAmount are read with getDouble, so the cents are
					// kept: a stored 12.75 becomes "12.75".
					headerDO.grossSales = String.valueOf(cursor.getDouble(cursor.getColumnIndex("GrossSales")));
					headerDO.totalTaxes = String.valueOf(cursor.getDouble(cursor.getColumnIndex("TotalTaxes")));
					headerDO.netAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("NetAmount")));
					headerDO.routeNumber = String.valueOf(cursor.getString(cursor.getColumnIndex("RouteNumber")));
					headerDO.employeeNumber = String.valueOf(cursor.getString(cursor.getColumnIndex("EmployeeNumber")));
					loadProductList.add(headerDO);
				}
			}
			cursor.close();
			System.out.println(loadProductList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally { 
			Global.getInstance().getDbObj().close();
		}
		return loadProductList;
	}
	
	/*
	 * This method fetches the Order/Invoice Detail details
	 * and return the list.
	 */

	public ArrayList<Object> getOrderToInvoiceListFromDB(String sqlQuery) {

		// Stays null if opening or fetching throws, because the assignment below is never reached.
		ArrayList<Object> orderToInvoiceList = null;
		OutOrderOrInvoiceDetailDO ouutOrderOrInvoiceDetailDO = null;

		try {
			// A new OutOrderOrInvoiceDetailDO is passed to fetchAllRows, and the list size is
			// printed to standard output once it returns.
			ouutOrderOrInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
			Global.getInstance().getDbObj().openDataBase();
			orderToInvoiceList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, ouutOrderOrInvoiceDetailDO);
			System.out.println(orderToInvoiceList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return orderToInvoiceList;
	}

	/*
	 * This method fetches the Route Information details
	 * and return the list.
	 */
	public ArrayList<Object> getRouteInfo(String sqlQuery) {

		ArrayList<Object> routeInfoList = null;
		RouteInfoDO routeInfoDO = null;

		try {
			// Uses RouteInfoDO as the object for fetchAllRows; as in the other fetchAllRows
			// methods, a failure leaves the result null while the finally still closes the
			// database.
			routeInfoDO = new RouteInfoDO();
			Global.getInstance().getDbObj().openDataBase();
			routeInfoList = Global.getInstance().getDbObj().fetchAllRows(sqlQuery, routeInfoDO);
			System.out.println(routeInfoList.size());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return routeInfoList;
	}
}
