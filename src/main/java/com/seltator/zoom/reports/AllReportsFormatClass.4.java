package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.OrderDetailsDO;
import com.seltator.zoom.DO.OrderSummaryDO;
import com.seltator.zoom.DO.SalesDetailsDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

public class AllReportsFormatClass {

	String currencyCode = "";

	/**
	 * Writes a 92-column sales detail report to sFileName. Opening a PrintStream on a File
	 * truncates any existing file. The report has a header block, then for each customer and
	 * document a line table followed by gross, promotion and net totals.
	 */
	public PrintStream Printing_SalesDetail_Fiile(File sFileName,
												  String distorCode,
												  String distName,
												  String routeNo,
												  String routeName,
												  String empNo,
												  String empName,
												  String curDate,
												  ArrayList<Object> arrayOfDetail,
												  ArrayList<Object> arrayOfHeaderDetail) {
		PrintStream ps = null;
		// Both trackers start at "0", so a first row whose customer or document number is "0" does
		// not open a group.
		String docNumberTemp = "0", custNumberTemp = "0";

		try {

			Headers headers = new Headers();

			ps = new PrintStream(sFileName);

			ps.print("============================================================================================");
			// print("\r") followed by println's line separator gives CR LF line endings on
			// Android.
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_DETAIL, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, 46, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName,
					46, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					46, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate, 46, 3));
			ps.println("\r");

			// Grouping remembers only the previous customer and document number, so the rows of
			// one customer need to be adjacent. A customer whose rows are split by another
			// customer starts a new group and has its documents printed again.
			for (int i = 0; i < arrayOfDetail.size(); i++) {
				SalesDetailsDO salesDetailDO = (SalesDetailsDO) arrayOfDetail
						.get(i);
				if (!custNumberTemp.equals(salesDetailDO.custNo)) {
					custNumberTemp = salesDetailDO.custNo;

					// For each new customer this loop rescans the whole list, and the loop below
					// rescans it again for every document. The cost therefore grows with the
					// number of customers plus documents, times the list size.
					for (int j = 0; j < arrayOfDetail.size(); j++) {
						SalesDetailsDO salesDo = (SalesDetailsDO) arrayOfDetail
								.get(j);
						if (custNumberTemp.equals(salesDo.custNo)) {

							if (!docNumberTemp.equals(salesDo.docNo)) {
								docNumberTemp = salesDo.docNo;

								// The customer line is repeated before every document of that
								// customer, using the number and name from the row that opened the
								// group.
								ps.print(Utility.PadChars(headers.CUSTOMER
										+ salesDetailDO.custNo + "-"
										+ salesDetailDO.custName, 92, 1));
								ps.println("\r");

								String document_Descposition = "";

								// quotes are doubled so the type value cannot break out of the SQL literal
								String fetchdocument_Position_Query = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
										+ String.valueOf(salesDo.type).replace("'", "''") + "'";

								// The database is opened and closed once per document, and the
								// finally block closes it even when the query fails. The
								// description stays empty on failure or when no row matches. If
								// several rows match, the last one read is kept.
								try {
									Global.getInstance().getDbObj()
											.openDataBase();

									Cursor cursorDocumentDesc = Global
											.getInstance().getDbObj()
											.execQuery(
													fetchdocument_Position_Query);

									if (cursorDocumentDesc != null) {
										while (cursorDocumentDesc.moveToNext()) {
											document_Descposition = cursorDocumentDesc
													.getString(cursorDocumentDesc
															.getColumnIndex("DocumentDescription"));
										}
									}

									cursorDocumentDesc.close();

								} catch (Exception e) {

									e.printStackTrace();
									Log.e("DEBUG", DateFormat.format(
											"MM/dd/yyyy", new java.util.Date())
											+ Utility.getStackTrace(e) + ";");
								} finally {
									Global.getInstance().getDbObj().close();
								}

								ps.print(Utility.PadChars(headers.DOC_NO
										+ salesDo.docNo + "-"
										+ document_Descposition, 92, 1));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								// Widths 9+15+7+9+10+12+9+9+12 add up to 92, the same as the rule
								// lines and the two 46-wide header cells. Change them together to
								// keep columns aligned.
								ps.print(Utility.PadChars(Titles.ITEM_NO, 9, 3));
								ps.print(Utility.PadChars(Titles.DESC, 15, 3));
								ps.print(Utility.PadChars(Titles.QTY, 7, 2));
								ps.print(Utility.PadChars(Titles.TYPE, 9, 2));
								ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
								ps.print(Utility.PadChars(Titles.GROSSAMT, 12, 2));
								ps.print(Utility.PadChars(Titles.PROMOAMT, 9, 2));
								ps.print(Utility.PadChars(Titles.TAX, 9, 2));
								ps.print(Utility.PadChars(Titles.NETAMT, 12, 2));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								double totolGrossAmt = 0, totalPromoAmt = 0, totalTransAmt = 0;

								// Lines are matched by document number only, across all customers,
								// so a document number shared by two customers pulls both
								// customers' lines into one table.
								for (int k = 0; k < arrayOfDetail.size(); k++) {
									SalesDetailsDO salesLineDO = (SalesDetailsDO) arrayOfDetail
											.get(k);
									if (docNumberTemp
											.equals(salesLineDO.docNo)) {

										ps.print(Utility.PadChars(
												salesLineDO.itemNo, 9, 3));
										ps.print(Utility.PadChars(
												salesLineDO.itemDes, 15, 3));
										ps.print(Utility.PadChars(
												salesLineDO.itemQty, 7, 2));
										ps.print(Utility
												.PadChars(
														salesLineDO.transSubType,
														9,
														2));

										if (salesLineDO.itemPrice != null
												&& !salesLineDO.itemPrice
										.equals("")) {
											// "%.2f" formats with the default locale: 12.5 gives
											// "12.50", but in a locale with a comma decimal
											// separator it gives "12,50".
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.itemPrice)),
													10, 2));
										} else {
											// A missing price is shown as "0.0000", while a
											// present price is shown with two decimals.
											ps.print(Utility.PadChars("0.0000",
													10, 2));
										}

										if (salesLineDO.grossAmt != null
												&& !salesLineDO.grossAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.grossAmt)),
													12, 2));
										} else {
											ps.print(Utility.PadChars("0.00",
													12, 2));
										}

										if (salesLineDO.promotAmt != null
												&& !salesLineDO.promotAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.promotAmt)),
													9, 2));
										} else {
											ps.print(Utility.PadChars("0.00", 9,
													2));
										}

										if (salesLineDO.tax != null
												&& !salesLineDO.tax
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.tax)),
													9, 2));
										} else {
											ps.print(Utility.PadChars("0.00", 9,
													2));
										}

										if (salesLineDO.netDetailAmt != null
												&& !salesLineDO.netDetailAmt
														.equals("")) {
											ps.print(Utility.PadChars(
													String.format(
															"%.2f",
															Double.parseDouble(salesLineDO.netDetailAmt)),
													12, 2));
										} else {
											ps.print(Utility.PadChars(
													salesLineDO.netDetailAmt,
													12, 2));
										}

										ps.println("\r");

										// These totals parse the raw strings without the null and
										// empty checks used for display. A blank or null gross,
										// promotion or net amount throws here, and the outer catch
										// then ends the whole report at this point.
										totolGrossAmt += Double
												.parseDouble(salesLineDO.grossAmt);
										totalPromoAmt += Double
												.parseDouble(salesLineDO.promotAmt);
										totalTransAmt += Double
												.parseDouble(salesLineDO.netDetailAmt);
									}
								}

								ps.println("\r");
								// An empty currencyCode still leaves the separating space after
								// the amount.
								ps.print(Utility.PadChars(headers.GROSS_AMOUNT
										+ String.format("%.2f", totolGrossAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.PROMOTION_AMOUNT
										+ String.format("%.2f", totalPromoAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.TRANSACTION_NET_AMOUNT
										+ String.format("%.2f", totalTransAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");
								docNumberTemp = salesDo.docNo;
							}
						}
					}
				}
			}
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
		}

		// Always returns null, because the report exists only in the file. A failure is only
		// logged, so the return value cannot tell a caller whether the file was written.
		return null;
	}

	/**
	 * Same layout as the sales detail report, but with a blank line before each customer heading
	 * and different column widths.
	 */
	public PrintStream Printing_OrderDetail_Fiile(File sFileName,
												  String distorCode, String distName, String routeNo,
												  String routeName, String empNo, String empName, String curDate,
												  ArrayList<Object> arrayOfDetail,
												  ArrayList<Object> arrayOfHeaderDetail) {

		PrintStream ps = null;
		String docNumberTemp = "0", custNumberTemp = "0";

		try {

			Headers headers = new Headers();

			ps = new PrintStream(sFileName);

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ORDER_DETAILS, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, 46, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName,
					46, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					46, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate, 46, 3));
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				OrderDetailsDO orderDetailDO = (OrderDetailsDO) arrayOfDetail
						.get(i);
				if (!custNumberTemp.equals(orderDetailDO.custNo)) {
					custNumberTemp = orderDetailDO.custNo;

					for (int j = 0; j < arrayOfDetail.size(); j++) {
						OrderDetailsDO orderDo = (OrderDetailsDO) arrayOfDetail
								.get(j);
						if (custNumberTemp.equals(orderDo.custNo)) {

							if (!docNumberTemp.equals(orderDo.docNo)) {
								docNumberTemp = orderDo.docNo;

								ps.println("\r");
								ps.print(Utility.PadChars(headers.CUSTOMER
										+ orderDetailDO.custNo
										+ "-"
										+ orderDetailDO.custName, 92, 1));
								ps.println("\r");

								String document_Descposition = "";

								// quotes are doubled so the type value cannot break out of the SQL literal
								String fetchdocument_Position_Query = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
										+ String.valueOf(orderDo.type).replace("'", "''") + "'";

								try {
									Global.getInstance().getDbObj()
											.openDataBase();

									Cursor cursorDocumentDesc = Global
											.getInstance().getDbObj()
											.execQuery(
													fetchdocument_Position_Query);

									if (cursorDocumentDesc != null) {
										while (cursorDocumentDesc.moveToNext()) {
											document_Descposition = cursorDocumentDesc
													.getString(cursorDocumentDesc
															.getColumnIndex("DocumentDescription"));
										}
									}

									cursorDocumentDesc.close();

								} catch (Exception e) {

									e.printStackTrace();
									Log.e("DEBUG", DateFormat.format(
											"MM/dd/yyyy", new java.util.Date())
											+ Utility.getStackTrace(e) + ";");
								} finally {
									Global.getInstance().getDbObj().close();
								}

								ps.print(Utility.PadChars(headers.DOC_NO
										+ orderDo.docNo + "-"
										+ document_Descposition, 92, 1));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								// Widths 9+15+7+10+10+11+10+9+11 add up to 92, matching the rule
								// lines and header cells.
								ps.print(Utility.PadChars(Titles.ITEM_NO, 9, 3));
								ps.print(Utility.PadChars(Titles.DESC, 15, 3));
								ps.print(Utility.PadChars(Titles.QTY, 7, 2));
								ps.print(Utility.PadChars(Titles.TYPE, 10, 2));
								ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
								ps.print(Utility.PadChars(Titles.GROSSAMT, 11, 2));
								ps.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
								ps.print(Utility.PadChars(Titles.TAX, 9, 2));
								ps.print(Utility.PadChars(Titles.NETAMT, 11, 2));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								double totolGrossAmt = 0.0, totalPromoAmt = 0.0, totalTransAmt = 0.00;

								for (int k = 0; k < arrayOfDetail.size(); k++) {
									OrderDetailsDO orderDetailsDo = (OrderDetailsDO) arrayOfDetail
											.get(k);

									// Lines are matched by document number only, across all
									// customers, as in the sales report.
									if (docNumberTemp
											.equals(orderDetailsDo.docNo)) {

										ps.print(Utility.PadChars(
												orderDetailsDo.itemNo, 9, 3));
										ps.print(Utility.PadChars(
												orderDetailsDo.itemDesc, 15, 3));
										ps.print(Utility.PadChars(
												orderDetailsDo.itemQty, 7, 2));

										ps.print(Utility.PadChars(
												orderDetailsDo.transType, 10, 2));

										if (orderDetailsDo.itemPrice != null
												&& !orderDetailsDo.itemPrice
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.itemPrice)),
													10, 2));
										} else {
											ps.print(Utility.PadChars("0.0000",
													10, 2));
										}

										if (orderDetailsDo.grossAmt != null
												&& !orderDetailsDo.grossAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.grossAmt)),
													11, 2));
										} else {
											ps.print(Utility.PadChars("0.00",
													11, 2));
										}

										if (orderDetailsDo.promoAmt != null
												&& !orderDetailsDo.promoAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.promoAmt)),
													10, 2));
										} else {
											ps.print(Utility.PadChars("0.00",
													10, 2));
										}

										if (orderDetailsDo.tax != null
												&& !orderDetailsDo.tax
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.tax)),
													9, 2));
										} else {
											ps.print(Utility.PadChars("0.00", 9,
													2));
										}

										if (orderDetailsDo.netDetailAmt != null
												&& !orderDetailsDo.netDetailAmt
														.equals("")) {
											ps.print(Utility.PadChars(
													String.format(
															"%.2f",
															Double.parseDouble(orderDetailsDo.netDetailAmt)),
															11, 2));
										} else {
											ps.print(Utility.PadChars(
													orderDetailsDo.netDetailAmt,
													11, 2));
										}
										ps.println("\r");

										// A blank or null amount throws here even though it was
										// displayed without error above, and the report stops at
										// this row.
										totolGrossAmt += Double
												.parseDouble(orderDetailsDo.grossAmt);
										totalPromoAmt += Double
												.parseDouble(orderDetailsDo.promoAmt);
										totalTransAmt += Double
												.parseDouble(orderDetailsDo.netDetailAmt);
									}
								}

								ps.println("\r");
								ps.print(Utility.PadChars(headers.GROSS_AMOUNT
										+ String.format("%.2f", totolGrossAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.PROMOTION_AMOUNT
										+ String.format("%.2f", totalPromoAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.TRANSACTION_NET_AMOUNT
										+ String.format("%.2f", totalTransAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");
								docNumberTemp = orderDo.docNo;
							}
						}
					}
				}
			}
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
		}

		// Always returns null; success or failure is visible only in the file and the log.
		return null;
	}

	/**
	 * Writes one row per summary entry in list order, with no grouping by customer or document,
	 * followed by a row count.
	 */
	public PrintStream Printing_OrderSummary_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> arrayOfDetail) {

		PrintStream ps = null;

		try {

			Headers headers = new Headers();

			ps = new PrintStream(sFileName);

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ORDER_SUMAARY_DETAILS, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, 46, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName,
					46, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					46, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate, 46, 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Widths 11+32+19+18+12 add up to 92, matching the rule lines and header cells.
			ps.print(Utility.PadChars(Titles.CUSTOMER_NO, 11, 3));
			ps.print(Utility.PadChars(Titles.DOC_NO, 32, 3));

			ps.print(Utility.PadChars(Titles.DOC_TYPE, 19, 2));
			ps.print(Utility.PadChars(
					Titles.NETAMT + "(" + currencyCode + ")", 18, 2));
			ps.print(Utility
					.PadChars(Titles.DEL_DATE, 12, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {

				OrderSummaryDO orderSummaryDo = (OrderSummaryDO) arrayOfDetail
						.get(i);

				ps.print(Utility.PadChars(orderSummaryDo.custNo, 11, 3));
				ps.print(Utility.PadChars(orderSummaryDo.docNo, 32, 3));

				ps.print(Utility.PadChars(orderSummaryDo.docDesc, 19, 2));

				if (orderSummaryDo.netAmt != null
						&& !orderSummaryDo.netAmt.equals("")) {
					// Formatting uses the default locale, so the decimal separator follows the
					// device settings.
					ps.print(Utility.PadChars(String.format(
							"%.2f",
							Double.parseDouble(orderSummaryDo.netAmt)), 18, 2));
				} else {
					ps.print(Utility.PadChars("0.00", 18, 2));
				}

				ps.print(Utility.PadChars(
						Utility.changeDateMMddyyyyToddMMMyyyy(orderSummaryDo.delDate),
						12, 2));

				ps.println("\r");
			}

			// This total is the number of rows in arrayOfDetail, not a sum of amounts; an empty
			// list prints 0.
			ps.print(Utility.PadChars(headers.TOTAL_TRANSACTION
					+ arrayOfDetail.size(), 46, 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
		}

		// Always returns null; callers rely on the file itself.
		return null;
	}

}
