/*
 * Holds one box line of an outgoing order or invoice as strings and renders it as a JSON object
 * string for sending. Every field starts as an empty string, so an untouched instance serialises
 * to empty values.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

/** 
* Class:   OutOrderOrInvoiceBoxDetailDO    
*/
public class OutOrderOrInvoiceBoxDetailDO  {
 
	public String SessionNumber;
	public String docNumber;
    public String transactionSubType;
	public String itemNumber;
	public String boxNumber;
	public String boxQty;

    public OutOrderOrInvoiceBoxDetailDO()
    {
    	SessionNumber="";
    	docNumber="";
    	transactionSubType="";
    	itemNumber="";
    	boxNumber="";
    	boxQty="";

    }

    /**
     * Builds the JSON by plain concatenation in a fixed key order. The SessionNumber key takes the
     * app-wide employeeNumber from Global, not the SessionNumber field.
     */
    public String getJSONString() 
    {
        String JSONString="{\"DocNumber\":\""+docNumber+"\","
                              +"\"TransactionSubType\":\""+transactionSubType+"\","
                              +"\"ItemNumber\":\""+itemNumber+"\","
                              +"\"BoxNumber\":\""+boxNumber+"\","
                              +"\"BoxQty\":\""+boxQty+"\","                          
                              +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
        return JSONString;
    }

}
