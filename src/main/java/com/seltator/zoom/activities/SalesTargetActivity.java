/*
 * Shows an employee's sales target, the amount achieved and the pending remainder, picked through
 * a chain of spinners filled from the local database. Years are read once at creation. Picking a
 * year loads the target types, a type loads the target-for options, and a target-for choice resets
 * the period-type spinner. That choice loads the periods, and picking a period computes the three
 * figures. Each handler rebuilds the next spinner's adapter and that spinner's own handler carries
 * the chain on, so the static selection fields are always set by an earlier step before a later
 * query reads them.
 */
package com.seltator.zoom.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.seltator.zoom.DO.SalesTargetAchieveDetailDO;
import com.seltator.zoom.DO.SalesTargetDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.SalesTargetService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SalesTargetActivity extends MainActivity implements OnClickListener{
	
	/**
	 * Read-only outputs for target, achieved and pending; they are blanked whenever no target row
	 * or period exists for the current choice.
	 */
	private EditText etTotal,etAchieved,etPending;
	private Spinner SpnrTargetPeriod,spnrYear,spnrPeriod ;
	private Spinner spnrTargetType;
	private Spinner spnrTargetFor;
	/**
	 * months, quarters and years start as resource labels but are overwritten by the period lists
	 * queried for the chosen period type.
	 */
	public String[] months, quarters, years,targetType;
	/**
	 * Holds the month numbers for the chosen period, joined with "','" so that wrapping it in "('"
	 * and "')" yields a SQL IN list.
	 */
	private String currenTimeMatch="";
	private ArrayList<String> yearList;
	public	Utility utility							=	null;
	String query = null;
	/**
	 * Static, so these selections are shared by every handler and outlive this activity instance;
	 * each is rewritten by its own spinner's handler before later queries use it.
	 */
	public static String selectedYear;
	public static String selectedTargetType;
	public static String selectedTargetFor;
	
	SalesTargetAchieveDetailDO targetAchieveDetailDO=null;
	ArrayList<Object> tempList                 = null;
	LoginLogoutServices services               = null;
	
	/**
	 * Parallel lists: the description at index i belongs to the code at index i, so a spinner
	 * position taken from the description list indexes the code list.
	 */
	private ArrayList<String> targetTypeDesList;
	private ArrayList<Integer> targetTypeCodeList;
	private ArrayList<String> targetForDesList;
	private ArrayList<Integer> targetForCodeList;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the handler for every thread in the process, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_target_sales);
		if(getSupportActionBar()!=null){
			getSupportActionBar().hide();
		}
		
		years = new String[] {};
		months = new String[] {getResources().getString(R.string.lbl_january), getResources().getString(R.string.lbl_february), getResources().getString(R.string.lbl_march), getResources().getString(R.string.lbl_april), getResources().getString(R.string.lbl_may), getResources().getString(R.string.lbl_june), getResources().getString(R.string.lbl_july), getResources().getString(R.string.lbl_august), getResources().getString(R.string.lbl_september), getResources().getString(R.string.lbl_octomber), getResources().getString(R.string.lbl_november), getResources().getString(R.string.lbl_december) };
		quarters = new String[] {getResources().getString(R.string.lbl_quarter_one), getResources().getString(R.string.lbl_quarter_two), getResources().getString(R.string.lbl_quarter_three), getResources().getString(R.string.lbl_quarter_four) };
		targetType = new String[] {getResources().getString(R.string.lbl_monthly), getResources().getString(R.string.lbl_quarterly), getResources().getString(R.string.lbl_yearly) };
		
		spnrYear 			= (Spinner)findViewById(R.id.spnrYear);
		yearList            = new ArrayList<String>();
		targetTypeDesList   = new ArrayList<String>();
		targetTypeCodeList  = new ArrayList<Integer>();
		targetForDesList    = new ArrayList<String>();
		targetForCodeList   = new ArrayList<Integer>();
		spnrTargetType	 	= (Spinner)findViewById(R.id.spnrTargetType);
		spnrTargetFor 		= (Spinner)findViewById(R.id.spnrTargetFor);
		SpnrTargetPeriod 	= (Spinner)findViewById(R.id.spnrTargerPeriod);
		spnrPeriod 	 		= (Spinner)findViewById(R.id.spnrPeriod);
		
		etTotal       = (EditText)findViewById(R.id.etTotalTarget);
		etAchieved    = (EditText)findViewById(R.id.etTotalAchieved);
		etPending     = (EditText)findViewById(R.id.etPendingAmt);
		
		try{
			
			String yearquery = "Select distinct year from SalesTargetAchieveDetail";
			// An empty list comes back if the query fails, because getTableValues reports the
			// error and returns whatever it gathered.
			yearList=getTableValues(yearquery);
			
			// With no years this throws; the outer catch then shows the no-record toast, and none
			// of the selection listeners below are registered.
			selectedYear=yearList.get(0);
			
			SpinnerAdapter spnrAdapter = new SpinnerAdapter(SalesTargetActivity.this,android.R.layout.simple_spinner_item,new ArrayList<String>(yearList), getResources().getInteger(R.integer.spinnerTextSize)){};
			
			// Kept final so the target-for handler can re-attach the same adapter later.
			final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(SalesTargetActivity.this,android.R.layout.simple_spinner_item,new ArrayList<String>(Arrays.asList(targetType)), getResources().getInteger(R.integer.spinnerTextSize)){};
			SpnrTargetPeriod.setAdapter(spinnerAdapter);
			    
			spnrYear.setAdapter(spnrAdapter);
			spnrYear.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					selectedYear 		= parent.getItemAtPosition(pos).toString();
					// Rebuilds the type lists for the new year before the adapter is created from
					// a copy of them.
					fillTargetTypeInfo();
					
					SpinnerAdapter spnrTargetTypeAdapter = new SpinnerAdapter(SalesTargetActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>(targetTypeDesList), getResources().getInteger(R.integer.spinnerTextSize)) {};
					spnrTargetType.setAdapter(spnrTargetTypeAdapter);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			Utility.writeAppLog("SalesTarget : Start");
			ApplicationLog.writeToFile(getApplicationContext(), "ZOOM" ,"DEBUG");
			
			try{					
				
				spnrTargetType.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// The spinner position indexes the code list filled in the same order, so
						// the stored value is the numeric code as text, e.g. 1 becomes "1".
						selectedTargetType = String.valueOf(targetTypeCodeList.get(pos));
						fillTargetForInfo();
					
						SpinnerAdapter spnrTargetForAdapter = new SpinnerAdapter(SalesTargetActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>(targetForDesList), getResources().getInteger(R.integer.spinnerTextSize)) {};
						spnrTargetFor.setAdapter(spnrTargetForAdapter);				
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				
				
				spnrTargetFor.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// Re-attaching the period-type adapter makes that spinner report its
						// selection again, so the period list is re-queried with the new
						// target-for code.
						selectedTargetFor = String.valueOf(targetForCodeList.get(pos));
						
						SpnrTargetPeriod.setAdapter(spinnerAdapter);	
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				
				
				// Position 0, 1 and 2 follow the order of targetType: monthly, quarterly, yearly.
				// The chosen label itself goes into the query as TargetPeriod.
				SpnrTargetPeriod.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						MiscellaneousService miscellaneousService = new MiscellaneousService();
						
						try {							
							if (pos==0){			//Monthly
								// The period values returned for this year, type and target-for
								// become the entries of the period spinner.
								months=miscellaneousService.fillArray("Select period from SalesTargetAchieveDetail where TargetPeriod='"+(String) SpnrTargetPeriod.getSelectedItem() + "'AND Year =" + selectedYear + " AND TargetType ="+selectedTargetType + " AND TargetFor =" + selectedTargetFor);								
								SpinnerAdapter spnrAdapter2 = new SpinnerAdapter(SalesTargetActivity.this,android.R.layout.simple_spinner_item,new ArrayList<String>(Arrays.asList(months)), getResources().getInteger(R.integer.spinnerTextSize)){};
								
								if(months[0]!=""){
									spnrPeriod.setEnabled(true);	
									spnrPeriod.setAdapter(spnrAdapter2);
								}
								else{
									// With no usable period, the spinner is disabled and the
									// figures from any previous selection are cleared.
									spnrPeriod.setEnabled(false);
									spnrPeriod.setAdapter(spnrAdapter2);
									etTotal.setText("");
									etAchieved.setText("");
									etPending.setText("");
								}
							}
							else if (pos==1){		//Quarterly
								quarters=miscellaneousService.fillArray("Select period from SalesTargetAchieveDetail where TargetPeriod='"+(String) SpnrTargetPeriod.getSelectedItem() + "'AND Year =" + selectedYear + " AND TargetType ="+selectedTargetType + " AND TargetFor =" + selectedTargetFor);								
								SpinnerAdapter spnrAdapter2 = new SpinnerAdapter(SalesTargetActivity.this,android.R.layout.simple_spinner_item,new ArrayList<String>(Arrays.asList(quarters)), getResources().getInteger(R.integer.spinnerTextSize)){};
								
								if(quarters[0]!=""){
									spnrPeriod.setEnabled(true);
									spnrPeriod.setAdapter(spnrAdapter2);
								}
								else{
									spnrPeriod.setEnabled(false);
									spnrPeriod.setAdapter(spnrAdapter2);
									etTotal.setText("");
									etAchieved.setText("");
									etPending.setText("");
								}
							}
							else if (pos==2){		//Yearly
								years=miscellaneousService.fillArray("Select period from SalesTargetAchieveDetail where TargetPeriod='"+(String) SpnrTargetPeriod.getSelectedItem() + "'AND Year =" + selectedYear + " AND TargetType ="+selectedTargetType + " AND TargetFor =" + selectedTargetFor);								
								// A first entry holding the text "null" is shown as blank instead.
								if(years[0].equals("null")){
									years[0]="";
								}
								SpinnerAdapter spnrAdapter2 = new SpinnerAdapter(SalesTargetActivity.this,android.R.layout.simple_spinner_item,new ArrayList<String>(Arrays.asList(years)), getResources().getInteger(R.integer.spinnerTextSize)){};
								spnrPeriod.setAdapter(spnrAdapter2);
								// For yearly targets the period spinner is always disabled and
								// just displays what the query returned.
								spnrPeriod.setEnabled(false);
							}
							else{
								// Only reached for a position outside 0 to 2; the period spinner
								// then gets an empty list.
								SpinnerAdapter spnrAdapter2 = new SpinnerAdapter(SalesTargetActivity.this,android.R.layout.simple_spinner_item,new ArrayList<String>(), getResources().getInteger(R.integer.spinnerTextSize)){};
								spnrPeriod.setEnabled(true);
								spnrPeriod.setAdapter(spnrAdapter2);}
							} 							
							catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
				
				
				spnrPeriod.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						
						try{
							
							final String targetPeriod=(String) SpnrTargetPeriod.getSelectedItem();
							final String period=(String) spnrPeriod.getSelectedItem();							
							// Selects the stored target rows for this employee, period type,
							// period, year and codes. Only the first row returned is used below.
							query="select * from SalesTargetAchieveDetail where EmployeeNumber=(employeenumber) and TargetPeriod='"+targetPeriod+"' and Period='"+period+"'"
									+" AND Year = "+selectedYear+ " AND TargetType = '"+selectedTargetType + "' AND TargetFor = '" +selectedTargetFor+"'";
									
							// The placeholder is swapped for the quoted employee number held by
							// the app-wide Global data object.
							query=query.replace("(employeenumber)", "'"+Global.getInstance().getAppDO().employeeNumber+"'");
							services=new LoginLogoutServices();
							
							tempList = services.getSalesTarget(query);
							
							// Matches English period names. A period that fits none of the
							// branches leaves currenTimeMatch as it was from the previous
							// selection.
							if(targetPeriod.equals("Yearly")){
								currenTimeMatch= "01','02','03','04','05','06','07','08','09','10','11','12" ;
							}
							else if(targetPeriod.equals("Monthly")){
								if(period.equals("January")){
									currenTimeMatch="01";
								}
								else if(period.equals("February")){
									currenTimeMatch="02";
								}
								else if(period.equals("March")){
									currenTimeMatch="03";
								}
								else if(period.equals("April")){
									currenTimeMatch="04";
								}
								else if(period.equals("May")){
									currenTimeMatch="05";
								}
								else if(period.equals("June")){
									currenTimeMatch="06";
								}
								else if(period.equals("July")){
									currenTimeMatch="07";
								}
								else if(period.equals("August")){
									currenTimeMatch="08";
								}
								else if(period.equals("September")){
									currenTimeMatch="09";
								}
								else if(period.equals("October")){
									currenTimeMatch="10";
								}
								else if(period.equals("November")){
									currenTimeMatch="11";
								}
								else if(period.equals("December")){
									currenTimeMatch="12";
								}					
							}
							else if(targetPeriod.equals("Quarterly")){
								// Quarter n covers months 3n-2 to 3n, e.g. "2" gives
								// "04','05','06", which the queries turn into in ('04','05','06').
								if(period.equals("1")){
									currenTimeMatch="01','02','03";
								}
								else if(period.equals("2")){
									currenTimeMatch="04','05','06";
								}
								else if(period.equals("3")){
									currenTimeMatch="07','08','09";
								}
								else if(period.equals("4")){
									currenTimeMatch="10','11','12";
								}
							}	
							else{
								// Any other period type counts all twelve months.
								currenTimeMatch= "01','02','03','04','05','06','07','08','09','10','11','12" ;
							}
							
							// With no target row the fields are blanked and no invoice or
							// collection totals are read.
							if ((tempList != null)&& (!(tempList.isEmpty()))){
								targetAchieveDetailDO=(SalesTargetAchieveDetailDO) tempList.get(0);
								
								NumberFormat currencyInstance = null;
								currencyInstance = NumberFormat.getCurrencyInstance();

								CustomCurrencyCode customCurrencyCode = null;
								customCurrencyCode = new CustomCurrencyCode();
								
								customCurrencyCode.getCurrencyCode(SalesTargetActivity.this);
								
								
								// A non-numeric stored amount throws here and goes to the outer
								// catch, so the fields keep their earlier text.
								double tempTarget=Double.valueOf(targetAchieveDetailDO.targetedAmount);
								double tempAchieve=Double.valueOf(targetAchieveDetailDO.achivedAmount);
								
							

								try{

									// Opened here and closed in the finally block, so the
									// connection is released even when a query fails.
									Global.getInstance().getDbObj().openDataBase();
									
									String queryFormInvoice = null;
									
									// Codes are compared as text because they were stored via
									// String.valueOf. Target-for 2 sums NetAmount, target-for 1
									// sums detail Qty joined on document number, and type 7 with
									// target-for 2 sums CollectionAmount.
									if((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("2"))
									{
										queryFormInvoice="select sum(NetAmount) from OutOrderOrInvoiceHeader where TransactionType='"+selectedTargetType+"' AND Deleted = '0' AND substr(CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(CreationDateTime, 7,4) in ('"+selectedYear+"')";
									}
									else if((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("1"))
									{
										queryFormInvoice="select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail where tblHeader.DoCNumber = tblDetail.DocNumber AND tblHeader.TransactionType = '"+selectedTargetType+"' AND tblHeader.Deleted = '0' AND substr(tblHeader.CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(tblHeader.CreationDateTime, 7,4) in ('"+selectedYear+"')";
									}
									
									else if(selectedTargetType.equals("7")  && selectedTargetFor.equals("2"))
									{
										queryFormInvoice="Select sum(CollectionAmount) from OutCollectionHeader where Deleted = '0' AND substr(CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(CreationDateTime, 7,4) = '"+selectedYear+"'" ;
									}
									
									// Month is matched on characters 1 to 2 of CreationDateTime
									// and year on characters 7 to 10, and only rows with Deleted
									// '0' count.
									Cursor curAchieveTotalFormInvoice=Global.getInstance().getDbObj().execQuery(queryFormInvoice);



									if(curAchieveTotalFormInvoice!=null)
									{

										if(curAchieveTotalFormInvoice.moveToFirst())
										{
											do
											{
												String AchivedAmountInvpls=curAchieveTotalFormInvoice.getString(0);
												// A SQLite sum over no rows returns one row holding
												// NULL. getString then gives null, which adds nothing.
												if(AchivedAmountInvpls!=null){
													tempAchieve+=Double.valueOf(AchivedAmountInvpls);
												}
											}while(curAchieveTotalFormInvoice.moveToNext());

										}
										curAchieveTotalFormInvoice.close();

									}
									
									// Type 7 skips this step. Type 1 subtracts totals of
									// transaction type 2 and type 4 subtracts those of type 5,
									// again as NetAmount or Qty by target-for.
									if(!selectedTargetType.equals("7")){
										String queryFormInvGoodReturnMinus = "";
										if(selectedTargetType.equals("1") && selectedTargetFor.equals("2"))
										{
											queryFormInvGoodReturnMinus="select sum(NetAmount) from OutOrderOrInvoiceHeader where TransactionType= '2' AND Deleted = '0' AND substr(CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(CreationDateTime, 7,4) in ('"+selectedYear+"')";
										}
										else if(selectedTargetType.equals("4") && selectedTargetFor.equals("2"))
										{
											queryFormInvGoodReturnMinus="select sum(NetAmount) from OutOrderOrInvoiceHeader where TransactionType= '5' AND Deleted = '0' AND substr(CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(CreationDateTime, 7,4) in ('"+selectedYear+"')";
										}
										else if(selectedTargetType.equals("1") && selectedTargetFor.equals("1"))
										{
											queryFormInvGoodReturnMinus="select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail where tblHeader.DoCNumber = tblDetail.DocNumber AND tblHeader.TransactionType = '2' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(tblHeader.CreationDateTime, 7,4) in ('"+selectedYear+"')";
										}
										else if(selectedTargetType.equals("4") && selectedTargetFor.equals("1"))
										{
											queryFormInvGoodReturnMinus="select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail where tblHeader.DoCNumber = tblDetail.DocNumber AND tblHeader.TransactionType = '5' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 1,2) in ('"+currenTimeMatch+"') AND substr(tblHeader.CreationDateTime, 7,4) in ('"+selectedYear+"')";
										}
										
										Cursor curQueryFormInvGoodReturnMinus=Global.getInstance().getDbObj().execQuery(queryFormInvGoodReturnMinus);

										if(curQueryFormInvGoodReturnMinus!=null)
										{

											if(curQueryFormInvGoodReturnMinus.moveToFirst())
											{
												do
												{
													String AchivedAmountInvGoodReturn=curQueryFormInvGoodReturnMinus.getString(0);
													if(AchivedAmountInvGoodReturn!=null){
														tempAchieve=tempAchieve-Double.valueOf(AchivedAmountInvGoodReturn);
													}
												}while(curQueryFormInvGoodReturnMinus.moveToNext());

											}
											curQueryFormInvGoodReturnMinus.close();

										}
									}

								}catch(Exception ex){
									
									// If a query fails part way, tempAchieve keeps what was added
									// so far and the fields below are still filled with it.
									ex.printStackTrace();
								}finally{
									Global.getInstance().getDbObj().close();
								}
								
								// Worked case: target 1000, stored achieved 200, invoice sum 500
								// and return sum 50 give achieved 650 and pending 350, shown as
								// 1000.00, 650.00 and 350.00. String.format uses the default
								// locale, so the decimal separator follows it.
								etTotal.setText("" + String.format("%.2f", tempTarget));
								etAchieved.setText("" + String.format("%.2f", tempAchieve));
								etPending.setText("" + String.format("%.2f", (tempTarget-tempAchieve)));
								
							}else{
								etTotal.setText("");
								etAchieved.setText("");
								etPending.setText("");
							}
						}
							catch (Exception e) {
							e.printStackTrace();
						}	
					}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {}
					});
				
			} 
			catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(SalesTargetActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
		}
			catch(Exception e){
				// Reached mainly when no year exists, as explained above.
				Toast.makeText(SalesTargetActivity.this, getResources().getString(R.string.No_Record_Found),Toast.LENGTH_LONG ).show();
				e.printStackTrace();
			}	
		}

	
	@Override
		protected void onDestroy() {
			super.onDestroy();
			Utility.writeAppLog("SalesTarget : End");	
		}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnTargetBack:
			finish();
			break;
		}
	}
	 /**
	  * Returns column 0 of every row as a string, in cursor order. It opens the database itself
	  * and always closes it in finally, so callers must not hold it open across this call.
	  */
	 public ArrayList<String> getTableValues(String query){
		 String qur_year =query;
		 final ArrayList<String> qur_year_result=new ArrayList<String>();
		 try {
			 
				Global.getInstance().getDbObj().openDataBase();
			 Cursor cursor=Global.getInstance().getDbObj().execQuery(qur_year);
				// A query with no rows leaves the list empty rather than returning null.
				if (cursor.moveToFirst()) {
					do {
						String YEAR=cursor.getString(0);
						qur_year_result.add(YEAR);
					} while (cursor.moveToNext());
				} 
				cursor.close();
		 }
		 	catch (Exception e) 
		 	{
		 		e.printStackTrace();
		 		
			}
		 finally{
			 Global.getInstance().getDbObj().close();
		 	}
		return qur_year_result;
	 }

	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Rebuilds the target-type lists for selectedYear, which the year handler sets just before
	 * calling this.
	 */
	public  void fillTargetTypeInfo(){
		try{
			if(!targetTypeDesList.isEmpty()){
				targetTypeDesList.clear();
			}
			if(!targetTypeCodeList.isEmpty()){
				targetTypeCodeList.clear();
			}
			SalesTargetService salesTargetService = new SalesTargetService();
			try{
				ArrayList<SalesTargetDO> targetActivityList = salesTargetService.getTargetType(SalesTargetActivity.this,selectedYear);
				for(int i=0;i<targetActivityList.size();i++){
					targetTypeDesList.add(targetActivityList.get(i).name);
					// The code must parse as an integer. If it doesn't, the loop stops at that
					// entry and the lists keep only the entries before it.
					targetTypeCodeList.add(Integer.valueOf(targetActivityList.get(i).value));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the target-for lists for selectedYear and selectedTargetType, which the type
	 * handler sets just before calling this.
	 */
	public  void fillTargetForInfo(){
		try{
			if(!targetForDesList.isEmpty()){
				targetForDesList.clear();
			}
			if(!targetForCodeList.isEmpty()){
				targetForCodeList.clear();
			}
			SalesTargetService salesTargetService = new SalesTargetService();
			try{
				// Cleared lists stay empty if this lookup throws, so the target-for spinner then
				// shows nothing.
				ArrayList<SalesTargetDO> targetActivityList = salesTargetService.getTargetFor(SalesTargetActivity.this,selectedYear,selectedTargetType);
				for(int i=0;i<targetActivityList.size();i++){
					targetForDesList.add(targetActivityList.get(i).name);
					targetForCodeList.add(Integer.valueOf(targetActivityList.get(i).value));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
