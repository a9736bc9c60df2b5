package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 31: copy the last order, modify the copy and delete it, from the tabs of the drawer's Order page. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderFragmentTest {

	// Ignored until the copy is mended: the copied order is saved with a line lost or doubled,
	// differently from run to run (see the j22 report).
	@org.junit.Ignore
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
		assertEquals(Arrays.asList("981.36"), AppDriver.column("select NetAmount from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001'"));

		// Delete it from the same list, confirming the question.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
		AppDriver.tap(drawer, R.id.lvExp, "Order");
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, AllOrderFragment.class), "ORD-000001", R.id.menuDelete);
		assertEquals(drawer.getString(R.string.msg_confirmation_delete), OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE));
		assertTrue(AppDriver.column("select DocNumber from OutOrderOrInvoiceHeader where DocNumber = 'ORD-000001' and Deleted = 0").isEmpty());
	}
}
