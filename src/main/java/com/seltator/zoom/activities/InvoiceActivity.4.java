package com.seltator.zoom.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.newactivities.CustomerMenuDrawer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Invoice entry screen for the current customer. The "returnType" intent extra selects the mode:
 * "New", "Order2Invoice", "Good Return Invoice" or "Bad Return Invoice". Matching is by exact
 * string, so callers must send these values verbatim.
 */
public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {
	private TextView tvTitle, tvCustName, tvType, tvNoRecords;
	private Button btnSearch, btnMsg, btnPackage, btnPromotions, btnExit, btnPrintSave, btnSummary;
	private Handler allItemsHandler;
	private Spinner spnrCategory;
	/**
	 * Static, so it outlives this activity. Every load path below replaces it with a fresh list so
	 * lines from a previous invoice do not carry over.
	 */
	public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<DummyStockStructure>();
	private LinearLayout footerLayout, footerLayout2;
	private Calendar c;
	private ListView lvItems;
	private ProgressBar progBar;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	private boolean isStartedFromCopy = false;
	private String returnType = "", docNo = "", originalDocNo = "", startDateTime;
	private ArrayList<Object> allItemsList;
	private Utility utility = new Utility();
	public String invoiceType = "";
	public boolean isCancelInvoice;
	private GetItems getItems;
	SpinnerAdapter catAdapter;
	double discoutPercentage;
	double discount;
	private Button btnImage;
	
	double pendingAmt;
	private int persistCategory = 0;

	/**
	 * Always returns to CustomerMenuDrawer, with an extra telling it which mode just closed. It
	 * starts that screen before calling super.finish().
	 */
	@Override
	public void finish() {
		if(returnType.equals("Good Return Invoice")) {
			Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("IN_FROM_RET_INVOICE_GOOD", true);
			startActivity(intent);
		} else if(returnType.equals("Bad Return Invoice")) {
			Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("IN_FROM_RET_INVOICE_BAD", true);
			startActivity(intent);
		} else {
			// Goes to receipt entry when the customer's payment type code is "1" or
			// receipts-after-invoice is enabled in setup, but never for a cancelled invoice. Only
			// this branch passes the document number, pending amount and discounts, and it adds no
			// CLEAR_TOP or NEW_TASK flags.
			if((TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1") || Global.getInstance().getAppSetupDO().enableReceiptAfterInvoice) && !isCancelInvoice){
				Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class); 
				intent.putExtra("IN_FROM_INVOICE", true);
				intent.putExtra("IN_DOC_NUMBER", docNo);
				intent.putExtra("IN_PENDING_AMT", pendingAmt);
				intent.putExtra("IN_DISCOUNT_PER", discoutPercentage);
				intent.putExtra("IN_DISCOUNT_AMT", discount);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(),CustomerMenuDrawer.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("IN_FROM_CLOSE_INVOICE", true);
				startActivity(intent);
			}
		}
		super.finish();
	}

	@SuppressLint("InflateParams")
	/**
	 * To render the list header for the current return type and return the view
	 * @return View
	 * @throws Exception
	 */
	private View getHeaderView() throws Exception {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		if(returnType.equals("New") || returnType.equals("Order2Invoice")) {
			if(returnType.equals("New")) {
				tvTitle.setText(getString(R.string.title_create_invoice));	
			} else {
				tvTitle.setText(getString(R.string.title_order2invoice));
			}			
			view = inflater.inflate(R.layout.item_invoice, null);
			((TextView)view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etSales)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etSales)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((TextView)view.findViewById(R.id.tvStock)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			if(Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
				((TextView)view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
				((TextView)view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				((TextView)view.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
			}
			view.findViewById(R.id.etFree).setEnabled(false);
			view.findViewById(R.id.etSales).setEnabled(false);
			view.findViewById(R.id.etPrice).setEnabled(false);
			// The free-quantity column is shown only when free samples are enabled, so header and
			// rows stay aligned.
			if(!Global.getInstance().getAppSetupDO().enableFreeSamples)
				view.findViewById(R.id.etFree).setVisibility(View.GONE);
			view.findViewById(R.id.cardOrderDetails).
			setVisibility(View.GONE);
		}
		if(returnType.equals("Good Return Invoice")) {			
			btnPromotions.setEnabled(false);
			tvTitle.setText(getString(R.string.title_good_return_invoice));
			view = inflater.inflate(R.layout.item_good_return_invoice, null);
			((TextView)view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etQty)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			if(Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
				((TextView)view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
				((TextView)view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				((TextView)view.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
			}
			view.findViewById(R.id.etQty).setEnabled(false);
			view.findViewById(R.id.cardOrderDetails).
			setVisibility(View.GONE);
		}
		if(returnType.equals("Bad Return Invoice")) {
			btnPromotions.setEnabled(false);
			tvTitle.setText(getString(R.string.title_bad_return_invoice));
			view = inflater.inflate(R.layout.item_bad_return_invoice, null);			
			((TextView)view.findViewById(R.id.tvItemName)).setTextColor(Color.WHITE);
			((TextView)view.findViewById(R.id.tvItemName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etPrice)).setTextColor(Color.WHITE);
			((EditText)view.findViewById(R.id.etPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etStlQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etStlQty)).setFilters(Global.getInstance().getFilterArray());
			((EditText)view.findViewById(R.id.etStlQty)).setText(R.string.lbl_stale_qty);
			((EditText)view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			((EditText)view.findViewById(R.id.etDQty)).setTextColor(Color.WHITE);
			((EditText) view.findViewById(R.id.etDQty)).setFilters(Global.getInstance().getFilterArray());
			((EditText)view.findViewById(R.id.etDQty)).setText(getString(R.string.lbl_damage_qty));
			((EditText)view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			if(Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
				((TextView)view.findViewById(R.id.tvItemNumber)).setTextColor(Color.WHITE);
				((TextView)view.findViewById(R.id.tvItemNumber)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				((TextView)view.findViewById(R.id.tvItemNumber)).setVisibility(View.GONE);
			}
			view.findViewById(R.id.etStlQty).setEnabled(false);
			view.findViewById(R.id.etDQty).setEnabled(false);
			view.findViewById(R.id.cardOrderDetails).
			setVisibility(View.GONE);
		}				
		return view;
	}

	/**
	 * To initialize all components
	 * @throws Exception
	 */
	private void initComponents() throws Exception {
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		footerLayout2 = (LinearLayout) findViewById(R.id.footerLayout2);
		spnrCategory = (Spinner) findViewById(R.id.spnrCategory);
		multiSelectSubCatSpinner = (MultiSelectSubCatSpinner) 
				findViewById(R.id.multiSpnrSubCategory);
		tvCustName = (TextView) findViewById(R.id.tvCustomerName);
		tvType = (TextView) findViewById(R.id.tvPayType);
		// A non-numeric payment type makes parseInt throw. It is caught here so the rest of setup
		// still runs after the error dialog.
		try {
			tvCustName.setText(TransactionalDO.getInstance().
					getCurreCustomerDO().CustomerNumber + " - " + 
					TransactionalDO.getInstance().
					getCurreCustomerDO().CustomerName);
			tvType.setText(utility.getDescriptionFromTypeCode(Integer.
					parseInt(TransactionalDO.getInstance().getCurreCustomerDO().
							PayMentType),
					13));
		} catch(Exception ex) {
			ex.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(ex) + ";");
			Utility.showException(InvoiceActivity.this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnMsg = (Button) findViewById(R.id.btnMsg);
		btnPackage = (Button) findViewById(R.id.btnPackage);
		btnPromotions = (Button) findViewById(R.id.btnPromotions);
		btnSummary = (Button) findViewById(R.id.btnShowSummary);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnPrintSave = (Button) findViewById(R.id.btnPrintSave);
		lvItems = (ListView) findViewById(R.id.lvItems);
		lvItems.setDivider(null);
		// Focus leaves any field in the rows as soon as the user starts dragging the list.
		lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					view.clearFocus();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Promotions follow the deal setting here. The header built later turns them off again for
		// return invoices.
		btnPromotions.setEnabled(Global.getInstance().getAppSetupDO().enableDeal);
		btnPackage.setEnabled(Global.getInstance().getAppSetupDO().enablePackage);		
		btnImage=(Button)findViewById(R.id.btnImage);
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		tvNoRecords.setVisibility(View.GONE);
		progBar = (ProgressBar) findViewById(R.id.progBar);

		// Message 1 means items are available: set up for the mode and add the header. Any other
		// value means nothing was found: add the header, show a toast and rebind categories.
		allItemsHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == 1) {
					try {
						// Marks when entry of this invoice started.
						c = Calendar.getInstance();
						startDateTime = utility.getCurrDateTime();
						getItems = new GetItems();
						// Extras are read again here because this runs after the fetch. A missing
						// "invoiceType" extra leaves invoiceType null on this path.
						if(getIntent().hasExtra("returnType")) {
							invoiceType = getIntent().getStringExtra("invoiceType");
							returnType = getIntent().getStringExtra("returnType");
							if(returnType.equals("Order2Invoice")){
								dummyStockList = new ArrayList<DummyStockStructure>();
							} else {
								// A "docNo" extra outside Order2Invoice opens an existing document
								// as a copy. ModifyCopyTask loads it and the category spinner is
								// not bound here.
								if(getIntent().hasExtra("docNo")) {
									docNo = getIntent().getStringExtra("docNo");
									originalDocNo = getIntent().getStringExtra("docNo");
									isStartedFromCopy = true;
									dummyStockList = new ArrayList<DummyStockStructure>();
									new ModifyCopyTask().execute();
								} else {
									catAdapter = new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this,
											android.R.layout.simple_spinner_item,
											getCategoryList(), 18.0F) {};
									spnrCategory.setAdapter(catAdapter);
									// Restores the saved category position, 0 by default.
									spnrCategory.setSelection(persistCategory);
									dummyStockList = new ArrayList<DummyStockStructure>();
								}
							}
						}  else {
							catAdapter = new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this,
									android.R.layout.simple_spinner_item,
									getCategoryList(), 18.0F) {};
							spnrCategory.setAdapter(catAdapter);
							spnrCategory.setSelection(persistCategory);

							dummyStockList = new ArrayList<DummyStockStructure>();
						}
						lvItems.addHeaderView(getHeaderView());
						// For Order2Invoice the source order is loaded only after the header is in
						// place. docNo and originalDocNo start out equal.
						if(returnType.equals("Order2Invoice")) {
							docNo = getIntent().getStringExtra("docNo");
							originalDocNo = docNo;
							new O2ITask().execute();
						}
					} catch(Exception ex) {
						ex.printStackTrace();
						Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(ex) + ";");
						Utility.showException(InvoiceActivity.this,
								getResources().getString(R.string.msg_exception),
								Utility.getStackTrace(ex));
					}

				} else {
					try {
						lvItems.addHeaderView(getHeaderView());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_no_item_found), Toast.LENGTH_LONG).show();

					// rebind categories forcefully
					ArrayList<String> catList = getCategoryList();				
					catAdapter = new com.seltator.zoom.components.SpinnerAdapter(InvoiceActivity.this,
							android.R.layout.simple_spinner_item,
							catList, 18.0F) {};
					spnrCategory.setAdapter(catAdapter);
					spnrCategory.setSelection(persistCategory);

					dummyStockList = new ArrayList<DummyStockStructure>();
				}
			}
		};
		// Read before fetching so returnType is set before any handler message or finish() needs
		// it.
		if(getIntent().hasExtra("returnType")) {
			returnType = getIntent().getStringExtra("returnType");
			if(getIntent().hasExtra("invoiceType")) {
				invoiceType = getIntent().getStringExtra("invoiceType");	
			}
			if(getIntent().hasExtra("docNo")) {
				docNo = getIntent().getStringExtra("docNo");
			}
		}
		// The handler must be assigned above before either branch can post to it.
		if(allItemsList.isEmpty()) {
			new FetchAllItems().execute();
		} else {
			allItemsHandler.sendEmptyMessage(1);
		}
	}
}
