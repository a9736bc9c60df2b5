package com.seltator.zoom.maestroprinter;

import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.RequestLoadDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

public class ReportsFormats {

	/**
	 * Every line is laid out in 62 columns. Paired header fields each take maxPrintWidth / 2 = 31
	 * columns, so two of them fill one line.
	 */
	private int maxPrintWidth = 62;
	String currencyCode = "";
	Utility utility = new Utility();

	/**
	 * Writes the receipt report to sFileName and returns true only if every line was written. The
	 * first element supplies the header fields, so an empty list throws, is caught below, and
	 * gives false. Any exception abandons the file part way through.
	 */
	public boolean Printing_ReceiptReport_Fiile(File sFileName, String docNo, ArrayList<Object> arrayOfDetails) {

		boolean succsess = true;

		try {
			Headers headers = new Headers();

			RecieptReportDO recieptDo = (RecieptReportDO) arrayOfDetails.get(0);
			String date = recieptDo.colDate;

			PrintStream ps = new PrintStream(sFileName);

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			// println("\r") ends each line with a carriage return followed by the platform line
			// separator.
			ps.println("\r");

			ps.print(Utility.PadChars(headers.RECEIPT_REPORT, maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NO + recieptDo.custNumber, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DOC_NO + docNo, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NAME + recieptDo.custName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DATE + utility.ChangeVisitDateTimeToDDMMYYYY(date), (maxPrintWidth / 2), 3));

			ps.println("\r");

			String mainstr = recieptDo.custName;
			// Characters from index 16 onward are printed again on their own line. This happens
			// only when the name is longer than 16 characters.
			if (mainstr.length() > 16) {
				String sub = mainstr.substring(16, mainstr.length());
				ps.print(Utility.PadChars(sub, maxPrintWidth, 3));
				ps.println("\r");
			}

			ps.print(Utility.PadChars(headers.ADDRESS + recieptDo.custAddress, maxPrintWidth, 3));

			String mainAddstr = recieptDo.custAddress;
			// The tail from index 53 onward is printed after the address without a line break of
			// its own. It happens only when the address is longer than 53 characters.
			if (mainAddstr.length() > 53) {
				String subAdd = mainAddstr.substring(53, mainAddstr.length());
				ps.print(Utility.PadChars(subAdd, maxPrintWidth, 3));
				ps.println("\r");
			}

			ps.println("\r");

			ps.print(Utility.PadChars(headers.CITY + recieptDo.custCity, maxPrintWidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + recieptDo.empNumber + "-" + recieptDo.empName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.ROUTE + recieptDo.routeNumber + "- " + recieptDo.routeName, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth, 3));

			ps.println("\r");

			if (recieptDo.invoiceNumber.trim().length() > 0) {
				ps.print(Utility.PadChars(headers.INVOICE + recieptDo.invoiceNumber, (maxPrintWidth / 2), 3));
				ps.print(Utility.PadChars(headers.INV_DATE + recieptDo.invoiceDate, (maxPrintWidth / 2), 3));

				ps.println("\r");
			}

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			// The column widths 8 + 12 + 12 + 10 + 10 + 10 add up to 62, the line width. The data
			// rows below use the same widths so they line up under these titles.
			ps.print(Utility.PadChars(Titles.PAYMENT, 8, 3));
			ps.print(Utility.PadChars(Titles.AMOUNT, 12, 2));
			ps.print(Utility.PadChars(Titles.CHEQUE_DATE, 12, 2));
			ps.print(Utility.PadChars(Titles.BANK_NAME, 10, 2));
			ps.print(Utility.PadChars(Titles.CC_NO, 10, 2));
			ps.print(Utility.PadChars(Titles.REF_NO, 10, 2));
			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			double totalCashAmout = 0.0;
			double totalChequeAmount = 0.0;
			double totalCreditAmount = 0.0;
			double totalMpesaAmount = 0.0;

			for (int i = 0; i < arrayOfDetails.size(); i++) {
				RecieptReportDO receiptRepotrDO = (RecieptReportDO) arrayOfDetails.get(i);
				int collectionType = 0;
				// colType must be an integer string, or the whole report fails. Values other than
				// 1 to 4 print a row with a blank type and amount and add nothing to any total.
				collectionType = Integer.parseInt(receiptRepotrDO.colType);
				String chequeDate = "";
				String bankName = "";
				String creditCardNo = "";
				String refNo = "";
				String type = "";
				String amount = "";

				if (collectionType == 1) {// cash
					type = Titles.CASH;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.cashAmt));
					totalCashAmout = totalCashAmout + Double.parseDouble(receiptRepotrDO.cashAmt);

				}
				if (collectionType == 2) {// cheque
					type = Titles.CHEQUE;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.chequeAmt));
					totalChequeAmount = totalChequeAmount + Double.parseDouble(receiptRepotrDO.chequeAmt);
					chequeDate = receiptRepotrDO.chequeDate;
					bankName = receiptRepotrDO.bankDetail;
				}
				if (collectionType == 3) {// credit card
					type = Titles.CREDIT_CARD;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.creditCardAmt));
					totalCreditAmount = totalCreditAmount + Double.parseDouble(receiptRepotrDO.creditCardAmt);
					creditCardNo = receiptRepotrDO.creditCardNumber;
					refNo = receiptRepotrDO.refNumber;

				}
				if (collectionType == 4) {// mpesa
					type = Titles.MPESA;
					amount = String.format("%.2f", Double.parseDouble(receiptRepotrDO.mpesaAmt));
					totalMpesaAmount = totalMpesaAmount + Double.parseDouble(receiptRepotrDO.mpesaAmt);

				}

				ps.print(Utility.PadChars(type, 8, 3));
				ps.print(Utility.PadChars(amount, 12, 2));

				ps.print(Utility.PadChars(chequeDate, 12, 2));
				ps.print(Utility.PadChars(bankName, 10, 2));

				ps.print(Utility.PadChars(creditCardNo, 10, 2));
				ps.print(Utility.PadChars(refNo, 10, 2));

				ps.println("\r");
			}

			ps.println("\r");

			// M-Pesa amounts count toward this total even when their own total line is not
			// printed. For example, cash 500.00 plus M-Pesa 200.00 gives 700.00.
			double totalCollectedAmount = totalCashAmout + totalChequeAmount + totalCreditAmount + totalMpesaAmount;

			// currencyCode is never assigned in this class, so each amount is followed by a space
			// and an empty code.
			ps.print(Utility.PadChars(Titles.TOTAL_CASH_AMOUNT + String.format("%.2f", totalCashAmout) + " " + currencyCode, 50, 3));
			ps.println("\r");
			// The M-Pesa total line appears only when an M-Pesa URL is configured.
			if(Global.getInstance().getDeviceAppSetupDO().MpesaUrl.trim().length() > 0){
				ps.print(Utility.PadChars(Titles.TOTAL_MPESA_AMOUNT + String.format("%.2f", totalMpesaAmount) + " " + currencyCode, 50, 3));
				ps.println("\r");
			}
			ps.print(Utility.PadChars(Titles.TOTAL_CHEQUE_AMOUNT + String.format("%.2f", totalChequeAmount) + " " + currencyCode, 50, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.TOTAL_CREDIT_AMOUNT + String.format("%.2f", totalCreditAmount) + " " + currencyCode, 60, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.TOTAL_COLLECTEDD_AMOUNT + String.format("%.2f", totalCollectedAmount) + " " + currencyCode, 45, 3));
			ps.println("\r");
			
			try {
				// This has its own try so that an unparsable discount skips only these two lines.
				// The report still counts as written.
				if (recieptDo.discount.trim().length() > 0 && Double.parseDouble(recieptDo.discount) > 0) {
					ps.print(Utility.PadChars(
							Titles.DISCOUNT + String.format("%.2f", Double.parseDouble(recieptDo.discount)) + " " + currencyCode, maxPrintWidth, 3));
					ps.println("\r");

					// The total adds the discount back to what was collected. For example, 50.00
					// discount plus 950.00 collected prints 1000.00.
					ps.print(Utility.PadChars(Titles.TOTAL_AMOUNT
							+ String.format("%.2f", ((Double.parseDouble(recieptDo.discount)) + totalCollectedAmount)) + " " + currencyCode, maxPrintWidth, 3));
					ps.println("\r");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ps.flush();
			ps.close();

		} catch (final Exception e) {
			e.printStackTrace();
			// The log entry starts with today's date and is followed by the stack trace.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			succsess = false;
		}

		return succsess;
	}

	/**
	 * Writes the load request report. The header title and date come from the first element, so an
	 * empty list throws, and the exception is caught and logged.
	 */
	public PrintStream Printing_RequestLoadReport_Fiile(File sFileName, String docNo, String empNo, String empName, String distCode, String distName, String routeNo, String routeName, String vehicle, ArrayList<Object> arrayOfDetails) {
		try {
			Headers headers = new Headers();

			RequestLoadDO requestLoadDo = (RequestLoadDO) arrayOfDetails.get(0);
			String header = requestLoadDo.docDiscription;
			String date = requestLoadDo.date;

			PrintStream ps = new PrintStream(sFileName);

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(header, maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DOC_NO + docNo, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DATE + utility.ChangeVisitDateTimeToDDMMYYYY(date), (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode + "-" + distName, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName, (maxPrintWidth / 2), 3));
			ps.print(Utility.PadChars(headers.VEHICLE + vehicle, (maxPrintWidth / 2), 3));

			ps.println("\r");

			ps.print(Utility.PadChars("============================================================================================", maxPrintWidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			// The widths 21 + 7 + 12 + 15 + 7 = 62 match the data rows printed in the loop.
			ps.print(Utility.PadChars(Titles.DESC, 21, 3));
			ps.print(Utility.PadChars(Titles.QTY, 7, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 12, 2));
			ps.print(Utility.PadChars(Titles.GROSS, 15, 2));
			ps.print(Utility.PadChars(Titles.UOM, 7, 2));

			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			int totalQuantity = 0;
			double grossPrice = 0;
			double totalWeight = 0;

			for (int i = 0; i < arrayOfDetails.size(); i++) {
				RequestLoadDO reqLoadDo = (RequestLoadDO) arrayOfDetails.get(i);
				String itemNumber = reqLoadDo.itemNumber;
				String desc = reqLoadDo.itemDescription;
				String qty = reqLoadDo.itemQuantity;
				String price = reqLoadDo.itemPrice;
				String gAmount = reqLoadDo.grossAmount;
				String uom = "";
				String weight = "";
				weight = reqLoadDo.Weight;

				// An unit code that cannot be parsed is logged and leaves the unit column blank.
				// The rest of the report still prints.
				try {
					// 18 is the type code of the unit of measure descriptions
					uom = utility.getDescriptionFromTypeCode(Integer.parseInt(reqLoadDo.unitMeasure), 18);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ps.print(Utility.PadChars(desc, 21, 3));
				ps.print(Utility.PadChars(qty, 7, 2));

				// A blank or missing price prints "0.0000" instead of a formatted amount.
				if (price != null && !price.equals("")) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)), 12, 2));
				} else {
					ps.print(Utility.PadChars("0.0000", 12, 2));
				}

				double gross = Double.parseDouble(gAmount);
				if (gAmount != null && !gAmount.equals("")) {
					ps.print(Utility.PadChars(String.format("%.2f", gross), 15, 2));
				} else {
					ps.print(Utility.PadChars("0.00", 15, 2));
				}

				ps.print(Utility.PadChars(uom, 7, 2));
				ps.println("\r");

				// The quantity must be an integer string and the weight must be parseable.
				// Otherwise the rest of the file is abandoned at the catch below.
				totalQuantity = totalQuantity + Integer.parseInt(qty);
				totalWeight = totalWeight + Double.parseDouble(weight);
				grossPrice = (grossPrice + Double.parseDouble(gAmount));
			}

			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			// The widths 10 + 18 + 34 = 62 line the totals up across the full line.
			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));

			ps.print(Utility.PadChars(String.valueOf(totalQuantity), 18, 2));

			ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 34, 2));

			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", totalWeight), maxPrintWidth / 2, 3));
			ps.println("\r");

			ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
			ps.println("\r");

			ps.println("\r");

			ps.flush();
			ps.close();

		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
}
