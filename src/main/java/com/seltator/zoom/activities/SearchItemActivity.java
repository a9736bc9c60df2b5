/*
 * Lets the user pick one item from a list that is loaded off the UI thread, then returns that item
 * to the caller as an activity result. onCreate reads the intent extras and wires the name/code
 * radio group, the buttons and the text watcher, then starts FetchItemList. That task runs the
 * item query and fills itemArray and the adapter. Every keystroke or radio change calls search,
 * which filters itemArray into a new GridAdaptor. selectedPos is shared static state that onCreate
 * and search reset to 0, and the OK handler reads it to choose the returned item.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.OutPOSStockDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.util.ArrayList;

public class SearchItemActivity extends MainActivity implements View.OnClickListener,TextWatcher{
	
	/**
	 * Static, so it outlives a single instance. It is reset to 0 in onCreate and whenever search
	 * builds a non-empty list, and the OK handler reads it as an index into the adapter's list.
	 */
	public static  int selectedPos=0;

	public GridAdaptor mAdaptor=null;
	/**
	 * Holds the full, unfiltered result of the item query and is set from the background thread in
	 * FetchItemList. It stays null until that task finishes, and search does nothing while it is
	 * null.
	 */
	public ArrayList<Object> itemArray =null;
	private Button btnOk,btnCancel;
	private EditText etItemNameField;
	private ListView itemList;
	/**
	 * Holds either a caller-supplied SQL query or the empty string; FetchItemList replaces an
	 * empty value with its default query before running it.
	 */
	private String query = null;
	private String categoryCode = "";
	private String subCategoryCode = "";
	private RadioGroup rbgSearch;
	private RadioButton rbName,rbCode;
	private boolean searchByName = true;
	private boolean isForPOSStockInfo = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions on every thread with
		// one bound to this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(SearchItemActivity.this));
		setContentView(R.layout.screen_item_search);
		Utility.writeAppLog("SearchItem : Start");
		selectedPos=0;
		try
		{
			if(getIntent().hasExtra("category"))
				categoryCode = getIntent().getStringExtra("category");
			if(getIntent().hasExtra("subcategory"))
				subCategoryCode = getIntent().getStringExtra("subcategory");
			if(getIntent().hasExtra("isForPOSStockInfo"))
				isForPOSStockInfo = getIntent().getBooleanExtra("isForPOSStockInfo", false);
			// If there is no query extra, query stays empty and the default query is used.
			if(getIntent().hasExtra("query"))
				query=getIntent().getStringExtra("query");
			else query="";

			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_search_item));
			try
			{
				// Wrapped in its own try, so a missing help button only prints a trace and the
				// rest of setup still runs.
				findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new  Intent(getApplicationContext(), HelpActivity.class);
						intent.putExtra("screenName", "searchLoadProduct item");
						intent.putExtra("title",((TextView) findViewById(R.id.tvTitle)).getText());
						startActivity(intent);
					}
				});
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			rbgSearch=(RadioGroup)findViewById(R.id.rgSearch);
			rbgSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Changing the search mode clears the shared afterSearch flag and immediately
					// re-filters the current text under the new mode.
					TransactionalDO.getInstance().afterSearch=false;
					if(checkedId==R.id.rbName)
						searchByName=true;
					else
						searchByName=false;
					search(etItemNameField.getText().toString().toLowerCase().trim());
				}
			});
			
			btnOk 			=	(Button)findViewById(R.id.btnItemSelectOk);
			btnCancel		=	(Button)findViewById(R.id.btnItemSelectCancel); 
			etItemNameField =	(EditText)findViewById(R.id.etItemName);
			itemList        =	(ListView)findViewById(R.id.lvSearchItem);
			// The header is added before any adapter is set; the list has no adapter until
			// FetchItemList or search supplies one.
			itemList.addHeaderView(getHeaderView());
			itemList.setAdapter(null);
			
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			etItemNameField.addTextChangedListener(this);
			
			// Runs asynchronously. Until onPostExecute sets an adapter, pressing OK reports that
			// no item is selected.
			new FetchItemList().execute();
			
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("SearchItem : End");
	}

	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);  
	}

	/**
	 * Reuses the row layout as a column header, recoloured white and bold on the table_head
	 * background so it reads as a title row.
	 */
	private View getHeaderView(){

		View view   = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_search_items, null);
		view.setBackgroundResource(R.drawable.table_head);
		((TextView)view.findViewById(R.id.tv_item_number)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tv_item_number)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)view.findViewById(R.id.tv_item_desc)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.tv_item_desc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		return view;
	}

	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.btnItemSelectCancel:
			if(isForPOSStockInfo)
			{
			}
			finish();
			break;

		case R.id.btnItemSelectOk:
			// mAdaptor is null until a fetch succeeds with at least one item, and it is empty when
			// the last search matched nothing; both cases block the result.
			if(mAdaptor==null)
			{
				showDialog(getString(R.string.msg_select_any_item));
				return;
			}
			else
				if(mAdaptor.isEmpty())
				{
					showDialog(getString(R.string.msg_select_any_item));
					return;
				}
			intent=new Intent();
			// The returned item comes from the adapter's current list, which may be filtered, at
			// selectedPos, so it matches what the list shows.
			intent.putExtra("searchedItemDO",(ItemMasterDO)mAdaptor.getOBJlist().get(selectedPos));
			if(isForPOSStockInfo)
			{
				// If filling the POS stock record throws, the exception is printed and the
				// activity stays open with no result set.
				try
				{
					OutPOSStockDO outPOSStockDO=new OutPOSStockDO();
					outPOSStockDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
					outPOSStockDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
					outPOSStockDO.itemNumber = ""+((ItemMasterDO)itemArray.get(selectedPos)).itemNumber;
					outPOSStockDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
					outPOSStockDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
					setResult(RESULT_OK, intent);
					finish();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		}                
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Each text change lowercases and trims the whole field and filters again; the other two
	 * TextWatcher callbacks do nothing.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String prefix = s.toString().toLowerCase().trim();
		search(prefix);
	}

	/**
	 * A private overload taking a message, distinct from Activity.showDialog(int). It builds a
	 * one-button alert whose button only dismisses it.
	 */
	private void showDialog(String msg){

		AlertDialog alertDialog = new AlertDialog.Builder(SearchItemActivity.this).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok),  new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss(); 
			}
		}); 
		alertDialog.show();
	}

	public class FetchItemList extends AsyncTask<Void, Void, ArrayList<Object>> {

		/**
		 * Looked up when the task object is constructed, so the task must be created after
		 * setContentView, as onCreate does.
		 */
		ProgressBar progBar = (ProgressBar)findViewById(R.id.searchItemProgBar);

		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... arg0) {
			ArrayList<Object> itemObj = null;
			
			ItemPromotionService itemPromotionService = new ItemPromotionService();            
			
			try
			{
				// An empty query means the caller supplied none. The default query selects
				// distinct items that are in the global item group list or marked available for
				// all, ordered by ItemSequence. The placeholder inside the quoted IN list is
				// replaced with the value from Global.
				if(query.length() == 0)
				{
						query = "SELECT DISTINCT ItemMaster.ItemNumber,ItemMaster.ItemBarCode, ItemMaster.ItemDescription, ItemMaster.Price, "
							+ "ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,"
							+ "ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster WHERE  "
							+ "(ItemMaster.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE "
							+ "(ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)'))) OR (ItemMaster.ITemAvailableForAll = 1)) "
							+ "ORDER BY ItemMaster.ItemSequence";
						query = query.replace("(ItemGroupNoList)", Global.getInstance().getItemGroupNoList());
				}
				itemObj = itemPromotionService.getItems(query);
				System.out.println("No of items :: "+itemObj.size());
				// Written on the background thread; search reads it on the UI thread.
				itemArray = itemObj;
			}
			catch (Exception e) 
			{
				// On failure the task returns null, so onPostExecute leaves the list without an
				// adapter.
				itemObj = null;
				e.printStackTrace();
			}
			return itemObj;  
		}

		protected void onPostExecute(ArrayList<Object> temp) {

			try
			{
				if(temp!=null)
				{
					// The first row is marked clicked to match selectedPos 0. An empty result
					// creates no adapter.
					if(!temp.isEmpty()){
						boolean[] isClicked=new boolean[temp.size()];
						isClicked[0]=true;
						mAdaptor=new GridAdaptor(getApplicationContext(),"frmSearchItem",R.layout.list_search_items, temp, isClicked);                    
						itemList.setAdapter(mAdaptor);
					}
				}
				// Hidden whatever the outcome, including null or empty results; any exception in
				// this method is ignored.
				progBar.setVisibility(View.INVISIBLE);
			}
			catch (Exception e) 
			{
			}
		}

	}
	
	/**
	 * An item matches when its lowercased description (name mode) or item number (code mode)
	 * contains the prefix anywhere, because indexOf >= 0 already covers startsWith. An empty
	 * prefix therefore matches every item. For example, prefix "ola" matches a description "cola
	 * 330ml" in name mode. The two hasExtra("query") branches apply the same test, and matches
	 * keep the order of itemArray.
	 */
	@SuppressWarnings({"unchecked" })
	public void search(String prefix)
	{
		if(itemArray!=null)
		{
			ArrayList<Object> refinedList=new ArrayList<Object>();

			int size=itemArray.size();
			try{
				if(searchByName)
					for(int i=0;i<size;i++)
					{
						if(getIntent().hasExtra("query"))
						{
							ItemMasterDO temp=(ItemMasterDO)itemArray.get(i);
							String value = temp.itemDescription.toLowerCase();
							if(value.startsWith(prefix)||value.indexOf(prefix)>=0){
								refinedList.add(temp);
							} else continue;
						} 
						else
						{
							ItemMasterDO temp=(ItemMasterDO)itemArray.get(i);
							String value = temp.itemDescription.toLowerCase();
							if(value.startsWith(prefix)||value.indexOf(prefix)>=0){
								refinedList.add(temp);
							} else continue;
						}
					}
				else
				{
					for(int i=0;i<size;i++)
					{
						if(getIntent().hasExtra("query"))
						{
							ItemMasterDO temp=(ItemMasterDO)itemArray.get(i);
							String value = temp.itemNumber.toLowerCase();
							if(value.startsWith(prefix)||value.indexOf(prefix)>=0){
								refinedList.add(temp);
							} else continue;
						} 
						else
						{
							ItemMasterDO temp=(ItemMasterDO)itemArray.get(i);
							String value = temp.itemNumber.toLowerCase();
							if(value.startsWith(prefix)||value.indexOf(prefix)>=0){
								refinedList.add(temp);
							} else continue;
						}
					}
				}


				// A non-empty result marks its first row and resets selectedPos to 0. An empty
				// result still gets an adapter, so OK then sees isEmpty and shows the select-item
				// message.
				if(!refinedList.isEmpty()){
					boolean[] isClicked=new boolean[refinedList.size()];
					isClicked[0]=true;
					selectedPos=0;
					mAdaptor=new GridAdaptor(getApplicationContext(),"frmSearchItem",R.layout.list_search_items, refinedList, isClicked);                    
					itemList.setAdapter(mAdaptor);
				}
				else{
					boolean[] isClicked=new boolean[refinedList.size()];
					mAdaptor=new GridAdaptor(getApplicationContext(),"frmSearchItem",R.layout.list_search_items, refinedList, isClicked);
					itemList.setAdapter(mAdaptor);
				}
			}catch(Exception e)
			{e.printStackTrace();}
		}
	}
}
