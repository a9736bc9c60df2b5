package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.datatransfer.Upload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipInputStream;

/** The uploads of the Data Transfer menu (behind the licence check). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class DataTransferActivityTest {

	private final Locale locale = Locale.getDefault();

	@After
	public void unlicensed() {
		Constant.SERVICE_URL = "";
		Locale.setDefault(locale);
	}

	/**
	 * After the day close, the full upload sends the day's tables, the customer records,
	 * the XML copies and the zipped database, then flushes the day's data from the device.
	 */
	@Test
	public void uploadsTheDayAfterTheDayClose() throws Exception {
		new EndRouteActivityTest().closesTheDayWithoutSales();
		String settlement = Global.getInstance().getAppDO().settlementNumber;
		AppDriver.grantFeatures("FullUpload");
		// this salesman's back office setup asks for the XML copies of the upload
		Global.getInstance().getAppSetupDO().EnableExportToXML = true;
		Activity transfer = dataTransfer();
		assertTrue(enabled(transfer, 0));
		int before = index().size();

		assertTrue(behindTheLicence(transfer, "fullUpload"));
		List<String> lines = index().subList(before, index().size());
		String data = lines.get(0);
		assertTrue(data, data.startsWith("{\"seq\"") && data.contains("\"tableName\":\"DocumentMaster#DeviceConfiguration#OutInventoryHeader#"));
		assertTrue(data, data.contains("{\"name\":\"OutRouteInfo\",\"rows\":1}") && data.contains("{\"name\":\"OutUnServicedCustomers\",\"rows\":1}")
				&& data.contains("{\"name\":\"OutSettlmentDocument\",\"rows\":1}") && data.contains("\"reply\":\"1\""));
		assertTrue(received(data).contains("EDR-000001"));
		String all = lines.toString();
		assertTrue(all, all.contains("\"method\":\"UploadZipFile\",\"file\":\"received/") && all.contains("\"fileName\":\"ali_Full_"));
		assertTrue(all, all.contains("\"method\":\"UploadFile\"") && all.contains("\"fileName\":\"FullUploadE001_" + settlement + ".zip\""));

		// the day's data left the device, and there is nothing more to upload
		assertEquals(Arrays.asList("0|0|0"), AppDriver.column("select (select count(*) from OutRouteInfo)||'|'||(select count(*) from OutUnServicedCustomers)"
				+ "||'|'||(select count(*) from OutSettlmentDocument)"));
		assertFalse(Global.getInstance().getAppDO().isFullUploadPending);
		assertFalse(enabled(dataTransfer(), 0));
	}

	/** The XML copy of the full upload holds a new expense whole, its bill photo as the image placeholder. */
	@Test
	public void theXmlCopyHoldsAnExpenseWithItsBillPhoto() throws Exception {
		new EndRouteActivityTest().closesTheDayWithoutSales();
		AppDriver.grantFeatures("FullUpload");
		Global.getInstance().getAppSetupDO().EnableExportToXML = true;
		Global.getInstance().getDbObj().execNonQuery("insert into OutExpensesNew (BillPhoto, DailyExpense, Remarks) values (x'FFD8FFE0', 120.5, 'Fuel')");

		assertTrue(behindTheLicence(dataTransfer(), "fullUpload"));
		String copy = null;
		for (String line : index()) {
			if (line.contains("\"method\":\"UploadFile\"")) {
				copy = field(line, "file");
			}
		}
		ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(AppDriver.servers().getStoreDir(), copy)));
		while (!zip.getNextEntry().getName().endsWith("OutExpensesNew.xml")) {
		}
		String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
		zip.close();
		assertTrue(xml, xml.contains("<col name=\"BillPhoto\">I M A G E  D A T A</col>") && xml.contains("<col name=\"Remarks\">Fuel</col>"));
	}

	/** The order of OrderActivityTest (its own upload refused by the licence) goes up from Upload Orders. */
	@Test
	public void uploadsTheOrders() throws Exception {
		new OrderActivityTest().takesAnOrder();
		AppDriver.grantFeatures("UploadOrders");
		Activity transfer = dataTransfer();
		assertTrue(enabled(transfer, 3));
		// the order's comment as the salesman typed it, on a phone set to German (decimal comma)
		Global.getInstance().getDbObj().execNonQuery("update OutOrderOrInvoiceHeader set Comment='Gate \"B\", annulled \\ rear' where DocNumber='ORD-000001'");
		Locale.setDefault(Locale.GERMANY);

		assertTrue(behindTheLicence(transfer, "uploadOrders"));
		assertEquals(Constant.UPLOAD_ORDER_REQ_TABLE, field(lastUpload(), "tableName"));
		assertTrue(lastUpload(), lastUpload().contains("{\"name\":\"OutOrderOrInvoiceHeader\",\"rows\":1},{\"name\":\"OutOrderOrInvoiceDetail\",\"rows\":3}"));
		String payload = received(lastUpload());
		assertTrue(payload, payload.contains("ORD-000001") && payload.contains("612.48") && payload.contains("\"NetAmount\":\"174.00\""));
		// the quote kept, the backslash sent as '-' as the upload always did
		assertTrue(payload, payload.contains("\"Comment\":\"Gate \\\"B\\\", annulled - rear\""));
		assertEquals(Arrays.asList("1"), AppDriver.column("select SentToBackOffice from OutOrderOrInvoiceHeader where DocNumber='ORD-000001'"));
		// nothing more to upload: the tile is off
		assertFalse(enabled(dataTransfer(), 3));
	}

	/** Upload Orders after the app's folder was cleared from the phone's storage: the order still goes up whole. */
	@Test
	public void uploadsTheOrdersWithTheAppFolderGone() throws Exception {
		new OrderActivityTest().takesAnOrder();
		AppDriver.grantFeatures("UploadOrders");
		Activity transfer = dataTransfer();
		delete(new File(ZooMActivity.root));

		assertTrue(behindTheLicence(transfer, "uploadOrders"));
		assertTrue(lastUpload(), lastUpload().contains("{\"name\":\"OutOrderOrInvoiceHeader\",\"rows\":1},{\"name\":\"OutOrderOrInvoiceDetail\",\"rows\":3}"));
		assertTrue(received(lastUpload()).contains("ORD-000001"));
	}

	/** A load request goes up; the tile is off while nothing waits, and the app itself meets the licence refusal. */
	@Test
	public void uploadsTheLoadRequest() throws Exception {
		Activity inventory = inventoryWithUploads();
		Activity transfer = dataTransfer();
		assertFalse("nothing to upload: the Load Request tile is off", enabled(transfer, 1));

		// this salesman's requests wait for the office's approval (status 1) until they are sent
		Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad = false;
		AppDriver.tap(inventory, R.id.grdInventory, "Request Load");
		Activity request = RequestLoadActivityTest.items(AppDriver.next(inventory, 10));
		AppDriver.typeInRow(request, R.id.lvItems, "Cola 330ml can", R.id.tvQty, "24");
		AppDriver.typeInRow(request, R.id.lvItems, "Mineral water 500ml", R.id.tvQty, "12");
		String doc = RequestLoadActivityTest.save(request);

		// from the app: Load Request, Ok; the licence stand-in refuses and the app says so
		transfer = dataTransfer();
		assertTrue(enabled(transfer, 1));
		AppDriver.tap(transfer, R.id.gvDataTransfer, "Load Request");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("No licence is available for this device: the licence server refused the request.", awaitAlert("licence"));
		assertEquals(Arrays.asList("0"), sent(doc));

		// from behind the check: the step the granted licence leads to
		assertTrue(behindTheLicence(transfer, "loadRequest"));
		assertEquals("OutInventoryHeader#OutInventoryDetail#OutSessionControl#", field(lastUpload(), "tableName"));
		assertTrue(lastUpload(), lastUpload().contains("{\"name\":\"OutInventoryHeader\",\"rows\":1},{\"name\":\"OutInventoryDetail\",\"rows\":2}"));
		assertTrue(received(lastUpload()).contains(doc));
		assertEquals(Arrays.asList("1"), sent(doc));
		assertFalse(enabled(dataTransfer(), 1));
	}

	/** A van load goes up as a load/unload document. */
	@Test
	public void uploadsTheLoadDocuments() throws Exception {
		Activity inventory = inventoryWithUploads();
		assertFalse("nothing to upload: the Load Unload tile is off", enabled(dataTransfer(), 2));
		String load = RequestLoadActivityTest.newLoad(inventory, "Cola 330ml can", "24", "Potato crisps 100g", "10");

		Activity transfer = dataTransfer();
		assertTrue(enabled(transfer, 2));
		assertTrue(behindTheLicence(transfer, "loadUnload"));
		assertTrue(lastUpload(), lastUpload().contains("{\"name\":\"OutInventoryHeader\",\"rows\":1},{\"name\":\"OutInventoryDetail\",\"rows\":2}"));
		String payload = received(lastUpload());
		assertTrue(payload, payload.contains(load) && payload.contains("I001") && payload.contains("I004"));
		assertEquals(Arrays.asList("1"), sent(load));
		assertFalse(enabled(dataTransfer(), 2));
	}

	/** The van stock goes up, from the Data Transfer tile and as the van-stock upload. */
	@Test
	public void uploadsTheVanStock() throws Exception {
		Activity inventory = inventoryWithUploads();
		RequestLoadActivityTest.newLoad(inventory, "Cola 330ml can", "24");
		Activity transfer = dataTransfer();

		// no network: the app says so and sends nothing
		ConnectivityManager connectivity = (ConnectivityManager) transfer.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		for (android.net.NetworkInfo info : connectivity.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
		}
		AppDriver.tap(transfer, R.id.gvDataTransfer, "Upload Stock");
		assertEquals(transfer.getString(R.string.msg_no_connection_found), awaitAlert(transfer.getString(R.string.msg_no_connection_found)));
		for (android.net.NetworkInfo info : connectivity.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.CONNECTED);
		}

		assertTrue(behindTheLicence(transfer, "uploadStock"));
		assertEquals("VanStock#OutSessionControl#", field(lastUpload(), "tableName"));
		String payload = received(lastUpload());
		assertTrue(payload, payload.contains("I001") && payload.contains("24"));

		// the van-stock upload (VanStockLoadActivity's, code VAN_STOCK_UPLOAD) sends the van's load stock
		new Upload(transfer).uploadData(Constant.VAN_STOCK_UPLOAD);
		assertEquals("VanLoadStock#", field(lastUpload(), "tableName"));
	}

	// ------------------------------------------------------------------ shared steps

	/** A running route day with the inventory and upload modules granted: the inventory menu. */
	static Activity inventoryWithUploads() throws Exception {
		Activity inventory = RequestLoadActivityTest.inventory();
		// The licence stand-in refuses GetAndriodFeaturesList: the grant the licence server gives.
		AppDriver.grantFeatures("Inventory_Main", "StockSummary", "RequestLoad", "LoadProducts", "UnloadProducts",
				"PhysicalCounting", "FullUpload", "LoadRequest", "LoadUnload", "UploadOrders", "UploadStock");
		return inventory;
	}

	/** Main menu, Data Transfer. */
	static Activity dataTransfer() throws Exception {
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		AppDriver.tap(menu, R.id.grdMainMenu, "Data Transfer");
		return AppDriver.next(menu, 10);
	}

	static boolean enabled(Activity transfer, int tile) {
		return ((GridView) transfer.findViewById(R.id.gvDataTransfer)).getAdapter().isEnabled(tile);
	}

	/**
	 * The licence stand-in always refuses: this stores the back-office address a granted licence
	 * sets (Constant.SERVICE_URL, SpecServerService) and runs the tile's step that follows the
	 * check (DataTransferActivity's private loadRequest(), loadUnload(), uploadOrders(),
	 * uploadStock(), fullUpload()) off the main thread, as its task does.
	 */
	static boolean behindTheLicence(final Activity transfer, String step) throws Exception {
		Constant.SERVICE_URL = Global.getInstance().getConfigDO().webservice_url;
		Global.getInstance().getConfigDO().spec_server_service = Global.getInstance().getConfigDO().webservice_url;
		final Method method = DataTransferActivity.class.getDeclaredMethod(step);
		method.setAccessible(true);
		final Object[] result = new Object[1];
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					result[0] = method.invoke(transfer);
				} catch (Exception e) {
					result[0] = e;
				}
			}
		});
		worker.start();
		while (worker.isAlive()) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		if (result[0] instanceof Exception) {
			throw (Exception) result[0];
		}
		return (Boolean) result[0];
	}

	/** The message of the alert dialog that shows {@code text}, once it shows. */
	static String awaitAlert(String text) throws Exception {
		for (int i = 0; i < 400; i++) {
			android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text)) {
				return String.valueOf(shadowOf(dialog).getMessage());
			}
			AppDriver.idle();
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog shows " + text);
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static List<String> sent(String doc) {
		return AppDriver.column("select SentToBackOffice from OutInventoryHeader where DocNumber=?", doc);
	}

	/** The server stand-in's index lines. */
	static List<String> index() throws Exception {
		File index = new File(AppDriver.servers().getStoreDir(), "index.jsonl");
		return index.isFile() ? Files.readAllLines(index.toPath(), StandardCharsets.UTF_8) : new java.util.ArrayList<String>();
	}

	/** The last UploadData line of the server stand-in's index. */
	static String lastUpload() throws Exception {
		List<String> lines = index();
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).contains("\"method\":\"UploadData\"")) {
				return lines.get(i);
			}
		}
		throw new AssertionError("nothing uploaded");
	}

	/** What the server stored for an index line. */
	static String received(String line) throws Exception {
		return new String(Files.readAllBytes(new File(AppDriver.servers().getStoreDir(), field(line, "file")).toPath()), StandardCharsets.UTF_8);
	}

	static String field(String line, String name) {
		int start = line.indexOf("\"" + name + "\":\"") + name.length() + 4;
		return line.substring(start, line.indexOf('"', start));
	}
}
