package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

public class OrderActivity extends MainActivity implements View.OnClickListener {

	ZebraPrintConnection connection;
	private Handler printHandler;
	private Utility utility;
	private String returnType;
	private String docNo;
	private boolean isAutoBackupCompleted;
	/**
	 * Returns false only when the order amount exceeds the credit still available. An exception
	 * while reading the database falls through to return true.
	 */
	protected boolean isCreditLimitOk(final double netAmount) {
		// single quotes are doubled so the customer number stays inside the SQL literal
		String customerNumber = String.valueOf(
				TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''");

		// Transaction types 1 and 4 count as sales, 2 and 5 as good returns, and 3 and 6 as bad
		// returns. Only rows with Status '1' that are not deleted are summed.
		String query = "SELECT "
				+ "SUM(CASE WHEN TransactionType = 4 THEN NetAmount when TransactionType = 1 THEN NetAmount ELSE 0 END) AS NetAmountSales, "
				+ "SUM(CASE WHEN TransactionType = 5 THEN NetAmount when TransactionType = 2 THEN NetAmount ELSE 0 END) AS NetAmountGoodReturns , "
				+ "SUM(CASE WHEN TransactionType = 6 THEN NetAmount when TransactionType = 3 THEN NetAmount ELSE 0 END) AS NetAmountBadReturns "
				+ "FROM OutOrderOrInvoiceHeader WHERE Deleted != 1"
				+ " AND CustomerNumber='"
				+ customerNumber
				+ "' and Status='1'";
		
		// Only collections not yet sent to the back office (SendToBackOffice != 1) add to the
		// available credit.
		String collectionAmountQuery = "SELECT SUM(CollectionAmount) as CollectionAmount FROM OutCollectionHeader "
				+ "WHERE (SendToBackOffice != 1"
				+ ") AND CustomerNumber='"
				+ customerNumber + "'";

		// This parse sits outside the try. A null or non-numeric OpeningBalance propagates to the
		// caller instead of producing a result.
		double lastPendingAmt = Double
				.parseDouble(TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance);
		
		double creditSales = 0;
		double returnSales = 0;
		double collectionAmount = 0;
		
		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// SUM without GROUP BY yields exactly one row, so this loop runs once. The
						// "=" here and the "+=" below give the same result. SUM over no matching
						// rows is NULL, which becomes "0". The bad-returns column is not read.
						creditSales = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("NetAmountSales")) == null ? "0" : cursor.getString(cursor
								.getColumnIndex("NetAmountSales")));

						returnSales += Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("NetAmountGoodReturns")) == null ? "0" : cursor.getString(cursor
								.getColumnIndex("NetAmountGoodReturns")));
					}
				}
			}
			cursor.close();

			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(collectionAmountQuery);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						collectionAmount = Double.parseDouble(cursor.getString(0)==null?"0":cursor.getString(0));
					}
				}
				cursor.close();
			}
			
			// For example, an opening balance of 1000, sales of 600, good returns of 100 and
			// collections of 200 give 1000 - 600 + 100 + 200 = 700. An order of 800 is then
			// rejected.
			double PendingCredit = lastPendingAmt - creditSales
					+ returnSales + collectionAmount;
			if (netAmount > PendingCredit) {
				String creditInvalid = getString(R.string.msg_credit_limit_invalid);
				// The string resource must contain the literal placeholders "(netAmount)" and
				// "(pendingAmount)", or the amounts are not inserted.
				creditInvalid = creditInvalid.replace("(netAmount)",
						String.valueOf(netAmount));
				creditInvalid = creditInvalid.replace("(pendingAmount)",
						String.valueOf(PendingCredit));
				Toast.makeText(getApplicationContext(),
						creditInvalid, Toast.LENGTH_LONG)
						.show();
				Utility.writeAppLog("OrderActivity : CreditLimit exceeded");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed on every path, including the early return false.
			Global.getInstance().getDbObj().close();
		}
		Utility.writeAppLog("OrderActivity : CreditLimit ok");
		return true;

	}
	
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 2 asks to print, 22 confirms cancelling, 3131 shows upload progress, 333
		// offers a print retry, and any other id asks to save. Cases 2 and default call equals on
		// returnType, so it must be set before those dialogs are shown.
		switch (id) {
		case 2:
			String type = "";
			if (returnType.equals("New"))
				type = getString(R.string.msg_print_order_invoice);
			else if (returnType.equals("Good Return Order"))
				type = getString(R.string.msg_print_good_return_order);
			else if (returnType.equals("Bad Return Order"))
				type = getString(R.string.msg_print_bad_return_order);

			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					OrderActivity.this);

			builder1.setMessage(
					getString(R.string.msg_print_doc_no) + " " + docNo + " "
							+ type)
					.setTitle(R.string.msg_title_print_report)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// printer codes: 0 Zebra, 1 DPP, 3 Maestro, 4 Bixolon, -1 use the device setting
									if (Global.getInstance().getAppSetupDO().printerCode == 0
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 0)) {
										connection = new ZebraPrintConnection();
										Thread printThread = new Thread(
												new Runnable() {
													public void run() {

														// Looper.prepare gives this worker thread a message
														// queue, so Looper-bound objects can be created on
														// it. Looper.loop then keeps the thread serving that
														// queue.
														Looper.prepare();
														try {
															connection.zebraPrinterConnection = null; // Initialize
																										// to
																										// null
																										// again
															connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance()
																			.getConfigDO().printer_mac_address);
															// The address is saved before the connection is
															// opened, so it is stored even when opening fails.
															SettingsHelper
																	.saveBluetoothAddress(
																			OrderActivity.this,
																			Global.getInstance()
																					.getConfigDO().printer_mac_address);
															// Message 2 is sent before open() starts, 1 only
															// after open() succeeds, and 0 on any exception.
															printHandler
																	.sendEmptyMessage(2);
															connection.zebraPrinterConnection
																	.open();
															printHandler
																	.sendEmptyMessage(1);

														} catch (Exception e) {
															e.printStackTrace();
															printHandler
																	.sendEmptyMessage(0);
														}
														Looper.loop();

													}
												});
										printThread.start();
									} else if (Global.getInstance()
											.getAppSetupDO().printerCode == 1
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 1))
										startDPPPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 3
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 3))
										startMaestroPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 4
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 4))
										startBixolonPrintActivity();

								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									
									// The upload prompt appears only for new orders when
									// upload-after-save is enabled. Otherwise the backup notice is
									// shown once, or the screen closes.
									if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New"))
									{
										utility.log("@@@ Doc No ::: "+docNo);
										askToUpload(docNo);
									}
									else
									{
										if (isAutoBackupCompleted)
										{
											// The flag is cleared before the notice is shown, so
											// the notice appears only once per backup.
											isAutoBackupCompleted = false;
											showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
										}
										else
										{
											finish();
										}
									}	

								}
							});
			AlertDialog alert1 = builder1.create();

			return alert1;

		case 22:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OrderActivity.this);

			builder.setMessage(getString(R.string.msg_cancel_order))
					.setTitle(getString(R.string.msg_title_cancel_order))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();

			return alert;

		case 3131: {
			// The progress dialog is kept in a static field so other code can reach it. With a
			// maximum of 100, progress values read as percentages.
			DownloadRouteActivity.pDialog = new ProgressDialog(this);
			DownloadRouteActivity.pDialog
					.setMessage(getString(R.string.msg_plz_wait_uploading));
			DownloadRouteActivity.pDialog.setIndeterminate(false);
			DownloadRouteActivity.pDialog.setMax(100);
			DownloadRouteActivity.pDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			DownloadRouteActivity.pDialog.setCancelable(false);
			DownloadRouteActivity.pDialog.show();
			return DownloadRouteActivity.pDialog;

		}

		case 333: {
			Utility.writeAppLog("OrderActivity : Retry for Print");

			AlertDialog.Builder printBuilder = new AlertDialog.Builder(
					OrderActivity.this);
			printBuilder
					.setMessage(getString(R.string.msg_print_retry))
					.setTitle(getString(R.string.msg_title_print_retry))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Each retry raises the global retry counter by one. Choosing
									// No resets it to 0.
									Global.getInstance().setRetryCounter(
											Global.getInstance()
													.getRetryCounter() + 1);
									if (Global.getInstance().getAppSetupDO().printerCode == 0
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 0)) {
										connection = new ZebraPrintConnection();
										Thread printThread = new Thread(
												new Runnable() {
													public void run() {

														Looper.prepare();
														try {
															connection.zebraPrinterConnection = null; // Initialize
																										// to
																										// null
																										// again
															connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance()
																			.getConfigDO().printer_mac_address);
															SettingsHelper
																	.saveBluetoothAddress(
																			OrderActivity.this,
																			Global.getInstance()
																					.getConfigDO().printer_mac_address);
															printHandler
																	.sendEmptyMessage(2);
															connection.zebraPrinterConnection
																	.open();
															printHandler
																	.sendEmptyMessage(1);

														} catch (Exception e) {
															e.printStackTrace();
															printHandler
																	.sendEmptyMessage(0);
														}
														Looper.loop();

													}
												});
										printThread.start();
									} else if (Global.getInstance()
											.getAppSetupDO().printerCode == 1
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 1))
										startDPPPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 3
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 3))
										startMaestroPrintActivity();
									else if (Global.getInstance()
											.getAppSetupDO().printerCode == 4
											|| (Global.getInstance()
													.getAppSetupDO().printerCode == -1 && Global
													.getInstance()
													.getDeviceAppSetupDO()
													.getPrinterCode() == 4))
										startBixolonPrintActivity();

								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Global.getInstance().setRetryCounter(0);
									// Managed dialogs are cached per id. Removing it makes the
									// next request for 333 build a fresh dialog.
									removeDialog(333);
									dialog.cancel();
									if (Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave && returnType.equals("New"))
									{
										utility.log("@@@ Doc No ::: "+docNo);
										askToUpload(docNo);
									}
									else
									{
										if (isAutoBackupCompleted)
										{
											isAutoBackupCompleted = false;
											showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
										}
										else
										{
											finish();
										}	
									}
								}
							});
			AlertDialog printAlert = printBuilder.create();

			return printAlert;

		}
		default:
			String title = "";
			if (returnType.equals("New"))
				title = getString(R.string.msg_title_save_order);
			else if (returnType.equals("Good Return Order"))
				title = getString(R.string.title_save_good_return_Order);
			else if (returnType.equals("Bad Return Order"))
				title = getString(R.string.title_save_bad_return_Order);
			
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					OrderActivity.this);

			builder2.setMessage(getString(R.string.msg_save_order))
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// With signature capture enabled, saving waits for the
									// signature screen, whose result comes back under request code
									// 123. Otherwise the order is saved at once.
									if (Global.getInstance().getAppSetupDO().enableCaptureSignature)
									{
										Intent signatureIntent  = new Intent(
												getApplicationContext(),
												CaptureSignatureActivity.class);
										startActivityForResult(signatureIntent, 123);
									}
									else							
										new OutOrderTask().execute();
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert2 = builder2.create();
			alert2.show();

			return alert2;

		}
	}

	/**
	 * Asks whether to upload the given document now. Every path ends by uploading, showing the
	 * pending backup notice, or finishing the activity.
	 */
	private void askToUpload(final String docNo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_do_u_want_to_upload_order)).setCancelable(false)
		.setTitle(getString(R.string.title_upload_orders)+" ?")
		.setPositiveButton(getString(R.string.btn_general_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						
						dialog.dismiss();
						OrderService orderService = new OrderService();
						// The order is marked as queued before the network check, so it stays
						// queued even when no connection is found.
						orderService.markOrdersAsQueued(docNo);
						try {
							if (utility
									.haveNetworkConnection(OrderActivity.this)) {
								new AsyncUploadOrder().execute();
							} else {
								
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_no_connection_found),
										Toast.LENGTH_LONG)
										.show();
								
								if (isAutoBackupCompleted)
								{
									isAutoBackupCompleted = false;
									showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
								}
								else
								{
									finish();
								}	
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				})
		.setNegativeButton(getString(R.string.btn_general_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
						if (isAutoBackupCompleted)
						{
							isAutoBackupCompleted = false;
							showAlertDialog(getString(R.string.msg_autobackup_success) + " " + ZooMActivity.root + "/"+Constant.DB_NAME);
						}
						else
						{
							finish();
						}	
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns the result of uploadData. If constructing Upload or the upload itself throws, the
	 * initial true is returned unchanged.
	 */
	private boolean uploadOrders()  {

		boolean result = true;
		Upload upload;
		try {
			upload = new Upload(true,this);
		} catch (Exception exception) {
			exception.printStackTrace();
			return result;
		}
		try
		{
			result = upload.uploadData(Constant.TRANSACTION_UPLOAD);
		} catch	 (Exception exception) {
			exception.printStackTrace();
			return result;
		}
				
		return result;	 

	}
}
