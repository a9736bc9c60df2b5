/*
 * Shows the current customer's sales history as a list under a fixed header row. onCreate wires
 * the views, appends the customer name to the label and starts FetchSalesHistoryList. That task
 * fills placeholders in a query string resource and loads the rows through CustOperationService on
 * a worker thread. It then replaces the list adapter with a GridAdaptor over the result. Leaving
 * the screen sets a result code that tells the caller whether Ok or a back action was used.
 */
package com.seltator.zoom.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class will display customer's "Sales History".
 */
public class CustomerSalesHistoryActivity extends MainActivity implements View.OnClickListener{
	private Button btnOk,btnCancel;
	/**
	 * Stays null until the fetch task finishes, so until then the list shows only its header row.
	 */
	public GridAdaptor mAdaptor = null;
	private ActionBar actionBar;
	private ListView salesHistoryList;
	private TextView tvCustName;
	public ArrayList<Object> historyArray = null;
	private int destination_activity=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler, so uncaught exceptions from any thread after
		// this point go to UnCaughtException bound to this activity, including the fetch task's
		// worker thread.
		Thread.setDefaultUncaughtExceptionHandler( new UnCaughtException( this ) );
		setContentView(R.layout.screen_sales_history);
		Utility.writeAppLog("CustomerSalesHistory : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try{
			if(getIntent().hasExtra("DESTINATION_ACTIVITY")){
				// Falls back to 0 when the extra is present but holds no int.
				destination_activity=getIntent().getIntExtra("DESTINATION_ACTIVITY", 0);
			}
			actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.title_cust_sale_history);
			actionBar.setDisplayHomeAsUpEnabled(true);

			btnOk = (Button) findViewById(R.id.btnSaleHistoryOk);
			btnCancel = (Button) findViewById(R.id.btnSaleHistoryCancel);
			tvCustName=(TextView)findViewById(R.id.salesHistoryCustName);
			salesHistoryList = (ListView)findViewById(R.id.lvCustHistory);
			salesHistoryList.setDivider(null);
			// The header is added before setAdapter, which older ListView implementations require.
			salesHistoryList.addHeaderView(getHeaderView());
			// mAdaptor is still null here; the real adapter is set in onPostExecute.
			salesHistoryList.setAdapter(mAdaptor);
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			// Only Ok is shown, so leaving the screen gives RESULT_CANCELED through Ok or 9 through back.
			btnCancel.setVisibility(View.GONE);
			
			//To display current outlet name.
			tvCustName.setText(tvCustName.getText().toString() + " : " + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			// Started last, after the list and its header exist, because onPostExecute writes into
			// salesHistoryList.
			new FetchSalesHistoryList().execute();

		}catch (Exception e) {
			e.printStackTrace();
			// Logs the date as MM/dd/yyyy followed by the stack trace, then passes the trace to
			// Utility.showException with the generic exception message.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) +";");
			Utility.showException(CustomerSalesHistoryActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("CustomerSalesHistory : End");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		// Returns true for every item, so no selection is passed on to other handlers.
		return true;
	}
	private View getHeaderView(){
		// Reuses the data-row layout so the header columns line up with the rows, then recolours
		// it with the slider background and plain black text to mark it as the column header.
		View view = LayoutInflater.from(getApplicationContext()).inflate( R.layout.list_sales_history, null );
		view.setBackgroundResource(R.color.slider_background);
		((TextView)view.findViewById(R.id.tv_salesHistori_visit_date)).setTextColor(Color.BLACK);
		((TextView)view.findViewById(R.id.tv_salesHistori_visit_date)).setTypeface(Typeface.DEFAULT);

		((TextView)view.findViewById(R.id.tv_salesHistory_sales_amt)).setTextColor(Color.BLACK);
		((TextView)view.findViewById(R.id.tv_salesHistory_sales_amt)).setTypeface(Typeface.DEFAULT);

		return view;

	}
	@Override
	public void onClick(View v) {
		// Cancel is set to GONE in onCreate, so a tap can only reach the Ok branch.
		switch(v.getId()){
		case R.id.btnSaleHistoryCancel:
			back();
			break;

		case R.id.btnSaleHistoryOk:
			setResult(RESULT_CANCELED);
			finish();
			break;

		}
	}

	@Override
	public void onBackPressed() {

		back();
	}
	private void back(){
		clear();
		// Result 9 marks a back exit; Ok returns RESULT_CANCELED.
		setResult(9);
		finish();
	}
	private void clear(){
	}
	/**
	 * An inner class, so it can reach the activity's views. onPreExecute and onPostExecute run on
	 * the UI thread, and doInBackground runs on a worker thread.
	 */
	public class FetchSalesHistoryList extends AsyncTask<Void, Void, ArrayList<Object>> {

		/**
		 * Looked up when the task object is created in onCreate, after setContentView, so the view
		 * already exists.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.custHistoryProgBar);

		@Override
		protected void onPreExecute() {
			try{
				progBar.setVisibility(ProgressBar.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			CustOperationService custOperationService = new CustOperationService();
			// Plain text substitution replaces every "(format)" placeholder in the resource query;
			// "(CustomerNumber)" is filled the same way on the next statement.
			String query = getString(R.string.query_salesHistory_list).replace("(format)", "'%d/%m/%Y %H:%M:%S'");
			// Escape quotes so the customer number stays a single SQL literal
			query = query.replace("(CustomerNumber)", "'"+String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''")+"'");
			// For example, a customer number 7'A reaches this query as the literal '7''A'.
			ArrayList<Object> custObj = custOperationService.getCustomerSalesHistory(query);
			System.out.println("No of visits :: "+custObj.size());
			return custObj;
		}
		@Override
		protected void onPostExecute(ArrayList<Object> temp){
			// A new adapter is built for each result list rather than updating the old one;
			// "frmCustomerSalesHistory" is passed to GridAdaptor as-is.
			mAdaptor = new GridAdaptor(getApplicationContext(), "frmCustomerSalesHistory", R.layout.list_sales_history, temp);
			salesHistoryList.setAdapter(mAdaptor);
			// INVISIBLE keeps the bar's space in the layout, unlike GONE.
			progBar.setVisibility(ProgressBar.INVISIBLE);
		}
	}
}
