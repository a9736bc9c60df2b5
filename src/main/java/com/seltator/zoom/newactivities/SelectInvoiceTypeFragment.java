/*
 * Lets the user start a new invoice or copy, modify or delete one of the current customer's
 * existing invoices, with the customer's number, name and payment-type description shown on top.
 * Create starts InvoiceActivity at once. The other choices open a single-choice dialog of document
 * numbers, loaded with the customer number and transaction type "4". The dialog's OK either starts
 * InvoiceActivity with docNo and invoiceType, or, for Delete, opens a Yes/No confirmation whose
 * Yes calls deleteDocNo. The fields reqNo and invoiceType carry the chosen document and action
 * across these separate callbacks.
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
import java.util.List;

public class SelectInvoiceTypeFragment extends Fragment implements
		DialogInterface.OnDismissListener {
	/**
	 * Passing this id to showDialog builds the delete confirmation; any other id builds the
	 * document list.
	 */
	private static final int DELETE_INVOICE = 99;
	private RadioGroup rgbInvoiceType;
	private TextView tvName, tvPayType;
	private Button btnOk, btnCancel;
	/**
	 * Holds the chosen document number. "NoDoc" marks an empty list or a cancelled choice, and
	 * Create clears it to empty.
	 */
	private String reqNo = "";
	/**
	 * Every place that sets this uses "New", and the intents send the literal "New" rather than
	 * reading this field.
	 */
	String returnType = "";
	String invoiceType = "";
	private Utility utility = new Utility();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_select_invoice_type,
				container, false);
		Utility.writeAppLog("SelectInvoiceType : Start");

		tvName = (TextView) v.findViewById(R.id.tvCustomerName);
		tvName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber
						+ " - "
						+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		
		tvPayType = (TextView) v.findViewById(R.id.tvPayType);
		// PayMentType must be numeric: Integer.parseInt throws here otherwise, and the view is
		// never returned.
		tvPayType
		.setText(utility.getDescriptionFromTypeCode(
				Integer.parseInt(TransactionalDO.getInstance()
								.getCurreCustomerDO().PayMentType), 13));
		

		rgbInvoiceType = (RadioGroup) v.findViewById(R.id.rbgInvoiceType);
		btnOk = (Button) v.findViewById(R.id.btnOk);
		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		// Cancel is hidden, and its click listener below does nothing.
		btnCancel.setVisibility(View.GONE);

		returnType = "New";

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), InvoiceActivity.class);

				int checkedId = rgbInvoiceType.getCheckedRadioButtonId();
				// With no button checked the id is -1, so the default case ignores the click.
				switch (checkedId) {
				case R.id.rbCreate:
					returnType = "New";
					invoiceType = "New";
					reqNo = "";
					intent.putExtra("returnType", "New");
					intent.putExtra("invoiceType", invoiceType);
					startActivity(intent);
					break;

				case R.id.rbCopyFrmLast:
					// invoiceType is assigned after the dialog opens, but the checked-change
					// listener has already set it. The dialog's OK handler also reads the checked
					// button again before using it.
					showDialog(0);
					invoiceType = "Copy";
					break;

				case R.id.rbModify:
					showDialog(0);
					invoiceType = "Modify";
					break;

				case R.id.rbDelete:
					showDialog(0);
					invoiceType = "Delete";
					break;

				default:
					break;
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Keeps invoiceType in step with the checked button, so it is set before OK is pressed.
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
		Utility.writeAppLog("SelectInvoiceType : End");
	}

	/**
	 * Shows and returns the built dialog. It returns null when the customer has no documents, in
	 * which case only a toast is shown and reqNo becomes "NoDoc".
	 */
	protected Dialog showDialog(int id) {
		Dialog dialog = null;
		if (id == DELETE_INVOICE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String del_invoice = getString(R.string.msg_delete_invoice);
			// The message resource holds the literal "(invoice)", which is replaced by the chosen
			// document number.
			del_invoice = del_invoice.replace("(invoice)", reqNo);
			builder.setMessage(del_invoice)
					.setTitle(getString(R.string.title_del_inv))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									deleteDocNo(reqNo);
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
			dialog = builder.create();

		} else {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.title_select_doc));
		builder.setCancelable(false);
		
		OrderService service = new OrderService();
		String query = getString(R.string.query_get_outOrderInvoice);
		// Placeholders in the query resource are swapped by plain text replacement, so the
		// customer number goes into the query as it stands.
		query = query.replace("(customerNumber)", TransactionalDO
				.getInstance().getCurreCustomerDO().CustomerNumber)
				.replace("(transactionType)", "4"); 

		final ArrayList<String> noList = service.getAllHeaderDocNos(getActivity(), query);
		final String[] choiceList = new String[noList.size()];

		for (int i = 0; i < noList.size(); i++)
			choiceList[i] = noList.get(i);

		if (!noList.isEmpty()) {
			reqNo = "";
			// Item 0 is preselected, so pressing OK without tapping an item uses the first
			// document number.
			reqNo = choiceList[0];
			int selected = 0;
			builder.setSingleChoiceItems(choiceList, selected,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							reqNo = choiceList[which];
						}
					});
			builder.setPositiveButton(getString(R.string.btn_general_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (choiceList.length > 0) {
								if (invoiceType.equals("Delete")) {
									// For Delete this opens the confirmation and then falls
									// through the rest of the handler. The later invoiceType check
									// keeps InvoiceActivity from starting for Delete.
									showDialog(DELETE_INVOICE);
								}
								Intent intent = new Intent(getActivity()
										.getApplicationContext(),
										InvoiceActivity.class);

								// The radio button is read again here, so the action follows the
								// current checked state, not the value from when the dialog
								// opened.
								int checkedId = rgbInvoiceType
										.getCheckedRadioButtonId();
								switch (checkedId) {
								case R.id.rbCreate:
									returnType = "New";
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

								default:
									break;
								}

								// This guards against the "NoDoc" marker being sent on as a
								// document number.
								if (reqNo.compareTo("NoDoc") == 0) {
									Toast.makeText(
											getActivity()
													.getApplicationContext(),
											getString(R.string.msg_select_docNO),
											Toast.LENGTH_SHORT).show();

								} else {
									if (!invoiceType.equals("Delete")) {
										intent.putExtra("returnType", "New");
										intent.putExtra("docNo", reqNo);
										intent.putExtra("invoiceType",
												invoiceType);
										startActivity(intent);
									}
								}
							} else {
								reqNo = "NoDoc";
								Toast.makeText(
										getActivity().getApplicationContext(),
										getString(R.string.msg_no_doc),
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			builder.setNegativeButton(getString(R.string.btn_general_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling marks no selection, so a later OK path sees "NoDoc"
							// unless an item is picked again.
							reqNo = "NoDoc";
						}
					});

			dialog = builder.create();
		} else {
			reqNo = "NoDoc";
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();

		}
		}
		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Works in a fixed order: return each detail line's units to fresh stock, update the visit net
	 * amount, then delete the header. A parse failure in the stock loop throws before the header
	 * is deleted. Failures in the visit update are caught and printed, so deletion still goes
	 * ahead.
	 */
	protected void deleteDocNo(String reqNo) {
		OrderService orderService = new OrderService();
		ItemPromotionService promoService = new ItemPromotionService();

		String salesQtyQuery = getString(R.string.query_get_saleQty_header);
		salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);

		List<?> list = orderService.getInvoiceDetails(salesQtyQuery);
		for (Object object : list) {
			OutOrderOrInvoiceDetailDO temp = (OutOrderOrInvoiceDetailDO) object;
			String groupCode = temp.groupCode;

			// Stock is returned in single units, e.g. 10 in stock + 3 qty × 12 units per item =
			// 46. A non-numeric value throws here and ends the method before the header is
			// deleted. The stock comes back in decimal form ("10.0").
			int oldStock = (int) Double.parseDouble(promoService
					.getFreshStockInfoByGroupCode(groupCode));
			// qty and unitesPerItem must both be integer strings, or Integer.parseInt throws.
			int total = oldStock
					+ (Integer.parseInt(temp.qty) * Integer
							.parseInt(temp.unitesPerItem));

			InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
			internalStockInfoDO.groupCode = groupCode;
			internalStockInfoDO.VANFreshStock = String.valueOf(total);

			// The new total replaces the group's fresh-stock value instead of being added to it.
			promoService.updateFreshStockInfoByGroupCode(getActivity()
					.getApplicationContext(), groupCode, internalStockInfoDO);
		}
		
		//Update Order Total
		try {
			OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
			Utility utility = new Utility();
			// The header's visitNumber and netAmount are parsed here. A null header or a bad
			// number lands in the catch below.
			utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), 
					Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The success toast appears only for a positive result. Zero or a negative result gives no
		// message.
		long isDeleted = orderService.deleteOutInvoiceHeader(reqNo);
		if (isDeleted > 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.msg_inv_delete_success, reqNo),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancelling the dialog that is being dismissed also fires its cancel listener, if one is
		// registered.
		dialog.cancel();
	}
}
