/*
 * Shows the promotions that apply to the current customer today as a three-level expandable list.
 * On create, the AllPromotion task runs the promotion query off the UI thread through
 * getPromotion. Its onPostExecute then builds a ParentLevelAdapter from the result and attaches it
 * to expLstDeal. That adapter reads each promotion's item group titles from resources, tags them
 * with a position and description, and fills one shared map from each tagged title to item
 * descriptions fetched with getItems. Expanding a promotion creates a CustomExpListView whose
 * SecondLevelAdapter reads that map, and expanding a group there lists its items.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PromotionListActivity extends MainActivity implements View.OnClickListener {
    private Button btnCancel;
	private ListView promoList;
	private GridAdaptor mAdaptor;
	ExpandableListView expLstDeal;
	/**
	 * Holds the last promotion query text; doInBackground overwrites it on each run.
	 */
	String query = null;
	/**
	 * Set by AllPromotion on its background thread and read in onPostExecute; it is the same list
	 * that the task returns.
	 */
	public ArrayList<PromotionInfoDO> promoArray = null;
	public ArrayList<Object> tempArray = null;
	public ArrayAdapter listAdapter = null;
	private Utility utility =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the handler for uncaught exceptions on every thread of the process, not only
		// this screen, until another call replaces it.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(PromotionListActivity.this));
		setContentView(R.layout.screen_promotion_details);
		Utility.writeAppLog("PromotionList : Start");
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_promotions));
		expLstDeal = (ExpandableListView) findViewById(R.id.expLstDeal);
		
		// If the layout has no btnHelp view, the listener call throws and the catch prints it, so
		// the screen still loads without help.
		try{
			View imgBtnHelp = findViewById(R.id.btnHelp);
			imgBtnHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
					// The help screen receives a fixed screen name plus whatever title tvTitle
					// shows when the button is pressed.
					intent.putExtra("screenName","Customer deals");
					intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		utility = new Utility();
		// Loading starts right away; the list stays empty until onPostExecute attaches an adapter.
		new AllPromotion().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("PromotionList: End");
	}
	
	/**
	 * Adapter for the middle level: its groups are the tagged headers of one promotion, and each
	 * group's children are item descriptions looked up by that exact header string in the shared
	 * map.
	 */
	public class SecondLevelAdapter extends BaseExpandableListAdapter {
        private final Context mContext;
        private final List<String> mListDataHeader;
        private final Map<String, List<String>> mListDataChild;
        public SecondLevelAdapter(Context context,
                                  List<String> listDataHeader,
                                  Map<String, List<String>> listDataChild) {
            this.mContext = context;
            this.mListDataHeader = listDataHeader;
            this.mListDataChild = listDataChild;
        }
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Looks up the header text at groupPosition, then the entry at childPosition in that
            // header's list; a header missing from the map makes this throw.
            return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition);
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final String childText = (String) getChild(groupPosition, childPosition);
            // Inflates only when the list offers no view to reuse; a recycled row just gets its
            // text replaced.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
            }
            TextView txtListChild  = (TextView) convertView.findViewById(R.id.lblListItem);
            txtListChild.setText(childText);
            return convertView;
        }
        @Override
        public int getChildrenCount(int groupPosition) {
        	// A header missing from the map throws inside the try, and the empty catch turns that
        	// into zero children, so that group cannot expand.
        	int c =0;
        	try{
        		c = this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size(); 
        	}
        	catch(Exception e){
        	}
            return c;
        }
        @Override
        public Object getGroup(int groupPosition) {
            return this.mListDataHeader.get(groupPosition);
        }
        @Override
        public int getGroupCount() {
            return this.mListDataHeader.size();
        }
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The visible title is read from the free-item group resource array at the same
            // position, not from mListDataHeader, so the tagged key text is never shown; a
            // position past that array's end throws here.
            String headerTitle =  this.mContext.getResources().getStringArray(R.array.deal_itemgroup_freeitemgroup)[groupPosition];
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drawer_list_group_second, parent, false);
            }
            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            
            // The indicator switches between up and down circles to match the expanded state; if
            // setting it throws, the catch lets the title still be set.
            ImageView icon = (ImageView) convertView.findViewById(R.id.explist_indicator);
       	    try {
            	if (isExpanded) {
       	         icon.setImageResource(R.drawable.up_circle); 
       	      } else {
       	         icon.setImageResource(R.drawable.down_circle);
       	      }
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
            lblListHeader.setText(headerTitle);
            return convertView;
        }
        @Override
        public boolean hasStableIds() {
            return true;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
 
    /**
     * Adapter for the top level: one group per promotion, each with exactly one child, which is a
     * nested expandable list.
     */
    public class ParentLevelAdapter extends BaseExpandableListAdapter {
        private final Context mContext;
        private final List<PromotionInfoDO> mListDataHeader;
        private final Map<PromotionInfoDO, List<String>> mListData_SecondLevel_Map;
        private final Map<String, List<String>> mListData_ThirdLevel_Map;
        
        public ParentLevelAdapter(Context context, List<PromotionInfoDO> listDataHeader) {   
            this.mContext = context;
            // Copies the incoming list so that later changes to the caller's list do not change
            // the groups.
            this.mListDataHeader = new ArrayList<PromotionInfoDO>();
            mListDataHeader.addAll(listDataHeader);
            
            mListData_SecondLevel_Map = new HashMap<PromotionInfoDO, List<String>>();
            String [] mItemHeaders={};
            
            int parentCount = listDataHeader.size();
            for(int i=0;i<parentCount;i++){
            	PromotionInfoDO content = listDataHeader.get(i);
            	// A promotionType of "3" picks the free-item header array; any other value picks
            	// deal_itemgroup.
            	if(content.promotionType.equals("3")){
            		//Free Item
            		mItemHeaders = context.getResources().getStringArray(R.array.deal_itemgroup_freeitemgroup);
            	}
            	else{
            		mItemHeaders = context.getResources().getStringArray(R.array.deal_itemgroup);    
            	}
            	// Each second-level header becomes "<position>#$#<promotionDesc>#$#<group title>",
            	// e.g. position 0, "Summer" and "Items" give "0#$#Summer#$#Items". The prefix keeps
            	// headers distinct across promotions, even ones with the same description, because
            	// all promotions share one third-level map keyed by header text.
            	mItemHeaders = prependPromoTitle(mItemHeaders, i + "#$#" + content.promotionDesc); //Prepend Promotion desc to all item group levels
                // getChildView later looks this entry up with the same object taken from
                // mListDataHeader.
                mListData_SecondLevel_Map.put(mListDataHeader.get(i), Arrays.asList(mItemHeaders));
            }
            
            mListData_ThirdLevel_Map = new HashMap<String, List<String>>();	
            List<String> stringList=null;
            List<String> listChild =null;
            // Walks every promotion's tagged headers and runs one getItems query per header, so
            // building the adapter opens and closes the database once per second-level group.
            Iterator it = mListData_SecondLevel_Map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                PromotionInfoDO promo = (PromotionInfoDO) pairs.getKey();
                Object value = pairs.getValue();
                if(value instanceof java.util.List){
                	stringList = new ArrayList<String>();
                	Collections.addAll(stringList, (String[]) ((List)value).toArray(new String[((List)value).size()]));
                	for(int j=0;j<stringList.size();j++){
                		// The first header of each promotion lists the items of itemGroupNumber;
                		// every later header lists the items of freeItemGroupNumber.
                		if(j==0){
                			listChild =  getItems(promo.itemGroupNumber);
                		}
                		else{
                			listChild =  getItems(promo.freeItemGroupNumber);
                		}
                		// Because each tag starts with the promotion's position, two promotions
                		// never write to the same key here.
                		mListData_ThirdLevel_Map.put(stringList.get(j), listChild);
                	}
                }
            }
        }
        
        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Returns the child position itself; getChildView does not call this and builds its
            // view from the group alone.
            return childPosititon;
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            // Exactly one child per promotion: the nested list that getChildView builds.
            return 1;
        }
        @Override
        public Object getGroup(int groupPosition) {
            return this.mListDataHeader.get(groupPosition);
        }
        @Override
        public int getGroupCount() {
            return this.mListDataHeader.size();
        }
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        @Override
        public boolean hasStableIds() {
            return true;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            PromotionInfoDO headerGroup = (PromotionInfoDO)getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drawer_list_group, parent, false);
            }
            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            
            ImageView icon = (ImageView) convertView.findViewById(R.id.explist_indicator);
       	    try {
            	if (isExpanded) {
       	         icon.setImageResource(R.drawable.up_circle); 
       	      } else {
       	         icon.setImageResource(R.drawable.down_circle);
       	      }
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
            lblListHeader.setText(headerGroup.promotionDesc);
            return convertView;
        }
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new nested list is built on every call and convertView is ignored, so each rebind
            // creates a fresh SecondLevelAdapter.
            ExpandableListView secondLevelExpListView = new CustomExpListView(this.mContext);
            secondLevelExpListView.setGroupIndicator(getResources().getDrawable(R.drawable.group_statelist)); 
           	secondLevelExpListView.setDivider(null);
            secondLevelExpListView.setDividerHeight(0);
            
            PromotionInfoDO parentNode = (PromotionInfoDO)getGroup(groupPosition);
            
            // Passes this promotion's tagged headers and the shared map; SecondLevelAdapter then
            // finds each header's items by its string key.
            secondLevelExpListView.setAdapter(new SecondLevelAdapter(this.mContext, mListData_SecondLevel_Map.get(parentNode),mListData_ThirdLevel_Map));
            // Clears the indicator set above, so the nested list shows only the ImageView drawn by
            // SecondLevelAdapter.getGroupView.
            secondLevelExpListView.setGroupIndicator(null);
            return secondLevelExpListView;
        }
    }
    
    /**
     * ExpandableListView used as a child row, measured against fixed upper bounds so that a nested
     * list gets a bounded size inside its parent row.
     */
    public class CustomExpListView extends ExpandableListView {
       public CustomExpListView(Context context) {
            super(context);
        }
       @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both incoming specs are discarded: the width is limited to at most 960 pixels and
            // the height to at most 600, whatever the parent offered.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(960, MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
	
	  /**
	   * Runs the promotion query off the UI thread and hands the result back to the UI thread; the
	   * progress bar is shown before the query and hidden after it.
	   */
	  public class AllPromotion extends AsyncTask<Void, Void,ArrayList<PromotionInfoDO>>{
			
		  /**
		   * Looked up when the task object is constructed on the UI thread, before onPreExecute
		   * runs.
		   */
		  ProgressBar progBar = (ProgressBar)findViewById(R.id.PromoListProgBar);
		  
		  protected void onPreExecute() {
			  progBar.setVisibility(View.VISIBLE);
		  }
		  
		  protected ArrayList<PromotionInfoDO> doInBackground(Void... params) {
				// Selects promotions whose numbers appear in the calendar for the current
				// customer's business type, for a customer group that includes this customer, or
				// with GroupPromotionAssignType 3. Both the calendar entry's effective range and
				// the promotion's must include today's DATE(). Customer values pass through
				// escapeSql before being placed inside quotes.
				query = "SELECT PromotionDesc,ItemGroupNumber,FreeItemGroupNumber,PromotionType FROM PromotionInfo WHERE PromotionNumber IN"
					  + "(SELECT PromotionNumber FROM GroupPromotionCalender WHERE (CustomerBusinessType = '"+escapeSql(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType)+"'"
					  + " OR CustomerGroupID IN (SELECT CustomerGroupID FROM CustomerGroupCustomer WHERE CustomerNumber='"+ escapeSql(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber) +"')"
					  + " OR (GroupPromotionAssignType = 3))"
					  + " AND EffectiveStartDate <= DATE() AND EffectiveEndDate >= DATE()) "
					  + "AND Promo_Eff_StartDate <= DATE() AND Promo_Eff_EndDate >= DATE()";
				  
				promoArray = getPromotion(query);
			  	
				// getPromotion always returns a list, possibly empty, so size() is never called on
				// null here.
				System.out.println("No of customers :: " + promoArray.size());
				return promoArray;
			  }
		  
			protected void onPostExecute(ArrayList<PromotionInfoDO> temp) {
				progBar.setVisibility(View.INVISIBLE);
				try {
					// Reads the field rather than temp; both refer to the same list. An empty
					// result only shows a toast and leaves the list without an adapter.
					if (promoArray.size() == 0) {
						Toast.makeText(getApplicationContext(), getString(R.string.Toast_Theres_no_promotion_yet), Toast.LENGTH_LONG).show();
					} else {

						if (expLstDeal != null) {
							ParentLevelAdapter adapter = new ParentLevelAdapter(PromotionListActivity.this,promoArray);
							expLstDeal.setAdapter(adapter);
						}
					}
					} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	  
	  /**
	   * Runs sqlQuery and maps each row to a PromotionInfoDO holding the description, type and
	   * both item group numbers. Returns an empty list when the cursor is null; on an exception it
	   * returns the rows read so far.
	   */
	  public ArrayList<PromotionInfoDO> getPromotion(String sqlQuery) {
		 	ArrayList<PromotionInfoDO> arrayList = new ArrayList<PromotionInfoDO>();

			try {

				Cursor cursor;
				Global.getInstance().getDbObj().openDataBase();
				cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
				if (cursor == null)
					return arrayList;
				while (cursor.moveToNext()) {
					PromotionInfoDO promotionInfoDO = new PromotionInfoDO();
					promotionInfoDO.promotionDesc = cursor.getString(cursor.getColumnIndex("PromotionDesc"));
					promotionInfoDO.promotionType = cursor.getString(cursor.getColumnIndex("PromotionType"));
					promotionInfoDO.itemGroupNumber = cursor.getString(cursor.getColumnIndex("ItemGroupNumber"));
					promotionInfoDO.freeItemGroupNumber = cursor.getString(cursor.getColumnIndex("FreeItemGroupNumber"));
					arrayList.add(promotionInfoDO);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return for a null cursor, so the
				// database is closed after each call.
				Global.getInstance().getDbObj().close();
			}
			return arrayList;
	  	}
		
		@Override
		public void onClick(View v) { 
			 switch (v.getId()) {
	            case R.id.btnCancel:
	            	finish();
	                break;
			 }
		}
		
		/**
		 * Returns the description of every item in the given item group through the ItemGroupItem
		 * join, in whatever order the database yields; failures give an empty or partial list, as
		 * in getPromotion.
		 */
		public ArrayList<String> getItems(String itemGroup) {
			String sqlQuery ="select ItemMaster.ItemDescription from ItemMaster "+
							 "inner join ItemGroupItem on ItemMaster.ItemNumber=ItemGroupItem.ItemNumber " +
							 "where ItemGroupItem.ItemGroupNumber='"+escapeSql(itemGroup)+"'";
					
		 	ArrayList<String> arrayList = new ArrayList<String>();

			try { 
				Cursor cursor;
				Global.getInstance().getDbObj().openDataBase();
				cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
				if (cursor == null)
					return arrayList;
				while (cursor.moveToNext()) {
					String itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
					arrayList.add(itemDesc);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Global.getInstance().getDbObj().close();
			}
			return arrayList;
		}
		
		/**
		 * Builds a new array and leaves the input as it is; an empty input gives an empty result.
		 * For example, {"A","B"} with "2#$#Deal" gives {"2#$#Deal#$#A","2#$#Deal#$#B"}.
		 */
		public String[] prependPromoTitle(String[] mItemHeaders, String strPromoDesc) {
			String[] result = new String[mItemHeaders.length];
			for (int i = 0; i < mItemHeaders.length; i++) {
				result[i] = strPromoDesc + "#$#" + mItemHeaders[i];
			}
			return result;
		}
		
		// Doubles single quotes so a value can sit inside a quoted SQL literal
		private static String escapeSql(String value) {
			// Null passes through unchanged; otherwise each ' becomes '', so it's becomes it''s.
			return value == null ? null : value.replace("'", "''");
		}
		
}
