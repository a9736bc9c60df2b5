/*
 * Computes summary figures from the local database: distinct customer counts for the current
 * route, and sums of amounts from header tables. Each method opens the database object held by
 * Global and runs one aggregate query. It reads the single value as a double, truncates it to int,
 * and closes the cursor and the database in finally. Route and employee filters come from the
 * AppDO held by Global, so it must be filled before the customer counts run. An error in the query
 * is printed and leaves the result at 0.
 */
package com.seltator.zoom.service;

import android.database.Cursor;

import com.seltator.zoom.commons.Global;

public class ChartService {

	/**
	 * Counts distinct CustomerNumber values in CustomerInfo for the current route.
	 */
	public int getTotalCustomers() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// The route number is placed inside quotes, so it is compared as text.
			String qry = "SELECT COUNT(distinct CustomerNumber) FROM CustomerInfo where RouteNumber = '"+ Global.getInstance().getAppDO().routeNumber +"'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				// An aggregate query yields one row, so the loop runs once and data takes that
				// row's value.
				do {
					// COUNT is read as a double and cast back to int, which is exact for counts.
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}

	/**
	 * Counts distinct customers with a visit row on this route whose NoReasonCode is set. A
	 * customer with several such rows counts once.
	 */
	public int getTotalNoActionCustomers() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT COUNT(distinct CustomerNumber) FROM OutCustomerVisitDetail where RouteNumber = '"+ Global.getInstance().getAppDO().routeNumber +"' AND NoReasonCode is not null";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}

	/**
	 * Counts distinct customers on this route with a visit row by the current employee whose
	 * NoReasonCode is null. Unlike getTotalNoActionCustomers, it also filters on EmployeeNumber.
	 */
	public int getTotalServedCustomers() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT COUNT(distinct CustomerNumber) FROM OutCustomerVisitDetail where RouteNumber = '"+ Global.getInstance().getAppDO().routeNumber+"'AND EmployeeNumber = '"+Global.getInstance().getAppDO().employeeNumber+"' AND NoReasonCode is null";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}

		return data;
	}

	/**
	 * Sums NetAmount over header rows with TransactionType '4', Status '1' and Deleted not '1'. A
	 * row whose Deleted is NULL is also left out, because a comparison with NULL is never true in
	 * SQL. SUM over no matching rows gives NULL rather than a number.
	 */
	public int getTotalSalesAmount() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT sum(NetAmount) FROM OutOrderOrInvoiceHeader where TransactionType = '4' AND Deleted != '1' and Status ='1'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The cast truncates toward zero, so a total of 1234.99 returns 1234 and -7.5
					// returns -7. A sum beyond int range saturates at Integer.MAX_VALUE or
					// Integer.MIN_VALUE.
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}

	/**
	 * Same query and reading as getTotalSalesAmount, with TransactionType '1'.
	 */
	public int getTotalOrderAmount() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT sum(NetAmount) FROM OutOrderOrInvoiceHeader where TransactionType = '1' AND Deleted != '1' and Status ='1'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}

	/**
	 * Same query and reading as getTotalSalesAmount, with TransactionType '5'.
	 */
	public int getTotalSalesReturn() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT sum(NetAmount) FROM OutOrderOrInvoiceHeader where TransactionType = '5' AND Deleted != '1' and Status ='1'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}

	/**
	 * Same query and reading as getTotalSalesAmount, with TransactionType '2'.
	 */
	public int getTotalOrderReturn() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT sum(NetAmount) FROM OutOrderOrInvoiceHeader where TransactionType = '2' AND Deleted != '1' and Status ='1'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}

	/**
	 * Sums CollectionAmount over OutCollectionHeader rows with Deleted not '1'. Unlike the methods
	 * above, it has no Status, route or employee filter.
	 */
	public int getTotalCollectionAmount() {
		int data = 0;
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// The Deleted test also drops rows where Deleted is NULL, as in the NetAmount sums.
			String qry = "SELECT sum(CollectionAmount) FROM OutCollectionHeader Where Deleted != '1'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data = (int) cursor.getDouble(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return data;
	}
}
