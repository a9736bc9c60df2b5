/*
 * Lists documents that can still be cancelled and deletes the ones the user ticks. The
 * transactionType extra picks titles and help text ("1" means orders) and the confirm dialog and
 * stock handling ("4" means invoices). FetchCancelSalesDocList runs the query in the background
 * and installs a GridAdaptor below a header row whose checkbox ticks or clears every row. The OK
 * button ORs each row's selection into Global's doc-selected flag and, if any is set, opens dialog
 * 0. Confirming deletes each selected document through deleteDocNo and reloads the list; onClick
 * must fill tempList before the dialog's yes handler reads it.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.datagrid.CancelSalesDocListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;

import java.util.ArrayList;

public class CancelSalesDocActivity extends MainActivity implements
		View.OnClickListener {
	private Button btnOk, btnBack;
	/**
	 * Static, so it outlives the activity; onDestroy drops its listener and the reference.
	 */
	public static CheckBox checkAll;
	private ListView lvCancelSaleDoc;
	public GridAdaptor mAdaptor = null;
	public ArrayList<Object> docArray = null;
	/**
	 * "1" gives the order titles, "4" gives the invoice dialog and the stock return; any other
	 * value gets the sales titles and the order dialog text.
	 */
	private String transactionType = "";
	private Utility utility = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				CancelSalesDocActivity.this));
		setContentView(R.layout.screen_cancel_sales_doc);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utility.writeAppLog("CancelSalesDoc : Start");
		try {
			utility = new Utility();
			transactionType = getIntent().getStringExtra("transactionType");

			// If the extra is missing, transactionType is null and this throws; the outer catch
			// then skips the rest of setup, including the list fetch.
			if (transactionType.compareTo("1") == 0) {
				((TextView) findViewById(R.id.tvTitle))
						.setText(R.string.title_cancel_order_doc);
				getSupportActionBar().setTitle(R.string.title_cancel_order_doc);
				try{
					findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
														intent.putExtra("screenName", "Cancel Orders");
														intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
														startActivity(intent);
													}
												});
				}catch (Exception e){
					e.printStackTrace();
				}
			} else {
				((TextView) findViewById(R.id.tvTitle))
						.setText(R.string.title_cancel_sales_doc);
				getSupportActionBar().setTitle(R.string.title_cancel_sales_doc);
				try{
					findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
														intent.putExtra("screenName", "Cancel Sales");
														intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
														startActivity(intent);
													}
												});
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			btnOk = (Button) findViewById(R.id.btnCancelSalesDocPrint);
			btnBack = (Button) findViewById(R.id.btnCancelSalesDocCancel);
			lvCancelSaleDoc = (ListView) findViewById(R.id.lvCancelSalesDoc);
			lvCancelSaleDoc.setDivider(null);
			// The header is added before any adapter is set, as older platform versions require.
			// From then on getAdapter returns a HeaderViewListAdapter wrapping the GridAdaptor,
			// which explains the unwrapping casts below.
			lvCancelSaleDoc.addHeaderView(getHeaderView());
			lvCancelSaleDoc.setAdapter(null);
			btnOk.setOnClickListener(this);
			btnBack.setOnClickListener(this);
			// With the cancel button hidden, leaving is only through the back key or the action
			// bar's home item.
			btnBack.setVisibility(View.GONE);
			// Clears any selection flag left in the shared Global state, so it does not count
			// toward this screen.
			Global.getInstance().setDocSelected(false);
			new FetchCancelSalesDocList().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The static field and its anonymous listener refer back to this activity's views;
		// clearing them lets the destroyed activity be released.
		if (checkAll != null) {
			checkAll.setOnClickListener(null);
			checkAll = null;
		}
		Utility.writeAppLog("CancelSalesDoc : End");
	}

	private View getHeaderView() {
		// Inflates the same layout as the list rows, so the header columns line up with the data.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.list_cancel_sales_doc, null);

		view.setBackgroundColor(this.getResources().getColor(
				R.color.slider_background));
		((TextView) view.findViewById(R.id.tvDocNo))
				.setTextColor(Color.BLACK);

		((TextView) view.findViewById(R.id.tvDocNo)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		((TextView) view.findViewById(R.id.tvCustName))
				.setTextColor(Color.BLACK);

		((TextView) view.findViewById(R.id.tvCustName)).setTypeface(Typeface.DEFAULT,Typeface.BOLD);

		checkAll = (CheckBox) view.findViewById(R.id.cbSelectDoc);

		// Selects or clears every document in the list
		checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isChecked = checkAll.isChecked();

				// Before the first fetch finishes the adapter is null, and ticking the box changes
				// nothing.
				if (lvCancelSaleDoc.getAdapter() != null) {
					mAdaptor = (GridAdaptor) ((HeaderViewListAdapter) lvCancelSaleDoc.getAdapter()).getWrappedAdapter();
					ArrayList<Object> tempList = (ArrayList<Object>) mAdaptor.getOBJlist();

					// Example: with three rows, ticking sets all three isSelected to true;
					// notifyDataSetChanged then redraws the row checkboxes.
					for (Object object : tempList) {
						CancelSalesDocListDO reprintDO = (CancelSalesDocListDO) object;
						if (isChecked) {
							reprintDO.isSelected = true;
						} else {
							reprintDO.isSelected = false;
						}
					}

					mAdaptor.notifyDataSetChanged();
				}
			}
		});

		return view;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancelSalesDocPrint: {

			GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter)lvCancelSaleDoc.getAdapter()).getWrappedAdapter();
			// These fields are shared with the dialog's yes handler, which iterates tempList when
			// it runs.
			salesDocListDO = null;
			tempList = null;
			try {
				tempList = (ArrayList<Object>) temp.getOBJlist();
				result = false;

				int size = tempList.size();
				for (int i = 0; i < size; i++) {
					salesDocListDO = (CancelSalesDocListDO) tempList.get(i);
					// OR-accumulates across rows: selections false, true, false leave the flag
					// true. The flag is cleared in onCreate, onPreExecute and both dialog buttons,
					// so each check starts from false.
					Global.getInstance().setDocSelected(
							Global.getInstance().isDocSelected()
									|| salesDocListDO.isSelected);
					salesDocListDO = null;
				}

				// showDialog builds the dialog once through onCreateDialog and reuses it; its
				// listeners read tempList when clicked, so they act on the latest list.
				if (Global.getInstance().isDocSelected())
					showDialog(0);
				else 
					Toast.makeText(
							Global.getInstance().getMainContext(),
							getString(R.string.msg_no_docs_available),
							Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.btnCancelSalesDocCancel:
			this.finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		clear();
		finish();
	}

	private void clear() {

	}

	/**
	 * State shared between onClick and the confirm dialog; result is set to true once any document
	 * is deleted.
	 */
	CancelSalesDocListDO salesDocListDO = null;
	ArrayList<Object> tempList = null;
	boolean result = false;

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (transactionType.compareTo("4") == 0) {
			builder.setMessage(getString(R.string.msg_cancel_invoice));
			builder.setTitle(getString(R.string.title_Cancel_Invoice));
		} else {
			builder.setMessage(getString(R.string.msg_cancel_order));
			builder.setTitle(getString(R.string.msg_title_cancel_order));
		}

		// Not cancelable, so the back key cannot dismiss it; the user must pick yes or no, and
		// both clear the selection flag.
		builder.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								for (int i = 0; i < tempList.size(); i++) {
									salesDocListDO = (CancelSalesDocListDO) tempList
											.get(i);
									if (salesDocListDO.isSelected) {
										deleteDocNo(salesDocListDO);
										result = true;
									}
									salesDocListDO = null;
								}
								Global.getInstance().setDocSelected(false);
								Toast.makeText(
										Global.getInstance().getMainContext(),
										getString(R.string.msg_cancel_doc_success),
										Toast.LENGTH_SHORT).show();
								// Re-querying drops the deleted documents from the list, and
								// onPostExecute unticks the header box.
								new FetchCancelSalesDocList().execute();
							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Global.getInstance().setDocSelected(false);
							}
						});
		AlertDialog alert = builder.create();
		return alert;
	}

	/**
	 * Substitutes the document number for the "(docNo)" placeholder and loads the document's
	 * detail lines before deleting its header.
	 */
	protected void deleteDocNo(CancelSalesDocListDO cancelSalesDocListDO) {

		OrderService orderService = new OrderService();
		ItemPromotionService promoService = new ItemPromotionService();

		String salesQtyQuery = getString(R.string.query_get_saleQty_header);
		salesQtyQuery = salesQtyQuery.replace("(docNo)", cancelSalesDocListDO.docNumber);
		ArrayList<Object> detailList = orderService.getInvoiceDetails(salesQtyQuery);

		try {
			// Cancelled invoices return their sold quantities to the van's fresh stock
			if (getIntent().getStringExtra("transactionType").equals("4")) {

				for (Object object : detailList) {
					OutOrderOrInvoiceDetailDO temp = (OutOrderOrInvoiceDetailDO) object;
					String itemNo = temp.itemNumber;
					// Example: stored stock "10.0" plus a line qty of "3" gives 13.0, saved as
					// "13.0". qty is parsed as an integer, so a value such as "3.0" throws
					// NumberFormatException. Lines updated before the failure stay updated, and
					// the header delete and visit update below are skipped for that document.
					double oldStock = Double.parseDouble(promoService.getFreshStockInfo(itemNo));
					double total = (Integer.parseInt(temp.qty)) + oldStock;
					InternalStockInfoDO internalStockInfoDO = new InternalStockInfoDO();
					internalStockInfoDO.itemNumber = itemNo;
					internalStockInfoDO.VANFreshStock = String.valueOf(total);
					promoService.updateFreshStockInfo(getApplicationContext(),itemNo, internalStockInfoDO);
				}

			}
			// Runs only after every stock line succeeds; it then adjusts the customer visit by the
			// document's net amount through Utility.
			orderService.deleteOutInvoiceHeader(cancelSalesDocListDO.docNumber);
			new Utility().updateCustomerVisitNetAmt(cancelSalesDocListDO.customerNumber, cancelSalesDocListDO.visitNumber, cancelSalesDocListDO.netAmount, false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public class FetchCancelSalesDocList extends
			AsyncTask<Void, Void, ArrayList<Object>> {

		/**
		 * Looked up when the task is constructed, which happens on the UI thread in both places it
		 * is created.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.cancelSalesDocProgBar);

		@Override
		protected void onPreExecute() {
			Global.getInstance().setDocSelected(false);
			progBar.setVisibility(ProgressBar.VISIBLE);

		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			MiscellaneousService miscellaneousService = new MiscellaneousService();
			ArrayList<Object> docObjList = null;
			try {
				String query = getString(R.string.query_get_cancelable_docs);
				// Fills the query's placeholders: route and employee numbers are wrapped in single
				// quotes, while the transaction type is inserted as it is.
				query = query.replace("(transactionType)",
						getIntent().getStringExtra("transactionType"));
				query = query.replace("(routenumber)", "'"
						+ Global.getInstance().getAppDO().routeNumber + "'");
				query = query.replace("(employeenumber)", "'"
						+ Global.getInstance().getAppDO().employeeNumber + "'");

				docObjList = miscellaneousService.getSalesDocList(query);
				// If the service returns null, size() throws, the catch runs, and null goes to
				// onPostExecute.
				System.out.println("No of sales docs  :: " + docObjList.size());
				docArray = docObjList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return docObjList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) {
			try {
				// Only null triggers the "no documents" toast; an empty but non-null list shows an
				// empty grid silently.
				if (temp == null) {
					temp = new ArrayList<Object>();
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_docs_available),
							Toast.LENGTH_SHORT).show();
				}
				mAdaptor = new GridAdaptor(getApplicationContext(),
						"frmCancelSalesDocs", R.layout.list_cancel_sales_doc,
						temp);
				lvCancelSaleDoc.setAdapter(mAdaptor);
				progBar.setVisibility(ProgressBar.INVISIBLE);
				// Unticks the header after a reload so it does not show all rows selected over
				// fresh data.
				if (checkAll.isChecked()) {
					checkAll.setChecked(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			case R.id.menu_help: {
				Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
				// Chooses the help screen the same way as the help button wired in onCreate.
				intent.putExtra("screenName", transactionType.compareTo("1") == 0 ? "Cancel Orders" : "Cancel Sales");
				intent.putExtra("title", ((TextView)findViewById(R.id.tvTitle)).getText());
				startActivity(intent);
				break;
			}
			case R.id.menu_Notification: {
				Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
				startActivity(notificationIntent);
				break;
			}
		}
		// Every item is also passed to the superclass, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
}
