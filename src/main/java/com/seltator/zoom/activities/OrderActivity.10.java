package com.seltator.zoom.activities;
import android.database.DatabaseUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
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
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds order line items for the current customer from good or bad product queries and checks
 * requested quantities against van stock.
 */
public class OrderActivity extends MainActivity implements View.OnClickListener{

	private String returnType;
	private ArrayList<Object> fullBoxDetailsList, promoList;
	private ArrayList<String> itemNumberList;
	private final int enableLog;
	private ArrayList<Object> allItemsList;
	private ItemPromotionService itemPromotionService;
	
	/**
	 * Returns an empty string if the number cannot be read, so callers get "" rather than an
	 * exception.
	 */
	private String getDocNo(String docType)
	{
		String value = "";
		Utility u = new Utility();
		try
		{
			value = u.getDocNo(this, docType);
			System.out.println(value);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return value;
	}
	/**
	 * Any failure is only printed; the caller cannot tell whether the sequence advanced.
	 */
	private void increaseDocseqNo(String docType)
	{
		Utility u = new Utility();
		try
		{
			System.out.println(u.increseDocNo(getApplicationContext(), docType));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * An empty subCatCode means each item keeps its own sub-category. On any failure the result is
	 * an empty list, never null, and any items built so far are dropped.
	 */
	private ArrayList<Object> getBadProductList(String subCatCode, String query) {
		ArrayList<Object> fullBoxDetailsList = null;
		ItemPromotionService oItemPromotionService;
		try {

			oItemPromotionService = new ItemPromotionService();			

			ArrayList<Object> itemList = oItemPromotionService.getBadProducts(query);

			fullBoxDetailsList = new ArrayList<Object>();
			// This list is replaced on every call and stays index-aligned with the returned list.
			this.itemNumberList = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();

			for (Object item : itemList) {

				BadFullBoxDetail tempGoodBox;
				UnloadBadProductDo tempGoodProductDO = (UnloadBadProductDo) item;
				tempGoodBox = new BadFullBoxDetail();
				tempGoodBox.unloadBadProductDO = tempGoodProductDO;
				if (subCatCode.length() > 0)
					tempGoodBox.subCatCode = subCatCode;
				else
					tempGoodBox.subCatCode = tempGoodProductDO.subCategoryCode;
				// Quantities start as the text "0", not empty, so each detail begins with zero
				// counts.
				tempGoodBox.totalQty="0";
				tempGoodBox.totalStlQty="0";
				tempGoodBox.totalDQty="0";

				// tax rate calculation
				String Taxquery="select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
				// The placeholder includes its quotes because sqlEscapeString adds its own. The
				// query keeps taxes whose start and end, compared as epoch seconds, enclose the
				// current UTC time, with both ends inclusive. Rows are ordered by
				// taxSequenceNumber.
				Taxquery=Taxquery.replace("'(customerTaxNumber)'", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber));
				Taxquery=Taxquery.replace("'(itemTaxNumber)'", DatabaseUtils.sqlEscapeString(tempGoodBox.unloadBadProductDO.itemTaxNumber));
				tempGoodBox.taxRate = oItemPromotionService.getTaxRateWithOneDBConn(Taxquery);
				// An empty tax rate is stored as "0" so no item is left without a rate.
				if (tempGoodBox.taxRate.equals(""))
					tempGoodBox.taxRate = "0";
				
				fullBoxDetailsList.add(tempGoodBox);
				this.itemNumberList.add(tempGoodBox.unloadBadProductDO.itemNumber);

			}

		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ';');
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			fullBoxDetailsList =  new ArrayList<Object>();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return fullBoxDetailsList;
	}
	
	/**
	 * Only the "New" return type is checked; any other type passes. A null returnType throws
	 * inside the try and yields false. On a failure the check returns false after showing the
	 * exception.
	 */
	protected boolean isStockValid() {
		
		boolean isValid = false;
		try {
			
			if (returnType.equals("New"))
			{
				GoodFullBoxDetail goodFullBoxDetail;
				double totalFree = 0;
				double totalSales = 0;
				double allSalesQty = 0;
				double allFreeQty = 0;
				double totalQty = 0;

				for (int validCheck = 0; validCheck < allItemsList
						.size(); validCheck++) {
					goodFullBoxDetail = (GoodFullBoxDetail) allItemsList
							.get(validCheck);

					totalFree = Double
							.parseDouble(goodFullBoxDetail.totalFreeQty);
					totalSales = Double
							.parseDouble(goodFullBoxDetail.totalSalesQty);
					allSalesQty += totalSales;
					allFreeQty += totalFree;
					totalQty = totalFree + totalSales;

					// Each item is checked on its own. For example, 3 sales plus 2 free is 5,
					// which fails against a VANFreshStock of 4. The first such item stops the
					// check.
					if (totalQty > Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.msg_qty_more_than_stock),
								Toast.LENGTH_LONG).show();
						isValid = false;
						Utility.writeAppLog("OrderActivity : stock not valid");
						return isValid;
					}
				}
				
			}
			
			isValid=true;
			Utility.writeAppLog("OrderActivity : stock ok");
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ';');
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return isValid;
	}
	
	/**
	 * This works like getBadProductList, and also attaches the active promotions for each item.
	 */
	private ArrayList<Object> getGoodProductList(String subCatCode, String query) {
		ArrayList<Object> fullBoxDetailsList = null;
		ItemPromotionService oItemPromotionService;
		try {

			oItemPromotionService = new ItemPromotionService();			

			ArrayList<Object> itemList = oItemPromotionService.getGoodProducts(query);

			fullBoxDetailsList = new ArrayList<Object>();
			// This list is rebuilt on each call and stays index-aligned with the returned list.
			this.itemNumberList = new ArrayList<String>();
			Global.getInstance().getDbObj().openDataBase();

			for (Object item : itemList) {

				GoodFullBoxDetail tempGoodBox;
				UnloadGoodProductDO tempGoodProductDO = (UnloadGoodProductDO) item;
				tempGoodBox = new GoodFullBoxDetail();
				tempGoodBox.unloadGoodProductDO = tempGoodProductDO;
				if (subCatCode.length() > 0)
					tempGoodBox.subCatCode = subCatCode;
				else
					tempGoodBox.subCatCode = tempGoodProductDO.subCategoryCode;
				tempGoodBox.totalQty="0";
				tempGoodBox.totalSalesQty="0";
				tempGoodBox.totalFreeQty="0";

				// tax rate calculation
				String Taxquery="select Tax.TaxRate,Customer_Item_tax.taxSequenceNumber from Customer_Item_Tax,Tax where Customer_Item_Tax.CustomerTaxNumber='(customerTaxNumber)' and Customer_Item_tax.ItemTaxNumber='(itemTaxNumber)' and Tax.TaxNumber=Customer_Item_Tax.TaxNumber AND strftime('%s',Tax.EffectiveStartDate) <= strftime('%s',DateTime('now')) AND strftime('%s',Tax.EffectiveEndDate) >= strftime('%s',DateTime('now')) ORDER BY Customer_Item_tax.taxSequenceNumber";
				Taxquery=Taxquery.replace("'(customerTaxNumber)'", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber));
				Taxquery=Taxquery.replace("'(itemTaxNumber)'", DatabaseUtils.sqlEscapeString(tempGoodBox.unloadGoodProductDO.itemTaxNumber));

				if (enableLog == 1)
					log("Customer tax number for::::::"
							+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerTaxNumber);

				tempGoodBox.taxRate = oItemPromotionService.getTaxRateWithOneDBConn(Taxquery);
				if (tempGoodBox.taxRate.equals(""))
					tempGoodBox.taxRate = "0";

				// promotion calculation
				String freeItemsQuery = "select ItemNumber,PromotionSequence,PromotionNumber,PromotionType,PromotionValue,FreeItemGroupNumber,BuyQuantity,FreeOrPayQuantity,PromotionDesc,DefaultApply,AbleToChange,AmountOrPercentageOff from(SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 1 AND C.CustomerBusinessType = '(CustBusinessType)' AND B.PromotionNumber = C.PromotionNumber AND A.ItemGroupNumber = B.ItemGroupNumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C, CustomerGroupCustomer D WHERE C.GroupPromotionAssignType = 2 AND C.CustomerGroupID = D.CustomerGroupID AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND D.customernumber = '(customerNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date() UNION SELECT A.ItemNumber AS ItemNumber,C.PromotionSequence, B.PromotionNumber AS PromotionNumber, B.PromotionType AS PromotionType, B.PromotionValue AS PromotionValue, B.FreeItemGroupNumber AS FreeItemGroupNumber, B.BuyQuantity AS BuyQuantity, B.FreeOrPayQuantity AS FreeOrPayQuantity, B.PromotionDesc AS PromotionDesc, C.DefaultApply AS DefaultApply, C.AbleToChange AS AbleToChange, B.AmountOrPercentageOff AS AmountOrPercentageOff FROM ItemGroupItem A, promotioninfo B, GroupPromotionCalender C WHERE C.GroupPromotionAssignType = 3 AND B.promotionnumber = C.promotionnumber AND A.ItemGroupNumber = B.itemgroupnumber AND A.ItemNumber = '(itemNumber)' AND C.EffectiveStartDate <= date() AND C.EffectiveEndDate >= date() AND B.Promo_Eff_StartDate <= date() AND B.Promo_Eff_EndDate >= date()) temp order by temp.PromotionSequence";

				// String.replace swaps every occurrence, so the item number is filled into all
				// three branches of the union. The branches cover type 1, matched by customer
				// business type; type 2, matched through the customer's group membership; and type
				// 3, with no customer filter. Each branch requires both calendar and promotion
				// dates to include today, and the combined rows are ordered by PromotionSequence.
				freeItemsQuery = freeItemsQuery.replace("'(itemNumber)'",
						DatabaseUtils.sqlEscapeString(tempGoodBox.unloadGoodProductDO.itemNumber));
				freeItemsQuery = freeItemsQuery.replace("'(customerNumber)'",
						DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
				freeItemsQuery = freeItemsQuery.replace("'(CustBusinessType)'",
						DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType));

						ArrayList<Object> promoList = oItemPromotionService
								.getPromoListWithOneDBConn(freeItemsQuery);

						ArrayList<Object> promList = new ArrayList<Object>(promoList.size());

						for (int i = 0; i < promoList.size(); i++) {
							PromotionalDetailActivity.PromoDetail promDetail = new PromotionalDetailActivity.PromoDetail();
							PromotionInfoDO promDO = (PromotionInfoDO) promoList
									.get(i);

							promDetail.promoDO = promDO;
							// The default-apply flag only sets the initial selection state.
							promDetail.isClicked = promDO.defaultApply;
							// a default-applied "buy X get Y" promotion (type 3) sets the free item group
							if (promDO.promotionType.equals("3")) {
								// If several type-3 promotions are default-applied, each
								// overwrites the last. The one with the highest PromotionSequence
								// wins.
								if (promDetail.isClicked) {
									tempGoodBox.buyXGetY = promDetail;
									tempGoodBox.hasBuyXGetY = true;

									tempGoodBox.freeIGRPno = promDetail.promoDO.freeItemGroupNumber;
									tempGoodBox.freeItemPromoNumber = promDetail.promoDO.promotionNumber;

								}
							}
							promList.add(promDetail);
						}
						tempGoodBox.promoList = promList;

						fullBoxDetailsList.add(tempGoodBox);
						itemNumberList
								.add(tempGoodBox.unloadGoodProductDO.itemNumber);

			}

			// The connection is closed here only after every item is built.
			Global.getInstance().getDbObj().close();

		} catch (Exception e) {

			e.printStackTrace();
			Log.e("DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e) + ';');

			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			fullBoxDetailsList = new ArrayList<Object>();
		}
		return fullBoxDetailsList;
	}
}
