package com.seltator.zoom.reports;

import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.BadUnloadLoadDO;
import com.seltator.zoom.DO.LoadProductDO;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllReportsFormatClass {

    NumberFormat format = NumberFormat.getCurrencyInstance();
    String currencySymbol = "", currencyCode = "";

    Utility utility;

    /**
     * currencyCode stays "" when the lookup throws, because the exception is only printed.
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
     * Writes the bad unload/load report as fixed-width text to sFileName and always returns null.
     * The list must be non-empty and hold only BadUnloadLoadDO; the first element also supplies
     * the title and the date. An empty list throws before the file is opened. Any exception is
     * logged, and the output stops where it occurred.
     */
    public PrintStream Printing_BadUnloadLoadReport_File(File sFileName,
                                                         String docNo, String empNo,
                                                         String empName, String distCode,String distName,String routeNo,String routeName,
                                                         String vehicle, ArrayList<Object> arrayOfDetails) {

        try {
            PrintStream ps;
            Headers headers = new Headers();

            //title
            BadUnloadLoadDO badUnloadLoadDo = (BadUnloadLoadDO)arrayOfDetails.get(0);
            String date = badUnloadLoadDo.date, header = badUnloadLoadDo.doc;
            System.out.println("Bad Unload Load Header :::" + header);

            ps = new PrintStream(sFileName);
            System.out.print("Date before Conversiong ::::: " + date);
            System.out.print("Date after Conversiong ::::: "
                    + Utility.DateConversion(date));

            //line
            ps.print("============================================================================================");
            // println adds the platform line separator after "\r", so each line ends in "\r\n" on
            // Android.
            ps.println("\r");

            ps.print(Utility.PadChars(header, 92, 1));
            ps.println("\r");

            // Two 46-column cells give the 92-column width that the title uses.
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

            // The column widths 10+24+10+12+10+16+10 add up to 92. The rows below use the same
            // widths, so a width change here must be repeated there.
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

                try {
                    // A non-numeric or missing unit code leaves the UOM cell blank instead of
                    // aborting the report.
                    uom = utility.getDescriptionFromTypeCode(Integer.parseInt(badUnloadDo.unitMeasure), 18);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ps.print(Utility.PadChars(item, 10, 3));
                ps.print(Utility.PadChars(desc, 24, 3));
                ps.print(Utility.PadChars(qty, 10, 2));

                // A parsed price is shown with two decimals ("12.5" becomes "12.50"). A null or
                // blank price prints the fixed placeholder instead.
                if(price!=null && !price.equals("")){
                    price = String.format("%.2f", Double.parseDouble(price));
                    ps.print(Utility.PadChars(price, 12, 2));
                } else {
                    ps.print(Utility.PadChars("0.00000", 12, 2));
                }

                ps.print(Utility.PadChars(type, 10, 2));

                gross = Double.parseDouble(gAmount);
                if(gAmount!=null && !gAmount.equals("")){
                    ps.print(Utility.PadChars(String.format("%.2f", gross), 16, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 16, 2));
                }

                ps.print(Utility.PadChars(uom, 10, 2));

                ps.println("\r");

                // Quantities must be whole-number strings. "2.5" throws NumberFormatException and
                // ends the report at this row. Weight and gross amount must also parse as doubles.
                totalQuantity  +=Integer.parseInt(qty);
                totalWeight     +=Double.parseDouble(weight);
                // The total is the sum of the raw gross amounts, formatted once at the end. For
                // example, 12.5 + 7.25 prints "19.75" followed by a space and the currency code.
                grossPrice      +=Double.parseDouble(gAmount);

            }


            // Dash runs of 9 and 16 underline the quantity and gross columns of the totals row.
            String str = Utility.PadChars("", 9, 3, '-');
            ps.print(Utility.PadChars(str, 45, 2));
            String space = Utility.PadChars("", 16, 3, '-');
            ps.print(Utility.PadChars(space, 50, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
            ps.print(Utility.PadChars(String.valueOf(totalQuantity), 35, 2));
            // If the currency code lookup failed in the constructor, only the amount and a
            // trailing space are printed.
            ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 40, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", totalWeight), 46, 3));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");

            ps.flush();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();
            // The log entry is prefixed with today's date in MM/dd/yyyy form.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes the good unload/load report from LoadProductDO rows and always returns null. The
     * preconditions match the bad-unload report: the list must be non-empty and hold only
     * LoadProductDO, and the first row supplies the title and the date. This layout has no TYPE
     * column, and the description gets 25 columns.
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
            // This report opens with a doubled rule line.
            ps.print("============================================================================================");
            ps.println("\r");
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
            ps.println("\r");
            ps.print("============================================================================================");
            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");
            ps.println("\r");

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

                try {
                    // An unparseable unit code leaves the UOM cell blank.
                    uom = utility.getDescriptionFromTypeCode(Integer.parseInt(goodUnloadLoadDo.unitMeasure), 18);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ps.print(Utility.PadChars(item, 10, 3));
                ps.print(Utility.PadChars(desc, 25, 3));
                ps.print(Utility.PadChars(qty, 10, 2));

                // A blank price prints a placeholder; otherwise the price is rounded to two
                // decimals.
                if(price!=null && !price.equals("")){
                    double dprice = Double.parseDouble(price);
                    price = String.format("%.2f", dprice);
                    ps.print(Utility.PadChars(price, 12, 2));
                } else
                {
                    ps.print(Utility.PadChars("0.0000", 12, 2));
                }

                gross = Double.parseDouble(gAmount);
                if(gAmount!=null && !gAmount.equals("")){
                    ps.print(Utility.PadChars(String.format("%.2f", gross), 18, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 18, 2));
                }

                ps.print(Utility.PadChars(uom, 10, 2));
                ps.println("\r");


                // Every quantity, weight and gross amount must parse, or the report ends at this
                // row.
                totalQuantity  +=Integer.parseInt(qty);
                totalWeight     +=Double.parseDouble(weight);
                grossPrice      +=Double.parseDouble(gAmount);

            }


            String str = Utility.PadChars("", 9, 3, '-');
            ps.print(Utility.PadChars(str, 50, 2));
            String space = Utility.PadChars("", 16, 3, '-');
            ps.print(Utility.PadChars(space, 30, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL, 10, 3));
            ps.print(Utility.PadChars(String.valueOf(totalQuantity), 35, 2));
            // The total gross is followed by a space and the currency code, which may be empty.
            ps.print(Utility.PadChars(String.format("%.2f", grossPrice) + " " + currencyCode, 30, 2));

            ps.println("\r");
            ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT + String.format("%.2f", totalWeight), 46, 3));

            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");

            ps.flush();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes the load product report and always returns null. The first LoadProductDO supplies the
     * title, the date and the optional reference number. Unlike the other two reports, it has no
     * total-weight line.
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
            String loadProdRefNo = loadProdDo.reqLoadDocNumber, header = loadProdDo.docDiscription;
            System.out.println("Load Product Header " + header + loadProdRefNo);

            String date = loadProdDo.date;
            ps = new PrintStream(sFileName);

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
            // The reference line appears only for a non-null, non-empty value other than "0". It
            // starts a new line with a blank 46-column left cell, so REF_NO sits in the right-hand
            // column under VEHICLE.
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

            // The widths 10+25+10+12+18+17 add up to 92. The UOM column is wider here than in the
            // other reports, and the rows use the same widths.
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
                    // An unparseable unit code leaves the UOM cell blank.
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

                gross = Double.parseDouble(gAmount);
                if(gAmount!=null && !gAmount.equals("")){
                    ps.print(Utility.PadChars(String.format("%.2f", gross), 18, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 18, 2));
                }
                ps.print(Utility.PadChars(uom, 17, 2));
                ps.println("\r");

                totalQuantity  +=Integer.parseInt(qty);
                // Weight is still parsed and summed even though this report does not print it, so
                // a non-numeric weight still ends the report.
                totalWeight     +=Double.parseDouble(weight);
                grossPrice      +=Double.parseDouble(gAmount);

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
            // The blank line stands where the other reports print the total weight.
            ps.println("\r");
            ps.print("--------------------------------------------------------------------------------------------");

            ps.flush();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + utility.getStackTrace(e) + ";");
        }
        return null;

    }

}
