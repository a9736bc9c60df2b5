/*
 * Lets the user create, modify or delete a return order for the current customer by chaining
 * dialogs. The OK button reads the checked radio button and calls showDialog, which builds one of
 * three dialogs by id; the document chooser's OK leads on to the delete confirmation or the date
 * picker. The reqNo and invoiceType fields carry the user's choices between these callbacks. The
 * date listener checks the picked date against the fragment's creation day and starts
 * OrderActivity with the return type, mode, document number and delivery date.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.OrderActivity;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.OrderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectReturnOrderFragment extends Fragment {
	
	/**
	 * Holds the chosen document number, an empty string for a new order, or "NoDoc" after the
	 * chooser found no documents.
	 */
	private String reqNo="";
	String returnType ="";
	String invoiceType = "";
	Utility utility = new Utility();

	/**
	 * Captured once when the fragment is built, so the default delivery date and the listener's
	 * "today" check both use this instant rather than the time a dialog opens.
	 */
	private Calendar c = Calendar.getInstance();
	private int day = c.get(Calendar.DATE);
	private int month = c.get(Calendar.MONTH);
	private int year = c.get(Calendar.YEAR);
	/**
	 * Reset to false each time the date picker opens; the listener acts only on the first
	 * onDateSet call after that.
	 */
	public boolean fired = false;
	
	/**
	 * Dialog ids for showDialog; any other id, such as 0, opens the document chooser.
	 */
	private static final int DATE_PICKER_DIALOG = 11;
	private String deliveryDate = "";

	private static final int DELETE_INVOICE = 99;
	
    Button btnCancel;
    Button btnOk;
    RadioGroup rbgOptions;
    TextView tvCustName;
    TextView tvPayType;
    
    @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	     Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_select_return_order, container, false);
		Utility.writeAppLog("SelectReturnOrderType : Start");		
		
		final Bundle bundle = getArguments();
		((TextView)v.findViewById(R.id.rbCreate)).setText(getString(R.string.rb_create_order));
		((TextView)v.findViewById(R.id.rbModify)).setText(getString(R.string.rb_modify_order));
		((TextView)v.findViewById(R.id.rbDelete)).setText(getString(R.string.rb_delete_order));
		
		// The arguments must hold returnType; the exact values "Good Return Order" and "Bad Return
		// Order" pick the transaction type in the chooser query.
		returnType = bundle.getString("returnType");
		
		rbgOptions = (RadioGroup) v.findViewById(R.id.rbgInvoiceType);
		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.GONE);
		btnOk = (Button) v.findViewById(R.id.btnOk);
		tvCustName = (TextView) v.findViewById(R.id.tvCustomerName);
		
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber
				+" - "+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		
		tvPayType = (TextView) v.findViewById(R.id.tvPayType);
		// PayMentType must be a numeric string, or Integer.parseInt throws and the view is never
		// created.
		tvPayType.setText(utility.getDescriptionFromTypeCode
				 (Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// With nothing checked the id is -1, which matches no case, so only the NoDoc
				// check below runs.
				int checkedId = rbgOptions.getCheckedRadioButtonId();
				
				switch(checkedId){
				
				
				case R.id.rbCreate :
					invoiceType = "New";
					reqNo="";
					showDialog(DATE_PICKER_DIALOG);
					break;
					
				case R.id.rbModify :
					// invoiceType is set after showDialog returns, but the chooser reads it only
					// when its OK is tapped, and the radio listener has already set it.
					showDialog(0);
					invoiceType = "Modify";
					break;
					
				case R.id.rbDelete :
					showDialog(0);
					invoiceType = "Delete";
					break;	
					
				}
				// showDialog sets "NoDoc" when the list is empty, so this toast follows the one
				// showDialog already showed.
				if(reqNo.equals("NoDoc")){
					Toast.makeText(getActivity(), getString(R.string.msg_select_docNO), Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		
		
		// Keeps invoiceType in step with the selection before OK is pressed, which the chooser's
		// buttons rely on.
		rbgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch(checkedId){
				
				
				case R.id.rbCreate :
					invoiceType = "New";
					reqNo="";
					break;
					
				case R.id.rbModify :
					invoiceType = "Modify";
					break;
					
				case R.id.rbDelete :
					invoiceType = "Delete";
					break;	
					
				}
			}
		});
		return v;
    }
    
	public void onDestroy(){
		super.onDestroy();
		Utility.writeAppLog("SelectReturnOrderType : End");
	}
	//Delete the order with the given document number
	protected void deleteDocNo(String reqNo) {

		OrderService orderService = new OrderService();
		try{
		OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
		// Update VIsit Header Table
		Utility utility = new Utility();
		// The visit's net amount is adjusted first; lookup or parse failures are caught and
		// printed, so the header is still deleted.
		utility.updateCustomerVisitNetAmt(
				orderOrInvoiceHeaderDO.customerNumber,
				Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),
				Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Only a positive count gives feedback; zero rows deleted shows nothing.
		long isDeleted = orderService.deleteOutInvoiceHeader(reqNo);
		if(isDeleted > 0){
			Toast.makeText(getActivity(),
					getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();
		}
	}

	protected Dialog showDialog(final int id) {
		
		if (id == DELETE_INVOICE) {
			String del_order = getString(R.string.msg_delete_order);
			// The "(order)" placeholder becomes the document picked in the chooser.
			del_order = del_order.replace("(order)", reqNo);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setMessage(del_order)
					.setTitle(getString(R.string.title_del_order))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
										int id) {
									deleteDocNo(reqNo);
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			return alert;
		}
		else if(id==DATE_PICKER_DIALOG){
			// Re-arms the listener for the date chosen in this dialog.
			fired = false;
			
			// A literal "null" lead day is treated as one day.
			if(TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null"))
			{	
				TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";	
			}
			int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();
			// Cloned so c keeps the creation date. For example, on a Friday with a lead of 1 day
			// the clone moves 3 days to Monday; on a Thursday it moves 1 day.
			Calendar cldr = (Calendar) c.clone();
			if(cldr.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
				cldr.add(Calendar.DAY_OF_MONTH, leadDay+2);
				day = cldr.get(Calendar.DATE);
				month = cldr.get(Calendar.MONTH);
				year = cldr.get(Calendar.YEAR);
			}
			else{
				cldr.add(Calendar.DAY_OF_MONTH, leadDay);
				day = cldr.get(Calendar.DATE);
				month = cldr.get(Calendar.MONTH);
				year = cldr.get(Calendar.YEAR);
			}
			DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
			datePickerDialog.setCanceledOnTouchOutside(false);
			datePickerDialog.setTitle(getString(R.string.title_del_dt));
			datePickerDialog.show();
			return datePickerDialog;
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle(getString(R.string.title_select_doc));
			builder.setCancelable(false);
			OrderService service = new OrderService();
			String query = getString(R.string.query_get_outModifyOrder);
			// If returnType is neither known value, the "(transactionType)" placeholder stays in
			// the query.
			query = query.replace("(customerNumber)", TransactionalDO
					.getInstance().getCurreCustomerDO().CustomerNumber);
			//////For Return Order
			if(returnType.equals("Good Return Order")){
				query = query.replace("(transactionType)", "2");
			}
			if(returnType.equals("Bad Return Order")){
				query = query.replace("(transactionType)", "3");
			}
			final ArrayList<String> noList = service.getAllHeaderDocNos(getActivity(),query);
			final String[] choiceList = new String[noList.size()];
			
			for (int i = 0; i < noList.size(); i++) {
				

				choiceList[i] = noList.get(i);
			}

			if(!noList.isEmpty()){

				// Preselects the first document, because the item callback fires only when the
				// user taps an item.
				reqNo = choiceList[0];
				int selected = 0;
				builder.setSingleChoiceItems(choiceList, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							reqNo = choiceList[which];

						}
				});

				builder.setPositiveButton(
					getString(R.string.btn_general_ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							if (!noList.isEmpty()) {
								if (invoiceType.equals("Delete")) {
									showDialog(DELETE_INVOICE);

								} else {
									showDialog(DATE_PICKER_DIALOG);
								}
							} else {
								reqNo = "NoDoc";
							}
						}
				});

				// Cancel just closes the chooser and leaves reqNo at the last selection.
				builder.setNegativeButton(
					getString(R.string.btn_general_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
								int which) {
								return;
							}
				});

				AlertDialog alert = builder.create();
				alert.show();
				return alert;
			}
		
	else{
			// Sentinel that the OK handler and the date listener check.
			reqNo="NoDoc";
			Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
			return null;
		}
 }
}
	
	
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		
		
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			
			if(!fired){
				fired=true;
		    year = yr;
		    // DatePicker months are zero-based: monthOfYear 2 and dayOfMonth 5 give month 3 and
		    // the string "5/3/yr".
		    month = monthOfYear+1;
		    day = dayOfMonth;
		    deliveryDate = (day)+"/"+month+"/"+year;
		    
		    try{
		    // The "dd/MM/yyyy" pattern also parses one-digit days and months like "5/3/yr".
		    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		    Date delDate = sdf.parse(deliveryDate);
		    // Today is rebuilt without a time of day, so picking the creation day compares equal
		    // and is accepted.
		    Date today = sdf.parse(c.get(Calendar.DATE)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR));
		  
		    if(today.compareTo(delDate)<=0){
		    	
				Intent intent = new Intent(getActivity(),
						OrderActivity.class);
				int checkedId = rbgOptions.getCheckedRadioButtonId();
				
				switch(checkedId){
				
				
				// A new order starts OrderActivity here, without a docNo.
				case R.id.rbCreate :
					invoiceType = "New";
					reqNo = "";
					intent.putExtra("returnType", returnType);
					intent.putExtra("invoiceType", invoiceType);
					intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
					startActivity(intent);
					break;
					
				case R.id.rbModify :
					invoiceType = "Modify";
					break;
					
				// Delete opens no activity; deletion goes through the confirmation dialog instead.
				case R.id.rbDelete :
					invoiceType = "Delete";
					break;	
					
				}
				if(reqNo.equals("NoDoc")){
					Toast.makeText(getActivity(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
				}
				else if(invoiceType.equals("Delete") || invoiceType.equals("New")){
					
				}
				else{
		        	// Modify reaches here and passes the chosen document along with the converted
		        	// date.
		        	intent.putExtra("returnType", returnType);
		            intent.putExtra("docNo", reqNo);
		            intent.putExtra("invoiceType", invoiceType);
		            intent.putExtra("deliveryDate",Utility.convertDate
					(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
		            startActivity(intent);
					
				}
			   }
			  else{
		    	// Dates before the creation day are rejected.
		    	Toast.makeText(getActivity(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
		    }
			
		    }catch(ParseException e){
		    	
		    	e.printStackTrace();
		    }catch(Throwable t){
		    	 // Any other error propagates unchanged.
		    	 throw t;
		    }
		}
		}
		
	};

	/**
	 * Cancels whichever dialog is passed in.
	 */
	public void onDismiss(final DialogInterface dialog) {
	    dialog.cancel();
	}

	
}
