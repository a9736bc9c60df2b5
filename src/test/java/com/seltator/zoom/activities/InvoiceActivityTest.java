package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.service.CustomerDiscountInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * InvoiceActivity from the visit drawer: a van sale with several items, taxes, a promotion, a cash
 * discount, a free sample, signature, print and the receipt that follows; good and bad return
 * invoices (credit notes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: every item row of the invoice shows at once
public class InvoiceActivityTest {

	@Test
	public void sellsFromTheVan() throws Exception {
		Activity drawer = AppDriver.visit(vanDay(), "Mama Mboga Kiosk");
		Activity invoice = invoiceOption(drawer, "Create");
		// van stock the load brought: Cola 48, crisps 30, milk 40
		assertTrue(AppDriver.texts(invoice).containsAll(Arrays.asList("Cola 330ml can", "48.0", "Potato crisps 100g", "30.0")));

		// more cola than the van holds: refused, nothing saved
		enter(invoice, "Cola 330ml can", R.id.etSales, "60");
		AppDriver.press(invoice, R.id.btnPrintSave);
		assertEquals("Cola 330ml can: The quantity is more than the stock", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber like 'INV-0000%'").size());

		enter(invoice, "Cola 330ml can", R.id.etSales, "12");
		enter(invoice, "Potato crisps 100g", R.id.etSales, "5");
		enter(invoice, "Potato crisps 100g", R.id.etFree, "1");
		enter(invoice, "Fresh milk 500ml", R.id.etSales, "4");
		// this run's back office setup asks for the customer's signature on invoices
		Global.getInstance().getAppSetupDO().enableCaptureSignature = true;
		AppDriver.press(invoice, R.id.btnPrintSave);
		answer("Yes");
		Activity signature = AppDriver.next(invoice, 10);
		sign(signature);
		AppDriver.press(signature, R.id.btnSignatureSave);
		AppDriver.returnTo(invoice, signature);
		AppDriver.settle(2000);
		answer("Yes"); // print
		Activity printer = AppDriver.next(invoice, 10);
		assertTrue(printer instanceof DPPPrinterActivity);
		RequestLoadActivityTest.waitFor(printer);
		AppDriver.returnTo(invoice, printer);

		String doc = "INV-000001";
		// gross 12 x 50 + 5 x 80 + 4 x 55 + the free crisps 80 = 1300; discounts: P3 (5 off each dairy
		// item: 20) and the free crisps (80); VAT 16 % then excise 5 % on cola and crisps, VAT on milk
		// after P3: 250; net 1450; a cash customer: 2 % cash discount (CustomerDiscountInfo, over 500)
		assertEquals(Arrays.asList("4|1300.0|250.0|100.0|29.0|1450.0"), AppDriver.column(
				"select TransactionType||'|'||GrossSales||'|'||TotalTaxes||'|'||DiscountAmount||'|'||CashDiscount||'|'||NetAmount"
						+ " from OutOrderOrInvoiceHeader where DocNumber=? and length(customerSignature)>0", doc));
		// sales lines (subtype 1) and the free sample (subtype 2, given at its price as discount)
		assertEquals(Arrays.asList("I001|1|12.0|600.0|130.8|0.0|730.8", "I004|1|5.0|400.0|87.2|0.0|487.2",
				"I004|2|1.0|80.0|0.0|80.0|0.0", "I006|1|4.0|220.0|32.0|20.0|232.0"), AppDriver.column(
				"select ItemNumber||'|'||TransactionSubtype||'|'||Qty||'|'||GrossAmount||'|'||Tax||'|'||PromotionAmount||'|'||NetAmount"
						+ " from OutOrderOrInvoiceDetail where DocNumber=? order by ID", doc));
		// the van stock goes down by what was sold and given
		assertEquals(Arrays.asList("I001:36.0", "I004:24.0", "I006:36.0"),
				AppDriver.column("select ItemNumber||':'||VANFreshStock from InternalStockInfo order by ItemNumber"));
		String printed = RequestLoadActivityTest.printed("datecs");
		assertTrue(printed, printed.contains(doc));

		// a cash customer: the visit goes on to the receipt of this invoice
		Activity receipt = AppDriver.next(invoice, 10);
		assertTrue(receipt instanceof CustomerMenuDrawer);
		assertEquals(doc, receipt.getIntent().getStringExtra("IN_DOC_NUMBER"));
		assertTrue(AppDriver.texts(receipt).containsAll(Arrays.asList("INV-000001", "1421.00", "2.0%")));
	}

	/** The cash discount by amount of the van sale: a general one (assign type 3) applies from its threshold on, as the others do. */
	@Test
	public void aGeneralCashDiscountAppliesAtItsThreshold() throws Exception {
		AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"), "R01 - Nairobi CBD");
		Global.getInstance().getDbObj().execNonQuery("insert into CustomerDiscountInfo (DiscountType, DiscountAssignType, Amount, DiscountPercentage) values (2, 3, 300, 1.5)");
		// a customer of business type 2, in no discount group, invoicing exactly 300
		assertEquals("1.5", new CustomerDiscountInfoService().getDiscountInfoByAmount("300", "2", "C101").discountPercentage);
	}

	/** A good and a bad return taken as return invoices (credit notes), with a reason; the van stock takes them in. */
	@Test
	public void takesGoodAndBadReturns() throws Exception {
		Activity drawer = AppDriver.visit(vanDay(), "Mama Mboga Kiosk");
		Activity good = newReturn(drawer, "Good Return Invoice");
		// nothing entered: refused
		AppDriver.press(good, R.id.btnPrintSave);
		assertEquals(0, AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where TransactionType=5").size());

		enter(good, "Cola 330ml can", R.id.etQty, "3");
		reason(good, "Cola 330ml can", 2); // Wrong item (GLOBAL 64, code 3)
		AppDriver.press(good, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(1500);
		answer("No"); // no print
		// 3 x 50 with VAT and excise: 182.70 credited; the cola goes back into the van's fresh stock
		assertEquals(Arrays.asList("GRN-000001|5|150.0|32.7|182.7"), AppDriver.column(
				"select DocNumber||'|'||TransactionType||'|'||GrossSales||'|'||TotalTaxes||'|'||NetAmount from OutOrderOrInvoiceHeader where TransactionType=5"));
		assertEquals(Arrays.asList("I001|4|3.0|3"), AppDriver.column(
				"select ItemNumber||'|'||TransactionSubtype||'|'||Qty||'|'||ReturnReasonCode from OutOrderOrInvoiceDetail where DocNumber='GRN-000001'"));
		assertEquals(Arrays.asList("51"), AppDriver.column("select VANFreshStock from InternalStockInfo where ItemNumber='I001'"));

		drawer = AppDriver.next(good, 10); // back to the visit, on the good returns
		assertTrue(drawer.getIntent().getBooleanExtra("IN_FROM_RET_INVOICE_GOOD", false));
		Activity bad = newReturn(drawer, "Bad Return Invoice");
		enter(bad, "Potato crisps 100g", R.id.etDQty, "2");
		enter(bad, "Potato crisps 100g", R.id.etStlQty, "1");
		AppDriver.press(bad, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(1500);
		answer("No");
		// 1 stale and 2 damaged crisps at 80 with VAT and excise: 292.32 credited
		assertEquals(Arrays.asList("BRN-000001|6|240.0|52.32|292.32"), AppDriver.column(
				"select DocNumber||'|'||TransactionType||'|'||GrossSales||'|'||TotalTaxes||'|'||NetAmount from OutOrderOrInvoiceHeader where TransactionType=6"));
		assertEquals(Arrays.asList("I004|5|1.0|97.44", "I004|6|2.0|194.88"), AppDriver.column(
				"select ItemNumber||'|'||TransactionSubtype||'|'||Qty||'|'||NetAmount from OutOrderOrInvoiceDetail where DocNumber='BRN-000001' order by ID"));
		// bad goods go to the van's damaged and stale stock, the fresh stock stays
		assertEquals(Arrays.asList("30.0|2.0|1.0"), AppDriver.column(
				"select VANFreshStock||'|'||VanDamageStock||'|'||VanStaleStock from InternalStockInfo where ItemNumber='I004'"));

		// a second bad return: juice, boxes first, then units
		bad = newReturn(AppDriver.next(bad, 10), "Bad Return Invoice");
		returnJuiceInUnits(bad, R.id.imgBtnPackage, R.id.btnInvoiceBoxOk);
		assertEquals(Arrays.asList("I002|5|3.0", "I002|6|2.0"), AppDriver.column(
				"select ItemNumber||'|'||TransactionSubtype||'|'||Qty from OutOrderOrInvoiceDetail where DocNumber='BRN-000002' order by ID"));
		// the units are not booked as boxes of 12
		assertEquals(new ArrayList<String>(), AppDriver.column(
				"select TransactionSubType||'|'||BoxQty from OutOrderOrInvoiceBoxDetail where DocNumber='BRN-000002' and BoxNumber='B002'"));
	}

	/** A bad return invoice priced by hand after its quantities: the damaged line is the damaged quantity at that price. */
	@Test
	public void pricesABadReturnByHand() throws Exception {
		Activity drawer = AppDriver.visit(vanDay(), "Mama Mboga Kiosk");
		Activity bad = newReturn(drawer, "Bad Return Invoice");
		enter(bad, "Potato crisps 100g", R.id.etDQty, "2");
		enter(bad, "Potato crisps 100g", R.id.etStlQty, "1");
		enter(bad, "Potato crisps 100g", R.id.etPrice, "100");
		AppDriver.press(bad, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(1500);
		answer("No");
		// 1 stale and 2 damaged crisps at 100 with VAT and excise
		assertEquals(Arrays.asList("I004|5|1.0|100.0|100.0|121.8", "I004|6|2.0|100.0|200.0|243.6"), AppDriver.column("select ItemNumber||'|'||TransactionSubtype||'|'||Qty||'|'||ItemPrice||'|'||GrossAmount||'|'||NetAmount"
				+ " from OutOrderOrInvoiceDetail where DocNumber='BRN-000001' order by ID"));
	}

	/** A bad return invoice of a stale and a damaged box of juice, modified: both boxes stay booked. */
	@Test
	public void keepsTheBoxesOfAModifiedBadReturnInvoice() throws Exception {
		Activity drawer = AppDriver.visit(vanDay(), "Mama Mboga Kiosk");
		Activity bad = newReturn(drawer, "Bad Return Invoice");
		AppDriver.pressInRow(bad, R.id.lvItems, "Orange juice 1L", R.id.imgBtnPackage);
		Activity boxes = AppDriver.next(bad, 10);
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 12", R.id.etDQty, "1");
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 12", R.id.etStlQty, "1");
		AppDriver.press(boxes, R.id.btnInvoiceBoxOk);
		AppDriver.returnTo(bad, boxes);
		AppDriver.press(bad, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(1500);
		answer("No");
		// what the return's Modify menu opens, saved as it is
		Intent modify = new Intent(bad, InvoiceActivity.class).putExtra("returnType", "Bad Return Invoice")
				.putExtra("docNo", "BRN-000001").putExtra("invoiceType", "Modify");
		Activity again = Robolectric.buildActivity(InvoiceActivity.class, modify).setup().get();
		AppDriver.settle(1500);
		AppDriver.press(again, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(1500);
		answer("No");
		assertEquals(Arrays.asList("5|B002|1.0", "6|B002|1.0"), AppDriver.column("select TransactionSubType||'|'||BoxNumber||'|'||BoxQty"
				+ " from OutOrderOrInvoiceBoxDetail where DocNumber = 'BRN-000001' order by TransactionSubType"));
	}

	/** With no item to sell at all, sorting keeps the empty list and its "no records" text. */
	@Test
	public void sortsAnInvoiceThatShowsNoItems() throws Exception {
		Activity drawer = AppDriver.visit(vanDay(), "Mama Mboga Kiosk");
		Global.getInstance().getDbObj().execNonQuery("delete from ItemMaster");
		Activity invoice = invoiceOption(drawer, "Create");
		assertEquals(invoice.getString(R.string.msg_no_item_found), ShadowToast.getTextOfLatestToast());
		AppDriver.press(invoice, R.id.llSort);
		ShadowDialog.getLatestDialog().findViewById(R.id.chkByCode).performClick();
		AppDriver.idle();
		assertEquals(View.VISIBLE, invoice.findViewById(R.id.tvNoRecords).getVisibility());
	}

	/** Summary and Save pressed while the item rows are still loading say there is no invoice. */
	@Test
	public void refusesAnInvoiceWhileItsItemsLoad() throws Exception {
		Activity drawer = AppDriver.visit(vanDay(), "Mama Mboga Kiosk");
		openInvoicePage(drawer);
		((ViewPager) drawer.findViewById(R.id.pagerCreateInvoice)).setCurrentItem(2);
		AppDriver.idle();
		AppDriver.check(drawer, R.id.rbgInvoiceType, "Create");
		AppDriver.press(drawer, R.id.btnOk);
		Intent create = AppDriver.waitForStart(drawer, 10);
		// the screen's item fetch runs; the rows it then loads wait until the end
		final List<Runnable> waiting = new ArrayList<Runnable>();
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override public void execute(Runnable task) {
				if (waiting.add(task) && waiting.size() == 1) {
					android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
				}
			}
		});
		Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, create).setup().get();
		AppDriver.settle(1500);
		assertEquals(View.VISIBLE, invoice.findViewById(R.id.progBar).getVisibility());
		AppDriver.press(invoice, R.id.btnShowSummary);
		assertEquals(invoice.getString(R.string.msg_no_invoice_data), ShadowToast.getTextOfLatestToast());
		AppDriver.press(invoice, R.id.btnPrintSave);
		assertEquals(invoice.getString(R.string.msg_no_invoice_data), ShadowToast.getTextOfLatestToast());
	}

	/** The free items of a buy-X-get-Y line, kept and confirmed again, leave the projected stock once. */
	@Test
	public void keptFreeItemsConfirmedAgainCountOnce() throws Exception {
		AppDriver.login(AppDriver.launch(), "ali", "ali123");
		// 20 waters in the van; the 1 water given free with this line already came off
		InvoiceActivity.DummyStockStructure water = new InvoiceActivity.DummyStockStructure();
		water.itemNo = "I008";
		water.dummyStock = 19;
		InvoiceActivity.dummyStockList = new ArrayList<InvoiceActivity.DummyStockStructure>(Arrays.asList(water));
		GoodFullBoxDetail given = new GoodFullBoxDetail();
		given.unloadGoodProductDO = new UnloadGoodProductDO();
		given.unloadGoodProductDO.itemNumber = "I008";
		given.totalSalesQty = "1";
		GoodFullBoxDetail line = new GoodFullBoxDetail(); // 10 colas, promotion P2: buy 10 beverages, 1 water free
		line.unloadGoodProductDO = new UnloadGoodProductDO();
		line.totalSalesQty = "10";
		line.buyXGetY = new PromotionalDetailActivity.PromoDetail();
		line.buyXGetY.isClicked = true;
		line.buyXGetY.promoDO.promotionType = "3";
		line.buyXGetY.promoDO.buyQuantity = "10";
		line.buyXGetY.promoDO.freeOrPayQuantity = "1";
		line.freeItemList = new ArrayList<Object>(Arrays.asList(given));

		Activity free = Robolectric.buildActivity(FreeItemsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				FreeItemsActivity.class).putExtra("boxDetail", line).putExtra("invoicePromo", "invoicePromo")).setup().get();
		AppDriver.press(free, R.id.btnOk);
		assertEquals(19.0, water.dummyStock, 0);
		InvoiceActivity.dummyStockList = new ArrayList<InvoiceActivity.DummyStockStructure>();
	}

	/** The invoice summary adds the tax it shows: 2 x 50 with 16 % tax is 116. */
	@Test
	public void summaryAddsItsTax() throws Exception {
		Global.getInstance().setAppSetupDO(new AppSetupDO());
		Activity summary = Robolectric.buildActivity(InvoiceSummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				InvoiceSummaryActivity.class).putExtra("returnType", "New").putExtra("ItemsList", new ArrayList<Object>(Arrays.asList(
						item("50", "2"))))).setup().get();
		assertEquals("16", ((TextView) summary.findViewById(R.id.txtTotalTaxAmount)).getText().toString());
		assertEquals("116", ((TextView) summary.findViewById(R.id.txtNetAmount)).getText().toString());
	}

	/** Box detail: 40 % plus 6 off a price of 10 is refused; a lone "." counts as no amount off (2 x 4 off). */
	@Test
	public void boxDetailRefusesAFreeLine() throws Exception {
		Global.getInstance().setAppSetupDO(new AppSetupDO());
		GoodFullBoxDetail cola = item("10", "2");
		cola.boxList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();
		Activity box = Robolectric.buildActivity(InvoiceBoxDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				InvoiceBoxDetailActivity.class).putExtra("New", cola)).setup().get();
		AppDriver.type(box, R.id.etPercentOff, "40");
		AppDriver.type(box, R.id.etAmtOff, "6");
		AppDriver.press(box, R.id.btnInvoiceBoxOk);
		assertEquals(box.getString(R.string.msg_more_then_discount), ShadowToast.getTextOfLatestToast());
		assertTrue(!box.isFinishing());
		AppDriver.type(box, R.id.etAmtOff, ".");
		AppDriver.press(box, R.id.btnInvoiceBoxOk);
		assertTrue(box.isFinishing());
		assertEquals(8.0, ((GoodFullBoxDetail) org.robolectric.Shadows.shadowOf(box).getResultIntent()
				.getSerializableExtra("invoiceBoxDetail")).promoAmt, 0.001);
	}

	private static GoodFullBoxDetail item(String price, String qty) {
		GoodFullBoxDetail item = new GoodFullBoxDetail();
		item.unloadGoodProductDO = new UnloadGoodProductDO();
		item.unloadGoodProductDO.price = price;
		item.unloadGoodProductDO.VANFreshStock = "48";
		item.taxRate = "16";
		item.totalSalesQty = qty;
		return item;
	}

	/**
	 * A bad return of orange juice: a damaged and a stale box of 12 in the package screen, then the
	 * row's totals typed over them in units (2 damaged, 3 stale), saved without printing.
	 */
	public static void returnJuiceInUnits(Activity bad, int packageButton, int boxesOk) throws Exception {
		AppDriver.pressInRow(bad, R.id.lvItems, "Orange juice 1L", packageButton);
		Activity boxes = AppDriver.next(bad, 10);
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 12", R.id.etDQty, "1");
		AppDriver.typeInRow(boxes, R.id.lvBox, "Box of 12", R.id.etStlQty, "1");
		AppDriver.press(boxes, boxesOk);
		AppDriver.returnTo(bad, boxes);
		enter(bad, "Orange juice 1L", R.id.etDQty, "2");
		enter(bad, "Orange juice 1L", R.id.etStlQty, "3");
		AppDriver.press(bad, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(1500);
		answer("No");
	}

	public static Activity newReturn(Activity drawer, String kind) throws Exception {
		AppDriver.tap(drawer, R.id.lvExp, "Returns");
		AppDriver.tap(drawer, R.id.lvExp, kind);
		AppDriver.settle(500);
		AppDriver.press(drawer, R.id.btnCreate);
		AppDriver.settle(500);
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof android.app.DatePickerDialog && shown.isShowing()) {
				// the delivery date the picker offers
				((android.app.DatePickerDialog) shown).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
			}
		}
		Activity screen = AppDriver.next(drawer, 10);
		AppDriver.settle(1500);
		return screen;
	}

	/** Picks the return reason at {@code position} on the item row that shows {@code text}. */
	public static void reason(Activity activity, String text, int position) throws Exception {
		ListView list = activity.findViewById(R.id.lvItems);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
				((android.widget.Spinner) list.getChildAt(i).findViewById(R.id.spnrReason)).setSelection(position);
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	// ---------------------------------------------------------------- shared by the invoice and return tests

	/**
	 * A running route day with every module the licence would grant, the van loaded with the load the
	 * download brought (Inventory, Suggested Load: VANLOADSTOCK, saved). Returns the main menu.
	 */
	public static Activity vanDay() throws Exception {
		Activity menu = AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"), "R01 - Nairobi CBD");
		List<String> all = new ArrayList<String>();
		for (java.lang.reflect.Field field : AndroidFeaturesDO.class.getFields()) {
			if (field.getType() == String.class) {
				all.add(field.getName());
			}
		}
		AppDriver.grantFeatures(all.toArray(new String[0]));
		menu = AppDriver.startRoute(menu);
		AppDriver.tap(menu, R.id.grdMainMenu, "Inventory");
		Activity inventory = AppDriver.next(menu, 10);
		AppDriver.tap(inventory, R.id.grdInventory, "Suggested Load");
		Activity load = AppDriver.next(inventory, 10);
		AppDriver.settle(500);
		AppDriver.press(load, R.id.btnPrintSave);
		answer("Yes");
		AppDriver.settle(500);
		assertEquals(Arrays.asList("I001:48.0", "I004:30.0", "I006:40.0"),
				AppDriver.column("select ItemNumber||':'||VANFreshStock from InternalStockInfo order by ItemNumber"));
		return menu;
	}

	/** In the visit drawer: Sales, Invoice, the options tab, the option shown as {@code option}, Ok. */
	public static Activity invoiceOption(Activity drawer, String option) throws Exception {
		openInvoicePage(drawer);
		((ViewPager) drawer.findViewById(R.id.pagerCreateInvoice)).setCurrentItem(2);
		AppDriver.idle();
		AppDriver.check(drawer, R.id.rbgInvoiceType, option);
		AppDriver.press(drawer, R.id.btnOk);
		if (!"Create".equals(option)) {
			answer("OK"); // the first of the customer's invoices
		}
		Activity invoice = AppDriver.next(drawer, 10);
		AppDriver.settle(1500);
		return invoice;
	}

	public static void openInvoicePage(Activity drawer) throws Exception {
		AppDriver.tap(drawer, R.id.lvExp, "Sales");
		AppDriver.tap(drawer, R.id.lvExp, "Invoice");
		AppDriver.settle(500);
	}

	/** Types {@code value} into a field of the item row that shows {@code text}, as a user does. */
	public static void enter(Activity activity, String text, int fieldId, String value) throws Exception {
		AppDriver.typeInRow(activity, R.id.lvItems, text, fieldId, value);
	}

	/** Presses the button that shows {@code text} on the dialog on top. */
	public static void answer(String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] {android.R.id.button1, android.R.id.button2, android.R.id.button3}) {
			View button = dialog.findViewById(id);
			if (button instanceof Button && text.equals(((Button) button).getText().toString())) {
				button.performClick();
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no button " + text + " on " + AppDriver.texts(dialog.getWindow().getDecorView()));
	}

	/** A stroke across the signature pad. */
	public static void sign(Activity signature) {
		View pad = ((ViewGroup) signature.findViewById(R.id.flSignaturePad)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
	}
}
