/*
 * Lists the customers on the current route or service date that were not served, so a no-sale
 * reason can be picked for each row before the route is closed. onCreate adds a header row, loads
 * the reason list and starts FetchUnservedCustomerList. That task builds a query from the route
 * settings, makes one OutUnservicedCustomerDO per customer and hands them to a GridAdaptor. OK
 * runs SaveCustomerStatusAsync, which copies rows into the global unserved list and opens the next
 * screen or an end-route confirmation. Confirming end route may first build a PDF, then runs
 * outDepositAsyncPostExecute, which can print the daily sales report through Zebra, Maestro or
 * Bixolon. The Zebra path talks to printHandler, and the deposit data sits in static fields that
 * other screens share.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.OutBankDepositDO;
import com.seltator.zoom.DO.OutUnservicedCustomerDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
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
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The OK and Cancel buttons share this activity as their click listener, and onClick tells them
 * apart by view id.
 */
public class NewUnservedCustomerActivity extends MainActivity implements View.OnClickListener
{
	private ActionBar actionBar;
	private Button btnOk, btnCancel;
	private ListView lvUnserved;
	private TextView custName,tvDesc;

	private Spinner spinnerNoSaleReason;
	/**
	 * Static list rebuilt by getNoSaleReasonArray on each onCreate. Index 0 is always the "select"
	 * placeholder string, so a row whose reason still equals that string has no real reason
	 * chosen.
	 */
	public static ArrayList<String> noSaleReasonArray;
	public ArrayList<Object> tempList;
	SpinnerAdapter spinnerAdapter;
	/**
	 * Set in onCreate to the most recently created instance of this screen.
	 */
	public static NewUnservedCustomerActivity sObject;
	/**
	 * Static deposit state. onCreate gives cashDepositDO a new object, and both the cancel path
	 * and the end-route paths set these fields back to null.
	 */
	public static OutBankDepositDO cashDepositDO = null;
	public static ArrayList<OutBankDepositDO> chqDepositList = null;
	public static ArrayList<Object> bankDetailList = null;
	public static String selectedBank="";

	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final int END_ROUTE_CONFIRM_DIALOG = 22;
	/**
	 * Request code used when launching either the Maestro or the Bixolon print activity.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;
	public ArrayList<Object> custArray = null;
	/**
	 * One OutUnservicedCustomerDO per fetched customer, built in
	 * FetchUnservedCustomerList.doInBackground and shown in the list through mAdaptor.
	 */
	public ArrayList<Object> unservedCustArray = null;

	private  OutUnservicedCustomerDO unservicedCustomerDO = null;
	private int totalCustomer = 0;
	/**
	 * Set when the fetch returns no customers. SaveCustomerStatusAsync then skips reading the list
	 * adapter, because no GridAdaptor was ever set in that case.
	 */
	private boolean allCustomerServed = false;
	public Utility utility=null;
    public GridAdaptor mAdaptor=null;
    private String screenName="";
    
	// Zebra printer connection
	ZebraPrintConnection connection;
	/**
	 * Written by PrintTask.doInBackground and read in its onPostExecute to pick success, give-up
	 * or retry.
	 */
	private boolean printConnected = false;
	/**
	 * Inflates the help menu, whose items are handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The default handler is process-wide, so it also catches uncaught exceptions from the
		// Zebra connection thread and from AsyncTask threads.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				NewUnservedCustomerActivity.this));
		setContentView(R.layout.screen_unserviced_customer);
		Utility.writeAppLog("NewUnServedCustomer : Start");
		sObject=NewUnservedCustomerActivity.this;

		ApplicationLog.writeToFile(getApplicationContext(),"ZOOM","DEBUG");

		// Starts each visit to this screen with an empty cash deposit object in the shared static
		// field.
		cashDepositDO = new OutBankDepositDO();

		// screenName decides which menu screen is reopened after end route, and it is passed on to
		// the expense, vehicle, deposit and end-route screens. If the extra is missing it is null.
		screenName=getIntent().getStringExtra("ScreenName");

		try
		{
			utility = new Utility();
			
			actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.title_unserviced_customer);
			actionBar.setDisplayHomeAsUpEnabled(true);
									
			btnOk = (Button) findViewById(R.id.btnUnsrvcOk);
			btnOk.setOnClickListener(this);
			btnCancel = (Button) findViewById(R.id.btnUnsrvcCancel);
			btnCancel.setOnClickListener(this);

			lvUnserved = (ListView) findViewById(R.id.lvUnservice);
			lvUnserved.setDivider(null);

			// The header is added before any adapter is set. ListView therefore wraps the later
			// GridAdaptor in a HeaderViewListAdapter, which SaveCustomerStatusAsync unwraps.
			lvUnserved.addHeaderView(getHeaderView());

			// The reasons must be loaded before the fetch task builds rows.
			getNoSaleReasonArray();		

			// The fetch runs off the main thread. OK and Cancel stay disabled until it finishes.
			new FetchUnservedCustomerList().execute();			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this,getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
		}

		try 
		{
		// The no-argument Handler binds to the looper of the thread that runs onCreate, which is
		// the main thread. The Zebra connection thread can therefore post here to drive UI.
		// Message 2 means connecting, 1 means opened and any other value means failed.
		printHandler = new Handler() 
		{
			// A single progress dialog is created with the handler and reused: message 2 shows it
			// and every other message dismisses it.
			ProgressDialog pd = new ProgressDialog(NewUnservedCustomerActivity.this);

			public void handleMessage(Message msg) 
			{
				if (msg.what == 2) 
				{
					pd.setMessage(getString(R.string.msg_connecting));
					pd.setCancelable(false);
					pd.show();
				} 
				else {
					pd.dismiss();
					if (msg.what == 1) 
					{
						// A successful connection resets the shared retry counter, then dispatches
						// on printer code the same way printDailySales does. An app setup code of
						// -1 defers to the device setup code, so code 0 leads to PrintTask over
						// the connection just opened.
						Global.getInstance().setRetryCounter(0);
						if (Global.getInstance().getAppSetupDO().printerCode == 0
								|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
								.getInstance().getDeviceAppSetupDO()
								.getPrinterCode() == 0)) {
							new PrintTask().execute();
						}
						else if (Global
								.getInstance()
								.getAppSetupDO().printerCode == 3
								|| (Global
								.getInstance()
								.getAppSetupDO().printerCode == -1 && Global
								.getInstance()
								.getDeviceAppSetupDO()
								.getPrinterCode() == 3)) {

							startMaestroPrintActivity();
						}
						else if (Global
								.getInstance()
								.getAppSetupDO().printerCode == 4
								|| (Global
								.getInstance()
								.getAppSetupDO().printerCode == -1 && Global
								.getInstance()
								.getDeviceAppSetupDO()
								.getPrinterCode() == 4)) {
							// BixolonPrint
							startBixolonPrintActivity();
						}

					} else {
						// While the retry counter is 3 or less, dialog RETRY_DIALOG is shown. Past
						// that, the counter is reset to 0 and the screen closes after a failure
						// toast.
						if (Global.getInstance().getRetryCounter() <= 3) {
							showDialog(Constant.RETRY_DIALOG);
						} else {
							Global.getInstance().setRetryCounter(0);
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.print_failed_msg),
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}
			}
		};
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}

	/**
	 * Every item returns true, including ids not matched here. The home arrow goes through
	 * onBackPressed, so it asks for exit confirmation too.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
			// Help receives a fixed screen key and the current action bar title.
			intent.putExtra("screenName","Unserviced customers");
			intent.putExtra("title",getSupportActionBar().getTitle());
			startActivity(intent);
			break;
		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(),PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Utility.writeAppLog("NewUnservedCustomer : End");
	}

	/**
	 * Builds the list header by reusing the row layout. The reason spinner is hidden and the name
	 * text is replaced with the "please select all reasons" prompt in plain black text.
	 */
	private View getHeaderView()
	{
		View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_unservice_customer, null);
		view.setBackgroundResource(R.color.slider_background);
		TextView tvDesc=(TextView) view.findViewById(R.id.tvCustName);
		Spinner spnr_noSaleReason=(Spinner) view.findViewById(R.id.spnrReason);
		tvDesc.setTextColor(Color.BLACK);
		tvDesc.setTypeface(Typeface.DEFAULT);	
		tvDesc.setText(getString(R.string.msg_plz_select_all_reason));	
		spnr_noSaleReason.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Calendar.MONTH is zero-based, so one is added: March 5 gives month 2, day 5, and the string
	 * joins pad(3), pad(5) and pad(year) with slashes. An exception leaves the result as the empty
	 * string.
	 */
	private String getCurrentDate()
	{
		String currDate = "";
		Calendar c = Calendar.getInstance();
		try 
		{	
			Utility utility = new Utility();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			currDate = utility.pad(month + 1) + "/" + utility.pad(day) + "/" + utility.pad(year);
			
			log("Current date in unserviced customer is : --> "+ currDate);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return currDate;
	}

	/**
	 * Cancel asks before leaving. OK saves the reason choices in the background and then moves on.
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
		case R.id.btnUnsrvcCancel:
			back();
			break;
		case R.id.btnUnsrvcOk:
			new SaveCustomerStatusAsync(this).execute();
			break;

		default:
			break;
		}	
	}

	/**
	 * tempList is created before the try so the catch block can read its size without a null
	 * check. If getGlobalArray throws, tempList is still the empty list and only the placeholder
	 * stays in noSaleReasonArray.
	 */
	private void getNoSaleReasonArray() {
		tempList = new ArrayList<Object>();
		try {
			noSaleReasonArray = new ArrayList<String>();
			// The placeholder goes first so spinner position 0 means no reason chosen.
			noSaleReasonArray.add(getString(R.string.spnr_select));

			MiscellaneousService miscService = new MiscellaneousService();
			tempList = miscService.getGlobalArray(6);

			int size = tempList.size();
			// Each GlobalDO returned adds its Description, in order, after the placeholder.
			for (int i = 0; i < size; i++) {
				noSaleReasonArray
						.add(((GlobalDO) tempList.get(i)).Description);
			}
		} catch (Exception e) {
			e.printStackTrace();
			int size = tempList.size();
			for (int i = 0; i < size; i++) {
				noSaleReasonArray
						.add(((GlobalDO) tempList.get(i)).Description);
			}
		}
	}

	/**
	 * Shown when no unserved customers were found. Its OK button opens expenses, vehicle info or
	 * deposit collection, checked in that order using only the app setup flags.
	 * SaveCustomerStatusAsync also checks the feature flags.
	 */
	private void showAlertDialog(String msg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				if(Global.getInstance().getAppSetupDO().enableSettlementExpenses)
				{
					Intent intent=new Intent(getApplicationContext(),ExpenseActivity.class);
					intent.putExtra("ScreenName", screenName);
					startActivity(intent);
				}
				else if(Global.getInstance().getAppSetupDO().enableVehicleInformation)
				{
					Intent intent=new Intent(getApplicationContext(),VehicleInfoActivity.class);
					intent.putExtra("ScreenName", screenName);
					startActivity(intent);
				}
				else
				{
					Intent intent=new Intent(getApplicationContext(),DepositCollectionActivity.class);
					intent.putExtra("ScreenName", screenName);
					startActivity(intent);
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * Exit confirmation. Yes discards the static deposit state, replaces the global expense and
	 * unserved lists with empty ones, clears the transactional expense list, resets the route end
	 * odometer to "0" and closes the screen. No only closes the dialog.
	 */
	private void back()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_exit_confirmation))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				if(cashDepositDO !=null)
				{
					cashDepositDO = null;
				}

				if(chqDepositList !=null)
				{
					chqDepositList = null;
				}

				if(bankDetailList !=null)
				{
					bankDetailList = null;
				}

				// The lists are replaced with empty ones rather than left null, and only when a
				// list already exists.
				if(Global.getInstance().getExpenseArray()!=null)
				{
					Global.getInstance().setExpenseArray(null);
					Global.getInstance().setExpenseArray(new ArrayList<Object>());
				}

				if(Global.getInstance().getUnservedCustArray()!=null)
				{
					Global.getInstance().setUnservedCustArray(null);
					Global.getInstance().setUnservedCustArray(new ArrayList<Object>());
				}

				TransactionalDO.getInstance().expenseDOList=null;
				// The odometer is reset only when route info exists, which avoids a null
				// dereference.
				if(TransactionalDO.getInstance().outRouteInfoDO!=null)
				{
					TransactionalDO.getInstance().outRouteInfoDO.routeEndOdometer="0";
				}

				finish();

			}
		}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Routes the hardware back key through the same confirmation as Cancel.
	 */
	@Override
	public void onBackPressed()
	{
		back();
	}

	private void log(String message) {
		Log.d("NewUnservedCustomerActivity", message);
	}

	/**
	 * showDialog keeps the dialog it builds for each id, so the end-route message is chosen from
	 * enableAutomaticAttendance when the dialog is first created. Other ids, including
	 * Constant.RETRY_DIALOG used by the print paths, go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog.Builder builder;
		AlertDialog alertDialog = null;

		if (id == END_ROUTE_CONFIRM_DIALOG) 
		{
			String msg;
			if (Global.getInstance().getAppSetupDO().enableAutomaticAttendance) 
			{
				msg = getString(R.string.msg_confirm_end_route);
			} 
			else 
			{
				msg = getString(R.string.msg_save_deposit_data);
			}
			builder = new AlertDialog.Builder(this);
			builder.setMessage(msg)
					.setTitle(getString(R.string.msg_confirmation))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									try {
										dialog.cancel();
										
										// With the PDF feature on, the end-route work waits for
										// the PDF task. asynchTaskCallBack calls
										// outDepositAsyncPostExecute once the PDF task finishes.
										// Otherwise it is called at once, so end route runs on
										// both paths.
										if(Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble())
										{
											new GeneratePDFAsync(NewUnservedCustomerActivity.this,"",Constant.MBP_REP_END_ROUTE,null,asynchTaskCallBack).execute();
										}
										else
										{
											outDepositAsyncPostExecute();
										}
										

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							})

					.setNeutralButton(getString(R.string.btn_general_cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			alertDialog = builder.create();
		} else {
			return super.onCreateDialog(id);
		}
		return alertDialog;
	}
	
	/**
	 * Callback for GeneratePDFAsync. It shows a toast with the report location on "OK" and a
	 * failure toast on any other result, then continues with end route in both cases.
	 */
	IAsynchTaskCallBack asynchTaskCallBack= new IAsynchTaskCallBack(){
    	
    	  public void run(Object result)
    	  {
    	      if(result.equals("OK"))
    	      {
    	      	 Toast.makeText(NewUnservedCustomerActivity.this, NewUnservedCustomerActivity.this.getResources().getString(R.string.msg_pdf_generated, Global.pdfReportLocation), Toast.LENGTH_LONG).show();
    	      }
    	      else{
    	      	Toast.makeText(NewUnservedCustomerActivity.this, getResources().getString(R.string.msg_pdf_not_generated), Toast.LENGTH_LONG).show();
    	      }
    	      outDepositAsyncPostExecute();
    	  }
    	  
      };

      /**
       * Performs end route with the global main context set to this activity. Only a return of 1
       * counts as success: it shows the saved settlement document number, then offers to print or
       * clears the deposit statics and returns to the menu. Any other return value, or an
       * exception, leaves the screen open with no message.
       */
      public void outDepositAsyncPostExecute()
      {
          	try
			{
				Utility utility = new Utility();
				Global.getInstance().setMainContext(this);
				if (utility.performEndRouteOperation(null) == 1)
				{
					Toast.makeText(this,getString(R.string.msg_saved,Global.getInstance().getEnd_route_settlement_doc_no()),Toast.LENGTH_LONG).show();
					if (Global.getInstance().getAppSetupDO().enablePrintingMsg)
					{
						printDailySales(this);
					}
					else
					{
						NewUnservedCustomerActivity.cashDepositDO = null;
						NewUnservedCustomerActivity.chqDepositList = null;

						// screenName picks the menu to reopen. NEW_TASK with CLEAR_TOP brings that
						// menu to the front and removes the activities above it. Any other value
						// only finishes this screen.
						if (screenName.equals("frmMainMenu"))
						{
							Intent i = new Intent(getApplicationContext(),
									MainMenuActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						else if(screenName.equals("frmMainChartMenu"))
						{
							Intent i=new Intent(getApplicationContext(),ChartSummaryActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						finish();
					}
				}

			} catch (Exception exception)

			{exception.printStackTrace();}
      }
	
	/*PRINT DAILY SALES*/
	public void printDailySales(Context context) throws Exception
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(
		context.getString(R.string.msg_print_doc_no)
		+ Global.getInstance()
		.getEnd_route_settlement_doc_no()
		+ " "
		+context.getString(R.string.msg_print_daily_sales))
		.setCancelable(false)
		.setPositiveButton(
		context.getResources()
		.getString(R.string.btn_general_yes),
		new DialogInterface.OnClickListener() 
		{
			public void onClick(
			DialogInterface dialog,
			int id)
			{
				dialog.cancel();

				if (Global
				.getInstance()
				.getAppSetupDO().printerCode == 0
				|| (Global
				.getInstance()
				.getAppSetupDO().printerCode == -1 && Global
				.getInstance()
				.getDeviceAppSetupDO()
				.getPrinterCode() == 0)) 
				{
					// The new connection object is stored in the field so PrintTask can use it
					// after the handler reports success.
					connection = new ZebraPrintConnection();
					// The Bluetooth open blocks, so it runs on a separate thread. The thread
					// reports back only through printHandler.
					new Thread(new Runnable() {
						public void run() 
						{
							Looper.prepare();
							try {
								connection.zebraPrinterConnection = null;
								connection.zebraPrinterConnection =
								new BluetoothPrinterConnection(
								Global
								.getInstance()
								.getConfigDO().printer_mac_address);

								// Saves the configured printer address through SettingsHelper
								// before the connection is opened.
								SettingsHelper.saveBluetoothAddress(context, Global
								.getInstance()
								.getConfigDO().printer_mac_address);

								// Message 2 is sent before open so the connecting dialog is up
								// while open blocks. Message 1 is sent only if open returns, and
								// message 0 is sent on any exception.
								printHandler.sendEmptyMessage(2);
								connection.zebraPrinterConnection
								.open();
								printHandler.sendEmptyMessage(1);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
								printHandler.sendEmptyMessage(0);
							}

							Looper.myLooper().quit();
							Looper.loop();
						}
					}).start();
				} 
				else if (Global
				.getInstance()
				.getAppSetupDO().printerCode == 3
				|| (Global

				.getInstance()
				.getAppSetupDO().printerCode == -1 && Global
				.getInstance()
				.getDeviceAppSetupDO()
				.getPrinterCode() == 3)) 
				{

					startMaestroPrintActivity();
				} 
				else if (Global
				.getInstance()
				.getAppSetupDO().printerCode == 4
				|| (Global

				.getInstance()
				.getAppSetupDO().printerCode == -1 && Global
				.getInstance()
				.getDeviceAppSetupDO()
				.getPrinterCode() == 4)) 
				{
					// BixolonPrint
					startBixolonPrintActivity();
				}
			}
		})
		.setNegativeButton(
		context.getResources()
		.getString(R.string.btn_general_no),
		new DialogInterface.OnClickListener() {
			public void onClick(
			DialogInterface dialog,
			int id) 
			{
				NewUnservedCustomerActivity.cashDepositDO = null;
				NewUnservedCustomerActivity.chqDepositList = null;
				dialog.cancel();
				if (screenName.equals("frmMainMenu")) 
				{
					Intent i = new Intent(getApplicationContext(),MainMenuActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else if(screenName.equals("frmMainChartMenu"))
				{
					Intent i=new Intent(getApplicationContext(),ChartSummaryActivity.class);
  					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
  					startActivity(i);
				}

				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Created in onCreate. printDailySales posts to it from the connection thread.
	 */
	private Handler printHandler;

	/**
	 * Starts the Maestro print activity for the end-route report type. The screen orientation is
	 * locked first, and the result comes back with request code MAESTRO_OR_BIXOLON_PRINT.
	 */
	private void startMaestroPrintActivity() {
		Intent intent = new Intent(getApplicationContext(),
				MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	/**
	 * Same as the Maestro launcher, but for the Bixolon print activity.
	 */
	private void startBixolonPrintActivity() {
		Intent intent = new Intent(getApplicationContext(),
				BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	/**
	 * Prints the daily sales report over the Zebra connection that printDailySales opened. It is
	 * started only from printHandler after message 1, so the connection field is already set.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created along with the task, on the main thread inside printHandler, and shown and
		 * dismissed around the work.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(NewUnservedCustomerActivity.this);

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
			Toast.makeText(getApplicationContext(), getString(R.string.msg_processing), Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ReportService reportDO = new ReportService();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
			// Header, sales detail and collection rows are all read for the current employee,
			// route and settlement, then written to DailySalesReport.txt.
			ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();
			ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber,
					Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);
			ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber,
					Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);

			fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt",
					Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber,
					Global.getInstance().getAppDO().settlementNumber, arrayOfHeaders, arrayOfDetails,
					arrayOfCollectionDetails);

			// A null printer marks the print as failed. The connection is closed whether or not
			// the label was sent.
			connection.printer = connection.getPrinter();
			if (connection.printer != null)
			{
				connection.sendTestLabel(NewUnservedCustomerActivity.this, "DailySalesReport.txt");
				printConnected = true;
			}
			else
			{
				printConnected = false;
			}
			connection.CloseConnection();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			progDialog.dismiss();
			// Success finishes the screen. A failure with the retry counter above 3 resets it and
			// finishes, and any other failure shows the retry dialog. After any of these branches,
			// the menu screen chosen by screenName is also started.
			if (printConnected)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}
			else if (Global.getInstance().getRetryCounter() > 3)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}
			else
			{
				showDialog(Constant.RETRY_DIALOG);
			}

			if (screenName.equals("frmMainMenu"))
			{
				Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if (screenName.equals("frmMainChartMenu"))
			{
				Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}
	}

	/**
	 * Loads the unserved customers in the background and builds one row object for each. Both
	 * buttons are disabled while it runs, because OK reads the adapter this task installs.
	 */
	public class FetchUnservedCustomerList extends AsyncTask<Void, Void, ArrayList<Object>> 
	{
		ProgressBar progBar = (ProgressBar) findViewById(R.id.unserviceProgBar);

		@Override
		protected void onPreExecute() 
		{
			try {
				progBar.setVisibility(ProgressBar.VISIBLE);
				btnCancel.setEnabled(false);
				btnOk.setEnabled(false);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e("DEBUG",Utility.getStackTrace(e));
			}
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) 
		{
			Utility utility = new Utility();
			try
			{
				String query = "";
				// byRouteOrServDay false selects the route query. True selects the scheduled-date
				// query, whose service_date placeholder becomes the quoted service date.
				if (!Global.getInstance().getAppSetupDO().byRouteOrServDay) 
				{
					query = getString(R.string.query_unserviced_on_route);
				}
				else 
				{
					query = getString(R.string.query_unserviced_on_scheduled_dt);
					query = query.replace("service_date", "'"+ Global.getInstance().getAppDO().serviceDate+ "'");
				}

				// Placeholders are replaced with quoted values: employee number 105 turns
				// "(employeenumber)" into "'105'". Route and settlement are filled the same way.
				query = query.replace("(employeenumber)","'"+ Global.getInstance().getAppDO().employeeNumber+ "'");

				query = query.replace("(routenumber)", "'"+ Global.getInstance().getAppDO().routeNumber+ "'");

				query = query.replace("(settle)", "'"+ Global.getInstance().getAppDO().settlementNumber+ "'");

				CustOperationService custOperationDO = new CustOperationService();
				custArray = custOperationDO.getCustomers(query);
				totalCustomer = custArray.size();

				utility.log("No of cust found are :" + totalCustomer);

				// Capacity matches the customer count, and rows keep the query's customer order.
				unservedCustArray = new ArrayList<Object>(totalCustomer);
				for (int i = 0; i < totalCustomer; i++) 
				{
					CustomerInfoDO customerInfoDO = (CustomerInfoDO) custArray.get(i);
					unservicedCustomerDO = new OutUnservicedCustomerDO();
					unservicedCustomerDO.customerNumber = customerInfoDO.CustomerNumber;
					unservicedCustomerDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
					unservicedCustomerDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
					// Every row shares the same route identifiers. The service date goes through
					// the upload-format conversion, and SessionNumber takes the settlement number.
					unservicedCustomerDO.serviceDate = utility.YYYYMMDDintoUploadFormat(Global.getInstance().getAppDO().serviceDate);
					unservicedCustomerDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
					unservicedCustomerDO.CurrentDate = getCurrentDate();
					unservicedCustomerDO.SessionNumber = Global.getInstance().getAppDO().settlementNumber;
					unservedCustArray.add(unservicedCustomerDO);
					unservicedCustomerDO = null;
				}
				return unservedCustArray;
			} 
			catch(Throwable throwable)
			{
				throw throwable;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) 
		{
			// A null or empty result marks all customers as served and shows the dialog that leads
			// on to the next screen. No adapter is set in that case.
			if (temp != null && temp.size() != 0) 
			{
				mAdaptor = new GridAdaptor(NewUnservedCustomerActivity.this, "frmUnservicedCust",R.layout.item_unservice_customer, temp);
				lvUnserved.setAdapter(mAdaptor);
			}
			else 
			{
				allCustomerServed = true;
				showAlertDialog(getString(R.string.msg_no_unserviced_cust_found));
			}

			// Buttons are re-enabled on both branches so the user can continue or cancel.
			progBar.setVisibility(ProgressBar.INVISIBLE);
			btnCancel.setEnabled(true);
			btnOk.setEnabled(true);
		}

	}

	/**
	 * Saves the reason choices from the list into the global unserved list, then opens the next
	 * end-route screen. isReasonSelected starts as true, so when there were no rows it moves on
	 * without reading the adapter.
	 */
	public class SaveCustomerStatusAsync extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog progressDialog;
		private OutUnservicedCustomerDO unservicedCustomerDO = null;
		private GridAdaptor temp = null;
		private ArrayList<Object> tempList = null;
		private int size = 0;
		private Context context = null;
		private boolean isReasonSelected = true;

		public SaveCustomerStatusAsync(Context context)
		{
			this.context = context;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.msg_pls_wait));

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				if(!allCustomerServed)
				{
					// The list adapter is the HeaderViewListAdapter that ListView built because of
					// the header. The GridAdaptor inside it holds the row objects.
					temp = (GridAdaptor) ((HeaderViewListAdapter) lvUnserved.getAdapter()).getWrappedAdapter();
					tempList = (ArrayList<Object>) temp.getOBJlist();
					size = tempList.size();
					if (Global.getInstance().getAppSetupDO().unservicedCustomerMandatory)
					{
						// When a reason is mandatory, stop at the first row still showing the
						// spinner placeholder. Rows are appended to the global unserved list only
						// when every row has a reason, and isReasonSelected stays false after the
						// break.
						for (int i = 0; i < size; i++)
						{
							isReasonSelected = true;
							unservicedCustomerDO = (OutUnservicedCustomerDO) tempList.get(i);
							log("selected no sale reason Code:: "+ unservicedCustomerDO.reasonCode);
							log("selected no sale reason :: "+ unservicedCustomerDO.reasonDesc);
							if (unservicedCustomerDO.reasonCode.compareTo(getString(R.string.spnr_select)) == 0)
							{
								isReasonSelected = false;
								break;
							}
						}
						if (isReasonSelected)
						{
							for (int i = 0; i < size; i++)
							{
								Global.getInstance().getUnservedCustArray().add(tempList.get(i));
							}
						}
					}
					else
					{
						// Without the mandatory rule, each row is copied on its own only if its
						// code is neither the placeholder nor empty. With codes "A", placeholder
						// and "", only the first row is added and navigation still goes ahead.
						for (int i = 0; i < size; i++) 
						{
							isReasonSelected = true;
							unservicedCustomerDO = (OutUnservicedCustomerDO) tempList.get(i);
							if (unservicedCustomerDO.reasonCode.compareTo(getString(R.string.spnr_select))!=0 && unservicedCustomerDO.reasonCode.compareTo("")!=0)
							{
								
								Global.getInstance().getUnservedCustArray().add(unservicedCustomerDO);
							}
							
						}
					}
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			} 
			finally
			{
				// Clears the per-run references in finally, whether the loops finished or threw.
				unservicedCustomerDO = null;
				temp = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try 
			{
				// A missing reason under the mandatory rule shows the prompt and skips navigation,
				// so the user stays on the list to finish choosing.
				if (Global.getInstance().getAppSetupDO().unservicedCustomerMandatory && !isReasonSelected)
				{
					log(getString(R.string.msg_plz_select_all_reason));
					Toast.makeText(NewUnservedCustomerActivity.this,getString(R.string.msg_plz_select_all_reason),Toast.LENGTH_SHORT).show();
				}
				if ((progressDialog != null) || progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
				// The next screen is the first that applies: expenses, vehicle info or deposit
				// (each needs its feature flag, and the first two also need a setup flag), then
				// the end-route confirmation dialog under automatic attendance, else the end-route
				// screen.
				if (isReasonSelected)
				{
					if(Global.getInstance().getAppSetupDO().enableSettlementExpenses && Global.getInstance().getAndroidFeaturesDO().getExpenses_EndRoute())
					{
						Intent intent = new Intent(getApplicationContext(),
							ExpenseActivity.class);
						intent.putExtra("ScreenName", screenName);
						startActivity(intent);
					}
					else if (Global.getInstance().getAppSetupDO().enableVehicleInformation && Global.getInstance().getAndroidFeaturesDO().getVehicle())
					{
						Intent intent = new Intent(getApplicationContext(),
								VehicleInfoActivity.class);
						intent.putExtra("ScreenName", screenName);
						startActivity(intent);
					}
					else if(Global.getInstance().getAndroidFeaturesDO().getDeposit())
					{
						Intent intent = new Intent(getApplicationContext(),
								DepositCollectionActivity.class);
						intent.putExtra("ScreenName", screenName);
						startActivity(intent);
					}
					else if (Global.getInstance().getAppSetupDO().enableAutomaticAttendance)
					{
						showDialog(END_ROUTE_CONFIRM_DIALOG);
					} 
					else
					{
						Intent intent = new Intent(getApplicationContext(),
								EndRouteActivity.class);
						intent.putExtra("ScreenName", screenName);
						startActivity(intent);

					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

		}

	}
}
