/*
 * Writes distributor stock rows into the DistributorStockInfo table and reads them all back as one
 * JSON array string. Both methods open the database held by Global before use and close it in
 * finally, so each call stands on its own.
 */
package com.seltator.zoom.dao;

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class DistributorStockUploadDAO {

	public long insertDistributorStockDetail(DistributorStockDO distributorStockDO) {
		long result = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			
			// If opening the database or the insert throws, result stays 0.
			result = Global.getInstance().getDbObj().insert("DistributorStockInfo", distributorStockDO);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			
			Global.getInstance().getDbObj().close();
		}

		return result;
	}
	
public String getDistributorStockInfoJson() {
		
		String resultJSONString = "";
		
		try {
			String query = "Select * from DistributorStockInfo";
			
			DistributorStockDO distributorStockDO = new DistributorStockDO();
			Global.getInstance().getDbObj().openDataBase();
			ArrayList<Object> objectList = Global.getInstance().getDbObj()
					.fetchAllRows(query, distributorStockDO);

			if (objectList != null && !objectList.isEmpty()) {
				
				int length = objectList.size(); 

				for (int i = 0; i < length; i++) {
					
					distributorStockDO = (DistributorStockDO) objectList.get(i);
					
					// Only the last element gets no trailing comma, so two rows A and B give
					// "[A,B]". No rows, or a failure before any row is read, gives "[]".
					if (i == length - 1) {
						resultJSONString += distributorStockDO.getJSONString();
					}
					else {
						resultJSONString += distributorStockDO.getJSONString() + ",";
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			Global.getInstance().getDbObj().close();
		}

		return "[" + resultJSONString + "]";

	}

}
