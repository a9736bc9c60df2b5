/*
 * Maintains TempCustomerPendingAmount rows by listing invoice numbers, inserting entries, fetching
 * one pending invoice, reading a total and deleting by invoice number. Each method opens Global's
 * shared database object and closes it in finally, and none rethrows. Failures surface as an empty
 * or partial list, null, 0 or the value read so far.
 */
package com.seltator.zoom.dao;

import android.database.Cursor;

import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class TempCustomerPendingAmountDAO {

	public ArrayList<String> getInvoiceNumberArray(String sql) {
		ArrayList<String> tempArray = null;
		Cursor cs = null;

		try {
			// Created before the query, so no rows gives an empty list and a failure mid-loop
			// returns the invoice numbers read so far.
			tempArray = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();
			cs = Global.getInstance().getDbObj().execQuery(sql);

			if (null != cs) {
				while (cs.moveToNext()) {
					String invoiceNumber = cs.getString(cs
							.getColumnIndex("InvoiceNumber"));
					tempArray.add(invoiceNumber);
				}
				cs.close();

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return tempArray;
	}

	public long insertCustomerPendingAmount(TempCustomerPendingAmountDO customerPendingAmountDO) {
		long result = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			// Returns what insertNew returns, or 0 if it throws.
			result = Global.getInstance()
					.getDbObj()
					.insertNew("TempCustomerPendingAmount",
							customerPendingAmountDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return result;
		
	}

	public TempCustomerPendingAmountDO getPendingInvoice(String sql) {
		TempCustomerPendingAmountDO pendingInvoice;

		try {

			TempCustomerPendingAmountDO tempCustomerPendingAmountDO = new TempCustomerPendingAmountDO();
			Global.getInstance().getDbObj().openDataBase();
			ArrayList<Object> data = Global.getInstance().getDbObj()
					.fetchAllRows(sql, tempCustomerPendingAmountDO);
			// Takes the first mapped row only; an empty or null result throws here and becomes a
			// null return.
			pendingInvoice = (TempCustomerPendingAmountDO) data.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			pendingInvoice = null;
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return pendingInvoice;
	}

	public double getTotalPendingInvoiceAmt(String sql) {

		Cursor cs = null;
		double pendingAmt = 0;

		try {
			Global.getInstance().getDbObj().openDataBase();
			cs = Global.getInstance().getDbObj().execQuery(sql);

			if (null != cs) {
				while (cs.moveToNext()) {

					// Each row overwrites pendingAmt, so rows with totals 10 then 25 give 25; a
					// null total makes parseDouble throw, keeping the earlier value.
					pendingAmt = Double.parseDouble(cs.getString(cs
							.getColumnIndex("total")));
				}
				cs.close();

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cs && !cs.isClosed()) {
				cs.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return pendingAmt;
	}

	public long deleteCustomerPendingAmount(String invoiceNumber) {
		long result = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// SQLiteDatabase.delete returns the number of rows removed, so 0 means no row had this
			// invoice number or the call threw.
			result = Global
					.getInstance()
					.getDbObj()
					.db.delete(
							"TempCustomerPendingAmount",
							"InvoiceNumber=?",
							new String[] { String.valueOf(invoiceNumber) });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return result;
	}
}
