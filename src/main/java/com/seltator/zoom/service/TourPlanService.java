/*
 * Manages tour plan rows: deleting a day's plan, inserting plan rows, flagging updated visits as
 * uploaded, and reading plans, statuses and distinct dates. The delete, insert and upload-flag
 * methods run SQL directly on the shared database object from Global. They open it first and close
 * it in a finally block, so it is closed even after an error. The remaining methods delegate to
 * TourPlanDAO. Exceptions raised inside each try are printed and not rethrown.
 */
package com.seltator.zoom.service;

import android.database.DatabaseUtils;

import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.dao.TourPlanDAO;

import java.util.ArrayList;

public class TourPlanService 
{
	private static String toSqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public void deleteTourPlan(String date)
	{
		try
		{
			Global.getInstance().getDbObj().openDataBase();
			// Removes all TourPlan rows whose TourDate equals the quoted date.
			String query = "delete from TourPlan where TourDate = "+toSqlLiteral(date);
			Global.getInstance().getDbObj().execNonQuery(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Global.getInstance().getDbObj().close();
		}
	}
	
	public void insertTourPlan(TourPlanDO tourPlanDO)
	{
		try
		{
			Global.getInstance().getDbObj().openDataBase();
			
			// Statuses 2 and 4 write a single row with no route columns. Any other status writes
			// one row per entry in tourMasterDOs, so an empty list inserts nothing. A null status
			// throws here and is caught, and nothing is written.
			if((tourPlanDO.status.equals("2")) || (tourPlanDO.status.equals("4")))
			{	
				String  query = "INSERT INTO TourPlan (TourDate, EmployeeNumber, TourID, Status, UpdatedReason, InvoiceAmount, OrderAmount, CollectionAmount) VALUES ( " 
						+ toSqlLiteral(tourPlanDO.tourDate)  +" , " +
						toSqlLiteral(tourPlanDO.employeeNumber)  +" , " +
						toSqlLiteral(tourPlanDO.tourId) +" , " +
						toSqlLiteral(tourPlanDO.status)+ ", " +
						toSqlLiteral(tourPlanDO.updatedReason)+ ", " +
						toSqlLiteral(tourPlanDO.invoiceAmount) + ", " +
						toSqlLiteral(tourPlanDO.orderAmount) + ", " +
						toSqlLiteral(tourPlanDO.collectionAmount)+
						")";
				
				Global.getInstance().getDbObj().execNonQuery(query);
			}
			else
			{
				// Each row is executed on its own. If one insert fails, the loop stops and later
				// routes are not written, while the earlier rows have already been executed.
				for(int i =0; i<tourPlanDO.tourMasterDOs.size(); i++)
				{
					String query = "INSERT INTO TourPlan (TourDate,RouteNumber,RouteName,EmployeeNumber,TourID,Status, UpdatedReason, InvoiceAmount, OrderAmount, CollectionAmount) VALUES ( " 
												+ toSqlLiteral(tourPlanDO.tourDate)+" , " 
												+ toSqlLiteral(tourPlanDO.tourMasterDOs.get(i).routeNumber)+" , " 
												+ toSqlLiteral(tourPlanDO.tourMasterDOs.get(i).routeName)+" , " 
												+ toSqlLiteral(tourPlanDO.employeeNumber) + " , " 
												+ toSqlLiteral(tourPlanDO.tourId) +" , " 
												+ toSqlLiteral(tourPlanDO.status)+ ", " 
												+ toSqlLiteral(tourPlanDO.updatedReason)+ ", " +
												toSqlLiteral(tourPlanDO.invoiceAmount) + ", " +
												toSqlLiteral(tourPlanDO.orderAmount) + ", " +
												toSqlLiteral(tourPlanDO.collectionAmount)+
												")";
					Global.getInstance().getDbObj().execNonQuery(query);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Global.getInstance().getDbObj().close();
		}
	}
	
	public long insertOutTourUpdated(TourPlanDO tourPlanDO)
	{
		// The DAO is built outside the try, so an exception from its constructor reaches the
		// caller. Only a failure of the insert itself becomes 0.
		TourPlanDAO tourPlanDAO = new TourPlanDAO();
		long result = 0;
		try
		{
			result = tourPlanDAO.insertOutTourUpdated(tourPlanDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public void updateOutTourUpdated(String tourDate , int isUploaded)
	{
		try
		{
			Global.getInstance().getDbObj().openDataBase();
			// isUploaded is concatenated inside quotes, so 1 becomes '1'. Every row with that
			// UpdatedVisitDate is changed.
			String query = "Update OutTourPlanUpdated set isUploaded = '"+ isUploaded+"' where UpdatedVisitDate  ="+toSqlLiteral(tourDate);  
			Global.getInstance().getDbObj().execNonQuery(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Global.getInstance().getDbObj().close();
		}
	}
	
	public ArrayList<Object> getTourPlan(String query)
	{
		TourPlanDAO tourPlanDAO = new TourPlanDAO();
		ArrayList<Object> arrayList = null;
		try
		{
			// Returns the DAO's list for a caller-built query, or null if the call throws.
			arrayList = tourPlanDAO.getTourPlan(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return arrayList;
	}
	
	public ArrayList<Object> getOutTourPlanUpdated(String query)
	{
		TourPlanDAO tourPlanDAO = new TourPlanDAO();
		ArrayList<Object> arrayList = null;
		try
		{
			arrayList = tourPlanDAO.getOutTourPlanUpdated(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return arrayList;
	}
	
	public ArrayList<String> getStatus(String query) 
	{
		TourPlanDAO tourPlanDAO = new TourPlanDAO();
		ArrayList<String> status = null;
		try 
		{
			// Reads its list through the DAO's getLocationNames with the caller's query, so what
			// it returns depends entirely on that query.
			status = tourPlanDAO.getLocationNames(query);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return status;
	}
	
	public ArrayList<String> getDistinctTourDates(String query)
	{
		TourPlanDAO tourPlanDAO = new TourPlanDAO();
		ArrayList<String> tourDates = null;
		try
		{
			tourDates = tourPlanDAO.getDistinctTourDates(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return tourDates;
	}
}
