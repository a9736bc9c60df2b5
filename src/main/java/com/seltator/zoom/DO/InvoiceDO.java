/*
 * A Serializable record holding an item number, stock and price as strings. All three are null
 * until set.
 */
package com.seltator.zoom.DO;

import java.io.Serializable;

public class InvoiceDO implements Serializable{

	public InvoiceDO() {
		
	}

    public String ItemNumber ;

    public String Stock;
	public String Price;
}
