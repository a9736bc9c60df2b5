/*
 * Robolectric tests for the route day's customer list, driven through AppDriver. customers() opens
 * the list from a running route day, visit() takes a row from its start button through the sales
 * history into the customer drawer, and visitsToday() reads back the visit rows of the current
 * settlement. Each test first checks that an action is refused with no customer chosen, then acts
 * on a named row and checks the stored visit rows.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The route's customers (visit, barcode scan, no-sale reason). */
@RunWith(RobolectricTestRunner.class)
public class CustomerListActivityTest {

	/** The running route day's customer list (route R01). */
	public static Activity customers() throws Exception {
		Activity menu = AppDriver.routeDay();
		// a new app process starts with no chosen customer (the JVM keeps the last test's one)
		TransactionalDO.getInstance().setCurreCustomerDO(null);
		AppDriver.tap(menu, R.id.grdMainMenu, "Customer Operations");
		return AppDriver.next(menu, 10);
	}

	/** "customer reason ended" of each visit row of the running route day (history rows come with the download). */
	static String visitsToday() {
		// One string per visit row: customer number, reason code or '-', and 1 or 0 for whether
		// the end time is set. For example, "C102 - 1" is an ended visit at C102 with no reason
		// given.
		return AppDriver.column("select Customernumber || ' ' || coalesce(NoReasonCode, '-') || ' ' || (VisitenddateTime is not null)"
				+ " from OutCustomerVisitDetail where SettlementNumber = ?", Global.getInstance().getAppDO().settlementNumber).toString();
	}

	/** Starts the visit of the customer on the list's row: the sales history, OK, the customer drawer. */
	public static Activity visit(Activity customers, String name) throws Exception {
		AppDriver.pressInRow(customers, R.id.lvCustList, name, R.id.imgbtnStartVisit);
		Activity history = AppDriver.next(customers, 10);
		AppDriver.press(history, R.id.btnSaleHistoryOk);
		AppDriver.returnTo(customers, history);
		// The drawer's start is looked for on the customer list, so the history screen is left
		// first.
		return AppDriver.next(customers, 10);
	}

	@Test
	public void visitsACustomerAndRecordsTheVisit() throws Exception {
		Activity customers = customers();
		// nobody chosen yet
		AppDriver.press(customers, R.id.btnCustOps);
		assertEquals("Please select a customer first",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Activity drawer = visit(customers, "City Supermarket");
		assertTrue(drawer instanceof CustomerMenuDrawer);
		assertTrue(AppDriver.texts(drawer).contains("C102-City Supermarket"));
		// Leaving the drawer ends the visit, which is why the stored row then has its end time and
		// reads "C102 - 1".
		drawer.onBackPressed();
		AppDriver.idle();
		assertTrue(drawer.isFinishing());
		assertEquals("[C102 - 1]", visitsToday());
	}

	@Test
	public void findsACustomerByItsBarcode() throws Exception {
		Activity customers = customers();
		AppDriver.press(customers, R.id.btnScan);
		Intent scan = shadowOf(customers).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

		// An unknown code shows the not-found toast. The idle, pause, idle sequence gives the
		// lookup time to post the toast before it is read.
		shadowOf(customers).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "NOSUCHCODE"));
		AppDriver.idle();
		Thread.sleep(300);
		AppDriver.idle();
		assertEquals("Customer not found", ShadowToast.getTextOfLatestToast());

		// A known code opens the sales history, not the drawer. Its text shows the customer's
		// name.
		shadowOf(customers).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CBC103"));
		Activity history = AppDriver.next(customers, 10);
		assertTrue(history instanceof CustomerSalesHistoryActivity);
		assertTrue(AppDriver.texts(history).toString(), AppDriver.texts(history).contains(" : Uhuru Duka"));
	}

	@Test
	public void recordsANoSaleReason() throws Exception {
		Activity customers = customers();
		// No Action before choosing anybody
		AppDriver.press(customers, R.id.btnNoAction);
		assertEquals("Please select a customer first",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		AppDriver.pressInRow(customers, R.id.lvCustList, "Mama Mboga Kiosk", R.id.imgServed);
		Dialog reasons = ShadowDialog.getLatestDialog();
		Spinner spinner = reasons.findViewById(R.id.spnNoSaleReason);
		// Spinner position 2 is stored as reason code 3, as the final check "[C101 3 1]" shows.
		// That row also has its end time set, with no drawer opened.
		spinner.setSelection(2);
		AppDriver.idle();
		reasons.findViewById(R.id.btnNoSaleReasonOk).performClick();
		AppDriver.idle();
		assertEquals("No-sale reason saved", ShadowToast.getTextOfLatestToast());
		assertEquals("[C101 3 1]", visitsToday());

	}
}
