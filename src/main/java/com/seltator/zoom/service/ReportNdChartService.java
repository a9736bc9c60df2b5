/*
 * Passes a caller-built query to ReportNdChartDAO. Because the list starts empty, a failure
 * returns an empty list rather than null.
 */
package com.seltator.zoom.service;

import com.seltator.zoom.dao.ReportNdChartDAO;

import java.util.ArrayList;

public class ReportNdChartService 
{
	public ArrayList<Object> getTopFiveOrders(String query) 
	{
		ArrayList<Object> list = new ArrayList<Object>();
		try
		{
			ReportNdChartDAO reportNdChartDAO = new ReportNdChartDAO();
			list = reportNdChartDAO.getTopFiveOrders(query); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
