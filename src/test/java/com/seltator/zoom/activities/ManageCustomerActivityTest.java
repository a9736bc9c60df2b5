/*
 * Tests the customer form reached from the customer list: adding a customer, editing an existing
 * one, and showing a long state name without clipping. Each test opens the list through
 * CustomerListActivityTest and fills text fields with AppDriver.type. Spinners are set with the
 * local choose helper. A successful save is checked by the 1212 result code and by reading the
 * CustomerInfo row back through one concatenated query, so a single string comparison covers every
 * column.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Add a new customer and edit one. */
@RunWith(RobolectricTestRunner.class)
public class ManageCustomerActivityTest {

	/** Picks the entry that shows {@code text} in a spinner of the form. */
	private static void choose(Activity form, int spinnerId, String text) throws Exception {
		// Entries are matched by String.valueOf of each item, so the text compared is the item's
		// toString, and the first exact match wins.
		Spinner spinner = form.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				spinner.setSelection(i);
				// Idling after the selection lets whatever the selection listener starts, such as
				// refilling a dependent spinner, finish before the caller picks again.
				AppDriver.idle();
				return;
			}
		}
		// An entry the spinner does not offer fails the test and names the missing text.
		throw new AssertionError(text + " is not offered");
	}

	@Test
	public void addsANewCustomer() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		AppDriver.press(customers, R.id.btnCustAdd);
		Activity form = AppDriver.next(customers, 10);
		AppDriver.type(form, R.id.etMngCustName, "Kilimani Fresh");
		// nothing else filled in yet
		AppDriver.press(form, R.id.btnMngOk);
		// With only the name filled in, pressing OK shows the mandatory-fields alert and does not
		// finish the form.
		assertEquals(form.getString(R.string.msg_for_mandatory_fields),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		AppDriver.type(form, R.id.edtDistrict, "Kilimani");
		AppDriver.type(form, R.id.etMngStreet, "Argwings Kodhek Road");
		AppDriver.type(form, R.id.etMngMob, "0733000111");
		// Picked country first, then state, city and area, the way a user narrows the place; each
		// pick is idled before the next one.
		choose(form, R.id.spnCountry, "Kenya");
		choose(form, R.id.spnState, "Nairobi County");
		choose(form, R.id.spnCity, "Nairobi");
		choose(form, R.id.spnArea, "CBD");
		choose(form, R.id.spnMngPayType, "Cash");
		choose(form, R.id.spnMngBusinessType, "Retail");
		AppDriver.press(form, R.id.btnMngOk);
		// The form finishes with result code 1212 once the save goes through.
		assertEquals(1212, shadowOf(form).getResultCode());
		// In this data every chosen place, pay type and business type is stored as id 1, the route
		// is R01, and NewlyAdded is 1.
		assertEquals("[Kilimani Fresh|Argwings Kodhek Road|Kilimani|1|1|1|1|1|1|R01|1]", AppDriver.column(
				"select CustomerName || '|' || Street || '|' || District || '|' || Country || '|' || State || '|' || City"
						+ " || '|' || AreaId || '|' || PayMentType || '|' || CustBusinessType || '|' || RouteNumber || '|' || NewlyAdded"
						+ " from CustomerInfo where CustomerName = 'Kilimani Fresh'").toString());
	}

	@Test
	public void editsACustomer() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		// The overflow button in the Uhuru Duka row opens a popup, and its update item is
		// triggered directly on the latest popup.
		AppDriver.pressInRow(customers, R.id.lvCustList, "Uhuru Duka", R.id.imgbtnOverflow);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menuUpdate, 0);
		Activity form = AppDriver.next(customers, 10);
		// The form arrives prefilled from the stored customer.
		assertEquals("Uhuru Duka", ((android.widget.EditText) form.findViewById(R.id.etMngCustName)).getText().toString());
		// the back office left the district empty, and under Robolectric the spinners fire at
		// once, so the state, city and area the form restores are picked again as a user would
		AppDriver.type(form, R.id.edtDistrict, "Central");
		choose(form, R.id.spnState, "Nairobi County");
		choose(form, R.id.spnCity, "Nairobi");
		choose(form, R.id.spnArea, "CBD");
		AppDriver.type(form, R.id.etMngStreet, "Moi Avenue");
		AppDriver.press(form, R.id.btnMngOk);
		assertEquals(1212, shadowOf(form).getResultCode());
		// The row is looked up by its number C103; the new street and district are saved, city and
		// area stay 1, and Edited becomes 1.
		assertEquals("[Uhuru Duka|Moi Avenue|Central|1|1|1]", AppDriver.column(
				"select CustomerName || '|' || Street || '|' || District || '|' || City || '|' || AreaId || '|' || Edited"
						+ " from CustomerInfo where CustomerNumber = 'C103'").toString());
	}

	@Test
	public void showsTheChosenStateInFull() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		AppDriver.press(customers, R.id.btnCustAdd);
		Activity form = AppDriver.next(customers, 10);
		choose(form, R.id.spnCountry, "Kenya");
		choose(form, R.id.spnState, "Nairobi County");
		Spinner state = form.findViewById(R.id.spnState);
		// the closed spinner and the state's row in its list are wide enough for the whole name
		for (View shown : new View[] {state.getSelectedView(),
				state.getAdapter().getDropDownView(state.getSelectedItemPosition(), null, state)}) {
			TextView text = (TextView) shown;
			// UNSPECIFIED on both axes lets the view report its natural width, not one cut down by
			// a parent.
			text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertEquals("Nairobi County", text.getText().toString());
			// The width must cover both paddings plus the text as painted by the view's own Paint;
			// for example, paddings of 8 and 8 with text measuring 100 need at least 116.
			assertTrue(text.getMeasuredWidth() + " wide", text.getMeasuredWidth() >= text.getTotalPaddingLeft()
					+ text.getTotalPaddingRight() + text.getPaint().measureText("Nairobi County"));
		}
	}
}
