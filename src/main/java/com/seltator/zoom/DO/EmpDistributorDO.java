/*
 * Links an employee to a distributor. The ids and the date start as null, and Status starts as the
 * string "0".
 */
package com.seltator.zoom.DO;

public class EmpDistributorDO {

	
	public String EmpId;
	
	public String DistributorID;
	
	public String Status;
	
	public String  AssignedDt;
	
	public EmpDistributorDO()
	{
		this.EmpId= null;
		this.DistributorID = null;
		this.Status="0";
		this.AssignedDt = null;
	}
	
	
}
