package com.seltator.zoom.DO;

/**
 * Text fields start as ""; isFromHisoty starts false.
 */
public class MergeAllOrderOrOrderHistoryDO{
	public String CreationDateTime="";
	public String DocNumber="";
	public String NetAmount="";
	public String CustomerNumber="";
	public String status="";
	public String sentToBackOffice="";
	
	/**
	 * True when this entry comes from the order history.
	 */
	public boolean isFromHisoty;
	
	
}
