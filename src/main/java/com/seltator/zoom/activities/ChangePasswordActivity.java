/*
 * Changes the signed-in user's password in three stages. It first checks the form, then checks the
 * old password against the local OutUserLoginLogoutDetail table, and then sends the new password
 * to the server on a worker thread. Only after the server reports success is the locally stored
 * password updated through LoginLogoutServices, after which the screen closes. The fields oldPwd
 * and newPwd are written by the OK click handler and read by that worker thread, so they hold the
 * values from the most recent click. Help is reachable both from a help button and from the
 * options menu, and both send the same extras.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.Date;

public class ChangePasswordActivity extends MainActivity implements View.OnClickListener {
	private Button btnOk, btnCancel;
	private EditText etOld, etNew, etConfirm;
	public Utility utility = null;
	private CustomProgDialog pd = null;
	/**
	 * This is a request code. onActivityResult reacts only to it, setting RESULT_OK and finishing;
	 * results for any other request code are ignored.
	 */
	private final int expense_to_vehicle = 1515;

	String oldPwd = null, newPwd = null, confirmNew = null;
	LoginLogoutServices service = null;
	MiscellaneousService miscellaneousService = null;
	Upload upload = null;
	String query = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the process-wide default handler, so uncaught exceptions on any thread,
		// including the upload worker started in onClick, go to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_change_pwd);
		getSupportActionBar().setTitle(R.string.title_chng_pwd);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utility.writeAppLog("ChangePassword : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {
			utility = new Utility();

			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_chng_pwd));

			// The inner try ensures a failure while wiring the help button only prints a trace and
			// does not skip the OK and Cancel wiring below.
			try {
				findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(ChangePasswordActivity.this.getApplicationContext(), HelpActivity.class);
						intent.putExtra("screenName", "change password");
						intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			btnOk = (Button) findViewById(R.id.btnPwdOk);
			btnOk.setOnClickListener(this);

			btnCancel = (Button) findViewById(R.id.btnPwdCancel);
			btnCancel.setOnClickListener(this);

			etOld = (EditText) findViewById(R.id.etOldPwd);
			etNew = (EditText) findViewById(R.id.etNewPwd);
			etConfirm = (EditText) findViewById(R.id.etConfirmPwd);
		} catch (Exception e) {
			e.printStackTrace();
			// The log line puts today's date in MM/dd/yyyy format before the stack trace. The user
			// then sees the generic exception message.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(ChangePasswordActivity.this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ChangePassword : End");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == expense_to_vehicle) {
			utility.log("==================== return from VehicleInfoActivity");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPwdCancel:
			back();
			break;

		case R.id.btnPwdOk:
			try {
				// All three inputs are trimmed, so whitespace-only input counts as empty, and
				// leading or trailing spaces never become part of a password.
				oldPwd = etOld.getText().toString().trim();
				newPwd = etNew.getText().toString().trim();
				confirmNew = etConfirm.getText().toString().trim();

				if (oldPwd.compareTo("") == 0 || newPwd.compareTo("") == 0 || confirmNew.compareTo("") == 0) {
					showDialog(getString(R.string.msg_enter_all_password));

				} else {
					// The comparison is exact and case-sensitive, so "Abc" and "abc" count as a
					// mismatch.
					if (newPwd.compareTo(confirmNew) != 0) {
						showDialog(getString(R.string.msg_pwd_mismatch));

					} else {
						// Single quotes are doubled so the typed password stays inside the SQL literal
						query = "select count(EmployeeNumber) as count from OutUserLoginLogoutDetail where EmployeeNumber='"
								+ Global.getInstance().getAppDO().employeeNumber + "' and Password='"
								+ oldPwd.replace("'", "''") + "'";
						miscellaneousService = new MiscellaneousService();
						// The server is contacted only when checkRecord accepts the count query
						// for this employee number and old password; otherwise the wrong-password
						// dialog is shown.
						if (miscellaneousService.checkRecord(query)) {
							// The network check comes after the local check. Without a connection,
							// only a toast appears and nothing is changed.
							if (utility.haveNetworkConnection(this)) {
								pd = new CustomProgDialog(this);
								pd.setMessage(getString(R.string.msg_plz_wait));
								pd.show();

								// The server call runs off the UI thread, and the progress dialog
								// stays up until one of the runOnUiThread branches dismisses it.
								new Thread(new Runnable() {
									public void run() {

										upload = new Upload(ChangePasswordActivity.this);

										if (upload.changePasswordOnServer(Global.getInstance().getAppDO().loginName,
												newPwd, ChangePasswordActivity.this)) {
											service = new LoginLogoutServices();
											// The local password changes only after the server
											// accepted the new one, so a failed server call leaves
											// the local copy as it was.
											service.updatePassword(oldPwd, newPwd);
											runOnUiThread(new Runnable() {
												public void run() {
													if (pd.isShowing()) {
														pd.dismiss();
													}
													Toast.makeText(ChangePasswordActivity.this, R.string.msg_pwd_changed,
															Toast.LENGTH_SHORT).show();
													back();
												}
											});
										} else {
											// On failure the dialog is dismissed but the activity
											// stays open, so the user can retry with the same
											// fields.
											runOnUiThread(new Runnable() {
												public void run() {
													if (pd.isShowing()) {
														pd.dismiss();
													}
													Toast.makeText(ChangePasswordActivity.this,
															R.string.msg_pwd_not_changed, Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								}).start();
							} else {
								Toast.makeText(this, R.string.msg_no_connection_found, Toast.LENGTH_SHORT).show();
							}
						} else {
							showDialog(getString(R.string.msg_wrong_pwd));
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// pd is still null if the exception happened before the progress dialog was
				// created. Exceptions thrown inside the worker thread never reach this catch.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Utility.showException(ChangePasswordActivity.this, getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();

	}

	/**
	 * Cancel, the back key, the home arrow and a successful change all end here. None of them sets
	 * a result.
	 */
	private void back() {
		finish();
	}

	/**
	 * This method will show AlertDialog
	 */
	private void showDialog(String msg) {
		// The single OK button only dismisses the dialog, leaving the entered fields in place for
		// correction.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;

		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
			intent.putExtra("screenName", "change password");
			intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
			startActivity(intent);
			break;

		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
			
		default:
			break;
		}

		// The superclass still receives every item after the handling above, including the ones
		// already handled here.
		return super.onOptionsItemSelected(item);
	}
}
