/*
 * Saves shelf quantities for two items of customer C101, then reopens the POS screen, clears the
 * cola field while it has focus and presses Save again. The expected outcome is that only the
 * crisps row, with 4, stays stored. The tall screen qualifier lays out every list row at once, so
 * the loop over `getChildAt` can reach the cola row.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Record the customer's shelf (POS) stock from the customer action menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class PosStockDetailActivityTest {

	@Test
	public void savesAQuantityClearedInTheFieldStillBeingEdited() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("POSStock");
		AppDriver.visit(menu, "C101");
		Activity actions = Robolectric.buildActivity(CustomerActionActivity.class).setup().get();
		AppDriver.tap(actions, R.id.gridView, "POS Stock");
		Activity pos = AppDriver.next(actions, 10);
		AppDriver.typeInRow(pos, R.id.lvPOSInfo, "Cola 330ml can", R.id.et_pos_qty, "12");
		AppDriver.typeInRow(pos, R.id.lvPOSInfo, "Potato crisps 100g", R.id.et_pos_qty, "4");
		AppDriver.press(pos, R.id.btnPOSSave);
		// Confirms the first save; the settle lets the write finish before the screen is opened
		// again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(1500);

		// the mistake: the cola field is cleared and Save pressed while it is still being edited,
		// and the screen closed with "nothing was changed", keeping the 12 cans
		AppDriver.tap(actions, R.id.gridView, "POS Stock");
		Activity again = AppDriver.next(actions, 10);
		ListView rows = again.findViewById(R.id.lvPOSInfo);
		// Only rows that are laid out are children of the ListView, which is why the test depends
		// on the tall screen.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (AppDriver.texts(row).contains("Cola 330ml can")) {
				EditText field = row.findViewById(R.id.et_pos_qty);
				// Focus is given before the text is cleared, so the field is still being edited
				// when Save is pressed.
				field.requestFocus();
				field.setText("");
			}
		}
		// Keeps the current dialog to compare by identity: if Save shows no new dialog, there is
		// nothing to confirm. In that case the old 12 cans remain and the assertion below fails.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppDriver.press(again, R.id.btnPOSSave);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != before) {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppDriver.settle(1500);
		}

		// A cleared quantity must leave no row for the cola item (I001), so only the crisps row
		// (I004) at 4.0 is expected.
		assertEquals(Arrays.asList("C101 I004 4.0"), AppDriver.column(
				"select CustomerNumber||' '||ItemNumber||' '||AvailableStock from OutPosStock order by ItemNumber"));
	}
}
