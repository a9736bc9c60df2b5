/*
 * Screen that lets the user create, modify or delete a good or bad return invoice for the current
 * customer, with the "returnType" intent extra choosing the good or bad branch throughout. OK with
 * Create opens InvoiceActivity at once; Modify and Delete open dialog 0, which lists the
 * customer's existing document numbers for that return type and keeps the chosen one in reqNo.
 * Modify then forwards that number to InvoiceActivity. Delete opens confirmation dialog
 * DELETE_INVOICE, whose Yes runs deleteDocNo to reverse stock, adjust the visit net amount and
 * delete the header. The listeners share reqNo and invoiceType, and reqNo holds "NoDoc" when no
 * document was found or the chooser was cancelled.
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

public class SelectReturnInvoiceTypeActivity extends MainActivity implements OnDismissListener {

	/**
	 * Dialog id for the delete confirmation; every other id passed to showDialog builds the
	 * document chooser.
	 */
	private static final int DELETE_INVOICE = 99;
	Button btnOk, btnCancel;
	RadioGroup rbgOptions;
	TextView tvCustName, tvPayType;
	/**
	 * Document number picked in dialog 0, "" for a new invoice, or "NoDoc" when none was chosen.
	 */
	private String reqNo = "";
	String returnType = "";
	String invoiceType = "";
	Utility utility = new Utility();
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default handler for uncaught exceptions on every thread, not just this
		// screen's.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				SelectReturnInvoiceTypeActivity.this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_select_return_invoice_type);

		Utility.writeAppLog("SelectReturnInvoiceType : Start");

		returnType = getIntent().getStringExtra("returnType");

		rbgOptions = (RadioGroup) findViewById(R.id.rbgInvoiceType);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.GONE);
		btnOk = (Button) findViewById(R.id.btnOk);

		tvTitle = (TextView) findViewById(R.id.tvTitle);

		// Any returnType other than "Bad Return Invoice" gets the good-return title.
		if (returnType.equals("Bad Return Invoice"))
			tvTitle.setText(getString(R.string.title_bad_return_invoice) + " "
					+ getString(R.string.title_options));
		else
			tvTitle.setText(getString(R.string.title_good_return_invoice) + " "
					+ getString(R.string.title_options));

		try {
			/** Implemented the Help button dynamically */
			View btnHelp = findViewById(R.id.btnHelp);
			btnHelp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							HelpActivity.class);
					intent.putExtra("screenName", "return invoice options");
					// Passes the title currently shown, so help reflects the good or bad variant.
					intent.putExtra("title",
							((TextView) findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		tvCustName = (TextView) findViewById(R.id.tvCustomerName);
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber
				+ " - "
				+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		tvPayType = (TextView) findViewById(R.id.tvPayType);

		// The customer's pay type string is parsed as an int, so a non-numeric value throws here.
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer
				.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

		btnOk.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				Intent i = new Intent(getApplicationContext(),
						InvoiceActivity.class);

				// With no radio button checked the id matches no case and nothing starts.
				switch (rbgOptions.getCheckedRadioButtonId()) {
				case R.id.rbCreate:
					invoiceType = "New";
					reqNo = "";
					i.putExtra("returnType", returnType);
					i.putExtra("invoiceType", invoiceType);
					startActivity(i);
					break;
				// invoiceType is set after showDialog, but the chooser's buttons read it only
				// later when pressed; the check listener also sets it on selection.
				case R.id.rbModify:
					showDialog(0);
					invoiceType = "Modify";
					break;
				case R.id.rbDelete:
					showDialog(0);
					invoiceType = "Delete";
					break;
				}
				// Dialog 0 sets reqNo to "NoDoc" when it finds no documents, so this check right
				// after showDialog reports that at once; Create resets reqNo and never triggers
				// it.
				if (reqNo.equals("NoDoc"))
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_select_docNO),
							Toast.LENGTH_SHORT).show();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});

		rbgOptions.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rbGroup, int checkedId) {
				switch (checkedId) {
				case R.id.rbCreate:
					// Clears any document number or "NoDoc" left from an earlier chooser so it
					// does not leak into a new invoice.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Utility.writeAppLog("SelectReturnInvoiceType : End");
	}

	/***
	 * Deletes the invoice and reverses its stock updates
	 */
	protected void deleteDocNo(String docNo) {
		OrderService orderService = new OrderService();
		ItemPromotionService promoService = new ItemPromotionService();

		// The query template carries a "(docNo)" placeholder that is replaced with the document
		// number.
		String _SelectInvDetQry = getString(R.string.query_get_saleQty_header);
		_SelectInvDetQry = _SelectInvDetQry.replace("(docNo)", docNo);

		/** Retrieve Sale details of the specific invoice */
		ArrayList<Object> _arrInvDet = orderService
				.getInvoiceDetails(_SelectInvDetQry);

		/** Fetch return Updating quantities for Good and bad Return */
		for (Object detailsDO : _arrInvDet) {
			// Reset for each detail line so every line's totals start from the stored stock, not
			// from the previous line.
			int totalStl = 0, totalDamage = 0;
			OutOrderOrInvoiceDetailDO objInvDet = (OutOrderOrInvoiceDetailDO) detailsDO;

			String groupCode = objInvDet.groupCode;
			String itemNumber = objInvDet.itemNumber;

			/** updating good return stock */
			if (returnType.equals("Good Return Invoice")) {

				// Fresh stock is read as a decimal ("51.0").
				int oldStock = (int) Double
						.parseDouble(promoService
								.getFreshStockInfoByGroupCode(groupCode));

				// Removes what the return added: for example, stock "51.0" gives 51, and qty 2
				// with 12 units per item gives 51 - 24 = 27.
				int total = oldStock
						- (Integer.parseInt(objInvDet.qty) * Integer
								.parseInt(objInvDet.unitesPerItem));

				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.groupCode = groupCode;
				internalStockInfoDO.VANFreshStock = String.valueOf(total);
				promoService.updateFreshStockInfoByGroupCode(
						getApplicationContext(), groupCode,
						internalStockInfoDO);
			}

			/** updating bad return stock */
			if (returnType.equals("Bad Return Invoice")) {

				// Unlike fresh stock, damage and stale stock are parsed as whole numbers, so a
				// decimal string throws; the loop has no try, so an exception leaves earlier lines
				// already updated and the header not deleted.
				int oldDamage = Integer.parseInt(promoService
						.getDamageStockInfoByGroupCode(groupCode));
				int oldStl = Integer.parseInt(promoService
						.getStlStockInfoByGroupCode(groupCode));

				// Subtype "6" (damaged) reverses damage stock and "5" (stale) reverses stale stock,
				// as the invoice booked them. Any other subtype writes both back unchanged.
				if (objInvDet.transactionSubType.equals("6")) {

					// For example, damage 30, qty 1 and 6 units per item gives 24, while stale
					// stays as stored.
					totalDamage = oldDamage
							- (Integer.parseInt(objInvDet.qty) * Integer
									.parseInt(objInvDet.unitesPerItem));
					totalStl = oldStl;
				} else if (objInvDet.transactionSubType.equals("5")) {

					totalDamage = oldDamage;
					totalStl = oldStl
							- (Integer.parseInt(objInvDet.qty) * Integer
									.parseInt(objInvDet.unitesPerItem));
				} else {
					totalDamage = oldDamage;
					totalStl = oldStl;
				}

				InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
				internalStockInfoDO.groupCode = groupCode;
				internalStockInfoDO.VanDamageStock = String.valueOf(totalDamage);
				internalStockInfoDO.VanStaleStock = String.valueOf(totalStl);
				// Passes the item number and both totals directly; for subtypes 5 and 6 only one
				// total differs from the stored value.
				promoService.updateBadStockInfoByGroupCode(
						getApplicationContext(), itemNumber, groupCode,
						String.valueOf(totalDamage), String.valueOf(totalStl));
			}
		}

		// A missing header or unparsable visit number or amount is printed and skipped, and
		// deletion of the header still goes ahead.
		try {
			OutOrderOrInvoiceHeaderDO header = orderService
					.getOutOrderOrInvoiceHeader(docNo);

			Utility utility = new Utility();
			utility.updateCustomerVisitNetAmt(header.customerNumber,
					Integer.parseInt(header.visitNumber),
					Double.parseDouble(header.netAmount), true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		/** Deleting header details of the specific invoice */
		long temp = orderService.deleteOutInvoiceHeader(docNo);

		// Success is reported only when the delete affected a row; otherwise no message is shown.
		if (temp > 0)
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.msg_inv_delete_success, docNo),
					Toast.LENGTH_SHORT)
					.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		// reqNo must already hold the chosen document before showDialog(DELETE_INVOICE), since its
		// number is put into the message here.
		if (id == DELETE_INVOICE) {
			String del_invoice = getString(R.string.msg_delete_invoice);
			del_invoice = del_invoice.replace("(invoice)", reqNo);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(del_invoice)
					.setTitle(getString(R.string.title_del_inv))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									deleteDocNo(reqNo);
									// Removing the dialog makes the next confirmation be rebuilt
									// with the then-current reqNo.
									removeDialog(DELETE_INVOICE);
								}
							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									removeDialog(DELETE_INVOICE);
								}
							});
			dialog = builder.create();
		} else {
			// Document chooser; its list is queried when the dialog is built.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.title_select_doc));
			builder.setCancelable(false);

			OrderService service = new OrderService();

			String query = getString(R.string.query_get_outOrderInvoice);

			// Transaction type "5" selects good-return documents and "6" bad-return ones, both
			// limited to the current customer.
			if (returnType.equals("Good Return Invoice")) {
				query = query.replace("(transactionType)", "5");
				query = query.replace("(customerNumber)",
						TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			}
			if (returnType.equals("Bad Return Invoice")) {
				query = query.replace("(transactionType)", "6");
				query = query.replace("(customerNumber)",
						TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			}
			/** function to fetch the query and to retrive docNo list */
			final ArrayList<String> noList = service.getAllHeaderDocNos(this,
					query);

			final String[] choiceList = new String[noList.size()];

			for (int i = 0; i < noList.size(); i++) {
				choiceList[i] = noList.get(i);
			}
			// Preselects the first document so pressing OK without touching the list uses it.
			if (!noList.isEmpty()) {
				reqNo = "";
				reqNo = choiceList[0];
				int selected = 0;
				builder.setSingleChoiceItems(choiceList, selected,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int item) {
								reqNo = choiceList[item];
							}
						});
				builder.setPositiveButton(getString(R.string.btn_general_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								/** if present, asks to delete the doc no */
								if (!noList.isEmpty()) {
									if (invoiceType.equals("Delete")) {
										// Delete goes through the confirmation dialog and does not
										// open InvoiceActivity.
										showDialog(DELETE_INVOICE);
									}
								} else {
									reqNo = "NoDoc";
								}

								Intent i = new Intent(getApplicationContext(),
										InvoiceActivity.class);

								// Re-reads the radio button at press time, so a selection changed
								// while the chooser was open still wins; Create clears reqNo.
								switch (rbgOptions.getCheckedRadioButtonId()) {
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

								if (reqNo.equals("NoDoc"))
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.msg_no_doc),
											Toast.LENGTH_SHORT).show();
								else if (!invoiceType.equals("Delete")) {
									i.putExtra("returnType", returnType);
									i.putExtra("docNo", reqNo);
									i.putExtra("invoiceType", invoiceType);
									startActivity(i);
								}
								// Removing dialog 0 makes the next showDialog(0) run the query
								// again instead of reusing a stale list.
								removeDialog(0);
							}
						});
				builder.setNegativeButton(
						getString(R.string.btn_general_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Marks the chooser as cancelled so OK on the main screen reports
								// that no document was selected.
								reqNo = "NoDoc";
								removeDialog(0);
							}
						});
				dialog = builder.create();
			} else {
				// Returning null means showDialog shows nothing; the toast is the only feedback.
				reqNo = "NoDoc";
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_no_doc), Toast.LENGTH_SHORT)
						.show();
				dialog = null;
			}
		}
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancels the dialog that was dismissed, for any dialog this listener is attached to.
		dialog.cancel();
	}
}
