/*
 * Lists the current customer's racks in one of two modes, chosen by the "forPlanogram" intent
 * extra. In planogram mode, OK opens ViewPlanogramActivity for the selected rack. In rack mode,
 * Save writes each row's quantity through CustOperationService and then closes the screen.
 * onCreate picks the layout, binds the buttons, fills the customer line from TransactionalDO, adds
 * a header row to the list and starts FetchRackInfoList, which runs a customer-filtered query off
 * the UI thread and hands the rows to a GridAdaptor. The static selectedPOs and Global's
 * rack-updated flag are both reset in onCreate and read back on OK and Save respectively.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutRackDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;
import java.util.Date;

public class RackActivity extends MainActivity implements View.OnClickListener {

	private Utility utility = null;
	/**
	 * This is set only in FetchRackInfoList.onPostExecute and only when rows exist. onClick
	 * declares a local variable with the same name that hides this field.
	 */
	public GridAdaptor mAdaptor = null;
	private ListView		lvRack = null;
	private Button btnSave=null, btnCancel=null;
	private Button btnOk=null, btnBack=null;
	private TextView  tvTitle = null;
	/**
	 * This is assigned by the background fetch. OK reads it to pick the rack at index selectedPOs.
	 */
	public ArrayList<Object> rackObjList = null;
	private TextView  tvCustNameNo = null;
	private TextView  tvCustPayType = null;
	/**
	 * Read as the row index of the chosen rack when OK is pressed. Within this class, the only
	 * write is the reset to 0 in onCreate.
	 */
	public static int selectedPOs=0;
	private boolean isForPlanogram = false;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);	
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("Rack : Start");	
		ApplicationLog.writeToFile(getApplicationContext(),"ZOOM","DEBUG");
		selectedPOs = 0;
		// Clearing the flag here means the check after Save only sees a value set since this
		// screen opened.
		Global.getInstance().setRackupdated(false);
		
		try {
	    	utility = new Utility();	    	
	    	
	    	// Without the extra, isForPlanogram stays false and the plain rack layout is used.
	    	if(getIntent().hasExtra("forPlanogram")){
	    		isForPlanogram = getIntent().getExtras().getBoolean("forPlanogram");
	    	} 
	    	
	    	if(isForPlanogram){
	    		
	    		setContentView(R.layout.screen_rack_for_planogram);
	    		tvTitle = (TextView) findViewById(R.id.tvTitle);
	    		tvTitle.setText(getString(R.string.title_planograms));
	    		
	    		try {
	    			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {	    					
	    					Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
	    					intent.putExtra("screenName", "Planogram list");		
	    					intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
	    					RackActivity.this.startActivity(intent);
	    				}
	    			});
	    		} catch (Exception e) {
	    			e.printStackTrace();
				}
	    	    
	    	    btnOk = (Button) findViewById(R.id.btnRackForPlnogrmOk);
	    	    btnBack = (Button) findViewById(R.id.btnRackForPlnogrmBack);
	    		lvRack = (ListView) findViewById(R.id.lvRackForPlanogram);
	    	    btnOk.setOnClickListener(this);
	    	    btnBack.setOnClickListener(this);
	    		// Back is registered as a click target but is hidden in planogram mode.
	    		btnBack.setVisibility(View.GONE);
	    	} else {
	    		
	    		setContentView(R.layout.screen_rack);
	    		tvTitle = (TextView) findViewById(R.id.tvTitle);
	    		tvTitle.setText(getString(R.string.title_rack));
	    		
	    		try {
	    			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {	    					
	    					Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
	    					intent.putExtra("screenName", "Rack");		
	    					intent.putExtra("title", tvTitle.getText());
	    					RackActivity.this.startActivity(intent);
	    				}
	    			});
	    		} catch (Exception e) {
	    			e.printStackTrace();
				}
	    		
	    		btnSave = (Button) findViewById(R.id.btnRSave);
	    		btnCancel = (Button) findViewById(R.id.btnRackCancel);
	    		lvRack = (ListView) findViewById(R.id.lvRack);
	    	    btnSave.setOnClickListener(this);
	    	    btnCancel.setOnClickListener(this);
	    	}   
	    	   	    	    	    
	    	tvCustNameNo = (TextView) findViewById(R.id.tvRackCustNameNo);
	    	tvCustPayType = (TextView) findViewById(R.id.tvRackCustPayType);
	    	// The customer line reads as number, a dash and then the name, for example
	    	// "1024-Corner Store".
	    	tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
	    	// PayMentType is parsed as an int and looked up with code type 13. A non-numeric value
	    	// throws, which lands in the catch below: the exception dialog is shown, and the
	    	// header row and the fetch are skipped.
	    	tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

			// The header is added before any adapter is set. Because of the header, the ListView
			// hands back a HeaderViewListAdapter, which Save has to unwrap.
			lvRack.addHeaderView(getHeaderView());

			new FetchRackInfoList().execute();
    	    
		} catch (Exception e) {
			e.printStackTrace();
            // The error is logged with today's date in MM/dd/yyyy form followed by the stack
            // trace, and then shown to the user.
            Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("Rack : End");
	}

	/**
	 * The header inflates the same row layout that GridAdaptor is given for the current mode, so
	 * its columns line up with the data rows. The text is styled white and bold on the table_head
	 * background.
	 */
	private View getHeaderView() {

		View view;
		LayoutInflater layoutInflater= LayoutInflater.from(getApplicationContext());
		
		if(isForPlanogram){
			view = layoutInflater.
					inflate(R.layout.list_racks_for_planograms, null);

			view.setBackgroundResource(R.drawable.table_head);
			TextView tvPlanogramDesc = (TextView) view.findViewById(R.id.tvPlanogramRackDesc);;
			
			((TextView) view.findViewById(R.id.tvPlanogramRackDesc)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvPlanogramRackDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		} else {
			view = layoutInflater.
					inflate(R.layout.list_rack, null);

			view.setBackgroundResource(R.drawable.table_head);
			TextView tvRackDesc = (TextView) view.findViewById(R.id.tvRackDescription);
			EditText etQty = (EditText) view.findViewById(R.id.etRackQty);
			
			((TextView) view.findViewById(R.id.tvRackDescription)).setTextColor(Color.WHITE);
			((TextView) view.findViewById(R.id.tvRackDescription)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText) view.findViewById(R.id.etRackQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etRackQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// In rack mode the quantity cell in the header is disabled, so it cannot be edited
			// like a data row.
			etQty.setEnabled(false);
		}
				
		return view;
	}

	/**
	 * One handler serves the buttons of both layouts, but only the buttons of the layout in use
	 * were registered.
	 */
	@Override
	public void onClick(View v) {
		
		ListView	mlvRack = null;
		GridAdaptor mAdaptor = null;
		ArrayList<Object> tempList = null;
		
		switch ( v.getId() ) {
			case R.id.btnRackForPlnogrmOk:
				tvTitle.requestFocus();
				
				// OK needs a loaded, non-empty list. It passes the RackDO at selectedPOs, so after
				// a fresh start it passes the first rack; otherwise it shows a select-a-rack
				// dialog.
				if(rackObjList != null && !rackObjList.isEmpty()){
					Intent intent = new Intent(getApplicationContext(), ViewPlanogramActivity.class);
					intent.putExtra("RackDO", (RackDO) rackObjList.get(RackActivity.selectedPOs));
					startActivity(intent);
				} else {
					showDialog(getString(R.string.lbl_select_rack));
					
				}
				break;
	
			case R.id.btnRackForPlnogrmBack:
				finish();
	
			case R.id.btnRackCancel:
					finish();
				break;
				
			case R.id.btnRSave:
				tvTitle.requestFocus();
				
				mlvRack = lvRack;
				// The GridAdaptor is unwrapped from the header wrapper. If no GridAdaptor is
				// found, tempList stays null and the "No Rack data found." toast path runs.
				mAdaptor = mlvRack.getAdapter() == null ? null : ((GridAdaptor)((HeaderViewListAdapter)mlvRack.getAdapter()).getWrappedAdapter());
				tempList = mAdaptor == null ? null : (ArrayList<Object>) mAdaptor.getOBJlist();
				try {					
					// The customer is marked served once per session flag, before the rows are
					// checked, so this happens even when there is nothing to save.
					if(!Global.getInstance().isCustomerServed()){
						utility.markCurrentCustomerServed("");
						Global.getInstance().setCustomerServed(true);
					}
					if(tempList != null && tempList.size() > 0){
						CustOperationService cos = new CustOperationService();
						Utility utility = new Utility();
						RackDO rackInfoDO = null;				
						OutRackDO outRackDO = null; 
						int size = tempList.size();
						// Each row becomes an OutRackDO keyed by customer, route, employee,
						// settlement and rack number, carrying the row's quantity. It is updated
						// when chkIfRackExist finds a match and inserted otherwise, and then the
						// RackDO itself is passed to updateRackInfo.
						for (int i = 0; i < size; i++) {
							
							rackInfoDO = (RackDO) tempList.get(i);
							
							outRackDO = new OutRackDO();
							outRackDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
							outRackDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
							outRackDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
							outRackDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
							outRackDO.qty = rackInfoDO.quantity;
							utility.log("Updated rack qty in activity :: " + outRackDO.qty);
							outRackDO.rackNumber = rackInfoDO.rackNumber;
							
							if(cos.chkIfRackExist(outRackDO))
								cos.updateOutRack(outRackDO);
							else
								cos.insertOutRack(outRackDO);
							
							cos.updateRackInfo(rackInfoDO);	
						}
						// The success toast appears only if the flag was set during the loop, and
						// the flag is cleared again afterwards. The screen closes either way.
						if(Global.getInstance().isRackupdated()){
							String msg = getString(R.string.msg_update_rack_success);
							Toast.makeText(RackActivity.this, msg, Toast.LENGTH_SHORT).show();
							Global.getInstance().setRackupdated(false);
						}
						
						RackActivity.this.finish();
					}else{
						String msg ="No Rack data found.";
						Toast.makeText(RackActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					e.printStackTrace();
					// Any exception during Save shows the exception dialog, and the activity stays
					// open.
					Utility.showException(RackActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}finally {
				}				
				break;
		} 
	}

	/**
	 * The superclass is not called; the screen is closed directly with finish.
	 */
	@Override
	public void onBackPressed() {
		clear();
		finish();
		
	}
	
	private void clear() {
	}

	/**
	 * This is a one-button alert whose OK only dismisses it. It is used when OK is pressed before
	 * any racks have loaded.
	 */
	private void showDialog(String msg) {
	    AlertDialog alertDialog = new AlertDialog.Builder(RackActivity.this).create();
	    alertDialog.setMessage(msg);
	    alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    alertDialog.show();
	}
	
	/**
	 * Class to fetch Data from the Database.
	 */
	public class FetchRackInfoList extends AsyncTask<Void, Void, ArrayList<Object>> {
		
		/**
		 * The field is resolved when the task object is created in onCreate, which happens after
		 * setContentView, so it finds the progress bar in whichever layout is active.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.rackProgBar);

		@Override
		protected void onPreExecute() {
			try {
				progBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();			
				Log.e( "DEBUG",  Utility.getStackTrace(e));
			}
		}
		
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			CustOperationService custOperationService = new CustOperationService();
			String query;
			ArrayList<Object> rackObj = null;
			try {
				if(isForPlanogram){
					// The query text comes from a string resource picked by mode. Both resources
					// must contain the literal "(CustomerNumber)" for the replacement below to
					// take effect.
					query = getString(R.string.query_rack_list_for_planogram);
				}else{
					query = getString(R.string.query_rack_list);
				}
				// sqlEscapeString wraps the value in single quotes and doubles any quote inside
				// it. For example, 1024 becomes '1024' and O'Neil becomes 'O''Neil'.
				query = query.replace("(CustomerNumber)", DatabaseUtils.sqlEscapeString(String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)));
				rackObj = custOperationService.getRackList(query); 
				// The list is also stored in the field so OK can index into it later.
				rackObjList = rackObj;
				System.out.println("No of Racks :: " + rackObj.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rackObj;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Object> temp) {
			try {
				if (temp != null && !temp.isEmpty()) {
    				// There is one flag per row, and only index 0 starts true. That is the same
    				// index selectedPOs is reset to in onCreate.
    				boolean[] isClicked = new boolean[temp.size()];
					isClicked[0] = true;
					
					if(isForPlanogram){
						// The mode tag and row layout match the header built in getHeaderView for
						// the same mode.
						mAdaptor = new GridAdaptor(getApplicationContext(), "frmPlanogram", 
    							R.layout.list_racks_for_planograms, temp,isClicked);
					} else {
						mAdaptor = new GridAdaptor(getApplicationContext(), "frmRack", 
    							R.layout.list_rack, temp,isClicked);
					}
				}
				
				// When the result is null or empty, mAdaptor is not rebuilt, and whatever it
				// already holds is set.
				lvRack.setAdapter(mAdaptor);
				progBar.setVisibility(View.INVISIBLE);
				// An empty result disables Save.
				if(temp.size()==0){
	    			btnSave.setEnabled(false);
	    		}				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
