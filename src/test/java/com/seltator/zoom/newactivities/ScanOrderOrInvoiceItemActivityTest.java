package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The scan screen of an order or invoice: the items are scanned one by one, then handed back. */
@RunWith(RobolectricTestRunner.class)
public class ScanOrderOrInvoiceItemActivityTest {

	@Test
	public void keepsTheScannedItemsWhenTheDeviceTurns() throws Exception {
		AppDriver.routeDay();
		ActivityController<ScanOrderOrInvoiceItemActivity> screen = Robolectric.buildActivity(ScanOrderOrInvoiceItemActivity.class).setup();
		// two cans of cola and a bag of crisps
		scan(screen.get(), "6001000000011");
		scan(screen.get(), "6001000000011");
		scan(screen.get(), "6001000000042");

		screen.recreate();
		AppDriver.idle();
		assertEquals(2, ScanOrderOrInvoiceItemActivity.scanItemList.size());
		// the heading and the two rows
		assertEquals(3, ((ListView) screen.get().findViewById(R.id.lvScanItems)).getAdapter().getCount());
	}

	/** The scanner app answers the scan request with {@code barcode}. */
	private static void scan(Activity screen, String barcode) throws Exception {
		shadowOf(screen).clickMenuItem(R.id.action_scan);
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
		AppDriver.idle();
	}
}
