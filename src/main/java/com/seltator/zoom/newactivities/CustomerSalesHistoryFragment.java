/*
 * Lists the current customer's past visits with their sales amounts. onCreateView reads an
 * optional DESTINATION_ACTIVITY extra, wires the buttons, adds a bold header row to the list and
 * starts FetchSalesHistoryList. That task shows a progress bar, runs the sales-history query for
 * the current customer in the background and gives the rows to a GridAdaptor in onPostExecute. The
 * Ok button and back() only set a result code on the host activity and do not close it.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;
import java.util.Date;

public class CustomerSalesHistoryFragment extends Fragment implements
		View.OnClickListener {
	private ListView salesHistoryList;
	public GridAdaptor mAdaptor = null;
	public ArrayList<Object> historyArray = null;
	private Button btnOk, btnCancel;
	ProgressBar progBar;
	/**
	 * Taken from the host intent in onCreateView and stays 0 when the extra is absent.
	 */
	private int destination_activity = 0;
	
	private TextView tvCustName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.fragment_customer_sales_history, container, false);
		Utility.writeAppLog("CustomerSalesHistory : Start");

		ApplicationLog.writeToFile(getActivity().getApplicationContext(),"ZOOM", "DEBUG");
		
		try
		{
			if (getActivity().getIntent().hasExtra("DESTINATION_ACTIVITY"))
			{
				destination_activity = getActivity().getIntent().getIntExtra("DESTINATION_ACTIVITY", 0);
			}
			
			progBar = (ProgressBar)v.findViewById(R.id.custHistoryProgBar);
			btnOk = (Button)v.findViewById(R.id.btnSaleHistoryOk);
			btnCancel = (Button)v.findViewById(R.id.btnSaleHistoryCancel);
			tvCustName = (TextView)v.findViewById(R.id.salesHistoryCustName);
			
			salesHistoryList = (ListView)v.findViewById(R.id.lvCustHistory);
			salesHistoryList.setDivider(null);
			// The header is added before any adapter is set, as older ListView versions require;
			// the null adapter leaves only the header showing until data loads.
			salesHistoryList.addHeaderView(getHeaderView());
			salesHistoryList.setAdapter(null);
			
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			// Only Ok is visible, so back() is reached through onBackPressed and not through the
			// Cancel button.
			btnCancel.setVisibility(View.GONE);
			
			tvCustName.setText(tvCustName.getText().toString()+" : "+TransactionalDO.getInstance().
					getCurreCustomerDO().CustomerName);
			
			new FetchSalesHistoryList().execute();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			// Any failure while wiring the views is logged and shown to the user, and the fetch is
			// then never started.
			Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		
		return v;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("CustomerSalesHistory : End");
	}
	private View getHeaderView()
	{
		// Reuses the row layout so the header columns line up with the data rows; only the
		// background, text colour and weight differ.
		View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_sales_history,null);
		view.setBackgroundColor(getResources().getColor(R.color.slider_background));
		
		((TextView)view.findViewById(R.id.tv_salesHistori_visit_date)).setTextColor(Color.BLACK);
		((TextView)view.findViewById(R.id.tv_salesHistori_visit_date)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		((TextView)view.findViewById(R.id.tv_salesHistory_sales_amt)).setTextColor(Color.BLACK);
		((TextView)view.findViewById(R.id.tv_salesHistory_sales_amt)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		
		return view ;
	}

	public class FetchSalesHistoryList extends AsyncTask<Void, Void, ArrayList<Object>>
	  {
		  
		  @Override
		  protected void onPreExecute()
		  {
			  try
			  {
				progBar.setVisibility(View.VISIBLE);
			  }
			  catch(Exception e)
			  {
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			  }
		  }
		  
		@Override
		protected ArrayList<Object> doInBackground(Void... params) 
		{
			CustOperationService custOperationService = new CustOperationService();
			String query = getString(R.string.query_salesHistory_list);
			// The query resource holds (format) and (CustomerNumber) placeholders; the first
			// becomes a quoted day/month/year hour:minute:second format string.
			query = query.replace("(format)", "'%d/%m/%Y %H:%M:%S'");
			// single quotes are doubled so the customer number stays a SQL literal
			query = query.replace("(CustomerNumber)", "'"+String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''")+"'");
			
			ArrayList<Object> custObj = custOperationService.getCustomerSalesHistory(query);
			System.out.println("No of visits :: "+custObj.size());
			return custObj;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) 
		{
			// Left or rotated while loading: the fragment is detached and its list is gone.
			if (getActivity() == null)
				return;
			mAdaptor = new GridAdaptor(getActivity().getApplicationContext(),
					"frmCustomerSalesHistory",
					R.layout.list_sales_history,
					temp);
			salesHistoryList.setAdapter(mAdaptor);
			// The bar is hidden only after the adapter is set, and INVISIBLE keeps its layout
			// space.
			progBar.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btnSaleHistoryOk:
			{
				
				// Reports RESULT_CANCELED to the host activity without finishing it.
				getActivity().setResult(Activity.RESULT_CANCELED);
				
			}
			break;
			
			case R.id.btnSaleHistoryCancel:
			{
				back();
			}
			break;
			
		}
	}
	/**
	 * Fragments get no back callback from the framework, so this runs only when the host forwards
	 * its back press.
	 */
	public void onBackPressed()
	{
		back();
	}

	private void clear()
	{
		
	}
	private void back()
	{
		clear();
		// Result code 9 is set here, which lets the caller tell this path apart from the
		// RESULT_CANCELED set by Ok.
		getActivity().setResult(9);
	}

	
}
