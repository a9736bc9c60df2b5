/*
 * Tests Comm's two outbound channels against local endpoints. The first test points the only
 * SMSParameter row at an in-process HTTP server that answers every request with status 500, and
 * expects sendSMS to report -1. The second test saves an order through the order screen and points
 * Constant.SERVICE_URL at the configured web service address. It expects sendEmail to return 0,
 * then finds that upload in the recording server's index.jsonl and reads the CSV file the index
 * names. Constant.SERVICE_URL is a static field shared with the other tests, so the @After method
 * empties it after each test.
 */
package com.seltator.zoom.datatransfer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivityTest;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.DBConnect;
import com.seltator.zoom.commons.Global;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The order SMS and mail sent to the distributor with what the back office set up for them. */
@RunWith(RobolectricTestRunner.class)
public class CommTest {

	/**
	 * Empties the shared static address after each test so a later test does not inherit the
	 * back-office address set here.
	 */
	@After
	public void unlicensed() {
		Constant.SERVICE_URL = "";
	}

	@Test
	public void aGatewayThatAnswersAnErrorIsAFailedSend() throws Exception {
		AppDriver.login(AppDriver.launch(), "ali", "ali123");
		// the gateway is down for maintenance: every request gets 500
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/sms", exchange -> {
			// A body length of -1 sends the 500 status with no response body; closing the exchange
			// ends it so the client is not left waiting.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		gateway.start();
		try {
			DBConnect db = Global.getInstance().getDbObj();
			// Deleting every SMSParameter row first makes the inserted row the only gateway
			// configuration, so sendSMS can only reach the local server.
			db.getDB().delete("SMSParameter", null, null);
			ContentValues row = new ContentValues();
			row.put("URL", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/sms");
			row.put("UserID", "zoom");
			row.put("Password", "secret");
			row.put("ProviderName", "P1");
			db.getDB().insert("SMSParameter", null, row);
			db.close();
			OutOrderOrInvoiceHeaderDO order = new OutOrderOrInvoiceHeaderDO();
			order.docNumber = "ORD-000001";
			order.deliveryDate = "05/06/2024 00:00:00";
			// Only docNumber and deliveryDate are filled in the order; -1 is the result expected
			// when the gateway answers with an error status.
			assertEquals(-1, new Comm(order).sendSMS("D01"));
		} finally {
			// Stopping the server in finally releases the port even when the assertion fails.
			gateway.stop(0);
		}
	}

	@Test
	public void theMailedCsvHeadsEachValueWithItsColumn() throws Exception {
		Activity drawer = OrderActivityTest.orderPage();
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity screen = OrderActivityTest.orderScreen(drawer);
		OrderActivityTest.quantity(screen, "Cola 330ml can", "4");
		AppDriver.press(screen, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		OrderActivityTest.awaitDialog("ORD-000001");
		OrderActivityTest.answer(DialogInterface.BUTTON_NEGATIVE);

		// The licence stand-in always refuses: this is the back-office address a granted licence sets.
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		OutOrderOrInvoiceHeaderDO order = new OutOrderOrInvoiceHeaderDO();
		order.docNumber = "ORD-000001";
		order.transactionType = "1";
		order.grossSales = "200.00";
		order.totalTaxes = "43.60";
		order.netAmount = "243.60";
		// 0 is the success result here, in contrast to -1 in the failed SMS test.
		assertEquals(0, new Comm(order).sendEmail("D01"));
		String line = null;
		// Every index line is scanned and the last one mentioning SendEmailWithPrimitiveDatatypes
		// is kept, so the latest mail upload wins; if none matches, line stays null and the
		// replaceAll below throws.
		for (String each : GPSUtilityTest.index()) {
			line = each.contains("SendEmailWithPrimitiveDatatypes") ? each : line;
		}
		// The regex keeps only the value of the index line's "file" field, which is resolved
		// against the store directory.
		String mail = new String(Files.readAllBytes(new File(AppDriver.servers().getStoreDir(),
				line.replaceAll(".*\"file\":\"([^\"]*)\".*", "$1")).toPath()), StandardCharsets.UTF_8);
		// Cutting just after the newline before the table name makes lines[0] the table name,
		// lines[1] the column header and lines[2] the first detail row; if the marker is missing,
		// indexOf gives -1 and the whole mail is split instead.
		String[] lines = mail.substring(mail.indexOf("\nOutOrderOrInvoiceDetail\n") + 1).split("\n");
		List<String> header = Arrays.asList(lines[1].split(","));
		String[] values = lines[2].split(",");
		// Values are found by column name, so the check holds whatever the column order is; the
		// whole mail is the failure message.
		assertEquals(mail, "ORD-000001|4", values[header.indexOf("DocNumber")] + "|" + values[header.indexOf("Qty")]);
	}
}
