/*
 * Tests the Cheque Details page for customer C102 after granting the Receipt and ChequeDetails
 * features. The first test reads the one seeded bounced cheque and switches its status to
 * "Collected again". Update then opens a receipt prefilled with the cheque's amount, invoice and
 * number. The first save is refused until a new cheque number is typed; after that the receipt
 * header, the receipt detail and the cheque's new status are checked in the database, and the
 * status spinner ends disabled. The second test inserts an earlier cleared cheque and checks that
 * paging opens on the first of two with only Next enabled.
 */
package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Review the customer's cheques and change a cheque's status (drawer > Cheque Details). */
@RunWith(RobolectricTestRunner.class)
public class ChequeDetailsFragmentTest {

	@Test
	public void bouncedChequeCollectedAgainGetsAReceiptAndItsNewStatus() throws Exception {
		Activity menu = AppDriver.routeDay();
		// Receipt and Cheque Details as the licence server would grant them (its stand-in refuses).
		AppDriver.grantFeatures("Receipt", "ChequeDetails");
		Activity drawer = AppDriver.visit(menu, "C102");
		AppDriver.tap(drawer, R.id.lvExp, "Cheque Details");
		AppDriver.settle(1000);
		// C102's one cheque: 580, no. 100234, National Bank, for INV-000901, bounced.
		assertTrue(AppDriver.texts(drawer).containsAll(Arrays.asList("1/1", "580", "100234", "National Bank", "INV-000901", "Bounced")));
		// Update stays disabled until the status is changed.
		assertTrue(!drawer.findViewById(R.id.btnUpdate).isEnabled());

		Spinner status = drawer.findViewById(R.id.spnrChequeStatus);
		// Position 2 of the spinner is the "Collected again" entry, as the next assertion checks.
		status.setSelection(2);
		AppDriver.settle(300);
		assertEquals("Collected again", status.getSelectedItem());
		AppDriver.press(drawer, R.id.btnUpdate);
		Activity receipt = AppDriver.next(drawer, 5);
		AppDriver.settle(1000);
		// The receipt opens against the bounced cheque's invoice with its amount and old number
		// already filled in.
		assertTrue(AppDriver.texts(receipt).containsAll(Arrays.asList("580", "INV-000901", "Against invoice", "100234")));

		// The mistake: the cheque amount is filled in, its new cheque number is not.
		AppDriver.press(receipt, R.id.btnPrintSave);
		assertEquals("Please enter the cheque number", ShadowToast.getTextOfLatestToast());
		AppDriver.type(receipt, R.id.etChequeNo, "100299");
		AppDriver.press(receipt, R.id.btnPrintSave);
		// The positive button confirms the save; once the save has settled, the following dialog
		// is answered with its negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppDriver.idle();
		AppDriver.returnTo(drawer, receipt);
		AppDriver.settle(1000);

		// The receipt header: RCT-000001 for 580.0 against INV-000901, ReceiptType 3, customer
		// C102, with the bounced cheque's number 100234 kept in Comments.
		assertEquals(Arrays.asList("RCT-000001|580.0|INV-000901|3|C102|100234"), AppDriver.column(
				"select DocNumber||'|'||CollectionAmount||'|'||InvoiceNumber||'|'||ReceiptType||'|'||CustomerNumber||'|'||Comments from OutCollectionHeader"));
		// The detail line holds CollectionType 2, amount 580.0 and the new cheque number 100299
		// typed on the receipt.
		assertEquals(Arrays.asList("2|580.0|100299"), AppDriver.column(
				"select CollectionType||'|'||ChequeAmount||'|'||Chequenumber from OutCollectionDetail where DocNumber=?", "RCT-000001"));
		// The original cheque row, still keyed by 100234, now has status 5.
		assertEquals(Arrays.asList("5"), AppDriver.column("select Status from ChequeStatusDetails where ChequeNo=?", "100234"));
		assertTrue(!status.isEnabled());
	}

	@Test
	public void twoChequesOpenOnTheFirstWithNoWayBack() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Receipt", "ChequeDetails");
		// a second cheque of C102, an earlier one that was cleared
		Global.getInstance().getDbObj().getDB().execSQL("insert into ChequeStatusDetails (Amount, BankName, ChequeDate, ChequeNo, CollectionDate, CustomerId, InvoiceNumber, Status) "
				+ "values (250, 'Coast Bank', '2020-01-02', '100111', '2020-01-01', 'C102', 'INV-000901', 2)");
		Activity drawer = AppDriver.visit(menu, "C102");
		AppDriver.tap(drawer, R.id.lvExp, "Cheque Details");
		AppDriver.settle(1000);
		assertTrue(AppDriver.texts(drawer).toString(), AppDriver.texts(drawer).contains("1/2"));
		// The page opens on the first cheque: Prev is disabled and Next enabled.
		assertFalse(drawer.findViewById(R.id.btnPrev).isEnabled());
		assertTrue(drawer.findViewById(R.id.btnNext).isEnabled());
	}
}
