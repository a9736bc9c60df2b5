/*
 * Writes report files to device storage. Every public method finds a folder named ZooM_Reports at
 * the external storage root and creates it, with any missing parents, if absent. It then names a
 * file inside it and passes that file and the caller's report data to one printing method of the
 * shared AllReportsFormatClass instance, which does the writing. The methods keep no state of
 * their own between calls. Each one catches every exception, prints it, logs it under the DEBUG
 * tag and then drops it, so callers see no failure except through the receipt method's boolean
 * result.
 */
package com.seltator.zoom.reports;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.commons.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileGenrateOnSD {
    /**
     * One formatter is built with each FileGenrateOnSD and reused by every generate method, so
     * whatever state it holds carries across calls made on the same instance.
     */
    AllReportsFormatClass fileGenrater=new AllReportsFormatClass();

    /**
     * Invoice report: passes the route, distributor, customer and header objects and the detail
     * rows to the formatter unchanged and in the same order. The caller supplies the whole file
     * name, including any extension.
     */
    public void generateInvoiceFile(String sFileName,RouteInfoDO routeInfoDO,DistributorDO distributorDO,CustomerInfoDO customerInfoDO,OutOrderOrInvoiceHeaderDO headerDO,ArrayList<Object> arrayOfDetail) {
        try {
            // getExternalStorageDirectory gives the shared external storage root, so the report
            // lands outside the app's private directory.
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            // The exists check skips needless mkdirs calls. The boolean that mkdirs returns is not
            // used, so a failed create does not stop the formatter call that follows.
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            // Building the File touches nothing on disk. A null name throws NullPointerException
            // here, which the catch below absorbs. A name containing separators resolves to a
            // sub-path under ZooM_Reports.
            File gpxfile = new File(root,sFileName);


            // All writing happens inside the formatter; this class only decides which folder and
            // file it gets.
            fileGenrater.Printing_InvoiceOrder_Fiile(gpxfile, routeInfoDO,distributorDO,customerInfoDO,headerDO,arrayOfDetail);
            // Reached only when the formatter returns without throwing, so this log means no
            // exception escaped, not that the file's content was checked.
            Log.i("SDGen","OrderInvoice Report Generated Check SD");
        } catch(Exception eException) {
            // Every generate method ends this way. The trace is printed, then logged with today's
            // date in month/day/year form joined straight onto the stack trace text. Nothing is
            // rethrown, so the caller returns normally.
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Order details report: takes the same arguments as the invoice method and forwards them in
     * the same order; only the formatter method called differs.
     */
    public void generateOrderDetailsFile(String sFileName,RouteInfoDO routeInfoDO,DistributorDO distributorDO,CustomerInfoDO customerInfoDO,OutOrderOrInvoiceHeaderDO headerDO,ArrayList<Object> arrayOfDetail){
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);
            fileGenrater.Printing_OrderDetails_Fiile(gpxfile, routeInfoDO,distributorDO,customerInfoDO,headerDO,arrayOfDetail);
            Log.i("SDGen","OrderDetail Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Request load report: document number, employee, distributor, route and vehicle arrive as
     * plain strings rather than data objects. They are forwarded in declaration order with the
     * detail list.
     */
    public void generateOnSDRequestLoad(String sFileName,String docNo, String empNo, String empName, String distCode, String distName,String routeNo,String routeName,String vehicle,ArrayList<Object> arrayOfDetails) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_RequestLoadReport_Fiile(gpxfile, docNo,empNo,empName,distCode,distName,routeNo,routeName,vehicle,arrayOfDetails);
            Log.i("SDGen","RequestLoad Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * All-items report: the date is taken as an already formatted string, so no date handling
     * happens in this class. Distributor code, route name, date and employee name go to the
     * formatter in that order, followed by the rows.
     */
    public void generateOnSDAllItemsReport(String filename, String distributorCode,
                                           String routeName, String formattedDate,
                                           String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_AllItemsReport_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "AllItemsReport Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * All-promotions report: same parameter shape and order as the all-items method; only the
     * formatter method differs.
     */
    public void generateOnSDAllPromotionsReport(String filename, String distributorCode,
                                                String routeName, String formattedDate,
                                                String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_AllPromotionDeatilsReport_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "AllPromotion Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Stock summary report: takes only a preformatted date and a List, so any List implementation
     * is accepted, not only ArrayList. No distributor, route or employee header values are passed.
     */
    public void generateOnSDStockSummaryReport(String filename, String formattedDate,
                                               List<Object> stockList) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_StockSummaryReport_Fiile(gpxfile, formattedDate,stockList);
            Log.i("SDGen", "Stock Summary report Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Sales summary report: seven header strings plus the rows. The strings are distributor code
     * and name, route number and name, employee number and name, and the formatted date, forwarded
     * in declaration order.
     */
    public void generateOnSDAllSalesSummaryReport(String filename, String distCode,
                                                  String distName,String routeNo,String routeName,String empNo,
                                                  String empName,String formattedDate,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_SalesSummary_Fiile(gpxfile, distCode, distName, routeNo, routeName, empNo, empName, formattedDate, arrayOfDetail);
            Log.i("SDGen", "AllPromotion Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Order summary report: same signature and forwarding order as the sales summary method; the
     * two differ only in the formatter method called.
     */
    public void generateOnSDAllOrderSummaryReport(String filename, String distCode,
                                                  String distName,String routeNo,String routeName,String empNo,
                                                  String empName,String formattedDate,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_OrderSummary_Fiile(gpxfile, distCode, distName, routeNo, routeName, empNo, empName, formattedDate, arrayOfDetail);
            Log.i("SDGen", "AllPromotion Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Order details report: takes two lists, detail rows first and header rows second, and passes
     * them in that order. Both are ArrayList<Object>, so swapping them still compiles and only
     * shows up in the output.
     */
    public void generateOnSDAllOrderDetailsReport(String filename, String distCode,
                                                  String distName,String routeNo,String routeName,String empNo,
                                                  String empName,String formattedDate,ArrayList<Object> arrayOfDetail,ArrayList<Object> arrayOfHeaderDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_OrderDetail_Fiile(gpxfile, distCode, distName, routeNo, routeName, empNo, empName, formattedDate, arrayOfDetail, arrayOfHeaderDetail);
            Log.i("SDGen", "AllPromotion Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Sales details report: same shape as the order details method, with the same
     * detail-then-header list order and the same risk that a swapped pair still compiles.
     */
    public void generateOnSDAllSalesDetailsReport(String filename, String distCode,
                                                  String distName,String routeNo,String routeName,String empNo,
                                                  String empName,String formattedDate,ArrayList<Object> arrayOfDetail,ArrayList<Object> arrayOfHeaderDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_SalesDetail_Fiile(gpxfile, distCode, distName, routeNo, routeName, empNo, empName, formattedDate, arrayOfDetail, arrayOfHeaderDetail);
            Log.i("SDGen", "AllPromotion Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Van stock report: distributor code, route name, formatted date and employee name, then the
     * rows, forwarded unchanged.
     */
    public void generateOnSDVanStockReport(String filename, String distributorCode,
                                           String routeName, String formattedDate,
                                           String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_VanStockReport_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "VanStock Report Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Collection report: same four header strings and row list as the van stock method, in the
     * same order.
     */
    public void generateOnSDCollectionReport(String filename, String distributorCode,
                                             String routeName, String formattedDate, String employeeName,
                                             ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_CollectionReport_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName,arrayOfDetail);
            Log.i("SDGen", "Collection Report Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Category-wise item summary report: same four header strings and row list as the van stock
     * method, passed to the category-wise printer.
     */
    public void generateOnSDCatWiseItemSumReport(String filename, String distributorCode,
                                                 String routeName, String formattedDate,
                                                 String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_CatwiseItemSummary_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "Categorywise report Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Order-or-invoice report: takes the same ten parameters as the request load method and
     * forwards them unchanged, in order, to a different printer.
     */
    public void generateOnSDOrderOrInvoiceReport(String sFileName,String docNo, String empNo, String empName, String distCode, String distName,String routeNo,String routeName,String vehicle,ArrayList<Object> arrayOfDetails) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_OrderOrInvoice_File(gpxfile, docNo, empNo, empName, distCode, distName, routeNo, routeName, vehicle, arrayOfDetails);
            Log.i("SDGen","RequestLoad Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Daily sales report: employee number, route number and settlement number, then three lists:
     * header rows, detail rows and collection-type rows. All three are ArrayList<Object>, so a
     * mix-up among them compiles.
     */
    public void generateOnSDDailySalesReport(String sFileName,String empNo, String routNo, String settelmentNo,ArrayList<Object> arrayOfHeaderDetails,ArrayList<Object> arrayOfDetails,ArrayList<Object> collectionTypeDetails) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_DailySalesReport_File(gpxfile, empNo,routNo,settelmentNo, arrayOfHeaderDetails, arrayOfDetails,collectionTypeDetails);
            Log.i("SDGen","RequestLoad Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Receipt report: the only method here that returns a result, so callers can tell whether
     * printing succeeded.
     */
    public boolean generateOnSDRecieptReport(String sFileName,String docNo,ArrayList<Object> arrayOfDetails) {
        // Starts false, so an exception thrown before or inside the formatter call leaves the
        // method returning false.
        boolean priningDone=false;
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            // The formatter's own boolean becomes the result. The method returns true only when
            // the formatter returns true and nothing threw.
            priningDone=fileGenrater.Printing_ReceiptReport_Fiile(gpxfile, docNo, arrayOfDetails);
            Log.i("SDGen","RequestLoad Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
        // Returned after the try/catch, so the method returns false rather than throwing when
        // anything fails.
        return priningDone;
    }

    /**
     * Load product report: same ten-parameter shape as the request load method, forwarded
     * unchanged to the load product printer.
     */
    public void generateOnSDLoadProduct(String sFileName,String docNo, String empNo, String empName, String distCode, String distName,String routeNo,String routeName,String vehicle,ArrayList<Object> arrayOfDetails) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_LoadProductReport_File(gpxfile, docNo, empNo, empName, distCode, distName, routeNo, routeName, vehicle, arrayOfDetails);
            Log.i("SDGen","Load Product Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Physical counting report: same ten-parameter shape as the request load method, forwarded in
     * the same order.
     */
    public void generateOnPhysicalCounting(String sFileName,String docNo, String empNo, String empName, String distCode, String distName,String routeNo,String routeName,String vehicle,ArrayList<Object> arrayOfDetails) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_PhysicalCounting_Fiile(gpxfile, docNo, empNo, empName, distCode, distName, routeNo, routeName, vehicle, arrayOfDetails);
            Log.i("SDGen","Load Product Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Good unload report: same ten-parameter shape as the request load method, forwarded in the
     * same order.
     */
    public void generateOnSDGoodUnloadLoadReport(String sFileName,String docNo, String empNo, String empName, String distCode, String distName,String routeNo,String routeName,String vehicle,ArrayList<Object> arrayOfDetails) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_GoodUnloadLoadReport_File(gpxfile, docNo, empNo, empName, distCode, distName, routeNo, routeName, vehicle, arrayOfDetails);
            Log.i("SDGen","Load Product Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Promotions-by-customer report: the customer name comes before the distributor code and is
     * forwarded in that position ahead of the usual four header strings.
     */
    public void generateOnSDAllPromotionsByCustReport(String filename, String custName,String distributorCode,
                                                      String routeName, String formattedDate,
                                                      String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_PromoByCustDay_Fiile(gpxfile,custName, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "PromotionByCustomerReport Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Customer-by-day report: takes a service date in addition to the formatted date. Both are
     * strings and are forwarded service date first, so swapping them still compiles.
     */
    public void generateOnSDCustomerByday(String filename, String servicedate,String distributorCode,
                                          String routeName, String formattedDate,
                                          String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_AllCustomerByDayReport_Fiile(gpxfile,servicedate, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "Customer By Day Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * All-customers report: distributor code, route name, formatted date, employee name and rows,
     * forwarded unchanged.
     */
    public void generateOnSDAllCustomerReports(String filename, String distributorCode,
                                               String routeName, String formattedDate,
                                               String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_AllCustomerReport_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "AllCustomerReport Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Customer visit summary report: same four header strings and row list as the all-customers
     * method, in the same order.
     */
    public void generateOnSDAllCustomerVisitSummReports(String filename, String distributorCode,
                                                        String routeName, String formattedDate,
                                                        String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_AllCustomerVisitSumReport_Fiile(gpxfile, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "AllCustomerVisitSummaryReport Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * AuthoItem4Cust report: customer name first, then the usual four header strings and the rows,
     * all in declaration order.
     */
    public void generateOnSDAuthoItems4CustReports(String filename, String custName,String distributorCode,
                                                   String routeName, String formattedDate,
                                                   String employeeName,ArrayList<Object> arrayOfDetail) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root, filename);
            fileGenrater.Printing_AuthoItem4CustReport_Fiile(gpxfile,custName, distributorCode, routeName, formattedDate, employeeName, arrayOfDetail);
            Log.i("SDGen", "AuthoItems4CustReport Generated Check SD");
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Bad unload report: same ten-parameter shape as the good unload method, sent to a separate
     * printer.
     */
    public void generateOnSDBadUnloadLoadReport(String sFileName,String docNo, String empNo, String empName, String distCode, String distName,String routeNo,String routeName,String vehicle,ArrayList<Object> arrayOfDetails) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,sFileName);


            fileGenrater.Printing_BadUnloadLoadReport_File(gpxfile, docNo, empNo, empName, distCode, distName, routeNo, routeName, vehicle, arrayOfDetails);
            Log.i("SDGen","Load Product Report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

    /**
     * Balance info report: passes no row list. The six values are strings, including the currency
     * code, so this class does no arithmetic or number formatting; any formatting is done before
     * or inside the formatter.
     */
    public void generateOnSDBalanceInfoReport(String fileName, String creditSales, String saleReturns, String receiptAmt, String finalPendingAmt, String avlCreditLimit,String currencyCode) {
        try {

            File root = new File(Environment.getExternalStorageDirectory(), "ZooM_Reports");
            if (!root.exists()) {
                root.mkdirs(); // also creates any missing parent dirs
            }
            File gpxfile = new File(root,fileName);


            fileGenrater.Printing_BalanceInfoReport_Fiile(gpxfile, creditSales,saleReturns,receiptAmt,finalPendingAmt,avlCreditLimit,currencyCode);
            Log.i("SDGen","Balance Info report Generated Check SD");
        } catch(Exception eException) {
            eException.printStackTrace();
            Log.e("DEBUG",
                    DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(eException) + ";");
        }
    }

}
