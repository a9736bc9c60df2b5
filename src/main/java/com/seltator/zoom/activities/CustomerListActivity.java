/*
 * Shows the customers of the current route as a list the user can filter by name, select from and
 * act on. FetchCustomerList loads the rows from the local database in the background, stores them
 * in customerArray and binds a fresh GridAdaptor. onTextChanged rebuilds the adaptor from a
 * filtered copy of that array. The selected customer lives in the TransactionalDO singleton, which
 * the operations, no-sale, edit and map actions all read. Buttons and a floating menu, most of
 * whose entries forward to those buttons, start other screens, and onActivityResult reloads the
 * list when those screens report a change.
 */
package com.seltator.zoom.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.listener.CallbackEditCustomer;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.newactivities.MessagesFragment;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OnClickListener so every button and floating-menu entry goes through the single
 * onClick switch, and TextWatcher so the name field filters the list as the user types.
 */
public class CustomerListActivity extends MainActivity implements
		OnClickListener, TextWatcher {
	private ListView custList;
	private ImageButton btnCustAdd;
	private EditText etCustNameField;
	/**
	 * Adaptor currently bound to custList. It is replaced by a new instance on each load and on
	 * each edit of the name field, so its callbacks are set again every time it is rebuilt.
	 */
	public GridAdaptor mAdaptor = null;
	/**
	 * Full result of the latest load, never filtered. It is assigned on the background thread in
	 * FetchCustomerList and is the source for filtering and for the map screen.
	 */
	public ArrayList<Object> customerArray = null;
	private Button btnOps;
	private Button btnNoAction;
	private Button btnManage;
	private Button btnScan;
	private Button btnMap;
	private Button btnSeqChange;
	private RelativeLayout relativeFabLayout;
	ImageButton fabCustList, fabCustOperation, fabMapView,fabScan, fabChangeseq;
	private Utility utility = null;
	/**
	 * Copied from the app data when the by-service-day query is built.
	 */
	private String serviceDate = null;
	/**
	 * Last scanned value, set in onActivityResult and read by BarcodeTask.
	 */
	String barcodeNumber=null;
	/**
	 * Results of BarcodeTask's lookup. The background step resets both to null and then fills
	 * them; the UI side reads them afterwards.
	 */
	String queryString;
	String customerNumber;
	LinearLayout fabLayout1, fabLayout2,fabLayout3,fablayout4,fablayout5;
	ImageButton fab;
	View fabBGLayout;
	private TextView textViewTitle;
	/**
	 * True while the floating menu is expanded. showFABMenu and closeFABMenu toggle it, and back
	 * and configuration handling check it.
	 */
	boolean isFABOpen = false;
	boolean mIsScrollingUp = false;
	/**
	 * When true, back removes the fragment shown in the content area instead of leaving the
	 * screen.
	 */
	boolean isMsgOpen=false;
	RelativeLayout msgListLayout,msgListLayout1;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On devices reported as mobile the screen is locked to portrait; onResume applies the
		// same lock again.
		if(Global.getInstance().isMobileDevice())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Installs the app's handler for exceptions not caught elsewhere.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this)); 
		setContentView(R.layout.screen_customer_list);
		Utility.writeAppLog("CustomerList : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");  	
		relativeFabLayout = (RelativeLayout) findViewById(R.id.rltFabLayout);
		// Keeps the keyboard hidden on entry even though the screen has a text field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_cust_list);
		actionBar.setDisplayHomeAsUpEnabled(true);
		try {
			utility = new Utility();
			btnNoAction = (Button) findViewById(R.id.btnNoAction);
			btnOps = (Button) findViewById(R.id.btnCustOps);
			btnCustAdd = (ImageButton) findViewById(R.id.btnCustAdd);
			btnManage=(Button)findViewById(R.id.btnCustManage);
			btnSeqChange=(Button)findViewById(R.id.btnSeqChange);
			btnScan=(Button)findViewById(R.id.btnScan);
			// Scanning is switched off in the Play Store configuration; the floating scan entry is
			// dimmed below for the same reason.
			if(Global.getInstance().getConfigDO().isPlayStoreVersion)
				btnScan.setEnabled(false);
			btnMap=(Button)findViewById(R.id.btnMap);
			etCustNameField = (EditText) findViewById(R.id.etCustName);
			custList = (ListView) findViewById(R.id.lvCustList);
			custList.setDivider(null);
			// No adaptor is set until the first load finishes.
			custList.setAdapter(null);
			custList.setTextFilterEnabled(true);
			btnNoAction.setOnClickListener(this);
			btnOps.setOnClickListener(this);
			btnManage.setOnClickListener(this);
			btnSeqChange.setOnClickListener(this);
			btnCustAdd.setOnClickListener(this);
			btnScan.setOnClickListener(this);
			btnMap.setOnClickListener(this);
			// Each edit to the name field triggers onTextChanged, which refilters the list.
			etCustNameField.addTextChangedListener(this);

			// With no app data, the app state is rebuilt first. Otherwise, customer statuses are
			// gathered for the current employee and route before the list is loaded.
			if (Global.getInstance().getAppDO() == null) {
				utility.reInitApp();
				Global.getInstance().setMainContext(getApplicationContext());
			}else{
				utility.gatheringCustomerStatusIfAny(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber);
			}
			msgListLayout=(RelativeLayout)findViewById(R.id.msgListLayout);
			msgListLayout1=(RelativeLayout)findViewById(R.id.msgListLayout1);
			// Loading runs in the background. The list is bound in onPostExecute, and the progress
			// bar shows in the meantime.
			new FetchCustomerList().execute();

		} catch (Exception e) {
			// Any failure while wiring the views is logged with the date and shown to the user;
			// the floating-menu setup below still runs.
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}

		///////////////////// FAB Code Start /////////////////////
		fabLayout1 = (LinearLayout) findViewById(R.id.fabLayout1);
		fabLayout2 = (LinearLayout) findViewById(R.id.fabLayout2);
		fabLayout3 = (LinearLayout) findViewById(R.id.fabLayout3);
		fablayout4=(LinearLayout) findViewById(R.id.fabLayout4);
		fablayout5=(LinearLayout) findViewById(R.id.fabLayout5);
		fab = (ImageButton) findViewById(R.id.fab_cust_list);
		fabCustOperation = (ImageButton) findViewById(R.id.fab_cust_operation);
		fabMapView= (ImageButton) findViewById(R.id.fab_mapview);
		fabScan= (ImageButton) findViewById(R.id.fab_scan);
		fabCustList = (ImageButton) findViewById(R.id.fab_list_cust);
		fabChangeseq= (ImageButton) findViewById(R.id.fab_change_seq);
		fabBGLayout = findViewById(R.id.fabBGLayout);

		if(Global.getInstance().getConfigDO().isPlayStoreVersion){
			fabScan.setEnabled(false);	
			fabScan.setAlpha((float) 0.3);
			findViewById(R.id.tvFabScan).setEnabled(false);
			findViewById(R.id.tvFabScan).setAlpha((float) 0.3);
		}
		fabCustOperation.setOnClickListener(this);
		fabMapView.setOnClickListener(this);
		fabScan.setOnClickListener(this);
		fabCustList.setOnClickListener(this);
		findViewById(R.id.fab_change_seq).setOnClickListener(this);
		findViewById(R.id.tvFabCustOper).setOnClickListener(this);
		findViewById(R.id.tvFabCustSeq).setOnClickListener(this);
		findViewById(R.id.tvFabCustList).setOnClickListener(this);
		findViewById(R.id.tvFabScan).setOnClickListener(this);
		findViewById(R.id.tvFabMap).setOnClickListener(this);
		findViewById(R.id.tvFabCustOper).setOnClickListener(this); 

		//Check customer sequence change permission
		if(!Global.getInstance().getAppSetupDO().enableChangeCustomerSequence){
			btnSeqChange.setEnabled(false);
			fablayout5.setVisibility(View.GONE);
		}else{
			btnSeqChange.setEnabled(true);
			fablayout5.setVisibility(View.VISIBLE);
		}

		// All floating entries start hidden and only become visible when the menu opens.
		fabLayout1.setVisibility(View.GONE);
		fabLayout2.setVisibility(View.GONE);
		fabLayout3.setVisibility(View.GONE);
		fablayout4.setVisibility(View.GONE);
		fablayout5.setVisibility(View.GONE);


		// The main floating button opens or closes the menu depending on isFABOpen.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFABOpen) {
					showFABMenu();
				} else {
					closeFABMenu();
				}
			}
		});

		//Adding clicklistener on backlayout of FAB
		fabBGLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fab.setImageResource(R.mipmap.option_menu);
				closeFABMenu();
			}
		});

	}


	///////////////////// FAB Method Start /////////////////////

	private void showFABMenu(){
		// The entries are made visible before they slide up, each by its own dimension, so they
		// stack above the button while it turns half a turn.
		fab.setImageResource(R.mipmap.option_menu_close);
		isFABOpen=true;
		fabLayout2.setVisibility(View.VISIBLE);
		fabLayout3.setVisibility(View.VISIBLE);
		fablayout4.setVisibility(View.VISIBLE);
		if(!Global.getInstance().getAppSetupDO().enableChangeCustomerSequence){
			fablayout5.setVisibility(View.GONE);
		}else{
			fablayout5.setVisibility(View.VISIBLE);
		}
		fabBGLayout.setVisibility(View.VISIBLE);
		fab.animate().rotationBy(180);
		fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_1));
		fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_2));
		fablayout4.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_3));
		fablayout5.animate().translationY(-getResources().getDimension(R.dimen.fab_margin_4));
	}

	/**
	 * Collapses the menu by sliding the entries back to offset 0 and turning the button back. The
	 * entries are hidden only when the slide ends, so they stay visible during the animation.
	 */
	private void closeFABMenu(){
		fab.setImageResource(R.mipmap.option_menu);
		isFABOpen = false;
		fabBGLayout.setVisibility(View.GONE);
		fab.animate().rotationBy(-180);
		fabLayout2.animate().translationY(0);
		fabLayout3.animate().translationY(0);
		fablayout4.animate().translationY(0);
		// The end listener is attached only to the fifth entry's animation, and its end is taken
		// as the end of the whole collapse.
		fablayout5.animate().translationY(0).setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The flag is checked again because the menu may have been reopened while the
				// slide ran; hiding at that point would remove entries the user just opened.
				if(!isFABOpen){
					fabLayout2.setVisibility(View.GONE);
					fabLayout3.setVisibility(View.GONE);
					fablayout4.setVisibility(View.GONE);
					fablayout5.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}
	///////////////////// FAB Method End /////////////////////

	// To display action bar's menu items
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	// Handler to handle action bar menu item click actions
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// After any handled case, the item is still passed to the parent class, and its return
		// value is the result.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_help:
			Intent intent = new Intent(getApplicationContext(),
					HelpActivity.class);
			// The help screen receives a fixed screen key and the current action bar title.
			intent.putExtra("screenName", "customer list");
			intent.putExtra("title", getSupportActionBar().getTitle());
			startActivity(intent);
			break;
			case R.id.menu_Notification:
			Intent notificationIntent = new Intent(	getApplicationContext(),PushNotificationListActivity.class);
			startActivity(notificationIntent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("CustomerList : End");
	}

	@Override
	protected void onResume() {
		if(Global.getInstance().isMobileDevice())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
		// Redraws the current rows without reloading them from the database.
		if (mAdaptor != null)
			mAdaptor.notifyDataSetChanged();

		Global.getInstance().getFromSearchCustomerActivity();
	}

	@Override
	public void onClick(View v) {
		// Floating entries and their labels close the menu and then trigger the matching button's
		// click, so both paths run the same code.
		switch (v.getId()) {
		case R.id.btnScan:
			try{
				Log.i("Scan","Scanning started");
				// Builds the ZXing scan intent and starts it with request code 0; the result
				// arrives in onActivityResult under that code.
				IntentIntegrator integrator = new IntentIntegrator(this);
				Intent intent = integrator.createScanIntent();
				startActivityForResult(intent, 0);
			}catch(Exception e1){
				Log.e("ScanError", e1.toString());
			}
			break;
		case R.id.btnCustAdd:
			// Add is only offered when the setup allows it. The current customer is cleared so the
			// manage screen starts empty, and operation 111 is the same value the add branch of
			// the manage dialog sends.
			if (Global.getInstance().getAppSetupDO().enableAddCustomer) {
				TransactionalDO.getInstance().setCurreCustomerDO(null);
				Intent intent = new Intent(getApplicationContext(),
						ManageCustomerActivity.class);
				intent.putExtra("operation", 111);
				intent.putExtra("fromCustList", "");
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btnNoAction:
			showNoActionDialog();
			break;
		case R.id.btnCustOps:
			// Request 9999 marks the sales-history path, so onActivityResult can open the customer
			// menu when that screen returns without RESULT_OK.
			int requestCode=9999;
			// A customer must be selected first. The visit start time is recorded and the customer
			// number is saved in the ZoomAPP preferences before either next screen starts.
			if(TransactionalDO.getInstance().getCurreCustomerDO() != null){
				Global.getInstance().setStart_visit_time(utility.getCurrDateTime());
				SharedPreferences customerVar = getSharedPreferences("ZoomAPP", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = customerVar.edit();
				edit.putString("customerNumber", 
						TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				// commit writes synchronously, so the number is stored before the next screen
				// opens.
				edit.commit();
				utility.log("Global.getInstance().getAppSetupDO().enableSalesHistory"
						+ " :: " + Global.getInstance().getAppSetupDO().enableSalesHistory);
				if (Global.getInstance().getAppSetupDO().
						enableSalesHistory) {
					Intent intent = new Intent(getApplicationContext(),
							CustomerSalesHistoryActivity.class);
					intent.putExtra("DESTINATION_ACTIVITY", Constant.CUST_ACTION_ACTIVITY);
					startActivityForResult(intent, requestCode);
				} else {
					String msg = getString(R.string.msg_customer_visit_started);
					// The message template holds a (customerName) placeholder that is replaced by
					// the selected name.
					msg = msg.replace("(customerName)",
							TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					startActivityForResult(new Intent(getApplicationContext(),
							CustomerMenuDrawer.class), 0);

				}
			} else {
				showDialog(getString(R.string.msg_select_cust_first));
			}

			break;	
		case R.id.btnMap:
			try {


				Intent intent = new Intent(this, MapActivity.class);
				// The map screen reads the full loaded list from TransactionalDO rather than from
				// the intent.
				TransactionalDO.getInstance().setCustomerArray(customerArray);
				startActivity(intent);



			} catch (Exception e1) {
				Log.e("Error", e1.toString());
			}
			break;
		case R.id.btnSeqChange:
			// Request 889 makes onActivityResult reload when the sequence screen returns
			// RESULT_OK, so the new order shows.
			startActivityForResult(
					new Intent(getApplicationContext(), ChangeSequenceActivity.class),889);
			break;

		case R.id.btnCustManage:
			final Dialog d = new Dialog(this);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.dialog_manage_customer_option);
			TextView Title= (TextView) d.findViewById(R.id.tvTitle);
			Title.setText(R.string.lbl_select_action);
			final Button btnOk=(Button)d.findViewById(R.id.btnCustManageOk);
			final ImageButton btnCancel=(ImageButton)d.findViewById(R.id.btnCustManageCancel);
			final RadioButton radioAdd=(RadioButton)d.findViewById(R.id.radioAdd);
			final RadioButton radioEdit=(RadioButton)d.findViewById(R.id.radioEdit);			

			utility.log("Global.getInstance().getAppSetupDO().enableEditCustomer" + " :: " + Global.getInstance().getAppSetupDO().enableEditCustomer);
			utility.log("Global.getInstance().getAppSetupDO().enableAddCustomer" + " :: " + Global.getInstance().getAppSetupDO().enableAddCustomer);
			// Edit is disabled and Add preselected when no customer is selected or in the Play
			// Store configuration.
			if(TransactionalDO.getInstance().getCurreCustomerDO()==null || Global.getInstance().getConfigDO().isPlayStoreVersion){
				radioEdit.setEnabled(false);
				radioEdit.setTextColor(Color.WHITE);
				radioEdit.setChecked(false);
				radioAdd.setChecked(true);
			}

			// The listener's fields are reset on each tap. A choice the setup does not permit
			// shows a toast and leaves the dialog open so the user can pick again.
			btnOk.setOnClickListener(new OnClickListener() {
				int operation = 0;
				boolean isAllowed = true;

				@Override
				public void onClick(View v) {

					try{
						isAllowed = true;
						Utility utility = new Utility();
						// Add also clears the current customer; Edit keeps it, so the manage
						// screen opens on that customer with operation 222.
						if (radioAdd.isChecked() && Global.getInstance()
								.getAppSetupDO().enableAddCustomer) {
							log("ADD CUSTOMER");
							operation = 111;
							TransactionalDO
							.getInstance()
							.setCurreCustomerDO(null);
						} else if (radioEdit.isChecked() && Global
								.getInstance().getAppSetupDO().enableEditCustomer) {
							log("EDIT CUSTOMER");
							operation = 222;
						} else {
							isAllowed = false;
						}


						if (!isAllowed) {
							Toast toast = Toast.makeText(
									CustomerListActivity.this,
									Global.getInstance().getMainContext()
									.getString(R.string.msg_not_authorized),
									Toast.LENGTH_SHORT);
							toast.show();
							return;
						}
						d.dismiss();

						Intent intent = new Intent(
								getApplicationContext(),
								ManageCustomerActivity.class);
						intent.putExtra("operation", operation);
						intent.putExtra("fromCustList", "");
						startActivityForResult(intent, 0);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});


			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
			d.show();
			break;
		// Entries and their text labels behave the same. The two sequence entries below do not
		// close the menu first.
		case R.id.tvFabCustOper:
			closeFABMenu();
			btnOps.callOnClick();
			break;
		case R.id.fab_cust_operation:
			closeFABMenu();
			btnOps.callOnClick();
			break;
		case R.id.tvFabMap:
			closeFABMenu();
			btnMap.callOnClick();
			break;
		case R.id.fab_mapview:
			closeFABMenu();
			btnMap.callOnClick();
			break;
		case R.id.tvFabScan:
			closeFABMenu();
			btnScan.callOnClick();
			break;
		case R.id.fab_scan:
			closeFABMenu();
			btnScan.callOnClick();
			break;
		case R.id.tvFabCustList:
			closeFABMenu();
			startActivity(new	Intent(getApplicationContext(),SearchCustomerActivity.class));
			break;
		case R.id.fab_list_cust:
			closeFABMenu();
			startActivity(new	Intent(getApplicationContext(),SearchCustomerActivity.class));
			break;
		case R.id.tvFabCustSeq:
			btnSeqChange.callOnClick();
			break;
		case R.id.fab_change_seq:
			btnSeqChange.callOnClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code: 889 is the sequence screen; 0 is shared by the scanner, the
		// manage screen and the customer menu; 9999 and 8888 are the sales-history path.
		if(requestCode==889)
		{
			if(resultCode==RESULT_OK)
			{
				new FetchCustomerList().execute();					
			}
		}else if (requestCode == 0) {
			// Any request-0 screen returning RESULT_OK is handled as a scan: the SCAN_RESULT extra
			// becomes barcodeNumber and BarcodeTask looks it up. Result codes 1212 and 9292 only
			// reload the list.
			if (resultCode == RESULT_OK) {
				barcodeNumber = data.getStringExtra("SCAN_RESULT");			
				Toast.makeText(getApplicationContext(), getString(R.string.lbl_barcode_no)+barcodeNumber, Toast.LENGTH_LONG).show();
				new BarcodeTask().execute();
			}else if(resultCode==1212){
				new FetchCustomerList().execute();
			}else if(resultCode==9292){
				log("BACK FROM CUSTOMER ACTION");
				new FetchCustomerList().execute();
			}
		}else if(requestCode==9999 || requestCode==8888){			
			// Any other result from the history path sends the user on to the customer menu with
			// request 0.
			if(resultCode==RESULT_OK){				
				new FetchCustomerList().execute();
			}else{
				startActivityForResult(new Intent(getApplicationContext(),
						CustomerMenuDrawer.class), 0);
			}
		} 
	}

	@Override
	public void onBackPressed() {
		Log.i("CustomerList", String.valueOf(isMsgOpen));
		// Back first closes the message fragment if it is open, then the floating menu, and only
		// then leaves the screen.
		if(isMsgOpen){
			actionBar.setTitle(R.string.title_cust_list);
			new MessagesFragment();
			FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
			// Removes whatever fragment is in the content frame after the list title is restored.
			ft.remove(getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
			isMsgOpen=false;
		}else if(isFABOpen)
			closeFABMenu();
		else{
			finish();
		}

	}
	private void clear(){
	}

	@Override
	public void afterTextChanged(Editable s) {


	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The menu is collapsed before the configuration change is applied, so the screen is not
		// left with it expanded.
		if(isFABOpen)
			closeFABMenu();
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering is a case-insensitive substring match on the customer name after trimming the
		// typed text. For example, " MAR" becomes "mar", which keeps "Marco Store" and "Ramar
		// Foods" but drops "Bella". Empty text keeps every customer.
		String prefix = s.toString().toLowerCase().trim();
		final ArrayList<Object> refinedList = new ArrayList<Object>();
		String value = "";
		CustomerInfoDO customerInfoDO = null;
		// Nothing happens before the first load has set customerArray.
		if (customerArray != null) {
			int size = customerArray.size();
			for (int i=0; i<size; i++) {
				// Every element is cast to CustomerInfoDO, so the array must hold only those.
				customerInfoDO = (CustomerInfoDO) customerArray.get(i);
				value = customerInfoDO.CustomerName.toLowerCase();
				if (value.startsWith(prefix) || value.indexOf(prefix) >= 0)
					refinedList.add(customerInfoDO);

			}

			// The selection is dropped because the rows and their positions change with the new
			// list.
			TransactionalDO.getInstance().setCurreCustomerDO(null);
			// A non-empty match list and an empty one get different callbacks; in both cases a new
			// adaptor replaces the old one.
			if (!refinedList.isEmpty()) {
				boolean[] custPendingCounts = new boolean[refinedList.size()];
				custPendingCounts[0] = true;
				mAdaptor = new GridAdaptor(getApplicationContext(),
						"frmCustomerList", R.layout.list_all_customers,
						refinedList);
				custList.setAdapter(mAdaptor);
				mAdaptor.genericCallback = new GenericCallback() {

					@Override
					public void onClick(String forWhat) {
						// Only CUSTOMER_OPERATION starts the operations flow here; FOR_MAP has no
						// effect in this branch.
						if (!forWhat.equalsIgnoreCase("FOR_MAP")
								&& forWhat.equalsIgnoreCase("CUSTOMER_OPERATION"))
							btnOps.callOnClick();

					}
				};
				mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {

					@Override
					public void buttonClick(View v, int position) {
						if (v.getId() == R.id.imgTooltipMap) {
							try {


								Intent intent = new Intent(CustomerListActivity.this, MapActivity.class);
								intent.putExtra("fromCust", true);
								// Positions refer to the filtered list, so the row's object is
								// looked up in the full list to get the index passed to the map.
								// With a full list [A,B,C] and a filter result [C], tapping row 0
								// sends position 2.
								intent.putExtra("customerposition", customerArray.indexOf(refinedList.get(position)));
								TransactionalDO.getInstance().setCustomerArray(customerArray);
								startActivity(intent);



							} catch (Exception e1) {
								Log.e("Error", e1.toString());
							}
						}

					}
				};
				// Edit from a row opens the manage screen with operation 222 only when editing is
				// enabled; otherwise a not-authorized toast is shown.
				mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {

					@Override
					public void onUpdateClick(int position) {

						try{
							int operation = 0;
							boolean isAllowed = true;
							Utility utility = new Utility();
							if (Global.getInstance().getAppSetupDO().enableEditCustomer) {
								log("EDIT CUSTOMER");
								operation = 222;
							} else {
								isAllowed = false;
							}
							if (!isAllowed) {
								Toast toast = Toast.makeText(
										CustomerListActivity.this,
										Global.getInstance().getMainContext()
										.getString(R.string.msg_not_authorized),
										Toast.LENGTH_SHORT);
								toast.show();
								return;
							}
							Intent intent = new Intent(getApplicationContext(),
									ManageCustomerActivity.class);
							intent.putExtra("operation", operation);
							intent.putExtra("fromCustList", "");
							startActivityForResult(intent, 0);
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onNoActionClick() {
						showNoActionDialog();
					}
				};
			} else {
				mAdaptor = new GridAdaptor(getApplicationContext(),
						"frmCustomerList", R.layout.list_all_customers,
						refinedList);
				custList.setAdapter(mAdaptor);
				mAdaptor.genericCallback = new GenericCallback() {

					@Override
					public void onClick(String forWhat) {
						// Here FOR_MAP opens the map and CUSTOMER_OPERATION starts the operations
						// flow.
						if (forWhat.equalsIgnoreCase("FOR_MAP"))
							btnMap.callOnClick();
						else if (forWhat.equalsIgnoreCase("CUSTOMER_OPERATION"))
							btnOps.callOnClick();

					}
				};
				mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {

					@Override
					public void buttonClick(View v, int position) {
						if (v.getId() == R.id.imgTooltipMap) {
							try {


								Intent intent = new Intent(CustomerListActivity.this, MapActivity.class);
								intent.putExtra("fromCust", true);
								// The position is passed unchanged, without mapping it into the
								// full list.
								intent.putExtra("customerposition", position);
								TransactionalDO.getInstance().setCustomerArray(customerArray);
								startActivity(intent);



							} catch (Exception e1) {
								Log.e("Error", e1.toString());
							}
						}

					}
				};
				mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {

					@Override
					public void onUpdateClick(int position) {

						try{
							int operation = 0;
							boolean isAllowed = true;
							Utility utility = new Utility();
							if (Global.getInstance().getAppSetupDO().enableEditCustomer) {
								log("EDIT CUSTOMER");
								operation = 222;
							} else {
								isAllowed = false;
							}
							if (!isAllowed) {
								Toast toast = Toast.makeText(
										CustomerListActivity.this,
										Global.getInstance().getMainContext()
										.getString(R.string.msg_not_authorized),
										Toast.LENGTH_SHORT);
								toast.show();
								return;
							}
							Intent intent = new Intent(getApplicationContext(),
									ManageCustomerActivity.class);
							intent.putExtra("operation", operation);
							intent.putExtra("fromCustList", "");
							startActivityForResult(intent, 0);
						}catch(Exception e){
							e.printStackTrace();
						}

					}

					@Override
					public void onNoActionClick() {
						showNoActionDialog();
					}
				};

			}
		}


	}

	/**
	 * Message box with a single OK button that only dismisses it.
	 */
	private void showDialog(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setMessage(msg);
		alertDialog.setButton(getString(R.string.btn_general_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		alertDialog.show();

	}

	@SuppressLint("StringFormatInvalid")
	private void showNoActionDialog() {
		// A no-sale reason can only be recorded for a selected customer who is not yet in the
		// served map, which is keyed by customer number; otherwise a message explains why.
		if (TransactionalDO.getInstance().getCurreCustomerDO() != null) {
			if (!Global.getInstance().getServedCustomer()
					.containsKey(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)) {
				final Dialog dialod = new Dialog(this);
				dialod.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialod.setContentView(R.layout.dialog_no_sale_reason);
				Window window = dialod.getWindow();
				// Stretches the dialog to the full screen width.
				window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				TextView tvTitle= (TextView) dialod.findViewById(R.id.tvTitle);
				tvTitle.setText(R.string.title_no_sale_reason);
				Button btnOk = (Button) dialod.findViewById(R.id.btnNoSaleReasonOk);
				ImageButton btnDismiss = (ImageButton) dialod.findViewById(R.id.btnNoSaleReasonCancel);
				Spinner spnNoSaleReason = (Spinner) dialod.findViewById(R.id.spnNoSaleReason);
				try {

					dialod.setTitle(R.string.title_no_sale_reason);
					MiscellaneousService misc = new MiscellaneousService();
					// Reason descriptions come from MiscellaneousService and fill the spinner in
					// that order.
					ArrayList<String> arrayList = misc.getGlobalDescriptionArray(6);
					SpinnerAdapter adapter = new com.seltator.zoom.components.SpinnerAdapter(this,
							android.R.layout.simple_spinner_item, arrayList,
							18.0f) {
					};
					spnNoSaleReason.setAdapter(adapter);
					// Each selection maps the description back to its TypeCode and keeps both in
					// TransactionalDO, where the OK handler reads them.
					spnNoSaleReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							try {
								// Quotes are doubled so the description is read as a single SQL literal
								String queryNo = "select TypeCode from Global where Description='"
										+ parent.getItemAtPosition(position)
										.toString().replace("'", "''") + "'";
								MiscellaneousService miscService = new MiscellaneousService();
								ArrayList<String> column = miscService.getColumn(
										queryNo, "TypeCode");
								// Takes the first matching code. If no row matches, get(0) throws,
								// and the catch leaves the earlier values in place.
								TransactionalDO.getInstance().tempReasonCode = column
										.get(0);
								TransactionalDO.getInstance().tempReasonDesc = parent.getItemAtPosition(position).toString();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {

						}
					});

					btnOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Saving stamps the visit time, marks the customer served with the
								// chosen code, and uploads the visit position when GPS capture is
								// on.
								Global.getInstance().setStart_visit_time(
										utility.getCurrDateTime());
								utility.markCurrentCustomerServed(TransactionalDO
										.getInstance().tempReasonCode);
								if (Global.getInstance().getAppSetupDO().
										enableGPSToCaptureLocation) {
									GPSUtility gpsUtility= new GPSUtility(
											CustomerListActivity.this);
									gpsUtility
									.uploadGPSVisitInfo(TransactionalDO
											.getInstance().tempReasonDesc,
											2,
											Constant.TRANSACTIOIN_NOSALE);
								}
								dialod.dismiss();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.No_sale_reason_saved),
										Toast.LENGTH_SHORT).show();
								// The temporary reason is cleared after saving, so a later dialog
								// does not reuse it.
								TransactionalDO.getInstance().
								tempReasonCode = null;
								TransactionalDO.getInstance().
								tempReasonDesc = null;
								
								// Statuses are gathered again, or the app is rebuilt when its data
								// is gone, and the list is reloaded so the served state shows.
								if (Global.getInstance().getAppDO() == null) {
									utility.reInitApp();
									Global.getInstance().setMainContext
									(getApplicationContext());
								}else{
									utility.gatheringCustomerStatusIfAny(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber);
								}
								new FetchCustomerList().execute();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});
					btnDismiss.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialod.dismiss();

						}
					});

					dialod.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				// The already-served text takes the customer name as the format argument of the
				// string resource.
				showDialog(getString(
						R.string.msg_cust_already_served,
						TransactionalDO.getInstance().getCurreCustomerDO().CustomerName));
			}
		} else {
			showDialog(getString(R.string.msg_select_cust_first));
		}
	}

	public void log(String message) {
		Log.d("CustomerListActivity", message);
	}
	/**
	 * Ends a served visit: updates visit details for the current customer, uploads a GPS record
	 * when enabled, then resets the served flag, the per-visit transaction count and the
	 * selection. finish runs in finally, so the screen closes even if a step throws.
	 */
	private void back() {
		try {
			if (Global.getInstance().isCustomerServed()) {
				Utility visitUtility = new Utility();
				visitUtility.updateVisitDetail(
						TransactionalDO.getInstance()
						.getCurreCustomerDO().CustomerNumber,
						getApplicationContext());

				if (Global.getInstance().getAppSetupDO().
						enableGPSToCaptureLocation) {
					GPSUtility gpsUtility= new GPSUtility(this);
					gpsUtility
					.uploadGPSVisitInfo(null,
							3,
							7);
				}				
				
				
				Global.getInstance().setCustomerServed(false);
				TransactionalDO.getInstance().setTransactionPerVisit(0);
				TransactionalDO.getInstance().setCurreCustomerDO(null);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			finish();
		}
	}
	/**
	 * Looks up the scanned barcode among the current route's customers behind a non-cancelable
	 * progress dialog. On a match, it selects that customer and starts a visit.
	 */
	public class BarcodeTask extends AsyncTask<Void, Void, Void> {
		CustomProgDialog progressDialog = new CustomProgDialog(CustomerListActivity.this);
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.msg_processing));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Quotes are doubled so the scanned value is read as a single SQL literal
				String barcodeQuery ="select CustomerName,CustomerNumber from CustomerInfo where CustomerBarcode='"+String.valueOf(barcodeNumber).replace("'", "''")+"'"+" and RouteNumber='"+Global.getInstance().getAppDO().routeNumber+"'";
				// The database is opened here and closed in finally, whatever the outcome.
				Global.getInstance().getDbObj().openDataBase();
				Cursor c = Global.getInstance().getDbObj().execQuery(barcodeQuery);
				queryString=null;
				customerNumber=null;
				if(c != null){
					// If several rows match, the last one read wins.
					while(c.moveToNext()){						
						queryString =  c.getString(c.getColumnIndex("CustomerName"));
						customerNumber =  c.getString(c.getColumnIndex("CustomerNumber"));
						System.out.println(queryString);
					}
				}
				c.close();
				// Toasts must run on the UI thread, so the not-found message is posted there from
				// the background step.
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						if(queryString==null){
							Toast.makeText(getApplicationContext(), getString(R.string.cust_not_found), Toast.LENGTH_SHORT).show();
						}
					}	
				});
			}catch(Exception e){
				Log.e("BarcodeQuery", e.toString());
			}finally{
				Global.getInstance().getDbObj().close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				progressDialog.dismiss();
				// Only a found customer number goes further: its full record is loaded and made
				// current.
				if(customerNumber!=null){
					CustOperationService custService= new CustOperationService();
					TransactionalDO.getInstance().setCurreCustomerDO(
							custService.getCustomer(customerNumber));
					// This screen finishes before the next one starts, so the list is not on the
					// back stack behind it.
					finish();
					log("Global.getInstance().getAppSetupDO().enableSalesHistory :: " + 
							Global.getInstance().getAppSetupDO().enableSalesHistory);
					// Same choice as the operations button, but the next screen is started without
					// a request code.
					if (Global.getInstance().getAppSetupDO().
							enableSalesHistory) {
						Intent intent = new Intent(getApplicationContext(),
								CustomerSalesHistoryActivity.class);
						intent.putExtra("DESTINATION_ACTIVITY", Constant.CUST_ACTION_ACTIVITY);
						String msg = getString(R.string.msg_customer_visit_started);
						msg = msg.replace("(customerName)",
								TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						startActivity(intent);
					} else {
						String msg = getString(R.string.msg_customer_visit_started);
						msg = msg.replace("(customerName)",
								TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						startActivity(new Intent(getApplicationContext(), CustomerMenuDrawer.class));


					}
				}
			}catch(Exception e){
				Log.e("ScanTask", e.toString());
			}
		}
	}
	/**
	 * Loads the route's customers in the background, either every customer of the route or only
	 * those scheduled for the service date depending on a setup flag, and binds them to the list.
	 */
	public class FetchCustomerList extends AsyncTask<Void, Void, ArrayList<Object>> {
		/**
		 * The progress bar is looked up when the task object is created, so the task must be
		 * created after setContentView.
		 */
		ProgressBar progBar = (ProgressBar)findViewById(R.id.custListProgBar);

		@Override
		protected void onPreExecute() {
			try{
				// Starting a load resets the served flag.
				Global.getInstance().setCustomerServed(false);
				progBar.setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			CustOperationService custOperationService = new CustOperationService();
			ArrayList<Object> custObj = null;
			try {
				// A false byRouteOrServDay selects the route-wide list; true selects the day's
				// schedule.
				if (!Global.getInstance().getAppSetupDO().byRouteOrServDay)
				{
					String option = getString(R.string.query_cust_list);
					// The sequence comes from OutSequenceChange when it has been overridden for
					// this route with ByRouteOrServDay '0', and falls back to the route sequence
					// otherwise. The outer join keeps customers without an override, and rows are
					// ordered by the merged sequence.
					option = "SELECT COALESCE ("
							+ "OutSequenceChange.SequenceNumber, "
							+ "CustomerInfo.RouteSequenceNumber ) AS SequenceNumber, "
							+ "CustomerInfo.CustomerNumber,"
							+ "CustomerInfo.CreditDays,"
							+ "CustomerInfo.AchievedTarget,"
							+ "CustomerInfo.Target,"
							+ "CustomerInfo.TargetPeriod, "
							+ "CustomerInfo.CustomerName,"
							+ "CustomerInfo.Address, "
							+ "CustomerInfo.RouteNumber, "
							+ "Street,"
							+ "City,"
							+ "AreaId,"
							+ "State,"
							+ "Country,"
							+ "LandLineNumber,"
							+ "MobileNumber,"
							+ "SocialSecurityNumber,"
							+ "TaxNumber,"
							+ "CustBusinessType,"
							+ "custUpdateDateTime,"
							+ "PaymentType,"
							+ "CustomerVisitFreuency, "
							+ "ServiceWeekNumber,"
							+ "CustomerVisitDaySun,"
							+ "CustomerVisitDayMon,"
							+ "CustomerVisitDayTue,"
							+ "CustomerVisitDayWed,"
							+ "CustomerVisitDayThu,"
							+ "CustomerVisitDayFri,"
							+ "CustomerVisitDaySat,"
							+ "TINNumber,"
							+ "CustomerTaxNumber,"
							+ "EnableManPromoPercntageoff  ,"
							+ "EnableManPromoAmountoff, "
							+ "EnableManualBuyXGetYFree, "
							+ "EnableManualBuyXPayForY, "
							+ "EnableFreeSamples, "
							+ "MinOrderAmount, "
							+ "MaximumPromotionPercentage, "
							+ "EnableSigCapture, "
							+ "EnableRecipt, "
							+ "EnableGoodReturns, "
							+ "EnableBadReturns, "
							+ "EnableExchangeTrxn, "
							+ "EnablePOSStock, "
							+ "EnableSurvey, "
							+ "EnableRackOrder, "
							+ "EnableRackReturn,"
							+ "PromptPONbr,"
							+ "StartDayVacation,"
							+ "EndDayVacation,"
							+ "DeliveryLeadDay,"
							+ "TradeSegment,"
							+ "EnabletoServeInBox,"
							+ "FuturePriceListNo,"
							+ "CreditLimit,"
							+ "OpeningBalance,  "
							+ "ContractInfoTxt,"
							+ "CustomerBarCode, "
							+ "ContractualDiscount,"
							+ "EmailID,"
							+ "NewlyAdded,"
							+ "Edited, "
							+ "IsTemplate, "
							+ "PostCode,"
							+ "Fax," 
							+ "RouteSequenceNumber,"
							+ "CustomerImage, "
							+ "GPSLocation "
							+ "FROM CustomerInfo "
							+ "left OUTER JOIN OutSequenceChange "
							+ "ON CustomerInfo.CustomerNumber = OutSequenceChange.CustomerNumber "
							+ "and OutSequenceChange.ByRouteOrServDay = '0' "
							+ "and OutSequenceChange.RouteNumber = '(routeNumber)' "
							+ "where CustomerInfo.RouteNumber = '(routeNumber)' "
							+ "ORDER BY SequenceNumber";

					// The (routeNumber) placeholder is replaced everywhere it appears in the
					// query.
					option = option.replace("(routeNumber)", Global.getInstance().getAppDO().routeNumber);
					custObj = custOperationService.getCustomers(option);
				}
				else{
					String optionByDay =  getString(R.string.query_cust_list_by_service_date);
					// The inner join keeps only customers with a CustomerSchedulde row, and only
					// rows whose ServiceDate equals the target date when both are compared as
					// strftime('%s') seconds. Overrides must match the route and the same service
					// day.
					optionByDay = "SELECT "
							+ "COALESCE (OutSequenceChange.SequenceNumber,"
							+ "CustomerSchedulde.SequenceNumber ) AS SequenceNumber, "
							+ "CustomerSchedulde.CustomerNumber,"
							+ "CustomerInfo.CreditDays, "
							+ "CustomerInfo.CustomerName,"
							+ "CustomerInfo.AchievedTarget,"
							+ "CustomerInfo.Target,"
							+ "CustomerInfo.TargetPeriod, "
							+ "CustomerInfo.Address,"
							+ "CustomerInfo.RouteNumber, "
							+ "Street,"
							+ "City,"
							+ "AreaId,"
							+ "State,"
							+ "Country,"
							+ "LandLineNumber,"
							+ "MobileNumber,"
							+ "SocialSecurityNumber,"
							+ "TaxNumber,"
							+ "CustBusinessType,"
							+ "custUpdateDateTime,"
							+ "PaymentType,"
							+ "CustomerVisitFreuency, "
							+ "ServiceWeekNumber,"
							+ "CustomerVisitDaySun,"
							+ "CustomerVisitDayMon,"
							+ "CustomerVisitDayTue,"
							+ "CustomerVisitDayWed,"
							+ "CustomerVisitDayThu,"
							+ "CustomerVisitDayFri,"
							+ "CustomerVisitDaySat,"
							+ "TINNumber,"
							+ "CustomerTaxNumber,"
							+ "EnableManPromoPercntageoff  ,"
							+ "EnableManPromoAmountoff, "
							+ "EnableManualBuyXGetYFree, "
							+ "EnableManualBuyXPayForY, "
							+ "EnableFreeSamples, "
							+ "MinOrderAmount, "
							+ "MaximumPromotionPercentage, "
							+ "EnableSigCapture, "
							+ "EnableRecipt, "
							+ "EnableGoodReturns, "
							+ "EnableBadReturns, "
							+ "EnableExchangeTrxn, "
							+ "EnablePOSStock, "
							+ "EnableSurvey, "
							+ "EnableRackOrder, "
							+ "EnableRackReturn,"
							+ "PromptPONbr,"
							+ "StartDayVacation,"
							+ "EndDayVacation,"
							+ "DeliveryLeadDay,"
							+ "TradeSegment,"
							+ "EnabletoServeInBox,"
							+ "FuturePriceListNo,"
							+ "CreditLimit,"
							+ "OpeningBalance,  "
							+ "ContractInfoTxt,"
							+ "CustomerBarCode, "
							+ "ContractualDiscount,"
							+ "EmailID,"
							+ "NewlyAdded,"
							+ "Edited, "
							+ "IsTemplate, "
							+ "PostCode,"
							+ "Fax,"
							+ "RouteSequenceNumber,"
							+ "CustomerImage, "
							+ "GPSLocation "
							+ "FROM CustomerSchedulde "
							+ "INNER JOIN CustomerInfo "
							+ "ON CustomerSchedulde.CustomerNumber "
							+ "= CustomerInfo.CustomerNumber "
							+ "LEFT OUTER JOIN OutSequenceChange "
							+ "ON CustomerSchedulde.CustomerNumber = OutSequenceChange.CustomerNumber "
							+ "and OutSequenceChange.ByRouteOrServDay = '1' "
							+ "and OutSequenceChange.RouteNumber = '(routeNumber)' "
							+ "and OutSequenceChange.ServiceDay = CustomerSchedulde.ServiceDate "
							+ "and CustomerSchedulde.RouteNumber = '(routeNumber)' "
							+ "where CustomerInfo.RouteNumber = '(routeNumber)' "
							+ "and strftime('%s',CustomerSchedulde.ServiceDate) = "
							+ "strftime('%s',Date('now')) "
							+ "ORDER BY SequenceNumber ";

					// Date('now') is replaced by the app's service date in quotes, so the schedule
					// is matched against that date rather than the device clock.
					CustomerListActivity.this.serviceDate = Global
							.getInstance().getAppDO().serviceDate;

					optionByDay = optionByDay.replace("Date('now')",
							"'" + CustomerListActivity.this.serviceDate + "'");
					optionByDay = optionByDay.replace("(routeNumber)", Global.getInstance().getAppDO().routeNumber);
					custObj = custOperationService.getCustomers(optionByDay);

				}
				// If custObj is null, this line throws and the exception is caught, which leaves
				// customerArray unchanged and returns null.
				System.out.println("No of customers :: "+custObj.size());
				// customerArray is written on the worker thread; onPostExecute and later filtering
				// read it.
				customerArray = custObj;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return custObj;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) {
			try{

				// A null or empty result shows the empty-state layout instead of the list and
				// hides the progress bar.
				if(temp!=null && !temp.isEmpty() && temp.size()!=0)
				{
					msgListLayout.setVisibility(View.VISIBLE);
					msgListLayout1.setVisibility(View.GONE);
					mAdaptor = new GridAdaptor(getApplicationContext(), "frmCustomerList", 
							R.layout.list_all_customers, temp);
					custList.setAdapter(mAdaptor);

					progBar.setVisibility(View.GONE);


					// Callbacks are attached after setAdapter. The edit callback opens the manage
					// screen with operation 222 when editing is enabled.
					mAdaptor.callbackEditCustomer = new CallbackEditCustomer() {

						@Override
						public void onUpdateClick(int position) {

							try{
								int operation = 0;
								boolean isAllowed = true;
								Utility utility = new Utility();
								if (Global.getInstance().getAppSetupDO().enableEditCustomer) {
									log("EDIT CUSTOMER");            				                                  
									operation = 222;
								} else {                                      
									isAllowed = false;
								}
								if (!isAllowed) {
									Toast toast = Toast.makeText(
											CustomerListActivity.this,
											Global.getInstance().getMainContext()
											.getString(R.string.msg_not_authorized),
											Toast.LENGTH_SHORT);
									toast.show();
									return;
								}
								Intent intent = new Intent(getApplicationContext(),
										ManageCustomerActivity.class);
								intent.putExtra("operation", operation);
								intent.putExtra("fromCustList", "");
								startActivityForResult(intent, 0);
							}catch(Exception e){
								e.printStackTrace();
							}

						}

						@Override
						public void onNoActionClick() {
							showNoActionDialog();
						}
					};


					mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {

						@Override
						public void buttonClick(View v, int position) {
							// The shop icon opens the manage screen with operation 333. It is
							// gated by the edit permission and started without a result, so
							// returning from it does not reload the list.
							if (v.getId() == R.id.imgCustShop) {
								try{
									int operation = 0;
									boolean isAllowed = true;
									Utility utility = new Utility();
									if (Global.getInstance().getAppSetupDO().enableEditCustomer) {
										log("VIEW CUSTOMER");            				                                                  				           
										operation = 333;
									} else {                                            				           
										isAllowed = false;
									}
									if (!isAllowed) {
										Toast toast = Toast.makeText(
												CustomerListActivity.this,
												Global.getInstance().getMainContext().getString(R.string.msg_not_authorized),
												Toast.LENGTH_SHORT);
										toast.show();
										return;
									}
									Intent intent = new Intent(getApplicationContext(),
											ManageCustomerActivity.class);
									intent.putExtra("operation", operation);
									intent.putExtra("fromCustList", "");
									startActivity(intent);
								}catch(Exception e){
									e.printStackTrace();
								}
							} 						
							else if (v.getId() == R.id.imgTooltipMap) {
								try {                                                            			


									Intent intent = new Intent(CustomerListActivity.this, MapActivity.class);
									intent.putExtra("fromCust", true);
									// The position is the row in the full list, which matches
									// customerArray because this adaptor was built from the same
									// result.
									intent.putExtra("customerposition", position);
									TransactionalDO.getInstance().setCustomerArray(customerArray);
									startActivity(intent);



								} catch (Exception e1) {
									Log.e("Error", e1.toString());
								}
							}
	        					

						}
					};					
					mAdaptor.genericCallback = new GenericCallback() {

						@Override
						public void onClick(String forWhat) {
							// As in the filtered list, only CUSTOMER_OPERATION is acted on.
							if (!forWhat.equalsIgnoreCase("FOR_MAP")
									&& forWhat.equalsIgnoreCase("CUSTOMER_OPERATION"))
								btnOps.callOnClick();                                       				          

						}
					};
				}else{
					msgListLayout.setVisibility(View.GONE);
					msgListLayout1.setVisibility(View.VISIBLE);
					progBar.setVisibility(View.GONE);
					
					
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
}
