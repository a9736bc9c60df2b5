/*
 * Wraps OrderInfoDAO calls for order, invoice, inventory, promotion and collection records, and
 * turns DAO exceptions into a printed stack trace plus a fallback return value. Each public method
 * builds its own OrderInfoDAO, makes one DAO call and returns the result. The class keeps no
 * fields, so its methods share no state and can be called in any order. Some methods pass a
 * caller-built SQL string straight through, while others build their own query and run any
 * document number through escapeSql before placing it inside a single-quoted literal. Fallbacks
 * vary by method: most inserts and the detail-row updates return 0, deletes and header or
 * pending-invoice updates return -1, most reads return null, and the void methods simply stop
 * after logging.
 */
package com.seltator.zoom.service;

import android.content.Context;

import com.seltator.zoom.DO.Internallast5OrdersDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.dao.OrderInfoDAO;

import java.util.ArrayList;

public class OrderService {

    /**
     * The caller's query goes to the DAO unchanged, and a null result means the DAO call threw,
     * not that no rows matched.
     */
    public ArrayList<Object> getLast5Orders(String query) {
        ArrayList<Object> last5OrderList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            last5OrderList = orderInfoDAO.getLast5Orders(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return last5OrderList;
    }

    public ArrayList<Object> getOrderToInvoiceListFromDB() {
        ArrayList<Object> arrayListOrderToInvoiceList = null;
        try {
            // Reads the whole Internallast5Orders table with no filter; getOrderToInvoiceListDB
            // makes the same DAO call with a query chosen by the caller.
            String query = "select * from Internallast5Orders";
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            arrayListOrderToInvoiceList = orderInfoDAO
                    .getOrderToInvoiceListFromDB(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayListOrderToInvoiceList;
    }

    public ArrayList<Object> getOrderToInvoiceListDB(String query) {
        ArrayList<Object> arrayListOrderToInvoiceList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            arrayListOrderToInvoiceList = orderInfoDAO
                    .getOrderToInvoiceListFromDB(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayListOrderToInvoiceList;
    }

    /**
     * Same DAO call as getOrderToInvoiceListDB, but only the first row is kept, cast to
     * Internallast5OrdersDO.
     */
    public Internallast5OrdersDO getOrderToInvoiceListFromDB(String query) {
        Internallast5OrdersDO internallast5OrdersDO = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            ArrayList<Object> arrayListOrderToInvoiceList = orderInfoDAO
                    .getOrderToInvoiceListFromDB(query);
            // An empty list throws IndexOutOfBoundsException, a null list throws
            // NullPointerException and a row of another type throws ClassCastException; all three
            // are caught below, so no match yields null.
            internallast5OrdersDO = (Internallast5OrdersDO) arrayListOrderToInvoiceList
                    .get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return internallast5OrdersDO;
    }

    /**
     * The DAO's long result comes back unchanged, and 0 is also what a caller sees when the DAO
     * call throws.
     */
    public long setMessageInfoFormDataToDB(Internallast5OrdersDO userDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.setOrderToInvoiceListToDB(userDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Inserts one inventory detail row; 0 if the DAO throws.
     */
    public long insertOutInventoryDetails(
            OutInventoryDetailDO outInventoryDetailDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO
                    .insertOutInventoryDetails(outInventoryDetailDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Inserts the inventory header through the DAO's insertOutInventoryHeader; 0 if it throws.
     */
    public long insertOutInVenotryHeader(
            OutInventoryHeaderDO outInventoryHeaderDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO
                    .insertOutInventoryHeader(outInventoryHeaderDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Unlike the other methods there is no try/catch, so any DAO exception reaches the caller, and
     * the Context is only passed through to the DAO.
     */
    public ArrayList<String> getAllHeaderDocNos(Context context, String query) {
        ArrayList<String> docNoLst = null;

        OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
        docNoLst = orderInfoDAO.getAllHeaderDocNos(context, query);

        return docNoLst;
    }

    /**
     * Returns the DAO's list of strings for the caller's query, or null if the DAO throws.
     */
    public ArrayList<String> getAllSuggestedOrders(String query) {
        ArrayList<String> orderList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            orderList = orderInfoDAO.getAllSuggestedOrders(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderList;
    }

    /**
     * The result starts at "0", so a failed lookup reads as a zero suggested quantity, and the
     * empty catch block means the failure is not logged.
     */
    public String getSuggestedOrderDetail(String itemNumber, String orderNo) {
        OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
        String suggestedQty = "0";
        try {
            orderInfoDAO = new OrderInfoDAO();
            suggestedQty = orderInfoDAO.getSuggestedOrderDetail(itemNumber, orderNo);
        } catch (Exception e) {
        }
        return suggestedQty;
    }

    // Invoice methods -- start

    public long insertOutInvoiceDetails(OutOrderOrInvoiceDetailDO outInvoiceDO) {
        // Returns the DAO's insert result for the invoice detail row, or 0 when the call throws.
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.insertOutInvoiceDetails(outInvoiceDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Both the row and originalDocNO go to the DAO's update, and 0 comes back if it throws.
     */
    public long updateOutInvoiceDetails(OutOrderOrInvoiceDetailDO outInvoiceDO, String originalDocNO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.updateOutInvoiceDetails(outInvoiceDO, originalDocNO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Returns the DAO's int result, kept in freeQty, and 0 if the DAO throws, which a caller
     * cannot tell apart from a real zero.
     */
    public int getInvoicDetails(String itemNumber, String transActionSubType, String docNo) {
        int freeQty = 0;
        OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
        try {
            freeQty = orderInfoDAO.getInvoicDetails(itemNumber, transActionSubType, docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeQty;
    }

    public long deleteInvoiceDetails(String docNo) {
        // -1 marks a failed delete, so it stays distinct from a DAO result of 0.
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteInvoiceDetails(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Passes document, transaction subtype and item number to the DAO's three-argument delete,
     * unlike the docNo-only overload above, and returns -1 on failure.
     */
    public long deleteInvoiceDetails(String docNo, String transactionSubtype, String itemNumber) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteInvoiceDetails(docNo, transactionSubtype, itemNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Inserts one box detail row for an order or invoice; 0 if the DAO throws.
     */
    public long insertOutInvoicBoxdetails(
            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO
                    .insertOutInvoicBoxdetails(outInvoiceBoxDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Deletes box detail rows by document number; -1 if the DAO throws.
     */
    public long deleteInvoiceBoxDetails(String docNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteInvoiceBoxDetails(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * The box row and the original document number both go to the DAO; 0 on failure.
     */
    public long updateOutInvoicBoxdetails(
            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO, String originalDocNo) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.updateOutInvoicBoxdetails(
                    outInvoiceBoxDO, originalDocNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Inserts one promotion detail row; 0 if the DAO throws.
     */
    public long insertOutInvPromoDetails(
            OutOrderOrInvoicePromotionDetailDO outInvPromoDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.insertOutInvPromoDetails(outInvPromoDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Fetches one buy-X-get-Y promotion row keyed by document, bought item and free item, and
     * returns null if the DAO throws.
     */
    public OutBuyXGetYFreePromoDtlDO OutBuyXGetYPromoDetails(String docNo, String BuyItemNumber, String freeItemNumber) {
        OutBuyXGetYFreePromoDtlDO tempDO = null;
        OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
        try {
            tempDO = orderInfoDAO
                    .OutBuyXGetYPromoDetails(docNo, BuyItemNumber, freeItemNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDO;

    }

    /**
     * Inserts a buy-X-get-Y promotion row; 0 on failure.
     */
    public long insertOutBuyXGetYPromoDetails(
            OutBuyXGetYFreePromoDtlDO outFreePromoDtlDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO
                    .insertOutBuyXGetYPromoDetails(outFreePromoDtlDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Deletes buy-X-get-Y rows for a document; -1 on failure.
     */
    public long deleteOutBuyXGetYPromoDetails(String docNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteOutBuyXGetYPromoDetails(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Updates a promotion row against originalDocNo; 0 if the DAO throws.
     */
    public long updateOutInvPromoDetails(
            OutOrderOrInvoicePromotionDetailDO outInvPromoDO,
            String originalDocNo) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.updateOutInvPromoDetails(outInvPromoDO,
                    originalDocNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Delegates to the DAO method deleteInvPromoDetails, whose name differs from this one; -1 on
     * failure.
     */
    public long deleteInvoicePromoDetails(String docNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteInvPromoDetails(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Inserts the order or invoice header; 0 if the DAO throws.
     */
    public long insertOutInvoiceHeader(OutOrderOrInvoiceHeaderDO outInvHeaderDO) {
        long returnValue = 0;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.insertOutInvoiceHeader(outInvHeaderDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Calls the DAO's deleteInvoiceHeader; -1 on failure.
     */
    public long deleteOutInvoiceHeader(String docNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteInvoiceHeader(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Only CustomerNumber, VisitNumber, NetAmount and DeliveryDate are selected, so those are the
     * only header columns this lookup reads from the row.
     */
    public OutOrderOrInvoiceHeaderDO getOutOrderOrInvoiceHeader(String docNo) {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            ArrayList<Object> arrayListOrderToInvoiceList = orderInfoDAO
                    .getInvoiceHeaders("select CustomerNumber,VisitNumber,NetAmount,DeliveryDate from OutOrderOrInvoiceHeader where DocNumber='"
                            + escapeSql(docNo) + "'");
            // When several headers share the number only the first is returned; a null or empty
            // result and any exception all give null.
            if (arrayListOrderToInvoiceList != null
                    && arrayListOrderToInvoiceList.size() > 0) {
                return (OutOrderOrInvoiceHeaderDO) arrayListOrderToInvoiceList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    public ArrayList<Object> getOutOrderOrInvoiceDetail(String docNumber) {
        ArrayList<Object> outOrderOrInvoiceDetailList = null;
        OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
        try {
            // Builds a filter on docNumber with the escaped value and returns every detail row of
            // that document, or null if the DAO throws.
            String query = "Select * from OutOrderOrInvoiceDetail where docNumber" + " = '" + escapeSql(docNumber) + "'";
            outOrderOrInvoiceDetailList = orderInfoDAO.getOutOrderOrInvoiceDetail(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outOrderOrInvoiceDetailList;
    }

// Invoice methods -- end

    // Open Order methods -- start

    public long deleteOrder(String docNo) {
        // Deletes an open order by document number; -1 if the DAO throws.
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteOrder(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

// Open Order methods -- end

    // Receipt methods -- start

    public long updateInvoiceHeader(String originalDocNo) {
        // Passes originalDocNo to the DAO's updateInvoiceHeader and returns -1 if it throws.
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.updateInvoiceHeader(originalDocNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Collection inserts use -1 as their failure value, unlike the 0 used by the invoice inserts.
     */
    public long insertOutCollectionDetails(OutCollectionDetailDO outColDetailDO) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.insertOutCollectionDetails(outColDetailDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Deletes collection detail rows for a document; -1 on failure.
     */
    public long deleteCollectionDetails(String docNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteCollectionDetails(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Inserts the collection header; -1 if the DAO throws.
     */
    public long insertOutCollectionHeader(OutCollectionHeaderDO outColHeaderDO) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO
                    .insertOutCollectionHeader(outColHeaderDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Deletes the collection header by document number; -1 on failure.
     */
    public long deleteCollectionHeader(String docNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.deleteCollectionHeader(docNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Runs the caller's SQL through getInvoiceHeaders, the same DAO method
     * getOutOrderOrInvoiceHeader and isOrderUploaded use with their own queries; null on failure.
     */
    public ArrayList<Object> getInvoiceHeaders(String query) {
        ArrayList<Object> arrayListOrderToInvoiceList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            arrayListOrderToInvoiceList = orderInfoDAO
                    .getInvoiceHeaders(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayListOrderToInvoiceList;
    }

    /**
     * Returns collection headers for the caller's query, or null if the DAO throws.
     */
    public ArrayList<Object> getCollectionHeaders(String query) {
        ArrayList<Object> arrayListOrderToInvoiceList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            arrayListOrderToInvoiceList = orderInfoDAO
                    .getCollectionHeaders(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayListOrderToInvoiceList;
    }

    /**
     * Returns invoice detail rows for the caller's query, or null on failure.
     */
    public ArrayList<Object> getInvoiceDetails(String query) {
        ArrayList<Object> arrayListOrderToInvoiceList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            arrayListOrderToInvoiceList = orderInfoDAO
                    .getInvoiceDetails(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayListOrderToInvoiceList;
    }

    /**
     * Despite the local variable's name, a single detail object is returned, or null if the DAO
     * throws.
     */
    public OutOrderOrInvoiceDetailDO getSalesQty(String query) {
        OutOrderOrInvoiceDetailDO arrayListOrderToInvoiceList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            arrayListOrderToInvoiceList = orderInfoDAO
                    .getSalesQty(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayListOrderToInvoiceList;
    }
// Receipt methods -- end

    public ArrayList<Object> getOrderBoxDetail(String query) {
        // Returns box rows for the caller's query, or null on failure.
        ArrayList<Object> boxList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            boxList = orderInfoDAO.getOrderBoxDetail(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return boxList;

    }

    /**
     * Returns promotion rows for the caller's query, or null on failure.
     */
    public ArrayList<Object> getItemPromoDetail(String query) {
        ArrayList<Object> promoList = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            promoList = orderInfoDAO.getItemPromoDetail(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return promoList;
    }

    /**
     * The quantity comes back as a String, and it is null if the DAO throws, so callers parsing it
     * need to handle null.
     */
    public String getFreeQty(String query) {
        String qty = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            qty = orderInfoDAO.getFreeQty(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qty;
    }

    /**
     * Same contract as getFreeQty: a String quantity, or null on failure.
     */
    public String getSaleQty(String query) {
        String qty = null;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            qty = orderInfoDAO.getSaleQty(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qty;
    }

    public boolean checkIfAnyOrderPendingForUpload() {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            // Pending means not yet sent (SentToBackOffice=0), a Status other than 2, and
            // TransactionType 1, 2 or 3.
            String query = "SELECT count(ID) count FROM OutOrderOrInvoiceHeader WHERE SentToBackOffice=0 AND Status NOT IN (2) AND TransactionType IN (1,2,3)";

            int count = orderInfoDAO.checkIfAnyOrderPendingForUpload(query);

            // Any positive count gives true, while a DAO exception leaves the method at false, the
            // same answer as no pending orders.
            if (count > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public void markOrdersAsUploaded(boolean uploadQueuedOrdersOnly) {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            // Marking covers transaction types 1 through 6, a wider set than the 1 to 3 that
            // checkIfAnyOrderPendingForUpload counts.
            String transactionType = "(1,2,3,4,5,6)";

            String query;

            // Passing true limits the update to unsent rows flagged queued=1 by markOrdersAsQueued
            // or markTransactionAsQueued; for example, with two unsent rows, one queued and one
            // not, only the queued one is marked, while false marks both.
            if (!uploadQueuedOrdersOnly) {
                query = "update OutOrderOrInvoiceHeader set SentToBackOffice=1 where SentToBackOffice=0 and TransactionType in " + transactionType;
            } else {
                query = "update OutOrderOrInvoiceHeader set SentToBackOffice=1 where SentToBackOffice=0 and queued=1 and TransactionType in " + transactionType;
            }

            orderInfoDAO.markOrdersAsUploaded(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes originalDocNo to the DAO's status update and returns -1 if it throws.
     */
    public long updateInvoiceHeaderStatus(String originalDocNo) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.updateInvoiceHeaderStatus(originalDocNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public ArrayList<Object> getSuggestedOrderDetails(String query) {

        // Starts as an empty list, which a caller gets if the DAO throws; on success the DAO's
        // result replaces it, even if that result is null.
        ArrayList<Object> arrayList = new ArrayList<Object>();
        OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
        try {
            arrayList = orderInfoDAO.getSuggestedOrderDetails(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public void markOrdersAsQueued(String docNo) {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            // Sets the queued flag that markOrdersAsUploaded(true) later selects on, matching a
            // single document number.
            String query = "update OutOrderOrInvoiceHeader set queued=1 where DocNumber='" + escapeSql(docNo) + "'";
            orderInfoDAO.markOrdersAsQueued(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void markDocumentCompleted(String docNo) {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            // Moves an unsent, new inventory document from status 2 to 3; rows already sent, in
            // another status or with isNew other than '1' are left unchanged.
            String query = "update OutInventoryHeader set status=3 where " +
                    "SentToBackOffice=0 and status=2 and " +
                    " isNew = '1' and DocNumber='" + escapeSql(docNo) + "'";
            // This OutInventoryHeader update goes through the same DAO method that
            // markOrdersAsQueued uses.
            orderInfoDAO.markOrdersAsQueued(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The collected amount goes to the DAO as the caller's string, unchanged; -1 if the call
     * throws.
     */
    public long updatePendingInvoice(String invNo, String collectedAmt) {
        long returnValue = -1;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            returnValue = orderInfoDAO.updatePendingInvoice(invNo, collectedAmt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public void markTransactionAsQueued(String docNo, boolean isReceipt) {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            String query;

            // isReceipt selects OutCollectionHeader, otherwise OutOrderOrInvoiceHeader; both
            // updates set queued=1 for the escaped DocNumber.
            if (isReceipt) {
                query = "update OutCollectionHeader set queued=1 where DocNumber='" + escapeSql(docNo) + "'";
            } else {
                query = "update OutOrderOrInvoiceHeader set queued=1 where DocNumber='" + escapeSql(docNo) + "'";
            }
            orderInfoDAO.markOrdersAsQueued(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markReceiptAsUploaded(boolean uploadQueuedOrdersOnly) {
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            String query;

            // The collection table's flag column is SendToBackOffice, not SentToBackOffice as in
            // OutOrderOrInvoiceHeader, so these queries cannot be swapped with the order ones, and
            // there is no TransactionType filter here.
            if (!uploadQueuedOrdersOnly) {
                query = "update OutCollectionHeader set SendToBackOffice=1 where SendToBackOffice=0";
            } else {
                query = "update OutCollectionHeader set SendToBackOffice=1 where SendToBackOffice=0 and queued=1";
            }

            orderInfoDAO.markOrdersAsUploaded(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOrderUploaded(String docNumber) {
        boolean isOrderUploaded = false;
        try {
            OrderInfoDAO orderInfoDAO = new OrderInfoDAO();
            ArrayList<Object> arrayListOrderToInvoiceList = orderInfoDAO
            .getInvoiceHeaders("Select * from OutOrderOrInvoiceHeader where DocNumber" + " = '" + escapeSql(docNumber) + "'");
            if (arrayListOrderToInvoiceList != null && arrayListOrderToInvoiceList.size() > 0) {
                OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) arrayListOrderToInvoiceList.get(0);
                // Uploaded means both sentToBackOffice and status equal "1" on the first matching
                // header; a null field throws NullPointerException, which is caught and leaves the
                // result false.
                if (orderOrInvoiceHeaderDO.sentToBackOffice.equals("1") && orderOrInvoiceHeaderDO.status.equals("1")) {
                    isOrderUploaded = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOrderUploaded;
    }

    // Doubles single quotes so a value can sit safely inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value passes through as null; for example O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }
}
