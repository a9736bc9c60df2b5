/*
 * Records a manual attendance entry. The start field shows the time held in the calendar field and
 * cannot be edited, while tapping the end field opens a time picker. On OK with both fields
 * filled, the end time of the last attendance record is updated first, if the table is not empty:
 * the record's own start date plus the chosen end time. A new record is then saved whose start is
 * the calendar time. After saving, destination_activity and the unread count decide the next
 * screen, and back() uses the ScreenName extra to choose where to return. hour and minute are
 * shared between setCurrentTimeOnView, the end-field click handler and the picker listener.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.LoginLogoutServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * This Screen is used for manual entry of attendace
 * 
 * 
 */
public class ManualAttendanceActivity extends MainActivity implements
		View.OnClickListener {

	/**
	 * Dialog id handled by onCreateDialog, which builds a time picker at the current hour and
	 * minute.
	 */
	static final int TIME_DIALOG_ID = 999;
	/**
	 * Created on the first tap of the end field and reused after that with updateTime.
	 */
	private TimePickerDialog dialog;
	private int hour;
	private int minute;
	private Button btnCancel;
	private Button btnOk;
	private EditText startTime;
	private EditText endTime;
	private AlertDialog alertDialog = null;
	/**
	 * Chooses which field the picker listener writes into; when false, the end field is written.
	 */
	private boolean setStartTime = false;
	private boolean setEndTime = false;
	private SimpleDateFormat endTimeFormat = new SimpleDateFormat("HH:mm:ss");
	/*
	 * destination_activity tells which screen opens after the attendance is
	 * saved: Constant.START_ROUTE_ACTIVITY opens StartRouteVehicleInfoActivity,
	 * Constant.CUST_LIST_ACTIVITY opens CustomerListActivity.
	 */
	private int destination_activity = 0;
	/**
	 * Taken from the NO_OF_UNREAD extra; when above zero, the unread-message confirmation is shown
	 * before the start route screen.
	 */
	private int totalUnread = 0;
	private Utility utility = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				ManualAttendanceActivity.this));
		setContentView(R.layout.screen_manual_attendance);
		Utility.writeAppLog("ManualAttendance : Start");
		ApplicationLog
				.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		getSupportActionBar().setTitle(R.string.title_attendance);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Decides where back() goes and is passed on to the next screen.
		this.screenName = getIntent().getStringExtra("ScreenName");
		utility = new Utility();
		if (getIntent().hasExtra("DESTINATION_ACTIVITY")) {
			destination_activity = getIntent().getIntExtra(
					"DESTINATION_ACTIVITY", 0);
			utility.log("destination_activity :: " + destination_activity);
		}
		if (getIntent().hasExtra("NO_OF_UNREAD")) {
			totalUnread = getIntent().getIntExtra("NO_OF_UNREAD", 0);
		}
		try {
			btnOk = (Button) findViewById(R.id.btn_attendance_ok);
			btnCancel = (Button) findViewById(R.id.btn_attendance_cancel);
			startTime = (EditText) findViewById(R.id.start_day_time_field);
			startTime.setFocusable(false);
			endTime = (EditText) findViewById(R.id.end_day_time_field);
			endTime.setFocusable(false);
			// Fills the start field with the calendar time; the field is then disabled, so the
			// user cannot change it.
			setCurrentTimeOnView(true);
			startTime.setEnabled(false);
			// Each tap resets hour and minute from the calendar before showing the picker, so it
			// opens at the start time rather than at the last time picked.
			endTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setEndTime = true;
					setCurrentTimeOnView(false);
					if (dialog == null) {
						dialog = new TimePickerDialog(view.getContext(),
								timePickerListener, hour, minute, false);
					} else {
						dialog.updateTime(hour, minute);
					}
					dialog.setTitle(getString(R.string.lbl_end_day_time));
					dialog.show();
				}
			});
			btnCancel.setOnClickListener(this);
			// Cancel is hidden, so leaving goes through the back key or the home arrow.
			btnCancel.setVisibility(View.GONE);
			btnOk.setOnClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new Date())
					+ Utility.getStackTrace(ex) + ";");
			Utility.showException(ManualAttendanceActivity.this,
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
		Utility.writeAppLog("ManualAttendance : End");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			// set time picker as current time
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);

		}
		return null;
	}

	/**
	 * Writes the picked time as zero-padded HH:mm; for example, 9 and 5 become "09:05". It then
	 * dismisses the shared dialog.
	 */
	private TimePickerDialog	.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			if (setStartTime == true) {
				startTime.setText(new StringBuilder().append(pad(hour))
						.append(":").append(pad(minute)));
				setStartTime = false;
			} else {
				endTime.setText(new StringBuilder().append(pad(hour)).append(
						":").append(pad(minute)));
				setEndTime = false;
			}
			dialog.dismiss();
		}
	};

	/**
	 * calendar is built once when the activity object is created, so every call returns that same
	 * moment, not the time of the call.
	 */
	public void setCurrentTimeOnView(boolean isSetValueOfField) {

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		// set current time into textview
		if (isSetValueOfField) {
			startTime.setText(new StringBuilder().append(pad(hour)).append(":")
					.append(pad(minute)));
		}

	}

	/**
	 * Adds a leading zero below 10; for example, 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * called by framework when user click back button
	 */
	@Override
	public void onBackPressed() {
		back();
	}
    /**
     * Action code for confirmationDialog that selects the unread-message branches.
     */
    final int message = 3;
	/**
	 * With the message action, Yes opens SalesmanMessageActivity with BackToStartRoute set, and No
	 * opens StartRouteVehicleInfoActivity. With any other action, Yes does nothing and No only
	 * cancels the dialog.
	 */
	private void confirmationDialog(String msg, final int action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (action == message) {
									// start unread message screen
									Intent intent = new Intent(
											getApplicationContext(),
											SalesmanMessageActivity.class);
									intent.putExtra("ScreenName", screenName);
									intent.putExtra("BackToStartRoute", true);
									finish();
									startActivity(intent);
								}
							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (action == message) {
									finish();
									// start start route screen
									Intent intent = new Intent(
											getApplicationContext(),
											StartRouteVehicleInfoActivity.class);
									intent.putExtra("ScreenName", screenName);
									startActivity(intent);
								} else {
									dialog.cancel();
								}

							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Captured once; it supplies both the displayed start time and the stored startDateTime.
	 */
	final Calendar calendar = Calendar.getInstance();
	private String screenName = "";

	private void clear() {
	}

	/**
	 * Implemented method of interface used to handle click event of the screen
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_attendance_cancel:
			back();
			break;
		case R.id.btn_attendance_ok:
			try {
				Utility utility = new Utility();
				// Both fields must be non-empty; otherwise an alert asks the user to enter all
				// information and nothing is saved.
				if (startTime.getText().toString().compareTo("") != 0
						&& endTime.getText().toString().compareTo("") != 0) {
					if (!Global.getInstance().isAttendanceTableEmpty()) {
						// Placeholders are replaced with quoted values; for example, employee
						// number E1 turns "(empnumber)" into "'E1'", and "(empty)" becomes two
						// single quotes.
						String query = getString(R.string.query_get_last_attendance);
						query = query
								.replace(
										"(empnumber)",
										"'"
												+ Global.getInstance()
														.getAppDO().employeeNumber
												+ "'");
						query = query
								.replace(
										"(routenumber)",
										"'"
												+ Global.getInstance()
														.getAppDO().routeNumber
												+ "'");
						query = query.replace(
								"(empty)", "''");
						utility.log("QUERY::" + query);
						LoginLogoutServices service = new LoginLogoutServices();
						ArrayList<Object> tempList = service
								.getAttendance(query);
						// Only the first returned row is closed.
						if (tempList.size() != 0) {
							OutAttendanceInfoDO attendanceInfoDO = (OutAttendanceInfoDO) tempList
									.get(0);
							// Only the date part of the start date time
							String temp_startDate = attendanceInfoDO.startDateTime
									.substring(0, 10);
							utility.log("Previous Day Start Time :: "
									+ attendanceInfoDO.startDateTime);
							// For example, an end time of 17:30 becomes that record's date
							// followed by " 17:30:00".
							attendanceInfoDO.endDateTime = temp_startDate
									+ " "
									+ endTime.getText().toString() + ":00";
							utility.log("EndDateTime :: "
									+ attendanceInfoDO.endDateTime);
							service.updateEndTimeOfPreviousDay(attendanceInfoDO);
						}
					}

					OutAttendanceInfoDO attendanceInfoDO = new OutAttendanceInfoDO();
					java.text.DateFormat dateFormat = new SimpleDateFormat(
							"MM/dd/yyyy HH:mm:ss");
					attendanceInfoDO.employeeNumber = Global.getInstance()
							.getAppDO().employeeNumber;
					// A null route number is stored as an empty string.
					attendanceInfoDO.routeNumber = (Global.getInstance()
							.getAppDO().routeNumber != null ? Global
							.getInstance().getAppDO().routeNumber : "");
					// Stores "1" or "0" depending on whether automatic attendance is enabled in
					// the app setup.
					attendanceInfoDO.isAutomatic = Global.getInstance()
							.getAppSetupDO().enableAutomaticAttendance ? "1"
							: "0";
					attendanceInfoDO.startDateTime = dateFormat.format(calendar
							.getTime());
					utility.log("Start Time :: " + attendanceInfoDO.startDateTime);
					LoginLogoutServices service = new LoginLogoutServices();
					service.setStartTimeForAttendance(attendanceInfoDO);
					// Marks the table as non-empty, so the next save closes this record first.
					Global.getInstance().setAttendanceTableEmpty(false);

					// Any other destination saves the record but stays on this screen.
					if (destination_activity == Constant.START_ROUTE_ACTIVITY) {

						utility.log("In manualattendance :: Global.getInstance().totalUnread :: "
								+ Global.getInstance().getTotalUnread());
						// The decision uses the unread count from the intent, but the message
						// shows the count held in Global.
						if (totalUnread > 0) {
							confirmationDialog(
									getString(
											R.string.msg_unread_alert,
											String.valueOf(Global.getInstance()
													.getTotalUnread())),
									message);
						} else {
							finish();
							// Start Vehicle Info screen
							Intent intent = new Intent(getApplicationContext(),
									StartRouteVehicleInfoActivity.class);
							intent.putExtra("ScreenName", screenName);
							startActivity(intent);
						}
					} else if (destination_activity == Constant.CUST_LIST_ACTIVITY) {
						utility.log("will start cust list activity :: ");
						finish();
						startActivity(new Intent(getApplicationContext(),
								CustomerListActivity.class));
					}
				} else {
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog
							.setMessage(getString(R.string.msg_enter_all_info));
					alertDialog.setButton(
							getResources().getString(R.string.lbl_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Utility.showException(ManualAttendanceActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(ex));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clearing current screen and going to previous screen.
	 */
	private void back() {
		// The screen finishes in every case; a new screen starts only for frmMainMenu or
		// frmMainChartMenu.
		clear();
		finish();
		if (screenName.equals("frmMainMenu")) {
			Intent intent = new Intent(getApplicationContext(),
					MainMenuActivity.class);
			startActivity(intent);
		} else if (screenName.equals("frmMainChartMenu")) {
			Intent intent = new Intent(getApplicationContext(),
					ChartSummaryActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The home arrow leaves through back(), then the event still goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
