/*
 * Shows a sales menu grid for the customer held in TransactionalDO and opens the invoice,
 * order-to-invoice, receipt, receipt-deletion, balance or history flow for the tapped tile. App
 * setup, feature flags and the customer's payment type decide which tiles are enabled. Invoice and
 * order-to-invoice taps first run GetOverCreditDaysInvoiceAsync. If it finds no overdue invoices
 * the flow continues; otherwise the CREDIT_DAYS dialog lists them. Receipt deletion goes from the
 * DELETE_RECEIPT picker to the ALERT_DIALOG confirmation and then deleteDocNo. The reqNo field
 * carries the picked document number between these dialogs and their button handlers.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.TempCustomerPendingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SalesMenuActivity extends MainActivity {

	private TextView tvCustName, tvPayType;
	private boolean isReceiptEnable = false;
	/**
	 * Document number picked in the DELETE_RECEIPT or SELECT_O2I dialog. "NoDoc" marks a cancel or
	 * an empty list, and ALERT_DIALOG and deleteDocNo read the value afterwards.
	 */
	private String reqNo = "";
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which dialog to build.
	 */
	private static final int DELETE_RECEIPT = 99;
	private static final int SELECT_O2I = 111;
	private static final int ALERT_DIALOG = 77;
	private static final int CREDIT_DAYS = 112;
	private String[] sTitles;
	private GridView grdSalesMenu;
	/**
	 * One flag per grid tile, in the same order as sTitles and the click positions handled below.
	 */
	private boolean[] enabled;
	private Utility utility = new Utility();
	boolean isBalanceInfoEnabled = false;
	/**
	 * Set by GetOverCreditDaysInvoiceAsync just before showDialog(CREDIT_DAYS), and read when that
	 * dialog builds its list.
	 */
	ArrayList<String> overDueInvoices;
	public SalesMenuActivity() {
		// Runs when the activity object is created, so Global's app setup must already be loaded.
		isReceiptEnable = Global.getInstance().getAppSetupDO().enableReceipt;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception not caught on this thread goes to UnCaughtException, which is given this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		try {
			setContentView(R.layout.screen_sales_menu);
			Utility.writeAppLog("SalesMenu : Start");

			
			// Payment type "1" turns balance info off and "2" turns it on; any other value keeps
			// the false default. A null current customer throws here and lands in the catch block
			// below.
			if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.compareTo("1") == 0){
				isBalanceInfoEnabled = false;
			}
			else if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.compareTo("2") == 0){
				isBalanceInfoEnabled = true;
			}
			if(Global.getInstance().getConfigDO().isPlayStoreVersion)
			{
				 // Play Store build: invoice is always on, order follows EnableOrder, both receipt
				 // tiles follow the receipt setting, balance follows the payment type, and history
				 // is off.
				 enabled = new boolean[] { true, 
						 				   Global.getInstance().getAppSetupDO().EnableOrder,
						 				   isReceiptEnable,
						 				   isReceiptEnable,
						 				   isBalanceInfoEnabled,false};
				
			}else
			{
			 // Other builds also require the matching Android feature flag for each tile. Index 3
			 // is true only when receipts are enabled and the receipt feature is granted, and
			 // history is always on.
			 enabled = new boolean[] { Global.getInstance().getAndroidFeaturesDO().getInvoice(), 
					 				   Global.getInstance().getAppSetupDO().EnableOrder&&Global.getInstance().getAndroidFeaturesDO().getOrderToInvoice(),
					 				   isReceiptEnable&&Global.getInstance().getAndroidFeaturesDO().getReceipt(),
					 				   (!isReceiptEnable||!Global.getInstance().getAndroidFeaturesDO().getReceipt())?false:true,
					 				   isBalanceInfoEnabled,true};
			}
			
			sTitles = getResources().getStringArray(R.array.menu_sales);
			grdSalesMenu = (GridView) findViewById(R.id.grdSalesMenu);
			grdSalesMenu.setColumnWidth(GridView.AUTO_FIT);

			findViewById(R.id.btn_home).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							final Intent i = new Intent(getApplicationContext(),
									MainMenuActivity.class);

							// A served customer has the visit recorded, optionally uploads GPS
							// visit info, and then has the served flag, per-visit transaction
							// count and current customer cleared. Otherwise a toast names the
							// customer, who stays current. In both cases the main menu opens and
							// this screen finishes.
							if (Global.getInstance().isCustomerServed()) {

								GPSUtility gpsUtility = new GPSUtility(
										getApplicationContext());

								utility.updateVisitDetail(
										TransactionalDO.getInstance()
												.getCurreCustomerDO().CustomerNumber,
										getApplicationContext());


								if(Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation){
									GPSUtility gpsUtility2 = new GPSUtility(
											SalesMenuActivity.this);
									gpsUtility2.uploadGPSVisitInfo(
											null, 3, 0);
								}
								Global.getInstance().setCustomerServed(false);
								TransactionalDO.getInstance()
										.setTransactionPerVisit(0);
								TransactionalDO.getInstance().setCurreCustomerDO(null);// cleared currentCustomer details
							} else {
								String msg = getString(R.string.msg_customer_not_served);
								// The string resource holds a "(customerName)" placeholder that is
								// replaced with the current customer's name.
								msg = msg
										.replace(
												"(customerName)",
												TransactionalDO.getInstance()
														.getCurreCustomerDO().CustomerName);
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_LONG).show();
							}
							// CLEAR_TOP removes any activities above the main menu from the back
							// stack.
							startActivity(i
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP));
							finish();

						}
					});
			
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    
					Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
					intent.putExtra("screenName", "Sales Menu");
					// Passes the screen's heading text to HelpActivity to use as its title.
					intent.putExtra("title", ((android.widget.TextView)findViewById(R.id.textView3)).getText());
					startActivity(intent);
					
				}
			});
			// In a Play Store build, tiles 1 to 3 are switched off whatever the setup flags gave,
			// before the adapter reads the array.
			if(Global.getInstance().getConfigDO().isPlayStoreVersion)
			{
				enabled[1]=false;
				enabled[2]=false;
				enabled[3]=false;
				
			}
			ImageAdapter adapter = new ImageAdapter("frmSalesMenu",getApplicationContext(),
					R.layout.grid_layout, sTitles, enabled);

			grdSalesMenu.setAdapter(adapter);
			grdSalesMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) 
				{
					// The position matches the index into sTitles and enabled. Positions 0 and 1
					// pass their position to the overdue check so that onPostExecute knows which
					// flow to continue.
					switch (position) {
					case 0:
						new GetOverCreditDaysInvoiceAsync().execute(new Integer[]{position});
						break;

					case 1:
						new GetOverCreditDaysInvoiceAsync().execute(new Integer[]{position});
						break;
					case 2:
						startActivity(new Intent(getApplicationContext(),CreateReceiptActivity.class));
						break;
					case 3:
						showDialog(DELETE_RECEIPT);
						break;
					case 4:
						startActivity(new Intent(getApplicationContext(),BalanceInfoActivity.class));
						break;
					case 5:
						Intent intent = new Intent(getApplicationContext(),CustomerSalesHistoryActivity.class);
						startActivity(intent);
						break;
					}

				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			// Logs the failure with a date prefix and the stack trace, then shows it in the app's
			// exception dialog.
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(SalesMenuActivity.this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy() {


		super.onDestroy();
		Utility.writeAppLog("SalesMenu : End");
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog alertDialog = null;

		if (id == DELETE_RECEIPT) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title__sel_rec_no));
			builder.setCancelable(false);

			OrderService service = new OrderService();
			// The query template's "(customerNumber)" placeholder gets the customer number with
			// single quotes doubled, so it can sit inside a quoted literal.
			String query = getString(R.string.query_get_receipt);
			query = query
					.replace(
							"(customerNumber)",
							escapeSqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));

			final ArrayList<String> noList = service.getAllHeaderDocNos(this,
					query);

			final String[] choiceList = new String[noList.size()];

			for (int i = 0; i < noList.size(); i++) {
				choiceList[i] = noList.get(i);
			}

			// With no receipts, no dialog is built: alertDialog stays null and is returned, and a
			// toast reports that there is no document.
			if (noList.isEmpty() == false) {
				
				reqNo = "";
				// The first receipt is preselected so that confirming without tapping a row still
				// has a document number.
				reqNo = choiceList[0];

				final int selected = 0;
				builder.setSingleChoiceItems(choiceList, selected,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								reqNo = choiceList[which];

							}
						});

				builder.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								if (noList.isEmpty() == false) {
									if (reqNo.equals("")) {
										reqNo = choiceList[0];
									}
									// Opens the delete confirmation, which builds its message from
									// the reqNo chosen here.
									showDialog(ALERT_DIALOG);
								} else {
									Toast.makeText(getApplicationContext(),
											getString(R.string.msg_no_doc),
											Toast.LENGTH_SHORT).show();
								}
								// Removing rather than dismissing makes the next showDialog
								// rebuild the list from the database instead of reusing the cached
								// dialog.
								removeDialog(DELETE_RECEIPT);

							}
						});

				builder.setNegativeButton(getString(R.string.btn_general_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// "NoDoc" records that the user backed out without choosing a
								// receipt.
								reqNo = "NoDoc";
								removeDialog(DELETE_RECEIPT);
							}
						});

				alertDialog = builder.create();

			} else {
				reqNo = "NoDoc";
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_no_doc), Toast.LENGTH_SHORT)
						.show();
			}

		} else if(id == SELECT_O2I )
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title_sel_order_number));
			builder.setCancelable(false);

			OrderService service = new OrderService();

			

			// Lists document numbers of status '3' headers for the current customer.
			// sqlEscapeString quotes the customer number and escapes any quotes inside it.
			String query = "select DocNumber from OutOrderOrInvoiceHeader where Status='3'"+
						   "and CustomerNumber="+DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);

			final ArrayList<String> noList = service.getAllHeaderDocNos(this,
					query);

			final String[] choiceList = new String[noList.size()];

			for (int i = 0; i < noList.size(); i++) {
				choiceList[i] = noList.get(i);
			}

			if (noList.isEmpty() == false) {
				// Preselects the first order, so the positive button normally finds a real
				// document number.
				reqNo = choiceList[0];
				int selected = 0;
				builder.setSingleChoiceItems(choiceList, selected,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								reqNo = choiceList[which];

							}
						});

				builder.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (noList.isEmpty() == false) {
									if (reqNo.equals("")) {
										reqNo = choiceList[0];
									}

									if (reqNo.equals("NoDoc") == false) {

										// Opens InvoiceActivity in order-to-invoice mode for the
										// chosen order number.
										Intent intent = new Intent(
												SalesMenuActivity.this,
												InvoiceActivity.class);
										intent.putExtra("returnType",
												"Order2Invoice");
										intent.putExtra("invoiceType", "New");
										intent.putExtra("docNo", reqNo);
	
										startActivity(intent);
										
									} else {
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.msg_select_docNO),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											getString(R.string.msg_no_doc),
											Toast.LENGTH_SHORT).show();
								}

								// Removed so the next order-to-invoice tap rebuilds the list with
								// current data.
								removeDialog(SELECT_O2I);

							}


						});

				builder.setNegativeButton(getString(R.string.btn_general_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								reqNo = "NoDoc";
								removeDialog(SELECT_O2I);
							}
						});

				alertDialog = builder.create();
						

			} else {
				reqNo = "NoDoc";
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_no_otoI),
						Toast.LENGTH_SHORT).show();
			}

		

		} else if (id == ALERT_DIALOG) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String del_invoice = getString(R.string.msg_delete_receipt);
			// The confirmation text's "(receipt)" placeholder is replaced with the receipt number
			// chosen in DELETE_RECEIPT.
			del_invoice = del_invoice.replace("(receipt)",reqNo);
			builder.setMessage(
					del_invoice)
					.setTitle(getString(R.string.title_dlt_receipt))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// if the Appsetup is TRUE then only need
									// to capture the GPS.
									if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {

										GPSUtility gpsUtility2 = new GPSUtility(
												SalesMenuActivity.this);
										// Records a cancel-receipt customer operation for reqNo
										// before the receipt rows are deleted.
										gpsUtility2.uploadGpsCustomerOperation(
												reqNo, 1, 0.0, Constant.TRANSACTIOIN_CANCEL_RECEIPT);

									}
									deleteDocNo();
									removeDialog(ALERT_DIALOG);
								}

							})
					.setNegativeButton(getString(R.string.btn_general_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									removeDialog(ALERT_DIALOG);

								}
							});
			alertDialog = builder.create();

		} else if (id == CREDIT_DAYS) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.overdue_invoices_title));
			builder.setCancelable(false);
			
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.dialog_list_item, null);
			builder.setView(convertView);
			ListView lstInvoices = (ListView) convertView.findViewById(R.id.lst);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			// Lists the overdue invoice numbers stored by the async task, so overDueInvoices must
			// be set before this dialog is first shown.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(SalesMenuActivity.this, android.R.layout.simple_list_item_1, overDueInvoices);
			lstInvoices.setAdapter(adapter);
			txtTitle.setText(getString(R.string.overdue_invoices_msg));
			lstInvoices.setClickable(false);
			
			builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The OK button only closes the dialog, so neither invoice flow starts.
					// Removing the dialog lets the next overdue result rebuild it with a fresh
					// list.
					removeDialog(CREDIT_DAYS);
				}
			});

		

			alertDialog = builder.create();

		}

		return alertDialog;
	}

	
	/**
	 * Deletes the detail rows for reqNo first and then the header. Only the header's deleted row
	 * count decides whether the pending amount is adjusted and a toast confirms the deletion.
	 */
	protected void deleteDocNo() {

		long rowCount = 0;
		OrderService orderService = new OrderService();
		//delete details
		orderService.deleteCollectionDetails(reqNo);
		//delete master
		rowCount = orderService.deleteCollectionHeader(reqNo);

		
		// If no header row was deleted, nothing further happens and no message is shown.
		if (rowCount > 0) {
			
			updateCustomerPendingAmountTable();
			
			Toast.makeText(getApplicationContext(), reqNo + " Deleted",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Doubles each single quote so the value can be placed inside a '...' SQL literal. For
	 * example, O'Brien becomes O''Brien; null is returned unchanged.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads the collection header for reqNo and lowers the linked pending invoice's
	 * CollectedAmount by that receipt's collectionAmount. For example, 500 collected minus a 200
	 * receipt stores 300. Any exception, such as an empty header list or an unparsable amount, is
	 * printed and the update is skipped.
	 */
	private void updateCustomerPendingAmountTable(){
		
		try{
			OrderService orderService = new OrderService();
			TempCustomerPendingService customerPendingService = new TempCustomerPendingService();
			
			String receiptQuery = getString(R.string.query_get_receiptHeader_by_doc_number);
			receiptQuery = receiptQuery.replace("(docNumber)", escapeSqlLiteral(reqNo));
			
			ArrayList<?> headerList = orderService.getCollectionHeaders(receiptQuery);
			OutCollectionHeaderDO header = (OutCollectionHeaderDO) headerList.get(0);
			
			// A receipt not tied to an invoice leaves the pending-amount table unchanged.
			if(header.invoiceNumber == null || header.invoiceNumber.length() <= 0)
				return;
			
			TempCustomerPendingAmountDO customerPendingAmountDO = customerPendingService.getPendingInvoice(header.invoiceNumber);
			
			// An invoice missing from the pending table has nothing to adjust.
			if(customerPendingAmountDO == null)
				return;
			
			double collectedAmt = Double.parseDouble(customerPendingAmountDO.CollectedAmount) - Double.parseDouble(header.collectionAmount);
			orderService.updatePendingInvoice(header.invoiceNumber, String.valueOf(collectedAmt));
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks the current customer's pending invoices off the UI thread for ones older than the
	 * customer's credit days that still have more than 1 unpaid. It then continues the tapped flow
	 * or shows the overdue list.
	 */
	public class GetOverCreditDaysInvoiceAsync extends AsyncTask<Integer, Void, ArrayList<String>>{
		
		CustomProgDialog pd;
		/**
		 * Holds the tapped grid position, which doInBackground copies from its argument for
		 * onPostExecute to use.
		 */
		int index = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread here and dismissed first thing in
			// onPostExecute.
			pd = new CustomProgDialog(SalesMenuActivity.this);
			pd.setMessage(getString(R.string.checking_overdue_invoices));
			pd.show();
		}

		@Override
		protected ArrayList<String> doInBackground(Integer... params) {
			index = params[0];
			try{
				TempCustomerPendingService customerPendingService = new TempCustomerPendingService();
				// A non-numeric CreditDays value throws NumberFormatException, which sends the
				// task to its null return.
				int creditDays = Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().CreditDays);
				ArrayList<String> list = new ArrayList<String>();
				ArrayList<String> pendingInvoices = customerPendingService.getInvoiceNumberArray(TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber());
				
				if(pendingInvoices != null && pendingInvoices.size() > 0)
				{
					for(String invoiceNo : pendingInvoices)
					{
						TempCustomerPendingAmountDO pendingInvoice = customerPendingService.getPendingInvoice(invoiceNo);
						
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						
						// Formatting today as yyyy-MM-dd and parsing it back drops the time of
						// day, so it matches the day-only invoice date.
						String curDate = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
						Date currentDate = sdf.parse(curDate);
						// The remaining unpaid amount is the invoice's pending amount less what
						// has already been collected.
						double invoicePendingAmount = Double.parseDouble(pendingInvoice.PendingAmount) - Double.parseDouble(pendingInvoice.CollectedAmount);
						// CreationDateTime is converted from MM/dd/yyyy to yyyy-MM-dd so the same
						// formatter can parse it.
						Date invoiceDate = sdf.parse(Utility.convertDate(pendingInvoice.CreationDateTime, "MM/dd/yyyy", "yyyy-MM-dd"));
						long oneDay = 1000 * 60 * 60 * 24;
						// Both dates are at local midnight, so rounding the division by 86,400,000 ms
						// gives whole days even when a daylight-saving change lies between them.
						long daysDiffrent = Math.round((currentDate.getTime() - invoiceDate.getTime()) / (double) oneDay); 
						
					
						//block the user for selection if the overdue invoice found.
						if(daysDiffrent > creditDays && invoicePendingAmount>1)
						{
							// For example, with 30 credit days, an invoice 35 days old with 1000
							// pending and 400 collected leaves 600 unpaid and is listed. With 0.50
							// unpaid it would not be listed.
							list.add(invoiceNo);
						}
					}
				}
				return list;
			}catch(Exception e)
			{
				e.printStackTrace();
				// Any failure returns null instead of a list.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			pd.dismiss();
			// A null result and an empty list are treated alike: position 0 opens
			// SelectInvoiceTypeActivity and position 1 shows the order picker.
			if(result == null || result.size() == 0)
			{
				switch (index) {
				case 0:
					startActivity(new Intent(getApplicationContext(),SelectInvoiceTypeActivity.class));
					break;
				case 1:
					showDialog(SELECT_O2I);
					break;
				}
			}else
			{
				// Stored before showDialog because onCreateDialog reads this field to fill the
				// CREDIT_DAYS list.
				overDueInvoices = result;
				
				showDialog(CREDIT_DAYS);
			}
		}
		
	}
}
