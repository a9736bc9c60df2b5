/*
 * Holds one item line of an outgoing order or invoice and renders it as a JSON object string.
 * Numeric fields default to zero strings, which the amount formatting in getJSONString can parse.
 * groupCode and unitesPerItem are kept on the object but are not written to the JSON.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

import java.util.Locale;

public class OutOrderOrInvoiceDetailDO
{
	
	public String SessionNumber;
	public String docNumber;
    public String transactionSubType;
	public String itemNumber;
	public String qty;
    public String itemPrice;
	public String grossAmount;
	public String tax;
    public String promotionAmount;
	public String netAmount;
	public String returnReasonCode;
	public String retrunAgainstInvoiceNum;
	public String groupCode;
	public String unitesPerItem;

     public OutOrderOrInvoiceDetailDO()
    {
    	SessionNumber="";
    	docNumber="";
    	transactionSubType="";
    	itemNumber="";
    	// grossAmount, promotionAmount and netAmount must stay parseable as doubles, or
    	// getJSONString throws NumberFormatException. The "0.00" defaults meet that rule.
    	qty="0";
    	itemPrice="0.00";
    	grossAmount="0.00";
    	tax="0.00";
    	promotionAmount="0.00";
    	netAmount="0.00";
    	returnReasonCode="0";
    	retrunAgainstInvoiceNum="";
    	groupCode = "";
    	unitesPerItem = "1";
    }

    /**
     * Gross, promotion and net amounts are reformatted to two decimals with Locale.US, so "12.5"
     * becomes "12.50" with a dot separator whatever the device locale. qty, itemPrice and tax are
     * sent as stored. The key is spelled TransactionSubtype here, and SessionNumber comes from
     * Global's employeeNumber.
     */
    public String getJSONString() 
    {
        String JSONString="{\"DocNumber\":\""+docNumber+"\","
                              +"\"TransactionSubtype\":\""+transactionSubType+"\","
                              +"\"ItemNumber\":\""+itemNumber+"\","
                              +"\"Qty\":\""+qty+"\","
                              +"\"ItemPrice\":\""+itemPrice+"\","
                              +"\"GrossAmount\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(grossAmount))+"\","
                              +"\"Tax\":\""+tax+"\","
                              +"\"PromotionAmount\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(promotionAmount))+"\","
                              +"\"NetAmount\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(netAmount))+"\","
                              +"\"ReturnReasonCode\":\""+returnReasonCode+"\","
                              +"\"RetrunAgainstInvoiceNum\":\""+retrunAgainstInvoiceNum+"\","                          
                              +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
        return JSONString;
    }
}
