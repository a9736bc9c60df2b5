/*
 * Lets the user reorder the customers of the current route and save the new visiting order as
 * sequence overrides. onCreate builds the list with a header row and starts FetchCustomerList.
 * That task runs one of two SQL queries in the background, chosen by the setup's byRouteOrServDay
 * flag, and hands the rows to a GridAdaptor. The up and down buttons swap the row at the shared
 * selectedItem index with its neighbour and rebind the list. OK tests whether any row left its
 * stored position and, after a confirmation dialog, checkForChange inserts or updates one override
 * per moved customer; Cancel asks before closing without saving.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.OutSequenceChangeDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;
import java.util.Collections;

public class ChangeSequenceActivity extends MainActivity  implements View.OnClickListener {

	private Button btnOk;
	private Button btnCancel;
	private ListView lvCustomers;
	private Utility utility = null;
	private GridAdaptor mAdaptor;
	private String serviceDate = null;
	ImageView btnUp,btnDown;
	/**
	 * Used by checkForChange for every override lookup, insert and update; the background task
	 * creates its own instance instead.
	 */
	private CustOperationService service = new CustOperationService();
	private ActionBar actionBar;
	/**
	 * Index in the customer list of the row that the up and down buttons move. Being static, it
	 * keeps its value across instances of this screen, and in this class only those two handlers
	 * change it.
	 */
	public  static int selectedItem = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions with one built on this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_change_sequence);
		Utility.writeAppLog("ChangeSequence : Start");
		
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_change_sequence);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		btnUp = (ImageView) findViewById(R.id.btnUp);
		btnUp.setOnClickListener(this);
		
		btnDown = (ImageView) findViewById(R.id.btnDown);
		btnDown.setOnClickListener(this);

		lvCustomers = (ListView) findViewById(R.id.lvCustomers);
		// Once a header is added, ListView wraps each adapter set later in a
		// HeaderViewListAdapter; the button handlers and both sequence checks rely on that when
		// they unwrap it with getWrappedAdapter.
		lvCustomers.addHeaderView(getHeaderView());
		lvCustomers.setDivider(null);
		
		// The list shows no customer rows until onPostExecute of this task sets the adapter.
		new FetchCustomerList().execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.help_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.menu_help: Intent helpIntent = new Intent(getApplicationContext(), HelpActivity.class); 
			helpIntent.putExtra("screenName", "change sequence");
			helpIntent.putExtra("title", getSupportActionBar().getTitle());
			startActivity(helpIntent);
			break;
			
		case R.id.menu_Notification:
			Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
			
		// The home arrow enabled in onCreate is handed to onBackPressed.
		case android.R.id.home: onBackPressed();
			break;
		}
		// Every item, including ids not listed above, is reported as handled.
		return true;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ChangeSequence : End");
	}

	/**
	 * Reuses the customer row layout as a column-title row: the number and name cells turn white
	 * and bold, and the linearMainCustomer block is hidden.
	 */
	private View getHeaderView() {
		View rowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_all_customers, null);

		((TextView) rowView.findViewById(R.id.tv_cust_no)).setTextColor(Color.WHITE);
		((TextView) rowView.findViewById(R.id.tv_cust_no)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView) rowView.findViewById(R.id.tv_cust_name)).setTextColor(Color.WHITE);
		((TextView) rowView.findViewById(R.id.tv_cust_name)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		rowView.findViewById(R.id.linearMainCustomer).setVisibility(View.GONE);

		return rowView;
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        // Builds the two confirmation dialogs requested through showDialog: id 0 for cancelling
        // and id 1 for saving. The activity-managed dialog API calls this only the first time an
        // id is shown and reuses that dialog afterwards.
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        switch (id) {
        case 0:
        	builder = new AlertDialog.Builder(this);
            builder.setMessage( getString(R.string.msg_cancel_change_sequence))
                   .setTitle(getString(R.string.msg_confirmation))
                   .setCancelable(false)
                   .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                    	   // Yes on the cancel dialog closes the screen without writing anything
                    	   // and without setting a result.
                    	   finish();
                       }
                   })
                   .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                       }
                   });
	
	         dialog = builder.create();			
            break;
        case 1:
        	builder = new AlertDialog.Builder(this);
            builder.setMessage( getString(R.string.msg_save_seq_change))
                   .setTitle(getString(R.string.msg_confirmation))
                   .setCancelable(false)
                   .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                    	   // RESULT_OK is set and the screen closes only after the changes are written.
                    	   if(checkForChange()){
                    		   setResult(Activity.RESULT_OK);
                    		   finish();
                    	   }
                       }
                   })
                   .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                       }
                   });
	
	         dialog = builder.create();	
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			showDialog(0);
			break;
		case R.id.btnOk:
			// checkIfSeqChanged returns false only in service-day mode when every row still sits
			// at its stored position, and it shows its own toast first, so this branch adds a
			// second toast and closes the screen. In route mode, or after an exception, it returns
			// true and the save dialog opens.
			if(checkIfSeqChanged()){
				showDialog(1);
			}
			else{
				Toast.makeText(getApplicationContext(), getString(R.string.msg_no_change_sequence),Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		case R.id.btnUp:
			// Takes the current rows from the adapter inside the header wrapper; the swapped list
			// is then bound to a new adapter, so the new order is what the later checks read.
			GridAdaptor currentAdaptor = (GridAdaptor) ((HeaderViewListAdapter) lvCustomers.getAdapter()).getWrappedAdapter();
	        ArrayList<Object> lstEventDetail = (ArrayList<Object>) currentAdaptor.getOBJlist();
	        		
			// Moving up needs a row above: with selectedItem 3, rows 2 and 3 trade places and the
			// selection becomes 2. At 0, or at an index past the end, nothing moves, but the list
			// is still rebound.
			if(selectedItem>0 && selectedItem<lstEventDetail.size()){
				Collections.swap(lstEventDetail, selectedItem-1, selectedItem);
				selectedItem--;
			}
			
			// A new adapter is bound rather than the old one being notified; setSelection then
			// scrolls the list toward selectedItem.
			mAdaptor = new GridAdaptor(getApplicationContext(), "frmSequencechange", R.layout.list_all_customers, lstEventDetail);
			lvCustomers.setAdapter(mAdaptor);
			lvCustomers.setSelection(selectedItem);
			break;
		case R.id.btnDown:
			currentAdaptor = (GridAdaptor) ((HeaderViewListAdapter) lvCustomers.getAdapter()).getWrappedAdapter();
	        lstEventDetail = (ArrayList<Object>) currentAdaptor.getOBJlist();
	        		
			// Moving down needs a row below: in a list of 5 with selectedItem 3, rows 3 and 4 swap
			// and the selection becomes 4; at 4 nothing moves.
			if(selectedItem<lstEventDetail.size()-1){
				Collections.swap(lstEventDetail, selectedItem+1, selectedItem);
				selectedItem++;
			}
			
			mAdaptor = new GridAdaptor(getApplicationContext(), "frmSequencechange", R.layout.list_all_customers, lstEventDetail);
			lvCustomers.setAdapter(mAdaptor);
			lvCustomers.setSelection(selectedItem);
			break;
		}

	}

	/**
	 * Loads the route's customers off the main thread behind a progress dialog and binds them to
	 * the list; onCreate starts it once.
	 */
	public class FetchCustomerList extends AsyncTask<Void, Void, ArrayList<Object>> {

		CustomProgDialog progBar;

		@Override
		protected void onPreExecute() {
			progBar = new CustomProgDialog(ChangeSequenceActivity.this);
			progBar.show();
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> custObj = null;
			try {
				CustOperationService custOperationService = new CustOperationService();
				
				String query = null;
				// Service-day mode reads the day's schedule table for the base order; otherwise
				// the customer table's own route sequence is the base.
				if(Global.getInstance().getAppSetupDO().byRouteOrServDay){
					// COALESCE prefers a saved override over the scheduled sequence. The LEFT
					// OUTER JOIN keeps customers that have no override and takes only overrides
					// saved for the schedule row's service date. The strftime('%s', ...)
					// comparison matches dates as epoch seconds.
					query= "SELECT COALESCE (OutSequenceChange.SequenceNumber," +
						"CustomerSchedulde.SequenceNumber ) AS SequenceNumber, " +
						"CustomerSchedulde.CustomerNumber, CustomerInfo.CustomerName FROM " +
						"CustomerSchedulde INNER JOIN CustomerInfo ON CustomerSchedulde." +
						"CustomerNumber = CustomerInfo.CustomerNumber LEFT OUTER JOIN " +
						"OutSequenceChange ON CustomerSchedulde.CustomerNumber = " +
						"OutSequenceChange.CustomerNumber and OutSequenceChange.ByRouteOrServDay" +
						" = '1' and OutSequenceChange.RouteNumber = '(routeNumber)' and " +
						"OutSequenceChange.ServiceDay = CustomerSchedulde.ServiceDate and " +
						"CustomerSchedulde.RouteNumber = '(routeNumber)' " +
						"where CustomerInfo.RouteNumber = '(routeNumber)' " +
								"and strftime('%s',CustomerSchedulde.ServiceDate) = strftime('%s',Date('now'))" +
										" ORDER BY SequenceNumber";
					// Schedule is matched against the app's service date rather than today
					serviceDate = Global.getInstance().getAppDO().serviceDate; 
					query = query.replace("Date('now')", "'" + escapeLiteral(serviceDate) + "'");
					// Placeholders are filled by plain text replacement, so every occurrence of
					// (routeNumber), in the join and in the where clause, gets the same escaped
					// route number.
					query = query.replace("(routeNumber)", escapeLiteral(Global.getInstance().getAppDO().routeNumber));
					custObj = custOperationService.getCustomerSquence(query);
				}
				else{
					// Route mode joins only overrides saved with flag 0 for this route and does
					// not look at any date; a customer without an override keeps its
					// RouteSequenceNumber.
					query= "SELECT COALESCE (OutSequenceChange.SequenceNumber," +
					"CustomerInfo.RouteSequenceNumber ) AS SequenceNumber, " +
					"CustomerInfo.CustomerNumber, CustomerInfo.CustomerName FROM " +
					"CustomerInfo left OUTER JOIN " +
					"OutSequenceChange ON CustomerInfo.CustomerNumber = " +
					"OutSequenceChange.CustomerNumber and OutSequenceChange.ByRouteOrServDay" +
					" = '0' and OutSequenceChange.RouteNumber = '(routeNumber)' " +
					"where CustomerInfo.RouteNumber = '(routeNumber)' ORDER BY SequenceNumber";
				
					query = query.replace("(routeNumber)", escapeLiteral(Global.getInstance().getAppDO().routeNumber));
					custObj = custOperationService.getCustomerSquence(query);
					
				}
				// If the service returned null, size() throws and the catch below substitutes an
				// empty list.
				System.out.println("No of customers :: " + custObj.size());
			} catch (Exception e) {
				e.printStackTrace();
				// An empty list rather than null reaches onPostExecute, so after a failed load the
				// list is bound and shows no customers.
				custObj = new ArrayList<Object>();

			}
			return custObj;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			try {
				mAdaptor = new GridAdaptor(getApplicationContext(), "frmSequencechange", R.layout.list_all_customers, result);
				lvCustomers.setAdapter(mAdaptor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try block, so the dialog closes even if binding the adapter fails.
			progBar.dismiss();
		}
	}
		
	/**
	 * Doubles each single quote so a value spliced into a quoted SQL literal stays one literal:
	 * AB'C becomes AB''C. A null value is returned unchanged.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes sequence overrides for every customer whose list position no longer matches its
	 * RouteSequenceNumber, and reports whether it got through without an exception. Positions
	 * count from 1 in list order: a customer with RouteSequenceNumber 5 now in the second row gets
	 * override 2, while rows still at their number are skipped. For each moved customer,
	 * getOutSequenceNumber looks up an existing override; the string "0" leads to an insert and
	 * any other value to an update. If no row moved, it shows a toast and finishes the screen
	 * itself.
	 */
	private boolean checkForChange(){
		boolean 				flag = false;
		boolean					isSeqNOUpdated = true;
		int 					count = 0;
		ArrayList<Object> 		customers = null;
		CustomerInfoDO			custDO = null;
		OutSequenceChangeDO 	outChangeDO = null;
		
		try{
			GridAdaptor mAdaptor = (GridAdaptor) ((HeaderViewListAdapter) lvCustomers.getAdapter()).getWrappedAdapter();
	        customers = (ArrayList<Object>) mAdaptor.getOBJlist();
	        		
		if(Global.getInstance().getAppSetupDO().byRouteOrServDay){
			
			count = 0;
			for (Object object : customers) {
				custDO = ((CustomerInfoDO) object);
				count += 1;
				
				if(!custDO.RouteSequenceNumber.equals(String.valueOf(count))){

					isSeqNOUpdated = false;
					
					// Service-day overrides are keyed by flag 1, the app's service date, customer,
					// route and employee number.
					String seqNumber = service.getOutSequenceNumber("1",Global.getInstance().getAppDO().serviceDate,
                    		custDO.CustomerNumber, Global.getInstance().getAppDO().routeNumber,
                    		Global.getInstance().getAppDO().employeeNumber);
					
					System.out.println(seqNumber);
					// "0" means no stored override yet for this customer
					if(seqNumber.equals("0")){
						outChangeDO = new OutSequenceChangeDO();
						outChangeDO.byRouteOrServDay = "1";
						outChangeDO.customerNumber = custDO.CustomerNumber;
						outChangeDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
						outChangeDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
						outChangeDO.sequenceNumber = String.valueOf(count);
						outChangeDO.serviceDay = Global.getInstance().getAppDO().serviceDate;
						
                    	service.insertOutSequence(outChangeDO);
					}
					else{
                    	service.updateOutSequence("1",String.valueOf(count),Global.getInstance().getAppDO().serviceDate,
                    			custDO.CustomerNumber, Global.getInstance().getAppDO().routeNumber,
                    			Global.getInstance().getAppDO().employeeNumber);
                 }
	               
				}
	          }
			
			// isSeqNOUpdated stays true only when every row matched its stored number; then
			// nothing was written and the screen closes here. After writes, only the success toast
			// shows, and the dialog's callback sets RESULT_OK and finishes.
			if(isSeqNOUpdated){        
				Toast.makeText(getApplicationContext(), getString(R.string.msg_sequence_not_changed),Toast.LENGTH_LONG).show();
				finish();
			}
			else{
				Toast.makeText(getApplicationContext(), getString(R.string.msg_sequence_change_success),Toast.LENGTH_LONG).show();
			}
		}
		else{
				
			count = 0;
			for (Object object : customers) {
				custDO = ((CustomerInfoDO) object);
				count += 1;
				
				if(!custDO.RouteSequenceNumber.equals(String.valueOf(count))){

					isSeqNOUpdated = false;
					
					// Route-mode overrides use flag 0 and an empty service date, and the inserted
					// record leaves serviceDay unset; the route-mode fetch does not look at the
					// date.
					String seqNumber = service.getOutSequenceNumber("0","",
                    		custDO.CustomerNumber, Global.getInstance().getAppDO().routeNumber,
                    		Global.getInstance().getAppDO().employeeNumber);
					
					System.out.println(seqNumber);
					if(seqNumber.equals("0")){
						outChangeDO = new OutSequenceChangeDO();
						outChangeDO.byRouteOrServDay = "0";
						outChangeDO.customerNumber = custDO.CustomerNumber;
						outChangeDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
						outChangeDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
						outChangeDO.sequenceNumber = String.valueOf(count);
						
                    	service.insertOutSequence(outChangeDO);
					}
					else{
                    	service.updateOutSequence("0",String.valueOf(count),"",
                    			custDO.CustomerNumber, Global.getInstance().getAppDO().routeNumber,
                    			Global.getInstance().getAppDO().employeeNumber);
                 }
	               
				}
	          }
			
			if(isSeqNOUpdated){        
				Toast.makeText(getApplicationContext(), getString(R.string.msg_sequence_not_changed),Toast.LENGTH_LONG).show();
				finish();
			}
			else{
				Toast.makeText(getApplicationContext(), getString(R.string.msg_sequence_change_success),Toast.LENGTH_LONG).show();
			}
		
		}
		// Reached only when every lookup and write succeeded. An exception skips this line and
		// shows the error, so the dialog callback does not close the screen; writes made before
		// the exception are not undone here.
		flag = true;	        
		}catch(Exception e){
			e.printStackTrace();
			Utility.showException(this, getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		return flag;
	}
	
	/**
	 * Reports whether the user moved any row, using the same 1-based position test as
	 * checkForChange but without writing. Only service-day mode is checked: when all rows match,
	 * it shows a toast and returns false. Route mode and any exception return true.
	 */
	public boolean checkIfSeqChanged(){
		boolean					isSeqNOUpdated = true;
		int 					count = 0;
		ArrayList<Object> 		customers = null;
		CustomerInfoDO			custDO = null;
		
		try{
			GridAdaptor mAdaptor = (GridAdaptor) ((HeaderViewListAdapter) lvCustomers.getAdapter()).getWrappedAdapter();
	        customers = (ArrayList<Object>) mAdaptor.getOBJlist();
	        		
		if(Global.getInstance().getAppSetupDO().byRouteOrServDay){
			
			count = 0;
			for (Object object : customers) {
				custDO = ((CustomerInfoDO) object);
				count += 1;
				
				if(!custDO.RouteSequenceNumber.equals(String.valueOf(count))){

					isSeqNOUpdated = false;
				}
	        }
			
			if(isSeqNOUpdated){        
				Toast.makeText(getApplicationContext(), getString(R.string.msg_sequence_not_changed),Toast.LENGTH_LONG).show();
				return false;
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			}
		return true;
	}

}
