/*
 * Follows a push message from the service's handling of an intent, through the notification shade
 * and the database, to the listing screen. After logging in, the test checks the manifest entries
 * the service relies on. It then runs the service twice through Robolectric. An empty message must
 * leave no notification and no PushNotifications row, while a real message must show one
 * notification and store one row. Finally the main menu's Notifications item opens the list, which
 * must show the stored type and text.
 */
package com.seltator.zoom.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.PushNotificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A push message stored and shown by GcmIntentService, then listed from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

	@Test
	public void storesShowsAndListsThePushMessage() throws Exception {
		// The menu returned by login is kept for the Notifications item at the end of the test.
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		Context app = RuntimeEnvironment.getApplication();
		// the manifest registers the service, not exported: only the app's own receiver starts it
		assertEquals(false, app.getPackageManager().getServiceInfo(new ComponentName(app, GcmIntentService.class), 0).exported);
		// its notification vibrates (DEFAULT_VIBRATE), which needs the VIBRATE permission
		assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
				.requestedPermissions).contains(Manifest.permission.VIBRATE));
		// The shadow of this manager records every notification posted, which the counts below
		// read.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// the mistake: a push with an empty message is neither shown nor stored
		Robolectric.buildIntentService(GcmIntentService.class, new Intent().putExtra("message", "").putExtra("type", "Office"))
				.create().handleIntent();
		// With nothing shown or stored here, the counts of one below can only come from the second
		// push.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(Arrays.asList("0"), AppDriver.column("select count(*) from PushNotifications"));

		Robolectric.buildIntentService(GcmIntentService.class,
				new Intent().putExtra("message", "Stock count at the depot at 4pm").putExtra("type", "Office"))
				.create().handleIntent();
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		// The message text becomes the notification's title.
		assertEquals("Stock count at the depot at 4pm", shadowOf(shown.get(0)).getContentTitle().toString());
		// The pending intent's saved intent shows that a tap on the notification opens the list
		// activity.
		assertEquals(PushNotificationListActivity.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		// Type and message are stored in separate columns, joined here with a bar so that one row
		// checks both.
		assertEquals(Arrays.asList("Office|Stock count at the depot at 4pm"), AppDriver.column("select type||'|'||msg from PushNotifications"));

		// the main menu's Notifications item lists it
		shadowOf(menu).clickMenuItem(R.id.menu_Notification);
		Activity list = AppDriver.next(menu, 10);
		// Settling lets the list screen load its rows before its texts are read.
		AppDriver.settle(300);
		assertEquals(PushNotificationListActivity.class, list.getClass());
		assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).containsAll(Arrays.asList("Office", "Stock count at the depot at 4pm")));
	}
}
