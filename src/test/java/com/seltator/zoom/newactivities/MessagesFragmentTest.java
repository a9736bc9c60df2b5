package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.AddMessageActivity;
import com.seltator.zoom.activities.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The customer's messages in the visit drawer, one read and one written with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class MessagesFragmentTest {

	private static final String OFFICE_NOTE = "Shelf space for the new juices agreed with the owner.";

	@Test
	public void readsAndWritesTheCustomersMessages() throws Exception {
		Activity menu = AppDriver.routeDay();
		// the Message module as the licence server would grant it (its stand-in always refuses)
		AppDriver.grantFeatures("Message");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Message");
		AppDriver.settle(500);

		// the office's unread note M5 to C101 (from MESSAGEINFO) is listed; tapping it shows it and marks it read
		ListView list = drawer.findViewById(R.id.lv_salesman_message_list);
		assertEquals(1, list.getCount());
		assertTrue(AppDriver.texts(drawer).toString(), AppDriver.texts(drawer).contains(OFFICE_NOTE));
		list.getAdapter().getView(0, null, list).performClick();
		AppDriver.settle(300);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals(OFFICE_NOTE, ((EditText) shown.findViewById(R.id.etViewMsgText)).getText().toString());
		shown.findViewById(R.id.imgbtnMsgClose).performClick();
		assertEquals(Arrays.asList("0"), AppDriver.column("select MessageStatus from MessageInfo where MessageNumber = ?", "M5"));

		// a new message: Save with no text is refused and stores nothing
		AppDriver.press(drawer, R.id.imgBtnNewMsg);
		Activity add = AppDriver.next(drawer, 10);
		assertEquals(AddMessageActivity.class, add.getClass());
		AppDriver.press(add, R.id.btnAddMsgSave);
		assertEquals(add.getString(R.string.msg_enter_msg_description),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(Arrays.asList("1"), AppDriver.column("select count(*) from MessageInfo where TargetNumber = ?", "C101"));

		// the text, and a photo taken with the camera (its small bitmap in the "data" extra)
		AppDriver.type(add, R.id.etAddMsgText, "Owner asks for a cooler next visit");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		AppDriver.press(add, R.id.btnAttach);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, photo);
		AppDriver.idle();
		AppDriver.press(add, R.id.btnAddMsgSave);
		assertEquals(add.getString(R.string.msg_save_msg_success), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		assertEquals(Arrays.asList("Owner asks for a cooler next visit|2|1|R01|E001|0|1"), AppDriver.column(
				"select MessDesc||'|'||TargetType||'|'||InputOrOutput||'|'||RouteNumber||'|'||MessageSource||'|'||MessageStatus"
						+ "||'|'||(length(MessageImage) > 0) from MessageInfo where TargetNumber = ? and MessageNumber != ?", "C101", "M5"));

		// the invoice screen's Msg button opens the older message screen: it lists both for C101, newest first
		Activity messages = Robolectric.buildActivity(MessageActivity.class, new Intent(drawer, MessageActivity.class)).setup().get();
		AppDriver.settle(300);
		ListView all = messages.findViewById(R.id.lv_salesman_message_list);
		assertEquals(2, all.getCount());
		assertTrue(AppDriver.texts(all.getAdapter().getView(0, null, all)).contains("Owner asks for a cooler next visit"));
		assertTrue(AppDriver.texts(all.getAdapter().getView(1, null, all)).contains(OFFICE_NOTE));
	}
}
