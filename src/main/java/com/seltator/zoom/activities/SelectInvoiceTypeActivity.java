/*
 * Lets the user choose how to start an invoice for the current customer: create a new one, or
 * copy, modify or delete an existing one. Create launches InvoiceActivity at once, while the other
 * choices open dialog 0, which lists the customer's document numbers from a query with transaction
 * type 4. The picked number lives in the shared field reqNo, which the list dialog, its OK handler
 * and the delete confirmation dialog read in turn. Deleting adds each detail line's quantity back
 * to fresh stock, passes the header's net amount to the visit update, then deletes the header.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;

import java.util.ArrayList;
import java.util.List;

public class SelectInvoiceTypeActivity extends MainActivity implements OnDismissListener {

	private TextView tvName;
	private TextView tvPayType;

	private RadioGroup rgbInvoiceType;
	private Button btnOk;
	private Button btnCancel;

	/**
	 * Document number picked in the list dialog: empty for a new invoice, and "NoDoc" when the
	 * list is empty or the user cancels.
	 */
	private String reqNo = "";

	String returnType = "";
	String invoiceType = "";

	private Utility utility = new Utility();

	/**
	 * Id of the delete confirmation dialog; onCreateDialog builds the document list for any other
	 * id, such as the 0 passed by the OK button.
	 */
	private static final int DELETE_INVOICE = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends any uncaught exception on this thread to the app's own handler from the start of
		// the screen's life.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_select_invoice_type);
		Utility.writeAppLog("SelectInvoiceType : Start");
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_invoice_options));

		try {
			findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getApplicationContext(),
							HelpActivity.class);
					intent.putExtra("screenName", "invoice options");
					intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle))
							.getText());

					startActivity(intent);

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

		tvName = (TextView) findViewById(R.id.tvCustomerName);
		tvName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + " - " + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);

		tvPayType = (TextView) findViewById(R.id.tvPayType);
		// The customer's payment type code must be numeric text, or parseInt throws and onCreate
		// fails before the buttons are wired.
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
		rgbInvoiceType = (RadioGroup) findViewById(R.id.rbgInvoiceType);

		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		// Cancel is hidden, so its finish listener below only runs if the button is made visible
		// elsewhere.
		btnCancel.setVisibility(Button.GONE);

		returnType = "New";

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),InvoiceActivity.class);
				// With no radio button checked this is -1, which matches no case, so OK does
				// nothing.
				int checkBoxId = rgbInvoiceType.getCheckedRadioButtonId();

				switch(checkBoxId) {

					case R.id.rbCreate: {

						returnType = "New";
						invoiceType = "New";
						reqNo = "";

						intent.putExtra("returnType", "New");
						intent.putExtra("invoiceType", invoiceType);
						startActivity(intent);

						break;
					}


					case R.id.rbCopyFrmLast: {

						// invoiceType is set after the dialog is shown, but it is only read when
						// that dialog's OK button is tapped later, so the order does no harm.
						showDialog(0);
						invoiceType = "Copy";
						break;
					}

					case R.id.rbModify: {

						showDialog(0);

						invoiceType = "Modify";

						break;
					}

					case R.id.rbDelete: {
						showDialog(0);
						invoiceType = "Delete";
						break;
					}
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		// Keeps invoiceType in step with the selection as soon as it changes, before OK is
		// pressed.
		rgbInvoiceType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch(checkedId) {

					case R.id.rbCreate: {

						invoiceType = "New";
						reqNo = "";
						break;
					}

					case R.id.rbCopyFrmLast: {
						invoiceType = "Copy";
						break;
					}

					case R.id.rbModify: {
						invoiceType = "Modify";
						break;
					}

					case R.id.rbDelete: {

						invoiceType = "Delete";
						break;
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("SelectInvoiceType : End");
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog alertDialog;
		if (id == DELETE_INVOICE) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			String del_invoice = getString(R.string.msg_delete_invoice);
			// Puts the chosen document number into the message wherever the "(invoice)"
			// placeholder appears.
			del_invoice = del_invoice.replace("(invoice)", reqNo);
			builder.setMessage(del_invoice)
					.setTitle(getString(R.string.title_del_inv))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							deleteDocNo(reqNo);
                            // Removing rather than dismissing makes the next showDialog call
                            // rebuild the dialog, so its message shows the current reqNo instead
                            // of a cached one.
                            removeDialog(DELETE_INVOICE);
						}
					})
					.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

                            removeDialog(DELETE_INVOICE);
						}
					});
			alertDialog = builder.create();
		} else {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title_select_doc));
			builder.setCancelable(false);

			OrderService service = new OrderService();
			String query = getString(R.string.query_get_outOrderInvoice);
			// Fills the query placeholders with the current customer's number and transaction type
			// 4 before fetching the header document numbers.
			query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)
					.replace("(transactionType)","4");
			final ArrayList<String> noList = service.getAllHeaderDocNos(this,query);
			// setSingleChoiceItems needs an array, so the list is copied into one of the same
			// length.
			final String[] choiceList = new String[noList.size()];
			for (int i = 0; i < noList.size(); i++) {

				choiceList[i] = noList.get(i);
			}

			int selected = 0;

			if (noList.isEmpty() == false) {

				reqNo = "";
				// Preselects the first document so reqNo already holds a valid number if the user
				// taps OK without touching the list.
				reqNo = choiceList[selected];
				builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						reqNo = choiceList[which];
					}
				});
				builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						if (choiceList.length > 0) {

							if (invoiceType.equals("Delete")) {
								// For delete, only the confirmation dialog is opened; the check
								// further down keeps InvoiceActivity from starting in this case.
								showDialog(DELETE_INVOICE);
							}
							Intent intent = new Intent(getApplicationContext(),InvoiceActivity.class);
							int checkBoxId = rgbInvoiceType
									.getCheckedRadioButtonId();

							// Recomputes invoiceType from whichever radio button is checked when
							// OK is tapped.
							switch(checkBoxId) {

								case R.id.rbCreate: {

									returnType = "New";
									invoiceType = "New";
									reqNo = "";
									break;

								}
								case R.id.rbCopyFrmLast: {
									invoiceType = "Copy";
									break;

								}
								case R.id.rbModify: {
									invoiceType = "Modify";
									break;

								}
								case R.id.rbDelete: {

									invoiceType = "Delete";
									break;
								}
							}

							// "NoDoc" marks that no document was chosen, so a toast asks for one
							// instead of opening the invoice.
							if (reqNo.compareTo("NoDoc") == 0) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.msg_select_docNO), Toast.LENGTH_SHORT)
										.show();
							} else {
								if (!invoiceType.equals("Delete")) {
									intent.putExtra("returnType", "New");
									intent.putExtra("docNo", reqNo);
									intent.putExtra("invoiceType", invoiceType);
									startActivity(intent);
								}
							}
						} else {
							reqNo = "NoDoc";
							Toast.makeText(getApplicationContext(),
									getString(R.string.msg_no_doc), Toast.LENGTH_SHORT)
									.show();
						}

						// Dropping the cached dialog makes the next open query the document list
						// again, so new or deleted documents show up.
						removeDialog(0);
					}
				});

				builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						reqNo = "NoDoc";
						removeDialog(0);
					}
				});

				alertDialog = builder.create();
			} else {

				// With no documents the toast explains why, and null is returned instead of a
				// dialog.
				reqNo = "NoDoc";
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_no_doc), Toast.LENGTH_SHORT)
						.show();
				alertDialog = null;
			}
		}

		return alertDialog;
	}

	/**
	 * Restores van fresh stock for every detail line of the document, updates the customer visit
	 * with the header's net amount, then deletes the header and shows a toast only if at least one
	 * row was removed.
	 */
	protected void deleteDocNo(String reqNo)
	{
		OrderService orderService = new OrderService();
		ItemPromotionService promoService = new ItemPromotionService();
		String salesQtyQuery = getString(R.string.query_get_saleQty_header);
		salesQtyQuery = salesQtyQuery.replace("(docNo)", reqNo);
		List<Object> itemList = orderService.getInvoiceDetails(salesQtyQuery);
		for (Object temp : itemList) {

			OutOrderOrInvoiceDetailDO tempNumberQtyPair = (OutOrderOrInvoiceDetailDO) temp;
			String groupCode = tempNumberQtyPair.groupCode;
			int oldStock = Integer.parseInt(promoService.getFreshStockInfoByGroupCode(groupCode));
			// Sold units go back into stock: for example qty 3 with 12 units per item and an old
			// stock of 40 gives 3 * 12 + 40 = 76.
			int total = (Integer.parseInt(tempNumberQtyPair.qty) * Integer.parseInt(tempNumberQtyPair.unitesPerItem)) + oldStock;
			InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
			internalStockInfoDO.groupCode = groupCode;
			internalStockInfoDO.VANFreshStock = String.valueOf(total);
			promoService.updateFreshStockInfoByGroupCode(getApplicationContext(), groupCode, internalStockInfoDO);
		}

		// A missing header or an unparsable visit number or amount is only printed, so the delete
		// below still runs.
		try{
			OutOrderOrInvoiceHeaderDO orderOrInvoiceHeaderDO = orderService.getOutOrderOrInvoiceHeader(reqNo);
			Utility utility = new Utility();
			utility.updateCustomerVisitNetAmt(orderOrInvoiceHeaderDO.customerNumber, Integer.parseInt(orderOrInvoiceHeaderDO.visitNumber), Double.parseDouble(orderOrInvoiceHeaderDO.netAmount), false);
		}catch (Exception e){
			e.printStackTrace();
		}

		// deleteOutInvoiceHeader returns a count; at zero no message is shown.
		if (orderService.deleteOutInvoiceHeader(reqNo) > 0) {

			Toast.makeText(
					getApplicationContext(),
					getString(R.string.msg_inv_delete_success, reqNo),
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// Any dialog this listener is given is cancelled when it is dismissed.
		dialog.cancel();
	}

	public class NumberQtyPair {

		String itemNo;
		int totalQty;

	}
}
