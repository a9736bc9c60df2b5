/*
 * Serializable holder of one item's box lines, promotion lists and amounts, with no methods, so
 * callers set and read its public fields directly. Quantities and rates are numeric strings
 * defaulting to "0", while money and discount figures are doubles defaulting to 0.
 */
package com.seltator.zoom.commons;

import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.PromotionalDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodFullBoxDetail implements Serializable ,Cloneable {

	/**
	 * uid
	 */
	private static final long serialVersionUID = 124148051812404328L;
	
	public String subCatCode ;
	public String taxRate = "0" ;
	public String totalQty = "0" ;
	public String totalFreeQty = "0" ;
	public String totalSalesQty = "0" ;
	/**
	 * Starts null rather than empty, so readers must check for null before iterating.
	 */
	public List<ItemBoxDetailActivity.BoxDetail> boxList = null ;
	public UnloadGoodProductDO unloadGoodProductDO ;
	/**
	 * Both lists start null and hold untyped Objects, so each reader casts the elements itself.
	 */
	public ArrayList<Object> promoList = null ; 
	public ArrayList<Object> freeItemList = null ; 
	public String freeIGRPno = "0" ;
	public String freeItemPromoNumber = "0" ;
	public boolean hasBuyXGetY = false	;
	public PromotionalDetailActivity.PromoDetail	buyXGetY = null ;
	public double	promoListAmt = 0 ;
	public double	itemPromoPrice = 0 ;
	
	public double	percentOff = 0 ;
	public double	oldPeroff = 0 ;
	public double	amountOff = 0 ;
	public double	oldAmtOff = 0 ;
	public double	disStock = 0 ;
	
	public double	taxAmt		   = 0 ;
	public double	grsAmt		   = 0 ;
	public double	promoAmt 		= 0 ;
	public double	netAmt 		   = 0 ;
						
	public double	oldFreeQty = 0 ;
	public double	oldSaleQty = 0 ;
	public double   oldQty =0 ; 
		
	public String itemImagePath = "" ;
}
