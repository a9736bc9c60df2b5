/*
 * Shows the current customer's items in a list that can be filtered by category and subcategory
 * spinners and by a search box, and opens a picture viewer for the highlighted item. When the view
 * is created, FetchAllItems loads every item the customer may see into the static allItemsList in
 * the background. It then signals allItemHandler, which fills the category spinner. Picking a
 * category fills the subcategory spinner, and picking a subcategory runs GetItems. GetItems
 * narrows allItemsList into itemArray and rebuilds the list adapter, marking the row at the static
 * selectedItem. Search results and camera results come back through onActivityResult and are fed
 * into the same spinner and GetItems path.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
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

public class CustomerItemImageFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Adapters for the two spinners, rebuilt each time their lists are reloaded.
	 */
	SpinnerAdapter catAdapter, subCatAdapter;
	private Utility util = null;
	
	private ListView lvItems;
	private Spinner spnrCategory, spnrSubCategory;
	private Button btnCancel;
	private Button btnViewPic;
	private ProgressBar progBar;
	
	private TextView tvCustName;
	private TextView tvCustPayType;
	private TextView tvNoRecords;
	
	/**
	 * Read by spinner position in the selection listener and in GetItems, so its order must follow
	 * the category spinner rows, starting with the "All" placeholder.
	 */
	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	/**
	 * Replaced by each getSubCateogryList call; GetItems reads it by the subcategory spinner's
	 * position.
	 */
	private ArrayList<ItemSubcategoryDO> subCatDOList = new ArrayList<ItemSubcategoryDO>();
	
	private ItemMasterDO searchDO = null;
	
	/**
	 * Subcategory spinner position to restore after a search result; getSubCateogryList computes
	 * it from subCat.
	 */
	private int subCatIndex = 0;
	/**
	 * Subcategory code that getSubCateogryList looks for when computing subCatIndex;
	 * onActivityResult sets it from the searched item.
	 */
	private String subCat = "0";
	private int persistCategory = 0;
	
	/**
	 * Set by a search result so the next subcategory selection only restores subCatIndex and does
	 * not start GetItems itself.
	 */
	private boolean isComingFromSearch = false;
	/**
	 * Tells GetItems to highlight the searched item instead of the first row; GetItems clears it
	 * after one use.
	 */
	private boolean isItemSearched = false;
    private boolean isCameraCalled = false;		//Flag set when the Activity requests for Camera activity.
	/**
	 * Kept so onDestroyView can cancel the load and close its dialog.
	 */
	private FetchAllItems fetchAllItems;
 	
	private ItemPromotionService itemSevice;
	
	private LinearLayout footerLayout2;

	private GridAdaptor mAdapter;
	private GetItems getItems;
	
	LinearLayout attendanceLayout;
	
	RelativeLayout rltBox;
	ImageButton btnBoxVisible;
	boolean rltMainBoxIsVisible = true;
	
	private SearchView.OnQueryTextListener queryTextListener;
	
	/**
	 * Static, so it is shared by every instance of this fragment; onDestroy sets it to null and
	 * onCreateView replaces it with an empty list.
	 */
	public static ArrayList<Object> allItemsList = new ArrayList<Object>();
    /**
     * Index into the adapter's item list, not counting the header row. It is set to -1 when no
     * row is highlighted, as after a search or when the filtered list is empty.
     */
    public static int selectedItem = 0;
    private Handler allItemHandler;
    
    private SearchView searchView = null;
    
    /**
     * The list GetItems produced last; search filters this list, not allItemsList, so a search
     * stays within the chosen category and subcategory.
     */
    public ArrayList<Object> itemArray = null;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_customer_item_image, container, false);
		Utility.writeAppLog("CustomerItemImage : Start");
		ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");
		 rltBox = (RelativeLayout) v.findViewById(R.id.rltBox);
		attendanceLayout = (LinearLayout) v.findViewById(R.id.attendanceLayout);
		btnBoxVisible = (ImageButton) v.findViewById(R.id.btnBoxVisible);
		
		// Hides or shows both the customer box and the attendance layout together, using
		// rltMainBoxIsVisible to remember which state is current.
		btnBoxVisible.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rltMainBoxIsVisible) {
					rltMainBoxIsVisible = false;
					rltBox.setVisibility(View.GONE);
					attendanceLayout.setVisibility(View.GONE);
				} else {
					rltMainBoxIsVisible = true;
					rltBox.setVisibility(View.VISIBLE);
					attendanceLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Starts in the PENDING state, so the status check in the subcategory listener allows the
		// first load.
		getItems = new GetItems();
		try {
			// The list is replaced before initComponents checks it, so the empty-list branch there
			// starts FetchAllItems on each view creation.
			allItemsList = new ArrayList<Object>();
			initComponents(v);
			setListners();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
			Utility.showException(getActivity(),
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}
		
		return v;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}
	
	private void initComponents(View v) throws Exception
	{
		util = new Utility();
		footerLayout2 = (LinearLayout) v.findViewById(R.id.footerLayout2);

		btnCancel = (Button) v.findViewById(R.id.btnCustItmImgCancel);
		btnCancel.setOnClickListener(this);

		btnViewPic = (Button) v.findViewById(R.id.btnViewPic);
		btnViewPic.setOnClickListener(this);

		tvNoRecords = (TextView) v.findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);

		progBar = (ProgressBar) v.findViewById(R.id.progBar);

		tvCustName = (TextView) v.findViewById(R.id.tvCustNameNo);
		tvCustPayType = (TextView) v.findViewById(R.id.tvCustPayType);
		
		spnrCategory = (Spinner) v.findViewById(R.id.spnrCategory);
		spnrSubCategory = (Spinner) v.findViewById(R.id.spnrSubCategory);
		
		lvItems = (ListView)v.findViewById(R.id.lvCustItmImg);
		// Because a header is added, the ListView wraps every adapter it is given in a
		// HeaderViewListAdapter; code that reads the adapter back unwraps it for that reason.
		lvItems.addHeaderView(getHeaderView());
		
		//Handler for the list of data fetched from all records
		allItemHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Message 1 means allItemsList holds items. The category adapter is built here on
				// the main thread, and setting it fires the category selection listener, which
				// continues the load.
				if(msg.what == 1)
				{
					 catAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, getCategoryList());
					 spnrCategory.setAdapter(catAdapter);
					 spnrCategory.setSelection(persistCategory);
				}
			}
		};
		
		// Shown as "number-name" of the customer held by TransactionalDO.
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		// The pay type must parse as an integer; a NumberFormatException is thrown up to
		// onCreateView, which catches it and shows the exception message.
		tvCustPayType.setText(util.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().getPayMentType()),13));
		
		//Fetch all the items available when the List is empty.
		if(allItemsList.isEmpty())
			(fetchAllItems = new FetchAllItems()).execute();
		else
		{
			// Items are already loaded, so the category spinner is filled at once without a
			// background fetch.
			allItemHandler.sendEmptyMessage(1);
		}
		
	}
	
	private void setListners()
	{
		spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					
					// Index 0 of categoryDOList is the "All" placeholder from getCategoryList, so
					// the subcategory query is run with its "CATALL" code. GetItems is started
					// directly because GetItems ignores the subcategory when "All" categories are
					// chosen.
					if(categoryDOList.get(position).categoryCode.equals("CATALL"))
					{
						/********************* for all categories fetch sub categories based on zero index category ***************************/
						//SET SUB CATEGORY
						subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, getSubCateogryList(categoryDOList.get(0)));
						spnrSubCategory.setAdapter(subCatAdapter);
						new GetItems().execute();
					}
					else
					{
						/******************** for specific category selection fetch sub categories for that category ***********************/
							//SET SUB CATEGORY
							ArrayList<String> subList = getSubCateogryList(categoryDOList.get(position));
							// With no subcategories the list is cleared. The spinner still gets an
							// adapter, whose first row is the "All" placeholder.
							if(subList.isEmpty())
							{	
								lvItems.setAdapter(null);//if no sub category avilable for the category then set not available in the list 
							}
							subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, subList);
							spnrSubCategory.setAdapter(subCatAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+Utility.getStackTrace(e)+";");
					Utility.showException(getActivity(), 
							getResources().getString(R.string.msg_exception), 
							Utility.getStackTrace(e));
				}	
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		spnrSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					
					// Refreshes the adapter currently shown, unwrapping it from the header
					// wrapper, before a new load replaces it.
					if(lvItems.getAdapter() != null)
					{
						GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
						if(temp != null)
							temp.notifyDataSetChanged();
					}
					
					// After a search result, this selection only moves the spinner to the saved
					// subcategory. If that changes the position, the listener is called again with
					// the flag cleared, and that call loads the items.
					if(isComingFromSearch)
					{
						spnrSubCategory.setSelection(subCatIndex);
						isComingFromSearch = false;
					}
					else if(getItems.getStatus() == AsyncTask.Status.FINISHED || getItems.getStatus() != AsyncTask.Status.RUNNING)
					{
						
						getItems = new GetItems();
						getItems.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+Utility.getStackTrace(e)+";");
					Utility.showException(getActivity(), 
							getResources().getString(R.string.msg_exception), 
							Utility.getStackTrace(e));
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.pos_search_menu, menu);
		
		MenuItem searchItem = menu.findItem(R.id.action_search);
	    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
	    

	    if (searchItem != null) {
	       searchView = (SearchView) searchItem.getActionView();
	    }
	       
	    
	    
	    if (searchView != null) {
	        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity()
	                .getComponentName()));

	        // Each text change filters the current list right away; submitting only logs the
	        // query.
	        queryTextListener = new SearchView.OnQueryTextListener() {
	            @Override
	            public boolean onQueryTextChange(String newText) {
	                Log.i("onQueryTextChange", newText);
	                search(newText);

	                return true;
	            }

	            @Override
	            public boolean onQueryTextSubmit(String query) {
	                Log.i("onQueryTextSubmit", query);

	                return true;
	            }
	        };
	        searchView.setOnQueryTextListener(queryTextListener);
	    }

	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	        // Returning false leaves the search item to its default handling so the SearchView can
	        // expand.
	        case R.id.action_search:
	        	return false;
	        default:
	        	// Reattaches the filter listener before handing the item to the superclass.
	        	searchView.setOnQueryTextListener(queryTextListener);
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public void search(String prefix)
	{
		if(itemArray != null)
		{
			// The match ignores case and looks for the text anywhere in the description or item
			// number. For example, "cola" matches "Diet Cola". An empty prefix matches every item.
			// The method does nothing until GetItems has set itemArray.
			prefix = prefix.toLowerCase();
			ArrayList<Object> refinedList = new ArrayList<Object>();
			int size = itemArray.size();
			try 
			{  
				for(int i=0;i<size;i++)
					{
						UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)itemArray.get(i);
						String value = unloadGoodProductDO.itemDescription.toLowerCase();
						String value1 = unloadGoodProductDO.itemNumber.toLowerCase();
					   if ((value.startsWith(prefix) || value.indexOf(prefix) >= 0) ||
							   (value1.startsWith(prefix) || value1.indexOf(prefix) >= 0)) {
						   refinedList.add(unloadGoodProductDO);
					   }
					}
					//update data in adapter and refresh the list view
					boolean[] isClicked = new boolean[refinedList.size()];		
					// After a search no row is highlighted, and every isClicked entry stays false.
					selectedItem = -1;
					mAdapter = new GridAdaptor(getActivity(), "frmCustomerItemImage",R.layout.list_cust_itm_img, refinedList, isClicked);		
					// Any exception, such as an element that is not an UnloadGoodProductDO, is
					// printed and the list is left as it was.
					lvItems.setAdapter(mAdapter);
				    mAdapter.notifyDataSetChanged();
			}
			 catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}

	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO)
	{
		ArrayList<String> subCatList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		
		// The SQL is the string resource followed by the category code, a closing quote and the
		// sort clause, so the resource must end just where the code belongs.
		String query = getString(R.string.query_subCategory) + itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		int i;
		subCatDOList = new ArrayList<ItemSubcategoryDO>();
		// An "All" entry with code "SUBCATALL" is always row 0; GetItems treats that code as "no
		// subcategory filter".
		ItemSubcategoryDO tmpSubCatDO=new ItemSubcategoryDO();
		tmpSubCatDO.subCategoryCode="SUBCATALL";
		tmpSubCatDO.subCategoryDesc="All";
		subCatDOList.add(tmpSubCatDO);
		subCatList.add(tmpSubCatDO.subCategoryDesc);
		ArrayList<Object> objList = itemSevice.getItemSubCategories(query);
		for(i=0; i<objList.size(); i++)
		{
			tmpSubCatDO=(ItemSubcategoryDO)objList.get(i); 
			// A subcategory object already in subCatDOList is not added again, but its description
			// is still added to the spinner list.
			if (!subCatDOList.contains(tmpSubCatDO)) {
				subCatDOList.add(tmpSubCatDO);
			}
			subCatList.add(tmpSubCatDO.subCategoryDesc);
		}
		// Keeps the saved position inside the new list. For example, with only the "All" row the
		// size is 1, so the index becomes 0.
		subCatIndex = Math.min(subCatIndex, subCatList.size() - 1);
		
		// If subCat matches a loaded code, its position replaces the clamped index. For example, a
		// code at position 2 gives subCatIndex 2; the default "0" only matches a subcategory with
		// that code.
		for(ItemSubcategoryDO subObject : subCatDOList)
		{
			if(subObject.subCategoryCode.equals(subCat))
			{
				subCatIndex = subCatDOList.indexOf(subObject);
				break;
			}
		}
		return subCatList;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The cancel button only calls back, which requests garbage collection.
		case R.id.btnCustItmImgCancel:
			back();
			break;
		case R.id.btnViewPic:				
			try 
			{
				String custNum = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
				// Uses selectedItem as an index into the unwrapped adapter's own list, so the
				// header row is not counted. Any exception, such as when the list has no adapter,
				// is printed and no activity is started.
				GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
				if(temp != null)
				{
					ArrayList<Object> tempList = (ArrayList<Object>)temp.getOBJlist();
					UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)tempList.get(selectedItem);
					String itemNum = unloadGoodProductDO.itemNumber;
					// The viewer is given the folder at external storage/package name/customer
					// number, so each customer's pictures are kept in a separate folder.
					String imageDirPath = Environment.getExternalStorageDirectory() + File.separator + getActivity().getPackageName() + File.separator + custNum;
					
					Intent viewItemImageIntent = new Intent(getActivity(), ViewItemImageActivity.class);
					viewItemImageIntent.putExtra("IN_ItemNum", itemNum);				
					viewItemImageIntent.putExtra("IN_CustNum", custNum);
					viewItemImageIntent.putExtra("IN_ItemName", unloadGoodProductDO.itemDescription);
					viewItemImageIntent.putExtra("IN_ImageDirPath", imageDirPath);
					startActivity(viewItemImageIntent);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
				
			break;
		
		
		}
	}	
	
	
	private View getHeaderView()
	{
		// Uses the same row layout as the items so the header columns line up with the rows, with
		// bold black text on the slider background colour.
		View view = (LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_cust_itm_img, null));
		view.setBackgroundResource(R.color.slider_background);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_num)).setTextColor(Color.BLACK); 
		((TextView)view.findViewById(R.id.tv_cust_itm_img_num)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_desc)).setTextColor(Color.BLACK);
		((TextView)view.findViewById(R.id.tv_cust_itm_img_desc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		
		return view;
	}
	
	/* Get the Distinct Category available for the Items */
	private ArrayList<String> getCategoryList()
	{
		ArrayList<String> catList = new ArrayList<String>();
		itemSevice = new ItemPromotionService();
		
		String query = getString(R.string.query_cateogry);
		
		ArrayList<Object> objList = itemSevice.getItemCategories(query);
		
		int size = objList.size();
		
		// The "All" placeholder with code "CATALL" goes first, ahead of the database rows; the
		// category listener and GetItems test for that code.
		ItemCategoryDO tmpCatDO=new ItemCategoryDO();
		tmpCatDO.categoryCode="CATALL";
		tmpCatDO.categoryDesc="All";
		tmpCatDO.categorySequence="";
		categoryDOList.add(tmpCatDO);
		catList.add(tmpCatDO.categoryDesc);
		
		for(int i=0; i<size; i++)
		{
			tmpCatDO=(ItemCategoryDO)objList.get(i); 
			categoryDOList.add(tmpCatDO);
			catList.add(tmpCatDO.categoryDesc);
		}
		
		return catList;
	}
	

	/**
	 * get Items which are to be shown as per the filter criteria
	 * @param subCatCode
	 * @param query
	 * @return the items found, or null if the service could not be created
	 */
	private ArrayList<Object> getCustItmImgList(String subCatCode, String query)
	{
		// Stays null if the service cannot be created or the query fails before the list is made;
		// a later failure returns the items collected so far.
		ArrayList<Object> custItmImgList = null;
		ItemPromotionService itemPromotionService;
		try
		{
			itemPromotionService = new ItemPromotionService();
			ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
			custItmImgList = new ArrayList<Object>();
			
			for(Object object : tempList)
			{
				UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)object;
				// A non-empty code overwrites each product's subcategory; FetchAllItems passes ""
				// so the database values are kept.
				if(subCatCode.length() > 0)
					unloadGoodProductDO.subCategoryCode = subCatCode;
				
				custItmImgList.add(unloadGoodProductDO);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return custItmImgList;
	}
	
	
	/**
	 * Filters allItemsList into the rows to show and then builds the list adapter, marking one row
	 * as clicked based on search, camera or default state.
	 */
	private class GetItems extends AsyncTask<Void, Void, ArrayList<Object>>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			progBar.setVisibility(View.VISIBLE);
		}


		@Override
		protected ArrayList<Object> doInBackground(Void... params) 
		{

			ArrayList<Object> itmGridList = new ArrayList<Object>();
			
			try {
				
				// Reads both spinner positions from the background thread.
				String catCode =  categoryDOList.get(spnrCategory.getSelectedItemPosition()).categoryCode;
				
				// For "All" categories the shared allItemsList object itself becomes the result,
				// with no copy made.
				if(catCode.equals("CATALL"))
				{
						itmGridList = allItemsList;
				}
				else
				{
					String subCatCode = subCatDOList.get(spnrSubCategory.getSelectedItemPosition()).subCategoryCode;
					
					for(Object itmObj : allItemsList)
					{
						UnloadGoodProductDO tempDO = (UnloadGoodProductDO)itmObj;
						// "SUBCATALL" keeps every item in the category. For example, category C1
						// with subcategory S2 keeps only items whose codes are C1 and S2.
						if(subCatCode.equals("SUBCATALL"))
						{
							if(tempDO.categoryCode.equals(catCode))
							{
								itmGridList.add(itmObj);
							}
						}
						else
						{
							if(tempDO.categoryCode.equals(catCode) && tempDO.subCategoryCode.equals(subCatCode))
							{
								itmGridList.add(itmObj);
							}
						}
					}	
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+Utility.getStackTrace(e)+";");
			}
			// Saved so search works on this filtered list.
			itemArray = itmGridList;
			return itmGridList;
		}


		@Override
		protected void onPostExecute(ArrayList<Object> result) 
		{
			super.onPostExecute(result);
		
			// An empty result sets selectedItem to -1 and clears the list, so no row stays
			// highlighted.
			if(result == null || result.isEmpty())//show message for empty list
			{
				selectedItem = -1;
				tvNoRecords.setVisibility(View.VISIBLE);
				lvItems.setAdapter(null);
			}
			else
			{
				boolean[] isClicked = new boolean[result.size()];
				tvNoRecords.setVisibility(View.GONE);
				//no search is done, show list by default
				if(searchDO == null || !isItemSearched)
				{
					// After a camera result the row that was highlighted before stays highlighted;
					// otherwise the first row is chosen.
					if(isCameraCalled)
					{
						isClicked[selectedItem] = true;
						isCameraCalled = false;
					}
					else
					{
						selectedItem = 0;
						isClicked[0] = true;
					}
				}
				else//search is done, show searched item
				{
					// Looks for the searched item number. If it is not found, selectedItem keeps
					// its earlier value and no entry is marked.
					for(int i = 0; i<result.size(); i++)
					{
						UnloadGoodProductDO tempDO = (UnloadGoodProductDO)result.get(i);
						if(tempDO.itemNumber.equals(searchDO.itemNumber))
						{
							selectedItem = i;
							isClicked[i] = true;
							break;
						}
					}
					isItemSearched = false;
				}
				
				// The new adapter gets the same index that is marked in isClicked.
				mAdapter = new GridAdaptor(getActivity(), "frmCustomerItemImage", R.layout.list_cust_itm_img, result, isClicked);
				lvItems.setAdapter(mAdapter);
				mAdapter.setRecentIndex(selectedItem);
			}
			
			progBar.setVisibility(View.GONE);
			
		}

	}
	
	@Override
	public void onDestroyView() {
		// Cancelling stops the load's onPostExecute from running, so the spinners are not touched
		// after the view is gone. The dialog is closed here for the same reason.
		if(fetchAllItems != null)
		{
			fetchAllItems.cancel(true);
			fetchAllItems.progDialog.dismiss();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("CustomerItemImage : End");
		// Later code that reads the static list before onCreateView replaces it would find null.
		allItemsList = null;
	}
	
				
	private void back()
	{
		// This is all the cancel button does.
		System.gc();
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//back from Search
		if(requestCode == 77)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				searchDO = (ItemMasterDO)data.getSerializableExtra("searchedItemDO");
				// Defaults to 0, the "All" placeholder, when the searched item's category is not
				// in the list.
				int catIndex = 0;
				ItemCategoryDO catDO = new ItemCategoryDO();
				for(int i = 0; i<categoryDOList.size(); i++)
				{
					if(categoryDOList.get(i).categoryCode.equals(searchDO.categoryCode))
					{
						catIndex = i;
						System.out.println("Searched Category:::::::"+categoryDOList.get(i).categoryCode);
						catDO = categoryDOList.get(i);
						break;
					}
				}
				
				// Sets subCat so getSubCateogryList can find the searched subcategory's position,
				// and sets both flags for the listener and GetItems.
				subCat = searchDO.subcategoryCode;
				isComingFromSearch = true;
				isItemSearched = true;
				// Spinner.setSelection does not call the listener when the position is unchanged,
				// so in that case the subcategory list is rebuilt here. Otherwise the category
				// listener rebuilds it.
				if(catIndex == spnrCategory.getSelectedItemPosition())//category already selected, reload its sub categories
				{
					subCatAdapter = new com.seltator.zoom.components.SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, getSubCateogryList(catDO));
					spnrSubCategory.setAdapter(subCatAdapter);
				}
				else
				spnrCategory.setSelection(catIndex, true);
			}
		}
		else if(requestCode == Constant.CAMERA_REQUEST)
		{
			try 
			{
				if(resultCode == Activity.RESULT_OK)
				{
					GridAdaptor temp = (GridAdaptor)((HeaderViewListAdapter)lvItems.getAdapter()).getWrappedAdapter();
					ArrayList<Object> tempList = (ArrayList<Object>)temp.getOBJlist();
					//override the existing image if selected item is one and same
					UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)tempList.get(selectedItem);
					// The picture file is named after the item's description under the package
					// folder, so taking a new picture for the same item overwrites the old file.
					String imagePath = "mnt/sdcard/"
							+ getActivity().getApplicationContext().getPackageName() + "/" + unloadGoodProductDO.itemDescription + ".jpg";
					
					// The photo is read from the "data" extra and saved as a JPEG at quality 100;
					// the stream is closed even if compress throws.
					Bitmap originalBitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream imageOut = new FileOutputStream(imagePath);
					try {
						originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
					} finally {
						imageOut.close();
					}
				}
				
				// Runs for any result code, so the list is rebuilt with the earlier selected row
				// still highlighted.
				isCameraCalled = true;
				new GetItems().execute();
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
	}
	 
	/**
	 * Loads every item the customer may see into allItemsList behind a progress dialog, then
	 * signals allItemHandler to fill the category spinner.
	 */
	public class FetchAllItems extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created with getActivity() when the task object is made, so the task must be constructed
		 * while the fragment is attached.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(getActivity());
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try 
			{
				String query = "SELECT DISTINCT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE (ItemMaster.ItemNumber IN (SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) ORDER BY ItemMaster.ItemSequence";
			    // The quoted placeholder is replaced by the group number list from Global. The
			    // query keeps items in those groups or items available to all, in item sequence
			    // order.
			    query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				
				// An empty subcategory code keeps each item's subcategory as stored.
				allItemsList = getCustItmImgList("", query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try 
			{
				progDialog.dismiss();
				
				// Only message 1 leads to any action; for an empty result the category spinner is
				// left unfilled.
				if(allItemsList.isEmpty())
					allItemHandler.sendEmptyMessage(0);
				else
				{
					allItemHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}
