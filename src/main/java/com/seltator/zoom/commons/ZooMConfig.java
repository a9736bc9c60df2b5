package com.seltator.zoom.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.seltator.zoom.DO.ConfigDO;
import com.seltator.zoom.app.ZooMActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * This class is used to take the configuration information from
 * the <code>config.xml</code> file and put it into a class object
 * of {@link ConfigDO}. This class takes the context as its parameter.
 * </p>
 *
 */
public class ZooMConfig {
	
	private Context myContext = null ;
	private final String CONFIG_PREF = "CONFIG_PREF" ;
	private boolean isFirstTime = false ;
	private int versionCode = 0 ;
	
	public ZooMConfig(Context context) {
		super();
		myContext = context;
	}

	/**
	 * Brings the copy of config.xml under ZooMActivity.root up to date with the bundled asset,
	 * parses it, and sets the service, download and license URLs in Constant. Returns null on any
	 * failure.
	 */
	public ConfigDO getConfiguration() {
		
		ConfigDO appConfigDO = null ;
		
		try {
			try {
				// get the app's version code:  

				try{
					// If the lookup fails, versionCode keeps its previous value, 0 on a new
					// instance.
					versionCode = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0 ).versionCode;
				}catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				
				isFirstTime = false ;
				//Obtain SharedPreferences object to edit them.  
				SharedPreferences prefs = myContext.getSharedPreferences(CONFIG_PREF, 0);
				SharedPreferences.Editor editor = prefs.edit();
				
				//Obtain the flag value 
				isFirstTime = prefs.getBoolean("isFirstTime", true);
				
				if(isFirstTime == true ) { 
					
					// if app runs for first time then delete the existing config.xml from the sdcard 
					// and again copy the new config.xml on the sdcard
					log("App running first time");
					
					if(chekIfConfigFileExist() == true){					
						deleteExistingConfigFile();
						log("Old config.xml file deleted");
					}
					
					log("copying fresh config.xml on sd card");
					copyConfigFile() ;
					
					// Only reached after copyConfigFile succeeds; if it throws, the flag stays
					// true and the next call retries the copy.
					editor.putBoolean("isFirstTime", false);
					editor.putInt("versionCode", versionCode);
					//Commit the change using one of the commit() or apply() methods 
					//(update to disk  Vs into memory)
					editor.commit();  
				}else{
					// if this is not running for first time then 
					// if there is config.xml file in sdcard then
					// if version code changes then replace with the config.xml of assets
					// if there is no config.xml in sdcard then replace with the default config.xml
					// from the assets folder
					log("App already installed");		
					if(chekIfConfigFileExist() == false ){	
						copyConfigFile() ;
					}else{						
						// A missing stored code reads as 0, so any nonzero version code forces a
						// replacement.
						if(versionCode != prefs.getInt("versionCode", 0)){
							deleteExistingConfigFile();
							copyConfigFile() ;
							editor.putInt("versionCode", versionCode);
							editor.commit();
							System.out.println("Version Code Changed:::: config.xml replaced");
						}
					}
					
				}
				
				// A null result makes the license_url read below throw, which the catch turns into
				// a null return.
				appConfigDO = getAppConfigFromXML() ;	
				
				Constant.SERVICE_URL = Global.getInstance().getWebServiceURL() ;
				
				Constant.DOWNLOAD_URL = Constant.SERVICE_URL ;
				
				Constant.LICENSE_URL = appConfigDO.license_url ;
				
			} catch (Exception e) {
				e.printStackTrace();
				appConfigDO = null ;
			}
		} catch (Throwable e) {
			throw e;
		}
		
		return appConfigDO ;
	}

	/**
	 * Reads name/value pairs from config elements; unknown names are ignored and a repeated name
	 * overwrites the earlier value. Any non-numeric value for an integer setting makes the whole
	 * method return null.
	 */
	private ConfigDO getAppConfigFromXML()
	{
		// creating new xml parser
		ConfigDO tempConfigDO = null ;
		try {
			tempConfigDO = new ConfigDO();
			XMLParser parser = new XMLParser();
			String xml = parser.getXml(myContext,	ZooMActivity.root + "/config.xml", false);

			// getting DOM element
			Element e = parser.getDomElement(xml);
			// getting 'config' nodes from the xml
			NodeList nl = e.getElementsByTagName("config");
			log("Total Tags : " + nl.getLength());
			// looping through all config nodes
			for (int i = 0; i < nl.getLength(); i++) {
				Element e1 = (Element) nl.item(i);
				if (e1.getAttribute("name").compareTo("is_playstore_version") == 0) {
					// Only "1" switches the database name; any other value leaves Constant.DB_NAME
					// as it was.
					if (e1.getAttribute("value").equals("1")) {
						Constant.DB_NAME = "ZooM_PlayStore_v6.db";
						tempConfigDO.isPlayStoreVersion = true ;
					}
					
				}else if(e1.getAttribute("name").compareTo("licenseid") == 0){
					tempConfigDO.licenseid = e1.getAttribute("value") ;
				}else if(e1.getAttribute("name").compareTo("autobackup_trnscton") == 0){
					tempConfigDO.autobackup_trnscton = Integer.parseInt( e1.getAttribute("value")) ;
				}else if(e1.getAttribute("name").compareTo("webservice_url") == 0){
					tempConfigDO.webservice_url = e1.getAttribute("value") ;
				}else if(e1.getAttribute("name").compareTo("license_url") == 0){
					tempConfigDO.license_url = e1.getAttribute("value") ;
				}else if(e1.getAttribute("name").compareTo("GPS_sample_rate") == 0){
					tempConfigDO.GPS_sample_rate =  Integer.parseInt( e1.getAttribute("value")) ;
					tempConfigDO.GPS_sample_rate = tempConfigDO.GPS_sample_rate ;
				}else if(e1.getAttribute("name").compareTo("printer_mac_address") == 0){
					tempConfigDO .printer_mac_address = e1.getAttribute("value") ;
				} else if(e1.getAttribute("name").compareTo("showExceptionMessage") == 0){
					tempConfigDO.showExceptionMessage = e1.getAttribute("value") ;
				}else if(e1.getAttribute("name").compareTo("dbBackupPath") == 0){
					tempConfigDO.dbBackupPath = e1.getAttribute("value") ;
				}else if (e1.getAttribute("name").compareTo("timeout") == 0) {
					// The file gives seconds and milliseconds are stored, so "30" becomes 30000.
					tempConfigDO.timeout = Integer.parseInt(e1.getAttribute("value")) * 1000;
				} else if (e1.getAttribute("name").compareTo("version_number") == 0) {
					tempConfigDO.version_number = e1.getAttribute("value");
				} else if (e1.getAttribute("name").compareTo("release_date") == 0) {
					tempConfigDO.release_date = e1.getAttribute("value");
				} else if (e1.getAttribute("name").compareTo("enable_log") == 0) {
					tempConfigDO.enableLog =Integer
							.parseInt(e1.getAttribute("value"));
				}else if (e1.getAttribute("name").compareTo("enable_item_package_summary") == 0) {
					tempConfigDO.enableItemPackageSummary =Integer
							.parseInt(e1.getAttribute("value"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null ;
		}
		
		return tempConfigDO ;
	}
	
	
	/**
	 * Overwrites any existing copy; the IOException goes to the caller so getConfiguration skips
	 * saving its preferences.
	 */
	private void copyConfigFile() throws IOException {
		
		// Open the bundled config.xml as the input stream
		InputStream myInput = myContext.getAssets()
						.open("config.xml");
		try {

		// Path of the config.xml copy
		String outFileName = ZooMActivity.root + "/config.xml";

		// Open the copy as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		try {

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read() returns -1 at the end of the asset, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		} finally {
		// Close the streams
		myOutput.close();
		}
		} finally {
		myInput.close();
		}
	}
	
	
	private boolean chekIfConfigFileExist()
	{
		boolean found = false ;
		try {
			// Any exception while checking counts as not found.
			String fileName = ZooMActivity.root + "/config.xml";
			File myFile = new File(fileName);
			if(myFile.exists()){
				found = true ;
			}else{
				found = false ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
		
	}
	
	
	private boolean deleteExistingConfigFile() {
		
		boolean completed = false ;
		try {
			String fileName = ZooMActivity.root + "/config.xml";
			File myFile = new File(fileName);
			myFile.delete() ;
			completed = true ;
		} catch (Exception e) {

			completed = false ;
		}
		return completed ;

		
	}

	private void log(String str) {
		Log.d("ZooMConfig ", str);
	}
	private void errorLog(String str) {
		Log.e("ZooMConfig ", str);
	}

}
