package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CollectionTypeDO;
import com.seltator.zoom.DO.DailySalesDetailDO;
import com.seltator.zoom.DO.DailySalesHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AllReportsFormatClass {

	Utility utility = new Utility();
	String currencyCode = "";

	/**
	 * Writes the daily sales report for one settlement, route and employee as fixed-width text, 92
	 * columns wide, with most label lines in two 46-column halves. Both exits return null, so the
	 * file is the only output.
	 */
	public PrintStream Printing_DailySalesReport_File(File sFileName,
			String empNo, String routeNo, String settelmentNo,
			ArrayList<Object> arrayOfheaders,
			ArrayList<Object> arrayOfDetails,
			ArrayList<Object> collectionTypeDetails) {

		try {
			DailySalesDetailDO dailySalesDetailDO;
			DailySalesHeaderDO dailySalesHeaderDO = null;

			Headers headerLbls = new Headers();

			PrintStream po = new PrintStream(sFileName);

			// If arrayOfheaders is empty, the header stays null. The non Play Store branch below
			// reads its fields, so that path needs a DailySalesHeaderDO at index 0.
			try {
				dailySalesHeaderDO = (DailySalesHeaderDO) arrayOfheaders.get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Global g = Global.getInstance();

			// The printed document number comes from the global end-of-route settlement, while the
			// totals below filter on the settelmentNo argument.
			String settelmentDocNo = g.getEnd_route_settlement_doc_no();

			Calendar c = Calendar.getInstance();
			// The printed date is the time the report is generated, not the service date.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String currentDate = df.format(c.getTime());

			int i;

			po.print("============================================================================================");
			// println("\r") writes a carriage return followed by the platform line separator,
			// which gives CRLF line ends on Android.
			po.println("\r");

			po.print(Utility.PadChars(headerLbls.DAILY_SALES, 92, 1));

			po.println("\r");
			po.print("============================================================================================");
			po.println("\r");
			po.print(Utility.PadChars(headerLbls.DOC_NO + settelmentDocNo, 46,
					3));

			po.print(Utility.PadChars(headerLbls.DATE + currentDate, 46,
					3));
			po.println("\r");
			// Play Store builds print app-level data instead of the header row. When no
			// configuration is loaded, the header row is used.
			if (Global.getInstance().getConfigDO() != null
					&& Global.getInstance().getConfigDO().isPlayStoreVersion) {
				po.print(Utility.PadChars(
						headerLbls.SALESMAN
								+ Global.getInstance().getAppDO().employeeName
								+ "-"
								+ Global.getInstance().getAppDO().employeeName,
						46, 3));
				po.print(Utility.PadChars(
						headerLbls.DISTRIBUTOR
								+ Global.getInstance().getAppDO().distributorCode
								+ "-"
								+ Global.getInstance().getAppDO().distributorCode,
						46, 3));
				po.println("\r");
				po.print(Utility.PadChars(
						headerLbls.ROUTE
								+ Global.getInstance().getAppDO().routeName
								+ "-"
								+ Global.getInstance().getAppDO().routeName,
						46, 3));
				po.print(Utility.PadChars(
						headerLbls.VEHICLE
								+ Global.getInstance().getAppDO().vehicleNumber
								+ "-"
								+ Global.getInstance().getAppDO().vehicleNumber,
						46, 3));
			} else {
				po.print(Utility.PadChars(headerLbls.SALESMAN
						+ dailySalesHeaderDO.empNumber + "-"
						+ dailySalesHeaderDO.empName, 46,
						3));
				po.print(Utility.PadChars(headerLbls.DISTRIBUTOR
						+ dailySalesHeaderDO.distCode + "-"
						+ dailySalesHeaderDO.distName, 46,
						3));
				po.println("\r");
				po.print(Utility.PadChars(headerLbls.ROUTE
						+ dailySalesHeaderDO.routeNumber + "-"
						+ dailySalesHeaderDO.routeName, 46,
						3));
				po.print(Utility.PadChars(headerLbls.VEHICLE
						+ dailySalesHeaderDO.routeNumber + "-"
						+ dailySalesHeaderDO.vehicleNumber, 46,
						3));
			}

			po.println("\r");
			po.print("============================================================================================");
			po.println("\r");
			po.print(Utility.PadChars(headerLbls.SALES_DETAIL, 92,
					1));

			po.println("\r");
			po.print("--------------------------------------------------------------------------------------------");
			po.println("\r");

			// The heading widths add up to the 92-character rule: 27+16+10+10+10+10+9.
			po.print(Utility.PadChars(Titles.DOC_NO, 27, 3));
			po.print(Utility.PadChars(Titles.DOC_TYPE, 16, 3));
			po.print(Utility.PadChars(Titles.GROSSAMT, 10, 2));
			po.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
			po.print(Utility.PadChars(Titles.TAX, 10, 2));
			po.print(Utility.PadChars(Titles.NETAMT, 10, 2));
			po.print(Utility.PadChars(Titles.PAYMENT, 9, 2));
			po.println("\r");
			po.print("--------------------------------------------------------------------------------------------");
			po.println("\r");

			// Amounts arrive as strings. A null or non-numeric value throws, and the outer catch
			// then ends the whole report.
			for (i = 0; i < arrayOfDetails.size(); i++) {
				dailySalesDetailDO = (DailySalesDetailDO) arrayOfDetails.get(i);
				po.print(Utility.PadChars(dailySalesDetailDO.docNo, 19,
						2));
				po.print(Utility.PadChars(dailySalesDetailDO.docDis, 16,
						2));
				po.print(Utility.PadChars(
						String.format("%.2f", Double
								.parseDouble(dailySalesDetailDO.grossAmt)), 17,
						2));
				po.print(Utility.PadChars(
						String.format("%.2f", Double
								.parseDouble(dailySalesDetailDO.promoAmt)), 10,
						2));
				po.print(Utility.PadChars(String.format("%.2f", Double
						.parseDouble(dailySalesDetailDO.tax)), 10,
						2));
				po.print(Utility.PadChars(String.format("%.2f", Double
						.parseDouble(dailySalesDetailDO.netAmt)), 10,
						2));
				po.print(Utility.PadChars(dailySalesDetailDO.payment, 9,
						2));
				po.println("\r");
			}

			// Each total starts as "0" and keeps that value when its query throws, so the
			// parseDouble calls further down still succeed. SUM over no matching rows gives NULL,
			// which is stored as "0.0".
			String totalOrders = "0";
			String orderquery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(1)) and deleted = 0 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			// Every query opens the shared database and closes it in finally, so each total is
			// fetched on its own and one failing query does not stop the others.
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(orderquery);
				if (cursor != null) {

					// An aggregate query yields a single row, and the loop keeps the last value
					// read.
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalOrders = "0.0";
						} else {
							totalOrders = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalOrderReturns = "0";
			String orderReturnQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(2)) and deleted = 0 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(orderReturnQuery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalOrderReturns = "0.0";
						} else {
							totalOrderReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCashSale = "0";
			String cashsalequery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(4)) and deleted = 0 and PaymentType = 1 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(cashsalequery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCashSale = "0.0";
						} else {
							totalCashSale = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCreditSale = "0";
			String creditsalequery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(4)) and deleted = 0 and PaymentType = 2 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(creditsalequery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCreditSale = "0.0";
						} else {
							totalCreditSale = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCashSaleReturns = "0";
			String returnCashSalesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(5)) and deleted = 0 and PaymentType = 1 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(returnCashSalesQuery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCashSaleReturns = "0.0";
						} else {
							totalCashSaleReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCreditSaleReturns = "0";
			String returnCreditSalesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(5)) and deleted = 0 and PaymentType = 2 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(returnCreditSalesQuery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCreditSaleReturns = "0.0";
						} else {
							totalCreditSaleReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			// Net figures are sales minus their returns, e.g. orders 1500.00 and returns 200.50
			// print 1299.50. Above, TransactionType 1 is summed as orders, 2 as order returns, 4
			// as sales and 5 as sale returns, with PaymentType 1 as cash and 2 as credit.
			po.print(Utility.PadChars(
					headerLbls.TOTAL_ORDERS
							+ String.format(
									"%.2f",
									Double.parseDouble(totalOrders)
											- Double.parseDouble(totalOrderReturns)),
					92, 3));
			po.println("\r");

			po.print(Utility
					.PadChars(
							headerLbls.TOTAL_CASH_SALES
									+ String.format(
											"%.2f",
											Double.parseDouble(totalCashSale)
													- Double.parseDouble(totalCashSaleReturns)),
							92, 3));
			po.println("\r");

			po.print(Utility
					.PadChars(
							headerLbls.TOTAL_CREDIT_SALES
									+ String.format(
											"%.2f",
											Double.parseDouble(totalCreditSale)
													- Double.parseDouble(totalCreditSaleReturns)),
							92, 3));
			po.println("\r");
			po.println("\r");
			// employeeBalance must be numeric text. A null or malformed value throws and ends the
			// report.
			po.print(Utility.PadChars(
					headerLbls.EMPLOYEE_BALANCE
							+ String.format("%.2f", Double
									.parseDouble(g.getAppDO().employeeBalance)),
					46, 3));
			po.println("\r");

			po.print("============================================================================================");
			po.println("\r");
			po.print(Utility.PadChars(headerLbls.COLLECTION_DETAIL, 92,
					1));

			po.println("\r");
			po.print("--------------------------------------------------------------------------------------------");
			po.println("\r");
			// The heading widths 27+17+30+18 make up the full 92 columns and match the detail
			// cells written in the loop below.
			po.print(Utility.PadChars(Titles.DOC_NO, 27, 3));
			po.print(Utility.PadChars(Titles.COLLECTION_TYPE, 17,
					2));
			po.print(Utility.PadChars(Titles.REF_NO, 30, 2));
			po.print(Utility.PadChars(Titles.AMOUNT, 18, 2));

			po.println("\r");
			double totalAmount = 0, totalCashAmount = 0, totalCheckAmount = 0, totalCardAmount = 0;
			for (i = 0; i < collectionTypeDetails.size(); i++) {
				CollectionTypeDO collectionTypeDO = (CollectionTypeDO) collectionTypeDetails
						.get(i);

				// ColType must parse as an integer. Types 1, 2 and 3 feed the cash, cheque and
				// card subtotals. Any other type still counts in totalAmount, so the grand total
				// can exceed the sum of the three subtotals.
				int colType = Integer.parseInt(collectionTypeDO.ColType);

				if (colType == 1) {
					totalCashAmount += Double
							.parseDouble(collectionTypeDO.collAmt);
				}
				if (colType == 2) {
					totalCheckAmount += Double
							.parseDouble(collectionTypeDO.collAmt);

				}
				if (colType == 3) {
					totalCardAmount += Double
							.parseDouble(collectionTypeDO.collAmt);

				}

				po.print(Utility.PadChars(collectionTypeDO.docNo, 27,
						3));
				po.print(Utility.PadChars(collectionTypeDO.CollectionType, 17,
						2));
				po.print(Utility.PadChars(collectionTypeDO.refNo, 30,
						2));
				po.print(Utility
						.PadChars(
								String.format("%.2f", Double
										.parseDouble(collectionTypeDO.collAmt)),
								18, 2));
				totalAmount = totalAmount
						+ Double.parseDouble(collectionTypeDO.collAmt);
				po.println("\r");
			}
			po.println("\r");

			// When the collected total is zero or negative, only a single collected line of 0.00
			// is printed and the per-type subtotals are left out.
			if (totalAmount > 0) {
				po.print(Utility.PadChars(headerLbls.TOTAL_CASH_AMT
						+ String.format("%.2f", totalCashAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

				po.print(Utility.PadChars(headerLbls.TOTAL_CHEQUE_AMT
						+ String.format("%.2f", totalCheckAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

				po.print(Utility.PadChars(Titles.TOTAL_CREDIT_AMOUNT
						+ String.format("%.2f", totalCardAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

				po.print(Utility.PadChars(headerLbls.TOTAL_COLLECTED_AMT
						+ String.format("%.2f", totalAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

			} else {
				po.print(Utility.PadChars(headerLbls.TOTAL_COLLECTED_AMT
						+ "0.00" + " " + currencyCode, 92, 3));
				po.println("\r");
			}
			po.print("============================================================================================");
			po.println("\r");
			po.print(Utility.PadChars(headerLbls.CUSTOMERS_VSIT_SUMAARY, 92,
					1));
			po.println("\r");
			String totalVisit = "0";

			String totalUnServiceCust = "0";
			String unServiceQuery = "";
			String serviceQuery = "";
			// Visits are counted by service date, or else from the start time of the ended route
			if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {

				unServiceQuery = "Select COUNT(*) from OutUnServicedCustomers where ServiceDate = '"
						+ Global.getInstance().getAppDO().serviceDate
						+ "' and SettlmentNumber = '"
						+ settelmentNo
						+ "' and RouteNumber = '"
						+ routeNo
						+ "' and EmployeeNumber = '"
						+ empNo
						+ "'";
				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(unServiceQuery);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalUnServiceCust = "0";
							} else {
								totalUnServiceCust = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}

				serviceQuery = "Select COUNT(*) from OutCustomerVisitDetail where ServiceDate = '"
						+ Global.getInstance().getAppDO().serviceDate
						+ "' "
						+ " and SettlementNumber = '"
						+ settelmentNo
						+ "' and RouteNumber = '"
						+ routeNo
						+ "' and EmployeeNumber = '"
						+ empNo + "'";

				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(serviceQuery);

					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalVisit = "0";
							} else {
								totalVisit = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}

			} else {

				Cursor cursor;
				String dateQuery = "Select Routestartdatetime  from OutRouteInfo "
						+ "where Routeenddatetime = '"
						+ TransactionalDO.getInstance().endTime + "'";

				// The date stays null when no route row has this end time, and both queries below
				// are still built from it. With several matching rows, the last one read wins.
				String date = null;
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj()
							.execQuery(dateQuery);
					if (cursor != null) {
						utility.log("CURSOR IS NOT NULL ::: ");
						if (cursor.moveToFirst()) {
							utility.log("cursor.moveToFirst() is true ::: ");
							do {
								date = cursor.getString(0);
							} while (cursor.moveToNext());
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// CurrentDate is compared against the converted start time, whereas
				// VisitstartdateTime below is compared against the raw value read above.
				unServiceQuery = "Select COUNT(*) from OutUnServicedCustomers"
						+ " where  " + "CurrentDate >= '"
						+ Utility.DateConversion(date)
						+ "' and SettlmentNumber = '" + settelmentNo
						+ "' and RouteNumber = '" + routeNo
						+ "' and EmployeeNumber = '" + empNo + "'";
				Log.d("UnService Customer ::::", "::" + unServiceQuery);
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj()
							.execQuery(unServiceQuery);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								if (cursor.getString(0) == null) {
									totalUnServiceCust = "0";
								} else {
									totalUnServiceCust = cursor.getString(0);
								}
							} while (cursor.moveToNext());
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					Global.getInstance().getDbObj().close();
				}

				serviceQuery = "Select COUNT(*) from OutCustomerVisitDetail "
						+ "where VisitstartdateTime >= " + "'" + date + "'"
						+ "  and SettlementNumber = '" + settelmentNo
						+ "' and RouteNumber = '" + routeNo
						+ "' and EmployeeNumber = '" + empNo + "'";
				Log.d("Service Query ::::", ":::::" + serviceQuery);
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj()
							.execQuery(serviceQuery);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								totalVisit = cursor.getString(0);
							} while (cursor.moveToNext());
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					Global.getInstance().getDbObj().close();
				}
			}

			String totalSchedule = "0";
			String scheduleQuery = "";
			// The scheduled count follows the same service-day setting as the visit counts above.
			if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {

				scheduleQuery = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON "
						+ "CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber WHERE "
						+ "(CustomerInfo.RouteNumber = '"
						+ routeNo
						+ "') AND CustomerSchedulde.ServiceDate = Global.getInstance().getAppDO().serviceDate)";

				scheduleQuery = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON "
						+ "CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber WHERE "
						+ "(CustomerInfo.RouteNumber = '"
						+ routeNo
						+ "') AND CustomerSchedulde.ServiceDate = '"
						+ Global.getInstance().getAppDO().serviceDate + "'";

				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(scheduleQuery);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalSchedule = "0";
							} else {
								totalSchedule = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}
			} else {
				// Outside service-day mode, every customer on the route counts as scheduled.
				scheduleQuery = "SELECT COUNT(*) FROM CustomerInfo "
						+ "where CustomerInfo.RouteNumber = '" + routeNo + "'";
				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(scheduleQuery);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalSchedule = "0";
							} else {
								totalSchedule = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}
			}

			po.print(Utility.PadChars(headerLbls.TOTAL_VISITS + totalVisit, 46,
					3));
			po.println("\r");
			po.print(Utility.PadChars(
					headerLbls.TOTAL_SCHEDULED_CUSTOMERS + totalSchedule, 46,
					3));
			po.println("\r");

			// Visited scheduled customers are scheduled minus unserviced, e.g. 40 scheduled and 6
			// unserviced print 34. Math.round turns the double into a long so the line shows 34
			// rather than 34.0, and nothing keeps the result from going below zero.
			double totalVisitedScheduleCust = Double.parseDouble(totalSchedule)
					- Double.parseDouble(totalUnServiceCust);

			po.print(Utility.PadChars(
					headerLbls.TOTAL_VISITED_SCHEDULED_CUSTOMERS
							+ (Math.round(totalVisitedScheduleCust)), 46,
					3));
			po.println("\r");
			
			po.print(Utility.PadChars(headerLbls.TOTAL_UNSERVICED_CUSTOMERS
					+ totalUnServiceCust, 46, 3));
			po.println("\r");
			
			po.println("\r");

			po.print("--------------------------------------------------------------------------------------------");
			po.flush();
			po.close();

			return null;
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");

		}
		return null;
	}

}
