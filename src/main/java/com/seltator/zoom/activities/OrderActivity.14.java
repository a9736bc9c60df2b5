package com.seltator.zoom.activities;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import com.seltator.zoom.DO.OrderEmailDO;
import com.seltator.zoom.DO.SuggestedOrderDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.LocalPersistence;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.VerifyLicense;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class OrderActivity extends MainActivity implements View.OnClickListener{
	private ListView lvItems;
	private ArrayList<Object> promoList;
	private ArrayList<Object> save_summary_list;
	private ArrayList<Object> suggestedOrderItemList;
	private String docNo;
	private boolean isShowSummary;
	private CustomProgDialog progDialog;
	private Handler allItemsHandler;
	private ArrayList<Object> allItemsList;
	ArrayList<GoodFullBoxDetail> freeItemBoxList;
	int freeItemBoxCounter;
	private ItemPromotionService itemPromotionService;
	private String returnType;
	private ArrayList<String> itemNumberList;
	private Handler suggestedOrderHandler;
	/**
	 * Index into the adapter's list that getImage reads when opening an item's image.
	 */
	public static int selectedItem=0;
	private String toEmailIds;
	public OrderEmailDO orderEmailDO;
	private String mobileNumbers;
	boolean showEmailDialog;

	public class ItemQtyComparator implements Comparator<Object> {
		public int compare(Object i1, Object i2) {
			// Quantities are compared as strings in descending order, so the order is by text
			// rather than number; for example "9" ranks above "10".
			return ((GoodFullBoxDetail) i2).totalSalesQty.compareTo(((GoodFullBoxDetail) i1).totalSalesQty);
		}
	}

	public class FetchAllItems extends AsyncTask<Void, Void, ArrayList<Object>>{

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... arg0) {
			String resultItemPriceListno = getItemPriceListNo();
			String groupCode ="";
			try {
				if (itemPromotionService == null) {
					itemPromotionService = new ItemPromotionService();
				}
				groupCode = itemPromotionService.getCustomerGroupCode(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}


			String fileName="";
			try{
				// Non-alphanumeric characters are stripped so the group list can be part of a file
				// name; for example "10','20" becomes "1020".
				String ItemGroupNoListForFile=Global.getInstance().getItemGroupNoList().replaceAll("[^a-zA-Z0-9]+", "");

				// Reuse the cached item list for this price list, item groups and customer when present
				fileName = "OrderItems_"+ resultItemPriceListno+"_"+ItemGroupNoListForFile+"_"+TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType+"_"+groupCode;
				// Bad return orders get their own cache file because their list is built by
				// getBadProductList.
				if(returnType.equals("Bad Return Order"))
					fileName=fileName+"_"+returnType;

				File localFile = new File(Constant.localDataStorageDir,fileName+"Data.ser");
				// On a cache hit both saved files are read and the database is not queried at all.
				if(localFile.exists())
				{
					allItemsList =(ArrayList<Object>) LocalPersistence.readObjectFromFile(getApplicationContext(),localFile.getPath());

					File localItemsFile = new File(Constant.localDataStorageDir,fileName+"ItemNumbers.ser");
					itemNumberList =(ArrayList<String>) LocalPersistence.readObjectFromFile(getApplicationContext(),localItemsFile.getPath());
					return 	allItemsList;	
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			try {
				// Price comes from the price list when an entry is effective now. Otherwise it is
				// NewPrice once NewPriceDate has been reached, else Price. Items must belong to
				// one of the item groups or be available for all.
				String query="SELECT DISTINCT itm_mst.ItemNumber as itemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as itemDescription,itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure FROM (SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode,ItemMaster.UnitesPerItem,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemSequence,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) where ItemMaster.ItemType != '(PromotionalItemType)') itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR (itm_mst.ITemAvailableForAll = 1) ) ORDER BY itm_mst.ItemSequence, ItemBoxDetail.BoxNumber";

				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(priceListNumber)", resultItemPriceListno);
				// Items of the promotional item type are excluded from the list.
				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList()).replace("(PromotionalItemType)", "17");

				// Any other return type leaves allItemsList as it was before this task ran.
				if (returnType.equals("New")) {
					allItemsList = getGoodProductList("", query);
				}else if (returnType.equals("Good Return Order")){
					allItemsList = getGoodProductList("",query);
				}else if (returnType.equals("Bad Return Order")){
					allItemsList = getBadProductList("",query);
				}

				// Only a non-empty result is cached, so an empty one is queried again next time.
				// Both files are written together so a later cache hit restores both lists.
				if(!allItemsList.isEmpty())
				{
					String filePath=Constant.localDataStorageDir;
					File storageDir=new File(filePath);
					if (!storageDir.exists())
					{
						storageDir.mkdirs();
					}
					LocalPersistence.witeObjectToFile(getApplicationContext(),allItemsList, filePath+"/"+fileName+"Data.ser");
					LocalPersistence.witeObjectToFile(getApplicationContext(),itemNumberList, filePath+"/"+fileName+"ItemNumbers.ser");
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", (DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(e)+";")); 
				Utility.showException(OrderActivity.this,getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
			}
			return allItemsList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			// Message 0 means no items were found and 1 means items are available.
			if(result.isEmpty())
				allItemsHandler.sendEmptyMessage(0); 
			else
				allItemsHandler.sendEmptyMessage(1);
		}

	}

	private class SuggestedOrderTask extends AsyncTask<Void, Void, ArrayList<Object>>{
		CustomProgDialog progDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task uses its own dialog instead of the activity's shared progDialog.
			progDialog = new CustomProgDialog(OrderActivity.this);
			progDialog.setMessage(OrderActivity.this.getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... arg0) {
			// The document number comes from the "docNo" intent extra.
			docNo=getIntent().getStringExtra("docNo");

			// Quotes are doubled so the document number stays a single SQL literal
			String safeDocNo = docNo == null ? null : docNo.replace("'", "''");
			String query="Select OrderId,SuggestedItemNumber,SuggestedItemQty,CategoryCode,SubCategoryCode from SuggestedOrderDetail,ItemMaster where OrderId='"+safeDocNo+"' and ItemMaster.ItemNumber=SuggestedOrderDetail.SuggestedItemNumber";
			suggestedOrderItemList=new OrderService().getSuggestedOrderDetails(query);

			// Each suggested quantity overwrites totalSalesQty on the first matching item in
			// allItemsList. allItemsList must already hold GoodFullBoxDetail entries, and
			// suggested items not found there are ignored.
			for (int i = 0; i < suggestedOrderItemList.size(); i++) {
				SuggestedOrderDetailDO suggestedDO=(SuggestedOrderDetailDO) suggestedOrderItemList.get(i);
				String ItemsQuery="SELECT DISTINCT itm_mst.ItemNumber as itemNumber, itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,itm_mst.UnitOfMeasure as unitOfMeasure "
						+ "  FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber "
						+ "FROM ItemMaster left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now')) AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) "
						+ ")itm_mst left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber WHERE ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR (itm_mst.ITemAvailableForAll = 1) ) and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
				ItemsQuery=ItemsQuery.replace("(priceListNumber)", getItemPriceListNo());
				ItemsQuery=ItemsQuery.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				ItemsQuery=ItemsQuery.replace("(categoryCode)", suggestedDO.categoryCode);
				ItemsQuery.replace("(subCategoryCode)", suggestedDO.subCategoryCode);
				for (int j = 0; j < allItemsList.size(); j++) {
					GoodFullBoxDetail allGoodDetail=(GoodFullBoxDetail) allItemsList.get(j);
					if(allGoodDetail.unloadGoodProductDO.itemNumber.equals(suggestedDO.SuggestedItemNumber))
					{
						allGoodDetail.totalSalesQty=suggestedDO.SuggestedItemQty;
						break;
					}
				}
			}
			// The result is not used; onPostExecute only notifies the handler.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			suggestedOrderHandler.sendEmptyMessage(1);
		}

	}

	public class getImage extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String itemNo="";
			if (lvItems.getAdapter() != null) {
				try {
					// The list adapter is wrapped in a HeaderViewListAdapter. Any cast or index
					// failure is caught and leaves itemNo empty.
					OrderAdapter tempAdapter = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (tempAdapter != null
							&& tempAdapter.getOBJlist() != null
							&& !tempAdapter.getOBJlist().isEmpty()){
						// The element type depends on the return type: GoodFullBoxDetail for new
						// and good return orders, BadFullBoxDetail otherwise.
						if(returnType.equals("New")||
								returnType.equals("Good Return Order")){
							GoodFullBoxDetail temp=((GoodFullBoxDetail) tempAdapter
									.getOBJlist().get(selectedItem)); 
							itemNo=temp.unloadGoodProductDO.itemNumber;

						}else
							itemNo = ((BadFullBoxDetail) tempAdapter
							.getOBJlist().get(selectedItem)).unloadBadProductDO.itemNumber;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return itemNo;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result means no item could be resolved, so a message is shown instead of
			// the image screen.
			if(result.length()>0)
			{
				Intent i=new Intent(getApplicationContext(), ViewImageActivity.class);
				i.putExtra("itemNo", result);
				startActivity(i);
			}else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
			}
		}

	}

	public class getSummary extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isNewOrder=false;
			try {
				// Set before any work, so it stays true even if the promotion check fails.
				isShowSummary=true;
				// Promotions are checked only for new orders; return orders return false and go
				// straight to the summary.
				if(returnType.equals("New")){
					freeItemBoxList=new ArrayList<>();
					freeItemBoxCounter=0;
					for(int i=0;i<save_summary_list.size();i++){
						GoodFullBoxDetail fullDetail=(GoodFullBoxDetail)save_summary_list.get(i);
						// The flags are reset so a promotion chosen in an earlier run does not
						// carry over.
						fullDetail.hasBuyXGetY=false;
						fullDetail.buyXGetY=null;
						// A quantity that does not parse ends the loop in the catch block, and the
						// task then returns false.
						if(Double.parseDouble(fullDetail.totalSalesQty)>0){
							for(Object object2:fullDetail.promoList){
								PromotionalDetailActivity.PromoDetail promo=(PromotionalDetailActivity.PromoDetail)object2;
								if(promo.isClicked){
									// Only promotion type 3 is acted on, and it counts only when
									// the ordered quantity reaches the buy quantity. If several
									// clicked promotions qualify, the last one is kept.
									switch (Integer.parseInt(promo.promoDO.promotionType)) {
									case 3:
										if(Double.parseDouble(fullDetail.totalSalesQty)>=Double.parseDouble(promo.promoDO.buyQuantity)){
											fullDetail.hasBuyXGetY=true;
											fullDetail.buyXGetY=promo;
										}
										break;
									default:
										break;
									}
								}
							}

							if(fullDetail.hasBuyXGetY)
								freeItemBoxList.add(fullDetail);
						}
					}
					isNewOrder= true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", (DateFormat
						.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";")); 
				Utility.showException(OrderActivity.this,getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
			}

			return isNewOrder;
		}

		@Override
		protected void onPostExecute(Boolean isNewOrder) {
			progDialog.dismiss();
			// One FreeItemsActivity is started, with request code 323, for each item that
			// qualifies for a buy X get Y promotion.
			if(isNewOrder && !freeItemBoxList.isEmpty()){
				for(GoodFullBoxDetail goodFullBoxDetail:freeItemBoxList)
				{
					Intent intent=new Intent(getApplicationContext(), FreeItemsActivity.class);
					intent.putExtra("boxDetail", goodFullBoxDetail);
					startActivityForResult(intent, 323);
				}
			}
			else{
				Intent intent=new Intent(getApplicationContext(), OrderSummaryActivity.class);
				intent.putExtra("returnType", returnType);
				// The summary list is handed over both through Global and as an intent extra.
				Global.getInstance().setSummaryItemList(save_summary_list);
				intent.putExtra("ItemsList", save_summary_list);
				startActivity(intent);
			}
		}

	}

	public class sendEmailTask extends AsyncTask<Void, Void, Boolean>{
		CustomProgDialog progDialog=new CustomProgDialog(OrderActivity.this);
		@Override
		protected void onPreExecute() {
			progDialog.setMessage(getString(R.string.sending_email));
			progDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// A failure while editing the customer is only logged and does not stop the email.
				if(showEmailDialog)
				{
					CustOperationService custOperationService=new CustOperationService();
					custOperationService.editCustomer(TransactionalDO.getInstance().getCurreCustomerDO(), "");
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try{
				VerifyLicense verifyLicense=new VerifyLicense(OrderActivity.this);
				// The email is sent only when the license check passes; otherwise the task returns
				// false and the failure message is shown.
				if(verifyLicense.chkLicenseWhenUpload(OrderActivity.this))
				{
					orderEmailDO.mailto=toEmailIds;
					return new Upload(OrderActivity.this).sendEmail(orderEmailDO);
				}	
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progDialog.dismiss();
			if(result)
				Toast.makeText(OrderActivity.this, getString(R.string.email_sent_success), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(OrderActivity.this, getString(R.string.email_sent_fail), Toast.LENGTH_LONG).show();
			if(mobileNumbers.length()>0)
			{
				// A trailing comma is removed before the SMS task runs; for example "a,b," becomes
				// "a,b". With no numbers, checkOptionsBeforeFinish runs instead.
				if(mobileNumbers.substring(mobileNumbers.length()-1).equalsIgnoreCase(","))
					mobileNumbers=mobileNumbers.substring(0,mobileNumbers.length()-1);
				new sendSMSTask().execute();
			}
			else
				checkOptionsBeforeFinish();

		}

	}

}
