package com.seltator.zoom.datatransfer;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.commons.DBConnect;
import com.seltator.zoom.commons.Global;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

/** The order SMS sent to the distributor through the SMS gateway that the back office set up. */
@RunWith(RobolectricTestRunner.class)
public class CommTest {

	@Test
	public void aGatewayThatAnswersAnErrorIsAFailedSend() throws Exception {
		AppDriver.login(AppDriver.launch(), "ali", "ali123");
		// the gateway is down for maintenance: every request gets 500
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/sms", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		gateway.start();
		try {
			DBConnect db = Global.getInstance().getDbObj();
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
			assertEquals(-1, new Comm(order).sendSMS("D01"));
		} finally {
			gateway.stop(0);
		}
	}
}
