/*
 * Shows a list of leads fetched with a query through MiscellaneousService and lets the user open
 * the selected lead in LeadDetailActivity. onCreate builds the views and listeners once, and each
 * onResume starts a FetchLeads task. That task's onPostExecute stores the list in leadArray and
 * either installs a GridAdaptor with the first row marked as selected and enables the detail
 * button, or shows the no-records text when the list is null or empty. The detail button reads the
 * static selectedLeadPos as an index into leadArray.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class LeadMasterActivity extends MainActivity {
	
	private ProgressBar progbar;
	private ListView lstLeads;
	private TextView txtNoRecords;
	private Button btnDetail;
	private Button btnExit;
	/**
	 * Static, so it is shared by every instance of this screen; onCreate resets it to 0.
	 */
	public static int selectedLeadPos=0;
	public GridAdaptor mAdaptor = null;
	/**
	 * Holds the list from the most recent FetchLeads result; it stays null until the first task
	 * completes.
	 */
	ArrayList<Object> leadArray=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("Lead : "+"Start");
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM","DEBUG");
		setContentView(R.layout.screen_lead_master);
		// Starting at 0 matches isClicked[0] being true in onPostExecute, so the detail button
		// opens the row that is shown as selected.
		selectedLeadPos=0;
		
		try {
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent intent=new Intent(LeadMasterActivity.this.getApplicationContext(), HelpActivity.class);
							intent.putExtra("screenName", "Lead Master");
							intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
							startActivity(intent);
						}
					});
			} catch (Exception e) {
					e.printStackTrace();
			}
		// initComponents must run before setListeners, because setListeners attaches to btnExit
		// and btnDetail, which are assigned there.
		initComponents();
		setListeners();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, not only the first, so the list is fetched again after returning
		// from the detail screen.
		new FetchLeads().execute();
		super.onResume();
	}
	
	public void initComponents() {
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_lead_management));
		progbar = (ProgressBar)findViewById(R.id.progbar);
		lstLeads = (ListView) findViewById(R.id.lstleads);
		txtNoRecords = (TextView) findViewById(R.id.txtNoRecords);
		btnDetail = (Button) findViewById(R.id.btnDetail);
		btnExit = (Button) findViewById(R.id.btnExit);
		// The header is added here, before FetchLeads sets any adapter, and it occupies position 0
		// of the ListView.
		lstLeads.addHeaderView(getHeaderView());
	}
	
	public void setListeners() {
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LeadMasterActivity.this.onBackPressed();
			}
		});
		
		btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent (LeadMasterActivity.this, LeadDetailActivity.class);
					
					// If leadArray is still null or the index is out of range, the exception is
					// caught below and no screen opens; elements are assumed to be LeadMasterDO.
					intent.putExtra("IN_LEAD", (LeadMasterDO) leadArray.get(selectedLeadPos));
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public class FetchLeads extends AsyncTask<Void,Void,ArrayList<Object>> {
		
		@Override
		protected void onPreExecute() 
	    {
			txtNoRecords.setVisibility(View.GONE);
			progbar.setVisibility(View.VISIBLE);
	    }
		
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			MiscellaneousService miscellaneousService = new MiscellaneousService();
			ArrayList<Object> result = leadArray;
			try {
				String query = getString(R.string.query_leads);
				// The result is stored in the shared leadArray field by onPostExecute; if the query
				// throws, the previous list is returned.
				result = miscellaneousService.getLeads(query);
				 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
		}
	
		@Override
		protected void onPostExecute(ArrayList<Object> temp)
		{
			try{
				leadArray = temp;
				if(temp != null && !temp.isEmpty())
				{
					// The non-empty check above guarantees index 0 exists; for 3 leads the flags
					// are {true, false, false}.
					boolean[] isClicked = new boolean[temp.size()];
					isClicked[0] = true;
					mAdaptor = new GridAdaptor(getApplicationContext(),"frmLead",R.layout.list_lead_item,temp,isClicked);
					lstLeads.setAdapter(mAdaptor);
					btnDetail.setEnabled(true);
				}
				else
				{
					// The null or empty case also clears any earlier adapter, so rows from a
					// previous fetch are not left on screen.
					btnDetail.setEnabled(false);
					mAdaptor = null;
					lstLeads.setAdapter(null);
					txtNoRecords.setVisibility(View.VISIBLE);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try block, so the progress bar is hidden even if building the adapter
			// throws.
			progbar.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private View getHeaderView() {
		final LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		// Uses the same row layout as the list items so the header columns line up with the rows;
		// only the background and text style differ.
		View listItem = layoutInflater.inflate(R.layout.list_lead_item, null);
		listItem.setBackgroundResource(R.drawable.table_head);
		final TextView txtLeadId=(TextView)listItem.findViewById(R.id.txtLeadId);
		final TextView txtCustName=(TextView)listItem.findViewById(R.id.txtCustName);
		
		txtLeadId.setTextColor(Color.WHITE);
		txtCustName.setTextColor(Color.WHITE);
		
		txtCustName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		txtLeadId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);		
		return listItem;
	}
	
}
