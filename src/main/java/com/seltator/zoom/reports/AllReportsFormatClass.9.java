package com.seltator.zoom.reports;

import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CollectionReportDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes the van stock, collection, stock summary and balance information reports to a print file.
 */
public class AllReportsFormatClass {

	String currencyCode = "";

	/**
	 * Writes the van stock table, one row per element of arrayOfDetail. Each element must be an
	 * InternalStockInfoDO or the cast throws. It always returns null, and the output is the file
	 * itself.
	 */
	public PrintStream Printing_VanStockReport_Fiile(File gpxfile, String distributorCode, String routeName, String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {
		int STOCK_LENGTH = 12;
		try {

			Headers header = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			ps.print("============================================================================================");
			// Each line is written with print and ended by println("\r"), so lines end in a
			// carriage return followed by the platform line separator, which is "\r\n" on Android.
			ps.println("\r");
			ps.print(Utility.PadChars(header.VAN_STOCK_REPO, 92, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(header.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
			ps.print(Utility.PadChars(header.DATE + formattedDate, 46, 3));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
			ps.print(Utility.PadChars(Titles.DESC, 46, 3));
			// The widths 10 + 46 + 3 × 12 add up to the 92 characters of the rule lines. The data
			// rows below use the same widths.
			ps.print(Utility.PadChars(Titles.FRESH_STOCK, STOCK_LENGTH, 2));
			ps.print(Utility.PadChars(Titles.STALE_STOCK, STOCK_LENGTH, 2));
			ps.print(Utility.PadChars(Titles.DMG_STOCK, STOCK_LENGTH, 2));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				InternalStockInfoDO internalStockInfoDO = (InternalStockInfoDO) arrayOfDetail.get(i);
				String item = internalStockInfoDO.itemNumber;
				String desc = internalStockInfoDO.ItemDescription;
				String fStock = internalStockInfoDO.VANFreshStock;
				String sStock = internalStockInfoDO.VanStaleStock;
				String dStock = internalStockInfoDO.VanDamageStock;

				ps.print(Utility.PadChars(item, 10, 3));
				ps.print(Utility.PadChars(desc, 46, 3));

				// An empty count is printed as "0" so the column is never blank. A null field
				// throws at compareTo and ends the report.
				if (fStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(fStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));
				}

				if (sStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(sStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));
				}

				if (dStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(dStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));
				}

				ps.println("\r");
			}

			ps.println("\r");
			ps.print(header.TOTAL_ITEMS);
			// This counts rows, not distinct item numbers.
			ps.print(arrayOfDetail.size());

			ps.flush();
			ps.close();

		} catch (Exception e) {
			// Any failure, such as a null field or a file that cannot be opened, is only logged.
			// The file may be left partly written, and the method still returns null.
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/* Here we done the Collection Report */
	public PrintStream Printing_CollectionReport_Fiile(File gpxfile, String distributorCode, String routeName, String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {
		// Writes one section per customer with that customer's rows and subtotal, then a grand
		// total. Every element of arrayOfDetail must be a CollectionReportDO.
		try {
			Headers header = new Headers();

			PrintStream ps = new PrintStream(gpxfile);
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(header.COLLECTION_REPORT, 92, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(header.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
			ps.print(Utility.PadChars(header.DATE + formattedDate, 46, 3));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			double totalAmt = 0;
			double toColl = 0;
			ArrayList<String> customerList = new ArrayList<>();

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				CollectionReportDO collectionReportDO = (CollectionReportDO) arrayOfDetail.get(i);
				String customer = collectionReportDO.CustomerNumber;
				// This keeps distinct customer numbers in first-seen order. Each section below
				// rescans the whole list for its rows, so rows need not arrive grouped by
				// customer.
				if (!customerList.contains(collectionReportDO.CustomerNumber)) {
					customerList.add(customer);
				}
			}

			for (String customerNumber : customerList) {
				ps.print("--------------------------------------------------------------------------------------------");
				ps.println("\r");
				ps.print(Utility.PadChars(header.CUST_NO + customerNumber, 92, 1));
				ps.println("\r");
				ps.print("--------------------------------------------------------------------------------------------");
				ps.println("\r");
				// 40 + 15 + 20 + 15 = 90, two characters short of the rule lines.
				ps.print(Utility.PadChars(Titles.REC_NO, 40, 3));
				ps.print(Utility.PadChars(Titles.TYPE, 15, 2));
				ps.print(Utility.PadChars(Titles.REF_NO, 20, 2));
				ps.print(Utility.PadChars(Titles.AMOUNT, 15, 2));
				ps.println("\r");
				ps.print("--------------------------------------------------------------------------------------------");
				ps.println("\r");

				for (int i = 0; i < arrayOfDetail.size(); i++) {
					CollectionReportDO collDO = (CollectionReportDO) arrayOfDetail.get(i);
					if (collDO.CustomerNumber.equals(customerNumber)) {
						String recNO = collDO.DocNumber;
						String PayType = collDO.collectiontype;
						String rNo = collDO.ReferenceNumber;
						String amt = collDO.Amount;

						ps.print(Utility.PadChars(recNO, 40, 3));
						ps.print(Utility.PadChars(PayType, 15, 2));
						ps.print(Utility.PadChars(rNo, 20, 2));

						if (amt == "null") {
							amt = " ";
						}
						// The amount must parse as a double. Any other text throws here, and the
						// catch below ends the file at this row.
						ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(String.valueOf(amt))), 15, 2));
						ps.println("\r");
						// This is the subtotal for the current customer only. It is printed, added
						// into toColl, then reset. For customer A with 10.50 and 4.50 and customer
						// B with 20.00, the lines read 15.00, 20.00 and a grand total of 35.00.
						totalAmt = totalAmt + Double.parseDouble(amt);
					}
				}
				// This uses the field currencyCode, which starts empty. Amounts are formatted with
				// the default locale's decimal separator.
				ps.print(header.TOTAL_AMT + ":  " + String.format("%.2f", Double.parseDouble(String.valueOf(totalAmt))) + " " + currencyCode);
				double sumTot = totalAmt;
				// The reset makes the next customer's subtotal start from zero, while toColl keeps
				// the running grand total.
				totalAmt = 0;
				ps.println("\r");
				toColl += sumTot;
				ps.println("\r");
			}
			ps.println("\r");
			ps.print(header.TOTAL_COLLECTION + String.format("%.2f", Double.parseDouble(String.valueOf(toColl))) + " " + currencyCode);
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}

		return null;

	}

	/**
	 * Writes the stock summary. Header values come from the app-wide AppDO rather than from
	 * parameters, and each element of stockList must be a StockSummaryDO.
	 */
	public PrintStream Printing_StockSummaryReport_Fiile(File gpxfile, String formattedDate, List<Object> stockList) {
		int STOCK_LENGTH = 12;
		try {

			Headers header = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			ps.print("============================================================================================");
			ps.println("\r");
			// 49 + 42 makes this title line 91 characters, one short of the rule lines.
			ps.print(Utility.PadChars(header.STOCK_SUMMARY_REPO, 49, 2));
			ps.print(Utility.PadChars(header.DATE + formattedDate, 42, 2));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, 46, 3));
			ps.print(Utility.PadChars(header.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, 46, 3));
			ps.print(Utility.PadChars(header.VEHICLE + Global.getInstance().getAppDO().vehicleNumber, 46, 3));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");
			// The widths 11 + 33 + 4 × 12 = 92 match the rule lines. The data rows below must keep
			// these widths.
			ps.print(Utility.PadChars(Titles.ITEM_NO, 11, 3));
			ps.print(Utility.PadChars(Titles.DESC, 33, 3));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_Fresh), 12, 2));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_DC_STOCK), 12, 2));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_DMG_STOCK), 12, 2));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_STALE_STOCK), 12, 2));

			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i = 0; i < stockList.size(); i++) {
				StockSummaryDO stockSummaryDO = (StockSummaryDO) stockList.get(i);
				String item = stockSummaryDO.itemNumber;
				String desc = stockSummaryDO.item;
				String fStock = stockSummaryDO.freshStock;
				String distStock = stockSummaryDO.distStock;
				String dmgStock = stockSummaryDO.damageStock;
				String staleStock = stockSummaryDO.staleStock;

				ps.print(Utility.PadChars(item, 11, 3));
				ps.print(Utility.PadChars(desc, 33, 3));

				if (fStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(fStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for fresh stock
				}

				if (distStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(distStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for Distributor stock
				}

				if (dmgStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(dmgStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for damage stock
				}

				if (staleStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(staleStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for staleStock
				}

				ps.println("\r");
			}
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * The currencyCode parameter shadows the field, so this report uses the caller's code. It is
	 * added only to the credit limit and opening balance lines.
	 */
	public PrintStream Printing_BalanceInfoReport_Fiile(File gpxfile, String creditSales, String saleReturns, String receiptAmt, String finalPendingAmt, String avlCreditLimit, String currencyCode) {
		try {

			Headers header = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(header.BALANCE_INFO_REPO, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");
			// Customer details come from the current customer held by TransactionalDO, which must
			// be set before this call.
			ps.print(Utility.PadChars(header.CUST_NO + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, 46, 3));
			ps.print(Utility.PadChars(header.CUST_NAME + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, 46, 3));
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 92, 3));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// The inner pad fits each label to 28 characters so all values start in one column.
			// The outer pad fills the line to 92.
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_total_credit_limit), 28, 3) + " " + currencyCode + " " + TransactionalDO.getInstance().getCurreCustomerDO().CreditLimit, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.opening_credit_limit), 28, 3) + " " + currencyCode + " " + TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_credit_sales_amount), 28, 3) + " " + creditSales, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_sales_return_amount), 28, 3) + " " + saleReturns, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_receipt_amount), 28, 3) + " " + receiptAmt, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_final_pending_amount), 28, 3) + " " + finalPendingAmt, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_pending_credit_limit), 28, 3) + " " + avlCreditLimit, 92, 3));
			ps.println("\r");
			ps.println("\r");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.flush();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
}
