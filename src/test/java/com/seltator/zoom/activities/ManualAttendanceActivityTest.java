package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.widget.EditText;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.service.LoginLogoutServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** The day's attendance, closing the previous day's. */
@RunWith(RobolectricTestRunner.class)
public class ManualAttendanceActivityTest {

	@Test
	public void marksTheDayAndClosesThePreviousOne() throws Exception {
		Activity login = AppDriver.launch();
		// yesterday's attendance as this screen wrote it (no route chosen yet), still open
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		String yesterdayDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(yesterday.getTime());
		OutAttendanceInfoDO previous = new OutAttendanceInfoDO();
		previous.employeeNumber = "E001";
		previous.routeNumber = "";
		previous.isAutomatic = "0";
		previous.startDateTime = yesterdayDate + " 07:30:00";
		new LoginLogoutServices().setStartTimeForAttendance(previous);
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(login, "ali", "ali123"), "R01 - Nairobi CBD");

		AppDriver.tap(menu, R.id.grdMainMenu, "Start Route");
		Activity attendance = AppDriver.next(menu, 10);
		assertEquals(ManualAttendanceActivity.class, attendance.getClass());

		// OK without the day's end time: the screen asks for all the information and stays
		AppDriver.press(attendance, R.id.btn_attendance_ok);
		assertEquals(attendance.getString(R.string.msg_enter_all_info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNull(shadowOf(attendance).getNextStartedActivity());
		assertEquals(1, AppDriver.column("select rowid from OutAttendaceInfo").size());

		// the day's end time is picked on the clock the field opens
		attendance.findViewById(R.id.end_day_time_field).performClick();
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(18, 0);
		clock.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		assertEquals("18:00", ((EditText) attendance.findViewById(R.id.end_day_time_field)).getText().toString());
		AppDriver.press(attendance, R.id.btn_attendance_ok);
		Activity start = AppDriver.next(attendance, 10);
		assertEquals(StartRouteVehicleInfoActivity.class, start.getClass());

		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
		List<String> rows = AppDriver.column("select StartDateTime || '|' || EndDateTime from OutAttendaceInfo "
				+ "where EmployeeNumber = ? order by rowid", "E001");
		assertEquals(2, rows.size());
		// the previous day is closed on its own date, at the end time picked
		assertEquals(yesterdayDate + " 07:30:00|" + yesterdayDate + " 18:00:00", rows.get(0));
		// today's starts now and stays open
		assertTrue(rows.get(1), rows.get(1).matches(Pattern.quote(today) + " \\d\\d:\\d\\d:\\d\\d\\|"));
	}
}
