/*
 * Prints sales, return, stock and route reports on a Bixolon Bluetooth receipt printer. onCreate
 * reads the report type and document number from the launching intent, asks to turn Bluetooth on,
 * then has the printer library search for paired printers. The library reports back as messages to
 * mHandler, which lists the paired printers, connects to the one picked and then calls
 * generateReport. generateReport fetches rows from ReportService, has FileGenrateOnSD write a text
 * file, and printFile sends that file to the printer in 2048-byte pieces once per copy. Print
 * completion, serious library errors and back press disconnect the printer and close the activity.
 */
package com.seltator.zoom.bixolonprinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bixolon.printer.BixolonPrinter;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ReprintDocActivity;
import com.seltator.zoom.activities.StockSummaryActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ReportService;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

public class BixolonPrinterActivity extends Activity {

	/**
	 * The bitmap action and the three bitmap extras below are used by the compressed-bitmap case
	 * of mHandler, which passes the mono pixels on in a broadcast.
	 */
	String						ACTION_GET_DEFINEED_NV_IMAGE_KEY_CODES	= "com.bixolon.anction.GET_DEFINED_NV_IMAGE_KEY_CODES";
	String						ACTION_COMPLETE_PROCESS_BITMAP			= "com.bixolon.anction.COMPLETE_PROCESS_BITMAP";
	String						ACTION_GET_MSR_TRACK_DATA				= "com.bixolon.anction.GET_MSR_TRACK_DATA";

	/**
	 * One dialog is shared by the connecting and processing stages in mHandler, so its text is
	 * swapped rather than a second dialog opened.
	 */
	CustomProgDialog			progressDialog;

	String						EXTRA_NAME_NV_KEY_CODES					= "NvKeyCodes";
	String						EXTRA_NAME_MSR_MODE						= "MsrMode";
	String						EXTRA_NAME_MSR_TRACK_DATA				= "MsrTrackData";

	String						EXTRA_NAME_BITMAP_WIDTH					= "BitmapWidth";
	String						EXTRA_NAME_BITMAP_HEIGHT				= "BitmapHeight";
	String						EXTRA_NAME_BITMAP_PIXELS				= "BitmapPixels";

	/**
	 * Created only when the build is not the store version; every print, connect and disconnect
	 * call goes through it, and it posts its state back to mHandler.
	 */
	BixolonPrinter				mBixolonPrinter;

	/**
	 * Filled in onCreate and left empty if the lookup throws.
	 */
	String						currencyCode							= "";

	/**
	 * mHandler handles both of these as no-ops; the double-byte-font completion case posts
	 * MESSAGE_END_WORK back to the same handler.
	 */
	static final int			MESSAGE_START_WORK						= 0x7FFFFFFD;
	static final int			MESSAGE_END_WORK						= 0x7FFFFFFC;

	/**
	 * Chooses the branch in generateReport; it is 1 when the intent has no REP_TYPE extra.
	 */
	private int					reportType								= 1;
	/**
	 * Also overwritten item by item during a reprint, so each nested generateReport call reads the
	 * document being reprinted.
	 */
	private String				docNo;

	/**
	 * Copies per report. It stays 1 if the setup lookup throws, and a reprint forces it back to 1
	 * for the rest of the activity.
	 */
	private int					printsCopy								= 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crashes on threads without their own handler go to UnCaughtException from now on.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(BixolonPrinterActivity.this));

		try {

			// This block is kept apart from the next so that a failure reading the intent or the
			// setup still lets the currency lookup and printer setup run.
			reportType = getIntent().getIntExtra("REP_TYPE", 1);
			docNo = getIntent().getStringExtra("DOC_NO");
			printsCopy = Global.getInstance().getDeviceAppSetupDO().getPrintCopies();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
			currencyCode = customCurrencyCode.getCurrencyCode(Global.getInstance().getMainContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		progressDialog = new CustomProgDialog(BixolonPrinterActivity.this);

		// The store version only shows the demo dialog; no printer object is created and no
		// Bluetooth flow starts.
		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			Utility util = new Utility();
			util.showDemoAlertDialog(BixolonPrinterActivity.this);
		} else {
			// mHandler belongs to the thread that built the activity, so the library's callbacks
			// run there.
			mBixolonPrinter = new BixolonPrinter(BixolonPrinterActivity.this, mHandler, null);

			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The result comes back in onActivityResult. If the request can't be started, the
			// printer search starts right away instead.
			try {
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			} catch (Exception ex) {
				ex.getStackTrace();
				mBixolonPrinter.findBluetoothPrinters();
			}
		}

	}

	/**
	 * Being final with a constant initializer, this is a compile-time constant, which lets
	 * onActivityResult use it as a case label.
	 */
	public final int	REQUEST_ENABLE_BT	= 300;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The search starts whatever the resultCode is, so it also runs when the user declines to
		// turn Bluetooth on. Its result comes back as message 7.
		switch (requestCode) {
		case REQUEST_ENABLE_BT:

			mBixolonPrinter.findBluetoothPrinters();
			break;
		}

	}

	/**
	 * Lists the paired devices by address, in the set's iteration order. Picking one starts a
	 * connection, whose progress arrives as message 1. Cancelling disconnects and closes the
	 * activity.
	 */
	void showBluetoothDialog(Context context, Set<BluetoothDevice> set) {
		final String[] items = new String[set.size()];

		int index = 0;

		for (BluetoothDevice device : set) {
			items[index++] = device.getAddress();
		}

		new AlertDialog.Builder(context).setTitle("Paired Bluetooth printers").setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				try {
					mBixolonPrinter.disconnect();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mBixolonPrinter.connect(items[which]);
			}
		}).show();
	}

	/**
	 * Set from the "device_name" field of message 4 and only shown in a toast.
	 */
	private String	mConnectedDeviceName	= null;

	private final Handler mHandler = new Handler(new Handler.Callback() {

		// Returning false for an unknown message lets the Handler fall through to its own
		// handleMessage.
		public boolean handleMessage(Message msg) {
			boolean ret = true;

			switch (msg.what) {
			case MESSAGE_START_WORK:
				break;
			case MESSAGE_END_WORK:
				break;
			// arg1 carries the new connection state: 1 connecting, 2 connected, 0 not connected.
			case 1: // connection state changed
				switch (msg.arg1) {
				case 1: // connecting

					try {

						// The text is set only when the dialog is hidden, but show runs every
						// time, so repeated connecting states keep one dialog up.
						if (!progressDialog.isShowing()) {
							progressDialog.setMessage(getString(R.string.msg_connecting));
						}
						progressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 2: // connected
					try {
						// The dialog is dismissed before the text changes to processing and then
						// shown again; if it was already hidden, it stays hidden.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog.setMessage(getString(R.string.msg_processing));
							progressDialog.show();

						}

						// Printing starts here, synchronously on the handler's thread. Any
						// exception closes the activity.
						generateReport(reportType);
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					}

					break;
				case 0: // not connected

					try {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			case 2:
				break;
			// arg1 tells which long-running printer process finished.
			case 3: // printer process completed
				switch (msg.arg1) {
				case 11:
					mHandler.obtainMessage(MESSAGE_END_WORK).sendToTarget();
					Toast.makeText(getApplicationContext(), "Complete to set double byte font.", Toast.LENGTH_SHORT).show();
					break;
				case 19:

					mBixolonPrinter.getDefinedNvImageKeyCodes();
					Toast.makeText(getApplicationContext(), "Complete to define NV image", Toast.LENGTH_LONG).show();
					break;
				case 20:

					mBixolonPrinter.getDefinedNvImageKeyCodes();
					Toast.makeText(getApplicationContext(), "Complete to remove NV image", Toast.LENGTH_LONG).show();
					break;
				case 21:

					// After a firmware download the printer is disconnected but the activity stays
					// open while the user reboots the printer.
					mBixolonPrinter.disconnect();
					Toast.makeText(getApplicationContext(), "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				break;
			case 4: // printer selected
				mConnectedDeviceName = msg.getData().getString("device_name");
				Toast.makeText(getApplicationContext(), mConnectedDeviceName, Toast.LENGTH_LONG).show();

				break;
			// The library's own message is shown, then the printer is disconnected and the
			// activity closed.
			case 5: // message from the printer library
				Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();

				try {
					mBixolonPrinter.disconnect();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 7: // paired bluetooth devices found
				// A null payload means no paired device; the activity stays open with just the
				// toast.
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "No paired device", Toast.LENGTH_SHORT).show();
				} else {
					showBluetoothDialog(BixolonPrinterActivity.this, (Set<BluetoothDevice>) msg.obj);
				}

				break;
			// Print complete: the dialog is closed, the printer disconnected and the activity
			// finished.
			case 8: // print complete

				Toast.makeText(getApplicationContext(), "Complete to print", Toast.LENGTH_SHORT).show();

				try {
					
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					
					mBixolonPrinter.disconnect();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 9: // bitmap compressed

				// The library puts the width in arg1 and the height in arg2. No broadcast is sent
				// when the pixel array is missing.
				byte[] monoPixels = msg.getData().getByteArray("mono_pixels");

				if (monoPixels != null) {
					Intent intent = new Intent();
					intent.setAction(ACTION_COMPLETE_PROCESS_BITMAP);
					intent.putExtra(EXTRA_NAME_BITMAP_WIDTH, msg.arg1);
					intent.putExtra(EXTRA_NAME_BITMAP_HEIGHT, msg.arg2);
					intent.putExtra(EXTRA_NAME_BITMAP_PIXELS, monoPixels);
					sendBroadcast(intent);
				}
				break;
			// An invalid argument only shows a toast, while out-of-memory and NV capacity errors
			// also disconnect and close.
			case 13:
				Toast.makeText(getApplicationContext(), "Invalid argument", Toast.LENGTH_SHORT).show();

				break;
			case 14:
				Toast.makeText(getApplicationContext(), "Out of memory", Toast.LENGTH_SHORT).show();

				try {
					mBixolonPrinter.disconnect();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 15:
				Toast.makeText(getApplicationContext(), "NV memory capacity error", Toast.LENGTH_SHORT).show();

				try {
					mBixolonPrinter.disconnect();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				ret = false;
				break;
			}

			return ret;
		}
	});

	/**
	 * Sends source to the printer in slices of at most chunksize bytes. For example, 5000 bytes
	 * with a chunk size of 2048 gives ceil(2.44) = 3 slices: 0–2048, 2048–4096 and 4096–5000. An
	 * empty array sends nothing. Any exception, a null source included, is logged and stops the
	 * remaining slices.
	 */
	public void printByteChunks(byte[] source, int chunksize) {

		try {

			int counter = 0;
			int numofChuncks = (int) Math.ceil((double) source.length / chunksize);
			Log.d("TOTAL-Chunks", numofChuncks + "");

			for (int i = 0; i < numofChuncks; i++) {
				// Math.min keeps the last slice inside the array; counter advances by chunksize
				// whatever the slice length.
				mBixolonPrinter.executeDirectIo(Arrays.copyOfRange(source, counter, Math.min(counter + chunksize, source.length)), false);
				counter = counter + chunksize;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prints the company header from the device setup, one printer line per '^'-separated part, or
	 * a single blank line when it is empty. A null value throws, and the exception is caught, so
	 * no header is printed.
	 */
	private void printTitle() {
		try {
			String companyDetails = Global.getInstance().getDeviceAppSetupDO().PrintCompanyDetail;

			if (companyDetails.length() > 0) {
				// The caret is escaped because split takes a regex and a bare ^ would match the
				// start of the string.
				String[] detailLines = companyDetails.split("\\^");

				for (int j = 0; j < detailLines.length; j++) {
					mBixolonPrinter.printText(detailLines[j] + "\n", 1, 2, 0, false);
				}
			} else {
				mBixolonPrinter.printText("\n", 1, 2, 0, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each copy: header, file body, three line feeds, paper cut, then a drawer kick. The file
	 * is read again for each copy. An exception stops the remaining copies, and a copy of zero or
	 * less prints nothing.
	 */
	private void printFile(File printFile, int copy) {

		if (printFile != null) {
			for (int i = 0; i < copy; i++) {
				try {

					Log.d("Print ", "copy" + i + " out of" + copy);

					printTitle();

					// A file that doesn't exist has length 0, so this returns an empty array and
					// no body is sent, but the header, feeds and cut still happen.
					byte[] printMsg = convertFileToBytes(printFile);

					printByteChunks(printMsg, 2048);

					mBixolonPrinter.lineFeed(3, false);

					mBixolonPrinter.cutPaper(true);

					mBixolonPrinter.kickOutDrawer(1);

				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		}

	}

	/**
	 * Same sequence as the two-argument printFile, but one line feed after the body is followed by
	 * the signature image and its caption when sign has bytes.
	 */
	private void printFile(File printFile, int copy, byte[] sign) {

		if (printFile != null) {
			for (int i = 0; i < copy; i++) {
				try {

					Log.d("Print ", "copy" + i + " out of" + copy);

					printTitle();

					byte[] printMsg = convertFileToBytes(printFile);

					printByteChunks(printMsg, 2048);

					mBixolonPrinter.lineFeed(1, false);
					Log.d("Print ", "copy" + i + " out of" + copy);
					if (sign != null && sign.length > 0) {
						// A bad signature image is caught here so the feed, cut and drawer kick
						// for the copy still run.
						try {

							Bitmap bit = Utility.getPreview(sign, 220);
							mBixolonPrinter.printBitmap(bit, 0, 0, 50, false);
							mBixolonPrinter.printText(getResources().getString(R.string.signature), 0,
									2, 0, false);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mBixolonPrinter.lineFeed(3, false);

					mBixolonPrinter.cutPaper(true);

					mBixolonPrinter.kickOutDrawer(1);

				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		}

	}

	/*
	 * GENERATE REPORTS
	 */
	private void generateReport(int repType) {
		// Each branch fetches rows for docNo, writes the matching text file and prints it from the
		// ZooM_Reports folder on external storage. Most branches print nothing when the query
		// returns no rows. Every exception is logged and swallowed.
		try {

			ArrayList<Object> arrayOfDetail;
			ReportService reportDO = new ReportService();
			File sdCard = Environment.getExternalStorageDirectory();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
			boolean canReportBeGenerated;
			File printFile;
			Calendar c = Calendar.getInstance();
			// The pattern gives the day, the short month name and a four-digit year; only the
			// stock summary uses it.
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			String formattedDate = df.format(c.getTime());
			switch (repType) {
			// The six order, sale and return types share one query and template; the customer
			// signature is taken from the first row.
			case Constant.MBP_REP_ORDER:
			case Constant.MBP_REP_GOOD_RETURN_ORDER:
			case Constant.MBP_REP_BAD_RETURN_ORDER:
			case Constant.MBP_REP_SALES:
			case Constant.MBP_REP_GOOD_RETURN_SALES:
			case Constant.MBP_REP_BAD_RETURN_SALES:

				arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
				if (arrayOfDetail.size() > 0) {
					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global
							.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName,
							Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);

					// The name must match the one given to the generator just above, or a
					// different or missing file is printed.
					printFile = new File(sdCard + "/ZooM_Reports/", "OrderOrInvoiceReport.txt");
					printFile(printFile, printsCopy, ((OrderOrInvoiceDO) (arrayOfDetail.get(0))).custSignature);
				}
				break;
			case Constant.MBP_REP_SALES_RECEIPT:
				arrayOfDetail = reportDO.getRecieptReportDetails(docNo, Global.getInstance().getAppDO().routeNumber);
				if (arrayOfDetail.size() > 0) {

					// The receipt prints only when the generator reports success; its signature is
					// fetched separately by document number.
					canReportBeGenerated = fileGenOnSD.generateOnSDRecieptReport("ReceiptReport.txt", docNo, arrayOfDetail);
					if (canReportBeGenerated) {
						printFile = new File(sdCard + "/ZooM_Reports/", "ReceiptReport.txt");
						printFile(printFile, printsCopy, reportDO.getRecieptSign(docNo));
					}
				}
				break;
			case Constant.MBP_REP_LOAD_PRODUCT:
				arrayOfDetail = reportDO.getLoadProductDetails(docNo);
				if (arrayOfDetail.size() > 0) {
					fileGenOnSD.generateOnSDLoadProduct("LoadProduct.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO()
							.employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance()
							.getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "LoadProduct.txt");
					printFile(printFile, printsCopy);
				}
				break;
			case Constant.MBP_REP_UNLOAD_GOOD_PRODUCT:
				arrayOfDetail = reportDO.getGoodUnloadDetail(docNo);
				if (arrayOfDetail.size() > 0) {

					fileGenOnSD.generateOnSDGoodUnloadLoadReport("GoodUnloadLoadReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,
							Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode,
							Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,
							Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "GoodUnloadLoadReport.txt");
					printFile(printFile, printsCopy);
				}
				break;
			case Constant.MBP_REP_UNLOAD_BAD_PRODUCT:
				arrayOfDetail = reportDO.getBadUnloadDetail(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
				if (arrayOfDetail.size() > 0) {

					fileGenOnSD.generateOnSDBadUnloadLoadReport("BadUnloadLoadReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance()
							.getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global
							.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "BadUnloadLoadReport.txt");
					printFile(printFile, printsCopy);
				}
				break;

			case Constant.MBP_REP_LOAD_REQUEST:
				arrayOfDetail = reportDO.getRequestLoadDetails(docNo);
				if (arrayOfDetail.size() > 0) {
					fileGenOnSD.generateOnSDRequestLoad("RequestLoad.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO()
							.employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance()
							.getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "RequestLoad.txt");
					printFile(printFile, printsCopy);
				}
				break;
			case Constant.MBP_REP_PHYSICAL_COUNTING:
				arrayOfDetail = reportDO.getPhysicalCount(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);
				if (arrayOfDetail.size() > 0) {
					fileGenOnSD.generateOnPhysicalCounting("PhysicalCountingReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance()
							.getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global
							.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "PhysicalCountingReport.txt");
					printFile(printFile, printsCopy);
				}
				break;

			// Prints a ready-made file named by the FILE_NAME extra. A missing extra makes the
			// File constructor throw, and the exception is caught here, so nothing prints.
			case 14:
				try {
					printFile = new File(sdCard + "/ZooM_Reports/", getIntent().getStringExtra("FILE_NAME"));
					printFile(printFile, printsCopy);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Unlike the document reports, this one has no empty check, so the daily sales file is
			// always generated and printed.
			case Constant.MBP_REP_END_ROUTE:

				ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();

				ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO()
						.routeNumber, Global.getInstance().getAppDO().settlementNumber);

				ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance()
						.getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);

				fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt", Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO()
						.routeNumber, Global.getInstance().getAppDO().settlementNumber, arrayOfHeaders, arrayOfDetails, arrayOfCollectionDetails);

				printFile = new File(sdCard + "/ZooM_Reports/", "DailySalesReport.txt");
				printFile(printFile, printsCopy);

				break;

			// Goes through the static list from ReprintDocActivity and calls generateReport again
			// for each selected item, with docNo set to that item. For example, with three items
			// of which two are selected, two reports print, one copy each. A non-numeric
			// transactionType throws and skips the rest of the list.
			case Constant.MBP_REP_REPRINT:

				try {
					ArrayList<Object> tempList = (ArrayList<Object>) ReprintDocActivity.docLst;
					printsCopy = 1;

					for (int i = 0; i < tempList.size(); i++) {

						ReprintDocListDO reprintDO = (ReprintDocListDO) tempList.get(i);
						int itemDOcType = Integer.parseInt(reprintDO.transactionType);
						docNo = reprintDO.docNo;
						String itemDocDescription = reprintDO.docDescription;
						boolean itemIsSelected = reprintDO.isSelected;

						if (itemIsSelected) {
							generateReport(itemDOcType);
						}
					}

					break;
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// Uses the static stock list from StockSummaryActivity, with today's date in the
			// heading and no empty check.
			case Constant.MBP_REP_STOCK_SUMMARY:

				fileGenOnSD.generateOnSDStockSummaryReport("StockSummaryReport.txt", formattedDate, StockSummaryActivity.stockList);

				printFile = new File(sdCard + "/ZooM_Reports/", "StockSummaryReport.txt");
				printFile(printFile, printsCopy);

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole file into an array sized from file.length(). If opening or reading fails,
	 * the already allocated array is returned; null is returned only when file.length() itself
	 * throws, for example on a null file.
	 */
	public byte[] convertFileToBytes(File file) {
		byte[] bFile = null;
		try {
			// init array with file length
			bFile = new byte[(int) file.length()];
			FileInputStream fileInputStream = new FileInputStream(file);
			fileInputStream.read(bFile);
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bFile;
	}

	/**
	 * The printer is disconnected here as well. An exception, such as when no printer was created,
	 * is logged only.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			mBixolonPrinter.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs generateReport in the background behind its own dialog, then disconnects and closes the
	 * activity once printing returns.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {

		CustomProgDialog	progDialog	= new CustomProgDialog(BixolonPrinterActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			generateReport(reportType);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			try {

				mBixolonPrinter.disconnect();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Back disconnects the printer before closing, and finish runs only if disconnect doesn't
	 * throw.
	 */
	@Override
	public void onBackPressed() {
		try {
			mBixolonPrinter.disconnect();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
