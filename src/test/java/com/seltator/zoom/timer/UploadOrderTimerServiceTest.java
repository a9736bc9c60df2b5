package com.seltator.zoom.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.activities.InvoiceActivityTest;
import com.seltator.zoom.activities.MainMenuActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Orders and invoices go up in the background on the alarm the main menu sets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // InvoiceActivityTest's screen
public class UploadOrderTimerServiceTest {

	@After
	public void unlicensed() {
		Constant.SERVICE_URL = "";
	}

	@Test
	public void uploadsTheInvoiceOnTheAlarm() throws Exception {
		// the van sale INV-000001 of InvoiceActivityTest
		new InvoiceActivityTest().sellsFromTheVan();
		// this salesman's back office setup: background upload every 15 minutes (UploadOrderInterval)
		Global.getInstance().getAppSetupDO().enableOrderUploadInBackgroung = true;
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(15 * 60 * 1000L, alarm.getIntervalMs());

		// the alarm goes off: Android starts the service, which handles the intent
		alarm.operation.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UploadOrderTimerService.class.getName(), started.getComponent().getClassName());
		// a device's networks carry their type names, which the service reads (Robolectric's have none)
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));

		// the licence stand-in refuses the check the service makes: nothing reaches the server, the invoice waits
		int before = index().size();
		fire(started);
		assertEquals(before, index().size());
		assertEquals(Arrays.asList("0"), sent());

		// The licence stand-in always refuses: this is the address a granted licence sets.
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		fire(started);
		List<String> lines = index().subList(before, index().size());
		assertEquals(lines.toString(), 1, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains("\"tableName\":\"" + Constant.UPLOAD_ORDER_REQ_TABLE)
				&& lines.get(0).contains("{\"name\":\"OutOrderOrInvoiceHeader\",\"rows\":1},{\"name\":\"OutOrderOrInvoiceDetail\",\"rows\":4}"));
		assertEquals(Arrays.asList("1"), sent());

		// the next alarm finds nothing pending and sends nothing
		fire(started);
		assertEquals(before + 1, index().size());
	}

	/** The service Android creates for one alarm, handling its intent (each alarm gets a new instance). */
	private static void fire(Intent started) {
		Robolectric.buildService(UploadOrderTimerService.class, started).create().get().onHandleIntent(started);
	}

	private static NetworkInfo network(int type, String name, boolean connected) throws Exception {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		java.lang.reflect.Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
		typeName.setAccessible(true);
		typeName.set(info, name);
		return info;
	}

	private static List<String> sent() {
		return AppDriver.column("select SentToBackOffice from OutOrderOrInvoiceHeader where DocNumber='INV-000001'");
	}

	private static List<String> index() throws Exception {
		File index = new File(AppDriver.servers().getStoreDir(), "index.jsonl");
		return index.isFile() ? Files.readAllLines(index.toPath(), StandardCharsets.UTF_8) : new java.util.ArrayList<String>();
	}
}
