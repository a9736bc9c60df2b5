/*
 * Lets the user set an end time, end the current route and then optionally print a daily sales
 * report over Bluetooth. Pressing the end button asks for confirmation. Yes stores the pending
 * deposits held in static fields of NewUnservedCustomerActivity, calls performEndRouteOperation
 * and, on a result of 1, offers to print. Each print attempt opens the printer connection on a
 * worker thread, which posts status codes to printHandler. The handler starts PrintTask once the
 * connection is open, or the retry prompt when it fails, and a retry counter kept in Global limits
 * the attempts. The print path and the retry path share the connection field, and leaving goes to
 * the menu screen named by the ScreenName extra.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.seltator.zoom.DO.OutBankDepositDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EndRouteActivity extends MainActivity implements View.OnClickListener{    
	private ActionBar actionBar;
	private Button btnEndRoute;
	private EditText etEndDay;	
	private int hour;
	private int minute;
	/**
	 * Created in onCreate before setCurrentTimeOnView reads it. The end-route click sets it back
	 * to null when it finishes, so the time listener recreates it when needed.
	 */
	public Utility utility = null;
	final int TIME_DIALOG_ID = 999;
	/**
	 * Captured once, when the activity is created. Both the initial text of the end-time field and
	 * the end time passed to performEndRouteOperation are read from this instance. The time picker
	 * sets its hour and minute.
	 */
	final Calendar c = Calendar.getInstance();	
	private Handler printHandler;
	/**
	 * Written by PrintTask.doInBackground and read by onPostExecute. It is true only when a
	 * printer object was obtained and the report file was sent.
	 */
	private boolean printConnected = false;
	/**
	 * Formats the end time passed to performEndRouteOperation. The picker sets only the hour and
	 * minute of c, so picking 14:05 yields 14:05 followed by the seconds captured when the
	 * activity was created.
	 */
	private SimpleDateFormat endTimeFormat = new SimpleDateFormat("HH:mm:ss");	
	/**
	 * Replaced on each print attempt. PrintTask later takes the opened printer from it and closes
	 * it.
	 */
	ZebraPrintConnection connection;
	/**
	 * Only the values frmMainMenu and frmMainChartMenu start a screen on leaving. Any other value
	 * just finishes this activity.
	 */
	String screenName="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set as the default handler, so uncaught exceptions on any thread of the process go to
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_end_route);
		Utility.writeAppLog("EndRoute : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_end_route);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		// Must not be null, because the exit paths call screenName.equals on it.
		screenName = intent.getStringExtra("ScreenName");
		try {
			try {
				// Created on the main thread, so handleMessage runs on the UI thread and the
				// printer threads only post codes here. The codes are: 2 means connecting, so show
				// progress. 1 means opened, so run PrintTask. Any
				// other value means failure.
				printHandler = new Handler() {
					// One dialog instance serves every message. It is shown on code 2 and
					// dismissed on any other code.
					ProgressDialog pd = new ProgressDialog(EndRouteActivity.this);
					public void handleMessage(Message msg) {
						if(msg.what == 2) { 
							pd.setMessage(getString(R.string.msg_connecting)); 
							pd.setCancelable(false);
							pd.show();         
				        }
						else {
							pd.dismiss();				            				            
							if(msg.what == 1) {
								new PrintTask().execute();
							}
							else {
								// The counter is raised before each retry. At 3 a failure still
								// offers a retry, but at 4 the counter is reset to 0, a toast is
								// shown and the screen closes.
								if(Global.getInstance().getRetryCounter() <= 3) {
									showDialog(Constant.RETRY_DIALOG);
								}				        			
								else {
									Global.getInstance().setRetryCounter(0);
									Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
									EndRouteActivity.this.finish();
								}
							}
						}
					}
				};				
				
			} catch (Exception e) { e.printStackTrace(); }
			// Must come before setCurrentTimeOnView, which calls utility.pad.
			utility = new Utility();
			btnEndRoute = (Button)findViewById(R.id.btnEndRoute);
			btnEndRoute.setOnClickListener(this);	

			etEndDay = (EditText) findViewById(R.id.etEndRouteEndTime);
			// Not focusable, so a tap opens the time picker through the click listener instead of
			// bringing up the keyboard.
			etEndDay.setFocusable(false);
			setCurrentTimeOnView(); 
			etEndDay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(TIME_DIALOG_ID);
				}
			});			
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + 
					Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		} 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;		
		default: 
			break;
		}
		return true;
	}    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("EndRoute : End");
	}
	
	/**
	 * Dialog ids: 0 leaves without ending the route, RETRY_DIALOG is the print retry prompt, and
	 * TIME_DIALOG_ID is the time picker. Dialogs built here are cached by the activity after first
	 * use. This is why the No button of RETRY_DIALOG calls removeDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		
		switch (id) {		
		case 0: 
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setMessage(getResources().getString(R.string.msg_end_route))
		        .setTitle(getResources().getString(R.string.msg_end_route_body))
		        .setCancelable(false)
		    	.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Drops the pending deposits without saving them. The end-route Yes path
						// inserts them first.
						NewUnservedCustomerActivity.cashDepositDO =null;
						NewUnservedCustomerActivity.chqDepositList =null;
						if(screenName.equals("frmMainMenu")){
							Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
							// With CLEAR_TOP, an existing instance of the menu activity is brought
							// forward and the activities above it are closed.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						else if(screenName.equals("frmMainChartMenu")){
							Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						EndRouteActivity.this.finish();
					}
				}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
					// Only dismisses the dialog, so the user stays on this screen.
					public void onClick(DialogInterface dialog, int id) {			
					}
				}).setNeutralButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}); ;
	
				alert = builder.create();
				break;			
		case Constant.RETRY_DIALOG:
			AlertDialog.Builder builderT = new AlertDialog.Builder(EndRouteActivity.this);
			builderT.setMessage(getString(R.string.msg_print_retry))
			       .setTitle(getString(R.string.msg_title_print_retry))
		            .setCancelable(false)
			       .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // Raised before reconnecting, so that printHandler and PrintTask
				        	   // can stop after too many failures.
				        	   Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);			
				        	   connection = new ZebraPrintConnection();
				        		// Opening a Bluetooth connection blocks, so it runs off the UI
				        		// thread and reports back only through printHandler codes.
				        		new Thread(new Runnable() {
				        			public void run() {
				        				Looper.prepare();
				        				try {              			
				        					connection.zebraPrinterConnection = null;
				            				connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
				            				// The configured printer address is saved through
				            				// SettingsHelper before the open is tried.
				            				SettingsHelper.saveBluetoothAddress(EndRouteActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
				            				// Posted before open so that the connecting dialog is
				            				// visible while open blocks.
				            				printHandler.sendEmptyMessage(2); 
				        					connection.zebraPrinterConnection.open();
				        					printHandler.sendEmptyMessage(1);			        				   
				        				}
				        				catch(Exception e) {
				        					e.printStackTrace();			        				   
				        					// Any exception, whether from creating or from opening
				        					// the connection, posts the failure code.
				        					printHandler.sendEmptyMessage(0);
				        				}			        				
				        				Looper.myLooper().quit();
				        				Looper.loop();
				        			}
				        		}).start();			        	   	
				           }
			       })
			       .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   Global.getInstance().setRetryCounter(0);
				        	   // Removes the cached dialog so that the next showDialog call builds
				        	   // a new one.
				        	   removeDialog(Constant.RETRY_DIALOG);
				        	   EndRouteActivity.this.finish();
				        	   dialog.cancel();
				           }
			       });
			alert = builderT.create();
			break;
		
		case TIME_DIALOG_ID:

		    // set time picker as current time
		    alert=new TimePickerDialog(this,timePickerListener, hour, minute,
	                false);
		    break;
		}		
		return alert;		
		
	}
	/**
	 * Changes the hour, the minute and the displayed text, and the Calendar used for the saved end
	 * time.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = 
            new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
			int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			// Writes the pick into c so that the saved end time follows it. The date and seconds
			// of c stay as they were captured.
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			if (utility == null) utility = new Utility();
	
			// set current time into textview
			etEndDay.setText(new StringBuilder().append(utility.pad(hour)).append(":")
			.append(utility.pad(minute)));
		}
	};
	public void setCurrentTimeOnView() {


	
		// Reads c, so the field first shows the time at which the activity was created.
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		
		// set current time into textview
		etEndDay.setText(new StringBuilder().append(utility.pad(hour)).append(":")
				.append(utility.pad(minute)));
	}
	
	@Override
	public void onClick(View v) {	    
		switch (v.getId()) {
		case R.id.btnEndRoute:
			// Yes ends the route, No opens dialog 0 and Cancel only closes this prompt.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(getString(R.string.msg_confirm_end_route));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MiscellaneousService miscellaneousService = new MiscellaneousService();
					// Save the pending cash and cheque deposits before ending the route
					try {
						// Each deposit is cleared after it is inserted, so a later path cannot
						// save it a second time.
						if(NewUnservedCustomerActivity.cashDepositDO!=null){
							miscellaneousService.insertOutDeposit(NewUnservedCustomerActivity.cashDepositDO);
							NewUnservedCustomerActivity.cashDepositDO = null;
						}
						if(NewUnservedCustomerActivity.chqDepositList!=null && NewUnservedCustomerActivity.chqDepositList.size()!=0){
							int size=NewUnservedCustomerActivity.chqDepositList.size();
							for(int i=0;i<size;i++){
								OutBankDepositDO outDepositDO=NewUnservedCustomerActivity.chqDepositList.get(i);
								// Swaps the first two slash-separated parts and adds a midnight
								// time, so a/b/c becomes b/a/c 00:00:00. A date with fewer than
								// three parts throws, and the catch below handles it.
								String []dates=outDepositDO.ChequeDate.split("/");
								outDepositDO.ChequeDate=dates[1]+"/"+dates[0]+"/"+dates[2]+" 00:00:00";
								miscellaneousService.insertOutDeposit(outDepositDO);
							}
							NewUnservedCustomerActivity.chqDepositList=null;
						}
						utility = new Utility();      			     
		    			// Only a return value of 1 counts as success. Any other value leaves the
		    			// screen open with no message.
		    			if (utility.performEndRouteOperation(endTimeFormat.format(c.getTime())) == 1) {	    				
		    				
		    				Toast.makeText(EndRouteActivity.this, 
		    				 		getString(R.string.msg_saved,
		    				 		Global.getInstance().getEnd_route_settlement_doc_no())
		    				 		, Toast.LENGTH_LONG).show();		    				
		    				// After success, only the print prompt leads away from this screen.
		    				printDailySales(EndRouteActivity.this);
		    			}				        	
		    		}catch(Exception e) {
		    			e.printStackTrace(); 
		    			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + 
		    					Utility.getStackTrace(e) + ";");
		    			Utility.showException(EndRouteActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		    		}
		    		finally {
		    			// Cleared whether the save succeeded or failed.
		    			utility = null;
		    		}			        	
				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Opens dialog 0, whose Yes leaves without calling performEndRouteOperation.
					showDialog(0);
				}
			});			
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialog.show();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		this.finish();
	}
	
	/**
	 * Asks whether to print, naming the same settlement document number that the saved toast
	 * showed.
	 */
	public void printDailySales(final Context context) throws Exception {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setMessage(context.getString(R.string.msg_print_doc_no) + 
    			Global.getInstance().getEnd_route_settlement_doc_no() + " " + 
    	context.getString(R.string.msg_print_daily_sales)).setCancelable(false)
            .setPositiveButton(context.getResources().getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // Uses the same connect sequence as the retry Yes button, but does not change
                    // the retry counter.
                    connection = new ZebraPrintConnection();
            		new Thread(new Runnable() {
            			public void run() {
            				Looper.prepare();
            				try {                  			
            					connection.zebraPrinterConnection = null;
                				connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
                				SettingsHelper.saveBluetoothAddress(EndRouteActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
                				printHandler.sendEmptyMessage(2); 
            					connection.zebraPrinterConnection.open();
            					printHandler.sendEmptyMessage(1);			        				   
            				}
            				catch(Exception e) {
            					e.printStackTrace();			        				   
            					printHandler.sendEmptyMessage(0);
            				}			        				
            				Looper.myLooper().quit();
            				Looper.loop();
            			}
            		}).start();			        	   	
                }                
            })
            .setNegativeButton(context.getResources().getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// Declining to print drops the pending deposits and returns to the calling
                	// menu.
                	NewUnservedCustomerActivity.cashDepositDO = null;
                	NewUnservedCustomerActivity.chqDepositList = null;
                	
                	if(screenName.equals("frmMainMenu")){
    					Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
    					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    				}
    				else if(screenName.equals("frmMainChartMenu")){
    					Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
    					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    				}
                	
                	EndRouteActivity.this.finish();
                }
           });
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	
	/**
	 * Started only by printHandler on code 1, after connection has been opened.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void>{
		
		CustomProgDialog progDialog = new CustomProgDialog(EndRouteActivity.this);
		
		@Override
	    protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
			Toast.makeText(EndRouteActivity.this, getString(R.string.msg_processing), 
					Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			ReportService reportDO = new ReportService();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
	    	// The report file is written before the printer is checked, so it exists even when
	    	// printing fails.
	    	ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();				    	
	    	ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber, 
	    			Global.getInstance().getAppDO().routeNumber,
	    			Global.getInstance().getAppDO().settlementNumber);
	    	ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber, 
	    			Global.getInstance().getAppDO().routeNumber,
	    			Global.getInstance().getAppDO().settlementNumber);
	    	fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt", 
	    			Global.getInstance().getAppDO().employeeNumber, 
	    			Global.getInstance().getAppDO().routeNumber, 
	    			Global.getInstance().getAppDO().settlementNumber,
	    			arrayOfHeaders, arrayOfDetails, arrayOfCollectionDetails);
			// A null printer from getPrinter counts as a failed print.
			connection.printer = connection.getPrinter();            		
    		if(connection.printer != null){
				connection.sendTestLabel(EndRouteActivity.this, "DailySalesReport.txt");
				printConnected = true;
			}
    		else {
    			printConnected = false;
    		}
			
    		// Closed after every attempt, so each retry has to open a new connection.
    		connection.CloseConnection();
            return null;
		}
		
		@Override
	    protected void onPostExecute(Void result) {
			progDialog.dismiss();
			if(printConnected) {
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				EndRouteActivity.this.finish();
			}
			else {
				// A failure with the counter above 3 gives up. Otherwise the retry dialog is shown
				// and the screen stays open.
				if(Global.getInstance().getRetryCounter() > 3) {
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					EndRouteActivity.this.finish();
				}
				else {
					showDialog(Constant.RETRY_DIALOG);
					return;
				}				
			}
			// Both the success path and the give-up path reach this point, then start the calling
			// menu screen.
			EndRouteActivity.this.finish();
			if(screenName.equals("frmMainMenu")){
				Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			else if(screenName.equals("frmMainChartMenu")){
				Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}
	}
}
