package com.seltator.zoom.activities;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity for add order
 */
public class OrderActivity extends MainActivity implements View.OnClickListener {

	ZebraPrintConnection connection;
	private OrderService orderService;
	private String docNo;
	boolean isAmountOffPromotioinValid;
	/**
	 * Compared against "New", "Good Return Order" and "Bad Return Order" by the tasks below.
	 */
	private String returnType;

	// for print
	private boolean printConnected;
	private Utility utility;

	// for upload
	private boolean success = false;
	private boolean isAutoBackupCompleted;

	private Handler handler;



	/**
	 * This class is used for print
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();

			// All three order types share one file name, so the old report is deleted before a new
			// one is generated. Any other returnType value skips both the delete and the
			// generation.
			if (returnType.equals("New")) {
				Utility.deleteFile("OrderOrInvoiceReport.txt");
			} else if (returnType.equals("Good Return Order")) {
				Utility.deleteFile("OrderOrInvoiceReport.txt");
			} else if (returnType.equals("Bad Return Order")) {
				Utility.deleteFile("OrderOrInvoiceReport.txt");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				if (returnType.equals("New")) {
					ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().distributorCode);

					fileGenOnSD.generateOnSDOrderOrInvoiceReport(
							"OrderOrInvoiceReport.txt", docNo, Global.getInstance()
							.getAppDO().employeeNumber, Global
							.getInstance().getAppDO().employeeName,
							Global.getInstance().getAppDO()
							.distributorCode, Global.getInstance()
							.getAppDO().distributorName, Global
							.getInstance().getAppDO().routeNumber,
							Global.getInstance().getAppDO().routeName,
							Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);
				} else if (returnType.equals("Good Return Order")) {
					ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().distributorCode);

					fileGenOnSD.generateOnSDOrderOrInvoiceReport(
							"OrderOrInvoiceReport.txt", docNo, Global.getInstance()
							.getAppDO().employeeNumber, Global
							.getInstance().getAppDO().employeeName,
							Global.getInstance().getAppDO()
							.distributorCode, Global.getInstance()
							.getAppDO().distributorName, Global
							.getInstance().getAppDO().routeNumber,
							Global.getInstance().getAppDO().routeName,
							Global.getInstance().getAppDO().vehicleNumber,
							arrayOfDetail);

				} else if (returnType.equals("Bad Return Order")) {
					ArrayList<Object> arrayOfDetail = reportDO.getOrderInvoiceReport(docNo,
									Global.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().distributorCode);

					fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt",
									docNo,Global.getInstance().getAppDO().employeeNumber, Global
											.getInstance().getAppDO().employeeName,
									Global.getInstance().getAppDO().distributorCode, Global
											.getInstance().getAppDO().distributorName, Global
											.getInstance().getAppDO().routeNumber,
									Global.getInstance().getAppDO().routeName,
									Global.getInstance().getAppDO().vehicleNumber,
									arrayOfDetail);
				}

				// The report file must already be written at this point, because sendTestLabel
				// prints from the same fixed file name.
				connection.printer = connection.getPrinter(); // Connect to
																// Printer

				if (connection.printer != null) {
					connection.sendTestLabel(OrderActivity.this,
							"OrderOrInvoiceReport.txt");
					printConnected = true;
				} else {
					printConnected = false;
				}
				connection.printSignature(reportDO.getCustOrderSign(docNo));
				connection.CloseConnection();
			} catch (Exception e) {
				e.printStackTrace();
				// The log line is the date in MM/dd/yyyy form, then the stack trace and a trailing
				// semicolon, e.g. 03/14/2021java.io.IOException...;
				Log.e("DEBUG",
						DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			if (printConnected) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG)
						.show();
				// The counter is reset after a good print so the next print starts its retries
				// from zero.
				Global.getInstance().setRetryCounter(0);

				// Only "New" orders are offered an upload after saving. Returns fall through to
				// the backup message or to closing the activity.
				if (Global.getInstance().getAppSetupDO()
						.enableOrderUploadAfterSave
						&& returnType.equals("New")) {
					utility.log("@@@ Doc No ::: " + docNo);
					askToUpload(docNo);
				} else if (isAutoBackupCompleted) {
					// The flag is cleared before the alert so the backup message is shown only
					// once.
					isAutoBackupCompleted = false;
					showAlertDialog(getString(R.string.msg_autobackup_success)
							+ " " + ZooMActivity.root + "/" + Constant.DB_NAME);
				} else
					OrderActivity.this.finish();
			} else {
				// The counter is not changed here. Once it is above 3, the failure is reported,
				// the counter is reset and the flow goes on as after a successful print. Otherwise
				// dialog 333 is shown instead.
				if (Global.getInstance().getRetryCounter() > 3) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.print_failed_msg), Toast.LENGTH_LONG)
							.show();
					Global.getInstance().setRetryCounter(0);

					if (Global.getInstance().getAppSetupDO()
							.enableOrderUploadAfterSave
							&& returnType.equals("New")) {
						utility.log("@@@ Doc No ::: " + docNo);
						askToUpload(docNo);
					} else if (isAutoBackupCompleted) {
						isAutoBackupCompleted = false;
						showAlertDialog(getString(R.string.msg_autobackup_success)
								+ " " + ZooMActivity.root + "/" + Constant.DB_NAME);
					} else
						OrderActivity.this.finish();
				} else {
					showDialog(333);
				}
			}
		}
	}

	/**
	 * This class is used for get line item of particular docement number
	 */
	public class ModifyCopyTask extends AsyncTask<Void, Void, ArrayList<Object>> {
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			orderService = new OrderService();

			// single quotes are doubled so the value stays inside the SQL literal
			String query = "select * from OutOrderOrInvoiceDetail where DocNumber='"
					+ String.valueOf(docNo).replace("'", "''") + "'";
			ArrayList<Object> detailList = orderService
					.getInvoiceDetails(query);

			// This keeps each item number once, in first-seen order. For example, details for A,
			// B, A give A, B, so each item is added a single time.
			ArrayList<String> itemList = new ArrayList<String>();
			for (int i = 0; i < detailList.size(); i++) {
				OutOrderOrInvoiceDetailDO suggestedDO = (OutOrderOrInvoiceDetailDO) detailList
						.get(i);
				if (!itemList.contains(suggestedDO.itemNumber)) {
					itemList.add(suggestedDO.itemNumber);
				}
			}

			for (String itemNumber : itemList) {

				String itemQuery = "select CategoryCode,SubCategoryCode from ItemMaster where ItemNumber='"
						+ String.valueOf(itemNumber).replace("'", "''") + "'";

				// These stay empty when the item has no ItemMaster row or the query throws. With
				// several rows, the last row's codes win.
				String itemCatCode = "";
				String itemSubCode = "";
				try {
					// The database is opened and closed once per distinct item.
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(itemQuery);

					if (cursor != null && cursor.moveToFirst()) {
						do {
							itemCatCode = cursor.getString(cursor
									.getColumnIndex("CategoryCode"));
							itemSubCode = cursor.getString(cursor
									.getColumnIndex("SubCategoryCode"));
						} while (cursor.moveToNext());
					}
					cursor.close();
					Global.getInstance().getDbObj().close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Any returnType other than "New" or "Bad Return Order" is added as a good return.
				if (returnType.equals("New")) {
					addO2I(itemNumber, itemCatCode, itemSubCode);
				} else if (returnType.equals("Bad Return Order")) {
					addBadReturn(itemNumber, itemCatCode, itemSubCode);

				} else {
					addGdRetrun(itemNumber, itemCatCode, itemSubCode);
				}

			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			// The result is always null, so the handler is only signalled with message 0 once all
			// items are added.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * This class is used to perform database operation into background thread
	 * while pressing save button.
	 */
	public class OutOrderTask extends AsyncTask<Void, Void, Long> {
		CustomProgDialog progDialog = new CustomProgDialog(OrderActivity.this);

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_saving_outdata));
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Void... params) {
			try {
				orderService = new OrderService();
				return saveDetail();

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Long result) {
			try {
				if (progDialog != null || progDialog.isShowing()) {
					progDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the promotion check fails, only the discount message is shown, whatever the
			// save returned. No PDF is made and no post-save step runs.
			if (!isAmountOffPromotioinValid) {

				Toast.makeText(OrderActivity.this,
						getString(R.string.msg_more_then_discount),
						Toast.LENGTH_LONG).show();
			} else {
				// A null result means saveDetail threw. Mapping it to 0 reports the document as
				// not saved.
				result = (result != null) ? result : 0;
				if (result > 0) {
					if (Global.getInstance().getDeviceAppSetupDO()
							.isPDFFeatureEnble()) {
						ReportService reportDO = new ReportService();
						ArrayList<Object> arrayOfDetail = null;

						arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global
								.getInstance().getAppDO().routeNumber,
								Global.getInstance().getAppDO()
										.distributorCode);

						new GeneratePDFAsync(OrderActivity.this, docNo, 1,
								arrayOfDetail, new IAsynchTaskCallBack() {
									@Override
									public void run(Object result) {
										// Any callback result other than "OK" is treated as a
										// failed PDF.
										if (result.equals("OK")) {
											Toast.makeText(
													OrderActivity.this,
													getResources()
															.getString(
																	R.string.msg_pdf_generated,
																	Global.pdfReportLocation),
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(
													OrderActivity.this,
													getResources()
															.getString(
																	R.string.msg_pdf_not_generated),
													Toast.LENGTH_LONG).show();
										}
										// outOrderAsyncPostExecute runs only after the PDF task
										// reports back, whether it succeeded or not. This keeps
										// the next step from starting before the PDF is done.
										outOrderAsyncPostExecute();
									}
								}).execute();
					} else {
						outOrderAsyncPostExecute();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_document_not_saved),
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	private class AsyncUploadOrder extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				// Locking orientation keeps a rotation from recreating the activity while dialog
				// 3131 is shown and the upload runs.
				Utility.lockCurrentOrientation(OrderActivity.this);
				showDialog(3131);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If uploadOrders throws, success keeps its previous value. It is reset to false
				// after every successful upload, so an exception then reports an error.
				success = uploadOrders();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				dismissDialog(3131);
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(OrderActivity.this);

				if (success) {
					Toast.makeText(OrderActivity.this,
							R.string.msg_upload_success, Toast.LENGTH_SHORT)
							.show();
					Utility.writeAppLog("OrderActivity : Order uploaded successfully");
					success = false;
				} else {
					// A failure while inserting into the server database gets its own message.
					// Every other failure gets the generic one.
					if (Global.getInstance().isErrorWhileInsertingInServerDB()) {
						Toast.makeText(
								OrderActivity.this,
								R.string.msg_upload_error_while_inserting_in_db,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(OrderActivity.this,
								R.string.msg_upload_error, Toast.LENGTH_SHORT)
								.show();
					}
					Utility.writeAppLog("OrderActivity : Error while uploading order");
				}

				// After an upload, a completed auto backup is reported first and keeps the
				// activity open. Otherwise the activity closes.
				if (isAutoBackupCompleted) {
					isAutoBackupCompleted = false;
					showAlertDialog(getString(R.string.msg_autobackup_success)
							+ " " + ZooMActivity.root + "/" + Constant.DB_NAME);
				} else
					OrderActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
