package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Modify, copy and delete an invoice from the options tab of the drawer's Invoice page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp")
public class CreateInvoiceFragmentTest {

	@Test
	public void modifiesCopiesAndDeletesAnInvoice() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");

		// a harmless mistake: Modify before the customer has an invoice of this day
		option(drawer, "Modify");
		assertEquals(drawer.getString(R.string.msg_no_doc), ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.waitForStart(drawer, 1));

		AppDriver.check(drawer, R.id.rbgInvoiceType, "Create");
		AppDriver.press(drawer, R.id.btnOk);
		Activity invoice = AppDriver.next(drawer, 10);
		AppDriver.settle(1500);
		InvoiceActivityTest.enter(invoice, "Potato crisps 100g", R.id.etSales, "4");
		InvoiceActivityTest.enter(invoice, "Fresh milk 500ml", R.id.etSales, "2");
		drawer = save(invoice);
		assertEquals(Arrays.asList("I004|4.0|389.76", "I006|2.0|116.0"), lines("INV-000001"));

		// Modify: 4 crisps become 6 and 2 milk 1 (the screen lists them by quantity), the number
		// stays, the van gives 2 crisps more and gets 1 milk back
		invoice = InvoiceActivityTest.invoiceOption(drawer, "Modify");
		assertEquals("INV-000001", invoice.getIntent().getStringExtra("docNo"));
		InvoiceActivityTest.enter(invoice, "Potato crisps 100g", R.id.etSales, "6");
		InvoiceActivityTest.enter(invoice, "Fresh milk 500ml", R.id.etSales, "1");
		drawer = save(invoice);
		assertEquals(Arrays.asList("I004|6.0|584.64", "I006|1.0|58.0"), lines("INV-000001"));
		assertEquals(Arrays.asList("INV-000001|642.64"), headers());
		assertEquals(Arrays.asList("24", "39"), stock());

		// Copy From Last: the same lines as a new invoice; the modify above, kept as INV-000001, has
		// advanced the invoice series all the same (InvoiceActivity advances it for every "New"), so
		// the copy is INV-000003
		invoice = InvoiceActivityTest.invoiceOption(drawer, "Copy Frm Last");
		drawer = save(invoice);
		assertEquals(Arrays.asList("I004|6.0|584.64", "I006|1.0|58.0"), lines("INV-000003"));
		assertEquals(Arrays.asList("INV-000003|642.64", "INV-000001|642.64"), headers());
		assertEquals(Arrays.asList("18", "38"), stock());

		// Delete the first one offered (the newest), confirming the second question
		option(drawer, "Delete");
		InvoiceActivityTest.answer("OK");
		assertEquals("Do you want to delete invoice INV-000003?",
				String.valueOf(org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		InvoiceActivityTest.answer("Yes");
		assertEquals(drawer.getString(R.string.msg_inv_delete_success, "INV-000003"), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("INV-000001|642.64"), headers());
		assertEquals(Arrays.asList("24", "39"), stock());
	}

	/** Checks the option on the Invoice page's options tab and presses Ok. */
	private static void option(Activity drawer, String option) throws Exception {
		InvoiceActivityTest.openInvoicePage(drawer);
		((ViewPager) drawer.findViewById(R.id.pagerCreateInvoice)).setCurrentItem(2);
		AppDriver.idle();
		AppDriver.check(drawer, R.id.rbgInvoiceType, option);
		AppDriver.press(drawer, R.id.btnOk);
	}

	/** Save, Yes, no print; returns the visit drawer the cash customer's receipt opens in. */
	private static Activity save(Activity invoice) throws Exception {
		AppDriver.press(invoice, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(2000);
		InvoiceActivityTest.answer("No");
		Activity drawer = AppDriver.next(invoice, 10);
		assertTrue(drawer instanceof CustomerMenuDrawer);
		return drawer;
	}

	private static List<String> lines(String docNo) {
		return AppDriver.column("select ItemNumber||'|'||Qty||'|'||NetAmount from OutOrderOrInvoiceDetail where DocNumber=? order by ID", docNo);
	}

	private static List<String> headers() {
		return AppDriver.column("select DocNumber||'|'||NetAmount from OutOrderOrInvoiceHeader where TransactionType=4 and DocNumber like 'INV-0000%' order by ID desc");
	}

	private static List<String> stock() {
		return AppDriver.column("select cast(VANFreshStock as integer) from InternalStockInfo where ItemNumber in ('I004','I006') order by ItemNumber");
	}
}
