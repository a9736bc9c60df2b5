/*
 * Turns a caller-supplied query into TopFiveOrdersChartDO entries for a chart, reading each row's
 * first two columns as the customer name and net amount text.
 */
package com.seltator.zoom.dao;

import android.database.Cursor;

import com.seltator.zoom.DO.TopFiveOrdersChartDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class ReportNdChartDAO {

	public ArrayList<Object> getTopFiveOrders(String sql) {
		// Created before the query, so callers get an empty list, never null, when there are no
		// rows or the query fails.
		ArrayList<Object> topFiveOrderList = new ArrayList<Object>();
		Cursor mCursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			mCursor = Global.getInstance().getDbObj().execQuery(sql);
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					do {
						TopFiveOrdersChartDO chartTopFiveOrderDO = new TopFiveOrdersChartDO();
						// Columns are read by position, so the query must select the name first
						// and the amount second.
						chartTopFiveOrderDO.top5OrdersCustName = mCursor
								.getString(0);
						chartTopFiveOrderDO.top5OrdersCustNetAmnt = mCursor
								.getString(1);
						topFiveOrderList.add(chartTopFiveOrderDO);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only closes here when an exception skipped the close inside the try.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return topFiveOrderList;
	}

}
