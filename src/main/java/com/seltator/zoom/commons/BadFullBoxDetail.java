package com.seltator.zoom.commons;

import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.activities.ItemBoxDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * One bad-return line (stale and damaged quantities of one item) with its boxes and amounts; the
 * twin of GoodFullBoxDetail. It travels in Intent extras, so everything it holds must be
 * serializable.
 */
public class BadFullBoxDetail implements Serializable, Cloneable {

	/**
	 * uid
	 */
	private static final long serialVersionUID = 6211873048175231094L;

	public String subCatCode ;
	/**
	 * Numeric values kept as strings default to "0" so they parse without a null check.
	 */
	public String taxRate = "0" ;
	public String totalQty = "0" ;
	public String totalStlQty = "0" ;
	public String totalDQty = "0" ;
	public List<ItemBoxDetailActivity.BoxDetail> boxList = null ;
	public UnloadBadProductDo unloadBadProductDO ;

	// Manual discounts on the stale and the damaged quantity, and the values last saved
	public double	stlPercentOff = 0 ;
	public double	stlAmtOff = 0 ;
	public double	damPercentOff = 0 ;
	public double	damAmtOff = 0 ;
	public double	oldStlPerOff = 0 ;
	public double	oldStlAmtOff = 0 ;
	public double	oldDamPerOff = 0 ;
	public double	oldDamAmtOff = 0 ;

	// Stale amounts
	public double	stlGrsAmt = 0 ;
	public double	stlPromoAmt = 0 ;
	public double	stlTaxAmt = 0 ;
	public double	stlNetAmt = 0 ;

	// Damaged amounts
	public double	damGrsAmt = 0 ;
	public double	damPromoAmt = 0 ;
	public double	damTaxAmt = 0 ;
	public double	damNetAmt = 0 ;

	// Amounts of a summary row
	public double	grsAmt = 0 ;
	public double	promoAmt = 0 ;
	public double	taxAmt = 0 ;
	public double	netAmt = 0 ;
	public double	amountOff = 0 ;
	public double	percentOff = 0 ;
	public double	disStock = 0 ;

	// Quantities already saved (modify)
	public double	oldStlQty = 0 ;
	public double	oldDQty = 0 ;

	public String itemImagePath = "" ;
}
