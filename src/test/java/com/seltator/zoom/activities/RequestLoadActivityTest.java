package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Request a load, load the van, unload it, count it (RequestLoadActivity in each mode). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp") // a tall tablet: the placeholder item rows all show at once
public class RequestLoadActivityTest {

	/** A load request of two items, approved on the spot (EnableAutoApproveRequestLoad), printed on the DPP printer. */
	@Test
	public void requestsALoad() throws Exception {
		Activity inventory = inventory();
		AppDriver.tap(inventory, R.id.grdInventory, "Request Load");
		Activity request = items(AppDriver.next(inventory, 10));

		// nothing entered: refused
		AppDriver.press(request, R.id.btnPrintSave);
		assertEquals("No transaction data found", ShadowToast.getTextOfLatestToast());

		AppDriver.typeInRow(request, R.id.lvItems, "Cola 330ml can", R.id.tvQty, "24");
		AppDriver.typeInRow(request, R.id.lvItems, "Mineral water 500ml", R.id.tvQty, "12");
		String doc = save(request);
		assertEquals("LRQ-000001", doc);
		assertEquals(Arrays.asList("11|2|1560.0|0|R01"), header(doc));
		assertEquals(Arrays.asList("I001|24|50.0", "I003|12|30.0"), details(doc));
		assertTrue(stock().isEmpty()); // a request moves no van stock

		print(request, doc);
		Activity printer = AppDriver.next(request, 10);
		assertTrue(printer instanceof DPPPrinterActivity);
		waitFor(printer);
		String printed = printed("datecs");
		assertTrue(printed, printed.contains(doc));
	}

	/** Load Product, copying the approved request: the van stock rises by what was loaded. */
	@Test
	public void loadsTheVanFromTheApprovedRequest() throws Exception {
		Activity inventory = inventory();
		AppDriver.tap(inventory, R.id.grdInventory, "Request Load");
		Activity request = items(AppDriver.next(inventory, 10));
		AppDriver.typeInRow(request, R.id.lvItems, "Cola 330ml can", R.id.tvQty, "24");
		AppDriver.typeInRow(request, R.id.lvItems, "Potato crisps 100g", R.id.tvQty, "10");
		String requested = save(request);
		answer("print the load request", DialogInterface.BUTTON_NEGATIVE);

		AppDriver.tap(inventory, R.id.grdInventory, "Load Product");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1); // Copy Already Loaded Product
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		AlertDialog docs = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(requested, shadowOf(docs).getItems()[0].toString());
		docs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity load = items(AppDriver.next(inventory, 10));
		// the requested quantities come in; the salesman loads one crisps box less
		assertTrue(AppDriver.texts(load).containsAll(Arrays.asList("24", "10")));
		AppDriver.typeInRow(load, R.id.lvItems, "Potato crisps 100g", R.id.tvQty, "8");
		String doc = save(load);

		assertEquals(Arrays.asList("8|1|1840.0|0|R01"), header(doc));
		assertEquals(Arrays.asList(requested), AppDriver.column("select ReqLoadDocNumber from OutInventoryHeader where DocNumber=?", doc));
		assertEquals(Arrays.asList("I001|24|50.0", "I004|8|80.0"), details(doc));
		assertEquals(Arrays.asList("I001|24.0", "I004|8.0"), stock());
	}

	/** Unload good products; more than the van holds is refused. */
	@Test
	public void unloadsGoodProducts() throws Exception {
		Activity inventory = inventory();
		newLoad(inventory, "Cola 330ml can", "24", "Potato crisps 100g", "10");

		AppDriver.tap(inventory, R.id.grdInventory, "Unload Product");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0); // Good Load/Unload
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity unload = items(AppDriver.next(inventory, 10));
		// only what the van holds is offered, with its stock
		assertTrue(AppDriver.texts(unload).toString(), AppDriver.texts(unload).containsAll(Arrays.asList("Cola 330ml can", "24", "Potato crisps 100g", "10")));
		assertTrue(!AppDriver.texts(unload).contains("Orange juice 1L"));

		AppDriver.typeInRow(unload, R.id.lvItems, "Cola 330ml can", R.id.etQty, "30");
		AppDriver.press(unload, R.id.btnPrintSave);
		assertEquals("The unload quantity is more than the stock", ShadowToast.getTextOfLatestToast());

		AppDriver.typeInRow(unload, R.id.lvItems, "Cola 330ml can", R.id.etQty, "4");
		String doc = save(unload);
		assertEquals(Arrays.asList("9|1|200.0|0|R01"), header(doc));
		assertEquals(Arrays.asList("I001|4|50.0"), details(doc));
		assertEquals(Arrays.asList("I001|20.0", "I004|10.0"), stock());
	}

	/** Unload by scanning: a box barcode scanned in two rounds unloads two boxes. */
	@Test
	public void unloadsScannedBoxes() throws Exception {
		Activity inventory = inventory();
		newLoad(inventory, "Cola 330ml can", "48");

		AppDriver.tap(inventory, R.id.grdInventory, "Unload Product");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0); // Good Load/Unload
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity unload = items(AppDriver.next(inventory, 10));
		scan(unload, "9001000000011"); // a cola box of 24
		scan(unload, "9001000000011");
		String doc = save(unload);
		assertEquals(Arrays.asList("I001|48|50.0"), details(doc));
		assertEquals(Arrays.asList("I001|0.0"), stock());
	}

	/** Unload by scanning: a box barcode with a leading zero (a UPC-A code) unloads that box. */
	@Test
	public void unloadsAScannedBoxWhoseBarcodeStartsWithZero() throws Exception {
		Activity inventory = inventory();
		newLoad(inventory, "Cola 330ml can", "24");
		Global.getInstance().getDbObj().execNonQuery("update ItemBoxDetail set ItemBarCode='0012345678905' where ItemNumber='I001'");

		AppDriver.tap(inventory, R.id.grdInventory, "Unload Product");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0); // Good Load/Unload
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity unload = items(AppDriver.next(inventory, 10));
		scan(unload, "0012345678905");
		String doc = save(unload);
		assertEquals(Arrays.asList("I001|24|50.0"), details(doc));
		assertEquals(Arrays.asList("I001|0.0"), stock());
	}

	/** Count the van, then unload what was found damaged. */
	@Test
	public void countsTheVanAndUnloadsTheDamaged() throws Exception {
		Activity inventory = inventory();
		newLoad(inventory, "Cola 330ml can", "24");

		AppDriver.tap(inventory, R.id.grdInventory, "Physical Counting");
		Activity count = items(AppDriver.next(inventory, 10));
		// the counted quantities start at the van stock: all zero is refused
		AppDriver.typeInRow(count, R.id.lvItems, "Cola 330ml can", R.id.etFQty, "0");
		AppDriver.press(count, R.id.btnPrintSave);
		answer("Please enter a quantity", DialogInterface.BUTTON_NEGATIVE);

		AppDriver.typeInRow(count, R.id.lvItems, "Cola 330ml can", R.id.etFQty, "21");
		AppDriver.typeInRow(count, R.id.lvItems, "Cola 330ml can", R.id.etDQty, "2");
		String doc = save(count);
		answer(doc, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("12|1"), AppDriver.column(
				"select TransactionType||'|'||Status from OutInventoryHeader where DocNumber=?", doc));
		// counted 21 of 24 fresh (3 short) and 2 damaged
		assertEquals(Arrays.asList("I001|21|-3.0", "I001|2|2.0"), AppDriver.column(
				"select ItemNumber||'|'||cast(Qty as integer)||'|'||DifferenceQty from OutInventoryDetail where DocNumber=? order by TransactionSubType", doc));
		assertEquals(Arrays.asList("I001|21.0|2.0|0.0"), AppDriver.column(
				"select ItemNumber||'|'||VANFreshStock||'|'||VanDamageStock||'|'||VanStaleStock from InternalStockInfo"));

		AppDriver.tap(inventory, R.id.grdInventory, "Unload Product");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1); // Bad Unload
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity unload = items(AppDriver.next(inventory, 10));
		AppDriver.typeInRow(unload, R.id.lvItems, "Cola 330ml can", R.id.etDQty, "2");
		String bad = save(unload);
		assertEquals(Arrays.asList("I001|2|50.0"), details(bad));
		assertEquals(Arrays.asList("10|1|100.0|0|R01"), header(bad));
		assertEquals(Arrays.asList("I001|21.0|0.0|0.0"), AppDriver.column(
				"select ItemNumber||'|'||VANFreshStock||'|'||VanDamageStock||'|'||VanStaleStock from InternalStockInfo"));
	}

	/** The suggested (scheduled) load comes filled from the back office's van load stock. */
	@Test
	public void loadsTheSuggestedLoad() throws Exception {
		Activity inventory = inventory(AppDriver.startRoute(AppDriver.downloadRoutes(
				AppDriver.login(AppDriver.launch(), "maria", "maria123"), "R01 - Nairobi CBD")));
		AppDriver.tap(inventory, R.id.grdInventory, "Suggested Load");
		Activity load = items(AppDriver.next(inventory, 10));
		assertTrue(load instanceof RequestLoadActivity);
		// pre-filled from the VANLOADSTOCK rows of maria's van KDB 202B only: orange juice 24
		String doc = save(load);
		answer(doc, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("8", header(doc).get(0).split("\\|")[0]);
		assertEquals(Arrays.asList("I002|24|180.0"), details(doc));
		assertEquals(Arrays.asList("I002|24.0"), stock());
	}

	// ------------------------------------------------------------------ shared steps

	/** A running route day with the Inventory module granted: the inventory menu. */
	static Activity inventory() throws Exception {
		return inventory(AppDriver.routeDay());
	}

	static Activity inventory(Activity menu) throws Exception {
		// The licence stand-in refuses GetAndriodFeaturesList, so the module stays off (see
		// InventoryMenuActivityTest); store the grant the licence server would have given.
		AppDriver.grantFeatures("Inventory_Main", "StockSummary", "RequestLoad", "LoadProducts",
				"UnloadProducts", "PhysicalCounting");
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		AppDriver.tap(menu, R.id.grdMainMenu, "Inventory");
		return AppDriver.next(menu, 10);
	}

	/** Load Product, a new load of the given items and quantities, saved without printing. */
	static String newLoad(Activity inventory, String... itemsAndQuantities) throws Exception {
		AppDriver.tap(inventory, R.id.grdInventory, "Load Product");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity load = items(AppDriver.next(inventory, 10));
		for (int i = 0; i < itemsAndQuantities.length; i += 2) {
			AppDriver.typeInRow(load, R.id.lvItems, itemsAndQuantities[i], R.id.tvQty, itemsAndQuantities[i + 1]);
		}
		String doc = save(load);
		answer(doc, DialogInterface.BUTTON_NEGATIVE);
		return doc;
	}

	/** Waits until the item list of a load screen has been read. */
	static Activity items(Activity screen) throws Exception {
		for (int i = 0; i < 200 && !AppDriver.texts(screen).contains("Cola 330ml can")
				&& !AppDriver.texts(screen).contains("No records found"); i++) {
			Thread.sleep(25);
			AppDriver.idle();
		}
		return screen;
	}

	/** Scans {@code barcode} on the scan screen of {@code screen} and saves the scan there. */
	static void scan(Activity screen, String barcode) throws Exception {
		AppDriver.press(screen, R.id.btnScan);
		Activity scanner = AppDriver.next(screen, 10);
		AppDriver.press(scanner, R.id.btnScan);
		shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
		AppDriver.idle();
		AppDriver.press(scanner, R.id.btnSave);
		answer("save the scanned items", DialogInterface.BUTTON_POSITIVE);
		AppDriver.returnTo(screen, scanner);
	}

	/** Save, Yes; returns the document number the saved toast names. */
	static String save(Activity screen) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		AppDriver.press(screen, R.id.btnPrintSave);
		answer("save the transaction", DialogInterface.BUTTON_POSITIVE);
		for (int i = 0; i < 400; i++) {
			String toast = ShadowToast.getTextOfLatestToast();
			if (ShadowToast.shownToastCount() > toasts && toast != null && toast.startsWith("Document ") && toast.endsWith(" saved")) {
				return toast.substring("Document ".length(), toast.length() - " saved".length());
			}
			Thread.sleep(25);
			AppDriver.idle();
		}
		throw new AssertionError("not saved: " + ShadowToast.getTextOfLatestToast());
	}

	/** Answers the print question for {@code doc} with Yes. */
	static void print(Activity screen, String doc) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains(doc));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	/** Presses {@code button} on the latest alert dialog, which must ask about {@code text}. */
	static void answer(String text, int button) throws Exception {
		for (int i = 0; i < 200; i++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage() != null
					&& shadowOf(dialog).getMessage().toString().contains(text)) {
				dialog.getButton(button).performClick();
				AppDriver.idle();
				return;
			}
			Thread.sleep(25);
			AppDriver.idle();
		}
		throw new AssertionError("no dialog asks about " + text);
	}

	/** Waits until a screen closes itself. */
	static void waitFor(Activity screen) throws Exception {
		for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
			Thread.sleep(25);
			AppDriver.idle();
		}
		assertTrue(screen.isFinishing());
	}

	static String printed(String printer) throws Exception {
		return new String(Files.readAllBytes(new File("target/printer/printer-" + printer + ".txt").toPath()), StandardCharsets.UTF_8);
	}

	static java.util.List<String> header(String doc) {
		return AppDriver.column("select TransactionType||'|'||Status||'|'||Amount||'|'||SentToBackOffice||'|'||RouteNumber"
				+ " from OutInventoryHeader where DocNumber=?", doc);
	}

	static java.util.List<String> details(String doc) {
		return AppDriver.column("select ItemNumber||'|'||cast(Qty as integer)||'|'||ItemPrice from OutInventoryDetail"
				+ " where DocNumber=? order by ItemNumber, TransactionSubType", doc);
	}

	/** The van's fresh stock per item (InternalStockInfo). */
	static java.util.List<String> stock() {
		return AppDriver.column("select ItemNumber||'|'||VANFreshStock from InternalStockInfo order by ItemNumber");
	}
}
