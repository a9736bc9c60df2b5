package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The Reports tile of the main menu, switched by the licence. */
@RunWith(RobolectricTestRunner.class)
public class ReportMenuActivityTest {

	/**
	 * The day the reports are checked against, made from the screens: a running route day with
	 * every module the licence would grant and the van loaded (InvoiceActivityTest.vanDay), then at
	 * Mama Mboga Kiosk (C101) the order ORD-000001 (cola 4, crisps 2, milk 3: 612.48), the invoice
	 * INV-000001 (cola 12, milk 4: 962.80) and the cash receipt RCT-000001 of 500 against it; the
	 * visit is closed. The download brought the route's earlier documents too (ORD-000903 C101
	 * 1670.40, INV-000901 C102 2320.00, INV-000902 C103 1252.80). Returns the main menu.
	 */
	public static Activity day() throws Exception {
		Activity menu = InvoiceActivityTest.vanDay();
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = OrderActivityTest.orderScreen(drawer);
		OrderActivityTest.quantity(order, "Cola 330ml can", "4");
		OrderActivityTest.quantity(order, "Potato crisps 100g", "2");
		OrderActivityTest.quantity(order, "Fresh milk 500ml", "3");
		AppDriver.press(order, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		OrderActivityTest.awaitDialog("ORD-000001");
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE); // no print
		Activity invoice = InvoiceActivityTest.invoiceOption(drawer, "Create");
		InvoiceActivityTest.enter(invoice, "Cola 330ml can", R.id.etSales, "12");
		InvoiceActivityTest.enter(invoice, "Fresh milk 500ml", R.id.etSales, "4");
		AppDriver.press(invoice, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(2000);
		InvoiceActivityTest.answer("No"); // no print
		Activity receipt = AppDriver.next(invoice, 10);
		AppDriver.settle(1000);
		AppDriver.type(receipt, R.id.etCashAmt, "500");
		AppDriver.press(receipt, R.id.btnPrintSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // no print
		AppDriver.idle();
		receipt.onBackPressed(); // ends the visit
		AppDriver.idle();
		return menu;
	}

	/** Taps a report tile and returns the text its print preview shows. */
	public static String preview(Activity screen, int gridId, String tile) throws Exception {
		AppDriver.tap(screen, gridId, tile);
		return previewText(AppDriver.next(screen, 20));
	}

	public static String previewText(Activity preview) throws Exception {
		AppDriver.settle(1500);
		return ((TextView) preview.findViewById(R.id.Tvpreviewreports)).getText().toString();
	}

	/** Opens a report menu from the Reports menu of the main menu. */
	public static Activity reportMenu(Activity menu, String tile) throws Exception {
		AppDriver.tap(menu, R.id.grdMainMenu, "Reports");
		Activity reports = AppDriver.next(menu, 10);
		AppDriver.tap(reports, R.id.grdReports, tile);
		return AppDriver.next(reports, 30);
	}

	/** What each chart under {@code view} shows, "label=value" by entry, one string per chart. */
	public static List<String> charts(View view) throws Exception {
		List<String> out = new ArrayList<String>();
		if (view instanceof Chart) {
			java.lang.reflect.Field field = Chart.class.getDeclaredField("mData");
			field.setAccessible(true);
			ChartData<?> data = (ChartData<?>) field.get(view);
			StringBuilder b = new StringBuilder();
			if (data != null) {
				for (DataSet<?> set : data.getDataSets()) {
					for (Entry e : set.getYVals()) {
						String label = e.getXIndex() < data.getXVals().size() ? data.getXVals().get(e.getXIndex()) : "#" + e.getXIndex();
						b.append(b.length() > 0 ? " " : "").append(label).append("=").append(e.getVal());
					}
				}
			}
			out.add(b.toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(charts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void reportsAreOffUntilTheLicenceGrantsThem() throws Exception {
		Activity menu = AppDriver.routeDay();
		// The licence stand-in refused the module switches at login: the tile does nothing.
		assertTrue(Global.getInstance().getLICENSE_VERIFICATION_MSG().contains("refused"));
		AppDriver.tap(menu, R.id.grdMainMenu, "Reports");
		assertNull(AppDriver.waitForStart(menu, 1));

		// What the licence server would have granted: the Reports module and its report kinds.
		AppDriver.grantFeatures("Reports_Main", "Customer", "Sales");
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
		AppDriver.tap(menu, R.id.grdMainMenu, "Reports");
		Activity reports = AppDriver.next(menu, 10);
		assertTrue(reports instanceof ReportMenuActivity);
		// Only the granted report kinds are on: customer (0) and sales (4) reports.
		android.widget.ListAdapter tiles = ((android.widget.GridView) reports.findViewById(R.id.grdReports)).getAdapter();
		assertEquals("[true, false, false, false, true, false, false, false]", java.util.Arrays.toString(new boolean[] {
				tiles.isEnabled(0), tiles.isEnabled(1), tiles.isEnabled(2), tiles.isEnabled(3),
				tiles.isEnabled(4), tiles.isEnabled(5), tiles.isEnabled(6), tiles.isEnabled(7) }));
		AppDriver.tap(reports, R.id.grdReports, "Sales Reports");
		assertTrue(AppDriver.next(reports, 10) instanceof SalesReportMenuActivity);
	}
}
