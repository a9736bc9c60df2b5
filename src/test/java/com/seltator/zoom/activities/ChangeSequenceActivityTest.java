/*
 * Checks the screen that reorders a route's customers, which opens from the customer list's
 * sequence-change button. The tests compare the order each list shows, read through the names
 * helper, with the rows written to OutSequenceChange. ChangeSequenceActivity.selectedItem is
 * static, so a selection set before the screen opens carries into it. One test relies on this
 * deliberately.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.DBConnect;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Change the visit sequence of the route's customers. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSequenceActivityTest {

	/** The customer names in the order a list shows them. */
	private static List<String> names(Activity activity, int listId) throws Exception {
		// Idles first so that pending list updates are applied before the rows are read.
		AppDriver.idle();
		ListView list = activity.findViewById(listId);
		List<String> names = new ArrayList<String>();
		// Starts after any header views and takes each row's first text as the customer name.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			names.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return names;
	}

	@Test
	public void movesACustomerUpTheRoute() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		assertEquals("[Mama Mboga Kiosk, City Supermarket, Uhuru Duka]", names(customers, R.id.lvCustList).toString());
		AppDriver.press(customers, R.id.btnSeqChange);
		Activity sequence = AppDriver.next(customers, 10);
		ListView list = sequence.findViewById(R.id.lvCustomers);
		// Picks the third row (index 2 past the headers), so Up moves it to second place.
		list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
		AppDriver.press(sequence, R.id.btnUp);
		assertEquals("[Mama Mboga Kiosk, Uhuru Duka, City Supermarket]", names(sequence, R.id.lvCustomers).toString());
		AppDriver.press(sequence, R.id.btnOk);
		// Confirms the save dialog so the new order is written.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// Only the two customers whose places changed get rows, each with its new position: C103
		// moves to 2 and C102 to 3.
		assertEquals("[C103 2, C102 3]", AppDriver.column(
				"select CustomerNumber || ' ' || SequenceNumber from OutSequenceChange order by SequenceNumber").toString());

		AppDriver.returnTo(customers, sequence);
		// A short wait lets the customer list reload before it is read again.
		Thread.sleep(300);
		assertEquals("[Mama Mboga Kiosk, Uhuru Duka, City Supermarket]", names(customers, R.id.lvCustList).toString());
	}

	/** Overrides saved on the two service days before leave today's sequence as scheduled. */
	@Test
	public void keepsTheOrderOfEarlierServiceDaysOutOfToday() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		// The override rows are dated one and two days before the app's service date, not today.
		LocalDate today = LocalDate.parse(Global.getInstance().getAppDO().serviceDate);
		DBConnect db = Global.getInstance().getDbObj();
		for (int days = 1; days <= 2; days++) {
			ContentValues row = new ContentValues();
			row.put("SequenceNumber", "1");
			row.put("CustomerNumber", "C103");
			// Each row would put C103 first on route R01 if it applied to today.
			row.put("ByRouteOrServDay", 1);
			row.put("RouteNumber", "R01");
			row.put("ServiceDay", today.minusDays(days).toString());
			row.put("EmployeeNumber", "E001");
			db.getDB().insert("OutSequenceChange", null, row);
		}
		db.close();
		AppDriver.press(customers, R.id.btnSeqChange);
		Activity sequence = AppDriver.next(customers, 10);
		// The sequence screen still shows the scheduled order, so the earlier days' rows did not
		// carry into today.
		assertEquals("[Mama Mboga Kiosk, City Supermarket, Uhuru Duka]", names(sequence, R.id.lvCustomers).toString());
	}

	/** A row picked on a longer list earlier (the selection is kept across screens): Up moves nothing. */
	@Test
	public void upWithASelectionPastTheListEndMovesNothing() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		// Index 5 lies past the three customers listed, so Up has no row to move.
		ChangeSequenceActivity.selectedItem = 5;
		AppDriver.press(customers, R.id.btnSeqChange);
		Activity sequence = AppDriver.next(customers, 10);
		AppDriver.press(sequence, R.id.btnUp);
		assertEquals("[Mama Mboga Kiosk, City Supermarket, Uhuru Duka]", names(sequence, R.id.lvCustomers).toString());
	}

	@Test
	public void leavesTheSequenceAsItWasWhenNothingMoved() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		AppDriver.press(customers, R.id.btnSeqChange);
		Activity sequence = AppDriver.next(customers, 10);
		AppDriver.press(sequence, R.id.btnOk);
		// With nothing moved, Ok only shows a toast, closes the screen and writes nothing to
		// OutSequenceChange.
		assertEquals(sequence.getString(R.string.msg_no_change_sequence), ShadowToast.getTextOfLatestToast());
		assertTrue(sequence.isFinishing());
		assertEquals("[]", AppDriver.column("select CustomerNumber from OutSequenceChange").toString());
	}
}
