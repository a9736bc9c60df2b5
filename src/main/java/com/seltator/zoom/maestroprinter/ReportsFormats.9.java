package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CollectionTypeDO;
import com.seltator.zoom.DO.DailySalesDetailDO;
import com.seltator.zoom.DO.DailySalesHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds fixed-width text reports for printing. currencyCode is never set here, so the collection
 * total is printed with an empty code after a trailing space.
 */
public class ReportsFormats {

	/**
	 * Full line width in characters. Two-column lines use half of it each: 62 / 2 = 31, so two
	 * 31-character fields fill one line.
	 */
	private int maxPrintWidth = 62;
	String currencyCode = "";
	Utility utility = new Utility();

	/**
	 * Writes the daily sales report to the given file: header, sales and
	 * collection details, and visit and schedule totals. Always returns null.
	 */
	public PrintStream Printing_DailySalesReport_File(File sFileName,
			String empNo, String routeNo, String settelmentNo,
			ArrayList<Object> arrayOfheaders, ArrayList<Object> arrayOfDetails,
			ArrayList<Object> collectionTypeDetails) {
		try {
			Headers headers = new Headers();

			PrintStream ps = new PrintStream(sFileName);
			// Only the first header entry is used. An empty list throws here after the file has
			// already been created. The outer catch logs it and nothing more is written.
			DailySalesHeaderDO headerDO = (DailySalesHeaderDO) arrayOfheaders
					.get(0);

			// The printed document number comes from the global settlement state, not from the
			// settelmentNo parameter used in the queries below.
			String settelmentDocNo = Global.getInstance()
					.getEnd_route_settlement_doc_no();

			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			// This is the date the report is printed, not the service date.
			String currentDate = df.format(c.getTime());

			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			// println("\r") writes a carriage return followed by the platform line separator, so
			// each printed line ends with both.
			ps.println("\r");
			ps.print(Utility.PadChars(headers.DAILY_SALES, maxPrintWidth,
					1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			// The document number and date share one line, 31 characters each.
			ps.print(Utility.PadChars(headers.DOC_NO + settelmentDocNo,
					(maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DATE + currentDate,
					(maxPrintWidth / 2), 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALESMAN + headerDO.empNumber
					+ "-" + headerDO.empName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(
					headers.DISTRIBUTOR + headerDO.distCode + "-"
							+ headerDO.distName, (maxPrintWidth / 2), 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ROUTE + headerDO.routeNumber
					+ "-" + headerDO.routeName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(
					headers.VEHICLE + headerDO.routeNumber + "-"
							+ headerDO.vehicleNumber, (maxPrintWidth / 2), 3));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_DETAIL, maxPrintWidth,
					1));
			ps.println("\r");

			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.DOC_NO, 20, 3));
			ps.print(Utility.PadChars(Titles.DOC_TYPE, 15, 3));
			ps.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
			ps.print(Utility.PadChars(Titles.NETAMT, 10, 2));
			ps.print(Utility.PadChars(Titles.PAYMENT, 8, 2));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			// Row widths 20 + 15 + 10 + 10 + 7 add up to 62, which matches maxPrintWidth.
			for (int i = 0; i < arrayOfDetails.size(); i++) {
				DailySalesDetailDO dailySalesDetailDO = (DailySalesDetailDO) arrayOfDetails
						.get(i);
				ps.print(Utility.PadChars(dailySalesDetailDO.docNo, 20, 3));
				ps.print(Utility.PadChars(dailySalesDetailDO.docDis, 15, 3));
				// Amounts are stored as text and parsed here. A null or non-numeric value throws,
				// and the outer catch stops the rest of the report.
				ps.print(Utility.PadChars(String.format("%.2f",
						Double.parseDouble(dailySalesDetailDO.promoAmt)), 10,
						2));

				ps.print(Utility.PadChars(String.format("%.2f",
						Double.parseDouble(dailySalesDetailDO.netAmt)), 10,
						2));
				ps.print(Utility
						.PadChars(dailySalesDetailDO.payment, 7, 2));
				ps.println("\r");
			}

			String query = "";
			// SUM over no matching rows returns NULL, which is mapped to "0.0" so the parseDouble
			// calls further down still succeed. The aggregate returns one row, and the loop keeps
			// the last value it reads.
			String totalSales = "0";
			query = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where "
					+ "(TransactionType" + " IN(" + 2 + "," + 3 + "," + 5 + ","
					+ 6 + ")) and deleted = 0 and "
					+ " SettlementNumber" + " = " + "'" + settelmentNo + "'"
					+ " and " + "RouteNumber" + " = " + "'" + routeNo + "'"
					+ " and " + "EmployeeNumber" + " = " + "'" + empNo + "'"
					+ " and " + "Status" + " = " + "'" + "1" + "'";
			try {
				// Every query block opens the database and closes it in finally. Each block
				// therefore stands alone, and a failed query leaves its total at the default.
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(query);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalSales = "0.0";
						} else {
							totalSales = cursor.getString(0);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");

			} finally {

				Global.getInstance().getDbObj().close();

			}

			String query1 = "";
			String totalReturns = "0";

			query1 = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where "
					+ "(TransactionType" + " IN(" + 2 + "," + 3 + "," + 5 + ","
					+ 6 + ")) and deleted = 0 and "
					+ " SettlementNumber" + " = " + "'" + settelmentNo + "'"
					+ " and " + "RouteNumber" + " = " + "'" + routeNo + "'"
					+ " and " + "EmployeeNumber" + " = " + "'" + empNo + "'"
					+ " and " + "Status" + " = " + "'" + "1" + "'";

			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(query1);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalReturns = "0.0";
						} else {
							totalReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");

			} finally {

				Global.getInstance().getDbObj().close();

			}

			String salesQuery = "";
			String totalSalesCollection = "0";

			// Only transaction types 1 and 4 with PaymentType 1 count as sales collection.
			salesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where "
					+ "(TransactionType"
					+ " in("
					+ 1
					+ ", "
					+ 4
					+ ")) and PaymentType = "
					+ "1 and deleted = 0 and "
					+ " "
					+ " SettlementNumber"
					+ " = "
					+ "'"
					+ settelmentNo
					+ "'"
					+ " and "
					+ "RouteNumber"
					+ " = "
					+ "'" + routeNo + "'" + " and " + "EmployeeNumber" + " = "
					+ "'" + empNo + "'" + " and " + "Status" + " = " + "'"
					+ "1" + "'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(salesQuery);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalSalesCollection = "0.0";
						} else {
							totalSalesCollection = cursor.getString(0);
						}
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");

			} finally {

				Global.getInstance().getDbObj().close();

			}

			ps.print(Utility.PadChars(
					headers.TOTAL_SALES
							+ String.format("%.2f",
									Double.parseDouble(totalSales)),
					maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(
					headers.TOTAL_RETURNS
							+ String.format("%.2f",
									Double.parseDouble(totalReturns)),
					maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(
					headers.TOTAL_SALES_COLLECTION
							+ String.format("%.2f",
									Double.parseDouble(totalSalesCollection)),
					maxPrintWidth / 2, 3));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.COLLECTION_DETAIL,
					maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			// Collection column widths 21 + 11 + 21 + 9 add up to 62.
			ps.print(Utility.PadChars(Titles.DOC_NO, 21, 1));
			ps.print(Utility.PadChars(Titles.COLLECTION_TYPE, 11, 1));
			ps.print(Utility.PadChars(Titles.REF_NO, 21, 1));
			ps.print(Utility.PadChars(Titles.AMOUNT, 9, 1));
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			double totalAmount = 0;

			for (int i = 0; i < collectionTypeDetails.size(); i++) {
				CollectionTypeDO collectionTypeDO = (CollectionTypeDO) collectionTypeDetails
						.get(i);
				ps.print(Utility.PadChars(collectionTypeDO.docNo, 21, 3));
				ps.print(Utility.PadChars(collectionTypeDO.CollectionType, 11,
						2));
				ps.print(Utility.PadChars(collectionTypeDO.refNo, 22, 2));
				ps.print(Utility.PadChars(
						String.format("%.2f", Double.parseDouble(collectionTypeDO.collAmt)),
						9, 2));
				// The running total adds the full parsed amounts, not the two-decimal strings
				// printed in each row.
				totalAmount += Double.parseDouble(collectionTypeDO.collAmt);
				ps.println("\r");
			}
			ps.println("\r");

			// A zero or negative total is printed as "0.00".
			if (totalAmount > 0.0) {
				ps.print(Utility.PadChars(headers.TOTAL_AMOUNT
						+ String.format("%.2f", totalAmount) + " "
						+ currencyCode, maxPrintWidth / 2, 3));
			} else {
				ps.print(Utility.PadChars(headers.TOTAL_AMOUNT + "0.00" + " "
						+ currencyCode, maxPrintWidth / 2, 3));
			}

			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.CUSTOMERS_VSIT_SUMAARY,
					maxPrintWidth, 1));
			ps.println("\r");
			{
				String totalVisit = "0";
				String totalUnServiceCust = "0";
				String Service = "";
				String unService = "";
				// When byRouteOrServDay is true, visits and unserviced customers are filtered by
				// the app's service date. Otherwise they are filtered from the start time of the
				// route that just ended.
				if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {
					unService = "Select COUNT(*) from OutUnServicedCustomers where "
							+ "ServiceDate"
							+ " = "
							+ "'"
							+ Global.getInstance().getAppDO().serviceDate
							+ "'"
							+ " and "
							+ "SettlmentNumber"
							+ " = "
							+ "'"
							+ settelmentNo
							+ "'"
							+ " and "
							+ "RouteNumber"
							+ " = "
							+ "'"
							+ routeNo
							+ "'"
							+ " and "
							+ "EmployeeNumber"
							+ " = " + "'" + empNo + "'";
					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(unService);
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
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}

					Service = "Select COUNT(*) from OutCustomerVisitDetail where "
							+ "ServiceDate"
							+ " = "
							+ "'"
							+ Global.getInstance().getAppDO().serviceDate
							+ "'"
							+ " "
							+ " and "
							+ "SettlementNumber"
							+ " = "
							+ "'"
							+ settelmentNo
							+ "'"
							+ " and "
							+ "RouteNumber"
							+ " = "
							+ "'"
							+ routeNo
							+ "'"
							+ " and "
							+ "EmployeeNumber" + " = " + "'" + empNo + "'";

					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(Service);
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
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}
				} else {

					{
						// Start time of the route that ended at the current end time
						String startDate = null;
						// The route is matched by exact end time. If several rows match, the last
						// one wins. If none match, startDate stays null, and the visit query below
						// then compares against the text 'null'.
						String dateQuery = "Select Routestartdatetime  from OutRouteInfo where Routeenddatetime = '"
								+ TransactionalDO.getInstance().endTime + "'";
						try {
							Global.getInstance().getDbObj().openDataBase();
							Cursor cursor = Global.getInstance().getDbObj()
									.execQuery(dateQuery);
							if (cursor != null) {
								utility.log("CURSOR IS NOT NULL ::: ");
								if (cursor.moveToFirst()) {
									utility.log("cursor.moveToFirst() is true ::: ");
									do {
										startDate = cursor.getString(0);
									} while (cursor.moveToNext());
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Unserviced customers are compared on CurrentDate using the converted
						// start date. The visit query at 486 compares VisitstartdateTime with the
						// raw startDate, so the two counts use different date forms.
						unService = "Select COUNT(*) from OutUnServicedCustomers where "
								+ " CurrentDate"
								+ " >= "
								+ "'"
								+ Utility.DateConversion(startDate)
								+ "'"
								+ " and "
								+ "SettlmentNumber"
								+ " = "
								+ "'"
								+ settelmentNo
								+ "'"
								+ " and "
								+ "RouteNumber"
								+ " = "
								+ "'"
								+ routeNo
								+ "'"
								+ " and "
								+ "EmployeeNumber"
								+ " = " + "'" + empNo + "'";

						Log.d("UnService Customer ::::", "::" + unService);
						try {
							Global.getInstance().getDbObj().openDataBase();
							Cursor cursor = Global.getInstance().getDbObj()
									.execQuery(unService);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										if (cursor.getString(0) == null) {
											totalUnServiceCust = "0";
										}

										else {
											totalUnServiceCust = cursor
													.getString(0);
										}
									} while (cursor.moveToNext());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Global.getInstance().getDbObj().close();
						}

						Service = "Select COUNT(*) from OutCustomerVisitDetail where "
								+ "VisitstartdateTime "
								+ ">= "
								+ "'"
								+ startDate
								+ "'"
								+ " "
								+ " and "
								+ "SettlementNumber"
								+ " = "
								+ "'"
								+ settelmentNo
								+ "'"
								+ " and "
								+ "RouteNumber"
								+ " = "
								+ "'"
								+ routeNo
								+ "'"
								+ " and "
								+ "EmployeeNumber"
								+ " = "
								+ "'"
								+ empNo
								+ "'";
						Log.d("Service Query ::::", ":::::" + Service);
						try {
							Global.getInstance().getDbObj().openDataBase();
							Cursor cursor = Global.getInstance().getDbObj()
									.execQuery(Service);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									do {
										totalVisit = cursor.getString(0);
									} while (cursor.moveToNext());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Global.getInstance().getDbObj().close();
						}

					}

				}
				String query5 = "";
				String totalSchedule = "0";
				// With service-day filtering, the scheduled count comes from the customer schedule
				// for that date. Otherwise every customer on the route counts as scheduled.
				if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {
					query5 = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber "
							+ "WHERE (CustomerInfo.RouteNumber = '"
							+ routeNo
							+ "') "
							+ "AND CustomerSchedulde.ServiceDate = Global.getInstance().getAppDO().serviceDate)";
					query5 = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber "
							+ "WHERE (CustomerInfo.RouteNumber = '"
							+ routeNo
							+ "') "
							+ "AND CustomerSchedulde.ServiceDate"
							+ " = "
							+ "'"
							+ Global.getInstance().getAppDO().serviceDate
							+ "'";

					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(query5);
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
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}
				} else {
					query5 = "SELECT COUNT(*) FROM CustomerInfo where CustomerInfo.RouteNumber = '"
							+ routeNo + "'";
					try {
						Global.getInstance().getDbObj().openDataBase();
						Cursor cursor = Global.getInstance().getDbObj()
								.execQuery(query5);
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
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("DEBUG", ""
								+ DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
					} finally {
						Global.getInstance().getDbObj().close();
					}

				}

				ps.print(Utility.PadChars(headers.TOTAL_VISITS + totalVisit,
						maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(headers.TOTAL_SCHEDULED_CUSTOMERS
						+ totalSchedule, maxPrintWidth / 2, 3));
				ps.println("\r");
				// Visited scheduled customers are scheduled minus unserviced. For example, 40
				// scheduled and 6 unserviced gives 34. Math.round returns a long, so the figure
				// prints without decimals and can be negative.
				double totalVisitedScheduleCust = Double
						.parseDouble(totalSchedule)
						- Double.parseDouble(totalUnServiceCust);
				ps.print(Utility.PadChars(
						headers.TOTAL_VISITED_SCHEDULED_CUSTOMERS
								+ Math.round(totalVisitedScheduleCust),
						maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(headers.TOTAL_UNSERVICED_CUSTOMERS
						+ totalUnServiceCust, maxPrintWidth / 2, 3));
				ps.println("\r");
			}
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.println("\r");
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					""
							+ DateFormat.format("MM/dd/yyyy", new java.util.Date())
							+ Utility.getStackTrace(e) + ";");
		}

		// The stream is closed inside the method and the method returns null. Callers use the
		// written file, not the return value.
		return null;
	}

}
