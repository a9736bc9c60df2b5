/*
 * Holds one promotion applied to an item on an outgoing order or invoice and renders it as a JSON
 * object string. The quantities and promoAmount default to "0" so they parse.
 * amountOrPercentageOff starts empty and falls back to promoAmount when serialised.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;

import java.util.Locale;

/** 
* Class:   OutOrderOrInvoicePromotionDetailDO
*/
public class OutOrderOrInvoicePromotionDetailDO {
 
	public String SessionNumber;
	public String docNumber;
    public String itemNumber;
	public String promotionType;
	public String promotionNumber;
	public String SaleOrOrderQty;
	public String promotionSequence;
	public String promoAmount;
	public String FreeOrPayQty;
	public String amountOrPercentageOff;

    public OutOrderOrInvoicePromotionDetailDO()
    {
    	SessionNumber="";
    	docNumber="";
    	itemNumber="";
    	promotionType="";
    	promotionNumber="";
    	SaleOrOrderQty="0";
    	promotionSequence="";
    	promoAmount="0";
    	FreeOrPayQty="0";
    	amountOrPercentageOff = "";

    }

    /**
     * promoAmount is formatted to two decimals with Locale.US. AmountOrPercentageOff uses its own
     * field when that is non-empty and promoAmount otherwise. For example, with promoAmount "3"
     * and an empty amountOrPercentageOff, both keys become "3.00". A non-empty value must parse as
     * a double, and a null amountOrPercentageOff throws on length().
     */
    public String getJSONString() 
    {
        String JSONString="{\"DocNumber\":\""+docNumber+"\","
                              +"\"ItemNumber\":\""+itemNumber+"\","
                              +"\"PromotionType\":\""+promotionType+"\","
                              +"\"PromotionNumber\":\""+promotionNumber+"\","
                              +"\"SaleOrOrderQty\":\""+SaleOrOrderQty+"\","
                              +"\"PromotionSequence\":\""+promotionSequence+"\","
                              +"\"PromoAmount\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(promoAmount))+"\","
                              +"\"FreeOrPayQty\":\""+FreeOrPayQty+"\","                          
                              +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\","                          
                              +"\"AmountOrPercentageOff\":\""+String.format(Locale.US,("%.2f"),Double.parseDouble(amountOrPercentageOff.length() == 0 ? promoAmount : amountOrPercentageOff))+"\"}";
        return JSONString;
    }

}
