package com.seltator.zoom.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.ReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The customer signs the order on the pad; the signature is kept with the document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the pad's picture is drawn and encoded
public class CaptureSignatureActivityTest {

	@Test
	public void keepsTheSignatureWithTheOrder() throws Exception {
		Activity menu = AppDriver.routeDay();
		Global.getInstance().getAndroidFeaturesDO().Order_CustOp = "1";
		// this salesman's back office setup asks for the customer's signature
		Global.getInstance().getAppSetupDO().enableCaptureSignature = true;
		Activity drawer = AppDriver.visit(menu, "Mama Mboga Kiosk");
		AppDriver.press(drawer, R.id.btnCreateOrder);
		Activity order = OrderActivityTest.orderScreen(drawer);
		OrderActivityTest.quantity(order, "Cola 330ml can", "4");
		AppDriver.press(order, R.id.btnPrintSave);
		OrderActivityTest.answer(DialogInterface.BUTTON_POSITIVE);
		Activity pad = AppDriver.next(order, 10);

		// a harmless mistake: Save on an empty pad
		AppDriver.press(pad, R.id.btnSignatureSave);
		assertEquals(pad.getString(R.string.msg_signature_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(pad.isFinishing());

		InvoiceActivityTest.sign(pad);
		AppDriver.press(pad, R.id.btnSignatureSave);
		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		AppDriver.returnTo(order, pad);
		OrderActivityTest.awaitDialog("ORD-000001");

		// the signature the print paths read back is the picture the pad saved (JPEG, also left in custSign.JPG)
		byte[] kept = new ReportService().getCustOrderSign("ORD-000001");
		byte[] drawn = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "custSign.JPG").toPath());
		assertArrayEquals(drawn, kept);
		assertEquals(0xFF, kept[0] & 0xFF);
		assertEquals(0xD8, kept[1] & 0xFF);
		// the stroke drawn by touch: dark pixels on white, a small part of the pad
		android.graphics.Bitmap picture = BitmapFactory.decodeByteArray(kept, 0, kept.length);
		int dark = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				if (android.graphics.Color.red(picture.getPixel(x, y)) < 100) {
					dark++;
				}
			}
		}
		assertTrue("dark pixels " + dark, dark > 100 && dark < picture.getWidth() * picture.getHeight() / 10);
	}
}
