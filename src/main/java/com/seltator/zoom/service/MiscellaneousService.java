/*
 * Builds SQL query strings and hands each one to a new MiscellaneousDAO, returning whatever the
 * DAO gives back. Each public method wraps its DAO call in a try/catch that prints the stack trace
 * and falls back to a default value (null, false, 0, an empty string or an empty list) instead of
 * throwing. String values placed inside quoted literals go through escapeSql first. Several
 * methods instead take a whole query, a column name or a where fragment from the caller and pass
 * it on as is. The class keeps no state of its own; saveAppState reads from the Global singleton.
 */
package com.seltator.zoom.service;

import android.content.Context;

import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.DO.DeviceAppSetupDO;
import com.seltator.zoom.DO.DeviceConfigurationDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.EmailParamDO;
import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.DO.OutBankDepositDO;
import com.seltator.zoom.DO.OutExpenseDO;
import com.seltator.zoom.DO.OutExpensesNewDO;
import com.seltator.zoom.DO.OutSessionControlDO;
import com.seltator.zoom.DO.PushNotificationsDO;
import com.seltator.zoom.DO.SMSParamDO;
import com.seltator.zoom.DO.VanInterfaceStockDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.EntityConstants;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.dao.MiscellaneousDAO;

import java.util.ArrayList;

/**
 * Declares no fields, so one instance can be shared freely and every call opens its own DAO.
 */
public class MiscellaneousService {
	
		
	/*
	 * This method is used to fetch all record from Int_dw_VanInvStock table.
	 */
	public ArrayList<VanInterfaceStockDO> getVanIntStockDO() 
	{
		// Stays null if building the DAO or running the query throws, so callers get null rather
		// than an empty list on failure.
		ArrayList<VanInterfaceStockDO> disc = null;

		try {
			String query			= "select * from Int_dw_VanInvStock";
			MiscellaneousDAO dao 	= new MiscellaneousDAO();
			disc 					= dao.getVanIntStockDO(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	
	}


	/**
	 * Counts InternalAppSession rows for the login name and returns true when the count is at
	 * least one. A failed query leaves the false default, so an error reads as "no session".
	 */
	public boolean sessionFound(String loginName) {
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		// The name is quote-escaped before it is placed in the literal; O'Neil becomes O''Neil,
		// and the statement still ends at the closing quote.
		String query = "select count(EmployeeNumber) as count from InternalAppSession where loginName='"+escapeSql(loginName)+"'";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.sessionFound(query) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Treats any row in DistributorInfo as a sign that earlier downloaded data is present. Zero
	 * rows and an exception both give false.
	 */
	public boolean checkIfPreviousDataExist(){
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		String query = "select count(DistributorCode) count from DistributorInfo";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.checkIfPreviousDataExist(query) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns true if any of four counts is positive. The first two count unsent documents whose
	 * employee number differs from the one stored for this login. The last two count other logins'
	 * sessions that have started a route or still have a full upload pending. An exception in any
	 * query skips the rest and returns false, because result is set only after all four counts.
	 */
	public boolean checkIfDataForPreviousUserPendingToUpload(String empNo){
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		// This Utility instance is used only to log the intermediate counts and the branch taken.
		Utility utility=new Utility();
		
		String query = "";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// Joins each header to the login detail row for this login name. This way only
			// status-1, unsent orders created under a different employee number are counted.
			query = "select count(OutOrderOrInvoiceHeader.ID) as count from OutOrderOrInvoiceHeader, OutUserLoginLogoutDetail where SentToBackOffice=0 and OutOrderOrInvoiceHeader.EmployeeNumber!=OutUserLoginLogoutDetail.EmployeeNumber and status=1 and OutUserLoginLogoutDetail.loginName='"+escapeSql(empNo)+"'";
			int orderCount = miscellaneousDAO.checkIfDataForPreviousUserPendingToUpload(query);
			utility.log("orderCount :: "+orderCount);
			// Same join for inventory headers. There is no status filter here, so every unsent
			// inventory header from another employee counts.
			query = "select count(OutInventoryHeader.ID) as count from OutInventoryHeader, OutUserLoginLogoutDetail where SentToBackOffice=0 and OutInventoryHeader.EmployeeNumber!=OutUserLoginLogoutDetail.EmployeeNumber and OutUserLoginLogoutDetail.loginName='"+escapeSql(empNo)+"'";
			int inventoryCount = miscellaneousDAO.checkIfDataForPreviousUserPendingToUpload(query);
			utility.log("inventoryCount :: "+inventoryCount);
			// The session checks compare login names rather than employee numbers and exclude the
			// current login. For example, another user with isStartRouteDone=1 gives
			// startRouteDone 1, and the method returns true even with no pending documents.
			query = "select count(EmployeeNumber) as count from InternalAppSession where isStartRouteDone=1 and loginName!='"+escapeSql(empNo)+"'";
			int startRouteDone = miscellaneousDAO.checkIfDataForPreviousUserPendingToUpload(query);
			utility.log("startRouteDone :: "+startRouteDone);
			query = "select count(EmployeeNumber) as count from InternalAppSession where isFullUploadPending=1 and loginName!='"+escapeSql(empNo)+"'";
			int fulluploadDone = miscellaneousDAO.checkIfDataForPreviousUserPendingToUpload(query);
			utility.log("fulluploadPending :: "+fulluploadDone);
			if(orderCount > 0 || inventoryCount > 0 || startRouteDone > 0 || fulluploadDone > 0){
				utility.log("in if");
				result=true;
			}else{
				utility.log("in else");
				result=false;
			}
			utility.log("result :: "+result);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Runs the caller's query verbatim and treats its count result as existence. The caller must
	 * supply a complete, valid statement. A count of 0 and an exception both give false.
	 */
	public boolean checkRecord(String query){
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		Utility utility=new Utility();		
	
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			int count = miscellaneousDAO.checkRecord(query);
			utility.log("count :: "+count);
			if(count > 0){
				utility.log("in if");
				result=true;
			}else{
				utility.log("in else");
				result=false;
			}
			utility.log("result :: "+result);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns nothing. The DAO call is made only for whatever the DAO itself does with the city
	 * name, and failures are swallowed.
	 */
	public void getAreas(String cityName)
	{
		MiscellaneousDAO miscellaneousDAO;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			miscellaneousDAO.getAreas(cityName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Looks up the route number by exact route name. The result starts at 0 and stays 0 when the
	 * lookup throws, so a caller cannot tell 0 apart from a failure here.
	 */
	public int getRouteNumberFromRouteName(String route) {
		MiscellaneousDAO miscellaneousDAO;
		int routeNO=0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			String query = "SELECT RouteNumber from RouteInfo where RouteName='"+escapeSql(route)+"'";
			routeNO = miscellaneousDAO.getRouteNumberFromRouteName(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return routeNO;
	}
	
	/**
	 * Parses typCode to an int before building the query, so "07" becomes typeCode=7. A null or
	 * non-numeric code throws NumberFormatException, which is caught, and null is returned. The
	 * Global category is fixed at Number=13.
	 */
	public String getPaymentType(String typCode)
	{
		MiscellaneousDAO miscellaneousDAO;
		String paymentType=null;
		try {
			Utility utility = new Utility();
			miscellaneousDAO = new MiscellaneousDAO();
			String query = "SELECT description from Global where Number=13 and typeCode="+Integer.parseInt(typCode);
			// Logs the full query text before running it.
			utility.log("Query : "+query);
			paymentType = miscellaneousDAO.getPaymentType(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paymentType;
	}


	/**
	 * COLLATE NOCASE makes the SQLite comparison ignore letter case, so "Admin" matches a stored
	 * "admin". Returns null on failure.
	 */
	public String getEmpNoFromDB(String username)
	{
		MiscellaneousDAO miscellaneousDAO;
		String empNo=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			String query = "SELECT EmployeeNumber FROM OutUserLoginLogoutDetail where loginName='"+escapeSql(username)+"' COLLATE NOCASE;";
			empNo = miscellaneousDAO.getEmpNoFromDB(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return empNo;
	}
	
	
	/**
	 * 	To save the current application state.
	 */
	public long saveAppState()
	{
		MiscellaneousDAO miscellaneousDAO;
		long result=0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// Saves whatever AppDO the Global singleton holds at call time, so that object must be
			// filled in first. Returns 0 if the save throws.
			result = miscellaneousDAO.saveAppState(Global.getInstance().getAppDO());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
		
	/**
	 * Passes the caller's query and column name straight to the DAO and returns its list, or null
	 * on failure.
	 */
	public  ArrayList<String> getColumn(String query,String columnName){
		MiscellaneousDAO miscellaneousDAO;
		ArrayList<String> arrayList=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			arrayList = miscellaneousDAO.getColumn(query, columnName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;		
	}

	/**
	 * Like getAreas, returns nothing; the DAO call is made for its own effects, and errors are
	 * only printed.
	 */
	public void getState(String country)
	{
		MiscellaneousDAO miscellaneousDAO;		
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			miscellaneousDAO.getState(country);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getCountry(String country)
	{
		MiscellaneousDAO miscellaneousDAO;		
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			miscellaneousDAO.getCountry(country);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Only the first true flag is used, checked in the order country, state, city. For example,
	 * isState and isCity both true looks up State. With all flags false, the placeholder text "Bad
	 * Query" goes to the DAO, and the result or the caught exception decides the id, which starts
	 * at 0.
	 */
	public int getCountyCityStateId(boolean isCountry, boolean isState, boolean isCity,	String Name) 
	{
		MiscellaneousDAO miscellaneousDAO;
		String query 		= "Bad Query";
		int id				= 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			
			if(isCountry)
				query ="select CountryId as id from Country where CountryName = '"+escapeSql(Name)+"'";
			else if(isState)
				query ="select StateId as id from State where StateName = '"+escapeSql(Name)+"'";
			else if(isCity)
				query ="select CityId as id from City where CityName = '"+escapeSql(Name)+"'";
			id = miscellaneousDAO.getCountyCityStateId(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	/**
	 * Uses the same order as getCountyCityStateId, with area checked last. So isArea applies only
	 * when the other three flags are all false; with none set, "Bad Query" is sent.
	 */
	public int getCountyCityStateAreaId(boolean isArea, boolean isCountry, boolean isState, boolean isCity,	String Name) 
	{
		MiscellaneousDAO miscellaneousDAO;
		String query 		= "Bad Query";
		int id				= 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			
			if(isCountry)
				query ="select CountryId as id from Country where CountryName = '"+escapeSql(Name)+"'";
			else if(isState)
				query ="select StateId as id from State where StateName = '"+escapeSql(Name)+"'";
			else if(isCity)
				query ="select CityId as id from City where CityName = '"+escapeSql(Name)+"'";
			else if(isArea)
				query ="select AreaId as id from Area where AreaName = '"+escapeSql(Name)+"'";
			id = miscellaneousDAO.getCountyCityStateAreaId(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	/**
	 * Returns nothing; the state name is handed to the DAO for its own effects.
	 */
	public void getCities(String state)
	{
		MiscellaneousDAO miscellaneousDAO;		
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			miscellaneousDAO.getCities(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 	To Fetch the session of last login
	 */
	public AppDO getLastSession()
	{
		MiscellaneousDAO miscellaneousDAO;
		AppDO appDO=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// Takes no login name and returns whatever session the DAO treats as the last one, or
			// null on failure.
			appDO = miscellaneousDAO.getLastSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appDO;
	}

	/**
	 * 	To Fetch the session of the given login name
	 */
	public AppDO getSession(String loginName)
	{
		MiscellaneousDAO miscellaneousDAO;
		AppDO appDO=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// The login name is passed unescaped to the DAO, which builds its own lookup.
			appDO = miscellaneousDAO.getSession(loginName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appDO;
	}

	/**
	 * This method is use to get distributor info object based on distributor code.
	 * @param distributorCode - (String)
	 * @return DistributorDO
	 */
	public DistributorDO getDistributor(String distributorCode) 
	{
		MiscellaneousDAO miscellaneousDAO;
		DistributorDO distributorDO				= null;
		String query 							= null;

		// The query is built before the try block. A null code stays null through escapeSql, and
		// Java string concatenation turns it into the text null, giving DistributorCode = 'null'.
		query = "select * from DistributorInfo where DistributorCode = '"+escapeSql(distributorCode)+"'";

		try {
			miscellaneousDAO = new MiscellaneousDAO();
			distributorDO = miscellaneousDAO.getDistributor(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return distributorDO;
	}
	/**
	 * Unlike getDistributor, takes the whole query from the caller but reads the result through
	 * the same DAO method. The query should select from DistributorInfo in the same shape.
	 */
	public DistributorDO getDistributorByQuery(String query) {
		MiscellaneousDAO miscellaneousDAO;
		DistributorDO distributorDO= null;

		try {
			miscellaneousDAO = new MiscellaneousDAO();
			distributorDO = miscellaneousDAO.getDistributor(query);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return distributorDO;
	}

	/**
	 * This method is use to get Email Parameter Info object.
	 * @return EmailParamDO
	 */
	public EmailParamDO getEmailParameters() {
		MiscellaneousDAO miscellaneousDAO;
		EmailParamDO emailParamDO=null;
		// Selects every row; the DAO decides which row fills the single EmailParamDO.
		String query = "select * from EmailParameter";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			emailParamDO = miscellaneousDAO.getEmailParameters(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emailParamDO;
	}
	
	/**
	 * This method is use to get SMS Parameter Info object.
	 * @return SMSParamDO
	 */
	public SMSParamDO getSMSParameters() {
		MiscellaneousDAO miscellaneousDAO;
		SMSParamDO smsParamDO=null;
		// Same pattern as getEmailParameters, against SMSParameter.
		String query = "select * from SMSParameter";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			smsParamDO = miscellaneousDAO.getSMSParameters(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsParamDO;
	}
	

	/**
	 * This method is used to fetch the object from Application Setup table.
	 * 
	 * @return AppSetupDO 
	 */
	public AppSetupDO getApplicationSetup() 
	{
		MiscellaneousDAO miscellaneousDAO;
		AppSetupDO appSetupDO					= null;

		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// The DAO builds its own query here, so this method only adds the null-on-failure
			// fallback.
			appSetupDO = miscellaneousDAO.getApplicationSetup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appSetupDO; 
	}
	
    /**
     * This method is used to fetch the object from DeviceAppSetup table.
     * 
     * @return DeviceAppSetupDO
     */
    public DeviceAppSetupDO getDeviceAppSetup() 
    {
            MiscellaneousDAO miscellaneousDAO;
            DeviceAppSetupDO deviceAppSetupDO       = null;

            try {
                    miscellaneousDAO = new MiscellaneousDAO();
                    deviceAppSetupDO = miscellaneousDAO.getDeviceAppSetupDO();
            } catch (Exception e) {
                    e.printStackTrace();
            }
            return deviceAppSetupDO; 
    }
    
    /**
	 * This method is use to get global description from Global table as per query.
	 * @param query - (String)
	 * @return (String)
	 */
	public String getGlobalDescription(String query) {
		String disc = null;

		try {
			MiscellaneousDAO dao = new MiscellaneousDAO();
			// The caller's query is passed through without change.
			disc = dao.getGlobalDescription(query);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	}
	
	/**
	 * This method is use to get all global description for any particular Category as per query passed.
	 * 
	 * @param query
	 * @return ArrayList<String>
	 */
	public  ArrayList<String> getAllGlobalDescriptionForCategory(String query,String columnName) {
		ArrayList<String> arrayList=null;

		try {
			MiscellaneousDAO dao = new MiscellaneousDAO();
			// Same DAO call as getColumn; only the name differs.
			arrayList = dao.getColumn(query, columnName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * This method is use to get global description from Global table as per Number.
	 * @param number - (int)
	 * @return (ArrayList) - (String)
	 */
	public ArrayList<String> getGlobalDescriptionArray(int number) {

		ArrayList<String> disc = null;
		try {
			// number is an int, so it is concatenated without quotes; 13 gives "select Description
			// from Global where Number=13".
			String query = "select Description from Global where Number="
					+ number;
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getGlobalDescriptionArray(query);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	}

	/**
	 * This method is use to get global description for any particular Category as per where clause passed.
	 * 
	 * @param number - (int)
	 * @param where - (String)
	 * @return (ArrayList) - (String)
	 */
	public ArrayList<String> getGlobalDescriptionArray(int number, String where) {
		ArrayList<String> disc = null;
		try {
			// The where fragment is appended after " and " without escaping. For example, number 5
			// with "TypeCode=2" gives "select Description from Global where Number=5 and
			// TypeCode=2".
			String query = "select Description from Global where Number="
					+ number + " and " + where;
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getGlobalDescriptionArray(query);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	}

	/**
	 * This method is use to get global TypeCode for any particular Category as per Where Clause passed.
	 * @param number - (int)
	 * @param where - (String)
	 * @return (ArrayList) - (String)
	 */
	public ArrayList<String> getGlobalTypeCodeArray(int number, String where) {
		ArrayList<String> disc = null;
		try {
			// Builds the same shape as getGlobalDescriptionArray(int, String) but selects
			// TypeCode. Index i of both lists lines up only if the DAO keeps row order for the
			// same where clause.
			String query = "select TypeCode from Global where Number=" + number
					+ " and " + where;
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getGlobalTypeCodeArray(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	}

	/**
	 * This method is use to get global TypeCode for any particular Category as per Number.
	 * @param number - (int)
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getGlobalTypeCodeArray(int number) {

		ArrayList<String> disc = null;
		try {
			// Without a where clause, every TypeCode in the category is returned.
			String query = "select TypeCode from Global where Number=" + number;
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getGlobalTypeCodeArray(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;

	}

	/**
	 * This method is used to get all information of the any particular category as per Number.
	 * @param number - (int)
	 * @return ArrayList<Object>
	 */
	public ArrayList<Object> getGlobalArray(int number) {

		ArrayList<Object> disc = null;
		try {
			// Selects whole rows; the DAO decides the element type, so the list is typed as
			// Object.
			String query = "select * from Global where Number=" + number;
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getGlobalArray(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;

	}

	/**
	 * This method is used to get collection of all data from GPSTrack table which has queued = 1.
	 * @return ArrayList<Object>
	 */
	public ArrayList<Object> getGPSTrackData() {
		ArrayList<Object> disc = null;
		try {
			// Only rows flagged queued = 1 are fetched.
			String query = "select * from GPSTrack where queued = 1";
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getGPSTrackData(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	}
	
	/**
	 * Returns the DAO's long result unchanged, or 0 if the call throws.
	 */
	public long addExpense(OutExpenseDO expenseDO) {
		MiscellaneousDAO miscellaneousDAO;
		long result = 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.addExpense(expenseDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same as addExpense, for the OutExpensesNewDO type.
	 */
	public long addNewExpense(OutExpensesNewDO expenseDO){
		MiscellaneousDAO miscellaneousDAO;
		long result = 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.addNewExpense(expenseDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This method is used to fetch the expenses done by employee.
	 */
	public ArrayList<Object> getExpenses() {
		MiscellaneousDAO miscellaneousDAO;
		ArrayList<Object> expenseList=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			expenseList = miscellaneousDAO.getExpenses();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expenseList;
	}
	
	public long updateExpense(OutExpenseDO expenseDO){
		MiscellaneousDAO miscellaneousDAO;
		long result = 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// Returns 0 on failure, the same value a DAO result of 0 would give.
			result = miscellaneousDAO.updateExpense(expenseDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The new balance is passed as an unchanged string; any numeric parsing is left to the DAO.
	 */
	public long updateEmployeeBalance(String newBlance){
		MiscellaneousDAO miscellaneousDAO;
		long result = 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.updateEmployeeBalance(newBlance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public ArrayList<Object> getReprintDocList(String where)
	{
		ArrayList<Object> list = null;
		MiscellaneousDAO miscellaneousDAO;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// The where text goes to the DAO as is; the DAO builds the rest of the query.
			list = miscellaneousDAO.getReprintDocList(where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public ArrayList<Object> getBankDetails(String query)
	{
		MiscellaneousDAO miscellaneousDAO;
		ArrayList<Object> list=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			list = miscellaneousDAO.getBankDetails(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * This method is use to get the sales document list according to query passed.
	 * @param where- (String)
	 * @return (ArrayList)
	 */
	public ArrayList<Object> getSalesDocList(String where) {

		MiscellaneousDAO miscellaneousDAO;
		ArrayList<Object> list = null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			list = miscellaneousDAO.getSalesDocList(where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns nothing, so a failed session update shows only as a printed stack trace.
	 */
	public void updateSession(OutSessionControlDO sessionDO)
	{
		MiscellaneousDAO miscellaneousDAO;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			miscellaneousDAO.updateSession(sessionDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is use to get Total Net Amount.
	 * @param queryTotalNetRS - (String)
	 * @return (String)
	 */
	public String getNetAmount(String queryTotalNetRS) {

		MiscellaneousDAO miscDAO = new MiscellaneousDAO();

		// Starts as an empty string rather than null, so a failure returns "". A caller that
		// parses it as a number must handle that case.
		String netAmount = "";
		try {
			netAmount = miscDAO.getNetAmount(queryTotalNetRS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netAmount;
	}
	
	/**
	 * This method is use to get Total Net Amount.
	 * @param queryToGetCollectedAmount - (String)
	 * @param queryToGetHomeChequeAmount - (String)
	 * @return (String)
	 */
	public String getNetAmount(String queryToGetCollectedAmount,String queryToGetHomeChequeAmount) {

		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		String netAmount = "";
		try {
			// Both queries go to the DAO, which combines their results; "" comes back on failure.
			netAmount = miscDAO.getNetAmount(queryToGetCollectedAmount,queryToGetHomeChequeAmount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netAmount;
	}
	
	/**
	 * This method is use to Get bank list as per query.
	 * @param query
	 * @return (ArrayList)
	 */
	public ArrayList<Object> getBankList(String query) {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		// The empty list is only the fallback for a throw. On success, the DAO's return replaces
		// it, whatever that return is.
		ArrayList<Object> arrayList = new ArrayList<Object>();
		try {
			arrayList = miscDAO.getBankList(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * This method is use to get cheque collection details as per query.
	 * @param query
	 * @return ArrayList
	 */
	public ArrayList<Object> getChqCollectionDetail(String query) {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		// Same fallback pattern as getBankList.
		ArrayList<Object> arrayList = new ArrayList<Object>();
		try {
			arrayList = miscDAO.getChqCollectionDetail(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	
	public long insertOutDeposit(OutBankDepositDO OutDepositDO) {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		long result = 0;
		try {
			// Returns 0 if the insert throws.
			result = miscDAO.insertOutDeposit(OutDepositDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This method is use to fill a String array with the result of the query.
	 * @param query
	 * @return (String[])
	 */
	public String[] fillArray(String query) {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		String[] result = null;
		try {
			// Returns null on failure, not an empty array, so callers must check before indexing.
			result = miscDAO.fillArray(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean updateLastDocNumber(String lastDocNo, String transactionType) {
		boolean result = false;
		try {
			MiscellaneousDAO miscellaneousDAO = new MiscellaneousDAO();
			// Returns false if the update throws; otherwise returns the DAO's result.
			result = miscellaneousDAO.updateLastDocNumber(lastDocNo, transactionType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Reuses the DAO's generic count check with a different table. Returns true once VanLoadStock
	 * holds any row.
	 */
	public boolean checkIfVanLoadStockExist(){
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		String query = "select count(*) count from VanLoadStock";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.checkIfPreviousDataExist(query) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This will fetch all the details for all the VanLoadStock table.
	 * @return ArrayList<Object>
	 */
	public ArrayList<Object> getVanLoadStock() {
		ArrayList<Object> disc = null;
		try {
			String query = "select * from VanLoadStock";
			MiscellaneousDAO dao = new MiscellaneousDAO();
			disc = dao.getVanLoadStock(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disc;
	}
	
	public DeviceConfigurationDO getDeviceConfiguration() {
		ArrayList<Object> objLst = null;
		try {
			String query = "select * from DeviceConfiguration";
			MiscellaneousDAO dao = new MiscellaneousDAO();
			// The DAO method name is spelled getDeviceConfigauration and must be called exactly
			// so.
			objLst = dao.getDeviceConfigauration(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null for a failed query, a null list or no rows. Otherwise only the first row is
		// used. The cast sits outside the try, so a non-DeviceConfigurationDO element would throw
		// ClassCastException to the caller.
		if(objLst == null || objLst.isEmpty())
			return null;
		return (DeviceConfigurationDO) objLst.get(0);
	}
	
	public boolean checkIfDeviceConfigExist(){
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		// Counts all rows; one existing row is enough to switch updateDeviceConfigauration to
		// update mode.
		String query = "select count(*) count from DeviceConfiguration";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.checkIfPreviousDataExist(query) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * This method is use to update the DeviceConfiguration table, inserting the row if none exists.
	 * @param deviceConfigurationDO
	 * @return long
	 */
	public long updateDeviceConfigauration(DeviceConfigurationDO deviceConfigurationDO) {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		long result = 0;
		try {
			if(checkIfDeviceConfigExist())
				result = miscDAO.updateDeviceConfigauration(deviceConfigurationDO);
			else
				result = miscDAO.insertDeviceConfigauration(deviceConfigurationDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public long updateLead(LeadMasterDO leadMastDO) {
		MiscellaneousDAO miscellaneousDAO;
		long result = 0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// Returns 0 on failure.
			result = miscellaneousDAO.updateLead(leadMastDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public ArrayList<Object> getLeads(String query) {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		ArrayList<Object> arrayList=null;
		try {
			arrayList = miscDAO.getLeads(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Defaults to an empty string, but a successful call returns whatever the DAO gives, which may
	 * differ.
	 */
	public String  getCityName(String cityId) {
		MiscellaneousDAO miscellaneousDAO;
		String string="";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			string = miscellaneousDAO.getCityName(cityId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	
	public ArrayList<Object> getChequeDetails(String query){
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		ArrayList<Object> arrayList=null;
		try {
			arrayList = miscDAO.getChequeDetails(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	
	
	public long updateCheckDetailStatus(CheckDetailsDO checkDetailDO){
		MiscellaneousDAO miscellaneousDAO;
		long result=0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// Calls the DAO's updateCheckDetail; the long result is returned as is, or 0 on
			// failure.
			result=miscellaneousDAO.updateCheckDetail(checkDetailDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	public String getSingleColumnValue(String query) {
		MiscellaneousDAO miscellaneousDAO;
		String result=null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			// The caller's query should produce one value; how extra rows or columns are handled
			// is up to the DAO.
			result = miscellaneousDAO.getSingleColumnValue(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	/**
	 * This method returns List of all features present in app. From this returned object we can decide whether which  feature 
	 * is to be shown or not.
	 *  
	 */
	public AndroidFeaturesDO getAndroidFeatures() {
		MiscellaneousDAO miscellaneousDAO;
		AndroidFeaturesDO androidFeaturesDO = null;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			EntityConstants entityConstants = new EntityConstants();
			// The table name comes from EntityConstants.ANDRIODFEATURES. The resulting DO is the
			// one callers use to decide which features to show.
			String query = "select * from "+entityConstants.ANDRIODFEATURES;
			androidFeaturesDO = miscellaneousDAO.getAndroidFeatures(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return androidFeaturesDO;
	}


	/**
	 * This method is used to check whether any transaction(order) pending to upload. 
	 *  
	 */
	public boolean isTransactionsPendingToUpload() {
		MiscellaneousDAO miscellaneousDAO;
		// Defaults to true, unlike the other checks, so a failed count reports uploads as pending.
		boolean result = true;
		// Only unsent headers with Status=1 and transaction types 1 through 6 are counted.
		String query = "select count(*) from OutOrderOrInvoiceHeader where SentToBackOffice=0 and Status=1 and TransactionType in (1,2,3,4,5,6)";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.checkIfPreviousDataExist(query) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * This method is used to check whether any receipt pending to upload. 
	 * @return
	 */
	public boolean isReceiptPendingToUpload() {
		MiscellaneousDAO miscellaneousDAO;
		// Also defaults to true on failure; any unsent collection header counts.
		boolean result = true;
		String query = "select count(*) from OutCollectionHeader where SendToBackOffice=0";
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			result = miscellaneousDAO.checkIfPreviousDataExist(query) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * This will fetch all the records of the PushNotifications table ordered by date.
	 * @return ArrayList<Object>
	 */
	public ArrayList<Object> getPushNotifications() {
		ArrayList<Object> pushDO = null;
		try {
			MiscellaneousDAO dao = new MiscellaneousDAO();
			// No direction is given, so SQL sorts by date ascending, oldest first.
			pushDO = dao.getPushNotifications("select * from PushNotifications order by date");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushDO;
	}
	
	/**
	 * This method is use to insert a push notification.
	 * @param pushDO
	 * @return long
	 */
	public long insertPushNotification(PushNotificationsDO pushDO) { 
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		long result = 0;
		try {
			// Returns 0 if the insert throws.
			result = miscDAO.insertPushNotification(pushDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * This method used to get Sales Manager Phone number
	 * @return salesManagerNumber - (String)
	 */
	public String getSalesManagerPhoneNumber() {
		MiscellaneousDAO miscDAO = new MiscellaneousDAO();
		String salesManagerNumber = null;
		try {
			// The DAO builds the lookup itself; null is returned on failure.
			salesManagerNumber = miscDAO.getSalesManagerPhoneNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return salesManagerNumber;
	}

	/**
	 * Reads the mandatory table names from the table_names string array and checks each in order.
	 * It stops at the first table the DAO reports as failing and logs that table's name. An empty
	 * array never enters the loop, so it returns false. An exception is logged with its message
	 * and also gives false.
	 */
	public boolean isParsedSuccessfully(Context context) {
		MiscellaneousDAO miscellaneousDAO;
		boolean result=false;
		String[] tableNameArr = context.getResources().getStringArray(R.array.table_names);
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			for (int i=0;i<tableNameArr.length;i++) {
				// The table name is concatenated without quotes, so each resource entry must be a
				// plain table identifier.
				String strQuery = "select count(*) count from "+tableNameArr[i];
				result = miscellaneousDAO.isParsedSuccessfully(strQuery);
				if(!result){
					Logger.error("Dowload Error", "No Record Found for Mandatory Table :: "+tableNameArr[i]);
					break;
				}
			}
		} catch (Exception e) {
			Logger.error("Dowload Error", "Error in counting Mandatory Table records  "+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns 0 both for an empty table and for a failed query. tblName is inserted without quotes
	 * or escaping, so it must be a plain table name.
	 */
	public int getRecordCountByTblName(String tblName) {
		MiscellaneousDAO miscellaneousDAO;
		int count=0;
		try {
			miscellaneousDAO = new MiscellaneousDAO();
			String strQuery = "select count(*) count from "+tblName;
			count = miscellaneousDAO.getRecordCountByTblName(strQuery);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("RecordCount Failed", "Failed to get RecordCount :: "+e.getMessage());
		}
		return count;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, so O'Neil becomes O''Neil and the caller's closing quote
		// still ends the literal. A null value stays null, and concatenation then turns it into
		// the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
}
