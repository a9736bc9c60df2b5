/*
 * Carries the stock figures for one item of a distributor. It has plain getters and setters and
 * writes the values to a flat JSON object.
 */
package com.seltator.zoom.DO;

public class DistributorStockDO{
	/**
	 * The two identifiers start as null. The quantities start as "0", and the time and description
	 * start as "".
	 */
	public String distributorCode = null;
	public String itemNumber = null;
	public String stock = "0";
	public String reorderQuantity="0";
	public String badStock="0";
	public String lastUpdatedDateTime="";
	public String itemDescription="";
	
	public String getReorderQuantity() {
		return reorderQuantity;
	}
	public void setReorderQuantity(String reorderQuantity) {
		this.reorderQuantity = reorderQuantity;
	}
	public String getBadStock() {
		return badStock;
	}
	public void setBadStock(String badStock) {
		this.badStock = badStock;
	}
	public String getLastUpdatedDateTime() {
		return lastUpdatedDateTime;
	}
	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		this.lastUpdatedDateTime = lastUpdatedDateTime;
	}
	public String getDistributorCode() {
		return distributorCode;
	}
	public void setDistributorCode(String distributorCode) {
		this.distributorCode = distributorCode;
	}
	public String getItemNumber() {
		return itemNumber;
	}
	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	
	/**
	 * Builds the JSON by hand from the quote, colon and comma constants. Each value is written as
	 * a quoted string in this order: DistributorCode, ItemNumber, Stock, ReorderQuantity,
	 * BadStock, LastUpdatedDateTime. itemDescription is not included. A null distributorCode or
	 * itemNumber is written as "null" in quotes. The last pair has no trailing comma, so a new
	 * field must go before it or add a comma.
	 */
	public String getJSONString() {
		final char DOUBLE_QUOTE = '"';
		final String COLON = ":";
		final String COMMA = ",";
		String JSONString = "{"+
				DOUBLE_QUOTE+"DistributorCode"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.distributorCode+DOUBLE_QUOTE+COMMA+
				DOUBLE_QUOTE+"ItemNumber"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.itemNumber+DOUBLE_QUOTE+COMMA+
				DOUBLE_QUOTE+"Stock"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.stock+DOUBLE_QUOTE+COMMA+				
				DOUBLE_QUOTE+"ReorderQuantity"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.reorderQuantity+DOUBLE_QUOTE+COMMA+
				DOUBLE_QUOTE+"BadStock"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.badStock+DOUBLE_QUOTE+COMMA+
				DOUBLE_QUOTE+"LastUpdatedDateTime"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.lastUpdatedDateTime+DOUBLE_QUOTE+
				  "}";   									
		
		return JSONString;
	}
}
