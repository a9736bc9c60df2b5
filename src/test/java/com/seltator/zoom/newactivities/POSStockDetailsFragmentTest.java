/*
 * Robolectric tests of the POS stock page in C101's visit drawer, reached by posStockPage after a
 * route day with the POSStock module granted. Quantities are typed into list rows found by item
 * name, Save is pressed and its confirmation accepted, and the stored OutPosStock rows are
 * checked. One test goes through the item search screen instead and checks the category spinners,
 * the rows shown and the item held in the TransactionalDO singleton.
 */
package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Record the customer's shelf (POS) stock from the visit drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class POSStockDetailsFragmentTest {

	@Test
	public void savesTheShelfStockTyped() throws Exception {
		Activity drawer = posStockPage();

		// the mistake: a quantity typed and wiped again is read as 0, so Save finds nothing to save
		AppDriver.typeInRow(drawer, R.id.lvPOSInfo, "Cola 330ml can", R.id.et_pos_qty, "");
		// The latest dialog is kept so assertSame can prove Save opened no confirmation when only
		// an emptied quantity was typed.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppDriver.press(drawer, R.id.btnPOSSave);
		assertEquals(drawer.getString(R.string.msg_no_change), ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		AppDriver.typeInRow(drawer, R.id.lvPOSInfo, "Cola 330ml can", R.id.et_pos_qty, "12");
		AppDriver.typeInRow(drawer, R.id.lvPOSInfo, "Potato crisps 100g", R.id.et_pos_qty, "4");
		AppDriver.press(drawer, R.id.btnPOSSave);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation's message is read through its shadow; only the positive button triggers
		// the save.
		assertEquals(drawer.getString(R.string.msg_save_pos), ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(confirm)).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(1500);

		// One row per counted item, ordered by item number, with the quantity stored as a real (12
		// shows as 12.0) and the salesman and route of the day.
		assertEquals(Arrays.asList("C101 I001 12.0 E001 R01", "C101 I004 4.0 E001 R01"), AppDriver.column(
				"select CustomerNumber||' '||ItemNumber||' '||AvailableStock||' '||EmployeeNumber||' '||RouteNumber from OutPosStock order by ItemNumber"));
	}

	@Test
	public void showsAndSelectsTheItemPickedInTheSearch() throws Exception {
		Activity drawer = posStockPage();

		AppDriver.press(drawer, R.id.btnPOSSearch);
		Activity search = AppDriver.next(drawer, 10);
		AppDriver.type(search, R.id.etItemName, "chocolate");
		// The search returns to the drawer with the typed name; returnTo and settle let the drawer
		// act on the result before it is read.
		AppDriver.press(search, R.id.btnItemSelectOk);
		AppDriver.returnTo(drawer, search);
		AppDriver.settle(1000);

		// the list moves to the picked item's category and sub-category, and the item is the one selected
		assertEquals("Snacks", ((Spinner) drawer.findViewById(R.id.spnrPOSInfoCategory)).getSelectedItem());
		assertEquals("Confectionery", ((Spinner) drawer.findViewById(R.id.spnrPOSInfoSubCategory)).getSelectedItem());
		List<String> shown = AppDriver.texts(drawer.findViewById(R.id.lvPOSInfo));
		assertTrue(shown.toString(), shown.contains("Chocolate bar 50g"));
		// The list shows only the picked item's sub-category, so an item from another category,
		// such as the cola, is absent.
		assertFalse(shown.toString(), shown.contains("Cola 330ml can"));
		// The picked item's number is held in the TransactionalDO singleton's POS stock record.
		assertEquals("I005", TransactionalDO.getInstance().posStockListDO.itemNumber);
	}

	@Test
	public void savingAgainOnTheScreenKeepsOneRowPerItem() throws Exception {
		Activity drawer = posStockPage();
		AppDriver.typeInRow(drawer, R.id.lvPOSInfo, "Cola 330ml can", R.id.et_pos_qty, "12");
		AppDriver.press(drawer, R.id.btnPOSSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(1500);

		// still on the screen, a second item counted and saved: the first is not stored twice
		AppDriver.typeInRow(drawer, R.id.lvPOSInfo, "Potato crisps 100g", R.id.et_pos_qty, "4");
		AppDriver.press(drawer, R.id.btnPOSSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(1500);

		// Ordered by ID (insertion order), exactly two rows show the second Save added only the
		// new item and did not store the first again.
		assertEquals(Arrays.asList("I001 12.0", "I004 4.0"), AppDriver.column(
				"select ItemNumber||' '||AvailableStock from OutPosStock order by ID"));
	}

	/** C101's visit drawer on its POS Stock page. */
	private static Activity posStockPage() throws Exception {
		Activity menu = AppDriver.routeDay();
		AppDriver.grantFeatures("POSStock");
		Activity drawer = AppDriver.visit(menu, "C101");
		AppDriver.tap(drawer, R.id.lvExp, "POS Stock");
		// Runs the queued main-thread work so the page and its item list are built before a test
		// types into rows.
		AppDriver.idle();
		return drawer;
	}
}
