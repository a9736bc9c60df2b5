/*
 * Sends data collected on the device to a SOAP web service through ksoap2 and reports the outcome
 * to callers as a boolean or status code. The main path is uploadData(int): it picks a
 * '#'-separated table list for the upload type, has ObjectToJSON build the JSON, cleans it, and
 * posts it to the UploadData method. On success it marks local rows as uploaded or deletes them,
 * and may push zip files through updateDatabaseZIP and updateXMLFiles. Config, login details, the
 * zip file name, the progress count and an error flag are shared through the Global singleton, and
 * progress goes to the static DownloadRouteActivity.pDialog. Every network method catches its own
 * exceptions and reports failure as false, 0 or -1.
 */
package com.seltator.zoom.datatransfer;

import android.content.Context;
import android.util.Log;

import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.activities.DownloadRouteActivity;
import com.seltator.zoom.activities.LoginActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Compress;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.EntityConstants;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every network call here blocks, and several also sleep for two seconds first, so callers must
 * run them off the Android main thread, where network access is rejected.
 */
public class Upload {
	/**
	 * uploadData(int) passes this to ObjectToJSON.getJSON and to markOrdersAsUploaded for
	 * transaction uploads.
	 */
	private boolean uploadQueuedOrdersOnly = false;
	/**
	 * Read only by the receipt branch of uploadData(int), which passes it to
	 * markReceiptAsUploaded.
	 */
	private boolean uploadQueuedOrderOrInvoiceOnly = false;
	private Context context;
	/**
	 * Leaves context null, so any VerifyLicense check run from this instance receives null.
	 */
	public Upload() {
	}

	public Upload(Context context) {
		this.uploadQueuedOrdersOnly = false;
		this.context = context;
	}

	/**
	 * Sets only the receipt flag. The orders flag stays false and context stays null.
	 */
	public Upload(boolean uploadQueuedOrdersOnly) {
		this.uploadQueuedOrderOrInvoiceOnly = uploadQueuedOrdersOnly;
	}

	/**
	 * Sets the orders flag and context. The receipt flag stays false.
	 */
	public Upload(boolean uploadQueuedOrdersOnly, Context context) {
		this.uploadQueuedOrdersOnly = uploadQueuedOrdersOnly;
		this.context = context;
	}

	/**
	 * Sends each entry of OrderContent as its own SendCustomerSMS call to the same number. Only
	 * the last response decides the result: with responses "fail" then "success", it returns true.
	 */
	public boolean sendSMS(String MobileNo, ArrayList<String> OrderContent) {
		// Runs the licence check when no service URL is known yet, before the transport is built
		// from Constant.SERVICE_URL. sendEmail and checkUpdate go straight to the URL without this
		// check.
		if (Constant.SERVICE_URL == null) {
			VerifyLicense verifyLicense = new VerifyLicense(context);
			verifyLicense.chkLicenseWhenUpload(context);

		}
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "SendCustomerSMS";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		// The timeout comes from the shared config on every call. changePasswordOnServer,
		// checkUpdate and the two file uploads use fixed values instead.
		int TIMEOUT = Global.getInstance().getConfigDO().timeout;
		try {
			for(int i=0; i < OrderContent.size(); i++)
			{
				SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				Request.addProperty("MobileNo",MobileNo);
				Request.addProperty("OrderContent", OrderContent.get(i));
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(Request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.SERVICE_URL, TIMEOUT);
				// Call java webservice(SOAP)
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
				result = Result.toString();
			}
			// With an empty list no call is made and result stays null, so equals throws and the
			// generic catch returns false. Success needs the exact text "success", while most
			// other methods here expect "1".
			if (result.equals("success"))
				return true;
			else
				return false;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * Posts customer JSON, the order detail text and the login name to SendOrderEmail. Only an
	 * exact "1" response counts as sent.
	 */
	public boolean sendEmail(OrderEmailDO orderEmailDO)
	{
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "SendOrderEmail";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		int TIMEOUT = Global.getInstance().getConfigDO().timeout;
		 
		try {
				SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				Request.addProperty("customerdata",orderEmailDO.getCustomerJson().toString());
				Request.addProperty("orderdata", orderEmailDO.orderdetail.toString());
				Request.addProperty("loginid", Global.getInstance().getAppDO().loginName);
				
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(Request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.SERVICE_URL, TIMEOUT);
				// Call java webservice(SOAP)
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
				result = Result.toString();
			
			if (result.compareTo("1")==0)
				return true;
			else
				return false;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uploads JSON the caller has already built for one table, used for GPS tracking rows. Unlike
	 * uploadData(int), it does no session update, sets no error flag and does no local bookkeeping
	 * after success.
	 */
	public boolean uploadData(String JSONString, String tableName) {
		if (Constant.SERVICE_URL == null) {
			VerifyLicense verifyLicense = new VerifyLicense(context);
			verifyLicense.chkLicenseWhenUpload(context);
		}
		log("TABLE :: " + tableName);
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "UploadData";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		int TIMEOUT = Global.getInstance().getConfigDO().timeout;

		try {
			// Every table other than GPSEmployeeRealTimeTrack is logged under the GPSTrack label.
			if (tableName.compareTo("GPSEmployeeRealTimeTrack") == 0)
				log("GPSEmployeeRealTimeTrack JSON :: " + JSONString);
			else
				log("GPSTrack JSON :: " + JSONString);
			// Backslashes become '-' and semicolons become ':' before sending, e.g. a;b\c is sent
			// as a:b-c. A backslash before a double quote is kept: it is a DO's escaped quote.
			JSONString = JSONString.replaceAll("\\\\(?!\")", "-");
			JSONString = JSONString.replace(";", ":");
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The table name gets a "#" terminator and the JSON a "#$#" terminator. For example,
			// "GPSTrack" is sent as "GPSTrack#".
			Request.addProperty("strTableName", tableName + "#");
			Request.addProperty("sJson", JSONString + "#$#");
			Request.addProperty("strEmployeeNumber",
					Global.getInstance().getAppDO().loginName);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.SERVICE_URL, TIMEOUT);
			// Call java webservice(SOAP)
			androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
			result = Result.toString();
			if (tableName.compareTo("GPSEmployeeRealTimeTrack") == 0)
				log("GPSEmployeeRealTimeTrack Response :: " + result);
			else
				log("GPSTrack Response :: " + result);
			// Success needs the exact response "1". Anything else, including "10", returns false.
			if (result.compareTo("1") == 0)
				return true;
			else
				return false;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Full upload pipeline for one upload type. It chooses tables, builds and cleans the JSON,
	 * posts it, and on a success response runs the type's local follow-up. The progress dialog is
	 * advanced three times, and then set to 100 only on success.
	 */
	public boolean uploadData(int uploadType) {
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "UploadData";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String tableName = "";
		String result = null, JSONString;
		Calendar c = Calendar.getInstance();
		// Builds the timestamp part of the database zip name for a full upload, as year, month,
		// day, hour and minute in one digit run.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmm");
		String uploadName = null;
		int TIMEOUT = Global.getInstance().getConfigDO().timeout;

		try {
			Utility utility = new Utility();
			ObjectToJSON toJSON = new ObjectToJSON();
			Compress compress = new Compress();
			String loginName = Global.getInstance().getAppDO().loginName;
			
			// Each branch sets a '#'-terminated table list, a short upload name and the global zip
			// file name "<prefix><employeeNumber>_<settlementNumber>.zip". For example, receipts
			// for employee E1 with settlement 3 give "UploadReceiptE1_3.zip". Customer-visit and
			// attendance uploads set only the table list, and an unmatched type leaves tableName
			// as "".
			if (uploadType == Constant.RECEIPT_UPLOAD) {
				tableName = "DocumentMaster#CustomerInfo#OutCollectionHeader#OutCollectionDetail#OutSessionControl#";
				uploadName = "Order";
				Global.getInstance().setZipFileName("UploadReceipt" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.TRANSACTION_UPLOAD) {
				tableName = "DocumentMaster#CustomerInfo#OutOrderOrInvoiceHeader#OutOrderOrInvoiceDetail#OutOrderOrInvoiceBoxDetail#OutOrderOrInvoicePromotionDetail#OutBuyXGetYFreePromotionDetail#OutSessionControl#";
				uploadName = "Order";
				Global.getInstance().setZipFileName("UploadOrders" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.VAN_STOCK_UPLOAD) {
				// Implement for Int_dw_VanInvStock
				tableName = "VanLoadStock" + "#";
				uploadName = "Int_dw_VanInvStock";
				Global.getInstance().setZipFileName("Int_dw_VanInvStock" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.STOCK_UPLOAD) {

				tableName = "VanStock" + "#OutSessionControl#";
				uploadName = "Stock";
				Global.getInstance().setZipFileName("UploadStock" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.DEVICE_CONFIG_UPLOAD) {

				tableName = "DeviceConfiguration#";
				uploadName = "DeviceConfiguration";
				Global.getInstance().setZipFileName("UploadDeviceConfiguration" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.FULL_UPLOAD) {
				tableName = "DocumentMaster#DeviceConfiguration#OutInventoryHeader#OutInventoryDetail#OutOrderOrInvoiceHeader#OutOrderOrInvoiceDetail#OutOrderOrInvoiceBoxDetail#OutOrderOrInvoicePromotionDetail#OutBuyXGetYFreePromotionDetail#" +
                        "OutAttendaceInfo#OutBankDeposit#OutCollectionHeader#OutCollectionDetail#OutCustomerVisitDetail#" +
                        "OutExpenses#OutFeedBack#OutPosStock#OutRack#OutRouteInfo#OutSequenceChange#OutSessionControl#" +
                        "OutSettlmentDocument#OutSurvey#OutUnServicedCustomers#MessageInfo#CustomerInfo#TaskInfo#VanStock#GPSTrack#LeadMaster#CustomerItemImage#EmployeeInfo#ChequeStatusDetails#OutTourPlanVisited#OutTourPlanUpdated#OutExpensesNew#";
				uploadName = "Full";
				Global.getInstance().setZipFileName("FullUpload" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.LOAD_REQ) {
				tableName = "OutInventoryHeader#OutInventoryDetail#OutSessionControl#";
				uploadName = "LdReq";
				Global.getInstance().setZipFileName("LoadReq"+Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.LOAD_UNLOAD) {
				tableName = "OutInventoryHeader#OutInventoryDetail#OutSessionControl#";
				uploadName = "LdUnld";
				Global.getInstance().setZipFileName("LoadUnload" + Global.getInstance().getAppDO().employeeNumber + "_" + Global.getInstance().getAppDO().settlementNumber + ".zip");
			} else if (uploadType == Constant.CUST_VISIT_UPLOAD) {
				tableName = "GPSTrack" + "#";
			} else if (uploadType == Constant.ATTENDANCE_UPLOAD) {
				tableName = "OutOnOffDutyDetail#";
			}
			// The session update runs before the JSON is built. Nothing in this method reverses it
			// when the call later fails.
			toJSON.updateSession(uploadType);
			JSONString = toJSON.getJSON(tableName, uploadType, uploadQueuedOrdersOnly);
			JSONString.replaceAll("null", "");
			// Backslashes not followed by a double quote become '-' and semicolons become ':', the
			// same cleaning as in uploadData(String, String).
			JSONString = JSONString.replaceAll("\\\\(?!\")", "-");
			JSONString = JSONString.replace(";", ":");
			// A value that is exactly "null" (a null field) is sent as "NULL"; text that merely
			// contains the letters, e.g. "nullable", is sent as it is.
			JSONString = JSONString.replace("\"null\"", "\"NULL\"");
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Both branches send "GPSTrack#" for customer visits, since that is the tableName set
			// above.
			if (uploadType == Constant.CUST_VISIT_UPLOAD) {
				Request.addProperty("strTableName", "GPSTrack" + "#");
			} else
				Request.addProperty("strTableName", tableName);
			// Every type except customer visits also writes the JSON and its table list through
			// Utility.writeJSON before sending.
			if (uploadType != Constant.CUST_VISIT_UPLOAD)
				Utility.writeJSON(false, false, "Tables: " + tableName, JSONString);
			Request.addProperty("sJson", JSONString);
			Request.addProperty("strEmployeeNumber", loginName);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.SERVICE_URL, TIMEOUT);
			// The running total is raised by 10 and the bar then advances by the whole total, not
			// by 10. Starting from 0, this step adds 10, and the next step raises the total to 15
			// and adds 15 more.
			if (DownloadRouteActivity.pDialog != null) {
				Global.getInstance().setTotalProgressCount(Global.getInstance().getTotalProgressCount() + 10);
				DownloadRouteActivity.pDialog.incrementProgressBy(Global.getInstance().getTotalProgressCount());
			}

			// Call java webservice(SOAP)
			androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
			result = Result.toString();
			log("Upload Response :: " + result);

			if (DownloadRouteActivity.pDialog != null) {
				Global.getInstance().setTotalProgressCount(Global.getInstance().getTotalProgressCount() + 5);
				DownloadRouteActivity.pDialog.incrementProgressBy(Global.getInstance().getTotalProgressCount());
			}

			// Any response containing "-1" or the digit 0 counts as a failure: "0", "-1" and "10"
			// all fail, while "1" succeeds. A failure sets the global error flag for callers to
			// read. A null response throws in contains and ends in the generic catch.
			if (result.contains("-1") || (result.contains("0"))) {
				Global.getInstance().setErrorWhileInsertingInServerDB(true);
				return false;
			} else {
				// Local follow-up runs only after the server accepted the data. Order, receipt and
				// load types are marked as uploaded; a full upload is zipped, sent and then wiped.
				if (uploadType == Constant.FULL_UPLOAD) { 
					
					// Clears the pending-full-upload flag before the zip work. If the zip or flush
					// steps then throw, the method returns false with the flag already cleared.
					Global.getInstance().getAppDO().isFullUploadPending = false;
					compress = new Compress();
					compress.createZIPFromDBAndLog();
					String zipFile = Global.getInstance().getAppDO().loginName+ ".zip";
					// Reads root/<loginName>.zip after createZIPFromDBAndLog and sends it under
					// "<loginName>_Full_<timestamp>.zip". The result code of updateDatabaseZIP is
					// not checked, so the method can still return true when that upload fails.
					updateDatabaseZIP(compress.getBytesFromZIP(ZooMActivity.root + "/" + zipFile), loginName + "_" + uploadName + "_" + sdf.format(c.getTime()) + ".zip");

					// The session is saved and the tables flushed only after the zip upload, so
					// the zip is built before any outgoing table is emptied.
					utility.saveCurrentSession();
					flushAllData();
				} else if (uploadType == Constant.RECEIPT_UPLOAD) {

					markReceiptAsUploaded(uploadQueuedOrderOrInvoiceOnly);
				} else if (uploadType == Constant.TRANSACTION_UPLOAD) {
					markOrdersAsUploaded(uploadQueuedOrdersOnly);
				} else if (uploadType == Constant.LOAD_REQ) {

					markLoadUnloadUploaded(Constant.LOAD_REQ);
				} else if (uploadType == Constant.LOAD_UNLOAD) {

					markLoadUnloadUploaded(Constant.LOAD_UNLOAD);
				}else if(uploadType == Constant.ATTENDANCE_UPLOAD){
					// Empties the on/off-duty table once the server accepted it. Database errors
					// here are printed and swallowed, so the method still returns true.
					try {
						String delete = "delete from ";
						EntityConstants entityConstants = new EntityConstants();
						Global.getInstance().getDbObj().openDataBase();
						Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.tbl_OutOnOffDutyDetail);
						Global.getInstance().getDbObj().close();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// Only after a full upload and flush does it download three data sets. The first
				// argument lists three semicolon-separated names and the second three matching
				// entries.
				if (uploadType == Constant.FULL_UPLOAD) {
					Download download = new Download();

					download.downloadData("DISTRIBUTORSTOCKINFO;CUSTOMERINFOPARTIAL;TEMPCUSTOMERPENDINGAMOUNT;", "DistributorCode,;RouteList,;RouteList,;", true,context);

				}
				if (DownloadRouteActivity.pDialog != null) {
					Global.getInstance().setTotalProgressCount(Global.getInstance().getTotalProgressCount() + 5);
					DownloadRouteActivity.pDialog.incrementProgressBy(Global.getInstance().getTotalProgressCount());
				}

				// This is skipped for customer-visit and attendance uploads, which set no zip name.
				// The file is taken from the XML export folder under the zip name set above.
				if (Global.getInstance().getAppSetupDO().EnableExportToXML && uploadType != Constant.CUST_VISIT_UPLOAD && uploadType != Constant.ATTENDANCE_UPLOAD)
					updateXMLFiles((compress.getBytesFromZIP(ZooMActivity.root+ Constant.UPLOAD_XML_PATH + "/" + Global.getInstance().getZipFileName())), Global.getInstance().getZipFileName());
				if (DownloadRouteActivity.pDialog != null) {
					DownloadRouteActivity.pDialog.setProgress(100);
				}
				return true;
			}
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Posts a new password for a login under the configured company id, with a fixed 7-second
	 * timeout. The password is masked in the log, and only an exact "1" response returns true.
	 */
	public boolean changePasswordOnServer(String loginId, String empPwd,
			Context context) {

		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "ChangePassword";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		int TIMEOUT = 7000;

		try {
			if (Constant.SERVICE_URL == null) {
				VerifyLicense verifyLicense = new VerifyLicense(context);
				verifyLicense.chkLicenseWhenUpload(context);
			}
			log("Change Password method is called... ");
			log("empId :: " + loginId);
			log("empPwd :: ****");
			// Pauses two seconds before building the request, which adds to the time the calling
			// thread is blocked.
			Thread.sleep(2000);

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("strLoginId", loginId);
			Request.addProperty("strNewPassword", empPwd);
			Request.addProperty("strCompanyId", Global.getInstance().getConfigDO().companyid);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.SERVICE_URL, TIMEOUT);
			// Call java webservice(SOAP)
			androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
			result = Result.toString();
			log("Response :: " + result);
			if (result.compareTo("1") == 0)
				return true;
			else
				return false;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Sends the app version, release date, a fixed device value and the login name to FindUpdate.
	 * It returns 1 or 2 when the response is exactly that text and 0 for "0", for any other text
	 * and for every error, so callers cannot tell a failure from a "0" answer.
	 */
	public int checkUpdate(String versionNo, String releaseDt) {
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "FindUpdate";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		int TIMEOUT = 7000;
		try {
			log("Check update method is called... ");
			log("versionNo :: " + versionNo);
			log("releaseDt :: " + releaseDt);
			log("loginname :: " + Global.getInstance().getAppDO().loginName);

			Thread.sleep(2000);

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("Version", versionNo);
			Request.addProperty("ReleaseDate", releaseDt);
			Request.addProperty("nDevice", "2");
			Request.addProperty("strLoginId",
					Global.getInstance().getAppDO().loginName);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.SERVICE_URL, TIMEOUT);
			// Call java webservice(SOAP)
			androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
			result = Result.toString();
			log("\n\nCheck Update Response :: " + result);
			if (result.compareTo("1") == 0)
				return 1;
			else if(result.compareTo("2")==0)
				return 2;
			else if (result.compareTo("0") == 0)
				return 0;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return 0;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return 0;
		} catch (SocketException e) {
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}

	/**
	 * Uploads a zip from the XML export folder as base64 to UploadFile. It returns 0 for an exact
	 * "1" response and -1 otherwise. A SoapFault is logged and falls through to the final return
	 * -1.
	 */
	private int updateXMLFiles(byte[] buffer, String zipName) {
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "UploadFile";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		int TIMEOUT = 7000;
		try {
			Thread.sleep(2000);

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("f", buffer);
			Request.addProperty("fileName", zipName);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Registering MarshalBase64 lets ksoap2 serialise the byte[] property as base64.
			// Without it the byte array could not be written into the envelope.
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.SERVICE_URL, TIMEOUT);
			// Call java webservice(SOAP)
			androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
			result = Result.toString();
			if (result.compareTo("1") == 0)
				return 0;
			else
				return -1;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return -1;
	}

	// Uploads the database zip along with logs
	private int updateDatabaseZIP(byte[] buffer, String zipName) {
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "UploadZipFile";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result = null;
		int TIMEOUT = 5000;
		try {
			Thread.sleep(2000);

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("fileContents", buffer);
			Request.addProperty("fileName", zipName);
			Request.addProperty("strCompanyId", Global.getInstance().getConfigDO().companyid);

			log("Uploading DB Zip file:: " + zipName);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Global.getInstance().getConfigDO().spec_server_service,
					TIMEOUT);
			// Call java webservice(SOAP)
			androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
			result = Result.toString();
			log("DB Zip Upload - Response :: " + result);
			if (result.compareTo("1") == 0)
				return 0;
			else
				return -1;
		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return -1;
	}

	/**
	 * Empties the outgoing tables after a successful full upload; detail tables are cleared before
	 * their header tables. Only the listed tables are emptied, so tables such as CustomerInfo,
	 * VanStock and DocumentMaster keep their rows, and cheque status rows go only when Status is
	 * '5'. There is no catch here, so a throw reaches uploadData(int), which then returns false
	 * even though the server already took the data.
	 */
	private void flushAllData() {
		String delete = "delete from ";
		EntityConstants entityConstants = new EntityConstants();
		Global.getInstance().getDbObj().openDataBase();
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutInventoryDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutInventoryHeader);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutOrderOrInvoiceBoxDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutOrderOrInvoiceDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutOrderOrInvoicePromotionDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutBuyXGetYFreePromotionDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutOrderOrInvoiceHeader);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutAttendaceInfo);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutBankDeposit);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutCollectionDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutCollectionHeader);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutExpenses);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutFeedBack);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutPosStock);

		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutRack);
        Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutRouteInfo);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutSequenceChange);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutSessionControl);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutSettlmentDocument);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutSurvey);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutUnServicedCustomers);
        Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.OutCustomerVisitDetail);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.GPSTrack);
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.tbl_CHEQUESTATUSDETAILS+ " where Status = '5'");
		Global.getInstance().getDbObj().execNonQuery(delete + entityConstants.ANDRIODFEATURES);

		// Runs while the database is still open, before the connection is closed and the entity
		// constants are cleaned.
		LoginActivity.deleteObject();
		Global.getInstance().getDbObj().close();
		entityConstants.clean();
		System.gc();
	}

	/**
	 * Thin wrappers over the service classes; each creates a fresh service instance per call, with
	 * no state held in this class.
	 */
	private void markLoadUnloadUploaded(int upload_type) {
		ItemPromotionService service = new ItemPromotionService();
		service.markLoadUnloadUploaded(upload_type);
	}

	private void markOrdersAsUploaded(boolean uploadQueuedOrdersOnly) {
		OrderService service = new OrderService();
		service.markOrdersAsUploaded(uploadQueuedOrdersOnly);
	}

	private void markCustomerAsUploaded(String customers) {
		CustOperationService service = new CustOperationService();
		service.markCustomerAsUploaded(customers);
	}
	private void markCustomerAsUploadedById(String customerNumber) {
		CustOperationService service = new CustOperationService();
		service.markCustomerAsUploadedById(customerNumber);
	}
	/**
	 * Both log helpers use the tag "Upload " with a trailing space, which log filters must match
	 * exactly.
	 */
	private void log(String msg) {
		Log.d("Upload ", msg);
	}

	private void errorLog(String msg) {
		Log.e("Upload ", msg);
	}

	private void markReceiptAsUploaded(boolean uploadQueuedOrdersOnly) {
		OrderService service = new OrderService();
		service.markReceiptAsUploaded(uploadQueuedOrdersOnly);
	}

	/**
	 * Uploads one customer's JSON as the CustomerInfo table with the "#" and "#$#" terminators. It
	 * uses the same failure rule as uploadData(int): a response containing "-1" or "0" sets the
	 * error flag and returns false. On success only that customer number is marked as uploaded.
	 */
	public boolean uploadCustomerInfo(String jsonCustomerInfo, String customerNumber) {
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "UploadData";
		final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmm");
		int TIMEOUT = Global.getInstance().getConfigDO().timeout;

		try {
			Utility utility = new Utility();
			ObjectToJSON toJSON = new ObjectToJSON();
			Compress compress = new Compress();
			String loginName = Global.getInstance().getAppDO().loginName;
			jsonCustomerInfo.replaceAll("null", "");
			// Here a "null" value becomes "NULL" before the backslash and semicolon replacement,
			// the reverse of the order in uploadData(int). Neither order changes the result,
			// because none of these characters overlap.
			jsonCustomerInfo = jsonCustomerInfo.replace("\"null\"", "\"NULL\"");
			jsonCustomerInfo = jsonCustomerInfo.replaceAll("\\\\(?!\")", "-");
			jsonCustomerInfo = jsonCustomerInfo.replace(";", ":");

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				Request.addProperty("strTableName", "CustomerInfo" + "#");
				Request.addProperty("sJson", jsonCustomerInfo + "#$#");
				Request.addProperty("strEmployeeNumber", loginName);
				// The logged JSON has already been cleaned but lacks the "#$#" terminator that is
				// added to the sent copy.
				Utility.writeJSON(false, false, "Tables: " + "CustomerInfo" + "#", jsonCustomerInfo);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(Request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.SERVICE_URL, TIMEOUT);

				// Call java webservice(SOAP)
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				SoapPrimitive Result = (SoapPrimitive) soapEnvelope.getResponse();
				String result = Result.toString();
				log("Upload Response :: " + result);

				if (result.contains("-1") || (result.contains("0"))) {
					Global.getInstance().setErrorWhileInsertingInServerDB(true);
					return false;
				} else {
					markCustomerAsUploadedById(customerNumber);
					return true;

				}

		} catch (SoapFault e) {
			errorLog("faultstring - " + e.faultstring);
			e.printStackTrace();
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
