package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.adapters.OrderAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.service.ItemPromotionService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderActivity extends MainActivity implements View.OnClickListener {

	//UI members
	private Spinner spnrCategory;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	private Button btnPackage;
	
	private ListView lvItems;
	private OrderAdapter mOrderAdapter;
	private ProgressBar progBar;
	private TextView tvNoRecords;
	
	//Data members
	private ItemMasterDO searchedItemDO;
	/**
	 * Index of the row shown as selected in lvItems.
	 */
	public static int selectedItem = 0;
	private ArrayList<Object> allItemsList;
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private ItemPromotionService itemPromotionService;
	
	private String returnType;
	public String invoiceType;
	private String enableSortType;
	
	int subCatIndex;
	private boolean isComingFromSearch;
	private boolean itemSearched;
	private boolean packageChanged;
	
	public class ItemQtyComparator implements Comparator<Object> {
		@Override
		public int compare(Object i1, Object i2) {
			// Sorts in descending order of totalSalesQty because i2 is compared against i1. Both
			// items are cast to GoodFullBoxDetail, so a list of BadFullBoxDetail throws
			// ClassCastException here.
			return ((GoodFullBoxDetail)i2).totalSalesQty.compareTo(((GoodFullBoxDetail)i1).totalSalesQty);
		}
	}

	/**
	 * Merges the user's edits back into allItemsList, filters it by the chosen category and
	 * subcategories, attaches image paths, and then rebuilds the adapter.
	 */
	private class FetchItemList extends AsyncTask<Void, Void, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> tempGridList = new ArrayList<Object>();
			try{
				// Merge the items edited in the current adapter back into the full list
				if(lvItems.getAdapter() != null) {
					// The ListView wraps its adapter in a HeaderViewListAdapter, so the
					// OrderAdapter has to be unwrapped before its edited rows can be read.
					OrderAdapter temp = (OrderAdapter) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp != null) {
						tempGridList = (ArrayList<Object>) temp.getOBJlist();
						if(returnType.equals("New") || returnType.equals("Good Return Order")){
							for(Object tGridObject : tempGridList){
								GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;
								for(int i=0; i<allItemsList.size(); i++){
									GoodFullBoxDetail tItemDetail= (GoodFullBoxDetail) allItemsList.get(i);
									// Rows are matched by item number. Edits made in the currently
									// filtered view are written back into allItemsList so a new
									// filter does not lose them. Only the first match is replaced.
									if(tItemDetail.unloadGoodProductDO.itemNumber.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)){
										tItemDetail = tempFullBoxDetail;
										allItemsList.set(i, tItemDetail);
										break;
									}
								}
							}
						} else if(returnType.equals("Bad Return Order")){
							for(Object tGridObject : tempGridList){
								BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) tGridObject;
								for(int i=0; i<allItemsList.size(); i++){
									BadFullBoxDetail tItemDetail= (BadFullBoxDetail) allItemsList.get(i);
									if(tItemDetail.unloadBadProductDO.itemNumber.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)){
										tItemDetail = tempFullBoxDetail;
										allItemsList.set(i, tItemDetail);
										break;
									}
								}
							}
						}
					}
				}
				
				// Get selected category
				int pos = spnrCategory.getSelectedItemPosition();
				String catCode = categoryDOList.get(pos).categoryCode;
				
				// Get selected subcategory
				List<String> subCatCode = new ArrayList<String>();
				// CATALL ignores the subcategory spinner entirely.
				if(catCode.equals("CATALL")) {
					subCatCode.add("CATALL");
				} else {
					List<Integer> indexes = multiSelectSubCatSpinner.getSelectedIndicies();
					for (int i = 0; i < indexes.size(); i++) {
						subCatCode.add(subCatDOList.get(indexes.get(i)).subCategoryCode);
					}
				}
				// Filter list
				tempGridList = new ArrayList<Object>();
				if(returnType.equals("New") || returnType.equals("Good Return Order")){
					if (catCode.equals("CATALL"))
						tempGridList = allItemsList;
					else {
						// Get data from DAtaList
						for (Object mainItem : allItemsList) {
							GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
							for (int i = 0; i < subCatCode.size(); i++) {
								String tempsubCatCode = subCatCode.get(i);
								// SUBCATALL matches every subcategory within the selected
								// category.
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadGoodProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadGoodProductDO.categoryCode.equals(catCode) && tempBox.unloadGoodProductDO.subCategoryCode.equals(tempsubCatCode))
										tempGridList.add(mainItem);
								}
							}
						}
					}
				} else if(returnType.equals("Bad Return Order")){
					if (catCode.equals("CATALL"))
						tempGridList = allItemsList;
					else {
						// Get data from DAtaList
						for (Object mainItem : allItemsList) {
							BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;
							for (int i = 0; i < subCatCode.size(); i++) {
								String tempsubCatCode = subCatCode.get(i);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadBadProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadBadProductDO.categoryCode.equals(catCode) && tempBox.unloadBadProductDO.subCategoryCode.equals(tempsubCatCode))
										tempGridList.add(mainItem);
								}
							}
						}
					}
				}
				
				// Load the image path of each item
				for(int i=0;i<tempGridList.size();i++){
					if(returnType.equals("New") || returnType.equals("Good Return Order")){
						GoodFullBoxDetail goodBoxDetail = (GoodFullBoxDetail) tempGridList.get(i);
						ItemPromotionService itemPromotionService = new ItemPromotionService();
						// Single quotes are doubled so the item number stays inside the SQL string
						// literal, e.g. A'1 becomes 'A''1'.
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '" + String.valueOf(goodBoxDetail.unloadGoodProductDO.itemNumber).replace("'", "''") + "'";
						ArrayList<Object> tempList = itemPromotionService.getItems(query);
						// Expects at least one ItemMaster row for every item. An empty result
						// throws here, and the catch below still returns the list built so far.
						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
						goodBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						tempGridList.set(i, goodBoxDetail);
					} else if(returnType.equals("Bad Return Order")){
						BadFullBoxDetail badBoxDetail = (BadFullBoxDetail) tempGridList.get(i);
						ItemPromotionService itemPromotionService = new ItemPromotionService();
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '" + String.valueOf(badBoxDetail.unloadBadProductDO.itemNumber).replace("'", "''") + "'";
						ArrayList<Object> tempList = itemPromotionService.getItems(query);
						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList.get(0);
						badBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						tempGridList.set(i, badBoxDetail);
					}
				}
			} catch(Exception e){
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e("DEBUG", DateFormat
							.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e2)
							+ ";");
					return new ArrayList<Object>();
				}
			}
			return tempGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			try{
				// doInBackground always returns a list, never null.
				if (result.isEmpty()) {
					tvNoRecords.setVisibility(View.VISIBLE);
					lvItems.setAdapter(null);
				} else {
					// One flag per row, marking the row to show as selected.
					boolean[] isClicked = new boolean[result.size()];
					if(searchedItemDO != null){
						if(itemSearched){
							for(int i = 0; i< result.size(); i++){
								Object object = result.get(i);
								if(object instanceof GoodFullBoxDetail){
									GoodFullBoxDetail tempGd = (GoodFullBoxDetail)object;
									if(searchedItemDO.itemNumber.equals(tempGd.unloadGoodProductDO.itemNumber)){
										// selectedItem is static, so the chosen row index outlives
										// this activity instance.
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								} else if(object instanceof BadFullBoxDetail){
									BadFullBoxDetail tempGd = (BadFullBoxDetail)object;
									if(searchedItemDO.itemNumber.equals(tempGd.unloadBadProductDO.itemNumber)){
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								}
							}
							
							itemSearched = false;
							
						} else {
							selectedItem = 0;
							isClicked[0] = true;
						}
					} else {
						if(!packageChanged){
							selectedItem = 0;
							isClicked[0] = true;
						} else {
							// Reuses the row selected before the package change. It must still be
							// below result.size() for the new list.
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					tvNoRecords.setVisibility(View.GONE);

					if(!invoiceType.equals("New")){
						try {
							// Sorting runs after the selection flags are set. A failure only
							// leaves the list in its filtered order.
							Collections.sort(result, new ItemQtyComparator());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Create an adapter
					if(returnType.equals("New")){
						mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmCreateOrder",R.layout.item_order_item, result, isClicked);
					} if(returnType.equals("Good Return Order")){
						mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmGoodReturnOrder",R.layout.item_good_return_order, result, isClicked);
					} if(returnType.equals("Bad Return Order")){
						mOrderAdapter = new OrderAdapter(OrderActivity.this, "frmBadReturnOrder",R.layout.item_bad_return_order, result, isClicked);
					}
					
					mOrderAdapter.setCallBack(new GridAdapterCallBackListener() {

						@Override
						public void adapterCallBack(Object object) {
							View view = (View)object;
							sliderGoneVisible(view);
						}
					});
					
					mOrderAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
						
						@Override
						public void packageButtonClick(View view, int position) {
							if(view.getId() == R.id.btnPackage){
								mPackageButtonClick(position);
							}
						}
					});
	
					mOrderAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
						
						@Override
						public void promotionClick(View view, int position) {
							if(view.getId() == R.id.imgBtnDeal){
								mPromotionClick(position);
							}
						}
					});
					lvItems.setAdapter(mOrderAdapter);
					
					// The user's chosen sort is reapplied after every reload, once the adapter is
					// in place.
					if(enableSortType.equalsIgnoreCase("byCode"))
						sortOrders("byCode");
					else if(enableSortType.equalsIgnoreCase("byName"))
						sortOrders("byName");
					else if(enableSortType.equalsIgnoreCase("byQty"))
						sortOrders("byQty");
					
					// After arriving from a search, the subcategory selection is restored once and
					// the flag is cleared so later reloads skip it.
					if(isComingFromSearch){
						isComingFromSearch = false;
						multiSelectSubCatSpinner.setSelection(subCatIndex);
					}
				}
				// Runs even when the list is empty.
				lvItems.setSelection(selectedItem);
			} catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", DateFormat
						.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e)
						+ ";");
				// display error msg
				Utility.showException(OrderActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			// The progress bar is hidden on every path, since exceptions above are caught.
			progBar.setVisibility(View.GONE);
		}
	}
}
