/*
 * Builds printable documents as tagged text and sends them to a Datecs printer: orders and
 * invoices, collection receipts, load requests, product loads and raw images. Each text method
 * appends a company header from the device setup, the document fields, item or payment lines,
 * totals and a closing promo message into one StringBuffer. It then resets the printer, calls
 * printTaggedText, feeds paper and flushes. Most failures are caught and returned as false, or as
 * an empty string from the helpers, so callers check a boolean instead of handling exceptions.
 * Order printing also reads each item's tax rate from the app database and adds VAT into the tax
 * legend objects the caller passes in.
 */
package com.seltator.zoom.DPPPrinter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.datecs.api.printer.Printer;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.RequestLoadDO;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.service.MiscellaneousService;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One instance holds the currency code and the two separator strings, so the print methods below
 * can share them.
 */
public class Print {

	/**
	 * Looked up once in the constructor and left null if that lookup throws.
	 */
	private String currencyCode = null;
	/**
	 * Each separator resets formatting, centres the line and prints a wide bold rule, so it looks
	 * the same whatever tags came before it.
	 */
	private final String LINE_SEPARATER;
	private final String DOUBLE_LINE_SEPARATER;

	/**
	 * The separators are assigned before the try block, so they are set even when the currency
	 * lookup fails.
	 */
	public Print() {
		LINE_SEPARATER = "{reset}{center}{w}{b}----------------{br}";
		DOUBLE_LINE_SEPARATER = "{reset}{center}{w}{b}================{br}";
		// CURRENCY CODE
		try {
			CustomCurrencyCode customCurrencyCode  = new CustomCurrencyCode();
			currencyCode = customCurrencyCode.getCurrencyCode(Global.getInstance().getMainContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------------------

	private String getPrintableDate(String inputDate)
	{
		String timeformat = "hh:mm a";
		// The calendar is taken at call time, so the printed time is the current clock time and
		// not a time from the input.
		Calendar c = Calendar.getInstance(); 
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(timeformat, Locale.ENGLISH);
			
			// Input must follow MM/dd/yyyy, and output reorders it to dd-MM-yyyy.
			DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
			DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			Date date = new Date();
			date = inputFormat.parse(inputDate);
			String formattedDate = outputFormat.format(date);
			
			// The parsed date has no time of day, so outputFormat prints only the date. The
			// current time is then appended after it, giving "dd-MM-yyyy hh:mm a". Unparseable
			// input gives "".
			return formattedDate + " " + sdf.format(c.getTime());

		} catch (Exception e) {
			return "";
		}
	}

	// Escapes single quotes so a value can be embedded in a SQL string literal
	private static String sqlQuote(String value) {
		// Doubling quotes keeps a value such as O'Brien, which becomes O''Brien, inside its
		// literal. A null input returns null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Decodes the image bytes into a Bitmap and copies its pixels into an int array. The printer
	 * then receives that array, not the Bitmap. Only an IOException from the printer calls sets
	 * the result to false.
	 */
	public boolean printImage(Printer mPrinter,byte[] image) {

		boolean isSuccess = true;
		Bitmap bitmap = null;
		BitmapFactory.Options bfo;
		bfo = new BitmapFactory.Options();
		bfo.inScaled = false;
		bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// One int per pixel, so a 384 by 200 image needs 76800 entries.
		int pixels[] = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Once getPixels has copied the pixels into the array, the Bitmap is no longer needed, so
		// its memory is released before printing.
		bitmap.recycle();
		try {
			mPrinter.reset();
			mPrinter.printImage(pixels, width, height, 1, true);
			mPrinter.feedPaper(10);
			mPrinter.flush();

		} catch (IOException e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * arrayOfDetail must hold OrderOrInvoiceDO lines; the first one supplies the customer,
	 * salesman and type fields. An empty list throws at get(0), which is caught and returned as
	 * false. arrayTax_Legend must hold TaxLegendDO objects, and this method changes them in place.
	 */
	public boolean printOrderOrInvoice(String docNo, String dist_no, String route_no,
									   Printer mPrinter, ArrayList<Object> arrayOfDetail, ArrayList<Object> arrayTax_Legend) {

		boolean isSuccess = true;
		StringBuffer sb;
		OrderOrInvoiceDO orderOrInvoiceDO;
		int length = arrayOfDetail.size();
		int lenOfArrayTax = arrayTax_Legend.size();
		String printHeader = null;
		double totalItemTax = 0; 
		double totalPromoAmt = 0;
		double totalItemGross = 0;
		Headers h = new Headers();

		boolean IsPerSale = false, IsBuyXGetY = false;

		try {
			Utility.writeAppLog("Starting method printOrderOrInvoice()");
			orderOrInvoiceDO = (OrderOrInvoiceDO) arrayOfDetail.get(0);
			sb = new StringBuffer();
			// A non-numeric transType throws NumberFormatException, so nothing is printed and the
			// method returns false.
			int transType = Integer.parseInt(orderOrInvoiceDO.transType);

			// COMPANY DETAILS (TITLE)
			sb.append(getCompanyDetails());
			// Codes 1 to 6 each choose a header. Any other code leaves printHeader null, which the
			// concatenation below prints as the text null.
			if (transType == 1)
				printHeader = h.ORDER_REPORT;
			else if (transType == 2)
				printHeader = h.ORDER_GOOD_RETURN_INVOICE;
			else if (transType == 3)
				printHeader = h.ORDER_BAD_RETURN_INVOICE;
			else if (transType == 4)
				printHeader = "RECEIPT";
			else if (transType == 5)
				printHeader = h.INVOCE_GOOD_RETURN_REPORT;
			else if (transType == 6)
				printHeader = h.INVOCE_BAD_RETURN_REPORT;

			sb.append("{reset}{center}{w}{s}" + printHeader);
			sb.append("{br}");
			sb.append("{br}");

			sb.append("{reset}{left}{b}CUSTOMER: {/b}" + orderOrInvoiceDO.custNumber + "-"
					+ orderOrInvoiceDO.custName
					+ "{br}");

			sb.append("{reset}{left}{b}SALESMAN: {/b}" + orderOrInvoiceDO.empNumber + "-"
					+ orderOrInvoiceDO.empName
					+ "{br}");

			sb.append("{reset}{left}{b}TRANS NO: {/b}" + docNo
					+ "{br}");
			// compareTo equal to zero is string equality here. Only type 1 prints a delivery date
			// and only type 4 prints a transaction date; other types print no date line.
			if (orderOrInvoiceDO.transType.compareTo("1") == 0) {
				sb.append("{reset}{left}{b}DELIVERY DATE: {/b}" + getPrintableDate(orderOrInvoiceDO.deliveryDate)
						+ "{br}");
			} else if (orderOrInvoiceDO.transType.compareTo("4") == 0) {
				sb.append("{reset}{left}{b}DATE: {/b}" + getPrintableDate(orderOrInvoiceDO.transDate)
						+ "{br}");
			}
			sb.append(LINE_SEPARATER);


			// ---------to Get tax Rate according Item -------------
			Global.getInstance().getDbObj().openDataBase();
			for (int i = 0; i < length; i++) {
				orderOrInvoiceDO = (OrderOrInvoiceDO) arrayOfDetail.get(i);
				String query = "SELECT TaxRate FROM Tax WHERE TaxNumber IN (SELECT TaxNumber FROM Customer_Item_Tax WHERE ItemTaxNumber IN (SELECT ItemTaxNumber FROM ItemMaster WHERE ItemNumber='" +
						sqlQuote(orderOrInvoiceDO.itemNumber) + "')AND " +
						"CustomerTaxNumber IN (SELECT CustomerTaxNumber FROM CustomerInfo WHERE customernumber='" +
						sqlQuote(orderOrInvoiceDO.custNumber)
						+ "'))";
				Cursor cur = Global.getInstance().getDbObj().execQuery(query);
				if (cur != null) {
					// If several rows match, the last row's rate wins. If none match, taxRate
					// keeps whatever value it already had.
					while (cur.moveToNext()) {
						orderOrInvoiceDO.taxRate = cur.getString(cur
								.getColumnIndex("TaxRate"));
					}
					cur.close();
				}
			}
			Global.getInstance().getDbObj().close();
			// ---------to Get tax Rate according Item -------------

			// ITEM DETAIL
			for (int i = 0; i < length; i++) {
				orderOrInvoiceDO = (OrderOrInvoiceDO) arrayOfDetail.get(i);
				String item = "";
				int transSubType = Integer
						.parseInt(orderOrInvoiceDO.transSubType);

				// Subtypes 2 and 5 are marked with a star and subtypes 3 and 6 with a hash. The
				// flags set here decide which legend lines are printed at the end.
				if (transSubType == 2 || transSubType == 5) {
					item = "*";// True Free Item
					IsPerSale = true;
				} else if (transSubType == 3 || transSubType == 6) {
					item = "#";// Free Item Buy X Get Y
					IsBuyXGetY = true;
				}


				// Calculating Vat
				String itemDescription = orderOrInvoiceDO.itemDisc;
				// Only the first legend entry whose vatPercentage exactly equals the parsed rate
				// is updated. For example, rate text "16" matches an entry of 16.0. Because the
				// caller's objects are changed, their totals add up across repeated calls.
				for (int j = 0; j < lenOfArrayTax; j++) {
					TaxLegendDO tax_legend = (TaxLegendDO) arrayTax_Legend
							.get(j);
					if (tax_legend.vatPercentage == Double.parseDouble(orderOrInvoiceDO.taxRate)) {
						tax_legend.vatableAmt = tax_legend.vatableAmt +
								Double.parseDouble(orderOrInvoiceDO.itemGrossAmt);
						tax_legend.vat = tax_legend.vat
								+ Double.parseDouble(orderOrInvoiceDO.tax);
						break;
					}
				}

				// Lines are numbered from 1 using the list position.
				sb.append("{reset}"+(i+1) + ". " + item + " " + itemDescription + "{br}");
				sb.append("{reset}{left}" + orderOrInvoiceDO.itemQty + " x "
						+ orderOrInvoiceDO.itemPrice + "    ");
				sb.append("{right}" + orderOrInvoiceDO.itemGrossAmt);
				
				//calculating tax
				totalItemGross = totalItemGross + Double.parseDouble(orderOrInvoiceDO.itemGrossAmt);
				totalPromoAmt = totalPromoAmt + Double.parseDouble(orderOrInvoiceDO.promoAmt);
				// Tax is charged on gross minus promo. For example, rate 16, gross 100 and promo
				// 10 give 16 * 90 / 100 = 14.4.
				totalItemTax = totalItemTax +  (Double.parseDouble(orderOrInvoiceDO.taxRate) * (Double.parseDouble(orderOrInvoiceDO.itemGrossAmt) - Double.parseDouble(orderOrInvoiceDO.promoAmt)))/100;;
				//end calculating tax

				sb.append("{br}");				
			}
			sb.append(LINE_SEPARATER);

			sb.append("{reset}{left}{b}TOTAL(Pre-VAT): {/b}");
			sb.append("{reset}{right}"+String.format("%.2f", totalItemGross-totalPromoAmt)+"{br}");
			// orderOrInvoiceDO still holds the last line from the loop, so the rate shown in the
			// label is that line's rate.
			sb.append("{reset}{left}{b}VAT "+ orderOrInvoiceDO.taxRate +"%: {/b}");
			sb.append("{reset}{right}" + String.format("%.2f", totalItemTax) + "{br}");
			sb.append("{reset}{left}{w}{s}TOTAL(Inclusive VAT): ");
			// The VAT-inclusive total is rounded to a whole number before ".00" is appended. For
			// example, 90 + 14.4 = 104.4 rounds to 104 and prints as 104.00, while the pre-VAT and
			// VAT lines above keep two real decimals.
			long totalValue = (Math.round((totalItemGross-totalPromoAmt)+totalItemTax));
			sb.append("{reset}{right}{b}" + totalValue + ".00{br}");

			sb.append("{br}");
			sb.append(LINE_SEPARATER);

			// The count includes free-item lines, because it is the size of the list.
			sb.append("{reset}{left}{b}TOTAL ITEMS: {/b}"
					+ length
					+ "{br}");
			sb.append("{br}");			
			sb.append(LINE_SEPARATER);

			// The legend heading appears only if at least one line was a free item.
			if (IsBuyXGetY || IsPerSale) {
				sb.append(LINE_SEPARATER);
				sb.append("{br}");
				sb.append("{reset}{left}Legend:{br}");
			}
			if (IsPerSale) {
				sb.append("{reset}{left}" + "*  indicates free sample items."
						+ "{br}");
			}
			if (IsBuyXGetY) {
				sb.append("{reset}{left}"
						+ "#  indicates buy X get Y free items." + "{br}");
			}
			sb.append(getPromoMessage());

			mPrinter.reset();
			
			// With two copies configured, the same text is printed twice with five line breaks
			// between. Any other setting prints a single copy.
			if(Global.getInstance().getDeviceAppSetupDO().getPrintCopies() == 2)
				mPrinter.printTaggedText(sb.toString()+"{br}{br}{br}{br}{br}"+sb.toString());
			else
				mPrinter.printTaggedText(sb.toString());
			
			mPrinter.feedPaper(15);
			mPrinter.flush();

		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
			Utility.writeAppLog("Exception occured in method printOrderOrInvoice():: "+e.getMessage());
		} finally {
			Utility.writeAppLog("Exiting from method printOrderOrInvoice()");
		}

		return isSuccess;
	}

	// ----------------------------------------------------------------------------------

	public boolean printReceipt(String docNo, Printer mPrinter,
			ArrayList<Object> arrayOfDetail) {

		// arrayOfDetail must hold RecieptReportDO collections. The first one supplies the date,
		// route and salesman, and an empty list throws at get(0), which returns false.
		StringBuffer sb;
		double total_cash = 0, total_cheque = 0, total_cc = 0, total_mpesa = 0;
		RecieptReportDO receiptDo;
		int length = arrayOfDetail.size();

		try {
			receiptDo = (RecieptReportDO) arrayOfDetail.get(0);
			sb = new StringBuffer();

			// COMPANY DETAILS (TITLE)
			sb.append(getCompanyDetails());
			sb.append("{reset}{center}{w}{s}" + "COLLECTION RECEIPT");
			sb.append("{br}");
			sb.append("{br}");

			sb.append("{reset}{left}{b}TRANS NO: {/b}" + docNo + "{br}");

			sb.append("{reset}{left}{b}COLLECTION DATE: {/b}" + getPrintableDate(receiptDo.colDate)
					+ "{br}");
			sb.append("{reset}{left}{b}ROUTE: {/b}" + receiptDo.routeNumber
					+ "-" + receiptDo.routeName + "{br}");
			sb.append("{reset}{left}{b}SALESMAN: {/b}" + receiptDo.empNumber
					+ "-" + receiptDo.empName + "{br}");
			sb.append(DOUBLE_LINE_SEPARATER);

			// ---------- CASH ------------//
			sb.append("{br}");
			sb.append("{reset}{left}{b}CASH{br}");
			for (int i = 0; i < length; i++) {
				receiptDo = (RecieptReportDO) arrayOfDetail.get(i);
				// A non-numeric colType throws on the first pass, so the receipt is not printed.
				int type = Integer.parseInt(receiptDo.colType);
				if (type == 1) {
					String amt_cash = String.format(
							"%.2f",
							Double.parseDouble(receiptDo.cashAmt));
					sb.append("{reset}{left}" + (i + 1) + ". {b}AMOUNT: {/b}"
							+ amt_cash + "    {b}CUSTOMER: {/b}"
							+ receiptDo.custName + "{br}");
					total_cash = total_cash
							+ Double.parseDouble(receiptDo.cashAmt);
				}
			}
			sb.append(LINE_SEPARATER);

			// ---------- CHEQUE ------------//
			sb.append("{reset}{left}{b}CHEQUE{br}");
			for (int i = 0; i < length; i++) {
				receiptDo = (RecieptReportDO) arrayOfDetail.get(i);
				int type = Integer.parseInt(receiptDo.colType);
				if (type == 2) {
					String amt_cheque = String.format(
							"%.2f",
							Double.parseDouble(receiptDo.chequeAmt));
					sb.append("{reset}{left}" + (i + 1) + ". {b}AMOUNT: {/b}"
							+ amt_cheque + "    {b}CUSTOMER: {/b}"
							+ receiptDo.custName + "{br}");
					sb.append("{reset}{left} {b}CHEQUE NO: {/b}"
							+ receiptDo.chequeNumber + "{br}");
					sb.append("{reset}{left} {b}CHEQUE DATE: {/b}"
							+ receiptDo.chequeDate + "{br}");
					sb.append("{reset}{left} {b}BANK: {/b}"
							+ receiptDo.bankDetail + "{br}");
					sb.append("{br}");
					total_cheque = total_cheque
							+ Double.parseDouble(receiptDo.chequeAmt);
				}
			}
			sb.append(LINE_SEPARATER);

			// ---------- CREDIT CARD ------------//
			sb.append("{reset}{left}{b}CREDIT CARD{br}");
			for (int i = 0; i < length; i++) {
				receiptDo = (RecieptReportDO) arrayOfDetail.get(i);
				int type = Integer.parseInt(receiptDo.colType);
				if (type == 3) {
					String amt_credit_card = String.format("%.2f", Double.parseDouble(receiptDo.creditCardAmt));
					sb.append("{reset}{left}" + (i + 1) + ". {b}AMOUNT: {/b}"
							+ amt_credit_card
							+ "    {b}CUSTOMER: {/b}"
							+ receiptDo.custName + "{br}");
					sb.append("{reset}{left} {b}CREDIT CARD NO: {/b}"
							+ receiptDo.creditCardNumber + "{br}");
					sb.append("{br}");
					total_cc = total_cc + Double.parseDouble(receiptDo.creditCardAmt);
				}
			}
			sb.append(LINE_SEPARATER);

			// ---------- MPESA ------------//
			sb.append("{reset}{left}{b}MPESA{br}");
			for (int i = 0; i < length; i++) {
				receiptDo = (RecieptReportDO) arrayOfDetail.get(i);
				int type = Integer.parseInt(receiptDo.colType);
				if (type == 4) {
					String amt_mpesa = String.format("%.2f",
							Double.parseDouble(receiptDo.mpesaAmt));
					sb.append("{reset}{left}" + (i + 1) + ". {b}AMOUNT: {/b}"
							+ amt_mpesa + "    {b}CUSTOMER: {/b}"
							+ receiptDo.custName + "{br}");
					total_mpesa = total_mpesa
							+ Double.parseDouble(receiptDo.mpesaAmt);
				}
			}
			sb.append(DOUBLE_LINE_SEPARATER);

			// The totals are concatenated as plain doubles, not formatted, so 1500 prints as
			// 1500.0, unlike the two-decimal amounts on the lines above.
			sb.append("{reset}{left}{b}TOTAL CASH: {/b}" + total_cash + "{br}");
			sb.append("{reset}{left}{b}TOTAL CHEQUE: {/b}" + total_cheque
					+ "{br}");
			sb.append("{reset}{left}{b}TOTAL CREDIT CARD: {/b}" + total_cc
					+ "{br}");
			// The MPESA total line depends only on MpesaUrl not being blank. MPESA entries are
			// still listed and still counted in the collected total below.
			if (Global.getInstance().getDeviceAppSetupDO().MpesaUrl.trim()
					.length() > 0) {
				sb.append("{reset}{left}{b}TOTAL MPESA: {/b}" + total_mpesa
						+ "{br}");
			}
			// The grand total is the sum of all four section totals.
			sb.append("{reset}{left}{b}TOTAL COLLECTED AMOUNT: {/b}"
					+ (total_cash + total_cheque + total_cc + total_mpesa)
					+ "{br}");

			sb.append(getPromoMessage());
			mPrinter.reset();
			
			if(Global.getInstance().getDeviceAppSetupDO().getPrintCopies() == 2)
				mPrinter.printTaggedText(sb.toString()+"{br}{br}{br}{br}{br}"+sb.toString());
			else
				mPrinter.printTaggedText(sb.toString());
			
			mPrinter.feedPaper(15);
			mPrinter.flush();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// ----------------------------------------------------------------------------------

	public boolean printRequestLaod(String docNo, Printer mPrinter,
			Object obj, ArrayList<Object> arrayOfDetail) {

		// obj must be an OutInventoryHeaderDO, which supplies the document number, date and total.
		// Route, distributor and salesman come from the global AppDO.
		boolean isSuccess = true;
		StringBuffer sb;
		RequestLoadDO requestLoadDO;
		int length = arrayOfDetail.size();
		Headers h = new Headers();

		try {
			AppDO app_do = Global.getInstance().getAppDO();
			String printHeader = h.REQUEST_LOAD;
			// If obj is some other type, the cast throws ClassCastException, which is caught and
			// returned as false.
			OutInventoryHeaderDO card = (OutInventoryHeaderDO) obj;

			sb = new StringBuffer();

			// COMPANY DETAILS (TITLE)
			sb.append(getCompanyDetails());
			sb.append("{reset}{center}{w}{s}" + printHeader);
			sb.append("{br}");
			sb.append("{br}");

			sb.append("{reset}{left}{b}ROUTE: {/b}" + app_do.routeNumber + "-"
					+ app_do.routeName + "{br}");

			sb.append("{reset}{left}{b}DISTRIBUTOR: {/b}"
					+ app_do.distributorCode + "-" + app_do.distributorName
					+ "{br}");

			// Name comes before number here, the reverse of the order used in the order and
			// invoice header.
			sb.append("{reset}{left}{b}SALESMAN: {/b}" + app_do.employeeName
					+ "-" + app_do.employeeNumber + "{br}");

			sb.append("{reset}{left}{b}TRANS NO: {/b}" + card.docNumber + "{br}");


			sb.append("{reset}{left}{b}DATE: {/b}"
					+ card.transactionStartDateTime + "{br}");

			// This literal matches DOUBLE_LINE_SEPARATER, and the dashed lines below match
			// LINE_SEPARATER.
			sb.append("{reset}{center}{w}{b}================{br}");

			// ITEM DETAIL
			for (int i = 0; i < length; i++) {
				requestLoadDO = (RequestLoadDO) arrayOfDetail.get(i);
				sb.append("{reset}" + (i + 1) + ". "
						+ requestLoadDO.itemDescription + "{br}");
				sb.append("{reset}{left}" + requestLoadDO.itemQuantity + " x "
						+ requestLoadDO.itemPrice + "    ");
				sb.append("{right}" + requestLoadDO.grossAmount + "{br}");
			}
			sb.append("{reset}{center}{w}{b}----------------{br}");
			sb.append("{reset}{left}{w}{s}TOTAL AMOUNT: ");
			// The total comes from the header amount, not from adding up the lines. For example,
			// "2499.6" rounds to 2500 and prints as 2500.00.
			long totalValue = (Math.round(Double.valueOf(card.amount)));
			sb.append("{reset}{right}{b}" + totalValue + ".00{br}");
			sb.append("{reset}{center}{w}{b}----------------{br}");
			sb.append(getPromoMessage());

			mPrinter.reset();
			mPrinter.printTaggedText(sb.toString());
			mPrinter.feedPaper(15);
			mPrinter.flush();

		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	
	/**
	 * Follows the same layout as printRequestLaod and uses the same REQUEST_LOAD header. It adds
	 * the request-load document number and prints the transaction end time instead of the start
	 * time.
	 */
	public boolean printLoadProduct(String docNo, Printer mPrinter,
			Object obj, ArrayList<Object> arrayOfDetail) {

		boolean isSuccess = true;
		StringBuffer sb;
		RequestLoadDO requestLoadDO;
		int length = arrayOfDetail.size();
		Headers h = new Headers();

		try {
			AppDO app_do = Global.getInstance().getAppDO();
			String printHeader = h.REQUEST_LOAD;
			OutInventoryHeaderDO card = (OutInventoryHeaderDO) obj;
			sb = new StringBuffer();

			// COMPANY DETAILS (TITLE)
			sb.append(getCompanyDetails());
			sb.append("{reset}{center}{w}{s}" + printHeader);
			sb.append("{br}");
			sb.append("{br}");

			sb.append("{reset}{left}{b}ROUTE: {/b}" + app_do.routeNumber + "-"
					+ app_do.routeName + "{br}");

			sb.append("{reset}{left}{b}DISTRIBUTOR: {/b}"
					+ app_do.distributorCode + "-" + app_do.distributorName
					+ "{br}");

			sb.append("{reset}{left}{b}SALESMAN: {/b}" + app_do.employeeName
					+ "-" + app_do.employeeNumber + "{br}");

			sb.append("{reset}{left}{b}TRANS NO: {/b}" + card.docNumber + "{br}");
			sb.append("{reset}{left}{b}REQ LOAD NO: {/b}"
					+ card.reqLoadDocNumber + "{br}");
			
			sb.append("{reset}{left}{b}DATE: {/b}"
					+ card.transactionEnDateTime + "{br}");

			sb.append("{reset}{center}{w}{b}================{br}");

			// ITEM DETAIL
			for (int i = 0; i < length; i++) {
				requestLoadDO = (RequestLoadDO) arrayOfDetail.get(i);
				sb.append("{reset}" + (i + 1) + ". "
						+ requestLoadDO.itemDescription + "{br}");
				sb.append("{reset}{left}" + requestLoadDO.itemQuantity + " x "
						+ requestLoadDO.itemPrice + "    ");
				sb.append("{right}" + requestLoadDO.grossAmount + "{br}");
			}
			sb.append("{reset}{center}{w}{b}----------------{br}");
			sb.append("{reset}{left}{w}{s}TOTAL AMOUNT: ");
			long totalValue = (Math.round(Double.valueOf(card.amount)));
			sb.append("{reset}{right}{b}" + totalValue + ".00{br}");
			sb.append("{reset}{center}{w}{b}----------------{br}");
			sb.append(getPromoMessage());

			mPrinter.reset();
			mPrinter.printTaggedText(sb.toString());
			mPrinter.feedPaper(15);
			mPrinter.flush();

		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	// ----------------------------------------------------------------------------------
	public String getCompanyDetails() {

		String companyDetails;
		
		try {
			// The setup string is split on carets, one printed line per part, so "A^B^C" prints
			// three centred lines. Any exception, such as a missing setup object, returns "" so
			// the document is printed without a header.
			String[] arrayOfCompanyDetail = Global.getInstance().getDeviceAppSetupDO().PrintCompanyDetail.split("\\^");
			StringBuffer sb = new StringBuffer();
						
			for (int i = 0; i < arrayOfCompanyDetail.length; i++) {
				
				sb.append("{reset}{center}" + arrayOfCompanyDetail[i] + "{br}");
			}
			// A blank line follows the company block, so the title below starts apart from it.
			sb.append("{br}");
			companyDetails = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return companyDetails;
	}

	// ----------------------------------------------------------------------------------
	private String getPromoMessage()
	{
		// Each Description from the GlobalDO list that MiscellaneousService returns for 54 is
		// printed as its own line, in list order. An empty list still gives two line breaks. Any
		// exception returns "", so the document ends without the message.
		MiscellaneousService mService = null;
		String strPromoMessage;
		try{
			mService = new MiscellaneousService();
			
			ArrayList<String> arrPromoMessage = new ArrayList<String>();
			
			ArrayList<Object> alTempGlobalList = mService.getGlobalArray(54);

			int alTempGlobalList_length = alTempGlobalList.size();

			for(int i=0;i<alTempGlobalList_length;i++)
			{
				arrPromoMessage.add(((GlobalDO)alTempGlobalList.get(i)).Description);
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("{br}");
			for (int i = 0; i < alTempGlobalList_length; i++) {
				
				String eachMessage = arrPromoMessage.get(i);
				sb.append("{reset}" + eachMessage + "{br}");	
			}
			sb.append("{br}");
			strPromoMessage = sb.toString();
			
			// The assembled message is written to the app log each time a document is printed.
			Utility.writeAppLog("Printing PromoMessage : "+ strPromoMessage);
		}
		catch(Exception e){
			e.printStackTrace();
			Utility.writeAppLog("Exception in printing PromoMessage : "+e.getMessage());
			return "";
		}
		return strPromoMessage;
	}

	
}
