package com.seltator.zoom.activities;

import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class RequestLoadActivity extends MainActivity implements View.OnClickListener {
	private TextView tvNoRecords;
	private ListView lvItems;
	private Spinner spnrCategory;
	private Spinner spnrSubCategory;

	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	private ArrayList<ItemSubcategoryDO> subCatDoList = new ArrayList<ItemSubcategoryDO>();
	private GridAdaptor mAdaptor;
	private String returnType = "";
	//Use Static variable to Retain selected item
	public static int selectedItem = -1;
	private int subCatIndex = 0;
	private boolean isComingFromSearch = false;
	private boolean itemSearched = false;
	private ItemMasterDO searchedItemDO = null;
	private boolean packageChanged = false;
	private ArrayList<Object> allItemList = new ArrayList<Object>();

	public ArrayList<Object> itemArrayLoadProduct;
	public ArrayList<Object> itemArrayPhysicalCounting;
	public ArrayList<Object> itemArrayGoodReturns;
	public ArrayList<Object> itemArrayBadReturns;
	
	/**
	 * Rebuilds the visible rows: it merges grid edits into allItemList, then filters by the
	 * category spinners.
	 */
	public class FetchList extends AsyncTask<Void, Void, ArrayList<Object>>{
		/**
		 * Looked up when the task is constructed, so the activity layout must already be set at
		 * that point.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.progBar);
		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			//Fetch Item List based on Category selection
			//First merge the edited grid items back into the full item list
			ArrayList<Object> tempGridList = new ArrayList<Object>();
			try{
				if(lvItems.getAdapter() != null) {
					// Assumes the list view's adapter is a HeaderViewListAdapter wrapping a
					// GridAdaptor. Any exception in this block is printed, and whatever
					// tempGridList held at that moment is returned.
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();
					if (temp != null) {
						tempGridList = (ArrayList) temp.getOBJlist();
						// Edited grid rows are merged back before filtering, so quantities typed
						// under one category survive a category change. Rows are matched by
						// itemNumber and only the first match is replaced. A grid row with no
						// match in allItemList is not added.
						if (!returnType.equals("") && !returnType.equals("Load Product")) {
							if (returnType.equals("Good Return")) {
								for (Iterator iterator1 = tempGridList.iterator(); iterator1
										.hasNext(); ) {
									Object tGridObject = iterator1.next();
									GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;
									for (int i = 0; i < allItemList.size(); i++) {
										GoodFullBoxDetail tItemDetail = (GoodFullBoxDetail) allItemList.get(i);
										if (tItemDetail.unloadGoodProductDO.itemNumber.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
											tItemDetail = tempFullBoxDetail;
											allItemList.set(i, tItemDetail);
											break;
										}
									}
								}
							} else if (returnType.equals("Bad Return")) {
								for (Iterator iterator1 = tempGridList.iterator(); iterator1
										.hasNext(); ) {
									Object tGridObject = iterator1.next();
									BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) 	tGridObject;
									for (int i = 0; i < allItemList.size(); i++) {
										BadFullBoxDetail tItemDetail = (BadFullBoxDetail) allItemList.get(i);
										if (tItemDetail.unloadBadProductDO.itemNumber.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)) {
											tItemDetail = tempFullBoxDetail;
											allItemList.set(i, tItemDetail);
											break;
										}
									}
								}
							} else {
								for (Iterator iterator1 = tempGridList.iterator(); iterator1
										.hasNext(); ) {
									Object tGridObject = iterator1.next();
									PhysicalFullBoxDetail tempFullBoxDetail = (PhysicalFullBoxDetail) tGridObject;
									for (int i = 0; i < allItemList.size(); i++) {
										PhysicalFullBoxDetail tItemDetail = (PhysicalFullBoxDetail) allItemList.get(i);
										if (tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber)) {
											tItemDetail = tempFullBoxDetail;
											allItemList.set(i, tItemDetail);
											break;
										}
									}
								}
							}
						} else {
							for (Iterator iterator1 = tempGridList.iterator(); iterator1
									.hasNext(); ) {
								Object tGridObject = iterator1.next();
								FullBoxDetail tempFullBoxDetail = (FullBoxDetail) tGridObject;
								for (int i = 0; i < allItemList.size(); i++) {
									FullBoxDetail tItemDetail = (FullBoxDetail) allItemList.get(i);
									if (tItemDetail.itemMasterDO.itemNumber.equals(tempFullBoxDetail.itemMasterDO.itemNumber)) {
										tItemDetail = tempFullBoxDetail;
										allItemList.set(i, tItemDetail);
										break;
									}
								}
							}
						}
					}
				}
				// "CATALL" ignores the subcategory spinner. "SUBCATALL" keeps every subcategory of
				// the chosen category.
				String catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
				String subCatCode;
				if(catCode.equals("CATALL")){
					subCatCode = "CATALL";
				}else {
					subCatCode = subCatDoList
							.get(spnrSubCategory.getSelectedItemPosition())
							.subCategoryCode;
				}
				tempGridList = new ArrayList<Object>();
				// Filter the items by the selected category and subcategory
				if (!returnType.equals("") && !returnType.equals("Load Product")) {
					if (returnType.equals("Good Return")) {
						if (catCode.equals("CATALL")) {
							// With "CATALL" the master list itself is returned rather than a copy.
							// The adapter therefore edits allItemList directly, and the merge
							// above writes its rows back onto themselves.
							tempGridList = allItemList;
						} else {
							for (Object mainItem : allItemList) {
								GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
								if (subCatCode.equals("SUBCATALL")) {
									if(tempBox.unloadGoodProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								}else{
									if(tempBox.unloadGoodProductDO.categoryCode.equals(catCode) && tempBox.unloadGoodProductDO.subCategoryCode.equals(subCatCode)) {
										tempGridList.add(mainItem);
									}
								}
							}
						}
					} else if (returnType.equals("Bad Return")) {
						if (catCode.equals("CATALL")) {
							tempGridList = allItemList;
						} else {
							for (Object mainItem : allItemList) {
								BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;
								if (subCatCode.equals("SUBCATALL")) {
									if(tempBox.unloadBadProductDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								}else{
									if(tempBox.unloadBadProductDO.categoryCode.equals(catCode) && tempBox.unloadBadProductDO.subCategoryCode.equals(subCatCode)) {
										tempGridList.add(mainItem);
									}
								}
							}
						}
					} else {
						if (catCode.equals("CATALL")) {
							tempGridList = allItemList;
						} else {
							for (Object mainItem : allItemList) {
								PhysicalFullBoxDetail tempBox = (PhysicalFullBoxDetail) mainItem;
								if (subCatCode.equals("SUBCATALL")) {
									if(tempBox.itemMasterDO.categoryCode.equals(catCode)) {
										tempGridList.add(mainItem);
									}
								}else{
									if(tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode)) {
										tempGridList.add(mainItem);
									}
								}
							}
						}
					}
				}else{
					if (catCode.equals("CATALL")) {
						tempGridList = allItemList;
					} else {
						for (Object mainItem : allItemList) {
							FullBoxDetail tempBox = (FullBoxDetail) mainItem;
							if (subCatCode.equals("SUBCATALL")) {
								if(tempBox.itemMasterDO.categoryCode.equals(catCode)) {
									tempGridList.add(mainItem);
								}
							}else{
								if(tempBox.itemMasterDO.categoryCode.equals(catCode) && tempBox.itemMasterDO.subcategoryCode.equals(subCatCode)) {
									tempGridList.add(mainItem);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();			
			}
			try{
				// All four public lists are pointed at one list instance, not copies. With
				// "CATALL" that instance is allItemList itself, so edits made through any of them
				// change the master list.
				itemArrayLoadProduct = tempGridList;
				itemArrayPhysicalCounting = tempGridList;
				itemArrayGoodReturns = tempGridList;
				itemArrayBadReturns = tempGridList;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", String.valueOf(DateFormat.format(
						"MM/dd/yyyy", new Date())) + Utility.getStackTrace(e) + ";");
				Utility.showException(RequestLoadActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			return tempGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp){
			try {
				// An empty result clears the adapter and shows the no-records text instead of a
				// grid.
				if (temp.isEmpty()) {
					lvItems.setAdapter(null);
					tvNoRecords.setVisibility(View.VISIBLE);
				} else {
					tvNoRecords.setVisibility(View.GONE);
					// One flag per row. Exactly one row is marked as selected before the adapter
					// is built.
					boolean[] isClicked = new boolean[temp.size()];
					if(searchedItemDO != null){
						if(itemSearched){
							boolean itemFound = false;
							// Rows are matched with instanceof because the row class depends on
							// returnType.
							for(int i = 0; i<temp.size();i++){
								Object tempObj = temp.get(i);
								if(tempObj instanceof FullBoxDetail) {
									FullBoxDetail fullDetail = (FullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(fullDetail.itemMasterDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}else if(tempObj instanceof GoodFullBoxDetail){
									GoodFullBoxDetail gBoxDetail = (GoodFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(gBoxDetail.unloadGoodProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}else if(tempObj instanceof BadFullBoxDetail){
									BadFullBoxDetail bBoxDetail = (BadFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(bBoxDetail.unloadBadProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}else if(tempObj instanceof PhysicalFullBoxDetail){
									PhysicalFullBoxDetail pBoxDetail = (PhysicalFullBoxDetail) tempObj;
									if (searchedItemDO.itemNumber.equals(pBoxDetail.itemMasterDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										itemFound = true;
										break;
									}
								}
							}
							// A searched item that is not in the filtered list falls back to the
							// first row.
							if(!itemFound){
								selectedItem = 0;
								isClicked[0] = true;
							}
							itemSearched = false;
						}else{
							selectedItem = 0;
							isClicked[0] = true;
						}
					}else {
						if (!packageChanged) {
							selectedItem = 0;
							isClicked[0] = true;
						} else {
							// Keeps the previous selection after a package change. The static
							// selectedItem must still be a valid index into the new list.
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					if (!returnType.equals("") && !returnType.equals("Load Product")) {
						if (returnType.equals("Good Return")) {
							if(!temp.isEmpty())
							mAdaptor = new GridAdaptor(
									RequestLoadActivity.this.getApplicationContext(),
									"frmUnloadGood",
									R.layout.item_unload_good_product, temp, isClicked);
						} else if (returnType.equals("Bad Return")) {
							if(!temp.isEmpty())
							mAdaptor = new GridAdaptor(
									RequestLoadActivity.this.getApplicationContext(),
									"frmUnloadBad",
									R.layout.item_unload_bad_product, temp, isClicked);
						} else if (returnType.equals("Physical Counting")) {
							if(!temp.isEmpty())
							mAdaptor = new GridAdaptor(
									RequestLoadActivity.this.getApplicationContext(),
									"frmPhysicalCounting",
									R.layout.item_physical_counting, temp, isClicked);
						}
					}else {
						if(!temp.isEmpty())
						mAdaptor = new GridAdaptor(
								RequestLoadActivity.this.getApplicationContext(),
								"frmRequestLoad",
								R.layout.item_request_load, temp, isClicked);
						// Only the request-load form routes its package button to
						// mPackageButtonClick.
						mAdaptor.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
							
							@Override
							public void buttonClick(View v, int position) {
								mPackageButtonClick(position);
							}
						});
					}
					lvItems.setAdapter(mAdaptor);
					mAdaptor.notifyDataSetChanged();
					// The subcategory selection saved by a search is restored only after the list
					// has been rebuilt.
					if(isComingFromSearch){
						isComingFromSearch = false;
						spnrSubCategory.setSelection(subCatIndex);
					}
				}
				// Runs for empty results too, scrolling to whatever selectedItem holds.
				lvItems.setSelection(selectedItem);
			}catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", String.valueOf(DateFormat.format(
						"MM/dd/yyyy", new Date())) + Utility.getStackTrace(e) + ";");
				Utility.showException(RequestLoadActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			progBar.setVisibility(View.GONE);
		}
	}

	public class ItemQtyComparator implements Comparator<Object>{
		@Override
		public int compare(Object object1, Object object2) {
			// Sorts in descending order of totalQty, because object2 is compared to object1.
			// Quantities 3 and 5 order as 5, then 3. Only FullBoxDetail rows can be compared.
			return ((FullBoxDetail)object2).totalQty.compareTo(((FullBoxDetail)object1).totalQty);
		}
	}
}
