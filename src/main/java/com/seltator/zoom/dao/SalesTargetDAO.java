/*
 * Reads sales target types from a caller-supplied query into SalesTargetDO name and value pairs.
 * It takes each row's Description text and parses its TypeCode as an integer.
 */
package com.seltator.zoom.dao;

import android.database.Cursor;

import com.seltator.zoom.DO.SalesTargetDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class SalesTargetDAO {

	// Get All Sales type
	public ArrayList<SalesTargetDO> getTargetType(String sql) {

		ArrayList<SalesTargetDO> tempArray = null;
		Cursor cs = null;

		try {
			// Allocated before the query, so a failure returns the entries collected so far rather
			// than null.
			tempArray = new ArrayList<SalesTargetDO>();
			Global.getInstance().getDbObj().openDataBase();
			cs = Global.getInstance().getDbObj().execQuery(sql);

			if (null != cs) {
				while (cs.moveToNext()) {
					SalesTargetDO salesTargetDO = new SalesTargetDO();
					salesTargetDO.name = cs.getString(cs
							.getColumnIndex("Description"));
					// A non-numeric TypeCode throws here, ending the loop at that row.
					salesTargetDO.value = Integer.parseInt(cs.getString(cs
							.getColumnIndex("TypeCode")));
					tempArray.add(salesTargetDO);
				}
				cs.close();

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor only when an exception skipped the close inside the try.
			if (null != cs && !cs.isClosed()) {
				cs.close();
			}
			Global.getInstance().getDbObj().close();
		}

		return tempArray;

	}

}
