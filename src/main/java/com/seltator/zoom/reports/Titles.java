/*
 * Holds report column and label texts as shared static strings, filled from the app's string
 * resources. Every field starts null and gets its text only when setTitles runs. setTitles reads
 * each text through the main context held by Global, so it must run after that context is set and
 * before any report reads a field. Several fields read the same resource key, so pairs such as
 * PROMO and PROMOAMT always hold equal text. A failure partway leaves the fields assigned before
 * it filled and the rest at their former values.
 */
package com.seltator.zoom.reports;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

/**
 * Has no instance state. All fields are public and static, so any class reads them directly, and a
 * later call of setTitles replaces them for every reader at once.
 */
public class Titles {

	/**
	 * Null until setTitles assigns it. A report built before that call gets null for this title
	 * and for every other title below.
	 */
	public static String ITEM_NO = null;
	public static String DESC = null;
	public static String QTY = null;
	public static String PRICE = null;
	public static String GROSS = null;
	public static String UOM = null;
	public static String TOTAL = null;
	public static String FRESH_STOCK = null;
	public static String DC_STOCK = null;
	public static String DMG_STOCK = null;
	public static String STALE_STOCK = null;
	public static String DIFF = null;
	public static String PROMO = null;
	public static String TAX = null;
	public static String NET = null;
	/**
	 * Reads the same resource key as TAG_FREE_SAMPLE_ITEM, and TAG_TWO reads the same key as
	 * TAG_PROMOTION_ITEM, so each pair holds equal text after setTitles.
	 */
	public static String TAG_ONE = null;
	public static String TAG_TWO = null;
	public static String LEG = null;
	public static String AMT = null;
	public static String TOTAL_AMOUNT = null;
	public static String PAYMENT = null;
	public static String COLLECTION_TYPE = null;
	public static String REF_NO = null;
	public static String DOC_NO = null;
	public static String DOC_TYPE = null;
	public static String TOTAL_WEIGHT = null;
	/**
	 * DEL_DATE and DELIEVERY_DATE are both filled from the DELIEVERY_DATE key, so either name
	 * gives the same label.
	 */
	public static String DEL_DATE = null;
	public static String TYPE = null;
	public static String TOTAL_VISITS = null;
	public static String TOTAL_SCHEDULED_CUSTOMERS = null;
	public static String TOTAL_VISITED_SCHEDULED_CUSTOMERS = null;
	public static String TOTAL_UNSERVICED_CUSTOMERS = null;
	public static String CUSTOMER = null;
	public static String TOTAL_CUSTOMERS = null;
	public static String TOTAL_CUSTOMER = null;
	public static String TOTAL_CUSTOMER_VISIT= null;
	public static String ADD = null;
	public static String SEQUENCE = null;
	/**
	 * GROSS_AMT and GROSSAMT both come from the GROSS_AMT key, while GROSS reads its own GROSS
	 * key.
	 */
	public static String GROSS_AMT = null;
	public static String PROMO_AMT = null;
	public static String TRANSACT_AMT = null;
	public static String CUSTOMER_NO = null;
	public static String DELIEVERY_DATE = null;
	public static String TOTAL_TRANSCT = null;
	public static String UNIT = null;
	public static String VALUE = null;
	public static String FREE_QTY = null;
	public static String AMTPEROFF = null;
	public static String START_VISIT = null;
	public static String END_VISIT = null;
	public static String DURATION = null;
	/**
	 * PROMOAMT and NETAMT take the PROMO and NET keys. So PROMOAMT always equals PROMO, not
	 * PROMO_AMT, and NETAMT always equals NET.
	 */
	public static String PROMOAMT = null;
	public static String NETAMT = null;
	public static String GROSSAMT = null;
	public static String TOTAL_ITEMS = null;
	public static String REC_NO = null;
	public static String CATEG = null;
	public static String TAG_FREE_SAMPLE_ITEM = null;
	public static String TAG_PROMOTION_ITEM = null;
	public static String TAG_STALE_ITEM = null;
	public static String TAG_DAMAGE_ITEM = null;
	public static String PROMO_NO = null;
	public static String PAYMENT_TYPE = null;
	public static String AMOUNT = null;
	public static String CHEQUE_DATE = null;
	public static String BANK_NAME = null;
	public static String CC_NO = null;
	public static String TOTAL_MPESA_AMOUNT = null;
	public static String CASH = null;
	public static String CHEQUE = null;
	public static String MPESA = null;
	public static String DISCOUNT = null;
	public static String TOTAL_CASH_AMOUNT = null;
	public static String TOTAL_CHEQUE_AMOUNT = null;
	public static String CREDIT_CARD = null;
	public static String TOTAL_CREDIT_AMOUNT = null;
	public static String TOTAL_COLLECTEDD_AMOUNT = null;

	/**
	 * Fills every field above from resources with one getString call per field, resolving the main
	 * context through Global again on each line. No field reads another, so the order of the
	 * assignments does not change the result. The order matters only on failure: an exception
	 * stops the run at that line and the catch swallows it, so the method returns normally with
	 * the later fields untouched. Calling it again re-reads all texts from whatever resources the
	 * current main context gives.
	 */
	public static void setTitles() {
		// One try covers all assignments. If Global has no main context yet, the first line throws
		// and every field keeps its previous value, which is null on a first run.
		try {
			PROMO_NO = Global.getInstance().getMainContext().getResources().getString(R.string.PROMO_NO);
			PAYMENT_TYPE = Global.getInstance().getMainContext().getResources().getString(R.string.PAYMENT_TYPE);
			AMOUNT= Global.getInstance().getMainContext().getResources().getString(R.string.AMOUNT);
			CHEQUE_DATE= Global.getInstance().getMainContext().getResources().getString(R.string.CHEQUE_DATE);
			BANK_NAME= Global.getInstance().getMainContext().getResources().getString(R.string.BANK_NAME);
			CC_NO = Global.getInstance().getMainContext().getResources().getString(R.string.CC_NO);
			// Several keys differ from their field names, such as TITLE_REF_NO here and
			// TITLE_DOC_NO, TITLE_TOTAL_WEIGHT and TITLE_TOTAL_ITEMS below. Renaming a resource
			// means updating its line here.
			REF_NO = Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_REF_NO);
			CASH = Global.getInstance().getMainContext().getResources().getString(R.string.CASH);
			CHEQUE = Global.getInstance().getMainContext().getResources().getString(R.string.CHEQUE);
			MPESA = Global.getInstance().getMainContext().getResources().getString(R.string.MPESA);
			DISCOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.DISCOUNT);
			TOTAL_MPESA_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_MPESA_AMOUNT);
			CREDIT_CARD = Global.getInstance().getMainContext().getResources().getString(R.string.CREDIT_CARD);
			TOTAL_CASH_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CASH_AMOUNT);
			TOTAL_CHEQUE_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CHEQUE_AMOUNT);
            TOTAL_CREDIT_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_CREDIT_AMOUNT);
            TOTAL_COLLECTEDD_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_COLLECTEDD_AMOUNT);
			ITEM_NO = Global.getInstance().getMainContext().getResources().getString(R.string.ITEM_NO);
			DESC = Global.getInstance().getMainContext().getResources().getString(R.string.DESC);
			QTY = Global.getInstance().getMainContext().getResources().getString(R.string.QTY);
			PRICE = Global.getInstance().getMainContext().getResources().getString(R.string.PRICE);
			GROSS = Global.getInstance().getMainContext().getResources().getString(R.string.GROSS);
			UOM = Global.getInstance().getMainContext().getResources().getString(R.string.UOM);
			TOTAL = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL);
			TYPE = Global.getInstance().getMainContext().getResources().getString(R.string.TYPE);
			DIFF = Global.getInstance().getMainContext().getResources().getString(R.string.DIFF);
			FRESH_STOCK = Global.getInstance().getMainContext().getResources().getString(R.string.FRESH_STOCK);
			DC_STOCK = Global.getInstance().getMainContext().getResources().getString(R.string.DC_STOCK);
			DMG_STOCK = Global.getInstance().getMainContext().getResources().getString(R.string.DMG_STOCK);
			STALE_STOCK = Global.getInstance().getMainContext().getResources().getString(R.string.STALE_STOCK);
			// Reads the PROMO key, the same key PROMO reads three lines down, not PROMO_AMT.
			PROMOAMT = Global.getInstance().getMainContext().getResources().getString(R.string.PROMO);
			NETAMT = Global.getInstance().getMainContext().getResources().getString(R.string.NET);
			GROSSAMT = Global.getInstance().getMainContext().getResources().getString(R.string.GROSS_AMT);
			PROMO = Global.getInstance().getMainContext().getResources().getString(R.string.PROMO);
			TAX = Global.getInstance().getMainContext().getResources().getString(R.string.TAX);
			NET = Global.getInstance().getMainContext().getResources().getString(R.string.NET);
			// The free sample and promotion tag fields reuse the TAG_ONE and TAG_TWO keys, which
			// the TAG_ONE and TAG_TWO fields also read below.
			TAG_FREE_SAMPLE_ITEM = Global.getInstance().getMainContext().getResources().getString(R.string.TAG_ONE);
			TAG_PROMOTION_ITEM = Global.getInstance().getMainContext().getResources().getString(R.string.TAG_TWO);
			TAG_STALE_ITEM = Global.getInstance().getMainContext().getResources().getString(R.string.TAG_STALE_ITEM);
			TAG_DAMAGE_ITEM = Global.getInstance().getMainContext().getResources().getString(R.string.TAG_DAMAGE_ITEM);
			LEG = Global.getInstance().getMainContext().getResources().getString(R.string.LEG);
			TAG_ONE = Global.getInstance().getMainContext().getResources().getString(R.string.TAG_ONE);
			TAG_TWO = Global.getInstance().getMainContext().getResources().getString(R.string.TAG_TWO);
			AMT = Global.getInstance().getMainContext().getResources().getString(R.string.AMT);
			TOTAL_AMOUNT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_AMOUNT);
			PAYMENT = Global.getInstance().getMainContext().getResources().getString(R.string.PAYMENT);
			COLLECTION_TYPE = Global.getInstance().getMainContext().getResources().getString(R.string.COLLECTION_TYPE);
			DOC_NO = Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_DOC_NO);
			DOC_TYPE = Global.getInstance().getMainContext().getResources().getString(R.string.DOC_TYPE);
			TOTAL_WEIGHT = Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_TOTAL_WEIGHT);
			// Reads the DELIEVERY_DATE key, the same key the DELIEVERY_DATE field reads further
			// down.
			DEL_DATE = Global.getInstance().getMainContext().getResources().getString(R.string.DELIEVERY_DATE);
			TOTAL_VISITS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_VISITS);
			TOTAL_SCHEDULED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_SCHEDULED_CUSTOMERS);
			TOTAL_VISITED_SCHEDULED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_VISITED_SCHEDULED_CUSTOMERS);
			TOTAL_UNSERVICED_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_UNSERVICED_CUSTOMERS);
			TOTAL_CUSTOMER = Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_TOTAL_CUSTOMER);
			TOTAL_CUSTOMER_VISIT = Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_TOTAL_CUSTOMER_VISIT);
			SEQUENCE = Global.getInstance().getMainContext().getResources().getString(R.string.SEQUENCE);
			CUSTOMER = Global.getInstance().getMainContext().getResources().getString(R.string.CUSTOMER);
			TOTAL_CUSTOMERS = Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_TOTAL_CUSTOMERS);
			ADD = Global.getInstance().getMainContext().getResources().getString(R.string.ADD);
			GROSS_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.GROSS_AMT);
			PROMO_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.PROMO_AMT);
			TRANSACT_AMT = Global.getInstance().getMainContext().getResources().getString(R.string.TRANSACT_AMT);
			CUSTOMER_NO = Global.getInstance().getMainContext().getResources().getString(R.string.CUSTOMER_NO);
			DELIEVERY_DATE = Global.getInstance().getMainContext().getResources().getString(R.string.DELIEVERY_DATE);
			TOTAL_TRANSCT = Global.getInstance().getMainContext().getResources().getString(R.string.TOTAL_TRANSCT);
			UNIT = Global.getInstance().getMainContext().getResources().getString(R.string.UNIT);
			VALUE = Global.getInstance().getMainContext().getResources().getString(R.string.VALUE);
			FREE_QTY = Global.getInstance().getMainContext().getResources().getString(R.string.FREE_QTY);
			AMTPEROFF = Global.getInstance().getMainContext().getResources().getString(R.string.AMTPEROFF);
			START_VISIT = Global.getInstance().getMainContext().getResources().getString(R.string.START_VISIT);
			END_VISIT = Global.getInstance().getMainContext().getResources().getString(R.string.END_VISIT);
			// This key is lowercase, unlike the others here, and must match the resource name
			// exactly.
			DURATION = Global.getInstance().getMainContext().getResources().getString(R.string.duration);
			TOTAL_ITEMS=Global.getInstance().getMainContext().getResources().getString(R.string.TITLE_TOTAL_ITEMS);
			REC_NO = Global.getInstance().getMainContext().getResources().getString(R.string.REC_NO);
			CATEG = Global.getInstance().getMainContext().getResources().getString(R.string.CATEG);
		} catch (Exception e) {
			// The error is only logged and callers get no signal. A failed run therefore shows up
			// later as null or old titles in reports.
			e.printStackTrace();
		}

	}
}
