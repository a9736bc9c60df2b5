/*
 * Stores and reads tour plan data through the shared database object held by Global. The read
 * methods run SQL supplied by the caller, while insertOutTourUpdated builds its own INSERT
 * statements from a TourPlanDO. Each public method opens the database, does its work, then closes
 * the cursor and the database in a finally block. Rows are mapped into a TourPlanDO, with one
 * TourPlanMasterDO per route. Errors are printed and swallowed, so callers get empty or partial
 * results instead of exceptions.
 */
package com.seltator.zoom.dao;

import android.database.Cursor;

import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourPlanMasterDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

/* DAO for accessing data from Tour Plan table
 * 
 */
public class TourPlanDAO{
	
	/**
	 * Status "2" or "4" writes a single row with no RouteNumber. Any other status writes one row
	 * per entry in tourMasterDOs, so an empty route list writes nothing. For example, status "1"
	 * with two routes gives two rows that share TourId and dates. A null status throws here; the
	 * catch prints it and nothing is inserted.
	 */
	public long insertOutTourUpdated(TourPlanDO tourPlanDO)
	{	
		String sqlQuery = null;
		long retVal = 0;
		try
	     {
			Global.getInstance().getDbObj().openDataBase();
			if(tourPlanDO.status.equals("2")||tourPlanDO.status.equals("4"))
			{
				sqlQuery = "INSERT INTO OutTourPlanUpdated (TourId, UpdatedVisitDate, ModifiedOn, Status, UpdatedReason) VALUES ('" +escape(tourPlanDO.tourId)+"','"+escape(tourPlanDO.tourDate)+"','"+escape(tourPlanDO.modifiedOn)+"','"+escape(tourPlanDO.status)+"','"+escape(tourPlanDO.updatedReason)+"')";
				Global.getInstance().getDbObj().execNonQuery(sqlQuery);
			}
			else
			{
				for (int i = 0; i < tourPlanDO.tourMasterDOs.size();i++) {
					sqlQuery = "INSERT INTO OutTourPlanUpdated (TourId, UpdatedVisitDate, ModifiedOn, RouteNumber, Status, UpdatedReason) VALUES ('" +escape(tourPlanDO.tourId)+"','"+escape(tourPlanDO.tourDate)+"','"+escape(tourPlanDO.modifiedOn)+"','"+escape(tourPlanDO.tourMasterDOs.get(i).routeNumber)+"','"+escape(tourPlanDO.status)+"','"+escape(tourPlanDO.updatedReason)+"')";
					Global.getInstance().getDbObj().execNonQuery(sqlQuery);
				}
			}
	     }
	     catch(Exception err)
	     {
	   	  err.printStackTrace();
	     }
	     finally
	     {
	    	 // Runs after both success and failure, so the database is closed even when an insert
	    	 // throws.
	    	 Global.getInstance().getDbObj().close();
	     }
		
		return retVal;
	}
	// Doubles single quotes so a value cannot break out of its SQL string literal
	private static String escape(String value)
	{
		// A null value passes through unchanged, and "a'b" becomes "a''b", which SQL reads back as
		// a'b.
		return value == null ? null : value.replace("'", "''");
	}
	/*
	  Notes   : Returns Distinct Tour Date array
	  @param  :sqlQuery
	  @return : array List
	*/
	public ArrayList<String> getDistinctTourDates(String sqlQuery)
	{
		ArrayList<String> tourDateList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			// moveToFirst is false on an empty result, so the list stays empty. Only column 0 of
			// each row is read, so the caller's query must put the date first.
			if(cursor != null && cursor.moveToFirst()){
				do{
					tourDateList.add(cursor.getString(0));							
				}while(cursor.moveToNext());			
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return tourDateList;
	}
	/*
	Notes   : Returns the tour plan with its route names and route numbers
	@param  :sqlQuery
	@return : list holding the TourPlanDO
	*/
	public ArrayList<Object> getTourPlan(String sqlQuery) 
	{
		Cursor cursor = null;
		
		ArrayList<Object> touPlanList = null;
		
		TourPlanDO tpDO =new TourPlanDO();
		try 
		{
			touPlanList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			// A null cursor skips the mapping, and an empty list is returned.
			if(cursor !=null){
				// when date is same it will return multiple rows
				TourPlanMasterDO tpMasDO;
				while(cursor!=null && cursor.moveToNext()){
					tpMasDO = new TourPlanMasterDO();
					// touPlanList is only filled after the loop, so this test is true on every row
					// and the tour fields end up holding the last row's values.
					if(touPlanList.isEmpty()){
						tpDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
						tpDO.status = cursor.getString(cursor.getColumnIndex("Status"));
						tpDO.tourDate = cursor.getString(cursor.getColumnIndex("TourDate"));
						tpDO.tourId = cursor.getString(cursor.getColumnIndex("TourID"));
						tpDO.updatedReason = cursor.getString(cursor.getColumnIndex("UpdatedReason"));
						tpDO.invoiceAmount = cursor.getString(cursor.getColumnIndex("InvoiceAmount"));
						tpDO.orderAmount = cursor.getString(cursor.getColumnIndex("OrderAmount"));
						tpDO.collectionAmount = cursor.getString(cursor.getColumnIndex("CollectionAmount"));
					}
					// Only rows with a non-null RouteName add a route entry, so a tour can come
					// back with no routes.
					if(cursor.getString(cursor.getColumnIndex("RouteName"))!=null){
						tpMasDO.routeName = cursor.getString(cursor.getColumnIndex("RouteName"));
						tpMasDO.routeNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
						tpDO.tourMasterDOs.add(tpMasDO);	
					}
				}
				// Exactly one TourPlanDO is added whenever the cursor is non-null, even if no rows
				// were read. In that case its fields keep their defaults.
				touPlanList.add(tpDO);
			}		
		} 
		catch (Exception err) {
			err.printStackTrace();
		}  
		finally { 
			if(cursor != null){
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return touPlanList;
	}
	/**
	 * Maps rows from OutTourPlanUpdated, the table written by insertOutTourUpdated, in the same
	 * way as getTourPlan. Here UpdatedVisitDate fills tourDate, and ModifiedOn is read as well.
	 */
	public ArrayList<Object> getOutTourPlanUpdated(String sqlQuery) 
	{
		Cursor cursor = null;
		
		ArrayList<Object> touPlanList = null;
		
		TourPlanDO tpDO =new TourPlanDO();
		try 
		{
			touPlanList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if(cursor !=null){
				// when date is same it will return multiple rows
				TourPlanMasterDO tpMasDO;
				while(cursor!=null && cursor.moveToNext()){
					tpMasDO = new TourPlanMasterDO();
					if(touPlanList.isEmpty()){
						tpDO.employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
						tpDO.status = cursor.getString(cursor.getColumnIndex("Status"));
						tpDO.tourDate = cursor.getString(cursor.getColumnIndex("UpdatedVisitDate"));
						tpDO.tourId = cursor.getString(cursor.getColumnIndex("TourId"));
						tpDO.updatedReason = cursor.getString(cursor.getColumnIndex("UpdatedReason"));
						tpDO.modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
					}
					// Rows written for status "2" or "4" carry no RouteNumber, so they add no
					// route entry.
					if(cursor.getString(cursor.getColumnIndex("RouteNumber"))!=null){
						tpMasDO.routeNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
						tpDO.tourMasterDOs.add(tpMasDO);	
					}
				}
				touPlanList.add(tpDO);
			}		
		} 
		catch (Exception err) {
			err.printStackTrace();
		}  
		finally { 
			if(cursor != null){
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}
		return touPlanList;
	}
	/**
	 * Collects column 0 of every row as a string, in cursor order, keeping duplicates. An empty
	 * result or a failed query gives an empty list.
	 */
	public ArrayList<String> getLocationNames(String sqlQuery) 
	{
		
		Cursor cursor = null;
		ArrayList<String> locationName = new ArrayList<String>();

		try 
		{
			
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if(cursor != null && cursor.moveToFirst()){
				do{
					locationName.add(cursor.getString(0));
				}while(cursor.moveToNext());			
			} 

		}
		catch (Exception err) {
			err.printStackTrace();
		}  
		finally { 
			if(cursor != null){
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}

		return locationName;
	}
	
}
