/*
 * Runs a caller-supplied query against the database object held by Global and returns the first
 * row as a CustomerDiscountInfoDO. The database is opened before the fetch and closed in finally.
 */
package com.seltator.zoom.dao;

import com.seltator.zoom.DO.CustomerDiscountInfoDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class CustomerDiscountInfoDAO {

	public CustomerDiscountInfoDO getDiscountInfo(String query) {
		CustomerDiscountInfoDO customerDiscountInfoDo = null;
		try {
			customerDiscountInfoDo = new CustomerDiscountInfoDO();
			Global.getInstance().getDbObj().openDataBase();
			ArrayList<Object> objectList = Global.getInstance().getDbObj()
					.fetchAllRows(query, customerDiscountInfoDo);

			// An empty result makes get(0) throw, and the catch turns that, like any other
			// failure, into a null return.
			customerDiscountInfoDo = (CustomerDiscountInfoDO) objectList.get(0);

		} catch (Exception e) {
			customerDiscountInfoDo = null;
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		
		return customerDiscountInfoDo;
	}
}
