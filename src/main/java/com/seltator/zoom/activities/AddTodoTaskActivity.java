/*
 * Shows a form for adding a to-do task for the current customer. The form has a fixed task date
 * and an editable action date, both set to today, a description field, and a status spinner filled
 * with the Global descriptions of category 1. Choosing a status looks up its TypeCode and keeps it
 * in taskStatusType, which the save handler later copies into the record. Saving cleans the
 * description, converts both dates from dd-MMM-yyyy to yyyy-MM-dd, checks the description and the
 * date pair, and inserts a TaskInfoDO through CustOperationService before finishing with
 * RESULT_OK. The action date changes only through a DatePickerDialog whose listener writes the
 * picked date back into the field.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.seltator.zoom.DO.OutTaskStatusDO;
import com.seltator.zoom.DO.TaskInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddTodoTaskActivity extends MainActivity
{

	/**
	 * Request id passed to showDialog and matched in onCreateDialog, so both places must use the
	 * same value.
	 */
	private final int DATE_DIALOG = 997;
	
	/**
	 * Date the picker opens on, with the month zero-based as in Calendar. setCurrentDate
	 * overwrites these defaults in onCreate before the click listener that opens the picker is
	 * registered.
	 */
	private  int day = 1;
	private  int month = 7;
	private  int year = 2012;
	
	final Calendar calendar = Calendar.getInstance();
	ArrayList<String> statusList = null;
	MiscellaneousService miscellaneousService = null;
	String query = null;
	Button btnSave = null;
	EditText etAddTodoDate = null, etAddActionDate = null, etAddTodoDesc = null;
	Spinner spnStatus = null;
	private ActionBar actionBar = null;
	/**
	 * TypeCode of the selected status. It stays null until the spinner's selection callback
	 * resolves one, and it keeps its last value if a later lookup fails.
	 */
	private String taskStatusType;
	SpinnerAdapter spinnerAdapter;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Installs a process-wide default handler, so uncaught exceptions on any thread without
		// its own handler go to UnCaughtException for this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(AddTodoTaskActivity.this));
		
		setContentView(R.layout.dialog_add_todo_action);
		Utility.writeAppLog("AddToDoTask : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_todo_add_task);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		btnSave = (Button) findViewById(R.id.btnAddTodoSave);
		etAddTodoDate = (EditText) findViewById(R.id.etTodoTaskDate);
		etAddActionDate = (EditText) findViewById(R.id.etTodoActionDate);
		etAddTodoDesc = (EditText) findViewById(R.id.etTodoDescription);
		spnStatus = (Spinner) findViewById(R.id.spnTodoAdd);
		// With focus disabled, a tap reaches the click listener below that opens the date picker,
		// instead of starting text entry.
		etAddActionDate.setFocusable(false);

		try
		{
			query = getString(R.string.query_get_disc_from_global);
			// Fills the (category) placeholder so the spinner lists the Description values of
			// category 1, the same category the selection lookup queries with Number=1.
			query = query.replace("(category)", "1");
			miscellaneousService = new MiscellaneousService();
			statusList = miscellaneousService.getAllGlobalDescriptionForCategory(query, "Description");
			
			setCurrentDate();
			etAddActionDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDialog(DATE_DIALOG);
				}
			});

			// The finally block later nulls the statusList field, which only clears this
			// activity's reference and not the one passed to the adapter here.
			spinnerAdapter = new com.seltator.zoom.components.SpinnerAdapter(this, android.R.layout.simple_spinner_item, statusList,18.0F)
	        {
				
			};
			spnStatus.setAdapter(spinnerAdapter);		
	        
	        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	        {
	        	@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
				{
					try
					{
						try
						{
							new Utility();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							return;
						}
						try
						{

							String query = "";
							// Quotes in the description are doubled so the SQL literal stays intact
							query = "select TypeCode from Global where Number=1 and Description='" + parentView.getItemAtPosition(position).toString().replace("'", "''") + "'";
							MiscellaneousService misService = new MiscellaneousService();
							ArrayList<String> list = misService.getColumn(query, "TypeCode");
							// Only the first matching row is used. An empty result throws at
							// get(0), is caught below, and leaves taskStatusType unchanged.
							taskStatusType = list.get(0);
							
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
						}
					}
					finally
					{
					}
				}

				public void onNothingSelected(AdapterView<?> parentView)
				{

				}
			});		
			
			btnSave.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					Utility utility = null;
					try
					{
						try
						{
							utility = new Utility();
						}
						catch (Exception e)
						{
							String msgFailure = getString(R.string.msg_save_task_failure);
							e.printStackTrace();
							return;
						}						
						try 
						{ 
							OutTaskStatusDO taskStatusDO = new OutTaskStatusDO();
							
							// After trimming, backslashes become '-' and semicolons become ':', so
							// the stored description contains neither character.
							String strPendingAction = etAddTodoDesc.getText().toString().trim();
							strPendingAction = strPendingAction.replace("\\", "-");
							strPendingAction = strPendingAction.replace(";", ":");
							taskStatusDO.taskDescription = strPendingAction;
							// Both fields hold dd-MMM-yyyy text with English month abbreviations,
							// written by setCurrentDate or the picker. They are stored as
							// yyyy-MM-dd, the same pattern later given to compareTwoDate.
							taskStatusDO.taskDate = Utility.convertDate(etAddTodoDate.getText().toString().trim(),"dd-MMM-yyyy", "yyyy-MM-dd");
							taskStatusDO.actionDate = Utility.convertDate(etAddActionDate.getText().toString().trim(), "dd-MMM-yyyy", "yyyy-MM-dd");
							taskStatusDO.status = taskStatusType;
							taskStatusDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
							taskStatusDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
							taskStatusDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;					
													
							// True only when the trimmed description is empty; an alert then asks
							// for a description and nothing is saved.
							if(!(taskStatusDO.taskDescription.trim().compareTo("") != 0))
							{
								String message = getString(R.string.msg_enter_task_description);
								showAlertDialog(message);
							}
							else if(utility.compareTwoDate(taskStatusDO.taskDate, taskStatusDO.actionDate, "yyyy-MM-dd"))
							{
									// Reached only when compareTwoDate returns true for the task
									// date followed by the action date. Otherwise the action-date
									// validation message is shown and the form stays open.
									CustOperationService custOperationService = new CustOperationService();
									TaskInfoDO toDoTaskInfoDO = new TaskInfoDO();
									toDoTaskInfoDO.CustomerNumber = taskStatusDO.customerNumber;
									// The saved task date is the chosen action date, not the
									// form's task date, and the type and sequence are fixed at
									// "1".
									toDoTaskInfoDO.taskDate = taskStatusDO.actionDate;
									toDoTaskInfoDO.taskDesc = taskStatusDO.taskDescription;
									toDoTaskInfoDO.taskStatus = taskStatusDO.status;
									toDoTaskInfoDO.taskType = "1";
									toDoTaskInfoDO.taskSequence = "1";
									custOperationService.insertTaskInfo(toDoTaskInfoDO);
									String message = getString(R.string.msg_save_task_success);
									// setResult comes before finish so the caller receives
									// RESULT_OK. The toast uses the application context so it can
									// still appear after this activity finishes.
									AddTodoTaskActivity.this.setResult(RESULT_OK);
									AddTodoTaskActivity.this.finish();
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							}
							else
							{
								showAlertDialog(getString(R.string.msg_action_date_validation));
							}
						}
						catch (Exception e)
						{
							// Any exception while building or inserting the record shows the
							// save-failure alert and keeps the form open.
							String msgFailure = getString(R.string.msg_save_task_failure);
							e.printStackTrace();
							showAlertDialog(msgFailure);
						}
						finally
						{
						}
					}
					finally
					{
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",new Date())+ Utility.getStackTrace(e)+";");
			// A setup failure is reported through Utility.showException with its stack trace, and
			// any listener registered after the failing step stays unset.
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		finally
		{
			statusList = null;
			query = null;
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}

	/**
	 * Back simply finishes without setting a result.
	 */
	public void onBackPressed()
	{
		finish();
	}
	
	@Override
	protected void onDestroy() 
	{
		
		super.onDestroy();
		Utility.writeAppLog("AddTodoTask : End");
	}
	
	/**
	 * Seeds year, month and day for the picker from the field calendar, captured when the activity
	 * was created, and writes that same date into both fields.
	 */
	private void setCurrentDate()
	{
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		etAddTodoDate.setText(sdf.format(calendar.getTime()));
		etAddActionDate.setText(sdf.format(calendar.getTime()));
	}
	
	/**
	 * monthOfYear is zero-based: picking the third month gives 2, which Calendar.set reads as
	 * March, so the text shows "Mar". A fresh Calendar is used so the field calendar keeps the
	 * creation date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth)
		{
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			calendar.set(year, month, day);
			Date date = calendar.getTime();
			etAddActionDate.setText(sdf.format(date));
		}
	};
	
	/**
	 * Activity.showDialog builds the dialog for an id once and reuses it, so year, month and day
	 * seed the picker only when it first opens; after that it shows its own last state. Unknown
	 * ids return null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case DATE_DIALOG:
			{
				DatePickerDialog d = new DatePickerDialog(this, datePickerListener, year, month, day);
				d.setOnDismissListener(new DialogInterface.OnDismissListener()
				{@Override
					public void onDismiss(DialogInterface dialog)
					{
						dialog.cancel();
					}	
				});
				
				return d;
			}
		}
		return null;
	}
	
	private static String pad(int c)
	{
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	/**
	 * Shows msg in an alert with one OK button that only dismisses it, leaving the form as it was.
	 */
	private void showAlertDialog(String msg)
	{
		AlertDialog errorDialog = new AlertDialog.Builder(AddTodoTaskActivity.this).create();
		errorDialog.setMessage(msg);
		errorDialog.setButton(getResources().getString(R.string.lbl_ok), new DialogInterface.OnClickListener() 
		{ 
			public void onClick(DialogInterface dialog, int which) 
			{ 
				dialog.dismiss();
				return; 
			}
		});
		errorDialog.show();
	}
}
