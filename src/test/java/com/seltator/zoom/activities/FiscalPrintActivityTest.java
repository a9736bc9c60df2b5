package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Printer code 2: a van-sale invoice printed as a fiscal receipt right after it is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: every item row of the invoice shows at once
public class FiscalPrintActivityTest {

	@Test
	public void printsAnInvoiceOnTheFiscalPrinter() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		Global.getInstance().getAppSetupDO().printerCode = 2; // this salesman's back office setup: fiscal printer
		File printer = new File("target/printer/printer-fiscal.txt");
		long before = printer.length();
		Activity invoice = InvoiceActivityTest.invoiceOption(drawer, "Create");
		InvoiceActivityTest.enter(invoice, "Cola 330ml can", R.id.etSales, "12");
		InvoiceActivityTest.enter(invoice, "Fresh milk 500ml", R.id.etSales, "4");
		AppDriver.press(invoice, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes"); // save
		AppDriver.settle(2000);
		InvoiceActivityTest.answer("Yes"); // print
		Activity fiscal = AppDriver.next(invoice, 10);
		assertTrue(fiscal instanceof FiscalPrintActivity);
		for (int i = 0; i < 400 && !fiscal.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		String out = ReprintDocActivityTest.printed(printer, before);
		System.out.println("FISCAL " + out);
		assertTrue(out, out.contains("INV-000001"));
		// 12 x 50 with VAT 16 % then excise 5 % on top (130.80 of tax on the line), registered in the
		// group of its first tax (A); 4 x 55 less P3 (5 off each dairy item), VAT 16 % (tax group A)
		assertTrue(out, out.contains("12 x 60.90              730.80 A"));
		assertTrue(out, out.contains("4 x 63.80               255.20 A"));
		assertTrue(out, out.contains("  DISCOUNT              -23.20 A"));
		// the receipt's total is the invoice's net
		assertEquals(962.8, Double.parseDouble(AppDriver.column("select NetAmount from OutOrderOrInvoiceHeader where DocNumber = 'INV-000001'").get(0)), 0.001);
		assertTrue(out, out.contains("TOTAL                     962.80"));
	}
}
