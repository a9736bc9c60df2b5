package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.activities.ReprintDocActivityTest;
import com.seltator.zoom.activities.SalesMenuActivity;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/** Collect a payment and issue a receipt from the customer's visit drawer. */
@RunWith(RobolectricTestRunner.class)
public class CreateReceiptFragmentTest {

	/**
	 * Route day, Receipt switched on as the licence server would grant it (its stand-in refuses),
	 * the visit of {@code customer}, Sales > Create Receipt. Returns the drawer showing the receipt.
	 */
	static Activity openReceipt(String customer) throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Receipt", "ChequeDetails");
		Activity drawer = AppDriver.visit(menu, customer);
		AppDriver.tap(drawer, R.id.lvExp, "Sales");
		AppDriver.tap(drawer, R.id.lvExp, "Create Receipt");
		AppDriver.settle(1000);
		return drawer;
	}

	/** What was printed on {@code printer} from byte {@code from} on. */
	static String printed(String printer, long from) throws Exception {
		return ReprintDocActivityTest.printed(new File("target/printer/printer-" + printer + ".txt"), from);
	}

	@Test
	public void collectsCashAndChequeAgainstAnInvoiceAndPrints() throws Exception {
		Activity drawer = openReceipt("C102");
		// Against invoice: INV-000901 (pending 1740, seven days old: 2 % early-payment discount).
		Spinner type = drawer.findViewById(R.id.spnrReceiptType);
		type.setSelection(2);
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(drawer).containsAll(Arrays.asList("INV-000901", "2.0%", "1705.20")));

		// The mistake: Save with no amount is refused and nothing is asked.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppDriver.press(drawer, R.id.btnPrintSave);
		assertEquals("No collection amount entered", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

		AppDriver.type(drawer, R.id.etCashAmt, "1000");
		AppDriver.type(drawer, R.id.etCheqAmt, "500");
		AppDriver.type(drawer, R.id.etChequeNo, "300111");
		AppDriver.type(drawer, R.id.etBankDetail, "National Bank");
		AppDriver.press(drawer, R.id.btnPrintSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(3000);

		// 1500 collected settles 1500 / 0.98 = 1530.61 of the invoice (30.61 discount): 209 left.
		// stamped with its creation time in the stored form (month first), which the targets and charts cut by position
		assertEquals(Arrays.asList("RCT-000001|1500.0|INV-000901|30.612245|3|C102|1"), AppDriver.column(
				"select DocNumber||'|'||CollectionAmount||'|'||InvoiceNumber||'|'||Discount||'|'||ReceiptType||'|'||CustomerNumber"
				+ "||'|'||(CreationDateTime like '__/__/____ __:__:__') from OutCollectionHeader"));
		assertEquals(Arrays.asList("cash 1000.0", "cheque 500.0 300111 National Bank"), AppDriver.column(
				"select case CollectionType when 1 then 'cash '||CashAmount else 'cheque '||ChequeAmount||' '||Chequenumber||' '||BankDetail end"
				+ " from OutCollectionDetail where DocNumber=? order by CollectionType", "RCT-000001"));
		assertEquals(Arrays.asList("209.39"), AppDriver.column(
				"select printf('%.2f', PendingAmount-CollectedAmount) from TempCustomerPendingAmount where InvoiceNumber=?", "INV-000901"));
		assertTrue(AppDriver.texts(drawer).contains("209"));

		// Print: printer code 1 is the Datecs (DPP) printer.
		File paper = new File("target/printer/printer-datecs.txt");
		long mark = paper.exists() ? paper.length() : 0;
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity printer = AppDriver.next(drawer, 10);
		AppDriver.settle(2000);
		assertEquals(Constant.PRINT_SUCCESS, shadowOf(printer).getResultCode());
		String out = printed("datecs", mark);
		assertTrue(out, out.contains("RCT-000001") && out.contains("1500") && out.contains("300111"));
	}

	@Test
	public void mpesaPaymentTheServiceCannotFindIsNotSaved() throws Exception {
		Activity drawer = openReceipt("C103");
		assertTrue(AppDriver.texts(drawer).contains("Mpesa Code"));
		AppDriver.type(drawer, R.id.etMpesaAmt, "300");
		AppDriver.type(drawer, R.id.etMpesaCode, "QK7X1ABC2D");
		AppDriver.press(drawer, R.id.btnPrintSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(2000);

		assertEquals("The M-Pesa transaction failed", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(), AppDriver.column("select DocNumber from OutCollectionHeader"));
		String log = new String(java.nio.file.Files.readAllBytes(new File(AppDriver.servers().getStoreDir(), "requests.log").toPath()), "UTF-8");
		assertTrue(log, log.contains("Mpesa\tAmount=300\tMpesaCode=QK7X1ABC2D\tEmployeeNumber=E001\tRouteNumber=R01\tCustomerNumber=C103"));
	}

	/** PDF receipts on, but the receipt report finds no rows (the customer's city is not in the download). */
	@Test
	public void receiptWithoutReportRowsStillSettlesTheInvoice() throws Exception {
		Activity drawer = openReceipt("C103");
		Global.getInstance().getDeviceAppSetupDO().IsPDFFeatureEnable = "1";
		Global.getInstance().getDbObj().getDB().execSQL("delete from CITY");
		saveCashReceipt(drawer);
		assertEquals(Arrays.asList("500.00"), AppDriver.column("select printf('%.2f', CollectedAmount) from TempCustomerPendingAmount where InvoiceNumber=?", "INV-000902"));
	}

	/** A device whose locale writes decimals with a comma: the receipt saves, its amounts stored as numbers. */
	@Test
	public void savesAReceiptOnACommaDecimalLocale() throws Exception {
		Activity drawer = openReceipt("C103");
		Locale device = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			saveCashReceipt(drawer);
		} finally {
			Locale.setDefault(device);
		}
		assertEquals(Arrays.asList("RCT-000001|490.0|10.0"), AppDriver.column("select DocNumber||'|'||CollectionAmount||'|'||Discount from OutCollectionHeader"));
		assertEquals(Arrays.asList("real|500.00"), AppDriver.column("select typeof(CollectedAmount)||'|'||printf('%.2f', CollectedAmount) from TempCustomerPendingAmount where InvoiceNumber=?", "INV-000902"));
	}

	/** The download brought no receipt number series (DocumentMaster has no type 7): nothing is saved without a number. */
	@Test
	public void aReceiptWithoutANumberSeriesIsNotSaved() throws Exception {
		Activity drawer = openReceipt("C103");
		Global.getInstance().getDbObj().getDB().execSQL("delete from DocumentMaster where TransactionType = 7");
		saveCashReceipt(drawer);
		assertEquals(drawer.getString(R.string.msg_save_data_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(), AppDriver.column("select DocNumber from OutCollectionHeader"));
	}

	/** From the sales menu screen (SalesMenuActivity): Cancel Receipt gives the amount back once. */
	@Test
	public void theSalesMenuCancelsAReceiptAndGivesItsAmountBackOnce() throws Exception {
		Activity drawer = openReceipt("C103");
		saveCashReceipt(drawer);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		Activity sales = Robolectric.buildActivity(SalesMenuActivity.class).setup().get();
		AppDriver.tap(sales, R.id.grdSalesMenu, "Cancel Receipt");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals("RCT-000001 Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("10.00"), AppDriver.column("select printf('%.2f', CollectedAmount) from TempCustomerPendingAmount where InvoiceNumber=?", "INV-000902"));
	}

	/** Cancel a receipt (Sales > Cancel Receipt in the drawer). */
	@Test
	public void cancelsAReceiptAndGivesItsAmountBackToTheInvoice() throws Exception {
		Activity drawer = openReceipt("C103");
		// The mistake: nothing to cancel yet.
		AppDriver.tap(drawer, R.id.lvExp, "Cancel Receipt");
		assertEquals("No document found", ShadowToast.getTextOfLatestToast());

		// A receipt of 490 cash against INV-000902 (three days old, 2 %): 500 of it is settled.
		saveCashReceipt(drawer);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(Arrays.asList("500.00"), AppDriver.column("select printf('%.2f', CollectedAmount) from TempCustomerPendingAmount where InvoiceNumber=?", "INV-000902"));

		AppDriver.tap(drawer, R.id.lvExp, "Cancel Receipt");
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("RCT-000001", pick.getListView().getAdapter().getItem(0));
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete receipt RCT-000001?", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();

		assertEquals("RCT-000001 Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1"), AppDriver.column("select Deleted from OutCollectionHeader where DocNumber=?", "RCT-000001"));
		assertEquals(Arrays.asList(), AppDriver.column("select DocNumber from OutCollectionDetail"));
		// The receipt's 490 comes off what was collected on the invoice (its discount stays).
		assertEquals(Arrays.asList("10.00"), AppDriver.column("select printf('%.2f', CollectedAmount) from TempCustomerPendingAmount where InvoiceNumber=?", "INV-000902"));
	}

	/** A receipt of 490 cash saved against the open invoices. */
	private static void saveCashReceipt(Activity drawer) throws Exception {
		((Spinner) drawer.findViewById(R.id.spnrReceiptType)).setSelection(2);
		AppDriver.settle(500);
		AppDriver.type(drawer, R.id.etCashAmt, "490");
		AppDriver.press(drawer, R.id.btnPrintSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(3000);
	}
}
