/*
 * Calls SOAP 1.1 web services through ksoap2 in .NET mode to download table data, log users in and
 * fetch the feature list. Every reply is a plain string whose first character is a status code.
 * Table data after that character is handed to SaveJSONToDB. A first-time login in
 * AuthenticateUser stores the user row in OutUserLoginLogoutDetail and sets the static
 * separateEmpId, which downloadData falls back on when the employee number is empty. Requests go
 * to Constant.DOWNLOAD_URL or Constant.LICENSE_URL.
 */
package com.seltator.zoom.datatransfer;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.seltator.zoom.DO.UserLoginLogoutDetailsDO;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.ProgressMessageListener;

import java.io.IOException;
import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Download {
	public String DOWNLOAD_METHOD			= "DownLoadData";
	/**
	 * Each SOAP action string is built once, when the instance is created, so a later change to
	 * the method-name field does not change the action sent.
	 */
	public String DOWNLOAD_SOAP_ACTION		= "http://tempuri.org/"+DOWNLOAD_METHOD;

	public String LOGIN_METHOD				= "AuthenticateUserLogin";
	public String LOGIN_METHOD_DEMO_USER	= "AuthenticatePlayStoreUser";
	public String LOGIN_DEMO_USER_SOAP_ACTION	= "http://tempuri.org/"+LOGIN_METHOD_DEMO_USER;
	public String LOGIN_SOAP_ACTION		= "http://tempuri.org/"+LOGIN_METHOD;
	
	public String MODULE_WISE_SECURITY_METHOD		= "GetAndriodFeaturesList";
	public String MODULE_WISE_SECURITY_SOAP_ACTION	= "http://tempuri.org/"+MODULE_WISE_SECURITY_METHOD;
	
	/**
	 * Read once per instance from the Global config, so that config must be loaded before a
	 * Download is constructed.
	 */
	final int TIMEOUT = Global.getInstance().getConfigDO().timeout;

	public ProgressMessageListener messageListener;
	
	/**
	 * Static, so it is shared by all instances and keeps its value between calls until a later
	 * first-time login replaces it.
	 */
	public static String separateEmpId = null;

	public Download()
	{
		
	}
	
	/**
	 * The listener is passed on to SaveJSONToDB in downloadData so it can report progress while
	 * tables are saved.
	 */
	public Download(ProgressMessageListener msgListener)
	{
		this.messageListener = msgListener;
	}
	
	/**
	 * Returns 3 when the status is "1" and parseAndSaveJSON returns true, and 1 when it returns
	 * false. Returns 2 for status "2" and 0 for status "0" followed by a message. Any other reply,
	 * a bare "0" or an exception gives -1.
	 */
	public int downloadData(String strTableNames, String strParameters,
			boolean isDownloadRouteData, Context context) {
		try{
			SoapObject soapreq			= null;
			SaveJSONToDB saveJsonToDB	= null;
			Utility utility				= new Utility();
			String response				= "";

			try{
				if(isDownloadRouteData)
				{
					log("Downloading routes :: ");
					// The placeholder words in the parameter string are replaced by the session
					// values, so "EmployeeId;RouteList" becomes the employee number and the
					// selected route IDs joined by a semicolon.
					strParameters = strParameters.replaceAll("EmployeeId",Global.getInstance().getAppDO().employeeNumber);
					strParameters = strParameters.replaceAll("RouteList",Global.getInstance().getSelectedRouteIDs_CSR());
					strParameters = strParameters.replaceAll("DistributorCode",Global.getInstance().getAppDO().distributorCode);
				}
				else
				{
					log("Downloading distributors :: ");
					// Only an empty, non-null employee number falls back to separateEmpId from the
					// last first-time authentication.
					if(Global.getInstance().getAppDO().employeeNumber!=null && Global.getInstance().getAppDO().employeeNumber.compareTo("")==0)
					{
						Global.getInstance().getAppDO().employeeNumber=separateEmpId;
					}
					strParameters = strParameters.replaceAll("EmployeeId",Global.getInstance().getAppDO().employeeNumber);
				}

				log("Parameter 1 :: " + strTableNames);
				log("Parameter 2 :: " + strParameters);
				log("Parameter 3 :: "	+ Global.getInstance().getAppDO().loginName);
				
				Logger.putSeprator(1);
				Logger.info("Download Tables", strTableNames);
				Logger.info("Download Tables Params", strParameters);
				Logger.info("EmployeeName", Global.getInstance().getAppDO().loginName);

				soapreq		= new SoapObject("http://tempuri.org/", DOWNLOAD_METHOD);
				soapreq.addProperty("strTableNames", strTableNames);
				soapreq.addProperty("parameters", strParameters);
				soapreq.addProperty("strLoginId", Global.getInstance().getAppDO().loginName);
				
				SoapSerializationEnvelope sdlprt = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				sdlprt.dotNet = true;
				sdlprt.setOutputSoapObject(soapreq);
				
				// When no download URL is set, a license check is run first; a failure there is
				// only printed, and the call goes on with whatever Constant.DOWNLOAD_URL then
				// holds.
				if(Constant.DOWNLOAD_URL == null || Constant.DOWNLOAD_URL.equals(""))
				{
					try{
						VerifyLicense vl = new VerifyLicense(context);
						vl.chkLicenseWhenUpload(context);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				HttpTransportSE httpTransport = new HttpTransportSE(Constant.DOWNLOAD_URL,TIMEOUT);
				
				// The three request parameters are kept as text so they can be written with the
				// response to the JSON log.
				String jsonParam1 = "Param 1:\n" + strTableNames + "\n\n" 
	    						+ "Param 2:\n" + strParameters + "\n\n"
								+ "Param 3:\n" + Global.getInstance().getAppDO().loginName;
				
				httpTransport.call(DOWNLOAD_SOAP_ACTION, sdlprt);
				SoapPrimitive soapPrim = (SoapPrimitive)sdlprt.getResponse();
				response = soapPrim.toString();
				
				Utility.writeJSON(true, false, jsonParam1, response);

				// An empty reply makes substring throw, which the general handler turns into -1.
				String success = response.substring(0,1);
				log("success :: " + success);
				Logger.info("Download Response :: ", response.substring(0,1));
				Logger.putSeprator(2);
				
				if(success.compareTo("1") == 0){
					saveJsonToDB = new SaveJSONToDB(messageListener);
					// The status character is stripped, and the table names tell the parser which
					// tables the payload fills; for example "1{...}" is parsed as "{...}".
					return (saveJsonToDB.parseAndSaveJSON(strTableNames, response.substring(1), context))?3:1;
				}else if(success.compareTo("2") == 0){
					errorLog("user does not exist");
					Logger.error("Download Failed", "User does not exist");
					return 2;
				}else if (success.compareTo("0") == 0 && response.length()>1) {
					Global.getInstance().setErrorWhileDownload(true);
					Global.getInstance().setDownloadErrorMessage(response.substring(1));
					errorLog("Download Error from Backoffice.");
					Logger.error("Download Failed", "Download Error from Backoffice");
					return 0;
				}
			}catch(SoapFault sf){
				errorLog("faultstring - " + sf.faultstring);
				Logger.info("Download Failed :: FaultString   :: ", sf.faultstring);
				sf.printStackTrace();
				return -1;
			}catch(SocketException se){
				Logger.info("Download Failed :: SocketException   :: ", se.getMessage());
				se.printStackTrace();
				return -1;
			}catch(Exception ex){
				Logger.info("Download Failed :: Exception   :: ", ex.getMessage());
				ex.printStackTrace();
				return -1;
			}
		}finally{
		}
		return -1;
	}

	/**
	 * Checks the login ID and password against the license service. Returns "00" when the reply
	 * starts with "1", the whole reply for any other status, and "-1" on any exception.
	 */
	public String AuthenticatePlayStoreUser(String empId, String pwd) throws InterruptedException {
		try{
			String strStatus				= "-1";
			SoapObject soap					= null;

			try{
				soap = new SoapObject("http://tempuri.org/", LOGIN_METHOD_DEMO_USER);
				soap.addProperty("LoginId", empId);
				soap.addProperty("Password", pwd);
				
				SoapSerializationEnvelope sdlprt = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				sdlprt.dotNet = true;
				sdlprt.setOutputSoapObject(soap);

				String response="";
				HttpTransportSE httpTransport = new HttpTransportSE(Constant.LICENSE_URL, TIMEOUT);
				httpTransport.call(LOGIN_DEMO_USER_SOAP_ACTION, sdlprt);
				SoapPrimitive soapPrim = (SoapPrimitive)sdlprt.getResponse();
				response = soapPrim.toString();

				Log.e("<<<<<<<<<<<<<<<<<<< url >>>>>>>>>>>>>>>>>>>>>>>",Constant.LICENSE_URL);
				Log.e("<<<<<<<<<<<<<<<<<<< json >>>>>>>>>>>>>>>>>>>>>>>","LoginId "+empId);
				Log.e("<<<<<<<<<<<<<<<<<<< Response >>>>>>>>>>>>>>>>>>>>>>>",response);

				String success 	= 	response.substring(0,1);
				Log.e("<<<<<<<<<<<<<<<<<<< Success >>>>>>>>>>>>>>>>>>>>>>>",success);
				// Success here is "1", while AuthenticateUser treats "0" as success.
				if(success.compareTo("1") == 0)
				{
					strStatus = "00";
				}
				else
				{
					strStatus = response;
				}
			}catch(SoapFault sf){
				log("faultstring - " + sf.faultstring);
				sf.printStackTrace();
				strStatus = "-1";
			}catch(SocketException se){
				se.printStackTrace();
				strStatus = "-1";
			}catch(IOException ie){
				log("IO Exception Occurred : " + ie.getMessage().toString());
				ie.printStackTrace();
				strStatus = "-1";
			}catch(Exception ex){
				log("Other Exception Occurred : " + ex.getMessage().toString());
				ex.printStackTrace();
				strStatus = "-1";
			}
			return strStatus;
		}finally{
		}
	}

	
	/**
	 * Returns "00" when the reply starts with "0", the reply unchanged for any other status, and
	 * "-1" on exceptions. The isForFirstTime flag decides whether the local login row is replaced
	 * or only has its password updated.
	 */
	public String AuthenticateUser(String empId, String pwd, boolean isForFirstTime) throws InterruptedException {
		try{
			UserLoginLogoutDetailsDO userLogDO = null;
			String strStatus				= "-1";
			SoapObject soap					= null;
			Utility utility					= new Utility();

			try{
				utility.log("Login Name :: " + empId);
				
				soap = new SoapObject("http://tempuri.org/", LOGIN_METHOD);
				soap.addProperty("strEmployeeId", empId);
				soap.addProperty("strPassword", pwd);

				SoapSerializationEnvelope sdlprt = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				sdlprt.dotNet = true;
				sdlprt.setOutputSoapObject(soap);

				String response="";
				log("Constant.DOWNLOAD_URL ::"+Constant.DOWNLOAD_URL);
				HttpTransportSE httpTransport = new HttpTransportSE(Constant.DOWNLOAD_URL, TIMEOUT);
				httpTransport.call(LOGIN_SOAP_ACTION, sdlprt);
				SoapPrimitive soapPrim = (SoapPrimitive)sdlprt.getResponse();
				response = soapPrim.toString();
				
				utility.log("in download.AuthenticateUser() -- Response :: " + response);
				
				String success 	= 	response.substring(0,1);
				
				if(success.compareTo("0") == 0)
				{
					if(isForFirstTime)
					{
						userLogDO						= new UserLoginLogoutDetailsDO();
						userLogDO.loginName				= empId;
						// The first two characters, the status and one separator, are skipped, so
						// a reply of "0,1234" yields employee number "1234".
						userLogDO.EmployeeNumber		= response.substring(2);
						log("in AuthUser: " + response.substring(2));
							
						// Recorded for downloadData, which uses it when the session's employee
						// number is empty.
						separateEmpId					= userLogDO.EmployeeNumber;
						userLogDO.Password				= pwd;
						userLogDO.LoginTime				= utility.getCurrDateTime();
						// Route number and license expiry are copied from the current Global
						// session into the stored row.
						userLogDO.RouteNumber			= Global.getInstance().getAppDO().routeNumber;
						userLogDO.LicenseExpiryDate		= Global.getInstance().getTempExpiryDt();

						Global.getInstance().setTempEmpNumber(userLogDO.EmployeeNumber);

						Global.getInstance().getDbObj().openDataBase();
						// Every existing login row is deleted first, so the table holds only the
						// newly authenticated user.
						Global.getInstance().getDbObj().execNonQuery("delete from OutUserLoginLogoutDetail");
						Global.getInstance().getDbObj().insertNew("OutUserLoginLogoutDetail", userLogDO);
						Global.getInstance().getDbObj().close();
					}else{
						// On later logins only the stored password is changed; the employee number
						// and separateEmpId keep their earlier values.
						userLogDO				= new UserLoginLogoutDetailsDO();
						
						userLogDO.Password			= pwd;
						StringBuilder sb = new StringBuilder();
						sb.append("Update OutUserLoginLogoutDetail set ")
						.append("Password='").append(pwd).append("' where ")
						.append("LoginName='").append(empId).append("' COLLATE NOCASE;");

						ContentValues cv= new ContentValues();
						cv.put("Password", pwd);

						Global.getInstance().getDbObj().openDataBase();
						// The selection is parameterised and compared with COLLATE NOCASE, so a
						// login typed as "User1" updates the row stored as "user1". The count of
						// updated rows is ignored.
						if(Global.getInstance().getDbObj().db.update("OutUserLoginLogoutDetail", cv, "LoginName=? COLLATE NOCASE", new String[]{String.valueOf(empId)})>0)
						{
						}
						Global.getInstance().getDbObj().close();

					}
					strStatus = "00";

				}
				else
				{
					strStatus = response;
				}

				// Trimming catches a "-1" sent with surrounding whitespace; the untrimmed reply
				// would otherwise be returned as is.
				if(response.trim().compareTo("-1") == 0)
				{
					strStatus = response.trim();
				}
			}catch(SoapFault sf){
				log("faultstring - " + sf.faultstring);
				sf.printStackTrace();
				strStatus = "-1";
			}catch(SocketException se){
				se.printStackTrace();
				strStatus = "-1";
			}catch(IOException ie){
				log("IO Exception Occurred : " + ie.getMessage());
				ie.printStackTrace();
				strStatus = "-1";
			}catch(Exception ex){
				log("Other Exception Occurred : " + ex.getMessage().toString());
				ex.printStackTrace();
				strStatus = "-1";
			}
			return strStatus;
		}finally{
		}
	}

	/**
	 * Both helpers write under the tag "Download ", debug level for progress and error level for
	 * failures.
	 */
	private void log(String msg){
		Log.d("Download ",msg);
	}

	private void errorLog(String msg){
		Log.e("Download ",msg);
	}

	/**
	 * The module-security and demo-user names are left set, so GetAndroidFeatures and
	 * AuthenticatePlayStoreUser still build their requests after this call.
	 */
	public void clear()
	{
		DOWNLOAD_METHOD				= null;
		DOWNLOAD_SOAP_ACTION		= null;
		LOGIN_METHOD				= null;
		LOGIN_SOAP_ACTION			= null;
	}

	/**
	 * Sends the configured company ID to the license service and, when the reply starts with "1",
	 * saves the payload under the table list "AndriodFeatures;". Nothing is returned, so callers
	 * cannot tell success from failure; other statuses and exceptions are only logged.
	 */
	public void GetAndroidFeatures(Context context) {
		try{
			SoapObject soapreq			= null;
			SaveJSONToDB saveJsonToDB	= null;
			String response				= "";

			try{
				soapreq		= new SoapObject("http://tempuri.org/", MODULE_WISE_SECURITY_METHOD);
				soapreq.addProperty("CompanyID", Global.getInstance().getConfigDO().companyid);

				SoapSerializationEnvelope sdlprt = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				sdlprt.dotNet = true;
				sdlprt.setOutputSoapObject(soapreq);
				
				HttpTransportSE httpTransport = new HttpTransportSE(Constant.LICENSE_URL, TIMEOUT);
				
				httpTransport.call(MODULE_WISE_SECURITY_SOAP_ACTION, sdlprt);
				SoapPrimitive soapPrim = (SoapPrimitive)sdlprt.getResponse();
				response = soapPrim.toString();
				
				String success = response.substring(0,1);
				if(success.compareTo("1") == 0){
					saveJsonToDB = new SaveJSONToDB();
					// No listener is passed here, and the result of parseAndSaveJSON is not
					// checked.
					saveJsonToDB.parseAndSaveJSON("AndriodFeatures;", response.substring(1), context);
				}
			}catch(SoapFault sf){
				errorLog("faultstring - " + sf.faultstring);
				Logger.info("Download Failed :: FaultString   :: ", sf.faultstring);
				sf.printStackTrace();
			}catch(SocketException se){
				Logger.info("Download Failed :: SocketException   :: ", se.getMessage());
				se.printStackTrace();
			}catch(IOException ie){
				log("IO Exception Occurred : " + ie.getMessage().toString());
				ie.printStackTrace();
			}catch(Exception ex){
				Logger.info("Download Failed :: Exception   :: ", ex.getMessage());
				ex.printStackTrace();
			}
		}finally{
		}
	}
}
