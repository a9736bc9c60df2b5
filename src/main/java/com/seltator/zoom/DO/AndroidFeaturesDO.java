/*
 * Holds one raw text switch per module and turns each into a yes or no through the private isOn
 * test. Each boolean getter reads the field with its own name and passes it to isOn, so the rule
 * for what counts as "on" lives in one place. The fields are public and are filled directly by the
 * code that maps the download or the table row. The getters only read; nothing in the class writes
 * a field.
 */
package com.seltator.zoom.DO;

/**
 * Module-wise security: the features the licence server grants this company, one text switch per
 * module (field names are the JSON keys and the columns of AndriodFeatures). A switch is on only
 * when the server sent "1" or "true"; an empty or missing value keeps the module off, so a fresh
 * object (nothing downloaded) grants nothing.
 */
public class AndroidFeaturesDO {

	// Table variables
	public String Inventory_Main = "";
	/**
	 * Read a switch through its getter rather than comparing the field: the field may hold "1",
	 * "true", "TRUE" or " 1 ", and the getter reports all of these as on.
	 */
	public String StockSummary = "";
	public String RequestLoad = "";
	public String LoadProducts = "";
	public String UnloadProducts = "";
	public String PhysicalCounting = "";
	public String SuggestedStock = "";
	public String Feedback = "";
	public String Action = "";
	public String Order_CustOp = "";
	public String Invoice = "";
	public String OrderToInvoice = "";
	public String Receipt = "";
	public String Returns_CustOp = "";
	public String POSStock = "";
	public String Rack = "";
	public String Planogram = "";
	public String Survey = "";
	public String Deal = "";
	public String ContractInfo = "";
	public String Message = "";
	public String SitePicture = "";
	public String ChequeDetails = "";
	public String Information_Main = "";
	public String ReprintDocs = "";
	public String CancelSalesDocs = "";
	public String CancelOrderDocs = "";
	public String TargetSales = "";
	public String Expenses = "";
	public String Lead = "";
	public String Catalogue = "";
	public String Reports_Main = "";
	public String Customer = "";
	public String Items = "";
	public String Deals = "";
	public String Orders = "";
	public String Sales = "";
	public String WeeklyCharts = "";
	public String DailyCharts = "";
	public String Others = "";
	public String FullUpload = "";
	public String LoadRequest = "";
	public String LoadUnload = "";
	public String UploadOrders = "";
	public String UploadStock = "";
	public String PartialSync = "";
	public String UnServiced = "";
	public String Expenses_EndRoute = "";
	public String Vehicle = "";
	public String Deposit = "";
	public String GlobalTourPlan = "";

	/**
	 * Null counts as off. Surrounding whitespace is ignored, so " True " trims to "True", matches
	 * equalsIgnoreCase and returns true. "0", "yes", "2" and "" all return false.
	 */
	private static boolean isOn(String value) {
		if (value == null) {
			return false;
		}
		// Reassigning the parameter trims only the local copy; the field keeps its raw text.
		value = value.trim();
		return value.equals("1") || value.equalsIgnoreCase("true");
	}

	/**
	 * Like each getter below, returns isOn of the field with the same name. A field left at ""
	 * reads false, and one set to "1" reads true.
	 */
	public boolean getStockSummary() {
		return isOn(StockSummary);
	}

	public boolean getRequestLoad() {
		return isOn(RequestLoad);
	}

	public boolean getLoadProducts() {
		return isOn(LoadProducts);
	}

	public boolean getUnloadProducts() {
		return isOn(UnloadProducts);
	}

	public boolean getPhysicalCounting() {
		return isOn(PhysicalCounting);
	}

	public boolean getFeedback() {
		return isOn(Feedback);
	}

	public boolean getAction() {
		return isOn(Action);
	}

	public boolean getOrder_CustOp() {
		return isOn(Order_CustOp);
	}

	public boolean getInvoice() {
		return isOn(Invoice);
	}

	public boolean getOrderToInvoice() {
		return isOn(OrderToInvoice);
	}

	public boolean getReceipt() {
		return isOn(Receipt);
	}

	public boolean getReturns_CustOp() {
		return isOn(Returns_CustOp);
	}

	public boolean getPOSStock() {
		return isOn(POSStock);
	}

	public boolean getRack() {
		return isOn(Rack);
	}

	public boolean getPlanogram() {
		return isOn(Planogram);
	}

	public boolean getSurvey() {
		return isOn(Survey);
	}

	public boolean getDeal() {
		return isOn(Deal);
	}

	public boolean getContractInfo() {
		return isOn(ContractInfo);
	}

	public boolean getMessage() {
		return isOn(Message);
	}

	public boolean getSitePicture() {
		return isOn(SitePicture);
	}

	public boolean getChequeDetails() {
		return isOn(ChequeDetails);
	}

	public boolean getReprintDocs() {
		return isOn(ReprintDocs);
	}

	public boolean getCancelSalesDocs() {
		return isOn(CancelSalesDocs);
	}

	public boolean getCancelOrderDocs() {
		return isOn(CancelOrderDocs);
	}

	public boolean getTargetSales() {
		return isOn(TargetSales);
	}

	public boolean getExpenses() {
		return isOn(Expenses);
	}

	public boolean getCatalogue() {
		return isOn(Catalogue);
	}

	public boolean getCustomer() {
		return isOn(Customer);
	}

	public boolean getItems() {
		return isOn(Items);
	}

	public boolean getDeals() {
		return isOn(Deals);
	}

	public boolean getOrders() {
		return isOn(Orders);
	}

	public boolean getSales() {
		return isOn(Sales);
	}

	public boolean getWeeklyCharts() {
		return isOn(WeeklyCharts);
	}

	public boolean getDailyCharts() {
		return isOn(DailyCharts);
	}

	public boolean getOthers() {
		return isOn(Others);
	}

	public boolean getFullUpload() {
		return isOn(FullUpload);
	}

	public boolean getLoadRequest() {
		return isOn(LoadRequest);
	}

	public boolean getLoadUnload() {
		return isOn(LoadUnload);
	}

	public boolean getUploadOrders() {
		return isOn(UploadOrders);
	}

	public boolean getUploadStock() {
		return isOn(UploadStock);
	}

	public boolean getPartialSync() {
		return isOn(PartialSync);
	}

	public boolean getExpenses_EndRoute() {
		return isOn(Expenses_EndRoute);
	}

	public boolean getVehicle() {
		return isOn(Vehicle);
	}

	public boolean getDeposit() {
		return isOn(Deposit);
	}

}
