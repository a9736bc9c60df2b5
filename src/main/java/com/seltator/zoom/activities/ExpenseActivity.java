/*
 * Shows an editable list of expense rows for the current route, employee and settlement, then
 * saves them and leads the user on toward ending the route. The rows come from stored expenses
 * when there are any; otherwise FetchExpenseList builds them in the background from a global
 * lookup list, each with value "0". SaveExpenseAsync stamps every row and inserts or updates it,
 * then goes to the vehicle info, deposit or end route screen, or asks to confirm end route,
 * depending on setup flags. Confirming may first generate a PDF, and then
 * outDepositAsyncPostExecute runs the end route operation and may offer a daily sales print. For
 * printer code 0 a worker thread opens a Bluetooth connection and reports to printHandler, which
 * starts PrintTask; codes 3 and 4 start separate printer activities instead.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.OutExpenseDO;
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
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.util.ArrayList;
import java.util.Date;

public class ExpenseActivity extends MainActivity implements View.OnClickListener
{
	private Button btnOk;
	private Button btnCancel;
	private ListView lvExpense;
	private EditText etValue;
	private TextView tvDesc;
	private TextView tvTitle;

	private ActionBar actionBar;
	private String screenName;
	
	private MiscellaneousService miscellaneousService;
	
	private Handler printHandler;
	/**
	 * Created fresh in printDailySales and read later by PrintTask; PrintTask only starts after
	 * printHandler gets message 1, which is sent once this connection has opened.
	 */
	ZebraPrintConnection connection;
	/**
	 * Written by PrintTask.doInBackground on a worker thread and read by its onPostExecute to
	 * choose between success and retry handling.
	 */
	private boolean printConnected=false;
	/**
	 * Managed dialog id that SaveExpenseAsync passes to showDialog and onCreateDialog builds.
	 */
	private final int END_ROUTE_CONFIRM_DIALOG = 22;
	/**
	 * Request code used by both the Maestro and the Bixolon launcher, so one value covers either
	 * printer activity.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.help_menu, menu);
		
		 return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Applies to every thread that has no handler of its own, including the print worker
		// thread and the AsyncTask threads started here.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		
		setContentView(R.layout.screen_expense);
		Utility.writeAppLog("Expense : Start");		
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try
		{
			// Compared later against "frmMainMenu" and "frmMainChartMenu" to pick the screen to
			// return to after end route, and passed on to the next screens.
			screenName = getIntent().getStringExtra("ScreenName");
			utility = new Utility();
			actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.title_expense);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			btnOk = (Button)findViewById(R.id.btnExpenseOk);
			btnOk.setOnClickListener(this);
	
			btnCancel = (Button)findViewById(R.id.btnExpenseCancel);
			btnCancel.setOnClickListener(this);
			
			lvExpense = (ListView)findViewById(R.id.lvExpense);
			// The header is added before any adapter is set, and the list then wraps the adapter
			// in a HeaderViewListAdapter; that is why the save and back code unwrap it to reach
			// the GridAdaptor.
			lvExpense.addHeaderView(getHeaderView());
	
			miscellaneousService =new MiscellaneousService();
			
			try
			{
				// Stored expenses are shown as they are; with none stored, the default rows are
				// built off the UI thread and the adapter is set when that task finishes.
				if(miscellaneousService.getExpenses()!=null && miscellaneousService.getExpenses().size() > 0 )
				{
					mAdaptor = new GridAdaptor(getApplicationContext(), "frmExpenses", R.layout.list_expense, miscellaneousService.getExpenses());
					lvExpense.setAdapter(mAdaptor);	
				}else{
					new FetchExpenseList().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
		}
		try{
			// Created on the UI thread, so handleMessage runs there even though the print worker
			// thread posts to it. Message 2 shows the connecting dialog, 1 means the printer
			// opened, and any other value means failure.
			printHandler = new Handler(){
				// One dialog instance per handler, shown on message 2 and dismissed on every later
				// message.
				ProgressDialog pd= new ProgressDialog(ExpenseActivity.this);
				public void handleMessage(Message msg){
				if(msg.what== 2)
				{
					pd.setMessage(getString(R.string.msg_connecting));			
					pd.setCancelable(false);
					pd.show();
				}
				else
				{
					pd.dismiss();
					if (msg.what==1)
					{
						// A successful connection clears the retry count shared through Global.
						Global.getInstance().setRetryCounter(0);
						// The app setup printer code wins unless it is -1, in which case the
						// device setup code decides. Example: app code -1 with device code 4 skips
						// the first two branches and starts the Bixolon activity.
						if(Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode ==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==0))
						{
							new PrintTask().execute();
						}
						else if(Global.getInstance().getAppSetupDO().printerCode ==3 || (Global.getInstance().getAppSetupDO().printerCode ==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3))
						{
							startMaestroPrintActivity();			
						}
						else if(Global.getInstance().getAppSetupDO().printerCode ==4 || (Global.getInstance().getAppSetupDO().printerCode ==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==4))
						{
							startBixolonPrintActivity();						
						}
					}else{
						
							// Counts 0 through 3 show the retry dialog; from 4 on the count is
							// reset, a failure toast is shown and the screen closes.
							if(Global.getInstance().getRetryCounter()<=3)
							{
								// RETRY_DIALOG has no case in this class's onCreateDialog, so the
								// superclass builds it.
								showDialog(Constant.RETRY_DIALOG);
							}
							else
							{
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
								finish();							
							}
						}
					}		
				}
		};
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		// Every item, handled or not, returns true.
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
			startActivity(notificationIntent);
		break;
		case R.id.menu_help:
			
			Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
			intent.putExtra("screenName", "Expenses");
			intent.putExtra("title",getSupportActionBar().getTitle());
			startActivity(intent);
			
			break;

		default:
			break;
		}
		
		return true;
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Utility.writeAppLog("Expense : End");
	}
	private View getHeaderView()
	{
		// The header uses the same row layout as the list items so its columns line up with them;
		// its value field is turned into a bold, read-only label.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_expense, null);
		view.setBackgroundResource(R.color.slider_background);
		TextView tvDesc = (TextView)view.findViewById(R.id.tvDescription);
		EditText etQty = (EditText)view.findViewById(R.id.etVal);

		tvDesc.setTextColor(ContextCompat.getColor(this,R.color.black));
		tvDesc.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		etQty.setTextColor(ContextCompat.getColor(this,R.color.menu_text_color));
		etQty.setBackgroundColor(Color.TRANSPARENT);
		etQty.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		etQty.setEnabled(false);
		
		etQty.setText(getString(R.string.lbl_expense));
		return view;
	}
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btnExpenseCancel:
				back();
				break;

			case R.id.btnExpenseOk:
				// Each tap starts a new save task.
				new SaveExpenseAsync(this).execute();
				break;
		}		
	}
	
	
	/**
	 * Saves every row of the list on a worker thread, then chooses the next screen on the UI
	 * thread.
	 */
	public class SaveExpenseAsync extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progressDialog;
		private Context context;
		private OutExpenseDO expenseDO = null;
		private GridAdaptor temp = null;
		private ArrayList<Object> tempList = null;
		private int size= 0;
		private boolean isEmptyTable = true;
		
		public SaveExpenseAsync(Context context)
		{
			this.context = context;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(this.context, "", context.getResources().getString(R.string.msg_pls_wait));
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// Reads the adapter's backing list directly, so the rows saved are the same
				// objects the list shows, with whatever values were typed in.
				temp = (GridAdaptor) ((HeaderViewListAdapter)lvExpense.getAdapter()).getWrappedAdapter();
				tempList = (ArrayList<Object>) temp.getOBJlist();
				size = tempList.size();
				
				miscellaneousService =new MiscellaneousService();
				// Insert or update is decided once for the whole list: if any expense is already
				// stored, every row goes through updateExpense, otherwise every row through
				// addExpense.
				if(miscellaneousService.getExpenses()!=null && miscellaneousService.getExpenses().size() > 0 )
				{
					isEmptyTable = false;
				}
				
				for (int i = 0; i < size; i++) 
				{
					expenseDO = (OutExpenseDO) tempList.get(i);
					// Route, employee and settlement are copied from the app-wide data onto each
					// row, and each row gets its own call for the current date and time.
					expenseDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
					expenseDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
					expenseDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
					expenseDO.expenseDateTime = utility.getCurrDateTime();
					utility.log("Expenses:: "+expenseDO.expenseValue);
					if(isEmptyTable)
					{
						miscellaneousService.addExpense(expenseDO);
					}
					else
					{
						miscellaneousService.updateExpense(expenseDO);				
					}
				}
			}
			finally
			{
				// Runs whether the loop finishes or throws; it also clears the activity's
				// globalObjects and miscellaneousService, so those fields are null after any save.
				expenseDO = null;
				tempList = null;
				temp = null;
				globalObjects = null;
				miscellaneousService = null;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result )
		{
			super.onPostExecute(result);
			
			try{
				if(progressDialog!=null || progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
				// Opened from the info menu, saving only confirms with a toast and returns through
				// back().
				if(getIntent().getBooleanExtra("IN_isFromInfoMenu", false)){	
					Toast.makeText(ExpenseActivity.this, getString(R.string.lbl_saved), Toast.LENGTH_SHORT).show();
					back();
				}
				else
				{
					// Screen order: vehicle info when both its setup and feature flags are on;
					// otherwise deposit when that feature is on; otherwise the end route
					// confirmation when automatic attendance is on, else EndRouteActivity.
					if(Global.getInstance().getAppSetupDO().enableVehicleInformation && Global.getInstance().getAndroidFeaturesDO().getVehicle())
					{
						Intent intent = new Intent(getApplicationContext(), VehicleInfoActivity.class);
						intent.putExtra("ScreenName", screenName);
						startActivity(intent);
					}
					else
					{
						if(Global.getInstance().getAndroidFeaturesDO().getDeposit())
						{
							Intent intent = new Intent(getApplicationContext(), DepositCollectionActivity.class);
							intent.putExtra("ScreenName", screenName);
							startActivity(intent);
						}
						else
						{
							if(Global.getInstance().getAppSetupDO().enableAutomaticAttendance)
							{
								// Ask for end route confirmation before finishing
								showDialog(END_ROUTE_CONFIRM_DIALOG);
							}
							else
							{
								Intent intent = new Intent(getApplicationContext(), EndRouteActivity.class);
								intent.putExtra("ScreenName", screenName);
								startActivity(intent);
							}
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Leaves the current rows in the TransactionalDO singleton before closing. Until an adapter is
	 * set the list reports none, and the screen just closes.
	 */
	private void back()
	{
		if(lvExpense.getAdapter() != null)
		{
			GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvExpense.getAdapter()).getWrappedAdapter();
			ArrayList<Object> tempList = (ArrayList<Object>) temp.getOBJlist();
			TransactionalDO.getInstance().expenseDOList = tempList;
		}
		finish();
	}
	@Override
	public void onBackPressed() 
	{
		back();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs built here are managed by the framework and built once per id, so the message is
		// picked when this dialog is first shown.
		Dialog dialog=null;
		switch (id) {
    	case END_ROUTE_CONFIRM_DIALOG:
    		String msg = "";
  			if(Global.getInstance().getAppSetupDO().enableAutomaticAttendance)
    			msg = getString(R.string.msg_confirm_end_route);
    		else
    			msg = getString(R.string.msg_save_deposit_data);
			
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg)
			.setTitle(getString(R.string.msg_confirmation))
			.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes) ,new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							try {
								dialog.cancel();
								
								// With the PDF feature on, end route waits for the PDF task, whose
								// callback calls outDepositAsyncPostExecute whether or not the PDF
								// was made; otherwise it is called directly.
								if(Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble())
								{
									//Start thread for generating PDF Report in Background
									(new GeneratePDFAsync(ExpenseActivity.this, "", Constant.MBP_REP_END_ROUTE, null, asynchTaskCallBack)).execute();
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
					.setNeutralButton(getString(R.string.btn_general_cancel) ,new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}
					});
			dialog = builder.create();
    		break;
    		
			default:
				dialog = super.onCreateDialog(id);
			}
		    		
		return dialog;
	}
	
	IAsynchTaskCallBack asynchTaskCallBack = new IAsynchTaskCallBack() 
	{
		public void run(Object result) 
		{
			// Only the string "OK" counts as success; any other result shows the failure toast,
			// and the end route step still follows.
			if( result.equals("OK"))
			{
				Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.msg_pdf_generated, Global.pdfReportLocation), Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(ExpenseActivity.this, getResources().getString(R.string.msg_pdf_not_generated), Toast.LENGTH_LONG).show();
			}
			
			outDepositAsyncPostExecute();
		}
	};
	
	/**
	 * Performs the end route operation, then offers the daily sales print or returns to the calling screen
	 */
	public void outDepositAsyncPostExecute(){
		try{
			Utility utility = new Utility();
			// Global gets this activity as its main context before the end route operation runs.
			Global.getInstance().setMainContext(this);
			int status = utility.performEndRouteOperation(null);
	
			// Only status 1 leads anywhere; any other status leaves this screen open with no
			// message.
			if(status==1)
			{
				Toast.makeText(ExpenseActivity.this, getString(R.string.msg_saved, Global.getInstance().getEnd_route_settlement_doc_no()), Toast.LENGTH_LONG).show();
				
				if(Global.getInstance().getAppSetupDO().enablePrintingMsg)
				{
					printDailySales(ExpenseActivity.this);
				}
				else
				{
					// Clears the static deposit data held by NewUnservedCustomerActivity once end
					// route has been saved.
					NewUnservedCustomerActivity.cashDepositDO = null;
					NewUnservedCustomerActivity.chqDepositList = null;
					// CLEAR_TOP with SINGLE_TOP brings back the menu already on the stack and
					// removes the activities above it; any other screen name just closes this
					// screen.
					if(screenName.equals("frmMainMenu"))
					{
						Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
					else if(screenName.equals("frmMainChartMenu"))
					{
						Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
					finish();
				}
			}
		}catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	//Daily Sales Print
	public void printDailySales(final Context context) throws Exception{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The settlement document number from Global is placed between the two message strings.
		builder.setMessage(context.getString(R.string.msg_print_doc_no) + Global.getInstance().getEnd_route_settlement_doc_no() + " "+context.getString(R.string.msg_print_daily_sales))
		       .setCancelable(false)
		       .setPositiveButton(context.getResources().getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		                dialog.cancel();
		                // Uses the same printer code rule as printHandler: the app setup code, or
		                // the device setup code when that is -1.
		                if(Global.getInstance().getAppSetupDO().printerCode ==0 || (Global.getInstance().getAppSetupDO().printerCode ==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==0))
		                {
		                	// A new connection object per print request; the worker thread fills
		                	// in its Bluetooth connection and PrintTask prints through it.
		                	connection = new ZebraPrintConnection();
							Thread t = new Thread(new Runnable() {
								public void run() {
									Looper.prepare(); //For Preparing Message Pool for the child Thread
									
									try
									{		 
										connection.zebraPrinterConnection=null;
										// The printer's Bluetooth MAC address comes from the
										// config data and is also saved through SettingsHelper.
										connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
										SettingsHelper.saveBluetoothAddress(context, Global.getInstance().getConfigDO().printer_mac_address);
										
										// Message 2 goes out before the blocking open so the
										// connecting dialog shows while it waits; 1 follows a
										// successful open and 0 any exception.
										printHandler.sendEmptyMessage(2);
										connection.zebraPrinterConnection.open();
										printHandler.sendEmptyMessage(1);
									} catch (Exception e) {
										e.printStackTrace();
										printHandler.sendEmptyMessage(0);
									}
									Looper.myLooper().quit();
									Looper.loop(); //Loop in the message queue
								}
							});
							t.start();
		                }
		                else if(Global.getInstance().getAppSetupDO().printerCode ==3 || (Global.getInstance().getAppSetupDO().printerCode ==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==3))
		    			{
		                	startMaestroPrintActivity();
		    			}
		                else if(Global.getInstance().getAppSetupDO().printerCode ==4 || (Global.getInstance().getAppSetupDO().printerCode ==-1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode()==4))
		        		{
		                	startBixolonPrintActivity();
		                }
		            }
		      })
		      .setNegativeButton(context.getResources().getString(R.string.btn_general_no), new DialogInterface.OnClickListener() 
		      {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   // Choosing not to print still clears the static deposit data and returns to
		        	   // the calling menu, the same as when printing messages are off.
		        	   NewUnservedCustomerActivity.cashDepositDO = null;
		               NewUnservedCustomerActivity.chqDepositList = null;
		               dialog.cancel();
		               if(screenName.equals("frmMainMenu"))
		               {
		                   Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
		                   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		                   startActivity(i);
		               }
		               else if(screenName.equals("frmMainChartMenu"))
		               {
		                   Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
		                   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		                   startActivity(i);
		               }
		               finish();
		           }
		      });
		AlertDialog alert = builder.create();
	    alert.show();
	}
		
	/**
	 * Writes the daily sales report to DailySalesReport.txt from the header, sales and collection
	 * queries for the current employee, route and settlement, then sends that file to the Zebra
	 * printer opened by printDailySales.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {
		CustomProgDialog progDialog = new CustomProgDialog(ExpenseActivity.this);
	    protected void onPreExecute() {
    		progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
			Toast.makeText(getApplicationContext(), getString(R.string.msg_processing), Toast.LENGTH_SHORT).show();
	    }
	    protected Void doInBackground(Void... unused) {
	    	ReportService reportDO = new ReportService();

			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

			ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();
			ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().settlementNumber);
			ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().settlementNumber);

			fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt", Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber, arrayOfHeaders,arrayOfDetails,arrayOfCollectionDetails);
			// A null printer means nothing is sent and the task counts as a failed print.
			connection.printer = connection.getPrinter();
	                if(connection.printer!=null)
			{
				connection.sendTestLabel(ExpenseActivity.this,"DailySalesReport.txt");
				printConnected = true;
			} else {
				printConnected = false;
			}
			// The connection is closed whether or not the report was sent.
			connection.CloseConnection();
	        return null;
	    }
	    protected void onPostExecute(Void unused) {
	    	progDialog.dismiss();
			if(printConnected)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}else{
				// Uses the same limit as printHandler: more than 3 retries gives up, otherwise the
				// retry dialog is shown.
				if(Global.getInstance().getRetryCounter()>3)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					finish();
				}
				else
				{
					showDialog(Constant.RETRY_DIALOG);
				}
			}
			// This navigation runs after every outcome, including right after the retry dialog has
			// been shown.
			if(screenName.equals("frmMainMenu"))
			{
				Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
			else if(screenName.equals("frmMainChartMenu"))
			{
				Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
	    }
	}
	
	private void startMaestroPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(), MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		// The current orientation is locked before the printer activity starts; both launchers
		// share the end route report type and request code.
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);		
	}
	
	private void startBixolonPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(), BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);	
	}
	
	
	/**
	 * Builds the default expense rows, one per global lookup entry, and sets the list adapter once
	 * they are ready.
	 */
	public class FetchExpenseList extends AsyncTask<Void, Void, ArrayList<Object>>
	{
		
		/**
		 * Looked up when the task is constructed, which happens on the UI thread in onCreate.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.expenseProgBar);
		@Override
		protected void onPreExecute()
		{
			try
			{
				progBar.setVisibility(View.VISIBLE);
			}catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG",Utility.getStackTrace(e));
			}
			
		}
		@Override
		protected ArrayList<Object> doInBackground(Void... params) 
		{	
			try
			{
				
			
			expenseObjects =new ArrayList<Object>();
			MiscellaneousService miscellaneousService =new MiscellaneousService();
			// The argument 9 selects which global lookup list supplies the expense types; its
			// entries are read as GlobalDO.
			globalObjects =  miscellaneousService.getGlobalArray(9);
			
			int size = globalObjects.size();
			for(int i =0;i<size;i++){
				OutExpenseDO expenseDO = new OutExpenseDO();
				GlobalDO globalDO= (GlobalDO) globalObjects.get(i);
				expenseDO.expenseDesc = globalDO.Description;
				// Description becomes the row text and TypeCode, turned into a string, becomes the
				// expense number.
				expenseDO.expenceNumber=globalDO.TypeCode+"";
				// Every row starts at "0", so an untouched row is saved with that value.
				expenseDO.expenseValue="0";
				expenseObjects.add(expenseDO);
			}
			
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			// When an exception stops the loop, the rows built before it are still returned and
			// shown.
			return expenseObjects;
		}
		@Override
		protected void onPostExecute(ArrayList<Object> temp)
		{
			try
			{
				mAdaptor = new GridAdaptor(getApplicationContext(), "frmExpenses", R.layout.list_expense, temp);
				lvExpense.setAdapter(mAdaptor);	
				progBar.setVisibility(View.INVISIBLE);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Set either in onCreate from stored expenses or by FetchExpenseList; it is the adapter the
	 * save task and back() unwrap.
	 */
	public GridAdaptor mAdaptor = null;
	/**
	 * Filled by FetchExpenseList and set back to null when SaveExpenseAsync finishes.
	 */
	private ArrayList<Object> globalObjects = null;
	private ArrayList<Object> expenseObjects = null;
	/**
	 * Created in onCreate; SaveExpenseAsync uses it for each row's timestamp and for logging.
	 */
	private Utility utility = null;
}
