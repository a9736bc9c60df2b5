package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Copy the last order, modify the copy and delete it, and the suggested order, from the tabs of the drawer's Order page. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderFragmentTest {

	@Test
	public void copiesModifiesAndDeletesAnOrder() throws Exception {
		Activity drawer = OrderActivityTest.orderPage();

		// Copy From Last: the downloaded order ORD-000903 (24 mineral water, 12 chocolate bars).
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, CopyFromLastOrderFragment.class), "ORD-000903", R.id.menuModify);
		Activity copy = OrderActivityTest.orderScreen(drawer);
		AppDriver.press(copy, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		OrderActivityTest.awaitDialog("ORD-000001");
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("I003|1|24.0|30.0|720.0|115.2|0.0|835.2", "I005|1|12.0|60.0|720.0|156.96|0.0|876.96"),
				OrderActivityTest.lines("ORD-000001"));

		// The buy-X-get-Y row of the copy: 2 waters free with its 24 (P2, buy 10 beverages get 1 water free).
		Global.getInstance().getDbObj().execNonQuery("insert into OutBuyXGetYFreePromotionDetail (DocNumber, BuyItemNumber, FreeItemNumber,"
				+ " PromotionNumber, BuyItemQty, FreeItemGroupNumber, FreeItemQty) values ('ORD-000001', 'I003', 'I003', 'P2', 24, 'G4', 2)");

		// Back on the drawer, the Order page again: the copy is Pending, so it can be modified.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
		AppDriver.tap(drawer, R.id.lvExp, "Order");
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, AllOrderFragment.class), "ORD-000001", R.id.menuModify);
		Activity modify = OrderActivityTest.orderScreen(drawer);
		OrderActivityTest.quantity(modify, "Chocolate bar 50g", "2");
		AppDriver.press(modify, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		OrderActivityTest.awaitDialog("ORD-000001");
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("I003|1|24.0|30.0|720.0|115.2|0.0|835.2", "I005|1|2.0|60.0|120.0|26.16|0.0|146.16"),
				OrderActivityTest.lines("ORD-000001"));
		assertEquals(Arrays.asList("ORD-000001|981.36"), AppDriver.column("select DocNumber||'|'||NetAmount from OutOrderOrInvoiceHeader where DocNumber like 'ORD-0000%'"));
		// Modify rewrote the document's buy-X-get-Y rows as well; no free water was given this time.
		assertEquals(Arrays.asList(), AppDriver.column("select BuyItemNumber||'|'||FreeItemQty from OutBuyXGetYFreePromotionDetail where DocNumber = 'ORD-000001'"));

		// Delete it from the same list, confirming the question.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
		AppDriver.tap(drawer, R.id.lvExp, "Order");
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, AllOrderFragment.class), "ORD-000001", R.id.menuDelete);
		assertEquals(drawer.getString(R.string.msg_confirmation_delete), OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE));
		// OrderService.deleteOrder removes the header row (and its settlement document).
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'").isEmpty());
	}

	/** An order of one box of 12 juices, modified to two boxes: 24 juices, the boxed units not counted again. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w480dp-h6000dp") // every box row shows at once
	public void modifiesTheBoxesOfAnOrder() throws Exception {
		Activity drawer = OrderActivityTest.orderPage();
		Global.getInstance().getAppSetupDO().enablePackage = true;
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = OrderActivityTest.orderScreen(drawer);
		saveJuiceBoxes(order, "1");
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
		AppDriver.tap(drawer, R.id.lvExp, "Order");
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, AllOrderFragment.class), "ORD-000001", R.id.menuModify);
		saveJuiceBoxes(OrderActivityTest.orderScreen(drawer), "2");
		assertEquals(Arrays.asList("I002|1|24.0"), AppDriver.column("select ItemNumber||'|'||TransactionSubtype||'|'||Qty from OutOrderOrInvoiceDetail where DocNumber = 'ORD-000001'"));
	}

	private static void saveJuiceBoxes(Activity order, String boxes) throws Exception {
		AppDriver.pressInRow(order, R.id.lvItems, "Orange juice 1L", R.id.btnPackage);
		Activity box = AppDriver.next(order, 10);
		AppDriver.typeInRow(box, R.id.lvBox, "Box of 12", R.id.etSales, boxes);
		AppDriver.press(box, R.id.btnOk);
		AppDriver.returnTo(order, box);
		AppDriver.press(order, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		OrderActivityTest.awaitDialog("ORD-000001");
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void opensTheSuggestedOrderWithinTheCreditLimit() throws Exception {
		// City Supermarket (C102, a credit customer) has the suggested order SO1 (48 x I001, 30 x I004); Mama Mboga has none.
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		Activity drawer = AppDriver.visit(menu, "City Supermarket");
		// Swipe to the third tab, Suggested Order (shown outside the Play Store build).
		((android.support.v4.view.ViewPager) drawer.findViewById(R.id.pagerCreateOrder)).setCurrentItem(2);
		AppDriver.idle();
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, SuggestedOrderFragment.class), "SO1", R.id.menuModify);
		Activity order = OrderActivityTest.orderScreen(drawer);
		java.util.List<String> qty = new java.util.ArrayList<String>();
		android.widget.ListView list = order.findViewById(R.id.lvItems);
		for (Object row : ((com.seltator.zoom.adapters.OrderAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getOBJlist()) {
			com.seltator.zoom.commons.GoodFullBoxDetail item = (com.seltator.zoom.commons.GoodFullBoxDetail) row;
			if (Double.parseDouble(item.totalSalesQty) > 0) {
				qty.add(item.unloadGoodProductDO.itemNumber + "|" + item.totalSalesQty);
			}
		}
		assertEquals(Arrays.asList("I001|48", "I004|30"), qty);
		// The suggested quantities are within the credit C102 still has: Save stores the order.
		AppDriver.press(order, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		OrderActivityTest.awaitDialog("ORD-000001");
		assertEquals(Arrays.asList("C102|5517.54"), AppDriver.column("select CustomerNumber||'|'||NetAmount from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'"));
	}

	@Test
	public void opensTheSuggestedOrderWhenTheLeadDayIsBlank() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		Activity drawer = AppDriver.visit(menu, "City Supermarket");
		// a lead day left blank counts as one day, as "null" does
		com.seltator.zoom.DO.TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "";
		((android.support.v4.view.ViewPager) drawer.findViewById(R.id.pagerCreateOrder)).setCurrentItem(2);
		AppDriver.idle();
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, SuggestedOrderFragment.class), "SO1", R.id.menuModify);
		Activity order = OrderActivityTest.orderScreen(drawer);
		assertEquals(com.seltator.zoom.commons.Utility.convertDate(OrderActivityTest.deliveryDate(), "MM/dd/yyyy", "dd-MMM-yyyy"),
				order.getIntent().getStringExtra("deliveryDate"));
	}
}
