/*
 * Lets the user create, modify or delete a return order for the current customer held in
 * TransactionalDO. The OK button reads the checked radio button. Create opens the delivery-date
 * picker directly; modify and delete first open a chooser of existing document numbers, which
 * leads on to the date picker or to a delete confirmation. The fields reqNo, invoiceType and
 * day/month/year are shared state passed between the button handlers, the managed dialogs and the
 * date listener. A valid date starts OrderActivity with the return type, invoice type, delivery
 * date and, when modifying, the document number.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.OrderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnDismissListener so it can be attached to the date picker and cancel it on
 * dismissal.
 */
public class SelectReturnOrderActivity extends MainActivity implements OnDismissListener{

	RadioGroup rbgOptions;
	Button btnOk,btnCancel;
	TextView tvTitle, tvCustName, tvPayType;
	/**
	 * Holds the chosen document number. It is "" for a new order and the marker "NoDoc" when the
	 * chooser found nothing.
	 */
	private String reqNo = "";
	String returnType = "";
	String invoiceType = "";
	Utility utility = new Utility();
	/*-------------------- ** Variable to fetch current data ** -----------------------*/
	private Calendar c = Calendar.getInstance();
	/**
	 * Starts as today's date taken from c. The date-picker branch of onCreateDialog overwrites it
	 * with the default delivery day.
	 */
	private int day = c.get(Calendar.DAY_OF_MONTH);
	private int month = c.get(Calendar.MONTH);
	private int year = c.get(Calendar.YEAR);
	private static final int DATE_PICKER_DIALOG= 11;
	/**
	 * Stops onDateSet from acting more than once per picker; it is reset each time the picker
	 * dialog is built.
	 */
	public  boolean fired = false;
	/**
	 * Dialog ids: 11 is the date picker and 99 is the delete confirmation. Any other id, 0 in
	 * practice, builds the document chooser.
	 */
	private static final int DELETE_INVOICE = 99;
	private String deliveryDate = "";
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_select_return_invoice_type);
		Utility.writeAppLog("SelectReturnOrderType : Start");

		((TextView)findViewById(R.id.rbCreate)).setText(getString(R.string.rb_create_order));
		((TextView)findViewById(R.id.rbModify)).setText(getString(R.string.rb_modify_order));
		((TextView)findViewById(R.id.rbDelete)).setText(getString(R.string.rb_delete_order));

		// Must be present, because a missing extra makes the equals call below throw
		// NullPointerException.
		returnType= getIntent().getStringExtra("returnType");
		rbgOptions = (RadioGroup) findViewById(R.id.rbgInvoiceType);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.GONE);
		btnOk = (Button)findViewById(R.id.btnOk);

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		// Only the exact text "Good Return Order" gets the good-return title; any other value gets
		// the bad-return title.
		if(returnType.equals("Good Return Order"))
			tvTitle.setText(getString(R.string.title_good_return_order)+" "+getString(R.string.title_options));
		else
			tvTitle.setText(getString(R.string.title_bad_return_order)+" "+getString(R.string.title_options));

		// A missing help button causes a NullPointerException, which is caught here and only
		// logged.
		try
		{
			(findViewById(R.id.btnHelp)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
					intent.putExtra("screenName", "return order options");
					intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		tvCustName = (TextView)findViewById(R.id.tvCustomerName);
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + " - "+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		tvPayType = (TextView)findViewById(R.id.tvPayType);
		// PayMentType must be numeric, or parseInt throws and onCreate fails.
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks	
				switch (rbgOptions.getCheckedRadioButtonId()) {
				// Create clears reqNo and goes straight to the date picker. Modify and delete open
				// the chooser with id 0 instead.
				case R.id.rbCreate:
					invoiceType = "New";
					reqNo = "";
					showDialog(DATE_PICKER_DIALOG);
					break;
				case R.id.rbModify:
					showDialog(0);
					invoiceType = "Modify";
					break;
				case R.id.rbDelete:
					showDialog(0);
					invoiceType = "Delete";
					break;
				}
				// showDialog builds an uncached dialog during the call itself, so reqNo is already
				// "NoDoc" here when the chooser query returned no documents.
				if(reqNo.equals("NoDoc"))					
					Toast.makeText(getApplicationContext(), getString(R.string.msg_select_docNO), Toast.LENGTH_SHORT).show();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks	
				finish();
			}
		});

		// Keeps invoiceType in step with the selection, so the dialogs read the current choice
		// even before OK is pressed.
		rbgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbCreate:
					invoiceType = "New";
					reqNo = "";
					break;
				case R.id.rbModify:
					invoiceType = "Modify";
					break;
				case R.id.rbDelete:
					invoiceType = "Delete";
					break;
				}
			}
		});
	}
	
	protected void onDestroy() {
		super.onDestroy();		
		Utility.writeAppLog("SelectReturnOrderType : End");
	}
	
	/**
	 * Reverses the order's net amount on the customer visit before deleting the header. If that
	 * lookup or the number parsing fails, the error is only logged and the delete still runs.
	 */
	protected void deleteDocNo(String reqNo){
		OrderService orderService = new OrderService();
		try{
				OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
				new Utility().updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber,Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),Double.parseDouble(orderOrInvoiceHeaderDO.netAmount),true);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		// The success toast appears only when the delete reports at least one affected row.
		if(orderService.deleteOutInvoiceHeader(reqNo) > 0)
			Toast.makeText(getApplicationContext(), getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		if(id == DELETE_INVOICE){
			String del_order = getString(R.string.msg_delete_order);
			// Puts the chosen document number in place of the "(order)" placeholder in the
			// message.
			del_order= del_order.replace("(order)", reqNo);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(del_order)
			.setTitle(getString(R.string.title_del_order)).setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					deleteDocNo(reqNo);
					// The activity caches managed dialogs, so each one is removed after use.
					// Without this, the next delete would reuse the old message with an earlier
					// reqNo.
					removeDialog(DELETE_INVOICE);
				}
			})
			.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) { 
					dialog.cancel();
					removeDialog(DELETE_INVOICE);
				}
			});
			dialog = builder.create();
		}
		else if(id == DATE_PICKER_DIALOG){
            // Re-arms the date listener for this new picker instance.
            fired = false;
			// The literal text "null", not a null reference, is treated as missing and replaced by
			// 1 on the shared customer object itself. Any other non-numeric value also counts as 1.
			if(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null"))
				TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
			// Example: with a lead of 1 day on a Friday, 3 days are added, giving Monday. On any
			// other weekday only the lead days are added. c is cloned, so today's date stays
			// unchanged.
			int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
			Calendar deliveryCal = (Calendar)c.clone();
			if (deliveryCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
				deliveryCal.add(Calendar.DATE, leadDay+2);
				day = deliveryCal.get(Calendar.DAY_OF_MONTH);
				month = deliveryCal.get(Calendar.MONTH);
				year = deliveryCal.get(Calendar.YEAR);
			} else {
				deliveryCal.add(Calendar.DATE, leadDay);
				day = deliveryCal.get(Calendar.DAY_OF_MONTH);
				month = deliveryCal.get(Calendar.MONTH);
				year = deliveryCal.get(Calendar.YEAR);
			}	           
	           // month is still 0-based here, as DatePickerDialog expects.
	           dialog = new DatePickerDialog(this, datePickerListener, year, month, day); 
	           ((DatePickerDialog)dialog).setCanceledOnTouchOutside(false);
	           ((DatePickerDialog)dialog).setTitle(getString(R.string.title_del_dt));
	           ((DatePickerDialog)dialog).setOnDismissListener(this);
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title_select_doc));
			builder.setCancelable(false);
			final int item = 0;
			OrderService service = new OrderService();
			// Fills in the customer number and a transaction type of 2 or 3. Any other return type
			// leaves the "(transactionType)" placeholder in the query.
			String query = getString(R.string.query_get_outModifyOrder);
			query = query.replace("(customerNumber)",TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			if(returnType.equals("Good Return Order"))
				query = query.replace("(transactionType)", "2");
			if(returnType.equals("Bad Return Order"))
				query = query.replace("(transactionType)", "3");
			final ArrayList<String> noList = service.getAllHeaderDocNos(this,query);
			final String[] choiceList = new String[noList.size()];
			for(int i =0; i<noList.size();i++){
				choiceList[i] = noList.get(i);
			}
			if(!noList.isEmpty()){
				// Item 0 is preselected, so pressing OK without tapping a row uses the first
				// document.
				reqNo = choiceList[item];
				builder.setSingleChoiceItems(choiceList, item, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						reqNo = choiceList[item];
					}
				});
				builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(!noList.isEmpty()){
							if(invoiceType.equals("Delete"))
									showDialog(DELETE_INVOICE);
							else
								showDialog(DATE_PICKER_DIALOG);
						}
						else
							reqNo = "NoDoc";
						// Removing the chooser makes the next open run the query again, so newly
						// added or deleted documents show up.
						removeDialog(0);
					}
				});
				
				builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) {
						removeDialog(0);
					}
				});
				dialog = builder.create();
			}
			else{
				// Returning null means showDialog displays nothing; only the toast tells the user.
				reqNo = "NoDoc";
				dialog = null;
				Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
			}
		}
		return dialog;
	}
	
	/* --------------------------- Update the Date Picker Listener---------------------------------- */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,int dayOfMonth) {
			if(!fired){
			fired = true;
			year = yr;
			// Converts the month to 1-based for the text date. For example, day 5 with monthOfYear
			// 2 gives "5/3/" followed by the year.
			month = monthOfYear+1;
			day = dayOfMonth;
			deliveryDate = day+"/"+month+"/"+year;
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date delDate = sdf.parse(deliveryDate);
				// Both dates are parsed from day-level text, so the time of day is dropped. A
				// delivery date equal to today therefore compares as 0 and is accepted.
				Date today= sdf.parse(c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR)); 
				if(today.compareTo(delDate) <= 0)
				{
					Intent intent = new Intent(getApplicationContext(),OrderActivity.class);
					// Create starts OrderActivity inside the switch. Modify starts it in the block
					// below together with the document number. Delete starts nothing here.
					switch (rbgOptions.getCheckedRadioButtonId()) {
					case R.id.rbCreate:
						invoiceType = "New";
						reqNo = "";
						intent.putExtra("returnType", returnType);
						intent.putExtra("invoiceType", invoiceType);
						intent.putExtra("deliveryDate",Utility.convertDate(deliveryDate,"dd/MM/yyyy","dd-MMM-yyyy"));
						startActivity(intent);
						break;
					case R.id.rbModify:
						invoiceType = "Modify";
						break;
					case R.id.rbDelete:
						invoiceType = "Delete";
						break;
					}
					if(reqNo.equals("NoDoc"))					
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
					else{
						if(!invoiceType.equals("Delete") && !invoiceType.equals("New")){
							intent.putExtra("returnType", returnType);
							intent.putExtra("docNo", reqNo);
							intent.putExtra("invoiceType", invoiceType);
							intent.putExtra("deliveryDate",Utility.convertDate(deliveryDate,"dd/MM/yyyy","dd-MMM-yyyy"));
							startActivity(intent);
						}
					}
	
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
				}
		    } catch (ParseException e)  {
		    	e.printStackTrace();
		    }
			finally{
				// Runs even after a parse failure, so the next open recomputes the default date
				// and resets fired.
				removeDialog(DATE_PICKER_DIALOG);
			}
			}
		}	
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissing the date picker cancels it, so dismissal and cancellation are handled the
		// same way.
		dialog.cancel();
	}
}
