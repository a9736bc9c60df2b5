/*
 * Carries one employee's setup as plain public fields with no methods. Every rule for filling,
 * defaulting or saving these values lives in the code that maps them. Booleans start false, so a
 * fresh object has every enable flag off. The three interval ints and printerCode start at fixed
 * defaults, and the two amount texts start at "0". Several JSON/DB keys are spelled differently
 * from their fields, so renaming a field needs the matching change wherever it is mapped.
 */
package com.seltator.zoom.DO;

/**
 * Per-employee application setup flags (table ApplicationSetup, mapped by hand in the DAO). The
 * comment after a field names its JSON/DB key where it differs from the field name. The intervals
 * start at the values the DAO falls back to.
 */
public class AppSetupDO {
	public String employeeNumber = "";
	/**
	 * The passwords are kept as text, so a value with leading zeros such as "0042" stays exactly
	 * as received, which an int field would lose.
	 */
	public String loadUnloadTranPassword = "";
	public String physicalCountingTranPassword = "";
	public String invTransferTranPassword = "";
	public String additionalPassword1 = "";
	public String additionalPassword2 = "";
	public String additionalPassword3 = "";
	/**
	 * Text rather than a number, so leading zeros and any non-digit part of a document number
	 * survive unchanged.
	 */
	public String startingDocumentNumber = "";
	/**
	 * A number held as text. Code that computes with it must parse it, and the "0" default means a
	 * fresh object parses to 0 instead of failing on an empty string.
	 */
	public String maxPercPromoAmtAtOrder = "0";
	public boolean enableLoadRequest = false;
	public boolean enableLoadProduct = false;
	public boolean enableUnLoadFreshProduct = false;
	public boolean enableUnLoadBadProduct = false;
	public boolean enableTransferProductToOther = false;
	public boolean enableFreshStockCounting = false;
	public boolean enableDamageStockCounting = false;
	public boolean enableScanner = false;	// key "EnableScannner"
	public boolean enableAddCustomer = false;
	public boolean enableEditCustomer = false;
	public boolean enableChangeCustomerSequence = false;
	public boolean enableSalesHistory = false;
	public boolean enableFeedback = false;
	public boolean enableActionTask = false;
	public boolean enableCustomerBarCode = false;
	public boolean enableReceipt = false;
	public boolean enableGoodRtn = false;
	public boolean enableBadRtn = false;
	public boolean enableSurvey = false;
	public boolean enableWarehouseStock = false;	// key "EnableWareHouseStock"
	public boolean enableDCStock = false;
	public boolean enablePOSStock = false;
	public boolean enableReprintDoc = false;
	public boolean enableChangeSalesman = false;
	public boolean enableOverSale = false;	// key "EnableOverSell"
	public boolean enableViewImageItem = false;	// key "EnableViewItemImage"
	public boolean enableTransactionalPassword = false;
	public boolean enableResetLastDocNo = false;	// key "EnableResetLastDocNumber"
	public boolean enablePlanogram = false;
	public boolean enablePlanogramImage = false;
	public boolean enableCaptureSignature = false;
	public boolean roundDigitAtLineLevel = false;
	public boolean enableDocumentSeriesNumber = false;
	public boolean enableGPSToCaptureLocation = false;
	public boolean enableSettlementExpenses = false;	// key "EnableSettlmentExpenses"
	public boolean enableForcefulSyncAfterSettlement = false;	// key "EnableForceFullSyncAfterSettlement"
	public boolean enableEmailIntegration = false;
	public boolean enableVehicleInformation = false;
	public boolean enableAutomaticAttendance = false;
	public boolean enableServiceByDayOrLocation = false;	// key "EnableServiceByDayorLocation"
	public boolean unservicedCustomerMandatory = false;	// key "UnServicedCustomerMandatory"
	public boolean enableVideoStreaming = false;
	public boolean enableSMSFunctionality = false;
	public boolean byRouteOrServDay = false;
	public boolean singleHandHeldMultiRoute = false;	// key "SingleHandheldMultiRoute"
	/**
	 * These four names start with a capital letter, unlike the fields around them; any code that
	 * names them must use them exactly as spelled.
	 */
	public boolean ServeByCompany = false;
	public boolean EnableSales = false;
	public boolean EnableOrder = false;
	public boolean EnableExportToXML = false;	// JSON "EnableExporttoXML", DB "EnableExportToXML"
	public boolean enableRealTimeTrack = false;
	public boolean enableOrderUploadAfterSave = false;
	/**
	 * The interval defaults 10, 45 and 3 are non-zero, so code reading a fresh object never gets a
	 * zero interval from these fields.
	 */
	public int realTimeGPSInterval = 10;
	public boolean enableAutoApproveRequestLoad = false;
	public int onWayGPSInterval = 45;
	public boolean enableNetAmountRounding = false;
	public int uploadOrderInterval = 3;
	public boolean enableOrderUploadInBackgroung = false;	// key "EnableOrderUploadInBackground"
	public boolean allowToEditPrice = false;
	public boolean enablePrintingMsg = false;
	public boolean enableInventory = false;
	public boolean enableDeal = false;
	public boolean enablePackage = false;
	public int printerCode = 0;	// 0 Zebra, -1 = use DeviceAppSetupDO.getPrinterCode(), 1..4 other printers
	public boolean enableManPromoPercentageoff = false;
	public boolean enableManPromoAmountoff = false;
	public boolean enableFreeSamples = false;
	public boolean enableRack = false;
	public boolean enableCompulsoryPaymentForCashCust = false;
	public boolean enableReceiptAfterInvoice = false;
	/**
	 * Like maxPercPromoAmtAtOrder, an amount kept as text that defaults to "0", so parsing a fresh
	 * object yields 0.
	 */
	public String maxRoundOffAmount = "0";
	public boolean enableEmailIntegrationToCust = false;
	public boolean enableSMSFunctionalityToCust = false;
	public boolean enablePartialSync = false;
	public boolean enableInvoiceUploadAfterSave = false;
	public boolean enableDistributorStockUpload = false;
	public boolean enableGlobalTourPlan = false;
	public boolean enableTourPlanUpdate = false;
	public boolean enableOrderHistory = false;
}
