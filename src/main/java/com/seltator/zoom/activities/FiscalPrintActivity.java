package com.seltator.zoom.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DPPPrinter.TaxLegendDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.ReportService;

import java.util.ArrayList;

import fiscalprinter.FiscalPrinter;

/**
 * Prints an invoice as a fiscal receipt on the fiscal printer, the printer of printerCode 2, and
 * returns to the caller (request code 222) with Constant.PRINT_SUCCESS (1000) or
 * Constant.PRINT_FAIL (-1111).
 *
 * Extras: "OP_TYPE" 1 (order or invoice, the only document a fiscal receipt is made for) and
 * "DOC_NO". The printer is the one at ConfigDO.printer_mac_address. Each sold line is
 * registered with its price including all its taxes in the tax group of its (first) tax rate (the
 * letters of the tax legend, ItemPromotionService.getTaxes: A for the first tax, B for the
 * second ...), less its promotion; free items are printed as text. The receipt is paid with the document's
 * payment type and closed; a return document makes a refund receipt. A failure voids the open
 * receipt.
 */
public class FiscalPrintActivity extends Activity {

	public static final int OP_ORDER_OR_INVOICE = 1;

	private int opType = OP_ORDER_OR_INVOICE;
	private String docNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("FiscalPrintActivity : Start");

		opType = getIntent().getIntExtra("OP_TYPE", OP_ORDER_OR_INVOICE);
		docNo = getIntent().getStringExtra("DOC_NO");
		setResult(Constant.PRINT_FAIL);

		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			// The demo version does not print; the dialog closes this screen.
			new Utility().showDemoAlertDialog(FiscalPrintActivity.this);
		} else {
			new FiscalPrintTask().execute();
		}
	}

	@Override
	public void onBackPressed() {
		// The receipt is being printed; the task finishes the screen with the result.
	}

	/** Free lines: transaction subtypes 2 and 5 (free sample), 3 and 6 (buy X get Y). */
	private static boolean isFreeLine(OrderOrInvoiceDO line) {
		String subType = line.transSubType == null ? "" : line.transSubType.trim();
		return subType.equals("2") || subType.equals("3") || subType.equals("5") || subType.equals("6");
	}

	/** Return documents (transaction types 2, 3, 5, 6) are refunds. */
	private static boolean isReturn(OrderOrInvoiceDO line) {
		String type = line.transType == null ? "" : line.transType.trim();
		return type.equals("2") || type.equals("3") || type.equals("5") || type.equals("6");
	}

	private static double toDouble(String value) {
		try {
			return value == null || value.trim().length() == 0 ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The tax rate of an item sold to a customer: the rate of the Tax row the customer's and the
	 * item's tax numbers lead to (the first in TaxSequenceNumber order when several: the tax on the
	 * price itself, the later ones are levied on top), 0 when none.
	 */
	private String getTaxRate(String itemNumber, String customerNumber) {
		String rate = "0";
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(
					"SELECT Tax.TaxRate FROM Tax INNER JOIN Customer_Item_Tax ON Tax.TaxNumber = Customer_Item_Tax.TaxNumber"
							+ " WHERE ItemTaxNumber IN (SELECT ItemTaxNumber FROM ItemMaster WHERE ItemNumber = ?)"
							+ " AND CustomerTaxNumber IN (SELECT CustomerTaxNumber FROM CustomerInfo WHERE CustomerNumber = ?)"
							+ " ORDER BY CAST(TaxSequenceNumber AS INTEGER)",
					new String[] { String.valueOf(itemNumber), String.valueOf(customerNumber) });
			if (cursor != null && cursor.moveToFirst()) {
				rate = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return rate;
	}

	/** The tax group letter of a rate, from the tax legend; null when the legend has no such rate. */
	private static String getTaxGroup(ArrayList<Object> taxLegend, double rate) {
		for (Object object : taxLegend) {
			TaxLegendDO legend = (TaxLegendDO) object;
			if (Math.abs(legend.vatPercentage - rate) < 0.0001) {
				return legend.code;
			}
		}
		return null;
	}

	private static double round2(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** Prints the document as one fiscal receipt; true when the receipt was closed. */
	private boolean printFiscalReceipt() {
		if (docNo == null || opType != OP_ORDER_OR_INVOICE) {
			Utility.writeAppLog("FiscalPrintActivity : nothing to print, OP_TYPE " + opType + ", DOC_NO " + docNo);
			return false;
		}
		ArrayList<Object> details = new ReportService().getSalesNewInvoice(docNo,
				Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
		if (details == null || details.isEmpty()) {
			Utility.writeAppLog("FiscalPrintActivity : document " + docNo + " not found");
			return false;
		}
		ArrayList<Object> taxLegend = new ItemPromotionService().getTaxes();
		if (taxLegend == null) {
			taxLegend = new ArrayList<Object>();
		}

		// Every sold line needs its tax group before the receipt is opened: a fiscal receipt
		// cannot take a line back.
		int count = details.size();
		String[] groups = new String[count];
		double[] rates = new double[count];
		for (int i = 0; i < count; i++) {
			OrderOrInvoiceDO line = (OrderOrInvoiceDO) details.get(i);
			if (isFreeLine(line)) {
				continue;
			}
			rates[i] = toDouble(getTaxRate(line.itemNumber, line.custNumber));
			groups[i] = getTaxGroup(taxLegend, rates[i]);
			if (groups[i] == null) {
				Utility.writeAppLog("FiscalPrintActivity : no tax group for rate " + rates[i] + " of item " + line.itemNumber);
				return false;
			}
		}

		OrderOrInvoiceDO first = (OrderOrInvoiceDO) details.get(0);
		FiscalPrinter fiscalPrinter = null;
		boolean isPrinted = false;
		try {
			fiscalPrinter = new FiscalPrinter(Global.getInstance().getConfigDO().printer_mac_address);
			try {
				fiscalPrinter.openFiscalReceipt(first.empNumber, first.empName, isReturn(first));
				fiscalPrinter.printText("DOC NO: " + docNo);
				fiscalPrinter.printText("CUSTOMER: " + first.custNumber + "-" + first.custName);
				for (int i = 0; i < count; i++) {
					OrderOrInvoiceDO line = (OrderOrInvoiceDO) details.get(i);
					double qty = toDouble(line.itemQty);
					if (isFreeLine(line)) {
						fiscalPrinter.printText("* " + line.itemDisc + " x " + line.itemQty + " FREE");
						continue;
					}
					if (qty <= 0) {
						continue;
					}
					// the price carries every tax the invoice charged on the line (its Tax column: VAT,
					// then excise on top), so the receipt's total is the invoice's net
					double base = toDouble(line.itemGrossAmt) - toDouble(line.promoAmt);
					double factor = base > 0 ? 1 + toDouble(line.tax) / base : 1 + rates[i] / 100;
					double price = round2(toDouble(line.itemPrice) * factor);
					double discount = round2(toDouble(line.promoAmt) * factor);
					fiscalPrinter.registerSale(line.itemDisc, groups[i], price, qty, discount);
				}
				double total = fiscalPrinter.subtotal();
				fiscalPrinter.payment(first.paymentType, total);
				int receiptNo = fiscalPrinter.closeFiscalReceipt();
				Utility.writeAppLog("FiscalPrintActivity : document " + docNo + " printed as fiscal receipt " + receiptNo);
				isPrinted = true;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.writeAppLog("EXCEPTION FiscalPrintActivity : " + Utility.getStackTrace(e));
				try {
					fiscalPrinter.cancelFiscalReceipt();
				} catch (Exception cancelException) {
					// no receipt was open
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utility.writeAppLog("EXCEPTION FiscalPrintActivity : " + Utility.getStackTrace(e));
		} finally {
			try {
				if (fiscalPrinter != null) {
					fiscalPrinter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isPrinted;
	}

	private class FiscalPrintTask extends AsyncTask<Void, Void, Boolean> {

		private CustomProgDialog progDialog;

		@Override
		protected void onPreExecute() {
			try {
				progDialog = new CustomProgDialog(FiscalPrintActivity.this);
				progDialog.setMessage(getString(R.string.msg_processing));
				progDialog.setCancelable(false);
				progDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return printFiscalReceipt();
		}

		@Override
		protected void onPostExecute(Boolean isPrinted) {
			try {
				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setResult(isPrinted ? Constant.PRINT_SUCCESS : Constant.PRINT_FAIL);
			finish();
		}
	}
}
