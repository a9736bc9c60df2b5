/*
 * Lets the user choose how to start an order for the current customer: create a new one, copy,
 * modify, delete or take a suggested one. The OK button opens one of three managed dialogs by id.
 * A document list (0) fills the shared reqNo. A delete confirmation (DELETE_INVOICE) removes that
 * document. A date picker (DATE_PICKER_DIALOG) takes a delivery date and starts OrderActivity with
 * the type, document number and date as extras. Each dialog is removed after use so onCreateDialog
 * rebuilds it with fresh data the next time its id is shown.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectOrderTypeActivity extends Activity implements DialogInterface.OnDismissListener{

	/**
	 * Managed dialog ids: 0 is the document list, 11 the date picker and 99 the delete
	 * confirmation.
	 */
	private static final int DELETE_INVOICE = 99;
	private RadioGroup rgbInvoiceType;
	private RadioButton rbSuggested;
	private Button btnOk,btnCancel;
	private TextView tvName,tvPayType;
	/**
	 * Document number picked in the list dialog; cleared for a new order and set to "NoDoc" when
	 * the list query returns nothing.
	 */
	private String reqNo = "";
	/**
	 * Never reassigned here, so copy, modify and suggested orders all reach OrderActivity with
	 * returnType "New".
	 */
	String returnType = "New";
	String invoiceType="";
	private Utility utility = new Utility();
	/**
	 * Captured once when the activity is created, so "today" in the date check is the day the
	 * screen opened; the picker works on a clone so c itself stays unchanged.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * day, month and year are overwritten: onCreateDialog stores a 0-based month for the picker,
	 * while the date listener stores a 1-based month for text.
	 */
	private int day = c.get(Calendar.DAY_OF_MONTH); // current day
    private int month = c.get(Calendar.MONTH); // current month
    private int year = c.get(Calendar.YEAR);     // current year
	private static final int DATE_PICKER_DIALOG = 11;
	/**
	 * Field rather than local so the list dialog's OK button sees the document numbers loaded when
	 * the dialog was built.
	 */
	private ArrayList<String> noList = new ArrayList<>();
	private String deliveryDate="";

    public class NumberQtyPair {
        String itemNo;
        int totalQty;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installed on every creation, replacing whatever default handler the thread had before.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_select_order_type);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_order_options));
	    try {
	    	findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
					intent.putExtra("screenName", "order options");
					intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvName = (TextView) findViewById(R.id.tvCustomerName);
		try {
			// Any failure here, such as PayMentType not being an integer, is logged and reported
			// through Utility.showException, and the screen still loads.
			tvName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber+" - "+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			tvPayType = (TextView) findViewById(R.id.tvPayType);
			tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+Utility.getStackTrace(e)+";");
			Utility.showException(this,getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		rgbInvoiceType = (RadioGroup) findViewById(R.id.rbgInvoiceType);
		rbSuggested = (RadioButton) findViewById(R.id.rbSuggested);
		// Suggested orders cannot be picked in the store build; the button stays visible but
		// greyed out.
		if(Global.getInstance().getConfigDO().isPlayStoreVersion){
			rbSuggested.setEnabled(false);
			rbSuggested.setTextColor(Color.GRAY);
		}
		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		// Cancel is hidden, so the listener below cannot fire from the screen.
		btnCancel.setVisibility(View.GONE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Create goes straight to the date picker; every other option first shows the document
		// list (id 0). invoiceType is set again here so it matches the checked button even if the
		// change listener has not run.
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int checkedId = rgbInvoiceType.getCheckedRadioButtonId();
				switch (checkedId) {

				case R.id.rbCreate:
					showDialog(DATE_PICKER_DIALOG);
					break;

				case R.id.rbCopyFrmLast:
					invoiceType = "Copy";
					showDialog(0);
					break;

				case R.id.rbModify:
					invoiceType = "Modify";
					showDialog(0);
					break;

				case R.id.rbDelete:
					invoiceType = "Delete";
					showDialog(0);
					break;

				case R.id.rbSuggested:
					invoiceType = "Suggested";
					showDialog(0);
					break;

				default:
					break;
				}
			}
		});

		// Keeps invoiceType in step with the selection; choosing Create also clears any document
		// number left from an earlier list choice.
		rgbInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.rbCreate:
					invoiceType = "New";
					reqNo = "";
					break;

				case R.id.rbCopyFrmLast:
					invoiceType = "Copy";
					break;

				case R.id.rbModify:
					invoiceType = "Modify";
					break;

				case R.id.rbDelete:
					invoiceType = "Delete";
					break;

				case R.id.rbSuggested:
					invoiceType = "Suggested";
					break;

				default:
					break;
				}
			}
		});
		utility.log("Global.getInstance().getAppSetupDO().enableOrderHistory :: "+Global.getInstance().getAppSetupDO().enableOrderHistory);
		// The history screen opens on top of this one when enabled; onActivityResult only calls
		// super, so its result changes nothing here.
		if(Global.getInstance().getAppSetupDO().enableOrderHistory){
			int requestCode = 8888;
			Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("SelectOrderType : End");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
				
		if(id==DELETE_INVOICE){
			String msg_delte = getString(R.string.msg_delete_order);
			msg_delte = msg_delte.replace("(order)", reqNo);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg_delte)
			.setTitle(getString(R.string.title_del_order))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					deleteDocNo(reqNo);
					removeDialog(DELETE_INVOICE);
				}
			})
			.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					removeDialog(DELETE_INVOICE);
				}
			});
			dialog = builder.create(); 
		}
		else if (id == DATE_PICKER_DIALOG) {
			// Resets the double-fire guard so the rebuilt picker can deliver one date.
			fired = false;
			// The lead day is stored as text and may hold the literal "null", which falls back to
			// one day. Any other non-numeric value also counts as one day.
			if (TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay.equals("null")) {
                TransactionalDO.getInstance().getCurreCustomerDO().DeliveryLeadDay = "1";
            }
			// Lead days come from the customer record after the "null" fallback above.
			int leadDay = TransactionalDO.getInstance().getCurreCustomerDO().getDeliveryLeadDays();

			Calendar cldr = (Calendar) c.clone();

			// on a Friday the lead time is extended by two days
			if (cldr.get(Calendar.DAY_OF_WEEK) == 6) {
                // Example: with a lead of 2 days, a Friday start adds 4 days and lands on Tuesday,
                // while a Wednesday start adds 2 and lands on Friday.
                cldr.add(Calendar.DATE, leadDay + 2);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            } else {
                cldr.add(Calendar.DATE, leadDay);
                day = cldr.get(Calendar.DAY_OF_MONTH);
                month = cldr.get(Calendar.MONTH);
                year = cldr.get(Calendar.YEAR);
            }

			// start the picker at the earliest delivery date
			dialog = new DatePickerDialog(this, datePickerListener, 
					year, month,day);
			((DatePickerDialog) dialog).setOnDismissListener(this);
			((DatePickerDialog) dialog).setCanceledOnTouchOutside(false);
			((DatePickerDialog) dialog).setTitle(getString(R.string.title_del_dt));
		}
		else{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title_select_doc));
			builder.setCancelable(false);

			OrderService service = new OrderService();

			final String[] choiceList;
			// Suggested orders are limited to headers whose effective start is on or before today
			// and whose effective end is on or after today, compared in SQLite with strftime
			// seconds.
			if(invoiceType.equals("Suggested")){
				String query = getString(R.string.query_get_suggested_orders) +" and  strftime('%s',SuggestedOrderHeader.EffectiveStartDate) <=  strftime('%s',Date('now'))  AND  strftime('%s',SuggestedOrderHeader.EffectiveEndDate) >=  strftime('%s',Date('now'))";
				query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				noList = service.getAllSuggestedOrders(query);

			}else if(invoiceType.equals("Copy")){

				// Copy lists this customer's headers with transaction type 1 that are not marked
				// deleted.
				String query ="select DocNumber from OutOrderOrInvoiceHeader where TransactionType='1' and Deleted=0 and CustomerNumber='"+TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber +"'";
				noList = service.getAllHeaderDocNos(this, query);

			}else{

				// Modify and Delete share this stored query, with the customer number and
				// transaction type 1 filled into its placeholders.
				String query = getString(R.string.query_get_outModifyOrder);
				query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("(transactionType)", "1");
				noList = service.getAllHeaderDocNos(this, query);
			}

			choiceList = new String[noList.size()];
			for (int i = 0; i < noList.size(); i++) {
				choiceList[i] = noList.get(i);
			}

			if(!noList.isEmpty()){
				// The first item is preselected and stored in reqNo, so pressing OK without
				// tapping an item uses the first document.
				reqNo = choiceList[0];
				int selected = 0;
				builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						reqNo = choiceList[which];
					}
				});
				builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						if(!noList.isEmpty()){
							// Delete asks for confirmation; copy, modify and suggested go on to
							// pick a delivery date.
							if(invoiceType.equals("Delete")){
								showDialog(DELETE_INVOICE);
							}else{
								showDialog(DATE_PICKER_DIALOG);
							}
						}
						else{
							reqNo = "NoDoc";
							Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG).show();
						}
						// Removing dialog 0 makes the next showDialog(0) run the query again
						// instead of reusing the old list.
						removeDialog(0);
					}
				});
				builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(0);
					}
				});
				dialog = builder.create(); 
			}else{
				// With no documents no dialog is built and null is returned, so showDialog shows
				// nothing and only the toast appears.
				reqNo = "NoDoc";
				if(invoiceType.equals("Suggested")){
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_suggested_order), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_LONG)
							.show();
				}	
			}
		}
		return dialog; 

	}

	/**
	 * Loads the sales quantity details for the document, deletes its header, then reads the header
	 * back to update the customer's visit net amount. A failure in that update, such as a
	 * non-numeric visit number or amount, is only printed, and the success toast depends on the
	 * delete result being above zero.
	 */
	protected void deleteDocNo(String reqNo) {
		OrderService orderService = new OrderService();
		new ItemPromotionService();
		String salesQtyQuery = getString(R.string.query_get_saleQty_header);
		salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);
		orderService.getInvoiceDetails(salesQtyQuery);
		long result = orderService.deleteOutInvoiceHeader(reqNo);
        try {
            OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService
                    .getOutOrderOrInvoiceHeader(reqNo);
            new Utility().updateCustomerVisitNetAmt(
                    orderOrInvoiceHeaderDO.customerNumber,
                    Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber),
                    Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
        }catch(Exception e) {
            e.printStackTrace();
        }
		if(result > 0)
			Toast.makeText(getApplicationContext(), getString(R.string.msg_ord_delete_success, reqNo), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Guards against onDateSet running twice for one picker; reset each time onCreateDialog builds
	 * the picker.
	 */
	public boolean fired = false;
	public DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		public void resetFired() {
			fired = false;
		}
		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {

			if (fired) {
				Log.i("PEW PEW", "Double fire occured. Silently-ish returning");
				return;
			} 
			fired = true;
			// remember the selected date
			year = yr;
			// DatePicker months are 0-based, so 1 is added before building text; for example day 5
			// with monthOfYear 2 gives "5/3/" followed by the year.
			month = monthOfYear + 1;
			day = dayOfMonth;
			deliveryDate = day+"/" + month + "/"
					+ year;
			try {
				// Single-digit days and months such as "5/3" still parse with dd/MM because
				// SimpleDateFormat is lenient by default.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date del_Date = sdf.parse(deliveryDate);
				Date today = sdf.parse(c.get(Calendar.DAY_OF_MONTH) + "/"
						+ (c.get(Calendar.MONTH) + 1) + "/"
						+ c.get(Calendar.YEAR));
				// Both values parse to midnight, so today itself is accepted and only an earlier
				// date shows the error toast; the lead-day date is only where the picker starts.
				if (today.compareTo(del_Date) <= 0) {
					Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
					int checkedId = rgbInvoiceType.getCheckedRadioButtonId();
					switch (checkedId) {

					// A new order starts OrderActivity at once with no document number; the later
					// check skips "New" so it is not started twice.
					case R.id.rbCreate:

						invoiceType = "New";
						reqNo = "";
						intent.putExtra("returnType", "New");
						intent.putExtra("invoiceType", invoiceType);
						intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
						startActivity(intent);
						break;

					case R.id.rbCopyFrmLast:
						invoiceType = "Copy";
						break;

					case R.id.rbModify:
						invoiceType = "Modify";
						break;

					case R.id.rbDelete:
						invoiceType = "Delete";
						break;

					case R.id.rbSuggested:
						invoiceType = "Suggested";
						break;

						default:
							break;

					}

					// Delete never reaches here from the list, and New was handled above, so only
					// copy, modify and suggested orders start OrderActivity with the chosen
					// document.
					if(reqNo.equals("NoDoc")){
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
					}else if(invoiceType.equals("Delete") || invoiceType.equals("New")){

					}else{
						intent.putExtra("returnType", returnType);
						intent.putExtra("docNo", reqNo);
						intent.putExtra("invoiceType", invoiceType);
						intent.putExtra("deliveryDate", Utility.convertDate(deliveryDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
						startActivity(intent);
					}



				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_correct_date), Toast.LENGTH_LONG).show();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} finally {
				// Runs even after a parse error so the next request builds a fresh picker with the
				// lead-day date.
				removeDialog(DATE_PICKER_DIALOG);
			}
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.cancel();

	}
}
