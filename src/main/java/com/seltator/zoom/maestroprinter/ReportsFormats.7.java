package com.seltator.zoom.maestroprinter;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import com.seltator.zoom.DO.CategoryWiseItemReportDo;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Formats and prints several kinds of item and promotion reports to a file.
 */
public class ReportsFormats {

    /**
     * Writes the authorised-items report for one customer to the file, replacing any earlier
     * contents. It always returns null. Failures are logged with the date and not thrown, so the
     * return value never shows whether the file was written.
     */
    public PrintStream Printing_AuthoItem4CustReport_Fiile(File gpxfile, String custName, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {

        try {
            String ITEMNUM = "";
            String DESC = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            // println("\r") writes a carriage return followed by the platform line separator, so
            // every report line ends with CR and then that separator.
            dos.println("\r");
            dos.print(utility.PadChars(header.AUTHO_ITEMS_FOR_CUST + custName, maxPrintWidth, 1));
            dos.println("\r");
            // Distributor and route share one line, each padded to 31 columns.
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(Titles.ITEM_NO, 17, 3));
            dos.print(utility.PadChars(Titles.DESC, 45, 3));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {
                // Every element must be an ItemMasterDO. Any other type throws, and the report
                // ends through the outer catch.
                ItemMasterDO itemMasterDO = (ItemMasterDO) arrayOfDetail.get(i);
                ITEMNUM = itemMasterDO.itemNumber;
                DESC = itemMasterDO.itemDescription;
                dos.print(utility.PadChars(ITEMNUM, 17, 3));
                dos.print(utility.PadChars(DESC, 45, 3));
                dos.println("\r");
                // Long descriptions continue on a second line
                if (DESC.length() > 44) {
                    String subitdes = DESC.substring(44);
                    dos.print(utility.PadChars("", 17, 3));
                    dos.print(utility.PadChars(subitdes, 45, 3));
                    dos.println("\r");
                }
            }
            dos.println("\r");
            dos.print(Titles.TOTAL_ITEMS);
            // The total is the list size, so continuation lines are not counted. No line ending
            // follows it.
            dos.print(arrayOfDetail.size());
            dos.flush();
            dos.close();


        } catch (Exception e) {
            e.printStackTrace();
            // The log entry is prefixed with the current date so entries can be matched to the
            // report run.
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes the all-items report, with unit and price columns, to the file, replacing any earlier
     * contents. It always returns null, and failures are logged, not thrown.
     */
    public PrintStream Printing_AllItemsReport_Fiile(File gpxfile, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {

        try {
            String ITEMNUM = "";
            String DESC = "";
            String PUOM = "";
            String PRICE = "";
            String subdec = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.All_ITEMS_REPORT, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(Titles.ITEM_NO, 9, 3));
            dos.print(utility.PadChars(Titles.DESC, 35, 3));
            dos.print(utility.PadChars(Titles.UNIT, 8, 2));
            dos.print(utility.PadChars(Titles.PRICE, 10, 2));
            dos.println("\r");

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            for (int i = 0; i < arrayOfDetail.size(); i++) {
                ItemMasterDO itemMasterDO = (ItemMasterDO) arrayOfDetail.get(i);
                ITEMNUM = itemMasterDO.itemNumber;
                DESC = itemMasterDO.itemDescription;
                PRICE = itemMasterDO.price;
                PUOM = itemMasterDO.unitOfMeasure;
                dos.print(utility.PadChars(ITEMNUM, 9, 3));
                dos.print(utility.PadChars(DESC, 35, 3));
                // An empty unit prints as 0 in the unit column.
                if (PUOM.compareTo("") != 0) {
                    dos.print(utility.PadChars(PUOM, 8, 2));
                } else {
                    dos.print(utility.PadChars("0", 8, 2));
                }
                if (PRICE.compareTo(("")) != 0) {
                    // A non-empty price must parse as a double and is shown with two decimals in
                    // the default locale, so 3.5 becomes 3.50. Text that does not parse throws,
                    // and the report ends in the outer catch.
                    PRICE = String.format("%.2f", Double.parseDouble(String.valueOf(PRICE)));
                    dos.print(utility.PadChars(PRICE, 10, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 10, 2));
                }
                dos.println("\r");
                // Long descriptions continue on a second line
                if (DESC.length() > 34) {
                    subdec = DESC.substring(34);
                    dos.print(utility.PadChars("", 9, 3));
                    dos.print(utility.PadChars(subdec, 35, 3));
                    dos.println("\r");
                }
            }
            dos.println("\r");
            // Here the count line is followed by a line ending.
            dos.print(header.TOTAL_ITEMS);
            dos.print(String.valueOf(arrayOfDetail.size()));
            dos.println("\r");
            dos.flush();
            dos.close();

        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes one section per category in the list, each with its own heading and with that
     * category's items read from ItemMaster. It always returns null, and failures are logged, not
     * thrown.
     */
    public PrintStream Printing_CatwiseItemSummary_Fiile(File gpxfile, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {
        try {
            String ITEMNUM = "";
            String DESC = "";
            String PUOM = "";
            String PRICE = "";
            Headers header = new Headers();


            PrintStream dos = new PrintStream(gpxfile);

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.CATEGORYWISE_ITEM_REPORT, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");

            for (int i = 0; i < arrayOfDetail.size(); i++) {
                // Every element must be a CategoryWiseItemReportDo, and its code selects the item
                // rows.
                CategoryWiseItemReportDo oDo = (CategoryWiseItemReportDo) arrayOfDetail.get(i);
                String categorycode = oDo.CategoryCode;
                String categoryname = oDo.CategoryDesc;

                dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
                dos.println("\r");
                dos.print(utility.PadChars(Titles.CATEG + " :" + categorycode + "-" + categoryname, maxPrintWidth, 1));
                dos.println("\r");
                dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
                dos.println("\r");
                dos.print(utility.PadChars(Titles.ITEM_NO, 15, 3));
                dos.print(utility.PadChars(Titles.DESC, 22, 3));
                dos.print(utility.PadChars(Titles.UOM, 10, 2));
                dos.print(utility.PadChars(Titles.PRICE, 15, 2));
                dos.println("\r");
                dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
                dos.println("\r");
                // The category code is put straight into the SQL text with each single quote
                // doubled, so a code containing a quote still matches as stored. A null code
                // becomes the literal text null in the condition.
                String query = "SELECT ItemNumber ,ItemDescription,Price, UnitofMeasure, CategoryCode FROM ItemMaster where CategoryCode='"
                        + (categorycode == null ? null : categorycode.replace("'", "''")) + "'";

                try {
                    // The database is opened and closed once per category. The finally block
                    // closes it even when the query or a row fails.
                    Global.getInstance().getDbObj().openDataBase();
                    Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // The category object is reused to hold each item row in turn, so
                            // after the loop it carries the last item's values.
                            oDo.ItemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                            oDo.ItemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                            oDo.Price = cursor.getString(cursor.getColumnIndex("Price"));
                            oDo.UnitofMeasure = cursor.getString(cursor.getColumnIndex("UnitofMeasure"));
                            ITEMNUM = oDo.ItemNumber;
                            DESC = oDo.ItemDescription;
                            PRICE = oDo.Price;
                            PUOM = "";
                            try {
                                // The unit code must parse as an integer. If it does not, or the
                                // lookup fails, the unit stays empty and prints as N/A.
                                PUOM = utility.getDescriptionFromTypeCode(Integer.parseInt(oDo.UnitofMeasure), 18);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dos.print(utility.PadChars(ITEMNUM, 15, 3));
                            dos.print(utility.PadChars(DESC, 22, 3));
                            if (PUOM != null && !PUOM.equals("")) {
                                dos.print(utility.PadChars(PUOM, 10, 2));
                            } else {
                                dos.print(utility.PadChars("N/A", 10, 2));
                            }
                            if (PRICE != null && !PRICE.equals("")) {
                                PRICE = String.format("%.2f", Double.parseDouble(String.valueOf(PRICE)));
                                dos.print(utility.PadChars(PRICE, 15, 2));
                            } else {
                                dos.print(utility.PadChars("0.00", 15, 2));
                            }
                            dos.println("\r");
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
                    Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
                } finally {
                    Global.getInstance().getDbObj().close();
                }
                // A blank line separates one category's items from the next category's heading.
                dos.println("\r");
            }
            dos.println("\r");
            dos.flush();
            dos.close();

        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes every promotion in the list, one line each, to the file, replacing any earlier
     * contents. It always returns null, and failures are logged, not thrown.
     */
    public PrintStream Printing_AllPromotionDeatilsReport_Fiile(File gpxfile, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {

        try {
            String promotionNumber = "";
            String DESC = "";
            String TYPE = "";
            String VALUE = "";
            String freeQty = "";
            String amtPerOff = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);

            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.ALL_PROMOTION_REPO, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(Titles.DESC, 19, 3));
            dos.print(utility.PadChars(Titles.TYPE, 18, 3));
            dos.print(utility.PadChars(Titles.VALUE, 8, 2));
            dos.print(utility.PadChars(Titles.FREE_QTY, 7, 2));
            dos.print(utility.PadChars(Titles.AMTPEROFF, 10, 2));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            for (int i = 0; i < arrayOfDetail.size(); i++) {
                PromotionInfoDO promotionInfoDO = (PromotionInfoDO) arrayOfDetail.get(i);
                promotionNumber = promotionInfoDO.promotionNumber;
                DESC = promotionInfoDO.promotionDesc;
                TYPE = promotionInfoDO.promotionType;
                VALUE = promotionInfoDO.promotionValue;
                freeQty = promotionInfoDO.freeOrPayQuantity;
                amtPerOff = promotionInfoDO.amountOrPercentageOff;
                dos.print(utility.PadChars(DESC, 19, 3));
                dos.print(utility.PadChars(TYPE, 18, 3));
                // The stored value may be the text "null". That text is treated like a missing or
                // empty value and printed as 0.00.
                if (VALUE != null && !VALUE.equals("null") && VALUE.compareTo("") != 0) {
                    VALUE = String.format("%.2f", Double.parseDouble(String.valueOf(VALUE)));
                    dos.print(utility.PadChars(VALUE, 8, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 8, 2));
                }
                // The free quantity is printed as stored. Only null or the text "null" is replaced
                // by 0.
                if (freeQty != null && !freeQty.equals("null")) {
                    dos.print(utility.PadChars(freeQty, 7, 2));
                } else {
                    dos.print(utility.PadChars("0", 7, 2));
                }
                // Any other amount must parse as a double and is shown with two decimals.
                if (amtPerOff != null && !amtPerOff.equals("null")) {
                    amtPerOff = String.format("%.2f", Double.parseDouble(String.valueOf(amtPerOff)));
                    dos.print(utility.PadChars(amtPerOff, 10, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 10, 2));
                }
                dos.println("\r");
            }
            dos.println("\r");
            // The count is the number of promotions listed.
            dos.print(header.TOTAL_ITEMS);
            dos.print(arrayOfDetail.size());
            dos.flush();
            dos.close();

        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    /**
     * Writes the promotions for one customer to the file, in the same layout as the all-promotions
     * report. It always returns null, and failures are logged, not thrown.
     */
    public PrintStream Printing_PromoByCustDay_Fiile(File gpxfile, String custName, String distNum, String routName, String date, String empName, ArrayList<Object> arrayOfDetail) {
        try {
            String promotionNumber = "";
            String DESC = "";
            String TYPE = "";
            String VALUE = "";
            String freeQty = "";
            String amtPerOff = "";
            Headers header = new Headers();

            PrintStream dos = new PrintStream(gpxfile);
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.PROMOTION_BY_CUST_REPO + custName, maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(header.DISTRIBUTOR + distNum + "-" + Global.getInstance().getAppDO().distributorName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.ROUTE + Global.getInstance().getAppDO().routeNumber + "-" + routName, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars(header.SALESMAN + Global.getInstance().getAppDO().employeeNumber + "-" + empName, maxPrintWidth / 2, 3));
            dos.print(utility.PadChars(header.DATE + date, maxPrintWidth / 2, 3));
            dos.println("\r");
            dos.print(utility.PadChars("============================================================================================", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            dos.print(utility.PadChars(Titles.DESC, 19, 3));
            dos.print(utility.PadChars(Titles.TYPE, 18, 3));
            dos.print(utility.PadChars(Titles.VALUE, 8, 2));
            dos.print(utility.PadChars(Titles.FREE_QTY, 7, 2));
            dos.print(utility.PadChars(Titles.AMTPEROFF, 10, 2));
            dos.println("\r");
            dos.print(utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth, 1));
            dos.println("\r");
            for (int i = 0; i < arrayOfDetail.size(); i++) {
                PromotionInfoDO promotionInfoDO = (PromotionInfoDO) arrayOfDetail.get(i);
                promotionNumber = promotionInfoDO.promotionNumber;
                DESC = promotionInfoDO.promotionDesc;
                TYPE = promotionInfoDO.promotionType;
                VALUE = promotionInfoDO.promotionValue;
                freeQty = promotionInfoDO.freeOrPayQuantity;
                amtPerOff = promotionInfoDO.amountOrPercentageOff;
                dos.print(utility.PadChars(DESC, 19, 3));
                dos.print(utility.PadChars(TYPE, 18, 3));
                // The empty string and any value ending in "null" print as 0.00. All other values
                // must parse as a double.
                if (!VALUE.endsWith("null") && VALUE.compareTo("") != 0) {
                    VALUE = String.format("%.2f", Double.parseDouble(String.valueOf(VALUE)));
                    dos.print(utility.PadChars(VALUE, 8, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 8, 2));
                }
                // An empty quantity or the text "null" prints as 0.
                if (freeQty.compareTo("") != 0 && !freeQty.equals("null")) {
                    dos.print(utility.PadChars(freeQty, 7, 2));
                } else {
                    dos.print(utility.PadChars("0", 7, 2));
                }
                // In this report the amount is printed as stored, without two-decimal formatting.
                if (amtPerOff != null && !amtPerOff.equals("null")) {
                    dos.print(utility.PadChars(amtPerOff, 10, 2));
                } else {
                    dos.print(utility.PadChars("0.00", 10, 2));
                }
                dos.println("\r");
            }
            dos.println("\r");
            dos.print(header.TOTAL_ITEMS);
            dos.print(arrayOfDetail.size());
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
            CharSequence currentdate = DateFormat.format("MM/dd/yyyy", new Date());
            Log.e("DEBUG", currentdate + Utility.getStackTrace(e) + ";");
        }
        return null;
    }

    Utility utility = new Utility();
    /**
     * Every table's column widths add up to this width: 17+45, 9+35+8+10, 15+22+10+15 and
     * 19+18+8+7+10 all give 62. Paired header fields use half the width each, 31 columns.
     */
    private int maxPrintWidth = 62;
}
