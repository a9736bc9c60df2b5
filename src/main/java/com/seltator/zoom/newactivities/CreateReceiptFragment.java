/*
 * Records a customer receipt. The user splits a collection across cash, cheque, card and, when the
 * device setup has an Mpesa URL, Mpesa, and can apply it to one pending invoice with a discount
 * based on invoice age. onCreateView reads entry flags from the host activity's intent, builds the
 * views and listeners, and, unless opened from an invoice, works out the customer's outstanding
 * balance in GetPendingAmount. Saving runs validation, a confirm dialog, optional signature
 * capture and account choice, an optional OutMpesaTask lookup, and then OutCollectionTask, which
 * writes detail rows and a header under a newly reserved document number. After the save,
 * outCollectionPostExecute leads to printing, upload or finish(), all through state held in
 * fragment fields.
 */
package com.seltator.zoom.newactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.TempCustomerPendingAmountDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.CaptureSignatureActivity;
import com.seltator.zoom.activities.DPPPrinterActivity;
import com.seltator.zoom.activities.DownloadRouteActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.GeneratePDFAsync;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.listener.DialogButtonClickListener;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.CustomerDiscountInfoService;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;
import com.seltator.zoom.service.ReportService;
import com.seltator.zoom.service.TempCustomerPendingService;
import com.seltator.zoom.zebraprint.SettingsHelper;
import com.seltator.zoom.zebraprint.ZebraPrintConnection;
import com.zebra.android.comm.BluetoothPrinterConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The fragment is the focus listener that showDialog-free code relies on for live totals:
 * initComponents registers this same object on the cash, cheque, card and Mpesa amount fields, so
 * leaving any of them reruns onFocusChange.
 */
public class CreateReceiptFragment extends Fragment implements OnFocusChangeListener {

	/**
	 * Dialog id for the account chooser. It is shown after the save confirmation or the signature
	 * result when isAskTallyAccount is set, and its Save button continues into mpesaValidation.
	 */
	public static final int ACCOUNT_DIALOG = 555;
	private LinearLayout lnrCalculatedDiscount,lnrDiscount,lnrInvoice,lnrPayable,lnrInvDate,lnrMpesaAmt,lnrMpesaCode;
	private Spinner spnrInvoiceNo,spnrReceiptType;
	private Button btnCancel;
	private Button btnPrintSave;
	/**
	 * Created in onCreateView on the UI thread. Printer connection threads post codes to it: 2
	 * while connecting, 1 once the Bluetooth connection opened, and 0 after any exception.
	 */
	private Handler printHandler;
	/**
	 * These ids, together with ACCOUNT_DIALOG, the literals 2 and 5, Constant.RETRY_DIALOG and
	 * 3131, choose the branch of showDialog.
	 */
	private static final int SAVE_RECEIPT_DIALOG = 22;
	private static final int CANCEL_RECEIPT = 44;
	private static final int DATE_PICKER_DIALOG = 11;
	
	TabHost tabHost;
	private EditText etCashAmt,etChqAmt,etComments,etCardAmt,etCardRefNo,etCreditCard,
		etChqNo,etChqDate,etBankDetail,etMpesaAmt,etMpesaCode;
	private TextView tvTotalAmt,tvPamt,tvCustomerName,tvPayType,tvTotalPendAmt,tvRecepDate,
		txtCalculatedDiscount,txtDiscount,txtInvDate,txtPayableAmt;
	/**
	 * Sum of the four amount fields, rounded to cents. isDataValid, onFocusChange and dataChanged
	 * each recompute it from scratch from the field text rather than adjusting it step by step.
	 */
	private double totalCollectionAmt = 0;
	/**
	 * Starting date for the cheque date picker. onDateSet overwrites day, month and year, so
	 * reopening the picker starts at the date last chosen; month keeps Calendar's zero-based
	 * numbering.
	 */
	private Calendar c = Calendar.getInstance();
	private int day = c.get(Calendar.DAY_OF_MONTH);
	private int month = c.get(Calendar.MONTH);
	private int year = c.get(Calendar.YEAR);
	
	/**
	 * Invoice numbers shown in spnrInvoiceNo. The list is loaded the first time the invoice
	 * receipt type is chosen. It is set back to null when empty, so a later choice queries again.
	 */
	private ArrayList<String> pendingInvoices;
	/**
	 * Outstanding balance from GetPendingAmount. It stays 0 for the invoice entry, because
	 * initComponents does not start that task then.
	 */
	private double totalPendingAmt = 0;
	/**
	 * Reserved in OutCollectionTask. It is shared by the detail rows, header, PDF, print
	 * activities and upload prompt, so it only holds a value once a save has started.
	 */
	private String docNo;
	private OrderService orderService;
	private Utility utility = new Utility();
	
	/**
	 * JPEG bytes from CaptureSignatureActivity. saveCollectionHeader copies them into the header
	 * when they are not null.
	 */
	private byte[] signatureData = null;

	//printer related vars
	ZebraPrintConnection connection;
	/**
	 * Counts only the Retry presses of dialog 5. The RETRY_DIALOG path counts on the counter held
	 * in Global instead.
	 */
	private int retryCounter = 0;
	/**
	 * printerConnected is written by PrintTask in the background and read in its onPostExecute.
	 * fired lets only the first onDateSet per picker showing change the cheque date.
	 */
	private boolean printerConnected, fired = false;
	/**
	 * Request codes for the external print activities. onActivityResult handles both the same way:
	 * it unlocks orientation, shows a toast for the result and continues to upload or finish.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT =  222;
	private final int DPP_PRINT =  111;
	
	/**
	 * Whole-number total used only when enableNetAmountRounding is on; for example 99.6 collected
	 * becomes 100.
	 */
	private long roundedTotalCollection = 0;
	/**
	 * Receipt type written into the header as the spinner position plus one. The default "1"
	 * matches position 0 before any selection arrives.
	 */
	private String receiptType = "1";
	
	//related to invoice receipt
	private TempCustomerPendingAmountDO customerPendingAmountDO;
	CustomerDiscountInfoService customerDiscountInfoService;
	/**
	 * Discount percent for the chosen invoice. It comes from the intent for the invoice entry, is
	 * 0 for a cheque tied to an invoice, and otherwise comes from CustomerDiscountInfoService by
	 * invoice age.
	 */
	private double discount = 0.0;
	/**
	 * Discount amount implied by the sum being collected. isDataValid, onFocusChange and
	 * dataChanged recompute it, and saveCollectionHeader stores it.
	 */
	private double calclulatedDiscount = 0.0;
	/**
	 * Amount still open on the chosen invoice before any discount. The invoice spinner listener
	 * sets it.
	 */
	private double invoicePendingAmount = 0;
	/**
	 * Set when receipt type position 2 is chosen and cleared for other positions. It switches the
	 * remaining-amount formula to the invoice one and adds the invoice fields to the header.
	 */
	private boolean isInvoiceReceipt = false;
	private String selectedInvoiceNumber  = "";
	TempCustomerPendingService customerPendingService;
	/**
	 * Cash account chosen in the account dialog. It stays empty unless that dialog's Save was
	 * pressed.
	 */
	private String cashAccountName = "";
	/**
	 * Turned on in initComponents when the device setup's MpesaUrl is not blank. It enables the
	 * Mpesa tab, the Mpesa checks in isDataValid and the online lookup in mpesaValidation.
	 */
	public boolean isMpesaEnable = false;
	/**
	 * mpesaDifference is the "Difference" returned by the Mpesa lookup and is added to the saved
	 * Mpesa, header and pending amounts. mpesaReceived is the entered amount plus that difference,
	 * shown in the status dialog.
	 */
	public double mpesaDifference = 0;
	public double mpesaReceived = 0;
	
	/**
	 * Values read from the host activity's intent. IN_FROM_INVOICE opens the screen for one
	 * invoice with a given pending amount and discount. IN_FROM_CHECKDETAIL prefills a cheque, and
	 * IN_FOR_INVOICE also ties that cheque to an invoice number and date.
	 */
	public String IN_DOC_NUMBER = "";
	public String IN_INV_DATE = "";
	public String IN_CHECK_AMT = "";
	public String IN_CHECK_NUMBER = "";
	public double IN_PENDING_AMT = 0;
	public double IN_DISCOUNT_PER = 0;
	public double IN_DISCOUNT_AMT = 0;
	public boolean IN_FROM_INVOICE = false;
	public boolean IN_FOR_INVOICE = false;
	public boolean IN_FROM_CHECKDETAIL = false;
	
	/**
	 * Copied from OutCollectionTask's parameter. outCollectionPostExecute uses it to decide
	 * whether the Mpesa status dialog comes before the print or upload choice.
	 */
	boolean haveMpesaCollection = false;
	/**
	 * Same value as the 3131 branch of showDialog, which shows the upload progress bar.
	 */
	public final int progress_bar_type = 3131;
	/**
	 * Upload result, written by AsyncUploadReceipt in the background and read in its
	 * onPostExecute.
	 */
	private boolean success = false;
	/**
	 * Most recent dialog built by showDialog. Most branches return it, and AsyncUploadReceipt
	 * dismisses it to close the upload progress bar.
	 */
	Dialog dialog = null;
	
	/**
	 * The extras are read before initComponents because initComponents branches on
	 * IN_FROM_CHECKDETAIL and IN_FROM_INVOICE. setListeners runs after it because it needs the
	 * spinners and buttons found there. Each block catches its own exceptions, so a failure in
	 * handler setup still lets the form build.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_create_receipt, container, false);
		Utility.writeAppLog("CreateReceipt : Start");
		ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");

		try {

			// Printing feature

			printHandler = new Handler() {
				// A Handler built without a Looper argument binds to the creating thread, here the
				// UI thread, so the dialog and PrintTask below run there even though the messages
				// come from a worker thread. One ProgressDialog serves every message: code 2 shows
				// it, and any other code dismisses it.
				ProgressDialog pd = new ProgressDialog(getActivity());

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 2) {
						pd.setMessage(getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
					} else {
						pd.dismiss();
						// Code 1 means the Bluetooth connection opened. PrintTask then prints
						// through the shared connection field that the worker thread filled.
						if (msg.what == 1) {
							new PrintTask().execute();
						} else {
							// Yes in dialog RETRY_DIALOG increments the shared counter. Four retries are
							// offered after the first failure, and a fifth failure gives up and
							// resets the counter to 0.
							if (Global.getInstance().getRetryCounter() <= 3) {
								showDialog(Constant.RETRY_DIALOG);
							} else {
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(getActivity(), getString(R.string.print_failed_msg), Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				}
			};
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
			
		try {
			// check Condition to get invoice receipt details
			IN_FROM_INVOICE = getActivity().getIntent().getBooleanExtra("IN_FROM_INVOICE", false);
			// getIntent here is the host activity's intent, and any flag that is missing reads as
			// false.
			IN_FROM_CHECKDETAIL = getActivity().getIntent().getBooleanExtra("IN_FROM_CHECKDETAIL", false);
		
			// A cheque entry supplies the amount and cheque number. Only when IN_FOR_INVOICE is
			// also set does it supply the invoice number and date that the invoice spinner
			// listener uses.
			if(IN_FROM_CHECKDETAIL)
			{
				IN_CHECK_AMT = getActivity().getIntent().getStringExtra("IN_CHECK_AMT");
				IN_CHECK_NUMBER = getActivity().getIntent().getStringExtra("IN_CHECK_NUMBER");
				IN_FOR_INVOICE = getActivity().getIntent().getBooleanExtra("IN_FOR_INVOICE", false);
				
				if(IN_FOR_INVOICE)
				{
					IN_DOC_NUMBER = getActivity().getIntent().getStringExtra("IN_DOC_NUMBER");
					IN_INV_DATE = getActivity().getIntent().getStringExtra("IN_INV_DATE");
				}
			}
			
			// The invoice entry supplies the pending amount and discount directly, so the invoice
			// spinner listener uses these values instead of reading the pending table.
			if(IN_FROM_INVOICE)
			{
				IN_DOC_NUMBER = getActivity().getIntent().getStringExtra("IN_DOC_NUMBER");
				IN_PENDING_AMT = getActivity().getIntent().getDoubleExtra("IN_PENDING_AMT", 0);
				IN_DISCOUNT_PER = getActivity().getIntent().getDoubleExtra("IN_DISCOUNT_PER", 0);
				IN_DISCOUNT_AMT = getActivity().getIntent().getDoubleExtra("IN_DISCOUNT_AMT", 0);
			}
			
			initComponents(v);
			setListeners();
			
		}catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		try
		{
			// The root view takes focus so that key events reach the listener set below.
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			v.setOnKeyListener( new OnKeyListener()
			{
			    @Override
			    public boolean onKey( View v, int keyCode, KeyEvent event )
			    {
			    	if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK )
			        {
			            // Back Button is pressed in the application
			        	try
			        	{
			        		// Clearing focus sends onFocusChange to the amount field being edited,
			        		// which fills an empty field with 0.00 before dataChanged reads it.
			        		// getCurrentFocus may return null, so the NullPointerException is
			        		// caught.
			        		getActivity().getCurrentFocus().clearFocus();
			        	}
			        	catch(NullPointerException e)
			        	{
			        		e.printStackTrace();
			        	}
			        	// If isPendingAmtValid refuses, nothing more happens and the user stays.
			        	// Otherwise, a nonzero collected total asks through CANCEL_RECEIPT and a
			        	// zero total calls finish() at once.
			        	if(isPendingAmtValid())
						{
				            if(dataChanged())
				            {
				           		showDialog(CANCEL_RECEIPT);
				            }
				            else
				            {
				            	finish();
				            }
						}
			        }
			        // Returning true consumes every key event that reaches this view, whether or
			        // not it is the back key.
			        return true;
			    }
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("CreateReceipt : End");
	}
	private void setListeners() throws Exception
	{
		// The invoice figures come from one of three sources. The invoice entry uses its extras. A
		// cheque for an invoice uses the cheque amount with no discount. Otherwise the listener
		// reads the chosen invoice's pending-table row and looks up a discount from its age.
		spnrInvoiceNo.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				try {
					
					if(IN_FROM_INVOICE)
					{
						invoicePendingAmount = IN_PENDING_AMT;
						discount = IN_DISCOUNT_PER;
						selectedInvoiceNumber =IN_DOC_NUMBER ;
						// For the invoice entry, today's date is shown as the invoice date.
						txtInvDate.setText(utility.getCurrDateTimeInFormat("dd-MMM-yyyy"));
					}
					else if(IN_FOR_INVOICE)
					{
						// The cheque amount is used as the invoice's pending amount. If
						// IN_CHECK_AMT does not parse as a number, the catch below shows 0.00.
						invoicePendingAmount = Double.parseDouble(IN_CHECK_AMT);
						discount = 0.0;
						txtInvDate.setText(IN_INV_DATE);
						selectedInvoiceNumber =IN_DOC_NUMBER ;
						customerPendingAmountDO = customerPendingService.getPendingInvoice(IN_DOC_NUMBER); 
					}
					else
					{
						selectedInvoiceNumber =pendingInvoices.get(pos);
						customerPendingAmountDO = customerPendingService.getPendingInvoice(pendingInvoices.get(pos));
						// The open amount is PendingAmount minus CollectedAmount; for example,
						// 1200 - 200 gives 1000.
						invoicePendingAmount = Double.parseDouble(customerPendingAmountDO.PendingAmount) - Double.parseDouble(customerPendingAmountDO.CollectedAmount);
						// CreationDateTime is split on a space and its date part, in MM/dd/yyyy,
						// gives the invoice age in days. That age, with the customer's business
						// type and number, selects the discount percent.
						String[] datetime = customerPendingAmountDO.CreationDateTime.split(" ");
						if(customerPendingAmountDO.CreationDateTime.length() > 0)
							txtInvDate.setText(Utility.convertDate(customerPendingAmountDO.CreationDateTime, "MM/dd/yyyy", "dd-MMM-yyyy"));
						int days = getDaysFromDate(datetime[0]);
						customerDiscountInfoService = new CustomerDiscountInfoService();
						discount = customerDiscountInfoService.getDiscountInfoByDays(days,TransactionalDO.getInstance().getCurreCustomerDO().getCustBusinessType(),TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber());
					}
					
					
					// The payable amount takes the percent off the pending amount; for example,
					// 1000 at 5% gives 1000 - 50 = 950. The pending and remaining labels drop
					// decimals through %.0f, while txtPayableAmt keeps two.
					double payableAmt = invoicePendingAmount - (invoicePendingAmount * discount / 100.0);
					txtDiscount.setText(discount+"%");
					tvTotalPendAmt.setText(String.format("%.0f", invoicePendingAmount));
					txtPayableAmt.setText(String.format("%.2f", payableAmt));
					tvPamt.setText(String.format("%.0f", payableAmt));
				} catch (Exception e) {
					// Any failure, such as an unparsable amount or a missing row, shows 0.00 as
					// pending and leaves the other invoice fields as they were.
					tvTotalPendAmt.setText("0.00");
					e.printStackTrace();
				}
			}

	

			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});

		spnrReceiptType.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				try {
					// Positions 0, 1 and 2 become receipt types "1", "2" and "3". Position 2 is
					// the invoice receipt, and the cheque entry forces position 1 or 2.
					receiptType = String.valueOf(index + 1);
					//invoice
					if (index == 2) {
						// The invoice list is loaded once. For the invoice and cheque-for-invoice
						// entries it holds only the document from the intent. Otherwise it holds
						// every pending invoice of the current customer.
						if(pendingInvoices == null)
						{
							if(IN_FROM_INVOICE || IN_FOR_INVOICE)
							{
								pendingInvoices = new ArrayList<String>();
								pendingInvoices.add(IN_DOC_NUMBER);
							}
							else
								pendingInvoices = customerPendingService.getInvoiceNumberArray(TransactionalDO.getInstance().getCurreCustomerDO().getCustomerNumber());
						}
						isInvoiceReceipt = true;
						//if no pending invoices are there then change the array list.
						if(pendingInvoices != null && pendingInvoices.size() > 0) {

							// These rows show the discount, invoice, payable amount and invoice
							// date, and only the invoice receipt uses them.
							lnrCalculatedDiscount.setVisibility(View.VISIBLE);
							lnrDiscount.setVisibility(View.VISIBLE);
							lnrInvoice.setVisibility(View.VISIBLE);
							lnrPayable.setVisibility(View.VISIBLE);
							lnrInvDate.setVisibility(View.VISIBLE);
							
							// Both view methods color an invoice red once its age in whole days is
							// greater than the customer's CreditDays, and black otherwise. Each
							// call reads that invoice's row from the pending table again.
							SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,pendingInvoices,18) {
								@Override
								public View getDropDownView(int position,
										View convertView, ViewGroup parent) {
									View v = super.getView(position, convertView, parent);

									try {
										TextView text = (TextView) v.findViewById(android.R.id.text1);
										text.setPadding(5, 5, 5, 5);
										TempCustomerPendingAmountDO pendingInvoice = customerPendingService.getPendingInvoice(pendingInvoices.get(position));

										// Today and the invoice date are both parsed from
										// yyyy-MM-dd strings, so both fall at midnight. Integer
										// division by 86400000 ms gives whole days; for example,
										// an invoice 31 days old with CreditDays 30 shows red.
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										String curDate = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
										Date currentDate = sdf.parse(curDate);
										Date invoiceDate;
										invoiceDate = sdf.parse(Utility.convertDate(pendingInvoice.CreationDateTime, "MM/dd/yyyy", "yyyy-MM-dd"));
										long oneDay = 86400000;
										long daysAfterLastLicenseAllowedDate = (currentDate.getTime() - invoiceDate.getTime()) / oneDay;

										if (daysAfterLastLicenseAllowedDate > Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().CreditDays))
											text.setTextColor(Color.RED);
										else
											text.setTextColor(Color.BLACK);
									} catch (Exception e) {
										// If the date or CreditDays does not parse, the row keeps
										// whatever text color it had.
										e.printStackTrace();
									}
									return v;
								}

								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View v = super.getView(position, convertView, parent);
									try {
										TextView text = (TextView) v.findViewById(android.R.id.text1);
										TempCustomerPendingAmountDO pendingInvoice = customerPendingService.getPendingInvoice(pendingInvoices.get(position));
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										String curDate = DateFormat.format("yyyy-MM-dd",new Date().getTime()).toString();
										Date currentDate = sdf.parse(curDate);
										Date invoiceDate;
										invoiceDate = sdf.parse(Utility.convertDate(pendingInvoice.CreationDateTime, "MM/dd/yyyy", "yyyy-MM-dd"));
										long oneDay = 86400000;
										long daysAfterLastLicenseAllowedDate = (currentDate.getTime() - invoiceDate.getTime()) / oneDay;

										if (daysAfterLastLicenseAllowedDate > Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().CreditDays))
											text.setTextColor(Color.RED);
										else
											text.setTextColor(Color.BLACK);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return v;
								}
							};
							spnrInvoiceNo.setAdapter(spinnerAdapter);
						}
						else
						{
							// With no pending invoices, the selection returns to position 0 and
							// the list goes back to null, so choosing position 2 again queries
							// once more.
							pendingInvoices = null;
							spnrReceiptType.setSelection(0);
							Toast.makeText(getActivity(), getString(R.string.msg_no_pending_invoice), Toast.LENGTH_SHORT).show();
						}
					} else {
						// The other receipt types hide the invoice rows and show the customer's
						// whole outstanding balance in both pending labels.
						isInvoiceReceipt = false;
						lnrCalculatedDiscount.setVisibility(View.GONE);
						lnrDiscount.setVisibility(View.GONE);
						lnrInvoice.setVisibility(View.GONE);
						lnrPayable.setVisibility(View.GONE);
						lnrInvDate.setVisibility(View.GONE);
						tvTotalPendAmt.setText(String.format("%.0f", totalPendingAmt));
						tvPamt.setText(String.format("%.0f", totalPendingAmt));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});//ends setOnItemSelectedListener of spnrReceiptType
		
		//date picker
		etChqDate.setOnClickListener(new OnClickListener() {
			// The cheque date field opens the picker instead of taking typed input; the picker
			// writes dd-MMM-yyyy text back into it.
			public void onClick(View v) {
				showDialog(DATE_PICKER_DIALOG);
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		btnPrintSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Validation runs first because isDataValid rewrites tvPamt, and isPendingAmtValid
				// then reads that label. The save confirmation appears only when both return true.
				if(isDataValid() && isPendingAmtValid())
					showDialog(SAVE_RECEIPT_DIALOG);
			}
		});
	}
	
	/**
	 * Cleans up the amount fields, recomputes the totals and labels, then checks the rules in
	 * order and returns false with a toast at the first one that fails. A lone "." becomes 0.0,
	 * and an empty cash, cheque or card field becomes 0.00, so the later Double.parseDouble calls
	 * on their text have a number to read. The Mpesa field is read but never rewritten.
	 */
	protected boolean isDataValid() {
		if (etCashAmt.getText().toString().equals("."))
			etCashAmt.setText("0.0");
		if (etCardAmt.getText().toString().equals("."))
			etCardAmt.setText("0.0");
		if (etChqAmt.getText().toString().equals("."))
			etChqAmt.setText("0.0");

		totalCollectionAmt = 0;
		double cash = 0.0, chqAmt = 0.0, cardAmt = 0.0, mpesaAmt = 0.0;

		if (etCashAmt.getText().toString().length() > 0 && !etCashAmt.getText().toString().equals("."))
			cash = Double.parseDouble(etCashAmt.getText().toString());
		else
			etCashAmt.setText("0.00");

		if (etChqAmt.getText().toString().length() > 0 && !etChqAmt.getText().toString().equals("."))
			chqAmt = Double.parseDouble(etChqAmt.getText().toString());
		else
			etChqAmt.setText("0.00");

		if (etCardAmt.getText().toString().length() > 0 && !etCardAmt.getText().toString().equals("."))
			cardAmt = Double.parseDouble(etCardAmt.getText().toString());
		else
			etCardAmt.setText("0.00");

		if (etMpesaAmt.getText().toString().length() > 0 && !etMpesaAmt.getText().toString().equals("."))
			mpesaAmt = Double.parseDouble(etMpesaAmt.getText().toString());

		// The Mpesa amount is part of the total even when Mpesa is not enabled, as long as the
		// field has text.
		totalCollectionAmt = cash + chqAmt + cardAmt + mpesaAmt;
		// Rounds to cents; for example, 100.456 becomes 100.46. onFocusChange and dataChanged
		// round the same way.
		totalCollectionAmt = Math.round(totalCollectionAmt * 100.0) / 100.0;
		tvTotalAmt.setText(String.format(Locale.US, "%.2f", totalCollectionAmt));

		double finalPamt;
		if (isInvoiceReceipt) {
			// The discount percent is scaled up against the amount paid, so the payment plus the
			// discount clears the invoice. For example, pending 1000 at 5% with 950 paid gives
			// 950*5/95 = 50, leaving 1000 - (950 + 50) = 0.
			calclulatedDiscount = (totalCollectionAmt * discount / (100.0 - discount));
			txtCalculatedDiscount.setText(String.format("%.2f", calclulatedDiscount));
			finalPamt = invoicePendingAmount - (totalCollectionAmt + calclulatedDiscount);
		}
		else {
			// For a general receipt, the remaining balance is outstanding minus collected; for
			// example, 5200 - 1500 gives 3700.
			finalPamt = Math.round((totalPendingAmt - totalCollectionAmt) * 100.0) / 100.0;
		}

		tvPamt.setText(String.format("%.0f", finalPamt));

		// With net rounding on, the labels show whole numbers; for example, 99.6 collected shows
		// 100. The zero check below reads this rounded label, so a total under 0.5 counts as no
		// collection.
		if (Global.getInstance().getAppSetupDO().enableNetAmountRounding) {
			roundedTotalCollection = Math.round(totalCollectionAmt);
			tvTotalAmt.setText(String.valueOf(roundedTotalCollection));
			tvPamt.setText(String.valueOf(Math.round(finalPamt)));
		}

		// The check parses the label, not totalCollectionAmt. The label was formatted with
		// Locale.US, so its decimal point parses.
		if (Double.parseDouble(tvTotalAmt.getText().toString()) == 0) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_no_collection_amount), Toast.LENGTH_SHORT).show();
			return false;
		}

		// A positive cheque amount needs a cheque number. The amount text parses because the steps
		// above replaced empty text with 0.00.
		if (Double.parseDouble(etChqAmt.getText().toString()) > 0 && (etChqNo.getText().toString() == null || etChqNo.getText().toString().length() == 0)) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_enter_chq_no), Toast.LENGTH_SHORT).show();
			return false;
		}

		// The card checks run in order: an amount needs a card number, a card number needs a
		// nonzero amount, and both together need a reference number.
		if (etCreditCard.getText().toString() == null || etCreditCard.getText().toString().length() == 0) {
			if (etCardAmt.getText().toString() != null && Double.parseDouble(etCardAmt.getText().toString()) > 0) {
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_enter_card_no), Toast.LENGTH_SHORT).show();
				return false;
			}
		}


		if (etCreditCard.getText().toString().length() > 0 && Double.parseDouble(etCardAmt.getText().toString()) == 0) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_enter_card_amt), Toast.LENGTH_SHORT).show();
			return false;
		}

		if (etCreditCard.getText().toString().length() != 0 && Double.parseDouble(etCardAmt.getText().toString()) != 0
				&& (etCardRefNo.getText().toString() == null || etCardRefNo.getText().toString().length() == 0)) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_enter_card_ref_no), Toast.LENGTH_SHORT).show();
			return false;
		}

		// The Mpesa rules apply only when either Mpesa field has text. Both fields must then be
		// filled and a network connection must exist, because OutMpesaTask checks the code online
		// before saving.
		if (isMpesaEnable) {
			if (etMpesaAmt.getText().toString().trim().length() > 0 || etMpesaCode.getText().toString().trim().length() > 0) {
				if (etMpesaAmt.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_mpesa_amt_required), Toast.LENGTH_SHORT).show();
					return false;
				}

				if (etMpesaCode.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_mpesa_code_required), Toast.LENGTH_SHORT).show();
					return false;
				}

				if (!utility.haveNetworkConnection(getActivity())) {
					utility.showDialog(getActivity(), getString(R.string.msg_no_internet_connection));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Finds every view, fills in the dates, customer name and pay type, and applies the entry
	 * flags. customerPendingService is created here, before the receipt-type spinner listener can
	 * need it.
	 */
	private void initComponents(View v) throws Exception
	{
		tabHost = (TabHost)v.findViewById(R.id.tabHostCollection);
		tabHost.setup();
		
		 // Tabs are added as cash, cheque, card, so index 1 is the cheque tab opened for the
		 // cheque entry. The Mpesa tab, when present, is added last.
		 tabHost.addTab(createTab(R.id.tabCash, "tab1", getResources().getString(R.string.tab_cash)));
		 tabHost.addTab(createTab(R.id.tabCheq, "tab3", getResources().getString(R.string.tab_cheque)));
		 tabHost.addTab(createTab(R.id.tabCreditCard, "tab4", getResources().getString(R.string.tab_creditcard)));
		
		etMpesaAmt = (EditText) v.findViewById(R.id.etMpesaAmt);
		etMpesaAmt.setOnFocusChangeListener(this);
		etMpesaCode = (EditText) v.findViewById(R.id.etMpesaCode);
		etCashAmt = (EditText) v.findViewById(R.id.etCashAmt);
		etCashAmt.setOnFocusChangeListener(this);
		etChqAmt = (EditText)v.findViewById(R.id.etCheqAmt);
		etChqAmt.setOnFocusChangeListener(this);
		etChqNo = (EditText)v.findViewById(R.id.etChequeNo);
		etChqDate = (EditText)v.findViewById(R.id.etChqDate);
		// Both the cheque date and the receipt date start at today in dd-MMM-yyyy form.
		// saveChequeDetail converts the cheque date to MM/dd/yyyy.
		etChqDate.setText(utility.getCurrDateTimeInFormat("dd-MMM-yyyy"));
		etBankDetail = (EditText)v.findViewById(R.id.etBankDetail);
		etCreditCard = (EditText)v.findViewById(R.id.etCreditCard);
		etCardRefNo = (EditText)v.findViewById(R.id.etCardRef);
		etCardAmt = (EditText)v.findViewById(R.id.etCardAmt);
		etCardAmt.setOnFocusChangeListener(this);
		etComments = (EditText)v.findViewById(R.id.etComments);
		
		tvTotalPendAmt = (TextView)v.findViewById(R.id.tvTotalPendAmt);
		tvRecepDate = (TextView)v.findViewById(R.id.tvRecepDate);
		tvRecepDate.setText(utility.getCurrDateTimeInFormat("dd-MMM-yyyy"));
		tvTotalAmt = (TextView)v.findViewById(R.id.tvTotalAmt);
		tvPamt = (TextView)v.findViewById(R.id.tvPendAmt);
		tvCustomerName = (TextView)v.findViewById(R.id.tvCustomerName);
		tvCustomerName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		tvPayType = (TextView)v.findViewById(R.id.tvPayType);
		tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));
		lnrMpesaAmt = (LinearLayout)v.findViewById(R.id.lnrMpesaAmt);
		lnrMpesaCode = (LinearLayout)v.findViewById(R.id.lnrMpesaCode);
		spnrInvoiceNo = (Spinner)v.findViewById(R.id.spnrInvoic);
		btnCancel = (Button)v.findViewById(R.id.btnCancel);
		btnPrintSave = (Button)v.findViewById(R.id.btnPrintSave);
		
		txtCalculatedDiscount = (TextView)v.findViewById(R.id.txtCalculatedDiscount);
		txtDiscount = (TextView)v.findViewById(R.id.txtDiscount);
		txtInvDate = (TextView)v.findViewById(R.id.txtInvDate);
		txtPayableAmt = (TextView)v.findViewById(R.id.txtPayableAmt);
		
		lnrCalculatedDiscount = (LinearLayout)v.findViewById(R.id.lnrCalculatedDiscount);
		lnrDiscount = (LinearLayout)v.findViewById(R.id.lnrDiscount);
		lnrInvoice = (LinearLayout)v.findViewById(R.id.lnrInvoice);
		lnrPayable = (LinearLayout)v.findViewById(R.id.lnrPayable);
		lnrInvDate = (LinearLayout)v.findViewById(R.id.lnrInvDate);
		
		spnrReceiptType = (Spinner)v.findViewById(R.id.spnrReceiptType);
		customerPendingService = new TempCustomerPendingService();
		
		
		
		// The Mpesa tab and rows appear only when the device setup's MpesaUrl is not blank, and
		// isMpesaEnable follows the same test.
		if(Global.getInstance().getDeviceAppSetupDO().MpesaUrl.trim().length() > 0)
		{
			tabHost.addTab(createTab(R.id.tabMpesa, "tab2", getResources().getString(R.string.tab_mpesa)));
			isMpesaEnable = true;
			lnrMpesaAmt.setVisibility(View.VISIBLE);
			lnrMpesaCode.setVisibility(View.VISIBLE);
		}

		MiscellaneousService miscellaneousService = new MiscellaneousService() ;
		SpinnerAdapter spinnerCashAdapter = new SpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,miscellaneousService.getGlobalDescriptionArray(61),18) { };
		spnrReceiptType.setAdapter(spinnerCashAdapter);
		
		
		// A cheque entry prefills the cheque amount, puts the cheque number in the comments, opens
		// the cheque tab and locks the receipt type: position 2 when tied to an invoice, 1
		// otherwise.
		if(IN_FROM_CHECKDETAIL)
		{
			etChqAmt.setText(IN_CHECK_AMT);
			etComments.setText(IN_CHECK_NUMBER);
			tabHost.setCurrentTab(1);
			if(IN_FOR_INVOICE)
				spnrReceiptType.setSelection(2);
			else
				spnrReceiptType.setSelection(1);
			spnrReceiptType.setEnabled(false);
		}
		
		// The invoice entry locks the type to the invoice position and skips GetPendingAmount, so
		// totalPendingAmt stays 0. Every other entry computes the balance in the background with a
		// progress dialog.
		if(IN_FROM_INVOICE)
		{
			spnrReceiptType.setSelection(2);
			spnrReceiptType.setEnabled(false);
		}
		else
			// get Pending Amount
			new GetPendingAmount().execute();
	}
	
	/**
	 * Builds a tab whose indicator is inflated from R.layout.tab with the given title and whose
	 * content is an existing child view of the TabHost, named by id.
	 */
	private TabHost.TabSpec createTab(int content, String tag, String title)
	{
		View tab = LayoutInflater.from(getActivity()).inflate(R.layout.tab, null);
		TextView textView = (TextView) tab.findViewById(R.id.tab_text);
		textView.setText(title);
		return tabHost.newTabSpec(tag).setIndicator(tab).setContent(content);
	}
	
	/**
	 * Builds and shows the dialog for an id; each call creates a new dialog. Most branches store
	 * it in the dialog field and return that field. Branch 2 returns its own dialog, and an id
	 * with no branch returns whatever the field last held.
	 */
	protected Dialog showDialog(int id) {
		AlertDialog.Builder builder;
		switch (id) {
			// Print prompt shown after a save. Yes chooses a printer from printerCode, falling
			// back to the device setup's code when printerCode is -1: 0 opens a Zebra Bluetooth
			// connection on a worker thread, 1 starts DPPPrinterActivity, 3 the Maestro activity
			// and 4 the Bixolon activity. No leads to the upload prompt or finish().
			case 2:
			try
			{
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.msg_print_doc_no) + docNo + " " + getString(R.string.msg_print_receipt))
						.setTitle(R.string.msg_title_print_report)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
								// A device with no Bluetooth adapter is sent to the Maestro print
								// activity instead, whatever printerCode says.
								if (mBluetoothAdapter == null) {
									Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_bluetooth_disabled), Toast.LENGTH_LONG).show();
									startMaestroPrintActivity();
									return;
								}
								if (!mBluetoothAdapter.isEnabled())
									mBluetoothAdapter.enable();

								if(Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))
								{
									// Zebra printer
									connection = new ZebraPrintConnection();
									new Thread(new Runnable() {
										public void run() {
											// prepare lets this thread create Handlers or Toasts.
											// The Looper is quit after the attempt, so loop
											// returns and the thread ends.
											Looper.prepare();    // Initialize the Looper
											try {
												// The connection is rebuilt for the configured MAC
												// address, which SettingsHelper also saves. The
												// messages to printHandler go 2, then 1 once open,
												// or 0 on any exception.
												connection.zebraPrinterConnection = null;
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(getActivity(), Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											Looper.myLooper().quit();
											Looper.loop();    // Returns at once: the Looper was quit above
										}
									}).start();
								}
								else if(Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))
								{
									// DPP printer
									Intent connectintent = new Intent(getActivity(), DPPPrinterActivity.class);
									connectintent.putExtra("OP_TYPE", 2);
									connectintent.putExtra("DOC_NO", docNo);
									startActivityForResult(connectintent, DPP_PRINT);
								}
								else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3))
								{
									startMaestroPrintActivity();
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4) {
									// Bixolon Printer
									startBixolonPrintActivity();
								}
							}
						})
						.setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Declining to print moves on exactly as a finished print does:
								// the upload prompt when enableInvoiceUploadAfterSave is set,
								// otherwise finish().
								if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave) {
									utility.log("@@@ Doc No ::: " + docNo);
									askToUpload(docNo);
								} else {
									finish();
								}
							}
						});
				AlertDialog printDialog = builder.create();
				printDialog.show();
				return printDialog;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			break;

			case DATE_PICKER_DIALOG:
			try
			{
				// The picker opens at the stored year, month and day. Touching outside does not
				// close it, and its dismissal resets fired so the next pick is accepted.
				dialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						fired = false;
						dialog.cancel();
					}
				});
				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			break;
			
			case SAVE_RECEIPT_DIALOG:
			try 
			{
				// Before asking to save, the current customer is marked served when Global's flag
				// is not yet set, and the flag is set so later calls skip this.
				if(!Global.getInstance().isCustomerServed())
				{
					utility.markCurrentCustomerServed("");
					Global.getInstance().setCustomerServed(true);
				}
				builder= new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.msg_save_receipt))
						.setTitle(getString(R.string.title_save_receipt))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Yes goes to signature capture when that setting is on;
										// onActivityResult then continues the same way as the else
										// branch, to the account dialog or mpesaValidation.
										if (Global.getInstance().getAppSetupDO().enableCaptureSignature) {
											startActivityForResult(new Intent(getActivity().getApplicationContext(), CaptureSignatureActivity.class), Constant.CAPUTRE_SIGNATURE);
										} else {
											if (Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount())
												showDialog(ACCOUNT_DIALOG);
											else
												mpesaValidation();
										}
									}

						})
						.setNegativeButton(getString(R.string.btn_general_no),new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
						});
				AlertDialog alert = builder.create();
				dialog = alert;
				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			break;
				
			case CANCEL_RECEIPT:
			try
			{
				// Confirms leaving with unsaved amounts. Yes calls finish(), and No keeps the form
				// as it was.
				builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(R.string.msg_title_cancel))
			       		.setMessage(getString(R.string.msg_cancel_receipt))
			       		.setCancelable(false)
				       .setPositiveButton(getString(R.string.btn_general_yes),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						})
				       .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				dialog = alert;
				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
				break;

			case ACCOUNT_DIALOG:
				try {
					// The account dialog cannot be cancelled by touching outside, so the user must
					// choose Save or Cancel.
					final Dialog accountDialog = new Dialog(getActivity());
					accountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					accountDialog.setContentView(R.layout.dialog_add_account);
					accountDialog.setCancelable(false);

					Spinner spinner = (Spinner) accountDialog.findViewById(R.id.spnSales);
					final Spinner spnCash = (Spinner) accountDialog.findViewById(R.id.spnCash);
					Button btnSave = (Button) accountDialog.findViewById(R.id.btnSave);
					Button btnCancel = (Button) accountDialog.findViewById(R.id.btnCancel);
					LinearLayout lnrCash = (LinearLayout) accountDialog.findViewById(R.id.lnrCash);

					MiscellaneousService miscellaneousService = new MiscellaneousService();
					lnrCash.setVisibility(View.VISIBLE);
					SpinnerAdapter spinnerCashAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, miscellaneousService.getGlobalDescriptionArray(58), 18) {
					};
					spnCash.setAdapter(spinnerCashAdapter);

					// Cancel only closes the dialog; no save is started.
					btnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							accountDialog.dismiss();
						}
					});

					// Save reads the chosen cash account and continues to mpesaValidation. If
					// reading the selection fails, the previous cashAccountName is used.
					btnSave.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							try {
								cashAccountName = (String) spnCash.getSelectedItem();
							} catch (Exception e) {
								e.printStackTrace();
							}
							accountDialog.dismiss();
							mpesaValidation();
						}
					});//ends btnSave

					dialog = accountDialog;
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
			break;

			case 5:
			try
			{
				// Retry prompt with the same printer routing as dialog 2. Cancel finishes without
				// a further prompt.
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.msg_print_retry))
						.setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// This retry dialog counts on the fragment field, not on the
								// shared Global counter used by dialog RETRY_DIALOG.
								retryCounter++;
								System.out.println("Retry attempt:::::::::::::::::::" + retryCounter);
								if(Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))
								{
									// Not DPP
									connection = new ZebraPrintConnection();
									new Thread(new Runnable() {
										public void run() {
											Looper.prepare();    // Initialize the Looper
											try {
												connection.zebraPrinterConnection = null;
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(getActivity(), Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											Looper.myLooper().quit();
											Looper.loop();    // Returns at once: the Looper was quit above
										}
									}).start();
								}
								else if(Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))
								{
									// DPP printer
									Intent connectintent = new Intent(getActivity(), DPPPrinterActivity.class);
									connectintent.putExtra("OP_TYPE", 2);
									connectintent.putExtra("DOC_NO", docNo);
									startActivityForResult(connectintent, DPP_PRINT);
								}
								else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3))
								{
									startMaestroPrintActivity();
								}
								else if (Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4) {
									// Bixolon Printer
									startBixolonPrintActivity();
								}
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				dialog = alert;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
				Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
			}
			break;
			
			// Shown by printHandler and PrintTask after a failed print. Yes adds one to Global's
			// retry counter and repeats the printer routing, and No resets the counter and
			// finishes.
			case Constant.RETRY_DIALOG:
				try
				{
					builder = new AlertDialog.Builder(getActivity());
					builder				
						.setMessage(getString(R.string.msg_print_retry))
						.setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener() {
									
									public void onClick(
											DialogInterface dialog, int id) {
										Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter()+1);
										if(Global.getInstance().getAppSetupDO().printerCode == 0 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 0))
										{
											// Zebra printer
											connection = new ZebraPrintConnection();
											new Thread(new Runnable() {
												public void run() {
											Looper.prepare();    // Initialize the Looper
											try {
												connection.zebraPrinterConnection = null;
												connection.zebraPrinterConnection = new BluetoothPrinterConnection(Global.getInstance().getConfigDO().printer_mac_address);
												SettingsHelper.saveBluetoothAddress(getActivity(), Global.getInstance().getConfigDO().printer_mac_address);
												printHandler.sendEmptyMessage(2);
												connection.zebraPrinterConnection.open();
												printHandler.sendEmptyMessage(1);
											} catch (Exception e) {
												e.printStackTrace();
												printHandler.sendEmptyMessage(0);
											}
											Looper.myLooper().quit();
											Looper.loop();    // Returns at once: the Looper was quit above
										}
									}).start();
										}
										else if(Global.getInstance().getAppSetupDO().printerCode == 1 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 1))
										{
											// DPP printer
											Intent connectintent = new Intent(getActivity(), DPPPrinterActivity.class);
											connectintent.putExtra("OP_TYPE", 2);
											connectintent.putExtra("DOC_NO", docNo);
											startActivityForResult(connectintent, DPP_PRINT);
										}
										else if(Global.getInstance().getAppSetupDO().printerCode == 3 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 3))
										{
											startMaestroPrintActivity();
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 4 || Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4) {
											// Bixolon Printer
											startBixolonPrintActivity();
										}
									 }
									}
								)
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog, int id) {
										Global.getInstance().setRetryCounter(0);
										dialog.cancel();
										finish();
									}
								}
						);
				
				
					AlertDialog alert = builder.create();
					alert.show();
					dialog = alert;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
					Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				}
				break;

				// Horizontal upload progress bar, kept both in the static
				// DownloadRouteActivity.pDialog and in the dialog field. AsyncUploadReceipt
				// dismisses both once the upload returns.
				case 3131:
               	try{
					DownloadRouteActivity.pDialog = new ProgressDialog(getActivity());
					DownloadRouteActivity.pDialog.setMessage(getString(R.string.msg_plz_wait_uploading));
					DownloadRouteActivity.pDialog.setIndeterminate(false);
					DownloadRouteActivity.pDialog.setMax(100);
					DownloadRouteActivity.pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					DownloadRouteActivity.pDialog.setCancelable(false);
					DownloadRouteActivity.pDialog.show();
					dialog = DownloadRouteActivity.pDialog;
               	}
               	catch(Exception e)
               	{ 	
               		e.printStackTrace();
               		Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
               		Utility.showException(getActivity(),getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
               	}
               	break;
		}
	 	return dialog;
	}

	/**
	 * Runs when any of the four amount fields loses focus. It repeats the totals of isDataValid
	 * without its checks, so the labels stay current as the user moves between fields. An empty or
	 * lone "." cash, cheque or card field becomes 0.00 here.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus)
		{
			totalCollectionAmt = 0;
			double cash=0.0,chqAmt=0.0,cardAmt=0.0,mpesaAmt=0.0;
			
			if(etCashAmt.getText().toString().length() > 0 && !etCashAmt.getText().toString().equals(".") )
				cash = Double.parseDouble(etCashAmt.getText().toString());
			else
				etCashAmt.setText("0.00");
				
			if(etChqAmt.getText().toString().length() > 0 && !etChqAmt.getText().toString().equals(".") )
				chqAmt = Double.parseDouble(etChqAmt.getText().toString());
			else
				etChqAmt.setText("0.00");
				
			if(etCardAmt.getText().toString().length() > 0 && !etCardAmt.getText().toString().equals(".") )
				cardAmt = Double.parseDouble(etCardAmt.getText().toString());
			else
				etCardAmt.setText("0.00");
			
			if(etMpesaAmt.getText().toString().length() > 0 && !etMpesaAmt.getText().toString().equals(".") )
				mpesaAmt = Double.parseDouble(etMpesaAmt.getText().toString());
			
			totalCollectionAmt = cash + chqAmt + cardAmt + mpesaAmt;
			totalCollectionAmt = Math.round(totalCollectionAmt * 100.0) / 100.0;

			// The outstanding balance is rounded to cents before the subtraction, then the
			// difference is rounded again in the general-receipt branch.
			totalPendingAmt = Math.round(totalPendingAmt * 100.0) / 100.0;
			double finalAmt = totalPendingAmt - totalCollectionAmt;
			if(isInvoiceReceipt)
			{
				calclulatedDiscount = (totalCollectionAmt * discount / (100.0 - discount));
				txtCalculatedDiscount.setText(String.format("%.2f", calclulatedDiscount));
				finalAmt = invoicePendingAmount - (totalCollectionAmt + calclulatedDiscount);
			}
			else
				finalAmt = Math.round((finalAmt) * 100.0) / 100.0;
			// This label uses String.valueOf, so 100.5 shows as 100.5 here, while isDataValid
			// formats it as 100.50.
			tvTotalAmt.setText(String.valueOf(totalCollectionAmt));
			tvPamt.setText(String.format("%.0f", finalAmt));
			
			if(Global.getInstance().getAppSetupDO().enableNetAmountRounding)
			{
				roundedTotalCollection = Math.round(totalCollectionAmt);
				tvTotalAmt.setText (String.valueOf(roundedTotalCollection));
				tvPamt.setText(String.valueOf (Math.round(finalAmt)));
			}
		}
		
	}
	
	//	Method to get document no
	private String getDocNo(String transactionType) {
		// Asks Utility for the next document number of the given transaction type. On any
		// exception it returns an empty string, which OutCollectionTask treats as a failed save.
		Utility utility = new Utility();
		String docNo = "";
		try {
			docNo = utility.getDocNo(getActivity(), transactionType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return docNo;
	}
	
	// method to increase document no
	private void increaseDocseqNo(String transactionType) {
		// Called after the header insert so that the number read through getDocNo is not issued
		// again. The returned value is only printed.
		Utility utility = new Utility();
		try {
			System.out.println(utility.increseDocNo(
					getActivity().getApplicationContext(), transactionType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The chosen date is written into etChqDate in English dd-MMM-yyyy form and kept in year,
	 * month and day for the next opening. The month arrives zero-based and goes straight into
	 * Calendar.set.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when a date is set in the dialog, below method will be called.
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			if(!fired)
			{
				Calendar c1 = Calendar.getInstance();
				@SuppressLint("SimpleDateFormat")
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
				fired = true;
				year = yr;
				month = monthOfYear;
				day = dayOfMonth;	
				
				c1.set(yr, monthOfYear, dayOfMonth);
				etChqDate.setText(sdf.format(c1.getTime()));
			}
		}
};
	
	/**
	 * With Mpesa enabled and either Mpesa field filled, the code is checked online first, and
	 * OutMpesaTask starts the save only if the lookup succeeds. Otherwise the save starts at once
	 * with no Mpesa row.
	 */
	public void mpesaValidation()
	{
		if(isMpesaEnable)
		{
			if(etMpesaAmt.getText().toString().trim().length() > 0 || etMpesaCode.getText().toString().trim().length() > 0)
			{
				new OutMpesaTask().execute();
			}
			else
			{
				new OutCollectionTask().execute(false);
			}
		}
		else
		{
			new OutCollectionTask().execute(false);
		}
	}
	
	protected void saveMpesaDetail() throws Exception
	{
		try
		{
			// The Mpesa row stores the entered amount plus the server's Difference; for example,
			// 500 entered with a difference of 20 gives "520.0". Errors are caught here, so a
			// failed Mpesa row does not stop the other rows.
			OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
			outColDetailDO.docNumber = docNo;
			outColDetailDO.collectionType = "4";
			outColDetailDO.mpesaAmount = "" + (Double.parseDouble(etMpesaAmt.getText().toString()) + mpesaDifference);
			outColDetailDO.mpesaCode = etMpesaCode.getText().toString();
			orderService.insertOutCollectionDetails(outColDetailDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void saveCashDetail() throws Exception
	{
		// Stores the cash field text as it stands. isDataValid has already turned empty text into
		// 0.00, and OutCollectionTask calls this only for a positive amount.
		OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
		outColDetailDO.docNumber = docNo;
		outColDetailDO.collectionType = "1";
		outColDetailDO.cashAmount = etCashAmt.getText().toString();
		orderService.insertOutCollectionDetails(outColDetailDO);
	}

	protected void saveCardDetail() throws Exception
	{
		// Card rows carry the amount, card number and reference, which isDataValid required
		// together.
		OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
		outColDetailDO.docNumber = docNo;
		outColDetailDO.collectionType = "3";
		outColDetailDO.creditCardAmt = etCardAmt.getText().toString();
		outColDetailDO.creditCardNum = etCreditCard.getText().toString();
		outColDetailDO.referenceNumber = etCardRefNo.getText().toString();
		orderService.insertOutCollectionDetails(outColDetailDO);
	}
	
	protected void saveChequeDetail() throws Exception
	{
		OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
		outColDetailDO.docNumber = docNo;
		outColDetailDO.collectionType = "2";
		// Cheque rows carry status "2", and the picker's dd-MMM-yyyy date is converted to
		// MM/dd/yyyy before storing.
		outColDetailDO.status = "2";
		outColDetailDO.chequeAmount = etChqAmt.getText().toString();
		outColDetailDO.chequeNumber = etChqNo.getText().toString();
		outColDetailDO.chequeDate = Utility.changeDateddMMMyyyyToMMddyyyy(etChqDate.getText().toString());
		if(etBankDetail.getText().toString() != null)
			outColDetailDO.bankDetail = etBankDetail.getText().toString();
		orderService.insertOutCollectionDetails(outColDetailDO);
	}

	/**
	 * Writes the header after the detail rows and returns its row id, or -1 on any exception. The
	 * document sequence advances only after the insert call returns.
	 */
	protected long saveCollectionHeader()
	{
		try
		{
			Utility utility = new Utility();

			OutCollectionHeaderDO outColHeaderDO = new OutCollectionHeaderDO();
			outColHeaderDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
			outColHeaderDO.docNumber = docNo;
			outColHeaderDO.collectionDate = utility.getCurrDateTime();
			outColHeaderDO.cashAccount = cashAccountName;
			outColHeaderDO.receiptType = receiptType;
			// Invoice receipts add the invoice number, the invoice date label and the discount
			// amount to the header.
			if(isInvoiceReceipt)
			{
				outColHeaderDO.invoiceNumber = selectedInvoiceNumber;
				outColHeaderDO.invoiceDate = txtInvDate.getText().toString();
				outColHeaderDO.discount = String.format(Locale.US, "%2f", calclulatedDiscount);

				// For invoice receipts not opened from the invoice entry, the pending row's
				// CollectedAmount grows by the discount, the total label and the Mpesa difference;
				// for example, 200 + 50 + 950 + 0 = 1200. updateCustomerPendingAmountTable writes
				// that row later.
				if(!IN_FROM_INVOICE && customerPendingAmountDO != null)
				{
					if(customerPendingAmountDO.CollectedAmount == null || customerPendingAmountDO.CollectedAmount.length() == 0)
						customerPendingAmountDO.CollectedAmount = "0";
					customerPendingAmountDO.CollectedAmount = String.format(Locale.US, "%2f", Double.parseDouble(customerPendingAmountDO.CollectedAmount) + calclulatedDiscount + Double.parseDouble(tvTotalAmt.getText().toString()) + mpesaDifference);
				}
			}
			outColHeaderDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
			outColHeaderDO.custPayType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;
			outColHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
			outColHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			// The saved amount is the total label plus mpesaDifference, so with net rounding on,
			// the rounded whole figure is what gets stored.
			outColHeaderDO.collectionAmount = "" + (Double.parseDouble(tvTotalAmt.getText().toString()) + mpesaDifference);
			if(etComments.getText().toString() != null || etComments.getText().toString().length() > 0)
				outColHeaderDO.comments = etComments.getText().toString();
			if(signatureData != null)
				outColHeaderDO.customerSignature = signatureData;
			long result = orderService.insertOutCollectionHeader(outColHeaderDO);
			increaseDocseqNo("7");
			return result;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * A parameter of true means an Mpesa lookup succeeded and an Mpesa detail row is written. The
	 * result is the header's row id, or -1 when no document number was available or any step
	 * threw.
	 */
	public class OutCollectionTask extends AsyncTask<Boolean, Integer, Long>{

		ProgressDialog progDialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_saving_data));
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Boolean... params)
		{
			Long l;
			try
			{
				haveMpesaCollection = params[0];

				orderService = new OrderService();
				// The document number comes first because every detail row and the header are
				// keyed by it. An empty number stops the save before any row is written.
				docNo = getDocNo("7");
				if(docNo.length() == 0)
					return -1L;
				//Mpesa Amount
				if(haveMpesaCollection)
					saveMpesaDetail();

				//Cash
				if(Double.parseDouble(etCashAmt.getText().toString()) > 0)
					saveCashDetail();
				
				//Cheque
				if(Double.parseDouble(etChqAmt.getText().toString()) > 0)
					saveChequeDetail();
	
				//Credit Card
				if(Double.parseDouble(etCardAmt.getText().toString()) > 0)
					saveCardDetail();

				//Save Collection Header
				l = saveCollectionHeader();
			}catch(Exception e)
			{
				e.printStackTrace();
				l = -1L;
			}
			return l;
		}


		@Override
		protected void onProgressUpdate(Integer... values)
		{
			if(values.equals(1))
				progDialog.setMessage(getString(R.string.msg_save_cheque_dtl));
			if(values.equals(2))
				progDialog.setMessage(getString(R.string.msg_save_cc_dtl));
			if(values.equals(3))
				progDialog.setMessage(getString(R.string.msg_save_collection_header));
		}

		@Override
		protected void onPostExecute(Long result)
		{
			try
			{
				// The progress dialog is dismissed before any follow-up dialog or PDF generation
				// starts.
				if(null != progDialog || progDialog.isShowing())
				{
					progDialog.dismiss();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}

			// Only a positive header row id counts as saved. With PDF on, outCollectionPostExecute
			// runs from the PDF callback, or directly when the report has no rows.
			if (result > 0) {
				if (Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble()) {
					ReportService reportDO = new ReportService();
					// The report rows are read by the new docNo and the route number. An empty
					// result skips the PDF and goes straight on.
					ArrayList<Object> arrayOfDetail = reportDO.getRecieptReportDetails(docNo, Global.getInstance().getAppDO().routeNumber);
					if (arrayOfDetail.size() > 0) {
						new GeneratePDFAsync(getActivity(), docNo, 7, arrayOfDetail, new IAsynchTaskCallBack() {
							@Override
							public void run(Object result) {
								// The PDF callback receives "OK" on success. Either outcome gives
								// a toast and continues to outCollectionPostExecute.
								if (result.equals("OK")) {
									Toast.makeText(getActivity(), getResources().getString(R.string.msg_pdf_generated, Global.pdfReportLocation), Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getActivity(), getResources().getString(R.string.msg_pdf_not_generated), Toast.LENGTH_LONG).show();
								}
								outCollectionPostExecute();
							}
						}
						).execute();
					} else {
						outCollectionPostExecute();
					}
				} else {
					outCollectionPostExecute();
				}
			} else {
				// After a failed save, the form stays open with its input, so the user can press
				// save again.
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_save_data_failure), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Completes a successful save: an optional GPS record, a pending-table update, a result code
	 * for the cheque entry, then the Mpesa status dialog when an Mpesa row was saved, and finally
	 * the same print, upload or finish choice.
	 */
	public void outCollectionPostExecute()
	{
		try
		{
			// The GPS record is given the cash field's amount as its value, not the full collected
			// total.
			double netvalue = Double.parseDouble(etCashAmt.getText().toString());
			if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
				GPSUtility gpsUtility = new GPSUtility(getActivity());
				gpsUtility.uploadGpsCustomerOperation(docNo, 1, netvalue, Constant.TRANSACTIOIN_COLLECTION);
			}

			// The pending row is written back for invoice receipts chosen on this screen, and for
			// the invoice entry when the customer's PayMentType is "2".
			if((isInvoiceReceipt && !IN_FROM_INVOICE) || (IN_FROM_INVOICE && TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")))
				updateCustomerPendingAmountTable();

			if(IN_FROM_CHECKDETAIL)
			{
				// Sets result code 111 on the host activity when the screen was opened from a
				// cheque detail.
				getActivity().setResult(111);
			}

			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_saved,docNo), Toast.LENGTH_SHORT).show();
			if (haveMpesaCollection)
			{
				// The status dialog shows the entered amount, the received amount and the
				// difference. Only its OK button moves on to printing, upload or finish.
				utility.showDialog(getActivity(), getString(R.string.mpesa_status), getString(R.string.msg_mpesa_status, etMpesaAmt.getText().toString(), mpesaReceived+"" ,mpesaDifference+""),new DialogButtonClickListener() {
					@Override
					public void onOkClick() {
						if(Global.getInstance().getAppSetupDO().enablePrintingMsg)
							showDialog(2);
						else {
							if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave) {
								utility.log("@@@ Doc No ::: " + docNo);
								askToUpload(docNo);
							} else {

								finish();
							}
						}
					}
				});
			}
			else
			{
				if(Global.getInstance().getAppSetupDO().enablePrintingMsg)
					showDialog(2);
				else {
					if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave) {
						utility.log("@@@ Doc No ::: " + docNo);
						askToUpload(docNo);
					} else {

						finish();
					}
				}
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void updateCustomerPendingAmountTable()
	{
		// The invoice number is quoted with DatabaseUtils.sqlEscapeString before it goes into the
		// where clause.
		String whereClause = "InvoiceNumber=" + DatabaseUtils.sqlEscapeString(selectedInvoiceNumber);
		// Nothing is written while customerPendingAmountDO is null, as for the invoice entry,
		// whose branch of the invoice spinner listener does not load a row.
		if(customerPendingAmountDO != null)
			Global.getInstance().getDbObj().update("TempCustomerPendingAmount", customerPendingAmountDO, whereClause);
	}
	
	public void onBackPressed() {
		// Shows the cancel dialog only when the pending-amount rule passes and dataChanged finds a
		// nonzero total.
		if(isPendingAmtValid())
        {
            if(dataChanged())
              showDialog(CANCEL_RECEIPT);
        }
	}

	/**
	 * Navigation happens only for the invoice entry, which opens CustomerMenuDrawer with
	 * IN_FROM_RECEIPT and finishes the host activity. For other entries the call leaves the screen
	 * as it is.
	 */
	public void finish()
	{
		if(IN_FROM_INVOICE)
		{
			Intent callMenu = new Intent(getActivity(),CustomerMenuDrawer.class);
			callMenu.putExtra("IN_FROM_RECEIPT", true);
			startActivity(callMenu);
			getActivity().finish();
		}
	}
	
	/**
	 * Does the same clean-up and totals as isDataValid, without net rounding or checks. It returns
	 * true when the collected total is nonzero, which the back handling treats as unsaved input.
	 */
	public boolean dataChanged()
	{
		if(etCashAmt.getText().toString().equals("."))
			etCashAmt.setText("0.0");
		if(etCardAmt.getText().toString().equals("."))
			etCardAmt.setText("0.0");
		if(etChqAmt.getText().toString().equals("."))
			etChqAmt.setText("0.0");
		
		totalCollectionAmt = 0;
		double cash=0.0,chqAmt=0.0,cardAmt=0.0,mpesaAmt=0.0;
		
		if(etCashAmt.getText().toString().length() > 0 && !etCashAmt.getText().toString().equals(".") )
			cash = Double.parseDouble(etCashAmt.getText().toString());
		else
			etCashAmt.setText("0.00");
			
		if(etChqAmt.getText().toString().length() > 0 && !etChqAmt.getText().toString().equals(".") )
			chqAmt = Double.parseDouble(etChqAmt.getText().toString());
		else
			etChqAmt.setText("0.00");
			
		if(etCardAmt.getText().toString().length() > 0 && !etCardAmt.getText().toString().equals(".") )
			cardAmt = Double.parseDouble(etCardAmt.getText().toString());
		else
			etCardAmt.setText("0.00");
		
		if(etMpesaAmt.getText().toString().length() > 0 && !etMpesaAmt.getText().toString().equals(".") )
			mpesaAmt = Double.parseDouble(etMpesaAmt.getText().toString());
		
		totalCollectionAmt = cash + chqAmt + cardAmt + mpesaAmt;
		totalCollectionAmt = Math.round(totalCollectionAmt * 100.0) / 100.0;
		// The total label is rewritten here without fixed decimals, so the nonzero test parses a
		// plain double string.
		tvTotalAmt.setText(String.valueOf(totalCollectionAmt));
		
		totalPendingAmt = Math.round(totalPendingAmt * 100.0) / 100.0;
		double finalAmt;
		if(isInvoiceReceipt)
		{
			calclulatedDiscount = (totalCollectionAmt * discount / (100.0 - discount));
			txtCalculatedDiscount.setText(String.format("%.2f", calclulatedDiscount));
			finalAmt = invoicePendingAmount - (totalCollectionAmt + calclulatedDiscount);
		}
		else
		{
			finalAmt = Math.round((totalPendingAmt - totalCollectionAmt) * 100.0) / 100.0;
		}
		tvPamt.setText(String.format("%.0f", finalAmt));
		if(Double.parseDouble(tvTotalAmt.getText().toString()) != 0)
		{
			return true;	
		}
		return false;
	}
	
	private boolean isPendingAmtValid()
	{
		boolean isValid = true;
		
		// Blocks leaving or saving only for the invoice entry of a customer with PayMentType "1"
		// while compulsory payment is on. For example, with maxRoundOffAmount "5", a remaining
		// tvPamt of "20" is refused and "3" passes.
		if(IN_FROM_INVOICE && TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1") && Global.getInstance().getAppSetupDO().enableCompulsoryPaymentForCashCust 
				&& !(Double.parseDouble(tvPamt.getText().toString()) <= Double.parseDouble(Global.getInstance().getAppSetupDO().maxRoundOffAmount)))
		{
			Toast.makeText(getActivity(), getString(R.string.amount_mismatch_msg), Toast.LENGTH_SHORT).show();
			isValid = false;
		}
		
		return isValid;
	}
	
	private void startMaestroPrintActivity() {
		Intent intent = new Intent(getActivity().getApplicationContext(), MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", 7);
		intent.putExtra("DOC_NO", docNo);
		// Orientation is locked while the external print activity runs, and onActivityResult
		// unlocks it for both request codes.
		Utility.lockCurrentOrientation(getActivity());
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	private void startBixolonPrintActivity() {
		Intent intent = new Intent(getActivity().getApplicationContext(), BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", 7);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(getActivity());
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}
	
	/**
	 * Writes ReceiptReport.txt from the receipt report rows and sends it, then the stored
	 * signature, over the Zebra connection opened by the worker thread. The connection is closed
	 * on every branch.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void>
	{
		CustomProgDialog progDialog = new CustomProgDialog(getActivity());

		@Override
		protected void onPreExecute()
		{
			try
			{
				progDialog.setMessage(getString(R.string.msg_processing));
				progDialog.show();
				// Any earlier ReceiptReport.txt is deleted before the new report is generated.
				Utility.deleteFile("ReceiptReport.txt");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			ReportService reportDO = new ReportService();
			FileGenrateOnSD fileGenOnSD = new FileGenrateOnSD();
			
			ArrayList<Object> arrayOfDetail = reportDO.getRecieptReportDetails(docNo,Global.getInstance().getAppDO().routeNumber);
			
			if (fileGenOnSD.generateOnSDRecieptReport("ReceiptReport.txt",
					docNo, arrayOfDetail)) {
				// A null printer from getPrinter counts as a failed print and leads to the retry
				// dialog in onPostExecute.
				connection.printer = connection.getPrinter();
				if (connection.printer != null) {
					connection.sendTestLabel(getActivity(),"ReceiptReport.txt");
					printerConnected = true;
				} else {
					printerConnected = false;
					connection.CloseConnection();
				}

				if (printerConnected) {
					connection.printSignature(reportDO.getRecieptSign(docNo));
					connection.CloseConnection();
				}
			}
			else
			{
				connection.CloseConnection();
				// When the file cannot be generated, the task is cancelled, so onCancelled runs
				// instead of onPostExecute and finishes without a retry.
				cancel(true);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			progDialog.dismiss();
			if (printerConnected) {
				Toast.makeText(getActivity().getApplicationContext(),getString(R.string.print_suucessfully_msg),Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}
			else
			{
				// Each Yes in RETRY_DIALOG raises the shared counter, so after four retries it is
				// greater than 3 and the task gives up and resets it. Before that, the retry
				// dialog is offered again.
				if(Global.getInstance().getRetryCounter() > 3)
				{
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.print_failed_msg), Toast.LENGTH_LONG).show();
					Global.getInstance().setRetryCounter(0);	
					finish();
				}
				else
				{
					showDialog(Constant.RETRY_DIALOG);
				}
			}
		}
		
		@Override
		protected void onCancelled()
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_error_occured_for_print), Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * Sends the trimmed Mpesa amount and code to the Mpesa service through Utility. Only an
	 * "mpesa_status" of "Found" counts: its "Difference" is stored and the received amount becomes
	 * the entered amount plus the difference, for example 500 + 20 = 520. Any other status or any
	 * exception returns false, and the save does not start.
	 */
	public class OutMpesaTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progDialog = new ProgressDialog(getActivity());

			@Override
			protected void onPreExecute()
			{
				progDialog.setMessage(getString(R.string.msg_mpesa_processing));
				progDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				try
				{
					JSONObject resultObject = utility.mpesaWebCall(etMpesaAmt.getText().toString().trim(), etMpesaCode.getText().toString().trim());
					if(resultObject.getString("mpesa_status").equalsIgnoreCase("Found"))
					{
						mpesaDifference = Double.parseDouble(resultObject.getString("Difference"));
						mpesaReceived = Double.parseDouble(etMpesaAmt.getText().toString().trim()) + mpesaDifference;
						return true;
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}

		
			@Override
			protected void onPostExecute(Boolean result)
			{
				progDialog.dismiss();
				// On success, OutCollectionTask runs with true so that an Mpesa detail row is
				// written. On failure, the form stays as it is with a toast.
				if (result) {
					new OutCollectionTask().execute(true);
				} else {
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mpesa_transaction_failure), Toast.LENGTH_SHORT).show();
				}
			}
		}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The signature arrives either in CaptureSignatureActivity's static byte array or as
		// custSign.JPG on external storage. The file is decoded and recompressed as JPEG at
		// quality 50.
		if (requestCode == Constant.CAPUTRE_SIGNATURE) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					if (CaptureSignatureActivity.byteArray != null)
						signatureData = CaptureSignatureActivity.byteArray;
					else {
						File f = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "custSign.JPG");

						FileInputStream streamIn = new FileInputStream(f);
						Bitmap bitmap = BitmapFactory.decodeStream(streamIn);
						streamIn.close();

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						signatureData = stream.toByteArray();
					}

					// The static array is cleared so that a later capture does not pick up these
					// bytes again.
					CaptureSignatureActivity.byteArray = null;
				} catch (FileNotFoundException exception) {
					// A missing image file is only logged; signatureData keeps its earlier value,
					// and the save still continues below.
					Logger.error("Capture Signature Failed", "Captured signature image file not found :: " + exception.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Utility.showException(getActivity(), "Exctpion", Utility.getStackTrace(e));
					Logger.error("Capture Signature Failed", "Failed to save captured Signature :: " + e.getMessage());
				}
				// The save goes on whatever the signature result is, to the account dialog when
				// isAskTallyAccount is set, otherwise to mpesaValidation.
				if (Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount())
					showDialog(ACCOUNT_DIALOG);
				else
					mpesaValidation();
			}
			else
			{
				if (Global.getInstance().getDeviceAppSetupDO().isAskTallyAccount())
					showDialog(ACCOUNT_DIALOG);
				else
					mpesaValidation();
			}
		}
		// Both external print activities come back here. The printer result only chooses the
		// toast, and the flow then goes to the upload prompt or finish().
		if(requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT)
		{
			try
			{
				// added for unlocking Orientation after printing
				Utility.unlockOrientation(getActivity());
				// PRINT_SUCCESS and PRINT_FAIL are the printer activities' success and failure codes; other
				// codes show no toast.
				if (resultCode == Constant.PRINT_SUCCESS) {
					Toast.makeText(getActivity(), R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
				} else if (resultCode == Constant.PRINT_FAIL) {
					Toast.makeText(getActivity(), R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				}
				Utility.writeAppLog("CreateReceiptActivity OnActivityResult : End Now Finishing the activity");

				if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave) {
					utility.log("@@@ Doc No ::: " + docNo);
					askToUpload(docNo);
				} else {

					finish();
				}
			}
			catch (Exception e)
			{
				Utility.writeAppLog("EXCEPTION CreateReceiptActivity OnActivityResult : " + Utility.getStackTrace(e));
				Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the whole days between now and midnight of an MM/dd/yyyy date, truncated. For
	 * example, a date ten days back, read in the afternoon, gives 10. A date that does not parse
	 * gives 0.
	 */
	private int getDaysFromDate(String date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date totalDate = new Date(), convertedDate = null;
		int days = 0;
		try {
			convertedDate = dateFormat.parse(date);
			days = (int)((totalDate.getTime() - convertedDate.getTime()) / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return days;
	}
	
	/**
	 * Computes the customer's outstanding balance in the background from three queries whose
	 * string resources have "(customerNumber)" replaced by the current customer's number. The
	 * labels are filled in onPostExecute.
	 */
	public class GetPendingAmount extends AsyncTask<Void,Void,Void>
	{
		CustomProgDialog progDialog = new CustomProgDialog(getActivity());
		
		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.setCancelable(false);
			progDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			OrderService orderService = new OrderService();
				String query = getString(R.string.query_get_invoiceHeaders);
				query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				double totalSales = 0, totalGoodReturn = 0, totalReceipt = 0;

				ArrayList<Object> headerList = orderService.getInvoiceHeaders(query);
				for (Object obj : headerList) {
					OutOrderOrInvoiceHeaderDO headerDO = (OutOrderOrInvoiceHeaderDO) obj;
					// Headers of transaction type "1" add to totalSales, and types "5" and "2" add
					// to totalGoodReturn. Other types are ignored.
					if(headerDO.transactionType.equals("1"))
						totalSales = totalSales + Double.parseDouble(headerDO.netAmount);
					if(headerDO.transactionType.equals("5") || headerDO.transactionType.equals("2"))
						totalGoodReturn = totalGoodReturn + Double.parseDouble(headerDO.netAmount);
					
				}

				String receiptQuery = getString(R.string.query_get_receiptHeaders);
				receiptQuery = receiptQuery.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				ArrayList<Object> receiptList = orderService.getCollectionHeaders(receiptQuery);
				// Every saved receipt of the customer reduces the balance by its collectionAmount.
				for (Object obj : receiptList) {
					OutCollectionHeaderDO outCollectionHeaderDO = (OutCollectionHeaderDO)obj;
					totalReceipt = totalReceipt + Double.parseDouble(outCollectionHeaderDO.collectionAmount);
				}

				String pwndingInvoiceAmtQuery = getString(R.string.query_total_pending_amount);
				pwndingInvoiceAmtQuery = pwndingInvoiceAmtQuery.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				// The balance is pending invoices plus sales minus returns minus receipts; for
				// example, 5000 + 2000 - 300 - 1500 = 5200. It is then rounded to cents.
				double totalPendingInvAmt = customerPendingService.getTotalPendingInvoiceAmt(pwndingInvoiceAmtQuery);
				//calculated outstanding amount
				totalPendingAmt = totalPendingInvAmt + totalSales - totalGoodReturn - totalReceipt;
				System.out.println("" + totalPendingAmt);
				Log.d("TotalPendingAmount", String.valueOf(totalPendingAmt));
				totalPendingAmt = Math.round(totalPendingAmt*100.0)/100.0;
				
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			progDialog.dismiss();
			// Both pending labels drop decimals, so 5200.4 shows as 5200.
			tvTotalPendAmt.setText(String.format("%.0f", totalPendingAmt));
			tvPamt.setText(String.format("%.0f", totalPendingAmt));
		}
	}

	/**
	 * Yes marks the receipt as queued first, so an upload limited to queued transactions includes
	 * it, and then uploads when a network is present. Without a network it shows a toast and
	 * finishes, and the receipt stays queued. No finishes without uploading.
	 */
	private void askToUpload(final String docNo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
       		.setMessage(getString(R.string.msg_do_u_want_to_upload_receipt))
       		.setCancelable(false)
       		.setTitle(getString(R.string.title_upload_receipt)+" ?")
	       .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
		
					// MARK Receipt as queued for upload
					OrderService service = new OrderService();
					service.markTransactionAsQueued(docNo, true);
					
					try
					{
						if(utility.haveNetworkConnection(getActivity()))
						{
							new AsyncUploadReceipt().execute();
						}
						else
						{
							Toast.makeText(getActivity().getApplicationContext(),getString(R.string.msg_no_connection_found), Toast.LENGTH_LONG).show();
							finish();
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			})
	       .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
	}
	
	/**
	 * Locks orientation and shows progress dialog 3131, uploads in the background, then dismisses
	 * the dialog, unlocks orientation, shows a toast for the outcome and finishes.
	 */
	private class AsyncUploadReceipt extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute()
	     {
	     	try
	     	{
	     		Utility.lockCurrentOrientation(getActivity());
	     		showDialog(3131);
	     	}
	     	catch(Exception e)
	     	{
	     		e.printStackTrace();
	     		Log.e("DEBUG", Utility.getStackTrace(e));
	     	}
	     }

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				success = uploadReceipt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		protected void onPostExecute(Void result)
	     {
			try
			{
				dialog.dismiss();
				Utility.unlockOrientation(getActivity());
				// After success the shared success flag is reset to false. On failure, Global's
				// server-insert flag chooses between the two error messages.
				if(success)
				{
					Toast.makeText(getActivity(), R.string.msg_upload_success, Toast.LENGTH_SHORT).show();
					Utility.writeAppLog("CreateReceiptActivity : receipt uploaded successfully");
					DownloadRouteActivity.pDialog.dismiss();
					success = false;
				}
				else
				{
					if(Global.getInstance().isErrorWhileInsertingInServerDB())
					{
						Toast.makeText(getActivity(), R.string.msg_upload_error_while_inserting_in_db, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getActivity(), R.string.msg_upload_error, Toast.LENGTH_SHORT).show();
					}
					Utility.writeAppLog("CreateReceiptActivity : Error while uploading order");
					DownloadRouteActivity.pDialog.dismiss();
				}
				finish();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs Upload limited to queued transactions for the receipt upload type and returns the
	 * result of uploadData.
	 */
	private boolean uploadReceipt()
	{
		boolean success = true;
		try
		{
			boolean uploadQueuedOrdersOnly = true;
			Upload upload = new Upload(uploadQueuedOrdersOnly);
			success = upload.uploadData(Constant.RECEIPT_UPLOAD);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}
}
