/*
 * Shows a saved text report from the ZooM_Reports folder on external storage and prints it on the
 * configured printer. A blank-free file name from the "file" extra starts FileReading, which loads
 * the text into the preview off the UI thread. Print either hands the file to the Maestro or
 * Bixolon activity for a result, or opens a Zebra Bluetooth connection on a worker thread. That
 * thread reports its progress to printHandler, which runs PrintTask once connected. Failures lead
 * to the retry dialog. The app-wide retry counter in Global links the handler, PrintTask and the
 * dialog buttons.
 */
package com.seltator.zoom.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.io.File;
import java.util.Date;

public class PrintPreviewActivity extends AppCompatActivity {
	TextView txtReport;
	Button print,exit;
	ActionBar actionBar;
	String filename=null;
	/**
	 * Replaced on every Zebra attempt by the connect thread. PrintTask reads it only after that
	 * thread has sent message 1, so its printer connection has already opened.
	 */
	ZebraPrintConnection connection;
	/**
	 * Written in PrintTask.doInBackground and read in onPostExecute to choose between the success
	 * toast and the retry path.
	 */
	private boolean printConnected = false;
	private Handler printHandler;
	/**
	 * One request code for both external printer activities, so onActivityResult handles their
	 * results the same way.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT=222;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				PrintPreviewActivity.this));

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_Preview_reports);
		actionBar.setDisplayHomeAsUpEnabled(true);

		try {
			if (Global.getInstance().isMobileDevice()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			// 2 = connecting, 1 = connected, anything else = connection failed
			printHandler = new Handler(){
				
				// A single dialog is shared by every message. Message 2 shows it, and any other
				// message dismisses it before acting.
				ProgressDialog pd = new ProgressDialog( PrintPreviewActivity.this);
				
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
						return;
					} else {
						pd.dismiss();
						if (msg.what == 1) {
							new PrintTask().execute();
						} else {
							// Combined with the increment on the dialog's Yes button, the first
							// attempt plus retries at counters 1 to 4 give five attempts. A
							// failure at counter 4 shows the failure toast and resets the counter
							// to 0.
							if(Global.getInstance().getRetryCounter()<=3){
								showDialog(Constant.RETRY_DIALOG);
							}else{
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				
			};
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.screen_print_preview);
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		print = (Button)findViewById(R.id.btnreportPrint);
		exit = (Button)findViewById(R.id.btnReportExit);
		txtReport = (TextView) findViewById(R.id.Tvpreviewreports);
		
		// In the play-store build, printing is disabled and dimmed and the exit button stays
		// visible. Otherwise the exit button is hidden.
		if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
			print.setEnabled(false);
			print.setAlpha(0.3f);
		} else {
			exit.setVisibility(View.GONE);
		}

		try{
			// If the extras or the name are missing, the exception is caught and the preview stays
			// empty. A blank name skips reading.
			filename= getIntent().getExtras().getString("file");
			if (filename.trim().length() > 0) {
				new FileReading().execute(filename);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			
			print.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A printerCode of -1 in the app setup defers to the device setup's code. For
					// example, app code -1 with device code 4 picks Bixolon. Any code other than 3
					// or 4 prints through Zebra.
					if((Global.getInstance().getAppSetupDO().printerCode == 3) ||(Global.getInstance().getAppSetupDO().printerCode==-1 && Global
							.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
						startMaestroPrintActivity();// for maestro printer 
					}else if((Global.getInstance().getAppSetupDO().printerCode == 4) ||(Global.getInstance().getAppSetupDO().printerCode==-1 && Global
						.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
						startBixolonPrintActivity();
					}
					else{
						// The counter is reset when Print is tapped, because PrintTask reads it to
						// decide between retrying and giving up.
						Global.getInstance().setRetryCounter(0);
						connection=new ZebraPrintConnection();
						// printHandler was created on the UI thread in onCreate, so messages sent
						// from this worker thread run on the UI thread.
						new Thread(new Runnable() {

							@Override
							public void run() {

								Looper.prepare();

								try {


									connection.zebraPrinterConnection = null;
									connection.zebraPrinterConnection = new BluetoothPrinterConnection(
											Global.getInstance().getConfigDO().printer_mac_address);
									SettingsHelper.saveBluetoothAddress(PrintPreviewActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
									// Message 2 is sent before open() so the connecting dialog is
									// up while it runs. Message 1 is reached only if open()
									// returned without throwing, and any exception sends 0
									// instead.
									printHandler.sendEmptyMessage(2);
									connection.zebraPrinterConnection.open();
									printHandler.sendEmptyMessage(1);

								} catch (Exception e) {

									e.printStackTrace();
									printHandler.sendEmptyMessage(0);

								}

								Looper.myLooper().quit();
								Looper.loop();

							}
						}).start();
					}
					
				}
			});
			
			exit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						File sdCard = Environment.getExternalStorageDirectory();
						// Exit deletes the previewed report file from ZooM_Reports, if present,
						// and then closes the screen.
						File file = new File(sdCard + "/ZooM_Reports/",filename);
						if(file.exists()){
							file.delete();
						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
			Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }

        // Every menu item is reported as handled, including ones the switch ignores.
        return true;
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than RETRY_DIALOG return null.
		Dialog dialog = null;

		// RETRY_DIALOG is the retry prompt shown by the connect handler and PrintTask.
		if (id == Constant.RETRY_DIALOG) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder
					.setMessage(getString(R.string.msg_print_retry))
					.setTitle(getString(R.string.msg_title_print_retry))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									
									// Yes raises the counter before retrying, and this is what
									// eventually lets a failure exceed 3 and stop offering
									// retries. For Maestro or Bixolon, the retry launches the
									// printer activity again.
									Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);
									if((Global.getInstance().getAppSetupDO().printerCode == 3) ||(Global.getInstance().getAppSetupDO().printerCode==-1 && Global
											.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
										startMaestroPrintActivity();// for maestro printer 
									}else if((Global.getInstance().getAppSetupDO().printerCode == 4) ||(Global.getInstance().getAppSetupDO().printerCode==-1 && Global
										.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
										startBixolonPrintActivity();
									}
									else{
										
										connection=new ZebraPrintConnection();
										new Thread(new Runnable() {

											@Override
											public void run() {

												Looper.prepare();

												try {


													connection.zebraPrinterConnection = null;
													connection.zebraPrinterConnection = new BluetoothPrinterConnection(
															Global.getInstance().getConfigDO().printer_mac_address);
													SettingsHelper.saveBluetoothAddress(PrintPreviewActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
													printHandler.sendEmptyMessage(2);
													connection.zebraPrinterConnection.open();
													printHandler.sendEmptyMessage(1);

												} catch (Exception e) {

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
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									
									// No ends the retry sequence, so the next Print tap starts
									// counting from 0.
									Global.getInstance().setRetryCounter(0);
									// removeDialog drops the cached dialog, so the next
									// showDialog(RETRY_DIALOG) builds a fresh one.
									PrintPreviewActivity.this.removeDialog(Constant.RETRY_DIALOG);
									dialog.cancel();
								}
							});
			dialog = builder.create();

		}

		return dialog;
	}
	
	/**
	 * Prints the report over the connection already opened by the connect thread, then closes it.
	 * Its progress dialog covers the send.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {
		
		CustomProgDialog progDialog = new CustomProgDialog(PrintPreviewActivity.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));

			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			Log.i("printing file::" ,filename);
			
			try {
				
					// A null printer counts as a failure but throws nothing, so no busy toast is
					// shown and onPostExecute goes straight to the retry check.
					connection.printer = connection.getPrinter();
					if (connection.printer != null) {

						connection.sendTestLabel( PrintPreviewActivity.this, filename);
						printConnected = true;

					} else {

						printConnected = false;
					}

				// The connection is closed whether or not a printer was returned. An exception
				// closes it in the catch below.
				connection.CloseConnection();

			} catch (Exception e) {

				// On an exception the connection is closed separately, and a busy toast is posted
				// to the UI thread. onPostExecute then still runs the retry or failure logic.
				e.printStackTrace();
				Log.e("DEBUG", "" + DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e) + ";");
				printConnected = false;
				try {
					connection.CloseConnection();
				} catch (Exception ce) {
					ce.printStackTrace();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), getString(R.string.print_busy), Toast.LENGTH_SHORT).show();
					}
				});

			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			progDialog.dismiss();
			// A success resets the shared counter, so a later print gets the full set of retries.
			if (printConnected) {
				Toast.makeText(getApplicationContext(), getString(R.string.print_suucessfully_msg),Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
			}
			else {
				// This uses the same threshold as the connect handler. With the counter at 0 to 3
				// a failed send offers a retry, and above 3 it gives up and resets.
				if(Global.getInstance().getRetryCounter()>3){
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg),Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
				}else{
					showDialog(Constant.RETRY_DIALOG);
				}
			}
		}
		
		public void onBackPressed() {
			back();
		}

		public void back() {
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File file = new File(sdCard + "/ZooM_Reports/",filename);
				if(file.exists()){
					file.delete();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class FileReading extends AsyncTask<String, Void, String> {
		CustomProgDialog progDialog = new CustomProgDialog(
				PrintPreviewActivity.this);

		@Override
		protected void onPreExecute() {

			// The orientation is locked while loading, so a rotation does not recreate the
			// activity while this task still refers to its views and dialog. It is unlocked once
			// the dialog is dismissed.
			Utility.lockCurrentOrientation(PrintPreviewActivity.this);
			progDialog.setMessage(getString(R.string.loading_data));
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			File sdacard = Environment.getExternalStorageDirectory();
			File file = new File(sdacard + "/ZooM_Reports/", params[0]);
			PreviewStreamClass readfile = new PreviewStreamClass();
			// The path is built exactly as the exit button builds it, so the file that is
			// previewed is the same file exit deletes.
			String readData = readfile.readFileAsString(file);
			return readData;
		}

		protected void onPostExecute(String result) {

			try {
				txtReport.setText(result);
				// The progress dialog and the orientation lock are held for a further 1000 ms
				// after the text is set.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {

						progDialog.dismiss();
						Utility.unlockOrientation(PrintPreviewActivity.this);

					}
				}, 1000);

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Results with other request codes are ignored, so the activity stays open for them.
		if(requestCode==MAESTRO_OR_BIXOLON_PRINT)
		{
			try 
			{
				// PRINT_SUCCESS reports success and PRINT_FAIL reports failure. Any other result shows no toast,
				// and the screen finishes in every case.
				if(resultCode==Constant.PRINT_SUCCESS)
				{
		
					Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
					
				}
				else if(resultCode==Constant.PRINT_FAIL)
				{		
					Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				}
				
				Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
				
				finish();
			} 
			catch (Exception e) 
			{
				// If handling the result throws, finish() is skipped and the exception is shown to
				// the user instead.
				Utility.writeAppLog("EXCEPTION InvoiceActivity OnActivityResult : "+Utility.getStackTrace(e));
				Utility.showException(this, "Exctpion", Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Both launchers send the same REP_TYPE value and the report file name, and expect a result
	 * under MAESTRO_OR_BIXOLON_PRINT.
	 */
	private void startMaestroPrintActivity()
	{
		Intent intent=new Intent(getApplicationContext(),MaestroPrinterActivity.class); 
    	intent.putExtra("REP_TYPE",14);  
    	intent.putExtra("FILE_NAME",filename);  
    	startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);    
	}
	
	private void startBixolonPrintActivity()
	{
		Intent intent=new Intent(getApplicationContext(),BixolonPrinterActivity.class); 
    	intent.putExtra("REP_TYPE",14);  
    	intent.putExtra("FILE_NAME",filename);  
    	startActivityForResult(intent,MAESTRO_OR_BIXOLON_PRINT);    
	}
	
	
}
