package com.seltator.zoom.newactivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import java.util.HashMap;
import java.util.List;

/**
 * The customer drawer's menu: one group row per header and, for the groups that have them (Sales,
 * Returns), one row per child. Children are looked up by the header's name, so a header without an
 * entry in the map simply has no children. The group at Global.selectedGroupPosition is drawn
 * highlighted, in the same colors CustomerMenuDrawer uses for a selected row.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	/**
	 * The header text at groupPosition; the drawer takes the screen title from it.
	 */
	public Object getParent(int groupPosition) {
		return getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_item, parent, false);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		txtListChild.setText(childText);
		// The normal colors; CustomerMenuDrawer.toogleChildBackgroundItem restores a row to these
		// when another child is picked.
		convertView.setBackgroundColor(_context.getResources().getColor(R.color.chart_bgcolor));
		txtListChild.setTextColor(_context.getResources().getColor(R.color.text_color));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> children = this._listDataChild.get(this._listDataHeader.get(groupPosition));
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_group, parent, false);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		ImageView icon = (ImageView) convertView.findViewById(R.id.explist_indicator);
		TextView tvCount = (TextView) convertView.findViewById(R.id.tvCount);
		lblListHeader.setText(headerTitle);
		// The row layout is shared with the promotion list, whose count the drawer does not show.
		tvCount.setVisibility(View.GONE);

		// Only groups with children expand, so only they get the up/down indicator.
		if (getChildrenCount(groupPosition) > 0) {
			icon.setVisibility(View.VISIBLE);
			if (isExpanded) {
				icon.setImageResource(R.drawable.up_circle);
			} else {
				icon.setImageResource(R.drawable.down_circle);
			}
		} else {
			icon.setVisibility(View.GONE);
		}

		// Same colors as CustomerMenuDrawer.toggleBackgroundItem: the selected group on cyan_light
		// with colorPrimary text, the others transparent with text_color.
		if (groupPosition == Global.selectedGroupPosition) {
			convertView.setBackgroundColor(_context.getResources().getColor(R.color.cyan_light));
			lblListHeader.setTextColor(_context.getResources().getColor(R.color.colorPrimary));
		} else {
			convertView.setBackgroundColor(0x00000000);
			lblListHeader.setTextColor(_context.getResources().getColor(R.color.text_color));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
