/*
 * Links a distributor to a route with a status and an assignment date. The constructor sets the
 * ids and the date to null and Status to 0.
 */
package com.seltator.zoom.DO;

public class DistributorRouteDO {

	public String DistributorId;
	
	public String RouteId;
	
	public int Status;
	
	public String  AssignDate;
	
	public DistributorRouteDO()
	{
		this.DistributorId = null;
		this.RouteId = null;
		this.Status = 0;
		this.AssignDate = null;
	}
}
