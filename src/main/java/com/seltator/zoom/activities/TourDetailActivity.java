/*
 * Shows one day's tour plan, loaded from the local database by the date passed in the launching
 * intent. The user can change the day's status from a spinner, add or edit route rows in a
 * GridAdaptor-backed list, and submit with a reason. Submit validates the rows, rewrites the local
 * plan, records an outgoing update and starts OutInventoryTask to upload the rows as a JSON array.
 * touplanDOs backs the adapter and tourPlanDO.tourMasterDOs holds the same rows for saving, so
 * every change re-copies one list into the other. Status codes "2" and "4" empty the route list
 * and block adding routes. A past tour date, or a disabled setup flag, makes the screen read-only.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourPlanMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.TourPlanService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TourDetailActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * Dialog id shared by showDialog in onCreate, onCreateDialog and removeDialog in the dialog's
	 * OK handler.
	 */
	private static final int TOUR_DAY_SUMMARY = 49;
	private Spinner spnrStatus;
	private ListView lstTourPlan;
	private LinearLayout lnrReasonLayout;
	private TextView txtDate, txtDay,txtTotalRoutes;
	private ImageButton btnAdd;
	private Button btnSubmit,btnCancel,btnOk;
	private EditText edtReason;
	
	private TourPlanDO tourPlanDO;
	/**
	 * Rows the adapter displays and edits; tourPlanDO.tourMasterDOs is rebuilt from this list
	 * after an add or an adapter callback.
	 */
	private List<Object> touplanDOs;

	private GridAdaptor mAdaptor;
	
	private MiscellaneousService miscellaneousService;
	private TourPlanService tourPlanService;

	private ArrayList<String> tourStatusList;
	private SpinnerAdapter spinrStatusAdapter;
	private Utility utility;
	// Set on touch so that only user-initiated spinner selections are handled
	private boolean isStatusSpinnerTouchEvent = false;
	/**
	 * Becomes true once the user changes the status or a row; submit only proceeds when it is true
	 * and otherwise asks the user to modify the record.
	 */
	private boolean isReasonVisible = false;
	/**
	 * Outcome of the latest submit validation; paths for statuses "2" and "4" reset it to true
	 * because they skip the row checks.
	 */
	public boolean isValidate = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_detail_layout);
	    
		miscellaneousService = new MiscellaneousService();
		tourPlanService = new TourPlanService();
		
		utility = new Utility();
		
		tourStatusList = new ArrayList<String>();
		
	    spnrStatus = (Spinner) findViewById(R.id.spnrStatusTDL);
	    lstTourPlan = (ListView) findViewById(R.id.lstTourPlanTDL);
	    lnrReasonLayout = (LinearLayout) findViewById(R.id.lnrResonRootTDL);
	    txtDate = (TextView) findViewById(R.id.txtDateTDl);
	    txtDay = (TextView) findViewById(R.id.txtDayTDL);
	    btnAdd = (ImageButton) findViewById(R.id.btnAddTDL);
	    btnSubmit = (Button) findViewById(R.id.btnSubmitTDL);
	    edtReason = (EditText) findViewById(R.id.edtReasonTDL);
	    txtTotalRoutes = (TextView) findViewById(R.id.txtTotalRoutesTDL);
		btnOk = (Button) findViewById(R.id.btnOkTDL);
	    btnCancel = (Button) findViewById(R.id.btnCancelTDL);
	    
	    btnAdd.setOnClickListener(this);
	    btnCancel.setOnClickListener(this);
	    btnSubmit.setOnClickListener(this);
	    btnOk.setOnClickListener(this);
	    
	    
		
		Intent i = getIntent();

		// Requires a "TourDate" extra in MM/dd/yyyy form, since later code parses it with that
		// pattern; getExtras returns null, and this line throws, when the intent carries no
		// extras.
		String tourdate = i.getExtras().getString("TourDate");

		String query = getResources().getString(R.string.query_toure_plan_by_date);
		
		// The date is escaped as an SQL string literal before it replaces the "(Date)" placeholder
		// in the query resource.
		query = query.replace("(Date)", DatabaseUtils.sqlEscapeString(tourdate));

		// get(0) needs the query to return at least one plan; a date with no stored plan throws
		// here.
		tourPlanDO = (TourPlanDO) tourPlanService.getTourPlan(query).get(0);
		
		txtTotalRoutes.setText(getString(R.string.lbl_total_routes) + tourPlanDO.tourMasterDOs.size());
		
		// Must run after tourPlanDO is loaded and the buttons are bound, because it reads the tour
		// date and disables views.
		dateValidatioin();
		
		String queryTourStatus = getResources().getString(R.string.query_get_all_tour_status);
		
		// The same '84' literal selects the status group here, in setSpinnerValue and in the
		// TypeCode lookup in onItemSelected.
		queryTourStatus = queryTourStatus.replace("(DayStatus)", "'84'");
		
		tourStatusList = miscellaneousService.getColumn(queryTourStatus,
				"Description");
		
		spinrStatusAdapter = new com.seltator.zoom.components.SpinnerAdapter(this,android.R.layout.simple_spinner_item,tourStatusList) {
		};
		
		spnrStatus.setAdapter(spinrStatusAdapter);
		
		// The stored status must be numeric or parseInt throws; this selection happens before the
		// touch flag is ever set, so it does not count as a user change.
		setSpinnerValue(spnrStatus, Integer.parseInt(tourPlanDO.status));
		
	    txtDate.setText(Utility.changeDateMMddyyyyToddMMMyyyy(tourPlanDO.tourDate));
	    
	    DateFormat sdf2;
	    try {
	    	SimpleDateFormat sdf1;
            // Define input format.
            sdf1 = new SimpleDateFormat("MM/dd/yyyy");
 
            // Input date
            String input_date = tourPlanDO.tourDate;
 
            // Parse input date.
            Date dt1 = sdf1.parse(input_date);
 
            sdf2 = new SimpleDateFormat("EEEE");
            txtDay.setText(sdf2.format(dt1));
        } catch (Exception e) {
    	
			e.printStackTrace();
        }

		
		if (tourPlanDO.tourMasterDOs != null && !tourPlanDO.tourMasterDOs.isEmpty()) {
			
			// One flag per row, and only the first starts true; the array is sized from the
			// non-empty list checked above.
			boolean[] isClicked = new boolean[tourPlanDO.tourMasterDOs.size()];
			
			isClicked[0] = true;
			
			Object[] objects = tourPlanDO.tourMasterDOs.toArray();
			
			// A new ArrayList, so the adapter's list and tourMasterDOs are separate lists that
			// start out holding the same row objects.
			touplanDOs = new ArrayList<Object>(Arrays.asList(objects));
			
			mAdaptor = new GridAdaptor(TourDetailActivity.this, "TourDetail", R.layout.tour_detail_item_layout,touplanDOs ,isClicked);
			
			mAdaptor.setCallBack(adapterCallBackListener);
			
			mAdaptor.setTourDate(tourPlanDO.tourDate);
			mAdaptor.setTourStatus(tourPlanDO.status);
			lstTourPlan.setAdapter(mAdaptor);
			
			// For status "2" or "4" the stored routes are dropped from both lists and adding or
			// submitting is disabled until the status changes.
			if(tourPlanDO.status.equals("2") || tourPlanDO.status.equals("4")){
				tourPlanDO.tourMasterDOs.clear();
				touplanDOs.clear();
				btnAdd.setEnabled(false);
				btnSubmit.setEnabled(false);
				txtTotalRoutes.setVisibility(View.GONE);
				isReasonVisible = true;
				isValidate = true;
				mAdaptor.notifyDataSetChanged();
			}
			lstTourPlan.setEmptyView(findViewById(R.id.emptyElement));
		}

		else {
			touplanDOs = new ArrayList<Object>();
			
			mAdaptor = new GridAdaptor(TourDetailActivity.this, "TourDetail", R.layout.tour_detail_item_layout,touplanDOs);
			
			mAdaptor.setCallBack(adapterCallBackListener);
			
			mAdaptor.setTourDate(tourPlanDO.tourDate);
			mAdaptor.setTourStatus(tourPlanDO.status);
			lstTourPlan.setAdapter(mAdaptor);
			if(tourPlanDO.status.equals("2") || tourPlanDO.status.equals("4")){
				btnAdd.setEnabled(false);
				btnSubmit.setEnabled(false);
				txtTotalRoutes.setVisibility(View.GONE);
			}
		}
		
		// Returning false lets the spinner still handle the touch; the flag only marks that the
		// next selection comes from the user rather than from setSelection.
		spnrStatus.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isStatusSpinnerTouchEvent = true;
				return false;
			}
		});
		
		spnrStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the flag straight away means one touch handles one selection.
				if(isStatusSpinnerTouchEvent){
					isReasonVisible = true;
					lnrReasonLayout.setVisibility(View.VISIBLE);					
					isStatusSpinnerTouchEvent = false;
					// Maps the chosen description back to its TypeCode; get(0) needs a matching
					// Global row.
					ArrayList<String> statusArray = miscellaneousService.getColumn(
							"Select TypeCode from Global where Number = 84 and Description = "
									+ DatabaseUtils.sqlEscapeString(spnrStatus.getItemAtPosition(position)
											.toString()), "TypeCode");

					tourPlanDO.status = statusArray.get(0);
					
					
					mAdaptor.setTourDate(tourPlanDO.tourDate);
					mAdaptor.setTourStatus(tourPlanDO.status);
					
					if(tourPlanDO.status.equals("2") || tourPlanDO.status.equals("4")){
						btnAdd.setEnabled(false);
						btnSubmit.setEnabled(true);
						isValidate = true;
					}
					else {
						btnAdd.setEnabled(true);
						btnSubmit.setEnabled(true);
					}
					
					// Every user status change resets the rows: statuses "2" and "4" leave both
					// lists empty, any other status leaves one blank row.
					deleteTourPlan(tourPlanDO.status);
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		lstTourPlan.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The route count is refreshed whenever the scroll state changes, which also
				// catches rows added or removed inside the adapter.
				txtTotalRoutes.setText(getString(R.string.lbl_total_routes) + touplanDOs.size());
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				
			}
		});
		
		showDialog(TOUR_DAY_SUMMARY);
	}

	/**
	 * Looks up the description for status code id and selects the first spinner item equal to it;
	 * with no equal item the selection stays as it was, and an empty lookup throws on get(0). It
	 * also replaces tourStatusList with the one-row lookup result.
	 */
	private void setSpinnerValue(Spinner spinner, int id) {
		MiscellaneousService miscellaneousService = new MiscellaneousService();
		String queryGetStatusById = getResources().getString(R.string.query_toure_status_by_id).replace("(DayStatus)", "'84'");
		
		queryGetStatusById = queryGetStatusById.replace("(StatusCode)", "'" + id + "'");
		
		tourStatusList = miscellaneousService.getColumn(queryGetStatusById,"Description");
		
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(tourStatusList.get(0))) {
				spinner.setSelection(i);
				break;
			}
		}
	}
 
	/**
	 * Resets only the in-memory rows, not the database. For status "1", each list ends with one
	 * new blank TourPlanMasterDO, and each list gets its own instance; the next add or adapter
	 * callback copies touplanDOs into tourMasterDOs.
	 */
	public void deleteTourPlan(String statusCode) {

		try {

			touplanDOs.clear();
			if (!statusCode.equals("2") && !statusCode.equals("4")) {
				tourPlanDO.tourMasterDOs.clear();
				
				tourPlanDO.tourMasterDOs.add(new TourPlanMasterDO());
				touplanDOs.add(new TourPlanMasterDO());
				
				// Posting defers the scroll until after the list has handled the data change
				// below.
				lstTourPlan.post(new Runnable() {

					@Override
					public void run() {
						lstTourPlan
								.smoothScrollToPosition(tourPlanDO.tourMasterDOs
										.size());
					}
				});
				
				mAdaptor.notifyDataSetChanged();
			} else {
				try {
					mAdaptor.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			txtTotalRoutes.setText(getString(R.string.lbl_total_routes) + touplanDOs.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnAddTDL:
			
			TourPlanMasterDO planMasterDO = new TourPlanMasterDO();
            
            // The same object goes into both lists, so an edit made through the adapter is visible
            // in tourMasterDOs too.
            touplanDOs.add(planMasterDO);
            
            tourPlanDO.tourMasterDOs.add(planMasterDO); 
            
            mAdaptor.notifyDataSetChanged();
             
            lstTourPlan.setSelection(touplanDOs.size());
            
			txtTotalRoutes.setText(getString(R.string.lbl_total_routes) + touplanDOs.size());
			
			 if (touplanDOs != null) {
		            // Rebuilds tourMasterDOs from touplanDOs so both lists hold the same rows in
		            // adapter order.
		            tourPlanDO.tourMasterDOs.clear();
		            
		            for (int i = 0; i < touplanDOs.size(); i++) {
		            	TourPlanMasterDO tourPlanMasterDO = (TourPlanMasterDO) touplanDOs.get(i);
		 
		            	tourPlanDO.tourMasterDOs.add(tourPlanMasterDO);
		            }
		        }
			
			break;
		case R.id.btnSubmitTDL:
			
			if(isReasonVisible){
				
				// Route rows are checked only for statuses other than "2" and "4", and at least
				// one row is required. With routes A, B, A, the third row stops the loop with the
				// duplicate message. Each name is recorded before the blank check, so with two
				// blank rows the second reports a duplicate with an empty name. routeName must be
				// non-null or equals throws.
				if(!tourPlanDO.status.equals("2") && !tourPlanDO.status.equals("4") ){
					if(tourPlanDO.tourMasterDOs.size() > 0){
					ArrayList<String> routes = new ArrayList<String>();
						
					for(int i=0;i<touplanDOs.size();i++){
						
						TourPlanMasterDO tourPlanMasterDO = (TourPlanMasterDO) touplanDOs.get(i);
					
						if(routes.contains(tourPlanMasterDO.routeName)){
							utility.showDialog(TourDetailActivity.this,"Dublicate Route found. Please remove dublicate entry for \"" + tourPlanMasterDO.routeName + "\" Route");
							isValidate = false;
							break;
						}
						else {
							routes.add(tourPlanMasterDO.routeName);
					
							if(tourPlanMasterDO.routeName.equals("")){
								utility.showDialog(TourDetailActivity.this,"Please enter mandatory information");
								isValidate = false;
								lstTourPlan.smoothScrollToPosition(i);
								break;
							}
							else {
								isValidate = true;
							}
						}
					}
					}
					else {
						isValidate = false;
						utility.showDialog(TourDetailActivity.this,"Please add Route");
					}
				}
				
				if(isValidate){
				// An empty reason blocks saving, even when the row checks passed.
				if(!edtReason.getText().toString().equals("")){
					
					
					tourPlanDO.modifiedOn = utility.getCurrDateTime();
					tourPlanDO.updatedReason = edtReason.getText().toString();
					
					// Statuses "2" and "4" are saved with no routes.
					if(tourPlanDO.status.equals("2") || tourPlanDO.status.equals("4")){
						tourPlanDO.tourMasterDOs.clear();
						touplanDOs.clear();
					}					
					
					// Order matters: the old plan for this date is deleted before the current one
					// is inserted, and the outgoing update row is written before the upload task
					// marks it.
					tourPlanService.deleteTourPlan(tourPlanDO.tourDate);
					tourPlanService.insertTourPlan(tourPlanDO);
					tourPlanService.insertOutTourUpdated(tourPlanDO);
					
					OutInventoryTask outTask = new OutInventoryTask();
					
					outTask.execute();
				 	
				}
				else {
					
					utility.showDialog(TourDetailActivity.this,"Please Enter Reason");
				}
				}
			}
			else {
				
				utility.showDialog(TourDetailActivity.this,"Please modifiy record to upload");
			}
			break;
			
		case R.id.btnCancelTDL:
			finish();
			break;
			
		case R.id.btnOkTDL:
			finish();
			break;
		}
		
	}

/**
 * GridAdaptor calls this after a row changes. It marks the plan as modified, shows the reason
 * field and copies touplanDOs into tourMasterDOs so the next submit saves the edited rows.
 */
GridAdapterCallBackListener adapterCallBackListener = new GridAdapterCallBackListener() {

	@Override
	public void adapterCallBack(Object object) {
		
		isReasonVisible = true;
		lnrReasonLayout.setVisibility(View.VISIBLE);						
		
		txtTotalRoutes.setText(getString(R.string.lbl_total_routes) + touplanDOs.size());
		
        if (touplanDOs != null) {
        	tourPlanDO.tourMasterDOs.clear();
            for (int i = 0; i < touplanDOs.size(); i++) {
            	TourPlanMasterDO tourPlanMasterDO = (TourPlanMasterDO) touplanDOs.get(i);
               
            	tourPlanDO.tourMasterDOs.add(tourPlanMasterDO);
            }
        }
        else {
        	lstTourPlan.setEmptyView(findViewById(R.id.emptyElement));
        }
	}
};

/**
 * Builds the summary dialog. An amount without a decimal point is formatted to two places, so
 * "1500" becomes "1500.00", while "12.5" is shown unchanged. A null or non-numeric amount throws.
 * String.format uses the default locale, so the separator may be a comma.
 */
@Override
protected Dialog onCreateDialog(int id) {

	Dialog dialog = null;

	switch (id) {
	case TOUR_DAY_SUMMARY:
		
		final String sTitle = tourPlanDO.tourDate +" : Summary";
		
		String sInvoiceAmount = tourPlanDO.invoiceAmount;
		String sOrderAmount = tourPlanDO.orderAmount;
		String sCollectionAmount = tourPlanDO.collectionAmount;
		
		if (!sInvoiceAmount.contains("."))
			sInvoiceAmount =  String.format("%.2f", Double.parseDouble(sInvoiceAmount));
		if (!sOrderAmount.contains("."))
			sOrderAmount =  String.format("%.2f", Double.parseDouble(sOrderAmount));
		if (!sCollectionAmount.contains("."))
			sCollectionAmount =  String.format("%.2f", Double.parseDouble(sCollectionAmount));
						
		final String sMsg = "\nInvoiceAmount : \t\t" + sInvoiceAmount
				+ "\nOrderAmount : \t\t\t" + sOrderAmount
				+ "\nCollectionAmount : \t" + sCollectionAmount + "\n";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder

				.setMessage(sMsg)
				.setTitle(sTitle)
				.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								// removeDialog discards the cached dialog, so a later showDialog
								// builds it again from current values.
								removeDialog(TOUR_DAY_SUMMARY);
							}
						});

		dialog = builder.create();
		break;
	default:
		dialog = null;

	}
	return dialog;
}
	
	/**
	 * Uploads the saved rows off the main thread, shows a progress dialog while it runs, and
	 * closes the activity when done.
	 */
	public class OutInventoryTask extends AsyncTask<Void, Void, Boolean> {
		
		CustomProgDialog progDialog = new CustomProgDialog(TourDetailActivity.this);
		boolean result = false;
		private Upload upload;
		 public OutInventoryTask() {
	 
			  super();
				upload = new Upload();
	      }
		
		 @Override
			protected void onPreExecute() {
				progDialog.setMessage("Uploading TourPlan..");
				progDialog.show();

				// Statuses "2" and "4" get one blank row in both lists, so the upload loop has an
				// entry to send even though the plan has no routes.
				if(tourPlanDO.status.equals("2") || tourPlanDO.status.equals("4")){
					tourPlanDO.tourMasterDOs.add(new TourPlanMasterDO());
					touplanDOs.add(new TourPlanMasterDO());
					mAdaptor.notifyDataSetChanged();
				}
			}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String resultJSONString = "";

				// With no rows nothing is uploaded, the outgoing flag is not updated and result
				// stays false.
				if(!touplanDOs.isEmpty()){
			 	for (int i = 0; i < touplanDOs.size(); i++) {
			 		
			 		if(tourPlanDO.tourDate.equals("")){
			 		}
			 		
					// Entries are joined with commas and wrapped in brackets, so three rows become
					// "[j0,j1,j2]"; the indexes passed to getJSONString run over touplanDOs.
					if (i == touplanDOs.size() - 1) {
						resultJSONString = resultJSONString
								+ tourPlanDO.getJSONString(i);
					} else {
						resultJSONString = resultJSONString
								+ tourPlanDO.getJSONString(i) + ",";
					}
					}
			 	
			 	result = upload.uploadData("[" + resultJSONString + "]", "OutTourPlanUpdated");
				// The outgoing update row for this date is flagged 1 after a successful upload and
				// 0 otherwise.
				if(result){
					tourPlanService.updateOutTourUpdated(tourPlanDO.tourDate,1);
				}
				else {
					tourPlanService.updateOutTourUpdated(tourPlanDO.tourDate,0);
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			 
			return result;

		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			progDialog.dismiss();

			// A false result, including no rows or an exception, is reported as saved, because the
			// local save finished before the task started; the activity closes either way.
			if (result) {
				final String msg = "TourPlan uploaded successfully";
				Toast.makeText(TourDetailActivity.this, msg,
						Toast.LENGTH_LONG).show();
			} 
			else{
				final String msg = "TourPlan saved successfully!";
				Toast.makeText(TourDetailActivity.this, msg,
						Toast.LENGTH_LONG).show();	
			}
			finish();
		}

	}
	
	/**
	 * Strips the time from now by formatting and re-parsing it, so a plan for today stays editable
	 * and yesterday's becomes read-only. Turning off enableTourPlanUpdate makes every date
	 * read-only. An unparsable tour date leaves selectedDate null and the before call throws.
	 */
	public void dateValidatioin(){
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        String curDate = "";
        Date currentDate = new Date();
        curDate = format.format(currentDate);
        Date currentDayDate = null;
        Date selectedDate = null;
    	try {
			currentDayDate  = format.parse(curDate);
			selectedDate = format.parse(tourPlanDO.tourDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (selectedDate.before(currentDayDate) || !Global.getInstance().getAppSetupDO().enableTourPlanUpdate) {
			btnAdd.setEnabled(false);
			btnSubmit.setEnabled(false);
			spnrStatus.setEnabled(false);
			// In read-only mode Submit and Cancel are hidden and OK, which only finishes the
			// activity, is the remaining exit.
			btnSubmit.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
		}
		
	}

}
