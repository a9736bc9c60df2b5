/*
 * Lists past orders, one row per OrderHistoryDO, showing a 1-based row number, the document
 * number, the date part of the creation time reformatted through Utility, and the net amount. Each
 * row's detail button passes that order's document number to the callback given at construction,
 * leaving what happens next to the caller. Rows are recycled through a holder stored as the view's
 * tag.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.seltator.zoom.DO.OrderHistoryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GridAdapterCallBackListener;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Typed as Object, but getView casts every element to OrderHistoryDO, so only those may be
	 * stored; the list is read live on each call.
	 */
	private ArrayList<Object> orderHistoryDOs;
	private Context context;
	private GridAdapterCallBackListener adapterCallBackListener;

	public OrderHistoryAdapter(Context context,
			ArrayList<Object> orderHistoryDOs,
			GridAdapterCallBackListener adapterCallBackListener) {

		mInflater = LayoutInflater.from(context);
		this.orderHistoryDOs = orderHistoryDOs;
		this.context = context;
		this.adapterCallBackListener = adapterCallBackListener;
	}

	public int getCount() {

		return orderHistoryDOs.size();
	}

	public Object getItem(int position) {

		return orderHistoryDOs.get(position);
	}

	public long getItemId(int position) {

		// The row position doubles as its id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_order_history, null);
			holder.txtId = (TextView) convertView
					.findViewById(R.id.txtIdLOH);
			holder.txtVisitDate = (TextView) convertView
					.findViewById(R.id.txtVisitdateLOH);
			holder.txtDocNumber = (TextView) convertView
					.findViewById(R.id.txtOrderNumberLOH);
			holder.txtOrderAmt = (TextView) convertView
					.findViewById(R.id.txtOrderAmuntLOH);
			holder.btnOrderDetail = (Button) convertView
					.findViewById(R.id.btnOrderDetailLOH);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		 final OrderHistoryDO orderHistoryDO = (OrderHistoryDO) orderHistoryDOs
				.get(position);
		
		// setBackground only exists from API 16, so older devices use setBackgroundDrawable for
		// the same drawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			holder.btnOrderDetail.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_pressed));
		} else {
			holder.btnOrderDetail.setBackground(context.getResources()
					.getDrawable(R.drawable.btn_pressed));
		}
		
		holder.btnOrderDetail.setTextColor(Color.WHITE);
		// A fresh listener is set on every bind, so a recycled button reports the document number
		// of the row it now shows, not the one it was created for.
		holder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adapterCallBackListener.adapterCallBack(orderHistoryDO.DocNumber);
				
			}
		});
		
		holder.btnOrderDetail.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		holder.btnOrderDetail.setGravity(Gravity.CENTER);

		holder.txtDocNumber.setText(orderHistoryDO.DocNumber);
		// Only the text before the first space is reformatted; a value with no space is passed
		// whole, and a null creation time throws, since nothing here catches it.
		String[]date=orderHistoryDO.CreationDateTime.split(" ");
		holder.txtVisitDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(date[0]));
		holder.txtOrderAmt.setText(orderHistoryDO.NetAmount);
		// Position plus one, so row numbers start at 1.
		holder.txtId.setText(""+(position+1) );

		return convertView;
	}

	public static class ViewHolder {
		Button btnOrderDetail;
		TextView txtVisitDate;
		TextView txtId;
		TextView txtDocNumber;
		TextView txtOrderAmt;
	}

}
