/*
 * Loads sales target rows for a year from query templates kept in string resources. Escaped values
 * are substituted for placeholder tokens before each query runs through SalesTargetDAO. On failure
 * the stack trace is printed and null is returned.
 */
package com.seltator.zoom.service;

import android.content.Context;
import android.database.DatabaseUtils;

import com.seltator.zoom.DO.SalesTargetDO;
import com.seltator.zoom.R;
import com.seltator.zoom.dao.SalesTargetDAO;

import java.util.ArrayList;

public class SalesTargetService 
{
	private static String toSqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public ArrayList<SalesTargetDO> getTargetType(Context context,String year)
	{
		ArrayList<SalesTargetDO> salesTargetDOs = null;
		try
		{
			String query = context.getResources().getString(R.string.query_get_target_type_frm_global);
			// Replaces every occurrence of the text (Year) with the quoted year. A template
			// without that token runs unchanged.
			query = query.replace("(Year)", toSqlLiteral(year));
			SalesTargetDAO salesTargetDAO = new SalesTargetDAO();
			salesTargetDOs = salesTargetDAO.getTargetType(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return salesTargetDOs ;
	}
	
	public ArrayList<SalesTargetDO> getTargetFor(Context context,String year, String targetType)
	{
		ArrayList<SalesTargetDO> salesTargetDOs = null;
		try
		{
			String query = context.getResources().getString(R.string.query_get_target_for_frm_global);
			// Both tokens are replaced, TargetType first, before the query runs through the same
			// DAO method that getTargetType uses.
			query = query.replace("(TargetType)", toSqlLiteral(targetType));
			query = query.replace("(Year)", toSqlLiteral(year));
			SalesTargetDAO salesTargetDAO = new SalesTargetDAO();
			salesTargetDOs = salesTargetDAO.getTargetType(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return salesTargetDOs ;
	}
}
