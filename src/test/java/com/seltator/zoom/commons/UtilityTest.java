package com.seltator.zoom.commons;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seltator.zoom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The Utility rules the rest of the app leans on: report padding, stored date forms, document numbers, the day's settlement. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void padCharsAlignsAndCutsReportColumns() {
		// the print code passes 2 for amounts (right-justified), 3 for text, 1 for centred headers
		assertEquals("   12.50", Utility.PadChars("12.50", 8, 2));
		assertEquals("Milk    ", Utility.PadChars("Milk", 8, 3));
		assertEquals("  DAILY SALES  ", Utility.PadChars("DAILY SALES", 15, 1));
		// a value longer than its column is cut to the column, so later columns stay in place
		assertEquals("Nairobi Ce", Utility.PadChars("Nairobi Central Stores", 10, 3));
		assertEquals("======", Utility.PadChars("==========================", 6, 1));
		// the 4-argument form draws the report's rule lines
		assertEquals("---------", Utility.PadChars("", 9, 3, '-'));
	}

	@Test
	public void storedDateFormsConvertBothWaysAndBadInputGivesBlank() throws Exception {
		// download: the back office's MM/dd/yyyy becomes the service date yyyy-MM-dd, and goes back up as MM/dd/yyyy
		assertEquals("2024-03-07", Utility.convertDate("03/07/2024", "MM/dd/yyyy", "yyyy-MM-dd"));
		assertEquals("03/07/2024", new Utility().YYYYMMDDintoUploadFormat("2024-03-07"));
		// a cheque date: picker dd-MMM-yyyy -> stored MM/dd/yyyy -> shown again -> dd/MM/yyyy for the deposit
		assertEquals("03/07/2024", Utility.changeDateddMMMyyyyToMMddyyyy("07-Mar-2024"));
		assertEquals("07-Mar-2024", Utility.changeDateMMddyyyyToddMMMyyyy("03/07/2024"));
		assertEquals("07/03/2024", Utility.changeDateDDMMMYYYYToDDMMYYY("07-Mar-2024"));
		// a visit kept as MM/dd/yyyy HH:mm:ss, printed, read back by the visit report and timed
		Utility utility = new Utility();
		String printed = utility.ChangeVisitDateTimeToDDMMYYYY("03/07/2024 09:05:30");
		Date start = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").parse(printed);
		Date end = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").parse(utility.ChangeVisitDateTimeToDDMMYYYY("03/07/2024 10:20:00"));
		assertEquals("01:14:30", utility.getTimeDuration(start, end));
		// a downloaded visit time with AM/PM is brought to the stored form
		assertEquals("03/07/2024 21:00:00", Utility.changeDateDDMMYYYYToDDMMYYY("03/07/2024 09:00:00 PM"));
		// empty, "null" and impossible dates give "" (the visit report pads an empty time)
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(Utility.convertDate("", "MM/dd/yyyy", "yyyy-MM-dd"),
				Utility.convertDate("null", "MM/dd/yyyy", "yyyy-MM-dd"), utility.ChangeVisitDateTimeToDDMMYYYY("13/45/2024 10:00:00")));
	}

	@Test
	public void documentNumbersAdvanceAndEndRouteSettlesTheDay() throws Exception {
		AppDriver.routeDay();
		Utility utility = new Utility();
		Context context = Global.getInstance().getMainContext();
		// DocumentMaster of the download: invoices INV, 6 digits, nothing issued yet
		assertEquals("INV-000001", utility.getDocNo(context, "4"));
		assertEquals("1", utility.increseDocNo(context, "4"));
		assertEquals("INV-000002", utility.getDocNo(context, "4"));
		assertEquals(Arrays.asList("1"), AppDriver.column("select LastDocNumber from DocumentMaster where TransactionType = 4"));
		assertEquals(Arrays.asList("", ""), Arrays.asList(utility.getDocNo(context, "99"), utility.increseDocNo(context, "99")));

		// the day's documents: an invoice, a cancelled invoice, an order, a good return and a receipt
		String settlement = Global.getInstance().getAppDO().settlementNumber;
		SQLiteDatabase db = Global.getInstance().getDbObj().getDB();
		db.insert("OutOrderOrInvoiceHeader", null, sale("INV-000001", 4, 1, "C101", 1160, 1000, 40, settlement));
		db.insert("OutOrderOrInvoiceHeader", null, sale("INV-000002", 4, 3, "C102", 500, 500, 0, settlement));
		db.insert("OutOrderOrInvoiceHeader", null, sale("ORD-000001", 1, 1, "C102", 300, 300, 0, settlement));
		db.insert("OutOrderOrInvoiceHeader", null, sale("GRN-000001", 5, 1, "C101", 200, 200, 0, settlement));
		db.execSQL("insert into OutCollectionHeader (DocNumber, CustomerNumber, CollectionAmount, SettlmentNumber, Deleted) "
				+ "values ('RCT-000001', 'C101', 700, ?, 0)", new Object[] { settlement });
		db.execSQL("insert into OutCollectionDetail (DocNumber, CollectionType, CashAmount, ChequeAmount) "
				+ "values ('RCT-000001', 1, 400, 300)");
		Global.getInstance().getDbObj().close();

		assertEquals(1, utility.performEndRouteOperation("17:30:00"));
		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
		assertEquals(Arrays.asList(today + " 17:30:00|300.0|1160.0|1300.0|200.0|40.0|2|700.0|400.0|300.00"),
				AppDriver.column("select Routeenddatetime || '|' || TotalOrderAmount || '|' || TotalInvoiceAmount || '|' "
						+ "|| TotalGrossSales || '|' || TotalGrossReturns || '|' || TotalPromo || '|' || PositiveVistCustomer "
						+ "|| '|' || TotaCollectionAmount || '|' || TotalCash || '|' || Totalcheques from OutRouteInfo "
						+ "where SettlementNumber = ?", settlement));
		assertEquals("EDR-000001", Global.getInstance().getEnd_route_settlement_doc_no());
		assertEquals("EDR-000002", utility.getDocNo(context, "13"));

		// the screens after the deposit call it again (Print, Done): same document, nothing written twice
		assertEquals(1, utility.performEndRouteOperation(null));
		assertEquals("EDR-000001", Global.getInstance().getEnd_route_settlement_doc_no());
		assertEquals(Arrays.asList("EDR-000001"), AppDriver.column("select Documentnumber from OutSettlmentDocument "
				+ "where SettlmentNumber = ? and TransactionType = 13", settlement));
		assertEquals(Arrays.asList(today + " 17:30:00"),
				AppDriver.column("select Routeenddatetime from OutRouteInfo where SettlementNumber = ?", settlement));
	}

	private static ContentValues sale(String docNo, int type, int status, String customer, double net, double gross,
			double discount, String settlement) {
		ContentValues row = new ContentValues();
		row.put("DocNumber", docNo);
		row.put("TransactionType", type);
		row.put("Status", status);
		row.put("Deleted", 0);
		row.put("CustomerNumber", customer);
		row.put("NetAmount", net);
		row.put("GrossSales", gross);
		row.put("DiscountAmount", discount);
		row.put("SettlementNumber", settlement);
		return row;
	}
}
