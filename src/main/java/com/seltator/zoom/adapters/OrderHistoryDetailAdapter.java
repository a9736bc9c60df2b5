/*
 * Shows the lines of one order as invoice-style rows: item number, a description looked up in
 * ItemMaster, price, quantity, gross, promotion, tax and net amounts, and a 1-based serial number.
 * Rows alternate background colour by position, and the free column is hidden on every bind. Each
 * bind runs one description query through MiscellaneousService on the thread that calls getView.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltator.zoom.DO.OrderHistoryDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class OrderHistoryDetailAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * Typed as Object, but every element is cast to OrderHistoryDetailDO in getView.
	 */
	private ArrayList<Object> orderHistoryDetailDOs;
	private Context context;
	private GridAdapterCallBackListener adapterCallBackListener;
	private MiscellaneousService miscellaneousService;
	private int selectedPosition;
	 

	public OrderHistoryDetailAdapter(Context context,
			ArrayList<Object> orderHistoryDetailDOs) {

		mInflater = LayoutInflater.from(context);
		this.orderHistoryDetailDOs = orderHistoryDetailDOs;
		this.context = context;
		// Created once and reused for the description query on every bind.
		miscellaneousService = new MiscellaneousService();
		
	}

	public int getCount() {

		return orderHistoryDetailDOs.size();
	}

	public Object getItem(int position) {

		return orderHistoryDetailDOs.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_invoice_summary, null);
			
			holder.txtItemNumber=(TextView)convertView.findViewById(R.id.tvItemNumber);
			holder.txtItemDescription=(TextView)convertView.findViewById(R.id.tvDesc);
			holder.txtPrice=(TextView)convertView.findViewById(R.id.tvPrice);
			holder.txtQty=(TextView)convertView.findViewById(R.id.tvSales);
			holder.txtFree=(TextView)convertView.findViewById(R.id.tvFree);
			holder.txtGrossAmt=(TextView)convertView.findViewById(R.id.tvGrsAmt);
			holder.txtDealAmt=(TextView)convertView.findViewById(R.id.tvProAmt);
			holder.txtTaxAmt=(TextView)convertView.findViewById(R.id.tvTaxAmt);
			holder.txtNetAmt=(TextView)convertView.findViewById(R.id.tvNetAmt);
			holder.txtSrNo=(TextView)convertView.findViewById(R.id.tvItemSrNo);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Odd positions are shaded and even ones white, for example position 3 is shaded; both
		// branches set a colour, so a recycled row never keeps the previous row's stripe.
		if (    position % 2 == 1) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.chart_bgcolor));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		
		
		OrderHistoryDetailDO orderHistoryDetailDO = (OrderHistoryDetailDO) orderHistoryDetailDOs
				.get(position);
		
		// Hidden on every bind, so the free column never shows in these rows.
		holder.txtFree.setVisibility(View.GONE);
		
		
		try {
				holder.txtItemNumber.setText(orderHistoryDetailDO.ItemNumber);
				// quotes are doubled so the item number stays a single SQL literal
				String itemNumber = String.valueOf(orderHistoryDetailDO.ItemNumber).replace("'", "''");
				ArrayList<String> itemDescription=miscellaneousService.getColumn("select ItemDescription from ItemMaster where ItemNumber = '" +itemNumber+"'", "ItemDescription");
				// Takes the first matching description; if the query yields an empty list, get(0)
				// throws and the catch below handles it.
				holder.txtItemDescription.setText(itemDescription.get(0));
				
		} catch (Exception e) {
			// Blanked on failure so a recycled row does not keep the previous item's description.
			holder.txtItemDescription.setText("");
			e.printStackTrace();
		}
		holder.txtPrice.setText(orderHistoryDetailDO.ItemPrice);
		holder.txtQty.setText(orderHistoryDetailDO.Qty);
		holder.txtGrossAmt.setText(orderHistoryDetailDO.GrossAmount);
		holder.txtDealAmt.setText(orderHistoryDetailDO.PromotionAmount);
		holder.txtTaxAmt.setText(orderHistoryDetailDO.Tax);
		holder.txtNetAmt.setText(orderHistoryDetailDO.NetAmount);
		// Position plus one, so serial numbers start at 1.
		holder.txtSrNo.setText(String.valueOf(position + 1));

		return convertView;
	}

	public static class ViewHolder {
		
		TextView txtItemNumber;
	 	TextView txtItemDescription;
	 	TextView txtPrice;
	 	TextView txtQty;
	 	TextView txtFree;
	 	TextView txtGrossAmt;
	 	TextView txtDealAmt;
		TextView txtTaxAmt;
		TextView txtSrNo;
		TextView txtNetAmt;
	}

}
