/*
 * A Robolectric test saves an order on a route day and checks the toast naming
 * Global.pdfReportLocation. It then reads the written PDF with the com.lowagie PDF library,
 * extracting the text page by page and checking the document number, both lines and the totals. It
 * then runs GeneratePDFAsync for a document with no lines and polls the main looper until its
 * callback reports the outcome.
 */
package com.seltator.zoom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ReprintDocActivityTest;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.async.GeneratePDFAsync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** A saved order is written as a PDF (the device setup has the PDF feature on). */
@RunWith(RobolectricTestRunner.class)
public class GeneratePDFServiceTest {

	@Test
	public void savesAnOrderAsPdf() throws Exception {
		Activity menu = AppDriver.routeDay();
		Activity order = ReprintDocActivityTest.savedOrder(menu, false);
		assertTrue(ShadowToast.showedToast(order.getString(R.string.msg_pdf_generated, Global.pdfReportLocation)));

		// The file is named from the customer number, the document number and the order report's
		// header name.
		File pdf = new File(Global.pdfReportLocation, "C101_ORD-000001_" + new com.seltator.zoom.reports.Headers().ORDER_REPORT + ".pdf");
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder text = new StringBuilder();
		// PDF pages are numbered from 1, so the loop runs up to and including the page count.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
		}
		reader.close();
		String shown = text.toString();
		System.out.println("PDF " + shown);
		assertTrue(shown, shown.contains("ORD-000001"));
		// 2 × 80 = 160, and 160 + 34.88 of tax = 194.88. Likewise, the cola line is 4 × 50 = 200
		// plus 43.6 = 243.6.
		assertTrue(shown, shown.contains("Potato crisps 100g 2 80 0 34.88 194.88"));
		assertTrue(shown, shown.contains("Cola 330ml can 4 50 0 43.6 243.6"));
		// The totals add both lines: 6 pieces, 360 gross, 78.48 tax and 438.48 net.
		assertTrue(shown, shown.contains("Total 6.0 360.00 0.00 78.48 438.48"));

		// a document number with no lines (mistyped): no PDF, the caller is told "Error"
		final String[] result = new String[1];
		// The report is built for the same route and distributor as the saved order, only with a
		// document number that has no lines.
		new GeneratePDFAsync(order, "ORD-999999", 1,
				new ReportService().getOrderInvoiceReport("ORD-999999", Global.getInstance().getAppDO().routeNumber,
						Global.getInstance().getAppDO().distributorCode),
				new IAsynchTaskCallBack() {
					public void run(Object outcome) {
						// String.valueOf turns the callback's outcome into text, so the assertion
						// below compares it with "Error".
						result[0] = String.valueOf(outcome);
					}
				}).execute();
		// Polls at most 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
		// so the callback can run. The result stays null if it never arrives.
		for (int i = 0; i < 200 && result[0] == null; i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		assertEquals("Error", result[0]);
	}
}
