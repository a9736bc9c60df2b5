package com.seltator.zoom.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.datecs.api.printer.Printer;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DPPPrinter.Print;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.ReportService;

import java.util.ArrayList;

/**
 * Prints one document on the Datecs (DPP) Bluetooth printer, the printer of printerCode 1, and
 * returns to the caller (request code 111) with Constant.PRINT_SUCCESS (1000) or
 * Constant.PRINT_FAIL (-1111).
 *
 * Extras: "OP_TYPE" 1 order or invoice (with the customer's signature), 2 receipt (with the
 * signature), 3 request load, 4 load product; "DOC_NO" the document number. The printer is the
 * one at ConfigDO.printer_mac_address; the layout of each document is DPPPrinter.Print's.
 */
public class DPPPrinterActivity extends Activity {

	public static final int OP_ORDER_OR_INVOICE = 1;
	public static final int OP_RECEIPT = 2;
	public static final int OP_REQUEST_LOAD = 3;
	public static final int OP_LOAD_PRODUCT = 4;

	private int opType = 0;
	private String docNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("DPPPrinterActivity : Start");

		// Some callers (a load of another return type) send no OP_TYPE: nothing is printed then.
		opType = getIntent().getIntExtra("OP_TYPE", 0);
		docNo = getIntent().getStringExtra("DOC_NO");
		setResult(Constant.PRINT_FAIL);

		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			// The demo version does not print; the dialog closes this screen.
			new Utility().showDemoAlertDialog(DPPPrinterActivity.this);
		} else {
			new PrintTask().execute();
		}
	}

	@Override
	public void onBackPressed() {
		// Printing is under way; the task finishes the screen with the result.
	}

	/**
	 * Connects to the printer, prints the document and closes the connection; true when every
	 * part printed.
	 */
	private boolean printDocument() {
		if (docNo == null || opType < OP_ORDER_OR_INVOICE || opType > OP_LOAD_PRODUCT) {
			Utility.writeAppLog("DPPPrinterActivity : nothing to print, OP_TYPE " + opType + ", DOC_NO " + docNo);
			return false;
		}
		AppDO appDO = Global.getInstance().getAppDO();
		ReportService reportService = new ReportService();

		// The document is read before connecting, so a missing document leaves the printer alone.
		ArrayList<Object> details = null;
		OutInventoryHeaderDO header = null;
		switch (opType) {
		case OP_ORDER_OR_INVOICE:
			details = reportService.getSalesNewInvoice(docNo, appDO.routeNumber, appDO.distributorCode);
			break;
		case OP_RECEIPT:
			details = reportService.getRecieptReportDetails(docNo, appDO.routeNumber);
			break;
		case OP_REQUEST_LOAD:
			header = reportService.getRequestLoadHeaders(docNo);
			details = reportService.getRequestLoadDetails(docNo);
			break;
		case OP_LOAD_PRODUCT:
			header = reportService.getRequestLoadHeaders(docNo);
			details = reportService.getLoadProductDetails(docNo);
			break;
		}
		if (details == null || details.isEmpty()
				|| ((opType == OP_REQUEST_LOAD || opType == OP_LOAD_PRODUCT) && header == null)) {
			Utility.writeAppLog("DPPPrinterActivity : document " + docNo + " not found");
			return false;
		}

		Printer printer = null;
		boolean isPrinted = false;
		try {
			printer = new Printer(Global.getInstance().getConfigDO().printer_mac_address);
			Print print = new Print();
			switch (opType) {
			case OP_ORDER_OR_INVOICE:
				ArrayList<Object> taxes = new ItemPromotionService().getTaxes();
				if (taxes == null) {
					taxes = new ArrayList<Object>();
				}
				isPrinted = print.printOrderOrInvoice(docNo, appDO.distributorCode, appDO.routeNumber,
						printer, details, taxes);
				if (isPrinted) {
					isPrinted = printSignature(print, printer, reportService.getCustOrderSign(docNo));
				}
				break;
			case OP_RECEIPT:
				isPrinted = print.printReceipt(docNo, printer, details);
				if (isPrinted) {
					isPrinted = printSignature(print, printer, reportService.getRecieptSign(docNo));
				}
				break;
			case OP_REQUEST_LOAD:
				isPrinted = print.printRequestLaod(docNo, printer, header, details);
				break;
			case OP_LOAD_PRODUCT:
				isPrinted = print.printLoadProduct(docNo, printer, header, details);
				break;
			}
		} catch (Exception e) {
			isPrinted = false;
			e.printStackTrace();
			Utility.writeAppLog("EXCEPTION DPPPrinterActivity : " + Utility.getStackTrace(e));
		} finally {
			try {
				if (printer != null) {
					printer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isPrinted;
	}

	/** The customer's signature under the document, when one was captured. */
	private boolean printSignature(Print print, Printer printer, byte[] sign) {
		if (sign == null || sign.length == 0) {
			return true;
		}
		try {
			return print.printImage(printer, sign);
		} catch (Exception e) {
			// an unreadable signature image does not undo the printed document
			e.printStackTrace();
			Utility.writeAppLog("DPPPrinterActivity : signature not printed : " + e.getMessage());
			return true;
		}
	}

	private class PrintTask extends AsyncTask<Void, Void, Boolean> {

		private CustomProgDialog progDialog;

		@Override
		protected void onPreExecute() {
			try {
				progDialog = new CustomProgDialog(DPPPrinterActivity.this);
				progDialog.setMessage(getString(R.string.msg_processing));
				progDialog.setCancelable(false);
				progDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return printDocument();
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
			if (isPrinted) {
				Utility.writeAppLog("DPPPrinterActivity : document " + docNo + " printed");
				setResult(Constant.PRINT_SUCCESS);
			} else {
				Utility.writeAppLog("DPPPrinterActivity : printing of " + docNo + " failed");
				setResult(Constant.PRINT_FAIL);
			}
			finish();
		}
	}
}
