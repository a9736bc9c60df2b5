package com.seltator.zoom.activities;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import java.util.ArrayList;
import java.util.Date;

public class RequestLoadActivity extends MainActivity implements View.OnClickListener {

	private String returnType = "";
	private String docNo = "";
	/**
	 * Written in doInBackground and read in onPostExecute. It is not reset at the start of a run.
	 */
	private boolean printConnected=false ;
	private boolean printMessage =true ;
	ZebraPrintConnection connection;

	/**
	 * Builds the report file for the current return type, sends it to the label printer,
	 * and then finishes or offers a retry depending on whether printing succeeded.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {

		CustomProgDialog progDialog = new CustomProgDialog(RequestLoadActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();

			// Cancelling the progress dialog finishes the activity but does not stop
			// doInBackground.
			progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ReportService reportDO = new ReportService();
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				// An empty returnType selects the request-load report; any other value not matched
				// below runs no branch, so printConnected keeps its earlier value and
				// onPostExecute acts on that.
				if(returnType.equals(""))
				{

					ArrayList<Object> arrayOfDetail = reportDO.getRequestLoadDetails(docNo);
					fileGenOnSD.generateOnSDRequestLoad("RequestLoad.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global.getInstance()
									.getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,	Global.getInstance()
									.getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);

					Log.d("Distributor Name ",":::::"+Global.getInstance().getAppDO().distributorName);

					// The printer is looked up again for each print. A null result counts as a
					// failed print rather than an error.
					connection.printer = connection.getPrinter();
					if (connection.printer != null) {
						// The name must match the file just generated above, or a different report
						// would be sent.
						connection.sendTestLabel(RequestLoadActivity.this,"RequestLoad.txt");
						printConnected=true;
					}else
					{
						printConnected=false;
					}

					// Closed whether or not a printer was found, but skipped if an exception is
					// thrown before this line.
					connection.CloseConnection();

				}
				else
				{
					if (returnType.equals("Load Product")) {
						ArrayList<Object> arrayOfData;
						arrayOfData = reportDO.getLoadProductDetails(docNo);

						fileGenOnSD.generateOnSDLoadProduct("LoadProductReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
										.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
										Global
												.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfData);

						Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);


						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(RequestLoadActivity.this,"LoadProductReport.txt");
							printConnected=true;
						}else
						{
							printConnected=false;
						}

						connection.CloseConnection();
					} else if (returnType.equals("Good Return")) {

						ArrayList<Object> arrayOfDetail = reportDO.getGoodUnloadDetail(docNo);

						fileGenOnSD.generateOnSDGoodUnloadLoadReport("GoodUnloadLoadReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
										.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
										Global.getInstance().getAppDO().
												routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
						Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);

						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(RequestLoadActivity.this,"GoodUnloadLoadReport.txt");
							printConnected=true;
						}else
						{
							printConnected=false;
						}

						connection.CloseConnection();
					} else if (returnType.equals("Bad Return")) {

						// Bad returns and physical counts are also filtered by the current route
						// and distributor; the other reports use only docNo.
						ArrayList<Object> arrayOfDetail = reportDO.getBadUnloadDetail(docNo,
								Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);

						fileGenOnSD.generateOnSDBadUnloadLoadReport("BadUnloadLoadReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
										.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
										Global.getInstance().getAppDO().
												routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
						Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);

						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(RequestLoadActivity.this,"BadUnloadLoadReport.txt");
							printConnected=true;
						}else
						{
							printConnected=false;
						}

						connection.CloseConnection();
					} else if (returnType.equals("Physical Counting")) {

						ArrayList<Object> arrayOfDetail = reportDO.getPhysicalCount(docNo,
								Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
						if (arrayOfDetail.size() !=0) {
							fileGenOnSD.generateOnPhysicalCounting("PhysicalCountingReport.txt", docNo, Global.getInstance().getAppDO().employeeNumber,Global
											.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,Global.getInstance().getAppDO().distributorName,
											Global.getInstance().getAppDO().
													routeNumber, Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
							Log.d("Distributor Name ", ":::::"+Global.getInstance().getAppDO().distributorName);

							connection.printer = connection.getPrinter();
							if (connection.printer != null) {
								connection.sendTestLabel(RequestLoadActivity.this,"PhysicalCountingReport.txt");
								printConnected=true;
							}else
							{
								printConnected=false;
							}

							connection.CloseConnection();
						}
						else
						{
							// With no physical-count rows, no file is built and nothing is
							// printed. printConnected is left as it was, so onPostExecute follows
							// the same path as a failed print.
							printMessage=false;
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			if(printConnected)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				// The counter is reset on success and on giving up, so the next document starts
				// from zero.
				Global.getInstance().setRetryCounter(0);
				finish();
			}
			else
			{
				// Finishes only once the shared retry counter is above 3, so at 4 or more. Below
				// that, dialog 333 is shown and the counter is left unchanged here.
				if(Global.getInstance().getRetryCounter()>3)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					finish();
				}
				else
				{
					showDialog(333);
				}

			}
		}
	}
}
