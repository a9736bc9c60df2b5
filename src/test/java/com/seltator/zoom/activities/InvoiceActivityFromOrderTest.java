package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The order ORD-000907 the back office released for delivery (Status 3) to Mama Mboga Kiosk
 * turned into an invoice from the visit drawer's Sales, Order To Invoice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp")
public class InvoiceActivityFromOrderTest {

	@Test
	public void turnsAReleasedOrderIntoAnInvoice() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		AppDriver.tap(drawer, R.id.lvExp, "Sales");
		AppDriver.tap(drawer, R.id.lvExp, "Order To Invoice");
		AppDriver.settle(1000);
		// only the released order is offered (ORD-000903, Status 1, is not)
		java.util.List<String> offered = AppDriver.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(offered.toString(), offered.contains("ORD-000907") && !offered.contains("ORD-000903"));
		InvoiceActivityTest.answer("Yes");
		Activity invoice = AppDriver.next(drawer, 10);
		assertEquals("Order2Invoice", invoice.getIntent().getStringExtra("returnType"));
		AppDriver.settle(1500);

		// a harmless mistake: more crisps than the van holds (30) is refused, nothing saved
		InvoiceActivityTest.enter(invoice, "Potato crisps 100g", R.id.etSales, "31");
		AppDriver.press(invoice, R.id.btnPrintSave);
		assertEquals("Potato crisps 100g: The quantity is more than the stock", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where TransactionType=4 and DocNumber like 'INV-0000%'").size());
		InvoiceActivityTest.enter(invoice, "Potato crisps 100g", R.id.etSales, "5");

		AppDriver.press(invoice, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(2000);
		InvoiceActivityTest.answer("No"); // no print

		// the order's lines and totals (6 cola, 5 crisps: 700 + 152.60 taxes), as an invoice
		assertEquals(Arrays.asList("INV-000001|4|700.0|152.6|852.6|ORD-000907"), AppDriver.column(
				"select DocNumber||'|'||TransactionType||'|'||GrossSales||'|'||TotalTaxes||'|'||NetAmount||'|'||RefDocNumber from OutOrderOrInvoiceHeader where TransactionType=4 and DocNumber like 'INV-0000%'"));
		assertEquals(AppDriver.column("select ItemNumber||'|'||Qty||'|'||GrossAmount||'|'||Tax||'|'||NetAmount from OutOrderOrInvoiceDetail where DocNumber='ORD-000907' order by ItemNumber"),
				AppDriver.column("select ItemNumber||'|'||Qty||'|'||GrossAmount||'|'||Tax||'|'||NetAmount from OutOrderOrInvoiceDetail where DocNumber='INV-000001' order by ItemNumber"));
		// the invoice took its number from the invoice series, which moves on: the next invoice is INV-000002
		assertEquals("INV-000002", new com.seltator.zoom.commons.Utility().getDocNo(invoice, "4"));
		// the order is marked as the code marks it: Status 3, the status Order To Invoice lists by; the van gives what was invoiced
		assertEquals(Arrays.asList("3"), AppDriver.column("select Status from OutOrderOrInvoiceHeader where DocNumber='ORD-000907'"));
		assertEquals(Arrays.asList("I001:42.0", "I004:25.0", "I006:40.0"),
				AppDriver.column("select ItemNumber||':'||VANFreshStock from InternalStockInfo order by ItemNumber"));
	}

	@Test
	public void offersTheOrderAgainAfterThePickerWasCancelled() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		AppDriver.tap(drawer, R.id.lvExp, "Sales");
		AppDriver.tap(drawer, R.id.lvExp, "Order To Invoice");
		AppDriver.settle(1000);
		InvoiceActivityTest.answer("Cancel");
		AppDriver.tap(drawer, R.id.lvExp, "Order To Invoice");
		AppDriver.settle(1000);
		InvoiceActivityTest.answer("Yes");
		Activity invoice = AppDriver.next(drawer, 10);
		assertEquals("ORD-000907", invoice.getIntent().getStringExtra("docNo"));
	}
}
