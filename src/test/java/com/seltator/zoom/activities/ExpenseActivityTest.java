package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Record the day's expenses (Information > Expenses). */
@RunWith(RobolectricTestRunner.class)
public class ExpenseActivityTest {

	/** Types into the value field of the expense row showing {@code type}, then leaves the field. */
	static void enter(ListView list, String type, String value) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(type)) {
				EditText field = list.getChildAt(i).findViewById(R.id.etVal);
				field.requestFocus();
				field.setText(value);
				field.clearFocus();
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no expense row " + type);
	}

	@Test
	public void savesTheExpensesEntered() throws Exception {
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"), "R01 - Nairobi CBD");
		// The Information and Expenses modules as the licence server would grant them (its stand-in refuses).
		AppDriver.grantFeatures("Information_Main", "Expenses");
		menu = AppDriver.startRoute(menu);
		AppDriver.tap(menu, R.id.grdMainMenu, "Information");
		Activity information = AppDriver.next(menu, 10);
		AppDriver.tap(information, R.id.gvInformation, "Expenses");
		Activity expenses = AppDriver.next(information, 10);
		AppDriver.settle(1000);
		ListView list = expenses.findViewById(R.id.lvExpense);
		enter(list, "Fuel", "1500");
		AppDriver.press(expenses, R.id.btnExpenseOk);
		AppDriver.settle(1000);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Fuel|1500.0", "Lunch|0.0", "Parking|0.0"), AppDriver.column(
				"select expenseDesc||'|'||expenseValue from OutExpenses where expenseDesc in ('Fuel','Lunch','Parking') order by expenceNumber"));

		// Opened again, the screen shows the stored rows and a save updates them (no second set of
		// rows); a field left empty by mistake is filled with 0 as the focus moves on.
		AppDriver.tap(information, R.id.gvInformation, "Expenses");
		expenses = AppDriver.next(information, 10);
		AppDriver.settle(1000);
		list = expenses.findViewById(R.id.lvExpense);
		enter(list, "Fuel", "");
		enter(list, "Lunch", "200");
		AppDriver.press(expenses, R.id.btnExpenseOk);
		AppDriver.settle(1000);
		assertEquals(Arrays.asList("Fuel|0.0", "Lunch|200.0", "Parking|0.0"), AppDriver.column(
				"select expenseDesc||'|'||expenseValue from OutExpenses where expenseDesc in ('Fuel','Lunch','Parking') order by expenceNumber"));
	}
}
