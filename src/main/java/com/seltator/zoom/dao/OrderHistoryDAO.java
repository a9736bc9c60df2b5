/*
 * Loads order history headers and their detail lines by running caller-built SQL through Global's
 * shared database object. Each method opens the database, passes fetchAllRows the query with a
 * fresh header or detail object, and closes the database in finally.
 */
package com.seltator.zoom.dao;

import com.seltator.zoom.DO.OrderHistoryDO;
import com.seltator.zoom.DO.OrderHistoryDetailDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class OrderHistoryDAO {
	public ArrayList<Object> getOrderHistoryHeader(String sql) {
		ArrayList<Object> list = null;
		try {
			Object obj = new OrderHistoryDO();
			Global.getInstance().getDbObj().openDataBase();
			// A thrown exception leaves the header result null.
			list = Global.getInstance().getDbObj().fetchAllRows(sql, obj);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return list;
	}

	public ArrayList<Object> getOrderHistoryDetail(String sql) {
		ArrayList<Object> list = null;
		try {
			Object obj = new OrderHistoryDetailDO();
			Global.getInstance().getDbObj().openDataBase();
			// As with headers, an exception makes this return null, not an empty list.
			list = Global.getInstance().getDbObj().fetchAllRows(sql, obj);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return list;
	}
}
