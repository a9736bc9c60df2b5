/*
 * Uploads load/unload data to the server after a yes/no confirmation, and only when a Wi-Fi or
 * mobile network is connected. The Yes button starts AsyncLoadUnload, which shows a progress
 * dialog, checks the license on a background thread, then calls loadUnload to run Upload with
 * Constant.LOAD_UNLOAD. The flags isLicenseVerified and success are written in doInBackground and
 * read in onPostExecute, which picks a toast or an error dialog. After a successful upload,
 * isOperationCompleted makes back() open the main menu instead of the data transfer screen.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class LoadUnloadActivity extends MainActivity implements View.OnClickListener {
	private Button btnCancel;
	private Button btnOk;
	public Utility utility = null;
	private ProgressDialog pd = null;
	private boolean isConnectionAvailable=true;
	/**
	 * Set by the background task and read in onPostExecute once doInBackground has returned.
	 */
	private boolean isLicenseVerified = false;
	private boolean success = false;
	/**
	 * Set to true only after a successful upload, so back() then opens MainMenuActivity instead of
	 * DataTransferActivity.
	 */
	private boolean isOperationCompleted = false;
	/**
	 * Dialog id passed to showDialog and dismissDialog and matched by onCreateDialog.
	 */
	public final int progress_bar_type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				LoadUnloadActivity.this));
		setContentView(R.layout.screen_load_unload);
		Utility
				.writeAppLog("LoadUnload : Start");
		ApplicationLog
				.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {
			utility = new Utility();
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(getString(R.string.title_load_unload));
			// The help button is wired in its own try so that a failure here does not stop the OK
			// and Cancel buttons from being wired below.
			try {
				findViewById(R.id.btnHelp).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent temp = new Intent(
										getApplicationContext(),
										HelpActivity.class);
								temp.putExtra("screenName", "load unload");
								TextView tempTitle = (TextView) findViewById(R.id.tvTitle);
								temp.putExtra("title", tempTitle.getText());
								startActivity(temp);
							}
						});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			btnOk = (Button) findViewById(R.id.btnLoadUnloadOk);
			btnOk.setOnClickListener(this);

			btnCancel = (Button) findViewById(R.id.btnLoadUnloadCancel);
			btnCancel.setOnClickListener(this);

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new Date())
					+ Utility.getStackTrace(ex) + ";");
			Utility.showException(LoadUnloadActivity.this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("LoadUnload : End");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		final AlertDialog.Builder builder;
		AlertDialog alert;
		switch (v.getId()) {
		case R.id.btnLoadUnloadOk:
			// Connectivity is checked before the confirmation appears. The dialog cannot be
			// cancelled, so the user must pick Yes, which starts a new upload task, or No.
			if (haveNetworkConnection()) {
			builder = new AlertDialog.Builder(this);
			builder
					.setMessage(getString(R.string.msg_load_unload_confirmation))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									new AsyncLoadUnload().execute();
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			alert = builder.create();
			alert.show();
			} else {
				utility
						.showDialog(
								this,
								getString(R.string.msg_no_connection_found));
			}

			break;
		case R.id.btnLoadUnloadCancel:
			back();
			break;

		}
	}

	/**
	 * Runs on the background thread from doInBackground. It returns false if constructing Upload
	 * throws or if uploadData throws; otherwise it returns whatever uploadData reports.
	 */
	private boolean loadUnload() {

		boolean con = false;
		Upload upload = null;
		try {
			upload = new Upload(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			return con;
		}

		try {
			con = upload.uploadData(Constant.LOAD_UNLOAD);
		} catch (Exception ex) {
			ex.printStackTrace();
			return con;
		}

		return con;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	public void onBackPressed() {
		back();
	}

	/**
	 * Go back to previous screen
	 */
	private void back() {
		finish();
		if (isOperationCompleted) {
			startActivity(new Intent(getApplicationContext(),
					MainMenuActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(),
					DataTransferActivity.class));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			DownloadRouteActivity.pDialog = new ProgressDialog(this);
			DownloadRouteActivity.pDialog
					.setMessage(getString(R.string.msg_plz_wait_load_request));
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
	 * Runs the license check and upload off the UI thread. It returns nothing, and reports through
	 * the activity's flags.
	 */
	private class AsyncLoadUnload extends AsyncTask<Void, Void, Void> {
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			try {
				// Orientation stays locked from here until onPostExecute unlocks it, so it covers
				// the whole upload.
				Utility.lockCurrentOrientation(LoadUnloadActivity.this);
				showDialog(progress_bar_type);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(ex));
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			VerifyLicense license = null;
			try {
				license = new VerifyLicense(LoadUnloadActivity.this);
			} catch (Exception ex) {
				ex.printStackTrace();
				// If VerifyLicense cannot be built, the flags keep their current values (false on
				// a first run), so onPostExecute shows the license message.
				return null;
			}
			try {
				isLicenseVerified = license
						.chkLicenseWhenUpload(getApplicationContext());
				// The upload is attempted only after the license check passes.
				if (isLicenseVerified) {
					success = loadUnload();
				} else {
					success = false;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				dismissDialog(progress_bar_type);
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(LoadUnloadActivity.this);
				// Order of outcomes: license failure shows the message from Global; success shows
				// a toast and leaves; a server DB insert error shows its own message; anything
				// else shows the generic upload error.
				if (isLicenseVerified) {
					if (success) {
						isOperationCompleted = true;
						back();
						Toast.makeText(LoadUnloadActivity.this,
								R.string.msg_req_success, Toast.LENGTH_SHORT)
								.show();
						// success is reset so that a later run starts from false.
						success = false;
					}else if(Global.getInstance().isErrorWhileInsertingInServerDB()) {
						// The server DB error flag is cleared once shown, so it does not affect
						// the next failed upload.
						Global.getInstance().setErrorWhileInsertingInServerDB(false);
						utility
						.showDialog(
								LoadUnloadActivity.this,
								LoadUnloadActivity.this
										.getString(R.string.msg_upload_error_while_inserting_in_db));
					}else{
						utility
						.showDialog(
								LoadUnloadActivity.this,
								LoadUnloadActivity.this
										.getString(R.string.msg_upload_error));
							
					}
				} else {
					utility.showDialog(LoadUnloadActivity.this, Global
							.getInstance().getLICENSE_VERIFICATION_MSG());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Returns true if any network whose type name is WIFI or MOBILE (case-insensitive) is
	 * connected; other types are ignored. For example, Wi-Fi disconnected and mobile connected
	 * gives true.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Starts a new upload task each time it runs, the same as the Yes button.
			new AsyncLoadUnload().execute();
		}
	};

}
