/*
 * Runs the end-of-route deposit screen: a bank spinner, an editable list of cheque collections
 * with a running total, and cash fields where the final salesman balance is the employee balance
 * plus cash collection minus the cash deposit. Entries survive leaving the screen through static
 * fields of NewUnservedCustomerActivity, which setDetails reads and the save methods write. OK
 * validates the cheque rows. It then either saves to those statics and opens EndRouteActivity, or
 * confirms, inserts the deposits, updates the balance and runs the end-route operation with a
 * report preview or PDF. Printing dispatches on a printer code, either through printHandler or
 * through separate printer activities.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.BankDetailDO;
import com.seltator.zoom.DO.OutBankDepositDO;
import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.reports.PreviewStreamClass;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Registers itself as the grid adapter's GridAdapterCallBackListener, so changes to cheque rows
 * can refresh the cheque total field through adapterCallBack.
 */
public class DepositCollectionActivity extends MainActivity implements GridAdapterCallBackListener
{

	/**
	 * initComponents adds the form (spinner and cash fields) as a header view. Once that header
	 * exists, the ListView wraps each adapter in a HeaderViewListAdapter, so the date listener and
	 * isBankDetailValid unwrap it to reach the GridAdaptor.
	 */
	private ListView lvBankDetails;
	private Button btnAdd, btnOk,btnRemove,btnBack;
	private Spinner spnrBank;
	private TextView txtBank;
	private TextView tvTitle;
    SpinnerAdapter spinnerAdapter;
	private ActionBar actionBar;

	/**
	 * BankDetailDO rows loaded in setDetails, in the same order as bankNameList and therefore as
	 * the spinner positions. saveInDO, saveDetail and saveCashDO index this list with
	 * spnrBank.getSelectedItemPosition().
	 */
	private ArrayList<Object> bankDetailDOList = new ArrayList<Object>();
	/**
	 * Bank names that feed the spinner adapter. setDetails only appends to this list, and it runs
	 * once per activity instance, from onCreate.
	 */
	private ArrayList<String> bankNameList = new ArrayList<String>();

	/**
	 * OutCollectionDetailDO cheque rows shown in the list. When
	 * NewUnservedCustomerActivity.bankDetailList is set, this field points at that same list
	 * object, so Add, Remove and row edits change the saved list directly; saveCashDO stores the
	 * reference back there.
	 */
	private ArrayList<Object> chqDetailsList = new ArrayList<Object>();


	/**
	 * Static, so the total outlives the activity. setDetails and saveCashDO reset it.
	 */
	public static double totalBankDeposit=0.0;
	/**
	 * Rebuilt over chqDetailsList by setDetails, Add and Remove each time they run. saveInDO and
	 * saveDetail read the cheque rows through its getOBJlist().
	 */
	private GridAdaptor mAdaptor;
	/**
	 * Header form fields, found in getHeaderView. edtCashCollection and edtCashDepositAmt feed the
	 * watcher that writes edtFinalSalesmanBalance, and saveDetail stores that final text as the
	 * new employee balance.
	 */
	private EditText edtCashCollection;
	private EditText edtCashDepositAmt;
	private EditText edtInitSalesmanBalance;
	private EditText edtFinalSalesmanBalance;
	private EditText edtChequeDepositAmt;
	/**
	 * Set in onCreate and read by the static showDatePicker, so it refers to the most recently
	 * created instance of this screen.
	 */
	public static DepositCollectionActivity sObject;

	/**
	 * Captured when the activity object is constructed, not when a dialog opens. Add uses this
	 * date for new rows, and the date picker starts at it. Calendar.MONTH is zero-based, which
	 * matches what DatePickerDialog and Calendar.set expect.
	 */
	Calendar calendar = Calendar.getInstance();
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	int month = calendar.get(Calendar.MONTH);
	int year = calendar.get(Calendar.YEAR);

	/**
	 * Index into chqDetailsList of the row that the date picker writes to and that Remove deletes.
	 * Add sets it to the new last row and Remove sets it to 0. Being static, it keeps its value
	 * across instances.
	 */
	public static int selectedItem =0;
    private String salesManagerNo;


	/* For print */
	private boolean printConnected = false;	

	/**
	 * Spinner position of the bank whose BankNumber equals
	 * NewUnservedCustomerActivity.selectedBank. It stays 0 when no bank matches.
	 */
	private int spnrBankItem = 0;
	/**
	 * Built in onCreate on the main thread. The worker threads that open the Zebra link post 2
	 * before opening, then 1 on success or 0 on failure.
	 */
	private Handler printHandler;
	/**
	 * printDailySales and the retry dialog create a new one before each connection attempt;
	 * PrintTask then uses it to print and close.
	 */
	ZebraPrintConnection connection;

	/**
	 * Report preview dialog, built in DailySalesReportDialog and shown by FileReading once the
	 * report text has loaded.
	 */
	Dialog dailySalesDialog;
	TextView txtPreviewReport;

    /**
     * Makes the date listener apply a date only once per picker. onCreateDialog resets it each
     * time dialog 55 is built.
     */
    public boolean fired = false;

    /**
     * Request code shared by the Maestro and Bixolon print activities, so onActivityResult handles
     * both the same way.
     */
    private final int MAESTRO_OR_BIXOLON_PRINT = 222;
	/**
	 * Intent extra naming the screen to return to. The navigation branches compare it with
	 * frmMainMenu and frmMainChartMenu by calling equals on it, so they need the extra to be
	 * present.
	 */
	private String screenName = "";

	/**
	 * Static entry point that opens the cheque date picker (dialog id 55) on the stored instance.
	 * It needs onCreate to have set sObject first.
	 */
	public static void showDatePicker()
	{
		sObject.showDialog(55);
	}

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth)
        {
            if (!fired) {
                fired = true;
                Calendar c1 = Calendar.getInstance();
                SimpleDateFormat sdf = new
                        SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

                try
                {
                    // Because of the header view, the ListView wraps the adapter, so the
                    // GridAdaptor is taken back out of the HeaderViewListAdapter to reach its row
                    // list.
                    GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvBankDetails.getAdapter()).getWrappedAdapter();

                    ArrayList<Object> arrayList = (ArrayList) temp.getOBJlist();

                    // monthOfYear arrives zero-based from the picker, as Calendar.set expects. The
                    // date is stored on the selectedItem row as dd-MMM-yyyy text with English
                    // month names.
                    c1.set(yr, monthOfYear, dayOfMonth);
                    OutCollectionDetailDO data = (OutCollectionDetailDO) arrayList.get(selectedItem);

                    data.chequeDate=sdf.format(c1.getTime());
                    // Marks only the edited row as clicked, then sets the same adapter again so
                    // the list redraws with the new date.
                    temp.isClicked[selectedItem] = true;
                    for (int j = 0; j < temp.isClicked.length; j += 1) {
                        if (j != selectedItem) {
                            temp.isClicked[j] = false;
                        }
                    }
                    // Removing the dialog makes the next showDialog(55) build a fresh picker,
                    // which also resets fired. Any failure in this block, such as selectedItem
                    // being past the end of the list, is only printed.
                    removeDialog(55);
                    lvBankDetails.setAdapter(temp);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } //end fired
        }//end onDateSet
    };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installs the default handler for uncaught exceptions on all threads of the process, not
		// just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_collection);
		Utility.writeAppLog("DepositCollection : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

		sObject = this;
		screenName = getIntent().getStringExtra("ScreenName");
		try
		{
			// The handler is created on the main thread, so messages from the connection threads
			// are handled there and may touch views. A single ProgressDialog per handler shows on
			// message 2 and is dismissed on every other code.
			printHandler = new Handler() {
				ProgressDialog pd = new ProgressDialog(DepositCollectionActivity.this);

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
					} else {
						pd.dismiss();
						if(msg.what == 1)
						{
							//Download Report Data
							if(Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))
							{
								new PrintTask().execute();
							}else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
								startMaestroPrintActivity();
							}else if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
								startBixolonPrintActivity();
							}
						}else{
							// The retry counter lives in Global, and each Yes in the retry dialog
							// adds one to it. Failures while it is 0 to 3 offer another retry.
							// Once it has reached 4, a failure resets it to 0, shows a toast and
							// closes the screen.
							if (Global.getInstance().getRetryCounter() <= 3) {
								showDialog(Constant.RETRY_DIALOG);
							} else {
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				}
			};
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try
		{
			// The order matters. initComponents inflates the header through getHeaderView, which
			// assigns the spinner and edit texts that setListeners and setDetails use. Listeners
			// are attached before setDetails runs, so its setText calls already fire the cash
			// watcher.
			initComponents();
			setListeners();
			setDetails();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("DepositCollection : End");
	}

	/**
	 * Fills the screen from the database and from the saved NewUnservedCustomerActivity state:
	 * bank spinner, cheque rows with their total, cash collection, cash deposit and initial
	 * balance. Any failure propagates to onCreate, which reports it.
	 */
	private void setDetails() throws Exception
	{
		MiscellaneousService miscDA = new MiscellaneousService();
		String query = "select * from BankDetail";
		bankDetailDOList = miscDA.getBankList(query);
        for (int i = 0; i < bankDetailDOList.size(); i++)
        {
            BankDetailDO bankDO = (BankDetailDO) bankDetailDOList.get(i);
            // When several banks match the saved number, the last match wins. A null selectedBank
            // keeps position 0.
            if (NewUnservedCustomerActivity.selectedBank != null && bankDO.BankNumber.equals(NewUnservedCustomerActivity.selectedBank))
            {
                spnrBankItem = i;
            }
            bankNameList.add(bankDO.BankName);
        }
        // The anonymous subclass adds nothing of its own; the integer resource sets the spinner's
        // text size.
        spinnerAdapter = new com.seltator.zoom.components.SpinnerAdapter(this,
                android.R.layout.simple_spinner_item, bankNameList,
                this.getResources().getInteger(R.integer.spinnerTextSize)) {
        };
        spnrBank.setAdapter(spinnerAdapter);

		// setSelection is skipped on an empty list, since there is no position to select.
		if (!bankNameList.isEmpty())
		{
			spnrBank.setSelection(spnrBankItem);
		}

		/* Cheque Details Set */
		String s1 = "select * from OutCollectionDetail,OutCollectionHeader where CollectionType='2'" +
				" and OutCollectionHeader.DocNumber=OutCollectionDetail.DocNumber" +
				" and " +
				"OutCollectionHeader.SettlmentNumber='" + Global.getInstance().getAppDO().settlementNumber + "'";
		// Selects the cheque collections (CollectionType 2) of the current route and settlement,
		// using the route and settlement numbers from Global's AppDO.
		String chqQuery = "SELECT OutCollectionDetail.BankDetail, OutCollectionDetail.Chequenumber, "
				+ "OutCollectionDetail.ChequeAmount, OutCollectionDetail.ChequeDate  "
				+ " FROM OutCollectionDetail INNER JOIN OutCollectionHeader ON OutCollectionDetail.DocNumber = OutCollectionHeader.DocNumber "
				+ "WHERE (OutCollectionHeader.RouteNumber = '"
				+Global.getInstance().getAppDO().routeNumber + "') AND (OutCollectionHeader.SettlmentNumber = '"
				+ Global.getInstance().getAppDO().settlementNumber
				+ "') AND (OutCollectionDetail.CollectionType = 2)";
		System.out.println("chqQuery :: "+chqQuery);
		// A list saved by an earlier visit replaces the query, so cheque rows entered before
		// leaving with Back come back as they were left.
		if (NewUnservedCustomerActivity.bankDetailList != null) {
			chqDetailsList = NewUnservedCustomerActivity.bankDetailList;
		} else {
			chqDetailsList = miscDA
					.getChqCollectionDetail(chqQuery);
		}
		totalBankDeposit=0.0;
		// A null result and an empty one both leave the list without an adapter, and the cheque
		// total stays 0.
		if (chqDetailsList != null) {
			if (!chqDetailsList.isEmpty())
			{
				for (Object object : chqDetailsList)
				{
					OutCollectionDetailDO outDO = (OutCollectionDetailDO) object;
					String dt[] = outDO.chequeDate.split("/");
					// Each date passes through Utility.changeDateMMddyyyyToddMMMyyyy. The date
					// picker and Add write dd-MMM-yyyy text into the same field, which saveInDO
					// and saveDetail convert back with changeDateDDMMMYYYYToDDMMYYY.
					outDO.chequeDate=Utility.changeDateMMddyyyyToddMMMyyyy(outDO.chequeDate);
					// Each cheque amount is added to the static running total, which is set
					// back to zero above. A non-numeric chequeAmount throws and
					// aborts setDetails.
					totalBankDeposit=totalBankDeposit+Double.parseDouble(outDO.chequeAmount);;
				}
				// The list is non-empty here, so index 0 exists, and the first row starts marked
				// in the adapter.
				boolean ischeked[] = new boolean[chqDetailsList.size()];
				ischeked[0]=true;
				mAdaptor = new GridAdaptor(getApplicationContext(),"frmDepositCollections", R.layout.item_bank_detail, chqDetailsList,ischeked);
				mAdaptor.setCallBack(this);
				lvBankDetails.setAdapter(mAdaptor);
				// Example: cheque amounts 150.50 and 49.50 give a total of 200.0, shown as 200.00.
				edtChequeDepositAmt.setText(String.format("%.2f", totalBankDeposit));
			}
			else
			{
				lvBankDetails.setAdapter(null);
			}
		} else {
			// object is empty
			lvBankDetails.setAdapter(null);
		}

		/** Collected Amount **/
		String collectedAmtQuery = "Select sum(OutCollectionDetail.CashAmount)as CollectionAmount from OutCollectionDetail,OutCollectionHeader where OutCollectionDetail.DocNumber=OutCollectionHeader.DocNumber and OutCollectionHeader.deleted = 0 and  OutCollectionHeader.SettlmentNumber = '"
				+ Global.getInstance().getAppDO().settlementNumber
				+ "' and OutCollectionHeader.RouteNumber = '"
				+  Global.getInstance().getAppDO().routeNumber
				+ "' and OutCollectionHeader.EmployeeNumber = '"
				+  Global.getInstance().getAppDO().employeeNumber + "'";
		// Sum of CashAmount over non-deleted collections for this settlement, route and employee.
		// An empty string from getNetAmount is read as 0, and the value is rounded to 2 places.
		String collectedAmtString = miscDA.getNetAmount(collectedAmtQuery, "CollectionAmount");
		double collectedAmt = 0.0d;
		if(collectedAmtString.equals("")){
			collectedAmt = 0.0d;
		}else{
			collectedAmt = Double.parseDouble(collectedAmtString);
		}

		collectedAmt = Utility.round(collectedAmt, 2);

		/***  Returns in cash **/
		String ReturnsInCashQuery = "Select  sum(NetAmount) as NetAmount from OutOrderOrInvoiceHeader where (TransactionType = 6 or TransactionType = 3 or TransactionType = 5 or TransactionType = 2) and PaymentType = 1 and deleted = 0 and SettlementNumber = '"
		+Global.getInstance().getAppDO().settlementNumber+"' and RouteNumber = '"
		+Global.getInstance().getAppDO().routeNumber+"' and EmployeeNumber = '"
		+Global.getInstance().getAppDO().employeeNumber+"' and Status = '"+1+"'";
		// Sum of NetAmount for transaction types 6, 3, 5 and 2 with PaymentType 1 and Status 1,
		// excluding deleted rows, filtered by the same settlement, route and employee.
		String retrunsInCash = miscDA.getNetAmount(ReturnsInCashQuery);

		double returnsInCashTotal = 0.0d;
		if(retrunsInCash.equals("")){
			returnsInCashTotal = 0.0d;
		}else{
			returnsInCashTotal = Double.parseDouble(retrunsInCash);
		}
		// The cash collection shown is collected cash minus this total. Example: 500.00 collected
		// and 120.25 returned in cash show 379.75. A negative result is shown as it is.
		returnsInCashTotal = Utility.round(returnsInCashTotal, 2);

		/** Cash Collection **/
		edtCashCollection.setText(String.format("%.2f", (collectedAmt - returnsInCashTotal)));

		/* Cash detail set */
		if (NewUnservedCustomerActivity.cashDepositDO != null)
		{
			// This setText fires the cash watcher, which adds edtCashCollection to the employee
			// balance; that is why edtCashCollection is filled first. Without a saved deposit, the
			// field starts at 0.00.
			edtCashDepositAmt.setText(String.valueOf(NewUnservedCustomerActivity.cashDepositDO.TotalCashDeposit));
		} else {
			edtCashDepositAmt.setText("0.00");
		}

		// For display only: the watcher reads employeeBalance from Global directly, not from this
		// field.
		edtInitSalesmanBalance.setText(String.valueOf(Global.getInstance().getAppDO().employeeBalance));
	}

	/**
	 * Finds the action bar and buttons and adds the form header to the list. The header is added
	 * here, before any setAdapter call in setDetails, so the list wraps every later adapter
	 * together with it.
	 */
	private void initComponents() throws Exception
	{
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_collection);
		actionBar.setDisplayHomeAsUpEnabled(true);
		lvBankDetails = (ListView) findViewById(R.id.lvBankDetails);
		lvBankDetails.setDivider(null);
		lvBankDetails.addHeaderView(getHeaderView());
		btnAdd = (Button) findViewById(R.id.btnDepositAdd);
		btnOk = (Button) findViewById(R.id.btnDepositOk);
		btnRemove = (Button)findViewById(R.id.btnDepositRemove);
	}

	/**
	 * Home goes through onBackPressed and therefore through saveCashDO. The method returns true
	 * for every item, whether it handled it or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
			{
				onBackPressed();
			}break;
		}

		return true;
	}

	
	/**
	 * Builds the list header: the form layout, whose spinner and edit texts are stored in fields,
	 * with a copy of the cheque row layout appended as column titles above the cheque rows.
	 */
	private View getHeaderView()
	{
		LayoutInflater inflater = LayoutInflater.from(this);

		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.list_deposit_collection_header, null);

		spnrBank = (Spinner) view.findViewById(R.id.spnBanks);

		edtCashCollection = (EditText) view.findViewById(R.id.edtCashCollection);
		edtCashDepositAmt = (EditText) view.findViewById(R.id.edtCashDepositAmt);
		edtInitSalesmanBalance = (EditText) view.findViewById(R.id.edtInitSalesmanBalance);
		edtFinalSalesmanBalance = (EditText) view.findViewById(R.id.edtFinalSalesmanBalance);
		edtChequeDepositAmt = (EditText) view.findViewById(R.id.edtChequeDepositAmt);

		txtBank = (TextView) view.findViewById(R.id.txtBank);

		View listHeader = inflater.inflate(R.layout.item_bank_detail, null);
		listHeader.setBackgroundResource(R.color.slider_background);
		// Elevation is set through ViewCompat, so the call is accepted on platform versions that
		// lack view elevation.
		ViewCompat.setElevation(listHeader, 15);

		((EditText)listHeader.findViewById(R.id.etBankName)).setTextColor(getResources().getColor(R.color.msg_textcolor));
		((EditText)listHeader.findViewById(R.id.etBankName)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((EditText)listHeader.findViewById(R.id.etBankName)).setBackgroundColor(getResources().getColor(android.R.color.transparent));

		((EditText)listHeader.findViewById(R.id.etChqNo)).setTextColor(getResources().getColor(R.color.msg_textcolor));
		((EditText)listHeader.findViewById(R.id.etChqNo)).setFilters(Global.getInstance().getFilterArray());
		((EditText)listHeader.findViewById(R.id.etChqNo)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((EditText)listHeader.findViewById(R.id.etChqNo)).setBackgroundColor(getResources().getColor(android.R.color.transparent));

		((EditText)listHeader.findViewById(R.id.etAmt)).setTextColor(getResources().getColor(R.color.msg_textcolor));
		((EditText)listHeader.findViewById(R.id.etAmt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((EditText)listHeader.findViewById(R.id.etAmt)).setBackgroundColor(getResources().getColor(android.R.color.transparent));


		((Button)listHeader.findViewById(R.id.btnChqDate)).setTextColor(getResources().getColor(R.color.msg_textcolor));
		((Button)listHeader.findViewById(R.id.btnChqDate)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		// The title row is disabled and not focusable, so it cannot be edited or take focus away
		// from the cheque rows.
		listHeader.findViewById(R.id.etBankName).setEnabled(false);

		listHeader.findViewById(R.id.etChqNo).setEnabled(false);
		listHeader.findViewById(R.id.btnChqDate).setEnabled(false);
		listHeader.findViewById(R.id.etAmt).setEnabled(false);

		listHeader.findViewById(R.id.etBankName).setFocusable(false);
		listHeader.findViewById(R.id.etChqNo).setFocusable(false);
		listHeader.findViewById(R.id.btnChqDate).setFocusable(false);
		listHeader.findViewById(R.id.etAmt).setFocusable(false);

		view.addView(listHeader);



		return view;
	}
	
	private void setListeners() throws Exception
	{
		// Recomputes the final salesman balance on every change: employee balance plus cash
		// collection minus the typed deposit, rounded to 2 places. Example: a balance of 100, a
		// collection of 379.75 and a deposit of 300 give 179.75. Empty text or a lone dot counts
		// as 0; any other unparsable text throws and is reported through showException.
		edtCashDepositAmt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				try
				{
					String cashAmtString = s.toString();
					if(s.toString().length()==0){
						cashAmtString="0";
					}else if(s.toString().equals(".")){
						cashAmtString="0";
					}


					Double dCashAmt = Double.parseDouble(cashAmtString);
					Double totalCashAmt = Double.parseDouble(Global.getInstance().getAppDO().employeeBalance) + Double.parseDouble(edtCashCollection.getText().toString());
					Double finalSalesManBalance = 0.0d;
					finalSalesManBalance = totalCashAmt - dCashAmt;
					finalSalesManBalance = Utility.round(finalSalesManBalance,2);
					edtFinalSalesmanBalance.setText(String.format("%.2f", finalSalesManBalance));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
					Utility.showException(DepositCollectionActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// OK first validates the cheque rows; an invalid row leaves the screen unchanged and shows
		// a toast. With automatic attendance on, it asks for confirmation in dialog 22. Otherwise
		// it saves into the shared statics and opens EndRouteActivity, leaving this screen on the
		// stack.
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isBankDetailValid()) {

						if(Global.getInstance().getAppSetupDO().enableAutomaticAttendance)
						{
							showDialog(22);
						}else{
							saveInDO();
							Intent intent1 = new Intent(getApplicationContext(), EndRouteActivity.class);
							intent1.putExtra("ScreenName", screenName);
							startActivity(intent1);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
					Utility.showException(DepositCollectionActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		});
		
		// Adds a blank row dated with the day captured at construction, selects it, and rebuilds
		// the adapter so that only the new row is marked. The cheque total is left unchanged.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)  {
				Calendar c1 = Calendar.getInstance();
				SimpleDateFormat sdf = new
						SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

				try{
					c1.set(year, month, day);

					OutCollectionDetailDO newDetailsRow = new OutCollectionDetailDO();
					newDetailsRow.chequeDate = sdf.format(c1.getTime());
					chqDetailsList.add(newDetailsRow);

					// Boolean array
					boolean isClicked[] = new boolean[chqDetailsList.size()];
					isClicked[chqDetailsList.size()-1]=true;
					selectedItem = chqDetailsList.size()-1;
					mAdaptor = new GridAdaptor(getApplicationContext(), "frmDepositCollections", R.layout.item_bank_detail,
							chqDetailsList, isClicked);
					mAdaptor.setCallBack(DepositCollectionActivity.this);
					lvBankDetails.setAdapter(mAdaptor);
				}catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
					Utility.showException(DepositCollectionActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		});
		
		// Remove subtracts the selected row's amount from the running total before removing the
		// row, because after removal the index points at another row. Example: a total of 200.00
		// minus a 49.50 row shows 150.50. The first remaining row then becomes selected, or the
		// list loses its adapter when no rows are left.
		btnRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!chqDetailsList.isEmpty()) {

						OutCollectionDetailDO outBankDetailDO=(OutCollectionDetailDO) chqDetailsList.get(selectedItem);
						// parseDouble throws on an empty or non-numeric amount. The catch below
						// reports it, and the row is not removed.
						totalBankDeposit=totalBankDeposit-Double.parseDouble(outBankDetailDO.chequeAmount);
						edtChequeDepositAmt.setText(String.format("%.2f", totalBankDeposit));
						chqDetailsList.remove(selectedItem);
						if(!chqDetailsList.isEmpty())
						{
							boolean isClicked[] = new boolean[chqDetailsList.size()];
							isClicked[0]=true;
							selectedItem=0;
							mAdaptor = new GridAdaptor(getApplicationContext(),"frmDepositCollections", R.layout.item_bank_detail, chqDetailsList,isClicked);
							mAdaptor.setCallBack(DepositCollectionActivity.this);
							lvBankDetails.setAdapter(mAdaptor);
						}
						else
						{
							lvBankDetails.setAdapter(null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
					Utility.showException(DepositCollectionActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			}
		});
	}
	
	/**
	 * Save the cash and cheque detail when user click on 'OK' button.
	 * */
	protected void saveInDO() throws Exception {
		// Keeps the chosen bank and cash deposit in the NewUnservedCustomerActivity statics and
		// rebuilds chqDepositList from the cheque rows, without writing to the database. The guard
		// here covers only selectedBank. The lookups below index bankDetailDOList by spinner
		// position; with no banks that position is -1, and get throws.
		if (!bankDetailDOList.isEmpty()) {
			NewUnservedCustomerActivity.selectedBank = ((BankDetailDO) bankDetailDOList
					.get(spnrBank.getSelectedItemPosition())).BankNumber;
		}
		MiscellaneousService miscService = new MiscellaneousService();
		OutBankDepositDO outDepositDO = new OutBankDepositDO();
		outDepositDO.bankNumber = ((BankDetailDO) bankDetailDOList
				.get(spnrBank.getSelectedItemPosition())).BankNumber;
		outDepositDO.accountNumber = ((BankDetailDO) bankDetailDOList
				.get(spnrBank.getSelectedItemPosition())).AccountNumber;
		outDepositDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
		outDepositDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
		outDepositDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
		outDepositDO.SourceBankDetail = ((BankDetailDO) bankDetailDOList
				.get(spnrBank.getSelectedItemPosition())).BankName;
	
		outDepositDO.TotalCashDeposit = edtCashDepositAmt.getText().toString();
		// Example: "250" stores this DO as the saved deposit, while "0.00" only overwrites the
		// amount of an already saved one. Text that parseDouble rejects throws up to the OK
		// listener.
		if (Double.parseDouble(outDepositDO.TotalCashDeposit) > 0) {
			NewUnservedCustomerActivity.cashDepositDO = outDepositDO;
		} else if (NewUnservedCustomerActivity.cashDepositDO != null) {
			// A deposit kept from an earlier visit takes the amount entered now, not its old one.
			NewUnservedCustomerActivity.cashDepositDO.TotalCashDeposit = outDepositDO.TotalCashDeposit;
		}

		// Builds one OutBankDepositDO per cheque row, each carrying the spinner's bank number,
		// account and name. The row's own bankDetail is not copied here, unlike in saveDetail.
		if (lvBankDetails.getAdapter() != null && mAdaptor != null) {
			NewUnservedCustomerActivity.chqDepositList = new ArrayList<>();
			for (int i = 0; i < mAdaptor.getOBJlist().size(); i++) {
				OutCollectionDetailDO outCollDO = (OutCollectionDetailDO) mAdaptor
						.getOBJlist().get(i);
				OutBankDepositDO outDepositDO1 = new OutBankDepositDO();
				outDepositDO1.bankNumber = ((BankDetailDO) bankDetailDOList
						.get(spnrBank.getSelectedItemPosition())).BankNumber;
				outDepositDO1.accountNumber = ((BankDetailDO) bankDetailDOList
						.get(spnrBank.getSelectedItemPosition())).AccountNumber;
				outDepositDO1.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
				outDepositDO1.routeNumber = Global.getInstance().getAppDO().routeNumber;
				outDepositDO1.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
				outDepositDO1.ChequeDate = Utility.changeDateDDMMMYYYYToDDMMYYY(outCollDO.chequeDate);
				outDepositDO1.ChequeNumber = outCollDO.chequeNumber;
				outDepositDO1.TotalChequeAmount = outCollDO.chequeAmount;
				outDepositDO1.SourceBankDetail = ((BankDetailDO) bankDetailDOList
						.get(spnrBank.getSelectedItemPosition())).BankName;
				NewUnservedCustomerActivity.chqDepositList.add(outDepositDO1);
			}
		}
	}
	
	/**
	 * Validation check for 'Deposit Collection' screen.
	 * */
	protected boolean isBankDetailValid() {
		boolean isValid = true;
		try {
			if (lvBankDetails.getAdapter() != null) {
				GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvBankDetails
						.getAdapter()).getWrappedAdapter();
				if (temp != null)
				{
					ArrayList<Object> arrayList = (ArrayList) temp.getOBJlist();
					for (Object object : arrayList)
					{
						OutCollectionDetailDO outCollectionDO = (OutCollectionDetailDO) object;
						if (outCollectionDO.bankDetail.length() == 0)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_bank_dtl), Toast.LENGTH_SHORT).show();
							isValid = false;
							break;
						} else if (outCollectionDO.chequeNumber.equals("0") || outCollectionDO.chequeNumber.length() == 0)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_chq_no), Toast.LENGTH_LONG).show();
							isValid = false;
							break;
						} else if (outCollectionDO.chequeAmount.equals("0") || outCollectionDO.chequeAmount.length() == 0)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.msg_enter_chk_amt), Toast.LENGTH_LONG).show();
							isValid = false;
							break;
						}
					}
				}
			}
                
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Builds the dialogs reached through showDialog: the print retry prompt, the end-route
	 * confirmation (22) and the cheque date picker (55). Any other id, including the 0 sent by
	 * dialog 22's No button, gets a prompt to discard the deposit data. showDialog keeps a built
	 * dialog for its id until removeDialog drops it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == Constant.RETRY_DIALOG) {
			//Print Retry
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.msg_print_retry))
					.setTitle(getString(R.string.msg_title_print_retry))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									//Retry Configure and Print Again
									Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
									// For printer code 1 (or -1 with device code 1), a fresh Zebra
									// Bluetooth connection to the configured MAC address is opened
									// on a new thread. That thread posts 2 before the blocking
									// open, then 1 or 0 after it.
									if (Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1)) {

										{
											connection = new ZebraPrintConnection();
											Thread t = new Thread(new Runnable() {
												public void run() {
													Looper.prepare();
													try {
														connection.zebraPrinterConnection = null;
														connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
														SettingsHelper.saveBluetoothAddress(DepositCollectionActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
														printHandler.sendEmptyMessage(2);
														connection.zebraPrinterConnection.open();
														printHandler.sendEmptyMessage(1);
													} catch (Exception e) {
														e.printStackTrace();
														printHandler.sendEmptyMessage(0);
													}
													Looper.myLooper().quit();
													Looper.loop();
												}
											});
											t.start();
										}
									}else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
										startMaestroPrintActivity();
									}else if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
										startBixolonPrintActivity();
									}
								}
							}
					)
					.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
						// No resets the retry count, drops the cached dialog and closes the screen
						// without printing.
						public void onClick(DialogInterface dialog, int id) {
							Global.getInstance().setRetryCounter(0);
							removeDialog(Constant.RETRY_DIALOG);
							finish();
							dialog.cancel();
						}
					});
			dialog = builder.create();
		}else if (id == 22) {
			String msg;
			if(Global.getInstance().getAppSetupDO().enableAutomaticAttendance)
			{
				msg = getString(R.string.msg_confirm_end_route);
			}else{
				msg = getString(R.string.msg_save_deposit_data);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg)
					.setTitle(getString(R.string.msg_confirmation))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							try
							{
								// saveDetail writes the deposits and the new balance before
								// anything else runs. With the PDF feature on, the report dialog
								// opens from asynchTaskCallBack after the PDF task; otherwise it
								// opens straight away. Failures show the exception dialog and
								// leave the screen open.
								saveDetail();
								dialog.cancel();
								if(Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble()){
									GeneratePDFAsync obj = new GeneratePDFAsync(
											DepositCollectionActivity.this, "", Constant.MBP_REP_END_ROUTE, null, asynchTaskCallBack);
									obj.execute();
								}else{
									DailySalesReportDialog();
								}

							}
							catch (Exception e) {
								Log.e("DialogError", ""+e);
								e.printStackTrace();
								Utility.showException(DepositCollectionActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
							}
						}
					})
					       .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
							       // No opens the discard prompt from the final else branch, since
							       // 0 matches none of the other ids.
							       showDialog(0);
						       }
					       })
					       .setNeutralButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
							       dialog.cancel();
						       }
					       });
			dialog = builder.create();

		}else if(id==55){
            // Each build starts the picker at the construction date with fired reset. Removing the
            // dialog on dismiss makes the next request build it again.
            fired = false;
			dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
			dialog.setTitle(getString(R.string.title_cheque_dt));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					removeDialog(55);
					dialogInterface.cancel();
				}
			});

		}
		else {
			// Yes discards everything kept for the deposit step: the saved cash deposit, the
			// cheque lists, expenses, unserved customers and the end odometer. It then returns to
			// the menu the screen came from and finishes.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.msg_deposit_data_lost))
					.setTitle(getString(R.string.msg_confirmation))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							if (NewUnservedCustomerActivity.cashDepositDO != null)
							{
								NewUnservedCustomerActivity.cashDepositDO = null;
							}
							if (NewUnservedCustomerActivity.chqDepositList != null)
							{
								NewUnservedCustomerActivity.chqDepositList = null;
							}
							if (NewUnservedCustomerActivity.bankDetailList != null)
							{
								NewUnservedCustomerActivity.bankDetailList = null;
							}
							// The arrays are replaced with new empty lists rather than left null.
							if (Global.getInstance().getExpenseArray() != null)
							{
								Global.getInstance().setExpenseArray(null);
								Global.getInstance().setExpenseArray(new ArrayList<Object>());
							}
							if (Global.getInstance().getUnservedCustArray() != null) {
								Global.getInstance().setUnservedCustArray(null);
								Global.getInstance().setUnservedCustArray(new ArrayList<Object>());
							}

							TransactionalDO.getInstance().expenseDOList = null;
							if (TransactionalDO.getInstance().outRouteInfoDO !=null) {
								TransactionalDO.getInstance().outRouteInfoDO.routeEndOdometer = "0";
							}
							if (screenName.equals("frmMainMenu")) {
								// Go to MainMenuActivity
								Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}else if(screenName.equals("frmMainChartMenu"))
							{
								// Go to ChartSummary Activity
								Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
							finish();
						}
					})
					.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder.create();

		}
		return dialog;
	}
	
	/**
	 * Writes the deposits to the database: one cash row when the deposit is above 0, then one row
	 * per cheque carrying that row's own bank text. Finally it stores the final salesman balance
	 * in the database and in Global. Like saveInDO, it needs at least one bank for the spinner
	 * lookups.
	 */
	protected void saveDetail() throws Exception {

		if (!bankDetailDOList.isEmpty()) {
			NewUnservedCustomerActivity.selectedBank = ((BankDetailDO) bankDetailDOList
					.get(spnrBank.getSelectedItemPosition())).BankNumber;

		}

		MiscellaneousService miscService = new MiscellaneousService();
		OutBankDepositDO outDepositDO = new OutBankDepositDO();
		outDepositDO.bankNumber = ((BankDetailDO) bankDetailDOList
				.get(spnrBank.getSelectedItemPosition())).BankNumber;

		outDepositDO.accountNumber = ((BankDetailDO) bankDetailDOList
				.get(spnrBank.getSelectedItemPosition())).AccountNumber;

		outDepositDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
		outDepositDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
		outDepositDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
		outDepositDO.SourceBankDetail = ((BankDetailDO) bankDetailDOList
				.get(spnrBank.getSelectedItemPosition())).BankName;
		// The cash row needs both a non-empty cash collection field and a deposit above 0. After
		// the insert, the saved cashDepositDO is cleared, so a later setDetails starts the deposit
		// field at 0.00.
		if(edtCashCollection.getText().toString().length() > 0){
			outDepositDO.TotalCashDeposit = edtCashDepositAmt.getText().toString();
			if (Double.parseDouble(outDepositDO.TotalCashDeposit) > 0)
			{
				miscService.insertOutDeposit(outDepositDO);
				NewUnservedCustomerActivity.cashDepositDO = null;
			}
		}

		if (lvBankDetails.getAdapter() != null && mAdaptor != null) {
			NewUnservedCustomerActivity.chqDepositList = new ArrayList<>();
			for (int i = 0; i < mAdaptor.getOBJlist().size(); i++)
			{
				OutCollectionDetailDO outCollDO = (OutCollectionDetailDO) mAdaptor.getOBJlist().get(i);
				OutBankDepositDO outDepositDO1 = new OutBankDepositDO();
				outDepositDO1.bankNumber = ((BankDetailDO) bankDetailDOList.get(spnrBank.getSelectedItemPosition())).BankNumber;
				outDepositDO1.accountNumber = ((BankDetailDO) bankDetailDOList.get(spnrBank.getSelectedItemPosition())).AccountNumber;
				outDepositDO1.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
				outDepositDO1.routeNumber = Global.getInstance().getAppDO().routeNumber;
				outDepositDO1.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
				System.out.println(outCollDO.chequeDate);
				outDepositDO1.ChequeDate = Utility.changeDateDDMMMYYYYToDDMMYYY(outCollDO.chequeDate);

				// The converted date is split on slashes, its first two parts are swapped, and a
				// midnight time is appended: parts p0/p1/p2 become p1/p0/p2 00:00:00. A date with
				// fewer than three parts throws an index exception.
				String[] dates = outDepositDO1.ChequeDate.split("/");
				outDepositDO1.ChequeDate = dates[1]+"/"+dates[0]+"/"+dates[2]+" 00:00:00";
				outDepositDO1.ChequeNumber = outCollDO.chequeNumber;
				outDepositDO1.TotalChequeAmount = outCollDO.chequeAmount;
				outDepositDO1.SourceBankDetail = outCollDO.bankDetail;
				NewUnservedCustomerActivity.chqDepositList.add(outDepositDO1);
				miscService.insertOutDeposit(outDepositDO1);
			}
		}

		MiscellaneousService miscellaneousService  = new MiscellaneousService();
		// The new balance is the trimmed text the cash watcher last wrote into
		// edtFinalSalesmanBalance. It goes to the database and to Global, so the watcher on the
		// next visit starts from it.
		miscellaneousService.updateEmployeeBalance(edtFinalSalesmanBalance.getText().toString().trim());
		Global.getInstance().getAppDO().employeeBalance = edtFinalSalesmanBalance.getText().toString().trim();

		NewUnservedCustomerActivity.chqDepositList = null;
	}


	@Override
	public void onBackPressed() {
		try {
			// Back does not call super; the screen closes only through saveCashDO, which resets
			// the running total when it leaves.
			saveCashDO();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) +";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

	/**
	 * Back path. After validation, it keeps the selected bank, the cheque row list and a cash
	 * deposit DO in the statics for setDetails to restore, then finishes. Unlike saveInDO, it
	 * stores the cash DO even when its amount is 0, and it writes nothing to the database. An
	 * invalid row keeps the screen open with the validator's toast.
	 */
	public void saveCashDO() throws Exception {
		if (isBankDetailValid()) {
			if (!bankDetailDOList.isEmpty()) {
				NewUnservedCustomerActivity.selectedBank = ((BankDetailDO) bankDetailDOList
						.get(spnrBank.getSelectedItemPosition())).BankNumber;
			}
			NewUnservedCustomerActivity.bankDetailList = chqDetailsList;
			totalBankDeposit=0.0;
			OutBankDepositDO outDepositDO = new OutBankDepositDO();

			outDepositDO.bankNumber = ((BankDetailDO) bankDetailDOList
					.get(spnrBank.getSelectedItemPosition())).BankNumber;

			outDepositDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
			outDepositDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			outDepositDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
			outDepositDO.SourceBankDetail = ((BankDetailDO) bankDetailDOList
					.get(spnrBank.getSelectedItemPosition())).BankName;
			outDepositDO.TotalCashDeposit = edtCashDepositAmt.getText().toString();
			NewUnservedCustomerActivity.cashDepositDO = outDepositDO;

			finish();

		}
	}
	
	/**
	 * Asks whether to print the daily sales for the end-route document. Yes connects according to
	 * the printer code: code 0 opens the Zebra link on a worker thread that reports to
	 * printHandler, and codes 3 and 4 start the printer activities. No clears the saved deposit
	 * state and returns to the menu the screen came from.
	 */
	public void printDailySales(final Context context) throws Exception
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.msg_print_doc_no)+Global.getInstance().getEnd_route_settlement_doc_no()+" "+context.getString(R.string.msg_print_daily_sales))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.btn_general_yes),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
						if (Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0)) {

							{
								connection = new ZebraPrintConnection();
								Thread t = new Thread(new Runnable() {
									public void run() {
										Looper.prepare();
										try {
											connection.zebraPrinterConnection = null;
											connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
											SettingsHelper.saveBluetoothAddress(DepositCollectionActivity.this, Global.getInstance().getConfigDO().printer_mac_address);
											printHandler.sendEmptyMessage(2);
											connection.zebraPrinterConnection.open();
											printHandler.sendEmptyMessage(1);
										} catch (Exception e) {
											e.printStackTrace();
											printHandler.sendEmptyMessage(0);
										}
										Looper.myLooper().quit();
										Looper.loop();
									}
								});
								t.start();
							}
						}else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3)){
							startMaestroPrintActivity();
						}else if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4)){
							startBixolonPrintActivity();
						}
					}
				}).setNegativeButton(context.getResources().getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				NewUnservedCustomerActivity.cashDepositDO = null;
				NewUnservedCustomerActivity.chqDepositList = null;
				dialog.cancel();
				if (screenName.equals("frmMainMenu"))
				{
					// Go to MainMenuActivity
					Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if(screenName.equals("frmMainChartMenu"))
				{
					// Go to ChartSummary Activity
					Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void startMaestroPrintActivity(){
		// The request code brings the result back to onActivityResult, which closes this screen.
		Intent intent = new Intent(getApplicationContext(), MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		// Orientation is locked before leaving for the print screen. It is the same report type
		// passed to GeneratePDFAsync.
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	private void startBixolonPrintActivity(){
		Intent intent = new Intent(getApplicationContext(), BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_END_ROUTE);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			if (requestCode == MAESTRO_OR_BIXOLON_PRINT) {
				// PRINT_SUCCESS is success and PRINT_FAIL is failure. Any other result code, such as a cancelled
				// print, shows no message but still closes and navigates.
				if (resultCode == Constant.PRINT_SUCCESS) {
					Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
				} else if (resultCode == Constant.PRINT_FAIL) {
					Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				}

				Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
				// finish only schedules the end of this activity, so the startActivity calls below
				// still run.
				finish();
				if (screenName.equals("frmMainMenu")) {
					// Go to MainMenuActivity
					Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else if(screenName.equals("frmMainChartMenu"))
				{
					// Go to ChartSummary Activity
					Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		}catch(Exception ex) {
			Utility.writeAppLog("EXCEPTION DepositCollectionActivity OnActivityResult : " + Utility.getStackTrace(ex));
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(ex));
			ex.printStackTrace();
		}
	}

	/**
	 * Called back by the grid adapter. The argument is ignored and only the static total is
	 * redisplayed, so any code that changes totalBankDeposit has to call this to refresh the
	 * field.
	 */
	@Override
	public void adapterCallBack(Object object) {
		edtChequeDepositAmt.setText(String.format("%.2f", totalBankDeposit));
	}


	// Out Bank Deposit Start

	public void outDepositAsyncPostExecute() {
		// Runs the end-route operation with this activity set as Global's main context; a result
		// of 1 counts as saved. On success it shows the saved message with the document number,
		// then either offers printing or clears the deposit state and navigates. On any other
		// result it only shows the failure toast and stays. Exceptions are only printed. The Print
		// button of the report dialog calls this method.
		try {
			Utility utility = new Utility();
			Global.getInstance().setMainContext(DepositCollectionActivity.this);
			if (utility.performEndRouteOperation(null)==1)
			{

				String save_msg = getString(R.string.msg_saved, Global.getInstance().getEnd_route_settlement_doc_no());

				Toast.makeText(DepositCollectionActivity.this,
						save_msg, Toast.LENGTH_LONG).show();

				if(Global.getInstance().getAppSetupDO().enablePrintingMsg){
					printDailySales(DepositCollectionActivity.this);
				}else{
					NewUnservedCustomerActivity.cashDepositDO = null;
					NewUnservedCustomerActivity.chqDepositList = null;
					if (screenName.equals("frmMainMenu"))
					{
						// Go to MainMenuActivity
						Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}else if(screenName.equals("frmMainChartMenu"))
					{
						// Go to ChartSummary Activity
						Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					finish();
				}
			} else {
				String fail_save_msg = getString(R.string.msg_failed_to_save, Global.getInstance().getEnd_route_settlement_doc_no());

				Toast.makeText(DepositCollectionActivity.this,
						fail_save_msg, Toast.LENGTH_LONG).show();

			}
		}  catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Runs the end-route operation first and builds the preview only when it returns 1. The report
	 * file is generated on the main thread; FileReading then loads it in the background and shows
	 * the dialog. The Print and Done buttons each run performEndRouteOperation again before moving
	 * on.
	 */
	public void DailySalesReportDialog()
	{
		Utility utility = new Utility();
		Global.getInstance().setMainContext(DepositCollectionActivity.this);
		if (utility.performEndRouteOperation(null)==1)
		{

			dailySalesDialog = new Dialog(this);
			dailySalesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dailySalesDialog.setContentView(R.layout.dialog_daily_sales_report);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dailySalesDialog.getWindow();
			// Copying the window's attributes before changing the width keeps its other settings,
			// and the dialog then spans the full screen width.
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			txtPreviewReport = (TextView) dailySalesDialog.findViewById(R.id.txtPreviewReport);
			Button btnDone = (Button) dailySalesDialog.findViewById(R.id.btnDone);
			Button btnPrint = (Button) dailySalesDialog.findViewById(R.id.btnPrint);

			btnPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					outDepositAsyncPostExecute();
				}
			});

			btnDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Utility utility = new Utility();
						Global.getInstance().setMainContext(DepositCollectionActivity.this);
						if (utility.performEndRouteOperation(null) == 1) {

							String save_msg = getString(R.string.msg_saved, Global.getInstance().getEnd_route_settlement_doc_no());

							Toast.makeText(DepositCollectionActivity.this,
									save_msg, Toast.LENGTH_LONG).show();

							NewUnservedCustomerActivity.cashDepositDO = null;
							NewUnservedCustomerActivity.chqDepositList = null;
							if (screenName.equals("frmMainMenu")) {
								// Go to MainMenuActivity
								Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							} else if (screenName.equals("frmMainChartMenu")) {
								// Go to ChartSummary Activity
								Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
							finish();
						}else {
							String fail_save_msg = getString(R.string.msg_failed_to_save, Global.getInstance().getEnd_route_settlement_doc_no());

							Toast.makeText(DepositCollectionActivity.this,
									fail_save_msg, Toast.LENGTH_LONG).show();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			});

			ReportService reportDO = new ReportService();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
			ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();

			ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber,
					Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);

			ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber,
					Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);

			fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt",
					Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber,
					Global.getInstance().getAppDO().settlementNumber, arrayOfHeaders, arrayOfDetails, arrayOfCollectionDetails);

			// FileReading looks for this name under ZooM_Reports on external storage, so it must
			// match the name passed to generateOnSDDailySalesReport.
			FileReading file = new FileReading();
			file.execute(new String[]{"DailySalesReport.txt"});
		}else{
			String fail_save_msg = getString(R.string.msg_failed_to_save, Global.getInstance().getEnd_route_settlement_doc_no());

			Toast.makeText(DepositCollectionActivity.this,
					fail_save_msg, Toast.LENGTH_LONG).show();
		}
	}

	//Out Bank Deposit End
	IAsynchTaskCallBack asynchTaskCallBack = new IAsynchTaskCallBack() {
		@Override
		public void run(Object result) {
			if (result.equals("OK")) {
				Toast.makeText(DepositCollectionActivity.this,
						getResources().getString(R.string.msg_pdf_generated,
								Global.pdfReportLocation), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(
						DepositCollectionActivity.this,
						getResources().getString(
								R.string.msg_pdf_not_generated),
						Toast.LENGTH_LONG).show();
			}
			DailySalesReportDialog();
		}
	};

	/**
	 * Reads the generated report text off the main thread and puts it into the preview dialog.
	 * Orientation stays locked from onPreExecute until the delayed show one second after the text
	 * is set, which also dismisses the progress dialog.
	 */
	public class FileReading extends AsyncTask<String, String, String> {

		CustomProgDialog progDialog = new CustomProgDialog(DepositCollectionActivity.this);



		@Override
		protected void onPreExecute() {
			Utility.lockCurrentOrientation(DepositCollectionActivity.this);
			progDialog.setMessage(getString(R.string.loading_data));
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The file is read from ZooM_Reports under the external storage root, and
			// readFileAsString returns the whole file as one string.
			File sdacard = Environment.getExternalStorageDirectory();
			File file = new File(sdacard+"/ZooM_Reports/", params[0]);
			PreviewStreamClass readfile = new PreviewStreamClass();
			String readData = readfile.readFileAsString(file);
			return readData;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				txtPreviewReport.setText(result);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Utility.unlockOrientation(DepositCollectionActivity.this);
						progDialog.dismiss();
						dailySalesDialog.show();
					}
				}, 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Prints the daily sales report over the Zebra connection opened before printHandler received
	 * message 1, so connection must already be set. It regenerates the report file, sends it when
	 * a printer object is available, and closes the connection either way. On success it resets
	 * the retry count and finishes. On failure it offers a retry until the count passes 3.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void> {
		CustomProgDialog progDialog = new CustomProgDialog(DepositCollectionActivity.this);

		@Override
		protected void onPreExecute(){
			progDialog.setMessage(getString(R.string.msg_processing));
			progDialog.show();
			Toast.makeText(getApplicationContext(),getString(R.string.msg_processing),Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Void doInBackground(Void... params){
			ReportService reportDO = new ReportService();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
			ArrayList<Object> arrayOfHeaders = reportDO.getDailySalesHeaderDetails();

			ArrayList<Object> arrayOfDetails = reportDO.getDailySalesDetails(Global.getInstance().getAppDO().employeeNumber,
					Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);

			ArrayList<Object> arrayOfCollectionDetails = reportDO.getCollectionDetails(Global.getInstance().getAppDO().employeeNumber,
					Global.getInstance().getAppDO().routeNumber, Global.getInstance().getAppDO().settlementNumber);

			fileGenOnSD.generateOnSDDailySalesReport("DailySalesReport.txt",
				Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber,
					Global.getInstance().getAppDO().settlementNumber, arrayOfHeaders, arrayOfDetails, arrayOfCollectionDetails);

			// A null printer means no printer object could be obtained; printConnected carries
			// that outcome to onPostExecute.
			connection.printer = connection.getPrinter();
			if(connection.printer != null){
				connection.sendTestLabel(DepositCollectionActivity.this,"DailySalesReport.txt");
				printConnected = true;
			}else{
				printConnected = false;
			}
			connection.CloseConnection();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progDialog.dismiss();
			if(printConnected)
			{
				Toast.makeText(getApplicationContext(),getString(R.string.print_suucessfully_msg),Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}else{
				if (Global.getInstance().getRetryCounter() > 3) {
					Toast.makeText(getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);
					finish();
				} else {
					showDialog(Constant.RETRY_DIALOG);
					return;
				}
			}
			// Navigation runs after either branch above, but not when the retry dialog was just
			// shown.
			if (screenName.equals("frmMainMenu")) {
				// Go to MainMenuActivity
				Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (screenName.equals("frmMainChartMenu")) {
				// Go to ChartSummary Activity
				Intent i = new Intent(getApplicationContext(), ChartSummaryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}
	}
}
