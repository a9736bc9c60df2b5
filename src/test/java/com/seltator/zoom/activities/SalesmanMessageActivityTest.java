/*
 * Drives the app from login through a two-route download and the attendance screen into the
 * salesman messages, checking that the one unread office message is announced, shown in full,
 * marked read when its dialog closes, and then left out when the messages are opened again from
 * the route start. Each screen is reached from the one before it through AppDriver.next, so the
 * steps must run in this order. The database column and the unread counter in Global are read only
 * after the close and an idle pass, so they show what the close wrote.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The office's messages to the salesman, read before the route. */
@RunWith(RobolectricTestRunner.class)
public class SalesmanMessageActivityTest {

	@Test
	public void readsTheUnreadMessageBeforeTheRoute() throws Exception {
		// R02's download brings the office's unread message M4 to E001
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"),
				"R01 - Nairobi CBD", "R02 - Westlands");
		AppDriver.tap(menu, R.id.grdMainMenu, "Start Route");
		Activity attendance = AppDriver.next(menu, 10);
		// An end-of-day time is filled in before OK, as the attendance screen takes it with the
		// confirmation.
		AppDriver.type(attendance, R.id.end_day_time_field, "18:00");
		AppDriver.press(attendance, R.id.btn_attendance_ok);
		// Confirming attendance raises the unread-count alert before the route start screen
		// appears.
		AlertDialog unread = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have 1 unread messages", shadowOf(unread).getMessage().toString());
		// The alert's positive button leads to the messages screen instead of the route start.
		unread.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity messages = AppDriver.next(attendance, 10);
		// Idling lets the message list fill before its texts are read.
		AppDriver.idle();
		assertTrue(AppDriver.texts(messages).toString(),
				AppDriver.texts(messages).contains("Collect the Westlands cheques before noon."));

		// View shows the selected message; closing it marks it read
		AppDriver.press(messages, R.id.btn_msg_view);
		// The View button opens a plain Dialog rather than an AlertDialog, so it is taken from
		// ShadowDialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("Collect the Westlands cheques before noon.",
				((EditText) shown.findViewById(R.id.etViewMsgText)).getText().toString());
		shown.findViewById(R.id.imgbtnMsgClose).performClick();
		AppDriver.idle();
		// A MessageStatus of "0" for M4, together with a zero total in Global, is what this test
		// counts as read.
		assertEquals(Arrays.asList("0"), AppDriver.column("select MessageStatus from MessageInfo where MessageNumber = ?", "M4"));
		assertEquals(0, Global.getInstance().getTotalUnread());

		// back goes on to the start of the route, whose Messages button lists no unread message
		messages.onBackPressed();
		// Back from the messages still reaches StartRouteVehicleInfoActivity, so the alert only
		// put the route start off.
		Activity start = AppDriver.next(messages, 10);
		assertEquals(StartRouteVehicleInfoActivity.class, start.getClass());
		AppDriver.press(start, R.id.btn_strt_route_msg);
		Activity again = AppDriver.next(start, 10);
		AppDriver.idle();
		assertTrue(AppDriver.texts(again).toString(),
				!AppDriver.texts(again).contains("Collect the Westlands cheques before noon."));
		// View with no message to select
		AppDriver.press(again, R.id.btn_msg_view);
		// With nothing selected, View gives an alert instead of opening the message dialog.
		assertEquals("Please select a message first",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
