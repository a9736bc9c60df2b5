/*
 * Discount and the two amounts default to "0"; the other fields start null.
 */
package com.seltator.zoom.DO;

public class TempCustomerPendingAmountDO {
	
	
	public String Discount="0",PendingAmount="0",CollectedAmount="0",CollectionAmount,CustomerNumber,InvoiceNumber,CreationDateTime,NetAmount;

}
