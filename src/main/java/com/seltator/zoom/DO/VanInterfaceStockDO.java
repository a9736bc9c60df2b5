/*
 * Record of one stock transfer line between a location and a van, with plain getters and setters.
 * Only the document number and salesman number go into its JSON form.
 */
package com.seltator.zoom.DO;

public class VanInterfaceStockDO
{
    public String fromLoc,toVan,transType,documentNo;
    public String itemBarcode;
    public String salesmanNumber;
    public int unitQuantity;


    /**
     * Builds the JSON by plain concatenation: each value is placed between quotes without
     * escaping, and a null field is written as the text null inside the quotes. fromLoc, toVan,
     * transType, itemBarcode and unitQuantity are left out.
     */
    public String getJSONString()
    {
        String JSONString = "{\"DocumentNo\":\""+documentNo+"\",\"SalesmanNumber\":\""+salesmanNumber+"\"}";
        return JSONString;
    }

    public void setFromLoc(String fromLoc) {
        this.fromLoc = fromLoc;
    }

    public void setToVan(String toVan) {
        this.toVan = toVan;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setUnitQuantity(int unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public void setSalesmanNumber(String salesmanNumber) {
        this.salesmanNumber = salesmanNumber;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }


    public String getFromLoc() {
        return fromLoc;
    }

    public String getToVan() {
        return toVan;
    }

    public String getTransType() {
        return transType;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public int getUnitQuantity() {
        return unitQuantity;
    }

    public String getSalesmanNumber() {
        return salesmanNumber;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }


}
