/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: whether the services are there
 * (the stand-in client API of this build is, as long as the device has a location service)
 * and the dialog explaining an error code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	/** SUCCESS when the location service the stand-in clients use exists, else SERVICE_MISSING. */
	public static int isGooglePlayServicesAvailable(Context context) {
		Object lm = context.getSystemService(Context.LOCATION_SERVICE);
		return lm instanceof LocationManager ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	/** A dialog telling the user about the error (null for SUCCESS). */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		String msg;
		switch (errorCode) {
		case ConnectionResult.SERVICE_MISSING:
			msg = "Location services are missing on this device.";
			break;
		case ConnectionResult.SERVICE_DISABLED:
			msg = "Location services are turned off. Turn them on in the settings.";
			break;
		default:
			msg = "Location services are not available (error " + errorCode + ").";
		}
		return new AlertDialog.Builder(activity).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
