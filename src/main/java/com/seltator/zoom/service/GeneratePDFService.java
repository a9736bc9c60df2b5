/*
 * Builds PDF files with the iText (com.lowagie) library from data the caller passes in or reads
 * from the local database, and writes each one to a file that Utility.getPDFFile places. The
 * constructor stores the context, document number, report code and detail list. generatePDFById
 * then uses the report code to pick one of three builders: an order or invoice sheet, a collection
 * receipt, or the end-of-route daily sales report. The order and receipt builders draw their
 * header lines at fixed page coordinates through createHeadings and write their item table with
 * writeSelectedRows. The daily report instead adds tables in flow order and runs its own SQL
 * totals. Each builder calls initializeFonts before drawing, because createHeadings depends on the
 * font it sets, and most errors are printed and swallowed, so the caller gets no result besides
 * the file.
 */
package com.seltator.zoom.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.util.Log;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.seltator.zoom.DO.CollectionTypeDO;
import com.seltator.zoom.DO.DailySalesDetailDO;
import com.seltator.zoom.DO.DailySalesHeaderDO;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;


public class GeneratePDFService {

    /**
     * Used to open the header and line images from the app assets, and passed to
     * Utility.getPDFFile to place each output file.
     */
    private Context context;
    /**
     * Holds the first detail item while the order report starts, then each item in turn during its
     * loop, so after generateOrderPDF it refers to the last item.
     */
    private OrderOrInvoiceDO orderOrInvoiceDO;
    /**
     * Detail rows from the caller; the constructor replaces this initial list. generateOrderPDF
     * casts its items to OrderOrInvoiceDO and generateCollectionReceiptPDF casts them to
     * RecieptReportDO, both taking header data from item 0. The end-route report does not read
     * this list and queries its own data.
     */
    public ArrayList<Object> arrayOfDetail = new ArrayList<Object>();
    /**
     * Font used by every createHeadings call; it stays null until initializeFonts succeeds, so
     * initializeFonts has to run before the first heading is drawn.
     */
    private BaseFont bfBold;
    /**
     * currencyCode is appended after each money total and stays empty if the constructor fails
     * before fetching it. docNo goes into the order and receipt file names and their document
     * number line.
     */
    private String currencyCode = "", docNo;
    /**
     * Report code from the constructor, compared in generatePDFById against the Constant report
     * codes. generateOrderPDF declares a local of the same name, parsed from the detail item,
     * which hides this field inside that method.
     */
    private int transactionType;
    private Utility utility;
   /**
    * The builders read their labels from this instance, while column titles come from Titles
    * directly.
    */
   private Headers headers;
    /**
     * Stores the arguments and creates the helpers. The currency code is looked up through the
     * global main context, not through the context passed in. Any exception is printed and
     * swallowed, leaving the fields not yet set at their defaults; a failure in the currency
     * lookup, for example, leaves currencyCode empty, so totals end in a bare space.
     */
    public GeneratePDFService(Context context, String docNo, int transactionType, ArrayList<Object> arrayOfDetail)
    {
        try
        {
            this.context           = context;
            this.arrayOfDetail     = arrayOfDetail;
            this.docNo             = docNo;
            this.transactionType   = transactionType;
           utility              = new Utility();
            headers             = new Headers();
            CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
            currencyCode = customCurrencyCode.getCurrencyCode(Global.getInstance().getMainContext());

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the constructor's report code. The six order, sales and return codes share
     * generateOrderPDF, which picks its title from the detail item's own type. The receipt code
     * runs generateCollectionReceiptPDF and the end-route code runs generatePDF. Any other code
     * produces no file, and nothing is returned in any case.
     */
    public void generatePDFById()
    {
        switch(this.transactionType)
        {
            case Constant.MBP_REP_ORDER:
            case Constant.MBP_REP_GOOD_RETURN_ORDER:
            case Constant.MBP_REP_BAD_RETURN_ORDER:
            case Constant.MBP_REP_SALES:
            case Constant.MBP_REP_GOOD_RETURN_SALES:
            case Constant.MBP_REP_BAD_RETURN_SALES:
                generateOrderPDF();
                break;

            case Constant.MBP_REP_SALES_RECEIPT:
                generateCollectionReceiptPDF();
                break;

            case Constant.MBP_REP_END_ROUTE:
                generatePDF();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the end-of-route daily sales report. It reads header, sales and collection rows
     * through ReportService for the current employee, route and settlement, lays out nine flowing
     * tables one after another, and fills in the totals and visit counts from direct SQL queries.
     * Page order is the order of document.add calls: each table lands below the one added before
     * it, whenever its numbers were computed.
     */
    private void generatePDF()
    {
        ReportService reportDO = new ReportService();
        ArrayList<Object> arrayOfHeaders = new ArrayList<Object>();
        ArrayList<Object> arrayOfDetails = new ArrayList<Object>();
        ArrayList<Object> arrayOfCollectionDetails = new ArrayList<Object>();
        DailySalesHeaderDO headerDO;
        DailySalesDetailDO dailySalesDetailDO;
        arrayOfHeaders = reportDO.getDailySalesHeaderDetails();
        arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);
        arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);
        // Only the first header row is used. This line sits outside the try block, so an empty
        // header list throws out of generatePDF to the caller instead of being printed.
        headerDO = (DailySalesHeaderDO)arrayOfHeaders.get(0);

        // The report's document number comes from the global end-route settlement number, not from
        // the docNo field.
        String settelmentDocNo = Global.getInstance().getEnd_route_settlement_doc_no();


        // The printed date is the device date at build time in day/month/year form, not a date
        // taken from the report data.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = df.format(c.getTime());


        Document document = new Document();
        try
        {
            // Each run writes a new file named DailySalesReport_ followed by the build time in the
            // pattern ddMMyyyyhhmmss.
            PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(Utility.getPDFFile(this.context, "DailySalesReport_"+  utility.getCurrDateTimeInFormat("ddMMyyyyhhmmss") + ".pdf")));
            // The document must be open before anything is added. A default Document uses A4
            // pages, the same width the tables below are locked to.
            document.open();
            docWriter.getDirectContent();

            initializeFonts();



            // The header artwork is decoded from the asset into a Bitmap and re-encoded as PNG
            // bytes, so that iText's Image can load it from memory. It is pinned at 25, 790 in
            // points from the page's bottom-left corner and scaled to a quarter of its size.
            InputStream inputStream = context.getAssets().open("Header_Landscape.JPG");
            Bitmap bmp= BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] companyLogoByte = stream.toByteArray();
            Image companyLogo = Image.getInstance(companyLogoByte);
            companyLogo.setAbsolutePosition(25, 790);
            companyLogo.scalePercent(25f);
            document.add(companyLogo);

            // The divider line goes through the same steps and sits at 0, 780, just under the
            // header; the order and receipt builders place it at x 25 instead.
            InputStream line_inputStream = context.getAssets().open("Line_Landscape.JPG");
            Bitmap line_bmp= BitmapFactory.decodeStream(line_inputStream);
            line_inputStream.close();
            ByteArrayOutputStream line_stream = new ByteArrayOutputStream();
            line_bmp.compress(Bitmap.CompressFormat.PNG, 100, line_stream);
            byte[] line_companyLogoByte = line_stream.toByteArray();
            Image line_companyLogo = Image.getInstance(line_companyLogoByte);
            line_companyLogo.setAbsolutePosition(0, 780);
            line_companyLogo.scalePercent(25f);
            document.add(line_companyLogo);


            // Absolutely positioned images do not move the text flow, so these three blank lines
            // push the first table down under the header artwork. Adding or removing one shifts
            // every table on the page.
            document.add(new Phrase("\n"));
            document.add(new Phrase("\n"));
            document.add(new Phrase("\n"));


            // Relative widths, 13 units in all. On the locked A4 width of about 595 points, the
            // document number column gets 3/13, roughly 137 points, the type column about 114, and
            // each of the five numeric columns about 69.
            float[] mySalesDatailColumnWidths = {3f, 2.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f};

            PdfPTable tableOne   = new PdfPTable(1); //Header
            PdfPTable tableTwo 	 = new PdfPTable(2); //Header Cell
            PdfPTable tableThree = new PdfPTable(1); //Sales detail header
            PdfPTable tableFour  = new PdfPTable(mySalesDatailColumnWidths); //Sales Detail.
            PdfPTable tableFive  = new PdfPTable(1); //Orders and Sales
            PdfPTable tableSix   = new PdfPTable(1); //Collection detail header
            // Collection widths sum to 7 units, so the document number column takes about 212 of
            // the 595 points and each of the other three about 127.
            PdfPTable tableSeven = new PdfPTable(new float[] { 2.5f, 1.5f, 1.5f, 1.5f}); //Collection detail
            PdfPTable tableEight = new PdfPTable(1); //Total Cash Amt, Cheque, Credit and Collection
            PdfPTable tableNine  = new PdfPTable(1); //Customer visit detail

            //Set the page width
            tableOne.setTotalWidth(PageSize.A4.getWidth());
            // Locking makes iText use the total width as given instead of a share of the space
            // between the margins, so every table here is exactly the A4 page width.
            tableOne.setLockedWidth(true);
            tableTwo.setTotalWidth(PageSize.A4.getWidth());
            tableTwo.setLockedWidth(true);
            tableThree.setTotalWidth(PageSize.A4.getWidth());
            tableThree.setLockedWidth(true);
            tableFour.setTotalWidth(PageSize.A4.getWidth());
            tableFour.setLockedWidth(true);
            tableFive.setTotalWidth(PageSize.A4.getWidth());
            tableFive.setLockedWidth(true);
            tableSix.setTotalWidth(PageSize.A4.getWidth());
            tableSix.setLockedWidth(true);
            tableSeven.setTotalWidth(PageSize.A4.getWidth());
            tableSeven.setLockedWidth(true);
            tableEight.setTotalWidth(PageSize.A4.getWidth());
            tableEight.setLockedWidth(true);
            tableNine.setTotalWidth(PageSize.A4.getWidth());
            tableNine.setLockedWidth(true);


            //*********************Header**********************
            PdfPCell tblOneCellOne = new PdfPCell(new Phrase(headers.DAILY_SALES, FontFactory.getFont(FontFactory.HELVETICA, 12,Font.BOLDITALIC)));
            tblOneCellOne.setColspan(2);
            tblOneCellOne.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
            tblOneCellOne.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableOne.addCell(tblOneCellOne);

            document.add(tableOne);

            // tableTwo fills its two columns left to right, so its six cells form three rows:
            // number and date, salesman and distributor, route and vehicle.
            PdfPCell tblTwoCell;

            tblTwoCell = new PdfPCell(new Phrase(headers.DOC_NO + settelmentDocNo, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD)));
            tblTwoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tblTwoCell.setBorder(Rectangle.NO_BORDER);
            tableTwo.addCell(tblTwoCell);
            tblTwoCell = new PdfPCell(new Phrase(headers.DATE + currentDate, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD)));
            tblTwoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tblTwoCell.setBorder(Rectangle.NO_BORDER);
            tableTwo.addCell(tblTwoCell);

            tblTwoCell = new PdfPCell(new Phrase(headers.SALESMAN + headerDO.empNumber + "-" + headerDO.empName, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD)));
            tblTwoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tblTwoCell.setBorder(Rectangle.NO_BORDER);
            tableTwo.addCell(tblTwoCell);
            tblTwoCell = new PdfPCell(new Phrase(headers.DISTRIBUTOR + headerDO.distCode + "-" + headerDO.distName, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD)));
            tblTwoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tblTwoCell.setBorder(Rectangle.NO_BORDER);
            tableTwo.addCell(tblTwoCell);

            tblTwoCell = new PdfPCell(new Phrase(headers.ROUTE + headerDO.routeNumber + "-" + headerDO.routeName, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD)));
            tblTwoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tblTwoCell.setBorder(Rectangle.NO_BORDER);
            tableTwo.addCell(tblTwoCell);
            tblTwoCell = new PdfPCell(new Phrase(headers.VEHICLE + headerDO.routeNumber + "-" + headerDO.vehicleNumber, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD)));
            tblTwoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tblTwoCell.setBorder(Rectangle.NO_BORDER);
            tableTwo.addCell(tblTwoCell);
            document.add(tableTwo);

            //*********************Sales Detail****************
            PdfPCell tblThreeCell = new PdfPCell(new Phrase(headers.SALES_DETAIL, FontFactory.getFont(FontFactory.HELVETICA, 12,Font.BOLDITALIC)));
            tblThreeCell.setColspan(2);
            tblThreeCell.setBorder(Rectangle.TOP);
            tblThreeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableThree.addCell(tblThreeCell);
            document.add(tableThree);



            PdfPCell tblFourCell;
            // These seven title cells form the first row of tableFour and must stay in the same
            // order as the seven cells that each detail row adds below them.
            tblFourCell = new PdfPCell(new Phrase(Titles.DOC_NO));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);
            tblFourCell = new PdfPCell(new Phrase(Titles.DOC_TYPE));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);
            tblFourCell = new PdfPCell(new Phrase(Titles.GROSSAMT));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);
            tblFourCell = new PdfPCell(new Phrase(Titles.PROMOAMT));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);
            tblFourCell = new PdfPCell(new Phrase(Titles.TAX));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);
            tblFourCell = new PdfPCell(new Phrase(Titles.NETAMT));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);
            tblFourCell = new PdfPCell(new Phrase(Titles.PAYMENT));
            tblFourCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFour.addCell(tblFourCell);


            // One row per daily sales detail. Each row has its own try, so an exception in one row
            // is printed and the loop moves on to the next.
            for(int i = 0; i < arrayOfDetails.size(); i++)
            {
                try
                {
                    dailySalesDetailDO = (DailySalesDetailDO)arrayOfDetails.get(i);
                    // Both values are formatted with two decimals, so 12.5 prints as 12.50.
                    String promoAmt = String.format("%.2f", Double.parseDouble(dailySalesDetailDO.promoAmt));
                    String netAmt = String.format("%.2f", Double.parseDouble(dailySalesDetailDO.netAmt));
                    tableFour.addCell(dailySalesDetailDO.docNo);
                    tableFour.addCell(dailySalesDetailDO.docDis);
                    // An empty gross amount or tax prints as 0.00. promoAmt and netAmt have no
                    // such guard, so an empty value there throws before any cell of the row is added.
                    if(!dailySalesDetailDO.grossAmt.equals("")) {
                        tableFour.addCell(String.format("%.2f", Double.parseDouble(dailySalesDetailDO.grossAmt)));
                    }else {
                        tableFour.addCell("0.00");
                    }
                    tableFour.addCell(promoAmt);
                    if (!dailySalesDetailDO.tax.equals("")) {
                        tableFour.addCell(String.format("%.2f", Double.parseDouble(dailySalesDetailDO.tax)));
                    }else {
                        tableFour.addCell("0.00");
                    }
                    tableFour.addCell(netAmt);
                    tableFour.addCell(dailySalesDetailDO.payment);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            //Orders Detail for total order amount
            String totalOrders = "0";
            // Sums NetAmount over type 1 headers that are not deleted and have Status 1, limited
            // to the current settlement, route and employee. SUM returns one row, and that row
            // holds null when nothing matches, which is read as 0.0.
            String query = "Select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                    "where " +
                    "(TransactionType IN(1)) and " +
                    "deleted = 0 " +
                    "and  SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' " +
                    "and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                    "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "' " +
                    "and Status = '1'";
            try {
                // Each query opens the shared database object before it runs and closes it in
                // finally, so every following query starts from a closed connection and reopens
                // it.
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
                // The loop keeps the last row it reads; an aggregate query returns a single row,
                // so the result is that row's value.
                if ((cursor != null)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(0) == null) {
                            totalOrders = "0.0";
                        } else {
                            totalOrders = cursor.getString(0);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {

                Global.getInstance().getDbObj().close();
            }

            //Orders Return Detail for total return order amount
            String totalOrderReturns = "0";
            // Same filters as the order total, but for type 2; the printed order total is the type
            // 1 sum minus this sum.
            String orderReturnQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                    "where " +
                    "(TransactionType IN(2)) and " +
                    "deleted = 0 " +
                    "and  SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' " +
                    "and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                    "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "' " +
                    "and Status = '1'";
            try {
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor = Global.getInstance().getDbObj().execQuery(orderReturnQuery);
                if ((cursor != null)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(0) == null) {
                            totalOrderReturns = "0.0";
                        } else {
                            totalOrderReturns = cursor.getString(0);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {

                Global.getInstance().getDbObj().close();
            }

            //Invoice Detail for Total Cash Sale.
            String totalCashSale = "0";
            // Cash sales are type 4 with PaymentType 1. The credit query below differs only in
            // PaymentType 2, and the two return queries repeat the same pair with type 5.
            String cashsalequery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                    "where " +
                    "(TransactionType IN(4)) and " +
                    "deleted = 0 " +
                    "and PaymentType = 1 " +
                    "and  SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' " +
                    "and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                    "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "' " +
                    "and Status = '1'";
            try {
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor = Global.getInstance().getDbObj().execQuery(cashsalequery);
                if ((cursor != null)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(0) == null) {
                            totalCashSale = "0.0";
                        } else {
                            totalCashSale = cursor.getString(0);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {

                Global.getInstance().getDbObj().close();
            }

            //Invoice Detail for total credit sale.
            String totalCreditSale = "0";
            String creditsalequery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                    "where " +
                    "(TransactionType IN(4)) and " +
                    "deleted = 0 " +
                    "and PaymentType = 2 " +
                    "and  SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' " +
                    "and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                    "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "' " +
                    "and Status = '1'";
            try {
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor = Global.getInstance().getDbObj().execQuery(creditsalequery);
                if ((cursor != null)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(0) == null) {
                            totalCreditSale = "0.0";
                        } else {
                            totalCreditSale = cursor.getString(0);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {

                Global.getInstance().getDbObj().close();
            }

            //Invoice Detail for return cash sale.
            String totalCashSaleReturns = "0";
            // Type 5 with PaymentType 1; this sum is subtracted from the cash sales total when it
            // is printed.
            String returnCashSalesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                    "where " +
                    "(TransactionType IN(5)) and " +
                    "deleted = 0 " +
                    "and PaymentType = 1 " +
                    "and  SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' " +
                    "and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                    "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "' " +
                    "and Status = '1'";
            try {
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor = Global.getInstance().getDbObj().execQuery(returnCashSalesQuery);
                if ((cursor != null)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(0) == null) {
                            totalCashSaleReturns = "0.0";
                        } else {
                            totalCashSaleReturns = cursor.getString(0);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {

                Global.getInstance().getDbObj().close();
            }

            //Invoice Detail for return credit sale.
            String totalCreditSaleReturns = "0";
            String returnCreditSalesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                    "where " +
                    "(TransactionType IN(5)) and " +
                    "deleted = 0 " +
                    "and PaymentType = 2 " +
                    "and  SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' " +
                    "and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                    "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "' " +
                    "and Status = '1'";
            try {
                Global.getInstance().getDbObj().openDataBase();
                Cursor cursor = Global.getInstance().getDbObj().execQuery(returnCreditSalesQuery);
                if ((cursor != null)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(0) == null) {
                            totalCreditSaleReturns = "0.0";
                        } else {
                            totalCreditSaleReturns = cursor.getString(0);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            } finally {

                Global.getInstance().getDbObj().close();
            }
            // The detail table reaches the page only now, after the six totals have been read. The
            // queries write nothing to the document, so this order does not change the layout.
            document.add(tableFour);

            //*********************Orders and Sales*********************
            PdfPCell tblFiveCell;

            // Net order total. For example, orders summing to 1500.50 and returns summing to
            // 200.25 print as 1300.25; a negative result prints with its minus sign.
            tblFiveCell = new PdfPCell(new Phrase(headers.TOTAL_ORDERS + String.format("%.2f", Double.parseDouble(totalOrders) - Double.parseDouble(totalOrderReturns)), FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblFiveCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
            tblFiveCell.setColspan(2);
            tblFiveCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableFive.addCell(tblFiveCell);

            // Cash sales minus cash sale returns, both summed for the same settlement, route and
            // employee; the credit line below does the same with PaymentType 2.
            tblFiveCell = new PdfPCell(new Phrase(headers.TOTAL_CASH_SALES + String.format("%.2f", Double.parseDouble(totalCashSale) - Double.parseDouble(totalCashSaleReturns)), FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblFiveCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
            tblFiveCell.setColspan(2);
            tblFiveCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableFive.addCell(tblFiveCell);

            tblFiveCell = new PdfPCell(new Phrase(headers.TOTAL_CREDIT_SALES + String.format("%.2f", Double.parseDouble(totalCreditSale) - Double.parseDouble(totalCreditSaleReturns)), FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblFiveCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
            tblFiveCell.setColspan(2);
            tblFiveCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableFive.addCell(tblFiveCell);

            // The employee balance is a string on the global app data. A value that does not parse
            // throws to the outer catch, and the rest of the report is not built.
            tblFiveCell = new PdfPCell(new Phrase(headers.EMPLOYEE_BALANCE + String.format("%.2f", Double.parseDouble(Global.getInstance().getAppDO().employeeBalance)), FontFactory.getFont(FontFactory.HELVETICA, 12, Font.NORMAL)));
            tblFiveCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
            tblFiveCell.setColspan(2);
            tblFiveCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableFive.addCell(tblFiveCell);

            document.add(tableFive);

            //*********************Collection Detail**********************
            PdfPCell tblSixCell = new PdfPCell(new Phrase(headers.COLLECTION_DETAIL, FontFactory.getFont(FontFactory.HELVETICA, 12,Font.BOLDITALIC)));
            tblSixCell.setColspan(2);
            tblSixCell.setBorder(Rectangle.TOP);
            tblSixCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableSix.addCell(tblSixCell);

            document.add(tableSix);
            PdfPCell tblSevenCell;
            tblSevenCell = new PdfPCell(new Phrase(Titles.DOC_NO));
            tblSevenCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableSeven.addCell(tblSevenCell);
            tblSevenCell = new PdfPCell(new Phrase(Titles.COLLECTION_TYPE));
            tblSevenCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableSeven.addCell(tblSevenCell);
            tblSevenCell = new PdfPCell(new Phrase(Titles.REF_NO));
            tblSevenCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableSeven.addCell(tblSevenCell);
            tblSevenCell = new PdfPCell(new Phrase(Titles.AMOUNT));
            tblSevenCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableSeven.addCell(tblSevenCell);
            CollectionTypeDO collectionTypeDO;

            // Running totals over the collection rows. Codes 1, 2 and 3 feed the cash, cheque and
            // card totals, while every parsed row adds to totalAmount, whatever its code.
            int colType = 0;
            double totalAmount = 0.00,
                    totalCashAmount = 0.00,
                    totalCheckAmount = 0.00,
                    totalCardAmount = 0.00;
            // Example: rows of type 1 for 100, type 2 for 50 and type 4 for 25 give cash 100,
            // cheque 50, card 0 and a total of 175, with all three rows printed. A type that fails
            // Integer.parseInt makes the whole row be skipped.
            for(int i = 0; i < arrayOfCollectionDetails.size(); i++)
            {
                try
                {
                    collectionTypeDO = (CollectionTypeDO)arrayOfCollectionDetails.get(i);
                    colType = Integer.parseInt(collectionTypeDO.ColType);
                    if(colType == 1)
                        totalCashAmount = totalCashAmount + Double.parseDouble(collectionTypeDO.collAmt);

                    if(colType == 2)
                        totalCheckAmount = totalCheckAmount + Double.parseDouble(collectionTypeDO.collAmt);


                    if(colType == 3)
                        totalCardAmount = totalCardAmount + Double.parseDouble(collectionTypeDO.collAmt);

                    tableSeven.addCell(collectionTypeDO.docNo);
                    tableSeven.addCell(collectionTypeDO.CollectionType);
                    tableSeven.addCell(collectionTypeDO.refNo);
                    tableSeven.addCell(String.format("%.2f", Double.parseDouble(collectionTypeDO.collAmt)));

                    totalAmount = totalAmount + Double.parseDouble(collectionTypeDO.collAmt);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            document.add(tableSeven);

            PdfPCell tblEightCell;
            // The four-line summary appears only when the collected total is above zero. Zero, or
            // any negative sum, prints a single collected line of 0.00 followed by the currency
            // code.
            if(totalAmount > 0.0)
            {
                tblEightCell = new PdfPCell(new Phrase(headers.TOTAL_CASH_AMT + String.format("%.2f", totalCashAmount) + " " + this.currencyCode, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
                tblEightCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                tblEightCell.setColspan(2);
                tblEightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableEight.addCell(tblEightCell);

                tblEightCell = new PdfPCell(new Phrase(headers.TOTAL_CHEQUE_AMT + String.format("%.2f", totalCheckAmount) + " " + this.currencyCode, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
                tblEightCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                tblEightCell.setColspan(2);
                tblEightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableEight.addCell(tblEightCell);

                // This line takes its label from Titles rather than from headers, and shows the
                // card total built from type 3 rows.
                tblEightCell  = new PdfPCell(new Phrase(Titles.TOTAL_CREDIT_AMOUNT + String.format("%.2f", totalCardAmount) + " " + this.currencyCode, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
                tblEightCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                tblEightCell.setColspan(2);
                tblEightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableEight.addCell(tblEightCell);

                tblEightCell = new PdfPCell(new Phrase(headers.TOTAL_COLLECTED_AMT + String.format("%.2f", totalAmount) + " " + this.currencyCode, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
                tblEightCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                tblEightCell.setColspan(2);
                tblEightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableEight.addCell(tblEightCell);
            } else {
                tblEightCell = new PdfPCell(new Phrase(headers.TOTAL_COLLECTED_AMT + "0.00 " + this.currencyCode, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
                tblEightCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
                tblEightCell.setColspan(2);
                tblEightCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tableEight.addCell(tblEightCell);
            }
            document.add(tableEight);

            //Customer Visit Detail
            PdfPCell tblNineCell = new PdfPCell(new Phrase(headers.CUSTOMERS_VSIT_SUMAARY, FontFactory.getFont(FontFactory.HELVETICA, 12,Font.BOLD)));
            tblNineCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
            tblNineCell.setColspan(2);
            tblNineCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableNine.addCell(tblNineCell);

            //Check the Config setting either by route wise or servicing day wise.
            String unServiceQuery,
                    serviceQuery;
            String totalVisit = "0",
                    totalUnServiceCust = "0";

            // The app setup decides how visits are counted. When true, counts follow the current
            // service date; when false, they cover everything since the start of the route that
            // ended at TransactionalDO.endTime.
            if(Global.getInstance().getAppSetupDO().byRouteOrServDay) {

                // OutUnServicedCustomers keeps the service date in the back office form (MM/dd/yyyy)
                unServiceQuery = "Select COUNT(*) from OutUnServicedCustomers " +
                        "where ServiceDate = '" + new Utility().YYYYMMDDintoUploadFormat(Global.getInstance().getAppDO().serviceDate) + "' " +
                        "and SettlmentNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                        "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "'";
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(unServiceQuery);
                    if ((cursor != null)) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0) == null) {
                                totalUnServiceCust = "0";
                            } else {
                                totalUnServiceCust = cursor.getString(0);
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                } finally {

                    Global.getInstance().getDbObj().close();
                }


                // Unlike the unserviced query, this one compares ServiceDate with the service date
                // unconverted, so the two tables are matched using different date forms.
                serviceQuery = "Select COUNT(*) from OutCustomerVisitDetail " +
                        "where ServiceDate = '" + Global.getInstance().getAppDO().serviceDate + "' " +
                        " and SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                        "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "'";
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(serviceQuery);
                    if ((cursor != null)) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0) == null) {
                                totalVisit = "0";
                            } else {
                                totalVisit = cursor.getString(0);
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                } finally {

                    Global.getInstance().getDbObj().close();
                }
            }else { // either by route wise or servicing day wise
                // Finds the start time of the route whose end time matches the one held in
                // TransactionalDO. With several matches the last row read wins, and with none,
                // date stays null.
                String dateQuery = "Select Routestartdatetime  from OutRouteInfo where Routeenddatetime = '" + TransactionalDO.getInstance().endTime + "'";
                String date = null;
                try {
                    Cursor cursor;
                    Global.getInstance().getDbObj().openDataBase();
                    cursor = Global.getInstance().getDbObj().execQuery(dateQuery);
                    if (cursor != null) {
                        utility.log("CURSOR IS NOT NULL ::: ");
                        if (cursor.moveToFirst()) {
                            utility.log("cursor.moveToFirst() is true ::: ");
                            do {
                                date = cursor.getString(0);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Global.getInstance().getDbObj().close();
                }

                // Counts unserviced customers whose CurrentDate is on or after the route start,
                // after the start text has passed through Utility.DateConversion.
                unServiceQuery = "Select COUNT(*) from OutUnServicedCustomers " +
                        "where  CurrentDate >= '" + Utility.DateConversion(date) + "' " +
                        "and SettlmentNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                        "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "'";
                Log.d("UnService Customer ::::", "::" + unServiceQuery);
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(unServiceQuery);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                if (cursor.getString(0) == null) {
                                    totalUnServiceCust = "0";
                                } else {
                                    totalUnServiceCust = cursor.getString(0);
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Global.getInstance().getDbObj().close();
                }

                // Visits are counted from the raw route start text, without the conversion used
                // above. If no route matched, Java string joining writes the word null into the
                // query text.
                serviceQuery = "Select COUNT(*) from OutCustomerVisitDetail " +
                        "where VisitstartdateTime >= '" + date + "' " +
                        " and SettlementNumber = '" + Global.getInstance().getAppDO().settlementNumber + "' and RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "' " +
                        "and EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "'";
                Log.d("Service Query ::::" , ":::::" + serviceQuery);

                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(serviceQuery);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                totalVisit = cursor.getString(0);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Global.getInstance().getDbObj().close();
                }
            }

            //query for total customer against schedule servicing day.
            String totalSchedule = "0";
            String scheduleQuery;
            // Scheduled customers by service day join CustomerSchedulde to CustomerInfo for the
            // current route and service date. Counted by route, they are every customer on the
            // route, whatever the date.
            if(Global.getInstance().getAppSetupDO().byRouteOrServDay)
            {
                scheduleQuery = "SELECT COUNT(*) FROM CustomerSchedulde " +
                        "INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber " +
                        "WHERE (CustomerInfo.RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "') " +
                        "AND CustomerSchedulde.ServiceDate = Global.getInstance().getAppDO().serviceDate)";
                scheduleQuery = "SELECT COUNT(*) FROM CustomerSchedulde " +
                        "INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber " +
                        "WHERE (CustomerInfo.RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "') " +
                        "AND CustomerSchedulde.ServiceDate = '" + Global.getInstance().getAppDO().serviceDate + "'";
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(scheduleQuery);
                    if ((cursor != null)) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0) == null) {
                                totalSchedule = "0";
                            } else {
                                totalSchedule = cursor.getString(0);
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                } finally {

                    Global.getInstance().getDbObj().close();
                }
            }else {

                scheduleQuery = "SELECT COUNT(*) FROM CustomerInfo " +
                        "where CustomerInfo.RouteNumber = '" + Global.getInstance().getAppDO().routeNumber + "'";
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(scheduleQuery);
                    if ((cursor != null)) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0) == null) {
                                totalSchedule = "0";
                            } else {
                                totalSchedule = cursor.getString(0);
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
                } finally {

                    Global.getInstance().getDbObj().close();
                }
            }
            // The visit count prints as the text the query returned, without number formatting.
            tblNineCell = new PdfPCell(new Phrase(headers.TOTAL_VISITS + totalVisit, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblNineCell.setColspan(2);
            tblNineCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableNine.addCell(tblNineCell);
            tblNineCell = new PdfPCell(new Phrase(headers.TOTAL_SCHEDULED_CUSTOMERS + totalSchedule, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblNineCell.setColspan(2);
            tblNineCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableNine.addCell(tblNineCell);

            // Visited scheduled customers are derived, not counted: scheduled minus unserviced.
            // For example, 40 scheduled and 7 unserviced print 33, and Math.round turns the double
            // into a whole number so no decimal point appears.
            double totalVisitedScheduleCust = Double.parseDouble(totalSchedule) -  Double.parseDouble(totalUnServiceCust);
            tblNineCell = new PdfPCell(new Phrase(headers.TOTAL_VISITED_SCHEDULED_CUSTOMERS + Math.round(totalVisitedScheduleCust), FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblNineCell.setColspan(2);
            tblNineCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableNine.addCell(tblNineCell);
            tblNineCell = new PdfPCell(new Phrase(headers.TOTAL_UNSERVICED_CUSTOMERS + totalUnServiceCust, FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL)));
            tblNineCell.setColspan(2);
            tblNineCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableNine.addCell(tblNineCell);

            document.add(tableNine);
            // Closing the document finishes the PDF and writes it out to the file.
            document.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a collection receipt for one document. Item 0 supplies the customer, date, invoice
     * and route lines, every item becomes one payment row, and totals per payment kind are drawn
     * under the table. Headings go at fixed coordinates on the direct content, and the table is
     * written with its top at 630 points, so nothing here flows with the content.
     */
    private void generateCollectionReceiptPDF()
    {
        Document document = new Document();
        try
        {
            // An empty list throws here inside the try. The catch prints it, and no file is
            // created because the writer has not been made yet.
            RecieptReportDO receiptRepotrDO =  (RecieptReportDO)arrayOfDetail.get(0);

            // The file name joins the customer number, the document number and the receipt label
            // with underscores.
            PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(Utility.getPDFFile(this.context, receiptRepotrDO.custNumber + "_" + this.docNo + "_" + headers.RECEIPT_REPORT + ".pdf")));
            document.open();
            // Direct content is the raw page canvas. Text drawn on it bypasses the document flow
            // and must be placed with explicit coordinates.
            PdfContentByte cb = docWriter.getDirectContent();

            // Must run before the first createHeadings call below, which depends on bfBold.
            initializeFonts();

            InputStream inputStream = context.getAssets().open("Header_Landscape.JPG");
            Bitmap bmp= BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] companyLogoByte = stream.toByteArray();
            Image companyLogo = Image.getInstance(companyLogoByte);
            companyLogo.setAbsolutePosition(25, 790);
            companyLogo.scalePercent(25f);
            document.add(companyLogo);

            InputStream line_inputStream = context.getAssets().open("Line_Landscape.JPG");
            Bitmap line_bmp= BitmapFactory.decodeStream(line_inputStream);
            line_inputStream.close();
            ByteArrayOutputStream line_stream = new ByteArrayOutputStream();
            line_bmp.compress(Bitmap.CompressFormat.PNG, 100, line_stream);
            byte[] line_companyLogoByte = line_stream.toByteArray();
            Image line_companyLogo = Image.getInstance(line_companyLogoByte);
            line_companyLogo.setAbsolutePosition(25, 780);
            line_companyLogo.scalePercent(25f);
            document.add(line_companyLogo);

            createHeadings(cb, 250, 750, headers.RECEIPT_REPORT, 15);
            createHeadings(cb, 40, 720, headers.CUST_NO + receiptRepotrDO.custNumber, 10);
            createHeadings(cb, 40, 705, headers.CUST_NAME + receiptRepotrDO.custName, 10);
            createHeadings(cb, 40, 690, headers.ADDRESS  + receiptRepotrDO.custAddress, 10);
            createHeadings(cb, 40, 675, headers.CITY      + receiptRepotrDO.custCity, 10);
            createHeadings(cb, 40, 660, headers.SALESMAN    + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, 10);
            createHeadings(cb, 40, 645, headers.DISTRIBUTOR  + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 10);
            createHeadings(cb, 350, 720, headers.DOC_NO + this.docNo, 10);
            createHeadings(cb, 350, 705,headers.DATE + utility.getconvertdate(receiptRepotrDO.colDate), 10);
            int collectionType;
            // With an invoice number, the right column gets the invoice number and date, and the
            // route drops to 660. Without one, the route moves up to 690 so no gap is left.
            if(receiptRepotrDO.invoiceNumber.trim().length() > 0)
            {
                createHeadings(cb, 350, 690, headers.INVOICE + receiptRepotrDO.invoiceNumber, 10);
                createHeadings(cb, 350, 675, headers.INV_DATE + receiptRepotrDO.invoiceDate, 10);
                createHeadings(cb, 350, 660, headers.ROUTE + receiptRepotrDO.routeNumber + "- " + receiptRepotrDO.routeName, 10);
            }
            else
            {
                createHeadings(cb, 350, 690, headers.ROUTE + receiptRepotrDO.routeNumber + "- " + receiptRepotrDO.routeName, 10);
            }

			/*****************Collection Detail*************************/
            float[] columnWidths = new float[]{2, 2, 2, 3, 3, 2};
            // Six relative columns summing to 14 units over 500 points: the bank name and card
            // number columns get about 107 points each, and the other four about 71.
            PdfPTable table = new PdfPTable(columnWidths);

            // A fixed total width is set because writeSelectedRows lays out the columns from this
            // width rather than from the page margins.
            table.setTotalWidth(500);
            PdfPCell cell = new PdfPCell(new Phrase(Titles.PAYMENT));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.AMOUNT));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.CHEQUE_DATE));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.BANK_NAME));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.CC_NO));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.REF_NO));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            table.setHeaderRows(1);

            // Running totals per payment kind. Types 1 to 4 are cash, cheque, credit card and
            // Mpesa, going by the label each branch below prints.
            double totalCashAmout = 0.0,
                    totalChequeAmount = 0.0,
                    totalCreditAmount = 0.0,
                    totalMpesaAmount  = 0.0;

            // The loop reuses receiptRepotrDO, so afterwards it points at the last item, and the
            // discount below is read from there. There is no per-row catch: a type or amount that
            // fails to parse ends the whole build, and finally closes a document that has headings
            // but no table.
            for(int i = 0; i < arrayOfDetail.size(); i++)
            {
                receiptRepotrDO = (RecieptReportDO)arrayOfDetail.get(i);
                collectionType  = Integer.parseInt(receiptRepotrDO.colType);

                // Every row starts blank, so each branch fills only the columns its kind uses:
                // cheques fill date and bank, cards fill number and reference, and cash and Mpesa
                // fill only the amount. A type outside 1 to 4 leaves a row of empty cells.
                String payment   = "", amount = "", refNo = "", creditCardNo = "", bankName = "", chequeDate = "";

                if(collectionType == 1)
                {
                    payment = Titles.CASH;
                    amount  = String.format("%.2f", Double.parseDouble(receiptRepotrDO.cashAmt));
                    totalCashAmout = totalCashAmout + Double.parseDouble(receiptRepotrDO.cashAmt);
                }

                if(collectionType == 2)
                {
                    payment   = Titles.CHEQUE;
                    amount    = String.format("%.2f", Double.parseDouble(receiptRepotrDO.chequeAmt));
                    totalChequeAmount = totalChequeAmount + Double.parseDouble(receiptRepotrDO.chequeAmt);
                    chequeDate = receiptRepotrDO.chequeDate;
                    bankName   = receiptRepotrDO.bankDetail;
                }


                if(collectionType == 3)
                {
                    payment   = Titles.CREDIT_CARD;
                    amount    = String.format("%.2f", Double.parseDouble(receiptRepotrDO.creditCardAmt));
                    totalCreditAmount = totalCreditAmount + Double.parseDouble(receiptRepotrDO.creditCardAmt);
                    creditCardNo = receiptRepotrDO.creditCardNumber;
                    refNo   	 = receiptRepotrDO.refNumber;

                }

                if(collectionType == 4)
                {
                    payment   = Titles.MPESA;
                    amount    = String.format("%.2f", Double.parseDouble(receiptRepotrDO.mpesaAmt));
                    totalMpesaAmount = totalMpesaAmount + Double.parseDouble(receiptRepotrDO.mpesaAmt);
                }

                table.addCell(payment);
                table.addCell(amount);
                table.addCell(chequeDate);
                table.addCell(bankName);
                table.addCell(creditCardNo);
                table.addCell(refNo);

            }

            // All four kinds are summed, Mpesa included, whether or not the Mpesa line is printed
            // below. Example: cash 500, cheque 300, card 150 and Mpesa 0 give 950.
            double totalCollectedAmount = totalCashAmout+totalChequeAmount + totalCreditAmount + totalMpesaAmount;

            // Writes every row, 0 to -1 meaning through the last one, with the table's top-left at
            // the left margin and y 630. It returns the y just below the last row, and the totals
            // are stacked under that point in 20 point steps.
            float y = table.writeSelectedRows(0, -1, document.leftMargin(), 630, docWriter.getDirectContent());

            // Example: if the table ends at y 500, the cash total sits at 480 and each following
            // total 20 points lower.
            createHeadings(cb, 25, y - 20, Titles.TOTAL_CASH_AMOUNT + String.format("%.2f", totalCashAmout) + " " + this.currencyCode, 14);


				/*
					For Mpesa Integration

				 */
            if(Global.getInstance().getDeviceAppSetupDO().MpesaUrl.trim().length() > 0)
            {
                // When a Mpesa URL is configured, the Mpesa total takes the slot just under cash
                // and every later line moves down 20 points, so the discount lines land at y minus
                // 120 and minus 140.
                createHeadings(cb, 25, y - 40, Titles.TOTAL_MPESA_AMOUNT + (String.format("%.2f", totalMpesaAmount)) + " " + this.currencyCode, 14);
                createHeadings(cb, 25, y - 60, Titles.TOTAL_CHEQUE_AMOUNT + (String.format("%.2f", totalChequeAmount)) + " " + this.currencyCode, 14);
                createHeadings(cb, 25, y - 80, Titles.TOTAL_CREDIT_AMOUNT + (String.format("%.2f", totalCreditAmount)) + " " + this.currencyCode, 14);
                createHeadings(cb, 25, y - 100, Titles.TOTAL_COLLECTEDD_AMOUNT + (String.format("%.2f", totalCollectedAmount)) + " " + this.currencyCode, 14);

                // The discount shows only when it is present and above zero, and its own catch
                // keeps a bad discount value from stopping the rest of the receipt. Example:
                // collected 950 and a discount of 50 print a total of 1000.00.
                try
                {
                    if(receiptRepotrDO.discount.trim().length() > 0)
                    {
                        if(Double.parseDouble(receiptRepotrDO.discount) > 0.00) {
                            createHeadings(cb, 25, y - 120, Titles.DISCOUNT + String.format("%.2f", Double.parseDouble(receiptRepotrDO.discount)) + " " + this.currencyCode, 14);
                            createHeadings(cb, 25, y - 140, Titles.TOTAL_AMOUNT + String.format("%.2f", Double.parseDouble(receiptRepotrDO.discount) + totalCollectedAmount) + " " + this.currencyCode, 14);
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }else {
                // Without a Mpesa URL, the cheque total takes the slot right under cash, and the
                // discount lines sit at y minus 100 and minus 120.
                createHeadings(cb, 25, y - 40, Titles.TOTAL_CHEQUE_AMOUNT + String.format("%.2f", totalChequeAmount) + " " + this.currencyCode, 14);
                createHeadings(cb, 25, y - 60, Titles.TOTAL_CREDIT_AMOUNT + String.format("%.2f", totalCreditAmount) + " " + this.currencyCode, 14);
                createHeadings(cb, 25, y - 80, Titles.TOTAL_COLLECTEDD_AMOUNT + String.format("%.2f", totalCollectedAmount) + " " + this.currencyCode, 14);

                try
                {
                    if(receiptRepotrDO.discount.trim().length() > 0)
                    {
                        if(Double.parseDouble(receiptRepotrDO.discount) > 0.00) {
                            createHeadings(cb, 25, y - 100, Titles.DISCOUNT + String.format("%.2f", Double.parseDouble(receiptRepotrDO.discount)) + " " + this.currencyCode, 14);
                            createHeadings(cb, 25, y - 120, Titles.TOTAL_AMOUNT + String.format("%.2f", Double.parseDouble(receiptRepotrDO.discount) + totalCollectedAmount) + " " + this.currencyCode, 14);
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Closing here writes the file, and the finally check then finds the document already
            // closed.
            document.close();
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }finally
        {
            // This runs after a caught error too, so a document that was opened before the failure
            // is still closed and whatever was drawn is written out.
            if(document.isOpen())
                document.close();
        }
    }

    /**
     * Builds an order, invoice or return sheet. The first detail item supplies the type, customer
     * and dates, and every item becomes one line in a six-column table. A totals row, tag notes
     * and a footer line follow the table.
     */
    private void generateOrderPDF()
    {
        Document document = new Document();
        // This line is outside the try, so an empty detail list throws to the caller instead of
        // being printed.
        orderOrInvoiceDO  = (OrderOrInvoiceDO)arrayOfDetail.get(0);

        try
        {
            // The title comes from the item's transType, not from the report code given to the
            // constructor. Types 1 to 6 each map to one label; any other value leaves the title
            // empty, so the file name ends in _.pdf and no title text shows.
            int transactionType = Integer.parseInt(orderOrInvoiceDO.transType);
            String type 		  = "";

            if(transactionType == 1)
            {
                type = headers.ORDER_REPORT;
            }else if(transactionType == 2){
                type = headers.ORDER_GOOD_RETURN_INVOICE;
            }else if(transactionType == 3 ){
                type = headers.ORDER_BAD_RETURN_INVOICE;
            }else if(transactionType == 4) {
                type = headers.INVOCE_REPORT;
            }else if(transactionType == 5){
                type = headers.INVOCE_GOOD_RETURN_REPORT;
            }else if(transactionType == 6){
                type = headers.INVOCE_BAD_RETURN_REPORT;
            }
            // The file name joins the customer number, the document number and the title label
            // with underscores.
            PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(Utility.getPDFFile(this.context, orderOrInvoiceDO.custNumber + "_" + this.docNo + "_" + type + ".pdf")));
            document.open();
            PdfContentByte cb = docWriter.getDirectContent();
            initializeFonts();

            InputStream inputStream = context.getAssets().open("Header_Landscape.JPG");
            Bitmap bmp= BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] companyLogoByte = stream.toByteArray();
            Image companyLogo = Image.getInstance(companyLogoByte);
            companyLogo.setAbsolutePosition(25, 790);
            companyLogo.scalePercent(25f);
            document.add(companyLogo);

            InputStream line_inputStream = context.getAssets().open("Line_Landscape.JPG");
            Bitmap line_bmp= BitmapFactory.decodeStream(line_inputStream);
            line_inputStream.close();
            ByteArrayOutputStream line_stream = new ByteArrayOutputStream();
            line_bmp.compress(Bitmap.CompressFormat.PNG, 100, line_stream);
            byte[] line_companyLogoByte = line_stream.toByteArray();
            Image line_companyLogo = Image.getInstance(line_companyLogoByte);
            line_companyLogo.setAbsolutePosition(25, 780);
            line_companyLogo.scalePercent(25f);
            document.add(line_companyLogo);

            // Draws the type label as the 15 point title, in the same place the receipt uses.
            createHeadings(cb, 250, 750, type, 15);

            createHeadings(cb, 40, 720, headers.CUST_NO + orderOrInvoiceDO.custNumber, 10);
            createHeadings(cb, 40, 705, headers.CUST_NAME + orderOrInvoiceDO.custName, 10);
            createHeadings(cb, 40, 690, headers.ADDRESS   + orderOrInvoiceDO.custAddress, 10);
            createHeadings(cb, 40, 675, headers.CITY      + orderOrInvoiceDO.custCity, 10);
            createHeadings(cb, 40, 660, headers.SALESMAN    + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, 10);
            createHeadings(cb, 40, 645, headers.DISTRIBUTOR  + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 10);

            createHeadings(cb, 350, 720, headers.DOC_NO + this.docNo, 10);
            createHeadings(cb, 350, 705, headers.DATE 	+ utility.getconvertdate(orderOrInvoiceDO.transDate), 10);

            // Types 1 to 3 add a delivery date line above the payment type and route. Types 4 to 6
            // leave it out and move both of those lines up 15 points.
            if(transactionType == 1 || transactionType == 2 || transactionType == 3)
            {
                createHeadings(cb, 350, 690, headers.DELIVERY_DATE + utility.getConvertOrderDeliveryDate(orderOrInvoiceDO.deliveryDate), 10);
                // The payment type prints as stored on the item, without being mapped to a label.
                createHeadings(cb, 350, 675,  headers.PAY_TYPE_SUBTITLE    + orderOrInvoiceDO.paymentType, 10);
                createHeadings(cb, 350, 660, headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, 10);
            }
            else
            {
                createHeadings(cb, 350, 690,  headers.PAY_TYPE_SUBTITLE    + orderOrInvoiceDO.paymentType, 10);
                createHeadings(cb, 350, 675, headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, 10);
            }


			/*****************Order Detail*************************/
            float[] columnWidths   = new float[]{5, 1.5f, 1.5f, 1.5f, 1.5f, 2};

            // Relative widths sum to 13 units over 500 points: the description takes about 192
            // points, the four middle columns about 58 each, and the net amount about 77.
            PdfPTable table = new PdfPTable(columnWidths);
            table.setTotalWidth(500);

            PdfPCell cell = new PdfPCell(new Phrase(Titles.DESC));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.QTY));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.PRICE));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.PROMO));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.TAX));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(Titles.NETAMT));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            table.setHeaderRows(1);

            // Totals are doubles built by repeated addition and are rounded only when they are
            // formatted for the totals row.
            double            totalQuantity = 0.0,
                    totalGross 	  = 0.0,
                    totalPromo 	  = 0.0,
                    totalTax 	  = 0.0,
                    totalNet 	  = 0.0;
            String 	itemNumber 	  = "",
                    desc		  = "",
                    qty			  = "",
                    price		  = "",
                    promo		  = "",
                    tax 		  = "",
                    net 		  = "",
                    gAmount 	  = "",
                    transSubType  = "";

            // Item cells are added as the raw stored strings, so amounts print exactly as stored
            // while the totals row uses two decimals.
            for(int i = 0; i < arrayOfDetail.size(); i++)
            {
                // Reassigns the field, so after the loop it holds the last item.
                orderOrInvoiceDO = (OrderOrInvoiceDO)arrayOfDetail.get(i);

                itemNumber    = orderOrInvoiceDO.itemNumber;
                desc 		  = orderOrInvoiceDO.itemDisc;
                qty 		  = orderOrInvoiceDO.itemQty;
                price 		  = orderOrInvoiceDO.itemPrice;
                gAmount 	  = orderOrInvoiceDO.itemGrossAmt;
                promo 		  = orderOrInvoiceDO.promoAmt;
                tax 		  = orderOrInvoiceDO.tax;
                net 		  = orderOrInvoiceDO.netAmt;
                transSubType  = orderOrInvoiceDO.transSubType;

                table.addCell(desc);
                table.addCell(qty);
                table.addCell(price);
                table.addCell(promo);
                table.addCell(tax);
                table.addCell(net);

                // All four amounts and the quantity must parse as numbers. One non-numeric value
                // throws out of the loop, the outer catch takes it, and the document is closed
                // without the table.
                totalPromo    = totalPromo    +  Double.parseDouble(promo);
                totalQuantity = totalQuantity +  Double.parseDouble(orderOrInvoiceDO.itemQty);
                totalGross    = totalGross    +  Double.parseDouble(gAmount);
                totalTax      = totalTax      +  Double.parseDouble(tax);
                totalNet      = totalNet      +  Double.parseDouble(net);
            }

            // The totals row prints the quantity as a raw double and the amounts with two
            // decimals. For example, three items with a quantity of 2 each give "6.0", not "6.00".
            table.addCell("Total");
            table.addCell(""+ totalQuantity);
            // The gross total fills the third cell, which sits under the price title because the
            // table has no gross column; promotion, tax and net line up with their own titles.
            table.addCell(String.format("%.2f", totalGross));
            table.addCell(String.format("%.2f", totalPromo));
            table.addCell(String.format("%.2f", totalTax));
            table.addCell(String.format("%.2f", totalNet));

            // The table top is at y 630, as in the receipt, and the returned y places the tag
            // notes 20 and 40 points under the last row.
            float y =	table.writeSelectedRows(0, -1, document.leftMargin(), 630, docWriter.getDirectContent());

            // Types 1 and 4 get the free sample and promotion tag notes, types 3 and 6 get the
            // stale and damage notes, and types 2 and 5 get none.
            if(transactionType == 1 || transactionType == 4)
            {
                createHeadings(cb, 25, y - 20, Titles.TAG_FREE_SAMPLE_ITEM, 14);
                createHeadings(cb, 25, y - 40, Titles.TAG_PROMOTION_ITEM, 14);

            } else if(transactionType == 3 || transactionType == 6) {
                createHeadings(cb, 25, y - 20, Titles.TAG_STALE_ITEM, 14);
                createHeadings(cb, 25, y - 40, Titles.TAG_DAMAGE_ITEM, 14);
            }


            // The divider line is drawn again as a footer at 25, 10 near the bottom edge, wherever
            // the table ends.
            InputStream line_inputStream2 = context.getAssets().open("Line_Landscape.JPG");
            Bitmap line_bmp2= BitmapFactory.decodeStream(line_inputStream2);
            line_inputStream2.close();
            ByteArrayOutputStream line_stream2 = new ByteArrayOutputStream();
            line_bmp2.compress(Bitmap.CompressFormat.PNG, 100, line_stream2);
            byte[] line_companyLogoByte2 = line_stream2.toByteArray();
            Image line_companyLogo2 = Image.getInstance(line_companyLogoByte2);
            line_companyLogo2.setAbsolutePosition(25, 10);
            line_companyLogo2.scalePercent(25f);
            document.add(line_companyLogo2);
            document.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }finally
        {
            // Closing can itself throw, so it has its own catch to keep the finally block from
            // raising.
            try
            {
                if(document.isOpen())
                    document.close();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one line of text directly on the page, with x, y as the baseline start in points from
     * the bottom-left, using bfBold at the given size. The text is trimmed first, so leading
     * spaces cannot indent a line. Each call opens and ends its own text block, so calls can come
     * in any order once initializeFonts has set the font.
     */
    private void createHeadings(PdfContentByte cb, float x, float y, String text, int textSize){

        cb.beginText();
        cb.setFontAndSize(bfBold, textSize);
        cb.setTextMatrix(x,y);
        cb.showText(text.trim());
        cb.endText();
    }

    /**
     * Creates the standard Times-Roman font with CP1252 encoding and without embedding, and stores
     * it in bfBold. Failures are only printed, which leaves bfBold as it was before the call.
     */
    private void initializeFonts() {

        try {
            bfBold = BaseFont.createFont("Times-Roman", BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
