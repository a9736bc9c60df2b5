package com.seltator.zoom.DO;

/**
 * One row of CustomerDiscountInfo. The columns are PascalCase and fill these camelCase fields by
 * name; the download fills them through the setters.
 */
public class CustomerDiscountInfoDO {

	// Table variables
	public String days = "";
	public String amount = "";
	public String customerGroup = "";
	public String discountPercentage = "";
	public String discountAssignType = "";
	public String customerBusinessType = "";
	public String discountType = "";

	public void setDays(String days) {
		this.days = days;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCustomerGroup(String customerGroup) {
		this.customerGroup = customerGroup;
	}

	public void setDiscountPercentage(String discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public void setDiscountAssignType(String discountAssignType) {
		this.discountAssignType = discountAssignType;
	}

	public void setCustomerBusinessType(String customerBusinessType) {
		this.customerBusinessType = customerBusinessType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

}
