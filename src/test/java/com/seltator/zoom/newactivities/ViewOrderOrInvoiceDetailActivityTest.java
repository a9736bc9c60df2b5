package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** View the lines of an earlier order from the All Orders tab of the drawer's Order page. */
@RunWith(RobolectricTestRunner.class)
public class ViewOrderOrInvoiceDetailActivityTest {

	@Test
	public void showsTheLinesOfAnOrder() throws Exception {
		Activity drawer = OrderActivityTest.orderPage();
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, AllOrderFragment.class), "ORD-000903", R.id.menuView);
		Activity detail = AppDriver.next(drawer, 10);
		AppDriver.idle();
		List<String> shown = AppDriver.texts(detail);
		// ORD-000903 of the back office data: 24 mineral water at 30 and 12 chocolate bars at 60,
		// shown as 2 items, 36 pieces, gross 1440, no deal, tax 230 and net 1670.4.
		assertEquals(java.util.Arrays.asList("2", "36", "1440", "0", "230", "1670.4"), shown.subList(1, 7));
		assertEquals(2, ((android.widget.ListView) detail.findViewById(R.id.lvSummary)).getAdapter().getCount() - 1);
	}

	@Test
	public void totalsEveryLineWhenALineHasNoDealAmount() throws Exception {
		Activity drawer = OrderActivityTest.orderPage();
		// the back office sent the mineral water line of ORD-000903 with its deal amount left empty
		com.seltator.zoom.commons.DBConnect db = com.seltator.zoom.commons.Global.getInstance().getDbObj();
		android.content.ContentValues line = new android.content.ContentValues();
		line.put("PromotionAmount", "");
		db.getDB().update("OrderHistoryDetail", line, "DocNumber=? and ItemNumber=?", new String[] {"ORD-000903", "I003"});
		db.close();
		OrderActivityTest.cardMenu(OrderActivityTest.tab(drawer, AllOrderFragment.class), "ORD-000903", R.id.menuView);
		Activity detail = AppDriver.next(drawer, 10);
		AppDriver.idle();
		assertEquals(java.util.Arrays.asList("2", "36", "1440", "0", "230", "1670.4"), AppDriver.texts(detail).subList(1, 7));
	}

	@Test
	public void blanksTheDescriptionOfALineMissingFromTheItemMaster() throws Exception {
		Activity menu = AppDriver.routeDay();
		com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO water = new com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO();
		water.itemNumber = "I003";
		com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO gone = new com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO();
		gone.itemNumber = "I999";
		ViewOrderDetailAdapter adapter = new ViewOrderDetailAdapter(menu, new java.util.ArrayList<Object>(java.util.Arrays.asList(water, gone)));
		android.widget.ListView parent = new android.widget.ListView(menu);
		android.view.View row = adapter.getView(0, null, parent);
		assertEquals("Mineral water 500ml", ((android.widget.TextView) row.findViewById(R.id.tvDesc)).getText().toString());
		// the same row, recycled for a line whose item is no longer in the item master
		row = adapter.getView(1, row, parent);
		assertEquals("", ((android.widget.TextView) row.findViewById(R.id.tvDesc)).getText().toString());
	}
}
