package com.seltator.zoom.commons;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Shows Google Play services' own error dialog (missing, out of date, disabled ...) when the
 * services a screen needs are not usable.
 */
public class GooglePlayServicesErrorDialogFragment extends DialogFragment {

	private static final String TAG = "GooglePlayServicesErrorDialogFragment";
	private static final String ARG_ERROR_CODE = "errorCode";
	private static final String ARG_REQUEST_CODE = "requestCode";
	private static final int REQUEST_CODE = 9000;

	public GooglePlayServicesErrorDialogFragment() {
	}

	/**
	 * Returns true when Google Play services can be used. Otherwise shows the error dialog and
	 * returns false.
	 */
	public static boolean showDialogIfNotAvailable(FragmentActivity activity) {
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (errorCode == ConnectionResult.SUCCESS) {
			return true;
		}
		GooglePlayServicesErrorDialogFragment fragment = new GooglePlayServicesErrorDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_ERROR_CODE, errorCode);
		args.putInt(ARG_REQUEST_CODE, REQUEST_CODE);
		fragment.setArguments(args);
		fragment.show(activity.getSupportFragmentManager(), TAG);
		return false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		int errorCode = args.getInt(ARG_ERROR_CODE);
		int requestCode = args.getInt(ARG_REQUEST_CODE);
		Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), requestCode);
		if (dialog == null) {
			// No dialog for this error: a plain empty dialog keeps the fragment valid.
			return super.onCreateDialog(savedInstanceState);
		}
		return dialog;
	}
}
