/*
 * Holds app-wide session state for the Android app: setup and configuration objects, master-data
 * lists, and flags and counters shared between screens. The setup and configuration objects are
 * loaded lazily the first time their getter is called. All lazy loaders except getAppDO catch and
 * print load failures and leave the field null, so the next call tries again. The spinner text
 * size, customer-served flag and visit start time are written through to SharedPreferences and
 * re-read on every get, so they survive a process restart. The context comes from onCreate or
 * setMainContext and is used by the preference, configuration, locale and database methods.
 * getItemGroupNoList builds and runs a SQL query for the item groups the current customer may buy.
 */
package com.seltator.zoom.commons;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.text.InputFilter;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.AreaDO;
import com.seltator.zoom.DO.CityDO;
import com.seltator.zoom.DO.ConfigDO;
import com.seltator.zoom.DO.CountryDO;
import com.seltator.zoom.DO.DeviceAppSetupDO;
import com.seltator.zoom.DO.StateDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.VersionInfoDO;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The instance Android creates and the one returned by getInstance are different objects; only the
 * static fields below are shared between them.
 */
public class Global extends Application {

	public static GoogleApiClient googleApiClient;
	public static String pdfReportLocation;
	private static Global sGlobal;
	/**
	 * Static chart-selection state, so one value is seen by every Global instance and every screen
	 * reading it.
	 */
	public static int salesTargetChartSelectedVAlue = 0;
	public static String salesTargetChartSelectedYer = "";
	public static String salesTargetChartBarChartTitle = "Target Vs Achieve";
	public static String chartType = "";
	public static int selectedGroupPosition = 0;
	private int retryCounter = 0;
	private boolean isNetAvailable = false;
	private Context mContext;
	private Resources resources;
	/**
	 * These start as empty non-null lists, while the name lists further down start null until a
	 * setter fills them.
	 */
	private ArrayList<Object> expenseArray = new ArrayList<Object>(0);
	private ArrayList<Object> unservedCustArray = new ArrayList<Object>(0);
	private String end_route_settlement_doc_no = null;
	private AppDO appDO = null;
	private AppSetupDO appSetupDO = null;
	private AndroidFeaturesDO androidFeaturesDO = null;
	
	private ConfigDO configDO = null;
	private VersionInfoDO versionInfoDO = null;
	
	private DeviceAppSetupDO deviceAppSetup = null;
	
	private SharedPreferences appPrefs =null;
	private SharedPreferences.Editor prefsEditor=null;
	private String selectedRouteIDs_CSR="";

	private String RTName = "";

	private String LICENSE_VERIFICATION_MSG = null;
	
	/**
	 * Builds a ZooMConfig from the mainContext field, not getMainContext, so the mContext fallback
	 * is not applied here. If getConfiguration throws, the error is printed and null is returned;
	 * the field stays null, so the next call loads again.
	 */
	public ConfigDO getConfigDO() {
		
		if(configDO == null){
			
		ZooMConfig zooMConfig = new ZooMConfig(mainContext);
		
		try {
		
		this.configDO = zooMConfig.getConfiguration();
		
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}finally{
			
			
			
		}
		}
		
		return configDO;
	}

	public void setConfigDO(ConfigDO configDO) {
		this.configDO = configDO;
	}

	public void setDeviceAppSetupDO(DeviceAppSetupDO deviceAppSetup) {
		
		this.deviceAppSetup = deviceAppSetup;
	}

	/**
	 * Loaded once from MiscellaneousService and cached until setDeviceAppSetupDO replaces it.
	 * Passing null to the setter makes the next get reload it, and a failed load also leaves null
	 * and is retried.
	 */
	public DeviceAppSetupDO getDeviceAppSetupDO(){
		
		if(deviceAppSetup == null){
			
			MiscellaneousService service = new MiscellaneousService();
			
			try{
				
			deviceAppSetup = service.getDeviceAppSetup();	
				
			}catch(Exception ex){
				
			ex.printStackTrace();
				
			}finally{
				
				
				
			}
			
		}
		
		return deviceAppSetup;
	}

	public VersionInfoDO getVersionInfoDO() {
		return versionInfoDO;
	}

	public void setVersionInfoDO(VersionInfoDO versionInfoDO) {
		this.versionInfoDO = versionInfoDO;
	}

	public SharedPreferences getAppPrefs() {
		return appPrefs;
	}

	public void setAppPrefs(SharedPreferences appPrefs) {
		this.appPrefs = appPrefs;
	}

	public SharedPreferences.Editor getPrefsEditor() {
		return prefsEditor;
	}

	public void setPrefsEditor(SharedPreferences.Editor prefsEditor) {
		this.prefsEditor = prefsEditor;
	}

	public String getSelectedRouteIDs_CSR() {
		return selectedRouteIDs_CSR;
	}

	public void setSelectedRouteIDs_CSR(String selectedRouteIDs_CSR) {
		this.selectedRouteIDs_CSR = selectedRouteIDs_CSR;
	}

	public String getRTName() {
		return RTName;
	}

	public void setRTName(String rTName) {
		RTName = rTName;
	}

	public String getLICENSE_VERIFICATION_MSG() {
		return LICENSE_VERIFICATION_MSG;
	}

	public boolean isErrorWhileDownload() {
		return isErrorWhileDownload;
	}

	public void setErrorWhileDownload(boolean isErrorWhileDownload) {
		this.isErrorWhileDownload = isErrorWhileDownload;
	}

	public String getDownloadErrorMessage() {
		return downloadErrorMessage;
	}

	public void setDownloadErrorMessage(String downloadErrorMessage) {
		this.downloadErrorMessage = downloadErrorMessage;
	}

	public void setLICENSE_VERIFICATION_MSG(String lICENSE_VERIFICATION_MSG) {
		LICENSE_VERIFICATION_MSG = lICENSE_VERIFICATION_MSG;
	}

	private ArrayList<String> routeNameList = null;

	public ArrayList<String> getRouteNameList() {
		return routeNameList;
	}

	public void setRouteNameList(ArrayList<String> routeNameList) {
		this.routeNameList = routeNameList;
	}

	private boolean isRenewalAlertFromServer = false;
	private boolean isLicenseVerified = false;
	/**
	 * Null until setRouteIDBuff is called; the getter hands out the same buffer, so appends made
	 * by one caller are seen by all.
	 */
	private StringBuffer routeIDBuff = null;
	private int routeCount= 0;
	private boolean isAttendanceTableEmpty = false;
	private int totalUnread = 0;
	private int totalProgressCount = 0;
	private int remainingProgressCount = 0;
	/**
	 * Both maps are returned by reference rather than copied, so entries a caller adds or removes
	 * change the shared state directly.
	 */
	private HashMap<String, String> noActionCustomer = new HashMap<String, String>();
	private HashMap<String, String> servedCustomer = new HashMap<String, String>();
	private String uploadedXMLs = null;
	private String zipFileName = null;
	private boolean isShowExcetion = false;
	private boolean isRackupdated = true;
	
	private boolean isErrorWhileInsertingInServerDB = false;
	/**
	 * Only a cache: the stored value lives under "spnrTextSize" in the "ZoomAPP" preferences, and
	 * the getter overwrites this field on every call.
	 */
	private int txtSpinnerSize = 0;
	
	private boolean isMobileDevice = false;
	
	/**
	 * One-slot array whose first slot getFilterArray refills on each call.
	 */
	private InputFilter FilterArray[] = new InputFilter[1];
	private boolean isMsgViewPressed = false;
	private boolean isMsgUnreadPressed = false;
	
	private boolean isErrorWhileDownload = false;
	private String downloadErrorMessage = null;
	private int selectedPosition = 0;
	private Locale locale = null;
	private String tempEmpNumber = null;
	
	private ArrayList<CityDO> cityObjects = new ArrayList<CityDO>();
	/**
	 * Null until a setter runs, so callers must check before iterating.
	 */
	private ArrayList<String> cityNameArray = null;
	private ArrayList<StateDO> stateObjects = new ArrayList<StateDO>();
	private ArrayList<String> stateNameArray = null;
	
	private ArrayList<CountryDO> countryObjects = new ArrayList<CountryDO>();
	private ArrayList<String> countryNameArray = null;
	private boolean isDocSelected = false;
	private boolean isCustomerServed = false;
	private String start_visit_time = null;
	private String tempExpiryDt = "";
	
	public boolean isMobileDevice() {
		return isMobileDevice;
	}

	public void setMobileDevice(boolean isMobileDevice) {
		this.isMobileDevice = isMobileDevice;
	}

	public boolean isErrorWhileInsertingInServerDB() {
		return isErrorWhileInsertingInServerDB;
	}

	public void setErrorWhileInsertingInServerDB(
			boolean isErrorWhileInsertingInServerDB) {
		this.isErrorWhileInsertingInServerDB = isErrorWhileInsertingInServerDB;
	}
	
	/**
	 * Re-reads the preference on each call, giving 18 when the key was never written. If the read
	 * throws, for example with no context set, the error is printed and the last cached value is
	 * returned, which is 0 before any successful read or set.
	 */
	public int getTxtSpinnerSize() {
		try{
			txtSpinnerSize = getMainContext().getSharedPreferences(
				"ZoomAPP", MODE_PRIVATE).getInt("spnrTextSize",18);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			
		}
		return txtSpinnerSize;
	}

	/**
	 * commit writes synchronously before returning. The field is updated even if the write failed,
	 * but the getter prefers the stored value whenever it can read it.
	 */
	public void setTxtSpinnerSize(int txtSpinnerSize) {
		try{
			SharedPreferences prefs=getMainContext().getSharedPreferences("ZoomAPP", MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("spnrTextSize", txtSpinnerSize);
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			
		}
		this.txtSpinnerSize = txtSpinnerSize;
	}

	public boolean isShowExcetion() {
		return isShowExcetion;
	}

	public void setShowExcetion(boolean isShowExcetion) {
		this.isShowExcetion = isShowExcetion;
	}

	public String getZipFileName() {
		return zipFileName;
	}

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	public String getUploadedXMLs() {
		return uploadedXMLs;
	}

	public void setUploadedXMLs(String uploadedXMLs) {
		this.uploadedXMLs = uploadedXMLs;
	}

	public HashMap<String, String> getNoActionCustomer() {
		return noActionCustomer;
	}

	public void setNoActionCustomer(HashMap<String, String> noActionCustomer) {
		this.noActionCustomer = noActionCustomer;
	}

	public HashMap<String, String> getServedCustomer() {
		return servedCustomer;
	}

	public void setServedCustomer(HashMap<String, String> servedCustomer) {
		this.servedCustomer = servedCustomer;
	}

	public int getRemainingProgressCount() {
		return remainingProgressCount;
	}

	public void setRemainingProgressCount(int remainingProgressCount) {
		this.remainingProgressCount = remainingProgressCount;
	}

	public int getTotalProgressCount() {
		return totalProgressCount;
	}

	public void setTotalProgressCount(int totalProgressCount) {
		this.totalProgressCount = totalProgressCount;
	}

	public int getTotalUnread() {
		return totalUnread;
	}

	public void setTotalUnread(int totalUnread) {
		this.totalUnread = totalUnread;
	}

	public boolean isAttendanceTableEmpty() {
		return isAttendanceTableEmpty;
	}

	public void setAttendanceTableEmpty(boolean isAttendanceTableEmpty) {
		this.isAttendanceTableEmpty = isAttendanceTableEmpty;
	}

	public int getRouteCount() {
		return routeCount;
	}

	public void setRouteCount(int routeCount) {
		this.routeCount = routeCount;
	}

	public StringBuffer getRouteIDBuff() {
		return routeIDBuff;
	}

	public void setRouteIDBuff(StringBuffer routeIDBuff) {
		this.routeIDBuff = routeIDBuff;
	}

	
	private Location lastLocation = null;
	
	public boolean isLicenseVerified() {
		return isLicenseVerified;
	}

	public void setLicenseVerified(boolean isLicenseVerified) {
		this.isLicenseVerified = isLicenseVerified;
	}

	public boolean isRenewalAlertFromServer() {
		return isRenewalAlertFromServer;
	}

	public void setRenewalAlertFromServer(boolean isRenewalAlertFromServer) {
		this.isRenewalAlertFromServer = isRenewalAlertFromServer;
	}

	public boolean isRackupdated() {
		return isRackupdated;
	}

	public void setRackupdated(boolean isRackupdated) {
		this.isRackupdated = isRackupdated;
	}
	
	public boolean isMsgViewPressed() {
		return isMsgViewPressed;
	}

	public void setMsgViewPressed(boolean isMsgViewPressed) {
		this.isMsgViewPressed = isMsgViewPressed;
	}
	
	public boolean isMsgUnreadPressed() {
		return isMsgUnreadPressed;
	}

	public void setMsgUnreadPressed(boolean isMsgUnreadPressed) {
		this.isMsgUnreadPressed = isMsgUnreadPressed;
	}

	/**
	 * Each call puts a new LengthFilter(11) in slot 0, capping input at 11 characters. A filter
	 * passed in through setFilterArray at slot 0 is therefore replaced on the next get, and the
	 * array must have at least one slot.
	 */
	public InputFilter[] getFilterArray() {
		FilterArray[0]= new InputFilter.LengthFilter(11);
		return FilterArray;
	}

	public void setFilterArray(InputFilter[] filterArray) {
		FilterArray = filterArray;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	/**
	 * Built once from the "ZoomAPP" preferences. Missing keys give empty language and country codes.
	 * Later preference changes have no effect until setLocale replaces or clears the cached value.
	 */
	public Locale getLocale() {
		
		if(locale == null){
		// Uses the mainContext field directly, so this needs onCreate or setMainContext to have
		// run first.
		SharedPreferences prefs=mainContext.getSharedPreferences("ZoomAPP", MODE_PRIVATE);
		String lang=prefs.getString("language","");
		String country=prefs.getString("country","");
		locale=new Locale(lang,country);
		}
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getTempEmpNumber() {
		return tempEmpNumber;
	}

	public void setTempEmpNumber(String tempEmpNumber) {
		this.tempEmpNumber = tempEmpNumber;
	}

	public ArrayList<CityDO> getCityObjects() {
		return cityObjects;
	}

	public void setCityObjects(ArrayList<CityDO> cityObjects) {
		this.cityObjects = cityObjects;
	}

	public ArrayList<String> getCityNameArray() {
		return cityNameArray;
	}

	public void setCityNameArray(ArrayList<String> cityNameArray) {
		this.cityNameArray = cityNameArray;
	}
	
	private ArrayList<AreaDO> areaObjects = new ArrayList<AreaDO>();
	private ArrayList<String> areaNameArray = null;
	
	public ArrayList<AreaDO> getAreaObjects() {
		return areaObjects;
	}

	public void setAreaObjects(ArrayList<AreaDO> areaObjects) {
		this.areaObjects = areaObjects;
	}

	public ArrayList<String> getAreaNameArray() {
		return areaNameArray;
	}

	public void setAreaNameArray(ArrayList<String> areaNameArray) {
		this.areaNameArray = areaNameArray;
	}

	public ArrayList<StateDO> getStateObjects() {
		return stateObjects;
	}

	public void setStateObjects(ArrayList<StateDO> stateObjects) {
		this.stateObjects = stateObjects;
	}

	public ArrayList<String> getStateNameArray() {
		return stateNameArray;
	}

	public void setStateNameArray(ArrayList<String> stateNameArray) {
		this.stateNameArray = stateNameArray;
	}

	public ArrayList<CountryDO> getCountryObjects() {
		return countryObjects;
	}

	public void setCountryObjects(ArrayList<CountryDO> countryObjects) {
		this.countryObjects = countryObjects;
	}

	public ArrayList<String> getCountryNameArray() {
		return countryNameArray;
	}

	public void setCountryNameArray(ArrayList<String> countryNameArray) {
		this.countryNameArray = countryNameArray;
	}
	
	public boolean isDocSelected() {
		return isDocSelected;
	}

	public void setDocSelected(boolean isDocSelected) {
		this.isDocSelected = isDocSelected;
	}
	
	/**
	 * Stored in its own "SP_IS_CUST_SERVED" file with mode 0, the value of MODE_PRIVATE, and
	 * defaulting to false. The flag persists across restarts until setCustomerServed(false) is
	 * called. A read failure returns the last cached value.
	 */
	public boolean isCustomerServed() {
		try{
			isCustomerServed = getMainContext().getSharedPreferences(
					"SP_IS_CUST_SERVED", 0).getBoolean("isCustomerServed",false);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			
		}
		return isCustomerServed;
	}

	/**
	 * The value is written to preferences before the field, so a later isCustomerServed call reads
	 * what was committed here.
	 */
	public void setCustomerServed(boolean isCustomerServed) {
		try{
			SharedPreferences prefs = getMainContext()
					.getSharedPreferences(
							"SP_IS_CUST_SERVED", 0);
			SharedPreferences.Editor editor = prefs
					.edit();
			editor.putBoolean("isCustomerServed",isCustomerServed);
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			
		}
		this.isCustomerServed = isCustomerServed;
	}

	/**
	 * Returns null when no start time was ever stored. A failed read falls back to the cached
	 * field.
	 */
	public String getStart_visit_time() {
		try{
			start_visit_time = getMainContext().getSharedPreferences(
					"SP_CUST_START_VISIT_TIME", 0).getString("start_visit_time",null);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			
		}
		return start_visit_time;
	}

	/**
	 * Storing null here makes later reads return null, the same as the default when nothing was
	 * stored.
	 */
	public void setStart_visit_time(String start_visit_time) {
		try{
			SharedPreferences prefs = getMainContext()
					.getSharedPreferences(
							"SP_CUST_START_VISIT_TIME", 0);
			SharedPreferences.Editor editor = prefs
					.edit();
			editor.putString("start_visit_time",start_visit_time);
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			
		}
		
		this.start_visit_time = start_visit_time;
	}

	public String getTempExpiryDt() {
		return tempExpiryDt;
	}

	public void setTempExpiryDt(String tempExpiryDt) {
		this.tempExpiryDt = tempExpiryDt;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}

	/**
	 * Falls back to mContext when no main context was set. On the Android-created instance
	 * onCreate sets both fields. On an instance from getInstance both stay null until
	 * setMainContext is called, and this then returns null.
	 */
	public Context getMainContext() {
		
		if(mainContext == null)
			mainContext = mContext;
		  return mainContext;
	}

	public void setMainContext(Context mainContext) {
		this.mainContext = mainContext;
	}

	private Context mainContext = null;

	/**
	 * Runs only on the instance Android creates. mContext is the application itself and
	 * mainContext its application context, which the lazy loaders and preference methods depend
	 * on.
	 */
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mainContext = getApplicationContext();
	}

	private DBConnect dbObj;

	/**
	 * synchronized so that concurrent first calls on the same instance create only one DBConnect,
	 * named by Constant.DB_NAME. It passes the mainContext field directly, so the context must
	 * already be set. setDbObj is not synchronized and can replace the connection at any time.
	 */
	public synchronized DBConnect getDbObj() {
		
		if(dbObj == null)
		dbObj = new DBConnect(mainContext, Constant.DB_NAME);
		
		return dbObj;
	}

	public void setDbObj(DBConnect dbObj) {
		this.dbObj = dbObj;
	}
	
	
	/**
	 * Unlike the other lazy loaders this has no try/catch, so an exception from getLastSession
	 * reaches the caller. A null result is not cached and triggers another lookup on the next
	 * call.
	 */
	public AppDO getAppDO() {
		
		if(appDO ==null){
			MiscellaneousService service = new MiscellaneousService();
			appDO = service.getLastSession();
		}
		return appDO;
	}

	public void setAppDO(AppDO appDO) {
		this.appDO = appDO;
	}

	/**
	 * Built with new, so onCreate never runs on it and it is not the Application object Android
	 * manages. setMainContext must be called on it before any method that needs a context.
	 */
	public static Global getInstance() {
		
		if (sGlobal == null) {
			sGlobal = new Global();
		}
		return sGlobal;
	}
	

	public int getRetryCounter() {
		return retryCounter;
	}

	public void setRetryCounter(int retryCounter) {
		this.retryCounter = retryCounter;
	}

	public boolean isNetAvailable() {
		return isNetAvailable;
	}

	public void setNetAvailable(boolean isNetAvailable) {
		this.isNetAvailable = isNetAvailable;
	}

	public ArrayList<Object> getExpenseArray() {
		return expenseArray;
	}

	public void setExpenseArray(ArrayList<Object> expenseArray) {
		this.expenseArray = expenseArray;
	}

	public ArrayList<Object> getUnservedCustArray() {
		return unservedCustArray;
	}

	public void setUnservedCustArray(ArrayList<Object> unservedCustArray) {
		this.unservedCustArray = unservedCustArray;
	}

	public String getEnd_route_settlement_doc_no() {
		return end_route_settlement_doc_no;
	}

	public void setEnd_route_settlement_doc_no(String end_route_settlement_doc_no) {
		this.end_route_settlement_doc_no = end_route_settlement_doc_no;
	}
	
	
	/**
	 * Same lazy pattern as getDeviceAppSetupDO: a failed or null load is printed and retried on
	 * the next call, and setAppSetupDO(null) forces a reload.
	 */
	public AppSetupDO getAppSetupDO(){
		
		if(appSetupDO == null){
			
			MiscellaneousService service = new MiscellaneousService();
			
			try{
				
			appSetupDO = service.getApplicationSetup();	
				
			}catch(Exception ex){
				
			ex.printStackTrace();
				
			}finally{
				
				
				
			}
			
		}
		return appSetupDO;
		
	}
	
	public void setAppSetupDO(AppSetupDO appSetupDO){
		
		this.appSetupDO = appSetupDO;
	}

	// Summary Report
	private ArrayList<Object> summaryItemList = null;

	public ArrayList<Object> getSummaryItemList() {
		return summaryItemList;
	}

	public void setSummaryItemList(ArrayList<Object> summaryItemList) {
		this.summaryItemList = summaryItemList;
	}

	private boolean isUploadProcess = false;

	public boolean getUploadProcess() {
		return isUploadProcess;
	}

	public void setUploadProcess(boolean isUpload) {
		this.isUploadProcess = isUpload;
	}

	private String webServiceURL = null;

	public String getWebServiceURL() {
		return webServiceURL;
	}

	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}

	// Item Package Summary
	private ArrayList<Object> itemPackageList = null;

	public ArrayList<Object> getItemPackageSummaryList() {
		return itemPackageList;
	}

	public void setItemPackageSummaryList(ArrayList<Object> itemPackageList) {
		this.itemPackageList = itemPackageList;
	}

	private ArrayList<String> routeNumberList= null;

	public ArrayList<String> getRouteNumberList() {
		return routeNumberList;
	}

	public void setRouteNumberList(ArrayList<String> routeNumberList) {
		this.routeNumberList = routeNumberList;
	}

	private String routeNumber = "";
	
	public String getRouteNumber() {
		return routeNumber;
	}

	public void setRouteNumber(String routeNumber) {
		this.routeNumber = routeNumber;
	}
	
	private boolean isFromSearchCustomerActivity = false;

	public boolean getFromSearchCustomerActivity() {
		return isFromSearchCustomerActivity;
	}

	public void setFromSearchCustomerActivity(boolean fromSearchCustomerActivity) {
		this.isFromSearchCustomerActivity = fromSearchCustomerActivity;
	}

	
	/**
	 * Unions three sets of item groups: AssignType 1 rows matching the current customer's business
	 * type, AssignType 2 rows for customer groups the customer belongs to, and every AssignType 3
	 * row. UNION drops duplicates, so a group granted in two ways is listed once. The result is a
	 * comma list meant to sit inside an SQL IN clause.
	 */
	public String getItemGroupNoList(){
     String ItemGroupNoList ="select ItemGroupNumber FROM (" +
			     "select ItemGroupNumber FROM CustItemGroupAuth WHERE AssignType = 1 AND CustomerBusinessType = '(CustBusinessType)' " +
			     "UNION " +
			     "select A.ItemGroupNumber AS ItemGroupNumber " +
			     "FROM CustItemGroupAuth A,CustomerGroupCustomer C " +
			     "WHERE A.AssignType = 2 " +
			     "AND A.CustomerGroupId = C.CustomerGroupID AND C.CustomerNumber = '(custNumber)' " +
			     "UNION " +
     			 "select ItemGroupNumber FROM CustItemGroupAuth " +
     			 "WHERE AssignType ='3')";
	 
    String[] dataList = null;
	int count =0;
	// The placeholders include their own quotes because sqlEscapeString returns the value already
	// wrapped in single quotes with inner quotes doubled. For example, a business type of O'Neil
	// becomes 'O''Neil'. Both values come from the current customer in TransactionalDO.
	ItemGroupNoList = ItemGroupNoList.replace("'(CustBusinessType)'", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType));
	ItemGroupNoList = ItemGroupNoList.replace("'(custNumber)'", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
	 
	try {
		// Runs on getInstance's connection, not this instance's dbObj. The database is opened
		// first and closed in the finally block even when the query fails.
		getInstance().getDbObj().openDataBase();
		Cursor cursor = Global.getInstance().getDbObj().execQuery(ItemGroupNoList);
		
		if (cursor != null) {
			// Sized from the row count, so after the loop count equals dataList.length and every
			// slot has been filled.
			dataList = new String[cursor.getCount()];
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dataList[count] = cursor.getString(0);
				++count;
				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();
		
		// Joins the group numbers as a quoted list without the outer quotes
		if(count > 0){
			StringBuilder strBuilder = new StringBuilder(); 
			for (int j = 0; j < dataList.length; j++) {
			 strBuilder.append("'"+dataList[j]+"', ");
			}
			ItemGroupNoList = strBuilder.toString();
			// Cuts the leading quote and the trailing quote, comma and space. For rows "10" and
			// "20", the builder holds "'10', '20', " (12 characters), and substring(1, 9) gives
			// "10', '20", which the caller wraps in quotes.
			ItemGroupNoList =ItemGroupNoList.substring(1,ItemGroupNoList.length()-3);
		}else
		{
			// No rows and any exception both yield an empty string, so callers cannot tell them
			// apart.
			ItemGroupNoList = "";
		}
	} catch (Exception e) {
		e.printStackTrace();
		ItemGroupNoList = "";
	} finally {
		
		getInstance().getDbObj().close();
	}
	return ItemGroupNoList;
	}
	
	/**
	 * Cached after the first successful load. A failure is printed and leaves null, so the next
	 * call asks MiscellaneousService again.
	 */
	public AndroidFeaturesDO getAndroidFeaturesDO(){
		
		if(androidFeaturesDO  == null){
			
			MiscellaneousService service = new MiscellaneousService();
			
			try{
			
				androidFeaturesDO = service.getAndroidFeatures();	
				
			}catch(Exception ex){
				
				ex.printStackTrace();
				
			}finally{
				
				
				
			}
			
		}
		return androidFeaturesDO;
	}
	
	public void setAndroidFeaturesDO(AndroidFeaturesDO androidFeaturesDO){
		
		this.androidFeaturesDO = androidFeaturesDO;
		
	}
	
	/**
	 * A null view is ignored, so callers can pass the result of getCurrentFocus without checking
	 * it first.
	 */
	public void clearCurrentFocus(View view){
		
		if(view!=null){
		
			view.clearFocus();
		
		}
	}
}
