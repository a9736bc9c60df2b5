package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** Reprint an earlier document from Information, Reprint Document (printer code 0: Zebra). */
@RunWith(RobolectricTestRunner.class)
public class ReprintDocActivityTest {

	/**
	 * From the main menu of a running route day: visit Mama Mboga Kiosk, order 4 cans of cola and 2
	 * crisps, save (signed on the pad when {@code signed}) and answer No to printing. Returns the
	 * order screen, finished.
	 */
	public static Activity savedOrder(Activity menu, boolean signed) throws Exception {
		// The licence stand-in refuses the module switches; this is what its AndriodFeatures row would grant.
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		Global.getInstance().getAppSetupDO().enableCaptureSignature = signed;
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = OrderActivityTest.orderScreen(drawer);
		OrderActivityTest.quantity(order, "Cola 330ml can", "4");
		OrderActivityTest.quantity(order, "Potato crisps 100g", "2");
		AppDriver.press(order, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		if (signed) {
			OrderActivityTest.sign(order);
		}
		OrderActivityTest.awaitDialog("ORD-000001");
		return order;
	}

	/** What was written to the printer stand-in's file since {@code from}. */
	public static String printed(File file, long from) throws Exception {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] bytes = new byte[(int) (in.length() - from)];
			in.seek(from);
			in.readFully(bytes);
			return new String(bytes, "UTF-8");
		} finally {
			in.close();
		}
	}

	private static Activity reprintScreen(Activity menu) throws Exception {
		// The licence stand-in refuses the module switches; this is what its AndriodFeatures row would grant.
		Global.getInstance().getAndroidFeaturesDO().Information_Main = "1";
		Global.getInstance().getAndroidFeaturesDO().ReprintDocs = "1";
		// back on the main menu after the visit
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		AppDriver.tap(menu, R.id.grdMainMenu, "Information");
		Activity info = AppDriver.next(menu, 10);
		AppDriver.tap(info, R.id.gvInformation, "Reprint Document");
		Activity reprint = AppDriver.next(info, 10);
		AppDriver.settle(500);
		return reprint;
	}

	/** Ticks the check box of the document row that shows {@code docNo}. */
	private static void tick(Activity reprint, String docNo) throws Exception {
		ListView list = reprint.findViewById(R.id.lvReprintDocList);
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.texts(row).contains(docNo)) {
				row.findViewById(R.id.cbDocNumber).performClick();
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + docNo);
	}

	@Test
	public void reprintsAnOrderOnTheZebraPrinter() throws Exception {
		Activity menu = AppDriver.routeDay();
		Activity order = savedOrder(menu, true);
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE); // no print now
		assertTrue(order.isFinishing());

		Global.getInstance().getAppSetupDO().printerCode = 0; // this salesman's back office setup: Zebra
		File printer = new File("target/printer/printer-zebra.txt");
		long before = printer.length();
		Activity reprint = reprintScreen(menu);

		// a harmless mistake: Print with no document ticked
		AppDriver.press(reprint, R.id.btnReprintPrint);
		assertEquals(reprint.getString(R.string.msg_no_docs_available), ShadowToast.getTextOfLatestToast());
		assertEquals(before, printer.length());

		tick(reprint, "ORD-000001");
		AppDriver.press(reprint, R.id.btnReprintPrint);
		for (int i = 0; i < 400 && !reprint.getString(R.string.print_suucessfully_msg).equals(ShadowToast.getTextOfLatestToast()); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		assertEquals(reprint.getString(R.string.print_suucessfully_msg), ShadowToast.getTextOfLatestToast());
		String out = printed(printer, before);
		System.out.println("ZEBRA " + out);
		assertTrue(out, out.contains("ORD-000001"));
		assertTrue(out, out.contains("EG ")); // the customer's signature as a CPCL graphic
	}
}
