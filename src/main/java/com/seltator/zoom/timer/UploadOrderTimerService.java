/*
 * An IntentService that, for each delivered intent, checks for pending transactions and receipts
 * and uploads each kind in turn. Both upload methods pass the same gate: a WiFi or mobile network
 * must be connected, and when Constant.SERVICE_URL is null the license is checked first, with the
 * result kept in a field. Errors are logged, and both methods report true on every return path.
 */
package com.seltator.zoom.timer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.service.MiscellaneousService;

public class UploadOrderTimerService extends IntentService {

	/**
	 * Static so other code can read it; it is true only while uploadOrder runs, and the finally
	 * block resets it even if an exception escapes.
	 */
	public static boolean isOrderUploadInBG = false;
	/**
	 * Starts true, so when SERVICE_URL is already set no check runs and the upload goes ahead;
	 * after a failed check it stays false until a later check passes.
	 */
	private boolean isLicenseVerified = true;

	public UploadOrderTimerService() {
		super(UploadOrderTimerService.class.getSimpleName());
	}

	public UploadOrderTimerService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.e("Alaram Receiver", "<<<<<<<<<<<<<<< AlaramReceiver Called  >>>>>>>>>>>");

		// The two checks are independent, so the receipt upload runs even when the order upload
		// fails.
		boolean isPendingToUpload = new MiscellaneousService().isTransactionsPendingToUpload();
		if (isPendingToUpload)
			uploadOrder();

		boolean isReceiptPedingToUpload = new MiscellaneousService().isReceiptPendingToUpload();
		if (isReceiptPedingToUpload)
			uploadReceipt();

	}

	public boolean uploadOrder() {
		try {
			isOrderUploadInBG = true;
			log("---->                         START   ::   Uploading Order in background.");
			if (haveNetworkConnection(this)) {

				try {
					if (Constant.SERVICE_URL == null) {
						VerifyLicense vLicense = new VerifyLicense(this);
						isLicenseVerified = vLicense.chkLicenseWhenUpload(this);
					}
					// A failed license check ends the upload quietly, with the same true result as
					// a success.
					if (!isLicenseVerified) {
						return true;
					}
					Upload upload = new Upload(UploadOrderTimerService.this);
					upload.uploadData(Constant.TRANSACTION_UPLOAD);

				} catch (Exception e) {
					errorLog("Exception :: " + e.getMessage());
					return true;
				}

			}
		} finally {
			isOrderUploadInBG = false;
			log("---->                       END   ::   Uploading Order in background.");
		}
		return true;
	}

	public boolean uploadReceipt() {

		if (haveNetworkConnection(this)) {

			try {
				if (Constant.SERVICE_URL == null) {
					VerifyLicense vLicense = new VerifyLicense(UploadOrderTimerService.this);
					isLicenseVerified = vLicense.chkLicenseWhenUpload(UploadOrderTimerService.this);
				}
				if (!isLicenseVerified) {
					return true;
				}
				Upload upload = new Upload(UploadOrderTimerService.this);
				upload.uploadData(Constant.RECEIPT_UPLOAD);

			} catch (Exception e) {
				errorLog("Exception :: " + e.getMessage());
				return true;
			}

		}
		return true;
	}

	private boolean haveNetworkConnection(Context context) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Only networks typed WIFI or MOBILE count, so an ethernet-only connection returns false.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected())
					haveConnectedWifi = true;
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected())
					haveConnectedMobile = true;
			}
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	private void log(String msg) {
		Log.d("UploadOrderTimer", msg);
	}

	private void errorLog(String msg) {
		Log.e("UploadOrderTimer", msg);
	}

}
