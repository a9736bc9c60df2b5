/*
 * Queries and edits the TempCustomerPendingAmount table through TempCustomerPendingAmountDAO. It
 * looks up invoice numbers for a customer, one pending invoice by number and a total amount from a
 * caller's query, and it also inserts and deletes rows. The lookups by customer or invoice build
 * their SQL here with escaped literals, while the other methods hand their argument straight to
 * the DAO. Every method prints any exception and returns null or 0.
 */
package com.seltator.zoom.service;

import android.database.DatabaseUtils;

import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.dao.TempCustomerPendingAmountDAO;

import java.util.ArrayList;

public class TempCustomerPendingService 
{
	private static String toSqlLiteral(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Returns the InvoiceNumber of each matching row as a string, or null on failure.
	 */
	public ArrayList<String> getInvoiceNumberArray(String customerNumber)
	{
		ArrayList<String> disc = null;
		try
		{
			String query = "select InvoiceNumber from TempCustomerPendingAmount where CustomerNumber="+toSqlLiteral(customerNumber);
			TempCustomerPendingAmountDAO dao  = new TempCustomerPendingAmountDAO();
			disc = dao.getInvoiceNumberArray(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return disc;
	}
	
	public TempCustomerPendingAmountDO getPendingInvoice(String invoiceNumber)
	{
		TempCustomerPendingAmountDO tempCustomerPendingAmountDO = null;
		try
		{
			String query = "select * from TempCustomerPendingAmount where InvoiceNumber="+toSqlLiteral(invoiceNumber);
			TempCustomerPendingAmountDAO dao  = new TempCustomerPendingAmountDAO();
			tempCustomerPendingAmountDO = dao.getPendingInvoice(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return tempCustomerPendingAmountDO ;
	}
	
	/**
	 * The caller supplies the whole query. A failure returns 0, which a caller cannot tell apart
	 * from a zero balance.
	 */
	public double getTotalPendingInvoiceAmt(String query)
	{
		double totalPendingAmt = 0;
		try
		{
			TempCustomerPendingAmountDAO dao  = new TempCustomerPendingAmountDAO();
			totalPendingAmt = dao.getTotalPendingInvoiceAmt(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return totalPendingAmt ;
	}
	
	public long insertCustomerPendingAmount(TempCustomerPendingAmountDO customerPendingAmountDO)
	{
		long result = 0;
		try
		{
			TempCustomerPendingAmountDAO dao  = new TempCustomerPendingAmountDAO();
			result  = dao.insertCustomerPendingAmount(customerPendingAmountDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Unlike the lookups, this method passes the invoice number to the DAO without quoting it.
	 */
	public long deleteCustomerPendingAmount(String invoiceNumber)
	{
		long result = 0;
		try
		{
			TempCustomerPendingAmountDAO dao  = new TempCustomerPendingAmountDAO();
			result  = dao.deleteCustomerPendingAmount(invoiceNumber);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
