/*
 * Wraps RouteDAO for reading routes and out-route records, marking routes after download, and
 * recording or updating out-route data. Most methods pass the caller's query or object straight to
 * a new DAO, and only updateOutRouteInfo builds its own SQL. Exceptions are printed and replaced
 * by a default result.
 */
package com.seltator.zoom.service;

import android.database.DatabaseUtils;

import com.seltator.zoom.DO.OutRouteInfoDO;
import com.seltator.zoom.dao.RouteDAO;

import java.util.ArrayList;

public class RouteServices
{
	private static String toSqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public ArrayList<Object> getRoutesFromDistributorCode(String query)
	{
		ArrayList<Object> routeList = null;
		try
		{
			RouteDAO routeDAO = new RouteDAO();
			 routeList = routeDAO.getRoutesFromDistributorCode(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return routeList;
	}
	
	public long updateRouteAfterDownload()
	{
		long result = 0;
		try
		{
			RouteDAO routeDAO = new RouteDAO();
			result= routeDAO.updateRouteAfterDownload();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public long setOutRouteInfo(OutRouteInfoDO outRouteInfoDO)
	{
		long result = 0;
		try
		{
			RouteDAO routeDAO = new RouteDAO();
			result= routeDAO.setOutRouteInfo(outRouteInfoDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public ArrayList<Object> getOutRouteInfo(String query)
	{
		ArrayList<Object> routeList = null;
		try
		{
			RouteDAO routeDAO = new RouteDAO();
			 routeList = routeDAO.getOutRouteInfo(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return routeList;
	}
	
	public long updateOutRouteInfo(OutRouteInfoDO outRouteInfoDO)
	{
		// Starts at -1 rather than 0, so a caught failure in this method returns -1.
		long result = -1;
		try
		{
			RouteDAO routeDAO = new RouteDAO();
			// Sets only RouteEndOdometer on the rows that match the settlement number. Both values
			// are quoted as string literals, so an odometer of 1250 becomes '1250'.
			String query = "update OutRouteInfo set RouteEndOdometer="+toSqlLiteral(outRouteInfoDO.routeEndOdometer)+" where SettlementNumber="+toSqlLiteral(outRouteInfoDO.settlementNumber);
			result= routeDAO.updateOutRouteInfo(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean checkIfAnyRouteDownloaded()
	{
		// Returns false both when the DAO reports no download and when the call throws.
		boolean result = false;
		try
		{
			RouteDAO routeDAO = new RouteDAO();
			result= routeDAO.checkIfAnyRouteDownloaded();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
