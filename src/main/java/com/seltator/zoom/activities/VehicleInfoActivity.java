/*
 * Collects the end-of-route odometer reading, checks it against the start reading, and then moves
 * on to deposit collection, a confirmation dialog or the end-route screen. When automatic
 * attendance is on, the confirmation can produce a PDF, then runs the end-route operation, then
 * offers to print the daily sales report on a Zebra, Maestro or Bixolon printer. The route record
 * loaded in onCreate is shared through the TransactionalDO singleton, and most settings come from
 * the Global singleton. For Zebra printing the order is fixed: printDailySales opens the Bluetooth
 * connection on a worker thread that posts to printHandler, and only message 1 starts PrintTask,
 * which reuses that same connection.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seltator.zoom.DO.OutRouteInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.service.RouteServices;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.util.ArrayList;

public class VehicleInfoActivity extends MainActivity implements View.OnClickListener
{
	private ActionBar actionBar;
	private Button btnOk, btnCancel;
	private EditText etVehicle, etVehicleStartKM,etVehicleEndKM;
	/**
	 * Written by PrintTask in the background and read in its onPostExecute to pick the success or
	 * retry path.
	 */
	private boolean printConnected=false;
	/**
	 * Created only on the Zebra path of printDailySales, before the worker thread opens it;
	 * PrintTask depends on it being set by then.
	 */
	ZebraPrintConnection connection;
	/**
	 * Both ids are request or dialog codes that exist only in this class; END_ROUTE_CONFIRM_DIALOG
	 * goes through the int showDialog and so through onCreateDialog.
	 */
	private final int END_ROUTE_CONFIRM_DIALOG=22;
	private final int MAESTRO_OR_BIXOLON_PRINT=222;
	public Utility utility=null;
	private OutRouteInfoDO outRouteInfoDO=null;
	/**
	 * onActivityResult checks for this request code.
	 */
	private final int vehicle_to_endroute=3333;
	/**
	 * Taken from the "ScreenName" extra and passed on; "frmMainMenu" and "frmMainChartMenu" decide
	 * which menu screen opens once the route is finished.
	 */
	private String screenName="";
	/**
	 * Receives 2 (connecting), 1 (connected) or 0 (failed) from the Zebra connection thread.
	 */
	private Handler printHandler;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add items to the action bar
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Becomes the process-wide default handler for any thread that has no handler of its own,
		// not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(VehicleInfoActivity.this));
		setContentView(R.layout.screen_vehicle_info);
		Utility.writeAppLog("VehicleInfo : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM","DEBUG");
		final Intent incomingIntent = getIntent();
		screenName = incomingIntent.getStringExtra("ScreenName");
		try
		{
			utility=new Utility();
			RouteServices routeServices=new RouteServices();
			actionBar=getSupportActionBar ();
			actionBar.setTitle (R.string.title_vehicle_info);
			actionBar.setDisplayHomeAsUpEnabled(true);
			btnOk=(Button)findViewById(R.id.btnVehicleOk);
			btnOk.setOnClickListener(this);
			btnCancel=(Button)findViewById(R.id.btnVehicleCancel);
			btnCancel.setOnClickListener(this);
			etVehicle=(EditText)findViewById(R.id.etVehicle);
			etVehicleStartKM=(EditText)findViewById(R.id.etVehicleStartKM);
			etVehicleEndKM=(EditText)findViewById(R.id.etVehicleEndKM);
			etVehicle.setText(Global.getInstance().getAppDO().vehicleNumber);
			// Narrows the route record to the current settlement and employee, using values taken
			// from the Global app object.
			String condition = "select * from OutRouteInfo where SettlementNumber='"+ Global.getInstance().getAppDO().settlementNumber+ "' and EmployeeNumber='"+ Global.getInstance().getAppDO().employeeNumber + "'";
			// Only the first row is used. If no row matches, get(0) throws, the catch below shows
			// the exception dialog, and outRouteInfoDO stays null.
			outRouteInfoDO=(OutRouteInfoDO)routeServices.getOutRouteInfo(condition).get(0);
			//reuse the end odometer already entered during this session
			if(TransactionalDO.getInstance().outRouteInfoDO!=null)
			{
				outRouteInfoDO.routeEndOdometer=TransactionalDO.getInstance().outRouteInfoDO.routeEndOdometer;
				etVehicleEndKM.setText(outRouteInfoDO.routeEndOdometer);
			}
			// The start reading is shown from the stored row, and onClick later parses it back out
			// of this field.
			etVehicleStartKM.setText(outRouteInfoDO.routeStartOdometer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG",android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(VehicleInfoActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		try{
			// The handler is created on the UI thread without an explicit looper, so it is bound
			// to the main looper and handleMessage can safely show dialogs, toasts and start
			// tasks.
			printHandler = new Handler()
			{
				// One progress dialog lives for the whole handler, so message 2 shows it and
				// whichever message comes next dismisses it.
				ProgressDialog pd=new ProgressDialog(VehicleInfoActivity.this);;
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what==2) {//connecting to the printer

							pd.setMessage(VehicleInfoActivity.this.getString(R.string.msg_connecting));
							pd.setCancelable(false);
							pd.show();
					} else {//connection attempt finished (1 = connected, otherwise failed)
						// Any message other than 2 means the connection attempt is over, so the
						// progress dialog is closed first, whatever the outcome.
						pd.dismiss();
						if (msg.what == 1) {
							Global.getInstance().setRetryCounter(0);
							// Printer selection: printerCode 0, 3 or 4 in the app setup picks the
							// printer directly, and -1 falls back to the device setup's code. Any
							// other code matches no branch, so nothing is printed.
							if(Global.getInstance().getAppSetupDO().printerCode==0 || (Global.getInstance().getAppSetupDO().printerCode==-1 && 
									Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==0)) {
								// Zebra path: the connection opened by the worker thread is now
								// ready for PrintTask.
								PrintTask pt=new PrintTask();
								pt.execute();
							}else if(Global.getInstance().getAppSetupDO().printerCode==3 || 
									(Global.getInstance().getAppSetupDO().printerCode==-1 && 
									Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3)) {
								// Maestro and Bixolon do their own connecting in a separate
								// activity, so these branches only launch that activity.
								startMaestroPrintActivity();
							} else if(Global.getInstance().getAppSetupDO().printerCode==4 || 
									(Global.getInstance().getAppSetupDO().printerCode==-1 && 
											Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==4)) {
								startBixolonPrintActivity();
							}
							} 
						else {
								// Retry limit: up to a counter of 3, dialog RETRY_DIALOG is offered;
								// above that the counter is reset and the screen closes.
								if(Global.getInstance().getRetryCounter()<=3)
									showDialog(Constant.RETRY_DIALOG);
								else {
									Global.getInstance().setRetryCounter(0);
									Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
									finish();
								}
						}
					}
				}
			};
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
			// HelpActivity gets a fixed screen key together with the current action bar title.
			intent.putExtra("screenName", "Vehicle info");
			intent.putExtra("title", getSupportActionBar().getTitle());
			startActivity(intent);
			break;
		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
		}
		return true;
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Utility.writeAppLog("VehicleInfo : End");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Closes this screen when the activity started with this request code returns; results for
		// any other request code are ignored here.
		if(requestCode==vehicle_to_endroute)
		{ 
			utility.log("==================== return from end route screen");
			finish();
			setResult(RESULT_OK);
		}
		
	}
	@Override
	public void onClick(View view) 
	{
		String strEndKM;
		switch(view.getId())
		{
		case R.id.btnVehicleCancel:
			// Cancel keeps the end reading as the back key does.
			onBackPressed();
			break;
		case R.id.btnVehicleOk:
			try
			{
				// Both fields are trimmed before use, so a reading that is only spaces counts as
				// empty.
				strEndKM=etVehicleEndKM.getText().toString().trim();
				String strStartKM=etVehicleStartKM.getText().toString().trim();
				if(strEndKM.compareTo("")!=0)
				{
					// An empty start field throws here, because only the end field is checked for
					// emptiness; the catch below then shows the end km message.
					int startKM=Integer.parseInt(strStartKM);
					int endKM=Integer.parseInt(strEndKM);
					// The end reading must be strictly greater than the start. For example, start
					// 1200 with end 1350 passes, while end 1200 or 1100 shows the validation
					// message.
					if(endKM>startKM)
					{
						// The valid reading is kept in the shared TransactionalDO so later screens
						// and a return to this one see the same value.
						outRouteInfoDO.routeEndOdometer=strEndKM;
						TransactionalDO.getInstance().outRouteInfoDO=outRouteInfoDO;
						// The end reading becomes the app-wide startKM, so with the example above
						// startKM is now 1350.
						Global.getInstance().getAppDO().startKM=endKM;
						// Routing order: the deposit feature takes priority, then automatic
						// attendance, and otherwise the plain end-route screen opens.
						if(Global.getInstance().getAndroidFeaturesDO().getDeposit()) {
							final Intent newIntent = new Intent(getApplicationContext(),DepositCollectionActivity.class);
							newIntent.putExtra("ScreenName", screenName);
							startActivity(newIntent);
						}else if(Global.getInstance().getAppSetupDO().enableAutomaticAttendance)
						{
							//calling alert dialog box for end route confirmation
							showDialog(END_ROUTE_CONFIRM_DIALOG);
						}else{
							final Intent i = new Intent(getApplicationContext(), EndRouteActivity.class);
							i.putExtra("ScreenName",screenName);
							startActivity(i);
						}
					}
					else
					{
						// The String overload shows a simple OK-only alert and leaves the screen
						// open for another try.
						showDialog(getString(R.string.msg_validation_end_km));
					}
				}
				else
				{
					showDialog(getString(R.string.msg_enter_end_km));
				}
			}
			catch(NumberFormatException e)
			{
				// Any non-numeric or out-of-int-range text in either field ends up here.
				showDialog(getString(R.string.msg_validation_end_km));
			}
			catch(Throwable t)
			{
				throw t;
			}
			break;
		}
	}
	@Override
	public void onBackPressed()
	{
		String strEndKM=etVehicleEndKM.getText().toString().trim();
		// outRouteInfoDO is null when loading failed in onCreate, and in that case nothing is
		// saved.
		if(strEndKM.compareTo("")!=0 && outRouteInfoDO!=null)
		{
			// The parsed value is discarded; the call only checks that the text is a whole
			// number. Non-numeric text is dropped before anything is stored.
			try
			{
				Integer.parseInt(strEndKM);
				// The end reading is stored even if it is not greater than the start, because that
				// check happens only in onClick.
				outRouteInfoDO.routeEndOdometer=strEndKM;
				TransactionalDO.getInstance().outRouteInfoDO=outRouteInfoDO;
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		back();
	}
	private void back()
	{
		this.finish();
	}
	/**
	 * Builds a fresh alert each time, so the same message can be shown again on every invalid tap.
	 */
	private void showDialog(String msg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Android creates a dialog for an id once and then reuses it, so the message chosen below
		// is fixed when the dialog is first shown. Other ids, such as RETRY_DIALOG, go to the
		// superclass.
		if(id == END_ROUTE_CONFIRM_DIALOG )
		{   String msg=null;
			if(Global.getInstance().getAppSetupDO().enableAutomaticAttendance){
				 msg=getString(R.string.msg_confirm_end_route);	
			} else {
				 msg=getString(R.string.msg_save_deposit_data);
			}			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg)
			.setTitle(getString(R.string.msg_confirmation))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					try 
					{
						// The dialog closes before the long work starts, so it cannot be tapped
						// twice.
						dialog.cancel();
						// With the PDF feature enabled, the end-route step waits for the PDF
						// callback. Otherwise it runs at once.
						if(Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble())	
						{
							new GeneratePDFAsync(VehicleInfoActivity.this, "",
								Constant.MBP_REP_END_ROUTE,null, asynchTaskCallBack).execute();
						} else {
							outDepositAsyncPostExecute();
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}).setNeutralButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();			
				}
			});
			dialog = builder.create();
		}else{
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	/**
	 * Runs only after printHandler reports a successful Zebra connection. It builds the daily
	 * sales text file, sends it to the printer and always closes the connection.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Created when the task is constructed on the UI thread, so it is ready before
		 * onPreExecute shows it.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(VehicleInfoActivity.this);
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
			Toast.makeText(getApplicationContext(), getString(R.string.msg_processing), Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Void doInBackground(Void... params) {	
			ReportService reportDO=new ReportService();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
			// Headers, sales lines and collections are all read for the current employee, route
			// and settlement from the Global app object.
			ArrayList<Object>  arrayOfHeaders =reportDO.getDailySalesHeaderDetails();
			ArrayList<Object> arrayOfDetails =  reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().settlementNumber);
			ArrayList<Object>arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().settlementNumber);
			// The report is written to DailySalesReport.txt, and sendTestLabel below sends that
			// same file name to the printer.
			fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt",Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber,arrayOfHeaders, arrayOfDetails,arrayOfCollectionDetails);
			// A null printer means the label is not sent, and printConnected = false sends
			// onPostExecute to the retry path.
			connection.printer=connection.getPrinter();
			if(connection.printer!=null){
				connection.sendTestLabel(VehicleInfoActivity.this,"DailySalesReport.txt");
				printConnected=true;
			}else{
				printConnected=false;
			}
			// The connection is closed whether or not printing happened, so a retry has to open a
			// new one.
			connection.CloseConnection();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progDialog.dismiss();
			if(printConnected){
				Toast.makeText(getApplicationContext(),	getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			} else{
				// Above a counter of 3 the flow stops with a failure toast. At 3 or below the
				// superclass's retry dialog is offered.
				if(Global.getInstance().getRetryCounter()>3){
					Toast.makeText(getApplicationContext(),	getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					finish();
				}else{
				showDialog(Constant.RETRY_DIALOG);
				}
			}
			// This navigation runs after every outcome above, including while a retry dialog is
			// showing.
			if(screenName.equals("frmMainMenu")){
				final Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if(screenName.equals("frmMainChartMenu")){
				final Intent intent = new Intent(getApplicationContext(), ChartSummaryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	/**
	 * @description :called when PDF generation for the end route has finished.
	 */
	IAsynchTaskCallBack asynchTaskCallBack =new IAsynchTaskCallBack() {
		// The end-route operation runs whether or not the PDF was generated; only the toast
		// differs.
		public void run(Object data){
			// The PDF location shown comes from Global.pdfReportLocation at the moment of the
			// callback.
			if(data.equals("OK")){
				Toast.makeText(VehicleInfoActivity.this,getResources()
							.getString(R.string.msg_pdf_generated,Global.pdfReportLocation),
								Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(VehicleInfoActivity.this,getResources()							
							.getString(R.string.msg_pdf_not_generated),Toast.LENGTH_LONG).show();
			}
			outDepositAsyncPostExecute();
		}
	};
	@SuppressWarnings("deprecation")
	public void outDepositAsyncPostExecute(){
		try{
			Utility utility = new Utility();
			// The main context is set just before the call, so the end-route operation can use
			// this activity.
			Global.getInstance().setMainContext(VehicleInfoActivity.this);
			// A result of 1 means the end route was saved. Any other result leaves the screen as
			// it is, with no message.
			int result=utility.performEndRouteOperation(null);
			
			if(result==1) {
				Toast.makeText(VehicleInfoActivity.this,
						getString(R.string.msg_saved, Global.getInstance().getEnd_route_settlement_doc_no()),
						Toast.LENGTH_LONG).show();

				// When printing messages are enabled, the deposit data is cleared only later, in
				// the print dialog's No branch.
				if (Global.getInstance().getAppSetupDO().enablePrintingMsg) {
					printDailySales(VehicleInfoActivity.this);
				} else {
					// Clearing the static deposit fields on NewUnservedCustomerActivity stops the
					// finished route's deposits from being reused.
					NewUnservedCustomerActivity.cashDepositDO = null;
					NewUnservedCustomerActivity.chqDepositList = null;

					if (screenName.equals("frmMainMenu")) {
						final Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else if (screenName.equals("frmMainChartMenu")) {
						final Intent intent = new Intent(getApplicationContext(), ChartSummaryActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					finish();
				}
		} 
	} catch (Exception e) {
		e.printStackTrace();
		Utility.showException(VehicleInfoActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
	}
  }
	public void printDailySales(Context context) throws Exception
	{   
    // The prompt combines the settlement document number saved by performEndRouteOperation with
    // the daily sales print question.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setMessage(context.getString(R.string.msg_print_doc_no)
    			+ Global.getInstance().getEnd_route_settlement_doc_no()
    			+ " "
    			+ context.getString(R.string.msg_print_daily_sales))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(
						R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								// The Yes branch picks a printer with the same code rules as
								// printHandler.
								dialog.cancel();
								//opening the print
								if(Global.getInstance().getAppSetupDO().printerCode==0 || (Global.getInstance().getAppSetupDO().printerCode==-1 && 
										Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==0)) {
									// A new ZebraPrintConnection replaces any earlier one, so each
									// Yes tap opens a fresh Bluetooth connection.
									connection=new ZebraPrintConnection();
									// Opening the Bluetooth connection blocks, so it runs on its
									// own thread. Looper.prepare is required before loop, and the
									// looper is quit before loop, so this thread ends after posting
									// its result.
									Thread t=new Thread(new Runnable() 
									{
										public void run() 
										{
											Looper.prepare();
											try
											{
												connection.zebraPrinterConnection=null;	
												// The printer's MAC address comes from the Global
												// config object, and the same address is saved
												// through SettingsHelper.
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												// Save the new address
												SettingsHelper.saveBluetoothAddress(context, Global.getInstance().getConfigDO().printer_mac_address);
												
												// Message 2 is sent before the blocking open so the
												// spinner is showing while it runs. Message 1 is
												// sent only if open returns without throwing.
												printHandler.sendEmptyMessage(2); 
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);

											} catch (Exception e){
												// Handle communications error here.
												e.printStackTrace();
												// Any exception from building, saving or opening the
												// connection is reported as 0, which printHandler
												// treats as a failure and offers a retry.
												printHandler.sendEmptyMessage(0); 
											}
											Looper.myLooper().quit();
											Looper.loop();
										}
									});
									t.start();

								} else if(Global.getInstance().getAppSetupDO().printerCode==3 || 
										(Global.getInstance().getAppSetupDO().printerCode==-1 && 
										Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3)) {
									
									startMaestroPrintActivity();
								}  else if(Global.getInstance().getAppSetupDO().printerCode==4 || 
										(Global.getInstance().getAppSetupDO().printerCode==-1 && 
												Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==4)) {
									startBixolonPrintActivity();
								}
							}
						})
				.setNegativeButton(context.getResources().getString(
						R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Declining to print still ends the flow: deposit data is cleared,
								// the menu screen chosen by screenName opens, and this screen
								// closes.
								NewUnservedCustomerActivity.cashDepositDO = null;
								NewUnservedCustomerActivity.chqDepositList = null;
								dialog.cancel();

								if (screenName.equals("frmMainMenu")) {
									final Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
								} else if (screenName.equals("frmMainChartMenu")) {
									final Intent intent = new Intent(getApplicationContext(), ChartSummaryActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
								finish();
							}
						});

		// The dialog cannot be cancelled, so it closes only through Yes or No.
		final AlertDialog alert = builder.create();
		alert.show();
	
	}
	/**
	 * The Maestro activity gets the end-route report type and prints on its own.
	 */
	private void startMaestroPrintActivity() {
		Intent i=new Intent(getApplicationContext(), MaestroPrinterActivity.class);
		i.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		// The current orientation is locked before the printer activity starts, so this screen is
		// not recreated while printing is running.
		Utility.lockCurrentOrientation(VehicleInfoActivity.this);
		startActivityForResult(i, MAESTRO_OR_BIXOLON_PRINT);
	}
	/**
	 * The Bixolon activity gets the same report type and request code as the Maestro one, so the
	 * two launchers differ only in which activity they start.
	 */
	private void startBixolonPrintActivity() {
		Intent i=new Intent(getApplicationContext(), BixolonPrinterActivity.class);
		i.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		Utility.lockCurrentOrientation(VehicleInfoActivity.this);
		startActivityForResult(i, MAESTRO_OR_BIXOLON_PRINT);
	}
}
