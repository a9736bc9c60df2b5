/*
 * Holds the text of report headings and field labels, each read from the Android string resources
 * of the main context that Global holds. Every field is filled by its initializer when an instance
 * is built. setHeaders reads most of them again from the same resources and then calls
 * Titles.setTitles. The fields are public, non-final instance state, so any code holding this
 * object reads, and may overwrite, the same strings. A field reflects the resources as they stood
 * at its last lookup, which is either construction or the last setHeaders call that reached it.
 */
package com.seltator.zoom.reports;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

/**
 * Each instance does about seventy resource lookups while it is built, one per field. Nothing here
 * caches or shares the strings between instances.
 */
public class Headers {
    /**
     * Field initializers run in declaration order inside the constructor. An exception from Global
     * or the resource lookup is not caught here and escapes the constructor, unlike the same
     * lookups in setHeaders. setHeaders does not reassign this field, so it keeps the text read at
     * construction.
     */
    public  String BALANCE_INFO_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.BALANCE_INFO_REPO);

    /**
     * The doubled semicolons here and below are empty statements with no effect on the value. This
     * heading is the first field that setHeaders reads again.
     */
    public  String RECEIPT_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.RECEIPT_REPORT);;
    public  String DOC_NO = Global.getInstance().getMainContext().getResources().getString(R.string.DOC_NO);;
    public  String DATE = Global.getInstance().getMainContext().getResources().getString(R.string.DATE);;
    public  String SALESMAN = Global.getInstance().getMainContext().getResources().getString(R.string.SALESMAN);
    /**
     * Reads the INVOICE_DATE key, not INV_DATE. setHeaders leaves this field as read at
     * construction.
     */
    public  String INV_DATE = Global.getInstance().getMainContext().getResources().getString(R.string.INVOICE_DATE);
    public  String ROUTE = Global.getInstance().getMainContext().getResources().getString(R.string.ROUTE);;
    public  String DISTRIBUTOR = Global.getInstance().getMainContext().getResources().getString(R.string.DISTRIBUTOR);;
    public  String VEHICLE = Global.getInstance().getMainContext().getResources().getString(R.string.VEHICLE);;
    public  String DELIVERY_DATE = Global.getInstance().getMainContext().getResources().getString(R.string.DELIVERY_DATE);;
    /**
     * Field and key names differ: GROSS_AMOUNT is filled from GROSS_AMT, and setHeaders uses the
     * same key.
     */
    public  String GROSS_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.GROSS_AMT);;
    public  String PROMOTION_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.PROMOTION_AMOUNT);
    public  String TRANSACTION_NET_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TRANSACTION_NET_AMOUNT);
    /**
     * The four TOTAL_*_AMT fields are read from keys of exactly the same names, both here and in
     * setHeaders.
     */
    public  String TOTAL_CASH_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CASH_AMT);;
    public  String TOTAL_CHEQUE_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CHEQUE_AMT);;
    public  String TOTAL_CC_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CC_AMT);;
    public  String TOTAL_COLLECTED_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_COLLECTED_AMT);;
    public  String TOTAL_WEIGHT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_WEIGHT);;
    public  String TOTAL_ITEMS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_ITEMS);;
    public  String TOTAL_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_AMT);;
    public  String TOTAL_COLLECTION = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_COLLECTION);;
    public  String TOTAL_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_AMOUNT);;
    public  String TOTAL_VISITS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_VISITS);;
    public  String TOTAL_SCHEDULED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_SCHEDULED_CUSTOMERS);;
    public  String TOTAL_VISITED_SCHEDULED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_VISITED_SCHEDULED_CUSTOMERS);;
    public  String TOTAL_UNSERVICED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_UNSERVICED_CUSTOMERS);;
    /**
     * Ends the group of totals labels. setHeaders refreshes the whole group in the same order it
     * is declared.
     */
    public  String TOTAL_TRANSACTION = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_TRANSACTION);

    public  String REQUEST_LOAD = Global.getInstance().getMainContext().getResources().getString(R.string.REQUEST_LOAD);;
    public  String BAD_UNLOAD = Global.getInstance().getMainContext().getResources().getString(R.string.BAD_UNLOAD);;
    public  String GOODLOAD_UNLOAD = Global.getInstance().getMainContext().getResources().getString(R.string.GOODLOAD_UNLOAD);;
    public  String LOAD_PRODUCT = Global.getInstance().getMainContext().getResources().getString(R.string.LOAD_PRODUCT);;
    public  String All_ITEMS_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.All_ITEMS_REPORT);;
    public  String ALL_PROMOTION_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.ALL_PROMOTION_REPO);;
    /**
     * Filled from VAN_STOCK_REPORT, and STOCK_SUMMARY_REPO on the next line from
     * STOCK_SUMMARY_REPORT. setHeaders reads the same two keys.
     */
    public  String VAN_STOCK_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.VAN_STOCK_REPORT);
    public  String STOCK_SUMMARY_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.STOCK_SUMMARY_REPORT);;
    public  String COLLECTION_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.COLLECTION_REPORT);;
    public  String CATEGORYWISE_ITEM_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.CATEGORYWISE_ITEM_REPORT);
    public  String CAT_ITEMS_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.CAT_ITEMS_REPORT);;
    public  String PROMOTION_BY_CUST_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.PROMOTION_BY_CUST_REPO);;
    public  String REF_NO = Global.getInstance().getMainContext().getResources().getString(R.string.REF_NO);
    public  String PHYSICAL_COUNTING = Global.getInstance().getMainContext().getResources().getString(R.string.PHYSICAL_COUNTING);
    /**
     * STOCK_SUMMURY and STOCK_SUMMARY_REPO are separate fields read from separate keys. Changing
     * one does not change the other.
     */
    public  String STOCK_SUMMURY = Global.getInstance().getMainContext().getResources().getString(R.string.STOCK_SUMMURY);;
    public  String INVOICE = Global.getInstance().getMainContext().getResources().getString(R.string.INVOICE);
    public  String CUST_NO = Global.getInstance().getMainContext().getResources().getString(R.string.CUST_NO);
    public  String CUST_NAME = Global.getInstance().getMainContext().getResources().getString(R.string.CUST_NAME);
    public  String ADDRESS = Global.getInstance().getMainContext().getResources().getString(R.string.ADDRESS);
    public  String CITY = Global.getInstance().getMainContext().getResources().getString(R.string.CITY);
    public  String PAY_TYPE_SUBTITLE = Global.getInstance().getMainContext().getResources().getString(R.string.PAY_TYPE_SUBTITLE);
    /**
     * Reads the CUSTOMER_ key with a trailing underscore. setHeaders reads the same key.
     */
    public  String CUSTOMER = Global.getInstance().getMainContext().getResources().getString(R.string.CUSTOMER_);
    public  String SALES_SUMMARY = Global.getInstance().getMainContext().getResources().getString(R.string.SALES_SUMMARY);
    public  String DAILY_SALES = Global.getInstance().getMainContext().getResources().getString(R.string.DAILY_SALES);
    public  String SALES_DETAIL = Global.getInstance().getMainContext().getResources().getString(R.string.SALES_DETAIL);
    public  String COLLECTION_DETAIL = Global.getInstance().getMainContext().getResources().getString(R.string.COLLECTION_DETAIL);
    public  String CUSTOMER_DETAIL = Global.getInstance().getMainContext().getResources().getString(R.string.CUSTOMER_DETAIL);
    public  String TOTAL_SALES = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_SALES);
    /**
     * These three totals read lower-case keys. setHeaders does not reassign TOTAL_ORDERS,
     * TOTAL_CASH_SALES or TOTAL_CREDIT_SALES, so they keep their construction-time text.
     */
    public String TOTAL_ORDERS = Global.getInstance().getMainContext().getResources().getString(R.string.total_orders);
    public String TOTAL_CASH_SALES = Global.getInstance().getMainContext().getResources().getString(R.string.total_cash_sales);
    public String TOTAL_CREDIT_SALES = Global.getInstance().getMainContext().getResources().getString(R.string.total_credit_sales);
    public  String TOTAL_RETURNS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_RETURNS);
    /**
     * The call chain is split across two lines, which does not change the value. setHeaders reads
     * the same TOTAL_SALES_COLLECTION key.
     */
    public  String TOTAL_SALES_COLLECTION = Global.getInstance().getMainContext().getResources
            ().getString(R.string.TOTAL_SALES_COLLECTION);
    /**
     * setHeaders does not reassign EMPLOYEE_BALANCE, so it keeps the text read when the object was
     * built.
     */
    public String EMPLOYEE_BALANCE = Global.getInstance().getMainContext().getResources().getString(R.string.EMPLOYEE_BALANCE);;


    public  String CUSTOMER_BY_DAY = Global.getInstance().getMainContext().getResources().getString(R
            .string.CUSTOMERS_BY_DAY);
    public  String ALL_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R
            .string.ALL_CUSTOMERS);
    public  String CUSTOMERS_VSIT_SUMAARY = Global.getInstance().getMainContext().getResources().getString(R
            .string.CUSTOMERS_VSIT_SUMAARY);
    public  String AUTHO_ITEMS_FOR_CUST = Global.getInstance().getMainContext().getResources().getString(R
            .string.AUTHO_ITEMS_FOR_CUST);
    /**
     * Field and key names are crossed with CUSTOMER_BY_DAY above. This field takes the
     * CUSTOMER_BY_DAY key.
     */
    public  String CUSTOMERS_BY_DAY = Global.getInstance().getMainContext().getResources().getString(R
            .string.CUSTOMER_BY_DAY);




    //Order report
    public String ORDER_DETAILS = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_DETAILS);;
    /**
     * The order-report and invoice-report headings below are each read from a key of the same name
     * as the field.
     */
    public String ORDER_SUMAARY_DETAILS = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_SUMAARY_DETAILS);;



    // INVOICE reports
    public String ORDER_GOOD_RETURN_INVOICE = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_GOOD_RETURN_INVOICE);;
    public String ORDER_BAD_RETURN_INVOICE = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_BAD_RETURN_INVOICE);;

    public String ORDER_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_REPORT);;
    public String INVOCE_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.INVOCE_REPORT);;
    public String INVOCE_GOOD_RETURN_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.INVOCE_GOOD_RETURN_REPORT);;
    public String INVOCE_BAD_RETURN_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.INVOCE_BAD_RETURN_REPORT);;


    /**
     * Reassigns most fields from the current resources of Global's main context, in declaration
     * order, then calls Titles.setTitles. Calling it again after the resources change lets readers
     * of these public fields see the new text. BALANCE_INFO_REPO, INV_DATE, TOTAL_ORDERS,
     * TOTAL_CASH_SALES, TOTAL_CREDIT_SALES and EMPLOYEE_BALANCE are not touched. The method
     * returns nothing and never throws, because any failure is caught below.
     */
    public void setHeaders(){
        // A single try covers every lookup and the Titles call. If lookup number twenty throws,
        // the first nineteen fields hold new text, the rest keep their old text, and
        // Titles.setTitles is not reached.
        try {
            // Each line repeats the key used by that field's initializer, so a field gets the same
            // text as at construction unless the resources changed since then.
            RECEIPT_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.RECEIPT_REPORT);;
            DOC_NO = Global.getInstance().getMainContext().getResources().getString(R.string.DOC_NO);;
            DATE = Global.getInstance().getMainContext().getResources().getString(R.string.DATE);;
            SALESMAN = Global.getInstance().getMainContext().getResources().getString(R.string.SALESMAN);;
            ROUTE = Global.getInstance().getMainContext().getResources().getString(R.string.ROUTE);;
            DISTRIBUTOR = Global.getInstance().getMainContext().getResources().getString(R.string.DISTRIBUTOR);;
            VEHICLE = Global.getInstance().getMainContext().getResources().getString(R.string.VEHICLE);;
            DELIVERY_DATE = Global.getInstance().getMainContext().getResources().getString(R.string.DELIVERY_DATE);;
            GROSS_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.GROSS_AMT);;
            PROMOTION_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.PROMOTION_AMOUNT);;
            TRANSACTION_NET_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TRANSACTION_NET_AMOUNT);
            TOTAL_CASH_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CASH_AMT);;
            TOTAL_CHEQUE_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CHEQUE_AMT);;
            TOTAL_CC_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CC_AMT);;
            TOTAL_COLLECTED_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_COLLECTED_AMT);;
            TOTAL_WEIGHT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_WEIGHT);;
            TOTAL_ITEMS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_ITEMS);;
            TOTAL_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_AMT);;
            TOTAL_COLLECTION = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_COLLECTION);;
            TOTAL_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_AMOUNT);;
            TOTAL_VISITS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_VISITS);;
            TOTAL_SCHEDULED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_SCHEDULED_CUSTOMERS);;
            TOTAL_VISITED_SCHEDULED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_VISITED_SCHEDULED_CUSTOMERS);;
            TOTAL_UNSERVICED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_UNSERVICED_CUSTOMERS);;
            // TOTAL_TRANSACTION is the last totals label refreshed. The load and unload labels
            // follow.
            TOTAL_TRANSACTION = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_TRANSACTION);

            REQUEST_LOAD = Global.getInstance().getMainContext().getResources().getString(R.string.REQUEST_LOAD);;
            BAD_UNLOAD = Global.getInstance().getMainContext().getResources().getString(R.string.BAD_UNLOAD);;
            GOODLOAD_UNLOAD = Global.getInstance().getMainContext().getResources().getString(R.string.GOODLOAD_UNLOAD);;
            LOAD_PRODUCT = Global.getInstance().getMainContext().getResources().getString(R.string.LOAD_PRODUCT);;
            All_ITEMS_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.All_ITEMS_REPORT);;
            ALL_PROMOTION_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.ALL_PROMOTION_REPO);;
            VAN_STOCK_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.VAN_STOCK_REPORT);
            STOCK_SUMMARY_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.STOCK_SUMMARY_REPORT);;
            COLLECTION_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.COLLECTION_REPORT);
            CATEGORYWISE_ITEM_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.CATEGORYWISE_ITEM_REPORT);
            CAT_ITEMS_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.CAT_ITEMS_REPORT);;
            PROMOTION_BY_CUST_REPO = Global.getInstance().getMainContext().getResources().getString(R.string.PROMOTION_BY_CUST_REPO);;
            REF_NO = Global.getInstance().getMainContext().getResources().getString(R.string.REF_NO);
            PHYSICAL_COUNTING = Global.getInstance().getMainContext().getResources().getString(R.string.PHYSICAL_COUNTING);
            STOCK_SUMMURY = Global.getInstance().getMainContext().getResources().getString(R.string.STOCK_SUMMURY);;
            INVOICE = Global.getInstance().getMainContext().getResources().getString(R.string.INVOICE);
            CUST_NO = Global.getInstance().getMainContext().getResources().getString(R.string.CUST_NO);
            CUST_NAME = Global.getInstance().getMainContext().getResources().getString(R.string.CUST_NAME);
            ADDRESS = Global.getInstance().getMainContext().getResources().getString(R.string.ADDRESS);
            CITY = Global.getInstance().getMainContext().getResources().getString(R.string.CITY);
            PAY_TYPE_SUBTITLE = Global.getInstance().getMainContext().getResources().getString(R.string.PAY_TYPE_SUBTITLE);
            CUSTOMER = Global.getInstance().getMainContext().getResources().getString(R.string.CUSTOMER_);
            SALES_SUMMARY = Global.getInstance().getMainContext().getResources().getString(R.string.SALES_SUMMARY);
            DAILY_SALES = Global.getInstance().getMainContext().getResources().getString(R.string.DAILY_SALES);
            SALES_DETAIL = Global.getInstance().getMainContext().getResources().getString(R.string.SALES_DETAIL);
            COLLECTION_DETAIL = Global.getInstance().getMainContext().getResources().getString(R.string.COLLECTION_DETAIL);
            CUSTOMER_DETAIL = Global.getInstance().getMainContext().getResources().getString(R.string.CUSTOMER_DETAIL);
            TOTAL_SALES = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_SALES);
            TOTAL_RETURNS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_RETURNS);
            // TOTAL_ORDERS, TOTAL_CASH_SALES and TOTAL_CREDIT_SALES would sit here in declaration
            // order, but they are not reassigned.
            TOTAL_SALES_COLLECTION = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_SALES_COLLECTION);



            // Same crossed keys as the field initializers: CUSTOMER_BY_DAY takes CUSTOMERS_BY_DAY,
            // and CUSTOMERS_BY_DAY takes CUSTOMER_BY_DAY.
            CUSTOMER_BY_DAY = Global.getInstance().getMainContext().getResources().getString(R
                    .string.CUSTOMERS_BY_DAY);
            ALL_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R
                    .string.ALL_CUSTOMERS);
            CUSTOMERS_VSIT_SUMAARY = Global.getInstance().getMainContext().getResources().getString(R
                    .string.CUSTOMERS_VSIT_SUMAARY);
            AUTHO_ITEMS_FOR_CUST = Global.getInstance().getMainContext().getResources().getString(R
                    .string.AUTHO_ITEMS_FOR_CUST);
            CUSTOMERS_BY_DAY = Global.getInstance().getMainContext().getResources().getString(R
                    .string.CUSTOMER_BY_DAY);




            //Order report
            ORDER_DETAILS = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_DETAILS);;
            // Unlike the declarations above, these assignments end with a single semicolon. The
            // value is the same.
            ORDER_SUMAARY_DETAILS = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_SUMAARY_DETAILS);

            ORDER_GOOD_RETURN_INVOICE = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_GOOD_RETURN_INVOICE);
            ORDER_BAD_RETURN_INVOICE = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_BAD_RETURN_INVOICE);
            ORDER_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.ORDER_REPORT);
                    // The deeper indentation is formatting only. This line is still part of the
                    // same try block.
                    INVOCE_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.INVOCE_REPORT);
            INVOCE_GOOD_RETURN_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.INVOCE_GOOD_RETURN_REPORT);
            INVOCE_BAD_RETURN_REPORT = Global.getInstance().getMainContext().getResources().getString(R.string.INVOCE_BAD_RETURN_REPORT);

            // Runs only after every lookup above has succeeded, so Titles refreshes after these
            // headings are current.
            Titles.setTitles();
        }catch (Exception e){
            // The failure is only printed. The caller gets no signal, and fields may be left
            // partly refreshed as described at the try.
            e.printStackTrace();
        }
    }

}
