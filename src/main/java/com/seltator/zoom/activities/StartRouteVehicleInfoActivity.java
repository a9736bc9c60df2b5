/*
 * Runs the start-of-route screen: it shows the route choice, vehicle, odometer, start time and
 * date, service date and an optional delivery note, and reads and writes the shared Global app
 * state. onCreate fills the fields from Global and from the employee record. It also looks up a
 * route name for each route number. When a route is already started, it locks the route choice and
 * reloads the odometer and note from the OutRouteInfo row. Picking a route stores its number and
 * name in AppDO. OK validates the input, inserts an OutRouteInfo row on the first start, updates
 * the odometer and note, stores the service date and returns to the screen named by the ScreenName
 * extra, while Cancel and back ask before leaving the same way.
 */
package com.seltator.zoom.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.OutRouteInfoDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.RouteServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The class is its own click listener, so the OK, Cancel and Messages buttons share one onClick
 * that branches on the view id.
 */
@SuppressLint("SimpleDateFormat")
public class StartRouteVehicleInfoActivity extends MainActivity implements View.OnClickListener {
	
	private Utility utility=null;
	/**
	 * The service-date picker is built on the first tap and later only moved to the parsed date,
	 * so one listener instance serves every pick.
	 */
	private DatePickerDialog dialog = null;	
	private boolean setDate=false;
	private boolean setServiceDate=false;
	private Spinner	routeSpinner;
	private Button btnOk, btnCancel, btnMessages;
	private EditText vehicle, startKms, startTime, date,serviceDate,deliveryNoteNumber;
	private ActionBar actionBar;
	final int TIME_DIALOG_ID = 999;
	final int DATE_DIALOG_ID = 998;   
	private int hour;
	private int minute;
	private int year;
	private int month;
	private int day;
	/**
	 * This calendar is captured once, when the activity object is built; setCurrentTimeAndDate
	 * reads hour and minute from it, not from a fresh instant.
	 */
	final Calendar c = Calendar.getInstance();	
	MiscellaneousService	service	= null;
	/**
	 * Holds the ScreenName extra. After OK, a confirmed exit or the empty-route dialog,
	 * frmMainMenu reopens the main menu, frmMainChartMenu reopens the chart summary, and any other
	 * value just finishes.
	 */
	private String screenName = "";
	/**
	 * Shown only when the device setup enables route delivery notes; onClick tests this layout's
	 * visibility, not the setting, to decide whether a note is required and saved.
	 */
	private LinearLayout deliveryNoteLayout;
	
	SpinnerAdapter spinnerAdapter;
	
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			startTime.setText(new StringBuilder().append(utility.pad(hour)).append(":").append(utility.pad(minute)));
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the help menu items that onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	@SuppressWarnings({ "deprecation", "unchecked", "unused" })
	@SuppressLint("DefaultLocale") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Installed before any view work, so a crash from here on goes to the app's own handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(StartRouteVehicleInfoActivity.this));
		setContentView(R.layout.screen_start_route_with_vehicle_info);
		
		Utility.writeAppLog("StartRouteVehicleInfo : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_start_route);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		screenName =  getIntent().getStringExtra("ScreenName");
		
		try {
			utility 			= new Utility();
			service = new MiscellaneousService();
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(getString(R.string.title_start_route));
			try {
				findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent iHelp = new Intent(getApplicationContext(), HelpActivity.class);
						iHelp.putExtra("screenName", "Start Route");
						iHelp.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
						startActivity(iHelp);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			btnOk 				= (Button) findViewById(R.id.btn_strt_route_ok);
			btnCancel 			= (Button) findViewById(R.id.btn_strt_route_cancel);
			btnMessages 		= (Button) findViewById(R.id.btn_strt_route_msg);
			deliveryNoteLayout	= (LinearLayout)	findViewById(R.id.deliveryNoteLayout);
			date 				= (EditText) findViewById(R.id.etStartRouteDate);
			date.setEnabled(false);
			vehicle 			= (EditText) findViewById(R.id.etStartRouteVehicle);
			startKms 			= (EditText) findViewById(R.id.etStartRouteKms);
			startTime 			= (EditText) findViewById(R.id.etStartRouteStartTime);	
			serviceDate         = (EditText) findViewById(R.id.etStartRouteServiceDate);
			routeSpinner 		= (Spinner)  findViewById(R.id.spnStartRouteRoutes);
			deliveryNoteNumber	= (EditText) findViewById(R.id.etDeliveryNoteLayout);
			// Fills start time, date and service date only now that the EditText fields are bound;
			// an earlier call would use null views.
			setCurrentTimeAndDate(true);
			
			// Play Store builds dim and disable the Messages button, though its listener is still
			// attached below.
			if(Global.getInstance().getConfigDO().isPlayStoreVersion){
				btnMessages.setEnabled(false);
				btnMessages.setAlpha(0.3F);
			}
			
			// With no downloaded routes the user is told to download again and input is locked;
			// the dialog's OK then closes the screen because the list is still empty.
			if(Global.getInstance().getRouteNameList().size() == 0){
				showDialog(getString(R.string.msg_download_again));				
				routeSpinner.setEnabled(false);
				startKms.setEnabled(false);
				vehicle.setEnabled(false);
			}
			
			// A non-zero odometer kept in the app state pre-fills the field, and zero leaves it
			// blank.
			if(Global.getInstance().getAppDO().startKM != 0){
				startKms.setText(""+Global.getInstance().getAppDO().startKM);
			}
			
			// With vehicle info off, the labels, inputs and layouts are hidden, and onClick
			// neither checks nor saves vehicle and odometer.
			if(!Global.getInstance().getAppSetupDO().enableVehicleInformation){
				findViewById(R.id.tv_start_route_vehicle).setVisibility(View.GONE);
				findViewById(R.id.tv_start_route_km).setVisibility(View.GONE);
				startKms.setVisibility(View.GONE);
				vehicle.setVisibility(View.GONE);
				findViewById(R.id.vehicleLayout1).setVisibility(View.GONE);
				findViewById(R.id.vehicleLayout2).setVisibility(View.GONE);
			}
				
			try{
				
				Utility utility = new Utility();
				
				// The name list is rebuilt with one entry per route number, in the same order. The
				// spinner shows names while onItemSelected reads numbers by the same position, so
				// the two lists must stay aligned.
				ArrayList<String> arrayRouteName  = new ArrayList<String>();
				ArrayList<String> arrayRouteNumber =Global.getInstance().getRouteNumberList();
				
				String sQuery="";
				String reNumberTmp="";
				sQuery=getString(R.string.query_get_routename_from_routenumber);
				for ( int i = 0; i < arrayRouteNumber.size() ; i++ ){
					// Each route number is escaped and put into the "(RouteNumber)" placeholder of
					// the stored query. One name is added per number to keep them aligned
					// with their numbers.
					reNumberTmp=sQuery.replace("(RouteNumber)", DatabaseUtils.sqlEscapeString(String.valueOf(arrayRouteNumber.get(i))));
					MiscellaneousService	service1	= null;
					service1 = new MiscellaneousService();
					ArrayList<String> namesTmp = service1.getColumn(reNumberTmp, "RouteName");
					// When the lookup finds no row, the route number itself is shown; for example,
					// number 104 with no RouteName row appears as "104", which keeps the index
					// pairing.
					arrayRouteName.add(namesTmp.isEmpty() ? String.valueOf(arrayRouteNumber.get(i)) : namesTmp.get(0));
				}
				
				
				// Both lists are stored back together so that later readers see matching sizes.
				Global.getInstance().setRouteNumberList(arrayRouteNumber);
				Global.getInstance().setRouteNameList(arrayRouteName);
				
				utility.log("arrayRouteNumber : "+arrayRouteNumber);
				utility.log("arrayRouteName : "+arrayRouteName);
				
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
			// The spinner is fed the name list just stored; if the lookup loop threw before
			// storing, this is whatever Global held before.
			ArrayList<String>  arryRouteName=new ArrayList<String>();
			arryRouteName = Global.getInstance().getRouteNameList();
						
						
			spinnerAdapter = new com.seltator.zoom.components.SpinnerAdapter(this,
					android.R.layout.simple_spinner_item, arryRouteName,
					getResources().getInteger(R.integer.spinnerTextSize)) {
			};

			routeSpinner.setAdapter(spinnerAdapter);
			
		
			
			// Selecting a route writes the number at that position to Global and AppDO, then reads
			// the matching RouteName from the database into AppDO.
			routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@SuppressWarnings("static-access")
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					
					Utility utility;
					try {
						utility = new Utility();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					try{
						ArrayList<String>  arryRouteName=new ArrayList<String>(); 
						
						// Despite the variable name, this is the route number list, indexed by the
						// spinner position of the chosen name.
						arryRouteName = Global.getInstance().getRouteNumberList();
						
						String sQuery="";
						String sQuery1="";
						String	REPL_EMPLOYEE_NO_NUMBER	= "(RouteNumber)";
						
						sQuery=getString(R.string.query_get_routenumber_from_routename);
						sQuery1=getString(R.string.query_get_routename_from_routenumber);
						Global.getInstance().setRouteNumber(arryRouteName.get(position));
						Global.getInstance().getAppDO().routeNumber=Global.getInstance().getRouteNumber();
						
						// The name is read again from the database, not from the spinner text. If
						// no row matches, get(0) throws and the catch leaves routeName unchanged
						// while routeNumber already holds the new value.
						sQuery1=sQuery1.replace(REPL_EMPLOYEE_NO_NUMBER,DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().routeNumber)));
						utility.log("queryGetRouteName :"+sQuery1);
						ArrayList<String> arrayRouteNameTmp = new ArrayList<String>();
						MiscellaneousService	service1	= null;
						service1 = new MiscellaneousService();
						arrayRouteNameTmp =service1.getColumn(sQuery1, "RouteName");
						Global.getInstance().getAppDO().routeName=arrayRouteNameTmp.get(0);
						utility.log("Selected RouteNumber : "+Global.getInstance().getAppDO().routeNumber + " And RouteName : "+Global.getInstance().getAppDO().routeName);
						
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parentView){}
				
			});
			
			
			// The vehicle number is never typed: it comes from the employee record of the
			// logged-in user, and the field stays read-only.
			vehicle.setEnabled(false);
			vehicle.setFocusable(false);
			// The login name is passed as the lookup key; any lookup error returns null, which
			// leaves the field empty.
			EmployeeInfoDO empDO = getEmployeeInfo(Global.getInstance().getAppDO().loginName);
			if(empDO != null) {		// Vehicle number
				vehicle.setText(empDO.vehicleNumber);
			}
			
			try {
				// Play Store builds with no employee record get a fixed vehicle number, so the
				// non-empty vehicle check in onClick passes.
				if(Global.getInstance().getConfigDO().isPlayStoreVersion && empDO == null) {		// Vehicle number
					vehicle.setText("1234");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
			// With the route already started, the screen shows that start: the route choice is
			// locked and values are reloaded from its OutRouteInfo row.
			if(Global.getInstance().getAppDO().isStartRouteDone == true){
				int flage=0;
				//spinner set selected value
                  int routeArrayLength = Global.getInstance().getRouteNameList().size();
				
				// Keeps the last index whose name equals the stored route name; with no match,
				// flage stays 0 and the first route is selected.
				for(int i=0;i<routeArrayLength;i++){
					if(Global.getInstance().getAppDO().routeName.compareTo(Global.getInstance().getRouteNameList().get(i)) ==0){
						flage=i;
					}
				}
				
				routeSpinner.setSelection(flage);
				routeSpinner.setEnabled(false);
				
				RouteServices routeServices = new RouteServices();
				// The row is found by settlement number and employee number, both escaped as SQL
				// string literals, and only the first match is used.
				String squeryStart = "select * from OutRouteInfo where SettlementNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().settlementNumber))+" and "+
						"EmployeeNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().employeeNumber));
				
				ArrayList<Object> tempList = routeServices.getOutRouteInfo(squeryStart);
				
				if(tempList!=null && !tempList.isEmpty()){
					OutRouteInfoDO oRI = (OutRouteInfoDO) tempList.get(0);
					startKms.setText(oRI.routeStartOdometer);
					deliveryNoteNumber.setText(oRI.deliveryNoteNumber);
				}else{
					startKms.setText("0");
					deliveryNoteNumber.setText("");
				}
			}
			
			// Start time and date are display-only; onClick takes the saved start time from the
			// current clock instead.
			startTime.setFocusable(false);
			startTime.setEnabled(false);
			date.setFocusable(false);
			date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setDate = true;
					showDialog(DATE_DIALOG_ID);
				} 
			});
			// Opens the picker at the date now in the field. The dd-MMM-yyyy text is converted to
			// yyyy-MM-dd and cut by position: year from characters 0 to 3, month from 5 to 6 minus
			// one because Calendar months count from 0, and day from 8 to 9.
			serviceDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setServiceDate = true;
					setCurrentTimeAndDate(false);
					String sDate = Utility.convertDate(serviceDate.getText().toString().trim(),
							"dd-MMM-yyyy","yyyy-MM-dd");
					year = Integer.parseInt(sDate.substring(0,4));
					month = Integer.parseInt(sDate.substring(5,7)) - 1;
					day = Integer.parseInt(sDate.substring(8,10));
					if (dialog == null) {
						dialog = new DatePickerDialog(v.getContext(),
								new DatePickerListener(), year, month, day);
					} else {
						dialog.updateDate(year, month, day);
					}
					// The title and the no-cancel-on-outside-touch setting are applied on every
					// open because the same dialog is reused.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setTitle(getString(R.string.lbl_start_route_service_date));	
					dialog.show();
				}
			});  
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			btnMessages.setOnClickListener(this);
		
			serviceDate.setFocusable(false);

			// When the note is enabled, a non-empty note held in the app state fills the field,
			// replacing any value loaded from the row above.
			if(Global.getInstance().getDeviceAppSetupDO().isShowRouteDeliveryNoteNumber()) {
				deliveryNoteLayout.setVisibility(View.VISIBLE);
				if(Global.getInstance().getAppDO().deliveryNoteNumber != null 
						&& !Global.getInstance().getAppDO().deliveryNoteNumber.equals("")) {
					deliveryNoteNumber.setText(""+Global.getInstance().getAppDO().deliveryNoteNumber);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure is logged with a month/day/year stamp and the stack trace, then
			// shown in the app's exception dialog; the screen stays open with whatever fields were
			// already set.
			Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new Date())+Utility.getStackTrace(e)+";");
			Utility.showException(StartRouteVehicleInfoActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	} 
	
	
	
	/**
	 * The home arrow goes through onBackPressed, so it asks for exit confirmation like the back
	 * key; every item is reported handled by returning true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	    		onBackPressed();
		        break;
		    case R.id.menu_help:
		    		Intent iHelp = new Intent(getApplicationContext(), HelpActivity.class);
					iHelp.putExtra("screenName", "Start Route");
					// Here the help title comes from the action bar, whereas the in-layout help
					// button passes tvTitle; both hold the start-route title string.
					iHelp.putExtra("title", actionBar.getTitle());
					startActivity(iHelp);
					break;
		    case R.id.menu_Notification:
			 	Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);				
				startActivity(notificationIntent);
				break;			
				
		    default:
		        break;
	    }

	    return true;
	}

	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		Utility.writeAppLog("StartRouteVehicleInfo : End");
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Handles service-date picks only, writing the chosen day back as dd-MMM-yyyy, the format that
	 * the click handler and onClick parse.
	 */
	private class DatePickerListener implements DatePickerDialog.OnDateSetListener {
		// called when the user sets a date in the dialog
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			try {
				view.updateDate(selectedYear, selectedMonth, selectedDay);
				// Calendar.set keeps the current time of day, which the date-only format drops.
				c.set(selectedYear, selectedMonth, selectedDay);
				serviceDate.setText(sdf.format(c.getTime()));
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Hour and minute are set on every call, but the text fields are filled only when the flag is
	 * true, as in onCreate; the service-date click passes false, so the user's chosen date is
	 * kept.
	 */
	public void setCurrentTimeAndDate(boolean isSetValuesOfField){
		
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		
		Calendar c = Calendar.getInstance();	
		// The English locale keeps month abbreviations in the form the dd-MMM-yyyy conversions
		// parse, whatever the device language.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);	
		SimpleDateFormat tdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);	
		if(isSetValuesOfField){ 
			try {
				startTime.setText(tdf.format(c.getTime()));
				date.setText(sdf.format(c.getTime()));
				// After a route start, the saved service date, held as yyyy-MM-dd, is shown as
				// dd-MMM-yyyy; otherwise today is the default.
				if(Global.getInstance().getAppDO().isStartRouteDone==true && Global.getInstance().getAppDO().serviceDate != null){
					String sDate = Global.getInstance().getAppDO().serviceDate;
					sDate = Utility.convertDate(sDate,"yyyy-MM-dd","dd-MMM-yyyy");
					serviceDate.setText(sDate);
					serviceDate.setFocusable(false);
				}
				else
					serviceDate.setText(sdf.format(c.getTime()));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private String chanVacationDateToDDMMYYYY(String vacationDate) {
		String dateString = "";
		
		Utility utility = new Utility();
		
		if (vacationDate != null  && vacationDate.compareTo("")!=0 )
		{ 
			// Input date is in "yyyy-mm-dd" format
			String[] dateFieldsArr = vacationDate.split("-");
			String year = dateFieldsArr[0];
			String month = dateFieldsArr[1];
			String day = dateFieldsArr[2];
			
			int iday = Integer.parseInt(day);
			int imonth = Integer.parseInt(month);
			int iyear = Integer.parseInt(year);
			
			String dayStr 	= utility.pad(iday);
			String monthStr = utility.pad(imonth);
			String yearStr 	= utility.pad(iyear);

			dateString = dayStr + "/" + monthStr + "/" + yearStr;
		}
		return dateString;
	}
	
	@Override
	public void onClick(View v) {
		// OK validates, records the route start and leaves; Cancel goes through the exit
		// confirmation; Messages opens salesman messages and passes ScreenName on.
		switch(v.getId()) {
			case R.id.btn_strt_route_ok:
				try {
					Utility utility 			= new Utility();
					utility.setCurrencyCodeFromDeviceAppSetup(this);
					boolean chkForStartKms = false;	
					chkForStartKms = Global.getInstance().getAppSetupDO().enableVehicleInformation;
					boolean procceed = true;
					// These checks stop at the first failure. An empty vehicle asks for a download
					// again, and an empty or non-integer odometer asks for all info; for example,
					// "12.5" or "1,200" fail parseInt and are rejected.
					if(chkForStartKms) {
						if (vehicle.getText().toString().trim().compareTo("") == 0) {
							procceed = false;
							showDialog(getString(R.string.msg_download_again));
						}else if(startKms.getText().toString().trim().compareTo("") == 0){
							procceed = false;
							showDialog(getString(R.string.msg_enter_all_info));
						}else if(!isWholeNumber(startKms.getText().toString().trim())){
							procceed = false;
							showDialog(getString(R.string.msg_enter_all_info));
						}
					}
					
					// The note check runs apart from the vehicle checks, so an odometer problem
					// and a note problem can open two dialogs.
					if(deliveryNoteNumber.getText().toString().trim().length() == 0 && deliveryNoteLayout.getVisibility() == View.VISIBLE) {
						procceed = false;
						showDialog(getString(R.string.msg_enter_all_info));
					}
					if(procceed) {
							// A new OutRouteInfo row is written only on the first start; once
							// isStartRouteDone is set, OK only updates the existing row below.
							if(!Global.getInstance().getAppDO().isStartRouteDone){
								OutRouteInfoDO outRouteInfoDO = new OutRouteInfoDO();
							
								outRouteInfoDO.Routestartdatetime = utility.getCurrDateTime();
								if(deliveryNoteLayout.getVisibility() == View.VISIBLE) {
									outRouteInfoDO.deliveryNoteNumber = deliveryNoteNumber.getText().toString();
									Global.getInstance().getAppDO().deliveryNoteNumber = deliveryNoteNumber.getText().toString();
								}
								
								if(Global.getInstance().getAppSetupDO().enableVehicleInformation){
									outRouteInfoDO.routeStartOdometer = startKms.getText().toString();
									outRouteInfoDO.vehicleNumber = vehicle.getText().toString();
									Global.getInstance().getAppDO().vehicleNumber = outRouteInfoDO.vehicleNumber;
								}
								
								outRouteInfoDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;							
								outRouteInfoDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
								// The settlement number is the last five digits of the current
								// millisecond clock, for example 1234567898765 gives "98765"; it
								// then keys the row for the updates below and for reloading in
								// onCreate.
								outRouteInfoDO.settlementNumber = System.currentTimeMillis()+"";
								
								outRouteInfoDO.settlementNumber = outRouteInfoDO.settlementNumber.substring(outRouteInfoDO.settlementNumber.length()-5);	
								Global.getInstance().getAppDO().settlementNumber = outRouteInfoDO.settlementNumber;
								RouteServices routeServices = new RouteServices();
								
								routeServices.setOutRouteInfo(outRouteInfoDO);
							
								// These flags mark the route as started and not ended, and set a
								// full upload as pending.
								Global.getInstance().getAppDO().isStartRouteDone = true;
								Global.getInstance().getAppDO().isEndRouteDone = false;
								
								if(!Global.getInstance().getAppDO().isFullUploadPending)
									Global.getInstance().getAppDO().isFullUploadPending = true;
							}
							
							// Set vehicle kilometer and update db
							if(Global.getInstance().getAppSetupDO().enableVehicleInformation){
								// The odometer was checked as a whole number before any row
								// was written.
								Global.getInstance().getAppDO().startKM = Integer.parseInt(startKms.getText().toString().trim());
							}
							
							// Both branches rewrite RouteStartOdometer from startKM, which keeps
							// its earlier value when vehicle info is off; the note column is
							// written only while its layout is visible.
							if(deliveryNoteLayout.getVisibility() == View.VISIBLE) {
								String deliveryNote = "";
								if(deliveryNoteNumber.getText().toString().trim()!="") {
									deliveryNote = deliveryNoteNumber.getText().toString().trim();
								}
								// The shared database is opened for this one statement and closed
								// right after.
								Global.getInstance().getDbObj().openDataBase();
								Global.getInstance().getDbObj().execNonQuery("update OutRouteInfo set RouteStartOdometer="+Global.getInstance().getAppDO().startKM+
										", deliveryNoteNumber="+DatabaseUtils.sqlEscapeString(deliveryNote)+" where EmployeeNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().employeeNumber))+" and RouteNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().routeNumber))+" and SettlementNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().settlementNumber)));
								Global.getInstance().getDbObj().close();
							} else {
								Global.getInstance().getDbObj().openDataBase();
								Global.getInstance().getDbObj().execNonQuery("update OutRouteInfo set RouteStartOdometer="+Global.getInstance().getAppDO().startKM+" where EmployeeNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().employeeNumber))+" and RouteNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().routeNumber))+" and SettlementNumber="+DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().settlementNumber)));
								Global.getInstance().getDbObj().close();
							}
							
							if(serviceDate==null)
								System.out.println("serviceDate is null");
							else {
								utility.log("Initial Service Date :: " + Global.getInstance().getAppDO().serviceDate);
								utility.log("Initial Service Date Field :: "+serviceDate.getText().toString().trim());
								
							}
							
							// The service date is stored as yyyy-MM-dd, the form that
							// setCurrentTimeAndDate converts back when the screen reopens after a
							// start.
							Global.getInstance().getAppDO().serviceDate = Utility.convertDate(serviceDate.getText().toString().trim(),
																					"dd-MMM-yyyy","yyyy-MM-dd");
							
							utility.log("Service Date :: "+Global.getInstance().getAppDO().serviceDate);
							
							utility.saveCurrentSession();
							
							// The customer maps are created empty only if absent, so maps already
							// held are kept.
							if(Global.getInstance().getServedCustomer() == null)
								Global.getInstance().setServedCustomer(new HashMap<>());
							if(Global.getInstance().getNoActionCustomer() == null)
								Global.getInstance().setNoActionCustomer(new HashMap<>());
							// finish comes before startActivity; the next screen still launches
							// because finish only marks this activity as finishing.
							finish();
				
							
							if (screenName.equals("frmMainMenu")) {
								Intent iMainMenu = new Intent(getApplicationContext(), MainMenuActivity.class);				
								startActivity(iMainMenu);
							}else if (screenName.equals("frmMainChartMenu")){
								Intent iMainChartMenu = new Intent(getApplicationContext(), ChartSummaryActivity.class);				
								startActivity(iMainChartMenu);
							}
						}
				}catch(Exception e) {
					e.printStackTrace();					
					Utility.showException(StartRouteVehicleInfoActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
				break;
			case R.id.btn_strt_route_cancel:
				back();
				break;
				
			case R.id.btn_strt_route_msg:
				 Intent iSMA = new Intent(getApplicationContext(), SalesmanMessageActivity.class);
				 iSMA.putExtra("ScreenName", screenName);
				 iSMA.putExtra("frmStartRoute", "frmStartRoute");
				 startActivity(iSMA);
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * The confirmation can't be dismissed without an answer: Yes clears and leaves to the screen
	 * named by screenName, and No just closes the dialog.
	 */
	private void back() {
	  final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setMessage(getString(R.string.msg_exit_confirmation)).setCancelable(false)
	   		 .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
		   @Override
	       public void onClick(final DialogInterface dialog, final int id) {
		   		clear();
		   		finish();
		   		if (screenName.equals("frmMainMenu")) {
		   			Intent iMainMenu = new Intent(getApplicationContext(), MainMenuActivity.class);				
		   			startActivity(iMainMenu);
		   		}else if (screenName.equals("frmMainChartMenu")){
		   			Intent iMainChartMenu = new Intent(getApplicationContext(), ChartSummaryActivity.class);				
		   			startActivity(iMainChartMenu);
		   		}
		   }
	  }).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
		   @Override
	       public void onClick(final DialogInterface dialog, final int id) {
			   dialog.cancel();		   
	       }
	  });		
	  final AlertDialog alert = builder.create();
	  alert.show();
	}
	
	/**
	 * Drops only the field reference; the spinner listener and onClick create their own Utility
	 * instances.
	 */
	private void clear() {
		utility 			= null;
	}
	
	/**
	 * parseInt accepts a leading sign, so "-5" passes, while "", "5.0" and values beyond the int
	 * range fail.
	 */
	private boolean isWholeNumber(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * A one-button message whose OK closes the screen only while the route list is empty, so the
	 * validation messages from onClick just dismiss.
	 */
	private void showDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();		
		alertDialog.setMessage(message);
		alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(Global.getInstance().getRouteNameList().size() == 0){
					finish();
					if (screenName.equals("frmMainMenu")) {
						Intent iMainMenu = new Intent(getApplicationContext(), MainMenuActivity.class);				
						startActivity(iMainMenu);
			   		}else if (screenName.equals("frmMainChartMenu")){
			   			Intent iMainChartMenu = new Intent(getApplicationContext(), ChartSummaryActivity.class);				
			   			startActivity(iMainChartMenu);
			   		}
				}
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Lookup errors are swallowed and null is returned, the same result as no employee; onCreate
	 * passes the login name as the argument.
	 */
	private EmployeeInfoDO getEmployeeInfo(String employeeNumber) {
		EmployeeInfoDO employeeInfoDO = null;
		LoginLogoutServices loginLogoutServices  = null;
		
		try {
			loginLogoutServices = new LoginLogoutServices();
			employeeInfoDO = loginLogoutServices.getEmployee(employeeNumber);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return employeeInfoDO;
	}
}
