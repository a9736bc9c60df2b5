/*
 * Lists the order history headers of the customer currently held in TransactionalDO, loaded
 * through OrderHistoryService into a ListView with a styled header row. Tapping a row calls back
 * through the adapter with a document number, opens OrderHistoryDetail with it under the
 * "DocNumber" key and finishes this screen. The detail screen starts a fresh OrderHistoryActivity
 * when it is left, so the two screens replace each other instead of stacking. The OK button closes
 * the screen with RESULT_CANCELED.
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

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.OrderHistoryAdapter;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.service.OrderHistoryService;

import java.util.ArrayList;

/***
 * Order history screen
 *
 */
public class OrderHistoryActivity extends Activity implements View.OnClickListener {

	private ListView lstOrderMaster;
	private Button btnOk;
	private TextView custName;

	private OrderHistoryService orderHistoryService;
	/**
	 * Header rows from the service; null when loading failed.
	 */
	private ArrayList<Object> orderHistoryDOs;
	private OrderHistoryAdapter orderHistoryAdapter;
	private GridAdapterCallBackListener adapterCallBackListener;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_history_layout);
		lstOrderMaster = (ListView)findViewById(R.id.lvOrderMasterOHL);
		custName = (TextView)findViewById(R.id.custNameOHL);
		orderHistoryService= new OrderHistoryService();

		btnOk = (Button)findViewById(R.id.btnOkOHL);
		((TextView) findViewById(R.id.tvTitle)).setText("Order History");
		findViewById(R.id.btnHelp).setVisibility(View.GONE);

		btnOk.setOnClickListener(this);

		// Any exception in this block is printed and reported to the user, and the screen then shows without rows.
		try
		{
			// Appends the customer name to the label text the layout already holds.
			custName.setText(custName.getText().toString()+" : "+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			orderHistoryDOs = orderHistoryService.getOrderHistoryHeader(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			// The header is added before setAdapter, which older ListView versions require.
			lstOrderMaster.addHeaderView(getHeaderView());
			lstOrderMaster.setDivider(null);
			// A null result (the query failed) leaves the list without an adapter, so only the
			// header row is shown, and the user is told.
			if(orderHistoryDOs!=null){
				orderHistoryAdapter = new OrderHistoryAdapter(this, orderHistoryDOs, new GridAdapterCallBackListener() {

					@Override
					public void adapterCallBack(Object object) {

						// The object's toString() becomes the document number that
						// OrderHistoryDetail reads back under the same "DocNumber" key.
						Intent intent = new Intent(OrderHistoryActivity.this, OrderHistoryDetail.class);
						intent.putExtra("DocNumber", object.toString());
						startActivity(intent);
						// This screen finishes here; OrderHistoryDetail starts a new one when the
						// user leaves it.
						finish();
					}
				});
				lstOrderMaster.setAdapter(orderHistoryAdapter);
			}
			else
				Toast.makeText(this, "Unable to load order history.", Toast.LENGTH_LONG).show();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Unable to load order history.", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reuses the row layout as a column header with white bold text, and makes the row's detail
	 * button transparent so it reads as a label.
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.list_order_history, null);
		view.setBackgroundResource(R.drawable.table_head);
		((TextView)view.findViewById(R.id.txtIdLOH)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.txtIdLOH)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)view.findViewById(R.id.txtVisitdateLOH)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.txtVisitdateLOH)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)view.findViewById(R.id.txtOrderNumberLOH)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.txtOrderNumberLOH)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView)view.findViewById(R.id.txtOrderAmuntLOH)).setTextColor(Color.WHITE);
		((TextView)view.findViewById(R.id.txtOrderAmuntLOH)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((Button)view.findViewById(R.id.btnOrderDetailLOH)).setTextColor(Color.WHITE);
		((Button)view.findViewById(R.id.btnOrderDetailLOH)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((Button)view.findViewById(R.id.btnOrderDetailLOH)).setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnOkOHL:
			// Reports RESULT_CANCELED to a caller that started this screen for a result.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}
}
