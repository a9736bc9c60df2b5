package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The customer reports (by day, all customers, visit summary, authorised items) and their print. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class CustomerReportMenuActivityTest {

	@Test
	public void showsAndPrintsTheCustomerReports() throws Exception {
		Activity screen = ReportMenuActivityTest.reportMenu(ReportMenuActivityTest.day(), "Customer Reports");

		// Customers by day: the service date picked (today) gives the route's schedule in sequence.
		AppDriver.tap(screen, R.id.grdCustReportsMenu, "Customers By Day");
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity preview = AppDriver.next(screen, 20);
		String byDay = ReportMenuActivityTest.previewText(preview);
		assertTrue(byDay, byDay.contains("1    C101-Mama Mboga Kiosk") && byDay.contains("2    C102-City Supermarket")
				&& byDay.contains("3    C103-Uhuru Duka") && byDay.contains("Total Customer3"));

		// The visit summary: today's visit at C101 with its net (order 612.48 + invoice 962.80).
		String visits = ReportMenuActivityTest.preview(screen, R.id.grdCustReportsMenu, "Customer Visit Summary");
		assertTrue(visits, visits.contains("C101-Mama Mboga Kiosk") && visits.contains("1575.28"));

		// Authorised items: OK with no customer chosen is refused; then C101's items.
		AppDriver.tap(screen, R.id.grdCustReportsMenu, "Customer Authorized Items");
		Activity search = AppDriver.next(screen, 10);
		AppDriver.settle(500);
		AppDriver.press(search, R.id.btnCustSearchOk);
		assertEquals(search.getString(R.string.msg_select_cust_first), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		android.content.Intent started = shadowOf(search).getNextStartedActivity();
		assertTrue(String.valueOf(started), started == null || !started.getComponent().getClassName().endsWith("PrintPreviewActivity"));
		AppDriver.pressInRow(search, R.id.lvSearchCust, "Mama Mboga Kiosk", R.id.imgbtnStartVisit);
		String items = ReportMenuActivityTest.previewText(AppDriver.next(search, 20));
		assertTrue(items, items.contains("Authorised Items for Customer:Mama Mboga Kiosk") && items.contains("I006")
				&& items.contains("Fresh milk 500ml"));

		// Print from the preview: printer code 1 here is not a Maestro/Bixolon, so the Zebra prints the file.
		File paper = new File("target/printer/printer-zebra.txt");
		long mark = paper.exists() ? paper.length() : 0;
		AppDriver.press(preview, R.id.btnreportPrint);
		AppDriver.settle(3000);
		String printed = new String(Files.readAllBytes(paper.toPath()), "UTF-8").substring((int) mark);
		assertTrue(printed, printed.contains("C102-City Supermarket"));
	}
}
