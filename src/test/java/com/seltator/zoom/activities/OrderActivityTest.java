package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.newactivities.CreateOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Take a new sales order for a customer, from the visit drawer's Order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	/** From a running route day: start the visit of Mama Mboga Kiosk (C101); its drawer opens on the Order page. */
	public static Activity orderPage() throws Exception {
		Activity menu = AppDriver.routeDay();
		// The licence stand-in refuses the module switches; this is what its AndriodFeatures row would grant.
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		AppDriver.tap(menu, R.id.grdMainMenu, "Customer Operations");
		Activity customers = AppDriver.next(menu, 10);
		AppDriver.idle();
		ListView list = customers.findViewById(R.id.lvCustList);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.texts(row).contains("Mama Mboga Kiosk")) {
				row.findViewById(R.id.imgbtnStartVisit).performClick();
			}
		}
		Activity history = AppDriver.next(customers, 10);
		AppDriver.press(history, R.id.btnSaleHistoryOk);
		shadowOf(customers).receiveResult(history.getIntent(), Activity.RESULT_CANCELED, null);
		Activity drawer = AppDriver.next(customers, 10);
		AppDriver.idle();
		return drawer;
	}

	/**
	 * Opens the order screen {@code from} started and waits until its items are loaded, as a user
	 * sees it: no progress dialog, the item list shown and its progress bar gone.
	 */
	public static Activity orderScreen(Activity from) throws Exception {
		Activity order = AppDriver.next(from, 20);
		for (int i = 0; i < 300; i++) {
			AppDriver.idle();
			android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			ListView items = order.findViewById(R.id.lvItems);
			if ((progress == null || !progress.isShowing()) && items.getAdapter() != null
					&& order.findViewById(R.id.progBar).getVisibility() != View.VISIBLE) {
				break;
			}
			Thread.sleep(50);
		}
		return order;
	}

	/** Types a sales quantity into the grid row of the item and leaves the field. */
	public static void quantity(Activity order, String item, String qty) throws Exception {
		ListView list = order.findViewById(R.id.lvItems);
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			AppDriver.idle();
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (row != null && AppDriver.texts(row).contains(item)) {
				EditText sales = row.findViewById(R.id.etSales);
				sales.requestFocus();
				sales.setText(qty);
				sales.clearFocus();
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no row for " + item);
	}

	/** Presses a button of the latest alert dialog; returns the message it showed. */
	public static String answer(int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		AppDriver.idle();
		return message;
	}

	/** Waits until the latest alert dialog's message contains {@code text}. */
	public static void awaitDialog(String text) throws Exception {
		for (int i = 0; i < 300; i++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text)) {
				return;
			}
			AppDriver.idle();
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shows " + text);
	}

	/** The tab of the drawer's Order page that is a {@code tab}. */
	public static Fragment tab(Activity drawer, Class<? extends Fragment> tab) {
		Fragment page = ((FragmentActivity) drawer).getSupportFragmentManager().findFragmentById(R.id.mainContent);
		for (Fragment child : ((CreateOrderFragment) page).getChildFragmentManager().getFragments()) {
			if (tab.isInstance(child)) {
				return child;
			}
		}
		throw new AssertionError("no tab " + tab.getSimpleName());
	}

	/** Opens the overflow menu of the card that shows {@code docNo} in the tab and picks the item. */
	public static void cardMenu(Fragment tab, String docNo, int item) throws Exception {
		RecyclerView recycler = tab.getView().findViewById(R.id.OrdersRecycler);
		RecyclerView.Adapter adapter = recycler.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder card = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
			adapter.bindViewHolder(card, i);
			if (AppDriver.texts(card.itemView).contains(docNo)) {
				card.itemView.findViewById(R.id.imgbtnOverflow).performClick();
				PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
				assertTrue(popup.getMenu().findItem(item).isVisible());
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no card shows " + docNo);
	}

	/** Draws a stroke on the signature pad by touch and saves it; hands the result back to {@code from}. */
	public static void sign(Activity from) throws Exception {
		Activity pad = AppDriver.next(from, 10);
		View signature = ((ViewGroup) pad.findViewById(R.id.flSignaturePad)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
		signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
		signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140, 30, 0));
		AppDriver.press(pad, R.id.btnSignatureSave);
		shadowOf(from).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
	}

	/** The lines "Item|Subtype|Qty|Price|Gross|Tax|Promo|Net" of a saved document. */
	public static java.util.List<String> lines(String docNo) {
		return AppDriver.column("select ItemNumber||'|'||TransactionSubtype||'|'||Qty||'|'||ItemPrice||'|'||GrossAmount||'|'||Tax||'|'||PromotionAmount||'|'||NetAmount"
				+ " from OutOrderOrInvoiceDetail where DocNumber = ? order by ItemNumber", docNo);
	}

	@Test
	public void takesAnOrder() throws Exception {
		Activity drawer = orderPage();
		// This salesman's setup with signature capture and the upload offer after saving switched on.
		Global.getInstance().getAppSetupDO().enableCaptureSignature = true;
		Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave = true;
		File printed = new File("target/printer/printer-datecs.txt");
		long printedBefore = printed.length();

		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		quantity(order, "Cola 330ml can", "4");
		quantity(order, "Potato crisps 100g", "2");
		quantity(order, "Fresh milk 500ml", "3");
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals("Do you want to save the order?", answer(DialogInterface.BUTTON_POSITIVE));
		sign(order);
		awaitDialog("ORD-000001");

		// Item master prices (C101 has no price list), C101's taxes for IT1 (VAT 16 % then excise
		// 5 % on top) and IT2 (VAT 16 %), the all-customer group promotion P3 (5 off each dairy item).
		assertEquals(Arrays.asList(
				"I001|1|4.0|50.0|200.0|43.6|0.0|243.6",
				"I004|1|2.0|80.0|160.0|34.88|0.0|194.88",
				"I006|1|3.0|55.0|165.0|24.0|15.0|174.0"), lines("ORD-000001"));
		assertEquals(Arrays.asList("1|1|C101|525.0|102.48|15.0|612.48|" + deliveryDate()),
				AppDriver.column("select TransactionType||'|'||Status||'|'||CustomerNumber||'|'||GrossSales||'|'||TotalTaxes||'|'||DiscountAmount||'|'||NetAmount||'|'||DeliveryDate"
						+ " from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'"));
		assertEquals(Arrays.asList("I006|P3|2|15.0|3.0"), AppDriver.column("select ItemNumber||'|'||PromotionNumber||'|'||PromotionType||'|'||PromoAmount||'|'||SaleOrOrderQty"
				+ " from OutOrderOrInvoicePromotionDetail where DocNumber = 'ORD-000001'"));
		assertTrue(Integer.parseInt(AppDriver.column("select length(customerSignature) from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'").get(0)) > 0);

		// Print on the configured DPP printer (printer code 1).
		answer(DialogInterface.BUTTON_POSITIVE);
		Activity printer = AppDriver.next(order, 10);
		for (int i = 0; i < 200 && !printer.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(50);
		}
		shadowOf(order).receiveResult(printer.getIntent(), shadowOf(printer).getResultCode(), null);
		String output = ReprintDocActivityTest.printed(printed, printedBefore);
		assertTrue(output, output.contains("TRANS NO: <1B>!<00>ORD-000001"));
		assertTrue(output, output.contains("4 x 50    <1B>a<02>200"));
		assertTrue(output, output.contains("TOTAL(Pre-VAT): <1B>!<00><1B>!<00><1B>a<00><1B>a<02>510.00"));

		// Upload now: behind the licence check, which the stand-in refuses; the order stays queued.
		assertEquals("Do you want to upload the orders?", answer(DialogInterface.BUTTON_POSITIVE));
		for (int i = 0; i < 200 && !order.isFinishing(); i++) {
			AppDriver.idle();
			Thread.sleep(50);
		}
		assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
		assertTrue(Global.getInstance().getLICENSE_VERIFICATION_MSG().contains("refused"));
		assertEquals(Arrays.asList("1|0"), AppDriver.column("select queued||'|'||SentToBackOffice from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'"));
	}

	/** A credit customer's order above the credit it still has is refused, one within it is saved. */
	@Test
	public void savesACreditCustomersOrder() throws Exception {
		Activity menu = AppDriver.startRoute(AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "maria", "maria123"), "R02 - Westlands"));
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		Activity drawer = AppDriver.visit(menu, "Parklands Grocers");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		// credit 30000 less the downloaded order ORD-000905 (1948.80)
		quantity(order, "Orange juice 1L", "200");
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals("Invalid credit limit: the amount 43848.0 exceeds the credit available 28051.2", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where CustomerNumber = 'C203' and DocNumber like 'ORD-0000%'").isEmpty());
		quantity(order, "Orange juice 1L", "3");
		quantity(order, "Mineral water 500ml", "4");
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals("Do you want to save the order?", answer(DialogInterface.BUTTON_POSITIVE));
		awaitDialog("ORD-000001");
		assertEquals(Arrays.asList("1|1|C203|796.92"), AppDriver.column("select TransactionType||'|'||Status||'|'||CustomerNumber||'|'||NetAmount"
				+ " from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'"));
		assertEquals(Arrays.asList("I002|1|3.0|180.0|540.0|117.72|0.0|657.72", "I003|1|4.0|30.0|120.0|19.2|0.0|139.2"), lines("ORD-000001"));
	}

	@Test
	public void refusesAnOrderWithoutQuantities() throws Exception {
		Activity drawer = orderPage();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		quantity(order, "Cola 330ml can", "0");
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals(order.getString(R.string.msg_no_order), ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber like 'ORD-0000%'").isEmpty());
	}

	/** An item group granted to one customer group is not offered to a customer of another group. */
	@Test
	public void offersGroupItemsOnlyToThatGroupsCustomers() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		// Fresh milk (item group G3) only through its grants: business type 1 and customer group CG1.
		com.seltator.zoom.commons.DBConnect db = Global.getInstance().getDbObj();
		db.getDB().execSQL("update ItemMaster set ITemAvailableForAll = 0 where ItemNumber = 'I006'");
		db.getDB().execSQL("update CustomerGroupCustomer set CustomerGroupID = 'CG2' where CustomerNumber = 'C102'");
		db.close();
		Activity drawer = AppDriver.visit(menu, "City Supermarket");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		java.util.List<String> items = shownAfterLoad(order);
		assertTrue(items.toString(), items.contains("Cola 330ml can") && !items.contains("Fresh milk 500ml"));
	}

	/** Target: a target in the millions keeps its cents in the pending amount. */
	@Test
	public void showsThePendingTargetToTheCent() throws Exception {
		Activity drawer = orderPage();
		TransactionalDO.getInstance().getCurreCustomerDO().Target = "12345678.91";
		TransactionalDO.getInstance().getCurreCustomerDO().AchievedTarget = "2345678.90";
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		AppDriver.press(order, R.id.btnTarget);
		Activity target = AppDriver.next(order, 10);
		assertEquals("10000000.01", ((android.widget.TextView) target.findViewById(R.id.txtPendingAmt)).getText().toString());
	}

	/** Item lines follow the category and the sub-categories ticked in the spinner's dialog. */
	@Test
	public void filtersItemsBySubCategories() throws Exception {
		Activity drawer = orderPage();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		// Beverages: its sub-categories All (ticked first), Soft drinks, Juices, Water.
		((android.widget.Spinner) order.findViewById(R.id.spnrCategory)).setSelection(1);
		shownAfterLoad(order);
		android.widget.Spinner subCats = order.findViewById(R.id.multiSpnrSubCategory);
		subCats.performClick();
		tick(0, 1, 3);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Soft drinks, Water", subCats.getSelectedItem());
		assertEquals(Arrays.asList("Cola 330ml can", "Mineral water 500ml"), shownAfterLoad(order));

		// Nothing ticked: no item lines, the "no records" text instead.
		subCats.performClick();
		tick(1, 3);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shownAfterLoad(order).isEmpty());
		assertEquals(View.VISIBLE, order.findViewById(R.id.tvNoRecords).getVisibility());

		// All together with Soft drinks: each item of the category once.
		subCats.performClick();
		tick(0, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Cola 330ml can", "Orange juice 1L", "Mineral water 500ml"), shownAfterLoad(order));
		// The same ticks, then "cola" typed into the action bar's search field.
		android.view.MenuItem search = ((android.support.v7.widget.Toolbar) order.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search);
		search.expandActionView();
		((EditText) search.getActionView().findViewById(R.id.search_src_text)).setText("cola");
		assertEquals(Arrays.asList("Cola 330ml can"), shownAfterLoad(order));
	}

	/** Sorting while the chosen category shows no items keeps the empty list and its "no records" text. */
	@Test
	public void sortsACategoryThatShowsNoItems() throws Exception {
		Activity drawer = orderPage();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		((android.widget.Spinner) order.findViewById(R.id.spnrCategory)).setSelection(1);
		shownAfterLoad(order);
		android.widget.Spinner subCats = order.findViewById(R.id.multiSpnrSubCategory);
		subCats.performClick();
		tick(0); // Beverages with All unticked: no sub-category ticked
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shownAfterLoad(order).isEmpty());
		AppDriver.press(order, R.id.llSort);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.chkByCode).performClick();
		AppDriver.idle();
		assertTrue(shownAfterLoad(order).isEmpty());
		assertEquals(View.VISIBLE, order.findViewById(R.id.tvNoRecords).getVisibility());
	}

	/** With no item to order, the delivery date picker still opens on C101's next delivery day. */
	@Test
	public void picksTheDeliveryDateWhenNoItemsExist() throws Exception {
		Activity drawer = orderPage();
		com.seltator.zoom.commons.DBConnect db = Global.getInstance().getDbObj();
		db.getDB().execSQL("delete from ItemMaster");
		db.close();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = AppDriver.next(drawer, 20);
		AppDriver.settle(500);
		assertEquals(order.getString(R.string.msg_no_item_found), ShadowToast.getTextOfLatestToast());
		AppDriver.press(order, R.id.llDeliveryDate);
		android.widget.DatePicker picker = ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getDatePicker();
		assertEquals(deliveryDate(), String.format("%02d/%02d/%d", picker.getMonth() + 1, picker.getDayOfMonth(), picker.getYear()));
	}

	/** With no item to order at all, Save says there is no order. */
	@Test
	public void refusesAnOrderWhenNoItemsExist() throws Exception {
		Activity drawer = orderPage();
		com.seltator.zoom.commons.DBConnect db = Global.getInstance().getDbObj();
		db.getDB().execSQL("delete from ItemMaster");
		db.close();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = AppDriver.next(drawer, 20);
		AppDriver.settle(500);
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals(order.getString(R.string.msg_no_order), ShadowToast.getTextOfLatestToast());
	}

	/** A customer with another tax number is taxed by it, though an order for a customer of the same price list and group came first. */
	@Test
	public void taxesEachCustomerByItsOwnTaxNumber() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		orderScreen(drawer).finish();
		// Uhuru Duka (C103): C101's business type, group and price list; its tax number 2 puts excise 5 % alone on IT1.
		drawer = AppDriver.visit(menu, "Uhuru Duka");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = orderScreen(drawer);
		quantity(order, "Cola 330ml can", "4");
		AppDriver.press(order, R.id.btnPrintSave);
		assertEquals("Do you want to save the order?", answer(DialogInterface.BUTTON_POSITIVE));
		awaitDialog("ORD-000001");
		assertEquals(Arrays.asList("I001|1|4.0|50.0|200.0|10.0|0.0|210.0"), lines("ORD-000001"));
	}

	/** Taps the rows of the latest (multi-choice) dialog's list. */
	private static void tick(int... rows) {
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int row : rows) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
	}

	/** Waits until the item list is loaded; the item descriptions it then shows, top to bottom. */
	private static java.util.List<String> shownAfterLoad(Activity order) throws Exception {
		AppDriver.idle();
		for (int i = 0; i < 300 && order.findViewById(R.id.progBar).getVisibility() == View.VISIBLE; i++) {
			AppDriver.idle();
			Thread.sleep(50);
		}
		ListView list = order.findViewById(R.id.lvItems);
		java.util.List<String> shown = new java.util.ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			shown.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvDesc)).getText().toString());
		}
		return shown;
	}

	/** Tomorrow (C101's lead of one day), two days more when ordering on a Friday, as MM/dd/yyyy. */
	public static String deliveryDate() {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.add(java.util.Calendar.DATE, day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY ? 3 : 1);
		return new java.text.SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
	}
}
