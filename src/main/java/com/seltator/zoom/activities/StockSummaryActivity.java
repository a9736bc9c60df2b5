/*
 * Shows per-item stock totals on a screen and prints them. onCreate loads rows through
 * getStockList, which queries van stock, can merge in distributor stock by item number, and adds
 * up the totals shown under the list. The rows are kept in the static stockList, which PrintTask
 * also reads. Printing goes to a Maestro or Bixolon activity, whose result closes the screen, or
 * to a Zebra path: a worker thread opens Bluetooth and reports through printHandler, which starts
 * PrintTask on success. On failure RETRY_DIALOG appears, and its Yes button repeats the same
 * printer choice.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class is used for showing the stock summary details.
 */
public class StockSummaryActivity extends AppCompatActivity {

	TextView tvTotalDamage, tvTotalExpire, tvTotalStock, tvTotalVan,
			tvTotalItems, tvNoRecords;
	ListView listStockSummary;
	/**
	 * Static, so the list outlives this instance. It is replaced in onCreate and read by the
	 * adapter and by PrintTask when it writes the report file.
	 */
	public static List<Object> stockList = new ArrayList<Object>();
	Button btnExit, btnPrint;
	private int scrWidth;
	/**
	 * One request code serves both the Maestro and the Bixolon activity, and onActivityResult does
	 * not check it.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;

	private GridAdaptor mGridAdaptor;
	private Dialog dialog;
    private Button ok, cancel;
    private ImageButton closeAlert;
    private BluetoothAdapter mBluetoothAdapter;

	private boolean printConnected = false;
	/**
	 * Counts the Yes presses on RETRY_DIALOG. Both printHandler and PrintTask compare it with 3 to
	 * decide between offering another retry and giving up with a failure toast.
	 */
	private int retryCounter = 0;
	private static final int RETRY_DIALOG = 333;

	/**
	 * Any message it receives shows RETRY_DIALOG. PrintTask.onProgressUpdate uses it so that a
	 * failed Zebra print reopens the retry prompt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showDialog(RETRY_DIALOG);
		}
	};

	/**
	 * Replaced on each Zebra attempt. The worker thread opens its Bluetooth link, and PrintTask
	 * then prints over it and closes it.
	 */
	ZebraPrintConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // Sets the default handler for every thread in the process, not only this screen's
	    // threads, so uncaught errors from the printer worker threads also reach
	    // UnCaughtException.
	    Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(StockSummaryActivity.this));
		Utility.writeAppLog("StockSummary : Start");
		setContentView(R.layout.screen_stock_summary);
		// Created once and reused each time the Bluetooth-disabled alert is shown. Its content
		// view is replaced on every display.
		dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getSupportActionBar().setTitle(R.string.title_stock_summary);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		try {
        	// Receives status codes from the Zebra worker threads and handles them on the thread
        	// that built it. Code 2 means connecting, 1 means opened and 0 means failed.
        	printHandler = new Handler()
    		{
    			// A single progress dialog belongs to this handler. Code 2 shows it and the next
    			// code 1 or 0 dismisses it, so both messages from one attempt share it.
    			ProgressDialog pd = new ProgressDialog(StockSummaryActivity.this);
    	         @Override
    	         public void handleMessage(Message msg) 
    	         {
    	        	 if(msg.what == 2)
    	           	 {
    	             	pd.setMessage(getString(R.string.msg_connecting));
    	                pd.setCancelable(false);
    	                pd.show();	
    	           	  }
    	           	  else
    	           	  {
    	           		  pd.dismiss();
    	           		  if(msg.what == 1)
    	           		  {
    	           			  // Resets the counter kept in Global, which is separate from this
    	           			  // activity's retryCounter. The local counter is reset only after a
    	           			  // successful print or a final failure.
    	           			  Global.getInstance().setRetryCounter(0);	//reset retry count = 0
    	           			  new PrintTask().execute();
    	           		  }
    	           		  else
    	           		  {
    	           			// Worked count: the first failure arrives with retryCounter 0 and
    	           			// shows the dialog, and each Yes raises the counter by one. When a
    	           			// failure arrives at 4, after four retries, the counter is reset and
    	           			// the failure toast appears instead.
    	           			if (retryCounter <= 3) {
									showDialog(RETRY_DIALOG);
    	           			  }
    	           			  else {	//failed after 4 attempts
    	           				  Global.getInstance().setRetryCounter(0);
    	           				  retryCounter = 0;
    	           				  Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
    	           			  }
    	           		  }
    	           	  }	 
    	         }
    		};
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
		
		try {
			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_stock_summary));
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
					intent.putExtra("screenName", "Stock Summary");
					// On mobile devices the help screen is asked to use landscape.
					if(Global.getInstance().isMobileDevice()){
						intent.putExtra("landscape", "landscape");
					}
					intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// The screen width is read here and passed to getHeader, which does not use it.
		scrWidth = display.getWidth();
		tvTotalItems = (TextView) findViewById(R.id.tvTotalItems);
		tvTotalVan = (TextView) findViewById(R.id.tvTotalVan);
		tvTotalStock = (TextView) findViewById(R.id.tvTotalStock);
		tvTotalExpire = (TextView) findViewById(R.id.tvTotalExpire);
		tvTotalDamage = (TextView) findViewById(R.id.tvTotalDamage);

		listStockSummary = (ListView) findViewById(R.id.lvStock);

		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);

		btnExit = (Button) findViewById(R.id.btnExit);
		btnPrint = (Button) findViewById(R.id.btnPrint);
		btnExit.setVisibility(View.GONE);
		// The getStockList call also fills totalVan, totalStock, totalExpired and totalDamange,
		// which are shown a few lines below. Those fields start at zero because field initializers
		// run before onCreate.
		stockList = getStockList();
		if (stockList.isEmpty()) {
			btnPrint.setEnabled(false);
		}
		try {
			// The header is added before setAdapter, the order that older ListView versions
			// require.
			listStockSummary.addHeaderView(getHeader(null, scrWidth));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stockList.size() == 0) {
			tvNoRecords.setVisibility(View.VISIBLE);
		}
		// The adapter gets the same list object stored in stockList, so the rows on screen are the
		// ones PrintTask writes out.
		mGridAdaptor = new GridAdaptor(StockSummaryActivity.this, "frmStockSummary", R.layout.stock_item_layout, stockList);
		listStockSummary.setAdapter(mGridAdaptor);
		
		tvTotalItems.setText(String.valueOf(stockList.size()));
		tvTotalVan.setText(String.valueOf(totalVan));
		tvTotalStock.setText(String.valueOf(totalStock));
		tvTotalExpire.setText(String.valueOf(totalExpired));
		tvTotalDamage.setText(String.valueOf(totalDamange));

		listStockSummary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks are made in this order: no Bluetooth adapter gives a toast, Bluetooth off
				// gives the settings alert, and only with Bluetooth on does an empty stockList
				// quietly skip printing.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    Toast.makeText(StockSummaryActivity.this, "Sorry...Thius device doesn't Support Bluetooth", Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    // Bluetooth is not enabled
                    dialog.setCancelable(false);
                    LayoutInflater layoutInflater = LayoutInflater.from(StockSummaryActivity.this);
                    View promptView = layoutInflater.inflate(R.layout.custom_alert_dialogu, null);
                    dialog.setContentView(promptView);


                    TextView customTitle = (TextView) promptView.findViewById(R.id.tvTitle);
                    customTitle.setText("Alert");

                    TextView cutomMessage = (TextView) promptView.findViewById(R.id.tvMsg);
                    cutomMessage.setText(R.string.msg_bluetooth_disabled);


                    ok = (Button) promptView.findViewById(R.id.ok);
                    cancel = (Button) promptView.findViewById(R.id.cancel);
                    closeAlert = (ImageButton) promptView.findViewById(R.id.closeAlert);

                    // OK only opens the system Bluetooth settings. It leaves the alert open, so
                    // the user returns to it and must press Cancel or Close.
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intentOpenBluetoothSettings = new Intent();
                            intentOpenBluetoothSettings.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intentOpenBluetoothSettings);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    closeAlert.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Close reuses Cancel's listener, so both simply dismiss the shared
                            // dialog.
                            cancel.callOnClick();
                        }
                    });

                    dialog.show();

                } else {
                    // Bluetooth was enable
					if(!stockList.isEmpty()) {
						// A printerCode of 3 chooses Maestro and 4 chooses Bixolon. A value of -1
						// defers to the device setup's code, so app -1 with device 4 chooses
						// Bixolon. Any other value falls through to Zebra.
						if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
							startMaestroPrintActivity();
						} else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
							startBixolonPrintActivity();
						} else {
							connection = new ZebraPrintConnection();
							Thread t = new Thread(new Runnable() {
								public void run() {
									// Gives this background thread a Looper before any handler
									// code runs on it.
									Looper.prepare(); //For Preparing Message Pool for the child Thread
									try {
										connection.zebraPrinterConnection = null;
										connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
										// The printer address is saved through SettingsHelper
										// before the connection is opened.
										SettingsHelper.saveBluetoothAddress(StockSummaryActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
										// Code 2 is sent before the blocking open() so the
										// connecting dialog shows while it waits. After that, code
										// 1 or 0 tells the main thread how it ended.
										printHandler.sendEmptyMessage(2);
										connection.zebraPrinterConnection.open();
										printHandler.sendEmptyMessage(1);
									} catch (Exception e) {
										e.printStackTrace();
										// Any exception, from building the connection or from
										// open(), turns into code 0, which printHandler routes to
										// the retry count.
										printHandler.sendEmptyMessage(0);
									}
									Looper.myLooper().quit();
									Looper.loop(); //Loop in the message queue
								}
							});

							t.start();
						}
					}
				}
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// The toolbar up arrow acts like the back button and closes the screen.
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_help_product:{
				Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
				intent.putExtra("screenName", "Stock Summary");
				if (Global.getInstance().isMobileDevice()) {
					intent.putExtra("landscape", "landscape");
				}
				intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
				startActivity(intent);
				break;
			}
			case R.id.print:{
				// The print menu item runs the button's own click listener, so the same Bluetooth
				// and printer checks apply.
				btnPrint.callOnClick();
				break;
			}
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("StockSummary : End");
	}

	/**
	 * These totals are declared here but filled by getStockList during onCreate, then shown in the
	 * total labels.
	 */
	double totalVan = 0, totalStock = 0, totalExpired = 0, totalDamange = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Reverses the orientation lock set by startMaestroPrintActivity or
			// startBixolonPrintActivity before the printer activity was launched.
			Utility.unlockOrientation(StockSummaryActivity.this);
			
			// The Maestro and Bixolon activities report PRINT_SUCCESS for success and PRINT_FAIL for failure;
			// any other result shows no toast. This screen finishes whatever the result.
			if (resultCode == Constant.PRINT_SUCCESS) 
				Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
			else if (resultCode == Constant.PRINT_FAIL)
				Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				
			Utility.writeAppLog("StockSummaryActivity OnActivityResult : End Now Finishing the activity");
			finish();
		} catch (Exception e) {
			Utility.writeAppLog("EXCEPTION StockSummaryActivity OnActivityResult : "+Utility.getStackTrace(e));
			Utility.showException(StockSummaryActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

			e.printStackTrace();
		}
	}

	/**
	 * Builds the rows and running totals. Van stock comes from the resource query, distributor
	 * stock is merged in when enableDCStock is set, then fresh, stale and damage stock are added
	 * across all rows.
	 */
	private List<Object> getStockList() {

		List<Object> tempList = new ArrayList<Object>();
		String query = getString(R.string.query_stock_summary);
		
		if(!Global.getInstance().getAppSetupDO().enableDCStock){
			// Without distributor stock, only items with some positive fresh, damage or stale van
			// stock stay. An item at 0, 0 and 0 is left out.
			query = query + " and (InternalStockInfo.VANFreshStock>0 or InternalStockInfo.vanDamageStock>0 or InternalStockInfo.VanStaleStock>0)"; 
		}
		
		ItemPromotionService service = new ItemPromotionService();
		ArrayList<Object> list = service.getStockSummaryList(query);
		list.size();
		
		//put dist stock after intstock
		if(Global.getInstance().getAppSetupDO().enableDCStock){
			try {
				tvTotalStock.setVisibility(View.VISIBLE);
				
				String distributorCode = Global.getInstance().getAppDO().distributorCode;
				// quotes are doubled so the code cannot break out of the SQL literal
				String distQuer = "SELECT DistributorStockInfo.ItemNumber as itemNumber,DistributorStockInfo.DistributorCode as distributorCode, DistributorStockInfo.Stock as stock, ItemMaster.ItemDescription as itemDescription FROM DistributorStockInfo INNER JOIN ItemMaster ON DistributorStockInfo.ItemNumber = ItemMaster.ItemNumber WHERE (DistributorStockInfo.DistributorCode = '"+(distributorCode == null ? null : distributorCode.replace("'", "''"))+"')";
				Global.getInstance().getDbObj().openDataBase();
				DistributorStockDO distStockDO = new DistributorStockDO();
				// Each distributor row is read into a DistributorStockDO, the same type the loop
				// below casts it to.
				ArrayList<Object> distList = Global.getInstance().getDbObj().fetchAllRows(distQuer, distStockDO);

				for(int i=0;i<distList.size();i++){
					DistributorStockDO distStockDO1 = (DistributorStockDO)distList.get(i);
					boolean isAvailable = false;
					for(int j=0;j<list.size();j++){
						StockSummaryDO stocksumDo = (StockSummaryDO)list.get(j);
						// A matching item number fills distStock on the existing row and adds it
						// to totalStock. The break stops the search at the first match, so only
						// one row per item is updated.
						if(distStockDO1.itemNumber.compareTo(stocksumDo.itemNumber) == 0){
							stocksumDo.distStock = distStockDO1.stock;
							isAvailable = true;
							totalStock += Double.parseDouble(stocksumDo.distStock);
							break;
						}
					}
					// A distributor item with no van row is added at the end, with only its
					// description, number and distributor stock filled.
					if(!isAvailable){
						StockSummaryDO tempStockDo = new StockSummaryDO();
						tempStockDo.item = distStockDO1.itemDescription;
						tempStockDo.itemNumber = distStockDO1.itemNumber;
						tempStockDo.distStock = distStockDO1.stock;
						totalStock += Double.parseDouble(tempStockDo.distStock);
						list.add(tempStockDo);
					}
				}			
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				Global.getInstance().getDbObj().close();
			}
		}
		
		// Van, stale and damage totals are summed over every row, including rows added from
		// distributor stock, after the merge has finished.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				StockSummaryDO stocksumDo = (StockSummaryDO) list.get(i);
				totalVan +=  Double.parseDouble(stocksumDo.freshStock);
				totalExpired += Double.parseDouble(stocksumDo.staleStock); 
				totalDamange +=  Double.parseDouble(stocksumDo.damageStock);
			}

		}
		return list;
	}

	/**
	 * Builds the header row of the stock list.
	 */
	private View getHeader(String[] columns, int scrWidth) throws Exception {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.stock_item_layout, null);
		// The header reuses the row layout and shows each column label in bold on the slider
		// background colour.
		view.setBackgroundColor(getResources().getColor(R.color.slider_background));
		((TextView)view.findViewById(R.id.tvIdno)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvIdno)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tvSr)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvSr)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tvStock)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvStock)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		
		((TextView)view.findViewById(R.id.tvDistStock)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvDistStock)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tvStale)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvStale)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tvDamage)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
		((TextView)view.findViewById(R.id.tvDamage)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		
		// The distributor stock column header is hidden when enableDCStock is off, matching the
		// rows that carry no distributor stock.
		if(!Global.getInstance().getAppSetupDO().enableDCStock){
			((TextView)view.findViewById(R.id.tvDistStock)).setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Assigned in onCreate and used by the Zebra worker threads. A click before onCreate finishes
	 * could not reach it.
	 */
	private Handler printHandler;
    
    
  //Printing using Zebra Printer
	public class PrintTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Created when the task object is built, which happens on the main thread inside
		 * printHandler.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(StockSummaryActivity.this);
		
		@Override
        protected void onPreExecute() 
		{
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			String filename;
			Log.i("printing file::","StockSummaryReport.txt");
			try 
			{
				// The fixed file name must match the one passed to sendTestLabel below, since the
				// report is written to that file and then sent from it.
				filename = "StockSummaryReport.txt";
				Calendar c = Calendar.getInstance();
			    // Formats today's date as day/month/four-digit year for the report heading.
			    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			    String formattedDate = df.format(c.getTime());
			   
				FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
				fileGenOnSD.generateOnSDStockSummaryReport(filename,formattedDate, stockList);
				
				// getPrinter gives a printer object for the connection opened by the worker
				// thread. A null result counts as a failed print.
				connection.printer = connection.getPrinter();
		        if(connection.printer != null)
		        {
		        	//send the report file to the printer
		    		connection.sendTestLabel(StockSummaryActivity.this,"StockSummaryReport.txt");
		    		printConnected = true;
		    	}
		    	else
		    	{
		    		printConnected = false;
		    	}
		    	
			} catch (Exception e) {
				printConnected = false;
				e.printStackTrace();
			} finally {
				try {
					// The connection is closed whatever the outcome, so every retry builds a new
					// ZebraPrintConnection.
					connection.CloseConnection();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			progDialog.dismiss();
			// printConnected was set in doInBackground, and AsyncTask delivers onPostExecute only
			// after doInBackground has returned.
			if(printConnected)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg), Toast.LENGTH_LONG).show();
				retryCounter = 0;
			}
			else
			{
				//failure
				if (retryCounter > 3) {
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					retryCounter = 0; //reset retry count to 0
				}
				else {	//Automatically retry 
					// Goes through publishProgress to onProgressUpdate, which posts to handler to
					// show RETRY_DIALOG.
					publishProgress();
				} 
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		AlertDialog.Builder builder;

		// Only RETRY_DIALOG is built here. Any other id returns null.
		switch (id) {

		case RETRY_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.msg_print_retry))
					.setTitle(getString(R.string.msg_title_print_retry))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Counted before the attempt, so the checks in printHandler
									// and PrintTask see the number of retries made so far.
									++retryCounter;

									// Repeats the printer choice from the print button. The Zebra
									// branch starts a new connection thread that reports through
									// printHandler in the same way.
									if (Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)) {
										startMaestroPrintActivity();
									} else if (Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)) {
										startBixolonPrintActivity();
									} else {
										connection = new ZebraPrintConnection();

										Thread t = new Thread(new Runnable() {
											public void run() {
												Looper.prepare(); // For Preparing Message Pool for the child Thread
												try {
													connection.zebraPrinterConnection = null;
													connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
													SettingsHelper.saveBluetoothAddress(StockSummaryActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
													printHandler.sendEmptyMessage(2);
													connection.zebraPrinterConnection.open();
													printHandler.sendEmptyMessage(1);
												} catch (Exception e) {
													e.printStackTrace();
													printHandler.sendEmptyMessage(0);
												}

												Looper.myLooper().quit();
												Looper.loop(); // Loop in the message queue
											}
										});

										t.start();
									}
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									retryCounter = 0; // reset retry count to 0
									// removeDialog throws away the cached dialog so the next
									// showDialog builds a fresh one.
									removeDialog(RETRY_DIALOG);
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	@Override
    public void onBackPressed() {
    	// Back simply finishes the screen through back().
    	back();
    }
    
    private void back(){
        finish();
    }
    
	private void startMaestroPrintActivity() {
		Intent intent = new Intent(getApplicationContext(), MaestroPrinterActivity.class);
		// The report type tells the printer activity which report to print. The result comes back
		// through onActivityResult, which closes this screen.
		intent.putExtra("REP_TYPE", Constant.MBP_REP_STOCK_SUMMARY);
		// The orientation is locked while the printer activity runs. onActivityResult unlocks it.
		Utility.lockCurrentOrientation(StockSummaryActivity.this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	private void startBixolonPrintActivity() {
		Intent intent = new Intent(getApplicationContext(), BixolonPrinterActivity.class);
		// Same launch as the Maestro path but with the Bixolon printer activity, under the same
		// request code and the same orientation lock.
		intent.putExtra("REP_TYPE", Constant.MBP_REP_STOCK_SUMMARY);
		Utility.lockCurrentOrientation(StockSummaryActivity.this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}
}
