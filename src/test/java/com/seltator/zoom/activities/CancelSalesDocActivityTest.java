/*
 * Checks that undoing a saved document moves van stock back for item I001 or I004. One test
 * cancels an invoice from the Information menu; two others delete a good return and a bad return
 * from the Returns menu. Each test saves the document through helpers shared with
 * InvoiceActivityTest and checks the stock it moved in InternalStockInfo. It then undoes the
 * document and checks that its header row is gone and the stock is restored.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Cancel a sales invoice from Information, Cancel Sales Document; the van takes the goods back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp")
public class CancelSalesDocActivityTest {

	@Test
	public void cancelsAnInvoice() throws Exception {
		Activity menu = InvoiceActivityTest.vanDay();
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		Activity invoice = InvoiceActivityTest.invoiceOption(drawer, "Create");
		InvoiceActivityTest.enter(invoice, "Cola 330ml can", R.id.etSales, "12");
		AppDriver.press(invoice, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(2000);
		InvoiceActivityTest.answer("No");
		// Selling 12 cans leaves 36 fresh cans on the van, so the cancellation below must bring
		// the count back to 48.
		assertEquals(Arrays.asList("36"), AppDriver.column("select cast(VANFreshStock as integer) from InternalStockInfo where ItemNumber='I001'"));

		// A new main menu is built so the cancel path starts from the menu and not from the
		// customer screens still open.
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		AppDriver.tap(menu, R.id.grdMainMenu, "Information");
		Activity info = AppDriver.next(menu, 10);
		AppDriver.tap(info, R.id.gvInformation, "Cancel Sales Document");
		Activity cancel = AppDriver.next(info, 10);
		// Gives the document list time to fill before it is read.
		AppDriver.settle(500);

		// a harmless mistake: Ok with no document ticked
		AppDriver.press(cancel, R.id.btnCancelSalesDocPrint);
		// Pressing Ok with no row ticked only shows a toast, and the same screen is then used for
		// the real cancellation.
		assertEquals(cancel.getString(R.string.msg_no_docs_available), ShadowToast.getTextOfLatestToast());

		ListView list = cancel.findViewById(R.id.lvCancelSalesDoc);
		boolean ticked = false;
		// Rows are built through the adapter, starting past any header views; the tick on the row
		// holding INV-000001 is what the next Ok acts on.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.texts(row).contains("INV-000001")) {
				row.findViewById(R.id.cbSelectDoc).performClick();
				ticked = true;
			}
		}
		// The screen's texts serve as the failure message, so a missing document shows what was
		// listed instead.
		assertTrue(AppDriver.texts(cancel).toString(), ticked);
		AppDriver.press(cancel, R.id.btnCancelSalesDocPrint);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(500);
		assertEquals(cancel.getString(R.string.msg_cancel_doc_success), ShadowToast.getTextOfLatestToast());
		// Cancelling removes the invoice header and returns its 12 cans to fresh stock: 36 + 12 =
		// 48.
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber='INV-000001'").isEmpty());
		assertEquals(Arrays.asList("48"), AppDriver.column("select cast(VANFreshStock as integer) from InternalStockInfo where ItemNumber='I001'"));
		// The cancelled invoice must also be gone from the list on screen.
		assertTrue(AppDriver.texts(cancel).toString(), !AppDriver.texts(cancel).contains("INV-000001"));
	}

	/** A good return deleted from Returns, Good Return Invoice, Delete: the returned colas leave the van's fresh stock. */
	@Test
	public void deletesAGoodReturn() throws Exception {
		Activity menu = InvoiceActivityTest.vanDay();
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		Activity good = InvoiceActivityTest.newReturn(drawer, "Good Return Invoice");
		InvoiceActivityTest.enter(good, "Cola 330ml can", R.id.etQty, "3");
		InvoiceActivityTest.reason(good, "Cola 330ml can", 2);
		AppDriver.press(good, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
		// Three cans returned in good condition go into fresh stock: 48 + 3 = 51.
		assertEquals(Arrays.asList("51"), AppDriver.column("select cast(VANFreshStock as integer) from InternalStockInfo where ItemNumber='I001'"));

		Activity returns = Robolectric.buildActivity(ReturnsMenuActivity.class).setup().get();
		AppDriver.tap(returns, R.id.grdReturnsMenu, "Good Return Invoice");
		Activity options = AppDriver.next(returns, 10);
		// Delete mode, then Ok, lists the good returns; the first answer picks the only one listed
		// and the second confirms the deletion.
		options.findViewById(R.id.rbDelete).performClick();
		AppDriver.press(options, R.id.btnOk);
		InvoiceActivityTest.answer("OK"); // GRN-000001, the one listed
		InvoiceActivityTest.answer("Yes");
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber='GRN-000001'").isEmpty());
		// Deleting the return takes the 3 cans back out: 51 - 3 = 48.
		assertEquals(Arrays.asList("48"), AppDriver.column("select cast(VANFreshStock as integer) from InternalStockInfo where ItemNumber='I001'"));
	}

	/** A bad return deleted from Returns, Bad Return Invoice, Delete: its stale and damaged crisps leave the van's bad stock. */
	@Test
	public void deletesABadReturn() throws Exception {
		Activity menu = InvoiceActivityTest.vanDay();
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		Activity bad = InvoiceActivityTest.newReturn(drawer, "Bad Return Invoice");
		InvoiceActivityTest.enter(bad, "Potato crisps 100g", R.id.etDQty, "2");
		InvoiceActivityTest.enter(bad, "Potato crisps 100g", R.id.etStlQty, "1");
		AppDriver.press(bad, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
		// Two damaged bags and one stale bag of crisps land in separate van bad-stock columns,
		// read back as damage|stale.
		assertEquals(Arrays.asList("2|1"), AppDriver.column("select cast(VanDamageStock as integer) || '|' || "
				+ "cast(VanStaleStock as integer) from InternalStockInfo where ItemNumber='I004'"));

		Activity returns = Robolectric.buildActivity(ReturnsMenuActivity.class).setup().get();
		AppDriver.tap(returns, R.id.grdReturnsMenu, "Bad Return Invoice");
		Activity options = AppDriver.next(returns, 10);
		// Same delete flow as for the good return, here from the bad-return entry.
		options.findViewById(R.id.rbDelete).performClick();
		AppDriver.press(options, R.id.btnOk);
		InvoiceActivityTest.answer("OK"); // BRN-000001, the one listed
		InvoiceActivityTest.answer("Yes");
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber='BRN-000001'").isEmpty());
		// Deleting the bad return takes both counts back to zero.
		assertEquals(Arrays.asList("0|0"), AppDriver.column("select cast(VanDamageStock as integer) || '|' || "
				+ "cast(VanStaleStock as integer) from InternalStockInfo where ItemNumber='I004'"));
	}
}
