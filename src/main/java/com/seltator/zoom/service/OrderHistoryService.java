/*
 * Loads the order history headers for a customer and the detail lines for a document. Each method
 * builds a select query with escaped literals and passes it to OrderHistoryDAO. Failures are
 * printed and yield null.
 */
package com.seltator.zoom.service;

import android.database.DatabaseUtils;

import com.seltator.zoom.dao.OrderHistoryDAO;

import java.util.ArrayList;

public class OrderHistoryService 
{
	/**
	 * Quotes the value as an SQL string literal and doubles any embedded single quotes. A null
	 * value becomes the text 'null', not SQL NULL.
	 */
	private static String toSqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public ArrayList<Object> getOrderHistoryHeader(String customerNumber)
	{
		ArrayList<Object> orderHistoryHeaderDos = null;
		try
		{
			OrderHistoryDAO orderHistoryDAO = new OrderHistoryDAO();
			String query = "Select * from OrderHistoryHeader where CustomerNumber = "+toSqlLiteral(customerNumber);
			orderHistoryHeaderDos = orderHistoryDAO.getOrderHistoryHeader(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return orderHistoryHeaderDos;
	}
	
	public ArrayList<Object> getOrderHistoryDetail(String docNumber)
	{
		ArrayList<Object> orderHistoryDetailDos = null;
		try
		{
			OrderHistoryDAO orderHistoryDAO = new OrderHistoryDAO();
			String query = "Select * from OrderHistoryDetail where docNumber = "+toSqlLiteral(docNumber);
			orderHistoryDetailDos = orderHistoryDAO.getOrderHistoryDetail(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return orderHistoryDetailDos;
	}
}
