package com.seltator.zoom.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SearchToDoActionActivity extends MainActivity implements View.OnClickListener{

	private Button btnSearch,btnCancel;
	private EditText etFrmDt,etToDt;
	private TextView tvCustNameNo,tvCustPayType;
	private Utility utility = null;
	/**
	 * Initial values only; setCurrentDate overwrites all three with today before the picker can
	 * open. The month is zero-based, as Calendar.MONTH and DatePickerDialog use it.
	 */
	private int year = 2012;
	private int month = 8;
	private int day = 17;
	// For DatePicker
	final int DATE_DIALOG_ID = 998;
	/**
	 * Created with the activity and read only by setCurrentDate to get today's date.
	 */
	final Calendar c = Calendar.getInstance();
	/**
	 * These flags route the next picked date. setFromDate wins if both are set, and each flag is
	 * cleared once used.
	 */
	private boolean setFromDate = false; 
	private boolean setToDate = false;
	private String nextDate = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(SearchToDoActionActivity.this));
		setContentView(R.layout.screen_search_todo_action);
		Utility.writeAppLog("SearchToDoAction : Start");
		ApplicationLog.writeToFile(getApplicationContext(),"ZOOM","DEBUG");
		try 
		{
			utility = new Utility();
			btnSearch	 = (Button)findViewById(R.id.btnTodoSearch);
			btnCancel	 = (Button)findViewById(R.id.btnTodoCancel);

			etFrmDt=(EditText)findViewById(R.id.etTodoFrmDt); 
			etToDt=(EditText)findViewById(R.id.etTodoToDt);

			tvCustNameNo=(TextView)findViewById(R.id.tvTodoSearchCustNameNo); 
			tvCustPayType=(TextView)findViewById(R.id.tvTodoSearchCustPayType);
			setCurrentDate();

			tvCustNameNo.setText(""+TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber+"-"+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			// PayMentType is parsed as an int and looked up under type code 13. A non-numeric
			// value throws and lands in the catch below, which logs the trace and shows the
			// exception dialog.
			tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

			btnSearch.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			// The From listener leaves setToDate unchanged, but onDateSet checks setFromDate
			// first, so the From field is still the one updated.
			etFrmDt.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { setFromDate = true; showDialog(DATE_DIALOG_ID); }});
			etToDt.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { setFromDate = false; setToDate = true; showDialog(DATE_DIALOG_ID); }});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date())+Utility.getStackTrace(e)+";");
			Utility.showException(this, getResources().getString( R.string.msg_exception), Utility.getStackTrace(e));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("SearchToDoAction : End");
	}
	
	private void setCurrentDate()
	{
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The English locale keeps the month abbreviation in dd-MMM-yyyy independent of the device
		// language; changeDateDDMMMYYYYToDDMMYYY later reads these texts.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
		etFrmDt.setText(sdf.format(c.getTime()));
		etToDt.setText(sdf.format(c.getTime()));
	}
	// the callback received when the user "sets" the date in the
  // dialog
  private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() 
  {
		// Stores the picked values in the year, month and day fields, then writes the formatted
		// date into the flagged field. monthOfYear is zero-based, which matches Calendar.set.
		public void onDateSet(DatePicker view, int yr,int monthOfYear, int dayOfMonth) 
		{
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
			try
			{
				year = yr;
				month = monthOfYear;
				day = dayOfMonth;
				c.set(year, month, day);
				if(setFromDate)
				{
					setFromDate = false;
					etFrmDt.setText(sdf.format(c.getTime()));
				}
				else if(setToDate)
				{
					setToDate = false;
					etToDt.setText(sdf.format(c.getTime()));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	 };
  	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) 
		{
			case DATE_DIALOG_ID:
				// Android caches a managed dialog per id after this first call. Later taps
				// therefore reuse the same picker, which reopens at the last date picked in it
				// rather than at the current year, month and day fields.
				DatePickerDialog dpickDialog=new DatePickerDialog(this, datePickerListener, year, month, day);
				dpickDialog.setCanceledOnTouchOutside(false);
				return dpickDialog;
		}
		return null;

	}

	/**
	 * Left-pads single-digit values: 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTodoCancel:
			finish();
			break;
		case R.id.btnTodoSearch:
			// Both fields must be non-blank after trimming; otherwise a message asks for both
			// dates.
			if((etFrmDt.getText().toString().trim().compareTo("")!=0)&&(etToDt.getText().toString().trim().compareTo("")!=0))
			{
				// Both dates are converted from dd-MMM-yyyy before compareDate decides whether the
				// range is acceptable; a rejected range shows the search-task validation message.
				if(utility.compareDate(Utility.changeDateDDMMMYYYYToDDMMYYY(etFrmDt.getText().toString().trim()), Utility.changeDateDDMMMYYYYToDDMMYYY(etToDt.getText().toString().trim())))
				{
					// finish only schedules closing, so the field texts can still be read below,
					// and this screen is not left on the back stack under the list.
					finish();
					try 
					{
						nextDate=etToDt.getText().toString().trim();
						utility.log("Revised To Date......................"+nextDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intnt=new Intent(getApplicationContext(), ToDoActionListActivity.class);
					intnt.putExtra("frmDt", Utility.changeDateDDMMMYYYYToDDMMYYY(etFrmDt.getText().toString().trim()));
					intnt.putExtra("toDt", Utility.changeDateDDMMMYYYYToDDMMYYY(nextDate));
					startActivity(intnt);
				}
				else
					utility.showDialog(SearchToDoActionActivity.this, getString(R.string.msg_validation_search_task));
			}
			else
				utility.showDialog(SearchToDoActionActivity.this, getString(R.string.msg_select_frmTo_date));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back runs clear and then closes this screen without searching.
		clear();
		finish();
	}

	private void clear()
	{
		
	}
}
