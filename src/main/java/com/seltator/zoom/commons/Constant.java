/*
 * Gathers the app's shared values into one class of static fields, and nothing here runs logic
 * beyond field initialisation. The values fall into a few groups: screen keys compared by their
 * text, SQLite table names, and ';'-separated download lists whose table and parameter strings
 * line up entry by entry. The rest are '#'-separated upload table lists, date and number formats,
 * and SQL strings that hold parenthesised tokens to be swapped for real values before the query
 * runs. Three fields get a value that is not a compile-time constant when the class loads: the
 * external-storage directory, a shared DecimalFormat and a null last location. Several int and
 * String fields are not final, so any code can reassign them and every reader sees the change.
 */
package com.seltator.zoom.commons;

import android.location.Location;
import android.os.Environment;

import java.text.DecimalFormat;

/**
 * Every member is static and read as Constant.X. Final primitive and String fields set from
 * literals are compile-time constants, so Java copies their values into the classes that use them;
 * those classes must be recompiled when a value here changes.
 */
public class Constant {

	/**
	 * Keys like this match by exact, case-sensitive text, so changing the value breaks any code
	 * that stored or looks up data under the old string.
	 */
	public static final String KEY_DOCNUMBER = "DocNumber";

	/**
	 * The same table name appears inside FULL_UPLOAD_REQ_TABLE and, with a trailing '#', as
	 * CUST_VISIT_GPS_LOCATION_TABLE, so renaming the table means editing all three strings.
	 */
	public static final String GPS_LOCATION_TABLE = "GPSTrack";
	/**
	 * Also listed in FULL_UPLOAD_REQ_TABLE; the two strings must keep the same spelling.
	 */
	public static final String TBL_OUTROUTEINFO = "OutRouteInfo";

	// Customer Attendance
	public static int ATTENDANCE_UPLOAD = 55;

	// transaction process values
	public static final int TRANSACTIOIN_NOSALE = 1, TRANSACTIOIN_ORDER = 2,
			TRANSACTIOIN_INVOICE = 3, TRANSACTIOIN_SURVEY = 4,
			TRANSACTIOIN_COLLECTION = 5, TRANSACTIOIN_CANCEL_RECEIPT = 6,
			TRANSACTIOIN_FINAL_AMOUNT = 7, TRANSACTIOIN_POS_STOCK = 8,
			TRANSACTIOIN_INVOICE_GOOD = 9, TRANSACTIOIN_INVOICE_BAD = 10,
			TRANSACTIOIN_ORDER_GOOD = 11, TRANSACTIOIN_ORDER_BAD = 12;

	// Customer Action
	public static final int CUST_ACTION_ACTIVITY = 10009;
	public static final int TASK = 1;
	public static final int MSG_TARGET = 14;
	/**
	 * Screen keys from here on are plain strings compared by value, so the field name does not
	 * matter, only the text it holds; several keys below hold text that differs from their field
	 * name.
	 */
	public static final String frmCustAction = "frmCustAction";
	public static final String frmCustActionMore = "frmCustActionMore";
	public static final String frmCustSrchAct = "frmCustSrchAct";

	// Report Menu
	public final static int MBP_REP_ORDER = 1, MBP_REP_GOOD_RETURN_ORDER = 2,
			MBP_REP_BAD_RETURN_ORDER = 3, MBP_REP_SALES = 4,
			MBP_REP_GOOD_RETURN_SALES = 5, MBP_REP_BAD_RETURN_SALES = 6,
			MBP_REP_SALES_RECEIPT = 7, MBP_REP_LOAD_PRODUCT = 8,
			MBP_REP_UNLOAD_GOOD_PRODUCT = 9, MBP_REP_UNLOAD_BAD_PRODUCT = 10,
			MBP_REP_LOAD_REQUEST = 11, MBP_REP_PHYSICAL_COUNTING = 12,
			MBP_REP_CUST_BY_DAY = 13, MBP_REP_CUST_ALL = 14,
			MBP_REP_CUST_VISIT_SUMMARY = 15, MBP_REP_CUST_AUTHORIZED_ITEM = 16,
			MBP_REP_ITEM_ALL = 17, MBP_REP_ITEM_CATEGORY_WISE = 18,
			MBP_REP_DEAL_ALL = 19, MBP_REP_DEAL_BY_CUST = 20,
			MBP_REP_ORDER_SUMMARY = 21, MBP_REP_ORDER_DETAIL = 22,
			MBP_REP_SALES_SUMMARY = 23, MBP_REP_SALES_DETAIL = 24,
			MBP_REP_VAN_STOCK = 25, MBP_REP_COLLECTION = 26,
			MBP_REP_END_ROUTE = 27, MBP_REP_REPRINT = 28,
			MBP_REP_STOCK_SUMMARY = 29;
	/**
	 * The multiple-route and single-route keys differ only in their middle word, so a typo in
	 * either value makes it match no screen at all.
	 */
	public static final String frmMultipleRoutes = "frmMultipleRoutes";
	public static final String frmSingleRoutes = "frmSingleRoutes";
	public static final String frmCustomerReports = "frmCustomerReports";
	/**
	 * Holds "frmItemReports", which differs by one letter from frmItemsReports ("frmItemsReports")
	 * a few lines down; the two keys stay distinct only while that letter differs.
	 */
	public static final String frmItemReportsMenu = "frmItemReports";
	public static final String frmOrderReports = "frmOrderReports";
	public static final String frmSalesReports = "frmSalesReports";
	/**
	 * Holds "frmPromoReports", a different string from frmPromotionsReports below, so the two name
	 * separate screens even though their field names look alike.
	 */
	public static final String frmPromoReportsMenu = "frmPromoReports";
	public static final String frmOtherReportsMenu = "frmOtherReports";
	public static final String frmItemsReports = "frmItemsReports";// general
																	// reports
	public static final String frmOthersReports = "frmOthersReports";// general
																		// reports
	public static final String frmPromotionsReports = "frmPromotionsReports";// general
																				// reports
	public static final String frmAddCustomerAction = "frmAddCustomerAction";
	/**
	 * Holds the same text as frmCustomerReports, so either field compares equal to the other
	 * wherever keys are matched with equals.
	 */
	public static final String frmCutomerReports = "frmCustomerReports";
	public static final String frmReports = "frmReports";
	/**
	 * These display labels pair with the STATUS_ codes below: Working with "1", Holiday with "2"
	 * and Leave with "4".
	 */
	public static final String HOLIDAY = "Holiday";
	public static final String LEAVE = "Leave";
	public static final String WORKING = "Working";
	/**
	 * Status codes are Strings, so compare them with equals; "1" == someString can be false even
	 * when the texts match.
	 */
	public static final String STATUS_WORKING = "1";
	public static final String STATUS_HOLIDAY = "2";
	public static final String STATUS_LEAVE = "4";

	public static final String frmBalanceInfo = "frmBalanceInfo";
	/**
	 * Holds "frmMainChartMenu", not "frmChartMenu"; anything that checks this key must use the
	 * field, not a literal copied from its name.
	 */
	public static final String frmChartMenu = "frmMainChartMenu";
	public static final String frmTourPlan = "frmTourPlan";
	public static final String INTENT_KEY_TOURDATE = "TourDate";
	/**
	 * Holds "TourDetail" with no frm prefix, unlike most other screen keys in this class.
	 */
	public static final String frmTourDetail = "TourDetail";
	/**
	 * DIR_ZOOM_REPORTS_PDF already starts with '/', but CATALOGUE_PDF_FOLDER does not, so only the
	 * catalogue folder needs this separator in front when it is appended to a directory path.
	 */
	public static final String FILE_SEPRATOR = "/";
	public static final String CATALOGUE_PDF_FOLDER = "Zoom_Catalogue_PDF";
	public static final String DIR_ZOOM_REPORTS_PDF = "/ZOOM_PDF";
	/**
	 * Includes the leading dot, so a file name is built as name + PDF_EXTENSION, for example
	 * "report" becomes "report.pdf".
	 */
	public static final String PDF_EXTENSION = ".pdf";
	public static final String frmActionTask = "frmActionTask";

	/*****************************************************************************
	 * //Van Unload Start
	 ****************************************************************************/
	public static final String frmUnLoadProducts = "frmUnLoadProducts";
	/**
	 * Van load and unload screens; the unload keys below split good and bad stock into separate
	 * screens and separate summary screens.
	 */
	public static final String frmVehicleInfo = "frmVehicleInfo";

	public static final String frmLoadUnload = "frmLoadUnload";
	public static final String frmUnloadGood = "frmUnloadGood";
	public static final String frmUnloadBad = "frmUnloadBad";

	/**
	 * Header and detail table names appear again inside LOAD_REQ_TABLE and LOAD_UNLOAD_REQ_TABLE,
	 * so the spellings here and there must agree.
	 */
	public static final String TBL_OUTINVENTORY_HEADER = "OutInventoryHeader";
	public static final String TBL_OUTINVENTORY_DETAIL = "OutInventoryDetail";

	public static final String frmUnloadBadSummary = "frmUnloadBadSummary";
	public static final String frmUnloadGoodSummary = "frmUnloadGoodSummary";

	/**
	 * Plain int codes used as identifiers; being final literals, they can serve as switch case
	 * labels.
	 */
	public static final int CHECK_STATUS = 72;
	public static final int RETRY_DIALOG = 333;

	/*****************************************************************************
	 * //Van Unload End
	 ****************************************************************************/

	/*****************************************************************************
	 * //CUSTOMER PRODUCT IMAGES
	 ****************************************************************************/
	public static final String TBL_CUSTOMER_ITEM_IMAGE = "CustomerItemImage";
	/**
	 * The device configuration table is also read by QUERY_GET_DEVICE_ID and uploaded through
	 * UPLOAD_DEVICE_CONFIG_TABLE and FULL_UPLOAD_REQ_TABLE, so all of them must name the same
	 * table.
	 */
	public static final String TBL_DEVICE_CONFIGAURATION = "DeviceConfiguration";
	public static final String frmViewItemImage = "frmViewItemImage";
	public static final String frmCustomerItemImage = "frmCustomerItemImage";
	public static final String frmMsgImage = "frmMsgImage";
	public static final String frmMsgImageView = "frmMsgImageView";
	/*****************************************************************************
	 * //CUSTOMER PRODUCT IMAGES
	 ****************************************************************************/

	/*****************************************************************************
	 * locally stored file path
	 ****************************************************************************/

	public static final String localDataStorageDir = Environment
			.getExternalStorageDirectory() + "/zoomData/LocalDataStorageDir";
	/**
	 * A bare file name with no directory. localDataStorageDir above is built once, when the class
	 * loads, by appending "/zoomData/LocalDataStorageDir" to the string form of the external
	 * storage root, so a change of storage root after that point is not reflected.
	 */
	public static final String localFile = "LocalPersistence.ser";
	public static final String frmConfigAndSettings = "frmConfigAndSettings";
	public static final String frmDataTrnsfer = "frmDataTrnsfer";
	public static final String frmInfoAndReview = "frmInfoAndReview";

	/**
	 * Customer screens; frmCustomerMgmt, frmCustomerMgmtAdd and frmCustomerSearch further down are
	 * separate keys with their own values.
	 */
	public static final String frmCustomerList = "frmCustomerList";
	/*****************************************************************************
	 * //Customer
	 ****************************************************************************/
	public static final String frmCustomerMgmt = "frmCustomerMgmt";
	public static final String frmSearchCustomer = "frmSearchCustomer";
	public static final String frmAddEditCustomer = "frmAddEditCustomer";
	public static final String frmCustomerMessages = "frmCustomerMessages";

	// *********** Visit Tracking GPS ***********//
	public static final String CUST_VISIT_GPS_LOCATION_TABLE = "GPSTrack#";
	// *********** Visit Tracking GPS Real Time ***********//
	public static final String REAL_TIME_TRACK_TBL = "GPSEmployeeRealTimeTrack";

	/*****************************************************************************
	 * //Order
	 ****************************************************************************/
	public static final String frmCreateOrder = "frmCreateOrder";
	/**
	 * Order-entry screen keys; each holds the same text as its field name.
	 */
	public static final String frmItemBoxDetail = "frmItemBoxDetail";
	public static final String frmOrderBoxDetail = "frmOrderBoxDetail";
	public static final String frmOrdermenu = "frmOrdermenu";
	public static final String frmFullUpload = "frmFullUpload";
	public static final String frmALLOrder = "frmAllOrder";

	// *********** Invoice ***********//
	public static final String frmCreateInvoice = "frmCreateInvoice";
	/**
	 * An item type stored as text, so it must be compared with equals against a String and not
	 * against an int.
	 */
	public static final String ITEM_TYPE_PROMOTION = "17";
	public static final String frmInvoiceBoxDetail = "frmInvoiceBoxDetail";
	public static final String frmInvoiceFreeItems = "frmInvoiceFreeItems";
	public static final String frmALLInvoice = "frmAllInvoice";
	/**
	 * A numeric code kept apart from the screen-key Strings; it is an int and cannot be compared
	 * with them.
	 */
	public static final int GET_FREE_ITEMS = 323;

	// *********** Bad Items ***********//
	public static final String frmBadItemBoxDetail = "frmBadItemBoxDetail";
	/**
	 * Box-detail keys for bad-return orders, kept apart from the good-return and mixed keys below.
	 */
	public static final String frmBadOrderBoxDetail = "frmBadOrderBoxDetail";

	// *********** Reprint ***********//
	public static final String frmReprintDocs = "frmReprintDocs";

	// *********** Bad and Good Items ***********//
	public static final String frmGoodBadItemBoxDetail = "frmGoodBadItemBoxDetail";

	/**
	 * Promotion type codes are Strings and not contiguous: "1", "2", "3", "4", "9" and "10".
	 * Comparison must be on the whole text, since "10" starts with "1".
	 */
	public static final String frmLoadProducts = "frmLoadProducts";
	public static final String PROMO_TYPE_PER_OFF = "1";
	public static final String PROMO_TYPE_AMT_OFF = "2";
	public static final String PROMO_TYPE_BUYXGETY = "3";
	public static final String PROMO_TYPE_BUYXPAYY = "4";
	public static final String PROMO_TYPE_BUYXPERY = "9";
	public static final String PROMO_TYPE_BUYXAMTY = "10";

	/**
	 * Order and invoice option screens; good and bad return orders each have their own options
	 * key.
	 */
	public static final String frmItemPackageSummary = "frmItemPackageSummary";
	public static final String frmCopyFromLastOrder = "frmCopyFromLastOrder";
	public static final String frmCopyFromLastInvoice = "frmCopyFromLastInvoice";
	public static final String frmNewOrderOptions = "frmNewOrderOptions";
	public static final String frmNewInvoiceOptions = "frmNewInvoiceOptions";
	public static final String frmOrderHistory = "frmOrderHistory";
	public static final String frmNewGoodReturnOrderOptions = "frmNewGoodReturnOrderOptions";
	public static final String frmNewBadReturnOrderOptions = "frmNewBadReturnOrderOptions";
	// Order 2 Invoice
	public static final String frmOrder2InvoiceList = "frmOrder2InvoiceList";
	/**
	 * Order-to-invoice conversion screens: one key for the list and one for a single conversion.
	 */
	public static final String frmOrder2Invoice = "frmOrder2Invoice";
	// Task And Message
	public static final String frmAddMessage = "frmAddMessage";
	public static final String frmMessageList = "frmMessageList";
	/**
	 * Message screens: add, list and detail.
	 */
	public static final String frmMessageDetail = "frmMessageDetail";

	// Order List
	public static final String frmOrderSummary = "frmOrderSummary";
	/**
	 * Summary screen keys for orders and for invoices.
	 */
	public static final String frmInvoiceSummary = "frmInvoiceSummary";

	/**
	 * Result markers compared by exact text, so "ok" or "error" in another case would not match.
	 */
	public static final String RESULT_OK = "OK", RESULT_ERROR = "Error";
	/**
	 * A one-entry download pair in the same format as the lists below: the table and its parameter
	 * entry are each ended by ';', and each parameter name is followed by a comma.
	 */
	public static final String DNLD_VAN_STOCK_TABLE = "Int_dw_VanInvStock;";
	public static final String DNLD_VAN_STOCK_PARAM = "EmployeeId,;";

	/*********************************************************************
	 * //DOWNLOAD XML CONFIGURATION
	 ***************************************/
	public static final String PARTIAL_DNLD_TABLES = "DISTRIBUTORSTOCKINFO;CUSTOMERINFOPARTIAL;"
			+ "TEMPCUSTOMERPENDINGAMOUNT;";
	/**
	 * Entries line up by position with PARTIAL_DNLD_TABLES, three each: DISTRIBUTORSTOCKINFO takes
	 * DistributorCode, and CUSTOMERINFOPARTIAL and TEMPCUSTOMERPENDINGAMOUNT each take RouteList.
	 * Adding a table means adding a parameter entry at the same position.
	 */
	public static final String PARTIAL_DNLD_PARAM = "DistributorCode,;RouteList,;RouteList,;";

	/**
	 * Eleven tables. The matching PARTIAL_DNLD_ROUTE_PARAM also splits into eleven entries, so the
	 * two strings stay aligned.
	 */
	public static final String PARTIAL_DNLD_ROUTE_TABLES = "ITEMCATEGORY;ITEMSUBCATEGORY;"
			+ "ITEMMASTER;ITEMBOXDETAIL;ITEMGROUP;ITEMGROUPITEM;ITEMPRICELIST;PROMOTIONINFO;CUSTOMERGROUP;"
			+ "CUSTOMERGROUPCUSTOMER;GROUPPROMOTIONCALENDER;";

	/**
	 * Split on ';' this gives eleven entries. The first eight are empty, so ITEMCATEGORY through
	 * PROMOTIONINFO take no parameter, CUSTOMERGROUP and CUSTOMERGROUPCUSTOMER take RouteList, and
	 * GROUPPROMOTIONCALENDER takes none.
	 */
	public static final String PARTIAL_DNLD_ROUTE_PARAM = ";;;;;;;;RouteList,;RouteList,;;";

	/**
	 * Ten tables. DIST_EMP_PARAM gives nine EmployeeId entries followed by one empty entry, so
	 * every table except the last, GLOBAL, takes EmployeeId.
	 */
	public static final String DIST_EMP_TABLES = "EmployeeInfo;SalesTargetAchieveDetail;"
			+ "DistributorInfo;RouteInfo;EmpDistributor;DistributorRoute;ApplicationSetup;OUTUSERLOGINLOGOUTDETAIL;"
			+ "TOURPLANGLOBAL;GLOBAL;";
	/**
	 * The trailing ";;" closes the ninth EmployeeId entry and then an empty tenth entry; dropping
	 * one ';' would shift the tenth table out of alignment.
	 */
	public static final String DIST_EMP_PARAM = "EmployeeId,;EmployeeId,;EmployeeId,;EmployeeId,;EmployeeId,;"
			+ "EmployeeId,;EmployeeId,;EmployeeId,;EmployeeId,;;";

	/**
	 * The full route download list, in the same ';'-separated form as the partial lists. Each
	 * table here needs a matching entry at the same position in DNLD_ROUTE_PARAM, so inserting a
	 * table in the middle shifts every later parameter.
	 */
	public static final String DNLD_ROUTE_TABLES = "ITEMCATEGORY;ITEMSUBCATEGORY;ITEMMASTER;ITEMBOXDETAIL;ITEMGROUP;ITEMGROUPITEM;ITEMPRICELIST;"
			+ "CUSTOMERINFO;CUSTOMERSCHEDULDE;PROMOTIONINFO;CUSTOMERPROMOTIONCALENDER;TAX;CUSTOMER_ITEM_TAX;"
			+ "CUSTITEMGROUPAUTH;SURVEYMASTER;QUESTIONMASTER;QUESTIONPOSSIBLEANSWER;SURVEYQUESTIONS;CUSTOMERSURVEYLIST;"
			+ "RACKINFO;PLANOGRAM_MASTER;CUSTOMER_RACK;PLANOGRAM_DETAIL;TASKINFO;MESSAGEINFO;DISTRIBUTORSTOCKINFO;"
			+ "DOCUMENTMASTER;BANKDETAIL;SUGGESTEDORDERHEADER;SUGGESTEDORDERDETAIL;"
			+ "OUTORDERORINVOICEHEADER;OUTORDERORINVOICEDETAIL;OUTORDERORINVOICEBOXDETAIL;OUTORDERORINVOICEPROMOTIONDETAIL;"
			+ "OUTBUYXGETYFREEPROMOTIONDETAIL;EMAILPARAMETER;SMSPARAMETER;SALESHISTORY;COUNTRY;STATE;CITY;"
			+ "OUTINVENTORYHEADER;OUTINVENTORYDETAIL;CUSTOMERGROUP;CUSTOMERGROUPCUSTOMER;GROUPPROMOTIONCALENDER;"
			+ "CUSTOMERDISCOUNTINFO;TEMPCUSTOMERPENDINGAMOUNT;DEVICEAPPSETUP;AREA;DOCUMENTFORMATMASTER;VANLOADSTOCK;"
			+ "LEADMASTER;CHEQUESTATUSDETAILS;CUSTOMERITEMPRICELIST;ROUTEAREAMAP;"
			+ "OrderHistoryHeader;OrderHistoryDetail;OutExpensesNewDO;OutCustomerVisitDetail;";

	/**
	 * An entry can name more than one parameter, each followed by a comma; "RouteList,EmployeeId,"
	 * is one such entry. Empty entries mean the table at that position takes no parameter.
	 */
	public static final String DNLD_ROUTE_PARAM = ";;;;;;;RouteList,;RouteList,EmployeeId,"
			+ ";;RouteList,;;RouteList,;RouteList,;;;;;RouteList,;;;"
			+ "RouteList,;;RouteList,;RouteList,;DistributorCode,;;;RouteList,;RouteList,;RouteList,;"
			+ "RouteList,;RouteList,;RouteList,;RouteList,;;;RouteList,;RouteList,;RouteList,;RouteList,;EmployeeId,"
			+ "RouteList,;EmployeeId,RouteList,;RouteList,;RouteList,;;;RouteList,;;RouteList,;;;EmployeeId;"
			+ "RouteList,;;RouteList,;EmployeeId,RouteList,;EmployeeId,RouteList,;;RouteList,;";

	// ANDROID FEATURES
	public static final String DNLD_ANDROID_FEATURES = "AndriodFeatures;";

	// REPORTS CHART TABLES
	public static final String DNLD_REPORT_ND_CHART_TABLES = "TopFiveOrder;TopFiveItemsByAmntOrder;TopFiveItemsByQtyOrder;"
	        + "TopFiveCollection;TopFiveItemCategoryByQty;TopFiveInvoice;TopThreeNoSalesReason;TopFiveItemsByAmntInvoice;TopFiveItemsByQtyInvoice;MadeVsProductiveCalls;";

	/**
	 * Ten RouteList entries, one for each of the ten chart tables in DNLD_REPORT_ND_CHART_TABLES,
	 * from TopFiveOrder through MadeVsProductiveCalls.
	 */
	public static final String DNLD_REPORT_ND_CHART_TABLES_PARAMS = "RouteList,;RouteList,;RouteList,;RouteList,;"
	        + "RouteList,;RouteList,;RouteList,;RouteList,;RouteList,;RouteList,;";

	// DEVICE CONFIGURATION TABLE
	public static final String UPLOAD_DEVICE_CONFIG_TABLE = "DeviceConfiguration#";

	/*****************************************************************************
	 * //INVENTORY
	 ****************************************************************************/
	public static final String frmSuggestedOrder = "frmSuggestedOrder";
	/**
	 * Inventory screen keys; the physical-counting key has a separate summary key below it.
	 */
	public static final String frmVanInterfaceStockLoad = "frmVanInterfaceStockLoad";
	public static final String frmPhysicalCounting = "frmPhysicalCounting";
	public static final String frmPhysicalInventorySummary = "frmPhysicalInventorySummary";

	// *********** Free Item View ***********//
	public static final String frmSelectFreeItem = "frmSelectFreeItem";
	/**
	 * Screen key for the stock summary, kept apart from frmSelectFreeItem just above.
	 */
	public static final String frmStockSummary = "frmStockSummary";

	/*****************************************************************************
	 * //FULL UPLOAD
	 ****************************************************************************/
	public static final String TBL_OUTRACK = "OutRack";
	/**
	 * Outgoing table names. Each also appears, joined with '#', in FULL_UPLOAD_REQ_TABLE, so
	 * renaming one means editing both.
	 */
	public static final String TBL_OUTSURVEY = "OutSurvey";
	public static final String TBL_OUTEXPENSE = "OutExpenses";
	public static final String TBL_OUTSETTLEMENT_DOCUMENT = "OutSettlmentDocument";
	public static final String TBL_MESSAGEINFO = "MessageInfo";
	public static final String TBL_OUTBUYXGETY_PROMO_DETAIL = "OutBuyXGetYFreePromotionDetail";
	public static final String TBL_DISTRIBUATORSTOCK_INFO = "DistributorStockInfo";
	/**
	 * The value is the exact table name and is matched character for character by SQLite and by
	 * the upload lists.
	 */
	public static final String TBL_OUTATTENDANCEINFO = "OutAttendaceInfo";
	public static final String TBL_OUTUNSERVICED_CUST = "OutUnServicedCustomers";
	public static final String TBL_ROUTEINFO = "RouteInfo";
	public static final String TBL_ORDER_HISTORY_HEADER = "OrderHistoryHeader";
	public static final String TBL_OUTUSERLOGINLOGOUTDETAILS = "OutUserLoginLogoutDetail";
	/**
	 * Holds the same table name as TBL_INTRNLAPPSTAT further down; both fields refer to one table.
	 */
	public static final String TBL_INTERNALAPPSESSION = "InternalAppSession";

	/**
	 * A single asterisk character held as a String.
	 */
	public static final String ASTERISK = "*";

	/**
	 * Upload lists separate table names with '#' and end with one, so splitting on "#" yields the
	 * names; a String.split call also drops the trailing empty entry.
	 */
	public static final String FULL_UPLOAD_REQ_TABLE = "DocumentMaster#DeviceConfiguration#OutInventoryHeader#OutInventoryDetail"
	        + "#OutOrderOrInvoiceHeader#OutOrderOrInvoiceDetail" + "#OutOrderOrInvoiceBoxDetail#OutOrderOrInvoicePromotionDetail"
	        + "#OutBuyXGetYFreePromotionDetail#OutAttendaceInfo#OutBankDeposit"
	        + "#OutCollectionHeader#OutCollectionDetail#OutCustomerVisitDetail"
	        + "#OutExpenses#OutFeedBack#OutPosStock#OutRack#OutRouteInfo"
	        + "#OutSequenceChange#OutSessionControl#OutSettlmentDocument"
	        + "#OutSurvey#OutUnServicedCustomers#MessageInfo#CustomerInfo#TaskInfo#VanStock#GPSTrack#LeadMaster#"
	        + "CustomerItemImage#" + "EmployeeInfo#ChequeStatusDetails#OutTourPlanVisited#OutTourPlanUpdated#OutExpensesNew#";
	/*****************************************************************************
	 * //UPLOAD
	 ****************************************************************************/
	public static final String UPLOAD_RECEIPT_REQ_TABLE = "DocumentMaster#CustomerInfo#OutCollectionHeader#OutCollectionDetail#OutSessionControl#";
	/**
	 * The stock upload sends VanStock together with OutSessionControl; the receipt, order and load
	 * lists also end with OutSessionControl.
	 */
	public static final String UPLOAD_STOCK_REQ_TABLE = "VanStock#OutSessionControl#";

	/**
	 * A char, not a String: DOUBLE_QUOTE + DOUBLE_QUOTE is int arithmetic (34 + 34 = 68), while ""
	 * + DOUBLE_QUOTE gives the one-character string.
	 */
	public static final char DOUBLE_QUOTE = '"';
	/**
	 * A String holding one single quote, the SQL literal delimiter; a value that contains it must
	 * have the quote doubled before it is placed inside a quoted SQL literal.
	 */
	public static final String QUOTE = "'";

	/**
	 * Key names for per-customer visit values such as transaction count, start time, visit number
	 * and a served flag.
	 */
	public final static String SP_CUST_TRANSACTION_COUNT = "SP_CUST_TRANSACTION_COUNT";
	public final static String SP_CUST_START_VISIT_TIME = "SP_CUST_START_VISIT_TIME";
	public final static String SP_CUST_VISIT_NUMBER = "SP_CUST_VISIT_NUMBER";
	public final static String SP_IS_CUST_SERVED = "SP_IS_CUST_SERVED";

	/**
	 * A marker string compared by exact text.
	 */
	public final static String EXCEPTION = "EXCEPTION";

	// *************** Service URL **********************//
	public static String SERVICE_URL = "";
	/**
	 * The service URLs are not final, so code can set them at runtime and every reader sees the
	 * latest assignment.
	 */
	public static String DOWNLOAD_URL = "";
	/**
	 * Holds the licence service location; non-final like the two URLs above it.
	 */
	public static String LICENSE_URL = "";
	/**
	 * Final, unlike the URLs above, so it stays fixed while they can be reassigned.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";

	// ====Configurable Export Menu Items ================//
	public static final String frmSalesMenu = "frmSalesMenu";
	/**
	 * Sales and returns menu keys, each holding its own field name as text.
	 */
	public static final String frmReturnsMenu = "frmReturnsMenu";
	// ==========Export =========//
	public static final String frmExpenses = "frmExpenses";
	/**
	 * Screen keys for expenses and planogram.
	 */
	public static final String frmPlanogram = "frmPlanogram";

	public static final String frmSurveyList = "frmSurveyList";
	public static final String frmUnservicedCust = "frmUnservicedCust";
	/**
	 * Screen key for depositing collections.
	 */
	public static final String frmDepositCollections = "frmDepositCollections";

	public static final String frmPromotions = "frmPromotions";
	/**
	 * Promotion list and promotion detail keys.
	 */
	public static final String frmPromotionsDetail = "frmPromotionsDetail";

	public static final String frmLoadRequest = "frmLoadRequest";
	public static final String frmRack = "frmRack";
	public static final String frmSequencechange = "frmSequencechange";
	/**
	 * Screen keys for load request, rack, sequence change and inventory.
	 */
	public static final String frmInventory = "frmInventory";

	// ========= Promotion =========//
	public final static int PROMO_MESSAGE = 54;

	// ==========Return Export =========//
	public static final String frmReturns = "frmReturns";
	/**
	 * Return screen keys; bad and good returns each have separate invoice and order keys.
	 */
	public static final String frmBadReturnsInvoice = "frmBadReturnsInvoice";
	public static final String frmBadReturnsOrder = "frmBadReturnsOrder";
	public static final String frmGoodReturnsOrder = "frmGoodReturnsOrder";
	/**
	 * Good-return invoice screen key, last of the four return keys.
	 */
	public static final String frmGoodReturnsInvoice = "frmGoodReturnsInvoice";

	// ========== Task Setting Visibility =========//
	public static final String frmActionList = "frmActionList";

	// ========== Tasks Constants =========//
	public final static int ADD_OPERATION = 111;
	/**
	 * The add, edit and view codes are 111, 222 and 333; code that branches on the operation
	 * compares against these ints.
	 */
	public final static int EDIT_OPERATION = 222;
	public final static int VIEW_OPERATION = 333;

	/**
	 * Same table name as TBL_INTERNALAPPSESSION, so either field names the same table.
	 */
	public final static String TBL_INTRNLAPPSTAT = "InternalAppSession";
	/**
	 * Also listed in FULL_UPLOAD_REQ_TABLE and in the route download list as LEADMASTER; SQLite
	 * table names ignore case, so both spellings reach one table.
	 */
	public final static String TBL_LEADMASTER = "LeadMaster";

	/**
	 * Key string "routeIDs"; the download parameter lists use the separate name RouteList.
	 */
	public final static String routeIDs = "routeIDs";
	/**
	 * Log tag text.
	 */
	public static final String TAG_DEBUG = "DEBUG";

	/*********************************************************************
	 * //Expense Visibility Parameters Start
	 ***************************************/

	public static final int APPLY_PROMOTIONS = 133;
	/**
	 * These ints are visibility parameter identifiers. Within this block and the transaction block
	 * below each value differs from the others, so they can be told apart.
	 */
	public static final int CUST_SERVICE_FREQ = 12;
	public static final int CUST_PAY_TYPE = 13;
	public static final int TRANSACTION_TYPE = 11;
	/**
	 * Ends the first visibility block; these identifiers are final ints and can be used as switch
	 * case labels.
	 */
	public static final int CUST_TAX_MASTER_KEY = 52;
	/*****************************************************************************
	 * //Expense Visibility Parameters End
	 ****************************************************************************/
	/*****************************************************************************
	 * //Transaction Visibility Parameters Start
	 ****************************************************************************/
	public static final int PAYMENT_MODE = 65;
	/**
	 * Transaction visibility identifiers; like the block above, they are final ints with distinct
	 * values.
	 */
	public static final int RETURN_REASON = 64;
	public static final int UNSERVICED_REASON = 6;
	public static final int RECEIPT_TYPE = 61;
	public static final int CAPUTRE_SIGNATURE = 123;
	public static final int LEAD_SOURCE = 70;
	public static final int LEAD_STATUS = 71;
	public static final int TALLY_CASH_ACCOUNT = 58;
	/**
	 * Ends the transaction visibility block; the two tally values sit next to each other at 58 and
	 * 59.
	 */
	public static final int TALLY_SALES_ACCOUNT = 59;

	/*****************************************************************************
	 * //Transaction Visibility Parameters End
	 ****************************************************************************/

	public static final int EXPENSE_TYPE = 9;
	/**
	 * Two more final int identifiers, kept outside the visibility blocks.
	 */
	public static final int UOM = 18;
	/**
	 * A java.text pattern for year-month-day with zero padding.
	 */
	public final static String SERVICE_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * The single space joined into DATE_TIME_FORMAT_FOR_DB below.
	 */
	public final static String BLANCK_SPACE = " ";
	/* Receipt Alignment Constants */
	public final static int ALIGN_LEFT = 2, ALIGN_RIGHT = 3, ALIGN_CENTER = 1;

	/*******************************************************************
	 * //Transaction Dates constants
	 *********************************************************************/

	public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * CustomerInfo is also part of the receipt, order and full upload lists.
	 */
	public static final String TBL_CUSTOMERINFO = "CustomerInfo";
	/**
	 * Also downloaded in both the partial and the full route lists, as TEMPCUSTOMERPENDINGAMOUNT.
	 */
	public static final String TBL_TEMPCUSTOMERPENDINGAMOUNT = "TempCustomerPendingAmount";
	/*****************************************************************************
	 * //Sales Men Fixed input string Type
	 ****************************************************************************/
	public final static String customer_msg_input_type = "1";
	/**
	 * Both message input types hold "1".
	 */
	public final static String salesman_msg_input_type = "1";

	/*****************************************************************************
	 * //DATABASE RELATED TABLE CONSTANTS START
	 ****************************************************************************/
	public final static String TBL_CHEQUEDESTATUSDETAIL = "ChequeStatusDetails";

	/**
	 * The print result codes have opposite signs, 1000 for success and -1111 for failure, so a
	 * caller can test either sign or equality.
	 */
	public final static int PRINT_SUCCESS = 1000;
	public final static int PRINT_FAIL = -1111;

	/*****************************************************************************
	 * // Product Catalogue
	 ****************************************************************************/
	public final static String PARAM_CATALOGUEID = "CatalogueId",
			PARAM_CATALOGUENAME = "CatalogueName",
			PARAM_PRODUCT_NUMBER = "ProductNumber";

	/**
	 * Two catalogue tables; CATALOGUE_TBL_PARAMS ";;" gives two empty entries, so neither table
	 * takes a parameter.
	 */
	public final static String CATALOGUE_TBLS = "PRODUCTCATALOGUEMASTER;PRODUCTCATALOGUEDETAIL;";
	public final static String CATALOGUE_TBL_PARAMS = ";;";

	/**
	 * The order and invoice table names also appear in UPLOAD_ORDER_REQ_TABLE and
	 * FULL_UPLOAD_REQ_TABLE.
	 */
	public final static String TBL_OUTORDERINVOICE_HEADER = "OutOrderOrInvoiceHeader";
	public final static String TBL_OUTORDERINVOICE_DETAIL = "OutOrderOrInvoiceDetail";
	public final static String TBL_OUTORDERINVOICE_BOX_DETAIL = "OutOrderOrInvoiceBoxDetail";
	public final static String TBL_OUTORDERINVOIC_PROMO_DETAIL = "OutOrderOrInvoicePromotionDetail";
	public final static String TBL_OUTCOLLECTION_DETAIL = "OutCollectionDetail";

	/**
	 * Shares the OutExpensesNew name used in FULL_UPLOAD_REQ_TABLE.
	 */
	public final static String TBL_OUTNEWEXPENSE = "OutExpensesNew";
	public final static String TBL_OUTCOLLECTION_HEADER = "OutCollectionHeader";
	/**
	 * A table name held as a constant like the others.
	 */
	public final static String TBL_Internallast5OrdersDO = "Internallast5Orders";

	/*******************************************************************
	 * //Transaction Dates Format Configurable
	 *********************************************************************/
	public final static String DISPLAY_DATE_FORMAT = "dd-MMM-yyyy";
	/**
	 * A 12-hour clock (hh) with an AM/PM marker (a); the 24-hour HH is used in TIME_FORMAT and
	 * DATEFORMAT instead.
	 */
	public final static String PRINT_DATE_FORMAT = "dd-MM-yyyy hh:mm a";
	public final static String DATE_FORMAT = "MM/dd/yyyy";
	public final static String PWD_DATE_FORMAT = "yyyyMMdd";
	/**
	 * Same pattern as DATE_FORMAT, month first.
	 */
	public final static String DOWNLOAD_DATE_FORMAT = "MM/dd/yyyy";
	public final static String DISPLAY_TIME_FORMAT = "hh:mm a";
	/**
	 * Uses SQLite strftime codes, not java.text letters, so it belongs in SQL text rather than in
	 * SimpleDateFormat.
	 */
	public final static String DATE_FORMAT_FOR_DB = "%d/%m/%Y";
	public final static String TIME_FORMAT = "HH:mm:ss";
	/**
	 * A compile-time concatenation that gives "%d/%m/%Y HH:mm:ss": strftime date codes, a space,
	 * then java.text time letters.
	 */
	public final static String DATE_TIME_FORMAT_FOR_DB = DATE_FORMAT_FOR_DB
			+ BLANCK_SPACE + TIME_FORMAT;

	/*******************************************************************
	 * //Global Database Constants
	 *********************************************************************/
	public final static String NA = "Not Available";
	/**
	 * Display text held as a constant.
	 */
	public final static String RET_TYPE_PHYS_COUNTING = "Physical Counting";

	/*******************************************************************
	 * //Global Constants
	 *********************************************************************/
	public final static String STRING_BLANK = "";
	/**
	 * Transaction subtypes held as upper-case text and compared exactly.
	 */
	public final static String TRANS_SUBTYPE_FRESH = "FRESH";
	public final static String TRANS_SUBTYPE_STALE = "STALE";
	public final static String TRANS_SUBTYPE_DAMAGE = "DAMAGE";

	/*******************************************************************
	 * //Report Heading titles for Orders and Invoices
	 *********************************************************************/
	public final static String TITLE_ORDER_HISOTRY = "Order History";
	/**
	 * Report titles shown as headings.
	 */
	public final static String TITLE_GOOD_RETURN_ORDER_HISOTRY_DETAIL = "Good Return Order History Detail";
	public final static String TITLE_BAD_RETURN_ORDER_HISOTRY_DETAIL = "Bad Return Order History Detail";
	public final static String TITLE_BAD_RETURN_INVOICE_HISOTRY_DETAIL = "Bad Return Invoice History Detail";
	public final static String TITLE_GOOD_RETURN_INVOICE_HISOTRY_DETAIL = "Good Return Invoice History Detail";
	public final static String TITLE_ORDER_HISOTRY_DETAIL = "Order History Detail";
	public final static String TITLE_INVOICE_HISOTRY_DETAIL = "Invoice History Detail";

	/*******************************************************************
	 * //Vital Constants for Printing Invoice
	 *********************************************************************/
	public final static String RET_TYPE_NEW_ORDER = "New";
	/**
	 * Return type labels used when printing; each holds its own text and is compared exactly.
	 */
	public final static String RET_TYPE_NEW = "";
	public final static String RET_TYPE_GOOD_RETRN = "Good Return";
	public final static String RET_TYPE_GOOD_RETURN_ORDER = "Good Return Order";
	public final static String RET_TYPE_BAD_RETRN = "Bad Return";
	public final static String RET_TYPE_BAD_RETURN_ORDER = "Bad Return Order";
	public final static String RET_TYPE_ORDER2INVOICE = "Order2Invoice";
	public final static String RET_INVOICE_GOOD = "Good Return Invoice";
	public final static String RET_INVOICE_BAD = "Bad Return Invoice";
	/**
	 * Print labels for distributor stock and load product.
	 */
	public final static String RET_TYPE_DIST_STOCK = "Distributor Stock";
	public final static String RET_TYPE_LOAD_PRDCT = "Load Product";
	public static final String LABEL_BLANCK = "";
	public static final String LABEL_BLANK = "";

	/*******************************************************************
	 * //Intent Keys
	 *********************************************************************/
	public static final int SCAN_ITEMS = 3000;
	/**
	 * A three-character separator. If passed to String.split it is read as a regular expression,
	 * where '$' is an anchor, so it must be quoted first with Pattern.quote.
	 */
	public static final String JSONSeparator = "#$#";
	/*******************************************************************
	 * //Parsing Constants
	 *********************************************************************/
	public static final String DOWNLOAD_FILE = "DownloadJSON.txt";
	/**
	 * File names for the downloaded and uploaded JSON text.
	 */
	public static final String UPLOAD_FILE = "UploadJSON.txt";
	public static final String PARSING_FAILED = "Parsing Failed";
	/**
	 * Serialized file names, sharing the .ser suffix with localFile.
	 */
	public static final String LocalAllItemNumbersList = "ItemNumbers.ser";
	public static final String LocalAllItemsDataList = "Data.ser";

	/*******************************************************************
	 * //Attendance
	 *********************************************************************/
	public static final String UPLD_ATTENDANCE_TBL = "OutOnOffDutyDetail#";
	/**
	 * UPLD_ATTENDANCE_TBL above is this same table name with the '#' terminator that upload lists
	 * use.
	 */
	public static final String TBL_OutOnOffDutyDetail = "OutOnOffDutyDetail";
	/**
	 * The separator and terminator in every upload table list in this class.
	 */
	public static final String HASH = "#";

	/*******************************************************************
	 * //Van Auto Stock Upload Integration
	 *********************************************************************/
	public static int VAN_STOCK_UPLOAD = 403;

	/*******************************************************************
	 * //Overselling
	 *********************************************************************/
	public final static String QUERY_OVERSELL_INVENTORY = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, "
	        + "ItemMaster.Price, ItemMaster.ItemDescription AS qty, "
	        + "ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, "
	        + "ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster where CategoryCode='(categoryCode)' AND SubCategoryCode='(subCategoryCode)'";

	/**
	 * A single-table upload list in the '#'-terminated form.
	 */
	public static final String UPLOAD_VAN_STOCK_TABLE = "VanLoadStock#";

	/**
	 * Shared mutable state, null until some code assigns a Location; readers must handle null.
	 */
	public static Location lastLocation = null;
	/**
	 * Shared formatter that keeps at most two fraction digits and drops trailing zeros: 3.456
	 * becomes "3.46" and 2.0 becomes "2". It uses the default locale's symbols and HALF_EVEN
	 * rounding.
	 */
	public static DecimalFormat df = new DecimalFormat("#.##");

	/*******************************************************************
	 * // Applciation Name
	 *********************************************************************/
	public static final String APP_NAME = "ZOOM";
	/**
	 * Two distinct preference name strings.
	 */
	public static final String APP_PREF_NAME = "appPrefs";
	public static final String prefsName = "ZoomAPP";

	/**
	 * Item list for one category and subcategory. The price is the price-list price in force now;
	 * otherwise NewPrice once NewPriceDate has passed; otherwise Price. For example, Price 10,
	 * NewPrice 11 and a past NewPriceDate give 11. A NULL date makes the CASE fall to Price,
	 * giving 10. An item qualifies if it is in one of the listed groups or ITemAvailableForAll =
	 * 1. The ItemBoxDetail join only orders rows by box, and DISTINCT merges the repeats. Every
	 * '(token)' must be replaced before the query runs.
	 */
	public static final String QUERY_ITEMS = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription,"
	        + " itm_mst.Price as price,  itm_mst.ItemDescription AS qty,"
	        + " itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure "
	        + "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,"
	        + "ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
	        + "FROM ItemMaster left outer join ItemPriceLIst on "
	        + "ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
	        + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
	        + ")itm_mst"
	        + " left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
	        + "WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN "
	        + "('(ItemGroupNoList)')))" + "OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'"
	        + "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";

	/**
	 * Returns every tax row for the customer and item tax numbers whose effective window includes
	 * now, ordered by taxSequenceNumber, so several taxes can come back in sequence order.
	 */
	public static final String QUERY_GET_TAX = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)'"
	        + " and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber "
	        + "AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) "
	        + "ORDER BY Customer_Item_tax.taxSequenceNumber";
	/*******************************************************************
	 * // DB Name
	 *********************************************************************/
	public static String DB_PATH = "data/data/com.seltator.zoom/databases/";
	/**
	 * The path and database name are non-final and can be reassigned at runtime.
	 */
	public static String DB_NAME = "ZooM_v6.db";

	/**
	 * Folder names that start with '/', ready to append to a base directory.
	 */
	public static String UPLOAD_XML_PATH = "/uploadXML";
	public static String UPDATE_BACKUP_TBL = "/updateBackup";

	 public static final String COMMA = ";";
	 /**
	  * Log file names for the logger and the application log.
	  */
	 public static final String LOGGER = "LOGGER.txt";
	 public static final String APP_LOG_FILE = "ApplicationLog.txt";
	/*******************************************************************
	 * //Transaction Upload
	 *********************************************************************/
	public static int TRANSACTION_UPLOAD = 356 , RECEIPT_UPLOAD = 402;

	/**
	 * Two final activity identifiers, 0 and 1.
	 */
	public static final int START_ROUTE_ACTIVITY = 0,
	        CUST_LIST_ACTIVITY = 1;

	public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

	/**
	 * Two adjacent final codes, 2000 and 2001, one for camera and one for gallery.
	 */
	public static final int CAMERA_REQUEST = 2000;
	public static final int GALLERY_REQUEST = 2001;

	/**
	 * Request method selector: 0 for GET and 1 for POST.
	 */
	public static final int HTTP_GET = 0, HTTP_POST = 1;

	/**
	 * Non-final upload codes with distinct values, 355 to 359 and 400 to 401; like the others
	 * above, they cannot be switch labels.
	 */
	public static int FULL_UPLOAD = 355, LOAD_REQ = 357, LOAD_UNLOAD = 358,
	        CUST_VISIT_UPLOAD = 359, STOCK_UPLOAD = 400,
	        DEVICE_CONFIG_UPLOAD = 401;
	/**
	 * A final retry count of three.
	 */
	public static final int NUMBER_OF_RETRY = 3;

	/**
	 * A document type number held as a final int.
	 */
	public static final int ENDROUTE_DOC_TYPE = 13;
	/**
	 * Two tables with two RouteList entries; the table string has no trailing ';', while the
	 * parameter string ends in one.
	 */
	public static final String DNLD_ORDER_HISTORY = "OrderHistoryHeader;OrderHistoryDetail";
	public static final String DNLD_ORDER_PARAMS = "RouteList,;RouteList,;";
	/**
	 * LOAD_UNLOAD_REQ_TABLE and LOAD_REQ_TABLE hold identical lists: inventory header, inventory
	 * detail and OutSessionControl.
	 */
	public static final String LOAD_UNLOAD_REQ_TABLE = "OutInventoryHeader#"
	        + "OutInventoryDetail#" + "OutSessionControl#";
	public static final String LOAD_REQ_TABLE = "OutInventoryHeader#"
	        + "OutInventoryDetail#" + "OutSessionControl#";

	/**
	 * The order upload sends the document master, customers, order and invoice header and detail,
	 * box and promotion details, buy-x-get-y details, then session control.
	 */
	public static final String UPLOAD_ORDER_REQ_TABLE = "DocumentMaster#CustomerInfo#OutOrderOrInvoiceHeader#OutOrderOrInvoiceDetail#"
	        + "OutOrderOrInvoiceBoxDetail#OutOrderOrInvoicePromotionDetail#OutBuyXGetYFreePromotionDetail#OutSessionControl#";

	/*******************************************************************
	 * // Config File Setup
	 *********************************************************************/
	public static final String CONFIG_XML = "config.xml";

	/**
	 * Upload name for login, followed by a query that returns DeviceId from every
	 * DeviceConfiguration row, since it has no WHERE clause.
	 */
	public static final String UPLOAD_LOGIN_TABLE = "login";
	public final static String QUERY_GET_DEVICE_ID = "select DeviceId from DeviceConfiguration";
	/**
	 * A day status code held as text.
	 */
	public final static String DAY_STATUS = "84";
	/**
	 * Holds the same table name as TBL_DISTRIBUATORSTOCK_INFO.
	 */
	public static final String UPLOAD_DISTRIBUTOR_INFO = "DistributorStockInfo";

	/**
	 * Like QUERY_ITEMS but across all categories. It adds GroupCode and UnitesPerItem, excludes
	 * items whose ItemType equals '(PromotionalItemType)', and sorts by ItemSequence.
	 * '(ItemGroupNoList)' sits inside IN ('...'), so a list of several groups is written as
	 * G1','G2, which gives IN ('G1','G2').
	 */
	public final static String QUERY_FETCHALL = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription"
	        + " as itemDescription,itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure "
	        + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,"
	        + "ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price"
	        + " ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
	        + "FROM ItemMaster left outer join ItemPriceLIst on "
	        + "ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' "
	        + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) where ItemMaster.ItemType != '(PromotionalItemType)'"
	        + ") itm_mst"
	        + " left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber "
	        + "WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber "
	        + "IN ('(ItemGroupNoList)')))"
	        + "OR (itm_mst.ITemAvailableForAll = 1) ) ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

	/* Free Item with Price List */
	public final static String QUERY_FREE_ITEMS_WITH_PRICELIST = "SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,"
	        + "0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,"
	        + "itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock "
	        + "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, "
	        + "ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) "
	        + "AS Price "
	        + "FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber "
	        + " AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now'))"
	        + " AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst INNER JOIN "
	        + "ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber "
	        + "='(itemGroupNumber)' LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";

	/**
	 * Invoiceable items in one category and subcategory. The inner join keeps only items with a
	 * stock row where VANFreshStock > 0. The price is the price-list price, otherwise
	 * ItemMaster.Price; NewPrice is not considered in this query.
	 */
	public final static String QUERY_INVOICE_SALES = "SELECT DISTINCT itm_mst.ItemNumber as ItemNumber, itm_mst.ItemDescription as ItemDescription,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as SubCategoryCode, itm_mst.Price as Price, itm_mst.VANFreshStock as VANFreshStock ,"
	        + "itm_mst.itemTaxNumber as itemTaxNumber,itm_mst.UnitOfMeasure as unitOfMeasure "
	        + "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,ItemMaster.Price) Price ,"
	        + " ItemMaster.itemTaxNumber,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber,InternalStockInfo.VANFreshStock "
	        + "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.pricelistnumber='(priceListNumber)' "
	        + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',Date('now')) "
	        + " AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',Date('now')) "
	        + "INNER JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber where (InternalStockInfo.VANFreshStock > 0) )itm_mst WHERE (itm_mst.ItemNumber IN "
	        + "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (itm_mst.ITemAvailableForAll = 1)) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)' ORDER BY itm_mst.ItemNumber";

	/**
	 * All invoiceable non-promotional items, ordered by ItemSequence. Stock rows are joined on
	 * GroupCode rather than ItemNumber, so an item qualifies when any stock row for its group has
	 * VANFreshStock > 0. DISTINCT folds the repeated rows this join can produce.
	 */
	public final static String QUERY_INVOICE_FETCHALL = "SELECT DISTINCT itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,"
	        + "itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as SubCategoryCode, itm_mst.Price as Price, itm_mst.VANFreshStock as VANFreshStock ,"
	        + "itm_mst.itemTaxNumber as itemTaxNumber,itm_mst.UnitOfMeasure as unitOfMeasure "
	        + "FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemSequence, ItemMaster.ItemDescription, ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price"
	        + " , ItemMaster.itemTaxNumber,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber,InternalStockInfo.VANFreshStock "
	        + "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.pricelistnumber='(priceListNumber)' "
	        + "and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',Date('now')) "
	        + " AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',Date('now')) "
	        + "INNER JOIN InternalStockInfo ON ItemMaster.GroupCode = InternalStockInfo.GroupCode where (InternalStockInfo.VANFreshStock > 0) and ItemMaster.ItemType != '(PromotionalItemType)' "
	        + ")itm_mst WHERE (itm_mst.ItemNumber IN "
	        + "(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber "
	        + "IN ('(ItemGroupNoList)'))) "
	        + " OR (itm_mst.ITemAvailableForAll = 1)) ORDER BY itm_mst.ItemSequence";

	/**
	 * Items in one free-item group. The comma joins act as inner joins, so an item with no
	 * InternalStockInfo row is left out.
	 */
	public final static String QUERY_INVOICEFREE_ITEMS = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, ItemMaster.ItemDescription AS qty,"
	        + "InternalStockInfo.VANFreshStock, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode "
	        + "FROM ItemMaster,ItemGroupItem,InternalStockInfo WHERE ItemGroupItem.ItemGroupNumber='(itemGroupNumber)' "
	        + "and ItemMaster.ItemNumber=ItemGroupItem.ItemNumber and ItemMaster.ItemNumber=InternalStockInfo.ItemNumber";

	// All orders
	public final static String QUERY_GET_ORDERSUMMARY = "select outorderorinvoiceheader.customerNumber as CUSTOMERNO, outorderorinvoiceheader.DocNumber as DOCNO, DocumentMaster.DocumentDescription AS DOCUMENT_TYPE,"
	        + "outorderorinvoiceheader.NetAmount  as NETAMT, outOrderorInvoiceHeader.DeliveryDate as DEL_DATE from outorderorinvoiceheader "
	        + "INNER JOIN DocumentMaster ON DocumentMaster.TRANSACTIONTYPE = outOrderorInvoiceHeader.TransactionType "
	        + "where (OutOrderOrInvoiceHeader.EmployeeNumber = '(empNumber)') AND (OutOrderOrInvoiceHeader.RouteNumber = '(routeNumber)') "
	        + " and outorderorinvoiceheader.deleted = 0 and outorderorinvoiceheader.transactiontype IN(1,2,3) and outorderorinvoiceheader.status = 1 ORDER BY OutOrderOrInvoiceHeader.CustomerNumber,OutOrderOrInvoiceHeader.TransactionType,OutOrderOrInvoiceHeader.CreationDateTime";

	/**
	 * Items authorized for the customer through CustItemGroupAuth with the given key, plus items
	 * available to all, limited to one category and subcategory. No price list is applied;
	 * ItemMaster.Price is returned as is.
	 */
	public final static String QUERY_BAD_RETURNS = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, "
	        + "ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode "
	        + "FROM ItemMaster WHERE  (ItemMaster.ItemNumber IN(SELECT     itemgroupitem.ItemNumber "
	        + "FROM CustItemGroupAuth INNER JOIN "
	        + "itemgroupitem ON CustItemGroupAuth.ItemGroupNumber = itemgroupitem.ItemGroupNumber "
	        + "WHERE  ((CustItemGroupAuth.CustItemAuthKey='(custAuthKey)'))) OR (ItemMaster.ITemAvailableForAll = 1)) and ItemMaster.CategoryCode='(categoryCode)' "
	        + "and ItemMaster.SubCategoryCode='(subCategoryCode)'ORDER BY ItemMaster.ItemNumber";

	/*******************************************************************
	 * // Customer Discount Queries For Applying Discounts
	 *********************************************************************/
	public final static String QUERY_GET_DISCOUNT_BY_DAYS = "SELECT * FROM CustomerDiscountInfo where DiscountType=1 and DiscountAssignType=1 and CustomerBusinessType=(businessType) and Days>=(days) UNION SELECT cd.* FROM CustomerDiscountInfo cd,CustomerGroupCustomer cg where cd.DiscountType=1 and cd.DiscountAssignType=2 and Cd.CustomerGroup = cg.CustomerGroupID and cg.customernumber ='(customerNumber)' and Days>=(days) UNION SELECT * FROM CustomerDiscountInfo where DiscountType=1 and DiscountAssignType=3 and Days>=(days) order by DiscountAssignType,Days limit 1";
	/**
	 * Picks one discount from business-type rows (DiscountAssignType 1), the customer's group rows
	 * (2) and rows for all (3). ORDER BY covers the whole UNION, so type 1 wins first. By amount:
	 * the largest threshold that is not above the amount; for amount 1000 and type-1 thresholds
	 * 500 and 800, it picks 800. The days query above instead keeps Days >= days and takes the
	 * smallest: for days 20 and thresholds 25 and 30 of one type, it picks 25.
	 */
	public final static String QUERY_GET_DISCOUNT_BY_AMOUNT = "SELECT * FROM CustomerDiscountInfo where DiscountType=2 and DiscountAssignType=1 and CustomerBusinessType=(businessType) and Amount<=(amount) UNION SELECT cd.* FROM CustomerDiscountInfo cd,CustomerGroupCustomer cg where cd.DiscountType=2 and cd.DiscountAssignType=2 and Cd.CustomerGroup = cg.CustomerGroupID and cg.customernumber ='(customerNumber)' and Amount<=(amount) UNION SELECT * FROM CustomerDiscountInfo where DiscountType=2 and DiscountAssignType=3 and Amount<=(amount) order by DiscountAssignType,Amount desc limit 1";

	/*******************************************************************
	 * // Execute Queries To Fetch all Items To Create Order
	 ******************************************************************/
	/**
	 * Item groups authorized by business type (AssignType 1), by the customer's group (2) and for
	 * all (3). '(custNumber)' is used only in the group branch.
	 */
	public final static String QUERY_GET_ItemGroupNoList = "select ItemGroupNumber FROM (select ItemGroupNumber FROM CustItemGroupAuth WHERE AssignType = 1 AND CustomerBusinessType = '(CustBusinessType)' UNION "
	        + "select A.ItemGroupNumber AS ItemGroupNumber FROM CustItemGroupAuth A,CustomerGroupCustomer C WHERE A.AssignType = 2 AND A.CustomerGroupId = C.CustomerGroupID AND C.CustomerNumber='(custNumber)' UNION "
	        + "select ItemGroupNumber FROM CustItemGroupAuth WHERE AssignType ='3')";
	/**
	 * Same three branches as the item group list: business type, customer group and all. The UNION
	 * has no ORDER BY, so when more than one row matches, the order they come back in is not
	 * fixed.
	 */
	public final static String QUERY_GET_PriceListNo = "select PriceListNumber FROM (select PriceListNumber FROM CustomerItemPriceList WHERE AssignType = 1 "
	        + "AND CustomerBusinessType = '(CustBusinessType)' UNION "
	        + "select A.PriceListNumber AS PriceListNumber FROM CustomerItemPriceList A,CustomerGroupCustomer C "
	        + "WHERE A.AssignType = 2 AND A.CustomerGroupId = C.CustomerGroupID AND C.CustomerNumber='(custNumber)' "
	        + "UNION select PriceListNumber FROM CustomerItemPriceList WHERE AssignType ='3')";
	/**
	 * Promotions for one item from three branches: business type (assign type 1), customer group
	 * (2) and all (3). Both the calendar window and the promotion window must include date(),
	 * which compares text dates in YYYY-MM-DD form. Rows come back in PromotionSequence order, and
	 * UNION removes exact duplicates.
	 */
	public final static String QUERY_GET_PROMOS = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,FreeItemGroupNumber,BuyQuantity,"
	        + "FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, "
	        + "B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, "
	        + "B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, "
	        + "C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff "
	        + "FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE "
	        + "C.GroupPromotionAssignType = 1 AND C.CustomerBusinessType = '(CustBusinessType)' "
	        + "AND B.PromotionNumber = C.PromotionNumber AND A.ItemGroupNumber = B.ItemGroupNumber "
	        + "AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate "
	        + "<= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() "
	        + "UNION "
	        + "SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, "
	        + "B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, "
	        + "B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, "
	        + "C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, "
	        + "B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, "
	        + "GroupPromotionCalender C, CustomerGroupCustomer D WHERE C.GroupPromotionAssignType = 2 "
	        + "AND C.CustomerGroupID = D.CustomerGroupID AND B.promotionnumber = C.promotionnumber "
	        + "AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber ="
	        + " '(itemNumber)' AND D.customernumber = '(customerNumber)' AND C.EffectiveStartDate <= date() "
	        + "AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() "
	        + "UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, "
	        + "B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, "
	        + "C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, "
	        + "B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, "
	        + "GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 3 AND "
	        + "B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND "
	        + "A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() "
	        + "AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) "
	        + "temp order by temp.PromotionSequence";
	/**
	 * Survey lookups that return whole rows, one query by survey number and one by question
	 * number.
	 */
	public final static String QUERY_GET_QUESNO = "select * from SurveyQuestions where SurveyNumber='(surveyNumber)'";
	public final static String QUERY_GET_QUES = "select * from QuestionMaster where QuestionNumber='(questionNumber)'";

	/**
	 * Main menu and login keys, then transaction maintenance screens.
	 */
	public final static String frmMainMenu = "frmMainMenu";
	public final static String frmLogin = "frmLogin";
	public final static String frmSurveyDetail = "frmSurveyDetail";
	public final static String frmModifyDelOrder = "frmModifyDelOrder";
	public final static String frmModifyDelInvoice = "frmModifyDelInvoice";
	public final static String frmCancelOrderDocs = "frmCancelOrderDocs";
	public final static String frmCancelSalesDocs = "frmCancelSalesDocs";
	public final static String frmCustomerMgmtAdd = "frmCustomerMgmtAdd";
	public final static String frmCustomerSearch = "frmCustomerSearch";
	public final static String frmUploadOrders = "frmUploadOrders";
	/**
	 * Validation and battery screen keys.
	 */
	public final static String frmValidateTransaction = "frmValidateTransaction";
	public final static String frmBatteryStatus = "frmBatteryStatus";
	public final static String frmModifyOrDeleteGoodRtnOrder = "frmModifyOrDeleteGoodRtnOrder";

	/**
	 * Point-of-sale stock screen key.
	 */
	public final static String frmPOSStockInfo = "frmPOSStockInfo";

	public final static String frmCustomerSalesHistory = "frmCustomerSalesHistory";

	/**
	 * Scan and search item keys.
	 */
	public final static String frmScanItem = "frmScanItem";
	public final static String frmSearchItem = "frmSearchItem";
	// *********** Bad and Good Items ***********//
	public final static String frmGoodItemBoxDetail = "frmGoodItemBoxDetail";
	/**
	 * Location and manual start and end time keys.
	 */
	public final static String frmLocation = "frmLocation";
	public final static String frmManualStartTime = "frmManualStartTime";
	public final static String frmManualStartAndEndTime = "frmManualStartAndEndTime";

	public final static String frmGoodOrderBoxDetail = "frmGoodOrderBoxDetail";

	// Van Load Unload
	public final static String frmLoadSummary = "frmLoadSummary";
	public final static String frmReqLoadSummary = "frmReqLoadSummary";
	/**
	 * Delivery date selection key, held apart from the service date key below.
	 */
	public final static String frmDeliverydateSelect = "frmDeliverydateSelect";

	public final static String frmServiceDateSelection = "frmServiceDateSelection";

	public static final String frmTargetSales = "frmTargetSales";

	/**
	 * Non-final ints in one declaration. FULLTCOMM through RECEIPTUPLOAD run from 1 to 6, while
	 * BACKUP and RESTORE reuse 1 and 2, so they form a separate set of codes.
	 */
	public static int FULLTCOMM = 1, UPLOADORDERSTCOMM = 2, LOADREQTCOMM = 3, LOADUNLOADTCOMM = 4, STOCKUPLOAD = 5, RECEIPTUPLOAD = 6,
	        BACKUP = 1, RESTORE = 2;

	public static final String frmCustFeedback = "frmCustFeedback";

	public final static String frmBadRetInvSummary = "frmBadRetInvSummary";
	/**
	 * Keys compare case-sensitively and by exact text, so this value is matched exactly as
	 * written.
	 */
	public final static String frmGoodRetInvSummary = "frnGoodRetInvSummary";
	public final static String frmGoodRetInvBoxdetail = "frmGoodRetInvBoxDetail";
	public final static String frmBadRetInvBoxDetail = "frmBadRetInvBoxDetail";
	public final static String frmCreateReceipt = "frmCreateReceipt";
	public static final String frmDeleteReceipt = "frmDeleteReceipt";
	public final static String frmBadReturnInvoice = "frmBadReturnInvoice";
	/**
	 * The lowercase 'g' in the value is part of the key and must be matched exactly.
	 */
	public final static String frmGoodReturnInvoice = "frmgoodReturnInvoice";
	public final static String frmBadReturnOrder = "frmBadReturnOrder";
	public final static String frmGoodReturnOrder = "frmGoodReturnOrder";
	public static final String frmDistributorSelection = "frmDistributorSelection";
	/**
	 * Distributor selection and distributor stock upload keys.
	 */
	public static final String frmDistributorStockUpload = "frmDistributorStockUpload";

	public static final String frmRequestLoad = "frmRequestLoad";

	public static final String frmStartRouteWithoutVehicleInfo = "frmStartRouteWithoutVehicleInfo";
	/**
	 * Two route-start keys, with and without vehicle information.
	 */
	public static final String frmStartRouteWithVehicleInfo = "frmStartRouteWithVehicleInfo";

	public static final String frmChangePswd = "frmChangePswd";
	/**
	 * Change-password and lead screen keys.
	 */
	public static final String frmLead = "frmLead";
}
