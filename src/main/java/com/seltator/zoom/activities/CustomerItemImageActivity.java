/*
 * Shows the current customer's items in a list filtered by a category spinner and a sub-category
 * spinner, and opens the pictures of the marked item. On creation, FetchAllItems loads every item
 * for the customer's item groups into the static allItemsList off the main thread. Handler message
 * 1 then fills the category spinner. Picking a category rebuilds the sub-category spinner, and
 * picking a sub-category starts GetItems, which filters allItemsList and rebuilds the list with
 * one row marked. A search result (request 77) sets flags so the spinners move to the found item's
 * category and sub-category and the list marks that item.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The Class CustomerItemImageActivity.
 */
public class CustomerItemImageActivity extends MainActivity implements
		View.OnClickListener {

	private Button btnCancel, btnItmSearch;

	private LinearLayout footerLayout2;

	private ItemPromotionService itemSevice;

	private Utility util = null;

	private Spinner spnrCategory, spnrSubCategory;

	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();

	private ArrayList<ItemSubcategoryDO> subCatDOList = new ArrayList<ItemSubcategoryDO>();

	private TextView tvCustName, tvCustPayType;

	/**
	 * Every item loaded by FetchAllItems, shared by all instances; GetItems only filters this list
	 * and never queries again.
	 */
	public static ArrayList<Object> allItemsList = new ArrayList<Object>();

	private ListView lvItems;

	private ProgressBar progBar;

	private GetItems getItems;

	private ItemMasterDO searchDO = null;

	private GridAdaptor mAdapter;

	private TextView tvNoRecords;

	private Handler allItemHandler;

    SpinnerAdapter catAdapter, subCatAdapter;

	/**
	 * Position of the marked row in the current result list; GetItems sets it to -1 when the list
	 * is empty, and btnViewPic reads it to pick the item.
	 */
	public static int selectedItem = 0;

	private Button btnViewPic;
	/**
	 * Position in the sub-category spinner that matches subCat, set by getSubCateogryList and
	 * applied after a search.
	 */
	private int subCatIndex = 0;
	/**
	 * Sub-category code of the last searched item, used to find subCatIndex.
	 */
	private String subCat = "0";
	private int persistCategory = 0;
	/**
	 * Set by a search result so that the next sub-category selection moves the spinner to
	 * subCatIndex instead of loading items.
	 */
	private boolean isComingFromSearch = false;
	/**
	 * Tells GetItems.onPostExecute to mark the searched item's row; it is cleared after one use.
	 */
	private boolean isItemSearched = false;
	/**
	 * Tells GetItems.onPostExecute to keep the row given by selectedItem marked, after returning
	 * from the camera.
	 */
	private boolean isCameraCalled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Routes any uncaught exception on any thread to UnCaughtException for the rest of the
		// process.
		Thread.setDefaultUncaughtExceptionHandler( new UnCaughtException(this) );
		setContentView(R.layout.screen_customer_item_image);
		Utility.writeAppLog("CustomerItemImage : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		getItems = new GetItems();
		try{
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
					intent.putExtra("screenName", "Site Picture");
					intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}


		try {
			// Starts with an empty list, so the check in initComponents sends the first creation
			// to FetchAllItems.
			allItemsList = new ArrayList<Object>();
			initComponents();
			setListners();
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");

			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}

	}

	private void setListners() {

		// Position 0 is the synthetic "All" entry added by getCategoryList; spinner positions line
		// up with categoryDOList because that method appends to both lists in the same order.
		spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				try {

					if (categoryDOList.get(pos).categoryCode
							.equals("CATALL")) {
						// For "All", the sub-category spinner is built from the placeholder
						// category. Items are loaded directly, because GetItems returns the whole
						// list for CATALL.
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(
								CustomerItemImageActivity.this,
								android.R.layout.simple_spinner_item,
								getSubCateogryList(categoryDOList.get(0)));
						spnrSubCategory.setAdapter(subCatAdapter);
						new GetItems().execute();
					} else {
						ArrayList<String> subList = getSubCateogryList(categoryDOList.get(pos));
						// An empty sub-category list clears the item list at once, because the
						// spinner may not report a selection from an empty adapter.
						if (subList.isEmpty()) {
							lvItems.setAdapter(null);
						}
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(
								CustomerItemImageActivity.this,
								android.R.layout.simple_spinner_item,
								subList);
						spnrSubCategory.setAdapter(subCatAdapter);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");

					Utility.showException(CustomerItemImageActivity.this,
							getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {
			}
		});

		spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {

					// lvItems has a header view, so getAdapter returns a HeaderViewListAdapter and
					// the GridAdaptor has to be unwrapped.
					if(lvItems.getAdapter() != null){
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();

					if (temp != null) {
						temp.notifyDataSetChanged();
					}
					}
					// After a search, jump to the sub-category of the searched item
					if(isComingFromSearch){
						// Moving the spinner fires this listener again; with the flag already
						// cleared, that second call loads the items.
						spnrSubCategory.setSelection(subCatIndex);
						isComingFromSearch = false;
					}else{
						if(getItems.getStatus() == AsyncTask.Status.FINISHED  || getItems.getStatus() != AsyncTask.Status.RUNNING){
							getItems = new GetItems();
							getItems.execute();
							}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");

					Utility.showException(CustomerItemImageActivity.this,
							getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Builds the category names for the spinner and appends the matching ItemCategoryDO objects to
	 * categoryDOList, starting with the synthetic CATALL/"All" entry at index 0.
	 */
	private ArrayList<String> getCategoryList() {

		ArrayList<String> catList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();

		String query = getString(R.string.query_cateogry);

		ArrayList<Object> objList = (itemSevice.getItemCategories(query));
		int size = objList.size();

		ItemCategoryDO tmpCatDO = new ItemCategoryDO();
		tmpCatDO.categoryCode = "CATALL";
		tmpCatDO.categoryDesc = "All";
		tmpCatDO.categorySequence = "";
		categoryDOList.add(tmpCatDO);
		catList.add(tmpCatDO.categoryDesc);

		for (int i = 0; i < size; i++) {

			ItemCategoryDO tmpCatDO1 = (ItemCategoryDO) objList.get(i);
			categoryDOList.add(tmpCatDO1);
			catList.add(tmpCatDO1.categoryDesc);

		}

		return catList;
	}

	/**
	 * Runs the sub-category query for one category and returns the names for the spinner. It
	 * replaces subCatDOList, putting the synthetic SUBCATALL/"All" entry first, so spinner
	 * position 0 always means every sub-category.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {

		ArrayList<String> subCatList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();

		// The query resource ends just before the category code; the code and a closing quote are
		// appended, followed by the ordering clause.
		String query = (getString(R.string.query_subCategory))
				+ itemCategoryDO.categoryCode
				+ "' ORDER BY SubCategorySequence";

		subCatDOList = new ArrayList<ItemSubcategoryDO>();

		ItemSubcategoryDO tmpSubCatDO = new ItemSubcategoryDO();
		tmpSubCatDO.subCategoryCode = "SUBCATALL";
		tmpSubCatDO.subCategoryDesc = "All";
		subCatDOList.add(tmpSubCatDO);
		subCatList.add(tmpSubCatDO.subCategoryDesc);

		ArrayList<Object> objList = (itemSevice.getItemSubCategories(query));
		for (int i = 0; i < objList.size(); i++) {

			ItemSubcategoryDO tmpSubCatDO1 = (ItemSubcategoryDO) objList.get(i);
			if(!subCatDOList.contains(tmpSubCatDO1)){
			subCatDOList.add(tmpSubCatDO1);
			}
			subCatList.add(tmpSubCatDO1.subCategoryDesc);

		}

		subCatIndex = subCatList.indexOf(subCatList);
		// Looks for the searched sub-category code; for example, if subCat is the code of the
		// third entry after "All", subCatIndex becomes 3.
		for(ItemSubcategoryDO subObject : subCatDOList){
			if(subObject.subCategoryCode.equals(subCat)){
				subCatIndex = subCatDOList.indexOf(subObject);
				break;
			}
		}

		return subCatList;
	}

	/**
	 * Binds the views, prepares the list header and the handler, lays out the footer for
	 * landscape, shows the current customer, and then either starts the full item load or fills
	 * the categories at once.
	 */
	private void initComponents() throws Exception {
		util = new Utility();

		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_site_picture));

		footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);

		btnItmSearch = (Button) findViewById(R.id.btnItmSearch);
		btnItmSearch.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btnCustItmImgCancel);
		btnCancel.setOnClickListener(this);
		
		btnViewPic = (Button) findViewById(R.id.btnViewPic);
		btnViewPic.setOnClickListener(this);
		
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		
		progBar = (ProgressBar) findViewById(R.id.progBar);
		
		tvCustName = (TextView) findViewById(R.id.tvCustNameNo);
		tvCustPayType = (TextView) findViewById(R.id.tvCustPayType);
		spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
		spnrSubCategory = (Spinner) findViewById(R.id.spnrSubCategory);

		lvItems = (ListView) findViewById(R.id.lvCustItmImg);
		lvItems.addHeaderView(getHeaderView());
		// Only message 1 is handled; message 0, sent when no items were found, leaves the category
		// spinner without an adapter.
		allItemHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){

					catAdapter = new com.seltator.zoom.components.SpinnerAdapter(CustomerItemImageActivity.this, 
							android.R.layout.simple_spinner_item, getCategoryList());
					spnrCategory.setAdapter(catAdapter);
					// Selecting a position triggers the category listener, which then drives the
					// sub-category spinner and the item load.
					spnrCategory.setSelection(persistCategory);
				}
			}
		};
		
		// In landscape, the footer holds only the cancel and view-picture buttons, moved in with
		// added padding.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			footerLayout2.removeAllViews();
			
			btnCancel.setPadding(10, 10, 10, 10);
			footerLayout2.addView(btnCancel);
			
			btnViewPic.setPadding(10, 10, 10, 10);
			footerLayout2.addView(btnViewPic);
		}
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-"
				+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// The customer's payment type is stored as numeric text; Integer.parseInt throws on
		// anything else, and onCreate's catch shows that exception.
		tvCustPayType.setText(util.getDescriptionFromTypeCode(Integer.parseInt(
				TransactionalDO.getInstance().getCurreCustomerDO().getPayMentType()), 13));
		
		// The items are fetched only when the shared list is empty; otherwise the categories are
		// filled straight away.
		if(allItemsList.isEmpty()){
			new FetchAllItems().execute();
		}else{
			allItemHandler.sendEmptyMessage(1);
		}
	}
 
	/**
	 * Runs the given item query and returns the rows as UnloadGoodProductDO objects. A non-empty
	 * subCatCode overwrites each row's sub-category. Returns null if the service call throws
	 * before the list is created.
	 */
	private ArrayList<Object> getCustItmImgList(String subCatCode, String query){
		ArrayList<Object> custItmImgList = null;
		ItemPromotionService itemPromotionService;
		try {
			itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			custItmImgList = new ArrayList<Object>();
			for (Object object : tempList) {
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) object;
				if(subCatCode.length() > 0){
					unloadGoodProductDO.subCategoryCode = subCatCode;
				}
				custItmImgList.add(unloadGoodProductDO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return custItmImgList;
	}
	
	/**
	 * Uses the row layout itself as a bold white header over a table-head background, so the
	 * header columns line up with the item rows.
	 */
	private View getHeaderView(){
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_cust_itm_img, null);
		view.setBackgroundResource(R.drawable.table_head);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_num)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_num)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_desc)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_desc)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		return view;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("PosStockDetail : End");
		// Releases the shared item list; onCreate assigns a new one before it is used again.
		allItemsList = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Request code 77 is matched in onActivityResult to read the searched item.
		case R.id.btnItmSearch:
			final Intent intent = new Intent(getApplicationContext(), SearchItemActivity.class);
			intent.putExtra("category", "");
			intent.putExtra("subcategory", "");
			startActivityForResult(intent, 77);
			break;

		case R.id.btnCustItmImgCancel:
			back();
			break;
			
		case R.id.btnViewPic:
			try {
				String custNum = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
				// Throws if the list has no adapter or selectedItem is -1; the catch below
				// swallows that, so the button then does nothing.
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
				if (temp != null) {
					ArrayList<Object> tempList = (ArrayList<Object>) temp.getOBJlist();
					UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) tempList.get(selectedItem);
					String itemNum = unloadGoodProductDO.itemNumber;
					// Pictures are kept per customer under external storage, in a folder named
					// after the package and then the customer number.
					String imageDirPath = Environment.getExternalStorageDirectory()+File.separator+getApplicationContext().getPackageName()+File.separator+custNum;
					Intent viewItemImageIntent = new Intent(getApplicationContext(), ViewItemImageActivity.class);
					viewItemImageIntent.putExtra("IN_ItemNum", itemNum);
					viewItemImageIntent.putExtra("IN_CustNum", custNum);
					viewItemImageIntent.putExtra("IN_ItemName", unloadGoodProductDO.itemDescription);
					viewItemImageIntent.putExtra("IN_ImageDirPath", imageDirPath);
					startActivity(viewItemImageIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 77) {
			if (resultCode == RESULT_OK) {
				// The searched item's category and sub-category decide where the spinners move;
				// catIndex stays 0 ("All") if no category code matches.
				searchDO = (ItemMasterDO) data.getSerializableExtra("searchedItemDO");
				int catIndex = 0;
				ItemCategoryDO catDO = new ItemCategoryDO();
				for (int i = 0; i < categoryDOList.size(); i++) {
					 if(categoryDOList.get(i).categoryCode.equals(searchDO.categoryCode)){
						catIndex = i;
						System.out.println("Searched Category:::::::"+categoryDOList.get(i).categoryCode);
						catDO = categoryDOList.get(i);
						break;
					}
				}
				subCat = searchDO.subcategoryCode;
				isComingFromSearch = true;
				isItemSearched = true;
				// Selecting the position that is already selected fires no event, so in that case
				// the sub-category spinner is rebuilt here directly.
				if(catIndex == spnrCategory.getSelectedItemPosition()){
					subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(CustomerItemImageActivity.this, 
							android.R.layout.simple_spinner_item, getSubCateogryList(catDO));
					spnrSubCategory.setAdapter(subCatAdapter);
				}else{
				// Animated selection of a new position fires the category listener, which rebuilds
				// the sub-category spinner.
				spnrCategory.setSelection(catIndex,true);
				}
			}
		}else if(requestCode == Constant.CAMERA_REQUEST){
			try {
				if (resultCode == RESULT_OK) {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
					ArrayList<Object> tempList = (ArrayList<Object>) temp.getOBJlist();
					PosStockDetailActivity.PosBoxDetail posDetail = (PosStockDetailActivity.PosBoxDetail) tempList.get(selectedItem);
					posDetail.imagePath = "mnt/sdcard/" +getApplicationContext().getPackageName()+ "/"
							+posDetail.posStockDO.itemDescription+".jpg";
					Bitmap originalBitmap = ((Bitmap) data.getExtras().get("data"));
					originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(posDetail.imagePath));
				}
				// Set even when the camera is cancelled, so the reload keeps the same row marked.
				isCameraCalled = true;
				new GetItems().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Filters allItemsList by the current spinner positions in the background, then rebuilds the
	 * list adapter on the main thread and marks one row.
	 */
	private class GetItems extends AsyncTask<Void,Void,ArrayList<Object>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> itmGridList = new ArrayList<Object>();
			try{
				String catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;

				// With CATALL, the shared list itself is returned without a copy.
				if (catCode.equals("CATALL")) {
					itmGridList = allItemsList;
				} else {
					String subCatCode = subCatDOList.get(spnrSubCategory.getSelectedItemPosition()).subCategoryCode;

					for (Object itmObj : allItemsList) {
						UnloadGoodProductDO tempDO = (UnloadGoodProductDO) itmObj;

						// For example, with category C and SUBCATALL, every item whose category is
						// C is kept; with a specific sub-category S, an item must match both C and
						// S.
						if (subCatCode.equals("SUBCATALL")) {
							if (tempDO.categoryCode.equals(catCode)) {
								itmGridList.add(itmObj);
							}
						} else {
							if (tempDO.categoryCode.equals(catCode) && tempDO.subCategoryCode.equals(subCatCode)) {
								itmGridList.add(itmObj);
							}
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			}
			return itmGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);

			if(result != null && !result.isEmpty()){
				// One flag per row; exactly one row is marked when a row is chosen, and none when
				// a search finds no match in the result.
				boolean[] isClicked = new boolean[result.size()];
				tvNoRecords.setVisibility(View.GONE);
				if(searchDO != null && isItemSearched){
					// If the searched item is not in the result, nothing is marked and
					// selectedItem keeps its previous value.
					for (int i = 0; i < result.size(); i++) {
						UnloadGoodProductDO tempDO = (UnloadGoodProductDO) result.get(i);
						if(tempDO.itemNumber.equals(searchDO.itemNumber)){
							selectedItem = i;
							isClicked[i] = true;
							break;
						}
					}
					isItemSearched = false;
				}else if(isCameraCalled){
					isClicked[selectedItem] = true;
					isCameraCalled =false;
				}else{
					selectedItem = 0;
					isClicked[0] = true;
				}

				mAdapter = new GridAdaptor(getApplicationContext(),
						"frmCustomerItemImage", R.layout.list_cust_itm_img, result, isClicked);
				lvItems.setAdapter(mAdapter);
				mAdapter.setRecentIndex(selectedItem);
			}else{
				// -1 marks that no row is available to the view-picture button.
				selectedItem = -1;
				tvNoRecords.setVisibility(View.VISIBLE);
				lvItems.setAdapter(null);
			}

			progBar.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Loads every item available to the customer once, behind a blocking progress dialog, and then
	 * tells allItemHandler whether anything was found.
	 */
	public class FetchAllItems extends AsyncTask<Void,Void,Void>{
		CustomProgDialog progDialog = new CustomProgDialog(CustomerItemImageActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog.setMessage(getString(R.string.msg_pls_wait)); 
			progDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Selects items that belong to any of the user's item groups or are flagged as
				// available for all, in item sequence order.
				String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE (ItemMaster.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) ORDER BY ItemMaster.ItemSequence";
				// The group number list from Global replaces the placeholder text inside the
				// quoted IN list.
				query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				allItemsList = getCustItmImgList("", query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progDialog.dismiss();					
				// If the query failed and allItemsList is null, this throws, and the catch below
				// leaves the category spinner unfilled.
				if(allItemsList.isEmpty()){
					allItemHandler.sendEmptyMessage(0);
				}else{
					allItemHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Closes the screen; System.gc in finally runs even if finish throws.
	 */
	private void back(){
		try{
			finish();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			System.gc();
		}

	}
}
