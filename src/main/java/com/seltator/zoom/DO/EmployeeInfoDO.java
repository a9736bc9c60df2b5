/*
 * Holds an employee's profile, vehicle and balance details, all as strings with non-null defaults.
 */
package com.seltator.zoom.DO;

public class EmployeeInfoDO{
	public String employeeNumber="";
	public String employeeName="";
	public String vehiclePlateCode="";
	public String vehicleNumber="";
	public String EmpDesignation="";
	public String active="";
	public String EmpReportingTo="";
	public String EmpEmail="";
	public String EmployeeBalance="0.0";
	public String MobileNo="0";
	public String ImagePath="";
	
	
	public EmployeeInfoDO(){
		
	}
	
	/**
	 * Sends only the balance, as a quoted string. The default gives {"EmployeeBalance":"0.0"}.
	 */
	public String getJSONString(){
		String JSONString="{\"EmployeeBalance\":\""+this.EmployeeBalance+"\"}";
		                    
	                       
		return JSONString;
	}
}
