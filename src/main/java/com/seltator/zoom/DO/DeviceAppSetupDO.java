/*
 * Holds the app settings for a device as strings and turns them into typed values when asked. The
 * integer getters parse the text and fall back to 1, and the boolean getters read text flags. The
 * constructor gives every field a default, so a new object can be read before any setting is
 * loaded.
 */
package com.seltator.zoom.DO;

public class DeviceAppSetupDO {
	public String PrinterCode;
	public String PrintCompanyDetail;
	public String PrintCopies;
	public String ShowRouteDeliveryNoteNumber;
	public String AskTallyAccount;
	public String MpesaUrl;
	public String CurrencyCode;

	public String ExternalVanLoadStock;
	
	public String EnableRouteAreaMapping;
	
	public String EnableContinueGPSON;
	
	public String IsQuantityInDouble;
	
	public String IsPDFFeatureEnable;

	public String EnableItemNumber;

	public String IsEnableSMSToSalesManager;

	public String EnableDistributorStockUpload;
	/**
	 * Numeric codes start as "0" or "1" and text settings start as "". Flags start as "0" (off),
	 * "1" (on) or "". An empty flag reads as off for the getters that test for "1".
	 */
	public DeviceAppSetupDO(){
		this.PrinterCode = "0";
		this.PrintCompanyDetail = "";
		this.PrintCopies = "1";
		this.ShowRouteDeliveryNoteNumber = "0";
		this.AskTallyAccount = "0";
		this.MpesaUrl = "";
		this.CurrencyCode = "THB";
		
		this.ExternalVanLoadStock = "";
		this.EnableRouteAreaMapping = "";
		this.EnableContinueGPSON = "";
		this.IsQuantityInDouble = "0";
		this.IsPDFFeatureEnable = "0";
		this.EnableItemNumber = "0";
		
		this.IsEnableSMSToSalesManager="1";
		this.EnableDistributorStockUpload="1";
	}
	/**
	 * Returns 1 when PrinterCode is not a plain integer, for example "", "A" or null, after
	 * printing the stack trace. "3" gives 3.
	 */
	public int getPrinterCode() {
		int PrinterCodeInt = 1;
		try{
			PrinterCodeInt =Integer.parseInt(this.PrinterCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return PrinterCodeInt;
	}
	public String getPrintCompanyDetail() {
		return PrintCompanyDetail;
	}
	/**
	 * Parses the same way as getPrinterCode: "2" gives 2, and anything that can't be parsed gives
	 * 1.
	 */
	public int getPrintCopies() {
		int PrintCopiesInt = 1;
		try{
			PrintCopiesInt =Integer.parseInt(this.PrintCopies);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return PrintCopiesInt;
	}
	/**
	 * Any value other than exactly "0" counts as on, including "" or "true". A null field throws
	 * NullPointerException.
	 */
	public boolean isPDFFeatureEnble() {
		boolean isPDFFeatureEnble = !IsPDFFeatureEnable.equals("0");
		return isPDFFeatureEnble;
	}
	public boolean isQuantityInDouble() {
		boolean isQuantityInDouble = !IsQuantityInDouble.equals("0");
		return isQuantityInDouble;
	}
	
	/**
	 * Only "1" counts as on here, unlike the flags that test for "not 0", so "" or "2" read as
	 * off.
	 */
	public boolean isShowRouteDeliveryNoteNumber() {
		boolean showRouteDeliveryNoteNumber = this.ShowRouteDeliveryNoteNumber.equalsIgnoreCase("1");
		return showRouteDeliveryNoteNumber;
	}
	public boolean isAskTallyAccount() {
		boolean tallyAccEnable = this.AskTallyAccount.equalsIgnoreCase("1");
		return tallyAccEnable;
	}
	public boolean isExternalVanLoadStock() {
		boolean externalVanLoad = this.ExternalVanLoadStock.equalsIgnoreCase("1");
		return externalVanLoad;
	}
	public boolean isEnableRouteAreaMapping() {
		boolean areaEnable = this.EnableRouteAreaMapping.equalsIgnoreCase("1");
		return areaEnable;
	}
	public boolean isItemNumberEnable() {
		boolean isItemNumberEnable = !EnableItemNumber.equals("0");
		return isItemNumberEnable;
	}
	/**
	 * Reads as on by default, because the constructor sets "1".
	 */
	public boolean isEnableSMSToSalesManager(){
		boolean isEnableSalesManager=!IsEnableSMSToSalesManager.equals("0");
		return isEnableSalesManager;
	}
	public boolean isEnableDistributorStockUpload(){
		boolean isEnableDistributor= !EnableDistributorStockUpload.equals("0");
		return isEnableDistributor;
	}
}
