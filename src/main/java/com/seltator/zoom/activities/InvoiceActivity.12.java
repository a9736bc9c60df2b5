package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

	private String returnType = "";
	private ArrayList<String> itemNumberList;
	private ArrayList<Object> allItemsList;
	private ArrayList<Object> fullBoxDetailsList;
	private String docNo = "";
	private OrderService orderService;
	private ArrayList<Object> promoList;
	private Utility utility = new Utility();
	private String toEmailIds, mobileNumbers;
	boolean showEmailDialog, showSMSDialog;

	/**
	 * Reloads the quantities, amounts, box split and promotions already saved under docNo for one
	 * item. It writes them into that item's entry in allItemsList. It does nothing when the item
	 * is not in itemNumberList.
	 */
	public void addBadReturn(String itemNumber, String itemCatCode,
			String itemSubCode) {
		try {
			String query = "SELECT DISTINCT itm_mst.ItemNumber as itemNumber, "
					+ "itm_mst.ItemDescription as itemDescription, itm_mst.Price as price,  "
					+ "itm_mst.ItemDescription AS qty, itm_mst.ItemTaxNumber as itemTaxNumber,"
					+ "itm_mst.CategoryCode as CategoryCode, itm_mst.SubCategoryCode as subCategoryCode,"
					+ "itm_mst.UnitOfMeasure as unitOfMeasure   FROM (SELECT ItemMaster.ItemNumber,ItemMaster.ItemDescription,ItemMaster.ITemAvailableForAll,ItemMaster.ItemTaxNumber,ItemMaster.CategoryCode,ItemMaster.SubCategoryCode,ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure, coalesce(ItemPriceLIst.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END) Price ,ItemMaster.ITemAvailableForAll,ItemPriceLIst.pricelistnumber FROM ItemMaster"
					+ " left outer join ItemPriceLIst on ItemMaster.ItemNumber = ItemPriceLIst.ItemNumber and ItemPriceLIst.PriceListNumber='(priceListNumber)' and strftime('%s',ItemPriceLIst.Eff_Start_Date) <= strftime('%s',DateTime('now'))"
					+ " AND strftime('%s',ItemPriceLIst.Eff_End_Date) >= strftime('%s',DateTime('now')) )itm_mst"
					+ " left JOIN ItemBoxDetail ON itm_mst.ItemNumber = ItemBoxDetail.ItemNumber"
					+ " WHERE"
					+ " ( itm_mst.ItemNumber IN(SELECT ItemGroupItem.ItemNumber FROM ItemGroupItem WHERE"
					+ " (ItemGroupItem.ItemGroupNumber IN ('(ItemGroupNoList)')))OR"
					+ " (itm_mst.ITemAvailableForAll = 1) )"
					+ " and itm_mst.CategoryCode='(categoryCode)' and itm_mst.SubCategoryCode='(subCategoryCode)'"
					+ "ORDER BY itm_mst.ItemNumber, ItemBoxDetail.BoxNumber";
			String resultItemPriceListno = getItemPriceListNo();
			query = query.replace("(priceListNumber)", resultItemPriceListno);
			query = query.replace("(ItemGroupNoList)", Global.getInstance()
					.getItemGroupNoList());
			query = query.replace("(categoryCode)", itemCatCode);
			query.replace("(subCategoryCode)", itemSubCode);

			// fullBoxDetailsList is the same list object as allItemsList. The lookup by
			// itemNumberList.indexOf only holds while itemNumberList and allItemsList stay in the
			// same order.
			fullBoxDetailsList = allItemsList;

			if (itemNumberList.contains(itemNumber)) {

				BadFullBoxDetail tempGdDetail = (BadFullBoxDetail) fullBoxDetailsList
						.get(itemNumberList.indexOf(itemNumber));

				// Quantity and amounts already saved for transaction subtype 5
				query = "select * from OutOrderOrInvoiceDetail where ItemNumber="
						+ DatabaseUtils.sqlEscapeString(tempGdDetail.unloadBadProductDO.itemNumber)
						+ " and DocNumber=" + DatabaseUtils.sqlEscapeString(docNo)
						+ " and TransactionSubtype='5'";
				OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = orderService
						.getSalesQty(query);
				// A qty of "-1" is treated as no saved row, so the detail keeps its current
				// values.
				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempGdDetail.totalStlQty = outOrderOrInvoiceDetailDO.qty;
					tempGdDetail.oldStlQty = Double
							.parseDouble(outOrderOrInvoiceDetailDO.qty);
					tempGdDetail.grsAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempGdDetail.taxAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempGdDetail.netAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
				}

				// Quantity and amounts already saved for transaction subtype 6
				query = "select * from OutOrderOrInvoiceDetail where ItemNumber="
						+ DatabaseUtils.sqlEscapeString(tempGdDetail.unloadBadProductDO.itemNumber)
						+ " and DocNumber=" + DatabaseUtils.sqlEscapeString(docNo)
						+ " and TransactionSubtype='6'";
				outOrderOrInvoiceDetailDO = orderService.getSalesQty(query);
				if (!outOrderOrInvoiceDetailDO.qty.equals("-1")) {
					tempGdDetail.totalDQty = outOrderOrInvoiceDetailDO.qty;
					tempGdDetail.oldDQty =
					Double.parseDouble(outOrderOrInvoiceDetailDO.qty);
					// When rows exist for both subtypes, the gross, tax and net amounts from the
					// subtype 6 row replace those just set from subtype 5.
					tempGdDetail.grsAmt = Double
					 .parseDouble(outOrderOrInvoiceDetailDO.grossAmount);
					tempGdDetail.taxAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.tax);
					tempGdDetail.netAmt = Double
							.parseDouble(outOrderOrInvoiceDetailDO.netAmount);
				}

				// Box-wise quantities saved for this item
				ArrayList<Object> boxList = getItemBoxList(tempGdDetail.unloadBadProductDO.itemNumber);

				// The box list is rebuilt on each call, so repeated calls do not append the same
				// boxes twice.
				tempGdDetail.boxList = new ArrayList<Object>();

				query = "select * from OutOrderOrInvoiceBoxDetail where DocNumber="
						+ DatabaseUtils.sqlEscapeString(docNo)
						+ " and ItemNumber="
						+ DatabaseUtils.sqlEscapeString(tempGdDetail.unloadBadProductDO.itemNumber);
				ArrayList<Object> dataBoxList = orderService
						.getOrderBoxDetail(query);

				double totalSalesBox = 0.0f;
				double totalFreeBox = 0.0f;

				for (Object object : boxList) {
					ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) object;

					for (Object dbOj : dataBoxList) {
						OutOrderOrInvoiceBoxDetailDO boxDO = (OutOrderOrInvoiceBoxDetailDO) dbOj;
						if (boxDO.itemNumber
								.equals(boxDetail.itemBoxDetailDO.itemNumber)
								&& boxDO.boxNumber
										.equals(boxDetail.itemBoxDetailDO.boxNumber)) {
							// Only subtype "5" fills stlQty. Every other subtype counts toward
							// dQty. Unit totals are boxQty times unitsPerBox, so 2 boxes of 12 add
							// 24.
							if (boxDO.transactionSubType.equals("5")) {
								boxDetail.stlQty = boxDO.boxQty;
								totalSalesBox += Double
										.parseDouble(boxDO.boxQty)
										* Integer
												.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
							} else {
								boxDetail.dQty = boxDO.boxQty;
								totalFreeBox += Double.parseDouble(boxDO.boxQty)
										* Integer
												.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
							}
						}
					}
					tempGdDetail.boxList.add(boxDetail);

				}

				// The first box holds the quantity not covered by full boxes
				ItemBoxDetailActivity.BoxDetail box = (ItemBoxDetailActivity.BoxDetail) boxList
						.get(0);

				// Box 0 takes whatever the saved totals leave after the full boxes. For example,
				// totalDQty "30" with two full boxes of 12 units each (24) gives box 0 a dQty of
				// "6.0". Both totals must parse as numbers, and boxList must not be empty.
				// Otherwise the catch below ends the method, and the promo and write-back steps
				// are skipped.
				box.dQty = String
						.valueOf(Double.parseDouble(tempGdDetail.totalDQty)
								- totalFreeBox);
				box.stlQty = String
						.valueOf(Double.parseDouble(tempGdDetail.totalStlQty)
								- totalSalesBox);

				boxList.set(0, box);
				tempGdDetail.boxList.set(0, box);

				// Getting promo discount (if any)
				String query1 = getString(R.string.query_get_promoList);
				// Single quotes are doubled because these values are substituted inside SQL string
				// literals in the resource query.
				query1 = query1.replace("(docNo)", docNo.replace("'", "''"));
				query1 = query1.replace("(itemNumber)",
						tempGdDetail.unloadBadProductDO.itemNumber.replace("'", "''"));
				promoList = orderService.getItemPromoDetail(query1);
				for (Object object : promoList) {
					OutOrderOrInvoicePromotionDetailDO outPromotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) object;
					if (tempGdDetail.unloadBadProductDO.itemNumber
							.compareTo(outPromotionDetailDO.itemNumber) == 0) {
						// Type "5" sets the percent-off for both quantities and type "6" sets the
						// amount-off. If several rows match, the last one read wins.
						if (outPromotionDetailDO.promotionType.equals("5")) {
							tempGdDetail.stlPercentOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
							tempGdDetail.damPercentOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
						} else if (outPromotionDetailDO.promotionType
								.equals("6")) {
							tempGdDetail.stlAmtOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
							tempGdDetail.damAmtOff = Double
									.parseDouble(outPromotionDetailDO.promoAmount);
						}
					}
				}

				// Writes the refreshed detail back over the first entry with the same item number
				// only.
				for (int j = 0; j < allItemsList.size(); j++) {

					BadFullBoxDetail tempDetail = (BadFullBoxDetail) allItemsList
							.get(j);
					if (tempDetail.unloadBadProductDO.itemNumber
							.equals(tempGdDetail.unloadBadProductDO.itemNumber)) {
						allItemsList.set(j, tempGdDetail);

						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int checkFreeItemsDetail(String itemNumber) {
		// Uses a fresh OrderService rather than the field. The result from the service is returned
		// unchanged.
		OrderService orderService = new OrderService();
		int res = orderService.getInvoicDetails(itemNumber, "3", docNo);
		return res;
	}

	/**
	 * Each command gets its own new thread; commands are neither pooled nor ordered.
	 */
	@Override
	public void execute(Runnable command) {
		//Use a plain thread to run the Runnable
		new Thread( command ).start();
	}

	private void startPrintingActivity() {
		Intent intent = new Intent(getApplicationContext(),
				DPPPrinterActivity.class);

		intent.putExtra("OP_TYPE", 1);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		// The request code tells the result handler which printer activity returned. Orientation
		// is locked first so a rotation does not recreate the screen mid-print.
		startActivityForResult(intent, 111);
	}

	private void startFiscalPrintActivity() {

			Intent intent = new Intent(getApplicationContext(),
					FiscalPrintActivity.class);
			intent.putExtra("OP_TYPE", 1);
			intent.putExtra("DOC_NO", docNo);
			Utility.lockCurrentOrientation(this);
			startActivityForResult(intent, 222);

	}

	private void startMaestroPrintActivity() {

		Intent intent = new Intent(getApplicationContext(),
				MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", 4);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		// The Maestro and Bixolon printers both use request code 333, so their results cannot be
		// told apart by code.
		startActivityForResult(intent,333);
	}

	private void startBixolonPrintActivity() {

		Intent intent = new Intent(getApplicationContext(),
				BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", 4);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent,333);
	}

	/**
	 * The alert cannot be dismissed by back. Cancel still creates the invoice task without opening
	 * location settings.
	 */
	private void showGpsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(R.string.gps_alert));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(getString(R.string.gps_alert_msg));
		alertDialog.setPositiveButton(getString(R.string.settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 777);
					}
				});
		alertDialog.setNegativeButton(getString(R.string.btn_general_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						new OutInvoiceTask().execute();
					}
				});
		alertDialog.show();
	}

	private void ValidateEmailAndMobileNumber() {

		String distEmail = new MiscellaneousService().getDistributor(Global
				.getInstance().getAppDO().distributorCode).email;
		String distMobile = new MiscellaneousService().getDistributor(Global
				.getInstance().getAppDO().distributorCode).mobileNumber;

		if (Global.getInstance().getAppSetupDO().enableEmailIntegration) {
			// The literal text "null" is treated the same as a missing value.
			if (distEmail != null && !distEmail.equalsIgnoreCase("null")
					&& distEmail.trim().length() > 0) {
				// The distributor value gets a trailing comma so the customer value can be
				// appended. If no customer value follows, the trailing comma is stripped before
				// sending.
				toEmailIds = distEmail + ",";
			}
		}

		if (Global.getInstance().getAppSetupDO().enableEmailIntegrationToCust) {
			if (TransactionalDO.getInstance().getCurreCustomerDO().EmailID != null
					&& !TransactionalDO.getInstance().getCurreCustomerDO().EmailID
							.equalsIgnoreCase("null")
					&& TransactionalDO.getInstance().getCurreCustomerDO().EmailID
							.trim().length() > 0) {
				toEmailIds += TransactionalDO.getInstance()
						.getCurreCustomerDO().EmailID;
			} else {
				showEmailDialog = true;
			}
		}

		if (Global.getInstance().getAppSetupDO().enableSMSFunctionality) {

			if (distMobile != null && !distMobile.equalsIgnoreCase("null")
					&& distMobile.trim().length() > 0) {
				mobileNumbers = distMobile + ",";
			}
		}
		if (Global.getInstance().getAppSetupDO().enableSMSFunctionalityToCust) {
			if (TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber != null
					&& !TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber
							.equalsIgnoreCase("null")
					&& TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber
							.trim().length() > 0) {
				mobileNumbers += TransactionalDO.getInstance()
						.getCurreCustomerDO().MobileNumber;
			} else {
				showSMSDialog = true;
			}
		}
		// The email dialog is shown before the SMS dialog, and each dialog's dismiss handler
		// continues the chain.
		if (showEmailDialog) {
			ShowEnterEmailIdDialog();
		} else if (showSMSDialog) {
			ShowEnterMobileDialog();
		} else if (toEmailIds.length() > 0) {
			if (toEmailIds.substring(toEmailIds.length() - 1)
					.equalsIgnoreCase(",")) {
				toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
			}
			new sendEmailTask().execute();
		} else if (mobileNumbers.length() > 0) {
			if (mobileNumbers.substring(mobileNumbers.length() - 1)
					.equalsIgnoreCase(",")) {
				mobileNumbers = mobileNumbers.substring(0,
						mobileNumbers.length() - 1);
			}
			new sendSMSTask().execute();
		} else {
			checkOptionsBeforeFinish();
		}
	}

	/**
	 * The dialog is not cancelable, so the flow continues only through OK or Cancel. A valid
	 * address is also stored on the current customer.
	 */
	private void ShowEnterEmailIdDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_enter_email);
		dialog.setTitle(getString(R.string.add_customer_email));
		dialog.setCancelable(false);
		final EditText etEmail = (EditText) dialog.findViewById(R.id.etEmail);
		etEmail.setHint(getString(R.string.enter_email));
		final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				checkOptionsOnEmailDialogDismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (utility.isEmailValid(etEmail.getText().toString())) {
					TransactionalDO.getInstance().getCurreCustomerDO().EmailID = etEmail
							.getText().toString();
					toEmailIds += etEmail.getText().toString();
					dialog.dismiss();
					checkOptionsOnEmailDialogDismiss();
				} else {
					etEmail.setError(getString(R.string.msg_enter_valid_email));
				}

			}
		});

		dialog.show();
	}

	private void ShowEnterMobileDialog() {
		final Dialog dialog = new Dialog(this);
		// Reuses the email layout and its etEmail field, switched to numeric input.
		dialog.setContentView(R.layout.dialog_enter_email);
		dialog.setTitle(getString(R.string.add_customer_mobile));
		dialog.setCancelable(false);
		final EditText etMobile = (EditText) dialog.findViewById(R.id.etEmail);
		etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				checkOptionsOnSMSDialogDismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any non-blank input is accepted; no format check is made.
				if (etMobile.getText().toString().trim().length() > 0) {
					TransactionalDO.getInstance().getCurreCustomerDO().MobileNumber = etMobile
							.getText().toString();
					mobileNumbers += etMobile.getText().toString();
					dialog.dismiss();
					checkOptionsOnSMSDialogDismiss();
				} else {
					etMobile.setError(getString(R.string.msg_enter_valid_mobile));
				}
			}
		});

		dialog.show();
	}

	public void checkOptionsBeforeFinish() {
		// The print prompt takes precedence over upload. Upload is offered when the setting is on
		// for a "New" return, and always for "Order2Invoice".
		if (Global.getInstance().getAppSetupDO().enablePrintingMsg) {

			showDialog(2);
		} else if (((Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave) && (returnType
				.equals("New"))) || (returnType.equals("Order2Invoice"))) {
			utility.log("@@@ Doc No ::: " + docNo);
			askToUpload(docNo);
		} else {
			finish();
		}
	}

	/**
	 * Skips the email dialog because it has already been handled.
	 */
	public void checkOptionsOnEmailDialogDismiss() {
		if (showSMSDialog) {
			ShowEnterMobileDialog();
		} else if (toEmailIds.length() > 0) {
			if (toEmailIds.substring(toEmailIds.length() - 1)
					.equalsIgnoreCase(",")) {
				toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
			}
			new sendEmailTask().execute();
		} else if (mobileNumbers.length() > 0) {
			if (mobileNumbers.substring(mobileNumbers.length() - 1)
					.equalsIgnoreCase(",")) {
				mobileNumbers = mobileNumbers.substring(0,
						mobileNumbers.length() - 1);
			}
			new sendSMSTask().execute();
		} else {
			checkOptionsBeforeFinish();
		}
	}

	public void checkOptionsOnSMSDialogDismiss() {
		// Both dialogs have been handled by this point, so only sending or finishing remains.
		if (toEmailIds.length() > 0) {
			if (toEmailIds.substring(toEmailIds.length() - 1)
					.equalsIgnoreCase(",")) {
				toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
			}
			new sendEmailTask().execute();
		} else if (mobileNumbers.length() > 0) {
			if (mobileNumbers.substring(mobileNumbers.length() - 1)
					.equalsIgnoreCase(",")) {
				mobileNumbers = mobileNumbers.substring(0,
						mobileNumbers.length() - 1);
			}
			new sendSMSTask().execute();
		} else {
			checkOptionsBeforeFinish();
		}
	}

	// Get Item PriceListno

	public String getItemPriceListNo() {
		// Returns "" when no price list is found or the query fails. Assign types 1, 2 and 3 match
		// by business type, by customer group, and for all customers.
		String Query_ans_itemPriceList = "";
		String Query_get_PriceList;

		String CustomerPriceList = "select PriceListNumber FROM "
				+ "(select PriceListNumber FROM CustomerItemPriceList WHERE "
				+ "AssignType = 1 AND "
				+ "CustomerBusinessType = "
				+ DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType)
				+ " "
				+ "UNION "
				+ "select A.PriceListNumber AS PriceListNumber "
				+ "FROM CustomerItemPriceList A,CustomerGroupCustomer C "
				+ "WHERE A.AssignType = 2 AND A.CustomerGroupId = C.CustomerGroupID AND "
				+ "C.CustomerNumber="
				+ DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)
				+ " "
				+ "UNION "
				+ "select PriceListNumber FROM CustomerItemPriceList WHERE "
				+ "AssignType ='3')";

		Query_get_PriceList = CustomerPriceList;

		try {

			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj()
					.execQuery(Query_get_PriceList);
			if (cursor != null) {

				// The last row returned wins
				while (cursor.moveToNext()) {

					Query_ans_itemPriceList = cursor.getString(0);
				}
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed in finally, so it is released even when the query throws.
			Global.getInstance().getDbObj().close();
		}

		return Query_ans_itemPriceList;
	}

}
