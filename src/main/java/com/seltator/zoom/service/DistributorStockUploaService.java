/*
 * Writes distributor stock records through DistributorStockUploadDAO and empties the
 * DistributorStockInfo table through the shared database object held by Global.
 */
package com.seltator.zoom.service;

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.dao.DistributorStockUploadDAO;

public class DistributorStockUploaService {
    public long insertDistributorStockDetail(DistributorStockDO distributorStockDO) {
        long result = 0;
        try {
            DistributorStockUploadDAO distributorStockUploadDAO = new DistributorStockUploadDAO();
            result = distributorStockUploadDAO.insertDistributorStockDetail(distributorStockDO);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Holds the DAO's result, or 0 when the DAO throws.
        return result;
    }
    public void clearDistributorStockInfo(){
        // Joined with the table name, this forms a DELETE with no WHERE clause, so every row is
        // removed.
        String query="delete from ";
        String tblName = "DistributorStockInfo";
        // The shared database object is opened before execNonQuery and closed right after it.
        Global.getInstance().getDbObj().openDataBase();
        Global.getInstance().getDbObj().execNonQuery(query+tblName);
        Global.getInstance().getDbObj().close();
        System.gc();
    }
}
