/*
 * Carries the header of an outgoing order or invoice and flattens it into one JSON object string.
 * The header covers customer, dates, totals, payment and status fields plus optional signature
 * bytes. getJSONString hex-encodes the signature, blanks dates that are empty or hold the text
 * "null", and formats gross, net and cash-discount amounts to two decimals. It then concatenates
 * the keys in a fixed order. The SessionNumber key is read from the app-wide employeeNumber in
 * Global, while totalFreeSamplesQty, queued and the SessionNumber field stay on the object and are
 * not emitted.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;
import com.seltator.zoom.commons.Utility;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class OutOrderOrInvoiceHeaderDO
{
	
	public String SessionNumber;
	public String settlementNumber;
	public String docNumber;
    public String transactionType;
	public String customerNumber;
	public String deliveryDate;
    public String creationDateTime;
	public String loadDate;
	public String grossSales;
	public String discountPercent;
	public String discountAmount;
	public String totalFreeSamplesQty;
	public String totalFreeProductQty;
	public String totalTaxes;
	public String netAmount;
	public String comment;
	public String status;
	public String poNumber;
	public String deleted;
	public String sentToBackOffice;
	public String modifiedDateTime;
	public String refDocNumber;
	/**
	 * Raw signature bytes. Null means no signature and produces an empty CustomerSignature value.
	 */
	public byte[] customerSignature;
	public String visitNumber;
	/**
	 * The constructor does not assign this field, so unless it is set it stays null and is
	 * concatenated as the text null.
	 */
	public String applySchmeLater;
	public String routeNumber;
	public String employeeNumber;
	public String paymentType;
	public String paymentMode;
	/**
	 * The only int field. It is reset to 0 and is not part of the JSON.
	 */
	public int    queued;
        public String salesAccount;
    public String cashAccount;
    public String cashDiscount;
    public String vehicleNumber;
    public String distributorCode;
    public String pendingCollection;
     
        
        
    public OutOrderOrInvoiceHeaderDO()
    {
    	settlementNumber="";
    	docNumber="";
    	transactionType="";
    	customerNumber="";
    	deliveryDate="";
    	creationDateTime="";
    	loadDate="";
    	// grossSales and netAmount go through Double.parseDouble in getJSONString. Their empty
    	// defaults must be replaced with numbers before that call, or it throws
    	// NumberFormatException.
    	grossSales="";
    	discountPercent="";
    	discountAmount="";
    	totalFreeSamplesQty="";
    	totalFreeProductQty="";
    	totalTaxes="";
    	netAmount="";
    	comment="";
    	status="";
    	poNumber="";
    	deleted="";
    	sentToBackOffice="";
    	modifiedDateTime="";
    	refDocNumber="";
    	customerSignature=null;
    	visitNumber="";
    	routeNumber="";
    	employeeNumber="";
    	paymentType="";
    	paymentMode="";
    	SessionNumber="";
    	queued=0;
        salesAccount = "";
        cashAccount = "";
	// cashDiscount is also parsed as a double, and it alone among the parsed amounts starts at a
	// parseable "0.00".
	cashDiscount = "0.00";
    vehicleNumber = "";
    distributorCode = "";
    pendingCollection = "0";
    }

    public String getJSONString()
    {
    	String signature= "";
    	Utility utility=new Utility();
    	// If UnsupportedEncodingException is thrown, the trace is printed and signature stays
    	// empty, so the JSON is still produced.
    	if(customerSignature!=null)
    	{
			try 
			{
				signature = StringUtils.getHexString(customerSignature);
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
    	}
    	
    	// The dates are normalised into locals, so the stored fields keep their values. For
    	// example, a deliveryDate of " null " is sent as an empty string while the field is left
    	// unchanged.
    	String dlvryDt = deliveryDate;
    	if (deliveryDate==null || deliveryDate.trim().compareTo("null")==0 || deliveryDate.trim().compareTo("")==0) 
    	{
    		dlvryDt = "";
		}
    	String creationDtTime = creationDateTime;
    	if (creationDateTime==null || creationDateTime.trim().compareTo("null")==0 || creationDateTime.trim().compareTo("")==0) 
    	{
    		creationDtTime = "";
		}
    	
        // Only Comment and PONumber pass through StringUtils.escapeJson, and the other values are
        // inserted as they are. Amounts use "%.2f" with Locale.US, so a netAmount of "99.5" is
        // sent as "99.50".
        String JSONString="{\"SettlementNumber\":\""+settlementNumber+"\","
                +"\"DocNumber\":\""+docNumber+"\","
                +"\"TransactionType\":\""+transactionType+"\","
                +"\"CustomerNumber\":\""+customerNumber+"\","
                +"\"DeliveryDate\":\""+dlvryDt+"\","
                +"\"CreationDateTime\":\""+creationDtTime+"\"," 
                +"\"LoadDate\":\""+loadDate+"\","
                +"\"GrossSales\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(grossSales))+"\","
                +"\"DiscountPercent\":\""+discountPercent+"\","
                +"\"DiscountAmount\":\""+discountAmount+"\","
                +"\"TotalFreeProductQty\":\""+totalFreeProductQty+"\","                            
                +"\"TotalTaxes\":\""+totalTaxes+"\","                       
                +"\"NetAmount\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(netAmount))+"\","
                +"\"Comment\":\""+StringUtils.escapeJson(comment)+"\","                                                                                    
                +"\"Status\":\""+status+"\","
                +"\"PONumber\":\""+StringUtils.escapeJson(poNumber)+"\","
                +"\"Deleted\":\""+deleted+"\","
                +"\"SentToBackOffice\":\""+sentToBackOffice+"\","
                +"\"ModifiedDateTime\":\""+modifiedDateTime+"\","
                +"\"RefDocNumber\":\""+refDocNumber+"\","
                +"\"CustomerSignature\":\""+signature+"\","
                +"\"VisitNumber\":\""+visitNumber+"\","
                +"\"ApplySchmeLater\":\""+applySchmeLater+"\","
                +"\"RouteNumber\":\""+routeNumber+"\","
                +"\"EmployeeNumber\":\""+employeeNumber+"\","
                +"\"PaymentType\":\""+paymentType+"\","
                +"\"PaymentMode\":\""+paymentMode+"\","
                + "\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\","
                + "\"cashDiscount\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(cashDiscount))+"\","
                                 +"\"DistributorCode\":\""+distributorCode+"\","
                                + "\"VehicleNumber\":\""+vehicleNumber+"\","
                                + "\"PendingCollection\":\""+pendingCollection+"\","
                                + "\"salesAccount\":\""+salesAccount+"\","
                                + "\"cashAccount\":\""+cashAccount+"\"}";

        return JSONString;
    }
}
