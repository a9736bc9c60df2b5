/*
 * Runs a stock upload from a confirmation screen and reports how it went. Pressing OK checks for a
 * network connection and asks for confirmation. Yes starts AsyncUploadStock, which shows a
 * progress dialog, verifies the license and then uploads on a background thread. The background
 * step stores its outcome in the isLicenseVerified and success fields, which onPostExecute reads
 * to choose a message. The progress dialog lives in DownloadRouteActivity's static pDialog field,
 * and back() picks the next screen from isOperationCompleted.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;

import java.util.Date;

public class UploadStockActivity extends MainActivity implements View.OnClickListener {

public Utility utility = null;
	
	private Button btnOk, btnCancel;
	
	private CustomProgDialog pd = null;
	private boolean isConnectionAvailable = true;
	/**
	 * Set by the background task and read in onPostExecute to choose between the license message
	 * and the upload result.
	 */
	private boolean isLicenseVerified = false;
	
	/**
	 * Upload outcome; it stays false when the license check fails or throws.
	 */
	private boolean success=false;
    /**
     * Becomes true only after a successful upload, and makes back() open the main menu instead of
     * the data transfer screen.
     */
    private boolean isOperationCompleted = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Sets the default handler for threads that have no handler of their own, not only this
		// activity's thread.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				UploadStockActivity.this));
		setContentView(R.layout.screen_upload_orders);
		Utility.writeAppLog("UnloadStock : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {
			
			utility = new Utility();
			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_upload_stock));
			
			// A separate try, so a failure wiring the help button still lets the OK and Cancel
			// buttons be wired below.
			try
			{
				
	final View btnHelp = findViewById(R.id.btnHelp);
				
				btnHelp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(
								getApplicationContext(),
								HelpActivity.class);
						
						intent.putExtra("screenName", "upload stock");
						intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
						
						startActivity(intent);
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			
			btnOk = (Button) findViewById(R.id.btnUploadOrdOk);
			btnOk.setOnClickListener(this);
			
			btnCancel = (Button) findViewById(R.id.btnUploadOrdCancel);
			btnCancel.setOnClickListener(this);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			Utility.showException(
					UploadStockActivity.this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		Utility.writeAppLog("UnloadOrder : End");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnUploadOrdOk:
				
				boolean isNetworkAvailable = false;

			 	// Without a connection only a message dialog appears and no upload task is
			 	// created.
			 	isNetworkAvailable = utility.haveNetworkConnection(this);		
			 	
			 	if (isNetworkAvailable)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UploadStockActivity.this);
					// Because the dialog is not cancelable, the user must answer Yes or No.
					builder.setMessage(
							getString(R.string.msg_upload_stock_confirmation))
							.setCancelable(false)
							.setPositiveButton(
									getString(R.string.btn_general_yes),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.dismiss();
													// A new task is built on each confirmation because
													// an AsyncTask instance can be executed only once.
													new AsyncUploadStock()
															.execute();
										}
									})
							.setNegativeButton(
									getString(R.string.btn_general_no),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.dismiss();

										}
									});
					final AlertDialog alert = builder.create();
					alert.show();
				}
				else {
					utility
							.showDialog(
									UploadStockActivity.this,
									getString(R.string.msg_no_connection_found));
				}
			break;

		case R.id.btnUploadOrdCancel:
			back();
			break;
		}
	}

	private class AsyncUploadStock extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			try {
				// Orientation stays locked until onPostExecute unlocks it, so the screen does not
				// rotate during the upload.
				Utility.lockCurrentOrientation(UploadStockActivity.this);

				// The first call with this id builds the dialog through onCreateDialog.
				showDialog(progress_bar_type);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG",
						Utility.getStackTrace(e));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			VerifyLicense verify=null;
		
			 // If VerifyLicense cannot be created, the task returns early with both flags
			 // unchanged, so onPostExecute shows the license message when isLicenseVerified is
			 // still false.
			 try {
				 verify = new VerifyLicense(UploadStockActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		
			 try {
				 			isLicenseVerified = verify.chkLicenseWhenUpload(getApplicationContext());
							// The upload runs only after the license check passes; an exception
							// leaves success at its previous value.
							if(isLicenseVerified)
								success = uploadStock();		
							else
								success = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {

				dismissDialog(progress_bar_type);
				// Clears the shared static reference after dismissing, so it does not keep
				// pointing at this activity's dialog.
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(UploadStockActivity.this);
				
				if(isLicenseVerified)
				{	
					if (success) {						
						// Set before back() so that back() navigates to MainMenuActivity.
						isOperationCompleted = true;
						back();
						Toast.makeText(UploadStockActivity.this,
								R.string.msg_upload_success, Toast.LENGTH_SHORT)
								.show();
						// Reset so that a later run starts from a failed state.
						success = false;
					} else {
						if(Global.getInstance().isErrorWhileInsertingInServerDB()){
							
							// The global server insert-error flag is cleared once it has been
							// shown, so a later failure without it gets the generic error message.
							Global.getInstance().setErrorWhileInsertingInServerDB(false);
							utility.showDialog(UploadStockActivity.this,getString(R.string.msg_upload_error_while_inserting_in_db));
						}else{
							utility.showDialog(UploadStockActivity.this,
									getString(R.string.msg_upload_error));
						}
						
					}
				}else
				{
					utility.showDialog(UploadStockActivity.this, Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Called on the background thread and returns false when Upload cannot be built or uploadData
	 * throws; otherwise it returns uploadData's result for Constant.STOCK_UPLOAD.
	 */
	private boolean uploadStock() {

		Upload objUploadTask=null;

		try {
			objUploadTask = new Upload(UploadStockActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			return objUploadTask.uploadData(Constant.STOCK_UPLOAD);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Dialog id shared by showDialog, dismissDialog and onCreateDialog; a final field with a
	 * constant value can serve as a case label.
	 */
	public final int progress_bar_type = 0;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case progress_bar_type:
			// Stored in DownloadRouteActivity's static field rather than in this class's pd field,
			// and returned so the activity manages it as a dialog.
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
		default:
			return null;
		}
	}
	
	/**
	 * The hardware back key follows the same navigation as Cancel.
	 */
	@Override
	public void onBackPressed() {

		
		back();
	}
	
	private void back() {
		// Finishes this screen and then opens MainMenuActivity after a completed upload, or
		// DataTransferActivity in every other case.
		finish();
		if (isOperationCompleted) {
			startActivity(new Intent(getApplicationContext(),
					MainMenuActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(),
					DataTransferActivity.class));
		}
	}
}
