/*
 * Passes customer-visit data between callers and CustOperationDAO: customers, to-do tasks, POS
 * stock, racks, planograms, feedback, surveys, visit amounts, route sequence and item images. Most
 * methods create a fresh CustOperationDAO per call and hand it either a caller-built query string
 * or a data object. They catch every exception, print the stack trace and return a default (0, -1,
 * null or an empty list) rather than throwing. Several methods build their own SQL from shared
 * singletons: Global's app data (route, employee, service date) and TransactionalDO's current
 * customer, so those must be set up before the call. Values placed inside quoted SQL literals pass
 * through escapeSqlLiteral. The NewlyAdded and Edited flags set by addNewCustomer and editCustomer
 * are cleared again by the markCustomerAsUploaded methods.
 */
package com.seltator.zoom.service;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.OutFeedbackDO;
import com.seltator.zoom.DO.OutPOSStockDO;
import com.seltator.zoom.DO.OutRackDO;
import com.seltator.zoom.DO.OutSequenceChangeDO;
import com.seltator.zoom.DO.OutSurveyDO;
import com.seltator.zoom.DO.OutTaskStatusDO;
import com.seltator.zoom.DO.OutUnservicedCustomerDO;
import com.seltator.zoom.DO.PlanogramMasterDO;
import com.seltator.zoom.DO.QuestionMasterDO;
import com.seltator.zoom.DO.TaskInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.dao.CustOperationDAO;
import com.seltator.zoom.dao.MiscellaneousDAO;

import java.util.ArrayList;

/**
 * Has no fields, so every call is independent and instances can be created freely.
 */
public class CustOperationService {

	/**
	 * Mutates the caller's object before saving it: the NewlyAdded flag is set and the route
	 * number is taken from Global's app data, so Global must be initialised first. Returns the
	 * DAO's result, or 0 if anything throws, including a failed Global lookup.
	 */
	public long addNewCustomer(CustomerInfoDO customerInfoDO,String imagePath)
	{
		long result = 0;
		
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			// This "1" is what markCustomerAsUploaded later resets to 0, once the record has been
			// uploaded.
			customerInfoDO.NewlyAdded = "1";
			customerInfoDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
			result = custOperationDAO.addNewCustomer(customerInfoDO,imagePath);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Flags the caller's object as Edited before the DAO stores it with its image path; returns 0
	 * when the call throws.
	 */
	public long editCustomer(CustomerInfoDO customerInfoDO,String imagePath)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			customerInfoDO.Edited = "1";
			result = custOperationDAO.editCustomer(customerInfoDO,imagePath);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The statement is passed through untouched. Unlike addNewCustomer, a failure returns -1, so
	 * callers can tell a thrown error apart from a normal DAO result.
	 */
	public long markCustomerServed(String query)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.markCustomerServed(query);
		} 
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Fills the "(CustomerNumber)" placeholder and returns the first row only. Only quote doubling
	 * is done, so the caller's query must supply the surrounding quotes. For example,
	 * "...CustomerNumber='(CustomerNumber)'" with custNo O'Neil becomes '...='O''Neil''.
	 * String.replace fills every occurrence of the placeholder. An empty result makes get(0)
	 * throw, which is caught, so null comes back; extra rows are ignored.
	 */
	public CustomerInfoDO getCustomerFromCustNumber(String query,String custNo)
	{
		Utility util = null; 
		CustomerInfoDO  customerInfoDO = null;
		ArrayList<Object> arrayListCustomerMgmt;
		CustOperationDAO custOperationDAO;
		try
		{
			try
			{
				util = new Utility();
				custOperationDAO = new CustOperationDAO();
				// the query carries a "(CustomerNumber)" placeholder
				query = query.replace("(CustomerNumber)", escapeSqlLiteral(custNo));
				
				arrayListCustomerMgmt = custOperationDAO.getCustomers(query);
				
				// Logged before get(0), so an empty result still shows a size of 0 in the log
				// before the lookup fails.
				util.log("No of Records in list : --------------------------------------> : "+arrayListCustomerMgmt.size());
				customerInfoDO = (CustomerInfoDO)arrayListCustomerMgmt.get(0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			
		}
		return customerInfoDO;
	}
	
	/**
	 * Same first-row rule as getCustomerFromCustNumber but with no substitution: null on an empty
	 * list or any error.
	 */
	public CustomerInfoDO getCustomerInfo(String query)
	{
		CustomerInfoDO  catalogActionDO = null;
		CustOperationDAO customerInfoDAO ;
		ArrayList<Object> customerList;
		try 
		{
			customerInfoDAO = new CustOperationDAO();
			
			customerList = customerInfoDAO.getCustomers(query);
			catalogActionDO = (CustomerInfoDO) customerList.get(0);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return catalogActionDO;
		
	}

	/**
	 * Returns the whole list. A failure yields null, not an empty list, so callers must check for
	 * null before iterating.
	 */
	public ArrayList<Object> getCustomers(String query)
	{
		ArrayList<Object> arrayCustomerMgmt = null;
		
		CustOperationDAO customerInfoDAO ;
		
		try 
		{
			customerInfoDAO = new CustOperationDAO();
			
			arrayCustomerMgmt = customerInfoDAO.getCustomers(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayCustomerMgmt;
		
	}
	
	/**
	 * The lookup by number happens entirely in the DAO; the result is null when it throws.
	 */
	public CustomerInfoDO getCustomer(String customerNumber)
	{
		CustomerInfoDO  custDO = null;
		CustOperationDAO custInfoDAO ;
		
		try 
		{
			custInfoDAO = new CustOperationDAO();
			
			custDO = custInfoDAO.getCustomerNumber(customerNumber);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return custDO;
		
	}

	
	/**
	 * Returns the DAO's sequence list, or null when the call throws.
	 */
	public ArrayList<Object> getCustomerSquence(String query)
	{
		ArrayList<Object> arrayCustomerMgmt = null;
		
		CustOperationDAO customerInfoDAO ;
		
		try 
		{
			customerInfoDAO = new CustOperationDAO();
			
			arrayCustomerMgmt = customerInfoDAO.getCustomerSquence(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayCustomerMgmt;
		
	}
	
	/**
	 * Builds the query here, putting the escaped number inside quotes; the name is null if the
	 * lookup throws.
	 */
	public String getCustomerName(String custNo)
	{
		String query="";
		CustOperationDAO customerInfoDAO ;
		String customerName = null;
		
		try 
		{
			customerInfoDAO = new CustOperationDAO();
			query = "select CustomerName from CustomerInfo where CustomerNumber='"+escapeSqlLiteral(custNo)+"'";
			customerName = customerInfoDAO.getCustomerName(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return customerName;
		
	}

	/**
	 * Runs the caller's query as given; the result is null on failure.
	 */
	public ArrayList<Object> getCustomerSalesHistory(String query)
	{
		ArrayList<Object> arrayCustomerSalesHistory = null;
		
		try 
		{
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			
			arrayCustomerSalesHistory = customerInfoDAO.getCustomerSalesHistory(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayCustomerSalesHistory;
		
	}

	/**
	 * Runs the caller's query as given; the result is null on failure.
	 */
	public ArrayList<Object> getToDoActionTaskList(String query)
	{
		ArrayList<Object> arrayList = null;
		
		try 
		{
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			arrayList = customerInfoDAO.getToDoActionTaskList(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayList;
		
	}
	
	/**
	 * Returns the DAO's insert result, or 0 when the call throws.
	 */
	public long insertToDoActionTask(OutTaskStatusDO outTaskStatusDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			result = customerInfoDAO.insertToDoActionTask(outTaskStatusDO);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns the DAO's insert result, or 0 when the call throws.
	 */
	public long insertTaskInfo(TaskInfoDO taskInfoDO)
	{
		Utility util = null;
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			util = new Utility();
			result = custOperationDAO.insertTaskInfo(taskInfoDO);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Like the other list readers here, returns null rather than an empty list when the DAO
	 * throws.
	 */
	public ArrayList<Object> getPOSStockList(String query)
	{
		ArrayList<Object> arrayList = null;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			arrayList = custOperationDAO.getPOSStockList(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayList;
		
	}
	
	/**
	 * The result is null on failure; callers must check for it before use.
	 */
	public ArrayList<Object> getRackList(String query)
	{
		ArrayList<Object> arrayList = null;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			arrayList = custOperationDAO.getRackList(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayList;
		
	}
	
	/**
	 * The result is null on failure.
	 */
	public ArrayList<Object> getPlanogramDetails(String query)
	{
		ArrayList<Object> arrayList = null;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			arrayList = custOperationDAO.getPlanogramDetails(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayList;
		
	}

	/**
	 * Returns a single master record from the DAO, or null when the call throws.
	 */
	public PlanogramMasterDO getPlanogramMaster(String query)
	{
		PlanogramMasterDO planogramMasterDO = null;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			planogramMasterDO = custOperationDAO.getPlanogramMaster(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return planogramMasterDO;
		
	}
	
	/**
	 * This method and the next five writers report a thrown error as -1. insertOutPOSStock,
	 * insertCustomerFeedback and the other plain insert and update calls report it as 0.
	 */
	public long insertOutRack(OutRackDO outRackDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.insertOutRack(outRackDO);
		}
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns -1 on failure, otherwise the DAO's result.
	 */
	public long updateRackInfo(RackDO rackInfoDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.updateRackInfo(rackInfoDO);
		}
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns -1 on failure.
	 */
	public long updateOutPOSStock(OutPOSStockDO outPOSStockDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.updateOutPOSStock(outPOSStockDO);
		}
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Calls the DAO's updatePosStock, which is a different DAO method from the one used by
	 * updateOutPOSStock even though both take an OutPOSStockDO.
	 */
	public long updatePOSStock(OutPOSStockDO outPOSStockDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.updatePosStock(outPOSStockDO);
		}
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Delegates by item number; returns -1 when the DAO throws.
	 */
	public long deleteImage(String itemNo)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.deleteImage(itemNo);
		}
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns -1 when the DAO throws.
	 */
	public long deletePosStock(OutPOSStockDO outPOSStockDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.deletePosStock(outPOSStockDO);
		}
		catch (Exception e) 
		{
			result = -1;
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns 0 when the call throws.
	 */
	public long insertOutPOSStock(OutPOSStockDO outPOSStockDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.insertOutPOSStock(outPOSStockDO);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	public long insertCustomerFeedback(OutFeedbackDO outFeedbackDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.insertCustomerFeedback(outFeedbackDO);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	public void getSearchActionFormData()
	{
		try
		{
			
			try
			{
				Utility utility = new Utility();

				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			
		}
	}
	
	/**
	 * Returns 0 when the call throws.
	 */
	public long insertUnservicedCustomer(OutUnservicedCustomerDO unservicedCustomerDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.insertUnservicedCustomer(unservicedCustomerDO);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns 0 when the call throws.
	 */
	public long updateFeedback(OutFeedbackDO feedbackDO)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.updateFeedback(feedbackDO);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns null when the call throws.
	 */
	public ArrayList<Object> getCustomerFeedback(String query)
	{
		ArrayList<Object> arrayList = null;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			arrayList = custOperationDAO.getCustomerFeedback(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return arrayList;
		
	}
	
	/**
	 * Matches the item against the current customer held by TransactionalDO. If no current
	 * customer is set, the resulting exception is caught and null is returned. The full query is
	 * logged before it runs, and the DAO's string result is returned unchanged.
	 */
	public String checkIfStockAvailable(String itemNumber)
	{
		String query;
		String count = null;
		
		try
		{
			try
			{
				Utility utility = new Utility();
				
				CustOperationDAO custOperationDAO = new CustOperationDAO();
				
				query = "SELECT * from OutPosStock where ItemNumber='"+escapeSqlLiteral(itemNumber)+"' and CustomerNumber='"+escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)+"'";
				utility.log("Query : "+query);
				count = custOperationDAO.checkIfStockAvailable(query);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			
		}
		return count;
	}
	
	public long updateTaskStatus(String query)
	{
		long result = 0;
		
		try 
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.updateTaskStatus(query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Inserts a schedule row for the customer. The sequence number is a fixed, unquoted 0, while
	 * the service date, route and employee come from Global's app data. The table name is used
	 * exactly as the database knows it. Returns 0 on failure.
	 */
	public long scheduleCustomer(CustomerInfoDO customerInfoDO)
	{
		long result = 0;
		
		try 
		{
			Utility util = new Utility();
			
			String query = "insert into CustomerSchedulde (CustomerNumber,ServiceDate,SequenceNumber,RouteNumber,EmployeeNumber) values('"+escapeSqlLiteral(customerInfoDO.CustomerNumber)+"'"
						+ ",'"+escapeSqlLiteral(Global.getInstance().getAppDO().serviceDate)+"'"
						+ "," +0+ 
						",'"+escapeSqlLiteral(Global.getInstance().getAppDO().routeNumber)+"'"+
						",'"+escapeSqlLiteral(Global.getInstance().getAppDO().employeeNumber)+"'"
						+ ")";
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			result = custOperationDAO.scheduleCustomer(query);
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * The subquery keeps only visit rows for the current employee and this customer. The outer
	 * select then returns that customer's CustomerInfo row through the DAO, or null on error.
	 */
	public CustomerInfoDO checkIfCustomerAlreadyVisited(CustomerInfoDO customerInfoDO)
	{
		String query = null;
		CustomerInfoDO customerDO = null;
		
		try 
		{
			query = "select * from CustomerInfo where CustomerNumber in (select CustomerNumber from OutCustomerVisitDetail where EmployeeNumber='"+escapeSqlLiteral(Global.getInstance().getAppDO().employeeNumber)+"'"
			+" and CustomerNumber='"+escapeSqlLiteral(customerInfoDO.CustomerNumber)+"')";
			
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			customerDO = customerInfoDAO.checkIfCustomerAlreadyVisited(query);
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return customerDO;
		
	}
	
	/**
	 * Qty is written unquoted because it is spliced in as a number. The row is matched by the
	 * settlement and rack from outRackDO, but the customer comes from TransactionalDO and the
	 * employee from Global, not from outRackDO. chkIfRackExist, by contrast, uses outRackDO's own
	 * customer and employee. Returns 0 on failure.
	 */
	public long updateOutRack(OutRackDO outRackDO)
	{
		String query = null;
		long result = 0;
		
		try 
		{
			query = "update OutRack set Qty="+outRackDO.qty+" where SettlementNumber='"+escapeSqlLiteral(outRackDO.settlementNumber)+"'"
			+ " and RackNumber='"+escapeSqlLiteral(outRackDO.rackNumber)+"'"
			+ " and CustomerNumber='"+escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)+"'"
			+ " and EmployeeNumber='"+escapeSqlLiteral(Global.getInstance().getAppDO().employeeNumber)+"'";
			
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			result = customerInfoDAO.updateOutRack(query);
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * Counts matching rack rows through MiscellaneousDAO and treats any positive count as
	 * existing; for example, a count of 2 gives true and 0 gives false. An exception also leaves
	 * the result false.
	 */
	public boolean chkIfRackExist(OutRackDO outRackDO)
	{
		String query = null;
		boolean result = false;
		
		try 
		{
			MiscellaneousDAO miscellaneousDAO = new MiscellaneousDAO();
			
			query = "select count(RackNumber) as count from OutRack where EmployeeNumber='"+escapeSqlLiteral(outRackDO.employeeNumber)+"'"
			+ " and CustomerNumber='"+escapeSqlLiteral(outRackDO.customerNumber)+"'"
			+ " and SettlementNumber='"+escapeSqlLiteral(outRackDO.settlementNumber)+"'"
			+ " and RackNumber='"+escapeSqlLiteral(outRackDO.rackNumber)+"'";

			result = miscellaneousDAO.chkIfRackExist(query)>0?true:false;
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		
		return result;
		
	}
	
	/**
	 * On failure returns a new empty list instead of null, so the usual error path needs no null
	 * check.
	 */
	public ArrayList<Object> getSurveryList(String query)
	{
		ArrayList<Object> list = null;
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			list = custOperationDAO.getSurveyList(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			list = new ArrayList<Object>();
		}
		return list;
	}
	
	/**
	 * The starting empty list is replaced by whatever the DAO returns. The catch block also
	 * produces an empty list.
	 */
	public ArrayList<Object> getQuestionNos(String query)
	{
		ArrayList<Object> list = new ArrayList<Object>();
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			list = custOperationDAO.getQuestionNos(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			list = new ArrayList<Object>();
		}
		return list;
	}
	
	/**
	 * Starts with a blank QuestionMasterDO, so a DAO that throws yields that blank object rather
	 * than null.
	 */
	public QuestionMasterDO getQuestion(String query)
	{
		QuestionMasterDO ques = new QuestionMasterDO();
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			ques = custOperationDAO.getQuestion(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ques;
	}
	
	public ArrayList<Object> getPossibleAnswers(String query)
	{
		ArrayList<Object> list = null;
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			list = custOperationDAO.getPossibleAnswers(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			list = new ArrayList<Object>();
		}
		return list;
	}
	
	/**
	 * Unlike getQuestion, returns null on failure; the blank OutSurveyDO only acts as a
	 * placeholder until the DAO result replaces it.
	 */
	public OutSurveyDO getAnswer(String query)
	{
		OutSurveyDO surveyDO = new OutSurveyDO();
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			surveyDO = custOperationDAO.getAnswer(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return surveyDO;
	}
	
	/**
	 * Starts at -1 and returns -1 on failure, so -1 marks an insert that did not complete here.
	 */
	public long insertAnswer(OutSurveyDO outSurveyDO)
	{
		long resultId = -1; 
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			resultId = custOperationDAO.insertAnswer( outSurveyDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return resultId;
	}
	
	/**
	 * Returns 0 when the DAO throws.
	 */
	public int getCurrentVisitNumbet()
	{
		int num = 0;  
		
		try
		{
			CustOperationDAO custOperationDAO = new CustOperationDAO();
			
			num = custOperationDAO.getCurrentVisitNumbet();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
		
		return num;
	}
	
	/**
	 * Nets the current customer's visit total: types 1 and 4 are added, types 2, 3, 5 and 6 are
	 * subtracted, and status 3 rows are skipped. For example, a type 1 header of 150.0, a type 4
	 * of 50.0 and a type 2 of 30.0 give 200.0 - 30.0 = 170.0. COALESCE gives 0 when no rows match,
	 * and an error also returns 0.0.
	 */
	public double getVisitNetAmt(int visitNo)
	{
		double netAmt = 0.0;
		String query = "";
		
		try
		{
			query = "SELECT COALESCE (SUM(CASE WHEN TransactionType in(1,4) THEN NetAmount ELSE 0 END)-SUM(CASE WHEN TransactionType in(2,3,5,6) THEN NetAmount ELSE 0 END),0) AS NetAmountSales FROM OutOrderOrInvoiceHeader WHERE VisitNumber="+visitNo+" and status <>3 and CustomerNumber='"+escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)+"'";
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			
			netAmt = customerInfoDAO.getVisitNetAmt(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0d;
		}
		
		return netAmt;
	}

	
	/**
	 * Sums only types 1 and 4, with nothing subtracted, and filters on Deleted = 0 and Status != 2
	 * instead of status <> 3. It is not limited to the current customer, so it does not need
	 * TransactionalDO. With the same example headers it gives 200.0. It reuses the DAO's
	 * getVisitNetAmt for the scalar read.
	 */
	public double getVisitNetAmtForGPS(int visitNo)
	{
		double netAmt = 0.0;
		String query = "";
		
		try
		{
			query = "SELECT COALESCE (SUM(CASE WHEN TransactionType in(1,4) THEN NetAmount ELSE 0 END),0) AS NetAmountSales FROM OutOrderOrInvoiceHeader WHERE VisitNumber = " + visitNo + " AND Deleted = 0" + " AND Status != 2";  
			
			CustOperationDAO customerInfoDAO = new CustOperationDAO();
			
			netAmt = customerInfoDAO.getVisitNetAmt(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0d;
		}
		
		return netAmt;
	} 
	
	/**
	 * All arguments pass straight to the DAO. The result is the empty string when the call throws.
	 */
	public String getOutSequenceNumber(String byRouteOrServDay, String serviceDate,
									   String customerNumber, String routeNumber, 
									   String employeeNumber)
	{
		
		CustOperationDAO custOperationDAO;
		String seqNO = "";
		
		try 
		{
			custOperationDAO = new CustOperationDAO();
			seqNO = custOperationDAO.getOutSequenceNumber(byRouteOrServDay, serviceDate,
					  customerNumber, routeNumber, employeeNumber);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return seqNO;
	}
	
	/**
	 * The DAO is constructed before the try, so an exception from its constructor reaches the
	 * caller; an insert failure returns 0.
	 */
	public long insertOutSequence(OutSequenceChangeDO outChangeDO)
	{
		long result = 0;
		CustOperationDAO custOperationDAO = new CustOperationDAO();
		try {
			result = custOperationDAO.insertOutSequence(outChangeDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The DAO is constructed outside the try, as in insertOutSequence. An update failure returns
	 * 0.
	 */
	public long updateOutSequence(String byRouteOrServeDay, String seqNo,
			  					  String serviceDate, String customerNumber,
			  					  String routeNumber, String employeeNumber)
	{
		long result = 0;
		CustOperationDAO custOperationDAO = new CustOperationDAO();
		try
		{
			result = custOperationDAO.updateOutSequence(byRouteOrServeDay,seqNo, serviceDate,customerNumber,
									   				    routeNumber, employeeNumber);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * customers is placed into both IN lists verbatim and is not escaped, so the caller must pass
	 * already-formatted SQL values, for example "'C1','C2'". An empty string returns without
	 * touching the database, and a null makes length() throw, which is caught. Only rows currently
	 * flagged 1 are reset, and both statements go to the DAO together.
	 */
	public void markCustomerAsUploaded(String customers)
	{
		
		CustOperationDAO custOperationDAO;
		try
		{
			if(customers.length()<=0)
			{
				return;
			}
			
			custOperationDAO = new CustOperationDAO();
			
			String queryNewlyAdded = "UPDATE CustomerInfo SET NewlyAdded = 0 "+ "WHERE NewlyAdded = 1 and customernumber in ("+customers+")";
			
			String queryEdited = "UPDATE CustomerInfo SET Edited = 0 "+ "WHERE Edited = 1 and customernumber in ("+customers+")";
			
			custOperationDAO.markCustomerAsUploaded(queryNewlyAdded,queryEdited);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets both flags for one escaped customer number whatever their current value, unlike the
	 * list version, which only touches rows flagged 1.
	 */
	public void markCustomerAsUploadedById(String custNumber)
	{
		
		CustOperationDAO custOperationDAO;
		try
		{
			custOperationDAO = new CustOperationDAO();
			
			String queryNewlyAdded = "UPDATE CustomerInfo SET NewlyAdded = 0 "+ "WHERE CustomerNumber = '"+escapeSqlLiteral(custNumber)+"'";
			
			String queryEdited = "UPDATE CustomerInfo SET Edited = 0 "+ "WHERE CustomerNumber = '"+escapeSqlLiteral(custNumber)+"'";
			
			custOperationDAO.markCustomerAsUploaded(queryNewlyAdded,queryEdited);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the DAO throws.
	 */
	public ArrayList<Object> getImagesFromDB(String query)
	{
		ArrayList<Object> bitmapList = null;
		
		try
		{
			CustOperationDAO operationDAO = new CustOperationDAO();
			bitmapList = operationDAO.getImagesFromDB(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bitmapList;
	}
	
	/**
	 * Returns -1 when the DAO throws.
	 */
	public long insertImagesToDB(String custNum, String itemNum, String imageDirPath)
	{
		long result = 0;
		
		try
		{
			CustOperationDAO operationDAO = new CustOperationDAO();
			
			result = operationDAO.insertImagesToDB(custNum, itemNum, imageDirPath);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return result;
	}
	
	/**
	 * Returns -1 when the DAO throws.
	 */
	public long deleteImagesFromDB(String query)
	{
		long result = 0;
		
		try
		{
			CustOperationDAO operationDAO = new CustOperationDAO();
			
			result = operationDAO.deleteImagesFromDB(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return result;
	}
	
	/**
	 * Doubles each single quote so the value can sit between quotes in SQL, for example O'Neil
	 * becomes O''Neil. It does not add the surrounding quotes; callers do. Any object is converted
	 * with toString, and null is returned as null.
	 */
	private static String escapeSqlLiteral(Object value)
	{
		return value == null ? null : value.toString().replace("'", "''");
	}
	
}
