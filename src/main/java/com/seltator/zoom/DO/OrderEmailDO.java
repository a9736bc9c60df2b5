/*
 * Holds the header data for an order email and turns it into a JSON object through
 * getCustomerJson. The orderdetail object is kept alongside that header but is not put into the
 * JSON.
 */
package com.seltator.zoom.DO;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEmailDO {
    public String mailto="";
    public String mailcc="";
    public String empemail="";
    public String custno="";
    public String custname="";
    public String custadd="";
    public String custcity="";
    public String salesmanid="";
    public String salesmanname="";
    public String distcode="";
    public String distname="";
    public String docno="";
    public String paymenttype="";
    public String routeid="";
    public String routename="";
    public String deliverydate="";
    /**
     * Defaults to "1" and is sent under the "isorder" key, while every other string field starts
     * as empty text.
     */
    public String isorder="1";

    /**
     * Stays null until it is set, and getCustomerJson never reads it.
     */
    public JSONObject orderdetail;


    /**
     * Copies the seventeen string fields under lowercase keys equal to their field names. A
     * JSONException is only printed, so the caller still gets the object filled up to the failing
     * put.
     */
    public JSONObject getCustomerJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mailto",this.mailto);
            jsonObject.put("mailcc",this.mailcc);
            jsonObject.put("empemail",this.empemail);
            jsonObject.put("custno",this.custno);
            jsonObject.put("custname",this.custname);
            jsonObject.put("custadd",this.custadd);
            jsonObject.put("custcity",this.custcity);
            jsonObject.put("salesmanid",this.salesmanid);
            jsonObject.put("salesmanname",this.salesmanname);
            jsonObject.put("distcode",this.distcode);
            jsonObject.put("distname",this.distname);
            jsonObject.put("docno",this.docno);
            jsonObject.put("paymenttype",this.paymenttype);
            jsonObject.put("routeid",this.routeid);
            jsonObject.put("routename",this.routename);
            jsonObject.put("isorder",this.isorder);
            jsonObject.put("deliverydate",this.deliverydate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
