/*
 * Lists the documents recorded for the current route and employee and reprints the ones the user
 * ticks. FetchDocList loads the rows in the background and places them in a GridAdaptor behind a
 * header row, whose checkbox ticks or clears every row. Pressing Print checks that something is
 * selected and then picks a printer from the setup codes. Codes 3 and 4 hand the rows to the
 * Maestro or Bixolon screen through the static docLst and close this screen when it returns. Any
 * other code opens a Bluetooth Zebra connection on a worker thread, which reports to printHandler;
 * PrintTask then prints each selected row, and the shared retry counter in Global limits how often
 * the retry dialog is offered.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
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
import java.util.List;

public class ReprintDocActivity extends MainActivity implements View.OnClickListener{

	private Button btnPrint,btnBack;
	/**
	 * A new Zebra connection is built for each print attempt (the first press or a retry);
	 * PrintTask reads its printer and closes it after the loop.
	 */
	ZebraPrintConnection connection;
	public GridAdaptor mAdaptor=null;
	private ListView docList;
	private Handler printHandler;
	/**
	 * Holds the most recent list returned by FetchDocList's background query.
	 */
	public ArrayList<Object> docArray =null;
	/**
	 * Static, so the list assigned here just before a Maestro or Bixolon screen starts stays
	 * reachable after this activity instance is gone.
	 */
	public static List<Object> docLst = new ArrayList<Object>();
	/**
	 * Written by PrintTask on its worker thread and read in onPostExecute to choose between the
	 * success toast and the retry path; each printed document overwrites it.
	 */
	private boolean printConnected = false;
	private Utility utility=null;
	/**
	 * Static handle to the header row's checkbox; PrintTask clears it after a successful Zebra
	 * print.
	 */
	public static CheckBox checkAll;
	/**
	 * Scratch references reused by the header checkbox and the Print button; onClick sets both to
	 * null in its finally block.
	 */
	GridAdaptor temp = null;
	ArrayList<Object> tempList = null;
	/**
	 * A single request code serves both external printer screens, so onActivityResult handles
	 * their results the same way.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Becomes the default handler for every thread that has no handler of its own, including
         // the Bluetooth and AsyncTask threads started here.
         Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

         setContentView(R.layout.screen_reperint_doc);
         getSupportActionBar().setTitle(R.string.title_reprint_document);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         Utility.writeAppLog("ReprintDoc : Start");

         // Clears the shared selection flag on entry; onClick recomputes it from the rows each
         // time Print is pressed.
         Global.getInstance().setDocSelected(false);

			/*initializing the handler to handle the message send by the secondary thread
			 * 
			 */
         try {
        	 // Created on the main thread, so it runs on the main looper and the Bluetooth thread
        	 // can safely drive UI through it. The code is: 2 = connecting, 1 = connection open,
        	 // any other value = failure.
        	 printHandler = new Handler(){
        		//inner class
        		 ProgressDialog pd = new ProgressDialog(ReprintDocActivity.this);
        		 //overriding handleMessage
        		 public void handleMessage(android.os.Message msg) {

        			 // The same ProgressDialog instance is shown on code 2 and dismissed on the
        			 // later code 1 or 0, so that pair must arrive in order for each attempt.
        			 if (msg.what==2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
        			 }else {
						pd.dismiss();

						if(msg.what==1) {
							// The connection is open by this point, so PrintTask can use
							// connection.getPrinter() on it.
							new PrintTask().execute();
						}else{
							// The retry prompt appears while the counter is 0 through 3, and each
							// Yes adds one. After four Yes taps the counter is 4, so the next
							// failure resets it and shows the failure toast instead.
							if(Global.getInstance().getRetryCounter() <= 3)
								showDialog(Constant.RETRY_DIALOG);
							else{
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
							}
						}


					}
        			 
        		};
        		
        	};
        	
			
         } catch (Exception e) {
        	 e.printStackTrace();
			}

         try {
        	 utility = new Utility();

        	 //Getting the control from screen
        	 TextView title = (TextView) findViewById(R.id.tvTitle);
        	 title.setText(getString(R.string.title_reprint_document));

        	 //Documentation Help
        	 try {
        		 // The help button and the Help menu item open HelpActivity with the same extras.
        		 findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
						intent.putExtra("screenName", "Reprint Documents");
						intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}


        	 // Getting controls on screen
        	 btnPrint = (Button)findViewById(R.id.btnReprintPrint);
        	 btnBack = (Button) findViewById(R.id.btnReprintCancel);
        	 docList = (ListView) findViewById(R.id.lvReprintDocList);
        	 // The header must be added before an adapter is set. The list then wraps every
        	 // adapter, even null, in a HeaderViewListAdapter, which is why other code unwraps it
        	 // with getWrappedAdapter.
        	 docList.addHeaderView(getHeaderView());
        	 docList.setAdapter(null);
        	 
        	 btnPrint.setOnClickListener(this);
        	 btnBack.setOnClickListener(this);

        	 //Hiding the back button on this screen.
        	 btnBack.setVisibility(View.GONE);
        	 // Loads the rows off the UI thread; until it finishes, the wrapped adapter is null
        	 // and the checkbox and Print handlers do nothing.
        	 new FetchDocList().execute();
         }catch (Exception e) {
			e.printStackTrace();
         }
}




protected void onDestroy() {
	super.onDestroy();
	
	Utility.writeAppLog("ReprintDoc : End");
}

private View getHeaderView() {
	
	// Uses the row layout itself, so the header columns line up with the rows; inflated with no
	// parent and given a darker background.
	View view  = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_reprint_document, null);
	view.setBackgroundColor(getResources().getColor(R.color.slider_background));

	checkAll = (CheckBox) view.findViewById(R.id.cbDocNumber);
	checkAll.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// Copies the header box state into every row's isSelected. Example: ticking the box
			// with three rows sets all three to true.
			boolean value = checkAll.isChecked();
		
			
			// Guards against clicks before FetchDocList has installed the GridAdaptor, when the
			// wrapper still holds null.
			if (docList.getAdapter() != null && ((HeaderViewListAdapter) docList.getAdapter()).getWrappedAdapter() != null) {

				 temp = (GridAdaptor) ((HeaderViewListAdapter) docList.getAdapter()).getWrappedAdapter();
				 tempList = (ArrayList<Object>) temp.getOBJlist();
						
						for (Object object : tempList ) {
							ReprintDocListDO docNo = (ReprintDocListDO) object;
							if(value)
								docNo.isSelected=true;
							else
								docNo.isSelected=false;
						}
					
				// Redraws the rows so their checkboxes show the new flags.
				temp.notifyDataSetChanged();
				 
			}
		}
	});
	
	TextView tvDocNo = (TextView) view.findViewById(R.id.tvDocNo);
	tvDocNo.setTextColor(Color.BLACK);
	tvDocNo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	
	TextView tvDocDescription = (TextView) view.findViewById(R.id.tvDocDescription);
	tvDocDescription.setTextColor(Color.BLACK);
	tvDocDescription.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	
	return view;
}

public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btnReprintCancel:
		finish();
		break;
	case R.id.btnReprintPrint:
		// Resets the flag and then ORs in each row's isSelected. Example: rows false, true, false
		// leave the flag true.
		Global.getInstance().setDocSelected(false);
		
		// Returns early if the list has not loaded yet.
		temp = (GridAdaptor) ((HeaderViewListAdapter) docList.getAdapter()).getWrappedAdapter();
		if (temp == null)
			break;
		tempList = (ArrayList<Object>) temp.getOBJlist();
		 
		 
		int size = tempList.size();
		try {
				ReprintDocListDO listObj;
				boolean select;
				for (int i = 0; i < size; i++) {
					listObj = (ReprintDocListDO) tempList.get(i);
					select = listObj.isSelected;
					Global.getInstance().setDocSelected(
							Global.getInstance().isDocSelected() || select);
				}
				if (Global.getInstance().isDocSelected()) {

					// The app setup's printerCode wins unless it is -1, in which case the device
					// setup decides. Example: app -1 and device 4 go to Bixolon; app 3 goes to
					// Maestro whatever the device says. Every other combination falls through to
					// Zebra.
					if (Global.getInstance().getAppSetupDO().printerCode == 3 ||
							(Global.getInstance().getAppSetupDO().printerCode == -1
									&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {

						// Published before the screen starts. The finally block below nulls only
						// the tempList field, so docLst keeps the list.
						docLst = tempList;
						startMaestroPrintActivity();

					}
					else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
							(Global.getInstance().getAppSetupDO().printerCode == -1
									&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {

						docLst = tempList;
						startBixolonPrintActivity();

					}
					else {

						connection = new ZebraPrintConnection();
						// Opening a Bluetooth connection blocks, so it runs on its own thread.
						// Results return only through printHandler messages.
						new Thread(new Runnable() {
							public void run() {
								Looper.prepare();
								try {

									connection.zebraPrinterConnection = null;
									connection.zebraPrinterConnection = new BluetoothPrinterConnection(
											Global.getInstance().getConfigDO().printer_mac_address);
									// Saves the configured printer address through SettingsHelper
									// before connecting.
									SettingsHelper.saveBluetoothAddress(ReprintDocActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
									// Sent before open() so the connecting dialog is visible while
									// the call blocks.
									printHandler.sendEmptyMessage(2);
									connection.zebraPrinterConnection.open();
									printHandler.sendEmptyMessage(1);

								} catch (Exception e) {
									// Handle communications error here.
									e.printStackTrace();
									// Any exception from building or opening the connection
									// becomes code 0, which leads to the retry logic in
									// printHandler.
									printHandler.sendEmptyMessage(0);
								}
								Looper.myLooper().quit();
								Looper.loop();
							}
						}).start();
					}
				}else{
					// Shown when no row is selected, including when the list is empty.
					Toast.makeText(Global.getInstance().getMainContext(), getString(R.string.msg_no_docs_available), Toast.LENGTH_SHORT).show();

				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Runs after every path through the try, including the early hand-off to the printer
			// screens.
			temp = null;
			tempList = null;
		}
		break;
	}
}	

public void onBackPressed() {	
	clear();
	finish();
}

private void clear()
{
	
}

//Showing alert dialog to retry printing.
protected Dialog onCreateDialog(int id) {
    // Reached through showDialog(Constant.RETRY_DIALOG). Only that id builds a dialog; any other
    // id returns null.
    Dialog dialog = null;
    if (id==Constant.RETRY_DIALOG) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_print_retry))
			   .setTitle(getString(R.string.msg_title_print_retry))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Yes counts one more attempt and then repeats the same printer routing and
		        	   // Bluetooth connect as the Print button.
		        	   Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);

						if (Global.getInstance().getAppSetupDO().printerCode == 3 ||
								(Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
							// Uses whatever the tempList field holds when Yes is tapped.
							docLst = tempList;
							startMaestroPrintActivity();
						}
						else if (Global.getInstance().getAppSetupDO().printerCode == 4 ||
								(Global.getInstance().getAppSetupDO().printerCode == -1
										&& Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
							docLst = tempList;
							startBixolonPrintActivity();
						}
			        	 else {
			           				connection = new ZebraPrintConnection();
			    				
			    						// Same connect sequence as in onClick: 2 before open, 1 on
			    						// success, 0 on any exception.
			    						new Thread(new Runnable() {
			                        		  			public void run() {
			                        		  				Looper.prepare();
			                        		  				try {

			                        		  					connection.zebraPrinterConnection = null;
			                        		  					connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance().getConfigDO().printer_mac_address);
			                        		  					SettingsHelper.saveBluetoothAddress(ReprintDocActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
			                        		  					printHandler.sendEmptyMessage(2);
			    		                        				connection.zebraPrinterConnection.open();
			    		                        				printHandler.sendEmptyMessage(1);

			                        		  				} catch (Exception e) {
			                        		  					// Handle communications error here.
			                        		  					e.printStackTrace();
			                        		  					printHandler.sendEmptyMessage(0);
			                        		  				}
			                        		  				Looper.myLooper().quit();
			                        		  				Looper.loop();
			                        		  			}
			                        		  		}).start();
							}
		           
		           }
		       })
		       .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // No ends the retry cycle, so the next print starts counting from zero.
		        	   Global.getInstance().setRetryCounter(0);
		        	   // onCreateDialog results are cached per id. Removing RETRY_DIALOG makes the next
		        	   // failure build a fresh dialog.
		        	   removeDialog(Constant.RETRY_DIALOG);
		                dialog.cancel();

		           }
		       });
		dialog = builder.create();
    	
    }

    return dialog;
}

/**
 * Marks the request as a reprint through REP_TYPE and waits for the outcome under
 * MAESTRO_OR_BIXOLON_PRINT.
 */
private void startMaestroPrintActivity() {
	Intent i = new Intent(getApplicationContext(), MaestroPrinterActivity.class);
	i.putExtra("REP_TYPE", Constant.MBP_REP_REPRINT);
	Utility.lockCurrentOrientation(this);
	startActivityForResult(i,MAESTRO_OR_BIXOLON_PRINT);
}

/**
 * Same as the Maestro launcher but targets the Bixolon screen, with the same extra and request
 * code.
 */
private void startBixolonPrintActivity() {
	Intent i = new Intent(getApplicationContext(), BixolonPrinterActivity.class);
	i.putExtra("REP_TYPE", Constant.MBP_REP_REPRINT);
	Utility.lockCurrentOrientation(this);
	startActivityForResult(i,MAESTRO_OR_BIXOLON_PRINT);
}


/**
 * Only results from the Maestro or Bixolon screens are handled here; Zebra printing reports
 * through PrintTask instead.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if(requestCode == MAESTRO_OR_BIXOLON_PRINT){
		try{
			// The printer screens report PRINT_SUCCESS for success and PRINT_FAIL for failure. Other codes show
			// no toast, and this screen finishes whatever the result.
			if(resultCode == Constant.PRINT_SUCCESS){
				Toast.makeText(ReprintDocActivity.this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
			}else if(resultCode == Constant.PRINT_FAIL){
				Toast.makeText(ReprintDocActivity.this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
			}
			Utility.writeAppLog("ReprintDocActivity OnActivityResult : End Now Finishing the activity");
			finish();
		}catch (Exception e) { Utility.writeAppLog("EXCEPTION ReprintDocActivity OnActivityResult : "+Utility.getStackTrace(e));
			Utility.showException(ReprintDocActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			e.printStackTrace(); }
	}
}

/**
 * Overload that shows a plain OK alert with the given text. It is separate from the managed
 * showDialog(int) that the retry flow uses.
 */
private void showDialog(String msg) {
	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	alertDialog.setMessage(msg);
	alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	alertDialog.show();
}

/**
 * Fetches the reprintable documents in the background and installs them as the list's adapter on
 * the main thread.
 */
public class FetchDocList extends AsyncTask<Void, Void, ArrayList<Object>>{
	/**
	 * Looked up when the task is constructed, which happens on the main thread in onCreate.
	 */
	ProgressBar progBar = (ProgressBar) findViewById(R.id.reprintProgBar);
	 
	@Override
	protected void onPreExecute() {
		progBar.setVisibility(View.VISIBLE);
	}

	protected ArrayList<Object> doInBackground(Void... params) {
		 MiscellaneousService miscellaneousService=new MiscellaneousService();
		 String query = getString(R.string.query_get_doc_list_reprint);
		 // Fills the query's placeholders with quoted values. Example: route number 12 turns
		 // "(ROUTE)" into "'12'".
		 query = query.replace("(ROUTE)", "'"+Global.getInstance().getAppDO().routeNumber+"'");
		 query = query.replace("(EMPLOYEE)", "'"+Global.getInstance().getAppDO().employeeNumber+"'");
		 ArrayList<Object> docObjList=miscellaneousService.getReprintDocList(query);
		 System.out.println("No of docs  :: "+docObjList.size());
		 docArray=docObjList;
		return docObjList;
	}
	
	protected void onPostExecute(ArrayList<Object> temp) {
		// The resulting adapter is wrapped by the list in a HeaderViewListAdapter because a header
		// was added in onCreate.
		mAdaptor = new GridAdaptor(getApplicationContext(), "frmReprintDocs", R.layout.list_reprint_document, temp);
		docList.setAdapter(mAdaptor);    
		progBar.setVisibility(View.INVISIBLE);
	}
}

/**
 * Home closes the screen, help and notifications open their activities, and every case still
 * passes on to the superclass.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
			intent.putExtra("screenName", "Reprint Documents");
			intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
			startActivity(intent);
			break;
		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
	}
	
	return super.onOptionsItemSelected(item);
}

/**
 * Runs only after printHandler receives code 1, so connection has been opened. Prints every
 * selected row in list order and leaves a printed row unselected, so a retry resends only the rows
 * that were not printed.
 */
public class PrintTask extends AsyncTask<Void, Void, Void> {

/**
 * Cancelling the progress dialog closes the whole screen rather than just stopping the task.
 */
private CustomProgDialog progDialog = new CustomProgDialog(ReprintDocActivity.this);
GridAdaptor temp = null;
ArrayList<Object> tempList = null;
@Override
protected void onPreExecute() {
        progDialog.setMessage(getString(R.string.msg_processing));
        progDialog.show();
        progDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
        	public void onCancel(DialogInterface arg) {						
        		finish();
				
			}
        });
}
@Override
protected Void doInBackground(Void... params) {
        
        //Printing logic goes here
        try {

			// Locals that shadow the task's fields and hold the list currently shown on screen.
			GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) docList.getAdapter()).getWrappedAdapter();
			ArrayList<Object> tempList = (ArrayList<Object>) temp.getOBJlist();
 			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();

			for (int i = 0; i < tempList.size(); i++) {
				ReprintDocListDO listObj = (ReprintDocListDO) tempList.get(i);
				// A transactionType that is not a number throws here. The catch below then marks
				// the run as failed, and the remaining rows are not printed.
				int transType = Integer.parseInt(listObj.transactionType);
				String docNo = listObj.docNo;
				String docDescription = listObj.docDescription;
				boolean isChecked = listObj.isSelected;
				
				if (isChecked) {
					ArrayList<Object> arrayOfDetail = null;
					ReportService reportService = new ReportService();
					
					// Types 1 to 6 share the order/invoice report and 7 is a receipt; these two
					// print a signature as well. Types 8 to 12 each have their own report, and any
					// other type is skipped silently.
					switch (transType) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						arrayOfDetail = reportService.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);

						// Each report is written to a named text file first, then sent to the
						// printer by that file name.
						fileGenOnSD.generateOnSDOrderOrInvoiceReport("OrderOrInvoiceReport.txt", docNo,Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().distributorName,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);

						// printConnected follows the last selected document. Example: if document
						// A prints and then getPrinter returns null for B, it ends false and the
						// retry path runs with only B still selected.
						connection.printer = connection.getPrinter();
						
						// isFrmReprint is set only around the order/invoice send and its
						// signature, and is turned off again after the signature.
						connection.isFrmReprint = true;
						
						if (connection.printer != null) {
							connection.sendTestLabel(ReprintDocActivity.this,"OrderOrInvoiceReport.txt");
							printConnected = true;
							listObj.isSelected = false;
						} else {
							printConnected = false;
						}
						
						
						// The signature is sent whether or not a printer was found above.
						connection.printSignature(reportService.getCustOrderSign(docNo));
						connection.isFrmReprint = false;
						
						break;
					case 7:
						
						arrayOfDetail = reportService.getRecieptReportDetails(docNo, Global.getInstance().getAppDO().routeNumber);
						fileGenOnSD.generateOnSDRecieptReport("ReceiptReport.txt", docNo, arrayOfDetail);

						// This result is overwritten just below by the same getPrinter check the
						// other types use.
						printConnected = connection.optionalConnectionTest(ReprintDocActivity.this, "ReceiptReport.txt");
						// Printer lookup and send mirror the order/invoice case, but without the
						// isFrmReprint flag.
						connection.printer = connection.getPrinter();
							if (connection.printer != null) {
								connection.sendTestLabel(ReprintDocActivity.this,"ReceiptReport.txt");
								printConnected = true;
								listObj.isSelected = false;
							} else {
								printConnected = false;
							}

						// As with orders, the receipt signature is sent whether or not the printer
						// was found.
						connection.printSignature(reportService.getRecieptSign(docNo));
						break;
					case 8:
						
						// Load, unload, request-load and count reports print no signature.
						arrayOfDetail = reportService.getLoadProductDetails(docNo);
						fileGenOnSD.generateOnSDLoadProduct("LoadProductReport.txt", docNo,Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().distributorName,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);

						connection.printer = connection.getPrinter();
							if (connection.printer != null) {
								connection.sendTestLabel(ReprintDocActivity.this,"LoadProductReport.txt");
								printConnected = true;
								listObj.isSelected = false;
							} else {
								printConnected = false;
							}
						
						break;
					case 9:

						arrayOfDetail = reportService.getGoodUnloadDetail(docNo);
						fileGenOnSD.generateOnSDGoodUnloadLoadReport("GoodUnloadLoadReport.txt", docNo,Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().distributorName,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);
						Log.d("Distributor Name ",":::::"+Global.getInstance().getAppDO().distributorName);

						connection.printer = connection.getPrinter();
								if (connection.printer != null) {
									connection.sendTestLabel(ReprintDocActivity.this,"GoodUnloadLoadReport.txt");
									printConnected = true;
									listObj.isSelected = false;
								} else {
									printConnected = false;
								}
							
						break;
						
					case 10:
						
						arrayOfDetail = reportService.getBadUnloadDetail(docNo, Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
						fileGenOnSD.generateOnSDBadUnloadLoadReport("BadUnloadLoadReport.txt", docNo,Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().distributorName,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);
						
							connection.printer = connection.getPrinter();
							if (connection.printer != null) {
								connection.sendTestLabel(ReprintDocActivity.this,"BadUnloadLoadReport.txt");
								printConnected = true;
								listObj.isSelected = false;
							} else {
								printConnected = false;
							}
							
						break;
					case 11:
						arrayOfDetail = reportService.getRequestLoadDetails(docNo);
						fileGenOnSD.generateOnSDRequestLoad("RequestLoad.txt", docNo,Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().distributorName,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);

						Log.d("Distributor Name ",":::::"+Global.getInstance().getAppDO().distributorName);

						connection.printer = connection.getPrinter();
								if (connection.printer != null) {
									connection.sendTestLabel(ReprintDocActivity.this,"RequestLoad.txt");
									printConnected = true;
									listObj.isSelected = false;
								} else {
									printConnected = false;
								}
	
						break;
					case 12:
						
						arrayOfDetail = reportService.getPhysicalCount(docNo, Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().distributorCode);
						fileGenOnSD.generateOnPhysicalCounting("PhysicalCountingReport.txt", docNo,Global.getInstance().getAppDO().employeeNumber,Global.getInstance().getAppDO().employeeName,Global.getInstance().getAppDO().distributorCode,
								Global.getInstance().getAppDO().distributorName,Global.getInstance().getAppDO().routeNumber,Global.getInstance().getAppDO().routeName,Global.getInstance().getAppDO().vehicleNumber,arrayOfDetail);
						Log.d("Distributor Name ",":::::"+Global.getInstance().getAppDO().distributorName);
						connection.printer = connection.getPrinter();
						if (connection.printer != null) {
							connection.sendTestLabel(ReprintDocActivity.this,"PhysicalCountingReport.txt");
							printConnected = true;
							listObj.isSelected = false;
						} else {
							printConnected = false;
						}
						
						
						break;
					}
				} 
			}
			
			
				// Closed once after all rows, so every selected document goes through the same
				// open connection.
				connection.CloseConnection();		
        }catch(Exception e){
        	// Any failure counts as not printed, so onPostExecute offers a retry or gives up.
        	printConnected = false;
        	// Closing here is wrapped separately so an error while closing cannot hide the
        	// original exception.
        	try { connection.CloseConnection(); } catch (Exception ce) { ce.printStackTrace(); }
        	// AsyncTask worker threads normally have no looper
        	if (Looper.myLooper() != null)
        		Looper.myLooper().quit();
        	e.printStackTrace();
        	Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()).toString() + Utility.getStackTrace(e) + ";");
			Utility.showException(ReprintDocActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        
        return null;
}
@Override
protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismissed before refreshing so the rows unselected during printing show at once.
        progDialog.dismiss();

    	try
    	{
    	((GridAdaptor) ((HeaderViewListAdapter) docList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		
    	}
        //Displaying messages that is printed successfully or not
        if(printConnected){
            Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg),
			          Toast.LENGTH_LONG).show();
            if(checkAll.isChecked())
            	checkAll.setChecked(false);
            Global.getInstance().setRetryCounter(0);
        }else{
        	// Above 3 it gives up: the counter is reset and no dialog is shown. At 3 or below,
        	// publishProgress routes to onProgressUpdate, which opens the retry dialog.
        	if(Global.getInstance().getRetryCounter() > 3){
        		Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg),
  			          Toast.LENGTH_LONG).show();
	      		Global.getInstance().setRetryCounter(0);
            }
			else
				publishProgress();
        }

        
}

/**
 * Shows the managed retry dialog, whose Yes button reconnects and starts a new PrintTask.
 */
protected void onProgressUpdate(Void... values) {
    showDialog(Constant.RETRY_DIALOG);
};
}




	
}
