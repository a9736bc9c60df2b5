/*
 * Shows the current customer's items in a list filtered by a category spinner and a subcategory
 * spinner, and lets the user open an item's pictures or jump to an item found by search.
 * onCreateView builds the views, and FetchAllItems loads every item for the customer's item groups
 * into the static allItemsList in the background. Its handler message then fills the category
 * spinner. A category pick rebuilds the subcategory spinner, and a subcategory pick runs GetItems,
 * which filters allItemsList off the main thread and installs a GridAdaptor. The search and camera
 * results come back through onActivityResult, which uses flags so the next GetItems run highlights
 * the right row.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.seltator.zoom.activities.SearchItemActivity;
import com.seltator.zoom.activities.ViewItemImageActivity;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.ItemPromotionService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class SitePictureFragment extends Fragment implements View.OnClickListener 
{
	
	private Button btnCancel;
	private Button btnItmSearch;
	private Button btnViewPic;
	private TextView tvCustName;
	private TextView tvCustPayType;
	private TextView tvNoRecords;
	private Spinner spnrCategory;
	private Spinner spnrSubCategory;
	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	private ArrayList<ItemSubcategoryDO> subCatDOList = new ArrayList<ItemSubcategoryDO>();
	private ItemPromotionService itemSevice;
	private Utility util = null;
	private ListView lvItems;
	private GridAdaptor mAdapter;
	private GetItems getItems;
	private ProgressBar progBar;
	/**
	 * Static, so every instance of the fragment shares it. It holds the unfiltered items that each
	 * GetItems run filters, and onDestroy sets it to null.
	 */
	public static ArrayList<Object> allItemsList = new ArrayList<Object>();
	private ItemMasterDO searchDO = null;
	private Handler allItemHandler;
	/**
	 * Row index into the current adapter's list, used by the view-picture button and the camera
	 * result. It is set to -1 when the filter yields no rows.
	 */
	public static int selectedItem = 0;
	/**
	 * Position in subCatDOList whose code equals subCat. It is recomputed by every
	 * getSubCateogryList call and applied after a search.
	 */
	private int subCatIndex = 0;
	private String subCat = "0";
	private LinearLayout footerLayout2;
	private int persistCategory = 0;
	/**
	 * Set by a search result so the next subcategory selection jumps to subCatIndex instead of
	 * starting GetItems.
	 */
	private boolean isComingFromSearch = false;
	/**
	 * Tells the next GetItems result to highlight the row whose itemNumber matches searchDO.
	 */
	private boolean isItemSearched = false;
	/**
	 * Tells the next GetItems result to keep the current selectedItem rather than resetting it to
	 * row 0.
	 */
	private boolean isCameraCalled = false;
	SpinnerAdapter catAdapter;
	SpinnerAdapter subCatAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		View v = inflater.inflate(R.layout.fragment_sitepicture, container, false);
		Utility.writeAppLog("CustomerItemImage : Start");
		ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");
		getItems = new GetItems();
		
		try 
		{
			
			// Replaced with a fresh empty list before initComponents, so the isEmpty check there
			// starts FetchAllItems on this path.
			allItemsList = new ArrayList<Object>();
			initComponents(v);
			setListners();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		return v; 
	}
	
	private void initComponents(View v) throws Exception
	{
		
		util = new Utility();
		footerLayout2 = (LinearLayout)v.findViewById(R.id.footerLayout2);
		btnItmSearch = (Button)v.findViewById(R.id.btnItmSearch);
		btnItmSearch.setOnClickListener(this);
		btnCancel = (Button)v.findViewById(R.id.btnCustItmImgCancel);
		btnCancel.setOnClickListener(this);
		btnViewPic = (Button)v.findViewById(R.id.btnViewPic);
		btnViewPic.setOnClickListener(this);
		tvNoRecords = (TextView)v.findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		
		progBar = (ProgressBar)v.findViewById(R.id.progBar);
		tvCustName = (TextView)v.findViewById(R.id.tvCustNameNo);
		tvCustPayType = (TextView)v.findViewById(R.id.tvCustPayType);
		spnrCategory = (Spinner)v.findViewById(R.id.spnrCategory); 
		spnrSubCategory = (Spinner)v.findViewById(R.id.spnrSubCategory);
		lvItems = (ListView)v.findViewById(R.id.lvCustItmImg);
		// Adding a header makes the ListView wrap every adapter in a HeaderViewListAdapter, which
		// is why later code casts getAdapter() to that type and unwraps it.
		lvItems.addHeaderView(getHeaderView());
		
		allItemHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 1 (items were found) fills the category spinner. FetchAllItems
				// sends 0 when nothing loaded, and no branch handles 0, so the spinner stays empty
				// then.
				if(msg.what == 1){
					catAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, getCategoryList(),getResources().getInteger(R.integer.spinnerTextSize));
					spnrCategory.setAdapter(catAdapter);
					spnrCategory.setSelection(persistCategory);
				}
			}
		};
		
		// In landscape the footer is cleared and refilled with only the cancel and view-picture
		// buttons, each with 10 px padding.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			footerLayout2.removeAllViews();
			btnCancel.setPadding(10, 10, 10, 10);
			footerLayout2.addView(btnCancel);
			btnViewPic.setPadding(10, 10, 10, 10);
			footerLayout2.addView(btnViewPic);
		}
		
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber+"-"+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// parseInt throws NumberFormatException on a non-numeric pay type, and that exception
		// lands in the catch in onCreateView.
		tvCustPayType.setText(util.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().getPayMentType()), 13));
		
		if(allItemsList.isEmpty()){
			new FetchAllItems().execute();
		}
		else
			allItemHandler.sendEmptyMessage(1);

	}
	
	private void setListners()
	{
		spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,	int position, long id) 
			{
				
				try 
				{
					// Index 0 of categoryDOList is the synthetic "All" entry added by
					// getCategoryList. Choosing it loads its subcategories and starts GetItems
					// right away, which returns every item.
					if(categoryDOList.get(position).categoryCode.equals("CATALL"))
					{
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, getSubCateogryList(categoryDOList.get(0)), getResources().getInteger(R.integer.spinnerTextSize));
						spnrSubCategory.setAdapter(subCatAdapter);
						
						new GetItems().execute();
						
					}
					else
					{
						ArrayList<String> subList = getSubCateogryList(categoryDOList.get(position));
						if(subList.isEmpty())
							lvItems.setAdapter(null);
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, subList, getResources().getInteger(R.integer.spinnerTextSize));
						spnrSubCategory.setAdapter(subCatAdapter);
					}
					
					
				} catch (Exception e) 
				{
					e.printStackTrace();
					Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(getActivity(),getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
				}
								
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
		});
		
		spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) 
			{
				try
				{
					
					
					// The list can still hold the previous result's adapter. Refreshing it before
					// refiltering keeps the rows on screen in step with their data.
					if ( lvItems.getAdapter() != null )
					{
						GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
						if ( temp != null )
						{
							temp.notifyDataSetChanged();
						}
					}
					
					// After a search the first selection event comes from the rebuilt adapter. It
					// moves the spinner to the searched subcategory, whose own selection event
					// then loads the items.
					if ( isComingFromSearch )
					{
						spnrSubCategory.setSelection(subCatIndex);
						isComingFromSearch = false;
					}
					else
					{
						// The two tests together start a new task whenever the current one is not
						// RUNNING, so PENDING or FINISHED tasks are replaced. An AsyncTask can run
						// only once, so a new instance is made each time.
						if(getItems.getStatus() == AsyncTask.Status.FINISHED || getItems.getStatus() != AsyncTask.Status.RUNNING )
						{
							getItems = new GetItems();
							getItems.execute();
						}
					}
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(getActivity(),getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
		});
		
	}
	
	
	/**
	 * Returns descriptions for the spinner with "All" first. It also rebuilds subCatDOList, whose
	 * index 0 is the matching SUBCATALL entry, so a spinner position can be looked up in
	 * subCatDOList.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO)
	{
		ArrayList<String> subCatList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		String query = getString(R.string.query_subCategory);
		// The category code is concatenated into the SQL text, followed by a closing quote and the
		// sort on SubCategorySequence.
		query = query + itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
		ItemSubcategoryDO tmpSubCatDO = new ItemSubcategoryDO();
		tmpSubCatDO.subCategoryCode = "SUBCATALL";
		tmpSubCatDO.subCategoryDesc = "All";
		
		subCatDOList.add(tmpSubCatDO);
		subCatList.add(tmpSubCatDO.subCategoryDesc);
		
		ArrayList<Object> objList = itemSevice.getItemSubCategories(query);
		
		for(int i=0;i<objList.size();i++)
		{ 
			ItemSubcategoryDO tmpSubCatDO1 = (ItemSubcategoryDO) objList.get(i);
			// A subcategory already in subCatDOList, as judged by equals, is not added twice, but
			// its description is still added to the spinner list.
			if(!subCatDOList.contains(tmpSubCatDO1))
				subCatDOList.add(tmpSubCatDO1);
			subCatList.add(tmpSubCatDO1.subCategoryDesc);
		}
		
		// With the default subCat of "0", the index stays 0 ("All") unless some subcategory code
		// is literally "0". After a search it points to the searched item's subcategory.
		subCatIndex = 0;
		for( ItemSubcategoryDO subObject : subCatDOList )
		{
			if ( subObject.subCategoryCode.equals(subCat) )
			{
				subCatIndex = subCatDOList.indexOf(subObject);
				break;
			}
		}
		return subCatList;
	}
	

	@Override
	public void onClick(View v) 
	{
		
		switch (v.getId()) 
		{
		case R.id.btnCustItmImgCancel:
			back();
			break;
		case R.id.btnViewPic:		
			try
			{
				String custNum = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
				// The wrapped GridAdaptor's list and selectedItem pick the row. An empty result
				// leaves no adapter and selectedItem at -1, and the resulting exception is caught
				// below.
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
				if ( temp != null )
				{
				    ArrayList<Object> tempList = (ArrayList<Object>) temp.getOBJlist();
						UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) tempList.get(selectedItem);
						String itemNum = unloadGoodProductDO.itemNumber;				
							// The picture folder is external storage, then the package name, then
							// the customer number. It is passed to the viewer together with the
							// item and customer numbers.
							String imageDirPath = Environment.getExternalStorageDirectory()+ File.separator+ getActivity().getPackageName()+ File.separator + custNum; 
							Intent viewItemImageIntent = new Intent(getActivity(), ViewItemImageActivity.class);
							viewItemImageIntent.putExtra("IN_ItemNum", itemNum);
							viewItemImageIntent.putExtra("IN_CustNum",custNum);
							viewItemImageIntent.putExtra("IN_ItemName", unloadGoodProductDO.itemDescription);
							viewItemImageIntent.putExtra("IN_ImageDirPath", imageDirPath);
							startActivity(viewItemImageIntent);
				}	
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		case R.id.btnItmSearch:			
			
			Intent intent = new Intent(getActivity().getApplicationContext(),SearchItemActivity.class);
			intent.putExtra("category", "");
			intent.putExtra("subcategory", "");
			// Request code 77 is matched in onActivityResult to apply the searched item.
			startActivityForResult(intent, 77);
			
			break;
		}
	}
	
	private View getHeaderView()
	{
		View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_cust_itm_img, null);
		view.setBackgroundResource(R.drawable.table_head);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_num )).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_num )).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_desc )).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_desc )).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		
		return view;
	}
	
	
	/**
	 * Appends "All" and then each queried category to categoryDOList, so spinner position p maps
	 * to categoryDOList.get(p) when the list starts empty.
	 */
	private ArrayList<String> getCategoryList(){
		ArrayList<String> catList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);
		
		ArrayList<Object> objList = itemSevice.getItemCategories(query);
		
		int size = objList.size();
		
		ItemCategoryDO tmpCatDO = new ItemCategoryDO();
		tmpCatDO.categoryCode = "CATALL";
		tmpCatDO.categoryDesc = "All";
		tmpCatDO.categorySequence = "";
		categoryDOList.add(tmpCatDO);
		catList.add(tmpCatDO.categoryDesc);
		
		for(int i=0 ; i <size;i++){
			
			ItemCategoryDO tmpCatDO1 = (ItemCategoryDO) objList.get(i);
			categoryDOList.add(tmpCatDO1);
			catList.add(tmpCatDO1.categoryDesc);
		}
		
		
		return catList;
	}
	
	/**
	 * This method get All items for stock
	 * @param query
	 * @return ArrayList<Object> of UnloadGoodProductDO
	 */
	private ArrayList<Object> getCustItmImgList(String subCatCode, String query)
	{
		// Returns null if getGoodProducts throws before the result list is created. A non-empty
		// subCatCode overwrites each item's subCategoryCode, and FetchAllItems passes "" so the
		// stored codes are kept.
		ItemPromotionService itemPromotionService = null;
		ArrayList<Object> tempList = null;
		ArrayList<Object> custItmImgList = null;
		
		try
		{
			itemPromotionService = new ItemPromotionService();
			tempList = itemPromotionService.getGoodProducts(query);
			custItmImgList = new ArrayList<Object>();
			for ( Object object : tempList )
			{
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO) object;
				if ( subCatCode.length() > 0 )
				{
					unloadGoodProductDO.subCategoryCode = subCatCode;
				}
				custItmImgList.add(unloadGoodProductDO);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return custItmImgList;
	}
	
	
	private class GetItems extends AsyncTask<Void, Void, ArrayList<Object>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progBar.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> itmGridList = new ArrayList<Object>();
			try
			{
					// Spinner positions are translated through categoryDOList and subCatDOList,
					// which line up with the spinner entries by index.
					String catCode = categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
					if(catCode.equals("CATALL")){
						// The "All" category hands back the shared allItemsList object itself,
						// with no filtering.
						itmGridList = allItemsList;
					}
					else
					{
						
						String subCatCode = subCatDOList.get(spnrSubCategory.getSelectedItemPosition()).subCategoryCode;
						for(Object itmObj : allItemsList)
						{
							UnloadGoodProductDO tempDO = (UnloadGoodProductDO) itmObj;
							// SUBCATALL matches on category alone. Otherwise both codes must
							// match: for category C1 and subcategory S2, only items with C1 and S2
							// are kept.
							if(subCatCode.equals("SUBCATALL")){
								if(tempDO.categoryCode.equals(catCode))
									itmGridList.add(itmObj);
							}
							else
							{
								if(tempDO.categoryCode.equals(catCode) && tempDO.subCategoryCode.equals(subCatCode))
									itmGridList.add(itmObj);
							}
							
						}
					}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			}
			return itmGridList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) 
		{
			super.onPostExecute(result);
			if(result!=null && !result.isEmpty())
			{	
				// One flag per row, of which at most one is set, marks the highlighted row for
				// GridAdaptor.
				boolean[] isClicked = new boolean[result.size()];
				tvNoRecords.setVisibility(View.GONE);
				if(searchDO!=null && isItemSearched){
					
					// Example: if the searched item is at result index 3, selectedItem becomes 3
					// and isClicked[3] is set. If no row matches, selectedItem keeps its old value
					// and no row is flagged.
					for(int i=0;i<result.size();i++){
						UnloadGoodProductDO tempDO = (UnloadGoodProductDO)result.get(i);
						if(tempDO.itemNumber.equals(searchDO.itemNumber)){
							selectedItem=i;
							isClicked[i] = true;
							break;
						}
					}
					isItemSearched=false;
				}
				else
				{
					if(isCameraCalled)
					{
						// After a camera return the previous selectedItem is kept and highlighted.
						isClicked[selectedItem] = true;
						isCameraCalled = false;
					}
					else
					{
						selectedItem=0;
						isClicked[0] = true;
					}
				}
				mAdapter = new GridAdaptor(getActivity(), "frmCustomerItemImage", R.layout.list_cust_itm_img, result, isClicked);
				lvItems.setAdapter(mAdapter);
				mAdapter.setRecentIndex(selectedItem);
			}
			else
			{
				selectedItem=-1;
				tvNoRecords.setVisibility(View.VISIBLE);
				lvItems.setAdapter(null);
				
			}
			progBar.setVisibility(View.GONE);
		}
		
	}
	
	private void back()
	{
		// Cancel only requests garbage collection here; it does not close the screen.
		System.gc();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("CustomerItemImage : End");
		// The next instance starts with the fresh list created in onCreateView.
		allItemsList=null;
	}
	
	public class FetchAllItems extends AsyncTask<Void, Void, Void>{
		/**
		 * The dialog is built from getActivity() when the task object is created, so the fragment
		 * must be attached at that moment.
		 */
		CustomProgDialog progD = new CustomProgDialog(getActivity());
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progD.setMessage(getString(R.string.msg_pls_wait));
			progD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				
		    	 // Selects items that either belong to one of the customer's item groups or are
		    	 // flagged ITemAvailableForAll = 1, in ItemSequence order. The placeholder sits
		    	 // inside single quotes in the IN clause.
		    	 String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE (ItemMaster.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) ORDER BY ItemMaster.ItemSequence";
				 query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				 allItemsList = getCustItmImgList("", query);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				progD.dismiss();
				
				// A null allItemsList throws here and is caught below, which leaves the categories
				// unfilled.
				if(allItemsList.isEmpty())
					allItemHandler.sendEmptyMessage(0);
				else
					allItemHandler.sendEmptyMessage(1);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == 77 )
		{
			if ( resultCode == Activity.RESULT_OK )
			{
				//update/populate searched item at its category
				searchDO = (ItemMasterDO)data.getSerializableExtra("searchedItemDO");
				// If no category matches the searched item, index 0 ("All") and an empty
				// ItemCategoryDO are used.
				int catIndex = 0;
				ItemCategoryDO catDO = new ItemCategoryDO();
				for(int i=0; i<categoryDOList.size(); i++)
		        {
		        	if(categoryDOList.get(i).categoryCode.equals(searchDO.categoryCode))
		        	{
		        		catIndex = i;
		        		System.out.println("Searched Category:::::::"+categoryDOList.get(i).categoryCode);
		        		catDO = categoryDOList.get(i);
		        		break;
		        	}
		        }
				// Setting subCat before the subcategory list is rebuilt makes getSubCateogryList
				// set subCatIndex to the searched subcategory.
				subCat = searchDO.subcategoryCode;
				isComingFromSearch = true;
				isItemSearched = true;
				
				// Selecting the position that is already selected does not fire onItemSelected, so
				// the subcategory adapter is rebuilt directly. A different position goes through
				// the category listener instead.
				if ( catIndex == spnrCategory.getSelectedItemPosition() )
				{
					subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, getSubCateogryList(catDO), getResources().getInteger(R.integer.spinnerTextSize));
					spnrSubCategory.setAdapter(subCatAdapter);
				}
				else
				{
					spnrCategory.setSelection(catIndex, true);
				}
			}
		}
		else if(requestCode == Constant.CAMERA_REQUEST)
		{
			// The list elements here are read as UnloadGoodProductDO and the camera extra "data" as a
			// Bitmap. A wrong type throws ClassCastException into the catch.
			try 
			{
				if (resultCode == Activity.RESULT_OK) {
			        GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
			        ArrayList<Object> tempList = (ArrayList<Object>) temp.getOBJlist();
			        UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)tempList.get(selectedItem);
			        // The relative path joins "mnt/sdcard/", the package name and the item
			        // description plus ".jpg". An existing file of that name is replaced.
			        String imagePath = "mnt/sdcard/" + getActivity().getApplicationContext().getPackageName() + "/" + unloadGoodProductDO.itemDescription + ".jpg";

			        Bitmap originalBitmap = (Bitmap) data.getExtras().get("data");
			        FileOutputStream imageOut = new FileOutputStream(imagePath);
			        try {
			        	originalBitmap.compress(
							Bitmap.CompressFormat.JPEG,
							100,
							imageOut);
			        } finally {
			        	// The stream is closed even if compress throws, which keeps the file
			        	// handle from leaking.
			        	imageOut.close();
			        }
				}
				// This runs whatever the result code is, so the reload keeps the row the picture
				// was taken for as the selection.
				isCameraCalled = true;
				new GetItems().execute();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}	
	}

}
