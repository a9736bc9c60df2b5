package com.seltator.zoom.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.seltator.zoom.R;
import com.seltator.zoom.listener.GenericCallback;

/**
 * The app's small shared alerts: the "permission denied for good" alert, the delete confirmation
 * and the "GPS is off" alert. The callbacks run only on the positive button.
 */
public class AleartDialogManager {

	/**
	 * Explains why a permission is needed after the user refused it for good. OK calls
	 * onPositive (the callers then open the app's system settings); Cancel only closes.
	 */
	public static void showPermissionDialog(Context context, String title, String message,
			final GenericCallback onPositive) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.btn_general_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (onPositive != null) {
							onPositive.onClick(GenericCallback.FOR_ACTION);
						}
					}
				});
		builder.setNegativeButton(context.getString(R.string.btn_general_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/** Asks to confirm a delete. Yes calls onConfirm; No only closes. */
	public static void showDeleteDialog(Context context, final GenericCallback onConfirm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.msg_confirmation_delete));
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.btn_general_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (onConfirm != null) {
							onConfirm.onClick(GenericCallback.FOR_ACTION);
						}
					}
				});
		builder.setNegativeButton(context.getString(R.string.btn_general_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Tells the user that GPS is off. Settings opens the location settings for a result with
	 * requestCode; Cancel only closes.
	 */
	public static void showSettingsAlert(final Activity activity, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.gps_alert));
		builder.setMessage(activity.getString(R.string.gps_alert_msg));
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getString(R.string.settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivityForResult(intent, requestCode);
					}
				});
		builder.setNegativeButton(activity.getString(R.string.btn_general_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}
}
