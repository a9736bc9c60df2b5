package com.seltator.zoom.datatransfer;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.seltator.zoom.DO.ConfigDO;
import com.seltator.zoom.DO.PlayStoreUserDetailDO;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.XMLParser;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the licence server whether this device's licence holds. The server's address is the
 * config.xml entry "license_url" (Constant.LICENSE_URL).
 *
 * CheckLicense(LicenseId, DeviceId, LoginId, AppVersion) answers one string: "1" followed by a JSON
 * object when the licence holds ({"WebServiceURL", "CompanyID", "ExpiryDate", "SpecServerService",
 * "RenewalAlert"}), anything else when it is refused ("0" followed by the reason to show).
 * RegisterPlayStoreUser(strJson) answers "1" when the demo user was registered.
 *
 * Only an answer "1" from the server makes the licence hold: with no server, no answer, a fault or
 * any other answer the check fails, no web service address is set, and the reason is left in
 * Global's LICENSE_VERIFICATION_MSG for the caller to show.
 */
public class VerifyLicense {

	public String LICENSE_METHOD				= "CheckLicense";
	public String LICENSE_SOAP_ACTION			= "http://tempuri.org/" + LICENSE_METHOD;

	public String REGISTER_USER_METHOD			= "RegisterPlayStoreUser";
	public String REGISTER_USER_SOAP_ACTION	= "http://tempuri.org/" + REGISTER_USER_METHOD;

	private static final String LICENSE_URL_CONFIG = "license_url";

	private static final String MSG_REFUSED		= "The licence of this device is not valid. Please contact your administrator.";
	private static final String MSG_NO_SERVER	= "The licence could not be verified: no licence server is configured.";
	private static final String MSG_NO_NETWORK	= "The licence could not be verified: the licence server cannot be reached. Please check the network and try again.";
	private static final String MSG_ERROR		= "The licence could not be verified. Please try again.";

	private Context context = null;

	public VerifyLicense(Context context) {
		this.context = context;
	}

	/**
	 * Verifies the licence with the server. On success sets the web service address (Constant's
	 * SERVICE_URL and DOWNLOAD_URL), the company id, the expiry date and the renewal alert, and
	 * returns true. Otherwise returns false with the reason in LICENSE_VERIFICATION_MSG.
	 * Runs the network call on the calling thread.
	 */
	public boolean chkLicenseWhenUpload(Context context) {
		if (context != null) {
			this.context = context;
		}
		Global global = Global.getInstance();
		global.setLicenseVerified(false);

		try {
			String licenseUrl = getLicenseUrl();
			if (licenseUrl == null || licenseUrl.trim().length() == 0) {
				return refuse(MSG_NO_SERVER);
			}

			ConfigDO configDO = global.getConfigDO();

			SoapObject soapreq = new SoapObject(Constant.NAMESPACE, LICENSE_METHOD);
			soapreq.addProperty("LicenseId", configDO != null ? configDO.licenseid : "");
			soapreq.addProperty("DeviceId", getDeviceId());
			soapreq.addProperty("LoginId", global.getAppDO() != null ? global.getAppDO().loginName : "");
			soapreq.addProperty("AppVersion", configDO != null ? configDO.version_number : "");

			SoapSerializationEnvelope sdlprt = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sdlprt.dotNet = true;
			sdlprt.setOutputSoapObject(soapreq);

			HttpTransportSE httpTransport = new HttpTransportSE(licenseUrl, getTimeout());
			httpTransport.call(LICENSE_SOAP_ACTION, sdlprt);
			SoapPrimitive soapPrim = (SoapPrimitive) sdlprt.getResponse();
			String response = soapPrim != null ? soapPrim.toString() : "";
			log("License response :: " + response);

			if (response.length() > 0 && response.substring(0, 1).compareTo("1") == 0) {
				return accept(response.substring(1));
			}

			String reason = response.length() > 1 ? response.substring(1).trim() : "";
			return refuse(reason.length() > 0 ? reason : MSG_REFUSED);

		} catch (SoapFault sf) {
			errorLog("faultstring - " + sf.faultstring);
			Logger.info("License verification failed :: FaultString :: ", sf.faultstring);
			return refuse(MSG_ERROR);
		} catch (IOException ie) {
			errorLog("IOException - " + ie.getMessage());
			Logger.info("License verification failed :: IOException :: ", ie.getMessage());
			return refuse(MSG_NO_NETWORK);
		} catch (Exception ex) {
			errorLog("Exception - " + ex.getMessage());
			Logger.info("License verification failed :: Exception :: ", String.valueOf(ex.getMessage()));
			return refuse(MSG_ERROR);
		}
	}

	/**
	 * Registers a demo (Play Store) user with the licence server. True only when the server
	 * answers "1".
	 */
	public boolean registerPlayStoreUser(PlayStoreUserDetailDO playStoreUserDetailDO) {
		try {
			String licenseUrl = getLicenseUrl();
			if (playStoreUserDetailDO == null || licenseUrl == null || licenseUrl.trim().length() == 0) {
				return false;
			}

			SoapObject soapreq = new SoapObject(Constant.NAMESPACE, REGISTER_USER_METHOD);
			soapreq.addProperty("strJson", playStoreUserDetailDO.getJSONString());

			SoapSerializationEnvelope sdlprt = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sdlprt.dotNet = true;
			sdlprt.setOutputSoapObject(soapreq);

			HttpTransportSE httpTransport = new HttpTransportSE(licenseUrl, getTimeout());
			httpTransport.call(REGISTER_USER_SOAP_ACTION, sdlprt);
			SoapPrimitive soapPrim = (SoapPrimitive) sdlprt.getResponse();
			String response = soapPrim != null ? soapPrim.toString() : "";
			log("Register user response :: " + response);

			return response.length() > 0 && response.substring(0, 1).compareTo("1") == 0;

		} catch (SoapFault sf) {
			errorLog("faultstring - " + sf.faultstring);
			Logger.info("Registration failed :: FaultString :: ", sf.faultstring);
		} catch (Exception ex) {
			errorLog("Exception - " + ex.getMessage());
			Logger.info("Registration failed :: Exception :: ", String.valueOf(ex.getMessage()));
		}
		return false;
	}

	/**
	 * The licence holds: takes over what the server sent. The web service address from the
	 * server wins; the config's webservice_url is used when the server sends none.
	 */
	private boolean accept(String json) throws Exception {
		Global global = Global.getInstance();
		ConfigDO configDO = global.getConfigDO();

		String body = json == null ? "" : json.trim();
		JSONObject jsonObject = body.length() > 0 ? new JSONObject(body) : new JSONObject();

		String url = jsonObject.optString("WebServiceURL", "").trim();
		if (url.length() == 0 && configDO != null && configDO.webservice_url != null) {
			url = configDO.webservice_url.trim();
		}

		if (configDO != null) {
			if (jsonObject.has("CompanyID")) {
				configDO.companyid = jsonObject.optString("CompanyID", "");
			}
			if (jsonObject.has("SpecServerService")) {
				configDO.spec_server_service = jsonObject.optString("SpecServerService", "");
			}
		}

		String renewalAlert = jsonObject.optString("RenewalAlert", "0").trim();
		global.setRenewalAlertFromServer(renewalAlert.equals("1") || renewalAlert.equalsIgnoreCase("true"));
		global.setTempExpiryDt(jsonObject.optString("ExpiryDate", ""));

		if (url.length() > 0) {
			global.setWebServiceURL(url);
			Constant.SERVICE_URL = url;
			Constant.DOWNLOAD_URL = url;
			if (global.getAppDO() != null) {
				global.getAppDO().webServiceURL = url;
			}
		}

		global.setLicenseVerified(true);
		global.setLICENSE_VERIFICATION_MSG(null);
		Logger.info("License verification :: ", "licence valid");
		return true;
	}

	/**
	 * The licence does not hold: nothing from a server is taken over (the web service address is
	 * left as it was), and the reason is kept for the caller to show.
	 */
	private boolean refuse(String message) {
		Global global = Global.getInstance();
		global.setLicenseVerified(false);
		global.setLICENSE_VERIFICATION_MSG(message);
		Logger.info("License verification :: ", message);
		return false;
	}

	/**
	 * The licence server's address: Constant.LICENSE_URL, else the config's license_url, else
	 * the "license_url" entry of config.xml (the copy under ZooMActivity.root, else the bundled
	 * one). The address found is kept in both.
	 */
	private String getLicenseUrl() {
		String url = Constant.LICENSE_URL;
		ConfigDO configDO = null;
		try {
			configDO = Global.getInstance().getConfigDO();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if ((url == null || url.trim().length() == 0) && configDO != null) {
			url = configDO.license_url;
		}
		if (url == null || url.trim().length() == 0) {
			url = readLicenseUrlFromConfig();
		}
		if (url == null) {
			url = "";
		}
		url = url.trim();

		Constant.LICENSE_URL = url;
		if (configDO != null) {
			configDO.license_url = url;
		}
		return url;
	}

	private String readLicenseUrlFromConfig() {
		if (context == null) {
			return "";
		}
		XMLParser parser = new XMLParser();
		String xml = null;
		String configFile = ZooMActivity.root + "/config.xml";
		if (new File(configFile).exists()) {
			xml = parser.getXml(context, configFile, false);
		}
		if (xml == null) {
			xml = parser.getXml(context, "config.xml", true);
		}
		if (xml == null) {
			return "";
		}
		Element element = parser.getDomElement(xml);
		if (element == null) {
			return "";
		}
		String url = "";
		NodeList nl = element.getElementsByTagName("config");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e1 = (Element) nl.item(i);
			if (e1.getAttribute("name").compareTo(LICENSE_URL_CONFIG) == 0) {
				url = e1.getAttribute("value");
			}
		}
		return url;
	}

	private String getDeviceId() {
		try {
			if (context != null) {
				String id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (id != null) {
					return id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private int getTimeout() {
		ConfigDO configDO = Global.getInstance().getConfigDO();
		if (configDO != null && configDO.timeout > 0) {
			return configDO.timeout;
		}
		return 30000;
	}

	private void log(String str) {
		Log.d("VerifyLicense", str);
	}

	private void errorLog(String str) {
		Log.e("VerifyLicense", str);
	}
}
