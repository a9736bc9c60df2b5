/*
 * Runs every string resource whose name starts with query_ against the database downloaded for
 * route R01, after putting test values where the callers put theirs. The fill helper applies the
 * per-query edits from SPECIAL first, then the shared placeholder replacements from FILL.
 * Statements beginning with UPDATE are executed; all others are opened as cursors and closed. Each
 * failure is collected with its resource name, so one run reports every broken query at once. A
 * few queries are then read through the app's own service to check the column names and values
 * their readers depend on.
 */
package com.seltator.zoom.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.service.ItemPromotionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every query_* string of the resources, filled as its callers fill it, on the downloaded database. */
@RunWith(RobolectricTestRunner.class)
public class QueryStringsTest {

	/** Placeholder and value as the callers put them in: quoted where the string leaves the quotes to the caller. */
	private static final String[] FILL = { "(customernumber)", "C101", "(customerNumber)", "C101", "(CustomerNumber)", "'C101'",
			"(custNum)", "C101", "(custNumber)", "'C101'", "(routeNumber)", "R01", "(routenumber)", "'R01'", "(ROUTE)", "'R01'",
			"(RouteNumber)", "'R01'", "(RouteName)", "'Nairobi CBD'", "(employeenumber)", "'E001'", "(EMPLOYEE)", "'E001'",
			"(empnumber)", "'E001'", "(empty)", "''", "(target)", "'E001'", "(settle)", "'1'", "(transactionType)", "4",
			"(docNo)", "INV-000901", "(docNumber)", "INV-000901", "(itemNumber)", "I001", "(itemnumber)", "I001",
			"(ItemNumber)", "I001", "(itemNum)", "I001", "(id)", "1", "(categoryCode)", "CAT1", "(subCategoryCode)", "SUB11",
			"(category)", "14", "(businessType)", "1", "(DayStatus)", "'84'", "(StatusCode)", "'1'", "(Date)", "'01/01/2024'",
			"(Year)", "'2024'", "(TargetType)", "'1'", "(format)", "'%d/%m/%Y %H:%M:%S'",
			"(vanFreshStock)", "10", "(vanDamageStock)", "0", "(vanStaleStock)", "0" };

	/** Query, bare token and value of single callers; "+" appends and "^" puts text in front, as those callers do. */
	private static final String[] SPECIAL = { "query_fetch_cust_task_list", "frmDt", "'2024-01-01'",
			"query_fetch_cust_task_list", "toDate", "'2024-12-31'", "query_fetch_remaining_task_list", "now", "'2024-01-01'",
			"query_fetch_cust_task_list", "dtFormat", "'%d/%m/%Y'", "query_fetch_remaining_task_list", "dtFormat", "'%d/%m/%Y'",
			"query_get_planomaster", "planonumber", "'PG1'", "query_get_planogram_detail", "planonumber", "'PG1'",
			"query_unserviced_on_scheduled_dt", "service_date", "'2024-01-01'",
			"query_subCategory", "+", "CAT1' ORDER BY SubCategorySequence",
			"query_get_disc_from_global", "+", " and TypeCode=1",
			"query_stock_summary", "+", " and (InternalStockInfo.VANFreshStock>0 or InternalStockInfo.vanDamageStock>0)",
			"query_get_suggested_orders", "+", " and strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <= strftime('%s',Date('now'))",
			"query_delete_picture", "^", "SELECT 1 FROM CustomerItemImage WHERE " };

	@Test
	public void everyQueryRunsAndNamesItsColumnsAsTheReadersDo() throws Exception {
		AppDriver.downloadRoutes(AppDriver.login(AppDriver.launch(), "ali", "ali123"), "R01 - Nairobi CBD");
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = Global.getInstance().getDbObj().getDB();
		List<String> failed = new ArrayList<String>();
		int count = 0;
		// Reflection over the generated R.string class finds the query resources; getInt(null)
		// reads each static id for getString.
		for (Field field : R.string.class.getFields()) {
			if (!field.getName().startsWith("query_")) {
				continue;
			}
			count++;
			String sql = fill(field.getName(), app.getString(field.getInt(null)));
			try {
				// execSQL returns no rows, so UPDATE strings go there; any other string goes
				// through rawQuery, and its cursor is closed at once.
				if (sql.startsWith("UPDATE")) {
					db.execSQL(sql);
				} else {
					db.rawQuery(sql, null).close();
				}
			} catch (RuntimeException e) {
				failed.add(field.getName() + ": " + e.getMessage());
			}
		}
		// This pins the number of query_ strings, so adding or removing one also means changing
		// this number.
		assertEquals(77, count);
		// The failure message lists each failing resource with its SQLite error.
		assertTrue(failed.toString(), failed.isEmpty());

		// getColumnIndex of the app's SQLite cursors matches names case-sensitively; a header
		// column the DAO misses (getInvoiceHeaders reads CustomerSignature) loses the fields after it
		Cursor headers = db.rawQuery(fill("query_get_invoiceHeaders", app.getString(R.string.query_get_invoiceHeaders)), null);
		// An index of -1 would mean the column is absent under that exact spelling.
		assertTrue(headers.getColumnIndex("CustomerSignature") >= 0 && headers.getColumnIndex("PendingCollection") >= 0);
		headers.close();

		// the box rows of an item as ItemPromotionDAO.getItemBoxList reads them (order, invoice, load screens)
		ArrayList<Object> boxes = new ItemPromotionService().getItemBoxDetail(
				app.getString(R.string.query_item_box_detail).replace("(itemnumber)", "I001"));
		// The downloaded data holds exactly one box row for item I001.
		assertEquals(1, boxes.size());
		ItemBoxDetailDO box = (ItemBoxDetailDO) boxes.get(0);
		// Joining the six fields with spaces checks them all in one comparison.
		assertEquals("I001 B001 24 Box of 24 BOX 9001000000011", box.itemNumber + " " + box.boxNumber + " " + box.unitsPerBox
				+ " " + box.boxDescription + " " + box.unitOfMeasure + " " + box.itemBarCode);

		// the items of a scanned item's subcategory keep their tax number (ItemPromotionDAO.getItems)
		ArrayList<Object> items = new ItemPromotionService().getItems(fill("query_items_from_category",
				app.getString(R.string.query_items_from_category)));
		// Only the first item's number and tax number are checked.
		assertEquals("I001 IT1", ((ItemMasterDO) items.get(0)).itemNumber + " " + ((ItemMasterDO) items.get(0)).itemTaxNumber);
	}

	/**
	 * Applies SPECIAL's edits for this query name first, then FILL's placeholder swaps, and
	 * returns the rewritten SQL.
	 */
	private static String fill(String name, String sql) {
		// SPECIAL is read in triples of query name, token and value. A name may appear in several
		// triples and all of them apply: query_fetch_cust_task_list gets frmDt, toDate and
		// dtFormat replaced.
		for (int i = 0; i < SPECIAL.length; i += 3) {
			if (!SPECIAL[i].equals(name)) {
				continue;
			}
			// A plus sign appends the value, as with the ORDER BY tail added to query_subCategory.
			// A caret prefixes it, so query_delete_picture starts with SELECT 1 FROM
			// CustomerItemImage WHERE.
			if (SPECIAL[i + 1].equals("+")) {
				sql = sql + SPECIAL[i + 2];
			} else if (SPECIAL[i + 1].equals("^")) {
				sql = SPECIAL[i + 2] + sql;
			} else {
				// String.replace swaps every occurrence of the bare token, not only the first.
				sql = sql.replace(SPECIAL[i + 1], SPECIAL[i + 2]);
			}
		}
		// FILL is read in pairs. Because replace is case-sensitive, each spelling such as
		// (customernumber), (customerNumber) and (CustomerNumber) needs its own entry, and each
		// may carry its own quoting.
		for (int i = 0; i < FILL.length; i += 2) {
			sql = sql.replace(FILL[i], FILL[i + 1]);
		}
		return sql;
	}
}
