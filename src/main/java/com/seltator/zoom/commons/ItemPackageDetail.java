/*
 * Serializable record of one item package's identity, price and quantities. Every numeric value is
 * held as a string defaulting to "0", and every text value starts empty.
 */
package com.seltator.zoom.commons;

import java.io.Serializable;

public class ItemPackageDetail implements Serializable ,Cloneable {

		public String itemNumber = "" ;
		public String itemDescription  ="" ;
		public String packageNumber  = "" ;
		public String packageDescription  = "" ;
		public String packageUnits = "0"  ;
		public String packagePrice = "0" ;
		public String salesPackageQty   = "0" ;
		public String freePackageQty   = "0" ;
		public String grossAmount   = "0" ;
	}
