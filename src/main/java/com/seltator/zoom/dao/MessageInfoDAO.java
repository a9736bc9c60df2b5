/*
 * Reads and writes MessageInfo rows through the database object shared via Global. Each method
 * opens the database first and closes it in a finally block, so the connection is released on
 * every exit path.
 */
package com.seltator.zoom.dao;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class MessageInfoDAO {

	public ArrayList<Object> getMessageInfoFromDB(String sql) {
		ArrayList<Object> list = null;
		try {
			Object obj = new MessageInfoDO();
			Global.getInstance().getDbObj().openDataBase();
			// If opening the database or running the query throws, list stays null and null is
			// returned rather than an empty list.
			list = Global.getInstance().getDbObj().fetchAllRows(sql, obj);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return list;
	}

	public long setMessageInfoToDB(MessageInfoDO messageInfoDO) {
		long detailID = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			detailID=Global.getInstance().getDbObj()
					.insert("MessageInfo", messageInfoDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		// Holds 0 if the insert threw, otherwise whatever insert returned for the MessageInfo
		// table.
		return detailID;

	}

}
