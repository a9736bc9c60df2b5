/*
 * Robolectric tests book good and bad return orders for a customer on a van day and read back what
 * the save wrote. Good returns are TransactionType 2 with GRO- numbers, and bad ones are type 3
 * with BRO- numbers. Each save is confirmed by answering Yes, then No, to the dialogs it raises.
 * The header and line rows are compared as pipe-joined strings built by headers() and lines(), and
 * box rows are read straight from OutOrderOrInvoiceBoxDetail. Some tests switch setup flags on the
 * Global singleton after the visit and before the order screen opens.
 */
package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivityTest;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A good and a bad return order (pick-up request) from the drawer's Returns, with reasons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp")
public class ReturnsFragmentTest {

	@Test
	public void booksGoodAndBadReturnOrders() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		Activity good = InvoiceActivityTest.newReturn(drawer, "Good Return Order");
		assertTrue(good instanceof OrderActivity);
		// a harmless mistake: nothing entered, nothing saved
		AppDriver.press(good, R.id.btnPrintSave);
		// Pressing save with no quantity entered leaves no return header at all.
		assertEquals(0, AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where TransactionType in (2,3)").size());

		InvoiceActivityTest.enter(good, "Cola 330ml can", R.id.etQty, "3");
		InvoiceActivityTest.reason(good, "Cola 330ml can", 2);
		AppDriver.press(good, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		// The second dialog appears only after the settle, so it is answered separately.
		InvoiceActivityTest.answer("No");
		// a pick-up request for tomorrow (C101's lead day): 3 x 50 with VAT and excise, reason 3 (Wrong item)
		assertEquals(Arrays.asList("GRO-000001|2|150.0|32.7|182.7|" + com.seltator.zoom.activities.OrderActivityTest.deliveryDate()), headers());
		// 150 plus 32.7 of taxes makes 182.7, which is 21.8% on top of the gross.
		assertEquals(Arrays.asList("GRO-000001|I001|4|3.0|3|182.7"), lines());
		// The save leads back to the drawer, and the bad return starts from there.
		drawer = AppDriver.next(good, 10);
		Activity bad = InvoiceActivityTest.newReturn(drawer, "Bad Return Order");
		InvoiceActivityTest.enter(bad, "Potato crisps 100g", R.id.etDQty, "2");
		InvoiceActivityTest.enter(bad, "Potato crisps 100g", R.id.etStlQty, "1");
		AppDriver.press(bad, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
		// Three crisps at 80 make a gross of 240, and 240 × 1.218 gives a net of 292.32.
		assertEquals(Arrays.asList("GRO-000001|2|150.0|32.7|182.7|" + com.seltator.zoom.activities.OrderActivityTest.deliveryDate(),
				"BRO-000001|3|240.0|52.32|292.32|" + com.seltator.zoom.activities.OrderActivityTest.deliveryDate()), headers());
		// the stale (subtype 5) and damaged (subtype 6) crisps
		assertEquals(Arrays.asList("GRO-000001|I001|4|3.0|3|182.7", "BRO-000001|I004|5|1.0|0|97.44", "BRO-000001|I004|6|2.0|0|194.88"), lines());
		// only requests: the van's stock stays as loaded
		assertEquals(Arrays.asList("I001:48.0|0.0|0.0", "I004:30.0|0.0|0.0"), AppDriver.column(
				"select ItemNumber||':'||VANFreshStock||'|'||VanDamageStock||'|'||VanStaleStock from InternalStockInfo where ItemNumber in ('I001','I004') order by ItemNumber"));

		// a second bad return: juice, boxes first, then units
		bad = InvoiceActivityTest.newReturn(AppDriver.next(bad, 10), "Bad Return Order");
		// The helper books the juice through the package screen, and the lines below show 3 stale
		// and 2 damaged units.
		InvoiceActivityTest.returnJuiceInUnits(bad, R.id.btnPackage, R.id.btnOk);
		assertEquals(Arrays.asList("I002|5|3.0", "I002|6|2.0"), AppDriver.column(
				"select ItemNumber||'|'||TransactionSubtype||'|'||Qty from OutOrderOrInvoiceDetail where DocNumber='BRO-000002' order by ID"));
		// the units are not booked as boxes of 12
		assertEquals(new java.util.ArrayList<String>(), AppDriver.column(
				"select TransactionSubType||'|'||BoxQty from OutOrderOrInvoiceBoxDetail where DocNumber='BRO-000002' and BoxNumber='B002'"));
	}

	/** A good return order priced by hand: the typed price times the return quantity. */
	@Test
	public void pricesAGoodReturnOrderByHand() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		// this salesman's setup lets him change prices
		Global.getInstance().getAppSetupDO().allowToEditPrice = true;
		Activity good = InvoiceActivityTest.newReturn(drawer, "Good Return Order");
		InvoiceActivityTest.enter(good, "Cola 330ml can", R.id.etQty, "3");
		InvoiceActivityTest.enter(good, "Cola 330ml can", R.id.etPrice, "40");
		AppDriver.press(good, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
		// 3 × 40 = 120, and 120 × 1.218 = 146.16, replacing the list price of 50. With no reason
		// picked, the line has code 1.
		assertEquals(Arrays.asList("GRO-000001|I001|4|3.0|1|146.16"), lines());
	}

	/** The Image button of a return order shows the item whose price was edited last. */
	@Test
	public void showsTheImageOfTheRowWhosePriceWasEdited() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		Global.getInstance().getAppSetupDO().allowToEditPrice = true;
		Global.getInstance().getAppSetupDO().enableViewImageItem = true;
		Activity good = InvoiceActivityTest.newReturn(drawer, "Good Return Order");
		InvoiceActivityTest.enter(good, "Potato crisps 100g", R.id.etPrice, "75");
		AppDriver.press(good, R.id.btnImage);
		// The Image button starts a screen whose itemNo extra is I004, the crisps row whose price
		// was typed, not the first row.
		assertEquals("I004", AppDriver.waitForStart(good, 10).getStringExtra("itemNo"));
	}

	/** A good return order of a box of 24 colas, modified to two boxes: 48 colas, the boxed units not counted again. */
	@Test
	public void modifiesTheBoxesOfAGoodReturnOrder() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		Global.getInstance().getAppSetupDO().enablePackage = true;
		Activity good = InvoiceActivityTest.newReturn(drawer, "Good Return Order");
		saveColaBoxes(good, "1");
		// what the return's Modify menu opens
		Intent modify = new Intent(good, OrderActivity.class).putExtra("returnType", "Good Return Order")
				.putExtra("docNo", "GRO-000001").putExtra("invoiceType", "Modify").putExtra("deliveryDate", good.getIntent().getStringExtra("deliveryDate"));
		// setup() takes the activity through create, start and resume, as opening Modify would.
		Activity again = Robolectric.buildActivity(OrderActivity.class, modify).setup().get();
		AppDriver.settle(1500);
		saveColaBoxes(again, "2");
		// Two boxes of 24 give 48 colas, not 48 added to the first save's 24, and 48 × 50 × 1.218
		// = 2923.2.
		assertEquals(Arrays.asList("GRO-000001|I001|4|48.0|1|2923.2"), lines());
		// A single box row keeps the modified count of 2 boxes, so the earlier box row is not left
		// alongside it.
		assertEquals(Arrays.asList("4|B001|2.0"), AppDriver.column("select TransactionSubType||'|'||BoxNumber||'|'||BoxQty from OutOrderOrInvoiceBoxDetail where DocNumber = 'GRO-000001'"));
	}

	/** A bad return of a stale and a damaged box of juice, modified: both boxes stay booked. */
	@Test
	public void keepsTheBoxesOfAModifiedBadReturnOrder() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		Global.getInstance().getAppSetupDO().enablePackage = true;
		Activity bad = InvoiceActivityTest.newReturn(drawer, "Bad Return Order");
		AppDriver.pressInRow(bad, R.id.lvItems, "Orange juice 1L", R.id.btnPackage);
		Activity boxes = AppDriver.next(bad, 10);
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 12", R.id.etDQty, "1");
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 12", R.id.etStlQty, "1");
		AppDriver.press(boxes, R.id.btnOk);
		AppDriver.returnTo(bad, boxes);
		AppDriver.press(bad, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
		// what the return's Modify menu opens, saved as it is
		Intent modify = new Intent(bad, OrderActivity.class).putExtra("returnType", "Bad Return Order")
				.putExtra("docNo", "BRO-000001").putExtra("invoiceType", "Modify").putExtra("deliveryDate", bad.getIntent().getStringExtra("deliveryDate"));
		Activity again = Robolectric.buildActivity(OrderActivity.class, modify).setup().get();
		AppDriver.settle(1500);
		// Saved with no changes, so both box rows should survive the rewrite.
		AppDriver.press(again, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
		// Ordered by subtype so stale (5) comes before damaged (6).
		assertEquals(Arrays.asList("5|B002|1.0", "6|B002|1.0"), AppDriver.column("select TransactionSubType||'|'||BoxNumber||'|'||BoxQty"
				+ " from OutOrderOrInvoiceBoxDetail where DocNumber = 'BRO-000001' order by TransactionSubType"));
	}

	/**
	 * Opens the package screen from the cola row, types the box count in the "Box of 24" row and
	 * confirms. It then returns to the order and saves it, answering both dialogs.
	 */
	private static void saveColaBoxes(Activity good, String boxes) throws Exception {
		AppDriver.pressInRow(good, R.id.lvItems, "Cola 330ml can", R.id.btnPackage);
		Activity box = AppDriver.next(good, 10);
		AppDriver.typeInRow(box, R.id.lvBox, "Box of 24", R.id.etQty, boxes);
		AppDriver.press(box, R.id.btnOk);
		AppDriver.returnTo(good, box);
		AppDriver.press(good, R.id.btnPrintSave);
		InvoiceActivityTest.answer("Yes");
		AppDriver.settle(1500);
		InvoiceActivityTest.answer("No");
	}

	@Test
	public void keepsTheDeliveryDateOfARepeatedCreateWhenTheLeadDayIsBlank() throws Exception {
		Activity drawer = AppDriver.visit(InvoiceActivityTest.vanDay(), "Mama Mboga Kiosk");
		// a lead day left blank counts as none, as "null" does; a Friday still adds the weekend
		com.seltator.zoom.DO.TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "";
		java.util.Calendar day = java.util.Calendar.getInstance();
		// On a Friday two days are added; on any other day the expected date is today.
		day.add(java.util.Calendar.DATE, day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY ? 2 : 0);
		// The format matches the deliveryDate extra that the order screen is started with.
		String expected = new java.text.SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
		AppDriver.tap(drawer, R.id.lvExp, "Returns");
		AppDriver.tap(drawer, R.id.lvExp, "Good Return Order");
		AppDriver.settle(500);
		// Pressing Create twice checks that the second press gets the same date as the first.
		for (int i = 0; i < 2; i++) {
			AppDriver.press(drawer, R.id.btnCreate);
			assertEquals(expected, AppDriver.waitForStart(drawer, 10).getStringExtra("deliveryDate"));
		}
	}

	private static java.util.List<String> headers() {
		// Ordering by ID lists the headers in the order they were saved.
		return AppDriver.column("select DocNumber||'|'||TransactionType||'|'||GrossSales||'|'||TotalTaxes||'|'||NetAmount||'|'||DeliveryDate"
				+ " from OutOrderOrInvoiceHeader where TransactionType in (2,3) order by ID");
	}

	private static java.util.List<String> lines() {
		// Only lines whose document is a return (type 2 or 3) are listed, ordered by ID, that is,
		// in save order.
		return AppDriver.column("select DocNumber||'|'||ItemNumber||'|'||TransactionSubtype||'|'||Qty||'|'||ReturnReasonCode||'|'||NetAmount from OutOrderOrInvoiceDetail"
				+ " where DocNumber in (select DocNumber from OutOrderOrInvoiceHeader where TransactionType in (2,3)) order by ID");
	}
}
