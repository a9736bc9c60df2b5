/*
 * A service layer that forwards inventory, item, promotion, stock and tax requests to an
 * ItemPromotionDAO and hides every failure from the caller. Each method builds a new DAO for its
 * own call. The class keeps no fields, so calls share no state and need no set order. Most methods
 * pass SQL or keys from the caller straight through. getInventoryDetails, the two pending checks,
 * markLoadUnloadUploaded and getTaxes build their SQL here. Any exception is printed and
 * swallowed, and the method returns its default: null for lists and objects, 0 for counts, and a
 * method-specific string for text lookups.
 */
package com.seltator.zoom.service;

import android.content.Context;

import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.dao.ItemPromotionDAO;

import java.util.ArrayList;

public class ItemPromotionService {
	
	/**
	 * Runs the caller's SQL through the DAO's item reader. Many list methods below use the same
	 * two-stage pattern, and each stage leaves the result null if it fails, so callers must
	 * null-check.
	 */
	public ArrayList<Object> getItems(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				// If building the DAO fails, the method returns at once with the still-null list
				// and never reaches the query.
				return arryList;
			}

			try {
				// If the query throws, arryList keeps its null start value, so a failed query
				// looks the same as a failed constructor.
				arryList = objItemPromotionDAO.getItems(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	/**
	 * Returns a single item object from the caller's SQL, or null if either stage fails.
	 */
	public ItemMasterDO getCurrentItem(String SQL) {
		ItemMasterDO objItemMasterDO = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return objItemMasterDO;
			}

			try {
				objItemMasterDO = objItemPromotionDAO.getCurrentItem(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return objItemMasterDO;
	}
	
	public ItemMasterDO getItem(String SQL) {
		ItemMasterDO objItemMasterDO = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return objItemMasterDO;
			}

			try {
				objItemMasterDO = objItemPromotionDAO.getItem(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return objItemMasterDO;
	}
	
	/**
	 * Unlike the other list readers, this takes an Android Context and a database path instead of
	 * SQL and hands both to the DAO unchanged.
	 */
	public ArrayList<Object> getPhysicalCounting(Context defaultcontext, String dbPath) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getPhysicalCounting(defaultcontext, dbPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	public ArrayList<Object> getStockSummaryList(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getStockSummaryList(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	public ArrayList<Object> getItemBoxList(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getItemBoxList(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	public ArrayList<Object> getItemSubCategories(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getItemSubCategories(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	public ArrayList<Object> getItemsForOrderToInvoice(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getItemsForOrderToInvoice(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	public ArrayList<Object> getPromotions(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getPromotions(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	public ArrayList<Object> getItemCategories(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getItemCategories(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	/**
	 * Forwards to the same DAO reader as getItemBoxList, so the rows take whatever shape that
	 * reader builds and only the caller's SQL differs.
	 */
	public ArrayList<Object> getItemBoxDetail(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getItemBoxList(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}
	
	/**
	 * One try block covers both building the DAO and the lookup, so a failure in either returns
	 * null.
	 */
	public ArrayList<Object> getBadProducts(String iNumber) {
		
		ArrayList<Object> arryList = null;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			arryList = objItemPromotionDAO.getBadProducts(iNumber);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return arryList;
	}
	
	public ArrayList<Object> getInventoryDetails(String poNumber) {
		ArrayList<Object> arryList = null;
		
		try {
			
			// Double single quotes so the document number stays inside the SQL literal
			String safePoNumber = poNumber == null ? null : poNumber.replace("'", "''");
			// For example, poNumber A'1 becomes DocNumber='A''1'. A null poNumber is joined by
			// string concatenation as the text null, so the query looks for DocNumber='null'.
			String inventoryHeaderID = "select * from OutInventoryDetail where DocNumber='"+safePoNumber+"'";
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			arryList = objItemPromotionDAO.getInventoryDetails(inventoryHeaderID);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return arryList;
	}
	
	
	public ArrayList<Object> getGoodProducts(String iNumber) {
		
		ArrayList<Object> arryList = null;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			arryList = objItemPromotionDAO.getGoodProducts(iNumber);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return arryList;
	}
	
	/**
	 * Returns the DAO's row count, or 0 on any exception, so a failure can't be told apart from an
	 * update that changed no rows.
	 */
	public long updateFreshStockInfo(Context defaultContext, String itemNumber, InternalStockInfoDO mInternalStoInfoDO) {
		
		long rowCnt = 0;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			rowCnt = objItemPromotionDAO.updateFresStockInfo(defaultContext,itemNumber,mInternalStoInfoDO);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return rowCnt;
	}
	
/**
 * Same as updateFreshStockInfo but keyed by group code; 0 also covers any failure.
 */
public long updateFreshStockInfoByGroupCode(Context defaultContext, String groupCode, InternalStockInfoDO mInternalStoInfoDO) {
		
		long rowCnt = 0;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			rowCnt = objItemPromotionDAO.updateFresStockInfoByGroupCode(defaultContext,groupCode,mInternalStoInfoDO);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return rowCnt;
	}

/**
 * Hands the byte array to the DAO unchanged and returns its count, or 0 if it throws.
 */
public long updateLargeImage(byte[] imageByte) {
	
	long rowCnt = 0;
	
	try {
		
		ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
		
		rowCnt = objItemPromotionDAO.updateLargeImage(imageByte);
		
	} catch (Exception e) {
		e.printStackTrace();
	} 
	
	return rowCnt;
}

	
	/**
	 * Passes both bad-stock quantities as strings, unparsed, to the DAO; returns 0 on failure.
	 */
	public long updateBadStockInfo(Context defaultContext, String itemNumber, String vanDamageStock, String vanStaleStock) {
		
		long rowCnt = 0;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			rowCnt = objItemPromotionDAO.updateBadStockInfo(defaultContext,itemNumber,vanDamageStock,vanStaleStock);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return rowCnt;
	}
	
	/**
	 * Sends both the item number and the group code to the DAO; which of them it uses is left to
	 * the DAO.
	 */
	public long updateBadStockInfoByGroupCode(Context defaultContext, String itemNumber, String groupCode, String vanDamageStock, String vanStaleStock) {

		long rowCnt = 0;

		try {

			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();

			rowCnt = objItemPromotionDAO.updateBadStockInfoByGroupCode(defaultContext, itemNumber, groupCode, vanDamageStock, vanStaleStock);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowCnt;
	}
	
/**
 * Returns the DAO's count for the physical-count update, or 0 on exception.
 */
public long updatePhysicalCount(InternalStockInfoDO mInternalStoInfoDO) {
		
		long rowCnt = 0;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			rowCnt = objItemPromotionDAO.updatePhysicalCount(mInternalStoInfoDO);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return rowCnt;
	}
	
/**
 * Returns the DAO's result for the insert, or 0 on exception.
 */
public long insertInternalStockInfo(InternalStockInfoDO mInternalStoInfoDO) {
		
		long rowCnt = 0;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			rowCnt = objItemPromotionDAO.insertInternalStockInfo(mInternalStoInfoDO);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return rowCnt;
	}


	/**
	 * Starts from the empty string, so a failed lookup returns "" rather than null.
	 */
	public String getMinItemFromGroup(String gCode) {

		String itemNumber = "";

		try {

			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();

			itemNumber = objItemPromotionDAO.getMinItemFromGroup(gCode);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemNumber;
	}

/**
 * Returns the DAO's delete count, or 0 if anything throws.
 */
public long deleteInternalStockInfo(String itemNumber) {
	
	long rowCnt = 0;
	
	try {
		
		ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
		
		rowCnt = objItemPromotionDAO.deleteInternalStockInfo(itemNumber);
		
	} catch (Exception e) {
		e.printStackTrace();
	} 
	
	return rowCnt;
}
	
	public String getFreshStockInfo(String itemNumber) {
		
		// The start value "0" is returned only when the DAO call throws; a normal empty result is
		// turned into "-1" below.
		String VANFreshStock = "0";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			VANFreshStock = objItemPromotionDAO.getFreshStockInfo(itemNumber);
			
			// If the DAO returns null, the assignment has already stored null, and length() then
			// throws an exception that the catch swallows, so the method returns null.
			if (VANFreshStock.length() == 0)
				VANFreshStock = "-1";
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return VANFreshStock;
	}

	public String getFreshStockInfoWithOneDB(String groupCode) {

		String VANFreshStock = "0";

		try {

			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();

			// Same value mapping as getFreshStockInfo: "-1" for an empty result and "0" on an
			// exception.
			VANFreshStock = objItemPromotionDAO.getFreshStockInfoWithOneDB(groupCode);

			if (VANFreshStock.length() == 0)
				VANFreshStock = "-1";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return VANFreshStock;
	}
	public String getFreshStockInfoByGroupCode(String groupCode) {
		
		String VANFreshStock = "0";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			VANFreshStock = objItemPromotionDAO.getFreshStockByGroupCode(groupCode);
			
			// Unlike the sibling lookups, an empty result becomes "0" here, the same value as the
			// failure default, so callers can't tell the two apart.
			if (VANFreshStock.length() == 0)
				VANFreshStock = "0";
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return VANFreshStock;
	}
	
	public String getDamageStockInfo(String itemNumber) {
		
		// Starts from "" so a failure returns "" while an empty DAO result returns "-1", and
		// callers can tell the two apart.
		String VANFreshStock = "";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			VANFreshStock = objItemPromotionDAO.getDamStockInfo(itemNumber);
			
			if (VANFreshStock.length() == 0)
				VANFreshStock = "-1";
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return VANFreshStock;
	}
	
	/**
	 * Same mapping as getDamageStockInfo but keyed by group code: "" on failure, "-1" for an empty
	 * result.
	 */
	public String getDamageStockInfoByGroupCode(String groupCode) {
		
		String VANFreshStock = "";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			VANFreshStock = objItemPromotionDAO.getDamStockInfoByGroupCode(groupCode);
			
			if (VANFreshStock.length() == 0)
				VANFreshStock = "-1";
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return VANFreshStock;
	}
	
/**
 * Stale-stock lookup with the same mapping: "" on exception, "-1" for an empty result.
 */
public String getStlStockInfo(String itemNumber) {
		
		String VANFreshStock = "";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			VANFreshStock = objItemPromotionDAO.getStaleStockInfo(itemNumber);
			
			if (VANFreshStock.length() == 0)
				VANFreshStock = "-1";
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return VANFreshStock;
	}

public String getStlStockInfoByGroupCode(String groupCode) {
	
	String VANFreshStock = "";
	
	try {
		
		ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
		
		VANFreshStock = objItemPromotionDAO.getStaleStockInfoByGroupCode(groupCode);
		
		if (VANFreshStock.length() == 0)
			VANFreshStock = "-1";
		
	} catch (Exception e) {
		e.printStackTrace();
	} 
	
	return VANFreshStock;
}

/**
 * Returns whatever object the DAO builds from the SQL, or null on exception.
 */
public DistributorStockDO getDCSTock(String sql) {
		
		DistributorStockDO disStockDO = null;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			disStockDO = objItemPromotionDAO.getDCStock(sql);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return disStockDO;
	}
	
	public String getTaxRate(String sql) {
		
		// Returns the DAO's tax rate string, or "" if it throws; the value is not parsed or
		// checked here.
		String taxRate = "";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			taxRate = objItemPromotionDAO.getTaxRate(sql);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return taxRate;   
	}

	public String getTaxRateWithOneDBConn(String sql) {

		String taxRate = "";

		try {

			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();

			taxRate = objItemPromotionDAO.getTaxRateWithOneDBConn(sql);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return taxRate;
	}

	public boolean checkIfAnyLoadReqPendingForUpload(){
		
		boolean isLoadReqPending = false;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			String sql = "select count(ID) count from OutInventoryHeader where SentToBackOffice=0 and TransactionType = 11 and status = 1";
			// The DAO's count is turned into a boolean (for example, 2 gives true and 0 gives
			// false). An exception also gives false, which reads as nothing pending.
			isLoadReqPending = objItemPromotionDAO.checkIfAnyLoadReqPendingForUpload(sql) > 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return isLoadReqPending;
	}
	
	public boolean checkIfAnyLoadUnloadReqPendingForUpload(){
		
		boolean isLoadUnloadReqPending = false;
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			String sql = "select count(ID) count from OutInventoryHeader where SentToBackOffice=0 and TransactionType in (8,9,10) and status = 1";
			// Same test as the load check but counts headers with transaction types 8, 9 or 10
			// instead of 11, still limited to unsent rows with status 1.
			isLoadUnloadReqPending = objItemPromotionDAO.checkIfAnyLoadUnloadReqPendingForUpload(sql) > 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return isLoadUnloadReqPending;
	}
	
	public void markLoadUnloadUploaded(int typeOfLoad){
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			
			String sql = "";
			
			// Only Constant.LOAD_REQ picks type 11; any other value marks types 8, 9 and 10. Both
			// updates touch only unsent rows whose isNew is '1'.
			if(typeOfLoad == Constant.LOAD_REQ)
				sql = "update OutInventoryHeader set SentToBackOffice=1 where SentToBackOffice=0 and TransactionType = 11 and isNew = '1'";
			else
				sql = "update OutInventoryHeader set SentToBackOffice=1 where SentToBackOffice=0 and TransactionType in (8,9,10) and isNew = '1'";
			
			// Nothing is returned, so a failed update is visible only in the printed stack trace.
			objItemPromotionDAO.markLoadUnloadUploaded(sql);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public ArrayList<Object> getPromoList(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getPromoList(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			
		}

		return arryList;
	}

	/**
	 * Same two-stage null-on-failure pattern, calling the DAO's one-connection variant of the
	 * promotion list.
	 */
	public ArrayList<Object> getPromoListWithOneDBConn(String SQL) {
		ArrayList<Object> arryList = null;

		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getPromoListWithOneDBConn(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {

		}

		return arryList;
	}
	public ArrayList<Object> getFreeItems(String SQL) {
		ArrayList<Object> arryList = null;
		
		try {

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getFreeItems(SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {

		}

		return arryList;
	}
	
	public ArrayList<Object> getTaxes() {
		ArrayList<Object> arryList = null;
		
		try {
			// The only list method whose SQL is fixed here; it reads every row of the Tax table.
			String sql = "SELECT * FROM Tax";

			ItemPromotionDAO objItemPromotionDAO = null;

			try {
				objItemPromotionDAO = new ItemPromotionDAO();
			} catch (Exception e) {
				e.printStackTrace();
				return arryList;
			}

			try {
				arryList = objItemPromotionDAO.getTaxes(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {

		}

		return arryList;
	}
	
/**
 * Returns the DAO's group code, or "" if building the DAO or the lookup throws.
 */
public String getCustomerGroupCode(String custNumber){
		
		String groupCode = "";
		
		try {
			
			ItemPromotionDAO objItemPromotionDAO = new ItemPromotionDAO();
			groupCode = objItemPromotionDAO.getCustomerGroupCode(custNumber);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return groupCode;
	}
}
