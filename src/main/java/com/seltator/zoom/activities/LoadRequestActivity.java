/*
 * Lets the user confirm and send a load request to the server, then leaves for either the main
 * menu or the data transfer screen. The OK button checks the network and asks for confirmation,
 * and Yes starts AsyncLoadReq. Its onPreExecute locks orientation and shows a progress dialog kept
 * in DownloadRouteActivity.pDialog. doInBackground verifies the license and then calls
 * loadRequest, which uploads Constant.LOAD_REQ through Upload. onPostExecute dismisses the dialog,
 * unlocks orientation and shows the outcome, and the flags isLicenseVerified, success and
 * isOperationCompleted carry the result from the background thread to onPostExecute and back().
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
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;

import java.util.Date;

public class LoadRequestActivity extends MainActivity implements View.OnClickListener {
	
	private Button btnOk;
	private Button btnCancel;
	public Utility utility = null;
	private ProgressDialog pd = null;
	private boolean isConnectionAvailable=true;
	/**
	 * Written on the background thread and read in onPostExecute to choose between the license
	 * message and the upload result.
	 */
	private boolean isLicenseVerified = false;
	private boolean success=false;
	/**
	 * Set to true only after a successful upload; back() uses it to pick the next screen.
	 */
	private boolean isOperationCompleted=false;
	/**
	 * The id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog
	 * only for this value.
	 */
	public final int progress_bar_type = 0;	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new AsyncLoadReq().execute();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
	    setContentView(R.layout.screen_load_request);
        Utility.writeAppLog("LoadRequest : "+"Start");
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
	    try {
		    utility = new Utility();
		    
		    //For setting title
	        ((TextView)findViewById(R.id.tvTitle)).setText(getString(R.string.title_load_request));
	        
		    try {
				findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(LoadRequestActivity.this.getApplicationContext(), HelpActivity.class);
								intent.putExtra("screenName", "load request");
								intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
								startActivity(intent);
							}
						});
				} catch (Exception e) {
						e.printStackTrace();
				}
 	    	
        	btnOk = (Button) findViewById(R.id.btnLoadReqOk);
            btnOk.setOnClickListener(this);
            btnCancel = (Button) findViewById(R.id.btnLoadReqCancel);
            btnCancel.setOnClickListener(this);
		}
	    catch (Exception e) {
	    	e.printStackTrace();
			// Logs the current date followed by the stack trace, then shows the same trace to the
			// user.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(e) + ";");
        	Utility.showException(LoadRequestActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
 	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("LoadRequest : "+"End");
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLoadReqOk:
			// Without a connection no confirmation is shown and no task starts; only a message
			// appears.
			if(utility.haveNetworkConnection(this)){
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LoadRequestActivity.this);
				builder.setMessage(
						getString(R.string.msg_load_req_confirmation))
	
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// The confirmation dialog is dismissed before the task
										// starts, so the progress dialog is not shown over it.
										dialog.dismiss();
										
											new AsyncLoadReq().execute(); 
									}
								})
	
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}else{
				utility.showDialog(LoadRequestActivity.this, getString(R.string.msg_no_connection_found));
			}
			break;
		case R.id.btnLoadReqCancel:
			back();
			break;
		default:
			break;
		}
	}
	
	/*Uploads the load request to the server */
	private boolean loadRequest() {
		// Returns false if Upload cannot be constructed or uploadData throws; otherwise it returns
		// uploadData's own result.
		boolean status = false;
		Upload upload = null;
		try {
			upload = new Upload(LoadRequestActivity.this);	
		} catch (Exception e) {
			e.printStackTrace();
			return status;
		}
		try {
			status = upload.uploadData(Constant.LOAD_REQ);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back()
	{
		// Finishing first removes this screen from the back stack, so back from the next screen
		// does not return here.
		finish();
		if (isOperationCompleted) {
			startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), DataTransferActivity.class));
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type:
			// Kept in a static field of DownloadRouteActivity; onPostExecute sets it back to null
			// after dismissing it.
			DownloadRouteActivity.pDialog = new ProgressDialog(LoadRequestActivity.this);
			DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_plz_wait_load_request));
			DownloadRouteActivity.pDialog.setIndeterminate(false);
			DownloadRouteActivity.pDialog.setMax( 100);
			DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			DownloadRouteActivity.pDialog.setCancelable(false);
			DownloadRouteActivity.pDialog.show();
			return DownloadRouteActivity.pDialog;
		default:
	        return null;
		}
    }
	
	//Async class
		private class AsyncLoadReq extends AsyncTask<Void, Void, Void> {
			//load dialog before doInBackground()
			@Override
			protected void onPreExecute() {
				try{
					// Locking orientation keeps a rotation from recreating the activity while the
					// task and its dialog are running; onPostExecute unlocks it.
					Utility.lockCurrentOrientation(LoadRequestActivity.this);
					showDialog(progress_bar_type);
				  } catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG",Utility.getStackTrace(e));
				}
			}
	
			@Override
			protected Void doInBackground(Void... params) {
				try{
					VerifyLicense verifyLicense = null;
					try {
							verifyLicense = new VerifyLicense(LoadRequestActivity.this);
						} catch (Exception e1) {
							e1.printStackTrace();
							// On this early return, onPostExecute acts on whatever
							// isLicenseVerified already holds, which is false on the first run, so
							// the license message is shown.
							return null;
						}
							try {
								isLicenseVerified = verifyLicense.chkLicenseWhenUpload(getApplicationContext());
								if(isLicenseVerified){
									success = loadRequest();				
								}else{
									// When the license check fails, success is reset so a value
									// left from an earlier run is not reported.
									success=false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
						  			  
	        return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {
				try{
					// dismiss the prev dialog
					dismissDialog(progress_bar_type);				
					DownloadRouteActivity.pDialog=null;				
						Utility.unlockOrientation(LoadRequestActivity.this);
					if(isLicenseVerified){
						if(success==true){
							// Must be set before back() so that back() goes to MainMenuActivity
							// instead of DataTransferActivity.
							isOperationCompleted = true;
							back();
							Toast.makeText(LoadRequestActivity.this,R.string.msg_req_success, Toast.LENGTH_SHORT).show();
							// Reset so that a later run starts from false; isOperationCompleted is
							// not reset.
							success=false;
						}else{
							// The Global flag separates a server-side insert failure from other
							// upload failures, and it is cleared once reported so it affects only
							// one message.
							if(Global.getInstance().isErrorWhileInsertingInServerDB()){
								Global.getInstance().setErrorWhileInsertingInServerDB(false);
								utility.showDialog(LoadRequestActivity.this, getString(R.string.msg_upload_error_while_inserting_in_db));	
							}else{
								utility.showDialog(LoadRequestActivity.this, getString(R.string.msg_upload_error));
							}
						}
					}else{
						// On a failed license check, the message text comes from Global rather
						// than a string resource.
						utility.showDialog(LoadRequestActivity.this, Global.getInstance().getLICENSE_VERIFICATION_MSG());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
