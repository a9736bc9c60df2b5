package com.seltator.zoom.activities;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadBadProductDo;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor
{
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private ArrayList<Object> promoList;
	private ArrayList<Object> fullBoxDetailsList;
	private ArrayList<String> itemNumberList;
	private ArrayList<Object> save_summary_list;
	private ItemPromotionService itemPromotionService;
	private String returnType = "";
	int subCatIndex = 0;
	String subCat = "0";
	private Calendar c;

	private int searchCategoryIndex = 0;
	private ItemMasterDO searchedItemDO = null;


	/**
	 * Returns true only when the summary list has some nonzero quantity for the current
	 * returnType. A returnType matching none of the three cases also returns true. An empty list
	 * gives zero totals and so false. A null or non-numeric quantity string, or a row of the wrong
	 * class, throws and ends in the catch, which reports it and returns false.
	 */
	public boolean cancelTransaction()
	{
		try
		{
			int allItmSize = save_summary_list.size();
			if(returnType.equals("New"))
			{
				double allSalesQty = 0;
				double allFreeQty = 0;
				for(int i=0;i<allItmSize;i++)
				{
					 // "New" and "Good Return Invoice" rows must be GoodFullBoxDetail, and "Bad
					 // Return Invoice" rows BadFullBoxDetail.
					 GoodFullBoxDetail goodFullBoxDetail    = (GoodFullBoxDetail)save_summary_list.get(i);
					 double totalFree = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
					 double totalSales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
					 allSalesQty+=totalSales;
					 allFreeQty+=totalFree;
					 double totalQty=totalFree+totalSales;
					 if(totalQty>Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock))
					 {
						 
					 }
				}
				// Either kind alone is enough. For example, 0 sold with 2 free passes.
				if((allSalesQty==0) && (allFreeQty==0))
				{
					
					return false;
				}
			}
			if(returnType.equals("Good Return Invoice"))
			{
				double allQty = 0;
				for(int i=0;i<allItmSize;i++)
				{
					 GoodFullBoxDetail goodFullBoxDetail    = (GoodFullBoxDetail)save_summary_list.get(i);
					 allQty+=Double.parseDouble(goodFullBoxDetail.totalQty);
				}
				if(allQty==0)
				{
					
					return false;
				}
			}
			if(returnType.equals("Bad Return Invoice"))
			{
				double allStaleQty = 0;
				double allDQty = 0;
				for(int i=0;i<allItmSize;i++)
				{
					BadFullBoxDetail badFullBoxDetail    = (BadFullBoxDetail)save_summary_list.get(i);
					 allStaleQty+=Double.parseDouble(badFullBoxDetail.totalStlQty);
					 allDQty+=Double.parseDouble(badFullBoxDetail.totalDQty);
				}
				if((allStaleQty==0) && (allDQty==0))
				{
					
					return false;
				}
			}
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex)
					+ ";");			
			 Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
			 return false;
		}
		
	}
	
	/**
	 * Appends to categoryDOList without clearing it. The positions of categoryDOList and the
	 * returned names agree only when the field starts empty, and a second call repeats every
	 * entry.
	 */
	private ArrayList<String> getCategoryList()
	{
		ArrayList<String> catList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);
		ArrayList<Object> objList = itemPromotionService.getItemCategories(query);
		int size = objList.size();
		
		// "All" entry listed ahead of the real categories
		ItemCategoryDO tempDO = new ItemCategoryDO();
		tempDO.categoryCode = "CATALL";
		tempDO.categoryDesc = "All";
		tempDO.categorySequence = "0";
		categoryDOList.add(tempDO);
		catList.add(tempDO.categoryDesc);
		
		for (int i=0;i<size;i++)
		{
			try
			{
				ItemCategoryDO temp = (ItemCategoryDO)objList.get(i);
				categoryDOList.add(temp);
				catList.add(temp.categoryDesc);
				
				if (TransactionalDO.getInstance().afterSearch && searchedItemDO != null)
                {
                    if (temp.categoryCode.equals(searchedItemDO.categoryCode))
                    {
                        // Holds the position in objList. Because of the leading "All" entry, the
                        // same category sits one place later in catList. If several categories
                        // match, the last wins; if none matches, the value is left unchanged.
                        searchCategoryIndex = i;
                    }
                }
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// A bad row stops the loop and returns the names collected so far.
				return catList;
			}
		}
		return catList;
	}
	
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO)
	{
		ArrayList<String> subCatList = new ArrayList<String>();
		itemPromotionService = new ItemPromotionService();
		// The resource text must end inside an open quote, since the code, the closing quote and
		// the ORDER BY are appended here.
		String query = getString(R.string.query_subCategory)+itemCategoryDO.categoryCode+"' ORDER BY SubCategorySequence";
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
        ArrayList<Object> objList = itemPromotionService.getItemSubCategories(query);
        ItemSubcategoryDO tempSubDO = new ItemSubcategoryDO();
        tempSubDO.subCategoryCode = "SUBCATALL";
        tempSubDO.subCategoryDesc = "All";
        subCatDOList.add(tempSubDO);
        subCatList.add(tempSubDO.subCategoryDesc);
		try
		{
			for (int i=0;i<objList.size();i++)
			{
				ItemSubcategoryDO temp = (ItemSubcategoryDO)objList.get(i);
				// subCatList gets the description even when the object is skipped. The two lists
				// line up by index only while no duplicates occur.
				if(!subCatDOList.contains(temp))
				{
					subCatDOList.add(temp);
				}
				subCatList.add(temp.subCategoryDesc);
			}
			// preselect the subcategory whose code matches subCat
			subCatIndex = subCatList.indexOf(subCat);
			// Overrides the description lookup above with the position in subCatDOList once a code
			// matches. With no match, the index stays as indexOf returned it, -1 when no
			// description equals subCat.
			for(ItemSubcategoryDO subObject:subCatDOList)
			{
				if (subObject.subCategoryCode.equals(subCat))
				{
					subCatIndex = subCatDOList.indexOf(subObject);
					break;
				}
				
				
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Each lookup method creates its own service, so dropping this one affects only the
			// field.
			itemPromotionService = null;
		}
		return subCatList;
	
	
	}
	
	
	
	
	
	/**
	 * Entry 0 is always a built-in "Units" box with box number 0 and 1 unit per box. One entry per
	 * stored box follows it, each with all quantities at "0". The quantity fields of entry 0 are
	 * not set here.
	 */
	public ArrayList<Object> getItemBoxList(String itemNumber)
	{
		ArrayList<Object> finalList = new ArrayList<Object>();
		itemPromotionService = new ItemPromotionService();
		// The placeholder is lowercase "(itemnumber)" and must match the resource text exactly.
		String query = getString(R.string.query_item_box_detail).replace("(itemnumber)", itemNumber);
		ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);
		ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
		boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
		boxDetail.itemBoxDetailDO.itemNumber = itemNumber;
		boxDetail.itemBoxDetailDO.boxNumber = "0";
		boxDetail.itemBoxDetailDO.boxDescription = "Units";
		boxDetail.itemBoxDetailDO.unitsPerBox = "1";
		finalList.add(boxDetail);
		
		System.out.println(tempList.size());
		
		for(int i=0;i<tempList.size();i++)
		{
			ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
			temp.itemBoxDetailDO = (ItemBoxDetailDO)tempList.get(i);
			temp.freeQty = "0";
			temp.salesQty = "0";
			temp.qty = "0";
			temp.dQty = "0";
			temp.stlQty = "0";
			finalList.add(temp);
		}
		return finalList;
	}
	
	/**
	 * Rebuilds itemNumberList so that entry i holds the item number of returned row i. An empty
	 * subCatCode keeps each product's own subcategory.
	 */
	public ArrayList<Object> getGoodProductList(String subCatCode,String query)
	{
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		itemNumberList = new ArrayList<String>();
		try {
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			// The per-item tax, stock and promotion lookups all run between this open and the
			// close after the loop.
			Global.getInstance().getDbObj().openDataBase();
			for(Object object:tempList)
			{
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)object;
				GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.unloadGoodProductDO   = unloadGoodProductDO;
				if(subCatCode.length()>0)
				{
					tempGoodBox.subCatCode = subCatCode;
				}
				else
				{
					tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
				}
				tempGoodBox.totalQty      = "0";
				tempGoodBox.totalSalesQty = "0";
				tempGoodBox.totalFreeQty  = "0";
				
				//Code to select taxRate
				String Taxquery = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
				Taxquery = Taxquery.replace("(customerTaxNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber);
				Taxquery = Taxquery.replace("(itemTaxNumber)", tempGoodBox.unloadGoodProductDO.itemTaxNumber);
				tempGoodBox.taxRate = itemPromotionService.getTaxRateWithOneDBConn(Taxquery);
				// An empty rate becomes "0" so later numeric parsing gets a number.
				if(tempGoodBox.taxRate.equals(""))
				{
					tempGoodBox.taxRate = "0";
				}
				if(Global.getInstance().getAppSetupDO().enableOverSale == true)
				{
					tempGoodBox.unloadGoodProductDO.VANFreshStock = itemPromotionService.getFreshStockInfoWithOneDB(tempGoodBox.unloadGoodProductDO.groupCode);
					// A stock result of "-1" is stored as 0.
					if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1"))
					{
						tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
					}
				}
				else
				{
					
					tempGoodBox.unloadGoodProductDO.VANFreshStock = itemPromotionService.getFreshStockInfoWithOneDB(tempGoodBox.unloadGoodProductDO.groupCode);
					if (tempGoodBox.unloadGoodProductDO.VANFreshStock.equals("-1"))
					{
						tempGoodBox.unloadGoodProductDO.VANFreshStock = "0";
					}
				}
				
				
			Calendar calendar = Calendar.getInstance();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");

			@SuppressWarnings("unused")
			String todaysDate = sdf.format(calendar.getTime());
			
			// Merges promotions assigned three ways. Type 1 matches the customer's business type,
			// type 2 matches a customer group the customer belongs to, and type 3 has no customer
			// filter. Both the calendar dates and the promotion dates must cover today. UNION
			// drops identical rows.
			String freeItemsQuery = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,FreeItemGroupNumber,BuyQuantity,FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 1 AND C.CustomerBusinessType = '(CustBusinessType)' AND B.PromotionNumber = C.PromotionNumber AND A.ItemGroupNumber = B.ItemGroupNumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D WHERE C.GroupPromotionAssignType = 2 AND C.CustomerGroupID = D.CustomerGroupID AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND D.customernumber = '(customerNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 3 AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) temp order by temp.PromotionSequence";
			
			// String.replace swaps every occurrence, so the item number reaches all three UNION
			// branches. The customer number fills only the group branch, and the business type
			// fills only the first.
			freeItemsQuery = freeItemsQuery.replace("(itemNumber)", tempGoodBox.unloadGoodProductDO.itemNumber);
			freeItemsQuery = freeItemsQuery.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			freeItemsQuery = freeItemsQuery.replace("(CustBusinessType)", TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType);
			
			ArrayList<Object> promoList = itemPromotionService.getPromoListWithOneDBConn(freeItemsQuery);
			
			
			ArrayList<Object> promList = new ArrayList<Object>(promoList.size());
			
			for(int i=0;i<promoList.size();i++)
			{
				PromotionalDetailActivity.PromoDetail promoDetail = new PromotionalDetailActivity.PromoDetail();
				PromotionInfoDO promDO = (PromotionInfoDO)promoList.get(i);
				promoDetail.promoDO = promDO;
				// Promotions flagged as default-applied start out selected.
				promoDetail.isClicked = promDO.defaultApply;
				
				// Only a selected type "3" promotion fills the buy-X-get-Y fields. If several
				// qualify, the last in PromotionSequence order wins.
				if (promDO.promotionType.equals("3") && promoDetail.isClicked == true) {
					tempGoodBox.buyXGetY = promoDetail;
					tempGoodBox.hasBuyXGetY = true;
					tempGoodBox.freeIGRPno = promoDetail.promoDO.freeItemGroupNumber;
					tempGoodBox.freeItemPromoNumber = promoDetail.promoDO.promotionNumber;
				}
				
				promList.add(promoDetail);
			}
				//End of List generation
			tempGoodBox.promoList = promList;
			fullBoxDetailsList.add(tempGoodBox);
			itemNumberList.add(tempGoodBox.unloadGoodProductDO.itemNumber);
		}
		
		    Global.getInstance().getDbObj().close();
			return fullBoxDetailsList;
		} catch (Exception ex) {
			ex.printStackTrace();
			 Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex)
						+ ";");
		 // Any failure discards the rows built so far, so callers get either every row or none.
		 // itemNumberList may still hold the entries added before the failure.
		 fullBoxDetailsList = new ArrayList<Object>();
		 	 return fullBoxDetailsList;
		}
		
	}
	
	/**
	 * Returns null if the service or the product query throws, and the rows built so far if a
	 * later row fails. The subcategory always comes from the product itself.
	 */
	private ArrayList<Object> getFreeItemList(String subCatCode,String query)
	{
		ArrayList<Object> fullBoxDetailsList = null;
		try
		{
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			fullBoxDetailsList = new ArrayList<Object>();
			for(Object object:tempList)
			{
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)object;
				GoodFullBoxDetail tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
				tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
				tempGoodBox.totalQty      = "0";
				tempGoodBox.totalSalesQty = "0";
				tempGoodBox.totalFreeQty  = "0";
				fullBoxDetailsList.add(tempGoodBox);
				
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fullBoxDetailsList;
		
	}
	
	/**
	 * If the service cannot be created, the error is shown and an empty list is returned. A
	 * failure after that shows the error and returns the rows already collected.
	 */
	public ArrayList<Object> getBadProductList(String subCatCode,String query)
	{
		ArrayList<Object> fullBoxDetailsList = new ArrayList<Object>();
		itemNumberList = new ArrayList<String>();
		
			
			ItemPromotionService itemPromotionService = null;
			try {
				itemPromotionService = new ItemPromotionService();
				
			} catch (Exception ex) {
				 Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
				 return fullBoxDetailsList;
			}
			try
			{
				ArrayList<Object> tempList = itemPromotionService.getBadProducts(query);
				Global.getInstance().getDbObj().openDataBase();
				for(Object object:tempList)
				{
					UnloadBadProductDo unloadBadProductDO = (UnloadBadProductDo)object;
					BadFullBoxDetail tempGoodBox = new BadFullBoxDetail();
					
					if(subCatCode.length()>0)
					{
						tempGoodBox.subCatCode = subCatCode;
					}
					else
					{
						tempGoodBox.subCatCode = unloadBadProductDO.subCategoryCode;
					}
					
					tempGoodBox.unloadBadProductDO   = unloadBadProductDO;
					tempGoodBox.totalQty             = "0";
					tempGoodBox.totalStlQty = "0";
					tempGoodBox.totalDQty = "0";
					
					//Code to select taxRate
					String Taxquery = "select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
					Taxquery = Taxquery.replace("(customerTaxNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber);
					Taxquery = Taxquery.replace("(itemTaxNumber)", tempGoodBox.unloadBadProductDO.itemTaxNumber);
					tempGoodBox.taxRate = itemPromotionService.getTaxRateWithOneDBConn(Taxquery);
					if(tempGoodBox.taxRate.equals(""))
					{
						tempGoodBox.taxRate = "0";
					}
					
					fullBoxDetailsList.add(tempGoodBox);
					itemNumberList.add(tempGoodBox.unloadBadProductDO.itemNumber);
				}
				Global.getInstance().getDbObj().close();
				return fullBoxDetailsList;
			}
			catch (Exception ex) {
				 Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
				 return fullBoxDetailsList;
			}
	}
}
