/*
 * Shows the current customer's active promotions in a three-level expandable list: promotion, then
 * item-group headers, then the item descriptions in each group. When the view is created, a
 * background task builds a SQL query from the current customer in TransactionalDO and loads
 * matching PromotionInfo rows. The ParentLevelAdapter constructor then runs one item query per
 * second-level header and keeps the results in maps. Each promotion's single child row is a nested
 * CustomExpListView whose SecondLevelAdapter reads those maps. The parent adapter also fills the
 * shared groupCount list, which its group views read.
 */
package com.seltator.zoom.newactivities;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionDealFragment extends Fragment implements
		View.OnClickListener {

	ExpandableListView expLstDeal;
	String query = null;
	public ArrayList<PromotionInfoDO> promoArray = null;
	ProgressBar progBar;
	private Button btnCancel;
	private Utility utility = null;
	private int lastExpandedPosition = -1;
	/**
	 * Number of second-level headers per promotion, by promotion position; it is rebuilt by each
	 * ParentLevelAdapter constructor and shown in the promotion row.
	 */
	ArrayList<Integer> groupCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_promotion_deal, container,
				false);

		Utility.writeAppLog("PromotionList : Start");
		progBar = (ProgressBar) v.findViewById(R.id.PromoListProgBar);

		expLstDeal = (ExpandableListView) v.findViewById(R.id.expLstDeal);

		// The group layouts draw their own plus/minus icon in explist_indicator, so the default
		// indicator is removed to avoid showing two.
		expLstDeal.setGroupIndicator(null);
		expLstDeal.setDividerHeight(2);

		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		utility = new Utility();

		// Loading runs off the UI thread; the list stays empty until onPostExecute installs the
		// adapter.
		new AllPromotion().execute();

		return v;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("PromotionList : End");
	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL literal.
	 */
	private static String sqlEscape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Runs the promotion query in the background and binds the result on the UI thread; it writes
	 * the fragment's query and promoArray fields as it goes.
	 */
	public class AllPromotion extends
			AsyncTask<Void, Void, ArrayList<PromotionInfoDO>> {

		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<PromotionInfoDO> doInBackground(Void... params) {

			// The three assignment branches are grouped, so the Effective date window applies to
			// each of them; the outer Promo_Eff dates filter every row.
			// DATE() yields today as YYYY-MM-DD text, so stored dates compare correctly only in
			// that form.
			query = "SELECT PromotionDesc,ItemGroupNumber,FreeItemGroupNumber,PromotionType" +
					" FROM PromotionInfo WHERE PromotionNumber IN(SELECT PromotionNumber FROM GroupPromotionCalender " +
					"WHERE (CustomerBusinessType = '"
					+ sqlEscape(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType)
					+ "' OR CustomerGroupID IN (SELECT CustomerGroupID FROM" +
					" CustomerGroupCustomer WHERE CustomerNumber='"
					+ sqlEscape(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber) + "')"
					+ " OR (GroupPromotionAssignType = 3)) AND EffectiveStartDate <= DATE() AND EffectiveEndDate >= DATE()" +
					") AND Promo_Eff_StartDate <= DATE() AND Promo_Eff_EndDate >= DATE()";

			// getPromotion returns an empty list rather than null on a database error, so size()
			// here is safe to call.
			promoArray = getPromotion(query);
			System.out.println("No of customers :: " + promoArray.size());
			return promoArray;
		}

		@Override
		protected void onPostExecute(ArrayList<PromotionInfoDO> temp) {
			progBar.setVisibility(View.INVISIBLE);

			try {
				// promoArray is the same list passed in as temp. An empty result only shows a
				// toast, and no adapter is set.
				if (promoArray.size() == 0) {
					Toast.makeText(getActivity(), getString(R.string.Toast_Theres_no_promotion_yet), Toast.LENGTH_SHORT).show();

				} else {
					if (expLstDeal != null) {
						// Built on the UI thread, and its constructor runs getItems once per
						// second-level header.
						ParentLevelAdapter parentLevelAdapter = new ParentLevelAdapter(getActivity(),promoArray);

						expLstDeal.setAdapter(parentLevelAdapter);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get All the Promotion
	 */
	public ArrayList<PromotionInfoDO> getPromotion(String sqlQuery) {
		Cursor cursor = null;
		ArrayList<PromotionInfoDO> arrayList = new ArrayList<PromotionInfoDO>();
		try {

			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PromotionInfoDO promotionInfoDO = new PromotionInfoDO();


					promotionInfoDO.promotionDesc = cursor.getString(cursor.getColumnIndex("PromotionDesc"));
					promotionInfoDO.promotionType = cursor.getString(cursor.getColumnIndex("PromotionType"));
					promotionInfoDO.itemGroupNumber = cursor.getString(cursor.getColumnIndex("ItemGroupNumber"));
					promotionInfoDO.freeItemGroupNumber = cursor.getString(cursor.getColumnIndex("FreeItemGroupNumber"));
					arrayList.add(promotionInfoDO);

				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return arrayList;
	}

	/**
	 * Returns the descriptions of all ItemMaster items linked to itemGroup through ItemGroupItem.
	 * A group such as O'Neil is escaped to O''Neil, so the literal stays closed. Errors give an
	 * empty or partial list, and the database is closed either way.
	 */
	public ArrayList<String> getItems(String itemGroup) {

		String sqlQuery = "select ItemMaster.ItemDescription from ItemMaster " +
				"inner join ItemGroupItem on ItemMaster.ItemNumber=ItemGroupItem.ItemNumber " +
				"where ItemGroupItem.ItemGroupNumber='" + sqlEscape(itemGroup) + "'";

		Cursor cursor;

		ArrayList<String> itemArray = new ArrayList<>();

		try {
			String itemDesc;
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(sqlQuery);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					itemDesc = cursor.getString(cursor.getColumnIndex("ItemDescription"));
					itemArray.add(itemDesc);

				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return itemArray;
	}

	/**
	 * Makes second-level headers unique across promotions, because the third-level map is keyed by
	 * header text alone. Example: title "P1" with {"A","B"} gives {"P1#$#A","P1#$#B"}. The
	 * caller puts the promotion's position in the title, so two promotions with the same
	 * description still get their own keys.
	 */
	public String[] prependPromoTitle(String[] strArr, String promoTitle){
		String[] newArr = new String[strArr.length];
		for(int i = 0; i < strArr.length; i++){
			newArr[i] = promoTitle+"#$#"+strArr[i];
		}
		return newArr;
	}

	/**
	 * Top level of the tree: one row per promotion, each with exactly one child row that hosts the
	 * nested second-level list.
	 */
	public class ParentLevelAdapter extends BaseExpandableListAdapter {

		private final List<PromotionInfoDO> mListDataHeader; // header titles

        /**
         * Second-level header keys per promotion; the keys are the same objects held in
         * mListDataHeader, so getChildView finds them by getGroup.
         */
        private final Map<PromotionInfoDO, List<String>> mListData_SecondLevel_Map;
		/**
		 * Item descriptions keyed by prefixed header text, shared with every SecondLevelAdapter
		 * this adapter creates.
		 */
		private final Map<String, List<String>> mListData_ThirdLevel_Map;

		private final Context mContext;

        public ParentLevelAdapter(Context context, List<PromotionInfoDO> listDataHeader){

            mContext = context;

            mListDataHeader = new ArrayList<>();
            mListDataHeader.addAll(listDataHeader);

            mListData_SecondLevel_Map = new HashMap<>();

			String[] mItemHeaders = {};

			PromotionInfoDO content;

			int parentCount = listDataHeader.size();

			groupCount = new ArrayList<>();

			for(int i = 0; i < parentCount; i++) {

				content = listDataHeader.get(i);


				// Promotion type "3" uses the header array meant for item group plus free item
				// group; every other type uses the item-group-only array.
				if (content.promotionType.equals("3")){
					mItemHeaders = mContext.getResources().getStringArray(R.array.deal_itemgroup_freeitemgroup);
				} else {
					mItemHeaders = mContext.getResources().getStringArray(R.array.deal_itemgroup);
				}

				// Example: position 0 with description Buy2 and header H becomes 0#$#Buy2#$#H,
				// unique even when descriptions repeat.
				mItemHeaders = prependPromoTitle(mItemHeaders, i + "#$#" + content.promotionDesc);
                mListData_SecondLevel_Map.put(listDataHeader.get(i), Arrays.asList(mItemHeaders));
				groupCount.add(mItemHeaders.length);
			}

			mListData_ThirdLevel_Map = new HashMap<>();
			List<String> listChild;

			// For each promotion, header index 0 is filled from itemGroupNumber and every later
			// index from freeItemGroupNumber, one database query per header.
			for (Map.Entry<PromotionInfoDO, List<String>> entry : mListData_SecondLevel_Map.entrySet()) {
				PromotionInfoDO promo = entry.getKey();
				Object value = entry.getValue();
				if (value instanceof List){
                    List<String> listContent = new ArrayList<>();
					Collections.addAll(listContent, ((List<String>) value).toArray(new String[0]));

                    for (int i=0; i<listContent.size(); i++){

                        // first header lists the item group, the following ones the free item group
                        if(i == 0) {
                            listChild = getItems(promo.itemGroupNumber);
                        } else {
                            listChild = getItems(promo.freeItemGroupNumber);
                        }

                        mListData_ThirdLevel_Map.put(listContent.get(i), listChild);
						Log.e("groupCount", "" + String.valueOf(listContent.size()));
                    }
                }
			}
		}

		/**
		 * The child object is just its position; getChildView does not use it.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child, the nested list that holds all second-level headers for this
			// promotion.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mListDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mListDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Ids are positions, which stay valid because the header list is never changed after
		 * construction.
		 */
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
				LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.drawer_list_group, parent, false);
			}

			TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
			ImageView icon = (ImageView) convertView.findViewById(R.id.explist_indicator);
			TextView tvCount = (TextView) convertView.findViewById(R.id.tvCount);

			try {
				if (isExpanded){
					icon.setImageResource(R.mipmap.minus_white);
				} else {
					icon.setImageResource(R.mipmap.plus_white);
				}

			}catch (Exception e){
				e.printStackTrace();
			}

			// groupCount belongs to the fragment, so it matches this adapter only while this is
			// the latest adapter built.
			tvCount.setText(String.valueOf(groupCount.get(groupPosition)));
			lblListHeader.setText(headerGroup.promotionDesc);

			return convertView;
		}

		/**
		 * A new nested list and SecondLevelAdapter are created on every call, and convertView is
		 * not reused.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			ExpandableListView secondLevelExpListView = new CustomExpListView(mContext);
			secondLevelExpListView.setDividerHeight(2);
			PromotionInfoDO parentNode = (PromotionInfoDO)getGroup(groupPosition);
			secondLevelExpListView.setAdapter(new SecondLevelAdapter(mContext,mListData_SecondLevel_Map.get(parentNode),mListData_ThirdLevel_Map));
			secondLevelExpListView.setGroupIndicator(null);
			return secondLevelExpListView;
		}
	}

	/**
	 * Nested list used as a child row, so it must report its full content height rather than a
	 * single row.
	 */
	public class CustomExpListView extends ExpandableListView {

		DisplayMetrics metrics = new DisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		public CustomExpListView(Context context) {
			super(context);
		}

		/**
		 * Width stays exactly as offered, and height is capped by a very large AT_MOST bound, so
		 * the list measures every row and the outer list sizes the child to fit.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			//custom height
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(
							MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
					,
					MeasureSpec.makeMeasureSpec(
							99999
							, MeasureSpec.AT_MOST));
		}
	}

	/**
	 * Middle level: one group per prefixed header of a single promotion, with the item
	 * descriptions from the shared third-level map as its children.
	 */
	public class SecondLevelAdapter extends BaseExpandableListAdapter {

		private final List<String> mListDataHeader; // header titles

		private final Map<String, List<String>> mListDataChild;

		private final Context mContext;

		public SecondLevelAdapter(Context context, List<String> listDataHeader, Map<String, List<String>> listChild){
			mContext = context;

			mListDataHeader = listDataHeader;

			mListDataChild = listChild;

		}

		/**
		 * The header text is the map key; a header with no entry gives a NullPointerException
		 * here.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			String childText = (String) getChild(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.drawer_list_item, parent, false);

			}

			TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
			txtListChild.setText(childText);
			return convertView;
		}

		/**
		 * A missing key or out-of-range position counts as zero children instead of failing.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			try {
				return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
			}
			catch (Exception e) {}
			return 0;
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
			// The label comes from the combined header array by position, not from the prefixed
			// key, so keys such as 0#$#Buy2#$#H are never shown.
			String headerTitle = mContext.getResources().getStringArray(R.array.deal_itemgroup_freeitemgroup)[groupPosition];

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.drawer_list_group_second, parent, false);
			}

			TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
			ImageView icon = (ImageView) convertView.findViewById(R.id.explist_indicator);
			TextView tvSecondCount = (TextView) convertView.findViewById(R.id.tvSecondCount);

			try {
				if (isExpanded){
					icon.setImageResource(R.mipmap.minus_black);
				} else {
					icon.setImageResource(R.mipmap.plus);
				}

			}catch (Exception e){
				e.printStackTrace();
			}
			lblListHeader.setText(headerTitle);

			// The count shown is the number of items in this header's group.
			tvSecondCount.setText(String.valueOf(getChildrenCount(groupPosition)));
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

}
