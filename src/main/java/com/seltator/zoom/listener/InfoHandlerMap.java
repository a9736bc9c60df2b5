/*
 * Builds map info-window contents. A cluster marker gets a plain text view listing up to three
 * member titles in collator order, followed by a count of the markers left. Any other marker gets
 * an inflated customer tooltip. It is filled from the CustomerInfoDO stored as the marker's data
 * and from the last visit time read through CustOperationDAO. Because getInfoWindow returns null,
 * the map draws its default frame around whatever getInfoContents returns.
 */
package com.seltator.zoom.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.OutCustomerVisitDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.dao.CustOperationDAO;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InfoHandlerMap implements GoogleMap.InfoWindowAdapter {

	private Collator collator = Collator.getInstance();
	/**
	 * Null titles sort after every non-null title, and non-null titles compare with the
	 * default-locale collator.
	 */
	private Comparator<Marker> comparator = new Comparator<Marker>() {
		public int compare(Marker lhs, Marker rhs) {
			String str1 = lhs.getTitle();
			String str2 = rhs.getTitle();
			if (str1 == null && str2 == null) {
				return 0;
			} else if (str1 == null) {
				return 1;
			} else if (str2 == null) {
				return -1;
			} else {
				return collator.compare(str1, str2);
			}
		}
	};

	public View getInfoContents(Marker marker) {

		if (marker.isCluster()) {
			TextView view = new TextView(
					Global.getInstance().getMainContext());
			List<Marker> markers = marker.getMarkers();
			String text = "";
			// Each pass takes the smallest remaining title and removes that marker, so the titles
			// come out in sorted order. Hitting a null title means only null titles remain, so the
			// loop stops there.
			for (int i = 0; i < 3 && markers.size() > 0; i++) {
				Marker m = Collections.min(markers, comparator);
				String title = m.getTitle();
				if (title == null)
					break;
				text += title + "\n";
				markers.remove(m);
			}
			// The text is empty only when the first minimum title was null, which means no marker
			// in the cluster has a title.
			if (text.length() == 0) {
				text = "Markers with mutable data";
			} else {
				// Example: five titled markers give three lines and then "and 2 more...". With two
				// markers both are consumed, so the final newline is trimmed.
				if (markers.size() > 0) {
					text += "and " + markers.size() + " more...";
				} else {
					text = text.substring(0, text.length() - 1);
				}
			}
			view.setText(text);
			return view;
		}

		

		 final LayoutInflater inflater = (LayoutInflater) Global.getInstance().getMainContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflater.inflate(R.layout.layout_tooltip_customer,null);

		 // The cast assumes every non-cluster marker carries a CustomerInfoDO as its data.
		 CustomerInfoDO finalCustomerInfoDO= (CustomerInfoDO) marker.getData();

		 LinearLayout linearTooltipMain = (LinearLayout)v.findViewById(R.id.linearTooltipMain);
		 linearTooltipMain.setBackgroundColor(Color.WHITE);
		 ((TextView)v.findViewById(R.id.tvTooltipName)).setText(finalCustomerInfoDO.CustomerName);

		 ImageView imgTooltopmap=(ImageView)v.findViewById(R.id.imgTooltipMap);
		 imgTooltopmap.setVisibility(View.GONE);
		 // quotes in the customer number are doubled so they stay inside the SQL literal
		 String query = "SELECT *,max (VisitenddateTime) as VisitenddateTime FROM OutCustomerVisitDetail where Customernumber ='" +  String.valueOf(finalCustomerInfoDO.CustomerNumber).replace("'", "''")+"' group by Customernumber";

		 OutCustomerVisitDetailDO objDO = new OutCustomerVisitDetailDO();
		 CustOperationDAO custOperationDAO=new CustOperationDAO();
		 // The query groups by customer number, so at most one row is expected and only the first
		 // row is read.
		 ArrayList<Object> objectList = custOperationDAO.getCustomerLastvisitDate(query);
		 if(objectList != null && objectList.size()>0){

			 objDO = (OutCustomerVisitDetailDO) objectList.get(0);
			 String lastVisitedDate = objDO.VisitenddateTime;
			 // A missing row, or a null or empty end time, is shown as "Unvisited".
			 if(lastVisitedDate != null&& lastVisitedDate.length()>0){
				 ((TextView)v.findViewById(R.id.tvToolDate)).setText(lastVisitedDate);
			 }else{
				 ((TextView)v.findViewById(R.id.tvToolDate)).setText("Unvisited");
			 }
		 }else{
			 ((TextView)v.findViewById(R.id.tvToolDate)).setText("Unvisited");
		 }
		 String phoneNumber = finalCustomerInfoDO.MobileNumber;
		 // The literal text "null" counts as no number, just like null or an empty string.
		 if(phoneNumber != null && phoneNumber.length()>0 && !phoneNumber.equals("null")){
			 ((TextView)v.findViewById(R.id.tvToolPhone)).setText(phoneNumber);
		 }else{
			 ((TextView)v.findViewById(R.id.tvToolPhone)).setText("No-Number");
		 }

		 ((TextView)v.findViewById(R.id.tvTooltipAddress)).setText(finalCustomerInfoDO.Address);

		return v;
	}

	public View getInfoWindow(Marker marker) {
		return null;
	}
}
