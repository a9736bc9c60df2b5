package com.seltator.zoom.DO;

/**
 * One row of DistributorInfo. A fresh object stands for "no distributor", so every field starts
 * empty rather than null.
 */
public class DistributorDO {

	// Table variables
	public String distributorCode = "";
	public String distributorName = "";
	public String address = "";
	public String city = "";
	public String state = "";
	public String postcode = "";
	public String tinNumber = "";
	public String fax = "";
	public String email = "";
	public String type = "";
	public String mobileNumber = "";

}
