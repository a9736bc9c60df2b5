/*
 * Builds the upload payload for a list of local tables. For each table name it runs a query chosen
 * by that name and the current transmit type, turns the rows into JSON through each row object's
 * getJSONString, and joins the per-table arrays into one string. getJSON is the entry point: it
 * splits the '#'-separated name list, calls getJASONFromTable once per name, then stores and zips
 * the names of tables that produced XML exports. The instance fields carry this per-run state
 * between the two methods. The cursor helpers run inside the database window that
 * getJASONFromTable opens; updateSession separately writes a transfer session row.
 */
package com.seltator.zoom.datatransfer;

import android.database.Cursor;
import android.util.Log;

import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerItemImageDO;
import com.seltator.zoom.DO.DeviceConfigurationDO;
import com.seltator.zoom.DO.DocumentMasterDO;
import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.GPSTrackDO;
import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.OutAttendanceInfoDO;
import com.seltator.zoom.DO.OutBankDetailDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.OutCustomerVisitDetailDO;
import com.seltator.zoom.DO.OutExpenseDO;
import com.seltator.zoom.DO.OutExpensesNewDO;
import com.seltator.zoom.DO.OutFeedbackDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.OutOnOffDutyDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.OutPOSStockDO;
import com.seltator.zoom.DO.OutRackDO;
import com.seltator.zoom.DO.OutRouteInfoDO;
import com.seltator.zoom.DO.OutSequenceChangeDO;
import com.seltator.zoom.DO.OutSessionControlDO;
import com.seltator.zoom.DO.OutSettlementDocumentDO;
import com.seltator.zoom.DO.OutSurveyDO;
import com.seltator.zoom.DO.OutUnservicedCustomerDO;
import com.seltator.zoom.DO.TaskInfoDO;
import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourVisitDO;
import com.seltator.zoom.DO.VanInterfaceStockDO;
import com.seltator.zoom.DO.VanStockDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.DownloadRouteActivity;
import com.seltator.zoom.commons.Compress;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.EntityConstants;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.dao.CustOperationDAO;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.TourPlanService;

import java.util.ArrayList;

/**
 * Its fields hold per-run state: the transmit type and the buffer of exported table names. Two
 * overlapping getJSON calls on one instance would therefore write into the same buffer and
 * overwrite each other's transmit type.
 */
public class ObjectToJSON {

    /**
     * Holder of the table-name constants the branches compare against. getJASONFromTable replaces
     * it with a fresh instance on every call, so this initial value is only used until the first
     * table is read.
     */
    private EntityConstants entityConstants = new EntityConstants();
    /**
     * Recreated at the start of each getJASONFromTable call. Only the customer branch uses it, to
     * send each new or edited customer directly instead of adding it to the returned JSON.
     */
    private Upload upload;
    /**
     * Copied from getJSON's argument before any table is read. getJASONFromTable reads this field,
     * not a parameter, to pick TransactionType filters and the query shape of the order and detail
     * tables.
     */
    private int uploadType = 0;
    /**
     * Null outside a getJSON run. During a run, each table that yields rows and an XML export
     * appends its name plus a single quote, giving for example "A'B'". getJSON then strips the
     * final quote and splits on quotes to get the list of names to zip.
     */
    private StringBuffer generatedXMLs = null;

    /**
     * Returns one JSON array per requested table, each followed by "#$#". For example, "A#B#"
     * where A has two rows and B has none gives "[a1,a2]#$#[]#$#". Returns null only when the
     * failure happens before the arrays are joined, for instance when the name list is empty.
     * Later failures, such as an empty export list, still return the joined JSON.
     */
    public String getJSON(String strTabName, int transmitType, boolean sendonlyQueuedOrder) {
        String result = null;
        // Resets the shared counter so the two increments below are computed from zero. The bar
        // first moves by 5, then in the finally block the counter becomes 15 and the bar moves by
        // 15, for 20 in total per run.
        Global.getInstance().setTotalProgressCount(0);
        StringBuffer sbJSON = new StringBuffer();
        try {

            // Must be stored before the loop, since every getJASONFromTable call reads the field
            // to decide its SQL filters.
            uploadType = transmitType;
            Utility utility = new Utility();
            // Drops the last character, so the list is expected to end with a separator.
            // "OutRack#GPSTrack#" becomes "OutRack#GPSTrack" and splits into two names. An empty
            // string makes substring(0, -1) throw, which the catch prints, and the method returns
            // null.
            strTabName = strTabName.substring(0, strTabName.length() - 1);
            String strTableNames[] = strTabName.split("#");

            // A fresh buffer per run, so names recorded by an earlier run are not zipped again. It
            // must exist before the loop because every branch that exports a table appends to it.
            generatedXMLs = new StringBuffer();

            // pDialog is a static field of DownloadRouteActivity. When it is null, progress is
            // neither counted nor shown, for this step and for the one in the finally block.
            if (DownloadRouteActivity.pDialog != null) {
                Global.getInstance().setTotalProgressCount(Global.getInstance().getTotalProgressCount() + 5);
                DownloadRouteActivity.pDialog.incrementProgressBy(Global.getInstance().getTotalProgressCount());
            }
            // Tables are read in the order given. Because every table contributes an array, "[]"
            // when it has no rows, the n-th array in the result always belongs to the n-th name in
            // the input list.
            for (int i = 0; i < strTableNames.length; i++) {
                String tableJSON = getJASONFromTable(strTableNames[i], sendonlyQueuedOrder);
                // "#$#" follows every array, including the last, so n tables yield n terminators.
                // Two tables give "[..]#$#[..]#$#".
                sbJSON.append(tableJSON).append("#$#");
            }

            result = sbJSON.toString();

            // Customer-visit uploads skip recording and compressing the exported table names.
            // Every other transmit type stores the list in Global and zips it.
            if (uploadType != Constant.CUST_VISIT_UPLOAD) {
                Global.getInstance().setUploadedXMLs(null);
                Global.getInstance().setUploadedXMLs(generatedXMLs.toString());
                // Removes the trailing quote, turning "OutRack'GPSTrack'" into "OutRack'GPSTrack".
                // If no table produced an export, the stored string is empty and substring(0, -1)
                // throws. The catch then prints it and the zip step below is skipped, while
                // result, already set above, is still returned.
                Global.getInstance().setUploadedXMLs(Global.getInstance().getUploadedXMLs().substring(0, Global.getInstance().getUploadedXMLs().length() - 1));
                // The buffer is released because the name list now lives in Global, which the zip
                // step reads back.
                generatedXMLs = null;

            }
            result = sbJSON.toString();
            if (uploadType != Constant.CUST_VISIT_UPLOAD) {
                // Splitting the stored list on the quote separator gives one name per exported
                // table, for example {"OutRack","GPSTrack"}. Compress receives these names
                // together with the zip file name kept in Global.
                Compress compressor = new Compress(Global.getInstance().getUploadedXMLs().split("'"), Global.getInstance().getZipFileName());
                compressor.zip();
            }
        } catch (Exception e) {
            // Failures are only printed. The caller receives whatever result held at that moment:
            // null before the arrays were joined, the full JSON afterwards.
            e.printStackTrace();
        } finally {
            // Runs after success and after failure alike, so a visible dialog always gets its
            // second progress step of 15.
            if (DownloadRouteActivity.pDialog != null) {
                Global.getInstance().setTotalProgressCount(Global.getInstance().getTotalProgressCount() + 10);
                DownloadRouteActivity.pDialog.incrementProgressBy(Global.getInstance().getTotalProgressCount());
            }
        }
        return result;
    }

    /**
     * Builds and runs the query for one table and returns its rows as a JSON array string: "[]"
     * when nothing matches, when the name matches no branch, or when a failure occurs before any
     * row is added. Most branches share one shape: fetch rows, then, only if there are any, export
     * them to XML with the same query, record the table name in generatedXMLs, and join the row
     * JSON with commas. The van stock, tour plan and on/off duty branches only produce JSON. The
     * customer branch sends its rows itself. Only getJSON calls this, after setting uploadType and
     * generatedXMLs.
     */
    private String getJASONFromTable(String tableName, boolean sendonlyQueuedOrder) {
        // Starts empty so that a table without matching rows, or a name that matches no branch,
        // comes back as "[]" from the return statement.
        String strReturnString = "", sqlQry = "";
        String transactionTypeCondition = null;

        // Default query reading the whole table. Branches that neither extend nor replace sqlQry
        // upload every row of their table.
        sqlQry = "select * from ";
        // A new Upload per table, used only when the customer branch sends customers one at a
        // time.
        upload = new Upload();
        try {
            Utility utility = new Utility();
            // Recreated here so every branch compares against a fresh set of table-name constants.
            entityConstants = new EntityConstants();
            // Maps the transmit type to the fragment appended after "TransactionType"; for
            // example, LOAD_UNLOAD gives "TransactionType in (8,9,10)". Other types leave it null.
            // The inventory branches append it for any transmit type, while the order branches
            // append it only under TRANSACTION_UPLOAD.
            if (uploadType == Constant.LOAD_REQ) {
                transactionTypeCondition = " = 11";
            } else if (uploadType == Constant.LOAD_UNLOAD) {
                transactionTypeCondition = " in (8,9,10)";
            } else if (uploadType == Constant.FULL_UPLOAD) {
                transactionTypeCondition = " in (8,9,10,11,12)";
            } else if (uploadType == Constant.TRANSACTION_UPLOAD) {
                transactionTypeCondition = " in (1,2,3,4,5,6)";
            }

            // Completes the default query as "select * from <tableName>". Each branch below either
            // appends a where clause to it or overwrites it with its own query.
            sqlQry += tableName;
            // Opened once per table and closed in the finally block. The cursor helpers called
            // from the branches run inside this window and do not open the database themselves.
            Global.getInstance().getDbObj().openDataBase();
            // Names are matched by exact, case-sensitive comparison, since compareTo returning 0
            // means the strings are equal.
            if (tableName.compareTo(entityConstants.OutInventoryHeader) == 0) {

                OutInventoryHeaderDO objDO = new OutInventoryHeaderDO();
                // Takes only rows marked new and not yet sent, restricted to the current
                // transaction types. For example, LOAD_REQ appends "TransactionType  = 11" after
                // the two flags.
                sqlQry = sqlQry + " where isNew = '1' and SentToBackOffice=0 and TransactionType " + transactionTypeCondition;

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                // The XML export and the name record both happen only when rows exist, so the zip
                // list names only tables that contributed data.
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutInventoryHeader);
                    // The generator runs the same query a second time. The XML therefore covers
                    // the same rows as the JSON as long as the table does not change between the
                    // two reads.
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutInventoryHeader);
                    // The single quote is the separator that getJSON later strips from the end and
                    // splits on.
                    generatedXMLs.append(entityConstants.OutInventoryHeader).append("'");
                    // Joins rows with a comma after each one except the last. Three rows give
                    // "r1,r2,r3", which the return statement wraps into "[r1,r2,r3]".
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutInventoryHeaderDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutInventoryDetail) == 0) {

                OutInventoryDetailDO objDO = new OutInventoryDetailDO();
                // Detail rows are chosen through the same header filter as the branch above. Only
                // details whose DocNumber belongs to a header going out in this upload are sent.
                sqlQry = "select * from " + entityConstants.OutInventoryDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutInventoryHeader + " where isNew = '1' and SentToBackOffice=0 and TransactionType " + transactionTypeCondition + ")";

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutInventoryDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutInventoryDetail);
                    generatedXMLs.append(entityConstants.OutInventoryDetail).append("'");

                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutInventoryDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutOrderOrInvoiceHeader) == 0) {
                OutOrderOrInvoiceHeaderDO objDO = new OutOrderOrInvoiceHeaderDO();
                // FULL_UPLOAD ignores transaction type and takes every unsent header with Status
                // 1. TRANSACTION_UPLOAD also restricts to transaction types 1 to 6. Any other
                // transmit type leaves the default query, which reads every header in the table.
                if (uploadType == Constant.FULL_UPLOAD) {
                    strReturnString = "";
                    sqlQry = sqlQry + " where SentToBackOffice=0 and Status=1";
                } else if (uploadType == Constant.TRANSACTION_UPLOAD) {

                    // When sendonlyQueuedOrder is set, the query also requires queued=1. Only
                    // queued orders, and through the matching detail branches only their lines,
                    // are then sent.
                    if (!sendonlyQueuedOrder) {
                        strReturnString = "";
                        sqlQry = sqlQry + " where SentToBackOffice=0 and Status=1 and TransactionType " + transactionTypeCondition;
                    } else if (sendonlyQueuedOrder) {
                        strReturnString = "";
                        sqlQry = sqlQry + " where SentToBackOffice=0 and Status=1 and queued=1 and TransactionType " + transactionTypeCondition;
                    }

                }
                // Headers are read with getOrderInvoiceHeader instead of fetchAllRows. It maps
                // each column by name, including the CustomerSignature blob.
                ArrayList<Object> objectList = getOrderInvoiceHeader(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutOrderOrInvoiceHeader);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutOrderOrInvoiceHeader);
                    generatedXMLs.append(entityConstants.OutOrderOrInvoiceHeader).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutOrderOrInvoiceHeaderDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutOrderOrInvoiceDetail) == 0) {
                OutOrderOrInvoiceDetailDO objDO = new OutOrderOrInvoiceDetailDO();
                // Uses the same header conditions as the header branch for the same transmit type
                // and queue flag, so the detail lines sent match exactly the headers sent. Other
                // transmit types keep the default query over the whole detail table.
                if (uploadType == Constant.FULL_UPLOAD) {
                    sqlQry = "select * from " + entityConstants.OutOrderOrInvoiceDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and Status=1)";

                } else if (uploadType == Constant.TRANSACTION_UPLOAD) {

                    if (!sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutOrderOrInvoiceDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and Status=1 and TransactionType " + transactionTypeCondition + ")";
                    } else if (sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutOrderOrInvoiceDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and queued=1  and Status=1 and TransactionType " + transactionTypeCondition + ")";
                    }

                }
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutOrderOrInvoiceDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutOrderOrInvoiceDetail);
                    generatedXMLs.append(entityConstants.OutOrderOrInvoiceDetail).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutOrderOrInvoiceDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutCustomerVisitDetail) == 0) {
                OutCustomerVisitDetailDO objDO = new OutCustomerVisitDetailDO();
                strReturnString = "";
                // Replaces the default query. It takes the logged-in employee's visits regardless
                // of sent status and skips rows that have a Deleteindicator value (ISNULL is
                // SQLite's postfix form of IS NULL). The employee number is placed inside quotes
                // as text.
                sqlQry = "select * from " + entityConstants.OutCustomerVisitDetail + " where Deleteindicator ISNULL AND EmployeeNumber='" + Global.getInstance().getAppDO().employeeNumber + "'";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutCustomerVisitDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutCustomerVisitDetail);
                    generatedXMLs.append(entityConstants.OutCustomerVisitDetail).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutCustomerVisitDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutOrderOrInvoiceBoxDetail) == 0) {
                OutOrderOrInvoiceBoxDetailDO objDO = new OutOrderOrInvoiceBoxDetailDO();
                // Box lines are selected through the order header, keyed by DocNumber, with the
                // same conditions as the order detail branch for each transmit type and queue
                // flag.
                if (uploadType == Constant.FULL_UPLOAD) {
                    sqlQry = "select * from " + entityConstants.OutOrderOrInvoiceBoxDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and Status=1)";

                } else if (uploadType == Constant.TRANSACTION_UPLOAD) {
                    if (!sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutOrderOrInvoiceBoxDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and TransactionType " + transactionTypeCondition + "and Status=1)";
                    } else if (sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutOrderOrInvoiceBoxDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and queued=1 and TransactionType " + transactionTypeCondition + "and Status=1)";
                    }
                }
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutOrderOrInvoiceBoxDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutOrderOrInvoiceBoxDetail);
                    generatedXMLs.append(entityConstants.OutOrderOrInvoiceBoxDetail).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutOrderOrInvoiceBoxDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutOrderOrInvoicePromotionDetail) == 0) {

                OutOrderOrInvoicePromotionDetailDO objDO = new OutOrderOrInvoicePromotionDetailDO();

                // Promotion lines are selected through the order header, keyed by DocNumber, with
                // the same transmit-type and queue-flag conditions as the order detail and box
                // branches.
                if (uploadType == Constant.FULL_UPLOAD) {
                    sqlQry = "select * from " + entityConstants.OutOrderOrInvoicePromotionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and Status=1)";

                } else if (uploadType == Constant.TRANSACTION_UPLOAD) {
                    if (!sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutOrderOrInvoicePromotionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and TransactionType " + transactionTypeCondition + "and Status=1)";
                    } else if (sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutOrderOrInvoicePromotionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and queued=1 and TransactionType " + transactionTypeCondition + "and Status=1)";
                    }

                }
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutOrderOrInvoicePromotionDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutOrderOrInvoicePromotionDetail);
                    generatedXMLs.append(entityConstants.OutOrderOrInvoicePromotionDetail).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutOrderOrInvoicePromotionDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutBuyXGetYFreePromotionDetail) == 0) {
                OutBuyXGetYFreePromoDtlDO objDO = new OutBuyXGetYFreePromoDtlDO();
                // Buy-X-get-Y promotion lines are likewise selected through the order header, with
                // the same conditions as the order detail branch.
                if (uploadType == Constant.FULL_UPLOAD) {
                    sqlQry = "select * from " + entityConstants.OutBuyXGetYFreePromotionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and Status=1)";
                } else if (uploadType == Constant.TRANSACTION_UPLOAD) {

                    if (!sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutBuyXGetYFreePromotionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and Status=1 and TransactionType " + transactionTypeCondition + ")";
                    } else if (sendonlyQueuedOrder) {
                        sqlQry = "select * from " + entityConstants.OutBuyXGetYFreePromotionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutOrderOrInvoiceHeader + " where SentToBackOffice=0 and queued=1 and Status=1 and TransactionType " + transactionTypeCondition + ")";
                    }

                }
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);

                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutBuyXGetYFreePromotionDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutBuyXGetYFreePromotionDetail);
                    generatedXMLs.append(entityConstants.OutBuyXGetYFreePromotionDetail).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutBuyXGetYFreePromoDtlDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutAttendaceInfo) == 0) {
                OutAttendanceInfoDO objDO = new OutAttendanceInfoDO();
                strReturnString = "";
                // Attendance rows are taken for the current employee only, with no sent-status
                // condition, so every stored row for that employee is included.
                sqlQry = "select * from " + entityConstants.OutAttendaceInfo + " where EmployeeNumber='" + Global.getInstance().getAppDO().employeeNumber + "'";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutAttendaceInfo);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutAttendaceInfo);
                    generatedXMLs.append(entityConstants.OutAttendaceInfo).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutAttendanceInfoDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutBankDeposit) == 0) {
                // No filter is added, so the default query uploads every row of the bank deposit
                // table.
                OutBankDetailDO objDO = new OutBankDetailDO();

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutBankDeposit);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutBankDeposit);
                    generatedXMLs.append(entityConstants.OutBankDeposit).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutBankDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutCollectionHeader) == 0) {
                OutCollectionHeaderDO objDO = new OutCollectionHeaderDO();

                // Uses the literal table name and the SendToBackOffice column, rather than the
                // SentToBackOffice column of the order and inventory tables. Only the current
                // employee's unsent collections are read.
                sqlQry = "select * from OutCollectionHeader where SendToBackOffice=0 AND  EmployeeNumber = '" + Global.getInstance().getAppDO().employeeNumber + "'";

                // Read through getCollectionHeader so that the CustomerSignature blob is loaded
                // with the other columns.
                ArrayList<Object> objectList = getCollectionHeader(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutCollectionHeader);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutCollectionHeader);
                    generatedXMLs.append(entityConstants.OutCollectionHeader).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutCollectionHeaderDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutCollectionDetail) == 0) {

                OutCollectionDetailDO objDO = new OutCollectionDetailDO();

                // Detail rows are keyed to every header with SendToBackOffice=0. This subquery has
                // no employee condition, unlike the header query above.
                sqlQry = "select * from " + entityConstants.OutCollectionDetail + " where DocNumber in (select DocNumber from " + entityConstants.OutCollectionHeader + " where SendToBackOffice=0)";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutCollectionDetail);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutCollectionDetail);
                    generatedXMLs.append(entityConstants.OutCollectionDetail).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutCollectionDetailDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutExpenses) == 0) {
                // Uploads the whole expense table through the default query.
                OutExpenseDO objDO = new OutExpenseDO();

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutExpenses);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutExpenses);
                    generatedXMLs.append(entityConstants.OutExpenses).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutExpenseDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutExpensesNew) == 0) {
                OutExpensesNewDO objDO = new OutExpensesNewDO();

                // Read through getOutExpenseNew, which loads the BillPhoto blob together with the
                // text columns, using the default whole-table query.
                ArrayList<Object> objectList = getOutExpenseNew(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutExpensesNew);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutExpensesNew);
                    generatedXMLs.append(entityConstants.OutExpensesNew).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutExpensesNewDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.EmployeeInfo) == 0) {
                // This branch, like the feedback, GPS, rack, route and sequence-change branches
                // that follow, adds no where clause and uploads its entire table.
                EmployeeInfoDO objDO = new EmployeeInfoDO();

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.EmployeeInfo);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.EmployeeInfo);
                    generatedXMLs.append(entityConstants.EmployeeInfo).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (EmployeeInfoDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutFeedBack) == 0) {
                // The entire feedback table is uploaded, with the default query.
                OutFeedbackDO objDO = new OutFeedbackDO();

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutFeedBack);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutFeedBack);
                    generatedXMLs.append(entityConstants.OutFeedBack).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutFeedbackDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.GPSTrack) == 0) {
                // Every stored GPS track row is sent, with no filter on sent status or employee.
                GPSTrackDO objDO = new GPSTrackDO();

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.GPSTrack);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.GPSTrack);
                    generatedXMLs.append(entityConstants.GPSTrack).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (GPSTrackDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutPosStock) == 0) {
                OutPOSStockDO objDO = new OutPOSStockDO();
                // Replaces the default query with the current employee's POS stock. getPOSStock
                // reads it so that the StockImage blob is included.
                sqlQry = "select * from OutPosStock where EmployeeNumber='" + Global.getInstance().getAppDO().employeeNumber + "'";
                ArrayList<Object> objectList = getPOSStock(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutPosStock);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutPosStock);
                    generatedXMLs.append(entityConstants.OutPosStock).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutPOSStockDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutRack) == 0) {
                OutRackDO objDO = new OutRackDO();

                // The whole rack table is uploaded with the default query.
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutRack);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutRack);
                    generatedXMLs.append(entityConstants.OutRack).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutRackDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutRouteInfo) == 0) {
                OutRouteInfoDO objDO = new OutRouteInfoDO();

                // Every route info row is uploaded through the default query.
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutRouteInfo);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutRouteInfo);
                    generatedXMLs.append(entityConstants.OutRouteInfo).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutRouteInfoDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutSequenceChange) == 0) {
                OutSequenceChangeDO objDO = new OutSequenceChangeDO();

                // Every sequence change row is uploaded through the default query.
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutSequenceChange);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutSequenceChange);
                    generatedXMLs.append(entityConstants.OutSequenceChange).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutSequenceChangeDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutSessionControl) == 0) {
                OutSessionControlDO objDO = new OutSessionControlDO();

                // Narrows session control rows to the settlement number in the app state, compared
                // as text to SessionNumber. updateSession writes that same value into
                // sessionNumber.
                sqlQry = sqlQry + " where SessionNumber='" + Global.getInstance().getAppDO().settlementNumber + "'";

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutSessionControl);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutSessionControl);
                    generatedXMLs.append(entityConstants.OutSessionControl).append("'");

                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutSessionControlDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutSettlmentDocument) == 0) {
                OutSettlementDocumentDO objDO = new OutSettlementDocumentDO();
                // Settlement documents are selected for the current employee only.
                sqlQry = "select * from " + entityConstants.OutSettlmentDocument + " where EmployeeNumber='" + Global.getInstance().getAppDO().employeeNumber + "'";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutSettlmentDocument);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutSettlmentDocument);
                    generatedXMLs.append(entityConstants.OutSettlmentDocument).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutSettlementDocumentDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutSurvey) == 0) {
                OutSurveyDO objDO = new OutSurveyDO();

                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutSurvey);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutSurvey);
                    generatedXMLs.append(entityConstants.OutSurvey).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutSurveyDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.OutUnServicedCustomers) == 0) {
                OutUnservicedCustomerDO objDO = new OutUnservicedCustomerDO();
                // Unserviced customers are selected by the current settlement number, matched
                // against the SettlmentNumber column as spelled in this table.
                sqlQry = "select * from " + entityConstants.OutUnServicedCustomers + " where SettlmentNumber='" + Global.getInstance().getAppDO().settlementNumber + "'";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.OutUnServicedCustomers);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.OutUnServicedCustomers);
                    generatedXMLs.append(entityConstants.OutUnServicedCustomers).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (OutUnservicedCustomerDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.MessageInfo) == 0) {
                MessageInfoDO objDO = new MessageInfoDO();
                // Messages come from the whole table through getMessageInfo, which also reads up
                // to four image blobs per message.
                ArrayList<Object> objectList = getMessageInfo(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.MessageInfo);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.MessageInfo);
                    generatedXMLs.append(entityConstants.MessageInfo).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (MessageInfoDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.TaskInfo) == 0) {
                TaskInfoDO objDO = new TaskInfoDO();
                // Rebuilds the same whole-table query as the default, since the matched name
                // equals this constant.
                sqlQry = "select * from " + entityConstants.TaskInfo;
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.TaskInfo);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.TaskInfo);
                    generatedXMLs.append(entityConstants.TaskInfo).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (TaskInfoDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.CustomerInfo) == 0) {
                CustomerInfoDO objDO = new CustomerInfoDO();
                // Only customers created or edited on the device are selected. They are read
                // through CustOperationDAO rather than fetchAllRows.
                sqlQry = sqlQry + " where NewlyAdded=1 or Edited=1";
                ArrayList<Object> objectList = new CustOperationDAO().getCustomers(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.CustomerInfo);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.CustomerInfo);
                    generatedXMLs.append(entityConstants.CustomerInfo).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (CustomerInfoDO) objectList.get(i);
                        // Customers are not added to the returned JSON. Each is sent at once as a
                        // one-element array "[{...}]" together with its CustomerNumber, so this
                        // table always returns "[]" to getJSON, while its XML export and zip entry
                        // are still recorded.
                        upload.uploadCustomerInfo("[" + objDO.getJSONString().toString() + "]", objDO.CustomerNumber);
                    }
                }
            } else if (tableName.compareTo("VanStock") == 0) {
                // Matched by the literal name "VanStock", but the rows come from
                // InternalStockInfo. This branch makes no XML export and adds no zip entry.
                VanStockDO objDO = new VanStockDO();
                Utility u = new Utility();
                // One timestamp is taken before the loop and passed to every row, so all van stock
                // rows in one upload carry the same time.
                String temp = u.getCurrDateTime();
                // Only items with a nonzero fresh, stale or damaged van quantity are included.
                sqlQry = "SELECT * FROM InternalStockInfo WHERE VanFreshStock != 0 OR VanStaleStock != 0 OR VanDamageStock != 0";
                ArrayList<Object> vanStockH = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (vanStockH != null && !vanStockH.isEmpty()) {
                    for (int i = 0, size = vanStockH.size(); i < size; i++) {
                        objDO = (VanStockDO) vanStockH.get(i);
                        // Employee and vehicle numbers come from the app state and overwrite the
                        // row object's values, so every row is attributed to the current employee
                        // and vehicle.
                        objDO.EmployeeNumber = Global.getInstance().getAppDO().employeeNumber;
                        objDO.VehicleNumber = Global.getInstance().getAppDO().vehicleNumber;
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString(temp);
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString(temp) + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.tbl_DOCUMENTMASTER) == 0) {

                // Matched and queried through the tbl_DOCUMENTMASTER constant, but the XML export
                // and the zip entry use the DOCUMENTMASTER constant.
                DocumentMasterDO objDO = new DocumentMasterDO();
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.DOCUMENTMASTER);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.DOCUMENTMASTER);
                    generatedXMLs.append(entityConstants.DOCUMENTMASTER).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (DocumentMasterDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }


                }
            } else if (tableName.compareTo(entityConstants.tbl_DEVICECONFIGURATION) == 0) {
                // As with document master, the tbl_ constant selects the table while
                // DEVICECONFIGURATION names the export and the zip entry. All rows are sent.
                DeviceConfigurationDO objDO = new DeviceConfigurationDO();
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.DEVICECONFIGURATION);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.DEVICECONFIGURATION);
                    generatedXMLs.append(entityConstants.DEVICECONFIGURATION).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (DeviceConfigurationDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.tbl_CUSTOMERITEMIMAGE) == 0) {
                CustomerItemImageDO objDO = new CustomerItemImageDO();
                // Read through getCustometItemImage, which loads the ItemImage blob. The export
                // and zip entry are named by the CustomerItemImage constant.
                ArrayList<Object> objectList = getCustometItemImage(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.CustomerItemImage);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.CustomerItemImage);
                    generatedXMLs.append(entityConstants.CustomerItemImage).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (CustomerItemImageDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.tbl_VANLOADSTOCK) == 0) {
                VanInterfaceStockDO objDO = new VanInterfaceStockDO();
                // Matched through tbl_VANLOADSTOCK, but reads only DocumentNo and SalesmanNumber
                // from the Int_dw_VanInvStock table. That table's name is also the one exported
                // and recorded for zipping.
                sqlQry = "select DocumentNo,SalesmanNumber from " + entityConstants.Int_dw_VanInvStock;
                // Writes the query to the log at error level under the tag Query_upload.
                Log.e("Query_upload", sqlQry);
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.Int_dw_VanInvStock);
                    uploadXMLGenerator
                            .exportTable(sqlQry, entityConstants.Int_dw_VanInvStock);
                    generatedXMLs.append(entityConstants.Int_dw_VanInvStock).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (VanInterfaceStockDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.tbl_LEADMASTER) == 0) {
                LeadMasterDO objDO = new LeadMasterDO();
                // Only leads flagged IsUpdated '1' are sent.
                sqlQry = sqlQry + " where IsUpdated = '1'";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.LEADMASTER);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.LEADMASTER);
                    generatedXMLs.append(entityConstants.LEADMASTER).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (LeadMasterDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }

            } else if (tableName.compareTo(entityConstants.tbl_CHEQUESTATUSDETAILS) == 0) {
                CheckDetailsDO objDO = new CheckDetailsDO();
                // Only rows whose Status is '5' are sent. Here the tbl_ constant itself names the
                // XML export and the zip entry.
                sqlQry = sqlQry + " where Status = '5'";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    UploadXMLGenerator uploadXMLGenerator = new UploadXMLGenerator(entityConstants.tbl_CHEQUESTATUSDETAILS);
                    uploadXMLGenerator.exportTable(sqlQry, entityConstants.tbl_CHEQUESTATUSDETAILS);
                    generatedXMLs.append(entityConstants.tbl_CHEQUESTATUSDETAILS).append("'");
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (CheckDetailsDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo("OutTourPlanVisited") == 0) {
                // Matched by the literal name "OutTourPlanVisited", but reads every row of
                // TourVisit. The result is JSON only, with no XML export.
                TourVisitDO objDO = new TourVisitDO();
                sqlQry = "Select * from TourVisit";
                ArrayList<Object> objectList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (objectList != null && !objectList.isEmpty()) {
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        objDO = (TourVisitDO) objectList.get(i);
                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            } else if (tableName.compareTo("OutTourPlanUpdated") == 0) {
                TourPlanDO tourPlanDO = new TourPlanDO();
                TourPlanService tourPlanService = new TourPlanService();
                // Only plans with isUploaded '0' are read, through TourPlanService, which returns
                // TourPlanDO objects that each hold a tourMasterDOs list.
                sqlQry = "Select * from OutTourPlanUpdated where isUploaded = '0'";
                ArrayList<Object> objectList = tourPlanService.getOutTourPlanUpdated(sqlQry);
                if (objectList != null && !objectList.isEmpty()) {
                    for (int i = 0, size = objectList.size(); i < size; i++) {
                        tourPlanDO = (TourPlanDO) objectList.get(i);
                        // Emits one JSON object per master entry rather than per plan, and omits
                        // the comma only after the last entry of the last plan. Two plans with 2
                        // and 1 entries give "p0e0,p0e1,p1e0".
                        for (int j = 0; j < tourPlanDO.tourMasterDOs.size(); j++) {
                            if (i == (size - 1) && j == (tourPlanDO.tourMasterDOs.size() - 1)) {
                                strReturnString = strReturnString + tourPlanDO.getJSONString(j);
                            } else {
                                strReturnString = strReturnString + tourPlanDO.getJSONString(j) + ",";
                            }
                        }
                    }
                }
            } else if (tableName.compareTo(entityConstants.tbl_OutOnOffDutyDetail) == 0) {

                OutOnOffDutyDetailDO objDO = new OutOnOffDutyDetailDO();
                // Every on/off duty row is sent, as JSON only, with no XML export or zip entry.
                sqlQry = "Select * from OutOnOffDutyDetail";
                ArrayList<Object> arrayList = Global.getInstance().getDbObj().fetchAllRows(sqlQry, objDO);
                if (arrayList != null && !arrayList.isEmpty()) {
                    for (int i = 0, size = arrayList.size(); i < size; i++) {
                        objDO = (OutOnOffDutyDetailDO) arrayList.get(i);

                        if (i == (size - 1)) {
                            strReturnString = strReturnString + objDO.getJSONString();
                        } else {
                            strReturnString = strReturnString + objDO.getJSONString() + ",";
                        }
                    }
                }
            }
            // Logs the joined objects through Utility, already wrapped in the same brackets as the
            // return value.
            utility.log("JSON String for Table :: " + tableName + "\n[" + strReturnString + "]");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every table, including after failures, so each table read opens and
            // closes the shared database once.
            Global.getInstance().getDbObj().close();
        }
        // Wraps the comma-joined objects in brackets. If an exception stopped a loop, the objects
        // appended before it are still returned inside the brackets.
        return "[" + strReturnString + "]";
    }

    //  Order or Invoice Header
    public ArrayList<Object> getOrderInvoiceHeader(String sqlquery) {
        ArrayList<Object> objectArrayList = new ArrayList<Object>();
        try {
            Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlquery);
            if (cursor != null) {
                // moveToNext starts before the first row, so the loop visits each row once and
                // ends when the cursor is exhausted.
                while (cursor.moveToNext()) {
                    OutOrderOrInvoiceHeaderDO objDO = new OutOrderOrInvoiceHeaderDO();
                    objDO.settlementNumber = cursor.getString(cursor.getColumnIndex("SettlementNumber"));
                    objDO.docNumber = cursor.getString(cursor.getColumnIndex("DocNumber"));
                    // The integer type is kept as text, so a TransactionType of 2 becomes "2".
                    objDO.transactionType = cursor.getInt(cursor.getColumnIndex("TransactionType")) + "";
                    objDO.customerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                    objDO.deliveryDate = cursor.getString(cursor.getColumnIndex("DeliveryDate"));
                    objDO.creationDateTime = cursor.getString(cursor.getColumnIndex("CreationDateTime"));
                    objDO.loadDate = cursor.getString(cursor.getColumnIndex("LoadDate"));
                    objDO.grossSales = cursor.getDouble(cursor.getColumnIndex("GrossSales")) + "";
                    objDO.discountPercent = cursor.getDouble(cursor.getColumnIndex("DiscountPercent")) + "";
                    objDO.discountAmount = cursor.getDouble(cursor.getColumnIndex("DiscountAmount")) + "";
                    objDO.totalFreeSamplesQty = cursor.getInt(cursor.getColumnIndex("TotalFreeSamplesQty")) + "";
                    objDO.totalFreeProductQty = cursor.getInt(cursor.getColumnIndex("TotalFreeProductQty")) + "";
                    objDO.totalTaxes = cursor.getDouble(cursor.getColumnIndex("TotalTaxes")) + "";
                    objDO.netAmount = cursor.getDouble(cursor.getColumnIndex("NetAmount")) + "";
                    objDO.comment = cursor.getString(cursor.getColumnIndex("Comment"));
                    objDO.status = cursor.getInt(cursor.getColumnIndex("Status")) + "";
                    objDO.poNumber = cursor.getString(cursor.getColumnIndex("PONumber"));
                    objDO.deleted = cursor.getInt(cursor.getColumnIndex("Deleted")) + "";
                    objDO.sentToBackOffice = cursor.getInt(cursor.getColumnIndex("SentToBackOffice")) + "";
                    objDO.modifiedDateTime = cursor.getString(cursor.getColumnIndex("ModifiedDateTime"));
                    objDO.refDocNumber = cursor.getString(cursor.getColumnIndex("RefDocNumber"));
                    // The signature is copied as raw bytes, unlike the text and number columns
                    // around it.
                    objDO.customerSignature = cursor.getBlob(cursor.getColumnIndex("CustomerSignature"));
                    objDO.visitNumber = cursor.getInt(cursor.getColumnIndex("VisitNumber")) + "";
                    // Read as a short and turned into text, so a flag of 1 becomes "1".
                    objDO.applySchmeLater = cursor.getShort(cursor.getColumnIndex("ApplySchmeLater")) + "";
                    objDO.routeNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                    objDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
                    objDO.paymentType = cursor.getInt(cursor.getColumnIndex("PaymentType")) + "";
                    objDO.SessionNumber = cursor.getString(cursor.getColumnIndex("SessionNumber"));
                    objDO.cashAccount = cursor.getString(cursor.getColumnIndex("CashAccount"));
                    objDO.salesAccount = cursor.getString(cursor.getColumnIndex("SalesAccount"));
                    objDO.cashDiscount = cursor.getString(cursor.getColumnIndex("CashDiscount"));
                    objDO.paymentMode = cursor.getString(cursor.getColumnIndex("PaymentMode"));
                    objDO.vehicleNumber = cursor.getString(cursor.getColumnIndex("VehicleNumber"));
                    objDO.distributorCode = cursor.getString(cursor.getColumnIndex("DistributorCode"));
                    objDO.pendingCollection = cursor.getString(cursor.getColumnIndex("PendingCollection"));
                    objectArrayList.add(objDO);
                }
                // The cursor is closed only after every row has been read.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectArrayList;
    }

    //    OutExpenceNew
    public ArrayList<Object> getOutExpenseNew(String sqlquery) {
        ArrayList<Object> objectArrayList = new ArrayList<Object>();
        try {
            Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlquery);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OutExpensesNewDO objDO = new OutExpensesNewDO();
                    objDO.EmployeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
                    objDO.RouteNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                    objDO.DailyExpense = cursor.getString(cursor.getColumnIndex("DailyExpense"));
                    objDO.ExpenseDateTime = cursor.getString(cursor.getColumnIndex("ExpenseDateTime"));
                    objDO.StartLocation = cursor.getString(cursor.getColumnIndex("StartLocation"));
                    objDO.EndLocation = cursor.getString(cursor.getColumnIndex("EndLocation"));
                    objDO.ExpenseMode = cursor.getString(cursor.getColumnIndex("ExpenseMode"));
                    objDO.BillPhoto = cursor.getBlob(cursor.getColumnIndex("BillPhoto"));
                    objDO.SessionNumber = cursor.getString(cursor.getColumnIndex("SessionNumber"));
                    objDO.SettlementNumber = cursor.getString(cursor.getColumnIndex("SettlementNumber"));
                    objDO.Remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    objectArrayList.add(objDO);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectArrayList;
    }

    //Collection header
    public ArrayList<Object> getCollectionHeader(String sqlQuery) {
        ArrayList<Object> obj = new ArrayList<Object>();

        try {
            Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OutCollectionHeaderDO outCollectionHeaderDO = new OutCollectionHeaderDO();
                    // The column and the field are both spelled SettlmentNumber, matching the
                    // spelling used by the collection tables.
                    outCollectionHeaderDO.settlmentNumber = cursor.getString(cursor.getColumnIndex("SettlmentNumber"));
                    outCollectionHeaderDO.docNumber = cursor.getString(cursor.getColumnIndex("DocNumber"));
                    outCollectionHeaderDO.collectionDate = cursor.getString(cursor.getColumnIndex("CollectionDate"));
                    outCollectionHeaderDO.customerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                    outCollectionHeaderDO.invoiceNumber = cursor.getString(cursor.getColumnIndex("InvoiceNumber"));
                    outCollectionHeaderDO.collectionAmount = cursor.getDouble(cursor.getColumnIndex("CollectionAmount")) + "";
                    outCollectionHeaderDO.comments = cursor.getString(cursor.getColumnIndex("Comments"));
                    outCollectionHeaderDO.deleted = cursor.getInt(cursor.getColumnIndex("Deleted")) + "";
                    outCollectionHeaderDO.sendToBackOffice = cursor.getInt(cursor.getColumnIndex("SendToBackOffice")) + "";
                    outCollectionHeaderDO.customerSignature = cursor.getBlob(cursor.getColumnIndex("CustomerSignature"));
                    outCollectionHeaderDO.routeNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                    outCollectionHeaderDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
                    outCollectionHeaderDO.custPayType = cursor.getInt(cursor.getColumnIndex("CustPayType")) + "";
                    outCollectionHeaderDO.SessionNumber = cursor.getString(cursor.getColumnIndex("SessionNumber"));
                    outCollectionHeaderDO.cashAccount = cursor.getString(cursor.getColumnIndex("CashAccount"));
                    outCollectionHeaderDO.receiptType = cursor.getString(cursor.getColumnIndex("ReceiptType"));
                    outCollectionHeaderDO.discount = cursor.getString(cursor.getColumnIndex("Discount"));
                    obj.add(outCollectionHeaderDO);

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    //POS Stock
    public ArrayList<Object> getPOSStock(String sqlQuery) {
        ArrayList<Object> obj = new ArrayList<Object>();
        OutPOSStockDO outPOSStockDO;
        try {
            Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    outPOSStockDO = new OutPOSStockDO();

                    outPOSStockDO.settlementNumber = cursor.getString(cursor.getColumnIndex("SettlementNumber"));
                    outPOSStockDO.customerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                    outPOSStockDO.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    outPOSStockDO.visitDate = cursor.getString(cursor.getColumnIndex("VisitDate"));
                    outPOSStockDO.availableStock = cursor.getString(cursor.getColumnIndex("AvailableStock"));
                    // String.valueOf turns a NULL RouteNumber into the text "null", whereas the
                    // other fields keep a null reference.
                    outPOSStockDO.routeNumber = String.valueOf(cursor.getString(cursor.getColumnIndex("RouteNumber")));
                    outPOSStockDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
                    outPOSStockDO.StockImage = cursor.getBlob(cursor.getColumnIndex("StockImage"));
                    outPOSStockDO.sessionNumber = cursor.getString(cursor.getColumnIndex("SessionNumber"));
                    obj.add(outPOSStockDO);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    //custometItemImage
    public ArrayList<Object> getCustometItemImage(String sqlquery) {
        ArrayList<Object> objectArrayList = new ArrayList<Object>();
        try {
            Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlquery);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerItemImageDO objDO = new CustomerItemImageDO();
                    objDO.custNum = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                    objDO.itmNum = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    objDO.itmImg = cursor.getBlob(cursor.getColumnIndex("ItemImage"));
                    objDO.imageDateTime = cursor.getString(cursor.getColumnIndex("ImageDateTime"));
                    objectArrayList.add(objDO);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return objectArrayList;
    }

    /**
     * Records a session-control row for a transfer. It fills the row from the app state (app name,
     * distributor, employee, route and settlement), stamps the current time, translates the
     * transmit type into its transfer code, and hands the row to MiscellaneousService. It is
     * separate from getJSON and does not open the database itself.
     */
    public void updateSession(int transmitType) {
        try {
            Utility utility = new Utility();
            MiscellaneousService miscellaneousService = new MiscellaneousService();
            OutSessionControlDO outSessionControlDO = new OutSessionControlDO();
            // The application name comes from the string resource, read through the main context
            // kept in Global.
            outSessionControlDO.applicationNameVersion = Global.getInstance().getMainContext().getString(R.string.app_name);
            outSessionControlDO.distributorCode = Global.getInstance().getAppDO().distributorCode;
            outSessionControlDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
            outSessionControlDO.transferDateTime = utility.getCurrDateTime();
            // Each upload type maps to its own code constant, stored as text; for example,
            // FULL_UPLOAD stores FULLTCOMM. Types with no branch here, such as CUST_VISIT_UPLOAD,
            // leave transmitType at the row object's default.
            if (transmitType == Constant.FULL_UPLOAD) {
                outSessionControlDO.transmitType = Constant.FULLTCOMM + "";
            } else if (transmitType == Constant.TRANSACTION_UPLOAD) {
                outSessionControlDO.transmitType = Constant.UPLOADORDERSTCOMM + "";
            } else if (transmitType == Constant.LOAD_REQ) {
                outSessionControlDO.transmitType = Constant.LOADREQTCOMM + "";
            } else if (transmitType == Constant.LOAD_UNLOAD) {
                outSessionControlDO.transmitType = Constant.LOADUNLOADTCOMM + "";
            } else if (transmitType == Constant.STOCK_UPLOAD) {
                outSessionControlDO.transmitType = Constant.STOCKUPLOAD + "";
            } else if (transmitType == Constant.RECEIPT_UPLOAD) {
                outSessionControlDO.transmitType = Constant.RECEIPTUPLOAD + "";
            }
            outSessionControlDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
            // The session number written is the settlement number, the same value
            // getJASONFromTable uses to select OutSessionControl rows for upload.
            outSessionControlDO.sessionNumber = Global.getInstance().getAppDO().settlementNumber;
            // Any failure while building or saving the row is caught and ignored without logging,
            // so the caller cannot tell whether the session row was written.
            miscellaneousService.updateSession(outSessionControlDO);
        } catch (Exception e) {
        }
    }

    //MessageInfo
    public ArrayList<Object> getMessageInfo(String sqlquery) {
        ArrayList<Object> arrOfMessage = new ArrayList<Object>();
        MessageInfoDO messageInfoDO;
        try {
            Cursor cursor = Global.getInstance().getDbObj().execQuery(sqlquery);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    messageInfoDO = new MessageInfoDO();
                    messageInfoDO.MessageNumber = cursor.getString(cursor.getColumnIndex("MessageNumber"));
                    messageInfoDO.TargetType = cursor.getString(cursor.getColumnIndex("TargetType"));
                    messageInfoDO.MessDesc = cursor.getString(cursor.getColumnIndex("MessDesc"));
                    messageInfoDO.TargetNumber = cursor.getString(cursor.getColumnIndex("TargetNumber"));
                    messageInfoDO.InputOrOutput = cursor.getString(cursor.getColumnIndex("InputOrOutput"));
                    messageInfoDO.RouteNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                    messageInfoDO.MessageStatus = cursor.getString(cursor.getColumnIndex("MessageStatus"));
                    messageInfoDO.MessageSource = cursor.getString(cursor.getColumnIndex("MessageSource"));
                    messageInfoDO.SessionNumber = cursor.getString(cursor.getColumnIndex("SessionNumber"));
                    // The inner try keeps the message even when reading an image column fails.
                    // Images read before the failure stay set, and the rest keep their default
                    // values.
                    try {
                        messageInfoDO.MessageImage = cursor.getBlob(cursor.getColumnIndex("MessageImage"));
                        messageInfoDO.MessageImage2 = cursor.getBlob(cursor.getColumnIndex("MessageImage2"));
                        messageInfoDO.MessageImage3 = cursor.getBlob(cursor.getColumnIndex("MessageImage3"));
                        messageInfoDO.MessageImage4 = cursor.getBlob(cursor.getColumnIndex("MessageImage4"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Added after the image step whether or not it succeeded, so every row
                    // returned by the cursor yields one message.
                    arrOfMessage.add(messageInfoDO);
                }
                // Closed once all rows have been read. An exception in the outer block skips this
                // line and the partial list is returned.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrOfMessage;
    }

}
