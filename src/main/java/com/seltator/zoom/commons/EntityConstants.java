/*
 * Holds, per instance, the string names the app works with. Most come in pairs: an upper-case key
 * such as ITEMMASTER, and a tbl_ field with the mixed-case form such as ItemMaster. The rest are
 * single names with no pair. Every field except tbl_PUSHNOTIFICATIONS is a public, non-final
 * instance field, so callers need an instance and can reassign any value. clean() sets most fields
 * to null and then requests garbage collection. The fields it skips keep their values, so an
 * instance read after clean() returns a mix of names and nulls.
 */
package com.seltator.zoom.commons;

/**
 * There is no explicit constructor, so each field gets its literal value when the instance is
 * created. Two instances hold separate fields, so clean() on one leaves the other untouched.
 */
public class EntityConstants {

	//Tables & Column

    public String RouteAreaMap = "ROUTEAREAMAP";
    /**
     * Values don't always follow the field name: TourPlan holds TOURPLANGLOBAL while tbl_TourPlan
     * holds TourPlan. None of these four RouteAreaMap and TourPlan fields is touched by clean().
     */
    public String TourPlan = "TOURPLANGLOBAL";
    public String tbl_TourPlan = "TourPlan";
    public String tbl_RouteAreaMap = "RouteAreaMap";

    /**
     * clean() leaves this field unchanged, along with the TopFive, TopThree and
     * MadeVsProductiveCalls names below.
     */
    public String ANDRIODFEATURES = "AndriodFeatures";

    /**
     * These names have no tbl_ partner, and each value equals its field name.
     */
    public String TopFiveOrder = "TopFiveOrder";
    public String TopFiveCollection = "TopFiveCollection";
    public String TopFiveInvoice = "TopFiveInvoice";
    public String TopFiveItemsByAmntOrder = "TopFiveItemsByAmntOrder";
    public String TopFiveItemsByQtyOrder = "TopFiveItemsByQtyOrder";
    public String TopFiveItemCategoryByQty = "TopFiveItemCategoryByQty";
    public String TopThreeNoSalesReason = "TopThreeNoSalesReason";
    public String TopFiveItemsByAmntInvoice = "TopFiveItemsByAmntInvoice";
    public String TopFiveItemsByQtyInvoice = "TopFiveItemsByQtyInvoice";

    public String MadeVsProductiveCalls = "MadeVsProductiveCalls";

    /**
     * clean() nulls CUSTOMERITEMPRICELIST and its tbl_ partner, but not the CHEQUESTATUSDETAILS
     * pair below.
     */
    public String CUSTOMERITEMPRICELIST = "CUSTOMERITEMPRICELIST";
    public String tbl_CUSTOMERITEMPRICELIST = "CustomerItemPriceList";

    public String CHEQUESTATUSDETAILS = "CHEQUESTATUSDETAILS";
    public String tbl_CHEQUESTATUSDETAILS = "ChequeStatusDetails";



    /**
     * From here to GPSTrack the fields are single names whose value is the mixed-case form, and
     * clean() nulls all of them.
     */
    public String EmployeeInfo = "EmployeeInfo";
	public String SalesTargetAchieveDetail = "SalesTargetAchieveDetail";
	public String DistributorInfo = "DistributorInfo";
	public String RouteInfo = "RouteInfo";
	public String EmpDistributor = "EmpDistributor";
	public String DistributorRoute = "DistributorRoute";
	public String ApplicationSetup = "ApplicationSetup";
	public String OutUserLoginLogoutDetail = "OutUserLoginLogoutDetail";
	public String GPSTrack = "GPSTrack";

	/**
	 * These four have no tbl_ partner and clean() does not clear them. VanLoadStock holds the same
	 * text as tbl_VANLOADSTOCK further down, but they are separate fields. CustomerDiscountInfo
	 * and TempCustomerPendingAmount hold upper-case values despite their mixed-case names.
	 */
	public String Int_dw_VanInvStock = "Int_dw_VanInvStock";
	public String VanLoadStock = "VanLoadStock";
	public String CustomerDiscountInfo = "CUSTOMERDISCOUNTINFO";
	public String TempCustomerPendingAmount = "TEMPCUSTOMERPENDINGAMOUNT";

    /**
     * clean() does not clear this pair, unlike the item pairs that follow.
     */
    public String DEVICEAPPSETUP = "DEVICEAPPSETUP";
    public String tbl_DEVICEAPPSETUP = "DeviceAppSetup";
    
	public String ITEMCATEGORY = "ITEMCATEGORY";
	public String tbl_ITEMCATEGORY = "ItemCategory";

	public String ITEMSUBCATEGORY = "ITEMSUBCATEGORY";
	public String tbl_ITEMSUBCATEGORY = "ItemSubcategory";

	public String ITEMMASTER = "ITEMMASTER";
	public String tbl_ITEMMASTER = "ItemMaster";

	public String ITEMBOXDETAIL = "ITEMBOXDETAIL";
	public String tbl_ITEMBOXDETAIL = "ItemBoxDetail";

	public String ITEMGROUP = "ITEMGROUP";
	public String tbl_ITEMGROUP = "ItemGroup";

	public String ITEMGROUPITEM = "ITEMGROUPITEM";
	public String tbl_ITEMGROUPITEM = "ItemGroupItem";

	public String ITEMPRICELIST = "ITEMPRICELIST";
	public String tbl_ITEMPRICELIST = "ItemPriceList";

	public String CUSTOMERINFO = "CUSTOMERINFO";
    /**
     * Has no tbl_ field of its own, and unlike CUSTOMERINFO it stays set after clean().
     */
    public String CUSTOMERINFOPARTIAL ="CUSTOMERINFOPARTIAL";
	public String tbl_CUSTOMERINFO = "CustomerInfo";

	public String CUSTOMERSCHEDULDE = "CUSTOMERSCHEDULDE";
	public String tbl_CUSTOMERSCHEDULDE = "CustomerSchedulde";

	public String PROMOTIONINFO = "PROMOTIONINFO";
	public String tbl_PROMOTIONINFO = "PromotionInfo";

	public String CUSTOMERPROMOTIONCALENDER = "CUSTOMERPROMOTIONCALENDER";
	public String tbl_CUSTOMERPROMOTIONCALENDER = "CustomerPromotionCalender";

	public String TAX = "TAX";
	public String tbl_TAX = "Tax";

	public String CUSTOMER_ITEM_TAX = "CUSTOMER_ITEM_TAX";
	public String tbl_CUSTOMER_ITEM_TAX = "Customer_Item_Tax";

	public String CUSTITEMGROUPAUTH = "CUSTITEMGROUPAUTH";
	public String tbl_CUSTITEMGROUPAUTH = "CustItemGroupAuth";

	public String SURVEYMASTER = "SURVEYMASTER";
	public String tbl_SURVEYMASTER = "SurveyMaster";

	public String QUESTIONMASTER = "QUESTIONMASTER";
	public String tbl_QUESTIONMASTER = "QuestionMaster";

	public String QUESTIONPOSSIBLEANSWER = "QUESTIONPOSSIBLEANSWER";
	public String tbl_QUESTIONPOSSIBLEANSWER = "QuestionPossibleAnswer";

	public String SURVEYQUESTIONS = "SURVEYQUESTIONS";
	public String tbl_SURVEYQUESTIONS = "SurveyQuestions";
	
	public String CUSTOMERSURVEYLIST = "CUSTOMERSURVEYLIST";
	public String tbl_CUSTOMERSURVEYLIST = "CustomerSurveyList";

	public String RACKINFO = "RACKINFO";
	public String tbl_RACKINFO = "RackInfo";

	public String PLANOGRAM_MASTER = "PLANOGRAM_MASTER";
	public String tbl_PLANOGRAM_MASTER = "Planogram_Master";

	public String CUSTOMER_RACK = "CUSTOMER_RACK";
	public String tbl_CUSTOMER_RACK = "Customer_Rack";

	public String PLANOGRAM_DETAIL = "PLANOGRAM_DETAIL";
	public String tbl_PLANOGRAM_DETAIL = "Planogram_Detail";

	public String TASKINFO = "TASKINFO";
	public String tbl_TASKINFO = "TaskInfo";

	public String MESSAGEINFO = "MESSAGEINFO";
	public String tbl_MESSAGEINFO = "MessageInfo";

	public String GLOBAL = "GLOBAL";
	public String tbl_GLOBAL = "Global";

	public String DISTRIBUTORSTOCKINFO = "DISTRIBUTORSTOCKINFO";
	public String tbl_DISTRIBUTORSTOCKINFO = "DistributorStockInfo";
	
	public String DOCUMENTMASTER = "DOCUMENTMASTER";
	public String tbl_DOCUMENTMASTER = "DocumentMaster";

    /**
     * clean() skips the DEVICECONFIGURATION, DOCUMENTFORMATMASTER and VANLOADSTOCK pairs, while it
     * nulls the pairs before them from RACKINFO to DOCUMENTMASTER.
     */
    public String DEVICECONFIGURATION="DEVICECONFIGURATION";
    public String tbl_DEVICECONFIGURATION ="DeviceConfiguration";
    
    public String DOCUMENTFORMATMASTER = "DOCUMENTFORMATMASTER";
    public String tbl_DOCUMENTFORMATMASTER = "DocumentFormatMaster";
    
    public String VANLOADSTOCK = "VANLOADSTOCK";
   	public String tbl_VANLOADSTOCK = "VanLoadStock";
   	
    
	/**
	 * From BANKDETAIL to SALESHISTORY, clean() nulls each upper-case key and its tbl_ partner. The
	 * exceptions are the CUSTOMERITEMIMAGE, COMPANYMASTER and LEADMASTER pairs, which stay set.
	 */
	public String  BANKDETAIL = "BANKDETAIL";

	public String tbl_BANKDETAIL = "BankDetail";

	public String  SUGGESTEDORDERHEADER = "SUGGESTEDORDERHEADER";

	public String tbl_SUGGESTEDORDERHEADER = "SuggestedOrderHeader";

	public String  SUGGESTEDORDERDETAIL = "SUGGESTEDORDERDETAIL";

	public String tbl_SUGGESTEDORDERDETAIL = "SuggestedOrderDetail";

	public String  OUTORDERORINVOICEHEADER = "OUTORDERORINVOICEHEADER";

	public String tbl_OUTORDERORINVOICEHEADER = "OutOrderOrInvoiceHeader";


	public String  OUTINVENTORYHEADER = "OUTINVENTORYHEADER";

	public String tbl_OUTINVENTORYHEADER = "OutInventoryHeader";

	public String  OUTINVENTORYDETAIL = "OUTINVENTORYDETAIL";

	public String tbl_OUTINVENTORYDETAIL = "OutInventoryDetail";

	
	public String  OUTORDERORINVOICEDETAIL = "OUTORDERORINVOICEDETAIL";

	public String tbl_OUTORDERORINVOICEDETAIL = "OutOrderOrInvoiceDetail";
	
	public String  OUTORDERORINVOICEBOXDETAIL = "OUTORDERORINVOICEBOXDETAIL";

	public String tbl_OUTORDERORINVOICEBOXDETAIL = "OutOrderOrInvoiceBoxDetail";
	
	public String OUTORDERORINVOICEPROMOTIONDETAIL = "OUTORDERORINVOICEPROMOTIONDETAIL";

	public String tbl_OUTORDERORINVOICEPROMOTIONDETAIL = "OutOrderOrInvoicePromotionDetail";
	
	public String  OUTBUYXGETYFREEPROMOTIONDETAIL = "OUTBUYXGETYFREEPROMOTIONDETAIL";

	public String tbl_OUTBUYXGETYFREEPROMOTIONDETAIL = "OutBuyXGetYFreePromotionDetail";
	
	public String  CUSTOMERITEMIMAGE = "CUSTOMERITEMIMAGE";

	public String tbl_CUSTOMERITEMIMAGE = "CustomerItemImage";
	
	public String  COMPANYMASTER = "COMPANYMASTER";

	public String tbl_COMPANYMASTER = "CompanyMaster";
	
	public String  LEADMASTER = "LEADMASTER";

	public String tbl_LEADMASTER = "LeadMaster";
	
	public String  EMAILPARAMETER = "EMAILPARAMETER";

	public String tbl_EMAILPARAMETER = "EmailParameter";
	
	public String  SMSPARAMETER = "SMSPARAMETER";

	public String tbl_SMSPARAMETER = "SMSParameter";

	public String  SALESHISTORY = "SALESHISTORY";

	public String tbl_SALESHISTORY = "SalesHistory";

	/**
	 * clean() nulls COUNTRY, STATE and CITY with their tbl_ partners but leaves AREA and tbl_AREA
	 * set.
	 */
	public String COUNTRY="COUNTRY";
    public String STATE="STATE";
    public String CITY="CITY";
    public String AREA="AREA";

    public String tbl_COUNTRY="Country";
    public String tbl_STATE="State";
    public String tbl_CITY="City";
    public String tbl_AREA="Area";

    /**
     * clean() nulls all three customer-group pairs.
     */
    public String CUSTOMERGROUP="CUSTOMERGROUP";
    public String tbl_CUSTOMERGROUP="CustomerGroup";

    public String CUSTOMERGROUPCUSTOMER="CUSTOMERGROUPCUSTOMER";
    public String tbl_CUSTOMERGROUPCUSTOMER="CustomerGroupCustomer";

    public String GROUPPROMOTIONCALENDER="GROUPPROMOTIONCALENDER";
    public String tbl_GROUPPROMOTIONCALENDER="GroupPromotionCalender";

	/**
	 * These mixed-case names run to CustomerInfo, plus TaskInfo and CustomerItemImage below.
	 * Several repeat the text of a tbl_ field, as OutInventoryHeader does with
	 * tbl_OUTINVENTORYHEADER, but each is a distinct field. OutExpensesNew and CustomerItemImage
	 * are the only ones here that clean() leaves set.
	 */
	public String InternalAppSession = "InternalAppSession";
    public String InternalStockInfo = "InternalStockInfo";
    public String SdCardEntry = "SdCardEntry";
	public String OutInventoryHeader = "OutInventoryHeader";
	public String OutInventoryDetail = "OutInventoryDetail";
	public String OutOrderOrInvoiceHeader = "OutOrderOrInvoiceHeader";
	public String OutOrderOrInvoiceDetail = "OutOrderOrInvoiceDetail";
	public String OutOrderOrInvoiceBoxDetail = "OutOrderOrInvoiceBoxDetail";
	public String OutOrderOrInvoicePromotionDetail = "OutOrderOrInvoicePromotionDetail";
	public String OutBuyXGetYFreePromotionDetail = "OutBuyXGetYFreePromotionDetail";
	public String OutAttendaceInfo = "OutAttendaceInfo";
	public String OutBankDeposit = "OutBankDeposit";
	public String OutCollectionHeader = "OutCollectionHeader";
	public String OutCollectionDetail = "OutCollectionDetail";
	public String OutCustomerVisitDetail = "OutCustomerVisitDetail";
	public String OutExpenses = "OutExpenses";
    public String OutExpensesNew = "OutExpensesNew";
	public String OutFeedBack = "OutFeedBack";
	public String OutPosStock = "OutPosStock";
	public String OutRack = "OutRack";
	public String OutRouteInfo = "OutRouteInfo";
	public String OutSequenceChange = "OutSequenceChange";
	public String OutSessionControl = "OutSessionControl";
	public String OutSettlmentDocument = "OutSettlmentDocument";
	public String OutSurvey = "OutSurvey";
	public String OutUnServicedCustomers = "OutUnServicedCustomers";
	public String MessageInfo = "MessageInfo";
	public String CustomerInfo = "CustomerInfo";

	public String TaskInfo = "TaskInfo";
	public String CustomerItemImage = "CustomerItemImage";

	/**
	 * clean() does not touch the product catalogue, order history or OutOnOffDutyDetail names.
	 */
	public String PRODUCTCATALOGUEMASTER = "PRODUCTCATALOGUEMASTER";
	public String PRODUCTCATALOGUEDETAIL = "PRODUCTCATALOGUEDETAIL";
	
	public String tbl_ProductCatalogueMaster = "ProductCatalogueMaster";
	public String tbl_ProductCatalogueDetail = "ProductCatalogueDetail";


    public String OrderHistoryHeader = "OrderHistoryHeader";
    public String OrderHistoryDetail = "OrderHistoryDetail";


    public String tbl_OutOnOffDutyDetail="OutOnOffDutyDetail";

    /**
     * The only static final member. It is read through the class without an instance and cannot be
     * reassigned, so clean() cannot reset it.
     */
    public static final String tbl_PUSHNOTIFICATIONS = "PushNotifications";
	/**
	 * Assigns null to each listed field and then calls System.gc(); nothing is restored
	 * afterwards. A caller that keeps using this instance reads null for every listed name. A
	 * second call only repeats the same assignments and the gc request.
	 */
	public void clean()
	{
		// Assignments run in declaration groups: upper-case and single names first, then the tbl_
		// partners.
		EmployeeInfo=null;
		SalesTargetAchieveDetail=null;
		DistributorInfo=null;
		RouteInfo=null;
		EmpDistributor=null;
		DistributorRoute=null;
		ApplicationSetup=null;
		OutUserLoginLogoutDetail=null;
		ITEMCATEGORY=null;
		ITEMSUBCATEGORY=null;
		ITEMMASTER=null;
		ITEMBOXDETAIL=null;
		ITEMGROUP=null;
		ITEMGROUPITEM=null;
		ITEMPRICELIST=null;
		CUSTOMERINFO=null;
		CUSTOMERSCHEDULDE=null;
		PROMOTIONINFO=null;
		CUSTOMERPROMOTIONCALENDER=null;
		TAX=null;
		CUSTOMER_ITEM_TAX=null;
		CUSTITEMGROUPAUTH=null;
		SURVEYMASTER=null;
		QUESTIONMASTER=null;
		QUESTIONPOSSIBLEANSWER=null;
		SURVEYQUESTIONS=null;
		CUSTOMERSURVEYLIST=null;
		RACKINFO=null;
		PLANOGRAM_MASTER=null;
		CUSTOMER_RACK=null;
		PLANOGRAM_DETAIL=null;
		TASKINFO=null;
		MESSAGEINFO=null;
		GLOBAL=null;
		DISTRIBUTORSTOCKINFO=null;
		DOCUMENTMASTER=null;
		BANKDETAIL=null;
		SUGGESTEDORDERHEADER=null;
		SUGGESTEDORDERDETAIL=null;
		OUTORDERORINVOICEHEADER=null;
		OUTORDERORINVOICEDETAIL=null;
		OUTORDERORINVOICEBOXDETAIL=null;
		OUTORDERORINVOICEPROMOTIONDETAIL=null;
		OUTBUYXGETYFREEPROMOTIONDETAIL=null;
		EMAILPARAMETER=null;
		SMSPARAMETER=null;
		SALESHISTORY=null;
		OUTINVENTORYHEADER=null;
		OUTINVENTORYDETAIL=null;
		tbl_ITEMCATEGORY=null;
		tbl_ITEMSUBCATEGORY=null;
		tbl_ITEMMASTER=null;
		tbl_ITEMBOXDETAIL=null;
		tbl_ITEMGROUP=null;
		tbl_ITEMGROUPITEM=null;
		tbl_ITEMPRICELIST=null;
		tbl_CUSTOMERINFO=null;
		tbl_CUSTOMERSCHEDULDE=null;
		tbl_PROMOTIONINFO=null;
		tbl_CUSTOMERPROMOTIONCALENDER=null;
		tbl_TAX=null;
		tbl_CUSTOMER_ITEM_TAX=null;
		tbl_CUSTITEMGROUPAUTH=null;
		tbl_SURVEYMASTER=null;
		tbl_QUESTIONMASTER=null;
		tbl_QUESTIONPOSSIBLEANSWER=null;
		tbl_SURVEYQUESTIONS=null;
		tbl_CUSTOMERSURVEYLIST=null;
		tbl_RACKINFO=null;
		tbl_PLANOGRAM_MASTER=null;
		tbl_CUSTOMER_RACK=null;
		tbl_PLANOGRAM_DETAIL=null;
		tbl_TASKINFO=null;
		tbl_MESSAGEINFO=null;
		tbl_GLOBAL=null;
		tbl_DISTRIBUTORSTOCKINFO=null;
		tbl_DOCUMENTMASTER=null;
		tbl_BANKDETAIL=null;
		tbl_SUGGESTEDORDERHEADER=null;
		tbl_SUGGESTEDORDERDETAIL=null;
		tbl_OUTORDERORINVOICEHEADER=null;
		tbl_OUTORDERORINVOICEDETAIL=null;
		tbl_OUTORDERORINVOICEBOXDETAIL=null;
		tbl_OUTORDERORINVOICEPROMOTIONDETAIL=null;
		tbl_OUTBUYXGETYFREEPROMOTIONDETAIL=null;
		tbl_EMAILPARAMETER=null;
		tbl_SMSPARAMETER=null;
		tbl_SALESHISTORY=null;
		tbl_OUTINVENTORYHEADER=null;
		tbl_OUTINVENTORYDETAIL=null;

		// These are separate fields from the tbl_ fields with equal text cleared above, so each
		// needs its own assignment.
		OutInventoryHeader=null;
		OutInventoryDetail=null;
		OutOrderOrInvoiceHeader=null;
		OutOrderOrInvoiceDetail=null;
		OutOrderOrInvoiceBoxDetail=null;
		OutOrderOrInvoicePromotionDetail=null;
		OutBuyXGetYFreePromotionDetail=null;
		OutAttendaceInfo=null;
		OutBankDeposit=null;
		OutCollectionHeader=null;
		OutCollectionDetail=null;
		OutCustomerVisitDetail=null;
		OutExpenses=null;
		OutFeedBack=null;
		OutPosStock=null;
		OutRack=null;
		OutRouteInfo=null;
		OutSequenceChange=null;
		OutSessionControl=null;
		OutSettlmentDocument=null;
		OutSurvey=null;
		OutUnServicedCustomers=null;
		MessageInfo=null;
		CustomerInfo=null;
		TaskInfo=null;

		InternalAppSession=null;
		InternalStockInfo=null;

		SdCardEntry = null;

		COUNTRY=null;
		STATE=null;
		CITY=null;
		tbl_COUNTRY=null;
		tbl_STATE=null;
		tbl_CITY=null;
		GPSTrack=null;

		CUSTOMERGROUP=null;
		tbl_CUSTOMERGROUP=null;
		CUSTOMERGROUPCUSTOMER=null;
		tbl_CUSTOMERGROUPCUSTOMER=null;
		GROUPPROMOTIONCALENDER=null;
		tbl_GROUPPROMOTIONCALENDER=null;

		CUSTOMERITEMPRICELIST=null;
		tbl_CUSTOMERITEMPRICELIST=null;

		// System.gc() is only a request that the JVM may ignore. String literals also stay
		// referenced by the loaded class, so nulling these fields does not by itself free them.
		System.gc();
	}
}
