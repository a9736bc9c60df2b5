/*
 * Shows the current customer's credit balance. The credit limit and opening balance come from the
 * customer record, total receipts from one query, and sales and return totals are summed from
 * another. It derives a pending credit figure and a remaining amount from these and shows each
 * with a currency symbol. Opening the screen also marks the customer served, guarded by a Global
 * flag. The print button runs GenerateTask, which writes the shown values to a report file in the
 * background and, for printer code 4, opens BixolonPrinterActivity for a result that then finishes
 * this screen.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.reports.FileGenrateOnSD;
import com.seltator.zoom.service.MiscellaneousService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

public class BalanceInfoActivity extends MainActivity implements View.OnClickListener
{

	private Button btnBack = null;

	/**
	 * Filled once in onCreate. GenerateTask later reads their text, so the report carries the same
	 * formatted strings, symbol included.
	 */
	private TextView tvTotalCreditLimit = null, tvOpeningCreditLimit = null, tvCreditSalesAmt = null, tvSalesReturnAmt = null, tvReceiptAmt = null, tvFinalPendingAmt = null, tvPendingCreditLimit, tvCustNameNo = null,
			tvCustPayType = null;

	private Button btnPrint = null;
	FileGenrateOnSD fileGenOnSD = null;
	String filename = null;

	private Utility utility = null;
	/**
	 * Currency symbol from CustomCurrencyCode, prefixed to every displayed amount and also passed
	 * separately to the report.
	 */
	String symbol = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(BalanceInfoActivity.this));
		setContentView(R.layout.screen_balance_info);

		Utility.writeAppLog("BalanceInfo : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		
		// Totals start at zero, so a null value or a query with no rows counts as 0.
		double lastPendingAmount = 0.0, creditSalesAmt = 0.0, salesReturnAmt = 0.0, receiptAmt = 0.0, pendingCreditLimit = 0.0, finalPendingAmt = 0.0, totalCreditLimit = 0.0, netAmtSales = 0, netAmtGoodRtn = 0, netAmtBadRtn = 0;
		String tempStrVal = "";
		
		try
		{
			utility = new Utility();
			MiscellaneousService miscellaneousService = new MiscellaneousService();

			// The served flag is set once, so later openings skip markCurrentCustomerServed.
			if(!Global.getInstance().isCustomerServed())
			{
				utility.markCurrentCustomerServed("");
				Global.getInstance().setCustomerServed(true);
			}
			
			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_balance_info));

			btnBack = (Button) findViewById(R.id.btnBalanceBack);
			btnPrint = (Button) findViewById(R.id.btnreportPrint);
			
			if(Global.getInstance().getConfigDO().isPlayStoreVersion)
				btnPrint.setEnabled(false);
			
			btnPrint.setOnClickListener(this);
			btnBack.setOnClickListener(this);

			tvCustNameNo = (TextView) findViewById(R.id.tvBalanceCustNameNo);
			tvCustPayType = (TextView) findViewById(R.id.tvBalanceCustPayType);
			tvTotalCreditLimit = (TextView) findViewById(R.id.tvTotalCreditLimit);
			tvOpeningCreditLimit = (TextView) findViewById(R.id.tvLastPendingAmt);
			tvCreditSalesAmt = (TextView) findViewById(R.id.tvCreditSalesAmt);
			tvSalesReturnAmt = (TextView) findViewById(R.id.tvSalesReturnAmt);
			tvReceiptAmt = (TextView) findViewById(R.id.tvReceiptAmt);
			tvFinalPendingAmt = (TextView) findViewById(R.id.tvFinalPendingAmt);
			tvPendingCreditLimit = (TextView) findViewById(R.id.tvPendingCreditLimit);

			tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			// PayMentType is parsed as an int and described through category 13. A non-numeric
			// value throws, and the catch below shows the exception dialog with the fields only
			// partly filled.
			tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

			// CreditLimit and OpeningBalance must be numeric strings; a parse failure goes to the
			// catch below.
			totalCreditLimit = Double.parseDouble(TransactionalDO.getInstance().getCurreCustomerDO().CreditLimit);
			lastPendingAmount = Double.parseDouble(TransactionalDO.getInstance().getCurreCustomerDO().OpeningBalance);
			
			String tempQuery = getString(R.string.query_balance_collection_amt);
			tempQuery = tempQuery.replace("(customernumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			ArrayList<String> tempList = miscellaneousService.getColumn(tempQuery, "TotalCollectionAmount");

			// Only the first row's TotalCollectionAmount is read. A null value leaves receiptAmt
			// at 0.0, while an empty list throws into the catch.
			tempStrVal = tempList.get(0);
			if(tempStrVal != null)
			{
				utility.log("tempList.get(0) :: " + tempStrVal);
				receiptAmt = Double.parseDouble(tempStrVal);
			}
			
			tempQuery = getString(R.string.query_balance_netsales_amt);
			tempQuery = tempQuery.replace("(customernumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(tempQuery);
			if(cursor != null)
			{
				// Sales and both return columns are summed over all rows.
				while(cursor.moveToNext())
				{
					tempStrVal = cursor.getString(cursor.getColumnIndex("NetAmountSales"));
					if(tempStrVal != null)
						netAmtSales += Double.parseDouble(tempStrVal);
					
					tempStrVal = cursor.getString(cursor.getColumnIndex("NetAmountGoodReturns"));
					if(tempStrVal != null)
						netAmtGoodRtn += Double.parseDouble(tempStrVal);
					
					tempStrVal = cursor.getString(cursor.getColumnIndex("NetAmountBadReturns"));
					if(tempStrVal != null)
						netAmtBadRtn += Double.parseDouble(tempStrVal);
					
				}
				cursor.close();
			}
			
			// Worked example: limit 1000, opening 200, sales 150, good returns 30 and receipts 50
			// give pending = (200 - 150) + 30 + 50 = 130 and final = 1000 - 130 = 870. Bad-return
			// totals enter neither figure.
			creditSalesAmt = netAmtSales;
			salesReturnAmt = netAmtGoodRtn;
			pendingCreditLimit = ((lastPendingAmount - creditSalesAmt) + salesReturnAmt + receiptAmt);
			finalPendingAmt = (totalCreditLimit - pendingCreditLimit);			
			
			NumberFormat.getCurrencyInstance();
			
			CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();
			symbol = customCurrencyCode.getCurrencyCode(this);

			// These amounts print with Double's default text, such as 870.0, while the pending
			// credit limit is formatted to two decimals in the default locale.
			tvTotalCreditLimit.setText(symbol + " " + totalCreditLimit);
			tvOpeningCreditLimit.setText(symbol + " " + lastPendingAmount);
			tvCreditSalesAmt.setText(symbol + " " + creditSalesAmt);
			tvSalesReturnAmt.setText(symbol + " " + salesReturnAmt);
			tvReceiptAmt.setText(symbol + " " + receiptAmt);
			tvFinalPendingAmt.setText(symbol + " " + finalPendingAmt);
			tvPendingCreditLimit.setText(symbol + " " +  String.format("%.2f",pendingCreditLimit));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",new Date())+ Utility.getStackTrace(e)+";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
		finally
		{
		}
	}
	
	/**
	 * Request code linking startBixolonPrintActivity to onActivityResult.
	 */
	private final int MAESTRO_OR_BIXOLON_PRINT = 222;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result for the print request finishes this screen, but only PRINT_SUCCESS and
		// PRINT_FAIL produce a toast.
		if(requestCode == MAESTRO_OR_BIXOLON_PRINT)
		{
			try
			{
				if(resultCode == Constant.PRINT_SUCCESS)
					Toast.makeText(this, R.string.print_suucessfully_msg, Toast.LENGTH_SHORT).show();
				else if(resultCode == Constant.PRINT_FAIL)
					Toast.makeText(this, R.string.print_failed_msg, Toast.LENGTH_SHORT).show();
				Utility.writeAppLog("InvoiceActivity OnActivityResult : End Now Finishing the activity");
				finish();
			}
			catch(Exception e)
			{
				Utility.writeAppLog("EXCEPTION InvoiceActivity OnActivityResult : " + Utility.getStackTrace(e));
				Utility.showException(BalanceInfoActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
				e.printStackTrace();
			}
		}	
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
		Utility.writeAppLog("BalanceInfo : End");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnBalanceBack:
			{
				this.finish();
				break;
			}
			case R.id.btnreportPrint:
			{
				// Each click creates a new GenerateTask, since an AsyncTask instance can be
				// executed only once.
				GenerateTask generateTask = new GenerateTask();
				generateTask.execute();
				break;
			}
		}

	}
	
	/**
	 * filename must already have been set by GenerateTask.doInBackground. REP_TYPE 14 and the file
	 * name are passed for the printer activity to read.
	 */
	private void startBixolonPrintActivity()
	{
		Intent bixolonActivity = new Intent(getApplicationContext(), BixolonPrinterActivity.class);
		bixolonActivity.putExtra("REP_TYPE", 14);
		bixolonActivity.putExtra("FILE_NAME", filename);
		startActivityForResult(bixolonActivity,MAESTRO_OR_BIXOLON_PRINT);
	}
		
	/**
	 * Writes the report off the UI thread behind a progress dialog and returns 1 on success or 8
	 * on failure. onPostExecute acts only on 1.
	 */
	public class GenerateTask extends AsyncTask<Void, Void, Integer>
	{
		CustomProgDialog progDialog = new CustomProgDialog(BalanceInfoActivity.this);

		@Override
		protected void onPreExecute()
		{	
			progDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			try
			{				
				fileGenOnSD = new FileGenrateOnSD();
				// Every run uses this same name, which startBixolonPrintActivity later passes on.
				filename = "BalanceInfo.txt";
				
				fileGenOnSD.generateOnSDBalanceInfoReport(filename,tvCreditSalesAmt.getText().toString(), tvSalesReturnAmt.getText().toString(),tvReceiptAmt.getText().toString(), tvFinalPendingAmt.getText().toString(), tvPendingCreditLimit.getText().toString(),symbol);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",new Date())+ Utility.getStackTrace(e)+";");
				return 8;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{	
			progDialog.dismiss();
			if(result == 1)
			{
				try
				{
					// Printing starts only when the app setup's printer code is 4, or when it is
					// -1 and the device setup's code is 4. Otherwise the file is written and
					// nothing more happens.
					if(Global.getInstance().getAppSetupDO().printerCode == 4 || (Global.getInstance().getAppSetupDO().printerCode == -1 && Global.getInstance().getDeviceAppSetupDO().getPrinterCode() == 4))
					{
						startBixolonPrintActivity();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy",new Date())+ Utility.getStackTrace(e)+";");
				}
			}
		}
	}
}
