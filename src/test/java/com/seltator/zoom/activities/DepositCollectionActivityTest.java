package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.List;

/** Deposit the day's cash and cheques at a bank (entered on the way to the end of the route). */
@RunWith(RobolectricTestRunner.class)
public class DepositCollectionActivityTest {

	@Test
	public void depositsTheDaysCashAndChequeAtTheChosenBank() throws Exception {
		Activity menu = AppDriver.routeDay();
		// Receipt and Deposit as the licence server would grant them (its stand-in refuses).
		AppDriver.grantFeatures("Receipt", "Deposit");
		String settlement = Global.getInstance().getAppDO().settlementNumber;

		// The day's collection: 800 cash and a 450 cheque from C102, on account.
		Activity drawer = AppDriver.visit(menu, "C102");
		AppDriver.tap(drawer, R.id.lvExp, "Sales");
		AppDriver.tap(drawer, R.id.lvExp, "Create Receipt");
		AppDriver.settle(1000);
		AppDriver.type(drawer, R.id.etCashAmt, "800");
		AppDriver.type(drawer, R.id.etCheqAmt, "450");
		AppDriver.type(drawer, R.id.etChequeNo, "300222");
		AppDriver.type(drawer, R.id.etBankDetail, "Equity Bank");
		AppDriver.press(drawer, R.id.btnPrintSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity deposit = AppDriver.next(menu, 10);
		assertEquals("800.00", ((EditText) deposit.findViewById(R.id.edtCashCollection)).getText().toString());
		assertEquals("450.00", ((EditText) deposit.findViewById(R.id.edtChequeDepositAmt)).getText().toString());
		ListView cheques = deposit.findViewById(R.id.lvBankDetails);
		List<String> row = AppDriver.texts(cheques.getAdapter().getView(1, null, cheques));
		assertTrue(row.toString(), row.containsAll(Arrays.asList("Equity Bank", "300222", "450")));

		// The mistake: an added cheque row without its bank is refused; it is removed again.
		AppDriver.press(deposit, R.id.btnDepositAdd);
		// its amount typed from the decimal point on
		EditText amount = cheques.getAdapter().getView(2, null, cheques).findViewById(R.id.etAmt);
		amount.setText(".");
		amount.setText(".5");
		AppDriver.press(deposit, R.id.btnDepositOk);
		assertEquals("Please enter the bank details", ShadowToast.getTextOfLatestToast());
		AppDriver.press(deposit, R.id.btnDepositRemove);
		assertEquals("450.00", ((EditText) deposit.findViewById(R.id.edtChequeDepositAmt)).getText().toString());

		// 600 of the cash and the cheque go to Coast Bank; 200 stays with the salesman.
		Spinner bank = deposit.findViewById(R.id.spnBanks);
		bank.setSelection(1);
		AppDriver.type(deposit, R.id.edtCashDepositAmt, "600");
		double balance = Double.parseDouble(Global.getInstance().getAppDO().employeeBalance) + 200;
		assertEquals(String.format("%.2f", balance), ((EditText) deposit.findViewById(R.id.edtFinalSalesmanBalance)).getText().toString());
		AppDriver.press(deposit, R.id.btnDepositOk);

		// Opened again before the route ends: the cheque counts once, the entries are kept.
		AppDriver.next(deposit, 10);
		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deposit = AppDriver.next(menu, 10);
		assertEquals("450.00", ((EditText) deposit.findViewById(R.id.edtChequeDepositAmt)).getText().toString());
		assertEquals("600", ((EditText) deposit.findViewById(R.id.edtCashDepositAmt)).getText().toString());
		AppDriver.press(deposit, R.id.btnDepositOk);

		// The end of the route stores what was entered.
		Activity end = AppDriver.next(deposit, 10);
		AppDriver.press(end, R.id.btnEndRoute);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(2000);
		assertEquals(Arrays.asList("B2|0200654321|600.0|0.0|0", "B2|0200654321|0.0|450.0|300222"), AppDriver.column(
				"select BankNumber||'|'||AccountNumber||'|'||TotalCashDeposit||'|'||TotalChequeAmount||'|'||ChequeNumber"
				+ " from OutBankDeposit where SettlmentNumber=? order by rowid", settlement));
	}

	/** Back from the deposit screen keeps the cash deposit entered: it shows again on the next visit. */
	@Test
	public void keepsTheCashDepositOverBack() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("Deposit");
		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity deposit = AppDriver.next(menu, 10);
		AppDriver.type(deposit, R.id.edtCashDepositAmt, "600");
		deposit.onBackPressed();

		AppDriver.tap(menu, R.id.grdMainMenu, "End Route");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deposit = AppDriver.next(menu, 10);
		assertEquals("600", ((EditText) deposit.findViewById(R.id.edtCashDepositAmt)).getText().toString());
		// what back keeps lives on in static fields: not into the other test of this class
		NewUnservedCustomerActivity.cashDepositDO = null;
		NewUnservedCustomerActivity.bankDetailList = null;
	}
}
