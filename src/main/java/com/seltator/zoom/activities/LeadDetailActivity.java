/*
 * Shows one lead received as the Parcelable extra "IN_LEAD" and lets the user change its status
 * and employee comment. initComponents fills the read-only fields and loads the status choices
 * from Global type 71, keeping descriptions for the spinner and type codes in leadStatusArray at
 * matching positions. The save button runs isValid, which blocks a save when nothing has changed,
 * and then SaveLeadDetail, which writes the lead through MiscellaneousService.updateLead and
 * closes the screen on success.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class LeadDetailActivity extends MainActivity {

	private LeadMasterDO leadMasterDO;

	private ProgressBar progbar;
	private EditText edtComment;
	private Spinner spnStatus;
	private Button btnCancel , btnSave ;

	public ArrayList<String> leadStatusArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Utility.writeAppLog("Lead : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		setContentView(R.layout.screen_lead_detail);

        try{

            findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent help = new Intent(getApplicationContext(), HelpActivity.class);
                    help.putExtra("screenName", "Lead Detail");
                    help.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                    startActivity(help);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


		// If the extra is missing this is null, and the field reads in initComponents then throw
		// inside their try blocks instead of crashing.
		leadMasterDO = (LeadMasterDO) getIntent().getParcelableExtra("IN_LEAD");

		initComponents();
		setListeners();

	}

	public void initComponents(){
		progbar = (ProgressBar) findViewById(R.id.progbar);
		edtComment = (EditText) findViewById(R.id.edtComment);
		spnStatus = (Spinner) findViewById(R.id.spnStatus);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSave = (Button)findViewById(R.id.btnSave);
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.lead_detail));

		// Each group of lookups has its own try, so a failure in one, such as a null lead, does
		// not stop the others from running.
		try{
			((TextView) findViewById(R.id.txtCustName)).setText(leadMasterDO.customerName);
			((TextView) findViewById(R.id.txtCustAdd)).setText(leadMasterDO.address);
			((TextView) findViewById(R.id.txtCustCity)).setText(leadMasterDO.city);
			((TextView) findViewById(R.id.txtCustCountry)).setText(leadMasterDO.country);
			((TextView) findViewById(R.id.txtCustEmail)).setText(leadMasterDO.emailID);
			((TextView) findViewById(R.id.txtCustLandLine)).setText(leadMasterDO.landLineNumber);
			((TextView) findViewById(R.id.txtCustMob)).setText(leadMasterDO.mobileNumber);
			((TextView) findViewById(R.id.txtCustState)).setText(leadMasterDO.state);
			((TextView) findViewById(R.id.txtInquiryDesc)).setText(leadMasterDO.inquiryDescription);
			((TextView) findViewById(R.id.txtCreationDate)).setText(leadMasterDO.creationDate);

			edtComment.setText(leadMasterDO.employeeComment);
		}catch(Exception e){
			e.printStackTrace();
		}

		MiscellaneousService service = new MiscellaneousService();

		// The lead source description is fetched with a query that puts leadSource directly into
		// the TypeCode condition and fixes Number at 70.
		try{
			((TextView) findViewById(R.id.txtLeadSource)).setText(service.getGlobalDescription("select Description from Global where TypeCode="+leadMasterDO.leadSource+" and Number=70"));
		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			// The codes and descriptions are read by two separate calls and must come back in the
			// same order, because spinner position i is saved as leadStatusArray.get(i).
			leadStatusArray = service.getGlobalTypeCodeArray(71);
			SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, service.getGlobalDescriptionArray(71)) {};
			spnStatus.setAdapter(adapter);
			// The current status code is converted to its list index to select the matching
			// description.
			spnStatus.setSelection(leadStatusArray.indexOf(leadMasterDO.leadStatus));
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void setListeners(){
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed(); 
			}
		});

		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValid()) {
					new SaveLeadDetail().execute();
				}
			}
		});
	}

	/**
	 * Returns false only when both the selected position and the comment text equal the stored
	 * values; for example, a stored null comment shows as "", and "".equals(null) is false, so it
	 * counts as a change. A comment that differs only by trailing spaces also passes, even though
	 * the save trims it. Any exception during the check falls through to true.
	 */
	public boolean isValid(){
		try{
			if((leadStatusArray.indexOf(leadMasterDO.leadStatus)== spnStatus.getSelectedItemPosition()) && edtComment.getText().toString().equals(leadMasterDO.employeeComment)){
				Toast.makeText(LeadDetailActivity.this, getString(R.string.msg_no_change),Toast.LENGTH_SHORT).show();
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return true;
	}


	public class SaveLeadDetail extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			progbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// The old values are kept so that the shared leadMasterDO can be put back if the
			// update fails or throws.
			String oldComment = leadMasterDO.employeeComment;
			String oldStatus = leadMasterDO.leadStatus;
			try {
				MiscellaneousService miscellaneousService = new MiscellaneousService();
				leadMasterDO.employeeComment = edtComment.getText().toString().trim();
				leadMasterDO.leadStatus = leadStatusArray.get(spnStatus.getSelectedItemPosition());
				// Both the update flag and the timestamp are set before updateLead, which receives
				// the whole object.
				leadMasterDO.isUpdated = "1";
				leadMasterDO.updatedDate =  new Utility().getCurrDateTime();
				// Any result of 0 or more counts as success; a negative result or an exception
				// falls through to the restore below.
				if(miscellaneousService.updateLead(leadMasterDO) >= 0 ){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the comment and status are restored; isUpdated and updatedDate keep the values
			// set above.
			leadMasterDO.employeeComment = oldComment;
			leadMasterDO.leadStatus = oldStatus;
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {
				progbar.setVisibility(View.GONE);
				// On success the screen closes through onBackPressed; on failure it stays open so
				// the user can retry.
				if(result){
					Toast.makeText(LeadDetailActivity.this, getString(R.string.lead_updated),Toast.LENGTH_SHORT).show();
					onBackPressed();
				}else{
					Toast.makeText(LeadDetailActivity.this,getString(R.string.lead_not_updated),Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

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

	// android method to handle orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
