package com.seltator.zoom.activities;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.seltator.zoom.DO.CustomerDiscountInfoDO;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustomerDiscountInfoService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.TempCustomerPendingService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

    private OrderService orderService;

    /**
     * Compared against "New", "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice".
     * This selects the document series, the row subtypes and the header type.
     */
    private String returnType = "";
    private String docNo = "";
    /**
     * The document being modified or converted. Modify saves under this number; order-to-invoice
     * references it and updates its status.
     */
    private String originalDocNo = "";

    OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO;
    /**
     * Set only when an amount-off promotion (type 10) was chosen. false means the amount was not
     * less than the unit price.
     */
    boolean isAmountOffPromotioinValid;
    private Utility utility = new Utility();
    /**
     * Mirrors the running net total, updated after each line.
     */
    private double netAmount;
    private Calendar c;

    /**
     * "Modify" switches the save into rewrite mode for originalDocNo.
     */
    public String invoiceType = "";
    private String salesAccountName;
    private String CashAccountName;

    public OrderEmailDO orderEmailDO;
    double discoutPercentage;
    double discount;
    private ArrayList<Object> promoList;
    private ArrayList<Object> save_summary_list;
    /**
     * The amount left to collect. It equals the header net amount, whole-unit rounded when
     * rounding is enabled.
     */
    double pendingAmt;

    /**
     * When this is 1, promotion debug output is printed.
     */
    private int enableLog = Global.getInstance().getConfigDO().enableLog;

    /**
     * Attached to the header only when not null.
     */
    byte[] signatureData = null;

    /**
     * Zero-based index; a negative value means no payment mode is stored.
     */
    private int paymentModeIndex;

    /**
     * Background task that writes an invoice or return invoice for the current customer from
     * save_summary_list.
     */
    public class OutInvoiceTask extends AsyncTask<Void, Void, Long> {

        /**
         * Saves the invoice detail, promotion and box rows, updates the stock,
         * then writes the invoice header and the pending-amount record.
         */
        private long saveDetail() {
            // Holds the return value of the last service call. The header step at the end decides
            // whether the sequence counters advance.
            long result = 0;
            int allItmListSize = save_summary_list.size();

            // Number parsing is applied to quantities, prices and promotion fields throughout. Any
            // non-numeric or null value ends the whole save in the outer catch.
            try {

                JSONArray orderDetailArray = new JSONArray();

                // Holds the selected amount-off promotion (type 10) chosen inside the promotion
                // loop. It stays null when none qualifies.
                PromotionalDetailActivity.PromoDetail buyXgetYmtOffPromo = null;

                double totalGrsAmt = 0, totalPromoAmt = 0, totalFreeCount = 0, totalTaxAmt = 0, totalNetAmt = 0, totalDisCount = 0;
                long roundedNetAmt = 0;

                // The document number series follows the return type: "4" for new and
                // order-to-invoice, "5" for good returns and "6" for bad returns. Any other value
                // keeps the current docNo.
                if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                    docNo = getDocNo("4");
                }
                else if (returnType.equals("Good Return Invoice")) {
                    docNo = getDocNo("5");
                }
                else if (returnType.equals("Bad Return Invoice")) {
                    docNo = getDocNo("6");
                }

                // Modify keeps the original number and removes its detail, box, promotion and
                // buy-x-get-y rows before the loop. Without this, the rows re-inserted below would
                // be duplicated.
                if(invoiceType.equals("Modify")) {

                    docNo = originalDocNo;
                    orderService.deleteInvoiceDetails(originalDocNo);
                    orderService.deleteInvoiceBoxDetails(originalDocNo);
                    orderService.deleteInvoicePromoDetails(originalDocNo);
                    orderService.deleteOutBuyXGetYPromoDetails(originalDocNo);
                }

                for (int i = 0; i < allItmListSize; i++) {
                    //Type 1
                    if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
                        GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
                        // A line is kept when it has a current sales quantity or had one before
                        // (oldSaleQty). This lets a modified invoice still write a detail row for
                        // an item whose quantity dropped to zero.
                        if (Double.parseDouble(tempObj.totalSalesQty) > 0 || tempObj.oldSaleQty > 0) {

                            JSONObject orderDetail = new JSONObject();
                            orderDetail.put("description", String.valueOf(tempObj.unloadGoodProductDO.itemDescription));
                            orderDetail.put("qty", String.valueOf(tempObj.totalSalesQty));
                            orderDetail.put("price", String.valueOf(tempObj.unloadGoodProductDO.price));
                            orderDetail.put("dealamt", String.valueOf(tempObj.promoAmt));
                            orderDetail.put("tax", String.valueOf(tempObj.taxAmt));
                            orderDetail.put("netamt", String.valueOf(tempObj.netAmt));

                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "1"; //sales
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
                            outInvoiceDetailDO.unitesPerItem = String.valueOf(tempObj.unloadGoodProductDO.unitesPerItem);
                            outInvoiceDetailDO.groupCode = String.valueOf(tempObj.unloadGoodProductDO.groupCode);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalSalesQty;
                            // Amounts are rounded to two decimals before storing. For example,
                            // 10.456 becomes Math.round(1045.6) / 100.0, which is 10.46.
                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);
                            orderDetail.put("grossamt", outInvoiceDetailDO.grossAmount);
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);

                            // Header totals add up the already rounded line values, not the raw
                            // amounts. This keeps the header equal to the sum of the stored detail
                            // rows.
                            totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
                            totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
                            // roundedNetAmt is recomputed after every addition, so it always holds
                            // the running net total rounded to whole units. For example, 152.49
                            // becomes 152 and 152.50 becomes 153. It is only used when net amount
                            // rounding is enabled.
                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            // The insert below runs under the same rule as the check above. A line
                            // with qty 0 is still inserted when oldSaleQty is positive.
                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0 || tempObj.oldSaleQty > 0) {

                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                //Save Free Items //Transaction Sub Type = 3
                                if (tempObj.freeItemList != null) {
                                    for (Object object : tempObj.freeItemList) {
                                        GoodFullBoxDetail freeItem = (GoodFullBoxDetail) object;

                                        OutOrderOrInvoiceDetailDO outInvoiceDetailDO2 = new OutOrderOrInvoiceDetailDO();
                                        outInvoiceDetailDO2.transactionSubType = "3";// free
                                        outInvoiceDetailDO2.docNumber = docNo;
                                        outInvoiceDetailDO2.itemNumber = String.valueOf(freeItem.unloadGoodProductDO.itemNumber);
                                        outInvoiceDetailDO2.itemPrice = String.valueOf(freeItem.unloadGoodProductDO.price);
                                        outInvoiceDetailDO2.qty = freeItem.totalSalesQty;
                                        // Free rows carry their full value as both gross and
                                        // promotion amount, with net fixed at "0". For example, 2
                                        // × 3.50 gives gross 7.0, promotion 7.0 and net 0.
                                        outInvoiceDetailDO2.grossAmount = String.valueOf(Double.parseDouble(freeItem.totalSalesQty) * Double.parseDouble(freeItem.unloadGoodProductDO.price));
                                        outInvoiceDetailDO2.promotionAmount = String.valueOf(outInvoiceDetailDO2.grossAmount);
                                        outInvoiceDetailDO2.netAmount = "0";

                                        // If a free row for this item already exists on the
                                        // document (freeQty > 0), it is updated with the combined
                                        // quantity instead of adding a second row. For example, an
                                        // existing 2 plus a new 3 gives qty 5 and gross 5 × price.
                                        int freeQty = checkFreeItemsDetail(freeItem.unloadGoodProductDO.itemNumber);
                                        if (Double.parseDouble(freeItem.totalSalesQty) > 0) {

                                            if (freeQty > 0) {
                                                double totalQty = freeQty + Double.parseDouble(freeItem.totalSalesQty);
                                                outInvoiceDetailDO2.qty = String.valueOf(totalQty);
                                                outInvoiceDetailDO2.grossAmount = String.valueOf(Double.parseDouble(freeItem.unloadGoodProductDO.price) * totalQty);
                                                outInvoiceDetailDO2.promotionAmount = outInvoiceDetailDO2.grossAmount;

                                                orderService.updateOutInvoiceDetails(outInvoiceDetailDO2, docNo);

                                            } else {
                                                orderService.insertOutInvoiceDetails(outInvoiceDetailDO2);
                                            }
                                        }

                                        // The buy-x-get-y link row and the free item's stock
                                        // update are written only when the free quantity is
                                        // positive. This matches the detail row condition above.
                                        OutBuyXGetYFreePromoDtlDO outFreePromoDtlDO = new OutBuyXGetYFreePromoDtlDO();
                                        outFreePromoDtlDO.BuyItemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                        outFreePromoDtlDO.BuyItemQty = String.valueOf(tempObj.totalSalesQty);
                                        outFreePromoDtlDO.DocNumber = docNo;
                                        outFreePromoDtlDO.FreeItemQty = freeItem.totalSalesQty;
                                        outFreePromoDtlDO.FreeItemNumber = freeItem.unloadGoodProductDO.itemNumber;
                                        outFreePromoDtlDO.FreeItemGroupNumber = tempObj.freeIGRPno;
                                        outFreePromoDtlDO.PromotionNumber = tempObj.buyXGetY.promoDO.promotionNumber;

                                        if (Double.parseDouble(freeItem.totalSalesQty) > 0) {
                                            orderService.insertOutBuyXGetYPromoDetails(outFreePromoDtlDO);
                                            updateFreeStockInfo(freeItem);
                                        }

                                    }
                                }

                                docNo = outInvoiceDetailDO.docNumber;

                                if (tempObj.promoList != null) {

                                    for (Object object : tempObj.promoList) {
                                        PromotionalDetailActivity.PromoDetail promoDetail = ((PromotionalDetailActivity.PromoDetail) object);
                                        // Only promotions the user selected (isClicked) produce
                                        // promotion rows.
                                        if(promoDetail.isClicked) {
                                            // promotionType must be numeric. A parse failure jumps
                                            // to the outer catch, which leaves the rows already
                                            // written in place.
                                            int promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
                                            OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();

                                            switch (promoType) {

                                                case 1:
                                                    outInvPromoDO.docNumber = docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;

                                                case 2:
                                                    outInvPromoDO.docNumber = docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;
                                                case 3:
                                                    outInvPromoDO.docNumber = docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;

                                                    // Whole sets bought are counted by integer
                                                    // truncation. For example, sales 25 with buy
                                                    // quantity 10 gives 2 sets; with 3 free per set,
                                                    // FreeOrPayQty is "6.0".
                                                    int freemulitplyBy = (int) (Double.parseDouble(tempObj.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                                    outInvPromoDO.FreeOrPayQty = String.valueOf(freemulitplyBy * Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));

                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;

                                                case 4:
                                                    // The free quantity is only computed when more than
                                                    // one full set was bought. For example, sales 20
                                                    // with buy 10 and 1 free per set gives 2. Sales 15
                                                    // gives mulitplyBy 1, so FreeOrPayQty stays "0.0".
                                                    int mulitplyBy = (int) (Double.parseDouble(tempObj.totalSalesQty) / Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                                    double totalFreePromoQty = 0;
                                                    if (mulitplyBy > 1) {
                                                        totalFreePromoQty = (int) (mulitplyBy * Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));

                                                    }

                                                    outInvPromoDO.docNumber =  docNo;
                                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                    outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                    outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                    outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                    outInvPromoDO.FreeOrPayQty = String.valueOf(totalFreePromoQty);

                                                    orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    break;

                                                // A percentage-off promotion is recorded only once
                                                // the sold quantity reaches its buy quantity. Below
                                                // that, no promotion row is written for it.
                                                case 9://BuyItem&Get%Off
                                                    if (Double.parseDouble(tempObj.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)) {
                                                        outInvPromoDO.docNumber = docNo;
                                                        outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                                        outInvPromoDO.promotionNumber = promoDetail.promoDO.promotionNumber;
                                                        outInvPromoDO.promotionType = promoDetail.promoDO.promotionType;
                                                        outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;
                                                        outInvPromoDO.promoAmount = String.valueOf(promoDetail.promoAmount);
                                                        outInvPromoDO.FreeOrPayQty = "0";
                                                        outInvPromoDO.amountOrPercentageOff = promoDetail.promoDO.amountOrPercentageOff;
                                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                                    }
                                                    break;

                                                // No promotion row is written here. Among the
                                                // qualifying promotions of this type, the one with
                                                // the largest buy quantity is kept for the
                                                // amount-off step after the loop.
                                                case 10:// BUY "BUY_X_QTY" AND GET "ITEM_AMOUNT" OFF
                                                    if (Double.parseDouble(tempObj.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)) {
                                                        if (buyXgetYmtOffPromo == null || Double.parseDouble(buyXgetYmtOffPromo.promoDO.buyQuantity) < Double.parseDouble(promoDetail.promoDO.buyQuantity))
                                                            buyXgetYmtOffPromo = promoDetail;
                                                    }

                                                    break;
                                            }

                                            if (enableLog == 1)
                                                System.out.println("promotype::" + promoType + ":::::" + tempObj.promoListAmt);
                                        }
                                    }

                                    // The amount off is applied only when it is less than the unit
                                    // price; otherwise isAmountOffPromotioinValid is set to false.
                                    // For example, qty 4, amount 0.50 and price 2.00 add 2.0 to
                                    // promoListAmt and 0.5 to itemPromoPrice.
                                    if (buyXgetYmtOffPromo != null) {
                                        if (Double.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff) >= Double.parseDouble(tempObj.unloadGoodProductDO.price))
                                            isAmountOffPromotioinValid = false;
                                        else {
                                            isAmountOffPromotioinValid = true;
                                            tempObj.promoListAmt += Double.parseDouble(tempObj.totalSalesQty) * Double.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff);
                                            tempObj.itemPromoPrice += Double.parseDouble(buyXgetYmtOffPromo.promoDO.amountOrPercentageOff);
                                        }
                                    }
                                }

                                //Amount off Preference Type : 901
                                if (tempObj.amountOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
                                    outInvPromoDO.promotionNumber = "901";
                                    outInvPromoDO.promotionType = "6"; // amount off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                //Percentage off Preference Type : 900
                                if (tempObj.percentOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
                                    outInvPromoDO.promotionNumber = "900";
                                    outInvPromoDO.promotionType = "5"; // percentage off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalSalesQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                // Box rows are written only for a real box number (not "0") with a
                                // positive quantity for this subtype.
                                if (tempObj.boxList != null) {
                                    for (Object object : tempObj.boxList) {
                                        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                        if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.salesQty) > 0) {
                                            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                            outInvoiceBoxDO.docNumber = docNo;
                                            outInvoiceBoxDO.boxQty = boxDetail.salesQty;
                                            outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                            outInvoiceBoxDO.transactionSubType = "1";// sales
                                            outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                            if(invoiceType.equals("Modify"))
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                            else
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                        }
                                    }
                                }

                            }

                            // Only sales lines of a new or converted invoice reach the email
                            // detail array. Return invoices leave it empty.
                            orderDetailArray.put(orderDetail);
                        }

                        // Free goods (subtype 2) add equal amounts to gross and discount and
                        // nothing to net. For example, 3 free × 2.00 adds 6.00 to each, and the
                        // net total is unchanged.
                        if (Double.parseDouble(tempObj.totalFreeQty) > 0 || tempObj.oldFreeQty > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "2";//free
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalFreeQty;
                            outInvoiceDetailDO.grossAmount = String.valueOf(Double.parseDouble(tempObj.totalFreeQty) * Double.parseDouble(tempObj.unloadGoodProductDO.price));
                            outInvoiceDetailDO.promotionAmount = String.valueOf(outInvoiceDetailDO.grossAmount);
                            outInvoiceDetailDO.netAmount = "0";

                            totalGrsAmt += Math.round(Double.valueOf(outInvoiceDetailDO.grossAmount) * 100.0) / 100.0;
                            totalDisCount += Math.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
                            totalPromoAmt += Math.round(Double.valueOf(outInvoiceDetailDO.promotionAmount) * 100.0) / 100.0;
                            totalFreeCount += Double.parseDouble(tempObj.totalFreeQty);
                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0)
                            {
                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                // Free box rows are written only when the free detail insert
                                // reported success (result > 0).
                                if (result > 0) {
                                    docNo = outInvoiceDetailDO.docNumber;
                                    if (tempObj.boxList != null) {
                                        for (Object object : tempObj.boxList) {
                                            ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                            if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.freeQty) > 0) {
                                                OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                                outInvoiceBoxDO.docNumber = docNo;
                                                outInvoiceBoxDO.boxQty = boxDetail.freeQty;
                                                outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                                outInvoiceBoxDO.transactionSubType = "2";// free
                                                outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // totalQty is set to sales plus free before the stock update. For example,
                        // 10 sold and 2 free gives "12.0". The list entry passed is the same
                        // object as tempObj.
                        if (Double.parseDouble(tempObj.totalFreeQty) > 0 || Double.parseDouble(tempObj.totalSalesQty) > 0) {
                            tempObj.totalQty = String.valueOf(Double.parseDouble(tempObj.totalSalesQty) + Double.parseDouble(tempObj.totalFreeQty));
                            updateStockInfo(save_summary_list.get(i));
                        }
                    }

                    //Type 4
                    if (returnType.equals("Good Return Invoice")) {
                        GoodFullBoxDetail tempObj = (GoodFullBoxDetail) save_summary_list.get(i);
                        // Good returns use totalQty directly; there is no sales/free split here.
                        if (Double.parseDouble(tempObj.totalQty) > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "4";// good return
                            outInvoiceDetailDO.unitesPerItem = String.valueOf(tempObj.unloadGoodProductDO.unitesPerItem);
                            outInvoiceDetailDO.groupCode = String.valueOf(tempObj.unloadGoodProductDO.groupCode);
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadGoodProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadGoodProductDO.price);
                            outInvoiceDetailDO.returnReasonCode = "" + tempObj.unloadGoodProductDO.returnReasonCode;//Return Reason Code
                            outInvoiceDetailDO.qty = tempObj.totalQty;

                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.grsAmt * 100.0) / 100.0);//gross amount
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.promoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.taxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.netAmt * 100.0) / 100.0);

                            totalGrsAmt += Math.round(tempObj.grsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.taxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalNetAmt += Math.round(tempObj.netAmt * 100.0) / 100.0;
                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {

                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                docNo = outInvoiceDetailDO.docNumber;

                                if (tempObj.amountOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.amountOff);
                                    outInvPromoDO.promotionNumber = "901";
                                    outInvPromoDO.promotionType = "6"; // amount off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.percentOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadGoodProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.percentOff);
                                    outInvPromoDO.promotionNumber = "900";
                                    outInvPromoDO.promotionType = "5"; // percentage off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.boxList != null) {
                                    for (Object object : tempObj.boxList) {
                                        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                        if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.qty) > 0) {
                                            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                            outInvoiceBoxDO.docNumber = docNo;
                                            outInvoiceBoxDO.boxQty = boxDetail.qty;
                                            outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                            outInvoiceBoxDO.transactionSubType = "4";// good return
                                            outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                            if(invoiceType.equals("Modify"))
                                            {
                                                orderService.updateOutInvoicBoxdetails(outInvoiceBoxDO, originalDocNo);
                                            }
                                            else
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);

                                            }
                                        }
                                    }
                                }

                                updateStockInfo(save_summary_list.get(i));
                            }
                        }
                    }
                    //Type 5 and 6
                    if (returnType.equals("Bad Return Invoice")) {
                        BadFullBoxDetail tempObj = ((BadFullBoxDetail) save_summary_list.get(i));

                        // Bad returns can produce two rows per item: settlement (subtype 5) and
                        // damaged (subtype 6). Each has its own amounts and discounts.
                        if (Double.parseDouble(tempObj.totalStlQty) > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "5";//bad return Stlmnt
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalStlQty;
                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.stlGrsAmt * 100.0) / 100.0);//gross amount
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.stlTaxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.stlPromoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.stlNetAmt * 100.0) / 100.0);

                            totalGrsAmt += Math.round(tempObj.stlGrsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.stlTaxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.stlPromoAmt * 100.0) / 100.0;
                            totalNetAmt += Math.round(tempObj.stlNetAmt * 100.0) / 100.0;

                            roundedNetAmt = Math.round(totalNetAmt);
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {
                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                docNo = outInvoiceDetailDO.docNumber;

                                if (tempObj.stlAmtOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.stlAmtOff);
                                    outInvPromoDO.promotionNumber = "901";
                                    outInvPromoDO.promotionType = "6"; // amount off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.stlPercentOff > 0) {
                                    OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                    outInvPromoDO.docNumber = docNo;
                                    outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                    outInvPromoDO.promoAmount = String.valueOf(tempObj.stlPercentOff);
                                    outInvPromoDO.promotionNumber = "900";
                                    outInvPromoDO.promotionType = "5"; // percentage off
                                    outInvPromoDO.SaleOrOrderQty = tempObj.totalStlQty;

                                    if(invoiceType.equals("Modify"))
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                    else
                                    {
                                        orderService.insertOutInvPromoDetails(outInvPromoDO);
                                    }
                                }

                                if (tempObj.boxList != null) {
                                    for (Object object : tempObj.boxList) {
                                        ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                        if (!boxDetail.itemBoxDetailDO.boxNumber.equals("0") && Double.parseDouble(boxDetail.stlQty) > 0) {
                                            OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                            outInvoiceBoxDO.docNumber = docNo;
                                            outInvoiceBoxDO.boxQty = boxDetail.stlQty;
                                            outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                            outInvoiceBoxDO.transactionSubType = "5";// bad return
                                            outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                            if(invoiceType.equals("Modify"))
                                            {
                                                orderService.updateOutInvoicBoxdetails(outInvoiceBoxDO, originalDocNo);
                                            }
                                            else
                                            {
                                                orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (Double.parseDouble(tempObj.totalDQty) > 0) {
                            OutOrderOrInvoiceDetailDO outInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();

                            outInvoiceDetailDO.transactionSubType = "6";//bad return dmg
                            outInvoiceDetailDO.docNumber = docNo;
                            outInvoiceDetailDO.itemNumber = String.valueOf(tempObj.unloadBadProductDO.itemNumber);
                            outInvoiceDetailDO.itemPrice = String.valueOf(tempObj.unloadBadProductDO.price);
                            outInvoiceDetailDO.qty = tempObj.totalDQty;
                            outInvoiceDetailDO.grossAmount = String.valueOf(Math.round(tempObj.damGrsAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.promotionAmount = String.valueOf(Math.round(tempObj.damPromoAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.tax = String.valueOf(Math.round(tempObj.damTaxAmt * 100.0) / 100.0);
                            outInvoiceDetailDO.netAmount = String.valueOf(Math.round(tempObj.damNetAmt * 100.0) / 100.0);

                            totalGrsAmt += Math.round(tempObj.damGrsAmt * 100.0) / 100.0;
                            totalDisCount += Math.round(tempObj.promoAmt * 100.0) / 100.0;
                            totalTaxAmt += Math.round(tempObj.damTaxAmt * 100.0) / 100.0;
                            totalPromoAmt += Math.round(tempObj.damPromoAmt * 100.0) / 100.0;
                            totalNetAmt += Math.round(tempObj.damNetAmt * 100.0) / 100.0;
                            netAmount = totalNetAmt;

                            if (Double.parseDouble(outInvoiceDetailDO.qty) > 0) {

                                if(invoiceType.equals("Modify"))
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }
                                else
                                {
                                    result = orderService.insertOutInvoiceDetails(outInvoiceDetailDO);
                                }

                                if (result > 0) {
                                    docNo = outInvoiceDetailDO.docNumber;

                                    if (tempObj.damAmtOff > 0) {
                                        OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                        outInvPromoDO.docNumber = docNo;
                                        outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                        outInvPromoDO.promoAmount = String.valueOf(tempObj.damAmtOff);
                                        outInvPromoDO.promotionNumber = "903";
                                        outInvPromoDO.promotionType = "8"; // amount off
                                        outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;

                                        if(invoiceType.equals("Modify"))
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                        else
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                    }

                                    if (tempObj.damPercentOff > 0) {
                                        OutOrderOrInvoicePromotionDetailDO outInvPromoDO = new OutOrderOrInvoicePromotionDetailDO();
                                        outInvPromoDO.docNumber = docNo;
                                        outInvPromoDO.itemNumber = tempObj.unloadBadProductDO.itemNumber;
                                        outInvPromoDO.promoAmount = String.valueOf(tempObj.damPercentOff);
                                        outInvPromoDO.promotionNumber = "902";
                                        outInvPromoDO.promotionType = "7"; // percentage off
                                        outInvPromoDO.SaleOrOrderQty = tempObj.totalDQty;

                                        if(invoiceType.equals("Modify"))
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                        else
                                        {
                                            orderService.insertOutInvPromoDetails(outInvPromoDO);
                                        }
                                    }

                                    if (tempObj.boxList != null) {
                                        for (Object object : tempObj.boxList) {
                                            ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;
                                            if (!boxDetail.itemBoxDetailDO.boxNumber.equals("") && Double.parseDouble(boxDetail.dQty) > 0) {
                                                OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO = new OutOrderOrInvoiceBoxDetailDO();
                                                outInvoiceBoxDO.docNumber = docNo;
                                                outInvoiceBoxDO.boxQty = boxDetail.dQty;
                                                outInvoiceBoxDO.itemNumber = boxDetail.itemBoxDetailDO.itemNumber;
                                                outInvoiceBoxDO.transactionSubType = "6";//bad return dmg
                                                outInvoiceBoxDO.boxNumber = boxDetail.itemBoxDetailDO.boxNumber;

                                                if(invoiceType.equals("Modify"))
                                                {
                                                    orderService.updateOutInvoicBoxdetails(outInvoiceBoxDO, originalDocNo);
                                                }
                                                else
                                                {
                                                    orderService.insertOutInvoicBoxdetails(outInvoiceBoxDO);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Stock is updated once per item when either the settlement or the damaged
                        // quantity is positive.
                        if (Double.parseDouble(tempObj.totalDQty) > 0 || Double.parseDouble(tempObj.totalStlQty) > 0) {
                            updateStockInfo(save_summary_list.get(i));
                        }
                    }
                }

                // The email payload wraps the collected lines under the "orderdetail" key.
                orderEmailDO.orderdetail = new JSONObject().put("orderdetail", orderDetailArray);

                outInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();

                outInvoiceHeaderDO.distributorCode = Global.getInstance().getAppDO().distributorCode;
                outInvoiceHeaderDO.vehicleNumber = Global.getInstance().getAppDO().vehicleNumber;
                outInvoiceHeaderDO.docNumber = docNo;
                outInvoiceHeaderDO.salesAccount = salesAccountName;
                outInvoiceHeaderDO.cashAccount = CashAccountName;
                outInvoiceHeaderDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
                c = Calendar.getInstance();
                outInvoiceHeaderDO.creationDateTime =  utility.getCurrDateTime();

                outInvoiceHeaderDO.visitNumber = String.valueOf(TransactionalDO.getInstance().getVisitNumber());
                outInvoiceHeaderDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                outInvoiceHeaderDO.deleted = "0";

                outInvoiceHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
                outInvoiceHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;

                outInvoiceHeaderDO.grossSales = String.valueOf(totalGrsAmt);
                outInvoiceHeaderDO.netAmount = String.valueOf(totalNetAmt);
                pendingAmt = totalNetAmt;

                // With rounding enabled, both the header net amount and pendingAmt take the
                // whole-unit value. String.valueOf on a long gives "152", not "152.0". grossSales,
                // discountAmount and totalTaxes stay at two-decimal precision.
                if(Global.getInstance().getAppSetupDO().enableNetAmountRounding) {
                    outInvoiceHeaderDO.netAmount = String.valueOf(roundedNetAmt);
                    pendingAmt = roundedNetAmt;
                }

                outInvoiceHeaderDO.discountAmount = String.valueOf(totalDisCount);
                outInvoiceHeaderDO.status = "1";
                outInvoiceHeaderDO.totalTaxes = String.valueOf(totalTaxAmt);
                outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;

                // paymentModeIndex is zero-based, but stored payment modes start at 1, so index 0
                // is saved as "1". The addition runs before the string concatenation; writing "" +
                // paymentModeIndex + 1 would give "01" instead. A negative index leaves
                // paymentMode unset.
                if(paymentModeIndex >= 0) {
                    outInvoiceHeaderDO.paymentMode = paymentModeIndex+1+""; // payment mode values start at 1
                }

                // Email fields are filled in their own try block so a failure does not stop the
                // header save. For example, a non-numeric PayMentType would throw there. Fields
                // after the failing one stay unset.
                try {
                    orderEmailDO.docno = docNo;
                    orderEmailDO.mailto = TransactionalDO.getInstance().getCurreCustomerDO().EmailID;
                    orderEmailDO.isorder = "0";
                    orderEmailDO.custname = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
                    orderEmailDO.custno = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                    orderEmailDO.custadd = TransactionalDO.getInstance().getCurreCustomerDO().Address;
                    orderEmailDO.custcity = new MiscellaneousService().getCityName(TransactionalDO.getInstance().getCurreCustomerDO().City);
                    orderEmailDO.empemail = Global.getInstance().getAppDO().empEmail;

                    orderEmailDO.salesmanid = Global.getInstance().getAppDO().employeeNumber;
                    orderEmailDO.salesmanname = Global.getInstance().getAppDO().employeeName;
                    orderEmailDO.paymenttype = utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13);
                    orderEmailDO.distcode = Global.getInstance().getAppDO().distributorCode;
                    orderEmailDO.distname = Global.getInstance().getAppDO().distributorName;
                    orderEmailDO.routeid = Global.getInstance().getAppDO().routeNumber;
                    orderEmailDO.routename = Global.getInstance().getAppDO().routeName;
                    orderEmailDO.docno = docNo;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }


                // The signature is attached only when one was captured.
                if(signatureData != null)
                    outInvoiceHeaderDO.customerSignature = signatureData;

                outInvoiceHeaderDO.paymentType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;

                // The header transaction type follows the return type. Only new invoices record
                // the free sample count. Order-to-invoice also links back to the source order
                // through refDocNumber.
                if (returnType.equals("New")) {
                    outInvoiceHeaderDO.transactionType = "4";//Invoice
                    outInvoiceHeaderDO.totalFreeSamplesQty = String.valueOf(totalFreeCount);
                }

                if (returnType.equals("Good Return Invoice")) {
                    outInvoiceHeaderDO.transactionType = "5";//Good return
                }

                if (returnType.equals("Bad Return Invoice")) {
                    outInvoiceHeaderDO.transactionType = "6";//bad return
                }

                if (returnType.equals("Order2Invoice")) {
                    outInvoiceHeaderDO.refDocNumber = originalDocNo;
                    outInvoiceHeaderDO.transactionType = "4";//Invoice
                }

                // Failures in the discount lookup or the pending-amount write are caught here. The
                // header is still saved, just without those values.
                try {
                    // Customers with payment type "1" get a cash discount taken from the discount
                    // tier for the unrounded net total. For example, 5% of 200.00 gives "10.00".
                    if (TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")) {

                        CustomerDiscountInfoService customerDiscountInfoService = new CustomerDiscountInfoService();
                        CustomerDiscountInfoDO discountInfoDO = customerDiscountInfoService.getDiscountInfoByAmount(String.valueOf(totalNetAmt), TransactionalDO.getInstance().getCurreCustomerDO().getCustBusinessType(), TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber());
                        discoutPercentage = Double.parseDouble(discountInfoDO.discountPercentage);
                        discount = (discoutPercentage * (totalNetAmt)) / 100;
                        outInvoiceHeaderDO.cashDiscount = String.format("%.2f", discount);
                        System.out.println("Cash Discount :: " + discount);
                    }
                    else if (outInvoiceHeaderDO.transactionType == "4")
                    {
                        outInvoiceHeaderDO.pendingCollection = outInvoiceHeaderDO.netAmount;

                        TempCustomerPendingAmountDO amountDO = new TempCustomerPendingAmountDO();
                        amountDO.InvoiceNumber = docNo;
                        amountDO.NetAmount = outInvoiceHeaderDO.netAmount;
                        amountDO.PendingAmount = outInvoiceHeaderDO.netAmount;
                        amountDO.CustomerNumber = outInvoiceHeaderDO.customerNumber;
                        amountDO.CreationDateTime = outInvoiceHeaderDO.creationDateTime;

                        TempCustomerPendingService customerPendingService = new TempCustomerPendingService();
                        customerPendingService.insertCustomerPendingAmount(amountDO);

                        if(invoiceType.equals("Modify"))
                            customerPendingService.deleteCustomerPendingAmount(originalDocNo);
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Modify restores the customer visit net amount from the stored header before that
                // header is replaced. The boolean passed is true for return invoices and false
                // otherwise.
                if(invoiceType.equals("Modify")) {

                    outInvoiceHeaderDO.deleted = "0";
                    outInvoiceHeaderDO.modifiedDateTime = utility.getCurrDateTime();

                    try {
                        // This has to read the stored header of originalDocNo before deleteOrder
                        // runs on the same number below.
                        OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(originalDocNo);

                        if (returnType.equals("Good Return Invoice") || returnType.equals("Bad Return Invoice"))
                            new Utility().updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), true);
                        else
                            new Utility().updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The header is replaced by deleting it and inserting it again under the same
                    // number. Only the insert result is kept.
                    result = orderService.deleteOrder(docNo);
                    result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);

                }
                else if (returnType.equals("Order2Invoice"))
                {
                    // Order-to-invoice saves the new header and then updates the status of the
                    // source order. result ends up holding the status update's return value.
                    result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);

                    result = orderService.updateInvoiceHeaderStatus(originalDocNo);
                }
                else
                {
                    // Headers with no source document store "0" as the reference number.
                    outInvoiceHeaderDO.refDocNumber = "0";
                    result = orderService.insertOutInvoiceHeader(outInvoiceHeaderDO);
                }

                // The visit transaction count and the document sequence advance only after the
                // final header step succeeded. A failed save therefore does not use up a number.
                if (result > 0) {
                    TransactionalDO.getInstance().setTransactionPerVisit(TransactionalDO
                            .getInstance().getTransactionPerVisit() + 1);

                    new HashMap<>();

                    if (returnType.equals("New")) {
                        increaseDocseqNo("4");

                    }

                    if (returnType.equals("Good Return Invoice")) {
                        increaseDocseqNo("5");
                    }

                    if (returnType.equals("Bad Return Invoice")) {
                        increaseDocseqNo("6");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
            }

            // result is the return value of the last service call made, which is normally the
            // header insert or status update. A positive value is treated as success above.
            return result;
        }
    }
}
