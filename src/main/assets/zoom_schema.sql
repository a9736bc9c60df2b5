-- Schema of the app's local SQLite database (Constant.DB_NAME).
-- DBConnect runs this script once, on a new database file (user_version 0), then sets
-- user_version to 1. Statements end with ";" and hold no other ";"; "--" starts a comment.
-- Table and column names are the ones the Java code, the string-resource queries and the
-- download rows (json/ParseJSONStr, datatransfer/SaveJSONToDB) use. DBConnect maps data object
-- fields to columns by name, ignoring case.

CREATE TABLE "EmployeeInfo" (
  "EmployeeBalance" REAL,
  "EmployeeNumber" TEXT,
  "MobileNo" TEXT,
  "EmpReportingTo" TEXT,
  "EmployeeName" TEXT,
  "VehicleNumber" TEXT,
  "EmpEmail" TEXT,
  "ImagePath" TEXT,
  "VehiclePlateCode" TEXT,
  "EmpDesignation" TEXT,
  "Active" INTEGER
);  -- key: EmployeeNumber
CREATE TABLE "SalesTargetAchieveDetail" (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  "Year" INTEGER,
  "TargetedAmount" REAL,
  "AchivedAmount" REAL,
  "TargetPeriod" TEXT,
  "TargetType" INTEGER,
  "TargetFor" INTEGER,
  "Period" TEXT,
  "EmployeeNumber" TEXT,
  "PendingAmount" REAL
);  -- key: id (auto, "order by id desc"); logical: EmployeeNumber+TargetType+TargetFor+TargetPeriod+Year+Period
CREATE TABLE "DistributorInfo" (
  "DistributorName" TEXT,
  "DistributorCode" TEXT,
  "Email" TEXT,
  "Type" TEXT,
  "Address" TEXT,
  "City" TEXT,
  "state" TEXT,
  "postcode" TEXT,
  "TINnumber" TEXT,
  "Fax" TEXT,
  "MobileNumber" TEXT
);  -- key: DistributorCode
CREATE TABLE "RouteInfo" (
  "RouteDownLoaded" INTEGER DEFAULT 0,
  "DistributorCode" TEXT,
  "RouteNumber" TEXT,
  "RouteName" TEXT,
  "AreaCode" TEXT,
  "ZoneCode" TEXT,
  "RouteType" TEXT
);  -- key: RouteNumber (DistributorCode -> DistributorInfo)
CREATE TABLE "EmpDistributor" (
  "EmpId" TEXT,
  "DistributorId" TEXT,
  "Status" INTEGER,
  "AssignedDt" TEXT
);  -- key: EmpId+DistributorId
CREATE TABLE "DistributorRoute" (
  "RouteId" TEXT,
  "DistributorId" TEXT,
  "Status" INTEGER,
  "AssignDate" TEXT
);  -- key: DistributorId+RouteId (RouteId -> RouteInfo.RouteNumber)
CREATE TABLE "ApplicationSetup" (
  "EmployeeNumber" TEXT,
  "EnableLoadRequest" INTEGER,
  "EnableLoadProduct" INTEGER,
  "EnableUnLoadFreshProduct" INTEGER,
  "EnableUnLoadBadProduct" INTEGER,
  "EnableTransferProductToOther" INTEGER,
  "EnableFreshStockCounting" INTEGER,
  "EnableDamageStockCounting" INTEGER,
  "EnableScannner" INTEGER,
  "EnableAddCustomer" INTEGER,
  "EnableEditCustomer" INTEGER,
  "EnableChangeCustomerSequence" INTEGER,
  "EnableSalesHistory" INTEGER,
  "EnableFeedback" INTEGER,
  "EnableActionTask" INTEGER,
  "EnableCustomerBarCode" INTEGER,
  "EnableReceipt" INTEGER,
  "EnableGoodRtn" INTEGER,
  "EnableBadRtn" INTEGER,
  "EnableSurvey" INTEGER,
  "EnableDCStock" INTEGER,
  "EnableWareHouseStock" INTEGER,
  "EnablePOSStock" INTEGER,
  "EnableReprintDoc" INTEGER,
  "EnableChangeSalesman" INTEGER,
  "EnableOverSell" INTEGER,
  "EnableViewItemImage" INTEGER,
  "EnableTransactionalPassword" INTEGER,
  "LoadUnloadTranPassword" TEXT,
  "PhysicalCountingTranPassword" TEXT,
  "InvTransferTranPassword" TEXT,
  "AdditionalPassword1" TEXT,
  "AdditionalPassword2" TEXT,
  "AdditionalPassword3" TEXT,
  "EnableResetLastDocNumber" INTEGER,
  "EnablePlanogram" INTEGER,
  "EnablePlanogramImage" INTEGER,
  "EnableCaptureSignature" INTEGER,
  "RoundDigitAtLineLevel" INTEGER,
  "EnableDocumentSeriesNumber" INTEGER,
  "EnableGPSToCaptureLocation" INTEGER,
  "EnableSettlmentExpenses" INTEGER,
  "StartingDocumentNumber" TEXT,
  "MaxPercPromoAmtAtOrder" REAL,
  "EnableForceFullSyncAfterSettlement" INTEGER,
  "EnableEmailIntegration" INTEGER,
  "EnableVehicleInformation" INTEGER,
  "EnableAutomaticAttendance" INTEGER,
  "EnableServiceByDayorLocation" INTEGER,
  "UnServicedCustomerMandatory" INTEGER,
  "EnableVideoStreaming" INTEGER,
  "EnableSMSFunctionality" INTEGER,
  "ByRouteOrServDay" INTEGER,
  "SingleHandheldMultiRoute" INTEGER,
  "EnableSales" INTEGER,
  "EnableOrder" INTEGER,
  "ServeByCompany" INTEGER,
  "EnableExportToXML" INTEGER,
  "EnableOrderUploadAfterSave" INTEGER,
  "EnableRealTimeTrack" INTEGER,
  "RealTimeGPSInterval" INTEGER,
  "OnWayGPSInterval" INTEGER,
  "PrinterCode" INTEGER,
  "EnableOrderUploadInBackground" INTEGER,
  "UploadOrderInterval" INTEGER,
  "EnableNetAmountRounding" INTEGER,
  "EnableAutoApproveRequestLoad" INTEGER,
  "AllowToEditPrice" INTEGER,
  "EnablePackage" INTEGER,
  "EnableDeal" INTEGER,
  "EnableInventory" INTEGER,
  "EnablePrintingMsg" INTEGER,
  "EnableManPromoPercentageoff" INTEGER,
  "EnableManPromoAmountoff" INTEGER,
  "EnableFreeSamples" INTEGER,
  "EnableRack" INTEGER,
  "EnableCompulsoryPaymentForCashCust" INTEGER,
  "EnableReceiptAfterInvoice" INTEGER,
  "MaxRoundOffAmount" REAL,
  "EnableEmailIntegrationToCust" INTEGER,
  "EnableSMSFunctionalityToCust" INTEGER,
  "EnablePartialSync" INTEGER,
  "EnableInvoiceUploadAfterSave" INTEGER,
  "EnableDistributorStockUpload" INTEGER,
  "EnableGlobalTourPlan" INTEGER,
  "EnableTourPlanUpdate" INTEGER,
  "EnableOrderHistory" INTEGER
);  -- key: EmployeeNumber (single row, delete-all then insert)
CREATE TABLE "OutUserLoginLogoutDetail" (
  "EmployeeNumber" TEXT,
  "Password" TEXT,
  "loginName" TEXT,
  "Date" TEXT,
  "LoginTime" TEXT,
  "RemeberFlag" INTEGER,
  "LogOutTime" TEXT,
  "RouteNumber" TEXT,
  "SessionNumber" TEXT,
  "LicenseExpiryDate" TEXT
);  -- key: loginName (compared COLLATE NOCASE), EmployeeNumber
CREATE TABLE "TourPlan" (
  "TourDate" TEXT,
  "EmployeeNumber" TEXT,
  "TourID" TEXT,
  "Status" INTEGER,
  "UpdatedReason" TEXT,
  "InvoiceAmount" REAL,
  "OrderAmount" REAL,
  "CollectionAmount" REAL,
  "RouteNumber" TEXT,
  "RouteName" TEXT
);  -- key: TourID (+RouteNumber, one row per route); TourDate
CREATE TABLE "Global" (
  "TypeCode" INTEGER,
  "Description" TEXT,
  "Number" INTEGER,
  "Category" TEXT
);  -- key: Number+TypeCode (Number = list id)
CREATE TABLE "ItemCategory" (
  "CategoryCode" TEXT,
  "CategoryDesc" TEXT,
  "CategorySequence" INTEGER
);  -- key: CategoryCode
CREATE TABLE "ItemSubcategory" (
  "SubCategoryCode" TEXT,
  "SubCategoryDesc" TEXT,
  "CategoryCode" TEXT,
  "SubCategorySequence" INTEGER
);  -- key: CategoryCode+SubCategoryCode
CREATE TABLE "ItemMaster" (
  "ItemNumber" TEXT,
  "ItemDescription" TEXT,
  "CategoryCode" TEXT,
  "SubCategoryCode" TEXT,
  "ITemAvailableForAll" INTEGER,
  "ItemSequence" INTEGER,
  "Price" REAL,
  "ItemTaxNumber" TEXT,
  "ItemBarCode" TEXT,
  "GroupCode" TEXT,
  "UnitesPerItem" INTEGER,
  "UnitofMeasure" TEXT,
  "NewPrice" REAL,
  "NewPriceDate" TEXT,
  "ItemType" INTEGER,
  "ItemImagePath" TEXT,
  "Weight" REAL,
  "ItemLargeImage" BLOB,
  "Volume" REAL,
  "ItemSmallImage" BLOB
);  -- key: ItemNumber (GroupCode groups variants for stock)
CREATE TABLE "ItemBoxDetail" (
  "ItemBarCode" TEXT,
  "ItemNumber" TEXT,
  "BoxNumber" TEXT,
  "BoxDescription" TEXT,
  "UnitsPerBox" INTEGER,
  "UnitOfMeasure" TEXT,
  "ItemBoxImage" BLOB
);  -- key: ItemNumber+BoxNumber (ItemBarCode lookup)
CREATE TABLE "ItemGroup" (
  "ItemGroupNumber" TEXT,
  "GroupDesc" TEXT
);  -- key: ItemGroupNumber
CREATE TABLE "ItemGroupItem" (
  "ItemNumber" TEXT,
  "ItemGroupNumber" TEXT
);  -- key: ItemGroupNumber+ItemNumber
CREATE TABLE "ItemPriceList" (
  "Price" REAL,
  "PriceListNumber" TEXT,
  "ItemNumber" TEXT,
  "Eff_Start_Date" TEXT,
  "Eff_End_Date" TEXT
);  -- key: PriceListNumber+ItemNumber (+Eff_Start_Date/Eff_End_Date window)
CREATE TABLE "CustomerInfo" (
  "ContractInfoTxt" TEXT,
  "CustomerNumber" TEXT,
  "RouteSequenceNumber" INTEGER,
  "CreditDays" INTEGER,
  "AchievedTarget" TEXT,
  "Target" TEXT,
  "TargetPeriod" TEXT,
  "CustomerName" TEXT,
  "Address" TEXT,
  "RouteNumber" TEXT,
  "Street" TEXT,
  "City" TEXT,
  "AreaId" TEXT,
  "State" TEXT,
  "Country" TEXT,
  "LandLineNumber" TEXT,
  "MobileNumber" TEXT,
  "SocialSecurityNumber" TEXT,
  "TaxNumber" TEXT,
  "CustBusinessType" INTEGER,
  "CustUpdateDateTime" TEXT,
  "PayMentType" INTEGER,
  "CustomerVisitFreuency" INTEGER,
  "ServiceWeekNumber" INTEGER,
  "CustomerVisitDaySun" INTEGER,
  "CustomerVisitDayMon" INTEGER,
  "CustomerVisitDayTue" INTEGER,
  "CustomerVisitDayWed" INTEGER,
  "CustomerVisitDayThu" INTEGER,
  "CustomerVisitDayFri" INTEGER,
  "CustomerVisitDaySat" INTEGER,
  "TINNumber" TEXT,
  "CustomerTaxNumber" TEXT,
  "EnableManPromoPercntageoff" INTEGER,
  "EnableManPromoAmountoff" INTEGER,
  "EnableManualBuyXGetYFree" INTEGER,
  "EnableManualBuyXPayForY" INTEGER,
  "EnableFreeSamples" INTEGER,
  "MinOrderAmount" REAL,
  "MaximumPromotionPercentage" REAL,
  "EnableSigCapture" INTEGER,
  "EnableRecipt" INTEGER,
  "EnableGoodReturns" INTEGER,
  "EnableBadReturns" INTEGER,
  "EnableExchangeTrxn" INTEGER,
  "EnablePOSStock" INTEGER,
  "EnableSurvey" INTEGER,
  "EnableRackOrder" INTEGER,
  "EnableRackReturn" INTEGER,
  "PromptPONbr" INTEGER,
  "StartDayVacation" TEXT,
  "EndDayVacation" TEXT,
  "DeliveryLeadDay" TEXT,
  "TradeSegment" TEXT,
  "EnabletoServeInBox" INTEGER,
  "FuturePriceListNo" TEXT,
  "CreditLimit" REAL,
  "OpeningBalance" REAL,
  "CustomerBarCode" TEXT,
  "ContractualDiscount" REAL,
  "EmailID" TEXT,
  "NewlyAdded" INTEGER,
  "Edited" INTEGER,
  "IsTemplate" INTEGER,
  "PostCode" TEXT,
  "Fax" TEXT,
  "CustomerImage" BLOB,
  "GPSLocation" TEXT,
  "District" TEXT,
  "isSelected" INTEGER,
  "SessionNumber" TEXT
);  -- key: CustomerNumber (filtered by RouteNumber)
CREATE TABLE "CustomerSchedulde" (
  "SequenceNumber" TEXT,
  "CustomerNumber" TEXT,
  "ServiceDate" TEXT,
  "RouteNumber" TEXT,
  "EmployeeNumber" TEXT
);  -- key: CustomerNumber+ServiceDate (+RouteNumber)
CREATE TABLE "PromotionInfo" (
  "PromotionDesc" TEXT,
  "ItemGroupNumber" TEXT,
  "FreeItemGroupNumber" TEXT,
  "PromotionType" INTEGER,
  "PromotionNumber" TEXT,
  "PromotionValue" REAL,
  "BuyQuantity" REAL,
  "FreeOrPayQuantity" REAL,
  "AmountOrPercentageOff" REAL,
  "Promo_Eff_StartDate" TEXT,
  "Promo_Eff_EndDate" TEXT
);  -- key: PromotionNumber (ItemGroupNumber -> ItemGroupItem)
CREATE TABLE "CustomerPromotionCalender" (
  "PromotionNumber" TEXT,
  "EffectiveStartDate" TEXT,
  "EffectiveEndDate" TEXT,
  "CustomerNumber" TEXT,
  "PromotionSequence" INTEGER,
  "AbletoChange" INTEGER,
  "DefaultApply" INTEGER
);  -- key: PromotionNumber+CustomerNumber
CREATE TABLE "Tax" (
  "TaxRate" REAL,
  "TaxNumber" TEXT,
  "EffectiveStartDate" TEXT,
  "EffectiveEndDate" TEXT,
  "TaxType" TEXT
);  -- key: TaxNumber (+EffectiveStartDate/EndDate)
CREATE TABLE "Customer_Item_Tax" (
  "ItemTaxNumber" TEXT,
  "CustomerTaxNumber" TEXT,
  "TaxSequenceNumber" TEXT,
  "TaxNumber" TEXT
);  -- key: CustomerTaxNumber+ItemTaxNumber (+TaxNumber, ordered by TaxSequenceNumber)
CREATE TABLE "CustItemGroupAuth" (
  "CustItemAuthKey" TEXT,
  "ItemGroupNumber" TEXT,
  "AssignType" INTEGER,
  "CustomerBusinessType" INTEGER,
  "CustomerGroupId" TEXT
);  -- key: ItemGroupNumber+AssignType(1 business type/2 group/3 all)+CustomerBusinessType/CustomerGroupId
CREATE TABLE "SurveyMaster" (
  "SurveyNumber" TEXT,
  "Type" TEXT,
  "Description" TEXT
);  -- key: SurveyNumber
CREATE TABLE "QuestionMaster" (
  "QuestionNumber" TEXT,
  "MaximumRange" INTEGER,
  "MinimumRange" INTEGER,
  "Optional" INTEGER,
  "QuestionType" INTEGER,
  "ResponseLength" INTEGER,
  "Description" TEXT
);  -- key: QuestionNumber
CREATE TABLE "QuestionPossibleAnswer" (
  "QuestionNumber" TEXT,
  "AnswerNumber" TEXT,
  "AnswerDesc" TEXT
);  -- key: QuestionNumber+AnswerNumber
CREATE TABLE "SurveyQuestions" (
  "SurveyNumber" TEXT,
  "QuestionNumber" TEXT
);  -- key: SurveyNumber+QuestionNumber
CREATE TABLE "CustomerSurveyList" (
  "SurveyNumber" TEXT,
  "SurveyAssignType" INTEGER,
  "CustomerBusinessType" INTEGER,
  "CustomerGroupID" TEXT
);  -- key: SurveyNumber+SurveyAssignType+CustomerBusinessType/CustomerGroupID
CREATE TABLE "RackInfo" (
  "RackDesc" TEXT,
  "RackSize" TEXT,
  "RackNumber" TEXT,
  "RackWieght" TEXT
);  -- key: RackNumber
CREATE TABLE "Planogram_Master" (
  "PlanoNumber" TEXT,
  "PlanoDescription" TEXT,
  "NumberofRows" TEXT,
  "NumberofColumns" TEXT
);  -- key: PlanoNumber
CREATE TABLE "Customer_Rack" (
  "RackQty" REAL,
  "RackNumber" TEXT,
  "CustomerNumber" TEXT,
  "PlanoNumber" TEXT
);  -- key: CustomerNumber+RackNumber
CREATE TABLE "Planogram_Detail" (
  "PlanoNumber" TEXT,
  "RowNumber" TEXT,
  "ColumnNumber" TEXT,
  "Text" TEXT,
  "RGBValue" TEXT,
  "Image" BLOB,
  "DetailText" TEXT
);  -- key: PlanoNumber+RowNumber+ColumnNumber
CREATE TABLE "TaskInfo" (
  "taskStatus" INTEGER,
  "TaskDesc" TEXT,
  "CustomerNumber" TEXT,
  "TaskNumber" TEXT,
  "TaskType" INTEGER,
  "TaskSequence" INTEGER,
  "TaskDate" TEXT
);  -- key: TaskNumber (+CustomerNumber)
CREATE TABLE "MessageInfo" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "MessageStatus" INTEGER,
  "MessageNumber" TEXT,
  "MessDesc" TEXT,
  "TargetType" TEXT,
  "TargetNumber" TEXT,
  "InputOrOutput" TEXT,
  "RouteNumber" TEXT,
  "MessageSource" TEXT,
  "MessageImage" BLOB,
  "MessageImage2" BLOB,
  "MessageImage3" BLOB,
  "MessageImage4" BLOB,
  "SessionNumber" TEXT
);  -- key: MessageNumber (ID autoinc used in count(ID))
CREATE TABLE "DistributorStockInfo" (
  "ItemNumber" TEXT,
  "DistributorCode" TEXT,
  "Stock" REAL,
  "reorderQuantity" REAL,
  "badStock" REAL,
  "lastUpdatedDateTime" TEXT,
  "itemDescription" TEXT
);  -- key: DistributorCode+ItemNumber
CREATE TABLE "DocumentMaster" (
  "DocumentDescription" TEXT,
  "TransactionType" INTEGER,
  "LastDocNumber" TEXT,
  "DocumentPrefix" TEXT,
  "DocStartSeq" TEXT,
  "DocumentSeperator" TEXT,
  "DocumentFormat" TEXT
);  -- key: TransactionType
CREATE TABLE "BankDetail" (
  "BankNumber" TEXT,
  "BankName" TEXT,
  "AccountNumber" TEXT,
  "Address" TEXT
);  -- key: BankNumber
CREATE TABLE "SuggestedOrderHeader" (
  "OrderId" TEXT,
  "CustomerId" TEXT,
  "EffectiveStartDate" TEXT,
  "EffectiveEndDate" TEXT
);  -- key: OrderId (CustomerId)
CREATE TABLE "SuggestedOrderDetail" (
  "SuggestedItemQty" REAL,
  "OrderId" TEXT,
  "SuggestedItemNumber" TEXT
);  -- key: OrderId+SuggestedItemNumber
CREATE TABLE "OutOrderOrInvoiceHeader" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "CustomerNumber" TEXT,
  "DocNumber" TEXT,
  "TransactionType" INTEGER,
  "Deleted" INTEGER DEFAULT 0,
  "Status" INTEGER,
  "SettlementNumber" TEXT,
  "RouteNumber" TEXT,
  "EmployeeNumber" TEXT,
  "NetAmount" REAL,
  "DeliveryDate" TEXT,
  "CreationDateTime" TEXT,
  "SentToBackOffice" INTEGER DEFAULT 0,
  "queued" INTEGER DEFAULT 0,
  "PaymentType" INTEGER,
  "VisitNumber" INTEGER,
  "CustomerSignature" BLOB,
  "DiscountAmount" REAL,
  "GrossSales" REAL,
  "TotalTaxes" REAL,
  "Comment" TEXT,
  "LoadDate" TEXT,
  "DiscountPercent" REAL,
  "TotalFreeSamplesQty" REAL,
  "TotalFreeProductQty" REAL,
  "PONumber" TEXT,
  "ModifiedDateTime" TEXT,
  "RefDocNumber" TEXT,
  "ApplySchmeLater" INTEGER,
  "PaymentMode" TEXT,
  "SalesAccount" TEXT,
  "CashAccount" TEXT,
  "CashDiscount" REAL,
  "PendingCollection" REAL,
  "SessionNumber" TEXT,
  "VehicleNumber" TEXT,
  "DistributorCode" TEXT
);  -- key: DocNumber (ID autoinc first column); CustomerNumber, TransactionType
CREATE TABLE "OutOrderOrInvoiceDetail" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "Qty" REAL,
  "ItemNumber" TEXT,
  "TransactionSubtype" INTEGER,
  "DocNumber" TEXT,
  "ItemPrice" REAL,
  "GrossAmount" REAL,
  "Tax" REAL,
  "PromotionAmount" REAL,
  "NetAmount" REAL,
  "ReturnReasonCode" INTEGER,
  "RetrunAgainstInvoiceNum" TEXT,
  "SessionNumber" TEXT,
  "groupCode" TEXT,
  "unitesPerItem" INTEGER
);  -- key: DocNumber+TransactionSubtype+ItemNumber
CREATE TABLE "OutOrderOrInvoiceBoxDetail" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "DocNumber" TEXT,
  "ItemNumber" TEXT,
  "BoxQty" REAL,
  "BoxNumber" TEXT,
  "TransactionSubType" INTEGER,
  "SessionNumber" TEXT
);  -- key: DocNumber+TransactionSubType+ItemNumber+BoxNumber
CREATE TABLE "OutOrderOrInvoicePromotionDetail" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "DocNumber" TEXT,
  "SaleOrOrderQty" REAL,
  "PromoAmount" REAL,
  "FreeOrPayQty" REAL,
  "ItemNumber" TEXT,
  "PromotionType" INTEGER,
  "PromotionNumber" TEXT,
  "PromotionSequence" INTEGER,
  "SessionNumber" TEXT,
  "AmountOrPercentageOff" REAL
);  -- key: DocNumber+ItemNumber+PromotionNumber
CREATE TABLE "OutBuyXGetYFreePromotionDetail" (
  "DocNumber" TEXT,
  "BuyItemNumber" TEXT,
  "FreeItemNumber" TEXT,
  "PromotionNumber" TEXT,
  "BuyItemQty" REAL,
  "FreeItemGroupNumber" TEXT,
  "FreeItemQty" REAL,
  "SessionNumber" TEXT
);  -- key: DocNumber+BuyItemNumber+FreeItemNumber(+PromotionNumber)
CREATE TABLE "EmailParameter" (
  "HostIp" TEXT,
  "Port" TEXT,
  "SenderEmailId" TEXT,
  "Subject" TEXT,
  "MailContents" TEXT,
  "EmailParameter" TEXT,
  "Password" TEXT
);  -- key: single row
CREATE TABLE "SMSParameter" (
  "URL" TEXT,
  "UserID" TEXT,
  "Message" TEXT,
  "ProviderName" TEXT,
  "Password" TEXT
);  -- key: single row
CREATE TABLE "SalesHistory" (
  "VisitDate" TEXT,
  "SalesAmount" REAL,
  "CustomerNumber" TEXT,
  "ReturnAmount" REAL,
  "PromotionAmount" REAL
);  -- key: CustomerNumber+VisitDate
CREATE TABLE "Country" (
  "CountryId" INTEGER,
  "CountryName" TEXT
);  -- key: CountryId
CREATE TABLE "State" (
  "StateName" TEXT,
  "StateId" INTEGER,
  "CountryId" INTEGER
);  -- key: StateId (CountryId)
CREATE TABLE "City" (
  "CityName" TEXT,
  "CityId" INTEGER,
  "CountryId" INTEGER,
  "StateId" INTEGER
);  -- key: CityId (StateId, CountryId)
CREATE TABLE "OutInventoryHeader" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "isNew" INTEGER DEFAULT 0,
  "SentToBackOffice" INTEGER DEFAULT 0,
  "TransactionType" INTEGER,
  "DocNumber" TEXT,
  "Status" INTEGER,
  "ReqLoadDocNumber" TEXT,
  "EmployeeNumber" TEXT,
  "TransactionEndateTime" TEXT,
  "RouteNumber" TEXT,
  "SettlementNumber" TEXT,
  "TransactionStartDateTime" TEXT,
  "Amount" REAL,
  "SessionNumber" TEXT,
  "TotalDiffernceQty" REAL,
  "VarianceAmount" REAL,
  "Deleted" INTEGER DEFAULT 0
);  -- key: DocNumber (ID autoinc)
CREATE TABLE "OutInventoryDetail" (
  "DocNumber" TEXT,
  "ItemNumber" TEXT,
  "Qty" REAL,
  "ItemPrice" REAL,
  "TransactionSubType" INTEGER,
  "DifferenceQty" REAL,
  "SessionNumber" TEXT
);  -- key: DocNumber+TransactionSubType+ItemNumber
CREATE TABLE "CustomerGroup" (
  "CustomerGroupID" TEXT,
  "GroupName" TEXT
);  -- key: CustomerGroupID
CREATE TABLE "CustomerGroupCustomer" (
  "CustomerNumber" TEXT,
  "CustomerGroupID" TEXT
);  -- key: CustomerGroupID+CustomerNumber
CREATE TABLE "GroupPromotionCalender" (
  "CustomerBusinessType" INTEGER,
  "CustomerGroupID" TEXT,
  "PromotionSequence" INTEGER,
  "DefaultApply" INTEGER,
  "AbletoChange" INTEGER,
  "GroupPromotionAssignType" INTEGER,
  "PromotionNumber" TEXT,
  "EffectiveStartDate" TEXT,
  "EffectiveEndDate" TEXT
);  -- key: PromotionNumber+GroupPromotionAssignType(1 business type/2 group/3 all)+CustomerBusinessType/CustomerGroupID
CREATE TABLE "CustomerDiscountInfo" (
  "DiscountType" INTEGER,
  "DiscountAssignType" INTEGER,
  "Days" INTEGER,
  "CustomerGroup" TEXT,
  "CustomerBusinessType" INTEGER,
  "Amount" REAL,
  "DiscountPercentage" REAL
);  -- key: DiscountType(1 days/2 amount)+DiscountAssignType(1/2/3)+CustomerBusinessType/CustomerGroup+Days/Amount
CREATE TABLE "TempCustomerPendingAmount" (
  "InvoiceNumber" TEXT,
  "CustomerNumber" TEXT,
  "CollectedAmount" REAL,
  "Discount" REAL,
  "PendingAmount" REAL,
  "CollectionAmount" REAL,
  "CreationDateTime" TEXT,
  "NetAmount" REAL
);  -- key: InvoiceNumber (CustomerNumber)
CREATE TABLE "DeviceAppSetup" (
  "Name" TEXT,
  "Value" TEXT
);  -- key: Name
CREATE TABLE "Area" (
  "AreaName" TEXT,
  "AreaId" INTEGER,
  "CountryId" INTEGER,
  "StateId" INTEGER,
  "CityId" INTEGER
);  -- key: AreaId (CityId)
CREATE TABLE "DocumentFormatMaster" (
  "FormatId" TEXT,
  "FormatValue" TEXT
);  -- key: FormatId
CREATE TABLE "VanLoadStock" (
  "VanNumber" TEXT,
  "ItemNumber" TEXT,
  "Qty" REAL
);  -- key: VanNumber+ItemNumber
CREATE TABLE "LeadMaster" (
  "LeadID" TEXT,
  "CustomerName" TEXT,
  "CreationDate" TEXT,
  "LeadSource" TEXT,
  "Address" TEXT,
  "City" TEXT,
  "State" TEXT,
  "Country" TEXT,
  "LandLineNumber" TEXT,
  "MobileNumber" TEXT,
  "EmailID" TEXT,
  "InquiryDescription" TEXT,
  "LeadStatus" TEXT,
  "EmployeeNumber" TEXT,
  "EmployeeComment" TEXT,
  "UpdatedDate" TEXT,
  "isUpdated" INTEGER DEFAULT 0
);  -- key: LeadID
CREATE TABLE "ChequeStatusDetails" (
  "Amount" REAL,
  "BankName" TEXT,
  "ChequeDate" TEXT,
  "ChequeNo" TEXT,
  "CollectionDate" TEXT,
  "CreationDateTime" TEXT,
  "CustomerId" TEXT,
  "InvoiceNumber" TEXT,
  "Status" INTEGER
);  -- key: ChequeNo+InvoiceNumber (Status 5 = to upload)
CREATE TABLE "CustomerItemPriceList" (
  "PriceListNumber" TEXT,
  "AssignType" INTEGER,
  "CustomerGroupId" TEXT,
  "CustomerBusinessType" INTEGER
);  -- key: PriceListNumber+AssignType+CustomerBusinessType/CustomerGroupId
CREATE TABLE "RouteAreaMap" (
  "RouteId" TEXT,
  "AreaId" TEXT
);  -- key: RouteId+AreaId
CREATE TABLE "OrderHistoryHeader" (
  "CustomerNumber" TEXT,
  "CreationDateTime" TEXT,
  "DocNumber" TEXT,
  "NetAmount" REAL
);  -- key: DocNumber (CustomerNumber)
CREATE TABLE "OrderHistoryDetail" (
  "DocNumber" TEXT,
  "GrossAmount" REAL,
  "NetAmount" REAL,
  "Qty" REAL,
  "Tax" REAL,
  "ItemNumber" TEXT,
  "ItemPrice" REAL,
  "PromotionAmount" REAL
);  -- key: DocNumber+ItemNumber
CREATE TABLE "OutCustomerVisitDetail" (
  "VisitNumber" INTEGER,
  "Customernumber" TEXT,
  "VisitenddateTime" TEXT,
  "Deleteindicator" INTEGER,
  "EmployeeNumber" TEXT,
  "RouteNumber" TEXT,
  "NoReasonCode" TEXT,
  "ServiceDate" TEXT,
  "SettlementNumber" TEXT,
  "VisitstartdateTime" TEXT,
  "VisitNetAmount" REAL,
  "Totaltransaction" INTEGER,
  "SessionNumber" TEXT
);  -- key: VisitNumber (+Customernumber)
CREATE TABLE "Int_dw_VanInvStock" (
  "DocumentNo" TEXT,
  "SalesmanNumber" TEXT,
  "UnitQuantity" INTEGER,
  "FromLoc" TEXT,
  "ToVan" TEXT,
  "TransType" TEXT,
  "ItemBarcode" TEXT
);  -- key: DocumentNo+ItemBarcode
CREATE TABLE "AndriodFeatures" (
  "Inventory_Main" TEXT,
  "StockSummary" TEXT,
  "RequestLoad" TEXT,
  "LoadProducts" TEXT,
  "UnloadProducts" TEXT,
  "PhysicalCounting" TEXT,
  "SuggestedStock" TEXT,
  "Feedback" TEXT,
  "Action" TEXT,
  "Order_CustOp" TEXT,
  "Invoice" TEXT,
  "OrderToInvoice" TEXT,
  "Receipt" TEXT,
  "Returns_CustOp" TEXT,
  "POSStock" TEXT,
  "Rack" TEXT,
  "Planogram" TEXT,
  "Survey" TEXT,
  "Deal" TEXT,
  "ContractInfo" TEXT,
  "Message" TEXT,
  "SitePicture" TEXT,
  "ChequeDetails" TEXT,
  "Information_Main" TEXT,
  "ReprintDocs" TEXT,
  "CancelSalesDocs" TEXT,
  "CancelOrderDocs" TEXT,
  "TargetSales" TEXT,
  "Expenses" TEXT,
  "Lead" TEXT,
  "Catalogue" TEXT,
  "Reports_Main" TEXT,
  "Customer" TEXT,
  "Items" TEXT,
  "Deals" TEXT,
  "Orders" TEXT,
  "Sales" TEXT,
  "WeeklyCharts" TEXT,
  "DailyCharts" TEXT,
  "Others" TEXT,
  "FullUpload" TEXT,
  "LoadRequest" TEXT,
  "LoadUnload" TEXT,
  "UploadOrders" TEXT,
  "UploadStock" TEXT,
  "PartialSync" TEXT,
  "UnServiced" TEXT,
  "Expenses_EndRoute" TEXT,
  "Vehicle" TEXT,
  "Deposit" TEXT,
  "GlobalTourPlan" TEXT
);  -- key: single row
CREATE TABLE "ProductCatalogueMaster" (
  "CatalogueImageOrPDFPath" TEXT,
  "CatalogueName" TEXT,
  "CatalogueType" INTEGER,
  "CatalogueNumber" TEXT
);  -- key: CatalogueNumber
CREATE TABLE "ProductCatalogueDetail" (
  "ProductDescription" TEXT,
  "ProductImagePath1" TEXT,
  "ProductImagePath2" TEXT,
  "ProductImagePath3" TEXT,
  "ProductImagePath4" TEXT,
  "ProductNumber" TEXT,
  "ProductTitle" TEXT,
  "CatalogueNumber" TEXT
);  -- key: CatalogueNumber+ProductNumber
CREATE TABLE "TopFiveOrder" (
  "CustomerName" TEXT,
  "NetAmount" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveItemsByAmntOrder" (
  "ItemDescription" TEXT,
  "NetAmount" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveItemsByQtyOrder" (
  "ItemDescription" TEXT,
  "Qty" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveCollection" (
  "CustomerName" TEXT,
  "CollectionAmount" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveItemCategoryByQty" (
  "CategoryDesc" TEXT,
  "Qty" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveInvoice" (
  "CustomerName" TEXT,
  "NetAmount" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopThreeNoSalesReason" (
  "Xcordinate" TEXT,
  "Ycordinate" TEXT
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveItemsByAmntInvoice" (
  "ItemDescription" TEXT,
  "NetAmount" REAL
);  -- key: none (top-N rows)
CREATE TABLE "TopFiveItemsByQtyInvoice" (
  "ItemDescription" TEXT,
  "Qty" REAL
);  -- key: none (top-N rows)
CREATE TABLE "MadeVsProductiveCalls" (
  "Total" REAL
);  -- key: none (top-N rows)
CREATE TABLE "InternalAppSession" (
  "loginName" TEXT,
  "EmployeeNumber" TEXT,
  "isStartRouteDone" INTEGER,
  "isFullUploadPending" INTEGER,
  "RouteNumber" TEXT,
  "DistributorCode" TEXT,
  "isDownloadDone" INTEGER,
  "EmployeeName" TEXT,
  "serviceDate" TEXT,
  "vehicleNumber" TEXT,
  "isSMSSendToSalesManager" INTEGER,
  "isEndRouteDone" INTEGER,
  "SettlementNumber" TEXT,
  "webServiceURL" TEXT,
  "startKM" INTEGER,
  "routeName" TEXT,
  "TakenOrdersUptilNow" INTEGER
);  -- key: loginName (one row per login)
CREATE TABLE "InternalStockInfo" (
  "ItemNumber" TEXT,
  "GroupCode" TEXT,
  "VANFreshStock" REAL,
  "VanStaleStock" REAL,
  "VanDamageStock" REAL
);  -- key: ItemNumber (GroupCode)
CREATE TABLE "SdCardEntry" (
  "SrNo" TEXT,
  "DocNo" TEXT
);  -- key: SrNo
CREATE TABLE "Internallast5Orders" (
  "CustomerNumber" TEXT,
  "OrderNumber" TEXT,
  "InvoiceNumber" TEXT
);  -- key: OrderNumber
CREATE TABLE "OutAttendaceInfo" (
  "EmployeeNumber" TEXT,
  "StartDateTime" TEXT,
  "EndDateTime" TEXT,
  "IsAutomatic" INTEGER,
  "RouteNumber" TEXT,
  "SettlmentNumber" TEXT,
  "SessionNumber" TEXT
);  -- key: EmployeeNumber+StartDateTime
CREATE TABLE "OutBankDeposit" (
  "BankNumber" TEXT,
  "AccountNumber" TEXT,
  "TotalCashDeposit" REAL,
  "TotalChequeAmount" REAL,
  "SourceBankDetail" TEXT,
  "SettlmentNumber" TEXT,
  "EmployeeNumber" TEXT,
  "ChequeNumber" TEXT,
  "RouteNumber" TEXT,
  "ChequeDate" TEXT,
  "SessionNumber" TEXT
);  -- key: rowid
CREATE TABLE "OutCollectionHeader" (
  "SendToBackOffice" INTEGER DEFAULT 0,
  "EmployeeNumber" TEXT,
  "CollectionAmount" REAL,
  "Deleted" INTEGER DEFAULT 0,
  "CreationDateTime" TEXT DEFAULT (strftime('%m/%d/%Y %H:%M:%S', 'now', 'localtime')),
  "RouteNumber" TEXT,
  "SettlmentNumber" TEXT,
  "DocNumber" TEXT,
  "CustomerNumber" TEXT,
  "queued" INTEGER DEFAULT 0,
  "CollectionDate" TEXT,
  "InvoiceNumber" TEXT,
  "InvoiceDate" TEXT,
  "Discount" REAL,
  "Comments" TEXT,
  "CustomerSignature" BLOB,
  "CustPayType" INTEGER,
  "CashAccount" TEXT,
  "ReceiptType" TEXT,
  "SessionNumber" TEXT,
  "Processed" INTEGER DEFAULT 0
);  -- key: DocNumber
CREATE TABLE "OutCollectionDetail" (
  "DocNumber" TEXT,
  "BankDetail" TEXT,
  "Chequenumber" TEXT,
  "ChequeAmount" REAL,
  "ChequeDate" TEXT,
  "CollectionType" INTEGER,
  "CashAmount" REAL,
  "MpesaAmount" REAL,
  "CreditCardNum" TEXT,
  "CreditCardAmt" REAL,
  "ReferenceNumber" TEXT,
  "SessionNumber" TEXT,
  "MpesaCode" TEXT,
  "Status" INTEGER
);  -- key: DocNumber+CollectionType
CREATE TABLE "OutExpenses" (
  "settlmentNumber" TEXT,
  "employeeNumber" TEXT,
  "routeNumber" TEXT,
  "expenceNumber" TEXT,
  "expenseDesc" TEXT,
  "expenseValue" REAL,
  "SessionNumber" TEXT,
  "ExpenseDateTime" TEXT
);  -- key: ExpenceNumber
CREATE TABLE "OutExpensesNew" (
  "BillPhoto" BLOB,
  "DailyExpense" REAL,
  "ExpenseDateTime" TEXT,
  "StartLocation" TEXT,
  "EndLocation" TEXT,
  "ExpenseMode" TEXT,
  "Remarks" TEXT,
  "EmployeeNumber" TEXT,
  "RouteNumber" TEXT,
  "SessionNumber" TEXT,
  "SettlementNumber" TEXT
);  -- key: rowid
CREATE TABLE "OutFeedback" (
  "CustomerNumber" TEXT,
  "EmployeeNumber" TEXT,
  "DateTime" TEXT,
  "Comments" TEXT,
  "SettlementNumber" TEXT,
  "RouteNumber" TEXT,
  "SessionNumber" TEXT
);  -- key: CustomerNumber+EmployeeNumber (delete then insert)
CREATE TABLE "OutPosStock" (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  "StockImage" BLOB,
  "ItemNumber" TEXT,
  "CustomerNumber" TEXT,
  "EmployeeNumber" TEXT,
  "AvailableStock" REAL,
  "RouteNumber" TEXT,
  "SettlementNumber" TEXT,
  "VisitDate" TEXT,
  "SessionNumber" TEXT
);  -- key: ID autoinc; CustomerNumber+ItemNumber+EmployeeNumber
CREATE TABLE "OutRack" (
  "Qty" REAL,
  "SettlementNumber" TEXT,
  "RackNumber" TEXT,
  "CustomerNumber" TEXT,
  "EmployeeNumber" TEXT,
  "SessionNumber" TEXT,
  "RouteNumber" TEXT
);  -- key: SettlementNumber+CustomerNumber+RackNumber
CREATE TABLE "OutRouteInfo" (
  "SettlementNumber" TEXT,
  "Routestartdatetime" TEXT,
  "RouteStartOdometer" REAL,
  "VehicleNumber" TEXT,
  "EmployeeNumber" TEXT,
  "RouteNumber" TEXT,
  "DeliveryNoteNumber" TEXT,
  "Routeenddatetime" TEXT,
  "RouteEndOdometer" REAL,
  "TotalDocuments" TEXT,
  "TotalCash" REAL,
  "Totalcheques" TEXT,
  "TotalOrderAmount" REAL,
  "TotalInvoiceAmount" REAL,
  "TotalChargeSales" REAL,
  "TotalCashSales" REAL,
  "TotalExpenses" TEXT,
  "InvoiceVariance" REAL,
  "ScheduledCustomer" TEXT,
  "ServiceCustomer" TEXT,
  "PositiveVistCustomer" TEXT,
  "TotalPromo" REAL,
  "TotalFreePrdAmount" REAL,
  "TotalGrossSales" REAL,
  "TotalGrossReturns" REAL,
  "TotaCollectionAmount" REAL,
  "SessionNumber" TEXT
);  -- key: SettlementNumber
CREATE TABLE "OutSequenceChange" (
  "SequenceNumber" TEXT,
  "CustomerNumber" TEXT,
  "ByRouteOrServDay" INTEGER,
  "RouteNumber" TEXT,
  "ServiceDay" TEXT,
  "EmployeeNumber" TEXT,
  "SessionNumber" TEXT
);  -- key: ServiceDay+CustomerNumber+RouteNumber+ByRouteOrServDay
CREATE TABLE "OutSessionControl" (
  "SessionNumber" TEXT,
  "TransferDateTime" TEXT,
  "TransmitType" INTEGER,
  "ApplicationNameVersion" TEXT,
  "DistributorCode" TEXT,
  "RouteNumber" TEXT,
  "EmployeeNumber" TEXT
);  -- key: SessionNumber (= current settlement number)
CREATE TABLE "OutSettlmentDocument" (
  "EmployeeNumber" TEXT,
  "Documentdatetime" TEXT,
  "RouteNumber" TEXT,
  "Deleted" INTEGER DEFAULT 0,
  "SessionNumber" TEXT,
  "SettlmentNumber" TEXT,
  "TransactionType" INTEGER,
  "Documentnumber" TEXT
);  -- key: Documentnumber
CREATE TABLE "OutSurvey" (
  "CustomerNumber" TEXT,
  "EmployeeNumber" TEXT,
  "SurveyNumber" TEXT,
  "QuestionNumber" TEXT,
  "SessionNumber" TEXT,
  "SettlmentNumber" TEXT,
  "Answer" TEXT,
  "RouteNumber" TEXT,
  "SurveyDateTime" TEXT
);  -- key: CustomerNumber+SurveyNumber+QuestionNumber
CREATE TABLE "OutUnServicedCustomers" (
  "SettlmentNumber" TEXT,
  "ServiceDate" TEXT,
  "RouteNumber" TEXT,
  "EmployeeNumber" TEXT,
  "CurrentDate" TEXT,
  "CustomerNumber" TEXT,
  "ReasonCode" TEXT,
  "ReasonDesc" TEXT,
  "SessionNumber" TEXT
);  -- key: SettlmentNumber+CustomerNumber
CREATE TABLE "OutTaskStatus" (
  "Status" TEXT,
  "TaskDescription" TEXT,
  "CustomerNumber" TEXT,
  "sessionNumber" TEXT,
  "taskNumber" TEXT,
  "taskDate" TEXT,
  "actionDate" TEXT,
  "employeeNumber" TEXT,
  "routeNumber" TEXT
);  -- key: CustomerNumber+TaskNumber
CREATE TABLE "OutOnOffDutyDetail" (
  "EmployeeNumber" TEXT,
  "DutyType" INTEGER,
  "DutyDateTime" TEXT,
  "DutyDescription" TEXT,
  "Version" TEXT,
  "GPSLat" TEXT,
  "GPSLong" TEXT
);  -- key: EmployeeNumber+DutyDateTime
CREATE TABLE "GPSTrack" (
  "queued" INTEGER DEFAULT 0,
  "EmployeeNumber" TEXT,
  "DocNumber" TEXT,
  "EmployeeName" TEXT,
  "CustomerNumber" TEXT,
  "CustomerVisitEndTime" TEXT,
  "CustomerVisitStartTime" TEXT,
  "DateTime" TEXT,
  "GPSLocationLatitude" TEXT,
  "GPSLocationLongitude" TEXT,
  "RouteNumber" TEXT,
  "VisitSummary" TEXT,
  "GPSFromCustMst" TEXT,
  "GPSTrackType" INTEGER
);  -- key: rowid
CREATE TABLE "CustomerItemImage" (
  "CustomerNumber" TEXT,
  "ItemNumber" TEXT,
  "ItemImage" BLOB,
  "ImageDateTime" TEXT
);  -- key: CustomerNumber+ItemNumber
CREATE TABLE "DeviceConfiguration" (
  "DeviceId" TEXT,
  "AndroidVersion" TEXT,
  "ApplicationInstalled" TEXT,
  "Bluetooth" TEXT,
  "DateTime" TEXT,
  "DeviceModel" TEXT,
  "GPS" TEXT,
  "IMSI" TEXT,
  "MobileData" TEXT,
  "NetworkStrength" TEXT,
  "NetworkType" TEXT,
  "PhoneNumber" TEXT,
  "RAM" TEXT,
  "WIFI" TEXT,
  "EmployeeNumber" TEXT,
  "RouteId" TEXT,
  "ZoomVersion" TEXT,
  "PhoneMemory" TEXT
);  -- key: DeviceId
CREATE TABLE "PushNotifications" (
  "date" TEXT,
  "type" TEXT,
  "msg" TEXT
);  -- key: rowid
CREATE TABLE "TourVisit" (
  "UpdatedVisitDate" TEXT,
  "RouteNumber" TEXT,
  "Status" INTEGER,
  "UpdatedReason" TEXT,
  "ModifiedOn" TEXT,
  "isVisited" INTEGER,
  "TourId" TEXT
);  -- key: TourId
CREATE TABLE "OutTourPlanUpdated" (
  "TourId" TEXT,
  "UpdatedVisitDate" TEXT,
  "ModifiedOn" TEXT,
  "Status" INTEGER,
  "UpdatedReason" TEXT,
  "RouteNumber" TEXT,
  "isUploaded" INTEGER DEFAULT 0
);  -- key: TourId (+RouteNumber)
