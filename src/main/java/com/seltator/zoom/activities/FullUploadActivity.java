/*
 * Runs a full upload of today's tour data once the user confirms and a Wi-Fi or mobile network is
 * connected. The work runs on an AsyncTask: it loads saved route IDs, checks the license, updates
 * the device configuration, then calls fullUpload. fullUpload inserts a TourVisit row built from
 * today's tour plan and calls Upload with FULL_UPLOAD. The fields success, isLicenseVerified and
 * isOperationCompleted are written in the background and read in onPostExecute, which picks the
 * message shown. back() uses isOperationCompleted to choose the next screen.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourVisitDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.service.TourPlanService;

import java.util.Date;

public class FullUploadActivity extends MainActivity implements View.OnClickListener {

	public Utility utility = null;
	private Button btnOk, btnCancel;
	private boolean isConnectionAvailable = true;
	/**
	 * Set by doInBackground; after a successful upload onPostExecute resets it to false so a later
	 * attempt starts clear.
	 */
	private boolean success = false;
	/**
	 * Set only after a successful upload; back() then opens MainMenuActivity instead of
	 * DataTransferActivity.
	 */
	private boolean isOperationCompleted = false;
	private TourPlanService tourPlanService;
	/**
	 * When false, onPostExecute shows Global's license message and ignores success.
	 */
	private boolean isLicenseVerified = false;
	/**
	 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	public final int progress_bar_type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to a
		// handler built with this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				FullUploadActivity.this));
		setContentView(R.layout.screen_full_upload);
		tourPlanService = new TourPlanService();
		Utility.writeAppLog("FullUpload : Start");
		TextView textTitle = (TextView) findViewById(R.id.tvTitle);
		textTitle.setText(getString(R.string.title_full_order));

		try {

			findViewById(R.id.btnHelp).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(getApplicationContext(),
									HelpActivity.class);
							i.putExtra("screenName", "full upload");
							i.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
							startActivity(i);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {

			utility = new Utility();

			btnOk = (Button) findViewById(R.id.btnFullOk);
			btnOk.setOnClickListener(this);

			btnCancel = (Button) findViewById(R.id.btnFullCancel);
			btnCancel.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(
					R.string.msg_exception), Utility.getStackTrace(e));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("FullUpload : End");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnFullOk:
			// check if no connection available then don't upload data
			if (haveNetworkConnection()) {
				// The dialog cannot be cancelled, so only the yes button starts the upload.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FullUploadActivity.this);
				builder.setMessage(
						getString(R.string.msg_full_upload_confirmation))
						.setCancelable(false)
						.setPositiveButton(
								getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
										// A new task each time, because an AsyncTask instance can
										// execute only once.
										new AsyncFullUpload().execute();
									}
								})
						.setNegativeButton(
								getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			} else {
				utility.showDialog(this,
						getString(R.string.msg_no_connection_found));
			}

			break;

		case R.id.btnFullCancel:
			back();

			break;
		}
	}

	/**
	 * collect completed routes data and upload to cloud
	 */
	private boolean fullUpload() {
		// This local shadows the field; doInBackground stores the returned value into the field.
		boolean success = false;
		try {
			TourVisitDO tourVisitDO = new TourVisitDO();
			try {
				String query = getResources().getString(
						R.string.query_toure_plan_by_date);
				// Replaces the literal "(Date)" token with the current date in single quotes, so
				// the query selects today's plan.
				query = query.replace("(Date)", "'"
						+ Utility.getCurrentDate() + "'");
				// get currently active tour
				TourPlanDO tourPlanDO = (TourPlanDO) tourPlanService.getTourPlan(query)
						.get(0);

				// If no plan exists for today, get(0) throws and the inner catch logs it; nothing
				// is inserted or uploaded and false is returned.
				tourVisitDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
				tourVisitDO.TourId = tourPlanDO.tourId;
				tourVisitDO.ModifiedOn = utility.getCurrDateTime();
				tourVisitDO.UpdatedVisitDate = tourPlanDO.tourDate;
				tourVisitDO.Status = tourPlanDO.status;
				tourVisitDO.isVisited = String.valueOf(1);
				tourVisitDO.UpdatedReason = tourPlanDO.updatedReason;

				// insert tourVisitDO object in TourVisit table
				insertTourVisit(tourVisitDO);

				// Runs after the insert even if it failed, since insertTourVisit catches its own
				// errors.
				Upload upload = new Upload(this);
				success = upload.uploadData(Constant.FULL_UPLOAD);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	public void onBackPressed() {

		back();
	}

	/**
	 * Opens the database, inserts the row and always closes it in finally; returns the insert
	 * result, or 0 if an exception occurred.
	 */
	public long insertTourVisit(TourVisitDO tourVisitDO) {
		long insert = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();

			insert = Global.getInstance().getDbObj()
					.insertNew("TourVisit", tourVisitDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return insert;
	}

	private void back() {
		finish();
		// Clears the route IDs that doInBackground loaded from preferences.
		Global.getInstance().setSelectedRouteIDs_CSR("");
		if (isOperationCompleted) {
			startActivity(new Intent(getApplicationContext(),
					MainMenuActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(),
					DataTransferActivity.class));
		}

	}

	/**
	 * Builds a non-cancellable horizontal progress dialog with range 0–100 and keeps it in
	 * DownloadRouteActivity's static pDialog, which onPostExecute sets back to null.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			DownloadRouteActivity.pDialog = new ProgressDialog(this);
			DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_plz_wait_uploading));
			DownloadRouteActivity.pDialog.setIndeterminate(false);
			DownloadRouteActivity.pDialog.setProgress(0);
			DownloadRouteActivity.pDialog.setMax(100);
			DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			DownloadRouteActivity.pDialog.setCancelable(false);
			DownloadRouteActivity.pDialog.show();
			return DownloadRouteActivity.pDialog;
		default:
			return null;
		}
	}

	/**
	 * perform full upload to cloud
	 * 
	 */
	private class AsyncFullUpload extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			try {
				// Holds the current orientation while the upload runs; onPostExecute unlocks it.
				Utility.lockCurrentOrientation(FullUploadActivity.this);
				showDialog(progress_bar_type);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG",
						Utility.getStackTrace(e));
			}
		}

		protected Void doInBackground(Void... arg0) {
			try {
				// Loads "routeIDs" from the "ZoomAPP" preferences into Global, defaulting to an
				// empty string.
				SharedPreferences appSPPREF = getSharedPreferences("ZoomAPP",
						Context.MODE_PRIVATE);
				Global.getInstance().setSelectedRouteIDs_CSR(
						appSPPREF.getString("routeIDs", ""));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				VerifyLicense verifyLicense = null;
				try {
					verifyLicense = new VerifyLicense(FullUploadActivity.this);

					isLicenseVerified = verifyLicense
							.chkLicenseWhenUpload(getApplicationContext());

					if (isLicenseVerified) {
						utility = new Utility();

						// update device configuration
						utility.updateDeviceConfigauration(FullUploadActivity.this);
						// Uploads only after the license check passes and the device configuration
						// is updated.
						success = fullUpload();
					} else {
						success = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Void a) {
			try {
				// The dialog is dismissed and orientation unlocked before any result message is
				// shown.
				dismissDialog(progress_bar_type);
				DownloadRouteActivity.pDialog = null;
				Utility.unlockOrientation(FullUploadActivity.this);

				if (isLicenseVerified) {
					if (success) {
						isOperationCompleted = true;
						back();
						Toast.makeText(FullUploadActivity.this,
								R.string.msg_upload_success, Toast.LENGTH_SHORT)
								.show();

						// After success, clears the served and no-action customers held in Global.
						Global.getInstance().setServedCustomer(null);
						Global.getInstance().setNoActionCustomer(null);
						success = false;
					} else if (Global.getInstance()
							.isErrorWhileInsertingInServerDB()) {
						// The flag is reset after it is read, so it does not affect the next
						// upload's message.
						Global.getInstance().setErrorWhileInsertingInServerDB(
								false);
						utility.showDialog(
								FullUploadActivity.this,
								getString(R.string.msg_upload_error_while_inserting_in_db));

					} else {
						utility.showDialog(FullUploadActivity.this,
								getString(R.string.msg_upload_error));
					}
				} else {
					utility.showDialog(FullUploadActivity.this,
							Global.getInstance().getLICENSE_VERIFICATION_MSG());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is used to check a network connectivity
	 */

	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
