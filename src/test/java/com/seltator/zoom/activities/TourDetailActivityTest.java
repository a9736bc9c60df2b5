/*
 * Opens the tour plan dates from the Download tile with the global tour plan module switched on,
 * then changes each of the two days to "Not visited" with a reason. Tomorrow's change is submitted
 * while the service address is unset, so it is only saved on the device, with isUploaded 0.
 * Today's change, made after the address is copied from the config, is uploaded: isUploaded
 * becomes 1 and the server store's index names the table. The helpers open a date, set the status
 * and reason, and poll for the result toast.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The tour plan of a date, reviewed and changed from the Download tile. */
@RunWith(RobolectricTestRunner.class)
public class TourDetailActivityTest {

	@Test
	public void aChangedDayIsSavedAndUploadedFromBehindTheLicenceCheck() throws Exception {
		Activity menu = AppDriver.login(AppDriver.launch(), "ali", "ali123");
		// the global tour plan is a module the licence server grants (its stand-in refuses all)
		Global.getInstance().getAndroidFeaturesDO().GlobalTourPlan = "1";
		AppDriver.tap(menu, R.id.grdMainMenu, "Download");
		Activity master = AppDriver.next(menu, 5);
		assertTrue(master instanceof TourPlanMasterActivity);
		GridView dates = master.findViewById(R.id.gridPJP);
		// Idles until the date grid has an adapter; this loop has no time limit.
		while (dates.getAdapter() == null) {
			AppDriver.idle();
		}
		// The two TourPlan dates are taken as today (the earliest) and tomorrow (the latest),
		// which sets the grid positions used below.
		assertEquals(2, dates.getCount());
		String today = AppDriver.column("select min(TourDate) from TourPlan").get(0);
		String tomorrow = AppDriver.column("select max(TourDate) from TourPlan").get(0);

		// tomorrow: the upload needs the licence, which is refused; the change is kept on the device
		Activity day = open(master, dates, 1);
		// Submitting before any change only asks for a modification.
		AppDriver.press(day, R.id.btnSubmitTDL);
		assertEquals("Please modifiy record to upload",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		notVisited(day, "Shop closed for stock taking");
		awaitToast("TourPlan saved successfully!");
		assertTrue(day.isFinishing());
		// Not visited is stored as Status 2, both in TourPlan and in the update row, whose 0 marks
		// it not uploaded.
		assertEquals(Arrays.asList("2"), AppDriver.column("select Status from TourPlan where TourDate=?", tomorrow));
		assertEquals(Arrays.asList("2 0"), AppDriver.column(
				"select Status || ' ' || isUploaded from OutTourPlanUpdated where UpdatedVisitDate=?", tomorrow));

		// today, from behind the check: the service address a licensed device has
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		day = open(master, dates, 0);
		notVisited(day, "Vehicle breakdown at \"Kanji\" junction");
		awaitToast("TourPlan uploaded successfully");
		assertEquals(Arrays.asList("2 1"), AppDriver.column(
				"select Status || ' ' || isUploaded from OutTourPlanUpdated where UpdatedVisitDate=?", today));
		// The server's index.jsonl must name OutTourPlanUpdated for the upload to count as
		// received.
		String index = new String(Files.readAllBytes(
				new File(AppDriver.servers().getStoreDir(), "index.jsonl").toPath()), "UTF-8");
		assertTrue(index.contains("OutTourPlanUpdated"));
	}

	private static Activity open(Activity master, GridView dates, int position) throws Exception {
		// A null view is enough, since only the position and id are passed to the grid's click
		// handler.
		dates.performItemClick(null, position, position);
		Activity day = AppDriver.next(master, 5);
		assertTrue(day instanceof TourDetailActivity);
		return day;
	}

	/** Touches the day status, picks "Not visited", types the reason and submits. */
	private static void notVisited(Activity day, String reason) throws Exception {
		Spinner status = day.findViewById(R.id.spnrStatusTDL);
		long now = SystemClock.uptimeMillis();
		// A touch-down is sent to the spinner before its selection is set.
		status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The loop keeps the last item labelled "Not visited"; if there is none, the status stays
		// as it was.
		for (int i = 0; i < status.getCount(); i++) {
			if ("Not visited".equals(status.getItemAtPosition(i))) {
				status.setSelection(i);
			}
		}
		AppDriver.idle();
		AppDriver.type(day, R.id.edtReasonTDL, reason);
		AppDriver.press(day, R.id.btnSubmitTDL);
	}

	private static void awaitToast(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Polls every 50 ms for up to 20 seconds, idling the looper, then asserts so that a
		// timeout reports the last toast seen.
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			AppDriver.idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
