/*
 * Shows the line items of one order document, whose number arrives in the "DocNumber" intent extra
 * set by OrderHistoryActivity. The items come from OrderHistoryService.getOrderHistoryDetail and
 * fill a ListView under a header built from the invoice summary row layout. Because the history
 * screen finishes itself when opening this one, both the back key and the Save button start a new
 * OrderHistoryActivity and finish this screen.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderHistoryDetailAdapter;
import com.seltator.zoom.service.OrderHistoryService;

import java.util.ArrayList;

public class OrderHistoryDetail extends Activity implements View.OnClickListener {

	private ListView lstOrderHistorySummary;
	private OrderHistoryService orderHistoryService;
	private OrderHistoryDetailAdapter orderHistoryDetailAdapter;
	private ArrayList<Object> orderHistoryDetailsDOs;
	private Button btnSave;
	/**
	 * Null when the intent carries no "DocNumber" extra; it is passed to the service as it is.
	 */
	private String docNumber;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_history_detail_layout);
		lstOrderHistorySummary = (ListView)findViewById(R.id.lvSummary);
		((TextView)findViewById(R.id.tvTitle)).setText("Order History Detail");
		findViewById(R.id.btnHelp).setVisibility(View.GONE);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(OrderHistoryDetail.this);
		try{
			docNumber = getIntent().getStringExtra("DocNumber");
			// Header is added before the adapter is set, as older ListView versions require.
			lstOrderHistorySummary.addHeaderView(getHeaderView());
			lstOrderHistorySummary.setDivider(null);

			orderHistoryService = new OrderHistoryService();
			orderHistoryDetailsDOs = orderHistoryService.getOrderHistoryDetail(docNumber);
			// A null result leaves only the header row on screen, and the user is told by toast.
			if(orderHistoryDetailsDOs!=null){
				orderHistoryDetailAdapter = new OrderHistoryDetailAdapter(this, orderHistoryDetailsDOs);
				lstOrderHistorySummary.setAdapter(orderHistoryDetailAdapter);

			}
			else
				Toast.makeText(this, "Could not load order details", Toast.LENGTH_LONG).show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Could not load order details", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the column header from the same row layout the items use, with white bold text.
	 */
	public View getHeaderView(){

		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.item_invoice_summary, null);
		view.setBackgroundResource(R.drawable.table_head);
		((TextView) view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvPrice)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvSales)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvSales)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvGrsAmt)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvGrsAmt)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvProAmt)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvProAmt)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvTaxAmt)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvTaxAmt)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvFree)).setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.tvNetAmt)).setTextColor(Color.WHITE);
		((TextView) view.findViewById(R.id.tvNetAmt)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);


		return view;

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Restarts the history list, which finished itself when it opened this screen.
		Intent intent = new Intent(this, OrderHistoryActivity.class);		
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Save writes nothing here; like back, it only returns to a new history list.
		case R.id.btnSave:
			Intent intent = new Intent(this, OrderHistoryActivity.class);		
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

}
