package com.seltator.zoom.reports;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CustomerBydayReportDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerVisitSummaryReportDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes fixed-width plain-text reports into files. Each report is framed by 92-character "=" and
 * "-" rules, and its columns add up to that width.
 */
public class AllReportsFormatClass {

    /**
     * Writes the order or invoice detail report for one document into sFilename. It always returns
     * null, so the output exists only in the file. Any exception is logged and swallowed, leaving
     * whatever was written so far.
     */
    public PrintStream Printing_OrderDetails_Fiile(File sFilename,
                                                   RouteInfoDO routeInfoDO, DistributorDO distributorDO, CustomerInfoDO customerInfoDO,
                                                   OutOrderOrInvoiceHeaderDO headerDO, ArrayList<Object> arrayOfDetail) {
        PrintStream ps = null;
        try {
            Headers headers = new Headers();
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
            // println("\r") writes a carriage return and then the platform line separator, so
            // every report line ends in "\r" plus that separator.
            ps.println("\r");

            String mainSpace = "";
            // The rule line is 92 characters, so col is 46. The title is indented 46 spaces, and
            // the second field on each header line starts at column 46.
            int col = headerLine.length();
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

                // If the first field is longer than 46, fill is negative and the loop adds
                // nothing. Route then follows the distributor text directly instead of aligning at
                // column 46.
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

            ps.print(headers.DOC_NO + "#");
            ps.print(headerDO.docNumber);
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");
            ps.print(itemNo);
            // Header titles use the same widths as the data rows: item 10, description 24, qty 7,
            // price 10, and 11 each for gross, promo, tax and net.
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
            int sumofPromoAmt = 0;

            String query;
            for (int i = 0; i < arrayOfDetail.size(); i++) {

                // Each element must be an OutOrderOrInvoiceDetailDO, or the cast throws and the
                // outer catch ends the report.
                OutOrderOrInvoiceDetailDO oDO = (OutOrderOrInvoiceDetailDO) arrayOfDetail
                        .get(i);
                String item = oDO.itemNumber;
                String rldesc = " ";
                // single quotes are doubled so the item number cannot break out of the literal
                query = "select * from ItemMaster where ItemNumber='" + String.valueOf(item).replace("'", "''") + "'";

                try {
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
                    if (cursor != null) {
                        // Only the last matching row's description is kept. With no match, the
                        // single space set above stays as the description.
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
                    // The database is opened and closed once per detail row, and the close runs
                    // even when the query fails.
                    Global.getInstance().getDbObj().close();
                }


                String rlqty = oDO.qty;
                String rlprice = oDO.itemPrice;
                String rlgross = oDO.grossAmount;
                String rlpromo = oDO.promotionAmount;
                String rltax = oDO.tax;
                String rlnet = oDO.netAmount;

                ps.print(item);
                // Item numbers are left-aligned, with the text first and spaces after. The numeric
                // columns below are right-aligned, for example qty "5" gets 6 spaces and then "5"
                // to fill width 7.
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

                // A description longer than 24 characters is printed in full, which pushes every
                // later column of that row to the right.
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
                    ps.print(rlqty);
                }
                // The quantity must be plain integer text. Anything else, such as "2.5" or null,
                // throws here, and the outer catch ends the report at this row.
                int realQt = Integer.parseInt(rlqty);
                sumofQty = sumofQty + realQt;

                if (rlprice.length() != 10) {
                    fill = 10 - rlprice.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                    ps.print(rlprice);
                }

                if (rlgross.length() != 11) {
                    fill = 11 - rlgross.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                    ps.print(rlgross);
                }

                // The promotion amount is parsed before it is padded, so it must also be integer
                // text. Its running sum, not a header field, becomes the printed promotion total.
                int realPamt = Integer.parseInt(rlpromo);
                sumofPromoAmt = sumofPromoAmt + realPamt;

                if (rlpromo.length() != 11) {
                    fill = 11 - rlpromo.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                    ps.print(rlpromo);
                }
                if (rltax.length() != 11) {
                    fill = 11 - rltax.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                    ps.print(rltax);
                }
                if (rlnet.length() != 11) {
                    fill = 11 - rlnet.length();
                    pad = "";
                    for (int j = 0; j < fill; j++) {
                        pad = pad + " ";
                    }
                    ps.print(pad);
                    ps.print(rlnet);
                }


                ps.println("\r");
            }

            ps.println("\r");

            // Gross and transaction amounts come from the header object, while the promotion line
            // uses the sum built from the rows.
            ps.print(Titles.GROSS_AMT);
            ps.print(headerDO.grossSales);
            ps.println("\r");
            ps.print(Titles.PROMO_AMT);
            ps.print(sumofPromoAmt);
            ps.println("\r");
            ps.print(Titles.TRANSACT_AMT);
            ps.print(headerDO.netAmount);
            ps.println("\r");

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) +
                    Utility.getStackTrace(e) + ";");
        }

        return null;
    }

    /**
     * Writes the customers-by-day list for servicedate into gpxfile. It always returns null, and
     * any exception is logged and swallowed.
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

            ps.print(headerLine);
            ps.println("\r");
            ps.print(Utility.PadChars(headers.CUSTOMERS_BY_DAY + " : " + Utility.changeYYYYMMDDtoDDMMMYYYY(servicedate), 92, 1));
            ps.println("\r");
            // The two header fields take 46 columns each, 46 + 46 = 92, the width of the rule
            // lines.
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
            // Column widths 5 + 35 + 44 + 8 = 92 match the rule lines. The rows below use the same
            // widths.
            ps.print(Utility.PadChars(Titles.SEQUENCE, 5, 3));
            ps.print(Utility.PadChars(Titles.CUSTOMER, 35, 3));
            ps.print(Utility.PadChars(Titles.ADD, 44, 3));
            ps.print(Utility.PadChars(Titles.PAYMENT, 8, 3));
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {

                // Each element must be a CustomerBydayReportDO, or the cast throws and ends the
                // report.
                CustomerBydayReportDO customerbyDayDo = (CustomerBydayReportDO) arrayOfDetail.get(i);
                String seq = customerbyDayDo.sequenceNumber;
                String cust = customerbyDayDo.customerNumber;
                String custName = customerbyDayDo.CustomerName;
                String add = customerbyDayDo.address;
                String payment = customerbyDayDo.PAYMENT;


                ps.print(Utility.PadChars(seq, 5, 3));
                ps.print(Utility.PadChars(cust + "-" + custName, 35, 3));
                ps.print(Utility.PadChars(add, 44, 3));
                ps.print(Utility.PadChars(payment, 8, 3));
                ps.println("\r");

            }

            ps.println("\r");
            ps.print(Titles.TOTAL_CUSTOMER);
            // The total is the element count, with one row printed per element.
            ps.print(arrayOfDetail.size());
            ps.flush();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
        }

        return null;
    }

    /**
     * Writes the full customer list into gpxfile. It always returns null, and any exception is
     * logged and swallowed.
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
            // Column widths 30 + 45 + 17 = 92 match the rule lines.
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

                // A field that is null or empty is skipped without padding, so the following
                // fields on that line shift left. The line is still ended.
                if (custNo != null && !custNo.equals("") && cust != null && !cust.equals("")) {
                    ps.print(Utility.PadChars((custNo + "-" + cust), 30, 3));
                }

                // An address made of only four commas counts as empty.
                if (add != null && !add.equals(",,,,") && !add.equals("")) {
                    ps.print(Utility.PadChars(add, 45, 3));
                }

                if (payment != null && !payment.equals("")) {
                    ps.print(Utility.PadChars(payment, 17, 2));
                }


                ps.println("\r");

            }

            // The count includes customers whose fields were all skipped above.
            ps.print(Titles.TOTAL_CUSTOMER);
            ps.print(arrayOfDetail.size());
            ps.flush();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");

        }

        return null;
    }

    /**
     * Writes the visit summary, one row per visit with start, end, duration and net amount, into
     * gpxfile. It always returns null, and any exception is logged and swallowed.
     */
    public PrintStream Printing_AllCustomerVisitSumReport_Fiile(File gpxfile, String distributorCode, String routeName, String formattedDate, String employeeName, ArrayList<Object> arrayOfDetail) {

        PrintStream ps = null;
        String footerLine = "--------------------------------------------------------------------------------------------"
                .trim();
        String headerLine = "============================================================================================"
                .trim();

        Utility utility = new Utility();

        try {
            Headers headers = new Headers();
            ps = new PrintStream(gpxfile);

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
            // Column widths 26 + 22 + 22 + 11 + 11 = 92 match the rule lines.
            ps.print(Utility.PadChars(Titles.CUSTOMER, 26, 3));
            ps.print(Utility.PadChars(Titles.START_VISIT, 22, 3));
            ps.print(Utility.PadChars(Titles.END_VISIT, 22, 3));
            ps.print(Utility.PadChars(Titles.DURATION, 11, 3));
            ps.print(Utility.PadChars(Titles.NET, 11, 2));
            ps.println("\r");
            ps.print(footerLine);
            ps.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {

                // Each element must be a CustomerVisitSummaryReportDO, or the cast throws and ends
                // the report.
                CustomerVisitSummaryReportDO outCustomerVisitDetailDO = (CustomerVisitSummaryReportDO) arrayOfDetail.get(i);
                String custNo = outCustomerVisitDetailDO.CustomerNumber;
                String cust = outCustomerVisitDetailDO.CustomerName;

                String startdate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitstartdateTime);
                String endDate = utility.ChangeVisitDateTimeToDDMMYYYY(outCustomerVisitDetailDO.VisitenddateTime);

                String netamt = outCustomerVisitDetailDO.VisitNetAmount;

                ps.print(Utility.PadChars(custNo + "-" + cust, 26, 3));

                // An empty time still fills its 22 columns with padding, so the later columns stay
                // aligned.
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

                // This pattern must match what ChangeVisitDateTimeToDDMMYYYY returns. Without an
                // explicit locale, MMM month names follow the device's default locale, so text in
                // another language fails to parse and ends the report.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                Date get_startdate = inputFormat.parse(startdate);
                Date get_enddate = inputFormat.parse(endDate);

                ps.print(Utility.PadChars((utility.getTimeDuration(get_startdate, get_enddate)), 11, 3));

                // An empty net amount prints as "0.00" instead of being parsed.
                if (netamt.compareTo("") != 0) {
                    // The amount is rounded to two decimals, for example "12.5" becomes "12.50".
                    // The decimal separator also follows the default locale.
                    ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(String.valueOf(netamt))), 11, 2));
                } else {
                    ps.print(Utility.PadChars("0.00", 11, 2));
                }

                ps.println("\r");

            }

            ps.println("\r");
            ps.print(Titles.TOTAL_CUSTOMER_VISIT);
            ps.print(arrayOfDetail.size());
            ps.flush();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

}
