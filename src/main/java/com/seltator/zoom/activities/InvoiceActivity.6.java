package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Drives the dialogs for saving, printing, cancelling and uploading an invoice or return invoice,
 * and checks the customer's credit before saving.
 */
public class InvoiceActivity extends MainActivity implements android.view.View.OnClickListener, Executor
{
	/**
	 * Holds GoodFullBoxDetail items for New, Order2Invoice and good returns, and BadFullBoxDetail
	 * items for bad returns.
	 */
	private ArrayList<Object> save_summary_list;
	/**
	 * Expected values are "New", "Order2Invoice", "Good Return Invoice" and "Bad Return Invoice".
	 * They choose the dialog texts and the upload behaviour.
	 */
	private String returnType = "";
	private String docNo = "";
	private Utility utility = new Utility();
	
	public boolean isCancelInvoice;
	
	private String salesAccountName;
	private String CashAccountName;
	
	/**
	 * Index into the payment mode list from global description 65. It defaults to the first entry.
	 */
	private int paymentModeIndex;

	ZebraPrintConnection connection;
	private Handler printHandler;

	@Override
	protected Dialog onCreateDialog(int id)
	{
		try
		{
			if (id == 333)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_retry)).setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id){
								// Each "yes" to the retry prompt raises the shared retry counter
								// by one; "no" resets it to 0.
								Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
								
								// && binds tighter than ||, so this branch runs when the app
								// printer code is 0, or when it is -1 and the device printer code
								// is 0. With -1 the device setting picks the printer. The same
								// rule holds for codes 1 to 4 below.
								if(Global.getInstance().getAppSetupDO().printerCode == 0 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0) {
									connection = new ZebraPrintConnection();
									
									new Thread(new Runnable() {
										public void run() {
											// This worker thread gets its own Looper. loop()
											// blocks, so the thread stays alive processing
											// messages after the connect attempt ends.
											Looper.prepare();
											
											try {
												connection.zebraPrinterConnection = null;	
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(InvoiceActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												// printHandler gets 2 before the Bluetooth open is
												// attempted, 1 once open() returns, and 0 if
												// creating or opening the connection throws.
												printHandler.sendEmptyMessage(2);
											
												// open the connection - physical connection is established here
												connection.zebraPrinterConnection.open();

												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											
											Looper.loop();
										}
									}).start();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 1 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1) {
									startPrintingActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 3 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3) {
									startMaestroPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 2 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 2){
									startFiscalPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4){
									startBixolonPrintActivity();
								}
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								Global.getInstance().setRetryCounter(0);
								removeDialog(333);
								dialog.cancel();
								// Order2Invoice always asks to upload here. New asks only when
								// enableOrderUploadAfterSave is set. Every other case closes the
								// screen.
								if ((Global.getInstance().getAppSetupDO().enableOrderUploadAfterSave
										&& returnType.equals("New")) || returnType.equals("Order2Invoice"))
								{
									utility.log("@@@ Doc No ::: " + docNo);
									askToUpload(docNo);
								}
								else
								{
									finish();
								}
							}
						});
				AlertDialog alert = builder.create();
				return alert;
			}
			else if (id == 3131)
			{
				// The progress dialog is kept in a static field of DownloadRouteActivity so it can
				// be reached outside this activity. It is shown before being returned.
				DownloadRouteActivity.pDialog = new ProgressDialog(this);
				DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_plz_wait_uploading));
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				return DownloadRouteActivity.pDialog;
			}
			else if (id == 22)
			{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_cancel_invoice))
						.setTitle(getString(R.string.title_Cancel_Invoice)).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								isCancelInvoice = true;
								
								Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
							
								// CLEAR_TOP removes activities above an existing
								// CustomerMenuDrawer instance, and the extra marks that the
								// invoice was closed.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("IN_FROM_CLOSE_INVOICE", true);
								startActivity(intent);
								finish();
								
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				return alert;
				
			}
			else if (id == 2)
			{
				// Show the print report
				String message = "";
				// A returnType outside these four values leaves the message empty, and the prompt
				// then shows only the document number.
				if (returnType.equals("New") || returnType.equals("Order2Invoice"))
				{
					message = getString(R.string.msg_print_invoice);
				}
				else if (returnType.equals("Good Return Invoice"))
				{
					message = getString(R.string.msg_print_good_return_invoice);
				}
				else if (returnType.equals("Bad Return Invoice"))
				{
					message = getString(R.string.msg_print_bad_return_invoice);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(docNo + getString(R.string.msg_print_request_load));
				builder.setMessage(getString(R.string.msg_print_doc_no) + " " + docNo + " " + message)
						.setTitle(R.string.msg_title_print_report).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								if(Global.getInstance().getAppSetupDO().printerCode == 0 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0) {
									connection = new ZebraPrintConnection();
									
									new Thread(new Runnable() {
										public void run() {
											Looper.prepare();
											
											try {
												connection.zebraPrinterConnection = null;	
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(InvoiceActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
											
												// open the connection - physical connection is established here
												connection.zebraPrinterConnection.open();

												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											
											Looper.loop();
										}
									}).start();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 1 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1) {
									startPrintingActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 3 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3) {
									startMaestroPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 2 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 2){
									startFiscalPrintActivity();
								} else if(Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4){
									startBixolonPrintActivity();
								}
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
								// This path checks enableInvoiceUploadAfterSave, not the order
								// flag used by the retry dialog. Only New and Order2Invoice are
								// offered an upload; return invoices just finish.
								if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave)
								{
                                    utility.log("@@@ Doc No ::: " + docNo);
									if(returnType.equals("New") || returnType.equals("Order2Invoice")) {
										askToUpload(docNo);	
									} else {
										finish();	
									}
                                }
                                else
                                {
                                	finish();
                                }
							}
						});
				AlertDialog alert = builder.create();
				return alert;
			}
			else if(id==5){
				final Dialog dialog = new Dialog(this);
			
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_add_account);
				dialog.setCancelable(false);
			
				Spinner spnSales= (Spinner) dialog.findViewById(R.id.spnSales);
				
				Spinner spnCash=(Spinner) dialog.findViewById(R.id.spnCash);
				
				final Button btnSave = (Button)dialog.findViewById(R.id.btnSave);
				Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);
				
				LinearLayout lnrCash=(LinearLayout)dialog.findViewById(R.id.lnrCash);
				LinearLayout lnrSales=(LinearLayout)dialog.findViewById(R.id.lnrSales);
				
				lnrSales.setVisibility(View.VISIBLE);
				
				MiscellaneousService miscellaneousService =new MiscellaneousService();
				 
				//Code To Populate Sales spn
				ArrayList<String> pathArraySales = miscellaneousService.getGlobalDescriptionArray(59);
				
				com.seltator.zoom.components.SpinnerAdapter pathAdapterSales = new com.seltator.zoom.components.SpinnerAdapter(this,android.R.layout.simple_spinner_item, pathArraySales, 18.0F) {};
				
				spnSales.setAdapter(pathAdapterSales);

				// The cash account spinner is shown and filled only when PayMentType is "1". The
				// save handler reads it under the same condition.
				if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")){
					lnrCash.setVisibility(View.VISIBLE);
				
					//Code To Populate Cash spn
					ArrayList<String> pathArrayCash = miscellaneousService.getGlobalDescriptionArray(58);
					
					com.seltator.zoom.components.SpinnerAdapter pathAdapterCash = new com.seltator.zoom.components.SpinnerAdapter(this,android.R.layout.simple_spinner_item, pathArrayCash, 18.0F) {};
					spnCash.setAdapter(pathAdapterCash);
				}
				
				btnCancel.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						// Cancelling the account choice still saves the invoice; the account names
						// keep whatever values they already had.
						new OutInvoiceTask().execute(); 
					}
				});
				
				btnSave.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View view) {
					
						try
						{
							salesAccountName=(String) spnSales.getSelectedItem();
							if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1")){
								CashAccountName=(String) spnCash.getSelectedItem();
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						
						//Code To dismiss dialog()
						dialog.dismiss();
						
						new OutInvoiceTask().execute(); 
					}
				});
			
				return dialog;
			}
			
			else if(id==6){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.lbl_cust_patment_type));
				builder.setCancelable(false);
				
				int selectedItem=0;
				// Reset on every creation so the saved index matches the preselected item 0 until
				// the user taps another choice.
				paymentModeIndex=0;
				
				MiscellaneousService miscellaneousService =new MiscellaneousService();
				 
				ArrayList<String> paymentModeList = miscellaneousService.getGlobalDescriptionArray(65);
				String[] paymentModeArray = new String[paymentModeList.size()];
				
				paymentModeArray = paymentModeList.toArray(paymentModeArray);
				
				builder.setSingleChoiceItems(paymentModeArray, selectedItem, new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						paymentModeIndex = which;
					}
				});
				
				builder.setPositiveButton(getString(R.string.btn_general_ok),new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
                     
						//Code To dismiss dialog()
						dialog.dismiss();
						
						// After a payment mode is chosen, the account dialog 5 comes next if the
						// device asks for the Tally account. Otherwise the save starts at once.
						if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
							showDialog(5);
						}
						else {
							new OutInvoiceTask().execute(); 
						}
					}
				});

				AlertDialog alert = builder.create();
				return alert;
			}
			
			else
			{
				// Any dialog id not handled above gets this save confirmation.
				String title = "";
				if (returnType.equals("New") || returnType.equals("Order2Invoice"))
				{
					title = getString(R.string.title_save_Invoice);
				}
				else if (returnType.equals("Good Return Invoice"))
				{
					title = getString(R.string.title_save_good_return_Invoice);
				}
				else if (returnType.equals("Bad Return Invoice"))
				{
					title = getString(R.string.title_save_bad_return_Invoice);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_invoice)).setTitle(title).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								if(Global.getInstance().getAppSetupDO().enableCaptureSignature){
									// When signature capture is enabled, the save does not start
									// here. It waits for the result of request code 123.
									startActivityForResult(new Intent(getApplicationContext(),CaptureSignatureActivity.class), 123);
								}
								else{
									if(Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount()){
										showDialog(5);
									}
									else {
										new OutInvoiceTask().execute(); 
									}
								}
							}
						}).setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				return alert;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(InvoiceActivity.this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
		return null;
	}
	
	protected boolean isCreditLimitOk(double netAmount)
	{
		double creditSales = 0.0;
		double returnSales = 0.0;
		double collection = 0.0;
		double PendingCredit = 0.0;
		
		// quotes are doubled so the customer number stays a literal inside the SQL string
		String customerNumber = String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''");
		// Transaction types 1 and 4 count as sales, 2 and 5 as good returns, and 3 and 6 as bad
		// returns. Only undeleted rows with Status '1' for this customer are summed.
		String salesQuery = "SELECT SUM(CASE WHEN TransactionType = 4 THEN NetAmount when TransactionType = 1 THEN NetAmount ELSE 0 END) AS NetAmountSales, SUM(CASE WHEN TransactionType = 5 THEN NetAmount when TransactionType = 2 THEN NetAmount ELSE 0 END) AS NetAmountGoodReturns , SUM(CASE WHEN TransactionType = 6 THEN NetAmount when TransactionType = 3 THEN NetAmount ELSE 0 END) AS NetAmountBadReturns FROM OutOrderOrInvoiceHeader WHERE Deleted != 1 AND CustomerNumber='"+customerNumber+"' and Status='1'";
		// Only collections not yet sent to the back office are counted, since SendToBackOffice !=
		// 1.
		String collectionQuery = "SELECT SUM(CollectionAmount) as CollectionAmount FROM OutCollectionHeader WHERE (SendToBackOffice != 1) AND CustomerNumber='"+customerNumber+"'";
		
		// OpeningBalance is parsed before the try block, so a null or non-numeric value throws to
		// the caller instead of reaching the credit check.
		double lastPendingAmt = Double.parseDouble(TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance);
		
		try
		{
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor=Global.getInstance().getDbObj().execQuery(salesQuery);
			
			//For Sales Invoice
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					creditSales = Double.parseDouble(cursor.getString(cursor.getColumnIndex("NetAmountSales"))==null ? "0" : cursor.getString(cursor.getColumnIndex("NetAmountSales"))); 
					returnSales+=Double.parseDouble(cursor.getString(cursor.getColumnIndex("NetAmountGoodReturns"))==null ? "0" : cursor.getString(cursor.getColumnIndex("NetAmountGoodReturns")));
				}
			}	
			
			cursor.close();
			
			Global.getInstance().getDbObj().openDataBase();
			cursor=Global.getInstance().getDbObj().execQuery(collectionQuery);
			
			if(cursor!=null){
				//For collection Amt
				if (cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						collection = Double.parseDouble(cursor.getString(0)==null ? "0" : cursor.getString(0));
					}
				}	
				
				cursor.close();
			}
			
			//Added For Collection 
			PendingCredit = lastPendingAmt - creditSales+returnSales+collection;
			
			if (netAmount > PendingCredit)
			{
				String creditInvalid = getString(R.string.msg_credit_limit_invalid);
				// The message resource holds the literal placeholders "(netAmount)" and
				// "(pendingAmount)".
				creditInvalid = creditInvalid.replace("(netAmount)", String.valueOf(netAmount));
				creditInvalid = creditInvalid.replace("(pendingAmount)", String.valueOf(PendingCredit));
				Toast.makeText(getApplicationContext(), creditInvalid, Toast.LENGTH_LONG).show();
				return false;
			}
			else
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		finally{
			// Runs on every exit, including the early returns above, so the database is closed
			// even when the check fails.
			Global.getInstance().getDbObj().close();
		}

		// Reached only when the try block throws, so any query or parse failure lets the invoice
		// through.
		return true;
	}
	
	private void UpdateCurrentList(List<Object> childArrayList)
	{
		try 
		{
			if (returnType.equals("New") || returnType.equals("Order2Invoice") || returnType.equals("Good Return Invoice"))
			{
				for (int i = 0; i < save_summary_list.size(); i++)
				{
					// Entries must be GoodFullBoxDetail for these return types. A mismatched type
					// throws ClassCastException, which the catch below swallows, leaving the list
					// partly updated.
					GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);	
					
					for (int j = 0; j < childArrayList.size(); j++)
					{
						GoodFullBoxDetail good = (GoodFullBoxDetail) childArrayList.get(j);
						
						// Items match on itemNumber, ignoring case. If several children match one
						// entry, the last one wins. Entries with no match are kept, so the list
						// size never changes.
						if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.toLowerCase().equals(good.unloadGoodProductDO.itemNumber.toLowerCase()))
						{
							save_summary_list.set(i, good);
						}
					}
				}
			}
			else if (returnType.equals("Bad Return Invoice"))
			{
				for (int i = 0; i < save_summary_list.size(); i++)
				{
					BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
					
					for (int j = 0; j < childArrayList.size(); j++)
					{
						BadFullBoxDetail bad = (BadFullBoxDetail) childArrayList.get(j);
						
						if (badFullBoxDetail.unloadBadProductDO.itemNumber.toLowerCase().equals(bad.unloadBadProductDO.itemNumber.toLowerCase()))
						{
							save_summary_list.set(i, bad);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
