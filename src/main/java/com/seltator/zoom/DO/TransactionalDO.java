/*
 * Keeps the app-wide state of the current customer transaction in one shared instance. The chosen
 * customer's number, the visit number and the per-visit transaction count are written to
 * SharedPreferences so they outlive the process. The customer object is cached in memory and
 * rebuilt lazily from the stored number, while the two counters are re-read from their own
 * preference files on every get. The public fields are scratch values, most of which
 * clearTransactionalData wipes.
 */
package com.seltator.zoom.DO;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltator.zoom.DO.datagrid.POSStockListDO;
import com.seltator.zoom.DO.datagrid.TaskListDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;

public class TransactionalDO
{
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way other code reaches it.
	 */
	private static TransactionalDO									sObject					= new TransactionalDO();
	
	private CustomerInfoDO											curreCustomerDO			= null;
	private ArrayList<Object>										customerArray			= null;
	public MessageInfoDO											currentMsgObj			= null;
	public TaskListDO												currentTaskListDO		= null;
	public String													planoNumber				= null;
	public String													tempReasonCode			= null;
	public String													tempReasonDesc			= null;
	public String													endTime					= null;
	public String													tempMsg					= null;
	public POSStockListDO											posStockListDO			= null;
	public OutRouteInfoDO											outRouteInfoDO			= null;
	public boolean													afterSearch				= false;
	private int														visitNumber				= 0;
	private int														transactionPerVisit		= 0;
	
	public ArrayList<Object> expenseDOList								= null;
	private TransactionalDO()
	{
		
	}
	
	/**
	 * Returns the cached customer when there is one. Otherwise it reads the number saved under
	 * customerNumber in the ZoomAPP preferences and loads the customer through
	 * CustOperationService. An empty stored number, which is also the default when nothing is
	 * saved, leaves the result null.
	 */
	public CustomerInfoDO getCurreCustomerDO()
	{
		if(curreCustomerDO == null)
		{
			final SharedPreferences sharedPrefs = Global.getInstance().getMainContext()
					.getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE);
			String customerNumber = sharedPrefs
					.getString("customerNumber", "");
			if(customerNumber.length()>0)
			{
				CustOperationService customerService = new CustOperationService();
				curreCustomerDO = customerService.getCustomer(customerNumber);
			}
		}
		return curreCustomerDO;
	}
	
	public void setCurreCustomerDO(CustomerInfoDO customerDO)
	{
		try
		{
			
			SharedPreferences sharedPrefs = Global.getInstance().getMainContext()
					.getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharedPrefs.edit();
			// A null customer is stored as an empty number, which getCurreCustomerDO treats as no
			// customer.
			if(customerDO!=null)
			{
				ed.putString("customerNumber", customerDO.getCustomerNumber());
			}
			else
			{
				ed.putString("customerNumber", "");
			}
			ed.commit();
			// Set inside the try, so if writing the preference throws, the previously cached
			// customer stays in place.
			this.curreCustomerDO = customerDO;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void setCustomerArray(ArrayList<Object> custArray)
	{
		this.customerArray = custArray;
	}
	
	public ArrayList<Object> getCustomerArray()
	{
		return this.customerArray;
	}
	
	
	/**
	 * Resets only these scratch fields; the customer, customer list, endTime, tempMsg,
	 * afterSearch, expense list and both counters keep their values.
	 */
	public void clearTransactionalData()
	{
		currentMsgObj		= null;
		currentTaskListDO	= null;
		planoNumber			= null;
		tempReasonCode		= null;
		tempReasonDesc		= null;
		outRouteInfoDO		= null;
		posStockListDO		= null;
		System.gc();
	}
	

	
	
	public static TransactionalDO getInstance()
	{
		if(sObject == null)
		{
			sObject = new TransactionalDO();
		}
		return sObject;
	}


	
	/**
	 * Re-reads the SP_CUST_VISIT_NUMBER preference on each call, defaulting to 0; if reading
	 * throws, the last value held in the field is returned instead.
	 */
	public int getVisitNumber()
	{
		try
		{
			final SharedPreferences sharedPrefs = Global.getInstance().getMainContext()
					.getSharedPreferences("SP_CUST_VISIT_NUMBER", Context.MODE_PRIVATE);
			visitNumber = sharedPrefs.getInt("visitNumber", 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return visitNumber;
	}



	public void setVisitNumber(int visitNumber)
	{
		try
		{
			SharedPreferences sp = Global.getInstance().getMainContext().getSharedPreferences("SP_CUST_VISIT_NUMBER", Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putInt("visitNumber", visitNumber);
			spe.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Assigned outside the try, so the in-memory value changes even when persisting fails.
		this.visitNumber = visitNumber;
	}



	/**
	 * Same pattern as getVisitNumber, backed by the SP_CUST_TRANSACTION_COUNT preference file.
	 */
	public int getTransactionPerVisit()
	{
		try
		{
			final SharedPreferences sharedPrefs = Global.getInstance().getMainContext()
					.getSharedPreferences("SP_CUST_TRANSACTION_COUNT", Context.MODE_PRIVATE);
			transactionPerVisit = sharedPrefs.getInt("transactionPerVisit", 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return transactionPerVisit;
	}



	public void setTransactionPerVisit(int transactionPerVisit)
	{
		try
		{
			SharedPreferences sp = Global.getInstance().getMainContext().getSharedPreferences("SP_CUST_TRANSACTION_COUNT", Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putInt("transactionPerVisit", transactionPerVisit);
			spe.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		this.transactionPerVisit = transactionPerVisit;
	}	
}
