package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.SalesDetailsDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes fixed-width text reports to a file, one report per call. Every row is laid out to fit the
 * 62-column width set in the constructor.
 */
public class ReportsFormats {
	private int maxPrintWidth;
	String currencyCode = "";
	Utility utility;
	public ReportsFormats() {
		// Half-width columns use maxPrintWidth / 2 = 31, so two of them fill one 62-column row.
		maxPrintWidth =62;
		utility = new Utility();
		
	}
	/**
	 * Sales Order/Invoice Report Print
	 */
	public PrintStream Printing_OrderOrInvoice_File(File sFileName,
			String docNo, String empNo, String empName, String distCode,
			String distName, String routeNo, String routeName, String vehicle,
			ArrayList<Object> arrayOfDetails) {
		PrintStream ps;

		try {
			Headers headers = new Headers();
			// The first entry decides the report title and supplies the customer header, so the
			// list must be non-empty and hold only OrderOrInvoiceDO. The stream is opened only
			// after this, so an empty list or a non-numeric transType fails before the file is
			// written.
			OrderOrInvoiceDO orderInvoiceDo = (OrderOrInvoiceDO) arrayOfDetails
					.get(0);
			// Types 1-3 take the order layout and 4-6 the invoice layout. Any other value leaves
			// the title blank and prints the invoice-style address row.
			int transType = Integer.parseInt(orderInvoiceDo.transType);
			String transHeaderType = "";
			if (transType == 1) {
				transHeaderType = headers.ORDER_REPORT;
			} else if (transType == 2) {
				transHeaderType = headers.ORDER_GOOD_RETURN_INVOICE;
			} else if (transType == 3) {
				transHeaderType = headers.ORDER_BAD_RETURN_INVOICE; 
			} else if (transType == 4) {
				transHeaderType = headers.INVOCE_REPORT;
			} else if (transType == 5) {
				transHeaderType = headers.INVOCE_GOOD_RETURN_REPORT;
			} else if (transType == 6) {
				transHeaderType = headers.INVOCE_BAD_RETURN_REPORT;
			}
			System.out.print("Transaction Type : " + transType);
			Log.d("Transaction Type ::::", " " + transType);
			ps = new PrintStream(sFileName);
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			// println adds the platform line separator after the "\r", so every row ends with "\r"
			// plus that separator.
			ps.println("\r");
			// Order/Invoice Title Column
			ps.print(Utility.PadChars(transHeaderType,
					maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");

			// Customer Column
			ps.print(Utility.PadChars(
					headers.CUST_NO + orderInvoiceDo.custNumber,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.DOC_NO + docNo, maxPrintWidth / 2,
					3));
			ps.println("\r");

			ps.print(Utility.PadChars(
					headers.CUST_NAME + orderInvoiceDo.custName,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.DATE
					+ utility.getconvertdate(orderInvoiceDo.transDate),
					maxPrintWidth / 2, 3));
			ps.println("\r");
			String mainstr = orderInvoiceDo.custName;
			// Names longer than 16 characters continue on their own row, starting from index 16.
			// For example, a 20-character name prints characters 16-19 here.
			if (mainstr.length() > 16) {
				String sub = mainstr.substring(16);
				ps.print(Utility.PadChars(sub, maxPrintWidth, 3));
				ps.println("\r");
			}

			if (transType == 1 || transType == 2 || transType == 3) {
				ps.print(Utility.PadChars(
						headers.ADDRESS + orderInvoiceDo.custAddress,
						maxPrintWidth / 2, 3));
				ps.print(Utility.PadChars(
						headers.DELIVERY_DATE
								+ utility
								.getConvertOrderDeliveryDate(orderInvoiceDo.deliveryDate),
								maxPrintWidth / 2, 3));
				String mainAddstr = orderInvoiceDo.custAddress;
				// The address has only half a row next to the delivery date, so its continuation
				// starts at index 22. The full-width branch below uses index 53.
				if (mainAddstr.length() > 22) {
					String subAdd = mainAddstr.substring(22);
					ps.print(Utility.PadChars(subAdd, maxPrintWidth, 3));
					ps.println("\r");
				}
			} else {
				ps.print(Utility.PadChars(
						headers.ADDRESS + orderInvoiceDo.custAddress,
						maxPrintWidth, 3));
				String mainAddstr = orderInvoiceDo.custAddress;
				if (mainAddstr.length() > 53) {
					String subAdd = mainAddstr.substring(53);
					ps.print(Utility.PadChars(subAdd, maxPrintWidth, 3));
					ps.println("\r");
				}
			}
			// This ends the address row, or adds a blank row after the continuation.
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CITY + orderInvoiceDo.custCity,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.PAY_TYPE_SUBTITLE
					+ orderInvoiceDo.paymentType, maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN
					+ orderInvoiceDo.empNumber + "-" + orderInvoiceDo.empName,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.ROUTE + orderInvoiceDo.routeNumber
					+ "- " + routeName, maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode + "-"
					+ distName, maxPrintWidth, 3));
			ps.println("\r");

			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			// Titles for columns
			ps.print(Utility.PadChars(Titles.DESC, 18, 3));
			ps.print(Utility.PadChars(Titles.QTY, 6, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
			ps.print(Utility.PadChars(Titles.PROMO, 9, 2));
			ps.print(Utility.PadChars(Titles.TAX, 7, 2));
			ps.print(Utility.PadChars(Titles.NET, 10, 2));

			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			// Items
			int totalQuantity = 0;
			double totalGross = 0;
			double totalPromo = 0;
			double totalTax = 0;
			double totalNet = 0;
			for (int i = 0; i < arrayOfDetails.size(); i++) {

				String subTitle = "";
				OrderOrInvoiceDO orderOrInvoiceDO = (OrderOrInvoiceDO) arrayOfDetails
						.get(i);

				Log.d("SIZE OF DETAILS", "####" + arrayOfDetails.size());
				String itemNumber = orderOrInvoiceDO.itemNumber;
				String desc = orderOrInvoiceDO.itemDisc;
				String qty = orderOrInvoiceDO.itemQty;
				String price = orderOrInvoiceDO.itemPrice;
				String gAmount = orderOrInvoiceDO.itemGrossAmt;
				String promo = orderOrInvoiceDO.promoAmt;
				String tax = orderOrInvoiceDO.tax;
				String net = orderOrInvoiceDO.netAmt;
				String type = orderOrInvoiceDO.transSubType;
				
				Log.d("Transaction Type", " " + type);

				int itemType = Integer.parseInt(type);
				// The first character marks a good return (*) or a bad return (#). A space is used
				// otherwise, so descriptions stay aligned in the 18-column cell.
				if (itemType == 2 || itemType == 5) {
					ps.print(Utility
							.PadChars("*" + desc, 18, 3));// for goodReturn
				} else if (itemType == 3 || itemType == 6) {// Bad Return
					ps.print(Utility
							.PadChars("#" + desc, 18, 3));// for Bad Return
				} else {
					ps.print(Utility.PadChars(" " + desc, 18, 3));//Order or Invoice

				}
				// Descriptions longer than 17 characters continue on the next row with the text
				// from index 16 onward.
				if (desc.length() > 17) {
					subTitle = desc.substring(16);
				}
				ps.print(Utility.PadChars(qty, 6, 2));
				// An empty price prints the placeholder "0.0000". Empty promo, tax and net print
				// "0.00" and add nothing to the totals.
				if (price.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(price)), 10, 2));
				} else {
					ps.print(Utility.PadChars("0.0000", 10, 2));
				}
				if (promo.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(promo)), 9, 2));
					totalPromo = totalPromo + Double.parseDouble(promo);
				} else {
					ps.print(Utility.PadChars("0.00", 9, 2));
				}
				if (tax.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(tax)), 7, 2));
					totalTax = totalTax + Double.parseDouble(tax);
				} else {
					ps.print(Utility.PadChars("0.00", 7, 2));
				}
				if (net.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f",
							Double.parseDouble(net)), 10, 2));
					totalNet = totalNet + Double.parseDouble(net);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				// Quantity and gross are parsed without an empty check. A blank or non-numeric
				// value throws, which stops the report partway and drops into the catch below.
				totalQuantity = totalQuantity + Integer.parseInt(qty);
				totalGross = totalGross + Double.parseDouble(gAmount);
				ps.println("\r");

				if (subTitle.length() > 0) {
					ps.print(Utility.PadChars(subTitle, maxPrintWidth, 3));
					ps.println("\r");
				}
			}
			ps.print(Utility
					.PadChars(
							"--------------------------------------------------------------------------------------------",
							maxPrintWidth, 1));
			ps.println("\r");

			// Totals
			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			ps.print(Utility.PadChars(String.valueOf(totalQuantity), 14, 2));
			ps.print(Utility.PadChars(String
					.valueOf(String.format("%.2f", totalPromo)), 19, 2));
			ps.print(Utility.PadChars(String
					.valueOf(String.format("%.2f", totalTax)), 7, 2));
			ps.print(Utility.PadChars(String
					.valueOf(String.format("%.2f", totalNet)), 12, 2));
			ps.println("\r");

			// Legend
			if (transType == 1 || transType == 4) {
				ps.print(Titles.LEG
						+ Utility.PadChars(Titles.TAG_FREE_SAMPLE_ITEM,
								maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_PROMOTION_ITEM,
						maxPrintWidth, 3));
			} else if (transType == 3 || transType == 6) {
				ps.print(Titles.LEG
						+ Utility.PadChars(Titles.TAG_STALE_ITEM,
								maxPrintWidth / 2, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_DAMAGE_ITEM,
						maxPrintWidth, 3));
			}

			ps.println("\r");
			ps.println("\r");
			ps.flush();
			ps.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");

		}
		// This always returns null; the report exists only in sFileName.
		return null;
	}

	/**
	 * Sales Detail Report Print, grouped by customer and document
	 */
	public PrintStream Printing_SalesDetail_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> arrayOfDetail,
			ArrayList<Object> arrayOfHeaderDetail) {
		try {
			Headers headers = new Headers();
			PrintStream ps = new PrintStream(sFileName);
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_DETAIL, maxPrintWidth, 1));
			ps.println("\r");
			ps.print(Utility
					.PadChars(
							"============================================================================================",
							maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-"
					+ routeName, maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					maxPrintWidth / 2, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate,
					maxPrintWidth / 2, 3));
			ps.println("\r");

			// "0" acts as the "nothing seen yet" value, so a customer or document whose number is
			// actually "0" would be treated as already printed.
			String docNumber = "0";
			String custNo = "0";
			for (int i = 0; i < arrayOfDetail.size(); i++) {
				SalesDetailsDO salesDetailDO = (SalesDetailsDO) arrayOfDetail
						.get(i);
				// A customer is grouped only when their records are consecutive. Records that
				// reappear later in the list start a new group and are printed again.
				if (!custNo.equals(salesDetailDO.custNo)) {
					custNo = salesDetailDO.custNo;
					// Every document of this customer
					for (int j = 0; j < arrayOfDetail.size(); j++) {
						SalesDetailsDO salesDo = (SalesDetailsDO) arrayOfDetail
								.get(j);
						if (custNo.equals(salesDo.custNo)
								&& !docNumber.equals(salesDo.docNo)) {
							docNumber = salesDo.docNo;
							ps.print(Utility.PadChars(headers.CUSTOMER
									+ salesDetailDO.custNo + "-"
									+ salesDetailDO.custName, maxPrintWidth, 1));
							ps.println("\r");

							String docDisctiption = "";
							// Single quotes are doubled so the type fits inside the SQL string
							// literal. A null type becomes the text "null".
							String query = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
									+ String.valueOf(salesDo.type).replace("'", "''") + "'";
							try {
								Global.getInstance().getDbObj().openDataBase();
								Cursor cursor = Global.getInstance().getDbObj()
										.execQuery(query);
								if (cursor != null) {
									// If several rows match, the last one wins. If none match, the
									// description stays empty.
									while (cursor.moveToNext()) {
										docDisctiption = cursor.getString(cursor
												.getColumnIndex("DocumentDescription"));
									}
								}
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
										+ Utility.getStackTrace(e) + ";");
							} finally {
								// The database is closed after every document lookup, even when
								// the query fails.
								Global.getInstance().getDbObj().close();
							}

							ps.print(Utility.PadChars(headers.DOC_NO
									+ salesDo.docNo + "-" + docDisctiption,
									maxPrintWidth, 1));
							ps.println("\r");
							ps.print(Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1));
							ps.println("\r");

							// Titles for columns
							ps.print(Utility.PadChars(Titles.DESC, 15, 3));
							ps.print(Utility.PadChars(Titles.QTY, 6, 2));
							ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
							ps.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
							ps.print(Utility.PadChars(Titles.TAX, 9, 2));
							ps.print(Utility.PadChars(Titles.NETAMT, 12, 2));
							ps.println("\r");
							ps.print(Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1));
							ps.println("\r");

							// Items of this document
							double totolGrossAmt = 0;
							double totalPromoAmt = 0;
							double totalTransAmt = 0;
							for (int k = 0; k < arrayOfDetail.size(); k++) {
								salesDetailDO = (SalesDetailsDO) arrayOfDetail
										.get(k);
								if (docNumber.equals(salesDetailDO.docNo)) {
									ps.print(Utility.PadChars(
											salesDetailDO.itemDes, 15, 3));
									ps.print(Utility.PadChars(
											salesDetailDO.itemQty, 6, 2));
									// These null/empty checks only guard the printed cells. The
									// totals below still parse grossAmt, promotAmt and
									// netDetailAmt directly, so those fields must be numeric.
									if (salesDetailDO.itemPrice != null
											&& !salesDetailDO.itemPrice.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.itemPrice)), 10, 2));
									} else {
										ps.print(Utility.PadChars("0.0000", 10, 2));
									}
									if (salesDetailDO.promotAmt != null
											&& !salesDetailDO.promotAmt.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.promotAmt)), 10, 2));
									} else {
										ps.print(Utility.PadChars("0.00", 10, 2));
									}
									if (salesDetailDO.tax != null
											&& !salesDetailDO.tax.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.tax)), 9, 2));
									} else {
										ps.print(Utility.PadChars("0.00", 9, 2));
									}
									if (salesDetailDO.netDetailAmt != null
											&& !salesDetailDO.netDetailAmt.equals("")) {
										ps.print(Utility.PadChars(String.format("%.2f",
												Double.parseDouble(salesDetailDO.netDetailAmt)), 12, 2));
									} else {
										ps.print(Utility.PadChars(
												salesDetailDO.netDetailAmt, 12, 2));
									}
									ps.println("\r");
									totolGrossAmt = totolGrossAmt
											+ Double.parseDouble(salesDetailDO.grossAmt);
									totalPromoAmt = totalPromoAmt
											+ Double.parseDouble(salesDetailDO.promotAmt);
									totalTransAmt = totalTransAmt
											+ Double.parseDouble(salesDetailDO.netDetailAmt);
								}
							}
							ps.println("\r");

							// Totals of this document
							ps.print(Utility.PadChars(headers.GROSS_AMOUNT
									+ String.format("%.2f", totolGrossAmt) + " "
									+ currencyCode, maxPrintWidth / 2, 3));
							ps.println("\r");
							ps.print(Utility.PadChars(headers.PROMOTION_AMOUNT
									+ String.format("%.2f", totalPromoAmt) + " "
									+ currencyCode, maxPrintWidth / 2, 3));
							ps.println("\r");
							ps.print(Utility.PadChars(headers.TRANSACTION_NET_AMOUNT
									+ String.format("%.2f", totalTransAmt) + " "
									+ currencyCode, maxPrintWidth / 2, 3));
							ps.println("\r");
							ps.print(Utility
									.PadChars(
											"--------------------------------------------------------------------------------------------",
											maxPrintWidth, 1));
							ps.println("\r");
							docNumber = salesDo.docNo;
						}
					}
				}
			}
			ps.flush();
			ps.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
		}
		return null;
	}

}
