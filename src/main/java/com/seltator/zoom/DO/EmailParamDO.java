/*
 * Holds mail server and message settings as strings. The constructor sets each one to "", so no
 * field is null until it is assigned.
 */
package com.seltator.zoom.DO;

public class EmailParamDO{	
	public String HostIp;
	public String Port;
	public String SenderEmailId;
	public String Password;
	public String Subject;
	public String MailContents;
	public String EmailParameter;
	
	public EmailParamDO(){	
		 
		this.HostIp = "";
		this.Port = "";
		this.SenderEmailId = "";
		this.Password = "";
		this.Subject = "";
		this.MailContents = "";
		this.EmailParameter = "";
	}
}
