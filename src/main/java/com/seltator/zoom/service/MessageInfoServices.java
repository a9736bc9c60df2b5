/*
 * Reads and writes message records through MessageInfoDAO, creating a fresh DAO for every call.
 * Each method catches any exception, prints its stack trace and returns a fallback instead: null
 * for lists and single records, 0 for the insert result. Callers therefore have to check for these
 * values rather than catch errors.
 */
package com.seltator.zoom.service;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.dao.MessageInfoDAO;

import java.util.ArrayList;

public class MessageInfoServices 
{
	/**
	 * Does the same as the query overload below, but with a fixed select-all query on MessageInfo.
	 */
	public ArrayList<Object> getMessagesFromDB()
	{
		ArrayList<Object> messageList = null;
		try
		{
			String query = "select * from MessageInfo";
			MessageInfoDAO messageInfoDAO = new MessageInfoDAO();
			messageList = messageInfoDAO.getMessageInfoFromDB(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return messageList;
	}
	
	public ArrayList<Object> getMessagesFromDB(String query)
	{
		ArrayList<Object> messageList = null;
		try
		{
			MessageInfoDAO messageInfoDAO = new MessageInfoDAO();
			messageList = messageInfoDAO.getMessageInfoFromDB(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return messageList;
	}
	
	/**
	 * Keeps only the first element of the DAO's list. An empty or null list throws here, and that
	 * exception is caught, so the method returns null.
	 */
	public MessageInfoDO getMessageInfoFromDB(String query)
	{
		MessageInfoDO messageInfoDO = null;
		try
		{
			MessageInfoDAO messageInfoDAO = new MessageInfoDAO();
			messageInfoDO = (MessageInfoDO) messageInfoDAO.getMessageInfoFromDB(query).get(0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return messageInfoDO;
	}
	
	public long setMessageInfoFormDataToDB(MessageInfoDO messageInfoDO)
	{
		long result = 0;
		try
		{
			MessageInfoDAO messageInfoDAO = new MessageInfoDAO();
			result = messageInfoDAO.setMessageInfoToDB(messageInfoDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
