/*
 * Turns single JSON records into the matching data objects the rest of the app works with; each
 * record is one row of a named table such as items, customers, promotions or app setup. Each
 * method builds a fresh object and copies the fields it knows by exact key name. Along the way
 * some values become ints, "1"/"0" flags, converted dates or byte arrays, and the object is
 * returned. Exceptions are caught inside each method and logged with the table name, so callers
 * mostly get a partly filled object rather than an exception. Two methods also read or write the
 * shared Global app state.
 */
package com.seltator.zoom.json;

import android.util.Log;

import com.seltator.zoom.DO.AndroidFeaturesDO;
import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.DO.AreaDO;
import com.seltator.zoom.DO.BankDetailDO;
import com.seltator.zoom.DO.CategoryTypeDO;
import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.DO.CityDO;
import com.seltator.zoom.DO.CountryDO;
import com.seltator.zoom.DO.CustItemGrpAuthDO;
import com.seltator.zoom.DO.CustomerDiscountInfoDO;
import com.seltator.zoom.DO.CustomerGroupCustomerDO;
import com.seltator.zoom.DO.CustomerGroupDO;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.CustomerItemPriceListDO;
import com.seltator.zoom.DO.CustomerItemTaxDO;
import com.seltator.zoom.DO.CustomerPromotionCalenderDO;
import com.seltator.zoom.DO.CustomerRackDO;
import com.seltator.zoom.DO.CustomerScheduleDO;
import com.seltator.zoom.DO.CustomerSurveyListDO;
import com.seltator.zoom.DO.DeviceAppSetupDO;
import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.DistributorRouteDO;
import com.seltator.zoom.DO.DistributorStockDO;
import com.seltator.zoom.DO.DocumentFormatMasterDO;
import com.seltator.zoom.DO.DocumentMasterDO;
import com.seltator.zoom.DO.EmailParamDO;
import com.seltator.zoom.DO.EmpDistributorDO;
import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.GroupPromotionCalenderDO;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemGroupDO;
import com.seltator.zoom.DO.ItemGroupItemDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.OrderHistoryDO;
import com.seltator.zoom.DO.OrderHistoryDetailDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutCustomerVisitDetailDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.PlanogramDetailDO;
import com.seltator.zoom.DO.PlanogramMasterDO;
import com.seltator.zoom.DO.PriceListDO;
import com.seltator.zoom.DO.ProductCatalogueDO;
import com.seltator.zoom.DO.ProductCatalogueDetailDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.QuestionMasterDO;
import com.seltator.zoom.DO.QuestionPossibleAnswerDO;
import com.seltator.zoom.DO.RackInfoDO;
import com.seltator.zoom.DO.RouteAreaMapDO;
import com.seltator.zoom.DO.RouteInfoDO;
import com.seltator.zoom.DO.SMSParamDO;
import com.seltator.zoom.DO.SalesHistoryDO;
import com.seltator.zoom.DO.SalesTargetAchieveDetailDO;
import com.seltator.zoom.DO.StateDO;
import com.seltator.zoom.DO.SuggestedOrderDetailDO;
import com.seltator.zoom.DO.SuggestedOrderHeaderDO;
import com.seltator.zoom.DO.SurveyMasterDO;
import com.seltator.zoom.DO.SurveyQuestionsDO;
import com.seltator.zoom.DO.TaskInfoDO;
import com.seltator.zoom.DO.TaxDO;
import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.DO.TopFiveOrdersChartDO;
import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourPlanMasterDO;
import com.seltator.zoom.DO.UserLoginLogoutDetailsDO;
import com.seltator.zoom.DO.VanInterfaceStockDO;
import com.seltator.zoom.DO.VanLoadStockDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.StringUtils;
import com.seltator.zoom.commons.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state, so one instance can be reused for any number of parse calls; the only
 * shared state is the Global singleton used by the employee and login parsers. Keys are matched
 * exactly, letter case included. The same idea appears as "CustomerGroupID" in some rows and
 * "CustomerGroupId" in others, and city, state and country rows use all lower-case keys, so a key
 * must not be normalised when copying code between methods.
 */
public class ParseJSONStr {
	// **********GLOBAL*************
	public RouteAreaMapDO parseRouteAreaMapFromJSON(JSONObject jsonObject) {
		// Both ids stay strings exactly as received. The shape used by nearly every method below:
		// create the object first, then fill it key by key. A missing key makes getString throw,
		// so the fields before it are set and the ones after it keep their defaults. The object is
		// still returned.
		RouteAreaMapDO routeAreaMapDO = null;
		try {
			routeAreaMapDO = new RouteAreaMapDO();
			routeAreaMapDO.areaId = jsonObject.getString("AreaId");
			routeAreaMapDO.routeId = jsonObject.getString("RouteId");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse RouteAreaMap table :: " + e.getMessage());
			e.printStackTrace();
		}
		return routeAreaMapDO;
	}	
	
	/**
	 * The quantity is the only converted value and is parsed last. "12" becomes 12, while "12.0",
	 * an empty string or the text "null" throws NumberFormatException. In that case every string
	 * field is already set through its setter, but the object gets no quantity from this row.
	 */
	public VanInterfaceStockDO parseVanStockFromJSON(JSONObject jsonObject) {
		VanInterfaceStockDO vanStockDO = null;
		try {
			vanStockDO = new VanInterfaceStockDO();		
			vanStockDO.setDocumentNo(jsonObject.getString("DocumentNo"));
			vanStockDO.setFromLoc(jsonObject.getString("FromLoc"));
			vanStockDO.setItemBarcode(jsonObject.getString("ItemBarcode"));
			vanStockDO.setSalesmanNumber(jsonObject.getString("SalesmanNumber"));
			vanStockDO.setToVan(jsonObject.getString("ToVan"));
			vanStockDO.setTransType(jsonObject.getString("TransType"));
			vanStockDO.setUnitQuantity(Integer.parseInt(jsonObject.getString("UnitQuantity")));
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse VanInterfaceStock table :: " + e.getMessage());
			e.printStackTrace();
		}
		return vanStockDO;
	}	
	
	/**
	 * Copies the four fields linking a price list to a customer group or business type, plus
	 * AssignType. With Android's org.json, getString returns a JSON null as the text "null", so
	 * that text can end up stored in any of these fields.
	 */
	public CustomerItemPriceListDO parseCustomerItemPriceListFromJSON(JSONObject jsonObject) {
		CustomerItemPriceListDO custItemPriceListDO = null;
		try {
			custItemPriceListDO = new CustomerItemPriceListDO();		
			custItemPriceListDO.PriceListNumber = jsonObject.getString("PriceListNumber");
			custItemPriceListDO.AssignType = jsonObject.getString("AssignType");
			custItemPriceListDO.CustomerGroupId = jsonObject.getString("CustomerGroupId");
			custItemPriceListDO.CustomerBusinessType = jsonObject.getString("CustomerBusinessType");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerItemPriceList table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custItemPriceListDO;
	}		

	/*
	 * Method to parse the JSONObject to EmployeeInfoObject
	 */
	public EmployeeInfoDO parseEmployeeInfoFromJSON(JSONObject jsonObject) {
		// Besides building the employee object, pushes the name, vehicle number and email into the
		// Global app state. Parsing several employee rows therefore leaves the last row's values
		// there. The balance reaches Global only for the row whose EmployeeNumber equals the one
		// Global already holds, so that number has to be set before this parser runs for the
		// balance to be copied.
		EmployeeInfoDO empInfoDO = null;
		try {
			empInfoDO = new EmployeeInfoDO();
			empInfoDO.employeeNumber = jsonObject.getString("EmployeeNumber");
			empInfoDO.EmpEmail= jsonObject.getString("EmpEmail");
			empInfoDO.employeeName = jsonObject.getString("EmployeeName");
			empInfoDO.vehicleNumber = jsonObject.getString("VehicleNumber");
			empInfoDO.vehiclePlateCode = jsonObject.getString("VehiclePlateCode");
			empInfoDO.EmpDesignation = jsonObject.getString("EmpDesignation");
			empInfoDO.ImagePath = jsonObject.getString("ImagePath");
			empInfoDO.active = jsonObject.getString("Active");
			empInfoDO.EmpReportingTo =jsonObject.getString("EmpReportingTo");	
			
			// A JSON null comes back from getString as the text "null". That text, or "NULL", is
			// replaced by "0.0" so the balance always holds a number-like value. Only those two
			// spellings are caught: "Null" or an empty string pass through unchanged, and a value
			// such as "125.50" is kept as is.
			if(!jsonObject.getString("EmployeeBalance").equals("null") && !jsonObject.getString("EmployeeBalance").equals("NULL")){
				empInfoDO.EmployeeBalance =jsonObject.getString("EmployeeBalance");
			}else{
				empInfoDO.EmployeeBalance="0.0";
			}
			
			empInfoDO.MobileNo=jsonObject.getString("MobileNo");
			
			// These three Global fields are overwritten for every employee row parsed, not only
			// for the logged-in employee.
			Global.getInstance().getAppDO().employeeName = empInfoDO.employeeName;
			Global.getInstance().getAppDO().vehicleNumber = empInfoDO.vehicleNumber;
			
			Global.getInstance().getAppDO().empEmail=empInfoDO.EmpEmail;
			
			// The inner try stops a missing Global employee number from discarding the row;
			// calling equals on null throws NullPointerException. If that happens the parsed
			// employee is still returned and only the Global balance update is skipped.
			try{
				if(Global.getInstance().getAppDO().employeeNumber.equals(empInfoDO.employeeNumber)){
					Global.getInstance().getAppDO().employeeBalance = empInfoDO.EmployeeBalance;
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		} catch (Exception e) {
			// The employee object built so far is returned even here. If MobileNo is missing, for
			// example, every earlier field is set and the Global updates below it never happen.
			Logger.error("Parsing Failed", "Failed to parse EmployeeInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return empInfoDO;
	}
	
	
	/**
	 * Copies one customer visit. Only the start and end times are converted, through
	 * Utility.changeDateDDMMYYYYToDDMMYYY; ServiceDate is stored exactly as received, without that
	 * conversion.
	 */
	public OutCustomerVisitDetailDO parseOutCustomerVisitDetailsFromJSON(JSONObject jsonObject) {
		OutCustomerVisitDetailDO custVisitOPDO = null;
		try {
			custVisitOPDO = new OutCustomerVisitDetailDO();
			custVisitOPDO.VisitNumber = jsonObject.getString("VisitNumber");
			custVisitOPDO.Customernumber = jsonObject.getString("Customernumber");
			// If the conversion throws, the row stops here, leaving the visit with only
			// VisitNumber and Customernumber set.
			custVisitOPDO.VisitstartdateTime = Utility.changeDateDDMMYYYYToDDMMYYY(jsonObject.getString("VisitstartdateTime"));
			custVisitOPDO.VisitenddateTime = Utility.changeDateDDMMYYYYToDDMMYYY(jsonObject.getString("VisitenddateTime"));
			custVisitOPDO.Totaltransaction = jsonObject.getString("Totaltransaction");
			custVisitOPDO.Deleteindicator = jsonObject.getString("Deleteindicator");
			custVisitOPDO.VisitNetAmount = jsonObject.getString("VisitNetAmount");
			custVisitOPDO.NoReasonCode = jsonObject.getString("NoReasonCode");
			custVisitOPDO.EmployeeNumber = jsonObject.getString("EmployeeNumber");
			custVisitOPDO.RouteNumber = jsonObject.getString("RouteNumber");
			custVisitOPDO.ServiceDate = jsonObject.getString("ServiceDate");
			// SessionNumber has no JSON source and is always set to an empty string before
			// SettlementNumber is read. A missing SettlementNumber therefore still leaves the
			// empty session value in place.
			custVisitOPDO.SessionNumber = "";
			custVisitOPDO.SettlementNumber =  jsonObject.getString("SettlementNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse outCustomerVisitDetailDO table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custVisitOPDO;
	}

	
	/**
	 * Nine values copied as text in the order shown. The amounts are read from the keys exactly as
	 * spelled (for example "AchivedAmount") and are not parsed to numbers, so no numeric check
	 * happens here.
	 */
	public SalesTargetAchieveDetailDO parseSalesTargetInfoFromJSON(JSONObject jsonObject) {
		SalesTargetAchieveDetailDO salesTargetAchieveDO = null;
		try {
			salesTargetAchieveDO = new SalesTargetAchieveDetailDO();
			salesTargetAchieveDO.employeeNumber = jsonObject.getString("EmployeeNumber");
			salesTargetAchieveDO.achivedAmount = jsonObject.getString("AchivedAmount");
			salesTargetAchieveDO.pendingAmount = jsonObject.getString("PendingAmount");
			salesTargetAchieveDO.targetedAmount = jsonObject.getString("TargetedAmount");
			salesTargetAchieveDO.targetPeriod = jsonObject.getString("TargetPeriod");
			salesTargetAchieveDO.period = jsonObject.getString("Period");
			salesTargetAchieveDO.year = jsonObject.getString("Year");
			salesTargetAchieveDO.targetType = jsonObject.getString("TargetType");
			salesTargetAchieveDO.targetFor = jsonObject.getString("TargetFor");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SalesTargetAchieveDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return salesTargetAchieveDO;
	}
	
	
	/**
	 * The credential keys here are lower case ("employeenumber", "password", "loginname"), unlike
	 * most tables, while "RemeberFlag" keeps its capital. Renaming any of them would make
	 * getString throw and leave the later fields unset.
	 */
	public UserLoginLogoutDetailsDO parseUserLoginFromJSON(JSONObject jsonObject) {
		UserLoginLogoutDetailsDO userDO = null;
		try {
			userDO = new UserLoginLogoutDetailsDO();
			userDO.EmployeeNumber = jsonObject.getString("employeenumber");
			userDO.Password = jsonObject.getString("password");
			userDO.RemeberFlag = jsonObject.getString("RemeberFlag");
			userDO.loginName = jsonObject.getString("loginname");
			// The expiry date does not come from the JSON. It is taken from Global at the moment
			// of parsing, so Global has to hold the expiry before this parser is called, or the
			// row carries whatever value Global has then.
			userDO.LicenseExpiryDate = Global.getInstance().getTempExpiryDt();
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse UserLoginLogoutDetails table :: " + e.getMessage());
			e.printStackTrace();
		}
		return userDO;
	}
	
	/**
	 * Maps the setup record onto AppSetupDO: password and document strings, many true/false
	 * switches, and a few integer intervals. Apart from EnableOrderUploadInBackground and
	 * PrinterCode, every key is read with getString. One absent key stops the method there, and
	 * every later setting keeps its AppSetupDO default, so the order of these lines decides which
	 * settings survive a partial record.
	 */
	public AppSetupDO parseAppSetupFromJSON(JSONObject jsonObject) {
		AppSetupDO appSetupDO = null;
		try {
			appSetupDO = new AppSetupDO();
			appSetupDO.employeeNumber = jsonObject.getString("EmployeeNumber");
			// The transaction passwords are copied verbatim as strings; nothing is hashed or
			// checked here.
			appSetupDO.loadUnloadTranPassword = jsonObject.getString("LoadUnloadTranPassword");
			appSetupDO.physicalCountingTranPassword = jsonObject.getString("PhysicalCountingTranPassword");
			appSetupDO.invTransferTranPassword = jsonObject.getString("InvTransferTranPassword");
			appSetupDO.additionalPassword1 = jsonObject.getString("AdditionalPassword1");
			appSetupDO.additionalPassword2 = jsonObject.getString("AdditionalPassword2");
			appSetupDO.additionalPassword3 = jsonObject.getString("AdditionalPassword3");
			appSetupDO.startingDocumentNumber = jsonObject.getString("StartingDocumentNumber");
			appSetupDO.maxPercPromoAmtAtOrder = jsonObject.getString("MaxPercPromoAmtAtOrder");
			
			// new Boolean(String) is true only for "true" in any letter case. "1", "yes", "null"
			// or an empty string all give false without throwing, so a malformed switch turns that
			// feature off instead of stopping the parse.
			appSetupDO.enableLoadRequest = new Boolean( jsonObject.getString("EnableLoadRequest"));
			appSetupDO.enableLoadProduct = new Boolean( jsonObject.getString("EnableLoadProduct"));
			appSetupDO.enableUnLoadFreshProduct = new Boolean( jsonObject.getString("EnableUnLoadFreshProduct"));
			appSetupDO.enableUnLoadBadProduct = new Boolean( jsonObject.getString("EnableUnLoadBadProduct"));
			appSetupDO.enableTransferProductToOther = new Boolean( jsonObject.getString("EnableTransferProductToOther"));
			appSetupDO.enableFreshStockCounting = new Boolean( jsonObject.getString("EnableFreshStockCounting"));
			appSetupDO.enableDamageStockCounting = new Boolean( jsonObject.getString("EnableDamageStockCounting"));
			// The key is looked up exactly as written, with three n's. getString matches keys
			// letter for letter, so changing the spelling here would throw if the record keeps it.
			appSetupDO.enableScanner = new Boolean( jsonObject.getString("EnableScannner"));
			appSetupDO.enableAddCustomer = new Boolean( jsonObject.getString("EnableAddCustomer"));
			appSetupDO.enableEditCustomer = new Boolean( jsonObject.getString("EnableEditCustomer"));
			appSetupDO.enableChangeCustomerSequence = new Boolean( jsonObject.getString("EnableChangeCustomerSequence"));
			appSetupDO.enableSalesHistory = new Boolean( jsonObject.getString("EnableSalesHistory"));
			appSetupDO.enableFeedback = new Boolean( jsonObject.getString("EnableFeedback"));
			appSetupDO.enableActionTask = new Boolean( jsonObject.getString("EnableActionTask"));
			appSetupDO.enableCustomerBarCode = new Boolean( jsonObject.getString("EnableCustomerBarCode"));
			appSetupDO.enableReceipt = new Boolean( jsonObject.getString("EnableReceipt"));
			appSetupDO.enableGoodRtn = new Boolean( jsonObject.getString("EnableGoodRtn"));
			appSetupDO.enableBadRtn = new Boolean( jsonObject.getString("EnableBadRtn"));
			appSetupDO.enableSurvey = new Boolean( jsonObject.getString("EnableSurvey"));
			appSetupDO.enableWarehouseStock = new Boolean( jsonObject.getString("EnableWareHouseStock"));
			appSetupDO.enableDCStock = new Boolean( jsonObject.getString("EnableDCStock"));
			appSetupDO.enablePOSStock = new Boolean( jsonObject.getString("EnablePOSStock"));
			appSetupDO.enableReprintDoc = new Boolean( jsonObject.getString("EnableReprintDoc"));
			appSetupDO.enableChangeSalesman = new Boolean( jsonObject.getString("EnableChangeSalesman"));
			// The field enableOverSale is fed from the key "EnableOverSell"; field and key names
			// differ in several lines here, so a key must be checked against the record, not
			// inferred from the field name.
			appSetupDO.enableOverSale = new Boolean( jsonObject.getString("EnableOverSell"));
			appSetupDO.enableViewImageItem = new Boolean( jsonObject.getString("EnableViewItemImage"));
			appSetupDO.enableTransactionalPassword = new Boolean( jsonObject.getString("EnableTransactionalPassword"));
			appSetupDO.enableResetLastDocNo = new Boolean( jsonObject.getString("EnableResetLastDocNumber"));
			appSetupDO.enablePlanogram = new Boolean( jsonObject.getString("EnablePlanogram"));
			appSetupDO.enablePlanogramImage = new Boolean( jsonObject.getString("EnablePlanogramImage"));
			appSetupDO.enableCaptureSignature = new Boolean( jsonObject.getString("EnableCaptureSignature"));
			appSetupDO.roundDigitAtLineLevel = new Boolean( jsonObject.getString("RoundDigitAtLineLevel"));
			appSetupDO.enableDocumentSeriesNumber = new Boolean( jsonObject.getString("EnableDocumentSeriesNumber"));			
			appSetupDO.enableGPSToCaptureLocation = new Boolean( jsonObject.getString("EnableGPSToCaptureLocation"));	
			appSetupDO.enableSettlementExpenses = new Boolean( jsonObject.getString("EnableSettlmentExpenses"));
			appSetupDO.enableForcefulSyncAfterSettlement = new Boolean( jsonObject.getString("EnableForceFullSyncAfterSettlement"));
			appSetupDO.enableEmailIntegration = new Boolean(jsonObject.getString("EnableEmailIntegration"));
			appSetupDO.enableVehicleInformation = new Boolean( jsonObject.getString("EnableVehicleInformation"));
			appSetupDO.enableAutomaticAttendance = new Boolean( jsonObject.getString("EnableAutomaticAttendance"));
			appSetupDO.enableServiceByDayOrLocation = new Boolean( jsonObject.getString("EnableServiceByDayorLocation"));
			appSetupDO.unservicedCustomerMandatory = new Boolean( jsonObject.getString("UnServicedCustomerMandatory"));
			appSetupDO.enableVideoStreaming = new Boolean( jsonObject.getString("EnableVideoStreaming"));
			appSetupDO.enableSMSFunctionality = new Boolean(jsonObject.getString("EnableSMSFunctionality"));
			// The three switches ByRouteOrServDay, SingleHandheldMultiRoute and ServeByCompany are
			// parsed the same way as the enable flags; anything other than "true" in any letter
			// case gives false.
			appSetupDO.byRouteOrServDay=new Boolean(jsonObject.getString("ByRouteOrServDay"));
			appSetupDO.singleHandHeldMultiRoute=new Boolean(jsonObject.getString("SingleHandheldMultiRoute"));
			appSetupDO.ServeByCompany=new Boolean(jsonObject.getString("ServeByCompany"));
			
			appSetupDO.EnableSales = new Boolean(jsonObject.getString("EnableSales"));
			appSetupDO.EnableOrder = new Boolean(jsonObject.getString("EnableOrder"));
			
			appSetupDO.EnableExportToXML = new Boolean( jsonObject.getString("EnableExporttoXML"));
			appSetupDO.enableRealTimeTrack = new Boolean( jsonObject.getString("EnableRealTimeTrack"));
			appSetupDO.enableOrderUploadAfterSave = new Boolean( jsonObject.getString("EnableOrderUploadAfterSave"));
			// The interval goes through Integer.parseInt. "30" gives 30, but "30.0", "" or "null"
			// throws and stops the parse, so every setting read after this line keeps its default.
			appSetupDO.realTimeGPSInterval = Integer.parseInt(jsonObject.getString("RealTimeGPSInterval"));
			
			appSetupDO.enableAutoApproveRequestLoad = new Boolean(jsonObject.getString("EnableAutoApproveRequestLoad"));
			// Same integer rule as the real-time interval: a fractional or empty value here skips
			// the rounding flag and everything below.
			appSetupDO.onWayGPSInterval =  Integer.parseInt(jsonObject.getString("OnWayGPSInterval"));
			appSetupDO.enableNetAmountRounding =  new Boolean(jsonObject.getString("EnableNetAmountRounding"));
			
			
			// The upload interval is the third integer field; it is read before the optional
			// background-upload flag, so a bad value here also leaves that flag at its default.
			appSetupDO.uploadOrderInterval =  Integer.parseInt(jsonObject.getString("UploadOrderInterval"));
			
			// One of only two optional keys in this method. When it is absent the field keeps its
			// AppSetupDO default instead of aborting the parse.
			if(jsonObject.has("EnableOrderUploadInBackground"))
				appSetupDO.enableOrderUploadInBackgroung = new Boolean(jsonObject.getString("EnableOrderUploadInBackground"));
			
			appSetupDO.allowToEditPrice = new Boolean(jsonObject.getString("AllowToEditPrice"));
			appSetupDO.enablePrintingMsg =  new Boolean(jsonObject.getString("EnablePrintingMsg"));
			appSetupDO.enableInventory =  new Boolean(jsonObject.getString("EnableInventory"));
			appSetupDO.enableDeal =  new Boolean(jsonObject.getString("EnableDeal"));
			appSetupDO.enablePackage =  new Boolean(jsonObject.getString("EnablePackage"));
			
			// PrinterCode is optional, but when present it must be integer text. "2" becomes 2,
			// while a non-numeric value throws and skips every setting read after it.
			if(jsonObject.has("PrinterCode"))
				appSetupDO.printerCode = Integer.parseInt(jsonObject.getString("PrinterCode"));
			
			appSetupDO.enableManPromoPercentageoff = new Boolean(jsonObject.getString("EnableManPromoPercentageoff"));
			appSetupDO.enableManPromoAmountoff = new Boolean(jsonObject.getString("EnableManPromoAmountoff"));
			appSetupDO.enableFreeSamples = new Boolean(jsonObject.getString("EnableFreeSamples"));
			appSetupDO.enableRack = new Boolean(jsonObject.getString("EnableRack"));
			appSetupDO.enableCompulsoryPaymentForCashCust = new Boolean(jsonObject.getString("EnableCompulsoryPaymentForCashCust"));
			appSetupDO.enableReceiptAfterInvoice = new Boolean(jsonObject.getString("EnableReceiptAfterInvoice"));
			// MaxRoundOffAmount stays a string, unlike the intervals above, so it gets no number
			// check here.
			appSetupDO.maxRoundOffAmount =jsonObject.getString("MaxRoundOffAmount");
			appSetupDO.enableEmailIntegrationToCust = new Boolean(jsonObject.getString("EnableEmailIntegrationToCust"));
			appSetupDO.enableSMSFunctionalityToCust = new Boolean(jsonObject.getString("EnableSMSFunctionalityToCust"));
			appSetupDO.enablePartialSync = new Boolean(jsonObject.getString("EnablePartialSync"));
			appSetupDO.enableInvoiceUploadAfterSave = new Boolean(jsonObject.getString("EnableInvoiceUploadAfterSave"));
			appSetupDO.enableDistributorStockUpload = new Boolean(jsonObject.getString("EnableDistributorStockUpload"));
			
			// The tour plan and order history switches are read last, so they are the first to
			// fall back to defaults when any earlier key is missing or malformed.
			appSetupDO.enableGlobalTourPlan = new  Boolean(jsonObject.getString("EnableGlobalTourPlan"));
			appSetupDO.enableTourPlanUpdate = new Boolean(jsonObject.getString("EnableTourPlanUpdate"));
			appSetupDO.enableOrderHistory = new Boolean(jsonObject.getString("EnableOrderHistory"));
			
			
		} catch (Exception e) {
			// The partly filled setup is still returned, with defaults for every switch after the
			// failing key rather than null.
			Logger.error("Parsing Failed", "Failed to parse AppSetup table :: " + e.getMessage());
			e.printStackTrace();
		}
		return appSetupDO;
	}
	
	
	/**
	 * Every value goes through a CustomerDiscountInfoDO setter as raw text. Days, Amount and
	 * DiscountPercentage are not converted, so the setters receive strings such as "30" or "5.5".
	 */
	public CustomerDiscountInfoDO parseDiscountMasterFromJSON(JSONObject jsonObject) {
		CustomerDiscountInfoDO discMasterDO = null;
		try {
			discMasterDO = new CustomerDiscountInfoDO();		
			discMasterDO.setDays(jsonObject.getString("Days"));
			discMasterDO.setAmount(jsonObject.getString("Amount"));
			discMasterDO.setCustomerGroup(jsonObject.getString("CustomerGroup"));
			discMasterDO.setDiscountPercentage(jsonObject.getString("DiscountPercentage"));
			discMasterDO.setDiscountAssignType(jsonObject.getString("DiscountAssignType"));
			discMasterDO.setCustomerBusinessType(jsonObject.getString("CustomerBusinessType"));
			discMasterDO.setDiscountType(jsonObject.getString("DiscountType"));
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerDiscountInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return discMasterDO;
	}
	
	/**
	 * All four ids go through Integer.parseInt on their string form. A JSON number 12 comes back
	 * from getString as "12" and parses, but 12.0 or a null id throws. AreaName is read last, so
	 * such a failure leaves the name unset even when it was present.
	 */
	public AreaDO parseAreaFromJSON(JSONObject jsonObject) {
		AreaDO areaDO = null;
		try {
			areaDO = new AreaDO();
			areaDO.areaId = Integer.parseInt(jsonObject.getString("AreaId"));
			areaDO.cityId = Integer.parseInt(jsonObject.getString("CityId"));
			areaDO.stateId = Integer.parseInt(jsonObject.getString("StateId"));
			areaDO.countryId = Integer.parseInt(jsonObject.getString("CountryId"));
			areaDO.areaName = jsonObject.getString("AreaName");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse Area table :: " + e.getMessage());
			e.printStackTrace();
		}
		return areaDO;
	}
	
	
	/**
	 * The key "DistributorId" is stored in the field DistributorID. Status and AssignedDt stay
	 * strings here, while the distributor route row parses its Status to an int.
	 */
	public EmpDistributorDO parseEmpDistributorFromJSON(JSONObject jsonObject) {
		EmpDistributorDO empDistributorDO = null;
		try {
			empDistributorDO = new EmpDistributorDO();
			empDistributorDO.EmpId = jsonObject.getString("EmpId");
			empDistributorDO.DistributorID = jsonObject.getString("DistributorId");
			empDistributorDO.Status = jsonObject.getString("Status");
			empDistributorDO.AssignedDt = jsonObject.getString("AssignedDt");

		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse EmpDistributor table :: " + e.getMessage());
			e.printStackTrace();
		}
		return empDistributorDO;
	}
	
			
	/**
	 * Parses an item row. Unlike the other parsers, any failure in the main block sets the result
	 * to null, so callers get either a usable item or null rather than a half-filled one. The
	 * small and large images, ItemSequence and ItemImagePath may be missing without that
	 * happening.
	 */
	public ItemMasterDO parseItemFromJSON(JSONObject jsonObject) {
		ItemMasterDO itemMasterDO = null;
		try {
			itemMasterDO = new ItemMasterDO();
			itemMasterDO.itemNumber = jsonObject.getString("ItemNumber");
			itemMasterDO.itemtype = jsonObject.getString("ItemType");
			itemMasterDO.itemDescription = jsonObject.getString("ItemDescription");
			itemMasterDO.categoryCode =jsonObject.getString("CategoryCode");
			itemMasterDO.subcategoryCode =jsonObject.getString("SubCategoryCode");
			itemMasterDO.price =jsonObject.getString("Price");
			// The date handling shared by the dated tables: the raw text and the patterns
			// "MM/dd/yyyy" and "yyyy-MM-dd" go to Utility.convertDate, and its result is stored.
			// An exception from that call fails this row, which for items means a null result.
			itemMasterDO.newPriceDate = Utility.convertDate(jsonObject.getString("NewPriceDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			itemMasterDO.newPrice = jsonObject.getString ("NewPrice");
			itemMasterDO.weight = jsonObject.getString("Weight");
			itemMasterDO.volume = jsonObject.getString("Volume");
			itemMasterDO.unitOfMeasure = jsonObject.getString("UnitofMeasure");
			// The flag is stored as "1" or "0", read from the key exactly as spelled
			// ("ITemAvailableForAll"). new Boolean gives true only for "true" ignoring case, so
			// "True" becomes "1", and "1", "false" or "null" become "0".
			itemMasterDO.itemAvailableForAll =new Boolean( jsonObject.getString("ITemAvailableForAll"))?"1":"0";
			itemMasterDO.itemTaxNumber = jsonObject.getString("ItemTaxNumber");
			itemMasterDO.itemBarCode = jsonObject.getString("ItemBarCode");
			itemMasterDO.groupCode = jsonObject.getString("GroupCode");
			itemMasterDO.unitesPerItem =  jsonObject.getString("UnitesPerItem");
			
			String imgData;
			// Image data is optional. When the key is present, the value is converted with
			// StringUtils.hex2Byte only if it is neither empty nor the text "null", which is how
			// getString returns a JSON null. Otherwise itemSmallImage is left untouched.
			if(jsonObject.has("ItemSmallImage"))
			{
				imgData = jsonObject.getString("ItemSmallImage");
				if(imgData.compareTo("null")!=0 && imgData.compareTo("")!=0 && imgData!=null)
				{
					itemMasterDO.itemSmallImage = StringUtils.hex2Byte(imgData);
				}
			}
			
			// The large image follows the same rule as the small one and is independent of it:
			// either can be set while the other stays empty.
			if(jsonObject.has("ItemLargeImage"))
			{
				imgData = jsonObject.getString("ItemLargeImage");
				if(imgData.compareTo("null")!=0 && imgData.compareTo("")!=0&& imgData!=null)
				{
					itemMasterDO.itemLargeImage = StringUtils.hex2Byte(imgData);
				}
			}
			// This separate try means a missing ItemSequence skips both fields, and a missing
			// ItemImagePath keeps the sequence. In either case the item is still returned instead
			// of being set to null below.
			try{
				itemMasterDO.itemSequence=jsonObject.getString("ItemSequence");
				itemMasterDO.itemImagePath=jsonObject.getString("ItemImagePath");
			}catch(Exception e){
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ItemMaster table :: " + e.getMessage());
			e.printStackTrace();
			// Nulling the result after the object was partly built is what lets callers tell a
			// failed item row from a good one.
			itemMasterDO = null;
		}
		return itemMasterDO;
	}
	
	/**
	 * Converts one box packing row. When the ItemBoxImage key is present, its value goes straight
	 * to StringUtils.hex2Byte, without the empty or "null" check used for item and message images.
	 * If that conversion throws, the catch below logs it and the box is returned with its text
	 * fields set.
	 */
	public ItemBoxDetailDO parseItemBoxFromJSON(JSONObject jsonObject) {
		ItemBoxDetailDO boxDO = null;
		try {
			boxDO = new ItemBoxDetailDO();
			boxDO.itemNumber = jsonObject.getString("ItemNumber");
			boxDO.boxNumber = jsonObject.getString("BoxNumber");
			// UnitsPerBox stays text; no check that it is a positive number is made here.
			boxDO.unitsPerBox = jsonObject.getString("UnitsPerBox");
			boxDO.boxDescription = jsonObject.getString("BoxDescription");
			boxDO.unitOfMeasure = jsonObject.getString("UnitOfMeasure");
			boxDO.itemBarCode = jsonObject.getString("ItemBarCode");
			if(jsonObject.has("ItemBoxImage")){
				boxDO.itemBoxImage = StringUtils.hex2Byte(jsonObject.getString("ItemBoxImage"));	
			}

		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ItemBoxDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return boxDO;
	}	
		
	/**
	 * Four bank fields copied as text. AccountNumber stays a string, so an account number sent as
	 * text keeps its leading zeros.
	 */
	public BankDetailDO parseBankDetailFromJSON(JSONObject jsonObject) {
		BankDetailDO bankDetailDO = null;
		try {
			bankDetailDO = new BankDetailDO();		
			bankDetailDO.BankNumber = jsonObject.getString("BankNumber");
			bankDetailDO.BankName = jsonObject.getString("BankName");
			bankDetailDO.AccountNumber = jsonObject.getString("AccountNumber");
			bankDetailDO.Address = jsonObject.getString("Address");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse BankDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return bankDetailDO;
	}
		
	/**
	 * Two-field lookup row; both values are kept verbatim, including the text "null" if the server
	 * sends a JSON null.
	 */
	public CategoryTypeDO parseCategoryTypeFromJSON(JSONObject jsonObject) {
		CategoryTypeDO catTypeDO = null;
		try {
			catTypeDO = new CategoryTypeDO();		
			catTypeDO.CategoryType = jsonObject.getString("CategoryType");
			catTypeDO.CategoryTypeDesc = jsonObject.getString("CategoryTypeDesc");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CategoryType table :: " + e.getMessage());
			e.printStackTrace();
		}
		return catTypeDO;
	}
	
	/**
	 * CategorySequence is stored as text, not as a number. Values such as "10" and "9" are not
	 * converted here, so any ordering by it depends on the code that reads it later.
	 */
	public ItemCategoryDO parseCategoryFromJSON(JSONObject jsonObject) {
		ItemCategoryDO catDO = null;
		try {
			catDO = new ItemCategoryDO();		
			catDO.categoryCode = jsonObject.getString("CategoryCode");
			catDO.categoryDesc =jsonObject.getString("CategoryDesc");
			catDO.categorySequence =jsonObject.getString("CategorySequence");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ItemCategory table :: " + e.getMessage());
			e.printStackTrace();
		}
		return catDO;
	}
	
	/**
	 * Links a subcategory to its parent through CategoryCode. The parent is not looked up here, so
	 * a code with no matching category is accepted as is.
	 */
	public ItemSubcategoryDO parseSubcategoryFromJSON(JSONObject jsonObject) {
		ItemSubcategoryDO subCatDO = null;
		try {
			subCatDO = new ItemSubcategoryDO();		
			subCatDO.subCategoryCode = jsonObject.getString("SubCategoryCode");
			subCatDO.subCategoryDesc =jsonObject.getString("SubCategoryDesc");
			subCatDO.categoryCode =jsonObject.getString("CategoryCode");
			subCatDO.subCategorySequence =jsonObject.getString("SubCategorySequence");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ItemSubcategory table :: " + e.getMessage());
			e.printStackTrace();
		}
		return subCatDO;
	}
	
	/**
	 * Same four-field shape as the customer item price list row, but keyed by ItemGroupNumber
	 * instead of PriceListNumber. AssignType and both targets are copied without interpretation.
	 */
	public CustItemGrpAuthDO parseCustItmGrpAuthFromJSON(JSONObject jsonObject) {
		CustItemGrpAuthDO custItmGrpDO = null;
		try {
			custItmGrpDO = new CustItemGrpAuthDO();		
			custItmGrpDO.ItemGroupNumber = jsonObject.getString("ItemGroupNumber");
			custItmGrpDO.AssignType = jsonObject.getString("AssignType");
			custItmGrpDO.CustomerGroupId = jsonObject.getString("CustomerGroupId");
			custItmGrpDO.CustomerBusinessType = jsonObject.getString("CustomerBusinessType");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustItemGrpAuth table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custItmGrpDO;
	}
	
	/**
	 * Fills the lower-case field itemGroupNumber, while the link rows above and below use
	 * ItemGroupNumber. All of them read the same JSON key "ItemGroupNumber".
	 */
	public ItemGroupDO parseItmGrpFromJSON(JSONObject jsonObject) {
		ItemGroupDO itmGrpDO = null;
		try {
			itmGrpDO = new ItemGroupDO();		
			itmGrpDO.itemGroupNumber = jsonObject.getString("ItemGroupNumber");
			itmGrpDO.groupDesc = jsonObject.getString("GroupDesc");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ItemGroup table :: " + e.getMessage());
			e.printStackTrace();
		}
		return itmGrpDO;
	}
	
	/**
	 * One row per membership of an item in an item group. Nothing here tracks earlier rows, so a
	 * repeated pair is returned as a separate object.
	 */
	public ItemGroupItemDO parseItmGrpItmFromJSON(JSONObject jsonObject) {
		ItemGroupItemDO itemGrpItemDO = null;
		try {
			itemGrpItemDO = new ItemGroupItemDO();		
			itemGrpItemDO.ItemGroupNumber = jsonObject.getString("ItemGroupNumber");
			itemGrpItemDO.ItemNumber = jsonObject.getString("ItemNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ItemGroupItem table :: " + e.getMessage());
			e.printStackTrace();
		}
		return itemGrpItemDO;
	}
	
	/**
	 * Both effective dates go through Utility.convertDate. The flags AbletoChange and DefaultApply
	 * become "1" when their text equals "true" ignoring case and "0" otherwise: "TRUE" gives "1"
	 * and "null" gives "0". A missing flag key throws instead of defaulting, and both flags come
	 * last, so a date failure leaves them unset.
	 */
	public CustomerPromotionCalenderDO parseCustPromoCalFromJSON(JSONObject jsonObject) {
		CustomerPromotionCalenderDO custPromoCalDO = null;
		try {
			custPromoCalDO = new CustomerPromotionCalenderDO();		
			custPromoCalDO.promotionNumber = jsonObject.getString("PromotionNumber");
			custPromoCalDO.effectiveStartDate = Utility.convertDate(jsonObject.getString("EffectiveStartDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			custPromoCalDO.effectiveEndDate = Utility.convertDate(jsonObject.getString("EffectiveEndDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			custPromoCalDO.customerNumber = jsonObject.getString("CustomerNumber");
			custPromoCalDO.promotionSequence =jsonObject.getString("PromotionSequence");
			custPromoCalDO.ableToChange =jsonObject.getString("AbletoChange").equalsIgnoreCase("true")?"1":"0";
			custPromoCalDO.defaultApply = jsonObject.getString("DefaultApply").equalsIgnoreCase("true")?"1":"0";
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerPromotionCalender table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custPromoCalDO;
	}
	
	/**
	 * ServiceDate is the only converted value and is read last, so a conversion failure still
	 * leaves the customer, employee, sequence and route set. SequenceNumber stays text.
	 */
	public CustomerScheduleDO parseCustScheduleFromJSON(JSONObject jsonObject) {
		CustomerScheduleDO custScheduleDO = null;
		try {
			custScheduleDO = new CustomerScheduleDO();		
			custScheduleDO.customerNumber = jsonObject.getString("CustomerNumber");
			custScheduleDO.employeeNumber = jsonObject.getString("EmployeeNumber");
			custScheduleDO.sequenceNumber = jsonObject.getString("SequenceNumber");
			custScheduleDO.routeNumber = jsonObject.getString("RouteNumber");
			custScheduleDO.serviceDate = Utility.convertDate(jsonObject.getString("ServiceDate"), "MM/dd/yyyy", "yyyy-MM-dd");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerSchedule table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custScheduleDO;
	}
	
	
	
	/**
	 * Number and TypeCode use getInt rather than Integer.parseInt on a string. A JSON number such
	 * as 3.0 is accepted here and truncated to 3, while the parseInt style used for cities and
	 * areas rejects "3.0".
	 */
	public GlobalDO parseGlobalFromJSON(JSONObject jsonObject) {
		GlobalDO globalDO = null;
		try {
			globalDO = new GlobalDO();		
			globalDO.Number = jsonObject.getInt("Number");
			globalDO.TypeCode = jsonObject.getInt("TypeCode");
			globalDO.Description = jsonObject.getString("Description");
			globalDO.Category =jsonObject.getString("Category");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse Global table :: " + e.getMessage());
			e.printStackTrace();
		}
		return globalDO;
	}
	
	/**
	 * Reads the lower-case keys "cityid", "stateid", "countryid" and "cityname", unlike the area
	 * row. The ids pass through Integer.parseInt: "5" becomes 5, while a non-integer id stops the
	 * parse before cityName is read.
	 */
	public CityDO parseCityFromJSON(JSONObject jsonObject) {
		CityDO cityDO = null;
		try {
			cityDO = new CityDO();
			cityDO.cityId = Integer.parseInt(jsonObject.getString("cityid"));
			cityDO.stateId = Integer.parseInt(jsonObject.getString("stateid"));
			cityDO.countryId = Integer.parseInt(jsonObject.getString("countryid"));
			cityDO.cityName = jsonObject.getString("cityname");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse City table :: " + e.getMessage());
			e.printStackTrace();
		}
		return cityDO;
	}
	
	//***************Inventory*****************//
	
	public OutInventoryHeaderDO parseInventoryHdrFromJSON(JSONObject jsonObject) {
		
		// Both transaction timestamps are passed through Utility.convertDate with date-only
		// patterns. The end time is read from the key "TransactionEndateTime" and stored in
		// transactionEnDateTime, each exactly as spelled. Quantities and amounts stay strings.
		OutInventoryHeaderDO inventoryHeaderDO = null;
		try {
			inventoryHeaderDO = new OutInventoryHeaderDO();		
			inventoryHeaderDO.settlementNumber = jsonObject.getString("SettlementNumber");
			inventoryHeaderDO.transactionType = jsonObject.getString("TransactionType");
			inventoryHeaderDO.transactionStartDateTime =Utility.convertDate(jsonObject.getString("TransactionStartDateTime"), "MM/dd/yyyy", "yyyy-MM-dd");
			inventoryHeaderDO.transactionEnDateTime = Utility.convertDate(jsonObject.getString("TransactionEndateTime"), "MM/dd/yyyy", "yyyy-MM-dd");
			inventoryHeaderDO.docNumber = jsonObject.getString("DocNumber");
			inventoryHeaderDO.totalDiffernceQty = jsonObject.getString("TotalDiffernceQty");
			inventoryHeaderDO.amount = jsonObject.getString("Amount");
			inventoryHeaderDO.varianceAmount = jsonObject.getString("VarianceAmount");
			// SentToBackOffice and Deleted are stored as the raw text from the server, not turned
			// into "1"/"0" flags as the customer switches are.
			inventoryHeaderDO.sentToBackOffice = jsonObject.getString("SentToBackOffice");
			inventoryHeaderDO.deleted = jsonObject.getString("Deleted");
			inventoryHeaderDO.routeNumber = jsonObject.getString("RouteNumber");
			inventoryHeaderDO.employeeNumber = jsonObject.getString("EmployeeNumber");
			inventoryHeaderDO.reqLoadDocNumber = jsonObject.getString("ReqLoadDocNumber");
			inventoryHeaderDO.status = jsonObject.getString("Status");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse OutInventoryHeader table :: " + e.getMessage());
			e.printStackTrace();
		}
		return inventoryHeaderDO;
	}	
	
	/**
	 * Detail rows join their header through DocNumber. The key here is "TransactionSubType" with a
	 * capital T. Qty and DifferenceQty stay text, so no sign or range check happens here.
	 */
	public OutInventoryDetailDO parseInventoryDtlFromJSON(JSONObject jsonObject) {
		OutInventoryDetailDO inventoryDetailDO = null;
		try {
			inventoryDetailDO = new OutInventoryDetailDO();		
			inventoryDetailDO.transactionSubType = jsonObject.getString("TransactionSubType");
			inventoryDetailDO.docNumber = jsonObject.getString("DocNumber");
			inventoryDetailDO.itemNumber =jsonObject.getString("ItemNumber");
			inventoryDetailDO.itemPrice = jsonObject.getString("ItemPrice");
			inventoryDetailDO.qty = jsonObject.getString("Qty");
			inventoryDetailDO.differenceQty = jsonObject.getString("DifferenceQty");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse OutInventoryDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return inventoryDetailDO;
	}	
	
	/**
	 * Mixes capitalised keys with the lower-case "state" and "postcode" and with "TINnumber". Each
	 * must match the record exactly, or getString throws and every later field, such as
	 * MobileNumber, stays unset.
	 */
	public DistributorDO parseDistributorFromJSON(JSONObject jsonObject) {
		DistributorDO distributorDO = null;
		try {
			distributorDO = new DistributorDO();		
			distributorDO.distributorCode = jsonObject.getString("DistributorCode");
			distributorDO.distributorName = jsonObject.getString("DistributorName");
			distributorDO.address = jsonObject.getString("Address");
			distributorDO.city = jsonObject.getString("City");
			distributorDO.state =jsonObject.getString("state");
			distributorDO.postcode = jsonObject.getString("postcode");
			distributorDO.tinNumber = jsonObject.getString("TINnumber");
			distributorDO.fax = jsonObject.getString("Fax");
			distributorDO.email = jsonObject.getString("Email");
			distributorDO.type = jsonObject.getString("Type");
			distributorDO.mobileNumber = jsonObject.getString("MobileNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse Distributor table :: " + e.getMessage());
			e.printStackTrace();
		}
		return distributorDO;
	}	
		
	/*
	 * Method to parse the JSONObject to RouteObject
	 */
	public RouteInfoDO parseRouteFromJSON(JSONObject jsonObject) {
		// RouteDownLoaded is kept as the raw text from the server, not turned into a "1"/"0" flag
		// like the customer switches.
		RouteInfoDO routeDO = null;
		try {
			routeDO = new RouteInfoDO();
			routeDO.routeNumber = jsonObject.getString("RouteNumber");
			routeDO.routeName = jsonObject.getString("RouteName");
			routeDO.areacode = jsonObject.getString("AreaCode");
			routeDO.zonecode = jsonObject.getString("ZoneCode");
			routeDO.routeType = jsonObject.getString("RouteType");
			routeDO.distributorcode = jsonObject.getString("DistributorCode");
			routeDO.routeDownloaded = jsonObject.getString("RouteDownLoaded");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse RouteInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return routeDO;
	}
	
	/**
	 * Status is the one numeric field. It is parsed just before AssignDate, so a non-integer
	 * status keeps both ids but leaves AssignDate unset.
	 */
	public DistributorRouteDO parseDistributorRouteFromJSON(JSONObject jsonObject) {
		DistributorRouteDO distributorRouteDO = null;
		try {
			distributorRouteDO = new DistributorRouteDO();
			distributorRouteDO.DistributorId = jsonObject.getString("DistributorId");
			distributorRouteDO.RouteId = jsonObject.getString("RouteId");
			distributorRouteDO.Status = Integer.parseInt(jsonObject.getString("Status"));
			distributorRouteDO.AssignDate = jsonObject.getString("AssignDate");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse DistributorRoute table :: " + e.getMessage());
			e.printStackTrace();
		}
		return distributorRouteDO;
	}
	
	
	//****************Customer Details*********************//
			
	public CustomerInfoDO parseCustomerFromJSON(JSONObject jsonObject) {
		// The largest mapping here, all in one try: about forty text fields in a fixed order, then
		// the weekday and feature switches as "1"/"0", then the image. Any missing key stops the
		// row at that point and the object is returned with every later field unset. An early
		// missing key therefore also loses all the switches.
		CustomerInfoDO customerDO = null;
		try {
			customerDO = new CustomerInfoDO();		
			customerDO.CustomerNumber = jsonObject.getString("CustomerNumber");
			customerDO.CustomerName =jsonObject.getString("CustomerName");
			customerDO.Address =jsonObject.getString("Address");
			customerDO.Street =jsonObject.getString("Street");
			customerDO.PostCode =jsonObject.getString("PostCode");
			customerDO.AreaId =jsonObject.getString("AreaId");
			customerDO.District =jsonObject.getString("District");
			customerDO.City =jsonObject.getString("City");
			customerDO.State =jsonObject.getString("State");
			customerDO.Country =jsonObject.getString("Country");
			customerDO.LandLineNumber =jsonObject.getString("LandLineNumber");
			customerDO.MobileNumber =jsonObject.getString("MobileNumber");
			customerDO.SocialSecurityNumber =jsonObject.getString("SocialSecurityNumber");
			customerDO.TaxNumber =jsonObject.getString("TaxNumber");
			customerDO.TINNumber =jsonObject.getString("TINNumber");
			customerDO.CustomerTaxNumber =jsonObject.getString("CustomerTaxNumber");
			customerDO.CustBusinessType =jsonObject.getString("CustBusinessType");
			customerDO.PayMentType =jsonObject.getString("PayMentType");
			customerDO.CustomerVisitFreuency =jsonObject.getString("CustomerVisitFreuency");
			customerDO.MaximumPromotionPercentage =jsonObject.getString("MaximumPromotionPercentage");
			customerDO.MinOrderAmount =jsonObject.getString("MinOrderAmount");
			customerDO.ServiceWeekNumber =jsonObject.getString("ServiceWeekNumber");
			customerDO.Fax =jsonObject.getString("Fax");
			// The vacation start and end dates are converted with Utility.convertDate;
			// DeliveryLeadDay right after is left as text.
			customerDO.StartDayVacation = Utility.convertDate(jsonObject.getString("StartDayVacation"), "MM/dd/yyyy", "yyyy-MM-dd");
			customerDO.EndDayVacation = Utility.convertDate(jsonObject.getString("EndDayVacation"), "MM/dd/yyyy", "yyyy-MM-dd");
			customerDO.DeliveryLeadDay = jsonObject.getString("DeliveryLeadDay");
			customerDO.TradeSegment =jsonObject.getString("TradeSegment");
			customerDO.FuturePriceListNo =jsonObject.getString("FuturePriceListNo");
			customerDO.CreditLimit =jsonObject.getString("CreditLimit");
			customerDO.CreditDays =jsonObject.getString("CreditDays");
			customerDO.OpeningBalance =jsonObject.getString("OpeningBalance");
			customerDO.RouteNumber =jsonObject.getString("RouteNumber");
			customerDO.ContractInfoTxt=jsonObject.getString("ContractInfoTxt");
			customerDO.ContractualDiscount=jsonObject.getString("ContractualDiscount");
			customerDO.CustomerBarCode=jsonObject.getString("CustomerBarCode");
			customerDO.EmailID= jsonObject.getString("EmailID"); 
			customerDO.GPSLocation= jsonObject.getString("GPSLocation");
			customerDO.RouteSequenceNumber = jsonObject.getString("RouteSequenceNumber");
			
			// Each visit-day and feature switch becomes "1" when its text equals "true" ignoring
			// case, and "0" otherwise. "True" gives "1", while "1", "false" or "null" give "0".
			// None of these keys is optional.
			customerDO.CustomerVisitDaySun = jsonObject.getString("CustomerVisitDaySun").equalsIgnoreCase("true")?"1":"0"; 
			customerDO.CustomerVisitDayMon = jsonObject.getString("CustomerVisitDayMon").equalsIgnoreCase("true")?"1":"0"; 
			customerDO.CustomerVisitDayTue = jsonObject.getString("CustomerVisitDayTue").equalsIgnoreCase("true")?"1":"0"; 
			customerDO.CustomerVisitDayWed = jsonObject.getString("CustomerVisitDayWed").equalsIgnoreCase("true")?"1":"0"; 
			customerDO.CustomerVisitDayThu = jsonObject.getString("CustomerVisitDayThu").equalsIgnoreCase("true")?"1":"0"; 
			customerDO.CustomerVisitDayFri = jsonObject.getString("CustomerVisitDayFri").equalsIgnoreCase("true")?"1":"0"; 
			customerDO.CustomerVisitDaySat = jsonObject.getString("CustomerVisitDaySat").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableManPromoPercntageoff=jsonObject.getString("EnableManPromoPercntageoff").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableManPromoAmountoff=jsonObject.getString("EnableManPromoAmountoff").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableManualBuyXGetYFree=jsonObject.getString("EnableManualBuyXGetYFree").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableManualBuyXPayForY=jsonObject.getString("EnableManualBuyXPayForY").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableFreeSamples=jsonObject.getString("EnableFreeSamples").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableSigCapture=jsonObject.getString("EnableSigCapture").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableRecipt=jsonObject.getString("EnableRecipt").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableGoodReturns=jsonObject.getString("EnableGoodReturns").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableBadReturns=jsonObject.getString("EnableBadReturns").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableExchangeTrxn=jsonObject.getString("EnableExchangeTrxn").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnablePOSStock=jsonObject.getString("EnablePOSStock").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableSurvey=jsonObject.getString("EnableSurvey").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableRackOrder=jsonObject.getString("EnableRackOrder").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnableRackReturn=jsonObject.getString("EnableRackReturn").equalsIgnoreCase("true")?"1":"0";
			customerDO.PromptPONbr=jsonObject.getString("PromptPONbr").equalsIgnoreCase("true")?"1":"0";
			customerDO.EnabletoServeInBox=jsonObject.getString("EnabletoServeInBox").equalsIgnoreCase("true")?"1":"0";
			customerDO.NewlyAdded=jsonObject.getString("NewlyAdded").equalsIgnoreCase("true")?"1":"0";
			customerDO.Edited=jsonObject.getString("Edited").equalsIgnoreCase("true")?"1":"0";

			// The image is read last and converted with StringUtils.hex2Byte, without the empty or
			// "null" check used for items. If the key is missing or the conversion throws, every
			// other customer field has already been set.
			customerDO.CustomerImage = StringUtils.hex2Byte(jsonObject.getString("CustomerImage"));
		 } catch (Exception e) {
				Logger.error("Parsing Failed", "Failed to parse CustomerInfo table :: " + e.getMessage());
				e.printStackTrace();
			}
		
		return customerDO;
	}
	
	
	/**
	 * Reads the key "CustomerGroupID" with a capital D, while the price list and item group link
	 * rows read "CustomerGroupId"; the two spellings must be kept as they are.
	 */
	public CustomerSurveyListDO parseCustSurveyFromJSON(JSONObject jsonObject) {
		CustomerSurveyListDO custSurveyDO = null;
		try {
			custSurveyDO = new CustomerSurveyListDO();		
			custSurveyDO.surveyNumber =jsonObject.getString("SurveyNumber");
			custSurveyDO.surveyAssignType = jsonObject.getString("SurveyAssignType");
			custSurveyDO.customerBusinessType = jsonObject.getString("CustomerBusinessType");
			custSurveyDO.customerGroupID =jsonObject.getString("CustomerGroupID");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerSurveyList table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custSurveyDO;
	}
	
	
	/**
	 * Joins a customer tax number and an item tax number to a TaxNumber and its TaxSequenceNumber.
	 * The sequence is kept as text, and the tax itself comes from the separate tax row keyed by
	 * TaxNumber.
	 */
	public CustomerItemTaxDO parseCustItmTaxFromJSON(JSONObject jsonObject) {
		CustomerItemTaxDO custItmTaxDO = null;
		try {
			custItmTaxDO = new CustomerItemTaxDO();		
			custItmTaxDO.customerTaxNumber =jsonObject.getString("CustomerTaxNumber");
			custItmTaxDO.itemTaxNumber =jsonObject.getString("ItemTaxNumber");
			custItmTaxDO.taxNumber =jsonObject.getString("TaxNumber");
			custItmTaxDO.taxSequenceNumber =jsonObject.getString("TaxSequenceNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerItemTax table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custItmTaxDO;
	}
	
	
	/**
	 * Places a rack, by RackNumber and PlanoNumber, at a customer. RackQty stays a string and is
	 * not checked for being a number here.
	 */
	public CustomerRackDO parseCustRackFromJSON(JSONObject jsonObject) {
		CustomerRackDO custRackDO = null;
		try {
			custRackDO = new CustomerRackDO();		
			custRackDO.customerNumber = jsonObject.getString("CustomerNumber");
			custRackDO.rackNumber = jsonObject.getString("RackNumber");
			custRackDO.planoNumber = jsonObject.getString("PlanoNumber");
			custRackDO.rackQty = jsonObject.getString("RackQty");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerRack table :: " + e.getMessage());
			e.printStackTrace();
		}
		return custRackDO;
	}
	
	
	/**
	 * Only the two effective dates are converted. Price stays text, so a price such as "10.50"
	 * keeps its exact decimal digits instead of passing through a floating-point value.
	 */
	public PriceListDO parsePriceListFromJSON(JSONObject jsonObject) {
		PriceListDO priceListDO = null;
		try {
			priceListDO = new PriceListDO();		
			priceListDO.priceListNumber = jsonObject.getString("PriceListNumber");
			priceListDO.itemNumber = jsonObject.getString("ItemNumber");
			priceListDO.price = jsonObject.getString("Price");
			priceListDO.eff_start_date = Utility.convertDate(jsonObject.getString("Eff_Start_Date"), "MM/dd/yyyy", "yyyy-MM-dd");
			priceListDO.eff_end_date = Utility.convertDate(jsonObject.getString("Eff_End_Date"), "MM/dd/yyyy", "yyyy-MM-dd");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse PriceList table :: " + e.getMessage());
			e.printStackTrace();
		}
		return priceListDO;
	}
	
	
	/**
	 * Reads the message text fields, turns MessageStatus into "1"/"0", and loads up to four
	 * optional images. Each image key is independent. An absent key, an empty value or the text
	 * "null" leaves that one image unset without affecting the others.
	 */
	public MessageInfoDO parseMsgFromJSON(JSONObject jsonObject) {
		MessageInfoDO msgDO = null;
		String imgData;
		try {
			msgDO = new MessageInfoDO();		
			msgDO.MessageNumber = jsonObject.getString("MessageNumber");
			msgDO.TargetType = jsonObject.getString("TargetType");
			msgDO.MessDesc = jsonObject.getString("MessDesc");
			msgDO.TargetNumber =jsonObject.getString("TargetNumber");
			msgDO.InputOrOutput = jsonObject.getString("InputOrOutput");
			msgDO.RouteNumber =jsonObject.getString("RouteNumber");
			// MessageStatus "true" in any letter case gives "1"; any other text, including "null",
			// gives "0".
			msgDO.MessageStatus =new Boolean(jsonObject.getString("MessageStatus"))?"1":"0";
			msgDO.MessageSource =jsonObject.getString("MessageSource");
			
			// imgData is reused for each image, but each block assigns it afresh before checking
			// it, so an earlier image's data never carries over to a later one.
			if(jsonObject.has("MessageImage"))
			{
				imgData = jsonObject.getString("MessageImage");
				if(imgData!= null && imgData.compareTo("")!=0 && imgData.compareTo("null")!=0)
				{
					msgDO.MessageImage = StringUtils.hex2Byte(imgData);
				}
			}
			
			if(jsonObject.has("MessageImage2"))
			{
				imgData = jsonObject.getString("MessageImage2");
				if(imgData!= null && imgData.compareTo("")!=0 && imgData.compareTo("null")!=0)
				{
					msgDO.MessageImage2 = StringUtils.hex2Byte(imgData);
				}
			}
			
			if(jsonObject.has("MessageImage3"))
			{
				imgData = jsonObject.getString("MessageImage3");
				if(imgData!= null && imgData.compareTo("")!=0 && imgData.compareTo("null")!=0)
				{
					msgDO.MessageImage3 = StringUtils.hex2Byte(imgData);
				}
			}
			
			
			if(jsonObject.has("MessageImage4"))
			{
				imgData = jsonObject.getString("MessageImage4");
				if(imgData!= null && imgData.compareTo("")!=0 && imgData.compareTo("null")!=0)
				{
					msgDO.MessageImage4 = StringUtils.hex2Byte(imgData);
				}
			}
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse MessageInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return msgDO;
	}
	
	
	/**
	 * BuyQuantity, FreeOrPayQuantity and PromotionValue stay strings; only the two effective dates
	 * go through Utility.convertDate. AmountOrPercentageOff is read last, so a date failure leaves
	 * it unset.
	 */
	public PromotionInfoDO parsePromotionFromJSON(JSONObject jsonObject) {
		PromotionInfoDO promoDO = null;
		try {
			promoDO = new PromotionInfoDO();		
			promoDO.promotionNumber = jsonObject.getString("PromotionNumber");
			promoDO.promotionDesc = jsonObject.getString("PromotionDesc");
			promoDO.promotionType = jsonObject.getString("PromotionType");
			promoDO.itemGroupNumber = jsonObject.getString("ItemGroupNumber");
			promoDO.promotionValue =jsonObject.getString("PromotionValue");
			promoDO.buyQuantity =jsonObject.getString("BuyQuantity");
			promoDO.freeOrPayQuantity =jsonObject.getString("FreeOrPayQuantity");
			promoDO.freeItemGroupNumber = jsonObject.getString("FreeItemGroupNumber");
			promoDO.promo_eff_startDate = Utility.convertDate(jsonObject.getString("Promo_Eff_StartDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			promoDO.promo_eff_endDate = Utility.convertDate(jsonObject.getString("Promo_Eff_EndDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			promoDO.amountOrPercentageOff = jsonObject.getString("AmountOrPercentageOff");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse PromotionInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return promoDO;
	}
	
	
	/**
	 * TaxRate is kept as text, and the two effective dates are converted like the other dated
	 * tables. A date failure leaves the end date unset, or both dates when the start date is the
	 * one that fails.
	 */
	public TaxDO parseTaxFromJSON(JSONObject jsonObject) {
		TaxDO taxDO = null;
		try {
			taxDO = new TaxDO();		
			taxDO.taxNumber = jsonObject.getString("TaxNumber");
			taxDO.taxType = jsonObject.getString("TaxType");
			taxDO.taxRate = jsonObject.getString("TaxRate");
			taxDO.effectiveStartDate = Utility.convertDate(jsonObject.getString("EffectiveStartDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			taxDO.effectiveEndDate = Utility.convertDate(jsonObject.getString("EffectiveEndDate"), "MM/dd/yyyy", "yyyy-MM-dd");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse Tax table :: " + e.getMessage());
			e.printStackTrace();
		}
		return taxDO;
	}
	
	
	/**
	 * The status comes from the key "taskStatus" with a lower-case t, unlike the other task keys.
	 * TaskDate is the only converted value and is read just before it, so a date failure leaves
	 * the status and customer unset.
	 */
	public TaskInfoDO parseTaskInfoFromJSON(JSONObject jsonObject) {
		TaskInfoDO taskInfoDO = null;
		try {
			taskInfoDO = new TaskInfoDO();		
			taskInfoDO.taskNumber = jsonObject.getString("TaskNumber");
			taskInfoDO.taskDesc = jsonObject.getString("TaskDesc");
			taskInfoDO.taskType = jsonObject.getString("TaskType");
			taskInfoDO.taskSequence = jsonObject.getString("TaskSequence");
			taskInfoDO.taskDate = Utility.convertDate(jsonObject.getString("TaskDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			taskInfoDO.taskStatus = jsonObject.getString("taskStatus");
			taskInfoDO.CustomerNumber = jsonObject.getString("CustomerNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TaskInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return taskInfoDO;
	}
	
	
	/**
	 * Three header fields of a survey. The questions arrive separately through
	 * parseSurveyQuestionFromJSON, keyed by the same SurveyNumber.
	 */
	public SurveyMasterDO parseSurveyFromJSON(JSONObject jsonObject) {
		SurveyMasterDO surveyDO = null;
		try {
			surveyDO = new SurveyMasterDO();		
			surveyDO.surveyNumber = jsonObject.getString("SurveyNumber");
			surveyDO.type = jsonObject.getString("Type");
			surveyDO.description = jsonObject.getString("Description");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SurveyMaster table :: " + e.getMessage());
			e.printStackTrace();
		}
		return surveyDO;
	}
	
	/**
	 * Links one question to a survey by number only. The question's text and limits are parsed by
	 * parseQuestionsFromJSON using the same QuestionNumber.
	 */
	public SurveyQuestionsDO parseSurveyQuestionFromJSON(JSONObject jsonObject) {
		SurveyQuestionsDO surveyDO = null;
		try {
			surveyDO = new SurveyQuestionsDO();		
			surveyDO.surveyNumber = jsonObject.getString("SurveyNumber");
			surveyDO.questionNumber = jsonObject.getString("QuestionNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SurveyQuestions table :: " + e.getMessage());
			e.printStackTrace();
		}
		return surveyDO;
	}
	
	/**
	 * One suggested item and quantity under the header row with the same OrderId. SuggestedItemQty
	 * stays text.
	 */
	public SuggestedOrderDetailDO parseSuggestedOrdDtlFromJSON(JSONObject jsonObject) {
		SuggestedOrderDetailDO suggestedOrdDO = null;
		try {
			suggestedOrdDO = new SuggestedOrderDetailDO();		
			suggestedOrdDO.OrderId = jsonObject.getString("OrderId");
			suggestedOrdDO.SuggestedItemNumber = jsonObject.getString("SuggestedItemNumber");
			suggestedOrdDO.SuggestedItemQty = jsonObject.getString("SuggestedItemQty");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SuggestedOrderDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return suggestedOrdDO;
	}
	
	/**
	 * Unlike the other parsers, takes a whole array of Name/Value pairs and fills one
	 * DeviceAppSetupDO from all of them. The result is created before the try, so the returned
	 * value is never null. An empty or null array returns it with every field at its default, and
	 * a later pair with the same Name overwrites an earlier one.
	 */
	public DeviceAppSetupDO parseDeviceAppSetupFromJSONARRAY(JSONArray jsonArray) {
		DeviceAppSetupDO deviceAppSetupDO = new DeviceAppSetupDO();
		try {
			JSONObject jsonObject;
			// If an element is not an object, or lacks Name or Value, the exception goes to the
			// outer catch and every later pair is skipped. A bad field name, by contrast, skips
			// only its own pair.
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);					
				String expectedAttributeName = jsonObject.getString("Name");
				String actualAttributeValue = jsonObject.getString("Value");
				// A Name with no matching public field, or a field that cannot hold a String,
				// throws inside this per-pair try. The error is logged with Log.e and the loop
				// moves on. For example, a pair naming an int field is dropped while the pairs
				// around it are still applied.
				try {
					// Each entry names a public field of DeviceAppSetupDO to be set by reflection
					deviceAppSetupDO.getClass().getField(expectedAttributeName).set(deviceAppSetupDO, actualAttributeValue);
				} catch (Exception e) {
					Log.e("ERROR in Device App setup","ParseJSONstr-parseDeviceAppSetupFromJSONARRAY");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse DeviceAppSetup table :: " + e.getMessage());
			e.printStackTrace();
		}
		return deviceAppSetupDO;
	}
	
	/**
	 * OrderId and CustomerId are required. The two effective dates are optional: when a key is
	 * absent, its field keeps its default instead of ending the parse; when present, it is
	 * converted with Utility.convertDate.
	 */
	public SuggestedOrderHeaderDO parseSuggestedOrdHdrFromJSON(JSONObject jsonObject) {
		SuggestedOrderHeaderDO suggestedHdrDO = null;
		try {
			suggestedHdrDO = new SuggestedOrderHeaderDO();		
			suggestedHdrDO.OrderId = jsonObject.getString("OrderId");
			suggestedHdrDO.CustomerId = jsonObject.getString("CustomerId");
			if(jsonObject.has("EffectiveStartDate")){
			suggestedHdrDO.effectiveStartDate = Utility.convertDate(jsonObject.getString("EffectiveStartDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			}
			if(jsonObject.has("EffectiveEndDate")){
			suggestedHdrDO.effectiveEndDate = Utility.convertDate(jsonObject.getString("EffectiveEndDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			}
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SuggestedOrderHeader table :: " + e.getMessage());
			e.printStackTrace();
		}
		return suggestedHdrDO;
	}
	
	/**
	 * VisitDate is stored as received, not converted like the dated master tables. The sales,
	 * return and promotion amounts stay text.
	 */
	public SalesHistoryDO parseSalesHistoryFromJSON(JSONObject jsonObject) {
		SalesHistoryDO salesHistoryDO = null;
		try {
			salesHistoryDO = new SalesHistoryDO();		
			salesHistoryDO.customerNumber = jsonObject.getString("CustomerNumber");
			salesHistoryDO.visitDate = jsonObject.getString("VisitDate");
			salesHistoryDO.salesAmount = jsonObject.getString("SalesAmount");
			salesHistoryDO.returnAmount = jsonObject.getString("ReturnAmount");
			salesHistoryDO.promotionAmount = jsonObject.getString("PromotionAmount");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SalesHistory table :: " + e.getMessage());
			e.printStackTrace();
		}
		return salesHistoryDO;
	}
	
	/**
	 * Five provider settings copied as strings. The URL and the Message template are not altered
	 * or validated here.
	 */
	public SMSParamDO parseSMSParamFromJSON(JSONObject jsonObject) {
		SMSParamDO smsParamDO = null;
		try {
			smsParamDO = new SMSParamDO();		
			smsParamDO.ProviderName = jsonObject.getString("ProviderName");
			smsParamDO.Message = jsonObject.getString("Message");
			smsParamDO.Password = jsonObject.getString("Password");
			smsParamDO.UserID = jsonObject.getString("UserID");
			smsParamDO.URL = jsonObject.getString("URL");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse SMSParam table :: " + e.getMessage());
			e.printStackTrace();
		}
		return smsParamDO;
	}
	
	
	/**
	 * RackSize and the key "RackWieght" are copied exactly as received; both stay text.
	 */
	public RackInfoDO parseRackFromJSON(JSONObject jsonObject) {
		RackInfoDO rackDO = null;
		try {
			rackDO = new RackInfoDO();		
			rackDO.rackNumber = jsonObject.getString("RackNumber");
			rackDO.rackDesc = jsonObject.getString("RackDesc");
			rackDO.rackSize = jsonObject.getString("RackSize");
			rackDO.rackWieght = jsonObject.getString("RackWieght");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse RackInfo table :: " + e.getMessage());
			e.printStackTrace();
		}
		return rackDO;
	}
	
	
	
	/**
	 * MinimumRange, MaximumRange and ResponseLength stay strings. Optional is kept as raw text
	 * rather than a "1"/"0" flag, so whatever compares it later gets the server's exact wording.
	 */
	public QuestionMasterDO parseQuestionsFromJSON(JSONObject jsonObject) {
		QuestionMasterDO questionsDO = null;
		try {
			questionsDO = new QuestionMasterDO();		
			questionsDO.questionNumber = jsonObject.getString("QuestionNumber");
			questionsDO.questionType = jsonObject.getString("QuestionType");
			questionsDO.description = jsonObject.getString("Description");
			questionsDO.minimumRange = jsonObject.getString("MinimumRange");
			questionsDO.maximumRange = jsonObject.getString("MaximumRange");
			questionsDO.responseLength = jsonObject.getString("ResponseLength");
			questionsDO.optional = jsonObject.getString("Optional");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse QuestionMaster table :: " + e.getMessage());
			e.printStackTrace();
		}
		return questionsDO;
	}
	
	
	
	/**
	 * One possible answer per row, linked to its question by QuestionNumber. Duplicate
	 * AnswerNumbers are not detected here.
	 */
	public QuestionPossibleAnswerDO parseQuestionsAnswersFromJSON(JSONObject jsonObject) {
		QuestionPossibleAnswerDO potenAnsDO = null;
		try {
			potenAnsDO = new QuestionPossibleAnswerDO();		
			potenAnsDO.questionNumber = jsonObject.getString("QuestionNumber");
			potenAnsDO.answerNumber = jsonObject.getString("AnswerNumber");
			potenAnsDO.answerDesc = jsonObject.getString("AnswerDesc");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse QuestionPossibleAnswer table :: " + e.getMessage());
			e.printStackTrace();
		}
		return potenAnsDO;
	}
	
	/**
	 * Reads the line amounts (gross, promotion, tax, net) as text, without checking that they add
	 * up. The subtype key here is "TransactionSubtype" with a lower-case t, while inventory and
	 * box rows use "TransactionSubType", so the two spellings must not be swapped.
	 */
	public OutOrderOrInvoiceDetailDO parseOrderInvoiceDtlFromJSON(JSONObject jsonObject) {
		OutOrderOrInvoiceDetailDO orderInvoiceDetailDO = null;
		try {
			orderInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();		
			orderInvoiceDetailDO.docNumber = jsonObject.getString("DocNumber");
			orderInvoiceDetailDO.transactionSubType = jsonObject.getString("TransactionSubtype");
			orderInvoiceDetailDO.itemNumber = jsonObject.getString("ItemNumber");
			orderInvoiceDetailDO.qty = jsonObject.getString("Qty");
			orderInvoiceDetailDO.itemPrice = jsonObject.getString("ItemPrice");
			orderInvoiceDetailDO.grossAmount = jsonObject.getString("GrossAmount");
			orderInvoiceDetailDO.promotionAmount = jsonObject.getString("PromotionAmount");
			orderInvoiceDetailDO.tax = jsonObject.getString("Tax");
			orderInvoiceDetailDO.netAmount = jsonObject.getString("NetAmount");
			orderInvoiceDetailDO.returnReasonCode = jsonObject.getString("ReturnReasonCode");
			orderInvoiceDetailDO.retrunAgainstInvoiceNum = jsonObject.getString("RetrunAgainstInvoiceNum");

		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse OutOrderOrInvoiceDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return orderInvoiceDetailDO;
	}
	
	//*******************Planogram***********************//
	
	
	public PlanogramMasterDO parsePlanoMasterFromJSON(JSONObject jsonObject) {
		// NumberofRows and NumberofColumns are stored as text; they are not checked for being
		// positive or matching the detail rows.
		PlanogramMasterDO planoMstrDO = null;
		try {
			planoMstrDO = new PlanogramMasterDO();		
			planoMstrDO.planoNumber = jsonObject.getString("PlanoNumber");
			planoMstrDO.planoDescription = jsonObject.getString("PlanoDescription");
			planoMstrDO.numberOfRows = jsonObject.getString("NumberofRows");
			planoMstrDO.numberOfColumns = jsonObject.getString("NumberofColumns");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse PlanogramMaster table :: " + e.getMessage());
			e.printStackTrace();
		}
		return planoMstrDO;
	}
	
	
	/**
	 * Fills one planogram cell, identified by PlanoNumber, RowNumber and ColumnNumber. imgData
	 * starts as an empty string and is reused first for the colour value and then for the image.
	 */
	public PlanogramDetailDO parsePlanoDtlFromJSON(JSONObject jsonObject) {
		PlanogramDetailDO palnoDtlDO = null;
		String imgData = "";
		try {
			palnoDtlDO = new PlanogramDetailDO();		
			palnoDtlDO.planoNumber = jsonObject.getString("PlanoNumber");
			palnoDtlDO.rowNumber = jsonObject.getString("RowNumber");
			palnoDtlDO.columnNumber = jsonObject.getString("ColumnNumber");
			palnoDtlDO.text = jsonObject.getString("Text");
			// RGBValue is optional. A row without it keeps the default RGBValue, and DetailText
			// and the image are still read.
			palnoDtlDO.RGBValue =	 jsonObject.optString("RGBValue", palnoDtlDO.RGBValue);
			palnoDtlDO.detailText = jsonObject.getString("DetailText");
			
			// When the key is present, the value is assigned again only if it is neither the text
			// "null" nor empty. Otherwise RGBValue keeps what optString gave it just above.
			if(jsonObject.has("RGBValue"))
			{
				imgData = jsonObject.getString("RGBValue");
				if(imgData.compareTo("null")!=0 && imgData.compareTo("")!=0)
				{
					palnoDtlDO.RGBValue = imgData;
				}
			}

			// The image is converted with StringUtils.hex2Byte only when the key exists and its
			// value is neither empty nor the text "null"; otherwise image keeps its default.
			if(jsonObject.has("Image"))
			{
				imgData = jsonObject.getString("Image");

				if(imgData.compareTo("null")!=0 && imgData.compareTo("")!=0 && imgData!=null)
				{
					palnoDtlDO.image = StringUtils.hex2Byte(imgData);
				}
			}

		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse PlanogramDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return palnoDtlDO;
	}
	
	/**
	 * Seven mail settings copied as strings, including the password. Port stays text and is not
	 * parsed to a number here.
	 */
	public EmailParamDO parseEmailParamFromJSON(JSONObject jsonObject) {
		EmailParamDO emailParamDO = null;
		try {
			emailParamDO = new EmailParamDO();		
			emailParamDO.EmailParameter = jsonObject.getString("EmailParameter");
			emailParamDO.MailContents =jsonObject.getString("MailContents");
			emailParamDO.Subject = jsonObject.getString("Subject");
			emailParamDO.Password =jsonObject.getString("Password");
			emailParamDO.SenderEmailId =jsonObject.getString("SenderEmailId");
			emailParamDO.Port =jsonObject.getString("Port");
			emailParamDO.HostIp =jsonObject.getString("HostIp");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse EmailParamas table :: " + e.getMessage());
			e.printStackTrace();
		}
		return emailParamDO;
	}
	
	
	//*******************Doc Number***********************//
	
	
	public DocumentMasterDO parseDocFromJSON(JSONObject jsonObject) {
		// Holds the document numbering settings for one TransactionType. LastDocNumber and
		// DocStartSeq are kept as text and are not parsed or incremented here.
		DocumentMasterDO documentMasterDO = null;
		try {
			documentMasterDO = new DocumentMasterDO();		
			documentMasterDO.TransactionType = jsonObject.getString("TransactionType");
			documentMasterDO.DocumentDescription = jsonObject.getString("DocumentDescription");
			documentMasterDO.DocumentPrefix = jsonObject.getString("DocumentPrefix");
			documentMasterDO.DocStartSeq = jsonObject.getString("DocStartSeq");
			documentMasterDO.DocumentSeperator = jsonObject.getString("DocumentSeperator");
			documentMasterDO.LastDocNumber = jsonObject.getString("LastDocNumber");
			documentMasterDO.DocumentFormat = jsonObject.getString("DocumentFormat");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse DocumentMaster table :: " + e.getMessage());
			e.printStackTrace();
		}
		return documentMasterDO;
	}
	
	
	/**
	 * Two-field lookup from FormatId to FormatValue, both kept as text.
	 */
	public DocumentFormatMasterDO parseDocFormatFromJSON(JSONObject jsonObject) {
		DocumentFormatMasterDO docFormatMasterDO = null;
		try {
			docFormatMasterDO = new DocumentFormatMasterDO();		
			docFormatMasterDO.FormatId = jsonObject.getString("FormatId");
			docFormatMasterDO.FormatValue = jsonObject.getString("FormatValue");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse DocFormat table :: " + e.getMessage());
			e.printStackTrace();
		}
		return docFormatMasterDO;
	}
	
	
	/**
	 * Records the bought item and quantity, and the free item group, item and quantity, for one
	 * document and promotion. All quantities stay text.
	 */
	public OutBuyXGetYFreePromoDtlDO parseBuyXGetYFreePromoDtlFromJSON(JSONObject jsonObject) {
		
		OutBuyXGetYFreePromoDtlDO outBuyXGetYFreePromoDtlDO = null;
		try {
			outBuyXGetYFreePromoDtlDO = new OutBuyXGetYFreePromoDtlDO();		
			outBuyXGetYFreePromoDtlDO.DocNumber = jsonObject.getString("DocNumber");
			outBuyXGetYFreePromoDtlDO.PromotionNumber = jsonObject.getString("PromotionNumber");
			outBuyXGetYFreePromoDtlDO.BuyItemNumber = jsonObject.getString("BuyItemNumber");
			outBuyXGetYFreePromoDtlDO.BuyItemQty = jsonObject.getString("BuyItemQty");
			outBuyXGetYFreePromoDtlDO.FreeItemGroupNumber = jsonObject.getString("FreeItemGroupNumber");
			outBuyXGetYFreePromoDtlDO.FreeItemNumber = jsonObject.getString("FreeItemNumber");
			outBuyXGetYFreePromoDtlDO.FreeItemQty = jsonObject.getString("FreeItemQty");
			
			
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse BuyXGetYFreePromoDtl table :: " + e.getMessage());
			e.printStackTrace();
		}
		return outBuyXGetYFreePromoDtlDO;
	}
	
	
	/**
	 * Box quantities per item and document. The key here is "TransactionSubType" with a capital T,
	 * unlike the invoice detail row.
	 */
	public OutOrderOrInvoiceBoxDetailDO parseOrderInvoiceBoxDtlFromJSON(JSONObject jsonObject) {
		
		OutOrderOrInvoiceBoxDetailDO outOrderOrInvoiceBoxDetailDO = null;
		try {
			outOrderOrInvoiceBoxDetailDO = new OutOrderOrInvoiceBoxDetailDO();		
			outOrderOrInvoiceBoxDetailDO.boxNumber = jsonObject.getString("BoxNumber");
			outOrderOrInvoiceBoxDetailDO.boxQty = jsonObject.getString("BoxQty");
			outOrderOrInvoiceBoxDetailDO.itemNumber = jsonObject.getString("ItemNumber");
			outOrderOrInvoiceBoxDetailDO.transactionSubType = jsonObject.getString("TransactionSubType");
			outOrderOrInvoiceBoxDetailDO.docNumber = jsonObject.getString("DocNumber");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse OrderInvoiceBoxDtl table :: " + e.getMessage());
			e.printStackTrace();
		}
		return outOrderOrInvoiceBoxDetailDO;
	}	
	
	/**
	 * One applied promotion line on a document. The sequence, amounts and quantities stay text,
	 * and AmountOrPercentageOff is copied without interpretation.
	 */
	public OutOrderOrInvoicePromotionDetailDO parseOrderInvoicePromoDtlFromJSON(JSONObject jsonObject) {
		OutOrderOrInvoicePromotionDetailDO orderInvoicePromotionDetailDO = null;
		try {
			orderInvoicePromotionDetailDO = new OutOrderOrInvoicePromotionDetailDO();		
			orderInvoicePromotionDetailDO.docNumber = jsonObject.getString("DocNumber");
			orderInvoicePromotionDetailDO.promotionType = jsonObject.getString("PromotionType");
			orderInvoicePromotionDetailDO.promotionNumber = jsonObject.getString("PromotionNumber");
			orderInvoicePromotionDetailDO.itemNumber = jsonObject.getString("ItemNumber");
			orderInvoicePromotionDetailDO.SaleOrOrderQty = jsonObject.getString("SaleOrOrderQty");
			orderInvoicePromotionDetailDO.promotionSequence = jsonObject.getString("PromotionSequence");
			orderInvoicePromotionDetailDO.promoAmount = jsonObject.getString("PromoAmount");
			orderInvoicePromotionDetailDO.FreeOrPayQty = jsonObject.getString("FreeOrPayQty");
			orderInvoicePromotionDetailDO.amountOrPercentageOff = jsonObject.getString("AmountOrPercentageOff");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse OrderInvoicePromoDtl table :: " + e.getMessage());
			e.printStackTrace();
		}
		return orderInvoicePromotionDetailDO;
	}	
	
	
	/**
	 * DeliveryDate and LoadDate are converted with Utility.convertDate, while CreationDateTime and
	 * ModifiedDateTime are stored exactly as received. PaymentType is read last, so any earlier
	 * failure leaves it unset.
	 */
	public OutOrderOrInvoiceHeaderDO parseOrderInvoiceHdrFromJSON(JSONObject jsonObject) {
		OutOrderOrInvoiceHeaderDO orderInvoiceHeaderDO = null;
		try {
			orderInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();		
			orderInvoiceHeaderDO.transactionType = jsonObject.getString("TransactionType");
			orderInvoiceHeaderDO.customerNumber = jsonObject.getString("CustomerNumber");
			orderInvoiceHeaderDO.deliveryDate = Utility.convertDate(jsonObject.getString("DeliveryDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			orderInvoiceHeaderDO.docNumber = jsonObject.getString("DocNumber");
			orderInvoiceHeaderDO.creationDateTime = jsonObject.getString("CreationDateTime");
			orderInvoiceHeaderDO.loadDate = Utility.convertDate(jsonObject.getString("LoadDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			orderInvoiceHeaderDO.grossSales = jsonObject.getString("GrossSales");
			orderInvoiceHeaderDO.discountPercent = jsonObject.getString("DiscountPercent");
			orderInvoiceHeaderDO.discountAmount = jsonObject.getString("DiscountAmount");
			orderInvoiceHeaderDO.totalFreeSamplesQty = jsonObject.getString("TotalFreeSamplesQty");
			orderInvoiceHeaderDO.totalFreeProductQty = jsonObject.getString("TotalFreeProductQty");
			orderInvoiceHeaderDO.totalTaxes = jsonObject.getString("TotalTaxes");
			orderInvoiceHeaderDO.netAmount = jsonObject.getString("NetAmount");
			orderInvoiceHeaderDO.comment = jsonObject.getString("Comment");
			orderInvoiceHeaderDO.status = jsonObject.getString("Status");
			orderInvoiceHeaderDO.poNumber = jsonObject.getString("PONumber");
			orderInvoiceHeaderDO.deleted = jsonObject.getString("Deleted");
			orderInvoiceHeaderDO.sentToBackOffice = jsonObject.getString("SentToBackOffice");
			orderInvoiceHeaderDO.modifiedDateTime = jsonObject.getString("ModifiedDateTime");
			orderInvoiceHeaderDO.refDocNumber = jsonObject.getString("RefDocNumber");
			orderInvoiceHeaderDO.visitNumber = jsonObject.getString("VisitNumber");
			orderInvoiceHeaderDO.applySchmeLater = jsonObject.getString("ApplySchmeLater");
			orderInvoiceHeaderDO.routeNumber = jsonObject.getString("RouteNumber");
			orderInvoiceHeaderDO.employeeNumber = jsonObject.getString("EmployeeNumber");
			orderInvoiceHeaderDO.paymentType =jsonObject.getString("PaymentType");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse OrderInvoiceHdr table :: " + e.getMessage());
			e.printStackTrace();
		}
		return orderInvoiceHeaderDO;
	}	
	
	/**
	 * Stock per distributor and item. Stock stays text, so no number check happens here.
	 */
	public DistributorStockDO parseDCStockFromJSON(JSONObject jsonObject) {
		DistributorStockDO distributorStockDO = null;
		try {
			distributorStockDO = new DistributorStockDO();		
			distributorStockDO.distributorCode = jsonObject.getString("DistributorCode");
			distributorStockDO.itemNumber = jsonObject.getString("ItemNumber");
			distributorStockDO.stock = jsonObject.getString("Stock");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse DCStock table :: " + e.getMessage());
			e.printStackTrace();
		}
		return distributorStockDO;
	}	
	
	/**
	 * Uses getInt for the id, so either a JSON number or integer text works, and a fractional
	 * number is truncated. The name comes from the lower-case key "countryname".
	 */
	public CountryDO parseCountryFromJSON(JSONObject jsonObject) {
		CountryDO countryDO = null;
		try {
			countryDO = new CountryDO();		
			countryDO.countryId = jsonObject.getInt("countryid");
			countryDO.countryName = jsonObject.getString("countryname");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse Country table :: " + e.getMessage());
			e.printStackTrace();
		}
		return countryDO;
	}	
	
	/**
	 * Same getInt handling as the country row for both ids. The name is read last, from the
	 * lower-case key "statename".
	 */
	public StateDO parseStateFromJSON(JSONObject jsonObject) {
		StateDO stateDO = null;
		try {
			stateDO = new StateDO();		
			stateDO.countryId = jsonObject.getInt("countryid");
			stateDO.stateId = jsonObject.getInt("stateid");
			stateDO.stateName = jsonObject.getString("statename");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse State table :: " + e.getMessage());
			e.printStackTrace();
		}
		return stateDO;
	}	
	
	/**
	 * One customer-to-group membership per row, keyed by CustomerGroupID and CustomerNumber, both
	 * kept as text.
	 */
	public CustomerGroupCustomerDO parseCustomerGroupCustomerFromJSON(JSONObject jsonObject) {
		CustomerGroupCustomerDO customerGroupCustomerDO = null;
		try {
			customerGroupCustomerDO = new CustomerGroupCustomerDO();		
			customerGroupCustomerDO.customerGroupID = jsonObject.getString("CustomerGroupID");
			customerGroupCustomerDO.customerNumber = jsonObject.getString("CustomerNumber");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerGroup table :: " + e.getMessage());
			e.printStackTrace();
		}
		return customerGroupCustomerDO;
	}
	
	/**
	 * Group header with its display name. The field here is the upper-case CustomerGroupID,
	 * against customerGroupID in the membership row.
	 */
	public CustomerGroupDO parseCustomerGroupFromJSON(JSONObject jsonObject) {
		CustomerGroupDO customerGroupDO = null;
		try {
			customerGroupDO = new CustomerGroupDO();		
			customerGroupDO.CustomerGroupID = jsonObject.getString("CustomerGroupID");
			customerGroupDO.GroupName = jsonObject.getString("GroupName");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse CustomerGroup table :: " + e.getMessage());
			e.printStackTrace();
		}
		return customerGroupDO;
	}
	
	/**
	 * Same date and flag handling as parseCustPromoCalFromJSON, but the target is given by
	 * GroupPromotionAssignType, CustomerGroupID and CustomerBusinessType instead of one customer.
	 * The flags are read before PromotionSequence here, so a missing flag leaves the sequence and
	 * targets unset.
	 */
	public GroupPromotionCalenderDO parseGroupPromotionCalenderFromJSON(JSONObject jsonObject) {
		GroupPromotionCalenderDO groupPromotionCalenderDO = null;
		try {
			groupPromotionCalenderDO = new GroupPromotionCalenderDO();		
			groupPromotionCalenderDO.promotionNumber = jsonObject.getString("PromotionNumber");
			groupPromotionCalenderDO.effectiveStartDate = Utility.convertDate(jsonObject.getString("EffectiveStartDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			groupPromotionCalenderDO.effectiveEndDate = Utility.convertDate(jsonObject.getString("EffectiveEndDate"), "MM/dd/yyyy", "yyyy-MM-dd");
			groupPromotionCalenderDO.ableToChange =jsonObject.getString("AbletoChange").equalsIgnoreCase("true")?"1":"0";
			groupPromotionCalenderDO.defaultApply = jsonObject.getString("DefaultApply").equalsIgnoreCase("true")?"1":"0";
			groupPromotionCalenderDO.promotionSequence = jsonObject.getString("PromotionSequence");
			groupPromotionCalenderDO.groupPromotionAssignType = jsonObject.getString("GroupPromotionAssignType");
			groupPromotionCalenderDO.customerGroupID = jsonObject.getString("CustomerGroupID");
			groupPromotionCalenderDO.customerBusinessType = jsonObject.getString("CustomerBusinessType");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse GroupPromotionCalender table :: " + e.getMessage());
			e.printStackTrace();
		}
		return groupPromotionCalenderDO;
	}	
	
	public void clear(){
		
	}	
	
	
	/**
	 * Outstanding invoice amounts per customer. CreationDateTime is not converted, and no check is
	 * made that PendingAmount agrees with NetAmount, CollectionAmount and Discount.
	 */
	public TempCustomerPendingAmountDO parseTempCustomerPendingAmountFromJSON(JSONObject jsonObject) {
		TempCustomerPendingAmountDO tempCustPendingAmtDo = null;
		try {
			tempCustPendingAmtDo = new TempCustomerPendingAmountDO();		
			tempCustPendingAmtDo.CollectionAmount = jsonObject.getString("CollectionAmount");
			tempCustPendingAmtDo.CreationDateTime = jsonObject.getString("CreationDateTime");
			tempCustPendingAmtDo.CustomerNumber = jsonObject.getString("CustomerNumber");
			tempCustPendingAmtDo.Discount = jsonObject.getString("Discount");
			tempCustPendingAmtDo.InvoiceNumber = jsonObject.getString("InvoiceNumber");
			tempCustPendingAmtDo.NetAmount = jsonObject.getString("NetAmount");
			tempCustPendingAmtDo.PendingAmount = jsonObject.getString("PendingAmount");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TempCustomerPendingAmount table :: " + e.getMessage());
			e.printStackTrace();
		}
		return tempCustPendingAmtDo;
	}
	
	/**
	 * Fills the object through setters rather than direct fields. Qty stays text.
	 */
	public VanLoadStockDO parseVanLoadStockFromJSON(JSONObject jsonObject) {
		VanLoadStockDO vanLoadStockDO = null;
		try {
			vanLoadStockDO = new VanLoadStockDO();		
			vanLoadStockDO.setVanNumber(jsonObject.getString("VanNumber"));
			vanLoadStockDO.setItemNumber(jsonObject.getString("ItemNumber"));
			vanLoadStockDO.setQty(jsonObject.getString("Qty"));
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse VanLoadStock table :: " + e.getMessage());
			e.printStackTrace();
		}
		return vanLoadStockDO;
	}
	
	/**
	 * Each field after LeadID is normalised so that the text "null", in any letter case, becomes
	 * an empty string; that is how getString returns a JSON null. "Null" and "NULL" are caught as
	 * well. LeadID itself is not normalised, and each other key is read twice, once to test it and
	 * once to store it.
	 */
	public LeadMasterDO parseLeadMasterFromJSON(JSONObject jsonObject) {
		LeadMasterDO leadMasterDO = null;
		try {
			leadMasterDO = new LeadMasterDO();
			leadMasterDO.leadId = jsonObject.getString("LeadID");
			leadMasterDO.customerName = jsonObject.getString("CustomerName").equalsIgnoreCase("null")?"":jsonObject.getString("CustomerName");
			leadMasterDO.creationDate = jsonObject.getString("CreationDate").equalsIgnoreCase("null")?"":jsonObject.getString("CreationDate");
			leadMasterDO.leadSource = jsonObject.getString("LeadSource").equalsIgnoreCase("null")?"":jsonObject.getString("LeadSource");
			leadMasterDO.address = jsonObject.getString("Address").equalsIgnoreCase("null")?"":jsonObject.getString("Address");
			leadMasterDO.city = jsonObject.getString("City").equalsIgnoreCase("null")?"":jsonObject.getString("City");
			leadMasterDO.state = jsonObject.getString("State").equalsIgnoreCase("null")?"":jsonObject.getString("State");
			leadMasterDO.country = jsonObject.getString("Country").equalsIgnoreCase("null")?"":jsonObject.getString("Country");
			leadMasterDO.landLineNumber = jsonObject.getString("LandLineNumber").equalsIgnoreCase("null")?"":jsonObject.getString("LandLineNumber");
			leadMasterDO.mobileNumber = jsonObject.getString("MobileNumber").equalsIgnoreCase("null")?"":jsonObject.getString("MobileNumber");
			leadMasterDO.emailID = jsonObject.getString("EmailID").equalsIgnoreCase("null")?"":jsonObject.getString("EmailID");
			leadMasterDO.inquiryDescription = jsonObject.getString("InquiryDescription").equalsIgnoreCase("null")?"":jsonObject.getString("InquiryDescription");
			leadMasterDO.leadStatus = jsonObject.getString("LeadStatus").equalsIgnoreCase("null")?"":jsonObject.getString("LeadStatus");
			leadMasterDO.employeeNumber = jsonObject.getString("EmployeeNumber").equalsIgnoreCase("null")?"":jsonObject.getString("EmployeeNumber");
			leadMasterDO.employeeComment = jsonObject.getString("EmployeeComment").equalsIgnoreCase("null")?"":jsonObject.getString("EmployeeComment");
			leadMasterDO.updatedDate = jsonObject.getString("UpdatedDate").equalsIgnoreCase("null")?"":jsonObject.getString("UpdatedDate");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse LeadMaster table :: " + e.getMessage());
			e.printStackTrace();
		}
		return leadMasterDO;
	}
	
	/**
	 * The cheque, collection and creation dates are stored as received, and Amount stays text.
	 * Status is read last, so any missing key before it leaves the status unset.
	 */
	public CheckDetailsDO parseChequeStatusDetailFromJSON(JSONObject jsonObject) {
		CheckDetailsDO chequeStatusDetailDO = null;
		try {
			chequeStatusDetailDO = new CheckDetailsDO();
			chequeStatusDetailDO.Amount = jsonObject.getString("Amount");
			chequeStatusDetailDO.BankName = jsonObject.getString("BankName");
			chequeStatusDetailDO.ChequeDate = jsonObject.getString("ChequeDate");
			chequeStatusDetailDO.ChequeNo = jsonObject.getString("ChequeNo");
			chequeStatusDetailDO.CollectionDate = jsonObject.getString("CollectionDate");
			chequeStatusDetailDO.CreationDateTime = jsonObject.getString("CreationDateTime");
			chequeStatusDetailDO.CustomerId = jsonObject.getString("CustomerId");
			chequeStatusDetailDO.InvoiceNumber = jsonObject.getString("InvoiceNumber");
			chequeStatusDetailDO.Status = jsonObject.getString("Status");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ChequeStatusDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return chequeStatusDetailDO;
	}
	
	/**
	 * CatalogueImageOrPDFPath is stored as a path string only; nothing is fetched or checked here.
	 */
	public ProductCatalogueDO parseProductCataloguesFromJSON(JSONObject jsonObject) {
		ProductCatalogueDO productCatalogueDO = null;
		try {
			productCatalogueDO = new ProductCatalogueDO();
			productCatalogueDO.CatalogueType = jsonObject.getString("CatalogueType");
			productCatalogueDO.CatalogueNumber = jsonObject.getString("CatalogueNumber");
			productCatalogueDO.CatalogueName = jsonObject.getString("CatalogueName");
			productCatalogueDO.CatalogueImageOrPDFPath = jsonObject.getString("CatalogueImageOrPDFPath");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ProductCatalogues table :: " + e.getMessage());
			e.printStackTrace();
		}
		return productCatalogueDO;
	}
	
	/**
	 * All four image path keys are required. If any is missing, getString throws and ProductTitle,
	 * read last, stays unset.
	 */
	public ProductCatalogueDetailDO parseProductCatalogueDetailFromJSON(JSONObject jsonObject) {
		ProductCatalogueDetailDO productCatalogueDetailDO = null;
		try {
			productCatalogueDetailDO = new ProductCatalogueDetailDO();
			productCatalogueDetailDO.CatalogueNumber = jsonObject.getString("CatalogueNumber");
			productCatalogueDetailDO.ProductNumber = jsonObject.getString("ProductNumber");
			productCatalogueDetailDO.ProductDescription = jsonObject.getString("ProductDescription");
			productCatalogueDetailDO.ProductImagePath1 = jsonObject.getString("ProductImagePath1");
			productCatalogueDetailDO.ProductImagePath2 = jsonObject.getString("ProductImagePath2");
			productCatalogueDetailDO.ProductImagePath3 = jsonObject.getString("ProductImagePath3");
			productCatalogueDetailDO.ProductImagePath4 = jsonObject.getString("ProductImagePath4");
			productCatalogueDetailDO.ProductTitle = jsonObject.getString("ProductTitle");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse ProductCatalogueDetail table :: " + e.getMessage());
			e.printStackTrace();
		}
		return productCatalogueDetailDO;
	}
	
	/**
	 * The chart object has a label field, top5OrdersCustName, and a value field,
	 * top5OrdersCustNetAmnt. For top orders the customer name fills the label and NetAmount the
	 * value.
	 */
	public TopFiveOrdersChartDO parseTopFiveOrderFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("CustomerName");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("NetAmount");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveOrder table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Same mapping as top orders, applied to the invoice totals record.
	 */
	public TopFiveOrdersChartDO parseTopFiveInvoiceFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("CustomerName");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("NetAmount");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveInvoice table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Label is the customer name, but the value comes from CollectionAmount rather than NetAmount.
	 */
	public TopFiveOrdersChartDO parseTopFiveCollectionFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("CustomerName");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("CollectionAmount");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveCollection table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Label is CategoryDesc and the value is Qty, so top5OrdersCustNetAmnt holds a quantity here,
	 * not an amount.
	 */
	public TopFiveOrdersChartDO parseTopFiveItemCategoryByQtyFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("CategoryDesc");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("Qty");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveItemCategoryByQty table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Label is the item description and the value is the invoice NetAmount.
	 */
	public TopFiveOrdersChartDO parseTopFiveItemByAmntInoiceFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("ItemDescription");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("NetAmount");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveItemByAmntInoice table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Same keys as the invoice version above; only the table named in the log differs.
	 */
	public TopFiveOrdersChartDO parseTopFiveItemByAmntOrderFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("ItemDescription");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("NetAmount");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveItemByAmntOrder table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Label is the item description and the value is Qty, a quantity rather than an amount.
	 */
	public TopFiveOrdersChartDO parseTopFiveItemsByQtyInvoiceFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("ItemDescription");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("Qty");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveItemsByQtyInvoice table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Same keys as the invoice quantity chart; only the table named in the log differs.
	 */
	public TopFiveOrdersChartDO parseTopFiveItemsByQtyOrderFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("ItemDescription");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("Qty");
			
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopFiveItemsByQtyOrder table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	
	/**
	 * Label and value come from the keys "Xcordinate" and "Ycordinate", so this chart row carries
	 * coordinates in the same two name and amount fields.
	 */
	public TopFiveOrdersChartDO parseTopThreeeNoSalesReasonsFromJSON(JSONObject jsonObject) {
		TopFiveOrdersChartDO topFiveOrdersChartDO = null;
		try {
			topFiveOrdersChartDO = new TopFiveOrdersChartDO();
			topFiveOrdersChartDO.top5OrdersCustName = jsonObject.getString("Xcordinate");
			topFiveOrdersChartDO.top5OrdersCustNetAmnt = jsonObject.getString("Ycordinate");
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse TopThreeNoSalesReasons table :: " + e.getMessage());
			e.printStackTrace();
		}
		return topFiveOrdersChartDO;
	}
	/**
	 * Returns the Total as an Integer. "42" gives 42, while a missing key or text that is not an
	 * integer, such as "42.0", gives null. Callers must check for null before unboxing, or the
	 * unboxing itself throws NullPointerException.
	 */
	public Integer parseMadeVsProductiveCalldFromJson(JSONObject jsonObject) {
		Integer madeVsProdCalls = null;
		try {
			madeVsProdCalls=Integer.valueOf(jsonObject.getString("Total"));
		} catch (Exception e) {
			Logger.error("Parsing Failed", "Failed to parse MadeVsProductiveCall table :: " + e.getMessage());
			e.printStackTrace();
		}
		return madeVsProdCalls;
	}
	
	
	   /**
	    * Copies one string per app feature or menu entry, stored as received with no "1"/"0"
	    * conversion. Every key is required: a missing one stops the parse and leaves all later
	    * features unset, down to Deposit and GlobalTourPlan at the end.
	    */
	   public AndroidFeaturesDO parseAndroidFeaturesFromJSON(JSONObject jsonObject) {
	        AndroidFeaturesDO androidFeaturesDO = null;
	        try {
	                androidFeaturesDO = new AndroidFeaturesDO();    
	                androidFeaturesDO.Inventory_Main  = jsonObject.getString("Inventory_Main");
	                androidFeaturesDO.StockSummary  = jsonObject.getString("StockSummary");
	                androidFeaturesDO.RequestLoad  = jsonObject.getString("RequestLoad");
	                androidFeaturesDO.LoadProducts  = jsonObject.getString("LoadProducts");
	                androidFeaturesDO.UnloadProducts  = jsonObject.getString("UnloadProducts");
	                androidFeaturesDO.PhysicalCounting  = jsonObject.getString("PhysicalCounting");
	                androidFeaturesDO.SuggestedStock  = jsonObject.getString("SuggestedStock");
	                androidFeaturesDO.Feedback  = jsonObject.getString("Feedback");
	                androidFeaturesDO.Action  = jsonObject.getString("Action");
	                androidFeaturesDO.Order_CustOp  = jsonObject.getString("Order_CustOp");
	                androidFeaturesDO.Invoice  = jsonObject.getString("Invoice");
	                androidFeaturesDO.OrderToInvoice  = jsonObject.getString("OrderToInvoice");
	                androidFeaturesDO.Receipt  = jsonObject.getString("Receipt");
	                androidFeaturesDO.Returns_CustOp  = jsonObject.getString("Returns_CustOp");
	                androidFeaturesDO.POSStock  = jsonObject.getString("POSStock");
	                androidFeaturesDO.Rack  = jsonObject.getString("Rack");
	                androidFeaturesDO.Planogram  = jsonObject.getString("Planogram");
	                androidFeaturesDO.Survey  = jsonObject.getString("Survey");
	                androidFeaturesDO.Deal  = jsonObject.getString("Deal");
	                androidFeaturesDO.ContractInfo  = jsonObject.getString("ContractInfo");
	                androidFeaturesDO.Message  = jsonObject.getString("Message");
	                androidFeaturesDO.SitePicture  = jsonObject.getString("SitePicture");
	                androidFeaturesDO.ChequeDetails  = jsonObject.getString("ChequeDetails");
	                androidFeaturesDO.Information_Main  = jsonObject.getString("Information_Main");
	                androidFeaturesDO.ReprintDocs  = jsonObject.getString("ReprintDocs");
	                androidFeaturesDO.CancelSalesDocs  = jsonObject.getString("CancelSalesDocs");
	                androidFeaturesDO.CancelOrderDocs  = jsonObject.getString("CancelOrderDocs");
	                androidFeaturesDO.TargetSales  = jsonObject.getString("TargetSales");
	                androidFeaturesDO.Expenses  = jsonObject.getString("Expenses");
	                androidFeaturesDO.Lead  = jsonObject.getString("Lead");
	                androidFeaturesDO.Catalogue = jsonObject.getString("Catalogue");
	                androidFeaturesDO.Reports_Main  = jsonObject.getString("Reports_Main");
	                androidFeaturesDO.Customer  = jsonObject.getString("Customer");
	                androidFeaturesDO.Items  = jsonObject.getString("Items");
	                androidFeaturesDO.Deals = jsonObject.getString("Deals");
	                androidFeaturesDO.Orders  = jsonObject.getString("Orders");
	                androidFeaturesDO.Sales  = jsonObject.getString("Sales");
	                androidFeaturesDO.WeeklyCharts  = jsonObject.getString("WeeklyCharts");
	                androidFeaturesDO.DailyCharts  = jsonObject.getString("DailyCharts");
	                androidFeaturesDO.Others  = jsonObject.getString("Others");
	                androidFeaturesDO.FullUpload  = jsonObject.getString("FullUpload");
	                androidFeaturesDO.LoadRequest  = jsonObject.getString("LoadRequest");
	                androidFeaturesDO.LoadUnload  = jsonObject.getString("LoadUnload");
	                androidFeaturesDO.UploadOrders  = jsonObject.getString("UploadOrders");
	                androidFeaturesDO.UploadStock  = jsonObject.getString("UploadStock");
	                androidFeaturesDO.PartialSync  = jsonObject.getString("PartialSync");
	                androidFeaturesDO.UnServiced  = jsonObject.getString("UnServiced");
	                androidFeaturesDO.Expenses_EndRoute  = jsonObject.getString("Expenses_EndRoute");
	                androidFeaturesDO.Vehicle = jsonObject.getString("Vehicle");

	                androidFeaturesDO.Deposit =jsonObject.getString("Deposit");

	                androidFeaturesDO.GlobalTourPlan = jsonObject.getString("GlobalTourPlan");
	        } catch (Exception e) {
	            Logger.error("Parsing Failed", "Failed to parse AndroidFeature table :: " + e.getMessage());
	            e.printStackTrace();
	        }
	        return androidFeaturesDO;
	    }
	   
	   /**
	    * Builds one TourPlanDO holding a single TourPlanMasterDO for this row's route. Each row
	    * therefore yields a plan with one route entry, and nothing here merges rows that share a
	    * Tour_ID.
	    */
	   public TourPlanDO parseTourPlanFromJSON(JSONObject jsonObject) {
		   TourPlanDO tourPlanDO = null;
		   TourPlanMasterDO tourPlanMasterDO = null;
			try {
				tourPlanDO = new TourPlanDO();
				tourPlanMasterDO = new TourPlanMasterDO();
				
				tourPlanDO.tourDate = jsonObject.getString("TourDate");
				tourPlanDO.employeeNumber = jsonObject.getString("EmployeeNumber");
				tourPlanDO.tourId = jsonObject.getString("Tour_ID");
				tourPlanDO.status = jsonObject.getString("Status");
				tourPlanDO.updatedReason = jsonObject.getString("UpdateReason");				
				tourPlanDO.invoiceAmount = jsonObject.getString("InvoiceAmount");
				tourPlanDO.orderAmount = jsonObject.getString("OrderAmount");
				tourPlanDO.collectionAmount = jsonObject.getString("CollectionAmount");
				
				tourPlanMasterDO.routeNumber = jsonObject.getString("RouteNumber");
				tourPlanMasterDO.routeName = jsonObject.getString("RouteName");
				// The route is added only after both route keys are read, so a missing RouteNumber
				// or RouteName leaves the plan without this route entry.
				tourPlanDO.tourMasterDOs.add(tourPlanMasterDO);
				
			} catch (Exception e) {
				Logger.error("Parsing Failed", "Failed to parse TourPlan table :: " + e.getMessage());
				e.printStackTrace();
			}
			return tourPlanDO;
		}	   
	   
	   /**
	    * Line items of a past document, linked to the history header by DocNumber. Quantities and
	    * amounts stay text.
	    */
	   public OrderHistoryDetailDO parseOrderHistoryDetailFromJSON(JSONObject jsonObject) {
		   OrderHistoryDetailDO orderHistoryDetailDO = null;
			try {
				orderHistoryDetailDO  = new OrderHistoryDetailDO();
				orderHistoryDetailDO.DocNumber = jsonObject.getString("DocNumber");
				orderHistoryDetailDO.GrossAmount = jsonObject.getString("GrossAmount");
				orderHistoryDetailDO.NetAmount = jsonObject.getString("NetAmount");
				orderHistoryDetailDO.Qty = jsonObject.getString("Qty");
				orderHistoryDetailDO.Tax = jsonObject.getString("Tax");
				orderHistoryDetailDO.ItemNumber = jsonObject.getString("ItemNumber");
				orderHistoryDetailDO.ItemPrice = jsonObject.getString("ItemPrice");
				orderHistoryDetailDO.PromotionAmount = jsonObject.getString("PromotionAmount");
				
			} catch (Exception e) {
				Logger.error("Parsing Failed", "Failed to parse OrderHistoryDetail table :: " + e.getMessage());
				e.printStackTrace();
			}
			return orderHistoryDetailDO;
	   }
	   
	   /**
	    * Header of a past document. CreationDateTime is kept as received, and the lines come from
	    * parseOrderHistoryDetailFromJSON with the same DocNumber.
	    */
	   public OrderHistoryDO parseOrderHistoryFromJSON(JSONObject jsonObject) {
		   OrderHistoryDO orderHistoryDO = null;
			try {
				orderHistoryDO  = new OrderHistoryDO();
				orderHistoryDO.CreationDateTime = jsonObject.getString("CreationDateTime");
				orderHistoryDO.DocNumber = jsonObject.getString("DocNumber");
				orderHistoryDO.NetAmount = jsonObject.getString("NetAmount");
				orderHistoryDO.CustomerNumber = jsonObject.getString("CustomerNumber");
			} catch (Exception e) {
				Logger.error("Parsing Failed", "Failed to parse OrderHistory table :: " + e.getMessage());
				e.printStackTrace();
			}
			return orderHistoryDO;
	   }
}
