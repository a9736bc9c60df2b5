/*
 * Prints reports and images to a Bluetooth printer from a short-lived activity. On creation it
 * reads the report type and document number from the intent and the copy count from the device
 * setup. It then either opens the connection screen (request 8960) when no socket is held, or
 * starts PrintTask right away. The task builds a report text file under ZooM_Reports on external
 * storage, reads it back and streams it with a print-mode command, company lines and an optional
 * signature raster, then closes the socket and finishes. The socket and its streams are static, so
 * every instance shares them until they are closed; image results returned under request codes 0
 * and 1 are rasterised and sent by a separate thread.
 */
package com.seltator.zoom.maestroprinter;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ReprintDocActivity;
import com.seltator.zoom.activities.StockSummaryActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ReportService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import mmsl.GetPrintableImage.GetPrintableImage;

/**
 * Holds the report request, the static Bluetooth connection and the last image raster, which
 * onActivityResult and the background workers read and write.
 */
public class MaestroPrinterActivity extends Activity {

	/**
	 * Request codes matched in onActivityResult; 0 and 1 lead to image printing, while the
	 * connection screen is started with 8960.
	 */
	private static final int CAMERA_CODE = 0;
	private static final int GALLARY_CODE = 1;
	/**
	 * Set when an image is ready but no socket exists, so the 8960 result prints that image
	 * instead of starting the report task.
	 */
	private boolean printImage = false;
	/**
	 * Selects the branch of generateReport; stays 1 when the intent carries no REP_TYPE.
	 */
	private int reportType = 1;

	/**
	 * Copies per document, read from the device setup; the reprint branch forces it to 1.
	 */
	private int printsCopy = 1;
	/**
	 * Document key read by the report queries; the reprint branch overwrites it before each nested
	 * generateReport call.
	 */
	private String docNo;
	static int image_luma;

	private int desiredImgWidth = 150;
	Uri imageUri;

	/**
	 * Static, so a connection made by one instance is reused by the next until PrintTask or
	 * onDestroy closes it and sets it back to null.
	 */
	private static BluetoothSocket btSocket;
	private static OutputStream mbtOutputStream;
	private static InputStream mbtInputStream;
	/**
	 * Raster from GetPrintableImage plus its print size; only the low eight bits of each int are
	 * sent.
	 */
	int[] prnRasterImg, image_arr;
	int image_height, image_width;
	int LINE_WIDTH = 48;
	/**
	 * Print-mode byte kept across calls; see the masking in printFile.
	 */
	byte fontStyle;

	// ----------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Exception handler
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		try {

			reportType = getIntent().getIntExtra("REP_TYPE", 1);
			docNo = getIntent().getStringExtra("DOC_NO");
			printsCopy = Global.getInstance().getDeviceAppSetupDO()
					.getPrintCopies();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when reading the extras failed, so a print is attempted with the default
		// report type and one copy.
		checkBluetoothConnection();
	}// onCreate();

	protected void checkBluetoothConnection() {

		// No open socket: hand off to the connection screen and continue in onActivityResult under
		// code 8960.
		if (btSocket == null) {
			Intent BTIntent = new Intent(getApplicationContext(),
					BTWrapperActivity.class);
			this.startActivityForResult(BTIntent, 8960);
		} else {

			// generateReport fetches both streams from the socket again, so these assignments are
			// repeated there.
			OutputStream tmpOut = null;
			try {
				tmpOut = btSocket.getOutputStream();
				mbtInputStream = btSocket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mbtOutputStream = tmpOut;
			try {
				new PrintTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends one text file: a print-mode command, the company header once, then for each copy the
	 * command again, the body in 2048-byte chunks and a carriage return (13). A null file or any
	 * exception sets PRINT_FAIL.
	 */
	private void printFile(File f, int copies) {

		try {

			if (f != null) {
				byte[] data = null, Command;
				// Clears the two lowest bits and sets bits 1 and 3; from 0 this gives 0 & 252 = 0,
				// then 0 | 10 = 10, and later calls stay at 10 since 10 & 252 = 8 and 8 | 10 = 10.
				fontStyle = (byte) (fontStyle & 252);
				fontStyle = (byte) (fontStyle | 10);
				Command = new byte[] { 0x1B, 0x21, fontStyle };
				mbtOutputStream.write(Command);

				// The header goes out once, before the loop, so only the first copy is preceded by
				// it.
				printTitle();

				data = convertFileToBytes(f);

				for (int k = 0; k < copies; k++) {
					// Re-sent per copy so each copy starts in the same print mode.
					mbtOutputStream.write(Command);
					printByteChunks(data, 2048);
					mbtOutputStream.write(13);

					mbtOutputStream.flush();

					Log.d("Print ", "copy" + k + " out of" + copies);
				}
				// A copy count of 0 still prints the title and still reports PRINT_SUCCESS.
				setResult(Constant.PRINT_SUCCESS);
				Utility.writeAppLog("Successfully printed.");
			}

			else {
				setResult(Constant.PRINT_FAIL);
				Utility.writeAppLog("Printing Failed.");
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			setResult(Constant.PRINT_FAIL);
			Utility.writeAppLog("Printing Failed.");
		}

	}// END-printFile

	/**
	 * Writes the company detail from the device setup as header lines: the text is split on '^',
	 * each piece goes through Utility.PadChars with 62 and is sent followed by byte 13, so "A^B"
	 * gives two lines. An empty string prints nothing; a null value throws inside the try and is
	 * only logged.
	 */
	private void printTitle() {

		try {

			String companyDetails = Global.getInstance().getDeviceAppSetupDO().PrintCompanyDetail;
			if (companyDetails.length() > 0) {
				String[] detailLines = companyDetails.split("\\^");
				for (int j = 0; j < detailLines.length; j++) {

					String sendingmessage = detailLines[j];
					sendingmessage = Utility.PadChars(sendingmessage, 62, 1);
					// getBytes uses the platform default charset, so any non-ASCII text is encoded
					// by that charset.
					byte[] send = sendingmessage.getBytes();

					mbtOutputStream.write(send);
					mbtOutputStream.write(13);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}//end exception
	}//end method

	/**
	 * Streams data in slices of chunkSize bytes, flushing each and waiting two seconds before and
	 * after it. For 5000 bytes and 2048, ceil(5000 / 2048) = 3 slices (0-2048, 2048-4096,
	 * 4096-5000), about 12 seconds of waiting. Empty data gives zero chunks; an interruption or
	 * write error stops the remaining chunks and is only logged.
	 */
	public void printByteChunks(byte[] data, int chunkSize) {

		try {

			byte[] chunkBuffer;
			int offset, totalChunks;

			offset = 0;

			totalChunks = (int) Math.ceil((double) data.length / (double) chunkSize);

			Log.d("TOTAL-Chunks", "" + totalChunks);

			for (int i = 0; i < totalChunks; i++) {

				Thread.sleep(2000);

				// Math.min trims the last slice to the end of the data, so copyOfRange never pads
				// it with zeros.
				chunkBuffer = Arrays.copyOfRange(data, offset, Math.min(offset + chunkSize, data.length));

				mbtOutputStream.write(chunkBuffer);

				mbtOutputStream.flush();

				Thread.sleep(2000);
				offset += chunkSize;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end printByteChunks()

	/**
	 * Same text output as the two-argument printFile, plus, for each copy, the signature bytes
	 * rendered as a raster image and the signature caption. Unlike that version it sets no
	 * activity result, and a null file does nothing.
	 */
	private void printFile(File print, int copies, byte[] sig) {

		if (print != null) {

			try {
				byte[] data = null, Command;
			    fontStyle = (byte) (fontStyle & 252);
				fontStyle = (byte) (fontStyle | 10);
				Command = new byte[] { 0x1B, 0x21, fontStyle };
				mbtOutputStream.write(Command);
				printTitle();

				data = convertFileToBytes(print);

				for (int k = 0; k < copies; k++) {

					// Short pause before each copy.
					Thread.sleep(200);
					mbtOutputStream.write(Command);
					printByteChunks(data, 2048);
					mbtOutputStream.write(13);
					Log.d("Print ", "copy" + k + " out of" + copies);

					// A missing or empty signature skips only the image block; the copy still ends
					// with two carriage returns.
					if (sig != null && sig.length > 0) {

						try {

							// Pushes the body text out before the image is prepared.
							mbtOutputStream.flush();
							// The bitmap is rebuilt for every copy and recycled at the end of that
							// copy, so none is held between copies.
							Bitmap bit = Utility.getPreview(sig, 220);

							GetPrintableImage printableImage = new GetPrintableImage();
							// Rasterised at the bitmap's own width; the print width and height
							// come back from the converter.
							prnRasterImg = printableImage.GetPrintableArray(this, bit.getWidth(), bit);
							image_width = printableImage.getPrintWidth();
							image_height = printableImage.getPrintHeight();

							Log.d("Image_height/ width", image_height + " / " + image_width);

							Thread.sleep(500);
							byte[] CommandImagePrint = new byte[254];
							int ImageHeight = image_height;
							int ImageWidth = image_width;
							CommandImagePrint[0] = 0x1B;
							CommandImagePrint[1] = '#';
							// Image header: width as one byte, height split into high and low
							// bytes; a height of 300 gives 300 / 256 = 1 and 300 % 256 = 44.
							CommandImagePrint[2] = (byte) ImageWidth;
							CommandImagePrint[3] = (byte) (ImageHeight / 256);
							CommandImagePrint[4] = (byte) (ImageHeight % 256);
							mbtOutputStream.write(CommandImagePrint, 0, 5);
							CommandImagePrint = new byte[prnRasterImg.length];
							// Each raster int is narrowed to its low byte.
							for (int i = 0; i < CommandImagePrint.length; i++) {
								CommandImagePrint[i] = (byte) (prnRasterImg[i] & 0xFF);
							}
							mbtOutputStream.write(CommandImagePrint);
							// Two bytes follow the raster, then the same array is reused for two
							// line feeds.
							CommandImagePrint = new byte[] { 0x1B, '2' };
							mbtOutputStream.write(CommandImagePrint, 0,
									CommandImagePrint.length);

							CommandImagePrint[0] = '\n';
							CommandImagePrint[1] = '\n';
							mbtOutputStream.write(CommandImagePrint, 0,
									CommandImagePrint.length);
							
							mbtOutputStream.flush();
							Thread.sleep(100);
							
							// Restores the text print mode before the caption.
							mbtOutputStream.write(Command);
							
							String signatureText = getResources().getString(R.string.signature);
							mbtOutputStream.write(signatureText.getBytes());
							
							bit.recycle();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					mbtOutputStream.write(13);
					mbtOutputStream.write(13);
					
					mbtOutputStream.flush();

				}

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}

	/**
	 * Picks queries and a layout for repType, writes the report into a text file under
	 * ZooM_Reports, then prints that file by name. Each branch that queries detail rows prints
	 * only when rows came back; with none, nothing is printed and no result is set. Every
	 * exception ends in a log line.
	 */
	private void generateReport(int repType) {

		try {

			// Streams are fetched from the static socket on each call, so the socket must be open;
			// reprint's nested calls fetch them again.
			mbtOutputStream = btSocket.getOutputStream();
			mbtInputStream = btSocket.getInputStream();

			ReportService reportDO = new ReportService();
			ReportsFormats reportFormat = new ReportsFormats();
			File sdCard = Environment.getExternalStorageDirectory();

			File printFile;
			Calendar c = Calendar.getInstance();
			// The date string is used only by the stock summary layout.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
			String strDate = sdf.format(c.getTime());

			ArrayList<Object> arrayOfDetail;
			switch (repType) {

			case Constant.MBP_REP_ORDER:
			case Constant.MBP_REP_GOOD_RETURN_ORDER:
			case Constant.MBP_REP_BAD_RETURN_ORDER:
			case Constant.MBP_REP_SALES:
			case Constant.MBP_REP_GOOD_RETURN_SALES:
			case Constant.MBP_REP_BAD_RETURN_SALES:

				// Six order, return and sales types share one layout; the first row's
				// custSignature is printed as the signature.
				arrayOfDetail = reportDO.getOrderInvoiceReport(docNo, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().distributorCode);

				if (arrayOfDetail.size() > 0) {

					reportFormat.Printing_OrderOrInvoice_File(createZoomReportFile("OrderOrInvoiceReport.txt"), docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

					printFile = new File(sdCard + "/ZooM_Reports/", "OrderOrInvoiceReport.txt");
					printFile(printFile, printsCopy, ((OrderOrInvoiceDO) arrayOfDetail.get(0)).custSignature);

				}
				break;

			case Constant.MBP_REP_SALES_RECEIPT:
				arrayOfDetail = reportDO.getRecieptReportDetails(docNo, Global.getInstance().getAppDO().routeNumber);
				if (arrayOfDetail.size() > 0) {
					reportFormat.Printing_ReceiptReport_Fiile(createZoomReportFile("ReceiptReport.txt"), docNo, arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "ReceiptReport.txt");
					// Receipts take their signature from a separate lookup by document number.
					printFile(printFile, printsCopy,reportDO.getRecieptSign(docNo));
				}

				break;

			case Constant.MBP_REP_LOAD_PRODUCT:

				arrayOfDetail = reportDO.getLoadProductDetails(docNo);
				if (arrayOfDetail.size() > 0) {
					reportFormat.Printing_LoadProductReport_File(createZoomReportFile("LoadProduct.txt"), docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

					printFile = new File(sdCard + "/ZooM_Reports/", "LoadProduct.txt");
					// Load, unload, request and count reports print with no signature.
					printFile(printFile, printsCopy);

				}

				break;

			case Constant.MBP_REP_UNLOAD_GOOD_PRODUCT:

				arrayOfDetail = reportDO.getGoodUnloadDetail(docNo);
				if (arrayOfDetail.size() > 0) {
					reportFormat.Printing_GoodUnloadLoadReport_File(createZoomReportFile("GoodUnloadLoadReport.txt"), docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "GoodUnloadLoadReport.txt");
					printFile(printFile, printsCopy);

				}

				break;

			case Constant.MBP_REP_UNLOAD_BAD_PRODUCT:

				arrayOfDetail = reportDO.getBadUnloadDetail(docNo);
				if (arrayOfDetail.size() > 0) {
					reportFormat.Printing_BadUnloadLoadReport_File(createZoomReportFile("BadUnloadLoadReport.txt"), docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

					printFile = new File(sdCard + "/ZooM_Reports/", "BadUnloadLoadReport.txt");
					printFile(printFile, printsCopy);

				}

				break;

			case Constant.MBP_REP_LOAD_REQUEST:

				arrayOfDetail = reportDO.getRequestLoadDetails(docNo);
				if (arrayOfDetail.size() > 0) {
					reportFormat.Printing_RequestLoadReport_Fiile(createZoomReportFile("RequestLoad.txt"), docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);

					printFile = new File(sdCard + "/ZooM_Reports/", "RequestLoad.txt");
					printFile(printFile, printsCopy);

				}

				break;

			case Constant.MBP_REP_PHYSICAL_COUNTING:

				arrayOfDetail = reportDO.getPhysicalCount(docNo);
				if (arrayOfDetail.size() > 0) {
					reportFormat.Printing_PhysicalCounting_Fiile(createZoomReportFile("PhysicalCountingReport.txt"), docNo, Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().employeeName, Global.getInstance().getAppDO().distributorCode, Global.getInstance().getAppDO().distributorName, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().routeName, Global.getInstance().getAppDO().vehicleNumber, arrayOfDetail);
					printFile = new File(sdCard + "/ZooM_Reports/", "PhysicalCountingReport.txt");
					printFile(printFile, printsCopy);

				}

				break;

			case Constant.MBP_REP_END_ROUTE:

				// Route end reads headers, sales and collections for the current employee, route
				// and settlement, and prints even when those lists are empty.
				ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();
				ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);
				ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);
				reportFormat.Printing_DailySalesReport_File(Utility.createZoomReportFile("DailySalesReport.txt"), Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber, arrayOfHeaders, arrayOfDetails, arrayOfCollectionDetails);

				printFile = new File(sdCard + "/ZooM_Reports/", "DailySalesReport.txt");
				printFile(printFile, printsCopy);

				break;

			case Constant.MBP_REP_STOCK_SUMMARY:

				// Uses the list kept statically by StockSummaryActivity.
				reportFormat.Printing_StockSummaryReport_Fiile(createZoomReportFile("StockSummaryReport.txt"), strDate, StockSummaryActivity.stockList);
				printFile = new File(sdCard + "/ZooM_Reports/", "StockSummaryReport.txt");
				printFile(printFile, printsCopy);

				// continues into the print of the file named by the intent

			case 14:

				// Type 14 prints an existing file named by the FILE_NAME extra, with no report
				// built.
				printFile = new File(sdCard + "/ZooM_Reports/", getIntent().getStringExtra("FILE_NAME"));
				printFile(printFile, printsCopy);

				break;

			case Constant.MBP_REP_REPRINT:
			{
				try
				{
					// Walks the list kept by ReprintDocActivity and reruns generateReport with
					// each selected row's transaction type and number, one copy each.
					ArrayList<ReprintDocListDO> tempList = (ArrayList) ReprintDocActivity.docLst;
					printsCopy = 1;
				
					for (int i = 0; i < tempList.size(); i++) {
	
						ReprintDocListDO reprintDO = tempList.get(i);
	
						// A non-numeric transactionType throws here and the inner catch ends the
						// loop, so later documents are not printed.
						int transType = Integer.parseInt(reprintDO.transactionType);
						// Overwritten before the nested call because the report queries read this
						// field, not a parameter.
						docNo = reprintDO.docNo;
						String docDescription = reprintDO.docDescription;
						boolean isSelected = reprintDO.isSelected;
	
						if (isSelected) {
							generateReport(transType);
						}
	
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

				break;
			}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}// end generateReport()

	/**
	 * Sizes a buffer to the file length and fills it with one read call. A missing file has length
	 * 0, so an empty array comes back after the failed open is logged.
	 */
	public byte[] convertFileToBytes(File file) {

		byte[] bFile = null;
		try {

			bFile = new byte[(int) file.length()];

			// convert file into bytes
			FileInputStream fileInputStream = new FileInputStream(file);

			fileInputStream.read(bFile);
			fileInputStream.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return bFile;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Closing and resetting the static socket sends the next launch through the connection
			// screen again.
			if (btSocket != null) {
				mbtOutputStream.close();
				btSocket.close();
				btSocket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes right away; a PrintTask already started keeps running on its own thread.
		finish();
	}

	// ----------------------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Scales the image at imageUri, rasterises it at width 192 and prints it, connecting first
		// when no socket is open.
		case CAMERA_CODE:
			try {
				Bitmap selectedImage = decodeUri(imageUri);

				GetPrintableImage pt = new GetPrintableImage();
				prnRasterImg = pt.GetPrintableArray(this, 192, selectedImage);
				image_height = pt.getPrintHeight();
				image_width = pt.getPrintWidth();

				try {
					// Without a socket the raster stays in fields and printImage tells the 8960
					// result to print it once connected.
					if (btSocket == null) {
						this.printImage = true;
						Intent BTIntent = new Intent(getApplicationContext(),
								BTWrapperActivity.class);
						this.startActivityForResult(BTIntent, 8960);
					} else {
						BTPrnImage bt = new BTPrnImage(image_width,
								image_height, prnRasterImg);

						bt.start();
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case GALLARY_CODE:

			try {

				// The chosen image comes in the intent data; a null intent throws and is only
				// logged.
				Uri selectedImageURI = data.getData();

				Bitmap selectedImage = decodeUri(selectedImageURI);

				GetPrintableImage pt = new GetPrintableImage();
				prnRasterImg = pt.GetPrintableArray(this, 192, selectedImage);
				image_height = pt.getPrintHeight();
				image_width = pt.getPrintWidth();

				try {
					if (btSocket == null) {
						this.printImage = true;
						Intent BTIntent = new Intent(getApplicationContext(),
								BTWrapperActivity.class);
						this.startActivityForResult(BTIntent, 8960);
					} else {
						BTPrnImage bt = new BTPrnImage(image_width,
								image_height, prnRasterImg);

						bt.start();
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 8960:

			try {
				// The connection screen exposes its socket through a static getter; null means no
				// connection was made.
				btSocket = BTWrapperActivity.getSocket();
				if (btSocket != null) {

					if (this.printImage == false) {
						Thread.sleep(100);

						try {
							new PrintTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
					} else {
						// Cleared before printing so a later connection goes back to report
						// printing.
						this.printImage = false;
						BTPrnImage bt = new BTPrnImage(image_width,
								image_height, prnRasterImg);
						bt.start();
					}
				} else {

					// RESULT_RETRY without a socket restarts the connection screen, and any other
					// code closes this activity.
					if (resultCode == BTWrapperActivity.RESULT_RETRY) {
						checkBluetoothConnection();
					} else {
						finish();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			break;

		}
	}// end onActivityResult();

	/**
	 * Decodes in two passes: bounds only, then pixels with a sample size of width / 192. A
	 * 1000-pixel-wide image gives 1000 / 192 = 5; any width under 192 gives 0, which the decoder
	 * treats like 1, so the image loads at full size. Each pass opens its own stream because the
	 * first read consumes it.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		// decode image size to check width and height
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
		try {
			BitmapFactory.decodeStream(boundsStream, null, o);
		} finally {
			closeStream(boundsStream);
		}

		int width_tmp = o.outWidth;
		int outHeight = o.outHeight;

		int scale = width_tmp / 192;

		// sample size that scales the width down towards 192
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		InputStream imageStream = getContentResolver().openInputStream(selectedImage);
		Bitmap resizedBitmap;
		try {
			resizedBitmap = BitmapFactory.decodeStream(imageStream, null, o2);
		} finally {
			closeStream(imageStream);
		}

		return resizedBitmap;

	}

	/**
	 * Accepts null; a close failure is only logged.
	 */
	private void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the ZooM_Reports folder on external storage when absent and returns a File inside
	 * it; the file itself is not created here.
	 */
	private File createZoomReportFile(String filename) {

		File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");

		if (!root.exists()) {
			root.mkdirs();
		}

		return new File(root, filename);
	}

	/**
	 * Sends one raster image on its own thread with the same header, raster and trailing bytes as
	 * the signature block in printFile. It waits one second first and writes to the shared static
	 * output stream, so that stream must already be open.
	 */
	class BTPrnImage extends Thread {
		private int[] img;
		private String receipt;
		private int width, height;

		public void setReceipt(String r) {
			this.receipt = r;
		}

		public BTPrnImage(int l_width, int l_height, int[] img_raster) {
			super();
			this.img = img_raster;
			this.width = l_width;
			this.height = l_height;
		}

		@Override
		public void run() {
			try {

				sleep(1000);
				byte[] CommandImagePrint = new byte[254];
				int ImageHeight = height;
				int ImageWidth = width;
				CommandImagePrint[0] = 0x1B;
				CommandImagePrint[1] = '#';
				CommandImagePrint[2] = (byte) ImageWidth;
				CommandImagePrint[3] = (byte) (ImageHeight / 256);
				CommandImagePrint[4] = (byte) (ImageHeight % 256);
				mbtOutputStream.write(CommandImagePrint, 0, 5);
				CommandImagePrint = new byte[img.length];
				for (int i = 0; i < CommandImagePrint.length; i++) {
					CommandImagePrint[i] = (byte) (img[i] & 0xFF);
				}
				mbtOutputStream.write(CommandImagePrint);
				CommandImagePrint = new byte[] { 0x1B, '2' };
				mbtOutputStream.write(CommandImagePrint, 0, CommandImagePrint.length);

				CommandImagePrint[0] = '\n';
				CommandImagePrint[1] = '\n';
				mbtOutputStream.write(CommandImagePrint, 0, CommandImagePrint.length);
				mbtOutputStream.flush();

			} catch (Exception ioe) {
				System.out.println("Problems reading from or writing to serial port." + ioe.getMessage());
			}

		}// END-run

	}// END-BTPrnImage

	/**
	 * Runs generateReport off the UI thread behind a progress dialog, then closes the stream and
	 * socket, clears the static socket and finishes the activity, so each print job ends its
	 * connection.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {

		CustomProgDialog progDialog = new CustomProgDialog(MaestroPrinterActivity.this);

		@Override
		protected void onPreExecute() {

			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
		}// end onPreExecute();

		@Override
		protected Void doInBackground(Void... params) {
			generateReport(reportType);
			return null;
		}// end doInBackGround();

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			progDialog.dismiss();
			try {
				mbtOutputStream.close();
				btSocket.close();
				btSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}

			MaestroPrinterActivity.this.finish();

		}// end onPostExecute();
	}// end PrintTask();
}
