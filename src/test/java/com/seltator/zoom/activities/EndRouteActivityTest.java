/*
 * Runs End Route from the main menu of a started route day and checks the closing rows in the Out
 * tables and the printed daily report. The feature flags set on the global AndroidFeaturesDO
 * before the tile is tapped decide which screens appear before the final End Route screen. With
 * UnServiced, Expenses_EndRoute, Vehicle and Deposit all "1", the screens run unserved customers,
 * expenses, vehicle, then deposit. With none set, the menu leads straight to the end screen.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** End the route and close the day. */
@RunWith(RobolectricTestRunner.class)
public class EndRouteActivityTest {

	@Test
	public void closesTheDayWithoutSales() throws Exception {
		Activity menu = AppDriver.routeDay();
		// The licence stand-in refuses every licence: these are the end-of-day modules the licence
		// server grants (AndriodFeatures), so that the screens behind the check are run.
		AndroidFeaturesDO features = Global.getInstance().getAndroidFeaturesDO();
		// These are set before the tile is tapped, so the end-of-day flow sees them when it
		// starts.
		features.UnServiced = "1";
		features.Expenses_EndRoute = "1";
		features.Vehicle = "1";
		features.Deposit = "1";
		// Every closing row below is looked up by this day's settlement number.
		String settlement = Global.getInstance().getAppDO().settlementNumber;
		File printer = new File("target/printer/printer-zebra.txt");
		// The printer file's length is recorded now so that only what this test prints is read
		// afterwards.
		long printedBefore = printer.length();

		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		yes();
		// no customer was served: each gets a reason, C101 "Shop closed"
		Activity unserved = AppDriver.next(menu, 10);
		ListView customers = unserved.findViewById(R.id.lvUnservice);
		// Row 1 of the list is C101 with its spinner still on Select. Index 1 gives it reason code
		// 1, Shop closed, as the query below expects.
		assertEquals(Arrays.asList("C101", "Select"), AppDriver.texts(customers.getChildAt(1)));
		((Spinner) customers.getChildAt(1).findViewById(R.id.spnrReason)).setSelection(1);
		AppDriver.idle();
		AppDriver.press(unserved, R.id.btnUnsrvcOk);

		// the day's fuel
		Activity expenses = AppDriver.next(unserved, 10);
		ListView expenseList = expenses.findViewById(R.id.lvExpense);
		assertTrue(AppDriver.texts(expenseList.getChildAt(1)).contains("Fuel"));
		EditText fuel = expenseList.getChildAt(1).findViewById(R.id.etVal);
		fuel.requestFocus();
		fuel.setText("500");
		fuel.clearFocus();
		// 500 typed into the Fuel row becomes the day's total expenses, stored as 500.00.
		AppDriver.press(expenses, R.id.btnExpenseOk);

		// the end km must be above the start km (1200)
		Activity vehicle = AppDriver.next(expenses, 10);
		// 1150 is below the start reading of 1200, so the end-km alert shows and the vehicle
		// screen stays open.
		AppDriver.type(vehicle, R.id.etVehicleEndKM, "1150");
		AppDriver.press(vehicle, R.id.btnVehicleOk);
		assertEquals(vehicle.getString(R.string.msg_validation_end_km),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// a reading with a fraction is refused the same way
		AppDriver.type(vehicle, R.id.etVehicleEndKM, "1275.5");
		AppDriver.press(vehicle, R.id.btnVehicleOk);
		assertEquals(vehicle.getString(R.string.msg_validation_end_km),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 1275 is whole and above 1200, so it is accepted and stored as 1275.0.
		AppDriver.type(vehicle, R.id.etVehicleEndKM, "1275");
		AppDriver.press(vehicle, R.id.btnVehicleOk);

		// nothing was collected, so nothing to deposit
		Activity deposit = AppDriver.next(vehicle, 10);
		// No invoice or collection was made, so the cash to deposit shows 0.00.
		assertEquals("0.00", ((EditText) deposit.findViewById(R.id.edtCashCollection)).getText().toString());
		AppDriver.press(deposit, R.id.btnDepositOk);

		Activity end = AppDriver.next(deposit, 10);
		AppDriver.press(end, R.id.btnEndRoute);
		yes();
		AlertDialog print = ShadowAlertDialog.getLatestAlertDialog();
		// The print question must name EDR-000001. The message is also passed as the failure text.
		assertTrue(shadowOf(print).getMessage().toString(), shadowOf(print).getMessage().toString().contains("EDR-000001"));
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MainMenuActivity.class, AppDriver.next(end, 20).getClass());

		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
		// The first 10 characters of Routeenddatetime hold today's date in MM/dd/yyyy. The row
		// then holds 1275.0 km, 500.00 of expenses, no invoice or collection, 3 scheduled
		// customers and 0 served.
		assertEquals(Arrays.asList(today + "|1275.0|500.00|0.0|0.0|3|0"),
				AppDriver.column("select substr(Routeenddatetime, 1, 10) || '|' || RouteEndOdometer || '|' || TotalExpenses "
						+ "|| '|' || TotalInvoiceAmount || '|' || TotaCollectionAmount || '|' || ScheduledCustomer || '|' "
						+ "|| ServiceCustomer from OutRouteInfo where SettlementNumber = ?", settlement));
		assertEquals(Arrays.asList("C101|1|Shop closed"), AppDriver.column("select CustomerNumber || '|' || ReasonCode || '|' "
				+ "|| ReasonDesc from OutUnServicedCustomers where SettlmentNumber = ?", settlement));
		assertEquals(Arrays.asList("EDR-000001|13"), AppDriver.column("select Documentnumber || '|' || TransactionType "
				+ "from OutSettlmentDocument where SettlmentNumber = ?", settlement));
		assertTrue(Global.getInstance().getAppDO().isEndRouteDone && Global.getInstance().getAppDO().isFullUploadPending);

		// the daily sales report went to the (Zebra) printer
		String report = ReprintDocActivityTest.printed(printer, printedBefore);
		assertTrue(report, report.contains("Document No.EDR-000001"));
		assertTrue(report, report.contains("Total Collected Amount0.00 KES"));
		assertTrue(report, report.contains("Total Scheduled Customers3 "));
		// 3 scheduled and 1 unserviced: C101 was the only customer given a reason on the unserved
		// screen.
		assertTrue(report, report.contains("Total Unserviced Customers1 "));
	}

	/** With a reason required, a refused OK and a second OK keep each customer's reason once. */
	@Test
	public void keepsEachUnservedCustomerOnce() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAndroidFeaturesDO().UnServiced = "1";
		// With the reason mandatory, an OK while any customer shows Select is refused.
		Global.getInstance().getAppSetupDO().unservicedCustomerMandatory = true;
		String settlement = Global.getInstance().getAppDO().settlementNumber;
		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		yes();
		Activity unserved = AppDriver.next(menu, 10);
		ListView customers = unserved.findViewById(R.id.lvUnservice);
		Spinner c101 = customers.getChildAt(1).findViewById(R.id.spnrReason);
		Spinner c102 = customers.getChildAt(2).findViewById(R.id.spnrReason);
		// a reason for C101, C102 left on Select: refused
		c101.setSelection(1);
		// C102 first holds a reason and is then put back on Select, so it has no reason when OK is
		// pressed.
		c102.setSelection(1);
		AppDriver.idle();
		c102.setSelection(0);
		AppDriver.idle();
		AppDriver.press(unserved, R.id.btnUnsrvcOk);
		// The refusal toast can lag behind the press, so this polls up to 200 times with 25 ms
		// sleeps, about five seconds.
		for (int i = 0; i < 200 && !unserved.getString(R.string.msg_plz_select_all_reason).equals(ShadowToast.getTextOfLatestToast()); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		assertEquals(unserved.getString(R.string.msg_plz_select_all_reason), ShadowToast.getTextOfLatestToast());

		// Index 2 gives C102 Owner not available. With only UnServiced on, this OK leads straight
		// to the end screen.
		c102.setSelection(2);
		AppDriver.idle();
		AppDriver.press(unserved, R.id.btnUnsrvcOk);
		Activity end = AppDriver.next(unserved, 10);
		AppDriver.press(end, R.id.btnEndRoute);
		yes();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // no print
		AppDriver.idle();
		// One row per customer: a row left over from the refused OK would add a line and break the
		// list match.
		assertEquals(Arrays.asList("C101|Shop closed", "C102|Owner not available"), AppDriver.column("select CustomerNumber || '|' "
				+ "|| ReasonDesc from OutUnServicedCustomers where SettlmentNumber = ? and CustomerNumber in ('C101', 'C102') "
				+ "order by CustomerNumber", settlement));
	}

	/** Maria on Westlands (R02): the daily sales report printed at the end of the day is headed with her route alone. */
	@Test
	public void headsTheDailySalesReportWithTheRouteOfTheDay() throws Exception {
		// Only R02 is downloaded and started. No feature flags are set, so the menu leads straight
		// to the end screen.
		Activity menu = AppDriver.startRoute(AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "maria", "maria123"), "R02 - Westlands"));
		File printer = new File("target/printer/printer-zebra.txt");
		long printedBefore = printer.length();
		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		yes();
		Activity end = AppDriver.next(menu, 10);
		AppDriver.press(end, R.id.btnEndRoute);
		yes();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.next(end, 20);
		String report = ReprintDocActivityTest.printed(printer, printedBefore);
		// The heading must name the day's route and neither of the other routes.
		assertTrue(report, report.contains("Route-Westlands") && !report.contains("Nairobi CBD") && !report.contains("Mombasa Island"));
	}

	/** An end time picked on the screen is the one the route day is closed with. */
	@Test
	public void closesTheDayAtThePickedEndTime() throws Exception {
		Activity menu = AppDriver.routeDay();
		String settlement = Global.getInstance().getAppDO().settlementNumber;
		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		yes();
		Activity end = AppDriver.next(menu, 10);
		AppDriver.press(end, R.id.etEndRouteEndTime);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// two hours on from now, so it never matches the time the screen opened at
		int hour = (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 2) % 24;
		// The hour wraps past midnight: at 23:00 the pick is (23 + 2) % 24 = 1, expected as 01:30.
		picker.updateTime(hour, 30);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		AppDriver.press(end, R.id.btnEndRoute);
		yes();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // no print
		AppDriver.idle();
		// Characters 12 to 16 come after the 10-character date and one separator, so they are the
		// stored HH:mm.
		assertEquals(Arrays.asList(String.format(Locale.ENGLISH, "%02d:30", hour)), AppDriver.column(
				"select substr(Routeenddatetime, 12, 5) from OutRouteInfo where SettlementNumber = ?", settlement));
	}

	/**
	 * Confirms the alert on top, then idles so whatever the confirmation starts has run before the
	 * next step.
	 */
	private static void yes() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}
}
