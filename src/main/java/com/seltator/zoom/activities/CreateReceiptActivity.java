/*
 * Records one customer payment receipt, split across cash, cheque, card and, when an M-Pesa URL is
 * configured, M-Pesa, and then offers printing, PDF output and upload. Leaving an amount field,
 * validating and backing out all run the same arithmetic, against either the customer's overall
 * pending balance from GetPendingAmount or one invoice's balance and discount. Saving is a chain:
 * confirm dialog, optional signature and account choice, the M-Pesa lookup in OutMpesaTask, then
 * OutCollectionTask writes detail rows and the header. After the save, outCollectionPostExecute
 * hands off to a printer, the upload prompt or finish, with docNo shared by every later step.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.IAsynchTaskCallBack;
import com.seltator.zoom.commons.Logger;
import com.seltator.zoom.commons.UnCaughtException;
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
 * Handles one receipt per instance. docNo stays empty until OutCollectionTask assigns it, and
 * every print, PDF and upload step after that reads the field. The class is the focus listener for
 * the four amount fields, so leaving any of them refreshes the totals.
 */
public class CreateReceiptActivity extends MainActivity implements
		View.OnFocusChangeListener
{

	public static final int ACCOUNT_DIALOG = 555;

	/**
	 * Dialog ids handled by onCreateDialog. Besides these three, that method also builds id 2
	 * (print prompt), id 5 (print retry with the local counter), Constant.RETRY_DIALOG (print
	 * retry with the Global counter) and 3131 (upload progress).
	 */
	private static final int DATE_PICKER_DIALOG = 11;

	private static final int SAVE_RECEIPT_DIALOG = 22;

	private static final int CANCEL_RECEIPT = 44;

	/**
	 * Set by OutCollectionTask from getDocNo("7") before any row is written. The detail rows, the
	 * header, the print intents, PrintTask, the PDF task and askToUpload all use this value.
	 */
	private String docNo;

	private EditText etCashAmt;

	private EditText etCreditCard;

	private EditText etCardRefNo;

	private EditText etCardAmt;

	private EditText etChqNo;

	private EditText etChqDate;

	private EditText etChqAmt;

	private EditText etBankDetail;

	private EditText etComments;

	private TextView tvTotalPendAmt;

	private TextView tvRecepDate;

	private TextView tvTotalAmt;

	private TextView tvPamt;

	private TextView tvTitle;

	private Button btnCancel;

	private Button btnPrintSave;

	private TextView tvCustomerName;

	/**
	 * Sum of the four amount fields rounded to two decimals. Each recalculation rebuilds it from
	 * zero, so it is current only after onFocusChange, isDataValid or dataChanged has run.
	 */
	private double totalCollectionAmt = 0;

	/**
	 * These fields seed the cheque date picker with the current date, read once when the activity
	 * is built. onDateSet overwrites day, month and year with the picked values.
	 */
	private Calendar c = Calendar.getInstance();

	private int day = c.get(Calendar.DAY_OF_MONTH);

	private int month = c.get(Calendar.MONTH);

	private int year = c.get(Calendar.YEAR);

	/**
	 * Zebra connection shared across threads. The thread started from dialog 2, dialog 5 or
	 * RETRY_DIALOG opens it. PrintTask then prints over it and closes it.
	 */
	ZebraPrintConnection connection;

	private TextView tvPayType;

	/**
	 * Customer's overall outstanding balance, computed by GetPendingAmount. It gives the remaining
	 * amount whenever the receipt is not tied to an invoice, and it stays 0 when IN_FROM_INVOICE
	 * skips that task.
	 */
	private double totalPendingAmt = 0;

	private Utility utility = new Utility();

	/**
	 * JPEG bytes of the customer signature, set in onActivityResult. It stays null when capture is
	 * off, cancelled or fails, and the header then goes out without a signature.
	 */
	private byte[] signatureData = null;

	/**
	 * Counts retries from dialog 5 only. RETRY_DIALOG and PrintTask use the Global counter.
	 */
	private int retryCounter = 0;

	/**
	 * Guards onDateSet so that one picker session writes the cheque date once. The picker's
	 * dismiss listener clears it.
	 */
	private boolean fired = false;

	/**
	 * Written by PrintTask.doInBackground when connection.getPrinter() returned a printer.
	 * PrintTask.onPostExecute reads it to choose between the success path and the retry path.
	 */
	private boolean printerConnected;

	/**
	 * Request codes for the printer activities. onActivityResult treats both codes the same way:
	 * it unlocks orientation, shows a toast for the result, then asks to upload or finishes.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;

	private final int DPP_PRINT = 111;

	/**
	 * Carries Zebra connection progress from the background thread back to the UI thread. See
	 * onCreate for the meaning of each message.
	 */
	private Handler printHandler;

	TabHost tabHost;

	private EditText etMpesaAmt;

	private EditText etMpesaCode;

	/**
	 * Whole-number total used when enableNetAmountRounding is on. For example, 99.50 becomes 100.
	 */
	private long roundedTotalCollection = 0;

	/**
	 * Written to the header. The receipt-type spinner sets it to the selected position plus one,
	 * so the third entry, the invoice receipt, gives "3".
	 */
	private String receiptType = "1";

	private Spinner spnrReceiptType;

	private LinearLayout lnrInvoice;

	private LinearLayout lnrPayable;

	private TextView txtCalculatedDiscount;

	/**
	 * Discount percent for the selected invoice. It comes from the invoice's age, or from the
	 * extras passed in, and is 0 for a cheque tied to an invoice.
	 */
	private double discount = 0;

	private TextView txtDiscount;

	/**
	 * Discount earned by the amount being collected now, derived from discount in the
	 * recalculation. It is stored on the header and added to the invoice's CollectedAmount.
	 */
	private double calclulatedDiscount = 0;

	CustomerDiscountInfoService customerDiscountInfoService;

	/**
	 * Remaining balance of the selected invoice. For an invoice receipt, the remaining amount is
	 * computed from this value instead of totalPendingAmt.
	 */
	private double invoicePendingAmount = 0;

	private TextView txtPayableAmt;

	/**
	 * True while the receipt-type spinner is on the invoice entry. It switches the arithmetic to
	 * the invoice figures and makes the header carry the invoice number, date and discount.
	 */
	private boolean isInvoiceReceipt = false;

	private Spinner spnrInvoiceNo;

	private LinearLayout lnrCalculatedDiscount;

	private LinearLayout lnrDiscount;

	/**
	 * Invoice numbers for the invoice spinner. They are loaded once and kept, and reset to null
	 * only when the list came back empty.
	 */
	private ArrayList<String> pendingInvoices;

	private String selectedInvoiceNumber = "";

	/**
	 * Created in OutCollectionTask.doInBackground before any save helper runs. All four save
	 * methods and saveCollectionHeader depend on it.
	 */
	private OrderService orderService;

	TempCustomerPendingService customerPendingService;

	/**
	 * Pending-invoice row for the selected invoice, loaded by the invoice spinner listener.
	 * saveCollectionHeader raises its CollectedAmount in memory, and
	 * updateCustomerPendingAmountTable writes it back.
	 */
	private TempCustomerPendingAmountDO customerPendingAmountDO;

	private LinearLayout lnrInvDate;

	private TextView txtInvDate;

	/**
	 * Cash account chosen in ACCOUNT_DIALOG and stored on the header. It stays empty when that
	 * dialog is not shown.
	 */
	private String cashAccountName = "";

	private LinearLayout lnrMpesaAmt;

	private LinearLayout lnrMpesaCode;

	/**
	 * True only when the device setup has a non-blank MpesaUrl. It gates both the M-Pesa
	 * validation and the M-Pesa lookup step.
	 */
	public boolean isMpesaEnable = false;

	/**
	 * Difference returned by the M-Pesa lookup. It is added to the stored M-Pesa amount, to the
	 * header's collection amount and to the invoice's CollectedAmount, and it stays 0 without a
	 * lookup.
	 */
	public double mpesaDifference = 0;

	public double mpesaReceived = 0;

	/**
	 * Values from the launching intent. IN_FROM_INVOICE starts from one invoice with its pending
	 * amount and discount. IN_FROM_CHECKDETAIL pre-fills a cheque, and IN_FOR_INVOICE additionally
	 * ties that cheque to an invoice number and date.
	 */
	public String IN_DOC_NUMBER = "";

	public String IN_INV_DATE = "";

	public String IN_CHECK_AMT = "";

	public double IN_PENDING_AMT = 0;

	public double IN_DISCOUNT_PER = 0;

	public double IN_DISCOUNT_AMT = 0;

	public boolean IN_FROM_INVOICE = false;
	public boolean IN_FOR_INVOICE = false;
	public boolean IN_FROM_CHECKDETAIL = false;
	/**
	 * Passed to OutCollectionTask as its only parameter. It is true only after a successful M-Pesa
	 * lookup, and it decides whether an M-Pesa detail row and the M-Pesa status dialog follow.
	 */
	boolean haveMpesaCollection = false;
	
	
	public String IN_CHECK_NUMBER = "";

	// for progressbar
	public final int progress_bar_type = 3131;

	/**
	 * Sets the crash handler and the print handler, reads the intent extras, then binds views and
	 * listeners. Failures in the setup steps are reported and the screen stays open.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Setting the default Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		setContentView(R.layout.screen_create_receipt);
		Utility.writeAppLog("CreateReceipt : Start");

		String fileName = "ZOOM";

		// Write data into file
		ApplicationLog.writeToFile(getApplicationContext(), fileName,
				"DEBUG");

		try
		{
			// Created on the UI thread, so handleMessage runs there even though the Zebra
			// connection threads send the messages. Message 2 means connecting. Message 1 means
			// the link opened and starts PrintTask. Any other value, and the threads send 0, is a
			// failed connection.
			printHandler = new Handler()
			{
				// One progress dialog is reused for every connection attempt. It is shown on
				// message 2 and dismissed on any other message.
				ProgressDialog pd = new ProgressDialog(
						CreateReceiptActivity.this);

				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 2)
					{
						pd.setMessage(CreateReceiptActivity.this
								.getString(R.string.msg_connecting));
						pd.setCancelable(false);
						pd.show();
					}
					else
					{
						pd.dismiss();
						if (msg.what == 1)
						{
							new PrintTask().execute();
						}
						else
						{
							// While the shared retry counter is at most 3, a failed connection
							// offers dialog RETRY_DIALOG again, and each Yes there adds one. Once the
							// counter passes 3, the next failure shows the failure toast, resets
							// the counter and closes the screen. PrintTask.onPostExecute uses the
							// same limit.
							if (Global.getInstance().getRetryCounter() <= 3)
							{
								showDialog(Constant.RETRY_DIALOG);
							}
							else
							{
								Global.getInstance().setRetryCounter(0);
								Toast.makeText(
										getApplicationContext(),
										CreateReceiptActivity.this
												.getString(R.string.print_failed_msg),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				}
			};

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// The flags are read before initComponents because that method uses
			// IN_FROM_CHECKDETAIL, IN_FOR_INVOICE and IN_FROM_INVOICE. They decide the preselected
			// tab and receipt type, and whether GetPendingAmount runs.
			IN_FROM_INVOICE = getIntent().getBooleanExtra("IN_FROM_INVOICE",
					false);
			IN_FROM_CHECKDETAIL = getIntent().getBooleanExtra(
					"IN_FROM_CHECKDETAIL", false);
			
			if(IN_FROM_CHECKDETAIL)
			{
				IN_CHECK_AMT = getIntent().getStringExtra("IN_CHECK_AMT");
				IN_CHECK_NUMBER = getIntent().getStringExtra("IN_CHECK_NUMBER");
				IN_FOR_INVOICE = getIntent().getBooleanExtra("IN_FOR_INVOICE",	false);
				
			 if(IN_FOR_INVOICE)
				{
					IN_DOC_NUMBER = getIntent().getStringExtra("IN_DOC_NUMBER");
					IN_INV_DATE = getIntent().getStringExtra("IN_INV_DATE");
				}
				
			}

			if (IN_FROM_INVOICE)
			{
				IN_DOC_NUMBER = getIntent().getStringExtra("IN_DOC_NUMBER");
				IN_PENDING_AMT = getIntent().getDoubleExtra("IN_PENDING_AMT",
						0);
				IN_DISCOUNT_PER = getIntent().getDoubleExtra("IN_DISCOUNT_PER",
						0);
				IN_DISCOUNT_AMT = getIntent().getDoubleExtra("IN_DISCOUNT_AMT",
						0);
			}

			// setListeners needs the views that initComponents binds, so the order matters. An
			// exception in either call is shown through Utility.showException instead of closing
			// the screen.
			initComponents();
			setListeners();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";");
			Utility.showException(CreateReceiptActivity.this, getResources()
					.getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Utility.writeAppLog("CreateReceipt : End");
	}

	/**
	 * Wires the invoice spinner, the receipt-type spinner, the cheque date field and the two
	 * buttons. The invoice spinner computes invoice figures. The type spinner switches between
	 * invoice and overall-balance modes. The buttons lead into the cancel and save flows.
	 */
	private void setListeners() throws Exception
	{
		spnrInvoiceNo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id)
					{
						try
						{
							// There are three sources for the invoice figures. An invoice passed
							// in by IN_FROM_INVOICE shows today as its date. A cheque for an
							// invoice uses the cheque amount as the pending amount, with no
							// discount. Otherwise a pending invoice is picked from the loaded
							// list.
							if (IN_FROM_INVOICE)
							{
								invoicePendingAmount = IN_PENDING_AMT;
								discount = IN_DISCOUNT_PER;
								selectedInvoiceNumber = IN_DOC_NUMBER;
								txtInvDate
										.setText(utility
												.getCurrDateTimeInFormat("dd-MMM-yyyy"));
							}
							else if(IN_FOR_INVOICE)
							{
								invoicePendingAmount = Double.parseDouble(IN_CHECK_AMT);
								discount =0;
								txtInvDate.setText(IN_INV_DATE);
								selectedInvoiceNumber = IN_DOC_NUMBER;
								customerPendingAmountDO = customerPendingService
										.getPendingInvoice(IN_DOC_NUMBER);
							}
							else
							{
								selectedInvoiceNumber = pendingInvoices
										.get(pos);
								customerPendingAmountDO = customerPendingService
										.getPendingInvoice(pendingInvoices
												.get(pos));
								// The remaining invoice balance is the pending amount minus what
								// was already collected. For example, 1200 pending with 200
								// collected leaves 1000.
								invoicePendingAmount = Double
										.parseDouble(customerPendingAmountDO.PendingAmount)
										- Double.parseDouble(customerPendingAmountDO.CollectedAmount);
								// Only the part of CreationDateTime before the first space feeds
								// the age in days. The displayed date is converted from MM/dd/yyyy
								// to dd-MMM-yyyy and is skipped when CreationDateTime is empty.
								String[] datetime = customerPendingAmountDO.CreationDateTime
										.split(" ");
								if (customerPendingAmountDO.CreationDateTime
										.length() > 0)
								{
									txtInvDate
											.setText(Utility
													.convertDate(
															customerPendingAmountDO.CreationDateTime,
															"MM/dd/yyyy",
															"dd-MMM-yyyy"));
								}
								int days = getDaysFromDate(datetime[0]);
								customerDiscountInfoService = new CustomerDiscountInfoService();
								// The discount percent is looked up by the invoice's age in days
								// together with the current customer's business type and number.
								discount = customerDiscountInfoService
										.getDiscountInfoByDays(
												days,
												TransactionalDO
														.getInstance()
														.getCurreCustomerDO()
														.getCustBusinessType(),
												TransactionalDO
														.getInstance()
														.getCurreCustomerDO()
														.getCustomerNumber());
							}

							// The payable amount is the balance less the discount percent. For
							// example, 1000 at 5% gives 1000 - 50 = 950. The pending view and the
							// remaining view drop decimals, while the payable view keeps two.
							double payableAmt = invoicePendingAmount
									- ((invoicePendingAmount * discount) / 100);

							txtDiscount.setText(discount + "%");
							tvTotalPendAmt.setText(String
									.format("%.0f", invoicePendingAmount));
							txtPayableAmt.setText(String.format("%.2f",
									payableAmt));

							tvPamt.setText(String.format("%.0f", payableAmt));
						}
						catch (Exception e)
						{
							// Any failure, such as a missing invoice row or an unparseable amount,
							// shows 0.00 as pending. The other views keep their previous text.
							tvTotalPendAmt.setText("0.00");
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

		spnrReceiptType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int index, long pos)
					{
						try
						{

							receiptType = String.valueOf(index + 1);

							// Position 2 is the invoice receipt. Any other position hides the
							// invoice rows and goes back to the customer's overall pending
							// balance.
							if (index == 2)
							{
								// The invoice list is queried only while it is null, so later
								// switches back to the invoice type reuse it. When coming from an
								// invoice, or from a cheque for an invoice, the list holds just
								// that document number.
								if (pendingInvoices == null)
								{
									if (IN_FROM_INVOICE||IN_FOR_INVOICE)
									{
										pendingInvoices = new ArrayList<String>();
										pendingInvoices.add(IN_DOC_NUMBER);
									}
									else
									{
										pendingInvoices = customerPendingService.getInvoiceNumberArray(TransactionalDO
												.getInstance()
												.getCurreCustomerDO()
												.getCustomerNumber());
									}

								}
								isInvoiceReceipt = true;

								if (pendingInvoices != null
										&& pendingInvoices.size() > 0)
								{
									lnrCalculatedDiscount
											.setVisibility(View.VISIBLE);
									lnrDiscount.setVisibility(View.VISIBLE);
									lnrInvoice.setVisibility(View.VISIBLE);
									lnrPayable.setVisibility(View.VISIBLE);
									lnrInvDate.setVisibility(View.VISIBLE);

									// Both views of the adapter colour each invoice number by its
									// age against the customer's CreditDays. The invoice spinner's
									// listener then fills in the figures for the selected entry.
									SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
											CreateReceiptActivity.this,
											android.R.layout.simple_spinner_item,
											pendingInvoices)
									{


										@Override
										public View getDropDownView(int position, View convertView, ViewGroup parent) {
											// Casting the View to TextView and changing the text color
											View v = super.getView(position, convertView, parent);
											try {
												TextView text = (TextView) v.findViewById(android.R.id.text1);
												text.setPadding(5, 5, 5, 5);

												// Each row looks up its invoice again through
												// customerPendingService to read the creation date.
												// The outer customerPendingAmountDO field is
												// shadowed here and not changed.
												TempCustomerPendingAmountDO customerPendingAmountDO = customerPendingService
														.getPendingInvoice(pendingInvoices
																.get(position));

												// Both dates are cut to yyyy-MM-dd, so the
												// millisecond difference divides into whole days.
												// With CreditDays "30", an invoice 31 days old is
												// red and one 30 days old is black.
												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
												String curDate = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
												Date currentDate = sdf.parse(curDate);
												Date invoiceDate =sdf.parse(Utility
														.convertDate(
																customerPendingAmountDO.CreationDateTime,
																"MM/dd/yyyy",
																"yyyy-MM-dd"));

												long oneDay = 1000 * 60 * 60 * 24; // Miliseconds in one day
												long daysAfterLastLicenseAllowedDate = (currentDate.getTime()- invoiceDate.getTime()) / oneDay;

												// Invoices older than the customer's credit days are shown in red
												if(daysAfterLastLicenseAllowedDate>Integer.parseInt(TransactionalDO.getInstance()
														.getCurreCustomerDO().CreditDays))
												{
													text.setTextColor(Color.RED);
												}
												else
												{
													text.setTextColor(Color.BLACK);       // Other dates
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}

											return v;
										}

										@Override
										public View getView(int position, View convertView, ViewGroup parent) {
											View v = super.getView(position, convertView, parent);
											try {
												TextView text = (TextView) v.findViewById(android.R.id.text1);
												TempCustomerPendingAmountDO customerPendingAmountDO = customerPendingService
														.getPendingInvoice(pendingInvoices
																.get(position));

												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
												String curDate = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
												Date currentDate = sdf.parse(curDate);
												Date invoiceDate =sdf.parse(Utility
														.convertDate(
																customerPendingAmountDO.CreationDateTime,
																"MM/dd/yyyy",
																"yyyy-MM-dd"));

												long oneDay = 1000 * 60 * 60 * 24; // Miliseconds in one day
												long daysAfterLastLicenseAllowedDate = (currentDate.getTime()- invoiceDate.getTime()) / oneDay;

												if(daysAfterLastLicenseAllowedDate>Integer.parseInt(TransactionalDO.getInstance()
														.getCurreCustomerDO().CreditDays))
												{
													text.setTextColor(Color.RED);
												}
												else
												{
													text.setTextColor(Color.BLACK);       // Other dates
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
											return v;
										}
									};

									spnrInvoiceNo.setAdapter(spinnerAdapter);

								}
								else
								{
									// With no pending invoices, the list is cleared so that the
									// next choice of the invoice type queries again. The type
									// spinner is moved back to its first entry and a toast
									// explains why.
									pendingInvoices = null;
									spnrReceiptType.setSelection(0);
									Toast.makeText(CreateReceiptActivity.this,
											getString(R.string.msg_no_pending_invoice),
											Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								isInvoiceReceipt = false;
								lnrCalculatedDiscount.setVisibility(View.GONE);
								lnrDiscount.setVisibility(View.GONE);
								lnrInvoice.setVisibility(View.GONE);
								lnrPayable.setVisibility(View.GONE);
								lnrInvDate.setVisibility(View.GONE);

								// Outside the invoice type, the pending view and the remaining
								// view both show the overall balance without decimals. For
								// example, 549.60 shows as 550.
								tvTotalPendAmt.setText(String
										.format("%.0f", totalPendingAmt));

								tvPamt.setText(String.format("%.0f",
										totalPendingAmt));
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

		etChqDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the cheque date picker. Its result is written back into this field in
				// dd-MMM-yyyy form.
				showDialog(DATE_PICKER_DIALOG);

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel goes through onBackPressed, so it gets the same compulsory-payment check
				// and the same discard confirmation as the back key.
				onBackPressed();
			}
		});

		btnPrintSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The title requests focus before validation. isDataValid recomputes the totals
				// and writes tvPamt, and isPendingAmtValid reads that view, so the two checks must
				// run in this order.
				tvTitle.requestFocus();
				if (isDataValid())
				{
					if (isPendingAmtValid())
					{
						showDialog(SAVE_RECEIPT_DIALOG);
					}
				}
			}
		});
	}

	/**
	 * Builds the receipt header under docNo and inserts it, returning the insert result, or -1
	 * when anything throws. OutCollectionTask calls it after the detail rows. For invoice receipts
	 * it also raises customerPendingAmountDO.CollectedAmount in memory, and
	 * updateCustomerPendingAmountTable writes that value later.
	 */
	protected long saveCollectionHeader()
	{
		long val = -1;
		try
		{
			Utility utility = new Utility();
			OutCollectionHeaderDO outColHeaderDO = new OutCollectionHeaderDO();
			outColHeaderDO.settlmentNumber = Global.getInstance().getAppDO().settlementNumber;
			outColHeaderDO.docNumber = docNo;
			outColHeaderDO.collectionDate = utility.getCurrDateTime();
			outColHeaderDO.cashAccount = cashAccountName;
			outColHeaderDO.receiptType = receiptType;

			if (isInvoiceReceipt)
			{
				outColHeaderDO.invoiceNumber = selectedInvoiceNumber;
				outColHeaderDO.invoiceDate = txtInvDate.getText().toString();
				// The "%2f" pattern sets a minimum width of 2 and keeps Java's default six
				// decimals. For example, 50 becomes "50.000000".
				outColHeaderDO.discount = String.format(Locale.US, "%2f",
						calclulatedDiscount);

				if (!IN_FROM_INVOICE)
				{
					if (customerPendingAmountDO != null)
					{
						// An empty or null CollectedAmount is treated as "0" so that the sum below
						// can parse it.
						if (customerPendingAmountDO.CollectedAmount == null
								|| customerPendingAmountDO.CollectedAmount
										.length() == 0)
						{
							customerPendingAmountDO.CollectedAmount = "0";
						}
						// The new collected figure is the old collected amount, plus the discount,
						// plus this total, plus the M-Pesa difference. For example, 200 + 50 + 950
						// + 0 = 1200, which matches an invoice of 1200.
						customerPendingAmountDO.CollectedAmount = String.format(
								Locale.US, "%2f",
								Double.parseDouble(customerPendingAmountDO.CollectedAmount)
										+ calclulatedDiscount
										+ Double.parseDouble(tvTotalAmt
												.getText().toString())
										+ mpesaDifference);
					}

				}

			}

			outColHeaderDO.customerNumber = TransactionalDO.getInstance()
					.getCurreCustomerDO().CustomerNumber;
			outColHeaderDO.custPayType = TransactionalDO.getInstance()
					.getCurreCustomerDO().PayMentType;
			outColHeaderDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
			outColHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			// The collection amount is the displayed total plus mpesaDifference. The displayed
			// total may already be rounded to a whole number. For example, 950 with a difference
			// of 20 stores "970.0".
			outColHeaderDO.collectionAmount = (Double.parseDouble(tvTotalAmt
					.getText().toString()) + mpesaDifference)
					+ "";
			if ((etComments.getText().toString() != null)
					|| (etComments.getText().toString().length() > 0))
			{
				outColHeaderDO.comments = etComments.getText().toString();
			}
			if (signatureData != null)
			{
				outColHeaderDO.customerSignature = signatureData;
			}

			val = orderService.insertOutCollectionHeader(outColHeaderDO);
			// The document sequence for type "7" moves on only after the insert call returns. An
			// insert that throws leaves the sequence unchanged.
			increaseDocseqNo("7");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Writes the card row with the amount, card number and reference as typed. OutCollectionTask
	 * calls it only for a positive card amount, after isDataValid has required the card number and
	 * reference.
	 */
	protected void saveCardDetail() throws Exception
	{
		OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
		outColDetailDO.docNumber = docNo;
		outColDetailDO.collectionType = "3"; // Credit Card type 3
		outColDetailDO.creditCardAmt = etCardAmt.getText().toString();
		outColDetailDO.creditCardNum = etCreditCard.getText().toString();
		outColDetailDO.referenceNumber = etCardRefNo.getText().toString();
		orderService.insertOutCollectionDetails(outColDetailDO);
	}

	/**
	 * Writes the cheque row. OutCollectionTask calls it only for a positive cheque amount, and
	 * isDataValid has already required a cheque number.
	 */
	protected void saveChequeDetail() throws Exception
	{
		OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
		outColDetailDO.docNumber = docNo;
		outColDetailDO.collectionType = "2"; // cheque type
		outColDetailDO.status = "2";
		outColDetailDO.chequeAmount = etChqAmt.getText().toString();
		outColDetailDO.chequeNumber = etChqNo.getText().toString();

		// The picker shows dd-MMM-yyyy, and the stored cheque date is converted to MM/dd/yyyy.
		outColDetailDO.chequeDate = Utility
				.changeDateddMMMyyyyToMMddyyyy(etChqDate.getText().toString());

		if ((etBankDetail.getText().toString() != null))
		{
			outColDetailDO.bankDetail = etBankDetail.getText().toString();
		}
		orderService.insertOutCollectionDetails(outColDetailDO);
	}

	/**
	 * Writes the cash row with the amount text as it stands. isDataValid has already replaced an
	 * empty field with "0.00".
	 */
	protected void saveCashDetail() throws Exception
	{
		OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
		outColDetailDO.docNumber = docNo;
		outColDetailDO.collectionType = "1"; // cash type
		outColDetailDO.cashAmount = etCashAmt.getText().toString();
		orderService.insertOutCollectionDetails(outColDetailDO);
	}

	/**
	 * The stored M-Pesa amount is the typed amount plus mpesaDifference. For example, 100 typed
	 * with a difference of 20 stores "120.0". Failures here are only printed, so OutCollectionTask
	 * still writes the other rows and the header.
	 */
	protected void saveMpesaDetail() throws Exception
	{
		try
		{
			OutCollectionDetailDO outColDetailDO = new OutCollectionDetailDO();
			outColDetailDO.docNumber = docNo;
			outColDetailDO.collectionType = "4"; // mpesa type

			outColDetailDO.mpesaAmount = (Double.parseDouble(etMpesaAmt
					.getText().toString()) + mpesaDifference)
					+ "";

			outColDetailDO.mpesaCode = etMpesaCode.getText().toString();

			orderService.insertOutCollectionDetails(outColDetailDO);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Recomputes the totals and remaining amount, then checks the entries in a fixed order and
	 * stops at the first problem with a toast. The order is: zero total, cheque amount without a
	 * number, card amount without a card number, card number without an amount, card without a
	 * reference, then the M-Pesa fields and network.
	 */
	protected boolean isDataValid()
	{
		boolean val = true;

		// A lone "." would make Double.parseDouble throw, so it is replaced before any parsing.
		if (etCashAmt.getText().toString().equals("."))
		{
			etCashAmt.setText("0.0");
		}
		if (etCardAmt.getText().toString().equals("."))
		{
			etCardAmt.setText("0.0");
		}
		if (etChqAmt.getText().toString().equals("."))
		{
			etChqAmt.setText("0.0");
		}

		totalCollectionAmt = 0;
		double cash = 0;
		double chqAmt = 0;
		double cardAmt = 0;
		double mpesaAmt = 0;

		// Empty fields are set to "0.00" so that the checks below and OutCollectionTask can parse
		// them. The M-Pesa field is left empty, because an empty M-Pesa field means there is no
		// M-Pesa collection.
		if ((etCashAmt.getText().toString().length() > 0)
				&& !(etCashAmt.getText().toString().equals(".")))
		{
			cash = Double.parseDouble(etCashAmt.getText().toString());
		}
		else
		{
			etCashAmt.setText("0.00");
		}

		if ((etChqAmt.getText().toString().length() > 0)
				&& !(etChqAmt.getText().toString().equals(".")))
		{
			chqAmt = Double.parseDouble(etChqAmt.getText().toString());
		}
		else
		{
			etChqAmt.setText("0.00");
		}
		if ((etCardAmt.getText().toString().length() > 0)
				&& !(etCardAmt.getText().toString().equals(".")))
		{
			cardAmt = Double.parseDouble(etCardAmt.getText().toString());
		}
		else
		{
			etCardAmt.setText("0.00");
		}

		if ((etMpesaAmt.getText().toString().length() > 0)
				&& !(etMpesaAmt.getText().toString().equals(".")))
		{
			mpesaAmt = Double.parseDouble(etMpesaAmt.getText().toString());
		}

		this.totalCollectionAmt = cash + chqAmt + cardAmt + mpesaAmt;

		// Rounds to two decimals. For example, 10.004 becomes 1000.4, rounds to 1000, and gives
		// 10.0.
		this.totalCollectionAmt = Math.round(totalCollectionAmt * 100) / 100.00;

		tvTotalAmt.setText(String.format(Locale.US, "%.2f", totalCollectionAmt));

		double finalPamt = 0;

		if (isInvoiceReceipt)
		{
			// The discount is grossed up from the amount collected. At 5%, collecting 950 earns
			// 950 * 5 / 95 = 50, so 950 + 50 clears a 1000 balance and the remaining amount is 0.
			calclulatedDiscount = (totalCollectionAmt * discount)
					/ (100 - discount);
			txtCalculatedDiscount
					.setText(String.format("%.2f", calclulatedDiscount));
			finalPamt = invoicePendingAmount
					- (totalCollectionAmt + calclulatedDiscount);
		}
		else
		{
			finalPamt = (totalPendingAmt - totalCollectionAmt);
			finalPamt = Math.round(finalPamt * 100) / 100.00;
		}

		tvPamt.setText(String.format("%.0f", finalPamt));

		// With net rounding on, both views show whole numbers. A total of 0.40 becomes "0" and
		// then fails the zero-amount check below.
		if (Global.getInstance().getAppSetupDO().enableNetAmountRounding)
		{
			roundedTotalCollection = Math.round(totalCollectionAmt);
			tvTotalAmt.setText(String.valueOf(roundedTotalCollection));
			tvPamt.setText(String.valueOf(Math.round(finalPamt)));
		}

		if (Double.parseDouble(tvTotalAmt.getText().toString()) == 0)
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_no_collection_amount),
					Toast.LENGTH_SHORT).show();
			val = false;
		}
		else if (Double.parseDouble(etChqAmt.getText().toString()) > 0
				&& (etChqNo.getText().toString() == null || etChqNo.getText()
						.toString().length() == 0))
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_enter_chq_no), Toast.LENGTH_SHORT)
					.show();
			val = false;
		}
		else if ((etCreditCard.getText().toString() == null
				|| etCreditCard.getText().toString().length() == 0)
				&& (etCardAmt.getText().toString() != null && Double
						.parseDouble(etCardAmt.getText().toString()) > 0))
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_enter_card_no), Toast.LENGTH_SHORT)
					.show();
			val = false;
		}
		else if (((etCreditCard.getText().toString() != null && etCreditCard
				.getText().toString().length() > 0) && (Double
				.parseDouble(etCardAmt.getText().toString()) == 0)))
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_enter_card_amt), Toast.LENGTH_SHORT)
					.show();
			val = false;
		}
		else if ((etCreditCard.getText().toString().length() != 0
				&& Double.parseDouble(etCardAmt.getText().toString()) != 0 && (etCardRefNo
				.getText().toString() == null || etCardRefNo.getText()
				.toString().length() == 0)))
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_enter_card_ref_no),
					Toast.LENGTH_SHORT).show();
			val = false;
		}
		else
		{
			if (isMpesaEnable)
			{
				// These checks run only when M-Pesa is enabled and either M-Pesa field has text.
				// Both fields are then required, and the device must be online because
				// OutMpesaTask will query the service.
				if (etMpesaAmt.getText().toString().trim().length() > 0
						|| etMpesaCode.getText().toString().trim().length() > 0)
				{
					if (etMpesaAmt.getText().toString().trim().length() == 0)
					{
						Toast.makeText(getApplicationContext(),
								getString(R.string.msg_mpesa_amt_required),
								Toast.LENGTH_SHORT).show();
						return false;
					}
					else if (etMpesaCode.getText().toString().trim().length() == 0)
					{
						Toast.makeText(getApplicationContext(),
								getString(R.string.msg_mpesa_code_required),
								Toast.LENGTH_SHORT).show();
						return false;
					}
					else if (!utility.haveNetworkConnection(this))
					{
						// M-Pesa validation needs a network connection
						utility.showDialog(CreateReceiptActivity.this,getString(R.string.msg_no_internet_connection));
						return false;
						
					}

				}
			}
		}
		return val;
	}

	/**
	 * Runs the same arithmetic as isDataValid without validating, and reports whether any amount
	 * was entered. onBackPressed uses the result to decide between a discard prompt and closing at
	 * once.
	 */
	public boolean dataChanged()
	{
		if (etCashAmt.getText().toString().equals("."))
		{
			etCashAmt.setText("0.0");
		}
		if (etCardAmt.getText().toString().equals("."))
		{
			etCardAmt.setText("0.0");
		}
		if (etChqAmt.getText().toString().equals("."))
		{
			etChqAmt.setText("0.0");
		}

		totalCollectionAmt = 0;
		double cash = 0;
		double chqAmt = 0;
		double cardAmt = 0;
		double mpesaAmt = 0;

		if ((etCashAmt.getText().toString().length() > 0)
				&& !(etCashAmt.getText().toString().equals(".")))
		{
			cash = Double.parseDouble(etCashAmt.getText().toString());
		}
		else
		{
			etCashAmt.setText("0.00");
		}

		if ((etChqAmt.getText().toString().length() > 0)
				&& !(etChqAmt.getText().toString().equals(".")))
		{
			chqAmt = Double.parseDouble(etChqAmt.getText().toString());
		}
		else
		{
			etChqAmt.setText("0.00");
		}
		if ((etCardAmt.getText().toString().length() > 0)
				&& !(etCardAmt.getText().toString().equals(".")))
		{
			cardAmt = Double.parseDouble(etCardAmt.getText().toString());
		}
		else
		{
			etCardAmt.setText("0.00");
		}

		if ((etMpesaAmt.getText().toString().length() > 0)
				&& !(etMpesaAmt.getText().toString().equals(".")))
		{
			mpesaAmt = Double.parseDouble(etMpesaAmt.getText().toString());
		}

		this.totalCollectionAmt = cash + chqAmt + cardAmt + mpesaAmt;

		this.totalCollectionAmt = Math.round(totalCollectionAmt * 100) / 100.00;

		// Unlike isDataValid, this writes the total with String.valueOf and applies no net-amount
		// rounding. For example, 12.5 shows as "12.5".
		tvTotalAmt.setText(String.valueOf(totalCollectionAmt));

		totalPendingAmt = Math.round(totalPendingAmt * 100) / 100.00;
		double finalAmt = 0;

		if (isInvoiceReceipt)
		{
			calclulatedDiscount = (totalCollectionAmt * discount)
					/ (100 - discount);
			txtCalculatedDiscount
					.setText(String.format("%.2f", calclulatedDiscount));
			finalAmt = invoicePendingAmount
					- (totalCollectionAmt + calclulatedDiscount);
		}
		else
		{
			finalAmt = (totalPendingAmt - totalCollectionAmt);
			finalAmt = Math.round(finalAmt * 100) / 100.00;
		}

		tvPamt.setText(String.format("%.0f", finalAmt));

		boolean result;
		if (Double.parseDouble(tvTotalAmt.getText().toString()) == 0)
		{
			result = false;
		}
		else
			result = true;

		return result;
	}

	/**
	 * Binds the views and fills the customer name, pay type and dates. It adds the M-Pesa tab when
	 * configured, loads the receipt types, and applies the intent flags. Then it either fixes the
	 * type to an invoice receipt or starts GetPendingAmount for the overall balance.
	 */
	private void initComponents() throws Exception
	{
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.title_create_receipt));

		try
		{
			findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getApplicationContext(),
							HelpActivity.class);
					intent.putExtra("screenName", "Survey Detail");
					intent.putExtra("title",
							((TextView) findViewById(R.id.tvTitle)).getText());
					startActivity(intent);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Tabs are added in the order cash, cheque, card, so index 1 is the cheque tab that is
		// selected for a cheque coming from check detail. The M-Pesa tab, when added, comes last.
		tabHost = (TabHost) findViewById(R.id.tabHostCollection);
		tabHost.setup();
		tabHost.addTab(createTab(R.id.tabCash, "tab1",
				getResources().getString(R.string.tab_cash)));
		tabHost.addTab(createTab(R.id.tabCheq, "tab3",
				getResources().getString(R.string.tab_cheque)));
		tabHost.addTab(createTab(R.id.tabCreditCard, "tab4",
				getResources().getString(R.string.tab_creditcard)));

		etMpesaAmt = (EditText) findViewById(R.id.etMpesaAmt);
		// Only the four amount fields get this activity as focus listener. Leaving any of them
		// recalculates the totals in onFocusChange.
		etMpesaAmt.setOnFocusChangeListener(this);
		etMpesaCode = (EditText) findViewById(R.id.etMpesaCode);

		etCashAmt = (EditText) findViewById(R.id.etCashAmt);
		etCashAmt.setOnFocusChangeListener(this);
		etChqAmt = (EditText) findViewById(R.id.etCheqAmt);
		etChqAmt.setOnFocusChangeListener(this);
		etChqNo = (EditText) findViewById(R.id.etChequeNo);
		etChqDate = (EditText) findViewById(R.id.etChqDate);
		etChqDate.setText(utility.getCurrDateTimeInFormat("dd-MMM-yyyy"));
		etBankDetail = (EditText) findViewById(R.id.etBankDetail);
		etCreditCard = (EditText) findViewById(R.id.etCreditCard);
		etCardRefNo = (EditText) findViewById(R.id.etCardRef);
		etCardAmt = (EditText) findViewById(R.id.etCardAmt);
		etCardAmt.setOnFocusChangeListener(this);
		etComments = (EditText) findViewById(R.id.etComments);

		tvTotalPendAmt = (TextView) findViewById(R.id.tvTotalPendAmt);

		tvRecepDate = (TextView) findViewById(R.id.tvRecepDate);
		tvRecepDate.setText(utility.getCurrDateTimeInFormat("dd-MMM-yyyy"));

		tvTotalAmt = (TextView) findViewById(R.id.tvTotalAmt);
		tvPamt = (TextView) findViewById(R.id.tvPendAmt);

		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvCustomerName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		// The customer's PayMentType code is turned into display text through Utility. A
		// non-numeric code throws here and is reported by the catch in onCreate.
		tvPayType
				.setText(utility.getDescriptionFromTypeCode(Integer
						.parseInt(TransactionalDO.getInstance()
								.getCurreCustomerDO().PayMentType), 13));

		lnrMpesaAmt = (LinearLayout) findViewById(R.id.lnrMpesaAmt);
		lnrMpesaCode = (LinearLayout) findViewById(R.id.lnrMpesaCode);

		spnrInvoiceNo = (Spinner) findViewById(R.id.spnrInvoic);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnPrintSave = (Button) findViewById(R.id.btnPrintSave);

		txtCalculatedDiscount = (TextView) findViewById(R.id.txtCalculatedDiscount);
		txtDiscount = (TextView) findViewById(R.id.txtDiscount);
		txtInvDate = (TextView) findViewById(R.id.txtInvDate);
		txtPayableAmt = (TextView) findViewById(R.id.txtPayableAmt);
		lnrCalculatedDiscount = (LinearLayout) findViewById(R.id.lnrCalculatedDiscount);
		lnrDiscount = (LinearLayout) findViewById(R.id.lnrDiscount);
		lnrInvoice = (LinearLayout) findViewById(R.id.lnrInvoice);
		lnrPayable = (LinearLayout) findViewById(R.id.lnrPayable);
		lnrInvDate = (LinearLayout) findViewById(R.id.lnrInvDate);
		spnrReceiptType = (Spinner) findViewById(R.id.spnrReceiptType);

		customerPendingService = new TempCustomerPendingService();

		// A non-blank MpesaUrl in the device setup is the single switch for the M-Pesa tab, the
		// M-Pesa rows and the M-Pesa checks.
		if (Global.getInstance().getDeviceAppSetupDO().MpesaUrl.trim().length() > 0)
		{
			tabHost.addTab(createTab(R.id.tabMpesa, "tab2", getResources()
					.getString(R.string.tab_mpesa)));
			isMpesaEnable = true;
			lnrMpesaAmt.setVisibility(View.VISIBLE);
			lnrMpesaCode.setVisibility(View.VISIBLE);
		}

		MiscellaneousService miscellaneousService = new MiscellaneousService();

		// The receipt types come from global description list 61. The position chosen in this list
		// becomes receiptType.
		SpinnerAdapter spinnerCashAdapter = new SpinnerAdapter(
				CreateReceiptActivity.this,
				android.R.layout.simple_spinner_item,
				miscellaneousService
						.getGlobalDescriptionArray(61))
		{



		};
		spnrReceiptType.setAdapter(spinnerCashAdapter);


		// A cheque from check detail pre-fills the cheque amount and puts the cheque number into
		// the comments. It opens the cheque tab and locks the type: position 2 (invoice) when tied
		// to an invoice, otherwise position 1.
		if(IN_FROM_CHECKDETAIL)
		{
			etChqAmt.setText(IN_CHECK_AMT);
			etComments.setText(IN_CHECK_NUMBER);
			tabHost.setCurrentTab(1);
			if(IN_FOR_INVOICE)
			{
				spnrReceiptType.setSelection(2);
			}
			else
			{
				spnrReceiptType.setSelection(1);
			}
			
			spnrReceiptType.setEnabled(false);
		}
		
		// When coming from an invoice, the invoice type is fixed and the overall balance is not
		// computed, so totalPendingAmt stays 0. Every other launch loads that balance in the
		// background.
		if (IN_FROM_INVOICE)
		{
			spnrReceiptType.setSelection(2);
			spnrReceiptType.setEnabled(false);

		}

		else
		{
			new GetPendingAmount().execute();
		}

	}

	/**
	 * Builds a tab whose indicator is the inflated tab layout with the given label, and whose
	 * content is the view with the given id.
	 */
	private TabHost.TabSpec createTab(int content, String Tag, String lable)
	{
		View tabindicator = LayoutInflater.from(this).inflate(R.layout.tab,
				null);

		TextView tabText = (TextView) tabindicator.findViewById(R.id.tab_text);
		tabText.setText(lable);

		return tabHost.newTabSpec(Tag).setIndicator(tabindicator)
				.setContent(content);
	}

	@SuppressWarnings("deprecation")
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
	{
		// called when the user sets a date
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay)
		{

			// ignore repeated callbacks until the dialog is dismissed
			if (!fired)
			{
				Calendar calendar = Calendar.getInstance();
				// Locale.ENGLISH keeps the month abbreviation in the form that saveChequeDetail
				// converts back to MM/dd/yyyy.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
						Locale.ENGLISH);
				fired = true;
				year = selectedYear;
				month = selectedMonth + 1;
				day = selectedDay;
				calendar.set(selectedYear, selectedMonth, selectedDay);
				etChqDate.setText(sdf.format(calendar.getTime()));
			}

		}
	};

	/**
	 * Builds the dialogs for each id. Dialogs built here are reused on later showDialog calls
	 * unless removeDialog drops them. An unknown id, or a failure while building, returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case SAVE_RECEIPT_DIALOG:

			try
			{
				// The customer is marked served while this dialog is built, so this happens before
				// the user answers. Because the built dialog is reused, it happens at most once
				// per screen.
				if (!Global.getInstance().isCustomerServed())
				{
					utility.markCurrentCustomerServed("");
					Global.getInstance().setCustomerServed(true);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_save_receipt))
						.setTitle(getString(R.string.title_save_receipt))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										// After Yes, the chain goes to signature capture if it is
										// enabled. Otherwise it goes to the account dialog when
										// isAskTallyAccount() is true, or straight to
										// mpesaValidation.
										if (Global.getInstance().getAppSetupDO().enableCaptureSignature)
										{
											// The result arrives in onActivityResult with request
											// code CAPUTRE_SIGNATURE, which continues the save flow.
											startActivityForResult(
													new Intent(
															getApplicationContext(),
															CaptureSignatureActivity.class),
													Constant.CAPUTRE_SIGNATURE);
										}
										else
										{
											if (Global
													.getInstance()
													.getDeviceAppSetupDO()
													.isAskTallyAccount()) 
											{
												showDialog(ACCOUNT_DIALOG);

											}
											else
											{
												mpesaValidation();
											}

										}
									}

								})
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				return alert;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;

		case DATE_PICKER_DIALOG:

			try
			{
				DatePickerDialog datePickerDialog = new DatePickerDialog(this,
						datePickerListener, year, month, day);
				datePickerDialog.setCanceledOnTouchOutside(false);
				datePickerDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener()
						{

							@Override
							public void onDismiss(DialogInterface dialog)
							{
								fired = false;
								dialog.cancel();
							}
						});
				return datePickerDialog;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;

		case CANCEL_RECEIPT:
			try
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.msg_title_cancel))
						.setMessage(getString(R.string.msg_cancel_receipt))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										finish();
									}
								})
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				return alert;

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;

		// Retry prompt that counts attempts with the local retryCounter. Retry reconnects using
		// the same printer choice as dialog 2, and Cancel closes the screen.
		case 5:

			try
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_retry))
						.setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton("Retry",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										retryCounter = retryCounter + 1;

										System.out
												.println("Retry attempt:::::::::::::::::::"
														+ retryCounter);

										// The app setup's printerCode decides the printer, and -1
										// defers to the device setup's code. Code 0 opens a Zebra
										// link on a new thread, 1 starts DPPPrinterActivity, 3
										// starts the Maestro activity and 4 the Bixolon activity.
										// Any other code does nothing.
										if (Global.getInstance().getAppSetupDO().printerCode == 0
												|| (Global.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 0))
										{
											connection = new ZebraPrintConnection();
											new Thread(new Runnable()
											{
												public void run()
												{
													// The connection thread prepares its own Looper
													// before opening the Bluetooth link. The Looper is
													// quit once the result has been posted, so
													// Looper.loop() returns and the thread ends.
													Looper.prepare();

													try
													{
														connection.zebraPrinterConnection = null;

														connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																Global.getInstance()
																		.getConfigDO().printer_mac_address);

														SettingsHelper
																.saveBluetoothAddress(
																		CreateReceiptActivity.this,
																		Global.getInstance()
																				.getConfigDO().printer_mac_address);

														printHandler
																.sendEmptyMessage(2);

														connection.zebraPrinterConnection
																.open();

														printHandler
																.sendEmptyMessage(1);

													}
													catch (Exception e)
													{
														e.printStackTrace();
														printHandler
																.sendEmptyMessage(0);
													}
													Looper.myLooper().quit();
													Looper.loop();
												}
											}).start();
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 1
												|| (Global.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 1))
										{
											if (Global.getInstance().getAppSetupDO().printerCode == 1
													|| (Global.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 1))
											{
												Intent printerIntent = new Intent(
														CreateReceiptActivity.this,
														DPPPrinterActivity.class);
												printerIntent.putExtra(
														"OP_TYPE", DPPPrinterActivity.OP_RECEIPT);
												printerIntent
														.putExtra("DOC_NO", docNo);
												startActivityForResult(
														printerIntent,
														DPP_PRINT);
											}
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 3
												|| (Global
														.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 3))
										{
											startMaestroPrintActivity();
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 4
												|| (Global.getInstance().getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 4))
										{
											startBixolonPrintActivity();
										}
										// Removing dialog 5 makes the next showDialog(5) build a
										// fresh one. The count here uses the local retryCounter,
										// not the Global counter used by dialog RETRY_DIALOG.
										removeDialog(5);
									}

								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
				return alert;

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;

		// Print prompt shown after a successful save. Yes checks Bluetooth and then picks the
		// printer. No skips printing and goes to the upload prompt when
		// enableInvoiceUploadAfterSave is on, otherwise finishes.
		case 2:
			try
			{
				AlertDialog.Builder builders = new AlertDialog.Builder(this);
				builders.setMessage(
						getString(R.string.msg_print_doc_no) + docNo + " "
								+ getString(R.string.msg_print_receipt))
						.setTitle(R.string.msg_title_print_report)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{

										BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
												.getDefaultAdapter();
										// With no Bluetooth adapter on the device, a toast is
										// shown and the Maestro print activity starts.
										if (mBluetoothAdapter == null)
										{
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.msg_bluetooth_disabled),
													Toast.LENGTH_LONG).show();

											startMaestroPrintActivity();
										}
										else if (mBluetoothAdapter.isEnabled())
										{
											if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 0
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 0))
											{
												connection = new ZebraPrintConnection();
												new Thread(new Runnable()
												{
													public void run()
													{
														Looper.prepare();

														try
														{
															connection.zebraPrinterConnection = null;

															connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance()
																			.getConfigDO().printer_mac_address);

															SettingsHelper
																	.saveBluetoothAddress(
																			CreateReceiptActivity.this,
																			Global.getInstance()
																					.getConfigDO().printer_mac_address);

															printHandler
																	.sendEmptyMessage(2);

															connection.zebraPrinterConnection
																	.open();

															printHandler
																	.sendEmptyMessage(1);

														}
														catch (Exception e)
														{
															e.printStackTrace();
															printHandler
																	.sendEmptyMessage(0);
														}
														Looper.myLooper().quit();
														Looper.loop();
													}
												}).start();
											}
											else if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 1
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 1))
											{
												Intent printerIntent = new Intent(
														CreateReceiptActivity.this,
														DPPPrinterActivity.class);
												printerIntent.putExtra(
														"OP_TYPE", DPPPrinterActivity.OP_RECEIPT);
												printerIntent
														.putExtra("DOC_NO", docNo);
												startActivityForResult(
														printerIntent,
														DPP_PRINT);
											}
											else if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 3
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 3))
											{
												startMaestroPrintActivity();
											}
											else if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 4
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 4))
											{
												startBixolonPrintActivity();
											}
										}
										else
										{
											// Bluetooth is switched on here and the same printer
											// branches run straight after the call.
											mBluetoothAdapter.enable();
											if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 0
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 0))
											{
												connection = new ZebraPrintConnection();
												new Thread(new Runnable()
												{
													public void run()
													{
														Looper.prepare();

														try
														{
															connection.zebraPrinterConnection = null;

															connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																	Global.getInstance()
																			.getConfigDO().printer_mac_address);

															SettingsHelper
																	.saveBluetoothAddress(
																			CreateReceiptActivity.this,
																			Global.getInstance()
																					.getConfigDO().printer_mac_address);

															printHandler
																	.sendEmptyMessage(2);

															connection.zebraPrinterConnection
																	.open();

															printHandler
																	.sendEmptyMessage(1);

														}
														catch (Exception e)
														{
															e.printStackTrace();
															printHandler
																	.sendEmptyMessage(0);
														}
														Looper.myLooper().quit();
														Looper.loop();
													}
												}).start();
											}
											else if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 1
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 1))
											{
												Intent printerIntent = new Intent(
														CreateReceiptActivity.this,
														DPPPrinterActivity.class);
												printerIntent.putExtra(
														"OP_TYPE", DPPPrinterActivity.OP_RECEIPT);
												printerIntent
														.putExtra("DOC_NO", docNo);
												startActivityForResult(
														printerIntent,
														DPP_PRINT);
											}
											else if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 3
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 3))
											{
												startMaestroPrintActivity();
											}
											else if (Global
													.getInstance()
													.getAppSetupDO().printerCode == 4
													|| (Global
															.getInstance()
															.getAppSetupDO().printerCode == -1 && Global
															.getInstance()
															.getDeviceAppSetupDO()
															.getPrinterCode() == 4))
											{
												startBixolonPrintActivity();
											}
										}
									}

								})
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
										if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave)
										{
											utility.log(
													"@@@ Doc No ::: " + docNo);
											askToUpload(docNo);
										}
										else
										{
											finish();
										}
									}
								});
				AlertDialog ad = builders.create();
				return ad;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;

		// Lets the user choose a cash account from global description list 58 before the save goes
		// on. Save stores the choice and continues with mpesaValidation.
		case ACCOUNT_DIALOG:
			try
			{
				final Dialog AccountMainDialog = new Dialog(this);
				AccountMainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				AccountMainDialog.setContentView(R.layout.dialog_add_account);
				AccountMainDialog.setCancelable(false);
				final Spinner spinner = (Spinner) AccountMainDialog
						.findViewById(R.id.spnSales);
				final Spinner spnCash = (Spinner) AccountMainDialog
						.findViewById(R.id.spnCash);
				Button btnSave = (Button) AccountMainDialog
						.findViewById(R.id.btnSave);
				Button btnCancel = (Button) AccountMainDialog
						.findViewById(R.id.btnCancel);
				LinearLayout lnrCash = (LinearLayout) AccountMainDialog
						.findViewById(R.id.lnrCash);

				MiscellaneousService miscellaneousService = new MiscellaneousService();

				lnrCash.setVisibility(View.VISIBLE);
				SpinnerAdapter spinnerCashAdapter = new SpinnerAdapter(
						CreateReceiptActivity.this,
						android.R.layout.simple_spinner_item,
						miscellaneousService
								.getGlobalDescriptionArray(58))
				{



				};
				spnCash.setAdapter(spinnerCashAdapter);

				btnCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Cancel only dismisses the dialog, so the save chain stops here and
						// nothing is written.
						AccountMainDialog.dismiss();
					}
				});
				btnSave.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// If reading the selection throws, cashAccountName keeps its earlier
							// value, and the save still continues.
							cashAccountName = (String) spnCash
									.getSelectedItem();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						AccountMainDialog.dismiss();
						mpesaValidation();
					}
				});
				return AccountMainDialog;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;
		// Retry prompt that uses the shared Global counter. Yes adds one and repeats the printer
		// choice. No resets the counter, removes this dialog so the next display rebuilds it, and
		// closes the screen.
		case Constant.RETRY_DIALOG:
			try
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_print_retry))
						.setTitle(getString(R.string.msg_title_print_retry))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.btn_general_yes),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										Global.getInstance().setRetryCounter(Global.getInstance().getRetryCounter() + 1);
										if (Global.getInstance().getAppSetupDO().printerCode == 0
												|| (Global.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 0))
										{
											connection = new ZebraPrintConnection();
											new Thread(new Runnable()
											{
												public void run()
												{
													Looper.prepare();

													try
													{
														connection.zebraPrinterConnection = null;

														connection.zebraPrinterConnection = new BluetoothPrinterConnection(
																Global.getInstance()
																		.getConfigDO().printer_mac_address);

														SettingsHelper
																.saveBluetoothAddress(
																		CreateReceiptActivity.this,
																		Global.getInstance()
																				.getConfigDO().printer_mac_address);

														printHandler
																.sendEmptyMessage(2);

														connection.zebraPrinterConnection
																.open();

														printHandler
																.sendEmptyMessage(1);

													}
													catch (Exception e)
													{
														e.printStackTrace();
														printHandler
																.sendEmptyMessage(0);
													}
													Looper.myLooper().quit();
													Looper.loop();
												}
											}).start();
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 1
												|| (Global.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 1))
										{
											Intent printerIntent = new Intent(
													CreateReceiptActivity.this,
													DPPPrinterActivity.class);
											printerIntent.putExtra("OP_TYPE",
													DPPPrinterActivity.OP_RECEIPT);
											printerIntent.putExtra("DOC_NO",
													docNo);
											startActivityForResult(
													printerIntent, DPP_PRINT);
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 3
												|| (Global.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 3))
										{
											startMaestroPrintActivity();
										}
										else if (Global.getInstance().getAppSetupDO().printerCode == 4
												|| (Global.getInstance()
														.getAppSetupDO().printerCode == -1 && Global
														.getInstance()
														.getDeviceAppSetupDO()
														.getPrinterCode() == 4))
										{
											startBixolonPrintActivity();
										}
									}
								})
						.setNegativeButton(getString(R.string.btn_general_no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										Global.getInstance().setRetryCounter(0);
										removeDialog(Constant.RETRY_DIALOG);
										dialog.cancel();
										finish();
									}
								});
				AlertDialog alert11 = builder.create();
				return alert11;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			break;
			
		// Horizontal progress dialog from 0 to 100 for the receipt upload. It is kept in the
		// static DownloadRouteActivity.pDialog, which AsyncUploadReceipt clears after dismissing
		// it.
		case 3131:
			try
			{
				DownloadRouteActivity.pDialog = new ProgressDialog(
						CreateReceiptActivity.this);
				DownloadRouteActivity.pDialog
				.setMessage(getString(R.string.msg_plz_wait_uploading));
				DownloadRouteActivity.pDialog.setIndeterminate(false);
				DownloadRouteActivity.pDialog.setMax(100);
				DownloadRouteActivity.pDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				DownloadRouteActivity.pDialog.setCancelable(false);
				DownloadRouteActivity.pDialog.show();
				return DownloadRouteActivity.pDialog;

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
			}
			return null;	
		}
		return null;
	}

	/**
	 * Runs when any amount field loses focus. It rebuilds the total from all four fields, then
	 * shows the remaining amount against the invoice balance for an invoice receipt, or against
	 * the overall balance otherwise.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			totalCollectionAmt = 0;
			double cash = 0;
			double chqAmt = 0;
			double cardAmt = 0;
			double mpesaAmt = 0;

			if ((etCashAmt.getText().toString().length() > 0)
					&& !(etCashAmt.getText().toString().equals(".")))
			{
				cash = Double.parseDouble(etCashAmt.getText().toString());
			}
			else
			{
				etCashAmt.setText("0.00");
			}

			if ((etChqAmt.getText().toString().length() > 0)
					&& !(etChqAmt.getText().toString().equals(".")))
			{
				chqAmt = Double.parseDouble(etChqAmt.getText().toString());
			}
			else
			{
				etChqAmt.setText("0.00");
			}
			if ((etCardAmt.getText().toString().length() > 0)
					&& !(etCardAmt.getText().toString().equals(".")))
			{
				cardAmt = Double.parseDouble(etCardAmt.getText().toString());
			}
			else
			{
				etCardAmt.setText("0.00");
			}
			if ((etMpesaAmt.getText().toString().length() > 0)
					&& !(etMpesaAmt.getText().toString().equals(".")))
			{
				mpesaAmt = Double.parseDouble(etMpesaAmt.getText().toString());
			}

			this.totalCollectionAmt = cash + chqAmt + cardAmt + mpesaAmt;

			this.totalCollectionAmt = Math.round(totalCollectionAmt * 100) / 100.00;

			totalPendingAmt = Math.round(totalPendingAmt * 100) / 100.00;
			// The overall-balance result is computed first and then replaced for invoice receipts.
			// For example, 1000 pending minus a 950 total minus a 50 discount gives 0.
			double finalAmt = totalPendingAmt - totalCollectionAmt;

			if (isInvoiceReceipt)
			{
				calclulatedDiscount = (totalCollectionAmt * discount)
						/ (100 - discount);
				txtCalculatedDiscount
						.setText(String.format("%.2f", calclulatedDiscount));
				finalAmt = invoicePendingAmount
						- (totalCollectionAmt + calclulatedDiscount);

			}
			else
			{

				finalAmt = Math.round(finalAmt * 100) / 100.00;

			}
			tvTotalAmt.setText(String.valueOf(totalCollectionAmt));
			tvPamt.setText(String.format("%.0f", finalAmt));

			if (Global.getInstance().getAppSetupDO().enableNetAmountRounding)
			{
				roundedTotalCollection = Math.round(totalCollectionAmt);
				tvTotalAmt.setText(String.valueOf(roundedTotalCollection));
				tvPamt.setText(String.valueOf(Math.round(finalAmt)));
			}

		}
	}

	/**
	 * Returns the next document number for the given type, or "" when Utility throws.
	 * OutCollectionTask stops with -1 on "".
	 */
	private String getDocNo(String docType)
	{
		Utility utility = new Utility();
		String docNo = "";
		try
		{
			docNo = utility.getDocNo(CreateReceiptActivity.this, docType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return docNo;
	}

	/**
	 * Advances the document sequence for the given type. A failure is only printed, so the save
	 * result does not depend on it.
	 */
	private void increaseDocseqNo(String docType)
	{
		Utility utility = new Utility();
		try
		{
			System.out.println(utility.increseDocNo(getApplicationContext(),
					docType));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The M-Pesa lookup runs only when M-Pesa is enabled and either M-Pesa field has text.
	 * Otherwise the receipt is saved directly, without an M-Pesa row.
	 */
	public void mpesaValidation()
	{
		if (isMpesaEnable
				&& (etMpesaAmt.getText().toString().trim().length() > 0 || etMpesaCode
						.getText().toString().trim().length() > 0))
		{
			new OutMpesaTask().execute();
		}
		else
		{
			new OutCollectionTask().execute(false);
		}
	}

	/**
	 * Post-save steps, in order: GPS upload, writing the invoice's collected amount, the result
	 * code for check detail, and the saved toast. Then it shows the M-Pesa status dialog, the
	 * print prompt, the upload prompt, or finishes.
	 */
	public void outCollectionPostExecute()
	{
		try
		{
			// Only the cash field's amount is passed as the value of the GPS customer operation.
			double netvalue = Double.parseDouble(etCashAmt.getText().toString());
			if(Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation)
			{
				GPSUtility gpsUtility = new GPSUtility(this);
				gpsUtility.uploadGpsCustomerOperation(docNo, 1, netvalue, Constant.TRANSACTIOIN_COLLECTION);
			}
			// The invoice row is written for an invoice receipt picked here, or for a receipt from
			// an invoice whose customer PayMentType is "2".
			if ((isInvoiceReceipt && !IN_FROM_INVOICE)
					|| (IN_FROM_INVOICE&&TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")))
			{
				updateCustomerPendingAmountTable();
			}
			if(IN_FROM_CHECKDETAIL)
			{
				// Result code 111 is sent back to a check-detail caller once the receipt is saved.
				setResult(111);
			}

			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_saved, docNo), Toast.LENGTH_SHORT)
					.show();

			// After an M-Pesa collection, a dialog shows the typed amount, the amount received and
			// the difference. Its OK button then takes the same print, upload or finish route as
			// the branches below.
			if (haveMpesaCollection)
			{
				utility.showDialog(CreateReceiptActivity.this,
						getString(R.string.mpesa_status),
						getString(R.string.msg_mpesa_status,
								etMpesaAmt.getText().toString(),
								mpesaReceived + "", mpesaDifference + ""),
						new DialogButtonClickListener()
						{

							@Override
							public void onOkClick()
							{
								if (Global.getInstance().getAppSetupDO().enablePrintingMsg)
								{
									showDialog(2);
								}
								else
								{
									if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave)
									{
										utility.log("@@@ Doc No ::: " + docNo);
										askToUpload(docNo);
									}
									else
									{
										finish();
									}
								}
							}
						});
			}
			else if (Global.getInstance().getAppSetupDO().enablePrintingMsg)
			{
				showDialog(2);
			}
			else
			{
				if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave)
				{
					utility.log("@@@ Doc No ::: " + docNo);
					askToUpload(docNo);
				}
				else
				{
					finish();
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Writes customerPendingAmountDO back to TempCustomerPendingAmount for the selected invoice
	 * number. It does nothing when the invoice spinner listener never loaded that row.
	 */
	private void updateCustomerPendingAmountTable()
	{
		String where = "InvoiceNumber" + "=" + "'" + selectedInvoiceNumber
				+ "'";
		if (customerPendingAmountDO != null)
		{
			Global.getInstance()
					.getDbObj()
					.update("TempCustomerPendingAmount",
							customerPendingAmountDO, where);
		}
	}

	/**
	 * While isPendingAmtValid fails, back does nothing. Otherwise, any entered amount asks before
	 * discarding and an empty form closes at once.
	 */
	@Override
	public void onBackPressed()
	{
		if (isPendingAmtValid())
		{
			if (dataChanged())
			{
				showDialog(CANCEL_RECEIPT);
			}
			else
			{
				finish();
			}
		}
	}

	/**
	 * Applies only to a cash customer (PayMentType "1") arriving from an invoice with compulsory
	 * payment enabled. The remaining amount in tvPamt must not exceed maxRoundOffAmount. For
	 * example, 3 against 5 passes, and 10 shows a toast and fails.
	 */
	private boolean isPendingAmtValid()
	{
		boolean returnVal = true;
		if (IN_FROM_INVOICE && TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("1") && Global.getInstance().getAppSetupDO().enableCompulsoryPaymentForCashCust)
		{
			if (!(Double.parseDouble(tvPamt.getText().toString()) <= Double
					.parseDouble(Global.getInstance().getAppSetupDO().maxRoundOffAmount)))
			{
				Toast.makeText(this, getString(R.string.amount_mismatch_msg),
						Toast.LENGTH_SHORT).show();
				returnVal = false;

			}
		}
		return returnVal;
	}

	/**
	 * Orientation is locked while a printer activity is open. onActivityResult unlocks it when the
	 * print result comes back.
	 */
	private void startMaestroPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(),
				MaestroPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_SALES_RECEIPT);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	private void startBixolonPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(),
				BixolonPrinterActivity.class);
		intent.putExtra("REP_TYPE", Constant.MBP_REP_SALES_RECEIPT);
		intent.putExtra("DOC_NO", docNo);
		Utility.lockCurrentOrientation(this);
		startActivityForResult(intent, MAESTRO_OR_BIXOLON_PRINT);
	}

	/**
	 * Handles two kinds of result. The signature capture result continues the save chain. The
	 * printer activity results end the print step and move on to the upload prompt or finish.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data)
	{

		// Both a result and a cancel of the signature capture go on to the account dialog or the
		// M-Pesa step, so a signature is optional.
		if (requestCode == Constant.CAPUTRE_SIGNATURE)
		{
			if (resultCode == RESULT_OK)
			{

				try
				{
					// CaptureSignatureActivity.byteArray takes priority. Without it, the signature
					// is read from custSign.JPG on external storage and recompressed as JPEG at
					// quality 50.
					if (CaptureSignatureActivity.byteArray != null)
					{
						signatureData = CaptureSignatureActivity.byteArray;
					}
					else
					{

						File f = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator + "custSign.JPG");

						FileInputStream streamIn = new FileInputStream(f);
						Bitmap bitmap = BitmapFactory.decodeStream(streamIn);
						streamIn.close();

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						signatureData = stream.toByteArray();
					}
					// The static array is cleared so that a later receipt does not reuse this
					// signature.
					CaptureSignatureActivity.byteArray = null;

				}
				catch (FileNotFoundException exp)
				{
					// A missing image file is only logged, so signatureData stays null and the
					// save chain still continues below.
					Logger.error("Capture Signature Failed",
							"Captured signature image file not found :: "
									+ exp.getMessage());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Utility.showException(CreateReceiptActivity.this,
							"Exctpion", Utility.getStackTrace(e));
					Logger.error("Capture Signature Failed",
							"Failed to save captured Signature :: "
									+ e.getMessage());
				}

				if (Global.getInstance().getDeviceAppSetupDO()
						.isAskTallyAccount())
				{
					showDialog(ACCOUNT_DIALOG);

				}
				else
				{
					mpesaValidation();
				}
			}
			else
			{
				if (Global.getInstance().getDeviceAppSetupDO()
						.isAskTallyAccount())
				{
					showDialog(ACCOUNT_DIALOG);

				}
				else
				{
					mpesaValidation();
				}
			}
		}
		if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT)
		{
			try
			{

				Utility.unlockOrientation(CreateReceiptActivity.this);

				// Printer activities report PRINT_SUCCESS for a successful print and PRINT_FAIL for a failure;
				// any other code shows no toast. The upload prompt or finish follows in every
				// case.
				if (resultCode == Constant.PRINT_SUCCESS)
				{
					Toast.makeText(CreateReceiptActivity.this,
							R.string.print_suucessfully_msg, Toast.LENGTH_SHORT)
							.show();
				}
				else if (resultCode == Constant.PRINT_FAIL)
				{
					Toast.makeText(CreateReceiptActivity.this,
							R.string.print_failed_msg, Toast.LENGTH_SHORT)
							.show();
				}

				Utility.writeAppLog("CreateReceiptActivity OnActivityResult : End Now Finishing the activity");
				if (Global.getInstance().getAppSetupDO().enableInvoiceUploadAfterSave)
				{
					utility.log("@@@ Doc No ::: " + docNo);
					askToUpload(docNo);
				}
				else
				{
					finish();
				}

			}
			catch (Exception e)
			{
				Utility.writeAppLog("EXCEPTION CreateReceiptActivity OnActivityResult : "
						+ Utility.getStackTrace(e));
				Utility.showException(CreateReceiptActivity.this,
						getResources().getString(R.string.msg_exception),
						Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the receipt under a new document number: the optional M-Pesa row, then cash, cheque
	 * and card rows for positive amounts, then the header. A positive header result leads on to
	 * the PDF step or outCollectionPostExecute, and anything else shows a save failure.
	 */
	public class OutCollectionTask extends
			AsyncTask<Boolean, Integer, Long>
	{
		ProgressDialog progDialog = new ProgressDialog(
				CreateReceiptActivity.this);

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_saving_data));
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Boolean... params)
		{
			long returnValue;

			try
			{
				// True only when OutMpesaTask found the transaction, which makes the task write an
				// M-Pesa row and later show the M-Pesa status dialog.
				haveMpesaCollection = params[0];

				orderService = new OrderService();
				docNo = getDocNo("7");
				// Without a document number nothing is written, and onPostExecute shows the save
				// failure toast.
				if (docNo.length() == 0)
				{
					return -1L;
				}

				if (haveMpesaCollection)
				{
					saveMpesaDetail();
				}

				// The fields can be parsed here because isDataValid has already replaced empty or
				// "." entries with zero text.
				if (Double.parseDouble(etCashAmt.getText().toString()) > 0)
				{
					saveCashDetail();
				}
				if (Double.parseDouble(etChqAmt.getText().toString()) > 0)
				{
					saveChequeDetail();
				}
				if (Double.parseDouble(etCardAmt.getText().toString()) > 0)
				{
					saveCardDetail();
				}

				// The header is written last, and its insert result is the task's result. A detail
				// row can therefore already exist when the header insert fails.
				returnValue = saveCollectionHeader();
			}

			catch (Exception e)
			{
				e.printStackTrace();
				returnValue = -1;
			}
			return returnValue;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			if (values.equals(1))
			{
				progDialog.setMessage(getString(R.string.msg_save_cheque_dtl));
			}
			if (values.equals(2))
			{
				progDialog.setMessage(getString(R.string.msg_save_cc_dtl));
			}
			if (values.equals(3))
			{
				progDialog
						.setMessage(getString(R.string.msg_save_collection_header));
			}
		}

		@Override
		protected void onPostExecute(Long result)
		{
			try
			{
				if (!(progDialog == null) || (progDialog.isShowing()))
				{
					progDialog.dismiss();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// With the PDF feature on, a PDF is generated only when the receipt report has detail
			// rows. Its callback shows the outcome and then continues the same post-save flow.
			if (result > 0)
			{
				// With the PDF feature on, the post-save flow runs from the PDF task callback,
				// whatever the PDF outcome, or directly when the report has no detail rows.
				if (Global.getInstance().getDeviceAppSetupDO().isPDFFeatureEnble())
				{
					ReportService reportDO = new ReportService();
					ArrayList<Object> arrayOfDetail = reportDO
							.getRecieptReportDetails(docNo, Global
									.getInstance().getAppDO().routeNumber);

					if (arrayOfDetail.size() > 0)
					{
						new GeneratePDFAsync(CreateReceiptActivity.this,
								docNo, Constant.MBP_REP_SALES_RECEIPT,
								arrayOfDetail, new IAsynchTaskCallBack()
								{
									@Override
									public void run(Object obj)
									{
										if (obj.equals("OK"))
										{
											Toast.makeText(
													CreateReceiptActivity.this,
													getResources()
															.getString(
																	R.string.msg_pdf_generated,
																	Global.pdfReportLocation),
													Toast.LENGTH_LONG).show();															

										}
										else
										{
											Toast.makeText(
													CreateReceiptActivity.this,
													getResources()
															.getString(
																	R.string.msg_pdf_not_generated),
													Toast.LENGTH_LONG).show();
										}

										outCollectionPostExecute();
									}
								}).execute();
					}
					else
					{
						outCollectionPostExecute();
					}
				}
				else
				{
					outCollectionPostExecute();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_save_data_failure),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Looks up the typed M-Pesa amount and code through Utility.mpesaWebCall. A "Found" status
	 * records the difference and the amount received, then starts the save with an M-Pesa row. Any
	 * other status or error shows a failure toast and saves nothing.
	 */
	public class OutMpesaTask extends
			AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progDialog = new ProgressDialog(
				CreateReceiptActivity.this);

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
				JSONObject resultObject = utility.mpesaWebCall(etMpesaAmt
						.getText().toString().trim(), etMpesaCode.getText()
						.toString().trim());

				if (resultObject.getString("mpesa_status").equalsIgnoreCase(
						"Found"))
				{
					// The amount received is the typed amount plus the returned Difference. For
					// example, 100 typed with a Difference of 20 gives 120.
					mpesaDifference = Double.parseDouble(resultObject
							.getString("Difference"));

					mpesaReceived = Double.parseDouble(etMpesaAmt.getText()
							.toString().trim())
							+ mpesaDifference;

					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			progDialog.dismiss();

			if (result)
			{
				new OutCollectionTask().execute(true);
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.mpesa_transaction_failure),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Writes the receipt report to ReceiptReport.txt, sends it over the open Zebra connection, and
	 * then prints the stored signature. Success resets the shared retry counter and closes the
	 * screen.
	 */
	public class PrintTask extends AsyncTask<Void, Void, Void>
	{
		CustomProgDialog progDialog = new CustomProgDialog(
				CreateReceiptActivity.this);

		@Override
		protected void onPreExecute()
		{
			try
			{
				progDialog.setMessage(getString(R.string.msg_processing));
				progDialog.show();
				// The old report file is deleted so that the new report does not mix with an
				// earlier one.
				Utility.deleteFile("ReceiptReport.txt");
			}
			catch (Exception e)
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

			ArrayList<Object> arrayOfDetail = reportDO.getRecieptReportDetails(
					docNo, Global.getInstance().getAppDO().routeNumber);

			boolean isgenerated = fileGenOnSD.generateOnSDRecieptReport(
					"ReceiptReport.txt", docNo, arrayOfDetail);

			if (isgenerated == true)
			{

				// A null printer means the link opened but no printer was obtained. The connection
				// is closed and the task reports a failure, which leads to the retry path.
				connection.printer = connection.getPrinter();

				if (connection.printer != null)
				{
					connection.sendTestLabel(CreateReceiptActivity.this,
							"ReceiptReport.txt");
					printerConnected = true;
				}
				else
				{
					printerConnected = false;
					connection.CloseConnection();
				}

				// The signature is printed after the receipt text when a printer was found, and
				// the connection is closed after it.
				if (printerConnected)
				{
					// print the receipt signature
					connection.printSignature(reportDO
							.getRecieptSign(docNo));

					connection.CloseConnection();
				}
			}
			else
			{
				connection.CloseConnection();
				// When the report file is not generated, the task is cancelled, so onCancelled
				// shows an error and closes the screen instead of onPostExecute running.
				cancel(true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			progDialog.dismiss();
			// Success resets the shared retry counter and closes the screen. A failure offers
			// dialog RETRY_DIALOG until the counter passes 3.
			if (printerConnected)
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.print_suucessfully_msg),
						Toast.LENGTH_LONG).show();
				Global.getInstance().setRetryCounter(0);
				finish();
			}
			else
			{
				if (Global.getInstance().getRetryCounter() > 3)
				{
					Toast.makeText(getApplicationContext(),
							getString(R.string.print_failed_msg),
							Toast.LENGTH_LONG).show();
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
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.msg_error_occured_for_print),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * Returns the whole days between now and the given MM/dd/yyyy date, truncated by the int cast,
	 * or 0 when parsing fails. For example, an invoice dated two and a half days ago gives 2.
	 */
	private int getDaysFromDate(String date)
	{
		SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
				"MM/dd/yyyy");

		Date today = new Date();
		Date convertedDate;
		int days = 0;
		try
		{

			convertedDate = dateFormat.parse(date);

			days = (int) ((today.getTime() - convertedDate.getTime()) / (24 * 60 * 60 * 1000));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return days;
	}

	/**
	 * Asks whether to upload the receipt now. Yes marks the document queued and starts
	 * AsyncUploadReceipt when a network is available, otherwise shows a toast and closes. No
	 * closes the screen.
	 */
	private void askToUpload(String docNo)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog
				.setMessage(getString(R.string.msg_do_u_want_to_upload_receipt))
				.setCancelable(false)
				.setTitle(getString(R.string.title_upload_receipt) + " ?")
				.setPositiveButton(getString(R.string.btn_general_yes),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();

								
								OrderService service = new OrderService();
								// The receipt is marked queued before the upload starts, and
								// uploadReceipt builds Upload with uploadQueuedOrdersOnly set to
								// true.
								service.markTransactionAsQueued(docNo, true);

								try
								{
									if (utility
											.haveNetworkConnection(CreateReceiptActivity.this))
									{
										new AsyncUploadReceipt().execute();
									}
									else
									{
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.msg_no_connection_found),
												Toast.LENGTH_LONG).show();
										finish();
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}

							}
						})
				.setNegativeButton(getString(R.string.btn_general_no),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();

								finish();
							}
						});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

/**
 * Result of the last upload attempt, written on the background thread and read in onPostExecute.
 * It is reset to false after a success.
 */
private boolean success = false;
	
	/**
	 * Runs uploadReceipt behind progress dialog 3131 with the orientation locked. Afterwards it
	 * shows a success or error toast and closes the screen in every case.
	 */
	private class AsyncUploadReceipt extends
			AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			try
			{
				Utility.lockCurrentOrientation(CreateReceiptActivity.this);
				showDialog(progress_bar_type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG",Utility.getStackTrace(e));
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				success = uploadReceipt();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
				try
				{
					dismissDialog(progress_bar_type);
					DownloadRouteActivity.pDialog = null;
					Utility.unlockOrientation(CreateReceiptActivity.this);
					if (success)
					{
						Toast.makeText(
								CreateReceiptActivity.this,
								R.string.msg_upload_success, Toast.LENGTH_SHORT)
								.show();
						
						Utility.writeAppLog("CreateReceiptActivity : receipt uploaded successfully");
						success = false;
					}
					else
					{
						// A failed upload gets a separate message when the Global flag reports an
						// error while inserting into the server database.
						if(Global.getInstance().isErrorWhileInsertingInServerDB())
						{
							Toast.makeText(
									CreateReceiptActivity.this,
									R.string.msg_upload_error_while_inserting_in_db, Toast.LENGTH_SHORT)
									.show();
						}
						else
						{
							Toast.makeText(
									CreateReceiptActivity.this,
									R.string.msg_upload_error, Toast.LENGTH_SHORT)
									.show();
						}
						
						Utility.writeAppLog("CreateReceiptActivity : Error while uploading order");
					}
					finish();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	}

	/**
	 * Uploads receipts through Upload with the queued-only flag. It returns false when Upload
	 * cannot be built or when uploadData throws.
	 */
	private boolean uploadReceipt()
	{
		boolean returnValue = false;
		try
		{
			Upload upload = null;

			boolean uploadQueuedOrdersOnly = true;
			try
			{
				upload = new Upload(uploadQueuedOrdersOnly);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return returnValue;
			}

			try
			{
				returnValue = upload.uploadData(Constant.RECEIPT_UPLOAD);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return returnValue;
	}
	/**
	 * Computes the customer's overall outstanding balance in the background, then shows it,
	 * without decimals, in both the pending view and the remaining view.
	 */
	public class GetPendingAmount extends AsyncTask<Void, Void, Void>
	{

		CustomProgDialog progDialog = new CustomProgDialog(
				CreateReceiptActivity.this);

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

			String selectInvoiceHeaderQuery = getString(R.string.query_get_invoiceHeaders);

			// Each query string from the resources carries a "(customerNumber)" placeholder, which
			// is replaced with the current customer's number.
			selectInvoiceHeaderQuery = selectInvoiceHeaderQuery.replace(
					"(customerNumber)", TransactionalDO.getInstance()
							.getCurreCustomerDO().CustomerNumber);

			double totalSalesAmt = 0;
			double totalGoodReturnAmt = 0;
			double totalReceiptAmt = 0;

			ArrayList<Object> arrayOfListOfInvoiceHeaders = orderService
					.getInvoiceHeaders(selectInvoiceHeaderQuery);

			for (Object objSalesHdrDetail : arrayOfListOfInvoiceHeaders)
			{
				OutOrderOrInvoiceHeaderDO outOrderOrInvoiceHeaderDO = (OutOrderOrInvoiceHeaderDO) objSalesHdrDetail;

				// Headers of transaction type "1" add to totalSalesAmt, and types "5" and "2" add
				// to totalGoodReturnAmt. Any other type is ignored.
				if (outOrderOrInvoiceHeaderDO.transactionType.equals("1"))
				{
					totalSalesAmt = totalSalesAmt
							+ Double.parseDouble(outOrderOrInvoiceHeaderDO.netAmount);
				}
				if (outOrderOrInvoiceHeaderDO.transactionType.equals("5")
						|| outOrderOrInvoiceHeaderDO.transactionType
								.equals("2"))
				{
					totalGoodReturnAmt = totalGoodReturnAmt
							+ Double.parseDouble(outOrderOrInvoiceHeaderDO.netAmount);
				}
			}
			

			String selectReceiptHeaderQuery = getString(R.string.query_get_receiptHeaders);

			selectReceiptHeaderQuery = selectReceiptHeaderQuery.replace(
					"(customerNumber)", TransactionalDO.getInstance()
							.getCurreCustomerDO().CustomerNumber);

			ArrayList<Object> arrayOfListOfReceiptHeaders = orderService
					.getCollectionHeaders(selectReceiptHeaderQuery);

			for (Object objReceiptHdrDetail : arrayOfListOfReceiptHeaders)
			{
				OutCollectionHeaderDO outCollectionHeaderDO = (OutCollectionHeaderDO) objReceiptHdrDetail;
				totalReceiptAmt = totalReceiptAmt
						+ Double.parseDouble(outCollectionHeaderDO.collectionAmount);
			}

			String pendingInvoices = getString(R.string.query_total_pending_amount);

			pendingInvoices = pendingInvoices.replace("(customerNumber)",
					TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);

			double pendingInvoiceAmt = customerPendingService
					.getTotalPendingInvoiceAmt(pendingInvoices);
			
			// The balance is pending invoices, plus sales, minus returns, minus receipts. For
			// example, 500 + 300 - 50 - 200 = 550, rounded to two decimals before display.
			totalPendingAmt = pendingInvoiceAmt + totalSalesAmt - totalGoodReturnAmt
					- totalReceiptAmt;
			System.out.println(totalPendingAmt);
			Log.d("TotalPendingAmount", String.valueOf(totalPendingAmt));

			totalPendingAmt = Math.round(totalPendingAmt * 100) / 100.00;
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			progDialog.dismiss();

			tvTotalPendAmt.setText(String.format("%.0f", totalPendingAmt));
			tvPamt.setText(String.format("%.0f", totalPendingAmt));

		}

	}

}
