/*
 * Starts a route after one route download and the attendance screen, first pressing OK with a
 * missing start odometer and then with a fractional one. Both attempts must bring the same "enter
 * all info" alert, start no screen and leave OutRouteInfo empty. A whole number then writes a
 * single OutRouteInfo row, checked as one joined string, sets isStartRouteDone, and opens Customer
 * Operations on the route's customers.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Start the route. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteVehicleInfoActivityTest {

	@Test
	public void startsTheRoute() throws Exception {
		// Only R01 is downloaded, so its route and vehicle are the ones offered to start.
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"), "R01 - Nairobi CBD");
		AppDriver.tap(menu, R.id.grdMainMenu, "Start Route");
		Activity attendance = AppDriver.next(menu, 10);
		AppDriver.type(attendance, R.id.end_day_time_field, "18:00");
		AppDriver.press(attendance, R.id.btn_attendance_ok);
		Activity start = AppDriver.next(attendance, 10);
		List<String> shown = AppDriver.texts(start);
		// the route to start and the employee's vehicle
		assertTrue(shown.toString(), shown.contains("Nairobi CBD") && shown.contains("KDA 101A"));

		// OK without the start km: all the information is asked for, nothing is started
		AppDriver.press(start, R.id.btn_strt_route_ok);
		assertEquals(start.getString(R.string.msg_enter_all_info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// No activity has been started, so the route start was refused and did not only show an
		// alert.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(Arrays.asList("0"), AppDriver.column("select count(*) from OutRouteInfo"));

		// a start km with a fraction is asked for again before anything is written
		AppDriver.type(start, R.id.etStartRouteKms, "1200.5");
		// A start km of 1200.5 is turned down with the same message as an empty field.
		AppDriver.press(start, R.id.btn_strt_route_ok);
		assertEquals(start.getString(R.string.msg_enter_all_info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("0"), AppDriver.column("select count(*) from OutRouteInfo"));

		AppDriver.type(start, R.id.etStartRouteKms, "1200");
		AppDriver.press(start, R.id.btn_strt_route_ok);
		// A valid start returns to the main menu, which is handed back for the Customer Operations
		// tap.
		menu = AppDriver.next(start, 10);
		// The date is formatted as MM/dd/yyyy in English so that it matches the first ten
		// characters of Routestartdatetime.
		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
		// The columns are joined into one string per row, so a single assertEquals checks the
		// whole row. ifnull turns the unset end time into an empty string, which is why the
		// expected row ends with "|".
		List<String> route = AppDriver.column("select SettlementNumber || '|' || RouteNumber || '|' || EmployeeNumber || '|' "
				+ "|| VehicleNumber || '|' || RouteStartOdometer || '|' || substr(Routestartdatetime, 1, 10) "
				+ "|| '|' || ifnull(Routeenddatetime, '') from OutRouteInfo");
		// The settlement number comes from AppDO, and the odometer typed as 1200 is read back as
		// 1200.0.
		assertEquals(Arrays.asList(Global.getInstance().getAppDO().settlementNumber + "|R01|E001|KDA 101A|1200.0|" + today + "|"), route);
		assertTrue(Global.getInstance().getAppDO().isStartRouteDone);

		// customer operations now open on the route's customers
		AppDriver.tap(menu, R.id.grdMainMenu, "Customer Operations");
		Activity customers = AppDriver.next(menu, 10);
		assertEquals(CustomerListActivity.class, customers.getClass());
		ListView list = customers.findViewById(R.id.lvCustList);
		List<String> rows = new ArrayList<String>();
		// Each row is built from the adapter by position, so items the ListView has not laid out
		// are included too.
		for (int i = 0; i < list.getCount(); i++) {
			rows.addAll(AppDriver.texts(list.getAdapter().getView(i, null, list)));
		}
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Mama Mboga Kiosk", "City Supermarket", "Uhuru Duka")));
	}
}
