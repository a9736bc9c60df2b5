/*
 * Lets the user create, modify or delete a return invoice, good or bad as given by the
 * "returnType" argument, for the customer held in TransactionalDO. Create starts InvoiceActivity
 * at once. Modify and Delete first open a list of that customer's documents of the matching
 * transaction type. Modify then opens InvoiceActivity on the chosen document. Delete asks for
 * confirmation, and deleteDocNo then reverses each line's stock change, updates the customer visit
 * net amount and deletes the header. The listeners share their state through the reqNo and
 * invoiceType fields.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.InvoiceActivity;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;

import java.util.ArrayList;

public class SelectReturnInvoiceTypeFragment extends Fragment implements DialogInterface.OnDismissListener{

	private static final int DELETE_INVOICE = 99;
	RadioGroup rbgOptions;
	Button btnOk,btnCancel;
	TextView tvCustName,tvPayType;
	/**
	 * Holds the document number chosen in the list, "" for a new invoice, or "NoDoc" when there is
	 * no document or the list was cancelled.
	 */
	private  String reqNo="";
	/**
	 * Compared against "Good Return Invoice" and "Bad Return Invoice" to pick the transaction type
	 * and the stock figures to adjust.
	 */
	String returnType="";
	/**
	 * Holds "New", "Modify" or "Delete". The document list's OK handler reads it to decide between
	 * opening InvoiceActivity and asking for delete confirmation.
	 */
	String invoiceType="";
	
	Utility utility=new Utility();
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_select_return_invoice_type, container, false);
		
        Bundle bundle=getArguments();
        Utility.writeAppLog("SelectReturnInvoiceType : Start");
        // The fragment needs arguments carrying "returnType", because getArguments() is
        // dereferenced directly.
        returnType=bundle.getString("returnType");
		
        rbgOptions=(RadioGroup)v.findViewById(R.id.rbgInvoiceType);
        btnCancel=(Button)v.findViewById(R.id.btnCancel);
        // The cancel button is hidden, and its listener below does nothing.
        btnCancel.setVisibility(android.view.View.GONE);
        btnOk=(Button)v.findViewById(R.id.btnOk);
        tvCustName=(TextView)v.findViewById(R.id.tvCustomerName);
        // A current customer must already be set in the TransactionalDO singleton before this view
        // is created.
        tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber+" - "+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
        tvPayType=(TextView)v.findViewById(R.id.tvPayType);
        // PayMentType must parse as an int, or view creation throws.
        tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
        
        btnOk.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity().getApplicationContext(),InvoiceActivity.class);
				int checkedId=rbgOptions.getCheckedRadioButtonId();
				switch (checkedId) {
				// A new invoice needs no document, so only the return and invoice types are passed
				// and no docNo.
				case R.id.rbCreate:
					invoiceType = "New";
					reqNo="";
					intent.putExtra("returnType",returnType);
					intent.putExtra("invoiceType",invoiceType);
					startActivity(intent);
					break;
				case R.id.rbModify:
					// invoiceType is already "Modify" or "Delete" at this point, because the
					// checked-change listener set it when the radio button was chosen. The list
					// dialog relies on that value before the assignments below run.
					showDialog(0);
				
					invoiceType = "Modify";
					break;
				case  R.id.rbDelete:
					showDialog(0);
					
				   invoiceType = "Delete";
					
					break;
				default:
					break;
				}
				// After showDialog, reqNo is "NoDoc" if the customer has no matching documents, or
				// if it was left that way by an earlier cancel.
				if(reqNo.equals("NoDoc")){
					Toast.makeText(getActivity(),getString(R.string.msg_select_docNO),Toast.LENGTH_SHORT).show();
					
				}
			}
		});
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

		@Override
			public void onClick(View v) {
			
				}
			});
        
        // Keeps invoiceType in step with the radio choice before OK is pressed. Picking Create
        // clears any previously chosen document.
        rbgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbCreate:
					reqNo="";
					break;
				case R.id.rbModify:
				
					invoiceType = "Modify";
					break;
				case  R.id.rbDelete:
					invoiceType = "Delete";
					break;
				default:
					break;
				}
			}
		});
		
		return v;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("SelectReturnInvoiceType : End");
	}
	
	protected void deleteDocNo(String reqNo) {
		OrderService orderService = new OrderService();
		ItemPromotionService ips=new ItemPromotionService();
		String qry = getString(R.string.query_get_saleQty_header);
		qry = qry.replace("(docNo)", reqNo);
		// Each detail line of the document is reversed separately, using its group code for the
		// stock lookup.
		for (Object object : orderService.getInvoiceDetails(qry)) {
			int totalDamage=0,totalStl=0;
			OutOrderOrInvoiceDetailDO orderOrInvoiceDetailDO =(OutOrderOrInvoiceDetailDO) object;

			String groupCode = orderOrInvoiceDetailDO.groupCode;
			String itemNumber = orderOrInvoiceDetailDO.itemNumber;
				
			// Deleting a good return takes each line's units back off the van fresh stock for that
			// group code.
			if (returnType.equals("Good Return Invoice")) {					
				// Fresh stock is read as a decimal ("51.0").
				int oldStock=(int) Double.parseDouble(ips.getFreshStockInfoByGroupCode(groupCode));
				// Stock is counted in units, so qty is multiplied by unitesPerItem: old stock 100,
				// qty 3, 12 units per item gives 100 - 36 = 64. Every quantity string must parse
				// as an int, and this loop is not inside a try.
				int total=oldStock-(Integer.parseInt(orderOrInvoiceDetailDO.qty)*Integer.parseInt(orderOrInvoiceDetailDO.unitesPerItem));				
				InternalStockInfoDO internalStockInfoDO=new InternalStockInfoDO();
				internalStockInfoDO.groupCode=groupCode;
				internalStockInfoDO.VANFreshStock=String.valueOf(total);
				ips.updateFreshStockInfoByGroupCode(getActivity().getApplicationContext(), groupCode,internalStockInfoDO);;					
			}

			if (returnType.equals("Bad Return Invoice")) {
				// Damage and stale stock are parsed as plain ints, unlike fresh stock, so a
				// decimal string here throws.
				int oldDamage=Integer.parseInt(ips.getDamageStockInfoByGroupCode(groupCode));
				int oldStl=Integer.parseInt(ips.getStlStockInfoByGroupCode(groupCode));
				// Subtype "6" (damaged) lines lower only the damage stock and subtype "5" (stale)
				// lines lower only the stale stock, as the invoice booked them. The other figure, or
				// both for any other subtype, is written back unchanged.
				if(orderOrInvoiceDetailDO.transactionSubType.equals("6")){
    				totalDamage=oldDamage-(Integer.parseInt(orderOrInvoiceDetailDO.qty)*Integer.parseInt(orderOrInvoiceDetailDO.unitesPerItem));
    				totalStl=oldStl;
    			}
				else if(orderOrInvoiceDetailDO.transactionSubType.equals("5")){
					totalDamage=oldDamage;
    				totalStl=oldStl-(Integer.parseInt(orderOrInvoiceDetailDO.qty)*Integer.parseInt(orderOrInvoiceDetailDO.unitesPerItem));
    			}
				else{
					totalDamage=oldDamage;
					totalStl=oldStl;
				}
				InternalStockInfoDO internalStockInfoDO=new InternalStockInfoDO();
				internalStockInfoDO.groupCode=groupCode;
    			internalStockInfoDO.VanDamageStock=String.valueOf(totalDamage);
     			internalStockInfoDO.VanStaleStock=String.valueOf(totalStl);
				
				
				// Both figures are written in one call keyed by item number and group code,
				// including the one left unchanged.
				ips.updateBadStockInfoByGroupCode(getActivity().getApplicationContext(), itemNumber,groupCode,String.valueOf(totalDamage),String.valueOf(totalStl));
			}
		}
		 	// The header is read after the stock loop. Any failure while adjusting the visit net
		 	// amount is only printed, so the header is still deleted.
		 	try {
				OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
				Utility utility=new Utility();
				 utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), true);
			} catch (Exception exception) {
				exception.printStackTrace();
			}  
	
		// A success toast is shown only when the delete reports at least one affected row.
		if(orderService.deleteOutInvoiceHeader(reqNo)>0){ 
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_inv_delete_success, reqNo),Toast.LENGTH_SHORT).show();
		} 
		
	}
	/**
	 * An id of DELETE_INVOICE builds the yes/no confirmation for reqNo. Any other id, 0 as used by
	 * the OK button, builds the document list and returns null when that list is empty.
	 */
	protected Dialog showDialog(int id) {
		if(id==DELETE_INVOICE){
			String del_invoice = getString(R.string.msg_delete_invoice);
			// The "(invoice)" placeholder in the message is replaced textually with the chosen
			// document number.
			del_invoice = del_invoice.replace("(invoice)", reqNo);
			Dialog delete_inv_dialog = null;			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(del_invoice).setTitle(getString(R.string.title_del_inv)).setCancelable(false).setPositiveButton(getString(R.string.btn_general_yes),new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Yes deletes whichever document reqNo holds when the button is pressed. No
					// only cancels the dialog, so nothing is changed.
					deleteDocNo(reqNo);
				}
			}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			delete_inv_dialog = builder.create();
			delete_inv_dialog.show();
			return delete_inv_dialog;
		}
		else{	 
			Dialog alert = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.title_select_doc));
			builder.setCancelable(false);
			OrderService orderService = new OrderService();
			
		String qry = getString(R.string.query_get_outOrderInvoice);
		// Good returns are looked up as transaction type "5" and bad returns as "6". For any other
		// returnType, both placeholders stay in the query as written.
		if (returnType.equals("Good Return Invoice")) {
			qry = qry.replace("(transactionType)", "5");
			qry = qry.replace("(customerNumber)",TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
		}
	
		if (returnType.equals("Bad Return Invoice")) {
			qry = qry.replace("(transactionType)", "6");
			qry = qry.replace("(customerNumber)",TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
		}
		 // The document numbers are copied into an array because setSingleChoiceItems takes
		 // String[].
		 final  ArrayList<String> noList = orderService.getAllHeaderDocNos(getActivity(), qry);			
		 final	String[] choiceList = new String[noList.size()];
			for (int i = 0; i < noList.size(); i++) {
				choiceList[i] = noList.get(i);
			}
			if (!noList.isEmpty()) {
				reqNo="";
				// The first document is preselected, so OK without a tap uses it. For example,
				// with list [A, B], reqNo stays A unless B is tapped.
				reqNo=choiceList[0];	
				
				// the first document is preselected
				int         selected = 0;
				 DialogInterface.OnClickListener selectListener=new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							reqNo=choiceList[which];
						}
					};
					builder.setSingleChoiceItems(choiceList, selected,selectListener);
					builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(!noList.isEmpty()){
								// Delete does not open InvoiceActivity. It opens the confirmation
								// dialog, which calls deleteDocNo.
								if(invoiceType.equals("Delete")){
									showDialog(DELETE_INVOICE);
								}
								
							}else{
								reqNo="NoDoc";
							}
							Intent intent=new Intent(getActivity().getApplicationContext(),InvoiceActivity.class);
							int checkedId=rbgOptions.getCheckedRadioButtonId();
							// invoiceType is derived again from the radio group, so the later
							// check uses the button actually selected.
							switch (checkedId) {
							case R.id.rbCreate:
								invoiceType = "New";
								reqNo="";
								
								break;
							case R.id.rbModify:
							
								invoiceType = "Modify";
								break;
							case  R.id.rbDelete:
								invoiceType = "Delete";
								break;
							default:
								break;
							}
							if(reqNo.equals("NoDoc")){
								Toast.makeText(getActivity(),getString(R.string.msg_no_doc),Toast.LENGTH_SHORT).show();
								
							}else{
								// Only Modify reaches InvoiceActivity here, carrying the chosen
								// docNo.
								if(!invoiceType.equals("Delete")){
									intent.putExtra("returnType",returnType);
									intent.putExtra("docNo",reqNo);
									intent.putExtra("invoiceType",invoiceType);
									startActivity(intent);
								}
								
							}
							
						}
					});
					builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling the list marks reqNo as "NoDoc" so no document stays
							// selected.
							reqNo="NoDoc";
							
						}
					});
					alert = builder.create();
					alert.show();
			} else {
				// When there are no documents, no dialog is built, and alert stays null as the
				// return value.
				reqNo="NoDoc";
				Toast.makeText(getActivity(),getString(R.string.msg_no_doc),Toast.LENGTH_SHORT).show();
			}		
			return alert;
		}
		
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dialog this fragment is told was dismissed is also cancelled.
		dialog.cancel();
	}
	
}
