/*
 * Builds fixed-width plain-text report files, one public method per report, each writing to a File
 * through a PrintStream. The reports cover load and unload documents, orders and invoices, daily
 * sales, collections, customers, items, promotions, stock and balances. Header fields and columns
 * are laid out with Utility.PadChars, numeric text is parsed and printed with two decimals, and
 * totals are summed while the rows are written. Several reports query the local database through
 * Global's db object, opening and closing it around each query, and read session values from
 * Global's app data and TransactionalDO. The shared currencyCode is set once by the constructor;
 * failures are caught and logged, and every PrintStream method returns null.
 */
package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.BadUnloadLoadDO;
import com.seltator.zoom.DO.CategoryWiseItemReportDo;
import com.seltator.zoom.DO.CollectionReportDO;
import com.seltator.zoom.DO.CollectionTypeDO;
import com.seltator.zoom.DO.CustomerBydayReportDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerVisitSummaryReportDO;
import com.seltator.zoom.DO.DailySalesDetailDO;
import com.seltator.zoom.DO.DailySalesHeaderDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.LoadProductDO;
import com.seltator.zoom.DO.OrderDetailsDO;
import com.seltator.zoom.DO.OrderOrInvoiceDO;
import com.seltator.zoom.DO.OrderSummaryDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.PhysicalCountingDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.RecieptReportDO;
import com.seltator.zoom.DO.RequestLoadDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.DO.SalesDetailsDO;
import com.seltator.zoom.DO.SalesSummaryDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Writes the plain-text report files.
 */
/**
 * Writes the van stock, collection, stock summary and balance information reports to a print file.
 */
public class AllReportsFormatClass {

    NumberFormat format = NumberFormat.getCurrencyInstance();
    /**
     * currencyCode is appended after totals in many reports; it stays empty when the constructor's
     * lookup fails, so those totals end with a bare trailing space.
     */
    String currencySymbol = "", currencyCode = "";

    /**
     * Instance helper used for visit-date conversion and unit-code lookups; other Utility helpers
     * such as PadChars and getStackTrace are called statically through the class.
     */
    Utility utility;

    /**
     * Reads the currency code once through CustomCurrencyCode with the main context from Global.
     * If that throws, the trace is printed and currencyCode keeps its empty default; the object is
     * still usable and every report still writes.
     */
    public AllReportsFormatClass() {

        utility = new Utility();
        try {
            CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
            currencyCode = customCurrencyCode.getCurrencyCode(Global.getInstance().getMainContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bad unload/load document: a title taken from the first row's doc field, then
     * document, salesman, distributor, route and vehicle header lines, one row per item, and
     * finally quantity, gross and weight totals. The first row is read before the file is opened,
     * so an empty list throws IndexOutOfBoundsException into the outer catch and no file is
     * created. A list holding other types fails the same way with ClassCastException.
     */
    public PrintStream Printing_BadUnloadLoadReport_File(File sFileName,
                                                         String docNo, String empNo,
                                                         String empName, String distCode,String distName,String routeNo,String routeName,
                                                         String vehicle, ArrayList<Object> arrayOfDetails) {

        try {
            PrintStream ps;
            // Headers is created per call and supplies the label text that prefixes each header
            // field, such as the document, date and salesman labels.
            Headers headers = new Headers();

            //title
            BadUnloadLoadDO badUnloadLoadDo = (BadUnloadLoadDO)arrayOfDetails.get(0);
            String date = badUnloadLoadDo.date, header = badUnloadLoadDo.doc;
            System.out.println("Bad Unload Load Header :::" + header);

            // PrintStream(File) creates the file or truncates an existing one. The inner
            // try/finally closes it even when a row throws; the outer catch then logs the error,
            // and the rows written before the failure stay in the file.
            ps = new PrintStream(sFileName);
            try {
            // These console prints only trace the raw date and its DateConversion form; the header
            // line below formats the date with ChangeVisitDateTimeToDDMMYYYY instead.
            System.out.print("Date before Conversiong ::::: " + date);
            System.out.print("Date after Conversiong ::::: "
                    + Utility.DateConversion(date));

            //line
            ps.print("============================================================================================");
            // println("\r") writes a carriage return and then the platform line separator, so
            // every report line ends with that pair; all the other reports end their lines the
            // same way.
            ps.println("\r");

            // The title cell is 92 wide, the full line; the paired header cells below are 46 wide
            // each, so two fields share one line side by side.
            ps.print(Utility.PadChars(header, 92, 1));
            ps.println("\r");

            // The date comes from the first row's date field, not from a parameter; document
            // number, salesman, distributor, route and vehicle come from the caller.
            ps.print(Utility.PadChars(headers.DOC_NO + docNo, 46, 3));
            ps.print(Utility.PadChars(headers.DATE
                     + utility.ChangeVisitDateTimeToDDMMYYYY(date), 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
                    46, 3));
            ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode
                    + "-" + distName, 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.ROUTE + routeNo +"-"+routeName, 46, 3));
            ps.print(Utility.PadChars(headers.VEHICLE + vehicle, 46, 3));

            ps.println("\r");
            ps.print("============================================================================================");
            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

            // Column widths 10, 24, 10, 12, 10, 16 and 10 add up to 92, and each data row below
            // uses the same widths so values line up under their titles.
            ps.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
            ps.print(Utility.PadChars(Titles.DESC, 24, 3));
            ps.print(Utility.PadChars(Titles.QTY, 10, 2));
            ps.print(Utility.PadChars(Titles.PRICE, 12, 2));
            ps.print(Utility.PadChars(Titles.TYPE, 10, 2));
            ps.print(Utility.PadChars(Titles.GROSS, 16, 2));
            ps.print(Utility.PadChars(Titles.UOM, 10, 2));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

            // These totals run across all rows. totalQuantity is an int, so each quantity must be
            // whole-number text, while gross and weight are doubles.
            int totalQuantity = 0;
            double gross = 0,grossPrice = 0, totalWeight = 0;

            for (int i = 0; i < arrayOfDetails.size(); i++) {
                BadUnloadLoadDO badUnloadDo = (BadUnloadLoadDO) arrayOfDetails.get(i);

                String item           =    badUnloadDo.itemNumber;
                String desc           =    badUnloadDo.itemDescription;
                String qty            =    badUnloadDo.itemQuantity;
                String price          =    badUnloadDo.itemPrice;
                String gAmount        =    badUnloadDo.grossAmount;
                String uom            =    "";
                String weight         =    badUnloadDo.Weight;
                String type           =    badUnloadDo.itemType;

                // The unit code is parsed to an int and turned into a description. A missing or
                // non-numeric code is caught here and the UOM cell is left blank, so the row still
                // prints and still counts in the totals.
                try {
                    uom = utility.getDescriptionFromTypeCode(Integer.parseInt(badUnloadDo.unitMeasure), 18);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ps.print(Utility.PadChars(item, 10, 3));
                ps.print(Utility.PadChars(desc, 24, 3));
                ps.print(Utility.PadChars(qty, 10, 2));

                // Price is reformatted to two decimals, e.g. "3.5" becomes "3.50". A null or empty
                // price prints a fixed zero placeholder instead. Price is never added to any
                // total, so it does not need to be numeric for the totals.
                if(price!=null && !price.equals("")){
                    price = String.format("%.2f", Double.parseDouble(price));
                    ps.print(Utility.PadChars(price, 12, 2));
                } else {
                    ps.print(Utility.PadChars("0.00000", 12, 2));
                }

                // The type column prints itemType exactly as stored, without any lookup.
                ps.print(Utility.PadChars(type, 10, 2));

                // gross is zeroed for every row; without this, a row with an empty gross amount
                // would carry the previous row's value into grossPrice.
                gross = 0;
                if(gAmount!=null && !gAmount.equals("")){
                    gross = Double.parseDouble(gAmount);
                    ps.print(Utility.PadChars(String.format("%.2f", gross), 16, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 16, 2));
                }

                ps.print(Utility.PadChars(uom, 10, 2));

                ps.println("\r");

                // Quantities must be whole-number strings. "2.5" throws NumberFormatException and
                // ends the report at this row. Weight must also parse as a double.
                totalQuantity  +=Integer.parseInt(qty);
                totalWeight     +=Double.parseDouble(weight);
                // The total is the sum of the gross amounts, formatted once at the end. For
                // example, 12.5 + 7.25 prints "19.75" followed by a space and the currency code.
                grossPrice      +=gross;

            }


            // The dashed segments above the totals are made by padding an empty string with '-',
            // then placing them at widths 45 and 50 across the line.
            String str = Utility.PadChars("", 9, 3, '-');
            ps.print(Utility.PadChars(str, 45, 2));
            String space = Utility.PadChars("", 16, 3, '-');
            ps.print(Utility.PadChars(space, 50, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
            ps.print(Utility.PadChars(String.valueOf(totalQuantity), 35, 2));
            ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 40, 2));

            ps.println("\r");
            // Total weight sums each row's Weight string and prints it with two decimals, e.g.
            // weights 1.25 and 2.5 give "3.75" after the label.
            ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", totalWeight), 46, 3));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");

            // Flushing before the finally block closes the stream makes sure the buffered text
            // reaches the file.
            ps.flush();
            } finally {
            ps.close();
            }

        } catch (Exception e) {
            // Errors are printed and logged with the current date. The caller gets null in both
            // the success and the failure case, so it cannot tell them apart from the return
            // value.
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes the good unload/load document in nearly the same layout as the bad unload report, but
     * without the type column and with two rule lines at the top. The title comes from the first
     * row's docDiscription. An empty list fails on get(0) before the file is opened.
     */
    public PrintStream Printing_GoodUnloadLoadReport_File(File sFileName,
                                                          String docNo, String empNo,
                                                          String empName, String distCode,String distName,String routeNo,String routeName,
                                                          String vehicle, ArrayList<Object> arrayOfDetails) {

        try {
            PrintStream ps;
            Headers headers = new Headers();
            LoadProductDO prodDO = (LoadProductDO)arrayOfDetails.get(0);
            String header = prodDO.docDiscription, date = prodDO.date;

            ps = new PrintStream(sFileName);
            try {
            ps.print("============================================================================================");
            ps.println("\r");
            ps.print("============================================================================================");
            ps.println("\r");
            // The title is the first row's document description, printed across the full
            // 92-character width.
            ps.print(Utility.PadChars(header, 92, 1));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.DOC_NO + docNo, 46, 3));
            ps.print(Utility.PadChars(headers.DATE
                    + utility.ChangeVisitDateTimeToDDMMYYYY(date), 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
                    46, 3));
            ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode
                    + "-" + distName, 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.ROUTE + routeNo +"-"+routeName, 46, 3));
            ps.print(Utility.PadChars(headers.VEHICLE + vehicle, 46, 3));
            ps.println("\r");
            ps.print("============================================================================================");
            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

            // Title widths here are 10, 25, 10, 12, 18 and 10, and each data row reuses the same
            // widths.
            ps.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
            ps.print(Utility.PadChars(Titles.DESC, 25, 3));
            ps.print(Utility.PadChars(Titles.QTY, 10, 2));
            ps.print(Utility.PadChars(Titles.PRICE, 12, 2));
            ps.print(Utility.PadChars(Titles.GROSS, 18, 2));
            ps.print(Utility.PadChars(Titles.UOM, 10, 2));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

            int totalQuantity = 0;
            double gross = 0,grossPrice = 0, totalWeight = 0;

            for (int i = 0; i < arrayOfDetails.size(); i++) {
                LoadProductDO goodUnloadLoadDo = (LoadProductDO) arrayOfDetails.get(i);

                String item       =   goodUnloadLoadDo.itemNumber;
                String desc       =   goodUnloadLoadDo.itemDescription;
                String qty        =   goodUnloadLoadDo.itemQuantity;
                String price      =   goodUnloadLoadDo.itemPrice;
                String gAmount    =   goodUnloadLoadDo.grossAmount;
                String uom        =    "";
                String weight     =   goodUnloadLoadDo.Weight;

                // This is the same unit lookup the other load reports use: an unparsable
                // unitMeasure leaves the UOM cell empty but does not stop the row.
                try {
                    uom = utility.getDescriptionFromTypeCode(Integer.parseInt(goodUnloadLoadDo.unitMeasure), 18);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ps.print(Utility.PadChars(item, 10, 3));
                ps.print(Utility.PadChars(desc, 25, 3));
                ps.print(Utility.PadChars(qty, 10, 2));

                // A non-empty price must be numeric. Text such as "abc" throws
                // NumberFormatException, and the outer catch logs it after the inner finally has
                // closed the stream.
                if(price!=null && !price.equals("")){
                    double dprice = Double.parseDouble(price);
                    price = String.format("%.2f", dprice);
                    ps.print(Utility.PadChars(price, 12, 2));
                } else
                {
                    ps.print(Utility.PadChars("0.0000", 12, 2));
                }

                // An empty or null gross amount prints 0.00 and adds nothing to grossPrice.
                gross = 0;
                if(gAmount!=null && !gAmount.equals("")){
                    gross = Double.parseDouble(gAmount);
                    ps.print(Utility.PadChars(String.format("%.2f", gross), 18, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 18, 2));
                }

                ps.print(Utility.PadChars(uom, 10, 2));
                ps.println("\r");


                // Every quantity and weight must parse, or the report ends at this row.
                totalQuantity  +=Integer.parseInt(qty);
                totalWeight     +=Double.parseDouble(weight);
                grossPrice      +=gross;

            }


            // The footer segments are placed at widths 50 and 30; the totals on the next line then
            // use widths 10, 35 and 30.
            String str = Utility.PadChars("", 9, 3, '-');
            ps.print(Utility.PadChars(str, 50, 2));
            String space = Utility.PadChars("", 16, 3, '-');
            ps.print(Utility.PadChars(space, 30, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
            ps.print(Utility.PadChars(String.valueOf(totalQuantity), 35, 2));
            ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 30, 2));

            ps.println("\r");
            // Total weight is printed on its own line with two decimals after the label.
            ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", totalWeight), 46, 3));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");

            ps.flush();
            } finally {
            ps.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes the load product document. It uses the good unload layout and adds a reference line
     * when the first row carries a request-load document number. The summary lines print the
     * quantity and gross totals with the currency code.
     */
    public PrintStream Printing_LoadProductReport_File(File sFileName,
                                                       String docNo, String empNo,
                                                       String empName, String distCode,String distName,String routeNo,String routeName,
                                                       String vehicle, ArrayList<Object> arrayOfDetails) {

        try {
            PrintStream ps;
            Headers headers = new Headers();

            //title
            LoadProductDO loadProdDo = (LoadProductDO)arrayOfDetails.get(0);
            // The reference number and the title are both taken from the first row only; later
            // rows are read only for their item data.
            String loadProdRefNo = loadProdDo.reqLoadDocNumber, header = loadProdDo.docDiscription;
            System.out.println("Load Product Header " + header + loadProdRefNo);

            String date = loadProdDo.date;
            ps = new PrintStream(sFileName);
            try {

            ps.print("============================================================================================");
            ps.println("\r");
            ps.print(Utility.PadChars(header, 92, 1));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.DOC_NO + docNo, 46, 3));
            ps.print(Utility.PadChars(headers.DATE
                     + utility.ChangeVisitDateTimeToDDMMYYYY(date), 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
                    46, 3));
            ps.print(Utility.PadChars(headers.DISTRIBUTOR + distCode
                    + "-" + distName, 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.ROUTE + routeNo +"-"+routeName, 46, 3));
            ps.print(Utility.PadChars(headers.VEHICLE + vehicle, 46, 3));
            // The reference line is skipped for a null, empty or "0" reference. When it prints, it
            // starts on a new line with a blank 46-wide left cell, so the reference sits in the
            // right-hand half.
            if(loadProdRefNo!=null && !loadProdRefNo.equals("") && !loadProdRefNo.equals("0"))
            {
            	ps.println("\r");
                ps.print(Utility.PadChars(" ", 46, 3));
                ps.print(Utility.PadChars(headers.REF_NO + loadProdRefNo, 46, 3));
            }
            ps.println("\r");
            ps.print("============================================================================================");
            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

            // Title widths 10, 25, 10, 12, 18 and 17 add up to 92; the rows use the same widths.
            ps.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
            ps.print(Utility.PadChars(Titles.DESC, 25, 3));
            ps.print(Utility.PadChars(Titles.QTY, 10, 2));
            ps.print(Utility.PadChars(Titles.PRICE, 12, 2));
            ps.print(Utility.PadChars(Titles.GROSS, 18, 2));
            ps.print(Utility.PadChars(Titles.UOM, 17, 2));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

            int totalQuantity       = 0;
            double gross, grossPrice = 0, totalWeight = 0;

            for (int i = 0; i < arrayOfDetails.size(); i++) {
                LoadProductDO loadProdDo1 = (LoadProductDO) arrayOfDetails.get(i);

                String item    =   loadProdDo1.itemNumber;
                String desc    =   loadProdDo1.itemDescription;
                String qty     =   loadProdDo1.itemQuantity;
                String price   =   loadProdDo1.itemPrice;
                String gAmount =   loadProdDo1.grossAmount;
                String uom     =    "";
                String weight  =   loadProdDo1.Weight;

                try {
                    // If unitMeasure fails to parse, the UOM cell stays blank and the row still
                    // prints.
                    uom = utility.getDescriptionFromTypeCode(Integer.parseInt(loadProdDo1.unitMeasure), 18);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ps.print(Utility.PadChars(item, 10, 3));
                ps.print(Utility.PadChars(desc, 25, 3));
                ps.print(Utility.PadChars(qty, 10, 2));

                if(price!=null && !price.equals("")){
                    double dprice = Double.parseDouble(price);
                    price = String.format("%.2f", dprice);
                    ps.print(Utility.PadChars(price, 12, 2));
                } else {
                    ps.print(Utility.PadChars("0.0000", 12, 2));
                }

                gross = 0;
                if(gAmount!=null && !gAmount.equals("")){
                    gross = Double.parseDouble(gAmount);
                    ps.print(Utility.PadChars(String.format("%.2f", gross), 18, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 18, 2));
                }
                ps.print(Utility.PadChars(uom, 17, 2));
                ps.println("\r");

                // Each quantity must parse as an int and each weight as a double; a failure ends
                // the report at this row, after its cells and line break have been written.
                totalQuantity  +=Integer.parseInt(qty);
                totalWeight     +=Double.parseDouble(weight);
                grossPrice      +=gross;

            }


            String str = Utility.PadChars("", 9, 3, '-');
            ps.print(Utility.PadChars(str, 50, 2));
            String space = Utility.PadChars("", 16, 3, '-');
            ps.print(Utility.PadChars(space, 30, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
            ps.print(Utility.PadChars(String.valueOf(totalQuantity), 35, 2));
            ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 30, 2));

            ps.println("\r");
            // The second line break leaves an empty line between the totals and the closing rule.
            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");

            ps.flush();
            } finally {
            ps.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + utility.getStackTrace(e) + ";");
        }
        return null;

    }
	
	/**
	 * Writes one order or invoice document. The transaction type of the first record picks the
	 * title and the legend, and the header fields (customer, address, city, payment type,
	 * salesman, route) also come from that record. Each record then becomes one item row, and
	 * quantity, gross, promotion, tax and net are totalled. An empty list or a non-numeric
	 * transType fails before the file is opened.
	 */
	public PrintStream Printing_OrderOrInvoice_File(File sFileName, String docNumber,
	        String empNumber, String empName, String distNumber, String distName, String routeNumber, String routeName, String vehicleNumber, ArrayList<Object> orderOrInvoiceRecords) {

		OrderOrInvoiceDO orderInvoiceDo;
		PrintStream ps;
		try {

			Headers headers = new Headers();
			orderInvoiceDo = (OrderOrInvoiceDO) orderOrInvoiceRecords.get(0);
			// transType must be integer text. Types 1 to 6 each select one title, and any other
			// value leaves TITLE empty, so the title line prints blank.
			int Transtype = Integer.parseInt(orderInvoiceDo.transType);
			String TITLE = "";
			if(Transtype == 1)
			{
				TITLE = headers.ORDER_REPORT;
			}
			else if(Transtype == 2)
			{
				TITLE = headers.ORDER_GOOD_RETURN_INVOICE;
			}
			else if(Transtype == 3)
			{
				TITLE = headers.ORDER_BAD_RETURN_INVOICE; 
			}
			else if(Transtype == 4)
			{
				TITLE = headers.INVOCE_REPORT;
			}
			else if(Transtype == 5)
			{
				TITLE = headers.INVOCE_GOOD_RETURN_REPORT;
			}
			else if(Transtype == 6)
			{
				TITLE = headers.INVOCE_BAD_RETURN_REPORT;
			}
			
			System.out.print("Transaction Type : "+Transtype);
			Log.d("Transaction Type ::::"," "+Transtype);
			ps = new PrintStream(sFileName);
			try {
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(TITLE, 92, 1));
			
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			// The customer number, name, address and city come from the first record; the document
			// number is the docNumber parameter.
			ps.print(Utility.PadChars(headers.CUST_NO + orderInvoiceDo.custNumber,
					46, 3));
			ps.print(Utility.PadChars(headers.DOC_NO + docNumber, 46,
					3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.CUST_NAME
					+ orderInvoiceDo.custName, 46, 3));
			// The transaction date is converted with getconvertdate before it is shown.
			ps.print(Utility.PadChars(headers.DATE
					+ utility.getconvertdate(orderInvoiceDo.transDate),
					46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ADDRESS
					+ orderInvoiceDo.custAddress, 46, 3));
			
			
			// Orders and order returns also show the delivery date
			if(Transtype == 1 || Transtype == 2 || Transtype == 3)
				ps.print(Utility.PadChars(headers.DELIVERY_DATE
							+utility.getConvertOrderDeliveryDate(orderInvoiceDo.deliveryDate),46,3));
				
			
			ps.println("\r");
			// City and payment type share one line; payment type prints as stored in the record,
			// without lookup.
			ps.print(Utility.PadChars(headers.CITY + orderInvoiceDo.custCity,
					46, 3));
			
			
			ps.print(Utility.PadChars(headers.PAY_TYPE_SUBTITLE+orderInvoiceDo.paymentType, 46, 3));
			
			ps.println("\r");
			 
			// Salesman number and name come from the record, but the route cell joins the record's
			// route number with the routeName parameter.
			ps.print(Utility.PadChars(headers.SALESMAN
					+ orderInvoiceDo.empNumber + "-" + orderInvoiceDo.empName, 46,
					3));
			ps.print(Utility.PadChars(headers.ROUTE
					+ orderInvoiceDo.routeNumber + "- " +routeName, 46,
					3));
			ps.println("\r");
			// The distributor comes from the parameters, and a blank 46-wide cell fills the right
			// half of that line.
			ps.print(Utility.PadChars(headers.DISTRIBUTOR +distNumber+"-"+ distName, 46,
					3));
			
			ps.print(Utility.PadChars(" ", 46,
					3));
			
			
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Widths 7 and 22 plus six 10-wide numeric columns add up to 89, three short of the
			// 92-character rule.
			ps.print(Utility.PadChars(Titles.ITEM_NO, 7, 3));
			ps.print(Utility.PadChars(Titles.DESC, 22, 3));
			ps.print(Utility.PadChars(Titles.QTY, 10, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 10,2));
			ps.print(Utility.PadChars(Titles.GROSS, 10,2));
			ps.print(Utility.PadChars(Titles.PROMO, 10, 2));
			ps.print(Utility.PadChars(Titles.TAX, 10,2));
			ps.print(Utility.PadChars(Titles.NET, 10,2));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			int totQty = 0;
			double totGross = 0;
			double totPromo = 0;
			double totTax = 0;
			double totNet = 0;
			for (int i = 0; i < orderOrInvoiceRecords.size(); i++) {
				OrderOrInvoiceDO orderOrInvoiceDO = (OrderOrInvoiceDO) orderOrInvoiceRecords
						.get(i);
				Log.d("SIZE OF DETAILS","####"+orderOrInvoiceRecords.size());
				String itemNo = orderOrInvoiceDO.itemNumber;
				String itemDescription = orderOrInvoiceDO.itemDisc;
				String itemQty = orderOrInvoiceDO.itemQty;
				String itemPrice = orderOrInvoiceDO.itemPrice;
				String itemGrossAmt = orderOrInvoiceDO.itemGrossAmt;
				String promoAmt = orderOrInvoiceDO.promoAmt;
				String tax = orderOrInvoiceDO.tax;
				String netAmt = orderOrInvoiceDO.netAmt;
				String transType=orderOrInvoiceDO.transSubType;
				
				Log.d("Transaction Type"," "+transType);
				
				// The item number cell is only 7 wide here, narrower than in the load reports.
				ps.print(Utility.PadChars(itemNo, 7, 3));
				
				
				// transSubType must parse as an integer; a non-numeric value throws and ends the
				// report part-way through this row.
				int txt = Integer.parseInt(transType);
				
				// The description prefix marks the item sub type
				if(txt == 2 || txt  == 5)
				{
					// Sub types 2 and 5 get a "*" prefix, 3 and 6 get "#", and every other sub
					// type gets a space, so each description starts with a one-character marker.
					ps.print(Utility.PadChars("*"+itemDescription, 22, 3));
				}
				else if(txt == 3 || txt == 6)
				{
					ps.print(Utility.PadChars("#"+itemDescription, 22, 3));
				}
				else
					ps.print(Utility.PadChars(" "+itemDescription, 22, 3));
					
				ps.print(Utility.PadChars(itemQty, 10, 2));

				// The empty tests use compareTo(""). An empty price prints a zero placeholder, and
				// a null field throws NullPointerException, which ends the report.
				if (itemPrice.compareTo("") != 0){
					ps.print(Utility.PadChars(
							String.format("%.2f",Double.parseDouble(itemPrice)), 10,2));
				}else
					ps.print(Utility.PadChars("0.0000", 10,2));

				if (itemGrossAmt.compareTo("") != 0){
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(itemGrossAmt)), 10,
							2));
				}else{
					ps.print(Utility.PadChars("0.00", 10,
							2));
				}
				if (promoAmt.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(promoAmt)), 10,
							2));
					// The promotion, tax and net totals add only non-empty values, so an empty
					// cell prints 0.00 and leaves its total unchanged.
					totPromo = totPromo + Double.parseDouble(promoAmt);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				if (tax.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(tax)), 10,
							2));
					totTax = totTax + Double.parseDouble(tax);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				if (netAmt.compareTo("") != 0) {
					ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(netAmt)), 10,
							2));
					totNet = totNet + Double.parseDouble(netAmt);
				} else {
					ps.print(Utility.PadChars("0.00", 10, 2));
				}
				
				// itemQty is parsed without an empty check. An empty or decimal quantity throws
				// after the row's cells were printed but before its line break, so the last line
				// of the file is left unterminated.
				totQty += Integer.parseInt(itemQty);
				if (itemGrossAmt.compareTo("") != 0)
					totGross += Double.parseDouble(itemGrossAmt);
				ps.println("\r");
			}

			// Five dashed segments are placed at widths 40, 20, 10, 10 and 10, above the totals
			// row that follows.
			String temp = "";

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 40, 2));

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 20, 2));

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 10, 2));

			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 10, 2));
			
			temp = Utility.PadChars("", 9, 3, '-');
			ps.print(Utility.PadChars(temp, 10, 2));
			ps.println("\r");
			// The totals row holds quantity, then gross, promotion and tax with two decimals each.
			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			ps
					.print(Utility.PadChars(String.valueOf(totQty), 28,
							2));
			ps.print(Utility.PadChars(String.valueOf(String.format("%.2f", totGross)),
					20, 2));
			ps.print(Utility.PadChars(String.valueOf(String.format("%.2f", totPromo)),
					10, 2));
			ps.print(Utility.PadChars(String.valueOf(String.format("%.2f", totTax)), 10,
					2));
			// Net carries the currency code in parentheses, e.g. a net total of 1250.5 prints
			// "1250.50(USD)" when the code is USD.
			ps.print(Utility.PadChars(String.format("%.2f", totNet)+"("+currencyCode +")", 15,
					2));
			
			ps.println("\r");
			
			
			// Legend for the item markers
			if(Transtype == 1 || Transtype == 4)
			{
				// Types 1 and 4 list the free-sample and promotion tags, and types 3 and 6 list
				// the stale and damage tags; types 2 and 5 print no legend lines.
				ps.print(Titles.LEG+ Utility.PadChars(Titles.TAG_FREE_SAMPLE_ITEM, 46, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_PROMOTION_ITEM, 92, 3));	
			}
			else if(Transtype == 3 || Transtype == 6)
			{
				ps.print(Titles.LEG+ Utility.PadChars(Titles.TAG_STALE_ITEM, 46, 3));
				ps.println("\r");
				ps.print(Utility.PadChars(Titles.TAG_DAMAGE_ITEM, 92, 3));	
			}
			
			
			ps.println("\r");
			
		

			ps.flush();
			} finally {
			ps.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",
					new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes the daily sales report in several sections: a header, one line per sales document
	 * from arrayOfDetails, net totals read from OutOrderOrInvoiceHeader for the settlement, route
	 * and employee, the employee balance, the collection list with totals by type, and a customer
	 * visit summary counted from the database. The file is opened first, so an empty list still
	 * creates a file, unlike the document reports.
	 */
	public PrintStream Printing_DailySalesReport_File(File sFileName,
			String empNo, String routeNo, String settelmentNo,
			ArrayList<Object> arrayOfheaders,
			ArrayList<Object> arrayOfDetails,
			ArrayList<Object> collectionTypeDetails) {

		try {
			DailySalesDetailDO dailySalesDetailDO;
			DailySalesHeaderDO dailySalesHeaderDO = null;

			Headers headerLbls = new Headers();

			PrintStream po = new PrintStream(sFileName);
			try {

			// The header row is optional here: an empty list is caught and leaves
			// dailySalesHeaderDO null. It is dereferenced only in the branch taken when
			// isPlayStoreVersion is false, where a null header throws into the outer catch.
			try {
				dailySalesHeaderDO = (DailySalesHeaderDO) arrayOfheaders.get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Global g = Global.getInstance();

			// The document number shown is the settlement document number held in Global, not the
			// settelmentNo parameter that the queries below use.
			String settelmentDocNo = g.getEnd_route_settlement_doc_no();

			// The report date is today's date formatted as dd/MM/yyyy, not a date taken from the
			// data.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String currentDate = df.format(c.getTime());

			int i;

			po.print("============================================================================================");
			po.println("\r");

			po.print(Utility.PadChars(headerLbls.DAILY_SALES, 92, 1));

			po.println("\r");
			po.print("============================================================================================");
			po.println("\r");
			po.print(Utility.PadChars(headerLbls.DOC_NO + settelmentDocNo, 46,
					3));

			po.print(Utility.PadChars(headerLbls.DATE + currentDate, 46,
					3));
			po.println("\r");
			// When the config object exists and has isPlayStoreVersion set, the salesman,
			// distributor, route and vehicle cells come from Global's app data rather than from
			// the header row.
			if (Global.getInstance().getConfigDO() != null
					&& Global.getInstance().getConfigDO().isPlayStoreVersion) {
				po.print(Utility.PadChars(
						headerLbls.SALESMAN
								+ Global.getInstance().getAppDO().employeeName
								+ "-"
								+ Global.getInstance().getAppDO().employeeName,
						46, 3));
				po.print(Utility.PadChars(
						headerLbls.DISTRIBUTOR
								+ Global.getInstance().getAppDO().distributorCode
								+ "-"
								+ Global.getInstance().getAppDO().distributorCode,
						46, 3));
				po.println("\r");
				po.print(Utility.PadChars(
						headerLbls.ROUTE
								+ Global.getInstance().getAppDO().routeName
								+ "-"
								+ Global.getInstance().getAppDO().routeName,
						46, 3));
				po.print(Utility.PadChars(
						headerLbls.VEHICLE
								+ Global.getInstance().getAppDO().vehicleNumber
								+ "-"
								+ Global.getInstance().getAppDO().vehicleNumber,
						46, 3));
			} else {
				po.print(Utility.PadChars(headerLbls.SALESMAN
						+ dailySalesHeaderDO.empNumber + "-"
						+ dailySalesHeaderDO.empName, 46,
						3));
				po.print(Utility.PadChars(headerLbls.DISTRIBUTOR
						+ dailySalesHeaderDO.distCode + "-"
						+ dailySalesHeaderDO.distName, 46,
						3));
				po.println("\r");
				po.print(Utility.PadChars(headerLbls.ROUTE
						+ dailySalesHeaderDO.routeNumber + "-"
						+ dailySalesHeaderDO.routeName, 46,
						3));
				po.print(Utility.PadChars(headerLbls.VEHICLE
						+ dailySalesHeaderDO.routeNumber + "-"
						+ dailySalesHeaderDO.vehicleNumber, 46,
						3));
			}

			po.println("\r");
			po.print("============================================================================================");
			po.println("\r");
			// The section title for the document lines is centred across the full 92 width.
			po.print(Utility.PadChars(headerLbls.SALES_DETAIL, 92,
					1));

			po.println("\r");
			po.print("--------------------------------------------------------------------------------------------");
			po.println("\r");

			// Title widths 27, 16, 10, 10, 10, 10 and 9 add up to 92; the rows below use 19, 16,
			// 17, 10, 10, 10 and 9.
			po.print(Utility.PadChars(Titles.DOC_NO, 27, 3));
			po.print(Utility.PadChars(Titles.DOC_TYPE, 16, 3));
			po.print(Utility.PadChars(Titles.GROSSAMT, 10, 2));
			po.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
			po.print(Utility.PadChars(Titles.TAX, 10, 2));
			po.print(Utility.PadChars(Titles.NETAMT, 10, 2));
			po.print(Utility.PadChars(Titles.PAYMENT, 9, 2));
			po.println("\r");
			po.print("--------------------------------------------------------------------------------------------");
			po.println("\r");

			for (i = 0; i < arrayOfDetails.size(); i++) {
				dailySalesDetailDO = (DailySalesDetailDO) arrayOfDetails.get(i);
				po.print(Utility.PadChars(dailySalesDetailDO.docNo, 19,
						2));
				po.print(Utility.PadChars(dailySalesDetailDO.docDis, 16,
						2));
				// The detail amounts are parsed without an empty check, so grossAmt, promoAmt, tax
				// and netAmt must all hold numeric text. An empty or null value stops the report
				// at that row.
				po.print(Utility.PadChars(
						String.format("%.2f", Double
								.parseDouble(dailySalesDetailDO.grossAmt)), 17,
						2));
				po.print(Utility.PadChars(
						String.format("%.2f", Double
								.parseDouble(dailySalesDetailDO.promoAmt)), 10,
						2));
				po.print(Utility.PadChars(String.format("%.2f", Double
						.parseDouble(dailySalesDetailDO.tax)), 10,
						2));
				po.print(Utility.PadChars(String.format("%.2f", Double
						.parseDouble(dailySalesDetailDO.netAmt)), 10,
						2));
				// The payment cell prints the stored payment text as it is.
				po.print(Utility.PadChars(dailySalesDetailDO.payment, 9,
						2));
				po.println("\r");
			}

			String totalOrders = "0";
			// Orders are the summed NetAmount of TransactionType 1 headers that are not deleted
			// and have Status '1', limited to the given settlement, route and employee.
			String orderquery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(1)) and deleted = 0 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			// Each total gets its own open, query and close of the shared database object, and the
			// finally block closes it even when the query throws. SUM over no rows yields a null
			// column, which is stored as "0.0"; any exception leaves the total at its initial "0".
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(orderquery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalOrders = "0.0";
						} else {
							totalOrders = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalOrderReturns = "0";
			// Order returns use TransactionType 2 with the same filters, and they are subtracted
			// from the orders when printed.
			String orderReturnQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(2)) and deleted = 0 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(orderReturnQuery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalOrderReturns = "0.0";
						} else {
							totalOrderReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCashSale = "0";
			// Cash sales are TransactionType 4 with PaymentType 1; the credit query below uses
			// PaymentType 2, and the return queries repeat both filters with TransactionType 5.
			String cashsalequery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(4)) and deleted = 0 and PaymentType = 1 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(cashsalequery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCashSale = "0.0";
						} else {
							totalCashSale = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCreditSale = "0";
			String creditsalequery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(4)) and deleted = 0 and PaymentType = 2 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(creditsalequery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCreditSale = "0.0";
						} else {
							totalCreditSale = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCashSaleReturns = "0";
			// Cash returns are TransactionType 5 with PaymentType 1; they are subtracted from the
			// cash sales when printed.
			String returnCashSalesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(5)) and deleted = 0 and PaymentType = 1 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(returnCashSalesQuery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCashSaleReturns = "0.0";
						} else {
							totalCashSaleReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			String totalCreditSaleReturns = "0";
			String returnCreditSalesQuery = "Select sum(NetAmount) from OutOrderOrInvoiceHeader where (TransactionType IN(5)) and deleted = 0 and PaymentType = 2 and "
					+ " SettlementNumber = '"
					+ settelmentNo
					+ "' and RouteNumber = '"
					+ routeNo
					+ "' and EmployeeNumber = '"
					+ empNo
					+ "' and Status = '1'";
			try {
				Global.getInstance().getDbObj().openDataBase();
				Cursor cursor = Global.getInstance().getDbObj()
						.execQuery(returnCreditSalesQuery);
				if (cursor != null) {

					while (cursor.moveToNext()) {
						if (cursor.getString(0) == null) {
							totalCreditSaleReturns = "0.0";
						} else {
							totalCreditSaleReturns = cursor.getString(0);
						}
					}
				}
				cursor.close();

			} catch (Exception ex) {
				ex.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");

			} finally {
				Global.getInstance().getDbObj().close();
			}

			// Net orders are orders minus order returns, e.g. "500" and "120.5" print as 379.50.
			// Both strings start as "0" and are replaced only by "0.0" or the queried sum.
			po.print(Utility.PadChars(
					headerLbls.TOTAL_ORDERS
							+ String.format(
									"%.2f",
									Double.parseDouble(totalOrders)
											- Double.parseDouble(totalOrderReturns)),
					92, 3));
			po.println("\r");

			// Cash and credit figures are likewise sales minus returns for the same PaymentType.
			po.print(Utility
					.PadChars(
							headerLbls.TOTAL_CASH_SALES
									+ String.format(
											"%.2f",
											Double.parseDouble(totalCashSale)
													- Double.parseDouble(totalCashSaleReturns)),
							92, 3));
			po.println("\r");

			po.print(Utility
					.PadChars(
							headerLbls.TOTAL_CREDIT_SALES
									+ String.format(
											"%.2f",
											Double.parseDouble(totalCreditSale)
													- Double.parseDouble(totalCreditSaleReturns)),
							92, 3));
			po.println("\r");
			po.println("\r");
			// The employee balance comes from Global's app data and must be numeric text; an empty
			// or null value throws and ends the report here.
			po.print(Utility.PadChars(
					headerLbls.EMPLOYEE_BALANCE
							+ String.format("%.2f", Double
									.parseDouble(g.getAppDO().employeeBalance)),
					46, 3));
			po.println("\r");

			po.print("============================================================================================");
			po.println("\r");
			po.print(Utility.PadChars(headerLbls.COLLECTION_DETAIL, 92,
					1));

			po.println("\r");
			po.print("--------------------------------------------------------------------------------------------");
			po.println("\r");
			// The collection title widths 27, 17, 30 and 18 add up to 92, and each collection row
			// uses the same widths.
			po.print(Utility.PadChars(Titles.DOC_NO, 27, 3));
			po.print(Utility.PadChars(Titles.COLLECTION_TYPE, 17,
					2));
			po.print(Utility.PadChars(Titles.REF_NO, 30, 2));
			po.print(Utility.PadChars(Titles.AMOUNT, 18, 2));

			po.println("\r");
			// Collection amounts are split by ColType: 1 adds to the cash total, 2 to the cheque
			// total and 3 to the card total. Every row, whatever its type, also adds to
			// totalAmount, so other types count only in the grand total.
			double totalAmount = 0, totalCashAmount = 0, totalCheckAmount = 0, totalCardAmount = 0;
			for (i = 0; i < collectionTypeDetails.size(); i++) {
				CollectionTypeDO collectionTypeDO = (CollectionTypeDO) collectionTypeDetails
						.get(i);

				// ColType and collAmt must be numeric text; a bad value throws and ends the report
				// inside this section.
				int colType = Integer.parseInt(collectionTypeDO.ColType);

				if (colType == 1) {
					totalCashAmount += Double
							.parseDouble(collectionTypeDO.collAmt);
				}
				if (colType == 2) {
					totalCheckAmount += Double
							.parseDouble(collectionTypeDO.collAmt);

				}
				if (colType == 3) {
					totalCardAmount += Double
							.parseDouble(collectionTypeDO.collAmt);

				}

				// Each collection row prints document number, collection type text, reference
				// number and amount with two decimals.
				po.print(Utility.PadChars(collectionTypeDO.docNo, 27,
						3));
				po.print(Utility.PadChars(collectionTypeDO.CollectionType, 17,
						2));
				po.print(Utility.PadChars(collectionTypeDO.refNo, 30,
						2));
				po.print(Utility
						.PadChars(
								String.format("%.2f", Double
										.parseDouble(collectionTypeDO.collAmt)),
								18, 2));
				totalAmount = totalAmount
						+ Double.parseDouble(collectionTypeDO.collAmt);
				po.println("\r");
			}
			po.println("\r");

			// The per-type breakdown is printed only when the grand total is positive. With no
			// collections, or totals of zero or below, only a collected line of 0.00 is printed.
			if (totalAmount > 0) {
				po.print(Utility.PadChars(headerLbls.TOTAL_CASH_AMT
						+ String.format("%.2f", totalCashAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

				po.print(Utility.PadChars(headerLbls.TOTAL_CHEQUE_AMT
						+ String.format("%.2f", totalCheckAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

				po.print(Utility.PadChars(Titles.TOTAL_CREDIT_AMOUNT
						+ String.format("%.2f", totalCardAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

				po.print(Utility.PadChars(headerLbls.TOTAL_COLLECTED_AMT
						+ String.format("%.2f", totalAmount) + " "
						+ currencyCode, 92, 3));
				po.println("\r");

			} else {
				po.print(Utility.PadChars(headerLbls.TOTAL_COLLECTED_AMT
						+ "0.00" + " " + currencyCode, 92, 3));
				po.println("\r");
			}
			po.print("============================================================================================");
			po.println("\r");
			// The visit summary uses counts taken from the database rather than from the lists
			// passed in.
			po.print(Utility.PadChars(headerLbls.CUSTOMERS_VSIT_SUMAARY, 92,
					1));
			po.println("\r");
			String totalVisit = "0";

			String totalUnServiceCust = "0";
			String unServiceQuery = "";
			String serviceQuery = "";
			// Visits are counted by service date, or else from the start time of the ended route
			if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {

				// OutUnServicedCustomers keeps the service date in the back office form (MM/dd/yyyy)
				unServiceQuery = "Select COUNT(*) from OutUnServicedCustomers where ServiceDate = '"
						+ utility.YYYYMMDDintoUploadFormat(Global.getInstance().getAppDO().serviceDate)
						+ "' and SettlmentNumber = '"
						+ settelmentNo
						+ "' and RouteNumber = '"
						+ routeNo
						+ "' and EmployeeNumber = '"
						+ empNo
						+ "'";
				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(unServiceQuery);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalUnServiceCust = "0";
							} else {
								totalUnServiceCust = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}

				// In this branch, visits are the OutCustomerVisitDetail rows whose ServiceDate
				// equals the app's service date as stored, unconverted, for the same settlement,
				// route and employee.
				serviceQuery = "Select COUNT(*) from OutCustomerVisitDetail where ServiceDate = '"
						+ Global.getInstance().getAppDO().serviceDate
						+ "' "
						+ " and SettlementNumber = '"
						+ settelmentNo
						+ "' and RouteNumber = '"
						+ routeNo
						+ "' and EmployeeNumber = '"
						+ empNo + "'";

				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(serviceQuery);

					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalVisit = "0";
							} else {
								totalVisit = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}

			} else {

				Cursor cursor;
				// The route start time is looked up by matching Routeenddatetime to the end time
				// held in TransactionalDO. If several rows match, the last one read wins; if none
				// match, date stays null.
				String dateQuery = "Select Routestartdatetime  from OutRouteInfo "
						+ "where Routeenddatetime = '"
						+ TransactionalDO.getInstance().endTime + "'";

				String date = null;
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj()
							.execQuery(dateQuery);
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
					Global.getInstance().getDbObj().close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Unserviced customers are counted from the converted route start date onward,
				// compared against CurrentDate in the table.
				unServiceQuery = "Select COUNT(*) from OutUnServicedCustomers"
						+ " where  " + "CurrentDate >= '"
						+ Utility.DateConversion(date)
						+ "' and SettlmentNumber = '" + settelmentNo
						+ "' and RouteNumber = '" + routeNo
						+ "' and EmployeeNumber = '" + empNo + "'";
				Log.d("UnService Customer ::::", "::" + unServiceQuery);
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj()
							.execQuery(unServiceQuery);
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
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					Global.getInstance().getDbObj().close();
				}

				// Visits are counted from the raw start time onward. If no start time was found,
				// date is null and the SQL literal reads 'null'.
				serviceQuery = "Select COUNT(*) from OutCustomerVisitDetail "
						+ "where VisitstartdateTime >= " + "'" + date + "'"
						+ "  and SettlementNumber = '" + settelmentNo
						+ "' and RouteNumber = '" + routeNo
						+ "' and EmployeeNumber = '" + empNo + "'";
				Log.d("Service Query ::::", ":::::" + serviceQuery);
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj()
							.execQuery(serviceQuery);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								totalVisit = cursor.getString(0);
							} while (cursor.moveToNext());
						}
						cursor.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					Global.getInstance().getDbObj().close();
				}
			}

			// totalSchedule stays "0" if the count query fails, which also lowers the
			// visited-scheduled figure below.
			String totalSchedule = "0";
			String scheduleQuery = "";
			// Scheduled customers are counted in one of two ways. By service day, they are the
			// customers on this route that have a CustomerSchedulde row for the service date;
			// otherwise they are every customer whose RouteNumber matches.
			if (Global.getInstance().getAppSetupDO().byRouteOrServDay) {

				scheduleQuery = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON "
						+ "CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber WHERE "
						+ "(CustomerInfo.RouteNumber = '"
						+ routeNo
						+ "') AND CustomerSchedulde.ServiceDate = Global.getInstance().getAppDO().serviceDate)";

				scheduleQuery = "SELECT COUNT(*) FROM CustomerSchedulde INNER JOIN CustomerInfo ON "
						+ "CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber WHERE "
						+ "(CustomerInfo.RouteNumber = '"
						+ routeNo
						+ "') AND CustomerSchedulde.ServiceDate = '"
						+ Global.getInstance().getAppDO().serviceDate + "'";

				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(scheduleQuery);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalSchedule = "0";
							} else {
								totalSchedule = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}
			} else {
				scheduleQuery = "SELECT COUNT(*) FROM CustomerInfo "
						+ "where CustomerInfo.RouteNumber = '" + routeNo + "'";
				try {
					Global.getInstance().getDbObj().openDataBase();
					Cursor cursor = Global.getInstance().getDbObj()
							.execQuery(scheduleQuery);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							if (cursor.getString(0) == null) {
								totalSchedule = "0";
							} else {
								totalSchedule = cursor.getString(0);
							}
						}
					}
					cursor.close();

				} catch (Exception ex) {
					ex.printStackTrace();

					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(ex) + ";");

				} finally {
					Global.getInstance().getDbObj().close();
				}
			}

			// Total visits and total scheduled print as the raw count text.
			po.print(Utility.PadChars(headerLbls.TOTAL_VISITS + totalVisit, 46,
					3));
			po.println("\r");
			po.print(Utility.PadChars(
					headerLbls.TOTAL_SCHEDULED_CUSTOMERS + totalSchedule, 46,
					3));
			po.println("\r");

			// Visited scheduled customers are scheduled minus unserviced, and Math.round turns the
			// double difference back into a whole number, e.g. 25 scheduled and 7 unserviced print
			// 18.
			double totalVisitedScheduleCust = Double.parseDouble(totalSchedule)
					- Double.parseDouble(totalUnServiceCust);

			po.print(Utility.PadChars(
					headerLbls.TOTAL_VISITED_SCHEDULED_CUSTOMERS
							+ (Math.round(totalVisitedScheduleCust)), 46,
					3));
			po.println("\r");
			
			// The unserviced count prints last, followed by a blank line and the closing rule.
			po.print(Utility.PadChars(headerLbls.TOTAL_UNSERVICED_CUSTOMERS
					+ totalUnServiceCust, 46, 3));
			po.println("\r");
			
			po.println("\r");

			po.print("--------------------------------------------------------------------------------------------");
			po.flush();
			} finally {
			po.close();
			}

			return null;
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");

		}
		return null;
	}

	/**
	 * Writes sales details grouped by customer and then by document. For each new customer it
	 * scans the whole list for that customer's documents, and for each new document it scans the
	 * whole list again for that document's lines. Each block gets a header, a title row, the
	 * lines, and gross, promotion and net totals. The header list parameter is not read.
	 */
	public PrintStream Printing_SalesDetail_Fiile(File sFileName,
												  String distorCode,
												  String distName,
												  String routeNo,
												  String routeName,
												  String empNo,
												  String empName,
												  String curDate,
												  ArrayList<Object> arrayOfDetail,
												  ArrayList<Object> arrayOfHeaderDetail) {
		PrintStream ps = null;
		// docNumberTemp and custNumberTemp start as "0", so a customer or document numbered "0" is
		// not treated as new when it comes first.
		String docNumberTemp = "0", custNumberTemp = "0";

		try {

			Headers headers = new Headers();

			ps = new PrintStream(sFileName);
			try {

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_DETAIL, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, 46, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName,
					46, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					46, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate, 46, 3));
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				SalesDetailsDO salesDetailDO = (SalesDetailsDO) arrayOfDetail
						.get(i);
				// A customer group starts only when custNo differs from the previous group's
				// customer. Rows of one customer print as one group only when they are adjacent; a
				// customer seen again after another customer starts a second group.
				if (!custNumberTemp.equals(salesDetailDO.custNo)) {
					custNumberTemp = salesDetailDO.custNo;

					for (int j = 0; j < arrayOfDetail.size(); j++) {
						SalesDetailsDO salesDo = (SalesDetailsDO) arrayOfDetail
								.get(j);
						if (custNumberTemp.equals(salesDo.custNo)) {

							// Within the customer, a document block starts when docNo changes from
							// the last block printed, so the rows of one document are expected to
							// be adjacent as well.
							if (!docNumberTemp.equals(salesDo.docNo)) {
								docNumberTemp = salesDo.docNo;

								// The customer line is printed before every document block, using
								// the outer row's number and name.
								ps.print(Utility.PadChars(headers.CUSTOMER
										+ salesDetailDO.custNo + "-"
										+ salesDetailDO.custName, 92, 1));
								ps.println("\r");

								String document_Descposition = "";

								// quotes are doubled so the type value cannot break out of the SQL literal
								String fetchdocument_Position_Query = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
										+ String.valueOf(salesDo.type).replace("'", "''") + "'";

								try {
									Global.getInstance().getDbObj()
											.openDataBase();

									Cursor cursorDocumentDesc = Global
											.getInstance().getDbObj()
											.execQuery(
													fetchdocument_Position_Query);

									// If DocumentMaster has several rows for the type, the last
									// one read is used. With none, the description stays empty and
									// the document line ends with "-".
									if (cursorDocumentDesc != null) {
										while (cursorDocumentDesc.moveToNext()) {
											document_Descposition = cursorDocumentDesc
													.getString(cursorDocumentDesc
															.getColumnIndex("DocumentDescription"));
										}
									}

									cursorDocumentDesc.close();

								} catch (Exception e) {

									e.printStackTrace();
									Log.e("DEBUG", DateFormat.format(
											"MM/dd/yyyy", new java.util.Date())
											+ Utility.getStackTrace(e) + ";");
								} finally {
									Global.getInstance().getDbObj().close();
								}

								ps.print(Utility.PadChars(headers.DOC_NO
										+ salesDo.docNo + "-"
										+ document_Descposition, 92, 1));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								// Title widths 9, 15, 7, 9, 10, 12, 9, 9 and 12 add up to 92.
								ps.print(Utility.PadChars(Titles.ITEM_NO, 9, 3));
								ps.print(Utility.PadChars(Titles.DESC, 15, 3));
								ps.print(Utility.PadChars(Titles.QTY, 7, 2));
								ps.print(Utility.PadChars(Titles.TYPE, 9, 2));
								ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
								ps.print(Utility.PadChars(Titles.GROSSAMT, 12, 2));
								ps.print(Utility.PadChars(Titles.PROMOAMT, 9, 2));
								ps.print(Utility.PadChars(Titles.TAX, 9, 2));
								ps.print(Utility.PadChars(Titles.NETAMT, 12, 2));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								// These totals are reset for each document block, so each document
								// shows only its own sums.
								double totolGrossAmt = 0, totalPromoAmt = 0, totalTransAmt = 0;

								for (int k = 0; k < arrayOfDetail.size(); k++) {
									SalesDetailsDO salesLineDO = (SalesDetailsDO) arrayOfDetail
											.get(k);
									if (docNumberTemp
											.equals(salesLineDO.docNo)) {

										ps.print(Utility.PadChars(
												salesLineDO.itemNo, 9, 3));
										ps.print(Utility.PadChars(
												salesLineDO.itemDes, 15, 3));
										ps.print(Utility.PadChars(
												salesLineDO.itemQty, 7, 2));
										// The type column prints transSubType as stored, without a
										// description lookup.
										ps.print(Utility
												.PadChars(
														salesLineDO.transSubType,
														9,
														2));

										if (salesLineDO.itemPrice != null
												&& !salesLineDO.itemPrice
										.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.itemPrice)),
													10, 2));
										} else {
											ps.print(Utility.PadChars("0.0000",
													10, 2));
										}

										if (salesLineDO.grossAmt != null
												&& !salesLineDO.grossAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.grossAmt)),
													12, 2));
										} else {
											ps.print(Utility.PadChars("0.00",
													12, 2));
										}

										if (salesLineDO.promotAmt != null
												&& !salesLineDO.promotAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.promotAmt)),
													9, 2));
										} else {
											ps.print(Utility.PadChars("0.00", 9,
													2));
										}

										if (salesLineDO.tax != null
												&& !salesLineDO.tax
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(salesLineDO.tax)),
													9, 2));
										} else {
											ps.print(Utility.PadChars("0.00", 9,
													2));
										}

										if (salesLineDO.netDetailAmt != null
												&& !salesLineDO.netDetailAmt
														.equals("")) {
											ps.print(Utility.PadChars(
													String.format(
															"%.2f",
															Double.parseDouble(salesLineDO.netDetailAmt)),
													12, 2));
										} else {
											ps.print(Utility.PadChars(
													salesLineDO.netDetailAmt,
													12, 2));
										}

										ps.println("\r");

										// The totals parse grossAmt, promotAmt and netDetailAmt
										// without the checks used for the cells, so an empty
										// amount that printed as 0.00 throws here and stops the
										// report.
										totolGrossAmt += Double
												.parseDouble(salesLineDO.grossAmt);
										totalPromoAmt += Double
												.parseDouble(salesLineDO.promotAmt);
										totalTransAmt += Double
												.parseDouble(salesLineDO.netDetailAmt);
									}
								}

								// Each block closes with gross, promotion and net totals, each
								// followed by the currency code, e.g. "37.00 USD".
								ps.println("\r");
								ps.print(Utility.PadChars(headers.GROSS_AMOUNT
										+ String.format("%.2f", totolGrossAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.PROMOTION_AMOUNT
										+ String.format("%.2f", totalPromoAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.TRANSACTION_NET_AMOUNT
										+ String.format("%.2f", totalTransAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");
								docNumberTemp = salesDo.docNo;
							}
						}
					}
				}
			}
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
		}

		return null;
	}

	/**
	 * Writes order details with the same customer-then-document grouping as the sales detail
	 * report, but from OrderDetailsDO rows. The type column shows transType, the widths differ
	 * slightly, and each document block starts with a blank line before the customer line. The
	 * header list parameter is not read.
	 */
	public PrintStream Printing_OrderDetail_Fiile(File sFileName,
												  String distorCode, String distName, String routeNo,
												  String routeName, String empNo, String empName, String curDate,
												  ArrayList<Object> arrayOfDetail,
												  ArrayList<Object> arrayOfHeaderDetail) {

		PrintStream ps = null;
		String docNumberTemp = "0", custNumberTemp = "0";

		try {

			Headers headers = new Headers();

			ps = new PrintStream(sFileName);
			try {

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ORDER_DETAILS, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, 46, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName,
					46, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					46, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate, 46, 3));
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				OrderDetailsDO orderDetailDO = (OrderDetailsDO) arrayOfDetail
						.get(i);
				// As in the sales detail report, a customer group starts only when custNo changes,
				// so one customer's rows print together only when they are adjacent.
				if (!custNumberTemp.equals(orderDetailDO.custNo)) {
					custNumberTemp = orderDetailDO.custNo;

					for (int j = 0; j < arrayOfDetail.size(); j++) {
						OrderDetailsDO orderDo = (OrderDetailsDO) arrayOfDetail
								.get(j);
						if (custNumberTemp.equals(orderDo.custNo)) {

							if (!docNumberTemp.equals(orderDo.docNo)) {
								docNumberTemp = orderDo.docNo;

								ps.println("\r");
								ps.print(Utility.PadChars(headers.CUSTOMER
										+ orderDetailDO.custNo
										+ "-"
										+ orderDetailDO.custName, 92, 1));
								ps.println("\r");

								String document_Descposition = "";

								// quotes are doubled so the type value cannot break out of the SQL literal
								String fetchdocument_Position_Query = "SELECT DocumentDescription From DocumentMaster where TransactionType ='"
										+ String.valueOf(orderDo.type).replace("'", "''") + "'";

								try {
									Global.getInstance().getDbObj()
											.openDataBase();

									Cursor cursorDocumentDesc = Global
											.getInstance().getDbObj()
											.execQuery(
													fetchdocument_Position_Query);

									if (cursorDocumentDesc != null) {
										while (cursorDocumentDesc.moveToNext()) {
											document_Descposition = cursorDocumentDesc
													.getString(cursorDocumentDesc
															.getColumnIndex("DocumentDescription"));
										}
									}

									cursorDocumentDesc.close();

								} catch (Exception e) {

									e.printStackTrace();
									Log.e("DEBUG", DateFormat.format(
											"MM/dd/yyyy", new java.util.Date())
											+ Utility.getStackTrace(e) + ";");
								} finally {
									Global.getInstance().getDbObj().close();
								}

								ps.print(Utility.PadChars(headers.DOC_NO
										+ orderDo.docNo + "-"
										+ document_Descposition, 92, 1));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								// Title widths 9, 15, 7, 10, 10, 11, 10, 9 and 11 add up to 92.
								ps.print(Utility.PadChars(Titles.ITEM_NO, 9, 3));
								ps.print(Utility.PadChars(Titles.DESC, 15, 3));
								ps.print(Utility.PadChars(Titles.QTY, 7, 2));
								ps.print(Utility.PadChars(Titles.TYPE, 10, 2));
								ps.print(Utility.PadChars(Titles.PRICE, 10, 2));
								ps.print(Utility.PadChars(Titles.GROSSAMT, 11, 2));
								ps.print(Utility.PadChars(Titles.PROMOAMT, 10, 2));
								ps.print(Utility.PadChars(Titles.TAX, 9, 2));
								ps.print(Utility.PadChars(Titles.NETAMT, 11, 2));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");

								// These sums are per document block and start again at zero for
								// the next block.
								double totolGrossAmt = 0.0, totalPromoAmt = 0.0, totalTransAmt = 0.00;

								for (int k = 0; k < arrayOfDetail.size(); k++) {
									OrderDetailsDO orderDetailsDo = (OrderDetailsDO) arrayOfDetail
											.get(k);

									if (docNumberTemp
											.equals(orderDetailsDo.docNo)) {

										ps.print(Utility.PadChars(
												orderDetailsDo.itemNo, 9, 3));
										ps.print(Utility.PadChars(
												orderDetailsDo.itemDesc, 15, 3));
										ps.print(Utility.PadChars(
												orderDetailsDo.itemQty, 7, 2));

										ps.print(Utility.PadChars(
												orderDetailsDo.transType, 10, 2));

										if (orderDetailsDo.itemPrice != null
												&& !orderDetailsDo.itemPrice
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.itemPrice)),
													10, 2));
										} else {
											ps.print(Utility.PadChars("0.0000",
													10, 2));
										}

										if (orderDetailsDo.grossAmt != null
												&& !orderDetailsDo.grossAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.grossAmt)),
													11, 2));
										} else {
											ps.print(Utility.PadChars("0.00",
													11, 2));
										}

										if (orderDetailsDo.promoAmt != null
												&& !orderDetailsDo.promoAmt
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.promoAmt)),
													10, 2));
										} else {
											ps.print(Utility.PadChars("0.00",
													10, 2));
										}

										if (orderDetailsDo.tax != null
												&& !orderDetailsDo.tax
														.equals("")) {
											ps.print(Utility.PadChars(String
													.format("%.2f",
															Double.parseDouble(orderDetailsDo.tax)),
													9, 2));
										} else {
											ps.print(Utility.PadChars("0.00", 9,
													2));
										}

										if (orderDetailsDo.netDetailAmt != null
												&& !orderDetailsDo.netDetailAmt
														.equals("")) {
											ps.print(Utility.PadChars(
													String.format(
															"%.2f",
															Double.parseDouble(orderDetailsDo.netDetailAmt)),
															11, 2));
										} else {
											ps.print(Utility.PadChars(
													orderDetailsDo.netDetailAmt,
													11, 2));
										}
										ps.println("\r");

										// The totals parse the raw amounts, so every line needs
										// numeric grossAmt, promoAmt and netDetailAmt, even where
										// the cell printed a 0.00 placeholder.
										totolGrossAmt += Double
												.parseDouble(orderDetailsDo.grossAmt);
										totalPromoAmt += Double
												.parseDouble(orderDetailsDo.promoAmt);
										totalTransAmt += Double
												.parseDouble(orderDetailsDo.netDetailAmt);
									}
								}

								ps.println("\r");
								ps.print(Utility.PadChars(headers.GROSS_AMOUNT
										+ String.format("%.2f", totolGrossAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.PROMOTION_AMOUNT
										+ String.format("%.2f", totalPromoAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print(Utility.PadChars(headers.TRANSACTION_NET_AMOUNT
										+ String.format("%.2f", totalTransAmt)
										+ " " + currencyCode, 46, 3));
								ps.println("\r");

								ps.print("--------------------------------------------------------------------------------------------");
								ps.println("\r");
								docNumberTemp = orderDo.docNo;
							}
						}
					}
				}
			}
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
		}

		return null;
	}

	/**
	 * Writes one line per order with customer, document number, document description, net amount
	 * and delivery date, then the number of rows as the transaction count. No amounts are
	 * totalled.
	 */
	public PrintStream Printing_OrderSummary_Fiile(File sFileName,
			String distorCode, String distName, String routeNo,
			String routeName, String empNo, String empName, String curDate,
			ArrayList<Object> arrayOfDetail) {

		PrintStream ps = null;

		try {

			Headers headers = new Headers();

			ps = new PrintStream(sFileName);
			try {

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.ORDER_SUMAARY_DETAILS, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR + distorCode + "-"
					+ distName, 46, 3));
			ps.print(Utility.PadChars(headers.ROUTE + routeNo + "-" + routeName,
					46, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN + empNo + "-" + empName,
					46, 3));
			ps.print(Utility.PadChars(headers.DATE + curDate, 46, 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Title widths 11, 32, 19, 18 and 12 add up to 92.
			ps.print(Utility.PadChars(Titles.CUSTOMER_NO, 11, 3));
			ps.print(Utility.PadChars(Titles.DOC_NO, 32, 3));

			ps.print(Utility.PadChars(Titles.DOC_TYPE, 19, 2));
			// The net column title carries the currency code in parentheses after Titles.NETAMT,
			// so the rows print bare amounts.
			ps.print(Utility.PadChars(
					Titles.NETAMT + "(" + currencyCode + ")", 18, 2));
			ps.print(Utility
					.PadChars(Titles.DEL_DATE, 12, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {

				OrderSummaryDO orderSummaryDo = (OrderSummaryDO) arrayOfDetail
						.get(i);

				ps.print(Utility.PadChars(orderSummaryDo.custNo, 11, 3));
				ps.print(Utility.PadChars(orderSummaryDo.docNo, 32, 3));

				ps.print(Utility.PadChars(orderSummaryDo.docDesc, 19, 2));

				// An empty or null net amount prints 0.00; anything else must be numeric text.
				if (orderSummaryDo.netAmt != null
						&& !orderSummaryDo.netAmt.equals("")) {
					ps.print(Utility.PadChars(String.format(
							"%.2f",
							Double.parseDouble(orderSummaryDo.netAmt)), 18, 2));
				} else {
					ps.print(Utility.PadChars("0.00", 18, 2));
				}

				// The delivery date is passed through Utility.changeDateMMddyyyyToddMMMyyyy before
				// padding.
				ps.print(Utility.PadChars(
						Utility.changeDateMMddyyyyToddMMMyyyy(orderSummaryDo.delDate),
						12, 2));

				ps.println("\r");
			}

			// The transaction count is the list size, so it includes every row whatever its
			// amount.
			ps.print(Utility.PadChars(headers.TOTAL_TRANSACTION
					+ arrayOfDetail.size(), 46, 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
					+ Utility.getStackTrace(e) + ";");
		}

		return null;
	}

	/*Format of the Sales Summary Report*/
	public PrintStream Printing_SalesSummary_Fiile(File sFileName, String distorCode, String distName, String routeNo, String routeName, String empNo, String empName, String curDate, ArrayList<Object> arrayOfDetail)
	{
		// Writes one line per sales document with customer, document number, document type and net
		// amount, then the number of rows. The type is printed as stored and nothing is summed.
		try {
			Headers headers =new Headers();

			// printwidth and its half set the header cell widths; with 92 the halves are 46, the
			// same as in the other reports.
			int printwidth=92;

			PrintStream ps = new PrintStream(sFileName);
			try {

			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(headers.SALES_SUMMARY, printwidth, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DISTRIBUTOR+distorCode+"-" +distName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DATE+curDate, (printwidth/2), 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Title widths 15, 35, 29 and 13 add up to 92, and the net title carries the currency
			// code.
			ps.print(Utility.PadChars(Titles.CUSTOMER_NO, 15, 3));
			ps.print(Utility.PadChars(Titles.DOC_NO, 35, 3));
			ps.print(Utility.PadChars(Titles.DOC_TYPE, 29, 2));
			ps.print(Utility.PadChars(Titles.NETAMT+"("+currencyCode+")", 13, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i=0; i< arrayOfDetail.size(); i++)
			{
				SalesSummaryDO salesSummaryDo=(SalesSummaryDO)arrayOfDetail.get(i);

				ps.print(Utility.PadChars(salesSummaryDo.custNo, 15, 3));
				ps.print(Utility.PadChars(salesSummaryDo.docNo, 35, 3));
				ps.print(Utility.PadChars(salesSummaryDo.docType, 29, 2));

				// A net amount counts as missing when it is null or the text "null". An empty
				// string does not match this test and throws NumberFormatException.
				if(salesSummaryDo.netAmt !=null && !salesSummaryDo.netAmt.equals("null"))
					ps.print(Utility.PadChars(String.format("%.2f",Double.parseDouble(salesSummaryDo.netAmt)), 13, 2));
				else
					ps.print(Utility.PadChars("0.00", 13, 2));


				ps.println("\r");
			}


			// The transaction count is the list size.
			ps.print(Utility.PadChars(headers.TOTAL_TRANSACTION+arrayOfDetail.size(), (printwidth/2), 3));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");


			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}


	/**
	 * Writes a receipt for one collection document and reports whether it succeeded. It returns
	 * true when the whole file was written and false when any exception was caught, including an
	 * empty list, which fails on get(0) before the file is opened. Header fields come from the
	 * first row, and each row adds one payment line.
	 */
	public boolean Printing_ReceiptReport_Fiile(File sFileName, String docNo, ArrayList<Object> arrayOfDetails)
	{
		boolean succsess=true;

		try {

			Headers headers =new Headers();

			RecieptReportDO recieptDo = (RecieptReportDO) arrayOfDetails.get(0);
			// The collection date from the first row is shown in the header after
			// ChangeVisitDateTimeToDDMMYYYY.
			String date=recieptDo.colDate;

			PrintStream ps = new PrintStream(sFileName);
			try {

			int printwidth=92;

			ps.print(Utility.PadChars("============================================================================================", printwidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(headers.RECEIPT_REPORT, printwidth, 1));
			ps.println("\r");
			ps.print(Utility.PadChars("============================================================================================", printwidth, 1));
			ps.println("\r");

			// Customer number, name, address, city, salesman and route all come from the first
			// receipt row; the document number is the parameter.
			ps.print(Utility.PadChars(headers.CUST_NO+recieptDo.custNumber, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DOC_NO+docNo, (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CUST_NAME+recieptDo.custName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.ADDRESS+recieptDo.custAddress, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.CITY+recieptDo.custCity, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN+recieptDo.empNumber+"-"+recieptDo.empName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.ROUTE+recieptDo.routeNumber +"- "+ recieptDo.routeName, (printwidth/2), 3));
			ps.println("\r");

			// The distributor comes from Global's app data, not from the receipt rows.
			ps.print(Utility.PadChars(headers.DISTRIBUTOR+Global.getInstance().getAppDO().distributorCode+"-" +Global.getInstance().getAppDO().distributorName , printwidth, 3));
			ps.println("\r");

			// invoiceNumber must not be null, since trim() is called on it; a blank number skips
			// the invoice line.
			if(recieptDo.invoiceNumber.trim().length()>0)
			{
				ps.print(Utility.PadChars(headers.INVOICE+recieptDo.invoiceNumber, (printwidth/2), 3));
				ps.print(Utility.PadChars(headers.INV_DATE+recieptDo.invoiceDate, (printwidth/2), 3));
				ps.println("\r");
			}

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Title widths 14, 14, 13, 23, 17 and 11 add up to 92.
			ps.print(Utility.PadChars(Titles.PAYMENT_TYPE, 14, 3));
			ps.print(Utility.PadChars(Titles.AMOUNT, 14, 3));
			ps.print(Utility.PadChars(Titles.CHEQUE_DATE, 13, 2));
			ps.print(Utility.PadChars(Titles.BANK_NAME, 23, 2));
			ps.print(Utility.PadChars(Titles.CC_NO, 17, 2));
			ps.print(Utility.PadChars(Titles.REF_NO, 11, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			int collectionType;
			String chequeDate, bankName, creditCardNo,refNo,type,amount;
			double totalCashAmout=0.0,totalChequeAmount=0.0,totalCreditAmount=0.0,totalCollectedAmount;

			for (int i=0; i< arrayOfDetails.size(); i++)
			{
				RecieptReportDO receiptRepotrDO =(RecieptReportDO)arrayOfDetails.get(i);

				// colType picks which amount field is read: 1 uses cashAmt, 2 uses chequeAmt with
				// the cheque date and bank, and 3 uses creditCardAmt with the card and reference
				// numbers. Any other type prints a row of blank cells and adds nothing to the
				// totals.
				collectionType=Integer.parseInt(receiptRepotrDO.colType);
				// All the optional cells are reset for each row, so a cash row does not repeat a
				// previous cheque's date or bank.
				chequeDate=bankName=creditCardNo=refNo=type=amount="";

				if(collectionType==1)
				{
					type=Titles.CASH;
					amount=String.format("%.2f", Double.parseDouble(receiptRepotrDO.cashAmt));
					totalCashAmout+=Double.parseDouble(receiptRepotrDO.cashAmt);
				}

				if(collectionType==2)
				{
					type=Titles.CHEQUE;
					amount=String.format("%.2f", Double.parseDouble(receiptRepotrDO.chequeAmt));
					totalChequeAmount+=Double.parseDouble(receiptRepotrDO.chequeAmt);
					chequeDate=receiptRepotrDO.chequeDate;
					bankName=receiptRepotrDO.bankDetail;
				}

				if(collectionType==3)
				{
					type=Titles.CREDIT_CARD;
					amount=String.format("%.2f", Double.parseDouble(receiptRepotrDO.creditCardAmt));
					totalCreditAmount+=Double.parseDouble(receiptRepotrDO.creditCardAmt);
					creditCardNo=receiptRepotrDO.creditCardNumber;
					refNo=receiptRepotrDO.refNumber;
				}

				ps.print(Utility.PadChars(type, 14, 3));
				ps.print(Utility.PadChars(amount, 14, 3));
				ps.print(Utility.PadChars(chequeDate, 13, 3));
				ps.print(Utility.PadChars(bankName, 23, 2));
				ps.print(Utility.PadChars(creditCardNo, 17, 2));
				ps.print(Utility.PadChars(refNo, 11, 2));
				ps.println("\r");

			}

			// The collected total is the sum of the three type totals, e.g. 200 cash plus 150
			// cheque plus 100 card gives 450.00.
			totalCollectedAmount=totalCashAmout+totalChequeAmount+totalCreditAmount;

			ps.println("\r");

			// Each total line is the label, the amount with two decimals, a space and the currency
			// code.
			ps.print(Utility.PadChars(Titles.TOTAL_CASH_AMOUNT+String.format("%.2f",totalCashAmout)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_CHEQUE_AMOUNT+String.format("%.2f",totalChequeAmount)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_CREDIT_AMOUNT+String.format("%.2f",totalCreditAmount)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL_COLLECTEDD_AMOUNT+String.format("%.2f",totalCollectedAmount)+" "+currencyCode, printwidth, 3));
			ps.println("\r");

			// The discount prints only when it is non-blank and positive. The total amount line
			// then adds it to the collected total, e.g. 450 collected and 50 discount print
			// 500.00. discount must not be null, and non-numeric text throws and makes the method
			// return false.
			if(recieptDo.discount.trim().length()>0 && Double.parseDouble(recieptDo.discount)>0)
			{
				ps.print(Utility.PadChars(Titles.DISCOUNT+String.format("%.2f",Double.parseDouble(recieptDo.discount))+" "+currencyCode, printwidth, 3));
				ps.println("\r");

				ps.print(Utility.PadChars(Titles.TOTAL_AMOUNT+String.format("%.2f",Double.parseDouble(recieptDo.discount)+totalCollectedAmount)+" "+currencyCode, printwidth, 3));
				ps.println("\r");

			}

			ps.println("\r");

			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			succsess=false;
		}
		return succsess;
	}

	/**
	 * Writes a physical counting document: header fields, one row per counted item including its
	 * difference quantity, then quantity, gross and weight totals. The date is the first row's
	 * transEndTime, and an empty list fails on get(0) before the file is opened.
	 */
	public PrintStream Printing_PhysicalCounting_Fiile(File sFileName, String docNo, String empNo,String empName,String distCode,String distName, String routeNo, String routeName, String vehicle, ArrayList<Object> arrayOfDetails)
	{
		try {
			Headers headers =new Headers();

			PhysicalCountingDO physicalCountDo = (PhysicalCountingDO) arrayOfDetails.get(0);

			String docDes=physicalCountDo.docDes;
			String date=physicalCountDo.transEndTime;

			int printwidth=92;

			PrintStream ps = new PrintStream(sFileName);
			try {

			ps.print("============================================================================================");
			ps.println("\r");
			// The title is the PHYSICAL_COUNTING header text, not the document description carried
			// by the rows.
			ps.print(Utility.PadChars(headers.PHYSICAL_COUNTING, printwidth, 1));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.DOC_NO+docNo, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-" +distName, (printwidth/2), 3));
			ps.println("\r");

			ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, (printwidth/2), 3));
			ps.print(Utility.PadChars(headers.VEHICLE+vehicle, (printwidth/2), 3));
			ps.println("\r");


			ps.print("============================================================================================");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");
			// Title widths 9, 24, 8, 11, 10, 9, 12 and 9 add up to 92.
			ps.print(Utility.PadChars(Titles.ITEM_NO, 9, 3));
			ps.print(Utility.PadChars(Titles.DESC, 24, 3));
			ps.print(Utility.PadChars(Titles.QTY, 8, 2));
			ps.print(Utility.PadChars(Titles.PRICE, 11, 2));
			ps.print(Utility.PadChars(Titles.TYPE, 10, 2));
			ps.print(Utility.PadChars(Titles.DIFF, 9, 2));
			ps.print(Utility.PadChars(Titles.GROSS, 12, 2));
			ps.print(Utility.PadChars(Titles.UOM, 9, 2));

			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");


			int totalQuantity=0;
			String item,desc,qty,price,type,diff,gAmount,uom,weight;
			double gross,grossPrice=0.0,totalWeight=0.0;

			for (int i=0; i< arrayOfDetails.size(); i++)
			{
				PhysicalCountingDO physicalCountingDo=(PhysicalCountingDO)arrayOfDetails.get(i);

				item=physicalCountingDo.itemNo;
				desc=physicalCountingDo.itemDesc;
				qty=physicalCountingDo.itemQty;
				price=physicalCountingDo.itemPrice;
				type=physicalCountingDo.transSubType;
				diff=physicalCountingDo.diffQty;
				gAmount=physicalCountingDo.grossAmt;
				uom="";
				weight=physicalCountingDo.weight;

				try
				{
					// An unparsable unit code leaves the UOM cell blank, and the row still prints
					// and counts in the totals.
					uom=utility.getDescriptionFromTypeCode(Integer.parseInt(physicalCountingDo.uom), 18);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				ps.print(Utility.PadChars(item, 9, 3));
				ps.print(Utility.PadChars(desc, 24, 3));
				ps.print(Utility.PadChars(qty, 8, 2));

				// Price prints with two decimals, or as a zero placeholder when empty; it is not
				// summed.
				if(price !=null && !price.equals(""))
					ps.print(Utility.PadChars(String.format("%.2f",Double.parseDouble(price)), 11, 2));
				else
					ps.print(Utility.PadChars("0.0000", 11, 2));

				ps.print(Utility.PadChars(type, 10, 2));
				// The difference quantity is printed as stored and is not part of any total.
				ps.print(Utility.PadChars(diff, 9, 2));

				// A missing gross amount counts as zero
				gross=0.0;
				if(gAmount !=null && !gAmount.equals(""))
					gross=Double.parseDouble(gAmount);

				if(gAmount !=null && !gAmount.equals(""))
					ps.print(Utility.PadChars(String.format("%.2f",gross), 12, 2));
				else
					ps.print(Utility.PadChars("0.00", 12, 2));

				ps.print(Utility.PadChars(uom, 9, 2));
				ps.println("\r");

				// Quantities must be integer text and weights numeric; a failure ends the report
				// at this row.
				totalQuantity+=Integer.parseInt(qty);
				totalWeight+=Double.parseDouble(weight);
				grossPrice+=gross;
			}

			// The dashed segments are placed at widths 45 and 46 above the quantity and gross
			// totals.
			String str=Utility.PadChars("", 9, 3,'-');
			ps.print(Utility.PadChars(str, 45, 2));

			String space=Utility.PadChars("", 16, 3,'-');
			ps.print(Utility.PadChars(space, 46, 2));
			ps.println("\r");

			ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			ps.print(Utility.PadChars(String.valueOf(totalQuantity), 31, 2));
			ps.print(Utility.PadChars(String.format("%.2f",grossPrice)+" "+currencyCode, 44, 2));
			ps.println("\r");

			// Total weight prints with two decimals in a half-width cell.
			ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f",totalWeight), (printwidth/2), 3));
			ps.println("\r");

			ps.print("--------------------------------------------------------------------------------------------");


			ps.flush();
			} finally {
			ps.close();
			}

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
	/*****
	 * Print File method functionality :- writes the request load report into the given file
	 * Parameter list :- file, document number, salesman, distributor, route, vehicle, list of request load details
	 * Return type :- Print Stream (always null)
	 *	****/
	public PrintStream Printing_RequestLoadReport_Fiile(File file, String docNo, String emplyno, String empName, String distCode, String disName, String routeno, String routeName, String veh, ArrayList<Object> arraylist) {
		try {
			Headers headers = new Headers();
			// The title is the first row's docDiscription and the date is its date field; an empty
			// list fails on get(0) before the file is opened.
			RequestLoadDO detailsDO = (RequestLoadDO)arraylist.get(0);
			String docDiscription = detailsDO.docDiscription;
			String date = detailsDO.date;
			PrintStream out = new PrintStream(file);
			try {
			out.print("============================================================================================");
			out.println("\r");
			out.print(Utility.PadChars(docDiscription, 92, 1));
			out.println("\r");
			out.print(Utility.PadChars(headers.DOC_NO+docNo, 46, 3));
			out.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), 46, 3));
			out.println("\r");
			out.print(Utility.PadChars(headers.SALESMAN+emplyno+"-"+empName, 46, 3));
			out.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+disName, 46, 3));
			out.println("\r");
			out.print(Utility.PadChars(headers.ROUTE+routeno+"-"+routeName, 46, 3));
			out.print(Utility.PadChars(headers.VEHICLE+veh, 46, 3));
			out.println("\r");
			out.print("============================================================================================");
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			// Title widths 10, 25, 10, 12, 18 and 7 add up to 82; the rows use the same widths.
			out.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
			out.print(Utility.PadChars(Titles.DESC, 25, 3));
			out.print(Utility.PadChars(Titles.QTY, 10, 2));
			out.print(Utility.PadChars(Titles.PRICE, 12, 2));
			out.print(Utility.PadChars(Titles.GROSS, 18, 2));
			out.print(Utility.PadChars(Titles.UOM, 7, 2));
			
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			int qtyTotal = 0;
			double gross = 0, weight = 0;
			for (int i = 0; i < arraylist.size(); i++) {
				RequestLoadDO details = (RequestLoadDO)arraylist.get(i);
				String itemNo 	= details.itemNumber;
				String itemDesc = details.itemDescription;
				String itemQty 	= details.itemQuantity;
				String itemPrice = details.itemPrice;
				String grossTotalPrice = details.grossAmount;
				String uom = "";
				String weightLoad = details.Weight;
				
				try {
					// An unparsable unit code is caught and leaves the UOM cell blank.
					uom = utility.getDescriptionFromTypeCode(Integer.parseInt(details.unitMeasure), 18);
				} catch(Exception e) {
					e.printStackTrace();
				}
				out.print(Utility.PadChars(itemNo, 10, 3));
				out.print(Utility.PadChars(itemDesc, 25, 3));
				out.print(Utility.PadChars(itemQty, 10, 2));
				// Price prints with two decimals, or as a zero placeholder when empty.
				if (itemPrice != null && !itemPrice.equals(""))
					out.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(itemPrice)), 12, 2));
				else 
					out.print(Utility.PadChars("0.0000", 12, 2));
				
				// ct holds this row's gross, 0 when blank, and is both printed and added to the
				// gross total.
				double ct = 0;
				if (grossTotalPrice != null && !grossTotalPrice.equals(""))
					ct = Double.parseDouble(grossTotalPrice);
				if (grossTotalPrice != null && !grossTotalPrice.equals(""))
					out.print(Utility.PadChars(String.format("%.2f", ct), 18, 2));
				else
					out.print(Utility.PadChars("0.00", 18, 2));
				out.print(Utility.PadChars(uom, 7, 2));
				out.println("\r");
				// Quantity must be an integer, and weight must be numeric. A bad value
				// throws, and the outer catch leaves the rest of the file unwritten.
				qtyTotal += Integer.parseInt(itemQty);
				weight += Double.parseDouble(weightLoad);
				gross += ct;
				
			}
			// The dashed segments sit at widths 50 and 30, followed by the quantity total at 35
			// and gross with currency at 30.
			String _qty = Utility.PadChars("", 9, 3, '-');
			out.print(Utility.PadChars(_qty, 50, 2));
			String _gross = Utility.PadChars("", 16, 3, '-');
			out.print(Utility.PadChars(_gross, 30, 2));
			out.println("\r");
			out.print(Utility.PadChars(Titles.TOTAL, 10, 3));
			out.print(Utility.PadChars(String.valueOf(qtyTotal), 35, 2));
			String grossVal = String.format("%.2f", gross)+" "+currencyCode;
			out.print(Utility.PadChars(grossVal, 30, 2));
			out.println("\r");
			// Total weight sums every row's Weight and prints with two decimals.
			out.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", weight), 46, 3));
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.flush();
			} finally {
			out.close();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
		}
		return null;

	}
	
	/*****
	 * Print File method functionality :- writes the invoice order report into the given file
	 * Parameter list :- file, route obj, distributor obj, customer obj, order header obj, list of order details
	 * Return type :- Print Stream (always null)
	 *	****/
	public PrintStream Printing_InvoiceOrder_Fiile(File file, RouteInfoDO emp,
			DistributorDO distributor, CustomerInfoDO customer,
			OutOrderOrInvoiceHeaderDO outorder,
			ArrayList<Object> arraylist) {
		// out is declared outside the try so that the block after the catch can flush and close it
		// whether or not writing failed. The header cells here are aligned by hand with
		// space-filled StringBuilders instead of PadChars.
		PrintStream out = null;
		try {
			
			
			Headers headers = new Headers();
			out = new PrintStream(file);
			out.print("============================================================================================");
			
			out.println("\r");
			String headingline=("============================================================================================");
			// half of the line width; the right-hand column starts here
			int col=(headingline.length()) /2 ;
			// The title is indented by col spaces, so it starts at the middle of the line rather
			// than being centred on it.
			StringBuilder sb = new StringBuilder(col);
			for (int i = 0; i < col; i++) {
			  sb.append(" ");
			}
			out.print(sb);
			out.print(headers.INVOICE);
			out.println("\r");
			out.print("============================================================================================");
			out.println("\r");
			out.print(headers.CUST_NO);
			out.append(customer.CustomerNumber);
			String priHeading1=(headers.CUST_NO+customer.CustomerNumber);
			
			// When the left text is exactly col long, no filler is needed. Otherwise col minus its
			// length spaces are added, e.g. a 20-character customer cell with col 46 gets 26
			// spaces. A left text longer than col gives a negative count, and new StringBuilder
			// with a negative capacity throws NegativeArraySizeException, which ends the report.
			if (priHeading1.length()==col)
			{
				out.print(headers.DOC_NO);
				out.print(outorder.docNumber);
			} 
			else
			{
				int index=col-priHeading1.length();
				StringBuilder sbs = new StringBuilder(index);
				for (int j = 0; j < index; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.DOC_NO);
				out.print(outorder.docNumber);
			}
			out.println("\r");
			out.print(headers.CUST_NAME);
			out.print(customer.CustomerName);
			String priHeading2=(headers.CUST_NAME+customer.CustomerName);
			if (priHeading2.length()==col)
			{
				out.print(headers.DATE);
				// The date shown in the header is the order header's delivery date as stored,
				// without conversion.
				out.print(outorder.deliveryDate);	
			} 
			else
			{
				int index1=col-priHeading2.length();
				StringBuilder sbs = new StringBuilder(index1);
				for (int j = 0; j < index1; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.DATE);
				out.print(outorder.deliveryDate);
			}
			out.println("\r");
			// The address gets a line of its own with no right-hand field.
			out.print(headers.ADDRESS);
			out.print(customer.Address);
			out.println("\r");
			out.print(headers.CITY);
			out.print(customer.City);
			
			String priHeading3=(headers.CITY+customer.City);
			if (priHeading3.length()==col)
			{
				out.print(headers.PAY_TYPE_SUBTITLE);
				// The payment type comes from the customer record, not from the order header.
				out.print(customer.PayMentType);	
				
			} 
			else
			{
				
				int index2=col-priHeading3.length();
				StringBuilder sbs = new StringBuilder(index2);
				for (int j = 0; j < index2; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.PAY_TYPE_SUBTITLE);
				out.print(customer.PayMentType);
			}
			out.println("\r");
			out.print(headers.SALESMAN);
			// The salesman name comes from Global's app data and the route name from the route
			// object.
			out.print(Global.getInstance().getAppDO().employeeName);
			String priHeading4=(headers.SALESMAN+Global.getInstance().getAppDO().employeeName);
			if (priHeading4.length()==col)
			{
				out.print(headers.ROUTE);
				out.print(emp.routeName);
			} 
			else
			{
				int index3=col-priHeading4.length();
				StringBuilder sbs = new StringBuilder(index3);
				for (int j = 0; j < index3; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(headers.ROUTE);
				out.print(emp.routeName);	
			}
			
			out.println("\r");
			// The distributor prints only its name, without a code.
			out.print(headers.DISTRIBUTOR);
			out.print(distributor.distributorName );
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			// Item number and description titles are left-aligned by trailing spaces to 10 and 24.
			// The numeric titles are preceded by spaces, which right-aligns them in a 7-wide
			// column, a 10-wide column and four 11-wide columns.
			out.print(Titles.ITEM_NO);
			if(Titles.ITEM_NO.length()!=10)
			{
				
				int indexno=(10-Titles.ITEM_NO.length());
				StringBuilder sbs = new StringBuilder(indexno);
				for (int j = 0; j < indexno; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			out.print(Titles.DESC);
			if(Titles.DESC.length()!=24)
			{
				
				int indexdes=(24-Titles.DESC.length());
				StringBuilder sbs = new StringBuilder(indexdes);
				for (int j = 0; j < indexdes; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			
			if(Titles.QTY.length()!= 7)
			{
				int indexqty=(7-Titles.QTY.length());
				StringBuilder sbs = new StringBuilder(indexqty);
				for (int j = 0; j < indexqty; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.QTY);
				
			}
			if(Titles.PRICE.length()!=10)
			{
				int indexno=(10-Titles.PRICE.length());
				StringBuilder sbs = new StringBuilder(indexno);
				for (int j = 0; j < indexno; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.PRICE);
			}
			if(Titles.GROSS.length()!= 11)
			{
				int indexgross=(11-Titles.GROSS.length());
				StringBuilder sbs = new StringBuilder(indexgross);
				for (int j = 0; j < indexgross; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.GROSS);
			}
			if(Titles.PROMO.length()!= 11)
			{
				int indexprn=(11-Titles.PROMO.length());
				StringBuilder sbs = new StringBuilder(indexprn);
				for (int j = 0; j < indexprn; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.PROMO);
			}
			if(Titles.TAX.length()!= 11)
			{
				int indextax=(11-Titles.TAX.length());
				StringBuilder sbs = new StringBuilder(indextax);
				for (int j = 0; j < indextax; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.TAX);
			}
			if(Titles.NET.length()!=11)
			{
				int indexper=(11-Titles.NET.length());
				StringBuilder sbs = new StringBuilder(indexper);
				for (int j = 0; j < indexper; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(Titles.NET);
			}
			out.println("\r");
			out.print("--------------------------------------------------------------------------------------------");
			out.println("\r");
			// Only quantity and promotion are summed from the rows; the other totals come from the
			// order header.
			int sumofQty=0;
			double sumofPromoAmt=0;
			for (int i = 0; i < arraylist.size(); i++) {
				OutOrderOrInvoiceDetailDO obj1 = (OutOrderOrInvoiceDetailDO)arraylist.get(i);
				String ItemNo=obj1.itemNumber;
				String itemDesc=" ";
				// The description is looked up in ItemMaster for each row, with single quotes
				// doubled. The last matching row wins, and a missing item leaves a single space.
				String sqlQuery="select * from ItemMaster where ItemNumber='"+String.valueOf(ItemNo).replace("'", "''")+"'";
				try {
					
					Global.getInstance().getDbObj().openDataBase();		
					Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
				
				if(cursor!=null)
				{	
					while(cursor.moveToNext())
					{
					  itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
					}
				}
				cursor.close();
				
				}
				catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
			}
			finally
			{
				Global.getInstance().getDbObj().close();
			}
			String ItemDesc=itemDesc;
			String ItemQty=obj1.qty;
			String ItemPrice=obj1.itemPrice;
			String ItemGross=obj1.grossAmount;
			String ItemPromo=obj1.promotionAmount;
			String ItemTax=obj1.tax;
			String ItemNet=obj1.netAmount;
			
			// The item number is left-aligned with trailing spaces to 10.
			out.print(ItemNo);
			if(ItemNo.length()!=10)
			{	
				int indexst=(10-ItemNo.length());
				StringBuilder sbs = new StringBuilder(indexst);
				for (int j = 0; j < indexst; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			// Descriptions up to 24 characters are right-aligned with leading spaces; longer ones
			// are printed whole, which pushes the rest of the row to the right.
			if(ItemDesc.length()<=24)
			{
				int indexde=(24-ItemDesc.length());
				StringBuilder sbs = new StringBuilder(indexde);
				for (int j = 0; j < indexde; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				out.print(ItemDesc);
			}
			else
			{
				out.print(ItemDesc);
				
			}
			
			// The numeric cells are right-aligned: quantity in 7, price in 10, and gross,
			// promotion, tax and net in 11, using the stored text without reformatting. A value
			// longer than its width makes the filler count negative, and the StringBuilder
			// constructor then throws.
			if(ItemQty.length()!= 7)
			{	
				int indexqty=(7-ItemQty.length());
				StringBuilder sbs = new StringBuilder(indexqty);
				for (int j = 0; j < indexqty; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			} 
			out.print(ItemQty);
			
			// Quantity must be integer text, since it feeds the quantity total.
			int realQt=Integer.parseInt(ItemQty);
			sumofQty += realQt;
			
			if(ItemPrice.length()!=10)
			{
				int indexpr=(10-ItemPrice.length());
				StringBuilder sbs = new StringBuilder(indexpr);
				for (int j = 0; j < indexpr; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			out.print(ItemPrice);
			if(ItemGross.length()!= 11)
			{
				int indexgr=(11-ItemGross.length());
				StringBuilder sbs = new StringBuilder(indexgr);
				for (int j = 0; j < indexgr; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			out.print(ItemGross);
			
			// The promotion amount must parse as a number. A non-numeric value throws,
			// and the outer catch then stops the report at this row.
			double realPamt=Double.parseDouble(ItemPromo);
			sumofPromoAmt += realPamt;
			
			if(ItemPromo.length()!= 11)
			{
				int indexpro=(11-ItemPromo.length());
				StringBuilder sbs = new StringBuilder(indexpro);
				for (int j = 0; j < indexpro; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
			}
			out.print(ItemPromo);
			if(ItemTax.length()!= 11)
			{
				int indextax=(11-ItemTax.length());
				StringBuilder sbs = new StringBuilder(indextax);
				for (int j = 0; j < indextax; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
				
			}
			out.print(ItemTax);
			if(ItemNet.length()!= 11)
			{
				int indexnet=(11-ItemNet.length());
				StringBuilder sbs = new StringBuilder(indexnet);
				for (int j = 0; j < indexnet; j++) {
					sbs.append(" ");
				}
				out.print(sbs);
		
			}
			out.print(ItemNet);
			out.println("\r");
					
					
		}
		out.println("\r");
		
		// The underline row is 34 spaces followed by groups of 7 and 9 dashes separated by spaces,
		// placed under the quantity and amount columns.
		StringBuilder sb1 = new StringBuilder(34);
		for (int i = 0; i < 34; i++) {
		  sb1.append(" ");
		}
		out.print(sb1);
		StringBuilder sbb1 = new StringBuilder(7);
		for (int i = 0; i < 7; i++) {
		  sbb1.append("-");
		}
		out.print(sbb1);
		
		StringBuilder sbt = new StringBuilder(10);
		for (int i = 0; i < 10; i++) {
		  sbt.append(" ");
		}
		out.print(sbt);
		StringBuilder lspace = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  lspace.append(" ");
		}
		out.print(lspace);
		StringBuilder sbb2 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
		  sbb2.append("-");
		}
		out.print(sbb2);
		StringBuilder space = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  space.append(" ");
		}
		out.print(space);
		StringBuilder sbb3 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
		  sbb3.append("-");
		}
		out.print(sbb3);
		StringBuilder nspace = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  nspace.append(" ");
		}
		out.print(nspace);
		StringBuilder sbb4 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
			sbb4.append("-");
		}
		out.print(sbb3);
		StringBuilder lnspace = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
		  lnspace.append(" ");
		}
		out.print(lnspace);
		StringBuilder sbb5 = new StringBuilder(9);
		for (int i = 0; i < 9; i++) {
		  sbb5.append("-");
		}
		out.print(sbb5);
		out.println("\r");
		
		// The label is padded to 34, so the quantity total starts under the quantity column,
		// because the item and description widths are 10 plus 24.
		out.print(Titles.TOTAL);
		if(Titles.TOTAL.length()!=34)
		{	
			int indexprt=(34-Titles.TOTAL.length());
			StringBuilder sbs = new StringBuilder(indexprt);
			for (int j = 0; j < indexprt; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
		}
		String totalqty=String.valueOf(sumofQty);
		if(totalqty.length()!= 7)
		{	
			int indextotal=(7-totalqty.length());
			StringBuilder sbs = new StringBuilder(indextotal);
			for (int j = 0; j < indextotal; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
		}
		out.print(totalqty);
		StringBuilder totalprice = new StringBuilder(10);
		for (int i = 0; i < 10; i++) {
		  totalprice.append(" ");
		}
		// Ten spaces stand in for the price column, which has no total.
		out.print(totalprice);
		// The gross, tax and net totals are the order header's stored strings, while the promotion
		// total is the sum of the rows formatted with two decimals.
		String totalgross=outorder.grossSales;
		// These loops start at 1 and one extra space is printed after them, so the filler is still
		// 11 minus the length, e.g. "125.50" gets 5 spaces. The header strings must not be null.
		if(totalgross.length()!= 11)
		{	
			int indextotalgs=(11-totalgross.length());
			StringBuilder sbs = new StringBuilder(indextotalgs);
			for (int j = 1; j < indextotalgs; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
		}
		out.print(totalgross);
		
		String totalpromo=String.format("%.2f", sumofPromoAmt);
		if(totalpromo.length()!= 11)
		{	
			int indextotalpo=(11-totalpromo.length());
			StringBuilder sbs = new StringBuilder(indextotalpo);
			for (int j = 1; j < indextotalpo; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
		}
		out.print(totalpromo);
		
		String totaltax=outorder.totalTaxes;
		if(totaltax.length()!=11)
		{	
			int indextotaltt=(11-totaltax.length());
			StringBuilder sbs = new StringBuilder(indextotaltt);
			for (int j = 1; j < indextotaltt; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
		}
		out.print(totaltax);
		
		String totalnet=outorder.netAmount;
		if(totalnet.length()!= 11)
		{	
			int indextotalne=(11-totalnet.length());
			StringBuilder sbs = new StringBuilder(indextotalne);
			for (int j = 1; j < indextotalne; j++) {
				sbs.append(" ");
			}
			out.print(sbs);
			out.print(" ");
		}
		out.print(totalnet);
		out.println("\r");
		out.println("\r");
		// The legend always lists the free-sample and promotion tags here, whatever the document
		// type.
		out.print(Titles.LEG);
		out.print(Titles.TAG_FREE_SAMPLE_ITEM);
		out.println("\r");
		out.print("    ");               
		out.print(Titles.TAG_PROMOTION_ITEM);
		out.println("\r");
	}
	catch (Exception e) 
	{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
	}
		
	// This runs after both the normal and the failed path; out is null only when the PrintStream
	// constructor itself failed.
	if (out != null) {
		out.flush();
		out.close();
	}
	return null;
}//-----------------------------Print file method close----------------------------------//


    /**
     * Writes a single order's detail: distributor, route, salesman, delivery date, customer and
     * document number, then one line per item with its description looked up in ItemMaster. It
     * ends with gross and net from the header and a promotion total summed from the rows. Padding
     * is built by string concatenation, so a value wider than its column gets no filler instead of
     * throwing.
     */
    public PrintStream Printing_OrderDetails_Fiile(File sFilename,
                                                   RouteInfoDO routeInfoDO, DistributorDO distributorDO, CustomerInfoDO customerInfoDO,
                                                   OutOrderOrInvoiceHeaderDO headerDO, ArrayList<Object> arrayOfDetail) {
        PrintStream ps = null;
        try {
            Headers headers = new Headers();
            // ps is opened inside the try and closed in the finally, which also flushes any
            // partial output after an exception.
            ps = new PrintStream(sFilename);

            String headerLine = "============================================================================================";
            String footerLine = "--------------------------------------------------------------------------------------------";
            String reportName = headers.ORDER_DETAILS;

            String itemNo = Titles.ITEM_NO;
            String desc = Titles.DESC;
            String qty = Titles.QTY;
            String price = Titles.PRICE;
            String gross = Titles.GROSS;
            String promo = Titles.PROMO;
            String tax = Titles.TAX;
            String net = Titles.NET;

            ps.print(headerLine);
            ps.println("\r");

            String mainSpace = "";
            int col = headerLine.length();
            // col is half the rule length. The title starts after col spaces, and each right-hand
            // header field starts at column col when the left text is shorter.
            col = col / 2;

            for (int i = 0; i < col; i++) {
                mainSpace = mainSpace + " ";
            }
            ps.print(mainSpace);
            ps.print(reportName);
            ps.println("\r");
            ps.print(headerLine);
            ps.println("\r");


            ps.print(headers.DISTRIBUTOR);
            ps.append(distributorDO.distributorName);
            String firstLine = headers.DISTRIBUTOR + distributorDO.distributorName;
            int len = firstLine.length();
            if (len == col) {
                ps.print(headers.ROUTE);
                ps.print(routeInfoDO.routeName);
            } else {

                // A left text longer than col makes fill negative; the loop then adds nothing and
                // the right field follows directly.
                int fill = col - len;
                mainSpace = "";

                for (int i = 0; i < fill; i++) {
                    mainSpace = mainSpace + " ";
                }
                ps.print(mainSpace);
                ps.print(headers.ROUTE);
                ps.print(routeInfoDO.routeName);
            }

            ps.println("\r");

            ps.print(headers.SALESMAN);
            ps.print(Global.getInstance().getAppDO().employeeName);
            String first = headers.SALESMAN + Global.getInstance().getAppDO().employeeName;

            int Dlen = first.length();
            if (Dlen == col) {
                ps.print(headers.DATE);
                ps.print(headerDO.deliveryDate);
            } else {

                int fill = col - Dlen;
                mainSpace = "";

                for (int i = 0; i < fill; i++) {
                    mainSpace = mainSpace + " ";
                }
                ps.print(mainSpace);
                ps.print(headers.DATE);
                ps.print(headerDO.deliveryDate);
            }

            ps.println("\r");

            ps.print(headers.CUST_NAME);
            ps.print(customerInfoDO.CustomerName);
            ps.println("\r");

            // A "#" is added after the document label before the number.
            ps.print(headers.DOC_NO + "#");
            ps.print(headerDO.docNumber);
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");
            // The column titles use the same widths as the invoice report: 10 and 24 left-aligned,
            // then 7, 10 and four 11-wide columns right-aligned.
            ps.print(itemNo);
            if (itemNo.length() != 10) {
                int fill = 10 - itemNo.length();
                itemNo = "";
                for (int i = 0; i < fill; i++) {
                    itemNo = itemNo + " ";
                }
                ps.print(itemNo);
            }

            ps.print(desc);
            if (desc.length() != 24) {
                int fill = 24 - desc.length();
                desc = "";
                for (int i = 0; i < fill; i++) {
                    desc = desc + " ";
                }
                ps.print(desc);
            }

            if (qty.length() != 7) {
                int fill = 7 - qty.length();
                qty = "";
                for (int i = 0; i < fill; i++) {
                    qty = qty + " ";
                }
                ps.print(qty);
                ps.print(Titles.QTY);
            }
            if (price.length() != 10) {
                int fill = 10 - price.length();
                price = "";
                for (int i = 0; i < fill; i++) {
                    price = price + " ";
                }
                ps.print(price);
                ps.print(Titles.PRICE);
            }

            if (gross.length() != 11) {
                int fill = 11 - gross.length();
                gross = "";
                for (int i = 0; i < fill; i++) {
                    gross = gross + " ";
                }
                ps.print(gross);
                ps.print(Titles.GROSS);
            }
            if (promo.length() != 11) {
                int fill = 11 - promo.length();
                promo = "";
                for (int i = 0; i < fill; i++) {
                    promo = promo + " ";
                }
                ps.print(promo);
                ps.print(Titles.PROMO);
            }
            if (tax.length() != 11) {
                int fill = 11 - tax.length();
                tax = "";
                for (int i = 0; i < fill; i++) {
                    tax = tax + " ";
                }
                ps.print(tax);
                ps.print(Titles.TAX);
            }
            if (net.length() != 11) {
                int fill = 11 - net.length();
                net = "";
                for (int i = 0; i < fill; i++) {
                    net = net + " ";
                }
                ps.print(net);
                ps.print(Titles.NET);
            }

            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");

            int sumofQty = 0;
            double sumofPromoAmt = 0;

            String query;
            for (int i = 0; i < arrayOfDetail.size(); i++) {

                OutOrderOrInvoiceDetailDO oDO = (OutOrderOrInvoiceDetailDO) arrayOfDetail
                        .get(i);
                String item = oDO.itemNumber;
                String rldesc = " ";
                // single quotes are doubled so the item number cannot break out of the literal
                query = "select * from ItemMaster where ItemNumber='" + String.valueOf(item).replace("'", "''") + "'";

                // The last matching ItemMaster row supplies the description; if the item is absent
                // it stays a single space.
                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            rldesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) +
                            Utility.getStackTrace(e) + ";");
                } finally {
                    Global.getInstance().getDbObj().close();
                }


                String rlqty = oDO.qty;
                String rlprice = oDO.itemPrice;
                String rlgross = oDO.grossAmount;
                String rlpromo = oDO.promotionAmount;
                String rltax = oDO.tax;
                String rlnet = oDO.netAmount;

                ps.print(item);
                if (item.length() != 10) {
                    int fill = 10 - item.length();
                    item = "";
                    for (int j = 0; j < fill; j++) {
                        item = item + " ";

                    }
                    ps.print(item);
                }
                int fill;
                String pad;

                // Descriptions up to 24 characters are right-aligned; longer ones print whole and
                // shift the following cells.
                if (rldesc.length() <= 24) {
                    fill = 24 - rldesc.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                    ps.print(rldesc);
                } else {
                    ps.print(rldesc);
                }

                if (rlqty.length() != 7) {
                    fill = 7 - rlqty.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                }
                ps.print(rlqty);
                // Quantity is parsed after it is printed, so a non-integer quantity ends the
                // report part-way through this line.
                int realQt = Integer.parseInt(rlqty);
                sumofQty = sumofQty + realQt;

                if (rlprice.length() != 10) {
                    fill = 10 - rlprice.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                }
                ps.print(rlprice);

                if (rlgross.length() != 11) {
                    fill = 11 - rlgross.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                }
                ps.print(rlgross);

                // The promotion amount is parsed before it is padded, so it must also be numeric
                // text. Its running sum, not a header field, becomes the printed promotion total.
                double realPamt = Double.parseDouble(rlpromo);
                sumofPromoAmt = sumofPromoAmt + realPamt;

                if (rlpromo.length() != 11) {
                    fill = 11 - rlpromo.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                }
                ps.print(rlpromo);
                if (rltax.length() != 11) {
                    fill = 11 - rltax.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                }
                ps.print(rltax);
                if (rlnet.length() != 11) {
                    fill = 11 - rlnet.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                }
                ps.print(rlnet);


                ps.println("\r");
            }

            ps.println("\r");

            // The gross and transaction lines print the header's stored strings as they are, while
            // the promotion line prints the summed rows with two decimals.
            ps.print(Titles.GROSS_AMT);
            ps.print(headerDO.grossSales);
            ps.println("\r");
            ps.print(Titles.PROMO_AMT);
            ps.print(String.format("%.2f", sumofPromoAmt));
            ps.println("\r");
            ps.print(Titles.TRANSACT_AMT);
            ps.print(headerDO.netAmount);
            ps.println("\r");

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) +
                    Utility.getStackTrace(e) + ";");
        } finally {
            if (ps != null) {
                ps.flush();
                ps.close();
            }
        }

        return null;
    }

    /**
     * Writes the customer list for a service day: a title carrying the converted service date, the
     * distributor, route and salesman header fields, one line per customer with sequence, number
     * and name, address and payment, then the customer count.
     */
    public PrintStream Printing_AllCustomerByDayReport_Fiile(File gpxfile,
                                                             String servicedate, String distributorCode, String routeName,
                                                             String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {

        PrintStream ps = null;
        String footerLine = "--------------------------------------------------------------------------------------------";
        String headerLine = "============================================================================================";

        try {

            Headers headers = new Headers();
            new Utility();
            ps = new PrintStream(gpxfile);
            try {

            ps.print(headerLine);
            ps.println("\r");
            // The service date is converted with changeYYYYMMDDtoDDMMMYYYY for the title.
            ps.print(Utility.PadChars(headers.CUSTOMERS_BY_DAY + " : " + Utility.changeYYYYMMDDtoDDMMMYYYY(servicedate), 92, 1));
            ps.println("\r");
            // The route number, employee number and distributor name come from Global's app data;
            // the distributor code and the names come from the parameters.
            ps.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
            ps.print(Utility.PadChars(headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
            ps.print(Utility.PadChars(headers.DATE + formattedDate, 46, 3));
            ps.println("\r");
            ps.print(headerLine);
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");
            // Column widths 5, 35, 44 and 8 add up to 92.
            ps.print(Utility.PadChars(Titles.SEQUENCE, 5, 3));
            ps.print(Utility.PadChars(Titles.CUSTOMER, 35, 3));
            ps.print(Utility.PadChars(Titles.ADD, 44, 3));
            ps.print(Utility.PadChars(Titles.PAYMENT, 8, 3));
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {

                CustomerBydayReportDO customerbyDayDo = (CustomerBydayReportDO) arrayOfDetail.get(i);
                String seq = customerbyDayDo.sequenceNumber;
                String cust = customerbyDayDo.customerNumber;
                String custName = customerbyDayDo.CustomerName;
                String add = customerbyDayDo.address;
                String payment = customerbyDayDo.PAYMENT;


                ps.print(Utility.PadChars(seq, 5, 3));
                // Customer number and name share one 35-wide cell, joined by "-".
                ps.print(Utility.PadChars(cust + "-" + custName, 35, 3));
                ps.print(Utility.PadChars(add, 44, 3));
                ps.print(Utility.PadChars(payment, 8, 3));
                ps.println("\r");

            }

            ps.println("\r");
            ps.print(Titles.TOTAL_CUSTOMER);
            // The total is the list size, printed right after the label without padding.
            ps.print(arrayOfDetail.size());
            ps.flush();
            } finally {
            ps.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
        }

        return null;
    }

    /**
     * Writes every customer with number and name, address and payment type, followed by the
     * customer count. The rule strings are trimmed, which leaves them unchanged since they contain
     * no spaces.
     */
    public PrintStream Printing_AllCustomerReport_Fiile(File gpxfile,
                                                        String distributorCode, String routeName,
                                                        String formattedDate, String employeeName,
                                                        ArrayList<Object> arrayOfDetail) {

        PrintStream ps = null;
        String footerLine = "--------------------------------------------------------------------------------------------"
                .trim();
        String headerLine = "============================================================================================"
                .trim();

        try {

            Headers headers = new Headers();
            ps = new PrintStream(gpxfile);
            try {

            ps.print(headerLine);
            ps.println("\r");
            ps.print(Utility.PadChars(headers.ALL_CUSTOMERS, 92, 1));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
            ps.print(Utility.PadChars(headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
            ps.print(Utility.PadChars(headers.DATE + formattedDate, 46, 3));
            ps.println("\r");
            ps.print(headerLine);
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");
            // Title widths 30, 45 and 17 add up to 92.
            ps.print(Utility.PadChars(Titles.CUSTOMER, 30, 3));
            ps.print(Utility.PadChars(Titles.ADD, 45, 3));
            ps.print(Utility.PadChars(Titles.PAYMENT_TYPE, 17, 2));
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");


            for (int i = 0; i < arrayOfDetail.size(); i++) {

                CustomerInfoDO customerInfoDO = (CustomerInfoDO) arrayOfDetail.get(i);
                String custNo = customerInfoDO.CustomerNumber;
                String cust = customerInfoDO.CustomerName;
                String add = customerInfoDO.Address;
                String payment = customerInfoDO.PayMentType;

                // A cell is printed only when its value is present, so a row with a missing name
                // drops that cell and the address and payment move left. The text ",,,," also
                // counts as no address.
                if (custNo != null && !custNo.equals("") && cust != null && !cust.equals("")) {
                    ps.print(Utility.PadChars((custNo + "-" + cust), 30, 3));
                }

                if (add != null && !add.equals(",,,,") && !add.equals("")) {
                    ps.print(Utility.PadChars(add, 45, 3));
                }

                if (payment != null && !payment.equals("")) {
                    ps.print(Utility.PadChars(payment, 17, 2));
                }


                ps.println("\r");

            }

            // The count is the list size, including rows whose cells were skipped.
            ps.print(Titles.TOTAL_CUSTOMER);
            ps.print(arrayOfDetail.size());
            ps.flush();
            } finally {
            ps.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");

        }

        return null;
    }

    /**
     * Writes one line per customer visit with start and end time, duration and net amount, then
     * the visit count.
     */
    public PrintStream Printing_AllCustomerVisitSumReport_Fiile(File gpxfile, String distributorCode, String routeName, String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {

        PrintStream ps = null;
        String footerLine = "--------------------------------------------------------------------------------------------"
                .trim();
        String headerLine = "============================================================================================"
                .trim();

        // This local Utility shadows the field; it converts the visit times and computes the
        // durations.
        Utility utility = new Utility();

        try {
            Headers headers = new Headers();
            ps = new PrintStream(gpxfile);
            try {

            ps.print(headerLine);
            ps.println("\r");
            ps.print(Utility.PadChars(headers.CUSTOMERS_VSIT_SUMAARY, 92, 1));
            ps.println("\r");
            ps.print(Utility.PadChars(headers.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
            ps.print(Utility.PadChars(headers.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
            ps.println("\r");

            ps.print(Utility.PadChars(headers.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
            ps.print(Utility.PadChars(headers.DATE + formattedDate, 46, 3));
            ps.println("\r");
            ps.print(headerLine);
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");
            // Title widths 26, 22, 22, 11 and 11 add up to 92.
            ps.print(Utility.PadChars(Titles.CUSTOMER, 26, 3));
            ps.print(Utility.PadChars(Titles.START_VISIT, 22, 3));
            ps.print(Utility.PadChars(Titles.END_VISIT, 22, 3));
            ps.print(Utility.PadChars(Titles.DURATION, 11, 3));
            ps.print(Utility.PadChars(Titles.NET, 11, 2));
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {

                CustomerVisitSummaryReportDO outCustomerVisitDetailDO = (CustomerVisitSummaryReportDO) arrayOfDetail.get(i);
                String custNo = outCustomerVisitDetailDO.CustomerNumber;
                String cust = outCustomerVisitDetailDO.CustomerName;

                // Both visit times are converted before printing; an empty result prints a blank
                // cell.
                String startdate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitstartdateTime);
                String endDate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitenddateTime);

                String netamt = outCustomerVisitDetailDO.VisitNetAmount;

                ps.print(Utility.PadChars(custNo + "-" + cust, 26, 3));

                if (startdate.compareTo("") != 0) {
                    ps.print(Utility.PadChars(startdate, 22, 3));
                } else {
                    ps.print(Utility.PadChars(" ", 22, 2));
                }
                if (endDate.compareTo("") != 0) {
                    ps.print(Utility.PadChars(endDate, 22, 3));
                } else {
                    ps.print(Utility.PadChars(" ", 22, 3));
                }

                // The duration parses the converted start and end back with the pattern
                // dd-MMM-yyyy HH:mm:ss, so the converter's output must match it, or ParseException
                // ends the report. A row with either time blank gets an empty duration cell.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                if (startdate.compareTo("") != 0 && endDate.compareTo("") != 0) {
                    Date get_startdate = inputFormat.parse(startdate);
                    Date get_enddate = inputFormat.parse(endDate);

                    ps.print(Utility.PadChars((utility.getTimeDuration(get_startdate, get_enddate)), 11, 3));
                } else {
                    ps.print(Utility.PadChars(" ", 11, 3));
                }

                // netamt must not be null; an empty value prints 0.00 and any other text must be
                // numeric.
                if (netamt.compareTo("") != 0) {
                    ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(String.valueOf(netamt))), 11, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 11, 2));
                }

                ps.println("\r");

            }

            ps.println("\r");
            ps.print(Titles.TOTAL_CUSTOMER_VISIT);
            // The visit count is the list size, so it equals the number of rows printed.
            ps.print(arrayOfDetail.size());
            ps.flush();
            } finally {
            ps.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

	/**
	 * Writes the given items for the named customer: a title with the customer name, the usual
	 * distributor, route, salesman and date fields, then item number and description in columns of
	 * 25 and 67, and the item count.
	 */
	public PrintStream Printing_AuthoItem4CustReport_Fiile(File gpxfile,
			String custName, String distributorCode, String routeName,
			String formattedDate, String employeeName, ArrayList<Object> itemsDetails) {
		PrintStream gpxwriter;
		int i;
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			try {
			gpxwriter.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.AUTHO_ITEMS_FOR_CUST + custName),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode + "-"
					+ Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");
			// Widths 25 and 67 add up to 92; the rows use the same widths.
			gpxwriter.print(Utility.PadChars((Titles.ITEM_NO),25,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),67,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");
			
			/* Printing detail */
			for (i = 0; i < itemsDetails.size(); i++) {
				ItemMasterDO itemMasterDO = (ItemMasterDO) itemsDetails.get(i);
				String ItemNumber = itemMasterDO.itemNumber;
				String ItemDescription =  itemMasterDO.itemDescription;
				
				gpxwriter.print(Utility.PadChars((ItemNumber),25,3));
			    gpxwriter.print(Utility.PadChars((ItemDescription),67,3));
				gpxwriter.println("\r");

			}
			gpxwriter.println("\r");
			gpxwriter.print(Titles.TOTAL_ITEMS);
			gpxwriter.print(itemsDetails.size());
			gpxwriter.flush();
			} finally {
			gpxwriter.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;
	}
	
	/**
	 * Writes every item in the list with number, description, price and unit description, then the
	 * item count.
	 */
	public PrintStream Printing_AllItemsReport_Fiile(File gpxfile,
			String distributorCode, String routeName, String formattedDate,
			String employeeName, ArrayList<Object> allItemDetails) {
		PrintStream gpxwriter;
		String Price,UnitOfMeasurement;
		int i;
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			try {
			/* Heading */
			
			gpxwriter.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.All_ITEMS_REPORT),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR
					+ distributorCode + "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");

			// Title widths 10, 52, 15 and 15 add up to 92.
			gpxwriter.print(Utility.PadChars((Titles.ITEM_NO),10,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),52,3));
			gpxwriter.print(Utility.PadChars((Titles.PRICE),15,2));
			gpxwriter.print(Utility.PadChars((Titles.UNIT),15,2));
		
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < allItemDetails.size(); i++) {
				ItemMasterDO itemMasterDO = (ItemMasterDO) allItemDetails.get(i);
				String ItemNumber = itemMasterDO.itemNumber;
			    String ItemDescription =  itemMasterDO.itemDescription;
			    Price = itemMasterDO.price;
				UnitOfMeasurement = "";
				try {
					// An unparsable unit code is caught and leaves UnitOfMeasurement empty.
					UnitOfMeasurement = utility.getDescriptionFromTypeCode(Integer.parseInt(itemMasterDO.unitOfMeasure),18);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				gpxwriter.print(Utility.PadChars((ItemNumber),10,3));
				gpxwriter.print(Utility.PadChars((ItemDescription),52,3));

				// Price must not be null; an empty price prints 0.00, and a non-numeric one ends
				// the report.
				if (Price.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(Price)))),15,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),15,2));
				}

				// An empty unit description prints "0" in the unit column.
				if (UnitOfMeasurement.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((UnitOfMeasurement),15,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0"),15,2));
				}

				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.print(header.TOTAL_ITEMS);
			gpxwriter.print(String.valueOf(allItemDetails.size()));
			gpxwriter.flush();
			} finally {
			gpxwriter.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;

	}
	
	
	/**
	 * Writes one section per category row: a category heading, a title row, and every ItemMaster
	 * item with that CategoryCode, queried once per category. A database error inside one category
	 * is logged and the next category still prints.
	 */
	public PrintStream Printing_CatwiseItemSummary_Fiile(File gpxfile,
			String distributorCode, String routeName, String formattedDate,
			String employeeName, ArrayList<Object> arrayOfDetail) {
		PrintStream gpxwriter;
		int i;
		
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			try {
			/* Heading */

			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.CATEGORYWISE_ITEM_REPORT),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode
					+ "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < arrayOfDetail.size(); i++) {
				CategoryWiseItemReportDo oDo= (CategoryWiseItemReportDo) arrayOfDetail.get(i);
				String CategoryCode = oDo.CategoryCode;
				String CategoryDesc = oDo.CategoryDesc;

				gpxwriter
						.print("--------------------------------------------------------------------------------------------");
				gpxwriter.println("\r");
				// The category heading joins the code and description with "-" and is centred
				// across 92.
				gpxwriter.print(Utility.PadChars((Titles.CATEG + " :")+ CategoryCode + "-" + CategoryDesc,92,1));
				gpxwriter.println("\r");
				gpxwriter
						.print("--------------------------------------------------------------------------------------------");
				gpxwriter.println("\r");

				// Item title widths 15, 48, 14 and 15 add up to 92.
				gpxwriter.print(Utility.PadChars((Titles.ITEM_NO),15,3));
				gpxwriter.print(Utility.PadChars((Titles.DESC),48,3));
				gpxwriter.print(Utility.PadChars((Titles.UOM),14,2));
				gpxwriter.print(Utility.PadChars((Titles.PRICE),15,2));
				gpxwriter.println("\r");
				gpxwriter
						.print("--------------------------------------------------------------------------------------------");
				gpxwriter.println("\r");

				String ItemNumber ;
				String ItemDescription ;
				String Price ;
				String UnitOfMeasurement ;

				// Single quotes are doubled so the category code stays inside the SQL literal
				String query = "SELECT ItemNumber ,ItemDescription," +
						"Price, UnitofMeasure, CategoryCode FROM ItemMaster where CategoryCode='"
						+ String.valueOf(CategoryCode).replace("'", "''") + "'";
				Cursor cursor;
				try {
					Global.getInstance().getDbObj().openDataBase();
					cursor = Global.getInstance().getDbObj().execQuery(query);

					if (cursor != null) {
						while (cursor.moveToNext()) {
							// Each item read is stored back on the category object, so after its
							// section oDo holds the last item's fields; the printed values come
							// from those fields.
							oDo.ItemNumber = cursor.getString(cursor
									.getColumnIndex("ItemNumber"));
							oDo.ItemDescription = cursor.getString(cursor
									.getColumnIndex("ItemDescription"));
							oDo.Price = cursor.getString(cursor
									.getColumnIndex("Price"));
							oDo.UnitofMeasure = cursor.getString(cursor
									.getColumnIndex("UnitofMeasure"));

							ItemNumber = oDo.ItemNumber;
							ItemDescription =  oDo.ItemDescription;
							Price = oDo.Price;
							UnitOfMeasurement = "";
							try {
								UnitOfMeasurement = utility.getDescriptionFromTypeCode(Integer.parseInt(oDo.UnitofMeasure),18);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							gpxwriter.print(Utility.PadChars((ItemNumber),15,3));
							gpxwriter.print(Utility.PadChars((ItemDescription),48,3));
							
							// A missing unit description prints "N/A" and a missing price prints
							// 0.00.
							if(UnitOfMeasurement!=null && !UnitOfMeasurement.equals("")){
								gpxwriter.print(Utility.PadChars((UnitOfMeasurement),14,2));
							}else{
								gpxwriter.print(Utility.PadChars(("N/A"),14,2));
							}	
							if (Price != null && !Price.equals("") ) {
								gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(Price)))),15,2));
							} else {
								gpxwriter.print(Utility.PadChars(("0.00"),15,2));
							}

							gpxwriter.println("\r");
						}
					}
					cursor.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(ex) + ";");
				} finally {
					Global.getInstance().getDbObj().close();
				}
				// A blank line separates one category's items from the next heading.
				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.flush();
			} finally {
			gpxwriter.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;

	}
	
	/**
	 * Writes every promotion with number, description, type, value, free quantity and amount or
	 * percentage off, then the row count.
	 */
	public PrintStream Printing_AllPromotionDeatilsReport_Fiile(File gpxfile,
			String distributorCode, String routeName, String formattedDate,
			String employeeName, ArrayList<Object> allPromotionDeatilsList) {
		PrintStream gpxwriter;
		int i;
		
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			try {
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.ALL_PROMOTION_REPO),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode
					+ "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");

			// Title widths 10, 30, 24, 10, 9 and 9 add up to 92.
			gpxwriter.print(Utility.PadChars((Titles.PROMO_NO),10,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),30,3));
			gpxwriter.print(Utility.PadChars((Titles.TYPE),24,3));
			gpxwriter.print(Utility.PadChars((Titles.VALUE),10,2));
			gpxwriter.print(Utility.PadChars((Titles.FREE_QTY),9,2));
			gpxwriter.print(Utility.PadChars((Titles.AMTPEROFF),9,2));
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < allPromotionDeatilsList.size(); i++) {
				PromotionInfoDO promotionInfoDO = (PromotionInfoDO) allPromotionDeatilsList.get(i);
				String promotionNumber = promotionInfoDO.promotionNumber ;
				String promotionDesc = promotionInfoDO.promotionDesc ;
				String promotionType = promotionInfoDO.promotionType ;
				String promotionValue = promotionInfoDO.promotionValue ;
				String freeQuantity= promotionInfoDO.freeOrPayQuantity ; 
				String amountOffPerItem = promotionInfoDO.amountOrPercentageOff;

				gpxwriter.print(Utility.PadChars((promotionNumber),10,3));
				gpxwriter.print(Utility.PadChars((promotionDesc),30,3));
				gpxwriter.print(Utility.PadChars((promotionType),24,3));

				// The value counts as missing when it is null, the text "null" or empty, and then
				// prints 0.00.
				if (promotionValue != null && !promotionValue.equals("null") && promotionValue.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(promotionValue)))),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),10,2));
				}

				// Free quantity prints as stored; the amount off is formatted to two decimals, so
				// empty text there throws.
				if (freeQuantity != null && !freeQuantity.equals("null") ) {
					gpxwriter.print(Utility.PadChars((freeQuantity),9,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0"),9,2));
				}
				if (amountOffPerItem != null && !amountOffPerItem.equals("null")) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f",Double.parseDouble(String.valueOf(amountOffPerItem)))),9,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),9,2));
				}
				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.print(header.TOTAL_ITEMS);
			gpxwriter.print(allPromotionDeatilsList.size());
			gpxwriter.flush();
			} finally {
			gpxwriter.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;
	}
	
	/**
	 * Uses the same layout as the all-promotions report, with the customer name in the title and
	 * widths of 28 for the description and 10 for each of the last three columns. Here the
	 * amount-off value is printed as stored, without formatting.
	 */
	public PrintStream Printing_PromoByCustDay_Fiile(File gpxfile,
			String custName, String distributorCode, String routeName,
			String formattedDate, String employeeName,
			ArrayList<Object> arrayOfDetail) {
		PrintStream gpxwriter;
		int i;
		
		try {
			Headers header = new Headers();
			gpxwriter = new PrintStream(gpxfile);
			try {
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.PROMOTION_BY_CUST_REPO + custName),92,1));
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.DISTRIBUTOR + distributorCode
					+ "-" + Global.getInstance().getAppDO().distributorName),46,3));
			gpxwriter.print(Utility.PadChars((header.ROUTE
					+ Global.getInstance().getAppDO().routeNumber + "-"
					+ routeName),46,3));

			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((header.SALESMAN
					+ Global.getInstance().getAppDO().employeeNumber + "-"
					+ employeeName),46,3));
			gpxwriter.print(Utility.PadChars((header.DATE + formattedDate),46,3));
			gpxwriter.println("\r");
			gpxwriter
					.print("============================================================================================");
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");
			gpxwriter.print(Utility.PadChars((Titles.PROMO_NO),10,3));
			gpxwriter.print(Utility.PadChars((Titles.DESC),28,3));
			gpxwriter.print(Utility.PadChars((Titles.TYPE),24,3));
			gpxwriter.print(Utility.PadChars((Titles.VALUE),10,2));
			gpxwriter.print(Utility.PadChars((Titles.FREE_QTY),10,2));
			gpxwriter.print(Utility.PadChars((Titles.AMTPEROFF),10,2));
			gpxwriter.println("\r");
			gpxwriter
					.print("--------------------------------------------------------------------------------------------");
			gpxwriter.println("\r");

			/* Printing detail */
			for (i = 0; i < arrayOfDetail.size(); i++) {
				PromotionInfoDO promotionInfoDO = (PromotionInfoDO) arrayOfDetail.get(i);
				String promotionNumber = promotionInfoDO.promotionNumber ;
				String promotionDesc = promotionInfoDO.promotionDesc ;
				String promotionType = promotionInfoDO.promotionType ;
				String promotionValue = promotionInfoDO.promotionValue ;
				String freeQuantity= promotionInfoDO.freeOrPayQuantity ; 
				String amountOffPerItem = promotionInfoDO.amountOrPercentageOff;

				
				gpxwriter.print(Utility.PadChars((promotionNumber),10,3));
				gpxwriter.print(Utility.PadChars((promotionDesc),28,3));
				gpxwriter.print(Utility.PadChars((promotionType),24,3));

				// The value is treated as missing when it ends with "null" or is empty, and the
				// free quantity when it is empty or "null". Both must be non-null, since methods
				// are called on them directly.
				if (!promotionValue.endsWith("null") && promotionValue.compareTo("") != 0) {
					gpxwriter.print(Utility.PadChars((String.format("%.2f", Double.parseDouble(String.valueOf(promotionValue)))),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),10,2));
				}

				if (freeQuantity.compareTo("") != 0 && !freeQuantity.equals("null") ) {
					gpxwriter.print(Utility.PadChars((freeQuantity),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0"),10,2));
				}
				if (amountOffPerItem != null && !amountOffPerItem.equals("null")) {
					gpxwriter.print(Utility.PadChars((amountOffPerItem),10,2));
				} else {
					gpxwriter.print(Utility.PadChars(("0.00"),10,2));
				}
				gpxwriter.println("\r");
			}

			gpxwriter.println("\r");
			gpxwriter.print(header.TOTAL_ITEMS);
			// The total is the list size printed after the label.
			gpxwriter.print(arrayOfDetail.size());
			gpxwriter.flush();
			} finally {
			gpxwriter.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
		}
		return null;

	}

	/**
	 * Writes van stock per item with fresh, stale and damage quantities and the item count; the
	 * quantities are printed as stored, with "0" for empty text.
	 */
	public PrintStream Printing_VanStockReport_Fiile(File gpxfile, String distributorCode, String routeName, String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {
		// STOCK_LENGTH is the width of each stock column, so 10 + 46 + 3 × 12 = 92.
		int STOCK_LENGTH = 12;
		try {

			Headers header = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(header.VAN_STOCK_REPO, 92, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(header.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
			ps.print(Utility.PadChars(header.DATE + formattedDate, 46, 3));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");
			ps.print(Utility.PadChars(Titles.ITEM_NO, 10, 3));
			ps.print(Utility.PadChars(Titles.DESC, 46, 3));
			ps.print(Utility.PadChars(Titles.FRESH_STOCK, STOCK_LENGTH, 2));
			ps.print(Utility.PadChars(Titles.STALE_STOCK, STOCK_LENGTH, 2));
			ps.print(Utility.PadChars(Titles.DMG_STOCK, STOCK_LENGTH, 2));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				InternalStockInfoDO internalStockInfoDO = (InternalStockInfoDO) arrayOfDetail.get(i);
				String item = internalStockInfoDO.itemNumber;
				String desc = internalStockInfoDO.ItemDescription;
				String fStock = internalStockInfoDO.VANFreshStock;
				String sStock = internalStockInfoDO.VanStaleStock;
				String dStock = internalStockInfoDO.VanDamageStock;

				ps.print(Utility.PadChars(item, 10, 3));
				ps.print(Utility.PadChars(desc, 46, 3));

				// Empty stock prints "0"; a null stock value throws NullPointerException and ends
				// the report.
				if (fStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(fStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));
				}

				if (sStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(sStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));
				}

				if (dStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(dStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));
				}

				ps.println("\r");
			}

			ps.println("\r");
			ps.print(header.TOTAL_ITEMS);
			ps.print(arrayOfDetail.size());

			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/* Here we done the Collection Report */
	public PrintStream Printing_CollectionReport_Fiile(File gpxfile, String distributorCode, String routeName, String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {
		// Lists collections grouped by customer. The distinct customer numbers are gathered first,
		// in order of first appearance; each then gets its own section with every matching row and
		// a subtotal, and the grand total is the sum of the subtotals.
		try {
			Headers header = new Headers();

			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(header.COLLECTION_REPORT, 92, 1));
			ps.println("\r");
			ps.print(Utility.PadChars(header.DISTRIBUTOR + distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routeName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + employeeName, 46, 3));
			ps.print(Utility.PadChars(header.DATE + formattedDate, 46, 3));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");

			double totalAmt = 0;
			double toColl = 0;
			ArrayList<String> customerList = new ArrayList<>();

			for (int i = 0; i < arrayOfDetail.size(); i++) {
				CollectionReportDO collectionReportDO = (CollectionReportDO) arrayOfDetail.get(i);
				String customer = collectionReportDO.CustomerNumber;
				// contains on an ArrayList is a linear search. Duplicates are skipped, so each
				// customer gets one section even when its rows are not adjacent.
				if (!customerList.contains(collectionReportDO.CustomerNumber)) {
					customerList.add(customer);
				}
			}

			for (String customerNumber : customerList) {
				ps.print("--------------------------------------------------------------------------------------------");
				ps.println("\r");
				ps.print(Utility.PadChars(header.CUST_NO + customerNumber, 92, 1));
				ps.println("\r");
				ps.print("--------------------------------------------------------------------------------------------");
				ps.println("\r");
				// Title widths 40, 15, 20 and 15 add up to 90.
				ps.print(Utility.PadChars(Titles.REC_NO, 40, 3));
				ps.print(Utility.PadChars(Titles.TYPE, 15, 2));
				ps.print(Utility.PadChars(Titles.REF_NO, 20, 2));
				ps.print(Utility.PadChars(Titles.AMOUNT, 15, 2));
				ps.println("\r");
				ps.print("--------------------------------------------------------------------------------------------");
				ps.println("\r");

				for (int i = 0; i < arrayOfDetail.size(); i++) {
					CollectionReportDO collDO = (CollectionReportDO) arrayOfDetail.get(i);
					if (collDO.CustomerNumber.equals(customerNumber)) {
						String recNO = collDO.DocNumber;
						String PayType = collDO.collectiontype;
						String rNo = collDO.ReferenceNumber;
						String amt = collDO.Amount;

						ps.print(Utility.PadChars(recNO, 40, 3));
						ps.print(Utility.PadChars(PayType, 15, 2));
						ps.print(Utility.PadChars(rNo, 20, 2));

						// The text "null" is read as 0, e.g. rows "100", "null" and "50.5" for one
						// customer give a subtotal of 150.50. A real null or other non-numeric
						// text throws.
						if ("null".equals(amt)) {
							amt = "0";
						}
						ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(String.valueOf(amt))), 15, 2));
						ps.println("\r");
						totalAmt = totalAmt + Double.parseDouble(amt);
					}
				}
				ps.print(header.TOTAL_AMT + ":  " + String.format("%.2f", Double.parseDouble(String.valueOf(totalAmt))) + " " + currencyCode);
				double sumTot = totalAmt;
				// totalAmt is reset after each customer so subtotals do not carry over, while
				// toColl keeps the running grand total.
				totalAmt = 0;
				ps.println("\r");
				toColl += sumTot;
				ps.println("\r");
			}
			ps.println("\r");
			// The grand total prints with two decimals and the currency code.
			ps.print(header.TOTAL_COLLECTION + String.format("%.2f", Double.parseDouble(String.valueOf(toColl))) + " " + currencyCode);
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}

		return null;

	}

	/**
	 * Writes a stock summary with fresh, distributor, damage and stale quantities per item. All
	 * header values come from Global's app data, and the stock column titles come from string
	 * resources.
	 */
	public PrintStream Printing_StockSummaryReport_Fiile(File gpxfile, String formattedDate, List<Object> stockList) {
		int STOCK_LENGTH = 12;
		try {

			Headers header = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print("============================================================================================");
			ps.println("\r");
			// The title and date share the first line at widths 49 and 42.
			ps.print(Utility.PadChars(header.STOCK_SUMMARY_REPO, 49, 2));
			ps.print(Utility.PadChars(header.DATE + formattedDate, 42, 2));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, 46, 3));
			ps.print(Utility.PadChars(header.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, 46, 3));
			ps.print(Utility.PadChars(header.VEHICLE + Global.getInstance().getAppDO().vehicleNumber, 46, 3));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");
			// Widths 11 and 33 plus four 12-wide stock columns add up to 92.
			ps.print(Utility.PadChars(Titles.ITEM_NO, 11, 3));
			ps.print(Utility.PadChars(Titles.DESC, 33, 3));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_Fresh), 12, 2));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_DC_STOCK), 12, 2));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_DMG_STOCK), 12, 2));
			ps.print(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_report_STALE_STOCK), 12, 2));

			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			for (int i = 0; i < stockList.size(); i++) {
				StockSummaryDO stockSummaryDO = (StockSummaryDO) stockList.get(i);
				String item = stockSummaryDO.itemNumber;
				String desc = stockSummaryDO.item;
				String fStock = stockSummaryDO.freshStock;
				String distStock = stockSummaryDO.distStock;
				String dmgStock = stockSummaryDO.damageStock;
				String staleStock = stockSummaryDO.staleStock;

				ps.print(Utility.PadChars(item, 11, 3));
				ps.print(Utility.PadChars(desc, 33, 3));

				// Empty stock text prints "0"; other values print as stored.
				if (fStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(fStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for fresh stock
				}

				if (distStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(distStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for Distributor stock
				}

				if (dmgStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(dmgStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for damage stock
				}

				if (staleStock.compareTo("") != 0) {
					ps.print(Utility.PadChars(staleStock, STOCK_LENGTH, 2));
				} else {
					ps.print(Utility.PadChars("0", STOCK_LENGTH, 2));// for staleStock
				}

				ps.println("\r");
			}
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}

	/**
	 * Writes a balance sheet for the current customer held in TransactionalDO: header fields, then
	 * credit limit and opening balance from the customer record, and the passed-in credit sales,
	 * returns, receipts, pending amount and available limit. The currencyCode parameter shadows
	 * the field, so the caller's code is used on the first two lines.
	 */
	public PrintStream Printing_BalanceInfoReport_Fiile(File gpxfile, String creditSales, String saleReturns, String receiptAmt, String finalPendingAmt, String avlCreditLimit, String currencyCode) {
		try {

			Headers header = new Headers();
			PrintStream ps = new PrintStream(gpxfile);
			try {
			ps.print("============================================================================================");
			ps.println("\r");
			ps.print(Utility.PadChars(header.BALANCE_INFO_REPO, 92, 1));
			ps.println("\r");
			ps.print("============================================================================================");
			ps.println("\r");
			// The customer number and name come from TransactionalDO's current customer; salesman,
			// route and distributor come from Global's app data.
			ps.print(Utility.PadChars(header.CUST_NO + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, 46, 3));
			ps.print(Utility.PadChars(header.CUST_NAME + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + Global.getInstance().getAppDO().employeeName, 46, 3));
			ps.print(Utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + Global.getInstance().getAppDO().routeName, 46, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(header.DISTRIBUTOR + Global.getInstance().getAppDO().distributorCode + "-" + Global.getInstance().getAppDO().distributorName, 92, 3));
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.println("\r");

			// Each label is padded to 28 and followed by a space and its value; the amounts passed
			// in are printed as given, without formatting or a currency code.
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_total_credit_limit), 28, 3) + " " + currencyCode + " " + TransactionalDO.getInstance().getCurreCustomerDO().CreditLimit, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.opening_credit_limit), 28, 3) + " " + currencyCode + " " + TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_credit_sales_amount), 28, 3) + " " + creditSales, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_sales_return_amount), 28, 3) + " " + saleReturns, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_receipt_amount), 28, 3) + " " + receiptAmt, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_final_pending_amount), 28, 3) + " " + finalPendingAmt, 92, 3));
			ps.println("\r");
			ps.print(Utility.PadChars(Utility.PadChars(Global.getInstance().getMainContext().getResources().getString(R.string.lbl_pending_credit_limit), 28, 3) + " " + avlCreditLimit, 92, 3));
			ps.println("\r");
			// Two extra line breaks leave blank lines before the closing rule.
			ps.println("\r");
			ps.println("\r");
			ps.print("--------------------------------------------------------------------------------------------");
			ps.flush();
			} finally {
			ps.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
		}
		return null;
	}
}
