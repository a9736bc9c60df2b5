/*
 * Plain record of one user session's login and logout details, every field a string starting
 * empty.
 */
package com.seltator.zoom.DO;

public class UserLoginLogoutDetailsDO
{
	public String EmployeeNumber="", Password="",Date="", LoginTime="", RemeberFlag="", LogOutTime="", RouteNumber="",SessionNumber="";
	public String loginName="",LicenseExpiryDate="";
}
