package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.OrderDetailsDO;
import com.seltator.zoom.DO.OrderSummaryDO;
import com.seltator.zoom.DO.SalesSummaryDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes three fixed-width text reports (order detail, order summary, sales summary) to a file.
 * Every line ends with println("\r"), so each line ends in a carriage return followed by the
 * platform line separator.
 */
public class ReportsFormats {
	/**
	 * Page width in characters. Paired header fields use half of it each: 62 / 2 = 31 columns per
	 * field, two fields per line.
	 */
	private int maxPrintWidth = 62;
	/**
	 * Appended after each total with a space and shown in the net-amount title. While it stays
	 * empty, totals end in a trailing space and the title reads "(...)" with nothing inside.
	 */
	String currencyCode = "";

	/**
	 * Prints each customer's documents with their item lines and totals. The list must be grouped
	 * by custNo and, within a customer, by docNo. A customer or document that shows up again after
	 * a different one is printed again. The return value is null on every path, including failure.
	 */
	public PrintStream Printing_OrderDetail_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> ArrayOfDetail, ArrayList<Object> ArrayOfHeaderDetail) {
		try {
			Headers objHeaders = new Headers();
			String printLine = "";

			// PrintStream(File) truncates an existing file or creates a new one. If the file
			// cannot be opened, the outer catch logs it and nothing is written.
			PrintStream ps = new PrintStream(sFileName);
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.ORDER_DETAILS,
					maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.DISTRIBUTOR + distorCode
					+ "-" + distName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALESMAN + empNo + "-"
					+ empName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility
					.PadChars(objHeaders.DATE + curDate, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			// Both are seeded with "0", so a first customer or document whose number is "0" is
			// treated as already printed.
			String docNumber = "0";
			String custNo = "0";
			for (int i = 0; i < ArrayOfDetail.size(); i++) {
				OrderDetailsDO orderDetailDO = (OrderDetailsDO) ArrayOfDetail.get(i);

				if (!(custNo.equals(orderDetailDO.custNo))) {
					custNo = orderDetailDO.custNo;
					// Scans the whole list for this customer's entries. A document header is
					// printed only when docNo differs from the last one printed, so consecutive
					// entries of one document produce a single block.
					for (int k = 0; k < ArrayOfDetail.size(); k++) {
						OrderDetailsDO ordrDO = (OrderDetailsDO) ArrayOfDetail
								.get(k);
						if ((custNo.equals(ordrDO.custNo))
								&& !(docNumber.equals(ordrDO.docNo))) {
							docNumber = ordrDO.docNo;
							ps.println("\r");
							// Uses the outer entry's customer fields, which match ordrDO because
							// both have the same custNo.
							printLine = Utility.PadChars(objHeaders.CUSTOMER
									+ orderDetailDO.custNo + "-" + orderDetailDO.custName,
									maxPrintWidth, 1);
							ps.print(printLine);

							ps.println("\r");
							String custNoName = orderDetailDO.custNo + "_"
									+ orderDetailDO.custName;
							// Only the part past character 50 goes on an extra line, indented 11
							// columns. Example: a 60-character "no_name" prints its last 10
							// characters there.
							if (custNoName.length() > 50) {
								String subnoname = custNoName.substring(50);
								printLine = Utility.PadChars("", 11, 3);
								ps.print(printLine);
								printLine = Utility
										.PadChars(subnoname, 51, 3);
								ps.print(printLine);
								ps.println("\r");

							}
							String docDisctiption = "";
							// quotes in the transaction type are escaped for the SQL literal
							String sql = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
									+ (ordrDO.type == null ? null : ordrDO.type.replace("'", "''")) + "'";

							// The database is opened and closed once per document. If the lookup
							// fails, the description stays empty and the document is still
							// printed.
							try {
								Global.getInstance().getDbObj().openDataBase();
								Cursor cursor = Global.getInstance().getDbObj()
										.execQuery(sql);
								if (cursor != null) {
									// If several rows match, the last one's description is used.
									while (cursor.moveToNext()) {
										docDisctiption = cursor
												.getString(cursor
														.getColumnIndex("DocumentDescription"));
									}
								}
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy",
										new Date())
										+ Utility.getStackTrace(e) + ";"));

							} finally {
								Global.getInstance().getDbObj().close();
							}

							printLine = Utility.PadChars(objHeaders.DOC_NO
									+ ordrDO.docNo + "-" + docDisctiption,
									maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							// The item column widths 15+6+10+10+9+12 add up to 62, which is
							// maxPrintWidth.
							printLine = Utility.PadChars(Titles.DESC, 15, 3);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.QTY, 6, 2);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.PRICE, 10, 2);
							ps.print(printLine);
							printLine = Utility
									.PadChars(Titles.PROMOAMT, 10, 2);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.TAX, 9, 2);
							ps.print(printLine);
							printLine = Utility.PadChars(Titles.NETAMT, 12, 2);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							double totolGrossAmt = 0.00;
							double totalPromoAmt = 0.00;
							double totalTransAmt = 0.00;

							for (int j = 0; j < ArrayOfDetail.size(); j++) {
								OrderDetailsDO ordDO = (OrderDetailsDO) ArrayOfDetail
										.get(j);
								if (docNumber.equals(ordDO.docNo)) {

									printLine = Utility.PadChars(
											ordDO.itemDesc, 15, 3);
									ps.print(printLine);
									printLine = Utility.PadChars(ordDO.itemQty,
											6, 2);
									ps.print(printLine);
									if (ordDO.itemPrice != null
											&& !ordDO.itemPrice.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.itemPrice)),
														10, 2);
										ps.print(printLine);
									} else {
										printLine = Utility.PadChars("0.0000",
												10, 2);
										ps.print(printLine);
									}

									if (ordDO.promoAmt != null
											&& !ordDO.promoAmt.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.promoAmt)),
														10, 2);
										ps.print(printLine);
									} else {
										printLine = Utility
												.PadChars("0.00", 10, 2);
										ps.print(printLine);
									}
									if (ordDO.tax != null && !ordDO.tax.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.tax)),
														9, 2);
										ps.print(printLine);
									} else {
										printLine = Utility.PadChars("0.00", 9, 2);
										ps.print(printLine);
									}
									if (ordDO.netDetailAmt != null
											&& !ordDO.netDetailAmt.equals("")) {
										printLine = Utility
												.PadChars(
														String.format(
																"%.2f",
																Double.parseDouble(ordDO.netDetailAmt)),
														12, 2);
										ps.print(printLine);
									} else {
										printLine = Utility.PadChars(
												ordDO.netDetailAmt, 12, 2);
										ps.print(printLine);
									}

									ps.println("\r");
									// rest of a long item description goes on its own line
									if (ordDO.itemDesc != null
											&& ordDO.itemDesc.length() > 14) {
										// Example: a 20-character description continues on the
										// next line with its last 6 characters, starting at index
										// 14.
										String subdec = ordDO.itemDesc
												.substring(14);
										printLine = Utility.PadChars(subdec,
												maxPrintWidth, 3);

										ps.print(printLine);
										ps.println("\r");
									}

									// Unlike the printed columns, these sums parse the raw strings
									// with no empty check. A null or empty amount throws here and
									// ends the whole report in the outer catch. grossAmt only
									// appears in the total, never in the item columns.
									totolGrossAmt += Double
											.parseDouble(ordDO.grossAmt);
									totalPromoAmt += Double
											.parseDouble(ordDO.promoAmt);
									totalTransAmt += Double
											.parseDouble(ordDO.netDetailAmt);

								}

							}
							ps.println("\r");
							printLine = Utility.PadChars(
									objHeaders.GROSS_AMOUNT
											+ String.format("%.2f",
													totolGrossAmt) + " "
											+ currencyCode, maxPrintWidth / 2,
									3);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											objHeaders.PROMOTION_AMOUNT
													+ String.format("%.2f",
															totalPromoAmt)
													+ " " + currencyCode,
											maxPrintWidth / 2, 3);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											objHeaders.TRANSACTION_NET_AMOUNT
													+ String.format("%.2f",
															totalTransAmt)
													+ " " + currencyCode,
											maxPrintWidth / 2, 3);
							ps.print(printLine);
							ps.println("\r");
							printLine = Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1);

							ps.print(printLine);
							ps.println("\r");
							docNumber = ordrDO.docNo;

						}
					}
				}
			}
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";"));
		}
		return null;
	}

	/**
	 * Prints one line per summary entry and then the entry count. The return value is null on
	 * every path.
	 */
	public PrintStream Printing_OrderSummary_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> ArrayOfDetail) {
		try {
			Headers objHeaders = new Headers();
			String printLine = "";

			PrintStream ps = new PrintStream(sFileName);
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.ORDER_SUMAARY_DETAILS,
					maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.DISTRIBUTOR + distorCode
					+ "-" + distName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALESMAN + empNo + "-"
					+ empName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.DATE + curDate,
					maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");
			// Column widths 9+13+13+15+12 add up to 62, which is maxPrintWidth.
			printLine = Utility.PadChars(Titles.CUSTOMER_NO, 9, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_NO, 13, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_TYPE, 13, 2);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.NETAMT + "(" + currencyCode
					+ ")", 15, 2);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DEL_DATE, 12, 2);
			ps.print(printLine);
			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");

			for (int i = 0; i < ArrayOfDetail.size(); i++) {
				OrderSummaryDO orderSummaryDo = (OrderSummaryDO) ArrayOfDetail.get(i);
				printLine = Utility.PadChars(orderSummaryDo.custNo, 9, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(orderSummaryDo.docNo, 13, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(orderSummaryDo.docDesc, 13, 2);
				ps.print(printLine);
				// A null or empty net amount prints as 0.00.
				if (orderSummaryDo.netAmt != null && !orderSummaryDo.netAmt.equals("")) {
					printLine = Utility.PadChars(String.format("%.2f",
							Double.parseDouble(orderSummaryDo.netAmt)), 15, 2);
					ps.print(printLine);
				} else {
					printLine = Utility.PadChars("0.00", 15, 2);
					ps.print(printLine);
				}

				printLine = Utility.PadChars(Utility
						.changeDateMMddyyyyToddMMMyyyy(orderSummaryDo.delDate), 12, 2);
				ps.print(printLine);
				ps.println("\r");

			}
			// Counts list entries, not amounts. Example: five entries print 5.
			printLine = Utility.PadChars(objHeaders.TOTAL_TRANSACTION
					+ (ArrayOfDetail.size()), maxPrintWidth / 2, 3);
			ps.print(printLine);
			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);

			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";"));
		}
		return null;
	}

	/**
	 * Same layout as the order summary but without a delivery date column. The return value is
	 * null on every path.
	 */
	public PrintStream Printing_SalesSummary_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> ArrayOfDetail) {
		try {
			Headers objHeaders = new Headers();
			String printLine = "";

			PrintStream ps = new PrintStream(sFileName);
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALES_SUMMARY,
					maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.DISTRIBUTOR + distorCode
					+ "-" + distName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility.PadChars(objHeaders.SALESMAN + empNo + "-"
					+ empName, maxPrintWidth / 2, 3);
			ps.print(printLine);

			printLine = Utility.PadChars(objHeaders.DATE + curDate,
					maxPrintWidth / 2, 3);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");
			printLine = Utility.PadChars(Titles.CUSTOMER_NO, 12, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_NO, 21, 3);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.DOC_TYPE, 18, 2);
			ps.print(printLine);
			printLine = Utility.PadChars(Titles.NETAMT + "(" + currencyCode
					+ ")", 12, 2);
			ps.print(printLine);

			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);
			ps.println("\r");

			for (int i = 0; i < ArrayOfDetail.size(); i++) {
				SalesSummaryDO salesSummaryDo = (SalesSummaryDO) ArrayOfDetail.get(i);
				printLine = Utility.PadChars(salesSummaryDo.custNo, 12, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(salesSummaryDo.docNo, 21, 3);
				ps.print(printLine);
				printLine = Utility.PadChars(salesSummaryDo.docType, 18, 2);
				ps.print(printLine);
				// The amount may arrive as Java null or as the text "null"; both print as 0.00.
				// Any other value goes to parseDouble, and a failure there ends the report in the
				// outer catch.
				if (salesSummaryDo.netAmt != null && !salesSummaryDo.netAmt.equals("null")) {
					printLine = Utility.PadChars(String.format("%.2f",
							Double.parseDouble(salesSummaryDo.netAmt)), 12, 2);
					ps.print(printLine);
				} else {
					printLine = Utility.PadChars("0.00", 12, 2);
					ps.print(printLine);
				}

				ps.println("\r");
			}
			// Counts list entries, not amounts.
			printLine = Utility.PadChars(objHeaders.TOTAL_TRANSACTION
					+ (ArrayOfDetail.size()), maxPrintWidth / 2, 3);
			ps.print(printLine);
			ps.println("\r");
			printLine = Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1);

			ps.print(printLine);

			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";"));
		}
		return null;
	}

}
