/*
 * Lets the user enter or edit a free-text feedback comment for the current customer, stored per
 * customer and employee. onCreate loads any saved comment through retriveFeedback, and insertNew
 * records whether one existed. Saving marks the customer served once, builds an OutFeedbackDO with
 * cleaned text, and either inserts or updates it according to insertNew. Customer data comes from
 * TransactionalDO and employee, route and settlement data from Global's app data.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutFeedbackDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomerFeedbackActivity extends MainActivity implements
		View.OnClickListener {
	private Button btnSave, btnCancel;
	private EditText etCustComments;
	private TextView tvCustNameNo, tvCustPayType;
	private boolean insertNew = false;

	private Utility utility = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any other setup so that crashes during screen creation also reach
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// When the global app data is null, the app is re-initialised before any code below reads
		// employee or customer fields from it.
		if (Global.getInstance().getAppDO() == null) {
			new Utility().reInitApp();
			Global.getInstance().setMainContext(getApplicationContext());
		}

		setContentView(R.layout.screen_cust_feedback);
		Utility.writeAppLog("CustomerFeedback : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {

			TextView tv = (TextView) findViewById(R.id.tvTitle);
			tv.setText(getString(R.string.title_cust_feedback));

			// The help button gets its own try so that a failure here does not skip the rest of
			// the screen setup.
			try {

				findViewById(R.id.btnHelp).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent i = new Intent(
										getApplicationContext(),
										HelpActivity.class);
								i.putExtra("screenName", "Customer feedback");

								TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));

								i.putExtra("title", tvTitle.getText());
								startActivity(i);
							}
						});
			} catch (Exception e) {

				e.printStackTrace();
			}

			utility = new Utility();
			btnSave = (Button) findViewById(R.id.btnFeedbackSave);
			btnCancel = (Button) findViewById(R.id.btnFeedbackCancel);
			etCustComments = (EditText) findViewById(R.id.etCustComments);
			// Must run after etCustComments is assigned, because it writes into that box, and
			// before the insertNew check below, which reads what it loaded.
			retriveFeedback();
			tvCustNameNo = (TextView) findViewById(R.id.tvCustNameNo);
			tvCustPayType = (TextView) findViewById(R.id.tvCustPayType);

			// A non-blank loaded comment means a stored row exists, so save updates it; otherwise
			// save inserts. A stored comment of only whitespace trims to empty and is treated as
			// new.
			if (etCustComments.getText().toString().trim().compareTo("") != 0) {
				insertNew = false;
			} else {
				insertNew = true;
			}

			tvCustNameNo
					.setText(TransactionalDO.getInstance()
							.getCurreCustomerDO().CustomerNumber
							+ "-"
							+ TransactionalDO.getInstance()
									.getCurreCustomerDO().CustomerName);
			// PayMentType is parsed as an int and looked up with category 13; a non-numeric value
			// throws, and the outer catch shows the exception dialog.
			tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer
					.parseInt(TransactionalDO.getInstance()
							.getCurreCustomerDO().PayMentType), 13));

			btnSave.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			// With Cancel hidden, Save and the back key are the only ways off this screen.
			btnCancel.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();

			// The logged and shown message is today's date in MM/dd/yyyy followed by the stack
			// trace and a semicolon.
			String inMsg = DateFormat.format("MM/dd/yyyy", new Date())
					+ Utility.getStackTrace(e) + ";";

			Log.e("DEBUG", inMsg);

			Utility.showException(CustomerFeedbackActivity.this, getResources()
					.getString(R.string.msg_exception),
					Utility.getStackTrace(e));

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Utility.writeAppLog("CustomerFeedback : End");
	}

	/* Retrieve feedback details from OutFeedback Table */
	private void retriveFeedback() {
		try {
			// Both numbers go through sqlEscapeString, so each is compared as a quoted SQL string
			// literal.
			String query = "select * from OutFeedBack where CustomerNumber="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(TransactionalDO
							.getInstance().getCurreCustomerDO().CustomerNumber))
					+ " and EmployeeNumber="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(Global
							.getInstance().getAppDO().employeeNumber));

			try {
				CustOperationService customerService = new CustOperationService();
				ArrayList<Object> arrayFeedbackList = customerService
						.getCustomerFeedback(query);

				// Only the first returned row is used. A null list, an empty list or a null first
				// element all leave the box empty.
				if(arrayFeedbackList != null && arrayFeedbackList.size() > 0)
				{
					OutFeedbackDO outfeedbackdo = (OutFeedbackDO) arrayFeedbackList.get(0);

					if(outfeedbackdo!=null)
					{
						etCustComments.setText(outfeedbackdo.comments);
					}
					else
					{
						etCustComments.setText("");
					}
				}
				else
				{
					etCustComments.setText("");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnFeedbackSave:

			String msg = null;
			boolean saveSuccess = true;
			try {

				// Runs before the blank check, so pressing Save with no comment still marks the
				// customer served. The global flag keeps this to once per customer.
				if (!Global.getInstance().isCustomerServed()) {
					utility.markCurrentCustomerServed("");
					Global.getInstance().setCustomerServed(true);
				}

				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String TodaysDate = sdf.format(c.getTime());
				OutFeedbackDO outfeedbackdo = new OutFeedbackDO();

				outfeedbackdo.CustomerNumber = TransactionalDO.getInstance()
						.getCurreCustomerDO().CustomerNumber;
				outfeedbackdo.employeeNumber = Global.getInstance()
						.getAppDO().employeeNumber;
				outfeedbackdo.routeNumber = Global.getInstance().getAppDO().routeNumber;
				String strFeedback = etCustComments.getText().toString();
				// Backslashes become hyphens and semicolons become colons, so "a;b\c" is stored as
				// "a:b-c".
				strFeedback = strFeedback.replace("\\", "-");
				strFeedback = strFeedback.replace(";", ":");

				outfeedbackdo.comments = strFeedback;
				outfeedbackdo.dateTime = utility.getCurrDateTime();
				outfeedbackdo.settlementNumber = Global.getInstance().getAppDO().settlementNumber;

				// A blank or whitespace-only comment shows an alert and clears saveSuccess, so the
				// finally block keeps the screen open.
				if (outfeedbackdo.comments.trim().compareTo("") != 0) {
					CustOperationService customerService = new CustOperationService();
					if (insertNew) {
						customerService.insertCustomerFeedback(outfeedbackdo);
					} else {
						customerService.updateFeedback(outfeedbackdo);
					}
				} else {
					showAlertDialog(getString(R.string.msg_enter_comments));
					saveSuccess = false;
				}

				// Also reached on the blank path, but then the finally block does not show it.
				msg = getString(R.string.msg_save_feedback_success);
			} catch (Exception e) {
				// saveSuccess stays true here, so the finally block shows the failure message and
				// still closes the screen.
				msg = getString(R.string.msg_save_feedback_failure);
				e.printStackTrace();
			} finally {
				if (saveSuccess) {
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			break;
		case R.id.btnFeedbackCancel:
			finish();
			break;
		}
	}

	public void onBackPressed() {
		// Back closes the screen without saving, so typed text is discarded.
		clear();
		finish();
	}

	private void clear() {
	}

	/**
	 * One-button alert; OK only dismisses it and leaves the activity open.
	 */
	private void showAlertDialog(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton(getResources().getString(R.string.lbl_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}
}
